/*
 * Checks the user tab and its pages against the seeded server, logged in as USER_A unless a test
 * switches to USER_D, who has no Alipay account. The tests cover the tab's figures and entries,
 * the notice list, choosing an amount and withdrawing from the balance, and the bind-Alipay prompt
 * and form. They also cover the channel, help and points pages. Several tests read results back
 * through StubServer.user, so they check what the server stored and not only what the screen
 * shows.
 */
package uni.UNI1E9871

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import uni.UNI1E9871.fragment.botton_Fragment.Team.InviteActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.HelpCenterActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.QudaoActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.TiTxianActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.UserFenActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.UserMessageActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.UserRecodActivity
import uni.UNI1E9871.fragment.botton_Fragment.User.ZfbActivity

@RunWith(RobolectricTestRunner::class)
class UserTest {
    /**
     * Every test begins from freshly seeded data, so a withdrawal or binding made in one test does
     * not carry over.
     */
    @Before
    fun setUp() {
        freshServer()
        loginAs(USER_A)
    }

    /**
     * True only when the button's background is a ColorDrawable of #1E90FF; any other colour gives
     * false, and a background that is not a ColorDrawable fails the cast.
     */
    private fun highlighted(activity: TiTxianActivity, id: Int) =
        (activity.findViewById<Button>(id).background as ColorDrawable).color == Color.parseColor("#1E90FF")

    @Test
    fun userTabShowsNameProgressAndBalanceAndOpensEachEntry() {
        val main = mainOn(4).get()
        idleUntil("user figures") { text(main, R.id.text_yu_e).isNotEmpty() }
        assertEquals("用户名：张三", text(main, R.id.text_name))
        assertEquals("已完成30%", text(main, R.id.text_jd))
        // Text and bar agree: 30% completed matches a progress of 30.
        assertEquals(30, main.findViewById<ProgressBar>(R.id.pro_bar).progress)
        assertEquals("用户余额：8.50元", text(main, R.id.text_yu_e))
        val entries = listOf(
            R.id.btn_message to UserMessageActivity::class.java, R.id.btn_tx to TiTxianActivity::class.java,
            R.id.btn_qd to QudaoActivity::class.java, R.id.btn_BD to ZfbActivity::class.java, R.id.btn_bz to HelpCenterActivity::class.java
        )
        // These pages are started with no id check. Only the invite entry carries id 4, so the
        // invite page can return to the user tab.
        for ((button, page) in entries) {
            click(main, button)
            assertStarts(main, page)
        }
        click(main, R.id.btn_yq)
        assertStarts(main, InviteActivity::class.java, 4)
    }

    @Test
    fun messagesListTheNotices() {
        val messages = start(UserMessageActivity::class.java)
        val list = messages.findViewById<ListView>(R.id.list_view_user)
        idleUntil("notices") { list.adapter.count == 2 }
        // Each row joins the notice's tv_item_lv and tv_item_riqi texts with a space.
        assertEquals(listOf("欢迎 欢迎使用，每日答题与观看视频可获得奖励。", "提现说明 每日可提现一次，0.3元每月限一次。"), rows(list, R.id.tv_item_lv, R.id.tv_item_riqi))
        click(messages, R.id.linearlayout_comment)
        assertStarts(messages, MainHomeActivity::class.java, 4)

        // An answer spread over several lines is read whole
        serverAnswering(200, StubServer.state.getJSONArray("notices").toString(2))
        // toString(2) indents the seeded notices over many lines, and this server answers every
        // path with that array. Two rows again shows the page parsed the whole body.
        val pretty = start(UserMessageActivity::class.java).findViewById<ListView>(R.id.list_view_user)
        idleUntil("notices read whole") { pretty.adapter.count == 2 }
    }

    @Test
    fun tappingAnAmountHighlightsItAlone() {
        val page = start(TiTxianActivity::class.java)
        // The first amount is highlighted before any tap.
        assertTrue(highlighted(page, R.id.btn_fir))
        click(page, R.id.btn_three)
        assertTrue(highlighted(page, R.id.btn_three))
        // Tapping another amount clears the earlier highlight.
        assertEquals(listOf(false, true), listOf(highlighted(page, R.id.btn_fir), highlighted(page, R.id.btn_three)))
        click(page, R.id.btn_fiv)
        assertEquals(listOf(false, false, true), listOf(highlighted(page, R.id.btn_fir), highlighted(page, R.id.btn_three), highlighted(page, R.id.btn_fiv)))
        click(page, R.id.btn_tixianjilu)
        assertStarts(page, UserRecodActivity::class.java)
    }

    @Test
    fun withdrawOnceADayFromTheBalance() {
        val page = start(TiTxianActivity::class.java)
        // 8.50 is A's seeded balance.
        idleUntil("balance") { text(page, R.id.text_ye_tx) == "8.50元" }
        click(page, R.id.btn_ti_xian)
        expectToast("提现0.3元成功，请查看支付宝余额！")
        // The default amount of 0.3 comes off: 8.50 − 0.3 = 8.20.
        idleUntil("new balance") { text(page, R.id.text_ye_tx) == "8.20元" }
        click(page, R.id.btn_ti_xian)
        // Read right after the click with no wait, so the once-a-day refusal must show before any
        // server answer.
        assertEquals("每日只能提现一次！", ShadowToast.getTextOfLatestToast())
        // The records page below also shows two rows, with the new 0.3 withdrawal second.
        assertEquals(2, StubServer.user(USER_A)!!.getJSONArray("withdrawals").length())

        val records = start(UserRecodActivity::class.java)
        val list = records.findViewById<ListView>(R.id.list_view_user_recod)
        idleUntil("records") { list.adapter.count == 2 }
        // Row 1 is the new withdrawal, after the one already on record.
        assertEquals("0.3元 提现", rows(list, R.id.tv_item_lv, R.id.tv_item_hyd)[1])
        click(records, R.id.take_pictures_Back)
        assertStarts(records, MainHomeActivity::class.java, 4)
    }

    @Test
    fun withdrawingMoreThanTheBalanceFails() {
        val page = start(TiTxianActivity::class.java)
        idleUntil("balance") { text(page, R.id.text_ye_tx).isNotEmpty() }
        click(page, R.id.btn_three)
        // The test relies on btn_three's amount exceeding the 8.50 balance.
        click(page, R.id.btn_ti_xian)
        expectToast("提现失败，余额不足！")
        // The server's stored balance is unchanged.
        assertEquals("8.50", StubServer.user(USER_A)!!.getString("Computational"))
    }

    @Test
    fun withoutAnAlipayAccountTheWithdrawalPageAsksToBindOne() {
        loginAs(USER_D)
        // start runs setup and settle inside the lock, so no server work taking that lock can
        // answer before finish. The settle that follows lets such work land on a finished page,
        // which must show no alert.
        synchronized(StubServer) { start(TiTxianActivity::class.java).finish() } // left before the server answers
        settle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        val page = start(TiTxianActivity::class.java)
        // The alert appears for USER_D, who has no Alipay account, and its positive button leads
        // on to the binding page.
        expectAlert("请绑定支付宝账号提现！").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // settle lets the click's work run before the started intent is read.
        settle()
        assertStarts(page, ZfbActivity::class.java)
    }

    /**
     * Fills all three fields, blank ones included, then submits, so each call replaces what the
     * previous one left.
     */
    private fun fill(page: ZfbActivity, account: String, name: String, code: String) {
        page.findViewById<EditText>(R.id.text_zh).setText(account)
        page.findViewById<EditText>(R.id.text_xm).setText(name)
        page.findViewById<EditText>(R.id.text_yzm).setText(code)
        click(page, R.id.button_zfb)
    }

    @Test
    fun bindingAlipayChecksEachFieldAndTheCode() {
        loginAs(USER_D)
        val page = start(ZfbActivity::class.java)
        click(page, R.id.btn_yzm)
        expectToast("验证码发送成功!")
        // The code button's label turns into a countdown ending in the seconds unit.
        assertTrue(text(page, R.id.btn_yzm).endsWith("秒"))
        fill(page, "", "赵六", "1")
        // Each missing field is refused with its own toast, read without waiting, so these checks
        // happen on the page before anything is sent.
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast())
        fill(page, "zhaoliu@example.com", "", "1")
        assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast())
        fill(page, "zhaoliu@example.com", "赵六", "")
        assertEquals("输入验证码为空!", ShadowToast.getTextOfLatestToast())
        // Appending a digit makes the code one character longer than smsCode, so it can never
        // match.
        fill(page, "zhaoliu@example.com", "赵六", page.smsCode + "0")
        assertEquals("输入验证码错误!", ShadowToast.getTextOfLatestToast())
        fill(page, "zhaoliu@example.com", "赵六", page.smsCode)
        // With the code page.smsCode holds, the binding succeeds, the page returns to the user tab
        // and the server stores the account.
        expectToast("绑定成功!")
        assertStarts(page, MainHomeActivity::class.java, 4)
        assertEquals("zhaoliu@example.com", StubServer.user(USER_D)!!.getString("AlipayAccount"))
    }

    @Test
    fun aSecondBindingIsRefused() {
        // USER_A already has an account bound, so another binding is refused and the stored
        // account stays.
        val page = start(ZfbActivity::class.java)
        click(page, R.id.btn_yzm)
        expectToast("验证码发送成功!")
        fill(page, "other@example.com", "张三", page.smsCode)
        expectToast("支付宝绑定一次，解绑找客服处理！")
        assertEquals("zhangsan@example.com", StubServer.user(USER_A)!!.getString("AlipayAccount"))
    }

    @Test
    fun channelHelpAndPointsPagesOpen() {
        // Both pages share the BACK_YF id and return to the user tab.
        for (page in listOf(start(QudaoActivity::class.java), start(HelpCenterActivity::class.java))) {
            click(page, R.id.BACK_YF)
            assertStarts(page, MainHomeActivity::class.java, 4)
        }
        val main = mainOn(4).get()
        // action starts UserFenActivity from main. The started intent is checked to name that
        // class and is then used to build the page.
        UserFenActivity.action(main)
        val points = start(UserFenActivity::class.java, nextStarted(main).also { assertEquals(UserFenActivity::class.java.name, it.component?.className) })
        assertTrue(points.findViewById<ListView>(R.id.list_view_user_recod) != null)
    }
}
