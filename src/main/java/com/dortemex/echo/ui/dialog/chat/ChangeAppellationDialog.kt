/*
 * Shows a full-screen dialog where the user types a form of address, checks that it is not empty
 * and hands it to a TipListener set through setTipListener. The listener must be set before the
 * first show, since onCreate calls init only once to request the native ad and wire the buttons.
 */
package com.dortemex.echo.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.cssky.splash.util.ToastUtils
import com.dortemex.echo.R

class ChangeAppellationDialog(context: Context) : Dialog(context, R.style.FullScreenDialog)  {

    private var tipListener: TipListener? = null

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    private var nickname: EditText? = null
    private var back: TextView? = null
    private var sure: TextView? = null
    var nativeAdView: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_appellation)

        nickname = findViewById(R.id.nickname)
        back = findViewById(R.id.back)
        sure = findViewById(R.id.sure)
        nativeAdView = findViewById(R.id.nativeAdView)

        init()
    }

    private fun init() {

        tipListener?.showNativeAdView(nativeAdView)

        back?.setOnClickListener {
            dismiss()
        }

        sure?.setOnClickListener {
            // An empty field shows a toast and stops here. Whitespace-only text has a nonzero
            // length, so it passes this check.
            if (TextUtils.isEmpty(nickname?.text.toString())) {
                ToastUtils.showMessage(context,"请输入称呼")
                return@setOnClickListener
            }
            // Submitting does not dismiss the dialog, so the host decides when to close it.
            tipListener?.sure(nickname?.text.toString())
        }
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {

        fun close()
        fun sure(nicknameStr: String)
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
