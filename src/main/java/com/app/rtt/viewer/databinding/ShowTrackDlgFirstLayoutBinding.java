/*
 * Gives typed access to the fourteen views of show_track_dlg_first_layout, whose root is a
 * RelativeLayout. inflate creates the view tree and passes it to bind, and bind can also be used
 * on a tree that is already inflated. In both paths, bind finds every view by id and only then
 * calls the private constructor. A tree lacking any of these ids makes bind throw rather than
 * return a binding with null fields, which is what lets each field be declared @NonNull.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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

public final class ShowTrackDlgFirstLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox colorCheckbox;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final CheckBox moveCheckbox;

  @NonNull
  public final RadioButton multipeBtn;

  @NonNull
  public final RadioButton periodBtn;

  @NonNull
  public final RadioGroup periodGroup;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView trackTimeFrom;

  @NonNull
  public final TextView trackTimeTo;

  @NonNull
  public final TextView zoomLabel;

  @NonNull
  public final SeekBar zoomSeekbar;

  @NonNull
  public final TextView zoomText;

  /**
   * Parameter order follows the argument list in bind. Many parameters share the TextView type, so
   * reordering either side still compiles but assigns views to the wrong fields.
   */
  private ShowTrackDlgFirstLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox colorCheckbox, @NonNull TextView dateLabel, @NonNull TextView dateText,
      @NonNull CheckBox moveCheckbox, @NonNull RadioButton multipeBtn,
      @NonNull RadioButton periodBtn, @NonNull RadioGroup periodGroup,
      @NonNull TextView timeLabel, @NonNull LinearLayout timeLayout,
      @NonNull TextView trackTimeFrom, @NonNull TextView trackTimeTo, @NonNull TextView zoomLabel,
      @NonNull SeekBar zoomSeekbar, @NonNull TextView zoomText) {
    this.rootView = rootView;
    this.colorCheckbox = colorCheckbox;
    this.dateLabel = dateLabel;
    this.dateText = dateText;
    this.moveCheckbox = moveCheckbox;
    this.multipeBtn = multipeBtn;
    this.periodBtn = periodBtn;
    this.periodGroup = periodGroup;
    this.timeLabel = timeLabel;
    this.timeLayout = timeLayout;
    this.trackTimeFrom = trackTimeFrom;
    this.trackTimeTo = trackTimeTo;
    this.zoomLabel = zoomLabel;
    this.zoomSeekbar = zoomSeekbar;
    this.zoomText = zoomText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ShowTrackDlgFirstLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowTrackDlgFirstLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own top view. With true,
    // inflate would return parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.show_track_dlg_first_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowTrackDlgFirstLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, then checks the result; a null makes the break carry that
    // id out of the block. Example: if color_checkbox through period_group are present but
    // time_label is absent, the checks stop at time_label. The thrown message then ends with
    // id/time_label and names no later view, even if those are missing too.
    missingId: {
      id = R.id.color_checkbox;
      CheckBox colorCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (colorCheckbox == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.move_checkbox;
      CheckBox moveCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (moveCheckbox == null) {
        break missingId;
      }

      id = R.id.multipe_btn;
      RadioButton multipeBtn = ViewBindings.findChildViewById(rootView, id);
      if (multipeBtn == null) {
        break missingId;
      }

      id = R.id.period_btn;
      RadioButton periodBtn = ViewBindings.findChildViewById(rootView, id);
      if (periodBtn == null) {
        break missingId;
      }

      id = R.id.period_group;
      RadioGroup periodGroup = ViewBindings.findChildViewById(rootView, id);
      if (periodGroup == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.track_time_from;
      TextView trackTimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (trackTimeFrom == null) {
        break missingId;
      }

      id = R.id.track_time_to;
      TextView trackTimeTo = ViewBindings.findChildViewById(rootView, id);
      if (trackTimeTo == null) {
        break missingId;
      }

      id = R.id.zoom_label;
      TextView zoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (zoomLabel == null) {
        break missingId;
      }

      id = R.id.zoom_seekbar;
      SeekBar zoomSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (zoomSeekbar == null) {
        break missingId;
      }

      id = R.id.zoom_text;
      TextView zoomText = ViewBindings.findChildViewById(rootView, id);
      if (zoomText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast to RelativeLayout throws
      // ClassCastException if the root of the tree is of another type.
      return new ShowTrackDlgFirstLayoutBinding((RelativeLayout) rootView, colorCheckbox, dateLabel,
          dateText, moveCheckbox, multipeBtn, periodBtn, periodGroup, timeLabel, timeLayout,
          trackTimeFrom, trackTimeTo, zoomLabel, zoomSeekbar, zoomText);
    }
    // getResourceName converts the numeric id into its package:type/entry form, so the
    // NullPointerException message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
