/*
 * Binds the four child views of chart_dialog_layout, which has a LinearLayout root, to final
 * fields. Both inflate overloads end in bind, which checks each required id in turn and throws on
 * the first absent one, so every field of a constructed instance is non-null.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class ChartDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyButton;

  /**
   * The field name mirrors the id paam_recycler exactly, as xaxisChecbox mirrors xaxis_checbox;
   * bind looks up those ids, so the layout and these fields must change together.
   */
  @NonNull
  public final RecyclerView paamRecycler;

  @NonNull
  public final TextView paramTitle;

  @NonNull
  public final CheckBox xaxisChecbox;

  private ChartDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button applyButton,
      @NonNull RecyclerView paamRecycler, @NonNull TextView paramTitle,
      @NonNull CheckBox xaxisChecbox) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.paamRecycler = paamRecycler;
    this.paramTitle = paramTitle;
    this.xaxisChecbox = xaxisChecbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout parameters and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chart_dialog_layout, parent, false);
    // parent must be non-null whenever this flag is true, since it is dereferenced directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.paam_recycler;
      RecyclerView paamRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paamRecycler == null) {
        break missingId;
      }

      id = R.id.param_title;
      TextView paramTitle = ViewBindings.findChildViewById(rootView, id);
      if (paramTitle == null) {
        break missingId;
      }

      id = R.id.xaxis_checbox;
      CheckBox xaxisChecbox = ViewBindings.findChildViewById(rootView, id);
      if (xaxisChecbox == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ChartDialogLayoutBinding((LinearLayout) rootView, applyButton, paamRecycler,
          paramTitle, xaxisChecbox);
    }
    // id still holds the constant of the failed lookup; for example, it is R.id.param_title if
    // apply_button and paam_recycler were found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
