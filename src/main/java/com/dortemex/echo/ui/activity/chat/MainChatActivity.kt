/*
 * Runs a chat screen with one AI character, keyed by the "aiAdConfigId" extra. Startup is a chain
 * of callbacks: initData requests the AI config, and its observer loads the gift config, character
 * detail and chat mode. The character-detail observer then requests history, and the history
 * observer rebuilds the shared messages list. A send appends a user message, sets the sending flag
 * and posts the whole list to chatCompletions; either the full reply or apiException clears the
 * flag. Gifts, punishment items, modes, outfits, harem slots and love records are unlocked
 * directly for VIP users and through reward ads otherwise, with gift unlocks remembered as SpUtil
 * booleans.
 */
package com.dortemex.echo.ui.activity.chat

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.constants.SpConstants
import com.dortemex.echo.common.utils.CustomerUtils
import com.dortemex.echo.common.utils.ExoPlayerCacheUtil
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.IntimacyConfigUtil
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.ChatModeUnlockData
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.data.model.remote.system.GiftData
import com.dortemex.echo.databinding.ActivityMainChatBinding
import com.dortemex.echo.manage.NewUserGiftManage
import com.dortemex.echo.ui.activity.MainActivity
import com.dortemex.echo.ui.activity.RankingActivity
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.activity.VipPayActivity
import com.dortemex.echo.ui.activity.role.ChangeNameActivity
import com.dortemex.echo.ui.activity.role.RoleCenterActivity
import com.dortemex.echo.ui.adapter.CurrencyPackageBean
import com.dortemex.echo.ui.adapter.chat.InspirationSuggestionAdapter
import com.dortemex.echo.ui.adapter.chat.MainChatAdapter
import com.dortemex.echo.ui.dialog.ChatUnlockDialog
import com.dortemex.echo.ui.dialog.GiftPlayDialog
import com.dortemex.echo.ui.dialog.InsufficientAmountDialog
import com.dortemex.echo.ui.dialog.NewUserGiftDialog
import com.dortemex.echo.ui.dialog.PurchaseCurrencyDialog
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.VipTipDialog
import com.dortemex.echo.ui.dialog.chat.ChangeClothesDialog
import com.dortemex.echo.ui.dialog.chat.ChangeModelDialog
import com.dortemex.echo.ui.dialog.chat.ChatGiftDialog
import com.dortemex.echo.ui.dialog.chat.ChatInteractionDialog
import com.dortemex.echo.ui.dialog.chat.IntimacyExplanationDialog
import com.dortemex.echo.ui.dialog.chat.LoveRecordDialog
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.chat.ChatViewModel
import com.google.android.exoplayer2.ExoPlayer
import java.io.OutputStream

/**
 * 与AI对话详情页
 */
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    /**
     * Log tag shared by the Log and LogUtil calls in this class, including the error log in
     * saveBitmapToGallery.
     */
    private val TAG = "MainChatActivity"


    /**
     * Created in initData. initClick attaches its item listener through ?., so if initClick ran
     * before initData no listener would be attached and tip, voice and rename taps would do
     * nothing.
     */
    private var mainChatAdapter: MainChatAdapter? = null


    /**
     * Holds the most recent user message built by sendMessageDirectly; it is only written there
     * and is the same object that is appended to messages.
     */
    private var message: MessageListRequest? = null
    /**
     * Background video player, built by loadBackground for .mp4 URLs; releaseVideoPlayer disposes
     * it and clears both this field and the PlayerView.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Text-to-speech player; each chatTts result releases the previous instance before creating a
     * new one, so at most one exists at a time.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Layout waiting to be saved while the storage permission request is pending below Android Q;
     * set in the love record download callback and read in onRequestPermissionsResult.
     */
    private var pendingSaveLayout: RelativeLayout? = null
    /**
     * msgId of the message whose voice was last requested. Together with mediaPlayer.isPlaying it
     * decides whether a voice tap stops playback or starts a new request; completion, error and
     * stop all reset it to null.
     */
    private var currentPlayingMsgId: String? = null

    /**
     * The whole conversation, sent in full with every chatCompletions call and shown by the
     * adapter. After a history load it holds, in order, an optional "system" entry, one "details"
     * entry, the history turns, an optional opening remark, and then live "user"/"assistant"
     * turns.
     */
    private var messages: MutableList<MessageListRequest> = mutableListOf()
    /**
     * Latest chat-mode state from the get, unlock and save observers; the bottom change-mode
     * button passes it to ChangeModelDialog.
     */
    private var chatModeUnlockData: ChatModeUnlockData? = null


    /**
     * Kept so the outfit select callback can dismiss the dialog after saving the chosen image.
     */
    private var changeClothesDialog: ChangeClothesDialog? = null

    /**
     * Kept so the unlock and save observers can push new mode data into an open dialog, and so
     * chatModeUnlockResult can tell whether the dialog is showing.
     */
    private var changeModelDialog: ChangeModelDialog? = null

    /**
     * Gift, male and female punishment lists; the lock flags on its items are changed in place by
     * applyUnlockStateToGiftList and the refresh helpers, and then the whole object is written
     * back to the cache.
     */
    private var giftConfigList: GiftConfigData? = null

    /**
     * True from sendMessageDirectly until chatCompletionsFullResult or apiException. While it is
     * true, keyboard sends and inspiration taps are ignored, so only one request is in flight at a
     * time.
     */
    private var sending = false


    /**
     * Set by the getAiAdConfigResult observer. Until then every ?. read falls back: ids become 0,
     * names print as "null" in event strings, and intimacy checks use 0.
     */
    internal var aIDetailsData: AIDetailsData? = null
    /**
     * Fed by chatInspireRepliesResult; each tapped suggestion is sent as a user message through
     * sendMessageDirectly.
     */
    private var inspirationAdapter: InspirationSuggestionAdapter? = null


    /**
     * Shared instance from App, resolved lazily on first use; every ad delegate built here
     * receives it.
     */
    internal val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    /**
     * Identifies the AI for view model requests, and is passed as the "aiAdConfigId" extra to
     * every role-related screen.
     */
    //广告id
    internal var aiAdConfigId: String = ""

    //AI角色详情
    private var roleDetails: String = ""
    /**
     * Kept so a second request while it is showing returns early; cleared after a successful
     * payment result and in onDestroy.
     */
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    /**
     * Replaced on each showUnlockDialog call; contentAiAdUnlockDetailAddResult dismisses whichever
     * instance is current.
     */
    private var unlockDialog: UnlockDialog? = null
    /**
     * Request code for the VipPayActivity launch in clickPackage; onActivityResult compares
     * against it before treating the result as a completed purchase.
     */
    private val RC_CHAT_UNLOCK = 1001

    companion object {
        /**
         * Request code for the storage permission; onRequestPermissionsResult compares against it
         * before saving pendingSaveLayout.
         */
        private const val REQUEST_CODE_STORAGE_PERMISSION = 1001
    }

    /**
     * Supplies the inflated binding for BaseActivity, which exposes it as binding.
     */
    override fun getViewBinding() = ActivityMainChatBinding.inflate(layoutInflater)

    /**
     * Tells BaseActivity which view model class to create as viewModel.
     */
    override fun getViewModelClass() = ChatViewModel::class.java

    /**
     * Sets up the message and inspiration lists, the inset handling, and fonts, and starts the
     * load chain by requesting the AI config for aiAdConfigId.
     */
    override fun initData() {
        super.initData()
        // Callers must pass a numeric "aiAdConfigId" extra: the chat-mode calls convert it with
        // toInt, and a missing extra becomes the text "null" here.
        aiAdConfigId = intent.getStringExtra("aiAdConfigId").toString()
        // The adapter shares the same messages list object on every setData call in this class.
        mainChatAdapter = MainChatAdapter(this, 1)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = mainChatAdapter

        // Both margins are read once, before the listener, so each inset pass adds to the layout's
        // own value instead of stacking onto the previous pass. Example: initial 16px, keyboard at
        // 900px, nav bar 48px gives 16 + 852 = 868px; after the keyboard closes the next pass sets
        // 16 again.
        val initialBottomMargin =
            (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val initialTopMargin =
            (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin

        // This runs again on every inset change, including each keyboard open or close. A
        // keyboard opening collapses the bottom menu and the inspiration panel.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            if (windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                // With the keyboard up, both bottom panels are forced shut and their icons reset,
                // so the input row is not pushed up with a panel still open under it.
                binding.moreMenu.setImageResource(R.drawable.ic_square_add)
                binding.bottomMenu.visibility = View.GONE

                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }
            // 处理键盘（ime() 包含键盘、导航键盘等）
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

            // 处理系统栏（statusBars + navigationBars + captionBar）
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // The IME inset includes the area under the navigation bar, which the root's bottom
            // padding already covers, so that part is subtracted. Example: 900px keyboard and 48px
            // bar give 852px; when the keyboard is closed the IME inset is 0 and effectiveIme is
            // 0.
            val imeHeight = imeInsets.bottom
            // 安全区实际占用底部高度（系统栏底部）
            val safeAreaBottom = systemBars.bottom

            // 只有在 IME（键盘）可见并且高度大于 safeAreaBottom 时才抬高输入框
            val effectiveIme = if (imeHeight > safeAreaBottom) imeHeight - safeAreaBottom else 0

            // 抬高 bottomInputLayout（注意：这个 marginBottom 的基线要以安全区为基准）
            (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Assigning layoutParams back, not just mutating them, makes the view request a
                // new layout with the changed margin.
                bottomMargin = initialBottomMargin + effectiveIme
                binding.bottomInputLayout.layoutParams = this
            }
            // 给整个 root 设置 padding — 左右及底部为系统栏
            view.setPadding(
                systemBars.left,
                0,
                systemBars.right,
                systemBars.bottom
            )

            // 顶部布局偏移（单独处理）
            (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The top layout is pushed below the status bar by margin, while the root keeps 0
                // top padding, so the background can still draw behind the status bar.
                topMargin = initialTopMargin + systemBars.top
                binding.topLayout.layoutParams = this
            }
            // 不消耗 insets，让 child 也能收到
            windowInsets
        }

        // Starts the chain: its result fills aIDetailsData, which the gift cache key, the history
        // prompt and most event strings depend on.
        viewModel.getAiAdConfig(aiAdConfigId)

        // A suggestion tap sends at once and closes the panel, leaving the typed text in the input
        // box untouched.
        inspirationAdapter = InspirationSuggestionAdapter(
            onSendMessage = { message ->
                // A tap while a send is pending is ignored, as the keyboard's send is.
                if (sending) return@InspirationSuggestionAdapter
                sendMessageDirectly(message)
                // 发送后隐藏建议列表
                binding.inspirationLayout.visibility = View.GONE
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
            }
        )
        binding.inspirationRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A vertical list; it stays hidden behind the loading view until chatInspireRepliesResult
        // fills it.
        binding.inspirationRecyclerView.adapter = inspirationAdapter

        // Applied once here to the heart-value text and the input box; other views keep their
        // default font.
        FontManager.applyFont(binding.hotNum)
        FontManager.applyFont(binding.messageInput)
    }

    /**
     * Each observer below handles one view model result. Several start the next request, so
     * results arrive in a chain rather than all at once.
     */
    override fun initObserver() {
        super.initObserver()
        // aIDetailsData is assigned before loadGiftConfigFromCache runs because the cache key is
        // built from its id; in the other order the cache for id 0 would be read.
        viewModel.getAiAdConfigResult.observe(this) {
            Log.d(TAG, "getAiAdConfigResult: $it-----${AppDataManager.getIntimacyConfigData()}")
            aIDetailsData = it
            loadGiftConfigFromCache()
            // The cached list is applied first so the gift dialog has data before this network
            // request returns; its result then merges unlock state and overwrites the cache.
            viewModel.giftConfigList()
            //亲密度处理

            IntimacyConfigUtil.getCurrentStageLevel(it.intimacyValue).let { level ->
                binding.intimacyTv.text = IntimacyConfigUtil.getIntimacyConfig(it.intimacyValue)?.name
                // The bar's maximum is the next stage's threshold; at the top stage the bar is full.
                binding.intimacyProgressBar.max = IntimacyConfigUtil.getNextStage(it.intimacyValue)?.threshold ?: it.intimacyValue
                // Example: intimacy 150 with the next threshold at 300 sets max 300 and progress
                // 150, a half-full bar; at the top stage max equals the value, so the bar is full.
                binding.intimacyProgressBar.setProgress(it.intimacyValue, true)
                LogUtil.d("ChatActivity", "currentIntimacyLevel: $level")
            }
            // The character-detail observer requests history, so every config result also leads to
            // a full history reload.
            viewModel.characterDetail(aiAdConfigId)
            // Fills avatar, name, gender icon, heart value and the config's own background; a
            // chat-mode result can replace that background later.
            setData()
            // 聊天模式获取
            viewModel.chatModeGet(aiAdConfigId.toInt())

            // Logs the page-entry event with "id-name" of the loaded AI as the detail text.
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

        // Requests history page 1 with a page size of 20 first, then builds the profile text that
        // the history observer turns into the "details" entry.
        viewModel.characterDetailResult.observe(this){
            viewModel.getAiHistoryInfo(1,20,aiAdConfigId)

            // Each non-blank field adds one line. Example: height "170", age "", bust "90", waist
            // "60", hip null gives "身高：170 cm" and "三围：90-60" joined by a newline, with no age
            // line.
            val infoParts = mutableListOf<String>()

            it.height?.takeIf { it.isNotBlank() }?.let {
                infoParts.add("身高：$it cm")
            }

            it.age?.takeIf { it.isNotBlank() }?.let {
                infoParts.add("年龄：$it 岁")
            }

            // Blank or null measurements are dropped before joining, so two present values give
            // "a-b"; when all three are missing the measurements line is left out.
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
            // Stored rather than added to messages directly, because the history observer clears
            // and rebuilds the list.
            roleDetails = infoParts.joinToString("\n")
        }

        // Updates the intimacy label and bar from the boosted value with the same max rule as the
        // config observer. The heart-value text set by setData is not touched here.
        viewModel.intimacyBoostByAdResult.observe(this){
            Log.d(TAG, "intimacyBoostByAdResult: $it")
            IntimacyConfigUtil.getCurrentStageLevel(it.currentIntimacy).let { _ ->
                binding.intimacyTv.text = IntimacyConfigUtil.getIntimacyConfig(it.currentIntimacy)?.name
                binding.intimacyProgressBar.max = IntimacyConfigUtil.getNextStage(it.currentIntimacy)?.threshold ?: it.currentIntimacy
                binding.intimacyProgressBar.setProgress(it.currentIntimacy, true)
            }
            // Mirrors the new value into aIDetailsData so later stage gates, such as renaming and
            // the opening remark on the next history load, use it.
            aIDetailsData?.intimacyValue = it.currentIntimacy
        }

        // Handles the complete reply; the reply carries recordId, which the voice button passes on
        // as msgId for text-to-speech.
        viewModel.chatCompletionsFullResult.observe(this) {
            Log.d(TAG, "chatCompletionsFullResult: $it")
            val reply = MessageListRequest("assistant",it.content ?:"",null,null,it.recordId?:"")
            // 替换末尾已有的助手消息
            if (messages.get(messages.size - 1)?.role == "assistant") {
                messages.removeAt(messages.size - 1)
            }
            messages.add(reply)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // Cleared only after the list and view are updated, so a new send cannot interleave
            // with this update.
            sending = false  // 发送完成
            // Reports intimacy growth for each successful send; the bar itself is not refreshed by
            // this call here.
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

        // Rebuilds messages from scratch on every history result, so repeated loads never
        // duplicate entries; any live turns added before this result are dropped.
        viewModel.getAiHistoryInfoResult.observe(this){
            Log.d(TAG, "getAiHistoryInfoResult: $it")
            messages.clear()
            // The system entry needs a non-null intimacy value and a non-empty introduction;
            // without either, the list starts with the "details" entry.
            aIDetailsData?.intimacyValue?.let { intimacyValue ->
                var extra = ""
                if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                    // The call name joins the prompt only when intimacy has reached the threshold
                    // of the stage at index 1, never while the stages are not loaded.
                    if (intimacyValue >= (IntimacyConfigUtil.getStageByIndex(1)?.threshold ?: Int.MAX_VALUE)) {
                        if (!TextUtils.isEmpty(aIDetailsData?.exclusiveCallName)) {
                            // Example: introduction "X" and call name "Y" at or past the threshold
                            // give the system text "X你需要称呼我为：Y", appended with no separator.
                            extra = "你需要称呼我为：${aIDetailsData?.exclusiveCallName}"
                        }
                    }
                    messages.add(MessageListRequest("system", "${aIDetailsData?.introduction ?: ""}$extra"))
                }
            }
            // Always added, even when roleDetails is still empty because the character detail had
            // no filled fields.
            messages.add(MessageListRequest("details",roleDetails))
            // Records are walked in reverse of the server order. Each contributes its trimmed
            // question as "user" and its trimmed answer as "assistant" with the record id; a blank
            // side is skipped, so one record can add zero, one or two entries.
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
            // The opening remark is added only from stage level 1 upward. Example: "Hi %name%"
            // with an empty call name becomes "Hi 你", and with call name "Y" it becomes "Hi Y"; a
            // result that trims to empty adds nothing.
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
            // The whole list is handed over and redrawn, then scrolled to its last entry; the same
            // three steps follow every change to messages in this class.
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)

        }

        // Only a true result gives the toast, logs the event and closes the unlock dialog; a false
        // one leaves the dialog open so the user can retry.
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
                unlockDialog?.dismiss()
            }
        }

        viewModel.chatModeUnlockResult.observe(this){
            // An open dialog gets the new lock state so it can redraw. When the dialog is absent
            // or closed, as after the top change-mode button, mode 3 is saved at once, whatever
            // type was unlocked.
            changeModelDialog?.setData(it)
            chatModeUnlockData = it
            if (changeModelDialog == null || changeModelDialog?.isShowing == false) {
                viewModel.chatModeSave(aiAdConfigId.toInt(),3)
            }
        }

        // Mode 1 uses the dress image when present, otherwise the normal image; modes 2 and 3 use
        // their own images. Any other mode value leaves the background as it is.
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

        // Uses the same mode-to-background mapping as chatModeSaveResult, but shows no toast and
        // updates no dialog.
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

        // A true unlock leads to album list, then privateAlbumListResult, then the outfit dialog;
        // a false result does nothing.
        viewModel.dressChangeUnlockResult.observe(this){
            if (it) {
                viewModel.privateAlbumList(aiAdConfigId)
            }
        }

        viewModel.privateAlbumListResult.observe(this){
            Log.d(TAG, "privateAlbumListResult: $it")
            // Opens a new outfit dialog for each album result and replaces changeClothesDialog
            // with it.
            showChangeClothesDialog(it)
        }

        viewModel.dressChangeGetResult.observe(this){
            // TextUtils.isEmpty is true for null as well, so the non-null assertion below only
            // runs on a non-empty URL.
            if (!TextUtils.isEmpty(it.dressBgUrl)) {
                loadBackground(it.dressBgUrl!!)
            }
        }

        // Refetches the outfit after saving so dressChangeGetResult reloads the background from
        // the server's URL.
        viewModel.dressChangeSaveResult.observe(this){
            // 重新获取穿搭信息
            viewModel.dressChangeGet(aiAdConfigId)
        }

        //入宫
        viewModel.haremJoinResult.observe(this){
            Log.d(TAG, "haremJoinResult: $it")
            // Setting the flag makes later harem taps show the "already joined" toast instead of
            // starting another check.
            aIDetailsData?.joinedHarem = true
            ToastUtil.showMessage("加入成功")
        }
        //检查加入后宫是否需要扩充宫殿
        viewModel.haremCheckJoinResult.observe(this){
            // When more room is needed the palace dialog runs first; a successful expansion then
            // opens the join dialog.
            if (it.needExpand){
                showAddPalaceDialog()
            }else{
                showAddHaremDialog()
            }
        }
        //宫殿扩充
        viewModel.haremExpandResult.observe(this){
            ToastUtil.showMessage("宫殿增加成功")
            // Chains straight into the join flow, so one tap can lead through expanding and then
            // joining.
            showAddHaremDialog()
        }
        //灵感回复
        viewModel.chatInspireRepliesResult.observe(this){
            Log.d(TAG, "chatInspireRepliesResult: $it")
            // Replaces the suggestions and swaps the loading view for the list, which the
            // inspiration button showed and hid when the panel opened.
            inspirationAdapter?.setData(it)
            inspirationAdapter?.notifyDataSetChanged()
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationRecyclerView.visibility = View.VISIBLE
        }

        // ==================== TTS 文字转语音 ====================
        viewModel.chatTtsResult.observe(this) {
            Log.d(TAG, "chatTtsResult: $it")
            // Closes the loading dialog that onPlayVoiceClick showed before the request.
            loadingDialog.dismiss()
            // Any earlier playback is stopped and freed before a new player is built, so voices
            // never overlap.
            releaseMediaPlayer()
            if (!TextUtils.isEmpty(it.fileUrl)){
                // prepareAsync keeps the network fetch off the main thread, and playback starts
                // only from the prepared callback.
                mediaPlayer = MediaPlayer().apply {
                    setOnPreparedListener {
                        start()
                    }
                    setOnCompletionListener {
                        currentPlayingMsgId = null
                    }
                    // Returning false means the error is not handled, which per MediaPlayer makes
                    // the completion listener run as well.
                    setOnErrorListener { _, _, _ ->
                        currentPlayingMsgId = null
                        false
                    }
                    setDataSource(it.fileUrl)
                    prepareAsync()
                }
            }

        }
        //礼物
        viewModel.giftConfigListResult.observe(this) {
            // The unlock merge reads the old cache, so it must run before saveGiftConfigToCache
            // overwrites it; reversing the two would lose unlocks held only in the previous cache.
            Log.d(TAG, "giftConfigListResult: $it")
            giftConfigList = it
            applyUnlockStateToGiftList()
            saveGiftConfigToCache()
        }
        // Runs for any API error, including failures of requests other than chatCompletions, so
        // sending is cleared and loading dismissed in every case.
        viewModel.apiException.observe(this) {
            Log.d(TAG, "apiException: $it")
            sending = false
            dismissLoadingDialog()
            // Codes not listed here only reset the send flag and dismiss loading, and messages are
            // left as they are. Each listed branch removes the trailing entry only if it is a user
            // message; an empty list, before history has loaded, is left as it is.
            when (it.code) {
                400 -> {
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    // 更新 UI
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                }

                606,607 -> {
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    // 更新 UI
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // 606 按风控状态选择弹窗类型；607 固定弹窗类型 1
                    val isRisk = it.code == 606
                    // Example: code 606 with App.isNoRisk() true gives dialog type 0, and 606
                    // otherwise gives 1.
                    if (isRisk) {
                        if (App.isNoRisk()) {
                            showChatUnlockDialog(0)
                        } else {
                            showChatUnlockDialog(1)
                        }
                    } else {
                        showChatUnlockDialog(1)
                    }
                }

                // Removes the failed message, then opens the insufficient-balance dialog, whose
                // button leads to the currency purchase dialog.
                609 -> {
                    if (messages.lastOrNull()?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    // 更新 UI
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // 显示余额不足弹窗
                    showInsufficientAmountDialog()
                }
                // Removes the failed message, opens the continue-chat unlock dialog, and logs a
                // send-failure event.
                601 -> {
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.lastOrNull()?.role == "user") {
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

                // Shows the server's message text first, then removes the failed message and logs
                // two events: an interception event and a send-failure event.
                602 -> {
                    ToastUtil.showMessage(it.message)
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.lastOrNull()?.role == "user") {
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

                // Removes the failed message and opens the VIP prompt.
                603 -> {
                    // 移除最后一条用户消息（发送失败的消息）
                    if (messages.lastOrNull()?.role == "user") {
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

    /**
     * Wires every button on the page. Most taps first log a click event whose detail text ends in
     * the AI's id and name, then open a dialog or another screen.
     */
    override fun initClick() {
        super.initClick()
        //返回
        binding.back.setOnClickListener {
            // Closes the chat; onDestroy then frees both players and the purchase dialog.
            finish()
        }

        //聊天消息
        mainChatAdapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: MessageListRequest?) {

            }

            // Each tip type in the message list maps to the same action as its button elsewhere on
            // the page; types without a branch are ignored.
            override fun onPlayTipClick(type: MainChatAdapter.PlayTipType, dataBean: MessageListRequest?) {
                when(type){
                    MainChatAdapter.PlayTipType.INTIMACY->{
                        // The ad group id is generated before the ad so the same id reaches
                        // intimacyBoostByAd once the reward is earned.
                        val adId = AdIdGenerator.generateIdForAdGroupId()
                        AdShowManager.showRewardAd(this@MainChatActivity,
                            PlayTipRewardAdState(
                                adGroupId = adId,
                                model = adsViewModel,
                                triggerValue = AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                                dialog = loadingDialog,
                                onResult = {
                                    viewModel.intimacyBoostByAd(aiAdConfigId, adId)
                                }
                            ), false)
                    }

                    MainChatAdapter.PlayTipType.PHOTO->{
                        startActivity(Intent(this@MainChatActivity,GroupPhotoActivity::class.java))
                    }

                    MainChatAdapter.PlayTipType.PRIVATE_ALBUM->{
                        val intent = Intent(this@MainChatActivity, RoleCenterActivity::class.java)
                        intent.putExtra("aiAdConfigId", aiAdConfigId)
                        intent.putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, RoleCenterActivity.TAB_ALBUM)
                        startActivity(intent)
                    }

                    MainChatAdapter.PlayTipType.MOMENTS->{
                        val intent = Intent(this@MainChatActivity, RoleCenterActivity::class.java)
                        intent.putExtra("aiAdConfigId", aiAdConfigId)
                        intent.putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, RoleCenterActivity.TAB_FRIEND)
                        startActivity(intent)
                    }

                    MainChatAdapter.PlayTipType.RANKING->{
                        val intent = Intent(this@MainChatActivity, RankingActivity::class.java)
                        intent.putExtra("aiAdConfigId", aiAdConfigId)
                        startActivity(intent)
                    }

                    MainChatAdapter.PlayTipType.LOVE_RECORD->{
                        showLoveRecordDialog()
                    }

                    MainChatAdapter.PlayTipType.HAREM->{
                        // 添加后宫按钮
                        viewModel.behaviorAdd(
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            "other",
                            "userClick",
                            "单人聊天页",
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            "点击聊天添加后宫-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            "首页", ""
                        )
                        // Only an explicit false starts the join check; while aIDetailsData or its
                        // flag is null, the toast branch runs instead.
                        if(aIDetailsData?.joinedHarem == false) viewModel.haremCheckJoin(aiAdConfigId)
                        else ToastUtil.showMessage("已在后宫中")
                    }

                    MainChatAdapter.PlayTipType.INTIMATE_SCENE->{
                        // 亲密场景
                        val intent = Intent(this@MainChatActivity, MainActivity::class.java)
                        // Asks MainActivity to open its square section through this boolean extra.
                        intent.putExtra("extra_go_to_square", true)
                        startActivity(intent)
                    }

                    MainChatAdapter.PlayTipType.PUNISHMENT_GAME->{
                        // 点击惩罚游戏
                        viewModel.behaviorAdd(
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            "other",
                            "userClick",
                            "单人聊天页",
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            "点击聊天栏惩罚游戏-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            "首页", ""
                        )
                        showPunishmentGameDialog()
                    }
                    MainChatAdapter.PlayTipType.OUTFIT_CHANGE->{
                        showChangeClothesTipDialog()
                    }
                    else -> {}
                }

            }

            // A tap on the message that is playing stops it. Any other tap, including on the same
            // message after it finished, starts a new request. Messages with an empty msgId do
            // nothing, so loaded history answers need a record id to be playable.
            override fun onPlayVoiceClick(position: Int, dataBean: MessageListRequest?) {
                val msgId = dataBean?.msgId
                if(!TextUtils.isEmpty(msgId)){
                    if (mediaPlayer?.isPlaying == true && currentPlayingMsgId == msgId) {
                        // 当前有播放：如果是点击当前播放的 item → 停止
                        // 停止当前播放
                        releaseMediaPlayer()
                        currentPlayingMsgId = null
                        mainChatAdapter?.notifyDataSetChanged()
                    }else{
                        // 播放新的
                        currentPlayingMsgId = msgId
                        // Shown before the request and closed in chatTtsResult, or by apiException
                        // if the call fails.
                        loadingDialog.show()
                        viewModel.chatTts(aiAdConfigId, dataBean?.content.toString(), msgId.toString())
                    }
                }

            }

            override fun onClickChangeName() {
                super.onClickChangeName()
                // Renaming requires stage level 2 or higher; an unloaded AI counts as intimacy 0.
                if(IntimacyConfigUtil.getCurrentStageLevel(aIDetailsData?.intimacyValue ?: 0)<2){
                    ToastUtil.showMessage("亲密度不够哦")
                }else{
                    // 跳转改名
                    val intent = Intent(this@MainChatActivity, ChangeNameActivity::class.java)
                    intent.putExtra("aiAdConfigId", aiAdConfigId)
                    aIDetailsData?.aiName?.let { intent.putExtra("aiAdConfigName", it) }
                    aIDetailsData?.avatar?.let { intent.putExtra("aiAdConfigImg", it) }
                    startActivity(intent)
                }
            }

        })

        // 跳转个人中心
        binding.headImgCard.setOnClickListener {
            val intent = Intent(this@MainChatActivity, RoleCenterActivity::class.java)
            intent.putExtra("aiAdConfigId", aiAdConfigId)
            startActivity(intent)
        }

        // 点击空白区域隐藏键盘
        binding.root.setOnClickListener {
            // Taps on empty root area close the keyboard; the insets listener does not reopen the
            // bottom panels.
            hideKeyboard()
        }

        // 点击专属身份
        binding.exclusiveIdentity.setOnClickListener {
            // 跳转改名
            if(IntimacyConfigUtil.getCurrentStageLevel(aIDetailsData?.intimacyValue ?: 0)<2){
                // Same stage-level 2 gate and extras as the rename tip in the message list.
                ToastUtil.showMessage("亲密度不够哦")
            }else{
                val intent = Intent(this, ChangeNameActivity::class.java)
                intent.putExtra("aiAdConfigId", aiAdConfigId)
                aIDetailsData?.aiName?.let { intent.putExtra("aiAdConfigName", it) }
                aIDetailsData?.avatar?.let { intent.putExtra("aiAdConfigImg", it) }
                startActivity(intent)
            }
        }

        // 添加后宫按钮
        binding.addHarem.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击顶部添加后宫-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            // Same join rule as the list's harem tip: only an explicit false starts the check.
            if(aIDetailsData?.joinedHarem == false) viewModel.haremCheckJoin(aiAdConfigId)
            else ToastUtil.showMessage("已在后宫中")
        }

        // 点击菜单
        binding.menu.setOnClickListener {
            // Toggles the top menu; nothing else closes it.
            if(binding.topMenu.visibility==View.GONE) binding.topMenu.visibility=View.VISIBLE
            else binding.topMenu.visibility=View.GONE
        }

        // Accepts either the IME send action or a hardware Enter key-down. Any other action
        // returns false so the system handles it.
        binding.messageInput.setOnEditorActionListener { _, actionId, event ->
            val shouldSend = actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (!shouldSend) return@setOnEditorActionListener false

            val msg = binding.messageInput.text?.toString()?.trim()
            // Returns true even when nothing is sent, which consumes the key; while a send is
            // pending the typed text stays in the box.
            if (msg.isNullOrEmpty() || sending) return@setOnEditorActionListener true

            sendMessageDirectly(msg)
            // Cleared only after a real send, so a blocked or empty attempt keeps the input as
            // typed.
            binding.messageInput.text?.clear()
            return@setOnEditorActionListener true
        }


        // 聊天灵感
        binding.inspiration.setOnClickListener {
            // Opening the inspiration panel closes the bottom menu and keyboard first, so only one
            // bottom panel is open at a time. Each open re-requests suggestions and shows the
            // loading view until they arrive.
            hideKeyboard()
            binding.moreMenu.setImageResource(R.drawable.ic_square_add)
            binding.bottomMenu.visibility=View.GONE
            if(binding.inspirationLayout.visibility== View.GONE){
                binding.inspiration.setImageResource(R.drawable.ic_more_send_true)
                binding.inspirationLayout.visibility=View.VISIBLE
                binding.inspirationLoading.visibility=View.VISIBLE
                binding.inspirationRecyclerView.visibility=View.GONE
                viewModel.chatInspireReplies(aiAdConfigId)
            }else{
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility=View.GONE
            }
        }

        // 更多功能
        binding.moreMenu.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击更多功能-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            hideKeyboard()
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
            binding.inspirationLayout.visibility=View.GONE
            // Same toggle as the inspiration button but for the feature menu; it also closes the
            // inspiration panel.
            if(binding.bottomMenu.visibility== View.GONE){
                binding.moreMenu.setImageResource(R.drawable.ic_show_menu)
                binding.bottomMenu.visibility=View.VISIBLE
            }else{
                binding.moreMenu.setImageResource(R.drawable.ic_square_add)
                binding.bottomMenu.visibility=View.GONE
            }
        }

        // 礼物
        binding.ivGift.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击礼物-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            // Falls back to 0 before the config loads, which also selects the id 0 unlock keys.
            val aiId = aIDetailsData?.id?:0
            // The list may be null before any gift config has arrived from cache or network.
            val dialog = ChatGiftDialog(this, aiId.toString(), giftConfigList?.gift)
            dialog.setGiftClickListener { data ->
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_GIFT_SHOW.value,
                    "other",
                    "userClick",
                    "单人聊天页",
                    BehaviorTrigger.AI_GIFT_SHOW.desc,
                    BehaviorTrigger.AI_GIFT_SHOW.desc,
                    "点击礼物-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${data.giftName}",
                    "首页", ""
                )
                // A locked gift is unlocked for VIP users at once, or otherwise after one reward
                // ad. Both paths write "gift_unlock_<aiId>_<giftId>", the same key
                // applyUnlockStateToGiftList reads for gifts.
                if(data.lock){
                    // 检查是否VIP
                    if(App.isVIP()){
                        SpUtil.putBoolean(this,"gift_unlock_${aiId}_${data.id}",true)
                        refreshGiftAfterUnlock(data,dialog,aiId.toString())
                    }else{
                        // 广告解锁
                        val adId = AdIdGenerator.generateIdForAdGroupId()
                        AdShowManager.showRewardAd(this@MainChatActivity,
                            GiftAdCloseDelegate(
                                adGroupId = adId,
                                activity = this,
                                gift = data,
                                model = adsViewModel,
                                triggerValue = AdTrigger.AI_MAIN_CHAT_GIFT_UNLOCK.value,
                                dialog = loadingDialog,
                                onResult = {
                                    viewModel.behaviorAdd(
                                        BehaviorTrigger.AI_GIFT_SHOW.value,
                                        "other",
                                        "other",
                                        "单人聊天页",
                                        BehaviorTrigger.AI_GIFT_SHOW.desc,
                                        BehaviorTrigger.AI_GIFT_SHOW.desc,
                                        "解锁成功-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${data.giftName}",
                                        "首页", ""
                                    )
                                    SpUtil.putBoolean(this,"gift_unlock_${aiId}_${data.id}",true)
                                    refreshGiftAfterUnlock(data,dialog,aiId.toString())
                                }
                            ), false)
                    }
                }else{
                    // An unlocked gift closes the list and plays its effect with its sound.
                    dialog.dismiss()
                    val giftPlayDialog = GiftPlayDialog(this@MainChatActivity, data.effectUrl, data.soundUrl)
                    giftPlayDialog.show()
                }
            }
            dialog.show()
        }

        // 惩罚游戏
        binding.punishmentGame.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击顶部惩罚游戏-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            showPunishmentGameDialog()
        }

        // 群合照
        binding.groupPhoto.setOnClickListener {
            // Logs the click and opens the group photo screen, like the PHOTO tip and the bottom
            // group photo button.
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击顶部合照-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            startActivity(Intent(this@MainChatActivity,GroupPhotoActivity::class.java))
        }

        // 恋爱记录
        binding.loveRecord.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击恋爱记录-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            showLoveRecordDialog()
        }

        // 私密相册
        binding.album.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击顶部私密相册-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            val intent = Intent(this@MainChatActivity, RoleCenterActivity::class.java)
            intent.putExtra("aiAdConfigId", aiAdConfigId)
            intent.putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, RoleCenterActivity.TAB_ALBUM)
            startActivity(intent)
        }

        // 亲密场景
        binding.intimacyScene.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("extra_go_to_square", true)
            startActivity(intent)
        }


        // 排行榜
        binding.ranking.setOnClickListener {
            val intent = Intent(this, RankingActivity::class.java)
            intent.putExtra("aiAdConfigId", aiAdConfigId)
            startActivity(intent)
        }

        // 顶部更换模式
        binding.changeModel.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击顶部更换模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            // The top button goes straight to the unlock prompt for mode 3, while the bottom
            // button opens the full mode dialog.
            showUnlockModelTipDialog(3)
        }

        // 底部更换模式
        binding.changeModel2.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部更换模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            // Passes whatever mode state is held now; it is null until chatModeGetResult first
            // arrives.
            showChangeModelDialog(chatModeUnlockData)
        }

        // 设置底部看广告提升亲密度
        binding.lookAds.setOnClickListener {
            // Same intimacy reward-ad flow as the INTIMACY tip, with the ad group id generated
            // first and then passed to intimacyBoostByAd.
            val adId = AdIdGenerator.generateIdForAdGroupId()
            AdShowManager.showRewardAd(this@MainChatActivity,
                InitClickRewardAdState(
                    adGroupId = adId,
                    model = adsViewModel,
                    triggerValue = AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                    dialog = loadingDialog,
                    onResult = {
                        viewModel.intimacyBoostByAd(aiAdConfigId, adId)
                    }
                ), false)
        }

        // 底部惩罚游戏
        binding.punishmentGameBottom.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部惩罚游戏-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            showPunishmentGameDialog()
        }

        // 底部朋友圈
        binding.friendBottom.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部朋友圈-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            val intent = Intent(this@MainChatActivity, RoleCenterActivity::class.java)
            intent.putExtra("aiAdConfigId", aiAdConfigId)
            intent.putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, RoleCenterActivity.TAB_FRIEND)
            startActivity(intent)
        }

        // 底部私密相册
        binding.albumBottom.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部私密相册-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            val intent = Intent(this@MainChatActivity, RoleCenterActivity::class.java)
            intent.putExtra("aiAdConfigId", aiAdConfigId)
            intent.putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, RoleCenterActivity.TAB_ALBUM)
            startActivity(intent)
        }

        // 底部合照
        binding.groupPhotoBottom.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部合照-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            startActivity(Intent(this@MainChatActivity,GroupPhotoActivity::class.java))
        }

        // 底部加入后宫
        binding.addHaremBottom.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部加入后宫-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            if(aIDetailsData?.joinedHarem == false) viewModel.haremCheckJoin(aiAdConfigId)
            else ToastUtil.showMessage("已在后宫中")
        }

        // 底部更衣
        binding.changeClothesBottom.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other",
                "userClick",
                "单人聊天页",
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                "点击底部更衣-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                "首页", ""
            )
            showChangeClothesTipDialog()
        }

        // 底部分享
        binding.shareBottom.setOnClickListener {
            // Example: with no name and no introduction the text is "快来和 AI 聊天吧！"; an introduction
            // adds a second line.
            val shareText = StringBuilder()
            shareText.append("快来和 ${aIDetailsData?.aiName?:"AI"} 聊天吧！")
            if(!TextUtils.isEmpty(aIDetailsData?.introduction)) shareText.append("\n${aIDetailsData?.introduction}")
            // 聊天分享
            val text: String = shareText.toString()
            val intent_to_send = Intent()
            intent_to_send.setAction(Intent.ACTION_SEND)
            intent_to_send.putExtra(Intent.EXTRA_TEXT, text)
            intent_to_send.setType("text/plain")
            startActivity(Intent.createChooser(intent_to_send, "分享到"))
        }

        // 底部举报
        binding.reportBottom.setOnClickListener { CustomerUtils.onLineCustomer(this@MainChatActivity) }

        // 亲密度
        binding.intimacyLayout.setOnClickListener {
            //亲密度弹窗
            val adId = AdIdGenerator.generateIdForAdGroupId()
            // The dialog gets the activity and an ad group id generated just before, through
            // IntimacyTipListener.
            val intimacyExplanationDialog = IntimacyExplanationDialog(this@MainChatActivity)
            intimacyExplanationDialog.setTipListener(
                IntimacyTipListener(
                activity = this@MainChatActivity,
                adGroupId = adId
            ))
            intimacyExplanationDialog.show()
        }

    }

    /**
     * One cache entry per AI id; before details load every read and write uses id 0.
     */
    private fun giftConfigCacheKey(): String =
        SpConstants.giftConfigKey(aIDetailsData?.id ?: 0)

    private fun loadGiftConfigFromCache() {
        // Returns early when nothing is cached, leaving giftConfigList as it was until the network
        // result arrives.
        val cached = SpUtil.getObject(this, giftConfigCacheKey(), GiftConfigData::class.java) ?: return
        giftConfigList = cached
        applyUnlockStateToGiftList()
        LogUtil.d(TAG, "loadGiftConfigFromCache: ${cached.gift.size}")
    }

    private fun saveGiftConfigToCache() {
        // Writes nothing when no config is loaded yet.
        val config = giftConfigList ?: return
        SpUtil.putObject(this, giftConfigCacheKey(), config)
        LogUtil.d(TAG, "saveGiftConfigToCache: ${config.gift.size}")
    }

    // An item is unlocked if the cached config already had it unlocked or an unlock flag was saved for it.
    private fun applyUnlockStateToGiftList() {
        val config = giftConfigList ?: return
        val aiId = aIDetailsData?.id ?: 0
        // Gender defaults to 0; punishment keys include it, so the same item unlocked under
        // another gender value is a separate flag.
        val gender = SpUtil.getInt(this, "GENDER", 0)
        // Read before this call's caller writes the cache, so it holds the previous snapshot.
        val cached = SpUtil.getObject(this, giftConfigCacheKey(), GiftConfigData::class.java)

        // Cached items with a null lock count as locked, so only an explicit false in the cache
        // carries over.
        val giftLockMap = cached?.gift?.associate { it.id to (it.lock ?: true) } ?: emptyMap()
        val punishMMap = cached?.punishM?.associate { it.id to (it.lock ?: true) } ?: emptyMap()
        val punishFMap = cached?.punishF?.associate { it.id to (it.lock ?: true) } ?: emptyMap()

        config.gift.forEach { item ->
            val giftId = item.id ?: return@forEach
            // Example: network gift 5 is locked; if the cache had gift 5 with lock false, or
            // "gift_unlock_12_5" is true for AI 12, it becomes unlocked. This loop only ever
            // clears locks and never sets them.
            val cachedLock = giftLockMap[giftId] ?: true
            val unlocked = SpUtil.getBoolean(this, "gift_unlock_${aiId}_${giftId}")
            if (cachedLock == false || unlocked) {
                item.lock = false
            }
        }

        config.punishM.forEach { item ->
            val punishId = item.id ?: return@forEach
            val cachedLock = punishMMap[punishId] ?: true
            // Both punishment lists read the gender-qualified key, matching the key written in
            // showPunishmentGameDialog.
            val unlocked = SpUtil.getBoolean(this, "gift_unlock_${gender}_${aiId}_${punishId}")
            if (cachedLock == false || unlocked) {
                item.lock = false
            }
        }

        config.punishF.forEach { item ->
            val punishId = item.id ?: return@forEach
            val cachedLock = punishFMap[punishId] ?: true
            val unlocked = SpUtil.getBoolean(this, "gift_unlock_${gender}_${aiId}_${punishId}")
            if (cachedLock == false || unlocked) {
                item.lock = false
            }
        }
    }

    /**
     * Clears the lock on the matching in-memory gift, persists the config, and redraws the dialog
     * only when it is a ChatGiftDialog.
     */
    private fun refreshGiftAfterUnlock(data: GiftData, dialog: Dialog? = null, aiId: String = aIDetailsData?.id?.toString() ?: "") {
        giftConfigList?.gift?.firstOrNull { it.id == data.id }?.lock = false
        saveGiftConfigToCache()
        (dialog as? ChatGiftDialog)?.refreshData()
    }

    /**
     * Gender 0 selects the male list and any other value the female list, the same choice
     * showPunishmentGameDialog makes.
     */
    private fun refreshPunishAfterUnlock(data: GiftData, dialog: Dialog? = null, aiId: Int = aIDetailsData?.id ?: 0, gender: Int = SpUtil.getInt(this, "GENDER", 0)) {
        if (gender == 0) {
            giftConfigList?.punishM?.firstOrNull { it.id == data.id }?.lock = false
        } else {
            giftConfigList?.punishF?.firstOrNull { it.id == data.id }?.lock = false
        }
        saveGiftConfigToCache()
        (dialog as? ChatInteractionDialog)?.refreshData()
    }

    /**
     * Loads the config's own background first; a later chat-mode or outfit result may replace it.
     */
    private fun setData(){
        GlideUtil.loadImage(this, aIDetailsData?.avatar,binding.headImg)
        GlideUtil.loadGif(this,R.drawable.ic_model_btn,binding.changeModel)
        binding.name.text = aIDetailsData?.aiName
        if(!TextUtils.isEmpty(aIDetailsData?.bgImg)){
            loadBackground(aIDetailsData?.bgImg)
        }
        // Only 0 shows the boy icon; any other value, including null, shows the girl icon.
        if(aIDetailsData?.gender==0){
            binding.gender.setImageResource(R.drawable.ic_gender_boy)
        }else{
            binding.gender.setImageResource(R.drawable.ic_gender_girl)
        }
        binding.hotNum.text = aIDetailsData?.intimacyValue.toString()+" 心动值"
    }

    private fun sendMessageDirectly(msg: String) {
        // The user message is appended before the request so the posted list ends with it; on the
        // listed API error codes it is removed again.
        message = MessageListRequest("user",msg)
        messages.add(message as MessageListRequest)
        sending = true
        // The full list goes with each call, including the "system" prompt and the "details"
        // profile entry.
        viewModel.chatCompletions(aiAdConfigId,messages)
        hideKeyboard()
        mainChatAdapter?.setData(messages)
        mainChatAdapter?.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(messages.size-1)
    }
    private fun hideKeyboard(){
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard tied to the message input's window, whichever view has focus.
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    //开启后宫弹窗
    private fun showAddHaremDialog() {
        // VIP users join straight away with this id. For others the dialog's ad flow supplies its
        // own group id through the callback parameters, which hide this one.
        val groupId = AdIdGenerator.generateIdForAdGroupId()

        if (App.isVIP()) {
            viewModel.haremJoin(aiAdConfigId,groupId)
            return
        }

        // TipDialog2 counts watched ads: each reward calls lookAdsAdd, and completeLookAds reports
        // the group id used for the join.
        val dialog = TipDialog2(this, "是否加入后宫", "完成观看任务，即可加入后宫")
        dialog.setTipListener(object : TipDialog2.TipListener {
            override fun close() {
                // Closing the dialog shows an interstitial, with the VIP state passed in.
                AdShowManager.showIntersAd(this@MainChatActivity,
                    delegate = object : IntersAdStateDelegate(adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {},
                    isVip = App.isVIP())
            }

            override fun lookAds(groupId: String) {
                AdShowManager.showRewardAd(this@MainChatActivity,
                    delegate = object : RewardAdStateDelegate(adsViewModel,
                        AdTrigger.AI_MAIN_CHAT_ADD_HAREM_ADS.value, groupId, false, 0, loadingDialog,{
                            dialog.lookAdsAdd()
                        }) {},
                    isVip = false)
            }

            override fun completeLookAds(groupId: String) {
                viewModel.haremJoin(aiAdConfigId,groupId)
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // The container is asserted non-null; the dialog is expected to pass a real
                // FrameLayout.
                AdShowManager.showNativeAd(this@MainChatActivity,
                    adContainer = nativeAdView!!,
                    delegate = object : NativeAdStateDelegate(adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
                    isVip = App.isVIP())
            }
        })
        dialog.show()
    }

    /**
     * Replaces any earlier unlockDialog. Its sure callback runs a reward ad for the dialog's group
     * id, and the reward reports a "continue" unlock whose result observer closes this dialog.
     */
    private fun showUnlockDialog() {
        unlockDialog = UnlockDialog(this, aIDetailsData?.continueChatPopup, false)
        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    UnlockIntersAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ), App.isVIP()
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "续费解锁弹窗",
                    "弹框关闭",
                    "",
                    "", "首页", ""
                )
            }

            //加载原生广告
            override fun loadNativeAd(nativeAdView: FrameLayout) {
                AdShowManager.showNativeAd(
                    this@MainChatActivity,
                    nativeAdView,
                    UnlockNativeAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_Renew_DIALOG_NATIVE.value
                    ), App.isVIP()
                )
            }

            // Logs the click, then shows the reward ad with the dialog's group id and watch count.
            override fun sure(adGroupId: String, lookAdNum: Int) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLICK.value, "other",
                    "userClick", "续费解锁弹窗", "解锁视频点击", "", "", "首页", ""
                )
                AdShowManager.showRewardAd(
                    this@MainChatActivity,
                    UnlockRewardAdDelegate(
                        adGroupId,
                        lookAdNum,
                        this@MainChatActivity,
                        adsViewModel, AdTrigger.AI_AGAIN_UNLOCK.value, loadingDialog, { _ ->
                            viewModel.contentAiAdUnlockDetailAdd(
                                aiAdConfigId, "continue", adGroupId,
                                "continue_chat"
                            )
                        }
                    ), false
                )
            }

        })
        // The show event is logged before the dialog is shown, once per call.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_RENEW_ADS_DIALOG_SHOW.value, "other",
            "userInto", "续费解锁弹窗", "解锁弹框展示", "", "", "首页", ""
        )
        unlockDialog?.show()
    }

    /**
     * 开通VIP弹窗
     */
    private fun showGoVipDialog() {
        // Closing shows an interstitial; the main button opens VipActivity without waiting for a
        // result.
        val tipDialog = VipTipDialog(this)
        tipDialog.setTipListener(object : VipTipDialog.TipListener {
            override fun close() {
                // 显示插页广告
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    GoVipIntersAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ), App.isVIP()
                )
            }

            override fun goVIP() {
                startActivity(Intent(this@MainChatActivity, VipActivity::class.java))
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // 显示原生广告
                AdShowManager.showNativeAd(
                    this@MainChatActivity,
                    nativeAdView!!,
                    GoVipNativeAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ), App.isVIP()
                )
            }
        })
        tipDialog.show()
    }

    /**
     * The type comes from apiException: 0 only for code 606 with App.isNoRisk() true, otherwise 1.
     */
    private fun showChatUnlockDialog(type: Int) {
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        val chatUnlockDialog = ChatUnlockDialog(this, type)
        chatUnlockDialog.setTipListener(ChatUnlockTipListener(type, this, adGroupId))
        chatUnlockDialog.show()
    }

    /**
     * Public, unlike the other dialog helpers; it shows NewUserGiftDialog with argument 2 and a
     * listener that holds both the dialog and this activity.
     */
    fun showVipDialogAfterUnlockClose() {
        val giftDialog = NewUserGiftDialog(this, 2)
        giftDialog.setTipListener(VipAfterUnlockGiftListener(giftDialog, this))
        giftDialog.show()
    }

    /**
     * The main button chains to showPurchaseCurrencyDialog; closing shows an interstitial.
     */
    private fun showInsufficientAmountDialog() {
        val tipDialog = InsufficientAmountDialog(this)
        tipDialog.setTipListener(object : InsufficientAmountDialog.TipListener {
            override fun button() {
                showPurchaseCurrencyDialog()
            }

            override fun close() {
                // 显示插页广告
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    InsufficientAmountIntersAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ), App.isVIP()
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // 显示原生广告
                AdShowManager.showNativeAd(
                    this@MainChatActivity,
                    nativeAdView!!,
                    InsufficientAmountNativeAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ), App.isVIP()
                )
            }
        })
        tipDialog.show()
    }

    /**
     * 购买货币弹窗
     */
    fun showPurchaseCurrencyDialog() {
        // Prevents two purchase dialogs from stacking when several paths open it.
        if (purchaseCurrencyDialog?.isShowing == true) {
            return
        }
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.setTipListener(object : PurchaseCurrencyDialog.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    PurchaseCurrencyIntersAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ), App.isVIP()
                )
            }

            override fun clickPackage(dataBean: CurrencyPackageBean?) {

                // Example: a package with coin "100" gives the title "100心动币"; a null coin gives
                // "0心动币". id and price are passed as text via toString.
                val intent = Intent(this@MainChatActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", dataBean?.id.toString())
                intent.putExtra("price", dataBean?.price.toString())
                val coin = dataBean?.coin ?: "0"
                intent.putExtra("title", coin + "心动币")
                intent.putExtra("purchaseSource", "coinPackage")
                // Started for a result so onActivityResult can close the purchase dialog after
                // payment.
                startActivityForResult(intent, RC_CHAT_UNLOCK)
            }

            override fun selectPackage(dataBean: CurrencyPackageBean?) {
            }

        })
        purchaseCurrencyDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other code, or a cancelled payment, leaves the purchase dialog open.
        if (requestCode == RC_CHAT_UNLOCK && resultCode == Activity.RESULT_OK) {
            // 支付成功
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            // Clearing the field lets the guard in showPurchaseCurrencyDialog build a new dialog
            // next time.
            purchaseCurrencyDialog = null
        }
    }

    /**
     * 惩罚游戏弹窗
     */
    private fun showPunishmentGameDialog() {
        // The list shown depends on the saved gender: 0 shows punishM and anything else shows
        // punishF, matching refreshPunishAfterUnlock.
        val id = aIDetailsData?.id ?: 0
        val gender = SpUtil.getInt(this, "GENDER", 0)
        val dialog = ChatInteractionDialog(
            this,
            gender,
            id.toString(),
            if (gender == 0) giftConfigList?.punishM else giftConfigList?.punishF
        )
        // Locked items unlock for VIP users or after a reward ad, writing
        // "gift_unlock_<gender>_<aiId>_<itemId>". Unlocked items close the dialog and play their
        // effect with no sound.
        dialog.setGiftClickListener { data ->
            if (data.lock) {

                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.value,
                    "other",
                    "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                    BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                    "惩罚游戏解锁-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${data.giftName}",
                    "首页", ""
                )
                if (App.isVIP()) {
                    SpUtil.putBoolean(
                        this@MainChatActivity,
                        "gift_unlock_${gender}_${id}_${data.id}",
                        true
                    )
                    refreshPunishAfterUnlock(data, dialog, id, gender)
                } else {
                    val adGroupId = AdIdGenerator.generateIdForAdGroupId()
                    AdShowManager.showRewardAd(
                        this,
                        PunishmentGameRewardAdDelegate(
                            adGroupId,
                            this@MainChatActivity,
                            data,
                            adsViewModel,
                            AdTrigger.AI_MAIN_CHAT_PUNISHMENT_GAME_UNLOCK.value,
                            loadingDialog, {
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.value,
                                    "other",
                                    "other",
                                    "单人聊天页",
                                    BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                                    BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                                    "惩罚游戏解锁成功-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${data.giftName}",
                                    "首页", ""
                                )
                                SpUtil.putBoolean(
                                    this@MainChatActivity,
                                    "gift_unlock_${gender}_${id}_${data.id}",
                                    true
                                )

                                refreshPunishAfterUnlock(data, dialog, id, gender)
                            }
                        ), false
                    )
                }
            } else {
                dialog.dismiss()
                val giftPlayDialog = GiftPlayDialog(this@MainChatActivity, data.effectUrl)
                giftPlayDialog.show()
            }
        }
        dialog.show()
    }

    /**
     * Builds and shows the mode dialog, storing it in changeModelDialog so the unlock and save
     * observers can update it while it is open.
     */
    private fun showChangeModelDialog(chatModeUnlockData: ChatModeUnlockData?){

        changeModelDialog = ChangeModelDialog(this,chatModeUnlockData)?.apply {
            setTipListener(object : ChangeModelDialog.TipListener{
                override fun lookAds(unlockType: Int) {
                    // Unlock types map to labels as 2 → 爱意, 3 → 无限制, anything else → empty. Two
                    // events are logged, and then the unlock dialog opens.
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        "other",
                        "userClick",
                        "单人聊天页",
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        "点击未解锁模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${when(unlockType){
                            2 -> "爱意"
                            3 -> "无限制"
                            else -> ""
                        }}",
                        "首页",
                        ""
                    )
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        "other",
                        "other",
                        "单人聊天页",
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        "更换模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}" +
                                "-${
                                    when(unlockType){
                                        2 -> "爱意"
                                        3 -> "无限制"
                                        else -> ""
                                    }}",
                        "首页",
                        ""
                    )
                    showUnlockModelTipDialog(unlockType)
                }

                // Saves the chosen mode, and chatModeSaveResult then switches the background.
                override fun button(type: Int) {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        "other",
                        "userClick",
                        "单人聊天页",
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        "模式点击保存-${aIDetailsData?.id}-${aIDetailsData?.aiName}" +
                                "-${when(type){
                                    2 -> "爱意"
                                    3 -> "无限制"
                                    else -> ""
                                }}",
                        "首页",
                        ""
                    )
                    // Converts aiAdConfigId with toInt, so a non-numeric id would throw here as
                    // well.
                    viewModel.chatModeSave(aiAdConfigId.toInt(),type)
                }

                override fun close() {
                    AdShowManager.showIntersAd(
                        this@MainChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {},App.isVIP())
                }
            })
            show()
        }

        // The show event is logged after show, once per call.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            "更换模式弹窗展示-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
            "首页",
            ""
        )
    }


    /**
     * VIP users skip the prompt and go straight to the album list, which opens the outfit dialog.
     */
    private fun showChangeClothesTipDialog(){

        if (App.isVIP()){
            viewModel.privateAlbumList(aiAdConfigId)
            return
        }

        // Declared lateinit so the reward callback built inside apply can refer to the dialog;
        // that callback only runs after the assignment below has finished.
        lateinit var tipDialog : TipDialog2

        // Ads required come from the DRESS_CHANGE unlock config, defaulting to 1 when the config
        // or its count is missing.
        val adCount:Int = AppDataManager.getUnlockConfigByCode("DRESS_CHANGE")?.adCount ?:1

        tipDialog = TipDialog2(this,"是否进行更衣","完成观看任务，即可进行更衣",adCount).apply {
            setTipListener(object : TipDialog2.TipListener{
                override fun lookAds(groupId: String) {
                    AdShowManager.showRewardAd(this@MainChatActivity,
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_MAIN_CHAT_CHANGE_CLOTHES_UNLOCK.value,
                            groupId, false, 0,
                            loadingDialog,
                            { tipDialog.lookAdsAdd() }) {},false)
                }

                // Leads to dressChangeUnlockResult, then the album list, then the outfit dialog.
                override fun completeLookAds(groupId: String) {
                    viewModel.dressChangeUnlock(aiAdConfigId, groupId)
                }

                override fun close() {
                    AdShowManager.showIntersAd(
                        this@MainChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {},App.isVIP())
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@MainChatActivity,
                        nativeAdView!!,
                        object : NativeAdStateDelegate(adsViewModel,AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},App.isVIP())
                }
            })
        }
        tipDialog.show()
    }


    /**
     * 更换衣服弹窗
     */
    private fun showChangeClothesDialog(dataBean:List<AlbumListData>) {

        // 更换衣服Dialog
        changeClothesDialog = ChangeClothesDialog(this,dataBean).apply {
            // select shows the picked image at once, saves it, and closes the dialog; the save
            // result later reloads the background from the server.
            setTipListener(object : ChangeClothesDialog.TipListener{
                override fun select(data: AlbumListData) {
                    // Shown before the save completes, so the screen changes even if the save
                    // request fails.
                    GlideUtil.loadImage(this@MainChatActivity,data.imageUrl,binding.img)
                    viewModel.dressChangeSave(aiAdConfigId,data.imageUrl.toString())
                    changeClothesDialog?.dismiss()
                }

                override fun close() {
                    AdShowManager.showIntersAd(
                        this@MainChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {},App.isVIP())
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@MainChatActivity,
                        nativeAdView!!,
                        object : NativeAdStateDelegate(adsViewModel,AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},App.isVIP())
                }
            })
            show()
        }
    }


    /**
     * 解锁聊天模型提示弹窗
     */
    private fun showUnlockModelTipDialog(unlockType:Int){

        // lateinit for the same reason as in showChangeClothesTipDialog: the reward callback reads
        // tipDialog only after it is assigned.
        lateinit var tipDialog : TipDialog2

        // Used only on the VIP path; the non-VIP path gets its group id from the dialog callbacks.
        val groupId = AdIdGenerator.generateIdForAdGroupId()

        if (App.isVIP()){
            viewModel.chatModeUnlock(aiAdConfigId.toInt(),groupId,unlockType)
            return
        }

        // Example: type 2 with a CHAT_MODE_LOVE adCount of 3 needs 3 ads; type 3 reads
        // CHAT_MODE_UNLIMITED; any other type stays at 1.
        var adCount = 1
        when(unlockType){
            2->{
                val chatModeUnlockLoveObj =   AppDataManager.getUnlockConfigByCode("CHAT_MODE_LOVE")
                chatModeUnlockLoveObj?.let {
                    it.adCount?.run {
                        adCount = this
                    }
                }
            }
            3->{
                val chatModeUnlockInfinityObj =   AppDataManager.getUnlockConfigByCode("CHAT_MODE_UNLIMITED")
                chatModeUnlockInfinityObj?.let {
                    it.adCount?.run {
                        adCount = this
                    }
                }

            }
        }

        // Both mode types show the same title and text; only the ad count differs.
        tipDialog = TipDialog2(this,"是否解除限制","完成观看任务，即可无限制聊天",adCount).apply {
            setTipListener(object : TipDialog2.TipListener{
                override fun lookAds(groupId: String) {
                    AdShowManager.showRewardAd(this@MainChatActivity,
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_MAIN_CHAT_CHANGE_MODEL_UNLOCK.value,
                            groupId, false, 0, loadingDialog, {

                                // Logged on each rewarded ad, before the dialog's counter is
                                // advanced.
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                                    "other",
                                    "other",
                                    "单人聊天页",
                                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                                    "解锁成功-${aIDetailsData?.id}-${aIDetailsData?.aiName}" +
                                            "-${when(unlockType){
                                                2 -> "爱意"
                                                3 -> "无限制"
                                                else -> ""
                                            }}",
                                    "首页",
                                    ""
                                )

                                tipDialog.lookAdsAdd()
                            }) {},false)
                }

                override fun completeLookAds(groupId: String) {
                    // Its result reaches chatModeUnlockResult, which saves mode 3 when the mode
                    // dialog is not showing.
                    viewModel.chatModeUnlock(aiAdConfigId.toInt(),groupId,unlockType)
                }

                override fun close() {
                    AdShowManager.showIntersAd(
                        this@MainChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {},App.isVIP())
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@MainChatActivity,
                        nativeAdView!!,
                        object : NativeAdStateDelegate(adsViewModel,AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},App.isVIP())
                }

            })
            show()
        }

        // The show event is logged after the dialog is shown, once per call and never on the VIP
        // path.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            "模式解锁弹窗展示-${aIDetailsData?.id}-${aIDetailsData?.aiName}" +
                    "-${when(unlockType){
                        2 -> "爱意"
                        3 -> "无限制"
                        else -> ""
                    }}",
            "首页",
            ""
        )
    }

    /** 宫殿扩建弹窗（VIP 直接扩建，否则观看视频） */
    private fun showAddPalaceDialog() {
        // VIP users expand at once with this id; others need the HAREM_EXPAND ad count, defaulting
        // to 1, and the expansion uses the dialog's group id.
        val adId = AdIdGenerator.generateIdForAdGroupId()
        if (App.isVIP()) {
            viewModel.haremExpand(adId)
        } else {
            val config = AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")
            val adCount = config?.adCount ?: 1
            val tipDialog = TipDialog2(
                this,
                "是否增加宫殿",
                "完成视频任务，即可扩建宫殿",
                adCount
            )
            tipDialog.setTipListener(object : TipDialog2.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        this@MainChatActivity,
                        PalaceCloseIntersAdState(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                        App.isVIP()
                    )
                }

                override fun lookAds(groupId: String) {
                    AdShowManager.showRewardAd(
                        this@MainChatActivity,
                        PalaceLookAdsState(groupId,adsViewModel,AdTrigger.AI_MAIN_CHAT_ADD_PALACE_UNLOCK.value,loadingDialog,{
                            tipDialog.lookAdsAdd()
                        }), false
                    )
                }

                override fun completeLookAds(groupId: String) {
                    // A successful expansion reaches haremExpandResult, which then opens the join
                    // dialog.
                    viewModel.haremExpand(groupId)
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@MainChatActivity,
                        nativeAdView!!,
                        PalaceNativeAdState(adsViewModel,AdTrigger.AI_TIP_DIALOG_BOTTOM.value),App.isVIP()
                    )
                }
            })
            tipDialog.show()
        }
    }

    /** 恋爱记录弹窗（观看视频解锁/下载/分享） */
    private fun showLoveRecordDialog() {
        // VIP users get the dialog built with argument 1; others get the default build, which
        // drives the ad-unlock path.
        val dialog = if (App.isVIP()) LoveRecordDialog(this, 1) else LoveRecordDialog(this)
        dialog.setTipListener(object : LoveRecordDialog.TipListener {
            override fun sure(groupId: String) {
                AdShowManager.showRewardAd(
                    this@MainChatActivity,
                    LoveRecordRewardAdDelegate(groupId,this@MainChatActivity,adsViewModel,AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value,loadingDialog,{
                        // Each reward calls addNum on the dialog; unlocking is tracked inside the
                        // dialog.
                        dialog.addNum()
                    }),false
                )
            }

            override fun success() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                    "other", "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    "恋爱记录解锁成功-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                    "首页", ""
                )
            }

            // From Android Q the MediaStore insert needs no storage permission; below Q it needs
            // WRITE_EXTERNAL_STORAGE, requested first when not granted.
            override fun download(layout: RelativeLayout?) {
                if (layout == null) return
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    doSaveLayoutToGallery(layout)
                } else if (ContextCompat.checkSelfPermission(this@MainChatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@MainChatActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_STORAGE_PERMISSION)
                    // The permission result arrives later in onRequestPermissionsResult, so the
                    // layout is held here until then; the request code must match the check
                    // there.
                    pendingSaveLayout = layout
                } else {
                    doSaveLayoutToGallery(layout)
                }
            }

            override fun share() {
                // Builds the same share text as the bottom share button.
                val shareText = buildString {
                    append("快来和 ${aIDetailsData?.aiName ?: "AI"} 聊天吧！")
                    if (!android.text.TextUtils.isEmpty(aIDetailsData?.introduction)) {
                        append("\n${aIDetailsData?.introduction ?: ""}")
                    }
                }
                val sendIntent = android.content.Intent().apply {
                    action = android.content.Intent.ACTION_SEND
                    putExtra(android.content.Intent.EXTRA_TEXT, shareText)
                    type = "text/plain"
                }
                startActivity(android.content.Intent.createChooser(sendIntent, "分享到"))
            }

            // Closing the love record dialog shows an interstitial.
            override fun close() {
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    LoveRecordIntersAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVIP()
                )
            }
        })
        dialog.show()

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
            "other", "other",
            "单人聊天页",
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            "恋爱记录解锁展示-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
            "首页", ""
        )
    }

    /**
     * Only the storage request code is handled, and only the first grant result is checked; a
     * denial shows a toast and nothing is saved.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingSaveLayout?.let { doSaveLayoutToGallery(it) }
                pendingSaveLayout = null
            } else {
                ToastUtil.showMessage("需要存储权限才能保存图片")
            }
        }
    }

    /** 将布局截图并保存到系统相册 */
    private fun doSaveLayoutToGallery(layout: View) {
        // A null bitmap means the layout has zero width or height and has not yet been laid out.
        val bitmap = viewToBitmap(layout)
        if (bitmap != null) {
            // The name is the timestamp in milliseconds, for example love_record_1700000000000.png
            // after the extension is added.
            val saved = saveBitmapToGallery(bitmap, "love_record_${System.currentTimeMillis()}")
            if (saved) {
                ToastUtil.showMessage("图片已保存到相册")
            } else {
                ToastUtil.showMessage("保存失败，请重试")
            }
        } else {
            ToastUtil.showMessage("布局尚未完成绘制")
        }
    }

    /**
     * super runs first, then both players are freed and any showing purchase dialog is closed, so
     * neither audio nor video outlives the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMediaPlayer()
        releaseVideoPlayer()
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }

    // ================= 工具方法 =================

    /** 将 View 渲染为 Bitmap，尺寸为 0 时返回 null */
    private fun viewToBitmap(view: View): Bitmap? {
        // A view with zero size has not been laid out and cannot be drawn, so null is returned and
        // the caller shows a toast.
        if (view.width <= 0 || view.height <= 0) return null
        // ARGB_8888 uses 4 bytes per pixel: a 1080 by 1920 layout needs 1080 × 1920 × 4 =
        // 8,294,400 bytes.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Draws the view and its children onto the bitmap-backed canvas in their current state.
        view.draw(canvas)
        return bitmap
    }

    /** 保存 Bitmap 到系统相册（MediaStore），返回是否成功 */
    private fun saveBitmapToGallery(bitmap: Bitmap, baseName: String): Boolean {
        // Any exception during insert, write or update is logged and turned into false, which the
        // caller shows as a save failure.
        return try {
            val filename = "$baseName.png"
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // From Android Q, IS_PENDING keeps the entry hidden from other apps until it
                    // is cleared below, and the image goes to Pictures/LoveRecord; below Q neither
                    // value is set.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/LoveRecord")
                }
            }

            val resolver = contentResolver
            // A null insert returns false before any bytes are written.
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: return false

            // use closes the stream even if compress throws; the quality value 100 is ignored for
            // PNG because the format is lossless.
            resolver.openOutputStream(imageUri)?.use { outputStream: OutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }

            // Clearing IS_PENDING after the write makes the finished image visible in the gallery.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(imageUri, contentValues, null, null)
            }
            true
        } catch (e: Exception) {
            android.util.Log.e(TAG, "saveBitmapToGallery error", e)
            false
        }
    }

    /**
     * 加载背景（图片或视频），带缓存
     */
    private fun loadBackground(url: String?) {
        // Video is chosen by a case-insensitive ".mp4" suffix: "bg.MP4" plays as video, while
        // "bg.mp4?x=1" takes the image path.
        val bgUrl = url ?: ""
        // 根据后缀名判断类型
        val isVideo = bgUrl.endsWith(".mp4", true)

        if (isVideo) {
            binding.img.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE

            // The old player is released first so only one player is ever attached to the view.
            releaseVideoPlayer() // 先释放旧的

            // On a playback error the player is freed and the same URL is handed to Glide as an
            // image.
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(this, bgUrl) { error ->
                LogUtil.e(TAG, "Video playback error: ${error.message}")
                // 回退到图片加载
                releaseVideoPlayer()
                binding.img.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtil.loadImage(this@MainChatActivity, bgUrl, binding.img)
            }

            // Attaching the player to the view is what displays the video.
            binding.videoView.player = exoPlayer
        } else {
            binding.img.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            // Switching to an image also stops and frees any running video.
            releaseVideoPlayer() // 确保视频播放停止
            GlideUtil.loadImage(this, bgUrl, binding.img)
        }
    }

    /**
     * Called before each new background and in onDestroy; it clears the field and detaches the
     * view so nothing keeps the freed player.
     */
    private fun releaseVideoPlayer() {
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    /**
     * stop runs only while playing, then reset and release free the native player. The field is
     * set to null so onPlayVoiceClick's isPlaying check reads null afterwards.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            reset()
            release()
        }
        mediaPlayer = null
    }
}
