/*
 * Binds the activity_group_photo layout. inflate builds the view tree, and bind resolves eight
 * required children under a RelativeLayout root, in declaration order, into public final fields.
 * Construction goes only through bind, so an existing instance always has every field set. A
 * missing child stops binding with a NullPointerException naming the first absent ID. A root of
 * another type, or a child of an unexpected class, stops it with ClassCastException.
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

public final class ActivityGroupPhotoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView bgImg;

    /**
     * A TextView here, so the button ID in this layout must resolve to a TextView or a subclass.
     * The hall-of-fame layout gives the same ID an ImageView, and types are fixed per layout.
     */
    @NonNull
    public final TextView button;

    @NonNull
    public final TextView descText;

    /**
     * A nested RelativeLayout matched by ID. Only the root is cast in bind; this view is never
     * confused with it.
     */
    @NonNull
    public final RelativeLayout infoLayout;

    @NonNull
    public final ImageView photoImg1;

    @NonNull
    public final ImageView photoImg2;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityGroupPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
                                      @NonNull ImageView bgImg, @NonNull TextView button,
                                      @NonNull TextView descText, @NonNull RelativeLayout infoLayout,
                                      @NonNull ImageView photoImg1, @NonNull ImageView photoImg2,
                                      @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.back = back;
        this.bgImg = bgImg;
        this.button = button;
        this.descText = descText;
        this.infoLayout = infoLayout;
        this.photoImg1 = photoImg1;
        this.photoImg2 = photoImg2;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGroupPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the returned root is detached and the
        // caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the inflater build layout
        // parameters suited to parent, yet still return the layout's own root for bind.
        View root = inflater.inflate(R.layout.activity_group_photo, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupPhotoBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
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

            id = R.id.button;
            TextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.info_layout;
            RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.photo_img1;
            ImageView photoImg1 = ViewBindings.findChildViewById(rootView, id);
            if (photoImg1 == null) {
                break missingId;
            }

            id = R.id.photo_img2;
            ImageView photoImg2 = ViewBindings.findChildViewById(rootView, id);
            if (photoImg2 == null) {
                break missingId;
            }

            // The recyclerView ID also appears in activity_group_chat. Lookups start at this
            // rootView, so only views inside this layout can match.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. Swapping two of the same type,
            // such as photoImg1 and photoImg2, would compile but bind the wrong views.
            return new ActivityGroupPhotoBinding((RelativeLayout) rootView, back, bgImg, button,
                    descText, infoLayout, photoImg1, photoImg2, recyclerView);
        }
        // Example: if every view before photo_img2 is found, id holds R.id.photo_img2, and the
        // thrown message ends with that resource's package:id/photo_img2 name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
