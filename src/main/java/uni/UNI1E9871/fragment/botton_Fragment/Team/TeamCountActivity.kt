/*
 * Lists the people linked to the stored user code in two tabs, btn_zt and btn_jt, alongside an
 * interstitial and a banner ad. initData sends the code and the tab number count to
 * GetStartDirect, parses the JSON array reply into TeamData rows and, on the main thread, refills
 * Data, the list the TeamAdapter reads, then notifies the adapter. Tab clicks set count and
 * reload. The ads load in onCreate and onStart and are released in onDestroy.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Team

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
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
import org.json.JSONObject

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.http.utils.loadDialogUtils

class TeamCountActivity : AppCompatActivity(), AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    companion object {
        fun action(context: Context) {
            context.startActivity(Intent(context, TeamCountActivity::class.java))
        }
    }

    var mDialog: Dialog? = null
    /**
     * The same list object is handed to the adapter, so rows must be changed in place with clear
     * and add; assigning a new list here would leave the adapter showing the old one.
     */
    var Data = ArrayList<TeamData>()
    lateinit var adapter:TeamAdapter
    /**
     * 1 selects the btn_zt tab and 2 the btn_jt tab; the value is sent as msg and picks which
     * button shows the row count.
     */
    var count=1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        //3、准备好一个adapter
        setContentView(R.layout.activity_teamcount)
        // initData runs before adapter is assigned, which works only because its update is posted
        // to the main looper and cannot run until onCreate has returned.
        initData()
        adapter = TeamAdapter(this, Data)
        val list_view_team = findViewById<ListView>(R.id.list_view_team)
        //4、给listView设置adapter
        list_view_team.adapter = adapter

        findViewById<LinearLayout>(R.id.Top_tab).setOnClickListener {
            val intent = Intent(this@TeamCountActivity, MainHomeActivity::class.java)
            intent.putExtra("id", 3)
            this@TeamCountActivity.startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }

        // Highlights btn_zt, greys btn_jt and reloads with count 1; the btn_jt listener below
        // mirrors this with count 2.
        findViewById<Button>(R.id.btn_zt).setOnClickListener {
            findViewById<Button>(R.id.btn_zt).setBackgroundColor(Color.parseColor("#1E90FF"))
            findViewById<Button>(R.id.btn_zt).setTextColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_jt).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_jt).setTextColor(Color.parseColor("#333333"))
            count=1
            initData()
        }

        findViewById<Button>(R.id.btn_jt).setOnClickListener {
            findViewById<Button>(R.id.btn_jt).setBackgroundColor(Color.parseColor("#1E90FF"))
            findViewById<Button>(R.id.btn_jt).setTextColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_zt).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_zt).setTextColor(Color.parseColor("#333333"))
            count=2
            initData()
        }

        adHelperInterShowAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        /** 销毁Banner广告 */
        findViewById<FrameLayout?>(R.id.adContainer_ciu)?.removeAllViews()
        AdHelperBanner.destroy()
        adHelperInter?.destroy()
    }

    /**
     * Runs on each return to the foreground, so the banner is requested again; showBannerAd
     * empties its container first so banners don't stack.
     */
    override fun onStart() {
        super.onStart()
        System.out.println("activity onStart====================")
        showBannerAd()
    }


    /**
     * Each call opens a loading dialog that the reply closes, reads CodeOne from the userInfoData
     * preferences, with an empty string when absent, and sends it with count.
     */
    private fun initData() {
        mDialog = loadDialogUtils.createLoadingDialog(this@TeamCountActivity,"加载中...")

        var sharedPreferences=getSharedPreferences("userInfoData",
            Context.MODE_PRIVATE
        )
        var code:String="${sharedPreferences.getString("CodeOne", "")}"
        // JSONObject.quote escapes the code into a JSON string; count goes in as a quoted string,
        // so count 2 gives "msg":"2".
        HttpMainData().httpPostAsync("GetStartDirect","{\"Code\":${JSONObject.quote(code)},\"msg\":\"$count\",}"){
            System.out.print(it)
            // The dialog is closed before parsing, so a reply that is not a JSON array throws from
            // the JSONArray constructor with the list left unchanged.
            loadDialogUtils.closeDialog(mDialog)
            var sampleEntity = JSONArray(it)

            Handler(Looper.getMainLooper()).post {
                // The rows of the last answer are replaced here, on the main thread, where the
                // adapter is told of the change.
                Data.clear();

                // Each element must carry UserName, SysDate and Computational; getString throws on
                // a missing key and stops the loop with the earlier rows already added.
                for (i in 0 until sampleEntity.length()) {
                    val group1 = sampleEntity.getJSONObject(i)
                    Data.add(
                        TeamData(
                            group1.getString("UserName"),
                            group1.getString("SysDate"),
                            group1.getString("Computational")
                        )
                    )
                }


                // Only the active tab's label gets the count: five rows with count 1 make btn_zt
                // read 直推好友(5)人, while btn_jt keeps its last text.
                if (count==1) {
                    val xsgm = findViewById<Button>(R.id.btn_zt)
                    xsgm.text = "直推好友(${sampleEntity.length()})人"
                }else{
                    val xsgm = findViewById<Button>(R.id.btn_jt)
                    xsgm.text = "间推好友(${sampleEntity.length()})人"
                }

                println(Data)
                adapter.notifyDataSetChanged()
            }

        }



    }



    /** 插屏广告 */
    private var adHelperInter: AdHelperInter? = null
    /**
     * Shows the interstitial as soon as a provider reports it loaded; every other callback is left
     * empty.
     */
    private fun adHelperInterShowAd() {

        adHelperInter = AdHelperInter(this, "ad_inter", object :
            InterListener {
            override fun onAdStartRequest(providerType: String) {}
            override fun onAdLoaded(providerType: String) {
                adHelperInter?.show()
            }

            override fun onAdExpose(providerType: String) {}
            override fun onAdClicked(providerType: String) {}
            override fun onAdClose(providerType: String) {}
            override fun onAdFailed(providerType: String, failedMsg: String?) {}
            override fun onAdFailedAll(failedMsg: String?) {}
        })
        adHelperInter?.load()
    }

    private fun showBannerAd() {
        // 移除之前显示的广告
        findViewById<FrameLayout>(R.id.adContainer_ciu).removeAllViews()

        CsjProvider.Banner.setSlideIntervalTime(30 * 1000) // 让穿山甲去维护广告切换

        // Height is one eighth of the screen width, and both are converted from px to dp: a 1080
        // px screen asks for 1080 by 135 px before conversion.
        CsjProvider.Banner.setExpressViewAcceptedSize(
            px2dp(this, ScreenUtil.getDisplayMetricsWidth(this)),
            px2dp(this, ScreenUtil.getDisplayMetricsWidth(this) / 8)
        )

        AdHelperBanner.show(this, "ad_banner", findViewById<FrameLayout>(R.id.adContainer_ciu), object :
            BannerListener {
            override fun onAdStartRequest(providerType: String) {}
            override fun onAdLoaded(providerType: String) {}
            override fun onAdExpose(providerType: String) {}
            override fun onAdClicked(providerType: String) {}
            override fun onAdClose(providerType: String) {}
            override fun onAdFailed(providerType: String, failedMsg: String?) {}
            override fun onAdFailedAll(failedMsg: String?) {}
        })
    }



    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int,
            id: Long
    ) {

    }

    /**
     * Returning true marks the long press as handled.
     */
    override fun onItemLongClick(
        parent: AdapterView<*>?, view: View?,
        position: Int,
        id: Long
    ): Boolean {

        return true
    }
}
