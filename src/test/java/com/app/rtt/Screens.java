package com.app.rtt;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

// The host's part for tests and the start command: runs the main looper, opens started screens, reads them.
public final class Screens {
    private Screens() {
    }

    // Runs the main looper (and the app's background tasks) for about ms milliseconds, moving the looper's
    // clock along with real time so that delayed messages come due as they would on a device.
    public static void run(long ms) {
        // The loop runs at least once even when ms is zero or less.
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            try {
                // The real sleep gives the app's background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so the caller still sees it, and the run ends
                // early.
                Thread.currentThread().interrupt();
                return;
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        } while (System.currentTimeMillis() < end);
        // This last pass runs whatever came due in the final step.
        ShadowLooper.idleMainLooper();
    }

    // Runs until done holds or about ms pass (three times that, for slow or busy machines); returns whether it
    // holds.
    public static boolean runUntil(BooleanSupplier done, long ms) {
        // For example, ms 10000 waits up to 30 s. If done already holds, it returns true without
        // running the looper.
        long end = System.currentTimeMillis() + 3 * ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            run(20);
        }
        return true;
    }

    // Runs the looper for ms; whenever the top screen starts one of the app's activities, opens it as Android
    // would, and goes on with it.
    public static Activity runUntilIdle(Activity top, long ms) {
        // It always runs the whole ms, even if nothing is started. Each 50 ms step opens at most
        // one started activity.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            run(50);
            Activity next = openStarted(top);
            if (next != null) top = next;
        }
        return top;
    }

    // Opens the activity that from started last, if any, and returns it.
    public static Activity openStarted(Activity from) {
        // This takes the intent off Robolectric's record, so the same start is never opened twice.
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        // An intent without a component, such as an implicit one, opens nothing.
        if (started == null || started.getComponent() == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // Appends the text of every shown TextView (buttons included) under view, a line each.
    public static void collectTexts(View view, StringBuilder out) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    // Appends the titles of the marker items shown on the osmdroid maps under view, a line each.
    public static void collectMarkers(View view, StringBuilder out) {
        // The children of a MapView are not searched further.
        if (view instanceof MapView) {
            // It reads a copy of the list, so the map may change its overlays meanwhile.
            for (Overlay overlay : new ArrayList<>(((MapView) view).getOverlays()))
                if (overlay instanceof ItemizedOverlay) {
                    ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
                    for (int i = 0; i < items.size(); i++)
                        if (items.getItem(i).getTitle() != null) out.append("Map: ").append(items.getItem(i).getTitle()).append('\n');
                }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectMarkers(group.getChildAt(i), out);
        }
    }


    public static Dialog nextDialog(Dialog before) {
        // This waits up to 30 s for a shown dialog other than before; a null before accepts any.
        // Otherwise the test fails.
        assertTrue("no dialog", runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogText(Dialog d) {
        StringBuilder out = new StringBuilder();
        collectTexts(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    public static void press(Dialog d, int which) {
        // which is a DialogInterface.BUTTON_* value. d must be a platform or appcompat
        // AlertDialog.
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        b.performClick();
        // The short run lets the click's handlers and posted work happen.
        run(50);
    }

    // The app's package file the build writes (aapt's resource package with the manifest), as the Robolectric
    // config on the test class path names it.
    public static File appPackage() throws IOException {
        java.util.Properties config = new java.util.Properties();
        // The properties file must be on the test class path; without it, load fails.
        try (InputStream in = Screens.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return new File(config.getProperty("android_resource_apk"));
    }

    // The body of a GET on url, as a browser reads it (the error's text when there is none).
    public static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // A 4xx or 5xx status throws here, so the result is the exception's text, not the
            // error page's body.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return e.toString();
        }
    }

    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    // Draws the screen into a bitmap and writes it as PNG.
    public static void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has size 0, so 480 by 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // file must have a parent folder in its path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
