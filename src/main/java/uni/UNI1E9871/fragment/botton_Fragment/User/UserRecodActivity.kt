/*
 * Shows withdrawal records for the phone number saved in the "userInfoData" preferences, along
 * with a banner ad and an interstitial ad. onCreate starts an async POST, binds TeamAdapter to the
 * shared Data list and loads the interstitial. The network callback moves to the main thread,
 * appends rows to Data and notifies the adapter. onStart rebuilds the banner each time the screen
 * becomes visible, and onDestroy releases both ad helpers.
 */
package uni.UNI1E9871.fragment.botton_Fragment.User

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView

import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider

import org.json.JSONArray

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.fragment.botton_Fragment.Team.TeamAdapter
import uni.UNI1E9871.fragment.botton_Fragment.Team.TeamData
import uni.UNI1E9871.http.HttpMainData

class UserRecodActivity : AppCompatActivity() {

    /**
     * Lets other screens open this one with only a Context, because the activity fetches its own
     * data.
     */
    companion object {
        fun action(context:Context){
            context.startActivity(Intent(context, UserRecodActivity::class.java))
        }
    }
    /**
     * Stays null until adHelperInterShowAd runs; it is kept so onAdLoaded can show the ad and
     * onDestroy can release it.
     */
    private var adHelperInter: AdHelperInter? = null
    lateinit var adapter : TeamAdapter;
    /**
     * The adapter reads this same list, so rows appended here appear after notifyDataSetChanged;
     * rows are only ever appended.
     */
    var Data   = ArrayList<TeamData>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_userrecod)
        // initData only starts the request, and its result is posted to the main looper, so that
        // code runs after onCreate returns, when adapter below is already assigned.
        initData()
        adapter = TeamAdapter(this,Data);
        this.findViewById<ListView>(R.id.list_view_user_recod).adapter = adapter;
        adHelperInterShowAd()
        // Opens MainHomeActivity with extra "id" = 4; this activity itself is not finished here.
        this.findViewById<LinearLayout>(R.id.take_pictures_Back).setOnClickListener {
            val intent = Intent(this, MainHomeActivity::class.java)
            intent.putExtra("id",4);
            this.startActivity(intent);
            Log.i("widgetDemo", "button1 被用户点击了。");
        }
    }

    override fun onStart() {
        super.onStart()
        println("activity onStart====================");
        // Runs on every onStart, so showBannerAd clears the container first to avoid stacking
        // banners.
        showBannerAd()
    }
    override fun onDestroy() {
        super.onDestroy()
        AdHelperBanner.destroy()
        adHelperInter?.destroy()
    }
    private fun initData(){

        // If no phone number is stored, an empty string is sent in the request body.
        val share:SharedPreferences = this.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val iphoneNum = share.getString("IphoneNum", "")
        HttpMainData().httpPostAsync("GetStartTXDetails",
                "{\"IphoneNum\":\"${iphoneNum}\",}"
        )
        { res:String->
            print(res)
            // Parsing runs on the callback's thread, and the response must be a JSON array of
            // objects.
            val root = JSONArray(res)
            // Data and adapter are touched only on the main thread.
            Handler(Looper.getMainLooper()).post{
                val size = root.length();
               // 0..(size-1) visits each element; for an empty array, 0..-1 runs no iterations.
               for  (i in 0..(size -1)){
                   val obj = root.getJSONObject(i);
                   // For example, Computational "12.5" becomes the amount "12.5元"; the label is
                   // always "提现".
                   var amount = obj.getString("Computational") + "元"
                   var SysDate = obj.getString("SysDate")
                   Data.add(TeamData(
                       amount,
                       SysDate,
                       "提现"
                   ))
               }
                println(this.Data)
                adapter.notifyDataSetChanged()
            }}
    }
    private fun showBannerAd() {
        findViewById<FrameLayout>(R.id.adContainer_re).removeAllViews()

        //注意：以下代码用于 穿山甲SDK 的 Banner
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000)
        // The banner is full screen width and one eighth as tall: a 1080 px width gives 1080 x 135
        // px, converted to dp.
        CsjProvider.Banner.setExpressViewAcceptedSize(
                px2dp(ScreenUtil.getDisplayMetricsWidth(this)),
                px2dp(ScreenUtil.getDisplayMetricsWidth(this) / 8)
        )
        // Every listener callback is empty, so the banner's results are not acted on.
        AdHelperBanner.show(this,"ad_banner",findViewById<FrameLayout>(R.id.adContainer_re), object : BannerListener {
            override fun onAdStartRequest(providerType: String) {
            }
            override fun onAdLoaded(providerType: String) {
            }

            override fun onAdClose(providerType: String) {
            }

            override fun onAdClicked(providerType: String) {
            }

            override fun onAdExpose(providerType: String) {
            }

            override fun onAdFailedAll(failedMsg: String) {
            }

            override fun onAdFailed(providerType: String, failedMsg: String) {

            }
        })
    }


    private fun adHelperInterShowAd() {

        adHelperInter = AdHelperInter(this,"ad_inter",object : InterListener {
            override fun onAdStartRequest(providerType: String) {
            }

            // The ad shows as soon as it loads, so it appears shortly after the screen opens, and
            // only if loading succeeds.
            override fun onAdLoaded(providerType: String) {
                // 加载完成后立即展示
                adHelperInter?.show()
            }

            override fun onAdClose(providerType: String) {
            }

            override fun onAdClicked(providerType: String) {
            }

            override fun onAdExpose(providerType: String) {
            }

            override fun onAdFailedAll(failedMsg: String) {
            }

            override fun onAdFailed(providerType: String, failedMsg: String) {
            }

        })
        // The field is assigned before load(), so the onAdLoaded callback finds it non-null.
        adHelperInter?.load()
    }

}
