/*
 * Runs the app from its login screen to the home tab under Robolectric against a freshly seeded
 * StubServer, and saves each screen as a PNG. startTheApp works in a fixed order. It logs in as
 * USER_A through the real form, waits for the success toast, and then builds MainHomeActivity from
 * the intent LoginActivity fired. snap draws an activity's decor view into a bitmap, writes the
 * bitmap to a file and fails the test if the image looks blank.
 */
package uni.UNI1E9871

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import uni.UNI1E9871.LoginActivity.LoginActivity
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): App and the launcher activity under Robolectric, pointed at the
 * server stand-in; the login screen, then the home tab after logging in as a seeded user, are
 * saved as PNG screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private fun snap(activity: Activity, name: String) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png")
        out.parentFile!!.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val colours = HashSet<Int>()
        // Samples every fourth pixel across and down, so a 320 by 470 window is checked at 80 ×
        // 118 = 9,440 points. Two or fewer distinct colours among them counts as a blank screen.
        for (x in 0 until bitmap.width step 4) for (y in 0 until bitmap.height step 4) colours.add(bitmap.getPixel(x, y))
        assertTrue("blank screenshot", colours.size > 2)
        println("screenshot saved: ${out.absolutePath}")
    }

    @Test
    fun startTheApp() {
        println("server stand-in: ${freshServer()}")
        val login = start(LoginActivity::class.java)
        snap(login, "login")
        login.findViewById<EditText>(R.id.username).setText(USER_A)
        login.findViewById<EditText>(R.id.password).setText("123456")
        click(login, R.id.login_in)
        expectToast("登录成功!")
        // nextStarted takes the intent LoginActivity launched after logging in, so the home
        // activity is built with whatever extras the login put on it. Its figures come from the
        // server later, hence the wait before the snapshot.
        val home = start(MainHomeActivity::class.java, nextStarted(login))
        idleUntil("home figures") { text(home, R.id.textView_hyd).isNotEmpty() }
        snap(home, "home")
    }
}
