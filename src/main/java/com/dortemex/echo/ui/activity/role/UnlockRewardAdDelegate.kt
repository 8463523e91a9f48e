package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Takes adGroupId first, passes it after triggerValue, and sets numberOfAdsRemaining to 1.
 */
class UnlockRewardAdDelegate (
    adGroupId: String,
    adsViewModel: AdsViewModel,
    triggerValue:String,
    loadingDialog: LoadingDialog?,
    unlock: (suc: Boolean) -> Unit
) : RewardAdStateDelegate(adsViewModel, triggerValue, adGroupId, numberOfAdsRemaining = 1, loadingDialog = loadingDialog, onResult = unlock)
