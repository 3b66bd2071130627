/*
 * Collects the views of zone_standart_dialog_layout behind typed final fields, with a
 * TransparentPanelDlgs as the top view. inflate produces the tree and delegates to bind, which
 * finds the twelve required children by id in a fixed order and passes them to the private
 * constructor. The first missing view aborts binding with an exception that names its resource, so
 * callers get either a complete binding or none.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgs;

public final class ZoneStandartDialogLayoutBinding implements ViewBinding {
  /**
   * The root is typed as TransparentPanelDlgs rather than a platform layout, so getRoot returns
   * that type directly.
   */
  @NonNull
  private final TransparentPanelDlgs rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button createButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final RelativeLayout sizeLayout;

  @NonNull
  public final View viewDevider;

  @NonNull
  public final RelativeLayout zone1Layout;

  @NonNull
  public final AppCompatSpinner zoneAlertSpinner;

  @NonNull
  public final TextView zoneMessageLabel;

  @NonNull
  public final ImageButton zoneSizeButton;

  @NonNull
  public final TextView zoneSizeText;

  @NonNull
  public final TextView zoneTypeLabel;

  @NonNull
  public final AppCompatSpinner zoneTypeSpinner;

  private ZoneStandartDialogLayoutBinding(@NonNull TransparentPanelDlgs rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull Button createButton,
      @NonNull Button deleteButton, @NonNull RelativeLayout sizeLayout, @NonNull View viewDevider,
      @NonNull RelativeLayout zone1Layout, @NonNull AppCompatSpinner zoneAlertSpinner,
      @NonNull TextView zoneMessageLabel, @NonNull ImageButton zoneSizeButton,
      @NonNull TextView zoneSizeText, @NonNull TextView zoneTypeLabel,
      @NonNull AppCompatSpinner zoneTypeSpinner) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.createButton = createButton;
    this.deleteButton = deleteButton;
    this.sizeLayout = sizeLayout;
    this.viewDevider = viewDevider;
    this.zone1Layout = zone1Layout;
    this.zoneAlertSpinner = zoneAlertSpinner;
    this.zoneMessageLabel = zoneMessageLabel;
    this.zoneSizeButton = zoneSizeButton;
    this.zoneSizeText = zoneSizeText;
    this.zoneTypeLabel = zoneTypeLabel;
    this.zoneTypeSpinner = zoneTypeSpinner;
  }

  @Override
  @NonNull
  public TransparentPanelDlgs getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneStandartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneStandartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent shape the root's layout params.
    // The explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.zone_standart_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneStandartDialogLayoutBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so the failure path knows which view was absent.
    int id;
    // Each null check breaks out of this labeled block to the shared error path; only the return
    // inside it completes normally.
    missingId: {
      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, R.id.buttons_layout);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.create_button;
      Button createButton = ViewBindings.findChildViewById(rootView, R.id.create_button);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, R.id.delete_button);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.size_layout;
      RelativeLayout sizeLayout = ViewBindings.findChildViewById(rootView, R.id.size_layout);
      if (sizeLayout == null) {
        break missingId;
      }

      id = R.id.view_devider;
      // viewDevider is looked up as a plain View, so any view class with this id satisfies the
      // check. The typed fields instead fail with ClassCastException on a class mismatch.
      View viewDevider = ViewBindings.findChildViewById(rootView, R.id.view_devider);
      if (viewDevider == null) {
        break missingId;
      }

      id = R.id.zone1_layout;
      RelativeLayout zone1Layout = ViewBindings.findChildViewById(rootView, R.id.zone1_layout);
      if (zone1Layout == null) {
        break missingId;
      }

      id = R.id.zone_alert_spinner;
      AppCompatSpinner zoneAlertSpinner = ViewBindings.findChildViewById(rootView, R.id.zone_alert_spinner);
      if (zoneAlertSpinner == null) {
        break missingId;
      }

      id = R.id.zone_message_label;
      TextView zoneMessageLabel = ViewBindings.findChildViewById(rootView, R.id.zone_message_label);
      if (zoneMessageLabel == null) {
        break missingId;
      }

      id = R.id.zone_size_button;
      ImageButton zoneSizeButton = ViewBindings.findChildViewById(rootView, R.id.zone_size_button);
      if (zoneSizeButton == null) {
        break missingId;
      }

      id = R.id.zone_size_text;
      TextView zoneSizeText = ViewBindings.findChildViewById(rootView, R.id.zone_size_text);
      if (zoneSizeText == null) {
        break missingId;
      }

      id = R.id.zone_type_label;
      TextView zoneTypeLabel = ViewBindings.findChildViewById(rootView, R.id.zone_type_label);
      if (zoneTypeLabel == null) {
        break missingId;
      }

      id = R.id.zone_type_spinner;
      AppCompatSpinner zoneTypeSpinner = ViewBindings.findChildViewById(rootView, R.id.zone_type_spinner);
      if (zoneTypeSpinner == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a TransparentPanelDlgs. A different root
      // fails with ClassCastException even when all twelve children were found.
      return new ZoneStandartDialogLayoutBinding((TransparentPanelDlgs) rootView, buttonsLayout,
          createButton, deleteButton, sizeLayout, viewDevider, zone1Layout, zoneAlertSpinner,
          zoneMessageLabel, zoneSizeButton, zoneSizeText, zoneTypeLabel, zoneTypeSpinner);
    }
    // For example, if create_button is found but delete_button is not, id holds
    // R.id.delete_button, and getResourceName turns it into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
