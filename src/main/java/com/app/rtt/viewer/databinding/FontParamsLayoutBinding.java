/*
 * Inflates or wraps the font_params_layout resource and resolves seven child views into final
 * public fields: a ColorPickerView from the top.defaults.colorpicker library, a Spinner, three
 * TextViews and two Buttons. Both inflate overloads reach bind after inflating. bind performs the
 * lookups in a fixed order and hands the results to the private constructor only when none is
 * null. A failed lookup becomes a NullPointerException naming the id, so dropping or renaming one
 * of these ids in the layout breaks binding at run time.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

import top.defaults.colorpicker.ColorPickerView;

/**
 * A view binding class for the layout font_params_layout.xml.
 */
public final class FontParamsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the library's ColorPickerView, so the view with this id must be that class or a
   * subclass. findChildViewById does no type check of its own, so a mismatch shows up as a
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ColorPickerView colorPicker;

  @NonNull
  public final Spinner fontSpinner;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final TextView pickedColor;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView textView;

  private FontParamsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ColorPickerView colorPicker, @NonNull Spinner fontSpinner,
      @NonNull TextView hintLabel, @NonNull TextView pickedColor, @NonNull Button resetButton,
      @NonNull Button saveButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.fontSpinner = fontSpinner;
    this.hintLabel = hintLabel;
    this.pickedColor = pickedColor;
    this.resetButton = resetButton;
    this.saveButton = saveButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontParamsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontParamsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but never attached by the inflater; addView below
    // attaches it only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.font_params_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontParamsLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is assigned before its lookup so the message after the block can name it. A
      // missing pickedColor, for example, is reported after colorPicker, fontSpinner and hintLabel
      // were found, and the last three ids are never searched.
      id = R.id.colorPicker;
      ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.fontSpinner;
      Spinner fontSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fontSpinner == null) {
        break missingId;
      }

      id = R.id.hintLabel;
      TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.pickedColor;
      TextView pickedColor = ViewBindings.findChildViewById(rootView, id);
      if (pickedColor == null) {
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

      // Reached only when all seven lookups returned views; the RelativeLayout cast is the last
      // check.
      return new FontParamsLayoutBinding((RelativeLayout) rootView, colorPicker, fontSpinner,
          hintLabel, pickedColor, resetButton, saveButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
