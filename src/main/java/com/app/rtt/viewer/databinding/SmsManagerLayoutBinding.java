/*
 * Binds the sms_manager_layout resource, exposing its four image buttons, the container holding
 * them, an empty-state text, a progress bar and a list as typed fields. inflate builds the tree
 * and hands it to bind. bind resolves the eight children in a fixed order and constructs the
 * instance only when all of them are present. If any is absent, bind throws NullPointerException
 * naming the first missing id. The root must be a RelativeLayout.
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

public final class SmsManagerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton exportButton;

  @NonNull
  public final ImageButton importButton;

  @NonNull
  public final TextView nodataText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView smsRecycle;

  /**
   * Private so that instances come only from bind, which guarantees every argument is non-null.
   */
  private SmsManagerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addButton, @NonNull RelativeLayout buttonsLayout,
      @NonNull ImageButton deleteButton, @NonNull ImageButton exportButton,
      @NonNull ImageButton importButton, @NonNull TextView nodataText,
      @NonNull ProgressBar progress, @NonNull RecyclerView smsRecycle) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.buttonsLayout = buttonsLayout;
    this.deleteButton = deleteButton;
    this.exportButton = exportButton;
    this.importButton = importButton;
    this.nodataText = nodataText;
    this.progress = progress;
    this.smsRecycle = smsRecycle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsManagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the root then has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsManagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params here; whether the root is added
    // to it is decided by attachToParent just below.
    View root = inflater.inflate(R.layout.sms_manager_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsManagerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a null lookup the code breaks out of this block to the throw below, with id still set to
    // the view that failed.
    missingId: {
      // Order matters for error reporting. If, say, both delete_button and progress were missing,
      // the message would name delete_button, since it is looked up first.
      id = R.id.add_button;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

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

      id = R.id.export_button;
      ImageButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.import_button;
      ImageButton importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.nodata_text;
      TextView nodataText = ViewBindings.findChildViewById(rootView, id);
      if (nodataText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sms_recycle;
      RecyclerView smsRecycle = ViewBindings.findChildViewById(rootView, id);
      if (smsRecycle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new SmsManagerLayoutBinding((RelativeLayout) rootView, addButton, buttonsLayout,
          deleteButton, exportButton, importButton, nodataText, progress, smsRecycle);
    }
    // getResourceName converts the numeric id left in id into its readable package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
