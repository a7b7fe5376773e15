/*
 * Shows the user's account page: a row of buttons that each open another activity, the user name
 * from the "userInfoData" preferences, a completion percentage, a progress bar and a balance from
 * a "StartOreList" request, and an ad area. onCreateView wires the buttons, starts two async POSTs
 * and creates the native ad helper, and onStart fills adContainer with a banner. onPause, onResume
 * and onDestroy pass the lifecycle on to the native ad helper, and onDestroy also tears down the
 * banner. Request results are posted to the main looper before any view is touched.
 */
package uni.UNI1E9871.fragment.botton_Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.helper.AdHelperNativePro
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.NativeViewListener
import com.ifmvo.togetherad.core.utils.logi
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider
import com.ifmvo.togetherad.gdt.provider.GdtProvider

import org.json.JSONArray
import org.json.JSONObject

import uni.UNI1E9871.R
import uni.UNI1E9871.fragment.botton_Fragment.Team.InviteActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.HelpCenterActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.QudaoActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.TiTxianActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.UserMessageActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.ZfbActivity
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.template.NativeTemplateSimple1

class UserFrament : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_my, container, false)
        //用户消息
        view.findViewById<View>(R.id.btn_message).setOnClickListener {
            val intent = Intent(activity!!, UserMessageActivity::class.java)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        //提现
        view.findViewById<View>(R.id.btn_tx).setOnClickListener {
            val intent = Intent(activity!!, TiTxianActivity::class.java)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        //渠道商
        view.findViewById<View>(R.id.btn_qd).setOnClickListener {
            val intent = Intent(activity!!, QudaoActivity::class.java)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        //邀请记录
        view.findViewById<View>(R.id.btn_yq).setOnClickListener {
            val intent = Intent(activity!!, InviteActivity::class.java)
            // InviteActivity receives a fixed "id" extra of 4 from this tab; what it means is
            // decided by how that activity reads it.
            intent.putExtra("id", 4)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        //绑定支付宝
        view.findViewById<View>(R.id.btn_BD).setOnClickListener {
            val intent = Intent(activity!!, ZfbActivity::class.java)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        //帮助中心
        view.findViewById<View>(R.id.btn_bz).setOnClickListener {
            val intent = Intent(activity!!, HelpCenterActivity::class.java)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        // The "userInfoData" preferences file is also read by userListNews and showHttpOreList. If
        // no user name is stored, the default "" leaves just the "用户名：" label.
        val sharedPref = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val userName = sharedPref.getString("UserName", "")
        val textName = view.findViewById<TextView>(R.id.text_name)
        textName.text = "用户名：" + userName
        // Both requests start before the view is returned. Their results arrive later through the
        // main looper, so showHttpOreList has to check that the fragment still has a view.
        showHttpOreList()
        userListNews()
        // The native helper is made here because onPause, onResume and onDestroy call it through
        // ?. and do nothing until it exists. Its arguments are the ad alias "ad_native_simple" and
        // 1.
        adHelperNative = AdHelperNativePro(activity!!, "ad_native_simple", 1)
        return view
    }
    //下载一条消息
    private fun userListNews() {
        // Sends the phone number, user name and the two stored codes to "GetStartNewLists" using
        // the same preferences file as onCreateView.
        val sharedPref = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val IphoneNum = sharedPref.getString("IphoneNum", "")
        val UserName = sharedPref.getString("UserName", "")
        val CodeOne = sharedPref.getString("CodeOne", "")
        val Codepardent = sharedPref.getString("CodePardent","")
        // The request body is built from stored preferences, each quoted as a JSON string. A missing
        // preference becomes an empty string in the JSON.
        HttpMainData().httpPostAsync(
            "GetStartNewLists",
            "{\"IphoneNum\":${JSONObject.quote(IphoneNum)},\"UserName\":${JSONObject.quote(UserName)}," +
                    "\"CodeOne\":${JSONObject.quote(CodeOne)},\"CodePardent\":${JSONObject.quote(Codepardent)},}"
        ){ it: String ->
            Handler(Looper.getMainLooper()).post() {
            }
        }
    }
    //分类列表请求
    private fun showHttpOreList() {
        val sharedPref = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val iphoneNum = sharedPref.getString("IphoneNum", "")
        // The stored phone number goes into the "Code" field as it is, without JSONObject.quote.
        HttpMainData().httpPostAsync("StartOreList", "{\"Code\":\"$iphoneNum\",}") { it: String ->
            print(it)
            // The response must be a JSON array with at least one object. Otherwise the JSONArray
            // constructor or getJSONObject(0) throws a JSONException inside the callback, before
            // anything is posted to the UI.
            val jsonObject = JSONArray(it).getJSONObject(0)
            Handler(Looper.getMainLooper()).post() {
                // QgcLock is read as a string, shown as text and then parsed for the bar. A value
                // like "42.7" displays "已完成42.7%" and sets the progress to 42. A non-numeric value
                // makes toFloat throw a NumberFormatException after the two text views are already
                // updated.
                val completed = jsonObject.getString("QgcLock")
                // The view is fetched again inside the posted block rather than captured earlier;
                // once the user has left the tab it is gone, and there is nothing to update.
                if (view == null) return@post
                val textJD = view!!.findViewById<TextView>(R.id.text_jd)
                textJD.text = "已完成$completed%"
                val textYuE = view!!.findViewById<TextView>(R.id.text_yu_e)
                textYuE.text = "用户余额：" + jsonObject.getString("Computational") + "元"
                var probar = completed.toFloat()
                val progressBar = view!!.findViewById<ProgressBar>(R.id.pro_bar)
                // toInt truncates toward zero, so the progress bar never rounds up.
                progressBar.progress = probar.toInt()
            }
        }

    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onStart() {
        super.onStart()
        println("activity onStart====================")
        // Each start replaces the banner, because showBannerAd first clears adContainer. Repeated
        // stop and start cycles therefore do not stack banners.
        showBannerAd()
    }

    override fun onPause() {
        super.onPause()
        //暂停广告时需要手动调用
        adHelperNative?.pauseAllAd()
    }

    override fun onResume() {
        super.onResume()
        //恢复广告时需要手动调用
        adHelperNative?.resumeAllAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁广告时需要手动调用
        adHelperNative?.destroyAllAd()
        // The banner is released through a static call, unlike the native ads, which are released
        // through the adHelperNative instance.
        AdHelperBanner.destroy()
    }

    /**
     * Both helpers are held in fields so that callbacks and lifecycle methods can reach the same
     * instance later. For example, onAdLoaded calls show on the same adHelperInter that load was
     * called on.
     */
    private var adHelperInter: AdHelperInter? = null
    private var adHelperNative: AdHelperNativePro? = null


    private fun adHelperInterShowAd() {
        adHelperInter = AdHelperInter(this.activity!!,
            "ad_inter",
            object : InterListener {
                override fun onAdStartRequest(providerType: String) {
                }

                override fun onAdLoaded(providerType: String) {
                    // The interstitial is shown as soon as any provider reports it loaded. There
                    // is no separate trigger.
                    adHelperInter?.show()
                }

                override fun onAdFailed(providerType: String, failedMsg: String?) {
                }

                override fun onAdFailedAll(failedMsg: String?) {
                }

                override fun onAdExpose(providerType: String) {
                }

                override fun onAdClicked(providerType: String) {
                }
                override fun onAdClose(providerType: String) {
                }
            })
        // load is called only after the field is assigned, so adHelperInter is already set when
        // onAdLoaded runs.
        adHelperInter?.load()
    }

    /**
     * 显示一次Banner广告
     */
    private fun showBannerAd() {
        // view!! assumes onCreateView has returned, which holds in onStart. The same container is
        // used by showAd for native ads.
        view!!.findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
        // 需要在广告展示前设置: 轮播间隔
        CsjProvider.Banner.setSlideIntervalTime(30000)
        // The requested size is the full screen width and one eighth of that as the height, giving
        // an 8:1 banner. A 1080 px wide screen asks for 1080 px by 135 px, with each converted to
        // dp.
        CsjProvider.Banner.setExpressViewAcceptedSize(
            activity!!.px2dp(ScreenUtil.getDisplayMetricsWidth(activity!!)),
            activity!!.px2dp(ScreenUtil.getDisplayMetricsWidth(activity!!) / 8)
        )
        AdHelperBanner.show(
            this.activity!!,
            "ad_banner",
            view!!.findViewById<FrameLayout>(R.id.adContainer),
            object : BannerListener {
                override fun onAdStartRequest(providerType: String) {
                }

                override fun onAdClose(providerType: String) {
                }

                override fun onAdLoaded(providerType: String) {
                }

                override fun onAdFailed(providerType: String, failedMsg: String?) {
                }

                override fun onAdFailedAll(failedMsg: String?) {
                }

                override fun onAdExpose(providerType: String) {
                }

                override fun onAdClicked(providerType: String) {
                }
            })
    }
    /**
     * Holds the first ad from the most recent getList result, and requestAd passes it to showAd.
     */
    private var mAdObject: Any? = null
    private fun requestAd() {
        CsjProvider.Native.setNativeAdType(5)
        GdtProvider.Native.setVideoPlayPolicy(1)
        adHelperNative?.getList(object : NativeListener {
            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                // Only the first element is used. An empty list would make adList[0] throw an
                // IndexOutOfBoundsException.
                mAdObject = adList[0]
                showAd(mAdObject, NativeTemplateSimple1())
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {

            }

        })
    }
    private fun showAd(
        mAdObject: Any?,
        nativeTemplate: BaseNativeTemplate
    ) {
        // A null ad object leaves the container as it was.
        if (mAdObject == null) return
        // The native ad is rendered with the given template into adContainer, which is the same
        // FrameLayout the banner uses. Exposure and click events are only logged under the
        // fragment's tag.
        AdHelperNativePro.show(
            mAdObject,
            view!!.findViewById<FrameLayout>(R.id.adContainer),
            nativeTemplate,
            object : NativeViewListener {
                override fun onAdExposed(providerType: String) {
                    "onAdExposed".logi(tag)
                }

                override fun onAdClicked(providerType: String) {
                    "onAdClicked".logi(tag)
                }
            })
    }
}
