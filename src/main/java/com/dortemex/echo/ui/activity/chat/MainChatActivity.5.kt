package com.dortemex.echo.ui.activity.chat

import android.app.Dialog
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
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
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.data.model.remote.system.GiftData
import com.dortemex.echo.databinding.ActivityMainChatBinding
import com.dortemex.echo.ui.adapter.chat.MainChatAdapter
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.chat.ChatGiftDialog
import com.dortemex.echo.ui.dialog.chat.ChatInteractionDialog
import com.dortemex.echo.viewmodel.chat.ChatViewModel

class MainChatActivity :
    BaseActivity<ActivityMainChatBinding, ChatViewModel>(R.layout.activity_main_chat) {
    private var mainChatAdapter: MainChatAdapter? = null
    internal var aIDetailsData: AIDetailsData? = null
    private val messages = mutableListOf<MessageListRequest>()
    private var message: MessageListRequest? = null
    private var sending = false
    private var giftConfigList: GiftConfigData? = null
    private val TAG = "MainChatActivity"

    companion object

    /**
     * Until aIDetailsData is set, the key is built from id 0, so every chat without details reads
     * and writes the same cache slot.
     */
    private fun giftConfigCacheKey(): String =
        SpConstants.giftConfigKey(aIDetailsData?.id ?: 0)

    private fun loadGiftConfigFromCache() {
        val cached = SpUtil.getObject(this, giftConfigCacheKey(), GiftConfigData::class.java) ?: return
        giftConfigList = cached
        applyUnlockStateToGiftList()
        LogUtil.d(TAG, "loadGiftConfigFromCache: ${cached.gift.size}")
    }

    private fun saveGiftConfigToCache() {
        val config = giftConfigList ?: return
        SpUtil.putObject(this, giftConfigCacheKey(), config)
        LogUtil.d(TAG, "saveGiftConfigToCache: ${config.gift.size}")
    }

    // An item is unlocked if the cached config already had it unlocked or an unlock flag was saved for it.
    private fun applyUnlockStateToGiftList() {
        val config = giftConfigList ?: return
        val aiId = aIDetailsData?.id ?: 0
        // If no gender was stored, the default is 0, which selects the punishM list.
        val gender = SpUtil.getInt(this, "GENDER", 0)
        // The cache is read again here, so an item counts as unlocked if it was unlocked in the
        // saved copy. A null lock, or an id missing from the cache, counts as locked.
        val cached = SpUtil.getObject(this, giftConfigCacheKey(), GiftConfigData::class.java)

        val giftLockMap = cached?.gift?.associate { it.id to (it.lock ?: true) } ?: emptyMap()
        val punishMMap = cached?.punishM?.associate { it.id to (it.lock ?: true) } ?: emptyMap()
        val punishFMap = cached?.punishF?.associate { it.id to (it.lock ?: true) } ?: emptyMap()

        config.gift.forEach { item ->
            val giftId = item.id ?: return@forEach
            val cachedLock = giftLockMap[giftId] ?: true
            val unlocked = SpUtil.getBoolean(this, "gift_unlock_${aiId}_${giftId}")
            // This step only ever clears a lock and never sets one, so an item the server sends
            // unlocked stays unlocked.
            if (cachedLock == false || unlocked) {
                item.lock = false
            }
        }

        config.punishM.forEach { item ->
            val punishId = item.id ?: return@forEach
            val cachedLock = punishMMap[punishId] ?: true
            // Punish flags include the gender in the key, while gift flags do not. Because punishM
            // and punishF use the same key pattern, an id found in both lists shares one flag.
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

    private fun refreshGiftAfterUnlock(data: GiftData, dialog: Dialog? = null, aiId: String = aIDetailsData?.id?.toString() ?: "") {
        giftConfigList?.gift?.firstOrNull { it.id == data.id }?.lock = false
        // The unlocked state is saved to the cache so that applyUnlockStateToGiftList sees the
        // lock as false on the next load.
        saveGiftConfigToCache()
        (dialog as? ChatGiftDialog)?.refreshData()
    }

    private fun refreshPunishAfterUnlock(data: GiftData, dialog: Dialog? = null, aiId: Int = aIDetailsData?.id ?: 0, gender: Int = SpUtil.getInt(this, "GENDER", 0)) {
        // Gender 0 selects punishM and any other value selects punishF. This matches the list that
        // applyUnlockStateToGiftList reads for the same stored gender.
        if (gender == 0) {
            giftConfigList?.punishM?.firstOrNull { it.id == data.id }?.lock = false
        } else {
            giftConfigList?.punishF?.firstOrNull { it.id == data.id }?.lock = false
        }
        saveGiftConfigToCache()
        (dialog as? ChatInteractionDialog)?.refreshData()
    }

    private fun setData(){
        GlideUtil.loadImage(this, aIDetailsData?.avatar,binding.headImg)
        GlideUtil.loadGif(this,R.drawable.ic_model_btn,binding.changeModel)
        binding.name.text = aIDetailsData?.aiName
        if(!TextUtils.isEmpty(aIDetailsData?.bgImg)){
            loadBackground(aIDetailsData?.bgImg)
        }
        if(aIDetailsData?.gender==0){
            binding.gender.setImageResource(R.drawable.ic_gender_boy)
        }else{
            binding.gender.setImageResource(R.drawable.ic_gender_girl)
        }
        binding.hotNum.text = aIDetailsData?.intimacyValue.toString()+" 心动值"
    }

    internal var aiAdConfigId: String? = null

    private fun sendMessageDirectly(msg: String) {
        message = MessageListRequest("user",msg)
        // The new message is appended before the request, so the full history, including this
        // message, is sent.
        messages.add(message as MessageListRequest)
        sending = true
        viewModel.chatCompletions(aiAdConfigId,messages)
        hideKeyboard()
        mainChatAdapter?.setData(messages)
        mainChatAdapter?.notifyDataSetChanged()
        // The list cannot be empty after the add, so size - 1 is always at least 0.
        binding.recyclerView.scrollToPosition(messages.size-1)
    }
    private fun hideKeyboard(){
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    //开启后宫弹窗
    private fun showAddHaremDialog() {
        // VIP users join right away with this id and are never shown the dialog.
        val groupId = AdIdGenerator.generateIdForAdGroupId()

        if (App.isVIP()) {
            viewModel.haremJoin(aiAdConfigId,groupId)
            return
        }

        val dialog = TipDialog2(this, "是否加入后宫", "完成观看任务，即可加入后宫")
        dialog.setTipListener(object : TipDialog2.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(this@MainChatActivity,
                    delegate = object : IntersAdStateDelegate(adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {},
                    isVip = App.isVIP())
            }

            override fun lookAds(groupId: String) {
                // Passing isVip false is fine here, because VIP users have already returned above.
                AdShowManager.showRewardAd(this@MainChatActivity,
                    delegate = object : RewardAdStateDelegate(groupId, adsViewModel,
                        AdTrigger.AI_MAIN_CHAT_ADD_HAREM_ADS.value, loadingDialog,{
                            dialog.lookAdsAdd()
                        }) {},
                    isVip = false)
            }

            override fun completeLookAds(groupId: String) {
                // The join only happens here, after the dialog reports the watch task as complete.
                viewModel.haremJoin(aiAdConfigId,groupId)
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // The container must be non-null; a null one throws.
                AdShowManager.showNativeAd(this@MainChatActivity,
                    adContainer = nativeAdView!!,
                    delegate = object : NativeAdStateDelegate(adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
                    isVip = App.isVIP())
            }
        })
        dialog.show()
    }

}
