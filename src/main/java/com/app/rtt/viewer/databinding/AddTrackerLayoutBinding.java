/*
 * Holds typed references to the views of the add_tracker_layout resource under a RelativeLayout
 * root. Callers either inflate the layout through one of the inflate overloads or pass an already
 * inflated tree to bind. Both paths end in bind, which resolves each id in turn and passes every
 * found view to the private constructor. A binding therefore exists only when every listed child
 * was found, so none of its fields is ever null. The instance keeps no state beyond these final
 * references, and nothing in it reads, changes or listens to the views.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * The constructor is private, so instances come only from bind or inflate, and both check every id
 * before one is built.
 */
public final class AddTrackerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView abonDateLabel;

  @NonNull
  public final TextView abonDateText;

  @NonNull
  public final TextView abonLabel;

  @NonNull
  public final TextView abonText;

  @NonNull
  public final CheckBox applyLawCheck;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final CardView costCard;

  @NonNull
  public final TextView costLabel;

  @NonNull
  public final TextView costText;

  @NonNull
  public final TextView costTitle;

  @NonNull
  public final CardView extendedCard;

  @NonNull
  public final TextView groupLabel;

  @NonNull
  public final TextInputLayout groupLayout;

  @NonNull
  public final AppCompatSpinner groupSpinner;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextInputEditText imeiEdit;

  @NonNull
  public final TextInputLayout imeiLayout;

  @NonNull
  public final RelativeLayout lawLayout;

  @NonNull
  public final TextView limitLabel;

  @NonNull
  public final TextView limitText;

  @NonNull
  public final TextInputEditText modelEdit;

  @NonNull
  public final TextInputLayout modelLayout;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextInputLayout nameLayout;

  /**
   * Declared as TextView, so only TextView members are reachable through this field without a
   * further cast; testportButton below is typed the same way.
   */
  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView payLabel;

  @NonNull
  public final TextView payText;

  @NonNull
  public final TextView pravilaText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button saveButton;

  /**
   * A FrameLayout rather than a text or input view, so callers work with it as a container.
   */
  @NonNull
  public final FrameLayout search;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final CardView tarifCard;

  @NonNull
  public final TextView tarifLabel;

  @NonNull
  public final TextView tarifText;

  @NonNull
  public final TextView tarifTitle;

  @NonNull
  public final CheckBox testCheck;

  @NonNull
  public final TextView testText;

  @NonNull
  public final TextView testportButton;

  @NonNull
  public final TextView testportLabel;

  @NonNull
  public final RelativeLayout testportLayout;

  @NonNull
  public final CardView trackerCard;

  /**
   * Only bind calls this, and only after every lookup has succeeded; each argument is stored as it
   * arrives, one per field, in the same order as the field declarations.
   */
  private AddTrackerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView abonDateLabel,
      @NonNull TextView abonDateText, @NonNull TextView abonLabel, @NonNull TextView abonText,
      @NonNull CheckBox applyLawCheck, @NonNull TextView balanceLabel,
      @NonNull TextView balanceText, @NonNull RelativeLayout buttonsLayout,
      @NonNull CardView costCard, @NonNull TextView costLabel, @NonNull TextView costText,
      @NonNull TextView costTitle, @NonNull CardView extendedCard, @NonNull TextView groupLabel,
      @NonNull TextInputLayout groupLayout, @NonNull AppCompatSpinner groupSpinner,
      @NonNull TextView hintLabel, @NonNull TextView hintText, @NonNull TextInputEditText imeiEdit,
      @NonNull TextInputLayout imeiLayout, @NonNull RelativeLayout lawLayout,
      @NonNull TextView limitLabel, @NonNull TextView limitText,
      @NonNull TextInputEditText modelEdit, @NonNull TextInputLayout modelLayout,
      @NonNull TextInputEditText nameEdit, @NonNull TextView nameLabel,
      @NonNull TextInputLayout nameLayout, @NonNull TextView nextButton, @NonNull TextView payLabel,
      @NonNull TextView payText, @NonNull TextView pravilaText, @NonNull ProgressBar progress,
      @NonNull Button saveButton, @NonNull FrameLayout search, @NonNull ImageView statusIcon,
      @NonNull TextView statusText, @NonNull CardView tarifCard, @NonNull TextView tarifLabel,
      @NonNull TextView tarifText, @NonNull TextView tarifTitle, @NonNull CheckBox testCheck,
      @NonNull TextView testText, @NonNull TextView testportButton,
      @NonNull TextView testportLabel, @NonNull RelativeLayout testportLayout,
      @NonNull CardView trackerCard) {
    this.rootView = rootView;
    this.abonDateLabel = abonDateLabel;
    this.abonDateText = abonDateText;
    this.abonLabel = abonLabel;
    this.abonText = abonText;
    this.applyLawCheck = applyLawCheck;
    this.balanceLabel = balanceLabel;
    this.balanceText = balanceText;
    this.buttonsLayout = buttonsLayout;
    this.costCard = costCard;
    this.costLabel = costLabel;
    this.costText = costText;
    this.costTitle = costTitle;
    this.extendedCard = extendedCard;
    this.groupLabel = groupLabel;
    this.groupLayout = groupLayout;
    this.groupSpinner = groupSpinner;
    this.hintLabel = hintLabel;
    this.hintText = hintText;
    this.imeiEdit = imeiEdit;
    this.imeiLayout = imeiLayout;
    this.lawLayout = lawLayout;
    this.limitLabel = limitLabel;
    this.limitText = limitText;
    this.modelEdit = modelEdit;
    this.modelLayout = modelLayout;
    this.nameEdit = nameEdit;
    this.nameLabel = nameLabel;
    this.nameLayout = nameLayout;
    this.nextButton = nextButton;
    this.payLabel = payLabel;
    this.payText = payText;
    this.pravilaText = pravilaText;
    this.progress = progress;
    this.saveButton = saveButton;
    this.search = search;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.tarifCard = tarifCard;
    this.tarifLabel = tarifLabel;
    this.tarifText = tarifText;
    this.tarifTitle = tarifTitle;
    this.testCheck = testCheck;
    this.testText = testText;
    this.testportButton = testportButton;
    this.testportLabel = testportLabel;
    this.testportLayout = testportLayout;
    this.trackerCard = trackerCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root on every call, since the field is final and set once in the
    // constructor.
    return rootView;
  }

  @NonNull
  public static AddTrackerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes get no LayoutParams from a parent
    // and the view starts detached; the caller must add it to a hierarchy or use it as a content
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTrackerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build LayoutParams for parent's type
    // without adding the view, so root stays the layout's own RelativeLayout rather than parent,
    // which is what bind must receive.
    View root = inflater.inflate(R.layout.add_tracker_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if an id is missing the exception is thrown while the new
    // view is already a child of parent.
    return bind(root);
  }

  /**
   * Accepts any already inflated copy of this layout, for example one produced by inflate above;
   * each id is searched for beneath rootView with ViewBindings.findChildViewById, and rootView
   * must be a RelativeLayout for the final cast to succeed.
   */
  @NonNull
  public static AddTrackerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the same order as the fields; the first null ends the search, so only that id
    // is reported even when later ones are missing as well.
    missingId: {
      id = R.id.abon_date_label;
      // findChildViewById is generic, and the type is inferred from this variable; a view with the
      // right id but another class fails here with ClassCastException instead of coming back null.
      TextView abonDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (abonDateLabel == null) {
        break missingId;
      }

      id = R.id.abon_date_text;
      TextView abonDateText = ViewBindings.findChildViewById(rootView, id);
      if (abonDateText == null) {
        break missingId;
      }

      id = R.id.abon_label;
      TextView abonLabel = ViewBindings.findChildViewById(rootView, id);
      if (abonLabel == null) {
        break missingId;
      }

      id = R.id.abon_text;
      TextView abonText = ViewBindings.findChildViewById(rootView, id);
      if (abonText == null) {
        break missingId;
      }

      id = R.id.apply_law_check;
      // CheckBox lookups follow the same rule: the found view must be a CheckBox or a subclass, or
      // the assignment throws.
      CheckBox applyLawCheck = ViewBindings.findChildViewById(rootView, id);
      if (applyLawCheck == null) {
        break missingId;
      }

      id = R.id.balance_label;
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.balance_text;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cost_card;
      CardView costCard = ViewBindings.findChildViewById(rootView, id);
      if (costCard == null) {
        break missingId;
      }

      id = R.id.cost_label;
      TextView costLabel = ViewBindings.findChildViewById(rootView, id);
      if (costLabel == null) {
        break missingId;
      }

      id = R.id.cost_text;
      TextView costText = ViewBindings.findChildViewById(rootView, id);
      if (costText == null) {
        break missingId;
      }

      id = R.id.cost_title;
      TextView costTitle = ViewBindings.findChildViewById(rootView, id);
      if (costTitle == null) {
        break missingId;
      }

      id = R.id.extended_card;
      CardView extendedCard = ViewBindings.findChildViewById(rootView, id);
      if (extendedCard == null) {
        break missingId;
      }

      id = R.id.group_label;
      TextView groupLabel = ViewBindings.findChildViewById(rootView, id);
      if (groupLabel == null) {
        break missingId;
      }

      id = R.id.group_layout;
      // groupLayout and groupSpinner are found independently by id; bind does not check how they
      // are nested.
      TextInputLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.group_spinner;
      // The variable is typed AppCompatSpinner, so a plain Spinner with this id would fail the
      // cast rather than bind.
      AppCompatSpinner groupSpinner = ViewBindings.findChildViewById(rootView, id);
      if (groupSpinner == null) {
        break missingId;
      }

      id = R.id.hint_label;
      TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.imei_edit;
      // imeiEdit and imeiLayout are looked up separately, so the edit field is reachable directly
      // without going through its TextInputLayout.
      TextInputEditText imeiEdit = ViewBindings.findChildViewById(rootView, id);
      if (imeiEdit == null) {
        break missingId;
      }

      id = R.id.imei_layout;
      TextInputLayout imeiLayout = ViewBindings.findChildViewById(rootView, id);
      if (imeiLayout == null) {
        break missingId;
      }

      id = R.id.law_layout;
      RelativeLayout lawLayout = ViewBindings.findChildViewById(rootView, id);
      if (lawLayout == null) {
        break missingId;
      }

      id = R.id.limit_label;
      TextView limitLabel = ViewBindings.findChildViewById(rootView, id);
      if (limitLabel == null) {
        break missingId;
      }

      id = R.id.limit_text;
      TextView limitText = ViewBindings.findChildViewById(rootView, id);
      if (limitText == null) {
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

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pay_label;
      TextView payLabel = ViewBindings.findChildViewById(rootView, id);
      if (payLabel == null) {
        break missingId;
      }

      id = R.id.pay_text;
      TextView payText = ViewBindings.findChildViewById(rootView, id);
      if (payText == null) {
        break missingId;
      }

      id = R.id.pravila_text;
      TextView pravilaText = ViewBindings.findChildViewById(rootView, id);
      if (pravilaText == null) {
        break missingId;
      }

      id = R.id.progress;
      // The ProgressBar is bound like any other child; whether it is shown is left to the layout
      // and its callers.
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
      // Bound under the name search, and the lookup only requires that the view be a FrameLayout.
      FrameLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tarif_card;
      CardView tarifCard = ViewBindings.findChildViewById(rootView, id);
      if (tarifCard == null) {
        break missingId;
      }

      id = R.id.tarif_label;
      TextView tarifLabel = ViewBindings.findChildViewById(rootView, id);
      if (tarifLabel == null) {
        break missingId;
      }

      id = R.id.tarif_text;
      TextView tarifText = ViewBindings.findChildViewById(rootView, id);
      if (tarifText == null) {
        break missingId;
      }

      id = R.id.tarif_title;
      TextView tarifTitle = ViewBindings.findChildViewById(rootView, id);
      if (tarifTitle == null) {
        break missingId;
      }

      id = R.id.test_check;
      CheckBox testCheck = ViewBindings.findChildViewById(rootView, id);
      if (testCheck == null) {
        break missingId;
      }

      id = R.id.test_text;
      TextView testText = ViewBindings.findChildViewById(rootView, id);
      if (testText == null) {
        break missingId;
      }

      id = R.id.testport_button;
      TextView testportButton = ViewBindings.findChildViewById(rootView, id);
      if (testportButton == null) {
        break missingId;
      }

      id = R.id.testport_label;
      TextView testportLabel = ViewBindings.findChildViewById(rootView, id);
      if (testportLabel == null) {
        break missingId;
      }

      id = R.id.testport_layout;
      RelativeLayout testportLayout = ViewBindings.findChildViewById(rootView, id);
      if (testportLayout == null) {
        break missingId;
      }

      // trackerCard is the last check, so getting past it means every lookup returned a view.
      id = R.id.tracker_card;
      CardView trackerCard = ViewBindings.findChildViewById(rootView, id);
      if (trackerCard == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only here, after every lookup, so a root of
      // the wrong type shows up as ClassCastException only when all children were found.
      return new AddTrackerLayoutBinding((RelativeLayout) rootView, abonDateLabel, abonDateText,
          abonLabel, abonText, applyLawCheck, balanceLabel, balanceText, buttonsLayout, costCard,
          costLabel, costText, costTitle, extendedCard, groupLabel, groupLayout, groupSpinner,
          hintLabel, hintText, imeiEdit, imeiLayout, lawLayout, limitLabel, limitText, modelEdit,
          modelLayout, nameEdit, nameLabel, nameLayout, nextButton, payLabel, payText, pravilaText,
          progress, saveButton, search, statusIcon, statusText, tarifCard, tarifLabel, tarifText,
          tarifTitle, testCheck, testText, testportButton, testportLabel, testportLayout,
          trackerCard);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form, such as com.app.rtt.viewer:id/tracker_card, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, with the resource name of the first
    // failing id in the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
