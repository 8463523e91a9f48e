/*
 * A full-screen prompt for a low coin balance, with a recharge button and a close button. Both
 * buttons dismiss the dialog before telling the listener, and outside taps are ignored. show()
 * hands the native ad container to the listener, so the listener must be set before show().
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.dortemex.echo.R

/**
 * 心动币不足：去充值。
 */
class InsufficientAmountDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    interface TipListener {
        fun button()
        fun close()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_insufficient_amount)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.button)!!.setOnClickListener {
            dismiss()
            tipListener?.button()
        }
        findViewById<View>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    override fun show() {
        super.show()
        // Called after super.show() so the content view exists and the container lookup can find
        // it.
        tipListener?.showNativeAdView(findViewById(R.id.nativeAdView))
    }
}
