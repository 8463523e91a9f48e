/*
 * Collects three free-text answers in a full-screen dialog. The sure button dismisses it and
 * passes the texts of people, scene and halloffame to the listener in that order. Close dismisses
 * and reports close. Neither button checks the input.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.dortemex.echo.R

/**
 * Asks which roles, scenes and famous people the user wants; sure hands the three answers over.
 */
class FeedbackDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    interface TipListener {
        fun close()
        fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_feedback)
        val people = findViewById<EditText>(R.id.people)!!
        val scene = findViewById<EditText>(R.id.scene)!!
        val halloffame = findViewById<EditText>(R.id.halloffame)!!
        // Empty fields arrive as empty strings, not null, because each EditText's text is
        // converted with toString.
        findViewById<TextView>(R.id.sure)!!.setOnClickListener {
            dismiss()
            tipListener?.sure(people.text.toString(), scene.text.toString(), halloffame.text.toString())
        }
        findViewById<TextView>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }
}
