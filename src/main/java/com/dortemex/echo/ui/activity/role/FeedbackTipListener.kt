/*
 * Handles the feedback dialog's two actions for a RoleCenterActivity: closing shows an
 * interstitial ad through AdShowManager, and confirming sends the three text fields to the
 * activity's view model.
 */
package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ui.dialog.FeedbackDialog

class FeedbackTipListener(private val activity: RoleCenterActivity) :
    FeedbackDialog.TipListener {

    /**
     * Closing the dialog shows an Inters ad; App.isVIP() goes to the ad manager.
     */
    override fun close() {
        // The anonymous delegate gets the same fixed arguments (false, 0, null, true) as the
        // close-ad delegate classes in this package.
        AdShowManager.showIntersAd(
            activity,
            object : IntersAdStateDelegate(
                activity.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                false,
                0,
                null,
                true
            ) {},
            App.isVIP()
        )
    }

    override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
        // orEmpty turns any null field into an empty string, so submitUserFeedback always gets
        // three non-null strings.
        activity.viewModel.submitUserFeedback(peopleStr.orEmpty(), sceneStr.orEmpty(), halloffameStr.orEmpty())
    }
}
