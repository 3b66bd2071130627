/*
 * Binds R.layout.model_item_layout, a RelativeLayout root with a required TextView and a CardView
 * under the id tracker_recycle. inflate creates the tree and hands the root to bind. bind resolves
 * name_text and then tracker_recycle, and it throws a NullPointerException naming the first one
 * missing.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class ModelItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameText;

  /**
   * This field is typed as CardView, and bind assigns the view with id tracker_recycle to it, so a
   * view of another class under that id fails in bind with a ClassCastException.
   */
  @NonNull
  public final CardView trackerRecycle;

  private ModelItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameText,
      @NonNull CardView trackerRecycle) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.trackerRecycle = trackerRecycle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This is standalone inflation with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // If name_text is absent, the break happens before tracker_recycle is searched, so only
    // name_text is reported.
    missingId: {
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tracker_recycle;
      CardView trackerRecycle = ViewBindings.findChildViewById(rootView, id);
      if (trackerRecycle == null) {
        break missingId;
      }

      return new ModelItemLayoutBinding((RelativeLayout) rootView, nameText, trackerRecycle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
