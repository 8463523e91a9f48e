/*
 * Runs a three-party chat between the user and two AI characters of a scene passed in the
 * launching Intent. initData fills the header and background and creates the chat room, and the
 * room result triggers a history load that seeds the messages list with a system prompt explaining
 * both roles. Each send tags the user text with P0 or P1 and asks that AI, then the reply observer
 * asks the other AI, so a round yields two replies before sending is re-enabled. isFinish and
 * firstChatIndex carry this state between click and observer, while apiException trims the list
 * tail and opens a dialog per error code.
 */
package com.dortemex.echo.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.dortemex.echo.databinding.ActivityThereChatBinding
import com.dortemex.echo.manage.FeedbackManage
import com.dortemex.echo.manage.NewUserGiftManage
import com.dortemex.echo.ui.activity.CurrencyActivity
import com.dortemex.echo.ui.activity.VipPayActivity
import com.dortemex.echo.ui.adapter.CurrencyPackageBean
import com.dortemex.echo.ui.adapter.ThereChatAdapter
import com.dortemex.echo.ui.dialog.ChatUnlockDialog
import com.dortemex.echo.ui.dialog.InsufficientAmountDialog
import com.dortemex.echo.ui.dialog.NewUserGiftDialog
import com.dortemex.echo.ui.dialog.PurchaseCurrencyDialog
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import com.dortemex.echo.viewmodel.ThereChatViewModel
import com.google.android.exoplayer2.ExoPlayer
import kotlin.random.Random

class ThereChatActivity : BaseActivity<ActivityThereChatBinding,
        ThereChatViewModel>() {

    private val TAG = "ThereChatActivity"
    /**
     * Read from the "SceneData" extra in initData. Its chats list is indexed at 0 and 1 throughout
     * the screen, so both AI characters must sit at those two positions.
     */
    var sceneData: MultiSceneData? = null
    /**
     * Set from aiChatAddResult. Its id goes with every completion request. Its recordId is written
     * by the finalChatRecord observer and cleared again when a round finishes.
     */
    private var chatRoomData: ChatRoomData? = null
    /**
     * The whole conversation, both sent to the model on every request and shown on screen: system
     * prompt first, then history, then each round's tagged user text, hand-off prompt and two
     * replies. The adapter is given this same list through setData after each change.
     */
    private var messages: MutableList<MessageListRequest> = mutableListOf()
    /**
     * Holds the user message built in the send click; it is always assigned there before being
     * added to messages.
     */
    private lateinit var message: MessageListRequest
    private var chatAdapter: ThereChatAdapter? = null
    private var unlockDialog: UnlockDialog? = null
    /**
     * Becomes true when aiChatDetail reports zero remaining times; from then on the send click
     * only shows a toast and sends nothing.
     */
    private var sceneEnd = false
    /**
     * Index, 0 or 1, into sceneData.chats of the AI that answers first in the current round; the
     * other AI, at 1 - firstChatIndex, answers second.
     */
    private var firstChatIndex = 0
    /**
     * False while the first reply of a round is awaited, true while the second is awaited. The
     * reply observer flips it, and apiException resets it to false so a failed round does not
     * leave it half-way.
     */
    private var isFinish = false
    /** Runs the hand-off to the second AI; onDestroy drops one still pending. */
    private val handOffHandler = Handler(Looper.getMainLooper())

    // ExoPlayer实例
    private var exoPlayer: ExoPlayer? = null
    /**
     * Application-wide instance, resolved on first use and handed to every ad delegate this screen
     * creates.
     */
    internal val adsViewModel by lazy { App.adsViewModel }
    /**
     * Kept so that showPurchaseCurrencyDialog can refuse a second copy, and so a successful payment
     * or onDestroy can dismiss the one on screen.
     */
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    /**
     * Registered with FeedbackManage only between onResume and onPause, so feedback dialog events
     * reach this screen only while it is in the foreground.
     */
    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        override fun show() {
            // 反馈弹窗展示
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_FEEDBACK_DIALOG_SHOW.value,
                "other", "userInto", "三人场景", "三人场景反馈弹框展示", "三人场景反馈弹框展示", "", "首页", ""
            )
        }

        // Passes App.isVIP() to the ad manager together with the close delegate, then records the
        // close behaviour.
        override fun close() {
            // 反馈弹窗关闭
            AdShowManager.showIntersAd(
                this@ThereChatActivity,
                FeedbackCloseInterstitialDelegate(
                    adsViewModel,
                    AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                ),
                App.isVIP()
            )
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_FEEDBACK_DIALOG_CLOSE.value,
                "other", "userClose", "三人场景", "三人场景反馈弹框关闭", "三人场景反馈弹框关闭", "", "首页", ""
            )
        }

        // Null fields coming from the dialog are sent as empty strings; the success toast comes
        // later from the submitUserFeedbackResult observer, not from here.
        override fun sure(
            peopleStr: String?,
            sceneStr: String?,
            halloffameStr: String?
        ) {
            // 反馈提交成功
            viewModel.submitUserFeedback(
                peopleStr?:"", sceneStr?:"", halloffameStr?:""
            )
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_FEEDBACK_DIALOG_SUBMIT.value,
                "other", "userClick", "三人场景", "三人场景反馈弹框提交成功", "三人场景反馈弹框提交成功", "", "首页", ""
            )
        }


    }


    override fun getViewBinding(): ActivityThereChatBinding {
        return ActivityThereChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ThereChatViewModel> {
        return ThereChatViewModel::class.java
    }

    /**
     * Wires every result from the ViewModel. The chat round is driven from these observers; the
     * send click only starts it.
     */
    override fun initObserver() {
        super.initObserver()

        viewModel.chatCompletionsChunk.observe(this) {
        }

        // Handles each complete AI reply. Which AI spoke is decided by isFinish: while false the
        // reply belongs to chats[firstChatIndex], while true to chats[1 - firstChatIndex].
        viewModel.chatCompletionsFullResult.observe(this) {
            Log.d(TAG, "chatCompletionsFullResult: " + it)
            var aiName: String?
            if (!isFinish)aiName = sceneData?.chats?.get(firstChatIndex)?.aiName
            else aiName = sceneData?.chats?.get(1 - firstChatIndex)?.aiName

            // 自动添加【AI名】前缀（如果回复中没有）
            val content = if (it.content?.startsWith("【") == true) {
                it.content ?: ""
            } else {
                "【${aiName}】${it.content ?: ""}"
            }
            // Replies without a leading 【 get the speaker's name in front: with aiName A, reply
            // "hello" is stored as "【A】hello", while "【B】hi" is kept unchanged.
            val message = MessageListRequest(
                "assistant",
                "$content",
            )
            messages.add(message)
            chatAdapter?.setData(messages)
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // First reply of the round: mark it and, one second later on the main thread, hand
            // over to the other AI. The hand-off message is added to messages before the request,
            // so the second AI receives the first reply and the hand-off in its context. Example:
            // with firstChatIndex 1 the hand-off text is "继续P0" and the request goes to chats[0].
            if (!isFinish) {
                isFinish = true
                // The delayed block reads firstChatIndex and chatRoomData when it runs, so the
                // recordId it sends is whatever finalChatRecord has stored by then.
                handOffHandler.postDelayed({
                    val message = MessageListRequest(
                        "user",
                        "继续P${1 - firstChatIndex}", // 继续把聊天机会给另外一个AI
                    )
                    messages.add(message)
                    viewModel.chatCompletions(
                        sceneData?.chats?.get(1 - firstChatIndex)?.aiId.toString(),
                        messages,
                        chatRoomData?.id ?: "",
                        chatRoomData?.recordId ?: "",
                        sceneData?.sceneType ?: ""
                    )
                }, 1000)
            } else {
                // Second reply closes the round: reset the flag, re-enable sending, refresh the
                // remaining-times counter through aiChatDetail and clear the recordId used by the
                // hand-off request.
                isFinish = false
                binding.send.isEnabled = true
                chatAdapter?.notifyDataSetChanged()
                viewModel.aiChatDetail(chatRoomData?.id ?: "")
                chatRoomData?.recordId = ""

                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                    "other", "other", "三人场景", "消息发送成功", "", "", "首页", ""
                )
                // Called once per completed round, after both replies, not once per reply.
                NewUserGiftManage.onChatSendSuccess(this@ThereChatActivity)
            }

        }
        // Stores the server record id of the latest reply on the room; the delayed hand-off
        // request in the reply observer reads it from chatRoomData.recordId.
        viewModel.finalChatRecord.observe(this) {
            Log.d(
                TAG,
                "finalChatRecord: " + "content=${it.content}" + ", recordId=${it.recordId}, chatId=${it.chatId}"
            )
            chatRoomData?.recordId = it.recordId
        }
        // Answer to the unlock report sent from the reward ad callback in showUnlockDialog; on
        // success the behaviour is recorded and the continue-chat dialog is closed.
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: " + it)
            if (it) {
                // 解锁成功
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value,
                    "other", "other", "续费解锁弹窗", "解锁成功", "", "", "首页", ""
                )
                unlockDialog?.dismiss()
            }
        }
        // Room creation result from initData's aiChatAdd. History (page 1, 20 records) and
        // remaining times both need the room id, so both requests start only here.
        viewModel.aiChatAddResult.observe(this) {
            Log.d(TAG, "aiChatAddResult: " + it)
            chatRoomData = it
            viewModel.getAiHistoryInfo(
                1, 20, chatRoomData?.id ?: ""
            )
            viewModel.aiChatDetail(chatRoomData?.id ?: "")
        }
        // Shows used replies out of a fixed 30, e.g. remainTimes 12 shows "18/30". At zero the
        // scene ends: the end layout appears, sceneEnd blocks further sends and the stored
        // "scene_chats_<id>" entry for this scene is removed from SpUtil.
        viewModel.aiChatDetailResult.observe(this) {
            binding.progressTv.text = "${30-it.remainTimes}/30"
            if (it.remainTimes == 0) {
                sceneEnd = true
                binding.endLayout.visibility = View.VISIBLE
                sceneData?.id?.let { id: Int -> SpUtil.remove(this, "scene_chats_$id") }
            }
        }
        // Builds the model context from history. A system message comes first and explains both
        // roles: a user suffix P0 selects chats[0] with its prompt, P1 selects chats[1] with its
        // prompt, and the scene description closes it. The send click appends P0 or P1 to the user
        // text to match this rule.
        viewModel.getAiHistoryInfoResult.observe(this) {
            Log.d(TAG, "getAiHistoryInfoResult: " + it)
            val name1 = sceneData?.chats?.get(0)?.aiName
            val prompt1 = sceneData?.chats?.get(0)?.prompt
            val name2 = sceneData?.chats?.get(1)?.aiName
            val prompt2 = sceneData?.chats?.get(1)?.prompt
            val role =
                "这是三人场景,你需要扮演两个角色," +
                        "必须是第一人称的方式扮演，用户后缀跟P0时，你将扮演：$name1，P0的人设为：$prompt1," +
                        "用户后缀跟P1时，你将扮演$name2，P1的人设为：$prompt2，剩下一位是用户，你需要和他对话，场景为：${sceneData?.sceneDescription}"
            if (role.isNotBlank()) {
                val message = MessageListRequest("system", role)
                messages.add(message)
            }

            // The returned page is walked from its last record to its first, appending each
            // record's question before its answer.
            for (item in it.records.reversed()) {
                // 处理用户问题
                val userQuestionText = item.userQuestion?.trim() ?: ""
                 if (userQuestionText.isNotEmpty()) {
                    val message = MessageListRequest("user", userQuestionText)
                    messages.add(message)
                }

                // 处理AI回答
                val fullText = item.aiAnswer?.trim() ?: ""
                // A record with an empty answer contributes only its question.
                if (fullText.isEmpty()) {
                    continue
                }

                // 正则表达式匹配第一个【...】中的内容（不含括号）
                val pattern = Regex("(?<=【).*?(?=】)")
                val matchResult = pattern.find(fullText)
                val firstMatchContent = matchResult?.value  // 成功则返回内容，失败返回null

                // 分割逻辑
                val separator = "------------分割线--------------"
                // A stored answer can hold both AIs' replies joined by this separator. Each side
                // becomes its own assistant message, matching the two live replies a round
                // produces: "【A】hi" + separator + "【B】yo" becomes "【A】hi" and "【B】yo", and an
                // empty side is dropped.
                val separatorIndex = fullText.indexOf(separator)

                if (separatorIndex >= 0) {
                    // 找到分割线，取前后两段
                    val part1 = fullText.substring(0, separatorIndex).trim()
                    val part2 = fullText.substring(separatorIndex + separator.length).trim()

                    // 添加第一条消息（如果有内容）
                    if (part1.isNotEmpty()) {
                        messages.add(MessageListRequest("assistant", part1))
                    }
                    // 添加第二条消息（如果有内容）
                    if (part2.isNotEmpty()) {
                        messages.add(MessageListRequest("assistant", part2))
                    }
                } else {
                    // 没找到分割线，只添加一条完整消息
                    messages.add(MessageListRequest("assistant", fullText))
                }

                // 更新适配器和滚动到底部
                chatAdapter?.setData(messages)
                // The adapter is refreshed and scrolled once per record, so the list ends at the
                // newest entry after the loop.
                chatAdapter?.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(messages.size - 1)

            }
        }
        // Only success is reported to the user; a false result shows nothing.
        viewModel.submitUserFeedbackResult.observe(this) {
            if (it){
                // 反馈用户成功
                ToastUtil.showMessage("反馈成功")
            }
        }
        // Any API error ends the current round: sending is re-enabled, loading is dismissed and
        // isFinish returns to false, so the next reply counts as a first reply again. Each code
        // then adjusts the tail of messages before showing its dialog.
        viewModel.apiException.observe(this) {
            Log.d(TAG, "apiException: " + it)
            binding.send.isEnabled = true
            dismissLoadingDialog()
            isFinish = false
            when (it.code) {
                // If the last entry is an assistant message it is replaced by the local notice,
                // otherwise the notice is appended; then the continue-chat dialog opens and the
                // failed send is recorded.
                601 -> {
                    //续费次数不足，弹续费券窗
                    val message = MessageListRequest("assistant", "回复次数不足")
                    if (messages.lastOrNull()?.role == "assistant"){
                        messages.removeAt(messages.size-1)
                    }
                    messages.add(message)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog()
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other", "other", "三人场景", "消息发送失败", "", "", "首页", ""
                    )
                }
                // The rejected user message is dropped from the tail, so it is not part of the
                // context sent with later requests; the server's own message is shown as a toast.
                602 -> {
                    //敏感词拦截
                    ToastUtil.showMessage(it.message)
                    if (messages.lastOrNull()?.role == "user"){
                        messages.removeAt(messages.size-1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        "other", "other", "三人场景", "敏感词拦截", "", "", "首页", ""
                    )
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other", "other", "三人场景", "消息发送失败", "", "", "首页", ""
                    )
                }
                // Same replace-or-append pattern as 601 with a retry notice, here checked against
                // an empty list first, and it also opens the continue-chat dialog.
                400 -> {
                    // 生成AI异常
                    val message = MessageListRequest("assistant", "好像出了一点点问题，再试一次吧")
                    if (messages.size>0){
                        if (messages[messages.size-1]?.role== "assistant"){
                            messages.removeAt(messages.size-1)
                        }
                    }
                    messages.add(message)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog()
                }
                // Drops the unsent user message from the tail and opens ChatUnlockDialog with type
                // 1.
                607 -> {
                    // 弹聊天解锁弹窗
                    if (messages.lastOrNull()?.role == "user"){
                        messages.removeAt(messages.size-1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showChatUnlockDialog(1)
                }
                // Drops the unsent user message from the tail and shows the balance dialog, whose
                // button opens CurrencyActivity.
                609 -> {
                    if (messages.lastOrNull()?.role == "user"){
                        messages.removeAt(messages.size-1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showInsufficientAmountDialog()
                }

                // Drops the unsent user message; the dialog type depends on App.isNoRisk(): 0 when
                // it is true, otherwise 1.
                606 -> {
                    if (messages.lastOrNull()?.role == "user"){
                        messages.removeAt(messages.size-1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    if (App.isNoRisk()) {
                        // 如果是NR组
                        showChatUnlockDialog(0)
                    } else {
                        showChatUnlockDialog(1)
                    }
                }
            }
        }
    }

    /**
     * Order matters here: sceneData is read from the Intent before setData and the adapter use it,
     * and the adapter is built with the scene's chats list.
     */
    override fun initData() {
        super.initData()
        sceneData = intent.getSerializableExtra("SceneData") as? MultiSceneData
        LogUtil.d("sceneData111", "${sceneData.toString()}")
        setData()
        chatAdapter = ThereChatAdapter(this, sceneData?.chats)
        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = chatAdapter
        binding.recyclerView.layoutManager = layoutManager


        // Margins from the layout are captured once, before the listener, so each insets pass adds
        // to the original value instead of stacking on the previous result.
        val bottomInputLayoutMargin =
            (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val topViewMargin =
            (binding.topView.layoutParams as ViewGroup.MarginLayoutParams).topMargin

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Only the keyboard height above the navigation bar is added, because the root padding
            // already covers the bar. Example: IME bottom 900 with bars at 48 lifts the input by
            // 852; with the keyboard hidden the IME bottom is not above the bar height and the
            // lift is 0.
            val imeHeight = if (imeInsets.bottom > systemBarInsets.bottom) {
                imeInsets.bottom - systemBarInsets.bottom
            } else 0

            // 更新底部输入区域边距
            (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.bottomMargin = bottomInputLayoutMargin + imeHeight
                binding.bottomInputLayout.layoutParams = this
            }

            // 更新内容边距
            view.updatePadding(
                left = systemBarInsets.left,
                top = 0,
                right = systemBarInsets.right,
                bottom = systemBarInsets.bottom
            )

            (binding.topView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Top padding stays 0 and only topView is pushed down by the status bar height, so
                // the other children of the root still start at the very top.
                this.topMargin = topViewMargin + systemBarInsets.top
                binding.topView.layoutParams = this
            }

            insets  // 返回原始 insets 继续分发
        }

        // Creates the chat room for this scene with both AI ids joined by a comma, e.g. ids 7 and
        // 9 give "7,9"; the result drives the history and detail loads in aiChatAddResult.
        viewModel.aiChatAdd(
            sceneData?.id.toString(),
            sceneData?.chats?.get(0)?.aiId.toString() + "," + sceneData?.chats?.get(
                1
            )?.aiId
        )

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_SHOW.value,
            "other", "userInto", "三人场景", "聊天页展示", "", "", "首页", ""
        )

        // Entry interstitial; the VIP flag is passed through to the ad manager along with the
        // delegate.
        AdShowManager.showIntersAd(
            this,
            InitDataInterstitialDelegate(adsViewModel, AdTrigger.AI_INTO_THERE_SCENE.value),
            App.isVIP()
        )
    }

    override fun initClick() {
        super.initClick()
        // Starts a round. Blank input is ignored, and the button stays disabled until the second
        // reply or an API error re-enables it, so a new round cannot overlap the hand-off.
        binding.send.setOnClickListener {
            if (sceneEnd) {
                ToastUtil.showMessage("场景已结束，请退出重新开始！")
                return@setOnClickListener
            }
            if (binding.sendEt.text.toString().isBlank()) return@setOnClickListener
            // Nothing is sent before the history, and with it the room and the system prompt, has
            // arrived.
            if (messages.isEmpty()) return@setOnClickListener

            // Picks at random which AI answers first and tags the user text with it, e.g. "hi"
            // with index 1 becomes "hiP1", matching the P0/P1 rule in the system prompt.
            firstChatIndex = if (Random.nextBoolean()) 0 else 1

            message = MessageListRequest(
                "user",
                "${binding.sendEt.text}P$firstChatIndex",
            )
            messages.add(message)

            binding.send.isEnabled = false

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_MESSAGE_SEND_CLICK.value,
                "other", "userClick", "三人场景", "三人场景发送消息按钮点击", "三人场景发送消息按钮点击", "", "首页", ""
            )
            // The first request of a round always passes an empty recordId; only the hand-off
            // request in the reply observer passes the stored one.
            viewModel.chatCompletions(
                sceneData?.chats?.get(firstChatIndex)?.aiId.toString(),
                messages,
                chatRoomData?.id?:"",
                "",
                sceneData?.sceneType?:"")

            // The input is cleared only after the request has been built from its text.
            binding.sendEt.text.clear()
            hideSoftKeyboard()
            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }
        binding.back.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_BACK.value,
                "other", "userClick", "三人场景", "返回按钮点击", "", "", "首页", ""
            )
            finish()
        }
        // Touching the list hides the keyboard and the expanded introduction; returning false
        // leaves scrolling to the RecyclerView.
        binding.recyclerView.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            binding.promptFullTv.visibility = View.GONE
            false // 返回false以继续分发触摸事件
        }
        binding.btnFeedback.setOnClickListener {
            // 反馈按钮点击
            FeedbackManage.showFeedbackDialog(this)
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_FEEDBACK_BTN_CLICK.value,
                "other", "userClick", "三人场景", "三人场景反馈按钮点击", "三人场景反馈按钮点击", "", "首页", ""
            )
        }
        // Tapping a character's label shows that character's full introduction in one shared text
        // view; tapping that view hides it again.
        binding.promptTv1.setOnClickListener {
            binding.promptFullTv.text =sceneData?.chats?.get(0)?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }
        binding.promptTv2.setOnClickListener {
            binding.promptFullTv.text = sceneData?.chats?.get(1)?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }
        binding.promptFullTv.setOnClickListener {
            binding.promptFullTv.visibility = View.GONE
        }
        binding.promptTv1.setOnClickListener {
            binding.promptFullTv.text =sceneData?.chats?.get(0)?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }
        binding.promptTv2.setOnClickListener {
            binding.promptFullTv.text = sceneData?.chats?.get(1)?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }
        binding.promptFullTv.setOnClickListener {
            binding.promptFullTv.visibility = View.GONE
        }
    }

    /**
     * Fills the header from sceneData: scene icon, both avatars and names, and the background. The
     * description is shown after a label whose first five characters, exactly the prefix length,
     * are coloured white while the rest keeps the view's own colour.
     */
    private fun setData() {
        GlideUtil.loadImage(this, sceneData?.sceneIcon, binding.headImg)
        GlideUtil.loadImage(this, sceneData?.chats?.get(0)?.avatar, binding.headImg1)
        binding.nameTv1.text = sceneData?.chats?.get(0)?.aiName
        GlideUtil.loadImage(this, sceneData?.chats?.get(1)?.avatar, binding.headImg2)
        binding.nameTv2.text = sceneData?.chats?.get(1)?.aiName
        loadBackground(sceneData?.sceneBg)
        val fullText = "场景说明：" + sceneData?.sceneDescription
        val spannable = SpannableString(fullText)
        // 为“场景说明：”设置白色
        val prefix = "场景说明："
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            prefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.scene.text = spannable
    }

    /**
     * Does nothing when no view has focus, since hiding needs the focused view's window token.
     */
    private fun hideSoftKeyboard() {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusView = currentFocus
        if (currentFocusView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                currentFocusView.windowToken,
                0
            )
        }
    }

    /**
     * Picks the view by extension: a URL ending in .mp4 in any letter case plays through an
     * ExoPlayer built by ExoPlayerCacheUtil, anything else goes to bgImg through Glide. Any
     * earlier player is released first in both branches. If playback fails, the error callback
     * releases the player and loads the same URL into bgImg instead.
     */
    private fun loadBackground(url: String?) {
        val bgUrl = url ?: ""

        if (bgUrl.endsWith(".mp4", ignoreCase = true)) {
            // 视频文件
            binding.bgImg.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE

            // 释放之前的播放器
            releaseVideoPlayer()

            // 创建带缓存的播放器
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(
                context = this,
                videoUrl = bgUrl,
                onError = { error ->
                    LogUtil.e(TAG, "Video playback error: ${error.message}")
                    // 播放失败时回退到显示图片
                    releaseVideoPlayer()
                    binding.bgImg.visibility = View.VISIBLE
                    binding.videoView.visibility = View.GONE
                    GlideUtil.loadImage(this, bgUrl, binding.bgImg)
                }
            )

            // 设置播放器
            binding.videoView.player = exoPlayer

        } else {
            // 图片文件
            binding.bgImg.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE

            // 释放之前的播放器
            releaseVideoPlayer()

            // 使用 GlideUtil 加载图片
            GlideUtil.loadImage(this, bgUrl, binding.bgImg)
        }
    }


    /**
     * 释放视频播放器资源
     */
    private fun releaseVideoPlayer() {
        // The field and the view's player are cleared after release, so later calls here and the
        // error fallback never reach the released instance.
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    /**
     * Added here and removed in onPause, keeping registration balanced across repeated foreground
     * visits.
     */
    override fun onResume() {
        super.onResume()
        FeedbackManage.addFeedbackListener(feedbackListener)
    }

    override fun onPause() {
        super.onPause()
        FeedbackManage.removeFeedbackListener(feedbackListener)
    }


    /**
     * Releases the video player, drops a pending hand-off, records the exit behaviour, and
     * dismisses the purchase dialog only if it is still showing.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 释放资源
        releaseVideoPlayer()
        handOffHandler.removeCallbacksAndMessages(null)

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_THERE_BACK_BTN_CLICK.value,
            "other", "userClose", "三人场景", BehaviorTrigger.AI_THERE_BACK_BTN_CLICK.desc,
            BehaviorTrigger.AI_THERE_BACK_BTN_CLICK.desc, "", "首页", ""
        )
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }

    /**
     * Builds a new UnlockDialog from the scene's continueChatPopup on each call and keeps it in
     * unlockDialog, so the unlock observer dismisses the latest one. Confirming records the click
     * and shows a reward ad whose callback reports the unlock with both AI ids, the ad group id
     * and the fixed values "continue" and "continue_triple"; the answer arrives in
     * contentAiAdUnlockDetailAddResult.
     */
    private fun showUnlockDialog() {
        unlockDialog = UnlockDialog(
            this, sceneData?.continueChatPopup, false
        )
        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {
            override fun sure(adGroupId:String, lookAdNum: Int) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_THERE_CONTINUED_CHAT_DIALOG_CLICK.value,
                    "other", "userClick", "续费解锁弹窗", "三人场景续聊弹框立即深入按钮点击", "三人场景续聊弹框立即深入按钮点击", "", "首页",
                    ""
                )
                AdShowManager.showRewardAd(
                    this@ThereChatActivity,
                    UnlockSureRewardDelegate(
                        adGroupId,
                        lookAdNum,
                        this@ThereChatActivity,
                        adsViewModel,
                        AdTrigger.AI_AGAIN_UNLOCK.value,
                        loadingDialog,
                        { _ ->
                            viewModel.contentAiAdUnlockDetailAdd(
                                "${
                                    sceneData?.chats?.get(0)
                                        ?.aiId
                                },${sceneData?.chats?.get(1)?.aiId}",
                                "continue",
                                adGroupId,
                                "continue_triple"
                            )
                        }
                    ),
                    false
                )
            }

            // Fills the dialog's native ad container, passed on as a ViewGroup together with the
            // VIP flag.
            override fun loadNativeAd(nativeAdView: FrameLayout) {
                // 解锁弹窗原生广告
                AdShowManager.showNativeAd(
                    this@ThereChatActivity,
                    nativeAdView,
                    UnlockNativeAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_Renew_DIALOG_NATIVE.value
                    ),
                    App.isVIP()
                )
            }

            // Closing shows an interstitial, then records the close behaviour.
            override fun close() {
                AdShowManager.showIntersAd(
                    this@ThereChatActivity,
                    UnlockCloseInterstitialDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_THERE_CONTINUED_CHAT_DIALOG_CLOSE.value,
                    "other", "userClose", "续费解锁弹窗", "三人场景续聊弹框关闭", "三人场景续聊弹框关闭", "", "首页", ""
                )
            }

        })
        // The show behaviour is recorded before the dialog is displayed.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_THERE_CONTINUED_CHAT_DIALOG_SHOW.value,
            "other", "userInto", "续费解锁弹窗", "三人场景续聊弹框展示", "三人场景续聊弹框展示", "", "首页", ""
        )
        unlockDialog?.show()
    }

    /**
     * A new ad group id is generated for every dialog and given, with the type and this activity,
     * to ChatUnlockTip; the type is 1 or 0 as chosen by the 606 and 607 error branches.
     */
    private fun showChatUnlockDialog(type: Int) {
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        val dialog = ChatUnlockDialog(this, type)
        dialog.setTipListener(ChatUnlockTip(type,this, adGroupId))
        dialog.show()
    }

    /**
     * 广告关闭后，显示VIP礼包弹窗
     */
    fun showVipDialogAfterUnlockClose() {
        // NewUserGiftDialog is opened with the value 2, and VipAfterUnlockTipListener receives
        // both the dialog and this activity.
        val dialog = NewUserGiftDialog(
            this,
            2
        )
        dialog.setTipListener(VipAfterUnlockTipListener(dialog,this))
        dialog.show()
    }

    /**
     * Returns early while a previous instance is still showing, so repeated triggers give only one
     * dialog.
     */
    fun showPurchaseCurrencyDialog() {
        // 防止重复弹窗
        if (purchaseCurrencyDialog?.isShowing == true) return
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.setTipListener(object : PurchaseCurrencyDialog.TipListener {
            override fun selectPackage(dataBean: CurrencyPackageBean?) {
            }

            // Starts payment for the chosen package; the title falls back to 0 coins when the
            // package has no coin count, and request code 1001 is matched in onActivityResult.
            override fun clickPackage(dataBean: CurrencyPackageBean?) {
                val intent = Intent(this@ThereChatActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", dataBean?.id.toString())
                intent.putExtra("price", dataBean?.price.toString())
                intent.putExtra("title", "${dataBean?.coin ?: "0"}心动币")
                intent.putExtra("purchaseSource", "coinPackage")
                startActivityForResult(intent, 1001)
            }

            override fun close() {
                // 弹窗关闭时触发插屏广告
                AdShowManager.showIntersAd(
                    this@ThereChatActivity,
                    PurchaseCurrencyCloseInterstitialDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVIP()
                )
            }
        })
        purchaseCurrencyDialog?.show()
    }

    // 处理支付结果返回
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the 1001 payment request closes the purchase dialog; a
        // cancelled payment leaves it open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // 支付成功，关闭购买弹窗
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
    }

    /**
     * A fresh dialog on every call; its button opens CurrencyActivity and closing it shows an
     * interstitial.
     */
    private fun showInsufficientAmountDialog() {
        val dialog = InsufficientAmountDialog(this)
        dialog.setTipListener(object : InsufficientAmountDialog.TipListener {
            override fun button() {
                startActivity(Intent(this@ThereChatActivity, CurrencyActivity::class.java))
            }

            override fun close() {
                // 弹窗关闭时触发插屏广告
                AdShowManager.showIntersAd(
                    this@ThereChatActivity,
                    InsufficientAmountCloseInterstitialDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVIP()
                )
            }

            // Loads the dialog's bottom native ad into the container it hands over.
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@ThereChatActivity,
                    nativeAdView!!,
                    InsufficientAmountNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVIP()
                )
            }

        })
        dialog.show()
    }



}
