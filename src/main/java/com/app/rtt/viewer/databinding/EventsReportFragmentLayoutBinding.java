/*
 * Binds the filter screen of events_report_fragment_layout: sixteen event-type checkboxes, a card
 * that groups some of them, and a select icon, all beneath a LinearLayoutCompat root. The inflate
 * overloads inflate the layout and pass the root to bind, which looks up all eighteen children by
 * id in a fixed order and builds the instance through the private constructor. If any child is
 * absent, no binding is built and the NullPointerException names the first missing id. Callers
 * read and set the checkboxes through these fields; the class itself holds no listeners or checked
 * state.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class EventsReportFragmentLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot(); no other field refers to the root.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatCheckBox accelCheck;

  @NonNull
  public final AppCompatCheckBox changeCheck;

  @NonNull
  public final AppCompatCheckBox chargeCheck;

  @NonNull
  public final AppCompatCheckBox customCheck;

  @NonNull
  public final AppCompatCheckBox disableCheck;

  @NonNull
  public final AppCompatCheckBox enableCheck;

  @NonNull
  public final AppCompatCheckBox gpsCheck;

  @NonNull
  public final AppCompatCheckBox gpslostCheck;

  @NonNull
  public final AppCompatCheckBox inetCheck;

  @NonNull
  public final AppCompatCheckBox otherEventsCheck;

  @NonNull
  public final AppCompatCheckBox rttCheck;

  /**
   * A CardView container, not a checkbox, although it is listed among them.
   */
  @NonNull
  public final CardView rttEventsLayout;

  @NonNull
  public final AppCompatCheckBox screenCheck;

  /**
   * An ImageView rather than a Button, so it supplies click handling only through listeners set on
   * it.
   */
  @NonNull
  public final ImageView selectButton;

  @NonNull
  public final AppCompatCheckBox settingsCheck;

  @NonNull
  public final AppCompatCheckBox sosCheck;

  @NonNull
  public final AppCompatCheckBox startCheck;

  @NonNull
  public final AppCompatCheckBox stopCheck;

  /**
   * Private; bind is the only caller, and it passes the arguments in the same order as this
   * parameter list, so adding a view means changing both places together.
   */
  private EventsReportFragmentLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatCheckBox accelCheck, @NonNull AppCompatCheckBox changeCheck,
      @NonNull AppCompatCheckBox chargeCheck, @NonNull AppCompatCheckBox customCheck,
      @NonNull AppCompatCheckBox disableCheck, @NonNull AppCompatCheckBox enableCheck,
      @NonNull AppCompatCheckBox gpsCheck, @NonNull AppCompatCheckBox gpslostCheck,
      @NonNull AppCompatCheckBox inetCheck, @NonNull AppCompatCheckBox otherEventsCheck,
      @NonNull AppCompatCheckBox rttCheck, @NonNull CardView rttEventsLayout,
      @NonNull AppCompatCheckBox screenCheck, @NonNull ImageView selectButton,
      @NonNull AppCompatCheckBox settingsCheck, @NonNull AppCompatCheckBox sosCheck,
      @NonNull AppCompatCheckBox startCheck, @NonNull AppCompatCheckBox stopCheck) {
    this.rootView = rootView;
    this.accelCheck = accelCheck;
    this.changeCheck = changeCheck;
    this.chargeCheck = chargeCheck;
    this.customCheck = customCheck;
    this.disableCheck = disableCheck;
    this.enableCheck = enableCheck;
    this.gpsCheck = gpsCheck;
    this.gpslostCheck = gpslostCheck;
    this.inetCheck = inetCheck;
    this.otherEventsCheck = otherEventsCheck;
    this.rttCheck = rttCheck;
    this.rttEventsLayout = rttEventsLayout;
    this.screenCheck = screenCheck;
    this.selectButton = selectButton;
    this.settingsCheck = settingsCheck;
    this.sosCheck = sosCheck;
    this.startCheck = startCheck;
    this.stopCheck = stopCheck;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsReportFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root that has no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsReportFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards through addView, so parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.events_report_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsReportFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.accel_check;
      // findChildViewById is generic, so the assignment decides the view type; a view of another
      // class at this id throws ClassCastException here instead of breaking out.
      AppCompatCheckBox accelCheck = ViewBindings.findChildViewById(rootView, id);
      if (accelCheck == null) {
        break missingId;
      }

      id = R.id.change_check;
      AppCompatCheckBox changeCheck = ViewBindings.findChildViewById(rootView, id);
      if (changeCheck == null) {
        break missingId;
      }

      id = R.id.charge_check;
      AppCompatCheckBox chargeCheck = ViewBindings.findChildViewById(rootView, id);
      if (chargeCheck == null) {
        break missingId;
      }

      id = R.id.custom_check;
      AppCompatCheckBox customCheck = ViewBindings.findChildViewById(rootView, id);
      if (customCheck == null) {
        break missingId;
      }

      id = R.id.disable_check;
      AppCompatCheckBox disableCheck = ViewBindings.findChildViewById(rootView, id);
      if (disableCheck == null) {
        break missingId;
      }

      // R.id.enable_check is also looked up by EventItemLayoutBinding, but the search stays within
      // this root's views, so the two layouts do not pick up each other's checkbox.
      id = R.id.enable_check;
      AppCompatCheckBox enableCheck = ViewBindings.findChildViewById(rootView, id);
      if (enableCheck == null) {
        break missingId;
      }

      id = R.id.gps_check;
      AppCompatCheckBox gpsCheck = ViewBindings.findChildViewById(rootView, id);
      if (gpsCheck == null) {
        break missingId;
      }

      id = R.id.gpslost_check;
      AppCompatCheckBox gpslostCheck = ViewBindings.findChildViewById(rootView, id);
      if (gpslostCheck == null) {
        break missingId;
      }

      id = R.id.inet_check;
      AppCompatCheckBox inetCheck = ViewBindings.findChildViewById(rootView, id);
      if (inetCheck == null) {
        break missingId;
      }

      id = R.id.other_events_check;
      AppCompatCheckBox otherEventsCheck = ViewBindings.findChildViewById(rootView, id);
      if (otherEventsCheck == null) {
        break missingId;
      }

      id = R.id.rtt_check;
      AppCompatCheckBox rttCheck = ViewBindings.findChildViewById(rootView, id);
      if (rttCheck == null) {
        break missingId;
      }

      // The only CardView lookup; a checkbox placed at this id would fail the CardView assignment.
      id = R.id.rtt_events_layout;
      CardView rttEventsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rttEventsLayout == null) {
        break missingId;
      }

      id = R.id.screen_check;
      AppCompatCheckBox screenCheck = ViewBindings.findChildViewById(rootView, id);
      if (screenCheck == null) {
        break missingId;
      }

      // This is the fourteenth lookup; if select_button is absent, the thirteen before it succeed,
      // the break fires here, and the four after it never run.
      id = R.id.select_button;
      ImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.settings_check;
      AppCompatCheckBox settingsCheck = ViewBindings.findChildViewById(rootView, id);
      if (settingsCheck == null) {
        break missingId;
      }

      id = R.id.sos_check;
      AppCompatCheckBox sosCheck = ViewBindings.findChildViewById(rootView, id);
      if (sosCheck == null) {
        break missingId;
      }

      id = R.id.start_check;
      AppCompatCheckBox startCheck = ViewBindings.findChildViewById(rootView, id);
      if (startCheck == null) {
        break missingId;
      }

      id = R.id.stop_check;
      AppCompatCheckBox stopCheck = ViewBindings.findChildViewById(rootView, id);
      if (stopCheck == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; a different root type throws ClassCastException
      // even though every child was found.
      return new EventsReportFragmentLayoutBinding((LinearLayoutCompat) rootView, accelCheck,
          changeCheck, chargeCheck, customCheck, disableCheck, enableCheck, gpsCheck, gpslostCheck,
          inetCheck, otherEventsCheck, rttCheck, rttEventsLayout, screenCheck, selectButton,
          settingsCheck, sosCheck, startCheck, stopCheck);
    }
    // Only a break reaches here; with id left at R.id.select_button, the message ends with that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch only inflation errors do not catch a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
