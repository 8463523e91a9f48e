/*
 * Binds an inflated activity_role_center tree to one object holding its RelativeLayout root and 40
 * typed, non-null child views, so callers reach each view without their own ID lookups. Callers
 * either use one of the two inflate overloads, which inflate the layout and end in bind, or pass
 * an already inflated root to bind directly. bind looks up every ID in a fixed order and builds
 * the object only when all are found; otherwise it throws a NullPointerException naming the first
 * ID it could not find. The instance keeps no state beyond these references, and getRoot returns
 * the root view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

/**
 * Typed handles to activity_role_center: the role header, the intimacy levels and the four tabs
 * over the fragment frame.
 */
public final class ActivityRoleCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed RelativeLayout because bind casts
   * the root to that class before calling the constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once in the private constructor, so it refers to the same
   * view for the life of this binding, and none is null once bind has returned.
   */
  @NonNull
  public final TextView addHarem;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView changeName;

  @NonNull
  public final TextView currentIntimacy;

  @NonNull
  public final ImageView gender;

  /**
   * The four indicator fields are declared as plain View, so bind accepts any view class under
   * these IDs, and callers get only View methods without a cast.
   */
  @NonNull
  public final View indicatorTabAlbum;

  @NonNull
  public final View indicatorTabFriend;

  @NonNull
  public final View indicatorTabInfo;

  @NonNull
  public final View indicatorTabIntimacy;

  @NonNull
  public final TextView intimacyExplanation;

  @NonNull
  public final ProgressBar intimacyProgressBar;

  /**
   * intimacyType1 through intimacyType8 are eight separate TextView fields, not an array, so code
   * that treats them as a group has to name each one.
   */
  @NonNull
  public final TextView intimacyType1;

  @NonNull
  public final TextView intimacyType2;

  @NonNull
  public final TextView intimacyType3;

  @NonNull
  public final TextView intimacyType4;

  @NonNull
  public final TextView intimacyType5;

  @NonNull
  public final TextView intimacyType6;

  @NonNull
  public final TextView intimacyType7;

  @NonNull
  public final TextView intimacyType8;

  @NonNull
  public final ImageView ivTabFriendLock;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nextIntimacy;

  /**
   * There are seven progress views, one fewer than the intimacyType labels, and each is typed only
   * as View.
   */
  @NonNull
  public final View progress1;

  @NonNull
  public final View progress2;

  @NonNull
  public final View progress3;

  @NonNull
  public final View progress4;

  @NonNull
  public final View progress5;

  @NonNull
  public final View progress6;

  @NonNull
  public final View progress7;

  @NonNull
  public final TextView startChat;

  /**
   * Each of the four tabs has a LinearLayout container, a tvTab label and an indicatorTab view,
   * matched only by the shared suffix Album, Friend, Info or Intimacy.
   */
  @NonNull
  public final LinearLayout tabAlbum;

  @NonNull
  public final LinearLayout tabFriend;

  @NonNull
  public final LinearLayout tabInfo;

  @NonNull
  public final LinearLayout tabIntimacy;

  @NonNull
  public final TextView tvTabAlbum;

  @NonNull
  public final TextView tvTabFriend;

  @NonNull
  public final TextView tvTabInfo;

  @NonNull
  public final TextView tvTabIntimacy;

  /**
   * Private, so instances come only from bind. Arguments are positional and many share a type:
   * swapping two TextView arguments in the call in bind, such as intimacyType1 and intimacyType2,
   * still compiles but wires each field to the other's view.
   */
  private ActivityRoleCenterBinding(@NonNull RelativeLayout rootView, @NonNull TextView addHarem,
      @NonNull ImageView back, @NonNull ImageView bgImg, @NonNull TextView changeName,
      @NonNull TextView currentIntimacy, @NonNull ImageView gender, @NonNull View indicatorTabAlbum,
      @NonNull View indicatorTabFriend, @NonNull View indicatorTabInfo,
      @NonNull View indicatorTabIntimacy, @NonNull TextView intimacyExplanation,
      @NonNull ProgressBar intimacyProgressBar, @NonNull TextView intimacyType1,
      @NonNull TextView intimacyType2, @NonNull TextView intimacyType3,
      @NonNull TextView intimacyType4, @NonNull TextView intimacyType5,
      @NonNull TextView intimacyType6, @NonNull TextView intimacyType7,
      @NonNull TextView intimacyType8, @NonNull ImageView ivTabFriendLock, @NonNull ImageView more,
      @NonNull TextView name, @NonNull TextView nextIntimacy, @NonNull View progress1,
      @NonNull View progress2, @NonNull View progress3, @NonNull View progress4,
      @NonNull View progress5, @NonNull View progress6, @NonNull View progress7,
      @NonNull TextView startChat, @NonNull LinearLayout tabAlbum, @NonNull LinearLayout tabFriend,
      @NonNull LinearLayout tabInfo, @NonNull LinearLayout tabIntimacy,
      @NonNull TextView tvTabAlbum, @NonNull TextView tvTabFriend, @NonNull TextView tvTabInfo,
      @NonNull TextView tvTabIntimacy) {
    this.rootView = rootView;
    this.addHarem = addHarem;
    this.back = back;
    this.bgImg = bgImg;
    this.changeName = changeName;
    this.currentIntimacy = currentIntimacy;
    this.gender = gender;
    this.indicatorTabAlbum = indicatorTabAlbum;
    this.indicatorTabFriend = indicatorTabFriend;
    this.indicatorTabInfo = indicatorTabInfo;
    this.indicatorTabIntimacy = indicatorTabIntimacy;
    this.intimacyExplanation = intimacyExplanation;
    this.intimacyProgressBar = intimacyProgressBar;
    this.intimacyType1 = intimacyType1;
    this.intimacyType2 = intimacyType2;
    this.intimacyType3 = intimacyType3;
    this.intimacyType4 = intimacyType4;
    this.intimacyType5 = intimacyType5;
    this.intimacyType6 = intimacyType6;
    this.intimacyType7 = intimacyType7;
    this.intimacyType8 = intimacyType8;
    this.ivTabFriendLock = ivTabFriendLock;
    this.more = more;
    this.name = name;
    this.nextIntimacy = nextIntimacy;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.progress3 = progress3;
    this.progress4 = progress4;
    this.progress5 = progress5;
    this.progress6 = progress6;
    this.progress7 = progress7;
    this.startChat = startChat;
    this.tabAlbum = tabAlbum;
    this.tabFriend = tabFriend;
    this.tabInfo = tabInfo;
    this.tabIntimacy = tabIntimacy;
    this.tvTabAlbum = tvTabAlbum;
    this.tvTabFriend = tvTabFriend;
    this.tvTabInfo = tvTabInfo;
    this.tvTabIntimacy = tvTabIntimacy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, with the ViewBinding return type narrowed to
    // RelativeLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityRoleCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no layout params from the root's layout_
    // attributes; they are set only when some container later adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoleCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_role_center, parent, false);
    // The inflater is told not to attach even when attachToParent is true, because inflating with
    // true returns parent instead of the inflated root; parent still supplies layout params, and
    // addView attaches the root here so bind receives the layout itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the root is already in parent before bind runs, so a
    // NullPointerException from bind leaves that root added to parent.
    return bind(root);
  }

  /**
   * Works on any root, not only one from inflate, as long as it is a RelativeLayout with all 40
   * IDs somewhere under it.
   */
  @NonNull
  public static ActivityRoleCenterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // The order of these lookups decides which ID the exception reports when several are absent;
    // for example, if both back and more are missing, the message names back, because back is
    // checked earlier.
    missingId: {
      id = R.id.addHarem;
      // findChildViewById is generic in its return type and searches the views under rootView, so
      // the declared local type is the class check: a view of another class under this ID fails
      // with ClassCastException on this assignment, not with the missing-view exception below.
      TextView addHarem = ViewBindings.findChildViewById(rootView, id);
      if (addHarem == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_img;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.change_name;
      TextView changeName = ViewBindings.findChildViewById(rootView, id);
      if (changeName == null) {
        break missingId;
      }

      id = R.id.currentIntimacy;
      TextView currentIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (currentIntimacy == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.indicator_tab_album;
      View indicatorTabAlbum = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabAlbum == null) {
        break missingId;
      }

      id = R.id.indicator_tab_friend;
      View indicatorTabFriend = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabFriend == null) {
        break missingId;
      }

      id = R.id.indicator_tab_info;
      View indicatorTabInfo = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabInfo == null) {
        break missingId;
      }

      id = R.id.indicator_tab_intimacy;
      View indicatorTabIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabIntimacy == null) {
        break missingId;
      }

      id = R.id.intimacyExplanation;
      TextView intimacyExplanation = ViewBindings.findChildViewById(rootView, id);
      if (intimacyExplanation == null) {
        break missingId;
      }

      id = R.id.intimacyProgressBar;
      ProgressBar intimacyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (intimacyProgressBar == null) {
        break missingId;
      }

      id = R.id.intimacyType1;
      TextView intimacyType1 = ViewBindings.findChildViewById(rootView, id);
      if (intimacyType1 == null) {
        break missingId;
      }

      id = R.id.intimacyType2;
      TextView intimacyType2 = ViewBindings.findChildViewById(rootView, id);
      if (intimacyType2 == null) {
        break missingId;
      }

      id = R.id.intimacyType3;
      TextView intimacyType3 = ViewBindings.findChildViewById(rootView, id);
      if (intimacyType3 == null) {
        break missingId;
      }

      id = R.id.intimacyType4;
      TextView intimacyType4 = ViewBindings.findChildViewById(rootView, id);
      if (intimacyType4 == null) {
        break missingId;
      }

      id = R.id.intimacyType5;
      TextView intimacyType5 = ViewBindings.findChildViewById(rootView, id);
      if (intimacyType5 == null) {
        break missingId;
      }

      id = R.id.intimacyType6;
      TextView intimacyType6 = ViewBindings.findChildViewById(rootView, id);
      if (intimacyType6 == null) {
        break missingId;
      }

      id = R.id.intimacyType7;
      TextView intimacyType7 = ViewBindings.findChildViewById(rootView, id);
      if (intimacyType7 == null) {
        break missingId;
      }

      id = R.id.intimacyType8;
      TextView intimacyType8 = ViewBindings.findChildViewById(rootView, id);
      if (intimacyType8 == null) {
        break missingId;
      }

      id = R.id.iv_tab_friend_lock;
      ImageView ivTabFriendLock = ViewBindings.findChildViewById(rootView, id);
      if (ivTabFriendLock == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nextIntimacy;
      TextView nextIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (nextIntimacy == null) {
        break missingId;
      }

      id = R.id.progress1;
      View progress1 = ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress2;
      View progress2 = ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.progress3;
      View progress3 = ViewBindings.findChildViewById(rootView, id);
      if (progress3 == null) {
        break missingId;
      }

      id = R.id.progress4;
      View progress4 = ViewBindings.findChildViewById(rootView, id);
      if (progress4 == null) {
        break missingId;
      }

      id = R.id.progress5;
      View progress5 = ViewBindings.findChildViewById(rootView, id);
      if (progress5 == null) {
        break missingId;
      }

      id = R.id.progress6;
      View progress6 = ViewBindings.findChildViewById(rootView, id);
      if (progress6 == null) {
        break missingId;
      }

      id = R.id.progress7;
      View progress7 = ViewBindings.findChildViewById(rootView, id);
      if (progress7 == null) {
        break missingId;
      }

      id = R.id.startChat;
      TextView startChat = ViewBindings.findChildViewById(rootView, id);
      if (startChat == null) {
        break missingId;
      }

      id = R.id.tab_album;
      LinearLayout tabAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tabAlbum == null) {
        break missingId;
      }

      id = R.id.tab_friend;
      LinearLayout tabFriend = ViewBindings.findChildViewById(rootView, id);
      if (tabFriend == null) {
        break missingId;
      }

      id = R.id.tab_info;
      LinearLayout tabInfo = ViewBindings.findChildViewById(rootView, id);
      if (tabInfo == null) {
        break missingId;
      }

      id = R.id.tab_intimacy;
      LinearLayout tabIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (tabIntimacy == null) {
        break missingId;
      }

      id = R.id.tv_tab_album;
      TextView tvTabAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAlbum == null) {
        break missingId;
      }

      id = R.id.tv_tab_friend;
      TextView tvTabFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvTabFriend == null) {
        break missingId;
      }

      id = R.id.tv_tab_info;
      TextView tvTabInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabInfo == null) {
        break missingId;
      }

      id = R.id.tv_tab_intimacy;
      TextView tvTabIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (tvTabIntimacy == null) {
        break missingId;
      }

      // Reached only when all 40 lookups succeed; the cast still throws ClassCastException if the
      // root is some other view type, even though every child was found.
      return new ActivityRoleCenterBinding((RelativeLayout) rootView, addHarem, back, bgImg,
          changeName, currentIntimacy, gender, indicatorTabAlbum, indicatorTabFriend,
          indicatorTabInfo, indicatorTabIntimacy, intimacyExplanation, intimacyProgressBar,
          intimacyType1, intimacyType2, intimacyType3, intimacyType4, intimacyType5, intimacyType6,
          intimacyType7, intimacyType8, ivTabFriendLock, more, name, nextIntimacy, progress1,
          progress2, progress3, progress4, progress5, progress6, progress7, startChat, tabAlbum,
          tabFriend, tabInfo, tabIntimacy, tvTabAlbum, tvTabFriend, tvTabInfo, tvTabIntimacy);
    }
    // Runs only after a break. getResourceName turns the integer ID into its package:type/entry
    // name, so a missing tab_album yields a message ending in id/tab_album instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the readable
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
