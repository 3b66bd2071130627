/*
 * Binds the trackers fragment layout, rooted at a RelativeLayout, to twenty-two typed child views.
 * inflate builds the tree from R.layout.mytrackers_fragment_layout and passes its root to bind,
 * which looks up every child by ID and only then calls the private constructor. The children
 * include two RecyclerViews, six radio buttons with a RadioGroup, four image buttons, two check
 * boxes and a progress bar. A layout change that drops or retypes any of them makes bind throw.
 * Callers reach the views through the public final fields and the root through getRoot.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

/**
 * A view binding class for the XML layout file R.layout.mytrackers_fragment_layout.
 */
public final class MytrackersFragmentLayoutBinding implements ViewBinding {
    /**
     * Root of the inflated layout; it is private, so callers reach it only through getRoot.
     */
    @NonNull
    private final android.widget.RelativeLayout rootView;

    /**
     * Radio button under R.id.active_radio; it is the first ID bind checks, so when several views
     * are missing this one is the one reported.
     */
    @NonNull
    public final android.widget.RadioButton activeRadio;

    @NonNull
    public final android.widget.ImageButton addButton;

    @NonNull
    public final androidx.cardview.widget.CardView assignCard;

    @NonNull
    public final android.widget.RelativeLayout buttonsLayout;

    @NonNull
    public final android.widget.RadioButton createRadio;

    /**
     * RecyclerView under R.id.device_recycleview; the binding only stores the view, and sets no
     * adapter or layout manager on it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView deviceRecycleview;

    @NonNull
    public final android.widget.Button groupButton;

    /**
     * TextView under R.id.header. The nav header binding uses the same ID name for a
     * RelativeLayout, and each binding searches only the tree it is given.
     */
    @NonNull
    public final android.widget.TextView header;

    @NonNull
    public final android.widget.RadioButton iconRadio;

    @NonNull
    public final android.widget.RadioButton imeiRadio;

    @NonNull
    public final android.widget.RadioButton modelRadio;

    @NonNull
    public final android.widget.RadioButton nameRadio;

    @NonNull
    public final android.widget.LinearLayout noItemLayout;

    @NonNull
    public final android.widget.ProgressBar progressBar2;

    /**
     * RadioGroup under R.id.radio_group; bind checks only that it exists and is a RadioGroup, not
     * which radio buttons it contains.
     */
    @NonNull
    public final android.widget.RadioGroup radioGroup;

    @NonNull
    public final android.widget.ImageButton saveButton;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView smsRecycle;

    @NonNull
    public final android.widget.ImageButton sortButton;

    /**
     * Check box under R.id.sort_down_check; it and sortUpCheck are independent CheckBox views, and
     * nothing in this class keeps them exclusive of each other.
     */
    @NonNull
    public final android.widget.CheckBox sortDownCheck;

    @NonNull
    public final android.widget.LinearLayout sortLayout;

    @NonNull
    public final android.widget.CheckBox sortUpCheck;

    /**
     * ImageButton under R.id.update_button, the last ID bind checks.
     */
    @NonNull
    public final android.widget.ImageButton updateButton;

    /**
     * Receives views that bind has already resolved and null-checked; because the constructor is
     * private, instances come only from bind or the inflate methods that call it.
     */
    private MytrackersFragmentLayoutBinding(
        @NonNull android.widget.RelativeLayout rootView,
        @NonNull android.widget.RadioButton activeRadio,
        @NonNull android.widget.ImageButton addButton,
        @NonNull androidx.cardview.widget.CardView assignCard,
        @NonNull android.widget.RelativeLayout buttonsLayout,
        @NonNull android.widget.RadioButton createRadio,
        @NonNull androidx.recyclerview.widget.RecyclerView deviceRecycleview,
        @NonNull android.widget.Button groupButton,
        @NonNull android.widget.TextView header,
        @NonNull android.widget.RadioButton iconRadio,
        @NonNull android.widget.RadioButton imeiRadio,
        @NonNull android.widget.RadioButton modelRadio,
        @NonNull android.widget.RadioButton nameRadio,
        @NonNull android.widget.LinearLayout noItemLayout,
        @NonNull android.widget.ProgressBar progressBar2,
        @NonNull android.widget.RadioGroup radioGroup,
        @NonNull android.widget.ImageButton saveButton,
        @NonNull androidx.recyclerview.widget.RecyclerView smsRecycle,
        @NonNull android.widget.ImageButton sortButton,
        @NonNull android.widget.CheckBox sortDownCheck,
        @NonNull android.widget.LinearLayout sortLayout,
        @NonNull android.widget.CheckBox sortUpCheck,
        @NonNull android.widget.ImageButton updateButton
    ) {
        this.rootView = rootView;
        this.activeRadio = activeRadio;
        this.addButton = addButton;
        this.assignCard = assignCard;
        this.buttonsLayout = buttonsLayout;
        this.createRadio = createRadio;
        this.deviceRecycleview = deviceRecycleview;
        this.groupButton = groupButton;
        this.header = header;
        this.iconRadio = iconRadio;
        this.imeiRadio = imeiRadio;
        this.modelRadio = modelRadio;
        this.nameRadio = nameRadio;
        this.noItemLayout = noItemLayout;
        this.progressBar2 = progressBar2;
        this.radioGroup = radioGroup;
        this.saveButton = saveButton;
        this.smsRecycle = smsRecycle;
        this.sortButton = sortButton;
        this.sortDownCheck = sortDownCheck;
        this.sortLayout = sortLayout;
        this.sortUpCheck = sortUpCheck;
        this.updateButton = updateButton;
    }

    /**
     * Returns the RelativeLayout that bind received. The return type is narrower than the View
     * declared by ViewBinding, so callers need no cast.
     */
    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MytrackersFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MytrackersFragmentLayoutBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is given with attachToParent false so that the layout params come from the
        // parent while the returned view is still the layout's root. This is the view bind expects
        // to cast to RelativeLayout.
        View root = inflater.inflate(R.layout.mytrackers_fragment_layout, parent, false);
        if (attachToParent) {
            // Attaching happens only after inflation. A true attachToParent needs a non-null
            // parent, or this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MytrackersFragmentLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // A break from any lookup leaves this block with id set to the ID that failed. For
        // example, if everything through header is found but icon_radio is not, id is
        // R.id.icon_radio when the message is built.
        missingId: {
            // Lookups run in field-name order, so when several views are absent only the earliest
            // is reported; active_radio is reported before update_button.
            id = R.id.active_radio;
            // The generic lookup result is cast to the local's type. A view with this ID but
            // another class therefore throws ClassCastException here, not the missing-view
            // NullPointerException below.
            RadioButton activeRadio = ViewBindings.findChildViewById(rootView, id);
            if (activeRadio == null) {
                break missingId;
            }

            id = R.id.add_button;
            ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.assign_card;
            CardView assignCard = ViewBindings.findChildViewById(rootView, id);
            if (assignCard == null) {
                break missingId;
            }

            id = R.id.buttons_layout;
            RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.create_radio;
            RadioButton createRadio = ViewBindings.findChildViewById(rootView, id);
            if (createRadio == null) {
                break missingId;
            }

            id = R.id.device_recycleview;
            RecyclerView deviceRecycleview = ViewBindings.findChildViewById(rootView, id);
            if (deviceRecycleview == null) {
                break missingId;
            }

            id = R.id.group_button;
            Button groupButton = ViewBindings.findChildViewById(rootView, id);
            if (groupButton == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.icon_radio;
            RadioButton iconRadio = ViewBindings.findChildViewById(rootView, id);
            if (iconRadio == null) {
                break missingId;
            }

            id = R.id.imei_radio;
            RadioButton imeiRadio = ViewBindings.findChildViewById(rootView, id);
            if (imeiRadio == null) {
                break missingId;
            }

            id = R.id.model_radio;
            RadioButton modelRadio = ViewBindings.findChildViewById(rootView, id);
            if (modelRadio == null) {
                break missingId;
            }

            id = R.id.name_radio;
            RadioButton nameRadio = ViewBindings.findChildViewById(rootView, id);
            if (nameRadio == null) {
                break missingId;
            }

            id = R.id.no_item_layout;
            LinearLayout noItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (noItemLayout == null) {
                break missingId;
            }

            id = R.id.progressBar2;
            ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
            if (progressBar2 == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.save_button;
            ImageButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.sms_recycle;
            RecyclerView smsRecycle = ViewBindings.findChildViewById(rootView, id);
            if (smsRecycle == null) {
                break missingId;
            }

            id = R.id.sort_button;
            ImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break missingId;
            }

            id = R.id.sort_down_check;
            CheckBox sortDownCheck = ViewBindings.findChildViewById(rootView, id);
            if (sortDownCheck == null) {
                break missingId;
            }

            id = R.id.sort_layout;
            LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortLayout == null) {
                break missingId;
            }

            id = R.id.sort_up_check;
            CheckBox sortUpCheck = ViewBindings.findChildViewById(rootView, id);
            if (sortUpCheck == null) {
                break missingId;
            }

            id = R.id.update_button;
            ImageButton updateButton = ViewBindings.findChildViewById(rootView, id);
            if (updateButton == null) {
                break missingId;
            }

            // Reached only after all twenty-two lookups succeed. The cast requires the layout's
            // root to be a RelativeLayout, or a ClassCastException is thrown here.
            return new MytrackersFragmentLayoutBinding((RelativeLayout) rootView, activeRadio, addButton,
                    assignCard, buttonsLayout, createRadio, deviceRecycleview, groupButton, header, iconRadio,
                    imeiRadio, modelRadio, nameRadio, noItemLayout, progressBar2, radioGroup, saveButton,
                    smsRecycle, sortButton, sortDownCheck, sortLayout, sortUpCheck, updateButton);
        }
        // getResourceName turns the int ID into its full package:type/entry name, so the message
        // identifies the view instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
