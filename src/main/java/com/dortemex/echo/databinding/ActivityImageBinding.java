/*
 * Binds the activity_image layout: a RelativeLayout root holding a back ImageView, a main
 * ImageView and a save TextView. inflate creates the view tree, and bind finds the three children,
 * throwing NullPointerException for the first one absent. Only then does the private constructor
 * store them as non-null final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;

public final class ActivityImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextView save;

    /**
     * Only bind calls this, after all three lookups have succeeded.
     */
    private ActivityImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
                                 @NonNull ImageView img, @NonNull TextView save) {
        this.rootView = rootView;
        this.back = back;
        this.img = img;
        this.save = save;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the caller to decide where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, as bind requires.
        View root = inflater.inflate(R.layout.activity_image, parent, false);
        // A null parent with attachToParent true throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.save;
            TextView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new ActivityImageBinding((RelativeLayout) rootView, back, img, save);
        }
        // Example: if save is the only absent view, back and img pass, id is R.id.save, and the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
