/*
 * Binds the activity_guidance1 layout. Its views include paired boy and girl containers with their
 * images and texts, a hobby section built around a LabelsView, and jump and next buttons. inflate
 * turns the layout resource into a view tree and passes its root to bind. bind resolves thirteen
 * required children one at a time and only then calls the private constructor. Binding the same
 * root twice gives two instances that point at the same views, since lookups never create views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.dortemex.echo.R;

public final class ActivityGuidance1Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A LinearLayout container. bind looks up boy, boyImg and boyText each by its own ID, never
     * through this container.
     */
    @NonNull
    public final LinearLayout boy;

    @NonNull
    public final ImageView boyImg;

    @NonNull
    public final TextView boyText;

    @NonNull
    public final LinearLayout genderLayout;

    @NonNull
    public final LinearLayout girl;

    @NonNull
    public final ImageView girlImg;

    @NonNull
    public final TextView girlText;

    @NonNull
    public final ImageView hobbyImg;

    @NonNull
    public final LinearLayout hobbyLayout;

    @NonNull
    public final TextView jumpBtn;

    /**
     * This type comes from the com.donkingliang.labels library. The view with ID labelView must be
     * that class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LabelsView labelView;

    @NonNull
    public final TextView nextBtn;

    @NonNull
    public final LinearLayout topLayout;

    /**
     * Takes fourteen arguments in the order bind passes them. The root comes first and is stored
     * privately; the rest become the public fields.
     */
    private ActivityGuidance1Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout boy,
                                     @NonNull ImageView boyImg, @NonNull TextView boyText,
                                     @NonNull LinearLayout genderLayout, @NonNull LinearLayout girl,
                                     @NonNull ImageView girlImg, @NonNull TextView girlText,
                                     @NonNull ImageView hobbyImg, @NonNull LinearLayout hobbyLayout,
                                     @NonNull TextView jumpBtn, @NonNull LabelsView labelView,
                                     @NonNull TextView nextBtn, @NonNull LinearLayout topLayout) {
        this.rootView = rootView;
        this.boy = boy;
        this.boyImg = boyImg;
        this.boyText = boyText;
        this.genderLayout = genderLayout;
        this.girl = girl;
        this.girlImg = girlImg;
        this.girlText = girlText;
        this.hobbyImg = hobbyImg;
        this.hobbyLayout = hobbyLayout;
        this.jumpBtn = jumpBtn;
        this.labelView = labelView;
        this.nextBtn = nextBtn;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuidance1Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so no layout parameters are generated for the root and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuidance1Binding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, and attaching happens below. This way bind
        // receives the inflated root, not parent, which LayoutInflater would return if asked to
        // attach.
        View root = inflater.inflate(R.layout.activity_guidance1, parent, false);
        if (attachToParent) {
            // parent must be non-null on this path. A null parent with attachToParent true ends in
            // NullPointerException before any lookup runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGuidance1Binding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        // Each step records the ID before looking it up. When a lookup returns null and breaks
        // out, id still names the view that was missing.
        missingId: {
            id = R.id.boy;
            LinearLayout boy = ViewBindings.findChildViewById(rootView, id);
            if (boy == null) {
                break missingId;
            }

            id = R.id.boy_img;
            ImageView boyImg = ViewBindings.findChildViewById(rootView, id);
            if (boyImg == null) {
                break missingId;
            }

            id = R.id.boy_text;
            TextView boyText = ViewBindings.findChildViewById(rootView, id);
            if (boyText == null) {
                break missingId;
            }

            id = R.id.gender_layout;
            LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
            if (genderLayout == null) {
                break missingId;
            }

            id = R.id.girl;
            LinearLayout girl = ViewBindings.findChildViewById(rootView, id);
            if (girl == null) {
                break missingId;
            }

            id = R.id.girl_img;
            ImageView girlImg = ViewBindings.findChildViewById(rootView, id);
            if (girlImg == null) {
                break missingId;
            }

            id = R.id.girl_text;
            TextView girlText = ViewBindings.findChildViewById(rootView, id);
            if (girlText == null) {
                break missingId;
            }

            id = R.id.hobby_img;
            ImageView hobbyImg = ViewBindings.findChildViewById(rootView, id);
            if (hobbyImg == null) {
                break missingId;
            }

            id = R.id.hobby_layout;
            LinearLayout hobbyLayout = ViewBindings.findChildViewById(rootView, id);
            if (hobbyLayout == null) {
                break missingId;
            }

            id = R.id.jump_btn;
            TextView jumpBtn = ViewBindings.findChildViewById(rootView, id);
            if (jumpBtn == null) {
                break missingId;
            }

            id = R.id.labelView;
            LabelsView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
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

            // The root is cast to RelativeLayout only after all thirteen children are found. A
            // wrong root type therefore shows up as ClassCastException here, not as a missing-view
            // error.
            return new ActivityGuidance1Binding((RelativeLayout) rootView, boy, boyImg, boyText,
                    genderLayout, girl, girlImg, girlText, hobbyImg, hobbyLayout, jumpBtn, labelView,
                    nextBtn, topLayout);
        }
        // Example: if boy through hobby_layout are found but jump_btn is not, id equals
        // R.id.jump_btn and the message reports that ID's full resource name. Later views such as
        // next_btn are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
