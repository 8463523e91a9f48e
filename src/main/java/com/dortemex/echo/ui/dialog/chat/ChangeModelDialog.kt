/*
 * Shows a full-screen picker for three chat modes, marks the current one from chatModeUnlockData
 * and returns the user's choice to a TipListener. The chosen mode lives in type. init seeds it
 * from currentMode, and each row's click handler overwrites it while swapping the three check
 * icons so that only one shows as selected. Rows for locked modes ask the listener for ads instead
 * of changing the selection. The confirm button dismisses first and then reports type.
 */
package com.dortemex.echo.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.GradientTextUtil
import com.dortemex.echo.data.model.remote.chat.ChatModeUnlockData

/**
 * chatModeUnlockData may be null. In that case no lock layout is hidden, no mode is marked and
 * type stays 0. The lock checks in the click handlers then compare null with false, so the love
 * and immerse rows can be selected freely.
 */
class ChangeModelDialog(context: Context, var chatModeUnlockData: ChatModeUnlockData?) :
    Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    private var button: TextView? = null
    private var back: LinearLayout? = null
    private var ordinaryModel: LinearLayout? = null
    private var immerseModel: LinearLayout? = null
    private var loveModel: LinearLayout? = null

    private var immerse_model_lock_layout: LinearLayout? = null
    private var love_model_lock_layout: LinearLayout? = null

    private var iv_ordinary_model_selected: ImageView? = null
    private var iv_immerse_model_selected: ImageView? = null
    private var iv_love_model_selected: ImageView? = null
    private var tv_immerse_model_lock_count: TextView? = null
    private var tv_love_model_lock_count: TextView? = null

    private var tv_ordinary_model_desc: TextView? = null
    private var tv_love_model_desc: TextView? = null
    private var tv_immerse_model_desc: TextView? = null

    private var type = 0 //模式(1=默认 2=恋人 3=沉浸)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_model)

        button = findViewById(R.id.button)
        back = findViewById(R.id.back)
        ordinaryModel = findViewById(R.id.ordinary_model)
        immerseModel = findViewById(R.id.immerse_model)
        loveModel = findViewById(R.id.love_model)
        immerse_model_lock_layout = findViewById(R.id.immerse_model_lock_layout)
        love_model_lock_layout = findViewById(R.id.love_model_lock_layout)
        iv_ordinary_model_selected = findViewById(R.id.iv_ordinary_model_selected)
        iv_immerse_model_selected = findViewById(R.id.iv_immerse_model_selected)
        iv_love_model_selected = findViewById(R.id.iv_love_model_selected)
        tv_immerse_model_lock_count = findViewById(R.id.tv_immerse_model_lock_count)
        tv_love_model_lock_count = findViewById(R.id.tv_love_model_lock_count)
        tv_ordinary_model_desc = findViewById(R.id.tv_ordinary_model_desc)
        tv_love_model_desc = findViewById(R.id.tv_love_model_desc)
        tv_immerse_model_desc = findViewById(R.id.tv_immerse_model_desc)

        initGradientText()
        init()

        FontManager.applyFont(tv_ordinary_model_desc)
        FontManager.applyFont(iv_ordinary_model_selected)
        FontManager.applyFont(tv_love_model_desc)
        FontManager.applyFont(iv_love_model_selected)
        FontManager.applyFont(tv_immerse_model_desc)
        FontManager.applyFont(iv_immerse_model_selected)
    }

    /**
     * Applies the gradient utility to the three continue-count labels, which are looked up by id
     * here rather than kept as fields.
     */
    private fun initGradientText() {
        val textViewIds = intArrayOf(
            R.id.tv_continue_count_ordinary,
            R.id.tv_continue_count_immerse,
            R.id.tv_continue_count_love
        )
        
        for (textViewId in textViewIds) {
            val textView = findViewById<TextView>(textViewId)
            // 应用渐变色效果
            GradientTextUtil.applyWhiteToPinkGradient(textView)
        }
    }

    private fun init() {

        chatModeUnlockData?.apply {

            // INVISIBLE hides the lock badge but keeps its space, so the row layout does not shift
            // when a mode is unlocked.
            if (this.unlimitedUnlocked) {
                immerse_model_lock_layout?.visibility = View.INVISIBLE
            }

            if (this.loveUnlocked) {
                love_model_lock_layout?.visibility = View.INVISIBLE
            }
        }

        tv_immerse_model_lock_count?.text = ""
        tv_love_model_lock_count?.text = ""

        // All three icons are reset first, so a repeated init from setData leaves at most one of
        // them marked.
        iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_false)
        iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_false)
        iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_false)


        // Example: currentMode 2 sets type 2 and checks the love row's icon. The numbering does
        // not follow the row order, because 2 maps to love and 3 maps to immerse.
        if (chatModeUnlockData?.currentMode == 1) {

            type = 1
            iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_true)
        } else if (chatModeUnlockData?.currentMode == 2) {

            type = 2
            iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_true)
        } else if (chatModeUnlockData?.currentMode == 3) {

            type = 3
            iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_true)
        }

        ordinaryModel?.setOnClickListener {
            iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_true)
            iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_false)
            iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_false)

            type = 1
        }

        loveModel?.setOnClickListener {

            // Only an explicit false blocks the row. It then requests ads with mode number 2 and
            // keeps the previous type and icons until setData supplies new data.
            if (chatModeUnlockData?.loveUnlocked == false) {

                tipListener?.lookAds(2)
                return@setOnClickListener
            }

            iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_true)
            iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_false)
            iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_false)

            type = 2
        }

        immerseModel?.setOnClickListener {

            // This is the same gate as the love row, requesting ads with 3 for the immerse mode.
            if (chatModeUnlockData?.unlimitedUnlocked == false) {

                tipListener?.lookAds(3)
                return@setOnClickListener
            }

            iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_true)
            iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_false)
            iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_false)

            type = 3
        }

        // dismiss runs before button, so the host's close callback fires first. Then button
        // receives type, which is 0 if no mode was ever marked or chosen.
        button?.setOnClickListener {
            dismiss()

            tipListener?.button(type)
        }

        back?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Replaces the data and re-runs init, which redraws the icons and type and sets new click
     * handlers in place of the old ones. Call it only after onCreate, because before that the view
     * fields are null and init changes only type.
     */
    fun setData(chatModeUnlockData: ChatModeUnlockData) {
        this.chatModeUnlockData = chatModeUnlockData

        init()
    }

    /**
     * Every dismiss, whether from the back row, the confirm button or elsewhere, also notifies
     * close.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {

        fun close()
        fun button(type: Int)
        fun lookAds(type: Int)
    }
}
