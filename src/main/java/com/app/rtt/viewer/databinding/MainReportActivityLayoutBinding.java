/*
 * Binds R.layout.main_report_activity_layout, a ConstraintLayout root with a ViewPager2, a
 * TabLayout and an included sub-layout that AppBarBinding wraps. bind looks up include,
 * report_viewpager and tab_layout in that order, and it binds the include through
 * AppBarBinding.bind as soon as that view is found. The binding is built only when all three
 * succeed; the first absent id yields a NullPointerException naming it.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabLayout;

public final class MainReportActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field holds the nested AppBarBinding for the included layout rather than the raw view, so
   * callers reach that layout through the AppBarBinding object.
   */
  @NonNull
  public final AppBarBinding include;

  @NonNull
  public final ViewPager2 reportViewpager;

  @NonNull
  public final TabLayout tabLayout;

  private MainReportActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding include, @NonNull ViewPager2 reportViewpager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.include = include;
    this.reportViewpager = reportViewpager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainReportActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainReportActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's root, not parent; the addView below
    // attaches it before bind runs.
    View root = inflater.inflate(R.layout.main_report_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainReportActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The include is bound before the remaining lookups, so any exception from
      // AppBarBinding.bind surfaces before report_viewpager or tab_layout is checked.
      AppBarBinding binding_include = AppBarBinding.bind(include);

      id = R.id.report_viewpager;
      ViewPager2 reportViewpager = ViewBindings.findChildViewById(rootView, id);
      if (reportViewpager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new MainReportActivityLayoutBinding((ConstraintLayout) rootView, binding_include,
          reportViewpager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
