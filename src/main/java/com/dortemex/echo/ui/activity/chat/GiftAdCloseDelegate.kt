/*
 * Rewarded ad state used when a gift is unlocked through an ad. It keeps the chat activity and the
 * chosen gift so that, once the ad closes without a reward, it can log a failed gift unlock that
 * names the AI and the gift.
 */
package com.dortemex.echo.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.system.GiftData
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class GiftAdCloseDelegate(
    private val activity: MainChatActivity,
    private val gift: GiftData,
    adGroupId: String,
    model: AdsViewModel,
    triggerValue: String,
    dialog: LoadingDialog,
    onResult: (Boolean) -> Unit
) : RewardAdStateDelegate(model, triggerValue, adGroupId, dialogDismiss = false, numberOfAdsRemaining = 0, loadingDialog = dialog, onResult = onResult) {

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // The base close handling runs before the reward check.
        super.onAdClose(adEcpmInfo, transId)
        // Only a missing reward is logged here, and a rewarded close sends no event from this
        // class.
        if (!isRewardArrived()) {
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_GIFT_SHOW.value, "other", "other", "单人聊天页",
                BehaviorTrigger.AI_GIFT_SHOW.desc, BehaviorTrigger.AI_GIFT_SHOW.desc,
                "解锁失败-${activity.aIDetailsData?.id}-${activity.aIDetailsData?.aiName}-${gift.giftName}",
                "首页", "",
            )
        }
    }
}
