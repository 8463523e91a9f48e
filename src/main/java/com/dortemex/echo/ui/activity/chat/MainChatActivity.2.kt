package com.dortemex.echo.ui.activity.chat

import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.dortemex.echo.App
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.IntimacyConfigUtil
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.ChatModeUnlockData
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.databinding.ActivityMainChatBinding
import com.dortemex.echo.manage.NewUserGiftManage
import com.dortemex.echo.ui.adapter.chat.InspirationSuggestionAdapter
import com.dortemex.echo.ui.adapter.chat.MainChatAdapter
import com.dortemex.echo.ui.dialog.chat.ChangeModelDialog
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import com.dortemex.echo.viewmodel.chat.ChatViewModel

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    companion object

    private val TAG: String = ""
    private lateinit var messages: MutableList<MessageListRequest>
    lateinit var  aiAdConfigId: String
    private lateinit var roleDetails:String
    private var sending = false  // 是否正在发送，发完/失败设回 false
    var aIDetailsData: AIDetailsData?=null
    private var changeModelDialog: ChangeModelDialog?=null
    private var chatModeUnlockData: ChatModeUnlockData?=null
    private var  mainChatAdapter:MainChatAdapter?=null
    //mediaplayer
    private var mediaPlayer: MediaPlayer? = null
    private var currentPlayingMsgId: String? = null
    private var unlockDialog: UnlockDialog? = null
    //灵感回复
    private var inspirationAdapter: InspirationSuggestionAdapter? =null
    //礼物
    private var giftConfigList: GiftConfigData?=null

    override fun initObserver() {
        super.initObserver()
        viewModel.getAiAdConfigResult.observe(this) {
            Log.d(TAG, "getAiAdConfigResult: $it-----${AppDataManager.getIntimacyConfigData()}")
            aIDetailsData = it
            loadGiftConfigFromCache()
            //亲密度处理

            IntimacyConfigUtil.getCurrentStageLevel(it.intimacyValue).let { level ->
                binding.intimacyTv.text = IntimacyConfigUtil.getIntimacyConfig(it.intimacyValue)?.name
                // The bar's maximum is the next stage's threshold, so this value must have a next
                // stage.
                binding.intimacyProgressBar.max = IntimacyConfigUtil.getNextStage(it.intimacyValue)?.threshold!!
                binding.intimacyProgressBar.setProgress(it.intimacyValue, true)
                LogUtil.d("ChatActivity", "currentIntimacyLevel: $level")
            }
            // The detail request here leads to characterDetailResult, which then loads history.
            // aiAdConfigId must be set and numeric, because it is converted with toInt().
            viewModel.characterDetail(aiAdConfigId)
            setData()
            // 聊天模式获取
            viewModel.chatModeGet(aiAdConfigId.toInt())

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_INTO_MAINCHAT.value,
                "other",
                "UserInto",
                "单人聊天页",
                BehaviorTrigger.AI_INTO_MAINCHAT.desc,
                BehaviorTrigger.AI_INTO_MAINCHAT.desc,
                "${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页",
                ""
            )
        }

        viewModel.characterDetailResult.observe(this){
            // The history request is fired before roleDetails is assigned below. The history
            // observer relies on that assignment having happened.
            viewModel.getAiHistoryInfo(1,20,aiAdConfigId)

            val infoParts = mutableListOf<String>()

            // Blank fields are skipped. For example, height "170", age "20", bust "84", waist "",
            // hip "88" give "身高：170 cm\n年龄：20 岁\n三围：84-88".
            it.height?.takeIf { it.isNotBlank() }?.let {
                infoParts.add("身高：$it cm")
            }

            it.age?.takeIf { it.isNotBlank() }?.let {
                infoParts.add("年龄：$it 岁")
            }

            listOfNotNull(
                it.bust?.takeIf { it.isNotBlank() },
                it.waist?.takeIf { it.isNotBlank() },
                it.hip?.takeIf { it.isNotBlank() }
            ).takeIf { it.isNotEmpty() }?.let {
                infoParts.add("三围：${it.joinToString("-")}")
            }

            it.introduction?.takeIf { it.isNotBlank() }?.let {
                infoParts.add("简介：$it")
            }
            roleDetails = infoParts.joinToString("\n")
        }

        viewModel.intimacyBoostByAdResult.observe(this){
            Log.d(TAG, "intimacyBoostByAdResult: $it")
            IntimacyConfigUtil.getCurrentStageLevel(it.currentIntimacy).let { _ ->
                binding.intimacyTv.text = IntimacyConfigUtil.getIntimacyConfig(it.currentIntimacy)?.name
                binding.intimacyProgressBar.max = IntimacyConfigUtil.getNextStage(it.currentIntimacy)?.threshold!!
                binding.intimacyProgressBar.setProgress(it.currentIntimacy, true)
            }
            // The cached value is updated so a later history rebuild checks the stage threshold
            // against the new intimacy.
            aIDetailsData?.intimacyValue = it.currentIntimacy
        }

        viewModel.chatCompletionsFullResult.observe(this) {
            Log.d(TAG, "chatCompletionsFullResult: $it")
            // Non-empty records become assistant entries that keep their record id, and the user
            // entries built from history carry none.
            val reply = MessageListRequest("assistant",it.content ?:"",null,null,it.recordId?:"")
            // 替换末尾已有的助手消息
            if (messages.get(messages.size - 1)?.role == "assistant") {
                messages.removeAt(messages.size - 1)
            }
            messages.add(reply)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // The send flag is cleared here on success and in apiException on any failure, so a
            // send is never left marked as in flight.
            sending = false  // 发送完成
            viewModel.aiIntimacyAdd(aiAdConfigId,"send_message")
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                "other",
                "other",
                "聊天页",
                "消息发送成功",
                "",
                "",
                "首页",
                ""
            )
            // 新用户礼物：发送消息成功
            NewUserGiftManage.onChatSendSuccess(this)
        }

        viewModel.getAiHistoryInfoResult.observe(this){
            Log.d(TAG, "getAiHistoryInfoResult: $it")
            // The list is rebuilt in this order: an optional system prompt, the details entry, the
            // history, then an optional opening remark at the end.
            messages.clear()
            aIDetailsData?.intimacyValue?.let { intimacyValue ->
                var extra = ""
                if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                    // The call name joins the prompt only when intimacy has reached the threshold
                    // of the stage at index 1. That stage must exist.
                    if (intimacyValue >= IntimacyConfigUtil.getStageByIndex(1)?.threshold!!) {
                        if (!TextUtils.isEmpty(aIDetailsData?.exclusiveCallName)) {
                            extra = "你需要称呼我为：${aIDetailsData?.exclusiveCallName}"
                        }
                    }
                    // The text is joined with no separator. For example, introduction "A" and call
                    // name "B" give "A你需要称呼我为：B".
                    messages.add(MessageListRequest("system", "${aIDetailsData?.introduction ?: ""}$extra"))
                }
            }
            // roleDetails is lateinit and is set in the characterDetailResult observer. That
            // observer starts this history request, so the result has to arrive after that
            // callback finishes.
            messages.add(MessageListRequest("details",roleDetails))
            // Records are walked in the reverse of the response order. A record with a blank
            // question or a blank answer adds only the non-blank side.
            for (i in it.records.reversed()) {
                val userQuestion = i.userQuestion?.trim() ?: ""
                val aiAnswer = i.aiAnswer?.trim() ?: ""
                val recordId = i.id?.trim() ?: ""
                if (userQuestion.isNotEmpty()){
                    messages.add(MessageListRequest("user",userQuestion))
                }
                if (aiAnswer.isNotEmpty()){
                    messages.add(MessageListRequest("assistant",aiAnswer,null,null,recordId))
                }
            }
            // The opening remark is shown only above stage level 0. "%name%" becomes the exclusive
            // call name, or "你" when that is empty.
            if (IntimacyConfigUtil.getCurrentStageLevel(aIDetailsData?.intimacyValue?:0)>0){
                if (!TextUtils.isEmpty(aIDetailsData?.openingRemarks)){
                    val name = aIDetailsData?.exclusiveCallName?.takeIf { it.isNotEmpty() } ?: "你"
                    val content = aIDetailsData?.openingRemarks?.replace("%name%",name)?.trim() ?: ""
                    if (content.isNotEmpty()){
                        messages.add(MessageListRequest("assistant",content))
                    }
                }
            }
            LogUtil.d("MainChatActivity", "messages: $messages")
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)

        }

        viewModel.contentAiAdUnlockDetailAddResult.observe(this){
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $it")
            if (it) {
                ToastUtil.showMessage("已成功解锁对话次数~")
                viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value,
                    "other",
                    "other",
                    "续费解锁弹窗",
                    "解锁成功",
                    "",
                    "",
                    "首页",
                    ""
                )
                // The unlock dialog is dismissed only when the unlock succeeds. On failure it
                // stays open.
                unlockDialog?.dismiss()
            }
        }

        viewModel.chatModeUnlockResult.observe(this){
            changeModelDialog?.setData(it)
            chatModeUnlockData = it
            // While the mode dialog is open, it is only refreshed. When the dialog is absent or
            // hidden, mode 3 is saved straight away.
            if (changeModelDialog == null || changeModelDialog?.isShowing == false) {
                viewModel.chatModeSave(aiAdConfigId.toInt(),3)
            }
        }

        viewModel.chatModeSaveResult.observe(this) {
            ToastUtil.showMessage("模式更换成功")
            changeModelDialog?.setData(it)
            chatModeUnlockData = it
            // 切换背景图
            when (it.currentMode) {
                1 -> {
                    // 普通模式
                    if (!TextUtils.isEmpty(it.dressBgUrl)) {
                        it.dressBgUrl?.let { it1 -> loadBackground(it1) }
                    }else{
                        loadBackground(it.normalBgImg)
                    }
                }
                2 -> {
                    // 甜蜜模式
                    loadBackground(it.loveBgImg)
                }
                3 -> {
                    // 无限对话模式
                    loadBackground(it.unlimitedBgImg)
                }
            }
        }

        viewModel.chatModeGetResult.observe(this){
            chatModeUnlockData = it
            // 切换背景图
            when (it.currentMode) {
                1 -> {
                    // 普通模式
                    if (!TextUtils.isEmpty(it.dressBgUrl)) {
                        it.dressBgUrl?.let { it1 -> loadBackground(it1) }
                    }else{
                        loadBackground(it.normalBgImg)
                    }
                }
                2 -> {
                    // 甜蜜模式
                    loadBackground(it.loveBgImg)
                }
                3 -> {
                    // 无限对话模式
                    loadBackground(it.unlimitedBgImg)
                }
            }
        }

        viewModel.dressChangeUnlockResult.observe(this){
            if (it) {
                // A successful dress unlock loads the album list, and that result opens the
                // change-clothes dialog.
                viewModel.privateAlbumList(aiAdConfigId)
            }
        }

        viewModel.privateAlbumListResult.observe(this){
            Log.d(TAG, "privateAlbumListResult: $it")
            showChangeClothesDialog(it)
        }

        viewModel.dressChangeGetResult.observe(this){
            if (!TextUtils.isEmpty(it.dressBgUrl)) {
                loadBackground(it.dressBgUrl!!)
            }
        }

        viewModel.dressChangeSaveResult.observe(this){
            // 重新获取穿搭信息
            viewModel.dressChangeGet(aiAdConfigId)
        }

        //入宫
        viewModel.haremJoinResult.observe(this){
            Log.d(TAG, "haremJoinResult: $it")
            aIDetailsData?.joinedHarem = true
            ToastUtil.showMessage("加入成功")
        }
        //检查加入后宫是否需要扩充宫殿
        viewModel.haremCheckJoinResult.observe(this){
            // The join dialog opens either directly or after a successful expansion (see
            // haremExpandResult).
            if (it.needExpand){
                showAddPalaceDialog()
            }else{
                showAddHaremDialog()
            }
        }
        //宫殿扩充
        viewModel.haremExpandResult.observe(this){
            ToastUtil.showMessage("宫殿增加成功")
            showAddHaremDialog()
        }
        //灵感回复
        viewModel.chatInspireRepliesResult.observe(this){
            Log.d(TAG, "chatInspireRepliesResult: $it")
            inspirationAdapter?.setData(it)
            inspirationAdapter?.notifyDataSetChanged()
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationRecyclerView.visibility = View.VISIBLE
        }

        // ==================== TTS 文字转语音 ====================
        viewModel.chatTtsResult.observe(this) {
            Log.d(TAG, "chatTtsResult: $it")
            // The loading dialog is dismissed even when no file URL comes back.
            loadingDialog.dismiss()
            // Any earlier player is released before a new one is created, so only one plays at a
            // time.
            releaseMediaPlayer()
            if (!TextUtils.isEmpty(it.fileUrl)){
                mediaPlayer = MediaPlayer().apply {
                    setOnPreparedListener {
                        start()
                    }
                    setOnCompletionListener {
                        currentPlayingMsgId = null
                    }
                    // Returning false makes MediaPlayer also call the completion listener after an
                    // error.
                    setOnErrorListener { _, _, _ ->
                        currentPlayingMsgId = null
                        false
                    }
                    setDataSource(it.fileUrl)
                    // Preparation is asynchronous, and playback starts only in the prepared
                    // callback.
                    prepareAsync()
                }
            }

        }
        //礼物
        viewModel.giftConfigListResult.observe(this) {
            Log.d(TAG, "giftConfigListResult: $it")
            giftConfigList = it
            // The unlock state is applied before the list is written to the cache.
            applyUnlockStateToGiftList()
            saveGiftConfigToCache()
        }
        viewModel.apiException.observe(this) {
            Log.d(TAG, "apiException: $it")
            sending = false
            dismissLoadingDialog()
            // Codes not listed here only reset the send flag and dismiss loading, and messages are
            // left as they are. Each listed branch removes the trailing entry only if it is a user
            // message, which requires a non-empty list.
            when (it.code) {
                400 -> {
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.get(messages.size - 1)?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    // 更新 UI
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                }

                606,607 -> {
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.get(messages.size - 1)?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    // 更新 UI
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // 606 按风控状态选择弹窗类型；607 固定弹窗类型 1
                    val isRisk = it.code == 606
                    if (isRisk) {
                        if (App.isNoRisk()) {
                            showChatUnlocDialog(0)
                        } else {
                            showChatUnlocDialog(1)
                        }
                    } else {
                        showChatUnlocDialog(1)
                    }
                }

                609 -> {
                    if (messages.get(messages.size - 1)?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    // 更新 UI
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // 显示余额不足弹窗
                    showInsufficientAmountDialog()
                }
                601 -> {
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.get(messages.size - 1)?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    // 更新 UI
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog()
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        ""
                    )
                }

                602 -> {
                    // The server's message is shown first, and then both an interception event and
                    // a send-failure event are recorded.
                    ToastUtil.showMessage(it.message)
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.get(messages.size - 1)?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    // 更新 UI
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        "other",
                        "other",
                        "聊天页",
                        "敏感词拦截",
                        "",
                        "",
                        "首页",
                        ""
                    )
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        ""
                    )

                }

                603 -> {
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.get(messages.size - 1)?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    // 更新 UI
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // VIP 限制
                    showGoVipDialog()
                }
            }
        }
    }
}
