/*
 * Gives typed access to the views of report_filter_activity_layout under a RelativeLayout root.
 * These are text edits for name, start, end and trackers, delete buttons for start and end, a save
 * button, two cards, two TextInputLayouts and a type spinner. Two included layouts are exposed as
 * bindings of their own: include as AppBarBinding and trackers as SelectTrackerItemsLayoutBinding.
 * bind checks the ids in field order and builds each nested binding as soon as its root view is
 * found. It then either returns the complete binding or throws, naming the first missing id.
 * inflate inflates the layout and then delegates to bind.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ReportFilterActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView endDeleteButton;

  @NonNull
  public final TextInputEditText endReportEdit;

  @NonNull
  public final CardView filterCard;

  /**
   * A binding over the included layout, not a view. Reach that layout's own widgets through this
   * object, and reach its root view through its getRoot.
   */
  @NonNull
  public final AppBarBinding include;

  @NonNull
  public final TextInputEditText nameReportEdit;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final CardView sortCard;

  @NonNull
  public final ImageView startDeleteButton;

  @NonNull
  public final TextInputEditText startReportEdit;

  /**
   * Like include, a nested binding, built by bind from the view found under R.id.trackers.
   */
  @NonNull
  public final SelectTrackerItemsLayoutBinding trackers;

  @NonNull
  public final TextInputLayout trackersLayout;

  @NonNull
  public final TextInputEditText trackersReportEdit;

  @NonNull
  public final TextInputLayout typeReportLayout;

  @NonNull
  public final AppCompatSpinner typeReportSpinner;

  /**
   * Takes the two nested bindings rather than raw views, so bind must have built them before this
   * constructor can be called.
   */
  private ReportFilterActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView endDeleteButton, @NonNull TextInputEditText endReportEdit,
      @NonNull CardView filterCard, @NonNull AppBarBinding include,
      @NonNull TextInputEditText nameReportEdit, @NonNull Button saveButton,
      @NonNull CardView sortCard, @NonNull ImageView startDeleteButton,
      @NonNull TextInputEditText startReportEdit, @NonNull SelectTrackerItemsLayoutBinding trackers,
      @NonNull TextInputLayout trackersLayout, @NonNull TextInputEditText trackersReportEdit,
      @NonNull TextInputLayout typeReportLayout, @NonNull AppCompatSpinner typeReportSpinner) {
    this.rootView = rootView;
    this.endDeleteButton = endDeleteButton;
    this.endReportEdit = endReportEdit;
    this.filterCard = filterCard;
    this.include = include;
    this.nameReportEdit = nameReportEdit;
    this.saveButton = saveButton;
    this.sortCard = sortCard;
    this.startDeleteButton = startDeleteButton;
    this.startReportEdit = startReportEdit;
    this.trackers = trackers;
    this.trackersLayout = trackersLayout;
    this.trackersReportEdit = trackersReportEdit;
    this.typeReportLayout = typeReportLayout;
    this.typeReportSpinner = typeReportSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFilterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFilterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, the root is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.report_filter_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFilterActivityLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks stop at the first miss. If end_delete_button is present but end_report_edit is
      // absent, id is left as R.id.end_report_edit and the message names that id.
      id = R.id.end_delete_button;
      ImageView endDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (endDeleteButton == null) {
        break missingId;
      }

      id = R.id.end_report_edit;
      TextInputEditText endReportEdit = ViewBindings.findChildViewById(rootView, id);
      if (endReportEdit == null) {
        break missingId;
      }

      id = R.id.filter_card;
      CardView filterCard = ViewBindings.findChildViewById(rootView, id);
      if (filterCard == null) {
        break missingId;
      }

      id = R.id.include;
      // The included layout's root carries the id given where it is included, so it is fetched
      // here as a plain View and only then wrapped.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested binding is built at once, before the remaining ids here are checked. If
      // AppBarBinding.bind throws, that exception leaves this method and the later ids are never
      // examined.
      AppBarBinding binding_include = AppBarBinding.bind(include);

      id = R.id.name_report_edit;
      TextInputEditText nameReportEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameReportEdit == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sort_card;
      CardView sortCard = ViewBindings.findChildViewById(rootView, id);
      if (sortCard == null) {
        break missingId;
      }

      id = R.id.start_delete_button;
      ImageView startDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (startDeleteButton == null) {
        break missingId;
      }

      id = R.id.start_report_edit;
      TextInputEditText startReportEdit = ViewBindings.findChildViewById(rootView, id);
      if (startReportEdit == null) {
        break missingId;
      }

      id = R.id.trackers;
      // Fetched as a plain View for the same reason as include. A miss here reports R.id.trackers
      // like any other missing view.
      View trackers = ViewBindings.findChildViewById(rootView, id);
      if (trackers == null) {
        break missingId;
      }
      // Built before trackers_layout and the fields after it are checked, so a failure inside this
      // bind call surfaces ahead of any missing id further down.
      SelectTrackerItemsLayoutBinding binding_trackers = SelectTrackerItemsLayoutBinding.bind(trackers);

      id = R.id.trackers_layout;
      // trackersLayout and typeReportLayout must be material TextInputLayout instances, or the
      // assignment cast throws ClassCastException.
      TextInputLayout trackersLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackersLayout == null) {
        break missingId;
      }

      id = R.id.trackers_report_edit;
      TextInputEditText trackersReportEdit = ViewBindings.findChildViewById(rootView, id);
      if (trackersReportEdit == null) {
        break missingId;
      }

      id = R.id.type_report_layout;
      TextInputLayout typeReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeReportLayout == null) {
        break missingId;
      }

      id = R.id.type_report_spinner;
      // The view under type_report_spinner must be an AppCompatSpinner or a subclass. A plain
      // Spinner fails the cast, because AppCompatSpinner extends Spinner and not the other way
      // round.
      AppCompatSpinner typeReportSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeReportSpinner == null) {
        break missingId;
      }

      // The nested bindings go in the positions of their fields. The root is cast to
      // RelativeLayout only after every check has passed.
      return new ReportFilterActivityLayoutBinding((RelativeLayout) rootView, endDeleteButton,
          endReportEdit, filterCard, binding_include, nameReportEdit, saveButton, sortCard,
          startDeleteButton, startReportEdit, binding_trackers, trackersLayout, trackersReportEdit,
          typeReportLayout, typeReportSpinner);
    }
    // Reached only through a break. The failing id becomes its full resource name in the
    // NullPointerException message, and getResourceName throws Resources.NotFoundException if the
    // id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
