/*
 * Shows and edits the user's notification channels (email, phone and three messenger contacts) and
 * reaches the server only through the activity-scoped ProfileViewModel. onCreateView binds the
 * views, renders the cached channel list and wires buttons that check input and route it through
 * setChannel to viewModel.setChannel with an action string. A phone number takes a second step, in
 * which a code is sent with the "checkphone" action. Three LiveData streams observed in
 * onActivityCreated feed back into the UI: the loaded channel list (cached in channelData and
 * drawn by setValues), a loading flag, and per-action results, which either clear the input or
 * show an error dialog. Returning from an opened bot link reloads the list.
 */
package com.app.rtt.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

@SuppressWarnings("ConstantConditions")
public class ChannelFragment extends Fragment {
    /**
     * Log tag, passed to Logger and to every CustomTools.haveNetworkConnection check.
     */
    private final String Tag = "ChannelFragment";

    private SharedPreferences preferences;
    /**
     * Taken from the activity's ViewModelProvider, so the same instance and its LiveData outlive
     * this fragment's view and are shared with anything else asking the same activity for
     * ProfileViewModel.
     */
    private ProfileViewModel viewModel;
    private View mView;

    private TextInputLayout mailLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout confirmPhoneLayout;
    private TextInputLayout telegramLayout;
    private TextInputLayout viberLayout;
    private TextInputLayout vkLayout;

    private TextInputEditText mailEdit;
    private TextInputEditText phoneEdit;
    private TextInputEditText confirmPhoneEdit;
    private TextInputEditText telegramEdit;
    private TextInputEditText viberEdit;
    private TextInputEditText vkEdit;

    private Button mailButton;
    private Button phoneButton;
    private Button confirmPhoneButton;
    private Button telegramButton;
    private Button viberButton;
    private Button vkButton;



    private TextView mailText;
    private TextView phoneText;
    private TextView telegramText;
    private TextView viberText;
    private TextView vkText;

    private TextView viberBotButton;
    private TextView telegramBotButton;

    private TextView vkBotButton;
    private TextView vkGroupButton;

    private ProgressBar progressBar;

    /**
     * Row for entering the phone confirmation code; it is shown after a successful "setphone"
     * result and hidden again after a successful "checkphone".
     */
    private LinearLayout confirmLayout;

    /**
     * Hint texts that setValues picks from three states per messenger: empty, set but with status
     * 0, or set with any other status.
     */
    private TextView telegramHint;
    private TextView viberHint;
    private TextView vkHint;

    /**
     * Last non-null list delivered by getChannels, kept even when its result is an error code. It
     * stays null until the first delivery, and setChannel and setValues treat null as "nothing
     * loaded yet".
     */
    private ProfileViewModel.Channels channelData;

    /**
     * Request code for the bot links; onActivityResult matches it to reload the channel list when
     * the user comes back.
     */
    private static final int REQUEST_CHANNEL_REAUTH = 1000;

    public ChannelFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Commons.initLocale(requireContext());
        mView = inflater.inflate(R.layout.channel_fragment_layout, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        viewModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);

        mailLayout = mView.findViewById(R.id.email_layout);
        mailEdit = mView.findViewById(R.id.email_edit);
        mailButton = mView.findViewById(R.id.email_button);

        phoneLayout = mView.findViewById(R.id.phone_layout);
        phoneEdit = mView.findViewById(R.id.phone_edit);
        phoneButton = mView.findViewById(R.id.phone_button);

        confirmPhoneLayout = mView.findViewById(R.id.code_layout);
        confirmPhoneEdit = mView.findViewById(R.id.code_edit);
        confirmPhoneButton = mView.findViewById(R.id.phone_code_button);

        telegramLayout = mView.findViewById(R.id.telegram_layout);
        telegramEdit = mView.findViewById(R.id.telegram_edit);
        telegramButton = mView.findViewById(R.id.telegram_button);

        viberLayout = mView.findViewById(R.id.viber_layout);
        viberEdit = mView.findViewById(R.id.viber_edit);
        viberButton = mView.findViewById(R.id.viber_button);

        vkLayout = mView.findViewById(R.id.vk_layout);
        vkEdit = mView.findViewById(R.id.vk_edit);
        vkButton = mView.findViewById(R.id.vk_button);

        mailText = mView.findViewById(R.id.email_text);
        phoneText = mView.findViewById(R.id.phone_text);

        telegramText = mView.findViewById(R.id.telegram_text);
        viberText = mView.findViewById(R.id.viber_text);
        vkText = mView.findViewById(R.id.vk_text);

        viberBotButton = mView.findViewById(R.id.viber_bot_button);
        telegramBotButton = mView.findViewById(R.id.telegram_bot_button);

        vkBotButton = mView.findViewById(R.id.vk_bot_button);
        vkGroupButton = mView.findViewById(R.id.vk_group_button);

        // This id comes from the updater library's R class, not the app's.
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);

        confirmLayout = mView.findViewById(R.id.confirm_layout);

        telegramHint = mView.findViewById(R.id.telegram_hint);
        viberHint = mView.findViewById(R.id.viber_hint);
        vkHint = mView.findViewById(R.id.vk_hint);

        // Fills labels and button texts from whatever channelData holds now. On a fresh fragment
        // it is null, so every label reads "not defined" and every button reads "set". If only the
        // view is recreated, the previously cached list is drawn again.
        setValues();

        // Each edit's watcher clears its layout's error on any change, so an error set by a button
        // click lasts only until the user types again.
        mailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { mailLayout.setError(""); }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Blank input (after trim) gets the "required" error. The format check rejects only text
        // that contains neither "@" nor ".", so "abc" is rejected while "abc.def" passes. Network
        // is checked here before setChannel, which checks again itself.
        mailButton.setOnClickListener(view -> {
            if(mailEdit.getText().toString().trim().length() == 0){
                mailLayout.setError(getString(R.string.add_param_id_error));
            } else if(!mailEdit.getText().toString().contains("@") && !mailEdit.getText().toString().contains(".")){
                mailLayout.setError(getString(R.string.incorrect_format_error));
            } else {
                if(CustomTools.haveNetworkConnection(requireContext(), Tag))
                    setChannel(mailEdit, "setemail");
                else
                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { phoneLayout.setError(""); }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The phone number is checked only for blankness. Focus is cleared before sending so the
        // keyboard is not left attached to the field.
        phoneButton.setOnClickListener(view -> {
            if(phoneEdit.getText().toString().trim().length() == 0){
                phoneLayout.setError(getString(R.string.add_param_id_error));
            } else {
                if(CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                    phoneEdit.clearFocus();
                    setChannel(phoneEdit, "setphone");
                }else
                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
            }
        });

        // The confirmation code is sent straight to the view model with "checkphone", bypassing
        // setChannel's comparison with stored values. Progress is shown here, and the result
        // observer hides it.
        confirmPhoneButton.setOnClickListener(view -> {
            if(confirmPhoneEdit.getText().toString().trim().length() == 0){
                confirmPhoneLayout.setError(getString(R.string.add_param_id_error));
            } else {
                if(CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                    progressBar.setVisibility(View.VISIBLE);
                    confirmPhoneEdit.clearFocus();
                    viewModel.setChannel(confirmPhoneEdit.getText().toString(), "checkphone");
                }else
                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
            }
        });

        telegramEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { telegramLayout.setError(""); }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The messenger buttons do no validation or network check of their own; setChannel handles
        // blank input, duplicates and connectivity.
        telegramButton.setOnClickListener(view -> setChannel(telegramEdit, "settelegram"));

        viberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { viberLayout.setError(""); }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        viberButton.setOnClickListener(view -> setChannel(viberEdit, "setviber"));

        vkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { vkLayout.setError(""); }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        vkButton.setOnClickListener(view -> setChannel(vkEdit, "setvk"));

        // The Done action hides the keyboard and returns true to consume the event; any other
        // action returns false so the default editor handling still runs.
        mailEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Commons.hideKeyboard(requireActivity());
                return true;
            }
            return false;
        });

        confirmPhoneEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Commons.hideKeyboard(requireActivity());
                return true;
            }
            return false;
        });

        telegramEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Commons.hideKeyboard(requireActivity());
                return true;
            }
            return false;
        });

        viberEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Commons.hideKeyboard(requireActivity());
                return true;
            }
            return false;
        });

        vkEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Commons.hideKeyboard(requireActivity());
                return true;
            }
            return false;
        });

        // The app deep link is tried first. If starting it throws (no app handles the scheme), a
        // web link is tried, and a toast appears only if both fail. Both use
        // REQUEST_CHANNEL_REAUTH so that returning triggers a reload.
        telegramBotButton.setOnClickListener(view -> {
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=GPSMonitoring_bot"));
                startActivityForResult(intent, REQUEST_CHANNEL_REAUTH);
            } catch (Exception e){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/GPSMonitoring_bot"));
                try{
                    startActivityForResult(intent, REQUEST_CHANNEL_REAUTH);
                } catch (Exception ex){
                    CustomTools.ShowToast(requireContext(), getString(R.string.app_open_error));
                }
            }
        });

        // This link has no web fallback; any failure to start it ends in the error toast.
        viberBotButton.setOnClickListener(view -> {
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("viber://pa?chatURI=livegpsbot"));
                startActivityForResult(intent, REQUEST_CHANNEL_REAUTH);
            }catch (Exception e){
                e.printStackTrace();
                CustomTools.ShowToast(requireContext(), getString(R.string.app_open_error));
            }
        });

        vkBotButton.setOnClickListener(view -> {
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/im?media=&sel=-46855306"));
                startActivityForResult(intent, REQUEST_CHANNEL_REAUTH);
            }catch (Exception e){
                e.printStackTrace();
                CustomTools.ShowToast(requireContext(), getString(R.string.app_open_error));
            }
        });

        // Opens the social URL at index 0 from WebApi with plain startActivity, so coming back
        // from it does not reload channels.
        vkGroupButton.setOnClickListener(view -> {
            try{
                Intent socLink = new Intent(Intent.ACTION_VIEW, Uri.parse(WebApi.getSocialUrl(requireContext(), 0)));
                startActivity(socLink);
            }catch (Exception e){
                e.printStackTrace();
                CustomTools.ShowToast(requireContext(), getString(R.string.app_open_error));
            }
        });

        return mView;
    }

    /**
     * Decides whether to send, confirm or refuse a channel change. If the last load failed (-1),
     * it offers a reload instead of sending. Otherwise, when the list loaded with 1000, it
     * compares the input with the stored value for the action. For example, stored telegram "abc"
     * and input "abc" gives an "already enabled" dialog and nothing is sent, while stored "" and
     * input "" gives the "channel is empty" dialog. When channelData is null or holds any other
     * code, no comparison is made.
     */
    private void setChannel(TextInputEditText text, String action){
        // Stays "" when channelData is null or the action matches none of the five cases, so the
        // later comparison is then against an empty string.
        String oldChannel = "";
        // A result of -1 means the channel list failed to load
        if(channelData == null || channelData.getResult() != -1) {
            if(channelData != null) {
                //noinspection SwitchIntDef
                switch (action){
                    case "setemail": oldChannel = channelData.getEmail(); break;
                    case "setphone": oldChannel = channelData.getPhone(); break;
                    case "settelegram": oldChannel = channelData.getTelegram(); break;
                    case "setviber": oldChannel = channelData.getViber(); break;
                    case "setvk": oldChannel = channelData.getVk(); break;
                }
            }

            if(channelData != null && channelData.getResult() == 1000){
                // The comparison is exact and untrimmed, so " abc" is treated as a change from
                // "abc" and is sent.
                if(text.getText().toString().equals(oldChannel)) {
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.warning_title)
                            .setMessage(oldChannel.length() != 0 ? R.string.channel_alredy_enable : R.string.channel_is_empty)
                            .setPositiveButton(com.lgt.updater.R.string.close, (dialog, which) -> {
                            }).show();
                } else {
                    // Only the messenger actions can be blank here; the email and phone buttons
                    // reject blank text before calling setChannel, and clearing a messenger asks
                    // for confirmation first.
                    if(text.getText().toString().trim().length() == 0 && (!action.equals("setemail") && !action.equals("setphone"))){
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(R.string.warning_title)
                                .setMessage(R.string.clear_channel_message)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    // Connectivity is checked at the moment the user confirms, not
                                    // when the dialog opened.
                                    if(CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        // The field is read when Yes is pressed, so edits made
                                        // while the dialog was open are what get sent.
                                        viewModel.setChannel(text.getText().toString(), action);
                                    } else {
                                        CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                                    }
                                })
                                .setNegativeButton(R.string.no, null).show();
                    } else {
                        if(CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                            progressBar.setVisibility(View.VISIBLE);
                            viewModel.setChannel(text.getText().toString(), action);
                        } else {
                            CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                        }
                    }
                }
            } else if(text.getText().toString().trim().length() == 0 && (!action.equals("setemail") && !action.equals("setphone"))){
                new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.warning_title)
                        .setMessage(R.string.clear_channel_message)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            if(CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                                progressBar.setVisibility(View.VISIBLE);
                                viewModel.setChannel(text.getText().toString(), action);
                            } else {
                                CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                            }
                        })
                        .setNegativeButton(R.string.no, null).show();
            } else {
                if(CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                    progressBar.setVisibility(View.VISIBLE);
                    viewModel.setChannel(text.getText().toString(), action);
                } else {
                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                }
            }
        } else {
            // Retry shows progress and calls loadChannels; the getChannels observer hides the bar
            // once a new list or error arrives.
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.error)
                    .setMessage(R.string.load_channels_error1)
                    .setPositiveButton(R.string.retry, (dialog, which) -> {
                        progressBar.setVisibility(View.VISIBLE);
                        viewModel.loadChannels();
                    })
                    .setNegativeButton(com.lgt.updater.R.string.close, null).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Reload channels on auth event
        if(requestCode == REQUEST_CHANNEL_REAUTH){
            Logger.v(Tag, "Reload channels on ReAuth", false);
            // Both are guarded, since a result can be delivered when the view or view model has
            // not been set up yet.
            if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
            if(viewModel != null){
                if(CustomTools.haveNetworkConnection(requireContext(), Tag))
                    viewModel.loadChannels();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This observer only shows the bar; hiding it is left to the channel-list and
        // channel-result observers.
        viewModel.getProgress().observe(getViewLifecycleOwner(), loading -> {
            if(loading) progressBar.setVisibility(View.VISIBLE);
        });
        // The lambda parameter shadows the field, hence this.channelData. A non-null list is
        // cached even when it carries an error code. With -1 the screen is left as is and
        // setChannel will offer a retry; 1000 redraws the screen; any other code shows an error
        // built from getChannelError.
        viewModel.getChannels().observe(getViewLifecycleOwner(), channelData -> {
            if(channelData != null) {
                this.channelData = channelData;
                if(channelData.getResult() != -1) {
                    if (channelData.getResult() == 1000) {
                        setValues();
                    } else {
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(R.string.error)
                                .setMessage(getString(R.string.load_channels_error, ProfileViewModel.getChannelError(requireContext(), channelData.getResult())))
                                .setPositiveButton(com.lgt.updater.R.string.close, null).show();
                    }
                }
            }
            // Runs for every emission, null included, so each finished load hides the bar.
            if(progressBar != null)
                progressBar.setVisibility(View.GONE);
        });

        // Dispatches a finished change by its action string; 1000 is the only code treated as
        // success, and any other code shows getChannelError's text.
        viewModel.getChannelResult().observe(getViewLifecycleOwner(), result -> {
            if(result != null){
                int resultValue = result.getResult();
                Logger.v(ChannelFragment.this.Tag, "Get channel result excecuted.", false);
                //noinspection SwitchIntDef
                switch (result.getAction()){
                    case "setemail":
                        if(resultValue == 1000){
                            Commons.hideKeyboard(requireActivity());
                            mailEdit.setText("");
                            // A successful email change empties the field and removes focus, so
                            // the label shown above it is what reflects the stored value.
                            mailEdit.clearFocus();
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.warning_title)
                                    .setMessage(R.string.email_change_success)
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        } else {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.error)
                                    .setMessage(ProfileViewModel.getChannelError(requireContext(), resultValue))
                                    .setPositiveButton(com.lgt.updater.R.string.close, null).show();
                        }
                        break;
                    case "setphone":
                        if(resultValue == 1000){
                            // A successful "setphone" reveals the code row and focuses it. A
                            // paid-SMS status of 1 or 2 adds the matching payment notice; any
                            // other status shows none.
                            confirmLayout.setVisibility(View.VISIBLE);
                            confirmPhoneEdit.requestFocus();

                            if(viewModel.getPaidSmsStatus() == 1)
                                new AlertDialog.Builder(requireActivity())
                                        .setTitle(R.string.warning_title)
                                        .setMessage(R.string.next_sms_pay_text)
                                        .setPositiveButton(com.lgt.updater.R.string.i_agree_button, null)
                                        .show();

                            if(viewModel.getPaidSmsStatus() == 2)
                                new AlertDialog.Builder(requireActivity())
                                        .setTitle(R.string.warning_title)
                                        .setMessage(R.string.sms_pay_text)
                                        .setPositiveButton(com.lgt.updater.R.string.i_agree_button, null)
                                        .show();

                        } else {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.error)
                                    .setMessage(ProfileViewModel.getChannelError(requireContext(), resultValue))
                                    .setPositiveButton(com.lgt.updater.R.string.close, null).show();
                        }
                        break;
                    case "checkphone":
                        if(resultValue == 1000){
                            Commons.hideKeyboard(requireActivity());
                            // After the code is accepted, both the number and the code are cleared
                            // and the row is hidden, returning the phone section to its first
                            // step.
                            phoneEdit.setText("");
                            confirmPhoneEdit.setText("");
                            confirmPhoneEdit.clearFocus();
                            confirmLayout.setVisibility(View.GONE);
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.warning_title)
                                    .setMessage(R.string.telegram_change_success)
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        } else {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.error)
                                    .setMessage(ProfileViewModel.getChannelError(requireContext(), resultValue))
                                    .setPositiveButton(com.lgt.updater.R.string.close, null).show();
                        }
                        break;
                    case "settelegram":
                        if(resultValue == 1000){
                            Commons.hideKeyboard(requireActivity());
                            telegramEdit.setText("");
                            telegramEdit.clearFocus();
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.warning_title)
                                    .setMessage(R.string.telegram_change_success)
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        } else {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.error)
                                    .setMessage(ProfileViewModel.getChannelError(requireContext(), resultValue))
                                    .setPositiveButton(com.lgt.updater.R.string.close, null).show();
                        }
                        break;
                    case "setviber":
                        // Success for this messenger, and for the next, only clears the field,
                        // with no confirmation dialog.
                        if(resultValue == 1000){
                            Commons.hideKeyboard(requireActivity());
                            viberEdit.setText("");
                            viberEdit.clearFocus();
                        } else {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.error)
                                    .setMessage(ProfileViewModel.getChannelError(requireContext(), resultValue))
                                    .setPositiveButton(com.lgt.updater.R.string.close, null).show();
                        }
                        break;
                    case "setvk":
                        if(resultValue == 1000){
                            Commons.hideKeyboard(requireActivity());
                            vkEdit.setText("");
                            vkEdit.clearFocus();
                        } else {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.error)
                                    .setMessage(ProfileViewModel.getChannelError(requireContext(), resultValue))
                                    .setPositiveButton(com.lgt.updater.R.string.close, null).show();
                        }
                        break;
                }
                // Clears the result so that a later observer on the same LiveData, such as one on
                // a recreated view, is not handed the old result and does not show its dialog
                // again. This setValue fires the observer once more with null, which only hides
                // the progress bar.
                viewModel.getChannelResult().setValue(null);
            }
            if(progressBar != null) progressBar.setVisibility(View.GONE);
        });
    }

    private String getChannelValue(String name){
        return " " + (name.trim().length() == 0 ? getString(R.string.channel_not_defined) : name);
    }

    /**
     * A non-blank channel makes the button read "change"; a blank one, including whitespace only,
     * makes it read "set".
     */
    private void setButtonText(String channel, Button button){
        if(channel.trim().length() != 0){
            button.setText(R.string.change_button);
        } else {
            button.setText(R.string.set_channel_button);
        }
    }

    /**
     * Redraws labels, button texts, hints and the group button from channelData, or shows the
     * empty defaults when nothing is cached yet.
     */
    private void setValues(){
        if(channelData != null){
            mailText.setText(getString(R.string.email_channel_label) + getChannelValue(channelData.getEmail()));
            phoneText.setText(getString(R.string.phone_channel_label) + getChannelValue(channelData.getPhone()));
            telegramText.setText(getString(R.string.telegram_channel_label) + getChannelValue(channelData.getTelegram()));
            viberText.setText(getString(R.string.viber_channel_label) + getChannelValue(channelData.getViber()));
            vkText.setText(getString(R.string.vk_channel_label) + getChannelValue(channelData.getVk()));

            setButtonText(channelData.getEmail(), mailButton);
            setButtonText(channelData.getPhone(), phoneButton);
            setButtonText(channelData.getTelegram(), telegramButton);
            setButtonText(channelData.getViber(), viberButton);
            setButtonText(channelData.getVk(), vkButton);

            // Unlike getChannelValue, this uses untrimmed length, so a whitespace-only value
            // counts as set here while its label reads "not defined". Set with status 0 shows the
            // "enable" hint, empty shows the basic hint, and set with any other status shows the
            // "active" hint.
            if(channelData.getTelegram().length() != 0 && channelData.getTelegramStatus() == 0) {
                telegramHint.setText(R.string.telegram_bot_hint_enable);
            } else {
                if(channelData.getTelegram().length() == 0){
                    telegramHint.setText(R.string.telegram_bot_hint);
                } else {
                    telegramHint.setText(R.string.telegram_bot_hint_active);
                }
            }

            if(channelData.getViber().length() != 0 && channelData.getViberStatus() == 0) {
                viberHint.setText(R.string.viber_bot_hint_enable);
            } else {
                if(channelData.getViber().length() == 0){
                    viberHint.setText(R.string.viber_bot_hint);
                } else {
                    viberHint.setText(R.string.viber_bot_hint_active);
                }
            }

            // The group button is shown by default and hidden only when the contact is set and its
            // status is not 0; for example, vk "id1" with status 1 hides it, and with status 0 it
            // stays.
            vkGroupButton.setVisibility(View.VISIBLE);
            if(channelData.getVk().length() != 0 && channelData.getVkStatus() == 0){
                vkHint.setText(R.string.vk_bot_hint_enable);
            } else {
                if(channelData.getVk().length() == 0){
                    vkHint.setText(R.string.vk_bot_hint);
                } else {
                    vkHint.setText(R.string.vk_bot_hint_active);
                    vkGroupButton.setVisibility(View.GONE);
                }
            }
        } else {
            // With no cached list, every label and button gets the empty default; the hints and
            // the group button keep whatever they showed before.
            mailText.setText(getString(R.string.email_channel_label) + getChannelValue(""));
            phoneText.setText(getString(R.string.phone_channel_label) + getChannelValue(""));
            telegramText.setText(getString(R.string.telegram_channel_label) + getChannelValue(""));
            viberText.setText(getString(R.string.viber_channel_label) + getChannelValue(""));
            vkText.setText(getString(R.string.vk_channel_label) + getChannelValue(""));
            mailButton.setText(R.string.set_channel_button);
            phoneButton.setText(R.string.set_channel_button);
            telegramButton.setText(R.string.set_channel_button);
            viberButton.setText(R.string.set_channel_button);
            vkButton.setText(R.string.set_channel_button);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the fragment pauses, the keyboard is hidden and whichever view holds focus in the
        // activity is cleared.
        Activity activity = requireActivity();
        if(activity != null) {
            Commons.hideKeyboard(activity);

            View tempView = activity.getCurrentFocus();
            if(tempView != null) tempView.clearFocus();
        }
    }
}
