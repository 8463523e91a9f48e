/*
 * Checks the sleep screen with Robolectric. The setup puts the role with aiId 8 in the harem
 * through HaremViewModel: it expands the palace first when no slot is free, and each call uses a
 * group of freshly reported reward ads. The test then finds that role's row and unlocks its
 * lullaby by one ad. It checks the dialog text and the row's new tip, and checks that the play
 * button starts a media player.
 */
package com.dortemex.echo.ui.activity.role

import android.view.View
import android.widget.TextView
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.awaitValue
import com.dortemex.echo.ui.dialog.harem.SleepDialog
import com.dortemex.echo.ui.rows
import com.dortemex.echo.ui.text
import com.dortemex.echo.ui.watchAd
import com.dortemex.echo.viewmodel.harem.HaremViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
class SleepActivityTest {

    /** Puts 许念安 (8) in the harem through the stand-in, expanding the palace when it is full. */
    @Before
    fun joinHarem() {
        val vm = HaremViewModel()
        // awaitValue blocks until the overview arrives, so the free-slot and membership checks
        // read current data; an earlier run may already have joined the role, which makes the
        // setup return early.
        vm.haremOverview()
        val slots = vm.haremOverviewResult.awaitValue().slots
        if (slots.any { it.aiId == 8 }) return
        // Reports `ads` reward events for AI_ADD_HAREM_UNLOCK under the given group and returns
        // the same name, so the harem call that follows gets the group its ads were reported
        // under.
        fun paidGroup(name: String, ads: Int) = name.also {
            repeat(ads) { App.adsViewModel.report(AdTrigger.AI_ADD_HAREM_UNLOCK.value, name, "reward", "") }
        }
        // A slot with a null aiId is free; when none is free, two ads are reported and the palace
        // is expanded before the join.
        if (slots.none { it.aiId == null }) {
            // nanoTime makes every group name new, so no group used by an earlier call is reused.
            vm.haremExpand(paidGroup("sleep-expand-${System.nanoTime()}", 2))
            vm.haremExpandResult.awaitValue()
        }
        vm.haremJoin("8", paidGroup("sleep-join-${System.nanoTime()}", 1))
        vm.haremJoinResult.awaitValue()
    }

    @Test
    fun listsTheHaremUnlocksALullabyByAnAdAndReadsItAloud() {
        // setup() runs the activity through create, start and resume before the list is read.
        val a = Robolectric.buildActivity(SleepActivity::class.java).setup().get()
        // The row is looked up again on each call, so a row that is rebound after the unlock is
        // still found by its name.
        fun row() = a.binding.recyclerView.rows().firstOrNull { it.text(R.id.name) == "许念安" }
        waitUntil { row() != null }
        assertEquals("看视频解锁", row()!!.text(R.id.tip))
        row()!!.performClick()
        watchAd()
        waitUntil { ShadowDialog.getLatestDialog() is SleepDialog }
        val dialog = ShadowDialog.getLatestDialog() as SleepDialog
        assertTrue(dialog.findViewById<TextView>(R.id.content)!!.text.endsWith("晚安。"))
        // The tip changes from "看视频解锁" to "哄TA睡觉" only once the unlock is stored, so this waits
        // rather than asserting at once.
        waitUntil { row()!!.text(R.id.tip) == "哄TA睡觉" }

        var voice: ShadowMediaPlayer? = null
        // Every data source reports a 1000 ms duration and no preparation delay, so the player can
        // prepare and start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Both hooks are set before the play click, so the shadow of the player the dialog creates
        // is captured.
        ShadowMediaPlayer.setCreateListener { _, shadow -> voice = shadow }
        dialog.findViewById<View>(R.id.play)!!.performClick()
        waitUntil { voice?.state == ShadowMediaPlayer.State.STARTED }
    }
}
