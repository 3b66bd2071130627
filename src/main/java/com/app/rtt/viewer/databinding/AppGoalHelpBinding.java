/*
 * Binds the app_goal_help layout, a ScrollView root holding two required TextViews, appFuncText
 * and goalText. inflate builds the tree and defers to bind, which finds both children by id and
 * returns a binding only if both exist. Otherwise it throws, naming the first missing id.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class AppGoalHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appFuncText;

  @NonNull
  public final TextView goalText;

  private AppGoalHelpBinding(@NonNull ScrollView rootView, @NonNull TextView appFuncText,
      @NonNull TextView goalText) {
    this.rootView = rootView;
    this.appFuncText = appFuncText;
    this.goalText = goalText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppGoalHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppGoalHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for LayoutParams only; the later addView keeps the returned root equal to the
    // layout's ScrollView.
    View root = inflater.inflate(R.layout.app_goal_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppGoalHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.app_func_text;
      TextView appFuncText = ViewBindings.findChildViewById(rootView, id);
      if (appFuncText == null) {
        break missingId;
      }

      id = R.id.goal_text;
      TextView goalText = ViewBindings.findChildViewById(rootView, id);
      if (goalText == null) {
        break missingId;
      }

      // The ScrollView cast comes after both lookups, so a wrong root type shows up only when both
      // children were found.
      return new AppGoalHelpBinding((ScrollView) rootView, appFuncText, goalText);
    }
    // Only the break path reaches here, with id holding whichever lookup first came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
