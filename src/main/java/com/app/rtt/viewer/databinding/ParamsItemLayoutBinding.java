/*
 * Gives typed access to the params_item_layout layout, a RelativeLayout root holding a CardView,
 * two ImageViews, two TextViews and two more RelativeLayouts. inflate builds the views and passes
 * the root to bind. bind checks each of the seven child ids in turn, and the binding is built only
 * when every one is found; otherwise it throws, naming the first missing id.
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

public final class ParamsItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Holds the TextView whose resource id is R.id.id; it is unrelated to the int local named id
   * that bind uses to track the current lookup.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final CardView paramCard;

  @NonNull
  public final RelativeLayout title;

  /**
   * Arguments are assigned by position and several share a type, such as the two ImageViews and
   * the three RelativeLayouts, so the call in bind must keep this order or fields will silently
   * point at the wrong views.
   */
  private ParamsItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView id, @NonNull RelativeLayout itemLayout, @NonNull ImageView menuButton,
      @NonNull TextView name, @NonNull CardView paramCard, @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.icon = icon;
    this.id = id;
    this.itemLayout = itemLayout;
    this.menuButton = menuButton;
    this.name = name;
    this.paramCard = paramCard;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParamsItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParamsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.params_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParamsItemLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.id;
      // The TextView local is named idText because id in this method already names the int that
      // holds the current resource id; it is passed into the constructor's id parameter.
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.item_layout;
      RelativeLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.param_card;
      CardView paramCard = ViewBindings.findChildViewById(rootView, id);
      if (paramCard == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root is cast here, so a root that is not
      // a RelativeLayout throws a ClassCastException instead of the missing-view message.
      return new ParamsItemLayoutBinding((RelativeLayout) rootView, icon, idText, itemLayout,
          menuButton, name, paramCard, title);
    }
    // Reached only through a break, with id still set to the lookup that returned null, for
    // example R.id.menu_button if icon, id and item_layout were found but menu_button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
