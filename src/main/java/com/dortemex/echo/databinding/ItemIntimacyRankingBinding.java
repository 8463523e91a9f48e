/*
 * Wraps the item_intimacy_ranking layout, a LinearLayout row with an image, a name, an intimacy
 * text, a ranking icon and a ranking number text. inflate builds the row and passes it to bind,
 * which looks up img, intimacy, iv_ranking_icon, name and tv_ranking_number in order. An instance
 * exists only if all five views were found; otherwise bind throws a NullPointerException naming
 * the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

public final class ItemIntimacyRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intimacy;

  /**
   * From iv_ranking_icon; the snake-case id becomes this camelCase field.
   */
  @NonNull
  public final ImageView ivRankingIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvRankingNumber;

  /**
   * Private, so fields are filled only from the checked lookups in bind.
   */
  private ItemIntimacyRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull TextView intimacy, @NonNull ImageView ivRankingIcon, @NonNull TextView name,
      @NonNull TextView tvRankingNumber) {
    this.rootView = rootView;
    this.img = img;
    this.intimacy = intimacy;
    this.ivRankingIcon = ivRankingIcon;
    this.name = name;
    this.tvRankingNumber = tvRankingNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row is left detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does that only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_intimacy_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntimacyRankingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order matters for the report: with intimacy and name both absent, the message names
    // intimacy.
    missingId: {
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

      id = R.id.iv_ranking_icon;
      ImageView ivRankingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRankingIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_ranking_number;
      TextView tvRankingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingNumber == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of another type throws ClassCastException
      // here.
      return new ItemIntimacyRankingBinding((LinearLayout) rootView, img, intimacy, ivRankingIcon,
          name, tvRankingNumber);
    }
    // id holds the failed lookup, so a missing tv_ranking_number yields a name of the form
    // package:id/tv_ranking_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
