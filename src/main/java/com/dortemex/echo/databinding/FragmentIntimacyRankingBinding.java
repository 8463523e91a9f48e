/*
 * Binds the fragment_intimacy_ranking layout, a LinearLayout root holding 18 required child views:
 * a SmartRefreshLayout, a ClassicsHeader, a RecyclerView, a CardView and several image and text
 * views. Either inflate overload creates the view tree and routes it through bind, and bind can
 * also be called on a tree inflated elsewhere. bind checks the views one by one. It either returns
 * a binding with every field set or throws naming the first view it could not find.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentIntimacyRankingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aiImg;

  @NonNull
  public final TextView aiName;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView changeNickname;

  @NonNull
  public final ClassicsHeader classicsHeader;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final ImageView intimacyUp;

  @NonNull
  public final TextView intimacyValue;

  @NonNull
  public final ImageView ivRankingIcon;

  @NonNull
  public final ImageView mineHeadImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout selectAi;

  @NonNull
  public final TextView tvRankingNumber;

  @NonNull
  public final TextView userId;

  /**
   * Only bind calls this, so no argument is null when it runs.
   */
  private FragmentIntimacyRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageView aiImg,
      @NonNull TextView aiName, @NonNull CardView cardView, @NonNull TextView changeNickname,
      @NonNull ClassicsHeader classicsHeader, @NonNull ImageView img, @NonNull TextView intimacy,
      @NonNull ImageView intimacyUp, @NonNull TextView intimacyValue,
      @NonNull ImageView ivRankingIcon, @NonNull ImageView mineHeadImg, @NonNull TextView name,
      @NonNull TextView nickName, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout selectAi,
      @NonNull TextView tvRankingNumber, @NonNull TextView userId) {
    this.rootView = rootView;
    this.aiImg = aiImg;
    this.aiName = aiName;
    this.cardView = cardView;
    this.changeNickname = changeNickname;
    this.classicsHeader = classicsHeader;
    this.img = img;
    this.intimacy = intimacy;
    this.intimacyUp = intimacyUp;
    this.intimacyValue = intimacyValue;
    this.ivRankingIcon = ivRankingIcon;
    this.mineHeadImg = mineHeadImg;
    this.name = name;
    this.nickName = nickName;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.selectAi = selectAi;
    this.tvRankingNumber = tvRankingNumber;
    this.userId = userId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created without parent layout
    // parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind needs;
    // a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_intimacy_ranking, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so attachToParent true with a null parent fails with
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntimacyRankingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The labelled block is the single exit for failures: every lookup stores its id first, and
    // any null breaks out with id still pointing at that view, skipping all later lookups.
    missingId: {
      id = R.id.aiImg;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view of another class under this id throws ClassCastException instead of breaking out.
      ImageView aiImg = ViewBindings.findChildViewById(rootView, id);
      if (aiImg == null) {
        break missingId;
      }

      id = R.id.aiName;
      TextView aiName = ViewBindings.findChildViewById(rootView, id);
      if (aiName == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.change_nickname;
      TextView changeNickname = ViewBindings.findChildViewById(rootView, id);
      if (changeNickname == null) {
        break missingId;
      }

      id = R.id.classicsHeader;
      ClassicsHeader classicsHeader = ViewBindings.findChildViewById(rootView, id);
      if (classicsHeader == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Order decides only which view is reported: if both intimacy and userId are absent, only
      // intimacy is named, because the break happens at the first null.
      id = R.id.intimacy;
      TextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.intimacyUp;
      ImageView intimacyUp = ViewBindings.findChildViewById(rootView, id);
      if (intimacyUp == null) {
        break missingId;
      }

      id = R.id.intimacyValue;
      TextView intimacyValue = ViewBindings.findChildViewById(rootView, id);
      if (intimacyValue == null) {
        break missingId;
      }

      id = R.id.iv_ranking_icon;
      ImageView ivRankingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRankingIcon == null) {
        break missingId;
      }

      id = R.id.mineHeadImg;
      ImageView mineHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (mineHeadImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // refreshLayout and classicsHeader use SmartRefresh library types, so the layout must
      // declare those classes under these ids for the casts to succeed.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.select_ai;
      LinearLayout selectAi = ViewBindings.findChildViewById(rootView, id);
      if (selectAi == null) {
        break missingId;
      }

      id = R.id.tv_ranking_number;
      TextView tvRankingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingNumber == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // Reached only when all 18 lookups returned non-null. The cast of rootView throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new FragmentIntimacyRankingBinding((LinearLayout) rootView, aiImg, aiName, cardView,
          changeNickname, classicsHeader, img, intimacy, intimacyUp, intimacyValue, ivRankingIcon,
          mineHeadImg, name, nickName, recyclerView, refreshLayout, selectAi, tvRankingNumber,
          userId);
    }
    // Runs only after a break. getResourceName maps id to its full resource name, so the exception
    // text shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
