/*
 * Hosts a one-screen activity with three modes, chosen by the "flag" intent extra: a
 * country-and-language picker, a first-run welcome text with a language picker, or a privacy
 * policy page with an acceptance checkbox. onCreate reads the flag, binds the views that mode
 * needs and fills them. The shared agree button and the back handling branch on the same flag to
 * decide what to write to the default SharedPreferences before finishing. The country list comes
 * from a DeviceViewModel whose LiveData feeds setCountry, which falls back to a built-in list when
 * offline or empty. A language change is saved and the activity is recreated so the new locale
 * applies; callers open the screen through startForResult.
 */
package com.app.rtt.permissions;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.DeviceViewModel;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.Country;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FirstRunActivity extends AppCompatActivity {
    private final String Tag = "FirstRunActivity";

    /**
     * Mode values passed in the "flag" extra; note that the country screen is 0, the value
     * Bundle.getInt returns when the key is absent.
     */
    public static final int FLAG_FIRST_SCREEN = 1;
    public static final int FLAG_COUNTRY_SCREEN = 0;
    public static final int FLAG_POLICY = 3;

    /**
     * Defaults to the first-run screen when the launching intent carries no extras at all.
     */
    private int flag = FLAG_FIRST_SCREEN;

    /**
     * Stays false until setLangSpinner has attached the adapter and applied the initial selection;
     * the language listener acts only after that.
     */
    private boolean isLangSelected = false;

    private SharedPreferences settings;

    private ArrayAdapter<String> langAdapter;
    private TextView descripton;
    private TextView header;
    private Button agreeButton;
    private WebView webView;
    private CheckBox policyCheck;
    private ProgressBar progressBar;
    private ScrollView countryLayout;
    private AppCompatSpinner langSpinner;
    private AppCompatSpinner countrySpinner;
    private DeviceViewModel viewModel;
    /**
     * 1-based language index from Commons.initLocale; spinner positions are 0-based, so position =
     * langType - 1 and a stored pref_language is position + 1.
     */
    private int langType;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale from Commons is applied to the base context before super so resources resolve
        // in the chosen language; SplitCompat then makes split-install code and resources
        // available to this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setLangSpinner and setCountry, which both read langType.
        langType = Commons.initLocale(this);

        setContentView(R.layout.first_run_activity_layout);

        settings = PreferenceManager.getDefaultSharedPreferences(this);

        descripton = findViewById(R.id.description);
        // These ids come from the com.lgt.updater R class, so the layout inflated above must
        // contain those views.
        header = findViewById(com.lgt.updater.R.id.header);
        agreeButton = findViewById(R.id.agree_button);
        webView = findViewById(com.lgt.updater.R.id.webview);
        policyCheck = findViewById(R.id.check_policy);
        progressBar = findViewById(com.lgt.updater.R.id.progress);
        countryLayout = findViewById(R.id.country_lang_layout);

        // Extras present but without "flag" yield 0, which selects the country screen.
        if (getIntent() != null && getIntent().getExtras() != null) {
            flag = getIntent().getExtras().getInt("flag");
        }

        // Each mode uses a different spinner view; in policy mode langSpinner stays null, which is
        // why later code null-checks it.
        if(flag == FLAG_COUNTRY_SCREEN) {
            langSpinner = findViewById(R.id.lang_spinner);
        } else
        if(flag == FLAG_FIRST_SCREEN) {
            langSpinner = findViewById(R.id.lang1_spinner);
            RelativeLayout lang1_layout = findViewById(R.id.lang1_layout);
            lang1_layout.setVisibility(View.VISIBLE);
        }

        countrySpinner = findViewById(R.id.country_spinner);

        // One button, three behaviours keyed on flag; any unknown flag value just finishes.
        agreeButton.setOnClickListener(view -> {
            if (flag == FLAG_COUNTRY_SCREEN) {
                // Stores the 1-based index as a string, e.g. position 0 becomes "1".
                settings.edit().putString("pref_language", String.valueOf(langSpinner.getSelectedItemPosition() + 1)).commit();

                // The adapter is null if setCountry has not run yet, for example while the list is
                // still loading; then "ru" is stored as the fallback.
                if(countrySpinner != null && countrySpinner.getAdapter() != null) {
                    settings.edit().putString("pref_country", ((Country) countrySpinner.getAdapter().getItem(countrySpinner.getSelectedItemPosition())).getCode()).commit();
                } else {
                    settings.edit().putString("pref_country", "ru").commit();
                }

                // Finishes without setResult, so the caller sees the default cancelled result.
                finish();
            } else
            if (flag == FLAG_FIRST_SCREEN) {
                finish();
            } else
            if (flag == FLAG_POLICY){
                // The checkbox state is saved whether or not it is ticked.
                settings.edit().putBoolean("privacy_policy", policyCheck.isChecked()).commit();

                // Declining while a login is stored asks for confirmation first; declining with no
                // stored login just closes.
                if (!policyCheck.isChecked() && settings.getString("pref_lgt_login", "").length() != 0) {
                    //show dialog before close app
                    AlertDialog.Builder builder = new AlertDialog.Builder(FirstRunActivity.this, R.style.DialogTheme);
                    builder.setTitle(R.string.warning_title);
                    builder.setMessage(R.string.policy_dialog_message);

                    builder.setPositiveButton(getString(R.string.agree_button), (dialog, which) -> {
                        // Confirming the decline clears the stored credentials and platform and
                        // sets reg_state to -1 in a single commit before returning.
                        final SharedPreferences.Editor editor = settings.edit();
                        editor.putString("pref_lgt_login", "");
                        editor.putString("pref_lgt_passwd", "");
                        editor.putString("m_platform", "");
                        editor.putInt("reg_state", -1);
                        editor.commit();

                        Intent data = new Intent();
                        data.putExtra("exit", false);
                        // Result code 10004 with exit=false tells the caller the policy was
                        // declined and the login cleared.
                        setResult(10004, data);
                        finish();
                    });

                    // Cancel does nothing, so the screen stays open and the user can still tick
                    // the checkbox.
                    builder.setNegativeButton(getString(com.lgt.updater.R.string.cancel), (dialog, which) -> {

                    });

                    builder.show();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        });

        if (flag == FLAG_COUNTRY_SCREEN) {
            descripton.setVisibility(View.GONE);
            countryLayout.setVisibility(View.VISIBLE);

            // ViewModelProvider keeps the DeviceViewModel across recreation, so a list loaded
            // earlier is reused below instead of being fetched again.
            viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);

            // Every emitted list hides the progress bar and rebuilds the spinner adapter through
            // setCountry.
            viewModel.getCountryList().observe(this, value -> {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                setCountry(value);
            });

            viewModel.getCountryLoadResult().observe(this, result -> {
                // Any non-null result other than 1000 counts as a load failure; Retry shows the
                // progress bar and calls loadCountries(false) again, while Close leaves the
                // spinner as it is.
                if (result != null && result != 1000) {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);

                    new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.load_data_no_internet)
                            .setPositiveButton(R.string.retry, (dialog, which) -> {
                                progressBar.setVisibility(View.VISIBLE);
                                viewModel.loadCountries(false);
                            })
                            .setNegativeButton(com.lgt.updater.R.string.close, null)
                            .show();
                }
            });

            setLangSpinner(savedInstanceState);

            // Without a network the built-in fallback list is shown at once and nothing is
            // requested.
            if (CustomTools.haveNetworkConnection(this, Tag)) {
                // After recreation the kept list is reused, and the saved country position is
                // applied after setCountry because setCountry picks its own default position.
                if (viewModel.getCountryList().getValue() != null && viewModel.getCountryList().getValue().size() != 0) {
                    setCountry(viewModel.getCountryList().getValue());
                    if(savedInstanceState != null) {
                        countrySpinner.setSelection(savedInstanceState.getInt("country"));
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    viewModel.loadCountries(false);
                }
            } else {
                setCountry(null);
            }

        } else
        if (flag == FLAG_FIRST_SCREEN) {
            String platformName = WebApi.getMonitoringPlatformName(this);
            if(platformName.equals("") || WebApi.equalMainDomain(platformName))
                platformName = WebApi.getMonitoringPlatformName(this);

            // When the platform is the main domain it is wrapped in a link to the HTTPS domain
            // path; otherwise it is shown as plain text.
            final String platform = WebApi.equalMainDomain(platformName) ? "<a href=\"" + WebApi.getHttpsDomainPath(this) + "\"><big>" + platformName + "</big></a>" : platformName;

            setLangSpinner(savedInstanceState);

            // Html.fromHtml renders the link markup and LinkMovementMethod makes the link
            // clickable inside the TextView.
            descripton.setText(Html.fromHtml(getString(R.string.first_run_alert_message, platform)));
            descripton.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        if (flag == FLAG_POLICY) {
            header.setText(R.string.policy_title);
            header.setTextSize(16);

            webView.setVisibility(View.VISIBLE);
            webView.setBackgroundColor(getResources().getColor(R.color.colorPermissionBackground));

            progressBar.setVisibility(View.VISIBLE);
            // The asset depends on UI locale and country: locale "ru" with country ru or by gives
            // ru_policy.html, locale "en" with country "ee" gives en_est_policy.html; an unset
            // country counts as "ru".
            if(Commons.getCurrentLocale(this).equalsIgnoreCase("ru")) {
                if(settings.getString("pref_country", "ru").equalsIgnoreCase("ru") || settings.getString("pref_country", "ru").equalsIgnoreCase("by"))
                    webView.loadUrl("file:///android_asset/ru_policy.html");
                else
                    webView.loadUrl("file:///android_asset/ru_est_policy.html");
            }
            else {
                if(settings.getString("pref_country", "ru").equalsIgnoreCase("ru") || settings.getString("pref_country", "ru").equalsIgnoreCase("by"))
                   webView.loadUrl("file:///android_asset/en_policy.html");
                else
                    webView.loadUrl("file:///android_asset/en_est_policy.html");
            }

            // Any URL whose scheme contains "http" (so http and https) opens in an external viewer
            // and returns true so the WebView does not load it; other schemes such as file: load
            // in place.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri uri = Uri.parse(url);
                    if (uri.getScheme().contains("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The progress bar shown before loading is hidden once the page has finished.
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }
            });

            descripton.setVisibility(View.GONE);

            // Restores the previously saved acceptance state.
            policyCheck.setChecked(settings.getBoolean("privacy_policy", false));
            policyCheck.setVisibility(View.VISIBLE);
            agreeButton.setText(R.string.ready_button);
        }

        if (flag == FLAG_COUNTRY_SCREEN) {
            agreeButton.setText(R.string.ready_button);
        }

        // The first-run button reads "next" only on API 23 through 28; on other versions it keeps
        // the layout's text.
        if (flag == FLAG_FIRST_SCREEN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            agreeButton.setText(com.lgt.updater.R.string.next);
        }

        if (langSpinner != null) {
            langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Example: langType 2 means stored position 1; selecting position 1 does
                    // nothing, while selecting position 0 stores "1" and recreates so
                    // attachBaseContext applies the new locale. A langType of 0 or below is
                    // treated as position 0.
                    if (isLangSelected && ((langType > 0) ? (langType - 1) : 0) != position) {
                        settings.edit().putString("pref_language", String.valueOf(position + 1)).commit();
                        CustomTools.recreateActivityCompat(FirstRunActivity.this);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * After the framework restores view state, the hints of both text layouts are set again from
     * current resources.
     */
    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        TextInputLayout langLayout = findViewById(R.id.lang_text_layout);
        TextInputLayout countryLayout = findViewById(R.id.country_text_layout);

        langLayout.setHint(getString(R.string.lang_title));
        countryLayout.setHint(getString(R.string.lang_country_select));
    }

    /**
     * Picks the initial country position, first matching the saved pref_country code or, when none
     * is saved, the entry flagged as current, then falling back as below, and installs a new
     * adapter.
     */
    private void setCountry(ArrayList<Country> value) {
        int position = -1;
        String selected_country = settings.getString("pref_country", "");

        if (value != null && value.size() != 0) {
            Logger.v(Tag, "Country list is not empty." , false);

            int i = 0;
            for (Country country : value) {
                if ((selected_country.length() != 0) ? country.getCode().equalsIgnoreCase(selected_country) : country.isCurrent()) {
                    position = i;
                    break;
                }
                i++;
            }
        }

        if (value == null) {
            Logger.v(Tag, "Country list: list is null. Create new list" , false);
            value = new ArrayList<Country>();
        }

        // Null and empty lists both end up with the same four built-in entries.
        if (value.size() == 0) {
            Logger.v(Tag, "Country list: add 2 countries." , false);
            value.add(new Country("ru", "Russia", null, null));
            value.add(new Country("en", "United Kingdom", null, null));
            value.add(new Country("es", "Espa\u00f1ol", null, null));
            value.add(new Country("et", "Eesti keel", null, null));
        }

        if (selected_country.length() == 0)
            selected_country = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry().toLowerCase();

        Logger.v(Tag, "Locale: " + selected_country, false);

        // Lists longer than four are searched by code, and the last match wins since there is no
        // break; shorter lists use langType - 1, e.g. langType 3 selects index 2 of the four
        // built-in entries.
        if (position == -1) {
            if (value.size() > 4) {
                int i = 0;
                for (Country country : value) {
                    if (country.getCode().equalsIgnoreCase(selected_country))
                        position = i;
                    i++;
                }
            } else {
                position = 0;
                if (langType > 0) {
                    position = langType - 1;
                }
            }

            if (position == -1)
                position = 0;
        }

        Logger.v(Tag, "Country list: set position to " + position, false);

        // Each call replaces the adapter, so a later emission from the view model resets the
        // selection.
        CountryAdapter countryAdapter = new CountryAdapter(getApplicationContext(), R.layout.spinner_row, value);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setSelection(position);
    }

    /**
     * Fills the language spinner from the language_values array and selects the saved position
     * after recreation, else langType - 1; isLangSelected is set only after this.
     */
    private void setLangSpinner(Bundle savedInstanceState) {
        if (langSpinner != null) {
            langAdapter = new ArrayAdapter<>(this, R.layout.spinner_row, getResources().getStringArray(R.array.language_values));
            langSpinner.setAdapter(langAdapter);

            if(savedInstanceState != null) {
                langSpinner.setSelection(savedInstanceState.getInt("lang"));
            } else {
                langSpinner.setSelection(langType - 1);
            }

            isLangSelected = true;
        }
    }

    /**
     * Renders each Country by its getCountry() text for both the closed spinner and the dropdown;
     * the row layout's root must be a TextView because of the cast.
     */
    public class CountryAdapter extends ArrayAdapter<Country> {
        private Context context;
        private int resId;
        private List<Country> objects;

        public CountryAdapter(Context context, int resource, List<Country> objects) {
            super(context, resource, objects);
            this.objects = objects;
            this.context = context;
            this.resId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused; only a missing row is inflated.
            if (convertView == null) {
                convertView = View.inflate(context, resId, null);
            }

            TextView country = (TextView) convertView;
            if (country != null) {
                country.setText(objects.get(position).getCountry());
            }

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, resId, null);
            }
            TextView country = (TextView) convertView;
            if (country != null) {
                country.setText(objects.get(position).getCountry());
            }
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // On the country screen Back never leaves directly; it opens a dialog naming the selected
        // language and country.
        if(flag == FLAG_COUNTRY_SCREEN) {
            String langValue = "";
            String countryValue = "";
            if(langSpinner != null && langSpinner.getSelectedItem() != null)
                langValue = (String)langSpinner.getSelectedItem();
            if(countrySpinner != null && countrySpinner.getSelectedItem() != null)
                countryValue = ((Country)countrySpinner.getSelectedItem()).getCountry();

            // Language and country code are computed before the dialog opens and captured by the
            // Apply lambda, falling back to langType and "ru".
            String language = String.valueOf((langSpinner != null) ? (langSpinner.getSelectedItemPosition() + 1) : langType);
            String locale = (countrySpinner != null && countrySpinner.getAdapter() != null) ? (((Country)countrySpinner.getAdapter().getItem(countrySpinner.getSelectedItemPosition())).getCode()) : "ru";

            AlertDialog.Builder builder = new AlertDialog.Builder(FirstRunActivity.this)
                    .setTitle(R.string.warning_title)
                    .setMessage(getString(R.string.setcountry_message,
                            ((langSpinner != null) ? (String)langSpinner.getSelectedItem() : ""),
                            ((countrySpinner != null && countrySpinner.getSelectedItem() != null) ? (((Country)countrySpinner.getSelectedItem()).getCountry()) : "")))
                    .setPositiveButton(R.string.apply, (dialog, which) -> {
                        // Apply writes with apply(), which saves asynchronously, and then
                        // finishes.
                        SharedPreferences.Editor settingsEditor = settings.edit();
                        if(!language.isEmpty()) {
                            settingsEditor.putString("pref_language", language);
                        } else {
                            settingsEditor.putString("pref_language", String.valueOf(langType));
                        }

                        if(!locale.isEmpty())
                            settingsEditor.putString("pref_country", locale);
                        settingsEditor.apply();
                        finish();
                    })
                    .setNegativeButton(R.string.edit_button, null)
                    .setNeutralButton(R.string.quit_button, (dialog, which) -> {
                        // Quit records select_country_dialog=true and finishes without saving
                        // language or country; Edit just dismisses the dialog.
                        settings.edit().putBoolean("select_country_dialog", true).commit();
                        finish();
                    });

            builder.show();
        } else {
            // In the other modes Back first steps back through WebView history before leaving the
            // activity.
            if (webView != null && webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Launches this activity for a result 100 ms later with a fade animation; new Handler() binds
     * to the calling thread's looper, so call it from a thread that has one, such as the main
     * thread.
     */
    public static void startForResult(Activity activity, int flag, int requestCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, FirstRunActivity.class);
                intent.putExtra("flag", flag);

                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                activity.startActivityForResult(intent, requestCode, bndlanimation);
            }
        }, 100);
    }

    /**
     * Fragment variant: the result goes to the fragment, and getContext() is read when the
     * runnable runs, so the fragment must still be attached then.
     */
    public static void startForResult(Fragment activity, int flag, int requestCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity.getContext(), FirstRunActivity.class);
                intent.putExtra("flag", flag);

                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity.getContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                activity.startActivityForResult(intent, requestCode, bndlanimation);
            }
        }, 100);
    }

    /**
     * Saves both spinner positions under "lang" and "country", which setLangSpinner and onCreate
     * read back after recreation.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (langSpinner != null)
        {
            outState.putInt("lang", langSpinner.getSelectedItemPosition());
        }

        if (countrySpinner != null)
        {
            outState.putInt("country", countrySpinner.getSelectedItemPosition());
        }
    }
}
