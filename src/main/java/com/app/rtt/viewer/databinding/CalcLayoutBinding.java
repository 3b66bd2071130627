/*
 * Wraps the calc_layout layout: a RelativeLayout root holding apply and reset buttons, a close
 * ImageView, text labels, two spinners, and text inputs for period and track. The inflate
 * overloads inflate the resource and optionally attach it to a parent, then call bind. bind looks
 * up each child ID in turn and, if all are present, stores them with the root in final fields.
 * Otherwise it throws a NullPointerException naming the first missing ID. Callers then reach every
 * view through the public fields without further lookups.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CalcLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot(). It is the same object as calcLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyBtn;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ImageView calcCloseButton;

  /**
   * Refers to the root view, not to a child. bind fills it from the cast root because
   * findChildViewById never matches the root itself.
   */
  @NonNull
  public final RelativeLayout calcLayout;

  @NonNull
  public final TextView hintLabel;

  /**
   * periodEdit and periodLayout are found separately by period_edit and period_layout; bind does
   * not check whether one is nested in the other.
   */
  @NonNull
  public final TextInputEditText periodEdit;

  @NonNull
  public final TextInputLayout periodLayout;

  @NonNull
  public final TextInputLayout periodSpLayout;

  /**
   * periodSpinner sits beside periodSpLayout and periodSpinnerLayout, each resolved by its own ID.
   * All three must exist or bind throws.
   */
  @NonNull
  public final AppCompatSpinner periodSpinner;

  @NonNull
  public final RelativeLayout periodSpinnerLayout;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final TextView sumLabel;

  @NonNull
  public final TextView sumText;

  @NonNull
  public final TextInputLayout tarifSpLayout;

  /**
   * tarifSpinner follows the same arrangement as the period spinner: its own ID plus
   * tarif_sp_layout and tarif_spinner_layout.
   */
  @NonNull
  public final AppCompatSpinner tarifSpinner;

  @NonNull
  public final RelativeLayout tarifSpinnerLayout;

  /**
   * trackEdit and trackLayout are resolved by track_edit and track_layout, both required.
   */
  @NonNull
  public final TextInputEditText trackEdit;

  @NonNull
  public final TextInputLayout trackLayout;

  /**
   * Takes every view already resolved, so it performs no lookups and cannot fail. Construction
   * goes only through bind, which passes the root twice, as rootView and calcLayout.
   */
  private CalcLayoutBinding(@NonNull final RelativeLayout rootView,
      @NonNull final Button applyBtn, @NonNull final LinearLayout buttonsLayout,
      @NonNull final ImageView calcCloseButton, @NonNull final RelativeLayout calcLayout,
      @NonNull final TextView hintLabel, @NonNull final TextInputEditText periodEdit,
      @NonNull final TextInputLayout periodLayout, @NonNull final TextInputLayout periodSpLayout,
      @NonNull final AppCompatSpinner periodSpinner,
      @NonNull final RelativeLayout periodSpinnerLayout, @NonNull final Button resetBtn,
      @NonNull final TextView sumLabel, @NonNull final TextView sumText,
      @NonNull final TextInputLayout tarifSpLayout, @NonNull final AppCompatSpinner tarifSpinner,
      @NonNull final RelativeLayout tarifSpinnerLayout,
      @NonNull final TextInputEditText trackEdit, @NonNull final TextInputLayout trackLayout) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.buttonsLayout = buttonsLayout;
    this.calcCloseButton = calcCloseButton;
    this.calcLayout = calcLayout;
    this.hintLabel = hintLabel;
    this.periodEdit = periodEdit;
    this.periodLayout = periodLayout;
    this.periodSpLayout = periodSpLayout;
    this.periodSpinner = periodSpinner;
    this.periodSpinnerLayout = periodSpinnerLayout;
    this.resetBtn = resetBtn;
    this.sumLabel = sumLabel;
    this.sumText = sumText;
    this.tarifSpLayout = tarifSpLayout;
    this.tarifSpinner = tarifSpinner;
    this.tarifSpinnerLayout = tarifSpinnerLayout;
    this.trackEdit = trackEdit;
    this.trackLayout = trackLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params until the caller adds it
   * somewhere.
   */
  @NonNull
  public static CalcLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return CalcLayoutBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static CalcLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is given to the inflater only for layout params. Attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.calc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CalcLayoutBinding.bind(root);
  }

  /**
   * Resolves eighteen child views in declaration order and uses the root as the nineteenth field,
   * calcLayout. A missing child ends the lookups at the first gap.
   */
  @NonNull
  public static CalcLayoutBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the ID under test at each step, so the exception names exactly the view whose check
    // failed. For example, if sum_label is absent, every lookup through reset_btn succeeds and the
    // message names sum_label.
    missingId: {
      id = R.id.apply_btn;
      final Button applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      final LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.calc_close_button;
      final ImageView calcCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (calcCloseButton == null) {
        break missingId;
      }

      // The cast is placed after the first three lookups. A root of the wrong type therefore
      // raises ClassCastException only if apply_btn, buttons_layout and calc_close_button were all
      // found first.
      final RelativeLayout calcLayout = (RelativeLayout) rootView;

      id = R.id.hint_label;
      final TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.period_edit;
      final TextInputEditText periodEdit = ViewBindings.findChildViewById(rootView, id);
      if (periodEdit == null) {
        break missingId;
      }

      id = R.id.period_layout;
      final TextInputLayout periodLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodLayout == null) {
        break missingId;
      }

      id = R.id.period_sp_layout;
      final TextInputLayout periodSpLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodSpLayout == null) {
        break missingId;
      }

      id = R.id.period_spinner;
      final AppCompatSpinner periodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (periodSpinner == null) {
        break missingId;
      }

      id = R.id.period_spinner_layout;
      final RelativeLayout periodSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      final Button resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.sum_label;
      final TextView sumLabel = ViewBindings.findChildViewById(rootView, id);
      if (sumLabel == null) {
        break missingId;
      }

      id = R.id.sum_text;
      final TextView sumText = ViewBindings.findChildViewById(rootView, id);
      if (sumText == null) {
        break missingId;
      }

      id = R.id.tarif_sp_layout;
      final TextInputLayout tarifSpLayout = ViewBindings.findChildViewById(rootView, id);
      if (tarifSpLayout == null) {
        break missingId;
      }

      id = R.id.tarif_spinner;
      final AppCompatSpinner tarifSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tarifSpinner == null) {
        break missingId;
      }

      id = R.id.tarif_spinner_layout;
      final RelativeLayout tarifSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tarifSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.track_edit;
      final TextInputEditText trackEdit = ViewBindings.findChildViewById(rootView, id);
      if (trackEdit == null) {
        break missingId;
      }

      id = R.id.track_layout;
      final TextInputLayout trackLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackLayout == null) {
        break missingId;
      }

      // The root is cast again here for rootView; it is the same object already stored in
      // calcLayout.
      return new CalcLayoutBinding((RelativeLayout) rootView, applyBtn, buttonsLayout,
          calcCloseButton, calcLayout, hintLabel, periodEdit, periodLayout, periodSpLayout,
          periodSpinner, periodSpinnerLayout, resetBtn, sumLabel, sumText, tarifSpLayout,
          tarifSpinner, tarifSpinnerLayout, trackEdit, trackLayout);
    }
    // Reached only through a break. getResourceName converts the failing ID into its full resource
    // name, or throws Resources.NotFoundException if the ID cannot be resolved.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
