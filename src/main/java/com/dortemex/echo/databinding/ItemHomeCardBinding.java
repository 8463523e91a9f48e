/*
 * Wraps the item_home_card layout, whose root is a RelativeLayout, and exposes thirteen child
 * views as public final fields. inflate builds the tree and delegates to bind, which resolves each
 * id in turn and constructs the binding only when all are found. Snake-case layout ids map to
 * camelCase fields, so card_image becomes cardImage and name_layout becomes nameLayout. videoView
 * is stored as an ExoPlayer PlayerView; nothing here creates a player or attaches one to it.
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

import com.donkingliang.labels.LabelsView;
import com.dortemex.echo.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ItemHomeCardBinding implements ViewBinding {
  /**
   * Root returned by getRoot, typed as the RelativeLayout the layout starts with.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout album;

  @NonNull
  public final LinearLayout camera;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final TextView details;

  @NonNull
  public final LinearLayout friend;

  @NonNull
  public final LinearLayout harem;

  @NonNull
  public final LabelsView labelView;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final ImageView rightImg;

  /**
   * Only a reference to the player view; playback setup is left to whoever holds the binding.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * Private, so the only route to an instance is bind, after all thirteen lookups have returned
   * non-null views.
   */
  private ItemHomeCardBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout album,
      @NonNull LinearLayout camera, @NonNull ImageView cardImage, @NonNull TextView cardName,
      @NonNull LinearLayout centerLayout, @NonNull TextView details, @NonNull LinearLayout friend,
      @NonNull LinearLayout harem, @NonNull LabelsView labelView, @NonNull ImageView leftImg,
      @NonNull LinearLayout nameLayout, @NonNull ImageView rightImg,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.album = album;
    this.camera = camera;
    this.cardImage = cardImage;
    this.cardName = cardName;
    this.centerLayout = centerLayout;
    this.details = details;
    this.friend = friend;
    this.harem = harem;
    this.labelView = labelView;
    this.leftImg = leftImg;
    this.nameLayout = nameLayout;
    this.rightImg = rightImg;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is not attached and gets no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by addView just below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so whatever lookup breaks out leaves its own id behind
    // for the error message.
    missingId: {
      id = R.id.album;
      // findChildViewById searches below rootView and is generic, so the declared type here
      // decides the expected view class; a view of another class under this id would fail with a
      // ClassCastException rather than the missing-view error.
      LinearLayout album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.camera;
      LinearLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.center_layout;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.friend;
      LinearLayout friend = ViewBindings.findChildViewById(rootView, id);
      if (friend == null) {
        break missingId;
      }

      id = R.id.harem;
      LinearLayout harem = ViewBindings.findChildViewById(rootView, id);
      if (harem == null) {
        break missingId;
      }

      id = R.id.labelView;
      LabelsView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.leftImg;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.rightImg;
      ImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Casting to RelativeLayout ties this binding to a root of that type; passing the root of
      // another layout throws here if its type differs.
      return new ItemHomeCardBinding((RelativeLayout) rootView, album, camera, cardImage, cardName,
          centerLayout, details, friend, harem, labelView, leftImg, nameLayout, rightImg, videoView);
    }
    // Turns the numeric id into its resource name, for example package:id/card_image when
    // cardImage was the first lookup to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
