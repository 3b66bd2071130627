/*
 * Tests PermissionActivity, which shows one page per permission still to be granted and is opened
 * with its own starters or with a hand-built intent. Pressing next on a page either asks the
 * system for that page's permission or, for a refused permission, explains and offers the app
 * settings. The test plays the user's answer itself: it grants or denies through the shadow
 * application and then hands the result to onRequestPermissionsResult. The storage test checks
 * that the folders named in preferences exist once that page is passed.
 */
package com.app.rtt.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

// PermissionActivity, started with its own starters as the callers do
// (PermissionActivity.startForResult(activity, permissions, request) / getIntent): one page per permission
// that is not granted yet.
public class PermissionTest extends AppTest {

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String CAMERA = Manifest.permission.CAMERA;

    private static String pageText(PermissionActivity screen) {
        return Screens.texts(screen);
    }

    // Presses "next": the system asks for the page's permission, the user answers.
    private static void nextAndAnswer(PermissionActivity screen, String permission, boolean grant) {
        // Each page must request exactly its own single permission; the assertion fails if any
        // other list is requested.
        screen.findViewById(com.lgt.updater.R.id.next_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(asked);
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        // The permission state is changed first, so that later checks by the starters see the
        // answer.
        if (grant) shadowOf(screen.getApplication()).grantPermissions(permission);
        else shadowOf(screen.getApplication()).denyPermissions(permission);
        // The result is handed to the activity directly, with the request code it used.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        Screens.run(50);
    }

    @Test
    public void locationAndCameraPages() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startForResult returns true when at least one of the permissions still needs a page and
        // the screen has been started.
        assertTrue(PermissionActivity.startForResult(caller, new String[]{LOCATION, CAMERA}, 2));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started.intent).setup().get();
        Screens.run(50);

        assertTrue(pageText(screen).contains(app.getString(R.string.permission_GPS_title)));
        nextAndAnswer(screen, LOCATION, true);
        assertTrue(pageText(screen).contains(app.getString(R.string.permission_camera_title)));
        // After location is granted, the screen stays open on the camera page.
        assertFalse(screen.isFinishing());
        nextAndAnswer(screen, CAMERA, true);
        assertTrue(screen.isFinishing());

        // granted permissions are not asked again
        assertFalse(PermissionActivity.startForResult(caller, new String[]{LOCATION, CAMERA}, 2));
        // Once every permission is granted, the starter returns false and getIntent returns null.
        assertNull(PermissionActivity.getIntent(caller, new String[]{CAMERA}));
    }

    @Test
    public void aRefusedPermissionIsNotAskedAgainButExplained() {
        Intent intent = PermissionActivity.getIntent(app, new String[]{CAMERA});
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        nextAndAnswer(screen, CAMERA, false);                      // refused: the only page is done
        assertTrue(screen.isFinishing());
        // Earlier intents are cleared so that the settings intent is the next one read.
        shadowOf(screen).clearNextStartedActivities();

        PermissionActivity again = Robolectric.buildActivity(PermissionActivity.class,
                PermissionActivity.getIntent(app, new String[]{CAMERA})).setup().get();
        again.findViewById(com.lgt.updater.R.id.next_button).performClick();
        // For a permission the user has refused, next shows an explanation dialog instead of
        // asking again.
        Dialog explain = ShadowDialog.getLatestDialog();
        assertNotNull(explain);
        StringBuilder text = new StringBuilder();
        Screens.collectTexts(explain.getWindow().getDecorView(), text);
        assertTrue(text.toString().contains(app.getString(R.string.permission_noask_text)));
        ((android.app.AlertDialog) explain).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // app settings
        Screens.run(50);
        Intent settings = shadowOf(again).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }

    @Test
    public void storageMakesTheAppFolders() {
        // the intent the starters build where storage still needs a permission (Android 10 and older)
        Intent intent = new Intent(app, PermissionActivity.class)
                .putExtra("permissions", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        assertTrue(pageText(screen).contains(app.getString(R.string.permission_Storage_title)));

        // The storage page finishes on next without the test answering any request, and the
        // folders are in place afterwards.
        screen.findViewById(com.lgt.updater.R.id.next_button).performClick();
        assertTrue(screen.isFinishing());
        // The saved folders equal the paths from Commons.
        assertEquals(Commons.getAppPath(app), prefs.getString("pref_app_folder", ""));
        assertEquals(Commons.getMapPath(app), prefs.getString("pref_map_folder", ""));
        assertTrue(new File(prefs.getString("pref_app_folder", "")).isDirectory());
        assertTrue(new File(prefs.getString("pref_map_folder", "")).isDirectory());
        // The mapsforge folder is only checked to exist; its path is not compared.
        assertTrue(new File(prefs.getString("pref_mapsforge_folder", "")).isDirectory());
    }
}
