/*
 * Connects the views of the create_odm_event_layout resource to typed fields, so callers can reach
 * its spinners, text inputs, card, check box, progress bar and buttons without their own lookups.
 * Either inflate overload builds the view tree and passes it to bind. Bind resolves every required
 * child ID in a fixed order and only then calls the private constructor. A caller therefore gets
 * either a fully populated object or a NullPointerException naming the first ID that was not
 * found.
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

/**
 * Holds one final reference per required child view plus the root, so each lookup happens once per
 * bind instead of on every access.
 */
public final class CreateOdmEventLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the exact RelativeLayout that
   * bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is final and non-null once construction finishes, because bind only
   * reaches the constructor after all twenty lookups have succeeded.
   */
  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextInputEditText dateEdit;

  @NonNull
  public final TextInputLayout dateLayout;

  @NonNull
  public final TextInputEditText descEdit;

  @NonNull
  public final TextInputLayout descLayout;

  @NonNull
  public final TextInputEditText kmEdit;

  @NonNull
  public final TextInputLayout kmLayout;

  @NonNull
  public final TextInputLayout logLayout;

  @NonNull
  public final AppCompatSpinner logSpinner;

  @NonNull
  public final TextInputLayout odmLayout;

  @NonNull
  public final AppCompatSpinner odmSpinner;

  @NonNull
  public final CardView odoCard;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CheckBox repeatCheck;

  @NonNull
  public final TextInputEditText repeatEdit;

  @NonNull
  public final TextInputLayout repeatLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputLayout typeLayout;

  @NonNull
  public final AppCompatSpinner typeSpinner;

  /**
   * Private, so the only way to obtain an instance is bind, directly or through inflate, and no
   * field can be left null by a caller.
   */
  private CreateOdmEventLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
      @NonNull TextInputEditText dateEdit, @NonNull TextInputLayout dateLayout,
      @NonNull TextInputEditText descEdit, @NonNull TextInputLayout descLayout,
      @NonNull TextInputEditText kmEdit, @NonNull TextInputLayout kmLayout,
      @NonNull TextInputLayout logLayout, @NonNull AppCompatSpinner logSpinner,
      @NonNull TextInputLayout odmLayout, @NonNull AppCompatSpinner odmSpinner,
      @NonNull CardView odoCard, @NonNull ProgressBar progress, @NonNull CheckBox repeatCheck,
      @NonNull TextInputEditText repeatEdit, @NonNull TextInputLayout repeatLayout,
      @NonNull Button saveButton, @NonNull TextInputLayout typeLayout,
      @NonNull AppCompatSpinner typeSpinner) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.dateEdit = dateEdit;
    this.dateLayout = dateLayout;
    this.descEdit = descEdit;
    this.descLayout = descLayout;
    this.kmEdit = kmEdit;
    this.kmLayout = kmLayout;
    this.logLayout = logLayout;
    this.logSpinner = logSpinner;
    this.odmLayout = odmLayout;
    this.odmSpinner = odmSpinner;
    this.odoCard = odoCard;
    this.progress = progress;
    this.repeatCheck = repeatCheck;
    this.repeatEdit = repeatEdit;
    this.repeatLayout = repeatLayout;
    this.saveButton = saveButton;
    this.typeLayout = typeLayout;
    this.typeSpinner = typeSpinner;
  }

  /**
   * Returns the same object on every call; callers usually pass it to setContentView or add it to
   * a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container until someone adds it to one.
   */
  @NonNull
  public static CreateOdmEventLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used by the inflater to build the root's layout parameters even when
   * attachToParent is false.
   */
  @NonNull
  public static CreateOdmEventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attachment is done by hand below so the returned
    // root is the layout's own RelativeLayout rather than the parent.
    View root = inflater.inflate(R.layout.create_odm_event_layout, parent, false);
    // If attachToParent is true while parent is null, the addView call below throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateOdmEventLayoutBinding bind(@NonNull View rootView) {
    // Records the ID being looked up at each step, so after a break it still names the view that
    // failed.
    int id;
    // Leaving this labeled block early skips the constructor and falls through to the exception
    // below; the success path returns from inside it.
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing ID is reported
      // even if several are absent.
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

      id = R.id.date_edit;
      TextInputEditText dateEdit = ViewBindings.findChildViewById(rootView, id);
      // For example, if date_edit is absent, the buttons_layout and cancel_button lookups succeed,
      // this check breaks out, and id still holds R.id.date_edit for the message.
      if (dateEdit == null) {
        break missingId;
      }

      id = R.id.date_layout;
      TextInputLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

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

      id = R.id.km_edit;
      TextInputEditText kmEdit = ViewBindings.findChildViewById(rootView, id);
      if (kmEdit == null) {
        break missingId;
      }

      id = R.id.km_layout;
      TextInputLayout kmLayout = ViewBindings.findChildViewById(rootView, id);
      if (kmLayout == null) {
        break missingId;
      }

      id = R.id.log_layout;
      TextInputLayout logLayout = ViewBindings.findChildViewById(rootView, id);
      if (logLayout == null) {
        break missingId;
      }

      id = R.id.log_spinner;
      AppCompatSpinner logSpinner = ViewBindings.findChildViewById(rootView, id);
      if (logSpinner == null) {
        break missingId;
      }

      id = R.id.odm_layout;
      TextInputLayout odmLayout = ViewBindings.findChildViewById(rootView, id);
      if (odmLayout == null) {
        break missingId;
      }

      id = R.id.odm_spinner;
      AppCompatSpinner odmSpinner = ViewBindings.findChildViewById(rootView, id);
      if (odmSpinner == null) {
        break missingId;
      }

      id = R.id.odo_card;
      CardView odoCard = ViewBindings.findChildViewById(rootView, id);
      if (odoCard == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.repeat_check;
      CheckBox repeatCheck = ViewBindings.findChildViewById(rootView, id);
      if (repeatCheck == null) {
        break missingId;
      }

      id = R.id.repeat_edit;
      TextInputEditText repeatEdit = ViewBindings.findChildViewById(rootView, id);
      if (repeatEdit == null) {
        break missingId;
      }

      id = R.id.repeat_layout;
      TextInputLayout repeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatLayout == null) {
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

      // The cast assumes the inflated root is a RelativeLayout; any other root type fails here
      // with a ClassCastException rather than the missing-ID error.
      return new CreateOdmEventLayoutBinding((RelativeLayout) rootView, buttonsLayout, cancelButton,
          dateEdit, dateLayout, descEdit, descLayout, kmEdit, kmLayout, logLayout, logSpinner,
          odmLayout, odmSpinner, odoCard, progress, repeatCheck, repeatEdit, repeatLayout,
          saveButton, typeLayout, typeSpinner);
    }
    // Turns the failing integer ID into its readable "package:type/entry" resource name, so the
    // message ends in something like id/date_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
