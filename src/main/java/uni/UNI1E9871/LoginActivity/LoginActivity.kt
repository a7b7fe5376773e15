/*
 * Shows the login form and puts device checks in front of sign-in. A tap on the login button first
 * asks EasyProtectorLib whether the device is rooted, has Xposed, is an emulator or runs the app
 * in a multi-open container. Only when none of these applies does login() check the fields and
 * post them. A successful response stores the returned user details in the userInfoData
 * preferences and opens MainHomeActivity, and the forgot-password button opens
 * LogRetrieveActivity.
 */
package uni.UNI1E9871.LoginActivity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.lahm.library.EasyProtectorLib

import org.json.JSONObject

import uni.UNI1E9871.MainHomeActivity
import uni.UNI1E9871.R
import uni.UNI1E9871.http.HttpMainData

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_login)

        // 登录
        val login_in= findViewById<Button>(R.id.login_in)

        // Root, Xposed and emulator share one toast and multi-open has its own, while the log line
        // runs whatever the outcome.
        login_in.setOnClickListener(View.OnClickListener {

            // Root / Xposed / 模拟器检测
            if (isRooted() || hasXposed() || isEmulator()) {
                Toast.makeText(this, "请勿使用模拟器等非法手段使用app!", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            } else if (isMultiOpened()) {
                Toast.makeText(this, "请勿使用多开使用app!", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            } else {
                login()
            }
            Log.i("widgetDemo", "button1 被用户点击了。")
        })


// 忘记密码
        val login_wjmm = findViewById<Button>(R.id.login_wjmm)
        login_wjmm.setOnClickListener(View.OnClickListener {

            val intent = Intent(this, LogRetrieveActivity::class.java)

            startActivity(intent)

        })


    }

    fun isRooted(): Boolean {
        // Root 检测
        return EasyProtectorLib.checkIsRoot()
    }

    fun hasXposed(): Boolean {
        // Xposed 检测
        return EasyProtectorLib.checkIsXposedExist()
    }

    fun isEmulator(): Boolean {
        // 模拟器检测
        return  EasyProtectorLib.checkIsRunningInEmulator(this, null)
    }

    fun isMultiOpened(): Boolean {
        // 多开检测
        return  EasyProtectorLib.checkIsRunningInVirtualApk("", null)
    }

    fun isDebuggable(): Boolean {
        // 调试状态检测
        return EasyProtectorLib.checkIsDebug(this)
    }

    /**
     * An empty phone or password stops here with a toast before any request; unlike
     * LogRetrieveActivity, there is no 11-character check.
     */
    private fun login() {
        val username = findViewById<EditText>(R.id.username)

        if (username.text.length == 0) {
            Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
            return
        }

        val password = findViewById<EditText>(R.id.password)

        if (password.text.length == 0) {
            Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
            return
        }

        val http = HttpMainData()

        // Escaped the same way as in LogRetrieveActivity, giving
        // {"IphoneNum":"...","UserPwd":"...",}.
        var params = "{\""

        params += "IphoneNum"; params += "\":\"";
        params += JSONObject.quote(username.text.toString()).removeSurrounding("\""); params += "\"";
        params += ","

        params += "\"";params += "UserPwd"; params += "\":\"";
        params += JSONObject.quote(password.text.toString()).removeSurrounding("\""); params += "\"";
        params += ",}"

        http.httpPostAsync("StartLoginPost",params){
            System.out.print(it)
            var jsonObject = JSONObject(it)
            val code = jsonObject.getString("Code")
            // Only the string 1 counts as success, and every other Code, including -1, gets the
            // same wrong-credentials toast.
            if (code == "1") {

                val handler = Handler(Looper.getMainLooper())
                handler.post {

                    Toast.makeText(this, "登录成功!", Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }

                    // These reads happen inside the posted block, so a response missing any of the
                    // four keys throws a JSONException there, before anything is saved or the next
                    // screen opens.
                    val iphonenum = jsonObject.getString("IphoneNum")
                    val userName = jsonObject.getString("UserName")
                    val codeone = jsonObject.getString("CodeOne")
                    val codepardent = jsonObject.getString("CodePardent")

                    val share = getSharedPreferences("userInfoData", MODE_PRIVATE)
                    // 获取到一个 SharedPreferences 对象
                    var edit  = share.edit()    // 获取编辑对象，并且对其做出修改。
                    edit.putString("UserName", userName);
                    edit.putString("IphoneNum", iphonenum);
                    edit.putString("CodeOne", codeone);
                    edit.putString("CodePardent", codepardent);
                    // commit writes synchronously and returns only once the values are saved,
                    // which is before MainHomeActivity is started.
                    edit.commit()

                    System.out.print(jsonObject)

                    val intent = Intent(this, MainHomeActivity::class.java)
                    intent.putExtra("id", 1)
                    startActivity(intent)

                }
            }
            else {
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    Toast.makeText(this, "手机号或密码错误!", Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
            }
        }


    }

}
