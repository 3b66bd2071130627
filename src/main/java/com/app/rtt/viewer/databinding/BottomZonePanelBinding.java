/*
 * Wraps the bottom_zone_panel layout: a TransparentPanelBtns root whose children include four
 * LinearLayouts (zone_menu, zone_modes, zone_obects, zone_tracker) and four TextViews, three of
 * them with track_text_ IDs and one with zone_text_menu. inflate produces the view tree and
 * optionally attaches it, then bind casts the root and resolves the eight child IDs. A binding is
 * built only when all of them are found; otherwise bind throws with the first missing ID.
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

public final class BottomZonePanelBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelBtns rootView;

  @NonNull
  public final TransparentPanelBtns bottomZonePanel;

  /**
   * trackTextCalendar, trackTextLoad and trackTextShow are found by the track_text_ IDs, the same
   * IDs BottomTrackPanelBinding uses. They resolve within this layout only because lookups start
   * at this binding's root.
   */
  @NonNull
  public final TextView trackTextCalendar;

  @NonNull
  public final TextView trackTextLoad;

  @NonNull
  public final TextView trackTextShow;

  @NonNull
  public final LinearLayout zoneMenu;

  @NonNull
  public final LinearLayout zoneModes;

  /**
   * Field and ID keep the spelling zoneObects / zone_obects, so renaming one requires renaming the
   * other or the lookup fails.
   */
  @NonNull
  public final LinearLayout zoneObects;

  @NonNull
  public final TextView zoneTextMenu;

  @NonNull
  public final LinearLayout zoneTracker;

  private BottomZonePanelBinding(@NonNull final TransparentPanelBtns rootView,
      @NonNull final TransparentPanelBtns bottomZonePanel,
      @NonNull final TextView trackTextCalendar, @NonNull final TextView trackTextLoad,
      @NonNull final TextView trackTextShow, @NonNull final LinearLayout zoneMenu,
      @NonNull final LinearLayout zoneModes, @NonNull final LinearLayout zoneObects,
      @NonNull final TextView zoneTextMenu, @NonNull final LinearLayout zoneTracker) {
    this.rootView = rootView;
    this.bottomZonePanel = bottomZonePanel;
    this.trackTextCalendar = trackTextCalendar;
    this.trackTextLoad = trackTextLoad;
    this.trackTextShow = trackTextShow;
    this.zoneMenu = zoneMenu;
    this.zoneModes = zoneModes;
    this.zoneObects = zoneObects;
    this.zoneTextMenu = zoneTextMenu;
    this.zoneTracker = zoneTracker;
  }

  @Override
  @NonNull
  public TransparentPanelBtns getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomZonePanelBinding inflate(@NonNull final LayoutInflater inflater) {
    return BottomZonePanelBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static BottomZonePanelBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with parent but false gives root parent-based layout params without attaching it.
    // addView below does the attaching and requires parent to be non-null.
    final View root = inflater.inflate(R.layout.bottom_zone_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return BottomZonePanelBinding.bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a TransparentPanelBtns fails with
   * ClassCastException instead of a missing-view error.
   */
  @NonNull
  public static BottomZonePanelBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    final TransparentPanelBtns bottomZonePanel = (TransparentPanelBtns) rootView;

    int id;
    // Checks run in this order: the three track_text_ TextViews, zone_menu, zone_modes,
    // zone_obects, zone_text_menu, zone_tracker. If zone_modes and zone_tracker are both missing,
    // the message names zone_modes.
    missingId: {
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

      id = R.id.track_text_show;
      final TextView trackTextShow = ViewBindings.findChildViewById(rootView, id);
      if (trackTextShow == null) {
        break missingId;
      }

      id = R.id.zone_menu;
      final LinearLayout zoneMenu = ViewBindings.findChildViewById(rootView, id);
      if (zoneMenu == null) {
        break missingId;
      }

      id = R.id.zone_modes;
      final LinearLayout zoneModes = ViewBindings.findChildViewById(rootView, id);
      if (zoneModes == null) {
        break missingId;
      }

      id = R.id.zone_obects;
      final LinearLayout zoneObects = ViewBindings.findChildViewById(rootView, id);
      if (zoneObects == null) {
        break missingId;
      }

      id = R.id.zone_text_menu;
      final TextView zoneTextMenu = ViewBindings.findChildViewById(rootView, id);
      if (zoneTextMenu == null) {
        break missingId;
      }

      id = R.id.zone_tracker;
      final LinearLayout zoneTracker = ViewBindings.findChildViewById(rootView, id);
      if (zoneTracker == null) {
        break missingId;
      }

      // bottomZonePanel fills both the root and the panel field, so the two always refer to one
      // view.
      return new BottomZonePanelBinding(bottomZonePanel, bottomZonePanel, trackTextCalendar,
          trackTextLoad, trackTextShow, zoneMenu, zoneModes, zoneObects, zoneTextMenu, zoneTracker);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
