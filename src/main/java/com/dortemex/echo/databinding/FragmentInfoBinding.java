/*
 * Wraps fragment_info. bind finds a LabelsView and two TextViews under a ScrollView root and
 * returns them as typed fields, and both inflate overloads end in bind.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;

import com.dortemex.echo.R;

/**
 * Holds the views of fragment_info, a role's profile tab.
 */
public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LabelsView labelsView;

  @NonNull
  public final TextView roleDesc;

  @NonNull
  public final TextView tvInfo;

  private FragmentInfoBinding(@NonNull ScrollView rootView, @NonNull LabelsView labelsView, @NonNull TextView roleDesc, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.labelsView = labelsView;
    this.roleDesc = roleDesc;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for LayoutParams. Attaching is done by addView below so that root
    // is the layout's own root, which bind needs. This path requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before searching, so after a break id holds the first missing
    // view's ID, in the order labelsView, role_desc, tv_info.
    int id;
    missingId: {
      id = R.id.labelsView;
      LabelsView labelsView = ViewBindings.findChildViewById(rootView, id);
      if (labelsView == null) {
        break missingId;
      }

      id = R.id.role_desc;
      TextView roleDesc = ViewBindings.findChildViewById(rootView, id);
      if (roleDesc == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // A root other than a ScrollView fails this cast with ClassCastException.
      return new FragmentInfoBinding((ScrollView) rootView, labelsView, roleDesc, tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
