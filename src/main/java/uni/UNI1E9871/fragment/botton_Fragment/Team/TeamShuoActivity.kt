/*
 * Shows a list of team records fetched from the server, plus a banner, a native express ad and an
 * interstitial ad. onCreate binds the adapter to Data, starts an async POST, and begins loading
 * the interstitial. The network callback parses a JSON array and posts to the main looper to
 * append rows and refresh the adapter. onStart requests the banner and native ads each time the
 * screen becomes visible, and onDestroy clears the banner container and releases every ad helper.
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
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView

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
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.template.NativeExpress2TemplateSimple

import org.json.JSONArray
import org.json.JSONObject

class TeamShuoActivity : AppCompatActivity() {

    /**
     * Stays null until adHelperInterShowAd creates it, which is why onDestroy and onAdLoaded reach
     * it through null-checked calls.
     */
    private var adHelperInter: AdHelperInter? = null

    /**
     * Assigned in onCreate before initData starts the request, so the network callback always
     * finds it set.
     */
    lateinit var adapter: TeamAdapter

    /**
     * Holds the first ad from the most recent native express list and is overwritten on every
     * onStart request; showAdNativeExpress reads it.
     */
    private var mAdObject: Any? = null

    /**
     * Built on first use in onStart or onDestroy, by which point the activity context is usable.
     */
    private val adHelperNativeExpress2: AdHelperNativeExpress2 by lazy {
        AdHelperNativeExpress2(this, "ad_native_express2_simple", 1)
    }

    companion object {
        /**
         * Starts this screen with no extras.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context, TeamShuoActivity::class.java))
        }
    }

    /**
     * The adapter holds this same list instance, so rows are appended here and then announced with
     * notifyDataSetChanged. initData runs only from onCreate, so each instance fetches once.
     */
    var Data = ArrayList<TeamData>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teamshuo)
        val button1 = findViewById<LinearLayout>(R.id.back)
        button1.setOnClickListener {
            // Opens a new MainHomeActivity instead of finishing this screen.
            val intent = Intent(this, MainHomeActivity::class.java)
            //携带了名称为id的int类型数据跳转到MainHomeActivity
            intent.putExtra("id", 3)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }

        adapter = TeamAdapter(this, Data)
        findViewById<ListView>(R.id.list_view_team).adapter = adapter
        initData()
        adHelperInterShowAd()


    }

    override fun onStart() {
        super.onStart()

        println("activity onStart====================")

        // onStart repeats whenever the screen returns to view, so both ads are requested again
        // each time. showBannerAd empties its container first so banners do not stack.
        showBannerAd()
        requestAdExpre2()

    }

    override fun onDestroy() {
        super.onDestroy()


        // Views are removed before the banner helper is destroyed.
        findViewById<FrameLayout>(R.id.adContainer_t_s)?.apply { removeAllViews() }
        AdHelperBanner.destroy()

        adHelperNativeExpress2.destroyAllExpress2Ad()
        adHelperInter?.destroy()
    }



    private fun initData() {
        var sp = getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        var CodeOne: String? = sp.getString("CodeOne", "")
        var httpMainData = HttpMainData()
        // JSONObject.quote escapes the stored code, so any quotes or backslashes in it cannot
        // break the request body.
        val param =
            "{" +
                    "\"Code\":" + JSONObject.quote(CodeOne) + "," +
                    "\"msg\":" + "\"1\"" + "," +
                    "}"
        // The array is parsed in the callback itself. Only the list mutation and refresh are
        // posted to the main looper, because adapter data must change on the UI thread.
        httpMainData.httpPostAsync("GetDirect", param) { result ->
            print(result)
            val jsonArray = JSONArray(result)
            val handler = Handler(Looper.getMainLooper())
            handler.post() {
                // Every element must have UserName, Computational and SysDate, or getString
                // throws. Note the argument order:
                // {"UserName":"a","Computational":"5","SysDate":"d"} becomes
                // TeamData("a","d","5").
                for (i in 0..jsonArray.length() - 1) {
                    val recordData = jsonArray.getJSONObject(i)
                    var UserName = recordData.getString("UserName")
                    var Computation = recordData.getString("Computational")
                    var SysDate = recordData.getString("SysDate")
                    Data.add(
                        TeamData(
                            UserName,
                            SysDate,
                            Computation
                        )
                    )
                }
                println(Data)
                adapter.notifyDataSetChanged()
            }
        }

    }


    private fun showBannerAd() {
        findViewById<FrameLayout>(R.id.adContainer_t_s).removeAllViews()

        // 30 × 1000 = 30000 ms, so the banner slides every 30 seconds.
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000)
        // Full screen width by one eighth of it, in dp. For example, a 1080 px screen at density 3
        // gives 360 dp by 45 dp.
        CsjProvider.Banner.setExpressViewAcceptedSize(this.px2dp(ScreenUtil.getDisplayMetricsWidth(this)),
            this.px2dp(ScreenUtil.getDisplayMetricsWidth(this) / 8))

        // All listener callbacks are empty, so loading and display are left entirely to the
        // helper.
        AdHelperBanner.show(
            this,
            "ad_banner",
            findViewById(R.id.adContainer_t_s),
            object : BannerListener {
                override fun onAdLoaded(providerType: String) {}
                override fun onAdStartRequest(providerType: String) {}
                override fun onAdFailed(providerType: String, failedMsg: String) {}
                override fun onAdFailedAll(failedMsg: String) {}
                override fun onAdExpose(providerType: String) {}
                override fun onAdClose(providerType: String) {}
                override fun onAdClicked(providerType: String) {}
            })
    }

    private fun requestAdExpre2() {
        adHelperNativeExpress2.getExpress2List(object : NativeExpress2Listener {
            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                // Only the first ad in the list is used, and it is shown right away.
                mAdObject = adList[0]
                showAdNativeExpress()
            }

            override fun onAdStartRequest(providerType: String) {

            }

            override fun onAdFailed(providerType: String, failedMsg: String) {

            }

            override fun onAdFailedAll(failedMsg: String) {

            }

        })
    }

    private fun showAdNativeExpress() {
        // Renders into adContainer_t_q, a different container from the banner, using
        // NativeExpress2TemplateSimple.
        AdHelperNativeExpress2.show(this,
            mAdObject,
            findViewById(R.id.adContainer_t_q),
            NativeExpress2TemplateSimple(),
            object : NativeExpress2ViewListener {
                override fun onAdExposed(providerType: String) {}
                override fun onAdRenderSuccess(providerType: String) {}
                override fun onAdRenderFailed(providerType: String) {}
                override fun onAdClicked(providerType: String) {}
                override fun onAdClose(providerType: String) {}
            })
    }

    private fun adHelperInterShowAd() {

        // The ad is shown as soon as it loads, so it appears without any user action. Every other
        // event is ignored.
        adHelperInter = AdHelperInter(this, "ad_inter", object : InterListener {
            override fun onAdClicked(providerType: String) {
            }

            override fun onAdClose(providerType: String) {
            }

            override fun onAdExpose(providerType: String) {
            }

            override fun onAdLoaded(providerType: String) {
                adHelperInter?.show()
            }

            override fun onAdStartRequest(providerType: String) {

            }

            override fun onAdFailed(providerType: String, failedMsg: String) {

            }

            override fun onAdFailedAll(failedMsg: String) {

            }
        })
        // Loading starts only after the helper and its listener exist, and the result comes back
        // through onAdLoaded.
        adHelperInter?.load()
    }

}
