/*
 * Thin NativeAdStateDelegate subclass that forwards model and position unchanged and adds no
 * behaviour.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class InsufficientAmountNativeAdDelegate(
    model: AdsViewModel, adPosition: String
) : NativeAdStateDelegate(model, adPosition)
