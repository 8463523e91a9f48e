/*
 * Checks that FriendActivity's blurred moment needs exactly the number of ads given by the MOMENTS
 * unlock config. The config is loaded first, because the expected count is read from it with !!.
 * Each loop iteration clicks the ad button and completes one ad through watchAd. The label then
 * goes from 0 to that count, and the button hides.
 */
package com.dortemex.echo.ui.activity.role

import android.view.View
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.ui.watchAd
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
class FriendActivityTest {
    @Test
    fun theBlurredMomentIsUnlockedByTheConfiguredAds() {
        runBlocking { AppDataManager.load() }
        val ads = AppDataManager.getUnlockConfigByCode("MOMENTS")!!.adCount
        val a = Robolectric.buildActivity(FriendActivity::class.java).setup().get()
        assertEquals("视频解锁(0/$ads)", a.binding.tvVideoUnlock.text.toString())
        repeat(ads) {
            assertEquals(View.VISIBLE, a.binding.lookAds.visibility)
            a.binding.lookAds.performClick()
            watchAd()
        }
        // The button hides only after the final ad is counted.
        waitUntil { a.binding.lookAds.visibility == View.GONE }
        assertEquals("视频解锁($ads/$ads)", a.binding.tvVideoUnlock.text.toString())
    }
}
