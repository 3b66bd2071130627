/*
 * Collects twenty views of R.layout.create_notify_layout under a RelativeLayout root. They are
 * five text fields (flapping, id, max, min, percent) each paired with its TextInputLayout wrapper,
 * three checkboxes, a spinner with a wrapper, a progress bar, a card, and save and cancel buttons
 * with their containing row. inflate builds the tree and hands it to bind. bind resolves each id
 * in alphabetical order of the id names and builds the binding only when all twenty are present.
 * Nothing here reads or changes the views' contents.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CreateNotifyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  /**
   * Each Edit field is paired with a Layout field of type TextInputLayout. The edit holds the
   * typed text, and the wrapper is where TextInputLayout shows hint and error state.
   */
  @NonNull
  public final TextInputEditText flappingEdit;

  @NonNull
  public final TextInputLayout flappingLayout;

  @NonNull
  public final TextInputEditText idEdit;

  @NonNull
  public final TextInputLayout idLayout;

  /**
   * intervalCheck, maxCheck and minCheck are plain CheckBox views; only maxCheck and minCheck
   * share a name stem with edit fields.
   */
  @NonNull
  public final CheckBox intervalCheck;

  @NonNull
  public final CardView linkCard;

  @NonNull
  public final CheckBox maxCheck;

  @NonNull
  public final TextInputEditText maxEdit;

  @NonNull
  public final TextInputLayout maxLayout;

  @NonNull
  public final CheckBox minCheck;

  @NonNull
  public final TextInputEditText minEdit;

  @NonNull
  public final TextInputLayout minLayout;

  @NonNull
  public final TextInputEditText percentEdit;

  @NonNull
  public final TextInputLayout percentLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputLayout typeLayout;

  /**
   * typeSpinner is an AppCompatSpinner, a Spinner subclass, so Spinner's adapter and selection
   * calls apply to it.
   */
  @NonNull
  public final AppCompatSpinner typeSpinner;

  /**
   * Takes the twenty children in the order bind resolves them. Adding a view means extending the
   * fields, this signature, bind's lookup chain and the call at its end together, or a field stays
   * unset.
   */
  private CreateNotifyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
      @NonNull TextInputEditText flappingEdit, @NonNull TextInputLayout flappingLayout,
      @NonNull TextInputEditText idEdit, @NonNull TextInputLayout idLayout,
      @NonNull CheckBox intervalCheck, @NonNull CardView linkCard, @NonNull CheckBox maxCheck,
      @NonNull TextInputEditText maxEdit, @NonNull TextInputLayout maxLayout,
      @NonNull CheckBox minCheck, @NonNull TextInputEditText minEdit,
      @NonNull TextInputLayout minLayout, @NonNull TextInputEditText percentEdit,
      @NonNull TextInputLayout percentLayout, @NonNull ProgressBar progress,
      @NonNull Button saveButton, @NonNull TextInputLayout typeLayout,
      @NonNull AppCompatSpinner typeSpinner) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.flappingEdit = flappingEdit;
    this.flappingLayout = flappingLayout;
    this.idEdit = idEdit;
    this.idLayout = idLayout;
    this.intervalCheck = intervalCheck;
    this.linkCard = linkCard;
    this.maxCheck = maxCheck;
    this.maxEdit = maxEdit;
    this.maxLayout = maxLayout;
    this.minCheck = minCheck;
    this.minEdit = minEdit;
    this.minLayout = minLayout;
    this.percentEdit = percentEdit;
    this.percentLayout = percentLayout;
    this.progress = progress;
    this.saveButton = saveButton;
    this.typeLayout = typeLayout;
    this.typeSpinner = typeSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout params for
    // the root. Attaching then happens only through addView below, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.create_notify_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateNotifyLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it identifies the failed view and all
    // later lookups are skipped.
    int id;
    missingId: {
      // If the layout lacked max_edit, the lookups from buttons_layout through max_check would
      // succeed. The chain would stop at max_edit, and the exception message would end with that
      // id's resource name, ending in id/max_edit.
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

      id = R.id.flapping_edit;
      TextInputEditText flappingEdit = ViewBindings.findChildViewById(rootView, id);
      if (flappingEdit == null) {
        break missingId;
      }

      id = R.id.flapping_layout;
      TextInputLayout flappingLayout = ViewBindings.findChildViewById(rootView, id);
      if (flappingLayout == null) {
        break missingId;
      }

      id = R.id.id_edit;
      TextInputEditText idEdit = ViewBindings.findChildViewById(rootView, id);
      if (idEdit == null) {
        break missingId;
      }

      id = R.id.id_layout;
      TextInputLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.interval_check;
      CheckBox intervalCheck = ViewBindings.findChildViewById(rootView, id);
      if (intervalCheck == null) {
        break missingId;
      }

      id = R.id.link_card;
      CardView linkCard = ViewBindings.findChildViewById(rootView, id);
      if (linkCard == null) {
        break missingId;
      }

      id = R.id.max_check;
      CheckBox maxCheck = ViewBindings.findChildViewById(rootView, id);
      if (maxCheck == null) {
        break missingId;
      }

      id = R.id.max_edit;
      TextInputEditText maxEdit = ViewBindings.findChildViewById(rootView, id);
      if (maxEdit == null) {
        break missingId;
      }

      id = R.id.max_layout;
      TextInputLayout maxLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxLayout == null) {
        break missingId;
      }

      id = R.id.min_check;
      CheckBox minCheck = ViewBindings.findChildViewById(rootView, id);
      if (minCheck == null) {
        break missingId;
      }

      id = R.id.min_edit;
      TextInputEditText minEdit = ViewBindings.findChildViewById(rootView, id);
      if (minEdit == null) {
        break missingId;
      }

      id = R.id.min_layout;
      TextInputLayout minLayout = ViewBindings.findChildViewById(rootView, id);
      if (minLayout == null) {
        break missingId;
      }

      id = R.id.percent_edit;
      TextInputEditText percentEdit = ViewBindings.findChildViewById(rootView, id);
      if (percentEdit == null) {
        break missingId;
      }

      id = R.id.percent_layout;
      TextInputLayout percentLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout == null) {
        break missingId;
      }

      // Like the other lookups, progress is required here; the binding cannot represent a layout
      // without it.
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

      id = R.id.type_layout;
      TextInputLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.type_spinner;
      AppCompatSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; any other type fails with
      // ClassCastException after all twenty lookups have succeeded.
      return new CreateNotifyLayoutBinding((RelativeLayout) rootView, buttonsLayout, cancelButton,
          flappingEdit, flappingLayout, idEdit, idLayout, intervalCheck, linkCard, maxCheck,
          maxEdit, maxLayout, minCheck, minEdit, minLayout, percentEdit, percentLayout, progress,
          saveButton, typeLayout, typeSpinner);
    }
    // Only the first missing id reaches the message, so a layout missing several views reports
    // them one at a time across fixes and reruns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
