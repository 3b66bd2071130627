/*
 * Holds typed references to the devices_list layout under a TransparentPanelDlgsLn root: a device
 * ListView, an empty-list text, a demo text, an apply button, an apply-to-all row with its
 * checkbox and label, and a divider. The two inflate methods create the tree and pass it to bind.
 * bind requires all eight children and returns a binding whose final fields stay tied to that
 * tree.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgsLn;

public final class DevicesListBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgsLn rootView;

  @NonNull
  public final Button applySelect;

  /**
   * A LinearLayout separate from applyToAllCheck and applyToAllText; each of the three is looked
   * up by its own id.
   */
  @NonNull
  public final LinearLayout applyToAll;

  @NonNull
  public final CheckBox applyToAllCheck;

  @NonNull
  public final TextView applyToAllText;

  @NonNull
  public final TextView demoText;

  @NonNull
  public final ListView listDevices;

  @NonNull
  public final TextView noDevices;

  /**
   * Typed only as View, so for this id bind checks that the view exists but not its widget class.
   * The typed fields instead throw ClassCastException if a view of another class carries their id.
   */
  @NonNull
  public final View viewDevider;

  private DevicesListBinding(@NonNull TransparentPanelDlgsLn rootView,
      @NonNull Button applySelect, @NonNull LinearLayout applyToAll,
      @NonNull CheckBox applyToAllCheck, @NonNull TextView applyToAllText,
      @NonNull TextView demoText, @NonNull ListView listDevices, @NonNull TextView noDevices,
      @NonNull View viewDevider) {
    this.rootView = rootView;
    this.applySelect = applySelect;
    this.applyToAll = applyToAll;
    this.applyToAllCheck = applyToAllCheck;
    this.applyToAllText = applyToAllText;
    this.demoText = demoText;
    this.listDevices = listDevices;
    this.noDevices = noDevices;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public TransparentPanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree comes back detached and without
    // container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. The view is added afterwards when attachToParent
    // is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.devices_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesListBinding bind(@NonNull View rootView) {
    int id;
    // For example, if list_devices is missing, applySelect through demoText are found first. The
    // break then leaves id equal to R.id.list_devices, and the throw names list_devices without
    // checking no_devices or view_devider.
    missingId: {
      id = R.id.apply_select;
      Button applySelect = ViewBindings.findChildViewById(rootView, id);
      if (applySelect == null) {
        break missingId;
      }

      id = R.id.apply_to_all;
      LinearLayout applyToAll = ViewBindings.findChildViewById(rootView, id);
      if (applyToAll == null) {
        break missingId;
      }

      id = R.id.apply_to_all_check;
      CheckBox applyToAllCheck = ViewBindings.findChildViewById(rootView, id);
      if (applyToAllCheck == null) {
        break missingId;
      }

      id = R.id.apply_to_all_text;
      TextView applyToAllText = ViewBindings.findChildViewById(rootView, id);
      if (applyToAllText == null) {
        break missingId;
      }

      id = R.id.demo_text;
      TextView demoText = ViewBindings.findChildViewById(rootView, id);
      if (demoText == null) {
        break missingId;
      }

      id = R.id.list_devices;
      ListView listDevices = ViewBindings.findChildViewById(rootView, id);
      if (listDevices == null) {
        break missingId;
      }

      id = R.id.no_devices;
      TextView noDevices = ViewBindings.findChildViewById(rootView, id);
      if (noDevices == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = ViewBindings.findChildViewById(rootView, id);
      if (viewDevider == null) {
        break missingId;
      }

      // The root must be a TransparentPanelDlgsLn; any other type fails this cast with
      // ClassCastException.
      return new DevicesListBinding((TransparentPanelDlgsLn) rootView, applySelect, applyToAll,
          applyToAllCheck, applyToAllText, demoText, listDevices, noDevices, viewDevider);
    }
    // The numeric id is converted to its package:id/entry resource name so the exception text
    // identifies the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
