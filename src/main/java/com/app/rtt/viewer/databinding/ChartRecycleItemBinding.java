/*
 * Binds the row layout chart_recycle_item, whose RelativeLayout root holds a check box and a text
 * view. bind looks up the two children by id, reuses the root as paramLayout without a lookup, and
 * throws a NullPointerException naming the first missing id.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class ChartRecycleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkItem;

  /**
   * Holds the same object as rootView, so changes made through paramLayout and through getRoot()
   * affect one view.
   */
  @NonNull
  public final RelativeLayout paramLayout;

  @NonNull
  public final TextView textItem;

  private ChartRecycleItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkItem,
      @NonNull RelativeLayout paramLayout, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.paramLayout = paramLayout;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chart_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartRecycleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_item;
      CheckBox checkItem = ViewBindings.findChildViewById(rootView, id);
      if (checkItem == null) {
        break missingId;
      }

      // The root view itself is the param layout.
      RelativeLayout paramLayout = (RelativeLayout) rootView;

      id = R.id.text_item;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      // The root is cast twice into the same object. paramLayout needs no lookup, because
      // findChildViewById searches only the root's descendants and would not find an id placed on
      // the root itself.
      return new ChartRecycleItemBinding((RelativeLayout) rootView, checkItem, paramLayout,
          textItem);
    }
    // id arrives here as R.id.check_item or R.id.text_item, whichever lookup failed first; the
    // root is never the reported view because it is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
