/*
 * Binds the about_help layout's views to typed fields in one pass. Callers either inflate the
 * layout through inflate, which then calls bind, or pass an already inflated root straight to
 * bind. bind looks up each required child by id in a fixed order and either builds the binding
 * with all of them or throws. The fields are final and set once in the private constructor, which
 * only bind calls with non-null views, so a binding holds every view it declares.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

/**
 * A view binding class for the layout <code>R.layout.about_help</code>.
 *
 * The View Binding library generates classes to replace calls to
 * the View.findViewById method. You can learn more under
 * <a href="https://developer.android.com/topic/libraries/view-binding.html">the
 * documentation</a>.
 */
public final class AboutHelpBinding implements ViewBinding {
  /**
   * The inflated layout's root, which bind requires to be a RelativeLayout; getRoot hands it back.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aboutCenter;

  @NonNull
  public final TextView aboutCopyright;

  @NonNull
  public final TextView aboutSocial;

  @NonNull
  public final RelativeLayout changeLayout;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final RelativeLayout ofertaLayout;

  @NonNull
  public final ImageView ok;

  @NonNull
  public final RelativeLayout policyLayout;

  @NonNull
  public final ImageView telegram;

  /**
   * Bound to the platform id android.R.id.title, not to the app's own title id.
   */
  @NonNull
  public final TextView title;

  /**
   * Bound to the app's R.id.title. The numeric suffixes run one step behind the ids here, so
   * title11 holds R.id.title1, while title2 and title3 match their ids.
   */
  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title11;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  @NonNull
  public final ImageView twitter;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final ImageView vk;

  @NonNull
  public final ImageView youtube;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so each argument is
   * known to be present.
   */
  private AboutHelpBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutCenter,
      @NonNull TextView aboutCopyright, @NonNull TextView aboutSocial,
      @NonNull RelativeLayout changeLayout, @NonNull ImageView facebook, @NonNull ImageView icon,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull ImageView instagram, @NonNull RelativeLayout ofertaLayout, @NonNull ImageView ok,
      @NonNull RelativeLayout policyLayout, @NonNull ImageView telegram, @NonNull TextView title,
      @NonNull TextView title1, @NonNull TextView title11, @NonNull TextView title2,
      @NonNull TextView title3, @NonNull ImageView twitter, @NonNull View view1, @NonNull View view2,
      @NonNull ImageView vk, @NonNull ImageView youtube) {
    this.rootView = rootView;
    this.aboutCenter = aboutCenter;
    this.aboutCopyright = aboutCopyright;
    this.aboutSocial = aboutSocial;
    this.changeLayout = changeLayout;
    this.facebook = facebook;
    this.icon = icon;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.instagram = instagram;
    this.ofertaLayout = ofertaLayout;
    this.ok = ok;
    this.policyLayout = policyLayout;
    this.telegram = telegram;
    this.title = title;
    this.title1 = title1;
    this.title11 = title11;
    this.title2 = title2;
    this.title3 = title3;
    this.twitter = twitter;
    this.view1 = view1;
    this.view2 = view2;
    this.vk = vk;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from XML have no container to resolve against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root afterwards when asked. With attachToParent true
    // the parent must be non-null, since addView is called on it. Inflating detached keeps the
    // inflater returning the layout root rather than the parent.
    View root = inflater.inflate(R.layout.about_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the same lookups serve both the attached and the
    // detached case.
    return bind(root);
  }

  /**
   * Order matters: the first absent id in this sequence is the one reported, and the lookups after
   * it are not attempted.
   */
  @NonNull
  public static AboutHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the failing id. Success never falls out of the block, because it ends in a return.
    missingId: {
      id = R.id.about_center;
      // The lookup searches the views below rootView for the id; a null result means the layout
      // lacks that view.
      TextView aboutCenter = ViewBindings.findChildViewById(rootView, id);
      if (aboutCenter == null) {
        break missingId;
      }

      id = R.id.about_copyright;
      TextView aboutCopyright = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyright == null) {
        break missingId;
      }

      id = R.id.about_social;
      TextView aboutSocial = ViewBindings.findChildViewById(rootView, id);
      if (aboutSocial == null) {
        break missingId;
      }

      id = R.id.change_layout;
      RelativeLayout changeLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeLayout == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = R.id.instagram;
      ImageView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.oferta_layout;
      RelativeLayout ofertaLayout = ViewBindings.findChildViewById(rootView, id);
      if (ofertaLayout == null) {
        break missingId;
      }

      id = R.id.ok;
      ImageView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.policy_layout;
      RelativeLayout policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }

      id = R.id.telegram;
      ImageView telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title11 = ViewBindings.findChildViewById(rootView, id);
      if (title11 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.twitter;
      ImageView twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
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

      id = R.id.vk;
      ImageView vk = ViewBindings.findChildViewById(rootView, id);
      if (vk == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageView youtube = ViewBindings.findChildViewById(rootView, id);
      if (youtube == null) {
        break missingId;
      }

      // The cast happens only after all twenty-four lookups succeed, so a root of another type
      // fails here with a ClassCastException rather than with the missing-view error.
      return new AboutHelpBinding((RelativeLayout) rootView, aboutCenter, aboutCopyright,
          aboutSocial, changeLayout, facebook, icon, icon1, icon2, icon3, instagram, ofertaLayout,
          ok, policyLayout, telegram, title, title1, title11, title2, title3, twitter, view1, view2,
          vk, youtube);
    }
    // Turns the numeric id into its package:type/name form for the message, so a missing
    // about_center view is reported by that resource name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here, at bind time, instead of leaving a null
    // field to fail on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
