/*
 * Drives the two-person and three-person scene chats under Robolectric. Each is opened with a
 * MultiSceneData picked from the square list by its sceneType. open returns only after the view
 * model's history result arrives, because sending needs the room that comes with it. Tests then
 * type into sendEt, click send, and poll progressTv, which counts turns out of 30. Rows are read
 * through rowText, because RecyclerView binds only rows that are on screen. One test seeds 29
 * turns through the repositories to reach the scene's end.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dortemex.echo.App
import com.dortemex.echo.awaitValue
import com.dortemex.echo.common.base.BaseActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.echo.R
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.remote.square.MultiSceneData
import com.dortemex.echo.data.repository.ChatRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.SceneRepository
import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.viewmodel.TwoChatViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.dortemex.echo.waitUntil

/** The two- and three-person scene chats, opened as the square opens them: with the scene as "SceneData". */
@RunWith(RobolectricTestRunner::class)
class SceneChatActivityTest {

    /**
     * Takes the first scene of the given type from what multiSceneList returns for the arguments
     * 0, 1 and 10. first throws NoSuchElementException if no record matches.
     */
    private fun scene(type: String): MultiSceneData =
        runBlocking { SquareRepository().multiSceneList(0, 1, 10) }.records.first { it.sceneType == type }

    /** Opens the scene's chat once its history, and with it the room, has arrived, as sending needs. */
    private fun <A : BaseActivity<*, out TwoChatViewModel>> open(cls: Class<A>, scene: MultiSceneData): A =
        Robolectric.buildActivity(cls, Intent(App.instance, cls).putExtra("SceneData", scene)).setup().get()
            .also { it.viewModel.getAiHistoryInfoResult.awaitValue() }

    private fun rowText(rv: androidx.recyclerview.widget.RecyclerView, position: Int, id: Int): String {
        // Scrolling first gets the row bound. An off-screen position has no holder, so the wait
        // below would never end.
        rv.scrollToPosition(position)
        waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        // The id selects the text view inside the row: tv_content for the user's message, and
        // content or name for replies in these tests.
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id)!!.text.toString()
    }

    @Test
    fun twoPersonSceneAnswersASentMessageAndCountsTheTurn() {
        val activity = open(TwoChatActivity::class.java, scene("multi_2"))
        val b = activity.binding
        // Waits for the detail result before reading the counter and the name, since both come
        // from it.
        waitUntil { activity.viewModel.aiChatDetailResult.value != null }
        assertEquals("0/30", b.progressTv.text.toString())
        // The header shows the aiName of the scene's first chat.
        assertEquals(activity.sceneData!!.chats!![0].aiName, b.nameTv.text)

        b.sendEt.setText("今天下雨了")
        b.send.performClick()
        waitUntil { b.progressTv.text == "1/30" }

        // Three rows after one exchange: row 0 comes first, then the user's message at 1 and the
        // reply at 2.
        assertEquals(3, b.recyclerView.adapter!!.itemCount)
        assertEquals("今天下雨了", rowText(b.recyclerView, 1, R.id.tv_content))
        assertTrue(rowText(b.recyclerView, 2, R.id.content).contains("今天下雨了"))
        // Send is enabled again once the reply has arrived.
        assertTrue(b.send.isEnabled)
    }

    @Test
    fun sceneEndsAfterItsThirtyTurns() {
        val scene = scene("multi_2")
        val aiId = scene.chats!![0].aiId.toString()
        runBlocking {
            // aiChatAdd creates the chat whose id the seeded completions are sent under.
            val chat = SceneRepository().aiChatAdd(scene.id.toString(), aiId)
            // Renewals made before the first turn stand for the free turns: 4 x 5, and coins cover 10.
            repeat(4) { ContentRepository().contentAiAdUnlockDetailAdd(aiId, "continue", "g$it", "continue_double") }
            // Twenty-nine completions of type "multi_2" put the counter at 29/30, one turn short
            // of the end.
            repeat(29) {
                ChatRepository().chatCompletions(aiId, listOf(MessageListRequest("user", "第${it}句")), chat.id!!, "", "multi_2")
            }
        }
        val b = open(TwoChatActivity::class.java, scene).binding
        waitUntil { b.progressTv.text == "29/30" }
        // The end layout stays hidden until the thirtieth turn.
        assertEquals(View.GONE, b.endLayout.visibility)

        b.sendEt.setText("最后一句")
        b.send.performClick()
        waitUntil { b.progressTv.text == "30/30" }
        assertEquals(View.VISIBLE, b.endLayout.visibility)

        b.sendEt.setText("还有吗")
        b.send.performClick()
        // Idles the main looper so the toast posted by the refused send exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // After the thirtieth turn, a further send produces this toast.
        assertEquals("场景已结束，请退出重新开始！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun threePersonSceneGetsARepliesFromBothRolesAndKeepsThemApartInHistory() {
        val scene = scene("multi_3")
        // The role names are compared as sets, because the order of the two replies is not
        // asserted.
        val names = scene.chats!!.map { it.aiName }.toSet()
        val there = open(ThereChatActivity::class.java, scene)
        val b = there.binding
        waitUntil { there.viewModel.aiChatDetailResult.value != null }
        assertEquals("0/30", b.progressTv.text.toString())

        b.sendEt.setText("去海边吧")
        b.send.performClick()
        // Five rows after one send: the user's message at 1 and one reply from each role at 2 and
        // 4.
        waitUntil { b.recyclerView.adapter!!.itemCount == 5 && b.progressTv.text == "1/30" }

        assertEquals("去海边吧", rowText(b.recyclerView, 1, R.id.tv_content))
        assertEquals(names, setOf(rowText(b.recyclerView, 2, R.id.name), rowText(b.recyclerView, 4, R.id.name)))
        assertTrue(b.send.isEnabled)
        // A second activity on the same scene reloads the history, which has four rows with the
        // replies at 2 and 3. The two replies still carry different role names.
        val again = open(ThereChatActivity::class.java, scene).binding
        waitUntil { again.recyclerView.adapter!!.itemCount == 4 }
        assertEquals(names, setOf(rowText(again.recyclerView, 2, R.id.name), rowText(again.recyclerView, 3, R.id.name)))
    }

    /** Four rounds fill the screen; after each reply the last row on screen is that reply. */
    @Test
    fun bothSceneChatsShowTheNewestReplyLast() {
        // Each round waits for both the counter and send being enabled again before comparing the
        // last visible row with the last item. The long message makes rows tall, so four rounds
        // overflow the screen.
        fun talk(rv: androidx.recyclerview.widget.RecyclerView, sendEt: EditText, send: View, progress: TextView) {
            for (round in 1..4) {
                sendEt.setText("今天下雨了，我们去海边散步吧，顺便看看日落。第${round}句")
                send.performClick()
                waitUntil { progress.text == "$round/30" && send.isEnabled }
                val last = (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                assertEquals(rv.adapter!!.itemCount - 1, last)
            }
        }
        // The two activities are opened on different scenes, each with its own counter, so each
        // talk starts again at round 1.
        val two = open(TwoChatActivity::class.java, scene("multi_2")).binding
        talk(two.recyclerView, two.sendEt, two.send, two.progressTv)
        val there = open(ThereChatActivity::class.java, scene("multi_3")).binding
        talk(there.recyclerView, there.sendEt, there.send, there.progressTv)
    }
}
