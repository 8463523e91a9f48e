/*
 * A full-screen prompt shown when chat attempts run out, whose message and first button depend on
 * type. Each of the three buttons dismisses the dialog before calling its listener method. show()
 * asks the listener to fill the native ad container, so the listener must be set before show() for
 * that hook to run.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.dortemex.echo.R

/**
 * 聊天次数用尽：type 0 看视频继续聊，type 1 开通会员；button2 购买心动币。
 */
class ChatUnlockDialog(context: Context, private val type: Int) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    interface TipListener {
        fun button1()
        fun button2()
        fun close()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_unlock)
        // Outside taps do not close it, so a touch beside the dialog cannot skip the buttons.
        setCanceledOnTouchOutside(false)
        // Any type other than 0 gets the membership wording.
        findViewById<TextView>(R.id.content)!!.text =
            if (type == 0) "今日免费聊天次数已用完，看个视频就能继续聊" else "今日聊天次数已用完，开通会员畅聊不限次"
        findViewById<TextView>(R.id.button1)!!.apply {
            text = if (type == 0) "看视频继续聊" else "开通会员"
            setOnClickListener {
                dismiss()
                tipListener?.button1()
            }
        }
        findViewById<TextView>(R.id.button2)!!.setOnClickListener {
            dismiss()
            tipListener?.button2()
        }
        findViewById<TextView>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show(), when the content view exists, so the container can be found;
        // every show() calls the hook again.
        tipListener?.showNativeAdView(findViewById(R.id.nativeAdView))
    }
}
