/*
 * Holds typed references to the views of tracker_edit_layout, whose root is a RelativeLayout. The
 * inflate overloads build the view tree from the layout resource and pass its root to bind. bind
 * looks up every required child by id and calls the private constructor only after all of them are
 * found, so no field of a binding is ever null. getRoot returns the same root that bind received.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class TrackerEditLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TabItem tabFriend;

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

  /**
   * Private, so the only caller is bind, and only after it has checked each argument for null.
   */
  private TrackerEditLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progress, @NonNull Button saveButton, @NonNull TabItem tabFriend,
      @NonNull TabItem tabFriendTrackers, @NonNull TabLayout tabLayout, @NonNull TabItem tabLink,
      @NonNull TabItem tabMyTrackers, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.progress = progress;
    this.saveButton = saveButton;
    this.tabFriend = tabFriend;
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
  public static TrackerEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackerEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that it only supplies layout params for the
    // root. The explicit addView below does the attaching, so the view returned here is always the
    // layout root and never the parent.
    View root = inflater.inflate(R.layout.tracker_edit_layout, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackerEditLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A null from any lookup breaks out of this block, skipping the constructor and reaching the
    // throw. The ids are checked in alphabetical order, and that order decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tab_friend;
      TabItem tabFriend = ViewBindings.findChildViewById(rootView, id);
      if (tabFriend == null) {
        break missingId;
      }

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

      // Reached only when all eight lookups succeed. The cast still throws ClassCastException if
      // the root is not a RelativeLayout.
      return new TrackerEditLayoutBinding((RelativeLayout) rootView, progress, saveButton,
          tabFriend, tabFriendTrackers, tabLayout, tabLink, tabMyTrackers, viewPager);
    }
    // id still holds the failed lookup. getResourceName turns it into a name of the form
    // package:id/entry, so a missing tab_link gives a message ending in id/tab_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
