package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Native ad in the continue-chat dialog of the two-person scene and the group chat.
 */
class UnlockNativeAdStateDelegate(
    model: AdsViewModel,
    adFrom: String
) : NativeAdStateDelegate(model, adFrom)
