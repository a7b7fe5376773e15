/*
 * Shows a screen of team statistics, sends taps to team-related activities, and loads ads into one
 * shared container. onCreateView inflates the layout and wires seven click targets, each starting
 * an activity with an "id" extra of 3. It also sends one POST built from values in the
 * "userInfoData" preferences. Every onResume posts a second request, whose JSON reply fills the
 * stat texts and progress bar on the main thread, and then requests a native express ad that is
 * rendered into adContainer. onDestroy releases the banner, interstitial and native ad helpers.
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
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress2
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeExpress2Listener
import com.ifmvo.togetherad.core.listener.NativeExpress2ViewListener
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.loge
import com.ifmvo.togetherad.core.utils.logi
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider

import org.json.JSONObject

import uni.UNI1E9871.R
import uni.UNI1E9871.fragment.botton_Fragment.Team.InviteActivity
import uni.UNI1E9871.fragment.botton_Fragment.Team.TeamCountActivity
import uni.UNI1E9871.fragment.botton_Fragment.Team.TeamRecodActivity
import uni.UNI1E9871.fragment.botton_Fragment.Team.TeamShuoActivity
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.template.NativeExpress2TemplateSimple

class TeamFrament : Fragment() {

    /**
     * Holds the first ad from the latest native express load; showAdNativeExpress reads it, so it
     * must be set before that call.
     */
    private var mAdObject: Any? = null
    /**
     * Kept in a field so the load callback can show it and onDestroy can destroy it;
     * adHelperInterShowAd replaces it with a new helper on each call.
     */
    private var adHelperInter: AdHelperInter? = null//全屏广告
    /**
     * Lazy, so activity!! is read only on first use, normally the first requestAd from onResume,
     * when the fragment is attached. The last argument asks for one ad.
     */
    private val adHelperNativeExpress2: AdHelperNativeExpress2 by lazy {//模板广告
        AdHelperNativeExpress2(activity!!, "ad_native_express2_simple", 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_team, container, false)

        // Each listener builds an explicit intent with the extra "id" = 3; four separate views
        // below all open TeamRecodActivity.
        view.findViewById<Button>(R.id.button_cy).setOnClickListener {
            val intent =  Intent(activity!!, InviteActivity::class.java)
            intent.putExtra("id", 3);
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        view.findViewById<RelativeLayout>(R.id.rl_yq_count).setOnClickListener {
            val intent =  Intent(activity!!, TeamCountActivity::class.java)
            intent.putExtra("id", 3);
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        view.findViewById<RelativeLayout>(R.id.btn_wanfa).setOnClickListener {
            val intent =  Intent(activity!!, TeamShuoActivity::class.java)
            intent.putExtra("id", 3);
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        view.findViewById<LinearLayout>(R.id.btn_zq_man).setOnClickListener {
            val intent =  Intent(activity!!, TeamRecodActivity::class.java)
            intent.putExtra("id", 3);
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        view.findViewById<LinearLayout>(R.id.btn_zq_1).setOnClickListener {
            val intent =  Intent(activity!!, TeamRecodActivity::class.java)
            intent.putExtra("id", 3);
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        view.findViewById<LinearLayout>(R.id.btn_zq_2).setOnClickListener {
            val intent =  Intent(activity!!, TeamRecodActivity::class.java)
            intent.putExtra("id", 3);
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        view.findViewById<LinearLayout>(R.id.btn_zq_3).setOnClickListener {
            val intent =  Intent(activity!!, TeamRecodActivity::class.java)
            intent.putExtra("id", 3);
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }

        // Runs once per created view, whereas initData runs on every onResume.
        userListNews()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
    /**
     * Runs each time the fragment comes back to the foreground, such as on return from one of the
     * launched activities, so the stats are fetched again and a new native ad is requested each
     * time.
     */
    override fun onResume() {
        super.onResume()
        println("activity onStart====================") // printing on console.

        initData()
        requestAd()

    }

    /**
     * Reads four strings from "userInfoData", each defaulting to empty when the key is absent, and
     * posts them to "GetStartNewLists".
     */
    private fun userListNews(){
        val preferences = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val phoneNum = preferences.getString("IphoneNum", "")
        val userNam = preferences.getString("UserName", "")
        val codeOne = preferences.getString("CodeOne", "")
        val codePardent = preferences.getString("CodePardent","")

        var httpMainData = HttpMainData()

        // JSONObject.quote wraps each value in double quotes and escapes quotes and backslashes,
        // so a name like a"b is sent as "a\"b".
        var sData = "{\"IphoneNum\":${JSONObject.quote(phoneNum)},\"UserName\":${JSONObject.quote(userNam)},\"CodeOne\":${JSONObject.quote(codeOne)},\"CodePardent\":${JSONObject.quote(codePardent)},}"
        httpMainData.httpPostAsync("GetStartNewLists", sData){

            Handler(Looper.getMainLooper()).post {
            }
        }
    }

    /**
     * Sends the stored phone number under the key "OrderID" and CodeOne under "Code" to
     * "GetStartCont". The reply drives every stat view and the progress bar.
     */
    private fun initData(){
        val preferences = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val phoneNum = preferences.getString("IphoneNum", "")
        val codeOne = preferences.getString("CodeOne", "")

        var httpMainData = HttpMainData()
        var sData = "{\"OrderID\":${JSONObject.quote(phoneNum)},\"Code\":${JSONObject.quote(codeOne)},}"

        httpMainData.httpPostAsync("GetStartCont", sData){
            print(it)
            // Parsing happens inside the callback, before the hop to the main thread. JSONObject
            // and getString throw JSONException when the body is not JSON or a key is missing.
            var outJson = JSONObject(it)
            val codes = outJson.getString("Code")
            val teamAll = outJson.getString("OrderID")
            val til = outJson.getString("til")
            val msg = outJson.getString("msg")
            val det = outJson.getString("det")
            val mu = outJson.getString("morseEnergy")
            val today_teamAllCount = outJson.getString("teamAll")

            // "Code" is a comma-separated list whose fourth element is the friend count. For
            // example, "a,b,c,12" gives "12"; fewer than four parts would throw
            // IndexOutOfBoundsException.
            val codeVue = codes.split(",")
            val friendCount:String = codeVue[3]

            // Views may only be touched on the main thread, so the update is posted to the main
            // looper. If the fragment's view is gone by the time the reply arrives, nothing is shown.
            Handler(Looper.getMainLooper()).post {
                if (view == null) return@post
                //好友数
                view!!.findViewById<TextView>(R.id.text_fra_count).text = friendCount
                //收益倍率
                view!!.findViewById<TextView>(R.id.text_beli).text = "收益倍速" + teamAll + "倍"
                //总团队收益
                view!!.findViewById<TextView>(R.id.text_teamAll).text = til + "元"
                //今日当前获得的团队收益
                view!!.findViewById<TextView>(R.id.text_today_all).text = today_teamAllCount + "元"
                //一代团队收益
                view!!.findViewById<TextView>(R.id.text_today_fir).text = msg + "元"
                //二代团队收益
                view!!.findViewById<TextView>(R.id.text_today_sec).text = det + "元"
                //团队数目标
                view!!.findViewById<TextView>(R.id.text_mubiao).text = mu + "人"
                //已解锁比例
                val friendCountParseFloat = friendCount.toFloat()
                // toFloat throws NumberFormatException unless both strings are numeric.
                val muParseFloat = mu.toFloat()
                // Percentage of the target reached, in float arithmetic. For example, 12 friends
                // against a target of 40 gives 1200 / 40 = 30.0, shown as "30.0".
                val fea = (friendCountParseFloat * 100) / muParseFloat
                view!!.findViewById<TextView>(R.id.text_jiesuo).text = "已解锁" + fea + "%解锁后自动增加收益倍速X" + teamAll + "倍加速"

                val pregress_ll = view!!.findViewById<ProgressBar>(R.id.progree_ll)
                // toInt truncates, so 33.33 becomes 33; ProgressBar clamps values outside 0 to its
                // max.
                var fea_int = fea.toInt()
                pregress_ll.setProgress(fea_int)
            }
        }

    }

    /**
     * Creates the interstitial helper for the "ad_inter" placement and starts loading it.
     * onAdLoaded shows the ad as soon as it arrives, and the other callbacks ignore their events.
     */
    private fun adHelperInterShowAd() {
        adHelperInter = AdHelperInter(activity!!, "ad_inter", object : InterListener {
            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdLoaded(providerType: String) {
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
        adHelperInter?.load()
    }

    /**
     * Clears adContainer first so the new banner is not added next to an earlier ad view. It then
     * sets a 30 s slide interval and a size of full screen width by one eighth of that width, in
     * dp. For example, 1080 px at density 3 gives 360 x 45 dp.
     */
    private fun showBannerAd() {
        //移除广告之前记得removeAllViews
        view!!.findViewById<FrameLayout>(R.id.adContainer).removeAllViews()

        //设置slide的时间间隔
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000)

        //设置模板的大小
        CsjProvider.Banner.setExpressViewAcceptedSize(
            px2dp(activity!!, ScreenUtil.getDisplayMetricsWidth(activity!!)),
            px2dp(activity!!, ScreenUtil.getDisplayMetricsWidth(activity!!) / 8)
        )

        // Targets the same adContainer that showAdNativeExpress uses.
        AdHelperBanner.show(
            activity!!,
            "ad_banner",
            view!!.findViewById<FrameLayout>(R.id.adContainer),
            object : BannerListener {
                override fun onAdStartRequest(providerType: String) {}
                override fun onAdLoaded(providerType: String) {}
                override fun onAdExpose(providerType: String) {}
                override fun onAdClicked(providerType: String) {}
                override fun onAdClose(providerType: String) {}
                override fun onAdFailed(providerType: String, failedMsg: String) {}
                override fun onAdFailedAll(failedMsg: String) {}
            })
    }

    /**
     * Starts an asynchronous load through the lazy helper. Only the first ad of the returned list
     * is stored and rendered.
     */
    private fun requestAd() {
        adHelperNativeExpress2.getExpress2List(object : NativeExpress2Listener {
            override fun onAdLoaded(providerType: String, adList: MutableList<*>) {
                mAdObject = adList[0]
                showAdNativeExpress()
                "onAdLoaded: $providerType, adList: ${adList.size}".logi(tag)
            }

            override fun onAdStartRequest(providerType: String) {
                "onAdStartRequest: $providerType".logi(tag)
            }

            override fun onAdFailedAll(failedMsg: String) {
                "onAdFailedAll".loge(tag)
            }

            override fun onAdFailed(providerType: String, failedMsg: String) {
                "onAdFailed: $providerType: $failedMsg".loge(tag)
            }
        })
    }

    /**
     * Renders mAdObject with the NativeExpress2TemplateSimple layout into adContainer. Because it
     * runs from a load callback and reads view!!, the fragment's view must still exist when the ad
     * arrives.
     */
    private fun showAdNativeExpress() {
        AdHelperNativeExpress2.show(
            activity!!,
            mAdObject,
            view!!.findViewById<FrameLayout>(R.id.adContainer),
            NativeExpress2TemplateSimple(),
            object : NativeExpress2ViewListener {
                override fun onAdExposed(providerType: String) {
                    "onAdShow".logi(tag)
                }

                override fun onAdClicked(providerType: String) {
                    "onAdClicked".logi(tag)
                }

                override fun onAdRenderSuccess(providerType: String) {
                    "onAdRenderSuccess".logi(tag)
                }

                override fun onAdRenderFailed(providerType: String) {
                    "onAdRenderFail".logi(tag)
                }

                override fun onAdClose(providerType: String) {
                    "onAdClosed".logi(tag)
                }
            }
        )
    }

    /**
     * Tears down all three ad types. Touching adHelperNativeExpress2 here creates the helper if it
     * was never used, because it is lazy.
     */
    override fun onDestroy() {
        super.onDestroy()
        // the view is normally already gone here
        view?.findViewById<FrameLayout>(R.id.adContainer)?.removeAllViews()
        AdHelperBanner.destroy()
        adHelperInter?.destroy()
        adHelperNativeExpress2.destroyAllExpress2Ad()
    }


}
