/*
 * Binds the sms_commannds_item layout, giving typed access to its two text views, two image views
 * and a card. inflate builds the tree and passes it to bind, which resolves all five children and
 * then calls the private constructor. Every child is required, so a missing one makes bind throw
 * with that view's resource name. The root must be a RelativeLayout.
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

public final class SmsCommanndsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CardView smsCard;

  /**
   * Called only from bind once all five views were found, so no field of an instance is null.
   */
  private SmsCommanndsItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView descText,
      @NonNull ImageView icon, @NonNull ImageView moreButton, @NonNull TextView nameText,
      @NonNull CardView smsCard) {
    this.rootView = rootView;
    this.descText = descText;
    this.icon = icon;
    this.moreButton = moreButton;
    this.nameText = nameText;
    this.smsCard = smsCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsCommanndsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsCommanndsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root gets its layout params; attaching
    // is done below only on request.
    View root = inflater.inflate(R.layout.sms_commannds_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsCommanndsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first missing child in lookup order breaks out here; id keeps that child's id for the
    // error message.
    missingId: {
      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.sms_card;
      CardView smsCard = ViewBindings.findChildViewById(rootView, id);
      if (smsCard == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new SmsCommanndsItemBinding((RelativeLayout) rootView, descText, icon, moreButton,
          nameText, smsCard);
    }
    // Resolves the id that failed to its full resource name and throws NullPointerException naming
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
