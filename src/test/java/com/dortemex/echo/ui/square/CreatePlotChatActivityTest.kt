/*
 * Tests the screen that sets up a story chat for storyId 3. assign opens the row of a story role,
 * picks a player in AddRoleToSceneDialog and confirms it. One test gives role 0 to the user and
 * role 1 to an AI. It checks that a PlotChatActivity starts, that the repository reports its room
 * as story 3, and that the setup screen finishes. The other test checks the two rules the screen
 * enforces with toasts before anything starts.
 */
package com.dortemex.echo.ui.square

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.ui.activity.chat.PlotChatActivity
import com.dortemex.echo.ui.activity.square.CreatePlotChatActivity
import com.dortemex.echo.ui.awaitStarted
import com.dortemex.echo.ui.dialog.square.AddRoleToSceneDialog
import com.dortemex.echo.ui.row
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.dortemex.echo.awaitThat

@RunWith(RobolectricTestRunner::class)
class CreatePlotChatActivityTest {
    /**
     * The activity is built with storyId passed as the string "3".
     */
    private val activity = Robolectric.buildActivity(
        CreatePlotChatActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CreatePlotChatActivity::class.java).putExtra("storyId", "3")
    ).setup().get()
    private val b = activity.binding

    /** Gives the story role in row the player at position of the dialog's list (0 is the user). */
    private fun assign(row: Int, player: Int) {
        b.roleRecyclerView.row(row).performClick()
        // awaitThat polls until the lambda gives a non-null value and returns it; isShowing keeps
        // a dialog that was already closed from being taken.
        val dialog = awaitThat { (ShadowDialog.getLatestDialog() as? AddRoleToSceneDialog)?.takeIf { it.isShowing } }
        dialog.findViewById<RecyclerView>(R.id.recyclerView)!!.row(player).performClick()
        dialog.findViewById<TextView>(R.id.button)!!.performClick()
    }

    /**
     * Returns only once the latest toast equals the given text.
     */
    private fun toast(text: String) = awaitThat { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    @Test
    fun rolesGivenToTheUserAndAnAiOpenTheStoryRoom() {
        assign(0, 0)
        assign(1, 1)
        b.intoPlot.performClick()
        val started = activity.awaitStarted()
        assertEquals(PlotChatActivity::class.java.name, started.component?.className)
        // The roomId extra is looked up through the repository; the room's storyId comes back as
        // the number 3.
        val room = runBlocking { SquareRepository().storyChatRoom(started.getStringExtra("roomId")!!) }
        assertEquals(3, room.storyId)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storyNeedsTwoRolesOneOfThemTheUser() {
        // Only one role is given, and it goes to an AI, so the first rule fails with fewer than
        // two roles.
        assign(0, 1)
        b.intoPlot.performClick()
        toast("至少选择2个角色")
        // A second role goes to an AI as well: there are now two roles but none is the user.
        assign(1, 2)
        b.intoPlot.performClick()
        toast("未选择用户自己")
        // Neither refused attempt started a screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
