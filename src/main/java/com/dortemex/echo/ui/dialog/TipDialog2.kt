/*
 * A full-screen offer to unlock something by watching reward ads, with progress shown on the sure
 * button as lookAdsNum/adCount. The sure button only asks the listener to play an ad and leaves
 * the dialog open. Close dismisses and reports close without completion. show() passes the native
 * ad container to the listener.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator

/**
 * Offers an unlock by watching adCount reward ads. Every ad of one offer shares the dialog's
 * groupId; lookAdsAdd counts a watched ad, and the last one dismisses the dialog and reports
 * completeLookAds.
 */
class TipDialog2(
    context: Context,
    private val title: String,
    private val content: String,
    private val adCount: Int = 1
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Created once per dialog instance, so every lookAds and completeLookAds call from it carries
     * the same value.
     */
    private val groupId = AdIdGenerator.generateIdForAdGroupId()
    private var lookAdsNum = 0
    private var tipListener: TipListener? = null
    private var sureButton: TextView? = null

    interface TipListener {
        fun close()
        fun lookAds(groupId: String)
        fun completeLookAds(groupId: String)
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip2)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.title)!!.text = title
        findViewById<TextView>(R.id.content)!!.text = content
        sureButton = findViewById(R.id.sure)
        updateButton()
        // Does not dismiss or count anything; the count only moves when the caller calls
        // lookAdsAdd.
        sureButton?.setOnClickListener { tipListener?.lookAds(groupId) }
        findViewById<TextView>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    override fun show() {
        super.show()
        tipListener?.showNativeAdView(findViewById(R.id.nativeAdView))
    }

    fun lookAdsAdd() {
        lookAdsNum++
        updateButton()
        // Uses >= so an adCount of zero or less completes on the first watched ad. Example: with
        // adCount 3, the third call sets the button to 3/3, then dismisses and completes.
        if (lookAdsNum >= adCount) {
            dismiss()
            // Reported after dismiss(), so the dialog is already closing when completion arrives.
            tipListener?.completeLookAds(groupId)
        }
    }

    /**
     * Before onCreate the button is still null, so no text changes, but lookAdsAdd still advances
     * the count.
     */
    private fun updateButton() {
        sureButton?.text = "观看视频（$lookAdsNum/$adCount）"
    }
}
