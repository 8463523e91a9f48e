/*
 * Drives a NewUserGiftDialog shown after an unlock. Any button dismisses the dialog and opens
 * VipActivity, and closing shows an interstitial. The dialog's native ad slot is filled through
 * AdShowManager. Both ads pass the current VIP flag along.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.dialog.NewUserGiftDialog

class VipAfterUnlockGiftListener(
    private val newUserGiftDialog: NewUserGiftDialog,
    private val activity: MainChatActivity
) : NewUserGiftDialog.TipListener {

    /**
     * type is ignored; every button leads to the same VIP screen.
     */
    override fun button(type: Int) {
        newUserGiftDialog.dismiss()
        // 购买VIP
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }

    override fun close() {
        // 关闭时展示插屏
        AdShowManager.showIntersAd(
            activity,
            VipAfterUnlockIntersAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ), App.isVIP()
        )
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // nativeAdView!! throws a NullPointerException if the dialog passes null.
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            VipAfterUnlockNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ), App.isVIP()
        )
    }
}
