/*
 * Holds typed references to the views of the journal_item_layout resource, a RelativeLayout root
 * containing a card, an icon with its container, and several text views. inflate builds the tree
 * and passes it to bind. bind checks each required id in order and returns an instance only when
 * all eight are present; otherwise it throws NullPointerException naming the first missing id.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class JournalItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTimeText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView eventTypeText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final TextView imeiText;

  @NonNull
  public final CardView journalCardview;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after confirming that none of the eight views is null.
   */
  private JournalItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateTimeText, @NonNull TextView descText,
      @NonNull TextView eventTypeText, @NonNull ImageView icon,
      @NonNull RelativeLayout iconLayout, @NonNull TextView imeiText,
      @NonNull CardView journalCardview, @NonNull TextView title) {
    this.rootView = rootView;
    this.dateTimeText = dateTimeText;
    this.descText = descText;
    this.eventTypeText = eventTypeText;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.imeiText = imeiText;
    this.journalCardview = journalCardview;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root keeps no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so inflate returns the layout's own root; attaching, when requested,
    // is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.journal_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before every lookup, so a break leaves it holding the first id not found, for
    // example R.id.icon if the three text views before it exist but the icon does not.
    missingId: {
      id = R.id.date_time_text;
      TextView dateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeText == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.event_type_text;
      TextView eventTypeText = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      RelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.imei_text;
      TextView imeiText = ViewBindings.findChildViewById(rootView, id);
      if (imeiText == null) {
        break missingId;
      }

      id = R.id.journal_cardview;
      CardView journalCardview = ViewBindings.findChildViewById(rootView, id);
      if (journalCardview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout, or ClassCastException is
      // thrown.
      return new JournalItemLayoutBinding((RelativeLayout) rootView, dateTimeText, descText,
          eventTypeText, icon, iconLayout, imeiText, journalCardview, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
