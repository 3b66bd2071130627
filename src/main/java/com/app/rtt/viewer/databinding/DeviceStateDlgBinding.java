/*
 * Wraps the device_state_dlg layout, whose root is a TransparentPanelDlgs, and exposes no child
 * views, so binding only checks and casts the root; callers reach any content through getRoot.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgs;

public final class DeviceStateDlgBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgs rootView;

  private DeviceStateDlgBinding(@NonNull TransparentPanelDlgs rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TransparentPanelDlgs getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceStateDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceStateDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_state_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceStateDlgBinding bind(@NonNull View rootView) {
    // With no children to look up, this check is the only validation. A root that is not a
    // TransparentPanelDlgs still fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DeviceStateDlgBinding((TransparentPanelDlgs) rootView);
  }
}
