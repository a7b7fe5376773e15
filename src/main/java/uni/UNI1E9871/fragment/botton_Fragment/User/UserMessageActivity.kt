/*
 * Shows a list of notices fetched from the server, along with a banner ad and an interstitial ad.
 * onCreate hands the shared Data list to the adapter and starts the request. The response is then
 * parsed, and on the main thread it is appended to Data and announced to the adapter. The
 * interstitial is shown as soon as it loads, the banner is rebuilt on every onStart, and both are
 * released in onDestroy. Tapping the comment layout opens MainHomeActivity with the extra id set
 * to 4.
 */
package uni.UNI1E9871.fragment.botton_Fragment.User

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

import kotlinx.android.synthetic.main.activity_usermessage.*

import org.json.JSONArray
import org.json.JSONObject

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.http.HttpMainData

class UserMessageActivity : AppCompatActivity() {
    /**
     * The adapter holds this same list by reference, so items appended here appear once the
     * adapter is notified.
     */
    var Data: ArrayList<UserListData> = ArrayList()
    lateinit var adapter: UserAdapter
    private var adHelperInter: AdHelperInter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usermessage)
        // The result is applied through a post to the main looper, which cannot run before
        // onCreate returns, so adapter is assigned by then.
        initData()
        adapter = UserAdapter(this,Data)
        list_view_user.adapter = adapter
        adHelperInterShowAd()
        var linearlayout_comment = findViewById<LinearLayout>(R.id.linearlayout_comment)
        linearlayout_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent = Intent(this@UserMessageActivity, MainHomeActivity::class.java)
                intent.putExtra("id", 4)
                startActivity(intent)
                Log.i("widgetDemo", "button1 被用户点击了。")
            }
        })
    }


    override fun onStart() {
        super.onStart()

        println("activity onStart====================")

        // This runs on each start, so the banner is requested again every time the activity
        // becomes visible.
        showBannerAd()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner helper is released through a static call, and the interstitial through its
        // own instance.
        AdHelperBanner.destroy()
        adHelperInter?.destroy()
    }

    private fun initData() {
        // The response must be a JSON array string whose elements each have Title and Message
        // keys, because JSONArray and getString throw otherwise.
        HttpMainData().httpPostAsync("GetStartNoticeList", "") { data ->
            System.out.print(data)
            val jsonArray: JSONArray = JSONArray(data)
            // The list and the adapter are changed only on the main thread, where list views may
            // be updated.
            Handler(Looper.getMainLooper()).post(Runnable {

                // Indices run from 0 to length minus 1, so a 3-element array gives 0, 1 and 2, and
                // an empty array adds nothing.
                for (i in 0..jsonArray.length() - 1) {
                    val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                    val title = jsonObject.getString("Title")
                    val message = jsonObject.getString("Message")


                    Data.add(UserListData(title, message))
                }
                System.out.println(Data)
                // Without this call the list view would keep the old count and not show the new
                // rows.
                adapter.notifyDataSetChanged()
            })
        }
    }

    private fun showBannerAd() {
        // Clears the previous banner so that repeated onStart calls do not stack ads.
        adContainer_meg.removeAllViews()
        // 设置广告轮播的间隔时间
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000)
        // Banner广告建议的宽度
        CsjProvider.Banner.setExpressViewAcceptedSize(
                this.px2dp(ScreenUtil.getDisplayMetricsWidth(this)),
                this.px2dp(ScreenUtil.getDisplayMetricsWidth(this)/8)
        )
        // The accepted size is the screen width by one eighth of it, converted to dp: a 1080 px
        // screen gives 1080 by 135 px before conversion. Every listener callback is left empty.
        AdHelperBanner.show(this, "ad_banner", adContainer_meg, object : BannerListener {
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
    private fun adHelperInterShowAd(){
        // The helper is stored before load so that the onAdLoaded callback can reach it.
        adHelperInter = AdHelperInter(this, "ad_inter", object : InterListener {
            override fun onAdStartRequest(providerType: String) {

            }

            override fun onAdLoaded(providerType: String) {
                // Shows the ad as soon as it loads, and no other step calls show.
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
        // Failures are ignored, so the screen simply stays without an interstitial.
        adHelperInter?.load()
    }
    //添加companion方法，以后就直接UserMessageActivity.action（Context）即可运行activity
    companion object {
        /**
         * Starts this screen from the given Context and passes no extras.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context, UserMessageActivity::class.java))
        }
    }
}
