/*
 * Wraps the item_home_all layout, whose root is a CardView, and exposes its ten child views as
 * public final fields. An instance comes either from inflate, which builds the view tree and
 * passes it to bind, or from bind called on a root that is already inflated. bind looks up every
 * field before the constructor runs, so a constructed instance holds no null view. A layout
 * lacking any listed id fails with a NullPointerException that names the first missing id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.dortemex.echo.R;

public final class ItemHomeAllBinding implements ViewBinding {
  /**
   * Root of the inflated tree, handed out through getRoot with its CardView type rather than as a
   * plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView addHarem;

  @NonNull
  public final TextView details;

  @NonNull
  public final ImageView friend;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final LinearLayout headImgLayout;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final TextView hot;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LabelsView labelView;

  @NonNull
  public final TextView name;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ItemHomeAllBinding(@NonNull CardView rootView, @NonNull ImageView addHarem,
      @NonNull TextView details, @NonNull ImageView friend, @NonNull ImageView headImg,
      @NonNull LinearLayout headImgLayout, @NonNull RelativeLayout headLayout, @NonNull TextView hot,
      @NonNull ImageView img, @NonNull LabelsView labelView, @NonNull TextView name) {
    this.rootView = rootView;
    this.addHarem = addHarem;
    this.details = details;
    this.friend = friend;
    this.headImg = headImg;
    this.headImgLayout = headImgLayout;
    this.headLayout = headLayout;
    this.hot = hot;
    this.img = img;
    this.labelView = labelView;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams for the root from;
    // the caller sizes or attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets it create LayoutParams matching
    // parent's type, and leaves attaching to the next step. parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_home_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in field order, so when several ids are missing only the first is reported;
    // for example, addHarem is named before details.
    missingId: {
      id = R.id.addHarem;
      ImageView addHarem = ViewBindings.findChildViewById(rootView, id);
      if (addHarem == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.friend;
      ImageView friend = ViewBindings.findChildViewById(rootView, id);
      if (friend == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.headImgLayout;
      LinearLayout headImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (headImgLayout == null) {
        break missingId;
      }

      id = R.id.headLayout;
      RelativeLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.hot;
      TextView hot = ViewBindings.findChildViewById(rootView, id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.labelView;
      LabelsView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast expects rootView to be the CardView at the top of item_home_all; any other root
      // type throws ClassCastException here, after every lookup has succeeded.
      return new ItemHomeAllBinding((CardView) rootView, addHarem, details, friend, headImg,
          headImgLayout, headLayout, hot, img, labelView, name);
    }
    // Reached only through a break, with id still holding the lookup that failed; a missing
    // details view gives a name of the form package:id/details in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
