/*
 * A full-screen offer whose texts come from the layout, except for type 2, which replaces the
 * title, content and button text. The button passes the type to the listener and leaves the dialog
 * open. Close dismisses and reports close. show() gives the listener the native ad container.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.dortemex.echo.R

/**
 * The new-user gift pack offer (type 0 at first start, 1 back from the background); type 2 offers
 * VIP after an unlock. The button hands its type to the listener.
 */
class NewUserGiftDialog(context: Context, private val type: Int) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    interface TipListener {
        fun button(type: Int)
        fun close()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_user_gift)
        setCanceledOnTouchOutside(false)
        val button = findViewById<TextView>(R.id.button)!!
        // Types 0 and 1 keep the layout's own texts; only type 2 is overwritten.
        if (type == 2) {
            findViewById<TextView>(R.id.title)!!.text = "开通VIP"
            findViewById<TextView>(R.id.content)!!.text = "畅聊全部角色和场景，免看广告"
            button.text = "立即开通"
        }
        // Does not dismiss, so the listener decides when the offer goes away.
        button.setOnClickListener { tipListener?.button(type) }
        findViewById<TextView>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    override fun show() {
        super.show()
        tipListener?.showNativeAdView(findViewById(R.id.nativeAdView))
    }
}
