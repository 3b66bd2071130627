/*
 * Binds the views of the tracker settings screen, inflated from
 * R.layout.tracker_settings_fragment_layout, to typed public fields. Either inflate overload
 * builds the view tree and hands it to bind. bind looks up twenty-one child views by id in a fixed
 * order and passes them, with the RelativeLayout root, to the private constructor. The resulting
 * object is immutable, and every field refers to a view inside that same tree. If any expected id
 * is absent, bind throws rather than returning a partly filled binding.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TrackerSettingsFragmentLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to RelativeLayout
   * so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button changeTarifButton;

  @NonNull
  public final Button disconnectButton;

  @NonNull
  public final LinearLayout noRetransLayout;

  @NonNull
  public final TextInputEditText odometrEdit;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CardView retransCard;

  @NonNull
  public final TextView retransHeader;

  @NonNull
  public final LinearLayout retransLayout;

  @NonNull
  public final TextInputEditText rimeiEdit;

  @NonNull
  public final TextInputEditText rportEdit;

  @NonNull
  public final TextInputLayout rportLayout;

  @NonNull
  public final AppCompatSpinner rprotocolSpinner;

  @NonNull
  public final TextInputEditText rserverEdit;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final AppCompatSpinner sortSpinner;

  @NonNull
  public final AppCompatSpinner speedSpinner;

  @NonNull
  public final TextInputEditText timeEdit;

  @NonNull
  public final AppCompatSpinner timedataSpinner;

  @NonNull
  public final CardView trackerCard;

  private TrackerSettingsFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
      @NonNull Button changeTarifButton, @NonNull Button disconnectButton,
      @NonNull LinearLayout noRetransLayout, @NonNull TextInputEditText odometrEdit,
      @NonNull ProgressBar progress, @NonNull CardView retransCard,
      @NonNull TextView retransHeader, @NonNull LinearLayout retransLayout,
      @NonNull TextInputEditText rimeiEdit, @NonNull TextInputEditText rportEdit,
      @NonNull TextInputLayout rportLayout, @NonNull AppCompatSpinner rprotocolSpinner,
      @NonNull TextInputEditText rserverEdit, @NonNull Button saveButton,
      @NonNull AppCompatSpinner sortSpinner, @NonNull AppCompatSpinner speedSpinner,
      @NonNull TextInputEditText timeEdit, @NonNull AppCompatSpinner timedataSpinner,
      @NonNull CardView trackerCard) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.changeTarifButton = changeTarifButton;
    this.disconnectButton = disconnectButton;
    this.noRetransLayout = noRetransLayout;
    this.odometrEdit = odometrEdit;
    this.progress = progress;
    this.retransCard = retransCard;
    this.retransHeader = retransHeader;
    this.retransLayout = retransLayout;
    this.rimeiEdit = rimeiEdit;
    this.rportEdit = rportEdit;
    this.rportLayout = rportLayout;
    this.rprotocolSpinner = rprotocolSpinner;
    this.rserverEdit = rserverEdit;
    this.saveButton = saveButton;
    this.sortSpinner = sortSpinner;
    this.speedSpinner = speedSpinner;
    this.timeEdit = timeEdit;
    this.timedataSpinner = timedataSpinner;
    this.trackerCard = trackerCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout's root attributes get no container to
   * build layout params from; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TrackerSettingsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackerSettingsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when parent is given: the parent still supplies
    // layout params for the root, but inflate then returns the inflated layout itself rather than
    // the parent, which is what bind and the cast expect.
    View root = inflater.inflate(R.layout.tracker_settings_fragment_layout, parent, false);
    // Passing true requires a non-null parent; @Nullable only permits null together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the lookups see the same tree whether or not it was
    // attached.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere from this layout; rootView must itself be a
   * RelativeLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static TrackerSettingsFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    // Each step writes the id it is about to look up into id before searching, so a break leaves
    // id on the first view that was not found. For example, if buttons_layout and cancel_button
    // exist but change_tarif_button does not, the third lookup breaks out with id equal to
    // R.id.change_tarif_button, and the later views are never searched.
    missingId: {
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

      id = R.id.change_tarif_button;
      Button changeTarifButton = ViewBindings.findChildViewById(rootView, id);
      if (changeTarifButton == null) {
        break missingId;
      }

      id = R.id.disconnect_button;
      Button disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.no_retrans_layout;
      LinearLayout noRetransLayout = ViewBindings.findChildViewById(rootView, id);
      if (noRetransLayout == null) {
        break missingId;
      }

      id = R.id.odometr_edit;
      TextInputEditText odometrEdit = ViewBindings.findChildViewById(rootView, id);
      if (odometrEdit == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retrans_card;
      CardView retransCard = ViewBindings.findChildViewById(rootView, id);
      if (retransCard == null) {
        break missingId;
      }

      id = R.id.retrans_header;
      TextView retransHeader = ViewBindings.findChildViewById(rootView, id);
      if (retransHeader == null) {
        break missingId;
      }

      id = R.id.retrans_layout;
      LinearLayout retransLayout = ViewBindings.findChildViewById(rootView, id);
      if (retransLayout == null) {
        break missingId;
      }

      id = R.id.rimei_edit;
      TextInputEditText rimeiEdit = ViewBindings.findChildViewById(rootView, id);
      if (rimeiEdit == null) {
        break missingId;
      }

      id = R.id.rport_edit;
      TextInputEditText rportEdit = ViewBindings.findChildViewById(rootView, id);
      if (rportEdit == null) {
        break missingId;
      }

      id = R.id.rport_layout;
      TextInputLayout rportLayout = ViewBindings.findChildViewById(rootView, id);
      if (rportLayout == null) {
        break missingId;
      }

      id = R.id.rprotocol_spinner;
      AppCompatSpinner rprotocolSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rprotocolSpinner == null) {
        break missingId;
      }

      id = R.id.rserver_edit;
      TextInputEditText rserverEdit = ViewBindings.findChildViewById(rootView, id);
      if (rserverEdit == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sort_spinner;
      AppCompatSpinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.speed_spinner;
      AppCompatSpinner speedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (speedSpinner == null) {
        break missingId;
      }

      id = R.id.time_edit;
      TextInputEditText timeEdit = ViewBindings.findChildViewById(rootView, id);
      if (timeEdit == null) {
        break missingId;
      }

      id = R.id.timedata_spinner;
      AppCompatSpinner timedataSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timedataSpinner == null) {
        break missingId;
      }

      id = R.id.tracker_card;
      CardView trackerCard = ViewBindings.findChildViewById(rootView, id);
      if (trackerCard == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast assumes the layout's top
      // element is a RelativeLayout.
      return new TrackerSettingsFragmentLayoutBinding((RelativeLayout) rootView, buttonsLayout,
          cancelButton, changeTarifButton, disconnectButton, noRetransLayout, odometrEdit, progress,
          retransCard, retransHeader, retransLayout, rimeiEdit, rportEdit, rportLayout,
          rprotocolSpinner, rserverEdit, saveButton, sortSpinner, speedSpinner, timeEdit,
          timedataSpinner, trackerCard);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // so the message names the absent view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a binding with absent views; only
    // the first missing id is reported even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
