/*
 * Gives typed access to the params_fragment layout: a FrameLayout root holding a RecyclerView, two
 * image buttons and two RelativeLayouts. inflate builds the view tree and passes its root to bind.
 * bind looks up the five child ids in turn and either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class ParamsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final RelativeLayout dataLayout;

  @NonNull
  public final RecyclerView rvParams;

  @NonNull
  public final ImageButton updateButton;

  private ParamsFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageButton addButton,
      @NonNull RelativeLayout buttonsLayout, @NonNull RelativeLayout dataLayout,
      @NonNull RecyclerView rvParams, @NonNull ImageButton updateButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.buttonsLayout = buttonsLayout;
    this.dataLayout = dataLayout;
    this.rvParams = rvParams;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParamsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParamsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the FrameLayout root itself. With true, the
    // parent would come back instead, and the cast in bind would be applied to the container.
    View root = inflater.inflate(R.layout.params_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParamsFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that was not found.
    int id;
    // If rv_params is missing, add_button, buttons_layout and data_layout have already been found,
    // and the exception names rv_params. A missing update_button is reported only when all four
    // before it exist.
    missingId: {
      id = R.id.add_button;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.data_layout;
      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.rv_params;
      RecyclerView rvParams = ViewBindings.findChildViewById(rootView, id);
      if (rvParams == null) {
        break missingId;
      }

      id = R.id.update_button;
      ImageButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The cast happens only after all five children are found, so a root that is not a
      // FrameLayout throws a ClassCastException here instead of the missing-view message.
      return new ParamsFragmentBinding((FrameLayout) rootView, addButton, buttonsLayout, dataLayout,
          rvParams, updateButton);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message shows which
    // of the five views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
