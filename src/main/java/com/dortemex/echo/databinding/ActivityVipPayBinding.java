/*
 * Wraps activity_vip_pay's RelativeLayout root together with five typed view references: back,
 * payBtn, payListRv, priceTv and titleTv. inflate creates the tree and hands its root to bind,
 * which either finds all five IDs and returns the binding or throws a NullPointerException naming
 * the first ID it could not find.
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
 * Typed handles to activity_vip_pay: the order summary and the payment methods.
 */
public final class ActivityVipPayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Declared as TextView, so any TextView or subclass under pay_btn satisfies bind.
   */
  @NonNull
  public final TextView payBtn;

  @NonNull
  public final RecyclerView payListRv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView titleTv;

  private ActivityVipPayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView payBtn, @NonNull RecyclerView payListRv, @NonNull TextView priceTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.back = back;
    this.payBtn = payBtn;
    this.payListRv = payListRv;
    this.priceTv = priceTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vip_pay, parent, false);
    // The inflater gets false even when attaching, because true would return parent instead of the
    // root; addView attaches the root here with the layout params that parent produced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPayBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // back is checked first, then pay_btn, pay_list_rv, price_tv and title_tv; if several are
    // missing, the message names the earliest.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.pay_btn;
      TextView payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.pay_list_rv;
      RecyclerView payListRv = ViewBindings.findChildViewById(rootView, id);
      if (payListRv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all five views are found; the cast throws if the root is not a
      // RelativeLayout.
      return new ActivityVipPayBinding((RelativeLayout) rootView, back, payBtn, payListRv, priceTv,
          titleTv);
    }
    // Converts the failing integer ID to its resource name, so the message ends in, for example,
    // id/price_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
