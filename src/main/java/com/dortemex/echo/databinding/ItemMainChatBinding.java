/*
 * Wraps the item_main_chat layout, a RelativeLayout root whose thirteen child views, including a
 * ProgressBar, a CardView and nested layouts, are exposed as public final fields. inflate builds
 * the tree and calls bind; bind looks up each id in declaration order and constructs the binding
 * only after all succeed. The fields are plain references: showing, hiding or filling the views is
 * left to the code holding the binding. A layout missing any id makes bind throw a
 * NullPointerException that names the first one absent.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

public final class ItemMainChatBinding implements ViewBinding {
  /**
   * Root returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addIdentity;

  /**
   * A LinearLayout here, although ItemHomeAllBinding binds a details id as a TextView; each
   * binding reads only its own layout, so the types need not match.
   */
  @NonNull
  public final LinearLayout details;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView markdownText;

  @NonNull
  public final LinearLayout mine;

  @NonNull
  public final TextView playTip;

  @NonNull
  public final LinearLayout playTipLayout;

  @NonNull
  public final ImageView playVoice;

  @NonNull
  public final ImageView roleHeadImg;

  /**
   * Both the CardView and the roleHeadImg inside it are bound, since each is searched below the
   * root independently.
   */
  @NonNull
  public final CardView roleHeadImgCard;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final RelativeLayout youLayout;

  /**
   * Private, so the fourteen arguments always come from bind, after every view has been checked
   * for null.
   */
  private ItemMainChatBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addIdentity, @NonNull LinearLayout details,
      @NonNull ProgressBar loading, @NonNull TextView markdownText, @NonNull LinearLayout mine,
      @NonNull TextView playTip, @NonNull LinearLayout playTipLayout,
      @NonNull ImageView playVoice, @NonNull ImageView roleHeadImg,
      @NonNull CardView roleHeadImgCard, @NonNull TextView tvContent, @NonNull TextView tvDetails,
      @NonNull RelativeLayout youLayout) {
    this.rootView = rootView;
    this.addIdentity = addIdentity;
    this.details = details;
    this.loading = loading;
    this.markdownText = markdownText;
    this.mine = mine;
    this.playTip = playTip;
    this.playTipLayout = playTipLayout;
    this.playVoice = playVoice;
    this.roleHeadImg = roleHeadImg;
    this.roleHeadImgCard = roleHeadImgCard;
    this.tvContent = tvContent;
    this.tvDetails = tvDetails;
    this.youLayout = youLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only LayoutParams here; addView below attaches the root when attachToParent
    // is true, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.item_main_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The break carries out whichever id was set last; checks stop at the first missing view, so
    // later ids are not reported even if they are also absent.
    missingId: {
      id = R.id.add_identity;
      LinearLayout addIdentity = ViewBindings.findChildViewById(rootView, id);
      if (addIdentity == null) {
        break missingId;
      }

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.loading;
      // The declared type sets the expected class; a non-ProgressBar view under the loading id
      // fails with ClassCastException, not the missing-view message.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.markdownText;
      TextView markdownText = ViewBindings.findChildViewById(rootView, id);
      if (markdownText == null) {
        break missingId;
      }

      id = R.id.mine;
      LinearLayout mine = ViewBindings.findChildViewById(rootView, id);
      if (mine == null) {
        break missingId;
      }

      id = R.id.playTip;
      TextView playTip = ViewBindings.findChildViewById(rootView, id);
      if (playTip == null) {
        break missingId;
      }

      id = R.id.playTipLayout;
      LinearLayout playTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (playTipLayout == null) {
        break missingId;
      }

      id = R.id.playVoice;
      ImageView playVoice = ViewBindings.findChildViewById(rootView, id);
      if (playVoice == null) {
        break missingId;
      }

      id = R.id.roleHeadImg;
      ImageView roleHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (roleHeadImg == null) {
        break missingId;
      }

      id = R.id.roleHeadImgCard;
      CardView roleHeadImgCard = ViewBindings.findChildViewById(rootView, id);
      if (roleHeadImgCard == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.you_layout;
      RelativeLayout youLayout = ViewBindings.findChildViewById(rootView, id);
      if (youLayout == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups returned views; the cast requires a RelativeLayout
      // root.
      return new ItemMainChatBinding((RelativeLayout) rootView, addIdentity, details, loading,
          markdownText, mine, playTip, playTipLayout, playVoice, roleHeadImg, roleHeadImgCard,
          tvContent, tvDetails, youLayout);
    }
    // For example, if tv_content is the first lookup to fail, getResourceName returns a name of
    // the form package:id/tv_content for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
