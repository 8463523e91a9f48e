/*
 * Rewarded ad state for the initial click, built on RewardAdStateDelegate with dialogDismiss false
 * and zero ads remaining. It overrides onAdClose and runs the base close handling first.
 */
package com.dortemex.echo.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class InitClickRewardAdState (
    adGroupId: String,model: AdsViewModel,triggerValue:String,dialog: LoadingDialog,onResult: (Boolean) -> Unit)
    : RewardAdStateDelegate(model,triggerValue,adGroupId, dialogDismiss = false, numberOfAdsRemaining = 0, loadingDialog = dialog,
        onResult = onResult){
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (!isRewardArrived()){

        }
    }
}
