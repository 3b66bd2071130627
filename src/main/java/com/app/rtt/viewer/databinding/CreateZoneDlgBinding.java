/*
 * Binds the create_zone_dlg hierarchy to typed fields, with a TransparentPanelDlgs as its root.
 * Both inflate overloads end in bind. bind looks up nine required children by id in a fixed order
 * and hands them to the private constructor, casting the root only at that last step. An instance
 * exists only when all nine are found, so none of the public fields is null. The first id that
 * cannot be found is reported in a NullPointerException instead.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgs;
import com.google.android.material.textfield.TextInputLayout;

public final class CreateZoneDlgBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgs rootView;

  @NonNull
  public final AppCompatSpinner alarmTypeSpinner;

  @NonNull
  public final Button applyBtnDlg;

  @NonNull
  public final AppCompatEditText createZoneText;

  /**
   * Typed as the TextInputLayout wrapper, not as its edit field, so the entered text has to be
   * reached through this layout.
   */
  @NonNull
  public final TextInputLayout port;

  @NonNull
  public final LinearLayout setLayout;

  @NonNull
  public final Switch stateCheckSwitch;

  @NonNull
  public final LinearLayout toolsLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewDevider;

  @NonNull
  public final Button zoneSizeBtn;

  /**
   * Private, so the only way to get an instance is bind, which supplies the root and all nine
   * children.
   */
  private CreateZoneDlgBinding(@NonNull TransparentPanelDlgs rootView,
      @NonNull AppCompatSpinner alarmTypeSpinner, @NonNull Button applyBtnDlg,
      @NonNull AppCompatEditText createZoneText, @NonNull TextInputLayout port,
      @NonNull LinearLayout setLayout, @NonNull Switch stateCheckSwitch,
      @NonNull LinearLayout toolsLayout, @NonNull View viewDevider, @NonNull Button zoneSizeBtn) {
    this.rootView = rootView;
    this.alarmTypeSpinner = alarmTypeSpinner;
    this.applyBtnDlg = applyBtnDlg;
    this.createZoneText = createZoneText;
    this.port = port;
    this.setLayout = setLayout;
    this.stateCheckSwitch = stateCheckSwitch;
    this.toolsLayout = toolsLayout;
    this.viewDevider = viewDevider;
    this.zoneSizeBtn = zoneSizeBtn;
  }

  @Override
  @NonNull
  public TransparentPanelDlgs getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateZoneDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateZoneDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is done separately below, so bind
    // always gets the layout root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.create_zone_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of create_zone_dlg and must be a TransparentPanelDlgs.
   */
  @NonNull
  public static CreateZoneDlgBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // The order of these checks decides which id is reported: id is overwritten before each
    // lookup, so after a break it holds exactly the one that failed.
    missingId: {
      id = R.id.alarm_type_spinner;
      AppCompatSpinner alarmTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (alarmTypeSpinner == null) {
        break missingId;
      }

      id = R.id.apply_btn_dlg;
      Button applyBtnDlg = ViewBindings.findChildViewById(rootView, id);
      if (applyBtnDlg == null) {
        break missingId;
      }

      id = R.id.create_zone_text;
      AppCompatEditText createZoneText = ViewBindings.findChildViewById(rootView, id);
      if (createZoneText == null) {
        break missingId;
      }

      id = R.id.port;
      TextInputLayout port = ViewBindings.findChildViewById(rootView, id);
      if (port == null) {
        break missingId;
      }

      id = R.id.set_layout;
      LinearLayout setLayout = ViewBindings.findChildViewById(rootView, id);
      if (setLayout == null) {
        break missingId;
      }

      id = R.id.state_check_switch;
      Switch stateCheckSwitch = ViewBindings.findChildViewById(rootView, id);
      if (stateCheckSwitch == null) {
        break missingId;
      }

      id = R.id.tools_layout;
      LinearLayout toolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolsLayout == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = ViewBindings.findChildViewById(rootView, id);
      if (viewDevider == null) {
        break missingId;
      }

      id = R.id.zone_size_btn;
      Button zoneSizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (zoneSizeBtn == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups have succeeded. A root of another type
      // therefore fails with ClassCastException, not with the missing-view error.
      return new CreateZoneDlgBinding((TransparentPanelDlgs) rootView, alarmTypeSpinner,
          applyBtnDlg, createZoneText, port, setLayout, stateCheckSwitch, toolsLayout, viewDevider,
          zoneSizeBtn);
    }
    // Example: if state_check_switch is absent, the first five lookups pass, id equals
    // R.id.state_check_switch, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
