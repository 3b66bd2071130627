/*
 * Wraps the bottom_statobj_panel layout: a TransparentPanelBtns root holding four LinearLayouts
 * (objs_list, objs_menu, objs_show, objs_update) and four TextViews with matching textview_ IDs.
 * The one-argument inflate passes null and false to the full inflate. The full inflate inflates
 * the layout, attaches it if asked, and hands the view to bind. bind casts the root, then checks
 * the eight child IDs in a fixed order, and either builds the binding or throws.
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
import com.app.rtt.viewer.TransparentPanelBtns;

public final class BottomStatobjPanelBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelBtns rootView;

  /**
   * This is the same object as rootView. The root view itself is this panel, so bind takes it from
   * the cast root rather than from a child lookup.
   */
  @NonNull
  public final TransparentPanelBtns bottomStatobjPanel;

  /**
   * objs_list and the other three LinearLayouts are separate fields from their TextViews. Each
   * TextView is found by its own ID anywhere under the root, not through its LinearLayout.
   */
  @NonNull
  public final LinearLayout objsList;

  @NonNull
  public final LinearLayout objsMenu;

  @NonNull
  public final LinearLayout objsShow;

  @NonNull
  public final LinearLayout objsUpdate;

  @NonNull
  public final TextView textviewObjsList;

  @NonNull
  public final TextView textviewObjsMenu;

  @NonNull
  public final TextView textviewObjsShow;

  @NonNull
  public final TextView textviewObjsUpdate;

  private BottomStatobjPanelBinding(@NonNull final TransparentPanelBtns rootView,
      @NonNull final TransparentPanelBtns bottomStatobjPanel, @NonNull final LinearLayout objsList,
      @NonNull final LinearLayout objsMenu, @NonNull final LinearLayout objsShow,
      @NonNull final LinearLayout objsUpdate, @NonNull final TextView textviewObjsList,
      @NonNull final TextView textviewObjsMenu, @NonNull final TextView textviewObjsShow,
      @NonNull final TextView textviewObjsUpdate) {
    this.rootView = rootView;
    this.bottomStatobjPanel = bottomStatobjPanel;
    this.objsList = objsList;
    this.objsMenu = objsMenu;
    this.objsShow = objsShow;
    this.objsUpdate = objsUpdate;
    this.textviewObjsList = textviewObjsList;
    this.textviewObjsMenu = textviewObjsMenu;
    this.textviewObjsShow = textviewObjsShow;
    this.textviewObjsUpdate = textviewObjsUpdate;
  }

  @Override
  @NonNull
  public TransparentPanelBtns getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomStatobjPanelBinding inflate(@NonNull final LayoutInflater inflater) {
    return BottomStatobjPanelBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static BottomStatobjPanelBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater gets parent only for layout params. The view joins parent only through addView
    // below, which needs a non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.bottom_statobj_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return BottomStatobjPanelBinding.bind(root);
  }

  /**
   * The cast to TransparentPanelBtns comes first, so a root of another type fails with
   * ClassCastException before any child lookup.
   */
  @NonNull
  public static BottomStatobjPanelBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    final TransparentPanelBtns bottomStatobjPanel = (TransparentPanelBtns) rootView;

    int id;
    // Lookup order is objs_list, objs_menu, objs_show, objs_update, then the four TextViews. If
    // objs_show and textview_objs_list are both absent, the exception names objs_show because it
    // is checked first.
    missingId: {
      id = R.id.objs_list;
      final LinearLayout objsList = ViewBindings.findChildViewById(rootView, id);
      if (objsList == null) {
        break missingId;
      }

      id = R.id.objs_menu;
      final LinearLayout objsMenu = ViewBindings.findChildViewById(rootView, id);
      if (objsMenu == null) {
        break missingId;
      }

      id = R.id.objs_show;
      final LinearLayout objsShow = ViewBindings.findChildViewById(rootView, id);
      if (objsShow == null) {
        break missingId;
      }

      id = R.id.objs_update;
      final LinearLayout objsUpdate = ViewBindings.findChildViewById(rootView, id);
      if (objsUpdate == null) {
        break missingId;
      }

      id = R.id.textview_objs_list;
      final TextView textviewObjsList = ViewBindings.findChildViewById(rootView, id);
      if (textviewObjsList == null) {
        break missingId;
      }

      id = R.id.textview_objs_menu;
      final TextView textviewObjsMenu = ViewBindings.findChildViewById(rootView, id);
      if (textviewObjsMenu == null) {
        break missingId;
      }

      id = R.id.textview_objs_show;
      final TextView textviewObjsShow = ViewBindings.findChildViewById(rootView, id);
      if (textviewObjsShow == null) {
        break missingId;
      }

      id = R.id.textview_objs_update;
      final TextView textviewObjsUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textviewObjsUpdate == null) {
        break missingId;
      }

      // The same root view fills both rootView and bottomStatobjPanel, so getRoot() and the public
      // field return one object.
      return new BottomStatobjPanelBinding(bottomStatobjPanel, bottomStatobjPanel, objsList,
          objsMenu, objsShow, objsUpdate, textviewObjsList, textviewObjsMenu, textviewObjsShow,
          textviewObjsUpdate);
    }
    // getResourceName turns the ID left in id into its full resource name for the message. It
    // throws Resources.NotFoundException if the ID cannot be resolved.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
