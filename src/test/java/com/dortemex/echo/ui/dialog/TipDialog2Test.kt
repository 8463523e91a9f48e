/*
 * Tests TipDialog2's ad counter when 2 ads are required. Each click on the sure button asks the
 * listener for an ad under a group id. Each lookAdsAdd call stands for one finished ad and moves
 * the progress shown on the button. The second finished ad closes the dialog and reports
 * completion with the group id the clicks used.
 */
package com.dortemex.echo.ui.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.dortemex.echo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TipDialog2Test {

    @Test
    fun everyWatchedAdCountsAndTheLastCompletesTheOfferWithItsGroup() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = TipDialog2(activity, "是否加入后宫", "完成观看任务，即可加入后宫", 2)
        val asked = mutableListOf<String>()
        var completed: String? = null
        dialog.setTipListener(object : TipDialog2.TipListener {
            override fun close() {}
            override fun lookAds(groupId: String) { asked += groupId }
            override fun completeLookAds(groupId: String) { completed = groupId }
            override fun showNativeAdView(nativeAdView: FrameLayout?) {}
        })
        dialog.show()
        val sure = dialog.findViewById<TextView>(R.id.sure)!!

        // After one request and one finished ad the button reads 1/2 and the dialog stays open.
        sure.performClick()
        dialog.lookAdsAdd()
        assertEquals("观看视频（1/2）", sure.text.toString())
        assertTrue(dialog.isShowing)

        sure.performClick()
        dialog.lookAdsAdd()
        assertFalse(dialog.isShowing)
        // Both ad requests and the completion carry one group, so the ads count toward a single
        // offer.
        assertEquals(asked[0], asked[1])
        assertEquals(asked[0], completed)
    }
}
