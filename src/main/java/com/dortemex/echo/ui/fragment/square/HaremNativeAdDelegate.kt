package com.dortemex.echo.ui.fragment.square

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * 弹窗底部 - 原生状态委托
 */
class HaremNativeAdDelegate(
    model: AdsViewModel, trigger: String
) : NativeAdStateDelegate(model, trigger) {
}
