/*
 * Binds R.layout.tracks_help, a ScrollView holding one TextView, to a typed object. inflate builds
 * the tree and passes it to bind, which finds the help_tracks_mode text view and throws with its
 * resource name if it is absent.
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

public final class TracksHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView helpTracksMode;

  private TracksHelpBinding(@NonNull ScrollView rootView, @NonNull TextView helpTracksMode) {
    this.rootView = rootView;
    this.helpTracksMode = helpTracksMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TracksHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TracksHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the ScrollView itself; the parent only
    // supplies layout params, and addView attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tracks_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TracksHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.help_tracks_mode;
      TextView helpTracksMode = ViewBindings.findChildViewById(rootView, id);
      if (helpTracksMode == null) {
        break missingId;
      }

      // The cast requires rootView to be a ScrollView; any other root type throws
      // ClassCastException.
      return new TracksHelpBinding((ScrollView) rootView, helpTracksMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
