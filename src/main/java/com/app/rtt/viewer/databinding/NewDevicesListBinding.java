/*
 * Binds the new devices list layout, whose root is the app's TransparentPanelDlgsLn view. inflate
 * builds the tree from R.layout.new_devices_list and passes its root to bind. bind resolves eight
 * children (two buttons, a LinearLayout, three text views, a RecyclerView and a plain View) before
 * constructing the binding. Every child is required; the first one missing stops bind with an
 * exception that names its ID.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgsLn;

/**
 * A view binding class for the XML layout file R.layout.new_devices_list.
 */
public final class NewDevicesListBinding implements ViewBinding {
    /**
     * Typed as TransparentPanelDlgsLn, and getRoot returns that same type, so callers can use its
     * own methods without casting.
     */
    @NonNull
    private final com.app.rtt.viewer.TransparentPanelDlgsLn rootView;

    @NonNull
    public final android.widget.Button applyButton;

    @NonNull
    public final android.widget.LinearLayout buttonsLayout;

    @NonNull
    public final android.widget.TextView demoText;

    /**
     * RecyclerView under R.id.list_devices; the binding stores the view without setting any
     * adapter or layout manager.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listDevices;

    /**
     * noDevices and listDevices are both always bound. This class changes the visibility of
     * neither, so deciding which one shows is left to the code that uses the binding.
     */
    @NonNull
    public final android.widget.TextView noDevices;

    @NonNull
    public final android.widget.Button setButton;

    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Typed as plain View, so any view class under R.id.view_devider passes bind; it can fail only
     * when that ID is absent.
     */
    @NonNull
    public final android.view.View viewDevider;

    private NewDevicesListBinding(
        @NonNull com.app.rtt.viewer.TransparentPanelDlgsLn rootView,
        @NonNull android.widget.Button applyButton,
        @NonNull android.widget.LinearLayout buttonsLayout,
        @NonNull android.widget.TextView demoText,
        @NonNull androidx.recyclerview.widget.RecyclerView listDevices,
        @NonNull android.widget.TextView noDevices,
        @NonNull android.widget.Button setButton,
        @NonNull android.widget.TextView titleText,
        @NonNull android.view.View viewDevider
    ) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.buttonsLayout = buttonsLayout;
        this.demoText = demoText;
        this.listDevices = listDevices;
        this.noDevices = noDevices;
        this.setButton = setButton;
        this.titleText = titleText;
        this.viewDevider = viewDevider;
    }

    @Override
    @NonNull
    public com.app.rtt.viewer.TransparentPanelDlgsLn getRoot() {
        return rootView;
    }

    @NonNull
    public static NewDevicesListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no container layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewDevicesListBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent with attachToParent false gives the root the parent's layout params while
        // still returning the layout root, which bind casts to TransparentPanelDlgsLn.
        View root = inflater.inflate(R.layout.new_devices_list, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewDevicesListBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks here with id still set to the ID being tried. For example, if
        // apply_button and buttons_layout are found but demo_text is not, the message names
        // demo_text and the later IDs are never checked.
        missingId: {
            id = R.id.apply_button;
            Button applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.buttons_layout;
            LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.demo_text;
            TextView demoText = ViewBindings.findChildViewById(rootView, id);
            if (demoText == null) {
                break missingId;
            }

            id = R.id.list_devices;
            RecyclerView listDevices = ViewBindings.findChildViewById(rootView, id);
            if (listDevices == null) {
                break missingId;
            }

            id = R.id.no_devices;
            TextView noDevices = ViewBindings.findChildViewById(rootView, id);
            if (noDevices == null) {
                break missingId;
            }

            id = R.id.set_button;
            Button setButton = ViewBindings.findChildViewById(rootView, id);
            if (setButton == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.view_devider;
            // Because the local is a View, the cast added by the generic lookup always succeeds
            // for whatever view carries this ID.
            View viewDevider = ViewBindings.findChildViewById(rootView, id);
            if (viewDevider == null) {
                break missingId;
            }

            // The layout's root must be a TransparentPanelDlgsLn or a subclass, or this cast
            // throws ClassCastException after all eight lookups have passed.
            return new NewDevicesListBinding((TransparentPanelDlgsLn) rootView, applyButton, buttonsLayout,
                    demoText, listDevices, noDevices, setButton, titleText, viewDevider);
        }
        // getResourceName turns the failed int ID into its package:type/entry name so the message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
