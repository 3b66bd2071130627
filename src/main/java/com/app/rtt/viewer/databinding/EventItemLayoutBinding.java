/*
 * Binds the views of event_item_layout, a card that holds a delete icon, an enable checkbox, an
 * event spinner and time fields, to typed fields. The inflate overloads inflate the layout and
 * hand the root to bind, which looks up each child by id and fails on the first one absent. The
 * root itself must be a CardView; it serves as both getRoot() and itemCart.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EventItemLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView delButton;

  @NonNull
  public final CheckBox enableCheck;

  @NonNull
  public final AppCompatSpinner eventSpinner;

  /**
   * Same object as rootView; bind assigns it from the root rather than from an id lookup.
   */
  @NonNull
  public final CardView itemCart;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextInputLayout modesLayout;

  @NonNull
  public final TextInputEditText timeEdit;

  @NonNull
  public final TextInputLayout timeLayout;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private EventItemLayoutBinding(@NonNull CardView rootView, @NonNull ImageView delButton,
      @NonNull CheckBox enableCheck, @NonNull AppCompatSpinner eventSpinner,
      @NonNull CardView itemCart, @NonNull RelativeLayout itemLayout,
      @NonNull TextInputLayout modesLayout, @NonNull TextInputEditText timeEdit,
      @NonNull TextInputLayout timeLayout) {
    this.rootView = rootView;
    this.delButton = delButton;
    this.enableCheck = enableCheck;
    this.eventSpinner = eventSpinner;
    this.itemCart = itemCart;
    this.itemLayout = itemLayout;
    this.modesLayout = modesLayout;
    this.timeEdit = timeEdit;
    this.timeLayout = timeLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; attaching happens only through addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.event_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.del_button;
      ImageView delButton = ViewBindings.findChildViewById(rootView, id);
      if (delButton == null) {
        break missingId;
      }

      id = R.id.enable_check;
      CheckBox enableCheck = ViewBindings.findChildViewById(rootView, id);
      if (enableCheck == null) {
        break missingId;
      }

      id = R.id.event_spinner;
      // The found view is assigned as an AppCompatSpinner, so a view of another type at this id
      // fails with ClassCastException here rather than later.
      AppCompatSpinner eventSpinner = ViewBindings.findChildViewById(rootView, id);
      if (eventSpinner == null) {
        break missingId;
      }

      // The cast needs a CardView root; any other root type throws ClassCastException at this
      // point.
      CardView itemCart = (CardView) rootView;

      id = R.id.item_layout;
      RelativeLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.modes_layout;
      TextInputLayout modesLayout = ViewBindings.findChildViewById(rootView, id);
      if (modesLayout == null) {
        break missingId;
      }

      id = R.id.time_edit;
      TextInputEditText timeEdit = ViewBindings.findChildViewById(rootView, id);
      if (timeEdit == null) {
        break missingId;
      }

      id = R.id.time_layout;
      TextInputLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      return new EventItemLayoutBinding((CardView) rootView, delButton, enableCheck, eventSpinner,
          itemCart, itemLayout, modesLayout, timeEdit, timeLayout);
    }
    // id names the failed lookup: if modes_layout is missing, the four steps before it pass, the
    // break fires with id set to R.id.modes_layout, and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
