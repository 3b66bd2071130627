/*
 * Runs a password-change form and a two-factor authentication panel on top of a ProfileViewModel
 * that is shared with the host activity. Each button validates input locally and checks
 * connectivity, then calls a view model method and shows the progress bar. The observers
 * registered in onViewCreated receive the results, parse the JSON array answers, show toasts or
 * dialogs and switch the panel and buttons between states. The selected auth mode lives in
 * rgCurrentPosittion, which is saved in the instance state bundle and pushed back onto the radio
 * group by setRgPosition. The stored preferences "pref_lgt_login" and "pref_lgt_passwd" supply the
 * login for the QR code and the password that the old-password field is compared against.
 */
package com.app.rtt.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.WriterException;
import com.lib.customtools.Country;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; every widget field below is looked up from it.
     */
    private View mView;

    /**
     * Obtained with the activity as owner, so it outlives this fragment's view and is the same
     * instance other fragments of the activity get for ProfileViewModel.
     */
    private ProfileViewModel viewModel;

    private TextInputLayout oldPassLayout;
    private TextInputLayout newPassLayout;
    private TextInputLayout repeatPassLayout;
    private TextInputEditText oldPassEdit;
    private TextInputEditText newPassEdit;
    private TextInputEditText repeatPassEdit;
    private Button changePassButton;
    private TextView auth2Text;
    private LinearLayout auth2Layout;
    private Button auth2Button;
    private ProgressBar progressBar;
    private TextView auth2KeyText;
    private ImageView qrImage;
    private RadioGroup radioGroup;
    private AppCompatRadioButton offModeButton;
    private AppCompatRadioButton keyModeButton;
    private AppCompatRadioButton passModeButton;
    private ImageView copyButton;
    private TextView getAuthButton;

    /**
     * Default shared preferences; read for the stored login and password and written after a
     * successful password change.
     */
    private SharedPreferences preferences;

    /**
     * Index of the confirmed auth mode as setRgPosition maps it: 0 selects the off button, 1 the
     * key button and 2 the pass button. It is set by the off button, by successful mode-change
     * results and by setRgPosition, and saved under "rg".
     */
    private int rgCurrentPosittion;

    /**
     * Passed to the logger and to every connectivity check as the caller tag.
     */
    private String Tag = "SecurityFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Commons.initLocale(requireContext());
        mView = inflater.inflate(R.layout.security_fragment_layout, container, false);

        // The activity scope lets results posted while the view is recreated still reach the new
        // observers.
        viewModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);

        oldPassLayout = mView.findViewById(R.id.old_password_layout);
        newPassLayout = mView.findViewById(R.id.new_password_layout);
        repeatPassLayout = mView.findViewById(R.id.repeat_password_layout);
        oldPassEdit = mView.findViewById(R.id.old_password_edit);
        newPassEdit = mView.findViewById(R.id.new_password_edit);
        repeatPassEdit = mView.findViewById(R.id.repeat_password_edit);
        changePassButton = mView.findViewById(R.id.change_password_button);
        auth2Text = mView.findViewById(R.id.auth2_hint_text);
        auth2Layout = mView.findViewById(R.id.auth2_layout);
        auth2Button = mView.findViewById(R.id.auth2_button);
        // This id comes from the updater library's R class, not from this app's R.
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        auth2KeyText = mView.findViewById(R.id.auth2_key_text);
        qrImage = mView.findViewById(R.id.qr_image);
        radioGroup = mView.findViewById(R.id.radio_group);
        offModeButton = mView.findViewById(R.id.b0);
        keyModeButton = mView.findViewById(R.id.b1);
        passModeButton = mView.findViewById(R.id.b2);
        copyButton = mView.findViewById(R.id.copy_button);
        getAuthButton = mView.findViewById(R.id.auth_get_button);

        // Read at click time rather than cached as strings, so a password saved after a change is
        // seen by the next comparison.
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // On first creation the field keeps its default 0; getInt also yields 0 when the key is
        // absent.
        if(savedInstanceState != null){
            rgCurrentPosittion = savedInstanceState.getInt("rg");
        }

        // The presence of a launch intent for the authenticator package decides the case: if one
        // exists the get button is hidden, otherwise it opens the store entry through openApp.
        if(isAppInstalled(requireContext(),"com.google.android.apps.authenticator2")){
            getAuthButton.setVisibility(View.GONE);
        } else {
            getAuthButton.setOnClickListener(view -> openApp(requireContext(),"com.google.android.apps.authenticator2"));
        }

        // Each keystroke re-evaluates whether the change button may be enabled and clears the
        // error that the change check put on this field.
        oldPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkDataEntry();
                oldPassLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkDataEntry();
                // The repeat layout's error is cleared here too, because both the mismatch and the
                // same-as-old errors are shown on repeatPassLayout even when the new field is the
                // one to edit.
                repeatPassLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        repeatPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkDataEntry();
                repeatPassLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Checks run in order and the first failure stops: stored credentials present, old field
        // equals stored password, new equals repeat, new differs from old. Example: stored "abc",
        // old "abc", new "x1", repeat "x2" fails the third check and shows the not-equal error.
        changePassButton.setOnClickListener(view -> {
            if(preferences.getString("pref_lgt_login", "").length() == 0
                    || preferences.getString("pref_lgt_passwd", "").length() == 0){
                CustomTools.ShowToast(requireContext(), getString(R.string.adddevice_answ_1003));
                return;
            }
            if(!preferences.getString("pref_lgt_passwd", "")
                    .equals(oldPassEdit.getText().toString())){
                oldPassLayout.setError(getString(R.string.login_confirm_answ_1002));
                return;
            }
            if(!newPassEdit.getText().toString().equals(repeatPassEdit.getText().toString())){
                repeatPassLayout.setError(getString(R.string.passwords_not_equal_error));
                return;
            }
            if(newPassEdit.getText().toString().equals(oldPassEdit.getText().toString())){
                repeatPassLayout.setError(getString(R.string.passwords_equal_error));
                return;
            }
            // Keyboard and focus are dropped before the request so no field keeps editing while
            // the progress bar is up.
            Commons.hideKeyboard(requireActivity());
            repeatPassEdit.clearFocus();
            oldPassEdit.clearFocus();
            newPassEdit.clearFocus();
            // The progress bar shown here is hidden by the password result observer once an answer
            // arrives.
            if(CustomTools.haveNetworkConnection(requireContext(), Tag)){
                progressBar.setVisibility(View.VISIBLE);
                viewModel.setNewPassword(oldPassEdit.getText().toString(), newPassEdit.getText().toString());
            } else {
                CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
            }
        });
        // The button's own text acts as its state: the reload text re-fetches the status, a hidden
        // panel means auth is off so enabling is requested, and a visible panel means disabling
        // after a confirmation.
        auth2Button.setOnClickListener(view -> {
            // The reload text is set by the observer for action -1, posted when there was no
            // connection.
            if(auth2Button.getText().toString().equals(getString(R.string.reload_auth2_button))){
                if(CustomTools.haveNetworkConnection(requireContext(), Tag)){
                    viewModel.getAuth2Status();
                } else {
                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                }
            } else if(auth2Layout.getVisibility() != View.VISIBLE){
                if(CustomTools.haveNetworkConnection(requireContext(), Tag)){
                    progressBar.setVisibility(View.VISIBLE);
                    viewModel.enableAuth2();
                } else {
                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                }
            } else {
                // Disabling needs an explicit yes; the no button just dismisses the dialog and
                // leaves everything unchanged.
                new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.warning_title)
                        .setMessage(R.string.disable_auth2_warning)
                        .setPositiveButton(R.string.yes, (di, i) -> {
                            if(CustomTools.haveNetworkConnection(requireContext(), Tag)){
                                progressBar.setVisibility(View.VISIBLE);
                                viewModel.disableAuth2();
                            } else {
                                CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        });

        // Offline at creation, a result with action -1 is posted so the auth2 observer, registered
        // later in onViewCreated, receives it as the latest LiveData value and turns the button
        // into a reload button.
        if(!CustomTools.haveNetworkConnection(requireContext(), Tag)) {
            viewModel.getAuth2Result()
                    .setValue(new ProfileViewModel.Auth2Result(-1, ""));
        }

        // Choosing off only records the index locally; no request is sent for it.
        offModeButton.setOnClickListener(view ->
            rgCurrentPosittion = 0
        );
        // rgCurrentPosittion is not changed here; it becomes 1 only when the action 3 result
        // reports success. When offline the radio group is reset to the last confirmed position so
        // the check does not show a mode that was never applied.
        keyModeButton.setOnClickListener(view -> {
            if(CustomTools.haveNetworkConnection(requireContext(), Tag)){
                progressBar.setVisibility(View.VISIBLE);
                viewModel.setAuth2KeyMode();
            } else {
                CustomTools.ShowToast(requireContext(), getString(R.string.set_auth2mode_error));
                setRgPosition(rgCurrentPosittion);
            }
        });
        // Same flow as the key button; the index becomes 2 only on a successful action 4 result.
        passModeButton.setOnClickListener(view -> {
            if(CustomTools.haveNetworkConnection(requireContext(), Tag)){
                progressBar.setVisibility(View.VISIBLE);
                viewModel.setAuth2PassMode();
            } else {
                CustomTools.ShowToast(requireContext(), getString(R.string.set_auth2mode_error));
                setRgPosition(rgCurrentPosittion);
            }
        });
        // The key text has the form "ID: <key>", so splitting on a space and taking the second
        // token copies only the key, e.g. "ID: ABC" copies "ABC". Any exception, such as text
        // without a space, is printed and nothing is copied.
        copyButton.setOnClickListener(view -> {
            Activity activity = requireActivity();
            if(activity != null) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("id:", auth2KeyText.getText().toString().split(" ")[1]);
                    clipboard.setPrimaryClip(clip);
                    CustomTools.ShowToast(requireContext(), getString(R.string.link_copy_text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return mView;
    }

    /**
     * Clearing the group first avoids two buttons appearing checked, then the matching button is
     * checked and the index stored. Any value other than 1 or 2 checks the off button, yet the
     * field keeps the value passed in.
     */
    private void setRgPosition(int rgCurrentPosittion) {
        radioGroup.clearCheck();
        this.rgCurrentPosittion = rgCurrentPosittion;
        switch (rgCurrentPosittion){
            case 1:
                keyModeButton.setChecked(true);
                break;
            case 2:
                passModeButton.setChecked(true);
                break;
            case 0:
            default:
                offModeButton.setChecked(true);
                break;
        }
    }

    /**
     * Re-applies the stored index only while the panel is shown, so the radio group matches
     * rgCurrentPosittion after the fragment comes back, for example after state was restored from
     * the bundle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(auth2Layout.getVisibility() == View.VISIBLE){
            setRgPosition(rgCurrentPosittion);
        }
    }

    /**
     * Observers are tied to the view lifecycle owner, so they stop when the view is destroyed and
     * are registered again for each new view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This observer only ever shows the progress bar; each result observer below hides it
        // after handling an emission.
        viewModel.getProgress().observe(getViewLifecycleOwner(), needToShow -> {
            if(needToShow){
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // A non-empty answer is reduced to a numeric code; only 1000 is treated as success, and
        // any other code is shown in an error dialog.
        viewModel.getPasswordResult().observe(getViewLifecycleOwner(), result -> {
            if(result != null && result.length() != 0){
                Logger.v(Tag, result, false);
                int code = Country.getRequestResult(result);
                if(code == 1000){
                    CustomTools.ShowToast(requireContext(), getString(R.string.password_change_success));
                    // The new password is read from its field before the fields are cleared, so
                    // this line must stay above the setText calls; commit writes synchronously so
                    // the next change compares against the new value.
                    preferences.edit().putString("pref_lgt_passwd", newPassEdit.getText().toString()).commit();
                    oldPassEdit.setText("");
                    newPassEdit.setText("");
                    repeatPassEdit.setText("");
                } else {
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.error)
                            .setMessage(getString(R.string.password_change_error, String.valueOf(code)))
                            .setPositiveButton(com.lgt.updater.R.string.close, (di, i) -> {

                            })
                            .show();
                }
                // Resetting to null stops a recreated view from replaying the same answer; the
                // null emission passes the length check untouched and only hides the progress bar.
                viewModel.getPasswordResult().setValue(null);
            }
            if(progressBar != null){
                progressBar.setVisibility(View.GONE);
            }

        });
        // Dispatches on the result's action; each JSON answer is an array whose first object
        // carries a "result" code, with 1000 taken as success.
        viewModel.getAuth2Result().observe(getViewLifecycleOwner(), result -> {
            int code;
            String answer;
            JSONObject json;
            if(result != null) {
                switch (result.getAction()) {
                    // With code 1000 a non-blank "ga" secret puts the panel in the enabled state,
                    // and a blank one puts it in the disabled state. Any other code, an empty
                    // answer or a JSON error leaves the UI as it was.
                    case 1:
                        if (result.getResult() != null && result.getResult().length() != 0) {
                            // The response carries the authenticator secret, so it is not logged
                            try {
                                json = new JSONArray(result.getResult()).getJSONObject(0);
                                code = json.getInt("result");
                                if(code == 1000) {
                                    answer = json.getString("ga");
                                    // A null "gatype" is read as mode 0, which shows the off
                                    // button and checks it.
                                    int mode = json.isNull("gatype") ? 0 : json.getInt("gatype");
                                    if (answer.trim().length() != 0) {
                                        auth2Layout.setVisibility(View.VISIBLE);
                                        auth2KeyText.setText("ID: " + answer);
                                        try {
                                            // The QR image encodes an otpauth TOTP URI built from
                                            // the stored login and the secret, rendered at size
                                            // 128; an encoding failure leaves the previous image
                                            // in place.
                                            Bitmap bitMatrix =
                                                    TrackerLinkFragment
                                                            .generateQrCode("otpauth://totp/" + preferences
                                                                            .getString("pref_lgt_login", "")
                                                                            + "e@fleetviewer?secret=" + answer,
                                                                    128);
                                            qrImage.setImageBitmap(bitMatrix);
                                        } catch (WriterException e) {
                                            e.printStackTrace();
                                        }
                                        auth2Text.setVisibility(View.GONE);
                                        auth2Button.setText(R.string.disable_auth2_button);
                                        // Modes 1 and 2 hide the off button, and 0 or any unknown
                                        // mode shows it; the radio group then follows the mode
                                        // through setRgPosition.
                                        switch (mode){
                                            case 2:
                                                offModeButton.setVisibility(View.GONE);
                                                break;
                                            case 1:
                                                offModeButton.setVisibility(View.GONE);
                                                break;
                                            case 0:
                                            default:
                                                offModeButton.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                        setRgPosition(mode);
                                    } else {
                                        auth2Layout.setVisibility(View.GONE);
                                        auth2Text.setVisibility(View.VISIBLE);
                                        auth2Button.setText(R.string.enable_auth2_button);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // A successful answer switches the panel to the disabled state and restores
                    // the enable text; a failure code or an empty answer opens the mode error
                    // dialog.
                    case 2:
                        if (result.getResult() != null && result.getResult().length() != 0) {
                            Logger.v(Tag, result.getResult(), false);
                            try {
                                json = new JSONArray(result.getResult()).getJSONObject(0);
                                code = json.getInt("result");
                                if(code == 1000) {
                                    auth2Layout.setVisibility(View.GONE);
                                    auth2Text.setVisibility(View.VISIBLE);
                                    auth2Button.setText(R.string.enable_auth2_button);
                                } else {
                                    showModeError();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showModeError();
                        }
                        break;
                    // On success the key button is already checked by the user, so only the off
                    // button is hidden and the index recorded as 1. On failure the error dialog's
                    // close button re-requests the status.
                    case 3:
                        if (result.getResult() != null && result.getResult().length() != 0) {
                            Logger.v(Tag, result.getResult(), false);
                            try {
                                json = new JSONArray(result.getResult()).getJSONObject(0);
                                code = json.getInt("result");
                                if(code == 1000) {
                                    offModeButton.setVisibility(View.GONE);
                                    rgCurrentPosittion = 1;
                                } else {
                                    showModeError();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showModeError();
                        }
                        break;
                    // Same handling as the key-mode result, recording index 2 for the pass button.
                    case 4:
                        if (result.getResult() != null && result.getResult().length() != 0) {
                            Logger.v(Tag, result.getResult(), false);
                            try {
                                json = new JSONArray(result.getResult()).getJSONObject(0);
                                code = json.getInt("result");
                                if(code == 1000) {
                                    offModeButton.setVisibility(View.GONE);
                                    rgCurrentPosittion = 2;
                                } else {
                                    showModeError();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showModeError();
                        }
                        break;
                    // Handled exactly like the status answer, including not logging the body, so
                    // both draw the enabled or disabled panel in the same way.
                    case 5:
                        if (result.getResult() != null && result.getResult().length() != 0) {
                            // The response carries the authenticator secret, so it is not logged
                            try {
                                json = new JSONArray(result.getResult()).getJSONObject(0);
                                code = json.getInt("result");
                                if(code == 1000) {
                                    answer = json.getString("ga");
                                    int mode = json.isNull("gatype") ? 0 : json.getInt("gatype");
                                    if (answer.trim().length() != 0) {
                                        auth2Layout.setVisibility(View.VISIBLE);
                                        auth2KeyText.setText("ID: " + answer);
                                        try {
                                            Bitmap bitMatrix =
                                                    TrackerLinkFragment
                                                            .generateQrCode("otpauth://totp/" + preferences
                                                                            .getString("pref_lgt_login", "")
                                                                            + "e@fleetviewer?secret=" + answer,
                                                                    128);
                                            qrImage.setImageBitmap(bitMatrix);
                                        } catch (WriterException e) {
                                            e.printStackTrace();
                                        }
                                        auth2Text.setVisibility(View.GONE);
                                        auth2Button.setText(R.string.disable_auth2_button);
                                        switch (mode){
                                            case 2:
                                                offModeButton.setVisibility(View.GONE);
                                                break;
                                            case 1:
                                                offModeButton.setVisibility(View.GONE);
                                                break;
                                            case 0:
                                            default:
                                                offModeButton.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                        setRgPosition(mode);
                                    } else {
                                        auth2Layout.setVisibility(View.GONE);
                                        auth2Text.setVisibility(View.VISIBLE);
                                        auth2Button.setText(R.string.enable_auth2_button);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Only the button text changes, which makes the next click call getAuth2Status
                    // instead of enable or disable.
                    case -1:
                        auth2Button.setText(R.string.reload_auth2_button);
                        break;
                }
            }
            // Runs after every emission, including null, so the progress bar is hidden whatever
            // the outcome was.
            if(progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can restore the confirmed mode when the fragment is
        // recreated.
        outState.putInt("rg", rgCurrentPosittion);
    }

    /**
     * Shown when a mode change or disable fails; closing it calls getAuth2Status so the view model
     * fetches the status again.
     */
    private void showModeError() {
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.error)
                .setMessage(R.string.change_auth2mode_error)
                .setPositiveButton(com.lgt.updater.R.string.close, (di, i) -> viewModel.getAuth2Status())
                .show();
    }

    /**
     * The button is enabled only when all three fields hold text other than whitespace; for
     * example, "   " in any one field keeps it disabled.
     */
    private void checkDataEntry() {
        if (oldPassEdit.getText().toString().trim().length() == 0
                || newPassEdit.getText().toString().trim().length() == 0
                || repeatPassEdit.getText().toString().trim().length() == 0) {
            changePassButton.setEnabled(false);
        } else {
            changePassButton.setEnabled(true);
        }
    }

    /**
     * Hides the keyboard and drops the focused view so an edit field does not keep input focus
     * while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        Activity activity = requireActivity();
        if(activity != null) {
            Commons.hideKeyboard(activity);
            View v = activity.getCurrentFocus();
            if (v != null) {
                v.clearFocus();
            }
        }
    }

    /**
     * Counts an app as installed only if it has a launch intent, so an installed package without a
     * launcher activity returns false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Does nothing when the app has a launch intent. Otherwise it opens the store entry through
     * the market scheme and, if no activity handles that, falls back to the store web page; an
     * exception from that second start is not caught here.
     */
    public static void openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }
}
