/*
 * Binds the views of the first-run layout to typed fields so callers can reach them without doing
 * their own id lookups. Either inflate overload creates the view tree and hands it to bind. Bind
 * then resolves twenty-one views under the root by id, in a fixed order. If any lookup fails, it
 * throws a NullPointerException naming the first id not found. Otherwise it passes every view to
 * the private constructor. The resulting object holds only final references fixed at bind time,
 * and getRoot returns the RelativeLayout at the top of that tree.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
 * A view binding class for the layout first_run_activity_layout.xml.
 */
public final class FirstRunActivityLayoutBinding implements ViewBinding {
  /**
   * Top of the bound tree. Bind casts the view it receives to this type, so a layout whose root is
   * another view type fails at that cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is one view found under the root by its id in bind. None is null once
   * construction succeeds, because bind throws before calling the constructor if any lookup
   * returns null.
   */
  @NonNull
  public final Button agreeButton;

  @NonNull
  public final CheckBox checkPolicy;

  @NonNull
  public final CardView coordsCard;

  @NonNull
  public final TextInputEditText countryHint;

  @NonNull
  public final ScrollView countryLangLayout;

  @NonNull
  public final RelativeLayout countryLayout;

  @NonNull
  public final AppCompatSpinner countrySpinner;

  @NonNull
  public final TextInputLayout countryTextLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final RelativeLayout lang1Layout;

  @NonNull
  public final AppCompatSpinner lang1Spinner;

  @NonNull
  public final TextInputLayout lang1TextLayout;

  @NonNull
  public final TextInputEditText langHint;

  @NonNull
  public final RelativeLayout langLayout;

  @NonNull
  public final AppCompatSpinner langSpinner;

  @NonNull
  public final TextInputLayout langTextLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView webview;

  /**
   * Only bind calls this, after all lookups have succeeded. The argument order must match the one
   * bind passes: several parameters share a type (three AppCompatSpinner, three TextInputLayout,
   * three TextView, two TextInputEditText, three RelativeLayout besides the root), so swapping two
   * of them would still compile but wire the wrong views.
   */
  private FirstRunActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button agreeButton, @NonNull CheckBox checkPolicy, @NonNull CardView coordsCard,
      @NonNull TextInputEditText countryHint, @NonNull ScrollView countryLangLayout,
      @NonNull RelativeLayout countryLayout, @NonNull AppCompatSpinner countrySpinner,
      @NonNull TextInputLayout countryTextLayout, @NonNull TextView description,
      @NonNull TextView header, @NonNull ImageView headerIcon, @NonNull RelativeLayout lang1Layout,
      @NonNull AppCompatSpinner lang1Spinner, @NonNull TextInputLayout lang1TextLayout,
      @NonNull TextInputEditText langHint, @NonNull RelativeLayout langLayout,
      @NonNull AppCompatSpinner langSpinner, @NonNull TextInputLayout langTextLayout,
      @NonNull ProgressBar progress, @NonNull TextView title, @NonNull WebView webview) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.checkPolicy = checkPolicy;
    this.coordsCard = coordsCard;
    this.countryHint = countryHint;
    this.countryLangLayout = countryLangLayout;
    this.countryLayout = countryLayout;
    this.countrySpinner = countrySpinner;
    this.countryTextLayout = countryTextLayout;
    this.description = description;
    this.header = header;
    this.headerIcon = headerIcon;
    this.lang1Layout = lang1Layout;
    this.lang1Spinner = lang1Spinner;
    this.lang1TextLayout = lang1TextLayout;
    this.langHint = langHint;
    this.langLayout = langLayout;
    this.langSpinner = langSpinner;
    this.langTextLayout = langTextLayout;
    this.progress = progress;
    this.title = title;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance on every call; this is the view a caller places into its
    // window or container.
    return rootView;
  }

  @NonNull
  public static FirstRunActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's layout_ attributes from the XML are
    // not resolved against any container, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstRunActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, because LayoutInflater
    // returns the parent rather than the new root when it attaches. Passing parent here still lets
    // the root's layout parameters be generated for that container.
    View root = inflater.inflate(R.layout.first_run_activity_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is fully built and, if requested, attached before bind runs, so a missing view is
    // reported only after the root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static FirstRunActivityLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call, with id still holding
    // the id just tried. For example, if agree_button and check_policy are found but coords_card
    // is not, id equals R.id.coords_card at the break, and the message names that resource.
    missingId: {
      // Lookups run in field order, so when several views are missing, only the first one in this
      // sequence is reported.
      id = R.id.agree_button;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.check_policy;
      CheckBox checkPolicy = ViewBindings.findChildViewById(rootView, id);
      if (checkPolicy == null) {
        break missingId;
      }

      id = R.id.coords_card;
      CardView coordsCard = ViewBindings.findChildViewById(rootView, id);
      if (coordsCard == null) {
        break missingId;
      }

      id = R.id.country_hint;
      TextInputEditText countryHint = ViewBindings.findChildViewById(rootView, id);
      if (countryHint == null) {
        break missingId;
      }

      id = R.id.country_lang_layout;
      ScrollView countryLangLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLangLayout == null) {
        break missingId;
      }

      id = R.id.country_layout;
      RelativeLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.country_spinner;
      AppCompatSpinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.country_text_layout;
      TextInputLayout countryTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryTextLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_icon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.lang1_layout;
      RelativeLayout lang1Layout = ViewBindings.findChildViewById(rootView, id);
      if (lang1Layout == null) {
        break missingId;
      }

      id = R.id.lang1_spinner;
      AppCompatSpinner lang1Spinner = ViewBindings.findChildViewById(rootView, id);
      if (lang1Spinner == null) {
        break missingId;
      }

      id = R.id.lang1_text_layout;
      TextInputLayout lang1TextLayout = ViewBindings.findChildViewById(rootView, id);
      if (lang1TextLayout == null) {
        break missingId;
      }

      id = R.id.lang_hint;
      TextInputEditText langHint = ViewBindings.findChildViewById(rootView, id);
      if (langHint == null) {
        break missingId;
      }

      id = R.id.lang_layout;
      RelativeLayout langLayout = ViewBindings.findChildViewById(rootView, id);
      if (langLayout == null) {
        break missingId;
      }

      id = R.id.lang_spinner;
      AppCompatSpinner langSpinner = ViewBindings.findChildViewById(rootView, id);
      if (langSpinner == null) {
        break missingId;
      }

      id = R.id.lang_text_layout;
      TextInputLayout langTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (langTextLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast runs only after all twenty-one lookups succeed, so a wrong root type surfaces as
      // a ClassCastException rather than as a missing-view error.
      return new FirstRunActivityLayoutBinding((RelativeLayout) rootView, agreeButton, checkPolicy,
          coordsCard, countryHint, countryLangLayout, countryLayout, countrySpinner,
          countryTextLayout, description, header, headerIcon, lang1Layout, lang1Spinner,
          lang1TextLayout, langHint, langLayout, langSpinner, langTextLayout, progress, title,
          webview);
    }
    // getResourceName turns the integer id into its full package:type/entry name, which is more
    // readable in the message than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception, never a binding with a null field, whenever the inflated layout
    // lacks any of the required ids or has them outside the root's subtree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
