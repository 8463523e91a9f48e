/*
 * Gives typed access to the views of the activity_plot_chat layout, so callers do not need
 * repeated id lookups. Both inflate overloads build the view tree from that layout and pass its
 * root to bind. bind finds each required child by id and throws a NullPointerException naming the
 * first id it cannot find. Instances are created only through bind, so every public field is set
 * once and is non-null for the life of the binding.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The root is kept private and exposed through getRoot. It is the same view that bind received,
 * already cast to RelativeLayout.
 */
public final class ActivityPlotChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView inspiration;

  @NonNull
  public final LinearLayout inspirationLayout;

  @NonNull
  public final ProgressBar inspirationLoading;

  @NonNull
  public final RecyclerView inspirationRecyclerView;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * PlayerView comes from the ExoPlayer UI library. bind requires it like every other field, so a
   * layout without this id cannot be bound.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * The constructor is private, so bind is its only caller. bind passes only references it has
   * already checked for null.
   */
  private ActivityPlotChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomInputLayout, @NonNull ImageView img, @NonNull ImageView inspiration,
      @NonNull LinearLayout inspirationLayout, @NonNull ProgressBar inspirationLoading,
      @NonNull RecyclerView inspirationRecyclerView, @NonNull EditText messageInput,
      @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull RelativeLayout topLayout, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.back = back;
    this.bottomInputLayout = bottomInputLayout;
    this.img = img;
    this.inspiration = inspiration;
    this.inspirationLayout = inspirationLayout;
    this.inspirationLoading = inspirationLoading;
    this.inspirationRecyclerView = inspirationRecyclerView;
    this.messageInput = messageInput;
    this.recyclerView = recyclerView;
    this.title = title;
    this.topLayout = topLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlotChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params for the root from its layout_
    // attributes. The root gets defaults from whatever container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlotChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here. With true, LayoutInflater returns the parent rather than
    // the inflated root, and bind needs the root. The parent is still passed so the root's layout
    // params are built for that container type.
    View root = inflater.inflate(R.layout.activity_plot_chat, parent, false);
    // When attachToParent is true, parent must be non-null. Otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlotChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so a break leaves id holding the first
    // missing view's id. For example, if back and bottom_input_layout are found but img is absent,
    // id is R.id.img at the break. The nine later lookups never run, and the exception names img.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.inspiration;
      ImageView inspiration = ViewBindings.findChildViewById(rootView, id);
      if (inspiration == null) {
        break missingId;
      }

      id = R.id.inspiration_layout;
      LinearLayout inspirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLayout == null) {
        break missingId;
      }

      id = R.id.inspirationLoading;
      ProgressBar inspirationLoading = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLoading == null) {
        break missingId;
      }

      id = R.id.inspirationRecyclerView;
      RecyclerView inspirationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inspirationRecyclerView == null) {
        break missingId;
      }

      id = R.id.message_input;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // This line is reached only when all twelve lookups succeeded. The cast throws
      // ClassCastException if rootView is not a RelativeLayout.
      return new ActivityPlotChatBinding((RelativeLayout) rootView, back, bottomInputLayout, img,
          inspiration, inspirationLayout, inspirationLoading, inspirationRecyclerView, messageInput,
          recyclerView, title, topLayout, videoView);
    }
    // The numeric id is turned into its full resource name, in package:type/entry form, so the
    // message names the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
