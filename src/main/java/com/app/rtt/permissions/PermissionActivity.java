/*
 * Walks the user through runtime permissions that are not yet granted, one page per permission in
 * a ViewPager whose pages change only from code. The static helpers filter the caller's list down
 * to the missing permissions and pass them as the "permissions" extra; when nothing is missing
 * they return false or null and launch nothing. The Next button requests the current permission,
 * offers the app settings screen when the system will no longer ask, or moves on when the
 * permission is already granted. Permission results, settings returns and dialog choices lead to
 * setNextPage or nextPage, and the activity finishes after the last page; a granted storage
 * permission also fills in folder preferences.
 */
package com.app.rtt.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity{

    /**
     * Log tag, also used by the inner pager adapter.
     */
    private final String Tag = "PermissionActivity";

    private static final int BACKGROUND_REQUEST = 5001;
    /**
     * Used for every permission request, whatever the permission; onRequestPermissionsResult does
     * not look at the code.
     */
    private static final int WRITE_REQUEST = 5002;
    /**
     * Request code of the app settings screen opened from the no-ask dialog; onActivityResult
     * matches it to re-check and advance.
     */
    private static final int DIALOG_PERMISSION_REQUEST = 5000;

    /**
     * When a result arrives with this code, onActivityResult simply advances one page.
     */
    private static final int REQUEST_FIRST_RUN = 10000;
    /**
     * Default request code used by start(), so callers can match this activity's result in their
     * own onActivityResult.
     */
    public static final int REQUEST_PERMISSION_ACTIVITY = 9001;

    /**
     * Missing permissions taken from the launch intent; each pager position is an index into this
     * array.
     */
    private String[] permissions;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Button nextButton;

    private ScreenPagerAdapter adapter;
    private SharedPreferences preferences;
    /**
     * When true at onResume, the activity advances one page and clears the flag; it is saved and
     * restored across recreation.
     */
    private boolean isPermissionSystemOpened = false;



    @Override
    protected void attachBaseContext(Context newBase) {
        // Locale is applied to the base context before it is attached, and SplitCompat is
        // installed afterwards so split resources resolve with that context.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);

        setContentView(R.layout.permission_activity_layout);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        nextButton = findViewById(com.lgt.updater.R.id.next_button);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The static helpers only launch this activity with a non-empty array, which the
            // adapter and the length check below rely on.
            permissions = getIntent().getExtras().getStringArray("permissions");
        }

        // With this behavior only the visible page's fragment is resumed; the others stay started.
        adapter = new ScreenPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, permissions);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // A single permission needs no tab strip to show progress.
        if (permissions.length <= 1)
            tabLayout.setVisibility(View.GONE);

        // Tabs exist only after setupWithViewPager, so they are disabled here to stop jumping to
        // another page by tapping a tab.
        for (View tab : tabLayout.getTouchables()) {
            tab.setEnabled(false);
        }

        // Consuming every touch blocks swiping, so the page changes only through nextPage.
        viewPager.setOnTouchListener((view, motionEvent) -> true);

        // If the permission is missing, the system dialog is used when a rationale is due or this
        // is the first ask, tracked per permission by the "first_<permission>" preference (default
        // true). For example, the first tap on a camera page finds no preference, stores false and
        // requests; after a denial with "don't ask again" both checks are false, so the settings
        // dialog is shown instead. A granted permission just advances.
        nextButton.setOnClickListener((view)->{
            if (!CustomTools.check_permission(PermissionActivity.this, permissions[viewPager.getCurrentItem()])) {
                if (shouldShowRequestPermissionRationale(permissions[viewPager.getCurrentItem()]) || preferences.getBoolean("first_"+permissions[viewPager.getCurrentItem()], true)) {
                    // commit() writes synchronously, so the first-ask flag is stored before the
                    // system dialog appears.
                    preferences.edit().putBoolean("first_"+permissions[viewPager.getCurrentItem()], false).commit();
                    ActivityCompat.requestPermissions(PermissionActivity.this,
                            new String[]{permissions[viewPager.getCurrentItem()]},
                            WRITE_REQUEST);
                } else {
                    showNoAskDialog();
                }
            } else {
                setNextPage();
            }
        });
        if (savedInstanceState != null) {
            int pos = savedInstanceState.getInt("position");
            // A saved position is applied only if it is within the adapter's page count.
            if (pos < adapter.getCount())
                viewPager.setCurrentItem(pos);
            isPermissionSystemOpened = savedInstanceState.getBoolean("permission");
        }

    }

    /**
     * Switch to next view
     */
    private void nextPage(){
        // Advances while pages remain, otherwise closes; with three permissions, index 2 finishes
        // the activity.
        if (viewPager.getCurrentItem() < permissions.length-1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            PermissionActivity.this.finish();
        }
    }

    /**
     * Set paths if storage permission is granted, then switch to next view
     */
    private void setNextPage() {
        // Paths are set up only on the storage page and only if storage access was actually
        // granted; every other case just advances.
        if (permissions[viewPager.getCurrentItem()].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            if (CustomTools.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                setPaths();
        }

        nextPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two independent checks; a settings return re-checks the grant through setNextPage, while
        // the other code only advances.
        if (requestCode == REQUEST_FIRST_RUN) {
                    nextPage();
        }
        if (requestCode == DIALOG_PERMISSION_REQUEST) {
            setNextPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The parameter hides the field, and neither the grant results nor the request code are
        // inspected: the user advances whether they granted or denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        setNextPage();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to a resumed activity with the flag set counts as finishing the current
        // page.
        if(isPermissionSystemOpened){
            Logger.v(Tag, "Location back settings", false);
            isPermissionSystemOpened = false;
            nextPage();
        }
    }

    /**
     * Start permission activity for not granted permissions
     * @return true if permissions not granted
     */
    public static boolean start(Activity context, String[] permissions){
        // Keeps only permissions not yet granted. For example, {fine location, camera} with
        // location already granted launches one page for camera and returns true; an empty input
        // or a fully granted list returns false and starts nothing.
        List<String> requestPermission = new LinkedList<>();
        for (String permission: permissions){
            if (!CustomTools.check_permission(context, permission)){
                requestPermission.add(permission);
            }
        }
        if (requestPermission.size() != 0){
            Intent intent = new Intent(context, PermissionActivity.class);
            String[] array = new String[requestPermission.size()];
            requestPermission.toArray(array);
            intent.putExtra("permissions", array);
            context.startActivityForResult(intent, REQUEST_PERMISSION_ACTIVITY);
            return true;
        }
        return false;
    }

    /**
     * Same filtering as start(), but the caller chooses the request code.
     */
    public static boolean startForResult(Activity context, String[] permissions, int requsetCode){
        List<String> requestPermission = new LinkedList<>();
        for (String permission: permissions){
            if (!CustomTools.check_permission(context, permission)){
                requestPermission.add(permission);
            }
        }
        if (requestPermission.size() != 0){
            Intent intent = new Intent(context, PermissionActivity.class);
            String[] array = new String[requestPermission.size()];
            requestPermission.toArray(array);
            intent.putExtra("permissions", array);
            context.startActivityForResult(intent, requsetCode);
            return true;
        }
        return false;
    }

    /**
     * Builds the intent without launching it; returns null when every permission is already
     * granted, so callers must check before starting it.
     */
    public static Intent getIntent(Context context, String[] permissions){
        List<String> requestPermission = new LinkedList<>();
        for (String permission: permissions){
            if (!CustomTools.check_permission(context, permission)){
                requestPermission.add(permission);
            }
        }
        if (requestPermission.size() != 0){
            Intent intent = new Intent(context, PermissionActivity.class);
            String[] array = new String[requestPermission.size()];
            requestPermission.toArray(array);
            intent.putExtra("permissions", array);
            return intent;
        }
        return null;
    }

    /**
     * Fragment variant: permissions are checked against the fragment's context, and the result is
     * delivered to the fragment's onActivityResult.
     */
    public static boolean startForResult(Fragment context, String[] permissions, int requsetCode){
        List<String> requestPermission = new LinkedList<>();
        for (String permission: permissions){
            if (!CustomTools.check_permission(context.getContext(), permission)){
                requestPermission.add(permission);
            }
        }
        if (requestPermission.size() != 0){
            Intent intent = new Intent(context.getContext(), PermissionActivity.class);
            String[] array = new String[requestPermission.size()];
            requestPermission.toArray(array);
            intent.putExtra("permissions", array);
            context.startActivityForResult(intent, requsetCode);
            return true;
        }
        return false;
    }

    /**
     * Save data for view
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page index and the settings flag are read back in onCreate.
        outState.putInt("position", viewPager.getCurrentItem());
        outState.putBoolean("permission", isPermissionSystemOpened);
    }

    /**
     * Display dialog with message about permissions
     */
    private void showNoAskDialog() {
        AlertDialog.Builder  dialog =  new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.warning_title));
        dialog.setMessage(getString(R.string.permission_noask_text));
        // Not cancelable, so the user has to pick a button and the wizard always moves on or opens
        // settings.
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.update_settings_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();

                        // Opens this package's app details screen, where the permission can be
                        // granted by hand.
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:"+getPackageName()));
                        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the
                        // back stack and the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                        // The return lands in onActivityResult, which re-checks the permission
                        // through setNextPage.
                        startActivityForResult(intent,DIALOG_PERMISSION_REQUEST);
                    }
                });
        dialog.setNegativeButton(getString(R.string.no_thanks_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining skips the permission and skips setPaths, moving straight to
                        // the next page or finishing.
                        nextPage();
                    }
                });
        dialog.show();
    }

    /**
     * Set pathes for application folder, map folder and mapsforge folder
     */
    private void setPaths() {
        String appfolder = "";
        // Each folder preference follows the same pattern: use the stored value, otherwise compute
        // a default and store it, then create the directory if absent.
        appfolder = preferences.getString("pref_app_folder", "");
        if (appfolder == null || appfolder.equals("")) {
            appfolder = Commons.getAppPath(getApplicationContext());
            preferences.edit().putString("pref_app_folder", appfolder).commit();
        }
        File folder = new File(appfolder);
        if (!folder.exists())
            folder.mkdir();
        String mapfolder = "";
        mapfolder = preferences.getString("pref_map_folder", "");
        if (mapfolder == null || mapfolder.equals("")) {
            mapfolder = Commons.getMapPath(getApplicationContext());
            preferences.edit().putString("pref_map_folder", mapfolder).commit();
        }
        folder = new File(mapfolder);
        if (!folder.exists())
            folder.mkdir();

        String mapsforge_Path = "";
        mapsforge_Path = preferences.getString("pref_mapsforge_folder", "");
        // The mapsforge folder defaults to the application path, not to a separate folder.
        if (mapsforge_Path.equals(""))
            mapsforge_Path = Commons.getAppPath(getApplicationContext());

        // Written on every call, even when the stored value was already present.
        preferences.edit().putString("pref_mapsforge_folder", mapsforge_Path).commit();

        folder = new File(mapsforge_Path);
        if (!folder.exists())
            folder.mkdir();
    }

    /**
     * Fragment with information about permission
     */
    public static class PermissionFragment extends Fragment {
        private String permission;
        private View mView;

        private int smallIcon;
        private int bigIcon;
        private String descripton;
        private String header;

        private ImageView sIcon;
        private ImageView bIcon;
        private TextView hText;
        private TextView dText;

        public PermissionFragment() {
        }

        /**
         * New fragment instance
         */
        public static PermissionFragment newInstance(String permission, int smallIcon, int bigIcon, String head, String desc){
            // These keys must match the ones read in onCreateView.
            Bundle args = new Bundle();
            args.putString("permission", permission);
            args.putInt("small", smallIcon);
            args.putString("desc", desc);
            args.putString("head", head);
            args.putInt("big", bigIcon);
            PermissionFragment fragment = new PermissionFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mView = inflater.inflate(R.layout.permission_fragment_layout, container, false);
            Bundle args = getArguments();
            permission = args.getString("permission");
            smallIcon = args.getInt("small");
            descripton = args.getString("desc");
            header = args.getString("head");
            bigIcon = args.getInt("big");

            sIcon = mView.findViewById(R.id.header_icon);
            bIcon = mView.findViewById(R.id.big_icon);
            hText = mView.findViewById(com.lgt.updater.R.id.header);
            dText = mView.findViewById(R.id.description);
            // Zero means the adapter chose no icon for this permission, so the image from the
            // layout is kept.
            if (smallIcon != 0)
                sIcon.setImageResource(smallIcon);
            if (bigIcon != 0)
                bIcon.setImageResource(bigIcon);
            hText.setText(header);
            dText.setText(descripton);
            return mView;
        }
    }

    /**
     * Inner, not static, because getItem uses the activity's getString and log tag.
     */
    public class ScreenPagerAdapter extends FragmentStatePagerAdapter {
        private String[] permissions;
        public ScreenPagerAdapter(@NonNull FragmentManager fm, int behavior, String[] permissions) {
            super(fm, behavior);
            this.permissions = permissions;
        }


        @Override
        public int getCount() {
            return permissions.length;
        }

        @Override
        public Fragment getItem(int position) {
            Logger.i(Tag, "getItem", false);
                // Defaults for a permission none of the checks below match: no icons and empty
                // texts.
                int smallIcon = 0;
                int bigIcon = 0;
                String header = "";
                String description = "";

            // Separate checks on distinct permission strings, so at most one branch fills the page
            // content.
            if (permissions[position].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                smallIcon = R.drawable.ic_location;
                bigIcon = R.drawable.perm_map;
                header = getString(R.string.permission_GPS_title);
                description = getString(R.string.permission_GPS_summary);
            }
            if (permissions[position].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                smallIcon = R.drawable.ic_folder_open;
                bigIcon = R.drawable.storage_icon;
                header = getString(R.string.permission_Storage_title);
                description = getString(R.string.permission_Storage_summary);
            }
            if (permissions[position].equals(Manifest.permission.CAMERA)) {
                smallIcon = R.drawable.ic_baseline_camera;
                bigIcon = R.drawable.camera;
                header = getString(R.string.permission_camera_title);
                description = getString(R.string.permission_camera_summary);
            }
            return PermissionFragment.newInstance(permissions[position], smallIcon, bigIcon, header, description);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            Logger.i(Tag, "getItemPosition", false);
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles leave the tabs created by setupWithViewPager without labels.
            return "";
        }

    }
}
