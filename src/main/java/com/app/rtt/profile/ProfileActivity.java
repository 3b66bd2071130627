/*
 * Shows the signed-in user's profile as tabbed pages in a ViewPager and lets the user open the
 * login form. On creation it picks a hosting mode and builds the pager adapter with it. Hosting
 * mode applies when a monitoring platform other than the main domain is set, or when the stored
 * login contains "*". Hosting mode gives three tabs; otherwise there are four, with a friends tab
 * at position 3. When the login form returns with request code 10004, the activity rebuilds the
 * adapter if the hosting mode flipped, refreshes the login views, clears cached country data, and
 * then either reloads the ProfileViewModel or closes for a "*" login. Touch and back events go
 * first to an attached FriendManageFragment, if there is one.
 */
package com.app.rtt.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

/**
 * Профиль пользователя
 */
public class ProfileActivity extends AppCompatActivity {

    private final String Tag = "ProfileActivity";

    private TextView loginName;
    private TextView noLoginText;
    private Button loginButton;

    private SharedPreferences preferences;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProfilePagerAdapter adapter;

    /**
     * Tab count outside hosting mode; it must match the positions 0–3 that getItem and
     * getPageTitle handle on the non-hosting branch.
     */
    private final int COUNT_PAGER_FRAGMENT = 4;
    /**
     * Login captured just before the login form starts; onActivityResult compares the stored login
     * against it to detect a change.
     */
    private String oldUsername = "";

    private ProfileViewModel viewModel;
    /**
     * Set in onCreate and updated in onActivityResult; the adapter reads it only at construction,
     * so changing it requires building a new adapter.
     */
    private boolean isHosting = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped base context applies the app locale before any resources are resolved;
        // SplitCompat then makes on-demand module resources available to this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.activity_profile);

        setSupportActionBar((Toolbar)findViewById(com.lgt.updater.R.id.toolbar));

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.toolbar_layout);
        toolbarLayout.setTitle(getTitle());

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Scoped to this activity; onActivityResult sets its progress flag and asks it to reload
        // all data after a login change.
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        tabLayout = (TabLayout)findViewById(R.id.tabs);

        loginName = (TextView)findViewById(R.id.login_text);
        loginButton = (Button)findViewById(R.id.login_button);
        noLoginText = (TextView)findViewById(R.id.no_login);

        // Hosting mode applies when a non-empty platform is set that is not the main domain, or
        // when the stored login contains "*". For example, the login "a*b" with no platform set
        // gives hosting mode.
        if (!WebApi.getMonitoringPlatform(this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))) {
            isHosting = true;
        } else if (preferences.getString("pref_lgt_login", "").contains("*")){
            isHosting = true;
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is moved to the
        // resumed state.
        adapter = new ProfilePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, isHosting);

        // Set up the ViewPager with the sections adapter.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        loginName.setText(preferences.getString ("pref_lgt_login", "-"));
        loginButton.setOnClickListener(v -> {

            // Any value other than 2, including the default -1 when nothing is stored, is sent to
            // the form as false.
            int regState = preferences.getInt("reg_state", -1);
            Intent in = Commons.get_login_form_params(getApplicationContext());

            if (regState == 2) {//not confirm
                in.putExtra("reg_not_confirm", true);
            } else {//not present
                in.putExtra("reg_not_confirm", false);
            }
            in.putExtra("start_from_settings", true);
            String caption = getString(R.string.login_form_caption_lgt);
            // This is the same platform check as the hosting mode, but without the "*" rule, so a
            // "*" login on the main domain still gets the standard caption.
            if (!WebApi.getMonitoringPlatform(this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))) {
                caption = getString(R.string.login_form_caption_host);
                in.putExtra("reg_hosting", true);
            } else {
                in.putExtra("reg_hosting", false);
            }
            in.putExtra("login_caption", caption);
            // Saved at launch so that onActivityResult can tell whether the form changed the
            // login.
            oldUsername = preferences.getString("pref_lgt_login", "");
            startActivityForResult(in, 10004);
        });
        // The caller always receives 10004 as this activity's result, whatever happens here.
        setResult(10004);

        // With no stored login, the pages are hidden (INVISIBLE keeps their layout space) and the
        // no-login text is shown instead.
        if (preferences.getString("pref_lgt_login", "").equals("")) {
            viewPager.setVisibility(View.INVISIBLE);
            noLoginText.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            noLoginText.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The superclass dispatch runs first, so views still receive the event. On each
        // ACTION_DOWN, an attached FriendManageFragment then gets onBackPressed, and its return
        // value is ignored. The method returns true for every event.
        super.dispatchTouchEvent(event);
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            FriendManageFragment fragment = null;
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof FriendManageFragment) {
                    fragment = (FriendManageFragment)f;
                    break;
                }
            }
            if (fragment != null)
                fragment.onBackPressed();
            return true;
        }
        else
            return true;
    }

    @Override
    public void onBackPressed() {

        // The first FriendManageFragment found gets the back press first. The default back
        // handling runs only when that fragment returns false or when none is attached.
        FriendManageFragment fragment = null;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendManageFragment) {
                fragment = (FriendManageFragment)f;
                break;
            }
        }
        if (fragment != null) {
            if (!fragment.onBackPressed())
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so this runs for every result code from the login
        // form, including a cancel.
        if(requestCode == 10004){
            String newName =  preferences.getString("pref_lgt_login", "");
            // The comparison ignores case, so a change from "User" to "user" counts as unchanged
            // and skips the view refresh.
            if(!oldUsername.equalsIgnoreCase(newName)){
                boolean isNeedRecreateAdapter = false;
                if (!WebApi.getMonitoringPlatform(this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))) {
                    isNeedRecreateAdapter = true;
                } else if (preferences.getString("pref_lgt_login", "").contains("*")){
                    isNeedRecreateAdapter = true;
                }
                
                // The adapter is replaced only when the recomputed mode differs from the current
                // one. For example, moving from a main-domain login to a "*" login flips false to
                // true and cuts the tab count from 4 to 3.
                if (!Boolean.valueOf(isNeedRecreateAdapter).equals(isHosting)) {
                    Logger.v(Tag,"Recreate ViewPager adapter. Change hosting settings.",false);
                    isHosting = isNeedRecreateAdapter;
                    adapter = new ProfilePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, isHosting);
                    viewPager.setAdapter(adapter);
                }

                // An empty login means signed out: the name shows "-", the button shows the
                // sign-in label, and the pages are hidden.
                if (newName.length() != 0)
                {
                    loginName.setText(preferences.getString ("pref_lgt_login", "-"));
                    loginButton.setText(R.string.account_button);
                    viewPager.setVisibility(View.VISIBLE);
                    noLoginText.setVisibility(View.GONE);
                }
                else
                {
                    loginName.setText("-");
                    loginButton.setText(R.string.sign_button);

                    viewPager.setVisibility(View.INVISIBLE);
                    noLoginText.setVisibility(View.VISIBLE);
                }
            }
            // Cached country data is reset after every return from the login form, whether or not
            // the login changed; commit writes synchronously.
            preferences.edit().putLong("country_cache_time",0).commit();
            preferences.edit().putString("country_request_list","").commit();

            // For a login without "*", the progress flag is set before the reload so that
            // observers can show loading. A "*" login instead gets a non-cancelable warning whose
            // close button finishes the activity.
            if (!newName.contains("*")){
                if (viewModel != null) {
                    viewModel.getProgress().setValue(true);
                    viewModel.reloadAllData();
                }

            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warning_title)
                        .setMessage(R.string.option_not_available2)
                        .setCancelable(false)
                        .setPositiveButton(com.lgt.updater.R.string.close, (dialog, which) -> finish())
                        .show();
            }
        }
    }

    /**
     * Фрагменты страниц Profile
     */
    private class ProfilePagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed for the adapter's lifetime, which is why onActivityResult creates a new adapter
         * when the mode changes.
         */
        private final boolean isHosting;
        public ProfilePagerAdapter(FragmentManager fm, int behavior, boolean aHosting) {
            super(fm, behavior);
            isHosting = aHosting;
        }

        @Override
        public Fragment getItem(int position) {

            // Pages 0–2 are the same in both modes. Position 3 is friend management outside
            // hosting mode and finance in hosting mode. Any position not matched yields a plain
            // empty Fragment.
            if (position == 0) {
                return new MainProfileFragment();
            } else if (position == 1) {
                return new SecurityFragment();
            } else if (position == 2) {
                return new ChannelFragment();
            } else if (position == 3) {
                if (!isHosting) {
                    return new FriendManageFragment();
                }
                else {
                    return new FinanceFragment();
                }

            } else if(position == 4) {
                if (!isHosting) {
                    return new FinanceFragment();
                }
                else {
                    return new Fragment();
                }
            }
            else {
                return new Fragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same position order as getItem; any position not listed gets an
            // empty string.
            switch (position){
                case 0:
                    return getResources().getString(R.string.profile_total);
                case 1:
                    return getResources().getString(R.string.profile_security);
                case 2:
                    return getResources().getString(R.string.profile_channel);
                case 3:
                    if (!isHosting) {
                        return getResources().getString(R.string.profile_friends);
                    }
                    else {
                        return getResources().getString(R.string.profile_org);
                    }
                case 4:
                    if (!isHosting) {
                        return getResources().getString(R.string.profile_org);
                    }
                    else {
                        return getResources().getString(R.string.profile_referal);
                    }
                case 5:
                    return getResources().getString(R.string.profile_referal);
            }

            return "";
        }

        @Override
        public int getCount() {

            // Returns 4 outside hosting mode and 3 in hosting mode, which limits the positions the
            // pager asks for.
            if (!isHosting) {
                return COUNT_PAGER_FRAGMENT;
            }
            else {
                return 3;
            }
        }

    }
}
