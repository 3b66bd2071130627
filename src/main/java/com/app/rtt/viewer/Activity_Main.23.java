package com.app.rtt.viewer;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.logger.Logger;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;

/**
 *
 * GUI View function of App
 *
 */
public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete
{
    private SharedPreferences settings;

    private ArrayList<DeviceModel> deviceModels;
    private ArrayList<SelectedParamsInfo> params_set;

    private CardView errorCard;

    private ArrayList<Commons.DeviceInfo> devices;

    private ArrayList<TrackPath.TrackInfo> trackInfoList;
    private int selectedTrack;

    //selected parameters defition
    public class SelectedParamsInfo
    {
        private String param_code;
        private int column_id;

        public void set_param_code(String new_code)
        {
            this.param_code = new_code;
        }
        public void set_column_id(int new_column_id)
        {
            this.column_id = new_column_id;
        }

        public String get_param_code(){return this.param_code; }
        public int get_column_id(){return this.column_id; }
    }

    //================================= TABLE FUNCTIONS ===============================
    //create top table with intistialize parameters
    private void create_params_table(String device_code, boolean hide_view)
    {
        TableLayout layout_table_params = (TableLayout) findViewById(R.id.layout_table_params);
        layout_table_params.removeAllViews();
        params_set.clear();

        SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
        Cursor cursor;
        if(hide_view)
        {
            cursor = SQL_DataBaseWrapper.GetRawValues(db, "SELECT * FROM table_header_params WHERE header_row_enable=1 AND header_row_show_in_hide=1 ORDER BY header_row");
        }
        else {
            cursor = SQL_DataBaseWrapper.GetRawValues(db, "SELECT * FROM table_header_params WHERE header_row_enable=1 ORDER BY header_row");
        }

        if(cursor != null)
        {
            try {
                if(cursor.getCount() > 0)
                {
                    boolean nextRec;
                    cursor.moveToFirst();
                    int row_idx = 0;
                    TableRow table_row;
                    int column_id = 110;

                    TableRow.LayoutParams lp = new TableRow.LayoutParams();
                    lp.weight = 1;
                    lp.width = 0;
                    lp.height = TableRow.LayoutParams.WRAP_CONTENT;
                    lp.setMargins(1, 0, 1, 1);

                    do {
                        int to_show_flag = cursor.getInt(cursor.getColumnIndex("header_row_enable"));
                        int show_header = cursor.getInt(cursor.getColumnIndex("header_table_header"));
                        String header_values = cursor.getString(cursor.getColumnIndex("header_table_values"));

                        if (to_show_flag == 1)
                        {
                            JSONArray ja = null;
                            try {
                                JSONObject jo_table = new JSONObject(header_values);
                                ja = jo_table.getJSONArray("data");
                            } catch (JSONException e) {
                                Logger.e("", "", e, false);
                            }

                            if (ja != null) {
                                JSONObject jo_item = null;
                                table_row = new TableRow(this);
                                table_row.setLayoutParams(new ViewGroup.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                table_row.setWeightSum(ja.length());
                                table_row.setGravity(Gravity.CENTER);

                                TableRow table_row_head = null;
                                if (show_header == 1) {
                                    table_row_head = new TableRow(this);
                                    table_row_head.setLayoutParams(new ViewGroup.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                    table_row_head.setWeightSum(ja.length());
                                    table_row_head.setGravity(Gravity.CENTER);
                                }

                                for (int idx = 0; idx < ja.length(); idx++) {
                                    String column_param_code = "";

                                    try {
                                        jo_item = ja.getJSONObject(idx);
                                    } catch (JSONException e) {
                                        Logger.e("", "", e, false);
                                        jo_item = null;
                                    }

                                    TextView txt_value = new TextView(this);
                                    txt_value.setBackgroundResource(R.drawable.custom_layout_border3);
                                    txt_value.setGravity(Gravity.CENTER);
                                    txt_value.setTag(idx);
                                    txt_value.setLayoutParams(lp);
                                    txt_value.setMaxLines(1);

                                    TextView txt_header = null;
                                    if (show_header == 1) {
                                        txt_header = new TextView(this);
                                        txt_header.setBackgroundResource(R.drawable.custom_layout_border3);
                                        txt_header.setGravity(Gravity.CENTER);
                                        txt_header.setTag(idx);
                                        txt_header.setLayoutParams(lp);
                                        txt_header.setMaxLines(1);
                                    }

                                    try {
                                        column_param_code = jo_item.getString("col");
                                    }
                                    catch (JSONException e) {
                                        Logger.e("", "", e, false);
                                    }
                                    catch (NullPointerException e)
                                    {
                                        Logger.e("", "", e, false);
                                    }

                                    if (column_param_code.equals("")) {
                                        txt_value.setText("");
                                        if (show_header == 1) {
                                            txt_header.setText("");
                                        }
                                    } else {
                                        Cursor cur = SQL_DataBaseWrapper.GetRawValues(db, "SELECT web_param_name FROM table_params_web WHERE web_param_code=" + DatabaseUtils.sqlEscapeString(column_param_code));
                                        try {
                                            cur.moveToFirst();
                                            if (show_header == 1) {
                                                String column_param_caption = cur.getString(cur.getColumnIndex("web_param_name"));

                                                if(column_param_caption.equals(getString(R.string.device_info_extbattery1)))
                                                    column_param_caption = getString(R.string.device_info_extbattery2);

                                                if(column_param_caption.equals(getString(R.string.device_info_intbattery)))
                                                    column_param_caption = getString(R.string.device_info_intbattery1);

                                                if(column_param_caption.equals(getString(R.string.device_info_difftime)))
                                                    column_param_caption = getString(R.string.device_info_difftime1);

                                                txt_header.setText(column_param_caption);
                                            }
                                            cur.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        txt_value.setText("-");

                                        SelectedParamsInfo item_pref = new SelectedParamsInfo();
                                        item_pref.set_param_code(column_param_code);
                                        item_pref.set_column_id(column_id);
                                        params_set.add(item_pref);
                                        txt_value.setId(column_id);
                                        column_id++;
                                    }

                                    if (show_header == 1) {
                                        table_row_head.addView(txt_header, idx);
                                    }

                                    table_row.addView(txt_value, idx);

                                    layout_table_params.setColumnShrinkable(idx, true);
                                    layout_table_params.setColumnStretchable(idx, true);
                                }

                                if (show_header == 1) {
                                    layout_table_params.addView(table_row_head, row_idx);
                                    row_idx++;
                                }

                                layout_table_params.addView(table_row, row_idx);
                            }
                        }

                        row_idx++;
                        nextRec = cursor.moveToNext();

                    } while (nextRec);

                    update_top_params(device_code);
                }
            }
            catch (Exception e)
            {
                 e.printStackTrace();
            }
        }

        if(cursor != null)
        {
            cursor.close();
        }
        SQL_DataBaseManager.getInstance().closeDatabase();
    }

    public DeviceModel getDeviceByCode(String code) {
        for (DeviceModel device : deviceModels) {
            if (device.getCode().equals(code)) {
                return device;
            }
        }
        return null;
    }

    //update device parameters from device_name values
    private void update_top_params(String device_name)
    {
        settings.getString("pref_devices_list", "");
        DeviceModel dm = getDeviceByCode(device_name);

        if(params_set != null)
        {
            for(int idx=0; idx< params_set.size(); idx++)
            {
                SelectedParamsInfo param_item = params_set.get(idx);
                String column_param_code = "";

                if(param_item != null) {
                    column_param_code = param_item.get_param_code();
                }

                String value = "-";
                if(column_param_code != null)
                {
                    if(column_param_code.equalsIgnoreCase("username") ||
                       column_param_code.equalsIgnoreCase("device") ||
                       column_param_code.equalsIgnoreCase("devname")
                    )
                    {
                        Commons.DeviceInfo dv = null;
                        for(Commons.DeviceInfo item : devices)
                        {
                            if(item.GetHideCode().equals(device_name))  dv = item;
                        }

                        if(dv != null)
                        {
                            if(column_param_code.equalsIgnoreCase("username")){
                                if(dv.getLink() == null)
                                {
                                    value = dv.GetUsername();
                                }
                            }
                            else if (column_param_code.equalsIgnoreCase("device")) {
                                if (dv.GetModel() != null)
                                {
                                    value = dv.GetModel();
                                }
                            }
                            else if(column_param_code.equalsIgnoreCase("devname")) {
                                value = dv.GetDeviceName();
                            }
                        }
                        else
                        {
                            value = "";
                        }
                    }
                    else if(column_param_code.equalsIgnoreCase("diff_time"))
                    {
                        DeviceModel dModel = null;
                        for (DeviceModel item : deviceModels) {
                            if (item.getCode().equals(device_name)) {
                                dModel = item;
                            }
                        }

                        int seconds = 0;
                        if (dModel != null)
                        {
                            seconds = dModel.getDiff_time();
                        }

                        String diff_time = "";

                        if (seconds < 60) {
                            diff_time = String.valueOf(seconds) + " " + getString(R.string.device_app_sec);
                        } else
                        {
                            int minutes = seconds / 60;
                            if (minutes < 60)
                            {
                                diff_time = ">" + String.valueOf(minutes) + " " + getString(R.string.device_app_min);
                            } else
                            {
                                int hours = minutes / 60;
                                if (hours < 24)
                                {
                                    diff_time = ">" + String.valueOf(hours) + " " + getString(R.string.device_app_hour);
                                } else
                                {
                                    int days = hours / 24;
                                    diff_time = ">" + String.valueOf(days) + " " + getString(R.string.device_app_day);
                                }
                            }
                        }

                        if(dModel != null)
                        {
                            if (dModel.getGpslbs().equalsIgnoreCase("s") && dModel.getLatitude() == 1.1 && dModel.getLongitude() == 1.1){
                                value = "-";
                            } else {
                                value = diff_time;
                            }
                        } else {
                            value = "-";
                        }
                    }
                    else if(dm != null && dm.isEnabled())
                    {
                        value = "";
                        JSONObject device_prefs = Commons.GetDeviceData(this, 1, device_name);

                        String tag = "RTTViewer_Activity_Main";
                        if (device_prefs != null) {
                            try {
                                DeviceModel dModel = null;
                                for (DeviceModel item : deviceModels) {
                                    if (item.getCode().equals(device_name)) {
                                        dModel = item;
                                    }
                                }
                                if (dModel != null)
                                {
                                    if(dModel.getGpslbs().equalsIgnoreCase("s") && dModel.getLatitude() == 1.1 && dModel.getLongitude() == 1.1)
                                    {
                                        value = "-";
                                    }
                                    else
                                    {
                                        if(column_param_code.equalsIgnoreCase("battery"))
                                        {
                                            value = dModel.getBattery(getApplicationContext());
                                        }
                                        else
                                        {
                                            value = device_prefs.getString(column_param_code);
                                        }
                                    }
                                }
                                else
                                {
                                    value = "-";
                                }
                            } catch (JSONException e) {
                                value = "";
                                Logger.e(tag, "", e, false);
                            } catch (NullPointerException e) {
                                value = "";
                            }
                        }
                    }
                    else
                    {
                        value = "";
                    }
                }
                else
                {
                    value = "";
                }

                TextView txt_value = (TextView) findViewById(param_item.get_column_id());
                if (txt_value != null && value != null) txt_value.setText(value);
            }
        }
    }
    //====================== END =================

    public TrackPath.TrackInfo getTrackParams()
    {
        if (selectedTrack < 0 || trackInfoList.size() == 0) {
            return new TrackPath.TrackInfo();
        }

        return trackInfoList.get(selectedTrack);
    }

    @SuppressLint("WrongViewCast")
    private void showErrorMessage(String message) {
        try {
            TextView error_message = (TextView) findViewById(R.id.error_message);
            error_message.setText(message);
            createCircularReveal(errorCard);

            ImageView btnClose = (ImageView) findViewById(R.id.image_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorCard.setVisibility(View.GONE);
                }
            });
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void createCircularReveal(final View v) {
        if (v != null) {
            int currentX = (int) v.getX() + v.getWidth() / 2; // center X
            int currentY = (int) v.getY();                    // top Y

            float finalRadius = (float) Math.hypot(v.getWidth(), v.getHeight());

            // Android 5+
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                try {
                    if (v.isAttachedToWindow()) {
                        Animator anim = ViewAnimationUtils.createCircularReveal(v, currentX, currentY, 0f, finalRadius);
                        v.setVisibility(View.VISIBLE);
                        anim.start();
                    } else {
                        v.setVisibility(View.VISIBLE);
                    }
                } catch (IllegalStateException ex) {
                    v.setVisibility(View.VISIBLE);
                    String tag = "RTTViewer_Activity_Main";
                    Logger.e(tag, ex.getMessage(), false);
                }
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    }
}
