package com.dortemex.echo.ui.fragment.square

import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Reward delegate with dialogDismiss false and numberOfAdsRemaining 0 that adds nothing on close.
 * The result goes straight to onArrived.
 */
class PlainRewardDelegate(
    model: AdsViewModel,
    trigger: String,
    adGroupId: String,
    dialog: LoadingDialog,
    onArrived: (Boolean) -> Unit
) : RewardAdStateDelegate(model, trigger, adGroupId, false, 0, dialog, onArrived)
