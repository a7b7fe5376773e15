/*
 * Shared helpers for the Robolectric tests. They seed or replace the server the app calls, store a
 * logged-in user in the app's preferences, start activities and read toasts, dialogs, list rows
 * and started intents. Server answers come on other threads and only take effect once the main
 * looper runs, so each action is paired with idleUntil or settle before asserting; click idles
 * just once. nextStarted and assertStarts consume the queue of started intents, one intent per
 * call.
 */
package uni.UNI1E9871

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Seeded users: A invites B and D, B invites C; B has no videos, rounds, hints or skips left; D has no Alipay account. */
const val USER_A = "13800000001"
const val USER_B = "13800000002"
const val USER_C = "13800000003"
const val USER_D = "13800000004"

/** A fresh server stand-in, seeded anew, that the app points at. */
fun freshServer() = StubServer.start()

/** Points the app at a server of the test's own on loopback that answers every call with this status and body. */
fun serverAnswering(status: Int, body: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    // Encoded first so the declared length counts bytes, not characters: a body of two Chinese
    // characters is 2 characters but 6 UTF-8 bytes.
    val bytes = body.toByteArray(Charsets.UTF_8)
    // The root context matches every path. For an empty body the length passed is 0, which
    // HttpServer treats as chunked. Closing the stream at once then ends the body with no bytes.
    createContext("/") { exchange -> exchange.sendResponseHeaders(status, bytes.size.toLong()); exchange.responseBody.use { it.write(bytes) } }
    start()
    // Port 0 let the system pick a free port, so the real port is read back from address. The
    // property stays set until something sets it again.
    System.setProperty(StubServer.SETTING, "http://127.0.0.1:${address.port}")
}

/** Each way a call fails: an error body, a status other than 200, and no server listening at all. */
val serverFailures = listOf({ serverAnswering(200, "{\"Code\":\"0\"}") }, { serverAnswering(500, "[]") }, { serverAnswering(200, "").stop(0) })

/** Stores the user's fields as LoginActivity does after logging in. */
fun loginAs(phone: String) {
    // The !! fails at once for a phone the server does not hold. commit writes synchronously, so
    // the values are stored before the next activity reads them.
    val user = StubServer.user(phone)!!
    RuntimeEnvironment.getApplication().getSharedPreferences("userInfoData", Context.MODE_PRIVATE).edit()
        .putString("UserName", user.getString("UserName")).putString("IphoneNum", phone)
        .putString("CodeOne", user.getString("CodeOne")).putString("CodePardent", user.getString("CodePardent")).commit()
}

/** Runs the main looper until the condition holds; the server answers on other threads. */
fun idleUntil(what: String = "condition", condition: () -> Boolean) {
    // Ten seconds in all, which at 20 ms sleeps is a few hundred passes. The condition is tested
    // after each idle, so work posted to the main looper has already run. The deadline is tested
    // only after the condition, so a success on the last pass still counts.
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Lets every call in flight answer: the server answers within milliseconds on loopback. */
fun settle() {
    // Ten rounds give at least 300 ms of sleeping, each round preceded by an idle. The final idle
    // runs whatever was posted during the last sleep.
    repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * setup() takes the activity through create, start, resume and becoming visible; settle then lets
 * its first calls to the server answer.
 */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { settle() }

fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = launch(type, intent).get()

/** MainHomeActivity opened on the tab the id names, as the app's back buttons open it. */
fun mainOn(id: Int): ActivityController<MainHomeActivity> =
    launch(MainHomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainHomeActivity::class.java).putExtra("id", id))

/**
 * The !! fails when main_container holds no fragment yet.
 */
fun shownFragment(activity: MainHomeActivity) = activity.supportFragmentManager.findFragmentById(R.id.main_container)!!

fun expectToast(text: String) {
    // Only the newest toast is compared. A toast with this text that is still the newest satisfies
    // the wait at once.
    idleUntil("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }
}

fun click(activity: Activity, id: Int) {
    // performClick runs the listener on this thread. The single idle runs only what was already
    // posted to the main looper, not answers still on their way from the server.
    activity.findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Each row of the list's adapter, the texts of the given views joined by spaces. */
fun rows(list: ListView, vararg ids: Int) = (0 until list.adapter.count).map { i ->
    val row = list.adapter.getView(i, null, list)
    // An empty text still keeps its separator, so a row whose first view is empty starts with a
    // space.
    ids.joinToString(" ") { row.findViewById<TextView>(it).text }
}

fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

/** The message of the newest AlertDialog, or of the newest app dialog (CustomDialog). */
fun alertMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

fun customDialog(): Dialog = ShadowDialog.getLatestDialog()

fun customMessage(): String = customDialog().findViewById<TextView>(R.id.dialog_message).text.toString()

fun expectCustomDialog(message: String) {
    // Every step is null-safe, so the wait simply continues while there is no dialog or no
    // dialog_message view yet.
    idleUntil("dialog \"$message\"") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message)?.text?.toString() == message }
}

fun expectAlert(message: String): AlertDialog {
    idleUntil("alert \"$message\"") { alertMessage() == message }
    return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
}

/**
 * Robolectric removes the intent it returns from the queue, so each call sees the next intent, and
 * null once none is left.
 */
fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

fun assertStarts(activity: Activity, type: Class<*>, id: Int? = null) {
    val intent = nextStarted(activity)
    assertEquals(type.name, intent.component?.className)
    // A missing extra reads as 0, so a page that passes no id fails any non-zero check. With id
    // null, only the class is compared.
    if (id != null) assertEquals(id, intent.getIntExtra("id", 0))
}
