/*
 * Stand-in for the ad aggregator's template-rendered native ad helper: loaded ads are plain
 * objects, and show() puts the template's view of one into the container given.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.custom.express2.BaseNativeExpress2Template
import com.ifmvo.togetherad.core.listener.NativeExpress2Listener
import com.ifmvo.togetherad.core.listener.NativeExpress2ViewListener

class AdHelperNativeExpress2(
    private val activity: Activity,
    private val configId: String,
    private val adCount: Int = 1
) {
    fun getExpress2List(listener: NativeExpress2Listener? = null) {
        TogetherAd.request(configId, null, listener) { provider ->
            listener?.onAdLoaded(provider, List(adCount) { StandInAd(provider, configId) })
        }
    }

    /** The stand-in's ads hold nothing, so there is nothing to release. */
    fun destroyAllExpress2Ad() {}

    companion object {
        fun show(
            activity: Activity, adObject: Any?, adContainer: ViewGroup,
            template: BaseNativeExpress2Template, listener: NativeExpress2ViewListener? = null
        ) {
            val ad = adObject as? StandInAd ?: return
            adContainer.removeAllViews()
            adContainer.addView(template.getView(activity, ad.providerType))
            listener?.onAdRenderSuccess(ad.providerType)
            listener?.onAdExposed(ad.providerType)
        }
    }
}
