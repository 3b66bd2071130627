/*
 * Binds the views of the layout R.layout.rtt_conf_fragment_dlg to typed final fields, so callers
 * reach them without doing their own lookups. Callers enter through one of the two inflate methods
 * or call bind directly. inflate builds the view tree and passes its root to bind. bind looks up
 * every required id under that root in a fixed order, then hands all the found views to the
 * private constructor. A binding object exists only after every lookup has succeeded; the first id
 * with no view aborts bind with a NullPointerException that names that id. The instance holds
 * references only and sets no listeners, adapters, text or checked states.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Read-only holder: each public field points at one view inside the tree returned by getRoot, and
 * no field is reassigned after construction. The constructor is private, so bind is the only way
 * to get an instance. The non-null annotations on the fields are therefore kept by the checks in
 * bind, not by the constructor.
 */
public final class RttConfFragmentDlgBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed through getRoot. bind casts the view it
   * receives to RelativeLayout before storing it, so the layout's root element must be a
   * RelativeLayout or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.accel_action_layout. This TextInputLayout and the AppCompatSpinner after it
   * are each looked up separately from the root, so the spinner field does not depend on where it
   * is nested; each id only has to exist somewhere under the root.
   */
  @NonNull
  public final TextInputLayout accelActionLayout;

  /**
   * Bound from R.id.accel_action_spinner. Because the field is declared as AppCompatSpinner, the
   * view at that id must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner accelActionSpinner;

  @NonNull
  public final TextInputLayout accelLayout;

  /**
   * Bound from R.id.accel_spinner. Like every spinner field here, it has no adapter set by this
   * binding, so getSelectedItem returns null until a caller supplies one.
   */
  @NonNull
  public final AppCompatSpinner accelSpinner;

  /**
   * acceleration1 through acceleration4 come from ids with exactly the same names, such as
   * R.id.acceleration1. With no underscore to drop, each field name equals its id name.
   */
  @NonNull
  public final TextInputEditText acceleration1;

  @NonNull
  public final TextInputEditText acceleration2;

  @NonNull
  public final TextInputEditText acceleration3;

  @NonNull
  public final TextInputEditText acceleration4;

  /**
   * Bound from R.id.accuracy_eco_edit as an editable TextInputEditText. This binding puts no text,
   * hint or input filter into it; all of those come from the layout or from the caller.
   */
  @NonNull
  public final TextInputEditText accuracyEcoEdit;

  @NonNull
  public final TextInputLayout accuracyEcoLayout;

  /**
   * Bound from R.id.adaptive_modes_layout and typed as the AndroidX LinearLayoutCompat, not the
   * platform LinearLayout used by the blockNLayout fields. The two classes are unrelated, so a
   * container at this id cannot be swapped for the other kind.
   */
  @NonNull
  public final LinearLayoutCompat adaptiveModesLayout;

  /**
   * adaptiveTitle1 to adaptiveTitle4 map to R.id.adaptive_title1 to R.id.adaptive_title4. Each
   * underscore is dropped and the letter after it is raised to upper case, which is the same rule
   * that turns every id in bind into its field name.
   */
  @NonNull
  public final TextView adaptiveTitle1;

  @NonNull
  public final TextView adaptiveTitle2;

  @NonNull
  public final TextView adaptiveTitle3;

  @NonNull
  public final TextView adaptiveTitle4;

  /**
   * Bound from R.id.add1_button. The digit sits inside the id, so the field is add1Button, not
   * addButton1. The next field, addButton, is a different view, taken from R.id.add_button.
   */
  @NonNull
  public final ImageButton add1Button;

  @NonNull
  public final ImageButton addButton;

  /**
   * angle1 to angle4 are TextInputEditText views from R.id.angle1 to R.id.angle4. In bind they are
   * looked up right after addButton and before the block cards.
   */
  @NonNull
  public final TextInputEditText angle1;

  @NonNull
  public final TextInputEditText angle2;

  @NonNull
  public final TextInputEditText angle3;

  @NonNull
  public final TextInputEditText angle4;

  /**
   * Bound from R.id.block1_cart as a CardView. For N from 1 to 6, blockNCart and blockNLayout keep
   * the word Cart as the ids spell it.
   */
  @NonNull
  public final CardView block1Cart;

  /**
   * Bound from R.id.block1_layout as a platform LinearLayout. A view of another ViewGroup class at
   * that id makes bind throw ClassCastException, not the missing-view NullPointerException.
   */
  @NonNull
  public final LinearLayout block1Layout;

  @NonNull
  public final CardView block2Cart;

  @NonNull
  public final LinearLayout block2Layout;

  @NonNull
  public final CardView block3Cart;

  @NonNull
  public final LinearLayout block3Layout;

  @NonNull
  public final CardView block4Cart;

  @NonNull
  public final LinearLayout block4Layout;

  @NonNull
  public final CardView block5Cart;

  @NonNull
  public final LinearLayout block5Layout;

  @NonNull
  public final CardView block6Cart;

  @NonNull
  public final LinearLayout block6Layout;

  /**
   * Bound from R.id.bright_edit. bind looks up this edit field before brightLayout, because Edit
   * sorts before Layout in the field names.
   */
  @NonNull
  public final TextInputEditText brightEdit;

  @NonNull
  public final TextInputLayout brightLayout;

  /**
   * btnLayout, btns, buttons1Layout and buttonsLayout are four separate containers, from
   * R.id.btn_layout, R.id.btns, R.id.buttons1_layout and R.id.buttons_layout. Three are
   * RelativeLayout and btns is a LinearLayout, so changing a container's class in the layout needs
   * the matching field type here.
   */
  @NonNull
  public final RelativeLayout btnLayout;

  @NonNull
  public final LinearLayout btns;

  @NonNull
  public final RelativeLayout buttons1Layout;

  @NonNull
  public final RelativeLayout buttonsLayout;

  /**
   * Bound from R.id.cancel_config_button as a platform Button. This binding attaches no click
   * listener, so any click handling has to be set on this field by the code that holds the
   * binding.
   */
  @NonNull
  public final Button cancelConfigButton;

  /**
   * Bound from R.id.change_params_chek. Its checked state is not set here, so callers first read
   * whatever state the layout declares.
   */
  @NonNull
  public final CheckBox changeParamsChek;

  /**
   * chargeoffLayout and chargeoffSpinner come from R.id.chargeoff_layout and
   * R.id.chargeoff_spinner. The chargeon pair below follows the same layout-then-spinner shape and
   * order.
   */
  @NonNull
  public final TextInputLayout chargeoffLayout;

  @NonNull
  public final AppCompatSpinner chargeoffSpinner;

  @NonNull
  public final TextInputLayout chargeonLayout;

  @NonNull
  public final AppCompatSpinner chargeonSpinner;

  /**
   * Bound from R.id.create_layout; it is paired in bind order with createSpinner, taken from
   * R.id.create_spinner.
   */
  @NonNull
  public final TextInputLayout createLayout;

  @NonNull
  public final AppCompatSpinner createSpinner;

  /**
   * Bound from R.id.data_layout as a ScrollView. A ScrollView accepts only one direct child, so
   * any views added at runtime must go into that child rather than into this field.
   */
  @NonNull
  public final ScrollView dataLayout;

  /**
   * Bound from R.id.delay_edit. The binding only holds the view; turning its text into a number,
   * and handling empty or non-numeric input, is left to the caller.
   */
  @NonNull
  public final TextInputEditText delayEdit;

  @NonNull
  public final TextInputLayout delayLayout;

  /**
   * devChargeOffChek and devChargeOnChek come from R.id.dev_charge_off_chek and
   * R.id.dev_charge_on_chek. They are independent CheckBox views, and nothing here links their
   * states.
   */
  @NonNull
  public final CheckBox devChargeOffChek;

  @NonNull
  public final CheckBox devChargeOnChek;

  /**
   * devider and devider1 are typed as plain View, so bind accepts any view class at R.id.devider
   * and R.id.devider1. They are the only fields without a narrower type.
   */
  @NonNull
  public final View devider;

  @NonNull
  public final View devider1;

  /**
   * distance1 to distance4 come from ids of the same names. They are looked up in bind between
   * devider1 and exportfile.
   */
  @NonNull
  public final TextInputEditText distance1;

  @NonNull
  public final TextInputEditText distance2;

  @NonNull
  public final TextInputEditText distance3;

  @NonNull
  public final TextInputEditText distance4;

  /**
   * Bound from R.id.exportfile. The id has no underscore, so the field name is exportfile, all in
   * lower case; importfile follows the same pattern.
   */
  @NonNull
  public final ImageButton exportfile;

  /**
   * Bound from R.id.format_layout, with formatSpinner from R.id.format_spinner looked up directly
   * after it.
   */
  @NonNull
  public final TextInputLayout formatLayout;

  @NonNull
  public final AppCompatSpinner formatSpinner;

  /**
   * gpsFindChek, gpsLostChek, gpsOffChek, gpsOnChek and gpsTurnChek are separate CheckBox views,
   * each with its own id. bind does not group them, so any rule that links their states must be
   * kept by the caller.
   */
  @NonNull
  public final CheckBox gpsFindChek;

  @NonNull
  public final CheckBox gpsLostChek;

  @NonNull
  public final CheckBox gpsOffChek;

  @NonNull
  public final CheckBox gpsOnChek;

  @NonNull
  public final CheckBox gpsTurnChek;

  /**
   * icon1 to icon4 are ImageView fields from R.id.icon1 to R.id.icon4. No image is assigned here,
   * so each shows what the layout declares.
   */
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  /**
   * Bound from R.id.imei2_edit. bind looks it up before imeiEdit because the digit 2 sorts ahead
   * of the letter E in the field names. A layout missing both ids is therefore reported as missing
   * imei2_edit.
   */
  @NonNull
  public final TextInputEditText imei2Edit;

  @NonNull
  public final TextInputLayout imei2Layout;

  @NonNull
  public final TextInputEditText imeiEdit;

  @NonNull
  public final TextInputLayout imeiLayout;

  /**
   * Bound from R.id.importfile as an ImageButton. Like exportfile, it keeps its all-lower-case id
   * as its field name.
   */
  @NonNull
  public final ImageButton importfile;

  /**
   * inetOffChek and inetOnChek come from R.id.inet_off_chek and R.id.inet_on_chek. Off is looked
   * up before On because f sorts before n.
   */
  @NonNull
  public final CheckBox inetOffChek;

  @NonNull
  public final CheckBox inetOnChek;

  /**
   * Bound from R.id.map_layout; mapSpinner from R.id.map_spinner follows it.
   */
  @NonNull
  public final TextInputLayout mapLayout;

  @NonNull
  public final AppCompatSpinner mapSpinner;

  /**
   * Bound from R.id.mode_chek. It is a different view from modesLayout and modesSpinner, which
   * come from the modes_ ids.
   */
  @NonNull
  public final CheckBox modeChek;

  @NonNull
  public final TextInputLayout modesLayout;

  @NonNull
  public final AppCompatSpinner modesSpinner;

  /**
   * noItemsText and noItemsText1 come from R.id.no_items_text and R.id.no_items_text1. They are
   * two distinct TextViews, and this binding neither shows nor hides them.
   */
  @NonNull
  public final TextView noItemsText;

  @NonNull
  public final TextView noItemsText1;

  @NonNull
  public final CheckBox nosendChek;

  /**
   * Bound from R.id.num1_edit. For each of 1, 2 and 3, bind checks numNEdit, numNLayout,
   * numNSosEdit and numNSosLayout in that order before moving to the next number.
   */
  @NonNull
  public final TextInputEditText num1Edit;

  @NonNull
  public final TextInputLayout num1Layout;

  @NonNull
  public final TextInputEditText num1SosEdit;

  @NonNull
  public final TextInputLayout num1SosLayout;

  @NonNull
  public final TextInputEditText num2Edit;

  @NonNull
  public final TextInputLayout num2Layout;

  @NonNull
  public final TextInputEditText num2SosEdit;

  @NonNull
  public final TextInputLayout num2SosLayout;

  @NonNull
  public final TextInputEditText num3Edit;

  @NonNull
  public final TextInputLayout num3Layout;

  @NonNull
  public final TextInputEditText num3SosEdit;

  @NonNull
  public final TextInputLayout num3SosLayout;

  /**
   * Bound from R.id.pass_edit as a TextInputEditText. Any input type or masking comes from the
   * layout, since this binding sets none.
   */
  @NonNull
  public final TextInputEditText passEdit;

  @NonNull
  public final TextInputLayout passLayout;

  /**
   * Bound from R.id.phone as an ImageButton. The ImageButton fields of this binding are
   * add1Button, addButton, exportfile, importfile, phone, reload and reset.
   */
  @NonNull
  public final ImageButton phone;

  /**
   * Bound from R.id.place_layout; placeSpinner from R.id.place_spinner is looked up right after
   * it.
   */
  @NonNull
  public final TextInputLayout placeLayout;

  @NonNull
  public final AppCompatSpinner placeSpinner;

  /**
   * Bound from R.id.port1_edit; port2Edit is a separate field with its own layout. Neither field
   * limits or parses its text here.
   */
  @NonNull
  public final TextInputEditText port1Edit;

  @NonNull
  public final TextInputLayout port1Layout;

  @NonNull
  public final TextInputEditText port2Edit;

  @NonNull
  public final TextInputLayout port2Layout;

  /**
   * Bound from R.id.progress as a ProgressBar. Its visibility stays as the layout declares until a
   * caller changes it.
   */
  @NonNull
  public final ProgressBar progress;

  /**
   * protocol1Layout and protocol1Spinner come from R.id.protocol1_layout and
   * R.id.protocol1_spinner. The protocol2 and protocol2Ver pairs follow in that order.
   */
  @NonNull
  public final TextInputLayout protocol1Layout;

  @NonNull
  public final AppCompatSpinner protocol1Spinner;

  @NonNull
  public final TextInputLayout protocol2Layout;

  @NonNull
  public final AppCompatSpinner protocol2Spinner;

  /**
   * Bound from R.id.protocol2_ver_layout. The middle word becomes Ver, which gives
   * protocol2VerLayout, with protocol2VerSpinner as the spinner after it.
   */
  @NonNull
  public final TextInputLayout protocol2VerLayout;

  @NonNull
  public final AppCompatSpinner protocol2VerSpinner;

  /**
   * reload and reset are ImageButton fields from R.id.reload and R.id.reset. Both keep their
   * single-word ids as field names.
   */
  @NonNull
  public final ImageButton reload;

  @NonNull
  public final ImageButton reset;

  /**
   * Bound from R.id.rv_events as a RecyclerView. Nothing in this binding sets a layout manager or
   * an adapter on it or on rvWifi. A RecyclerView with no layout manager lays out no items, so the
   * caller must set both before any rows can appear.
   */
  @NonNull
  public final RecyclerView rvEvents;

  /**
   * Bound from R.id.rv_wifi. It is a separate RecyclerView from rvEvents, and the two share no
   * adapter or state through this class.
   */
  @NonNull
  public final RecyclerView rvWifi;

  /**
   * Bound from R.id.save_config_button. Like cancelConfigButton, it gets no listener from this
   * binding.
   */
  @NonNull
  public final Button saveConfigButton;

  /**
   * The fields from sborModeLayout to sborTypeSpinner share a prefix and are looked up together in
   * bind. sborSendChek falls between the Mode and Time fields because Send sorts between those
   * words.
   */
  @NonNull
  public final TextInputLayout sborModeLayout;

  @NonNull
  public final AppCompatSpinner sborModeSpinner;

  @NonNull
  public final CheckBox sborSendChek;

  /**
   * Bound from R.id.sbor_time_eco_edit. It sorts before sborTimeEdit because, after the shared
   * sborTimeE, the letter c comes before d.
   */
  @NonNull
  public final TextInputEditText sborTimeEcoEdit;

  @NonNull
  public final TextInputLayout sborTimeEcoLayout;

  @NonNull
  public final TextInputEditText sborTimeEdit;

  @NonNull
  public final TextInputLayout sborTimeLayout;

  /**
   * Bound from R.id.sbor_type_eco_layout. The Eco layout and spinner come before sborTypeLayout
   * and sborTypeSpinner, because after sborType the letter E sorts before L and S.
   */
  @NonNull
  public final TextInputLayout sborTypeEcoLayout;

  @NonNull
  public final AppCompatSpinner sborTypeEcoSpinner;

  @NonNull
  public final TextInputLayout sborTypeLayout;

  @NonNull
  public final AppCompatSpinner sborTypeSpinner;

  /**
   * Bound from R.id.screen_edit; screenLayout, screenOffChek and screenOnChek follow it in that
   * order.
   */
  @NonNull
  public final TextInputEditText screenEdit;

  @NonNull
  public final TextInputLayout screenLayout;

  @NonNull
  public final CheckBox screenOffChek;

  @NonNull
  public final CheckBox screenOnChek;

  /**
   * Bound from R.id.send_config_chek. It is separate from sborSendChek and from nosendChek, and
   * nothing here ties their states together.
   */
  @NonNull
  public final CheckBox sendConfigChek;

  /**
   * Bound from R.id.send_time_edit, with sendTimeLayout from R.id.send_time_layout.
   */
  @NonNull
  public final TextInputEditText sendTimeEdit;

  @NonNull
  public final TextInputLayout sendTimeLayout;

  /**
   * Bound from R.id.sense_edit, with senseLayout after it.
   */
  @NonNull
  public final TextInputEditText senseEdit;

  @NonNull
  public final TextInputLayout senseLayout;

  /**
   * Bound from R.id.server_time_layout, with serverTimeSpinner from R.id.server_time_spinner.
   */
  @NonNull
  public final TextInputLayout serverTimeLayout;

  @NonNull
  public final AppCompatSpinner serverTimeSpinner;

  /**
   * sleepActionLayout and sleepActionSpinner come from the sleep_action_ ids. The CheckBox
   * sleepChek is a different view from R.id.sleep_chek.
   */
  @NonNull
  public final TextInputLayout sleepActionLayout;

  @NonNull
  public final AppCompatSpinner sleepActionSpinner;

  @NonNull
  public final CheckBox sleepChek;

  /**
   * Bound from R.id.sms_enable_chek. Its checked state is not used by this binding to enable or
   * disable any other field.
   */
  @NonNull
  public final CheckBox smsEnableChek;

  /**
   * sosCoordChek, sosLinkChek, sosSaveChek and sosTextChek are separate CheckBox fields.
   * sosTextEdit and sosTextLayout follow them, and no code in this binding ties the edit field's
   * enabled state to sosTextChek.
   */
  @NonNull
  public final CheckBox sosCoordChek;

  @NonNull
  public final CheckBox sosLinkChek;

  @NonNull
  public final CheckBox sosSaveChek;

  @NonNull
  public final CheckBox sosTextChek;

  @NonNull
  public final TextInputEditText sosTextEdit;

  @NonNull
  public final TextInputLayout sosTextLayout;

  /**
   * speed1 to speed4 come from ids of the same names. They are looked up in bind after
   * sosTextLayout and before srv1Layout.
   */
  @NonNull
  public final TextInputEditText speed1;

  @NonNull
  public final TextInputEditText speed2;

  @NonNull
  public final TextInputEditText speed3;

  @NonNull
  public final TextInputEditText speed4;

  /**
   * Bound from R.id.srv1_layout. The srv1 fields are a layout and an AppCompatSpinner, while the
   * srv2 fields are a CheckBox, a TextInputEditText and a layout, so the two do not share one
   * field shape.
   */
  @NonNull
  public final TextInputLayout srv1Layout;

  @NonNull
  public final AppCompatSpinner srv1Spinner;

  /**
   * Bound from R.id.srv2_chek. It is looked up before srv2Edit because C sorts before E.
   */
  @NonNull
  public final CheckBox srv2Chek;

  @NonNull
  public final TextInputEditText srv2Edit;

  @NonNull
  public final TextInputLayout srv2Layout;

  /**
   * stableChek and startChek come from R.id.stable_chek and R.id.start_chek. stopChek is further
   * down, after the state fields.
   */
  @NonNull
  public final CheckBox stableChek;

  @NonNull
  public final CheckBox startChek;

  /**
   * stateBeforeEdit, stateSoundEdit and stateWaitEdit each have a matching Layout field, and each
   * pair is looked up edit first.
   */
  @NonNull
  public final TextInputEditText stateBeforeEdit;

  @NonNull
  public final TextInputLayout stateBeforeLayout;

  @NonNull
  public final TextInputEditText stateSoundEdit;

  @NonNull
  public final TextInputLayout stateSoundLayout;

  @NonNull
  public final TextInputEditText stateWaitEdit;

  @NonNull
  public final TextInputLayout stateWaitLayout;

  @NonNull
  public final CheckBox stopChek;

  /**
   * subheader1 to subheader4 come from ids without inner underscores. subheader21 and the other
   * two-digit names come from ids such as R.id.subheader_2_1, whose separate indexes are joined in
   * the field name: subheader_3_5 becomes subheader35 and subheader_6_3 becomes subheader63.
   */
  @NonNull
  public final LinearLayout subheader1;

  @NonNull
  public final LinearLayout subheader2;

  /**
   * Bound from R.id.subheader_2_1. Because subheader21 sorts before subheader3, a layout missing
   * both subheader_2_1 and subheader3 makes bind report subheader_2_1.
   */
  @NonNull
  public final LinearLayout subheader21;

  @NonNull
  public final LinearLayout subheader22;

  @NonNull
  public final LinearLayout subheader3;

  @NonNull
  public final LinearLayout subheader31;

  @NonNull
  public final LinearLayout subheader32;

  @NonNull
  public final LinearLayout subheader33;

  @NonNull
  public final LinearLayout subheader34;

  @NonNull
  public final LinearLayout subheader35;

  @NonNull
  public final LinearLayout subheader4;

  @NonNull
  public final LinearLayout subheader41;

  @NonNull
  public final LinearLayout subheader42;

  /**
   * There is no plain subheader5 or subheader6 field. The fifth and sixth groups have only the ids
   * subheader_5_1 to subheader_5_3 and subheader_6_1 to subheader_6_3.
   */
  @NonNull
  public final LinearLayout subheader51;

  @NonNull
  public final LinearLayout subheader52;

  @NonNull
  public final LinearLayout subheader53;

  @NonNull
  public final LinearLayout subheader61;

  @NonNull
  public final LinearLayout subheader62;

  @NonNull
  public final LinearLayout subheader63;

  /**
   * The subtitle fields match the subheader fields one for one, from R.id.subtitle1 to
   * R.id.subtitle_6_3 with the same joining of indexes. They are TextViews rather than
   * LinearLayouts, and bind does not check that a subtitle sits inside its subheader.
   */
  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView subtitle21;

  @NonNull
  public final TextView subtitle22;

  @NonNull
  public final TextView subtitle3;

  @NonNull
  public final TextView subtitle31;

  @NonNull
  public final TextView subtitle32;

  @NonNull
  public final TextView subtitle33;

  @NonNull
  public final TextView subtitle34;

  @NonNull
  public final TextView subtitle35;

  @NonNull
  public final TextView subtitle4;

  @NonNull
  public final TextView subtitle41;

  @NonNull
  public final TextView subtitle42;

  @NonNull
  public final TextView subtitle51;

  @NonNull
  public final TextView subtitle52;

  @NonNull
  public final TextView subtitle53;

  @NonNull
  public final TextView subtitle61;

  @NonNull
  public final TextView subtitle62;

  @NonNull
  public final TextView subtitle63;

  /**
   * time1 to time4 come from ids of the same names and are looked up after subtitle63.
   */
  @NonNull
  public final TextInputEditText time1;

  @NonNull
  public final TextInputEditText time2;

  @NonNull
  public final TextInputEditText time3;

  @NonNull
  public final TextInputEditText time4;

  /**
   * title1 to title6 are TextViews from R.id.title1 to R.id.title6. This binding makes no link
   * between a title and any block card.
   */
  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  @NonNull
  public final TextView title4;

  @NonNull
  public final TextView title5;

  @NonNull
  public final TextView title6;

  /**
   * Bound from R.id.total_admin_chek. It is the first of the total-prefixed fields in bind order.
   */
  @NonNull
  public final CheckBox totalAdminChek;

  /**
   * totalB1Chek to totalB6Chek each have a companion totalBNDefaultChek, from ids such as
   * R.id.total_b1_default_chek. bind looks them up interleaved: totalB1Chek, then
   * totalB1DefaultChek, and so on up to 6.
   */
  @NonNull
  public final CheckBox totalB1Chek;

  @NonNull
  public final CheckBox totalB1DefaultChek;

  @NonNull
  public final CheckBox totalB2Chek;

  @NonNull
  public final CheckBox totalB2DefaultChek;

  @NonNull
  public final CheckBox totalB3Chek;

  @NonNull
  public final CheckBox totalB3DefaultChek;

  @NonNull
  public final CheckBox totalB4Chek;

  @NonNull
  public final CheckBox totalB4DefaultChek;

  @NonNull
  public final CheckBox totalB5Chek;

  @NonNull
  public final CheckBox totalB5DefaultChek;

  @NonNull
  public final CheckBox totalB6Chek;

  @NonNull
  public final CheckBox totalB6DefaultChek;

  @NonNull
  public final CheckBox totalJobChek;

  /**
   * Bound from R.id.total_lang_layout. totalLangSpinner follows it, and then the log and notify
   * checkboxes, because Log and Notify sort after Lang.
   */
  @NonNull
  public final TextInputLayout totalLangLayout;

  @NonNull
  public final AppCompatSpinner totalLangSpinner;

  @NonNull
  public final CheckBox totalLogChek;

  @NonNull
  public final CheckBox totalNotifyChek;

  /**
   * Bound from R.id.total_start_layout, with totalStartSpinner from R.id.total_start_spinner.
   */
  @NonNull
  public final TextInputLayout totalStartLayout;

  @NonNull
  public final AppCompatSpinner totalStartSpinner;

  /**
   * Bound from R.id.total_stop_button_chek. It sorts after totalStartSpinner because o comes after
   * a.
   */
  @NonNull
  public final CheckBox totalStopButtonChek;

  /**
   * totalUpdateChek and totalUpdateNotifyChek come from R.id.total_update_chek and
   * R.id.total_update_notify_chek. The shorter name is looked up first.
   */
  @NonNull
  public final CheckBox totalUpdateChek;

  @NonNull
  public final CheckBox totalUpdateNotifyChek;

  /**
   * totalW1Chek, totalW2Chek and totalW3Chek come from R.id.total_w1_chek to R.id.total_w3_chek.
   * Unlike the B fields, none of them has a default companion.
   */
  @NonNull
  public final CheckBox totalW1Chek;

  @NonNull
  public final CheckBox totalW2Chek;

  @NonNull
  public final CheckBox totalW3Chek;

  /**
   * Bound from R.id.vibro_chek, between totalW3Chek and the wait-time fields in bind order.
   */
  @NonNull
  public final CheckBox vibroChek;

  /**
   * Bound from R.id.wait_time_eco_edit, with waitTimeEcoLayout after it.
   */
  @NonNull
  public final TextInputEditText waitTimeEcoEdit;

  @NonNull
  public final TextInputLayout waitTimeEcoLayout;

  @NonNull
  public final CheckBox wakeupChek;

  /**
   * writeChek and writeLbsChek are the last two fields and the last two lookups in bind. A missing
   * write_lbs_chek is reported only when every other view was found.
   */
  @NonNull
  public final CheckBox writeChek;

  @NonNull
  public final CheckBox writeLbsChek;

  /**
   * Stores each view passed by bind. The parameters follow the field order exactly, and many share
   * a type, so the argument list in bind must keep that same order. Swapping two CheckBox or
   * TextView arguments would still compile but would bind each field to the other's view. The
   * constructor does no lookups or null checks of its own.
   */
  private RttConfFragmentDlgBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout accelActionLayout, @NonNull AppCompatSpinner accelActionSpinner,
      @NonNull TextInputLayout accelLayout, @NonNull AppCompatSpinner accelSpinner,
      @NonNull TextInputEditText acceleration1, @NonNull TextInputEditText acceleration2,
      @NonNull TextInputEditText acceleration3, @NonNull TextInputEditText acceleration4,
      @NonNull TextInputEditText accuracyEcoEdit, @NonNull TextInputLayout accuracyEcoLayout,
      @NonNull LinearLayoutCompat adaptiveModesLayout, @NonNull TextView adaptiveTitle1,
      @NonNull TextView adaptiveTitle2, @NonNull TextView adaptiveTitle3,
      @NonNull TextView adaptiveTitle4, @NonNull ImageButton add1Button,
      @NonNull ImageButton addButton, @NonNull TextInputEditText angle1,
      @NonNull TextInputEditText angle2, @NonNull TextInputEditText angle3,
      @NonNull TextInputEditText angle4, @NonNull CardView block1Cart,
      @NonNull LinearLayout block1Layout, @NonNull CardView block2Cart,
      @NonNull LinearLayout block2Layout, @NonNull CardView block3Cart,
      @NonNull LinearLayout block3Layout, @NonNull CardView block4Cart,
      @NonNull LinearLayout block4Layout, @NonNull CardView block5Cart,
      @NonNull LinearLayout block5Layout, @NonNull CardView block6Cart,
      @NonNull LinearLayout block6Layout, @NonNull TextInputEditText brightEdit,
      @NonNull TextInputLayout brightLayout, @NonNull RelativeLayout btnLayout,
      @NonNull LinearLayout btns, @NonNull RelativeLayout buttons1Layout,
      @NonNull RelativeLayout buttonsLayout, @NonNull Button cancelConfigButton,
      @NonNull CheckBox changeParamsChek, @NonNull TextInputLayout chargeoffLayout,
      @NonNull AppCompatSpinner chargeoffSpinner, @NonNull TextInputLayout chargeonLayout,
      @NonNull AppCompatSpinner chargeonSpinner, @NonNull TextInputLayout createLayout,
      @NonNull AppCompatSpinner createSpinner, @NonNull ScrollView dataLayout,
      @NonNull TextInputEditText delayEdit, @NonNull TextInputLayout delayLayout,
      @NonNull CheckBox devChargeOffChek, @NonNull CheckBox devChargeOnChek, @NonNull View devider,
      @NonNull View devider1, @NonNull TextInputEditText distance1,
      @NonNull TextInputEditText distance2, @NonNull TextInputEditText distance3,
      @NonNull TextInputEditText distance4, @NonNull ImageButton exportfile,
      @NonNull TextInputLayout formatLayout, @NonNull AppCompatSpinner formatSpinner,
      @NonNull CheckBox gpsFindChek, @NonNull CheckBox gpsLostChek, @NonNull CheckBox gpsOffChek,
      @NonNull CheckBox gpsOnChek, @NonNull CheckBox gpsTurnChek, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull TextInputEditText imei2Edit, @NonNull TextInputLayout imei2Layout,
      @NonNull TextInputEditText imeiEdit, @NonNull TextInputLayout imeiLayout,
      @NonNull ImageButton importfile, @NonNull CheckBox inetOffChek, @NonNull CheckBox inetOnChek,
      @NonNull TextInputLayout mapLayout, @NonNull AppCompatSpinner mapSpinner,
      @NonNull CheckBox modeChek, @NonNull TextInputLayout modesLayout,
      @NonNull AppCompatSpinner modesSpinner, @NonNull TextView noItemsText,
      @NonNull TextView noItemsText1, @NonNull CheckBox nosendChek,
      @NonNull TextInputEditText num1Edit, @NonNull TextInputLayout num1Layout,
      @NonNull TextInputEditText num1SosEdit, @NonNull TextInputLayout num1SosLayout,
      @NonNull TextInputEditText num2Edit, @NonNull TextInputLayout num2Layout,
      @NonNull TextInputEditText num2SosEdit, @NonNull TextInputLayout num2SosLayout,
      @NonNull TextInputEditText num3Edit, @NonNull TextInputLayout num3Layout,
      @NonNull TextInputEditText num3SosEdit, @NonNull TextInputLayout num3SosLayout,
      @NonNull TextInputEditText passEdit, @NonNull TextInputLayout passLayout,
      @NonNull ImageButton phone, @NonNull TextInputLayout placeLayout,
      @NonNull AppCompatSpinner placeSpinner, @NonNull TextInputEditText port1Edit,
      @NonNull TextInputLayout port1Layout, @NonNull TextInputEditText port2Edit,
      @NonNull TextInputLayout port2Layout, @NonNull ProgressBar progress,
      @NonNull TextInputLayout protocol1Layout, @NonNull AppCompatSpinner protocol1Spinner,
      @NonNull TextInputLayout protocol2Layout, @NonNull AppCompatSpinner protocol2Spinner,
      @NonNull TextInputLayout protocol2VerLayout, @NonNull AppCompatSpinner protocol2VerSpinner,
      @NonNull ImageButton reload, @NonNull ImageButton reset, @NonNull RecyclerView rvEvents,
      @NonNull RecyclerView rvWifi, @NonNull Button saveConfigButton,
      @NonNull TextInputLayout sborModeLayout, @NonNull AppCompatSpinner sborModeSpinner,
      @NonNull CheckBox sborSendChek, @NonNull TextInputEditText sborTimeEcoEdit,
      @NonNull TextInputLayout sborTimeEcoLayout, @NonNull TextInputEditText sborTimeEdit,
      @NonNull TextInputLayout sborTimeLayout, @NonNull TextInputLayout sborTypeEcoLayout,
      @NonNull AppCompatSpinner sborTypeEcoSpinner, @NonNull TextInputLayout sborTypeLayout,
      @NonNull AppCompatSpinner sborTypeSpinner, @NonNull TextInputEditText screenEdit,
      @NonNull TextInputLayout screenLayout, @NonNull CheckBox screenOffChek,
      @NonNull CheckBox screenOnChek, @NonNull CheckBox sendConfigChek,
      @NonNull TextInputEditText sendTimeEdit, @NonNull TextInputLayout sendTimeLayout,
      @NonNull TextInputEditText senseEdit, @NonNull TextInputLayout senseLayout,
      @NonNull TextInputLayout serverTimeLayout, @NonNull AppCompatSpinner serverTimeSpinner,
      @NonNull TextInputLayout sleepActionLayout, @NonNull AppCompatSpinner sleepActionSpinner,
      @NonNull CheckBox sleepChek, @NonNull CheckBox smsEnableChek, @NonNull CheckBox sosCoordChek,
      @NonNull CheckBox sosLinkChek, @NonNull CheckBox sosSaveChek, @NonNull CheckBox sosTextChek,
      @NonNull TextInputEditText sosTextEdit, @NonNull TextInputLayout sosTextLayout,
      @NonNull TextInputEditText speed1, @NonNull TextInputEditText speed2,
      @NonNull TextInputEditText speed3, @NonNull TextInputEditText speed4,
      @NonNull TextInputLayout srv1Layout, @NonNull AppCompatSpinner srv1Spinner,
      @NonNull CheckBox srv2Chek, @NonNull TextInputEditText srv2Edit,
      @NonNull TextInputLayout srv2Layout, @NonNull CheckBox stableChek,
      @NonNull CheckBox startChek, @NonNull TextInputEditText stateBeforeEdit,
      @NonNull TextInputLayout stateBeforeLayout, @NonNull TextInputEditText stateSoundEdit,
      @NonNull TextInputLayout stateSoundLayout, @NonNull TextInputEditText stateWaitEdit,
      @NonNull TextInputLayout stateWaitLayout, @NonNull CheckBox stopChek,
      @NonNull LinearLayout subheader1, @NonNull LinearLayout subheader2,
      @NonNull LinearLayout subheader21, @NonNull LinearLayout subheader22,
      @NonNull LinearLayout subheader3, @NonNull LinearLayout subheader31,
      @NonNull LinearLayout subheader32, @NonNull LinearLayout subheader33,
      @NonNull LinearLayout subheader34, @NonNull LinearLayout subheader35,
      @NonNull LinearLayout subheader4, @NonNull LinearLayout subheader41,
      @NonNull LinearLayout subheader42, @NonNull LinearLayout subheader51,
      @NonNull LinearLayout subheader52, @NonNull LinearLayout subheader53,
      @NonNull LinearLayout subheader61, @NonNull LinearLayout subheader62,
      @NonNull LinearLayout subheader63, @NonNull TextView subtitle1, @NonNull TextView subtitle2,
      @NonNull TextView subtitle21, @NonNull TextView subtitle22, @NonNull TextView subtitle3,
      @NonNull TextView subtitle31, @NonNull TextView subtitle32, @NonNull TextView subtitle33,
      @NonNull TextView subtitle34, @NonNull TextView subtitle35, @NonNull TextView subtitle4,
      @NonNull TextView subtitle41, @NonNull TextView subtitle42, @NonNull TextView subtitle51,
      @NonNull TextView subtitle52, @NonNull TextView subtitle53, @NonNull TextView subtitle61,
      @NonNull TextView subtitle62, @NonNull TextView subtitle63, @NonNull TextInputEditText time1,
      @NonNull TextInputEditText time2, @NonNull TextInputEditText time3,
      @NonNull TextInputEditText time4, @NonNull TextView title1, @NonNull TextView title2,
      @NonNull TextView title3, @NonNull TextView title4, @NonNull TextView title5,
      @NonNull TextView title6, @NonNull CheckBox totalAdminChek, @NonNull CheckBox totalB1Chek,
      @NonNull CheckBox totalB1DefaultChek, @NonNull CheckBox totalB2Chek,
      @NonNull CheckBox totalB2DefaultChek, @NonNull CheckBox totalB3Chek,
      @NonNull CheckBox totalB3DefaultChek, @NonNull CheckBox totalB4Chek,
      @NonNull CheckBox totalB4DefaultChek, @NonNull CheckBox totalB5Chek,
      @NonNull CheckBox totalB5DefaultChek, @NonNull CheckBox totalB6Chek,
      @NonNull CheckBox totalB6DefaultChek, @NonNull CheckBox totalJobChek,
      @NonNull TextInputLayout totalLangLayout, @NonNull AppCompatSpinner totalLangSpinner,
      @NonNull CheckBox totalLogChek, @NonNull CheckBox totalNotifyChek,
      @NonNull TextInputLayout totalStartLayout, @NonNull AppCompatSpinner totalStartSpinner,
      @NonNull CheckBox totalStopButtonChek, @NonNull CheckBox totalUpdateChek,
      @NonNull CheckBox totalUpdateNotifyChek, @NonNull CheckBox totalW1Chek,
      @NonNull CheckBox totalW2Chek, @NonNull CheckBox totalW3Chek, @NonNull CheckBox vibroChek,
      @NonNull TextInputEditText waitTimeEcoEdit, @NonNull TextInputLayout waitTimeEcoLayout,
      @NonNull CheckBox wakeupChek, @NonNull CheckBox writeChek, @NonNull CheckBox writeLbsChek) {
    // rootView arrives already cast to RelativeLayout by bind, so no cast is needed here.
    this.rootView = rootView;
    // Each of the following assignments copies one reference unchanged into its same-named field;
    // no view is created or modified.
    this.accelActionLayout = accelActionLayout;
    this.accelActionSpinner = accelActionSpinner;
    this.accelLayout = accelLayout;
    this.accelSpinner = accelSpinner;
    this.acceleration1 = acceleration1;
    this.acceleration2 = acceleration2;
    this.acceleration3 = acceleration3;
    this.acceleration4 = acceleration4;
    this.accuracyEcoEdit = accuracyEcoEdit;
    this.accuracyEcoLayout = accuracyEcoLayout;
    this.adaptiveModesLayout = adaptiveModesLayout;
    this.adaptiveTitle1 = adaptiveTitle1;
    this.adaptiveTitle2 = adaptiveTitle2;
    this.adaptiveTitle3 = adaptiveTitle3;
    this.adaptiveTitle4 = adaptiveTitle4;
    this.add1Button = add1Button;
    this.addButton = addButton;
    this.angle1 = angle1;
    this.angle2 = angle2;
    this.angle3 = angle3;
    this.angle4 = angle4;
    this.block1Cart = block1Cart;
    this.block1Layout = block1Layout;
    this.block2Cart = block2Cart;
    this.block2Layout = block2Layout;
    this.block3Cart = block3Cart;
    this.block3Layout = block3Layout;
    this.block4Cart = block4Cart;
    this.block4Layout = block4Layout;
    this.block5Cart = block5Cart;
    this.block5Layout = block5Layout;
    this.block6Cart = block6Cart;
    this.block6Layout = block6Layout;
    this.brightEdit = brightEdit;
    this.brightLayout = brightLayout;
    this.btnLayout = btnLayout;
    this.btns = btns;
    this.buttons1Layout = buttons1Layout;
    this.buttonsLayout = buttonsLayout;
    this.cancelConfigButton = cancelConfigButton;
    this.changeParamsChek = changeParamsChek;
    this.chargeoffLayout = chargeoffLayout;
    this.chargeoffSpinner = chargeoffSpinner;
    this.chargeonLayout = chargeonLayout;
    this.chargeonSpinner = chargeonSpinner;
    this.createLayout = createLayout;
    this.createSpinner = createSpinner;
    this.dataLayout = dataLayout;
    this.delayEdit = delayEdit;
    this.delayLayout = delayLayout;
    this.devChargeOffChek = devChargeOffChek;
    this.devChargeOnChek = devChargeOnChek;
    this.devider = devider;
    this.devider1 = devider1;
    this.distance1 = distance1;
    this.distance2 = distance2;
    this.distance3 = distance3;
    this.distance4 = distance4;
    this.exportfile = exportfile;
    this.formatLayout = formatLayout;
    this.formatSpinner = formatSpinner;
    this.gpsFindChek = gpsFindChek;
    this.gpsLostChek = gpsLostChek;
    this.gpsOffChek = gpsOffChek;
    this.gpsOnChek = gpsOnChek;
    this.gpsTurnChek = gpsTurnChek;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.imei2Edit = imei2Edit;
    this.imei2Layout = imei2Layout;
    this.imeiEdit = imeiEdit;
    this.imeiLayout = imeiLayout;
    this.importfile = importfile;
    this.inetOffChek = inetOffChek;
    this.inetOnChek = inetOnChek;
    this.mapLayout = mapLayout;
    this.mapSpinner = mapSpinner;
    this.modeChek = modeChek;
    this.modesLayout = modesLayout;
    this.modesSpinner = modesSpinner;
    this.noItemsText = noItemsText;
    this.noItemsText1 = noItemsText1;
    this.nosendChek = nosendChek;
    this.num1Edit = num1Edit;
    this.num1Layout = num1Layout;
    this.num1SosEdit = num1SosEdit;
    this.num1SosLayout = num1SosLayout;
    this.num2Edit = num2Edit;
    this.num2Layout = num2Layout;
    this.num2SosEdit = num2SosEdit;
    this.num2SosLayout = num2SosLayout;
    this.num3Edit = num3Edit;
    this.num3Layout = num3Layout;
    this.num3SosEdit = num3SosEdit;
    this.num3SosLayout = num3SosLayout;
    this.passEdit = passEdit;
    this.passLayout = passLayout;
    this.phone = phone;
    this.placeLayout = placeLayout;
    this.placeSpinner = placeSpinner;
    this.port1Edit = port1Edit;
    this.port1Layout = port1Layout;
    this.port2Edit = port2Edit;
    this.port2Layout = port2Layout;
    this.progress = progress;
    this.protocol1Layout = protocol1Layout;
    this.protocol1Spinner = protocol1Spinner;
    this.protocol2Layout = protocol2Layout;
    this.protocol2Spinner = protocol2Spinner;
    this.protocol2VerLayout = protocol2VerLayout;
    this.protocol2VerSpinner = protocol2VerSpinner;
    this.reload = reload;
    this.reset = reset;
    this.rvEvents = rvEvents;
    this.rvWifi = rvWifi;
    this.saveConfigButton = saveConfigButton;
    this.sborModeLayout = sborModeLayout;
    this.sborModeSpinner = sborModeSpinner;
    this.sborSendChek = sborSendChek;
    this.sborTimeEcoEdit = sborTimeEcoEdit;
    this.sborTimeEcoLayout = sborTimeEcoLayout;
    this.sborTimeEdit = sborTimeEdit;
    this.sborTimeLayout = sborTimeLayout;
    this.sborTypeEcoLayout = sborTypeEcoLayout;
    this.sborTypeEcoSpinner = sborTypeEcoSpinner;
    this.sborTypeLayout = sborTypeLayout;
    this.sborTypeSpinner = sborTypeSpinner;
    this.screenEdit = screenEdit;
    this.screenLayout = screenLayout;
    this.screenOffChek = screenOffChek;
    this.screenOnChek = screenOnChek;
    this.sendConfigChek = sendConfigChek;
    this.sendTimeEdit = sendTimeEdit;
    this.sendTimeLayout = sendTimeLayout;
    this.senseEdit = senseEdit;
    this.senseLayout = senseLayout;
    this.serverTimeLayout = serverTimeLayout;
    this.serverTimeSpinner = serverTimeSpinner;
    this.sleepActionLayout = sleepActionLayout;
    this.sleepActionSpinner = sleepActionSpinner;
    this.sleepChek = sleepChek;
    this.smsEnableChek = smsEnableChek;
    this.sosCoordChek = sosCoordChek;
    this.sosLinkChek = sosLinkChek;
    this.sosSaveChek = sosSaveChek;
    this.sosTextChek = sosTextChek;
    this.sosTextEdit = sosTextEdit;
    this.sosTextLayout = sosTextLayout;
    this.speed1 = speed1;
    this.speed2 = speed2;
    this.speed3 = speed3;
    this.speed4 = speed4;
    this.srv1Layout = srv1Layout;
    this.srv1Spinner = srv1Spinner;
    this.srv2Chek = srv2Chek;
    this.srv2Edit = srv2Edit;
    this.srv2Layout = srv2Layout;
    this.stableChek = stableChek;
    this.startChek = startChek;
    this.stateBeforeEdit = stateBeforeEdit;
    this.stateBeforeLayout = stateBeforeLayout;
    this.stateSoundEdit = stateSoundEdit;
    this.stateSoundLayout = stateSoundLayout;
    this.stateWaitEdit = stateWaitEdit;
    this.stateWaitLayout = stateWaitLayout;
    this.stopChek = stopChek;
    this.subheader1 = subheader1;
    this.subheader2 = subheader2;
    this.subheader21 = subheader21;
    this.subheader22 = subheader22;
    this.subheader3 = subheader3;
    this.subheader31 = subheader31;
    this.subheader32 = subheader32;
    this.subheader33 = subheader33;
    this.subheader34 = subheader34;
    this.subheader35 = subheader35;
    this.subheader4 = subheader4;
    this.subheader41 = subheader41;
    this.subheader42 = subheader42;
    this.subheader51 = subheader51;
    this.subheader52 = subheader52;
    this.subheader53 = subheader53;
    this.subheader61 = subheader61;
    this.subheader62 = subheader62;
    this.subheader63 = subheader63;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.subtitle21 = subtitle21;
    this.subtitle22 = subtitle22;
    this.subtitle3 = subtitle3;
    this.subtitle31 = subtitle31;
    this.subtitle32 = subtitle32;
    this.subtitle33 = subtitle33;
    this.subtitle34 = subtitle34;
    this.subtitle35 = subtitle35;
    this.subtitle4 = subtitle4;
    this.subtitle41 = subtitle41;
    this.subtitle42 = subtitle42;
    this.subtitle51 = subtitle51;
    this.subtitle52 = subtitle52;
    this.subtitle53 = subtitle53;
    this.subtitle61 = subtitle61;
    this.subtitle62 = subtitle62;
    this.subtitle63 = subtitle63;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
    this.time4 = time4;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
    this.title4 = title4;
    this.title5 = title5;
    this.title6 = title6;
    this.totalAdminChek = totalAdminChek;
    this.totalB1Chek = totalB1Chek;
    this.totalB1DefaultChek = totalB1DefaultChek;
    this.totalB2Chek = totalB2Chek;
    this.totalB2DefaultChek = totalB2DefaultChek;
    this.totalB3Chek = totalB3Chek;
    this.totalB3DefaultChek = totalB3DefaultChek;
    this.totalB4Chek = totalB4Chek;
    this.totalB4DefaultChek = totalB4DefaultChek;
    this.totalB5Chek = totalB5Chek;
    this.totalB5DefaultChek = totalB5DefaultChek;
    this.totalB6Chek = totalB6Chek;
    this.totalB6DefaultChek = totalB6DefaultChek;
    this.totalJobChek = totalJobChek;
    this.totalLangLayout = totalLangLayout;
    this.totalLangSpinner = totalLangSpinner;
    this.totalLogChek = totalLogChek;
    this.totalNotifyChek = totalNotifyChek;
    this.totalStartLayout = totalStartLayout;
    this.totalStartSpinner = totalStartSpinner;
    this.totalStopButtonChek = totalStopButtonChek;
    this.totalUpdateChek = totalUpdateChek;
    this.totalUpdateNotifyChek = totalUpdateNotifyChek;
    this.totalW1Chek = totalW1Chek;
    this.totalW2Chek = totalW2Chek;
    this.totalW3Chek = totalW3Chek;
    this.vibroChek = vibroChek;
    this.waitTimeEcoEdit = waitTimeEcoEdit;
    this.waitTimeEcoLayout = waitTimeEcoLayout;
    this.wakeupChek = wakeupChek;
    this.writeChek = writeChek;
    // After this last assignment the object is complete, and every field refers to a view found
    // under rootView.
    this.writeLbsChek = writeLbsChek;
  }

  /**
   * Implements ViewBinding.getRoot with a narrower RelativeLayout return type, so callers get the
   * concrete root class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root. Since rootView is final, every call returns the same instance.
    return rootView;
  }

  /**
   * Inflates with no parent: the new tree is not attached to any container.
   */
  @NonNull
  public static RttConfFragmentDlgBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the attach branch of the
    // three-argument form is never taken from here. With no parent, LayoutInflater builds no
    // layout params for the root from its layout_width and layout_height attributes.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. parent may be null only when attachToParent is
   * false, because the true branch calls parent.addView.
   */
  @NonNull
  public static RttConfFragmentDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so LayoutInflater can build layout params of the parent's type for the
    // root. attachToRoot is always false so that inflate returns the new root itself, not the
    // parent, which is what bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.rtt_conf_fragment_dlg, parent, false);
    // Attaching happens before bind. When attachToParent is true and a required view is missing,
    // the tree is already inside parent when bind throws.
    if (attachToParent) {
      // addView uses the layout params built during inflation against parent.
      parent.addView(root);
    }
    // bind receives the layout's own root. A failure there reaches the caller of inflate as the
    // NullPointerException thrown at the end of bind.
    return bind(root);
  }

  /**
   * Builds a binding over a tree that already exists, such as a view inflated elsewhere from
   * R.layout.rtt_conf_fragment_dlg. rootView must be a RelativeLayout and must contain, somewhere
   * below it, a view of a matching type for every id listed below. Views are only found here,
   * never created.
   */
  @NonNull
  public static RttConfFragmentDlgBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed, for the exception message.
    int id;
    // Labelled block: any lookup that returns null breaks straight out to the code after the
    // block, and only passing every check reaches the return inside it. Lookups run in
    // alphabetical order of the field names, with upper case before lower case, which matches the
    // field and constructor order.
    missingId: {
      // id is set before each lookup, so it always holds the id being sought at the moment a break
      // happens.
      id = R.id.accel_action_layout;
      // ViewBindings.findChildViewById searches below rootView by id, and its result is cast to
      // the declared type of the local. A view of the wrong class at this id throws
      // ClassCastException here instead of reaching the null check.
      TextInputLayout accelActionLayout = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this id exists under rootView. The break skips every
      // later lookup, so only the first missing id is ever reported.
      if (accelActionLayout == null) {
        break missingId;
      }

      // Checked right after its layout. If accel_action_layout exists but this id does not, the
      // message names accel_action_spinner.
      id = R.id.accel_action_spinner;
      AppCompatSpinner accelActionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (accelActionSpinner == null) {
        break missingId;
      }

      id = R.id.accel_layout;
      TextInputLayout accelLayout = ViewBindings.findChildViewById(rootView, id);
      if (accelLayout == null) {
        break missingId;
      }

      id = R.id.accel_spinner;
      AppCompatSpinner accelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (accelSpinner == null) {
        break missingId;
      }

      // acceleration1 sorts after accelSpinner because upper-case S comes before lower-case e. All
      // the accel_ ids are therefore checked before the accelerationN ids.
      id = R.id.acceleration1;
      TextInputEditText acceleration1 = ViewBindings.findChildViewById(rootView, id);
      if (acceleration1 == null) {
        break missingId;
      }

      id = R.id.acceleration2;
      TextInputEditText acceleration2 = ViewBindings.findChildViewById(rootView, id);
      if (acceleration2 == null) {
        break missingId;
      }

      id = R.id.acceleration3;
      TextInputEditText acceleration3 = ViewBindings.findChildViewById(rootView, id);
      if (acceleration3 == null) {
        break missingId;
      }

      id = R.id.acceleration4;
      TextInputEditText acceleration4 = ViewBindings.findChildViewById(rootView, id);
      if (acceleration4 == null) {
        break missingId;
      }

      // accuracy_eco_edit is checked before accuracy_eco_layout because Edit sorts before Layout.
      // The same edit-then-layout order holds for each Edit and Layout pair below.
      id = R.id.accuracy_eco_edit;
      TextInputEditText accuracyEcoEdit = ViewBindings.findChildViewById(rootView, id);
      if (accuracyEcoEdit == null) {
        break missingId;
      }

      id = R.id.accuracy_eco_layout;
      TextInputLayout accuracyEcoLayout = ViewBindings.findChildViewById(rootView, id);
      if (accuracyEcoLayout == null) {
        break missingId;
      }

      // The view here must be a LinearLayoutCompat or a subclass. A platform LinearLayout at this
      // id fails the cast, because the two classes are unrelated.
      id = R.id.adaptive_modes_layout;
      LinearLayoutCompat adaptiveModesLayout = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveModesLayout == null) {
        break missingId;
      }

      id = R.id.adaptive_title1;
      TextView adaptiveTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveTitle1 == null) {
        break missingId;
      }

      id = R.id.adaptive_title2;
      TextView adaptiveTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveTitle2 == null) {
        break missingId;
      }

      id = R.id.adaptive_title3;
      TextView adaptiveTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveTitle3 == null) {
        break missingId;
      }

      id = R.id.adaptive_title4;
      TextView adaptiveTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveTitle4 == null) {
        break missingId;
      }

      // add1Button sorts before addButton because the digit 1 comes before B, so R.id.add1_button
      // is checked first.
      id = R.id.add1_button;
      ImageButton add1Button = ViewBindings.findChildViewById(rootView, id);
      if (add1Button == null) {
        break missingId;
      }

      id = R.id.add_button;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.angle1;
      TextInputEditText angle1 = ViewBindings.findChildViewById(rootView, id);
      if (angle1 == null) {
        break missingId;
      }

      id = R.id.angle2;
      TextInputEditText angle2 = ViewBindings.findChildViewById(rootView, id);
      if (angle2 == null) {
        break missingId;
      }

      id = R.id.angle3;
      TextInputEditText angle3 = ViewBindings.findChildViewById(rootView, id);
      if (angle3 == null) {
        break missingId;
      }

      id = R.id.angle4;
      TextInputEditText angle4 = ViewBindings.findChildViewById(rootView, id);
      if (angle4 == null) {
        break missingId;
      }

      // Cards and layouts alternate from here: block1_cart, block1_layout, block2_cart, and so on
      // up to block6_layout.
      id = R.id.block1_cart;
      CardView block1Cart = ViewBindings.findChildViewById(rootView, id);
      if (block1Cart == null) {
        break missingId;
      }

      id = R.id.block1_layout;
      LinearLayout block1Layout = ViewBindings.findChildViewById(rootView, id);
      if (block1Layout == null) {
        break missingId;
      }

      id = R.id.block2_cart;
      CardView block2Cart = ViewBindings.findChildViewById(rootView, id);
      if (block2Cart == null) {
        break missingId;
      }

      id = R.id.block2_layout;
      LinearLayout block2Layout = ViewBindings.findChildViewById(rootView, id);
      if (block2Layout == null) {
        break missingId;
      }

      id = R.id.block3_cart;
      CardView block3Cart = ViewBindings.findChildViewById(rootView, id);
      if (block3Cart == null) {
        break missingId;
      }

      id = R.id.block3_layout;
      LinearLayout block3Layout = ViewBindings.findChildViewById(rootView, id);
      if (block3Layout == null) {
        break missingId;
      }

      id = R.id.block4_cart;
      CardView block4Cart = ViewBindings.findChildViewById(rootView, id);
      if (block4Cart == null) {
        break missingId;
      }

      id = R.id.block4_layout;
      LinearLayout block4Layout = ViewBindings.findChildViewById(rootView, id);
      if (block4Layout == null) {
        break missingId;
      }

      id = R.id.block5_cart;
      CardView block5Cart = ViewBindings.findChildViewById(rootView, id);
      if (block5Cart == null) {
        break missingId;
      }

      id = R.id.block5_layout;
      LinearLayout block5Layout = ViewBindings.findChildViewById(rootView, id);
      if (block5Layout == null) {
        break missingId;
      }

      id = R.id.block6_cart;
      CardView block6Cart = ViewBindings.findChildViewById(rootView, id);
      if (block6Cart == null) {
        break missingId;
      }

      id = R.id.block6_layout;
      LinearLayout block6Layout = ViewBindings.findChildViewById(rootView, id);
      if (block6Layout == null) {
        break missingId;
      }

      id = R.id.bright_edit;
      TextInputEditText brightEdit = ViewBindings.findChildViewById(rootView, id);
      if (brightEdit == null) {
        break missingId;
      }

      id = R.id.bright_layout;
      TextInputLayout brightLayout = ViewBindings.findChildViewById(rootView, id);
      if (brightLayout == null) {
        break missingId;
      }

      // btn_layout, btns, buttons1_layout and buttons_layout are checked in that order. btnLayout
      // comes before btns because upper-case L sorts before lower-case s.
      id = R.id.btn_layout;
      RelativeLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btns;
      LinearLayout btns = ViewBindings.findChildViewById(rootView, id);
      if (btns == null) {
        break missingId;
      }

      id = R.id.buttons1_layout;
      RelativeLayout buttons1Layout = ViewBindings.findChildViewById(rootView, id);
      if (buttons1Layout == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancel_config_button;
      Button cancelConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelConfigButton == null) {
        break missingId;
      }

      id = R.id.change_params_chek;
      CheckBox changeParamsChek = ViewBindings.findChildViewById(rootView, id);
      if (changeParamsChek == null) {
        break missingId;
      }

      id = R.id.chargeoff_layout;
      TextInputLayout chargeoffLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargeoffLayout == null) {
        break missingId;
      }

      id = R.id.chargeoff_spinner;
      AppCompatSpinner chargeoffSpinner = ViewBindings.findChildViewById(rootView, id);
      if (chargeoffSpinner == null) {
        break missingId;
      }

      id = R.id.chargeon_layout;
      TextInputLayout chargeonLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargeonLayout == null) {
        break missingId;
      }

      id = R.id.chargeon_spinner;
      AppCompatSpinner chargeonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (chargeonSpinner == null) {
        break missingId;
      }

      id = R.id.create_layout;
      TextInputLayout createLayout = ViewBindings.findChildViewById(rootView, id);
      if (createLayout == null) {
        break missingId;
      }

      id = R.id.create_spinner;
      AppCompatSpinner createSpinner = ViewBindings.findChildViewById(rootView, id);
      if (createSpinner == null) {
        break missingId;
      }

      // data_layout is found among the descendants like any other id. The root itself is not
      // matched by this search, and the root is cast to RelativeLayout at the end.
      id = R.id.data_layout;
      ScrollView dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.delay_edit;
      TextInputEditText delayEdit = ViewBindings.findChildViewById(rootView, id);
      if (delayEdit == null) {
        break missingId;
      }

      id = R.id.delay_layout;
      TextInputLayout delayLayout = ViewBindings.findChildViewById(rootView, id);
      if (delayLayout == null) {
        break missingId;
      }

      id = R.id.dev_charge_off_chek;
      CheckBox devChargeOffChek = ViewBindings.findChildViewById(rootView, id);
      if (devChargeOffChek == null) {
        break missingId;
      }

      id = R.id.dev_charge_on_chek;
      CheckBox devChargeOnChek = ViewBindings.findChildViewById(rootView, id);
      if (devChargeOnChek == null) {
        break missingId;
      }

      // devider and devider1 go into plain View locals, so no cast can fail for them; only a
      // missing id stops bind here.
      id = R.id.devider;
      View devider = ViewBindings.findChildViewById(rootView, id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.devider1;
      View devider1 = ViewBindings.findChildViewById(rootView, id);
      if (devider1 == null) {
        break missingId;
      }

      id = R.id.distance1;
      TextInputEditText distance1 = ViewBindings.findChildViewById(rootView, id);
      if (distance1 == null) {
        break missingId;
      }

      id = R.id.distance2;
      TextInputEditText distance2 = ViewBindings.findChildViewById(rootView, id);
      if (distance2 == null) {
        break missingId;
      }

      id = R.id.distance3;
      TextInputEditText distance3 = ViewBindings.findChildViewById(rootView, id);
      if (distance3 == null) {
        break missingId;
      }

      id = R.id.distance4;
      TextInputEditText distance4 = ViewBindings.findChildViewById(rootView, id);
      if (distance4 == null) {
        break missingId;
      }

      id = R.id.exportfile;
      ImageButton exportfile = ViewBindings.findChildViewById(rootView, id);
      if (exportfile == null) {
        break missingId;
      }

      id = R.id.format_layout;
      TextInputLayout formatLayout = ViewBindings.findChildViewById(rootView, id);
      if (formatLayout == null) {
        break missingId;
      }

      id = R.id.format_spinner;
      AppCompatSpinner formatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (formatSpinner == null) {
        break missingId;
      }

      id = R.id.gps_find_chek;
      CheckBox gpsFindChek = ViewBindings.findChildViewById(rootView, id);
      if (gpsFindChek == null) {
        break missingId;
      }

      id = R.id.gps_lost_chek;
      CheckBox gpsLostChek = ViewBindings.findChildViewById(rootView, id);
      if (gpsLostChek == null) {
        break missingId;
      }

      id = R.id.gps_off_chek;
      CheckBox gpsOffChek = ViewBindings.findChildViewById(rootView, id);
      if (gpsOffChek == null) {
        break missingId;
      }

      id = R.id.gps_on_chek;
      CheckBox gpsOnChek = ViewBindings.findChildViewById(rootView, id);
      if (gpsOnChek == null) {
        break missingId;
      }

      id = R.id.gps_turn_chek;
      CheckBox gpsTurnChek = ViewBindings.findChildViewById(rootView, id);
      if (gpsTurnChek == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      // imei2_edit and imei2_layout are checked before imei_edit, following the sort of the field
      // names, where 2 comes before E.
      id = R.id.imei2_edit;
      TextInputEditText imei2Edit = ViewBindings.findChildViewById(rootView, id);
      if (imei2Edit == null) {
        break missingId;
      }

      id = R.id.imei2_layout;
      TextInputLayout imei2Layout = ViewBindings.findChildViewById(rootView, id);
      if (imei2Layout == null) {
        break missingId;
      }

      id = R.id.imei_edit;
      TextInputEditText imeiEdit = ViewBindings.findChildViewById(rootView, id);
      if (imeiEdit == null) {
        break missingId;
      }

      id = R.id.imei_layout;
      TextInputLayout imeiLayout = ViewBindings.findChildViewById(rootView, id);
      if (imeiLayout == null) {
        break missingId;
      }

      id = R.id.importfile;
      ImageButton importfile = ViewBindings.findChildViewById(rootView, id);
      if (importfile == null) {
        break missingId;
      }

      id = R.id.inet_off_chek;
      CheckBox inetOffChek = ViewBindings.findChildViewById(rootView, id);
      if (inetOffChek == null) {
        break missingId;
      }

      id = R.id.inet_on_chek;
      CheckBox inetOnChek = ViewBindings.findChildViewById(rootView, id);
      if (inetOnChek == null) {
        break missingId;
      }

      id = R.id.map_layout;
      TextInputLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.map_spinner;
      AppCompatSpinner mapSpinner = ViewBindings.findChildViewById(rootView, id);
      if (mapSpinner == null) {
        break missingId;
      }

      // mode_chek comes before the modes_ ids because C sorts before s in modeChek against
      // modesLayout.
      id = R.id.mode_chek;
      CheckBox modeChek = ViewBindings.findChildViewById(rootView, id);
      if (modeChek == null) {
        break missingId;
      }

      id = R.id.modes_layout;
      TextInputLayout modesLayout = ViewBindings.findChildViewById(rootView, id);
      if (modesLayout == null) {
        break missingId;
      }

      id = R.id.modes_spinner;
      AppCompatSpinner modesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modesSpinner == null) {
        break missingId;
      }

      // no_items_text is checked before no_items_text1, because the shorter field name sorts
      // first.
      id = R.id.no_items_text;
      TextView noItemsText = ViewBindings.findChildViewById(rootView, id);
      if (noItemsText == null) {
        break missingId;
      }

      id = R.id.no_items_text1;
      TextView noItemsText1 = ViewBindings.findChildViewById(rootView, id);
      if (noItemsText1 == null) {
        break missingId;
      }

      id = R.id.nosend_chek;
      CheckBox nosendChek = ViewBindings.findChildViewById(rootView, id);
      if (nosendChek == null) {
        break missingId;
      }

      id = R.id.num1_edit;
      TextInputEditText num1Edit = ViewBindings.findChildViewById(rootView, id);
      if (num1Edit == null) {
        break missingId;
      }

      id = R.id.num1_layout;
      TextInputLayout num1Layout = ViewBindings.findChildViewById(rootView, id);
      if (num1Layout == null) {
        break missingId;
      }

      id = R.id.num1_sos_edit;
      TextInputEditText num1SosEdit = ViewBindings.findChildViewById(rootView, id);
      if (num1SosEdit == null) {
        break missingId;
      }

      id = R.id.num1_sos_layout;
      TextInputLayout num1SosLayout = ViewBindings.findChildViewById(rootView, id);
      if (num1SosLayout == null) {
        break missingId;
      }

      id = R.id.num2_edit;
      TextInputEditText num2Edit = ViewBindings.findChildViewById(rootView, id);
      if (num2Edit == null) {
        break missingId;
      }

      id = R.id.num2_layout;
      TextInputLayout num2Layout = ViewBindings.findChildViewById(rootView, id);
      if (num2Layout == null) {
        break missingId;
      }

      id = R.id.num2_sos_edit;
      TextInputEditText num2SosEdit = ViewBindings.findChildViewById(rootView, id);
      if (num2SosEdit == null) {
        break missingId;
      }

      id = R.id.num2_sos_layout;
      TextInputLayout num2SosLayout = ViewBindings.findChildViewById(rootView, id);
      if (num2SosLayout == null) {
        break missingId;
      }

      id = R.id.num3_edit;
      TextInputEditText num3Edit = ViewBindings.findChildViewById(rootView, id);
      if (num3Edit == null) {
        break missingId;
      }

      id = R.id.num3_layout;
      TextInputLayout num3Layout = ViewBindings.findChildViewById(rootView, id);
      if (num3Layout == null) {
        break missingId;
      }

      id = R.id.num3_sos_edit;
      TextInputEditText num3SosEdit = ViewBindings.findChildViewById(rootView, id);
      if (num3SosEdit == null) {
        break missingId;
      }

      id = R.id.num3_sos_layout;
      TextInputLayout num3SosLayout = ViewBindings.findChildViewById(rootView, id);
      if (num3SosLayout == null) {
        break missingId;
      }

      id = R.id.pass_edit;
      TextInputEditText passEdit = ViewBindings.findChildViewById(rootView, id);
      if (passEdit == null) {
        break missingId;
      }

      id = R.id.pass_layout;
      TextInputLayout passLayout = ViewBindings.findChildViewById(rootView, id);
      if (passLayout == null) {
        break missingId;
      }

      id = R.id.phone;
      ImageButton phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.place_layout;
      TextInputLayout placeLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeLayout == null) {
        break missingId;
      }

      id = R.id.place_spinner;
      AppCompatSpinner placeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (placeSpinner == null) {
        break missingId;
      }

      id = R.id.port1_edit;
      TextInputEditText port1Edit = ViewBindings.findChildViewById(rootView, id);
      if (port1Edit == null) {
        break missingId;
      }

      id = R.id.port1_layout;
      TextInputLayout port1Layout = ViewBindings.findChildViewById(rootView, id);
      if (port1Layout == null) {
        break missingId;
      }

      id = R.id.port2_edit;
      TextInputEditText port2Edit = ViewBindings.findChildViewById(rootView, id);
      if (port2Edit == null) {
        break missingId;
      }

      id = R.id.port2_layout;
      TextInputLayout port2Layout = ViewBindings.findChildViewById(rootView, id);
      if (port2Layout == null) {
        break missingId;
      }

      // The ProgressBar lookup sits between port2Layout and protocol1Layout; the field name
      // progress sorts before protocol because g comes before t.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.protocol1_layout;
      TextInputLayout protocol1Layout = ViewBindings.findChildViewById(rootView, id);
      if (protocol1Layout == null) {
        break missingId;
      }

      id = R.id.protocol1_spinner;
      AppCompatSpinner protocol1Spinner = ViewBindings.findChildViewById(rootView, id);
      if (protocol1Spinner == null) {
        break missingId;
      }

      id = R.id.protocol2_layout;
      TextInputLayout protocol2Layout = ViewBindings.findChildViewById(rootView, id);
      if (protocol2Layout == null) {
        break missingId;
      }

      id = R.id.protocol2_spinner;
      AppCompatSpinner protocol2Spinner = ViewBindings.findChildViewById(rootView, id);
      if (protocol2Spinner == null) {
        break missingId;
      }

      id = R.id.protocol2_ver_layout;
      TextInputLayout protocol2VerLayout = ViewBindings.findChildViewById(rootView, id);
      if (protocol2VerLayout == null) {
        break missingId;
      }

      id = R.id.protocol2_ver_spinner;
      AppCompatSpinner protocol2VerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (protocol2VerSpinner == null) {
        break missingId;
      }

      id = R.id.reload;
      ImageButton reload = ViewBindings.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.reset;
      ImageButton reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      // Both RecyclerView ids are checked one after the other; a missing rv_wifi is reported only
      // when rv_events was found.
      id = R.id.rv_events;
      RecyclerView rvEvents = ViewBindings.findChildViewById(rootView, id);
      if (rvEvents == null) {
        break missingId;
      }

      id = R.id.rv_wifi;
      RecyclerView rvWifi = ViewBindings.findChildViewById(rootView, id);
      if (rvWifi == null) {
        break missingId;
      }

      id = R.id.save_config_button;
      Button saveConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (saveConfigButton == null) {
        break missingId;
      }

      id = R.id.sbor_mode_layout;
      TextInputLayout sborModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sborModeLayout == null) {
        break missingId;
      }

      id = R.id.sbor_mode_spinner;
      AppCompatSpinner sborModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sborModeSpinner == null) {
        break missingId;
      }

      // sbor_send_chek is checked after the mode fields and before the time fields.
      id = R.id.sbor_send_chek;
      CheckBox sborSendChek = ViewBindings.findChildViewById(rootView, id);
      if (sborSendChek == null) {
        break missingId;
      }

      // sbor_time_eco_edit is checked before sbor_time_edit because sborTimeEcoEdit sorts first.
      id = R.id.sbor_time_eco_edit;
      TextInputEditText sborTimeEcoEdit = ViewBindings.findChildViewById(rootView, id);
      if (sborTimeEcoEdit == null) {
        break missingId;
      }

      id = R.id.sbor_time_eco_layout;
      TextInputLayout sborTimeEcoLayout = ViewBindings.findChildViewById(rootView, id);
      if (sborTimeEcoLayout == null) {
        break missingId;
      }

      id = R.id.sbor_time_edit;
      TextInputEditText sborTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (sborTimeEdit == null) {
        break missingId;
      }

      id = R.id.sbor_time_layout;
      TextInputLayout sborTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sborTimeLayout == null) {
        break missingId;
      }

      id = R.id.sbor_type_eco_layout;
      TextInputLayout sborTypeEcoLayout = ViewBindings.findChildViewById(rootView, id);
      if (sborTypeEcoLayout == null) {
        break missingId;
      }

      id = R.id.sbor_type_eco_spinner;
      AppCompatSpinner sborTypeEcoSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sborTypeEcoSpinner == null) {
        break missingId;
      }

      id = R.id.sbor_type_layout;
      TextInputLayout sborTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sborTypeLayout == null) {
        break missingId;
      }

      id = R.id.sbor_type_spinner;
      AppCompatSpinner sborTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sborTypeSpinner == null) {
        break missingId;
      }

      id = R.id.screen_edit;
      TextInputEditText screenEdit = ViewBindings.findChildViewById(rootView, id);
      if (screenEdit == null) {
        break missingId;
      }

      id = R.id.screen_layout;
      TextInputLayout screenLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenLayout == null) {
        break missingId;
      }

      id = R.id.screen_off_chek;
      CheckBox screenOffChek = ViewBindings.findChildViewById(rootView, id);
      if (screenOffChek == null) {
        break missingId;
      }

      id = R.id.screen_on_chek;
      CheckBox screenOnChek = ViewBindings.findChildViewById(rootView, id);
      if (screenOnChek == null) {
        break missingId;
      }

      id = R.id.send_config_chek;
      CheckBox sendConfigChek = ViewBindings.findChildViewById(rootView, id);
      if (sendConfigChek == null) {
        break missingId;
      }

      id = R.id.send_time_edit;
      TextInputEditText sendTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (sendTimeEdit == null) {
        break missingId;
      }

      id = R.id.send_time_layout;
      TextInputLayout sendTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendTimeLayout == null) {
        break missingId;
      }

      id = R.id.sense_edit;
      TextInputEditText senseEdit = ViewBindings.findChildViewById(rootView, id);
      if (senseEdit == null) {
        break missingId;
      }

      id = R.id.sense_layout;
      TextInputLayout senseLayout = ViewBindings.findChildViewById(rootView, id);
      if (senseLayout == null) {
        break missingId;
      }

      id = R.id.server_time_layout;
      TextInputLayout serverTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverTimeLayout == null) {
        break missingId;
      }

      id = R.id.server_time_spinner;
      AppCompatSpinner serverTimeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (serverTimeSpinner == null) {
        break missingId;
      }

      id = R.id.sleep_action_layout;
      TextInputLayout sleepActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepActionLayout == null) {
        break missingId;
      }

      id = R.id.sleep_action_spinner;
      AppCompatSpinner sleepActionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sleepActionSpinner == null) {
        break missingId;
      }

      id = R.id.sleep_chek;
      CheckBox sleepChek = ViewBindings.findChildViewById(rootView, id);
      if (sleepChek == null) {
        break missingId;
      }

      id = R.id.sms_enable_chek;
      CheckBox smsEnableChek = ViewBindings.findChildViewById(rootView, id);
      if (smsEnableChek == null) {
        break missingId;
      }

      id = R.id.sos_coord_chek;
      CheckBox sosCoordChek = ViewBindings.findChildViewById(rootView, id);
      if (sosCoordChek == null) {
        break missingId;
      }

      id = R.id.sos_link_chek;
      CheckBox sosLinkChek = ViewBindings.findChildViewById(rootView, id);
      if (sosLinkChek == null) {
        break missingId;
      }

      id = R.id.sos_save_chek;
      CheckBox sosSaveChek = ViewBindings.findChildViewById(rootView, id);
      if (sosSaveChek == null) {
        break missingId;
      }

      id = R.id.sos_text_chek;
      CheckBox sosTextChek = ViewBindings.findChildViewById(rootView, id);
      if (sosTextChek == null) {
        break missingId;
      }

      id = R.id.sos_text_edit;
      TextInputEditText sosTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (sosTextEdit == null) {
        break missingId;
      }

      id = R.id.sos_text_layout;
      TextInputLayout sosTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (sosTextLayout == null) {
        break missingId;
      }

      id = R.id.speed1;
      TextInputEditText speed1 = ViewBindings.findChildViewById(rootView, id);
      if (speed1 == null) {
        break missingId;
      }

      id = R.id.speed2;
      TextInputEditText speed2 = ViewBindings.findChildViewById(rootView, id);
      if (speed2 == null) {
        break missingId;
      }

      id = R.id.speed3;
      TextInputEditText speed3 = ViewBindings.findChildViewById(rootView, id);
      if (speed3 == null) {
        break missingId;
      }

      id = R.id.speed4;
      TextInputEditText speed4 = ViewBindings.findChildViewById(rootView, id);
      if (speed4 == null) {
        break missingId;
      }

      id = R.id.srv1_layout;
      TextInputLayout srv1Layout = ViewBindings.findChildViewById(rootView, id);
      if (srv1Layout == null) {
        break missingId;
      }

      id = R.id.srv1_spinner;
      AppCompatSpinner srv1Spinner = ViewBindings.findChildViewById(rootView, id);
      if (srv1Spinner == null) {
        break missingId;
      }

      // srv2_chek, srv2_edit and srv2_layout are checked in that order, after both srv1 ids.
      id = R.id.srv2_chek;
      CheckBox srv2Chek = ViewBindings.findChildViewById(rootView, id);
      if (srv2Chek == null) {
        break missingId;
      }

      id = R.id.srv2_edit;
      TextInputEditText srv2Edit = ViewBindings.findChildViewById(rootView, id);
      if (srv2Edit == null) {
        break missingId;
      }

      id = R.id.srv2_layout;
      TextInputLayout srv2Layout = ViewBindings.findChildViewById(rootView, id);
      if (srv2Layout == null) {
        break missingId;
      }

      id = R.id.stable_chek;
      CheckBox stableChek = ViewBindings.findChildViewById(rootView, id);
      if (stableChek == null) {
        break missingId;
      }

      id = R.id.start_chek;
      CheckBox startChek = ViewBindings.findChildViewById(rootView, id);
      if (startChek == null) {
        break missingId;
      }

      id = R.id.state_before_edit;
      TextInputEditText stateBeforeEdit = ViewBindings.findChildViewById(rootView, id);
      if (stateBeforeEdit == null) {
        break missingId;
      }

      id = R.id.state_before_layout;
      TextInputLayout stateBeforeLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateBeforeLayout == null) {
        break missingId;
      }

      id = R.id.state_sound_edit;
      TextInputEditText stateSoundEdit = ViewBindings.findChildViewById(rootView, id);
      if (stateSoundEdit == null) {
        break missingId;
      }

      id = R.id.state_sound_layout;
      TextInputLayout stateSoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSoundLayout == null) {
        break missingId;
      }

      id = R.id.state_wait_edit;
      TextInputEditText stateWaitEdit = ViewBindings.findChildViewById(rootView, id);
      if (stateWaitEdit == null) {
        break missingId;
      }

      id = R.id.state_wait_layout;
      TextInputLayout stateWaitLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateWaitLayout == null) {
        break missingId;
      }

      id = R.id.stop_chek;
      CheckBox stopChek = ViewBindings.findChildViewById(rootView, id);
      if (stopChek == null) {
        break missingId;
      }

      // The subheader ids start here and are checked by field-name order, not id order.
      id = R.id.subheader1;
      LinearLayout subheader1 = ViewBindings.findChildViewById(rootView, id);
      if (subheader1 == null) {
        break missingId;
      }

      id = R.id.subheader2;
      LinearLayout subheader2 = ViewBindings.findChildViewById(rootView, id);
      if (subheader2 == null) {
        break missingId;
      }

      // subheader_2_1 is checked after subheader2 and before subheader3, because the order follows
      // the field name subheader21, not the id. With both subheader_2_1 and subheader3 absent, the
      // exception names subheader_2_1.
      id = R.id.subheader_2_1;
      LinearLayout subheader21 = ViewBindings.findChildViewById(rootView, id);
      if (subheader21 == null) {
        break missingId;
      }

      id = R.id.subheader_2_2;
      LinearLayout subheader22 = ViewBindings.findChildViewById(rootView, id);
      if (subheader22 == null) {
        break missingId;
      }

      id = R.id.subheader3;
      LinearLayout subheader3 = ViewBindings.findChildViewById(rootView, id);
      if (subheader3 == null) {
        break missingId;
      }

      id = R.id.subheader_3_1;
      LinearLayout subheader31 = ViewBindings.findChildViewById(rootView, id);
      if (subheader31 == null) {
        break missingId;
      }

      id = R.id.subheader_3_2;
      LinearLayout subheader32 = ViewBindings.findChildViewById(rootView, id);
      if (subheader32 == null) {
        break missingId;
      }

      id = R.id.subheader_3_3;
      LinearLayout subheader33 = ViewBindings.findChildViewById(rootView, id);
      if (subheader33 == null) {
        break missingId;
      }

      id = R.id.subheader_3_4;
      LinearLayout subheader34 = ViewBindings.findChildViewById(rootView, id);
      if (subheader34 == null) {
        break missingId;
      }

      id = R.id.subheader_3_5;
      LinearLayout subheader35 = ViewBindings.findChildViewById(rootView, id);
      if (subheader35 == null) {
        break missingId;
      }

      id = R.id.subheader4;
      LinearLayout subheader4 = ViewBindings.findChildViewById(rootView, id);
      if (subheader4 == null) {
        break missingId;
      }

      id = R.id.subheader_4_1;
      LinearLayout subheader41 = ViewBindings.findChildViewById(rootView, id);
      if (subheader41 == null) {
        break missingId;
      }

      id = R.id.subheader_4_2;
      LinearLayout subheader42 = ViewBindings.findChildViewById(rootView, id);
      if (subheader42 == null) {
        break missingId;
      }

      // subheader_5_1 comes straight after subheader_4_2, since there is no subheader5 id to
      // check.
      id = R.id.subheader_5_1;
      LinearLayout subheader51 = ViewBindings.findChildViewById(rootView, id);
      if (subheader51 == null) {
        break missingId;
      }

      id = R.id.subheader_5_2;
      LinearLayout subheader52 = ViewBindings.findChildViewById(rootView, id);
      if (subheader52 == null) {
        break missingId;
      }

      id = R.id.subheader_5_3;
      LinearLayout subheader53 = ViewBindings.findChildViewById(rootView, id);
      if (subheader53 == null) {
        break missingId;
      }

      id = R.id.subheader_6_1;
      LinearLayout subheader61 = ViewBindings.findChildViewById(rootView, id);
      if (subheader61 == null) {
        break missingId;
      }

      id = R.id.subheader_6_2;
      LinearLayout subheader62 = ViewBindings.findChildViewById(rootView, id);
      if (subheader62 == null) {
        break missingId;
      }

      id = R.id.subheader_6_3;
      LinearLayout subheader63 = ViewBindings.findChildViewById(rootView, id);
      if (subheader63 == null) {
        break missingId;
      }

      // The subtitle ids repeat the subheader pattern, so their order and joined names match the
      // subheader lookups above.
      id = R.id.subtitle1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.subtitle_2_1;
      TextView subtitle21 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle21 == null) {
        break missingId;
      }

      id = R.id.subtitle_2_2;
      TextView subtitle22 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle22 == null) {
        break missingId;
      }

      id = R.id.subtitle3;
      TextView subtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle3 == null) {
        break missingId;
      }

      id = R.id.subtitle_3_1;
      TextView subtitle31 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle31 == null) {
        break missingId;
      }

      id = R.id.subtitle_3_2;
      TextView subtitle32 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle32 == null) {
        break missingId;
      }

      id = R.id.subtitle_3_3;
      TextView subtitle33 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle33 == null) {
        break missingId;
      }

      id = R.id.subtitle_3_4;
      TextView subtitle34 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle34 == null) {
        break missingId;
      }

      id = R.id.subtitle_3_5;
      TextView subtitle35 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle35 == null) {
        break missingId;
      }

      id = R.id.subtitle4;
      TextView subtitle4 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle4 == null) {
        break missingId;
      }

      id = R.id.subtitle_4_1;
      TextView subtitle41 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle41 == null) {
        break missingId;
      }

      id = R.id.subtitle_4_2;
      TextView subtitle42 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle42 == null) {
        break missingId;
      }

      id = R.id.subtitle_5_1;
      TextView subtitle51 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle51 == null) {
        break missingId;
      }

      id = R.id.subtitle_5_2;
      TextView subtitle52 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle52 == null) {
        break missingId;
      }

      id = R.id.subtitle_5_3;
      TextView subtitle53 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle53 == null) {
        break missingId;
      }

      id = R.id.subtitle_6_1;
      TextView subtitle61 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle61 == null) {
        break missingId;
      }

      id = R.id.subtitle_6_2;
      TextView subtitle62 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle62 == null) {
        break missingId;
      }

      id = R.id.subtitle_6_3;
      TextView subtitle63 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle63 == null) {
        break missingId;
      }

      // time1 to time4 are checked after subtitle_6_3 because time sorts after subtitle.
      id = R.id.time1;
      TextInputEditText time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      id = R.id.time2;
      TextInputEditText time2 = ViewBindings.findChildViewById(rootView, id);
      if (time2 == null) {
        break missingId;
      }

      id = R.id.time3;
      TextInputEditText time3 = ViewBindings.findChildViewById(rootView, id);
      if (time3 == null) {
        break missingId;
      }

      id = R.id.time4;
      TextInputEditText time4 = ViewBindings.findChildViewById(rootView, id);
      if (time4 == null) {
        break missingId;
      }

      // title1 to title6 are checked after time4, since i comes before m in the second letters of
      // title and time, while e in time... are compared only after ti.
      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.title4;
      TextView title4 = ViewBindings.findChildViewById(rootView, id);
      if (title4 == null) {
        break missingId;
      }

      id = R.id.title5;
      TextView title5 = ViewBindings.findChildViewById(rootView, id);
      if (title5 == null) {
        break missingId;
      }

      id = R.id.title6;
      TextView title6 = ViewBindings.findChildViewById(rootView, id);
      if (title6 == null) {
        break missingId;
      }

      // total_admin_chek is the first total_ id checked, since Admin sorts before B.
      id = R.id.total_admin_chek;
      CheckBox totalAdminChek = ViewBindings.findChildViewById(rootView, id);
      if (totalAdminChek == null) {
        break missingId;
      }

      // Each total_bN_chek is followed at once by its total_bN_default_chek.
      id = R.id.total_b1_chek;
      CheckBox totalB1Chek = ViewBindings.findChildViewById(rootView, id);
      if (totalB1Chek == null) {
        break missingId;
      }

      id = R.id.total_b1_default_chek;
      CheckBox totalB1DefaultChek = ViewBindings.findChildViewById(rootView, id);
      if (totalB1DefaultChek == null) {
        break missingId;
      }

      id = R.id.total_b2_chek;
      CheckBox totalB2Chek = ViewBindings.findChildViewById(rootView, id);
      if (totalB2Chek == null) {
        break missingId;
      }

      id = R.id.total_b2_default_chek;
      CheckBox totalB2DefaultChek = ViewBindings.findChildViewById(rootView, id);
      if (totalB2DefaultChek == null) {
        break missingId;
      }

      id = R.id.total_b3_chek;
      CheckBox totalB3Chek = ViewBindings.findChildViewById(rootView, id);
      if (totalB3Chek == null) {
        break missingId;
      }

      id = R.id.total_b3_default_chek;
      CheckBox totalB3DefaultChek = ViewBindings.findChildViewById(rootView, id);
      if (totalB3DefaultChek == null) {
        break missingId;
      }

      id = R.id.total_b4_chek;
      CheckBox totalB4Chek = ViewBindings.findChildViewById(rootView, id);
      if (totalB4Chek == null) {
        break missingId;
      }

      id = R.id.total_b4_default_chek;
      CheckBox totalB4DefaultChek = ViewBindings.findChildViewById(rootView, id);
      if (totalB4DefaultChek == null) {
        break missingId;
      }

      id = R.id.total_b5_chek;
      CheckBox totalB5Chek = ViewBindings.findChildViewById(rootView, id);
      if (totalB5Chek == null) {
        break missingId;
      }

      id = R.id.total_b5_default_chek;
      CheckBox totalB5DefaultChek = ViewBindings.findChildViewById(rootView, id);
      if (totalB5DefaultChek == null) {
        break missingId;
      }

      id = R.id.total_b6_chek;
      CheckBox totalB6Chek = ViewBindings.findChildViewById(rootView, id);
      if (totalB6Chek == null) {
        break missingId;
      }

      id = R.id.total_b6_default_chek;
      CheckBox totalB6DefaultChek = ViewBindings.findChildViewById(rootView, id);
      if (totalB6DefaultChek == null) {
        break missingId;
      }

      id = R.id.total_job_chek;
      CheckBox totalJobChek = ViewBindings.findChildViewById(rootView, id);
      if (totalJobChek == null) {
        break missingId;
      }

      // The lang layout and spinner come before total_log_chek, since Lang sorts before Log.
      id = R.id.total_lang_layout;
      TextInputLayout totalLangLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLangLayout == null) {
        break missingId;
      }

      id = R.id.total_lang_spinner;
      AppCompatSpinner totalLangSpinner = ViewBindings.findChildViewById(rootView, id);
      if (totalLangSpinner == null) {
        break missingId;
      }

      id = R.id.total_log_chek;
      CheckBox totalLogChek = ViewBindings.findChildViewById(rootView, id);
      if (totalLogChek == null) {
        break missingId;
      }

      id = R.id.total_notify_chek;
      CheckBox totalNotifyChek = ViewBindings.findChildViewById(rootView, id);
      if (totalNotifyChek == null) {
        break missingId;
      }

      id = R.id.total_start_layout;
      TextInputLayout totalStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalStartLayout == null) {
        break missingId;
      }

      id = R.id.total_start_spinner;
      AppCompatSpinner totalStartSpinner = ViewBindings.findChildViewById(rootView, id);
      if (totalStartSpinner == null) {
        break missingId;
      }

      id = R.id.total_stop_button_chek;
      CheckBox totalStopButtonChek = ViewBindings.findChildViewById(rootView, id);
      if (totalStopButtonChek == null) {
        break missingId;
      }

      id = R.id.total_update_chek;
      CheckBox totalUpdateChek = ViewBindings.findChildViewById(rootView, id);
      if (totalUpdateChek == null) {
        break missingId;
      }

      id = R.id.total_update_notify_chek;
      CheckBox totalUpdateNotifyChek = ViewBindings.findChildViewById(rootView, id);
      if (totalUpdateNotifyChek == null) {
        break missingId;
      }

      // The three total_wN_chek ids are checked last among the total_ ids.
      id = R.id.total_w1_chek;
      CheckBox totalW1Chek = ViewBindings.findChildViewById(rootView, id);
      if (totalW1Chek == null) {
        break missingId;
      }

      id = R.id.total_w2_chek;
      CheckBox totalW2Chek = ViewBindings.findChildViewById(rootView, id);
      if (totalW2Chek == null) {
        break missingId;
      }

      id = R.id.total_w3_chek;
      CheckBox totalW3Chek = ViewBindings.findChildViewById(rootView, id);
      if (totalW3Chek == null) {
        break missingId;
      }

      id = R.id.vibro_chek;
      CheckBox vibroChek = ViewBindings.findChildViewById(rootView, id);
      if (vibroChek == null) {
        break missingId;
      }

      id = R.id.wait_time_eco_edit;
      TextInputEditText waitTimeEcoEdit = ViewBindings.findChildViewById(rootView, id);
      if (waitTimeEcoEdit == null) {
        break missingId;
      }

      id = R.id.wait_time_eco_layout;
      TextInputLayout waitTimeEcoLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitTimeEcoLayout == null) {
        break missingId;
      }

      id = R.id.wakeup_chek;
      CheckBox wakeupChek = ViewBindings.findChildViewById(rootView, id);
      if (wakeupChek == null) {
        break missingId;
      }

      id = R.id.write_chek;
      CheckBox writeChek = ViewBindings.findChildViewById(rootView, id);
      if (writeChek == null) {
        break missingId;
      }

      // write_lbs_chek is the final lookup. Passing this check means every required view was
      // found.
      id = R.id.write_lbs_chek;
      CheckBox writeLbsChek = ViewBindings.findChildViewById(rootView, id);
      if (writeLbsChek == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast of rootView to
      // RelativeLayout happens here, after all the searches, so a root of another class still goes
      // through every lookup before failing with ClassCastException.
      return new RttConfFragmentDlgBinding((RelativeLayout) rootView, accelActionLayout,
          accelActionSpinner, accelLayout, accelSpinner, acceleration1, acceleration2, acceleration3,
          acceleration4, accuracyEcoEdit, accuracyEcoLayout, adaptiveModesLayout, adaptiveTitle1,
          adaptiveTitle2, adaptiveTitle3, adaptiveTitle4, add1Button, addButton, angle1, angle2,
          angle3, angle4, block1Cart, block1Layout, block2Cart, block2Layout, block3Cart,
          block3Layout, block4Cart, block4Layout, block5Cart, block5Layout, block6Cart, block6Layout,
          brightEdit, brightLayout, btnLayout, btns, buttons1Layout, buttonsLayout, cancelConfigButton,
          changeParamsChek, chargeoffLayout, chargeoffSpinner, chargeonLayout, chargeonSpinner,
          createLayout, createSpinner, dataLayout, delayEdit, delayLayout, devChargeOffChek,
          devChargeOnChek, devider, devider1, distance1, distance2, distance3, distance4, exportfile,
          formatLayout, formatSpinner, gpsFindChek, gpsLostChek, gpsOffChek, gpsOnChek, gpsTurnChek,
          icon1, icon2, icon3, icon4, imei2Edit, imei2Layout, imeiEdit, imeiLayout, importfile,
          inetOffChek, inetOnChek, mapLayout, mapSpinner, modeChek, modesLayout, modesSpinner,
          noItemsText, noItemsText1, nosendChek, num1Edit, num1Layout, num1SosEdit, num1SosLayout,
          num2Edit, num2Layout, num2SosEdit, num2SosLayout, num3Edit, num3Layout, num3SosEdit,
          num3SosLayout, passEdit, passLayout, phone, placeLayout, placeSpinner, port1Edit, port1Layout,
          port2Edit, port2Layout, progress, protocol1Layout, protocol1Spinner, protocol2Layout,
          protocol2Spinner, protocol2VerLayout, protocol2VerSpinner, reload, reset, rvEvents, rvWifi,
          saveConfigButton, sborModeLayout, sborModeSpinner, sborSendChek, sborTimeEcoEdit,
          sborTimeEcoLayout, sborTimeEdit, sborTimeLayout, sborTypeEcoLayout, sborTypeEcoSpinner,
          sborTypeLayout, sborTypeSpinner, screenEdit, screenLayout, screenOffChek, screenOnChek,
          sendConfigChek, sendTimeEdit, sendTimeLayout, senseEdit, senseLayout, serverTimeLayout,
          serverTimeSpinner, sleepActionLayout, sleepActionSpinner, sleepChek, smsEnableChek,
          sosCoordChek, sosLinkChek, sosSaveChek, sosTextChek, sosTextEdit, sosTextLayout, speed1,
          speed2, speed3, speed4, srv1Layout, srv1Spinner, srv2Chek, srv2Edit, srv2Layout, stableChek,
          startChek, stateBeforeEdit, stateBeforeLayout, stateSoundEdit, stateSoundLayout,
          stateWaitEdit, stateWaitLayout, stopChek, subheader1, subheader2, subheader21, subheader22,
          subheader3, subheader31, subheader32, subheader33, subheader34, subheader35, subheader4,
          subheader41, subheader42, subheader51, subheader52, subheader53, subheader61, subheader62,
          subheader63, subtitle1, subtitle2, subtitle21, subtitle22, subtitle3, subtitle31, subtitle32,
          subtitle33, subtitle34, subtitle35, subtitle4, subtitle41, subtitle42, subtitle51, subtitle52,
          subtitle53, subtitle61, subtitle62, subtitle63, time1, time2, time3, time4, title1, title2,
          title3, title4, title5, title6, totalAdminChek, totalB1Chek, totalB1DefaultChek, totalB2Chek,
          totalB2DefaultChek, totalB3Chek, totalB3DefaultChek, totalB4Chek, totalB4DefaultChek,
          totalB5Chek, totalB5DefaultChek, totalB6Chek, totalB6DefaultChek, totalJobChek, totalLangLayout,
          totalLangSpinner, totalLogChek, totalNotifyChek, totalStartLayout, totalStartSpinner,
          totalStopButtonChek, totalUpdateChek, totalUpdateNotifyChek, totalW1Chek, totalW2Chek,
          totalW3Chek, vibroChek, waitTimeEcoEdit, waitTimeEcoLayout, wakeupChek, writeChek,
          writeLbsChek);
    }
    // Reached only through a break, when id holds the value that was being sought. getResourceName
    // turns it into the package:type/entry form; a missing accel_layout, for example, gives a name
    // ending in id/accel_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception means callers of bind or inflate never get a partial binding or a null. The
    // message is the fixed prefix followed by that resource name, for example one ending in
    // id/accel_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
