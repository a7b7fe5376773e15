/*
 * Stand-in for the ad aggregator's full-screen video helper: no video plays; show() reports the
 * video shown and complete, then closed.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.listener.FullVideoListener

class AdHelperFullVideo(
    activity: Activity,
    configId: String,
    private val listener: FullVideoListener? = null
) : ShowableAdHelper(configId, null, listener) {
    override fun loaded(provider: String) {
        listener?.onAdLoaded(provider)
    }

    override fun shown(provider: String) {
        listener?.onAdShow(provider)
        listener?.onAdVideoComplete(provider)
        listener?.onAdClose(provider)
    }
}
