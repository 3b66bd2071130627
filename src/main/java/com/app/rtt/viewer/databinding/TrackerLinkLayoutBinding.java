/*
 * Resolves the views of tracker_link_layout into typed public fields. inflate creates the tree and
 * hands its root to bind. bind fetches each of the seven children by id, and the private
 * constructor is called only when none is missing. The result exposes the RelativeLayout root
 * through getRoot.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class TrackerLinkLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addButton;

  /**
   * This binding types buttonsLayout as a RelativeLayout. The friend fragment binding types the
   * same R.id.buttons_layout as a LinearLayout, and each binding casts to its own type.
   */
  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final RecyclerView linkRecycleview;

  @NonNull
  public final LinearLayout noItemLayout;

  @NonNull
  public final TextView noitemText;

  @NonNull
  public final ImageButton updateButton;

  private TrackerLinkLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addButton, @NonNull RelativeLayout buttonsLayout,
      @NonNull ImageButton deleteButton, @NonNull RecyclerView linkRecycleview,
      @NonNull LinearLayout noItemLayout, @NonNull TextView noitemText,
      @NonNull ImageButton updateButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.buttonsLayout = buttonsLayout;
    this.deleteButton = deleteButton;
    this.linkRecycleview = linkRecycleview;
    this.noItemLayout = noItemLayout;
    this.noitemText = noitemText;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackerLinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to provide layout params; the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackerLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, since attachToRoot is false. Attaching
    // happens through the explicit addView that follows.
    View root = inflater.inflate(R.layout.tracker_link_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent is not allowed.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackerLinkLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Lookups run in alphabetical order of id, and the first null leaves the block. Any views
    // found before that point are discarded, so no partial binding is ever built.
    missingId: {
      id = R.id.add_button;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      // findChildViewById is generic, so its result is cast to RelativeLayout on assignment. A
      // view with this id but of another type throws ClassCastException here rather than breaking
      // out.
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.link_recycleview;
      RecyclerView linkRecycleview = ViewBindings.findChildViewById(rootView, id);
      if (linkRecycleview == null) {
        break missingId;
      }

      id = R.id.no_item_layout;
      LinearLayout noItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (noItemLayout == null) {
        break missingId;
      }

      id = R.id.noitem_text;
      TextView noitemText = ViewBindings.findChildViewById(rootView, id);
      if (noitemText == null) {
        break missingId;
      }

      id = R.id.update_button;
      ImageButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Reached only after every lookup returns non-null. The root itself must also be a
      // RelativeLayout for this cast to succeed.
      return new TrackerLinkLayoutBinding((RelativeLayout) rootView, addButton, buttonsLayout,
          deleteButton, linkRecycleview, noItemLayout, noitemText, updateButton);
    }
    // Example: if only update_button is missing, every earlier lookup passes and the last one
    // breaks out. id then equals R.id.update_button, and the message ends in id/update_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
