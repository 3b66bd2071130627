/*
 * Binds the pincode_alert resource, keeping final references to its LinearLayout root, a nested
 * LinearLayout01, the editPassword field and two buttons. Callers get an instance from inflate,
 * which builds the views and calls bind, or call bind on an existing tree; bind fails with
 * NullPointerException naming the first required view it cannot find.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class PincodeAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested container distinct from rootView, though both are LinearLayouts; the field name
   * matches its id in the layout.
   */
  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final Button passwdCancelButton;

  @NonNull
  public final Button passwdSettButton;

  private PincodeAlertBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LinearLayout01,
      @NonNull EditText editPassword, @NonNull Button passwdCancelButton,
      @NonNull Button passwdSettButton) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.editPassword = editPassword;
    this.passwdCancelButton = passwdCancelButton;
    this.passwdSettButton = passwdSettButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PincodeAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PincodeAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pincode_alert, parent, false);
    if (attachToParent) {
      // Because the view is added after inflation, a null parent with attachToParent true fails at
      // this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PincodeAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order listed, so if both edit_password and passwd_sett_button were
    // absent, the exception would name edit_password only.
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      id = R.id.edit_password;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.passwd_cancel_button;
      Button passwdCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (passwdCancelButton == null) {
        break missingId;
      }

      id = R.id.passwd_sett_button;
      Button passwdSettButton = ViewBindings.findChildViewById(rootView, id);
      if (passwdSettButton == null) {
        break missingId;
      }

      // Reached only after all four lookups returned views; the cast assumes the root is a
      // LinearLayout.
      return new PincodeAlertBinding((LinearLayout) rootView, LinearLayout01, editPassword,
          passwdCancelButton, passwdSettButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name, e.g. one ending in
    // passwd_cancel_button if that button is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
