/*
 * Binds the custom_list hierarchy, rooted at a PanelDlgsLn, to typed fields for a title, an apply
 * button, a ListView and its empty-state text. bind looks up apply first and then casts the root
 * into dialogLayout. It then looks up the list views under the framework ids and title under an
 * app id. The binding is built only when all four lookups succeed; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.lib.panels.PanelDlgsLn;

public final class CustomListBinding implements ViewBinding {
  @NonNull
  private final PanelDlgsLn rootView;

  @NonNull
  public final Button apply;

  /**
   * Same object as the root view; bind fills it by casting rootView.
   */
  @NonNull
  public final PanelDlgsLn dialogLayout;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView title;

  private CustomListBinding(@NonNull PanelDlgsLn rootView, @NonNull Button apply,
      @NonNull PanelDlgsLn dialogLayout, @NonNull TextView empty, @NonNull ListView list,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.apply = apply;
    this.dialogLayout = dialogLayout;
    this.empty = empty;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout params; the
    // explicit addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.apply;
      Button apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      // This cast runs after apply is found but before the other lookups, so a root of another
      // type throws ClassCastException even when empty, list or title is also missing.
      PanelDlgsLn dialogLayout = (PanelDlgsLn) rootView;

      // A framework id, not one of the app's own, so a missing view is reported under the android
      // package, for instance android:id/empty.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CustomListBinding((PanelDlgsLn) rootView, apply, dialogLayout, empty, list, title);
    }
    // id holds whichever of the four lookups failed first, for example R.id.title when the other
    // three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
