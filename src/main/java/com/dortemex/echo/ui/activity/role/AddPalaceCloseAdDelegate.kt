package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Fixes every IntersAdStateDelegate argument except the view model and trigger.
 */
class AddPalaceCloseAdDelegate(
    adsViewModel: AdsViewModel,
    trigger: String
) : IntersAdStateDelegate(adsViewModel, trigger, false, 0, null, true)
