/*
 * Binds the item_add_role layout, a LinearLayout root holding an avatar ImageView, two TextViews
 * and a select ImageView, to public final fields. inflate creates the tree, and bind looks up the
 * four children by id in order, stopping at the first missing one and throwing a
 * NullPointerException with its resource name.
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

public final class ItemAddRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  private ItemAddRoleBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView intimacy, @NonNull TextView name, @NonNull ImageView select) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.intimacy = intimacy;
    this.name = name;
    this.select = select;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the row's own LinearLayout; when attachToParent is
    // true the caller must pass a non-null parent, which receives the row through addView.
    View root = inflater.inflate(R.layout.item_add_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddRoleBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // If name is missing, id ends as R.id.name and select is not looked up; the throw below
    // reports only that one id.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.intimacy;
      TextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // intimacy and name are both TextViews, so swapping them here would still compile; the cast
      // fails with ClassCastException if the root is not a LinearLayout.
      return new ItemAddRoleBinding((LinearLayout) rootView, avatar, intimacy, name, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
