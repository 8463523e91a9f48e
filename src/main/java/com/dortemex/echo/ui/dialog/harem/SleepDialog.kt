/*
 * Shows one sleep record full screen: a large background image, the avatar, the name and a text,
 * all taken from dataBean once onCreate runs. Tapping the play button hands the content text to
 * the listener's playVoice. Every dismissal also calls close on the listener, so the caller hears
 * about each way the dialog ends.
 */
package com.dortemex.echo.ui.dialog.harem

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.harem.HaremSleepUnlockData

class SleepDialog(context: Context, var dataBean: HaremSleepUnlockData) :
    Dialog(context, R.style.FullScreenDialog) {

    private var bg_img: ImageView? = null
    private var avatar: ImageView? = null
    private var name: TextView? = null
    private var play: ImageView? = null
    private var content: TextView? = null

    var tipListener: TipListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sleep)
        bg_img = findViewById(R.id.bg_img)
        avatar = findViewById(R.id.avatar)
        name = findViewById(R.id.name)
        play = findViewById(R.id.play)
        content = findViewById(R.id.content)
        init()
    }

    private fun init() {
        // Both views are required here: the non-null assertion throws if the layout has no view
        // with that id.
        GlideUtil.loadImage(context, dataBean.bigImage, bg_img!!)
        GlideUtil.loadImage(context, dataBean.avatar, avatar!!)
        name?.text = dataBean.aiName
        content?.text = dataBean.content

        play?.setOnClickListener {
            // dataBean is a public var, but the value is read at the moment of the tap, so a
            // replaced dataBean sends its own content.
            tipListener?.playVoice(dataBean.content)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss(), and because cancel() also ends in dismiss(), a back press
        // reaches close as well.
        tipListener?.close()
    }

    interface TipListener {
        fun close()
        fun playVoice(content: String?)
    }
}
