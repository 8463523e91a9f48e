/*
 * Binds the five views of the change-name layout to typed fields. inflate builds the layout and
 * passes its root to bind, which looks up each required child by ID and builds the binding only
 * when all five are present, throwing otherwise.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

/**
 * Holds the views of R.layout.activity_change_name.
 */
public final class ActivityChangeNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final TextView save;

  private ActivityChangeNameBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView headImg, @NonNull TextView name, @NonNull EditText nickname,
      @NonNull TextView save) {
    this.rootView = rootView;
    this.back = back;
    this.headImg = headImg;
    this.name = name;
    this.nickname = nickname;
    this.save = save;
  }

  /**
   * Narrows ViewBinding's View return to LinearLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false even when the caller asks to attach, so parent only
    // supplies layout params; it is then added by hand, and a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_change_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeNameBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block ends at the first missing view with id still set to it; e.g. if back is
    // found but headImg is not, id is R.id.headImg and the message below names it. Checks run in
    // the order back, headImg, name, nickname, save, so only the first gap is reported.
    missingId: {
      id = R.id.back;
      // findChildViewById searches below rootView; assigning its result to an ImageView casts it,
      // so a view of another type under this ID throws ClassCastException here rather than taking
      // the missing-ID path.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }
      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }
      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }
      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityChangeNameBinding((LinearLayout) rootView, back, headImg, name, nickname,
          save);
    }
    // getResourceName gives the full name, of the form package:id/entry, so the message shows
    // which ID is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
