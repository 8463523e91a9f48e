/*
 * Shows a full-screen dialog that reports an intimacy gain of num and passes every user action to
 * a TipListener. Set tipListener before the first show, because onCreate runs init only once, and
 * init asks the listener to fill the native ad container.
 */
package com.dortemex.echo.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dortemex.echo.R

class AgainUnlockDialog(context: Context, var num: String) : Dialog(context, R.style.FullScreenDialog)  {

    var tipListener: TipListener? = null;

    var content: TextView? = null
    var sure: TextView? = null
    var back: ImageView? = null
    var nativeAdView: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agin_unlock)

        content = findViewById(R.id.content)
        sure = findViewById(R.id.sure)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)

        init()
    }

    private fun init() {

        content?.text = "获得"+num+"亲密度，关系又进了一步"

        // Confirming only requests ads and leaves the dialog open, so closing is left to the host
        // or the back icon.
        sure?.setOnClickListener {
            tipListener?.lookAds()
        }
        back?.setOnClickListener {
            dismiss()
        }

        tipListener?.showNativeAdView(nativeAdView)
    }

    /**
     * Each dismiss call also notifies close, including the one from the back icon.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {

        fun lookAds()
        fun close()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
