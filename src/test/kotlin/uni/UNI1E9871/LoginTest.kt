/*
 * Robolectric tests of login and password reset against StubServer's accounts. Empty fields and
 * emulators are refused with toasts, a right password stores the user in the userInfoData
 * preferences and opens home tab 1, and a reset needs an SMS code sent to that same phone. setUp
 * only calls freshServer, so no user is logged in when a test starts.
 */
package uni.UNI1E9871

import android.content.Context
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowBuild
import uni.UNI1E9871.LoginActivity.LogRetrieveActivity
import uni.UNI1E9871.LoginActivity.LoginActivity
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() {
        freshServer()
    }

    /**
     * Fills both fields and taps login, returning the activity so callers can inspect toasts,
     * preferences and started intents.
     */
    private fun login(phone: String, password: String): LoginActivity {
        val activity = start(LoginActivity::class.java)
        activity.findViewById<EditText>(R.id.username).setText(phone)
        activity.findViewById<EditText>(R.id.password).setText(password)
        click(activity, R.id.login_in)
        return activity
    }

    @Test
    fun emptyPhoneIsRefused() {
        login("", "")
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyPasswordIsRefused() {
        login(USER_A, "")
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emulatorIsRefused() {
        // An sdk_gphone fingerprint marks an emulator, so login must only toast and start nothing.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:user/release-keys")
        val activity = login(USER_A, "123456")
        assertEquals("请勿使用模拟器等非法手段使用app!", ShadowToast.getTextOfLatestToast())
        settle()
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rightPasswordLogsInToTheHomeTab() {
        val activity = login(USER_A, "123456")
        expectToast("登录成功!")
        val prefs = activity.getSharedPreferences("userInfoData", Context.MODE_PRIVATE)
        assertEquals(USER_A, prefs.getString("IphoneNum", ""))
        assertEquals("张三", prefs.getString("UserName", ""))
        assertEquals("A1001", prefs.getString("CodeOne", ""))
        // A null default still returns "", so the key must be stored with an empty value rather
        // than left out.
        assertEquals("", prefs.getString("CodePardent", null))
        assertStarts(activity, MainHomeActivity::class.java, 1)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val activity = login(USER_A, "wrong")
        expectToast("手机号或密码错误!")
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)
    }

    /**
     * Reaches the reset screen through the login screen's forgot-password button and checks that
     * the intent targets LogRetrieveActivity before typing the phone.
     */
    private fun retrieve(phone: String): LogRetrieveActivity {
        val login = start(LoginActivity::class.java)
        click(login, R.id.login_wjmm)
        val intent = nextStarted(login)
        assertEquals(LogRetrieveActivity::class.java.name, intent.component?.className)
        val activity = start(LogRetrieveActivity::class.java, intent)
        activity.findViewById<EditText>(R.id.text_zh).setText(phone)
        return activity
    }

    @Test
    fun resetPasswordThenLogInWithTheNewOne() {
        val activity = retrieve(USER_A)
        click(activity, R.id.btn_yzm)
        expectToast("验证码发送成功!")
        // After sending, the code button's label must differ from its default text.
        assertNotEquals("获取验证码", activity.findViewById<Button>(R.id.btn_yzm).text.toString())

        click(activity, R.id.button_xgmm)
        assertEquals("输入验证码为空!", ShadowToast.getTextOfLatestToast())
        // An empty code and a wrong code are refused with different toasts; the real smsCode is
        // only typed afterwards.
        activity.findViewById<EditText>(R.id.text_yzm).setText("000000x")
        click(activity, R.id.button_xgmm)
        assertEquals("输入验证码错误!", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.text_yzm).setText(activity.smsCode)
        activity.findViewById<EditText>(R.id.text_xg).setText("newpass")
        click(activity, R.id.button_xgmm)
        expectToast("修改成功!")
        assertStarts(activity, LoginActivity::class.java)
        // The new password must be stored on the server and must work for the next login.
        assertEquals("newpass", StubServer.user(USER_A)!!.getString("UserPwd"))

        login(USER_A, "newpass")
        expectToast("登录成功!")
    }

    @Test
    fun aCodeSentToOnePhoneChangesNoOtherPassword() {
        val activity = retrieve(USER_A)
        click(activity, R.id.btn_yzm)
        expectToast("验证码发送成功!")
        // The code was sent to USER_A, so switching the phone to USER_B must make the same code
        // wrong and leave USER_B's password at "123456".
        activity.findViewById<EditText>(R.id.text_zh).setText(USER_B)
        activity.findViewById<EditText>(R.id.text_yzm).setText(activity.smsCode)
        activity.findViewById<EditText>(R.id.text_xg).setText("newpass")
        click(activity, R.id.button_xgmm)
        assertEquals("输入验证码错误!", ShadowToast.getTextOfLatestToast())
        settle()
        assertEquals("123456", StubServer.user(USER_B)!!.getString("UserPwd"))
    }

    @Test
    fun resetPasswordRefusesABadOrUnknownPhone() {
        // A seven-digit number fails the format check. An eleven-digit number that is not
        // registered still gets a code, and only the reset itself reports it as unregistered.
        val activity = retrieve("1380000")
        click(activity, R.id.btn_yzm)
        assertEquals("手机号输入不正确!", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.text_zh).setText("13999999999")
        click(activity, R.id.btn_yzm)
        expectToast("验证码发送成功!")
        activity.findViewById<EditText>(R.id.text_yzm).setText(activity.smsCode)
        activity.findViewById<EditText>(R.id.text_xg).setText("newpass")
        click(activity, R.id.button_xgmm)
        expectToast("手机号未注册!")
    }
}
