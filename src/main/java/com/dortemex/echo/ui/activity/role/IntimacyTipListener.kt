/*
 * Handles the intimacy explanation dialog's buttons for a RoleCenterActivity. Each button click
 * first logs a behaviour event through the activity's view model. It then either opens VipActivity
 * or shows a reward ad that asks for an intimacy boost. The dialog's native-ad slot is filled
 * through AdShowManager.
 */
package com.dortemex.echo.ui.activity.role

import android.content.Intent
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.dialog.chat.IntimacyExplanationDialog

/**
 * adGroupId is used twice: it goes to the reward ad delegate, and it is sent with the boost
 * request.
 */
class IntimacyTipListener(private val activity: RoleCenterActivity, private val adGroupId: String) :
    IntimacyExplanationDialog.TipListener {

    override fun openVIP() {
        activity.viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_INTIMACY_VIP_CLICK.value,
            "other",
            "userClick",
            "亲密度说明弹框",
            "聊天页亲密度说明弹框的开通会员加速按钮点击",
            "聊天页亲密度说明弹框的开通会员加速按钮点击",
            "",
            "聊天页",
            ""
        )
        // The click is logged before VipActivity is started.
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    override fun lookAds() {
        activity.viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_INTIMACY_LOOK_ADS_CLICK.value,
            "other",
            "userClick",
            "亲密度说明弹框",
            "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
            "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
            "",
            "聊天页",
            ""
        )

        // intimacyBoostByAd runs with aiAdConfigId and adGroupId whenever the delegate calls
        // onResult, whatever flag it passes. The last argument is false, where the other calls
        // here pass App.isVIP().
        AdShowManager.showRewardAd(
            activity,
            object : RewardAdStateDelegate(
                activity.adsViewModel,
                AdTrigger.AI_INTIMACY_EXPLAIN.value,
                adGroupId,
                loadingDialog = activity.loadingDialog,
                onResult = { _ ->
                    activity.viewModel.intimacyBoostByAd(activity.aiAdConfigId, adGroupId)
                }
            ) {},
            false
        )
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // The dialog must pass a non-null view, since !! throws NullPointerException on null.
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            object : NativeAdStateDelegate(activity.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
            App.isVIP()
        )
    }
}
