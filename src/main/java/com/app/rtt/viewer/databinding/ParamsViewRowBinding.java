/*
 * Gives typed access to the params_view_row layout, a LinearLayout root with a TableLayout, three
 * TextViews and three child views that are each wrapped in a CheckboxprefBinding. inflate builds
 * the views and passes the root to bind. bind finds each child by id in turn; for the three
 * wrapped views it passes the found view to CheckboxprefBinding.bind and keeps the binding rather
 * than the view. The first id that cannot be found ends bind with a NullPointerException that
 * names it.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class ParamsViewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMinus;

  @NonNull
  public final TextView btnPlus;

  @NonNull
  public final TextView count;

  @NonNull
  public final TableLayout layoutTableParamsRow;

  /**
   * rowEnable, rowHeader and rowHide hold nested bindings, not views; the view found for each id
   * becomes that binding's root, which getRoot returns.
   */
  @NonNull
  public final CheckboxprefBinding rowEnable;

  @NonNull
  public final CheckboxprefBinding rowHeader;

  @NonNull
  public final CheckboxprefBinding rowHide;

  /**
   * The three CheckboxprefBinding parameters come last in sorted name order, enable, header, hide,
   * and the call in bind must pass them in that order, since the compiler cannot tell them apart.
   */
  private ParamsViewRowBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMinus,
      @NonNull TextView btnPlus, @NonNull TextView count,
      @NonNull TableLayout layoutTableParamsRow, @NonNull CheckboxprefBinding rowEnable,
      @NonNull CheckboxprefBinding rowHeader, @NonNull CheckboxprefBinding rowHide) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.count = count;
    this.layoutTableParamsRow = layoutTableParamsRow;
    this.rowEnable = rowEnable;
    this.rowHeader = rowHeader;
    this.rowHide = rowHide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParamsViewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParamsViewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.params_view_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParamsViewRowBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.btn_minus;
      TextView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      TextView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.layout_table_params_row;
      TableLayout layoutTableParamsRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutTableParamsRow == null) {
        break missingId;
      }

      id = R.id.row_enable;
      // The view is found as a plain View because only the binding built from it is kept. This
      // check covers only the row_enable view itself, not anything CheckboxprefBinding.bind needs
      // inside it.
      View rowEnable = ViewBindings.findChildViewById(rootView, id);
      if (rowEnable == null) {
        break missingId;
      }
      // The nested bind runs before the next id is assigned. If it throws, its own exception
      // leaves this method, and the message at the end is never built.
      CheckboxprefBinding binding_rowEnable = CheckboxprefBinding.bind(rowEnable);

      id = R.id.row_header;
      View rowHeader = ViewBindings.findChildViewById(rootView, id);
      if (rowHeader == null) {
        break missingId;
      }
      CheckboxprefBinding binding_rowHeader = CheckboxprefBinding.bind(rowHeader);

      id = R.id.row_hide;
      View rowHide = ViewBindings.findChildViewById(rootView, id);
      if (rowHide == null) {
        break missingId;
      }
      CheckboxprefBinding binding_rowHide = CheckboxprefBinding.bind(rowHide);

      // Reached only when all seven ids were found and all three nested binds returned; the
      // LinearLayout cast of the root happens only here.
      return new ParamsViewRowBinding((LinearLayout) rootView, btnMinus, btnPlus, count,
          layoutTableParamsRow, binding_rowEnable, binding_rowHeader, binding_rowHide);
    }
    // Reports only ids searched in this method; the name comes from getResourceName, so a missing
    // row_hide shows up with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
