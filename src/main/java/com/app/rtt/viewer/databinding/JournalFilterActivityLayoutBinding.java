/*
 * Holds typed references to the views of the journal_filter_activity_layout resource, so callers
 * reach them without their own findViewById calls. An instance comes from inflate, which builds
 * the view tree and then calls bind, or from calling bind on a tree that already exists. bind
 * looks up each required child id in a fixed order. It wraps three of the children (events,
 * include, trackers) in their own binding classes. It either returns a fully populated instance or
 * throws NullPointerException naming the first id it could not find. All fields are final, and
 * getRoot returns the RelativeLayout that was bound.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputLayout;

public final class JournalFilterActivityLayoutBinding implements ViewBinding {
  /**
   * The tree's root, cast from the View handed to bind; getRoot returns it so the whole tree can
   * be placed on screen or in a parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox ch1;

  @NonNull
  public final AppCompatCheckBox ch2;

  @NonNull
  public final AppCompatCheckBox ch3;

  @NonNull
  public final AppCompatCheckBox ch4;

  @NonNull
  public final AppCompatCheckBox ch5;

  @NonNull
  public final AppCompatCheckBox ch6;

  /**
   * A nested binding rather than a view: bind finds the child with id events and passes it to
   * EventsReportFragmentLayoutBinding.bind, so its views are reached through this object.
   */
  @NonNull
  public final EventsReportFragmentLayoutBinding events;

  @NonNull
  public final CardView filterCard;

  @NonNull
  public final AppCompatCheckBox geozoneCheck;

  @NonNull
  public final ImageView icon1;

  /**
   * Same pattern as events, wrapping the child with id include in an AppBarBinding.
   */
  @NonNull
  public final AppBarBinding include;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final CardView sendCard;

  @NonNull
  public final CardView sortCard;

  @NonNull
  public final TextView title1;

  @NonNull
  public final CardView trackerCard;

  @NonNull
  public final TextView trackerCount;

  @NonNull
  public final RelativeLayout trackerLayout;

  /**
   * Same pattern again, wrapping the child with id trackers in a SelectTrackerItemsLayoutBinding.
   */
  @NonNull
  public final SelectTrackerItemsLayoutBinding trackers;

  @NonNull
  public final TextInputLayout typeJournalLayout;

  @NonNull
  public final AppCompatSpinner typeJournalSpinner;

  /**
   * Private, so bind is the only way to build one; because bind checks every lookup for null
   * first, all fields are non-null in any instance that exists.
   */
  private JournalFilterActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox ch1, @NonNull AppCompatCheckBox ch2,
      @NonNull AppCompatCheckBox ch3, @NonNull AppCompatCheckBox ch4,
      @NonNull AppCompatCheckBox ch5, @NonNull AppCompatCheckBox ch6,
      @NonNull EventsReportFragmentLayoutBinding events, @NonNull CardView filterCard,
      @NonNull AppCompatCheckBox geozoneCheck, @NonNull ImageView icon1,
      @NonNull AppBarBinding include, @NonNull Button saveButton, @NonNull CardView sendCard,
      @NonNull CardView sortCard, @NonNull TextView title1, @NonNull CardView trackerCard,
      @NonNull TextView trackerCount, @NonNull RelativeLayout trackerLayout,
      @NonNull SelectTrackerItemsLayoutBinding trackers,
      @NonNull TextInputLayout typeJournalLayout, @NonNull AppCompatSpinner typeJournalSpinner) {
    this.rootView = rootView;
    this.ch1 = ch1;
    this.ch2 = ch2;
    this.ch3 = ch3;
    this.ch4 = ch4;
    this.ch5 = ch5;
    this.ch6 = ch6;
    this.events = events;
    this.filterCard = filterCard;
    this.geozoneCheck = geozoneCheck;
    this.icon1 = icon1;
    this.include = include;
    this.saveButton = saveButton;
    this.sendCard = sendCard;
    this.sortCard = sortCard;
    this.title1 = title1;
    this.trackerCard = trackerCard;
    this.trackerCount = trackerCount;
    this.trackerLayout = trackerLayout;
    this.trackers = trackers;
    this.typeJournalLayout = typeJournalLayout;
    this.typeJournalSpinner = typeJournalSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalFilterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout parameters from a
    // container and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalFilterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded here: the parent only supplies layout parameters, and
    // attaching is done by addView below, so root is the layout's own root view, not the parent.
    View root = inflater.inflate(R.layout.journal_filter_activity_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static JournalFilterActivityLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id first and breaks out of this block on null, so the code after the block
    // always sees the id that failed; reaching the return inside means every view was found.
    missingId: {
      id = R.id.ch1;
      AppCompatCheckBox ch1 = ViewBindings.findChildViewById(rootView, id);
      if (ch1 == null) {
        break missingId;
      }

      id = R.id.ch2;
      AppCompatCheckBox ch2 = ViewBindings.findChildViewById(rootView, id);
      if (ch2 == null) {
        break missingId;
      }

      id = R.id.ch3;
      AppCompatCheckBox ch3 = ViewBindings.findChildViewById(rootView, id);
      if (ch3 == null) {
        break missingId;
      }

      id = R.id.ch4;
      AppCompatCheckBox ch4 = ViewBindings.findChildViewById(rootView, id);
      if (ch4 == null) {
        break missingId;
      }

      id = R.id.ch5;
      AppCompatCheckBox ch5 = ViewBindings.findChildViewById(rootView, id);
      if (ch5 == null) {
        break missingId;
      }

      id = R.id.ch6;
      AppCompatCheckBox ch6 = ViewBindings.findChildViewById(rootView, id);
      if (ch6 == null) {
        break missingId;
      }

      id = R.id.events;
      // Looked up as a plain View; only its null check happens here, and the typed views inside it
      // are resolved by the nested bind on the next line.
      View events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }
      EventsReportFragmentLayoutBinding binding_events = EventsReportFragmentLayoutBinding.bind(events);

      id = R.id.filter_card;
      CardView filterCard = ViewBindings.findChildViewById(rootView, id);
      if (filterCard == null) {
        break missingId;
      }

      id = R.id.geozone_check;
      AppCompatCheckBox geozoneCheck = ViewBindings.findChildViewById(rootView, id);
      if (geozoneCheck == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      AppBarBinding binding_include = AppBarBinding.bind(include);

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.send_card;
      CardView sendCard = ViewBindings.findChildViewById(rootView, id);
      if (sendCard == null) {
        break missingId;
      }

      id = R.id.sort_card;
      CardView sortCard = ViewBindings.findChildViewById(rootView, id);
      if (sortCard == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.tracker_card;
      CardView trackerCard = ViewBindings.findChildViewById(rootView, id);
      if (trackerCard == null) {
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
      View trackers = ViewBindings.findChildViewById(rootView, id);
      if (trackers == null) {
        break missingId;
      }
      SelectTrackerItemsLayoutBinding binding_trackers = SelectTrackerItemsLayoutBinding.bind(trackers);

      id = R.id.type_journal_layout;
      TextInputLayout typeJournalLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeJournalLayout == null) {
        break missingId;
      }

      id = R.id.type_journal_spinner;
      AppCompatSpinner typeJournalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeJournalSpinner == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new JournalFilterActivityLayoutBinding((RelativeLayout) rootView, ch1, ch2, ch3, ch4,
          ch5, ch6, binding_events, filterCard, geozoneCheck, icon1, binding_include, saveButton,
          sendCard, sortCard, title1, trackerCard, trackerCount, trackerLayout, binding_trackers,
          typeJournalLayout, typeJournalSpinner);
    }
    // Example: if ch1 and ch2 are found but ch3 is not, the block is left with id equal to
    // R.id.ch3, and getResourceName returns its full name in package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
