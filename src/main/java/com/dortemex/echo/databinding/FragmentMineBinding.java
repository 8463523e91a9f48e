/*
 * Binds the fragment_mine layout, whose root is a RelativeLayout, to 23 required child views.
 * These are text and image views, nested LinearLayout and RelativeLayout containers, two
 * CardViews, a RecyclerView and a SmartRefreshLayout. The inflate overloads build the tree from
 * the layout resource and finish by calling bind, so each path checks the same views. bind walks
 * the ids in a fixed order. It either builds the binding through the private constructor or throws
 * for the first view that is absent.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * getRoot returns this RelativeLayout, the same object that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final CardView bannerCard;

  @NonNull
  public final TextView changeName;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView creatorContent;

  @NonNull
  public final LinearLayout creatorLayout;

  @NonNull
  public final TextView currencyCoin;

  @NonNull
  public final ImageView customer;

  @NonNull
  public final LinearLayout goCurrency;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final CardView headImgCardview;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final TextView myRole;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final RelativeLayout vipLayout;

  @NonNull
  public final TextView vipTitle;

  /**
   * Private; the 23 arguments arrive in the same order as the lookups in bind, all already checked
   * for null.
   */
  private FragmentMineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView banner,
      @NonNull CardView bannerCard, @NonNull TextView changeName, @NonNull TextView content,
      @NonNull LinearLayout contentLayout, @NonNull TextView creatorContent,
      @NonNull LinearLayout creatorLayout, @NonNull TextView currencyCoin,
      @NonNull ImageView customer, @NonNull LinearLayout goCurrency, @NonNull ImageView headImg,
      @NonNull CardView headImgCardview, @NonNull LinearLayout headLayout,
      @NonNull LinearLayout menu, @NonNull TextView messageContent,
      @NonNull LinearLayout messageLayout, @NonNull TextView myRole, @NonNull TextView name,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ImageView setting, @NonNull RelativeLayout vipLayout, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerCard = bannerCard;
    this.changeName = changeName;
    this.content = content;
    this.contentLayout = contentLayout;
    this.creatorContent = creatorContent;
    this.creatorLayout = creatorLayout;
    this.currencyCoin = currencyCoin;
    this.customer = customer;
    this.goCurrency = goCurrency;
    this.headImg = headImg;
    this.headImgCardview = headImgCardview;
    this.headLayout = headLayout;
    this.menu = menu;
    this.messageContent = messageContent;
    this.messageLayout = messageLayout;
    this.myRole = myRole;
    this.name = name;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.setting = setting;
    this.vipLayout = vipLayout;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the inflated root has no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the fragment_mine root itself. With attachToRoot
    // true it would return parent, and bind would then search and cast parent instead.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // The attach is done by hand after inflating; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // id is overwritten before each lookup, so when any lookup returns null the break leaves id
    // holding that view's id. For example, if banner and bannerCard are found but change_name is
    // not, id equals R.id.change_name and the remaining 20 lookups are skipped.
    missingId: {
      id = R.id.banner;
      // The generic lookup returns the view cast to the declared type. If the view with this id is
      // of another class, the assignment throws ClassCastException rather than breaking out.
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerCard;
      CardView bannerCard = ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      id = R.id.change_name;
      TextView changeName = ViewBindings.findChildViewById(rootView, id);
      if (changeName == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.creator_content;
      TextView creatorContent = ViewBindings.findChildViewById(rootView, id);
      if (creatorContent == null) {
        break missingId;
      }

      id = R.id.creator_layout;
      LinearLayout creatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatorLayout == null) {
        break missingId;
      }

      id = R.id.currencyCoin;
      TextView currencyCoin = ViewBindings.findChildViewById(rootView, id);
      if (currencyCoin == null) {
        break missingId;
      }

      id = R.id.customer;
      ImageView customer = ViewBindings.findChildViewById(rootView, id);
      if (customer == null) {
        break missingId;
      }

      id = R.id.goCurrency;
      LinearLayout goCurrency = ViewBindings.findChildViewById(rootView, id);
      if (goCurrency == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.headImg_cardview;
      CardView headImgCardview = ViewBindings.findChildViewById(rootView, id);
      if (headImgCardview == null) {
        break missingId;
      }

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.message_content;
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.my_role;
      TextView myRole = ViewBindings.findChildViewById(rootView, id);
      if (myRole == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The id recycler_view is stored in the field recyclerView; a layout that used recyclerView
      // as the id, as the ranking layouts do, would fail this lookup.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      // vip_layout is looked up as a RelativeLayout, so the layout must declare that class under
      // this id.
      id = R.id.vip_layout;
      RelativeLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // Only reached after all 23 lookups succeed; casting rootView throws ClassCastException
      // unless the layout root is a RelativeLayout.
      return new FragmentMineBinding((RelativeLayout) rootView, banner, bannerCard, changeName,
          content, contentLayout, creatorContent, creatorLayout, currencyCoin, customer, goCurrency,
          headImg, headImgCardview, headLayout, menu, messageContent, messageLayout, myRole, name,
          recyclerView, refreshLayout, setting, vipLayout, vipTitle);
    }
    // Reached only through a break. The resource name for id makes the message identify the
    // missing view, e.g. change_name in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
