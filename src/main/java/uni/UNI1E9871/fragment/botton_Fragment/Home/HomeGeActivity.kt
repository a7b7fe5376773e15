/*
 * Hosts a screen with three ads from the TogetherAd helpers. An interstitial is requested once in
 * onCreate and shown as soon as it loads. A banner goes in adContainer_hge and a native express ad
 * in adContainer_home, and these two are requested again on every onStart. The native express ad
 * passes from getExpress2List into mAdObject and then to AdHelperNativeExpress2.show with a simple
 * template. onDestroy releases the banner, all native express ads and the interstitial.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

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
 * 首页-格子  解决方案
 *
 */
class HomeGeActivity : AppCompatActivity() {
    /**
     * Holds the first ad of the most recently loaded list, as the untyped object the listener
     * returns. showAdNativeExpress reads it.
     */
    private var mAdObject: Any? = null 

    // 首页广告插屏
    private var adHelperInter: AdHelperInter? = null

    // 首页格子 draw 信息流广告对象
    private val adHelperNativeExpress2: AdHelperNativeExpress2 by lazy {
        // 第一个参数：Activity
        // 第二个参数：广告配置文件的 Key
        AdHelperNativeExpress2(this@HomeGeActivity, "ad_native_express2_simple",1)
    }




    /**
     * The interstitial is requested only here, so it appears at most once per activity instance.
     * The banner and native ads follow onStart instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 格子
        setContentView(R.layout.activity_homege)

        //返回首页
        val btn_return_home_z = findViewById<LinearLayout>(R.id.re_btn1)
        btn_return_home_z.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@HomeGeActivity, MainHomeActivity::class.java)
                intent.putExtra("id", 1)
                startActivity(intent)
                Log.i("widgetDemo", "button1 被用户点击了。")
            }
        })

        // 加载插屏
        adHelperInterShowAd()

    }

    // onStart() --显示横幅广告
    override fun onStart() {
        // onStart runs again each time the screen comes back to the foreground, so both ads are
        // requested anew each time. showBannerAd clears its container first so banners do not pile
        // up.
        super.onStart()
        System.out.println("activity onStart====================")

        // 展现横幅广告
        showBannerAd()
        // 请求格子广告
        requestAdExpre2()


    }

    // 释放资源
    override fun onDestroy() {
        super.onDestroy()
        // 释放横幅资源
        AdHelperBanner.destroy()

        // 释放draw广告
        adHelperNativeExpress2.destroyAllExpress2Ad()
        // The ?. is required by the nullable field type. onCreate assigns the field before this
        // can run.
        adHelperInter?.destroy()
    }

    // 展现横幅广告
    private fun showBannerAd() {
        // 移除View
        findViewById<FrameLayout>(R.id.adContainer_hge).removeAllViews()

        // 头条横幅广告的刷新间隔和尺寸
        CsjProvider.Banner.apply {
            // 每间隔 30000 = 30秒 刷新一次
            slideIntervalTime = 30_000
            //CSJ的广告尺寸是指 dp，并非 px
            val context = this@HomeGeActivity
            // The width is the full screen width and the height is one eighth of it, each
            // converted from px to dp. On a 1080-px-wide screen, the height passed is 1080 / 8 =
            // 135 px before conversion.
            setExpressViewAcceptedSize(context.px2dp(ScreenUtil.getDisplayMetricsWidth(context)),
                context.px2dp(ScreenUtil.getDisplayMetricsWidth(context) / 8))
        }

        // 请求横幅广告
        AdHelperBanner.show(
            activity = this@HomeGeActivity,
            configId = "ad_banner",
            viewGroup = findViewById<FrameLayout>(R.id.adContainer_hge),
            listener = object : BannerListener {
                override fun onAdStartRequest(providerType: String) {
                }

                override fun onAdLoaded(providerType: String) {
                }

                override fun onAdExpose(providerType: String) {
                }

                override fun onAdClicked(providerType: String) {
                }

                override fun onAdFailed(providerType: String, failedMsg: String) {
                }

                // Failure callbacks do nothing, so the container, already cleared, stays empty if
                // no provider fills the banner.
                override fun onAdFailedAll(failedMsg: String) {
                }

                override fun onAdClose(providerType: String) {
                }
            }
        )
    }

    // 请求Draw广告
    private fun requestAdExpre2() {
        // 请求信息流广告列表
        adHelperNativeExpress2.getExpress2List(object : NativeExpress2Listener{
            override fun onAdStartRequest(providerType: String) {
            }

            // Only the first ad of the list is used. Each new load overwrites mAdObject before
            // showing it.
            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                // 请求返回的列表中拿出第一条广告，进行展示
                mAdObject = adList[0]
                showAdNativeExpress()
            }

            override fun onAdFailed(providerType: String, failedMsg: String) {
            }

            override fun onAdFailedAll(failedMsg: String) {
            }
        })
    }

    /**
     * 展现信息流广告
     * 传入 Activity、AdObject、容器 FrameLayout 和广告模板
     */
    private fun showAdNativeExpress() {
        // Renders mAdObject into adContainer_home. It is called only from onAdLoaded, after
        // mAdObject has been set.
        AdHelperNativeExpress2.show(
            this,
            mAdObject,
            findViewById<FrameLayout>(R.id.adContainer_home),
            NativeExpress2TemplateSimple(), //信息流广告的模板
            object : NativeExpress2ViewListener {
                override fun onAdClicked(providerType: String) {
                }

                override fun onAdExposed(providerType: String) {
                }

                override fun onAdRenderSuccess(providerType: String) {
                }

                override fun onAdRenderFailed(providerType: String) {
                }

                override fun onAdClose(providerType: String) {
                }
            })
    }

    // 首页插屏
    private fun adHelperInterShowAd() {
        // 创建插屏对象，广告加载成功后直接展示
        adHelperInter = AdHelperInter(
            activity = this@HomeGeActivity,
            configId = "ad_inter",
            listener = object : InterListener {
                override fun onAdStartRequest(providerType: String) {
                }

                override fun onAdLoaded(providerType: String) {
                    // The interstitial is shown the moment it finishes loading, with no user
                    // action needed.
                    adHelperInter?.show()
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


            }
        )

        // 请求插屏广告
        adHelperInter?.load()
    }


    // 静态方法
    companion object {
        /**
         * Starts this screen from any Context, without extras.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context, HomeGeActivity::class.java))
        }
    }



}
