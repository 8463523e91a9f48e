/*
 * Binds the activity_guidance2 layout: two EditText fields, each beside a help ImageView, plus
 * jump and next buttons and a top LinearLayout. inflate creates the view tree, and bind finds the
 * eight required children beneath the RelativeLayout root before calling the private constructor.
 * Any missing child stops binding with a NullPointerException naming it, so a returned binding
 * always has every field set.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

public final class ActivityGuidance2Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView characterHelp;

    @NonNull
    public final LinearLayout characterLayout;

    /**
     * The binding holds only the reference. Entered text stays in the view, and nothing here reads
     * or stores it.
     */
    @NonNull
    public final EditText characterText;

    @NonNull
    public final ImageView hobbyHelp;

    @NonNull
    public final EditText hobbyText;

    /**
     * jump_btn and next_btn are also IDs in activity_guidance1. Each binding resolves them only
     * inside its own root, so the two layouts do not interfere.
     */
    @NonNull
    public final TextView jumpBtn;

    @NonNull
    public final TextView nextBtn;

    @NonNull
    public final LinearLayout topLayout;

    private ActivityGuidance2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView characterHelp,
                                     @NonNull LinearLayout characterLayout, @NonNull EditText characterText,
                                     @NonNull ImageView hobbyHelp, @NonNull EditText hobbyText,
                                     @NonNull TextView jumpBtn, @NonNull TextView nextBtn,
                                     @NonNull LinearLayout topLayout) {
        this.rootView = rootView;
        this.characterHelp = characterHelp;
        this.characterLayout = characterLayout;
        this.characterText = characterText;
        this.hobbyHelp = hobbyHelp;
        this.hobbyText = hobbyText;
        this.jumpBtn = jumpBtn;
        this.nextBtn = nextBtn;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout given to bind. It is typed as RelativeLayout rather than
        // View, so callers can use its methods without casting.
        return rootView;
    }

    @NonNull
    public static ActivityGuidance2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuidance2Binding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root. parent, when given,
        // only supplies layout parameters at this point.
        View root = inflater.inflate(R.layout.activity_guidance2, parent, false);
        // With attachToParent true, the root is added as parent's last child; parent must then be
        // non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGuidance2Binding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        // A labeled block rather than a loop, because each lookup needs its own declared type.
        // break carries control to the shared error path with id already set.
        missingId: {
            id = R.id.character_help;
            ImageView characterHelp = ViewBindings.findChildViewById(rootView, id);
            if (characterHelp == null) {
                break missingId;
            }

            id = R.id.character_layout;
            LinearLayout characterLayout = ViewBindings.findChildViewById(rootView, id);
            if (characterLayout == null) {
                break missingId;
            }

            id = R.id.character_text;
            EditText characterText = ViewBindings.findChildViewById(rootView, id);
            if (characterText == null) {
                break missingId;
            }

            id = R.id.hobby_help;
            ImageView hobbyHelp = ViewBindings.findChildViewById(rootView, id);
            if (hobbyHelp == null) {
                break missingId;
            }

            id = R.id.hobby_text;
            EditText hobbyText = ViewBindings.findChildViewById(rootView, id);
            if (hobbyText == null) {
                break missingId;
            }

            id = R.id.jump_btn;
            TextView jumpBtn = ViewBindings.findChildViewById(rootView, id);
            if (jumpBtn == null) {
                break missingId;
            }

            id = R.id.next_btn;
            TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list. Several neighbours share
            // a type, such as characterText and hobbyText, so a swap would compile silently.
            return new ActivityGuidance2Binding((RelativeLayout) rootView, characterHelp, characterLayout,
                    characterText, hobbyHelp, hobbyText, jumpBtn, nextBtn, topLayout);
        }
        // Example: if character_help is absent, the first lookup fails, id is R.id.character_help,
        // and the message names it; no other IDs are tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
