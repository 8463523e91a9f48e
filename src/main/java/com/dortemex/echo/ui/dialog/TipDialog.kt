/*
 * Shows a full-screen message dialog with a title, body text and two buttons. Constructor
 * arguments can replace the button labels; a null sureText or closeText keeps the label from the
 * layout. onCreate looks up the views and then init fills them. Each button dismisses the dialog
 * and then calls the matching TipListener method.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dortemex.echo.R

class TipDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val sureText: String? = null,
    private val closeText: String? = null
) : Dialog(context, R.style.FullScreenDialog) {

    private var titleTextView: TextView? = null
    private var contentTextView: TextView? = null
    private var sureButton: TextView? = null

    /**
     * 关闭按钮
     */
    private var closeButton: TextView? = null

    /**
     * When unset, both buttons still dismiss the dialog but notify no one.
     */
    private var tipListener: TipListener? = null

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    interface TipListener {
        fun sure()
        fun close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)

        titleTextView = findViewById(R.id.title)
        contentTextView = findViewById(R.id.content)
        sureButton = findViewById(R.id.sure)
        closeButton = findViewById(R.id.close)
        init()
    }


    private fun init() {
        titleTextView?.text = title
        contentTextView?.text = content
        sureText?.let {
            sureButton?.text = sureText
        }
        closeText?.let {
            closeButton?.text = closeText
        }
        closeButton?.setOnClickListener {
            dismiss()
            tipListener?.close()  // 调用 close() 方法，处理关闭操作
        }
        // The dialog is dismissed before sure is called, so anything the listener opens appears
        // after this dialog is gone.
        sureButton?.setOnClickListener {
            dismiss()
            tipListener?.sure()
        }
    }


    // 更新 content
    fun setContent(content: String) {
        // Has an effect only after onCreate has bound the view; before that the call does nothing
        // and the constructor's content is shown.
        contentTextView?.text = content
    }
}
