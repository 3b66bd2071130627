/*
 * Tests screens used from the map: the user tile source list and the map's tracker list dialog.
 * Tile sources are edited in their own activity, stored as a JSON list under user_tiles, and
 * offered in the map's layer chooser, and the first test follows one source from creation through
 * renaming, use on the map and deletion. A second test stores five sources up front to reach the
 * limit. The last one reads the tracker rows' state text and picks a tracker.
 */
package com.app.rtt.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.AddTileActivity;
import com.app.rtt.deivcefragments.Tile;
import com.app.rtt.deivcefragments.TileListActivity;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

// Jobs used from the map: user tile sources and the map's tracker list.
public class MapSideTest extends DevicesBase {

    @Test
    public void userTileSourcesReachTheLayerChooser() {
        seedAlice(6);
        // The map activity has to be running before the tile list opens, because the tile list is
        // opened from main and main's layer chooser is used later.
        startMap();
        // the map settings open the list of user tiles
        Activity tiles = open(new Intent(main, TileListActivity.class)).get();
        RecyclerView l = list(tiles.getWindow().getDecorView(), R.id.link_recycleview);
        assertEquals(View.VISIBLE, tiles.findViewById(R.id.no_item_layout).getVisibility());

        click(tiles, R.id.add_button);
        ShadowActivity.IntentForResult add = startedForResult(tiles);
        assertEquals(AddTileActivity.class.getName(), add.intent.getComponent().getClassName());
        Activity edit = open(add.intent).get();
        ((EditText) edit.findViewById(R.id.tile_edit)).setText("Topo");
        ((EditText) edit.findViewById(R.id.desc_edit)).setText("Topographic");
        ((EditText) edit.findViewById(R.id.address_edit)).setText("https://a.tile.example.org/");
        // The fab adds a second address field, address1_edit, which is filled before saving. The
        // later asserts check that both servers are kept in order.
        click(edit, R.id.fab);
        ((EditText) edit.findViewById(R.id.address1_edit)).setText("https://b.tile.example.org/");
        click(edit, R.id.save_button);
        deliver(tiles, add, edit);
        assertEquals(1, l.getAdapter().getItemCount());
        assertTrue(text(row(l, 0).itemView).contains("Topo"));

        // rename it
        click(row(l, 0).itemView.findViewById(R.id.tracker_recycle));
        ShadowActivity.IntentForResult change = startedForResult(tiles);
        Activity edit2 = open(change.intent).get();
        assertEquals("https://b.tile.example.org/", text(edit2.findViewById(R.id.address1_edit)).trim());
        ((EditText) edit2.findViewById(R.id.tile_edit)).setText("Topo map");
        click(edit2, R.id.save_button);
        deliver(tiles, change, edit2);
        List<Tile> stored = storedTiles();
        assertEquals(1, stored.size());
        // The first user tile is stored with id 14, the same value that picking it later writes to
        // map_param.
        assertEquals(14, stored.get(0).getId());
        assertEquals("Topo map", stored.get(0).getName());
        assertEquals(List.of("https://a.tile.example.org/", "https://b.tile.example.org/"), stored.get(0).getServers());

        // on the map: the layer chooser offers it, and picking it draws the map from its servers
        click(main, R.id.layer_button);
        Dialog chooser = latestDialog();
        RecyclerView layers = list(chooser.getWindow().getDecorView(), R.id.list_devices);
        click(rowWith(layers, "Topo map").itemView.findViewById(R.id.tracker_recycle));
        // Picking a layer stores the tile's id in map_param, and after 300 ms the map's tile
        // source carries the tile's name.
        assertEquals(14, prefs.getInt("map_param", 0));
        Screens.run(300);
        MapView map = get(main, "mMapView");
        assertEquals("Topo map", map.getTileProvider().getTileSource().name());

        // delete it
        row(l, 0).itemView.findViewById(R.id.tracker_recycle).performLongClick();
        click(tiles, R.id.delete_button);
        // The layer chooser is the last known dialog, so the confirm dialog looked for is the one
        // after it.
        press(nextDialog(chooser), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, l.getAdapter().getItemCount());
        assertTrue(storedTiles().isEmpty());
    }

    private List<Tile> storedTiles() {
        String json = prefs.getString("user_tiles", "");
        // A missing key means no stored tiles. Otherwise Gson needs the TypeToken to build a List
        // of Tile rather than generic maps.
        if (json.isEmpty()) return List.of();
        return new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<List<Tile>>() {}.getType());
    }

    @Test
    public void fiveUserTilesAtMost() {
        // Five tiles with ids 14 to 18, each with one server, are written to the preferences
        // before the list opens, so "+" is refused with tile_user_limit.
        ArrayList<Tile> five = new ArrayList<>();
        for (int id = 14; id <= 18; id++) {
            Tile t = new Tile(id, "T" + id, "");
            t.getServers().add("https://t" + id + ".example.org/");
            five.add(t);
        }
        prefs.edit().putString("user_tiles", new Gson().toJson(five)).commit();
        Activity tiles = open(new Intent(app, TileListActivity.class)).get();
        click(tiles, R.id.add_button);
        assertTrue(dialogText(nextDialog(null)).contains(app.getString(R.string.tile_user_limit)));
    }

    @Test
    public void trackerListOnTheMapShowsStateAndPicksATracker() {
        seedAlice(6);
        startMap();
        click(main, R.id.select_devices);
        Dialog trackers = latestDialog();
        assertTrue(trackers.isShowing());
        RecyclerView l = list(trackers.getWindow().getDecorView(), R.id.list_devices);
        String car = text(rowWith(l, "Car").itemView);
        // The row text is used as the assert message, so a failure shows what the row actually
        // said.
        assertTrue(car, car.contains(app.getString(R.string.device_app_more) + " 1 " + app.getString(R.string.device_app_min)));
        assertTrue(car, car.contains("40"));
        String van = text(rowWith(l, "Van").itemView);
        assertTrue(van, van.contains(app.getString(R.string.device_app_more) + " 2 " + app.getString(R.string.device_app_hour)));

        click(rowWith(l, "Van").itemView.findViewById(R.id.tracker_recycle));
        // Picking the Van stores its id in pref_current_multiple_device and closes the dialog.
        assertEquals(VAN, prefs.getString("pref_current_multiple_device", ""));
        assertFalse(trackers.isShowing());
    }
}
