/*
 * Exercises AdShowManager on a bare Activity. A rewarded ad must report its reward both through
 * the delegate's state and through its onResult callback. With the last argument true, the
 * interstitial and native calls must show nothing; a native ad with false must add exactly one
 * view to its container. Each test advances the main looper's clock so that delayed ad callbacks
 * run.
 */
package com.dortemex.echo.ad

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdShowManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun rewardAdHandsItsRewardToTheDelegate() {
        var result: Boolean? = null
        val delegate = object : RewardAdStateDelegate(App.adsViewModel, AdTrigger.AI_FIRST_REWARDED.value, "group", onResult = { result = it }) {}
        AdShowManager.showRewardAd(activity, delegate, false)
        // Two seconds of looper time are enough here for the reward to arrive; without advancing
        // the clock, nothing posted with a delay would run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(delegate.isRewardArrived())
        assertEquals(true, result)
    }

    @Test
    fun vipGetsNoInterstitialOrNativeAd() {
        val container = FrameLayout(activity)
        AdShowManager.showIntersAd(activity, object : IntersAdStateDelegate(App.adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {}, true)
        AdShowManager.showNativeAd(activity, container, object : NativeAdStateDelegate(App.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {}, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Robolectric's latest dialog is null only when no dialog has been shown in this test, so
        // no interstitial appeared.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(0, container.childCount)

        AdShowManager.showNativeAd(activity, container, object : NativeAdStateDelegate(App.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {}, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, container.childCount)
    }
}
