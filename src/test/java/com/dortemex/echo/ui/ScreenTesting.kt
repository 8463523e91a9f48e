/*
 * Helpers shared by the screen tests: a bare activity whose only view is the fragment container,
 * waits for the next launched intent or for a bound list row, and a way to record rewarded-ad
 * views through the behavior repository.
 */
package com.dortemex.echo.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dortemex.echo.R
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.repository.BehaviorRepository
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.dortemex.echo.awaitThat

/** Hosts one fragment in R.id.fragmentContainer, as MainActivity does. */
class FragmentHost : BaseActivity<ViewBinding, BaseViewModel>() {
    /**
     * The root is a FrameLayout given the container id, so fragment transactions aimed at
     * R.id.fragmentContainer find it without a layout file.
     */
    override fun getViewBinding(): ViewBinding =
        FrameLayout(this).let { root -> root.id = R.id.fragmentContainer; ViewBinding { root } }

    override fun getViewModelClass() = BaseViewModel::class.java
}

/**
 * Each run of the lambda takes the next started intent off the shadow's queue, so the intent
 * returned is consumed.
 */
fun Activity.awaitStarted(): Intent = awaitThat { shadowOf(this).nextStartedActivity }

fun RecyclerView.row(position: Int): View {
    // Scrolling first makes the list bind a holder for an off-screen position; otherwise the
    // lookup would keep returning null.
    scrollToPosition(position)
    return awaitThat { findViewHolderForAdapterPosition(position)?.itemView }
}

/** Reports count watched reward ads of one ad group, as the ad layer does. */
suspend fun reportRewards(groupId: String, count: Int) =
    repeat(count) { BehaviorRepository().behaviorAdd("", "ad", "reward", groupId, "ad", "", "", "", "") }
