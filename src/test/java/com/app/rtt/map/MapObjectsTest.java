package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.rtt.Screens;
import com.app.rtt.viewer.OverlayItem_Marker;
import com.app.rtt.viewer.Overlay_DevicePoint;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.osmdroid.api.IGeoPoint;

import java.util.ArrayList;
import java.util.List;

/** Points of interest: loaded from the server, shown and hidden, listed, their info and the way to them. */
public class MapObjectsTest extends MapScreen {

    private List<OverlayItem_Marker> objects() {
        List<OverlayItem_Marker> out = new ArrayList<>();
        Overlay_DevicePoint overlay = get(main, "my_overlay");
        for (int i = 0; i < overlay.size(); i++)
            if (overlay.getItem(i).GetItemType() == 2) out.add(overlay.getItem(i));
        return out;
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Screens.run(200);
    }

    /** Alice with two points of interest; storage allowed and the app folder chosen; point-of-interest mode on. */
    private void startInObjectMode() {
        seedAlice();
        server.addStatObject("alice", 1, "Fuel station", 55.7558, 37.6173, "icons/objects/fuel.png");
        server.addStatObject("alice", 1, "Parking", 55.7400, 37.6100, "icons/objects/parking.png");
        usedBefore();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs.edit().putString("app_folder_tree", "content://com.android.externalstorage.documents/tree/primary%3ARTT").commit();
        login("alice", "secret");
        startMain();
        waitMarkers(2);
        nav(R.id.nav_statobj);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_statobj_panel).getVisibility());
    }

    @Test
    public void objectsAreLoadedShownAndHidden() {
        startInObjectMode();
        assertFalse("nothing to show before the first load", main.findViewById(R.id.objs_show).isEnabled());

        click(R.id.objs_update);
        for (int i = 0; i < 20; i++) { Screens.run(300); Overlay_DevicePoint o = get(main, "my_overlay"); System.out.println("OBJ " + objects().size() + " all=" + o.size() + " show=" + prefs.getBoolean("statobjs_show_hide", false) + " log=" + server.getRequestLog()); }
        assertTrue(Screens.runUntil(() -> objects().size() == 2, 8000));
        assertTrue(server.getRequestLog().contains("/statobjects.php"));
        assertEquals("Fuel station", objects().get(0).getTitle());
        assertEquals(55.7558, objects().get(0).getPoint().getLatitude(), 1e-6);
        TextView show = main.findViewById(R.id.textview_objs_show);
        assertEquals(main.getString(R.string.objs_hide_text), show.getText().toString());

        click(R.id.objs_show); // hide
        assertTrue(objects().isEmpty());
        assertEquals(main.getString(R.string.objs_show_text), show.getText().toString());
        assertFalse(prefs.getBoolean("statobjs_show_hide", true));

        click(R.id.objs_show); // show again, from what was kept
        assertTrue(Screens.runUntil(() -> objects().size() == 2, 5000));
        assertEquals(1, server.getRequestLog().stream().filter("/statobjects.php"::equals).count());

        click(R.id.objs_menu);
        pick(latestDialog().findViewById(R.id.list_bottom_menu), 0); // leave the mode
        assertEquals(View.GONE, main.findViewById(R.id.bottom_statobj_panel).getVisibility());
    }

    @Test
    public void objectListInfoAndTheWayThere() {
        startInObjectMode();
        click(R.id.objs_update);
        assertTrue(Screens.runUntil(() -> objects().size() == 2, 8000));

        click(R.id.objs_list);
        Dialog list = latestDialog();
        ListView items = list.findViewById(R.id.list_devices);
        assertEquals("header and two objects", 3, items.getAdapter().getCount());
        pick(items, 2);
        assertFalse(list.isShowing());
        IGeoPoint centre = map().getMapCenter();
        assertEquals(55.74, centre.getLatitude(), 0.002);
        assertEquals(37.61, centre.getLongitude(), 0.002);

        Overlay_DevicePoint overlay = get(main, "my_overlay");
        int fuel = -1;
        for (int i = 0; i < overlay.size(); i++) if ("Fuel station".equals(overlay.getItem(i).getTitle())) fuel = i;
        overlay.onTap(fuel);
        Screens.run(200);
        Dialog info = latestDialog();
        assertEquals("Fuel station", ((TextView) info.findViewById(R.id.statobj_name_text)).getText().toString());
        assertEquals("55.7558", ((TextView) info.findViewById(R.id.statobj_text_lat)).getText().toString());
        assertEquals(main.getString(R.string.objs_alldev_type), ((TextView) info.findViewById(R.id.statobj_type_text)).getText().toString());

        click(info.findViewById(R.id.send_button_card)); // the way there: in another app
        AlertDialog ways = (AlertDialog) latestDialog();
        ListView options = ways.getListView();
        pick(options, 2);
        Intent chooser = nextStarted();
        Intent map = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("geo:0,0?q=55.7558,37.6173", map.getData().toString());
    }
}
