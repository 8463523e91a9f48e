/*
 * Drives the coin screen, the coin history screen and the VIP screen. Expected values are read
 * straight from UserRepository, so the assertions follow whatever the server returns. The coin
 * test checks the balance and the three packages. It then checks that a package opens
 * VipPayActivity for a result with its price extras, and that a RESULT_OK reply shows a success
 * toast. The VIP test checks that subscribing opens a pay page in WebActivity without making the
 * user VIP.
 */
package com.dortemex.echo.ui

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.data.repository.UserRepository
import com.dortemex.echo.ui.activity.CurrencyActivity
import com.dortemex.echo.ui.activity.CurrencyDetailsActivity
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.activity.VipPayActivity
import com.dortemex.echo.ui.activity.WebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
class CoinsAndVipTest {

    @Test
    fun coinScreenShowsBalanceAndPackagesAndOpensTheirCheckout() {
        val coins = runBlocking { UserRepository().coinBalance() }
        val activity = Robolectric.buildActivity(CurrencyActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        // Waits for three packages in the adapter, at least one laid-out row so getChildAt(0) is
        // not null, and an arrived balance.
        waitUntil { list.adapter!!.itemCount == 3 && list.childCount > 0 && activity.viewModel.coinBalanceResult.value != null }
        assertEquals(coins.totalCoin.toString(), activity.binding.currencyCoin.text.toString())

        list.getChildAt(0).findViewById<TextView>(R.id.tv_price)!!.performClick()
        val pay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VipPayActivity::class.java.name, pay.intent.component!!.className)
        // The request code must match the one CurrencyActivity checks when the result comes back
        // through receiveResult below.
        assertEquals(1001, pay.requestCode)
        assertEquals("201", pay.intent.getStringExtra("priceId"))
        assertEquals("6", pay.intent.getStringExtra("price"))
        assertEquals("60心动币", pay.intent.getStringExtra("title"))
        assertEquals("coinPackage", pay.intent.getStringExtra("purchaseSource"))
        // Replaying RESULT_OK with no data on the recorded intent reaches CurrencyActivity's
        // result handling as if the cashier had reported success.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, null)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("心动币购买成功", ShadowToast.getTextOfLatestToast())

        activity.binding.currencyDetails.performClick()
        assertEquals(CurrencyDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.binding.goVip.performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun coinDetailsShowTheCoinFlow() {
        val flow = runBlocking { UserRepository().coinFlowPage(1, 20, null, null) }
        val activity = Robolectric.buildActivity(CurrencyDetailsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil { list.childCount > 0 }
        // One row per record of page 1 with size 20, fetched with both filters null.
        assertEquals(flow.records.size, list.adapter!!.itemCount)
        val first = flow.records[0]
        val row = list.getChildAt(0)
        assertEquals(first.sceneDesc ?: first.bizTypeDesc, row.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // Positive amounts get a leading plus, while negatives already carry their minus: 5 shows
        // "+5", -3 shows "-3" and 0 shows "0".
        val sign = if (first.changeAmount > 0) "+" else ""
        assertEquals("$sign${first.changeAmount}", row.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
    }

    @Test
    fun vipScreenShowsPackagesAndSubscribingEndsOnAnUnpaidCashier() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.vip_list_rv)!!
        waitUntil { list.adapter!!.itemCount == 3 && list.childCount > 0 }
        assertEquals("月卡会员", list.getChildAt(0).findViewById<TextView>(R.id.vip_name)!!.text.toString())

        activity.findViewById<TextView>(R.id.openVip)!!.performClick()
        var web: android.content.Intent? = null
        // The pay page starts only after a request finishes, so the test polls nextStartedActivity
        // and keeps the first intent it gets, since each read removes it from the queue.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { web = it } != null }
        assertEquals(WebActivity::class.java.name, web!!.component!!.className)
        assertTrue(web!!.getStringExtra("url")!!.contains("/pay/"))
        assertTrue(web!!.getBooleanExtra("is_pay", false))
        assertFalse(App.isVIP())
    }
}
