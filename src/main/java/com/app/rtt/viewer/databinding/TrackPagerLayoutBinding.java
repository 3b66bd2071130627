/*
 * Maps the track_pager_layout tree, rooted at a RelativeLayout, onto nineteen typed fields: labels
 * and texts for the avg, min and max Alt and Speed groups, a distance text, a point label, an
 * export Button and four min and max views held as TextView. Either inflate overload builds the
 * tree and hands it to bind, which finds every view by id and only then calls the private
 * constructor. An instance therefore exists only when all nineteen views were found; a missing
 * view stops construction with an exception naming its id, and no partial binding is returned.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class TrackPagerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView avgAltLabel;

  @NonNull
  public final TextView avgAltText;

  @NonNull
  public final TextView avgSpeedLabel;

  @NonNull
  public final TextView avgSpeedText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final Button exportButton;

  /**
   * Typed as TextView, like the other min and max ...Button fields, so callers reach it through
   * TextView methods; a Button in the layout still fits because Button extends TextView.
   */
  @NonNull
  public final TextView maxAltButton;

  @NonNull
  public final TextView maxAltLabel;

  @NonNull
  public final TextView maxAltText;

  @NonNull
  public final TextView maxSpeedButton;

  @NonNull
  public final TextView maxSpeedLabel;

  @NonNull
  public final TextView maxSpeedText;

  @NonNull
  public final TextView minAltButton;

  @NonNull
  public final TextView minAltLabel;

  @NonNull
  public final TextView minAltText;

  @NonNull
  public final TextView minSpeedButton;

  @NonNull
  public final TextView minSpeedLabel;

  @NonNull
  public final TextView minSpeedText;

  @NonNull
  public final TextView pointLabel;

  /**
   * Private: instances come only from bind, after every argument has been checked for null.
   */
  private TrackPagerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView avgAltLabel,
      @NonNull TextView avgAltText, @NonNull TextView avgSpeedLabel,
      @NonNull TextView avgSpeedText, @NonNull TextView distanceText, @NonNull Button exportButton,
      @NonNull TextView maxAltButton, @NonNull TextView maxAltLabel, @NonNull TextView maxAltText,
      @NonNull TextView maxSpeedButton, @NonNull TextView maxSpeedLabel,
      @NonNull TextView maxSpeedText, @NonNull TextView minAltButton,
      @NonNull TextView minAltLabel, @NonNull TextView minAltText,
      @NonNull TextView minSpeedButton, @NonNull TextView minSpeedLabel,
      @NonNull TextView minSpeedText, @NonNull TextView pointLabel) {
    this.rootView = rootView;
    this.avgAltLabel = avgAltLabel;
    this.avgAltText = avgAltText;
    this.avgSpeedLabel = avgSpeedLabel;
    this.avgSpeedText = avgSpeedText;
    this.distanceText = distanceText;
    this.exportButton = exportButton;
    this.maxAltButton = maxAltButton;
    this.maxAltLabel = maxAltLabel;
    this.maxAltText = maxAltText;
    this.maxSpeedButton = maxSpeedButton;
    this.maxSpeedLabel = maxSpeedLabel;
    this.maxSpeedText = maxSpeedText;
    this.minAltButton = minAltButton;
    this.minAltLabel = minAltLabel;
    this.minAltText = minAltText;
    this.minSpeedButton = minSpeedButton;
    this.minSpeedLabel = minSpeedLabel;
    this.minSpeedText = minSpeedText;
    this.pointLabel = pointLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root itself rather than the parent,
    // which is what bind expects; attaching then happens only through addView.
    View root = inflater.inflate(R.layout.track_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackPagerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the nineteen lookups sets id before searching, so on a break id holds the failing
    // view's id; the check order, from avg_alt_label to point_label, decides which id is reported.
    // For example, if both min_alt_text and point_label were absent, the search stops at
    // min_alt_text and the message names that view.
    missingId: {
      id = R.id.avg_alt_label;
      TextView avgAltLabel = ViewBindings.findChildViewById(rootView, id);
      if (avgAltLabel == null) {
        break missingId;
      }

      id = R.id.avg_alt_text;
      TextView avgAltText = ViewBindings.findChildViewById(rootView, id);
      if (avgAltText == null) {
        break missingId;
      }

      id = R.id.avg_speed_label;
      TextView avgSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedLabel == null) {
        break missingId;
      }

      id = R.id.avg_speed_text;
      TextView avgSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedText == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.export_button;
      // The only lookup assigned to a Button; a view with this id that is not a Button makes the
      // assignment throw ClassCastException rather than break out.
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.max_alt_button;
      TextView maxAltButton = ViewBindings.findChildViewById(rootView, id);
      if (maxAltButton == null) {
        break missingId;
      }

      id = R.id.max_alt_label;
      TextView maxAltLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAltLabel == null) {
        break missingId;
      }

      id = R.id.max_alt_text;
      TextView maxAltText = ViewBindings.findChildViewById(rootView, id);
      if (maxAltText == null) {
        break missingId;
      }

      id = R.id.max_speed_button;
      TextView maxSpeedButton = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedButton == null) {
        break missingId;
      }

      id = R.id.max_speed_label;
      TextView maxSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedLabel == null) {
        break missingId;
      }

      id = R.id.max_speed_text;
      TextView maxSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedText == null) {
        break missingId;
      }

      id = R.id.min_alt_button;
      TextView minAltButton = ViewBindings.findChildViewById(rootView, id);
      if (minAltButton == null) {
        break missingId;
      }

      id = R.id.min_alt_label;
      TextView minAltLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAltLabel == null) {
        break missingId;
      }

      id = R.id.min_alt_text;
      TextView minAltText = ViewBindings.findChildViewById(rootView, id);
      if (minAltText == null) {
        break missingId;
      }

      id = R.id.min_speed_button;
      TextView minSpeedButton = ViewBindings.findChildViewById(rootView, id);
      if (minSpeedButton == null) {
        break missingId;
      }

      id = R.id.min_speed_label;
      TextView minSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (minSpeedLabel == null) {
        break missingId;
      }

      id = R.id.min_speed_text;
      TextView minSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (minSpeedText == null) {
        break missingId;
      }

      id = R.id.point_label;
      TextView pointLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new TrackPagerLayoutBinding((RelativeLayout) rootView, avgAltLabel, avgAltText,
          avgSpeedLabel, avgSpeedText, distanceText, exportButton, maxAltButton, maxAltLabel,
          maxAltText, maxSpeedButton, maxSpeedLabel, maxSpeedText, minAltButton, minAltLabel,
          minAltText, minSpeedButton, minSpeedLabel, minSpeedText, pointLabel);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
