/*
 * Gives typed final references to the views of chart_pager_layout under a RelativeLayout root: a
 * LineChart from the MPAndroidChart library, a nested RelativeLayout, an ImageView and three text
 * views. Callers inflate or bind once and then read the fields. bind fails fast with a
 * NullPointerException naming the first id it cannot find, so the chart and the other views are
 * always present in an instance.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ChartPagerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LineChart chart;

  /**
   * This RelativeLayout is a descendant found by the help_layout id, not the root itself, so the
   * layout must put that id on a child view.
   */
  @NonNull
  public final RelativeLayout helpLayout;

  @NonNull
  public final TextView press1;

  @NonNull
  public final TextView press2;

  @NonNull
  public final ImageView setBtn;

  @NonNull
  public final TextView warningText;

  private ChartPagerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull LineChart chart,
      @NonNull RelativeLayout helpLayout, @NonNull TextView press1, @NonNull TextView press2,
      @NonNull ImageView setBtn, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.chart = chart;
    this.helpLayout = helpLayout;
    this.press1 = press1;
    this.press2 = press2;
    this.setBtn = setBtn;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned because attachToRoot is false even when a parent is given;
    // the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.chart_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartPagerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chart;
      // A view with this id of a class other than LineChart throws ClassCastException on this
      // assignment instead of returning null.
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.help_layout;
      RelativeLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.press1;
      TextView press1 = ViewBindings.findChildViewById(rootView, id);
      if (press1 == null) {
        break missingId;
      }

      id = R.id.press2;
      TextView press2 = ViewBindings.findChildViewById(rootView, id);
      if (press2 == null) {
        break missingId;
      }

      id = R.id.set_btn;
      ImageView setBtn = ViewBindings.findChildViewById(rootView, id);
      if (setBtn == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // Construction needs all six lookups to pass, and the cast of the root to RelativeLayout is
      // the last check made.
      return new ChartPagerLayoutBinding((RelativeLayout) rootView, chart, helpLayout, press1,
          press2, setBtn, warningText);
    }
    // For example, a layout that defines every view except warning_text breaks out after the sixth
    // lookup with id equal to R.id.warning_text, and that name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
