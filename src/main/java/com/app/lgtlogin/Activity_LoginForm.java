/*
 * Collects credentials, plus an e-mail for registration, checks them on the device, and then sends
 * one request at a time through a LoginTask. LoginTask runs off the UI thread and hands the answer
 * back to onLoginAnswer. The task's email field decides both which request is sent and which
 * answer handler reads it. onCreate sets a default result that leave, logout and a successful
 * answer replace, so every exit answers the caller. loginTask also marks a request in flight: it
 * is cleared when the answer arrives and cancelled in onDestroy.
 */
package com.app.lgtlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

// Login form of the monitoring account. Started for result with the extras of Commons.get_login_form_params
// (app_version, app_prefix, device_reg, reg_hosting, login_caption, reg_logo_caption, app_theme) and the
// callers' login_required, reg_not_confirm, start_from_settings. The login is checked with POST /login.php
// (username, passmd = md5(password)); an answer starting with "1000" accepts it and the form stores
// pref_lgt_login, pref_lgt_passwd (plain text, the app hashes it per request), m_platform and reg_state = -1.
// Any other answer is shown to the user. A new user registers with POST /register.php (username, passmd,
// email) on the same platform; an answer starting with "1000" creates the account unconfirmed, and the form
// stores the same prefs with reg_state = 2, so the app reopens it with reg_not_confirm until the link of the
// platform's mail is opened and the user signs in. The result is always resultCode 10004 with the boolean
// extra "exit": true only when signing in is required (login_required) and the user leaves without signing
// in, so the app closes.
public class Activity_LoginForm extends Activity {

    private static final String Tag = "LGT_Activity_LoginForm";

    /**
     * Every path answers with this code; the caller tells outcomes apart only by the exit extra.
     */
    public static final int RESULT_LOGIN = 10004;

    private SharedPreferences settings;

    private EditText loginEdit;
    private EditText passwordEdit;
    private EditText platformEdit;
    private EditText emailEdit;
    private TextView errorText;
    private ProgressBar progress;
    private Button loginButton;
    private Button cancelButton;
    private Button logoutButton;
    private Button registerButton;

    /**
     * Decides both the exit extra sent on leaving and the label of the cancel button.
     */
    private boolean loginRequired;
    private boolean registerMode;
    /**
     * Non-null while a request is running, which makes startLogin ignore further taps.
     */
    private LoginTask loginTask;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced by the one from Commons.ContextUtils.setLocale before any
        // resource or string is read.
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lgt_login_form);

        settings = PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        String appVersion = intent.getStringExtra("app_version");
        String caption = intent.getStringExtra("login_caption");
        String logoCaption = intent.getStringExtra("reg_logo_caption");
        loginRequired = intent.getBooleanExtra("login_required", false);
        boolean regNotConfirm = intent.getBooleanExtra("reg_not_confirm", false);
        boolean startFromSettings = intent.getBooleanExtra("start_from_settings", false);
        boolean regHosting = intent.getBooleanExtra("reg_hosting", true);

        Logger.i(Tag, "Login form: version " + appVersion + ", prefix " + intent.getStringExtra("app_prefix")
                + ", device_reg " + intent.getBooleanExtra("device_reg", false) + ", reg_hosting " + regHosting
                + ", login_required " + loginRequired + ", reg_not_confirm " + regNotConfirm
                + ", start_from_settings " + startFromSettings + ", theme " + intent.getIntExtra("app_theme", 1), false);

        TextView captionText = findViewById(R.id.lgt_caption);
        TextView noticeText = findViewById(R.id.lgt_notice);
        TextView aboutText = findViewById(R.id.lgt_about);
        loginEdit = findViewById(R.id.lgt_login);
        passwordEdit = findViewById(R.id.lgt_password);
        platformEdit = findViewById(R.id.lgt_platform);
        emailEdit = findViewById(R.id.lgt_email);
        errorText = findViewById(R.id.lgt_error);
        progress = findViewById(R.id.lgt_progress);
        loginButton = findViewById(R.id.lgt_login_button);
        cancelButton = findViewById(R.id.lgt_cancel_button);
        logoutButton = findViewById(R.id.lgt_logout_button);
        registerButton = findViewById(R.id.lgt_register_button);

        // An empty or missing login_caption falls back to the default caption string.
        if (caption == null || caption.length() == 0) caption = getString(R.string.lgt_default_caption);
        setTitle(caption);
        captionText.setText(caption);

        // When both flags are set, the unconfirmed-registration notice is shown instead of the
        // login-required one.
        if (regNotConfirm) {
            noticeText.setText(R.string.lgt_reg_not_confirm);
            noticeText.setVisibility(View.VISIBLE);
        } else if (loginRequired) {
            noticeText.setText(R.string.lgt_login_required);
            noticeText.setVisibility(View.VISIBLE);
        }

        if (logoCaption != null && logoCaption.length() != 0) {
            aboutText.setText(getString(R.string.lgt_about, logoCaption, appVersion == null ? "" : appVersion));
            aboutText.setVisibility(View.VISIBLE);
        }

        String currentLogin = settings.getString("pref_lgt_login", "");
        String currentPlatform = WebApi.getMonitoringPlatform(this, "");
        // Fields are prefilled only on first creation. After recreation the EditTexts restore
        // whatever the user typed.
        if (savedInstanceState == null) {
            loginEdit.setText(currentLogin);
            // the main platform is the default, a third-party one is shown for editing
            if (currentPlatform.length() != 0 && !WebApi.equalMainDomain(currentPlatform))
                platformEdit.setText(currentPlatform);
        }

        cancelButton.setText(loginRequired ? R.string.lgt_exit_button : R.string.lgt_cancel_button);
        cancelButton.setOnClickListener(v -> leave());
        loginButton.setOnClickListener(v -> startLogin());
        registerButton.setOnClickListener(v -> setRegisterMode(!registerMode));
        // Restored after the listeners are set; setRegisterMode also switches the field and button
        // labels.
        if (savedInstanceState != null && savedInstanceState.getBoolean("register_mode", false)) setRegisterMode(true);

        // Signing out is offered only when the form is opened from settings and an account is
        // stored.
        if (startFromSettings && currentLogin.length() != 0) {
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setOnClickListener(v -> logout());
        }

        // the answer for the caller even when the form goes away by other means
        setResult(RESULT_LOGIN, resultData(loginRequired));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("register_mode", registerMode);
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask does not call onPostExecute, so a late answer never reaches the
        // destroyed form.
        if (loginTask != null) loginTask.cancel(false);
        super.onDestroy();
    }

    private static Intent resultData(boolean exit) {
        Intent data = new Intent();
        data.putExtra("exit", exit);
        return data;
    }

    // The user leaves the form without signing in.
    private void leave() {
        // exit is true only when signing in was required; a plain cancel answers false.
        setResult(RESULT_LOGIN, resultData(loginRequired));
        finish();
    }

    private void logout() {
        SharedPreferences.Editor editor = settings.edit();
        // Clears the stored account and platform. commit writes synchronously, so the prefs are
        // already empty when the caller reads them after finish.
        editor.putString("pref_lgt_login", "");
        editor.putString("pref_lgt_passwd", "");
        editor.putString("m_platform", "");
        editor.putInt("reg_state", -1);
        editor.commit();
        Logger.i(Tag, "Signed out", false);

        // Signing out answers exit false even when login_required was set.
        setResult(RESULT_LOGIN, resultData(false));
        finish();
    }

    // Registration mode: the e-mail field shows and the main button registers instead of signing in.
    private void setRegisterMode(boolean register) {
        registerMode = register;
        // GONE, not INVISIBLE, so the hidden e-mail field takes no space. The error text is hidden
        // because it may belong to the other mode.
        emailEdit.setVisibility(register ? View.VISIBLE : View.GONE);
        loginButton.setText(register ? R.string.lgt_register_button : R.string.lgt_login_button);
        registerButton.setText(register ? R.string.lgt_to_login_button : R.string.lgt_to_register_button);
        errorText.setVisibility(View.GONE);
    }

    private void startLogin() {
        // The login is trimmed but the password is not, so spaces in a password count.
        String login = loginEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Normalized here, so the platform sent in the request and the one stored after success
        // are the same string.
        String platform = normalizePlatform(platformEdit.getText().toString());
        String email = null;

        if (registerMode) {
            email = emailEdit.getText().toString().trim();
            if (login.length() == 0 || password.length() == 0 || email.length() == 0) {
                showError(getString(R.string.lgt_reg_empty_fields));
                return;
            }
            // The e-mail must match Android's Patterns.EMAIL_ADDRESS before any request is sent.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                showError(getString(R.string.lgt_bad_email));
                return;
            }
        } else if (login.length() == 0 || password.length() == 0) {
            showError(getString(R.string.lgt_empty_fields));
            return;
        }
        // This check comes after validation, so input errors still show while a request runs, but
        // a second request is never started.
        if (loginTask != null) return;

        errorText.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        loginButton.setEnabled(false);

        // email stays null in login mode, which makes the task send the login check.
        loginTask = new LoginTask(this, login, password, platform, email);
        loginTask.execute();
    }

    private void onLoginAnswer(String login, String password, String platform, String email, String answer) {
        // Cleared first, so the user can try again after any error below.
        loginTask = null;
        progress.setVisibility(View.GONE);
        loginButton.setEnabled(true);

        // A null or blank answer is treated as no connection, and HttpTools.getRequestResult is
        // logged to tell why.
        if (answer == null || answer.trim().length() == 0) {
            Logger.i(Tag, "Login: no answer (request result " + HttpTools.getRequestResult() + ")", false);
            showError(getString(R.string.lgt_no_connection));
            return;
        }

        answer = answer.trim();
        // A non-null email means the answer belongs to a registration.
        if (email != null) {
            onRegisterAnswer(login, password, platform, answer);
        } else if (answer.startsWith("1000")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("pref_lgt_login", login);
            editor.putString("pref_lgt_passwd", password);
            editor.putString("m_platform", platform);
            editor.putInt("reg_state", -1);
            editor.commit();
            Logger.i(Tag, "Login accepted for " + login + (platform.length() != 0 ? " on " + platform : ""), false);

            // A successful sign-in always answers exit false.
            setResult(RESULT_LOGIN, resultData(false));
            finish();
        } else {
            Logger.i(Tag, "Login refused: " + answer, false);
            showError(getString(R.string.lgt_login_refused, answer));
        }
    }

    private void onRegisterAnswer(String login, String password, String platform, String answer) {
        // On success it stores the same prefs as a sign-in, except that reg_state is 2.
        if (answer.startsWith("1000")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("pref_lgt_login", login);
            editor.putString("pref_lgt_passwd", password);
            editor.putString("m_platform", platform);
            editor.putInt("reg_state", 2);
            editor.commit();
            Logger.i(Tag, "Registered " + login + (platform.length() != 0 ? " on " + platform : "") + ", not confirmed yet", false);

            setResult(RESULT_LOGIN, resultData(false));
            finish();
        } else {
            Logger.i(Tag, "Registration refused: " + answer, false);
            showError(getString(R.string.lgt_reg_refused, answer));
        }
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    // Host[:port] of the platform the user typed ("" = the main platform): no scheme, no path.
    static String normalizePlatform(String text) {
        String host = text == null ? "" : text.trim();
        if (host.toLowerCase().startsWith("http://")) host = host.substring(7);
        else if (host.toLowerCase().startsWith("https://")) host = host.substring(8);
        int slash = host.indexOf('/');
        if (slash >= 0) host = host.substring(0, slash);
        // The main domain collapses to "", so getUrl falls back to the server_url setting for it.
        if (host.length() == 0 || WebApi.equalMainDomain(host)) return "";
        return host;
    }

    // URL of the login check: the third-party platform when one is given (http://host/login.php, as the API
    // paths of a hosted platform), else the main server of the server_url setting.
    static String getLoginUrl(Context context, String platform) {
        return getUrl(context, platform, "login.php");
    }

    // URL of the registration, on the same server as the login check.
    static String getRegisterUrl(Context context, String platform) {
        return getUrl(context, platform, "register.php");
    }

    private static String getUrl(Context context, String platform, String page) {
        if (platform != null && platform.length() != 0) return "http://" + platform + "/" + page;
        return WebApi.getServerUrl(context) + "/" + page;
    }

    private static class LoginTask extends AsyncTask<Void, Void, String> {

        /**
         * A weak reference means a pending request does not keep a closed form in memory; the
         * request itself uses the application context.
         */
        private final WeakReference<Activity_LoginForm> activityRef;
        private final Context context;
        private final String login;
        private final String password;
        private final String platform;
        private final String email;   // null = login check, else registration

        LoginTask(Activity_LoginForm activity, String login, String password, String platform, String email) {
            this.activityRef = new WeakReference<>(activity);
            this.context = activity.getApplicationContext();
            this.login = login;
            this.password = password;
            this.platform = platform;
            this.email = email;
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("username", login);
            // The password never leaves the device as typed; only its MD5 is sent, as passmd.
            nameValuePairs.put("passmd", CustomTools.getMD5String(password));
            // A null email selects the login URL. Otherwise the email is added and the same map
            // goes to the registration URL.
            if (email == null)
                return HttpTools.get_https_post_response(context, getLoginUrl(context, platform), nameValuePairs);
            nameValuePairs.put("email", email);
            return HttpTools.get_https_post_response(context, getRegisterUrl(context, platform), nameValuePairs);
        }

        @Override
        protected void onPostExecute(String answer) {
            Activity_LoginForm activity = activityRef.get();
            // The answer is dropped when the form is gone or already finishing.
            if (activity == null || activity.isFinishing()) return;
            activity.onLoginAnswer(login, password, platform, email, answer);
        }
    }
}
