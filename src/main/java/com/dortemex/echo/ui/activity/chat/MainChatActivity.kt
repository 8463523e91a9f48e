package com.dortemex.echo.ui.activity.chat

import android.media.MediaPlayer
import android.view.View
import android.widget.RelativeLayout
import com.dortemex.echo.App
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.ExoPlayerCacheUtil
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.ChatModeUnlockData
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.databinding.ActivityMainChatBinding
import com.dortemex.echo.ui.adapter.chat.InspirationSuggestionAdapter
import com.dortemex.echo.ui.adapter.chat.MainChatAdapter
import com.dortemex.echo.ui.dialog.PurchaseCurrencyDialog
import com.dortemex.echo.ui.dialog.chat.ChangeClothesDialog
import com.dortemex.echo.ui.dialog.chat.ChangeModelDialog
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.chat.ChatViewModel
import com.google.android.exoplayer2.ExoPlayer

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    private val TAG = "MainChatActivity"


    private var mainChatAdapter: MainChatAdapter? = null


    private var message: MessageListRequest? = null
    private var exoPlayer: ExoPlayer? = null
    private var mediaPlayer: MediaPlayer? = null

    private var pendingSaveLayout: RelativeLayout? = null
    private var currentPlayingMsgId: String? = null

    private var messages: MutableList<MessageListRequest> = mutableListOf()
    private var chatModeUnlockData: ChatModeUnlockData? = null


    private var changeClothesDialog: ChangeClothesDialog? = null

    private var changeModelDialog: ChangeModelDialog? = null

    private var giftConfigList: GiftConfigData? = null

    private var sending = false


    internal var aIDetailsData: AIDetailsData? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null


    internal val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    //广告id
    internal var aiAdConfigId: String = ""

    //AI角色详情
    private var roleDetails: String = ""
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    private var unlockDialog: UnlockDialog? = null


    /**
     * 加载背景（图片或视频），带缓存
     */
    private fun loadBackground(url: String?) {
        val bgUrl = url ?: ""
        // 根据后缀名判断类型
        val isVideo = bgUrl.endsWith(".mp4", true)

        // The suffix check ignores case, so ".MP4" also counts as video. Only the very end is
        // tested, so a URL with a query string after ".mp4" goes to the image branch. A null URL
        // also takes the image branch.
        if (isVideo) {
            binding.img.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE

            // Release the previous player first so a reload does not leave a second instance
            // playing or still attached to the view.
            releaseVideoPlayer() // 先释放旧的

            // On playback error the player is dropped and the same URL is passed to Glide, so the
            // view switches from video to image.
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(this, bgUrl) { error ->
                LogUtil.e(TAG, "Video playback error: ${error.message}")
                // 回退到图片加载
                releaseVideoPlayer()
                binding.img.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtil.loadImage(this@MainChatActivity, bgUrl, binding.img)
            }

            binding.videoView.player = exoPlayer
        } else {
            binding.img.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releaseVideoPlayer() // 确保视频播放停止
            GlideUtil.loadImage(this, bgUrl, binding.img)
        }
    }

    private fun releaseVideoPlayer() {
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        // Detach the view as well, so it never holds a player that has already been released.
        binding.videoView.player = null
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            reset()
            release()
        }
        // Clearing the field makes repeat calls do nothing, because the apply block is skipped
        // when it is null.
        mediaPlayer = null
    }





    companion object {
        private const val REQUEST_CODE_STORAGE_PERMISSION = 1001
    }

    override fun getViewBinding() = ActivityMainChatBinding.inflate(layoutInflater)

    override fun getViewModelClass() = ChatViewModel::class.java

}
