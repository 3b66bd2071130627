/*
 * Binds the friend-search screen layout: an address text input with its TextInputLayout, a card, a
 * result RecyclerView, a progress bar and a no-data text. Every instance comes through bind,
 * either directly with an inflated root or through inflate. bind refuses to build a binding unless
 * all six children exist beneath the root. The fields are final, so a binding stays tied to the
 * views it was built with, and a fresh inflate yields a new binding.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SearchFriendsActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText addressEdit;

  @NonNull
  public final TextInputLayout addressLayout;

  /**
   * nodataText and progress reuse ids also bound by ReportFragmentLayoutBinding; lookups are
   * scoped to this root, so the two layouts never resolve each other's views.
   */
  @NonNull
  public final TextView nodataText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CardView searchCard;

  @NonNull
  public final RecyclerView searchRecycle;

  private SearchFriendsActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText addressEdit, @NonNull TextInputLayout addressLayout,
      @NonNull TextView nodataText, @NonNull ProgressBar progress, @NonNull CardView searchCard,
      @NonNull RecyclerView searchRecycle) {
    this.rootView = rootView;
    this.addressEdit = addressEdit;
    this.addressLayout = addressLayout;
    this.nodataText = nodataText;
    this.progress = progress;
    this.searchCard = searchCard;
    this.searchRecycle = searchRecycle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFriendsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFriendsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind; when attachToParent is
    // true, the root is added manually and parent must be non-null.
    View root = inflater.inflate(R.layout.search_friends_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFriendsActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // address_edit is checked first; if the layout lacks only search_recycle, the five earlier
    // lookups succeed and the exception names search_recycle.
    missingId: {
      id = R.id.address_edit;
      TextInputEditText addressEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.address_layout;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.nodata_text;
      TextView nodataText = ViewBindings.findChildViewById(rootView, id);
      if (nodataText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.search_card;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.search_recycle;
      RecyclerView searchRecycle = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycle == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast throws ClassCastException if the inflated root is not
      // a RelativeLayout.
      return new SearchFriendsActivityLayoutBinding((RelativeLayout) rootView, addressEdit,
          addressLayout, nodataText, progress, searchCard, searchRecycle);
    }
    // Resolves the last attempted id to its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
