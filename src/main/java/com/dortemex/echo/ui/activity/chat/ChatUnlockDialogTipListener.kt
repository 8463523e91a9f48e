/*
 * Handles ChatUnlockDialog's buttons in the two-person scene and the group chat. Type 1 sends the
 * first button to VipActivity; type 0 plays a reward ad and then reports a "continue" unlock for
 * the chat's quota key (the scene's AI id, or the key the group chat's error carried). The second
 * button opens the coin purchase dialog; a non-VIP close of type 0 opens the VIP gift dialog,
 * other closes show an interstitial.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.dialog.ChatUnlockDialog
import com.dortemex.echo.viewmodel.RoleActionViewModel

class ChatUnlockDialogTipListener private constructor(
    private val type: Int,
    private val activity: BaseActivity<*, out RoleActionViewModel>,
    private val aiId: String,
    private val adGroupId: String,
    private val source: String,
    private val showPurchaseCurrencyDialog: () -> Unit,
    private val showVipDialogAfterUnlockClose: () -> Unit
) : ChatUnlockDialog.TipListener {

    constructor(type: Int, activity: TwoChatActivity, adGroupId: String) : this(
        type, activity, activity.sceneData?.chats?.get(0)?.aiId.toString(), adGroupId, "continue_double",
        activity::showPurchaseCurrencyDialog, activity::showVipDialogAfterUnlockClose
    )

    constructor(type: Int, activity: GroupChatActivity, aiId: String?, adGroupId: String) : this(
        type, activity, aiId.toString(), adGroupId, "continue_chat",
        activity::showPurchaseCurrencyDialog, activity::showVipDialogAfterUnlockClose
    )

    override fun button1() {
        when (type) {
            1 -> activity.startActivity(Intent(activity, VipActivity::class.java))
            0 -> AdShowManager.showRewardAd(
                activity,
                UnlockRewardAdStateDelegate(
                    adGroupId, 1, activity, App.adsViewModel, AdTrigger.AI_AGAIN_UNLOCK.value, activity.loadingDialog
                ) {
                    activity.viewModel.contentAiAdUnlockDetailAdd(aiId, "continue", adGroupId, source)
                },
                false
            )
        }
    }

    override fun button2() {
        showPurchaseCurrencyDialog()
    }

    override fun close() {
        if (type == 0 && !App.isVIP()) {
            showVipDialogAfterUnlockClose()
            return
        }
        AdShowManager.showIntersAd(
            activity,
            UnlockCloseInterstitialDelegate(App.adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
            App.isVIP()
        )
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            UnlockNativeAdDelegate(App.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
            App.isVIP()
        )
    }
}
