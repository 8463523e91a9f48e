/*
 * Smooth scroller for chat lists: it moves at 100 ms per inch of screen density and lines the
 * target item's top up with the list's top edge.
 */
package com.dortemex.echo.ui.activity

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import com.dortemex.echo.ui.activity.chat.MainChatActivity

internal class AutoScrollSmoothScroller(activity: MainChatActivity) : LinearSmoothScroller(activity) {
    // 控制滚动速度
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 100f / displayMetrics.densityDpi
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
