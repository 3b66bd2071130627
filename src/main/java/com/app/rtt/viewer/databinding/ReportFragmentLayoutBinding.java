/*
 * Wraps the report screen layout so callers reach its twenty-one child views through typed final
 * fields instead of repeated lookups. Callers either inflate the layout resource through one of
 * the inflate overloads or pass an already inflated root to bind. Both paths end in bind, which
 * resolves every id, throws if any view is absent and only then builds the instance. The private
 * constructor just stores the views, so a finished binding never holds a null field.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.textfield.TextInputEditText;

import eightbitlab.com.blurview.BlurView;

public final class ReportFragmentLayoutBinding implements ViewBinding {
  /**
   * Kept private; callers reach the layout root through getRoot, typed as RelativeLayout because
   * bind casts the inflated root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final CardView createCard;

  @NonNull
  public final TextInputEditText dateEndEdit;

  @NonNull
  public final TextInputEditText dateStartEdit;

  @NonNull
  public final LinearLayoutCompat datesLayout;

  @NonNull
  public final ImageButton deleteButton;

  /**
   * devider and devider0 are typed as plain View, so only base View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View devider;

  @NonNull
  public final View devider0;

  @NonNull
  public final ImageButton exportButton;

  @NonNull
  public final CardView formCard;

  @NonNull
  public final TextView formCardTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageButton importButton;

  @NonNull
  public final TextView nodataText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView reportRecycle;

  @NonNull
  public final Button saveButton;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null; the
   * constructor copies references without checking them again.
   */
  private ReportFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addButton, @NonNull BlurView blurView, @NonNull TextView btnText,
      @NonNull RelativeLayout buttonsLayout, @NonNull LineChart chart,
      @NonNull CardView createCard, @NonNull TextInputEditText dateEndEdit,
      @NonNull TextInputEditText dateStartEdit, @NonNull LinearLayoutCompat datesLayout,
      @NonNull ImageButton deleteButton, @NonNull View devider, @NonNull View devider0,
      @NonNull ImageButton exportButton, @NonNull CardView formCard,
      @NonNull TextView formCardTitle, @NonNull ImageView icon, @NonNull ImageButton importButton,
      @NonNull TextView nodataText, @NonNull ProgressBar progress,
      @NonNull RecyclerView reportRecycle, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.blurView = blurView;
    this.btnText = btnText;
    this.buttonsLayout = buttonsLayout;
    this.chart = chart;
    this.createCard = createCard;
    this.dateEndEdit = dateEndEdit;
    this.dateStartEdit = dateStartEdit;
    this.datesLayout = datesLayout;
    this.deleteButton = deleteButton;
    this.devider = devider;
    this.devider0 = devider0;
    this.exportButton = exportButton;
    this.formCard = formCard;
    this.formCardTitle = formCardTitle;
    this.icon = icon;
    this.importButton = importButton;
    this.nodataText = nodataText;
    this.progress = progress;
    this.reportRecycle = reportRecycle;
    this.saveButton = saveButton;
  }

  /**
   * Returns the view that was passed to bind, cast to RelativeLayout; every other field lives
   * somewhere beneath it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attachment; without a parent, the layout root's
   * own layout attributes are not turned into layout params until the view is added to a
   * container.
   */
  @NonNull
  public static ReportFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent, which is the view bind must receive; parent, when given, still supplies matching
    // layout params.
    View root = inflater.inflate(R.layout.report_fragment_layout, parent, false);
    // Attaching by hand keeps the layout root as the returned view; attachToParent true with a
    // null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFragmentLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each lookup breaks out of this labeled block on the first null and skips the constructor;
    // the checks run in field order, so if chart and icon were both absent the message would name
    // chart.
    missingId: {
      id = R.id.add_button;
      // findChildViewById searches the views below rootView, not rootView itself.
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_text;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.create_card;
      CardView createCard = ViewBindings.findChildViewById(rootView, id);
      if (createCard == null) {
        break missingId;
      }

      id = R.id.date_end_edit;
      TextInputEditText dateEndEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateEndEdit == null) {
        break missingId;
      }

      id = R.id.date_start_edit;
      TextInputEditText dateStartEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateStartEdit == null) {
        break missingId;
      }

      id = R.id.dates_layout;
      LinearLayoutCompat datesLayout = ViewBindings.findChildViewById(rootView, id);
      if (datesLayout == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.devider;
      View devider = ViewBindings.findChildViewById(rootView, id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.devider0;
      View devider0 = ViewBindings.findChildViewById(rootView, id);
      if (devider0 == null) {
        break missingId;
      }

      id = R.id.export_button;
      ImageButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.form_card;
      CardView formCard = ViewBindings.findChildViewById(rootView, id);
      if (formCard == null) {
        break missingId;
      }

      id = R.id.form_card_title;
      TextView formCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (formCardTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = R.id.report_recycle;
      RecyclerView reportRecycle = ViewBindings.findChildViewById(rootView, id);
      if (reportRecycle == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; the cast throws ClassCastException
      // if the layout root is not a RelativeLayout.
      return new ReportFragmentLayoutBinding((RelativeLayout) rootView, addButton, blurView,
          btnText, buttonsLayout, chart, createCard, dateEndEdit, dateStartEdit, datesLayout,
          deleteButton, devider, devider0, exportButton, formCard, formCardTitle, icon,
          importButton, nodataText, progress, reportRecycle, saveButton);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, for example
    // ending in id/save_button, so the failure message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
