/*
 * Wraps the dlg_list_with_apply layout so callers reach its apply button, list and divider through
 * typed fields instead of repeated id lookups. Either inflate overload builds the view tree and
 * hands its root to bind, which resolves the three child views by id and builds the instance only
 * when all are found. The root must be a TransparentPanelDlgs because bind casts it.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgs;

public final class DlgListWithApplyBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgs rootView;

  @NonNull
  public final Button applyBtnDlg;

  @NonNull
  public final ListView listDlg;

  @NonNull
  public final View viewDevider;

  private DlgListWithApplyBinding(@NonNull TransparentPanelDlgs rootView,
      @NonNull Button applyBtnDlg, @NonNull ListView listDlg, @NonNull View viewDevider) {
    this.rootView = rootView;
    this.applyBtnDlg = applyBtnDlg;
    this.listDlg = listDlg;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public TransparentPanelDlgs getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgListWithApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgListWithApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the inflated root layout params from parent without
    // attaching it, so bind always receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dlg_list_with_apply, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, where a null parent throws NullPointerException;
      // the one-argument overload passes false and never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgListWithApplyBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the identifier that
    // failed, so the code after the block can name it.
    missingId: {
      id = R.id.apply_btn_dlg;
      Button applyBtnDlg = ViewBindings.findChildViewById(rootView, id);
      if (applyBtnDlg == null) {
        break missingId;
      }

      id = R.id.list_dlg;
      ListView listDlg = ViewBindings.findChildViewById(rootView, id);
      if (listDlg == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = ViewBindings.findChildViewById(rootView, id);
      if (viewDevider == null) {
        break missingId;
      }

      // A layout root of any other type makes this cast throw ClassCastException.
      return new DlgListWithApplyBinding((TransparentPanelDlgs) rootView, applyBtnDlg, listDlg,
          viewDevider);
    }
    // getResourceName yields the full package:type/entry name, giving a readable message instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
