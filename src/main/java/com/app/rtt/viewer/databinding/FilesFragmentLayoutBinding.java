/*
 * Inflates or wraps the files_fragment_layout resource and resolves its eight child views into
 * final public fields: a RecyclerView, a ProgressBar, a TextView, four ImageButtons and a
 * RelativeLayout. Both inflate overloads end in bind, which searches for each id in turn. It
 * builds the binding through the private constructor only when every view is found. A missing view
 * ends in a NullPointerException carrying its resource name. References are fixed at construction,
 * so one binding stays tied to one view tree.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

/**
 * A view binding class for the layout files_fragment_layout.xml.
 */
public final class FilesFragmentLayoutBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind only after all child lookups succeed, so a root of another
   * type fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final RecyclerView filesRecycleView;

  @NonNull
  public final TextView noFilesText;

  @NonNull
  public final ProgressBar porgress;

  @NonNull
  public final ImageButton selectButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton sortButton;

  private FilesFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonsLayout, @NonNull ImageButton deleteButton,
      @NonNull RecyclerView filesRecycleView, @NonNull TextView noFilesText,
      @NonNull ProgressBar porgress, @NonNull ImageButton selectButton,
      @NonNull ImageButton shareButton, @NonNull ImageButton sortButton) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.deleteButton = deleteButton;
    this.filesRecycleView = filesRecycleView;
    this.noFilesText = noFilesText;
    this.porgress = porgress;
    this.selectButton = selectButton;
    this.shareButton = shareButton;
    this.sortButton = sortButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilesFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's layout attributes that need a
    // container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilesFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so attaching is left to the check below, while a non-null parent
    // still shapes the root's layout params; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.files_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilesFragmentLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If buttons_layout and
      // delete_button exist but files_recycle_view does not, id ends as files_recycle_view and the
      // five views after it are never searched.
      id = R.id.buttons_layout;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.files_recycle_view;
      RecyclerView filesRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycleView == null) {
        break missingId;
      }

      id = R.id.no_files_text;
      TextView noFilesText = ViewBindings.findChildViewById(rootView, id);
      if (noFilesText == null) {
        break missingId;
      }

      id = R.id.porgress;
      ProgressBar porgress = ViewBindings.findChildViewById(rootView, id);
      if (porgress == null) {
        break missingId;
      }

      id = R.id.select_button;
      ImageButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.sort_button;
      ImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      return new FilesFragmentLayoutBinding((RelativeLayout) rootView, buttonsLayout,
          deleteButton, filesRecycleView, noFilesText, porgress, selectButton, shareButton,
          sortButton);
    }
    // id still holds the value set just before the failing lookup, and getResourceName turns it
    // into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
