/*
 * Binds the notify fragment layout, rooted at a FrameLayout. inflate builds the tree from
 * R.layout.notify_fragment and hands its root to bind. bind resolves two image buttons, two
 * RelativeLayouts and a RecyclerView before constructing the binding. Every child is required, so
 * bind throws on the first one it cannot find.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

/**
 * A view binding class for the XML layout file R.layout.notify_fragment.
 */
public final class NotifyFragmentBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.ImageButton addButton;

    /**
     * RelativeLayout under R.id.buttons_layout; bind checks that it exists and has this class, but
     * not how it nests with dataLayout.
     */
    @NonNull
    public final android.widget.RelativeLayout buttonsLayout;

    @NonNull
    public final android.widget.RelativeLayout dataLayout;

    /**
     * RecyclerView under R.id.rv_params; the binding only stores it and sets no adapter or layout
     * manager.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvParams;

    @NonNull
    public final android.widget.ImageButton updateButton;

    private NotifyFragmentBinding(
        @NonNull android.widget.FrameLayout rootView,
        @NonNull android.widget.ImageButton addButton,
        @NonNull android.widget.RelativeLayout buttonsLayout,
        @NonNull android.widget.RelativeLayout dataLayout,
        @NonNull androidx.recyclerview.widget.RecyclerView rvParams,
        @NonNull android.widget.ImageButton updateButton
    ) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.buttonsLayout = buttonsLayout;
        this.dataLayout = dataLayout;
        this.rvParams = rvParams;
        this.updateButton = updateButton;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotifyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotifyFragmentBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is given with attachToParent false, so layout params come from it while the
        // returned view stays the layout's root, which bind casts to FrameLayout.
        View root = inflater.inflate(R.layout.notify_fragment, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotifyFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks from this block with id left at the failing ID. For example, if
        // add_button and buttons_layout are found but data_layout is not, the message names
        // data_layout.
        missingId: {
            id = R.id.add_button;
            // Each lookup is cast to its local's type, so a view under this ID with another class
            // throws ClassCastException instead of being reported as missing.
            ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.buttons_layout;
            RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.data_layout;
            RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
            if (dataLayout == null) {
                break missingId;
            }

            id = R.id.rv_params;
            RecyclerView rvParams = ViewBindings.findChildViewById(rootView, id);
            if (rvParams == null) {
                break missingId;
            }

            id = R.id.update_button;
            ImageButton updateButton = ViewBindings.findChildViewById(rootView, id);
            if (updateButton == null) {
                break missingId;
            }

            // Reached only when all five children are found; a root that is not a FrameLayout
            // throws ClassCastException here.
            return new NotifyFragmentBinding((FrameLayout) rootView, addButton, buttonsLayout, dataLayout,
                    rvParams, updateButton);
        }
        // getResourceName converts the int ID into its package:type/entry name, so the exception
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
