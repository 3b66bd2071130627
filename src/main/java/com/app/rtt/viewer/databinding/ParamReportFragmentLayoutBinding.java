/*
 * Gives typed access to the views of the param_report_fragment_layout layout, whose root is a
 * LinearLayoutCompat. A caller either calls inflate, which builds the view tree and passes it to
 * bind, or hands an already inflated root straight to bind. bind looks up 35 child ids one after
 * another and either returns a binding with every field set or throws a NullPointerException
 * naming the first id it could not find. After that the public final fields give the check boxes,
 * spinners, text fields and container layouts directly, with no further lookups.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Only bind can create an instance, since the constructor is private, and every field is final and
 * set once, so a binding stays tied to the single view tree it was built from.
 */
public final class ParamReportFragmentLayoutBinding implements ViewBinding {
  /**
   * The root is not found by id but cast from the view passed to bind; it stays private and is
   * reached through getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton addParamButton;

  @NonNull
  public final AppCompatCheckBox averageCheck;

  @NonNull
  public final TextInputEditText flappingEdit;

  @NonNull
  public final RelativeLayout groupLayout;

  @NonNull
  public final AppCompatSpinner groupSpinner;

  @NonNull
  public final RelativeLayout manyParamsLayout;

  @NonNull
  public final TextInputEditText maxEdit;

  @NonNull
  public final TextInputEditText mdeviationEdit;

  @NonNull
  public final TextInputEditText minEdit;

  @NonNull
  public final AppCompatCheckBox minmaxCheck;

  /**
   * p1 to p10 come in pairs, a TextInputLayout named pN and a TextInputEditText named pNEdit, each
   * with its own id; bind looks them up separately, so finding one half of a pair says nothing
   * about the other.
   */
  @NonNull
  public final TextInputLayout p1;

  @NonNull
  public final TextInputLayout p10;

  @NonNull
  public final TextInputEditText p10Edit;

  @NonNull
  public final TextInputEditText p1Edit;

  @NonNull
  public final TextInputLayout p2;

  @NonNull
  public final TextInputEditText p2Edit;

  @NonNull
  public final TextInputLayout p3;

  @NonNull
  public final TextInputEditText p3Edit;

  @NonNull
  public final TextInputLayout p4;

  @NonNull
  public final TextInputEditText p4Edit;

  @NonNull
  public final TextInputLayout p5;

  @NonNull
  public final TextInputEditText p5Edit;

  @NonNull
  public final TextInputLayout p6;

  @NonNull
  public final TextInputEditText p6Edit;

  @NonNull
  public final TextInputLayout p7;

  @NonNull
  public final TextInputEditText p7Edit;

  @NonNull
  public final TextInputLayout p8;

  @NonNull
  public final TextInputEditText p8Edit;

  @NonNull
  public final TextInputLayout p9;

  @NonNull
  public final TextInputEditText p9Edit;

  @NonNull
  public final TextInputEditText paramNameEdit;

  @NonNull
  public final TextInputLayout paramNameLayout;

  @NonNull
  public final TextInputLayout typeReportLayout;

  @NonNull
  public final AppCompatSpinner typeReportSpinner;

  @NonNull
  public final LinearLayoutCompat valueParamLayout;

  /**
   * Parameters follow the sorted order of the field names, so p10 and p10Edit sit between p1 and
   * p1Edit. Many parameters share a type, so the compiler will not notice arguments passed in the
   * wrong slot, and the call at the end of bind must keep exactly this order.
   */
  private ParamReportFragmentLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageButton addParamButton, @NonNull AppCompatCheckBox averageCheck,
      @NonNull TextInputEditText flappingEdit, @NonNull RelativeLayout groupLayout,
      @NonNull AppCompatSpinner groupSpinner, @NonNull RelativeLayout manyParamsLayout,
      @NonNull TextInputEditText maxEdit, @NonNull TextInputEditText mdeviationEdit,
      @NonNull TextInputEditText minEdit, @NonNull AppCompatCheckBox minmaxCheck,
      @NonNull TextInputLayout p1, @NonNull TextInputLayout p10,
      @NonNull TextInputEditText p10Edit, @NonNull TextInputEditText p1Edit,
      @NonNull TextInputLayout p2, @NonNull TextInputEditText p2Edit, @NonNull TextInputLayout p3,
      @NonNull TextInputEditText p3Edit, @NonNull TextInputLayout p4,
      @NonNull TextInputEditText p4Edit, @NonNull TextInputLayout p5,
      @NonNull TextInputEditText p5Edit, @NonNull TextInputLayout p6,
      @NonNull TextInputEditText p6Edit, @NonNull TextInputLayout p7,
      @NonNull TextInputEditText p7Edit, @NonNull TextInputLayout p8,
      @NonNull TextInputEditText p8Edit, @NonNull TextInputLayout p9,
      @NonNull TextInputEditText p9Edit, @NonNull TextInputEditText paramNameEdit,
      @NonNull TextInputLayout paramNameLayout, @NonNull TextInputLayout typeReportLayout,
      @NonNull AppCompatSpinner typeReportSpinner,
      @NonNull LinearLayoutCompat valueParamLayout) {
    this.rootView = rootView;
    this.addParamButton = addParamButton;
    this.averageCheck = averageCheck;
    this.flappingEdit = flappingEdit;
    this.groupLayout = groupLayout;
    this.groupSpinner = groupSpinner;
    this.manyParamsLayout = manyParamsLayout;
    this.maxEdit = maxEdit;
    this.mdeviationEdit = mdeviationEdit;
    this.minEdit = minEdit;
    this.minmaxCheck = minmaxCheck;
    this.p1 = p1;
    this.p10 = p10;
    this.p10Edit = p10Edit;
    this.p1Edit = p1Edit;
    this.p2 = p2;
    this.p2Edit = p2Edit;
    this.p3 = p3;
    this.p3Edit = p3Edit;
    this.p4 = p4;
    this.p4Edit = p4Edit;
    this.p5 = p5;
    this.p5Edit = p5Edit;
    this.p6 = p6;
    this.p6Edit = p6Edit;
    this.p7 = p7;
    this.p7Edit = p7Edit;
    this.p8 = p8;
    this.p8Edit = p8Edit;
    this.p9 = p9;
    this.p9Edit = p9Edit;
    this.paramNameEdit = paramNameEdit;
    this.paramNameLayout = paramNameLayout;
    this.typeReportLayout = typeReportLayout;
    this.typeReportSpinner = typeReportSpinner;
    this.valueParamLayout = valueParamLayout;
  }

  /**
   * Returns the narrowed type LinearLayoutCompat instead of View, so callers can use the root as
   * that layout without a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's own
   * layout attributes are not applied; the caller must attach the view and supply params itself.
   */
  @NonNull
  public static ParamReportFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParamReportFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout params can be built for the root, but attachment is
    // always false here. With true, the inflater would return the parent instead of the layout's
    // root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.param_report_fragment_layout, parent, false);
    // Attaching is done by hand after inflation, so bind still receives the layout's own root in
    // both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from this layout. Lookups run in the order below and
   * stop at the first null, so if both min_edit and p3 are missing, only min_edit appears in the
   * exception.
   */
  @NonNull
  public static ParamReportFragmentLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that was not found.
    int id;
    // Each step stores the id in id before searching. For example, if average_check is absent,
    // add_param_button has already been found, and the block is left with id equal to
    // R.id.average_check.
    missingId: {
      id = R.id.add_param_button;
      ImageButton addParamButton = ViewBindings.findChildViewById(rootView, id);
      if (addParamButton == null) {
        break missingId;
      }

      id = R.id.average_check;
      AppCompatCheckBox averageCheck = ViewBindings.findChildViewById(rootView, id);
      if (averageCheck == null) {
        break missingId;
      }

      id = R.id.flapping_edit;
      TextInputEditText flappingEdit = ViewBindings.findChildViewById(rootView, id);
      if (flappingEdit == null) {
        break missingId;
      }

      id = R.id.group_layout;
      RelativeLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.group_spinner;
      AppCompatSpinner groupSpinner = ViewBindings.findChildViewById(rootView, id);
      if (groupSpinner == null) {
        break missingId;
      }

      id = R.id.many_params_layout;
      RelativeLayout manyParamsLayout = ViewBindings.findChildViewById(rootView, id);
      if (manyParamsLayout == null) {
        break missingId;
      }

      id = R.id.max_edit;
      TextInputEditText maxEdit = ViewBindings.findChildViewById(rootView, id);
      if (maxEdit == null) {
        break missingId;
      }

      id = R.id.mdeviation_edit;
      TextInputEditText mdeviationEdit = ViewBindings.findChildViewById(rootView, id);
      if (mdeviationEdit == null) {
        break missingId;
      }

      id = R.id.min_edit;
      TextInputEditText minEdit = ViewBindings.findChildViewById(rootView, id);
      if (minEdit == null) {
        break missingId;
      }

      id = R.id.minmax_check;
      AppCompatCheckBox minmaxCheck = ViewBindings.findChildViewById(rootView, id);
      if (minmaxCheck == null) {
        break missingId;
      }

      // The p ids are searched in sorted name order, p1, p10, p10_edit, p1_edit, p2 and so on, not
      // in numeric order, which decides which missing id is reported first.
      id = R.id.p1;
      TextInputLayout p1 = ViewBindings.findChildViewById(rootView, id);
      if (p1 == null) {
        break missingId;
      }

      id = R.id.p10;
      TextInputLayout p10 = ViewBindings.findChildViewById(rootView, id);
      if (p10 == null) {
        break missingId;
      }

      id = R.id.p10_edit;
      TextInputEditText p10Edit = ViewBindings.findChildViewById(rootView, id);
      if (p10Edit == null) {
        break missingId;
      }

      id = R.id.p1_edit;
      TextInputEditText p1Edit = ViewBindings.findChildViewById(rootView, id);
      if (p1Edit == null) {
        break missingId;
      }

      id = R.id.p2;
      TextInputLayout p2 = ViewBindings.findChildViewById(rootView, id);
      if (p2 == null) {
        break missingId;
      }

      id = R.id.p2_edit;
      TextInputEditText p2Edit = ViewBindings.findChildViewById(rootView, id);
      if (p2Edit == null) {
        break missingId;
      }

      id = R.id.p3;
      TextInputLayout p3 = ViewBindings.findChildViewById(rootView, id);
      if (p3 == null) {
        break missingId;
      }

      id = R.id.p3_edit;
      TextInputEditText p3Edit = ViewBindings.findChildViewById(rootView, id);
      if (p3Edit == null) {
        break missingId;
      }

      id = R.id.p4;
      TextInputLayout p4 = ViewBindings.findChildViewById(rootView, id);
      if (p4 == null) {
        break missingId;
      }

      id = R.id.p4_edit;
      TextInputEditText p4Edit = ViewBindings.findChildViewById(rootView, id);
      if (p4Edit == null) {
        break missingId;
      }

      id = R.id.p5;
      TextInputLayout p5 = ViewBindings.findChildViewById(rootView, id);
      if (p5 == null) {
        break missingId;
      }

      id = R.id.p5_edit;
      TextInputEditText p5Edit = ViewBindings.findChildViewById(rootView, id);
      if (p5Edit == null) {
        break missingId;
      }

      id = R.id.p6;
      TextInputLayout p6 = ViewBindings.findChildViewById(rootView, id);
      if (p6 == null) {
        break missingId;
      }

      id = R.id.p6_edit;
      TextInputEditText p6Edit = ViewBindings.findChildViewById(rootView, id);
      if (p6Edit == null) {
        break missingId;
      }

      id = R.id.p7;
      TextInputLayout p7 = ViewBindings.findChildViewById(rootView, id);
      if (p7 == null) {
        break missingId;
      }

      id = R.id.p7_edit;
      TextInputEditText p7Edit = ViewBindings.findChildViewById(rootView, id);
      if (p7Edit == null) {
        break missingId;
      }

      id = R.id.p8;
      TextInputLayout p8 = ViewBindings.findChildViewById(rootView, id);
      if (p8 == null) {
        break missingId;
      }

      id = R.id.p8_edit;
      TextInputEditText p8Edit = ViewBindings.findChildViewById(rootView, id);
      if (p8Edit == null) {
        break missingId;
      }

      id = R.id.p9;
      TextInputLayout p9 = ViewBindings.findChildViewById(rootView, id);
      if (p9 == null) {
        break missingId;
      }

      id = R.id.p9_edit;
      TextInputEditText p9Edit = ViewBindings.findChildViewById(rootView, id);
      if (p9Edit == null) {
        break missingId;
      }

      id = R.id.param_name_edit;
      TextInputEditText paramNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (paramNameEdit == null) {
        break missingId;
      }

      id = R.id.param_name_layout;
      TextInputLayout paramNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (paramNameLayout == null) {
        break missingId;
      }

      id = R.id.type_report_layout;
      TextInputLayout typeReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeReportLayout == null) {
        break missingId;
      }

      id = R.id.type_report_spinner;
      AppCompatSpinner typeReportSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeReportSpinner == null) {
        break missingId;
      }

      id = R.id.value_param_layout;
      LinearLayoutCompat valueParamLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueParamLayout == null) {
        break missingId;
      }

      // Reached only when all 35 lookups returned a view. rootView is cast only here, so a root of
      // another type fails with a ClassCastException after the children were found, not with the
      // missing-view message.
      return new ParamReportFragmentLayoutBinding((LinearLayoutCompat) rootView, addParamButton,
          averageCheck, flappingEdit, groupLayout, groupSpinner, manyParamsLayout, maxEdit,
          mdeviationEdit, minEdit, minmaxCheck, p1, p10, p10Edit, p1Edit, p2, p2Edit, p3, p3Edit,
          p4, p4Edit, p5, p5Edit, p6, p6Edit, p7, p7Edit, p8, p8Edit, p9, p9Edit, paramNameEdit,
          paramNameLayout, typeReportLayout, typeReportSpinner, valueParamLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string, such as one ending in id/average_check, so the message names the view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return promise: bind never returns null or a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
