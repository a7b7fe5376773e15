/*
 * Stand-in for the ad aggregator's interstitial helper: no ad is drawn; show() reports the ad
 * exposed and then closed.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.listener.InterListener

class AdHelperInter(
    activity: Activity,
    configId: String,
    private val listener: InterListener? = null
) : ShowableAdHelper(configId, null, listener) {
    override fun loaded(provider: String) {
        listener?.onAdLoaded(provider)
    }

    override fun shown(provider: String) {
        listener?.onAdExpose(provider)
        listener?.onAdClose(provider)
    }
}
