/*
 * Adds no behavior to NativeAdStateDelegate; it only forwards model and adFrom unchanged.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class InsufficientAmountNativeAdDelegate(
    model: AdsViewModel,
    adFrom: String
) : NativeAdStateDelegate(
    model, adFrom
)
