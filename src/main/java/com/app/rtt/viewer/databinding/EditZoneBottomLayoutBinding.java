/*
 * Holds typed references to the views of the edit_zone_bottom_layout resource, so callers reach
 * the two buttons and the width and height fields without repeated id lookups. Both inflate
 * overloads inflate the layout and pass its root to bind. bind can also wrap a view inflated
 * elsewhere; it looks up each required child by id and builds the instance through the private
 * constructor. The root is itself the TransparentPanelBtns panel, so getRoot() and the
 * bottomEditPanel field refer to the same object.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelBtns;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditZoneBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelBtns rootView;

  @NonNull
  public final Button appButton;

  @NonNull
  public final TransparentPanelBtns bottomEditPanel;

  @NonNull
  public final Button defaultButton;

  @NonNull
  public final TextInputEditText heightEdit;

  @NonNull
  public final TextInputLayout heightLayout;

  @NonNull
  public final LinearLayout paramLayout;

  @NonNull
  public final TextInputEditText widthEdit;

  @NonNull
  public final TextInputLayout widthLayout;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a non-null
   * view.
   */
  private EditZoneBottomLayoutBinding(@NonNull TransparentPanelBtns rootView,
      @NonNull Button appButton, @NonNull TransparentPanelBtns bottomEditPanel,
      @NonNull Button defaultButton, @NonNull TextInputEditText heightEdit,
      @NonNull TextInputLayout heightLayout, @NonNull LinearLayout paramLayout,
      @NonNull TextInputEditText widthEdit, @NonNull TextInputLayout widthLayout) {
    this.rootView = rootView;
    this.appButton = appButton;
    this.bottomEditPanel = bottomEditPanel;
    this.defaultButton = defaultButton;
    this.heightEdit = heightEdit;
    this.heightLayout = heightLayout;
    this.paramLayout = paramLayout;
    this.widthEdit = widthEdit;
    this.widthLayout = widthLayout;
  }

  @Override
  @NonNull
  public TransparentPanelBtns getRoot() {
    return rootView;
  }

  @NonNull
  public static EditZoneBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditZoneBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately below, and when attachToParent is true parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.edit_zone_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditZoneBottomLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_button;
      Button appButton = ViewBindings.findChildViewById(rootView, id);
      if (appButton == null) {
        break missingId;
      }

      // The root must be a TransparentPanelBtns, or this cast throws ClassCastException before the
      // remaining lookups run.
      TransparentPanelBtns bottomEditPanel = (TransparentPanelBtns) rootView;

      id = R.id.default_button;
      Button defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.height_edit;
      TextInputEditText heightEdit = ViewBindings.findChildViewById(rootView, id);
      if (heightEdit == null) {
        break missingId;
      }

      id = R.id.height_layout;
      TextInputLayout heightLayout = ViewBindings.findChildViewById(rootView, id);
      if (heightLayout == null) {
        break missingId;
      }

      id = R.id.param_layout;
      LinearLayout paramLayout = ViewBindings.findChildViewById(rootView, id);
      if (paramLayout == null) {
        break missingId;
      }

      id = R.id.width_edit;
      TextInputEditText widthEdit = ViewBindings.findChildViewById(rootView, id);
      if (widthEdit == null) {
        break missingId;
      }

      id = R.id.width_layout;
      TextInputLayout widthLayout = ViewBindings.findChildViewById(rootView, id);
      if (widthLayout == null) {
        break missingId;
      }

      return new EditZoneBottomLayoutBinding((TransparentPanelBtns) rootView, appButton,
          bottomEditPanel, defaultButton, heightEdit, heightLayout, paramLayout, widthEdit,
          widthLayout);
    }
    // Reached only through a break, with id still holding the lookup that failed: if height_edit
    // is absent, app_button and default_button pass, the break leaves id as R.id.height_edit, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
