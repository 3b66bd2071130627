/*
 * Checks in the background whether the server offers a newer build and records the result in
 * shared preferences. doInBackground only sends the request. onPostExecute runs on the main
 * thread: it parses the answer, writes the three update preferences with a synchronous commit, and
 * then opens Updater's download dialog, shows a toast, or stays silent, depending on the outcome,
 * the mode and whether an Activity was passed. notifyUpdate can also post a notification for a
 * found update.
 */
package com.lgt.updater;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.R;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.HashMap;
import java.util.Map;

// Asks the update server for the current version: POST /version.php app=md|hmd (the argument of execute) on
// the main server (WebApi.getServerUrl: the server_url setting); the answer is "&lt;versionName&gt;|&lt;apk
// url&gt;|&lt;versionCode&gt;". A newer versionCode than the installed one sets the preferences the app reads
// at start: update_available = true, update_params = the answer, update_timestamp = 0 (ask now). Otherwise
// update_available = false and update_timestamp = now + one day (the next automatic check). Started from an
// activity the "download?" dialog is shown at once; from elsewhere a toast says so, and a notification too
// when asked.
public class CheckVersionTask extends AsyncTask<String, Void, String> {

    private static final String Tag = "LGT_CheckVersionTask";
    private static final String CHANNEL_ID = "lgt_updater";
    /**
     * A fixed id, so a later update notification replaces one still shown instead of adding a
     * second.
     */
    private static final int NOTIFICATION_ID = 10077;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long NEXT_CHECK = 24L * 60 * 60 * 1000;

    // mode: the user asked (messages for every outcome)
    public static final int MODE_MANUAL = 0;
    // mode: the app checks by itself (quiet unless there is an update)
    public static final int MODE_AUTO = 1;

    private final Context context;
    private final Activity activity;
    private final int versionCode;
    private final int mode;
    private final boolean hosted;
    private final String appFolder;
    private final boolean showNotification;
    private final int theme;

    public CheckVersionTask(Context context, int versionCode, int mode, boolean hosted, String appFolder,
                            boolean showNotification, int theme) {
        // Toasts, preferences and the request use only the application context. The Activity is
        // kept separately, and only when the given context is one, which later decides whether the
        // download dialog can be shown.
        this.context = context.getApplicationContext();
        this.activity = (context instanceof Activity) ? (Activity) context : null;
        this.versionCode = versionCode;
        this.mode = mode;
        this.hosted = hosted;
        // A null folder becomes an empty string, which Updater.downloadFolder treats as no folder,
        // falling back to the app's own storage.
        this.appFolder = appFolder == null ? "" : appFolder;
        this.showNotification = showNotification;
        this.theme = theme;
    }

    @Override
    protected String doInBackground(String... app) {
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        // A non-null first argument is sent as is; with none, hosted picks hmd and otherwise md.
        nameValuePairs.put("app", (app != null && app.length != 0 && app[0] != null) ? app[0] : (hosted ? "hmd" : "md"));
        return HttpTools.get_https_post_response(context, WebApi.getServerUrl(context) + "/version.php", nameValuePairs);
    }

    @Override
    protected void onPostExecute(String answer) {
        // Example: the answer ' 2.5|/files/app.apk|250 ' splits into three parts and gives
        // remoteCode 250. A null answer yields zero parts. Fewer than three parts, a blank name or
        // url, or a non-numeric third part all take the failure branch, and parts past the third
        // are ignored.
        String[] parts = answer == null ? new String[0] : answer.trim().split("\\|");
        long remoteCode;
        try {
            if (parts.length < 3 || parts[0].trim().length() == 0 || parts[1].trim().length() == 0)
                throw new NumberFormatException("bad answer");
            remoteCode = Long.parseLong(parts[2].trim());
        } catch (NumberFormatException e) {
            Logger.i(Tag, "Update check failed, answer: " + answer, true);
            // Only MODE_MANUAL is tested, so any mode other than 0 stays silent on failure.
            if (mode == MODE_MANUAL) CustomTools.ShowToast(context, context.getString(R.string.upd_check_error));
            return;
        }

        String versionName = parts[0].trim();
        String url = parts[1].trim();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // The installed int code is widened to long for the comparison. With versionCode 240, a
        // server code of 250 counts as an update, while 240 or lower counts as up to date.
        if (remoteCode > versionCode) {
            Logger.i(Tag, "Update available: " + versionName + " (" + remoteCode + ")", true);
            editor.putBoolean("update_available", true);
            // Rebuilt from the trimmed parts, so surrounding spaces and any extra fields of the
            // raw answer are not stored.
            editor.putString("update_params", versionName + "|" + url + "|" + remoteCode);
            editor.putLong("update_timestamp", 0);
            editor.commit();

            if (activity != null && !activity.isFinishing()) {
                // The 3 is the number of days the dialog's later button puts off the next prompt.
                Updater.create_ask_dlg(activity, 3, context.getString(R.string.upd_new_version, versionName),
                        context.getPackageName(), appFolder, url, remoteCode, true, theme);
            } else {
                CustomTools.ShowToast(context, context.getString(R.string.upd_available, versionName));
            }
            if (showNotification) notifyUpdate(versionName);
        } else {
            Logger.i(Tag, "No update: server has " + remoteCode + ", installed " + versionCode, true);
            editor.putBoolean("update_available", false);
            editor.putString("update_params", "");
            editor.putLong("update_timestamp", System.currentTimeMillis() + NEXT_CHECK);
            editor.commit();

            if (mode == MODE_MANUAL) CustomTools.ShowToast(context, context.getString(R.string.upd_latest_version));
        }
    }

    // A notification that opens the app, which then offers the update.
    private void notifyUpdate(String versionName) {
        try {
            // Notification channels exist only from Android O; creating a channel again with the
            // same id does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.upd_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }

            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // When the package has no launch activity, an empty Intent is used so the notification
            // can still be built.
            if (launch == null) launch = new Intent();
            // FLAG_IMMUTABLE exists from API 23 on, so it is added only there; newer platforms
            // require an explicit mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(context.getString(R.string.upd_new_version, versionName))
                    .setContentText(context.getString(R.string.upd_available, versionName))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // notifications not permitted: the toast/dialog already told the user
            Logger.e(Tag, "Update notification", e, false);
        }
    }
}
