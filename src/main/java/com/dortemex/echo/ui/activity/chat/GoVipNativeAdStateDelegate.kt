package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Native ad at the bottom of the group chat's VIP dialog.
 */
class GoVipNativeAdStateDelegate(
    model: AdsViewModel,
    adFrom: String
) : NativeAdStateDelegate(model, adFrom)
