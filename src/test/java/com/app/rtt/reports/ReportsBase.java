/*
 * Shared fixtures for the report tests: an account seeded on the server object from AppTest, the
 * report DAO, WorkManager set up for tests, and helpers that reach into Robolectric's views,
 * dialogs and popup windows. Most helpers run the main looper through Screens after acting, so the
 * app's reaction is in place for the next assertion. Dialog and menu helpers always act on the one
 * shown last, so a test closes each dialog before expecting the next. The nested Documents
 * provider maps document ids of the form "primary:<path>" to files under emulated external
 * storage, letting the app's file export and import run against real files.
 */
package com.app.rtt.reports;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.reports.dao.ReportDao;
import com.app.rtt.viewer.App_Application;
import com.app.rtt.viewer.R;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// Shared set-up of the report, track-statistics and journal tests: a paid account with one tracker in the
// stand-in, the device list the app keeps after its start, WorkManager for ReportWorker, and helpers that
// press what the user presses on the report screens.
public abstract class ReportsBase extends AppTest {
    static final String LOGIN = "alice";
    static final String PASS = "secret";
    /**
     * CODE is the tracker code templates and track points use; IMEI is what loadDevices looks for
     * in the device list.
     */
    static final String CODE = "1001";
    static final String IMEI = "861234567890123";

    // A paid account (tariff 6, the reports' gate) with the tracker "Car", logged in.
    void seedPaidAccount() {
        // The whole account, tracker, tariff and balance, is on the server before login.
        server.addAccount(LOGIN, PASS);
        server.addTracker(LOGIN, CODE, IMEI, "Car");
        server.setTariff(LOGIN, 6);
        server.setBalance(LOGIN, 100000);
        login(LOGIN, PASS);
    }

    // Stores the device list as Activity_Main stores it after its start (pref_devices_list).
    void loadDevices() {
        // Login and the MD5 of the stored password come from the preferences login() filled; the
        // response must name IMEI, or the assertion fails with the response as its message.
        Map<String, String> params = new HashMap<>();
        params.put("username", prefs.getString("pref_lgt_login", ""));
        params.put("passmd", CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", "")));
        params.put("v", "3");
        params.put("app", "mda");
        String list = HttpTools.get_https_post_response(app, WebApi.getViewDevicePhpPath(app), params);
        assertTrue(list, list != null && list.contains(IMEI));
        prefs.edit().putString("pref_devices_list", list).commit();
    }

    // WorkManager as the app's androidx.startup provider sets it up (Robolectric does not run the provider).
    void initWorkManager(boolean synchronous) {
        // Synchronous runs work on the calling thread, so enqueued work is done when the enqueue
        // returns; otherwise each executor gets one background thread.
        Executor executor = synchronous ? Runnable::run : Executors.newSingleThreadExecutor();
        Executor taskExecutor = synchronous ? Runnable::run : Executors.newSingleThreadExecutor();
        Configuration configuration = new Configuration.Builder()
                .setExecutor(executor).setTaskExecutor(taskExecutor).build();
        // setDelegate makes WorkManager.getInstance return this test instance.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    // The folder the reports are written to (<pref_app_folder>/Reports).
    File reportsFolder() {
        return new File(prefs.getString("pref_app_folder", ""), "Reports");
    }

    ReportDao dao() {
        return App_Application.getInstance().getReportDatabase().reportDao();
    }

    // A template as CreateReportActivity saves it, stored in Room.
    Report template(String name, Report.ReportType type, int format, Map<String, Object> fields) {
        // The id returned by insert is set on the object, so later update, delete and getById
        // address the same row; changes made after this call need dao().update.
        Report report = new Report();
        report.setReportName(name);
        report.setReportType(type);
        report.setFileFormat(format);
        report.addTracker(CODE);
        report.getFields().putAll(fields);
        report.setId(dao().insert(report));
        return report;
    }

    // A track point of the tracker, minutes after start.
    void point(long start, int minute, double lat, double lng, double speed, Map<String, Object> extra) {
        // start is in seconds, as todayAt8 returns; minute * 60L is long arithmetic, so minute 90
        // gives start + 5400.
        server.addPosition(CODE, lat, lng, speed, start + minute * 60L, 0, 150, 90, 9, extra);
    }

    static long todayAt8() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Today at 08:00:00.000 local time, in seconds since the epoch.
        return c.getTimeInMillis() / 1000;
    }

    // Opens the reports hub as the drawer item does (MainReportActivity.start).
    MainReportActivity openReports() {
        Intent intent = new Intent(app, MainReportActivity.class);
        intent.setPackage(app.getPackageName());
        // setup() runs the activity through create, start and resume; the looper then runs so work
        // posted on start is done.
        MainReportActivity activity = Robolectric.buildActivity(MainReportActivity.class, intent).setup().get();
        Screens.run(100);
        return activity;
    }

    // Switches the hub to a tab (0 report, 1 templates, 2 archive) and returns its fragment.
    <T extends Fragment> T tab(MainReportActivity activity, int position, Class<T> type) {
        ViewPager2 pager = activity.findViewById(R.id.report_viewpager);
        // ViewPager2 creates a tab's fragment lazily, so the wait covers both the fragment
        // appearing and its view being built.
        pager.setCurrentItem(position, false);
        Screens.runUntil(() -> fragment(activity, type) != null && fragment(activity, type).getView() != null, 3000);
        T fragment = fragment(activity, type);
        assertNotNull(type.getSimpleName(), fragment);
        return fragment;
    }

    /**
     * First fragment of the type in the manager's list, or null when none is attached.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    // Lays the list out and returns the item view at position.
    static View item(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself; a fixed 480 by 2000 layout makes the list
        // bind holders for rows that fit, and a position outside it has no holder and fails the
        // assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no list item " + position, holder);
        return holder.itemView;
    }

    // The dialog shown last (null if none is showing).
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog already dismissed; that counts as none, so press
        // fails and dialogText returns "".
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // Presses a button (DialogInterface.BUTTON_*) of the dialog shown last.
    static void press(int which) {
        Dialog dialog = shownDialog();
        assertNotNull("no dialog", dialog);
        // Dialogs may be either AlertDialog class; both give the button for a BUTTON_* value.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Lets the click's follow-up, such as the next dialog, run before the caller checks it.
        Screens.run(50);
    }

    // Every text shown in the dialog shown last.
    static String dialogText() {
        Dialog dialog = shownDialog();
        if (dialog == null) return "";
        StringBuilder out = new StringBuilder();
        allTexts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void allTexts(View view, StringBuilder out) {
        // Depth-first walk adding each non-empty TextView text, button labels included, on its own
        // line; hidden views are not skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() != 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) allTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // Runs until a dialog showing text is up (at most ms); returns the dialog's texts.
    static String waitDialog(String text, long ms) {
        // Returns the texts as they are at the end, so the caller asserts on them.
        Screens.runUntil(() -> dialogText().contains(text), ms);
        return dialogText();
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Unlike allTexts, a view that is not VISIBLE is skipped with all its children, so hidden
        // labels never match in positionOf.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() != 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // Picks item index of the popup menu shown last (androidx PopupMenu, which has no shadow).
    static void pickMenuItem(int index) {
        // The looper runs first so the popup's window exists.
        Screens.run(20);
        android.widget.ListView menuList = null;
        try {
            // WindowManagerGlobal keeps every window root in its private mViews list; reflection
            // reads it, and any failure becomes an AssertionError.
            java.lang.reflect.Field views = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<View> roots = (List<View>) views.get(android.view.WindowManagerGlobal.getInstance());
            for (View root : roots) {
                android.widget.ListView found = findList(root);
                // Later roots overwrite earlier ones, so the last window holding a menu list wins.
                if (found != null) menuList = found;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertNotNull("no popup menu", menuList);
        // The click passes no view, only the position and the adapter's item id for it.
        menuList.performItemClick(null, index, menuList.getAdapter().getItemId(index));
        Screens.run(50);
    }

    private static android.widget.ListView findList(View view) {
        // Depth-first search for a ListView fed by MenuAdapter; the first match in the tree is
        // returned.
        if (view instanceof android.widget.ListView
                && ((android.widget.ListView) view).getAdapter() instanceof androidx.appcompat.view.menu.MenuAdapter) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // Stand-in for Android's external-storage documents provider (the Storage Access Framework), which
    // Robolectric lacks: document ids "primary:<path>" are files under the emulated external storage.
    public static class Documents extends android.content.ContentProvider {
        /**
         * The authority of Android's external storage provider, so URIs the app builds for it
         * resolve to this class once installed.
         */
        static final String AUTHORITY = "com.android.externalstorage.documents";

        public static void install() {
            Robolectric.setupContentProvider(Documents.class, AUTHORITY);
        }

        // The tree URI the system picker returns for a folder of the external storage.
        public static android.net.Uri tree(String folder) {
            return android.provider.DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:" + folder);
        }

        public static File file(String documentId) {
            // Strips the "primary:" prefix: "primary:RTT/a.conf" becomes <external
            // storage>/RTT/a.conf; an id without that prefix is cut wrongly.
            return new File(android.os.Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
        }

        // Serves the streams of a document as plain file streams: Robolectric cannot close a
        // ParcelFileDescriptor on this JVM unless java.io is opened to it (--add-opens).
        public static void serveStreams(android.content.Context context, android.net.Uri document) {
            File f = file(android.provider.DocumentsContract.getDocumentId(document));
            org.robolectric.shadows.ShadowContentResolver resolver = org.robolectric.Shadows.shadowOf(context.getContentResolver());
            // Each open makes a new stream; FileOutputStream truncates the file, and the supplier
            // cannot throw a checked exception, hence the unchecked wrapper.
            resolver.registerOutputStreamSupplier(document, () -> {
                try {
                    return new java.io.FileOutputStream(f);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
            resolver.registerInputStreamSupplier(document, () -> {
                try {
                    return new java.io.FileInputStream(f);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
        }

        /**
         * One cursor value per requested column; unknown columns give null, files report a generic
         * MIME type, and every document reports the same write, delete and create flags.
         */
        private static Object column(String id, String name) {
            File f = file(id);
            switch (name) {
                case android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID:
                    return id;
                case android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME:
                    return f.getName();
                case android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE:
                    return f.isDirectory() ? android.provider.DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream";
                case android.provider.DocumentsContract.Document.COLUMN_FLAGS:
                    return android.provider.DocumentsContract.Document.FLAG_SUPPORTS_WRITE
                            | android.provider.DocumentsContract.Document.FLAG_SUPPORTS_DELETE
                            | android.provider.DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
                case android.provider.DocumentsContract.Document.COLUMN_SIZE:
                    return f.length();
                case android.provider.DocumentsContract.Document.COLUMN_LAST_MODIFIED:
                    return f.lastModified();
                default:
                    return null;
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            // Without a projection the cursor carries only id and display name.
            if (projection == null) projection = new String[]{android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME};
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            String id = android.provider.DocumentsContract.getDocumentId(uri);
            List<String> ids = new ArrayList<>();
            // A children query lists the folder's entries as "<id>/<name>"; File.list gives null
            // for a non-folder, which yields no rows.
            if ("children".equals(uri.getLastPathSegment())) {
                String[] names = file(id).list();
                if (names != null) for (String name : names) ids.add(id + "/" + name);
            } else if (file(id).exists()) {
                ids.add(id);
            }
            for (String child : ids) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) row[i] = column(child, projection[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // DocumentsContract passes the target URI in the "uri" extra.
            android.net.Uri uri = extras.getParcelable("uri");
            String id = android.provider.DocumentsContract.getDocumentId(uri);
            android.os.Bundle out = new android.os.Bundle();
            if ("android:createDocument".equals(method)) {
                // The new id joins the parent id and the display name; a folder MIME type makes a
                // directory, anything else an empty file, and an IOException answers null.
                String newId = id + "/" + extras.getString(android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                try {
                    if (android.provider.DocumentsContract.Document.MIME_TYPE_DIR.equals(
                            extras.getString(android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE))) {
                        file(newId).mkdirs();
                    } else {
                        file(newId).createNewFile();
                    }
                } catch (java.io.IOException e) {
                    return null;
                }
                // The returned URI keeps the tree form when the request used one.
                out.putParcelable("uri", android.provider.DocumentsContract.isTreeUri(uri)
                        ? android.provider.DocumentsContract.buildDocumentUriUsingTree(uri, newId)
                        : android.provider.DocumentsContract.buildDocumentUri(AUTHORITY, newId));
            } else if ("android:deleteDocument".equals(method)) {
                // File.delete removes a file or an empty folder only.
                file(id).delete();
            }
            return out;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Button names for press().
     */
    static final int YES = DialogInterface.BUTTON_POSITIVE;
    static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
