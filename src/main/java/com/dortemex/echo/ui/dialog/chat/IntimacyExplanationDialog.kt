/*
 * A full-screen explanation with watch-video, open-VIP and close buttons. The first two buttons
 * dismiss the dialog and then call lookAds or openVIP. Close only dismisses. show() gives the
 * listener the native ad container, so the listener must be set before show().
 */
package com.dortemex.echo.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.dortemex.echo.R

/**
 * 亲密度说明：看视频涨亲密度或开通会员加速。
 */
class IntimacyExplanationDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    interface TipListener {
        fun lookAds()
        fun openVIP()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_intimacy_explanation)
        findViewById<View>(R.id.lookAds)!!.setOnClickListener {
            dismiss()
            tipListener?.lookAds()
        }
        findViewById<View>(R.id.openVip)!!.setOnClickListener {
            dismiss()
            tipListener?.openVIP()
        }
        // No listener call here, unlike the other two buttons.
        findViewById<View>(R.id.close)!!.setOnClickListener { dismiss() }
    }

    override fun show() {
        super.show()
        // Runs after super.show() so the container is already inflated.
        tipListener?.showNativeAdView(findViewById(R.id.nativeAdView))
    }
}
