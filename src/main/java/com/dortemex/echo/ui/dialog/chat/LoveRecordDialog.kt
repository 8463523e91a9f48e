/*
 * Gates a love record behind a number of reward ads taken from the LOVE_RECORD unlock config. The
 * sure button passes the dialog's groupId to the listener so it can play an ad, and the caller
 * reports each finished ad through addNum. The last ad calls unlock, which swaps the locked view
 * for the record and reports success. Mode 1 unlocks already in onCreate. Download hands the
 * mian_rl layout to the listener, and share and close forward as well.
 */
package com.dortemex.echo.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.config.AppDataManager

/**
 * 恋爱记录：看完 LOVE_RECORD 配置的视频数（mode 1 即会员直接）后显示记录，可保存到相册或分享。
 */
class LoveRecordDialog(context: Context, private val mode: Int = 0) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Created once per dialog, so every sure call from it carries the same value.
     */
    private val groupId = AdIdGenerator.generateIdForAdGroupId()
    /**
     * Read once at construction; with no LOVE_RECORD config, one ad is needed.
     */
    private val adCount = AppDataManager.getUnlockConfigByCode("LOVE_RECORD")?.adCount ?: 1
    private var lookNum = 0
    private var tipListener: TipListener? = null

    interface TipListener {
        fun sure(groupId: String)
        fun success()
        fun download(layout: RelativeLayout?)
        fun share()
        fun close()
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_love_record)
        findViewById<View>(R.id.sure)!!.setOnClickListener { tipListener?.sure(groupId) }
        findViewById<View>(R.id.download)!!.setOnClickListener { tipListener?.download(findViewById(R.id.mian_rl)) }
        findViewById<View>(R.id.share)!!.setOnClickListener { tipListener?.share() }
        findViewById<View>(R.id.close)!!.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
        // Any mode other than 1 starts locked, with the button reading 0/adCount.
        if (mode == 1) unlock() else updateButton()
    }

    /** Counts one watched ad; the last one shows the record. */
    fun addNum() {
        lookNum++
        updateButton()
        // Example: with adCount 2, the second call sets the button to 2/2 and then unlocks.
        if (lookNum >= adCount) unlock()
    }

    private fun updateButton() {
        findViewById<TextView>(R.id.sure)?.text = "观看视频解锁（$lookNum/$adCount）"
    }

    /**
     * Needs the content view, so it only runs from onCreate or after it.
     */
    private fun unlock() {
        findViewById<View>(R.id.unlock_rl)!!.visibility = View.GONE
        findViewById<View>(R.id.look)!!.visibility = View.VISIBLE
        tipListener?.success()
    }
}
