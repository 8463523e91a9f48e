/*
 * Binds the item_carousel_image layout: a RelativeLayout root with an image, three TextViews, a
 * LinearLayout and a nested RelativeLayout, each exposed as a public final field. inflate builds
 * the tree detached, optionally adds it to a parent, then hands the root to bind, which looks up
 * the six children by id in order and throws a NullPointerException naming the first missing one.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

public final class ItemCarouselImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView carouselImage;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout lookAds;

  @NonNull
  public final TextView lookAdsTv;

  @NonNull
  public final TextView name;

  /**
   * A RelativeLayout child, separate from the root even though both have the same type; getRoot
   * returns the root, not this view.
   */
  @NonNull
  public final RelativeLayout unlockRl;

  private ItemCarouselImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView carouselImage, @NonNull TextView label, @NonNull LinearLayout lookAds,
      @NonNull TextView lookAdsTv, @NonNull TextView name, @NonNull RelativeLayout unlockRl) {
    this.rootView = rootView;
    this.carouselImage = carouselImage;
    this.label = label;
    this.lookAds = lookAds;
    this.lookAdsTv = lookAdsTv;
    this.name = name;
    this.unlockRl = unlockRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarouselImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent provides LayoutParams and, when attachToParent is true, is the target of addView, so in
   * that case it must be non-null.
   */
  @NonNull
  public static ItemCarouselImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_carousel_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarouselImageBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.carousel_image;
      ImageView carouselImage = ViewBindings.findChildViewById(rootView, id);
      if (carouselImage == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.lookAds;
      LinearLayout lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      // The snake_case ids carousel_image, lookAds_tv and unlock_rl map to camelCase fields, while
      // lookAds keeps its name; lookAds and lookAdsTv are separate ids with different view types.
      id = R.id.lookAds_tv;
      TextView lookAdsTv = ViewBindings.findChildViewById(rootView, id);
      if (lookAdsTv == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.unlock_rl;
      RelativeLayout unlockRl = ViewBindings.findChildViewById(rootView, id);
      if (unlockRl == null) {
        break missingId;
      }

      // label, lookAdsTv and name are all TextViews passed by position, so their order must match
      // the constructor; the cast throws ClassCastException if the root is not a RelativeLayout.
      return new ItemCarouselImageBinding((RelativeLayout) rootView, carouselImage, label, lookAds,
          lookAdsTv, name, unlockRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
