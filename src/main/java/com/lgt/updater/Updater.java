/*
 * Downloads and installs an application update once the user agrees. create_ask_dlg shows the
 * question; its update button starts DownloadTask, and its optional later button moves
 * update_timestamp forward. DownloadTask resolves the url against the server and picks a writable
 * folder. It then streams the file into a temporary .part file while a progress dialog shows the
 * percentage, and renames it to the final apk name. Finally it checks that the file parses as a
 * package of the expected name and starts the system installer with it. Each failure ends in a
 * toast.
 */
package com.lgt.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.R;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

// "A new version is available, download?" dialog; downloads the apk and hands it to the package installer
// (through the app's FileProvider, authority com.app.rtt.fileprovider).
public class Updater {

    private static final String Tag = "LGT_Updater";
    private static final String PROVIDER_AUTHORITY = "com.app.rtt.fileprovider";
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 30000;

    private Updater() {
    }

    public static void create_ask_dlg(Activity activity, int postponeDays, String title, String packageName,
                                      String appFolder, String url, long versionCode, boolean allowPostpone,
                                      int theme) {
        if (activity == null || activity.isFinishing()) return;

        // the dialog takes the activity's own theme, as the app's other dialogs do; theme is not used
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(R.string.upd_ask_message);
        builder.setPositiveButton(R.string.upd_update_button, (dialog, which) ->
                new DownloadTask(activity, packageName, appFolder, url, versionCode).execute());
        if (allowPostpone) {
            builder.setNeutralButton(R.string.upd_later_button, (dialog, which) -> {
                // At least one day: postponeDays 3 gives now + 3 × 86,400,000 = now + 259,200,000
                // ms, and 0 or a negative value still gives one day, though the log line prints
                // the value as passed.
                long until = System.currentTimeMillis() + Math.max(1, postponeDays) * 24L * 60 * 60 * 1000;
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putLong("update_timestamp", until).commit();
                Logger.i(Tag, "Update postponed for " + postponeDays + " days", true);
            });
        }
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Absolute http and https urls are kept. Anything else is joined to the server url with
     * exactly one slash: 'files/a.apk' and '/files/a.apk' both become server + '/files/a.apk', and
     * null becomes server + '/'.
     */
    static String resolveUrl(Context context, String url) {
        String u = url == null ? "" : url.trim();
        if (u.startsWith("http://") || u.startsWith("https://")) return u;
        return WebApi.getServerUrl(context) + (u.startsWith("/") ? "" : "/") + u;
    }

    // Folder for the download: the app folder when writable, else the app's external or own files.
    static File downloadFolder(Context context, String appFolder) {
        if (appFolder != null && appFolder.length() != 0) {
            File folder = new File(appFolder);
            // mkdirs runs only when the path is not yet a directory; canWrite then rejects an
            // existing read-only folder, so the next choice is tried.
            if ((folder.isDirectory() || folder.mkdirs()) && folder.canWrite()) return folder;
        }
        File external = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (external != null && (external.isDirectory() || external.mkdirs())) return external;
        File internal = new File(context.getFilesDir(), "updates");
        internal.mkdirs();
        return internal;
    }

    private static class DownloadTask extends AsyncTask<Void, Integer, File> {

        /**
         * The activity may be gone by any later callback; each use checks for null and falls back
         * to the application context or skips the dialog.
         */
        private final WeakReference<Activity> activityRef;
        private final Context context;
        private final String packageName;
        private final String url;
        private final File target;
        private ProgressDialog progress;
        private String error;

        DownloadTask(Activity activity, String packageName, String appFolder, String url, long versionCode) {
            this.activityRef = new WeakReference<>(activity);
            this.context = activity.getApplicationContext();
            this.packageName = packageName;
            this.url = resolveUrl(context, url);
            // Example: package name p with versionCode 250 gives the file p_250.apk in the chosen
            // folder.
            this.target = new File(downloadFolder(context, appFolder), packageName + "_" + versionCode + ".apk");
        }

        @Override
        protected void onPreExecute() {
            Activity activity = activityRef.get();
            // Without a live activity no progress dialog is made and progress stays null, which
            // the later callbacks test for.
            if (activity == null || activity.isFinishing()) return;
            progress = new ProgressDialog(activity);
            progress.setMessage(context.getString(R.string.upd_downloading));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected File doInBackground(Void... voids) {
            Logger.i(Tag, "Download " + url + " -> " + target.getAbsolutePath(), true);
            HttpURLConnection connection = null;
            // Data goes to a .part file beside the target and takes the final name only after the
            // whole body has been read, so an interrupted download never leaves a partial apk
            // under the final name.
            File partial = new File(target.getParentFile(), target.getName() + ".part");
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    error = "HTTP " + code;
                    return null;
                }
                // -1 when the server sends no length; then no progress is published and the bar
                // stays indeterminate.
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[16384];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked after each read of up to 16384 bytes; returning here leaves the
                        // part file to the finally block.
                        if (isCancelled()) return null;
                        out.write(buffer, 0, read);
                        done += read;
                        // The percentage is computed in long before the int cast: 1,250,000 of
                        // 5,000,000 bytes gives 25.
                        if (total > 0) publishProgress((int) (done * 100 / total));
                    }
                }
                // An existing apk of the same name is deleted first, since renameTo may not
                // overwrite an existing file.
                if (target.exists() && !target.delete()) {
                    error = "cannot replace " + target;
                    return null;
                }
                if (!partial.renameTo(target)) {
                    error = "cannot write " + target;
                    return null;
                }
                return target;
            } catch (IOException e) {
                Logger.e(Tag, "Download failed", e, true);
                error = e.getMessage();
                return null;
            } finally {
                if (connection != null) connection.disconnect();
                // Removes the part file after any failure or cancellation; after a successful
                // rename it no longer exists, so nothing is deleted.
                if (partial.exists()) partial.delete();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (progress != null && progress.isShowing()) {
                // The first update turns the indeterminate bar into one running from 0 to 100.
                progress.setIndeterminate(false);
                progress.setMax(100);
                progress.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (progress != null && progress.isShowing()) {
                try {
                    progress.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window is already gone
                }
            }
            if (file == null) {
                Logger.i(Tag, "Update download failed: " + error, true);
                CustomTools.ShowToast(context, context.getString(R.string.upd_download_error));
                return;
            }

            // Null when the file does not parse as a package. A file that parses but names another
            // package is rejected too, unless packageName is null, which skips the name check.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info == null || (packageName != null && !packageName.equals(info.packageName))) {
                Logger.i(Tag, "Downloaded file is not an update of " + packageName + ": " + file, true);
                file.delete();
                CustomTools.ShowToast(context, context.getString(R.string.upd_bad_file));
                return;
            }

            install(file);
        }

        private void install(File file) {
            // The live activity starts the installer when present; otherwise the application
            // context does, which needs FLAG_ACTIVITY_NEW_TASK below.
            Context starter = activityRef.get() != null ? activityRef.get() : context;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N a FileProvider content uri with a read grant is used;
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths, and the catch below handles that.
                    uri = FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                if (!(starter instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                starter.startActivity(intent);
            } catch (IllegalArgumentException | ActivityNotFoundException e) {
                // no provider for that folder, or no installer: the user can install the file by hand
                Logger.e(Tag, "Install " + file, e, true);
                CustomTools.ShowToast(context, context.getString(R.string.upd_downloaded_to, file.getAbsolutePath()));
            }
        }
    }
}
