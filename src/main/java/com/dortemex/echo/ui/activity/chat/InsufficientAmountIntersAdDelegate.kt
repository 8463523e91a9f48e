package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Fixes closeAds to true; nothing else differs from IntersAdStateDelegate.
 */
class InsufficientAmountIntersAdDelegate(
    model: AdsViewModel,
    adFrom: String
) : IntersAdStateDelegate(
    model,
    adFrom,
    closeAds = true
)
