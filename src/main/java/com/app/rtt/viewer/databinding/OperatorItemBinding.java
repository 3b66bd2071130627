/*
 * Gives typed access to the views of the operator_item resource, with a LinearLayout as its root.
 * Either inflate overload builds the tree and then passes it to bind. bind resolves six child ids
 * in a fixed order and builds an immutable holder, or throws naming the first id it cannot find.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

/**
 * Fields are final and set only through bind, so one instance stays tied to one inflated item
 * tree.
 */
public final class OperatorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView link;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final CardView operCard;

  @NonNull
  public final TextView params;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind calls this, and only after all six views were found.
   */
  private OperatorItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView link, @NonNull ImageView moreButton, @NonNull CardView operCard,
      @NonNull TextView params, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.link = link;
    this.moreButton = moreButton;
    this.operCard = operCard;
    this.params = params;
    this.title = title;
  }

  /**
   * Returns the same LinearLayout given to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout attributes are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that suitable layout params can be created; attaching is done
    // separately. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.operator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a LinearLayout, or the cast when building the binding throws
   * ClassCastException.
   */
  @NonNull
  public static OperatorItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run icon, link, more_button, oper_card, params, title; whichever fails first is
      // the one reported, even if later ones are also absent.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.oper_card;
      CardView operCard = ViewBindings.findChildViewById(rootView, id);
      if (operCard == null) {
        break missingId;
      }

      id = R.id.params;
      TextView params = ViewBindings.findChildViewById(rootView, id);
      if (params == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new OperatorItemBinding((LinearLayout) rootView, icon, link, moreButton, operCard,
          params, title);
    }
    // Converts the id that failed into its resource name for the unchecked exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
