/*
 * Binds the create_zone_bottom_layout hierarchy, whose root is a TransparentPanelBtns, to typed
 * fields. inflate creates the views and passes the root to bind. bind casts the root, then finds
 * the cancel, save and settings_zone_button children by id. It builds the binding only when all
 * three exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelBtns;

public final class CreateZoneBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelBtns rootView;

  /**
   * Same object as the root view; bind fills it by casting rootView, not by looking up an id.
   */
  @NonNull
  public final TransparentPanelBtns bottomCreatePanel;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button save;

  @NonNull
  public final ImageView settingsZoneButton;

  private CreateZoneBottomLayoutBinding(@NonNull TransparentPanelBtns rootView,
      @NonNull TransparentPanelBtns bottomCreatePanel, @NonNull Button cancel, @NonNull Button save,
      @NonNull ImageView settingsZoneButton) {
    this.rootView = rootView;
    this.bottomCreatePanel = bottomCreatePanel;
    this.cancel = cancel;
    this.save = save;
    this.settingsZoneButton = settingsZoneButton;
  }

  @Override
  @NonNull
  public TransparentPanelBtns getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateZoneBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateZoneBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachment off gives the root layout params for that
    // container, while bind still receives the root itself. Attaching, when requested, happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.create_zone_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateZoneBottomLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any child
      // lookup runs.
      TransparentPanelBtns bottomCreatePanel = (TransparentPanelBtns) rootView;

      // Lookups go cancel, save, settings_zone_button, and the first missing one ends the block
      // with id still set to it.
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.settings_zone_button;
      ImageView settingsZoneButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsZoneButton == null) {
        break missingId;
      }

      return new CreateZoneBottomLayoutBinding((TransparentPanelBtns) rootView, bottomCreatePanel,
          cancel, save, settingsZoneButton);
    }
    // Reached only after a break. For example, if cancel was found but save was not, id is
    // R.id.save and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
