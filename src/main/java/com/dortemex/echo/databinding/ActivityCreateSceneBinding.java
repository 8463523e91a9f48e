/*
 * Binds the scene-building layout's six views to typed fields. inflate builds the layout and hands
 * its root to bind, which resolves every ID in a fixed order and calls the private constructor
 * only when all six exist. A missing view ends in a NullPointerException naming its ID, so every
 * public field is non-null once a binding exists.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

/**
 * Typed handles to activity_create_scene: the chosen roles, the role list and the scene
 * description.
 */
public final class ActivityCreateSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView button;

  /**
   * roleRecyclerView and selectRecyclerView are separate lists; each needs its own adapter and
   * layout manager, which this class does not set.
   */
  @NonNull
  public final RecyclerView roleRecyclerView;

  /**
   * An EditText; this class never reads or sets its text.
   */
  @NonNull
  public final EditText sceneDesc;

  @NonNull
  public final RecyclerView selectRecyclerView;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind can build the binding, after every lookup has succeeded.
   */
  private ActivityCreateSceneBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView button, @NonNull RecyclerView roleRecyclerView, @NonNull EditText sceneDesc,
      @NonNull RecyclerView selectRecyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.button = button;
    this.roleRecyclerView = roleRecyclerView;
    this.sceneDesc = sceneDesc;
    this.selectRecyclerView = selectRecyclerView;
    this.title = title;
  }

  /**
   * Returns the root as RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attach false, so the root gets no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_scene, parent, false);
    // The view was inflated with attach false, so adding it here attaches it once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateSceneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // For example, with sceneDesc missing, back, button and roleRecyclerView pass, and id ends as
    // R.id.sceneDesc.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.roleRecyclerView;
      RecyclerView roleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (roleRecyclerView == null) {
        break missingId;
      }

      id = R.id.sceneDesc;
      EditText sceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (sceneDesc == null) {
        break missingId;
      }

      id = R.id.selectRecyclerView;
      // The declared RecyclerView type casts the result, so any other class under this ID throws
      // ClassCastException.
      RecyclerView selectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new ActivityCreateSceneBinding((RelativeLayout) rootView, back, button,
          roleRecyclerView, sceneDesc, selectRecyclerView, title);
    }
    // The name comes back as package:id/entry and goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
