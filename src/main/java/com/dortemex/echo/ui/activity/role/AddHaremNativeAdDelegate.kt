package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Binds NativeAdStateDelegate to one ad group id; adds no behaviour.
 */
class AddHaremNativeAdDelegate(
    adsViewModel: AdsViewModel,
    adGroupId: String
) : NativeAdStateDelegate(adsViewModel, adGroupId)
