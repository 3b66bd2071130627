/*
 * Wraps the views of select_tracker_items_layout in typed fields, built either from a fresh
 * inflation through inflate or from an existing tree through bind. bind looks up seven views by
 * id, reuses the root itself as freeTrackerLayout, and passes everything to the private
 * constructor. The binding is therefore either complete or not created at all.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class SelectTrackerItemsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final RelativeLayout dataLayout;

  /**
   * Same object as rootView: bind assigns the cast root to both, so changes made through either
   * reference affect one view.
   */
  @NonNull
  public final RelativeLayout freeTrackerLayout;

  @NonNull
  public final RecyclerView freeTrackerRecycler;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView noFreeText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ImageView sortButton;

  private SelectTrackerItemsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addText, @NonNull RelativeLayout dataLayout,
      @NonNull RelativeLayout freeTrackerLayout, @NonNull RecyclerView freeTrackerRecycler,
      @NonNull RelativeLayout header, @NonNull TextView noFreeText, @NonNull Button saveButton,
      @NonNull ImageView sortButton) {
    this.rootView = rootView;
    this.addText = addText;
    this.dataLayout = dataLayout;
    this.freeTrackerLayout = freeTrackerLayout;
    this.freeTrackerRecycler = freeTrackerRecycler;
    this.header = header;
    this.noFreeText = noFreeText;
    this.saveButton = saveButton;
    this.sortButton = sortButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTrackerItemsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only contributes layout parameters during inflation. If attachToParent is true, parent
   * must be non-null, since the root is then added to it with addView.
   */
  @NonNull
  public static SelectTrackerItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_tracker_items_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTrackerItemsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first lookup that returns null, the break leaves id set to that lookup's id. The code
    // after the block turns that id into its resource name for the exception message.
    missingId: {
      id = R.id.add_text;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.data_layout;
      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      // No lookup for this view: the root itself fills the field, so there is no null check here.
      // id still holds R.id.data_layout at this point, and any later failure overwrites it before
      // its break.
      RelativeLayout freeTrackerLayout = (RelativeLayout) rootView;

      id = R.id.free_tracker_recycler;
      RecyclerView freeTrackerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (freeTrackerRecycler == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.no_free_text;
      TextView noFreeText = ViewBindings.findChildViewById(rootView, id);
      if (noFreeText == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sort_button;
      ImageView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      // Both the root argument and freeTrackerLayout come from rootView; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new SelectTrackerItemsLayoutBinding((RelativeLayout) rootView, addText, dataLayout,
          freeTrackerLayout, freeTrackerRecycler, header, noFreeText, saveButton, sortButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
