/*
 * Shows a full-screen coin purchase dialog with three parts: a two-column grid of coin packages
 * loaded from the content repository, a countdown to local midnight, and a buyer-count figure kept
 * in shared preferences and raised once per hour. onCreate binds the views, then init starts the
 * package load, the midnight countdown and the buyer count. Each of those timers reschedules
 * itself when it finishes. A tap on an item reports it through selectPackage, while a tap on its
 * price also marks it selected in the adapter and calls clickPackage. The close, back and go-VIP
 * buttons all end in dismiss, which stops both timers before closing and then notifies the
 * listener.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.adapter.CurrencyPackageBean
import com.dortemex.echo.ui.adapter.PurchaseCurrencyAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 购买币弹窗
 * 支持：限时倒计时、抢购人数、返回、币包列表、跳转会员等
 */
class PurchaseCurrencyDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private val TAG = "PurchaseCurrencyDialog"

    /**
     * Stays null until setTipListener is called; the safe calls then skip every notification.
     */
    private var tipListener: TipListener? = null

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    /**
     * close fires after the dialog is dismissed, selectPackage on an item tap, and clickPackage on
     * a price tap after the adapter selection has been updated.
     */
    interface TipListener {
        fun close()
        fun selectPackage(dataBean: CurrencyPackageBean?)
        fun clickPackage(dataBean: CurrencyPackageBean?)
    }

    private var back: ImageView? = null
    private var close: ImageView? = null

    private var recyclerView: RecyclerView? = null
    private var goVip: RelativeLayout? = null

    private var purchaseCurrencyAdapter: PurchaseCurrencyAdapter? = null

    // 限时倒计时（当天24点结束）
    private var countdownTimer: CountDownTimer? = null

    // 抢购人数倒计时（每个整点自动刷新）
    private var peopleNumTimer: CountDownTimer? = null

    /**
     * Preference keys: the yyyyMMdd date of the last daily reset, the current buyer count, and the
     * last hour whose increment has already been applied.
     */
    companion object {
        private const val MAX_PEOPLE_NUM = 9999
        private const val KEY_PEOPLE_DATE = "people_date"
        private const val KEY_PEOPLE_NUM = "people_num"
        private const val KEY_PEOPLE_HOUR = "people_hour"
    }

    /**
     * Opened on first use, which is initPeopleNum during onCreate.
     */
    private val peopleNumPrefs by lazy {
        context.getSharedPreferences("currency_people_num", Context.MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_currency)

        // initView must run first, because init attaches the adapter and listeners to the views it
        // looks up.
        initView()
        init()
    }

    private fun initView() {
        back = findViewById(R.id.back)
        close = findViewById(R.id.close)

        recyclerView = findViewById(R.id.recyclerView)
        goVip = findViewById(R.id.goVip)
    }

    private fun init() {
        initPackageList()
        startDayCountdown()
        initPeopleNum()

        close?.setOnClickListener {
            dismiss()
        }

        // 返回键
        back?.setOnClickListener {
            dismiss()
        }
    }

    private fun initPackageList() {
        purchaseCurrencyAdapter = PurchaseCurrencyAdapter()
        // Two columns per row.
        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        recyclerView?.adapter = purchaseCurrencyAdapter

        // 请求并展示币包列表
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Runs on the main dispatcher; each item becomes a bean holding id, description, a
                // gift line only when giftCoin > 0, icon, coin amount and formatted price.
                val list = ContentRepository().memberPackageList("coinPackage")
                val selectedBean = list.map { item ->
                    CurrencyPackageBean(
                        item.id.toString(),
                        item.description.toString(),
                        if (item.giftCoin > 0) "赠送${item.giftCoin}心动币" else null,
                        item.icon,
                        item.coinAmount.toString(),
                        formatPrice(item.price)
                    )
                }.toMutableList()
                purchaseCurrencyAdapter?.setData(selectedBean)
            } catch (e: Exception) {
                // On failure the grid stays empty and the error is only logged.
                LogUtil.e(TAG, "memberPackageList error", e)
            }
        }

        goVip?.setOnClickListener {
            // Opens the VIP screen, then dismisses, which also stops the timers and calls close on
            // the listener.
            context.startActivity(Intent(context, VipActivity::class.java))
            dismiss()
        }

        purchaseCurrencyAdapter?.setOnItemClickListener(object :
            PurchaseCurrencyAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: CurrencyPackageBean?
            ) {
                tipListener?.selectPackage(dataBean)
            }
        })

        purchaseCurrencyAdapter?.setOnPriceClickListener(object :
            PurchaseCurrencyAdapter.OnPriceClickListener {
            override fun onPriceClick(
                view: View?,
                position: Int,
                dataBean: CurrencyPackageBean?
            ) {
                // The adapter selection changes before clickPackage is called, so a price tap both
                // marks and reports the package, while a plain item tap only reports it.
                purchaseCurrencyAdapter?.setSelectedIndex(position)
                tipListener?.clickPackage(dataBean)
            }
        })
    }

    /**
     * Whole prices lose their decimal part, so 30.0 becomes "30", while 29.9 stays "29.9" through
     * Double.toString.
     */
    private fun formatPrice(price: Double): String {
        return if (price % 1.0 == 0.0) {
            String.format("%d", price.toLong())
        } else {
            price.toString()
        }
    }

    /**
     * On the first opening of each calendar day, resets the count to a random 2000–2200 and the
     * applied hour to 0. It then catches up the hourly increments, shows the count and schedules
     * the next hourly update.
     */
    private fun initPeopleNum() {
        val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            .format(Date())
        val lastDate = peopleNumPrefs.getString(KEY_PEOPLE_DATE, null)
        if (today != lastDate) {
            peopleNumPrefs.edit()
                .putString(KEY_PEOPLE_DATE, today)
                .putInt(KEY_PEOPLE_NUM, 2000 + Random.nextInt(201)) // 随机起始人数
                .putInt(KEY_PEOPLE_HOUR, 0)
                .apply()
        }
        refreshPeopleNum()
        updatePeopleNumText()
        startPeopleNumTimer()
    }

    /**
     * Adds 500–800 for each hour between the stored hour and the current one, capped at
     * MAX_PEOPLE_NUM. For example, with 2100 stored for hour 0 and the time now 03:xx, three
     * increments run, say 2100+600+700+550 = 3950, and hour 3 is stored. A reopening within that
     * hour therefore adds nothing.
     */
    private fun refreshPeopleNum() {
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        var lastHour = peopleNumPrefs.getInt(KEY_PEOPLE_HOUR, 0)
        var num = peopleNumPrefs.getInt(KEY_PEOPLE_NUM, 0)
        // At the cap only the hour moves forward, so later calls change nothing.
        if (num >= MAX_PEOPLE_NUM) {
            peopleNumPrefs.edit().putInt(KEY_PEOPLE_HOUR, currentHour).apply()
            return
        }
        while (lastHour < currentHour && num < MAX_PEOPLE_NUM) {
            lastHour++
            val add = 500 + Random.nextInt(301)
            num = (num + add).coerceAtMost(MAX_PEOPLE_NUM)
        }
        peopleNumPrefs.edit()
            .putInt(KEY_PEOPLE_NUM, num)
            .putInt(KEY_PEOPLE_HOUR, lastHour)
            .apply()
    }

    private fun updatePeopleNumText() {
        val num = peopleNumPrefs.getInt(KEY_PEOPLE_NUM, 0)
        // At or above the cap the text reads 9999+ instead of the exact count.
        findViewById<TextView>(R.id.peopleNum)?.text =
            if (num >= MAX_PEOPLE_NUM) "抢购人数：$MAX_PEOPLE_NUM+" else "抢购人数：$num"
    }

    /**
     * Fires once at the top of the next hour: at 14:37:20 the target is 15:00:00, so delta is 22
     * min 40 s. Because the interval equals delta, onTick does no work, and onFinish refreshes,
     * redraws and starts the next hourly timer until dismiss cancels it.
     */
    private fun startPeopleNumTimer() {
        // Cancelling first keeps at most one pending hourly timer.
        peopleNumTimer?.cancel()
        val next = Calendar.getInstance().apply {
            add(Calendar.HOUR_OF_DAY, 1)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val delta = next.timeInMillis - System.currentTimeMillis()
        peopleNumTimer = object : CountDownTimer(delta, delta) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                refreshPeopleNum()
                updatePeopleNumText()
                startPeopleNumTimer()
            }
        }.start()
    }

    /**
     * Setting HOUR_OF_DAY to 24 rolls the lenient Calendar to 00:00 of the next day, so remain is
     * the time left until local midnight. The text updates every second, and onFinish starts the
     * countdown for the following day.
     */
    private fun startDayCountdown() {
        countdownTimer?.cancel()
        val endOfDay = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 24)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val remain = endOfDay.timeInMillis - System.currentTimeMillis()
        countdownTimer = object : CountDownTimer(remain, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.countdownTime)?.text =
                    "限时倒计时：${formatRemainTime(millisUntilFinished)}"
            }
            override fun onFinish() {
                startDayCountdown()
            }
        }.start()
    }

    /**
     * Splits milliseconds into hours, minutes and seconds joined by full-width colons: 3,725,000
     * ms is 3725 s, shown as 01：02：05. Hours never exceed 24 here because remain is at most one
     * day.
     */
    private fun formatRemainTime(millis: Long): String {
        val totalSeconds = (millis / 1000)
        val hour = totalSeconds / 3600
        val min = (totalSeconds % 3600) / 60
        val sec = totalSeconds % 60
        return String.format("%02d：%02d：%02d", hour, min, sec)
    }

    /**
     * Returns whatever the adapter reports as selected, or null before onCreate has created the
     * adapter.
     */
    fun getSelectedPackage(): CurrencyPackageBean? = purchaseCurrencyAdapter?.selected

    /**
     * Both timers are cancelled and cleared before the window closes, so no callback writes to
     * views afterwards; the listener's close comes last.
     */
    override fun dismiss() {
        countdownTimer?.cancel()
        countdownTimer = null
        peopleNumTimer?.cancel()
        peopleNumTimer = null
        super.dismiss()
        tipListener?.close()
    }
}
