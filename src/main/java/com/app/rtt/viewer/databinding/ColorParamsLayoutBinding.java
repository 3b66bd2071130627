/*
 * Binds the color_params_layout screen: a RelativeLayout whose nine children are a
 * ColorPickerView, two SeekBars, three TextViews, two Buttons and one plain View. inflate creates
 * the layout under an optional parent and defers to bind. bind fetches each child by id in
 * declaration order and builds the binding only when every one is present. Otherwise it throws
 * naming the first absent id, so callers can rely on every public field being non-null.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

import top.defaults.colorpicker.ColorPickerView;

public final class ColorParamsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ColorPickerView colorPicker;

  @NonNull
  public final SeekBar colorSeekbar;

  @NonNull
  public final TextView hintLabel;

  /**
   * Typed as plain View, so whatever widget carries this id in the layout matches without a
   * narrower cast.
   */
  @NonNull
  public final View pickedColor;

  @NonNull
  public final TextView pointText;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final SeekBar widthSeekBar;

  private ColorParamsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ColorPickerView colorPicker, @NonNull SeekBar colorSeekbar,
      @NonNull TextView hintLabel, @NonNull View pickedColor, @NonNull TextView pointText,
      @NonNull Button resetButton, @NonNull Button saveButton, @NonNull TextView textView,
      @NonNull SeekBar widthSeekBar) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.colorSeekbar = colorSeekbar;
    this.hintLabel = hintLabel;
    this.pickedColor = pickedColor;
    this.pointText = pointText;
    this.resetButton = resetButton;
    this.saveButton = saveButton;
    this.textView = textView;
    this.widthSeekBar = widthSeekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorParamsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated standalone with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorParamsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; the explicit addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.color_params_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorParamsLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that after a break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.colorPicker;
      // The generic lookup is assigned straight to ColorPickerView, so a different widget type
      // under this id would fail with ClassCastException at this line.
      ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.color_seekbar;
      SeekBar colorSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (colorSeekbar == null) {
        break missingId;
      }

      id = R.id.hintLabel;
      TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.pickedColor;
      View pickedColor = ViewBindings.findChildViewById(rootView, id);
      if (pickedColor == null) {
        break missingId;
      }

      id = R.id.point_text;
      TextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.widthSeekBar;
      // Last of the nine lookups; if only this one fails, the message names widthSeekBar.
      SeekBar widthSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (widthSeekBar == null) {
        break missingId;
      }

      // Only reached once all nine views were found; the root must be a RelativeLayout for the
      // cast.
      return new ColorParamsLayoutBinding((RelativeLayout) rootView, colorPicker, colorSeekbar,
          hintLabel, pickedColor, pointText, resetButton, saveButton, textView, widthSeekBar);
    }
    // getResourceName yields the full package:type/entry form of the missing id for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required child with NullPointerException, so callers see this
    // type, not a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
