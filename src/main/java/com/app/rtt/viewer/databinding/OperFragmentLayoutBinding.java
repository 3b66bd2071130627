/*
 * Gives typed access to the views of the oper_fragment_layout resource, so callers can use fields
 * instead of looking each view up. Both inflate overloads build the view tree from that layout and
 * pass it to bind. bind can also be called directly on a tree inflated elsewhere. It resolves
 * fourteen child ids in a fixed order and returns a holder whose fields point at those views. If
 * any id cannot be found, it throws instead of returning a partly filled binding.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

/**
 * Every field is final and set once, so a binding keeps pointing at the views found when it was
 * bound; re-inflating the layout needs a new binding.
 */
public final class OperFragmentLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the RelativeLayout that heads the
   * inflated tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final Button changeButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final RelativeLayout internetLayout;

  @NonNull
  public final TextView n1Text;

  @NonNull
  public final TextView nText;

  @NonNull
  public final LinearLayout noItemLayout;

  @NonNull
  public final TextView noitemText;

  @NonNull
  public final RecyclerView operatorsRecycleview;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final RelativeLayout tarifLayout;

  @NonNull
  public final ImageButton updateButton;

  private OperFragmentLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton addButton,
      @NonNull RelativeLayout buttonsLayout, @NonNull Button changeButton,
      @NonNull ImageButton deleteButton, @NonNull RelativeLayout internetLayout,
      @NonNull TextView n1Text, @NonNull TextView nText, @NonNull LinearLayout noItemLayout,
      @NonNull TextView noitemText, @NonNull RecyclerView operatorsRecycleview,
      @NonNull ProgressBar progress, @NonNull Button retryButton, @NonNull RelativeLayout tarifLayout,
      @NonNull ImageButton updateButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.buttonsLayout = buttonsLayout;
    this.changeButton = changeButton;
    this.deleteButton = deleteButton;
    this.internetLayout = internetLayout;
    this.n1Text = n1Text;
    this.nText = nText;
    this.noItemLayout = noItemLayout;
    this.noitemText = noitemText;
    this.operatorsRecycleview = operatorsRecycleview;
    this.progress = progress;
    this.retryButton = retryButton;
    this.tarifLayout = tarifLayout;
    this.updateButton = updateButton;
  }

  /**
   * Returns the exact RelativeLayout that was passed to bind, typed more narrowly than the View
   * declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflater has no container to
   * resolve the root's layout attributes against, and the caller must add the root to a parent
   * itself.
   */
  @NonNull
  public static OperFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here while asking the inflater not to attach lets it create layout params for
    // the root that suit the parent; attaching, if wanted, happens separately just below.
    View root = inflater.inflate(R.layout.oper_fragment_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; the root is added before bind runs, so the returned binding's root already sits in
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, but the root must be a RelativeLayout, or the cast
   * when building the binding throws ClassCastException.
   */
  @NonNull
  public static OperFragmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed;
      // for example, if add_button is found but buttons_layout is not, id stays
      // R.id.buttons_layout and the exception names that view.
      id = R.id.add_button;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.change_button;
      Button changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.internet_layout;
      RelativeLayout internetLayout = ViewBindings.findChildViewById(rootView, id);
      if (internetLayout == null) {
        break missingId;
      }

      id = R.id.n1_text;
      TextView n1Text = ViewBindings.findChildViewById(rootView, id);
      if (n1Text == null) {
        break missingId;
      }

      id = R.id.n_text;
      TextView nText = ViewBindings.findChildViewById(rootView, id);
      if (nText == null) {
        break missingId;
      }

      id = R.id.no_item_layout;
      LinearLayout noItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (noItemLayout == null) {
        break missingId;
      }

      id = R.id.noitem_text;
      TextView noitemText = ViewBindings.findChildViewById(rootView, id);
      if (noitemText == null) {
        break missingId;
      }

      id = R.id.operators_recycleview;
      RecyclerView operatorsRecycleview = ViewBindings.findChildViewById(rootView, id);
      if (operatorsRecycleview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.tarif_layout;
      RelativeLayout tarifLayout = ViewBindings.findChildViewById(rootView, id);
      if (tarifLayout == null) {
        break missingId;
      }

      id = R.id.update_button;
      ImageButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded, in the order the fields are declared.
      return new OperFragmentLayoutBinding((RelativeLayout) rootView, addButton, buttonsLayout,
          changeButton, deleteButton, internetLayout, n1Text, nText, noItemLayout, noitemText,
          operatorsRecycleview, progress, retryButton, tarifLayout, updateButton);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message; since a NullPointerException is unchecked, callers are not forced to handle it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
