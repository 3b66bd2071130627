/*
 * Binds the device_group_item layout, a RelativeLayout row with a dropdown icon, a group name, a
 * settings icon and a show-group checkbox, into one object of typed final fields. inflate builds
 * the view tree and hands it to bind. bind resolves every child by id and fails at once with the
 * name of the first one it cannot find. getRoot returns the same RelativeLayout that groupLayout
 * points to.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class DeviceGroupItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dropdownButton;

  @NonNull
  public final RelativeLayout groupLayout;

  @NonNull
  public final TextView groupNameText;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final CheckBox showGroupCheckbox;

  private DeviceGroupItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dropdownButton, @NonNull RelativeLayout groupLayout,
      @NonNull TextView groupNameText, @NonNull ImageView settingsButton,
      @NonNull CheckBox showGroupCheckbox) {
    this.rootView = rootView;
    this.dropdownButton = dropdownButton;
    this.groupLayout = groupLayout;
    this.groupNameText = groupNameText;
    this.settingsButton = settingsButton;
    this.showGroupCheckbox = showGroupCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-specific layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind runs on the detached tree. If attachToParent is true,
    // the row is added as the last child of parent, which must then be non-null.
    View root = inflater.inflate(R.layout.device_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceGroupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dropdown_button;
      ImageView dropdownButton = ViewBindings.findChildViewById(rootView, id);
      if (dropdownButton == null) {
        break missingId;
      }

      // The root view itself fills the group layout role, so it is cast rather than searched for.
      // A root of another type throws ClassCastException here.
      RelativeLayout groupLayout = (RelativeLayout) rootView;

      id = R.id.group_name_text;
      TextView groupNameText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameText == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are absent the thrown message names
      // only the earliest, such as dropdown_button before settings_button.
      id = R.id.show_group_checkbox;
      CheckBox showGroupCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showGroupCheckbox == null) {
        break missingId;
      }

      return new DeviceGroupItemBinding((RelativeLayout) rootView, dropdownButton, groupLayout,
          groupNameText, settingsButton, showGroupCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
