/*
 * Gives typed, non-null access to the views of report_file_item_layout under a RelativeLayout
 * root. These are the TextViews created, date, imei, path, title and type, the ImageViews icon and
 * menu, and paramsCard. Callers either inflate the layout, optionally attaching it to a parent, or
 * pass a view that is already inflated to bind. Both paths end in bind, which returns a complete
 * binding or throws, naming the first id it could not find.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class ReportFileItemLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a RelativeLayout, so callers can use methods of that class without
   * a cast of their own.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView created;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView imei;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final CardView paramsCard;

  @NonNull
  public final TextView path;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  /**
   * Only stores the views bind found and does not check them again, so the non-null guarantee
   * rests entirely on the checks in bind.
   */
  private ReportFileItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView created,
      @NonNull TextView date, @NonNull ImageView icon, @NonNull TextView imei,
      @NonNull ImageView menu, @NonNull CardView paramsCard, @NonNull TextView path,
      @NonNull TextView title, @NonNull TextView type) {
    this.rootView = rootView;
    this.created = created;
    this.date = date;
    this.icon = icon;
    this.imei = imei;
    this.menu = menu;
    this.paramsCard = paramsCard;
    this.path = path;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFileItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root element are not turned into layout params
    // at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFileItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the inflated layout and not the parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.report_file_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFileItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. If both created and date are missing, id still holds
      // R.id.created at the break, so the message names created.
      id = R.id.created;
      TextView created = ViewBindings.findChildViewById(rootView, id);
      if (created == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      // icon and menu must be ImageView instances. A view of another class under either id makes
      // the assignment cast throw ClassCastException rather than take the break.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.imei;
      TextView imei = ViewBindings.findChildViewById(rootView, id);
      if (imei == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.params_card;
      // paramsCard must be an androidx CardView or a subclass of it.
      CardView paramsCard = ViewBindings.findChildViewById(rootView, id);
      if (paramsCard == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a non-RelativeLayout root fails
      // with ClassCastException instead of the missing-view error.
      return new ReportFileItemLayoutBinding((RelativeLayout) rootView, created, date, icon, imei,
          menu, paramsCard, path, title, type);
    }
    // getResourceName turns the failing id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
