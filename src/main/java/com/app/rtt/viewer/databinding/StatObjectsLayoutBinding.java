/*
 * Wraps the statistics objects layout and keeps only its RelativeLayout root; no child views are
 * bound. inflate inflates without attaching, adds the view to the parent only on request, and
 * hands the root to bind.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.rtt.viewer.R;

public final class StatObjectsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private StatObjectsLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatObjectsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatObjectsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stat_objects_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatObjectsLayoutBinding bind(@NonNull View rootView) {
    // The explicit check gives an exception naming rootView before the cast; a non-null view of
    // another type still fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StatObjectsLayoutBinding((RelativeLayout) rootView);
  }
}
