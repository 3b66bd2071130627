/*
 * Binds the move report fragment layout to typed view fields. inflate builds the view tree from
 * R.layout.move_report_fragment_layout and hands its root to bind. bind finds the check box, the
 * text input field and its layout wrapper, then stores them with the root. bind can also be called
 * alone on a root inflated elsewhere. The fields are final, so a binding keeps the same view
 * objects for its whole life.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for the XML layout file R.layout.move_report_fragment_layout.
 */
public final class MoveReportFragmentLayoutBinding implements ViewBinding {
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootView;

    /**
     * Check box under R.id.lbs_ignore_checkbox; it is never null, because bind throws before
     * construction if it is absent.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox lbsIgnoreCheckbox;

    @NonNull
    public final com.google.android.material.textfield.TextInputEditText speedEdit;

    @NonNull
    public final com.google.android.material.textfield.TextInputLayout speedLayout;

    private MoveReportFragmentLayoutBinding(
        @NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
        @NonNull androidx.appcompat.widget.AppCompatCheckBox lbsIgnoreCheckbox,
        @NonNull com.google.android.material.textfield.TextInputEditText speedEdit,
        @NonNull com.google.android.material.textfield.TextInputLayout speedLayout
    ) {
        this.rootView = rootView;
        this.lbsIgnoreCheckbox = lbsIgnoreCheckbox;
        this.speedEdit = speedEdit;
        this.speedLayout = speedLayout;
    }

    @Override
    @NonNull
    public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static MoveReportFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoveReportFragmentLayoutBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed while attachToParent is false, so the inflater can build the root's
        // layout params from the parent and still return the layout's own root. Inflating with
        // true would return the parent instead, and bind would then search and cast the wrong
        // view.
        View root = inflater.inflate(R.layout.move_report_fragment_layout, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here with NullPointerException, so
            // callers must supply a parent in that case.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoveReportFragmentLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below, with id still
        // holding the ID being tried. For example, if the check box is found but speed_edit is
        // absent, id is left as R.id.speed_edit and the message names that resource.
        missingId: {
            id = R.id.lbs_ignore_checkbox;
            AppCompatCheckBox lbsIgnoreCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (lbsIgnoreCheckbox == null) {
                break missingId;
            }

            id = R.id.speed_edit;
            TextInputEditText speedEdit = ViewBindings.findChildViewById(rootView, id);
            if (speedEdit == null) {
                break missingId;
            }

            id = R.id.speed_layout;
            TextInputLayout speedLayout = ViewBindings.findChildViewById(rootView, id);
            if (speedLayout == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayoutCompat; any other root type
            // throws ClassCastException here, after every child lookup has passed.
            return new MoveReportFragmentLayoutBinding((LinearLayoutCompat) rootView, lbsIgnoreCheckbox,
                    speedEdit, speedLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
