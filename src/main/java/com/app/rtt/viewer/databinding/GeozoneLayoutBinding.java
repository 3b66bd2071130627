/*
 * Binds 32 child views of a layout that is inflated straight into a caller-supplied parent. The
 * parent itself becomes the binding's root, and no new root view is created. The children form
 * four sets whose IDs differ by a numeral. Each set has a more-button image, a label image, a
 * RelativeLayout, and name, alert and enable TextViews. inflate adds the layout's contents to the
 * parent and then runs bind on that parent; bind can also be used alone on any view that already
 * holds these children.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class GeozoneLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever bind received; after inflate it is the caller's
   * parent ViewGroup, not a view from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * The more-button IDs run more_button, more_button2, more_button3, more_button4, and bind looks
   * them up in that order before any zone label.
   */
  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView moreButton2;

  @NonNull
  public final ImageView moreButton3;

  @NonNull
  public final ImageView moreButton4;

  /**
   * Each zoneN label image and zoneN RelativeLayout are bound as separate fields, looked up as
   * label then layout for zones 1 to 4.
   */
  @NonNull
  public final ImageView zone1Label;

  @NonNull
  public final RelativeLayout zone1Layout;

  @NonNull
  public final ImageView zone2Label;

  @NonNull
  public final RelativeLayout zone2Layout;

  @NonNull
  public final ImageView zone3Label;

  @NonNull
  public final RelativeLayout zone3Layout;

  @NonNull
  public final ImageView zone4Label;

  @NonNull
  public final RelativeLayout zone4Layout;

  /**
   * The alert, enable and name TextViews each come as an unsuffixed field plus 2, 3 and 4
   * suffixes. bind looks up each kind's four in that order, text before title for alert and
   * enable.
   */
  @NonNull
  public final TextView zoneAlertText;

  @NonNull
  public final TextView zoneAlertText2;

  @NonNull
  public final TextView zoneAlertText3;

  @NonNull
  public final TextView zoneAlertText4;

  @NonNull
  public final TextView zoneAlertTitle;

  @NonNull
  public final TextView zoneAlertTitle2;

  @NonNull
  public final TextView zoneAlertTitle3;

  @NonNull
  public final TextView zoneAlertTitle4;

  @NonNull
  public final TextView zoneEnableText;

  @NonNull
  public final TextView zoneEnableText2;

  @NonNull
  public final TextView zoneEnableText3;

  @NonNull
  public final TextView zoneEnableText4;

  @NonNull
  public final TextView zoneEnableTitle;

  @NonNull
  public final TextView zoneEnableTitle2;

  @NonNull
  public final TextView zoneEnableTitle3;

  @NonNull
  public final TextView zoneEnableTitle4;

  @NonNull
  public final TextView zoneNameText;

  @NonNull
  public final TextView zoneNameText2;

  @NonNull
  public final TextView zoneNameText3;

  @NonNull
  public final TextView zoneNameText4;

  /**
   * Only bind calls this, after confirming all 32 children exist. The parameter order must match
   * the argument list in bind exactly, because most arguments share a type and a swap would still
   * compile.
   */
  private GeozoneLayoutBinding(@NonNull View rootView, @NonNull ImageView moreButton,
      @NonNull ImageView moreButton2, @NonNull ImageView moreButton3,
      @NonNull ImageView moreButton4, @NonNull ImageView zone1Label,
      @NonNull RelativeLayout zone1Layout, @NonNull ImageView zone2Label,
      @NonNull RelativeLayout zone2Layout, @NonNull ImageView zone3Label,
      @NonNull RelativeLayout zone3Layout, @NonNull ImageView zone4Label,
      @NonNull RelativeLayout zone4Layout, @NonNull TextView zoneAlertText,
      @NonNull TextView zoneAlertText2, @NonNull TextView zoneAlertText3,
      @NonNull TextView zoneAlertText4, @NonNull TextView zoneAlertTitle,
      @NonNull TextView zoneAlertTitle2, @NonNull TextView zoneAlertTitle3,
      @NonNull TextView zoneAlertTitle4, @NonNull TextView zoneEnableText,
      @NonNull TextView zoneEnableText2, @NonNull TextView zoneEnableText3,
      @NonNull TextView zoneEnableText4, @NonNull TextView zoneEnableTitle,
      @NonNull TextView zoneEnableTitle2, @NonNull TextView zoneEnableTitle3,
      @NonNull TextView zoneEnableTitle4, @NonNull TextView zoneNameText,
      @NonNull TextView zoneNameText2, @NonNull TextView zoneNameText3,
      @NonNull TextView zoneNameText4) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.moreButton2 = moreButton2;
    this.moreButton3 = moreButton3;
    this.moreButton4 = moreButton4;
    this.zone1Label = zone1Label;
    this.zone1Layout = zone1Layout;
    this.zone2Label = zone2Label;
    this.zone2Layout = zone2Layout;
    this.zone3Label = zone3Label;
    this.zone3Layout = zone3Layout;
    this.zone4Label = zone4Label;
    this.zone4Layout = zone4Layout;
    this.zoneAlertText = zoneAlertText;
    this.zoneAlertText2 = zoneAlertText2;
    this.zoneAlertText3 = zoneAlertText3;
    this.zoneAlertText4 = zoneAlertText4;
    this.zoneAlertTitle = zoneAlertTitle;
    this.zoneAlertTitle2 = zoneAlertTitle2;
    this.zoneAlertTitle3 = zoneAlertTitle3;
    this.zoneAlertTitle4 = zoneAlertTitle4;
    this.zoneEnableText = zoneEnableText;
    this.zoneEnableText2 = zoneEnableText2;
    this.zoneEnableText3 = zoneEnableText3;
    this.zoneEnableText4 = zoneEnableText4;
    this.zoneEnableTitle = zoneEnableTitle;
    this.zoneEnableTitle2 = zoneEnableTitle2;
    this.zoneEnableTitle3 = zoneEnableTitle3;
    this.zoneEnableTitle4 = zoneEnableTitle4;
    this.zoneNameText = zoneNameText;
    this.zoneNameText2 = zoneNameText2;
    this.zoneNameText3 = zoneNameText3;
    this.zoneNameText4 = zoneNameText4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings there is no attachToParent choice and no parent-less overload. The
   * layout's contents always go into parent, so a parent is required.
   */
  @NonNull
  public static GeozoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null before any inflation, so no partial work happens and the message names the
    // parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated contents to parent. Its return value is
    // ignored, because bind is given parent directly.
    inflater.inflate(R.layout.geozone_layout, parent);
    // Binding against parent means the lookups cover all of its children, including any it already
    // held before this call, not only those just inflated.
    return bind(parent);
  }

  /**
   * The root is never cast here, so any view class is accepted as root. A child found under a
   * matching ID but of another class still throws ClassCastException at its assignment.
   */
  @NonNull
  public static GeozoneLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A break jumps past the return to the lines after the block, with id holding the lookup that
    // failed.
    missingId: {
      // id is reassigned before every lookup, so after a break it is exactly the ID that came back
      // null.
      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.more_button2;
      ImageView moreButton2 = ViewBindings.findChildViewById(rootView, id);
      if (moreButton2 == null) {
        break missingId;
      }

      id = R.id.more_button3;
      ImageView moreButton3 = ViewBindings.findChildViewById(rootView, id);
      if (moreButton3 == null) {
        break missingId;
      }

      id = R.id.more_button4;
      ImageView moreButton4 = ViewBindings.findChildViewById(rootView, id);
      if (moreButton4 == null) {
        break missingId;
      }

      id = R.id.zone1_label;
      ImageView zone1Label = ViewBindings.findChildViewById(rootView, id);
      if (zone1Label == null) {
        break missingId;
      }

      id = R.id.zone1_layout;
      RelativeLayout zone1Layout = ViewBindings.findChildViewById(rootView, id);
      if (zone1Layout == null) {
        break missingId;
      }

      id = R.id.zone2_label;
      ImageView zone2Label = ViewBindings.findChildViewById(rootView, id);
      if (zone2Label == null) {
        break missingId;
      }

      id = R.id.zone2_layout;
      RelativeLayout zone2Layout = ViewBindings.findChildViewById(rootView, id);
      if (zone2Layout == null) {
        break missingId;
      }

      id = R.id.zone3_label;
      ImageView zone3Label = ViewBindings.findChildViewById(rootView, id);
      if (zone3Label == null) {
        break missingId;
      }

      id = R.id.zone3_layout;
      RelativeLayout zone3Layout = ViewBindings.findChildViewById(rootView, id);
      if (zone3Layout == null) {
        break missingId;
      }

      id = R.id.zone4_label;
      ImageView zone4Label = ViewBindings.findChildViewById(rootView, id);
      if (zone4Label == null) {
        break missingId;
      }

      id = R.id.zone4_layout;
      RelativeLayout zone4Layout = ViewBindings.findChildViewById(rootView, id);
      if (zone4Layout == null) {
        break missingId;
      }

      // The alert, enable and name groups below follow the same pattern. All four members of one
      // group are resolved before the next group starts, which decides which ID is reported when
      // several are absent.
      id = R.id.zone_alert_text;
      TextView zoneAlertText = ViewBindings.findChildViewById(rootView, id);
      if (zoneAlertText == null) {
        break missingId;
      }

      id = R.id.zone_alert_text2;
      TextView zoneAlertText2 = ViewBindings.findChildViewById(rootView, id);
      if (zoneAlertText2 == null) {
        break missingId;
      }

      id = R.id.zone_alert_text3;
      TextView zoneAlertText3 = ViewBindings.findChildViewById(rootView, id);
      if (zoneAlertText3 == null) {
        break missingId;
      }

      id = R.id.zone_alert_text4;
      TextView zoneAlertText4 = ViewBindings.findChildViewById(rootView, id);
      if (zoneAlertText4 == null) {
        break missingId;
      }

      id = R.id.zone_alert_title;
      TextView zoneAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneAlertTitle == null) {
        break missingId;
      }

      id = R.id.zone_alert_title2;
      TextView zoneAlertTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (zoneAlertTitle2 == null) {
        break missingId;
      }

      id = R.id.zone_alert_title3;
      TextView zoneAlertTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (zoneAlertTitle3 == null) {
        break missingId;
      }

      id = R.id.zone_alert_title4;
      TextView zoneAlertTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (zoneAlertTitle4 == null) {
        break missingId;
      }

      id = R.id.zone_enable_text;
      TextView zoneEnableText = ViewBindings.findChildViewById(rootView, id);
      if (zoneEnableText == null) {
        break missingId;
      }

      id = R.id.zone_enable_text2;
      TextView zoneEnableText2 = ViewBindings.findChildViewById(rootView, id);
      if (zoneEnableText2 == null) {
        break missingId;
      }

      id = R.id.zone_enable_text3;
      TextView zoneEnableText3 = ViewBindings.findChildViewById(rootView, id);
      if (zoneEnableText3 == null) {
        break missingId;
      }

      id = R.id.zone_enable_text4;
      TextView zoneEnableText4 = ViewBindings.findChildViewById(rootView, id);
      if (zoneEnableText4 == null) {
        break missingId;
      }

      id = R.id.zone_enable_title;
      TextView zoneEnableTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneEnableTitle == null) {
        break missingId;
      }

      id = R.id.zone_enable_title2;
      TextView zoneEnableTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (zoneEnableTitle2 == null) {
        break missingId;
      }

      id = R.id.zone_enable_title3;
      TextView zoneEnableTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (zoneEnableTitle3 == null) {
        break missingId;
      }

      id = R.id.zone_enable_title4;
      TextView zoneEnableTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (zoneEnableTitle4 == null) {
        break missingId;
      }

      id = R.id.zone_name_text;
      TextView zoneNameText = ViewBindings.findChildViewById(rootView, id);
      if (zoneNameText == null) {
        break missingId;
      }

      id = R.id.zone_name_text2;
      TextView zoneNameText2 = ViewBindings.findChildViewById(rootView, id);
      if (zoneNameText2 == null) {
        break missingId;
      }

      id = R.id.zone_name_text3;
      TextView zoneNameText3 = ViewBindings.findChildViewById(rootView, id);
      if (zoneNameText3 == null) {
        break missingId;
      }

      // Last lookup. If only zone_name_text4 is absent, all 31 earlier lookups succeed and id ends
      // as R.id.zone_name_text4, which the error message then names.
      id = R.id.zone_name_text4;
      TextView zoneNameText4 = ViewBindings.findChildViewById(rootView, id);
      if (zoneNameText4 == null) {
        break missingId;
      }

      // rootView is passed through uncast, so getRoot returns exactly the view given to bind,
      // which is the parent after inflate.
      return new GeozoneLayoutBinding(rootView, moreButton, moreButton2, moreButton3, moreButton4,
          zone1Label, zone1Layout, zone2Label, zone2Layout, zone3Label, zone3Layout, zone4Label,
          zone4Layout, zoneAlertText, zoneAlertText2, zoneAlertText3, zoneAlertText4,
          zoneAlertTitle, zoneAlertTitle2, zoneAlertTitle3, zoneAlertTitle4, zoneEnableText,
          zoneEnableText2, zoneEnableText3, zoneEnableText4, zoneEnableTitle, zoneEnableTitle2,
          zoneEnableTitle3, zoneEnableTitle4, zoneNameText, zoneNameText2, zoneNameText3,
          zoneNameText4);
    }
    // getResourceName turns the failed ID into its package:type/entry name for the message, for
    // example ending in id/zone2_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying the resource name, so the log shows which child
    // the layout lacks rather than a bare null error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
