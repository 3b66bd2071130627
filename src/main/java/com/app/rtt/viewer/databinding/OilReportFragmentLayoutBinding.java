/*
 * Binds the views of the oil_report_fragment_layout layout, rooted in a LinearLayoutCompat, to
 * typed final fields. inflate inflates the layout, optionally adds it to a parent, and passes the
 * root to bind. bind looks up thirteen required children in alphabetical field order, and the
 * private constructor runs only when every one is found. A missing view ends in a
 * NullPointerException naming its resource, so an instance never holds a null field.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class OilReportFragmentLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to LinearLayoutCompat, so the layout's root
   * must be that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText changeEdit;

  @NonNull
  public final LinearLayoutCompat distanceLayout;

  @NonNull
  public final TextInputLayout inputChangeLayout;

  @NonNull
  public final TextInputEditText inputEdit;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatCheckBox lbsIgnoreCheckbox;

  @NonNull
  public final TextInputEditText maxOilEdit;

  @NonNull
  public final TextInputLayout maxRateLayout;

  @NonNull
  public final TextInputEditText minOilEdit;

  @NonNull
  public final TextInputLayout minRateLayout;

  @NonNull
  public final LinearLayoutCompat oilLayout;

  @NonNull
  public final TextInputEditText speedEdit;

  @NonNull
  public final AppCompatSpinner typeOilSpinner;

  /**
   * Called only from bind, with views already checked for null. Parameter order matches the field
   * order and the lookup order in bind.
   */
  private OilReportFragmentLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText changeEdit, @NonNull LinearLayoutCompat distanceLayout,
      @NonNull TextInputLayout inputChangeLayout, @NonNull TextInputEditText inputEdit,
      @NonNull TextInputLayout inputLayout, @NonNull AppCompatCheckBox lbsIgnoreCheckbox,
      @NonNull TextInputEditText maxOilEdit, @NonNull TextInputLayout maxRateLayout,
      @NonNull TextInputEditText minOilEdit, @NonNull TextInputLayout minRateLayout,
      @NonNull LinearLayoutCompat oilLayout, @NonNull TextInputEditText speedEdit,
      @NonNull AppCompatSpinner typeOilSpinner) {
    this.rootView = rootView;
    this.changeEdit = changeEdit;
    this.distanceLayout = distanceLayout;
    this.inputChangeLayout = inputChangeLayout;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.lbsIgnoreCheckbox = lbsIgnoreCheckbox;
    this.maxOilEdit = maxOilEdit;
    this.maxRateLayout = maxRateLayout;
    this.minOilEdit = minOilEdit;
    this.minRateLayout = minRateLayout;
    this.oilLayout = oilLayout;
    this.speedEdit = speedEdit;
    this.typeOilSpinner = typeOilSpinner;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static OilReportFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back unattached and its XML layout
    // parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OilReportFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true so that the inflater returns the layout root
    // itself. Attaching is done by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.oil_report_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws with the root already placed in parent.
    return bind(root);
  }

  @NonNull
  public static OilReportFragmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each failed lookup breaks out of this labelled block with id holding the id just tried.
    // Success leaves only through the return, so the code after the block runs only on failure.
    missingId: {
      id = R.id.change_edit;
      TextInputEditText changeEdit = ViewBindings.findChildViewById(rootView, id);
      if (changeEdit == null) {
        break missingId;
      }

      id = R.id.distance_layout;
      LinearLayoutCompat distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.input_change_layout;
      TextInputLayout inputChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputChangeLayout == null) {
        break missingId;
      }

      id = R.id.input_edit;
      TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.lbs_ignore_checkbox;
      // findChildViewById casts its result to the declared type. A view with this id that is not
      // an AppCompatCheckBox therefore throws ClassCastException here, not the missing-view
      // NullPointerException.
      AppCompatCheckBox lbsIgnoreCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (lbsIgnoreCheckbox == null) {
        break missingId;
      }

      id = R.id.max_oil_edit;
      TextInputEditText maxOilEdit = ViewBindings.findChildViewById(rootView, id);
      if (maxOilEdit == null) {
        break missingId;
      }

      id = R.id.max_rate_layout;
      TextInputLayout maxRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxRateLayout == null) {
        break missingId;
      }

      // Suppose the layout lacked min_oil_edit. The eight lookups before it succeed, id is set to
      // R.id.min_oil_edit, and the null result breaks out. The exception message then ends with
      // id/min_oil_edit.
      id = R.id.min_oil_edit;
      TextInputEditText minOilEdit = ViewBindings.findChildViewById(rootView, id);
      if (minOilEdit == null) {
        break missingId;
      }

      id = R.id.min_rate_layout;
      TextInputLayout minRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (minRateLayout == null) {
        break missingId;
      }

      id = R.id.oil_layout;
      LinearLayoutCompat oilLayout = ViewBindings.findChildViewById(rootView, id);
      if (oilLayout == null) {
        break missingId;
      }

      id = R.id.speed_edit;
      TextInputEditText speedEdit = ViewBindings.findChildViewById(rootView, id);
      if (speedEdit == null) {
        break missingId;
      }

      id = R.id.type_oil_spinner;
      AppCompatSpinner typeOilSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeOilSpinner == null) {
        break missingId;
      }

      // The root cast is checked only here, after all thirteen child lookups have passed.
      return new OilReportFragmentLayoutBinding((LinearLayoutCompat) rootView, changeEdit,
          distanceLayout, inputChangeLayout, inputEdit, inputLayout, lbsIgnoreCheckbox, maxOilEdit,
          maxRateLayout, minOilEdit, minRateLayout, oilLayout, speedEdit, typeOilSpinner);
    }
    // Reached only via a break. getResourceName converts the failing int id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
