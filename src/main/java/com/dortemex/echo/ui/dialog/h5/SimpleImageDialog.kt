/*
 * Shows a full-width, vertically centred dialog whose image comes from the given Type, with a
 * close button that stays disabled for a three-second countdown. onCreate sets the window and
 * image and starts the timer, and onStop cancels the timer. Taps go to the listener after the
 * dialog dismisses: the image gives onClick and the close button gives onClose. show() passes the
 * binding's nativeAdView container to onShow, so setListener must be called before show() for that
 * call to arrive.
 */
package com.dortemex.echo.ui.dialog.h5

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortemex.echo.R
import com.dortemex.echo.common.base.BaseDialog
import com.dortemex.echo.databinding.DialogSimpleImageBinding

class SimpleImageDialog(private val type: Type, context: Context) :
    BaseDialog<DialogSimpleImageBinding>(context, R.style.FullScreenDialog) {

    /**
     * Read only when an event fires, so it may be replaced at any time, and a null value silently
     * drops every callback.
     */
    private var listener: IClickListener? = null
    private var countDownTimer: CountDownTimer? = null

    fun setListener(listener: IClickListener) {
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogSimpleImageBinding {
        return DialogSimpleImageBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            val wm = it.windowManager
            val point = Point()
            wm.defaultDisplay.getSize(point)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        setCanceledOnTouchOutside(false)

        // The drawable id is fixed by which Type object was passed to the constructor.
        binding.image.setImageResource(type.resId)
        startCloseCountDown()
    }

    private fun startCloseCountDown() {
        binding.close.isEnabled = false
        // Cancels any timer already running, so a second start never leaves two timers changing
        // the same views.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Adding one rounds a partial second up: with 2995 ms left, 2995/1000 is 2, so the
                // label shows 3, then 2 and 1, and never 0.
                val seconds = (millisUntilFinished / 1000).toInt() + 1
                binding.tvCloseTime.text = "${seconds}s后可关闭"
            }

            override fun onFinish() {
                // The close button becomes usable only here, once the full 3000 ms has run.
                binding.close.isEnabled = true
                binding.tvCloseTime.visibility = View.INVISIBLE
            }
        }.start()
    }

    override fun initData() {
        // dismiss() runs before the callback, so the listener always sees a closed dialog.
        binding.image.setOnClickListener {
            dismiss()
            listener?.onClick()
        }
        binding.close.setOnClickListener {
            dismiss()
            listener?.onClose()
        }
    }

    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
    }

    override fun show() {
        super.show()
        listener?.onShow(binding.nativeAdView)
    }

    interface IClickListener {
        fun onClick()
        fun onClose()
        fun onShow(feedContainer: ViewGroup)
    }

    sealed class Type(val resId: Int) {
        object HasMissSign : Type(R.drawable.dialog_bg_has_sign)
        object SignMissSign : Type(R.drawable.dialog_bg_sigin_miss_sign)
        object SignMissSignComplete : Type(R.drawable.dialog_bg_sigin_miss_sign_complete)
        object TaskWanLiu : Type(R.drawable.dialog_bg_wl)
        object TodayTaskComplete : Type(R.drawable.dialog_bg_today_task_complete)
        object TaskGuide : Type(R.drawable.dialog_task_guide)
        object Error : Type(R.drawable.dialog_bg_error)
    }
}
