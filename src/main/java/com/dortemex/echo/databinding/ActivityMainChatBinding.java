/*
 * Binds the activity_main_chat layout: it keeps the RelativeLayout root plus a typed, non-null
 * reference to each child the binding needs, among them two RecyclerViews, two ProgressBars, an
 * EditText and a PlayerView. Instances come from inflate, which inflates the layout and forwards
 * its root to bind, or from bind on a view tree that already exists. bind resolves the children
 * one id at a time in a fixed order and builds the binding only after every lookup succeeds;
 * otherwise it throws. The fields are public and final, so callers read the widgets directly and
 * each reference stays the same for the life of the binding.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityMainChatBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, unlike the child fields, which callers read
   * directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addHarem;

  @NonNull
  public final LinearLayout addHaremBottom;

  @NonNull
  public final ImageView album;

  @NonNull
  public final LinearLayout albumBottom;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final LinearLayout changeClothesBottom;

  @NonNull
  public final ImageView changeModel;

  @NonNull
  public final ImageView changeModel2;

  @NonNull
  public final ImageView exclusiveIdentity;

  @NonNull
  public final LinearLayout friendBottom;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final ImageView groupPhoto;

  @NonNull
  public final LinearLayout groupPhotoBottom;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final CardView headImgCard;

  @NonNull
  public final RelativeLayout headMenu;

  @NonNull
  public final TextView hotNum;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView inspiration;

  @NonNull
  public final LinearLayout inspirationLayout;

  @NonNull
  public final ProgressBar inspirationLoading;

  /**
   * One of two RecyclerViews held here, next to recyclerView. They are separate children found by
   * separate ids, so an adapter set on one does not reach the other.
   */
  @NonNull
  public final RecyclerView inspirationRecyclerView;

  @NonNull
  public final LinearLayout intimacyLayout;

  @NonNull
  public final ProgressBar intimacyProgressBar;

  @NonNull
  public final ImageView intimacyScene;

  @NonNull
  public final TextView intimacyTv;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView lookAds;

  @NonNull
  public final ImageView loveRecord;

  @NonNull
  public final ImageView menu;

  /**
   * The one EditText in this binding. The view bound to message_input must be an EditText or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final ImageView punishmentGame;

  @NonNull
  public final LinearLayout punishmentGameBottom;

  @NonNull
  public final ImageView ranking;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout reportBottom;

  @NonNull
  public final LinearLayout shareBottom;

  @NonNull
  public final LinearLayout topIntimacy;

  /**
   * A ConstraintLayout nested inside the RelativeLayout root. Its own children, such as the top
   * menu, are still looked up from rootView, because the search runs through the whole tree under
   * the root.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final LinearLayout topMenu;

  /**
   * The binding holds the PlayerView only and sets no player on it, so nothing plays until a
   * caller attaches one.
   */
  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final ImageView xin;

  /**
   * The arguments are positional and many share a type, such as the ImageViews and LinearLayouts.
   * Swapping two of the same type still compiles but binds the wrong widget, so keep this order in
   * step with the assignments below and with the call at the end of bind.
   */
  private ActivityMainChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addHarem,
      @NonNull LinearLayout addHaremBottom, @NonNull ImageView album,
      @NonNull LinearLayout albumBottom, @NonNull ImageView back,
      @NonNull LinearLayout bottomInputLayout, @NonNull LinearLayout bottomMenu,
      @NonNull LinearLayout changeClothesBottom, @NonNull ImageView changeModel,
      @NonNull ImageView changeModel2, @NonNull ImageView exclusiveIdentity,
      @NonNull LinearLayout friendBottom, @NonNull ImageView gender, @NonNull ImageView groupPhoto,
      @NonNull LinearLayout groupPhotoBottom, @NonNull ImageView headImg,
      @NonNull CardView headImgCard, @NonNull RelativeLayout headMenu, @NonNull TextView hotNum,
      @NonNull ImageView img, @NonNull ImageView inspiration,
      @NonNull LinearLayout inspirationLayout, @NonNull ProgressBar inspirationLoading,
      @NonNull RecyclerView inspirationRecyclerView, @NonNull LinearLayout intimacyLayout,
      @NonNull ProgressBar intimacyProgressBar, @NonNull ImageView intimacyScene,
      @NonNull TextView intimacyTv, @NonNull ImageView ivGift, @NonNull ImageView lookAds,
      @NonNull ImageView loveRecord, @NonNull ImageView menu, @NonNull EditText messageInput,
      @NonNull ImageView moreMenu, @NonNull TextView name, @NonNull LinearLayout nameLayout,
      @NonNull ImageView punishmentGame, @NonNull LinearLayout punishmentGameBottom,
      @NonNull ImageView ranking, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout reportBottom, @NonNull LinearLayout shareBottom,
      @NonNull LinearLayout topIntimacy, @NonNull ConstraintLayout topLayout,
      @NonNull LinearLayout topMenu, @NonNull PlayerView videoView, @NonNull ImageView xin) {
    this.rootView = rootView;
    this.addHarem = addHarem;
    this.addHaremBottom = addHaremBottom;
    this.album = album;
    this.albumBottom = albumBottom;
    this.back = back;
    this.bottomInputLayout = bottomInputLayout;
    this.bottomMenu = bottomMenu;
    this.changeClothesBottom = changeClothesBottom;
    this.changeModel = changeModel;
    this.changeModel2 = changeModel2;
    this.exclusiveIdentity = exclusiveIdentity;
    this.friendBottom = friendBottom;
    this.gender = gender;
    this.groupPhoto = groupPhoto;
    this.groupPhotoBottom = groupPhotoBottom;
    this.headImg = headImg;
    this.headImgCard = headImgCard;
    this.headMenu = headMenu;
    this.hotNum = hotNum;
    this.img = img;
    this.inspiration = inspiration;
    this.inspirationLayout = inspirationLayout;
    this.inspirationLoading = inspirationLoading;
    this.inspirationRecyclerView = inspirationRecyclerView;
    this.intimacyLayout = intimacyLayout;
    this.intimacyProgressBar = intimacyProgressBar;
    this.intimacyScene = intimacyScene;
    this.intimacyTv = intimacyTv;
    this.ivGift = ivGift;
    this.lookAds = lookAds;
    this.loveRecord = loveRecord;
    this.menu = menu;
    this.messageInput = messageInput;
    this.moreMenu = moreMenu;
    this.name = name;
    this.nameLayout = nameLayout;
    this.punishmentGame = punishmentGame;
    this.punishmentGameBottom = punishmentGameBottom;
    this.ranking = ranking;
    this.recyclerView = recyclerView;
    this.reportBottom = reportBottom;
    this.shareBottom = shareBottom;
    this.topIntimacy = topIntimacy;
    this.topLayout = topLayout;
    this.topMenu = topMenu;
    this.videoView = videoView;
    this.xin = xin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind cast from its argument. It is the top of the inflated
    // tree, so it is the view a caller shows or adds to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityMainChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a parent; the caller decides where
    // it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself and not parent, which bind
    // needs for its RelativeLayout cast.
    View root = inflater.inflate(R.layout.activity_main_chat, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflating gives the same result as letting inflate attach. A true
      // flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainChatBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block and skips the return, so the constructor never runs
    // with a null child and no partial binding is created.
    missingId: {
      // findChildViewById searches the tree under rootView. Its result is cast to the declared
      // type, so if a view with this id exists but is of another class, ClassCastException is
      // thrown here and the missing-view message is not used.
      id = R.id.addHarem;
      ImageView addHarem = ViewBindings.findChildViewById(rootView, id);
      if (addHarem == null) {
        break missingId;
      }

      id = R.id.addHaremBottom;
      LinearLayout addHaremBottom = ViewBindings.findChildViewById(rootView, id);
      if (addHaremBottom == null) {
        break missingId;
      }

      id = R.id.album;
      ImageView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.albumBottom;
      LinearLayout albumBottom = ViewBindings.findChildViewById(rootView, id);
      if (albumBottom == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The resource id is bottom_input_layout while the field is bottomInputLayout. The other
      // snake_case ids below pair with their camelCase fields the same way, so search the layout
      // XML by the id form when renaming a field.
      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.bottom_menu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.changeClothesBottom;
      LinearLayout changeClothesBottom = ViewBindings.findChildViewById(rootView, id);
      if (changeClothesBottom == null) {
        break missingId;
      }

      id = R.id.change_model;
      ImageView changeModel = ViewBindings.findChildViewById(rootView, id);
      if (changeModel == null) {
        break missingId;
      }

      // change_model and change_model2 are separate ids bound to separate fields. Removing either
      // one from the layout makes bind fail, even if the other is still present.
      id = R.id.change_model2;
      ImageView changeModel2 = ViewBindings.findChildViewById(rootView, id);
      if (changeModel2 == null) {
        break missingId;
      }

      id = R.id.exclusive_identity;
      ImageView exclusiveIdentity = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveIdentity == null) {
        break missingId;
      }

      id = R.id.friendBottom;
      LinearLayout friendBottom = ViewBindings.findChildViewById(rootView, id);
      if (friendBottom == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.groupPhoto;
      ImageView groupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.groupPhotoBottom;
      LinearLayout groupPhotoBottom = ViewBindings.findChildViewById(rootView, id);
      if (groupPhotoBottom == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      // This id mixes both styles, headImg_card, and maps to headImgCard. The view must be a
      // CardView.
      id = R.id.headImg_card;
      CardView headImgCard = ViewBindings.findChildViewById(rootView, id);
      if (headImgCard == null) {
        break missingId;
      }

      id = R.id.headMenu;
      // headMenu must be a RelativeLayout, a different class from the LinearLayout containers
      // around it. Changing its tag in the XML breaks this assignment at runtime.
      RelativeLayout headMenu = ViewBindings.findChildViewById(rootView, id);
      if (headMenu == null) {
        break missingId;
      }

      id = R.id.hotNum;
      TextView hotNum = ViewBindings.findChildViewById(rootView, id);
      if (hotNum == null) {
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
      // inspirationLoading and intimacyProgressBar are both ProgressBars under different ids.
      // Mixing up the ids in the layout would not fail here; it would only swap which bar each
      // field controls.
      ProgressBar inspirationLoading = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLoading == null) {
        break missingId;
      }

      id = R.id.inspirationRecyclerView;
      RecyclerView inspirationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inspirationRecyclerView == null) {
        break missingId;
      }

      id = R.id.intimacy_layout;
      LinearLayout intimacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (intimacyLayout == null) {
        break missingId;
      }

      id = R.id.intimacyProgressBar;
      ProgressBar intimacyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (intimacyProgressBar == null) {
        break missingId;
      }

      id = R.id.intimacyScene;
      ImageView intimacyScene = ViewBindings.findChildViewById(rootView, id);
      if (intimacyScene == null) {
        break missingId;
      }

      id = R.id.intimacyTv;
      TextView intimacyTv = ViewBindings.findChildViewById(rootView, id);
      if (intimacyTv == null) {
        break missingId;
      }

      // iv_gift becomes ivGift: the underscore is dropped and the next letter capitalised.
      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.lookAds;
      ImageView lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.loveRecord;
      ImageView loveRecord = ViewBindings.findChildViewById(rootView, id);
      if (loveRecord == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // message_input must stay an EditText or a subclass, or the implicit cast on this line
      // throws.
      id = R.id.message_input;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.moreMenu;
      ImageView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.punishmentGame;
      ImageView punishmentGame = ViewBindings.findChildViewById(rootView, id);
      if (punishmentGame == null) {
        break missingId;
      }

      id = R.id.punishmentGameBottom;
      LinearLayout punishmentGameBottom = ViewBindings.findChildViewById(rootView, id);
      if (punishmentGameBottom == null) {
        break missingId;
      }

      id = R.id.ranking;
      ImageView ranking = ViewBindings.findChildViewById(rootView, id);
      if (ranking == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reportBottom;
      LinearLayout reportBottom = ViewBindings.findChildViewById(rootView, id);
      if (reportBottom == null) {
        break missingId;
      }

      id = R.id.shareBottom;
      LinearLayout shareBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBottom == null) {
        break missingId;
      }

      id = R.id.top_intimacy;
      LinearLayout topIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (topIntimacy == null) {
        break missingId;
      }

      // top_layout must be a ConstraintLayout, unlike the root. Changing its tag in the XML breaks
      // this cast at runtime.
      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_menu;
      LinearLayout topMenu = ViewBindings.findChildViewById(rootView, id);
      if (topMenu == null) {
        break missingId;
      }

      id = R.id.videoView;
      // The view must be the PlayerView class from com.google.android.exoplayer2.ui that is
      // imported here. A player view of another class under the same id fails the cast.
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means every child was found with the
      // expected type.
      id = R.id.xin;
      ImageView xin = ViewBindings.findChildViewById(rootView, id);
      if (xin == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if rootView is of another type, for
      // example if a child view is passed by mistake. The argument order must match the
      // constructor parameter for parameter.
      return new ActivityMainChatBinding((RelativeLayout) rootView, addHarem, addHaremBottom,
          album, albumBottom, back, bottomInputLayout, bottomMenu, changeClothesBottom,
          changeModel, changeModel2, exclusiveIdentity, friendBottom, gender, groupPhoto,
          groupPhotoBottom, headImg, headImgCard, headMenu, hotNum, img, inspiration,
          inspirationLayout, inspirationLoading, inspirationRecyclerView, intimacyLayout,
          intimacyProgressBar, intimacyScene, intimacyTv, ivGift, lookAds, loveRecord, menu,
          messageInput, moreMenu, name, nameLayout, punishmentGame, punishmentGameBottom, ranking,
          recyclerView, reportBottom, shareBottom, topIntimacy, topLayout, topMenu, videoView, xin);
    }
    // id still holds the last value assigned, which is the lookup that failed. The name comes back
    // in package:type/entry form, such as com.dortemex.echo:id/xin.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first failure, so a layout that is missing both back and xin reports
    // only back. Later ids are never checked until that one is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
