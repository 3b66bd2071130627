/*
 * Binds the command fragment layout, a RelativeLayout holding a progress bar and a command
 * RecyclerView. bind looks up the two child ids and throws NullPointerException with the resource
 * name of the first absent one. inflate simply inflates the layout and delegates to bind.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class RttComFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progress;

  /**
   * Holds the same object as rootView, so changes made through either field affect the one root
   * view.
   */
  @NonNull
  public final RelativeLayout rttLayout;

  @NonNull
  public final RecyclerView rvCommand;

  private RttComFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progress,
      @NonNull RelativeLayout rttLayout, @NonNull RecyclerView rvCommand) {
    this.rootView = rootView;
    this.progress = progress;
    this.rttLayout = rttLayout;
    this.rvCommand = rvCommand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RttComFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RttComFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rtt_com_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RttComFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Only two ids are checked; rttLayout needs no lookup, so it can never be the id named in the
    // exception.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root view itself is the rtt layout
      RelativeLayout rttLayout = (RelativeLayout) rootView;

      // The rttLayout cast above runs first, so a root that is not a RelativeLayout fails with
      // ClassCastException before rv_command is ever looked up.
      id = R.id.rv_command;
      RecyclerView rvCommand = ViewBindings.findChildViewById(rootView, id);
      if (rvCommand == null) {
        break missingId;
      }

      // Both root fields receive the same cast rootView, so getRoot and rttLayout return one
      // object.
      return new RttComFragmentBinding((RelativeLayout) rootView, progress, rttLayout, rvCommand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
