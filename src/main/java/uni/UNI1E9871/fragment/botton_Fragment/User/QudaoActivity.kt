/*
 * Shows a channel screen and, in the same way as the help-center screen, attaches an interstitial,
 * a banner and a native express ad to it. The interstitial is loaded once in onCreate and shown
 * from its own loaded callback. The banner and the native ad are requested in every onStart. The
 * native ad flows through mAdObject: the list callback stores the first ad there, then
 * showAdNativeExpress renders it into adContainer_b_q. The back row opens MainHomeActivity with an
 * "id" extra of 4, and onDestroy empties the banner container and destroys every helper.
 */
package uni.UNI1E9871.fragment.botton_Fragment.User

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress2
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeExpress2Listener
import com.ifmvo.togetherad.core.listener.NativeExpress2ViewListener
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.template.NativeExpress2TemplateSimple

/**
 * Silences the lint check for activities that are not declared in the manifest.
 */
@SuppressLint("Registered")
class QudaoActivity : AppCompatActivity() {

    companion object {
        /**
         * Static entry point that builds the explicit Intent for this screen and starts it.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context,QudaoActivity::class.java))
        }
    }

    /**
     * Built on first access, normally the first onStart; onDestroy calls destroyAllExpress2Ad on
     * this same lazy instance.
     */
    private val adHelperNativeExpress2 by lazy {
        AdHelperNativeExpress2(this, "ad_native_express2_simple", 1)
    }

    /**
     * Shared between adHelperInterShowAd, its loaded callback and onDestroy; null before onCreate
     * assigns it.
     */
    private var adHelperInter: AdHelperInter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qudao)
        // Requested once per activity instance, because onCreate does not repeat the way onStart
        // does.
        adHelperInterShowAd()
        var BACK_YF=findViewById<LinearLayout>(R.id.BACK_YF)
        BACK_YF.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // MainHomeActivity receives "id" = 4 in its extras; this screen is not finished by
                // the click.
                var intent1:Intent= Intent(this@QudaoActivity,MainHomeActivity::class.java)
                intent1.putExtra("id",4)
                startActivity(intent1)
                Log.i("widgetDemo", "button1 被用户点击了。")
            }
        })
    }

    override fun onStart() {
        super.onStart()
        println("activity onStart====================")
        // Runs on every return to the foreground, so both ads are fetched again; the banner
        // container is emptied first to avoid stacking old views.
        showBannerAd()
        requestAdExpre2()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the banner container through a safe call before the static banner helper is
        // destroyed.
        findViewById<FrameLayout>(R.id.adContainer_q_d)?.removeAllViews()
        AdHelperBanner.destroy()
        adHelperNativeExpress2.destroyAllExpress2Ad()
        adHelperInter?.destroy()
    }

    private fun showBannerAd() {
        findViewById<FrameLayout>(R.id.adContainer_q_d).removeAllViews()
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000) // 设置轮播时间为30s
        // Width is the screen width and height is that width divided by 8 with integer division,
        // both converted by px2dp; a 720 px screen yields 720 by 90 px before conversion.
        CsjProvider.Banner.setExpressViewAcceptedSize(
            this.px2dp(ScreenUtil.getDisplayMetricsWidth(this)),
            this.px2dp(ScreenUtil.getDisplayMetricsWidth(this) / 8)
        )
        AdHelperBanner.show(this, "ad_banner", findViewById<FrameLayout>(R.id.adContainer_q_d),
            object : BannerListener {
                override fun onAdStartRequest(providerType: String) {
                }

                override fun onAdLoaded(providerType: String) {
                }

                override fun onAdExpose(providerType: String) {
                }

                override fun onAdClicked(providerType: String) {
                }

                override fun onAdClose(providerType: String) {
                }

                override fun onAdFailed(providerType: String, failedMsg: String) {
                }

                override fun onAdFailedAll(failedMsg: String) {
                }
            })
    }

    /**
     * Carries the ad object from the list callback to showAdNativeExpress, and is replaced on each
     * successful load.
     */
    private var mAdObject: Any? = null
    private fun requestAdExpre2() {
        adHelperNativeExpress2.getExpress2List(object : NativeExpress2Listener {
            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                // Keeps only the first ad in the list; any others are not rendered.
                mAdObject = adList[0]
                showAdNativeExpress()
            }

            override fun onAdFailed(providerType: String, failedMsg: String) {
            }

            override fun onAdFailedAll(failedMsg: String) {
            }
        })
    }

    private fun showAdNativeExpress() {
        // Renders mAdObject into adContainer_b_q with the simple template; the banner uses
        // adContainer_q_d instead.
        AdHelperNativeExpress2.show(
            this,
            mAdObject,
            findViewById<FrameLayout>(R.id.adContainer_b_q),
            NativeExpress2TemplateSimple(),
            object : NativeExpress2ViewListener {
                override fun onAdRenderSuccess(providerType: String) {
                }

                override fun onAdRenderFailed(providerType: String) {
                }

                override fun onAdExposed(providerType: String) {
                }

                override fun onAdClicked(providerType: String) {
                }

                override fun onAdClose(providerType: String) {
                }
            }
        )
    }

    private fun adHelperInterShowAd() {
        // Assigning the helper before calling load() matters, since onAdLoaded calls show()
        // through adHelperInter; the ad is displayed immediately once loaded.
        adHelperInter = AdHelperInter(this, "ad_inter", object : InterListener {
            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdLoaded(providerType: String) {
                adHelperInter?.show()
            }

            override fun onAdFailed(providerType: String, failedMsg: String) {
            }

            override fun onAdFailedAll(failedMsg: String) {
            }

            override fun onAdExpose(providerType: String) {
            }

            override fun onAdClicked(providerType: String) {
            }

            override fun onAdClose(providerType: String) {
            }
        })

        adHelperInter?.load()
    }
}
