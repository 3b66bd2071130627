/*
 * Binds twenty child views of a LinearLayoutCompat-rooted layout: four spinners, five check boxes,
 * four icons, four cards and three inner layouts. Either inflate the layout resource or pass an
 * existing tree to bind. Both paths end in bind, which resolves every child by ID before calling
 * the private constructor, so a returned binding holds no null field. One absent child aborts the
 * whole binding with a NullPointerException instead of returning a partial one.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class GeozoneFragmentLayoutBinding implements ViewBinding {
  /**
   * Reached through getRoot; bind supplies it by casting the passed view, so it is the same object
   * the caller gave.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * icon1 to icon4 are looked up by their own IDs, independently of the zone cards and check boxes
   * further down.
   */
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final RelativeLayout reportEventLayout;

  /**
   * The four spinners are separate views. This binding only hands them out and sets no adapter or
   * listener on them.
   */
  @NonNull
  public final AppCompatSpinner reportFormatSpinner;

  @NonNull
  public final AppCompatSpinner reportSortSpinner;

  @NonNull
  public final LinearLayoutCompat standartLayout;

  @NonNull
  public final AppCompatCheckBox timeEvaluateCheckbox;

  @NonNull
  public final AppCompatSpinner typeEventSpinner;

  @NonNull
  public final AppCompatSpinner typeZoneFormSpinner;

  /**
   * Each zone has a card and a check box with separate IDs; bind resolves them as card then check
   * box for zones 1 to 4.
   */
  @NonNull
  public final CardView zone1Card;

  @NonNull
  public final AppCompatCheckBox zone1Check;

  @NonNull
  public final CardView zone2Card;

  @NonNull
  public final AppCompatCheckBox zone2Check;

  @NonNull
  public final CardView zone3Card;

  @NonNull
  public final AppCompatCheckBox zone3Check;

  @NonNull
  public final CardView zone4Card;

  @NonNull
  public final AppCompatCheckBox zone4Check;

  @NonNull
  public final LinearLayoutCompat zonesLayout;

  private GeozoneFragmentLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull ImageView icon4, @NonNull RelativeLayout reportEventLayout,
      @NonNull AppCompatSpinner reportFormatSpinner, @NonNull AppCompatSpinner reportSortSpinner,
      @NonNull LinearLayoutCompat standartLayout,
      @NonNull AppCompatCheckBox timeEvaluateCheckbox, @NonNull AppCompatSpinner typeEventSpinner,
      @NonNull AppCompatSpinner typeZoneFormSpinner, @NonNull CardView zone1Card,
      @NonNull AppCompatCheckBox zone1Check, @NonNull CardView zone2Card,
      @NonNull AppCompatCheckBox zone2Check, @NonNull CardView zone3Card,
      @NonNull AppCompatCheckBox zone3Check, @NonNull CardView zone4Card,
      @NonNull AppCompatCheckBox zone4Check, @NonNull LinearLayoutCompat zonesLayout) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.reportEventLayout = reportEventLayout;
    this.reportFormatSpinner = reportFormatSpinner;
    this.reportSortSpinner = reportSortSpinner;
    this.standartLayout = standartLayout;
    this.timeEvaluateCheckbox = timeEvaluateCheckbox;
    this.typeEventSpinner = typeEventSpinner;
    this.typeZoneFormSpinner = typeZoneFormSpinner;
    this.zone1Card = zone1Card;
    this.zone1Check = zone1Check;
    this.zone2Card = zone2Card;
    this.zone2Check = zone2Check;
    this.zone3Card = zone3Card;
    this.zone3Check = zone3Check;
    this.zone4Card = zone4Card;
    this.zone4Check = zone4Check;
    this.zonesLayout = zonesLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GeozoneFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeozoneFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent can still supply layout parameters; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.geozone_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are resolved under the given view. A child whose ID matches but whose class differs
   * throws ClassCastException at the assignment, since the generic lookup result is cast to the
   * field's type.
   */
  @NonNull
  public static GeozoneFragmentLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block, skipping the return, and falls through to the error lines with id
    // still set to the lookup that failed.
    missingId: {
      // id is overwritten before each lookup, so it always holds the most recent ID tried. For
      // example, if icon1 to report_sort_spinner are all found but standart_layout is absent, the
      // break leaves id equal to R.id.standart_layout.
      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.report_event_layout;
      RelativeLayout reportEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportEventLayout == null) {
        break missingId;
      }

      id = R.id.report_format_spinner;
      AppCompatSpinner reportFormatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reportFormatSpinner == null) {
        break missingId;
      }

      id = R.id.report_sort_spinner;
      AppCompatSpinner reportSortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reportSortSpinner == null) {
        break missingId;
      }

      id = R.id.standart_layout;
      LinearLayoutCompat standartLayout = ViewBindings.findChildViewById(rootView, id);
      if (standartLayout == null) {
        break missingId;
      }

      id = R.id.time_evaluate_checkbox;
      AppCompatCheckBox timeEvaluateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (timeEvaluateCheckbox == null) {
        break missingId;
      }

      id = R.id.type_event_spinner;
      AppCompatSpinner typeEventSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeEventSpinner == null) {
        break missingId;
      }

      id = R.id.type_zone_form_spinner;
      AppCompatSpinner typeZoneFormSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeZoneFormSpinner == null) {
        break missingId;
      }

      id = R.id.zone1_card;
      CardView zone1Card = ViewBindings.findChildViewById(rootView, id);
      if (zone1Card == null) {
        break missingId;
      }

      id = R.id.zone1_check;
      AppCompatCheckBox zone1Check = ViewBindings.findChildViewById(rootView, id);
      if (zone1Check == null) {
        break missingId;
      }

      id = R.id.zone2_card;
      CardView zone2Card = ViewBindings.findChildViewById(rootView, id);
      if (zone2Card == null) {
        break missingId;
      }

      id = R.id.zone2_check;
      AppCompatCheckBox zone2Check = ViewBindings.findChildViewById(rootView, id);
      if (zone2Check == null) {
        break missingId;
      }

      id = R.id.zone3_card;
      CardView zone3Card = ViewBindings.findChildViewById(rootView, id);
      if (zone3Card == null) {
        break missingId;
      }

      id = R.id.zone3_check;
      AppCompatCheckBox zone3Check = ViewBindings.findChildViewById(rootView, id);
      if (zone3Check == null) {
        break missingId;
      }

      id = R.id.zone4_card;
      CardView zone4Card = ViewBindings.findChildViewById(rootView, id);
      if (zone4Card == null) {
        break missingId;
      }

      id = R.id.zone4_check;
      AppCompatCheckBox zone4Check = ViewBindings.findChildViewById(rootView, id);
      if (zone4Check == null) {
        break missingId;
      }

      id = R.id.zones_layout;
      LinearLayoutCompat zonesLayout = ViewBindings.findChildViewById(rootView, id);
      if (zonesLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only after all twenty children resolve. A root of
      // the wrong class therefore surfaces as ClassCastException only when every child was found.
      return new GeozoneFragmentLayoutBinding((LinearLayoutCompat) rootView, icon1, icon2, icon3,
          icon4, reportEventLayout, reportFormatSpinner, reportSortSpinner, standartLayout,
          timeEvaluateCheckbox, typeEventSpinner, typeZoneFormSpinner, zone1Card, zone1Check,
          zone2Card, zone2Check, zone3Card, zone3Check, zone4Card, zone4Check, zonesLayout);
    }
    // Resources.getResourceName yields the full name in package:type/entry form, so the message
    // ends in something like id/zone3_check.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException rather than a dedicated exception
    // type, so a caller catching it cannot tell it apart from other null errors by type alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
