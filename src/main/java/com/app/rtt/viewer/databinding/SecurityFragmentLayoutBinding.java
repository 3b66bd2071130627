/*
 * Holds typed references to the views of the security_fragment_layout resource, so callers can
 * reach them without their own lookups. A binding comes either from inflate, which inflates the
 * layout and hands the new tree to bind, or from calling bind directly on a tree that is already
 * inflated. bind resolves all twenty views by id in a fixed order, and the private constructor
 * only stores them, so each public field is set once and never reassigned. The root must be a
 * RelativeLayout, and getRoot returns it.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SecurityFragmentLayoutBinding implements ViewBinding {
  /**
   * The top of the inflated tree, kept private and exposed only through getRoot; it is typed as
   * RelativeLayout because bind casts the incoming root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button auth2Button;

  @NonNull
  public final CardView auth2Card;

  @NonNull
  public final TextView auth2HintText;

  @NonNull
  public final TextView auth2KeyText;

  @NonNull
  public final LinearLayout auth2Layout;

  @NonNull
  public final TextView authGetButton;

  @NonNull
  public final AppCompatRadioButton b0;

  @NonNull
  public final AppCompatRadioButton b1;

  @NonNull
  public final AppCompatRadioButton b2;

  @NonNull
  public final Button changePasswordButton;

  @NonNull
  public final ImageView copyButton;

  @NonNull
  public final TextInputEditText newPasswordEdit;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputEditText oldPasswordEdit;

  @NonNull
  public final TextInputLayout oldPasswordLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextInputEditText repeatPasswordEdit;

  @NonNull
  public final TextInputLayout repeatPasswordLayout;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so none of the
   * arguments is null in practice. The parameter order must match the argument order in bind
   * exactly: several parameters share a type, such as the three AppCompatRadioButton and three
   * TextInputEditText values, and a swap would compile but wire the wrong view.
   */
  private SecurityFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button auth2Button, @NonNull CardView auth2Card, @NonNull TextView auth2HintText,
      @NonNull TextView auth2KeyText, @NonNull LinearLayout auth2Layout,
      @NonNull TextView authGetButton, @NonNull AppCompatRadioButton b0,
      @NonNull AppCompatRadioButton b1, @NonNull AppCompatRadioButton b2,
      @NonNull Button changePasswordButton, @NonNull ImageView copyButton,
      @NonNull TextInputEditText newPasswordEdit, @NonNull TextInputLayout newPasswordLayout,
      @NonNull TextInputEditText oldPasswordEdit, @NonNull TextInputLayout oldPasswordLayout,
      @NonNull ProgressBar progress, @NonNull ImageView qrImage, @NonNull RadioGroup radioGroup,
      @NonNull TextInputEditText repeatPasswordEdit,
      @NonNull TextInputLayout repeatPasswordLayout) {
    this.rootView = rootView;
    this.auth2Button = auth2Button;
    this.auth2Card = auth2Card;
    this.auth2HintText = auth2HintText;
    this.auth2KeyText = auth2KeyText;
    this.auth2Layout = auth2Layout;
    this.authGetButton = authGetButton;
    this.b0 = b0;
    this.b1 = b1;
    this.b2 = b2;
    this.changePasswordButton = changePasswordButton;
    this.copyButton = copyButton;
    this.newPasswordEdit = newPasswordEdit;
    this.newPasswordLayout = newPasswordLayout;
    this.oldPasswordEdit = oldPasswordEdit;
    this.oldPasswordLayout = oldPasswordLayout;
    this.progress = progress;
    this.qrImage = qrImage;
    this.radioGroup = radioGroup;
    this.repeatPasswordEdit = repeatPasswordEdit;
    this.repeatPasswordLayout = repeatPasswordLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for when there is no parent: passing null and false means the root gets no layout
   * parameters from a container and is not added anywhere.
   */
  @NonNull
  public static SecurityFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot fixed at false, so that parent only supplies layout parameters, and
   * then adds the root by hand when asked. This keeps the return value the inflated root rather
   * than the parent, which is what bind needs.
   */
  @NonNull
  public static SecurityFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.security_fragment_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view by id beneath rootView and either returns a complete binding or
   * throws; there is no partial result.
   */
  @NonNull
  public static SecurityFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id always holds
    // the id of the lookup just tried, so after a break it names the first missing view. Example:
    // if auth2_button and auth2_card are found but auth2_hint_text is not, the break at that check
    // leaves id equal to R.id.auth2_hint_text, and the message ends with id/auth2_hint_text.
    missingId: {
      id = R.id.auth2_button;
      Button auth2Button = ViewBindings.findChildViewById(rootView, id);
      if (auth2Button == null) {
        break missingId;
      }

      id = R.id.auth2_card;
      CardView auth2Card = ViewBindings.findChildViewById(rootView, id);
      if (auth2Card == null) {
        break missingId;
      }

      id = R.id.auth2_hint_text;
      TextView auth2HintText = ViewBindings.findChildViewById(rootView, id);
      if (auth2HintText == null) {
        break missingId;
      }

      id = R.id.auth2_key_text;
      TextView auth2KeyText = ViewBindings.findChildViewById(rootView, id);
      if (auth2KeyText == null) {
        break missingId;
      }

      id = R.id.auth2_layout;
      LinearLayout auth2Layout = ViewBindings.findChildViewById(rootView, id);
      if (auth2Layout == null) {
        break missingId;
      }

      id = R.id.auth_get_button;
      TextView authGetButton = ViewBindings.findChildViewById(rootView, id);
      if (authGetButton == null) {
        break missingId;
      }

      id = R.id.b0;
      AppCompatRadioButton b0 = ViewBindings.findChildViewById(rootView, id);
      if (b0 == null) {
        break missingId;
      }

      id = R.id.b1;
      AppCompatRadioButton b1 = ViewBindings.findChildViewById(rootView, id);
      if (b1 == null) {
        break missingId;
      }

      id = R.id.b2;
      AppCompatRadioButton b2 = ViewBindings.findChildViewById(rootView, id);
      if (b2 == null) {
        break missingId;
      }

      id = R.id.change_password_button;
      Button changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.copy_button;
      ImageView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.new_password_edit;
      TextInputEditText newPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEdit == null) {
        break missingId;
      }

      id = R.id.new_password_layout;
      TextInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      id = R.id.old_password_edit;
      TextInputEditText oldPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordEdit == null) {
        break missingId;
      }

      id = R.id.old_password_layout;
      TextInputLayout oldPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.repeat_password_edit;
      TextInputEditText repeatPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordEdit == null) {
        break missingId;
      }

      id = R.id.repeat_password_layout;
      TextInputLayout repeatPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordLayout == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a RelativeLayout; any other root type fails
      // here with ClassCastException, even though all the lookups passed.
      return new SecurityFragmentLayoutBinding((RelativeLayout) rootView, auth2Button, auth2Card,
          auth2HintText, auth2KeyText, auth2Layout, authGetButton, b0, b1, b2, changePasswordButton,
          copyButton, newPasswordEdit, newPasswordLayout, oldPasswordEdit, oldPasswordLayout,
          progress, qrImage, radioGroup, repeatPasswordEdit, repeatPasswordLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/entry name, so the exception identifies the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
