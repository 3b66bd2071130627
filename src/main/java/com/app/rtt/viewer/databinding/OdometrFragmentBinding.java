/*
 * Binds the views of the odometr_fragment layout to typed final fields, so callers can reach them
 * without repeated lookups. Either inflate overload inflates that layout and hands the root to
 * bind. bind finds each required child by id in a fixed order and only then calls the private
 * constructor with all of them. Every field refers to a view under the single root returned by
 * getRoot, and none is null once an instance exists, because bind throws instead of building a
 * binding with a gap. The views form three parallel sets whose names carry 1, 2 or 3, plus the
 * unnumbered add, update and data layout views.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class OdometrFragmentBinding implements ViewBinding {
  /**
   * This is the inflated root, typed as RelativeLayout because bind casts the view it is given to
   * that type. getRoot returns this same object, which is the ancestor under which every other
   * field's view was found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final Button cancel1CurrentButton;

  @NonNull
  public final Button cancel2CurrentButton;

  @NonNull
  public final Button cancel3CurrentButton;

  @NonNull
  public final TextInputEditText current1Edit;

  @NonNull
  public final TextInputLayout current1Layout;

  @NonNull
  public final TextInputEditText current2Edit;

  @NonNull
  public final TextInputLayout current2Layout;

  @NonNull
  public final TextInputEditText current3Edit;

  @NonNull
  public final TextInputLayout current3Layout;

  @NonNull
  public final RelativeLayout dataLayout;

  @NonNull
  public final CardView odo1Card;

  @NonNull
  public final RelativeLayout odo1CurerntButtonsLayout;

  @NonNull
  public final LinearLayout odo1DataLayout;

  @NonNull
  public final TextView odo1Text;

  @NonNull
  public final CardView odo2Card;

  @NonNull
  public final RelativeLayout odo2CurerntButtonsLayout;

  @NonNull
  public final LinearLayout odo2DataLayout;

  @NonNull
  public final TextView odo2Text;

  @NonNull
  public final CardView odo3Card;

  @NonNull
  public final RelativeLayout odo3CurerntButtonsLayout;

  @NonNull
  public final LinearLayout odo3DataLayout;

  @NonNull
  public final TextView odo3Text;

  /**
   * There are three RecyclerViews, one per numbered set. This class only holds them and attaches
   * no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvOdometr1;

  @NonNull
  public final RecyclerView rvOdometr2;

  @NonNull
  public final RecyclerView rvOdometr3;

  @NonNull
  public final Button save1CurrentButton;

  @NonNull
  public final Button save2CurrentButton;

  @NonNull
  public final Button save3CurrentButton;

  @NonNull
  public final ImageButton updateButton;

  private OdometrFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton addButton,
      @NonNull Button cancel1CurrentButton, @NonNull Button cancel2CurrentButton,
      @NonNull Button cancel3CurrentButton, @NonNull TextInputEditText current1Edit,
      @NonNull TextInputLayout current1Layout, @NonNull TextInputEditText current2Edit,
      @NonNull TextInputLayout current2Layout, @NonNull TextInputEditText current3Edit,
      @NonNull TextInputLayout current3Layout, @NonNull RelativeLayout dataLayout,
      @NonNull CardView odo1Card, @NonNull RelativeLayout odo1CurerntButtonsLayout,
      @NonNull LinearLayout odo1DataLayout, @NonNull TextView odo1Text,
      @NonNull CardView odo2Card, @NonNull RelativeLayout odo2CurerntButtonsLayout,
      @NonNull LinearLayout odo2DataLayout, @NonNull TextView odo2Text,
      @NonNull CardView odo3Card, @NonNull RelativeLayout odo3CurerntButtonsLayout,
      @NonNull LinearLayout odo3DataLayout, @NonNull TextView odo3Text,
      @NonNull RecyclerView rvOdometr1, @NonNull RecyclerView rvOdometr2,
      @NonNull RecyclerView rvOdometr3, @NonNull Button save1CurrentButton,
      @NonNull Button save2CurrentButton, @NonNull Button save3CurrentButton,
      @NonNull ImageButton updateButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.cancel1CurrentButton = cancel1CurrentButton;
    this.cancel2CurrentButton = cancel2CurrentButton;
    this.cancel3CurrentButton = cancel3CurrentButton;
    this.current1Edit = current1Edit;
    this.current1Layout = current1Layout;
    this.current2Edit = current2Edit;
    this.current2Layout = current2Layout;
    this.current3Edit = current3Edit;
    this.current3Layout = current3Layout;
    this.dataLayout = dataLayout;
    this.odo1Card = odo1Card;
    this.odo1CurerntButtonsLayout = odo1CurerntButtonsLayout;
    this.odo1DataLayout = odo1DataLayout;
    this.odo1Text = odo1Text;
    this.odo2Card = odo2Card;
    this.odo2CurerntButtonsLayout = odo2CurerntButtonsLayout;
    this.odo2DataLayout = odo2DataLayout;
    this.odo2Text = odo2Text;
    this.odo3Card = odo3Card;
    this.odo3CurerntButtonsLayout = odo3CurerntButtonsLayout;
    this.odo3DataLayout = odo3DataLayout;
    this.odo3Text = odo3Text;
    this.rvOdometr1 = rvOdometr1;
    this.rvOdometr2 = rvOdometr2;
    this.rvOdometr3 = rvOdometr3;
    this.save1CurrentButton = save1CurrentButton;
    this.save2CurrentButton = save2CurrentButton;
    this.save3CurrentButton = save3CurrentButton;
    this.updateButton = updateButton;
  }

  /**
   * Returns the same RelativeLayout on every call; it is the object bind cast and stored.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout parameters on the XML root are not
   * resolved against any container, and the caller must add getRoot to a parent itself.
   */
  @NonNull
  public static OdometrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OdometrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attachToParent is true. With true the inflater would return the
    // parent instead of the layout's own root, and bind needs that root, so attaching happens on
    // the next lines instead.
    View root = inflater.inflate(R.layout.odometr_fragment, parent, false);
    // A true attachToParent requires a non-null parent, since parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws with the root already added
    // to parent.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout holding every required id. Otherwise a missing id ends in
   * NullPointerException, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static OdometrFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the id just tried.
    // The only normal exit is the return at its end, so the code after the block runs only on
    // failure.
    missingId: {
      // Lookups run in alphabetical order of field name. ViewBindings.findChildViewById searches
      // the views beneath rootView and returns null when none has the id. A match of another type
      // throws ClassCastException at the assignment rather than being skipped.
      id = R.id.add_button;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.cancel1_current_button;
      Button cancel1CurrentButton = ViewBindings.findChildViewById(rootView, id);
      if (cancel1CurrentButton == null) {
        break missingId;
      }

      id = R.id.cancel2_current_button;
      Button cancel2CurrentButton = ViewBindings.findChildViewById(rootView, id);
      if (cancel2CurrentButton == null) {
        break missingId;
      }

      id = R.id.cancel3_current_button;
      Button cancel3CurrentButton = ViewBindings.findChildViewById(rootView, id);
      if (cancel3CurrentButton == null) {
        break missingId;
      }

      id = R.id.current1_edit;
      TextInputEditText current1Edit = ViewBindings.findChildViewById(rootView, id);
      if (current1Edit == null) {
        break missingId;
      }

      id = R.id.current1_layout;
      TextInputLayout current1Layout = ViewBindings.findChildViewById(rootView, id);
      if (current1Layout == null) {
        break missingId;
      }

      // Suppose the layout lacked current2_edit. The six lookups before it succeed, id becomes
      // R.id.current2_edit, and the null result breaks out. The exception message then ends with
      // the resource name in package:type/entry form, here ending id/current2_edit.
      id = R.id.current2_edit;
      TextInputEditText current2Edit = ViewBindings.findChildViewById(rootView, id);
      if (current2Edit == null) {
        break missingId;
      }

      id = R.id.current2_layout;
      TextInputLayout current2Layout = ViewBindings.findChildViewById(rootView, id);
      if (current2Layout == null) {
        break missingId;
      }

      id = R.id.current3_edit;
      TextInputEditText current3Edit = ViewBindings.findChildViewById(rootView, id);
      if (current3Edit == null) {
        break missingId;
      }

      id = R.id.current3_layout;
      TextInputLayout current3Layout = ViewBindings.findChildViewById(rootView, id);
      if (current3Layout == null) {
        break missingId;
      }

      id = R.id.data_layout;
      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.odo1_card;
      CardView odo1Card = ViewBindings.findChildViewById(rootView, id);
      if (odo1Card == null) {
        break missingId;
      }

      id = R.id.odo1_curernt_buttons_layout;
      RelativeLayout odo1CurerntButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (odo1CurerntButtonsLayout == null) {
        break missingId;
      }

      id = R.id.odo1_data_layout;
      LinearLayout odo1DataLayout = ViewBindings.findChildViewById(rootView, id);
      if (odo1DataLayout == null) {
        break missingId;
      }

      id = R.id.odo1_text;
      TextView odo1Text = ViewBindings.findChildViewById(rootView, id);
      if (odo1Text == null) {
        break missingId;
      }

      id = R.id.odo2_card;
      CardView odo2Card = ViewBindings.findChildViewById(rootView, id);
      if (odo2Card == null) {
        break missingId;
      }

      id = R.id.odo2_curernt_buttons_layout;
      RelativeLayout odo2CurerntButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (odo2CurerntButtonsLayout == null) {
        break missingId;
      }

      id = R.id.odo2_data_layout;
      LinearLayout odo2DataLayout = ViewBindings.findChildViewById(rootView, id);
      if (odo2DataLayout == null) {
        break missingId;
      }

      id = R.id.odo2_text;
      TextView odo2Text = ViewBindings.findChildViewById(rootView, id);
      if (odo2Text == null) {
        break missingId;
      }

      id = R.id.odo3_card;
      CardView odo3Card = ViewBindings.findChildViewById(rootView, id);
      if (odo3Card == null) {
        break missingId;
      }

      id = R.id.odo3_curernt_buttons_layout;
      RelativeLayout odo3CurerntButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (odo3CurerntButtonsLayout == null) {
        break missingId;
      }

      id = R.id.odo3_data_layout;
      LinearLayout odo3DataLayout = ViewBindings.findChildViewById(rootView, id);
      if (odo3DataLayout == null) {
        break missingId;
      }

      id = R.id.odo3_text;
      TextView odo3Text = ViewBindings.findChildViewById(rootView, id);
      if (odo3Text == null) {
        break missingId;
      }

      id = R.id.rv_odometr1;
      RecyclerView rvOdometr1 = ViewBindings.findChildViewById(rootView, id);
      if (rvOdometr1 == null) {
        break missingId;
      }

      id = R.id.rv_odometr2;
      RecyclerView rvOdometr2 = ViewBindings.findChildViewById(rootView, id);
      if (rvOdometr2 == null) {
        break missingId;
      }

      id = R.id.rv_odometr3;
      RecyclerView rvOdometr3 = ViewBindings.findChildViewById(rootView, id);
      if (rvOdometr3 == null) {
        break missingId;
      }

      id = R.id.save1_current_button;
      Button save1CurrentButton = ViewBindings.findChildViewById(rootView, id);
      if (save1CurrentButton == null) {
        break missingId;
      }

      id = R.id.save2_current_button;
      Button save2CurrentButton = ViewBindings.findChildViewById(rootView, id);
      if (save2CurrentButton == null) {
        break missingId;
      }

      id = R.id.save3_current_button;
      Button save3CurrentButton = ViewBindings.findChildViewById(rootView, id);
      if (save3CurrentButton == null) {
        break missingId;
      }

      id = R.id.update_button;
      ImageButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root cast is checked only here, after all thirty child lookups have passed. A root of
      // another type that holds every id still fails, with ClassCastException rather than a
      // missing-view message.
      return new OdometrFragmentBinding((RelativeLayout) rootView, addButton, cancel1CurrentButton,
          cancel2CurrentButton, cancel3CurrentButton, current1Edit, current1Layout, current2Edit,
          current2Layout, current3Edit, current3Layout, dataLayout, odo1Card,
          odo1CurerntButtonsLayout, odo1DataLayout, odo1Text, odo2Card, odo2CurerntButtonsLayout,
          odo2DataLayout, odo2Text, odo3Card, odo3CurerntButtonsLayout, odo3DataLayout, odo3Text,
          rvOdometr1, rvOdometr2, rvOdometr3, save1CurrentButton, save2CurrentButton,
          save3CurrentButton, updateButton);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
