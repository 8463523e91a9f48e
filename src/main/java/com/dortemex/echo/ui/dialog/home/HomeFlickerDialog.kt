/*
 * Shows a full-screen promotion with two choices and a close button. Each dismisses the dialog
 * before telling the listener set with setTipListener, and taps outside are ignored.
 */
package com.dortemex.echo.ui.dialog.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.dortemex.echo.R

/**
 * Home promotion: sure(0) opens the scene list, sure(1) the hall of fame.
 */
class HomeFlickerDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    interface TipListener {
        /**
         * type is nullable, but this dialog only ever passes 0 or 1.
         */
        fun sure(type: Int?)
        fun close()
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_flicker)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.button1)!!.setOnClickListener { sure(0) }
        findViewById<View>(R.id.button2)!!.setOnClickListener { sure(1) }
        findViewById<View>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    /**
     * Dismisses first, even with no listener set, so the dialog is gone before the host acts.
     */
    private fun sure(type: Int) {
        dismiss()
        tipListener?.sure(type)
    }
}
