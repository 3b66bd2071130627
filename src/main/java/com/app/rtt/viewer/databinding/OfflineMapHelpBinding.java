/*
 * Binds the offline_map_help layout, a ScrollView root with one required TextView, along the same
 * inflate-then-bind path. bind looks up map_description, throws a NullPointerException naming it
 * if absent, and otherwise wraps the root and that view.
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

public final class OfflineMapHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView mapDescription;

  private OfflineMapHelpBinding(@NonNull ScrollView rootView, @NonNull TextView mapDescription) {
    this.rootView = rootView;
    this.mapDescription = mapDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineMapHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineMapHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's ScrollView root, which
    // bind casts. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.offline_map_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineMapHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is not found.
    int id;
    missingId: {
      id = R.id.map_description;
      TextView mapDescription = ViewBindings.findChildViewById(rootView, id);
      if (mapDescription == null) {
        break missingId;
      }

      // The cast happens only after the lookup succeeds, so a root of another type that holds the
      // id fails with ClassCastException.
      return new OfflineMapHelpBinding((ScrollView) rootView, mapDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
