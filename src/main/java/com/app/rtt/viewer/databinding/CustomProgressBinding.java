/*
 * Holds typed references to the views of the custom_progress layout under a TransparentPanelDlgs
 * root: a caption, a message, a progress bar, a cancel text and a divider. Both inflate overloads
 * end in bind. bind looks up each child by id and builds the instance only when all of them are
 * found, so a caller can read the public fields right after either call. Because the fields are
 * final, one instance stays tied to the single view tree it was bound to.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgs;

public final class CustomProgressBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgs rootView;

  @NonNull
  public final TextView customCaption;

  @NonNull
  public final TextView customMessage;

  @NonNull
  public final ProgressBar customProgress;

  /**
   * This is the same object as the root; bind takes it by casting the root rather than by
   * searching the root's children.
   */
  @NonNull
  public final TransparentPanelDlgs layoutHeader;

  @NonNull
  public final TextView progressCancel;

  @NonNull
  public final View progressDevider;

  private CustomProgressBinding(@NonNull TransparentPanelDlgs rootView,
      @NonNull TextView customCaption, @NonNull TextView customMessage,
      @NonNull ProgressBar customProgress, @NonNull TransparentPanelDlgs layoutHeader,
      @NonNull TextView progressCancel, @NonNull View progressDevider) {
    this.rootView = rootView;
    this.customCaption = customCaption;
    this.customMessage = customMessage;
    this.customProgress = customProgress;
    this.layoutHeader = layoutHeader;
    this.progressCancel = progressCancel;
    this.progressDevider = progressDevider;
  }

  @Override
  @NonNull
  public TransparentPanelDlgs getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not built for any container and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, but never attaching, lets the inflater build layout params for that
    // parent's type. The add below happens only on request, and then parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.custom_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing view jump straight to the throw, with id still holding
    // the id that failed. For example, if custom_progress is absent, the message names
    // custom_progress and the lookups after it never run.
    missingId: {
      id = R.id.custom_caption;
      TextView customCaption = ViewBindings.findChildViewById(rootView, id);
      if (customCaption == null) {
        break missingId;
      }

      id = R.id.custom_message;
      TextView customMessage = ViewBindings.findChildViewById(rootView, id);
      if (customMessage == null) {
        break missingId;
      }

      id = R.id.custom_progress;
      ProgressBar customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      TransparentPanelDlgs layoutHeader = (TransparentPanelDlgs) rootView;

      id = R.id.progress_cancel;
      TextView progressCancel = ViewBindings.findChildViewById(rootView, id);
      if (progressCancel == null) {
        break missingId;
      }

      id = R.id.progress_devider;
      View progressDevider = ViewBindings.findChildViewById(rootView, id);
      if (progressDevider == null) {
        break missingId;
      }

      return new CustomProgressBinding((TransparentPanelDlgs) rootView, customCaption, customMessage,
          customProgress, layoutHeader, progressCancel, progressDevider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id left by the break into its package:id/entry form for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
