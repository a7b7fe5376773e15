/*
 * Robolectric tests for the main screen and its home and mall tabs, run against StubServer, whose
 * JSON state the tests read and edit directly. Each test begins with freshServer and a login as
 * USER_A; a case that needs another account calls loginAs again before launching. Cases drive the
 * UI through clicks, wait with idleUntil or settle, then assert on views, alert dialogs, started
 * intents or the user record held by StubServer.
 */
package uni.UNI1E9871

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.duoyou.task.openapi.DyAdApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowBuild
import server.StubServer
import uni.UNI1E9871.fragment.botton_Fragment.ChengyuActivity
import uni.UNI1E9871.fragment.botton_Fragment.HomeFragment
import uni.UNI1E9871.fragment.botton_Fragment.MallFragment
import uni.UNI1E9871.fragment.botton_Fragment.TeamFrament
import uni.UNI1E9871.fragment.botton_Fragment.UserFrament
import uni.UNI1E9871.fragment.botton_Fragment.Home.HomeGeActivity
import uni.UNI1E9871.fragment.botton_Fragment.Team.InviteActivity
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() {
        freshServer()
        loginAs(USER_A)
    }

    /**
     * With android_type "0" no version alert appears, which anEmulatorOpensNeitherVideoNorIdioms
     * asserts; tests that expect their own alert first call this so the notice cannot come first.
     */
    private fun noNotice() {
        StubServer.state.getJSONObject("version").put("android_type", "0")
    }

    @Test
    fun theIdPicksTheTabAndTappingATabSwitches() {
        // A fresh activity is launched for each id 1..4, and each must show its matching fragment
        // type.
        val tabs = mapOf(1 to HomeFragment::class.java, 2 to MallFragment::class.java, 3 to TeamFrament::class.java, 4 to UserFrament::class.java)
        for ((id, type) in tabs) assertEquals(type, shownFragment(mainOn(id).get())::class.java)
        val main = mainOn(1).get()
        // Tab clicks replace the fragment inside the same activity; settle lets the queued
        // transaction commit before the type is checked.
        click(main, R.id.tab_mall)
        settle()
        assertEquals(MallFragment::class.java, shownFragment(main)::class.java)
        click(main, R.id.tab_user)
        settle()
        assertEquals(UserFrament::class.java, shownFragment(main)::class.java)
    }

    @Test
    fun homeShowsVideosLeftAndActivityValue() {
        val main = mainOn(1).get()
        // The activity value arrives from the server later than the launch, so the test waits for
        // "120" before checking the video line.
        idleUntil { text(main, R.id.textView_hyd) == "120" }
        assertEquals("今日可看5条视频随机奖励", text(main, R.id.textView_sp))
    }

    @Test
    fun aNewerVersionOffersItsDownloadToABrowser() {
        // A newer version with android_type "1" turns the notice into an update offer whose
        // message combines the version number and its note.
        StubServer.state.getJSONObject("version").put("android_type", "1").put("android_version", "2").put("android_version_note", "修复问题")
        val url = StubServer.state.getJSONObject("version").getString("android_download_url")
        val browser = ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        // A browser must resolve the download URL's VIEW intent; the positive button is then
        // expected to start a chooser that wraps that intent.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser)
        val main = mainOn(1).get()
        val dialog = expectAlert("新版本2更新:修复问题")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(url, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.dataString)
    }

    @Test
    fun theNoticeShowsUntilItIsRead() {
        mainOn(1)
        // In the default state the version note shows as a notice. Pressing its negative button
        // must mark it read on the server as newStated "1".
        val dialog = expectAlert(StubServer.state.getJSONObject("version").getString("android_version_note"))
        assertEquals("公告", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleUntil("notice read") { StubServer.user(USER_A)!!.getString("newStated") == "1" }

        // Clearing the recorded alerts means any alert seen after the relaunch would be a new one,
        // and none is expected once the notice is read.
        ShadowAlertDialog.reset()
        val again = mainOn(1).get()
        idleUntil { text(again, R.id.textView_hyd) == "120" }
        settle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aRewardVideoGrantsItsRewardWhenTheHomeTabResumes() {
        noNotice()
        val controller = mainOn(1)
        val main = controller.get()
        idleUntil { text(main, R.id.textView_hyd) == "120" }
        // The balance is read before the video so that either reward kind can be checked against
        // it.
        val balanceBefore = BigDecimal(StubServer.user(USER_A)!!.getString("Computational"))
        click(main, R.id.button_shiping)
        expectAlert("观看视频领取奖励!").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val home = shownFragment(main) as HomeFragment
        // isAdShow turns true once the video completes, but the reward is granted only on the next
        // resume, hence pause().resume().
        idleUntil("video complete") { home.isAdShow }
        controller.pause().resume()
        idleUntil("reward dialog") { alertMessage()!!.startsWith("恭喜获得") }
        assertEquals("今日可看4条视频随机奖励", text(main, R.id.textView_sp))
        val message = alertMessage()!!
        // The reward is random. Cash must raise Computational by exactly the amount in the message
        // and leave the activity value at 120; for example, 0.30 on 8.50 must give 8.80. compareTo
        // ignores scale, so 8.8 and 8.80 count as equal.
        if (message.startsWith("恭喜获得现金红包:")) {
            val amount = BigDecimal(message.removePrefix("恭喜获得现金红包:").removeSuffix("元"))
            assertEquals(0, balanceBefore.add(amount).compareTo(BigDecimal(StubServer.user(USER_A)!!.getString("Computational"))))
            assertEquals("120", text(main, R.id.textView_hyd))
        } else {
            val points = message.removePrefix("恭喜获得活跃度:").toFloat()
            // The expected text is Float arithmetic, so for example 120 + 5.0 gives "125.0", and
            // the view must show that same form.
            assertEquals((120 + points).toString(), text(main, R.id.textView_hyd))
        }
        // The flag must be back to false after the grant, so a further resume finds no reward
        // pending.
        assertFalse(home.isAdShow)
    }

    @Test
    fun noVideosLeftPlaysNone() {
        // USER_B has no videos left today. The button only shows the all-watched alert, and a
        // resume afterwards must leave allScreenInt at "0".
        loginAs(USER_B)
        noNotice()
        val controller = mainOn(1)
        val main = controller.get()
        idleUntil { text(main, R.id.textView_sp) == "今日可看0条视频随机奖励" }
        click(main, R.id.button_shiping)
        expectAlert("今日视频已观看完毕，请明日再来！").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertFalse((shownFragment(main) as HomeFragment).isAdShow)
        controller.pause().resume()
        settle()
        assertEquals("0", StubServer.user(USER_B)!!.getString("allScreenInt"))
    }

    @Test
    fun theVideoButtonBeforeTheCountArrivedPlaysNone() {
        noNotice()
        // The server answers with empty bodies, so no count is known; the button must still
        // refuse, as if no videos were left.
        serverAnswering(200, "").stop(0)
        val main = mainOn(1).get()
        click(main, R.id.button_shiping)
        expectAlert("今日视频已观看完毕，请明日再来！")
    }

    @Test
    fun leavingATabBeforeItsAnswersArriveShowsNothing() {
        // Tabs 1, 3 and 4 each start server requests. Every answer lands after the mall tab has
        // replaced them and must show nothing, while tab 1's pending reward is still granted,
        // taking allScreenInt from 5 to 4.
        for (tab in listOf(1, 3, 4)) {
            synchronized(StubServer) { // the stand-in answers nothing until the tab is left
                val controller = mainOn(tab)
                if (tab == 1) {
                    (shownFragment(controller.get()) as HomeFragment).isAdShow = true // a reward video has just ended
                    controller.pause().resume()
                }
                click(controller.get(), R.id.tab_mall)
            }
            settle()
        }
        idleUntil("reward granted") { StubServer.user(USER_A)!!.getString("allScreenInt") == "4" }
        settle()
    }

    @Test
    fun anEmulatorOpensNeitherVideoNorIdioms() {
        // Hardware "ranchu" is the Android emulator's. Both buttons must only toast, with no
        // dialog and no activity started.
        ShadowBuild.setHardware("ranchu")
        noNotice()
        val main = mainOn(1).get()
        for (button in listOf(R.id.button_shiping, R.id.button_chengyu)) {
            click(main, button)
            assertEquals("请勿使用模拟器等非法手段使用app!", ShadowToast.getTextOfLatestToast())
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theIdiomButtonOpensTheLobby() {
        val main = mainOn(1).get()
        click(main, R.id.button_chengyu)
        assertStarts(main, ChengyuActivity::class.java)
    }

    /**
     * The ad wall must receive the app's title, its title-bar colour resource and the logged-in
     * phone as its user id.
     */
    @Test
    fun tryPlayHandsTheAdWallTitleColourAndPhone() {
        val main = mainOn(1).get()
        click(main, R.id.button_shiwan)
        val api = DyAdApi.getDyAdApi()
        assertEquals("快娱游戏", api.title)
        assertEquals(R.color.colorKY, api.titleBarColor)
        assertEquals(USER_A, api.userId)
    }

    @Test
    fun inviteAndActivityEntriesReturnToTheHomeTab() {
        val main = mainOn(1).get()
        click(main, R.id.button_yaoqing)
        // The invite screen gets id 1, and its play button returns to MainHomeActivity on the home
        // tab; the activity-value screen's back button does the same.
        val invite = start(InviteActivity::class.java, nextStarted(main).also { assertEquals(1, it.getIntExtra("id", 0)) })
        click(invite, R.id.button_play)
        assertStarts(invite, MainHomeActivity::class.java, 1)

        click(main, R.id.button_hyd)
        val ge = start(HomeGeActivity::class.java, nextStarted(main).also { assertEquals(HomeGeActivity::class.java.name, it.component?.className) })
        click(ge, R.id.re_btn1)
        assertStarts(ge, MainHomeActivity::class.java, 1)
    }

    @Test
    fun theMallListsNineItemsWithNamePriceAndImage() {
        val main = mainOn(2).get()
        val list = main.findViewById<ListView>(R.id.list_view_main)
        // Nine items are expected in a fixed order, the first with image_01 and the last with
        // image_09.
        assertEquals(9, list.adapter.count)
        val first = list.adapter.getView(0, null, list)
        assertEquals("苹果12手机", first.findViewById<TextView>(R.id.mall_name).text.toString())
        assertEquals("1.2万活跃度", first.findViewById<TextView>(R.id.mall_price).text.toString())
        assertEquals(R.drawable.image_01, shadowOf(first.findViewById<ImageView>(R.id.mall_image).drawable).createdFromResId)
        val last = list.adapter.getView(8, null, list)
        assertEquals("丑橘", last.findViewById<TextView>(R.id.mall_name).text.toString())
        assertEquals(R.drawable.image_09, shadowOf(last.findViewById<ImageView>(R.id.mall_image).drawable).createdFromResId)

        val mall = shownFragment(main)
        // Detaching and reattaching rebuilds the fragment's view, and the list must still hold
        // nine items afterwards.
        main.supportFragmentManager.beginTransaction().detach(mall).commitNow()
        main.supportFragmentManager.beginTransaction().attach(mall).commitNow()
        assertEquals(9, main.findViewById<ListView>(R.id.list_view_main).adapter.count)
    }
}
