/*
 * Wraps the item_inspiration_suggestion2 layout, a RelativeLayout holding two ImageViews and three
 * TextViews, each exposed as a public final field. inflate creates the tree and hands it to bind.
 * bind checks gang, label, line, title and tv_suggestion in that order, and either returns a fully
 * filled binding or throws a NullPointerException naming the first id it could not find.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

public final class ItemInspirationSuggestion2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gang;

  @NonNull
  public final ImageView label;

  /**
   * Bound as a TextView, so the line id in this layout must be on a TextView or one of its
   * subclasses.
   */
  @NonNull
  public final TextView line;

  @NonNull
  public final TextView title;

  /**
   * Uses the same tv_suggestion id as ItemInspirationSuggestionBinding; each binding searches only
   * below its own root, so the two layouts do not clash.
   */
  @NonNull
  public final TextView tvSuggestion;

  /**
   * Private constructor; bind is the only place that supplies these views.
   */
  private ItemInspirationSuggestion2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView gang, @NonNull ImageView label, @NonNull TextView line,
      @NonNull TextView title, @NonNull TextView tvSuggestion) {
    this.rootView = rootView;
    this.gang = gang;
    this.label = label;
    this.line = line;
    this.title = title;
    this.tvSuggestion = tvSuggestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspirationSuggestion2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspirationSuggestion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams; it is added to by addView below only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_inspiration_suggestion2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspirationSuggestion2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If gang and title are both absent, the message names gang, because it is checked first.
    missingId: {
      id = R.id.gang;
      ImageView gang = ViewBindings.findChildViewById(rootView, id);
      if (gang == null) {
        break missingId;
      }

      id = R.id.label;
      ImageView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_suggestion;
      TextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // The RelativeLayout cast requires rootView to be the root of this layout or another
      // RelativeLayout.
      return new ItemInspirationSuggestion2Binding((RelativeLayout) rootView, gang, label, line,
          title, tvSuggestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
