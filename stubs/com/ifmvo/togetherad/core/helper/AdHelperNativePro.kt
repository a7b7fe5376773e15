/*
 * Stand-in for the ad aggregator's self-rendered native ad helper: loaded ads are plain objects,
 * and show() puts the template's view of one into the container given.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.NativeViewListener

class AdHelperNativePro(
    private val activity: Activity,
    private val configId: String,
    private val adCount: Int = 1
) {
    fun getList(listener: NativeListener? = null) {
        TogetherAd.request(configId, null, listener) { provider ->
            listener?.onAdLoaded(provider, List(adCount) { StandInAd(provider, configId) })
        }
    }

    /** Nothing plays in the stand-in's ads, so there is nothing to pause or resume. */
    fun pauseAllAd() {}

    fun resumeAllAd() {}

    /** The stand-in's ads hold nothing, so there is nothing to release. */
    fun destroyAllAd() {}

    companion object {
        fun show(adObject: Any?, container: ViewGroup, nativeTemplate: BaseNativeTemplate, listener: NativeViewListener? = null) {
            val ad = adObject as? StandInAd ?: return
            container.removeAllViews()
            container.addView(nativeTemplate.getView(container.context, ad.providerType))
            listener?.onAdExposed(ad.providerType)
        }
    }
}
