/*
 * Reward ad of the continue-chat dialog in the two-person scene and the group chat. The ads of one
 * unlock share adGroupId and lookAdNum is how many the dialog asks for; onCompletion gets true when
 * the ad closes after a valid reward. Each close logs completion or failure through the activity's
 * view model.
 */
package com.dortemex.echo.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.RoleActionViewModel
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class UnlockRewardAdStateDelegate(
    adGroupId: String,
    lookAdNum: Int,
    private val activity: BaseActivity<*, out RoleActionViewModel>,
    model: AdsViewModel,
    triggerValue: String,
    dialog: LoadingDialog,
    onCompletion: (Boolean) -> Unit
) : RewardAdStateDelegate(model, triggerValue, adGroupId, false, lookAdNum, dialog, onCompletion) {

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (isRewardArrived()) {
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other", "other", "续费解锁弹窗", "解锁视频完成", "", "", "首页", ""
            )
        } else {
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other", "other", "续费解锁弹窗", "解锁失败", "", "", "首页", ""
            )
        }
    }
}
