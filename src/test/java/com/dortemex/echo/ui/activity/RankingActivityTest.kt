/*
 * Robolectric tests of the ranking screen, opened for a role id: the role's board with the user's
 * place, switching role through the select dialog, and renaming the user on the board. open waits
 * until the board adapter has rows, so each test starts from a loaded board.
 */
package com.dortemex.echo.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.showing
import com.dortemex.echo.ui.dialog.chat.ChangeAppellationDialog
import com.dortemex.echo.ui.dialog.rank.RankSelectAIDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
class RankingActivityTest {

    private fun open(aiId: String): RankingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RankingActivity::class.java).putExtra("aiAdConfigId", aiId)
        val activity = Robolectric.buildActivity(RankingActivity::class.java, intent).setup().get()
        // The board is filled after setup, so an empty adapter means it has not loaded yet.
        waitUntil { activity.binding.recyclerView.adapter!!.itemCount > 0 }
        return activity
    }

    @Test
    fun roleBoardShowsTheUsersPlaceAndAnotherRoleCanBePicked() {
        val activity = open("1")
        assertEquals("苏晚晴", activity.binding.aiName.text.toString())
        // Role 1's board holds ten entries, and the user's own row shows the user id.
        assertEquals(10, activity.binding.recyclerView.adapter!!.itemCount)
        assertEquals("ID：10001", activity.binding.userId.text.toString())

        activity.binding.selectAi.performClick()
        waitUntil { showing<RankSelectAIDialog>() != null }
        val roles = showing<RankSelectAIDialog>()!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Waits until the dialog list has bound its second row.
        waitUntil { roles.findViewHolderForAdapterPosition(1) != null }
        val row = roles.findViewHolderForAdapterPosition(1)!!.itemView
        // The name is read before the click, so the header can be compared with it afterwards.
        val picked = row.findViewById<TextView>(R.id.name)!!.text.toString()
        row.findViewById<View>(R.id.select_btn)!!.performClick()
        // The header changes only after the new role's board loads, so this waits rather than
        // asserts.
        waitUntil { activity.binding.aiName.text.toString() == picked }
    }

    @Test
    fun changedNicknameShowsOnTheBoard() {
        val activity = open("2")
        activity.binding.changeNickname.performClick()
        val dialog = showing<ChangeAppellationDialog>()!!
        dialog.findViewById<EditText>(R.id.nickname)!!.setText("排行达人")
        dialog.findViewById<View>(R.id.sure)!!.performClick()
        // The new nickname reaches the board header only after it has been saved.
        waitUntil { activity.binding.nickName.text.toString() == "排行达人" }
    }
}
