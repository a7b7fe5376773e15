/*
 * Runs the invite screen: it fetches an invite link from the server, lets the user copy it or open
 * a QR poster built from it, and routes to the home or team-member screens. downUrl is the shared
 * state; it stays empty until the initData response is posted back to the main thread, so the copy
 * and poster buttons pass whatever value it holds at click time. The interstitial ad is requested
 * once per creation in onCreate and shown as soon as it loads. The banner ad, the
 * template-rendered native ad and the link request repeat in every onStart. onPause and onResume
 * pause and resume the native helper, and onDestroy releases the banner, express and interstitial
 * ads.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Team

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress2
import com.ifmvo.togetherad.core.helper.AdHelperNativePro
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeExpress2Listener
import com.ifmvo.togetherad.core.listener.NativeExpress2ViewListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.NativeViewListener
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider

import org.json.JSONObject

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.http.utils.loadDialogUtils
import uni.UNI1E9871.template.NativeExpress2TemplateSimple
import uni.UNI1E9871.template.NativeTemplateSimple1

class InviteActivity : AppCompatActivity() {
    /**
     * Created in onCreate; the safe calls in onPause and onResume tolerate null.
     */
    private var adHelperNative: AdHelperNativePro? = null        //原生广告加载帮助类
    /**
     * Holds the first ad of the latest loaded list, written by both requestAdExpre2 and requestAd.
     */
    private var mAdObject: Any? = null
    /**
     * Replaced on each initData call and closed inside that call's response callback.
     */
    var mDialog: Dialog? = null
    private var adHelperInter: AdHelperInter? = null

    companion object {
        /**
         * Starts the screen without an "id" extra, so the button_play handler then reads 0 and
         * only logs.
         */
        fun action(context: Context) {
            val i = Intent(context, InviteActivity::class.java)
            context.startActivity(i)
        }
    }
    private val adHelperNativeExpress2: AdHelperNativeExpress2 by lazy {
        AdHelperNativeExpress2(this, "ad_native_express2_simple", 1)
    }
    /**
     * Empty until the server response arrives; read by the poster and copy buttons at click time.
     */
    var downUrl=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playbill)

        //游戏中心
        val button1 = findViewById<LinearLayout>(R.id.button_play)
        button1.setOnClickListener {
            // Only ids 1, 3 and 4 open MainHomeActivity with the same id; any other value,
            // including the default 0, only logs. For example, InviteBillActivity passes 4, so
            // tapping here opens MainHomeActivity with id 4.
            val extra = intent.getIntExtra("id", 0)
            if (extra == 1) {
                val intent=Intent(this, MainHomeActivity::class.java)
                intent.putExtra("id",1)
                startActivity(intent)
            }
            if (extra == 3) {
                val intent=Intent(this, MainHomeActivity::class.java)
                intent.putExtra("id",3)
                startActivity(intent)
            }
            if (extra == 4) {
                val intent=Intent(this, MainHomeActivity::class.java)
                intent.putExtra("id",4)
                startActivity(intent)
            }
            Log.i("widgetDemo", "button1 被用户点击了。")
        }

        //邀请好友生成二维码
        val button2 = findViewById<Button>(R.id.button_yq_hb)
        button2.setOnClickListener {
            val i=Intent(this,InviteBillActivity::class.java)
            // If the link request has not answered yet, this passes the empty string.
            i.putExtra("downUrl",downUrl)
            startActivity(i)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }

        //复制链接
        val button3 = findViewById<Button>(R.id.button_yq_dz)
        button3.setOnClickListener {
            copy(downUrl)
        }

        //我的成员
        val button4 = findViewById<RelativeLayout>(R.id.re_la)
        button4.setOnClickListener {
            val i=Intent(this,TeamCountActivity::class.java)
            startActivity(i)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }

        adHelperNative = AdHelperNativePro(this, "ad_native_simple", 1)
        // Requested once per creation, unlike the banner and express ads, which are requested
        // again on every onStart.
        adHelperInterShowAd()
    }

    override fun onStart() {
        super.onStart()
        println("activity onStart====================")
        // onStart runs each time the screen becomes visible, so returning from InviteBillActivity
        // or TeamCountActivity repeats all three requests.
        showBannerAd()
        requestAdExpre2()
        initData()
    }

    override fun onPause() {
        super.onPause()
        adHelperNative?.pauseAllAd()
    }

    override fun onResume() {
        super.onResume()
        adHelperNative?.resumeAllAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner container is emptied before the banner helper is destroyed.
        findViewById<FrameLayout>(R.id.adContainer_ss)?.removeAllViews()
        AdHelperBanner.destroy()
        adHelperNativeExpress2.destroyAllExpress2Ad()
        adHelperInter?.destroy()
    }
    private fun copy(data:String) {
        // 获取系统剪贴板
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        val clipData = ClipData.newPlainText(null, data)
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData)
        val toast = Toast.makeText(this, "复制成功!", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()

    }
    private fun initData() {
        // Each call shows a new loading dialog. The stored invite code defaults to the empty
        // string when "CodeOne" is absent.
        mDialog = loadDialogUtils.createLoadingDialog(this, "加载中...")
        val sharedPreferences: SharedPreferences = getSharedPreferences("userInfoData", Activity.MODE_PRIVATE)
        val code = sharedPreferences.getString("CodeOne", "")
        // Posts to "MatchIncrease" with an empty body. The callback closes the dialog first, so a
        // reply that is not JSON or lacks newsURL throws after the dialog is gone, and downUrl
        // keeps its old value.
        HttpMainData().httpPostAsync("MatchIncrease", "") {
            print(it)
            loadDialogUtils.closeDialog(mDialog)
            val data = JSONObject(it)
            val downUrl = data.getString("newsURL")
            // The write is posted to the main looper, the thread on which the click handlers read
            // downUrl.
            Handler(Looper.getMainLooper())
                .post {
                    // The code is appended with no separator: a newsURL of "X" and a code of "7"
                    // give "X7".
                    this.downUrl = downUrl+code
                }
        }
    }
    /**
     * 显示横幅广告
     */
    private fun showBannerAd() {
        // This is cleared first because onStart calls it on every visit, so a banner from an
        // earlier visit does not stay in the container.
        findViewById<FrameLayout>(R.id.adContainer_ss).removeAllViews()

        CsjProvider.Banner.slideIntervalTime = 30000
        // The accepted size is the full screen width by one eighth of that width, each converted
        // from px to dp; a 1080 px wide screen gives 1080 by 135 px before conversion.
        CsjProvider.Banner.setExpressViewAcceptedSize(px2dp(this,ScreenUtil.getDisplayMetricsWidth(this)), px2dp(this,ScreenUtil.getDisplayMetricsWidth(this)/8))
        AdHelperBanner.show(this, "ad_banner", findViewById<FrameLayout>(R.id.adContainer_ss), object : BannerListener {
            override fun onAdStartRequest(providerType: String) {}

            override fun onAdLoaded(providerType: String) {}
            override fun onAdExpose(providerType: String) {}
            override fun onAdClicked(providerType: String) {}
            override fun onAdClose(providerType: String) {}
            override fun onAdFailed(providerType: String, failedMsg: String) {}
            override fun onAdFailedAll(failedMsg: String) {}
        })
    }

    private fun adHelperInterShowAd() {
        adHelperInter = AdHelperInter(this, "ad_inter", object : InterListener {
            override fun onAdStartRequest(providerType: String) {}
            override fun onAdLoaded(providerType: String) {
                //广告加载成功后，展示插屏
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

        })
        // load runs after the helper is assigned, so the onAdLoaded callback can use it.
        adHelperInter?.load()   //拉取广告
    }

    private fun requestAdExpre2() {
        adHelperNativeExpress2.getExpress2List(object : NativeExpress2Listener {
            override fun onAdStartRequest(providerType: String) {}
            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                // Only the first ad is used, and an empty list would throw
                // IndexOutOfBoundsException.
                mAdObject = adList[0]
                showAdNativeExpress()
            }

            override fun onAdFailed(providerType: String, failedMsg: String) {}
            override fun onAdFailedAll(failedMsg: String) {}
        })
    }
    /**
     * 展示模板渲染广告
     */
    private fun showAdNativeExpress() {
        // Renders into adContainer, the same container that showAd fills.
        AdHelperNativeExpress2.show(this, mAdObject, findViewById<FrameLayout>(R.id.adContainer), //传入 Activity、广告、广告容器
            NativeExpress2TemplateSimple(), //模板渲染广告需要传渲染模板
            object : NativeExpress2ViewListener {
                override fun onAdExposed(providerType: String) {}
                override fun onAdClicked(providerType: String) {}
                override fun onAdClose(providerType: String) {}
                override fun onAdRenderSuccess(providerType: String) {}
                override fun onAdRenderFailed(providerType: String) {}
            }
        )
    }
    /**
     * 请求广告接口
     */
    private fun requestAd() {
        CsjProvider.Native.nativeAdType = 5
        // On load, the first ad goes through showAd with the NativeTemplateSimple1 template.
        adHelperNative?.getList(object : NativeListener {
            override fun onAdStartRequest(providerType: String) {

            }

            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                mAdObject = adList[0]
                showAd(mAdObject, NativeTemplateSimple1())      //自定义模板
            }

            override fun onAdFailed(providerType: String, failedMsg: String) {
            }
        })
    }

    /**
     * 展示广告
     */
    private fun showAd(adObject: Any?, nativeTemplate: BaseNativeTemplate) {
        // A null ad is skipped, so the container keeps its current content.
        if (adObject == null) return
        AdHelperNativePro.show(adObject, findViewById<FrameLayout>(R.id.adContainer), nativeTemplate, object : NativeViewListener {
            override fun onAdClicked(providerType: String) {
            }

            override fun onAdExposed(providerType: String) {
            }
        })
    }
}
