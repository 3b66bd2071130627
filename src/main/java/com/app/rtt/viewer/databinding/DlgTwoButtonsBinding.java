/*
 * Wraps the dlg_two_buttons layout so callers reach its apply and cancel buttons, caption text and
 * divider through typed fields. Both inflate overloads create the view tree and pass its root to
 * bind, which resolves the four child views by id in a fixed order and builds the instance only if
 * every one is present. The root is cast to PanelDlgsLn, so the layout must use that type as its
 * top element.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.lib.panels.PanelDlgsLn;

public final class DlgTwoButtonsBinding implements ViewBinding {
  @NonNull
  private final PanelDlgsLn rootView;

  @NonNull
  public final Button applyBtnDlg;

  @NonNull
  public final Button cancelBtnDlg;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final View viewDevider;

  private DlgTwoButtonsBinding(@NonNull PanelDlgsLn rootView, @NonNull Button applyBtnDlg,
      @NonNull Button cancelBtnDlg, @NonNull TextView captionText, @NonNull View viewDevider) {
    this.rootView = rootView;
    this.applyBtnDlg = applyBtnDlg;
    this.cancelBtnDlg = cancelBtnDlg;
    this.captionText = captionText;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgTwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout params on the root, and
    // attachment is then done by hand below.
    View root = inflater.inflate(R.layout.dlg_two_buttons, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent throws NullPointerException here; the
      // single-argument inflate avoids this by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgTwoButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run apply, cancel, caption, divider; if several are absent, only the first missing
    // one in that order is reported, since the break skips the rest.
    missingId: {
      id = R.id.apply_btn_dlg;
      Button applyBtnDlg = ViewBindings.findChildViewById(rootView, id);
      if (applyBtnDlg == null) {
        break missingId;
      }

      id = R.id.cancel_btn_dlg;
      Button cancelBtnDlg = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnDlg == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = ViewBindings.findChildViewById(rootView, id);
      if (viewDevider == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a PanelDlgsLn, even when all four children
      // were found.
      return new DlgTwoButtonsBinding((PanelDlgsLn) rootView, applyBtnDlg, cancelBtnDlg,
          captionText, viewDevider);
    }
    // Reached only through a break, so id is always the identifier whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
