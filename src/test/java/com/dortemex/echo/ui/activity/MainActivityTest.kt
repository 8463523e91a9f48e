/*
 * Robolectric tests of the main screen. They cover bottom-tab switching, the tab picked by launch
 * extras, double back to exit, and the update, new-user gift, feedback and home promotion dialogs.
 * They also cover the scene list's route back to the square tab. Tests build the activity through
 * start, which keeps the controller so tearDown can run it down. tearDown also clears the shared
 * main handler so delayed work from one test cannot fire in the next.
 */
package com.dortemex.echo.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.awaitValue
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.mainHandler
import com.dortemex.echo.data.model.remote.SystemUpdateData
import com.dortemex.echo.ui.dialog.FeedbackDialog
import com.dortemex.echo.ui.dialog.NewUserGiftDialog
import com.dortemex.echo.ui.dialog.UpdateDialog
import com.dortemex.echo.ui.dialog.home.HomeFlickerDialog
import com.dortemex.echo.ui.dialog.home.HomeMaskLayerDialog
import com.dortemex.echo.ui.dialog.home.HomeSceneIntoDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.dortemex.echo.showing
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Set by each start call and read by tearDown; it stays null in the test that builds
     * SceneListActivity directly, so tearDown then only clears the handler.
     */
    private var controller: ActivityController<MainActivity>? = null

    private fun start(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controller = it }.get()

    @After
    fun tearDown() {
        // Drops delayed callbacks still queued on the shared handler before the activity goes
        // away, so they cannot run in a later test.
        mainHandler.removeCallbacksAndMessages(null)
        // When a test calls start twice, this holds only the latest controller; that test destroys
        // the first activity itself.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * All tabs are added to the one container and then hidden or shown, so filtering by container
     * id yields every tab created so far.
     */
    private fun tabs(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filter { it.id == R.id.fragmentContainer }

    /**
     * single throws if no tab or more than one tab is visible, which is how the one-tab-at-a-time
     * rule is checked.
     */
    private fun visibleTab(activity: MainActivity) = tabs(activity).single { !it.isHidden }

    @Test
    fun bottomNavigationShowsOneTabAtATime() {
        val activity = start()
        // Home is visited last, so the loop ends on the start tab and the checks after it see that
        // tab.
        for (item in listOf(R.id.navigation_square, R.id.navigation_harem, R.id.navigation_mine, R.id.navigation_home)) {
            activity.findViewById<View>(item)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(item, activity.binding.bottomNavigation.selectedItemId)
            // Each tab fragment is tagged with its menu item id as a string, e.g. the harem item's
            // id in decimal.
            assertEquals(item.toString(), visibleTab(activity).tag)
        }
        assertEquals("HomeFragment", visibleTab(activity).javaClass.simpleName)
        // Four items were visited and four fragments exist, so a revisited tab is reused rather
        // than added again.
        assertEquals(4, tabs(activity).size)
    }

    @Test
    fun tabExtrasSwitchTabsOnceAndSquareWins() {
        // The harem extra is honoured on the first start, so the harem tab is selected before any
        // click.
        val activity = start(Intent().putExtra(MainActivity.EXTRA_GO_TO_HAREM, true))
        assertEquals(R.id.navigation_harem, activity.binding.bottomNavigation.selectedItemId)
        assertEquals("HaremFragment", visibleTab(activity).javaClass.simpleName)

        activity.findViewById<View>(R.id.navigation_home)!!.performClick()
        // A pause and resume leave the tab on home, so the launch extra is not applied a second
        // time.
        controller!!.pause().resume()
        assertEquals(R.id.navigation_home, activity.binding.bottomNavigation.selectedItemId)

        // This intent carries both extras and the screen ends on square, so square takes
        // precedence over harem.
        controller!!.newIntent(
            Intent().putExtra(MainActivity.EXTRA_GO_TO_HAREM, true).putExtra(MainActivity.EXTRA_GO_TO_SQUARE, true)
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_square, activity.binding.bottomNavigation.selectedItemId)
        assertEquals("SquareFragment", visibleTab(activity).javaClass.simpleName)
    }

    @Test
    fun secondBackWithinTwoSecondsReportsTheExit() {
        val activity = start()
        // The first press only arms the exit; idling lets its toast post.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        activity.onBackPressedDispatcher.onBackPressed()
        // A second press inside the window makes the view model post "closed" as its exit report.
        assertEquals("closed", activity.viewModel.closeAppResult.awaitValue())
    }

    @Test
    fun backPressesMoreThanTwoSecondsApartDoNotExit() {
        val activity = start()
        activity.onBackPressedDispatcher.onBackPressed()
        // A real 2.1 s sleep, just past the two-second window, so the second press counts as a new
        // first press.
        Thread.sleep(2100)
        // The reset makes the toast assertion see only the second press's toast.
        ShadowToast.reset()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertNull(activity.viewModel.closeAppResult.value)
    }

    @Test
    fun updatePromptOpensTheDownloadAndOnlyAForcedOneHoldsTheApp() {
        // Offered by the stand-in to a version below its latest, until the prompt is closed once.
        shadowOf(App.instance.packageManager).getInternalMutablePackageInfo(App.instance.packageName).longVersionCode = 0
        val activity = start()
        waitUntil { showing<UpdateDialog>() != null }
        val offered = showing<UpdateDialog>()!!
        assertTrue(offered.findViewById<TextView>(R.id.content)!!.text.contains("新增多人场景"))
        // Confirming an optional prompt starts an ACTION_VIEW of the apk and dismisses the prompt.
        offered.findViewById<View>(R.id.sure)!!.performClick()
        val download = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertTrue(download.dataString!!.endsWith(".apk"))
        assertFalse(offered.isShowing)

        val apk = "https://example.com/echo-2.apk"
        // Posting to the LiveData replays the prompt with chosen data; this post and the forced
        // one below differ only in text and the boolean.
        activity.viewModel.versionUpdateResult.value = SystemUpdateData(2, "2.0", "可选更新", apk, false, 7)
        // Closing an optional prompt removes it and leaves the app running.
        showing<UpdateDialog>()!!.findViewById<View>(R.id.close)!!.performClick()
        assertNull(showing<UpdateDialog>())
        assertFalse(activity.isFinishing)

        activity.viewModel.versionUpdateResult.value = SystemUpdateData(2, "2.0", "必须更新", apk, true, 7)
        val forced = showing<UpdateDialog>()!!
        forced.findViewById<View>(R.id.sure)!!.performClick()
        assertEquals(apk, shadowOf(activity).nextStartedActivity.dataString)
        // A forced prompt stays up after the download starts, so the app cannot be used past it.
        assertTrue(forced.isShowing)
        // Closing a forced prompt finishes the screen and posts true to the close result.
        forced.findViewById<View>(R.id.close)!!.performClick()
        assertTrue(activity.isFinishing)
        assertTrue(activity.viewModel.closeVersionUpdateResult.awaitValue())
    }

    @Test
    fun newUserGiftOfferLeadsToCheckoutOnce() {
        val activity = start()
        waitUntil { showing<NewUserGiftDialog>() != null }
        // The flag is written when the offer is shown, not when it is accepted.
        assertTrue(SpUtil.getBoolean(activity, "key_new_user_gift_shown", false))
        showing<NewUserGiftDialog>()!!.findViewById<View>(R.id.button)!!.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val checkout = shadowOf(activity).nextStartedActivityForResult
        // The checkout is started for a result with request code 1001, carrying the gift's source
        // and price id.
        assertEquals(1001, checkout.requestCode)
        assertEquals(VipPayActivity::class.java.name, checkout.intent.component!!.className)
        assertEquals("giftNewUser", checkout.intent.getStringExtra("purchaseSource"))
        assertEquals("301", checkout.intent.getStringExtra("priceId"))
        // An OK result for that request shows the purchase success toast.
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast())
        // The first activity is run down here, before a second one is built, because tearDown only
        // sees the latest controller.
        controller!!.pause().stop().destroy()

        // Clears the shown-dialog record, so showing cannot find the first run's gift dialog.
        ShadowDialog.reset()
        // The saved flag survives into the new activity, so the offer is not shown again.
        start()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(showing<NewUserGiftDialog>())
    }

    @Test
    fun feedbackAnswersAreSubmitted() {
        val activity = start()
        activity.showFeedbackDialog()
        val dialog = showing<FeedbackDialog>()!!
        dialog.findViewById<EditText>(R.id.halloffame)!!.setText("李白")
        dialog.findViewById<View>(R.id.sure)!!.performClick()
        // The submit result is true once the answer has been accepted.
        assertTrue(activity.viewModel.submitUserFeedbackResult.awaitValue())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun interstitialsWaitForTheTimerTheMainScreenStarts() {
        val activity = start()
        // Lets the first second after start pass before the flicker dialog is shown and closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.showHomeFlickerDialog()
        showing<HomeFlickerDialog>()!!.findViewById<View>(R.id.close)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Closing the flicker dialog leads to the scene-into dialog after another second of looper
        // time.
        assertTrue(showing<HomeSceneIntoDialog>() != null)
        // The ad stand-in shows an interstitial as a plain Dialog.
        assertTrue(ShadowDialog.getShownDialogs().none { it.javaClass == Dialog::class.java })
    }

    @Test
    fun homePromotionsLeadToSceneListAndHallOfFame() {
        val activity = start()
        activity.showHomeFlickerDialog()
        // The first promotion button opens the scene list.
        showing<HomeFlickerDialog>()!!.findViewById<View>(R.id.button1)!!.performClick()
        assertEquals(SceneListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.showHomeSceneIntoDialog()
        showing<HomeSceneIntoDialog>()!!.findViewById<View>(R.id.close)!!.performClick()
        // Closing the scene-into dialog brings up the mask layer, and tapping the mask opens the
        // hall of fame.
        showing<HomeMaskLayerDialog>()!!.findViewById<View>(R.id.maskLayer)!!.performClick()
        assertEquals(HallOfFameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun sceneListLeadsToTheSquareTab() {
        // Built without start, so no MainActivity controller exists for tearDown to run down.
        val activity: Activity = Robolectric.buildActivity(SceneListActivity::class.java).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
        waitUntil { list.childCount > 0 }
        // Tapping any scene row starts the main screen with the square-tab extra set.
        list.getChildAt(0).performClick()
        val main = shadowOf(activity).nextStartedActivity
        assertTrue(main.getBooleanExtra(MainActivity.EXTRA_GO_TO_SQUARE, false))
    }
}
