/*
 * Binds the views of the create_report_settings_layout resource to typed final fields, so callers
 * reach each widget without looking it up themselves. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds all 23 required children by id in a fixed order and fails
 * on the first one that is absent. The children include, stat_objects and trackers are wrapped in
 * their own binding classes, so their inner views are reached through those nested bindings. The
 * root must be a RelativeLayout because bind casts it to one.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CreateReportSettingsLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final TextInputEditText dateEndEdit;

  @NonNull
  public final TextInputEditText dateStartEdit;

  @NonNull
  public final LinearLayoutCompat datesLayout;

  @NonNull
  public final AppCompatSpinner formatReportSpinner;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView icon1;

  /**
   * Holds a nested binding over the included view rather than the view itself, so its widgets are
   * reached as include.<field>.
   */
  @NonNull
  public final AppBarBinding include;

  @NonNull
  public final TextInputEditText nameReportEdit;

  @NonNull
  public final TextInputLayout nameReportLayout;

  @NonNull
  public final CardView paramsCard;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final AppCompatSpinner saveReportSpinner;

  /**
   * Nested binding over the stat_objects child, built in bind from the view found under that id.
   */
  @NonNull
  public final StatObjectsLayoutBinding statObjects;

  @NonNull
  public final TextView title1;

  @NonNull
  public final CardView titleCard;

  @NonNull
  public final TextView trackerCount;

  @NonNull
  public final RelativeLayout trackerLayout;

  /**
   * Nested binding over the trackers child, built in bind the same way as statObjects and include.
   */
  @NonNull
  public final SelectTrackerItemsLayoutBinding trackers;

  @NonNull
  public final TextInputLayout typeReportLayout;

  @NonNull
  public final AppCompatSpinner typeReportSpinner;

  /**
   * Private, so instances come only from bind, which calls this after every lookup has succeeded;
   * no field is ever left null.
   */
  private CreateReportSettingsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LineChart chart, @NonNull TextInputEditText dateEndEdit,
      @NonNull TextInputEditText dateStartEdit, @NonNull LinearLayoutCompat datesLayout,
      @NonNull AppCompatSpinner formatReportSpinner, @NonNull FrameLayout fragmentLayout,
      @NonNull TextView hintText, @NonNull ImageView icon1, @NonNull AppBarBinding include,
      @NonNull TextInputEditText nameReportEdit, @NonNull TextInputLayout nameReportLayout,
      @NonNull CardView paramsCard, @NonNull ProgressBar progress, @NonNull Button saveButton,
      @NonNull AppCompatSpinner saveReportSpinner, @NonNull StatObjectsLayoutBinding statObjects,
      @NonNull TextView title1, @NonNull CardView titleCard, @NonNull TextView trackerCount,
      @NonNull RelativeLayout trackerLayout, @NonNull SelectTrackerItemsLayoutBinding trackers,
      @NonNull TextInputLayout typeReportLayout, @NonNull AppCompatSpinner typeReportSpinner) {
    this.rootView = rootView;
    this.chart = chart;
    this.dateEndEdit = dateEndEdit;
    this.dateStartEdit = dateStartEdit;
    this.datesLayout = datesLayout;
    this.formatReportSpinner = formatReportSpinner;
    this.fragmentLayout = fragmentLayout;
    this.hintText = hintText;
    this.icon1 = icon1;
    this.include = include;
    this.nameReportEdit = nameReportEdit;
    this.nameReportLayout = nameReportLayout;
    this.paramsCard = paramsCard;
    this.progress = progress;
    this.saveButton = saveButton;
    this.saveReportSpinner = saveReportSpinner;
    this.statObjects = statObjects;
    this.title1 = title1;
    this.titleCard = titleCard;
    this.trackerCount = trackerCount;
    this.trackerLayout = trackerLayout;
    this.trackers = trackers;
    this.typeReportLayout = typeReportLayout;
    this.typeReportSpinner = typeReportSpinner;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the root element's layout_ attributes, so callers
   * adding the root to a container later must supply layout params themselves.
   */
  @NonNull
  public static CreateReportSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateReportSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can produce LayoutParams for the root; attach is false here
    // so that inflate returns the root itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.create_report_settings_layout, parent, false);
    // Adding happens separately, after inflation; callers passing true must supply a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run against the freshly inflated root, so a layout missing any required id fails
    // here rather than on first use of a field.
    return bind(root);
  }

  /**
   * Searches the subtree under rootView for each required id and throws instead of returning a
   * partly bound object.
   */
  @NonNull
  public static CreateReportSettingsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is set before each lookup, the order of the checks decides the message: if both
    // hint_text and title1 were absent, the exception would name hint_text, since it is checked
    // first.
    missingId: {
      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.date_end_edit;
      TextInputEditText dateEndEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateEndEdit == null) {
        break missingId;
      }

      id = R.id.date_start_edit;
      TextInputEditText dateStartEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateStartEdit == null) {
        break missingId;
      }

      id = R.id.dates_layout;
      LinearLayoutCompat datesLayout = ViewBindings.findChildViewById(rootView, id);
      if (datesLayout == null) {
        break missingId;
      }

      id = R.id.format_report_spinner;
      AppCompatSpinner formatReportSpinner = ViewBindings.findChildViewById(rootView, id);
      if (formatReportSpinner == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View because its typed wrapper is made on the next step.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so the order of checks matches
      // the order of fields.
      AppBarBinding binding_include = AppBarBinding.bind(include);

      id = R.id.name_report_edit;
      TextInputEditText nameReportEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameReportEdit == null) {
        break missingId;
      }

      id = R.id.name_report_layout;
      TextInputLayout nameReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameReportLayout == null) {
        break missingId;
      }

      id = R.id.params_card;
      CardView paramsCard = ViewBindings.findChildViewById(rootView, id);
      if (paramsCard == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_report_spinner;
      AppCompatSpinner saveReportSpinner = ViewBindings.findChildViewById(rootView, id);
      if (saveReportSpinner == null) {
        break missingId;
      }

      id = R.id.stat_objects;
      // Found as a plain View and then wrapped in StatObjectsLayoutBinding, the same pattern as
      // include.
      View statObjects = ViewBindings.findChildViewById(rootView, id);
      if (statObjects == null) {
        break missingId;
      }
      StatObjectsLayoutBinding binding_statObjects = StatObjectsLayoutBinding.bind(statObjects);

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title_card;
      CardView titleCard = ViewBindings.findChildViewById(rootView, id);
      if (titleCard == null) {
        break missingId;
      }

      id = R.id.tracker_count;
      TextView trackerCount = ViewBindings.findChildViewById(rootView, id);
      if (trackerCount == null) {
        break missingId;
      }

      id = R.id.tracker_layout;
      RelativeLayout trackerLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackerLayout == null) {
        break missingId;
      }

      id = R.id.trackers;
      // Found as a plain View and then wrapped in SelectTrackerItemsLayoutBinding for the trackers
      // field.
      View trackers = ViewBindings.findChildViewById(rootView, id);
      if (trackers == null) {
        break missingId;
      }
      SelectTrackerItemsLayoutBinding binding_trackers = SelectTrackerItemsLayoutBinding.bind(trackers);

      id = R.id.type_report_layout;
      TextInputLayout typeReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeReportLayout == null) {
        break missingId;
      }

      id = R.id.type_report_spinner;
      AppCompatSpinner typeReportSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeReportSpinner == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new CreateReportSettingsLayoutBinding((RelativeLayout) rootView, chart, dateEndEdit,
          dateStartEdit, datesLayout, formatReportSpinner, fragmentLayout, hintText, icon1,
          binding_include, nameReportEdit, nameReportLayout, paramsCard, progress, saveButton,
          saveReportSpinner, binding_statObjects, title1, titleCard, trackerCount, trackerLayout,
          binding_trackers, typeReportLayout, typeReportSpinner);
    }
    // Turns the numeric id of the first missing view into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name; no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
