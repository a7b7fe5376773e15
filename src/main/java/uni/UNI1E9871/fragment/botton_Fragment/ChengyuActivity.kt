/*
 * Builds a quiz home screen that shows two ads and reads two daily counters from a server. On
 * every onStart it reloads a banner ad and an interstitial ad, then posts the stored phone number
 * to "StartOreList". The adInt and MoscLock strings from that reply go into phCount and lqCount.
 * The button handlers read those two fields: phCount decides whether ChengyuDatiActivity may open,
 * and lqCount decides whether the claim dialog appears. Confirming the claim dialog posts to
 * "GetStartSJRedCode" and shows the result. Network callbacks parse JSON inside the callback and
 * pass every view change to the main looper, and onDestroy releases both ad helpers.
 */
package uni.UNI1E9871.fragment.botton_Fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.helper.AdHelperReward
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider

import org.json.JSONArray
import org.json.JSONObject

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.fragment.botton_Fragment.Home.ChengyuDatiActivity
import uni.UNI1E9871.fragment.botton_Fragment.Home.ChengyuRankActivity
import uni.UNI1E9871.fragment.botton_Fragment.Home.ChengyuRecodActivity
import uni.UNI1E9871.http.HttpMainData

class ChengyuActivity : AppCompatActivity() {


    /**
     * Starts as "0", so a tap on the answer button before the first reply arrives shows the
     * used-up dialog; afterwards it holds the adInt string, which must parse as an integer for the
     * click handler's toInt().
     */
    var phCount="0"
    /**
     * Holds the MoscLock string and is parsed with toFloat(), so "0.5" counts as positive, while
     * "0" or a negative value counts as nothing to claim.
     */
    var lqCount="0"

    /**
     * Stays null until the first onStart, then is replaced on every start after the previous
     * instance is destroyed.
     */
    private var adHelperInter: AdHelperInter? = null
    private var adHelperReward: AdHelperReward? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_cheng_yu)

        // Starts MainHomeActivity with extra id = 1 instead of calling finish(), so this screen
        // stays on the back stack beneath it.
        this.findViewById<Button>(R.id.button_fh).setOnClickListener(){

            val intent = Intent(this, MainHomeActivity::class.java)
            intent.putExtra("id",1 )
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }

        this.findViewById<Button>(R.id.button_ksdt).setOnClickListener(){

            // For example, phCount "3" opens the quiz screen, and "0" shows the dialog saying
            // today's attempts are used up.
            if(phCount.toInt()<=0){
                showNormalDialog()
            }else{
                val intent = Intent(this, ChengyuDatiActivity::class.java)
                startActivity(intent)
            }
            Log.i("widgetDemo", "button1 被用户点击了。")
        }

        this.findViewById<Button>(R.id.button_cy_yq).setOnClickListener(){

            // For example, lqCount "0.0" shows the "already claimed" dialog, and "2" shows the
            // claim dialog.
            if(lqCount.toFloat()<=0){
                showPHBDialog()
            }else{
                showLqDialog()
            }
            Log.i("widgetDemo", "button1 被用户点击了。")
        }

        this.findViewById<LinearLayout>(R.id.btn_paihang).setOnClickListener(){

            val intent = Intent(this, ChengyuRankActivity::class.java)
            startActivity(intent)
           
        }

        this.findViewById<LinearLayout>(R.id.btn_jilu).setOnClickListener(){
            ChengyuRecodActivity.action(this)


        }

    }

    /**
     * Runs on first display and again on each return from the quiz, rank or record screens, so the
     * ads and both counters are refreshed after every visit.
     */
    override fun onStart() {
        super.onStart()


        showBannerAd()

        adHelperInterShowAd()

        showHttpOreList()
    }

    /**
     * Both buttons only close the dialog, and nothing in the state changes.
     */
    private fun showNormalDialog() {
        val normalDialog = AlertDialog.Builder(
            this
        )
        normalDialog.setTitle("提示")
        normalDialog.setMessage("今日答题次数已用完，明日再来！")
        normalDialog.setPositiveButton(
            "确定"
        ) { dialog, which -> }
        normalDialog.setNegativeButton(
            "关闭"
        ) { dialog, which -> }
        val dialog = normalDialog.create()
        // 显示
        dialog.show()
        // 改变按钮文字颜色
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE)
    }

    private fun showPHBDialog() {
        val normalDialog = AlertDialog.Builder(
            this
        )
        normalDialog.setTitle("提示")
        normalDialog.setMessage("今日奖励已领取，明日再来！")
        normalDialog.setPositiveButton(
            "确定"
        ) { dialog, which -> }
        normalDialog.setNegativeButton(
            "关闭"
        ) { dialog, which -> }
        val dialog = normalDialog.create()
        // 显示
        dialog.show()
        // 改变按钮文字颜色
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE)
    }

    /**
     * Only the confirm button sends the claim request; closing leaves lqCount as it was, so the
     * same dialog appears on the next tap.
     */
    private fun showLqDialog() {
        val normalDialog = AlertDialog.Builder(
            this
        )
        normalDialog.setTitle("提示")
        normalDialog.setMessage("恭喜您获得排行榜奖励，请领取！")
        normalDialog.setPositiveButton(
            "确定"
        ) { dialog, which ->
            showHttpLQList()
        }
        normalDialog.setNegativeButton(
            "关闭"
        ) { dialog, which -> }
        val dialog = normalDialog.create()
        // 显示
        dialog.show()
        // 改变按钮文字颜色
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE)
    }





    override fun onPause() {
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }


    private fun showHttpOreList() {

        // The phone number comes from the private "userInfoData" preferences and is an empty
        // string when it was never saved.
        val sharedPreferences = getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val IphoneNum_Str = sharedPreferences.getString("IphoneNum", "")


        var httpUtil = HttpMainData()
        httpUtil.httpPostAsync("StartOreList","{\"Code\":\""+IphoneNum_Str+"\",}"){result->

            System.out.print(result)

            // Only the first object of the returned array is read, and its two fields are copied
            // as strings.
            var jObject=JSONArray(result).getJSONObject(0)
            // The fields and the label are updated together on the main thread, so a click handler
            // sees the old values until this posted block runs.
            Handler(Looper.getMainLooper()).post {
                // 在这里执行需要在主线程中运行的代码
                phCount=jObject.getString("adInt")
                lqCount=jObject.getString("MoscLock")
                val text_count = findViewById<TextView>(R.id.text_count)
                text_count.text = "今日剩余答题次数（" + phCount + "次）"

            }

        }

    }

    /**
     * Sends the claim request with the same stored phone number as showHttpOreList and shows the
     * server's answer in a dialog.
     */
    private fun showHttpLQList() {

        val sharedPreferences = getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val IphoneNum_Str = sharedPreferences.getString("IphoneNum", "")


        var httpUtil = HttpMainData()
        httpUtil.httpPostAsync("GetStartSJRedCode","{\"IphoneNum\":\""+IphoneNum_Str+"\",}"){result->

            System.out.print(result)

            var jobj= JSONObject(result)

            var OrderID =jobj.getString("OrderID")
            var msg =jobj.getString("msg")
            Handler(Looper.getMainLooper()).post {
                // No dialog on a screen the user has left
                if (isFinishing) return@post

                // OrderID is inserted as the amount: OrderID "5" with msg "1" gives the currency
                // wording, and any other msg gives the activity-points wording.
                var message ="恭喜您获得排行榜奖励"+OrderID+"元"
                if(msg=="1"){
                    message ="恭喜您获得排行榜奖励"+OrderID+"元"
                }else{
                    message ="恭喜您获得排行榜奖励"+OrderID+"活跃度"
                }
                // In this posted lambda, "this" is still the activity, so the dialog is attached
                // to this screen's window.
                val normalDialog = AlertDialog.Builder(
                    this
                )
                normalDialog.setTitle("提示")
                normalDialog.setMessage(message)
                normalDialog.setPositiveButton(
                    "确定"
                ) { dialog, which -> }
                normalDialog.setNegativeButton(
                    "关闭"
                ) { dialog, which -> }
                val dialog = normalDialog.create()
                // 显示
                dialog.show()
                // 改变按钮文字颜色
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE)
            }

        }

    }






    private fun adHelperInterShowAd() {

        // onStart runs again on each return: the last interstitial is released before a new one
        adHelperInter?.destroy()
        adHelperInter = AdHelperInter(
            this, "ad_inter", object : InterListener {
            override fun onAdLoaded(providerType: String) {

                // The ad is shown as soon as it loads, so an interstitial can appear on every
                // start of this screen.
                adHelperInter?.show()

            }

            override fun onAdStartRequest(providerType: String) {

            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {

            }

            override fun onAdFailedAll(failedMsg: String?) {

            }

            override fun onAdClicked(providerType: String) {

            }


            override fun onAdClose(providerType: String) {

            }

            override fun onAdExpose(providerType: String) {

            }

        })
        // Loading starts the request, and a successful load comes back through onAdLoaded above.
        adHelperInter?.load()

    }




    private fun showBannerAd() {

        // The container is emptied first so that repeated onStart calls do not stack several
        // banners in it.
        findViewById<FrameLayout>(R.id.adContainer).removeAllViews()

        // 配置 【穿山甲】 Banner 自动轮播间隔时间
        CsjProvider.Banner.setSlideIntervalTime(30000)

        // 配置 【穿山甲】 Banner 宽高，dp
        CsjProvider.Banner.setExpressViewAcceptedSize(
            px2dp(this,ScreenUtil.getDisplayMetricsWidth(this)),
            px2dp(this,ScreenUtil.getDisplayMetricsWidth(this)/8))

        val layout = findViewById<FrameLayout>(R.id.adContainer)
        // The listener callbacks are empty, so a banner that fails to load just leaves the
        // container blank.
        AdHelperBanner.show(this, "ad_banner", layout, object : BannerListener {
            override fun onAdFailedAll(failedMsg: String?) {

            }

            override fun onAdStartRequest(providerType: String) {

            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {

            }

            override fun onAdLoaded(providerType: String) {

            }

            override fun onAdClicked(providerType: String) {

            }


            override fun onAdClose(providerType: String) {

            }

            override fun onAdExpose(providerType: String) {

            }
        })

    }



    /**
     * Clears the banner container and destroys both ad helpers so no ad keeps a reference to the
     * finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val layout = findViewById<FrameLayout>(R.id.adContainer)
        layout?.removeAllViews()
        AdHelperBanner.destroy()
        adHelperInter?.destroy()
    }


}
