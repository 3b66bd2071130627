/*
 * Gives typed access to all 28 views of the edit_operator_activity_layout resource, plus its
 * RelativeLayout root. Inflation goes through either inflate overload into bind, which resolves
 * each required id under the root, aborts with an exception naming the first absent one, and
 * otherwise builds the instance through the private constructor. As a result, every public field
 * of a constructed instance is non-null and belongs to the same view tree that getRoot returns.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances are immutable holders: every field is final and assigned once, and construction is
 * possible only from bind after all lookups have succeeded.
 */
public final class EditOperatorActivityLayoutBinding implements ViewBinding {
    /**
     * The tree's outermost view, reachable only through getRoot. bind obtains it by casting its
     * argument, so the layout must have a RelativeLayout at its top.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The check boxes here are AppCompatCheckBox, so any view found under these ids must be that
     * class or a subclass, or bind fails with a ClassCastException.
     */
    @NonNull
    public final AppCompatCheckBox allowChatCheck;

    @NonNull
    public final AppCompatCheckBox allowChatGuestCheck;

    @NonNull
    public final LinearLayoutCompat buttonsLayout;

    @NonNull
    public final Button cancelOperButton;

    /**
     * The two clear controls are ImageViews, unlike the TextView clear buttons of the other
     * binding in this package. Code that sets their text or treats them as TextViews will not
     * compile against these fields.
     */
    @NonNull
    public final ImageView clearEndButton;

    @NonNull
    public final ImageView clearStartButton;

    @NonNull
    public final TextInputEditText dateEndEdit;

    @NonNull
    public final TextInputLayout dateEndLayout;

    @NonNull
    public final TextInputEditText dateStartEdit;

    @NonNull
    public final TextInputLayout dateStartLayout;

    @NonNull
    public final AppCompatCheckBox denyTrackCheck;

    @NonNull
    public final ImageView icon1;

    @NonNull
    public final TextInputEditText nameEdit;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextView passHint;

    @NonNull
    public final TextInputEditText passwordEdit;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final AppCompatCheckBox resetPasswordCheck;

    @NonNull
    public final Button saveOperButton;

    @NonNull
    public final CardView tarifCard;

    @NonNull
    public final TextInputEditText timeEndEdit;

    @NonNull
    public final TextInputLayout timeEndLayout;

    @NonNull
    public final TextInputEditText timeStartEdit;

    @NonNull
    public final TextInputLayout timeStartLayout;

    @NonNull
    public final TextView title1;

    @NonNull
    public final TextView trackerCount;

    /**
     * A RelativeLayout nested under the root, distinct from rootView itself. trackerCount is
     * looked up separately, so it need not sit inside this container for bind to succeed.
     */
    @NonNull
    public final RelativeLayout trackerLayout;

    /**
     * Private and unchecked: it just copies its arguments into the fields. It relies on bind to
     * supply only non-null views in declaration order, and swapping two arguments of the same type
     * would silently swap the fields.
     */
    private EditOperatorActivityLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatCheckBox allowChatCheck, @NonNull AppCompatCheckBox allowChatGuestCheck,
            @NonNull LinearLayoutCompat buttonsLayout, @NonNull Button cancelOperButton,
            @NonNull ImageView clearEndButton, @NonNull ImageView clearStartButton,
            @NonNull TextInputEditText dateEndEdit, @NonNull TextInputLayout dateEndLayout,
            @NonNull TextInputEditText dateStartEdit, @NonNull TextInputLayout dateStartLayout,
            @NonNull AppCompatCheckBox denyTrackCheck, @NonNull ImageView icon1,
            @NonNull TextInputEditText nameEdit, @NonNull TextInputLayout nameLayout,
            @NonNull TextView passHint, @NonNull TextInputEditText passwordEdit,
            @NonNull TextInputLayout passwordLayout, @NonNull ProgressBar progress,
            @NonNull AppCompatCheckBox resetPasswordCheck, @NonNull Button saveOperButton,
            @NonNull CardView tarifCard, @NonNull TextInputEditText timeEndEdit,
            @NonNull TextInputLayout timeEndLayout, @NonNull TextInputEditText timeStartEdit,
            @NonNull TextInputLayout timeStartLayout, @NonNull TextView title1,
            @NonNull TextView trackerCount, @NonNull RelativeLayout trackerLayout) {
        this.rootView = rootView;
        this.allowChatCheck = allowChatCheck;
        this.allowChatGuestCheck = allowChatGuestCheck;
        this.buttonsLayout = buttonsLayout;
        this.cancelOperButton = cancelOperButton;
        this.clearEndButton = clearEndButton;
        this.clearStartButton = clearStartButton;
        this.dateEndEdit = dateEndEdit;
        this.dateEndLayout = dateEndLayout;
        this.dateStartEdit = dateStartEdit;
        this.dateStartLayout = dateStartLayout;
        this.denyTrackCheck = denyTrackCheck;
        this.icon1 = icon1;
        this.nameEdit = nameEdit;
        this.nameLayout = nameLayout;
        this.passHint = passHint;
        this.passwordEdit = passwordEdit;
        this.passwordLayout = passwordLayout;
        this.progress = progress;
        this.resetPasswordCheck = resetPasswordCheck;
        this.saveOperButton = saveOperButton;
        this.tarifCard = tarifCard;
        this.timeEndEdit = timeEndEdit;
        this.timeEndLayout = timeEndLayout;
        this.timeStartEdit = timeStartEdit;
        this.timeStartLayout = timeStartLayout;
        this.title1 = title1;
        this.trackerCount = trackerCount;
        this.trackerLayout = trackerLayout;
    }

    /**
     * Returns the exact object bind was called with, now typed as RelativeLayout, so edits through
     * it act on the live views.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's XML layout parameters are not generated and the
     * caller is responsible for attaching getRoot somewhere.
     */
    @NonNull
    public static EditOperatorActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditOperatorActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always false here so the inflater returns the new root, which bind needs.
        // The parent is still supplied so that layout parameters suited to it are generated for
        // the root.
        View root = inflater.inflate(R.layout.edit_operator_activity_layout, parent, false);
        // Adds the root to the parent only when asked, after inflation. Either way bind gets the
        // inflated root, and the returned binding never wraps the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the 28 required ids under rootView one after another and builds the binding only
     * when all are present. A view that exists with the right id but the wrong class, such as a
     * plain CheckBox where an AppCompatCheckBox field is declared, causes a ClassCastException at
     * its assignment rather than a missing-view error.
     */
    @NonNull
    public static EditOperatorActivityLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Control reaches the constructor call at the end of this block only if no lookup broke
        // out. For example, with deny_track_check absent, ten lookups succeed, id is set to
        // R.id.deny_track_check, and the break skips the remaining seventeen lookups.
        missingId: {
            // Lookups run in field declaration order. This order matters only for the error: with
            // several views absent, the earliest one in this sequence is the one reported.
            id = R.id.allow_chat_check;
            AppCompatCheckBox allowChatCheck = ViewBindings.findChildViewById(rootView, id);
            if (allowChatCheck == null) {
                break missingId;
            }

            id = R.id.allow_chat_guest_check;
            AppCompatCheckBox allowChatGuestCheck = ViewBindings.findChildViewById(rootView, id);
            if (allowChatGuestCheck == null) {
                break missingId;
            }

            id = R.id.buttons_layout;
            LinearLayoutCompat buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.cancel_oper_button;
            Button cancelOperButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelOperButton == null) {
                break missingId;
            }

            id = R.id.clear_end_button;
            ImageView clearEndButton = ViewBindings.findChildViewById(rootView, id);
            if (clearEndButton == null) {
                break missingId;
            }

            id = R.id.clear_start_button;
            ImageView clearStartButton = ViewBindings.findChildViewById(rootView, id);
            if (clearStartButton == null) {
                break missingId;
            }

            id = R.id.date_end_edit;
            TextInputEditText dateEndEdit = ViewBindings.findChildViewById(rootView, id);
            if (dateEndEdit == null) {
                break missingId;
            }

            id = R.id.date_end_layout;
            TextInputLayout dateEndLayout = ViewBindings.findChildViewById(rootView, id);
            if (dateEndLayout == null) {
                break missingId;
            }

            id = R.id.date_start_edit;
            TextInputEditText dateStartEdit = ViewBindings.findChildViewById(rootView, id);
            if (dateStartEdit == null) {
                break missingId;
            }

            id = R.id.date_start_layout;
            TextInputLayout dateStartLayout = ViewBindings.findChildViewById(rootView, id);
            if (dateStartLayout == null) {
                break missingId;
            }

            id = R.id.deny_track_check;
            AppCompatCheckBox denyTrackCheck = ViewBindings.findChildViewById(rootView, id);
            if (denyTrackCheck == null) {
                break missingId;
            }

            id = R.id.icon1;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }

            id = R.id.name_edit;
            TextInputEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.name_layout;
            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.pass_hint;
            TextView passHint = ViewBindings.findChildViewById(rootView, id);
            if (passHint == null) {
                break missingId;
            }

            id = R.id.password_edit;
            TextInputEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
            if (passwordEdit == null) {
                break missingId;
            }

            id = R.id.password_layout;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            // Scoped to this root, so the progress and buttons_layout ids may be reused by other
            // layouts, including the other binding in this package, without interfering.
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.reset_password_check;
            AppCompatCheckBox resetPasswordCheck = ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordCheck == null) {
                break missingId;
            }

            id = R.id.save_oper_button;
            Button saveOperButton = ViewBindings.findChildViewById(rootView, id);
            if (saveOperButton == null) {
                break missingId;
            }

            id = R.id.tarif_card;
            CardView tarifCard = ViewBindings.findChildViewById(rootView, id);
            if (tarifCard == null) {
                break missingId;
            }

            id = R.id.time_end_edit;
            TextInputEditText timeEndEdit = ViewBindings.findChildViewById(rootView, id);
            if (timeEndEdit == null) {
                break missingId;
            }

            id = R.id.time_end_layout;
            TextInputLayout timeEndLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeEndLayout == null) {
                break missingId;
            }

            id = R.id.time_start_edit;
            TextInputEditText timeStartEdit = ViewBindings.findChildViewById(rootView, id);
            if (timeStartEdit == null) {
                break missingId;
            }

            id = R.id.time_start_layout;
            TextInputLayout timeStartLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeStartLayout == null) {
                break missingId;
            }

            id = R.id.title1;
            TextView title1 = ViewBindings.findChildViewById(rootView, id);
            if (title1 == null) {
                break missingId;
            }

            id = R.id.tracker_count;
            TextView trackerCount = ViewBindings.findChildViewById(rootView, id);
            if (trackerCount == null) {
                break missingId;
            }

            id = R.id.tracker_layout;
            RelativeLayout trackerLayout = ViewBindings.findChildViewById(rootView, id);
            if (trackerLayout == null) {
                break missingId;
            }

            // The root is cast only here, after all children are found. So a layout with every id
            // present but a non-RelativeLayout root fails with a ClassCastException instead of the
            // missing-view exception.
            return new EditOperatorActivityLayoutBinding((RelativeLayout) rootView, allowChatCheck,
                    allowChatGuestCheck, buttonsLayout, cancelOperButton, clearEndButton,
                    clearStartButton, dateEndEdit, dateEndLayout, dateStartEdit, dateStartLayout,
                    denyTrackCheck, icon1, nameEdit, nameLayout, passHint, passwordEdit,
                    passwordLayout, progress, resetPasswordCheck, saveOperButton, tarifCard,
                    timeEndEdit, timeEndLayout, timeStartEdit, timeStartLayout, title1, trackerCount,
                    trackerLayout);
        }
        // Converts the id kept by the break into its resource name of the form package:id/entry.
        // The message then identifies the absent view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning a partial binding, which keeps the NonNull contract of bind
        // and both inflate overloads. Callers either get every field set or get this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
