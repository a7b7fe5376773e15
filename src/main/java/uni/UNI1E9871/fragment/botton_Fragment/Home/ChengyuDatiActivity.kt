/*
 * Runs a level game in which each level shows an image and twelve candidate characters read from
 * the JSON array in dataList, and the player fills four answer slots by tapping candidates.
 * Filling the fourth slot calls showDaan, which compares the joined slot texts with daanStr. It
 * then restarts the level, advances num, or, at num 4, 8 and 11, asks the player to watch a
 * full-screen video first. The video outcome passes through the isAdShow and isBtnType fields,
 * which the ad callbacks and onResume read to decide whether to advance, post a request, call
 * showPaihang or report a failure. Banner and interstitial ads run alongside, and server requests
 * go through HttpMainData with callback objects that receive this activity.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperFullVideo
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.helper.AdHelperReward
import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

import uni.UNI1E9871.R
import uni.UNI1E9871.fragment.botton_Fragment.ChengyuActivity
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.http.utils.CustomDialog

/**
 * The full-screen video plays on its own screen, so this activity is paused while it runs, and
 * onResume is where the video's outcome is read.
 */
class ChengyuDatiActivity : AppCompatActivity() {
    companion object {
        /**
         * Starts the activity with a plain intent that carries no extras; the level index is not
         * passed in, because onCreate resets num to 0.
         */
        fun action(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    ChengyuDatiActivity::class.java
                )
            )
        }
    }

    private val tag = "ChengyuDatiActivity"

    /**
     * Built once in onCreate and reused for every dialog. Both show methods dereference it with
     * !!, so neither may run before onCreate.
     */
    private var builderForCustom: CustomDialog.Builder? = null //自定义样式
    /**
     * Each show method overwrites this, so a click listener that calls mDialog!!.dismiss() closes
     * whichever dialog was shown last.
     */
    var mDialog: CustomDialog? = null

    /**
     * Each of the four fields holds the candidate index (1 to 12) that filled the first, second,
     * third or fourth answer slot, and 0 means the slot has not been filled yet. showBtn takes
     * these values to make the source candidate visible again.
     */
    var btnNum = 0
    var btnNum_sec = 0
    var btnNum_three = 0
    var btnNum_four = 0

    /**
     * Video state. 0 is idle, 1 means the user confirmed a video dialog, and 2 means
     * onAdVideoComplete fired. onResume (or onAdFailedAll) reads it and then resets it to 0, so
     * each outcome is handled only once.
     */
    var isAdShow = 0
    /**
     * Selects what onResume does after a completed video. 1 and 2 post a request if adInt or
     * drawInt is above 0, 3 advances to the next level, and 5 calls showPaihang. showDaan sets 3
     * and 5 just before offering the video.
     */
    var isBtnType = 0
    /**
     * JSON array text holding the levels. showStarName parses it again on every call and throws a
     * JSONException while it is still empty or not an array.
     */
    var dataList = ""
    /**
     * Expected answer for the current level, which showDaan compares with the four slot texts
     * joined in order.
     */
    var daanStr = ""
    /**
     * A zero-based index into dataList. The header shows num + 1, so num 0 is displayed as level
     * 1.
     */
    var num =0 //关卡数字
    /**
     * Must be above 0 for a completed video with isBtnType 2 to post its request; otherwise a
     * used-up dialog is shown. onResume does not change it.
     */
    var drawInt=0
    /**
     * Plays the same role for isBtnType 1 that drawInt plays for type 2, and onResume does not
     * decrement it either.
     */
    var adInt=0//提示次数
    var adFullStated=0

    /**
     * Declared lateinit and assigned in showFullVideoAd before load(), so the onAdLoaded callback
     * can call show() on it. Reading it before the first showFullVideoAd call throws.
     */
    private lateinit var adHelperFullVideo: AdHelperFullVideo
    private var adHelperReward: AdHelperReward? = null
    private var adHelperInter: AdHelperInter? = null
    /**
     * The layout must be set before any findViewById call, and builderForCustom must exist before
     * any dialog can be shown. Both happen first here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cydt)
        builderForCustom = CustomDialog.Builder(this)
        // Each request hands this activity to its callback object, which can reach the public
        // fields such as dataList and the public methods such as showStarName.
        HttpMainData().httpPostAsync("GetAllStartTeamList", "",
            OnCreateAnswerCallback(this)
        )
        // A missing phone number is read as an empty string rather than null.
        val sharedPreferences = getSharedPreferences("userInfoData", MODE_PRIVATE)
        val usiphone = sharedPreferences.getString("IphoneNum", "")
        HttpMainData().httpPostAsync("StartOreList", "{\"Code\":\"" + usiphone + "\",}",
            OnCreateDataCallback(this)
        )
        // Starts from the first level. showStarName is not called in this method, so the first
        // level appears only once dataList holds the array and showStarName runs.
        num = 0
        // Opens ChengyuActivity on top of this one without finishing it. Coming back triggers
        // onResume, where isAdShow is already 0 unless a video was confirmed.
        findViewById<LinearLayout>(R.id.button_cydt)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent =
                        Intent(this@ChengyuDatiActivity, ChengyuActivity::class.java)
                    startActivity(intent)
                }
            })
        // Wires the hint and skip buttons and starts loading an interstitial that appears as soon
        // as it loads. It then wires the answer-slot buttons so that tapping a slot can undo a
        // choice.
        showTishi()
        showTiaoguo()
        adHelperInterShowAd()

        showBtnAount()
    }


    /**
     * Builds and shows a one-button dialog through the shared builder and stores it in mDialog.
     * The dialog does not close by itself on click, so every listener passed in here dismisses
     * mDialog first.
     */
    fun showSingleButtonDialog(
        title: String, alertText: String, btnText: String,
        clickListener: View.OnClickListener
    ) {
        mDialog = builderForCustom!!
            .setTitle(title)
            .setMessage(alertText)
            .setSingleButton(btnText, clickListener)
            .createSingleButtonDialog()
        mDialog!!.show()
    }

    /**
     * Follows the same pattern as showSingleButtonDialog with a confirm and a cancel button. Both
     * listeners receive the stored mDialog to dismiss.
     */
    fun showTwoButtonDialog(
        title: String, alertText: String, confirmBtnText: String, cancelBtnText: String,
        confirmClickListener: View.OnClickListener, cancelClickListener: View.OnClickListener
    ) {
        mDialog = builderForCustom!!
            .setTitle(title)
            .setMessage(alertText).setPositiveButton(confirmBtnText, confirmClickListener)
            .setNegativeButton(cancelBtnText, cancelClickListener)
            .createTwoButtonDialog()
        mDialog!!.show()
    }

    /**
     * Runs on first start and on every return to the foreground, including when the video screen
     * closes. The banner is reloaded each time, and isAdShow is resolved once and then cleared.
     */
    override fun onResume() {
        super.onResume()
        showBannerAd()
        // Still 1 here means the video was confirmed but never reported completion, whether it
        // failed or was closed early (one that never loaded is reported by onAdFailedAll). The
        // answer slots are cleared, and the candidates are restored for another try.
        if (isAdShow == 1) {

            showSingleButtonDialog(
                "提示", "视频播放失败,影响排行榜！", "确定",
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mDialog!!.dismiss()
                        findViewById<Button>(R.id.btn_fir).text = ""
                        findViewById<Button>(R.id.btn_sec).text = ""
                        findViewById<Button>(R.id.btn_three).text = ""
                        findViewById<Button>(R.id.btn_four).text = ""
                        showBtn(btnNum)
                        showBtn(btnNum_sec)
                        showBtn(btnNum_three)
                        showBtn(btnNum_four)
                    }
                }
            )
        }
        // A value of 2 means the video completed, so the action chosen by isBtnType is applied.
        // The separate ifs test one field, so at most one of them matches.
        if (isAdShow == 2) {
            if (isBtnType == 1) {
                // The request is posted only while adInt is above 0. This method does not
                // decrement adInt, so the count changes only where the callback or the server
                // result updates it.
                if(adInt>0){
                    val sharedPreferences = getSharedPreferences("userInfoData", MODE_PRIVATE)
                    val usiphone = sharedPreferences.getString("IphoneNum", "")
                    HttpMainData().httpPostAsync(
                        "GetStartUpdateTSstated",
                        "{\"IphoneNum\":\"" + usiphone + "\",}",
                        OnResumeHintCallback(this)
                    )
                }else{
                    showSingleButtonDialog("提示", "提示次数已用完！", "确定", object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            mDialog!!.dismiss()
                        }
                    })
                }
            }
            // Applies the same rule as the hint branch, with drawInt as the count and a different
            // request name.
            if (isBtnType == 2) {
                if(drawInt>0){
                    val sharedPreferences = getSharedPreferences("userInfoData", MODE_PRIVATE)
                    val usiphone = sharedPreferences.getString("IphoneNum", "")
                    HttpMainData().httpPostAsync(
                        "GetStartUpdateTGBGstated",
                        "{\"IphoneNum\":\"" + usiphone + "\",}",
                        OnResumeSkipCallback(this)
                    )
                }else{
                    showSingleButtonDialog("提示", "跳过次数已用完！", "确定", object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            mDialog!!.dismiss()
                        }
                    })
                }
            }
            // Does the same reset as the next-level button in showDaan: it clears the four slots,
            // restores their candidates and then loads num + 1. For example, completing the video
            // offered at num 4 loads num 5, shown as level 6.
            if (isBtnType == 3) {
                findViewById<Button>(R.id.btn_fir).text = ""
                findViewById<Button>(R.id.btn_sec).text = ""
                findViewById<Button>(R.id.btn_three).text = ""
                findViewById<Button>(R.id.btn_four).text = ""
                showBtn(btnNum)
                showBtn(btnNum_sec)
                showBtn(btnNum_three)
                showBtn(btnNum_four)
                num = num+1
                showStarName()
            }
            // Reached after the video offered for a correct answer at num 11.
            if (isBtnType == 5) {
                showPaihang()
            }
        }
        // Cleared after every resume, so a later pause and resume, such as opening ChengyuActivity
        // and coming back, does not apply the same outcome twice.
        isAdShow = 0
    }

    /**
     * Posts the phone number and user name. JSONObject.quote wraps each value in double quotes and
     * escapes quotes and backslashes, so a name such as a"b is sent as "a\"b" inside the body.
     */
    private fun showPaihang() {
        val sharedPreferences = getSharedPreferences("userInfoData", MODE_PRIVATE)
        val usiphone = sharedPreferences.getString("IphoneNum", "")
        val usname = sharedPreferences.getString("UserName", "")
        HttpMainData().httpPostAsync(
            "GetStartDecomposeQuesInsert",
            "{\"IphoneNum\":" + JSONObject.quote(usiphone) + ",\"UserName\":" + JSONObject.quote(usname) + ",}",
            ShowPaihangCallback(this)
        )
    }

    override fun onStart() {
        super.onStart()
    }

     /**
      * Builds level num. It reads that object from dataList, stores its answer, loads its image
      * and splits StartName into single characters, then assigns the first twelve characters to
      * the candidate buttons and replaces the previous level's listeners. dataList needs at least
      * num + 1 objects and StartName at least 12 characters, or getJSONObject or starListData[n]
      * throws.
      */
     fun showStarName() {
        val starListData: MutableList<String> = ArrayList()
        val starObjData = JSONArray(dataList).getJSONObject(num)
        val iwImage = starObjData.getString("TeamText") //大图
        daanStr = starObjData.getString("IphoneNum") //答案
        // Glide loads the picture asynchronously, so the image may appear after the candidate
        // buttons are already filled.
        Glide.with(this).load(iwImage).into(findViewById<ImageView>(R.id.image_dt))
        val starName = starObjData.getString("StartName")
        // Splits by UTF-16 char, so "ABC" becomes [A, B, C], while a character outside the Basic
        // Multilingual Plane would take two entries and shift the later candidates.
        for (i in 0 until starName.length) {
            starListData.add(starName.substring(i, i + 1))
        }
        findViewById<TextView>(R.id.text_head).text = "第" + (num + 1) + "关"
        val btn_01 = findViewById<Button>(R.id.btn_01)
        btn_01.text = starListData[0]
        // Each candidate fills the first empty slot in the order btn_fir, btn_sec, btn_three,
        // btn_four and records its own index (1 here) in that slot's field. Only filling btn_four
        // calls showDaan. For example, tapping btn_01 and then btn_03 sets btn_fir to
        // starListData[0] and btn_sec to starListData[2], with btnNum 1 and btnNum_sec 3.
        btn_01.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 1
                    findViewById<Button>(R.id.btn_fir).text = starListData[0]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 1
                    findViewById<Button>(R.id.btn_sec).text = starListData[0]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 1
                    findViewById<Button>(R.id.btn_three).text = starListData[0]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 1
                    findViewById<Button>(R.id.btn_four).text = starListData[0]
                    showDaan()
                }
                // INVISIBLE keeps the button's place in the layout, so the other candidates do not
                // shift when one is taken.
                btn_01.visibility = View.INVISIBLE
            }
        })
        // btn_02 to btn_12 repeat btn_01's logic: button n shows starListData[n - 1] and records n
        // in the slot field. For example, btn_07 shows starListData[6] and records 7.
        val btn_02 = findViewById<Button>(R.id.btn_02)
        btn_02.text = starListData[1]
        btn_02.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 2
                    findViewById<Button>(R.id.btn_fir).text = starListData[1]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 2
                    findViewById<Button>(R.id.btn_sec).text = starListData[1]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 2
                    findViewById<Button>(R.id.btn_three).text = starListData[1]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 2
                    findViewById<Button>(R.id.btn_four).text = starListData[1]
                    showDaan()
                }
                btn_02.visibility = View.INVISIBLE
            }
        })
        val btn_03 = findViewById<Button>(R.id.btn_03)
        btn_03.text = starListData[2]
        btn_03.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 3
                    findViewById<Button>(R.id.btn_fir).text = starListData[2]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 3
                    findViewById<Button>(R.id.btn_sec).text = starListData[2]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 3
                    findViewById<Button>(R.id.btn_three).text = starListData[2]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 3
                    findViewById<Button>(R.id.btn_four).text = starListData[2]
                    showDaan()
                }
                btn_03.visibility = View.INVISIBLE
            }
        })
        val btn_04 = findViewById<Button>(R.id.btn_04)
        btn_04.text = starListData[3]
        btn_04.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 4
                    findViewById<Button>(R.id.btn_fir).text = starListData[3]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 4
                    findViewById<Button>(R.id.btn_sec).text = starListData[3]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 4
                    findViewById<Button>(R.id.btn_three).text = starListData[3]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 4
                    findViewById<Button>(R.id.btn_four).text = starListData[3]
                    showDaan()
                }
                btn_04.visibility = View.INVISIBLE
            }
        })
        val btn_05 = findViewById<Button>(R.id.btn_05)
        btn_05.text = starListData[4]
        btn_05.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 5
                    findViewById<Button>(R.id.btn_fir).text = starListData[4]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 5
                    findViewById<Button>(R.id.btn_sec).text = starListData[4]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 5
                    findViewById<Button>(R.id.btn_three).text = starListData[4]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 5
                    findViewById<Button>(R.id.btn_four).text = starListData[4]
                    showDaan()
                }
                btn_05.visibility = View.INVISIBLE
            }
        })
        val btn_06 = findViewById<Button>(R.id.btn_06)
        btn_06.text = starListData[5]
        btn_06.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 6
                    findViewById<Button>(R.id.btn_fir).text = starListData[5]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 6
                    findViewById<Button>(R.id.btn_sec).text = starListData[5]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 6
                    findViewById<Button>(R.id.btn_three).text = starListData[5]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 6
                    findViewById<Button>(R.id.btn_four).text = starListData[5]
                    showDaan()
                }
                btn_06.visibility = View.INVISIBLE
            }
        })
        val btn_07 = findViewById<Button>(R.id.btn_07)
        btn_07.text = starListData[6]
        btn_07.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 7
                    findViewById<Button>(R.id.btn_fir).text = starListData[6]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 7
                    findViewById<Button>(R.id.btn_sec).text = starListData[6]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 7
                    findViewById<Button>(R.id.btn_three).text = starListData[6]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 7
                    findViewById<Button>(R.id.btn_four).text = starListData[6]
                    showDaan()
                }
                btn_07.visibility = View.INVISIBLE
            }
        })
        val btn_08 = findViewById<Button>(R.id.btn_08)
        btn_08.text = starListData[7]
        btn_08.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 8
                    findViewById<Button>(R.id.btn_fir).text = starListData[7]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 8
                    findViewById<Button>(R.id.btn_sec).text = starListData[7]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 8
                    findViewById<Button>(R.id.btn_three).text = starListData[7]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 8
                    findViewById<Button>(R.id.btn_four).text = starListData[7]
                    showDaan()
                }
                btn_08.visibility = View.INVISIBLE
            }
        })
        val btn_09 = findViewById<Button>(R.id.btn_09)
        btn_09.text = starListData[8]
        btn_09.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 9
                    findViewById<Button>(R.id.btn_fir).text = starListData[8]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 9
                    findViewById<Button>(R.id.btn_sec).text = starListData[8]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 9
                    findViewById<Button>(R.id.btn_three).text = starListData[8]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 9
                    findViewById<Button>(R.id.btn_four).text = starListData[8]
                    showDaan()
                }
                btn_09.visibility = View.INVISIBLE
            }
        })
        val btn_10 = findViewById<Button>(R.id.btn_10)
        btn_10.text = starListData[9]
        btn_10.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 10
                    findViewById<Button>(R.id.btn_fir).text = starListData[9]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 10
                    findViewById<Button>(R.id.btn_sec).text = starListData[9]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 10
                    findViewById<Button>(R.id.btn_three).text = starListData[9]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 10
                    findViewById<Button>(R.id.btn_four).text = starListData[9]
                    showDaan()
                }
                btn_10.visibility = View.INVISIBLE
            }
        })
        val btn_11 = findViewById<Button>(R.id.btn_11)
        btn_11.text = starListData[10]
        btn_11.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 11
                    findViewById<Button>(R.id.btn_fir).text = starListData[10]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 11
                    findViewById<Button>(R.id.btn_sec).text = starListData[10]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 11
                    findViewById<Button>(R.id.btn_three).text = starListData[10]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 11
                    findViewById<Button>(R.id.btn_four).text = starListData[10]
                    showDaan()
                }
                btn_11.visibility = View.INVISIBLE
            }
        })
        // btn_12 is the last candidate read, so characters of StartName after the twelfth are
        // never shown.
        val btn_12 = findViewById<Button>(R.id.btn_12)
        btn_12.text = starListData[11]
        btn_12.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<Button>(R.id.btn_fir).text == "") {
                    btnNum = 12
                    findViewById<Button>(R.id.btn_fir).text = starListData[11]
                } else if (findViewById<Button>(R.id.btn_sec).text == "") {
                    btnNum_sec = 12
                    findViewById<Button>(R.id.btn_sec).text = starListData[11]
                } else if (findViewById<Button>(R.id.btn_three).text == "") {
                    btnNum_three = 12
                    findViewById<Button>(R.id.btn_three).text = starListData[11]
                } else if (findViewById<Button>(R.id.btn_four).text == "") {
                    btnNum_four = 12
                    findViewById<Button>(R.id.btn_four).text = starListData[11]
                    showDaan()
                }
                btn_12.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Lets the player take back a character. Tapping a filled slot clears its text and shows the
     * candidate recorded for it again, and the 0 check skips slots that were never filled.
     * btn_four gets no listener here, because filling it runs showDaan at once.
     */
    private fun showBtnAount() {
        findViewById<Button>(R.id.btn_fir).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (btnNum != 0) {
                    findViewById<Button>(R.id.btn_fir).text = ""
                    showBtn(btnNum)
                }
            }
        })
        findViewById<Button>(R.id.btn_sec).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (btnNum_sec != 0) {
                    findViewById<Button>(R.id.btn_sec).text = ""
                    showBtn(btnNum_sec)
                }
            }
        })
        findViewById<Button>(R.id.btn_three).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (btnNum_three != 0) {
                    findViewById<Button>(R.id.btn_three).text = ""
                    showBtn(btnNum_three)
                }
            }
        })
    }

    /**
     * Joins the slot texts in order and compares the result with daanStr, so slots A, B, C and D
     * give ABCD. Any mismatch, including the right characters in another order, takes the retry
     * branch.
     */
    private fun showDaan() {
        // The leading "" makes the + chain build a String from the CharSequence texts, so the ==
        // below compares two strings.
        val userText =
            "" + findViewById<Button>(R.id.btn_fir).text + findViewById<Button>(R.id.btn_sec).text +
                    findViewById<Button>(R.id.btn_three).text + findViewById<Button>(R.id.btn_four).text
        if (userText == daanStr) {
            // num 4 and 8 (levels 5 and 9) require a video before moving on. isBtnType 3 tells
            // onResume to advance once the video completes.
            if (num == 4 || num == 8) {
                isBtnType = 3
                showSingleButtonDialog("提示", "观看视频完成解锁！", "确定", object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        // Set before the video starts, so that onResume and onAdFailedAll can both
                        // tell that a confirmed video is pending.
                        isAdShow = 1
                        mDialog!!.dismiss()
                        showFullVideoAd()
                    }
                })
            } else if (num == 11) {
                // num 11 shows level 12, and its video leads to showPaihang instead of loading num
                // 12.
                isBtnType = 5

                showSingleButtonDialog("提示", "观看视频完成通关！", "确定", object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        isAdShow = 1
                        mDialog!!.dismiss()
                        showFullVideoAd()
                    }
                })
            } else {
                // Correct answers on every other level advance directly, without a video.
                showSingleButtonDialog("提示", "恭喜您回答正确", "下一关", object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        mDialog!!.dismiss()
                        findViewById<Button>(R.id.btn_fir).text = ""
                        findViewById<Button>(R.id.btn_sec).text = ""
                        findViewById<Button>(R.id.btn_three).text = ""
                        findViewById<Button>(R.id.btn_four).text = ""
                        showBtn(btnNum)
                        showBtn(btnNum_sec)
                        showBtn(btnNum_three)
                        showBtn(btnNum_four)
                        // Incremented before showStarName, which reads dataList at the new num.
                        num = num + 1
                        showStarName()
                    }
                })
            }
        } else {
            // On a wrong answer num stays the same. Clearing the slots and restoring the four
            // recorded candidates lets the player try the same level again.
            showSingleButtonDialog(
                "提示", "回答错误,重新答题", "重新答题",
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mDialog!!.dismiss()
                        findViewById<Button>(R.id.btn_fir).text = ""
                        findViewById<Button>(R.id.btn_sec).text = ""
                        findViewById<Button>(R.id.btn_three).text = ""
                        findViewById<Button>(R.id.btn_four).text = ""
                        showBtn(btnNum)
                        showBtn(btnNum_sec)
                        showBtn(btnNum_three)
                        showBtn(btnNum_four)
                    }
                }
            )
        }
    }

     /**
      * Maps an index from 1 to 12 to btn_01 to btn_12 and makes that button visible; 0 or any
      * other value changes nothing. The parameter shadows the field with the same name.
      */
     fun showBtn(btnNum: Int) {
        if (btnNum == 1) {
            findViewById<Button>(R.id.btn_01).visibility = View.VISIBLE
        }
        if (btnNum == 2) {
            findViewById<Button>(R.id.btn_02).visibility = View.VISIBLE
        }
        if (btnNum == 3) {
            findViewById<Button>(R.id.btn_03).visibility = View.VISIBLE
        }
        if (btnNum == 4) {
            findViewById<Button>(R.id.btn_04).visibility = View.VISIBLE
        }
        if (btnNum == 5) {
            findViewById<Button>(R.id.btn_05).visibility = View.VISIBLE
        }
        if (btnNum == 6) {
            findViewById<Button>(R.id.btn_06).visibility = View.VISIBLE
        }
        if (btnNum == 7) {
            findViewById<Button>(R.id.btn_07).visibility = View.VISIBLE
        }
        if (btnNum == 8) {
            findViewById<Button>(R.id.btn_08).visibility = View.VISIBLE
        }
        if (btnNum == 9) {
            findViewById<Button>(R.id.btn_09).visibility = View.VISIBLE
        }
        if (btnNum == 10) {
            findViewById<Button>(R.id.btn_10).visibility = View.VISIBLE
        }
        if (btnNum == 11) {
            findViewById<Button>(R.id.btn_11).visibility = View.VISIBLE
        }
        if (btnNum == 12) {
            findViewById<Button>(R.id.btn_12).visibility = View.VISIBLE
        }
    }

    /**
     * The click handler object receives this activity and does its work through the activity's
     * fields and methods.
     */
    private fun showTishi() {
        findViewById<Button>(R.id.btn_ts).
                setOnClickListener(ShowTishiClickListener(this))
    }

    private fun showTiaoguo() {
        findViewById<Button>(R.id.btn_tg).
                setOnClickListener(SkipClickListener(this))
    }

    /**
     * Creates a new helper on every call and starts loading it. The ad appears from onAdLoaded, so
     * nothing is shown unless loading succeeds, and callers set isAdShow to 1 before calling.
     */
    fun showFullVideoAd() {
        adHelperFullVideo = AdHelperFullVideo(
            this,
            "ad_full_video",
            object : FullVideoListener {
                override fun onAdLoaded(providerType: String) {
                    adHelperFullVideo.show()
                }

                override fun onAdVideoCached(providerType: String) {
                    println()
                }

                // This is the only place that sets 2. Close and click callbacks leave isAdShow at 1,
                // which onResume treats as a failed viewing.
                override fun onAdVideoComplete(providerType: String) {
                    isAdShow = 2
                }

                override fun onAdClicked(providerType: String) {

                }

                override fun onAdClose(providerType: String) {

                }

                override fun onAdFailed(providerType: String, failedMsg: String?) {

                }

                // No video could load, so no video screen pauses and resumes this one: the failure
                // is reported here, as onResume does for a video that did not finish.
                override fun onAdFailedAll(failedMsg: String?) {
                    // Acts only while a confirmed video is pending. Clearing isAdShow before the
                    // dialog keeps the next onResume from showing the failure dialog a second
                    // time.
                    if (isAdShow != 1) return
                    isAdShow = 0
                    showSingleButtonDialog(
                        "提示", "视频播放失败,影响排行榜！", "确定",
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                mDialog!!.dismiss()
                                findViewById<Button>(R.id.btn_fir).text = ""
                                findViewById<Button>(R.id.btn_sec).text = ""
                                findViewById<Button>(R.id.btn_three).text = ""
                                findViewById<Button>(R.id.btn_four).text = ""
                                showBtn(btnNum)
                                showBtn(btnNum_sec)
                                showBtn(btnNum_three)
                                showBtn(btnNum_four)
                            }
                        }
                    )
                }

                override fun onAdShow(providerType: String) {

                }

                override fun onAdStartRequest(providerType: String) {

                }
            })
        adHelperFullVideo.load()
    }
    /**
     * Loads one interstitial per onCreate and shows it as soon as it loads; every other event is
     * ignored.
     */
    private fun adHelperInterShowAd() {
        adHelperInter = AdHelperInter(
            this,
            "ad_inter",
            object : InterListener {
                override fun onAdLoaded(providerType: String) {
                    adHelperInter?.show()
                }
                override fun onAdClicked(providerType: String) {}
                override fun onAdClose(providerType: String) {}
                override fun onAdExpose(providerType: String) {}
                override fun onAdFailed(providerType: String, failedMsg: String?) {}
                override fun onAdFailedAll(failedMsg: String?) {}
                override fun onAdStartRequest(providerType: String) {}
            }
        )
        adHelperInter?.load()
    }
    /**
     * Clears the container first, because onResume calls this on every resume and banners would
     * otherwise pile up. The accepted width is the screen width converted to dp and the height is
     * an eighth of it, so 1080 px at density 3 gives 360 by 45 dp. The slide interval is set to 30
     * * 1000.
     */
    private fun showBannerAd() {
        findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000)
        CsjProvider.Banner.setExpressViewAcceptedSize(
            this.px2dp(ScreenUtil.getDisplayMetricsWidth(this)),
            this.px2dp(ScreenUtil.getDisplayMetricsWidth(this) / 8)
        )
        AdHelperBanner.show(this, "ad_banner", findViewById<FrameLayout>(R.id.adContainer),
            BannerAdListener()
        )
    }
    /**
     * Releases the banner and the interstitial helpers. The ?. skips removeAllViews if
     * findViewById returns null.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<FrameLayout>(R.id.adContainer)?.removeAllViews()
        AdHelperBanner.destroy()
        adHelperInter?.destroy()
    }
}
