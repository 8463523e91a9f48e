package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.CustomerUtils
import com.dortemex.echo.common.utils.IntimacyConfigUtil
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.ChatModeUnlockData
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.databinding.ActivityMainChatBinding
import com.dortemex.echo.ui.activity.MainActivity
import com.dortemex.echo.ui.activity.RankingActivity
import com.dortemex.echo.ui.activity.role.ChangeNameActivity
import com.dortemex.echo.ui.activity.role.RoleCenterActivity
import com.dortemex.echo.ui.adapter.chat.MainChatAdapter
import com.dortemex.echo.ui.dialog.GiftPlayDialog
import com.dortemex.echo.ui.dialog.chat.ChatGiftDialog
import com.dortemex.echo.ui.dialog.chat.IntimacyExplanationDialog
import com.dortemex.echo.viewmodel.chat.ChatViewModel

/**
 * Single-AI chat screen. This part wires every click target. Most targets log a behavior event
 * first and then navigate, show a dialog or start a reward ad keyed by aiAdConfigId.
 */
class MainChatActivity :
    BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    companion object {
    }

    /**
     * Null until the AI's details are loaded. Click handlers read id, name, intimacy and harem
     * state from it at tap time.
     */
    internal var aIDetailsData: AIDetailsData? = null
    private var chatModeUnlockData: ChatModeUnlockData? = null
    /**
     * Id of the message whose voice is playing, or null when nothing is playing.
     */
    private var currentPlayingMsgId: String? = null
    private var giftConfigList: GiftConfigData? = null
    private var mainChatAdapter: MainChatAdapter? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * While true, send attempts from the keyboard are swallowed without sending.
     */
    private var sending: Boolean = false
    /**
     * Identifies the AI for view model requests, and is passed as the "aiAdConfigId" extra to
     * every role-related screen.
     */
    internal var aiAdConfigId: String = ""

    override fun initClick() {
        super.initClick()
        //返回
        binding.back.setOnClickListener {
            finish()
        }

        //聊天消息
        mainChatAdapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: MessageListRequest?) {

            }

            override fun onPlayTipClick(type: MainChatAdapter.PlayTipType, dataBean: MessageListRequest?) {
                when(type){
                    MainChatAdapter.PlayTipType.INTIMACY->{
                        // The ad id is created once and captured by onRewardGranted. The boost
                        // request therefore carries the id of the ad that was actually shown.
                        val adId = AdIdGenerator.generateIdForAdGroupId()
                        AdShowManager.showRewardAd(this@MainChatActivity,
                            IntimacyRewardDelegate(
                                adId = adId,
                                viewModel = getAdsViewModel(),
                                adTrigger = AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                                loadingDialog = loadingDialog,
                                onRewardGranted = {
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
                        // Tab 2 is the private album tab and tab 3 the moments tab. The top,
                        // bottom and play-tip entries all use these same values.
                        intent.putExtra("extra_tab_position", 2)
                        startActivity(intent)
                    }

                    MainChatAdapter.PlayTipType.MOMENTS->{
                        val intent = Intent(this@MainChatActivity, RoleCenterActivity::class.java)
                        intent.putExtra("aiAdConfigId", aiAdConfigId)
                        intent.putExtra("extra_tab_position", 3)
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
                        // Only an explicit false starts the join check. A null aIDetailsData, or a
                        // null joinedHarem, falls through to the "already in harem" toast. The top
                        // and bottom harem buttons follow the same rule.
                        if(aIDetailsData?.joinedHarem == false) viewModel.haremCheckJoin(aiAdConfigId)
                        else ToastUtil.showMessage("已在后宫中")
                    }

                    MainChatAdapter.PlayTipType.INTIMATE_SCENE->{
                        // 亲密场景
                        val intent = Intent(this@MainChatActivity, MainActivity::class.java)
                        // This flag asks MainActivity to open on its square screen rather than its
                        // default page.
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

            override fun onPlayVoiceClick(position: Int, dataBean: MessageListRequest?) {
                val msgId = dataBean?.msgId
                // Messages with a null or empty msgId are ignored, so msgId is non-empty for the
                // rest of this block.
                if(!TextUtils.isEmpty(msgId)){
                    // A tap on the message that is currently playing stops playback. Any other tap
                    // requests TTS for the tapped message, including a tap on the same message
                    // after its playback has ended.
                    if (mediaPlayer?.isPlaying == true && currentPlayingMsgId == msgId) {
                        // 当前有播放：如果是点击当前播放的 item → 停止
                        // 停止当前播放
                        releaseMediaPlayer()
                        currentPlayingMsgId = null
                        mainChatAdapter?.notifyDataSetChanged()
                    }else{
                        // 播放新的
                        currentPlayingMsgId = msgId
                        loadingDialog.show()
                        viewModel.chatTts(aiAdConfigId, dataBean?.content.toString(), msgId.toString())
                    }
                }

            }

            override fun onClickChangeName() {
                super.onClickChangeName()
                // Renaming needs intimacy stage level 2 or higher. The exclusive-identity button
                // below applies the same gate and passes the same extras.
                if(IntimacyConfigUtil.getCurrentStageLevel(aIDetailsData?.intimacyValue!!)<2){
                    ToastUtil.showMessage("亲密度不够哦")
                }else{
                    // 跳转改名
                    val intent = Intent(this@MainChatActivity, ChangeNameActivity::class.java)
                    intent.putExtra("aiAdConfigId", aiAdConfigId)
                    // Name and avatar extras are added only when non-null, so ChangeNameActivity
                    // may receive just aiAdConfigId.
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
            hideKeyboard()
        }

        // 点击专属身份
        binding.exclusiveIdentity.setOnClickListener {
            // 跳转改名
            if(IntimacyConfigUtil.getCurrentStageLevel( aIDetailsData?.intimacyValue!!)<2){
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
            if(aIDetailsData?.joinedHarem == false) viewModel.haremCheckJoin(aiAdConfigId)
            else ToastUtil.showMessage("已在后宫中")
        }

        // 点击菜单
        binding.menu.setOnClickListener {
            // Plain visibility toggle: GONE becomes VISIBLE, and anything else becomes GONE.
            if(binding.topMenu.visibility==View.GONE) binding.topMenu.visibility=View.VISIBLE
            else binding.topMenu.visibility=View.GONE
        }

        binding.messageInput.setOnEditorActionListener { _, actionId, event ->
            val shouldSend = actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            // Returning false leaves any other editor action to the system's default handling.
            if (!shouldSend) return@setOnEditorActionListener false

            val msg = binding.messageInput.text?.toString()?.trim()
            // Returns true even when nothing is sent, so a blank input or a press while sending is
            // true is consumed instead of being passed on. The typed text is left in place in that
            // case.
            if (msg.isNullOrEmpty() || sending) return@setOnEditorActionListener true

            sendMessageDirectly(msg)
            // The input is cleared only after sendMessageDirectly has been called. Blank or
            // blocked input is never cleared.
            binding.messageInput.text?.clear()
            return@setOnEditorActionListener true
        }


        // 聊天灵感
        binding.inspiration.setOnClickListener {
            // The inspiration panel and the bottom menu are mutually exclusive. Opening either one
            // hides the keyboard, closes the other and resets the other's icon.
            hideKeyboard()
            binding.moreMenu.setImageResource(R.drawable.ic_square_add)
            binding.bottomMenu.visibility=View.GONE
            if(binding.inspirationLayout.visibility== View.GONE){
                binding.inspiration.setImageResource(R.drawable.ic_more_send_true)
                binding.inspirationLayout.visibility=View.VISIBLE
                // The loading view is shown and the list hidden until replies arrive. Replies are
                // requested only when the panel opens, not when it closes.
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
            // Mirror of the inspiration handler: this closes the inspiration panel and restores
            // its icon before toggling the bottom menu.
            hideKeyboard()
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
            binding.inspirationLayout.visibility=View.GONE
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
            // With no details loaded, the AI id falls back to 0. It becomes part of the per-gift
            // unlock key, so AI 12 and gift 5 give the key "gift_unlock_12_5".
            val aiId = aIDetailsData?.id?:0
            // The id is passed as a string, and the gift list may be null if the gift config has
            // not been loaded.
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
                // A locked gift is unlocked but not played. VIP users unlock at once, and everyone
                // else must earn the ad reward first. In both cases the flag is stored under the
                // same key before the gift dialog is refreshed, and the dialog stays open.
                if(data.lock){
                    // 检查是否VIP
                    if(App.isVIP()){
                        SpUtil.putBoolean(this,"gift_unlock_${aiId}_${data.id}",true)
                        refreshGiftAfterUnlock(data,dialog,aiId.toString())
                    }else{
                        // 广告解锁
                        val adId = AdIdGenerator.generateIdForAdGroupId()
                        AdShowManager.showRewardAd(this@MainChatActivity,
                            GiftUnlockRewardDelegate(
                                adId = adId,
                                context = this,
                                data = data,
                                viewModel = getAdsViewModel(),
                                adTrigger = AdTrigger.AI_MAIN_CHAT_GIFT_UNLOCK.value,
                                loadingDialog = loadingDialog,
                                onRewardGranted = {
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
                    // An unlocked gift closes the picker first and then plays its effect and sound
                    // in a separate dialog.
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
            intent.putExtra("extra_tab_position", 2)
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
            showChangeModelDialog(chatModeUnlockData)
        }

        // 设置底部看广告提升亲密度
        binding.lookAds.setOnClickListener {
            // Same reward flow and trigger as the INTIMACY play tip, so both entry points boost
            // intimacy the same way.
            val adId = AdIdGenerator.generateIdForAdGroupId()
            AdShowManager.showRewardAd(this@MainChatActivity,
                LookAdsRewardDelegate(
                    adId = adId,
                    viewModel = getAdsViewModel(),
                    adTrigger = AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                    loadingDialog = loadingDialog,
                    onRewardGranted = {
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
            intent.putExtra("extra_tab_position", 3)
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
            intent.putExtra("extra_tab_position", 2)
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
            val shareText = StringBuilder()
            // The name falls back to "AI" when missing. The introduction is added on a new line
            // only when it is non-empty, giving for example "快来和 AI 聊天吧！" alone when there is no
            // introduction.
            shareText.append("快来和 ${aIDetailsData?.aiName?:"AI"} 聊天吧！")
            if(!TextUtils.isEmpty(aIDetailsData?.introduction)) shareText.append("\n${aIDetailsData?.introduction}")
            // 聊天分享
            val text: String = shareText.toString()
            val intent_to_send = Intent()
            intent_to_send.setAction(Intent.ACTION_SEND)
            intent_to_send.putExtra(Intent.EXTRA_TEXT, text)
            intent_to_send.setType("text/plain")
            // A chooser is used so the user picks the target app each time.
            startActivity(Intent.createChooser(intent_to_send, "分享到"))
        }

        // 底部举报
        binding.reportBottom.setOnClickListener { CustomerUtils.onLineCustomer(this@MainChatActivity) }

        // 亲密度
        binding.intimacyLayout.setOnClickListener {
            //亲密度弹窗
            val adId = AdIdGenerator.generateIdForAdGroupId()
            // A fresh ad id is created on every tap, before the dialog opens, and handed to the
            // tip listener.
            val intimacyExplanationDialog = IntimacyExplanationDialog(this@MainChatActivity)
            intimacyExplanationDialog.setTipListener(
                IntimacyTipListener(
                context = this@MainChatActivity,
                adId = adId
            ))
            intimacyExplanationDialog.show()
        }

    }
}
