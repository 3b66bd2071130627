/*
 * Wraps the view tree of the sms_command_activity_layout resource and exposes each child view as a
 * typed final field, so callers never repeat findViewById calls. Either inflate overload builds
 * the tree and hands it to bind. bind looks up each child once and builds the instance through the
 * private constructor; it can also be called directly on a tree inflated elsewhere. Views marked
 * @NonNull must be present or bind throws, while the seven marked @Nullable are stored as null
 * when the tree lacks them. The tree's root must be a RelativeLayout.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class SmsCommandActivityLayoutBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final CardView addCard;

  /**
   * Nullable because bind stores the lookup result without checking it, so this is null whenever
   * the tree has no add_text child and every use must test it first.
   */
  @Nullable
  public final TextView addText;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RecyclerView commandRecylce;

  @Nullable
  public final RelativeLayout dataLayout;

  @NonNull
  public final TextInputEditText descEdit;

  @NonNull
  public final TextInputLayout descLayout;

  @Nullable
  public final RelativeLayout freeTrackerLayout;

  @Nullable
  public final RecyclerView freeTrackerRecycler;

  @Nullable
  public final RelativeLayout header;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputLayout nameLayout;

  @Nullable
  public final TextView noFreeText;

  @NonNull
  public final TextView nodataText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView smsCancel;

  @NonNull
  public final CardView smsCard;

  @NonNull
  public final TextInputEditText smsCmdEdit;

  @NonNull
  public final TextInputLayout smsCmdLayout;

  @NonNull
  public final TextView smsHedaer;

  @NonNull
  public final TextView smsLabel;

  @NonNull
  public final TextInputEditText smsNameEdit;

  @NonNull
  public final TextInputLayout smsNameLayout;

  @NonNull
  public final TextView smsSave;

  /**
   * Optional like addText: null when the tree has no sort_button child, so guard every access.
   */
  @Nullable
  public final ImageView sortButton;

  @NonNull
  public final TextView title1;

  @NonNull
  public final CardView titleCard;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView trackerCount;

  @NonNull
  public final RelativeLayout trackerLayout;

  private SmsCommandActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addButton, @NonNull CardView addCard, @Nullable TextView addText,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
      @NonNull RecyclerView commandRecylce, @Nullable RelativeLayout dataLayout,
      @NonNull TextInputEditText descEdit, @NonNull TextInputLayout descLayout,
      @Nullable RelativeLayout freeTrackerLayout, @Nullable RecyclerView freeTrackerRecycler,
      @Nullable RelativeLayout header, @NonNull ImageView icon1, @NonNull TextInputEditText nameEdit,
      @NonNull TextInputLayout nameLayout, @Nullable TextView noFreeText, @NonNull TextView nodataText,
      @NonNull Button saveButton, @NonNull TextView smsCancel, @NonNull CardView smsCard,
      @NonNull TextInputEditText smsCmdEdit, @NonNull TextInputLayout smsCmdLayout,
      @NonNull TextView smsHedaer, @NonNull TextView smsLabel, @NonNull TextInputEditText smsNameEdit,
      @NonNull TextInputLayout smsNameLayout, @NonNull TextView smsSave,
      @Nullable ImageView sortButton, @NonNull TextView title1, @NonNull CardView titleCard,
      @NonNull RelativeLayout titleLayout, @NonNull TextView trackerCount,
      @NonNull RelativeLayout trackerLayout) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addCard = addCard;
    this.addText = addText;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.commandRecylce = commandRecylce;
    this.dataLayout = dataLayout;
    this.descEdit = descEdit;
    this.descLayout = descLayout;
    this.freeTrackerLayout = freeTrackerLayout;
    this.freeTrackerRecycler = freeTrackerRecycler;
    this.header = header;
    this.icon1 = icon1;
    this.nameEdit = nameEdit;
    this.nameLayout = nameLayout;
    this.noFreeText = noFreeText;
    this.nodataText = nodataText;
    this.saveButton = saveButton;
    this.smsCancel = smsCancel;
    this.smsCard = smsCard;
    this.smsCmdEdit = smsCmdEdit;
    this.smsCmdLayout = smsCmdLayout;
    this.smsHedaer = smsHedaer;
    this.smsLabel = smsLabel;
    this.smsNameEdit = smsNameEdit;
    this.smsNameLayout = smsNameLayout;
    this.smsSave = smsSave;
    this.sortButton = sortButton;
    this.title1 = title1;
    this.titleCard = titleCard;
    this.titleLayout = titleLayout;
    this.trackerCount = trackerCount;
    this.trackerLayout = trackerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout on every call; this is the view a caller attaches or shows.
    return rootView;
  }

  @NonNull
  public static SmsCommandActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no layout params from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsCommandActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets LayoutInflater build the root's layout
    // params from the parent without adding the root yet; the attach, if wanted, happens
    // separately below.
    View root = inflater.inflate(R.layout.sms_command_activity_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsCommandActivityLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup breaks out of this labeled block on null, which skips the constructor
    // and reaches the exception code below. At that point id still holds the failing view's
    // resource id, because id is reassigned before every required lookup.
    missingId: {
      // Lookups run in a fixed order, so when several required views are missing only the first
      // one in that order is reported. For example, if both add_card and title_card are absent,
      // the message names add_card.
      id = R.id.add_button;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.add_card;
      CardView addCard = ViewBindings.findChildViewById(rootView, id);
      if (addCard == null) {
        break missingId;
      }

      // Optional lookups pass the id inline and leave id untouched, because a missing view here is
      // not an error and must never be the one reported.
      TextView addText = ViewBindings.findChildViewById(rootView, R.id.add_text);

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

      id = R.id.command_recylce;
      RecyclerView commandRecylce = ViewBindings.findChildViewById(rootView, id);
      if (commandRecylce == null) {
        break missingId;
      }

      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, R.id.data_layout);

      id = R.id.desc_edit;
      TextInputEditText descEdit = ViewBindings.findChildViewById(rootView, id);
      if (descEdit == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      TextInputLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      // Same optional pattern for free_tracker_layout, free_tracker_recycler and header: a missing
      // view yields a null field rather than an exception.
      RelativeLayout freeTrackerLayout = ViewBindings.findChildViewById(rootView,
          R.id.free_tracker_layout);

      RecyclerView freeTrackerRecycler = ViewBindings.findChildViewById(rootView,
          R.id.free_tracker_recycler);

      RelativeLayout header = ViewBindings.findChildViewById(rootView, R.id.header);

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

      TextView noFreeText = ViewBindings.findChildViewById(rootView, R.id.no_free_text);

      id = R.id.nodata_text;
      TextView nodataText = ViewBindings.findChildViewById(rootView, id);
      if (nodataText == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sms_cancel;
      TextView smsCancel = ViewBindings.findChildViewById(rootView, id);
      if (smsCancel == null) {
        break missingId;
      }

      id = R.id.sms_card;
      CardView smsCard = ViewBindings.findChildViewById(rootView, id);
      if (smsCard == null) {
        break missingId;
      }

      id = R.id.sms_cmd_edit;
      TextInputEditText smsCmdEdit = ViewBindings.findChildViewById(rootView, id);
      if (smsCmdEdit == null) {
        break missingId;
      }

      id = R.id.sms_cmd_layout;
      TextInputLayout smsCmdLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsCmdLayout == null) {
        break missingId;
      }

      id = R.id.sms_hedaer;
      TextView smsHedaer = ViewBindings.findChildViewById(rootView, id);
      if (smsHedaer == null) {
        break missingId;
      }

      id = R.id.sms_label;
      TextView smsLabel = ViewBindings.findChildViewById(rootView, id);
      if (smsLabel == null) {
        break missingId;
      }

      id = R.id.sms_name_edit;
      TextInputEditText smsNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (smsNameEdit == null) {
        break missingId;
      }

      id = R.id.sms_name_layout;
      TextInputLayout smsNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsNameLayout == null) {
        break missingId;
      }

      id = R.id.sms_save;
      TextView smsSave = ViewBindings.findChildViewById(rootView, id);
      if (smsSave == null) {
        break missingId;
      }

      ImageView sortButton = ViewBindings.findChildViewById(rootView, R.id.sort_button);

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title_card;
      CardView titleCard = ViewBindings.findChildViewById(rootView, id);
      if (titleCard == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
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

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new SmsCommandActivityLayoutBinding((RelativeLayout) rootView, addButton, addCard,
          addText, buttonsLayout, cancelButton, commandRecylce, dataLayout, descEdit, descLayout,
          freeTrackerLayout, freeTrackerRecycler, header, icon1, nameEdit, nameLayout, noFreeText,
          nodataText, saveButton, smsCancel, smsCard, smsCmdEdit, smsCmdLayout, smsHedaer, smsLabel,
          smsNameEdit, smsNameLayout, smsSave, sortButton, title1, titleCard, titleLayout,
          trackerCount, trackerLayout);
    }
    // Reached only through a break. getResourceName turns the failing id into its full
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that drops a required id fails here, at bind time, and the message names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
