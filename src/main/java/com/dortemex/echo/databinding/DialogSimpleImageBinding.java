/*
 * Finds the four required views of the dialog_simple_image layout once and keeps them as typed
 * final fields, so callers avoid repeated lookups and casts. Both inflate overloads end in bind,
 * which is also the entry point when the view tree already exists. The constructor is private and
 * only bind calls it, with non-null views, so a returned binding has every field set.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

/**
 * Typed handles to dialog_simple_image: the picture, its close button with countdown and the ad
 * container.
 */
public final class DialogSimpleImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final TextView tvCloseTime;

  private DialogSimpleImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ImageView image, @NonNull FrameLayout nativeAdView, @NonNull TextView tvCloseTime) {
    this.rootView = rootView;
    this.close = close;
    this.image = image;
    this.nativeAdView = nativeAdView;
    this.tvCloseTime = tvCloseTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_simple_image, parent, false);
    // Inflation passes false and the view is attached here by hand. Inflating with attachToRoot
    // true would return the parent instead of the layout root, and bind needs the layout root.
    // parent is still given to inflate so that the root gets matching LayoutParams.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.close;
      // findChildViewById searches only the descendants of rootView, so an id set on rootView
      // itself is not found here.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.tv_close_time;
      TextView tvCloseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseTime == null) {
        break missingId;
      }

      return new DialogSimpleImageBinding((LinearLayout) rootView, close, image, nativeAdView,
          tvCloseTime);
    }
    // Reached only through a break. getResourceName gives the full name, so a missing close view
    // reports "Missing required view with ID: com.dortemex.echo:id/close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
