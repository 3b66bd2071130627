/*
 * The constructor snapshots the link list; onPreExecute may show the dialog, then doInBackground
 * runs download → save → a direct file or the SAF tree, with copy for the bytes. AsyncTask then
 * calls exactly one of onPostExecute or onCancelled, and both dismiss the dialog before telling
 * the delegate.
 */
package com.lib.downloadfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import androidx.documentfile.provider.DocumentFile;

import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

// Downloads each DownloadParam URL (GET) into its folder, with an optional progress dialog that the user can
// cancel, then reports to #delegate. A folder that cannot be written directly (scoped storage on Android 11+)
// is reached through the app folder chosen with the Storage Access Framework (pref app_folder_tree) when the
// path lies inside it.
public class DownloadFileTask extends AsyncTask<Void, Integer, Integer> {

    private static final String Tag = "DownloadFileTask";

    /**
     * Codes handed to the delegate; RESULT_ERROR means at least one link failed, even when the
     * others were saved.
     */
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCELLED = 2;

    /**
     * Static and mutable, so a change applies to every connection opened afterwards, in any task.
     */
    public static int CONNECT_TIMEOUT_MS = 15000;
    public static int READ_TIMEOUT_MS = 30000;

    /**
     * Set before execute(); it is called on the UI thread, from onPostExecute or onCancelled.
     */
    public DownloadTaskComplete delegate = null;

    private final Context context;
    private final Activity activity;
    private final ArrayList<DownloadParam> links;
    private final String message;
    private final boolean showProgress;
    private final int theme;
    private ProgressDialog progressDialog;

    public DownloadFileTask(Context context, ArrayList<DownloadParam> links, String message, Activity activity,
                            boolean showProgress, int theme) {
        // Preferences and the content resolver use the application context; activity is only
        // needed for the dialog.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A copy, so changes the caller makes to its list after construction do not alter the
        // loop.
        this.links = links != null ? new ArrayList<>(links) : new ArrayList<>();
        this.message = message != null ? message : "";
        this.activity = activity;
        this.showProgress = showProgress;
        this.theme = theme;
    }

    @Override
    protected void onPreExecute() {
        // When any condition fails progressDialog stays null, and onProgressUpdate and dismiss
        // then do nothing.
        if (showProgress && activity != null && !activity.isFinishing() && !links.isEmpty()) {
            progressDialog = new ProgressDialog(activity, theme == 1
                    ? android.R.style.Theme_DeviceDefault_Light_Dialog
                    : android.R.style.Theme_DeviceDefault_Dialog);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Progress counts finished links, failed ones included: with 3 links the bar goes 1,
            // 2, 3.
            progressDialog.setMax(links.size());
            progressDialog.setProgress(0);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Back and the Cancel button both call cancel(true), which makes AsyncTask deliver
            // onCancelled instead of onPostExecute.
            progressDialog.setOnCancelListener(dialog -> cancel(true));
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                    (dialog, which) -> cancel(true));
            progressDialog.show();
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int failed = 0;
        for (int i = 0; i < links.size(); i++) {
            // Cancellation is checked between files here and between buffers in copy.
            if (isCancelled()) return RESULT_CANCELLED;
            DownloadParam param = links.get(i);
            // A failure does not stop the loop: with 3 links and one failing, the log says 2 of 3
            // and RESULT_ERROR is returned.
            if (!download(param)) failed++;
            publishProgress(i + 1);
        }
        Logger.v(Tag, "Downloaded " + (links.size() - failed) + " of " + links.size() + " files", false);
        return failed == 0 ? RESULT_OK : RESULT_ERROR;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressDialog != null && values.length != 0) progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        dismiss();
        if (delegate != null) delegate.download_process_finish(result != null ? result : RESULT_ERROR);
    }

    @Override
    protected void onCancelled(Integer result) {
        dismiss();
        // The delegate always gets RESULT_CANCELLED here; the value from doInBackground is
        // ignored.
        if (delegate != null) delegate.download_process_finish(RESULT_CANCELLED);
    }

    private void dismiss() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the activity is already gone
            }
            progressDialog = null;
        }
    }

    // Downloads one file; true when it was written completely.
    private boolean download(DownloadParam param) {
        String name = param.get_file_name();
        // An empty URL or file name counts as a failure without opening a connection.
        if (param.get_url().length() == 0 || name.length() == 0) return false;
        HttpURLConnection connection = null;
        try {
            URLConnection urlConnection = new URL(param.get_url()).openConnection();
            // Non-HTTP(S) URLs, such as file:, fail here.
            if (!(urlConnection instanceof HttpURLConnection)) return false;
            connection = (HttpURLConnection) urlConnection;
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // Any status outside 200–299 fails without reading the body.
            if (code < 200 || code >= 300) {
                Logger.e(Tag, "GET " + param.get_url() + " -> HTTP " + code, true);
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                return save(in, param.get_folder(), name);
            }
        } catch (IOException | RuntimeException e) {
            Logger.e(Tag, "GET " + param.get_url() + " failed: " + e, true);
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private boolean save(InputStream in, String folder, String name) throws IOException {
        File dir = new File(folder);
        File target = new File(dir, name);
        File part = new File(dir, name + ".part");
        // Direct writes go to name.part and are renamed only when complete, so for map.zip a
        // failed download leaves an existing map.zip in place and removes map.zip.part.
        if (CustomTools.is_write_access(folder)) {
            boolean complete = false;
            try (OutputStream out = new FileOutputStream(part)) {
                complete = copy(in, out);
            } finally {
                if (!complete) part.delete();
            }
            if (!complete) return false;
            // The old target is deleted first so the rename can take its name.
            if (target.exists()) target.delete();
            return part.renameTo(target);
        }
        return saveToTree(in, folder, name);
    }

    // Writes the file through the SAF app folder when folder lies inside it.
    private boolean saveToTree(InputStream in, String folder, String name) throws IOException {
        String tree = PreferenceManager.getDefaultSharedPreferences(context).getString(FileUtils.PREF_APP_FOLDER_TREE, "");
        if (tree == null || tree.length() == 0) return false;
        Uri treeUri = Uri.parse(tree);
        String root = FileUtils.getFullPathFromTreeUri(context, treeUri);
        // The appended slashes keep root /x/App from matching folder /x/Apps; for folder
        // /x/App/maps, relative is /maps.
        if (root.length() == 0 || !(folder + "/").startsWith(root + "/")) return false;
        DocumentFile dir = DocumentFile.fromTreeUri(context, treeUri);
        if (dir == null) return false;
        String relative = folder.substring(root.length());
        // Missing folders are created segment by segment; empty segments from leading or doubled
        // slashes are skipped, and a segment that exists as a file fails.
        for (String segment : relative.split("/")) {
            if (segment.length() == 0) continue;
            DocumentFile next = dir.findFile(segment);
            if (next == null) next = dir.createDirectory(segment);
            if (next == null || !next.isDirectory()) return false;
            dir = next;
        }
        DocumentFile old = dir.findFile(name);
        // Unlike the direct path, the old document is removed before the download, so it is gone
        // even if the copy then fails.
        if (old != null) old.delete();
        DocumentFile file = dir.createFile("application/octet-stream", name);
        if (file == null) return false;
        boolean complete = false;
        try (OutputStream out = context.getContentResolver().openOutputStream(file.getUri(), "w")) {
            // A null stream leaves complete false, so finally deletes the document just created.
            if (out == null) return false;
            complete = copy(in, out);
        } finally {
            if (!complete) file.delete();
        }
        return complete;
    }

    // Copies the stream; false when the task was cancelled meanwhile.
    private boolean copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            // Checked after each read; the partial output is deleted by the caller when this
            // returns false.
            if (isCancelled()) return false;
            out.write(buffer, 0, n);
        }
        out.flush();
        return true;
    }
}
