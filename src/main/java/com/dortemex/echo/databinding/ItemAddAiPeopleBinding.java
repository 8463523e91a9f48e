/*
 * Binds the item_add_ai_people layout to typed fields. inflate creates the tree without attaching
 * it, optionally adds it to a parent, and passes the root to bind, which looks up six child views
 * by id and builds the holder only when all of them are present. The root is held as a
 * ConstraintLayout and returned by getRoot, and a missing child ends bind with a
 * NullPointerException naming its id.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

public final class ItemAddAiPeopleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final LinearLayout lookAds;

  @NonNull
  public final TextView sure;

  @NonNull
  public final ImageView xin;

  private ItemAddAiPeopleBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView img, @NonNull TextView intimacy, @NonNull LinearLayout lookAds,
      @NonNull TextView sure, @NonNull ImageView xin) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.img = img;
    this.intimacy = intimacy;
    this.lookAds = lookAds;
    this.sure = sure;
    this.xin = xin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddAiPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddAiPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated root rather than the parent; parent must
    // not be null when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_add_ai_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddAiPeopleBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups run in field order, starting with cardView; if img is absent, for example, the break
    // leaves id equal to R.id.img and intimacy, lookAds, sure and xin are never searched.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.intimacy;
      TextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.lookAds;
      LinearLayout lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.xin;
      ImageView xin = ViewBindings.findChildViewById(rootView, id);
      if (xin == null) {
        break missingId;
      }

      // The root must really be a ConstraintLayout or this cast throws ClassCastException; the two
      // TextView and the two ImageView arguments are positional, so their order must follow the
      // constructor's.
      return new ItemAddAiPeopleBinding((ConstraintLayout) rootView, cardView, img, intimacy,
          lookAds, sure, xin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
