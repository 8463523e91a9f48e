/*
 * Robolectric tests of the checkout screen. Each test opens it with a price, picks one payment
 * method from its list and presses pay. It then checks the toast, dialog, launched page or
 * activity result that follows. PayTask.resultStatus is static and shared by every test in the
 * run, so the one test that sets it to a paid status restores it in a finally block.
 */
package com.dortemex.echo.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.dortemex.echo.R
import com.dortemex.echo.awaitValue
import com.dortemex.echo.manage.GiftPayResultHolder
import com.dortemex.echo.ui.activity.VipPayActivity
import com.dortemex.echo.ui.activity.WebActivity
import com.dortemex.echo.ui.dialog.PayQrCodeDialog
import com.dortemex.echo.ui.dialog.TipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class VipPayActivityTest {

    /**
     * Builds the launch intent with the extras the screen reads and runs it to resumed. It waits
     * for the method list, selects method by clicking the row that holds its label, then presses
     * pay, so the returned activity is already mid-payment.
     */
    private fun checkout(method: String, priceId: String = "201", source: String = "coinPackage"): VipPayActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VipPayActivity::class.java)
            .putExtra("priceId", priceId).putExtra("price", "6").putExtra("title", "60心动币")
            .putExtra("purchaseSource", source)
        val activity = Robolectric.buildActivity(VipPayActivity::class.java, intent).setup().get()
        val list = activity.binding.payListRv
        // The list fills after setup, so the label lookups below only run once all four rows
        // exist.
        waitUntil { list.childCount == 4 }
        // That method must not be among the four offered.
        assertNull(list.findText("微信支付"))
        // The label's parent row is what takes the selection click, not the TextView itself.
        val row = list.findText(method)!!.parent as View
        row.performClick()
        // Runs whatever the row click posted, so pay acts on the method just chosen.
        shadowOf(Looper.getMainLooper()).idle()
        activity.binding.payBtn.performClick()
        return activity
    }

    @Test
    fun alipayAndDouyinAppsEndCancelledAndUnpaid() {
        for (method in listOf("支付宝支付", "抖音APP支付")) {
            // Without the reset, the toast from the previous method would satisfy the wait at
            // once.
            ShadowToast.reset()
            val activity = checkout(method)
            waitUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("支付已取消", ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)
        }
    }

    @Test
    fun paidNewUserGiftTellsTheGiftHolderAndReturnsOk() {
        // This is the status this test needs for a paid order; the finally block puts back 6001 so
        // later tests see the status the cancel test expects.
        PayTask.resultStatus = "9000"
        try {
            // Clears any result an earlier test left in the holder, so the assertion below
            // reflects only this payment.
            GiftPayResultHolder.reset()
            val activity = checkout("支付宝支付", "301", "giftNewUser")
            waitUntil { ShadowDialog.getLatestDialog() is TipDialog }
            assertEquals(true, GiftPayResultHolder.result.value)
            // Confirming the tip dialog is what sets RESULT_OK and finishes the screen.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure)!!.performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertTrue(activity.isFinishing)
        } finally {
            PayTask.resultStatus = "6001"
        }
    }

    @Test
    fun qrCodeIsPolledAndIHavePaidTellsItIsUnpaid() {
        val activity = checkout("支付宝扫码")
        waitUntil { ShadowDialog.getLatestDialog() is PayQrCodeDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("¥6", dialog.findViewById<TextView>(R.id.tvAmount)!!.text.toString())
        // Advances the looper clock three seconds so the dialog's timed payment query has run
        // while the dialog is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil { activity.viewModel.queryPatmentResult.value != null }
        // An unpaid query result is silent; only the explicit button reports it.
        assertNull(ShadowToast.getTextOfLatestToast())

        dialog.findViewById<View>(R.id.btnPaid)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("未检测到支付，请确认已完成支付后再点击", ShadowToast.getTextOfLatestToast())
        // The dialog stays up so the user can pay and press again.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun h5CashierOpensWithItsRefererAndTheOrderIsQueriedUnpaidOnReturn() {
        val activity = checkout("抖音支付")
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Reading the queue consumes the entry, so it is kept in started the moment it appears.
        waitUntil { shadowOf(activity).nextStartedActivityForResult?.also { started = it } != null }
        val web = started!!.intent
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("收银台", web.getStringExtra("title"))
        // Robolectric only records the launch, so the cashier page is built by hand from the
        // recorded intent to check what it loads.
        val page = Robolectric.buildActivity(WebActivity::class.java, web).setup().get()
        val shadowWeb = shadowOf(page.findViewById<WebView>(R.id.webView)!!)
        assertEquals(web.getStringExtra("url"), shadowWeb.lastLoadedUrl)
        assertEquals(page.getString(R.string.h5_pay_referer_domain), shadowWeb.lastAdditionalHttpHeaders["Referer"])

        // Returning cancelled from the cashier still triggers an order query; "false" means
        // unpaid, so no success dialog appears and the screen stays open.
        shadowOf(activity).receiveResult(web, Activity.RESULT_CANCELED, null)
        assertEquals("false", activity.viewModel.queryPatmentResult.awaitValue())
        assertFalse(ShadowDialog.getLatestDialog() is TipDialog)
        assertFalse(activity.isFinishing)
    }
}
