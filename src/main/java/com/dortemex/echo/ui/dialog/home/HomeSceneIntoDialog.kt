/*
 * Shows a full-screen promotion with a confirm and a close button. Each dismisses the dialog
 * before calling the matching TipListener method, and taps outside it do nothing.
 */
package com.dortemex.echo.ui.dialog.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.dortemex.echo.R

/**
 * Home promotion of the multi-person scenes.
 */
class HomeSceneIntoDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    interface TipListener {
        fun sure()
        fun close()
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_scene_into)
        setCanceledOnTouchOutside(false)
        // The dialog closes even with no listener set; only the callback is skipped then.
        findViewById<View>(R.id.sure)!!.setOnClickListener {
            dismiss()
            tipListener?.sure()
        }
        findViewById<View>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }
}
