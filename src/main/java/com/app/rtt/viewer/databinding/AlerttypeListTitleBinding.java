/*
 * Binds the alerttype_list_title layout, whose root LinearLayout is exposed both by getRoot and as
 * layoutHeader, plus one TextView found by id. inflate creates the tree and defers to bind, which
 * checks the single required child, so a built instance always has every reference set.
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

public final class AlerttypeListTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView simpleTitleText;

  private AlerttypeListTitleBinding(@NonNull LinearLayout rootView,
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
  public static AlerttypeListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlerttypeListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; any adding is done below, so bind gets the
    // LinearLayout root and not parent.
    View root = inflater.inflate(R.layout.alerttype_list_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlerttypeListTitleBinding bind(@NonNull View rootView) {
    // The root view itself serves as the header layout.
    LinearLayout layoutHeader = (LinearLayout) rootView;

    int id = R.id.simple_title_text;
    TextView simpleTitleText = ViewBindings.findChildViewById(rootView, id);
    // Without simple_title_text the method throws before any binding exists; a root that is not a
    // LinearLayout has already failed at the earlier cast.
    if (simpleTitleText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AlerttypeListTitleBinding((LinearLayout) rootView, layoutHeader, simpleTitleText);
  }
}
