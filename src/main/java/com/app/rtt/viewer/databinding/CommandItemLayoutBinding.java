/*
 * Gives typed access to a LinearLayout root holding a CardView, two Buttons and two TextViews from
 * R.layout.command_item_layout. inflate builds the tree without attaching it, adds it to the
 * parent only on request, and then calls bind. bind looks up the five children in a fixed order
 * and either returns a binding with all of them set or throws naming the first id it could not
 * find.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class CommandItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView com1Cart;

  @NonNull
  public final Button command;

  @NonNull
  public final Button command2;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private CommandItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull CardView com1Cart,
      @NonNull Button command, @NonNull Button command2, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.com1Cart = com1Cart;
    this.command = command;
    this.command2 = command2;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommandItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes get no container to produce params
    // from, so this overload suits callers that attach and size the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommandItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree joins parent only through the addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.command_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommandItemLayoutBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first miss. If both command and command2 were
    // absent, the chain stops at command and the exception names it, never command2.
    int id;
    missingId: {
      id = R.id.com1_cart;
      CardView com1Cart = ViewBindings.findChildViewById(rootView, id);
      if (com1Cart == null) {
        break missingId;
      }

      id = R.id.command;
      Button command = ViewBindings.findChildViewById(rootView, id);
      if (command == null) {
        break missingId;
      }

      id = R.id.command2;
      Button command2 = ViewBindings.findChildViewById(rootView, id);
      if (command2 == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown even though every child was found.
      return new CommandItemLayoutBinding((LinearLayout) rootView, com1Cart, command, command2,
          description, title);
    }
    // The resource name ends in id/ followed by the entry name of the failed lookup, such as
    // id/description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
