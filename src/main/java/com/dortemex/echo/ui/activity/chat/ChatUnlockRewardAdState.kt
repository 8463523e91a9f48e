/*
 * Rewarded ad state for the chat unlock flow, built on RewardAdStateDelegate with the loading
 * dialog left showing and one ad remaining, unlike the zero used by the other reward states here.
 */
package com.dortemex.echo.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class ChatUnlockRewardAdState
constructor(private val activity: MainChatActivity, adGroupId:String,
            model: AdsViewModel, triggerValue:String, dialog: LoadingDialog, onResult: (Boolean) -> Unit)
    :RewardAdStateDelegate(model,triggerValue,adGroupId, dialogDismiss = false,loadingDialog = dialog,
    onResult = onResult, numberOfAdsRemaining = 1){

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // The base close handling runs before the outcome is checked.
        super.onAdClose(adEcpmInfo, transId)
        // isRewardArrived picks the complete or the fail trigger value, and both events send the
        // same source, page and empty fields to the activity's viewModel.
        if (isRewardArrived()) {
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value, "other",
                "other", "续费解锁弹窗", "解锁视频完成", "",
                "", "首页", "")
        } else {
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value, "other",
                "other", "续费解锁弹窗", "解锁失败", "",
                "", "首页", "")
        }
    }
}
