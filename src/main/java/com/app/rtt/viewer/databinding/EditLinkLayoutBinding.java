/*
 * Holds typed references to every view in the edit_link_layout resource, so callers can reach each
 * widget without their own id lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up 28 child ids in a fixed order and hands the results to the private
 * constructor. Because bind throws as soon as any id is absent, every instance that exists has all
 * of its public view fields set. The root is held privately and exposed only through getRoot.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Immutable after construction: all fields are final, and only bind can create an instance, so the
 * references always point into the single tree that bind was given.
 */
public final class EditLinkLayoutBinding implements ViewBinding {
    /**
     * The top of the inflated tree. bind fills it by casting the view it was given, so the
     * layout's root element must be a RelativeLayout or construction fails with a
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout buttonsLayout;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final CheckBox chatCheck;

    @NonNull
    public final CheckBox chatQuestCheck;

    @NonNull
    public final TextView clearFromButton;

    @NonNull
    public final TextView clearToButton;

    @NonNull
    public final TextView date1Label;

    @NonNull
    public final CardView dateCard;

    @NonNull
    public final TextView dateLabel;

    /**
     * Each date and time value comes as a TextInputEditText plus its TextInputLayout wrapper, and
     * the two are found under separate ids. Removing or renaming either id in the layout makes
     * bind throw, even if the other one is still present.
     */
    @NonNull
    public final TextInputEditText datefromEdit;

    @NonNull
    public final TextInputLayout datefromLayout;

    @NonNull
    public final TextInputEditText datetoEdit;

    @NonNull
    public final TextInputLayout datetoLayout;

    @NonNull
    public final CheckBox denyTrackCheck;

    @NonNull
    public final TextView groupLabel;

    @NonNull
    public final TextInputLayout groupLayout;

    /**
     * The spinner is kept apart from groupLayout and groupLabel because each has its own id. All
     * three must exist under the root for bind to succeed.
     */
    @NonNull
    public final AppCompatSpinner groupSpinner;

    @NonNull
    public final CardView linkCard;

    @NonNull
    public final TextInputEditText nameEdit;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputEditText passwordEdit;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final TextInputEditText timefromEdit;

    @NonNull
    public final TextInputLayout timefromLayout;

    @NonNull
    public final TextInputEditText timetoEdit;

    @NonNull
    public final TextInputLayout timetoLayout;

    /**
     * Private, so the only way to get an instance is through bind, which has already rejected null
     * lookups. The constructor does no checks of its own and just stores the references in the
     * order they are passed.
     */
    private EditLinkLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
            @NonNull CheckBox chatCheck, @NonNull CheckBox chatQuestCheck,
            @NonNull TextView clearFromButton, @NonNull TextView clearToButton,
            @NonNull TextView date1Label, @NonNull CardView dateCard, @NonNull TextView dateLabel,
            @NonNull TextInputEditText datefromEdit, @NonNull TextInputLayout datefromLayout,
            @NonNull TextInputEditText datetoEdit, @NonNull TextInputLayout datetoLayout,
            @NonNull CheckBox denyTrackCheck, @NonNull TextView groupLabel,
            @NonNull TextInputLayout groupLayout, @NonNull AppCompatSpinner groupSpinner,
            @NonNull CardView linkCard, @NonNull TextInputEditText nameEdit,
            @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText passwordEdit,
            @NonNull TextInputLayout passwordLayout, @NonNull ProgressBar progress,
            @NonNull Button saveButton, @NonNull TextInputEditText timefromEdit,
            @NonNull TextInputLayout timefromLayout, @NonNull TextInputEditText timetoEdit,
            @NonNull TextInputLayout timetoLayout) {
        this.rootView = rootView;
        this.buttonsLayout = buttonsLayout;
        this.cancelButton = cancelButton;
        this.chatCheck = chatCheck;
        this.chatQuestCheck = chatQuestCheck;
        this.clearFromButton = clearFromButton;
        this.clearToButton = clearToButton;
        this.date1Label = date1Label;
        this.dateCard = dateCard;
        this.dateLabel = dateLabel;
        this.datefromEdit = datefromEdit;
        this.datefromLayout = datefromLayout;
        this.datetoEdit = datetoEdit;
        this.datetoLayout = datetoLayout;
        this.denyTrackCheck = denyTrackCheck;
        this.groupLabel = groupLabel;
        this.groupLayout = groupLayout;
        this.groupSpinner = groupSpinner;
        this.linkCard = linkCard;
        this.nameEdit = nameEdit;
        this.nameLayout = nameLayout;
        this.passwordEdit = passwordEdit;
        this.passwordLayout = passwordLayout;
        this.progress = progress;
        this.saveButton = saveButton;
        this.timefromEdit = timefromEdit;
        this.timefromLayout = timefromLayout;
        this.timetoEdit = timetoEdit;
        this.timetoLayout = timetoLayout;
    }

    /**
     * Returns the same view object that bind received, typed as RelativeLayout. It is not a copy,
     * so changes made through it affect the live tree.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so layout parameters on the root element have no
     * container to be resolved against. The caller must add getRoot to a parent itself.
     */
    @NonNull
    public static EditLinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attachment so the inflater returns the new root rather than the parent.
        // The parent is still given so that the root's XML layout parameters are generated for
        // that container type.
        View root = inflater.inflate(R.layout.edit_link_layout, parent, false);
        // When attachment is requested it is done by hand after inflation. bind still receives the
        // new root, so in both cases the returned binding wraps the inflated tree, not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches below rootView for each required id in the order the fields are declared and stops
     * at the first one that is missing. If a matching view exists but has a different class than
     * the field, for example a plain TextView where a Button is expected, the typed assignment
     * fails with a ClassCastException instead of reaching the missing-view path.
     */
    @NonNull
    public static EditLinkLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // The only normal way out of this block is the return at its end, which needs all 28
        // lookups to succeed. For example, if chat_check is absent, the first two lookups pass, id
        // becomes R.id.chat_check, and the break skips every later lookup and the constructor
        // call.
        missingId: {
            // The order only decides which view gets reported. When several views are absent, the
            // one looked up first here is the one named in the exception.
            id = R.id.buttons_layout;
            LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.chat_check;
            CheckBox chatCheck = ViewBindings.findChildViewById(rootView, id);
            if (chatCheck == null) {
                break missingId;
            }

            id = R.id.chat_quest_check;
            CheckBox chatQuestCheck = ViewBindings.findChildViewById(rootView, id);
            if (chatQuestCheck == null) {
                break missingId;
            }

            id = R.id.clear_from_button;
            TextView clearFromButton = ViewBindings.findChildViewById(rootView, id);
            if (clearFromButton == null) {
                break missingId;
            }

            id = R.id.clear_to_button;
            TextView clearToButton = ViewBindings.findChildViewById(rootView, id);
            if (clearToButton == null) {
                break missingId;
            }

            id = R.id.date1_label;
            TextView date1Label = ViewBindings.findChildViewById(rootView, id);
            if (date1Label == null) {
                break missingId;
            }

            id = R.id.date_card;
            CardView dateCard = ViewBindings.findChildViewById(rootView, id);
            if (dateCard == null) {
                break missingId;
            }

            id = R.id.date_label;
            TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
            if (dateLabel == null) {
                break missingId;
            }

            id = R.id.datefrom_edit;
            TextInputEditText datefromEdit = ViewBindings.findChildViewById(rootView, id);
            if (datefromEdit == null) {
                break missingId;
            }

            id = R.id.datefrom_layout;
            TextInputLayout datefromLayout = ViewBindings.findChildViewById(rootView, id);
            if (datefromLayout == null) {
                break missingId;
            }

            id = R.id.dateto_edit;
            TextInputEditText datetoEdit = ViewBindings.findChildViewById(rootView, id);
            if (datetoEdit == null) {
                break missingId;
            }

            id = R.id.dateto_layout;
            TextInputLayout datetoLayout = ViewBindings.findChildViewById(rootView, id);
            if (datetoLayout == null) {
                break missingId;
            }

            id = R.id.deny_track_check;
            CheckBox denyTrackCheck = ViewBindings.findChildViewById(rootView, id);
            if (denyTrackCheck == null) {
                break missingId;
            }

            id = R.id.group_label;
            TextView groupLabel = ViewBindings.findChildViewById(rootView, id);
            if (groupLabel == null) {
                break missingId;
            }

            id = R.id.group_layout;
            TextInputLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
            if (groupLayout == null) {
                break missingId;
            }

            id = R.id.group_spinner;
            AppCompatSpinner groupSpinner = ViewBindings.findChildViewById(rootView, id);
            if (groupSpinner == null) {
                break missingId;
            }

            id = R.id.link_card;
            CardView linkCard = ViewBindings.findChildViewById(rootView, id);
            if (linkCard == null) {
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

            // The lookup is scoped to this root, so the progress id can also appear in other
            // layouts without clashing with this binding.
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.timefrom_edit;
            TextInputEditText timefromEdit = ViewBindings.findChildViewById(rootView, id);
            if (timefromEdit == null) {
                break missingId;
            }

            id = R.id.timefrom_layout;
            TextInputLayout timefromLayout = ViewBindings.findChildViewById(rootView, id);
            if (timefromLayout == null) {
                break missingId;
            }

            id = R.id.timeto_edit;
            TextInputEditText timetoEdit = ViewBindings.findChildViewById(rootView, id);
            if (timetoEdit == null) {
                break missingId;
            }

            id = R.id.timeto_layout;
            TextInputLayout timetoLayout = ViewBindings.findChildViewById(rootView, id);
            if (timetoLayout == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after every child has been found. A tree
            // that has all the ids but a different root type therefore fails here with a
            // ClassCastException, not with the missing-view message.
            return new EditLinkLayoutBinding((RelativeLayout) rootView, buttonsLayout, cancelButton,
                    chatCheck, chatQuestCheck, clearFromButton, clearToButton, date1Label,
                    dateCard, dateLabel, datefromEdit, datefromLayout, datetoEdit, datetoLayout,
                    denyTrackCheck, groupLabel, groupLayout, groupSpinner, linkCard, nameEdit,
                    nameLayout, passwordEdit, passwordLayout, progress, saveButton, timefromEdit,
                    timefromLayout, timetoEdit, timetoLayout);
        }
        // Turns the numeric id left by the break into its package:id/entry name, such as one
        // ending in id/save_button. This makes the message name the absent view instead of a raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, which matches the NonNull annotation on bind. Callers
        // get either a fully populated binding or an exception, never a partly filled one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
