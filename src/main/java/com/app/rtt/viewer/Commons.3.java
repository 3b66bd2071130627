package com.app.rtt.viewer;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class Commons
{
  public static Dialog ShowUpdateDeviceInfo(Context context, Dialog main_dlg, DeviceInfo device, String devicename, DeviceModel model, int tracker_image, boolean need_hide_buttons)
  {
    Dialog dialog = null;
    if (!model.isEnabled())
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
      builder.setTitle(context.getString(R.string.block_device_title))
              .setMessage(context.getString(R.string.block_device_text))
              .setIcon(R.drawable.ic_warning_dialog)
              .setCancelable(false)
              .setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int id)
                {
                  dialog.cancel();
                }
              });
      AlertDialog alert = builder.create();
      alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
      alert.show();
      return null;
    }
    if (model.getGpslbs().equalsIgnoreCase("s") && model.getLatitude() == 1.1 && model.getLongitude() == 1.1)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
      builder.setTitle(context.getString(R.string.block_device_title))
              .setMessage(context.getString(R.string.block_device_nodata))
              .setIcon(R.drawable.ic_warning_dialog)
              .setCancelable(false)
              .setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int id)
                {
                  dialog.cancel();
                }
              });
      AlertDialog alert = builder.create();
      alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
      alert.show();
      return null;
    }
    String name = device.GetDeviceName();
    if (name.equals("")) name = device.GetModel();
    String model_name = device.GetModel();
    String user = device.GetUsername();
    if (device.getLink() != null) user = "-";
    if (device != null)
    {
      try
      {
        LinearLayout gps_layout;
        LinearLayout glonass_layout;
        LinearLayout gsm_layout;
        LinearLayout app_layout;
        LinearLayout temp_layout;
        LinearLayout bat_layout;
        LinearLayout motion_layout;
        LinearLayout odo_layout;
        LinearLayout accel_layout;
        LinearLayout signal_layout;
        LinearLayout sos_layout;
        LinearLayout event_layout;
        LinearLayout big_layout;
        LinearLayout in_layout;

        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = linflater.inflate(R.layout.device_info, null, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (need_hide_buttons)
        {
          if (user.equals(preferences.getString("pref_lgt_login", "")))
          {
            ScrollView scroll = view.findViewById(R.id.scroll);
            LinearLayout buttons_layout = view.findViewById(R.id.delete_layout);
            ((RelativeLayout.LayoutParams) scroll.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.delete_layout);
            buttons_layout.setVisibility(View.VISIBLE);
          }
        }

        TextView tv = view.findViewById(R.id.device_name_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.device_name_text);
        if (name != null) tv.setText(name);
        tv = view.findViewById(R.id.device_model_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.device_model_text);
        tv.setText(model_name);
        tv = view.findViewById(R.id.user_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.user_text);
        tv.setText(user);
        tv = view.findViewById(R.id.text_lat);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_lat);
        tv.setText(String.valueOf(new BigDecimal(model.getLatitude()).setScale(4, RoundingMode.UP).doubleValue()));
        tv = view.findViewById(R.id.text_lon);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_lon);
        tv.setText(String.valueOf(new BigDecimal(model.getLongitude()).setScale(4, RoundingMode.UP).doubleValue()));

        TextView tv_date = view.findViewById(R.id.text_date);
        TextView tv_date1 = view.findViewById(R.id.text_date1);
        if (main_dlg != null)
          if (main_dlg.isShowing())
          {
            tv_date = main_dlg.findViewById(R.id.text_date);
            tv_date1 = main_dlg.findViewById(R.id.text_date1);
          }
        int time = model.getDiff_time();
        if (time < 60)
          tv_date.setText(String.valueOf(time) + " " + context.getString(R.string.device_app_sec) + " " + context.getString(R.string.device_app_later));
        else
        {
          time = (int) (time / 60);
          if (time < 60)
            tv_date.setText(context.getString(R.string.device_app_more) + " " + String.valueOf(time) + " " + context.getString(R.string.device_app_min) + " " + context.getString(R.string.device_app_later));
          else
          {
            time = (int) (time / 60);
            if (time < 24)
              tv_date.setText(context.getString(R.string.device_app_more) + " " + String.valueOf(time) + " " + context.getString(R.string.device_app_hour) + " " + context.getString(R.string.device_app_later));
            else
            {
              time = (int) (time / 24);
              tv_date.setText(context.getString(R.string.device_app_more) + " " + String.valueOf(time) + " " + context.getString(R.string.device_app_day) + " " + context.getString(R.string.device_app_later));
            }
          }
        }
        tv_date1.setText(model.getDate() + " " + model.getTime());
        if (need_hide_buttons)
        {
          tv_date.setVisibility(View.GONE);
          tv = view.findViewById(R.id.text_date_title);
          tv.setVisibility(View.GONE);
        }

        tv = view.findViewById(R.id.text_tracker);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_tracker);
        tv.setText((String.valueOf(model.getAct()).equals("1")) ? context.getResources().getString(R.string.device_info_turnon) :
                context.getResources().getString(R.string.device_info_turnoff));
        if (need_hide_buttons)
        {
          tv.setVisibility(View.GONE);
        } else
        {
          tv.setVisibility(View.VISIBLE);
        }
        CardView send_button = view.findViewById(R.id.send_button_card);
        if (model.getLatitude() != 0.0 && model.getLongitude() != 0.0)
        {
          send_button.setOnClickListener(v -> {
            Commons.sendCoordsToMap(context, device.GetDeviceName(), model.getLatitude(), model.getLongitude());
          });
        } else
        {
          send_button.setVisibility(View.GONE);
        }

        tv = view.findViewById(R.id.text_speed);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_speed);
        tv.setText(String.valueOf(model.getSpeed()) + " " + context.getResources().getString(R.string.device_info_spd));

        tv = view.findViewById(R.id.text_azimuth);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_azimuth);
        tv.setText(String.valueOf(model.getAzimuth()) + "");
        tv = view.findViewById(R.id.text_altitude);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_altitude);
        tv.setText(String.valueOf(model.getAltitude()) + "");

        TextView valid = view.findViewById(R.id.valid_title);
        if (main_dlg != null) if (main_dlg.isShowing())
          valid = main_dlg.findViewById(R.id.valid_title);
        gps_layout = view.findViewById(R.id.gps_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          gps_layout = main_dlg.findViewById(R.id.gps_layout);

        if (model.getGPSData(context).equals(""))
        {
          gps_layout.setVisibility(View.GONE);
        } else
        {
          gps_layout.setVisibility(View.VISIBLE);
          valid.setText(Html.fromHtml(model.getGPSData(context)));
        }

        TextView glonass = view.findViewById(R.id.glonass_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          glonass = main_dlg.findViewById(R.id.glonass_text);
        glonass_layout = view.findViewById(R.id.glonass_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          glonass_layout = main_dlg.findViewById(R.id.glonass_layout);

        if (model.getGlonassData(context).equals(""))
        {
          glonass_layout.setVisibility(View.GONE);
        } else
        {
          glonass_layout.setVisibility(View.VISIBLE);
          glonass.setText(Html.fromHtml(model.getGlonassData(context)));
        }

        TextView gsm = view.findViewById(R.id.gsm_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          gsm = main_dlg.findViewById(R.id.gsm_text);
        gsm_layout = view.findViewById(R.id.gsm_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          gsm_layout = main_dlg.findViewById(R.id.gsm_layout);

        if (model.getGsmData(context).equals(""))
        {
          gsm_layout.setVisibility(View.GONE);
        } else
        {
          gsm_layout.setVisibility(View.VISIBLE);
          gsm.setText(Html.fromHtml(model.getGsmData(context)));
        }

        TextView app = view.findViewById(R.id.app_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          app = main_dlg.findViewById(R.id.app_text);
        app_layout = view.findViewById(R.id.app_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          app_layout = main_dlg.findViewById(R.id.app_layout);

        if (model.getAppData(context).equals(""))
        {
          app_layout.setVisibility(View.GONE);
        } else
        {
          app_layout.setVisibility(View.VISIBLE);
          app.setText(Html.fromHtml(model.getAppData(context)));
        }

        TextView temperature = view.findViewById(R.id.temp_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          temperature = main_dlg.findViewById(R.id.temp_text);
        temp_layout = view.findViewById(R.id.temp_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          temp_layout = main_dlg.findViewById(R.id.temp_layout);

        if (model.getTemperature(context).equals(""))
        {
          temp_layout.setVisibility(View.GONE);
        } else
        {
          temp_layout.setVisibility(View.VISIBLE);
          temperature.setText(Html.fromHtml(model.getTemperature(context)));
        }

        TextView bat = view.findViewById(R.id.bat_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          bat = main_dlg.findViewById(R.id.bat_text);
        bat_layout = view.findViewById(R.id.bat_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          bat_layout = main_dlg.findViewById(R.id.bat_layout);

        if (model.getBatteryData(context).equals(""))
        {
          bat_layout.setVisibility(View.GONE);
        } else
        {
          bat_layout.setVisibility(View.VISIBLE);
          bat.setText(Html.fromHtml(model.getBatteryData(context)));
        }

        TextView motion = view.findViewById(R.id.motion_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          motion = main_dlg.findViewById(R.id.motion_text);
        motion_layout = view.findViewById(R.id.motion_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          motion_layout = main_dlg.findViewById(R.id.motion_layout);

        if (model.getMotionData(context).equals(""))
        {
          motion_layout.setVisibility(View.GONE);
        } else
        {
          motion_layout.setVisibility(View.VISIBLE);
          motion.setText(Html.fromHtml(model.getMotionData(context)));
        }

        TextView odo = view.findViewById(R.id.odo_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          odo = main_dlg.findViewById(R.id.odo_text);
        odo_layout = view.findViewById(R.id.odo_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          odo_layout = main_dlg.findViewById(R.id.odo_layout);

        if (model.getOdometrData(context).equals(""))
        {
          odo_layout.setVisibility(View.GONE);
        } else
        {
          odo_layout.setVisibility(View.VISIBLE);
          odo.setText(Html.fromHtml(model.getOdometrData(context)));
        }

        TextView accel = view.findViewById(R.id.accel_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          accel = main_dlg.findViewById(R.id.accel_text);
        accel_layout = view.findViewById(R.id.accel_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          accel_layout = main_dlg.findViewById(R.id.accel_layout);

        if (model.getAccelData(context).equals(""))
        {
          accel_layout.setVisibility(View.GONE);
        } else
        {
          accel_layout.setVisibility(View.VISIBLE);
          accel.setText(Html.fromHtml(model.getAccelData(context)));
        }

        TextView signal = view.findViewById(R.id.signal_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          signal = main_dlg.findViewById(R.id.signal_text);
        signal_layout = view.findViewById(R.id.signal_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          signal_layout = main_dlg.findViewById(R.id.signal_layout);

        if (model.getSignalData(context).equals(""))
        {
          signal_layout.setVisibility(View.GONE);
        } else
        {
          signal_layout.setVisibility(View.VISIBLE);
          signal.setText(Html.fromHtml(model.getSignalData(context)));
        }

        TextView sos = view.findViewById(R.id.sos_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          sos = main_dlg.findViewById(R.id.sos_text);
        sos_layout = view.findViewById(R.id.sos_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          sos_layout = main_dlg.findViewById(R.id.sos_layout);

        if (model.getSosData(context).equals(""))
        {
          sos_layout.setVisibility(View.GONE);
        } else
        {
          sos_layout.setVisibility(View.VISIBLE);
          sos.setText(Html.fromHtml(model.getSosData(context)));
        }

        TextView event = view.findViewById(R.id.event_text);
        ImageView img = view.findViewById(R.id.event_image);
        if (main_dlg != null) if (main_dlg.isShowing())
        {
          event = main_dlg.findViewById(R.id.event_text);
          img = main_dlg.findViewById(R.id.event_image);
        }
        event_layout = view.findViewById(R.id.event_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          event_layout = main_dlg.findViewById(R.id.event_layout);

        if (model.getEventsData(context).equals(""))
        {
          event_layout.setVisibility(View.GONE);
        } else
        {
          event_layout.setVisibility(View.VISIBLE);
          if (model.getEventcode().equals("customtext"))
            img.setImageResource(R.drawable.eventgreen);
          else
          if (model.getWieventcode() == 1)
          {
            img.setVisibility(View.GONE);
          } else
            img.setImageResource(R.drawable.sh_first);

          event.setText(Html.fromHtml(model.getEventsData(context)));
        }

        TextView big = view.findViewById(R.id.big_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          big = main_dlg.findViewById(R.id.big_text);
        big_layout = view.findViewById(R.id.big_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          big_layout = main_dlg.findViewById(R.id.big_layout);

        if (model.getBigData(context).equals(""))
        {
          big_layout.setVisibility(View.GONE);
        } else
        {
          big_layout.setVisibility(View.VISIBLE);
          big.setText(Html.fromHtml(model.getBigData(context)));
        }

        TextView in = view.findViewById(R.id.in_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          in = main_dlg.findViewById(R.id.in_text);
        in_layout = view.findViewById(R.id.in_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          in_layout = main_dlg.findViewById(R.id.in_layout);

        if (model.getInputData(context).equals(""))
        {
          in_layout.setVisibility(View.GONE);
        } else
        {
          in_layout.setVisibility(View.VISIBLE);
          in.setText(Html.fromHtml(model.getInputData(context)));
        }

        RelativeLayout tablayout = view.findViewById(R.id.tabs_layout);
        tablayout.setVisibility(View.GONE);

        Button delete = view.findViewById(R.id.delete_button);
        Button delete_all = view.findViewById(R.id.deleteall_button);

        if (main_dlg != null)
        {
          dialog = main_dlg;
          if (!main_dlg.isShowing())
          {
            main_dlg.setContentView(view);
            main_dlg.show();
          }
        } else
        {
          dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
          dialog.setContentView(view);
          dialog.setCancelable(true);
          dialog.setCanceledOnTouchOutside(true);
          dialog.show();
        }

        Dialog finalDialog = dialog;
        TrackPath.OnDateRequestCompete listener = response ->
        {
          if (response != null && response.length() != 0)
          {
            if (response.contains("1000"))
            {
              CustomTools.ShowToast(context, context.getString(R.string.del_ok_hint));
              Intent intent = new Intent("need_reload_tracks");
              context.sendBroadcast(intent);
            }
            if (response.contains("1001")) CustomTools.ShowToast(context, context.getString(R.string.del_1001_hint));
            if (response.contains("1002")) CustomTools.ShowToast(context, context.getString(R.string.del_1002_hint));
            if (response.contains("1003")) CustomTools.ShowToast(context, context.getString(R.string.del_1003_hint));
            finalDialog.dismiss();
          }
        };

        View.OnClickListener onClickListener = view1 ->
        {
          if (PreferenceManager.getDefaultSharedPreferences(context).getInt("tarif_type", 4) == 3)
          {
            finalDialog.hide();
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(context.getString(R.string.block_device_title))
                    .setMessage(context.getString(R.string.del_point_warning))
                    .setIcon(R.drawable.ic_warning_dialog)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener()
                    {
                      public void onClick(DialogInterface dialog, int id)
                      {
                        if (view1.getId() == R.id.delete_button)
                          TrackPath.deletePoints(context, devicename, model.getDate(), model.getId(), TrackPath.DeletePointType.SINGLE, listener);
                        else
                          TrackPath.deletePoints(context, devicename, model.getDate(), model.getId(), TrackPath.DeletePointType.ALL, listener);
                        finalDialog.dismiss();
                        dialog.cancel();
                      }
                    }).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int id)
              {
                dialog.dismiss();
                finalDialog.show();
              }
            });

            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
            alert.show();
          } else
          {
            finalDialog.hide();
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(context.getString(R.string.block_device_title))
                    .setMessage(context.getString(R.string.delete_tarif_error))
                    .setIcon(R.drawable.ic_warning_dialog)
                    .setCancelable(false)
                    .setNegativeButton(context.getString(R.string.close), new DialogInterface.OnClickListener()
                    {
                      public void onClick(DialogInterface dialog, int id)
                      {
                        dialog.dismiss();
                        finalDialog.show();
                      }
                    });
            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
            alert.show();
          }
        };

        delete.setOnClickListener(onClickListener);
        delete_all.setOnClickListener(onClickListener);
      } catch (NullPointerException e)
      {
        Logger.e("show device info", "", e, false);
      }
    }
    return dialog;
  }
}
