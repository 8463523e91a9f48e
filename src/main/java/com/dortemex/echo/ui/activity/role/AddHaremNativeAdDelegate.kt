package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Binds NativeAdStateDelegate to one trigger; adds no behaviour.
 */
class AddHaremNativeAdDelegate(
    adsViewModel: AdsViewModel,
    trigger: String
) : NativeAdStateDelegate(adsViewModel, trigger)
