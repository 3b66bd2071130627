/*
 * Binds R.layout.country_activity_layout, whose RelativeLayout root must contain a RecyclerView
 * with id country_recycle. inflate creates the tree, optionally adds it to a parent, and hands it
 * to bind. bind either returns a binding holding both views or throws a NullPointerException
 * naming that id.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class CountryActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView countryRecycle;

  private CountryActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView countryRecycle) {
    this.rootView = rootView;
    this.countryRecycle = countryRecycle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given, so the addView below is the only way
    // the root joins the parent.
    View root = inflater.inflate(R.layout.country_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view, id can only be country_recycle when the block is left, so a
      // failure here always names that id.
      id = R.id.country_recycle;
      RecyclerView countryRecycle = ViewBindings.findChildViewById(rootView, id);
      if (countryRecycle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException even when the
      // RecyclerView was found.
      return new CountryActivityLayoutBinding((RelativeLayout) rootView, countryRecycle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
