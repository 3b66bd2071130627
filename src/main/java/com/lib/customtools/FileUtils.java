/*
 * Keeps the app's chosen folders on Android 11+ as document-tree URI strings in the default shared
 * preferences. The picker intent is built in one place and launched from an Activity or a
 * Fragment. writeStorageFolder takes the persistable grant on a tree URI and stores it under a
 * PREF_* key, which the getters read back. The path helpers turn external-storage document ids
 * back into filesystem paths for display, the reverse of CustomTools.getInitUri.
 */
package com.lib.customtools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;

import androidx.fragment.app.Fragment;

import com.lib.logger.Logger;

import java.io.File;

// Storage Access Framework helpers: from Android 11 on the app keeps its folders as document-tree URIs in
// preferences (app_folder_tree, map_folder_tree, mapsforge_folder_tree, export_folder_tree).
public class FileUtils {

    private static final String Tag = "FileUtils";

    public static final String PREF_APP_FOLDER_TREE = "app_folder_tree";
    public static final String PREF_MAP_FOLDER_TREE = "map_folder_tree";
    public static final String PREF_MAPSFORGE_FOLDER_TREE = "mapsforge_folder_tree";
    public static final String PREF_EXPORT_FOLDER_TREE = "export_folder_tree";

    /**
     * Package-private authority of the platform's external-storage documents provider, shared with
     * CustomTools.getInitUri for building document URIs.
     */
    static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    // True when folders must be chosen through the Storage Access Framework (Android 11 and later).
    public static boolean isNewApiRequired() {
        // Android 11 is API 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    // Takes a persistable read/write grant on treeUri and stores it under prefKey.
    public static boolean writeStorageFolder(Context context, Uri treeUri, String prefKey) {
        if (context == null || treeUri == null || prefKey == null || prefKey.length() == 0) return false;
        try {
            // The grant is taken before the URI is stored, so that the stored URI keeps read/write
            // access across restarts. It fails when the picker result carried no persistable
            // grant.
            context.getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            // the picker did not offer a persistable grant: the folder cannot be kept
            Logger.e(Tag, "No persistable permission for " + treeUri, e, true);
            return false;
        } catch (RuntimeException e) {
            Logger.e(Tag, "Take permission failed for " + treeUri, e, true);
            return false;
        }
        // commit() writes synchronously and returns whether the write succeeded, which becomes the
        // method's result.
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(prefKey, treeUri.toString()).commit();
    }

    // Filesystem path of a document-tree URI ("" when it cannot be told).
    public static String getFullPathFromTreeUri(Context context, Uri treeUri) {
        if (treeUri == null) return "";
        String docId;
        try {
            docId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (RuntimeException e) {
            if ("file".equals(treeUri.getScheme()) && treeUri.getPath() != null) return trimSlash(treeUri.getPath());
            return "";
        }
        return pathFromDocumentId(docId);
    }

    // Filesystem path of a document inside a tree (or of a tree), for messages.
    public static String getAbsoluteFileFromTreeUri(Context context, Uri uri) {
        if (uri == null) return "";
        String docId = null;
        try {
            // A document URI inside a tree uses its own document id. Otherwise the tree id is
            // used, and when neither can be read, the raw URI path (or the whole URI) is returned.
            if (DocumentsContract.isDocumentUri(context, uri)) docId = DocumentsContract.getDocumentId(uri);
        } catch (RuntimeException ignored) {
        }
        if (docId == null) {
            try {
                docId = DocumentsContract.getTreeDocumentId(uri);
            } catch (RuntimeException e) {
                return uri.getPath() != null ? uri.getPath() : uri.toString();
            }
        }
        String path = pathFromDocumentId(docId);
        return path.length() != 0 ? path : uri.toString();
    }

    static String pathFromDocumentId(String docId) {
        if (docId == null || docId.length() == 0) return "";
        // "raw:" ids carry a filesystem path after the prefix. Other ids split at the first colon:
        // "primary:Maps/osm" gives the external storage root plus "/Maps/osm", "home:Notes" gives
        // the Documents folder plus "/Notes", "ABCD-1234:" gives "/storage/ABCD-1234", and an id
        // with no colon is used whole as the volume.
        if (docId.startsWith("raw:")) return trimSlash(docId.substring(4));
        int colon = docId.indexOf(':');
        String volume = colon >= 0 ? docId.substring(0, colon) : docId;
        String relative = colon >= 0 ? docId.substring(colon + 1) : "";
        String root;
        if ("primary".equalsIgnoreCase(volume)) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else if ("home".equalsIgnoreCase(volume)) {
            root = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        } else if (volume.startsWith("/")) {
            return trimSlash(docId);
        } else {
            root = "/storage/" + volume;
        }
        String path = relative.length() != 0 ? root + "/" + relative : root;
        return trimSlash(path);
    }

    private static String trimSlash(String path) {
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    // Intent of the folder picker, starting at initialUri when given.
    public static Intent getStorageFolderIntent(Uri initialUri) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The persistable flag lets writeStorageFolder take a lasting grant, and the prefix flag
        // extends access to documents under the chosen tree.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // EXTRA_INITIAL_URI exists from API 26. On older versions, or without a URI, the picker
        // opens at its own default.
        if (initialUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
        }
        return intent;
    }

    public static void openStorageFolder(Activity activity, int requestCode) {
        openStorageFolder(activity, null, requestCode);
    }

    public static void openStorageFolder(Activity activity, Uri initialUri, int requestCode) {
        try {
            // When no folder picker exists, this is only logged and no result is delivered for
            // requestCode.
            activity.startActivityForResult(getStorageFolderIntent(initialUri), requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.e(Tag, "No folder picker", e, true);
        }
    }

    public static void openStorageFolder(Fragment fragment, int requestCode) {
        openStorageFolder(fragment, null, requestCode);
    }

    public static void openStorageFolder(Fragment fragment, Uri initialUri, int requestCode) {
        try {
            // The result comes back to the fragment's onActivityResult rather than the hosting
            // activity's.
            fragment.startActivityForResult(getStorageFolderIntent(initialUri), requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.e(Tag, "No folder picker", e, true);
        }
    }

    // Saved tree URI of the maps (osmdroid) folder, or "".
    public static String getMapStorage(Context context) {
        return getStorage(context, PREF_MAP_FOLDER_TREE);
    }

    // Saved tree URI of the mapsforge folder, or "".
    public static String getMapsForgeStorage(Context context) {
        return getStorage(context, PREF_MAPSFORGE_FOLDER_TREE);
    }

    // Saved tree URI of the export folder, or "".
    public static String getExportStorage(Context context) {
        return getStorage(context, PREF_EXPORT_FOLDER_TREE);
    }

    static String getStorage(Context context, String prefKey) {
        if (context == null) return "";
        // Absent keys yield "", so callers can test the length instead of checking for null.
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, "");
        return value != null ? value : "";
    }
}
