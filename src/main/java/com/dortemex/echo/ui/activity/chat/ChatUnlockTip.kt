/*
 * Handles the buttons of ChatUnlockDialog for ThereChatActivity, reaching into the activity's
 * adsViewModel, viewModel, loadingDialog and sceneData. The constructor's type picks the branches:
 * with 0, the ad button shows a reward ad and a non-VIP close opens the VIP dialog; with 1, the ad
 * button opens VipActivity and close always requests an interstitial. When the reward ad closes,
 * it records a completion or failure behaviour event. The second button and the native-ad slot
 * hand off to the activity and to AdShowManager.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.dialog.ChatUnlockDialog

/**
 * TipListener 实现
 */
class ChatUnlockTip(
    private val type: Int,
    private val activity: ThereChatActivity,
    private val adGroupId: String,
) : ChatUnlockDialog.TipListener {
    override fun button1() { //广告
        // Only 1 and 0 are handled; any other type makes this button do nothing.
        when(type) {
            1 -> activity.startActivity(Intent(activity, VipActivity::class.java))
            // The reward callback builds its id string from the first two chats, e.g. aiIds 5 and
            // 7 give "5,7", and a null sceneData gives "null,null"; a non-null chats list needs at
            // least two entries.
            0 -> AdShowManager.showRewardAd(
                activity,
                object : RewardAdStateDelegate(
                    activity.adsViewModel,
                    AdTrigger.AI_AGAIN_UNLOCK.value,
                    adGroupId,
                    false,  //续费解锁弹窗广告按钮
                    1,
                    activity.loadingDialog,
                    {
                        activity.viewModel.contentAiAdUnlockDetailAdd(
                            "${activity.sceneData?.chats?.get(0)?.aiId},${
                                activity.sceneData?.chats?.get(1)?.aiId
                            }",
                            "continue",
                            adGroupId,
                            "continue_triple",
                        )
                    },
                ) {
                    // Calls super first so the base finishes its close handling, then logs against
                    // the base's isRewardArrived() result.
                    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                        super.onAdClose(adEcpmInfo, transId)
                        if(isRewardArrived()){
                            // Both branches share every field except the trigger and the label,
                            // which tell completion apart from failure.
                            activity.viewModel.behaviorAdd(
                                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                                "other",
                                "other",
                                "续费解锁弹窗",
                                "解锁视频完成",
                                "",
                                "",
                                "首页",
                                ""
                            )
                        } else {
                            activity.viewModel.behaviorAdd(
                                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                                "other",
                                "other",
                                "续费解锁弹窗",
                                "解锁失败",
                                "",
                                "",
                                "首页",
                                ""
                            )
                        }
                    }
                },
                isVip = false
            )


        }
    }

    override fun button2() {
        // Ignores type; every dialog routes this button to the activity's
        // showPurchaseCurrencyDialog().
        activity.showPurchaseCurrencyDialog()
    }

    override fun close() {
        // A non-VIP close with type 0 shows the VIP dialog instead of an interstitial and returns
        // early; type 1, or a VIP user, falls through to the interstitial.
        if(type == 0 && !App.isVIP()){
            activity.showVipDialogAfterUnlockClose()
            return
        }
        // App.isVIP() is passed on, so AdShowManager gets the current VIP state for this request.
        AdShowManager.showIntersAd(
            activity,
            InitDataInterstitialDelegate(
                activity.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ),
            App.isVIP()
        )
    }

    // 显示原生广告
    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // nativeAdView!! throws NullPointerException if the dialog passes null.
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            UnlockNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            App.isVIP()
        )
    }
}
