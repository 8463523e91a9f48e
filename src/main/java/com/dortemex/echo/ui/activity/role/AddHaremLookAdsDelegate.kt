/*
 * Reward ad delegate that passes its arguments to RewardAdStateDelegate, taking adGroupId first
 * and handing unlock over as onResult, and calls isRewardArrived when the ad closes.
 */
package com.dortemex.echo.ui.activity.role

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class AddHaremLookAdsDelegate (
    adGroupId: String,
    adsViewModel: AdsViewModel,
    triggerValue:String,
    loadingDialog: LoadingDialog?,
    unlock: (suc: Boolean) -> Unit
) : RewardAdStateDelegate(adsViewModel, triggerValue, adGroupId, loadingDialog = loadingDialog, onResult = unlock){

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // The parent's close handling runs first, so isRewardArrived is called only after it.
        super.onAdClose(adEcpmInfo, transId)
        isRewardArrived()
    }
}
