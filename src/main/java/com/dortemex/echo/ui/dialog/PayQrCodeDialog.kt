/*
 * Runs a pay screen in three states: the QR layout, the expired layout and the success layout.
 * showQrCode decodes the code, starts the countdown and schedules the first poll. The countdown's
 * finish switches to the expired layout, and refreshQrCode starts the cycle again. showSuccess
 * stops the timers and shows the order. stopTimers runs before every restart and in the dismiss
 * listener, so no poll or tick outlives the state it belongs to.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dortemex.echo.R

/**
 * Shows an order's pay QR code with its amount. While the code is valid the order is polled
 * (onCheckPayment); "我已支付" asks at once (onManualCheckPayment). An expired code offers a
 * refresh (onRefreshQr, answered by refreshQrCode). Every dismissal reports onPayClosed; the
 * success view's button reports onCloseClicked.
 */
class PayQrCodeDialog(
    context: Context,
    private var qrCodeBase64: String,
    private val platform: String,
    private val amount: String,
    private val onCheckPayment: () -> Unit,
    private val onManualCheckPayment: () -> Unit,
    private val onRefreshQr: () -> Unit,
    private val onPayClosed: () -> Unit,
    private val onCloseClicked: () -> Unit
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Uses the main looper, so every poll and its onCheckPayment call run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var ivQrCode: ImageView
    private lateinit var tvCountdown: TextView
    private lateinit var layoutQrCode: View
    private lateinit var layoutExpired: View
    private lateinit var layoutSuccess: View

    /**
     * Reposts itself after each check, giving one check every POLL_MS until it is removed from the
     * handler.
     */
    private val poll = object : Runnable {
        override fun run() {
            onCheckPayment()
            handler.postDelayed(this, POLL_MS)
        }
    }

    /**
     * Counts QR_VALID_SECONDS in one-second ticks; the same timer object is restarted on each
     * refresh.
     */
    private val countdown = object : CountDownTimer(QR_VALID_SECONDS * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up so the display does not show 00:00 while time remains: 299001 ms gives
            // (299001 + 999) / 1000 = 300, shown as 05:00.
            showCountdown((millisUntilFinished + 999) / 1000)
        }

        override fun onFinish() {
            // Polling stops as the code expires, so an expired code is no longer checked.
            stopTimers()
            layoutQrCode.visibility = View.GONE
            layoutExpired.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_qrcode)
        setCanceledOnTouchOutside(false)
        ivQrCode = findViewById(R.id.ivQrCode)!!
        tvCountdown = findViewById(R.id.tvCountdown)!!
        layoutQrCode = findViewById(R.id.layoutQrCode)!!
        layoutExpired = findViewById(R.id.layoutExpired)!!
        layoutSuccess = findViewById(R.id.layoutSuccess)!!
        // Any platform other than alipay or douyin, including an unknown value, gets the 微信 name.
        val platformName = when (platform) {
            "alipay" -> "支付宝"
            "douyin" -> "抖音"
            else -> "微信"
        }
        findViewById<TextView>(R.id.tvTitle)!!.text = "请使用${platformName}扫码支付"
        findViewById<TextView>(R.id.tvAmount)!!.text = "¥$amount"
        findViewById<View>(R.id.btnPaid)!!.setOnClickListener { onManualCheckPayment() }
        findViewById<View>(R.id.btnRefreshQr)!!.setOnClickListener { onRefreshQr() }
        findViewById<View>(R.id.btnClose)!!.setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnCancelExpired)!!.setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnFinish)!!.setOnClickListener { onCloseClicked() }
        // Runs for every dismissal, whether from a button, from release() or from elsewhere, so
        // polling always stops before onPayClosed is reported.
        setOnDismissListener {
            stopTimers()
            onPayClosed()
        }
        // Must come after the lookups above, because showQrCode writes to those lateinit views.
        showQrCode()
    }

    /**
     * Only valid after onCreate, since showQrCode needs the lateinit views to be set.
     */
    fun refreshQrCode(newQr: String) {
        qrCodeBase64 = newQr
        showQrCode()
    }

    /**
     * Also needs onCreate to have run; the amount shown is the one given at construction.
     */
    fun showSuccess(orderId: String, productName: String) {
        stopTimers()
        layoutQrCode.visibility = View.GONE
        layoutExpired.visibility = View.GONE
        layoutSuccess.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSuccessTitle)!!.text = productName
        findViewById<TextView>(R.id.tvSuccessAmount)!!.text = "¥$amount"
        findViewById<TextView>(R.id.tvOrderId)!!.text = "订单号：$orderId"
    }

    /** Stops polling and closes the dialog. */
    fun release() {
        stopTimers()
        // Dismissing also fires the dismiss listener, so onPayClosed is reported here too.
        if (isShowing) dismiss()
    }

    private fun showQrCode() {
        // The code may come as a data URL; only the part after the comma is the image.
        val bytes = Base64.decode(qrCodeBase64.substringAfter(","), Base64.DEFAULT)
        // An invalid Base64 string makes Base64.decode throw; bytes that are not an image give a
        // null bitmap, which leaves the view empty. With no comma, substringAfter returns the
        // whole string, so plain Base64 also works.
        ivQrCode.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        layoutExpired.visibility = View.GONE
        layoutQrCode.visibility = View.VISIBLE
        // Cancels any running countdown and pending poll first, so a refresh never leaves two
        // polls queued.
        stopTimers()
        countdown.start()
        // The first check comes POLL_MS after the code is shown, not immediately.
        handler.postDelayed(poll, POLL_MS)
    }

    private fun showCountdown(seconds: Long) {
        // Example: 125 seconds is shown as 02:05.
        tvCountdown.text = String.format("二维码有效期 %02d:%02d", seconds / 60, seconds % 60)
    }

    private fun stopTimers() {
        countdown.cancel()
        handler.removeCallbacks(poll)
    }

    companion object {
        /**
         * 300 seconds, so a code stays valid for five minutes.
         */
        private const val QR_VALID_SECONDS = 300
        /**
         * Three seconds between automatic payment checks.
         */
        private const val POLL_MS = 3000L
    }
}
