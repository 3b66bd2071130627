/*
 * Binds the create_table_activity_layout hierarchy to typed fields, so callers reach its views
 * without doing their own lookups. Both inflate overloads create the hierarchy and hand its root
 * to bind. bind looks up each required child by id, casts the root and passes every view to the
 * private constructor. Callers that already hold an inflated view can call bind directly. A
 * binding is only built when every view is found, so each public field is set once and is never
 * null afterwards. A missing id stops construction with a NullPointerException that names that
 * resource, and a root that is not a CoordinatorLayout fails its cast.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CreateTableActivityLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy; bind sets it to the same object as mainLayout, so both names
   * refer to one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button addRowButton;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CollapsingToolbarLayout collapseLayout;

  @NonNull
  public final TextInputEditText idEdit;

  @NonNull
  public final TextInputLayout idLayout;

  @NonNull
  public final Button importButton;

  /**
   * Not looked up by id: bind stores the root view here, which makes it identical to what getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CardView rvButtonsCard;

  @NonNull
  public final RecyclerView rvTable;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, and only after each argument has been found
   * non-null.
   */
  private CreateTableActivityLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button addRowButton, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
      @NonNull CollapsingToolbarLayout collapseLayout, @NonNull TextInputEditText idEdit,
      @NonNull TextInputLayout idLayout, @NonNull Button importButton,
      @NonNull CoordinatorLayout mainLayout, @NonNull TextInputEditText nameEdit,
      @NonNull TextInputLayout nameLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progress, @NonNull CardView rvButtonsCard, @NonNull RecyclerView rvTable,
      @NonNull Button saveButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addRowButton = addRowButton;
    this.appbar = appbar;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.collapseLayout = collapseLayout;
    this.idEdit = idEdit;
    this.idLayout = idLayout;
    this.importButton = importButton;
    this.mainLayout = mainLayout;
    this.nameEdit = nameEdit;
    this.nameLayout = nameLayout;
    this.nestedScrollView = nestedScrollView;
    this.progress = progress;
    this.rvButtonsCard = rvButtonsCard;
    this.rvTable = rvTable;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static CreateTableActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used for addView without a
   * check.
   */
  @NonNull
  public static CreateTableActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params are built for that container. Passing
    // false keeps the inflater from attaching the root, which would make inflate return the parent
    // instead. Attaching happens below instead, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.create_table_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For a hierarchy inflated elsewhere: rootView must be the root of create_table_activity_layout
   * and must be a CoordinatorLayout.
   */
  @NonNull
  public static CreateTableActivityLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // Views are checked in this fixed order, and the first missing one ends the block. The error
    // names only that id even if later ones are missing too, because id always holds the last id
    // tried.
    missingId: {
      id = R.id.add_row_button;
      Button addRowButton = ViewBindings.findChildViewById(rootView, id);
      if (addRowButton == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.collapse_layout;
      CollapsingToolbarLayout collapseLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseLayout == null) {
        break missingId;
      }

      id = R.id.id_edit;
      TextInputEditText idEdit = ViewBindings.findChildViewById(rootView, id);
      if (idEdit == null) {
        break missingId;
      }

      id = R.id.id_layout;
      TextInputLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.import_button;
      Button importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      // The root itself serves as mainLayout, so it is cast rather than searched for among the
      // children. This cast runs before the remaining lookups, so a root of another type throws
      // ClassCastException even when a later view is also missing.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.name_edit;
      TextInputEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_buttons_card;
      CardView rvButtonsCard = ViewBindings.findChildViewById(rootView, id);
      if (rvButtonsCard == null) {
        break missingId;
      }

      id = R.id.rv_table;
      RecyclerView rvTable = ViewBindings.findChildViewById(rootView, id);
      if (rvTable == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root is cast again for the rootView
      // field, so rootView and mainLayout end up as one object.
      return new CreateTableActivityLayoutBinding((CoordinatorLayout) rootView, addRowButton,
          appbar, buttonsLayout, cancelButton, collapseLayout, idEdit, idLayout, importButton,
          mainLayout, nameEdit, nameLayout, nestedScrollView, progress, rvButtonsCard, rvTable,
          saveButton, toolbar);
    }
    // Example: if rv_table is absent, id still equals R.id.rv_table. getResourceName returns its
    // full name ending in id/rv_table, and the message reads "Missing required view with ID: "
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
