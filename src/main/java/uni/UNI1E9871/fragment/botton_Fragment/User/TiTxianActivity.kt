/*
 * Lets the user pick one of six fixed withdrawal amounts, submit a withdrawal request and see the
 * current balance, while also showing interstitial, banner and native-express ads. The amount
 * buttons share btn_count as the selected slot, and showHttpZfb turns that slot into an amount.
 * The balance request fills balance and Stated, and a withdrawal is refused locally while Stated
 * is "1". onCreate wires the buttons, loads the balance and starts the interstitial, and onStart
 * repeats the banner, native ad and account-binding check on every return to the screen. Server
 * replies are posted to the main looper before any view or dialog work, and onDestroy releases all
 * three ad helpers.
 */
package uni.UNI1E9871.fragment.botton_Fragment.User

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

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

import org.json.JSONArray
import org.json.JSONObject

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.template.NativeExpress2TemplateSimple

class TiTxianActivity : AppCompatActivity() {

    /**
     * Built on first use in requestAdExpre2, so the activity context is already attached;
     * destroyAllExpress2Ad in onDestroy releases whatever it loaded.
     */
    private val adHelperNativeExpress2 by lazy {
        AdHelperNativeExpress2(
            this,
            "ad_native_express2_simple",
            1
        )
    }

    /**
     * Holds the first ad from the most recent native-express load, and showAdNativeExpress renders
     * it.
     */
    private var mAdObject: Any? = null

    /**
     * Selected amount slot from 1 to 6: showHttpZfb maps it to an amount, and showbtncount reads
     * it to un-highlight the previous choice, so each handler must call showbtncount before
     * assigning the new value.
     */
    var btn_count = 1
    /**
     * Set only by showHttpOreList; Stated stays empty until that reply arrives, so a tap before
     * then skips the local once-a-day check and goes straight to the server.
     */
    var balance = ""
    var Stated = ""


    companion object {
        /**
         * Starts this screen from any context; no extras are passed.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context, TiTxianActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tixian)

        // Returns to the home screen with extra id 4.
        val button1 = this.findViewById<LinearLayout>(R.id.btn_dbshouye)
        button1.setOnClickListener { v: View? ->
            val intent = Intent(this, MainHomeActivity::class.java)
            intent.putExtra("id", 4)
            startActivity(intent)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }


        val btn_tx_jl =
            this.findViewById<LinearLayout>(R.id.btn_tixianjilu)
        btn_tx_jl.setOnClickListener {

            val intent = Intent(this, UserRecodActivity::class.java)
            startActivity(intent)
        }


        val btn_fir = this.findViewById<Button>(R.id.btn_fir)
        // Highlights btn_fir, then showbtncount resets the button named by the old btn_count.
        // Example: slot 3 selected, tap btn_fir, btn_three turns white and btn_count becomes 1.
        btn_fir.setOnClickListener {
            findViewById<Button>(R.id.btn_fir).setBackgroundColor(Color.parseColor("#1E90FF"))
            findViewById<Button>(R.id.btn_fir).setTextColor(Color.parseColor("#ffffff"))
            showbtncount()
            btn_count = 1


        }
        val btn_sec = this.findViewById<Button>(R.id.btn_sec)
        // showbtncount has no case for slot 1, so this handler and the handlers below whiten
        // btn_fir explicitly when another amount is chosen.
        btn_sec.setOnClickListener {
            showbtncount()
            findViewById<Button>(R.id.btn_sec).setBackgroundColor(Color.parseColor("#1E90FF"))
            findViewById<Button>(R.id.btn_sec).setTextColor(Color.parseColor("#ffffff"))

            findViewById<Button>(R.id.btn_fir).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_fir).setTextColor(Color.parseColor("#333333"))
            btn_count = 2

        }
        val btn_three = this.findViewById<Button>(R.id.btn_three)
        btn_three.setOnClickListener {
            showbtncount()
            findViewById<Button>(R.id.btn_three).setBackgroundColor(Color.parseColor("#1E90FF"))
            findViewById<Button>(R.id.btn_three).setTextColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_fir).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_fir).setTextColor(Color.parseColor("#333333"))
            btn_count = 3


        }
        val btn_four = this.findViewById<Button>(R.id.btn_four)
        // Same pattern as btn_sec: reset the previous choice, highlight this button, clear
        // btn_fir, then record slot 4.
        btn_four.setOnClickListener {
            showbtncount()
            findViewById<Button>(R.id.btn_four).setBackgroundColor(Color.parseColor("#1E90FF"))
            findViewById<Button>(R.id.btn_four).setTextColor(Color.parseColor("#ffffff"))

            findViewById<Button>(R.id.btn_fir).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_fir).setTextColor(Color.parseColor("#333333"))
            btn_count = 4

        }

        val btn_fiv = this.findViewById<Button>(R.id.btn_fiv)
        btn_fiv.setOnClickListener {
            showbtncount()
            findViewById<Button>(R.id.btn_fiv).setBackgroundColor(Color.parseColor("#1E90FF"))
            findViewById<Button>(R.id.btn_fiv).setTextColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_fir).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_fir).setTextColor(Color.parseColor("#333333"))
            btn_count = 5
        }

        val btn_six = this.findViewById<Button>(R.id.btn_six)
        btn_six.setOnClickListener {
            showbtncount()
            findViewById<Button>(R.id.btn_six).setBackgroundColor(Color.parseColor("#1E90FF"))
            findViewById<Button>(R.id.btn_six).setTextColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_fir).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_fir).setTextColor(Color.parseColor("#333333"))
            btn_count = 6
        }

        val btn_ti_xian = this.findViewById<Button>(R.id.btn_ti_xian)
        // Submits a withdrawal for the currently selected slot.
        btn_ti_xian.setOnClickListener {

            showHttpZfb()
        }


        // The balance loads here once, and again only after a successful withdrawal.
        showHttpOreList()

        // One interstitial is created and loaded per activity instance.
        adHelperInterShowAd()

    }

    /**
     * Runs each time the screen becomes visible again, for example after returning from
     * ZfbActivity, so the ads and the binding check are refreshed each time.
     */
    override fun onStart() {
        super.onStart()
        System.out.println("activity onStart====================")
        showBannerAd()
        requestAdExpre2()
        showHttpRealQuery()

    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<FrameLayout>(R.id.adContainer_banner)?.removeAllViews()
        AdHelperBanner.destroy()
        adHelperNativeExpress2.destroyAllExpress2Ad()
        // Safe-call because adHelperInter is only assigned in onCreate.
        adHelperInter?.destroy()
    }

    /**
     * Only resets the button for slots 2–6; when btn_count is 1 nothing changes.
     */
    private fun showbtncount() {
        if (btn_count == 2) {
            findViewById<Button>(R.id.btn_sec).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_sec).setTextColor(Color.parseColor("#333333"))
        }
        if (btn_count == 3) {
            findViewById<Button>(R.id.btn_three).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_three).setTextColor(Color.parseColor("#333333"))
        }
        if (btn_count == 4) {
            findViewById<Button>(R.id.btn_four).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_four).setTextColor(Color.parseColor("#333333"))
        }
        if (btn_count == 5) {
            findViewById<Button>(R.id.btn_fiv).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_fiv).setTextColor(Color.parseColor("#333333"))
        }
        if (btn_count == 6) {
            findViewById<Button>(R.id.btn_six).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<Button>(R.id.btn_six).setTextColor(Color.parseColor("#333333"))
        }
    }

    /**
     * Asks the server about the account-binding state for the phone number stored under
     * "IphoneNum" in userInfoData, or an empty string if none is stored. A Code of "0" prompts the
     * user to bind an account.
     */
    private fun showHttpRealQuery() {
        val sharedPreferences = getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val IphoneNum = sharedPreferences.getString("IphoneNum", "")

        HttpMainData().httpPostAsync(
            "GetStartRealQuery",
            "{\"Code\":\"" + IphoneNum + "\",}",
            { result ->

                print(result)
                // A reply that is not a JSON object with a Code field makes JSONObject or
                // getString throw here, before anything is posted.
                var jsonObj = JSONObject(result)
                var ZCode = jsonObj.getString("Code")


                Handler(Looper.getMainLooper()).post(Runnable {
                    //UI线程更新

                    // No dialog on a screen the user has left
                    if (ZCode == "0" && !isFinishing) {
                        showNormalDialog()
                    }

                })

            })
    }


    /**
     * Fetches the balance list; the reply must be a JSON array whose first element has
     * Computational and Stated, and an empty array makes getJSONObject(0) throw.
     */
    fun showHttpOreList() {
        val sharedPreferences = getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        val IphoneNum = sharedPreferences.getString("IphoneNum", "")

        HttpMainData().httpPostAsync(
            "StartOreList",
            "{\"Code\":\"" + IphoneNum + "\",}",
            { result ->
                print(result)
                val json = JSONArray(result)
                val jsonObj = json.getJSONObject(0)


                Handler(Looper.getMainLooper()).post(Runnable {
                    //UI线程更新
                    findViewById<TextView>(R.id.text_ye_tx).setText(jsonObj.getString("Computational") + "元")
                    balance = jsonObj.getString("Computational")
                    Stated = jsonObj.getString("Stated")


                })


            })
    }

    /**
     * Maps the slot to the amount string sent to the server. Example: btn_count 3 gives "20" and
     * btn_count 1 gives "0.3"; the handlers only ever assign 1 to 6, so amount is never left
     * empty.
     */
    private fun showHttpZfb() {
        var amount = ""
        if (btn_count == 1) {
            amount = "0.3"
        }
        if (btn_count == 2) {
            amount = "5"
        }
        if (btn_count == 3) {
            amount = "20"
        }
        if (btn_count == 4) {
            amount = "50"
        }
        if (btn_count == 5) {
            amount = "100"
        }
        if (btn_count == 6) {
            amount = "500"
        }

        // Checked locally so that no request is sent once the daily withdrawal is used; the server
        // reports the same case with Code "-5".
        if (Stated == "1") {
            val toast =
                Toast.makeText(this@TiTxianActivity, "每日只能提现一次！", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else {
            val sharedPreferences = getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
            val IphoneNum = sharedPreferences.getString("IphoneNum", "")

            // Sends the phone number as IphoneNum and the chosen amount as DecomposeNum, both as
            // JSON strings.
            HttpMainData().httpPostAsync(
                "GetStartAlipayFundTrans",
                "{\"IphoneNum\":\"" + IphoneNum + "\",\"DecomposeNum\":\"" + amount + "\",}",
                { result ->

                    print(result)
                    var jsonObj = JSONObject(result)
                    var ZCode = jsonObj.getString("Code")
                    // Each known Code shows its own message, and any code not listed here leaves
                    // the screen unchanged.
                    Handler(Looper.getMainLooper()).post(Runnable {
                        //UI线程更新
                        if (ZCode == "1") {
                            val toast =
                                Toast.makeText(
                                    this@TiTxianActivity,
                                    "提现" + amount + "元成功，请查看支付宝余额！",
                                    Toast.LENGTH_SHORT
                                )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                            // Reloads the balance and Stated, so a second tap the same day is
                            // refused locally.
                            showHttpOreList()
                        } else if (ZCode == "-1") {
                            val toast =
                                Toast.makeText(
                                    this@TiTxianActivity,
                                    "提现失败！请检查支付宝，或找客服解决！",
                                    Toast.LENGTH_SHORT
                                )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()


                        } else if (ZCode == "-2") {
                            // Code "-2" reuses the binding prompt, with the same isFinishing guard
                            // as the binding check.
                            if (!isFinishing) showNormalDialog()

                        } else if (ZCode == "-3") {
                            val toast =
                                Toast.makeText(this@TiTxianActivity, "提现失败，余额不足！", Toast.LENGTH_SHORT)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        } else if (ZCode == "-5") {
                            val toast =
                                Toast.makeText(this@TiTxianActivity, "每日只能提现一次！", Toast.LENGTH_SHORT)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()


                        } else if (ZCode == "-6") {
                            val toast =
                                Toast.makeText(this@TiTxianActivity, "支付系统升级中！", Toast.LENGTH_SHORT)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()


                        } else if (ZCode == "-7") {
                            // Code "-7" means the monthly allowance for the 0.3 amount is used up,
                            // so it only follows a slot-1 request.
                            val toast =
                                Toast.makeText(
                                    this@TiTxianActivity,
                                    "当月0.3元提现次数已用完！",
                                    Toast.LENGTH_SHORT
                                )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()


                        }


                    })

                })


        }

    }


    /**
     * Requests native-express ads and renders the first one returned; failures are ignored and the
     * bottom container stays empty.
     */
    private fun requestAdExpre2() {
            adHelperNativeExpress2.getExpress2List( object : NativeExpress2Listener {

            override fun onAdLoaded(providerType: String, adList: List<Any>) {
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
        // Draws mAdObject into adContainer_bootom through NativeExpress2TemplateSimple; all view
        // callbacks are left empty.
        AdHelperNativeExpress2.show(
            this, mAdObject, findViewById<FrameLayout>(R.id.adContainer_bootom),

            //传入模板布局对应的子类实例
            NativeExpress2TemplateSimple(), object : NativeExpress2ViewListener {
                //广告渲染成功
                override fun onAdRenderSuccess(providerType: String) {
                }

                //广告渲染失败
                override fun onAdRenderFailed(providerType: String) {

                }

                //广告展示
                override fun onAdExposed(providerType: String) {

                }

                //广告点击
                override fun onAdClicked(providerType: String) {

                }

                //点击了广告关闭按钮或者不喜欢
                override fun onAdClose(providerType: String) {

                }

            })
    }


    /**
     * Assigned in adHelperInterShowAd; it stays null until onCreate runs and is read again in
     * onDestroy.
     */
    private var adHelperInter: AdHelperInter? = null
    private fun adHelperInterShowAd() {
        adHelperInter = AdHelperInter(this, "ad_inter", object : InterListener {
            override fun onAdStartRequest(providerType: String) {
            }

            // The interstitial is shown as soon as it loads, so it appears right after the screen
            // opens.
            override fun onAdLoaded(providerType: String) {
                //广告加载成功后才可以显示广告，否则没有广告对象，无法进行下面的show方法操作
                adHelperInter?.show()
            }

            override fun onAdFailed(providerType: String, failedMsg: String) {
            }

            override fun onAdFailedAll(failedMsg: String) {
            }

            override fun onAdExpose(providerType: String) {
                //广告曝光回调
            }

            override fun onAdClose(providerType: String) {
                //插屏广告关闭后回调，也就是弹窗广告消失的时候回调
            }

            override fun onAdClicked(providerType: String) {
                //点击广告相关
            }
        })

        //必须调用这个load
        adHelperInter?.load()

    }


    /**
     * The container is cleared first because onStart calls this on every return, and views would
     * otherwise stack. Size example: a 1080 px wide screen asks for 1080 px by 135 px, converted
     * to dp.
     */
    private fun showBannerAd() {
        findViewById<FrameLayout>(R.id.adContainer_banner).removeAllViews()
        //全局控制 Banner 轮播展示间隔时间
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000)
        //Banner 期望的宽高：屏幕宽度，高度为宽度的 1/8
        CsjProvider.Banner.setExpressViewAcceptedSize(
            this.px2dp(ScreenUtil.getDisplayMetricsWidth(this)),
            this.px2dp(ScreenUtil.getDisplayMetricsWidth(this) / 8)
        )
        // Loads and shows the "ad_banner" banner into the same container; all listener callbacks
        // are empty.
        AdHelperBanner.show(
            this,
            "ad_banner",
            findViewById<FrameLayout>(R.id.adContainer_banner),
            object : BannerListener {
                override fun onAdStartRequest(providerType: String) {
                }

                override fun onAdLoaded(providerType: String) {
                }

                override fun onAdFailed(providerType: String, failedMsg: String) {
                }

                override fun onAdFailedAll(failedMsg: String) {
                }

                override fun onAdExpose(providerType: String) {
                }

                override fun onAdClose(providerType: String) {
                }

                override fun onAdClicked(providerType: String) {
                }
            })
    }


    /**
     * Builds a once-a-day notice whose confirm button opens ZfbActivity; the button colors are set
     * after show(), because the buttons are only reachable once the dialog is shown.
     */
    private fun showTTDialog() {
        // 创建对话框构建器
        val builder = AlertDialog.Builder(this)

        // 设置参数
        builder.setTitle("提示").setMessage("每日只能提现一次，有问题咨询客服！")
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->

                val intent = Intent(this@TiTxianActivity, ZfbActivity::class.java)
                startActivity(intent)

            }).setNegativeButton("关闭", DialogInterface.OnClickListener { dialog, which -> })

        // 创建对话框
        val dialog = builder.create()

        // 显示对话框
        dialog.show()

        // 设置按钮颜色
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE)
    }


    /**
     * Shared by the binding check and by Code "-2": confirming opens ZfbActivity to bind an
     * account, and closing only dismisses the dialog.
     */
    fun showNormalDialog() {
        //构建对话框
        val builder = AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("请绑定支付宝账号提现！")
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->

                val intent = Intent(this@TiTxianActivity, ZfbActivity::class.java)
                startActivity(intent)

            })
            .setNegativeButton("关闭", DialogInterface.OnClickListener { dialog, which -> })

        // create() and then show() must come before getButton, or the colour calls below would
        // have no buttons to style.
        val dialog = builder.create()
        dialog.show()
        // 设置按钮颜色
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE)
    }


}
