package com.dortemex.echo.ui.fragment.square

import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Same setup as PlainRewardDelegate, except numberOfAdsRemaining is 1 instead of 0.
 */
class UnlockRewardDelegate(
    adGroupId: String,
    model: AdsViewModel,
    trigger: String,
    dialog: LoadingDialog,
    onArrived: (Boolean) -> Unit
) : RewardAdStateDelegate(model, trigger, adGroupId, false, 1, dialog, onArrived)
