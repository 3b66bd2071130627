/*
 * Gives typed access to twelve views of the device_tracker_item layout under a RelativeLayout
 * root: icon, name, model, IMEI, status, SMS status and info texts, an assign icon, a show
 * checkbox, two inner RelativeLayouts and a CardView. Either inflate overload produces the view
 * tree and passes it to bind. bind finds each view below the root by id in a fixed order and
 * constructs the binding only once all twelve are present. If a layout edit removes or renames any
 * of these ids, every bind of this row throws at runtime instead of leaving a null field.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class DeviceTrackerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView assignButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView imeiText;

  @NonNull
  public final TextView infoText;

  /**
   * This view is looked up among the root's descendants, so it is a different view from the one
   * getRoot returns, unlike groupLayout in DeviceGroupItemBinding.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CheckBox showItemCheckbox;

  @NonNull
  public final RelativeLayout smsStatusLayout;

  @NonNull
  public final TextView statusSmsText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final CardView trackerRecycle;

  private DeviceTrackerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView assignButton, @NonNull ImageView iconImage, @NonNull TextView imeiText,
      @NonNull TextView infoText, @NonNull RelativeLayout mainLayout, @NonNull TextView modelText,
      @NonNull TextView nameText, @NonNull CheckBox showItemCheckbox,
      @NonNull RelativeLayout smsStatusLayout, @NonNull TextView statusSmsText,
      @NonNull TextView statusText, @NonNull CardView trackerRecycle) {
    this.rootView = rootView;
    this.assignButton = assignButton;
    this.iconImage = iconImage;
    this.imeiText = imeiText;
    this.infoText = infoText;
    this.mainLayout = mainLayout;
    this.modelText = modelText;
    this.nameText = nameText;
    this.showItemCheckbox = showItemCheckbox;
    this.smsStatusLayout = smsStatusLayout;
    this.statusSmsText = statusSmsText;
    this.statusText = statusText;
    this.trackerRecycle = trackerRecycle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceTrackerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no parent; the root's layout params are then not built for
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceTrackerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point. When attachToParent is true the row
    // is added afterwards, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.device_tracker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceTrackerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so the break leaves id naming exactly the view
    // that was null. For example, a layout lacking both model_text and status_text reports
    // model_text, because it is checked first.
    missingId: {
      id = R.id.assign_button;
      ImageView assignButton = ViewBindings.findChildViewById(rootView, id);
      if (assignButton == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.imei_text;
      TextView imeiText = ViewBindings.findChildViewById(rootView, id);
      if (imeiText == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.main_layout;
      // findChildViewById returns whatever view has this id, cast to the declared type; a view of
      // another class under this id fails with ClassCastException at this assignment rather than
      // at the null check.
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.model_text;
      TextView modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.show_item_checkbox;
      CheckBox showItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showItemCheckbox == null) {
        break missingId;
      }

      id = R.id.sms_status_layout;
      RelativeLayout smsStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsStatusLayout == null) {
        break missingId;
      }

      id = R.id.status_sms_text;
      TextView statusSmsText = ViewBindings.findChildViewById(rootView, id);
      if (statusSmsText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tracker_recycle;
      CardView trackerRecycle = ViewBindings.findChildViewById(rootView, id);
      if (trackerRecycle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; getRoot later returns this same
      // object.
      return new DeviceTrackerItemBinding((RelativeLayout) rootView, assignButton, iconImage,
          imeiText, infoText, mainLayout, modelText, nameText, showItemCheckbox, smsStatusLayout,
          statusSmsText, statusText, trackerRecycle);
    }
    // The resource name of the failed id, in package:id/entry form, goes into the exception text,
    // so the log shows which layout id is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
