/*
 * Wraps the view inflated from the simple_list_row layout so callers get it as a typed
 * CheckedTextView. Both inflate overloads end in bind, which casts the root once and stores that
 * one view as both getRoot and text1.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.rtt.viewer.R;

public final class SimpleListRowBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private SimpleListRowBinding(@NonNull CheckedTextView rootView, @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView below keeps the view detached unless asked.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.simple_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleListRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the row's text view, so a root of any other type fails here with a
    // ClassCastException.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new SimpleListRowBinding((CheckedTextView) rootView, text1);
  }
}
