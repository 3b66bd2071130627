/*
 * Binds the timepickerdlg layout to typed references: inflate builds the view tree and passes it
 * to bind, which looks up the TimePicker and the cancel and save TextViews by id and wraps them
 * together with the root. Both inflate routes and a direct call to bind on an already inflated
 * view run the same lookups and fail the same way. The root must be a TransparentPanelDlgsLn
 * because bind casts it, and getRoot hands back that same object.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.pickers.TimePicker;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgsLn;

public final class TimepickerdlgBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgsLn rootView;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView timepickerCancel;

  @NonNull
  public final TextView timepickerSave;

  private TimepickerdlgBinding(@NonNull TransparentPanelDlgsLn rootView,
      @NonNull TimePicker timePicker, @NonNull TextView timepickerCancel,
      @NonNull TextView timepickerSave) {
    this.rootView = rootView;
    this.timePicker = timePicker;
    this.timepickerCancel = timepickerCancel;
    this.timepickerSave = timepickerSave;
  }

  @Override
  @NonNull
  public TransparentPanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static TimepickerdlgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimepickerdlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching happens separately below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.timepickerdlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimepickerdlgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first view
    // not found, checked in the order timePicker, timepicker_cancel, timepicker_save.
    missingId: {
      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.timepicker_cancel;
      TextView timepickerCancel = ViewBindings.findChildViewById(rootView, id);
      if (timepickerCancel == null) {
        break missingId;
      }

      id = R.id.timepicker_save;
      TextView timepickerSave = ViewBindings.findChildViewById(rootView, id);
      if (timepickerSave == null) {
        break missingId;
      }

      return new TimepickerdlgBinding((TransparentPanelDlgsLn) rootView, timePicker,
          timepickerCancel, timepickerSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
