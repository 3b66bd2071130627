/*
 * Holds typed references to the views of tracker_main_fragment_layout, a RelativeLayout root with
 * 31 required child views. The children include text inputs, spinners, cards, a list, buttons and
 * a progress bar. Callers get an instance from inflate, which builds the layout from the resource
 * and then delegates, or directly from bind when the views already exist. bind resolves every
 * child by id in one pass and constructs the binding only when none is missing, so all public
 * fields stay non-null for the life of the object. getRoot hands back the root that bind was
 * given.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TrackerMainFragmentLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which satisfies ViewBinding. The field type fixes
   * the root as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout comLayout;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final ImageView friendButton;

  @NonNull
  public final LinearLayout friendLayout;

  @NonNull
  public final RecyclerView friendRecycle;

  @NonNull
  public final TextView groupLabel;

  /**
   * group_layout, a TextInputLayout, is a different id from groups_layout, which is a
   * RelativeLayout. The two names differ by one letter, so check which one a change means.
   */
  @NonNull
  public final TextInputLayout groupLayout;

  @NonNull
  public final AppCompatSpinner groupSpinner;

  @NonNull
  public final RelativeLayout groupsLayout;

  @NonNull
  public final ImageView iconImage;

  /**
   * Each TextInputEditText has a matching TextInputLayout field with its own id. Both are looked
   * up independently; neither is derived from the other.
   */
  @NonNull
  public final TextInputEditText imeiEdit;

  @NonNull
  public final TextInputLayout imeiLayout;

  @NonNull
  public final TextInputEditText modelEdit;

  @NonNull
  public final TextInputLayout modelLayout;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final CardView notEditableCard;

  /**
   * phone is a RelativeLayout, separate from phoneLayout and phoneEdit, and it is bound under its
   * own id.
   */
  @NonNull
  public final RelativeLayout phone;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final FrameLayout search;

  @NonNull
  public final TextView smsLabel;

  @NonNull
  public final TextInputLayout smsLayout;

  @NonNull
  public final AppCompatSpinner smsSpinner;

  @NonNull
  public final TextInputEditText statusEdit;

  @NonNull
  public final TextInputLayout statusLayout;

  @NonNull
  public final CardView trackerCard;

  /**
   * Private, so bind is the only caller. Arguments arrive in the same alphabetical order as the
   * lookups, and each is stored unchanged.
   */
  private TrackerMainFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
      @NonNull RelativeLayout comLayout, @NonNull Button deleteButton,
      @NonNull ImageView friendButton, @NonNull LinearLayout friendLayout,
      @NonNull RecyclerView friendRecycle, @NonNull TextView groupLabel,
      @NonNull TextInputLayout groupLayout, @NonNull AppCompatSpinner groupSpinner,
      @NonNull RelativeLayout groupsLayout, @NonNull ImageView iconImage,
      @NonNull TextInputEditText imeiEdit, @NonNull TextInputLayout imeiLayout,
      @NonNull TextInputEditText modelEdit, @NonNull TextInputLayout modelLayout,
      @NonNull TextInputEditText nameEdit, @NonNull TextInputLayout nameLayout,
      @NonNull CardView notEditableCard, @NonNull RelativeLayout phone,
      @NonNull TextInputEditText phoneEdit, @NonNull TextInputLayout phoneLayout,
      @NonNull ProgressBar progress, @NonNull Button saveButton, @NonNull FrameLayout search,
      @NonNull TextView smsLabel, @NonNull TextInputLayout smsLayout,
      @NonNull AppCompatSpinner smsSpinner, @NonNull TextInputEditText statusEdit,
      @NonNull TextInputLayout statusLayout, @NonNull CardView trackerCard) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.comLayout = comLayout;
    this.deleteButton = deleteButton;
    this.friendButton = friendButton;
    this.friendLayout = friendLayout;
    this.friendRecycle = friendRecycle;
    this.groupLabel = groupLabel;
    this.groupLayout = groupLayout;
    this.groupSpinner = groupSpinner;
    this.groupsLayout = groupsLayout;
    this.iconImage = iconImage;
    this.imeiEdit = imeiEdit;
    this.imeiLayout = imeiLayout;
    this.modelEdit = modelEdit;
    this.modelLayout = modelLayout;
    this.nameEdit = nameEdit;
    this.nameLayout = nameLayout;
    this.notEditableCard = notEditableCard;
    this.phone = phone;
    this.phoneEdit = phoneEdit;
    this.phoneLayout = phoneLayout;
    this.progress = progress;
    this.saveButton = saveButton;
    this.search = search;
    this.smsLabel = smsLabel;
    this.smsLayout = smsLayout;
    this.smsSpinner = smsSpinner;
    this.statusEdit = statusEdit;
    this.statusLayout = statusLayout;
    this.trackerCard = trackerCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackerMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackerMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false, so it only supplies layout params for the root.
    // Attachment is left to the explicit addView below, which keeps the returned view the layout
    // root.
    View root = inflater.inflate(R.layout.tracker_main_fragment_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackerMainFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Each lookup below breaks out of this labeled block on a null result. Control then skips the
    // constructor and goes straight to building the exception message.
    missingId: {
      id = R.id.buttons_layout;
      // findChildViewById is generic and the assignment casts its result. A view with this id but
      // of another type throws ClassCastException instead of taking the missing-view path.
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.com_layout;
      RelativeLayout comLayout = ViewBindings.findChildViewById(rootView, id);
      if (comLayout == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.friend_button;
      ImageView friendButton = ViewBindings.findChildViewById(rootView, id);
      if (friendButton == null) {
        break missingId;
      }

      id = R.id.friend_layout;
      LinearLayout friendLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendLayout == null) {
        break missingId;
      }

      id = R.id.friend_recycle;
      RecyclerView friendRecycle = ViewBindings.findChildViewById(rootView, id);
      if (friendRecycle == null) {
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

      // Renaming either group_layout or groups_layout in the layout makes its own lookup fail, and
      // the message names that id.
      id = R.id.groups_layout;
      RelativeLayout groupsLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupsLayout == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // imei_edit sorts before imei_layout, so edit fields are checked before their wrapper
      // layouts. If both are missing, the message names imei_edit.
      id = R.id.imei_edit;
      TextInputEditText imeiEdit = ViewBindings.findChildViewById(rootView, id);
      if (imeiEdit == null) {
        break missingId;
      }

      id = R.id.imei_layout;
      TextInputLayout imeiLayout = ViewBindings.findChildViewById(rootView, id);
      if (imeiLayout == null) {
        break missingId;
      }

      id = R.id.model_edit;
      TextInputEditText modelEdit = ViewBindings.findChildViewById(rootView, id);
      if (modelEdit == null) {
        break missingId;
      }

      id = R.id.model_layout;
      TextInputLayout modelLayout = ViewBindings.findChildViewById(rootView, id);
      if (modelLayout == null) {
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

      id = R.id.not_editable_card;
      CardView notEditableCard = ViewBindings.findChildViewById(rootView, id);
      if (notEditableCard == null) {
        break missingId;
      }

      id = R.id.phone;
      RelativeLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      TextInputEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      // The progress and save_button ids also appear in the other tracker layouts. The search
      // stays under rootView, so only this layout's views are bound.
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

      id = R.id.search;
      FrameLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.sms_label;
      TextView smsLabel = ViewBindings.findChildViewById(rootView, id);
      if (smsLabel == null) {
        break missingId;
      }

      id = R.id.sms_layout;
      TextInputLayout smsLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsLayout == null) {
        break missingId;
      }

      id = R.id.sms_spinner;
      AppCompatSpinner smsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (smsSpinner == null) {
        break missingId;
      }

      id = R.id.status_edit;
      TextInputEditText statusEdit = ViewBindings.findChildViewById(rootView, id);
      if (statusEdit == null) {
        break missingId;
      }

      id = R.id.status_layout;
      TextInputLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means every required child exists.
      id = R.id.tracker_card;
      CardView trackerCard = ViewBindings.findChildViewById(rootView, id);
      if (trackerCard == null) {
        break missingId;
      }

      // If bind was handed a root that is not a RelativeLayout, this cast throws
      // ClassCastException even when all children were found.
      return new TrackerMainFragmentLayoutBinding((RelativeLayout) rootView, buttonsLayout,
          cancelButton, comLayout, deleteButton, friendButton, friendLayout, friendRecycle,
          groupLabel, groupLayout, groupSpinner, groupsLayout, iconImage, imeiEdit, imeiLayout,
          modelEdit, modelLayout, nameEdit, nameLayout, notEditableCard, phone, phoneEdit,
          phoneLayout, progress, saveButton, search, smsLabel, smsLayout, smsSpinner, statusEdit,
          statusLayout, trackerCard);
    }
    // Example: a layout missing both phone_edit and search exits at phone_edit, because that id is
    // checked first. id holds R.id.phone_edit, and the message ends in id/phone_edit.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
