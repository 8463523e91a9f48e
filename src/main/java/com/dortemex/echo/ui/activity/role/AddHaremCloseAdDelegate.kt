package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Fixes every IntersAdStateDelegate argument except the view model and ad group id.
 */
class AddHaremCloseAdDelegate(
    adsViewModel: AdsViewModel,
    adGroupId: String
) : IntersAdStateDelegate(adsViewModel, adGroupId, false, 0, null, true)
