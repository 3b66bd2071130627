/*
 * Wraps the views of the channel_fragment_layout resource in typed, final fields, so callers reach
 * each widget without repeated findViewById calls. A caller can inflate the layout through either
 * inflate method, and both end in bind. A caller can also pass an already inflated root to bind
 * directly. bind looks up every child by id in a fixed order and fails on the first one that is
 * absent. Only after all lookups succeed does it build the instance through the private
 * constructor, so a constructed binding never holds a null view.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every public field is final and non-null. The fields group by name prefix (email, phone,
 * telegram, viber, vk), and each prefix has a card, a text input layout with its edit field, a
 * button and a text view. Some prefixes add hint, bot or group views. The code, confirm and
 * progress views stand on their own.
 */
public final class ChannelFragmentLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as the ViewBinding contract requires; it is the same object that
   * bind received and cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText codeEdit;

  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final CardView emailCard;

  @NonNull
  public final TextInputEditText emailEdit;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final Button phoneButton;

  @NonNull
  public final CardView phoneCard;

  @NonNull
  public final Button phoneCodeButton;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView telegramBotButton;

  @NonNull
  public final Button telegramButton;

  @NonNull
  public final CardView telegramCard;

  @NonNull
  public final TextInputEditText telegramEdit;

  @NonNull
  public final TextView telegramHint;

  @NonNull
  public final TextInputLayout telegramLayout;

  @NonNull
  public final TextView telegramText;

  @NonNull
  public final TextView viberBotButton;

  @NonNull
  public final Button viberButton;

  @NonNull
  public final CardView viberCard;

  @NonNull
  public final TextInputEditText viberEdit;

  @NonNull
  public final TextView viberHint;

  @NonNull
  public final TextInputLayout viberLayout;

  @NonNull
  public final TextView viberText;

  @NonNull
  public final TextView vkBotButton;

  @NonNull
  public final Button vkButton;

  @NonNull
  public final CardView vkCard;

  @NonNull
  public final TextInputEditText vkEdit;

  @NonNull
  public final TextView vkGroupButton;

  @NonNull
  public final TextView vkHint;

  @NonNull
  public final TextInputLayout vkLayout;

  @NonNull
  public final TextView vkText;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null. Many parameters share a type (codeEdit, emailEdit and phoneEdit are all
   * TextInputEditText), so the parameter order must match bind's constructor call exactly, because
   * a swap would still compile.
   */
  private ChannelFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText codeEdit, @NonNull TextInputLayout codeLayout,
      @NonNull LinearLayout confirmLayout, @NonNull Button emailButton, @NonNull CardView emailCard,
      @NonNull TextInputEditText emailEdit, @NonNull TextInputLayout emailLayout,
      @NonNull TextView emailText, @NonNull Button phoneButton, @NonNull CardView phoneCard,
      @NonNull Button phoneCodeButton, @NonNull TextInputEditText phoneEdit,
      @NonNull TextInputLayout phoneLayout, @NonNull TextView phoneText,
      @NonNull ProgressBar progress, @NonNull TextView telegramBotButton,
      @NonNull Button telegramButton, @NonNull CardView telegramCard,
      @NonNull TextInputEditText telegramEdit, @NonNull TextView telegramHint,
      @NonNull TextInputLayout telegramLayout, @NonNull TextView telegramText,
      @NonNull TextView viberBotButton, @NonNull Button viberButton, @NonNull CardView viberCard,
      @NonNull TextInputEditText viberEdit, @NonNull TextView viberHint,
      @NonNull TextInputLayout viberLayout, @NonNull TextView viberText,
      @NonNull TextView vkBotButton, @NonNull Button vkButton, @NonNull CardView vkCard,
      @NonNull TextInputEditText vkEdit, @NonNull TextView vkGroupButton, @NonNull TextView vkHint,
      @NonNull TextInputLayout vkLayout, @NonNull TextView vkText) {
    this.rootView = rootView;
    this.codeEdit = codeEdit;
    this.codeLayout = codeLayout;
    this.confirmLayout = confirmLayout;
    this.emailButton = emailButton;
    this.emailCard = emailCard;
    this.emailEdit = emailEdit;
    this.emailLayout = emailLayout;
    this.emailText = emailText;
    this.phoneButton = phoneButton;
    this.phoneCard = phoneCard;
    this.phoneCodeButton = phoneCodeButton;
    this.phoneEdit = phoneEdit;
    this.phoneLayout = phoneLayout;
    this.phoneText = phoneText;
    this.progress = progress;
    this.telegramBotButton = telegramBotButton;
    this.telegramButton = telegramButton;
    this.telegramCard = telegramCard;
    this.telegramEdit = telegramEdit;
    this.telegramHint = telegramHint;
    this.telegramLayout = telegramLayout;
    this.telegramText = telegramText;
    this.viberBotButton = viberBotButton;
    this.viberButton = viberButton;
    this.viberCard = viberCard;
    this.viberEdit = viberEdit;
    this.viberHint = viberHint;
    this.viberLayout = viberLayout;
    this.viberText = viberText;
    this.vkBotButton = vkBotButton;
    this.vkButton = vkButton;
    this.vkCard = vkCard;
    this.vkEdit = vkEdit;
    this.vkGroupButton = vkGroupButton;
    this.vkHint = vkHint;
    this.vkLayout = vkLayout;
    this.vkText = vkText;
  }

  /**
   * Returns the same RelativeLayout on every call; the covariant return type narrows it from View
   * so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the root gets no layout parameters from a
   * container and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ChannelFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ChannelFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent, which is what bind casts and searches.
    View root = inflater.inflate(R.layout.channel_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so when attachToParent is true the root is already attached to
    // parent by the time a missing view is reported.
    return bind(root);
  }

  @NonNull
  public static ChannelFragmentLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // The labeled block is the single exit for every failed lookup: each null check breaks out of
    // it, which skips the constructor call and falls through to the error code below. Lookups run
    // in field order, so only the first missing id is reported even if several are absent.
    missingId: {
      // Each step assigns id before the lookup instead of passing the constant inline, and that
      // assignment lets the shared error path name the missing view.
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // no view carries the id. Its generic result takes the local variable's type, so a view of
      // the wrong class with this id throws ClassCastException on the assignment.
      id = R.id.code_edit;
      TextInputEditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.code_layout;
      TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.confirm_layout;
      LinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.email_button;
      Button emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.email_card;
      CardView emailCard = ViewBindings.findChildViewById(rootView, id);
      if (emailCard == null) {
        break missingId;
      }

      id = R.id.email_edit;
      TextInputEditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.phone_button;
      Button phoneButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneButton == null) {
        break missingId;
      }

      id = R.id.phone_card;
      CardView phoneCard = ViewBindings.findChildViewById(rootView, id);
      if (phoneCard == null) {
        break missingId;
      }

      id = R.id.phone_code_button;
      Button phoneCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeButton == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      TextInputEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.telegram_bot_button;
      TextView telegramBotButton = ViewBindings.findChildViewById(rootView, id);
      if (telegramBotButton == null) {
        break missingId;
      }

      id = R.id.telegram_button;
      Button telegramButton = ViewBindings.findChildViewById(rootView, id);
      if (telegramButton == null) {
        break missingId;
      }

      id = R.id.telegram_card;
      CardView telegramCard = ViewBindings.findChildViewById(rootView, id);
      if (telegramCard == null) {
        break missingId;
      }

      id = R.id.telegram_edit;
      TextInputEditText telegramEdit = ViewBindings.findChildViewById(rootView, id);
      if (telegramEdit == null) {
        break missingId;
      }

      id = R.id.telegram_hint;
      TextView telegramHint = ViewBindings.findChildViewById(rootView, id);
      if (telegramHint == null) {
        break missingId;
      }

      id = R.id.telegram_layout;
      TextInputLayout telegramLayout = ViewBindings.findChildViewById(rootView, id);
      if (telegramLayout == null) {
        break missingId;
      }

      id = R.id.telegram_text;
      TextView telegramText = ViewBindings.findChildViewById(rootView, id);
      if (telegramText == null) {
        break missingId;
      }

      id = R.id.viber_bot_button;
      TextView viberBotButton = ViewBindings.findChildViewById(rootView, id);
      if (viberBotButton == null) {
        break missingId;
      }

      id = R.id.viber_button;
      Button viberButton = ViewBindings.findChildViewById(rootView, id);
      if (viberButton == null) {
        break missingId;
      }

      id = R.id.viber_card;
      CardView viberCard = ViewBindings.findChildViewById(rootView, id);
      if (viberCard == null) {
        break missingId;
      }

      id = R.id.viber_edit;
      TextInputEditText viberEdit = ViewBindings.findChildViewById(rootView, id);
      if (viberEdit == null) {
        break missingId;
      }

      id = R.id.viber_hint;
      TextView viberHint = ViewBindings.findChildViewById(rootView, id);
      if (viberHint == null) {
        break missingId;
      }

      id = R.id.viber_layout;
      TextInputLayout viberLayout = ViewBindings.findChildViewById(rootView, id);
      if (viberLayout == null) {
        break missingId;
      }

      id = R.id.viber_text;
      TextView viberText = ViewBindings.findChildViewById(rootView, id);
      if (viberText == null) {
        break missingId;
      }

      id = R.id.vk_bot_button;
      TextView vkBotButton = ViewBindings.findChildViewById(rootView, id);
      if (vkBotButton == null) {
        break missingId;
      }

      id = R.id.vk_button;
      Button vkButton = ViewBindings.findChildViewById(rootView, id);
      if (vkButton == null) {
        break missingId;
      }

      id = R.id.vk_card;
      CardView vkCard = ViewBindings.findChildViewById(rootView, id);
      if (vkCard == null) {
        break missingId;
      }

      id = R.id.vk_edit;
      TextInputEditText vkEdit = ViewBindings.findChildViewById(rootView, id);
      if (vkEdit == null) {
        break missingId;
      }

      id = R.id.vk_group_button;
      TextView vkGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (vkGroupButton == null) {
        break missingId;
      }

      id = R.id.vk_hint;
      TextView vkHint = ViewBindings.findChildViewById(rootView, id);
      if (vkHint == null) {
        break missingId;
      }

      id = R.id.vk_layout;
      TextInputLayout vkLayout = ViewBindings.findChildViewById(rootView, id);
      if (vkLayout == null) {
        break missingId;
      }

      id = R.id.vk_text;
      TextView vkText = ViewBindings.findChildViewById(rootView, id);
      if (vkText == null) {
        break missingId;
      }

      // Reached only when all 37 lookups returned non-null views. The cast of rootView to
      // RelativeLayout is first checked here, so a root of another class throws ClassCastException
      // rather than the NullPointerException used for missing children.
      return new ChannelFragmentLayoutBinding((RelativeLayout) rootView, codeEdit, codeLayout,
          confirmLayout, emailButton, emailCard, emailEdit, emailLayout, emailText, phoneButton,
          phoneCard, phoneCodeButton, phoneEdit, phoneLayout, phoneText, progress, telegramBotButton,
          telegramButton, telegramCard, telegramEdit, telegramHint, telegramLayout, telegramText,
          viberBotButton, viberButton, viberCard, viberEdit, viberHint, viberLayout, viberText,
          vkBotButton, vkButton, vkCard, vkEdit, vkGroupButton, vkHint, vkLayout, vkText);
    }
    // Converts the numeric id into its resource name for a readable message. For example, if the
    // layout has code_edit but lacks code_layout, the second check breaks with id set to
    // R.id.code_layout, and the message ends with a name of the form package:id/code_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that no longer matches the fields surfaces here at bind time, so renaming or
    // removing an id in the layout resource fails immediately instead of leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
