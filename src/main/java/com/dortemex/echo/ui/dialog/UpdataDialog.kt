package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dortemex.echo.R

/**
 * Offers a new version. The caller decides on each button whether the dialog goes away.
 */
class UpdataDialog(context: Context, private val updateMsg: String?) : Dialog(context, R.style.UpdataDialog) {

    private var updataClickListener: UpdataClickListener? = null

    interface UpdataClickListener {
        fun onClick()
        fun onClose()
    }

    fun setUpdataClickListener(updataClickListener: UpdataClickListener) {
        this.updataClickListener = updataClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_updata)
        findViewById<TextView>(R.id.content)!!.text = updateMsg
        findViewById<TextView>(R.id.sure)!!.setOnClickListener { updataClickListener?.onClick() }
        findViewById<TextView>(R.id.close)!!.setOnClickListener { updataClickListener?.onClose() }
    }
}
