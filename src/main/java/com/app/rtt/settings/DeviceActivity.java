/*
 * Shows the device settings screen as tabs and, before building them, reconciles the saved tracker
 * selection with the parsed device list and the external links stored in preferences. onCreate
 * reads the ';'-separated selection, lowers the tab count for another platform domain, a '*' login
 * or a set pin code, parses the devices and runs setDeviceEnable. Only then does it attach
 * DevicePagerAdapter to the tab layout, so the fragments see lists that are already reconciled.
 * The adapter records each fragment it creates, which lets onBackPressed and the update methods
 * reach the friends, link and SMS pages by position. Child fragments read the shared selection,
 * device list, limit and command code through the public getters.
 */
package com.app.rtt.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.deivcefragments.MyTrackersFragment;
import com.app.rtt.deivcefragments.OperFragment;
import com.app.rtt.deivcefragments.SmsManagerFragment;
import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.WebApi;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

public class DeviceActivity extends AppCompatActivity {
    private SharedPreferences preferences;

    private ViewPager viewPager;

    private DevicePagerAdapter pagerAdapter;

    private Toolbar toolbar;

    private ArrayList<Commons.DeviceInfo> deviceInfo;

    private TabLayout tabLayout;

    /**
     * Hide codes of the selected trackers; filled from the 'checked_items' preference, edited in
     * place by setDeviceEnable and handed out live by getSelectedTrackers.
     */
    private ArrayList<String> selectedTrackers;

    /**
     * The 4 here is replaced in onCreate by the 'select_limit' preference, which also defaults to
     * 4.
     */
    private int trackerLimit = 4;

    /**
     * Tab count, used by the adapter both for its array size and for getCount; onCreate may lower
     * it from 5 before the adapter is built, and changing it later would make getCount disagree
     * with the array size.
     */
    private int COUNT_PAGER_FRAGMENT = 5;


    private String lang = ""; // Язык приложения.

    /**
     * When true, from the 'nocheck' extra, setDeviceEnable skips trimming links and auto-selecting
     * devices and only drops invisible devices from the selection.
     */
    private boolean isNoCheck = false;


    /**
     * Command code passed with the 'assigncommand' action and read by fragments through getCode;
     * it stays empty for other actions.
     */
    private String code = "";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
        SplitCompat.installActivity(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Commons.initLocale(this);

        setContentView(R.layout.devices_activity_layout);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        selectedTrackers = new ArrayList<String>();

        // The selection is stored as one ';'-joined string (see getSelected); duplicates are
        // dropped while splitting, so "a;b;a" gives [a, b].
        String items = preferences.getString("checked_items", "");

        if (!items.equals("")) {
            String[] list = items.split(";");
            for (String s : list) if (!selectedTrackers.contains(s)) selectedTrackers.add(s);
        }

        // One tab fewer when the monitoring platform is set to a non-main domain or the login
        // contains '*'; getItem and getPageTitle use the same test to pick the four-page layout
        // without the friends tab.
        if ((!WebApi.getMonitoringPlatform(this, "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))) ||
                preferences.getString("pref_lgt_login", "").contains("*"))
            COUNT_PAGER_FRAGMENT--;
        // A second tab is cut for a nonzero pin code or a '*' login; the cut always removes the
        // last page, so a pin code alone gives 4 pages without SMS, and a '*' login gives 3 pages
        // of the four-page layout.
        if ((new TarifParams(this)).getPinCode() != 0 || preferences.getString("pref_lgt_login", "").contains("*"))
            COUNT_PAGER_FRAGMENT--;

        // Получение ссылок на основные объекты View для управления
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The nested checks guard against a missing intent or missing extras before the 'nocheck'
        // flag is read.
        if (getIntent() != null)
            if (getIntent().getExtras() != null)
                if (getIntent().getExtras().containsKey("nocheck"))
                    isNoCheck = getIntent().getExtras().getBoolean("nocheck");

        try {
            // On a JSON error the exception is only printed and deviceInfo stays null, which the
            // next line turns into an empty list so later loops can run.
            deviceInfo = Commons.ParseDevices(this,
                    preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (deviceInfo == null) deviceInfo = new ArrayList<Commons.DeviceInfo>();

        trackerLimit = preferences.getInt("select_limit", 4);

        // Runs before any fragment exists; it updates the selection, the device check marks and
        // the stored links, and saves them to preferences.
        setDeviceEnable(this, preferences, selectedTrackers, deviceInfo, isNoCheck, trackerLimit);

        // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // page on screen is resumed.
        pagerAdapter = new DevicePagerAdapter(getSupportFragmentManager(), 1);

        // Установка для ViewPager адаптера и присоединение его к TabLayout
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Only on a fresh start, so a restored page position is kept; 'createcommand' opens the
        // last tab, which is SMS when no tab was cut.
        if (savedInstanceState == null)
            if (getIntent() != null)
                if (getIntent().getAction() != null)
                    if (getIntent().getAction().equals("createcommand"))
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);

        if (savedInstanceState == null)
            if (getIntent() != null)
                if (getIntent().getAction() != null)
                    if (getIntent().getAction().equals("assigncommand"))
                        code = getIntent().getStringExtra("code");
    }

    @Override
    public void onBackPressed() {
        // Same platform/login test as the adapter: in the four-page layout position 1 is the link
        // tab, so the friends fragment is asked only in the five-page layout.
        boolean isFirebase=((!WebApi.getMonitoringPlatform(this, "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))) ||
                preferences.getString("pref_lgt_login", "").contains("*"));

        if(!isFirebase) {

            // The friends page may not exist yet, so a null fragment falls through; a true return
            // means the fragment handled the press.
            MyTrackersFragment fragment = (MyTrackersFragment) pagerAdapter.getFragment(1);

            if (fragment != null)
                if (fragment.onBackPressed())
                    return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds pages for two layouts chosen by the platform/login test: trackers, friends, link,
     * operators and SMS, or the same without friends; both MyTrackersFragment pages get their
     * position as argument.
     */
    private class DevicePagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments recorded by getItem, indexed by position; an entry stays null until getItem
         * has run for it, so getFragment callers check for null or use instanceof.
         */
        private Fragment[] fragments;

        public DevicePagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
            fragments = new Fragment[COUNT_PAGER_FRAGMENT];
        }

        // Возвращение соответствующего экземпляра класса фрагмента в зависимости от позиции фрагмента
        @Override
        public Fragment getItem(int position) {
            if((!WebApi.getMonitoringPlatform(DeviceActivity.this, "").equals("") &&
                    !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(DeviceActivity.this, ""))) ||
                    preferences.getString("pref_lgt_login", "").contains("*")) {
                switch (position) {
                    case 0: {
                        fragments[0] = MyTrackersFragment.newInstance(position);
                        break;
                    }
                    case 1: {
                        fragments[1] = TrackerLinkFragment.newInstance("", 1);
                        break;
                    }
                    case 2: {
                        fragments[2] = new OperFragment();
                        break;
                    }
                    case 3: {
                        fragments[3] = new SmsManagerFragment();
                        break;
                    }
                }
            }
            else{
                switch (position) {
                    case 0: {
                        fragments[0] = MyTrackersFragment.newInstance(position);
                        break;
                    }

                    case 1: {
                        fragments[1] = MyTrackersFragment.newInstance(position);
                        break;
                    }

                    case 2: {
                        fragments[2] = TrackerLinkFragment.newInstance("", 1);
                        break;
                    }
                    case 3: {
                        fragments[3] = new OperFragment();
                        break;
                    }
                    case 4: {
                        fragments[4] = new SmsManagerFragment();
                        break;
                    }
                }
            }

            return fragments[position];
        }

        /**
         * Returns the fragment last created for the position, or null if none; pos must be below
         * the tab count.
         */
        public Fragment getFragment(int pos) {
            return fragments[pos];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = "";

            // Titles follow the same two layouts as getItem, so the labels line up with the pages.
            if((!WebApi.getMonitoringPlatform(DeviceActivity.this, "").equals("") &&
                    !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(DeviceActivity.this, ""))) ||
                    preferences.getString("pref_lgt_login", "").contains("*")) {
                switch (position) {
                    case 0: {
                        pageTitle = getResources().getString(R.string.device_trackers);
                        break;
                    }
                    case 1: {
                        pageTitle = getResources().getString(R.string.device_link);
                        break;
                    }
                    case 2: {
                        pageTitle = getResources().getString(R.string.device_operators);
                        break;
                    }
                    case 3: {
                        pageTitle = getResources().getString(R.string.device_sms);
                        break;
                    }
                }
            }
            else{
                switch (position) {
                    case 0: {
                        pageTitle = getResources().getString(R.string.device_trackers);
                        break;
                    }

                    case 1: {
                        pageTitle = getResources().getString(R.string.device_friends);
                        break;
                    }

                    case 2: {
                        pageTitle = getResources().getString(R.string.device_link);
                        break;
                    }
                    case 3: {
                        pageTitle = getResources().getString(R.string.device_operators);
                        break;
                    }
                    case 4: {
                        pageTitle = getResources().getString(R.string.device_sms);
                        break;
                    }
                }
            }

            return pageTitle;
        }

        // Возвращение количества фрагментов
        @Override
        public int getCount() {
            return COUNT_PAGER_FRAGMENT;
        }
    }

    /**
     * Updates the passed selection and the DeviceInfo check marks in place: it drops codes no
     * longer present, limits shown external links to trackerLimit, auto-selects devices when the
     * selection looks untouched, and saves the links and the selection.
     */
    public static void setDeviceEnable(Context ctx, SharedPreferences preferences,
                                       ArrayList<String> selectedTrackers,
                                       ArrayList<Commons.DeviceInfo> deviceInfo,
                                       boolean isNoCheck, int trackerLimit){
        boolean found;
        ArrayList<TrackerLinkFragment.Link> links = new ArrayList<TrackerLinkFragment.Link>();
        // External links are stored as a Gson JSON array; an empty string means no links and skips
        // parsing.
        String ext_links = preferences.getString("ext_links", "");
        if (ext_links.length() != 0)
            links.addAll(new Gson().fromJson(ext_links,
                    (new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {}.getType())));

        // Учитываем, что могут удалить слежки
        for (int i = selectedTrackers.size() - 1; i >= 0; i--) {
            // Walks backwards so that removing by index doesn't skip the next entry; a code is
            // kept if it matches any device hide code or any link code.
            found = true;
            for (Commons.DeviceInfo info : deviceInfo)
                if (info.GetHideCode().equals(selectedTrackers.get(i))) found = false;
            for (TrackerLinkFragment.Link link : links)
                if (Commons.getLinkCode(link.getCode()).equals(selectedTrackers.get(i))) found = false;
            if (found) selectedTrackers.remove(i);
        }

        // Если отображаются все слежки

        int select_count = 0;
        int iterLink = 0;
        // Counts the shown links; both checks below compare the selection size with this count.
        for (TrackerLinkFragment.Link link : links)
            if (link.isShown()) select_count++;

        // Shown links are cut so that devices plus shown links fit trackerLimit; with limit 4 and
        // 3 devices, the first shown link gives 3+1=4 and stays, the second gives 5>4 and is
        // hidden, and iterLink steps back to 1.
        if (selectedTrackers.size() == select_count && !isNoCheck) {
            iterLink = 0;
            for (TrackerLinkFragment.Link link : links) {
                // If the devices alone reach the limit, every shown link is hidden, its device
                // unchecked and its code removed from the selection.
                if (deviceInfo.size() >= trackerLimit) {
                    if (link.isShown()) {
                        link.setShown(false);
                        for (Commons.DeviceInfo info : deviceInfo)
                            if (info.GetHideCode().equals(Commons.getLinkCode(link.getCode())))
                                info.SetChecked(link.isShown());
                        selectedTrackers.remove(Commons.getLinkCode(link.getCode()));
                    }
                } else if (link.isShown()) {
                    iterLink++;
                    if ((deviceInfo.size() + iterLink) > trackerLimit) {
                        link.setShown(false);
                        for (Commons.DeviceInfo info : deviceInfo)
                            if (info.GetHideCode().equals(Commons.getLinkCode(link.getCode())))
                                info.SetChecked(link.isShown());
                        selectedTrackers.remove(Commons.getLinkCode(link.getCode()));
                        iterLink--;
                    }
                }
            }
        }


        // Links are written back only when some exist, which keeps the hidden states set above.
        if(links.size()!=0)
         preferences.edit().putString("ext_links", new Gson().toJson(links)).commit();

        // First selects enabled devices named as the app's own device, then other enabled devices
        // without a link, each only while the selection is below trackerLimit; invisible devices
        // not picked this way are unchecked.
        if ((selectedTrackers.size() == 0 || selectedTrackers.size() == select_count) && !isNoCheck) {
            for (Commons.DeviceInfo info : deviceInfo) {
                if (info.isEnable() && info.GetUsername().equals(ctx.getString(R.string.mydevice))) {
                    if (selectedTrackers.size() < trackerLimit) {
                        info.SetChecked(true);
                        selectedTrackers.add(info.GetHideCode());
                    }
                } else if (!info.isVisible()) info.SetChecked(false);
            }

            for (Commons.DeviceInfo info : deviceInfo) {
                if (info.isEnable() && !info.GetUsername().equals(ctx.getString(R.string.mydevice))) {
                    if (selectedTrackers.size() < trackerLimit && info.getLink() == null) {
                        // This one hard-coded hide code is selected only when its device is
                        // visible; the other devices are selected whatever their visibility.
                        if (info.GetHideCode().equals("86456123453142658763587")) {
                            if (info.isVisible()) {
                                info.SetChecked(true);
                                selectedTrackers.add(info.GetHideCode());
                            }
                        } else {
                            info.SetChecked(true);
                            selectedTrackers.add(info.GetHideCode());
                        }
                    }
                } else if (!info.isVisible()) info.SetChecked(false);
            }
        }
        else {
            // Otherwise the user's selection is kept, except that invisible devices are removed
            // from it and unchecked; the break stops after the first match.
            for(Commons.DeviceInfo info : deviceInfo) {
                if (!info.isVisible()) {
                    for (int i = 0; i < selectedTrackers.size(); i++) if (selectedTrackers.get(i).equals(info.GetHideCode())) {
                        selectedTrackers.remove(i);
                        info.SetChecked(false);
                        break;
                    }
                }
            }
        }

        // Saves the selection in the ';'-joined form onCreate reads, and sets 'device_nocheck' to
        // true on every call.
        preferences.edit().putString("checked_items", getSelected(selectedTrackers)).commit();
        preferences.edit().putBoolean("device_nocheck", true).commit();
    }

    /**
     * Joins the codes with ';' and no trailing separator: ["a","b"] gives "a;b" and an empty list
     * gives an empty string.
     */
    public static String getSelected(ArrayList<String> selectedTrackers) {
        String selected = "";

        for (String tracker : selectedTrackers) {
            if (selected.length() != 0) selected += ";";
            selected += tracker;
        }

        return selected;
    }


    /**
     * Returns the live list, so a caller's changes alter the activity's selection.
     */
    public ArrayList<String> getSelectedTrackers() {
        return selectedTrackers;
    }

    public String getCode() {
        return code;
    }

    @Override
    protected void onResume() {
        super.onResume();

        toolbar.setTitle(getString(R.string.nav_signal_device));
    }

    public ArrayList<Commons.DeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }

    public int getTrackerLimit() {
        return trackerLimit;
    }

    /**
     * Number of selected trackers, not one tracker.
     */
    public int getSelectedTracker() {
        return selectedTrackers.size();
    }

    public void updateFriendFragment(){
        // The four-page layout has no friends tab, so nothing is refreshed there; otherwise
        // position 1 holds the friends fragment, which may still be null.
        MyTrackersFragment fragment = ((!WebApi.getMonitoringPlatform(DeviceActivity.this, "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(DeviceActivity.this, ""))) ||
                preferences.getString("pref_lgt_login", "").contains("*")) ? null :
                (MyTrackersFragment)pagerAdapter.getFragment(1);

        if(fragment!=null) fragment.updateFragmentData();
    }

    public void updateSmsFragment(){
        // The last page is SMS unless a pin code or '*' login cut it; instanceof skips the refresh
        // when the page is another fragment or null.
        Fragment fragment = pagerAdapter.getFragment(pagerAdapter.getCount() - 1);

        if(fragment instanceof SmsManagerFragment) ((SmsManagerFragment)fragment).updateFragmentData();
    }

    public void updateLinkFragment(){
        // The link tab is at position 1 in the four-page layout and at 2 in the five-page one; a
        // page not created yet gives null and is skipped.
        TrackerLinkFragment fragment = ((!WebApi.getMonitoringPlatform(DeviceActivity.this, "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(DeviceActivity.this, ""))) ||
                preferences.getString("pref_lgt_login", "").contains("*")) ?
                (TrackerLinkFragment)pagerAdapter.getFragment(1):
                (TrackerLinkFragment)pagerAdapter.getFragment(2);

        if(fragment!=null) fragment.updateLinks();
    }
}
