package com.app.rtt.viewer;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.lib.logger.Logger;
import java.util.Timer;
import java.util.TimerTask;
import org.osmdroid.tileprovider.IRegisterReceiver;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver,
        CheckLoginTaskComplete {

    private CardView errorCard;

    private LinearLayout zoom_layout;
    private ImageView layerButton;

    private Timer zoom_timer;
    private SharedPreferences settings;

    private TransparentPanelBtns bottom_panel;
    private TransparentPanelBtns bottom_zone_panel;
    private TransparentPanelBtns bottom_track_panel;
    private TransparentPanelBtns bottom_objects_panel;
    private ImageButton btn_hide_top;

    private boolean zone_mode;
    private boolean track_mode;
    private boolean stat_objects_mode;
    private TaskGetMultipleDevicesPosition devicesPosition;

    private class UpdatePosition extends TimerTask {
        public void run() {
            if (devicesPosition != null)
                if (devicesPosition.getStatus() != AsyncTask.Status.FINISHED) {
                    Logger.v("RTTViewer_Activity_Main", "Get device position task not completed. Stop force", true);
                    devicesPosition.cancel(true);
                }

            startDevicePositionTask();
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Logger.v("RTTViewer_Activity_Main", "Timer Update Position", true);
                    } catch (NullPointerException e) {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                }
            });
        }
    }

    private class SndTask extends TimerTask {
        private final Activity_Main serv;

        public SndTask(Activity_Main serv) {
            super();
            this.serv = serv;
        }

        @Override
        public void run() {
            Logger.v("RTTViewer_Activity_Main", "Timer Task enabled", true);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    zoom_timer = null;

                    if (zoom_layout != null)
                        zoom_layout.setVisibility(View.GONE);

                    if (layerButton != null)
                        layerButton.setVisibility(View.GONE);

                    if (settings.getBoolean("pref_hide_bottom_panel", true)) {
                        if (track_mode) {
                            if (bottom_track_panel != null)
                                bottom_track_panel.setVisibility(View.GONE);
                        } else {
                            if (stat_objects_mode) {
                                if (bottom_objects_panel != null)
                                    bottom_objects_panel.setVisibility(View.GONE);
                            } else {
                                if (zone_mode) {
                                    if (bottom_zone_panel != null)
                                        bottom_zone_panel.setVisibility(View.GONE);
                                } else {
                                    if (bottom_panel != null)
                                        bottom_panel.setVisibility(View.GONE);
                                }
                            }
                        }

                        if (btn_hide_top != null)
                            btn_hide_top.setVisibility(View.GONE);
                    }

                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) errorCard.getLayoutParams();
                    lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            });
        }
    }
}
