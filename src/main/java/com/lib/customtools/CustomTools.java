/*
 * Static helpers with no state of their own besides the log tag. Most of them return a neutral
 * value (false, "", 0 or null) instead of throwing when the context, path or resource is missing.
 * The four folder-dialog entry points differ only in how the picker is launched: each wraps that
 * in a FolderPickerStarter and passes it to showFolderDialog. showFolderDialog decides whether to
 * show the dialog and seeds the picker from a legacy path preference through getInitUri. The
 * API-level test, the document authority and the picker intent come from FileUtils.
 */
package com.lib.customtools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.Fragment;

import com.lib.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// The maker's general helpers: toasts, network state, MD5, permissions, dates, package version, files and the
// dialog that asks for an app folder on Android 11+.
public class CustomTools {

    private static final String Tag = "CustomTools";

    /**
     * Callbacks of the app-folder dialog, delivered on the UI thread by the dialog's listeners.
     */
    public interface OnFolderSelectListener {
        // The user agreed; the folder picker is being opened.
        void onPositivButtonClick();

        /**
         * The Cancel button was pressed; the picker is not started.
         */
        void onNegativeButtonClick();

        /**
         * The dialog was dismissed by back or by touching outside. This is reported separately
         * from the Cancel button, which does not fire it.
         */
        void onCancelDialog();
    }

    // ---------------------------------------------------------------------------------------------
    // UI

    // Short toast; may be called from any thread.
    public static void ShowToast(final Context context, final String message) {
        if (context == null) return;
        // On the main thread the toast is shown directly. Other threads post it to the main
        // looper, because a Toast must be created on a thread with a Looper. A null message shows
        // as an empty toast.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message != null ? message : "", Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, message != null ? message : "", Toast.LENGTH_SHORT).show());
        }
    }

    public static void recreateActivityCompat(Activity activity) {
        if (activity != null) ActivityCompat.recreate(activity);
    }

    // ---------------------------------------------------------------------------------------------
    // Network, permissions

    // True when the device has a connected network.
    @SuppressWarnings("deprecation")
    public static boolean haveNetworkConnection(Context context, String logTag) {
        if (context == null) return false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            // On API 23+, an active network with the INTERNET capability returns true at once.
            // Otherwise the deprecated NetworkInfo check decides, and a "No network connection"
            // line is logged only when that check is also negative.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                    if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return true;
                }
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            if (!connected) Logger.v(logTag != null ? logTag : Tag, "No network connection", false);
            return connected;
        } catch (SecurityException e) {
            // ACCESS_NETWORK_STATE missing: let the request itself tell
            Logger.e(logTag != null ? logTag : Tag, "Network state is not readable", e, false);
            return true;
        }
    }

    public static boolean check_permission(Context context, String permission) {
        if (context == null || permission == null) return false;
        // On Android 11+ (FileUtils.isNewApiRequired), WRITE_EXTERNAL_STORAGE is reported as
        // granted without asking the system. Every other permission, and that one on older
        // versions, gets a plain runtime check.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && FileUtils.isNewApiRequired()) return true;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---------------------------------------------------------------------------------------------
    // Strings, dates, versions

    // MD5 of the UTF-8 bytes of value as 32 lowercase hex digits (as PHP md5()).
    public static String getMD5String(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((value != null ? value : "").getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first. The & 0xF removes the sign
                // extension of the shift: byte 0xA3 (-93) >> 4 is -6, and & 0xF gives 10, so 'a'
                // and then '3' are written. Character.forDigit yields lowercase letters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this unchecked wrap only surfaces a broken
            // runtime.
            throw new IllegalStateException("MD5 is not available", e);
        }
    }

    // Today's date: order 1 = dd{sep}MM{sep}yyyy, otherwise yyyy{sep}MM{sep}dd.
    public static String get_current_date(String separator, int order) {
        String sep = separator != null ? separator : "";
        // The date is formatted with a fixed space-separated pattern and Locale.US, so the digits
        // are ASCII and the split always gives three parts. Those parts are then reordered; any
        // order other than 1, including 0, puts the year first.
        String[] parts = new SimpleDateFormat("dd MM yyyy", Locale.US).format(new Date()).split(" ");
        String day = parts[0], month = parts[1], year = parts[2];
        return order == 1 ? day + sep + month + sep + year : year + sep + month + sep + day;
    }

    // String resource of the app by name, "" when there is none.
    public static String get_string(Context context, String name) {
        if (context == null || name == null) return "";
        // getIdentifier looks the name up at runtime and returns 0 when no string resource of that
        // name exists.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) return "";
        try {
            return context.getString(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static int get_version_code(Context context) {
        PackageInfo info = packageInfo(context);
        // getLongVersionCode packs versionCodeMajor into the high 32 bits. The int cast keeps only
        // the low 32 bits, which is the plain versionCode.
        return info != null ? (int) PackageInfoCompat.getLongVersionCode(info) : 0;
    }

    public static String get_version_name(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.e(Tag, "Package info", e, false);
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Files

    // Image file (content or file URI) as a drawable; null when it cannot be decoded.
    public static Drawable get_drawable_from_path(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (IOException | RuntimeException e) {
            Logger.e(Tag, "Image " + uri + " not readable", e, false);
            return null;
        }
    }

    // Image file at a filesystem path as a drawable; null when it cannot be decoded.
    public static Drawable get_drawable_from_path(Context context, String path) {
        if (context == null || path == null) return null;
        // decodeFile returns null for a missing or non-image file instead of throwing, which gives
        // the null result.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }

    // Total size in bytes of the files under folder.
    public static long getFolderSize(File folder) {
        // A plain file counts as its own length. A directory that listFiles cannot read (null)
        // adds 0, and subfolders are summed recursively.
        if (folder == null || !folder.exists()) return 0;
        if (folder.isFile()) return folder.length();
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    // Deletes dir with everything under it; true when it is gone.
    public static boolean deleteDir(File dir) {
        if (dir == null) return false;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                // Children are removed first, because File.delete fails on a non-empty directory.
                // A child that cannot be removed shows up only as the final delete failing.
                for (File file : files) deleteDir(file);
            }
        }
        // Also true when dir did not exist to begin with, since delete fails but exists() is then
        // false.
        return dir.delete() || !dir.exists();
    }

    // True when files can be created in the folder path (made if missing).
    public static boolean is_write_access(String path) {
        if (path == null || path.trim().length() == 0) return false;
        File dir = new File(path);
        // mkdirs also creates missing parents. A path that exists as a regular file fails the
        // isDirectory check.
        if (!dir.exists() && !dir.mkdirs()) return false;
        if (!dir.isDirectory()) return false;
        try {
            // A real file is created and removed, so the answer reflects an actual write rather
            // than permission bits alone. If the delete fails, the probe is left for removal at
            // JVM exit.
            File probe = File.createTempFile("write_access", ".tmp", dir);
            if (!probe.delete()) probe.deleteOnExit();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    // Document URI the folder picker should start at for path: a saved tree URI (content://…) or a filesystem
    // path on the external storage.
    public static Uri getInitUri(Context context, String path) {
        if (path == null) path = "";
        path = path.trim();
        if (path.startsWith("content://")) {
            Uri uri = Uri.parse(path);
            try {
                // A saved tree URI is turned into the document URI of the tree's root; isTreeUri
                // needs API 24. Other content URIs, or URIs that the DocumentsContract calls
                // reject, are returned as parsed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && DocumentsContract.isTreeUri(uri)) {
                    return DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
                }
            } catch (RuntimeException ignored) {
            }
            return uri;
        }
        String docId;
        // Filesystem paths are mapped to external-storage document ids of the form
        // volume:relative. For example, "/storage/emulated/0/Maps/" gives "primary:Maps",
        // "/sdcard" gives "primary:", "/storage/ABCD-1234/osm" gives "ABCD-1234:osm", and anything
        // else falls back to the root "primary:".
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path.startsWith(primary)) {
            docId = "primary:" + stripSlashes(path.substring(primary.length()));
        } else if (path.matches("^/storage/emulated/\\d+(/.*)?$")) {
            docId = "primary:" + stripSlashes(path.replaceFirst("^/storage/emulated/\\d+", ""));
        } else if (path.equals("/sdcard") || path.startsWith("/sdcard/")) {
            docId = "primary:" + stripSlashes(path.substring("/sdcard".length()));
        } else if (path.startsWith("/storage/") && !path.startsWith("/storage/emulated/")) {
            String rest = path.substring("/storage/".length());
            int slash = rest.indexOf('/');
            String volume = slash >= 0 ? rest.substring(0, slash) : rest;
            docId = volume + ":" + (slash >= 0 ? stripSlashes(rest.substring(slash)) : "");
        } else {
            docId = "primary:";
        }
        return DocumentsContract.buildDocumentUri(FileUtils.EXTERNAL_STORAGE_AUTHORITY, docId);
    }

    /**
     * Removes every leading and trailing slash, e.g. "/a/b/" becomes "a/b" and "///" becomes "".
     */
    private static String stripSlashes(String s) {
        while (s.startsWith("/")) s = s.substring(1);
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    // ---------------------------------------------------------------------------------------------
    // App-folder dialog (Android 11+)

    // What the "OK" button of the folder dialog starts.
    private interface FolderPickerStarter {
        /**
         * Each public overload passes its own way of launching the picker. initialUri may be null.
         */
        void start(Uri initialUri);
    }

    // On Android 11+, when no folder is stored under prefKey yet, explains why one is needed and opens the
    // folder picker for requestCode; returns true when the dialog was shown.
    public static boolean setAppFoldersDialog(final Activity activity, String prefKey, String message, int theme,
                                              int background, int icon, final int requestCode,
                                              OnFolderSelectListener listener) {
        if (activity == null) return false;
        return showFolderDialog(activity, prefKey, message, theme, background, icon, listener,
                initialUri -> FileUtils.openStorageFolder(activity, initialUri, requestCode));
    }

    // As above, started from a fragment (the result comes to the fragment).
    public static boolean setAppFoldersDialog(final Fragment fragment, String prefKey, String message, int theme,
                                              int background, int icon, final int requestCode,
                                              OnFolderSelectListener listener) {
        // A fragment that is not attached to an activity returns false before any preference is
        // read.
        if (fragment == null || fragment.getActivity() == null) return false;
        return showFolderDialog(fragment.getActivity(), prefKey, message, theme, background, icon, listener,
                initialUri -> FileUtils.openStorageFolder(fragment, initialUri, requestCode));
    }

    // As above, the picker started through an activity-result launcher.
    public static boolean setAppFoldersDialog(Activity activity, String prefKey, String message, int theme,
                                              int background, int icon, final ActivityResultLauncher<Intent> launcher,
                                              OnFolderSelectListener listener) {
        if (activity == null || launcher == null) return false;
        return showFolderDialog(activity, prefKey, message, theme, background, icon, listener,
                initialUri -> launcher.launch(FileUtils.getStorageFolderIntent(initialUri)));
    }

    // Single-folder variant from a fragment, with a formatted message; same result as setAppFoldersDialog.
    public static boolean setAppFolderDialog(final Fragment fragment, String prefKey, CharSequence message, int theme,
                                             int background, int icon, final int requestCode,
                                             OnFolderSelectListener listener) {
        // A CharSequence message lets styled text through to AlertDialog.setMessage.
        if (fragment == null || fragment.getActivity() == null) return false;
        return showFolderDialog(fragment.getActivity(), prefKey, message, theme, background, icon, listener,
                initialUri -> FileUtils.openStorageFolder(fragment, initialUri, requestCode));
    }

    private static boolean showFolderDialog(Activity activity, String prefKey, CharSequence message, int theme,
                                            int background, int icon, final OnFolderSelectListener listener,
                                            final FolderPickerStarter starter) {
        // The early exits come in this order: below Android 11 the dialog is never shown, a
        // non-empty stored tree URI means a folder was already chosen, and a finishing activity
        // cannot host a dialog. A true result means only that the dialog appeared; any chosen
        // folder arrives later through the request code or the launcher.
        if (!FileUtils.isNewApiRequired()) return false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // With a null prefKey nothing is stored, so the dialog can still appear, and legacyPathKey
        // then falls back to "pref_app_folder".
        String stored = prefKey != null ? prefs.getString(prefKey, "") : "";
        if (stored != null && stored.length() != 0) return false;
        if (activity.isFinishing()) return false;

        // start the picker at the folder the app used so far, if any
        String legacyPath = prefs.getString(legacyPathKey(prefKey), "");
        // The start location is computed once, before the dialog. When it is null,
        // getStorageFolderIntent adds no initial URI and the picker opens at its default.
        final Uri initialUri = legacyPath != null && legacyPath.length() != 0 ? getInitUri(activity, legacyPath) : null;

        AlertDialog.Builder builder = theme != 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
        builder.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        if (icon != 0) builder.setIcon(icon);
        builder.setMessage(message);
        // The listener is told before the picker starts, so it runs even if no picker activity is
        // found.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (listener != null) listener.onPositivButtonClick();
            starter.start(initialUri);
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            if (listener != null) listener.onNegativeButtonClick();
        });
        builder.setOnCancelListener(dialog -> {
            if (listener != null) listener.onCancelDialog();
        });
        AlertDialog dialog = builder.create();
        // The custom background is applied only for a nonzero id. A failure to apply it is
        // swallowed so the dialog still shows.
        if (background != 0 && dialog.getWindow() != null) {
            try {
                dialog.getWindow().setBackgroundDrawableResource(background);
            } catch (RuntimeException ignored) {
            }
        }
        dialog.show();
        return true;
    }

    // Preference holding the plain path that belongs to a tree-URI preference.
    private static String legacyPathKey(String prefKey) {
        // Maps each tree-URI key to the key of its plain-path preference. Any other key, including
        // PREF_APP_FOLDER_TREE and null, maps to "pref_app_folder".
        if (FileUtils.PREF_MAP_FOLDER_TREE.equals(prefKey)) return "pref_map_folder";
        if (FileUtils.PREF_MAPSFORGE_FOLDER_TREE.equals(prefKey)) return "pref_mapsforge_folder";
        if (FileUtils.PREF_EXPORT_FOLDER_TREE.equals(prefKey)) return "pref_export_folder";
        return "pref_app_folder";
    }
}
