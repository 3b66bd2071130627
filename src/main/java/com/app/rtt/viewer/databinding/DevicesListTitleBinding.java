/*
 * Binds devices_list_title, a LinearLayout header holding one refresh ImageButton. bind needs only
 * that button by id. The header field is the root itself, so the binding refers to two distinct
 * views.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class DevicesListTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRefreshClubsList;

  /**
   * This is the same object as the result of getRoot, taken by casting the root.
   */
  @NonNull
  public final LinearLayout layoutHeader;

  private DevicesListTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnRefreshClubsList, @NonNull LinearLayout layoutHeader) {
    this.rootView = rootView;
    this.btnRefreshClubsList = btnRefreshClubsList;
    this.layoutHeader = layoutHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no container-specific layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.devices_list_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesListTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_refresh_clubs_list;
      ImageButton btnRefreshClubsList = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshClubsList == null) {
        break missingId;
      }

      // The root plays the header role, so it is cast instead of searched for; findChildViewById
      // looks only below the root.
      LinearLayout layoutHeader = (LinearLayout) rootView;

      return new DevicesListTitleBinding((LinearLayout) rootView, btnRefreshClubsList,
          layoutHeader);
    }
    // Reached only when btn_refresh_clubs_list is absent, since it is the single lookup; the
    // message then carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
