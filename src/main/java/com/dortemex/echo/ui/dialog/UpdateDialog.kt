/*
 * Shows updateMsg in dialog_updata with two buttons that only forward to onClick and onClose.
 * Neither button dismisses, so the listener closes the dialog itself. It uses the UpdataDialog
 * style and leaves outside-touch cancellation as the style sets it.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dortemex.echo.R

/**
 * Offers a new version. The caller decides on each button whether the dialog goes away.
 */
class UpdateDialog(context: Context, private val updateMsg: String?) : Dialog(context, R.style.UpdataDialog) {

    private var updateClickListener: UpdateClickListener? = null

    interface UpdateClickListener {
        fun onClick()
        fun onClose()
    }

    fun setUpdateClickListener(updateClickListener: UpdateClickListener) {
        this.updateClickListener = updateClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_updata)
        // A null message leaves the content text empty.
        findViewById<TextView>(R.id.content)!!.text = updateMsg
        // With no listener set, both buttons do nothing and the dialog stays on screen.
        findViewById<TextView>(R.id.sure)!!.setOnClickListener { updateClickListener?.onClick() }
        findViewById<TextView>(R.id.close)!!.setOnClickListener { updateClickListener?.onClose() }
    }
}
