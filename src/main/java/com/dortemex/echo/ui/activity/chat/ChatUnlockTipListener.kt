/*
 * Reacts to ChatUnlockDialog's buttons for one chat screen, with the constructor's type choosing
 * what the first button and closing do. Type 1 opens VipActivity. Type 0 shows a reward ad, and
 * that ad's result callback reports an ad-unlock detail through the activity's view model. Each ad
 * call goes through AdShowManager with a state object built from the activity's adsViewModel and
 * an AdTrigger value.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.dialog.ChatUnlockDialog

class ChatUnlockTipListener(
    private val type: Int,
    private val activity: MainChatActivity,
    private val adGroupId: String
) : ChatUnlockDialog.TipListener {

    override fun button1() {
        // Types other than 0 and 1 match neither branch, so for them button1 does nothing.
        if (type == 1) {
            // 开通VIP
            activity.startActivity(Intent(activity, VipActivity::class.java))
        } else if (type == 0) {
            // 去看广告
            AdShowManager.showRewardAd(
                activity,
                ChatUnlockRewardAdState(
                    activity,
                    adGroupId,
                    activity.adsViewModel,
                    AdTrigger.AI_AGAIN_UNLOCK.value,
                    activity.loadingDialog,
                    onResult = {
                        // 上报广告解锁明细
                        activity.viewModel.contentAiAdUnlockDetailAdd(
                            activity.aiAdConfigId,
                            "continue",
                            adGroupId,
                            "continue_chat"
                        )
                    }
                ), false
            )
        }
    }

    override fun button2() {
        // 展示购买币弹窗
        activity.showPurchaseCurrencyDialog()
    }

    /**
     * Only a type 0 dialog with a non-VIP user goes to the VIP dialog; VIP users of type 0 and
     * every other type get the close interstitial instead.
     */
    override fun close() {
        // 看广告解锁类型 && 非vip用户：展示VIP弹窗
        if (type == 0 && !App.isVIP()) {
            activity.showVipDialogAfterUnlockClose()
        } else {
            // 关闭时展示插屏
            AdShowManager.showIntersAd(
                activity,
                ChatUnlockCloseIntersAdState(
                    activity.adsViewModel,
                    AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                ), App.isVIP()
            )
        }

    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // nativeAdView!! throws a NullPointerException if the dialog hands in null, so the dialog
        // must always supply a container.
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            ChatUnlockNativeAdState(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ), App.isVIP()
        )
    }


}
