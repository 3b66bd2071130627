/*
 * Inflates or wraps the export_activity_layout resource and resolves its ten child views by id
 * into final public fields, so callers reach them without repeated lookups. Both inflate overloads
 * lead to bind, which looks the views up in a fixed order. It calls the private constructor only
 * when all ten are found, and otherwise throws a NullPointerException naming the first missing id.
 * Every reference is set once at construction, and getRoot returns the RelativeLayout the lookups
 * started from.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

/**
 * A view binding class for the layout export_activity_layout.xml.
 */
public final class ExportActivityLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot as the narrower RelativeLayout type; bind casts the view it was given, so
   * the layout's root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dirLayout;

  @NonNull
  public final TextView dirText;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final LinearLayout fileLayout;

  @NonNull
  public final TextView filenameText;

  @NonNull
  public final LinearLayout typeLayout;

  @NonNull
  public final Spinner typeSpinner;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already passed
   * its null check there.
   */
  private ExportActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dirLayout, @NonNull TextView dirText, @NonNull Button exportButton,
      @NonNull LinearLayout fileLayout, @NonNull TextView filenameText,
      @NonNull LinearLayout typeLayout, @NonNull Spinner typeSpinner, @NonNull View view1,
      @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.dirLayout = dirLayout;
    this.dirText = dirText;
    this.exportButton = exportButton;
    this.fileLayout = fileLayout;
    this.filenameText = filenameText;
    this.typeLayout = typeLayout;
    this.typeSpinner = typeSpinner;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container; use the
    // three-argument form when the view will sit in a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent shape the root's layout params without adding it, so attaching
    // happens only in the step below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.export_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportActivityLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break id holds exactly the failing one.
      // For example, if dir_layout and dir_text resolve but export_button does not, the message
      // names export_button and the later seven views are not searched.
      id = R.id.dir_layout;
      LinearLayout dirLayout = ViewBindings.findChildViewById(rootView, id);
      if (dirLayout == null) {
        break missingId;
      }

      id = R.id.dir_text;
      TextView dirText = ViewBindings.findChildViewById(rootView, id);
      if (dirText == null) {
        break missingId;
      }

      id = R.id.export_button;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.file_layout;
      LinearLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.filename_text;
      TextView filenameText = ViewBindings.findChildViewById(rootView, id);
      if (filenameText == null) {
        break missingId;
      }

      id = R.id.type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.type_spinner;
      Spinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      return new ExportActivityLayoutBinding((RelativeLayout) rootView, dirLayout, dirText,
          exportButton, fileLayout, filenameText, typeLayout, typeSpinner, view1, view2, view3);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
