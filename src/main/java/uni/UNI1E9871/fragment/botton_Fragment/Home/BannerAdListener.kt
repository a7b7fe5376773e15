/*
 * Implements every BannerListener callback with an empty body, so banner load, request, exposure,
 * click, close and failure events, including failure of all providers, are received and ignored.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import com.ifmvo.togetherad.core.listener.BannerListener

class BannerAdListener: BannerListener {
    override fun onAdLoaded(providerType: String) {
    }

    override fun onAdStartRequest(providerType: String) {
    }

    override fun onAdClose(providerType: String) {
    }

    override fun onAdExpose(providerType: String) {
    }

    override fun onAdFailed(providerType: String, failedMsg: String?) {
    }

    override fun onAdClicked(providerType: String) {
    }

    override fun onAdFailedAll(failedMsg: String?) {
    }
}
