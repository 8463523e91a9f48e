/*
 * Plays a gift effect full screen: the effect image fills the content view and an optional sound
 * plays alongside it. Local copies are resolved on a background thread. The result is posted to
 * the main thread, which loads the image and starts the sound only if the dialog is still showing.
 * dismiss() releases any player.
 */
package com.dortemex.echo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.ImageView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GiftCacheUtil
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.mainHandler
import kotlin.concurrent.thread

/**
 * 礼物特效：全屏播放特效图并放音效，资源经 GiftCacheUtil 缓存到本地。点击关闭。
 */
class GiftPlayDialog(context: Context, private val effectUrl: String?, private val soundUrl: String? = null) :
    Dialog(context, R.style.FullScreenDialog) {

    private var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val effect = ImageView(context)
        setContentView(effect)
        effect.setOnClickListener { dismiss() }
        thread {
            // If no local file is found, the remote effect URL itself is loaded.
            val effectFile = GiftCacheUtil.getLocalFile(context, effectUrl) ?: effectUrl
            val soundFile = GiftCacheUtil.getLocalFile(context, soundUrl)
            mainHandler.post {
                // A dialog dismissed before the lookup finishes gets no image and no player, so
                // nothing is created after it has closed.
                if (!isShowing) return@post
                GlideUtil.loadImage(context, effectFile, effect)
                // With no local sound file the effect plays silently, because soundUrl has no
                // remote fallback.
                soundFile?.let { file ->
                    mediaPlayer = MediaPlayer().apply {
                        // Playback starts once asynchronous preparation completes, which keeps the
                        // main thread free while preparing.
                        setOnPreparedListener { start() }
                        setDataSource(file)
                        prepareAsync()
                    }
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The player is released after super.dismiss() and then set to null, so a second dismiss
        // releases nothing twice.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
