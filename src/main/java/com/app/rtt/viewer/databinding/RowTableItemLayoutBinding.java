/*
 * Binds the table row layout, which pairs a real and a visible text input, each with its own
 * TextInputLayout, plus a delete image and a card. bind resolves all six children beneath the
 * supplied root and throws NullPointerException naming the first one it cannot find. inflate only
 * inflates the row layout and then delegates to bind. An instance only stores references, so
 * holding it keeps that row's views reachable.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RowTableItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView delButton;

  @NonNull
  public final TextInputEditText realEdit;

  /**
   * The edit and layout are bound separately: text is read from realEdit, while
   * TextInputLayout-level state such as hint or error is set on realLayout; the visible pair works
   * the same way.
   */
  @NonNull
  public final TextInputLayout realLayout;

  @NonNull
  public final CardView rvButtonsLayout;

  @NonNull
  public final TextInputEditText visibleEdit;

  @NonNull
  public final TextInputLayout visibleLayout;

  /**
   * Private, so instances come only from bind, which guarantees each argument was found.
   */
  private RowTableItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView delButton, @NonNull TextInputEditText realEdit,
      @NonNull TextInputLayout realLayout, @NonNull CardView rvButtonsLayout,
      @NonNull TextInputEditText visibleEdit, @NonNull TextInputLayout visibleLayout) {
    this.rootView = rootView;
    this.delButton = delButton;
    this.realEdit = realEdit;
    this.realLayout = realLayout;
    this.rvButtonsLayout = rvButtonsLayout;
    this.visibleEdit = visibleEdit;
    this.visibleLayout = visibleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTableItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTableItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row root itself, which is what bind needs; parent
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.row_table_item_layout, parent, false);
    // A non-null parent is required when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTableItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks to the throw below, so the constructor never sees a
    // null; with del_button absent, the first check already exits and no other id is looked up.
    missingId: {
      id = R.id.del_button;
      ImageView delButton = ViewBindings.findChildViewById(rootView, id);
      if (delButton == null) {
        break missingId;
      }

      id = R.id.real_edit;
      TextInputEditText realEdit = ViewBindings.findChildViewById(rootView, id);
      if (realEdit == null) {
        break missingId;
      }

      id = R.id.real_layout;
      TextInputLayout realLayout = ViewBindings.findChildViewById(rootView, id);
      if (realLayout == null) {
        break missingId;
      }

      id = R.id.rv_buttons_layout;
      CardView rvButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rvButtonsLayout == null) {
        break missingId;
      }

      id = R.id.visible_edit;
      TextInputEditText visibleEdit = ViewBindings.findChildViewById(rootView, id);
      if (visibleEdit == null) {
        break missingId;
      }

      id = R.id.visible_layout;
      TextInputLayout visibleLayout = ViewBindings.findChildViewById(rootView, id);
      if (visibleLayout == null) {
        break missingId;
      }

      // Only reached with all six views found; the cast fails with ClassCastException if the row
      // root is not a RelativeLayout.
      return new RowTableItemLayoutBinding((RelativeLayout) rootView, delButton, realEdit,
          realLayout, rvButtonsLayout, visibleEdit, visibleLayout);
    }
    // getResourceName turns the int in id into a readable name, for example one ending in
    // id/visible_layout when only that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
