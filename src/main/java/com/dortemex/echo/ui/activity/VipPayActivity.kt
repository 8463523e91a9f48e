/*
 * Runs a VIP checkout screen: it loads payment methods, lets the user pick one, asks the view
 * model to start an order, and finishes the payment through an app SDK, a QR-code dialog or an
 * in-app web page. initData reads the price and product extras, wires the pay button and requests
 * the method list. The observers in initObserver then react to each view-model result and each SDK
 * result holder. Several boolean flags record which result is currently expected, so that a late
 * or unrelated update is ignored. Every successful path ends in reportPaySuccess and a dialog that
 * finishes the activity with RESULT_OK.
 */
package com.dortemex.echo.ui.activity

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.dortemex.echo.R
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.mainHandler
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.PaymentMethodV3Data
import com.dortemex.echo.data.model.remote.PaymentV3Data
import com.dortemex.echo.databinding.ActivityVipPayBinding
import com.dortemex.echo.manage.GiftPayResultHolder
import com.dortemex.echo.ui.adapter.VipPayAdapter
import com.dortemex.echo.ui.dialog.PayQrCodeDialog
import com.dortemex.echo.ui.dialog.TipDialog
import com.dortemex.echo.viewmodel.VipPayViewModel
import com.dortemex.echo.wxapi.DouyinPayResultHolder
import com.dortemex.echo.wxapi.NativePayLauncher
import com.dortemex.echo.wxapi.WechatPayResultHolder

/**
 * 收银台：支付 v3
 *
 * 支持三种 payWay：
 *  - native：调起微信 / 抖音 APP，或把支付宝 orderInfo 交给 PayTask
 *  - qr：弹出 PayQrCodeDialog 显示二维码并轮询
 *  - h5：跳转 WebActivity 网页支付
 */
class VipPayActivity : BaseActivity<ActivityVipPayBinding, VipPayViewModel>() {

    /**
     * Blocks repeat taps on the pay button while an order request is in flight. The button handler
     * sets it, and the error, apiException and initiation observers clear it.
     */
    private var isPaying = false

    /** 当前是否处于微信支付回调等待中（避免误处理其他来源的 holder 更新） */
    private var isWechatPaying = false

    /** 当前是否处于抖音支付回调等待中 */
    private var isDouyinPaying = false

    /** 是否处于二维码支付轮询流程 */
    private var isQrPolling = false

    /** 是否为用户手动触发的二维码支付查询；为 true 时未支付会 toast 提示 */
    private var isManualQuery = false

    /** 当前二维码订单号（支付成功时显示在弹窗中） */
    private var qrPayOrderId: String? = null

    /** 当前展示中的二维码弹窗 */
    private var qrPayDialog: PayQrCodeDialog? = null

    /** 是否正在请求刷新二维码；为 true 时新的二维码只替换弹窗中的图片 */
    private var isRefreshingQr = false

    /**
     * Together with the three fields below, this is filled from intent extras in initData. priceId
     * is later parsed to a Long, and a missing or non-numeric value becomes 0.
     */
    private var priceId: String? = null
    private var purchaseSource: String? = null
    private var price: String? = null
    private var title: String? = null
    private val TAG = "VipPayActivity"
    /**
     * Written on the Alipay worker thread in payWithAlipay and read on the main thread by
     * runnable1, which is posted after the write.
     */
    var payInfo: Map<String, String>? = null
    var payAdapter: VipPayAdapter? = null
    /**
     * Index into listBean of the selected method. It is set when the list loads and changed by
     * adapter item clicks.
     */
    var position: Int = 0

    /**
     * The filtered method list. The adapter's click listener mutates the same list object, so
     * listBean[position].selected stays in step with the UI.
     */
    private var listBean: List<PaymentMethodV3Data> = emptyList()
    /**
     * Last order response, kept so onActivityResult can query its orderId after the H5 page
     * returns.
     */
    private var bean: PaymentV3Data? = null

    override fun getViewBinding(): ActivityVipPayBinding =
        ActivityVipPayBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<VipPayViewModel> = VipPayViewModel::class.java

    /**
     * Wires every result the screen reacts to. It must run before any request is made, so that the
     * responses and holder updates have observers.
     */
    override fun initObserver() {
        viewModel.errorState.observe(this) {
            dismissLoadingDialog()
            // Re-enables the pay button after a failed initiation request.
            if (isPaying) isPaying = false
            if (!it.isNullOrEmpty()) ToastUtil.showMessage(it)
        }

        viewModel.paymentMethodResult.observe(this) {
            LogUtil.d(TAG, "paymentMethodResult: $it")
            if (!it.isNullOrEmpty()) {
                // 过滤掉微信渠道
                val sanitized = it.filter { pm -> !isWechatPay(pm) }.toMutableList()
                if (sanitized.isEmpty()) {
                    ToastUtil.showMessage("暂无可用支付方式")
                    return@observe
                }
                listBean = sanitized
                // Picks the first method flagged selected by the server. With none flagged,
                // indexOfFirst returns -1, takeIf turns that into null, and the default is index
                // 0, which the next line then marks as selected.
                position = sanitized.indexOfFirst { pm -> pm.selected }.takeIf { i -> i >= 0 } ?: 0
                sanitized[position].selected = true
                payAdapter?.setData(sanitized)
                payAdapter?.notifyDataSetChanged()
                payAdapter?.setOnItemClickListener(object : VipPayAdapter.OnItemClickListener {
                    // This parameter shadows the activity's position field, so the qualified
                    // assignment is needed to update the field.
                    override fun onItemClick(view: View, position: Int) {
                        this@VipPayActivity.position = position
                        sanitized.forEach { pm -> pm.selected = false }
                        sanitized[position].selected = true
                        payAdapter?.notifyDataSetChanged()
                    }
                })
            } else {
                ToastUtil.showMessage("暂无可用支付方式")
            }
        }

        // Dispatches a new order by its resolved payWay, using the method selected at the moment
        // the response arrives. The when expression also produces the label used in the analytics
        // event.
        viewModel.initiationOfPaymentResult.observe(this) {
            LogUtil.d(TAG, "initiationOfPaymentResult: $it")
            bean = it
            val selected = listBean.getOrNull(position)
            val resolvedPayWay = resolvePayWay(it, selected)
            val resolvedPayType = resolvePayType(it, selected)
            LogUtil.d(TAG, "resolvedPayWay=$resolvedPayWay, resolvedPayType=$resolvedPayType (origin payWay=${it.payWay}, payType=${it.payType})")
            val payMethodName = when (resolvedPayWay) {
                "native" -> handleNativePay(it, resolvedPayType)
                "qr" -> {
                    // Read and clear the refresh flag first, so that only the response to an
                    // onRefreshQr request takes the in-place path.
                    val isRefreshing = isRefreshingQr
                    isRefreshingQr = false
                    // 刷新二维码时若弹窗仍在展示，仅替换图片；否则进入完整展示流程
                    val newQrUrl = it.data
                    val existingDialog = qrPayDialog
                    // The image is swapped in place, and the polls go to the new order, only while the
                    // old dialog is still showing and the new data is non-empty. Otherwise
                    // showQrCodePay builds a new dialog and resets the polling state.
                    if (isRefreshing && existingDialog != null && existingDialog.isShowing && !newQrUrl.isNullOrEmpty()) {
                        existingDialog.refreshQrCode(newQrUrl)
                        // Keeps the previous order id if the refreshed response carries none.
                        qrPayOrderId = it.orderId ?: qrPayOrderId
                    } else {
                        showQrCodePay(it, resolvedPayType)
                    }
                    "扫码支付"
                }
                "h5" -> {
                    toWeb(it)
                    "H5支付"
                }
                else -> {
                    handleUnsupportedPay(it)
                    "暂不支持的支付方式"
                }
            }
            reportBehavior("拉起支付-${payMethodName}-${title}${price}")
            // Clears the busy state for every branch above, including the unsupported and error
            // toasts.
            if (isPaying) {
                isPaying = false
                dismissLoadingDialog()
            }
        }

        // A newly active LiveData observer receives the holder's current value. The isWechatPaying
        // guard ignores any value that arrives when no WeChat payment was launched from this
        // screen, and clearing it makes sure one launch is handled only once.
        WechatPayResultHolder.result.observe(this) { code ->
            if (!isWechatPaying) return@observe
            if (code == null) return@observe
            isWechatPaying = false
            LogUtil.d(TAG, "wechatPayResult: errCode=$code")
            handleThirdPartyResult(code)
        }

        DouyinPayResultHolder.result.observe(this) { code ->
            if (!isDouyinPaying) return@observe
            if (code == null) return@observe
            isDouyinPaying = false
            LogUtil.d(TAG, "douyinPayResult: errCode=$code")
            handleThirdPartyResult(code)
        }

        // The status arrives as a string, and only "false" means unpaid; any other value is
        // treated as paid.
        viewModel.queryPatmentResult.observe(this) { status ->
            LogUtil.d(TAG, "queryPatmentResult: status=$status")
            if (status == "false") {
                // 当前正在轮询二维码订单：
                //  - 自动轮询阶段（isManualQuery=false）：未支付为预期状态，忽略
                //  - 手动点击"我已支付"补查（isManualQuery=true）：未支付，toast 提示用户尚未入账
                if (!isQrPolling || isManualQuery) {
                    isManualQuery = false
                    if (isQrPolling) {
                        ToastUtil.showMessage("未检测到支付，请确认已完成支付后再点击")
                    }
                }
                return@observe
            }
            // 支付成功。若仍停留在二维码弹窗，展示弹窗内的成功视图
            val dialog = qrPayDialog
            // Stop polling before showing success, so later auto-poll responses are not handled
            // again as a new success.
            if (isQrPolling && dialog != null && dialog.isShowing) {
                isQrPolling = false
                dialog.showSuccess(
                    orderId = qrPayOrderId ?: "",
                    productName = (title ?: "VIP会员") + " 已开通"
                )
            } else {
                // 非二维码轮询路径（H5、原生支付等）走 TipDialog 提示
                qrPayDialog?.release()
                qrPayDialog = null
                showDialog()
            }
            reportPaySuccess()
        }

        viewModel.apiException.observe(this) {
            Log.d(TAG, "apiException: $it")
            dismissLoadingDialog()
            if (isPaying) isPaying = false
        }
    }

    /**
     * 处理微信 / 抖音第三方 SDK 的支付回调：errCode==0 成功 / -2 取消 / 其他失败
     */
    private fun handleThirdPartyResult(code: Int) {
        // Shared by the WeChat and Douyin holders. Only 0 is success, only -2 is a cancel, and any
        // other code shows a generic failure toast.
        when (code) {
            0 -> {
                reportPaySuccess()
                showDialog()
            }
            -2 -> ToastUtil.showMessage("支付已取消")
            else -> ToastUtil.showMessage("支付失败")
        }
    }

    /**
     * 判定一条支付方式是否为微信渠道（payPlatform=wechat、accountType=WECHAT 或名称含"微信"）
     * 命中即从列表隐藏
     */
    private fun isWechatPay(paymentMethod: PaymentMethodV3Data): Boolean {
        // All three checks ignore null fields through Kotlin's nullable equals. The name check is
        // case-sensitive.
        if (paymentMethod.payPlatform.equals("wechat", ignoreCase = true)) return true
        if (paymentMethod.accountType.equals("WECHAT", ignoreCase = true)) return true
        if (paymentMethod.displayName().contains("微信")) return true
        return false
    }

    /**
     * 解析后端返回的 payWay，兼容历史字段
     * 优先级：
     *   1) 响应自带 payWay：归一化后返回（native/qr/h5，其他原样）
     *   2) 按选中的支付方式 payScene 推断（回退）
     */
    private fun resolvePayWay(
        result: PaymentV3Data,
        selected: PaymentMethodV3Data?
    ): String? {
        // The response value wins and is matched case-insensitively; for example, "QRCode" becomes
        // "qr". An unknown value such as "app" is passed through and falls into the unsupported
        // branch of the observer.
        result.payWay?.takeIf { it.isNotEmpty() }?.let {
            return when {
                it.equals("h5", true) -> "h5"
                it.equals("native", true) -> "native"
                it.equals("qr", true) || it.equals("qrcode", true) -> "qr"
                else -> it
            }
        }
        // The fallback is case-sensitive. For example, with no payWay and payScene "qrcode" the
        // result is "qr", and with no selection it is null.
        return when (selected?.payScene) {
            "native" -> "native"
            "qrcode", "qr" -> "qr"
            "h5" -> "h5"
            else -> null
        }
    }

    /**
     * 解析后端返回的 payType：
     *   1) 优先用响应中的 payType（转小写，alipay→ali）
     *   2) 回退：从选中的支付方式 payPlatform 映射（alipay→ali / douyin→douyin / 其他→wechat）
     */
    private fun resolvePayType(result: PaymentV3Data, selected: PaymentMethodV3Data?): String {
        // For example, "Alipay" becomes "ali" and "WeChat" becomes "wechat". Any other non-empty
        // value is only lowercased.
        result.payType?.takeIf { it.isNotEmpty() }?.let {
            return when (it.lowercase()) {
                "alipay" -> "ali"
                else -> it.lowercase()
            }
        }
        // Any platform other than alipay or douyin, and a missing selection, resolve to "wechat".
        return when (selected?.payPlatform) {
            "alipay" -> "ali"
            "douyin" -> "douyin"
            else -> "wechat"
        }
    }

    /**
     * 原生支付分发：微信/抖音调起 APP SDK，支付宝把 orderInfo 交给 PayTask
     */
    private fun handleNativePay(result: PaymentV3Data, resolvedPayType: String): String {
        // The returned label is the method name used in the analytics event, even when the SDK
        // could not be started.
        return when (resolvedPayType) {
            "wechat" -> {
                // A flag is set and the holder reset only after a successful launch, so a failed
                // launch leaves no pending callback and shows a toast instead.
                val started = NativePayLauncher.payWechat(this, result.data)
                if (started) {
                    isWechatPaying = true
                    WechatPayResultHolder.reset()
                } else handleUnsupportedPay(result, "微信支付")
                "微信支付"
            }
            "douyin" -> {
                val started = NativePayLauncher.payDouyin(this, result.data)
                if (started) {
                    isDouyinPaying = true
                    DouyinPayResultHolder.reset()
                } else handleUnsupportedPay(result, "抖音支付")
                "抖音支付"
            }
            "ali" -> {
                payWithAlipay(result.data)
                "支付宝支付"
            }
            else -> {
                handleUnsupportedPay(result)
                "暂不支持的支付方式"
            }
        }
    }

    /**
     * 支付宝 SDK 异步发起支付；结果通过 runnable1 通知 UI
     */
    private fun payWithAlipay(orderInfo: String?) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and only the UI
        // update is posted back to the main handler.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            @Suppress("DEPRECATION")
            payInfo = alipay.payV2(orderInfo, true)
            mainHandler.postDelayed(runnable1, 0L)
        }
        Thread(payRunnable).start()
    }

    private fun handleUnsupportedPay(result: PaymentV3Data, methodName: String = "该支付方式") {
        LogUtil.e(TAG, "unsupported pay: payWay=${result.payWay}, payType=${result.payType}")
        ToastUtil.showMessage("${methodName}暂不可用，请更换其他支付方式")
    }

    /**
     * H5 支付：跳转 WebActivity 打开收银台页面
     */
    private fun toWeb(result: PaymentV3Data) {
        // Opening the web page is refused when the payload trims down to nothing.
        val cleanUrl = sanitizePayUrl(result.data)
        if (cleanUrl.isNullOrEmpty()) {
            LogUtil.e(TAG, "toWeb: empty url after sanitize, origin=${result.data}")
            ToastUtil.showMessage("支付链接异常，请重试")
            return
        }
        val referer = getString(R.string.h5_pay_referer_domain)
        val intent = Intent(this, WebActivity::class.java).apply {
            putExtra("url", cleanUrl)
            putExtra("title", "收银台")
            putExtra("is_pay", true)
            putExtra("referer", referer)
        }
        toWebPay(intent)
    }

    /**
     * 启动 H5 支付页并等待返回：用 startActivityForResult 以便回流后立即发起订单查询。
     */
    private fun toWebPay(intent: Intent) {
        // REQUEST_CODE_H5 identifies the returning result, so onActivityResult can query the order
        // once the web page closes.
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_CODE_H5)
    }

    /**
     * 清洗 H5 支付链接首尾非法字符。
     * 开头去除 `"`、`'`、`<`、`` ` ``；结尾去除 `"`、`'`、`>`、`` ` ``。
     * 只做首尾 trim，不修改 URL 内部内容。
     */
    private fun sanitizePayUrl(raw: String?): String? {
        if (raw.isNullOrEmpty()) return null
        val leadingChars = charArrayOf('"', '\'', '<', '`')
        val trailingChars = charArrayOf('"', '\'', '>', '`')
        var s = raw.trim()
        var changed = true
        // The loop repeats until a pass removes nothing. For example, "<abc>" in double quotes
        // loses the quotes on the first pass and the angle brackets on the second, and the third
        // pass changes nothing, leaving abc.
        while (changed && s.isNotEmpty()) {
            changed = false
            if (s.first() in leadingChars) { s = s.substring(1); changed = true }
            if (s.isEmpty()) break
            if (s.last() in trailingChars) { s = s.substring(0, s.length - 1); changed = true }
        }
        val result = s.trim()
        return if (result.isEmpty()) null else result
    }

    /**
     * 展示支付二维码弹窗：
     *  - 显示订单二维码，用户扫码支付
     *  - 通过 PayQrCodeDialog 轮询/手动查询支付状态，并支持刷新二维码
     */
    private fun showQrCodePay(result: PaymentV3Data, payType: String?) {
        // For QR payments, data holds the base64 image. Both it and orderId are required, because
        // polling queries by order id.
        val qrCodeBase64 = result.data
        val orderId = result.orderId
        if (qrCodeBase64.isNullOrEmpty() || orderId.isNullOrEmpty()) {
            handleUnsupportedPay(result, "扫码支付")
            return
        }
        // The order id and polling flag are set before the dialog exists, so the first poll
        // response is matched to this order.
        qrPayOrderId = orderId
        isQrPolling = true
        // Maps the short pay type back to the platform name the dialog expects; for example, "ali"
        // becomes "alipay".
        val platform = when (payType) {
            "ali" -> "alipay"
            "douyin" -> "douyin"
            else -> "wechat"
        }
        // The poll callbacks read qrPayOrderId at call time, so after a refresh they query the new
        // order, and they fall back to the original id if the field was cleared.
        qrPayDialog = PayQrCodeDialog(
            context = this,
            qrCodeBase64 = qrCodeBase64,
            platform = platform,
            amount = price ?: "0",
            onCheckPayment = { // 自动轮询：未支付时不 toast
                viewModel.queryPatmentResult(qrPayOrderId ?: orderId)
            },
            onManualCheckPayment = { // 用户手动点击"我已支付"：未支付时 toast 提示
                isManualQuery = true
                viewModel.queryPatmentResult(qrPayOrderId ?: orderId)
            },
            onRefreshQr = {
                // 用当前选中的支付方式重新发起支付，拿到新二维码
                isRefreshingQr = true
                val entranceCode = listBean.getOrNull(position)?.entranceCode
                if (entranceCode != null) {
                    viewModel.initiationOfPayment(
                        entranceCode = entranceCode,
                        priceId = priceId?.toLongOrNull() ?: 0L,
                        purchaseSource = purchaseSource ?: ""
                    )
                }
            },
            onPayClosed = {
                closeQrCodePay()
            },
            onCloseClicked = {
                setResult(RESULT_OK)
                finish()
            }
        ).also { it.show() }
    }

    /**
     * 关闭二维码支付流：清理轮询状态、弹窗引用与订单号
     */
    private fun closeQrCodePay() {
        // Runs when the dialog reports it closed. It resets the polling flags so that later
        // "false" results are ignored and no success view is shown for this order.
        isQrPolling = false
        isManualQuery = false
        qrPayDialog = null
        qrPayOrderId = null
    }

    override fun initData() {
        priceId = intent.getStringExtra("priceId")
        purchaseSource = intent.getStringExtra("purchaseSource")
        price = intent.getStringExtra("price")
        title = intent.getStringExtra("title")
        binding.priceTv.text = price
        binding.titleTv.text = title
        payAdapter = VipPayAdapter(this)
        binding.payListRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.payListRv.adapter = payAdapter
        binding.back.setOnClickListener { finish() }
        // The isFinishing and isDestroyed checks stop a tap from starting an order on a closing
        // screen. A missing selection toasts and returns before isPaying is set.
        binding.payBtn.setOnClickListener {
            try {
                if (!isPaying && !isFinishing && !isDestroyed) {
                    val selected = listBean.getOrNull(position) ?: run {
                        ToastUtil.showMessage("请选择支付方式")
                        return@setOnClickListener
                    }
                    reportBehavior("收银台立即开通${selected.displayName()}")
                    isPaying = true
                    showLoadingDialog()
                    // A null entranceCode is sent as an empty string rather than blocking the
                    // request.
                    viewModel.initiationOfPayment(
                        entranceCode = selected.entranceCode ?: "",
                        priceId = priceId?.toLongOrNull() ?: 0L,
                        purchaseSource = purchaseSource ?: ""
                    )
                }
            } catch (e: Exception) {
                isPaying = false
                dismissLoadingDialog()
                e.printStackTrace()
            }
        }
        // Loading the methods last lets the adapter and the click handlers exist before the list
        // arrives.
        viewModel.getPaymentMethod()
    }

    private val runnable1 = Runnable {
        // The Alipay call may return after onDestroy has removed the pending callbacks.
        if (isDestroyed) return@Runnable
        // Both values come from the map returned by payV2. "9000" is treated as success and "6001"
        // as a cancel, and any other status, including a null map, shows a failure toast.
        val memo = payInfo?.get("memo")
        if (!memo.isNullOrEmpty()) ToastUtil.showMessage(memo)
        val resultStatus = payInfo?.get("resultStatus")
        when (resultStatus) {
            "9000" -> {
                reportPaySuccess()
                showDialog()
            }
            "6001" -> ToastUtil.showMessage("支付已取消")
            else -> ToastUtil.showMessage("支付失败")
        }
    }

    /**
     * H5 支付（APP 内 WebActivity）返回后，无论结果如何都主动调一次 queryPatmentResult 兜底。
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_H5) {
            val orderId = bean?.orderId
            if (!orderId.isNullOrEmpty()) {
                viewModel.queryPatmentResult(orderId)
            }
        }
        // Runs for every request code after the H5 check, so the launcher can handle Douyin
        // results that come back through this activity.
        NativePayLauncher.handleDouyinPayResult(requestCode, resultCode, data)
    }

    /**
     * 支付成功后同步两类状态：
     *  1) 新用户礼包支付成功 → 通过 GiftPayResultHolder 通知
     *  2) 埋点
     */
    private fun reportPaySuccess() {
        // Only the "giftNewUser" purchase source publishes to GiftPayResultHolder. Every success
        // also logs an analytics event.
        if (purchaseSource == "giftNewUser") {
            GiftPayResultHolder.result.value = true
        }
        reportBehavior("支付成功")
    }

    private fun reportBehavior(desc: String) {
        // Every event uses the AI_VIP_EVENT trigger with fixed page labels. Only desc changes
        // between calls.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_VIP_EVENT.value,
            "other","other",
            "收银台",
            BehaviorTrigger.AI_VIP_EVENT.desc,
            BehaviorTrigger.AI_VIP_EVENT.desc,
            desc,
            "会员页",
            ""
        )
    }

    /**
     * Both dialog buttons set RESULT_OK and finish, so the caller sees success however the dialog
     * is dismissed.
     */
    private fun showDialog() {
        val dialog = TipDialog(this, "支付成功", "支付成功")
        dialog.setTipListener(object : TipDialog.TipListener {
            override fun sure() {
                setResult(RESULT_OK)
                finish()
            }

            override fun close() {
                setResult(RESULT_OK)
                finish()
            }
        })
        dialog.show()
    }

    /**
     * 销毁时移除支付宝结果回调并释放二维码弹窗
     */
    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending Alipay result. A post that arrives after this point is caught by the
        // isDestroyed check in runnable1.
        mainHandler.removeCallbacks(runnable1)
        qrPayDialog?.release()
        qrPayDialog = null
    }

    companion object {
        const val REQUEST_CODE_PAY: Int = 1001

        /** WebActivity 打开支付页时的 requestCode；返回时命中即触发订单查询 */
        private const val REQUEST_CODE_H5 = 99

        /** 原生支付方式标识 */
        private const val PAY_WAY_NATIVE = "native"
        /** 二维码支付方式标识 */
        private const val PAY_WAY_QR = "qr"
        /** H5 支付方式标识 */
        private const val PAY_WAY_H5 = "h5"

        private const val PAY_TYPE_WECHAT = "wechat"
        private const val PAY_TYPE_ALI = "ali"
        private const val PAY_TYPE_DOUYIN = "douyin"
        private const val PAY_SCENE_QRCODE = "qrcode"
    }
}
