/*
 * Answers the buttons of the intimacy explanation dialog on the chat page. Each button action
 * first logs a user click through the activity's viewModel and then acts. Watching an ad shows a
 * rewarded ad tied to this listener's adGroupId, opening VIP starts VipActivity, and the bottom
 * container is filled with a native ad.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.dialog.chat.IntimacyExplanationDialog

class IntimacyTipListener constructor(private val activity: MainChatActivity,
                                      private val adGroupId:String):IntimacyExplanationDialog.TipListener{
    override fun lookAds() {
        activity.viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_INTIMACY_LOOK_ADS_CLICK.value,"other","userClick",
            "亲密度说明弹框",
            "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
            "聊天页亲密度说明弹框的看视频涨亲密按钮点击", "", "聊天页", "")
        // The trailing lambda is the onResult callback. It ignores its Boolean and asks the
        // viewModel for an intimacy boost using the activity's aiAdConfigId and this adGroupId.
        AdShowManager.showRewardAd(activity, IntimacyLookAdsState(adGroupId, activity.adsViewModel, AdTrigger.AI_INTIMACY_EXPLAIN.value, activity.loadingDialog) {
            activity.viewModel.intimacyBoostByAd(activity.aiAdConfigId, adGroupId)
        }, false)
    }

    override fun openVIP() {
        activity.viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_INTIMACY_VIP_CLICK.value,"other","userClick", "亲密度说明弹框",
            "聊天页亲密度说明弹框的开通会员加速按钮点击",
            "聊天页亲密度说明弹框的开通会员加速按钮点击", "", "聊天页", "" )
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // The !! throws if the dialog hands over a null container.
        AdShowManager.showNativeAd(activity, nativeAdView!!, IntimacyNativeAdState(activity.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),App.isVIP())
    }
}
