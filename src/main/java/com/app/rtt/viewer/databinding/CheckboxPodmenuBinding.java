/*
 * Binds checkbox_podmenu, which has a LinearLayout root, where only the summary view must exist.
 * bind throws if summary is absent, but stores the two radio buttons and two titles as found, so
 * they may be null. A caller reading checkbox, checkbox1, title or title1 must test for null
 * first.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class CheckboxPodmenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the app's own R.id.checkbox, whereas checkbox1 uses the framework's
   * android.R.id.checkbox. The two ids differ, so a layout may supply either one, both or neither.
   */
  @Nullable
  public final RadioButton checkbox;

  @Nullable
  public final RadioButton checkbox1;

  @NonNull
  public final TextView summary;

  /**
   * Uses the framework's android.R.id.title, while title1 uses the app's R.id.title, which is the
   * reverse of the checkbox pair's naming.
   */
  @Nullable
  public final TextView title;

  @Nullable
  public final TextView title1;

  private CheckboxPodmenuBinding(@NonNull LinearLayout rootView, @Nullable RadioButton checkbox,
      @Nullable RadioButton checkbox1, @NonNull TextView summary, @Nullable TextView title,
      @Nullable TextView title1) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkbox1 = checkbox1;
    this.summary = summary;
    this.title = title;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxPodmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxPodmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox_podmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxPodmenuBinding bind(@NonNull View rootView) {
    // Only the summary view is required; the others may be absent from the layout.
    RadioButton checkbox = ViewBindings.findChildViewById(rootView, R.id.checkbox);

    RadioButton checkbox1 = ViewBindings.findChildViewById(rootView, android.R.id.checkbox);

    TextView summary = ViewBindings.findChildViewById(rootView, android.R.id.summary);
    if (summary == null) {
      // summary is the only required view, so no labeled block is needed and its id goes to
      // getResourceName directly.
      String missingId = rootView.getResources().getResourceName(android.R.id.summary);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView title = ViewBindings.findChildViewById(rootView, android.R.id.title);

    TextView title1 = ViewBindings.findChildViewById(rootView, R.id.title);

    // The cast to LinearLayout is checked only here, so a root of any other class throws
    // ClassCastException even when summary was found.
    return new CheckboxPodmenuBinding((LinearLayout) rootView, checkbox, checkbox1, summary,
        title, title1);
  }
}
