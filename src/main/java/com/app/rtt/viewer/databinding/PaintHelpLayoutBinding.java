/*
 * Gives typed access to the paint_help_layout resource, whose root is a TransparentPanelDlgs.
 * Inflating runs into bind, which looks up the close button, the ViewPager and its
 * ViewPagerIndicator, and either returns all three or throws naming the first one missing.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgs;
import com.itsronald.widget.ViewPagerIndicator;

/**
 * Fields are final and set only through bind, so the binding stays tied to the tree it was made
 * from.
 */
public final class PaintHelpLayoutBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgs rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ViewPagerIndicator viewPagerIndicator;

  /**
   * Private: only bind calls this, after all three views were found.
   */
  private PaintHelpLayoutBinding(@NonNull TransparentPanelDlgs rootView,
      @NonNull Button closeButton, @NonNull ViewPager pager,
      @NonNull ViewPagerIndicator viewPagerIndicator) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.pager = pager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  /**
   * Returns the root typed as TransparentPanelDlgs, so callers can reach its own methods without a
   * cast.
   */
  @Override
  @NonNull
  public TransparentPanelDlgs getRoot() {
    return rootView;
  }

  @NonNull
  public static PaintHelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaintHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create suitable layout params; attachToParent true requires a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.paint_help_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must actually be a TransparentPanelDlgs, or the cast when building the binding throws
   * ClassCastException.
   */
  @NonNull
  public static PaintHelpLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order close_button, pager, view_pager_indicator decides which id is reported when more
      // than one is missing.
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.view_pager_indicator;
      ViewPagerIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      return new PaintHelpLayoutBinding((TransparentPanelDlgs) rootView, closeButton, pager,
          viewPagerIndicator);
    }
    // Turns the id of the first missing view into its resource name and throws an unchecked
    // exception, so no partly bound instance is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
