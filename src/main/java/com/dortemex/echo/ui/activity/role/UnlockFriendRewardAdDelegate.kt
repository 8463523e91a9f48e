/*
 * Reward ad delegate for a RoleCenterActivity that passes its arguments to RewardAdStateDelegate.
 * When the ad closes without a reward, it logs a behaviour event through the activity's view
 * model.
 */
package com.dortemex.echo.ui.activity.role

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class UnlockFriendRewardAdDelegate (
    adGroupId: String,
    private val activity: RoleCenterActivity,
    adsViewModel: AdsViewModel,
    triggerValue:String,
    loadingDialog: LoadingDialog?,
    unlock: (suc: Boolean) -> Unit
) : RewardAdStateDelegate(adsViewModel, triggerValue, adGroupId, loadingDialog = loadingDialog, onResult = unlock){

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // Runs after the parent's close handling, and only a missing reward is logged.
        if (!isRewardArrived()) {
            // The detail string joins aiAdConfigId and the AI name. The name part reads "null"
            // when aIDetailsData is null.
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_FRIEND_EVENT.value,
                "other",
                "userClick",
                "精选页",
                BehaviorTrigger.AI_FRIEND_EVENT.desc,
                BehaviorTrigger.AI_FRIEND_EVENT.desc,
                "朋友圈解锁失败${activity.aiAdConfigId}-${activity.aIDetailsData?.aiName}",
                "启动页",
                ""
            )
        }
    }
}
