/*
 * Holds a typed reference to each view of the main_port layout that bind looks up, plus the
 * DrawerLayout at its root, so callers reach widgets through fields instead of repeated id
 * lookups. A caller gets an instance from inflate, which inflates the layout and hands the root to
 * bind, or from bind directly with a tree it already has. bind looks up each id in a fixed order,
 * stops at the first one it cannot find and throws with that id's resource name, so an instance
 * exists only when every lookup succeeded. All fields are final and set once in the private
 * constructor, so a binding stays tied to the tree it was built from, and a fresh inflation needs
 * a fresh binding.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.CustomPaintingSurface;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelBtns;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * Implements ViewBinding so that code written against that interface can get the root view through
 * getRoot without knowing this layout's concrete fields.
 */
public final class MainPortBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. bind fills it and the public drawerLayout field from
   * the same object, so both always hold the same DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final TextView bottomMenuText;

  /**
   * Declared with the app's own TransparentPanelBtns type. bind assigns the lookup result straight
   * to this type, so if the view at that id is of another class, bind fails with a
   * ClassCastException rather than the missing-view exception.
   */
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
  public final FrameLayout chartLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View devider;

  @NonNull
  public final TextView distanceText;

  /**
   * Not found by id: bind casts the root to DrawerLayout and stores it here, so this is the same
   * object that getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout en;

  @NonNull
  public final CheckBox enCheck;

  @NonNull
  public final TextView enText;

  @NonNull
  public final CardView errorCard;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final RelativeLayout es;

  @NonNull
  public final CheckBox esCheck;

  @NonNull
  public final TextView esText;

  @NonNull
  public final RelativeLayout et;

  @NonNull
  public final CheckBox etCheck;

  @NonNull
  public final TextView etText;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout helpFragment;

  @NonNull
  public final ImageView iconEn;

  @NonNull
  public final ImageView iconEs;

  @NonNull
  public final ImageView iconEt;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView iconRu;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageError;

  @NonNull
  public final RelativeLayout langLayout;

  @NonNull
  public final ImageView layerButton;

  @NonNull
  public final TableLayout layoutTableParams;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final CardView nodeviceCard;

  /**
   * Holds the app's CustomPaintingSurface. As with bottomPanel, a view of another class at this id
   * makes bind throw ClassCastException on the assignment.
   */
  @NonNull
  public final CustomPaintingSurface paintingSurface;

  @NonNull
  public final LinearLayout path;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView rotateMapImg;

  @NonNull
  public final RelativeLayout ru;

  @NonNull
  public final CheckBox ruCheck;

  @NonNull
  public final TextView ruText;

  @NonNull
  public final LinearLayout selectDevices;

  @NonNull
  public final TextView selectDevicesText;

  @NonNull
  public final CardView speedCard;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CardView trackCard;

  @NonNull
  public final Button trackDetailButton;

  @NonNull
  public final Button trackInfoButton;

  @NonNull
  public final LinearLayout trackOptionsLayout;

  @NonNull
  public final Button trackerButton;

  @NonNull
  public final LinearLayout updateData;

  @NonNull
  public final TextView updateDataText;

  @NonNull
  public final ImageButton viewerBtnHideTop;

  @NonNull
  public final FrameLayout viewerMapview;

  @NonNull
  public final LinearLayout warningLayout;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final LinearLayout zoomLayout;

  /**
   * Holds the framework ZoomControls widget. Its lookup is the last one in bind, so a missing
   * zoomcontrols id is reported only after every earlier id has been found.
   */
  @NonNull
  public final ZoomControls zoomcontrols;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only once all
   * lookups are non-null. The parameter order must match the argument list in bind's return
   * statement exactly. Many parameters share a type, such as the TextViews, so swapped arguments
   * would still compile and would silently wire the wrong widgets.
   */
  private MainPortBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout bottomMenu,
      @NonNull TextView bottomMenuText, @NonNull TransparentPanelBtns bottomPanel,
      @NonNull LinearLayout btnChangeMap, @NonNull ImageButton btnDelFindMe,
      @NonNull ImageButton btnFindMe, @NonNull ImageButton btnGoToDevice,
      @NonNull ImageButton btnNext, @NonNull ImageButton btnPreviouse,
      @NonNull LinearLayout btnRotateMap, @NonNull FrameLayout chartLayout, @NonNull View devider,
      @NonNull TextView distanceText, @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout en,
      @NonNull CheckBox enCheck, @NonNull TextView enText, @NonNull CardView errorCard,
      @NonNull TextView errorMessage, @NonNull RelativeLayout es, @NonNull CheckBox esCheck,
      @NonNull TextView esText, @NonNull RelativeLayout et, @NonNull CheckBox etCheck,
      @NonNull TextView etText, @NonNull FloatingActionButton fab,
      @NonNull FrameLayout helpFragment, @NonNull ImageView iconEn, @NonNull ImageView iconEs,
      @NonNull ImageView iconEt, @NonNull ImageView iconImage, @NonNull ImageView iconRu,
      @NonNull ImageView imageClose, @NonNull ImageView imageError,
      @NonNull RelativeLayout langLayout, @NonNull ImageView layerButton,
      @NonNull TableLayout layoutTableParams, @NonNull NavigationView navView,
      @NonNull CardView nodeviceCard, @NonNull CustomPaintingSurface paintingSurface,
      @NonNull LinearLayout path, @NonNull TextView permissionText, @NonNull ProgressBar progress,
      @NonNull ImageView rotateMapImg, @NonNull RelativeLayout ru, @NonNull CheckBox ruCheck,
      @NonNull TextView ruText, @NonNull LinearLayout selectDevices,
      @NonNull TextView selectDevicesText, @NonNull CardView speedCard,
      @NonNull TextView textDistance, @NonNull TextView title, @NonNull TextView titleText,
      @NonNull CardView trackCard, @NonNull Button trackDetailButton,
      @NonNull Button trackInfoButton, @NonNull LinearLayout trackOptionsLayout,
      @NonNull Button trackerButton, @NonNull LinearLayout updateData,
      @NonNull TextView updateDataText, @NonNull ImageButton viewerBtnHideTop,
      @NonNull FrameLayout viewerMapview, @NonNull LinearLayout warningLayout,
      @NonNull TextView warningText, @NonNull LinearLayout zoomLayout,
      @NonNull ZoomControls zoomcontrols) {
    // Each assignment stores the reference to a view in the inflated tree, not a copy of the view,
    // so changes made through a field show on screen.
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
    this.chartLayout = chartLayout;
    this.devider = devider;
    this.distanceText = distanceText;
    this.drawerLayout = drawerLayout;
    this.en = en;
    this.enCheck = enCheck;
    this.enText = enText;
    this.errorCard = errorCard;
    this.errorMessage = errorMessage;
    this.es = es;
    this.esCheck = esCheck;
    this.esText = esText;
    this.et = et;
    this.etCheck = etCheck;
    this.etText = etText;
    this.fab = fab;
    this.helpFragment = helpFragment;
    this.iconEn = iconEn;
    this.iconEs = iconEs;
    this.iconEt = iconEt;
    this.iconImage = iconImage;
    this.iconRu = iconRu;
    this.imageClose = imageClose;
    this.imageError = imageError;
    this.langLayout = langLayout;
    this.layerButton = layerButton;
    this.layoutTableParams = layoutTableParams;
    this.navView = navView;
    this.nodeviceCard = nodeviceCard;
    this.paintingSurface = paintingSurface;
    this.path = path;
    this.permissionText = permissionText;
    this.progress = progress;
    this.rotateMapImg = rotateMapImg;
    this.ru = ru;
    this.ruCheck = ruCheck;
    this.ruText = ruText;
    this.selectDevices = selectDevices;
    this.selectDevicesText = selectDevicesText;
    this.speedCard = speedCard;
    this.textDistance = textDistance;
    this.title = title;
    this.titleText = titleText;
    this.trackCard = trackCard;
    this.trackDetailButton = trackDetailButton;
    this.trackInfoButton = trackInfoButton;
    this.trackOptionsLayout = trackOptionsLayout;
    this.trackerButton = trackerButton;
    this.updateData = updateData;
    this.updateDataText = updateDataText;
    this.viewerBtnHideTop = viewerBtnHideTop;
    this.viewerMapview = viewerMapview;
    this.warningLayout = warningLayout;
    this.warningText = warningText;
    this.zoomLayout = zoomLayout;
    this.zoomcontrols = zoomcontrols;
  }

  /**
   * Returns the DrawerLayout that bind received, which is the top of the whole tree, not some
   * inner container.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. Because LayoutInflater gets a null parent, layout parameters
   * on the root element that need a parent to resolve are not applied.
   */
  @NonNull
  public static MainPortBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes false for attachToParent on purpose. Passing true with the null parent would reach
    // parent.addView on null and throw a NullPointerException.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true. parent may be null only
   * when attachToParent is false.
   */
  @NonNull
  public static MainPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards. When asked to
    // attach, LayoutInflater returns the parent instead of the new root, and bind must receive the
    // DrawerLayout itself for its cast and lookups to work.
    View root = inflater.inflate(R.layout.main_port, parent, false);
    // Attaching happens before bind runs. If bind then throws, the inflated root has already been
    // added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does all the lookups and the construction, so the inflate forms differ only in how the
    // root is produced and attached.
    return bind(root);
  }

  /**
   * Accepts any View, but the first thirteen lookups run before the root is cast to DrawerLayout.
   * For example, a root that is a FrameLayout and lacks bottom_menu throws the missing-view
   * NullPointerException, while one that holds all ids up to distance_text throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static MainPortBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // The block ends either at the return after the last lookup or at a break, so any code after
    // the block runs only when some lookup returned null.
    missingId: {
      // id is reassigned just before each lookup, so after a break it holds the id that failed. If
      // bottom_menu is found but bottom_menu_text is not, id holds R.id.bottom_menu_text and the
      // message names that resource.
      id = R.id.bottom_menu;
      // The generic lookup returns whatever type the local variable declares, so the cast happens
      // on this assignment. Field names follow the ids with underscores dropped and the next
      // letter capitalised, so bottom_menu becomes bottomMenu.
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.bottom_menu_text;
      TextView bottomMenuText = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuText == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      TransparentPanelBtns bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.btn_change_map;
      LinearLayout btnChangeMap = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeMap == null) {
        break missingId;
      }

      id = R.id.btn_del_find_me;
      ImageButton btnDelFindMe = ViewBindings.findChildViewById(rootView, id);
      if (btnDelFindMe == null) {
        break missingId;
      }

      id = R.id.btn_find_me;
      ImageButton btnFindMe = ViewBindings.findChildViewById(rootView, id);
      if (btnFindMe == null) {
        break missingId;
      }

      id = R.id.btn_go_to_device;
      ImageButton btnGoToDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToDevice == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previouse;
      ImageButton btnPreviouse = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviouse == null) {
        break missingId;
      }

      id = R.id.btn_rotate_map;
      LinearLayout btnRotateMap = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateMap == null) {
        break missingId;
      }

      id = R.id.chart_layout;
      FrameLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.devider;
      // The only lookup typed as plain View, so this assignment cannot fail on the view's class,
      // only on its absence.
      View devider = ViewBindings.findChildViewById(rootView, id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself is cast. The cast throws
      // ClassCastException if the root is not a DrawerLayout, and that exception is not turned
      // into the missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.en;
      RelativeLayout en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }

      id = R.id.en_check;
      CheckBox enCheck = ViewBindings.findChildViewById(rootView, id);
      if (enCheck == null) {
        break missingId;
      }

      id = R.id.en_text;
      TextView enText = ViewBindings.findChildViewById(rootView, id);
      if (enText == null) {
        break missingId;
      }

      id = R.id.error_card;
      CardView errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.es;
      RelativeLayout es = ViewBindings.findChildViewById(rootView, id);
      if (es == null) {
        break missingId;
      }

      id = R.id.es_check;
      CheckBox esCheck = ViewBindings.findChildViewById(rootView, id);
      if (esCheck == null) {
        break missingId;
      }

      id = R.id.es_text;
      TextView esText = ViewBindings.findChildViewById(rootView, id);
      if (esText == null) {
        break missingId;
      }

      id = R.id.et;
      RelativeLayout et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.et_check;
      CheckBox etCheck = ViewBindings.findChildViewById(rootView, id);
      if (etCheck == null) {
        break missingId;
      }

      id = R.id.et_text;
      TextView etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      // The material FloatingActionButton is assigned straight from the lookup like the framework
      // widgets, so a plain ImageButton at this id would fail the cast.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.help_fragment;
      FrameLayout helpFragment = ViewBindings.findChildViewById(rootView, id);
      if (helpFragment == null) {
        break missingId;
      }

      id = R.id.icon_en;
      ImageView iconEn = ViewBindings.findChildViewById(rootView, id);
      if (iconEn == null) {
        break missingId;
      }

      id = R.id.icon_es;
      ImageView iconEs = ViewBindings.findChildViewById(rootView, id);
      if (iconEs == null) {
        break missingId;
      }

      id = R.id.icon_et;
      ImageView iconEt = ViewBindings.findChildViewById(rootView, id);
      if (iconEt == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.icon_ru;
      ImageView iconRu = ViewBindings.findChildViewById(rootView, id);
      if (iconRu == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_error;
      ImageView imageError = ViewBindings.findChildViewById(rootView, id);
      if (imageError == null) {
        break missingId;
      }

      id = R.id.lang_layout;
      RelativeLayout langLayout = ViewBindings.findChildViewById(rootView, id);
      if (langLayout == null) {
        break missingId;
      }

      id = R.id.layer_button;
      ImageView layerButton = ViewBindings.findChildViewById(rootView, id);
      if (layerButton == null) {
        break missingId;
      }

      id = R.id.layout_table_params;
      TableLayout layoutTableParams = ViewBindings.findChildViewById(rootView, id);
      if (layoutTableParams == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nodevice_card;
      CardView nodeviceCard = ViewBindings.findChildViewById(rootView, id);
      if (nodeviceCard == null) {
        break missingId;
      }

      // This id is already camelCase, unlike the others, so the field name paintingSurface matches
      // it unchanged.
      id = R.id.paintingSurface;
      CustomPaintingSurface paintingSurface = ViewBindings.findChildViewById(rootView, id);
      if (paintingSurface == null) {
        break missingId;
      }

      id = R.id.path;
      LinearLayout path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = R.id.permission_text;
      TextView permissionText = ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rotate_map_img;
      ImageView rotateMapImg = ViewBindings.findChildViewById(rootView, id);
      if (rotateMapImg == null) {
        break missingId;
      }

      id = R.id.ru;
      RelativeLayout ru = ViewBindings.findChildViewById(rootView, id);
      if (ru == null) {
        break missingId;
      }

      id = R.id.ru_check;
      CheckBox ruCheck = ViewBindings.findChildViewById(rootView, id);
      if (ruCheck == null) {
        break missingId;
      }

      id = R.id.ru_text;
      TextView ruText = ViewBindings.findChildViewById(rootView, id);
      if (ruText == null) {
        break missingId;
      }

      id = R.id.select_devices;
      LinearLayout selectDevices = ViewBindings.findChildViewById(rootView, id);
      if (selectDevices == null) {
        break missingId;
      }

      id = R.id.select_devices_text;
      TextView selectDevicesText = ViewBindings.findChildViewById(rootView, id);
      if (selectDevicesText == null) {
        break missingId;
      }

      id = R.id.speed_card;
      CardView speedCard = ViewBindings.findChildViewById(rootView, id);
      if (speedCard == null) {
        break missingId;
      }

      id = R.id.text_distance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      // title and title_text are separate ids, so they fill two distinct TextView fields, title
      // and titleText.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.track_card;
      CardView trackCard = ViewBindings.findChildViewById(rootView, id);
      if (trackCard == null) {
        break missingId;
      }

      id = R.id.track_detail_button;
      Button trackDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (trackDetailButton == null) {
        break missingId;
      }

      id = R.id.track_info_button;
      Button trackInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoButton == null) {
        break missingId;
      }

      id = R.id.track_options_layout;
      LinearLayout trackOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackOptionsLayout == null) {
        break missingId;
      }

      id = R.id.tracker_button;
      Button trackerButton = ViewBindings.findChildViewById(rootView, id);
      if (trackerButton == null) {
        break missingId;
      }

      id = R.id.update_data;
      LinearLayout updateData = ViewBindings.findChildViewById(rootView, id);
      if (updateData == null) {
        break missingId;
      }

      id = R.id.update_data_text;
      TextView updateDataText = ViewBindings.findChildViewById(rootView, id);
      if (updateDataText == null) {
        break missingId;
      }

      id = R.id.viewer_btn_hide_top;
      ImageButton viewerBtnHideTop = ViewBindings.findChildViewById(rootView, id);
      if (viewerBtnHideTop == null) {
        break missingId;
      }

      id = R.id.viewer_mapview;
      FrameLayout viewerMapview = ViewBindings.findChildViewById(rootView, id);
      if (viewerMapview == null) {
        break missingId;
      }

      id = R.id.warning_layout;
      LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.zoom_layout;
      LinearLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // The last lookup. Only after it succeeds does control reach the constructor call, so no
      // partly filled binding is ever built.
      id = R.id.zoomcontrols;
      ZoomControls zoomcontrols = ViewBindings.findChildViewById(rootView, id);
      if (zoomcontrols == null) {
        break missingId;
      }

      // rootView is cast to DrawerLayout a second time for the first argument, and drawerLayout
      // passes the same object again. Arguments must stay in the constructor's parameter order.
      return new MainPortBinding((DrawerLayout) rootView, bottomMenu, bottomMenuText, bottomPanel,
          btnChangeMap, btnDelFindMe, btnFindMe, btnGoToDevice, btnNext, btnPreviouse, btnRotateMap,
          chartLayout, devider, distanceText, drawerLayout, en, enCheck, enText, errorCard,
          errorMessage, es, esCheck, esText, et, etCheck, etText, fab, helpFragment, iconEn, iconEs,
          iconEt, iconImage, iconRu, imageClose, imageError, langLayout, layerButton,
          layoutTableParams, navView, nodeviceCard, paintingSurface, path, permissionText, progress,
          rotateMapImg, ru, ruCheck, ruText, selectDevices, selectDevicesText, speedCard,
          textDistance, title, titleText, trackCard, trackDetailButton, trackInfoButton,
          trackOptionsLayout, trackerButton, updateData, updateDataText, viewerBtnHideTop,
          viewerMapview, warningLayout, warningText, zoomLayout, zoomcontrols);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its full
    // resource name in package:type/entry form, which is readable in a crash log, unlike the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported by throwing, not by returning null, so callers never hold a
    // binding with null fields. The message is the fixed prefix followed by the resource name of
    // the first missing id in bind's lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
