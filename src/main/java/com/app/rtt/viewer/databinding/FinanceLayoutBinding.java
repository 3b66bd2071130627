/*
 * Inflates or wraps the finance_layout resource and exposes its three CardViews and three Buttons
 * as final public fields under a LinearLayout root. Both inflate overloads delegate to bind, which
 * resolves the ids in order. It returns a binding only if all six views are present, and otherwise
 * throws a NullPointerException naming the first one not found.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

/**
 * A view binding class for the layout finance_layout.xml.
 */
public final class FinanceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button certButton;

  @NonNull
  public final CardView certCard;

  @NonNull
  public final Button inputButton;

  @NonNull
  public final CardView inputCard;

  @NonNull
  public final Button payButton;

  @NonNull
  public final CardView payCard;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FinanceLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button certButton,
      @NonNull CardView certCard, @NonNull Button inputButton, @NonNull CardView inputCard,
      @NonNull Button payButton, @NonNull CardView payCard) {
    this.rootView = rootView;
    this.certButton = certButton;
    this.certCard = certCard;
    this.inputButton = inputButton;
    this.inputCard = inputCard;
    this.payButton = payButton;
    this.payCard = payCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterward keeps one code path for both cases; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.finance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinanceLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Ids are checked in the order cert, input, pay, each button before its card. A missing
      // input_card is therefore reported even if pay_button is also absent, because pay_button is
      // reached later.
      id = R.id.cert_button;
      Button certButton = ViewBindings.findChildViewById(rootView, id);
      if (certButton == null) {
        break missingId;
      }

      id = R.id.cert_card;
      CardView certCard = ViewBindings.findChildViewById(rootView, id);
      if (certCard == null) {
        break missingId;
      }

      id = R.id.input_button;
      Button inputButton = ViewBindings.findChildViewById(rootView, id);
      if (inputButton == null) {
        break missingId;
      }

      id = R.id.input_card;
      CardView inputCard = ViewBindings.findChildViewById(rootView, id);
      if (inputCard == null) {
        break missingId;
      }

      id = R.id.pay_button;
      Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.pay_card;
      CardView payCard = ViewBindings.findChildViewById(rootView, id);
      if (payCard == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a wrong root type surfaces as ClassCastException only
      // when all six children exist.
      return new FinanceLayoutBinding((LinearLayout) rootView, certButton, certCard, inputButton,
          inputCard, payButton, payCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
