/*
 * Shows the user's saved tiles in a list and lets the user add, edit and delete them, keeping them
 * as a Gson JSON array under the "user_tiles" key of the default shared preferences. onCreate
 * reads that array into tileList, hands the list to TileRecycleAdapter and wires the buttons.
 * Adding and editing both open AddTileActivity with the same request code, and on RESULT_OK
 * onActivityResult rereads the preference rather than using the returned intent. Deleting removes
 * the selected entries, writes the array back and resets the adapter's selection. After each
 * change the empty-list panel is shown or hidden to match the list size.
 */
package com.app.rtt.deivcefragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TileListActivity extends AppCompatActivity
{
    private RecyclerView recyclerView;
    private TileRecycleAdapter adapter;
    /**
     * The one list object passed to the adapter; onActivityResult clears and refills it in place
     * instead of assigning a new list, so the adapter keeps the object it was given.
     */
    private ArrayList<Tile> tileList;
    private ImageButton addButton;
    private ImageButton deleteButton;
    private LinearLayout noitemLayout;
    private TextView noItemText;
    private SharedPreferences preferences;
    private Toolbar toolbar;
    /**
     * Request code shared by the add and edit launches, so onActivityResult treats both results
     * the same way.
     */
    private int ADD_TILE_REQUEST = 100;

    /**
     * Applies the app's locale to the base context before the activity uses it, then lets Play
     * Core SplitCompat make split-delivered code and resources available to this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.tile_list_layout);

        toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        recyclerView = findViewById(R.id.link_recycleview);
        addButton = findViewById(R.id.add_button);
        deleteButton = findViewById(R.id.delete_button);
        noitemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.noitem_text);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key yields the empty default, which gives a fresh empty list instead of a JSON
        // parse.
        String tileSerial = preferences.getString("user_tiles", "");
        if (tileSerial.length() != 0) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Tile
            // objects rather than generic maps.
            Type listType = new TypeToken<ArrayList<Tile>>() {
            }.getType();
            tileList = new Gson().fromJson(tileSerial, listType);
        }
        else {
            tileList = new ArrayList<>();
        }

        adapter = new TileRecycleAdapter(getApplicationContext(), tileList, recyclerView, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // At most five user tiles are allowed
                if (tileList.size() == 5)
                    Commons.showAlertDialog(TileListActivity.this, getString(R.string.tile_user_limit));
                else {
                    Intent intent = new Intent(TileListActivity.this, AddTileActivity.class);
                    // Mode 0 with no position opens the editor for a new tile.
                    intent.putExtra("mode", 0);
                    startActivityForResult(intent, ADD_TILE_REQUEST);
                }
            }
        });

        adapter.setOnItemClickListener(new TileRecycleAdapter.OnItemClickListener()
        {
            @Override
            public void OnClick(Tile item, int index)
            {
                Intent intent = new Intent(TileListActivity.this, AddTileActivity.class);
                // Mode 1 plus the clicked index opens the editor on an existing tile.
                intent.putExtra("mode", 1);
                intent.putExtra("position", index);
                startActivityForResult(intent, ADD_TILE_REQUEST);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With nothing selected only a toast is shown, and no dialog opens.
                if (adapter.getSelectedItems().size() == 0)
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.tile_delete_warning));
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TileListActivity.this);
                    builder.setTitle(getString(R.string.block_device_title));
                    builder.setMessage(getString(R.string.tile_delete_package_message));
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Walks from the end so that removing index i does not shift positions
                            // still to be checked; with three tiles and indices 0 and 2 selected,
                            // index 2 goes first and index 0 still names the same tile.
                            for (int i = tileList.size() - 1; i >= 0; i--) {
                                if (adapter.getSelectedItems().get(i))
                                    tileList.remove(i);
                            }
                            String serialTile = new Gson().toJson(tileList);
                            // commit writes synchronously, so the stored array already matches the
                            // shortened list when the view refreshes.
                            preferences.edit().putString("user_tiles", serialTile).commit();
                            // Leaves selection mode and empties the selection so old flags are not
                            // applied to the shortened list.
                            adapter.setSelectMode(false);
                            adapter.getSelectedItems().clear();
                            adapter.notifyDataSetChanged();
                            if (tileList.size() == 0)
                                noitemLayout.setVisibility(View.VISIBLE);
                            else
                                noitemLayout.setVisibility(View.GONE);
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                        }
                    });
                    builder.create().show();
                }
            }
        });

        if (tileList.size() == 0)
            noitemLayout.setVisibility(View.VISIBLE);
        else
            noitemLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The title is set again on every resume, after onCreate has installed the toolbar as the
        // action bar.
        toolbar.setTitle(getString(R.string.tile_user_group));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list as it was.
        if (requestCode == ADD_TILE_REQUEST && resultCode == RESULT_OK) {
            tileList.clear();
            String tileSerial = preferences.getString("user_tiles", "");
            if (tileSerial.length() != 0) {
                Type listType = new TypeToken<ArrayList<Tile>>() {
                }.getType();
                // Refills the existing list from the freshly stored array, so edits saved by the
                // editor become visible here.
                tileList.addAll(new Gson().fromJson(tileSerial, listType));
            }
            adapter.notifyDataSetChanged();
            if (tileList.size() == 0)
                noitemLayout.setVisibility(View.VISIBLE);
            else
                noitemLayout.setVisibility(View.GONE);
        }
    }
}
