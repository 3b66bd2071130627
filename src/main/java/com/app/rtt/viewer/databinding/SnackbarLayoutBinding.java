/*
 * Binds the snackbar_layout resource, exposing a hint button, a hint text and the root container
 * itself. inflate builds the tree and passes it to bind, which requires both children and
 * otherwise throws naming the missing one. The snackbar field and getRoot both refer to the same
 * root RelativeLayout.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class SnackbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button hintButton;

  @NonNull
  public final TextView hintText;

  /**
   * Same object as rootView, because bind assigns it from the root rather than from a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout snackbar;

  private SnackbarLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button hintButton,
      @NonNull TextView hintText, @NonNull RelativeLayout snackbar) {
    this.rootView = rootView;
    this.hintButton = hintButton;
    this.hintText = hintText;
    this.snackbar = snackbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent only to get layout params; the root is added to the parent below
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.snackbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null hint_button or hint_text breaks out to the throw below, with id naming whichever
    // lookup failed first.
    missingId: {
      id = R.id.hint_button;
      Button hintButton = ViewBindings.findChildViewById(rootView, id);
      if (hintButton == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The container is the root itself, taken by a cast rather than a lookup, because
      // findChildViewById searches only the root's descendants and would never match the root.
      RelativeLayout snackbar = (RelativeLayout) rootView;

      // Both root arguments are the same RelativeLayout; a root of any other type throws
      // ClassCastException at the cast above.
      return new SnackbarLayoutBinding((RelativeLayout) rootView, hintButton, hintText, snackbar);
    }
    // getResourceName gives the full resource name of the missing id, which the exception message
    // then reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
