/*
 * Creates or edits one user tile (a name, a description and one to three server addresses) kept as
 * a JSON list in the default shared preferences under "user_tiles". onCreate loads that list and
 * reads the "mode" and "position" extras. In edit mode it fills the fields from the stored tile
 * and wires the buttons. Save checks the required fields, builds a Tile, then either replaces the
 * entry at position or appends a new one. It writes the whole list back and finishes with
 * RESULT_OK; the floating button reveals the second and then the third address field.
 */
package com.app.rtt.deivcefragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;

public class AddTileActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextInputEditText nameEdit;
    private TextInputEditText descEdit;
    private TextInputEditText addr1Edit;
    private TextInputEditText addr2Edit;
    private TextInputEditText addr3Edit;
    private TextInputLayout addr2;
    private TextInputLayout addr3;

    private Button saveButton;
    private Button cancelButton;
    private SharedPreferences preferences;
    private ArrayList<Tile> tileList;
    private int mode = 0;
    private int position = 0;

    private FloatingActionButton fab;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the locale chosen in Commons before anything reads
        // resources, and SplitCompat makes resources from installed feature splits reachable from
        // this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(AddTileActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.add_tile_layout);
        toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameEdit = findViewById(R.id.tile_edit);
        descEdit = findViewById(R.id.desc_edit);
        addr1Edit = findViewById(R.id.address_edit);
        addr2Edit = findViewById(R.id.address1_edit);
        addr3Edit = findViewById(R.id.address2_edit);
        addr2 = findViewById(R.id.address1_layout);
        addr3 = findViewById(R.id.address2_layout);
        fab = findViewById(R.id.fab);
        saveButton = findViewById(R.id.save_button);
        cancelButton = findViewById(com.lgt.updater.R.id.cancel_button);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An empty default means nothing has been saved yet, so a fresh empty list is used; the
        // anonymous TypeToken keeps the generic type so Gson builds Tile objects rather than plain
        // maps.
        String json = preferences.getString("user_tiles", "");
        if(json.length() != 0){
            tileList = new Gson().fromJson(json,  new TypeToken<ArrayList<Tile>>()
            {}.getType());
        }
        else{
            tileList = new ArrayList<>();
        }
        // Without extras, mode stays 0 (add a new tile) and position stays 0.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            if(getIntent().getExtras().containsKey("mode")) mode = getIntent().getExtras().getInt("mode");
            if(getIntent().getExtras().containsKey("position")) position = getIntent().getExtras().getInt("position");
        }
        // mode 1: editing an existing tile at "position"
        if(mode == 1){
            // Position must index an existing entry of tileList, otherwise get throws
            // IndexOutOfBoundsException.
            nameEdit.setText(tileList.get(position).getName());
            descEdit.setText(tileList.get(position).getDescription());
            // Each stored server beyond the first makes its field visible. For example, a tile
            // with two servers fills addr1 and addr2 and shows addr2 while the fab stays visible;
            // with three servers the fab is hidden because no field is left to reveal.
            if(tileList.get(position).getServers().size() > 0)
                addr1Edit.setText(tileList.get(position).getServers().get(0));
            if(tileList.get(position).getServers().size() > 1) {
                addr2Edit.setText(tileList.get(position).getServers().get(1));
                addr2.setVisibility(View.VISIBLE);
            }
            if(tileList.get(position).getServers().size() > 2) {
                addr3Edit.setText(tileList.get(position).getServers().get(2));
                addr3.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
            }
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reveals the next hidden field in order, and revealing the third also
                // hides the fab, which caps the form at three addresses.
                if(addr2.getVisibility() == View.GONE)
                    addr2.setVisibility(View.VISIBLE);
                else if(addr3.getVisibility() == View.GONE) {
                    addr3.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.GONE);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name and the first address are required; the description and extra
                // addresses may stay empty.
                if(nameEdit.getText().toString().length() == 0){
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.tile_field_empty));
                    return;
                }
                if(addr1Edit.getText().toString().length() == 0){
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.tile_field_empty));
                    return;
                }
                // A new tile takes a free id, while an edit keeps the existing tile's id so its
                // identity is preserved across the replacement.
                Tile newTile = new Tile(mode == 0 ? getAvailableId() : tileList.get(position).getId(), nameEdit.getText().toString(), descEdit.getText().toString());
                // The server list is cleared first so it holds only the addresses entered here, in
                // field order.
                newTile.getServers().clear();
                newTile.getServers().add(addr1Edit.getText().toString());
                // Blank extra fields are skipped. A filled third field with an empty second one
                // therefore yields a two-entry server list.
                if(addr2Edit.getText().toString().length() != 0)
                    newTile.getServers().add(addr2Edit.getText().toString());
                if(addr3Edit.getText().toString().length() != 0)
                    newTile.getServers().add(addr3Edit.getText().toString());
                if(mode == 1) tileList.set(position, newTile);
                else tileList.add(newTile);
                // commit writes synchronously, so the list is stored before the caller receives
                // RESULT_OK and reloads it.
                preferences.edit()
                        .putString("user_tiles", new Gson().toJson(tileList))
                        .commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.tile_user_add));
    }

    // User tiles use ids 14..18; falls back to 14 when all are taken
    private int getAvailableId(){
        ArrayList<Integer> ids = new ArrayList<>();
        for (Tile tile :
                tileList) {
            ids.add(tile.getId());
        }
        if(!ids.contains(14)) return 14;
        else if(!ids.contains(15)) return 15;
        else if(!ids.contains(16)) return 16;
        else if(!ids.contains(17)) return 17;
        else if(!ids.contains(18)) return 18;
        else return 14;
    }
}
