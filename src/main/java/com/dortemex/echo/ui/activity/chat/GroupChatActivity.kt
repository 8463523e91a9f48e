/*
 * Runs a group chat screen where the user writes to one chosen AI role among the several in a
 * room, reads the replies, plays replies as speech and handles paywall-style failures. Setup
 * requests the room first; the room observer loads the background and role strip and then asks for
 * history, which the history observer turns into the shared messages list. Sending appends an
 * optimistic user row and sets the sending flag; a send result appends or replaces an assistant
 * row, while an apiException clears the flag, usually removes that user row again and opens an
 * unlock, VIP or balance dialog. The target role, chosen from the role strip or the @ popup, is
 * kept in two fields that decide the @ prefix, the send target and which role inspiration replies
 * are fetched for.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.ExoPlayerCacheUtil
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.MultiChatRoomData
import com.dortemex.echo.databinding.ActivityGroupChatBinding
import com.dortemex.echo.manage.NewUserGiftManage
import com.dortemex.echo.ui.activity.CurrencyActivity
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.activity.VipPayActivity
import com.dortemex.echo.ui.adapter.CurrencyPackageBean
import com.dortemex.echo.ui.adapter.chat.GroupChatRoleAdapter
import com.dortemex.echo.ui.adapter.chat.InspirationSuggestionAdapter
import com.dortemex.echo.ui.adapter.chat.MainChatAdapter
import com.dortemex.echo.ui.adapter.chat.MentionRoleAdapter
import com.dortemex.echo.ui.dialog.ChatUnlockDialog
import com.dortemex.echo.ui.dialog.InsufficientAmountDialog
import com.dortemex.echo.ui.dialog.NewUserGiftDialog
import com.dortemex.echo.ui.dialog.PurchaseCurrencyDialog
import com.dortemex.echo.ui.dialog.VipTipDialog
import com.dortemex.echo.ui.dialog.chat.SpacesItemDecoration
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.chat.ChatViewModel
import com.google.android.exoplayer2.ExoPlayer

/**
 * The two overrides give BaseActivity the binding to inflate and the ChatViewModel class;
 * everything else here is built on the binding and viewModel it supplies.
 */
class GroupChatActivity : BaseActivity<ActivityGroupChatBinding, ChatViewModel>() {
    override fun getViewBinding(): ActivityGroupChatBinding {
        return ActivityGroupChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ChatViewModel> {
        return ChatViewModel::class.java
    }

    /**
     * Created in initData; the room observer fills it with the room's characterList, and
     * showMentionPopup reads the same data back through dataBean.
     */
    private var
            groupChatRoleAdapter: GroupChatRoleAdapter? = null

    /**
     * Set true in sendMessageDirectly and set false by the send-result observer or by any
     * apiException; while true, Enter/Send and inspiration taps send nothing.
     */
    private var sending = false
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Id of the message whose voice was last requested; set before the TTS request, cleared when
     * playback completes or fails, and compared in onPlayVoiceClick to turn a second tap on the
     * same message into a stop.
     */
    private var currentPlayingMsgId: String? = null
    private var exoPlayer: ExoPlayer? = null
    /**
     * Both unlock dialogs are held in fields so the contentAiAdUnlockDetailAddResult observer can
     * close them once the unlock is recorded.
     */
    private var unlockDialog: UnlockDialog? = null
    private var chatUnlockDialog: ChatUnlockDialog? = null
    /**
     * Kept so a second call while it is showing does nothing, and so a successful payment result
     * or onDestroy can dismiss it.
     */
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null
    /**
     * Taken lazily from App and handed to every ad delegate built below.
     */
    val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    /**
     * Read from the intent in initData; every room, history, send and inspiration request uses it.
     */
    private var roomId = ""
    /**
     * Cached by the room observer; the history observer reads sceneContext from it, which is why
     * history is only requested from inside the room observer.
     */
    private var multiChatRoomData: MultiChatRoomData? = null
    override fun initObserver() {
        super.initObserver()
        // Only the last row is checked: after a send the last row is the user's, so the reply is
        // appended; a further result with no new user row in between replaces that reply instead
        // of stacking. E.g. [details, user "@A hi"] + R1 gives [details, user, R1]; then R2 gives
        // [details, user, R2].
        viewModel.multiChatSendResult.observe(this){
            // A null content becomes an empty string; sender avatar, aiId and messageId go into
            // the row so voice playback can use them later.
            var messageListRequest = MessageListRequest("assistant",it.content?:"",it.senderAvatar.toString(),it.senderAiId.toString(),it.messageId.toString())
            val last = messages.get(messages.size - 1)
            if (last.role == "assistant") {
                // 如果存在，原地替换内容
                messages.removeAt(messages.size - 1)

            }
            messages.add(messageListRequest)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size-1)
            // Only a result here or an apiException clears the flag; until one arrives further
            // sends are ignored.
            sending = false
            NewUserGiftManage.onChatSendSuccess(this)


        }
        // Chaining the history request here means history is always built after multiChatRoomData
        // is set.
        viewModel.multiChatRoomResult.observe(this){
            multiChatRoomData = it
            loadBackground(it.bgImg)
            groupChatRoleAdapter?.setData(it.characterList)
            groupChatRoleAdapter?.notifyDataSetChanged()
            // page and pageSize stay at 1 and 20 in this class, so only that first page is
            // requested.
            viewModel.multiChatHistory(roomId,page,pageSize)
        }
        // Rebuilds the list from scratch on every result, so a repeated load never duplicates
        // rows. Row 0 is always a "details" row with the room's sceneContext.
        viewModel.multiChatHistoryResult.observe(this){
            messages.clear()
            messages.add(MessageListRequest("details",multiChatRoomData?.sceneContext.toString()))

            // The page is walked in reverse, so the server's last item becomes the first chat row
            // under the details row.
            for (multiChatHistoryData in it.reversed()) {
                val messageType = multiChatHistoryData.messageType
                // Type 1 becomes a user row, 2 an assistant row with sender fields, 3 a system
                // row; any other type is dropped.
                if (messageType == 1) {
                    messages.add(MessageListRequest("user", multiChatHistoryData.content.toString()))
                }
                if (messageType == 2) {
                    messages.add(MessageListRequest("assistant", multiChatHistoryData.content.toString(),multiChatHistoryData.senderAvatar.toString(),
                        multiChatHistoryData.senderAiId.toString(),multiChatHistoryData.messageId.toString()))
                }
                if (messageType == 3) {
                    messages.add(MessageListRequest("system", multiChatHistoryData.content.toString()))
                }
            }

            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size-1)
        }
        // A null list is shown as empty; the loading view is swapped for the list that the
        // inspiration button hid.
        viewModel.multiChatInspireRepliesResult.observe(this){
            inspirationAdapter?.setData(it?: emptyList<String>())
            binding.inspirationLoading.visibility = android.view.View.GONE
            binding.inspirationRecyclerView.visibility = android.view.View.VISIBLE
        }
        // The previous player is released before a new one is made, so at most one MediaPlayer
        // exists at a time. Playback starts from the prepared callback because prepareAsync
        // returns before the stream is ready.
        viewModel.chatTtsResult.observe(this){
            Log.d("GroupChatActivity","chatTtsResult: $it")
            loadingDialog.dismiss()
            releaseMediaPlayer()
            val src = it.fileUrl
            if (!TextUtils.isEmpty(src)) {
                val mp = MediaPlayer()
                mp.setOnPreparedListener { mp.start() }
                mp.setOnCompletionListener {
                    currentPlayingMsgId = null
                }
                // Returning false from onError makes MediaPlayer also call the completion
                // listener, which clears the id as well.
                mp.setOnErrorListener { _, _, _ ->
                    currentPlayingMsgId = null
                    false
                }
                mp.setDataSource(src)
                mp.prepareAsync()
                mediaPlayer = mp
            }
        }
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            Log.d("GroupChatActivity","contentAiAdUnlockDetailAddResult: $it")
            unlockDialog?.dismiss()
            chatUnlockDialog?.dismiss()

        }
        // Every code first clears sending and the loading dialog. Most branches then drop the last
        // row only when it is the user's optimistic one, e.g. [details, user "@A hi"] becomes
        // [details] before a dialog opens. Codes not listed leave that user row in place.
        viewModel.apiException.observe(this) {
            Log.d("GroupChatActivity","apiException: $it")
            sending = false
            dismissLoadingDialog()
            when (it.code) {
                601 -> {
                    // lastOrNull keeps this check from throwing when the list is empty.
                    val last = messages.lastOrNull()
                    if (last?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog(it.message)
                    viewModel.behaviorAdd(BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        "")

                }

                606 -> {
                    val last = messages.lastOrNull()
                    if (last?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // The ad type depends on App.isNoRisk(). Only type 0 passes the server message
                    // on to the dialog.
                    if (App.isNoRisk()) {
                        showChatUnlockDialog(0, it.message)
                    } else {
                        showChatUnlockDialog(1)
                    }
                }

                // Same rollback as 606, but always opens the chat unlock dialog with ad type 1 and
                // no message.
                607 -> {
                    val last = messages.lastOrNull()
                    if (last?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showChatUnlockDialog(1)
                }

                609 -> {
                    val last = messages.lastOrNull()
                    if (last?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showInsufficientAmountDialog()
                }

                // Only rolls back the user row and refreshes; no dialog or tracking event follows.
                400 -> {
                    val last = messages.lastOrNull()
                    if (last?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                }

                603 -> {
                    val last = messages.lastOrNull()
                    if (last?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showGoVipDialog()
                    viewModel.behaviorAdd(BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        "")
                }

                // The server message is shown as a toast before the rollback, and two tracking
                // events are sent instead of one.
                602 -> {
                    ToastUtil.showMessage(it.message)
                    val last = messages.lastOrNull()
                    if (last?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    viewModel.behaviorAdd(BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        "other",
                        "other",
                        "聊天页",
                        "敏感词拦截",
                        "",
                        "",
                        "首页",
                        "")
                    viewModel.behaviorAdd(BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        "")
                }
            }
        }
    }

    private var inspirationAdapter: InspirationSuggestionAdapter? = null
    /**
     * initClick attaches listeners through mainChatAdapter?. and groupChatRoleAdapter?., so those
     * calls do nothing unless these adapters already exist when it runs.
     */
    override fun initData() {
        super.initData()
        roomId = intent.getStringExtra("roomId").toString()
        // The chat list adapter is created before any observer result can call setData on it.
        mainChatAdapter = MainChatAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = mainChatAdapter
        groupChatRoleAdapter = GroupChatRoleAdapter(this)
        binding.roleRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.roleRecyclerView.adapter = groupChatRoleAdapter
        // 角色列表间距（dp 转 px）
        val horizontalGap = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics
        ).toInt()
        // 8 dp becomes pixels by screen density, e.g. 8 × 2.75 = 22 px; the horizontal gap of 0 dp
        // is always 0 px.
        val verticalGap = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics
        ).toInt()
        binding.roleRecyclerView.addItemDecoration(SpacesItemDecoration(horizontalGap, verticalGap))
        // 灵感列表适配器与布局
        inspirationAdapter = InspirationSuggestionAdapter { text ->
            // 点击灵感条目，直接发送到群聊；发送中的点击与回车一样被忽略
            if (sending) return@InspirationSuggestionAdapter
            // Role selection is not checked here; the inspiration panel only opens when a target
            // role id is set, so a role is already chosen.
            sendMessageDirectly(text)
            binding.inspirationLayout.visibility = View.GONE
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
        }
        binding.inspirationRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.inspirationRecyclerView.adapter = inspirationAdapter

        // 记录初始内外边距，用于叠加系统插值
        val bottomInputLayoutLp = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Captured once outside the listener so each insets pass adds to the layout's original
        // margin instead of growing the previous result.
        val baseBottomMargin = bottomInputLayoutLp.bottomMargin
        val topLayoutLp = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
        val baseTopMargin = topLayoutLp.topMargin
        // Applied to the root view; it sets root padding and the margins of the input area and top
        // bar on each insets change.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            // 键盘弹出时收起灵感面板
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // 键盘高度扣除系统栏底部高度
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Subtracting the system bar avoids lifting by the bar twice, since root padding
            // already covers it. E.g. ime 900 px and bar 48 px give 852 px; a hidden keyboard (ime
            // 0) gives 0.
            val imeHeight = if (imeInsets.bottom > navInsets.bottom) (imeInsets.bottom - navInsets.bottom) else 0

            // 底部输入区 marginBottom 随键盘抬起
            val bLp = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            bLp.bottomMargin = baseBottomMargin + imeHeight
            binding.bottomInputLayout.layoutParams = bLp

            // 根视图按系统栏设置左右及底部内边距
            v.setPadding(navInsets.left, 0, navInsets.right, navInsets.bottom)
            // 顶部标题区域按状态栏高度下移
            val tLp = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
            tLp.topMargin = baseTopMargin + navInsets.top
            binding.topLayout.layoutParams = tLp
            // The insets are returned as received, not marked consumed.
            insets
        }

        // Starts the chain: room result, then history result.
        viewModel.multiChatRoom(roomId)
        // Attached after the adapters exist, because the watcher's popup reads the role adapter's
        // data.
        binding.messageInput.addTextChangedListener(mentionTextWatcher)
    }
    /**
     * Must run after initData for the adapter listeners to attach (see initData).
     */
    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }
        mainChatAdapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {

            // Group chat rows do not react to taps or play tips; only voice playback is wired.
            override fun onItemClick(view: View?, position: Int, dataBean: MessageListRequest?) {
                // no-op for group chat
            }

            override fun onClickChangeName() {
                super.onClickChangeName()
            }

            override fun onPlayTipClick(type: MainChatAdapter.PlayTipType, dataBean: MessageListRequest?) {
                // no-op for group chat
            }

            // A tap on the message already playing stops it and refreshes the rows. Any other tap
            // records the id, shows loading and asks for TTS; the TTS observer then closes
            // loading, releases any current player and plays the new file.
            override fun onPlayVoiceClick(position: Int, dataBean: MessageListRequest?) {
                val msgId = dataBean?.msgId
                if (TextUtils.isEmpty(msgId)) return
                if (mediaPlayer != null && mediaPlayer!!.isPlaying && currentPlayingMsgId == msgId) {
                    releaseMediaPlayer(); currentPlayingMsgId = null
                    mainChatAdapter?.notifyDataSetChanged()
                    return
                }
                currentPlayingMsgId = msgId
                loadingDialog.show()
                viewModel.chatTts(dataBean?.aiId.toString(), dataBean?.content.toString(), msgId.toString())
            }
        })
        // The strip click sets both target fields together, so inspiration (role id) and sending
        // (role name) always point at the same role.
        groupChatRoleAdapter?.setOnItemClickListener { position, item ->
            // 记录当前选中的目标，并替换或插入@name
            currentTargetRoleName = item.aiName ?: ""
            currentTargetRoleId = item.aiId.toString()

            val name = item.aiName ?: ""
            // A role with no name still becomes the target, but no @ text is inserted.
            if (name.isNotEmpty()) {
                insertOrReplaceMention(name)
            }
        }

        // 监听输入框回车（发送）立即发送消息
        binding.messageInput.setOnEditorActionListener { _, actionId, event ->
            val isImeSend = actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND
            val isEnter = event != null && event.keyCode == android.view.KeyEvent.KEYCODE_ENTER && event.action == android.view.KeyEvent.ACTION_DOWN
            if (isImeSend || isEnter) {
                val text = binding.messageInput.text?.toString()?.trim()
                if (!text.isNullOrEmpty() && !sending) {
                    // Sending needs a selected role even if the text already contains an @name;
                    // otherwise only the toast is shown.
                    if (currentTargetRoleName.isEmpty()) {
                        ToastUtil.showMessage("请选择回复角色")
                        return@setOnEditorActionListener true
                    }
                    sendMessageDirectly(text)
                    // 保持@ 群聊结构（sendMessageDirectly 内已补充），这里只清理输入框中除@外的内容
                    val currentText = binding.messageInput.text?.toString() ?: ""
                    // 提取@角色名 + 空白
                    val mention = Regex("@\\S+\\s*").find(currentText)
                    // Keeps the leading @ token so the next message goes to the same role. E.g.
                    // "@Alice hello" leaves "@Alice " with the cursor at its end; text without @
                    // is cleared.
                    if (mention != null) {
                        binding.messageInput.setText(mention.value)
                        binding.messageInput.setSelection(mention.value.length)
                    } else {
                        binding.messageInput.text?.clear()
                    }
                }
                return@setOnEditorActionListener true
            }
            false
        }

        // The keyboard is hidden first so the insets listener does not close the panel that is
        // about to open.
        binding.inspiration.setOnClickListener {
            hideKeyboard()
            if (binding.inspirationLayout.visibility == android.view.View.GONE) {
                // 未选择目标角色时提示选择
                val roleId = currentTargetRoleId
                // Uses the role id, not the name, as the request key; an empty id means no role
                // has been picked yet.
                if (roleId.isNotEmpty()) {
                    binding.inspiration.setImageResource(R.drawable.ic_more_send_true)
                    binding.inspirationLayout.visibility = android.view.View.VISIBLE

                    // 显示加载，隐藏列表
                    binding.inspirationLoading.visibility = android.view.View.VISIBLE
                    binding.inspirationRecyclerView.visibility = android.view.View.GONE

                    // 拉取灵感
                    viewModel.multiChatInspireReplies(roomId, roleId)
                } else {
                    ToastUtil.showMessage("请选择回复角色")
                }
            } else {
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = android.view.View.GONE
            }
        }
    }

    // 直接发送群聊消息
    private fun sendMessageDirectly(content: String) {
        // 发送前如果用户未使用 @名，自动补上当前角色前缀
        val prefixed = if (currentTargetRoleName.isNotEmpty() && !content.startsWith("@")) {
            "@$currentTargetRoleName $content"
        } else content
        sending = true
        // This optimistic user row is the one the apiException handlers remove when the last row
        // is still "user". It is added before the request starts, because a fast answer can
        // arrive before the request call returns.
        messages.add(MessageListRequest("user", prefixed))
        // The target sent is the selected role name, not one parsed from the text.
        viewModel.multiChatSend(roomId, prefixed, currentTargetRoleName)
        mainChatAdapter?.setData(messages)
        mainChatAdapter?.notifyDataSetChanged()
        hideKeyboard()

        // sendMessageDirectly 本身不清理输入框
        binding.recyclerView.scrollToPosition(messages.size - 1)
    }

    // 当前被@的角色（用于发送消息给特定角色）
    private var currentTargetRoleName: String = ""
    private var currentTargetRoleId: String = ""

    // @ 弹窗
    private var mentionPopupWindow: PopupWindow? = null

    // 移除输入框中第一个@块，并在开头插入@name
    private fun insertOrReplaceMention(name: String) {
        if (name.isEmpty()) return
        val editable = binding.messageInput.text ?: return
        val raw = editable.toString()

        // 查找第一个@区间
        val existing = findExistingMentionRange(raw)
        // Only the first @ block is removed, so a second @name further on stays in the text.
        if (existing != null) {
            // 移除原有的@块
            editable.replace(existing.first, existing.second, "")
        }
        // 插入到开头
        editable.insert(0, "@$name ")
        // 把光标放在@xxx 之后 + 空格的位置
        binding.messageInput.setSelection(name.length + 2)
    }

    // 替换/插入并关闭弹窗
    private fun insertMention(name: String) {
        insertOrReplaceMention(name)
        mentionPopupWindow?.dismiss()
    }

    // 监听输入中出现@后弹出
    private val mentionTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Only single-character insertions count, so inserting "@name " here (count > 1) or
            // pasting text does not reopen the popup.
            if (count == 1) {
                if (start >= 0 && s != null) {
                    val typed = s[start]
                    if (typed == '@') {
                        showMentionPopup()
                    }
                }
            }
        }
        // E.g. "hi @" with the cursor at 4 keeps the popup; deleting the "@" leaves "hi ", which
        // has no @ before the cursor, so it closes. A cursor at 0 always closes it.
        override fun afterTextChanged(s: Editable?) {
            // 光标前已无@时自动关闭弹窗
            val popup = mentionPopupWindow
            if (popup != null && popup.isShowing && s != null) {
                val selectionStart = binding.messageInput.selectionStart
                if (selectionStart > 0) {
                    if (s.subSequence(0, selectionStart).toString().lastIndexOf('@') < 0) {
                        popup.dismiss()
                    }
                } else {
                    popup.dismiss()
                }
            }
        }
    }

    /**
     * Does nothing when a popup is already showing or the room has no roles.
     */
    private fun showMentionPopup() {
        if (mentionPopupWindow?.isShowing == true) return
        val roles = groupChatRoleAdapter?.dataBean ?: return
        if (roles.isEmpty()) return
        // 构建弹窗视图
        val content = LayoutInflater.from(this).inflate(R.layout.popup_role_mention, null)
        val rv = content.findViewById<RecyclerView>(R.id.rv_role_mention)
        rv.layoutManager = LinearLayoutManager(this)
        // A pick from the popup sets both target fields like a strip click, then also highlights
        // that role in the strip.
        rv.adapter = MentionRoleAdapter(this, roles) { item ->
            // 调用 insertMention ，并把目标角色记录为选中（仅用于发送）
            currentTargetRoleName = item.aiName ?: ""
            currentTargetRoleId = item.aiId.toString()
            insertMention(item.aiName ?: "")
            // 同步底部列表的高亮
            groupChatRoleAdapter?.setSelectedByAiId(item.aiId)
        }
        // 宽度与底部输入区对齐，高度自适应（最多定高）
        val width = binding.bottomInputLayout.width.coerceAtLeast(200)
        // 200 dp converted to pixels, e.g. 600 px at density 3.
        val maxHeight = (200 * resources.displayMetrics.density).toInt()
        // AT_MOST on both axes lets the content take only the size it needs up to these limits.
        content.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.AT_MOST),
            android.view.View.MeasureSpec.makeMeasureSpec(maxHeight, android.view.View.MeasureSpec.AT_MOST)
        )
        val popupWidth = minOf(content.measuredWidth, width)
        val popupHeight = content.measuredHeight

        // Not focusable, so the EditText keeps focus and the keyboard while the popup shows.
        val popup = PopupWindow(content, popupWidth, popupHeight, false)
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        // 定位到底部输入区正上方
        val loc = IntArray(2)
        binding.bottomInputLayout.getLocationOnScreen(loc)
        val x = loc[0]
        // The popup's bottom edge sits on the input area's top edge: y is the input's screen top
        // minus the popup height.
        val y = loc[1] - popupHeight
        popup.showAtLocation(binding.root, android.view.Gravity.NO_GRAVITY, x, y)
        popup.setOnDismissListener {
            mentionPopupWindow = null
        }
        mentionPopupWindow = popup
    }

    // 找到输入框第一个@起始位置到第一个空白字符前的区间
    private fun findExistingMentionRange(text: String): Pair<Int, Int>? {
        // 优先匹配第一个@xxx块，否则只取单个@
        val at = text.indexOf('@')
        if (at >= 0) {
            val regex = Regex("@\\S+")
            val m = regex.find(text)
            if (m != null) {
                return Pair(m.range.first, m.range.last + 1)
            }
            return Pair(at, at + 1)
        }
        return null
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    /**
     * The show event is logged before the dialog is shown. In sure, the reward ad's completion
     * calls contentAiAdUnlockDetailAdd with the aiId argument and the dialog's ad group id; that
     * observer then dismisses this dialog.
     */
    private fun showUnlockDialog(aiId: String?) {
        unlockDialog = UnlockDialog(
            this,
            "您的聊天次数已用尽",
            false
        ).apply {
            setTipListener(object : UnlockDialog.TipListener {
                override fun loadNativeAd(nativeAdView: FrameLayout) {
                    AdShowManager.showNativeAd(
                        this@GroupChatActivity,
                        nativeAdView,
                        delegate = UnlockNativeAdDelegate(
                            adsViewModel,
                            AdTrigger.AI_Renew_DIALOG_NATIVE.value
                        ),
                        App.isVIP()
                    )
                }

                override fun close() {
                    // 关闭时展示插屏广告
                    AdShowManager.showIntersAd(
                        this@GroupChatActivity,
                        delegate = UnlockCloseInterstitialDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ),
                        App.isVIP()
                    )
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value,
                        "other",
                        "userClose",
                        "续费解锁弹窗",
                        "弹框关闭",
                        "",
                        "",
                        "首页",
                        ""
                    )
                }

                override fun sure(
                    adGroupId: String,
                    lookAdNum: Int
                ) {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLICK.value,
                        "other",
                        "userClick",
                        "续费解锁弹窗",
                        "解锁视频点击",
                        "",
                        "",
                        "首页",
                        ""
                    )


                    // The last argument here is false, while the native and interstitial calls
                    // pass App.isVIP().
                    AdShowManager.showRewardAd(
                        this@GroupChatActivity,
                        delegate = UnlockRewardAdStateDelegate(
                            adGroupId,
                            lookAdNum,
                            this@GroupChatActivity,
                            adsViewModel,
                            AdTrigger.AI_AGAIN_UNLOCK.value,
                            loadingDialog,
                            onCompletion = { isAdComplete ->
                                viewModel.contentAiAdUnlockDetailAdd(
                                    aiId.toString(),
                                    "continue",
                                    adGroupId,
                                    "continue_chat"
                                )
                            }
                        ),
                        false
                    )
                }


            })
        }

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_RENEW_ADS_DIALOG_SHOW.value,
            "other",
            "userInto",
            "续费解锁弹窗",
            "解锁弹框展示",
            "",
            "",
            "首页",
            ""
        )

        unlockDialog?.show()
    }

    /**
     * The dialog is not stored in a field, so the unlock-result observer does not close it.
     */
    private fun showGoVipDialog() {
        VipTipDialog(
            this
        ).apply {
            setTipListener(object : VipTipDialog.TipListener {
                override fun close() {
                    // 关闭时展示插屏广告
                    AdShowManager.showIntersAd(
                        this@GroupChatActivity,
                        delegate = GoVipIntersAdDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ),
                        App.isVIP()

                    )
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@GroupChatActivity,
                        nativeAdView!!,
                        delegate = GoVipNativeAdDelegate(
                            adsViewModel,
                            AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ),
                        App.isVIP()
                    )
                }

                override fun goVIP() {
                    startActivity(
                        Intent(
                            this@GroupChatActivity,
                            VipActivity::class.java
                        )
                    )
                }
            })
        }.show()
    }

    /**
     * A new ad group id is generated each time the dialog is shown; the listener gets it together
     * with adType, this activity and aiId, which is "" unless the caller passes one.
     */
    private fun showChatUnlockDialog(adType: Int, aiId: String? = "") {
        val newAdGroupId = AdIdGenerator.generateIdForAdGroupId()
        chatUnlockDialog = ChatUnlockDialog(
            this,
            adType
        ).apply {
            setTipListener(
                ChatUnlockDialogTipListener(
                    adType,
                    this@GroupChatActivity, aiId, newAdGroupId
                )
            )
        }
        chatUnlockDialog?.show()
    }

    /**
     * 显示会员弹窗
     */
    fun showVipDialogAfterUnlockClose() {
        val actionType = 2
        val dialog = NewUserGiftDialog(this, actionType)
        dialog.setTipListener(VipDialogAfterUnlockCloseTipListener(dialog, this@GroupChatActivity))
        dialog.show()
    }

    /**
     * 显示购买心动币弹窗
     */
    fun showPurchaseCurrencyDialog() {
        // Returns early while a dialog is showing, so repeated calls do not stack dialogs.
        if (purchaseCurrencyDialog?.isShowing == true) return
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.setTipListener(object : PurchaseCurrencyDialog.TipListener {
            override fun close() {
                // 关闭时展示插屏广告
                AdShowManager.showIntersAd(
                    this@GroupChatActivity,
                    delegate = PurchaseCurrencyIntersAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVIP()
                )
            }

            override fun selectPackage(dataBean: CurrencyPackageBean?) {
            }

            override fun clickPackage(dataBean: CurrencyPackageBean?) {
                val intent =
                    Intent(this@GroupChatActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", dataBean?.id.toString())
                intent.putExtra("price", dataBean?.price.toString())
                // E.g. coin 100 gives the title "100心动币"; a null package or coin uses "0".
                intent.putExtra("title", "${dataBean?.coin?:"0"}心动币")
                intent.putExtra("purchaseSource", "coinPackage")
                // Request code 1001 is the value onActivityResult matches to detect this payment.
                this@GroupChatActivity.startActivityForResult(
                    intent,
                    1001
                )
            }

        })


        purchaseCurrencyDialog?.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1001 && resultCode == android.app.Activity.RESULT_OK) {
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
            return

        }
    }

    /**
     * 显示余额不足弹窗
     */
    private fun showInsufficientAmountDialog() {

        val dialog = InsufficientAmountDialog(this)
        dialog.setTipListener(object : InsufficientAmountDialog.TipListener {
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@GroupChatActivity,
                    nativeAdView!!,
                    delegate = InsufficientAmountNativeAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ),
                    App.isVIP()
                )
            }

            override fun close() {
                // 关闭时展示插屏广告
                AdShowManager.showIntersAd(
                    this@GroupChatActivity,
                    delegate = InsufficientAmountCloseInterstitialDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVIP()

                )
            }

            override fun button() {
                startActivity(
                    Intent(
                        this@GroupChatActivity,
                        CurrencyActivity::class.java
                    )
                )
            }
        })
        dialog.show()
    }

    /**
     * Releases both players and dismisses the popup (whose listener clears its field) and the
     * purchase dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMediaPlayer()
        releaseVideoPlayer()
        mentionPopupWindow?.dismiss()
        purchaseCurrencyDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        purchaseCurrencyDialog = null

    }


    /**
     * Only a ".mp4" ending (any case) chooses video, e.g. "bg.MP4"; a null value becomes "" and
     * takes the image path. Each path releases the old ExoPlayer first, so at most one exists.
     */
    private fun loadBackground(urlOrPath: String?) {
        val url = urlOrPath ?: ""
        val isVideo = url.endsWith(".mp4", ignoreCase = true)
        if (isVideo) {
            binding.img.visibility = android.view.View.GONE
            binding.videoView.visibility = android.view.View.VISIBLE
            releaseVideoPlayer()
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(
                this,
                url,
                onError = { error ->
                    Log.e("GroupChatActivity", "Video playback error: ${error.message}")
                    releaseVideoPlayer()
                    binding.img.visibility = android.view.View.VISIBLE
                    binding.videoView.visibility = android.view.View.GONE
                    GlideUtil.loadImage(this, url, binding.img)
                }
            )
            binding.videoView.player = exoPlayer
        } else {
            binding.img.visibility = android.view.View.VISIBLE
            binding.videoView.visibility = android.view.View.GONE
            releaseVideoPlayer()
            GlideUtil.loadImage(this, url, binding.img)
        }
    }

    /**
     * Also detaches the view, so it never holds a released player.
     */
    private fun releaseVideoPlayer() {
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    /**
     * Stops only a playing player, then resets and releases it; with no player it only clears the
     * field, which the isPlaying check in onPlayVoiceClick relies on.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
            it.reset()
            it.release()
        }
        mediaPlayer = null
    }

    /**
     * Shared by all observers and the send path; each change is followed by setData and a full
     * refresh. After history loads, row 0 is the details row.
     */
    var messages = mutableListOf<MessageListRequest>()

    private
    var mainChatAdapter: MainChatAdapter? = null
    /**
     * Not changed anywhere in this class, so history requests always ask for page 1 of 20.
     */
    private var page = 1
    private var pageSize = 20
}
