/*
 * Holds typed references to the views of the viewer_port layout so callers can reach them without
 * repeated lookups. The inflate overloads turn the layout resource into a view tree and pass it to
 * bind, which can also be called directly on a tree inflated elsewhere. bind finds each required
 * child by id in a fixed order and builds the object through the private constructor only when all
 * of them are present. Every view field is final and set once, so a binding always reflects the
 * tree it was bound to. A missing view stops binding with an exception naming its resource, and no
 * partly filled binding is ever returned.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelBtns;

public final class ViewerPortBinding implements ViewBinding {
  /**
   * Top of the bound tree. It is kept private and handed out through getRoot, whose return type is
   * narrowed from View to RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final TextView bottomMenuText;

  @NonNull
  public final TransparentPanelBtns bottomPanel;

  @NonNull
  public final LinearLayout btnChangeMap;

  @NonNull
  public final ImageButton btnDelFindMe;

  @NonNull
  public final ImageButton btnFindMe;

  @NonNull
  public final ImageButton btnGoToDevice;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPreviouse;

  @NonNull
  public final LinearLayout btnRotateMap;

  @NonNull
  public final View devider;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TableLayout layoutTableParams;

  @NonNull
  public final LinearLayout path;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView rotateMapImg;

  @NonNull
  public final LinearLayout selectDevices;

  @NonNull
  public final TextView selectDevicesText;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final LinearLayout updateData;

  @NonNull
  public final TextView updateDataText;

  @NonNull
  public final ImageButton viewerBtnHideTop;

  @NonNull
  public final FrameLayout viewerMapview;

  @NonNull
  public final LinearLayout zoomLayout;

  @NonNull
  public final ZoomControls zoomcontrols;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null here. The argument order must match the order bind passes them in.
   */
  private ViewerPortBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomMenu,
      @NonNull TextView bottomMenuText, @NonNull TransparentPanelBtns bottomPanel,
      @NonNull LinearLayout btnChangeMap, @NonNull ImageButton btnDelFindMe,
      @NonNull ImageButton btnFindMe, @NonNull ImageButton btnGoToDevice,
      @NonNull ImageButton btnNext, @NonNull ImageButton btnPreviouse,
      @NonNull LinearLayout btnRotateMap, @NonNull View devider, @NonNull TextView distanceText,
      @NonNull TableLayout layoutTableParams, @NonNull LinearLayout path,
      @NonNull TextView permissionText, @NonNull ProgressBar progress,
      @NonNull ImageView rotateMapImg, @NonNull LinearLayout selectDevices,
      @NonNull TextView selectDevicesText, @NonNull TextView textDistance,
      @NonNull LinearLayout updateData, @NonNull TextView updateDataText,
      @NonNull ImageButton viewerBtnHideTop, @NonNull FrameLayout viewerMapview,
      @NonNull LinearLayout zoomLayout, @NonNull ZoomControls zoomcontrols) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.bottomMenuText = bottomMenuText;
    this.bottomPanel = bottomPanel;
    this.btnChangeMap = btnChangeMap;
    this.btnDelFindMe = btnDelFindMe;
    this.btnFindMe = btnFindMe;
    this.btnGoToDevice = btnGoToDevice;
    this.btnNext = btnNext;
    this.btnPreviouse = btnPreviouse;
    this.btnRotateMap = btnRotateMap;
    this.devider = devider;
    this.distanceText = distanceText;
    this.layoutTableParams = layoutTableParams;
    this.path = path;
    this.permissionText = permissionText;
    this.progress = progress;
    this.rotateMapImg = rotateMapImg;
    this.selectDevices = selectDevices;
    this.selectDevicesText = selectDevicesText;
    this.textDistance = textDistance;
    this.updateData = updateData;
    this.updateDataText = updateDataText;
    this.viewerBtnHideTop = viewerBtnHideTop;
    this.viewerMapview = viewerMapview;
    this.zoomLayout = zoomLayout;
    this.zoomcontrols = zoomcontrols;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPortBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container and is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent to build the root's layout
    // params, while the attaching is left to the explicit addView below. When attachToParent is
    // true, parent must therefore be non-null.
    View root = inflater.inflate(R.layout.viewer_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the same root whether or not it was attached, so bind sees an
    // identical tree in both cases.
    return bind(root);
  }

  @NonNull
  public static ViewerPortBinding bind(@NonNull View rootView) {
    // id is set just before each lookup. When a lookup fails and the block is left early, id still
    // holds the resource of the view that was missing.
    int id;
    // The labeled block acts as a single failure exit: each null check breaks out to the error
    // path after the block, while success returns from inside it.
    missingId: {
      id = R.id.bottom_menu;
      // The returned view is cast to the declared type on assignment. A view with the right id but
      // a different class therefore fails with ClassCastException rather than reaching the null
      // check.
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, R.id.bottom_menu);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.bottom_menu_text;
      TextView bottomMenuText = ViewBindings.findChildViewById(rootView, R.id.bottom_menu_text);
      if (bottomMenuText == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      TransparentPanelBtns bottomPanel = ViewBindings.findChildViewById(rootView, R.id.bottom_panel);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.btn_change_map;
      LinearLayout btnChangeMap = ViewBindings.findChildViewById(rootView, R.id.btn_change_map);
      if (btnChangeMap == null) {
        break missingId;
      }

      id = R.id.btn_del_find_me;
      ImageButton btnDelFindMe = ViewBindings.findChildViewById(rootView, R.id.btn_del_find_me);
      if (btnDelFindMe == null) {
        break missingId;
      }

      id = R.id.btn_find_me;
      ImageButton btnFindMe = ViewBindings.findChildViewById(rootView, R.id.btn_find_me);
      if (btnFindMe == null) {
        break missingId;
      }

      id = R.id.btn_go_to_device;
      ImageButton btnGoToDevice = ViewBindings.findChildViewById(rootView, R.id.btn_go_to_device);
      if (btnGoToDevice == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, R.id.btn_next);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previouse;
      ImageButton btnPreviouse = ViewBindings.findChildViewById(rootView, R.id.btn_previouse);
      if (btnPreviouse == null) {
        break missingId;
      }

      id = R.id.btn_rotate_map;
      LinearLayout btnRotateMap = ViewBindings.findChildViewById(rootView, R.id.btn_rotate_map);
      if (btnRotateMap == null) {
        break missingId;
      }

      id = R.id.devider;
      // devider is requested as a plain View, so a view of any class with this id passes; only its
      // absence fails.
      View devider = ViewBindings.findChildViewById(rootView, R.id.devider);
      if (devider == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, R.id.distance_text);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.layout_table_params;
      TableLayout layoutTableParams = ViewBindings.findChildViewById(rootView, R.id.layout_table_params);
      if (layoutTableParams == null) {
        break missingId;
      }

      id = R.id.path;
      LinearLayout path = ViewBindings.findChildViewById(rootView, R.id.path);
      if (path == null) {
        break missingId;
      }

      id = R.id.permission_text;
      TextView permissionText = ViewBindings.findChildViewById(rootView, R.id.permission_text);
      if (permissionText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rotate_map_img;
      ImageView rotateMapImg = ViewBindings.findChildViewById(rootView, R.id.rotate_map_img);
      if (rotateMapImg == null) {
        break missingId;
      }

      id = R.id.select_devices;
      LinearLayout selectDevices = ViewBindings.findChildViewById(rootView, R.id.select_devices);
      if (selectDevices == null) {
        break missingId;
      }

      id = R.id.select_devices_text;
      TextView selectDevicesText = ViewBindings.findChildViewById(rootView, R.id.select_devices_text);
      if (selectDevicesText == null) {
        break missingId;
      }

      id = R.id.text_distance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, R.id.text_distance);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.update_data;
      LinearLayout updateData = ViewBindings.findChildViewById(rootView, R.id.update_data);
      if (updateData == null) {
        break missingId;
      }

      id = R.id.update_data_text;
      TextView updateDataText = ViewBindings.findChildViewById(rootView, R.id.update_data_text);
      if (updateDataText == null) {
        break missingId;
      }

      id = R.id.viewer_btn_hide_top;
      ImageButton viewerBtnHideTop = ViewBindings.findChildViewById(rootView, R.id.viewer_btn_hide_top);
      if (viewerBtnHideTop == null) {
        break missingId;
      }

      id = R.id.viewer_mapview;
      FrameLayout viewerMapview = ViewBindings.findChildViewById(rootView, R.id.viewer_mapview);
      if (viewerMapview == null) {
        break missingId;
      }

      id = R.id.zoom_layout;
      LinearLayout zoomLayout = ViewBindings.findChildViewById(rootView, R.id.zoom_layout);
      if (zoomLayout == null) {
        break missingId;
      }

      id = R.id.zoomcontrols;
      ZoomControls zoomcontrols = ViewBindings.findChildViewById(rootView, R.id.zoomcontrols);
      if (zoomcontrols == null) {
        break missingId;
      }

      // Reaching this point means all 26 lookups succeeded. The cast assumes the layout's top view
      // is a RelativeLayout, so a root of another type passed to bind raises ClassCastException
      // here.
      return new ViewerPortBinding((RelativeLayout) rootView, bottomMenu, bottomMenuText,
          bottomPanel, btnChangeMap, btnDelFindMe, btnFindMe, btnGoToDevice, btnNext, btnPreviouse,
          btnRotateMap, devider, distanceText, layoutTableParams, path, permissionText, progress,
          rotateMapImg, selectDevices, selectDevicesText, textDistance, updateData, updateDataText,
          viewerBtnHideTop, viewerMapview, zoomLayout, zoomcontrols);
    }
    // Reached only through a break. The id is turned into its resource name so the message names
    // the view. For example, if bottom_menu is found but bottom_menu_text is not, id was last set
    // to R.id.bottom_menu_text and that name is reported, while the later views are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
