/*
 * Binds an inflated dialog layout whose root is itself a TransparentPanelDlgs, so that one view is
 * exposed under two fields. Both inflate overloads build the tree and pass it to bind, which does
 * the typing.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgs;

public final class GeozoneDlgLayoutBinding implements ViewBinding {
  @NonNull
  private final TransparentPanelDlgs rootView;

  @NonNull
  public final TransparentPanelDlgs geozoneLayout;

  private GeozoneDlgLayoutBinding(@NonNull TransparentPanelDlgs rootView,
      @NonNull TransparentPanelDlgs geozoneLayout) {
    this.rootView = rootView;
    this.geozoneLayout = geozoneLayout;
  }

  @Override
  @NonNull
  public TransparentPanelDlgs getRoot() {
    return rootView;
  }

  @NonNull
  public static GeozoneDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeozoneDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters; attaching is
    // done by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.geozone_dlg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeozoneDlgLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only bound view, so geozoneLayout and rootView are the same object; a root
    // of another class fails here with ClassCastException.
    TransparentPanelDlgs geozoneLayout = (TransparentPanelDlgs) rootView;

    return new GeozoneDlgLayoutBinding((TransparentPanelDlgs) rootView, geozoneLayout);
  }
}
