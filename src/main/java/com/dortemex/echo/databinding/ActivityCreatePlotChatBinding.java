/*
 * Binds the layout's seven views to typed fields. inflate builds the layout and hands its root to
 * bind, which resolves each child by ID in a fixed order and calls the private constructor only
 * when every one is found. A missing ID ends in a NullPointerException naming that ID, so each
 * public field is non-null once a binding exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

/**
 * Typed handles to activity_create_plot_chat: the story cover, its description and the role list.
 */
public final class ActivityCreatePlotChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intoPlot;

  @NonNull
  public final TextView plotDesc;

  @NonNull
  public final TextView plotTitle;

  /**
   * A RecyclerView shows nothing until an adapter and layout manager are set on it, and this class
   * sets neither.
   */
  @NonNull
  public final RecyclerView roleRecyclerView;

  @NonNull
  public final TextView title;

  private ActivityCreatePlotChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView img, @NonNull TextView intoPlot, @NonNull TextView plotDesc,
      @NonNull TextView plotTitle, @NonNull RecyclerView roleRecyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.img = img;
    this.intoPlot = intoPlot;
    this.plotDesc = plotDesc;
    this.plotTitle = plotTitle;
    this.roleRecyclerView = roleRecyclerView;
    this.title = title;
  }

  /**
   * Returns the root typed as RelativeLayout rather than ViewBinding's plain View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attach; layout_ attributes on the root then get no
   * parent to turn them into layout params.
   */
  @NonNull
  public static ActivityCreatePlotChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePlotChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_plot_chat, parent, false);
    // Inflating with attach false and adding by hand here attaches the view once, with parent's
    // layout params already applied.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePlotChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The XML ID into_plot becomes the field intoPlot; renaming it in the layout changes both
      // this lookup and the field.
      id = R.id.into_plot;
      TextView intoPlot = ViewBindings.findChildViewById(rootView, id);
      if (intoPlot == null) {
        break missingId;
      }

      id = R.id.plot_desc;
      TextView plotDesc = ViewBindings.findChildViewById(rootView, id);
      if (plotDesc == null) {
        break missingId;
      }

      id = R.id.plot_title;
      TextView plotTitle = ViewBindings.findChildViewById(rootView, id);
      if (plotTitle == null) {
        break missingId;
      }

      id = R.id.roleRecyclerView;
      // The local's declared type casts the found view, so a different class under
      // roleRecyclerView throws ClassCastException instead of breaking out.
      RecyclerView roleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (roleRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws.
      return new ActivityCreatePlotChatBinding((RelativeLayout) rootView, back, img, intoPlot,
          plotDesc, plotTitle, roleRecyclerView, title);
    }
    // For example, with plot_desc absent, back, img and into_plot pass, id holds R.id.plot_desc,
    // and the message ends in id/plot_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
