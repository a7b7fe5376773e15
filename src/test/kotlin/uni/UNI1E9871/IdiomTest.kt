/*
 * Robolectric tests of the idiom quiz: its lobby, the answer board of four slots and twelve
 * candidate buttons, video-gated levels, hints, skips, the ranking and the record screen. Each
 * test starts from freshServer with USER_A logged in. Answers and candidates are read from
 * StubServer's levels array, so the expectations follow the server's data rather than fixed words.
 * A video is played by confirming a custom dialog and then pausing and resuming the activity,
 * which is when the quiz acts on a finished video.
 */
package uni.UNI1E9871

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import com.ifmvo.togetherad.csj.TogetherAdCsj
import com.ifmvo.togetherad.gdt.TogetherAdGdt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StubServer
import uni.UNI1E9871.fragment.botton_Fragment.ChengyuActivity
import uni.UNI1E9871.fragment.botton_Fragment.Home.ChengyuDatiActivity
import uni.UNI1E9871.fragment.botton_Fragment.Home.ChengyuRankActivity
import uni.UNI1E9871.fragment.botton_Fragment.Home.ChengyuRecodActivity

@RunWith(RobolectricTestRunner::class)
class IdiomTest {
    /**
     * Slots fill from left to right as candidates are tapped, and slotTexts joins them in this
     * same order.
     */
    private val slots = intArrayOf(R.id.btn_fir, R.id.btn_sec, R.id.btn_three, R.id.btn_four)
    /**
     * The joined texts of these twelve buttons must equal a level's StartName.
     */
    private val candidates = intArrayOf(
        R.id.btn_01, R.id.btn_02, R.id.btn_03, R.id.btn_04, R.id.btn_05, R.id.btn_06,
        R.id.btn_07, R.id.btn_08, R.id.btn_09, R.id.btn_10, R.id.btn_11, R.id.btn_12
    )

    @Before
    fun setUp() {
        freshServer()
        loginAs(USER_A)
    }

    private fun level(index: Int) = StubServer.state.getJSONArray("levels").getJSONObject(index)

    private fun quiz(): ActivityController<ChengyuDatiActivity> {
        val controller = launch(ChengyuDatiActivity::class.java)
        // Taps are only safe once both the candidates and the hint counter have been filled for
        // level 1.
        idleUntil("level 1") { text(controller.get(), R.id.btn_01).isNotEmpty() && text(controller.get(), R.id.btn_tishi).isNotEmpty() }
        return controller
    }

    /**
     * Tapped candidates are hidden, so a character that occurs twice picks the next visible
     * button; first throws if no visible button matches.
     */
    private fun candidate(quiz: ChengyuDatiActivity, char: Char): Button =
        candidates.map { quiz.findViewById<Button>(it) }.first { it.visibility == View.VISIBLE && it.text.toString() == char.toString() }

    private fun answer(quiz: ChengyuDatiActivity, word: String) {
        for (char in word) candidate(quiz, char).performClick()
    }

    private fun slotTexts(quiz: ChengyuDatiActivity) = slots.joinToString("") { text(quiz, it) }

    private fun visibleCandidates(quiz: ChengyuDatiActivity) = candidates.count { quiz.findViewById<View>(it).visibility == View.VISIBLE }

    /** The level shown, its slots empty and all twelve candidates back. */
    private fun assertBoardEmptyOn(quiz: ChengyuDatiActivity, head: String) {
        assertEquals(head, text(quiz, R.id.text_head))
        assertEquals("", slotTexts(quiz))
        assertEquals(12, visibleCandidates(quiz))
    }

    /**
     * The button is looked up on the dialog currently shown, and settle lets its follow-up work
     * finish before the next assertion.
     */
    private fun press(id: Int) {
        customDialog().findViewById<Button>(id).performClick()
        settle()
    }

    /** Confirms a video dialog, lets the ad stand-in play it, then resumes, as after the ad's screen. */
    private fun watchVideo(controller: ActivityController<ChengyuDatiActivity>, button: Int = R.id.dialog_single) {
        // Pausing and resuming afterwards imitates returning from the ad's own screen, which is
        // when the quiz checks the video's result.
        press(button)
        controller.pause().resume()
        settle()
    }

    @Test
    fun lobbyShowsRoundsLeftAndOpensTheQuiz() {
        val lobby = start(ChengyuActivity::class.java)
        // USER_A has three rounds left today. The start button opens the quiz, and the back button
        // returns to home tab 1.
        idleUntil { text(lobby, R.id.text_count) == "今日剩余答题次数（3次）" }
        click(lobby, R.id.button_ksdt)
        assertStarts(lobby, ChengyuDatiActivity::class.java)
        click(lobby, R.id.button_fh)
        assertStarts(lobby, MainHomeActivity::class.java, 1)
    }

    @Test
    fun lobbyWithNoRoundsOrRewardLeft() {
        // USER_B has no rounds and no rank reward left, so both buttons only alert and start
        // nothing.
        loginAs(USER_B)
        val lobby = start(ChengyuActivity::class.java)
        idleUntil { text(lobby, R.id.text_count) == "今日剩余答题次数（0次）" }
        click(lobby, R.id.button_ksdt)
        expectAlert("今日答题次数已用完，明日再来！")
        click(lobby, R.id.button_cy_yq)
        expectAlert("今日奖励已领取，明日再来！")
        assertNull(shadowOf(lobby).nextStartedActivity)
    }

    @Test
    fun claimingTheRankRewardPaysIt() {
        val lobby = start(ChengyuActivity::class.java)
        idleUntil { text(lobby, R.id.text_count).isNotEmpty() }
        click(lobby, R.id.button_cy_yq)
        // Confirming the reward must add 168 to the balance, leaving 176.50 (8.50 before), and
        // MoscLock must read "0" afterwards.
        expectAlert("恭喜您获得排行榜奖励，请领取！").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        expectAlert("恭喜您获得排行榜奖励168元")
        assertEquals("176.50", StubServer.user(USER_A)!!.getString("Computational"))
        assertEquals("0", StubServer.user(USER_A)!!.getString("MoscLock"))
    }

    @Test
    fun aRightAnswerLeadsToTheNextLevel() {
        val quiz = quiz().get()
        assertEquals("第1关", text(quiz, R.id.text_head))
        assertEquals(level(0).getString("StartName"), candidates.joinToString("") { text(quiz, it) })
        // USER_A begins with two hints and two skips.
        assertEquals("提示(2次)", text(quiz, R.id.btn_tishi))
        assertEquals("跳过(2次)", text(quiz, R.id.btn_tiaoguo))
        idleUntil("level picture") { quiz.findViewById<ImageView>(R.id.image_dt).drawable != null }

        val word = level(0).getString("IphoneNum")
        // Tapping a filled slot empties it and brings its candidate back. After two characters and
        // a tap on the second slot, one character remains and 11 candidates are visible; the full
        // word leaves 8 (12 − 4).
        answer(quiz, word.substring(0, 2))
        quiz.findViewById<Button>(R.id.btn_sec).performClick()
        assertEquals(word.substring(0, 1), slotTexts(quiz))
        assertEquals(11, visibleCandidates(quiz))
        answer(quiz, word.substring(1))
        assertEquals(word, slotTexts(quiz))
        assertEquals(8, visibleCandidates(quiz))

        // A correct answer brings the success dialog, whose button moves to level 2 with an empty
        // board and level 2's candidates.
        expectCustomDialog("恭喜您回答正确")
        press(R.id.dialog_single)
        assertBoardEmptyOn(quiz, "第2关")
        assertEquals(level(1).getString("StartName"), candidates.joinToString("") { text(quiz, it) })
    }

    @Test
    fun aWrongAnswerEmptiesTheSlots() {
        val quiz = quiz().get()
        val word = level(0).getString("IphoneNum")
        // The reversed word fills all four slots in the wrong order; the board must then reset on
        // the same level.
        answer(quiz, word.reversed())
        expectCustomDialog("回答错误,重新答题")
        press(R.id.dialog_single)
        assertBoardEmptyOn(quiz, "第1关")
    }

    @Test
    fun videoGatedLevelsAndTheFinalSubmission() {
        val controller = quiz()
        val quiz = controller.get()
        // Indexes 4 and 8 (levels 5 and 9) unlock only after a video, and index 11 needs one to
        // finish; every other level advances through the success dialog.
        for (index in 0 until 12) {
            assertEquals("第${index + 1}关", text(quiz, R.id.text_head))
            answer(quiz, level(index).getString("IphoneNum"))
            when (index) {
                4, 8 -> {
                    expectCustomDialog("观看视频完成解锁！")
                    watchVideo(controller)
                }
                11 -> {
                    expectCustomDialog("观看视频完成通关！")
                    watchVideo(controller)
                }
                else -> {
                    expectCustomDialog("恭喜您回答正确")
                    press(R.id.dialog_single)
                }
            }
        }
        // Finishing all twelve levels submits the round: DecomposeNum must read "4", and the lobby
        // then shows 2 rounds left, one fewer than the 3 shown before.
        expectCustomDialog("恭喜通关完成,等待核算完,明日领取奖励！")
        assertEquals("4", StubServer.user(USER_A)!!.getString("DecomposeNum"))
        press(R.id.dialog_single)
        val lobby = start(ChengyuActivity::class.java, nextStarted(quiz).also { assertEquals(ChengyuActivity::class.java.name, it.component?.className) })
        idleUntil { text(lobby, R.id.text_count) == "今日剩余答题次数（2次）" }
    }

    @Test
    fun aVideoThatDoesNotFinishResetsTheSlots() {
        // An empty ad_full_video id given to both ad providers means no video plays, so the
        // failure dialog must follow at once and then clear the board.
        val ids = mutableMapOf("ad_full_video" to "")
        TogetherAdCsj.setIdMapCsj(ids)
        TogetherAdGdt.setIdMapGDT(ids)
        val controller = quiz()
        val quiz = controller.get()
        // Setting num to 4 and calling showStarName jumps straight to level 5, a video-gated
        // level.
        quiz.num = 4
        quiz.showStarName()
        answer(quiz, level(4).getString("IphoneNum"))
        expectCustomDialog("观看视频完成解锁！")
        press(R.id.dialog_single) // no video screen opens, so nothing pauses the quiz
        expectCustomDialog("视频播放失败,影响排行榜！")
        press(R.id.dialog_single)
        assertBoardEmptyOn(quiz, "第5关")
    }

    @Test
    fun skippingAVideoGatedLevelClosesItsDialog() {
        val controller = quiz()
        val quiz = controller.get()
        quiz.num = 4
        quiz.showStarName()
        // Skipping a gated level also goes through a video; afterwards level 6 shows and the
        // gate's dialog must be closed.
        quiz.findViewById<Button>(R.id.btn_tg).performClick()
        expectCustomDialog("观看视频完成通过！")
        watchVideo(controller)
        assertEquals("第6关", text(quiz, R.id.text_head))
        assertFalse(customDialog().isShowing)
    }

    @Test
    fun aHintFillsTheFirstTwoCharacters() {
        val controller = quiz()
        val quiz = controller.get()
        // A hint costs a video. The first two characters are then placed, the hint count drops
        // from 2 to 1, and the server's adIntNews becomes "1".
        quiz.findViewById<Button>(R.id.btn_ts).performClick()
        expectCustomDialog("看完视频提示答案")
        watchVideo(controller, R.id.dialog_positive)
        expectCustomDialog("恭喜提示成功！")
        assertEquals(level(0).getString("IphoneNum").substring(0, 2), slotTexts(quiz))
        assertEquals("提示(1次)", text(quiz, R.id.btn_tishi))
        assertEquals("1", StubServer.user(USER_A)!!.getString("adIntNews"))
    }

    @Test
    fun aSkipShowsTheNextLevel() {
        val controller = quiz()
        val quiz = controller.get()
        // A skip also costs a video. It moves to level 2, the skip count drops to 1, and the
        // server's drawIntNews becomes "1".
        quiz.findViewById<Button>(R.id.btn_tg).performClick()
        expectCustomDialog("看完视频跳过关卡")
        watchVideo(controller, R.id.dialog_positive)
        expectCustomDialog("恭喜跳过成功！")
        assertEquals("第2关", text(quiz, R.id.text_head))
        assertEquals("跳过(1次)", text(quiz, R.id.btn_tiaoguo))
        assertEquals("1", StubServer.user(USER_A)!!.getString("drawIntNews"))
    }

    @Test
    fun noHintsOrSkipsLeft() {
        // USER_B has no hints or skips, so even after a video each one is refused and the quiz
        // stays on level 1.
        loginAs(USER_B)
        val controller = quiz()
        val quiz = controller.get()
        quiz.findViewById<Button>(R.id.btn_ts).performClick()
        watchVideo(controller, R.id.dialog_positive)
        expectCustomDialog("提示次数已用完！")
        press(R.id.dialog_single)
        quiz.findViewById<Button>(R.id.btn_tg).performClick()
        watchVideo(controller, R.id.dialog_positive)
        expectCustomDialog("跳过次数已用完！")
        assertEquals("第1关", text(quiz, R.id.text_head))
    }

    @Test
    fun rankingListsUsersInTheServersOrderWithRewards() {
        // The rows must keep the server's order, and each row joins rank, name, count, reward and
        // date.
        val rank = start(ChengyuRankActivity::class.java)
        val list = rank.findViewById<ListView>(R.id.list_view)
        idleUntil("ranking") { list.adapter.count == 4 }
        assertEquals(
            listOf("1 李四 7 168元 2026-10-12", "2 快娱乐 5 108元 2026-11-03", "3 张三 3 99元 2026-10-01", "4 赵六 1 88元 2026-11-20"),
            rows(list, R.id.rank_id, R.id.rank_name, R.id.rank_count, R.id.rank_reward, R.id.rank_date)
        )
        click(rank, R.id.re_btn1)
        assertStarts(rank, ChengyuActivity::class.java)

        // The rows reach the list's adapter only on the main thread, where the list is told
        val later = synchronized(StubServer) { launch(ChengyuRankActivity::class.java).get() }
        // ListView keeps its own count, which only updates when the adapter notifies it. After 500
        // ms both counts must still be equal before the four rows are awaited.
        Thread.sleep(500)
        val laterList = later.findViewById<ListView>(R.id.list_view)
        assertEquals(laterList.count, laterList.adapter.count)
        idleUntil("ranking") { laterList.count == 4 }
    }

    @Test
    fun rankingClosesItsLoadingDialogWhenTheServerFails() {
        // Each entry in serverFailures sets up one kind of failure. For each one the loading
        // dialog must close and the list must stay empty.
        for (failure in serverFailures) {
            failure()
            val rank = start(ChengyuRankActivity::class.java)
            idleUntil("loading dialog closed") { !customDialog().isShowing }
            assertEquals(0, rank.findViewById<ListView>(R.id.list_view).adapter.count)
        }
    }

    @Test
    fun recordOpensFromTheLobbyAndReturnsToIt() {
        // The record button opens ChengyuRecodActivity, whose back button returns to the lobby.
        val lobby = start(ChengyuActivity::class.java)
        click(lobby, R.id.btn_jilu)
        val record = start(ChengyuRecodActivity::class.java, nextStarted(lobby).also { assertEquals(ChengyuRecodActivity::class.java.name, it.component?.className) })
        click(record, R.id.re_btn1)
        assertStarts(record, ChengyuActivity::class.java)
    }
}
