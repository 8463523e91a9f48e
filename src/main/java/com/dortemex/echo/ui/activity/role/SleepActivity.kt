/*
 * Lists the sleep entries and opens one after an unlock. A tap on an unlocked entry, or on any
 * entry for a VIP, calls haremSleepUnlock at once; otherwise a reward ad runs first and its
 * completion callback makes the same call. Each unlock result reloads the list and opens
 * SleepDialog, whose playVoice requests TTS, and chatTtsResult then plays the returned file in the
 * single mediaPlayer. The player is released before each new clip, when the dialog closes, and in
 * onDestroy.
 */
package com.dortemex.echo.ui.activity.role

import android.media.MediaPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.databinding.ActivitySleepBinding
import com.dortemex.echo.ui.adapter.harem.SleepAdapter
import com.dortemex.echo.ui.dialog.harem.SleepDialog
import com.dortemex.echo.viewmodel.harem.HaremViewModel

/**
 * 哄睡：列出后宫里的角色，看视频（VIP 或已解锁的直接）解锁后显示哄睡内容，可朗读。
 */
class SleepActivity : BaseActivity<ActivitySleepBinding, HaremViewModel>() {
    private val sleepAdapter by lazy { SleepAdapter(this) }
    /**
     * At most one player exists at a time, because a new one is created only after
     * releaseMediaPlayer.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun getViewBinding() = ActivitySleepBinding.inflate(layoutInflater)
    override fun getViewModelClass() = HaremViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        viewModel.haremSleepListResult.observe(this) { sleepAdapter.setData(it) }
        viewModel.haremSleepUnlockResult.observe(this) { data ->
            viewModel.haremSleepList()
            SleepDialog(this, data).apply {
                tipListener = object : SleepDialog.TipListener {
                    override fun close() = releaseMediaPlayer()

                    override fun playVoice(content: String?) {
                        // A null content is sent as empty text, and the key is built per role:
                        // aiId 12 gives "sleep_12".
                        viewModel.chatTts(data.aiId.toString(), content.orEmpty(), "sleep_${data.aiId}", "sleep")
                    }
                }
            }.show()
        }
        viewModel.chatTtsResult.observe(this) {
            releaseMediaPlayer()
            if (!it.fileUrl.isNullOrEmpty()) {
                mediaPlayer = MediaPlayer().apply {
                    // prepareAsync returns at once and start waits for the prepared callback, so
                    // the main thread does not block while the clip is prepared.
                    setOnPreparedListener { player -> player.start() }
                    setDataSource(it.fileUrl)
                    prepareAsync()
                }
            }
        }
        viewModel.apiException.observe(this) { ToastUtil.showMessage(it.message ?: "") }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = sleepAdapter
        viewModel.haremSleepList()
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        sleepAdapter.setOnItemClickListener { data ->
            val groupId = AdIdGenerator.generateIdForAdGroupId()
            if (data.unlocked || App.isVIP()) {
                viewModel.haremSleepUnlock(data.aiId.toString(), groupId)
                return@setOnItemClickListener
            }
            // The completion lambda calls haremSleepUnlock without reading the Boolean it
            // receives, so the unlock happens whenever the base class invokes it. The anonymous
            // subclass overrides nothing.
            AdShowManager.showRewardAd(
                this,
                object : RewardAdStateDelegate(
                    App.adsViewModel,
                    AdTrigger.AI_BEHAVIOR_UNLOCK.value,
                    groupId,
                    false,
                    0,
                    loadingDialog,
                    { viewModel.haremSleepUnlock(data.aiId.toString(), groupId) }
                ) {},
                false
            )
        }
    }

    private fun releaseMediaPlayer() {
        // Does nothing when there is no player, and setting the field to null keeps later calls
        // away from a player that is already released.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onDestroy() {
        releaseMediaPlayer()
        super.onDestroy()
    }
}
