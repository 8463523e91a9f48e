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

@RunWith(RobolectricTestRunner::class)
class NewUserGiftManageTest {

    @Test
    fun comingBackFromTheBackgroundOffersTheGiftOnceAfterTheSecondOffer() {
        val app = RuntimeEnvironment.getApplication()
        SpUtil.putBoolean(app, "key_new_user_gift_shown", true)
        SpUtil.putBoolean(app, "key_new_user_gift_second_shown", true)
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

        screen.pause().stop()
        screen.restart().start().resume()
        waitUntil { showing<NewUserGiftDialog>() != null }
        assertTrue(SpUtil.getBoolean(app, "key_new_user_gift_third_shown"))
        showing<NewUserGiftDialog>()!!.dismiss()

        screen.pause().stop()
        screen.restart().start().resume()
        val settled = System.currentTimeMillis() + 1_000
        waitUntil { System.currentTimeMillis() > settled }
        assertNull(showing<NewUserGiftDialog>())
    }

    @Test
    fun aScreenClosedDuringThePurchaseCheckGetsNoGift() {
        val app = RuntimeEnvironment.getApplication()
        SpUtil.putBoolean(app, "key_new_user_gift_shown", true)
        SpUtil.putBoolean(app, "key_new_user_gift_second_shown", true)
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

        screen.pause().stop()
        screen.restart().start().resume()
        screen.pause().stop().destroy()
        val settled = System.currentTimeMillis() + 1_000
        waitUntil { System.currentTimeMillis() > settled }
        assertTrue(SpUtil.getBoolean(app, "key_new_user_gift_third_shown"))
        assertNull(showing<NewUserGiftDialog>())
    }
}
