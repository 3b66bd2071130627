/*
 * Binds the views of the create_param_layout resource to typed fields: spinners, paired text
 * inputs and their wrapping layouts, a card, a progress bar and two buttons. The inflate overloads
 * create the tree and forward it to bind, which looks up each required ID in a fixed sequence
 * under the given root. Construction happens only when all nineteen children are found. Otherwise
 * bind stops at the first absent ID and throws a NullPointerException carrying that ID's resource
 * name.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Each instance ties one inflated tree to references for its required children, so repeated access
 * costs no further view searches.
 */
public final class CreateParamLayoutBinding implements ViewBinding {
  /**
   * Private and returned unchanged by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All public fields are final and guaranteed non-null, since the constructor runs only after
   * bind has verified every one of them.
   */
  @NonNull
  public final TextInputLayout avgLayout;

  @NonNull
  public final AppCompatSpinner avgSpinner;

  @NonNull
  public final TextInputEditText avgwinEdit;

  @NonNull
  public final TextInputLayout avgwinLayout;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextInputEditText delimEdit;

  @NonNull
  public final TextInputLayout delimLayout;

  @NonNull
  public final TextInputEditText idEdit;

  @NonNull
  public final TextInputLayout idLayout;

  @NonNull
  public final CardView linkCard;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputLayout tarLayout;

  @NonNull
  public final AppCompatSpinner tarSpinner;

  @NonNull
  public final TextInputEditText unitEdit;

  @NonNull
  public final TextInputLayout unitLayout;

  /**
   * Reachable only from bind, which guarantees that every argument passed in is non-null.
   */
  private CreateParamLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout avgLayout, @NonNull AppCompatSpinner avgSpinner,
      @NonNull TextInputEditText avgwinEdit, @NonNull TextInputLayout avgwinLayout,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
      @NonNull TextInputEditText delimEdit, @NonNull TextInputLayout delimLayout,
      @NonNull TextInputEditText idEdit, @NonNull TextInputLayout idLayout,
      @NonNull CardView linkCard, @NonNull TextInputEditText nameEdit,
      @NonNull TextInputLayout nameLayout, @NonNull ProgressBar progress,
      @NonNull Button saveButton, @NonNull TextInputLayout tarLayout,
      @NonNull AppCompatSpinner tarSpinner, @NonNull TextInputEditText unitEdit,
      @NonNull TextInputLayout unitLayout) {
    this.rootView = rootView;
    this.avgLayout = avgLayout;
    this.avgSpinner = avgSpinner;
    this.avgwinEdit = avgwinEdit;
    this.avgwinLayout = avgwinLayout;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.delimEdit = delimEdit;
    this.delimLayout = delimLayout;
    this.idEdit = idEdit;
    this.idLayout = idLayout;
    this.linkCard = linkCard;
    this.nameEdit = nameEdit;
    this.nameLayout = nameLayout;
    this.progress = progress;
    this.saveButton = saveButton;
    this.tarLayout = tarLayout;
    this.tarSpinner = tarSpinner;
    this.unitEdit = unitEdit;
    this.unitLayout = unitLayout;
  }

  /**
   * Gives callers the top-level view to place on screen; it is a RelativeLayout, so layout code
   * can rely on that type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent, leaving the returned root detached and
   * without container layout parameters.
   */
  @NonNull
  public static CreateParamLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout parameters during inflation; attachment is decided
   * separately by attachToParent.
   */
  @NonNull
  public static CreateParamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater returning the layout's root instead of the parent,
    // which bind requires.
    View root = inflater.inflate(R.layout.create_param_layout, parent, false);
    // Adding the child by hand after inflating gives the same result as attaching during
    // inflation, but still returns the root; a null parent with true here throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateParamLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the block is left early it identifies exactly the view
    // that could not be found.
    int id;
    // Breaking out of this block is the single failure path; a complete set of lookups returns a
    // new binding from within it.
    missingId: {
      id = R.id.avg_layout;
      TextInputLayout avgLayout = ViewBindings.findChildViewById(rootView, id);
      if (avgLayout == null) {
        break missingId;
      }

      id = R.id.avg_spinner;
      AppCompatSpinner avgSpinner = ViewBindings.findChildViewById(rootView, id);
      if (avgSpinner == null) {
        break missingId;
      }

      // For example, if avgwin_edit is missing, avg_layout and avg_spinner are found first, this
      // check breaks, and id still holds R.id.avgwin_edit.
      id = R.id.avgwin_edit;
      TextInputEditText avgwinEdit = ViewBindings.findChildViewById(rootView, id);
      if (avgwinEdit == null) {
        break missingId;
      }

      id = R.id.avgwin_layout;
      TextInputLayout avgwinLayout = ViewBindings.findChildViewById(rootView, id);
      if (avgwinLayout == null) {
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

      id = R.id.delim_edit;
      TextInputEditText delimEdit = ViewBindings.findChildViewById(rootView, id);
      if (delimEdit == null) {
        break missingId;
      }

      id = R.id.delim_layout;
      TextInputLayout delimLayout = ViewBindings.findChildViewById(rootView, id);
      if (delimLayout == null) {
        break missingId;
      }

      // Any view carrying this ID beneath rootView satisfies the lookup; its declared type must
      // match the field type, or the assignment fails with a ClassCastException.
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

      id = R.id.link_card;
      CardView linkCard = ViewBindings.findChildViewById(rootView, id);
      if (linkCard == null) {
        break missingId;
      }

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

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tar_layout;
      TextInputLayout tarLayout = ViewBindings.findChildViewById(rootView, id);
      if (tarLayout == null) {
        break missingId;
      }

      id = R.id.tar_spinner;
      AppCompatSpinner tarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tarSpinner == null) {
        break missingId;
      }

      id = R.id.unit_edit;
      TextInputEditText unitEdit = ViewBindings.findChildViewById(rootView, id);
      if (unitEdit == null) {
        break missingId;
      }

      id = R.id.unit_layout;
      TextInputLayout unitLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitLayout == null) {
        break missingId;
      }

      // The root cast fails with a ClassCastException if the layout's top view is not a
      // RelativeLayout, even after every child has been found.
      return new CreateParamLayoutBinding((RelativeLayout) rootView, avgLayout, avgSpinner,
          avgwinEdit, avgwinLayout, buttonsLayout, cancelButton, delimEdit, delimLayout, idEdit,
          idLayout, linkCard, nameEdit, nameLayout, progress, saveButton, tarLayout, tarSpinner,
          unitEdit, unitLayout);
    }
    // Resolves the numeric ID to its resource name so the exception text names the missing view
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
