/*
 * Checks the team tab and the team pages against the seeded data, always logged in as USER_A. A's
 * direct invitees are B and D and the indirect one is C, which is where the counts of 2 and 1 come
 * from. Each test opens a page, waits with idleUntil for the server's figures, and compares texts,
 * list rows or button colours. It then checks which activity each button starts and which tab id
 * it passes. One test also decodes the invite poster's QR image with zxing to prove it carries the
 * copied link.
 */
package uni.UNI1E9871

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import server.StubServer
import uni.UNI1E9871.fragment.botton_Fragment.Team.InviteActivity
import uni.UNI1E9871.fragment.botton_Fragment.Team.InviteBillActivity
import uni.UNI1E9871.fragment.botton_Fragment.Team.TeamCountActivity
import uni.UNI1E9871.fragment.botton_Fragment.Team.TeamRecodActivity
import uni.UNI1E9871.fragment.botton_Fragment.Team.TeamShuoActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TeamTest {
    /**
     * The server is started before loginAs, which reads the user's fields from it.
     */
    @Before
    fun setUp() {
        freshServer()
        loginAs(USER_A)
    }

    @Test
    fun teamTabShowsTheServersFiguresForTheUser() {
        val main = mainOn(3).get()
        // Waits for the count field to be filled before reading any figure.
        idleUntil("team figures") { text(main, R.id.text_fra_count).isNotEmpty() }
        assertEquals("2", text(main, R.id.text_fra_count))
        assertEquals("收益倍速1.5倍", text(main, R.id.text_beli))
        assertEquals("3.90元", text(main, R.id.text_teamAll))
        assertEquals("1.20元", text(main, R.id.text_today_all))
        assertEquals("2.00元", text(main, R.id.text_today_fir))
        assertEquals("0.30元", text(main, R.id.text_today_sec))
        assertEquals("10人", text(main, R.id.text_mubiao))
        // The expected figures agree with each other: 2 invitees against a target of 10 is 20.0%
        // unlocked and a progress bar at 20.
        assertEquals("已解锁20.0%解锁后自动增加收益倍速X1.5倍加速", text(main, R.id.text_jiesuo))
        assertEquals(20, main.findViewById<ProgressBar>(R.id.progree_ll).progress)
    }

    @Test
    fun teamTabEntriesOpenTheirPages() {
        val main = mainOn(3).get()
        val entries = listOf(
            R.id.button_cy to InviteActivity::class.java, R.id.rl_yq_count to TeamCountActivity::class.java,
            R.id.btn_wanfa to TeamShuoActivity::class.java, R.id.btn_zq_man to TeamRecodActivity::class.java,
            R.id.btn_zq_1 to TeamRecodActivity::class.java, R.id.btn_zq_2 to TeamRecodActivity::class.java,
            R.id.btn_zq_3 to TeamRecodActivity::class.java
        )
        // Every button is clicked on the same activity. Each click's intent is consumed by
        // assertStarts before the next click, and id 3 names the team tab the page returns to.
        for ((button, page) in entries) {
            click(main, button)
            assertStarts(main, page, 3)
        }
    }

    @Test
    fun membersListsDirectThenIndirectInvitees() {
        val members = start(TeamCountActivity::class.java)
        val list = members.findViewById<ListView>(R.id.list_view_team)
        // A label count of 2 is A's direct invitees, B and D.
        idleUntil("direct invitees") { text(members, R.id.btn_zt) == "直推好友(2)人" }
        assertEquals(listOf("李四 2026-10-12 0.20", "赵六 2026-11-20 2.30"), rows(list, R.id.tv_item_lv, R.id.tv_item_riqi, R.id.tv_item_hyd))

        click(members, R.id.btn_jt)
        // The indirect count of 1 is C, whom B invited.
        idleUntil("indirect invitees") { text(members, R.id.btn_jt) == "间推好友(1)人" }
        // The row starts with a space because the indirect invitee's tv_item_lv text is empty, and
        // rows keeps the separator.
        assertEquals(listOf(" 2026-11-03 1.00"), rows(list, R.id.tv_item_lv, R.id.tv_item_riqi, R.id.tv_item_hyd))
        // The selected tab's button takes the blue, and the other turns white.
        assertEquals(Color.parseColor("#1E90FF"), (members.findViewById<Button>(R.id.btn_jt).background as ColorDrawable).color)
        assertEquals(Color.WHITE, (members.findViewById<Button>(R.id.btn_zt).background as ColorDrawable).color)

        // Until the answer for the tab comes, the list keeps the rows it was told of
        synchronized(StubServer) { click(members, R.id.btn_zt) }
        // The click above ran while the test held StubServer's lock, so any server work taking
        // that lock could not answer meanwhile. count is what the ListView last recorded and
        // adapter.count is what its adapter holds now, and the two must still agree.
        assertEquals(list.count, list.adapter.count)
        // Once the lock is released, the direct list's two rows arrive.
        idleUntil("direct invitees again") { list.count == 2 }

        click(members, R.id.Top_tab)
        assertStarts(members, MainHomeActivity::class.java, 3)
    }

    @Test
    fun earningsShowOneRowPerRecordWithItsTypeLabel() {
        val earnings = start(TeamRecodActivity::class.java)
        val list = earnings.findViewById<ListView>(R.id.list_view_teamrecod)
        // Six records give six rows. The labels are compared as an ordered list, so the row order
        // itself is checked.
        idleUntil("records") { list.adapter.count == 6 }
        assertEquals("1.20元+10活跃度", rows(list, R.id.tv_item_lv)[0])
        assertEquals(
            listOf("直推收益", "直推收益", "推收益", "奖励收益", "邀请收益", "平台奖励"),
            rows(list, R.id.tv_item_hyd)
        )
        click(earnings, R.id.button3)
        assertStarts(earnings, MainHomeActivity::class.java, 3)
    }

    @Test
    fun inviteCopiesTheLinkAndItsPosterEncodesIt() {
        val invite = start(InviteActivity::class.java)
        idleUntil("link") { invite.downUrl.isNotEmpty() }
        val link = "https://download.example/app?invite=A1001"
        click(invite, R.id.button_yq_dz)
        // The toast is read right after the click with no wait, so copying needs no server answer.
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast())
        val clipboard = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())

        click(invite, R.id.button_yq_hb)
        val bill = start(InviteBillActivity::class.java, nextStarted(invite))
        // The poster's drawable must be a BitmapDrawable. Its pixels are read as ARGB ints, turned
        // into luminance by RGBLuminanceSource and binarised by HybridBinarizer before
        // QRCodeReader decodes them; the decoded text must equal the copied link.
        val bitmap = (bill.findViewById<ImageView>(R.id.invite_image).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals(link, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)

        click(bill, R.id.button_bill)
        // From the poster, the button returns to the invite page with id 4. re_la on the invite
        // page opens the members page with no id checked.
        assertStarts(bill, InviteActivity::class.java, 4)
        click(invite, R.id.re_la)
        assertStarts(invite, TeamCountActivity::class.java)
    }

    @Test
    fun inviteTopRowReturnsToTheTabItsIdNames() {
        // The id given to the invite page is passed back unchanged to MainHomeActivity, for both
        // the team tab (3) and the user tab (4).
        for (id in listOf(3, 4)) {
            val invite = start(InviteActivity::class.java, android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), InviteActivity::class.java).putExtra("id", id))
            click(invite, R.id.button_play)
            assertStarts(invite, MainHomeActivity::class.java, id)
        }
    }

    @Test
    fun inviteAndMembersCloseTheirLoadingDialogsWhenTheServerFails() {
        // Each failure points the app at its own server before both pages start. customDialog() is
        // the newest dialog, so each wait checks the dialog of the page just started.
        for (failure in serverFailures) {
            failure()
            start(InviteActivity::class.java)
            // Only that the dialog stops showing is checked, so an error body, a 500 and a refused
            // connection must each end the loading state.
            idleUntil("invite's loading dialog closed") { !customDialog().isShowing }
            start(TeamCountActivity::class.java)
            idleUntil("members' loading dialog closed") { !customDialog().isShowing }
        }
    }

    @Test
    fun rulesPageListsDirectInviteesAndReturnsToTheTeamTab() {
        val rules = start(TeamShuoActivity::class.java)
        val list = rules.findViewById<ListView>(R.id.list_view_team)
        // This page lists the same two direct invitees as the members page.
        idleUntil("direct invitees") { list.adapter.count == 2 }
        assertEquals(listOf("李四 2026-10-12 0.20", "赵六 2026-11-20 2.30"), rows(list, R.id.tv_item_lv, R.id.tv_item_riqi, R.id.tv_item_hyd))
        click(rules, R.id.back)
        assertStarts(rules, MainHomeActivity::class.java, 3)
    }
}
