/*
 * Binds R.layout.list_row, whose LinearLayout root is exposed twice, as the root and as
 * baseLayout, along with one required caption TextView. inflate builds the tree and passes its
 * root to bind, which throws a NullPointerException naming textview_caption if that child is
 * absent.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class ListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final TextView textviewCaption;

  private ListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseLayout,
      @NonNull TextView textviewCaption) {
    this.rootView = rootView;
    // baseLayout and rootView hold the same object, so changes made through either field act on
    // one view.
    this.baseLayout = baseLayout;
    this.textviewCaption = textviewCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given, because attaching here would return parent
    // instead of the row's root.
    View root = inflater.inflate(R.layout.list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowBinding bind(@NonNull View rootView) {
    // The root view itself is the base layout.
    LinearLayout linearLayout = (LinearLayout) rootView;

    View textviewCaption =
        ViewBindings.findChildViewById(rootView, R.id.textview_caption);

    if (textviewCaption == null) {
      String missingId = rootView.getResources().getResourceName(R.id.textview_caption);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The lookup above returns a plain View, so the cast comes only after the null check; a view
    // with this id of another class fails here with a ClassCastException.
    TextView textviewCaption_ = (TextView) textviewCaption;

    return new ListRowBinding((LinearLayout) rootView, linearLayout, textviewCaption_);
  }
}
