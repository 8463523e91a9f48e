/*
 * Connects NewUserGiftDialog's callbacks to ThereChatActivity. The button dismisses the dialog and
 * opens VipActivity, whatever type it receives. Close requests an interstitial through
 * InitDataInterstitialDelegate, and the native-ad slot is filled through UnlockNativeAdDelegate;
 * both pass App.isVIP() to AdShowManager.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.dialog.NewUserGiftDialog

class VipAfterUnlockTipListener(
    private val newUserGiftDialog: NewUserGiftDialog,
    private val activity: ThereChatActivity
) : NewUserGiftDialog.TipListener {
    override fun button(type: Int) {
        // Dismisses before starting VipActivity, so the dialog is closed once the activity opens.
        newUserGiftDialog.dismiss()
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    override fun close() {
        AdShowManager.showIntersAd(
            activity,
            InitDataInterstitialDelegate(
                activity.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ),
            App.isVIP()
        )
    }

    // 显示原生广告
    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // nativeAdView!! throws NullPointerException if the dialog hands over null.
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            UnlockNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            App.isVIP()
        )
    }
}
