/*
 * Binds R.layout.moto_fragment_layout, a LinearLayoutCompat root holding four TextInputLayout
 * views and four TextInputEditText views, all required. inflate builds the tree and calls bind,
 * which looks up the eight ids in a fixed order and only then constructs the binding, so every
 * public field of an instance is non-null. A missing id stops the lookups with a
 * NullPointerException carrying that id's resource name.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class MotoFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * bind fills this field from R.id.engin_stop_edit, spelled as written there.
   */
  @NonNull
  public final TextInputEditText enginStopEdit;

  @NonNull
  public final TextInputEditText engineRunEdit;

  @NonNull
  public final TextInputLayout engineStartLayout;

  @NonNull
  public final TextInputLayout engineStopLayout;

  @NonNull
  public final TextInputEditText moreEdit;

  @NonNull
  public final TextInputLayout moreLayout;

  @NonNull
  public final TextInputLayout paramLayout;

  @NonNull
  public final TextInputEditText paramNameEdit;

  /**
   * The constructor is private; bind is its only caller and passes the eight views in the order it
   * looked them up.
   */
  private MotoFragmentLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText enginStopEdit, @NonNull TextInputEditText engineRunEdit,
      @NonNull TextInputLayout engineStartLayout, @NonNull TextInputLayout engineStopLayout,
      @NonNull TextInputEditText moreEdit, @NonNull TextInputLayout moreLayout,
      @NonNull TextInputLayout paramLayout, @NonNull TextInputEditText paramNameEdit) {
    this.rootView = rootView;
    this.enginStopEdit = enginStopEdit;
    this.engineRunEdit = engineRunEdit;
    this.engineStartLayout = engineStartLayout;
    this.engineStopLayout = engineStopLayout;
    this.moreEdit = moreEdit;
    this.moreLayout = moreLayout;
    this.paramLayout = paramLayout;
    this.paramNameEdit = paramNameEdit;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MotoFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attachment; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MotoFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the layout's root rather than parent; addView below
    // attaches it, and bind runs on that root in both cases.
    View root = inflater.inflate(R.layout.moto_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MotoFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // Edit and layout lookups are interleaved by id name, so the error names whichever comes first
    // in this sequence. With more_layout and param_name_edit both missing, id is R.id.more_layout
    // at the break, and param_layout and param_name_edit are never searched.
    missingId: {
      id = R.id.engin_stop_edit;
      // The generic lookup result is assigned to TextInputEditText, so a view of another class
      // under this id fails here with a ClassCastException rather than returning null.
      TextInputEditText enginStopEdit = ViewBindings.findChildViewById(rootView, id);
      if (enginStopEdit == null) {
        break missingId;
      }

      id = R.id.engine_run_edit;
      TextInputEditText engineRunEdit = ViewBindings.findChildViewById(rootView, id);
      if (engineRunEdit == null) {
        break missingId;
      }

      id = R.id.engine_start_layout;
      TextInputLayout engineStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (engineStartLayout == null) {
        break missingId;
      }

      id = R.id.engine_stop_layout;
      TextInputLayout engineStopLayout = ViewBindings.findChildViewById(rootView, id);
      if (engineStopLayout == null) {
        break missingId;
      }

      id = R.id.more_edit;
      TextInputEditText moreEdit = ViewBindings.findChildViewById(rootView, id);
      if (moreEdit == null) {
        break missingId;
      }

      id = R.id.more_layout;
      TextInputLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.param_layout;
      TextInputLayout paramLayout = ViewBindings.findChildViewById(rootView, id);
      if (paramLayout == null) {
        break missingId;
      }

      id = R.id.param_name_edit;
      TextInputEditText paramNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (paramNameEdit == null) {
        break missingId;
      }

      return new MotoFragmentLayoutBinding((LinearLayoutCompat) rootView, enginStopEdit,
          engineRunEdit, engineStartLayout, engineStopLayout, moreEdit, moreLayout, paramLayout,
          paramNameEdit);
    }
    // This line is reached only after a break; the message is the fixed prefix followed by the
    // full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
