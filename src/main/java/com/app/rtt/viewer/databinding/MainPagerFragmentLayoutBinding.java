/*
 * Binds R.layout.main_pager_fragment_layout, a RelativeLayout root holding a TextView, an
 * ImageView and a CardView, all required. The inflate overloads produce the root and call bind,
 * which checks btn_text, icon and title_card in that order. It builds the binding only when all
 * three are found; otherwise it throws a NullPointerException naming the first absent id.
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

public final class MainPagerFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CardView titleCard;

  /**
   * The constructor is private and reached only from bind, after every lookup has returned a
   * non-null view.
   */
  private MainPagerFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnText, @NonNull ImageView icon, @NonNull CardView titleCard) {
    this.rootView = rootView;
    this.btnText = btnText;
    this.icon = icon;
    this.titleCard = titleCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPagerFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPagerFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the explicit addView below keeps bind working
    // on the layout's root, which inflating with attach true would replace with parent.
    View root = inflater.inflate(R.layout.main_pager_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPagerFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // If icon is missing, id holds R.id.icon at the break, title_card is never looked up, and the
    // message names icon.
    missingId: {
      id = R.id.btn_text;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_card;
      CardView titleCard = ViewBindings.findChildViewById(rootView, id);
      if (titleCard == null) {
        break missingId;
      }

      return new MainPagerFragmentLayoutBinding((RelativeLayout) rootView, btnText, icon,
          titleCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
