/*
 * Stand-in for the ad aggregator's banner helper: a loaded banner is one plain placeholder view
 * put into the container given.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.listener.BannerListener

object AdHelperBanner {
    private var bannerView: View? = null

    fun show(activity: Activity, configId: String, viewGroup: ViewGroup, listener: BannerListener? = null) {
        TogetherAd.request(configId, null, listener) {
            listener?.onAdLoaded(it)
            bannerView = AdPlaceholder.create(activity, "$it banner").also { view -> viewGroup.addView(view) }
            listener?.onAdExpose(it)
        }
    }

    fun destroy() {
        bannerView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        bannerView = null
    }
}
