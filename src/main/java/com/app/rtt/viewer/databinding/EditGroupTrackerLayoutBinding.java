/*
 * Gives typed access to the fifteen views of edit_group_tracker_layout: a group name field, two
 * RecyclerView lists, a progress bar, several containers, and add and save buttons. Construction
 * follows one path. inflate builds the view tree under a RelativeLayout root, and bind checks
 * every id in declaration order and stores the views it finds in final public fields. getRoot
 * exposes the tree for use as a screen's content or for adding to a parent container. A layout
 * without any one of these ids fails when bind is called, so the fields never hold null.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditGroupTrackerLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and typed as RelativeLayout, and callers read it
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final TextView addText;

  @NonNull
  public final Button addTrackerButton;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final RelativeLayout dataLayout;

  @NonNull
  public final RelativeLayout freeTrackerLayout;

  @NonNull
  public final RecyclerView freeTrackerRecycler;

  @NonNull
  public final CardView groupCard;

  @NonNull
  public final TextInputLayout groupLayout;

  @NonNull
  public final TextInputEditText groupNameEdit;

  @NonNull
  public final RecyclerView groupRecycler;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView noFreeText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button saveButton;

  /**
   * Private, so the only route to an instance is bind, which reaches this call only when all
   * fifteen child views were found.
   */
  private EditGroupTrackerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addButton, @NonNull TextView addText,
      @NonNull Button addTrackerButton, @NonNull RelativeLayout buttonsLayout,
      @NonNull RelativeLayout dataLayout, @NonNull RelativeLayout freeTrackerLayout,
      @NonNull RecyclerView freeTrackerRecycler, @NonNull CardView groupCard,
      @NonNull TextInputLayout groupLayout, @NonNull TextInputEditText groupNameEdit,
      @NonNull RecyclerView groupRecycler, @NonNull TextView hintText,
      @NonNull TextView noFreeText, @NonNull ProgressBar progress, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addText = addText;
    this.addTrackerButton = addTrackerButton;
    this.buttonsLayout = buttonsLayout;
    this.dataLayout = dataLayout;
    this.freeTrackerLayout = freeTrackerLayout;
    this.freeTrackerRecycler = freeTrackerRecycler;
    this.groupCard = groupCard;
    this.groupLayout = groupLayout;
    this.groupNameEdit = groupNameEdit;
    this.groupRecycler = groupRecycler;
    this.hintText = hintText;
    this.noFreeText = noFreeText;
    this.progress = progress;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root object that bind received, so attaching it to a container also
    // attaches every view held in the public fields.
    return rootView;
  }

  @NonNull
  public static EditGroupTrackerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated detached and without layout parameters from a
    // container; the caller must attach getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditGroupTrackerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is still passed so the inflater can build layout parameters for the root from it, but
    // attach is always false. That way the call returns the layout's own root, never the parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.edit_group_tracker_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or addView throws NullPointerException
      // before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditGroupTrackerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every null check below breaks out of this labeled block to the error code after it. id
    // always holds the last id tried, so the error names the exact view that failed.
    missingId: {
      id = R.id.add_button;
      // findChildViewById is generic, so the declared variable type sets the cast. If the view
      // with this id has a different class, the assignment throws ClassCastException rather than
      // yielding null.
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.add_text;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.add_tracker_button;
      Button addTrackerButton = ViewBindings.findChildViewById(rootView, id);
      if (addTrackerButton == null) {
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

      id = R.id.free_tracker_layout;
      RelativeLayout freeTrackerLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeTrackerLayout == null) {
        break missingId;
      }

      id = R.id.free_tracker_recycler;
      RecyclerView freeTrackerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (freeTrackerRecycler == null) {
        break missingId;
      }

      id = R.id.group_card;
      CardView groupCard = ViewBindings.findChildViewById(rootView, id);
      if (groupCard == null) {
        break missingId;
      }

      id = R.id.group_layout;
      TextInputLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.group_name_edit;
      TextInputEditText groupNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupNameEdit == null) {
        break missingId;
      }

      id = R.id.group_recycler;
      RecyclerView groupRecycler = ViewBindings.findChildViewById(rootView, id);
      if (groupRecycler == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.no_free_text;
      TextView noFreeText = ViewBindings.findChildViewById(rootView, id);
      if (noFreeText == null) {
        break missingId;
      }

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

      // Assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here, after all fifteen child lookups have succeeded.
      return new EditGroupTrackerLayoutBinding((RelativeLayout) rootView, addButton, addText,
          addTrackerButton, buttonsLayout, dataLayout, freeTrackerLayout, freeTrackerRecycler,
          groupCard, groupLayout, groupNameEdit, groupRecycler, hintText, noFreeText, progress,
          saveButton);
    }
    // Only the first missing view is reported. For example, if group_recycler is absent, the
    // lookups for hint_text through save_button never run, and the message ends with
    // group_recycler's full resource name. NullPointerException is thrown here even though the id
    // did resolve to a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
