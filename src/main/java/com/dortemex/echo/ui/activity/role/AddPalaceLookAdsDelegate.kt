/*
 * Reward ad delegate that adds no behaviour: it takes adGroupId first, passes it after
 * triggerValue, and hands unlock over as onResult.
 */
package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class AddPalaceLookAdsDelegate (
    adGroupId: String,
    adsViewModel: AdsViewModel,
    triggerValue:String,
    loadingDialog: LoadingDialog?,
    unlock: (suc: Boolean) -> Unit
) : RewardAdStateDelegate(adsViewModel, triggerValue, adGroupId, loadingDialog = loadingDialog, onResult = unlock)
