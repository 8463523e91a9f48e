/*
 * Drives the group chat and the story chat under Robolectric against rooms that the repositories
 * create, then checks what the user sees after sending. Each test first builds a room through
 * SquareRepository: multiSceneStart for group rooms, or storySelectRoles followed by storyEnter
 * for story rooms. It then passes the room's id as the "roomId" extra. Replies arrive
 * asynchronously, so every check polls with waitUntil. Group tests open through openGroup, which
 * picks a role before anything is sent. The quota tests call drain before building the activity,
 * so the first send from the UI already meets the limit.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.data.api.BindingsItem
import com.dortemex.echo.data.model.remote.square.GroupChatBean
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.ui.dialog.ChatUnlockDialog
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.dortemex.echo.showing
import com.dortemex.echo.waitUntil

/** The group chat and the story chat, opened with the room id the square hands them. */
@RunWith(RobolectricTestRunner::class)
class RoomChatActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so this repository is not carried
     * from one test to the next.
     */
    private val square = SquareRepository()

    /**
     * Creates a new group room and returns its id as the string the activity reads from its
     * intent. Because of runBlocking, the room exists before any activity is built.
     */
    private fun groupRoom(): String =
        runBlocking { square.multiSceneStart(GroupChatBean(4, listOf(4, 6))) }.roomId.toString()

    /**
     * Runs the activity through its full lifecycle with setup. It then waits until the role strip
     * has a holder at position 1 and the history list is not empty. Clicking earlier would
     * dereference a null holder with the !!.
     */
    private fun openGroup(roomId: String): GroupChatActivity {
        val activity = Robolectric.buildActivity(
            GroupChatActivity::class.java, Intent(App.instance, GroupChatActivity::class.java).putExtra("roomId", roomId)
        ).setup().get()
        val strip = activity.binding.roleRecyclerView
        waitUntil { strip.findViewHolderForAdapterPosition(1) != null && activity.messages.isNotEmpty() }
        // Picking this role puts its mention into the input. The first test expects the reply from
        // this pick to carry aiId "6".
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        return activity
    }

    /**
     * Appends rather than replaces the text, so the mention put in by the role click stays in
     * front. Sending goes through the IME send action, the same path the keyboard takes.
     */
    private fun GroupChatActivity.send(text: String) {
        binding.messageInput.append(text)
        binding.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    /** Uses up the room's free turns and the starting coins. */
    private fun drain(roomId: String, sends: Int) = runBlocking {
        // Sends straight through the repository, one after another, so the turns count against the
        // room before any activity is opened.
        repeat(sends) { square.multiChatSend(roomId, "你好", null) }
    }

    @Test
    fun groupChatSendsToThePickedRoleAndShowsItsReply() {
        val activity = openGroup(groupRoom())
        // The role click leaves the mention plus a trailing space, so typed text follows it
        // directly.
        assertEquals("@顾北辰 ", activity.binding.messageInput.text.toString())

        activity.send("晚上好")
        // The newest message being the assistant's means both the user's message and the reply are
        // now in the list.
        waitUntil { activity.messages.last().role == "assistant" }
        // The user's message sits second to last and holds the mention and the typed text
        // together.
        assertEquals("@顾北辰 晚上好", activity.messages[activity.messages.size - 2].content)
        assertEquals("6", activity.messages.last().aiId)
        assertTrue(activity.messages.last().content.contains("晚上好"))
    }

    @Test
    fun outOfRepliesOpensTheContinueDialogAndAWatchedAdRenewsTheRoom() {
        val roomId = groupRoom()
        // With 20 sends drained, the first send from the UI is refused and UnlockDialog opens
        // instead.
        drain(roomId, 20)
        val activity = openGroup(roomId)

        activity.send("还在吗")
        waitUntil { showing<UnlockDialog>() != null }
        // The refused text is never added to the message list.
        assertFalse(activity.messages.any { it.content.endsWith("还在吗") })

        val dialog = showing<UnlockDialog>()!!
        // Drives the dialog's confirm path with a newly generated ad group id and a count of 1.
        // Once the dialog closes, the same text sent again gets an assistant reply.
        dialog.listener<UnlockDialog.TipListener>().sure(AdIdGenerator.generateIdForAdGroupId(), 1)
        waitUntil { !dialog.isShowing }

        activity.send("还在吗")
        waitUntil { activity.messages.last().role == "assistant" }
    }

    @Test
    fun paidTierOfTheQuotaOffersAnAdThroughTheUnlockDialog() {
        // Twenty sends, two recorded renewals, then ten more sends leave the room where the next
        // send opens ChatUnlockDialog instead of UnlockDialog.
        val roomId = groupRoom()
        drain(roomId, 20)
        runBlocking {
            // Each renewal is keyed by the room id with a "room-" prefix and gets a distinct third
            // argument, "g0" and then "g1".
            repeat(2) { ContentRepository().contentAiAdUnlockDetailAdd("room-$roomId", "continue", "g$it", "continue_chat") }
        }
        drain(roomId, 10)
        val activity = openGroup(roomId)

        activity.send("还在吗")
        waitUntil { showing<ChatUnlockDialog>() != null }
        val dialog = showing<ChatUnlockDialog>()!!
        // Takes the dialog's first button. After the dialog closes, a resend is answered.
        dialog.listener<ChatUnlockDialog.TipListener>().button1()
        waitUntil { !dialog.isShowing }

        activity.send("还在吗")
        waitUntil { activity.messages.last().role == "assistant" }
    }

    @Test
    fun storyChatShowsItsRoomAndAnswersASentMessage() {
        val groupId = AdIdGenerator.generateIdForAdGroupId()
        val roomId = runBlocking {
            // Records a rewarded ad behavior under the same group id that storySelectRoles
            // receives next. Roles "11" and "12" are bound as USER and AI.
            BehaviorRepository().behaviorAdd("story", "ad", "reward", groupId, "ad", "", "", "", "")
            square.storySelectRoles(
                "1", listOf("11", "12"), listOf(BindingsItem("11", "USER"), BindingsItem("12", "AI", "3")), groupId
            )
            // storyEnter for story "1" returns the room the activity is then opened with.
            square.storyEnter("1").roomId.toString()
        }
        val activity = Robolectric.buildActivity(
            PlotChatActivity::class.java, Intent(App.instance, PlotChatActivity::class.java).putExtra("roomId", roomId)
        ).setup().get()
        // Both the title and the history load after setup, so the test waits for both.
        waitUntil { activity.binding.title.text == "校园怪谈" && activity.messages.isNotEmpty() }

        // The suggestions stay open as the keyboard their button hid goes away; a keyboard opening
        // closes them.
        activity.binding.inspiration.performClick()
        ViewCompat.dispatchApplyWindowInsets(activity.binding.root, keyboard(false))
        assertEquals(View.VISIBLE, activity.binding.inspirationLayout.visibility)
        ViewCompat.dispatchApplyWindowInsets(activity.binding.root, keyboard(true))
        assertEquals(View.GONE, activity.binding.inspirationLayout.visibility)

        // setText replaces the input outright, since no role mention is involved in the story
        // chat.
        activity.binding.messageInput.setText("听到琴声了吗")
        activity.binding.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitUntil { activity.messages.last().role == "assistant" }
        assertEquals("听到琴声了吗", activity.messages[activity.messages.size - 2].content)
        // Only the reply's leading prefix is checked.
        assertTrue(activity.messages.last().content.startsWith("转学生："))
    }

    /**
     * Sets only the IME inset type: a bottom inset of 900 and visible when shown, or 0 and hidden
     * otherwise. Code that reads either the inset size or the visibility therefore sees the same
     * state.
     */
    private fun keyboard(shown: Boolean) = WindowInsetsCompat.Builder()
        .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, if (shown) 900 else 0))
        .setVisible(WindowInsetsCompat.Type.ime(), shown).build()

    @Test
    fun storyChatWithAnUnknownRoomDoesNotCrash() {
        // Room id "0" makes the view model's apiException carry code 400. The test asserts that
        // crashDuring returns null while that error is handled.
        val crash = crashDuring {
            val activity = Robolectric.buildActivity(
                PlotChatActivity::class.java, Intent(App.instance, PlotChatActivity::class.java).putExtra("roomId", "0")
            ).setup().get()
            waitUntil { activity.viewModel.apiException.value != null }
            assertEquals(400, activity.viewModel.apiException.value!!.code)
        }
        assertNull(crash)
    }
}
