/*
 * Holds typed references to the views of the devices_row layout, so callers need no repeated view
 * lookups. Both inflate methods build the layout and pass its root to bind, which finds all seven
 * child views by id, casts the root to LinearLayout and stores everything in final fields. getRoot
 * hands that root back for adding to a list or screen.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class DevicesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chekboxSelected;

  @NonNull
  public final RadioButton radioSelected;

  @NonNull
  public final TextView textviewDeviceName;

  @NonNull
  public final TextView textviewHideCode;

  @NonNull
  public final TextView textviewModel;

  @NonNull
  public final TextView textviewUsername;

  @NonNull
  public final View viewColor;

  /**
   * Private, so instances come only from bind, which passes a view for every argument once all
   * seven lookups have succeeded.
   */
  private DevicesRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chekboxSelected,
      @NonNull RadioButton radioSelected, @NonNull TextView textviewDeviceName,
      @NonNull TextView textviewHideCode, @NonNull TextView textviewModel,
      @NonNull TextView textviewUsername, @NonNull View viewColor) {
    this.rootView = rootView;
    this.chekboxSelected = chekboxSelected;
    this.radioSelected = radioSelected;
    this.textviewDeviceName = textviewDeviceName;
    this.textviewHideCode = textviewHideCode;
    this.textviewModel = textviewModel;
    this.textviewUsername = textviewUsername;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated detached and gets no layout parameters from a
    // container; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and attaches afterwards, so bind receives the layout's own
    // root rather than the parent. When attachToParent is true, parent must not be null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.devices_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesRowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error code below, with id still
    // holding the id that was not found; reaching the return means every view exists.
    missingId: {
      id = R.id.chekbox_selected;
      CheckBox chekboxSelected = ViewBindings.findChildViewById(rootView, id);
      if (chekboxSelected == null) {
        break missingId;
      }

      id = R.id.radio_selected;
      RadioButton radioSelected = ViewBindings.findChildViewById(rootView, id);
      if (radioSelected == null) {
        break missingId;
      }

      id = R.id.textview_device_name;
      TextView textviewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textviewDeviceName == null) {
        break missingId;
      }

      id = R.id.textview_hide_code;
      TextView textviewHideCode = ViewBindings.findChildViewById(rootView, id);
      if (textviewHideCode == null) {
        break missingId;
      }

      id = R.id.textview_model;
      TextView textviewModel = ViewBindings.findChildViewById(rootView, id);
      if (textviewModel == null) {
        break missingId;
      }

      id = R.id.textview_username;
      TextView textviewUsername = ViewBindings.findChildViewById(rootView, id);
      if (textviewUsername == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; any other root type throws ClassCastException
      // here, after all child lookups have passed.
      return new DevicesRowBinding((LinearLayout) rootView, chekboxSelected, radioSelected,
          textviewDeviceName, textviewHideCode, textviewModel, textviewUsername, viewColor);
    }
    // Only the first missing view is reported: if textview_model is absent, the block exits there,
    // textview_username and view_color are never looked up, and the message carries
    // textview_model's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
