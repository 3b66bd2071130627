/*
 * Wraps the bottom_menu layout, whose root is a TransparentPanelDlgs, and exposes its
 * list_bottom_menu ListView. The inflate overloads inflate the layout and delegate to bind, which
 * throws rather than return a binding without the list.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgs;

public final class BottomMenuBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgs rootView;

  @NonNull
  public final ListView listBottomMenu;

  private BottomMenuBinding(@NonNull final TransparentPanelDlgs rootView,
      @NonNull final ListView listBottomMenu) {
    this.rootView = rootView;
    this.listBottomMenu = listBottomMenu;
  }

  @Override
  @NonNull
  public TransparentPanelDlgs getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuBinding inflate(@NonNull final LayoutInflater inflater) {
    return BottomMenuBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMenuBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // root is sized with parent's layout params but is added to parent only when attachToParent is
    // true, and that case needs a non-null parent.
    final View root = inflater.inflate(R.layout.bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return BottomMenuBinding.bind(root);
  }

  @NonNull
  public static BottomMenuBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById searches only the root's children and their descendants, not the root
      // itself. If none has this ID, the break leads to a NullPointerException that names
      // list_bottom_menu.
      id = R.id.list_bottom_menu;
      final ListView listBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (listBottomMenu == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a
      // TransparentPanelDlgs.
      return new BottomMenuBinding((TransparentPanelDlgs) rootView, listBottomMenu);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
