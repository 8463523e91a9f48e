/*
 * Runs a one-to-one scene chat with a single AI character, using the MultiSceneData passed in the
 * launching intent and always reading its first chat entry. initData shows the scene, creates the
 * chat room, and logs the entry; aiChatAddResult then stores chatRoomData and starts the history
 * and progress loads. The shared `messages` list is both the context sent with every
 * chatCompletions call and the data the adapter shows, so each observer edits its tail and then
 * pushes the whole list to the adapter again. Error codes from apiException choose between a retry
 * placeholder, unlock, purchase and insufficient-balance dialogs. Each dialog's close path shows
 * an interstitial ad, and most steps log a behavior event. The activity also moves the input bar
 * above the keyboard, plays a video or image background, and shortens the intro text so it fits
 * beside a "more" toggle.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.ExoPlayerCacheUtil
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.ChatRoomData
import com.dortemex.echo.data.model.remote.square.MultiSceneData
import com.dortemex.echo.databinding.ActivityTwoChatBinding
import com.dortemex.echo.manage.FeedbackManage
import com.dortemex.echo.manage.NewUserGiftManage
import com.dortemex.echo.ui.activity.CurrencyActivity
import com.dortemex.echo.ui.activity.VipPayActivity
import com.dortemex.echo.ui.adapter.ChatAdapter
import com.dortemex.echo.ui.adapter.CurrencyPackageBean
import com.dortemex.echo.ui.dialog.ChatUnlockDialog
import com.dortemex.echo.ui.dialog.InsufficientAmountDialog
import com.dortemex.echo.ui.dialog.NewUserGiftDialog
import com.dortemex.echo.ui.dialog.PurchaseCurrencyDialog
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import com.dortemex.echo.viewmodel.TwoChatViewModel
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.google.android.exoplayer2.ExoPlayer

/**
 * BaseActivity receives the binding and view model types through getViewBinding and
 * getViewModelClass, and calls the initObserver, initData and initClick hooks overridden here.
 */
class TwoChatActivity : BaseActivity<ActivityTwoChatBinding, TwoChatViewModel>() {
    private val TAG = "TwoChatActivity"
    private var chatAdapter: ChatAdapter? = null
    /**
     * Conversation in send order, with the roles "system", "user" and "assistant". The whole list
     * goes to chatCompletions on every send, so removing an entry here also removes it from the
     * model's context.
     */
    private var messages: MutableList<MessageListRequest> = mutableListOf()
    /**
     * Holds the most recent user message; only the send click assigns it.
     */
    private var message: MessageListRequest? = null
    /**
     * Set only by aiChatAddResult. Its id keys the history, progress and completion calls, which
     * receive "" until the room exists.
     */
    private var chatRoomData: ChatRoomData? = null
    /**
     * Becomes true when the progress detail reports zero remaining turns; after that the send
     * button only shows a toast.
     */
    private var sceneEnd = false;

    // 场景类
    internal var sceneData: MultiSceneData? = null
    /**
     * Kept so that a successful ad unlock (contentAiAdUnlockDetailAddResult) can dismiss the
     * dialog that started it.
     */
    private var unlockDialog: UnlockDialog? = null
    /**
     * Kept so a second open is skipped and so a payment result or onDestroy can dismiss the
     * dialog.
     */
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null
    /**
     * App-wide instance, resolved on first use and passed to every ad delegate this activity
     * creates.
     */
    internal val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(): ActivityTwoChatBinding {
        return ActivityTwoChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<TwoChatViewModel> {
        return TwoChatViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // Partial chunks are only logged; the list changes only when the full result arrives.
        viewModel.chatCompletionsChunk.observe(this) { chatCompletionsChunk ->
            Log.d(TAG, "chatCompletionsChunk: $chatCompletionsChunk")
        }
        viewModel.chatCompletionsFullResult.observe(this) { chatCompletionsFullResult ->
            Log.d(TAG, "chatCompletionsFullResult: $chatCompletionsFullResult")
            // A null content becomes an empty assistant message rather than being skipped.
            val message =
                MessageListRequest("assistant", chatCompletionsFullResult.content?: "")

            //如果上一条信息是AI返回的就替换，否则直接添加
            if (messages[messages.size - 1]?.role.equals("assistant")) {
                messages.removeAt(messages.size - 1)
            }

            messages.add(message)
            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // Turns the button back on after the send click disabled it; apiException does the
            // same on failure.
            binding.send.setEnabled(true)
            // Progress is refreshed after every reply, and that refresh is what can end the scene
            // once the count reaches zero.
            viewModel.aiChatDetail(chatRoomData?.id ?: "")

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                "other", "other", "两人场景", "消息发送成功", "", "", "首页", ""
            )

            NewUserGiftManage.onChatSendSuccess(this@TwoChatActivity)
        }
        viewModel.finalChatRecord.observe(this) { finalChatRecord ->
            Log.d(
                TAG,
                "finalChatRecord: content=${finalChatRecord.content}, recordId=${finalChatRecord.recordId}, chatId=${finalChatRecord.chatId}"
            )
            // Stores the server record id of the finished reply on the current room data.
            chatRoomData?.recordId = finalChatRecord.recordId
        }
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) { aiAdResult ->
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $aiAdResult")
            // Only a true result logs the unlock and closes the dialog; false leaves the dialog
            // open.
            if (aiAdResult) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value,
                    "other", "other", "续费解锁弹窗", "解锁成功", "", "", "首页", ""
                )
                unlockDialog?.dismiss()
            }
        }
        // Answer to the aiChatAdd call made in initData.
        viewModel.aiChatAddResult.observe(this) { chatCreateResult ->
            Log.d(TAG, "aiChatAddResult: $chatCreateResult")
            // 存储AI的具体信息
            chatRoomData = chatCreateResult

            // Loads page 1 with 20 records. This must run after chatRoomData is assigned,
            // otherwise the room id would be "".
            viewModel.getAiHistoryInfo(1, 20, chatRoomData?.id ?: "")

            // 获取进度
            viewModel.aiChatDetail(chatRoomData?.id ?: "")
        }
        viewModel.aiChatDetailResult.observe(this) { it ->
            binding.progressTv.text = "${30 - it.remainTimes}/30"
            // Only exactly zero ends the scene and shows endLayout. The SpUtil entry keyed by
            // "scene_chats_" plus the scene id is removed.
            if (it.remainTimes == 0) {
                // 显示结束提示并禁用底部输入
                sceneEnd = true
                binding.endLayout.visibility = View.VISIBLE
                sceneData?.let {
                    SpUtil.remove(this, "scene_chats_${it.id}")
                }
            }
        }

        viewModel.getAiHistoryInfoResult.observe(this) { it ->
            Log.d(TAG, "getAiHistoryInfoResult: $it")
            // Builds the system message from the first chat's prompt, a fixed joining label and
            // the scene description. Because the label is never blank, this message is added even
            // when both parts are empty.
            val prompt = sceneData?.chats?.get(0)?.prompt ?: ""
            val sceneDescription = sceneData?.sceneDescription ?: ""
            val combinedContent = "${prompt}以下是场景描述：${sceneDescription}"
            
            // 如果组合后的内容不为空白，添加系统消息
            if (combinedContent.isNotBlank()) {
                val message = MessageListRequest("system", combinedContent)
                messages.add(message)
            }
            
            // Walks the returned page in reverse of its order. Each record adds a user entry, an
            // assistant entry, both or neither, since trimmed blank texts are skipped.
            for (record in it.records.reversed()) {
                val question = record.userQuestion?.trim() ?: ""
                val answer = record.aiAnswer?.trim() ?: ""

                // 只添加非空的消息
                if (question.isNotEmpty()){
                    val message = MessageListRequest("user", question)
                    messages.add(message)
                }
                if (answer.isNotEmpty()){
                    val message = MessageListRequest("assistant", answer)
                    messages.add(message)
                }

                // The adapter refresh and scroll run inside the loop, once for each record.
                chatAdapter?.setData(messages)
                chatAdapter?.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(messages.size - 1)
            }
        }
        viewModel.submitUserFeedbackResult.observe(this) { submitUserFeedbackResult ->
            if (submitUserFeedbackResult) {
                ToastUtil.showMessage("反馈成功")
            }
        }
        // Every error re-enables sending and closes the loading dialog. Codes not listed below
        // stop after that.
        viewModel.apiException.observe(this) {
            Log.d(TAG, "apiException: $it")
            binding.send.setEnabled(true)

            dismissLoadingDialog()

            when (it.code) {
                // 400: a retry placeholder takes the place of any trailing assistant entry, then
                // the continue-unlock dialog opens.
                400 -> {
                    val message = MessageListRequest("assistant", "好像出了一点点问题，再试一次吧")

                    if (messages.size > 0) {
                        if (messages[messages.size - 1]?.role.equals("assistant")) {
                            messages.removeAt(messages.size - 1)
                        }
                    }

                    messages.add(message)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    showUnlockDialog()
                }
                // 用户回复次数不足
                601 -> {
                    val message = MessageListRequest("assistant", "回复次数不足")

                    if (messages.lastOrNull()?.role.equals("assistant")) {
                        messages.removeAt(messages.size - 1)
                    }

                    messages.add(message)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    showUnlockDialog()

                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other", "other", "两人场景", "消息发送失败", "", "", "首页", ""
                    )
                }
                // 显示解锁付费弹窗
                606 -> {
                    // 606: drops the unsent user message at the tail so the next request does not
                    // resend it. The dialog type is 0 when App.isNoRisk() is true and 1 otherwise.
                    if (messages.lastOrNull()?.role.equals("user")) {
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    if (App.isNoRisk()) {
                        showChatUnlockDialog(0)
                    } else {
                        showChatUnlockDialog(1)
                    }
                }
                // 显示解锁付费弹窗
                607 -> {
                    // 607: same tail removal as 606, but always uses dialog type 1.
                    if (messages.lastOrNull()?.role.equals("user")) {
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    showChatUnlockDialog(1)
                }
                // 609 余额不足
                609 -> {
                    // 609: insufficient balance. The user message is removed, then the balance
                    // dialog opens.
                    if (messages.lastOrNull()?.role.equals("user")) {
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showInsufficientAmountDialog()
                }
                // 敏感词拦截
                602 -> {
                    // 602: shows the server's message as a toast, removes the blocked user
                    // message, and logs both an interception event and a send-failure event.
                    ToastUtil.showMessage(it.message)
                    if (messages.lastOrNull()?.role.equals("user")) {
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        "other", "other", "两人场景", "敏感词拦截", "", "", "首页", ""
                    )
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other", "other", "两人场景", "消息发送失败", "", "", "首页", ""
                    )
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // The scene comes from the "SceneData" extra. Everything below reads it, so it must be
        // assigned before setData and aiChatAdd.
        sceneData = intent.getSerializableExtra("SceneData") as MultiSceneData
        LogUtil.d("sceneData111", "$sceneData")
        // setData runs before the adapter exists; it only fills header views and the background.
        setData()

        // 初始化 RecyclerView
        chatAdapter = ChatAdapter(this)
        val layout: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = chatAdapter
        binding.recyclerView.layoutManager = layout

        // 记录底部输入框的原始 margin
        val bottomInputMargin = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        // 记录顶部 View 的原始 margin
        val topViewInitialMargin = (binding.topView.layoutParams as ViewGroup.MarginLayoutParams).topMargin

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            // 获取 IME（软键盘）高度和系统导航栏高度
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 计算键盘实际高度的增量（IME 高度减去导航栏高度）
            val keyboardHeight = if (imeBottom > systemBars.bottom) imeBottom - systemBars.bottom else 0

            // 修改底部输入框的底部 margin，使其紧贴键盘
            val bottomParams = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            bottomParams.bottomMargin = bottomInputMargin + keyboardHeight
            binding.bottomInputLayout.layoutParams = bottomParams

            // 保持系统 padding
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            // 动态调整顶部 View 的位置，这里根据状态栏高度增加额外偏移
            val topViewParams = binding.topView.layoutParams as ViewGroup.MarginLayoutParams
            // Pushes the top view below the status bar while keeping its designed margin.
            topViewParams.topMargin = topViewInitialMargin + systemBars.top
            binding.topView.layoutParams = topViewParams

            // Insets are returned unconsumed, so child views still receive them.
            insets
        }

        // 开始对话
        viewModel.aiChatAdd(sceneData?.id.toString(), sceneData?.chats?.get(0)?.aiId.toString())

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_SHOW.value,
            "other", "userInto", "两人场景", "聊天页展示", "", "", "首页", ""
        )

        // 进入两人场景
        AdShowManager.showIntersAd(this, delegate = InitDataInterstitialDelegate(
            adsViewModel,
            AdTrigger.AI_INTO_TWO_SCENE.value
        ), App.isVIP())
    }

    override fun initClick() {
        super.initClick()
        binding.send.setOnClickListener {
            // An ended scene blocks sending before the input is read.
            if (sceneEnd) {
                ToastUtil.showMessage("场景已结束，请退出重新开始！")
                return@setOnClickListener
            }
            if (binding.sendEt.text.toString().isBlank()) {
                return@setOnClickListener
            }
            // Nothing is sent before the history, and with it the room and the system prompt, has
            // arrived.
            if (messages.isEmpty()) return@setOnClickListener
            // The user message is appended before the request so that the list sent includes it.
            // Send stays disabled until a full result or an apiException.
            message = MessageListRequest("user", binding.sendEt.text.toString())
            messages.add(message!!)
            binding.send.setEnabled(false)

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_TWO_MESSAGE_SEND_CLICK.value,
                "other", "userClick", "两人场景",
                BehaviorTrigger.AI_TWO_MESSAGE_SEND_CLICK.desc,
                BehaviorTrigger.AI_TWO_MESSAGE_SEND_CLICK.desc, "", "首页", ""
            )

            // Sends the whole conversation with the room id from aiChatAddResult.
            viewModel.chatCompletions(
                sceneData?.chats?.get(0)?.aiId.toString(),
                messages,
                chatRoomData?.id ?: "",
                "",
                sceneData?.sceneType ?: ""
            )
            binding.sendEt.text.clear()
            hideSoftKeyboard()
            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }
        binding.back.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_BACK.value,
                "other", "userClick", "两人场景", "返回按钮点击", "", "", "首页", ""
            )
            finish()
        }
        // Touching the list hides the keyboard and the expanded intro. Returning false leaves the
        // touch for the RecyclerView, so scrolling still works.
        binding.recyclerView.setOnTouchListener { v, event ->
            hideSoftKeyboard()
            binding.promptFullTv.visibility = View.GONE
            false
        }
        binding.btnFeedback.setOnClickListener {
            FeedbackManage.showFeedbackDialog(this)

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_TWO_FEEDBACK_BTN_CLICK.value,
                "other", "userClick", "两人场景",
                BehaviorTrigger.AI_TWO_FEEDBACK_BTN_CLICK.desc,
                BehaviorTrigger.AI_TWO_FEEDBACK_BTN_CLICK.desc, "", "首页", ""
            )
        }
        binding.promptMoreTv.setOnClickListener {
            // Acts as a toggle: a second tap hides the full intro instead of setting its text
            // again.
            if (binding.promptFullTv.visibility == View.VISIBLE) {
                binding.promptFullTv.visibility = View.GONE
                return@setOnClickListener
            }
            binding.promptFullTv.text = sceneData?.chats?.get(0)?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }
        binding.promptFullTv.setOnClickListener {
            binding.promptFullTv.visibility = View.GONE
        }
    }

    /**
     * Registered in onResume and removed in onPause, so only the foreground instance receives
     * feedback callbacks.
     */
    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        override fun show() {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_TWO_FEEDBACK_DIALOG_SHOW.value,
                "other", "userInto", "两人场景", "两人场景反馈弹框展示",
                "两人场景反馈弹框展示", "", "首页", ""
            )
        }

        override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
            // Null answers are sent as empty strings; the toast appears when
            // submitUserFeedbackResult reports true.
            viewModel.submitUserFeedback(peopleStr ?: "", sceneStr ?: "", halloffameStr ?: "")

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_TWO_FEEDBACK_DIALOG_SUBMIT.value,
                "other", "userClick", "两人场景", "两人场景反馈弹框提交成功",
                "两人场景反馈弹框提交成功", "", "首页", ""
            )
        }

        override fun close() {
            // Closing the feedback dialog shows an interstitial before the close event is logged.
            AdShowManager.showIntersAd(
                this@TwoChatActivity, delegate = FeedbackCloseInterstitialDelegate(
                    adsViewModel,
                    AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                ), App.isVIP()
            )

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_TWO_FEEDBACK_DIALOG_CLOSE.value,
                "other", "userClose", "两人场景", "两人场景反馈弹框关闭",
                "两人场景反馈弹框关闭", "", "首页", ""
            )
        }
    }

    private fun setData() {
        // Only a non-null empty chat list stops here. A null sceneData or chats compares unequal
        // to 0 and continues with null values.
        if (sceneData?.chats?.size == 0) return

        loadBackground(sceneData?.sceneBg)

        GlideUtil.loadImage(this, sceneData?.chats?.get(0)?.avatar, binding.headImg)
        binding.nameTv.text = sceneData?.chats?.get(0)?.aiName

        binding.promptTv.text = sceneData?.chats?.get(0)?.introduction
        // Posted so that promptTv has a layout when the check runs; checkPromptTruncation returns
        // early without one.
        binding.promptTv.post { checkPromptTruncation() }

        // 详情 准备数据
        LogUtil.d("sceneData1", "${sceneData?.chats?.get(0)?.prompt}")
        val text = "场景说明：" + (sceneData?.sceneDescription ?: "")
        val sceneLabel = "场景说明："
        val spannableString = SpannableString(text)
        // Only the label, the first sceneLabel.length characters, turns white; the description
        // keeps the view's own color.
        spannableString.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            sceneLabel.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.scene.text = spannableString
    }

    /**
     * 隐藏软键盘的方法
     */
    private fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Without a focused view there is no window token to hide with, so nothing happens.
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    /**
     * 场景背景
     */
    private var exoPlayer: ExoPlayer? = null

    private fun loadBackground(bgUrl: String?) {
        val resource = bgUrl ?: ""
        // A case-insensitive ".mp4" suffix selects video; any other value, including a null URL
        // turned into "", goes to image loading.
        if (resource.endsWith(".mp4", ignoreCase = true)) {
            // 视频资源
            binding.bgImg.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // 配置 ExoPlayer
            releaseVideoPlayer()
            // On a playback error the player is released and the same URL is handed to GlideUtil
            // as an image, with the views swapped back.
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(this, resource) { error ->
                LogUtil.e(TAG, "Video playback error: ${error.message}")
                // 释放播放器并显示图片作为备用方案
                releaseVideoPlayer()
                binding.bgImg.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtil.loadImage(this, resource, binding.bgImg)
            }
            binding.videoView.player = exoPlayer
        } else {
            // 图片资源
            binding.bgImg.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releaseVideoPlayer()
            GlideUtil.loadImage(this, resource, binding.bgImg)
        }
    }

    /**
     * 释放 ExoPlayer
     */
    private fun releaseVideoPlayer() {
        // Also clears the field and detaches the view, so later calls start from no player.
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    override fun onResume() {
        super.onResume()
        FeedbackManage.addFeedbackListener(feedbackListener)
    }

    override fun onPause() {
        super.onPause()
        FeedbackManage.removeFeedbackListener(feedbackListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseVideoPlayer()

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_TWO_BACK_BTN_CLICK.value,
            "other", "userClose", "两人场景",
            BehaviorTrigger.AI_TWO_BACK_BTN_CLICK.desc,
            BehaviorTrigger.AI_TWO_BACK_BTN_CLICK.desc, "", "首页", ""
        )

        // Dismisses only a dialog that is still showing, then drops the reference.
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }

    /**
     * 检查简介是否被截断（单行显示 + “更多”）
     */
    private fun checkPromptTruncation() {
        // Exits when there is no intro or the TextView has not been laid out yet.
        val fullText = sceneData?.chats?.get(0)?.introduction ?: return
        val layout = binding.promptTv.layout ?: return
        if (layout.lineCount == 0) return

        val lastLine = layout.lineCount - 1
        // The more label shows for over two lines, or for two or more lines whose last line is
        // ellipsized. Three lines gives true; two lines without ellipsis, or one line, gives
        // false.
        val shouldShowMore =
            layout.lineCount > 2 ||
                    (layout.lineCount >= 2 && layout.getEllipsisCount(lastLine) > 0)

        if (!shouldShowMore) {
            binding.promptMoreTv.visibility = View.GONE
        } else {
            // UNSPECIFIED specs give the label's natural width even while it is GONE. If that
            // width is still 0, 40 dp is used instead.
            binding.promptMoreTv.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val moreWidth = if (binding.promptMoreTv.measuredWidth > 0) {
                binding.promptMoreTv.measuredWidth
            } else {
                dpToPx(40f)
            }

            val paint = binding.promptTv.paint
            // Text width is the layout width minus compound padding, the same area StaticLayout
            // will fill.
            val availableWidth =
                layout.width - binding.promptTv.compoundPaddingLeft - binding.promptTv.compoundPaddingRight
            val displayText = buildTruncatedText(fullText, paint, availableWidth, moreWidth)
            // Replaces the shown intro with the shortened text; the full text stays in sceneData
            // for promptFullTv.
            binding.promptTv.text = displayText
            binding.promptMoreTv.visibility = View.VISIBLE
        }
    }

    /**
     * 根据可用宽度生成单行截断文案
     */
    private fun buildTruncatedText(
        fullText: String,
        paint: TextPaint,
        availableWidth: Int,
        moreWidth: Int
    ): String {
        // First pass: a single line at full width, where getLineEnd(0) gives how many characters
        // fit on line one.
        val firstPassLayout = StaticLayout.Builder.obtain(
            fullText, 0, fullText.length, paint, availableWidth
        ).setMaxLines(1).setIncludePad(false).build()
        val ellipsisStart = firstPassLayout.getLineEnd(0)
        // If everything fits on one line, nothing is cut.
        if (ellipsisStart >= fullText.length) {
            return fullText
        }

        // The rest is laid out as a second line whose width leaves room for the more label. For
        // example, availableWidth 600 and moreWidth 80 leave 520 px.
        val remainingText = fullText.substring(ellipsisStart)
        val remainingLayout = StaticLayout.Builder.obtain(
            remainingText, 0, remainingText.length, paint, availableWidth - moreWidth
        ).setMaxLines(1).setIncludePad(false).build()
        // With no line produced for the rest, only the first line is returned.
        if (remainingLayout.lineCount == 0) {
            return fullText.substring(0, ellipsisStart)
        }

        // If the rest still overflows, it is laid out again at that width minus the width of
        // "...", and "..." is appended.
        if (remainingLayout.getLineVisibleEnd(0) < remainingText.length) {
            val shortenedWidth = (availableWidth - moreWidth) - paint.measureText("...").toInt()
            val shortenedLayout = StaticLayout.Builder.obtain(
                remainingText, 0, remainingText.length, paint, shortenedWidth
            ).setMaxLines(1).setIncludePad(false).build()
            // Caps the cut index at the remainder's length before substring is called.
            val safeEnd = shortenedLayout.getLineVisibleEnd(0).coerceAtMost(remainingText.length)
            return fullText.substring(0, ellipsisStart) + remainingText.substring(0, safeEnd) + "..."
        }

        return fullText.substring(0, ellipsisStart) + remainingText
    }

    private fun dpToPx(dp: Float): Int {
        // Truncates toward zero; for example, 40 dp at density 2.75 gives 110 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    // 显示继续解锁弹窗
    private fun showUnlockDialog() {
        // Each call builds a new dialog and replaces the stored reference that the unlock observer
        // dismisses.
        unlockDialog = UnlockDialog(this, sceneData?.continueChatPopup, false)
        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(this@TwoChatActivity, delegate = UnlockCloseInterstitialDelegate(
                    adsViewModel,
                    AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                ), App.isVIP())

                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE.value,
                    "other", "userClose", "续费解锁弹窗",
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE.desc,
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE.desc, "", "首页", ""
                )
            }

            override fun loadNativeAd(nativeAdView: FrameLayout) {
                AdShowManager.showNativeAd(
                    this@TwoChatActivity,
                    nativeAdView, delegate = UnlockNativeAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_Renew_DIALOG_NATIVE.value
                    ), App.isVIP()
                )
            }

            // Logs the click, then shows a reward ad with a false VIP flag. When the reward
            // callback runs, the ad unlock is reported with the same adGroupId, and its answer
            // closes this dialog.
            override fun sure(adGroupId: String, lookAdNum: Int) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLICK.value,
                    "other", "userClick", "续费解锁弹窗",
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLICK.desc,
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLICK.desc, "", "首页", ""
                )
                AdShowManager.showRewardAd(
                    this@TwoChatActivity,
                    delegate = UnlockRewardAdStateDelegate(
                        adGroupId,
                        lookAdNum,
                        this@TwoChatActivity,
                        adsViewModel,
                        AdTrigger.AI_AGAIN_UNLOCK.value,
                        loadingDialog, { isEarnReward ->
                            viewModel.contentAiAdUnlockDetailAdd(
                                sceneData?.chats?.get(0)?.aiId.toString(),
                                "continue",
                                adGroupId,
                                "continue_double"
                            )
                        },
                    ), false
                )
            }
        })

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_SHOW.value,
            "other", "userInto", "续费解锁弹窗",
            BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_SHOW.desc,
            BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_SHOW.desc, "", "首页", ""
        )
        unlockDialog?.show()
    }

    /**
     * 解锁付费弹窗
     */
    private fun showChatUnlockDialog(type: Int) {
        // A fresh ad group id is made for every dialog and handed to ChatUnlockDialogTipListener
        // together with the type.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        ChatUnlockDialog(this, type).apply {
            setTipListener(
                ChatUnlockDialogTipListener(
                    type,
                    this@TwoChatActivity,
                    adGroupId
                )
            )
            show()
        }
    }

    // 解锁弹窗关闭后显示VIP弹窗
    internal fun showVipDialogAfterUnlockClose() {
        // Internal so that listener classes in this package can open it after an unlock dialog
        // closes; it is built with type 2.
        val vipDialog = NewUserGiftDialog(this, 2)
        vipDialog.setTipListener(
            VipDialogAfterUnlockCloseTipListener(
                vipDialog,
                this@TwoChatActivity
            )
        )
        vipDialog.show()
    }

    // 显示购买心动币弹窗
    internal fun showPurchaseCurrencyDialog() {
        // A dialog that is already showing is reused instead of being stacked.
        if (purchaseCurrencyDialog?.isShowing == true) {
            return
        }

        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.setTipListener(object : PurchaseCurrencyDialog.TipListener {

            override fun clickPackage(data: CurrencyPackageBean?) {
                //跳转支付页面
                val intent = Intent(this@TwoChatActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", data?.id.toString())
                intent.putExtra("price", data?.price.toString())
                intent.putExtra("title", "${data?.coin ?: "0"}心动币")
                intent.putExtra("purchaseSource", "coinPackage")
                // Request code 1001 is the one onActivityResult checks to close the purchase
                // dialog.
                startActivityForResult(intent, 1001)
            }

            override fun selectPackage(data: CurrencyPackageBean?) {
            }

            override fun close() {
                AdShowManager.showIntersAd(
                    this@TwoChatActivity,
                    delegate = PurchaseCurrencyCloseInterstitialDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVIP()
                )
            }
        })
        purchaseCurrencyDialog?.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for request 1001 shows the arrival toast and closes the purchase
        // dialog; other results leave it open.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            // 关闭整个付费弹窗
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
    }

    /**
     * 显示余额不足弹窗
     */
    private fun showInsufficientAmountDialog() {
        InsufficientAmountDialog(this).apply {
            setTipListener(object : InsufficientAmountDialog.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        this@TwoChatActivity,
                        delegate = InsufficientAmountCloseInterstitialDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ), App.isVIP()
                    )
                }

                override fun button() {
                    // The action button opens the currency screen; closing shows an interstitial
                    // ad instead.
                    startActivity(Intent(this@TwoChatActivity, CurrencyActivity::class.java))
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@TwoChatActivity,
                        nativeAdView!!,
                        delegate = InsufficientAmountNativeAdDelegate(
                            adsViewModel,
                            AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ),
                        App.isVIP()
                    )
                }
            })
            show()
        }
    }
}
