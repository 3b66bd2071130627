/*
 * Holds direct references to the journal screen's views under a RelativeLayout root: a date
 * button, filter and update image buttons, an included app bar, a RecyclerView, a no-data text and
 * a progress bar. Either inflate overload inflates the layout and passes its root to bind. bind
 * looks up every child by id once and builds the object, so callers read the public final fields
 * instead of searching the view tree again. Every view is required, so a layout lacking any of
 * these ids fails at bind time rather than later.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class JournalActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dateButton;

  @NonNull
  public final ImageButton filterButton;

  /**
   * The included bar is held as its own binding, built from the view found under the include id,
   * not as a plain View.
   */
  @NonNull
  public final AppBarBinding include;

  @NonNull
  public final RecyclerView journalRv;

  @NonNull
  public final TextView nodataText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageButton updateButton;

  private JournalActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dateButton, @NonNull ImageButton filterButton,
      @NonNull AppBarBinding include, @NonNull RecyclerView journalRv,
      @NonNull TextView nodataText, @NonNull ProgressBar progress,
      @NonNull ImageButton updateButton) {
    this.rootView = rootView;
    this.dateButton = dateButton;
    this.filterButton = filterButton;
    this.include = include;
    this.journalRv = journalRv;
    this.nodataText = nodataText;
    this.progress = progress;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards makes inflate return the
    // layout's own root, which bind needs; letting the inflater attach would return the parent
    // instead. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.journal_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalActivityLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the first view not found, and the throw below reports it by resource name.
    missingId: {
      id = R.id.date_button;
      Button dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      AppBarBinding binding_include = AppBarBinding.bind(include);

      id = R.id.journal_rv;
      RecyclerView journalRv = ViewBindings.findChildViewById(rootView, id);
      if (journalRv == null) {
        break missingId;
      }

      id = R.id.nodata_text;
      TextView nodataText = ViewBindings.findChildViewById(rootView, id);
      if (nodataText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.update_button;
      ImageButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view of another type fails with
      // ClassCastException even when every id is present.
      return new JournalActivityLayoutBinding((RelativeLayout) rootView, dateButton, filterButton,
          binding_include, journalRv, nodataText, progress, updateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
