/*
 * Inflates or binds the signalling_help layout, whose root is a ScrollView, and exposes its single
 * required TextView. bind either returns the binding or throws a NullPointerException naming the
 * missing ID.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class SignallingHelpBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView signallingHelpCreate;

  private SignallingHelpBinding(@NonNull ScrollView rootView,
      @NonNull TextView signallingHelpCreate) {
    this.rootView = rootView;
    this.signallingHelpCreate = signallingHelpCreate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignallingHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignallingHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the layout root. Attaching to parent
    // happens below when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.signalling_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignallingHelpBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early to the error path when the lookup fails.
    missingId: {
      id = R.id.signalling_help_create;
      TextView signallingHelpCreate = ViewBindings.findChildViewById(rootView, id);
      if (signallingHelpCreate == null) {
        break missingId;
      }

      // The root cast to ScrollView is done only after the child lookup succeeded.
      return new SignallingHelpBinding((ScrollView) rootView, signallingHelpCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
