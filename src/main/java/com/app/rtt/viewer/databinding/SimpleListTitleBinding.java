/*
 * Binds the simple_list_title layout, whose root is a LinearLayout, and exposes the root again
 * under a second field name together with one required TextView. bind requires only the text
 * view's ID to be present, because the header field is taken from the root without any lookup.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class SimpleListTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView simpleTitleText;

  private SimpleListTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutHeader, @NonNull TextView simpleTitleText) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.simpleTitleText = simpleTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_list_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleListTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as the header, so no ID is looked up or checked for it. A root that
      // is not a LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout layoutHeader = (LinearLayout) rootView;

      // This is the only assignment of id. Java accepts its use on the error path because the only
      // way there is the break after this line.
      id = R.id.simple_title_text;
      TextView simpleTitleText = ViewBindings.findChildViewById(rootView, id);
      if (simpleTitleText == null) {
        break missingId;
      }

      return new SimpleListTitleBinding((LinearLayout) rootView, layoutHeader, simpleTitleText);
    }
    // Builds the message from the full resource name of simple_title_text, the only ID that can be
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
