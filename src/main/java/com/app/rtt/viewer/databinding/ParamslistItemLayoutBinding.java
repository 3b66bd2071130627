/*
 * Wraps one inflated list-item layout (a RelativeLayout holding a menu image, a text-input edit
 * field, its input layout and a card) and exposes each child as a typed final field. Both inflate
 * overloads lead to bind, which looks up the four children by ID once and passes them to the
 * private constructor. Callers therefore get either a fully populated object or an exception. The
 * binding holds no other state, and its fields never change once it is built.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ParamslistItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextInputEditText paramEdit;

  @NonNull
  public final CardView priceCard;

  @NonNull
  public final TextInputLayout textLayout;

  private ParamslistItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView menuButton, @NonNull TextInputEditText paramEdit,
      @NonNull CardView priceCard, @NonNull TextInputLayout textLayout) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.paramEdit = paramEdit;
    this.priceCard = priceCard;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParamslistItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParamslistItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // bind needs for its cast, while the parent still supplies layout parameters. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.paramslist_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParamslistItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id variable is set before each search, so after a break it holds the first ID that was
      // not found, and no later view is searched.
      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.param_edit;
      TextInputEditText paramEdit = ViewBindings.findChildViewById(rootView, id);
      if (paramEdit == null) {
        break missingId;
      }

      id = R.id.price_card;
      CardView priceCard = ViewBindings.findChildViewById(rootView, id);
      if (priceCard == null) {
        break missingId;
      }

      id = R.id.text_layout;
      TextInputLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new ParamslistItemLayoutBinding((RelativeLayout) rootView, menuButton, paramEdit,
          priceCard, textLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
