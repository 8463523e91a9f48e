/*
 * Wraps fragment_harem, binding seven required views under a RelativeLayout root, including a
 * video player view and a ViewPager2 with its indicator row. bind checks the views in a fixed
 * order and stops at the first absent one, so a layout missing several views reports only the
 * earliest. For example, with add_role and title both absent, the message names add_role. Either
 * inflate overload goes through bind, so a returned binding always holds all seven views.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dortemex.echo.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Typed handles to fragment_harem: the palace pages, their dots and the harem actions.
 */
public final class FragmentHaremBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addPalace;

  @NonNull
  public final TextView addRole;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final TextView sleep;

  @NonNull
  public final TextView title;

  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentHaremBinding(@NonNull RelativeLayout rootView, @NonNull TextView addPalace,
      @NonNull TextView addRole, @NonNull LinearLayout indicatorLayout, @NonNull TextView sleep,
      @NonNull TextView title, @NonNull PlayerView videoView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addPalace = addPalace;
    this.addRole = addRole;
    this.indicatorLayout = indicatorLayout;
    this.sleep = sleep;
    this.title = title;
    this.videoView = videoView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHaremBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are dropped because no LayoutParams are
    // generated. Use the three-argument overload when the root's size attributes must apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHaremBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_harem, parent, false);
    // inflate was called with attachToRoot false so that it returns the layout root, which bind
    // needs, rather than the parent. That is why attaching is done here by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHaremBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.add_palace;
      TextView addPalace = ViewBindings.findChildViewById(rootView, id);
      if (addPalace == null) {
        break missingId;
      }

      id = R.id.add_role;
      TextView addRole = ViewBindings.findChildViewById(rootView, id);
      if (addRole == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.sleep;
      TextView sleep = ViewBindings.findChildViewById(rootView, id);
      if (sleep == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The RelativeLayout cast is the last step
      // that can still fail.
      return new FragmentHaremBinding((RelativeLayout) rootView, addPalace, addRole,
          indicatorLayout, sleep, title, videoView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
