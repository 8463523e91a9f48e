/*
 * Shows a full-screen menu of role actions and forwards each tap to the TipListener set through
 * setTipListener. Share, report and feedback only call the listener and leave the dialog open. The
 * close button and a tap on the root layout first dismiss the dialog and then call close.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.dortemex.echo.R

class RoleMoreDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var close: TextView? = null
    private var feedback: TextView? = null
    private var report: TextView? = null
    private var share: TextView? = null

    private var root_layout: LinearLayout? = null

    /**
     * Null until setTipListener is called; taps then do nothing beyond any dismissal.
     */
    private var tipListener: TipListener?=null

    interface TipListener {
        fun share()
        fun report()
        fun feedback()
        fun close()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_role_more)

        initView()
        init()
    }

    private fun initView() {
        share = findViewById(R.id.share)

        root_layout=findViewById(R.id.root_layout)

        report = findViewById(R.id.report)
        feedback = findViewById(R.id.feedback)

        close = findViewById(R.id.close)


    }


    private fun init() {
        share?.setOnClickListener {
            tipListener?.share()
        }
        report?.setOnClickListener {
            tipListener?.report()
        }
        feedback?.setOnClickListener {
            tipListener?.feedback()
        }
        close?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
        // A tap on the root layout itself behaves exactly like the close button.
        root_layout?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }

    }


    fun setTipListener(listener: TipListener) {
        this.tipListener = listener
    }
}
