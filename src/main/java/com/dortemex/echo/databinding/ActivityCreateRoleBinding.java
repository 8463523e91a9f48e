/*
 * Binds the role form's eleven views to typed fields. inflate builds the layout and passes the
 * root to bind, which resolves each ID in a fixed order and constructs the binding only after all
 * eleven are found; otherwise it throws a NullPointerException naming the first absent ID. The
 * fields are final and public, so screens read them directly and nothing here changes them
 * afterwards.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

/**
 * Typed handles to activity_create_role: the role form with picture, gender, name, character and
 * greeting.
 */
public final class ActivityCreateRoleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * addImg is bound as a TextView, not an ImageView; img is the ImageView in this layout.
   */
  @NonNull
  public final TextView addImg;

  @NonNull
  public final ImageView back;

  /**
   * boy and girl are plain TextViews; any choice between them is tracked outside this class.
   */
  @NonNull
  public final TextView boy;

  @NonNull
  public final TextView button;

  /**
   * character, name and welcome are the layout's three EditText fields; this class reads none of
   * their text.
   */
  @NonNull
  public final EditText character;

  @NonNull
  public final TextView girl;

  @NonNull
  public final ImageView img;

  /**
   * Bound from the XML ID img_card; the camelCase field name comes from that snake_case ID.
   */
  @NonNull
  public final CardView imgCard;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText welcome;

  /**
   * Private and reached only from bind after every lookup has succeeded, so no field is ever null.
   */
  private ActivityCreateRoleBinding(@NonNull RelativeLayout rootView, @NonNull TextView addImg,
      @NonNull ImageView back, @NonNull TextView boy, @NonNull TextView button,
      @NonNull EditText character, @NonNull TextView girl, @NonNull ImageView img,
      @NonNull CardView imgCard, @NonNull EditText name, @NonNull TextView title,
      @NonNull EditText welcome) {
    this.rootView = rootView;
    this.addImg = addImg;
    this.back = back;
    this.boy = boy;
    this.button = button;
    this.character = character;
    this.girl = girl;
    this.img = img;
    this.imgCard = imgCard;
    this.name = name;
    this.title = title;
    this.welcome = welcome;
  }

  /**
   * Typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityCreateRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_role, parent, false);
    // Adding the view here, after inflating with attach false, attaches it once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateRoleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // Lookups run in alphabetical order of ID, from addImg to welcome; with character absent,
    // addImg, back, boy and button pass and id ends as R.id.character.
    missingId: {
      id = R.id.addImg;
      TextView addImg = ViewBindings.findChildViewById(rootView, id);
      if (addImg == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.boy;
      TextView boy = ViewBindings.findChildViewById(rootView, id);
      if (boy == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.character;
      EditText character = ViewBindings.findChildViewById(rootView, id);
      if (character == null) {
        break missingId;
      }

      id = R.id.girl;
      TextView girl = ViewBindings.findChildViewById(rootView, id);
      if (girl == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_card;
      // Assigning to CardView casts the found view; a different class under img_card throws
      // ClassCastException instead of reaching the missing-ID path.
      CardView imgCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.welcome;
      EditText welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, or the cast throws.
      return new ActivityCreateRoleBinding((RelativeLayout) rootView, addImg, back, boy, button,
          character, girl, img, imgCard, name, title, welcome);
    }
    // getResourceName yields package:id/entry, so the exception text names the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
