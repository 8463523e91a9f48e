/*
 * Rewarded ad state for the harem flow that forwards its ad group id, loading dialog and result
 * callback to RewardAdStateDelegate, with dialogDismiss false and zero ads remaining.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class HaremLookAdsState(adGroupId:String,
                        model: AdsViewModel,triggerValue:String,dialog: LoadingDialog,onResult: (Boolean) -> Unit)
    :RewardAdStateDelegate(model,triggerValue,adGroupId, dialogDismiss = false, numberOfAdsRemaining = 0,loadingDialog = dialog, onResult = onResult)
