/*
 * Binds the activity_hall_of_fame layout: a top RelativeLayout, a carousel RecyclerView, text
 * views for content and a count, and several ImageViews including back, feedback and button.
 * inflate builds the view tree and hands its root to bind, which resolves the eight required
 * children in a fixed order and then constructs the binding. Every field is final and non-null
 * once an instance exists. Lookup failures end in NullPointerException, and type mismatches end in
 * ClassCastException.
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

public final class ActivityHallOfFameBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView btnFeedback;

    /**
     * Typed ImageView in this layout, although the button ID is a TextView in
     * activity_group_photo; types are fixed per layout.
     */
    @NonNull
    public final ImageView button;

    @NonNull
    public final RecyclerView carouselRecyclerView;

    @NonNull
    public final TextView content;

    /**
     * Declared as ImageView, so the view with ID name_tv in this layout must be an ImageView.
     * Treating it as text would need a type change both here and in bind.
     */
    @NonNull
    public final ImageView nameTv;

    @NonNull
    public final RelativeLayout topView;

    @NonNull
    public final TextView tvCount;

    private ActivityHallOfFameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
                                      @NonNull ImageView btnFeedback, @NonNull ImageView button,
                                      @NonNull RecyclerView carouselRecyclerView, @NonNull TextView content,
                                      @NonNull ImageView nameTv, @NonNull RelativeLayout topView,
                                      @NonNull TextView tvCount) {
        this.rootView = rootView;
        this.back = back;
        this.btnFeedback = btnFeedback;
        this.button = button;
        this.carouselRecyclerView = carouselRecyclerView;
        this.content = content;
        this.nameTv = nameTv;
        this.topView = topView;
        this.tvCount = tvCount;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHallOfFameBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the returned binding's root has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHallOfFameBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view as the layout root, which is what bind
        // expects.
        View root = inflater.inflate(R.layout.activity_hall_of_fame, parent, false);
        if (attachToParent) {
            // Needs a non-null parent; attaching to null throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHallOfFameBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        // id is reassigned before each lookup, so the error path after the block always reports
        // the lookup that failed.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.btn_feedback;
            ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
            if (btnFeedback == null) {
                break missingId;
            }

            id = R.id.button;
            ImageView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.carousel_recycler_view;
            RecyclerView carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (carouselRecyclerView == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.name_tv;
            ImageView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            // Looked up by ID beneath the root. The root is a different RelativeLayout and is not
            // matched by this search.
            id = R.id.topView;
            RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed. The root cast throws ClassCastException
            // if the layout's top view is not a RelativeLayout.
            return new ActivityHallOfFameBinding((RelativeLayout) rootView, back, btnFeedback, button,
                    carouselRecyclerView, content, nameTv, topView, tvCount);
        }
        // Example: a layout lacking carousel_recycler_view passes back, btn_feedback and button,
        // then breaks with id set to R.id.carousel_recycler_view. The message then carries its
        // package:id/carousel_recycler_view name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
