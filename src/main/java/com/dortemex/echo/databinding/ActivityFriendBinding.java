/*
 * Binds the layout's five views to typed fields. inflate builds the layout and hands its root to
 * bind, which resolves each ID in a fixed order and calls the private constructor only when all
 * five are found. A missing ID ends in a NullPointerException naming it, so each public field is
 * non-null once a binding exists.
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

/**
 * Typed handles to activity_friend: the role's moments picture and its video-unlock button.
 */
public final class ActivityFriendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView img;

  /**
   * lookAds is bound as a LinearLayout container; tvVideoUnlock is a separate TextView field.
   */
  @NonNull
  public final LinearLayout lookAds;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvVideoUnlock;

  /**
   * Private, so only bind creates the binding, after every lookup has succeeded.
   */
  private ActivityFriendBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView img, @NonNull LinearLayout lookAds, @NonNull TextView title,
      @NonNull TextView tvVideoUnlock) {
    this.rootView = rootView;
    this.back = back;
    this.img = img;
    this.lookAds = lookAds;
    this.title = title;
    this.tvVideoUnlock = tvVideoUnlock;
  }

  /**
   * Narrows the root to RelativeLayout for callers.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attach false, so the root gets no parent layout params.
   */
  @NonNull
  public static ActivityFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_friend, parent, false);
    // Inflating with attach false and adding the view here attaches it once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // For example, with lookAds missing, back and img pass, id holds R.id.lookAds, and the message
    // ends in id/lookAds.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.lookAds;
      LinearLayout lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The XML ID tv_video_unlock maps to the field tvVideoUnlock; renaming one in the layout
      // changes both.
      id = R.id.tv_video_unlock;
      TextView tvVideoUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoUnlock == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityFriendBinding((RelativeLayout) rootView, back, img, lookAds, title,
          tvVideoUnlock);
    }
    // getResourceName gives package:id/entry, which the exception text carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
