/*
 * Binds R.layout.main_profile_layout, whose root is a NestedScrollView, to 21 required child views
 * held in public final fields. inflate creates the tree from the layout resource and passes its
 * root to bind. bind resolves the 21 ids one by one and calls the private constructor only when
 * all are found, so no field of a built binding is null. The first absent id ends the lookups with
 * a NullPointerException carrying its resource name, and a root of any other type fails the
 * NestedScrollView cast.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class MainProfileLayoutBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree, cast to NestedScrollView in bind and returned by
   * getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button balanceButton;

  @NonNull
  public final CardView balanceCard;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final Button changeButton;

  @NonNull
  public final RelativeLayout countryLayout;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final TextView currencyText;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final RelativeLayout moneyLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button tarifButton;

  @NonNull
  public final TextView tarifText;

  @NonNull
  public final CardView tarrifCard;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * view1 to view3 are typed as plain View, so any view class carrying these ids satisfies bind,
   * and callers get only View methods unless they cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * The constructor takes the root followed by the 21 views, in the same order in which bind
   * resolves them; bind is its only caller.
   */
  private MainProfileLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull Button balanceButton, @NonNull CardView balanceCard, @NonNull TextView balanceText,
      @NonNull Button changeButton, @NonNull RelativeLayout countryLayout,
      @NonNull TextView countryText, @NonNull TextView currencyText, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull RelativeLayout moneyLayout, @NonNull ProgressBar progress,
      @NonNull Button tarifButton, @NonNull TextView tarifText, @NonNull CardView tarrifCard,
      @NonNull TextView title1, @NonNull TextView title2, @NonNull View view1, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.balanceButton = balanceButton;
    this.balanceCard = balanceCard;
    this.balanceText = balanceText;
    this.changeButton = changeButton;
    this.countryLayout = countryLayout;
    this.countryText = countryText;
    this.currencyText = currencyText;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.moneyLayout = moneyLayout;
    this.progress = progress;
    this.tarifButton = tarifButton;
    this.tarifText = tarifText;
    this.tarrifCard = tarrifCard;
    this.title1 = title1;
    this.title2 = title2;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // The return type is narrowed from ViewBinding's View to NestedScrollView, so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static MainProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated standalone and not attached; the caller must add getRoot() to a
    // container if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainProfileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that inflate returns the layout's own root rather than parent;
    // the addView below does the attaching, and bind runs on that root either way.
    View root = inflater.inflate(R.layout.main_profile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainProfileLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so on a break id names the view that failed. With view2
    // absent and all others present, twenty lookups succeed, the break comes at view2, view3 is
    // never searched, and the message ends with view2's resource name.
    missingId: {
      id = R.id.balance_button;
      // The generic lookup result is assigned to Button, so a view of another class under this id
      // fails here with a ClassCastException instead of yielding null.
      Button balanceButton = ViewBindings.findChildViewById(rootView, id);
      if (balanceButton == null) {
        break missingId;
      }

      id = R.id.balance_card;
      CardView balanceCard = ViewBindings.findChildViewById(rootView, id);
      if (balanceCard == null) {
        break missingId;
      }

      id = R.id.balance_text;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.change_button;
      Button changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.country_layout;
      RelativeLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.country_text;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.currency_text;
      TextView currencyText = ViewBindings.findChildViewById(rootView, id);
      if (currencyText == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.money_layout;
      RelativeLayout moneyLayout = ViewBindings.findChildViewById(rootView, id);
      if (moneyLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tarif_button;
      Button tarifButton = ViewBindings.findChildViewById(rootView, id);
      if (tarifButton == null) {
        break missingId;
      }

      id = R.id.tarif_text;
      TextView tarifText = ViewBindings.findChildViewById(rootView, id);
      if (tarifText == null) {
        break missingId;
      }

      id = R.id.tarrif_card;
      CardView tarrifCard = ViewBindings.findChildViewById(rootView, id);
      if (tarrifCard == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Every local passed here has passed its null check, so each @NonNull field receives a
      // non-null view.
      return new MainProfileLayoutBinding((NestedScrollView) rootView, balanceButton, balanceCard,
          balanceText, changeButton, countryLayout, countryText, currencyText, icon1, icon2, icon3,
          icon4, moneyLayout, progress, tarifButton, tarifText, tarrifCard, title1, title2, view1,
          view2, view3);
    }
    // This line is reachable only by break, because the end of the block returns; getResourceName
    // turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
