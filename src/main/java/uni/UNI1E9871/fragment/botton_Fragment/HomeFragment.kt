/*
 * Drives the home tab: buttons open a rewarded-video flow, ChengyuActivity, DyAdApi's ad list, the
 * invite screen and HomeGeActivity, while banner and interstitial ads load alongside. A reward
 * runs from a button click through the device checks, showNormalDialog and showAd, then returns to
 * onResume, which claims the reward when a video finished. Otherwise onResume refreshes the daily
 * stats through showHttpOreList, which fills allScreenInt, newStated and hydInt and then chains
 * initData for update and announcement prompts. Every network reply arrives off the main thread
 * and is posted back through a main-looper Handler, which checks view before touching any widget.
 */
package uni.UNI1E9871.fragment.botton_Fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.duoyou.task.openapi.DyAdApi
import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.helper.AdHelperReward
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.RewardListener
import com.ifmvo.togetherad.core.utils.loge
import com.ifmvo.togetherad.core.utils.logi
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.csj.provider.CsjProvider
import com.lahm.library.EasyProtectorLib

import org.json.JSONArray
import org.json.JSONObject

import uni.UNI1E9871.R
import uni.UNI1E9871.app.AdProviderType
import uni.UNI1E9871.fragment.botton_Fragment.Home.HomeGeActivity
import uni.UNI1E9871.fragment.botton_Fragment.Team.InviteActivity
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.http.utils.CustomDialog

class HomeFragment : Fragment() {

    private var mDialog: Dialog? = null
    /**
     * Replaced by each showAd call; the reward listener's onAdLoaded calls show() through this
     * field, so it always refers to the latest helper built.
     */
    private lateinit var adHelperReward: AdHelperReward
    /**
     * Created in onViewCreated and destroyed in onDestroy; nullable so onDestroy can run even if
     * no interstitial was built.
     */
    private var adHelperInter: AdHelperInter? = null
    /**
     * Set true by the reward listener when the video completes or the reward is verified; onResume
     * reads it to choose between claiming a reward and refreshing stats, and it is cleared only
     * after a reply with Code "1".
     */
    var isAdShow:Boolean = false
    var jsonData :String = ""
    /**
     * Remaining rewarded-video count for today, held as a numeric string and parsed with toInt()
     * wherever it is used; it starts at "0", so showNormalDialog reports none left until
     * showHttpOreList fills it.
     */
    var allScreenInt :String = "0"
    /**
     * Filled from the stats reply; initData shows the announcement only while it equals "0".
     */
    var newStated :String = ""
    /**
     * Activity value shown in textView_hyd; stored as a string and summed as a Float when a reward
     * adds to it.
     */
    var hydInt :String = ""

    /**
     * Builder that both custom dialog helpers go through; customDialog keeps whichever dialog they
     * showed last.
     */
    private var builderForCustom: CustomDialog.Builder?=null
    private var customDialog: CustomDialog? = null


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflates fragment_chat as this tab's layout; every button below is looked up in this
        // view.
        val v = inflater.inflate(R.layout.fragment_chat, container, false)

        //观看视频
        val mbtn = v.findViewById<Button>(R.id.button_shiping)
        // The checks run in order: root, Xposed, emulator and debug flags share one message, the
        // multi-open check has its own, and only when every check returns false does the confirm
        // dialog appear.
        mbtn.setOnClickListener(View.OnClickListener {
            //检查返回true则提示
            if(isRooted() || hasXposed() || isEmulator() || isDebuggable()){
                Toast.makeText(activity!!, "请勿使用模拟器等非法手段使用app!", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
            else if (isMultiOpened()) {
                Toast.makeText(activity!!, "请勿使用多开使用app!", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            } else {
                showNormalDialog()
            }
            Log.i("widgetDemo", "button1 被用户点击了。")
        })

        //成语
        val chengyu = v.findViewById<Button>(R.id.button_chengyu)
        // Same gate as the video button; ChengyuActivity opens only when every check returns
        // false.
        chengyu.setOnClickListener(View.OnClickListener {
            if(isRooted() || hasXposed() || isEmulator() || isDebuggable()){
                Toast.makeText(activity!!, "请勿使用模拟器等非法手段使用app!", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
            else if (isMultiOpened()) {
                Toast.makeText(activity!!, "请勿使用多开使用app!", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            } else {
                val intent = Intent(activity!!, ChengyuActivity::class.java)
                startActivity(intent)
                Log.i("widgetDemo", "button1 被用户点击了。")
            }
        })

        //试玩广告
        val shiwan = v.findViewById<Button>(R.id.button_shiwan)
        // Opens DyAdApi's ad list keyed by the stored phone number, or an empty string if none is
        // saved; unlike the two buttons above, no device checks run first.
        shiwan.setOnClickListener(View.OnClickListener {
            val sharedPreferences = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
            val login_iphoneNum = sharedPreferences.getString("IphoneNum","")
            DyAdApi.getDyAdApi().setTitle("快娱游戏") // 设置标题
            DyAdApi.getDyAdApi().setTitleBarColor(R.color.colorKY) // 设置标题栏颜色
            DyAdApi.getDyAdApi().jumpAdList(activity!!,login_iphoneNum,0) // 跳转到广告列表
            Log.i("widgetDemo", "button1 被用户点击了。")
        })

        //邀请用户
        val yaoqing = v.findViewById<Button>(R.id.button_yaoqing)
        // InviteActivity receives the extra "id" set to 1.
        yaoqing.setOnClickListener(View.OnClickListener {
            val intent = Intent(activity!!, InviteActivity::class.java)
            intent.putExtra("id",1)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        })

        //活跃值
        val hyd = v.findViewById<Button>(R.id.button_hyd)
        hyd.setOnClickListener(View.OnClickListener {
            val intent = Intent(activity!!, HomeGeActivity::class.java)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        })

        // Sends the stored profile fields to GetStartNewLists each time the view is built; its
        // reply handler posts an empty block, so nothing on screen depends on that reply.
        userListNews()

        //返回当前视图
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the interstitial once the view exists; the helper's listener shows it as soon as
        // it reports loaded.
        adHelperInterShowAd()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        // view can already be null here because onDestroyView runs before onDestroy, hence the
        // safe calls.
        val adContainer = view?.findViewById<FrameLayout>(R.id.adContainer)
        adContainer?.removeAllViews()

        // The banner is released through the static helper, the interstitial through its own
        // instance.
        AdHelperBanner.destroy()
        adHelperInter?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // The banner is rebuilt on every resume; showBannerAd clears adContainer first so banners
        // do not pile up.
        showBannerAd()
        System.out.println("activity onStart====================");
        var sharedPreferences = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        var login_iphoneNum = sharedPreferences.getString("IphoneNum","")

        // True means a rewarded video finished while the user was in the ad, so the reward is
        // claimed and the counter is updated locally instead of reloading stats from the server.
        if(isAdShow == true){

            //观看视频后更新奖励
            var httpGetData = HttpMainData()
            val url1 = "GetStartUpdateGlod"
            // Hand-built JSON body with the stored phone number placed between quotes.
            val params1 = "{\"IphoneNum\":\"" + login_iphoneNum + "\",}"
            httpGetData.httpPostAsync(url1, params1) { jsonData: String ->
                System.out.print(jsonData)
                // Parsed on the callback thread; Code, OrderID and msg must all be present or
                // getString throws before anything is posted.
                val jsonObj = JSONObject(jsonData)
                val Code = jsonObj.getString("Code")
                val OrderID = jsonObj.getString("OrderID")
                val msg = jsonObj.getString("msg")
                // Only Code "1" updates the screen and clears isAdShow; any other code leaves
                // isAdShow true, so the next onResume posts the claim again.
                if (Code.equals("1")) {
                    Handler(Looper.getMainLooper()).post{
                        // Nothing to show on once the user has left the tab
                        if (view == null) return@post
                        // The counter is decremented locally rather than refetched, e.g. "3"
                        // becomes "2", and the label is rewritten with the new count.
                        allScreenInt = (allScreenInt.toInt() - 1).toString()
                        requireView().findViewById<TextView>(R.id.textView_sp).setText("今日可看"+allScreenInt+"条视频随机奖励")

                        var showMsg:String
                        // msg "1" means OrderID is a cash amount; any other msg treats OrderID as
                        // activity value added to hydInt, e.g. "12.5" plus "3" gives 15.5, and
                        // because the sum is a Float a whole total shows with a trailing .0, such
                        // as "15.0".
                        if(msg.equals("1")){
                            showMsg = "恭喜获得现金红包:"+OrderID+"元"
                        }
                        else{
                            showMsg = "恭喜获得活跃度:"+OrderID
                            var hyd = hydInt.toFloat() + OrderID.toFloat()
                            hydInt = hyd.toString()
                            requireView().findViewById<TextView>(R.id.textView_hyd).setText(hydInt)
                        }

                        // 设置弹框
                        var dialog = AlertDialog.Builder(activity!!)
                                .setTitle("提示")
                                .setMessage(showMsg)
                                .setPositiveButton("确定"){ dialog ,which ->}
                                .setNegativeButton("关闭") { dialog, which ->

                                }
                                .create()
                        // getButton returns the buttons only after show() has built them, so the
                        // blue tint must come after this call.
                        dialog.show()
                        dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
                        dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.BLUE)
                    }
                    // Runs on the callback thread right after the UI work is posted, so a later
                    // onResume takes the refresh path.
                    isAdShow = false
                }
            }
        }
        else{
            // No pending reward, so the daily stats and labels are reloaded from the server.
            showHttpOreList()
        }
    }

    /**
     * Reads four profile values from userInfoData, missing ones as empty strings, and posts them
     * to GetStartNewLists.
     */
    private fun userListNews() {
        var sharedPreferences = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        var login_iphoneNum = sharedPreferences.getString("IphoneNum","")
        var login_userName = sharedPreferences.getString("UserName","")
        var login_codeOne = sharedPreferences.getString("CodeOne","")
        var login_codePardent = sharedPreferences.getString("CodePardent","")

        var httpGetData = HttpMainData()
        val url1 = "GetStartNewLists"
        // JSONObject.quote wraps each value in quotes and escapes it, so values holding quotes or
        // backslashes still produce a valid string field.
        val params1 = "{\"IphoneNum\":" + JSONObject.quote(login_iphoneNum) + ",\"UserName\":" + JSONObject.quote(login_userName) + ",\"CodeOne\":" + JSONObject.quote(login_codeOne) + ",\"CodePardent\":" + JSONObject.quote(login_codePardent) + ",}"
        httpGetData.httpPostAsync(url1, params1) { jsonData: String ->
            Handler(Looper.getMainLooper()).post{

            }
        }
    }

    /**
     * Asks GetNewUpdate for version and announcement settings and picks a prompt by android_type:
     * "1" offers an update when the installed code is lower, "2" shows an announcement while
     * newStated is "0". showHttpOreList calls it after storing the stats, so newStated is already
     * filled.
     */
    fun initData() {

        // Installed version code; getAppVersionCode returns 0 if the package lookup fails, and
        // then any published version compares as newer.
        var versionCode = getAppVersionCode(activity!!)
        var httpGetData = HttpMainData()
        httpGetData.httpPostAsync("GetNewUpdate", ""){ jsonData: String ->
            System.out.print(jsonData)
            // All four fields are read before posting; a missing one throws on the callback thread
            // and no prompt appears.
            var jsonObject = JSONObject(jsonData)
            var android_type = jsonObject.getString("android_type")
            var android_version_note = jsonObject.getString("android_version_note")
            var android_version = jsonObject.getString("android_version")
            var android_download_url = jsonObject.getString("android_download_url")

            Handler(Looper.getMainLooper()).post{
                // Nothing to show on once the user has left the tab
                if (view == null) return@post
                // android_version is parsed as a Float and compared with the Long code, e.g.
                // installed 12 and published "13" gives 12 < 13.0, so the update prompt shows.
                var version = android_version.toFloat()

                if (android_type.equals("1") && versionCode < version){
                    var showMsg = "新版本"+android_version+"更新:"+android_version_note

                    // 设置弹框
                    var dialog = AlertDialog.Builder(activity!!)
                            .setTitle("提示")
                            .setMessage(showMsg)
                            .setPositiveButton("确定"){ dialog ,which ->
                                val intent = Intent()
                                // The download URL opens with ACTION_VIEW through a chooser, and
                                // only when some activity can handle it; otherwise the tap just
                                // closes the dialog.
                                intent.action = Intent.ACTION_VIEW
                                intent.data = Uri.parse(android_download_url)
                                if (intent.resolveActivity(context!!.packageManager) != null) {//可以接收
                                    context!!.startActivity(Intent.createChooser(intent, "请选择浏览器"))
                                }

                            }
                            .setNegativeButton("关闭") { dialog, which ->

                            }
                            .create()
                    dialog.show()
                    dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
                    dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.BLUE)
                }

                // Both buttons call initMessageData, so the announcement is followed by a
                // GetStartNewMessage post however it is dismissed.
                if (android_type.equals("2") && newStated.equals("0")){
                    // 设置弹框
                    var dialog = AlertDialog.Builder(activity!!)
                            .setTitle("公告")
                            .setMessage(android_version_note)
                            .setPositiveButton("确定"){ dialog ,which -> initMessageData() }
                            .setNegativeButton("关闭") { dialog, which ->
                                initMessageData()
                            }
                            .create()
                    dialog.show()
                    dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
                    dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.BLUE)
                }
            }
        }
    }


    /**
     * Posts the stored phone number to GetStartNewMessage; the reply handler posts an empty block,
     * so the screen is unchanged.
     */
    fun initMessageData() {

        var sharedPreferences = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        var login_iphoneNum = sharedPreferences.getString("IphoneNum","")

        var httpGetData = HttpMainData()
        val url = "GetStartNewMessage"
        val params = "{\"IphoneNum\":\"" + login_iphoneNum + "\",}"
        httpGetData.httpPostAsync(url, params) { jsonData: String ->
            Handler(Looper.getMainLooper()).post{

            }
        }
    }

    /**
     * Thin wrappers over EasyProtectorLib used by the button gates; the emulator and debug checks
     * need the host activity, so they must run while the fragment is attached.
     */
    fun isRooted():Boolean{
        return EasyProtectorLib.checkIsRoot()
    }
    fun hasXposed():Boolean{
        return EasyProtectorLib.checkIsXposedExist()
    }
    fun isEmulator():Boolean{
        return EasyProtectorLib.checkIsRunningInEmulator(activity!!, null)
    }
    fun isMultiOpened():Boolean{
        return EasyProtectorLib.checkIsRunningInVirtualApk("", null)
    }
    fun isDebuggable():Boolean{
        return EasyProtectorLib.checkIsDebug(activity!!)
    }

    /**
     * Reads this package's version code, using the long form from API 28 on and the int field
     * below it; a NameNotFoundException leaves the result at 0.
     */
    fun getAppVersionCode(context: Context): Long {
        var appVersionCode: Long = 0
        try {
            val packageInfo: PackageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                appVersionCode = packageInfo.getLongVersionCode()
            else
                appVersionCode = packageInfo.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {

        }
        return appVersionCode
    }


    /**
     * Reads this package's version name; if the lookup throws, the initial value is returned.
     */
    fun getAppVersionName(context: Context): String {
        var appVersionName: String = ""
        try {
            val packageInfo: PackageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
            appVersionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {

        }
        return appVersionName
    }

    /**
     * Fetches the daily stats for the stored phone number, which is sent under the Code key, and
     * reads the first object of the returned array.
     */
    private fun showHttpOreList(){
        var sharedPreferences = activity!!.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        var login_phoneNumber = sharedPreferences.getString("IphoneNum","")

        var httpGetData = HttpMainData()
        val url1 = "StartOreList"
        val params1 = "{\"Code\":\"" + login_phoneNumber + "\",}"
        httpGetData.httpPostAsync(url1, params1) { jsonData: String ->
            System.out.print(jsonData)
            var jsonArray = JSONArray(jsonData)
            // getJSONObject(0) throws on an empty array, so the reply must hold at least one
            // object for the labels to update.
            var jsonObject = jsonArray.getJSONObject(0)

            //数据处理
            Handler(Looper.getMainLooper()).post{
                // Nothing to show on once the user has left the tab
                if (view == null) return@post
                // All three fields are stored before initData runs, since its announcement check
                // reads newStated.
                allScreenInt = jsonObject.getString("allScreenInt")
                newStated = jsonObject.getString("newStated")
                requireView().findViewById<TextView>(R.id.textView_sp).setText("今日可看"+allScreenInt+"条视频随机奖励")

                hydInt = jsonObject.getString("ComputationalLock")
                requireView().findViewById<TextView>(R.id.textView_hyd).setText(hydInt)

                // Chained here so every stats refresh also checks for updates and announcements.
                initData()
            }

        }
    }

    /**
     * Builds a one-button dialog from builderForCustom, stores it in customDialog and shows it.
     */
    private fun showSingleButtonDialog(title: String, alertText: String, btnText: String, onClickListener: View.OnClickListener) {
        customDialog = builderForCustom!!.setTitle(title).setMessage(alertText)
                .setSingleButton(btnText, onClickListener).createSingleButtonDialog()
        customDialog!!.show()
    }

    /**
     * Builds a confirm-and-cancel dialog from builderForCustom with a listener for each button,
     * stores it in customDialog and shows it.
     */
    private fun showTwoButtonDialog(title: String, alertText: String, confirmText: String
                                    , cancelText: String,
                                    conFirmListener: View.OnClickListener, cancelListener: View.OnClickListener) {
        customDialog = builderForCustom!!.setTitle(title).setMessage(alertText).setPositiveButton(
                confirmText,
                conFirmListener
        ).setNegativeButton(cancelText, cancelListener).createTwoButtonDialog()
        customDialog!!.show()
    }


    /**
     * The message depends on allScreenInt, e.g. "0" gives the come-back-tomorrow text and "2" the
     * watch-for-reward text; the dialog appears in both cases.
     */
    private fun showNormalDialog() {
        var showMsg :String
        if (allScreenInt.toInt() <= 0){
            showMsg = "今日视频已观看完毕，请明日再来！"
        }
        else{
            showMsg = "观看视频领取奖励!"
        }

        val normalDialog: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        normalDialog.setTitle("提示")
        normalDialog.setMessage(showMsg)
        normalDialog.setPositiveButton("确定",
                DialogInterface.OnClickListener { dialog, which ->
                    // 还有可看次数时播放激励广告
                    if (allScreenInt.toInt() > 0){
                        showAd()
                    }
                })

        normalDialog.setNegativeButton("关闭",
                DialogInterface.OnClickListener { dialog, which ->

                })

        // 显示
        val alertDialog = normalDialog.create()
        alertDialog?.show()
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.BLUE)
    }

    /**
     * 激励广告
     */
    private fun showAd() {

        // Each map gives a single provider weight 1, so the helper has exactly one provider to
        // load from.
        val gdtOnly = linkedMapOf(
                AdProviderType.GDT.type to 1
        )
        val csjOnly = linkedMapOf(
                AdProviderType.CSJ.type to 1
        )

        var providerRatio: LinkedHashMap<String, Int>
        // The provider alternates with the remaining count: even, e.g. 4, picks csjOnly and odd,
        // e.g. 3, picks gdtOnly; since each claim decrements the count, successive videos switch
        // provider.
        if (allScreenInt.toInt() % 2 == 0){
            providerRatio = csjOnly
        }
        else{
            providerRatio = gdtOnly
        }

        // A new helper is built on every tap with the "ad_reward" slot and loaded at once;
        // onAdLoaded then shows it, so the video plays as soon as it loads.
        adHelperReward = AdHelperReward(activity!!, "ad_reward", providerRatio, object : RewardListener {
            override fun onAdStartRequest(providerType: String) {
                logi("onAdStartRequest: $providerType", tag)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                loge("onAdFailed: $providerType: $failedMsg", tag)
            }

            // When every provider fails only a log line is written, and isAdShow keeps its value.
            override fun onAdFailedAll(failedMsg: String?) {
                loge("onAdFailedAll", tag)
            }

            override fun onAdClicked(providerType: String) {
                logi("onAdClicked: $providerType", tag)
            }

            override fun onAdShow(providerType: String) {
                logi("onAdShow: $providerType", tag)
            }

            override fun onAdLoaded(providerType: String) {
                adHelperReward.show()
                logi("onAdLoaded: $providerType", tag)
            }

            override fun onAdExpose(providerType: String) {
                logi("onAdExpose: $providerType", tag)
            }

            override fun onAdVideoComplete(providerType: String) {
                // Both video completion and reward verification set the flag, so either callback
                // alone makes the next onResume claim the reward.
                isAdShow = true
                logi("onAdVideoComplete: $providerType", tag)
            }

            override fun onAdVideoCached(providerType: String) {
                logi("onAdVideoCached: $providerType", tag)
            }

            override fun onAdRewardVerify(providerType: String) {
                isAdShow = true
                logi("onAdRewardVerify，$providerType", tag)
            }

            override fun onAdClose(providerType: String) {
                logi("onAdClose: $providerType", tag)
            }
        }).apply {
            load()
        }
    }

    private fun adHelperInterShowAd() {
        // Interstitial for the "ad_inter" slot; it shows itself from onAdLoaded and ignores every
        // other event.
        adHelperInter = AdHelperInter(activity!!, "ad_inter", object : InterListener {
            override fun onAdStartRequest(providerType: String) {}

            override fun onAdFailed(providerType: String, failedMsg: String?) {}

            override fun onAdFailedAll(failedMsg: String?) {}

            override fun onAdClicked(providerType: String) {}

            override fun onAdLoaded(providerType: String) {
                adHelperInter?.show()
            }

            override fun onAdExpose(providerType: String) {}

            override fun onAdClose(providerType: String) {}
        }).apply {
            load()
        }
    }

    private fun showBannerAd() {
        // The container is cleared first so a repeated resume does not leave two banners in it.
        val adContainer = requireView().findViewById<FrameLayout>(R.id.adContainer)
        adContainer.removeAllViews()

        // Sets the slide interval to 30 * 1000 and sizes the express view to the screen width by
        // one eighth of it, converted to dp; e.g. a 1080 px wide screen gives 1080 by 135 px
        // before px2dp.
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000)
        CsjProvider.Banner.setExpressViewAcceptedSize(
                px2dp(activity!!, ScreenUtil.getDisplayMetricsWidth(activity!!))
                ,
                px2dp(activity!!, ScreenUtil.getDisplayMetricsWidth(activity!!) / 8)
        )


        // adContainer is handed to the helper to hold the banner; every listener callback is left
        // empty.
        AdHelperBanner.show(activity!!, "ad_banner", adContainer, object : BannerListener {
            override fun onAdStartRequest(providerType: String) {}
            override fun onAdFailed(providerType: String, failedMsg: String?) {}
            override fun onAdFailedAll(failedMsg: String?) {}
            override fun onAdClicked(providerType: String) {}
            override fun onAdLoaded(providerType: String) {}
            override fun onAdExpose(providerType: String) {}
            override fun onAdClose(providerType: String) {}
        })
    }


}
