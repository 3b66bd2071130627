/*
 * Wraps the views of R.layout.link_item_layout in one object, with a final field for each required
 * child view. The inflate overloads build the view tree and pass its root to bind. bind looks up
 * every child by id in a fixed order and calls the private constructor only after all of them are
 * found, so no instance ever has a missing view. A missing child makes bind throw a
 * NullPointerException naming that id's resource, and a root that is not a RelativeLayout fails
 * the cast with a ClassCastException.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class LinkItemLayoutBinding implements ViewBinding {
  /**
   * This is the inflated root that getRoot returns; bind stores the view it was given here after
   * casting it to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addressLayout;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView fromLabel;

  @NonNull
  public final CardView linkCard;

  @NonNull
  public final ImageView linkImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView popupMenu;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it runs only after
   * all eight lookups have succeeded.
   */
  private LinkItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addressLayout, @NonNull TextView addressText,
      @NonNull CheckBox checkbox, @NonNull TextView fromLabel, @NonNull CardView linkCard,
      @NonNull ImageView linkImage, @NonNull TextView nameText, @NonNull ImageView popupMenu) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.addressText = addressText;
    this.checkbox = checkbox;
    this.fromLabel = fromLabel;
    this.linkCard = linkCard;
    this.linkImage = linkImage;
    this.nameText = nameText;
    this.popupMenu = popupMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so none is used to build the root's layout params, and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false because inflating with attach true would return parent instead of the
    // new root; the parent still supplies layout params, the add is done by hand below, and bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.link_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // Each failed lookup breaks out past the return to the throw, with id still holding the id
    // that failed; if link_card and popup_menu are both absent, the lookups stop at link_card and
    // the message names it.
    missingId: {
      id = R.id.address_layout;
      RelativeLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.from_label;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.link_card;
      CardView linkCard = ViewBindings.findChildViewById(rootView, id);
      if (linkCard == null) {
        break missingId;
      }

      id = R.id.link_image;
      ImageView linkImage = ViewBindings.findChildViewById(rootView, id);
      if (linkImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.popup_menu;
      ImageView popupMenu = ViewBindings.findChildViewById(rootView, id);
      if (popupMenu == null) {
        break missingId;
      }

      return new LinkItemLayoutBinding((RelativeLayout) rootView, addressLayout, addressText,
          checkbox, fromLabel, linkCard, linkImage, nameText, popupMenu);
    }
    // This line is reached only through a break; the full resource name of the failing id is
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
