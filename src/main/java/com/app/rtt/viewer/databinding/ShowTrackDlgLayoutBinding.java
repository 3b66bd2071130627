/*
 * Binds the views of show_track_dlg_layout, whose root is a LinearLayout, to typed fields, reached
 * through inflate or directly through bind. bind resolves nine views, one of them of the app's own
 * TransparentPanelDlgs type, and throws on the first one missing. A returned binding therefore has
 * every field set.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TransparentPanelDlgs;

public final class ShowTrackDlgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TransparentPanelDlgs dialogLayout;

  @NonNull
  public final Button saveTrackButton;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final ScrollView scrollFiter;

  @NonNull
  public final LinearLayout tabFilter;

  /**
   * The tabs and tabcontent fields below are found by the framework ids that TabHost itself looks
   * for among its children, so those two views must keep android ids in the layout rather than app
   * ids.
   */
  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final LinearLayout tabShow;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  private ShowTrackDlgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TransparentPanelDlgs dialogLayout, @NonNull Button saveTrackButton,
      @NonNull ScrollView scroll, @NonNull ScrollView scrollFiter,
      @NonNull LinearLayout tabFilter, @NonNull TabHost tabHost, @NonNull LinearLayout tabShow,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.dialogLayout = dialogLayout;
    this.saveTrackButton = saveTrackButton;
    this.scroll = scroll;
    this.scrollFiter = scrollFiter;
    this.tabFilter = tabFilter;
    this.tabHost = tabHost;
    this.tabShow = tabShow;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowTrackDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowTrackDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then added to parent only when attachToParent is true; in
    // that case parent must not be null.
    View root = inflater.inflate(R.layout.show_track_dlg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowTrackDlgLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // After a failed lookup, id still holds the id just tried, so the message after the block
    // names that view.
    missingId: {
      id = R.id.dialog_layout;
      TransparentPanelDlgs dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.save_track_button;
      Button saveTrackButton = ViewBindings.findChildViewById(rootView, id);
      if (saveTrackButton == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.scroll_fiter;
      ScrollView scrollFiter = ViewBindings.findChildViewById(rootView, id);
      if (scrollFiter == null) {
        break missingId;
      }

      id = R.id.tab_filter;
      LinearLayout tabFilter = ViewBindings.findChildViewById(rootView, id);
      if (tabFilter == null) {
        break missingId;
      }

      id = R.id.tab_host;
      TabHost tabHost = ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      id = R.id.tab_show;
      LinearLayout tabShow = ViewBindings.findChildViewById(rootView, id);
      if (tabShow == null) {
        break missingId;
      }

      // Uses the platform's android.R.id rather than the app's R.id. If this view is missing,
      // getResourceName yields a name in the android package, such as android:id/tabcontent.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the nine views found above are passed in the
      // constructor's parameter order.
      return new ShowTrackDlgLayoutBinding((LinearLayout) rootView, dialogLayout, saveTrackButton,
          scroll, scrollFiter, tabFilter, tabHost, tabShow, tabcontent, tabs);
    }
    // Turns the id left by the break into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
