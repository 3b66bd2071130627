/*
 * Holds typed references to every child of the payment screen layout: balance and tarif labels and
 * values, a buy button, a calc image button, price and sert input fields with their input layouts
 * and cards, a header card, a payment card and label, a progress bar, a nodata text, a scroll
 * container and a payment container. Callers go through inflate, which inflates the layout and
 * passes its root to bind. Bind finds all nineteen child views by ID in a fixed order and only
 * then calls the private constructor. The result is either a binding with every field set or a
 * NullPointerException naming the first absent view.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PaymentActivityLayoutBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, while the child fields are public so
   * callers use them directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final ImageView calcButton;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final TextView nodataText;

  @NonNull
  public final CardView paymentCard;

  @NonNull
  public final LinearLayout paymentFragment;

  @NonNull
  public final TextView paymentLabel;

  @NonNull
  public final CardView priceCard;

  @NonNull
  public final TextInputEditText priceEdit;

  @NonNull
  public final TextInputLayout priceLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final CardView sertCard;

  @NonNull
  public final TextInputEditText sertEdit;

  @NonNull
  public final TextInputLayout sertLayout;

  @NonNull
  public final TextView tarifLabel;

  @NonNull
  public final TextView tarifText;

  /**
   * Private, so bind is the only way in. Its nineteen view arguments arrive in the same order bind
   * finds them, so adding a view means changing the field list, this signature and the call in
   * bind together.
   */
  private PaymentActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView balanceLabel, @NonNull TextView balanceText, @NonNull Button buyButton,
      @NonNull ImageView calcButton, @NonNull CardView headerCard, @NonNull TextView nodataText,
      @NonNull CardView paymentCard, @NonNull LinearLayout paymentFragment,
      @NonNull TextView paymentLabel, @NonNull CardView priceCard,
      @NonNull TextInputEditText priceEdit, @NonNull TextInputLayout priceLayout,
      @NonNull ProgressBar progress, @NonNull NestedScrollView scroll, @NonNull CardView sertCard,
      @NonNull TextInputEditText sertEdit, @NonNull TextInputLayout sertLayout,
      @NonNull TextView tarifLabel, @NonNull TextView tarifText) {
    this.rootView = rootView;
    this.balanceLabel = balanceLabel;
    this.balanceText = balanceText;
    this.buyButton = buyButton;
    this.calcButton = calcButton;
    this.headerCard = headerCard;
    this.nodataText = nodataText;
    this.paymentCard = paymentCard;
    this.paymentFragment = paymentFragment;
    this.paymentLabel = paymentLabel;
    this.priceCard = priceCard;
    this.priceEdit = priceEdit;
    this.priceLayout = priceLayout;
    this.progress = progress;
    this.scroll = scroll;
    this.sertCard = sertCard;
    this.sertEdit = sertEdit;
    this.sertLayout = sertLayout;
    this.tarifLabel = tarifLabel;
    this.tarifText = tarifText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout passed to bind, the view to set as an activity's content or add
    // to a container.
    return rootView;
  }

  @NonNull
  public static PaymentActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for a detached root: no parent supplies layout parameters and nothing is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout's own root rather than the
    // parent, which bind needs to cast to RelativeLayout. Attaching happens on the next lines, and
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.payment_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentActivityLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID to id before searching, so a break leaves id on the failing ID.
    // For example, if balance_label and balance_text are found but buy_button is not, the message
    // names buy_button and views such as calc_button are never searched.
    missingId: {
      id = R.id.balance_label;
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.balance_text;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.buy_button;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.calc_button;
      ImageView calcButton = ViewBindings.findChildViewById(rootView, id);
      if (calcButton == null) {
        break missingId;
      }

      id = R.id.header_card;
      CardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.nodata_text;
      TextView nodataText = ViewBindings.findChildViewById(rootView, id);
      if (nodataText == null) {
        break missingId;
      }

      id = R.id.payment_card;
      CardView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.payment_fragment;
      LinearLayout paymentFragment = ViewBindings.findChildViewById(rootView, id);
      if (paymentFragment == null) {
        break missingId;
      }

      id = R.id.payment_label;
      TextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentLabel == null) {
        break missingId;
      }

      id = R.id.price_card;
      CardView priceCard = ViewBindings.findChildViewById(rootView, id);
      if (priceCard == null) {
        break missingId;
      }

      id = R.id.price_edit;
      TextInputEditText priceEdit = ViewBindings.findChildViewById(rootView, id);
      if (priceEdit == null) {
        break missingId;
      }

      id = R.id.price_layout;
      TextInputLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.sert_card;
      CardView sertCard = ViewBindings.findChildViewById(rootView, id);
      if (sertCard == null) {
        break missingId;
      }

      id = R.id.sert_edit;
      TextInputEditText sertEdit = ViewBindings.findChildViewById(rootView, id);
      if (sertEdit == null) {
        break missingId;
      }

      id = R.id.sert_layout;
      TextInputLayout sertLayout = ViewBindings.findChildViewById(rootView, id);
      if (sertLayout == null) {
        break missingId;
      }

      id = R.id.tarif_label;
      TextView tarifLabel = ViewBindings.findChildViewById(rootView, id);
      if (tarifLabel == null) {
        break missingId;
      }

      id = R.id.tarif_text;
      TextView tarifText = ViewBindings.findChildViewById(rootView, id);
      if (tarifText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws ClassCastException if
      // the view handed to bind is not a RelativeLayout.
      return new PaymentActivityLayoutBinding((RelativeLayout) rootView, balanceLabel, balanceText,
          buyButton, calcButton, headerCard, nodataText, paymentCard, paymentFragment, paymentLabel,
          priceCard, priceEdit, priceLayout, progress, scroll, sertCard, sertEdit, sertLayout,
          tarifLabel, tarifText);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows
    // package, type and entry name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
