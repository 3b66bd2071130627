/*
 * Binds the views of the create_schedule_layout resource to typed final fields for a schedule
 * form. The form has a name field, an enable check, seven numbered checkboxes, a RecyclerView and
 * action buttons. Both inflate overloads build the tree and pass its root to bind. bind finds all
 * 20 required children by id in a fixed order and fails on the first one missing. Unlike the
 * report settings binding, no child is wrapped in a nested binding. The root must be a
 * RelativeLayout.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CreateScheduleLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  /**
   * check1 to check7 are seven independent fields, each bound from its own id; bind checks them in
   * numeric order.
   */
  @NonNull
  public final CheckBox check1;

  @NonNull
  public final CheckBox check2;

  @NonNull
  public final CheckBox check3;

  @NonNull
  public final CheckBox check4;

  @NonNull
  public final CheckBox check5;

  @NonNull
  public final CheckBox check6;

  @NonNull
  public final CheckBox check7;

  @NonNull
  public final LinearLayout data;

  @NonNull
  public final TextView dayTitle;

  @NonNull
  public final CheckBox enableCheck;

  @NonNull
  public final GridLayout gridItemLayout;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextView noItemsText;

  /**
   * Bound only as a view; the caller must give it an adapter and a layout manager before it shows
   * any rows.
   */
  @NonNull
  public final RecyclerView rvTimes;

  @NonNull
  public final Button saveButton;

  /**
   * Private, so only bind creates instances, and only once all 20 views have been found.
   */
  private CreateScheduleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionTitle, @NonNull ImageButton addButton,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton, @NonNull CheckBox check1,
      @NonNull CheckBox check2, @NonNull CheckBox check3, @NonNull CheckBox check4,
      @NonNull CheckBox check5, @NonNull CheckBox check6, @NonNull CheckBox check7,
      @NonNull LinearLayout data, @NonNull TextView dayTitle, @NonNull CheckBox enableCheck,
      @NonNull GridLayout gridItemLayout, @NonNull TextInputEditText nameEdit,
      @NonNull TextInputLayout nameLayout, @NonNull TextView noItemsText,
      @NonNull RecyclerView rvTimes, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.actionTitle = actionTitle;
    this.addButton = addButton;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.check1 = check1;
    this.check2 = check2;
    this.check3 = check3;
    this.check4 = check4;
    this.check5 = check5;
    this.check6 = check6;
    this.check7 = check7;
    this.data = data;
    this.dayTitle = dayTitle;
    this.enableCheck = enableCheck;
    this.gridItemLayout = gridItemLayout;
    this.nameEdit = nameEdit;
    this.nameLayout = nameLayout;
    this.noItemsText = noItemsText;
    this.rvTimes = rvTimes;
    this.saveButton = saveButton;
  }

  /**
   * Returns RelativeLayout in place of View, consistent with the cast in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not applied until the caller
   * attaches it with its own params.
   */
  @NonNull
  public static CreateScheduleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateScheduleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so LayoutParams are built; attaching is deferred so that inflate
    // returns the root, not the parent.
    View root = inflater.inflate(R.layout.create_schedule_layout, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // All required views are checked at once here, so a layout missing an id fails at inflation
    // rather than later.
    return bind(root);
  }

  /**
   * Looks up each required id anywhere under rootView and either returns a complete binding or
   * throws.
   */
  @NonNull
  public static CreateScheduleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup assigns id first, so on a break id names the failing view; with both check3 and
    // rv_times absent, the message would name check3, which is checked earlier.
    missingId: {
      id = R.id.action_title;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.add_button;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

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

      id = R.id.check1;
      CheckBox check1 = ViewBindings.findChildViewById(rootView, id);
      if (check1 == null) {
        break missingId;
      }

      id = R.id.check2;
      CheckBox check2 = ViewBindings.findChildViewById(rootView, id);
      if (check2 == null) {
        break missingId;
      }

      id = R.id.check3;
      CheckBox check3 = ViewBindings.findChildViewById(rootView, id);
      if (check3 == null) {
        break missingId;
      }

      id = R.id.check4;
      CheckBox check4 = ViewBindings.findChildViewById(rootView, id);
      if (check4 == null) {
        break missingId;
      }

      id = R.id.check5;
      CheckBox check5 = ViewBindings.findChildViewById(rootView, id);
      if (check5 == null) {
        break missingId;
      }

      id = R.id.check6;
      CheckBox check6 = ViewBindings.findChildViewById(rootView, id);
      if (check6 == null) {
        break missingId;
      }

      id = R.id.check7;
      CheckBox check7 = ViewBindings.findChildViewById(rootView, id);
      if (check7 == null) {
        break missingId;
      }

      id = R.id.data;
      LinearLayout data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.day_title;
      TextView dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayTitle == null) {
        break missingId;
      }

      id = R.id.enable_check;
      CheckBox enableCheck = ViewBindings.findChildViewById(rootView, id);
      if (enableCheck == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      GridLayout gridItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridItemLayout == null) {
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

      id = R.id.no_items_text;
      TextView noItemsText = ViewBindings.findChildViewById(rootView, id);
      if (noItemsText == null) {
        break missingId;
      }

      id = R.id.rv_times;
      RecyclerView rvTimes = ViewBindings.findChildViewById(rootView, id);
      if (rvTimes == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the RelativeLayout cast throws
      // ClassCastException for any other root type.
      return new CreateScheduleLayoutBinding((RelativeLayout) rootView, actionTitle, addButton,
          buttonsLayout, cancelButton, check1, check2, check3, check4, check5, check6, check7,
          data, dayTitle, enableCheck, gridItemLayout, nameEdit, nameLayout, noItemsText, rvTimes,
          saveButton);
    }
    // getResourceName gives the readable name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
