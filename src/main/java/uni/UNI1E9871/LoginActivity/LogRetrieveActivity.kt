/*
 * Lets a user reset a password by phone: one button asks the server to send an SMS code to the
 * typed number, and another submits the number, a new password and the typed code. The send-code
 * response carries the code, which is kept in smsCode together with the number it was sent to. The
 * reset request is only sent when the typed code and the current number both match those stored
 * values. A 60-second CountDownTimer relabels the send button each second and, through
 * isCountingDown, blocks new requests until it ends.
 */
package uni.UNI1E9871.LoginActivity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import org.json.JSONObject

import uni.UNI1E9871.R
import uni.UNI1E9871.http.HttpMainData

class LogRetrieveActivity : AppCompatActivity() {

    /**
     * Set from the send-code response on the main thread, and stays empty until a send succeeds.
     */
    var smsCode : String = ""
    // The phone number the code in smsCode was sent to
    var codePhone : String = ""

    /**
     * Gate for the send button: 0 lets a request through, and 1 is set right after the timer
     * starts and cleared only in onFinish, so at most one request goes out per 60-second window.
     */
    var isCountingDown : Int = 0
    /**
     * Counts down 60000 ms in 1000 ms steps: onTick writes formatTime's result onto the send
     * button, and onFinish restores its label and reopens the gate.
     */
    private val timer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val btn: Button = findViewById(R.id.btn_yzm)
            btn.setText(formatTime(millisUntilFinished))
        }

        override fun onFinish() {
            isCountingDown = 0
            val btn: Button = findViewById(R.id.btn_yzm)
            btn.setText("重新获取")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_logretrieve)

        val button1= findViewById<LinearLayout>(R.id.button_play)


        button1.setOnClickListener(View.OnClickListener {
            //context 源context，ClassName 跳转的目标context

            val intent = Intent(this, LoginActivity::class.java)

            startActivity(intent)

            Log.i("widgetDemo", "button1 被用户点击了。")
        })

// 验证码
        val yzm= findViewById<Button>(R.id.btn_yzm)
        yzm.setOnClickListener(View.OnClickListener {

            if (isCountingDown == 0) {
                val text_zh = findViewById<EditText>(R.id.text_zh)

                // Only the length is checked: any input other than 11 characters stops here,
                // before a request is made or the timer starts.
                if (text_zh.text.length != 11) {
                    Toast.makeText(this, "手机号输入不正确!", Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                    return@OnClickListener
                }

                showCodeHttpOreList()
                timerStart()
                isCountingDown = 1
            }

        })



        val xgmm= findViewById<Button>(R.id.button_xgmm)
        xgmm.setOnClickListener(View.OnClickListener {

            val text_yzm = findViewById<EditText>(R.id.text_yzm)

            // Checks run in order: an empty code, then a code or number that differs from what the
            // last send stored (so editing the number after sending is rejected), then an empty
            // new password; only when all three pass is the reset request sent.
            if (text_yzm.text.toString().length == 0) {
                Toast.makeText(this, "输入验证码为空!", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
            else if (smsCode != text_yzm.text.toString() || codePhone != findViewById<EditText>(R.id.text_zh).text.toString()) {
                Toast.makeText(this, "输入验证码错误!", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
            else {
                val text_xg = findViewById<EditText>(R.id.text_xg)

                 if (text_xg.text.length == 0) {
                     Toast.makeText(this, "输入密码错误!", Toast.LENGTH_SHORT).apply {
                         setGravity(Gravity.CENTER, 0, 0)
                         show()
                     }
                 } else {
                     showHttpOreList()
                 }
            }

        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so no tick or finish callback reaches this activity's views after it is
        // destroyed.
        timerCancel()
    }

    private fun showCodeHttpOreList() {
        val http = HttpMainData()
        val text_zh = findViewById<EditText>(R.id.text_zh)
        // Read before the request so that codePhone records the number the code was sent to, even
        // if the field is edited while the request is pending.
        val phone = text_zh.text.toString()

        // Built by hand: JSONObject.quote escapes the text and removeSurrounding drops its outer
        // quotes, so the value fits inside the literal quotes; input 12345678901 gives
        // {"PhoneNumbers":"12345678901",}.
        var params = "{\""
        params += "PhoneNumbers"; params += "\":\"";
        params += JSONObject.quote(text_zh.text.toString()).removeSurrounding("\""); params += "\"";
        params += ",}"

        http.httpPostAsync("GetStartUserPwdPhone",params){
            System.out.print(it)
            var jsonObject = JSONObject(it)
            val code = jsonObject.getString("Code")
            val handler = Handler(Looper.getMainLooper())
            // The field writes and the toast are posted to the main looper so they run on the UI
            // thread, whatever thread runs the callback.
            handler.post {
                smsCode = code
                codePhone = phone
                Toast.makeText(this, "验证码发送成功!", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
        }
    }

    private fun showHttpOreList() {
        val http = HttpMainData()
        val text_zh = findViewById<EditText>(R.id.text_zh)
        val text_iphon = text_zh.text.toString()

        val text_xg = findViewById<EditText>(R.id.text_xg)

        // Built the same way as the send request, with IphoneNum, a fixed State of 0, UserPwd and
        // Code in that order, each followed by a comma before the closing brace.
        var params = "{\""
        params += "IphoneNum"; params += "\":\"";
        params += JSONObject.quote(text_iphon).removeSurrounding("\""); params += "\"";
        params += ","


        params += "\"";params += "State"; params += "\":\"";
        params += "0"; params += "\"";
        params += ","


        params += "\"";params += "UserPwd"; params += "\":\"";
        params += JSONObject.quote(text_xg.text.toString()).removeSurrounding("\""); params += "\"";
        params += ","

        // The code the user typed, for the server to check against the one it sent
        params += "\"";params += "Code"; params += "\":\"";
        params += JSONObject.quote(findViewById<EditText>(R.id.text_yzm).text.toString()).removeSurrounding("\""); params += "\"";
        params += ",}"

        http.httpPostAsync("GetStartAlUsers",params){
            System.out.print(it)
            var jsonObject = JSONObject(it)
            val code = jsonObject.getString("Code")
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                // Codes 1 and -1 both return to LoginActivity after their toast, while any other
                // value only shows the failure toast and keeps the user here to retry.
                if (code == "1") {
                    Toast.makeText(this, "修改成功!", Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }

                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
                else if (code == "-1") {
                    Toast.makeText(this, "手机号未注册!", Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }

                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
                else {
                    Toast.makeText(this, "修改失败!", Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
            }
        }
    }

    /**
     * 格式化时间。这里进行了补零操作
     */
    fun formatTime(millisecond: Long): String {
        // Only the seconds within the current minute are shown, padded to two digits: 5000 ms
        // gives 05秒 and 45000 ms gives 45秒.
        var second = millisecond / 1000
        var minute: Int = (second / 60).toInt()

        second %= 60;
        val seconds = (second % 60).toInt()

        if (minute < 10) {
            return if (seconds < 10) { // 秒补零

                "0" + seconds + "秒"
            } else {
                "" + seconds + "秒"
            }
        } else {

            return if (seconds < 10) {
                "0" + seconds + "秒"
            } else {
                "" + seconds + "秒"
            }
        }
    }

    /**
     * 取消计时器
     */
    fun timerCancel() {
        timer.cancel()
    }

    /**
     * 开始计时器
     */
    fun timerStart() {
        // Restarting a CountDownTimer begins again from the full 60 seconds, and the click handler
        // only calls this while isCountingDown is 0.
        timer.start()
    }
}
