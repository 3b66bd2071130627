/*
 * Wraps the view tree inflated from the signalling layout and gives typed access to eighteen
 * descendant views, found by ID under a RelativeLayout root. The inflate overloads inflate the
 * layout and delegate to bind, and bind can also be used on a tree that is already inflated. bind
 * resolves the IDs one after another in a fixed order. The first ID that is not found stops the
 * sequence and raises an exception naming it; otherwise the private constructor stores every
 * reference in a final field. The set of views and their declared types here must match the
 * layout, or bind fails at run time.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelBtns;

public final class SignallingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared with the app's own TransparentPanelBtns type. The lookup result is cast to that
   * class, so the view with this ID must be an instance of it.
   */
  @NonNull
  public final TransparentPanelBtns bottomPanel;

  @NonNull
  public final LinearLayout deleteSignalling;

  @NonNull
  public final TextView deleteSignallingText;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View devider;

  @NonNull
  public final LinearLayout layoutDeviceName;

  @NonNull
  public final LinearLayout layoutDeviceSelected;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout setSignalling;

  @NonNull
  public final TextView setSignallingText;

  @NonNull
  public final Button signallingBtnSelectDevice;

  @NonNull
  public final TextView signallingDeviceModelText;

  @NonNull
  public final TextView signallingDeviceNameText;

  @NonNull
  public final TextView signallingDeviceUserText;

  /**
   * Only FrameLayout is required of this view. Anything placed inside it at run time is not
   * tracked by this binding.
   */
  @NonNull
  public final FrameLayout signallingMapview;

  @NonNull
  public final LinearLayout updateData;

  @NonNull
  public final TextView updateDataText;

  /**
   * A ZoomControls widget, so the view with this ID must be of that class or a subclass.
   */
  @NonNull
  public final ZoomControls zoomcontrols;

  /**
   * Private constructor reached only from bind, after all eighteen lookups returned non-null
   * views.
   */
  private SignallingBinding(@NonNull RelativeLayout rootView,
      @NonNull TransparentPanelBtns bottomPanel, @NonNull LinearLayout deleteSignalling,
      @NonNull TextView deleteSignallingText, @NonNull View devider,
      @NonNull LinearLayout layoutDeviceName, @NonNull LinearLayout layoutDeviceSelected,
      @NonNull TextView permissionText, @NonNull ProgressBar progress,
      @NonNull LinearLayout setSignalling, @NonNull TextView setSignallingText,
      @NonNull Button signallingBtnSelectDevice, @NonNull TextView signallingDeviceModelText,
      @NonNull TextView signallingDeviceNameText, @NonNull TextView signallingDeviceUserText,
      @NonNull FrameLayout signallingMapview, @NonNull LinearLayout updateData,
      @NonNull TextView updateDataText, @NonNull ZoomControls zoomcontrols) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.deleteSignalling = deleteSignalling;
    this.deleteSignallingText = deleteSignallingText;
    this.devider = devider;
    this.layoutDeviceName = layoutDeviceName;
    this.layoutDeviceSelected = layoutDeviceSelected;
    this.permissionText = permissionText;
    this.progress = progress;
    this.setSignalling = setSignalling;
    this.setSignallingText = setSignallingText;
    this.signallingBtnSelectDevice = signallingBtnSelectDevice;
    this.signallingDeviceModelText = signallingDeviceModelText;
    this.signallingDeviceNameText = signallingDeviceNameText;
    this.signallingDeviceUserText = signallingDeviceUserText;
    this.signallingMapview = signallingMapview;
    this.updateData = updateData;
    this.updateDataText = updateDataText;
    this.zoomcontrols = zoomcontrols;
  }

  /**
   * Returns the root stored at bind time, with no new lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent. The view is not attached, and the root's XML layout
   * parameters are not resolved against a container.
   */
  @NonNull
  public static SignallingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the root view itself is returned. The parent, when
    // present, is used only for layout parameters until the explicit addView below.
    View root = inflater.inflate(R.layout.signalling, parent, false);
    // With attachToParent true, a null parent leads to NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignallingBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup, so the error path can report which view was absent.
    int id;
    // Every null lookup breaks out of this labeled block to the code that builds the exception.
    // The return inside the block is reached only when no lookup failed.
    missingId: {
      id = R.id.bottom_panel;
      // The generic result is cast on assignment, so a view with this ID but of an unrelated class
      // throws ClassCastException instead of producing null.
      TransparentPanelBtns bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.delete_signalling;
      LinearLayout deleteSignalling = ViewBindings.findChildViewById(rootView, id);
      if (deleteSignalling == null) {
        break missingId;
      }

      id = R.id.delete_signalling_text;
      TextView deleteSignallingText = ViewBindings.findChildViewById(rootView, id);
      if (deleteSignallingText == null) {
        break missingId;
      }

      id = R.id.devider;
      View devider = ViewBindings.findChildViewById(rootView, id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.layout_device_name;
      LinearLayout layoutDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceName == null) {
        break missingId;
      }

      id = R.id.layout_device_selected;
      LinearLayout layoutDeviceSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceSelected == null) {
        break missingId;
      }

      id = R.id.permission_text;
      TextView permissionText = ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.set_signalling;
      LinearLayout setSignalling = ViewBindings.findChildViewById(rootView, id);
      if (setSignalling == null) {
        break missingId;
      }

      id = R.id.set_signalling_text;
      TextView setSignallingText = ViewBindings.findChildViewById(rootView, id);
      if (setSignallingText == null) {
        break missingId;
      }

      id = R.id.signalling_btn_select_device;
      Button signallingBtnSelectDevice = ViewBindings.findChildViewById(rootView, id);
      if (signallingBtnSelectDevice == null) {
        break missingId;
      }

      id = R.id.signalling_device_model_text;
      TextView signallingDeviceModelText = ViewBindings.findChildViewById(rootView, id);
      if (signallingDeviceModelText == null) {
        break missingId;
      }

      id = R.id.signalling_device_name_text;
      TextView signallingDeviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (signallingDeviceNameText == null) {
        break missingId;
      }

      id = R.id.signalling_device_user_text;
      TextView signallingDeviceUserText = ViewBindings.findChildViewById(rootView, id);
      if (signallingDeviceUserText == null) {
        break missingId;
      }

      id = R.id.signalling_mapview;
      // Lookups continue in field order. If several views are missing, only the first one in this
      // sequence is reported.
      FrameLayout signallingMapview = ViewBindings.findChildViewById(rootView, id);
      if (signallingMapview == null) {
        break missingId;
      }

      id = R.id.update_data;
      LinearLayout updateData = ViewBindings.findChildViewById(rootView, id);
      if (updateData == null) {
        break missingId;
      }

      id = R.id.update_data_text;
      TextView updateDataText = ViewBindings.findChildViewById(rootView, id);
      if (updateDataText == null) {
        break missingId;
      }

      id = R.id.zoomcontrols;
      ZoomControls zoomcontrols = ViewBindings.findChildViewById(rootView, id);
      if (zoomcontrols == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after all children were found, so a root of
      // another class fails here with ClassCastException.
      return new SignallingBinding((RelativeLayout) rootView, bottomPanel, deleteSignalling,
          deleteSignallingText, devider, layoutDeviceName, layoutDeviceSelected, permissionText,
          progress, setSignalling, setSignallingText, signallingBtnSelectDevice,
          signallingDeviceModelText, signallingDeviceNameText, signallingDeviceUserText,
          signallingMapview, updateData, updateDataText, zoomcontrols);
    }
    // getResourceName gives the full name of the missing ID for the message, for example one
    // ending in id/progress when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means bind never hands out a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
