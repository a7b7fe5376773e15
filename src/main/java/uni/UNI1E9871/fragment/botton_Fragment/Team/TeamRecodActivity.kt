/*
 * Shows the user's team reward records in a list and runs banner and interstitial ads around it.
 * `onCreate` asks the server for the records and attaches `TeamAdapter` to the shared `Data` list,
 * which the posted callback fills in place before it refreshes the adapter. The banner is rebuilt
 * on every `onStart`, the interstitial loads once and shows itself when loaded, and `onDestroy`
 * releases both.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Team

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider

import kotlinx.android.synthetic.main.activity_teamrecod.*

import org.json.JSONArray
import org.json.JSONObject

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.http.HttpMainData

class TeamRecodActivity : AppCompatActivity() {


    companion object {

        /**
         * Starts this screen from any context; no extras are passed.
         */
        fun action(context: Context) {

            context.startActivity(Intent(context, TeamRecodActivity::class.java))

        }
    }

    //插屏
    private var adHelperInter: AdHelperInter? = null
    /**
     * Backing list owned here but also handed to `TeamAdapter`, so rows are appended to this same
     * instance rather than replacing it.
     */
    private var Data = ArrayList<TeamData>()

    private lateinit var adapter: TeamAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teamrecod)
        // Runs before `adapter` is assigned; this is only safe because the callback touches
        // `adapter` inside a runnable posted to the main looper, which cannot run until `onCreate`
        // has returned.
        initData()
        adapter= TeamAdapter(this, Data)
        list_view_teamrecod.adapter = adapter
        adHelperInterShowAd()



        // Opens `MainHomeActivity` with extra "id" = 3 and leaves this activity on the back stack.
        findViewById<LinearLayout>(R.id.button3).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val intent = Intent(this@TeamRecodActivity, MainHomeActivity::class.java)
                intent.putExtra("id",3)
                startActivity(intent);
                Log.i("widgetDemo", "button1 被用户点击了。")
            }
        })

    }



    override fun onStart() {
        super.onStart()
        println("activity onStart====================")
        showBannerAd()
    }

    /**
     * Clears the banner container and destroys both ad helpers; `adHelperInter` is null-checked
     * because it is only set in `adHelperInterShowAd`.
     */
    override fun onDestroy() {
        super.onDestroy()
        adContainer_re_t?.removeAllViews()
        AdHelperBanner.destroy()
        adHelperInter?.destroy()
    }

    private fun initData(){

        // Missing preference values fall back to empty strings, which are still quoted and sent.
        val getData = getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val userId = getData.getString("IphoneNum", "")
        val codeId = getData.getString("CodeOne", "")
        //加载历史数据里面的所有数据
        HttpMainData().httpPostAsync("GetStartTeamCountDetails","{\"IphoneNum\":${JSONObject.quote(userId)},\"CodeOne\":${JSONObject.quote(codeId)},}") {

            print(it)
            // Parsing happens on the callback's thread; a response that is not a JSON array makes
            // the constructor throw before anything is posted.
            var jsonArray: JSONArray = JSONArray(it)
            val handler = Handler(Looper.getMainLooper())
            //需要主线程更新UI
            handler.post {

                // Each element appends one row; an empty array adds nothing but still triggers the
                // refresh below.
                for (i in 0..(jsonArray.length()-1)) {

                    val nameUse = jsonArray.getJSONObject(i)

                    // Joins the two amounts with fixed unit labels, e.g. "1.5" and "20" give
                    // "1.5元+20活跃度".
                    val Computational =nameUse.getString("Computational")+"元+" +nameUse.getString("ComputationalLock") + "活跃度"

                    val SysDate  = nameUse.getString("SysDate")
                    // Label used for any `Typed` value other than the four codes checked below.
                    var Typed = "平台奖励"
                    if(nameUse.getString("Typed") == "211"){
                        Typed = "直推收益"
                    }else if(nameUse.getString("Typed") == "212"){
                        Typed = "推收益"
                    }else if(nameUse.getString("Typed") == "222"){
                        Typed = "奖励收益"
                    }else if(nameUse.getString("Typed") == "223"){
                        Typed = "邀请收益"
                    }
                    Data.add(TeamData(Computational,SysDate,Typed))
                }
                println(Data)
                // Must run on the main thread, which is why the whole loop sits inside the posted
                // runnable.
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun showBannerAd() {
        // Clears any earlier banner, since this runs on every `onStart`, including returns from
        // other screens.
        adContainer_re_t.removeAllViews()
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000)
        // Requests a full-width banner whose height is one eighth of the width, e.g. 1080 px wide
        // gives 135 px high, both converted to dp.
        CsjProvider.Banner.setExpressViewAcceptedSize(
                ScreenUtil.getDisplayMetricsWidth(this).px2dp(this), (ScreenUtil.getDisplayMetricsWidth(this) / 8).px2dp(this)
        )
        adContainer_re_t.let {
            AdHelperBanner.show(this, "ad_banner", it,
                    object : BannerListener {
                        override fun onAdStartRequest(providerType: String) {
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

                        override fun onAdClose(providerType: String) {
                        }
                    })
        }
    }

    //插屏
    private fun adHelperInterShowAd() {
        adHelperInter = AdHelperInter(this, "ad_inter", object : InterListener {
            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdLoaded(providerType: String) {
                // Shows the interstitial as soon as it is loaded; a failed load leaves nothing
                // shown.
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
        // Must follow the assignment above so the listener's `adHelperInter?.show()` finds a
        // non-null helper.
        adHelperInter?.load()
    }

}
