/*
 * Tests the scene creator with Robolectric. describeAndPick enters a description, taps the first
 * `roles` rows of the role list, checks that each lands in the selected list, and presses create.
 * With two roles a GroupChatActivity starts, and the repository reports its room with that
 * description and two characters. With one role a toast refuses and nothing starts.
 */
package com.dortemex.echo.ui.square

import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.ui.activity.chat.GroupChatActivity
import com.dortemex.echo.ui.activity.square.CreateSceneActivity
import com.dortemex.echo.ui.awaitStarted
import com.dortemex.echo.ui.row
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.dortemex.echo.awaitThat

@RunWith(RobolectricTestRunner::class)
class CreateSceneActivityTest {
    private val activity = Robolectric.buildActivity(CreateSceneActivity::class.java).setup().get()
    private val b = activity.binding

    private fun describeAndPick(roles: Int) {
        b.sceneDesc.setText("雨后的天台")
        repeat(roles) { b.roleRecyclerView.row(it).performClick() }
        // Each tapped row adds one item to the selected list.
        assertEquals(roles, b.selectRecyclerView.adapter!!.itemCount)
        b.button.performClick()
    }

    @Test
    fun newSceneOpensTheGroupChatOfItsRoomAfterTheAd() {
        describeAndPick(2)
        val started = activity.awaitStarted()
        assertEquals(GroupChatActivity::class.java.name, started.component?.className)
        // The started chat's roomId is looked up through the repository to check what was stored.
        val room = runBlocking { SquareRepository().multiChatRoom(started.getStringExtra("roomId")!!) }
        assertEquals("雨后的天台", room.sceneContext)
        assertEquals(2, room.characterList.size)
        // The creator finishes itself after starting the chat.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun oneRoleMakesNoScene() {
        describeAndPick(1)
        // A single role is refused with "请选择角色".
        awaitThat { ShadowToast.getTextOfLatestToast()?.takeIf { it == "请选择角色" } }
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
