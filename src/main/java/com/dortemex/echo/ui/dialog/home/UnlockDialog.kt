/*
 * Shows the chat-unlock prompt with a native ad slot and hands the ad work to its host through
 * TipListener. show asks the host to fill the slot, and sure passes this dialog's ad group id and
 * ad count.
 */
package com.dortemex.echo.ui.dialog.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator

/**
 * 续聊解锁：content 为角色的续聊文案。确认后由宿主播放激励视频（本弹窗的 adGroupId，看 lookAdNum
 * 个），解锁成功后宿主关闭弹窗。
 */
class UnlockDialog(context: Context, private val content: String?, flag: Boolean) :
    Dialog(context, R.style.FullScreenDialog) {

    /**
     * Made once per dialog, so every sure tap on the same dialog sends the same id.
     */
    private val adGroupId = AdIdGenerator.generateIdForAdGroupId()
    private val lookAdNum = 1
    private var tipListener: TipListener? = null

    interface TipListener {
        fun close()
        fun loadNativeAd(nativeAdView: FrameLayout)
        fun sure(adGroupId: String, lookAdNum: Int)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_unlock)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.content)!!.text = content ?: "您的聊天次数已用尽"
        findViewById<TextView>(R.id.sure)!!.setOnClickListener { tipListener?.sure(adGroupId, lookAdNum) }
        findViewById<TextView>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    /**
     * Loads after super.show, which runs onCreate on the first show. Before that, the nativeAdView
     * lookup finds no layout and the !! throws. The listener must be set before show.
     */
    override fun show() {
        super.show()
        tipListener?.loadNativeAd(findViewById(R.id.nativeAdView)!!)
    }
}
