/*
 * Binds the custom_alert hierarchy, rooted at a TransparentPanelDlgsLn, to typed fields for its
 * message view and two answer views. bind finds Alert_Message, Alert_No and Alert_Yes by id in
 * that order. It then casts the root, which also fills layoutHeader, and builds the binding. A
 * missing id ends instead with a NullPointerException naming it.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgsLn;

public final class CustomAlertBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgsLn rootView;

  @NonNull
  public final TextView AlertMessage;

  @NonNull
  public final TextView AlertNo;

  @NonNull
  public final TextView AlertYes;

  /**
   * Same object as the root view, filled by casting rootView in bind, not by id lookup.
   */
  @NonNull
  public final TransparentPanelDlgsLn layoutHeader;

  private CustomAlertBinding(@NonNull TransparentPanelDlgsLn rootView,
      @NonNull TextView AlertMessage, @NonNull TextView AlertNo, @NonNull TextView AlertYes,
      @NonNull TransparentPanelDlgsLn layoutHeader) {
    this.rootView = rootView;
    this.AlertMessage = AlertMessage;
    this.AlertNo = AlertNo;
    this.AlertYes = AlertYes;
    this.layoutHeader = layoutHeader;
  }

  @Override
  @NonNull
  public TransparentPanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is done by the next step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAlertBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // The three lookups run in a fixed order, and the first null ends the block with id still
    // holding that view's id.
    missingId: {
      id = R.id.Alert_Message;
      TextView AlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (AlertMessage == null) {
        break missingId;
      }

      id = R.id.Alert_No;
      TextView AlertNo = ViewBindings.findChildViewById(rootView, id);
      if (AlertNo == null) {
        break missingId;
      }

      id = R.id.Alert_Yes;
      TextView AlertYes = ViewBindings.findChildViewById(rootView, id);
      if (AlertYes == null) {
        break missingId;
      }

      // The cast comes after the child lookups, so a missing child is reported before a wrong root
      // type would raise ClassCastException.
      TransparentPanelDlgsLn layoutHeader = (TransparentPanelDlgsLn) rootView;

      return new CustomAlertBinding((TransparentPanelDlgsLn) rootView, AlertMessage, AlertNo,
          AlertYes, layoutHeader);
    }
    // Example: with Alert_Message and Alert_No present but Alert_Yes absent, id is R.id.Alert_Yes
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
