/*
 * Holds typed references to the views of the link_external_edit_layout resource. These are seven
 * text input fields, each held as a TextInputLayout and TextInputEditText pair, plus cards,
 * labels, a row of buttons and a progress bar. inflate creates the tree and calls bind. bind
 * resolves all 25 child ids in a fixed order and constructs an instance only when every one is
 * found; otherwise it throws NullPointerException naming the first missing id. Fields are final
 * and set once in the constructor, and getRoot returns the RelativeLayout root.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LinkExternalEditLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button clipButton;

  @NonNull
  public final TextView date1Label;

  @NonNull
  public final CardView dateCard;

  @NonNull
  public final TextView dateLabel;

  /**
   * Each of the seven input fields is held twice: the TextInputEditText and its TextInputLayout
   * are separate views with separate ids, and bind requires both.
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
  public final CardView linkCard;

  @NonNull
  public final TextInputEditText linkEdit;

  @NonNull
  public final TextInputLayout linkLayout;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final CardView passCard;

  @NonNull
  public final TextInputEditText passwordEdit;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button qrButton;

  /**
   * Its id constant R.id.save_button is the same one JournalFilterActivityLayoutBinding uses; ids
   * are app-wide, and each binding looks it up only under its own root, so the two do not clash.
   */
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
   * Private; bind is its only caller and passes arguments in this exact order, so adding a view
   * means changing the parameter list, the assignments and the call in bind together.
   */
  private LinkExternalEditLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
      @NonNull Button clipButton, @NonNull TextView date1Label, @NonNull CardView dateCard,
      @NonNull TextView dateLabel, @NonNull TextInputEditText datefromEdit,
      @NonNull TextInputLayout datefromLayout, @NonNull TextInputEditText datetoEdit,
      @NonNull TextInputLayout datetoLayout, @NonNull CardView linkCard,
      @NonNull TextInputEditText linkEdit, @NonNull TextInputLayout linkLayout,
      @NonNull TextInputEditText nameEdit, @NonNull TextInputLayout nameLayout,
      @NonNull CardView passCard, @NonNull TextInputEditText passwordEdit,
      @NonNull TextInputLayout passwordLayout, @NonNull ProgressBar progress,
      @NonNull Button qrButton, @NonNull Button saveButton, @NonNull TextInputEditText timefromEdit,
      @NonNull TextInputLayout timefromLayout, @NonNull TextInputEditText timetoEdit,
      @NonNull TextInputLayout timetoLayout) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.clipButton = clipButton;
    this.date1Label = date1Label;
    this.dateCard = dateCard;
    this.dateLabel = dateLabel;
    this.datefromEdit = datefromEdit;
    this.datefromLayout = datefromLayout;
    this.datetoEdit = datetoEdit;
    this.datetoLayout = datetoLayout;
    this.linkCard = linkCard;
    this.linkEdit = linkEdit;
    this.linkLayout = linkLayout;
    this.nameEdit = nameEdit;
    this.nameLayout = nameLayout;
    this.passCard = passCard;
    this.passwordEdit = passwordEdit;
    this.passwordLayout = passwordLayout;
    this.progress = progress;
    this.qrButton = qrButton;
    this.saveButton = saveButton;
    this.timefromEdit = timefromEdit;
    this.timefromLayout = timefromLayout;
    this.timetoEdit = timetoEdit;
    this.timetoLayout = timetoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind itself, not a copy; the other fields are views found under it
    // by id.
    return rootView;
  }

  @NonNull
  public static LinkExternalEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkExternalEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, so inflate returns this layout's root rather than
    // parent; parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.link_external_edit_layout, parent, false);
    // Requires a non-null parent when true; addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root attached above stays in parent.
    return bind(root);
  }

  @NonNull
  public static LinkExternalEditLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Labeled block: each step stores the id it is about to check, and a null result breaks out
    // with that id still stored; leaving the block this way is the only path to the throw.
    missingId: {
      // Lookup order decides which id an error reports: with buttons_layout present and
      // cancel_button absent, the block is left with id equal to R.id.cancel_button even if later
      // views are also missing.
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

      id = R.id.clip_button;
      Button clipButton = ViewBindings.findChildViewById(rootView, id);
      if (clipButton == null) {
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

      // Edit and layout ids are checked one after the other, so a layout that has one but not the
      // other still fails here.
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

      id = R.id.link_card;
      CardView linkCard = ViewBindings.findChildViewById(rootView, id);
      if (linkCard == null) {
        break missingId;
      }

      id = R.id.link_edit;
      TextInputEditText linkEdit = ViewBindings.findChildViewById(rootView, id);
      if (linkEdit == null) {
        break missingId;
      }

      id = R.id.link_layout;
      TextInputLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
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

      id = R.id.pass_card;
      CardView passCard = ViewBindings.findChildViewById(rootView, id);
      if (passCard == null) {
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

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.qr_button;
      Button qrButton = ViewBindings.findChildViewById(rootView, id);
      if (qrButton == null) {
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

      // Last lookup; passing it means all 25 views exist and construction can proceed.
      id = R.id.timeto_layout;
      TextInputLayout timetoLayout = ViewBindings.findChildViewById(rootView, id);
      if (timetoLayout == null) {
        break missingId;
      }

      // The cast demands a RelativeLayout root; a different root type throws ClassCastException
      // here even though every id was found.
      return new LinkExternalEditLayoutBinding((RelativeLayout) rootView, buttonsLayout,
          cancelButton, clipButton, date1Label, dateCard, dateLabel, datefromEdit, datefromLayout,
          datetoEdit, datetoLayout, linkCard, linkEdit, linkLayout, nameEdit, nameLayout, passCard,
          passwordEdit, passwordLayout, progress, qrButton, saveButton, timefromEdit, timefromLayout,
          timetoEdit, timetoLayout);
    }
    // getResourceName maps the stored id to a package:type/entry string; it throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
