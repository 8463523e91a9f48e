/*
 * Runs a story chat room screen: the room id from the intent drives a request for room data, whose
 * result sets the title and the background (looping video for .mp4 URLs, otherwise an image) and
 * then asks for the last 50 history messages. History is rebuilt into the shared messages list,
 * headed by a "details" entry that holds the story description. Sending adds a user entry at once
 * and asks the view model to send; a reply replaces a trailing assistant entry or appends one,
 * while an apiException removes a trailing user entry and opens a dialog chosen by the error code.
 * The unlock, VIP, gift, purchase and insufficient-amount dialogs route their buttons to reward,
 * interstitial and native ads, other screens, or tracking events. Tapping a message asks for TTS
 * audio, played by a single MediaPlayer that is released before every new clip and in onDestroy.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.square.StoryChatRoomData
import com.dortemex.echo.databinding.ActivityPlotChatBinding
import com.dortemex.echo.manage.NewUserGiftManage
import com.dortemex.echo.ui.activity.CurrencyActivity
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.activity.VipPayActivity
import com.dortemex.echo.ui.adapter.CurrencyPackageBean
import com.dortemex.echo.ui.adapter.chat.InspirationSuggestionAdapter
import com.dortemex.echo.ui.adapter.chat.MainChatAdapter
import com.dortemex.echo.ui.dialog.ChatUnlockDialog
import com.dortemex.echo.ui.dialog.InsufficientAmountDialog
import com.dortemex.echo.ui.dialog.NewUserGiftDialog
import com.dortemex.echo.ui.dialog.PurchaseCurrencyDialog
import com.dortemex.echo.ui.dialog.VipTipDialog
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.chat.ChatViewModel
import com.google.android.exoplayer2.ExoPlayer

/**
 * The binding and view model types come from getViewBinding and getViewModelClass. The item click
 * listener is attached in initClick through a null-safe call, so it only takes effect if initData
 * has already created mainChatAdapter.
 */
class PlotChatActivity : BaseActivity<ActivityPlotChatBinding, ChatViewModel>() {

    /**
     * Set once in initData from the "roomId" extra and reused for every room, history, send and
     * suggestion request. A missing extra becomes the text "null" through the string template.
     */
    private var roomId = ""

    private var mainChatAdapter: MainChatAdapter? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null
    /**
     * Set to true by sendMessageDirectly and cleared by the reply handler or by any apiException.
     * Only the keyboard send path checks it, so suggestion taps can send while a reply is still
     * pending.
     */
    private var sending = false

    /**
     * The conversation the adapter shows, handed over with setData after every change. After a
     * history load, index 0 is always the "details" header; later entries alternate by role as
     * they arrive.
     */
    var messages: MutableList<MessageListRequest> = mutableListOf()

    /**
     * Kept as fields so that contentAiAdUnlockDetailAddResult can dismiss whichever unlock dialog
     * is open. Each show call overwrites its field with a new dialog.
     */
    private var unlockDialog: UnlockDialog? = null
    private var chatUnlockDialog: ChatUnlockDialog? = null
    /**
     * Kept so that a second open request is ignored while it is showing, and so that
     * onActivityResult and onDestroy can dismiss it.
     */
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    /**
     * Non-null only while the background is a video. loadBackground and onDestroy release it
     * through releaseVideoPlayer.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Stored before the history request is made, because the history handler reads
     * storyDescription from it for the header entry.
     */
    private var storyChatRoomData: StoryChatRoomData? = null

    /**
     * The application-wide ads view model, handed to every ad state delegate created in this
     * screen.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    /**
     * 播放语音消息时的 MediaPlayer（用于点击消息播放语音）
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Id of the message whose voice was last requested. It is cleared when playback completes or
     * fails, or when the user stops it, and onPlayVoiceClick compares it to decide between
     * stopping and starting.
     */
    private var currentPlayingMsgId: String? = null

    /**
     * Picks the background kind by URL suffix, ignoring case, so "bg.MP4" plays as video. A null
     * URL becomes "" and goes to the image branch. Either branch releases any previous video
     * player first, so at most one player exists.
     */
    private fun loadBackground(bgUrl: String?) {
        val url = bgUrl ?: ""
        if (url.endsWith(".mp4", ignoreCase = true)) {
            binding.img.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // The old player is released before a new one is built, so switching rooms or
            // reloading never leaves two players decoding at once.
            releaseVideoPlayer()
            exoPlayer = com.dortemex.echo.common.utils.ExoPlayerCacheUtil.buildCachedPlayer(
                this@PlotChatActivity,
                url
            ) { error ->
                android.util.Log.e("PlotChatActivity", "Video playback error: ${error.message}")
                // If playback fails, the error callback drops the player and shows the image view
                // instead, loading the same URL through Glide.
                releaseVideoPlayer()
                binding.img.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtil.loadImage(this@PlotChatActivity, url, binding.img)
            }
            // The new player (or null if building failed) is bound to the PlayerView so the view
            // renders it.
            binding.videoView.player = exoPlayer
        } else {
            binding.img.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releaseVideoPlayer()
            GlideUtil.loadImage(this@PlotChatActivity, url, binding.img)
        }
    }

    /**
     * Clears both the field and the view's player reference. After this, loadBackground can attach
     * a fresh player and onDestroy has nothing left to release.
     */
    private fun releaseVideoPlayer() {
        com.dortemex.echo.common.utils.ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    /**
     * 释放 MediaPlayer
     */
    private fun releaseMediaPlayer() {
        // stop is only called when playback is running; reset and release then free the native
        // player. Nulling the field makes the next TTS result build a new instance.
        mediaPlayer?.apply {
            if (isPlaying) stop()
            reset()
            release()
        }
        mediaPlayer = null
    }

    override fun getViewBinding(): ActivityPlotChatBinding {
        return ActivityPlotChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ChatViewModel> {
        return ChatViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()

        // Fills the title, asks for the 50 most recent history messages and loads the background.
        // The room data is stored first because the history handler needs it.
        viewModel.storyChatRoomResult.observe(this) {
            storyChatRoomData = it
            binding.title.text = it.storyName
            viewModel.storyChatHistory(roomId, 50)
            loadBackground(it.bgImgUrl)
        }

        // Turns a send result into an assistant entry. Null avatar, AI id or message id fields
        // become the text "null" through the templates.
        viewModel.storyChatSendResult.observe(this) { bean ->
            val content = bean.content ?: ""

            val bot = MessageListRequest(
                role = "assistant",
                content = content,
                avatar = "${bean.senderAvatar}",
                aiId = "${bean.senderAiId}",
                msgId = "${bean.messageId}"
            )
            // Keeps at most one assistant entry at the tail. For example, [details, user "hi",
            // assistant "A"] plus reply "B" becomes [details, user "hi", assistant "B"], while
            // [details, user "hi"] plus "B" simply appends. The list must be non-empty here.
            if (messages[messages.size - 1].role == "assistant") {
                messages.removeAt(messages.size - 1)
            }
            messages.add(bot)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()

            // Scrolls so the newest entry, the reply just added, is visible.
            binding.recyclerView.scrollToPosition(messages.size - 1)

            // Unblocks keyboard sending and tells the new-user gift manager that a chat message
            // succeeded, once per reply.
            sending = false
            NewUserGiftManage.onChatSendSuccess(this@PlotChatActivity)

        }
        // A null suggestion list is shown as empty. The loading spinner is hidden and the list
        // shown only after the data is set, so the panel never shows stale rows over the spinner.
        viewModel.storyChatInspireRepliesResult.observe(this) {
            inspirationAdapter?.setData(it ?: emptyList())
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationRecyclerView.visibility = View.VISIBLE
        }

        // Dismisses the loading dialog shown in onPlayVoiceClick and releases any earlier clip, so
        // only one voice plays at a time. No player is created when fileUrl is empty.
        viewModel.chatTtsResult.observe(this) {
            Log.d("PlotChatActivity", "chatTtsResult: $it")
            loadingDialog.dismiss()
            // 释放之前可能正在播放的资源
            releaseMediaPlayer()

            if (!TextUtils.isEmpty(it.fileUrl)) {
                // Playback starts only in the prepared callback, because prepareAsync returns
                // before the stream is ready.
                mediaPlayer = MediaPlayer().apply {
                    setOnPreparedListener { player ->
                        player.start()
                    }
                    setOnCompletionListener {
                        currentPlayingMsgId = null
                    }
                    // Returning false from the error listener makes MediaPlayer also call the
                    // completion listener, so currentPlayingMsgId is cleared on both paths.
                    setOnErrorListener { _, _, _ ->
                        currentPlayingMsgId = null
                        false
                    }
                    setDataSource(it.fileUrl)
                    prepareAsync() // 异步准备，不阻塞主线程
                }
            }
        }


        // Rebuilds the list from scratch: a "details" header carrying the story description, then
        // history in reverse order. For example, data [c, b, a] becomes [details, a, b, c]. Items
        // whose roleType is neither "user" nor "ai" are dropped.
        viewModel.storyChatHistoryResult.observe(this) { data ->

            messages.clear()
            messages.add(
                MessageListRequest(
                    role = "details", content = "${storyChatRoomData?.storyDescription}",
                )
            )
            data.asReversed().forEach {
                if (it.roleType == "user") {
                    val bean = MessageListRequest(
                        role = "user", content = "${it.content}",
                    )
                    messages.add(bean)
                }

                // AI entries keep their message id and role id, which onPlayVoiceClick later needs
                // to request TTS; user entries carry neither.
                if (it.roleType == "ai") {
                    val bean = MessageListRequest(
                        role = "assistant", content = "${it.content}",
                        avatar = "${it.avatarUrl}"
                        , msgId = "${it.id}"
                        , aiId = "${it.roleId}"
                    )
                    messages.add(bean)
                }
            }
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()

            binding.recyclerView.scrollToPosition(messages.size - 1)
        }

        // A recorded unlock dismisses both unlock dialogs, since either showUnlockDialog or
        // showChatUnlockDialog may have started it.
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            Log.d("GroupChatActivity", "contentAiAdUnlockDetailAddResult: $it")

            unlockDialog?.dismiss()
            chatUnlockDialog?.dismiss()

        }

        // Every failure clears sending and the loading dialog before branching. The handled codes
        // below remove a trailing user entry so the unsent message disappears. Codes with no
        // branch leave the list unchanged.
        viewModel.apiException.observe(this) {
            Log.d("PlotChatActivity", "apiException: $it")

            sending = false
            dismissLoadingDialog()

            when (it.code) {
                601 -> {
                    // Rollback example: [details, assistant "A", user "hi"] becomes [details,
                    // assistant "A"]. If the tail is already an assistant, nothing is removed and
                    // the list is only refreshed.
                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()

                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    // it.message is passed as the aiId parameter of showUnlockDialog, which
                    // forwards it as the first argument of contentAiAdUnlockDetailAdd after the
                    // reward ad.
                    showUnlockDialog(it.message)
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other", "other", "聊天页", "消息发送失败", "", "", "首页", ""
                    )

                }

                602 -> {
                    // This branch shows the server message as a toast instead of a dialog and
                    // records two events, an interception event and a send-failure event.
                    ToastUtil.showMessage(it.message)

                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()

                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        "other", "other", "聊天页", "敏感词拦截", "", "", "首页", ""
                    )

                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other", "other", "聊天页", "消息发送失败", "", "", "首页", ""
                    )
                }

                603 -> {
                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showGoVipDialog()
                }

                606 -> {
                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // App.isNoRisk() picks the dialog variant: type 0 offers a reward ad and keeps
                    // the message for the unlock call, while type 1 sends the user to the VIP
                    // page.
                    if (App.isNoRisk()) {
                        showChatUnlockDialog(0, it.message)
                    } else {
                        showChatUnlockDialog(1)
                    }
                }

                607 -> {
                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showChatUnlockDialog(1)
                }

                609 -> {
                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    showInsufficientAmountDialog()
                }

                // Code 400 only rolls back the unsent entry, with no dialog.
                400 -> {
                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                }
            }
        }

    }


    /**
     * Reads the room id, sets up both adapters, installs the inset handling and finally calls
     * storyChatRoom. That call starts the room → history chain of observers, so it comes last.
     */
    override fun initData() {
        super.initData()

        roomId = "${intent.getStringExtra("roomId")}"

        mainChatAdapter = MainChatAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = mainChatAdapter

        // Tapping a suggestion sends it as a message, then collapses the panel and resets the
        // toggle icon. A tap while a send is pending is ignored, as the keyboard's send is.
        inspirationAdapter = InspirationSuggestionAdapter { suggestion ->
            if (sending) return@InspirationSuggestionAdapter
            sendMessageDirectly(suggestion)
            binding.inspirationLayout.visibility = View.GONE
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
        }
        binding.inspirationRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.inspirationRecyclerView.adapter = inspirationAdapter

        // The margins from the layout are captured once, before any insets arrive, so each inset
        // pass adds to the original value instead of adding onto an already enlarged margin.
        val bottomMargin =
            (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val topMargin =
            (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin

        // The keyboard opening closes the suggestion panel and resets its icon; its closing
        // leaves the panel as it is.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }

            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // The IME inset includes the navigation bar, which the root already pads for. Only the
            // excess is added: IME 900 and bars 120 give 780, and a hidden keyboard (IME 0) gives
            // 0.
            val finalImeInset = if (imeInsets.bottom > systemInsets.bottom) {
                imeInsets.bottom - systemInsets.bottom
            } else {
                0
            }

            val params = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomMargin + finalImeInset
            binding.bottomInputLayout.layoutParams = params

            // The top inset is left out of the root padding and applied as a margin on topLayout
            // instead, so only the title bar moves down.
            v.setPadding(systemInsets.left, 0, systemInsets.right, systemInsets.bottom)

            val topParams = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
            topParams.topMargin = topMargin + systemInsets.top
            binding.topLayout.layoutParams = topParams

            // Returning the insets unchanged leaves them available to child views.
            insets
        }

        // The room request needs roomId, so it runs after the extra has been read.
        viewModel.storyChatRoom(roomId)

    }

    /**
     * The back button finishes the screen. The item, voice and inspiration handlers share
     * messages, mediaPlayer and currentPlayingMsgId with the observers above.
     */
    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }

        mainChatAdapter?.setOnItemClickListener(object :MainChatAdapter.OnItemClickListener{

            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: MessageListRequest?
            ) {

            }

            /**
             * 点击文本框播放语音
             */
            override fun onPlayVoiceClick(position: Int, dataBean: MessageListRequest?) {
                // Entries without a message id, such as user messages and the header, have nothing
                // to play and are ignored.
                val msgId = dataBean?.msgId
                if (TextUtils.isEmpty(msgId)) return

                // 停止当前正在播放的
                if (mediaPlayer?.isPlaying == true && currentPlayingMsgId == msgId) {
                    releaseMediaPlayer()
                    currentPlayingMsgId = null
                    mainChatAdapter?.notifyDataSetChanged()
                    return
                }

                // 调用 TTS 获取播放地址
                currentPlayingMsgId = msgId
                loadingDialog.show()

                // The loading dialog stays up until chatTtsResult arrives. Null AI id or content
                // are sent as the text "null".
                viewModel.chatTts("${dataBean?.aiId}", "${dataBean?.content}", "$msgId")
            }

            override fun onPlayTipClick(
                type: MainChatAdapter.PlayTipType,
                dataBean: MessageListRequest?
            ) {
            }

        })

        // The keyboard is hidden first; while it is open, the panel would sit behind it.
        binding.inspiration.setOnClickListener {
            hideKeyboard()

            // Each opening shows the spinner and fetches fresh suggestions. The list appears when
            // storyChatInspireRepliesResult arrives.
            if (binding.inspirationLayout.visibility == View.GONE) {
                binding.inspiration.setImageResource(R.drawable.ic_more_send_true)
                binding.inspirationLayout.visibility = View.VISIBLE
                binding.inspirationLoading.visibility = View.VISIBLE
                binding.inspirationRecyclerView.visibility = View.GONE
                viewModel.storyChatInspireReplies(roomId, null)
            } else {
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }
        }

        // Accepts the IME send action or a hardware Enter key-down. Anything else returns false so
        // the system handles it. An accepted event is always consumed, even when the text is blank
        // or a send is pending, in which case the input is kept.
        binding.messageInput.setOnEditorActionListener { _, actionId, event ->

            if (actionId != EditorInfo.IME_ACTION_SEND &&
                (event?.keyCode != KeyEvent.KEYCODE_ENTER ||
                        event?.action != KeyEvent.ACTION_DOWN)
            ) {
                return@setOnEditorActionListener false
            }

            val msg = binding.messageInput.text?.toString()?.trim()

            if (!msg.isNullOrEmpty() && !sending) {
                sendMessageDirectly(msg)
                binding.messageInput.text?.clear()
            }

            true
        }

    }

    /**
     * 直接发送指定文本（激发建议卡片点击）
     */
    private fun sendMessageDirectly(msg: String) {
        sending = true

        val bean = MessageListRequest(
            role = "user", content = msg
        )
        messages.add(bean)
        viewModel.storyChatSend(roomId, msg, null)
        mainChatAdapter?.setData(messages)
        mainChatAdapter?.notifyDataSetChanged()
        hideKeyboard()

        binding.recyclerView.scrollToPosition(messages.size - 1)
    }

    /**
     * Hides the soft keyboard using the input field's window token.
     */
    private fun hideKeyboard() {
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    /**
     * Builds a new unlock dialog each call and records a show event before showing it. Closing
     * shows an interstitial and records a close event. Confirming records a click, then shows a
     * reward ad whose reward callback calls contentAiAdUnlockDetailAdd; the result of
     * that call dismisses the dialog through its observer.
     */
    private fun showUnlockDialog(aiId: String?) {

        unlockDialog = UnlockDialog(this, "您的聊天次数已用尽", false)
        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {
            override fun close() {

                AdShowManager.showIntersAd(
                    this@PlotChatActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true
                    ) {

                    },
                    isVip = App.isVIP()
                )

                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value,
                    "other", "userClose", "续费解锁弹窗", "弹框关闭", "", "", "首页", ""
                )
            }

            override fun sure(adGroupId: String, lookAdNum: Int) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLICK.value,
                    "other", "userClick", "续费解锁弹窗", "解锁视频点击", "", "", "首页", ""
                )
                // The reward ad takes adGroupId and lookAdNum from the dialog's sure callback and
                // is shown with isVIP false whatever the user's status.
                AdShowManager.showRewardAd(
                    this@PlotChatActivity,
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_AGAIN_UNLOCK.value, adGroupId, false, lookAdNum, loadingDialog,
                        { isRewardArrived ->
                            viewModel.contentAiAdUnlockDetailAdd(
                                "$aiId",
                                "continue",
                                adGroupId,
                                "continue_chat"
                            )
                        }
                    ) {

                        // Set only by a valid reward on this ad instance, then read in onAdClose
                        // to log completion or failure.
                        var isComplete = false

                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                            super.onAdClose(adEcpmInfo, transId)

                            if (isComplete) {
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                                    "other", "other", "续费解锁弹窗", "解锁视频完成", "", "", "首页", ""
                                )
                            } else {
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                                    "other", "other", "续费解锁弹窗", "解锁失败", "", "", "首页", ""
                                )
                            }
                        }

                        override fun onReward(
                            adEcpmInfo: AdEcpmInfo?,
                            transId: String?,
                            isRewardValid: Boolean,
                            rewardType: Int,
                            extraInfo: Bundle?
                        ) {
                            super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                            if (isRewardValid) {
                                isComplete = true
                            }
                        }
                    },
                    isVip = false
                )
            }

            // Fills the dialog's native ad frame, passing the user's current VIP status.
            override fun loadNativeAd(nativeAdView: FrameLayout) {

                AdShowManager.showNativeAd(
                    this@PlotChatActivity,
                    nativeAdView,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_Renew_DIALOG_NATIVE.value
                    ) {},
                    isVip = App.isVIP()
                )

            }
        })

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_RENEW_ADS_DIALOG_SHOW.value,
            "other", "userInto", "续费解锁弹窗", "解锁弹框展示", "", "", "首页", ""
        )
        unlockDialog?.show()

    }

    /**
     * Closing shows an interstitial, the VIP button opens VipActivity, and the native ad slot is
     * filled. nativeAdView is force-unwrapped, so a null frame would throw.
     */
    private fun showGoVipDialog() {

        val vipTipDialog = VipTipDialog(this)
        vipTipDialog.setTipListener(object : VipTipDialog.TipListener {
            override fun close() {

                AdShowManager.showIntersAd(
                    this@PlotChatActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true
                    ) {

                    },
                    isVip = App.isVIP()
                )

            }

            override fun goVIP() {
                startActivity(Intent(this@PlotChatActivity, VipActivity::class.java))
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {

                AdShowManager.showNativeAd(
                    this@PlotChatActivity,
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    isVip = App.isVIP()
                )

            }
        })
        vipTipDialog.show()

    }

    /**
     * Type 1 sends the first button to VipActivity. Type 0 shows a single reward ad (lookAdNum 1)
     * whose reward callback records the unlock. One adGroupId is generated per dialog, so
     * the ad and the unlock call share it.
     */
    private fun showChatUnlockDialog(type: Int, aiId: String? = "") {
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()

        chatUnlockDialog = ChatUnlockDialog(this, type)
        chatUnlockDialog?.setTipListener(object : ChatUnlockDialog.TipListener {
            override fun button1() {
                if (type == 1) {
                    startActivity(Intent(this@PlotChatActivity, VipActivity::class.java))
                } else if (type == 0) {
                    AdShowManager.showRewardAd(
                        this@PlotChatActivity,
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_AGAIN_UNLOCK.value, adGroupId, false, 1, loadingDialog,
                            { isRewardArrived ->
                                viewModel.contentAiAdUnlockDetailAdd(
                                    "$aiId",
                                    "continue",
                                    adGroupId,
                                    "continue_chat"
                                )
                            }
                        ) {

                            override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                                super.onAdClose(adEcpmInfo, transId)

                                // isRewardArrived comes from the reward delegate and decides
                                // between the completion and the failure event.
                                if (isRewardArrived()) {
                                    viewModel.behaviorAdd(
                                        BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                                        "other", "other", "续费解锁弹窗", "解锁视频完成", "", "", "首页", ""
                                    )
                                } else {
                                    viewModel.behaviorAdd(
                                        BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                                        "other", "other", "续费解锁弹窗", "解锁失败", "", "", "首页", ""
                                    )
                                }

                            }
                        },
                        isVip = false
                    )
                }
            }

            // The second button opens the currency purchase dialog in either type.
            override fun button2() {
                showPurchaseCurrencyDialog()
            }

            override fun close() {
                // Closing a type 0 dialog as a non-VIP user leads to the gift dialog instead of an
                // interstitial.
                if (type == 0 && !App.isVIP()) {
                    showVipDialogAfterUnlockClose()
                } else {
                    AdShowManager.showIntersAd(
                        this@PlotChatActivity,
                        object : IntersAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true
                        ) {

                        },
                        isVip = App.isVIP()
                    )
                }
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@PlotChatActivity,
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    isVip = App.isVIP()
                )
            }

        })
        chatUnlockDialog?.show()
    }

    /**
     * The gift dialog is built with argument 2. Its button ignores the type it receives, dismisses
     * the dialog and opens VipActivity, while closing shows an interstitial.
     */
    private fun showVipDialogAfterUnlockClose() {
        val dialog = NewUserGiftDialog(this, 2)
        dialog.setTipListener(object : NewUserGiftDialog.TipListener {
            override fun button(type: Int) {
                dialog.dismiss()
                startActivity(Intent(this@PlotChatActivity, VipActivity::class.java))
            }

            override fun close() {
                AdShowManager.showIntersAd(
                    this@PlotChatActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true
                    ) {

                    },
                    isVip = App.isVIP()
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@PlotChatActivity,
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    isVip = App.isVIP()
                )
            }
        })
        dialog.show()
    }

    /**
     * Returns early while a purchase dialog is already showing, so repeated taps never stack
     * dialogs.
     */
    internal fun showPurchaseCurrencyDialog() {
        if (purchaseCurrencyDialog?.isShowing == true) return
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)

        purchaseCurrencyDialog?.setTipListener(object : PurchaseCurrencyDialog.TipListener {
            override fun close() {

                AdShowManager.showIntersAd(
                    this@PlotChatActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true
                    ) {

                    },
                    isVip = App.isVIP()
                )

            }

            override fun selectPackage(dataBean: CurrencyPackageBean?) {
            }

            // Opens the payment screen for the chosen package; a null coin count is shown as 0 in
            // the title. Request code 1001 is matched in onActivityResult.
            override fun clickPackage(dataBean: CurrencyPackageBean?) {
                val intent = Intent(this@PlotChatActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", "${dataBean?.id}")
                intent.putExtra("price", "${dataBean?.price}")
                intent.putExtra("title", "${dataBean?.coin ?: 0}心动币")
                intent.putExtra("purchaseSource", "coinPackage")
                startActivityForResult(intent, 1001)
            }
        })
        purchaseCurrencyDialog?.show()
    }

    /**
     * Only a successful 1001 result confirms the purchase and closes the purchase dialog; any
     * other result leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }

    }

    /**
     * The button opens CurrencyActivity, closing shows an interstitial, and the native slot is
     * filled as in the other dialogs.
     */
    private fun showInsufficientAmountDialog() {
        val dialog = InsufficientAmountDialog(this)
        dialog.setTipListener(object : InsufficientAmountDialog.TipListener {
            override fun button() {
                startActivity(Intent(this@PlotChatActivity, CurrencyActivity::class.java))
            }

            override fun close() {
                AdShowManager.showIntersAd(
                    this@PlotChatActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, true
                    ) {

                    },
                    isVip = App.isVIP()
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@PlotChatActivity,
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    isVip = App.isVIP()
                )
            }
        })
        dialog.show()
    }

    /**
     * Releases the voice and background players and dismisses a showing purchase dialog, so
     * neither players nor that dialog's window outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMediaPlayer()
        releaseVideoPlayer()
        if (purchaseCurrencyDialog?.isShowing == true) {
            purchaseCurrencyDialog?.dismiss()
        }
        purchaseCurrencyDialog = null

    }
}
