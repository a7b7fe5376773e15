/*
 * Stand-in for the ad aggregator's reward video helper: no video plays; show() reports the video
 * shown, complete and its reward verified, then closed.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.listener.RewardListener

class AdHelperReward(
    private val activity: Activity,
    private val configId: String,
    private val ratioMap: LinkedHashMap<String, Int>? = null,
    private val listener: RewardListener? = null
) {
    private var provider: String? = null

    fun load() {
        TogetherAd.request(configId, ratioMap, { listener?.onAdStartRequest(it) }, { p, msg -> listener?.onAdFailed(p, msg) },
            { listener?.onAdFailedAll(it) }) { provider = it; listener?.onAdLoaded(it) }
    }

    fun show() {
        val loaded = provider ?: return
        provider = null
        TogetherAd.post {
            listener?.onAdShow(loaded)
            listener?.onAdExpose(loaded)
            listener?.onAdVideoComplete(loaded)
            listener?.onAdRewardVerify(loaded)
            listener?.onAdClose(loaded)
        }
    }
}
