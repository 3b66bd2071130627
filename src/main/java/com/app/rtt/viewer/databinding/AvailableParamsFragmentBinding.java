/*
 * Wraps the available_params_fragment layout in typed references to its FrameLayout root, its
 * data_layout RelativeLayout and its rv_params RecyclerView. Both inflate overloads end in bind.
 * bind looks up each child once and throws if any is absent, so every returned instance holds all
 * three views.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class AvailableParamsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout dataLayout;

  @NonNull
  public final RecyclerView rvParams;

  private AvailableParamsFragmentBinding(@NonNull final FrameLayout rootView,
      @NonNull final RelativeLayout dataLayout, @NonNull final RecyclerView rvParams) {
    this.rootView = rootView;
    this.dataLayout = dataLayout;
    this.rvParams = rvParams;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attaching. The root gets no layout params from a
   * parent, and the caller adds it to a container later.
   */
  @NonNull
  public static AvailableParamsFragmentBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return AvailableParamsFragmentBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableParamsFragmentBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Passing parent with false lets the inflater give root layout params from parent without
    // adding it. Attaching is done separately below, and then parent must not be null.
    final View root = inflater.inflate(R.layout.available_params_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AvailableParamsFragmentBinding.bind(root);
  }

  @NonNull
  public static AvailableParamsFragmentBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last ID tried, so a break reports the first missing view. For example, if
    // data_layout is found but rv_params is not, the exception names rv_params.
    missingId: {
      id = R.id.data_layout;
      final RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.rv_params;
      final RecyclerView rvParams = ViewBindings.findChildViewById(rootView, id);
      if (rvParams == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a FrameLayout.
      return new AvailableParamsFragmentBinding((FrameLayout) rootView, dataLayout, rvParams);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
