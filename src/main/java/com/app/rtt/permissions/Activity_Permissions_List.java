/*
 * Shows a list of runtime permissions, each with a checkbox for whether it is granted, and
 * requests a permission when its row is tapped. fill_array builds the storage and location rows
 * with their current grant state, and the adapter draws them. A tap saves the row position in
 * shared preferences before requesting that row's permission. onRequestPermissionsResult reads the
 * position back, removes it and updates that row's checkbox. An optional float extra named size
 * sets the height of the dialog layout, and the apply button just closes the activity.
 */
package com.app.rtt.permissions;

import android.Manifest;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

public class Activity_Permissions_List extends ListActivity {

    private static final String Tag = "RTT_Permissions_List";

    // Коды, которые позволяют опознать запрошенное разрешение
    private static final int GPS_BACK = 0x1E240;
    private static final int SMS_BACK = 0x1E241;
    private static final int PHONE_BACK = 0x1E242;
    private static final int STORAGE_BACK = 0x1E243;

    /**
     * Both come from the default shared preferences; the editor carries the tapped row position
     * across the permission request.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;

    /**
     * Set in onCreate and cleared in onResume or onPause; it only chooses which line onResume
     * logs.
     */
    private boolean is_oncreate = false;

    private ArrayList<permission_info> data;
    private Adapter_Permissions_List adapter;
    private Button lateButton;

    /**
     * Dialog height in pixels from the intent extra; 0 leaves the layout's own height in onResume
     * and in portrait.
     */
    private float size = 0.0f;

    // Мой собственный класс новой структуры данных (таблицы)
    public class permission_info {

        /**
         * The group field holds the Manifest permission name, used both for the request and to
         * pick its request code.
         */
        private String pemission_title; // Название
        private String permission_summary; // Краткое описание
        private String permission_group; // Группа
        private boolean permission_checked; // Статус

        public void set_title(String new_title) {
            pemission_title = new_title;
        }

        public void set_summary(String new_summary) {
            permission_summary = new_summary;
        }

        public void set_permission_group(String new_group) {
            permission_group = new_group;
        }

        public void set_checked(boolean new_state) {
            permission_checked = new_state;
        }

        public String get_title() {
            return pemission_title;
        }

        public String get_summary() {
            return permission_summary;
        }

        public String get_group() {
            return permission_group;
        }

        public boolean get_checked() {
            return permission_checked;
        }
    }

    /**
     * Applies the app's locale to the base context before the activity uses it, then installs
     * split support for this activity.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Commons.initLocale(this);

        Logger.v(Tag, "Set layout height. New value = " + size, false);

        int screen_orientation = getResources().getConfiguration().orientation;

        // The cast requires the layout's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        LinearLayout ll = findViewById(R.id.dialog_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)ll.getLayoutParams();

        // Landscape uses the window height minus 100 px, so a 720 px decor view gives 620 px;
        // portrait keeps the current height when size is 0.
        if(screen_orientation == Configuration.ORIENTATION_LANDSCAPE){
            // При альбомной ориентации высота берётся от высоты окна
            params.height = getWindow().getDecorView().getHeight() - 100;
        }else{
            // При портретной ориентации настраиваем параметры виджета на основании
            // указанного размера
            if(size != 0.0f)
                params.height = (int)size;
        }

        ll.setLayoutParams(params);
    }


    private AppCompatDelegate mDelegate;
    /**
     * Sets the toolbar as the action bar through the {@link AppCompatDelegate}.
     *
     * @param toolbar Toolbar to set as the Activity's action bar
     */
    private void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    /**
     * @return The {@link AppCompatDelegate} being used by this Activity.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Commons.initLocale(this);

        // The content must be set before findViewById and getListView below.
        setContentView(R.layout.custom_list);

        Logger.i(Tag, "onCreate", false);

        is_oncreate = true;

        // Without extras size stays 0; with extras but no size key, getFloat also returns 0.
        if(this.getIntent().getExtras() != null)
            size = this.getIntent().getExtras().getFloat("size");


        settings = PreferenceManager.getDefaultSharedPreferences(this);
        settings_editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        // Создаем новый массив, заполняем его данными
        data = new ArrayList<>();
        fill_array();
        // The adapter wraps this same list instance, so changes to data show after
        // notifyDataSetChanged.
        adapter = new Adapter_Permissions_List(
                this,
                R.layout.checked_list_row_hint,
                data);

        lateButton = this.findViewById(R.id.apply);
        lateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView lv = getListView();
        lv.setAdapter(adapter);
        // Multiple choice affects only the list's own check state; the row checkboxes are drawn
        // from permission_checked.
        lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Получаем выбранный элемент списка и запоминаем его позицию
                permission_info item = (permission_info)parent.getItemAtPosition(position);

                // commit writes synchronously, so the position is stored before the request is
                // made.
                settings_editor.putInt("item_position", position);
                settings_editor.commit();

                // Определяем код обратного вызова и группу Permissions
                String group = item.get_group();
                // A permission matching none of the four names keeps request code 0.
                int back_code = 0;

                if(group.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                    back_code = GPS_BACK;
                }else if(group.equals(Manifest.permission.RECEIVE_SMS)){
                    back_code = SMS_BACK;
                }else if(group.equals(Manifest.permission.READ_PHONE_STATE)){
                    back_code = PHONE_BACK;
                }else if(group.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    back_code = STORAGE_BACK;
                }

                // Requests one permission; the answer comes back in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                        Activity_Permissions_List.this,
                        new String[]{group},
                        back_code);
            }
        });
    }

    // ============================================================
    // Define functions
    // ============================================================
    // Вспомогательные функции для ArrayList
    // ============================================================
    private permission_info fill_data(String my_title, String my_summary,
            String my_group, boolean my_checked) {

        permission_info tmp = new permission_info();
        tmp.set_title(my_title);
        tmp.set_summary(my_summary);
        tmp.set_permission_group(my_group);
        tmp.set_checked(my_checked);
        return tmp;
    }

    /**
     * Rebuilds the rows in display order, storage then location, each checked by
     * CustomTools.check_permission for that permission.
     */
    private void fill_array() {

        // Clearing an existing list keeps the instance the adapter holds and avoids duplicate rows
        // on a second call.
        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }

        // Fill ArrayList data=[];
        data.add(fill_data(
                getString(R.string.permission_Storage_title),
                getString(R.string.permission_Storage_summary),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        data.add(fill_data(getString(R.string.permission_GPS_title),
                getString(R.string.permission_GPS_summary),
                Manifest.permission.ACCESS_FINE_LOCATION,
                CustomTools.check_permission(this, Manifest.permission.ACCESS_FINE_LOCATION)));
    }

    // ============================================================
    // Overrided functions
    // ============================================================
    // Основные функции приложения, аналогию которым можно найти в
    // жизненном цикле activity.
    // ============================================================

    @Override
    public void onPause() {
        super.onPause();

        Logger.i(Tag, "onPause", false);

        is_oncreate = false;
    }

    @Override
    public void onResume() {

        super.onResume();

        Logger.i(Tag, "onResume", false);

        if(is_oncreate == false){
            Logger.i(Tag, "onResume. Create false", false);
        }else{
            Logger.i(Tag, "onResume. Create true", false);

            is_oncreate = false;
        }

        Logger.v(Tag, "Set layout height. New value = " + size, false);
        // When size is non-zero it is applied here in either orientation; the landscape rule
        // applies only on a configuration change.
        if(size != 0.0f){
            LinearLayout ll = findViewById(R.id.dialog_layout);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll.getLayoutParams();
            params.height = (int)size;
            ll.setLayoutParams(params);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        Logger.i(Tag, "onRequestPermissionsResult", false);

        // The request code is not checked; the row comes from the position saved at tap time, with
        // -1 meaning none was saved.
        int oldPosition = settings.getInt("item_position", -1);

        if (oldPosition >= 0) {
            // Removed before use, so a later result with no saved position changes no row.
            settings_editor.remove("item_position");
            settings_editor.commit();

            // Получаем элемент списка, для которого запрашивалось разрешение
            permission_info old_item = adapter.getItem(oldPosition);

            // An empty grantResults array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, yay!
                old_item.set_checked(true);
                // The button text changes after a grant and is not set back on a denial.
                lateButton.setText(getString(R.string.ready_button));
            } else {
                // permission denied, boo!
                old_item.set_checked(false);
            }

            //notify adapter
            adapter.UpdateData(oldPosition, old_item);
            // UpdateData puts back the same object it came from; this redraw is what shows the new
            // checkbox state.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.i(Tag, "onActivityResult", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Logger.v(Tag, "onKeyDown", false);

        Logger.v(Tag, "return super.onKeyDown(keyCode, event)", false);
        return super.onKeyDown(keyCode, event);
    }

}
