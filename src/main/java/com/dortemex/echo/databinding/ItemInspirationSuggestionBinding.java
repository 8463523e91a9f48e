/*
 * Wraps the item_inspiration_suggestion layout, a LinearLayout root with one TextView,
 * tvSuggestion. With only one view to find, bind checks it directly and throws when it is missing,
 * instead of breaking out of a labeled block.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

public final class ItemInspirationSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSuggestion;

  /**
   * Private, so every instance has passed the null check in bind.
   */
  private ItemInspirationSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSuggestion) {
    this.rootView = rootView;
    this.tvSuggestion = tvSuggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspirationSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspirationSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView only when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_inspiration_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspirationSuggestionBinding bind(@NonNull View rootView) {
    // Searched below rootView, so an id set on the root itself would not count as found.
    int id = R.id.tv_suggestion;
    TextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
    if (tvSuggestion == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must be a LinearLayout, or this cast throws ClassCastException.
    return new ItemInspirationSuggestionBinding((LinearLayout) rootView, tvSuggestion);
  }
}
