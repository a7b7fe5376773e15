/*
 * Runs a form screen that binds an account number and name to the phone number stored in
 * preferences, after an SMS code check, and shows ads around the form. Tapping btn_yzm requests a
 * code over HTTP, keeps the returned Code in smsCode and starts a 60-second countdown, with
 * isCountingDown blocking repeat requests until it ends. Tapping button_zfb validates the fields,
 * compares the typed code with smsCode, posts the binding request and reacts to the returned Code.
 * An interstitial is loaded in onCreate, banner and template ads are requested on every onStart,
 * and all of them are released in onDestroy.
 */
package uni.UNI1E9871.fragment.botton_Fragment.User

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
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
import com.ifmvo.togetherad.core.utils.logi
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider

import kotlinx.android.synthetic.main.activity_zfb.*

import org.json.JSONObject

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.template.NativeExpress2TemplateSimple
import uni.UNI1E9871.template.NativeTemplateSimple1

class ZfbActivity : AppCompatActivity() {
    /**
     * Used as a flag: 0 means idle and 1 means the countdown is running. It is set to 1 on click
     * and reset to 0 only in the timer's onFinish, so taps during the 60 seconds do nothing.
     */
    var isCountingDown: Int = 0
    /**
     * Holds the Code field from the last code-request response. Until that arrives it is empty,
     * and because an empty typed code is rejected earlier, a submission cannot get past the
     * comparison before then.
     */
    var smsCode: String = ""
    private var adHelperNative: AdHelperNativePro? = null
    private var adHelperInter: AdHelperInter? = null
    /**
     * Shared by the template-ad and native-ad loaders: it holds the first ad of the most recent
     * list, which the show methods then read.
     */
    private var mAdObject: Any? = null
    /**
     * Built on first use; the arguments are this activity, a placement key and a count of 1.
     */
    private val adHelperNativeExpress2 by lazy {
        AdHelperNativeExpress2(
            this,
            "ad_native_express2_simple",
            1
        )
    }

    /**
     * Counts down 60000 ms, ticking every 1000 ms; the countdown only begins when timerStart is
     * called. Each tick puts the formatted remaining seconds on btn_yzm.
     */
    private val timer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            btn_yzm.text = (formatTime(millisUntilFinished)) //转换后的时间值
        }

        override fun onFinish() {
            isCountingDown = 0
            btn_yzm.text = "重新获取"
        }
    }

    companion object {
        /**
         * Launches this screen from any Context without extras.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context, ZfbActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zfb)
        // The back row opens MainHomeActivity with extra id 4 instead of finishing this activity.
        var liner_zfb_goBack_pn = findViewById<LinearLayout>(R.id.liner_zfb_goBack_pn)
        liner_zfb_goBack_pn.setOnClickListener {
            val intent = Intent(this, MainHomeActivity::class.java)
            intent.putExtra("id", 4);
            this.startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        var button_zfb = findViewById<Button>(R.id.button_zfb)
        button_zfb.setOnClickListener {
            showHttpOreList()
        }
        // Created here so the pause and resume calls in onPause and onResume, and the list request
        // in requestAd, all use the same helper.
        adHelperNative = AdHelperNativePro(this, "ad_native_simple", 1)
        adHelperInterShowAd()
        val btn_yzm = findViewById<Button>(R.id.btn_yzm) //获取验证码按钮
        btn_yzm.setOnClickListener {
            // The request is sent and the timer started before the flag is set, all in the same
            // click, so only one request goes out per countdown.
            if (isCountingDown == 0) {
                showCodeHttpOreList()
                timerStart()
                isCountingDown = 1;
            }
        }
    }

    /**
     * Reads the phone number saved under IphoneNum in userInfoData, with an empty default.
     * JSONObject.quote escapes it and wraps it in quotes before it goes into the body.
     */
    private fun showCodeHttpOreList() {
        val spPreferences = getSharedPreferences("userInfoData", MODE_PRIVATE)
        val strPhoneMun = spPreferences.getString("IphoneNum", "")
        HttpMainData().httpPostAsync(
            "GetStartUserPwdPhone",
            "{\"PhoneNumbers\":" + JSONObject.quote(strPhoneMun) + ",}"
        ) {
            print(it)
            // JSONObject throws if the body is not JSON, and getString throws if Code is absent.
            val jsonObject = JSONObject(it)
            var code: String = jsonObject.getString("Code")
            // Posting to the main looper keeps the smsCode write and the toast on the UI thread,
            // whichever thread runs the callback.
            Handler(Looper.getMainLooper()).post(Runnable {
                smsCode = code;
                var toast: Toast = Toast.makeText(this, "验证码发送成功!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            })
        }
    }

    /**
     * Checks run in a fixed order: account, name, empty code, then code mismatch. The first
     * failure shows a centred toast and returns without a request; for example, a filled account
     * with a blank name gets only the name toast.
     */
    private fun showHttpOreList() {
        val spf = getSharedPreferences("userInfoData", MODE_PRIVATE)
        val strPhoneMun = spf.getString("IphoneNum", "")
        val strName = findViewById<EditText>(R.id.text_xm).text.toString() //获取前台姓名
        val strZfbMun = findViewById<EditText>(R.id.text_zh).text.toString() //获取前台账号
        if (strZfbMun.length == 0) {
            var toast: Toast = Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (strName.length == 0) {
            var toast: Toast = Toast.makeText(this, "姓名不能为空!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (findViewById<EditText>(R.id.text_yzm).text.length == 0) {
            var toast: Toast = Toast.makeText(this, "输入验证码为空!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Exact string equality with no trimming, so a typed "1234 " does not match "1234".
        if (smsCode != findViewById<EditText>(R.id.text_yzm).text.toString()) {
            var toast: Toast = Toast.makeText(this, "输入验证码错误!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // The body carries IphoneNum from preferences, NamesNum from text_zh, Names from text_xm
        // and the typed code.
        HttpMainData().httpPostAsync(
            "StartARealName",
            "{\"IphoneNum\":" + JSONObject.quote(strPhoneMun) + ",\"NamesNum\":" + JSONObject.quote(strZfbMun) + ",\"Names\":" + JSONObject.quote(strName) +
                ",\"Code\":" + JSONObject.quote(findViewById<EditText>(R.id.text_yzm).text.toString()) + ",}" // the code typed, for the server to check
        ) {
            print(it)
            val jsonObject = JSONObject(it)
            var code: String = jsonObject.getString("Code")
            // Only "1" leaves the screen, opening MainHomeActivity with id 4; every other code
            // just shows a toast and leaves the form as filled.
            Handler(Looper.getMainLooper()).post(Runnable {
                kotlin.run {
                    //1表示操作成功。2表示此号码已经绑定一次支付宝。其他表示绑定错误。
                    if (code == "1") {
                        var toast: Toast = Toast.makeText(this, "绑定成功!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        var intent = Intent(this, MainHomeActivity::class.java);
                        intent.putExtra("id", 4);
                        this.startActivity(intent)
                    } else if (code == "2") {
                        var toast: Toast = Toast.makeText(this, "支付宝绑定一次，解绑找客服处理！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        var toast: Toast = Toast.makeText(this, "绑定失败！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

            })
        }
    }

    /**
     * Integer division drops fractions, and both branches give the same output: the seconds within
     * the current minute, padded to two digits. For example, 9500 ms gives second 9, which becomes
     * "09秒".
     */
    fun formatTime(millisecond: Long): String {
        val second = millisecond / 1000//总的秒钟
        val minute = second / 60 //分钟数
        val s = (second % 60).toInt() //当前的秒钟
        return if (minute < 10) {
            if (s < 10) {
                "0" + s + "秒"
            } else {
                s.toString() + "秒"
            }
        } else {
            if (s < 10) {
                "0" + s + "秒"
            } else {
                s.toString() + "秒"
            }
        }
    }

    /**
     * Called from onDestroy so that no tick writes to btn_yzm after the activity is gone.
     */
    fun timerCancel() {
        timer.cancel()
    }

    fun timerStart() {
        timer.start()
    }

    /**
     * Runs every time the activity becomes visible, so coming back from another screen sends fresh
     * banner and template-ad requests.
     */
    override fun onStart() {
        super.onStart()
        println("activity onStart====================")
        showBannerAd()
        requestAdExpre2()
    }

    override fun onPause() {
        super.onPause()
        adHelperNative?.pauseAllAd()
    }

    override fun onResume() {
        super.onResume()
        adHelperNative?.resumeAllAd()
    }
    /**
     * Releases the countdown, the banner through its static destroy, the template ads and the
     * interstitial.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerCancel()
        AdHelperBanner.destroy()
        adHelperNativeExpress2.destroyAllExpress2Ad()
        adHelperInter?.destroy()
    }
    // ***************************获取信息流广告 并显示 ******************************
    private fun requestAdExpre2() {
        // The failure callbacks do nothing, so on failure the container simply stays empty.
        adHelperNativeExpress2.getExpress2List(object : NativeExpress2Listener {
            override fun onAdFailed(adType: String, failedMsg: String) {
            }

            override fun onAdFailedAll(failedMsg: String) {
            }

            override fun onAdLoaded(adType: String, adList: List<Any>) {
                // Only the first element is used; an empty list would make adList[0] throw.
                mAdObject = adList[0]
                showAdNativeExpress()
            }

            override fun onAdStartRequest(adType: String) {
            }
        })
    }

    // ***************************显示banner广告******************************
    private fun showBannerAd() {
        // Clearing the container first keeps repeated onStart calls from stacking banners.
        adContainer_zfb_b.removeAllViews()
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000) //设置广告轮播时间
        // The width is the full screen width in dp and the height is one eighth of it; a 1080 px
        // screen gives px2dp(1080) by px2dp(135).
        CsjProvider.Banner.setExpressViewAcceptedSize(
            px2dp(ScreenUtil.getDisplayMetricsWidth(this)),
            px2dp(ScreenUtil.getDisplayMetricsWidth(this) / 8)
        ) //通过此方法设置宽高
        val flAdContainerBanner = adContainer_zfb_b
        AdHelperBanner.show(this, "ad_banner", flAdContainerBanner, object : BannerListener {
            override fun onAdClicked(adType: String) {
            }

            override fun onAdClose(adType: String) {
            }

            override fun onAdExpose(adType: String) {
            }

            override fun onAdFailed(adType: String, failedMsg: String) {
            }

            override fun onAdFailedAll(failedMsg: String) {
            }

            override fun onAdLoaded(adType: String) {
            }

            override fun onAdStartRequest(adType: String) {
            }
        })
    }

    // ***************************显示Native模板广告2(模板渲染)******************************
    private fun showAdNativeExpress() {
        // Renders the stored mAdObject into adContainer_zfb_m using NativeExpress2TemplateSimple;
        // every view callback is empty.
        AdHelperNativeExpress2.show(
            this,
            mAdObject,
            adContainer_zfb_m,
            NativeExpress2TemplateSimple(),
            object : NativeExpress2ViewListener {
                override fun onAdClicked(adType: String) {
                }

                override fun onAdClose(adType: String) {
                }

                override fun onAdExposed(adType: String) {
                }

                override fun onAdRenderFailed(adType: String) {
                }

                override fun onAdRenderSuccess(adType: String) {
                }
            })
    }

    // ***************************显示插屏广告******************************
    private fun adHelperInterShowAd() {
        // show is called from onAdLoaded, so the interstitial appears as soon as loading finishes;
        // load is called only after the listener is attached.
        adHelperInter = AdHelperInter(this, "ad_inter", object : InterListener {
            override fun onAdLoaded(adType: String) {
                adHelperInter?.show()
            }

            override fun onAdClicked(adType: String) {

            }

            override fun onAdFailed(adType: String, errorMsg: String) {

            }

            override fun onAdFailedAll(errorMsg: String) {

            }

            override fun onAdStartRequest(adType: String) {

            }

            override fun onAdClose(adType: String) {

            }

            override fun onAdExpose(adType: String) {

            }

        })
        adHelperInter?.load()
    }

    /**
     * Sets the native ad type to 5, then fetches a list and passes its first ad to showAd with
     * NativeTemplateSimple1.
     */
    private fun requestAd() {
        //设置信息流广告类型
        CsjProvider.Native.setNativeAdType(5)
        adHelperNative?.getList(object : NativeListener {
            override fun onAdFailed(adType: String, failedMsg: String) {}
            override fun onAdLoaded(adType: String, adList: List<Any>) {
                // An empty adList would make this index throw, just as in requestAdExpre2.
                mAdObject = adList[0]
                showAd(mAdObject, NativeTemplateSimple1())
            }
            override fun onAdStartRequest(adType: String) {}
        })
    }

    private fun showAd(adPlatformBean: Any?, nativeTemplate: BaseNativeTemplate) {
        // A null ad returns at once, so nothing is rendered and the container keeps its current
        // content.
        if (adPlatformBean == null) return
        // Renders into the same adContainer_zfb_m as the template ads and only logs exposure and
        // clicks.
        AdHelperNativePro.show(adPlatformBean,
            adContainer_zfb_m,
            nativeTemplate,
            object : NativeViewListener {
                override fun onAdExposed(adType: String) {
                    "onAdExposed".logi()
                }

                override fun onAdClicked(adType: String) {
                    "onAdClicked".logi()
                }
            })

    }
}
