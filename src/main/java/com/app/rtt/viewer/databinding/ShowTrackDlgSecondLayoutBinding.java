/*
 * Wraps the view tree inflated from show_track_dlg_second_layout and holds typed references to
 * thirteen of its descendant views, each found by resource ID under a RelativeLayout root. Both
 * inflate overloads inflate the layout and hand its root to bind; bind can also be called on a
 * tree that was already inflated. bind looks up every ID in a fixed order and either returns a
 * fully filled instance or throws, naming the first ID it could not find. All fields are final and
 * set once, so an instance reflects the views present when bind ran.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class ShowTrackDlgSecondLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and returned by getRoot with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton carBtn;

  @NonNull
  public final CheckBox filterCheckbox;

  @NonNull
  public final CheckBox ignoreCheckbox;

  @NonNull
  public final RadioButton manBtn;

  @NonNull
  public final SeekBar parkSeekbar;

  @NonNull
  public final TextView parkTimeText;

  @NonNull
  public final TextView parkTimeoffText;

  @NonNull
  public final CheckBox parkingCheckbox;

  @NonNull
  public final CheckBox scaleCheckbox;

  @NonNull
  public final SeekBar scaleSeekbar;

  @NonNull
  public final SeekBar turnoffSeekbar;

  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final TextView typeLabel;

  /**
   * Private, so instances come only from bind, which has already rejected null for every argument.
   */
  private ShowTrackDlgSecondLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton carBtn, @NonNull CheckBox filterCheckbox,
      @NonNull CheckBox ignoreCheckbox, @NonNull RadioButton manBtn,
      @NonNull SeekBar parkSeekbar, @NonNull TextView parkTimeText,
      @NonNull TextView parkTimeoffText, @NonNull CheckBox parkingCheckbox,
      @NonNull CheckBox scaleCheckbox, @NonNull SeekBar scaleSeekbar,
      @NonNull SeekBar turnoffSeekbar, @NonNull RadioGroup typeGroup,
      @NonNull TextView typeLabel) {
    this.rootView = rootView;
    this.carBtn = carBtn;
    this.filterCheckbox = filterCheckbox;
    this.ignoreCheckbox = ignoreCheckbox;
    this.manBtn = manBtn;
    this.parkSeekbar = parkSeekbar;
    this.parkTimeText = parkTimeText;
    this.parkTimeoffText = parkTimeoffText;
    this.parkingCheckbox = parkingCheckbox;
    this.scaleCheckbox = scaleCheckbox;
    this.scaleSeekbar = scaleSeekbar;
    this.turnoffSeekbar = turnoffSeekbar;
    this.typeGroup = typeGroup;
    this.typeLabel = typeLabel;
  }

  /**
   * Returns the same RelativeLayout that bind received, with no further lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Because of that, layout parameters declared on the
   * root in XML are not resolved against a container.
   */
  @NonNull
  public static ShowTrackDlgSecondLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowTrackDlgSecondLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the layout root rather
    // than the parent, while a non-null parent still supplies layout parameters. Attachment is
    // done explicitly below.
    View root = inflater.inflate(R.layout.show_track_dlg_second_layout, parent, false);
    // When attachToParent is true, parent must be non-null despite the Nullable annotation, or the
    // addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowTrackDlgSecondLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. After a break it therefore names the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path after the block. Reaching the
    // return means all thirteen lookups succeeded.
    missingId: {
      id = R.id.car_btn;
      // findChildViewById searches below rootView and returns a generic type that is cast on
      // assignment. A view with this ID but of another class fails with ClassCastException rather
      // than yielding null.
      RadioButton carBtn = ViewBindings.findChildViewById(rootView, id);
      if (carBtn == null) {
        break missingId;
      }

      id = R.id.filter_checkbox;
      CheckBox filterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (filterCheckbox == null) {
        break missingId;
      }

      id = R.id.ignore_checkbox;
      CheckBox ignoreCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ignoreCheckbox == null) {
        break missingId;
      }

      id = R.id.man_btn;
      RadioButton manBtn = ViewBindings.findChildViewById(rootView, id);
      if (manBtn == null) {
        break missingId;
      }

      id = R.id.park_seekbar;
      SeekBar parkSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (parkSeekbar == null) {
        break missingId;
      }

      id = R.id.park_time_text;
      TextView parkTimeText = ViewBindings.findChildViewById(rootView, id);
      if (parkTimeText == null) {
        break missingId;
      }

      id = R.id.park_timeoff_text;
      TextView parkTimeoffText = ViewBindings.findChildViewById(rootView, id);
      if (parkTimeoffText == null) {
        break missingId;
      }

      id = R.id.parking_checkbox;
      CheckBox parkingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (parkingCheckbox == null) {
        break missingId;
      }

      id = R.id.scale_checkbox;
      CheckBox scaleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (scaleCheckbox == null) {
        break missingId;
      }

      id = R.id.scale_seekbar;
      SeekBar scaleSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (scaleSeekbar == null) {
        break missingId;
      }

      id = R.id.turnoff_seekbar;
      SeekBar turnoffSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (turnoffSeekbar == null) {
        break missingId;
      }

      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only after every child was found, so a root
      // of another type throws ClassCastException here.
      return new ShowTrackDlgSecondLayoutBinding((RelativeLayout) rootView, carBtn, filterCheckbox,
          ignoreCheckbox, manBtn, parkSeekbar, parkTimeText, parkTimeoffText, parkingCheckbox,
          scaleCheckbox, scaleSeekbar, turnoffSeekbar, typeGroup, typeLabel);
    }
    // Converts the integer ID into its full resource name for the message. For example, if the
    // first lookup fails, the name ends in id/car_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means bind never returns a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
