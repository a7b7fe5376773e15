/*
 * Stand-in for the ad aggregator's full-screen video helper: no video plays; show() reports the
 * video shown and complete, then closed.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.listener.FullVideoListener

class AdHelperFullVideo(
    private val activity: Activity,
    private val configId: String,
    private val listener: FullVideoListener? = null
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
            listener?.onAdShow(loaded)
            listener?.onAdVideoComplete(loaded)
            listener?.onAdClose(loaded)
        }
    }
}
