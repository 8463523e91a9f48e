/*
 * Runs a three-step reward-ad unlock as a full-screen dialog. The host shows it and listens
 * through TipListener. It plays an ad when sure fires, then reports each finished ad with addAds
 * or a failed one with fail. adsNum is the only progress state, and updateProgress mirrors it into
 * the bar and the "n/3" label.
 */
package com.dortemex.echo.ui.dialog.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.ToastUtil

/**
 * Unlock by watching ADS_COUNT reward ads: sure asks for the next ad with the number still to
 * watch, addAds counts one watched, and the last one dismisses the dialog and reports complete.
 */
class FirstUnlockDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null
    private var adsNum = 0
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null

    interface TipListener {
        fun close()
        fun complete()
        fun sure(adsNum: Int)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_unlock)
        setCanceledOnTouchOutside(false)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)!!.apply { max = ADS_COUNT }
        progressText = findViewById(R.id.progressText)
        // Shows the current count at once, so ads counted by addAds before onCreate still appear.
        updateProgress()
        // Does not dismiss; passes the number of ads still to watch, e.g. 3 - 1 = 2 after one
        // addAds.
        findViewById<View>(R.id.sure)!!.setOnClickListener { tipListener?.sure(ADS_COUNT - adsNum) }
        findViewById<View>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    fun addAds() {
        adsNum++
        updateProgress()
        // True on the third call; dismiss comes before complete, and fail never changes the count.
        if (adsNum >= ADS_COUNT) {
            dismiss()
            tipListener?.complete()
        }
    }

    fun fail() {
        ToastUtil.showMessage("视频未看完，解锁失败")
    }

    private fun updateProgress() {
        progressBar?.progress = adsNum
        progressText?.text = "$adsNum/$ADS_COUNT"
    }

    companion object {
        private const val ADS_COUNT = 3
    }
}
