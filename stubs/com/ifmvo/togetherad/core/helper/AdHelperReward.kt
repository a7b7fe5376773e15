/*
 * Stand-in for the ad aggregator's reward video helper: no video plays; show() reports the video
 * shown, complete and its reward verified, then closed.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.listener.RewardListener

class AdHelperReward(
    activity: Activity,
    configId: String,
    ratioMap: LinkedHashMap<String, Int>? = null,
    private val listener: RewardListener? = null
) : ShowableAdHelper(configId, ratioMap, listener) {
    override fun loaded(provider: String) {
        listener?.onAdLoaded(provider)
    }

    override fun shown(provider: String) {
        listener?.onAdShow(provider)
        listener?.onAdExpose(provider)
        listener?.onAdVideoComplete(provider)
        listener?.onAdRewardVerify(provider)
        listener?.onAdClose(provider)
    }
}
