/*
 * Binds the four views of R.layout.update_layout (two buttons, a message text and a progress bar),
 * which are inflated straight into a caller-supplied parent. The root here is not a newly inflated
 * view: inflate places the layout's contents into parent, and bind then treats parent itself as
 * the root, so getRoot returns that container. A missing child id makes bind throw with the view's
 * resource name.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class UpdateLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button defaultButton;

  @NonNull
  public final TextView noParamsText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button refreshButton;

  private UpdateLayoutBinding(@NonNull View rootView, @NonNull Button defaultButton,
      @NonNull TextView noParamsText, @NonNull ProgressBar progress,
      @NonNull Button refreshButton) {
    this.rootView = rootView;
    this.defaultButton = defaultButton;
    this.noParamsText = noParamsText;
    this.progress = progress;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload; the layout's contents always go into parent.
   */
  @NonNull
  public static UpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this check makes a null parent fail at once with the
    // message "parent" rather than somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the new views become parent's children; its
    // return value is ignored because bind works from parent.
    inflater.inflate(R.layout.update_layout, parent);
    return bind(parent);
  }

  /**
   * No cast is applied, so rootView may be any View whose descendants include all four ids; when
   * called from inflate, that is the parent container.
   */
  @NonNull
  public static UpdateLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.default_button;
      Button defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.no_params_text;
      TextView noParamsText = ViewBindings.findChildViewById(rootView, id);
      if (noParamsText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      return new UpdateLayoutBinding(rootView, defaultButton, noParamsText, progress,
          refreshButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
