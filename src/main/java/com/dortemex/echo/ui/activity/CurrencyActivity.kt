/*
 * Screen for buying in-app coins. It shows the coin balance and lists coin packages in a
 * two-column grid fed by the view model. Tapping a price opens the payment screen, and the balance
 * is reloaded after a successful result. Two CountDownTimers run alongside: one counts down to
 * midnight and then restarts itself, and the other fires at each full hour to grow a per-day buyer
 * count kept in SharedPreferences. Both timers are cancelled in onDestroy.
 */
package com.dortemex.echo.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.model.remote.member.PayEntranceMethodData
import com.dortemex.echo.databinding.ActivityCurrencyBinding
import com.dortemex.echo.ui.adapter.CurrencyPackageBean
import com.dortemex.echo.ui.adapter.PurchaseCurrencyAdapter
import com.dortemex.echo.viewmodel.CurrencyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.min
import kotlin.random.Random

class CurrencyActivity : BaseActivity<ActivityCurrencyBinding, CurrencyViewModel>() {

    /**
     * Created in initPackageList. The package-list observer and the price click use it through
     * safe calls, so a list that arrives while it is still null is dropped.
     */
    private var purchaseCurrencyAdapter: PurchaseCurrencyAdapter? = null
    /**
     * Midnight countdown. It is cancelled and replaced on every restart, so only one instance
     * runs.
     */
    private var countdownTimer: android.os.CountDownTimer? = null
    /**
     * One-shot timer that fires at the next full hour and then schedules the next one.
     */
    private var peopleNumTimer: android.os.CountDownTimer? = null
    private var paymentMethods = mutableListOf<PayEntranceMethodData>()
    private var pendingShowPayDialog = false

    /**
     * Holds today's date, the displayed count and the last hour already added. initPeopleNum,
     * refreshPeopleNum and updatePeopleNumText read and write these.
     */
    private val peopleNumPrefs: SharedPreferences by lazy {
        getSharedPreferences("currency_people_num", Context.MODE_PRIVATE)
    }

    companion object {
        private const val KEY_PEOPLE_DATE = "people_date"
        private const val KEY_PEOPLE_NUM = "people_num"
        private const val KEY_PEOPLE_HOUR = "people_hour"
        /**
         * Once the stored count reaches this cap, hourly growth stops and the label switches to
         * the 9999+ form.
         */
        private const val MAX_PEOPLE_NUM = 9999
    }

    override fun getViewBinding(): ActivityCurrencyBinding {
        return ActivityCurrencyBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CurrencyViewModel> = CurrencyViewModel::class.java

    override fun initObserver() {
        super.initObserver()

        viewModel.coinBalanceResult.observe(this) { data ->
            binding.currencyCoin.text = data.totalCoin.toString()
        }

        viewModel.memberPackageListResult.observe(this) { list ->
            val currencyPackages = list.map {
                // The gift line is null when giftCoin is zero or less. The price goes through
                // formatPrice, so 30.0 shows as 30.
                CurrencyPackageBean(
                    it.id.toString(),
                    it.description.toString(),
                    if (it.giftCoin > 0) "赠送${it.giftCoin}心动币" else null,
                    it.icon,
                    it.coinAmount.toString(),
                    formatPrice(it.price)  // 使用格式化后的价格
                )
            }.toMutableList()
            purchaseCurrencyAdapter?.setData(currencyPackages)
        }
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        // 对标题应用自定义字体
        FontManager.applyFont(binding.title, FontManager.BOLD)
        // Results for the balance and the package list arrive through the LiveData observers
        // registered in initObserver.
        viewModel.coinBalance()
        initPackageList()
        startDayCountdown()
        initPeopleNum()
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }
        binding.currencyDetails.setOnClickListener {
            startActivity(Intent(this, CurrencyDetailsActivity::class.java))
        }
        binding.goVip.setOnClickListener {
            startActivity(Intent(this, VipActivity::class.java))
        }
    }

    // 初始化抢购人数（从本地读取/生成）
    private fun initPeopleNum() {
        // 1. 获取当前日期，判断是否需要重置（新的一天）
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val todayStr = sdf.format(Date())
        // This is null on first run, so the first launch always counts as a new day.
        val lastDate = peopleNumPrefs.getString(KEY_PEOPLE_DATE, null)
        // A new day seeds a count of 2000–2200 and resets the hour marker to 0, so
        // refreshPeopleNum then catches up every hour since midnight.
        if (todayStr != lastDate) {
            // 新的一天，重置人数和时间，生成2000-2200的随机人数
            peopleNumPrefs.edit()
                .putString(KEY_PEOPLE_DATE, todayStr)
                .putInt(KEY_PEOPLE_NUM, Random.nextInt(201) + 2000)
                .putInt(KEY_PEOPLE_HOUR, 0)
                .apply()
        }
        // Order matters: the stored count is caught up before it is shown, and then the timer
        // takes over from the next full hour.
        refreshPeopleNum()
        updatePeopleNumText()
        startPeopleNumTimer()
    }

    // 刷新人数，根据当前小时累加
    fun refreshPeopleNum() {
        val calendar = Calendar.getInstance()
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        var savedHour = peopleNumPrefs.getInt(KEY_PEOPLE_HOUR, 0)
        var savedNum = peopleNumPrefs.getInt(KEY_PEOPLE_NUM, 0)
        // At the cap only the hour marker moves forward, so no catch-up is left pending.
        if (savedNum >= MAX_PEOPLE_NUM) {
            // 已达上限，直接保持
            peopleNumPrefs.edit().putInt(KEY_PEOPLE_HOUR, currentHour).apply()
            return
        }
        // 补齐小时，每小时累加500~800
        while (savedHour < currentHour && savedNum < MAX_PEOPLE_NUM) {
            savedHour++
            savedNum += 500
            // The clamp keeps the stored value at or below MAX_PEOPLE_NUM, which also ends the
            // loop early.
            savedNum = min(savedNum + Random.nextInt(301), MAX_PEOPLE_NUM)
        }
        peopleNumPrefs.edit()
            .putInt(KEY_PEOPLE_NUM, savedNum)
            .putInt(KEY_PEOPLE_HOUR, savedHour)
            .apply()
    }

    // 更新TextView显示
    fun updatePeopleNumText() {
        // This reads the stored value, so it must run after refreshPeopleNum to show the caught-up
        // count.
        val num = peopleNumPrefs.getInt(KEY_PEOPLE_NUM, 0)
        binding.peopleNum.text = if (num >= MAX_PEOPLE_NUM) {
            "抢购人数：9999+"
        } else {
            "抢购人数：${num}"
        }
    }


    // 启动定时器，每小时刷新一次抢购人数
    fun startPeopleNumTimer() {
        peopleNumTimer?.cancel()
        val now = Calendar.getInstance()
        // Calendar is lenient, so hour 24 at 23:xx rolls over to 00:00 the next day. For example,
        // at 14:37:20 the wait is about 22 min 40 s.
        val nextHour = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY) + 1)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val delay = nextHour.timeInMillis - System.currentTimeMillis()
        // Using the delay as both the duration and the interval makes this a single wait that ends
        // in onFinish. onTick does nothing.
        peopleNumTimer = object : android.os.CountDownTimer(delay, delay) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // The count is recomputed from the clock instead of adding one step, so a late
                // firing still catches up every missed hour.
                refreshPeopleNum()
                updatePeopleNumText()
                // 该定时器只执行一次，下一小时再重新调用 startPeopleNumTimer()
                startPeopleNumTimer()
            }
        }
        peopleNumTimer?.start()
    }

    fun startDayCountdown() {
        countdownTimer?.cancel()
        // Hour 24 rolls over to the midnight that starts tomorrow.
        val todayEnd = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 24)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val initialMillis = todayEnd.timeInMillis - System.currentTimeMillis()
        // Ticks once a second with the remaining milliseconds. At midnight, onFinish restarts the
        // countdown for the next day.
        countdownTimer = object : android.os.CountDownTimer(initialMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val remain = formatRemainTime(millisUntilFinished)
                binding.countdownTime.text = "限时倒计时：$remain"
            }
            override fun onFinish() {
                startDayCountdown()
            }
        }
        countdownTimer?.start()
    }

    /**
     * Splits milliseconds into hours, minutes and seconds with fullwidth colons, dropping leftover
     * fractions of a second. For example, 3,725,000 ms is 3725 s, which gives 01：02：05.
     */
    fun formatRemainTime(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format("%02d：%02d：%02d", hours, minutes, seconds)
    }

    override fun onDestroy() {
        // Both timers are inner objects that write to this activity's views, so they are cancelled
        // here to stop callbacks after destruction.
        countdownTimer?.cancel()
        countdownTimer = null
        peopleNumTimer?.cancel()
        peopleNumTimer = null
        super.onDestroy()
    }

    private fun initPackageList() {
        purchaseCurrencyAdapter = PurchaseCurrencyAdapter()
        // Two packages per row.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = purchaseCurrencyAdapter

        // The list comes back through memberPackageListResult. The adapter is already attached at
        // this point, so the observer has a target.
        viewModel.memberPackageList("coinPackage")  // 触发数据加载

        // 条目点击无需处理
        purchaseCurrencyAdapter?.setOnItemClickListener(object : PurchaseCurrencyAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: CurrencyPackageBean?) {}
        })

        // 监听价格点击，打开支付页面
        purchaseCurrencyAdapter?.setOnPriceClickListener(object : PurchaseCurrencyAdapter.OnPriceClickListener {
            override fun onPriceClick(view: View?, position: Int, dataBean: CurrencyPackageBean?) {
                // Marks the tapped package as selected before leaving for payment.
                purchaseCurrencyAdapter?.setSelectedIndex(position)
                // 打开支付页面
                showPaymentMethodDialog(dataBean)
            }
        })
    }

    /**
     * 打开支付页面
     */
    private fun showPaymentMethodDialog(packageData: CurrencyPackageBean?) {
        // Passes the id, price and coin count as strings. purchaseSource uses the same key that
        // loaded the package list.
        val intent = Intent(this, VipPayActivity::class.java).apply {
            putExtra("priceId", "${packageData?.id}")
            putExtra("price", "${packageData?.price}")
            putExtra("title", "${packageData?.coin ?: "0"}心动币")
            putExtra("purchaseSource", "coinPackage")
        }
        // Request code 1001 is matched in onActivityResult.
        startActivityForResult(intent, 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request reloads the balance. A cancelled payment or
        // any other request code is ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showMessage("心动币购买成功")
            viewModel.coinBalance()
        }
    }

    /**
     * 格式化价格：如果是整数则去掉小数点，如果有小数部分则保留
     */
    private fun formatPrice(price: Double): String {
        // price % 1.0 is 0.0 only for whole values, so 12.0 becomes 12 while 12.5 stays 12.5.
        return if (price % 1.0 == 0.0) {
            // 整数情况，去掉小数点
            String.format("%d", price.toLong())
        } else {
            // 有小数点情况，保留所有小数点
            price.toString()
        }
    }
}
