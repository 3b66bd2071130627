/*
 * Binds the track_params layout: two CheckBoxes, two LinearLayouts and six TextViews under a
 * TransparentPanelDlgsLn root. The inflate overloads build the tree and defer to bind, the single
 * place where views are found by id and the instance is made. Any route into the class therefore
 * yields either a complete binding or an exception. Lookups follow a fixed order and stop at the
 * first absent view.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgsLn;

public final class TrackParamsBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgsLn rootView;

  @NonNull
  public final CheckBox chekboxFiltr;

  @NonNull
  public final CheckBox chekboxLbs;

  /**
   * Held as LinearLayout, as is layoutLbs; the view found under each id must be a LinearLayout or
   * a subclass, or bind fails on the assignment with ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutFiltr;

  @NonNull
  public final LinearLayout layoutLbs;

  @NonNull
  public final TextView trackDate;

  @NonNull
  public final TextView trackFiltr;

  @NonNull
  public final TextView trackHideLbs;

  @NonNull
  public final TextView trackSaveParams;

  @NonNull
  public final TextView trackTimeFrom;

  @NonNull
  public final TextView trackTimeTo;

  /**
   * Every argument is stored as given; bind is the only caller and passes none that are null.
   */
  private TrackParamsBinding(@NonNull TransparentPanelDlgsLn rootView,
      @NonNull CheckBox chekboxFiltr, @NonNull CheckBox chekboxLbs,
      @NonNull LinearLayout layoutFiltr, @NonNull LinearLayout layoutLbs,
      @NonNull TextView trackDate, @NonNull TextView trackFiltr, @NonNull TextView trackHideLbs,
      @NonNull TextView trackSaveParams, @NonNull TextView trackTimeFrom,
      @NonNull TextView trackTimeTo) {
    this.rootView = rootView;
    this.chekboxFiltr = chekboxFiltr;
    this.chekboxLbs = chekboxLbs;
    this.layoutFiltr = layoutFiltr;
    this.layoutLbs = layoutLbs;
    this.trackDate = trackDate;
    this.trackFiltr = trackFiltr;
    this.trackHideLbs = trackHideLbs;
    this.trackSaveParams = trackSaveParams;
    this.trackTimeFrom = trackTimeFrom;
    this.trackTimeTo = trackTimeTo;
  }

  @Override
  @NonNull
  public TransparentPanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; with attachToParent true and a null parent,
    // addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.track_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackParamsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ten lookups, each assigning id first; the first null breaks out of the block with id set to
    // that view. For example, if only track_time_to is absent, the nine earlier lookups succeed
    // and the message names track_time_to.
    missingId: {
      id = R.id.chekbox_filtr;
      CheckBox chekboxFiltr = ViewBindings.findChildViewById(rootView, id);
      if (chekboxFiltr == null) {
        break missingId;
      }

      id = R.id.chekbox_lbs;
      CheckBox chekboxLbs = ViewBindings.findChildViewById(rootView, id);
      if (chekboxLbs == null) {
        break missingId;
      }

      id = R.id.layout_filtr;
      LinearLayout layoutFiltr = ViewBindings.findChildViewById(rootView, id);
      if (layoutFiltr == null) {
        break missingId;
      }

      id = R.id.layout_lbs;
      LinearLayout layoutLbs = ViewBindings.findChildViewById(rootView, id);
      if (layoutLbs == null) {
        break missingId;
      }

      id = R.id.track_date;
      TextView trackDate = ViewBindings.findChildViewById(rootView, id);
      if (trackDate == null) {
        break missingId;
      }

      id = R.id.track_filtr;
      TextView trackFiltr = ViewBindings.findChildViewById(rootView, id);
      if (trackFiltr == null) {
        break missingId;
      }

      id = R.id.track_hide_lbs;
      TextView trackHideLbs = ViewBindings.findChildViewById(rootView, id);
      if (trackHideLbs == null) {
        break missingId;
      }

      id = R.id.track_save_params;
      TextView trackSaveParams = ViewBindings.findChildViewById(rootView, id);
      if (trackSaveParams == null) {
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

      // The root is cast to TransparentPanelDlgsLn; a layout whose root is another type fails here
      // with ClassCastException, even after all child views were found.
      return new TrackParamsBinding((TransparentPanelDlgsLn) rootView, chekboxFiltr, chekboxLbs,
          layoutFiltr, layoutLbs, trackDate, trackFiltr, trackHideLbs, trackSaveParams,
          trackTimeFrom, trackTimeTo);
    }
    // Turns the failing int id into its resource name so the exception message shows a readable id
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
