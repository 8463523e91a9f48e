/*
 * Connects NewUserGiftDialog's callbacks after an unlock dialog closes in the two-person scene and
 * the group chat: the button opens VipActivity, closing shows an interstitial, and the bottom slot
 * gets a native ad.
 */
package com.dortemex.echo.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.dialog.NewUserGiftDialog

class VipDialogAfterUnlockCloseTipListener(
    private val newUserGiftDialog: NewUserGiftDialog,
    private val activity: Activity
) : NewUserGiftDialog.TipListener {
    override fun button(type: Int) {
        newUserGiftDialog.dismiss()
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    override fun close() {
        AdShowManager.showIntersAd(
            activity,
            InitDataInterstitialDelegate(App.adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
            App.isVIP()
        )
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            UnlockNativeAdDelegate(App.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
            App.isVIP()
        )
    }
}
