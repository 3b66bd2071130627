/*
 * Wraps the bottom_track_panel layout: a TransparentPanelBtns root with four LinearLayouts
 * (track_calendar, track_load, track_menu, track_show) and four TextViews (track_text_calendar,
 * track_text_load, track_text_menu, track_text_show). inflate turns the layout resource into views
 * and can attach them to a parent before passing the root to bind. bind resolves all eight
 * children or stops at the first missing one with a NullPointerException.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelBtns;

public final class BottomTrackPanelBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelBtns rootView;

  /**
   * This refers to the root object itself, stored a second time under the panel's name. It is
   * never looked up as a child.
   */
  @NonNull
  public final TransparentPanelBtns bottomTrackPanel;

  @NonNull
  public final LinearLayout trackCalendar;

  @NonNull
  public final LinearLayout trackLoad;

  @NonNull
  public final LinearLayout trackMenu;

  @NonNull
  public final LinearLayout trackShow;

  /**
   * The four TextViews are looked up directly from the root by their own IDs, independent of the
   * LinearLayout fields.
   */
  @NonNull
  public final TextView trackTextCalendar;

  @NonNull
  public final TextView trackTextLoad;

  @NonNull
  public final TextView trackTextMenu;

  @NonNull
  public final TextView trackTextShow;

  private BottomTrackPanelBinding(@NonNull final TransparentPanelBtns rootView,
      @NonNull final TransparentPanelBtns bottomTrackPanel,
      @NonNull final LinearLayout trackCalendar, @NonNull final LinearLayout trackLoad,
      @NonNull final LinearLayout trackMenu, @NonNull final LinearLayout trackShow,
      @NonNull final TextView trackTextCalendar, @NonNull final TextView trackTextLoad,
      @NonNull final TextView trackTextMenu, @NonNull final TextView trackTextShow) {
    this.rootView = rootView;
    this.bottomTrackPanel = bottomTrackPanel;
    this.trackCalendar = trackCalendar;
    this.trackLoad = trackLoad;
    this.trackMenu = trackMenu;
    this.trackShow = trackShow;
    this.trackTextCalendar = trackTextCalendar;
    this.trackTextLoad = trackTextLoad;
    this.trackTextMenu = trackTextMenu;
    this.trackTextShow = trackTextShow;
  }

  @Override
  @NonNull
  public TransparentPanelBtns getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomTrackPanelBinding inflate(@NonNull final LayoutInflater inflater) {
    return BottomTrackPanelBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static BottomTrackPanelBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater. parent still supplies
    // layout params when given, and must be non-null when attachToParent is true.
    final View root = inflater.inflate(R.layout.bottom_track_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return BottomTrackPanelBinding.bind(root);
  }

  /**
   * Throws ClassCastException right away if the root is not a TransparentPanelBtns. Otherwise it
   * proceeds through the lookups in declaration order.
   */
  @NonNull
  public static BottomTrackPanelBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    final TransparentPanelBtns bottomTrackPanel = (TransparentPanelBtns) rootView;

    int id;
    // Every failed check breaks here with id still holding the missing ID. For example, if only
    // track_text_menu is absent, the first six lookups succeed and the message names
    // track_text_menu.
    missingId: {
      id = R.id.track_calendar;
      final LinearLayout trackCalendar = ViewBindings.findChildViewById(rootView, id);
      if (trackCalendar == null) {
        break missingId;
      }

      id = R.id.track_load;
      final LinearLayout trackLoad = ViewBindings.findChildViewById(rootView, id);
      if (trackLoad == null) {
        break missingId;
      }

      id = R.id.track_menu;
      final LinearLayout trackMenu = ViewBindings.findChildViewById(rootView, id);
      if (trackMenu == null) {
        break missingId;
      }

      id = R.id.track_show;
      final LinearLayout trackShow = ViewBindings.findChildViewById(rootView, id);
      if (trackShow == null) {
        break missingId;
      }

      id = R.id.track_text_calendar;
      final TextView trackTextCalendar = ViewBindings.findChildViewById(rootView, id);
      if (trackTextCalendar == null) {
        break missingId;
      }

      id = R.id.track_text_load;
      final TextView trackTextLoad = ViewBindings.findChildViewById(rootView, id);
      if (trackTextLoad == null) {
        break missingId;
      }

      id = R.id.track_text_menu;
      final TextView trackTextMenu = ViewBindings.findChildViewById(rootView, id);
      if (trackTextMenu == null) {
        break missingId;
      }

      id = R.id.track_text_show;
      final TextView trackTextShow = ViewBindings.findChildViewById(rootView, id);
      if (trackTextShow == null) {
        break missingId;
      }

      // The cast root is passed twice, so rootView and bottomTrackPanel refer to the same view.
      return new BottomTrackPanelBinding(bottomTrackPanel, bottomTrackPanel, trackCalendar,
          trackLoad, trackMenu, trackShow, trackTextCalendar, trackTextLoad, trackTextMenu,
          trackTextShow);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
