/*
 * Collects the views of devices_activity_layout under a RelativeLayout root: a TabLayout, three
 * TabItem entries and a ViewPager. bind resolves each of them by id below the root. It throws
 * NullPointerException with the resource name of the first missing one, so a returned binding has
 * every field set.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class DevicesActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * TabItem fields are looked up by their own ids like any other child. bind succeeds only if
   * findChildViewById still finds each of them in the inflated tree.
   */
  @NonNull
  public final TabItem tabFriendTrackers;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TabItem tabLink;

  @NonNull
  public final TabItem tabMyTrackers;

  @NonNull
  public final ViewPager viewPager;

  private DevicesActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TabItem tabFriendTrackers, @NonNull TabLayout tabLayout, @NonNull TabItem tabLink,
      @NonNull TabItem tabMyTrackers, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabFriendTrackers = tabFriendTrackers;
    this.tabLayout = tabLayout;
    this.tabLink = tabLink;
    this.tabMyTrackers = tabMyTrackers;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result is a detached tree with no
    // container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for building layout params. The optional addView
    // afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.devices_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run tab_friend_trackers, tab_layout, tab_link, tab_my_trackers, then view_pager.
    // If tab_link is missing, the break leaves id equal to R.id.tab_link, and neither
    // tab_my_trackers nor view_pager is searched.
    missingId: {
      id = R.id.tab_friend_trackers;
      TabItem tabFriendTrackers = ViewBindings.findChildViewById(rootView, id);
      if (tabFriendTrackers == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_link;
      TabItem tabLink = ViewBindings.findChildViewById(rootView, id);
      if (tabLink == null) {
        break missingId;
      }

      id = R.id.tab_my_trackers;
      TabItem tabMyTrackers = ViewBindings.findChildViewById(rootView, id);
      if (tabMyTrackers == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's root element
      // is of another type.
      return new DevicesActivityLayoutBinding((RelativeLayout) rootView, tabFriendTrackers,
          tabLayout, tabLink, tabMyTrackers, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
