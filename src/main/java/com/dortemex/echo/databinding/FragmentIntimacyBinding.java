/*
 * Binds the fragment_intimacy layout to typed view fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up six child views by id and hands them,
 * with the root, to the private constructor. Because bind returns only after every lookup
 * succeeds, each instance holds all of its views.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

public final class FragmentIntimacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chat;

  @NonNull
  public final TextView chatText;

  @NonNull
  public final LinearLayout lookAds;

  @NonNull
  public final TextView lookAdsText;

  @NonNull
  public final LinearLayout openVip;

  @NonNull
  public final TextView openVipText;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentIntimacyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chat,
      @NonNull TextView chatText, @NonNull LinearLayout lookAds, @NonNull TextView lookAdsText,
      @NonNull LinearLayout openVip, @NonNull TextView openVipText) {
    this.rootView = rootView;
    this.chat = chat;
    this.chatText = chatText;
    this.lookAds = lookAds;
    this.lookAdsText = lookAdsText;
    this.openVip = openVip;
    this.openVipText = openVipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntimacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntimacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the inflated root rather than parent; a
    // non-null parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_intimacy, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntimacyBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each step stores its id before searching, so a break leaves id at the first missing view in
    // this order. For example, with chat found and chat_text absent, the message names chat_text
    // and the later four ids are never checked.
    missingId: {
      id = R.id.chat;
      LinearLayout chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.chat_text;
      TextView chatText = ViewBindings.findChildViewById(rootView, id);
      if (chatText == null) {
        break missingId;
      }

      id = R.id.lookAds;
      LinearLayout lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.lookAds_text;
      TextView lookAdsText = ViewBindings.findChildViewById(rootView, id);
      if (lookAdsText == null) {
        break missingId;
      }

      id = R.id.openVip;
      LinearLayout openVip = ViewBindings.findChildViewById(rootView, id);
      if (openVip == null) {
        break missingId;
      }

      id = R.id.openVip_text;
      TextView openVipText = ViewBindings.findChildViewById(rootView, id);
      if (openVipText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentIntimacyBinding((LinearLayout) rootView, chat, chatText, lookAds,
          lookAdsText, openVip, openVipText);
    }
    // Reached only by a break; getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
