/*
 * Holds direct references to the statistics fragment's views under a LinearLayoutCompat root: two
 * spinners, a radius input field with its TextInputLayout wrapper, a hint text, a count text and a
 * RelativeLayout for the statistics object area. Both inflate overloads inflate the layout without
 * attaching, add it to the parent only when asked, and pass the inflated root to bind. bind finds
 * each view by id once, in a fixed order. It either returns a binding with every field set or
 * throws naming the first id it could not find, so no field of a returned binding is null.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class StatFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatSpinner calcSpinner;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextInputEditText radiusEdit;

  @NonNull
  public final TextInputLayout radiusLayout;

  @NonNull
  public final TextView statCount;

  /**
   * Only the container itself is held; its children are not bound here, so code that fills it must
   * reach them another way.
   */
  @NonNull
  public final RelativeLayout statObjectLayout;

  @NonNull
  public final AppCompatSpinner typeSpinner;

  private StatFragmentLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatSpinner calcSpinner, @NonNull TextView hintText,
      @NonNull TextInputEditText radiusEdit, @NonNull TextInputLayout radiusLayout,
      @NonNull TextView statCount, @NonNull RelativeLayout statObjectLayout,
      @NonNull AppCompatSpinner typeSpinner) {
    this.rootView = rootView;
    this.calcSpinner = calcSpinner;
    this.hintText = hintText;
    this.radiusEdit = radiusEdit;
    this.radiusLayout = radiusLayout;
    this.statCount = statCount;
    this.statObjectLayout = statObjectLayout;
    this.typeSpinner = typeSpinner;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StatFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns the layout root, not parent; addView
    // then attaches it only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.stat_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block with id still holding that view's id; the lines
    // after the block turn the id into a resource name for the exception message.
    missingId: {
      id = R.id.calc_spinner;
      AppCompatSpinner calcSpinner = ViewBindings.findChildViewById(rootView, id);
      if (calcSpinner == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.radius_edit;
      TextInputEditText radiusEdit = ViewBindings.findChildViewById(rootView, id);
      if (radiusEdit == null) {
        break missingId;
      }

      id = R.id.radius_layout;
      TextInputLayout radiusLayout = ViewBindings.findChildViewById(rootView, id);
      if (radiusLayout == null) {
        break missingId;
      }

      id = R.id.stat_count;
      TextView statCount = ViewBindings.findChildViewById(rootView, id);
      if (statCount == null) {
        break missingId;
      }

      id = R.id.stat_object_layout;
      RelativeLayout statObjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (statObjectLayout == null) {
        break missingId;
      }

      id = R.id.type_spinner;
      AppCompatSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      // The root must really be a LinearLayoutCompat; any other root type makes this cast throw
      // ClassCastException.
      return new StatFragmentLayoutBinding((LinearLayoutCompat) rootView, calcSpinner, hintText,
          radiusEdit, radiusLayout, statCount, statObjectLayout, typeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
