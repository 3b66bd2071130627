/*
 * Holds typed references to the views of the device_info layout, so callers reach them through
 * fields instead of repeated id lookups. Callers get an instance from inflate, which inflates
 * R.layout.device_info and passes the new root to bind, or by calling bind on a tree that is
 * already inflated. bind looks up each required child id in a fixed order and stops at the first
 * id it cannot find, throwing a NullPointerException that names that resource. The finished object
 * keeps the root and every found child in final fields, so it always points at the tree it was
 * bound to and never queries that tree again.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewBinding, whose getRoot contract is met by returning the LinearLayout root.
 * Instances exist only through the static factories, because the constructor is private and all
 * fields are final.
 */
public final class DeviceInfoBinding implements ViewBinding {
  /**
   * The top view of the bound tree. bind casts it to LinearLayout, so a root of any other class
   * fails with ClassCastException before an instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field, assigned once in the constructor from the view that bind found under
   * the matching R.id name (here R.id.accel_layout). Because it is final, a binding keeps pointing
   * at the old views if the layout is inflated again.
   */
  @NonNull
  public final LinearLayout accelLayout;

  @NonNull
  public final TextView accelText;

  @NonNull
  public final TextView accelTitle;

  @NonNull
  public final LinearLayout appLayout;

  @NonNull
  public final TextView appText;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final LinearLayout batLayout;

  @NonNull
  public final TextView batText;

  @NonNull
  public final TextView batTitle;

  @NonNull
  public final LinearLayout bigLayout;

  @NonNull
  public final TextView bigText;

  @NonNull
  public final TextView bigTitle;

  /**
   * Typed as RelativeLayout, unlike the LinearLayout rows above it. A view of another class under
   * R.id.date_layout makes bind fail with ClassCastException, not the missing-id exception.
   */
  @NonNull
  public final RelativeLayout dateLayout;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final Button deleteallButton;

  @NonNull
  public final TextView deviceModelText;

  @NonNull
  public final TextView deviceModelTitle;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final TextView deviceNameTitle;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final LinearLayout eventLayout;

  @NonNull
  public final TextView eventText;

  @NonNull
  public final TextView eventTitle;

  /**
   * Two separate FrameLayout containers, one from R.id.fragment1_layout and one from
   * R.id.fragment_layout. Code that swaps content into them must pick the right field, because
   * both have the same type.
   */
  @NonNull
  public final FrameLayout fragment1Layout;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final LinearLayout glonassLayout;

  @NonNull
  public final TextView glonassText;

  @NonNull
  public final TextView glonassTitle;

  @NonNull
  public final LinearLayout gpsLayout;

  @NonNull
  public final TextView gpsTitle;

  @NonNull
  public final LinearLayout gsmLayout;

  @NonNull
  public final TextView gsmText;

  @NonNull
  public final TextView gsmTitle;

  @NonNull
  public final LinearLayout inLayout;

  @NonNull
  public final TextView inText;

  @NonNull
  public final TextView inTitle;

  /**
   * Not a child lookup: bind fills it by casting the root itself, so it is the same object as
   * rootView and as getRoot().
   */
  @NonNull
  public final LinearLayout infoDialogLayout;

  @NonNull
  public final LinearLayout layoutGeoTitles;

  @NonNull
  public final LinearLayout layoutGeoValues;

  @NonNull
  public final RelativeLayout modelLayout;

  @NonNull
  public final LinearLayout motionLayout;

  @NonNull
  public final TextView motionText;

  @NonNull
  public final TextView motionTitle;

  @NonNull
  public final ImageView moveIcon;

  @NonNull
  public final LinearLayout odoLayout;

  @NonNull
  public final TextView odoText;

  @NonNull
  public final TextView odoTitle;

  @NonNull
  public final Button saveTrackButton;

  /**
   * One of four ScrollView fields, each found under its own scroll_* id. scrollState, listed among
   * them, is a RelativeLayout.
   */
  @NonNull
  public final ScrollView scrollFilter;

  @NonNull
  public final ScrollView scrollMain;

  /**
   * Declared RelativeLayout even though its name matches the ScrollView fields around it; the type
   * here must match the class of the view under R.id.scroll_state.
   */
  @NonNull
  public final RelativeLayout scrollState;

  @NonNull
  public final ScrollView scrollTrack;

  @NonNull
  public final ScrollView scrollZone;

  /**
   * Typed as TextView, so only TextView methods are reachable through this field without a further
   * cast, whatever the field is named.
   */
  @NonNull
  public final TextView sendButton;

  /**
   * A CardView found separately under R.id.send_button_card. It is held apart from sendButton, so
   * the two can be shown, hidden or styled independently.
   */
  @NonNull
  public final CardView sendButtonCard;

  /**
   * An ImageView, not a Button, so click handling is set on it as on any other View.
   */
  @NonNull
  public final ImageView setButton;

  @NonNull
  public final LinearLayout signalLayout;

  @NonNull
  public final TextView signalText;

  @NonNull
  public final TextView signalTitle;

  @NonNull
  public final Button smsAssignButton;

  @NonNull
  public final LinearLayout smsBtnLayout;

  @NonNull
  public final Button smsCreateButton;

  @NonNull
  public final RelativeLayout smsLayout;

  @NonNull
  public final TextView smsNoData;

  /**
   * Only the RecyclerView itself is bound here. No adapter or layout manager is set by this class,
   * so the code that owns the binding must supply both before items show.
   */
  @NonNull
  public final RecyclerView smsRecycle;

  @NonNull
  public final LinearLayout sosLayout;

  @NonNull
  public final TextView sosText;

  @NonNull
  public final TextView sosTitle;

  /**
   * A TabLayout from the Material components library. Tabs and selection listeners are not set up
   * here; the binding only exposes the view found under R.id.tabs.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RelativeLayout tabsLayout;

  @NonNull
  public final LinearLayout tempLayout;

  @NonNull
  public final TextView tempText;

  @NonNull
  public final TextView tempTitle;

  @NonNull
  public final TextView textAltitude;

  @NonNull
  public final TextView textAzimuth;

  /**
   * textDate and textDate1 come from two distinct ids, text_date and text_date1. The same pairing
   * holds for textDateTitle and textDateTitle1.
   */
  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDate1;

  @NonNull
  public final TextView textDateTitle;

  @NonNull
  public final TextView textDateTitle1;

  @NonNull
  public final TextView textLat;

  @NonNull
  public final TextView textLatTitle;

  @NonNull
  public final TextView textLon;

  @NonNull
  public final TextView textLonTitle;

  @NonNull
  public final TextView textSpeed;

  @NonNull
  public final TextView textTracker;

  /**
   * Two CardView fields from R.id.title1_card and R.id.title_card, kept apart in the same way as
   * the two date text fields.
   */
  @NonNull
  public final CardView title1Card;

  @NonNull
  public final CardView titleCard;

  @NonNull
  public final RelativeLayout trackLayout;

  @NonNull
  public final ImageView trackSortButton;

  @NonNull
  public final TextView trackTitle;

  @NonNull
  public final TextView userText;

  @NonNull
  public final TextView userTitle;

  @NonNull
  public final TextView validTitle;

  @NonNull
  public final TextView zoneDeny;

  /**
   * Called only from bind, after every lookup has succeeded, so no argument is null and no check
   * is repeated here. Many parameters share a type, so two swapped arguments in the call from bind
   * would still compile and silently bind the wrong views. The parameter order must stay in step
   * with that call.
   */
  private DeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout accelLayout,
      @NonNull TextView accelText, @NonNull TextView accelTitle, @NonNull LinearLayout appLayout,
      @NonNull TextView appText, @NonNull TextView appTitle, @NonNull LinearLayout batLayout,
      @NonNull TextView batText, @NonNull TextView batTitle, @NonNull LinearLayout bigLayout,
      @NonNull TextView bigText, @NonNull TextView bigTitle, @NonNull RelativeLayout dateLayout,
      @NonNull Button deleteButton, @NonNull LinearLayout deleteLayout,
      @NonNull Button deleteallButton, @NonNull TextView deviceModelText,
      @NonNull TextView deviceModelTitle, @NonNull TextView deviceNameText,
      @NonNull TextView deviceNameTitle, @NonNull ImageView eventImage,
      @NonNull LinearLayout eventLayout, @NonNull TextView eventText, @NonNull TextView eventTitle,
      @NonNull FrameLayout fragment1Layout, @NonNull FrameLayout fragmentLayout,
      @NonNull LinearLayout glonassLayout, @NonNull TextView glonassText,
      @NonNull TextView glonassTitle, @NonNull LinearLayout gpsLayout, @NonNull TextView gpsTitle,
      @NonNull LinearLayout gsmLayout, @NonNull TextView gsmText, @NonNull TextView gsmTitle,
      @NonNull LinearLayout inLayout, @NonNull TextView inText, @NonNull TextView inTitle,
      @NonNull LinearLayout infoDialogLayout, @NonNull LinearLayout layoutGeoTitles,
      @NonNull LinearLayout layoutGeoValues, @NonNull RelativeLayout modelLayout,
      @NonNull LinearLayout motionLayout, @NonNull TextView motionText,
      @NonNull TextView motionTitle, @NonNull ImageView moveIcon, @NonNull LinearLayout odoLayout,
      @NonNull TextView odoText, @NonNull TextView odoTitle, @NonNull Button saveTrackButton,
      @NonNull ScrollView scrollFilter, @NonNull ScrollView scrollMain,
      @NonNull RelativeLayout scrollState, @NonNull ScrollView scrollTrack,
      @NonNull ScrollView scrollZone, @NonNull TextView sendButton,
      @NonNull CardView sendButtonCard, @NonNull ImageView setButton,
      @NonNull LinearLayout signalLayout, @NonNull TextView signalText,
      @NonNull TextView signalTitle, @NonNull Button smsAssignButton,
      @NonNull LinearLayout smsBtnLayout, @NonNull Button smsCreateButton,
      @NonNull RelativeLayout smsLayout, @NonNull TextView smsNoData,
      @NonNull RecyclerView smsRecycle, @NonNull LinearLayout sosLayout,
      @NonNull TextView sosText, @NonNull TextView sosTitle, @NonNull TabLayout tabs,
      @NonNull RelativeLayout tabsLayout, @NonNull LinearLayout tempLayout,
      @NonNull TextView tempText, @NonNull TextView tempTitle, @NonNull TextView textAltitude,
      @NonNull TextView textAzimuth, @NonNull TextView textDate, @NonNull TextView textDate1,
      @NonNull TextView textDateTitle, @NonNull TextView textDateTitle1, @NonNull TextView textLat,
      @NonNull TextView textLatTitle, @NonNull TextView textLon, @NonNull TextView textLonTitle,
      @NonNull TextView textSpeed, @NonNull TextView textTracker, @NonNull CardView title1Card,
      @NonNull CardView titleCard, @NonNull RelativeLayout trackLayout,
      @NonNull ImageView trackSortButton, @NonNull TextView trackTitle, @NonNull TextView userText,
      @NonNull TextView userTitle, @NonNull TextView validTitle, @NonNull TextView zoneDeny) {
    // The root reference getRoot returns. infoDialogLayout, assigned further down, receives this
    // same object.
    this.rootView = rootView;
    this.accelLayout = accelLayout;
    this.accelText = accelText;
    this.accelTitle = accelTitle;
    this.appLayout = appLayout;
    this.appText = appText;
    this.appTitle = appTitle;
    this.batLayout = batLayout;
    this.batText = batText;
    this.batTitle = batTitle;
    this.bigLayout = bigLayout;
    this.bigText = bigText;
    this.bigTitle = bigTitle;
    this.dateLayout = dateLayout;
    this.deleteButton = deleteButton;
    this.deleteLayout = deleteLayout;
    this.deleteallButton = deleteallButton;
    this.deviceModelText = deviceModelText;
    this.deviceModelTitle = deviceModelTitle;
    this.deviceNameText = deviceNameText;
    this.deviceNameTitle = deviceNameTitle;
    this.eventImage = eventImage;
    this.eventLayout = eventLayout;
    this.eventText = eventText;
    this.eventTitle = eventTitle;
    this.fragment1Layout = fragment1Layout;
    this.fragmentLayout = fragmentLayout;
    this.glonassLayout = glonassLayout;
    this.glonassText = glonassText;
    this.glonassTitle = glonassTitle;
    this.gpsLayout = gpsLayout;
    this.gpsTitle = gpsTitle;
    this.gsmLayout = gsmLayout;
    this.gsmText = gsmText;
    this.gsmTitle = gsmTitle;
    this.inLayout = inLayout;
    this.inText = inText;
    this.inTitle = inTitle;
    // Receives the root again, because bind passes the cast root for both this parameter and the
    // first one.
    this.infoDialogLayout = infoDialogLayout;
    this.layoutGeoTitles = layoutGeoTitles;
    this.layoutGeoValues = layoutGeoValues;
    this.modelLayout = modelLayout;
    this.motionLayout = motionLayout;
    this.motionText = motionText;
    this.motionTitle = motionTitle;
    this.moveIcon = moveIcon;
    this.odoLayout = odoLayout;
    this.odoText = odoText;
    this.odoTitle = odoTitle;
    this.saveTrackButton = saveTrackButton;
    this.scrollFilter = scrollFilter;
    this.scrollMain = scrollMain;
    this.scrollState = scrollState;
    this.scrollTrack = scrollTrack;
    this.scrollZone = scrollZone;
    this.sendButton = sendButton;
    this.sendButtonCard = sendButtonCard;
    this.setButton = setButton;
    this.signalLayout = signalLayout;
    this.signalText = signalText;
    this.signalTitle = signalTitle;
    this.smsAssignButton = smsAssignButton;
    this.smsBtnLayout = smsBtnLayout;
    this.smsCreateButton = smsCreateButton;
    this.smsLayout = smsLayout;
    this.smsNoData = smsNoData;
    this.smsRecycle = smsRecycle;
    this.sosLayout = sosLayout;
    this.sosText = sosText;
    this.sosTitle = sosTitle;
    this.tabs = tabs;
    this.tabsLayout = tabsLayout;
    this.tempLayout = tempLayout;
    this.tempText = tempText;
    this.tempTitle = tempTitle;
    this.textAltitude = textAltitude;
    this.textAzimuth = textAzimuth;
    this.textDate = textDate;
    this.textDate1 = textDate1;
    this.textDateTitle = textDateTitle;
    this.textDateTitle1 = textDateTitle1;
    this.textLat = textLat;
    this.textLatTitle = textLatTitle;
    this.textLon = textLon;
    this.textLonTitle = textLonTitle;
    this.textSpeed = textSpeed;
    this.textTracker = textTracker;
    this.title1Card = title1Card;
    this.titleCard = titleCard;
    this.trackLayout = trackLayout;
    this.trackSortButton = trackSortButton;
    this.trackTitle = trackTitle;
    this.userText = userText;
    this.userTitle = userTitle;
    this.validTitle = validTitle;
    this.zoneDeny = zoneDeny;
  }

  /**
   * Satisfies ViewBinding with a narrowed return type. Callers get the LinearLayout directly, for
   * example to pass to setContentView or to return from a fragment's view creation.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent, the inflater cannot build
   * LayoutParams for the root from its layout_ attributes, so the returned tree stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static DeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, the inflater uses it to build the root's LayoutParams, even though
   * attaching is done separately below. If attachToParent is true, parent must not be null,
   * because parent.addView would then throw a NullPointerException.
   */
  @NonNull
  public static DeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot. That way inflate returns the layout's own root rather
    // than the parent, and bind receives the view it expects to cast to LinearLayout.
    View root = inflater.inflate(R.layout.device_info, parent, false);
    // Attaching here, after inflation, gives the same tree shape as letting the inflater attach
    // it, while keeping root bound to the inflated LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach. A missing id therefore throws while the new root is
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, for example one inflated elsewhere or restored from a list item, as
   * long as it holds every id below. Each found child goes into a local variable. The constructor
   * runs only when all of them are non-null, so a caller gets either a complete binding or an
   * exception.
   */
  @NonNull
  public static DeviceInfoBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup that is running, so when a lookup fails and control breaks
    // out, this variable names exactly the id that failed.
    int id;
    // Labeled block used as a forward jump. Any break missingId skips the remaining lookups and
    // the constructor and lands on the exception after the block.
    missingId: {
      // Trace: if accel_layout is found but accel_text is not, id equals R.id.accel_text at the
      // break, and the message names accel_text, not accel_layout.
      id = R.id.accel_layout;
      // findChildViewById returns a generic type, so its result is cast to the declared local
      // type. A view of another class under this id throws ClassCastException here instead of
      // taking the missing-id path.
      LinearLayout accelLayout = ViewBindings.findChildViewById(rootView, id);
      if (accelLayout == null) {
        break missingId;
      }

      id = R.id.accel_text;
      TextView accelText = ViewBindings.findChildViewById(rootView, id);
      if (accelText == null) {
        break missingId;
      }

      id = R.id.accel_title;
      TextView accelTitle = ViewBindings.findChildViewById(rootView, id);
      if (accelTitle == null) {
        break missingId;
      }

      id = R.id.app_layout;
      LinearLayout appLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLayout == null) {
        break missingId;
      }

      id = R.id.app_text;
      TextView appText = ViewBindings.findChildViewById(rootView, id);
      if (appText == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.bat_layout;
      LinearLayout batLayout = ViewBindings.findChildViewById(rootView, id);
      if (batLayout == null) {
        break missingId;
      }

      id = R.id.bat_text;
      TextView batText = ViewBindings.findChildViewById(rootView, id);
      if (batText == null) {
        break missingId;
      }

      id = R.id.bat_title;
      TextView batTitle = ViewBindings.findChildViewById(rootView, id);
      if (batTitle == null) {
        break missingId;
      }

      id = R.id.big_layout;
      LinearLayout bigLayout = ViewBindings.findChildViewById(rootView, id);
      if (bigLayout == null) {
        break missingId;
      }

      id = R.id.big_text;
      TextView bigText = ViewBindings.findChildViewById(rootView, id);
      if (bigText == null) {
        break missingId;
      }

      id = R.id.big_title;
      TextView bigTitle = ViewBindings.findChildViewById(rootView, id);
      if (bigTitle == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the id names. When several ids are missing, only the
      // first in this order is reported, so fixing a layout can reveal the next missing id on the
      // following run.
      id = R.id.date_layout;
      RelativeLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_layout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.deleteall_button;
      Button deleteallButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteallButton == null) {
        break missingId;
      }

      id = R.id.device_model_text;
      TextView deviceModelText = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelText == null) {
        break missingId;
      }

      id = R.id.device_model_title;
      TextView deviceModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelTitle == null) {
        break missingId;
      }

      id = R.id.device_name_text;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.device_name_title;
      TextView deviceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTitle == null) {
        break missingId;
      }

      id = R.id.event_image;
      ImageView eventImage = ViewBindings.findChildViewById(rootView, id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.event_layout;
      LinearLayout eventLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventLayout == null) {
        break missingId;
      }

      id = R.id.event_text;
      TextView eventText = ViewBindings.findChildViewById(rootView, id);
      if (eventText == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      // fragment1_layout is checked before fragment_layout, following the character order of the
      // names.
      id = R.id.fragment1_layout;
      FrameLayout fragment1Layout = ViewBindings.findChildViewById(rootView, id);
      if (fragment1Layout == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.glonass_layout;
      LinearLayout glonassLayout = ViewBindings.findChildViewById(rootView, id);
      if (glonassLayout == null) {
        break missingId;
      }

      id = R.id.glonass_text;
      TextView glonassText = ViewBindings.findChildViewById(rootView, id);
      if (glonassText == null) {
        break missingId;
      }

      id = R.id.glonass_title;
      TextView glonassTitle = ViewBindings.findChildViewById(rootView, id);
      if (glonassTitle == null) {
        break missingId;
      }

      id = R.id.gps_layout;
      LinearLayout gpsLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsLayout == null) {
        break missingId;
      }

      id = R.id.gps_title;
      TextView gpsTitle = ViewBindings.findChildViewById(rootView, id);
      if (gpsTitle == null) {
        break missingId;
      }

      id = R.id.gsm_layout;
      LinearLayout gsmLayout = ViewBindings.findChildViewById(rootView, id);
      if (gsmLayout == null) {
        break missingId;
      }

      id = R.id.gsm_text;
      TextView gsmText = ViewBindings.findChildViewById(rootView, id);
      if (gsmText == null) {
        break missingId;
      }

      id = R.id.gsm_title;
      TextView gsmTitle = ViewBindings.findChildViewById(rootView, id);
      if (gsmTitle == null) {
        break missingId;
      }

      id = R.id.in_layout;
      LinearLayout inLayout = ViewBindings.findChildViewById(rootView, id);
      if (inLayout == null) {
        break missingId;
      }

      id = R.id.in_text;
      TextView inText = ViewBindings.findChildViewById(rootView, id);
      if (inText == null) {
        break missingId;
      }

      id = R.id.in_title;
      TextView inTitle = ViewBindings.findChildViewById(rootView, id);
      if (inTitle == null) {
        break missingId;
      }

      // The root is taken by a direct cast, not by a child lookup, and needs no null check because
      // rootView is the non-null argument. If the root is not a LinearLayout, this line throws
      // ClassCastException even though the lookups before it succeeded.
      LinearLayout infoDialogLayout = (LinearLayout) rootView;

      // Lookups resume after the root cast. id still holds R.id.in_title until this assignment,
      // which does not matter, because the cast above cannot break out of the block.
      id = R.id.layout_geo_titles;
      LinearLayout layoutGeoTitles = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeoTitles == null) {
        break missingId;
      }

      id = R.id.layout_geo_values;
      LinearLayout layoutGeoValues = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeoValues == null) {
        break missingId;
      }

      id = R.id.model_layout;
      RelativeLayout modelLayout = ViewBindings.findChildViewById(rootView, id);
      if (modelLayout == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      LinearLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.motion_text;
      TextView motionText = ViewBindings.findChildViewById(rootView, id);
      if (motionText == null) {
        break missingId;
      }

      id = R.id.motion_title;
      TextView motionTitle = ViewBindings.findChildViewById(rootView, id);
      if (motionTitle == null) {
        break missingId;
      }

      id = R.id.move_icon;
      ImageView moveIcon = ViewBindings.findChildViewById(rootView, id);
      if (moveIcon == null) {
        break missingId;
      }

      id = R.id.odo_layout;
      LinearLayout odoLayout = ViewBindings.findChildViewById(rootView, id);
      if (odoLayout == null) {
        break missingId;
      }

      id = R.id.odo_text;
      TextView odoText = ViewBindings.findChildViewById(rootView, id);
      if (odoText == null) {
        break missingId;
      }

      id = R.id.odo_title;
      TextView odoTitle = ViewBindings.findChildViewById(rootView, id);
      if (odoTitle == null) {
        break missingId;
      }

      id = R.id.save_track_button;
      Button saveTrackButton = ViewBindings.findChildViewById(rootView, id);
      if (saveTrackButton == null) {
        break missingId;
      }

      id = R.id.scroll_filter;
      ScrollView scrollFilter = ViewBindings.findChildViewById(rootView, id);
      if (scrollFilter == null) {
        break missingId;
      }

      id = R.id.scroll_main;
      ScrollView scrollMain = ViewBindings.findChildViewById(rootView, id);
      if (scrollMain == null) {
        break missingId;
      }

      id = R.id.scroll_state;
      // Cast to RelativeLayout, matching the field type, although the id name resembles the
      // ScrollView ids next to it.
      RelativeLayout scrollState = ViewBindings.findChildViewById(rootView, id);
      if (scrollState == null) {
        break missingId;
      }

      id = R.id.scroll_track;
      ScrollView scrollTrack = ViewBindings.findChildViewById(rootView, id);
      if (scrollTrack == null) {
        break missingId;
      }

      id = R.id.scroll_zone;
      ScrollView scrollZone = ViewBindings.findChildViewById(rootView, id);
      if (scrollZone == null) {
        break missingId;
      }

      id = R.id.send_button;
      // Looked up as a TextView. Any TextView subclass under this id, such as a Button, also
      // satisfies the cast.
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_button_card;
      CardView sendButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (sendButtonCard == null) {
        break missingId;
      }

      id = R.id.set_button;
      ImageView setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.signal_layout;
      LinearLayout signalLayout = ViewBindings.findChildViewById(rootView, id);
      if (signalLayout == null) {
        break missingId;
      }

      id = R.id.signal_text;
      TextView signalText = ViewBindings.findChildViewById(rootView, id);
      if (signalText == null) {
        break missingId;
      }

      id = R.id.signal_title;
      TextView signalTitle = ViewBindings.findChildViewById(rootView, id);
      if (signalTitle == null) {
        break missingId;
      }

      id = R.id.sms_assign_button;
      Button smsAssignButton = ViewBindings.findChildViewById(rootView, id);
      if (smsAssignButton == null) {
        break missingId;
      }

      id = R.id.sms_btn_layout;
      LinearLayout smsBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsBtnLayout == null) {
        break missingId;
      }

      id = R.id.sms_create_button;
      Button smsCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (smsCreateButton == null) {
        break missingId;
      }

      id = R.id.sms_layout;
      RelativeLayout smsLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsLayout == null) {
        break missingId;
      }

      id = R.id.sms_no_data;
      TextView smsNoData = ViewBindings.findChildViewById(rootView, id);
      if (smsNoData == null) {
        break missingId;
      }

      id = R.id.sms_recycle;
      // A RecyclerView lookup like the others. If it succeeds, only the view reference is kept,
      // and no adapter state is touched.
      RecyclerView smsRecycle = ViewBindings.findChildViewById(rootView, id);
      if (smsRecycle == null) {
        break missingId;
      }

      id = R.id.sos_layout;
      LinearLayout sosLayout = ViewBindings.findChildViewById(rootView, id);
      if (sosLayout == null) {
        break missingId;
      }

      id = R.id.sos_text;
      TextView sosText = ViewBindings.findChildViewById(rootView, id);
      if (sosText == null) {
        break missingId;
      }

      id = R.id.sos_title;
      TextView sosTitle = ViewBindings.findChildViewById(rootView, id);
      if (sosTitle == null) {
        break missingId;
      }

      id = R.id.tabs;
      // The TabLayout type comes from the Material components dependency. The layout must place
      // that class, or a subclass, under R.id.tabs.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_layout;
      RelativeLayout tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }

      id = R.id.temp_layout;
      LinearLayout tempLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempLayout == null) {
        break missingId;
      }

      id = R.id.temp_text;
      TextView tempText = ViewBindings.findChildViewById(rootView, id);
      if (tempText == null) {
        break missingId;
      }

      id = R.id.temp_title;
      TextView tempTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempTitle == null) {
        break missingId;
      }

      id = R.id.text_altitude;
      TextView textAltitude = ViewBindings.findChildViewById(rootView, id);
      if (textAltitude == null) {
        break missingId;
      }

      id = R.id.text_azimuth;
      TextView textAzimuth = ViewBindings.findChildViewById(rootView, id);
      if (textAzimuth == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_date1;
      TextView textDate1 = ViewBindings.findChildViewById(rootView, id);
      if (textDate1 == null) {
        break missingId;
      }

      id = R.id.text_date_title;
      TextView textDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDateTitle == null) {
        break missingId;
      }

      id = R.id.text_date_title1;
      TextView textDateTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (textDateTitle1 == null) {
        break missingId;
      }

      id = R.id.text_lat;
      TextView textLat = ViewBindings.findChildViewById(rootView, id);
      if (textLat == null) {
        break missingId;
      }

      id = R.id.text_lat_title;
      TextView textLatTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLatTitle == null) {
        break missingId;
      }

      id = R.id.text_lon;
      TextView textLon = ViewBindings.findChildViewById(rootView, id);
      if (textLon == null) {
        break missingId;
      }

      id = R.id.text_lon_title;
      TextView textLonTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLonTitle == null) {
        break missingId;
      }

      id = R.id.text_speed;
      TextView textSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed == null) {
        break missingId;
      }

      id = R.id.text_tracker;
      TextView textTracker = ViewBindings.findChildViewById(rootView, id);
      if (textTracker == null) {
        break missingId;
      }

      id = R.id.title1_card;
      CardView title1Card = ViewBindings.findChildViewById(rootView, id);
      if (title1Card == null) {
        break missingId;
      }

      id = R.id.title_card;
      CardView titleCard = ViewBindings.findChildViewById(rootView, id);
      if (titleCard == null) {
        break missingId;
      }

      id = R.id.track_layout;
      RelativeLayout trackLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackLayout == null) {
        break missingId;
      }

      id = R.id.track_sort_button;
      ImageView trackSortButton = ViewBindings.findChildViewById(rootView, id);
      if (trackSortButton == null) {
        break missingId;
      }

      id = R.id.track_title;
      TextView trackTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackTitle == null) {
        break missingId;
      }

      id = R.id.user_text;
      TextView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      id = R.id.user_title;
      TextView userTitle = ViewBindings.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      id = R.id.valid_title;
      TextView validTitle = ViewBindings.findChildViewById(rootView, id);
      if (validTitle == null) {
        break missingId;
      }

      // Last lookup. Passing it means every required id was present with a compatible class.
      id = R.id.zone_deny;
      TextView zoneDeny = ViewBindings.findChildViewById(rootView, id);
      if (zoneDeny == null) {
        break missingId;
      }

      // Reached only when no break ran, so every local here is non-null. The root is cast once
      // more for the first parameter, and the same cast root goes in as infoDialogLayout, so both
      // fields refer to one object.
      return new DeviceInfoBinding((LinearLayout) rootView, accelLayout, accelText, accelTitle,
          appLayout, appText, appTitle, batLayout, batText, batTitle, bigLayout, bigText, bigTitle,
          dateLayout, deleteButton, deleteLayout, deleteallButton, deviceModelText, deviceModelTitle,
          deviceNameText, deviceNameTitle, eventImage, eventLayout, eventText, eventTitle,
          fragment1Layout, fragmentLayout, glonassLayout, glonassText, glonassTitle, gpsLayout,
          gpsTitle, gsmLayout, gsmText, gsmTitle, inLayout, inText, inTitle, infoDialogLayout,
          layoutGeoTitles, layoutGeoValues, modelLayout, motionLayout, motionText, motionTitle,
          moveIcon, odoLayout, odoText, odoTitle, saveTrackButton, scrollFilter, scrollMain,
          scrollState, scrollTrack, scrollZone, sendButton, sendButtonCard, setButton, signalLayout,
          signalText, signalTitle, smsAssignButton, smsBtnLayout, smsCreateButton, smsLayout,
          smsNoData, smsRecycle, sosLayout, sosText, sosTitle, tabs, tabsLayout, tempLayout,
          tempText, tempTitle, textAltitude, textAzimuth, textDate, textDate1, textDateTitle,
          textDateTitle1, textLat, textLatTitle, textLon, textLonTitle, textSpeed, textTracker,
          title1Card, titleCard, trackLayout, trackSortButton, trackTitle, userText, userTitle,
          validTitle, zoneDeny);
    }
    // Reached only through a break. getResourceName turns the saved id into its full resource name
    // (package, type and entry), so the message tells which view is missing. An id unknown to the
    // resources would throw from this call instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller ever holds a partly filled binding. The
    // NullPointerException type is kept, so existing catch blocks and crash reports match this
    // failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
