/*
 * Binds the views of event_rv_item_layout: a card and the text views for number, name, date and
 * coordinates beneath a LinearLayout root. Either inflate overload inflates the layout and passes
 * the root to bind, which resolves each child by id in turn and stops at the first absent one.
 * Unlike the other item binding here, the card is a child found by id, not the root itself.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class EventRvItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coordsText;

  @NonNull
  public final TextView dateText;

  /**
   * A separate child card found by id, not the root; the root is the enclosing LinearLayout.
   */
  @NonNull
  public final CardView eventCardView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView numText;

  /**
   * Only reachable from bind once all five lookups have returned views.
   */
  private EventRvItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView coordsText,
      @NonNull TextView dateText, @NonNull CardView eventCardView, @NonNull TextView nameText,
      @NonNull TextView numText) {
    this.rootView = rootView;
    this.coordsText = coordsText;
    this.dateText = dateText;
    this.eventCardView = eventCardView;
    this.nameText = nameText;
    this.numText = numText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventRvItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventRvItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only lets the inflater size the root for it; attaching waits for
    // addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.event_rv_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventRvItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.coords_text;
      TextView coordsText = ViewBindings.findChildViewById(rootView, id);
      if (coordsText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.event_cardView;
      CardView eventCardView = ViewBindings.findChildViewById(rootView, id);
      if (eventCardView == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.num_text;
      TextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other root type fails with ClassCastException.
      return new EventRvItemLayoutBinding((LinearLayout) rootView, coordsText, dateText,
          eventCardView, nameText, numText);
    }
    // id is the lookup that broke out: if date_text is missing, coords_text passes, the break
    // leaves id as R.id.date_text, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
