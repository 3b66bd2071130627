/*
 * Binds the model search layout: a model text input with its TextInputLayout, a progress bar and a
 * RecyclerView, all under a RelativeLayout root. inflate inflates the layout and delegates to
 * bind. bind looks up the four children in order and either returns a binding whose fields are all
 * non-null or throws NullPointerException naming the first absent id.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SearchModelLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText modelEdit;

  /**
   * Bound separately from modelEdit: the edit carries the typed text, while the layout holds
   * TextInputLayout state such as hint or error.
   */
  @NonNull
  public final TextInputLayout modelLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  private SearchModelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText modelEdit, @NonNull TextInputLayout modelLayout,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.modelEdit = modelEdit;
    this.modelLayout = modelLayout;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchModelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchModelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root instead of parent because attachToRoot is false; manual attachment
    // below keeps that return value and needs a non-null parent.
    View root = inflater.inflate(R.layout.search_model_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchModelLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup leaves id set to that view's id and jumps past the constructor; for
    // example, with no model_layout in the tree, progress and recycler_view are never searched.
    missingId: {
      id = R.id.model_edit;
      TextInputEditText modelEdit = ViewBindings.findChildViewById(rootView, id);
      if (modelEdit == null) {
        break missingId;
      }

      id = R.id.model_layout;
      TextInputLayout modelLayout = ViewBindings.findChildViewById(rootView, id);
      if (modelLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four views were found, so a wrong root
      // type surfaces as ClassCastException rather than a missing-id message.
      return new SearchModelLayoutBinding((RelativeLayout) rootView, modelEdit, modelLayout,
          progress, recyclerView);
    }
    // The id is converted to its full resource name so the exception names the entry, for example
    // one ending in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
