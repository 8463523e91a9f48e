/*
 * Wraps fragment_home. bind requires two ImageView buttons, the gender LinearLayout and a gender
 * TextView under a RelativeLayout root, and builds the binding only after all four are found. Both
 * inflate overloads produce the layout root and hand it to bind, which also serves code that
 * already holds the inflated view.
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
 * Typed handles to fragment_home: the two tab buttons and the gender switch above the child-
 * fragment frame.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView allBtn;

  /**
   * genderLayout and genderText are separate lookups from the root, so genderText is not required
   * to sit inside genderLayout.
   */
  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final ImageView selectBtn;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView allBtn,
      @NonNull LinearLayout genderLayout, @NonNull TextView genderText,
      @NonNull ImageView selectBtn) {
    this.rootView = rootView;
    this.allBtn = allBtn;
    this.genderLayout = genderLayout;
    this.genderText = genderText;
    this.selectBtn = selectBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // The view is attached here rather than through inflate, because inflate with attachToRoot
    // true would return the parent instead of the layout root that bind expects. A null parent
    // with true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.all_btn;
      ImageView allBtn = ViewBindings.findChildViewById(rootView, id);
      if (allBtn == null) {
        break missingId;
      }

      id = R.id.gender_layout;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.gender_text;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.select_btn;
      ImageView selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      return new FragmentHomeBinding((RelativeLayout) rootView, allBtn, genderLayout, genderText,
          selectBtn);
    }
    // For example, a layout without select_btn yields "Missing required view with ID:
    // com.dortemex.echo:id/select_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
