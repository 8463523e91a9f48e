package com.dortemex.echo.ui.activity.chat

import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.ChatModeUnlockData
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.databinding.ActivityMainChatBinding
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.chat.ChangeClothesDialog
import com.dortemex.echo.ui.dialog.chat.ChangeModelDialog
import com.dortemex.echo.viewmodel.chat.ChatViewModel

/**
 * description: 单人聊天页面
 */
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    private var changeClothesDialog: ChangeClothesDialog?=null  //更换衣服弹窗
    private var changeModelDialog: ChangeModelDialog?=null  //更换模式弹窗
    /**
     * Must be assigned before any dialog on this page opens. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var aiAdConfigId : String
    /**
     * When unset, the event strings below contain the literal text "null" for id and name.
     */
    var aIDetailsData : AIDetailsData?=null

    companion object


    private fun showChangeModelDialog(chatModeUnlockData: ChatModeUnlockData){

        // A new dialog is created on every call, and the field keeps only the latest instance.
        changeModelDialog = ChangeModelDialog(this,chatModeUnlockData)?.apply {
            setTipListener(object : ChangeModelDialog.TipListener{
                override fun lookAds(unlockType: Int) {
                    // Unlock types map to labels as 2 → 无限制, 3 → 爱意, anything else → empty. Two
                    // events are logged, and then the unlock dialog opens.
                    viewModel.behaviorAdd(
                        id = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        sourceCode = "other",
                        clickCode = "userClick",
                        pageName = "单人聊天页",
                        name = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        description = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        eventInfo = "点击未解锁模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${when(unlockType){
                            2 -> "无限制"
                            3 -> "爱意"
                            else -> ""
                        }}",
                        positionName = "首页",
                        videoId = ""
                    )
                    viewModel.behaviorAdd(
                        id = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        sourceCode = "other",
                        clickCode = "other",
                        pageName = "单人聊天页",
                        name = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        description = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        eventInfo = "更换模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}" +
                                "-${
                                    when(unlockType){
                                        2 -> "无限制"
                                        3 -> "爱意"
                                        else -> ""
                                    }}",
                        positionName = "首页",
                        videoId = ""
                    )
                    showUnlockModelTipDialog(unlockType)
                }

                override fun button(type: Int) {
                    viewModel.behaviorAdd(
                        id = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        sourceCode = "other",
                        clickCode = "userClick",
                        pageName = "单人聊天页",
                        name = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        description = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        eventInfo = "模式点击保存-${aIDetailsData?.id}-${aIDetailsData?.aiName}" +
                                "-${when(type){
                                    2 -> "无限制"
                                    3 -> "爱意"
                                    else -> ""
                                }}",
                        positionName = "首页",
                        videoId = ""
                    )
                    // aiAdConfigId must be set and hold a decimal integer, otherwise toInt()
                    // throws. The same holds for both chatModeUnlock calls.
                    viewModel.chatModeSave(aiAdConfigId.toInt(),type)
                }

                override fun close() {
                    // Closing any dialog on this page attempts an interstitial, with the VIP flag
                    // passed through to AdShowManager.
                    AdShowManager.showIntersAd(
                        this@MainChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {},App.isVIP())
                }
            })
            show()
        }

        // Logged after show(), so the display event is recorded only once the dialog is up.
        viewModel.behaviorAdd(
            id = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
            sourceCode = "other",
            clickCode = "other",
            pageName = "单人聊天页",
            name = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            description = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            eventInfo = "更换模式弹窗展示-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
            positionName = "首页",
            videoId = ""
        )
    }


    private fun showChangeClothesTipDialog(){

        // VIP users skip the ad dialog and go straight to loading the private album list.
        if (App.isVIP()){
            viewModel.privateAlbumList(aiAdConfigId)
            return
        }

        // Declared before the dialog is built so the reward callback inside its own apply block
        // can call tipDialog.lookAdsAdd(). The callback runs only after show(), by which time the
        // variable is assigned.
        lateinit var tipDialog : TipDialog2

        val obj = AppDataManager.getUnlockConfigByCode("DRESS_CHANGE")
        // One ad is required when DRESS_CHANGE has no config or no adCount.
        val adCount:Int = obj?.adCount ?:1

        tipDialog = TipDialog2(this,"是否进行更衣","完成观看任务，即可进行更衣",adCount).apply {
            setTipListener(object : TipDialog2.TipListener{
                override fun lookAds(groupId: String) {
                    // Only non-VIP users reach this, hence false instead of App.isVIP(). Each
                    // rewarded ad advances the dialog's counter through lookAdsAdd().
                    AdShowManager.showRewardAd(this@MainChatActivity,
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_MAIN_CHAT_CHANGE_CLOTHES_UNLOCK.value,
                            loadingDialog,
                            lookAdsAddCallback = { tipDialog.lookAdsAdd() }) {},false)
                }

                override fun completeLookAds(groupId: String) {
                    // The groupId here comes from the dialog and ties this unlock request to the
                    // watched ads.
                    viewModel.dressChangeUnlock(aiAdConfigId, groupId)
                }

                override fun close() {
                    AdShowManager.showIntersAd(
                        this@MainChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value) {},App.isVIP())
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    // Throws if the dialog hands over a null container.
                    AdShowManager.showNativeAd(
                        this@MainChatActivity,
                        nativeAdView!!,
                        object : NativeAdStateDelegate(adsViewModel,AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},App.isVIP())
                }
            })
        }
        // Shown only after the listener is attached, so no callback is missed.
        tipDialog.show()
    }


    /**
     * 更换衣服弹窗
     */
    private fun showChangeClothesDialog(dataBean:List<AlbumListData>) {

        // 更换衣服Dialog
        changeClothesDialog = ChangeClothesDialog(this,dataBean).apply {
            setTipListener(object : ChangeClothesDialog.TipListener{
                override fun select(data: AlbumListData) {
                    // The new image is shown before the save request finishes, so the view changes
                    // whatever the save result is.
                    GlideUtil.loadImage(this@MainChatActivity,data.imageUrl,binding.img)
                    viewModel.dressChangeSave(aiAdConfigId,data.imageUrl.toString())
                    // The field is assigned only after apply and show() return. It is set by the
                    // time a user selection can fire this.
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

        // Declared early for the same reason: the reward callback below refers to the dialog while
        // it is still being constructed.
        lateinit var tipDialog : TipDialog2

        // Used only by the VIP branch. In the non-VIP path each listener receives its own groupId
        // parameter, which shadows this one.
        val groupId = AdIdGenerator.generateIdForAdGroupId()

        // VIP users unlock at once with a locally generated group id and never see the tip dialog.
        if (App.isVIP()){
            viewModel.chatModeUnlock(aiAdConfigId.toInt(),groupId,unlockType)
            return
        }

        // Falls back to one ad when the unlock type is neither 2 nor 3, when no config exists for
        // the code, or when its adCount is null.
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

        tipDialog = TipDialog2(this,"是否解除限制","完成观看任务，即可无限制聊天",adCount).apply {
            setTipListener(object : TipDialog2.TipListener{
                override fun lookAds(groupId: String) {
                    // The last argument is false rather than App.isVIP() because VIP users
                    // returned earlier. The success event is logged on every rewarded ad, before
                    // the dialog's counter advances, not once per unlock.
                    AdShowManager.showRewardAd(this@MainChatActivity,
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_MAIN_CHAT_CHANGE_MODEL_UNLOCK.value,
                            loadingDialog,lookAdsAddCallback = {

                                viewModel.behaviorAdd(
                                    id = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                                    sourceCode = "other",
                                    clickCode = "other",
                                    pageName = "单人聊天页",
                                    name = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                                    description = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                                    eventInfo = "解锁成功-${aIDetailsData?.id}-${aIDetailsData?.aiName}" +
                                            "-${when(unlockType){
                                                2 -> "无限制"
                                                3 -> "爱意"
                                                else -> ""
                                            }}",
                                    positionName = "首页",
                                    videoId = ""
                                )

                                tipDialog.lookAdsAdd()
                            }) {},false)
                }

                override fun completeLookAds(groupId: String) {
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

        // Logged after the dialog is shown. It is skipped for VIP users because they returned
        // before this point.
        viewModel.behaviorAdd(
            id = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
            sourceCode = "other",
            clickCode = "other",
            pageName = "单人聊天页",
            name = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            description = BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            eventInfo = "模式解锁弹窗展示-${aIDetailsData?.id}-${aIDetailsData?.aiName}" +
                    "-${when(unlockType){
                        2 -> "无限制"
                        3 -> "爱意"
                        else -> ""
                    }}",
            positionName = "首页",
            videoId = ""
        )
    }

}
