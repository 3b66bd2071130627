package com.app.rtt.viewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.HashMap;
import java.util.Map;

public class Commons {

    public static String deleteFriend(Context ctx, String friend, String local) {
        String result = null;
        if (ctx != null) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
            String login = settings.getString("pref_lgt_login", "");
            String password = settings.getString("pref_lgt_passwd", "");

            Map<String, String> nameValuePairs = new HashMap<>();

            password = CustomTools.getMD5String(password);

            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", password);

            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "friend_delete");
            nameValuePairs.put("user", friend);
            setLocaleForServer(local, nameValuePairs);

            result = HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs);
        }
        return result;
    }
    public static String getQrLink(Context ctx, String local) {
        String result = null;
        if (ctx != null) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
            String login = settings.getString("pref_lgt_login", "");
            String password = settings.getString("pref_lgt_passwd", "");

            Map<String, String> nameValuePairs = new HashMap<>();

            password = CustomTools.getMD5String(password);

            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", password);

            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "friend_get_invite_code");
            setLocaleForServer(local, nameValuePairs);

            result = HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs);
        }
        return result;
    }

    public static String getTrackerEvents(Context ctx, String imei, int note_type, String event_type, String local, String start_period, String stop_period) {
        String result = null;
        if (ctx != null) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
            String login = settings.getString("pref_lgt_login", "");
            String password = settings.getString("pref_lgt_passwd", "");

            Map<String, String> nameValuePairs = new HashMap<>();

            password = CustomTools.getMD5String(password);

            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", password);

            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "events_get");

            nameValuePairs.put("imei", imei);

            if (note_type != -1) {
                nameValuePairs.put("notetype", String.valueOf(note_type));
            }
            if (!event_type.isEmpty()) {
                nameValuePairs.put("eventtype", event_type);
            }
            setLocaleForServer(local, nameValuePairs);

            nameValuePairs.put("date_start", start_period);
            nameValuePairs.put("date_end", stop_period);
            result = HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs);
        }
        return result;
    }

    public static String setFriendByTrack(Context ctx, String imei, String flist, String local) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "friend_tracker_set");

        nameValuePairs.put("imei", imei);
        nameValuePairs.put("users", flist);
        setLocaleForServer(local, nameValuePairs);
        return HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs); // Do the Http Post
    }

    public static String parseTrackerEventCode(Context ctx, int code) {
        String res;
        switch (code) {
            case 30:
                res = "";
                break;
            case 31:
                res = ctx.getString(R.string.event_turn_on);
                break;
            case 32:
                res = ctx.getString(R.string.event_turn_off);
                break;
            case 100:
                res = ctx.getString(R.string.event_rtt_start);
                break;
            case 101:
                res = ctx.getString(R.string.event_rtt_stop);
                break;
            case 102:
                res = ctx.getString(R.string.event_rtt_charge);
                break;
            case 104:
                res = ctx.getString(R.string.event_rtt_accel);
                break;
            case 106:
                res = ctx.getString(R.string.event_rtt_sos);
                break;
            case 107:
                res = ctx.getString(R.string.event_rtt_settings);
                break;
            case 110:
                res = ctx.getString(R.string.event_rtt_screen);
                break;
            case 114:
                res = ctx.getString(R.string.event_rtt_gps_turn);
                break;
            case 116:
                res = ctx.getString(R.string.event_rtt_gps_lost);
                break;
            case 120:
                res = ctx.getString(R.string.event_rtt_restart);
                break;
            case 121:
                res = ctx.getString(R.string.event_rtt_custom);
                break;
            default:
                res = "";
                break;
        }
        return res;
    }

    public static String setPayTracker(Context ctx, String imei, String local) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tracker_enable");
        nameValuePairs.put("imei", imei);
        nameValuePairs.put("notfree", "1");

        setLocaleForServer(local, nameValuePairs);
        return HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs); // Do the Http Post

    }

    public static String enableTracker(Context ctx, String imei, String local) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tracker_enable");
        nameValuePairs.put("imei", imei);

        setLocaleForServer(local, nameValuePairs);
        return HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs); // Do the Http Post
    }

    public static String updateDeviceParam(Context ctx, String imei, String param, String value, String local) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("imei", imei);
        nameValuePairs.put("act", param);
        nameValuePairs.put("param", value);
        setLocaleForServer(local, nameValuePairs);
        return HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs); // Do the Http Post
    }

    public static boolean showSnackBar(View v, String text, String action, View.OnClickListener listener) {
        boolean show;
        final Button btnHintButton = (Button) v.findViewById(R.id.hint_button);
        final TextView tvHintText = (TextView) v.findViewById(R.id.hint_text);
        final RelativeLayout rlSnackbar = (RelativeLayout) v.findViewById(R.id.snackbar);

        tvHintText.setText(text);
        btnHintButton.setText(action);
        btnHintButton.setOnClickListener(listener);
        show = true;
        animationSlideBottom(rlSnackbar, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return show;
    }

    public static boolean hideSnackBar(View v) {
        boolean hide;
        final RelativeLayout rlSnackbar = (RelativeLayout) v.findViewById(R.id.snackbar);
        hide = false;
        animationSlideTop(rlSnackbar, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return hide;
    }

    public static void animationSlideBottom(View v, Animation.AnimationListener listener) {
        v.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0f, 0f, v.getHeight(), 0f);
        anim.setDuration(700);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        v.startAnimation(anim);
    }

    public static void animationSlideTop(View v, Animation.AnimationListener listener) {
        v.setVisibility(View.INVISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, v.getHeight()); // slide top to bottom
        anim.setDuration(700);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        v.startAnimation(anim);
    }

    public static void animationSlideUp(View menu) {
        menu.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(menu.getWidth(), 0, 0, 0); // slide right to left
        anim.setDuration(200);
        anim.setFillAfter(true);
        menu.startAnimation(anim);
    }

    public static void animationSlideDown(final View menu) {
        TranslateAnimation anim = new TranslateAnimation(0, menu.getWidth(), 0, 0); // slide left to right
        anim.setDuration(200);
        anim.setFillAfter(true);
        menu.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menu.clearAnimation();
                menu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static void animationSlideUp(View menu, Animation.AnimationListener listener) {
        menu.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(menu.getWidth(), 0, 0, 0); // slide right to left
        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        menu.startAnimation(anim);
    }

    public static void animationSlideUp(final View menu, int duration) {
        TranslateAnimation anim = new TranslateAnimation(menu.getWidth(), 0, 0, 0); // slide right to left
        anim.setDuration(duration);
        anim.setFillAfter(true);
        menu.startAnimation(anim);
        menu.setVisibility(View.VISIBLE);
    }

    public static void animationSlideDown(final View menu, int duration) {
        TranslateAnimation anim = new TranslateAnimation(0, menu.getWidth(), 0, 0); // slide left to right
        anim.setDuration(duration);
        anim.setFillAfter(true);
        menu.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menu.clearAnimation();
                menu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static void hideKeyboard(Activity context) {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            view = new View(context);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void show_alert(Context context, Window window, String title) {
        LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View custom_alert_layout = inflater2.inflate(R.layout.custom_alert, null, false);

        final Rect rect = new Rect();

        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        final Dialog custom_alert = new Dialog(context, android.R.style.Theme_Panel);
        custom_alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        custom_alert.setContentView(custom_alert_layout);
        custom_alert.getWindow().setLayout((int) (rect.width() * 0.8f), WindowManager.LayoutParams.WRAP_CONTENT);
        custom_alert.setCancelable(false);
        custom_alert.setCanceledOnTouchOutside(false);
        TextView tv = (TextView) custom_alert_layout.findViewById(R.id.Alert_Message);
        tv.setText(title);

        TextView btn_pos = (TextView) custom_alert_layout.findViewById(R.id.Alert_Yes);
        btn_pos.setText(context.getString(R.string.ok));
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.weight = 2.2f;
        lParams.gravity = Gravity.CENTER;
        btn_pos.setLayoutParams(lParams);

        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                custom_alert.dismiss();
            }
        });
        TextView btn_neg = (TextView) custom_alert_layout.findViewById(R.id.Alert_No);
        btn_neg.setVisibility(View.GONE);

        custom_alert.show();
    }
    public static BroadcastReceiver registerDownloadReceivr(final Activity ctx) {
        BroadcastReceiver res = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.app.rtt.viewer.canceldownload")) {
                    final long[] dmids = intent.getLongArrayExtra("dm_ids");
                    if (dmids != null) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(ctx,android.R.style.Theme_Panel));
                        alertDialogBuilder.setTitle(ctx.getString(R.string.map_loaded_title));
                        alertDialogBuilder.setMessage(ctx.getString(R.string.map_cancel_load));
                        alertDialogBuilder.setPositiveButton(ctx.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                                for (long id : dmids) {
                                    dm.remove(id);
                                }
                            }
                        });
                        alertDialogBuilder.setNegativeButton(ctx.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialogBuilder.show();
                    }
                }
            }
        };
        try {
            Logger.v("", "register download receiver", false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ctx.registerReceiver(res, new IntentFilter("com.app.rtt.viewer.canceldownload"));
            }
        } catch (RuntimeException ignored) {
            Logger.v("", "register download receiver exception", false);
        }
        return res;
    }

    public static void unregisterDownloadReceiver(Activity ctx, BroadcastReceiver receiver) {
        try {
            Logger.v("", "register download receiver", false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ctx.unregisterReceiver(receiver);
            }
        } catch (RuntimeException ignored) {
            Logger.v("", "register download receiver exception", false);
        }
    }

    public static void enterReveal(View myView, View parent) {
        // previously invisible view
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int[] relativeCoordinates = new int[2];
            parent.getLocationInWindow(relativeCoordinates);
            // get the center for the clipping circle
            int cx = relativeCoordinates[0] + parent.getWidth() / 2;
            int cy = relativeCoordinates[1] - parent.getHeight();


            Logger.v("Reveal", "Parent coords: x = " + cx + " y = " + cy, false);
            // get the final radius for the clipping circle
            int finalRadius = (int) Math.hypot(myView.getWidth(), myView.getHeight());

            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
            myView.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            myView.setVisibility(View.VISIBLE);
        }
    }

    public static void enterReveal(View myView, int x, int y) {
        // previously invisible view
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // get the final radius for the clipping circle
            int finalRadius = (int) Math.hypot(myView.getWidth(), myView.getHeight());
            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, x, y, 0, finalRadius);
            myView.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            myView.setVisibility(View.VISIBLE);
        }
    }

    public static void exitReveal(final View myView, View parent) {
        // previously visible view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] relativeCoordinates = new int[2];
            parent.getLocationInWindow(relativeCoordinates);
            int cx = relativeCoordinates[0] + parent.getWidth() / 2;
            int cy = relativeCoordinates[1] - parent.getHeight();
            // get the initial radius for the clipping circle
            int initialRadius = myView.getWidth();

            // create the animation (the final radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0);

            // make the view invisible when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            });

            // start the animation
            anim.start();
        } else {
            myView.setVisibility(View.INVISIBLE);
        }
    }

    public static void exitReveal(final View myView, int x, int y) {
        // previously visible view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the initial radius for the clipping circle
            int initialRadius = myView.getWidth();

            // create the animation (the final radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, x, y, initialRadius, 0);

            // make the view invisible when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            });

            // start the animation
            anim.start();
        } else {
            myView.setVisibility(View.INVISIBLE);
        }
    }

    public static String getCountry(Context ctx) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<String, String>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tarif_get_cc");
        setLocaleForServer(Commons.getCurrentLocale(ctx),nameValuePairs);

        return HttpTools.get_https_post_response(ctx, WebApi.getParamPhpPath(ctx), nameValuePairs);
    }

    public static String getOperators(Context ctx, String login_lgt, String password_lgt) {
        String password = CustomTools.getMD5String(password_lgt);
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("username", login_lgt);
        nameValuePairs.put("passmd", password);
        nameValuePairs.put("action", "get");
        return HttpTools.get_https_post_response(ctx, WebApi.getOperatorsPhp(ctx), nameValuePairs);
    }
}
