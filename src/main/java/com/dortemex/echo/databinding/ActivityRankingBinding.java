/*
 * Gives typed access to the views of the activity_ranking layout, whose root is a LinearLayout.
 * Either inflate overload builds the view tree from that layout and hands the root to bind. bind
 * looks up twenty required children in a fixed order and builds the binding only if all are
 * present. Otherwise it throws a NullPointerException naming the first missing id. The binding
 * holds no state beyond these final references, so it can be rebuilt from the same root at any
 * time.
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

/**
 * Every field is final and non-null, because the only way to construct an instance is through bind
 * after each lookup has succeeded.
 */
public final class ActivityRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aiImg;

  @NonNull
  public final TextView aiName;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgImg;

  /**
   * This field comes from the AndroidX CardView library. The lookup is generic, so if the layout
   * declares another class under this id, the assignment in bind throws ClassCastException rather
   * than returning null.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView changeNickname;

  /**
   * ClassicsHeader and SmartRefreshLayout come from the SmartRefresh library. Both are found by id
   * like the other views; the binding does not link the header to the refresh layout.
   */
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
   * Arguments arrive in the same order as the lookups in bind. Passing two same-typed views in the
   * wrong order would bind them to the wrong fields without any error, so changes to the list must
   * keep the two in step.
   */
  private ActivityRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageView aiImg,
      @NonNull TextView aiName, @NonNull ImageView back, @NonNull ImageView bgImg,
      @NonNull CardView cardView, @NonNull TextView changeNickname,
      @NonNull ClassicsHeader classicsHeader, @NonNull ImageView img, @NonNull TextView intimacy,
      @NonNull ImageView intimacyUp, @NonNull TextView intimacyValue,
      @NonNull ImageView ivRankingIcon, @NonNull ImageView mineHeadImg, @NonNull TextView name,
      @NonNull TextView nickName, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout selectAi,
      @NonNull TextView tvRankingNumber, @NonNull TextView userId) {
    this.rootView = rootView;
    this.aiImg = aiImg;
    this.aiName = aiName;
    this.back = back;
    this.bgImg = bgImg;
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
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated unattached with a null parent. Its layout_ attributes then yield no
    // layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted, because inflating with true would return the
    // parent instead of the root. The parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_ranking, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives each lookup a single exit. A break jumps past the return to the
    // error path, and id still holds the id of the lookup that failed. For example, if every view
    // up to intimacyUp is found but intimacyValue is missing, id is R.id.intimacyValue at the
    // break, and the remaining eight lookups are skipped.
    missingId: {
      id = R.id.aiImg;
      ImageView aiImg = ViewBindings.findChildViewById(rootView, id);
      if (aiImg == null) {
        break missingId;
      }

      id = R.id.aiName;
      TextView aiName = ViewBindings.findChildViewById(rootView, id);
      if (aiName == null) {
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

      // recyclerView and the other ids are searched beneath the given root, not across the whole
      // window. A view with a matching id outside this tree is never found.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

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

      // This line is reached only with all twenty references non-null. The cast to LinearLayout
      // throws ClassCastException if bind was handed a root of another type.
      return new ActivityRankingBinding((LinearLayout) rootView, aiImg, aiName, back, bgImg,
          cardView, changeNickname, classicsHeader, img, intimacy, intimacyUp, intimacyValue,
          ivRankingIcon, mineHeadImg, name, nickName, recyclerView, refreshLayout, selectAi,
          tvRankingNumber, userId);
    }
    // The message uses the resource entry name, not the integer id. This keeps the error readable
    // because numeric ids differ between builds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
