/*
 * Inflates or binds sms_cmd_item_layout, with a RelativeLayout root, and keeps typed references to
 * five descendant views, two of which are images and one a CardView. inflate delegates to bind
 * after optional attachment. bind looks the IDs up in order and throws, naming the first absent
 * one, or builds the instance through the private constructor.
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

public final class SmsCmdItemLayoutBinding implements ViewBinding {
  /**
   * Root of the item view, returned by getRoot.
   */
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

  /**
   * Typed as the androidx CardView, so the view with this ID must be that class or a subclass for
   * the cast on lookup to succeed.
   */
  @NonNull
  public final CardView smsCard;

  /**
   * Reached only from bind, once every argument is known to be non-null.
   */
  private SmsCmdItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView descText,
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
  public static SmsCmdItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsCmdItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent only for layout parameters. It is attached separately
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.sms_cmd_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsCmdItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path, so the return below runs only when all five
    // views were found.
    missingId: {
      id = R.id.desc_text;
      // The lookup result is cast on assignment. A view with this ID but the wrong class raises
      // ClassCastException rather than returning null.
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

      // Looked up last, so if it and an earlier view are both missing, only the earlier ID is
      // reported.
      id = R.id.sms_card;
      CardView smsCard = ViewBindings.findChildViewById(rootView, id);
      if (smsCard == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout here, after the child lookups, so a root of another
      // type fails at this point.
      return new SmsCmdItemLayoutBinding((RelativeLayout) rootView, descText, icon, moreButton,
          nameText, smsCard);
    }
    // Turns the missing integer ID into its resource name, for example one ending in id/icon when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
