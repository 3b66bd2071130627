package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Polygon;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete
{
    private DrawerLayout drawer; // основная навигация
    private TextView update_data_text; // текст интервала обновления
    private Timer update_position_timer; // таймер обновления координат
    private SharedPreferences settings; // окружение приложения
    private MapController mMapController; // контроллер карты
    private MapView mMapView; // карта
    private LinearLayout zoom_layout;
    private Polygon geoZone4; // желтая зона
    private Dialog createDlg;
    private int size = 0;
    private boolean center_on_device;
    private SharedPreferences.Editor settings_editor; // окружение приложения
    private boolean isResizeZone;
    private GeoZone zone;
    private TransparentPanelBtns bottom_zone_panel;
    private ArrayList<Commons.DeviceInfo> devices;
    private ArrayList<DeviceModel> deviceModels;

    private void createZoneDialog()
    {
        if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
            return;
        }

        String currentDevice =  getCurrentDevice();
        boolean enable = true;
        boolean noLink = true;
        boolean testDevice = false;

        for (int n = 0;n < devices.size(); n++)
        {
            Commons.DeviceInfo deviceInfo = devices.get(n);

            if (deviceInfo.GetHideCode().equals(currentDevice))
            {
                if (deviceInfo.getLink() != null) noLink = false;
                testDevice = deviceInfo.getTestDevice() == 1;
                enable = deviceInfo.isEnable();
            }
        }

        if (!enable)
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.block_device_text));
            return;
        }

        if (!noLink)
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deny_create_link));
            return;
        }

        if (currentDevice.equals("86456123453142658763587"))
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deny_create));
            return;
        }

        if (testDevice)
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.test_tracker_deny));
            return;
        }

        update_data_text.setTextColor(Color.GRAY);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.zone_standart_dialog_layout, null, false);

        View content = getLayoutInflater().inflate(R.layout.simple_list_title, null);
        TextView mTitle = (TextView) content.findViewById(R.id.simple_title_text);
        mTitle.setText(getString(R.string.signalling_set_tracker));

        Rect visDf = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visDf);

        createDlg = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
        createDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        createDlg.setContentView(view);
        createDlg.setCancelable(true);
        createDlg.setCanceledOnTouchOutside(true);

        createDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                showTopPanel();

                ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);

                btn_next.setVisibility(View.VISIBLE);
                btn_previouse.setVisibility(View.VISIBLE);
                btn_find_me.setVisibility(View.VISIBLE);
                btn_go_to_device.setVisibility(View.VISIBLE);

                update_data_text.setTextColor(Color.WHITE);
            }
        });

        int ori = getResources().getConfiguration().orientation;
        Logger.i("RTTViewer_Activity_Main", String.valueOf(ori), false);

        // Dialog size depends on orientation
        if (ori == Configuration.ORIENTATION_LANDSCAPE)
        {
            Logger.i("RTTViewer_Activity_Main", "landscape", false);
            createDlg.getWindow().setLayout(((int) (visDf.width() * 0.7f)), ((int) (visDf.height() * 0.8f)));
        }
        else if (ori == Configuration.ORIENTATION_PORTRAIT)
        {
            createDlg.getWindow().setLayout(((int) (visDf.width() * 0.9f)), ((int) (visDf.height() * 0.5f)));
            Logger.i("RTTViewer_Activity_Main", "portrait", false);
        }

        hideTopPanel();

        // настройка спинеров
        final AppCompatSpinner zone_type_spinner = (AppCompatSpinner) view.findViewById(R.id.zone_type_spinner);
        final AppCompatSpinner zone_alert_spinner = (AppCompatSpinner) view.findViewById(R.id.zone_alert_spinner);
        final TextView zone_size_text = (TextView) view.findViewById(R.id.zone_size_text);
        ImageButton zone_size_button = (ImageButton) view.findViewById(R.id.zone_size_button);

        String[] zones = getResources().getStringArray(R.array.zones);
        final ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, zones);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zone_type_spinner.setAdapter(typeAdapter);
        zone_type_spinner.setSelection(settings.getInt("zone_type_position", 0));

        switch (zone_type_spinner.getSelectedItemPosition())
        {
            case 0:
                float w50 = settings.getFloat("w_50", 25f);
                float h50 = settings.getFloat("h_50", 25f);

                if (w50 == 25f && h50 == 25f)
                {
                    zone_size_text.setText(getString(R.string.zone_type1));
                }
                else
                {
                    zone_size_text.setText(getString(R.string.zone_type1).split("-")[0]  + "- " + Math.round(w50*2) + "x" + Math.round(h50*2) + "m");
                }
                break;

            case 1:
                float w100 = settings.getFloat("w_100", 50f);
                float h100 = settings.getFloat("h_100", 50f);

                if (w100 == 50f && h100 == 50f)
                {
                    zone_size_text.setText(getString(R.string.zone_type2));
                }
                else
                {
                    zone_size_text.setText(getString(R.string.zone_type2).split("-")[0]  + "- " + Math.round(w100*2) + "x" + Math.round(h100*2) + "m");
                }

                break;
            case 2:
                float w500 = settings.getFloat("w_500", 250f);
                float h500 = settings.getFloat("h_500", 250f);

                if (w500 == 250f && h500 == 250f)
                {
                    zone_size_text.setText(getString(R.string.zone_type3));
                }
                else
                {
                    zone_size_text.setText(getString(R.string.zone_type3).split("-")[0]  + "- " + Math.round(w500*2) + "x" + Math.round(h500*2) + "m");
                }

                break;

        }

        zone_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                switch (position)
                {
                    case 0:
                        float w50 = settings.getFloat("w_50", 25f);
                        float h50 = settings.getFloat("h_50", 25f);

                        if (w50 == 25f && h50 == 25f)
                        {
                            zone_size_text.setText(getString(R.string.zone_type1));
                        }
                        else
                        {
                            zone_size_text.setText(getString(R.string.zone_type1).split("-")[0]  + "- " + Math.round(w50*2) + "x" + Math.round(h50*2) + "m");
                        }
                        break;

                    case 1:
                        float w100 = settings.getFloat("w_100", 50f);
                        float h100 = settings.getFloat("h_100", 50f);

                        if (w100 == 50f && h100 == 50f)
                        {
                            zone_size_text.setText(getString(R.string.zone_type2));
                        }
                        else
                        {
                            zone_size_text.setText(getString(R.string.zone_type2).split("-")[0]  + "- " + Math.round(w100*2) + "x" + Math.round(h100*2) + "m");
                        }

                        break;
                    case 2:
                        float w500 = settings.getFloat("w_500", 250f);
                        float h500 = settings.getFloat("h_500", 250f);

                        if (w500 == 250f && h500 == 250f)
                        {
                            zone_size_text.setText(getString(R.string.zone_type3));
                        }
                        else
                        {
                            zone_size_text.setText(getString(R.string.zone_type3).split("-")[0] + "- " + Math.round(w500*2) + "x" + Math.round(h500*2) + "m");
                        }

                        break;

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        String alerts[] = {getString(R.string.zone_email),
                getString(R.string.zone_sms),
                getString(R.string.zone_log),
                getString(R.string.zone_telegram),
                getString(R.string.zone_viber),
                getString(R.string.zone_vk)};

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, Arrays.copyOf(alerts, alerts.length - 1));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zone_alert_spinner.setAdapter(arrayAdapter);
        zone_alert_spinner.setSelection(settings.getInt("zone_alert_position", 0));

        Button create_button = (Button) view.findViewById(R.id.create_button);
        create_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
                {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
                    return;
                }

                createDlg.dismiss();
                update_data_text.setTextColor(Color.WHITE);

                settings_editor.putInt("zone_alert_position", zone_alert_spinner.getSelectedItemPosition()).commit();
                settings_editor.putInt("zone_type_position", zone_type_spinner.getSelectedItemPosition()).commit();

                String phoneStr = getCurrentDevice();

                DeviceModel deviceModel = null;

                for (DeviceModel model : deviceModels)
                {
                    if (model.getCode().equals(phoneStr))
                    {
                        deviceModel = model;
                        break;
                    }
                }

                if (deviceModel != null)
                {
                    GeoPoint geoPoint = new GeoPoint(deviceModel.getLatitude(), deviceModel.getLongitude());

                    float dist_w = 0f;
                    float dist_h = 0f;

                    if (zone_type_spinner.getSelectedItemPosition() == 0)
                    {
                        dist_w = settings.getFloat("w_50", 25f);
                        dist_h = settings.getFloat("h_50", 25f);
                    }
                    else if (zone_type_spinner.getSelectedItemPosition() == 1)
                    {
                        dist_w = settings.getFloat("w_100", 50f);
                        dist_h = settings.getFloat("h_100", 50f);
                    }
                    else if (zone_type_spinner.getSelectedItemPosition() == 2)
                    {
                        dist_w = settings.getFloat("w_500", 250f);
                        dist_h = settings.getFloat("h_500", 250f);
                    }

                    // top
                    GeoPoint top = geoPoint.destinationPoint(dist_w, 0);
                    // bottom
                    GeoPoint bottom = geoPoint.destinationPoint(dist_w, 180);
                    // right
                    GeoPoint right = geoPoint.destinationPoint(dist_h, 90);
                    // left
                    GeoPoint left = geoPoint.destinationPoint(dist_h, 270);

                    geoZone4.getPoints().clear();

                    ArrayList<GeoPoint> pts = new ArrayList<>();
                    pts.add(new GeoPoint(top.getLatitude(), right.getLongitude()));
                    pts.add(new GeoPoint(bottom.getLatitude(), right.getLongitude()));
                    pts.add(new GeoPoint(bottom.getLatitude(), left.getLongitude()));
                    pts.add(new GeoPoint(top.getLatitude(), left.getLongitude()));
                    geoZone4.setPoints(pts);

                    if (geoZone4.getPoints().size() != 0)
                    {
                        GeoZone.ZoneD zoneD = zone.getZoneFromPolygon(geoZone4);
                        zone.setZone4(zoneD);
                    }

                    geoZone4.setTitle(getString(R.string.zone_yellow));

                    zone.setZoneName4(getString(R.string.zone_yellow)); // зона
                    zone.setAlarmZoneOn4(1); // включить зону
                    zone.setAlarmZoneType4(zone_alert_spinner.getSelectedItemPosition() + 2); // тип рспределения оповещения зоны

                    GeoZone.ZoneD z4 = zone.getZone4();
                    zone.saveZone(getCurrentDevice(), 4, 2, z4 ,getString(R.string.zone_yellow));
                    zone.saveAllSettings(getCurrentDevice());

                    double width = Math.abs(z4.getLeft() - z4.getRight());
                    double height = Math.abs(z4.getTop() - z4.getBottom());

                    final BoundingBox boundingBox = new BoundingBox(
                            z4.getLeft() + width*0.1,
                            z4.getBottom() + height*0.1,
                            z4.getRight() - width*0.1,
                            z4.getTop() - height*0.1);

                    mMapView.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(boundingBox, true);
                        }
                    });
                }
            }
        });

        final Button del_btn = (Button)view.findViewById(R.id.delete_button);
        del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
                {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
                    return;
                }

                createDlg.dismiss();
                update_data_text.setTextColor(Color.WHITE);

                GeoZone.ZoneD z4 = zone.getZone4();

                int zoneOP = 1;

                for (DeviceModel model : deviceModels)
                {
                    if (model.getCode().equals(getCurrentDevice()))
                    {
                        if (model.getLatitude() > z4.getRight() && model.getLatitude() < z4.getLeft() &&
                                model.getLongitude() < z4.getBottom() && model.getLongitude() > z4.getTop())
                        {
                            zoneOP = 2;
                        }
                    }
                }

                z4.set(0,0,0,0); // нет зоны
                String nameZone = getString(R.string.zone_yellow);
                zone.setZoneName4(nameZone); // зона
                zone.setAlarmZoneOn4(2); // нет зоны
                zone.saveZone(getCurrentDevice(), 4, zoneOP, z4 ,nameZone);
                zone.saveAllSettings(getCurrentDevice());

                geoZone4.getPoints().clear();
                mMapView.invalidate();
                CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deleted));
            }
        });

        if (zone.getZone4() != null && zone.getZone4().isAvailabe())
        {
            del_btn.setEnabled(true);
            del_btn.setTextColor(Color.WHITE);
        }
        else
        {
            del_btn.setEnabled(false);
            del_btn.setTextColor(Color.parseColor("#858585"));
        }

        final String finalPhoneStr = currentDevice;

        zone_size_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                createDlg.hide();
                if (update_position_timer != null) update_position_timer.cancel();

                for (DeviceModel dm : deviceModels)
                {
                    final DeviceModel item = dm;
                    if (item.getCode().equals(finalPhoneStr))
                    {
                        mMapView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                GeoPoint device = new GeoPoint(item.getLatitude(), item.getLongitude());
                                mMapController.animateTo(device);
                                mMapController.setCenter(device);
                            }
                        });
                    }
                }

                if (bottom_zone_panel != null)
                {
                    bottom_zone_panel.setVisibility(View.INVISIBLE);
                    hideTopPanel();
                }

                isResizeZone = true;
                final ImageView rotate_map_img =  (ImageView) findViewById(R.id.rotate_map_img);
                rotate_map_img.setVisibility(View.INVISIBLE);

                ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);

                btn_next.setVisibility(View.INVISIBLE);
                btn_previouse.setVisibility(View.INVISIBLE);
                btn_find_me.setVisibility(View.INVISIBLE);
                btn_go_to_device.setVisibility(View.INVISIBLE);

                zoom_layout.setVisibility(View.GONE);
                hideDevices();

                String phoneStr = getCurrentDevice();

                DeviceModel deviceModel = null;

                for (DeviceModel model : deviceModels)
                {
                    if (model.getCode().equals(phoneStr))
                    {
                        deviceModel = model;
                        break;
                    }
                }

                GeoPoint geoPoint = new GeoPoint(deviceModel.getLatitude(), deviceModel.getLongitude());

                float dist_w = 0f;
                float dist_h = 0f;

                if (zone_type_spinner.getSelectedItemPosition() == 0)
                {
                    dist_w = settings.getFloat("w_50", 25f);
                    dist_h = settings.getFloat("h_50", 25f);
                }
                else if (zone_type_spinner.getSelectedItemPosition() == 1)
                {
                    dist_w = settings.getFloat("w_100", 50f);
                    dist_h = settings.getFloat("h_100", 50f);
                }
                else if (zone_type_spinner.getSelectedItemPosition() == 2)
                {
                    dist_w = settings.getFloat("w_500", 250f);
                    dist_h = settings.getFloat("h_500", 250f);
                }

                // top
                GeoPoint top = geoPoint.destinationPoint(dist_w, 0);
                // bottom
                GeoPoint bottom = geoPoint.destinationPoint(dist_w, 180);
                // right
                GeoPoint right = geoPoint.destinationPoint(dist_h, 90);
                // left
                GeoPoint left = geoPoint.destinationPoint(dist_h, 270);

                final int pos = zone_type_spinner.getSelectedItemPosition();

                final TransparentPanelBtns createPanel = (TransparentPanelBtns) findViewById(R.id.bottom_create_panel);
                final TransparentPanelBtns editPanel = (TransparentPanelBtns) findViewById(R.id.bottom_edit_panel);
                final CustomPaintingSurface paintingSurface = (CustomPaintingSurface) findViewById(R.id.paintingSurface);
                final FloatingActionButton fab1_shown = (FloatingActionButton) findViewById(R.id.fab);
                final FrameLayout helpFragmentLayout = (FrameLayout) findViewById(R.id.help_fragment);
                final ImageView setZoneButton = (ImageView) findViewById(R.id.settings_zone_button);

                final TextInputEditText widthText = (TextInputEditText)findViewById(R.id.width_edit);
                final TextInputEditText heightText = (TextInputEditText)findViewById(R.id.height_edit);

                Button defaultBtn = (Button) findViewById(R.id.default_button);
                Button applyBtn = (Button) findViewById(R.id.app_button);
                Button cancelBtn = (Button) findViewById(R.id.cancel);
                final Button saveBtn = (Button) findViewById(R.id.save);

                widthText.setText(String.valueOf(Math.round(dist_w * 2)));
                heightText.setText(String.valueOf(Math.round(dist_h * 2)));

                paintingSurface.setDevice(deviceModel);

                defaultBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        float w = 0f;
                        float h = 0f;

                        switch (pos)
                        {
                            case 0:
                                w = 25f;
                                h = 25f;
                                break;
                            case 1:
                                w = 50f;
                                h = 50f;
                                break;
                            case 2:
                                w = 250f;
                                h = 250f;
                                break;
                        }

                        widthText.setText(String.valueOf(Math.round(w * 2)));
                        heightText.setText(String.valueOf(Math.round(h * 2)));
                    }
                });

                applyBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Commons.hideKeyboard(Activity_Main.this);

                        float w = Float.parseFloat(widthText.getText().toString())/2;
                        float h = Float.parseFloat(heightText.getText().toString())/2;

                        // top
                        final GeoPoint top = geoPoint.destinationPoint(w, 0);
                        // bottom
                        final GeoPoint bottom = geoPoint.destinationPoint(w, 180);
                        // right
                        final GeoPoint right = geoPoint.destinationPoint(h, 90);
                        // left
                        final GeoPoint left = geoPoint.destinationPoint(h, 270);

                        double width = Math.abs(top.getLatitude() - right.getLatitude());
                        final double height = Math.abs(top.getLongitude() - right.getLongitude());

                        final BoundingBox boundingBox = new BoundingBox(
                                top.getLatitude() + width*0.1,
                                right.getLongitude() + height*0.1,
                                bottom.getLatitude() - width*0.1,
                                left.getLongitude() - height*0.1);

                        paintingSurface.setSize((float)top.getLatitude(), (float)right.getLongitude(),
                                (float)bottom.getLatitude(), (float)left.getLongitude());
                        paintingSurface.updateDistance();

                        mMapView.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                mMapView.setMapListener(new MapListener() {
                                    @Override
                                    public boolean onScroll(ScrollEvent event) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onZoom(ZoomEvent event) {
                                        paintingSurface.setSize((float)top.getLatitude(), (float)right.getLongitude(),
                                                (float)bottom.getLatitude(), (float)left.getLongitude());
                                        return true;
                                    }
                                });

                                mMapView.zoomToBoundingBox(boundingBox, true);
                            }
                        });

                        setZoneButton.callOnClick();
                        saveBtn.setEnabled(true);
                        saveBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                });

                paintingSurface.setOnResizeListener(new CustomPaintingSurface.OnResizeListener() {
                    @Override
                    public void OnResize(float x1, float y1, float x2, float y2, boolean valideZone)
                    {
                        Projection projection = mMapView.getProjection();

                        final ArrayList<GeoPoint> surf_pts = new ArrayList<>();

                        final GeoPoint topLeft = new GeoPoint(projection.fromPixels(Math.round(x1), Math.round(y1)));
                        final GeoPoint bottomLeft = new GeoPoint(projection.fromPixels(Math.round(x1), Math.round(y2)));
                        final GeoPoint bottomRight = new GeoPoint(projection.fromPixels(Math.round(x2), Math.round(y1)));

                        final int w = (int)Math.round(topLeft.distanceToAsDouble(bottomLeft));
                        final int h = (int)Math.round(topLeft.distanceToAsDouble(bottomRight));

                            widthText.setText(String.valueOf(Math.round(w)));
                            heightText.setText(String.valueOf(Math.round(h)));

                        if (!valideZone)
                        {
                            saveBtn.setEnabled(false);
                            saveBtn.setTextColor(Color.parseColor("#858585"));
                        }
                        else
                        {
                            saveBtn.setEnabled(true);
                            saveBtn.setTextColor(Color.parseColor("#FFFFFF"));
                        }

                    }
                });

                if (settings.getBoolean("first_zone_run", true))
                {
                    helpFragmentLayout.setVisibility(View.VISIBLE);
                    final FragmentManager fm = getSupportFragmentManager();
                    final FragmentTransaction transaction = fm.beginTransaction();

                    final PaintHelpFragment phFragment = new PaintHelpFragment();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.replace(R.id.help_fragment, phFragment, "helpfragment");
                    transaction.commit();

                    phFragment.setOnCloseListener(new PaintHelpFragment.OnCloseListener()
                    {
                        @Override
                        public void OnClose()
                        {
                            FragmentTransaction transactionNew = fm.beginTransaction();
                            transactionNew.remove(phFragment);
                            transactionNew.commit();

                            helpFragmentLayout.setVisibility(View.GONE);
                            createPanel.setVisibility(View.VISIBLE);
                            paintingSurface.setVisibility(View.VISIBLE);
                            fab1_shown.setVisibility(View.VISIBLE);
                        }
                    });

                    settings_editor.putBoolean("first_zone_run", false).commit();
                }
                else
                {
                    createPanel.setVisibility(View.VISIBLE);
                    setZoneButton.setVisibility(View.VISIBLE);

                    setZoneButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (editPanel.getVisibility() != View.VISIBLE)
                            {
                                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                                editPanel.startAnimation(bottomUp);
                                editPanel.setVisibility(View.VISIBLE);

                                fab1_shown.setVisibility(View.GONE);

                            }
                            else
                            {
                                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                                editPanel.startAnimation(bottomUp);
                                editPanel.setVisibility(View.GONE);

                                fab1_shown.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    paintingSurface.setSize((float)top.getLatitude(), (float)right.getLongitude(),
                            (float)bottom.getLatitude(), (float)left.getLongitude());

                    paintingSurface.setVisibility(View.VISIBLE);

                    double width = Math.abs(top.getLatitude() - right.getLatitude());
                    double height = Math.abs(top.getLongitude() - right.getLongitude());

                    final BoundingBox boundingBox = new BoundingBox(
                            top.getLatitude() + width*0.1,
                            right.getLongitude() + height*0.1,
                            bottom.getLatitude() - width*0.1,
                            left.getLongitude() - height*0.1);

                    mMapView.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            mMapView.setMapListener(new MapListener() {
                                @Override
                                public boolean onScroll(ScrollEvent event) {
                                    return false;
                                }

                                @Override
                                public boolean onZoom(ZoomEvent event) {
                                    paintingSurface.setSize((float)top.getLatitude(), (float)right.getLongitude(),
                                            (float)bottom.getLatitude(), (float)left.getLongitude());
                                    return true;
                                }
                            });

                            paintingSurface.updateDistance();
                            mMapView.zoomToBoundingBox(boundingBox, true);
                        }
                    });

                    fab1_shown.setVisibility(View.VISIBLE);
                    center_on_device = false;
                    fab1_shown.setImageResource(R.drawable.ic_map);
                }

                fab1_shown.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (paintingSurface.getVisibility() == View.VISIBLE)
                        {
                            paintingSurface.setVisibility(View.GONE);
                            fab1_shown.setImageResource(R.drawable.ic_zone_area);
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_map_mode));
                        }
                        else
                        {
                            paintingSurface.setVisibility(View.VISIBLE);
                            fab1_shown.setImageResource(R.drawable.ic_map);
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_paint_mode));
                            zoom_layout.setVisibility(View.GONE);
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        createPanel.setVisibility(View.GONE);
                        paintingSurface.setVisibility(View.GONE);
                        editPanel.setVisibility(View.GONE);
                        fab1_shown.setVisibility(View.GONE);
                        setZoneButton.setVisibility(View.GONE);

                        if (createDlg != null) createDlg.show();

                        isResizeZone = false;
                        if (!settings.getBoolean("pref_hide_bottom_panel", false)) bottom_zone_panel.setVisibility(View.VISIBLE);

                        ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                        ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                        ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                        ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);

                        btn_next.setVisibility(View.VISIBLE);
                        btn_previouse.setVisibility(View.VISIBLE);
                        btn_find_me.setVisibility(View.VISIBLE);
                        btn_go_to_device.setVisibility(View.VISIBLE);

                        StartTimer();
                        ShowTrackersPosition(true);
                    }
                });

                saveBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (pos == 0)
                        {
                            settings_editor.putFloat("w_50", paintingSurface.getDistW()/2);
                            settings_editor.putFloat("h_50", paintingSurface.getDistH()/2);

                            settings_editor.commit();

                            if (widthText.getText().toString().equals("50") && heightText.getText().toString().equals("50"))
                            {
                                zone_size_text.setText(getString(R.string.zone_type1));
                            }
                            else
                            {
                                zone_size_text.setText(getString(R.string.zone_type1).split("-")[0]  + "- " + Math.round(paintingSurface.getDistW()) + "x" + Math.round(paintingSurface.getDistH()) + "m");
                            }
                        }
                        else if (pos == 1)
                        {
                            settings_editor.putFloat("w_100", paintingSurface.getDistW()/2);
                            settings_editor.putFloat("h_100", paintingSurface.getDistH()/2);

                            settings_editor.commit();

                            if (widthText.getText().toString().equals("100") && heightText.getText().toString().equals("100"))
                            {
                                zone_size_text.setText(getString(R.string.zone_type2));
                            }
                            else
                            {
                                zone_size_text.setText(getString(R.string.zone_type2).split("-")[0]  + "- " + Math.round(paintingSurface.getDistW()) + "x" + Math.round(paintingSurface.getDistH()) + "m");
                            }
                        }
                        else if (pos == 2)
                        {
                            settings_editor.putFloat("w_500", paintingSurface.getDistW()/2);
                            settings_editor.putFloat("h_500", paintingSurface.getDistH()/2);

                            settings_editor.commit();

                            if (widthText.getText().toString().equals("500") && heightText.getText().toString().equals("500"))
                            {
                                zone_size_text.setText(getString(R.string.zone_type3));
                            }
                            else
                            {
                                zone_size_text.setText(getString(R.string.zone_type3).split("-")[0]  + "- " + Math.round(paintingSurface.getDistW()) + "x" + Math.round(paintingSurface.getDistH()) + "m");
                            }
                        }

                        createPanel.setVisibility(View.GONE);
                        paintingSurface.setVisibility(View.GONE);
                        editPanel.setVisibility(View.GONE);
                        fab1_shown.setVisibility(View.GONE);
                        setZoneButton.setVisibility(View.GONE);

                        if (createDlg != null) createDlg.show();

                        isResizeZone = false;
                        if (!settings.getBoolean("pref_hide_bottom_panel", false)) bottom_zone_panel.setVisibility(View.VISIBLE);

                        ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                        ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                        ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                        ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);

                        btn_next.setVisibility(View.VISIBLE);
                        btn_previouse.setVisibility(View.VISIBLE);
                        btn_find_me.setVisibility(View.VISIBLE);
                        btn_go_to_device.setVisibility(View.VISIBLE);

                        StartTimer();
                        ShowTrackersPosition(true);
                    }
                });
            }
        });

        createDlg.show();
    }

    private long exitTime = 0;

    private boolean twoClickExit()
    {
        if (settings.getBoolean("pref_2click_exit", false))
        {
            if (System.currentTimeMillis() - exitTime > 3000)
            {
                final Snackbar snackbar = Snackbar.make(drawer, getString(R.string.click_to_exit_message), 3000);
                View sbView = snackbar.getView();
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextSize(17);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                else
                {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                params.setMargins(params.leftMargin + 10, params.topMargin, params.rightMargin + 10, params.bottomMargin + 5);

                sbView.setLayoutParams(params);
                sbView.setBackgroundColor(getResources().getColor(R.color.colorNavHeader));

                snackbar.show();

                exitTime = System.currentTimeMillis();

                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
