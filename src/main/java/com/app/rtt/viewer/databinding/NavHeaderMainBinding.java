/*
 * Binds the navigation header layout. inflate builds the tree from R.layout.nav_header_main, and
 * bind resolves five children: two ImageViews, a nested RelativeLayout and two TextViews. bind
 * wraps them with the root RelativeLayout. Every child is required, so bind throws as soon as one
 * is missing.
 */
package com.app.rtt.viewer.databinding;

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

import com.app.rtt.viewer.R;

/**
 * A view binding class for the XML layout file R.layout.nav_header_main.
 */
public final class NavHeaderMainBinding implements ViewBinding {
    @NonNull
    private final android.widget.RelativeLayout rootView;

    /**
     * Held as an ImageView, so bind accepts an ImageView or any subclass under
     * R.id.floatingActionButton; other view classes fail with ClassCastException.
     */
    @NonNull
    public final android.widget.ImageView floatingActionButton;

    /**
     * RelativeLayout under R.id.header. The trackers fragment binding uses the same ID name for a
     * TextView, and each lookup searches only the tree it is given.
     */
    @NonNull
    public final android.widget.RelativeLayout header;

    @NonNull
    public final android.widget.ImageView logo;

    @NonNull
    public final android.widget.TextView textView;

    /**
     * TextView under R.id.textView1; textView and textView1 are separate views with separate IDs,
     * and both must be present.
     */
    @NonNull
    public final android.widget.TextView textView1;

    private NavHeaderMainBinding(
        @NonNull android.widget.RelativeLayout rootView,
        @NonNull android.widget.ImageView floatingActionButton,
        @NonNull android.widget.RelativeLayout header,
        @NonNull android.widget.ImageView logo,
        @NonNull android.widget.TextView textView,
        @NonNull android.widget.TextView textView1
    ) {
        this.rootView = rootView;
        this.floatingActionButton = floatingActionButton;
        this.header = header;
        this.logo = logo;
        this.textView = textView;
        this.textView1 = textView1;
    }

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderMainBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed with attachToParent false, so its layout params apply while the
        // returned view stays the layout's root, which bind casts to RelativeLayout.
        View root = inflater.inflate(R.layout.nav_header_main, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavHeaderMainBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // Breaking out of this labeled block skips the constructor and reaches the throw, with id
        // holding the failed ID. For example, if the logo is missing, the message names R.id.logo
        // even though floatingActionButton and header were found.
        missingId: {
            id = R.id.floatingActionButton;
            ImageView floatingActionButton = ViewBindings.findChildViewById(rootView, id);
            if (floatingActionButton == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; a different root class throws ClassCastException
            // here, after all five lookups have passed.
            return new NavHeaderMainBinding((RelativeLayout) rootView, floatingActionButton, header, logo,
                    textView, textView1);
        }
        // getResourceName converts the failed int ID into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
