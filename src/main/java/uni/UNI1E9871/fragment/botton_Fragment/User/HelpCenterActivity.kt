/*
 * Shows a help-center screen and fills it with three kinds of ad through the TogetherAd helpers.
 * An interstitial is loaded once in onCreate and shown as soon as it arrives. A banner and a
 * native express ad are requested in onStart, so both are requested again each time the screen
 * becomes visible. The native ad passes through mAdObject: the list callback stores the first ad
 * there, then showAdNativeExpress renders it. onDestroy clears the banner container and tears down
 * all three helpers.
 */
package uni.UNI1E9871.fragment.botton_Fragment.User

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

class HelpCenterActivity : AppCompatActivity() {

    companion object {
        /**
         * Lets callers open this screen from any Context without building the Intent themselves.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context, HelpCenterActivity::class.java))
        }
    }

    /**
     * Created lazily, so it first exists when onStart requests the native ad, and onDestroy uses
     * the same instance to destroy the ads it fetched.
     */
    private val adHelperNativeExpress2 by lazy {
        AdHelperNativeExpress2(this, "ad_native_express2_simple", 1)
    }

    /**
     * Null until adHelperInterShowAd runs; it is kept as a field so that the load callback can
     * show the ad and onDestroy can release it.
     */
    private var adHelperInter: AdHelperInter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_helpcenter)
        // onCreate runs once per instance, so the interstitial is requested once, unlike the
        // banner and native ads in onStart.
        adHelperInterShowAd()
        var BACK_YF = findViewById<LinearLayout>(R.id.BACK_YF)
        BACK_YF.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The "id" extra carries the value 4 to MainHomeActivity; this activity does not
                // call finish here.
                var intent1:Intent=Intent(this@HelpCenterActivity,MainHomeActivity::class.java)
                intent1.putExtra("id",4)
                startActivity(intent1)
                Log.i("widgetDemo", "button1 被用户点击了。")
            }
        })
    }

    override fun onStart() {
        super.onStart()
        println("activity onStart====================")
        // onStart can run many times, for example on returning from the background, so both ads
        // are re-requested each time; showBannerAd empties the old banner first.
        showBannerAd()
        requestAdExpre2()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call tolerates a missing view; the container is emptied before the banner
        // helper is destroyed.
        findViewById<FrameLayout>(R.id.adContainer_help)?.removeAllViews()
        AdHelperBanner.destroy()
        adHelperNativeExpress2.destroyAllExpress2Ad()
        adHelperInter?.destroy()
    }

    private fun showBannerAd() {
        findViewById<FrameLayout>(R.id.adContainer_help).removeAllViews()
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000) // 设置轮播时间为30s
        // The accepted size is the full screen width by one eighth of it, both measured in pixels
        // and then passed through px2dp; a 1080 px screen gives 1080 by 135 px, and integer
        // division also turns 1085 into 135.
        CsjProvider.Banner.setExpressViewAcceptedSize(
            this.px2dp(ScreenUtil.getDisplayMetricsWidth(this)),
            this.px2dp(ScreenUtil.getDisplayMetricsWidth(this) / 8)
        )
        AdHelperBanner.show(this, "ad_banner", findViewById<FrameLayout>(R.id.adContainer_help),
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
     * Hands the ad from the list callback to showAdNativeExpress; each successful load overwrites
     * it.
     */
    private var mAdObject: Any? = null
    private fun requestAdExpre2() {
        adHelperNativeExpress2.getExpress2List(object : NativeExpress2Listener {
            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                // Only the first entry of the delivered list is kept and rendered.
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
        // Renders into adContainer_h_c with the simple template, a different container from the
        // banner's adContainer_help, which is the only one onDestroy empties by id.
        AdHelperNativeExpress2.show(
            this,
            mAdObject,
            findViewById<FrameLayout>(R.id.adContainer_h_c),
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
        // The field must be assigned before load() runs, because onAdLoaded reaches the helper
        // through adHelperInter to call show(); the interstitial therefore appears the moment it
        // loads, with no other trigger.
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
