/*
 * Stand-in for the ad aggregator's interstitial helper: no ad is drawn; show() reports the ad
 * exposed and then closed.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.listener.InterListener

class AdHelperInter(
    private val activity: Activity,
    private val configId: String,
    private val listener: InterListener? = null
) {
    private var provider: String? = null

    fun load() {
        TogetherAd.request(configId, null, { listener?.onAdStartRequest(it) }, { p, msg -> listener?.onAdFailed(p, msg) },
            { listener?.onAdFailedAll(it) }) { provider = it; listener?.onAdLoaded(it) }
    }

    fun show() {
        val loaded = provider ?: return
        provider = null
        TogetherAd.post {
            listener?.onAdExpose(loaded)
            listener?.onAdClose(loaded)
        }
    }

    fun destroy() {
        provider = null
    }
}
