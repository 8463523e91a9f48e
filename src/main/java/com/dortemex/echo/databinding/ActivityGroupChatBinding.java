/*
 * Holds typed references to the views of the activity_group_chat layout. Both inflate overloads
 * build the view tree and pass its root to bind, which looks up twelve required child views in a
 * fixed order and hands them to the private constructor. bind can also be called directly on a
 * view inflated elsewhere. An instance exists only after every lookup has succeeded, so each
 * public field is non-null and final for the binding's whole life.
 */
package com.dortemex.echo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.echo.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityGroupChatBinding implements ViewBinding {
    /**
     * Exposed through getRoot; it is the same object passed to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final LinearLayout bottomInputLayout;

    @NonNull
    public final ImageView img;

    @NonNull
    public final ImageView inspiration;

    @NonNull
    public final LinearLayout inspirationLayout;

    @NonNull
    public final ProgressBar inspirationLoading;

    @NonNull
    public final RecyclerView inspirationRecyclerView;

    @NonNull
    public final EditText messageInput;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView roleRecyclerView;

    @NonNull
    public final LinearLayout topLayout;

    /**
     * An ExoPlayer PlayerView, so the view carrying this ID must be a PlayerView or a subclass of
     * it.
     */
    @NonNull
    public final PlayerView videoView;

    /**
     * Private, so bind is the only caller, and every argument has already passed its null check
     * before it is stored.
     */
    private ActivityGroupChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
                                     @NonNull LinearLayout bottomInputLayout, @NonNull ImageView img,
                                     @NonNull ImageView inspiration, @NonNull LinearLayout inspirationLayout,
                                     @NonNull ProgressBar inspirationLoading,
                                     @NonNull RecyclerView inspirationRecyclerView,
                                     @NonNull EditText messageInput, @NonNull RecyclerView recyclerView,
                                     @NonNull RecyclerView roleRecyclerView, @NonNull LinearLayout topLayout,
                                     @NonNull PlayerView videoView) {
        this.rootView = rootView;
        this.back = back;
        this.bottomInputLayout = bottomInputLayout;
        this.img = img;
        this.inspiration = inspiration;
        this.inspirationLayout = inspirationLayout;
        this.inspirationLoading = inspirationLoading;
        this.inspirationRecyclerView = inspirationRecyclerView;
        this.messageInput = messageInput;
        this.recyclerView = recyclerView;
        this.roleRecyclerView = roleRecyclerView;
        this.topLayout = topLayout;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the XML root's layout parameters have nothing to resolve
        // against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false. With true, LayoutInflater would return the
        // parent instead of the layout's root, and bind would then search from the wrong view. The
        // parent is still passed so that layout parameters suited to it are built for the root.
        View root = inflater.inflate(R.layout.activity_group_chat, parent, false);
        // A true attachToParent with a null parent throws NullPointerException here, so callers
        // must supply a parent when attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupChatBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the constructor call and
        // landing on the shared error path below, with no nested ifs needed.
        missingId: {
            id = R.id.back;
            // findChildViewById searches beneath rootView. The result is checked against ImageView
            // on assignment, so a view with this ID but a different class throws
            // ClassCastException instead of reaching the null check.
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bottom_input_layout;
            LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomInputLayout == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.inspiration;
            ImageView inspiration = ViewBindings.findChildViewById(rootView, id);
            if (inspiration == null) {
                break missingId;
            }

            id = R.id.inspiration_layout;
            LinearLayout inspirationLayout = ViewBindings.findChildViewById(rootView, id);
            if (inspirationLayout == null) {
                break missingId;
            }

            id = R.id.inspirationLoading;
            ProgressBar inspirationLoading = ViewBindings.findChildViewById(rootView, id);
            if (inspirationLoading == null) {
                break missingId;
            }

            id = R.id.inspirationRecyclerView;
            RecyclerView inspirationRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (inspirationRecyclerView == null) {
                break missingId;
            }

            id = R.id.message_input;
            EditText messageInput = ViewBindings.findChildViewById(rootView, id);
            if (messageInput == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.roleRecyclerView;
            RecyclerView roleRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (roleRecyclerView == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.videoView;
            PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout. Any other root type throws
            // ClassCastException, even when all twelve children are present.
            return new ActivityGroupChatBinding((RelativeLayout) rootView, back, bottomInputLayout,
                    img, inspiration, inspirationLayout, inspirationLoading, inspirationRecyclerView,
                    messageInput, recyclerView, roleRecyclerView, topLayout, videoView);
        }
        // Example: if back and bottom_input_layout are found but img is not, id is R.id.img here,
        // and getResourceName gives a package:id/img style name for the message. Only the first
        // missing view is reported, even if later ones are also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
