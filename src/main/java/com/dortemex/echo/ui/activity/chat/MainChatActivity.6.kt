package com.dortemex.echo.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.databinding.ActivityMainChatBinding
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.activity.VipPayActivity
import com.dortemex.echo.ui.adapter.CurrencyPackageBean
import com.dortemex.echo.ui.dialog.ChatUnlockDialog
import com.dortemex.echo.ui.dialog.GiftPlayDialog
import com.dortemex.echo.ui.dialog.InsufficientAmountDialog
import com.dortemex.echo.ui.dialog.NewUserGiftDialog
import com.dortemex.echo.ui.dialog.PurchaseCurrencyDialog
import com.dortemex.echo.ui.dialog.VipTipDialog
import com.dortemex.echo.ui.dialog.chat.ChatInteractionDialog
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import com.dortemex.echo.viewmodel.chat.ChatViewModel

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    var aIDetailsData: AIDetailsData? = null
    var aiAdConfigId: String? = null
    private var unlockDialog: UnlockDialog? = null
    private val RC_CHAT_UNLOCK = 1001

    companion object


    private fun showUnlockDialog() {
        unlockDialog = UnlockDialog(this, aIDetailsData?.continueChatPopup, false)
        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {
            override fun close() {
                // Closing shows an interstitial first, then logs the close event.
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    UnlockCloseIntersDelegate(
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

            override fun sure(adGroupId: String, lookAdNum: Int) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLICK.value, "other",
                    "userClick", "续费解锁弹窗", "解锁视频点击", "", "", "首页", ""
                )
                // Unlike the interstitial and native calls, this passes false instead of
                // App.isVIP().
                AdShowManager.showRewardAd(
                    this@MainChatActivity,
                    UnlockRewardDelegate(
                        adGroupId,
                        lookAdNum,
                        this@MainChatActivity,
                        adsViewModel, AdTrigger.AI_AGAIN_UNLOCK.value, loadingDialog, { aa ->
                            viewModel.contentAiAdUnlockDetailAdd(
                                aiAdConfigId, "continue", adGroupId,
                                "continue_chat"
                            )
                        }
                    ), false
                )
            }

        })
        // The show event is logged before the dialog is shown.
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
        val tipDialog = VipTipDialog(this)
        tipDialog.setTipListener(object : VipTipDialog.TipListener {
            override fun close() {
                // 显示插页广告
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    GoVipCloseIntersDelegate(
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

    private fun showChatUnlocDialog(type: Int) {
        // A fresh ad group id is generated for each dialog shown and handed to its listener.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        val chatUnlockDialog = ChatUnlockDialog(this, type)
        chatUnlockDialog.setTipListener(ChatUnlockTipListener(type, this, adGroupId))
        chatUnlockDialog.show()
    }

    fun showVipDialogAfterUnlockClose() {
        // The value 2 is passed as the dialog's mode argument.
        val giftDialog = NewUserGiftDialog(this, 2)
        giftDialog.setTipListener(VipAfterUnlockCloseTipListener(giftDialog, this))
        giftDialog.show()
    }

    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    private fun showInsufficientAmountDialog() {
        val tipDialog = InsufficientAmountDialog(this)
        tipDialog.setTipListener(object : InsufficientAmountDialog.TipListener {
            override fun button() {
                showPurchaseCurrencyialog()
            }

            override fun close() {
                // 显示插页广告
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    InsufficientCloseIntersDelegate(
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
                    InsufficientNativeAdDelegate(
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
    fun showPurchaseCurrencyialog() {
        // Only one purchase dialog may be on screen; the field keeps that instance so
        // onActivityResult can dismiss it after payment.
        if (purchaseCurrencyDialog?.isShowing == true) {
            return
        }
        // A new dialog is built on each show rather than reused, because the field is cleared
        // after a successful payment.
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.setTipListener(object : PurchaseCurrencyDialog.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    PurchaseCloseIntersDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ), App.isVIP()
                )
            }

            override fun clickPackage(dataBean: CurrencyPackageBean?) {

                val intent = Intent(this@MainChatActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", dataBean?.id.toString())
                intent.putExtra("price", dataBean?.price.toString())
                // The coin count falls back to "0" when the package or its coin is null; a coin of
                // "100" gives the title "100心动币".
                val coin = dataBean?.coin ?: "0"
                intent.putExtra("title", coin + "心动币")
                intent.putExtra("purchaseSource", "coinPackage")
                // The request code routes the payment result back to onActivityResult.
                startActivityForResult(intent, RC_CHAT_UNLOCK)
            }

            override fun selectPackage(dataBean: CurrencyPackageBean?) {
            }

        })
        purchaseCurrencyDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for this request code dismisses the purchase dialog; a cancel
        // leaves it open.
        if (requestCode == RC_CHAT_UNLOCK && resultCode == Activity.RESULT_OK) {
            // 支付成功
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            // Clearing the field lets the guard in showPurchaseCurrencyialog build a new dialog
            // next time.
            purchaseCurrencyDialog = null
        }
    }

    private var giftConfigList: GiftConfigData? = null

    /**
     * 惩罚游戏弹窗
     */
    private fun showPunishmentGameDialog() {
        // The id falls back to 0 when no details are loaded, so the unlock flags below then share
        // the id part 0.
        val id = aIDetailsData?.id ?: 0
        // Gender 0 selects the punishM list; any other value selects punishF.
        val gender = SpUtil.getInt(this, "GENDER", 0)
        val dialog = ChatInteractionDialog(
            this,
            gender,
            id.toString(),
            if (gender == 0) giftConfigList?.punishM else giftConfigList?.punishF
        )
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
                // VIP users unlock at once with no reward ad.
                if (App.isVIP()) {
                    SpUtil.putBoolean(
                        this@MainChatActivity,
                        "gift_unlock_${gender}_${id}_${data.id}",
                        true
                    )
                    refreshPunishAfterUnlock(data, dialog, id, gender)
                } else {
                    // Each reward attempt gets its own ad group id.
                    val generateIdForAdGroupId = AdIdGenerator.generateIdForAdGroupId()
                    AdShowManager.showRewardAd(
                        this,
                        PunishmentRewardDelegate(
                            generateIdForAdGroupId,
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
                // Items that are already unlocked close the picker and play their effect instead.
                dialog.dismiss()
                val giftPlayDialog = GiftPlayDialog(this@MainChatActivity, data.effectUrl)
                giftPlayDialog.show()
            }
        }
        dialog.show()
    }
}
