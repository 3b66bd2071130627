/*
 * Gives typed, non-null access to every view in the player_pager_layout resource, so callers do
 * not repeat id lookups. Instances come only from bind, which works on a view tree that already
 * exists. Both inflate methods inflate the layout, optionally attach it to a parent, and then pass
 * it to bind. bind resolves the ids one at a time in field order. It either builds the binding
 * from the views it found or throws, naming the first id that had no view. After construction the
 * object holds only final references and has no other state.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;

public final class PlayerPagerLayoutBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is typed as RelativeLayout because bind casts the root
   * to that class before calling the constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and set once in the private constructor. bind calls that
   * constructor only after every lookup has returned a view, so no field is null on a built
   * instance.
   */
  @NonNull
  public final TextView altLabel;

  @NonNull
  public final TextView altText;

  @NonNull
  public final TextView azimuthLabel;

  @NonNull
  public final TextView azimuthText;

  @NonNull
  public final TextView batteryLabel;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final ImageView centerBtn;

  @NonNull
  public final TextView coordsText;

  @NonNull
  public final RelativeLayout dataLayout;

  @NonNull
  public final TextView dateText;

  /**
   * devider is kept as a plain View, so a widget of any class with that id satisfies it.
   */
  @NonNull
  public final View devider;

  @NonNull
  public final TextView gsmLabel;

  @NonNull
  public final TextView gsmText;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final SeekBar positionSeek;

  @NonNull
  public final ImageView prevBtn;

  @NonNull
  public final ImageView repeatBtn;

  @NonNull
  public final ImageView resetBtn;

  @NonNull
  public final TextView speedButton;

  @NonNull
  public final CardView speedCard;

  @NonNull
  public final TextView speedLabel;

  @NonNull
  public final LinearLayout speedLayout;

  @NonNull
  public final RelativeLayout speedLayoutButton;

  @NonNull
  public final SeekBar speedSeek;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final ImageView stopBtn;

  @NonNull
  public final ImageView upBtn;

  @NonNull
  public final TextView warningText;

  /**
   * Private, so bind is the only path to an instance. Arguments are matched by position only, and
   * many neighbouring parameters share the type TextView, so swapping two of them would still
   * compile but bind the wrong views.
   */
  private PlayerPagerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView altLabel,
      @NonNull TextView altText, @NonNull TextView azimuthLabel, @NonNull TextView azimuthText,
      @NonNull TextView batteryLabel, @NonNull TextView batteryText, @NonNull ImageView centerBtn,
      @NonNull TextView coordsText, @NonNull RelativeLayout dataLayout, @NonNull TextView dateText,
      @NonNull View devider, @NonNull TextView gsmLabel, @NonNull TextView gsmText,
      @NonNull ImageView nextBtn, @NonNull ImageView playBtn, @NonNull LinearLayout playLayout,
      @NonNull SeekBar positionSeek, @NonNull ImageView prevBtn, @NonNull ImageView repeatBtn,
      @NonNull ImageView resetBtn, @NonNull TextView speedButton, @NonNull CardView speedCard,
      @NonNull TextView speedLabel, @NonNull LinearLayout speedLayout,
      @NonNull RelativeLayout speedLayoutButton, @NonNull SeekBar speedSeek,
      @NonNull TextView speedText, @NonNull ImageView stopBtn, @NonNull ImageView upBtn,
      @NonNull TextView warningText) {
    this.rootView = rootView;
    this.altLabel = altLabel;
    this.altText = altText;
    this.azimuthLabel = azimuthLabel;
    this.azimuthText = azimuthText;
    this.batteryLabel = batteryLabel;
    this.batteryText = batteryText;
    this.centerBtn = centerBtn;
    this.coordsText = coordsText;
    this.dataLayout = dataLayout;
    this.dateText = dateText;
    this.devider = devider;
    this.gsmLabel = gsmLabel;
    this.gsmText = gsmText;
    this.nextBtn = nextBtn;
    this.playBtn = playBtn;
    this.playLayout = playLayout;
    this.positionSeek = positionSeek;
    this.prevBtn = prevBtn;
    this.repeatBtn = repeatBtn;
    this.resetBtn = resetBtn;
    this.speedButton = speedButton;
    this.speedCard = speedCard;
    this.speedLabel = speedLabel;
    this.speedLayout = speedLayout;
    this.speedLayoutButton = speedLayoutButton;
    this.speedSeek = speedSeek;
    this.speedText = speedText;
    this.stopBtn = stopBtn;
    this.upBtn = upBtn;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view handed to bind, which is the inflated layout itself when created
    // through inflate.
    return rootView;
  }

  @NonNull
  public static PlayerPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root's layout_ attributes are therefore not
    // turned into layout params, and the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. attachToRoot
    // stays false so the call returns the inflated layout rather than the parent, and attaching is
    // then done by hand below.
    View root = inflater.inflate(R.layout.player_pager_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because parent is dereferenced here
      // without a check.
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout that lacks an id fails in the same way as
    // a hand-built view tree.
    return bind(root);
  }

  @NonNull
  public static PlayerPagerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is declared outside the labelled block so that, after a break, it still holds the id
    // whose lookup failed, and the code after the block can name it.
    missingId: {
      // Checks stop at the first miss. For example, if alt_label is found but alt_text is absent,
      // the second break leaves id equal to R.id.alt_text, and the error names alt_text even if
      // later ids are missing too.
      id = R.id.alt_label;
      // findChildViewById searches the views below rootView. Its generic result is cast to the
      // declared type on assignment, so a view with this id but another class raises
      // ClassCastException instead of breaking out.
      TextView altLabel = ViewBindings.findChildViewById(rootView, id);
      if (altLabel == null) {
        break missingId;
      }

      id = R.id.alt_text;
      TextView altText = ViewBindings.findChildViewById(rootView, id);
      if (altText == null) {
        break missingId;
      }

      id = R.id.azimuth_label;
      TextView azimuthLabel = ViewBindings.findChildViewById(rootView, id);
      if (azimuthLabel == null) {
        break missingId;
      }

      id = R.id.azimuth_text;
      TextView azimuthText = ViewBindings.findChildViewById(rootView, id);
      if (azimuthText == null) {
        break missingId;
      }

      id = R.id.battery_label;
      TextView batteryLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLabel == null) {
        break missingId;
      }

      id = R.id.battery_text;
      TextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.center_btn;
      ImageView centerBtn = ViewBindings.findChildViewById(rootView, id);
      if (centerBtn == null) {
        break missingId;
      }

      id = R.id.coords_text;
      TextView coordsText = ViewBindings.findChildViewById(rootView, id);
      if (coordsText == null) {
        break missingId;
      }

      id = R.id.data_layout;
      // dataLayout is a RelativeLayout found below the root. rootView itself is never looked up by
      // id, only cast at the end.
      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.devider;
      View devider = ViewBindings.findChildViewById(rootView, id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.gsm_label;
      TextView gsmLabel = ViewBindings.findChildViewById(rootView, id);
      if (gsmLabel == null) {
        break missingId;
      }

      id = R.id.gsm_text;
      TextView gsmText = ViewBindings.findChildViewById(rootView, id);
      if (gsmText == null) {
        break missingId;
      }

      id = R.id.next_btn;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.play_layout;
      LinearLayout playLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.position_seek;
      // positionSeek, and speedSeek further down, need the id to belong to a SeekBar or a subclass
      // of it, or the assignment cast fails.
      SeekBar positionSeek = ViewBindings.findChildViewById(rootView, id);
      if (positionSeek == null) {
        break missingId;
      }

      id = R.id.prev_btn;
      ImageView prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      id = R.id.repeat_btn;
      ImageView repeatBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatBtn == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      ImageView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.speed_button;
      TextView speedButton = ViewBindings.findChildViewById(rootView, id);
      if (speedButton == null) {
        break missingId;
      }

      id = R.id.speed_card;
      CardView speedCard = ViewBindings.findChildViewById(rootView, id);
      if (speedCard == null) {
        break missingId;
      }

      id = R.id.speed_label;
      TextView speedLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      id = R.id.speed_layout;
      LinearLayout speedLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedLayout == null) {
        break missingId;
      }

      id = R.id.speed_layout_button;
      RelativeLayout speedLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (speedLayoutButton == null) {
        break missingId;
      }

      id = R.id.speed_seek;
      SeekBar speedSeek = ViewBindings.findChildViewById(rootView, id);
      if (speedSeek == null) {
        break missingId;
      }

      id = R.id.speed_text;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.stop_btn;
      ImageView stopBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopBtn == null) {
        break missingId;
      }

      id = R.id.up_btn;
      ImageView upBtn = ViewBindings.findChildViewById(rootView, id);
      if (upBtn == null) {
        break missingId;
      }

      // warning_text is the last check. Passing it means every field has a view, so control
      // reaches the return below instead of a break.
      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups succeed. A root of another class
      // therefore fails with ClassCastException, not with the missing-view message.
      return new PlayerPagerLayoutBinding((RelativeLayout) rootView, altLabel, altText,
          azimuthLabel, azimuthText, batteryLabel, batteryText, centerBtn, coordsText, dataLayout,
          dateText, devider, gsmLabel, gsmText, nextBtn, playBtn, playLayout, positionSeek, prevBtn,
          repeatBtn, resetBtn, speedButton, speedCard, speedLabel, speedLayout, speedLayoutButton,
          speedSeek, speedText, stopBtn, upBtn, warningText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message, and it throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, in keeping
    // with the non-null promise made by the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
