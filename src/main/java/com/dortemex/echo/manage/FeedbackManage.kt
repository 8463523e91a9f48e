/*
 * Keeps a process-wide list of listeners and fans the dialog's close and confirm callbacks, plus a
 * show event, out to the listeners registered at that moment. Screens add themselves and must
 * remove themselves, since the object holds them until they are removed.
 */
package com.dortemex.echo.manage

import android.app.Activity
import com.dortemex.echo.ui.dialog.FeedbackDialog

/**
 * Shows the feedback dialog and passes its events to the screens listening (each registers while
 * it is in front).
 */
object FeedbackManage {

    /**
     * A plain list, so adding the same listener twice makes it receive each event twice, and one
     * remove call drops only one copy.
     */
    private val feedbackListeners = mutableListOf<FeedbackListener>()

    interface FeedbackListener {
        fun show() {}
        fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?)
        fun close() {}
    }

    fun addFeedbackListener(listener: FeedbackListener) {
        feedbackListeners.add(listener)
    }

    fun removeFeedbackListener(listener: FeedbackListener) {
        feedbackListeners.remove(listener)
    }

    fun showFeedbackDialog(activity: Activity) {
        val dialog = FeedbackDialog(activity)
        dialog.setTipListener(object : FeedbackDialog.TipListener {
            override fun close() {
                // Iterates a copy, so a listener that adds or removes listeners inside its
                // callback does not cause ConcurrentModificationException.
                feedbackListeners.toList().forEach { it.close() }
            }

            override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
                feedbackListeners.toList().forEach { it.sure(peopleStr, sceneStr, halloffameStr) }
            }
        })
        dialog.show()
        feedbackListeners.toList().forEach { it.show() }
    }
}
