package com.dortemex.echo.ui.fragment.square

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * 关闭弹框 - 插屏状态委托
 */
class HaremCloseInterstitialDelegate(
    model: AdsViewModel, trigger: String
) : IntersAdStateDelegate(model, trigger) {
}
