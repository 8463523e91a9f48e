/*
 * A full-screen members-only prompt with a go-VIP button and a close button, both of which dismiss
 * the dialog before telling the listener. Outside taps are ignored. show() gives the listener the
 * native ad container, so the listener must be set before show().
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.dortemex.echo.R

/**
 * 开通会员提示：该功能仅限会员。
 */
class VipTipDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    interface TipListener {
        fun close()
        fun goVIP()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_vip)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.goVip)!!.setOnClickListener {
            dismiss()
            tipListener?.goVIP()
        }
        findViewById<View>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show() so the container lookup finds the inflated view.
        tipListener?.showNativeAdView(findViewById(R.id.nativeAdView))
    }
}
