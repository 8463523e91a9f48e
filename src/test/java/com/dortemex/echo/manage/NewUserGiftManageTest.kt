/*
 * Tests the gift offer made when a screen returns from the background after the first two offers
 * are already recorded in SpUtil. It must appear once and set key_new_user_gift_third_shown, and
 * it must not come back on a later return. A screen destroyed before the offer resolves still sets
 * the flag but gets no dialog.
 */
package com.dortemex.echo.manage

import androidx.appcompat.app.AppCompatActivity
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.showing
import com.dortemex.echo.ui.dialog.NewUserGiftDialog
import com.dortemex.echo.waitUntil
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NewUserGiftManageTest {
    private val app = RuntimeEnvironment.getApplication()

    /** After the second offer, a screen that goes to the background and comes back. */
    private fun screenBackFromTheBackground(): ActivityController<AppCompatActivity> {
        // These two flags mark the earlier offers as done, so only the background-return offer is
        // left to trigger.
        SpUtil.putBoolean(app, "key_new_user_gift_shown", true)
        SpUtil.putBoolean(app, "key_new_user_gift_second_shown", true)
        return Robolectric.buildActivity(AppCompatActivity::class.java).setup().apply {
            // Pause and stop, followed by restart, start and resume, reproduce a return from the
            // background.
            pause().stop()
            restart().start().resume()
        }
    }

    /** Lets a second pass, long enough for any purchase check to answer. */
    private fun settle() {
        val settled = System.currentTimeMillis() + 1_000
        // waitUntil keeps idling the looper during this second, so delayed callbacks and answers
        // from IO threads arrive before the assertions.
        waitUntil { System.currentTimeMillis() > settled }
    }

    @Test
    fun comingBackFromTheBackgroundOffersTheGiftOnceAfterTheSecondOffer() {
        val screen = screenBackFromTheBackground()
        waitUntil { showing<NewUserGiftDialog>() != null }
        assertTrue(SpUtil.getBoolean(app, "key_new_user_gift_third_shown"))
        showing<NewUserGiftDialog>()!!.dismiss()

        screen.pause().stop()
        screen.restart().start().resume()
        settle()
        assertNull(showing<NewUserGiftDialog>())
    }

    @Test
    fun aScreenClosedDuringThePurchaseCheckGetsNoGift() {
        screenBackFromTheBackground().pause().stop().destroy()
        settle()
        assertTrue(SpUtil.getBoolean(app, "key_new_user_gift_third_shown"))
        assertNull(showing<NewUserGiftDialog>())
    }
}
