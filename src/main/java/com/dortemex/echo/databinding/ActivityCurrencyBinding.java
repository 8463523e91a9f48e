/*
 * Binds the coin screen's eight views to typed fields. inflate builds the layout and passes its
 * root to bind, which resolves each ID in a fixed order and builds the binding only when all eight
 * are found. A missing ID ends in a NullPointerException naming it, so no public field is ever
 * null.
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
 * Typed handles to activity_currency: the coin balance, the coin packages and the VIP entry.
 */
public final class ActivityCurrencyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * countdownTime and peopleNum are plain TextViews; whatever they show is set from outside this
   * class.
   */
  @NonNull
  public final TextView countdownTime;

  @NonNull
  public final TextView currencyCoin;

  @NonNull
  public final TextView currencyDetails;

  /**
   * goVip is bound as a RelativeLayout container, the same class as the root, not as a TextView or
   * button.
   */
  @NonNull
  public final RelativeLayout goVip;

  @NonNull
  public final TextView peopleNum;

  /**
   * The layout's only list; it shows nothing until the screen sets an adapter and layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only caller, and only after every lookup has succeeded.
   */
  private ActivityCurrencyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView countdownTime, @NonNull TextView currencyCoin,
      @NonNull TextView currencyDetails, @NonNull RelativeLayout goVip, @NonNull TextView peopleNum,
      @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.countdownTime = countdownTime;
    this.currencyCoin = currencyCoin;
    this.currencyDetails = currencyDetails;
    this.goVip = goVip;
    this.peopleNum = peopleNum;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  /**
   * Returns the root typed as RelativeLayout instead of plain View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent with no attach gives the root no layout params from a parent.
   */
  @NonNull
  public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_currency, parent, false);
    // Inflated with attach false, so adding here attaches the view exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCurrencyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // For example, with goVip missing, back, countdownTime, currencyCoin and currencyDetails pass,
    // and id ends as R.id.goVip.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.countdownTime;
      TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
      if (countdownTime == null) {
        break missingId;
      }

      id = R.id.currencyCoin;
      TextView currencyCoin = ViewBindings.findChildViewById(rootView, id);
      if (currencyCoin == null) {
        break missingId;
      }

      id = R.id.currencyDetails;
      TextView currencyDetails = ViewBindings.findChildViewById(rootView, id);
      if (currencyDetails == null) {
        break missingId;
      }

      id = R.id.goVip;
      // If the layout declares goVip as another ViewGroup, such as a LinearLayout, this assignment
      // throws ClassCastException.
      RelativeLayout goVip = ViewBindings.findChildViewById(rootView, id);
      if (goVip == null) {
        break missingId;
      }

      id = R.id.peopleNum;
      TextView peopleNum = ViewBindings.findChildViewById(rootView, id);
      if (peopleNum == null) {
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

      // Requires the layout root to be a RelativeLayout.
      return new ActivityCurrencyBinding((RelativeLayout) rootView, back, countdownTime,
          currencyCoin, currencyDetails, goVip, peopleNum, recyclerView, title);
    }
    // The package:id/entry name from getResourceName becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
