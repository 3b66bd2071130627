/*
 * Binds R.layout.viewer_help, a ScrollView with two TextViews, to a typed object. Both inflate
 * overloads end in bind, which checks viewer_help_bottom_text first and viewer_help_trackmode
 * second. If both are absent, the error therefore names the bottom text view.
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

public final class ViewerHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView viewerHelpBottomText;

  @NonNull
  public final TextView viewerHelpTrackmode;

  private ViewerHelpBinding(@NonNull ScrollView rootView, @NonNull TextView viewerHelpBottomText,
      @NonNull TextView viewerHelpTrackmode) {
    this.rootView = rootView;
    this.viewerHelpBottomText = viewerHelpBottomText;
    this.viewerHelpTrackmode = viewerHelpTrackmode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the ScrollView; attaching happens through addView only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.viewer_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.viewer_help_bottom_text;
      TextView viewerHelpBottomText = ViewBindings.findChildViewById(rootView, id);
      if (viewerHelpBottomText == null) {
        break missingId;
      }

      id = R.id.viewer_help_trackmode;
      TextView viewerHelpTrackmode = ViewBindings.findChildViewById(rootView, id);
      if (viewerHelpTrackmode == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast throws ClassCastException if the root is
      // not a ScrollView.
      return new ViewerHelpBinding((ScrollView) rootView, viewerHelpBottomText, viewerHelpTrackmode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
