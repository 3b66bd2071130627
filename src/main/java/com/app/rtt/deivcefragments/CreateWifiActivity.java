/*
 * Takes a Wi-Fi rule as JSON from the launching intent, fills a name field and two spinners from
 * it, and on save writes the edited values back into that same object and returns it as JSON. A
 * second copy, the rule as first loaded, is used only for comparison: every edit to the name or to
 * either spinner re-runs the colouring, so values that differ from it stand out. The result is set
 * to cancelled at start, so leaving by back, the toolbar arrow or the cancel button returns
 * nothing. Only a save with a non-blank name sets an OK result.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.WifiActivityLayoutBinding;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;

// Edits one Wi-Fi rule of an RTT tracker's configuration (RttConfFragment): the network name, the state
// (connected / disconnected, R.array.wifi_name) and the action taken (R.array.wifi_action). Extras: "event"
// (the rule, RttConfig.WifiSchedule JSON), "oldevent" (the rule as loaded, to mark the changes), "position"
// (absent for a new rule). Returns "data" (the rule JSON) and "position" (-1 = new rule).
public class CreateWifiActivity extends AppCompatActivity {

    private WifiActivityLayoutBinding binding;
    private Toolbar toolbar;
    /**
     * The save handler overwrites only the name, state and action, so any other fields of the
     * rule, such as the BSSID, pass through unchanged into the result.
     */
    private RttConfig.WifiSchedule wifi;
    /**
     * Reference copy read only by setChangeColors; it is never written back or returned.
     */
    private RttConfig.WifiSchedule loadWifi;
    /**
     * Stays -1 for a new rule, and is forced back to -1 when no rule could be parsed, so a blank
     * rule is never reported under an existing position.
     */
    private int position = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale-adjusted context is attached first, then SplitCompat makes code and resources
        // of installed split modules available to this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        binding = WifiActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Default result; only the save handler replaces it.
        setResult(Activity.RESULT_CANCELED);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The rule is read only when "event" is present, so "oldevent" and "position" are ignored
        // without it.
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        if (bundle != null && bundle.containsKey("event")) {
            // Gson returns null for a null or empty string, and the check below then treats the
            // screen as a new rule.
            wifi = new Gson().fromJson(bundle.getString("event"), RttConfig.WifiSchedule.class);
            if (bundle.containsKey("oldevent"))
                loadWifi = new Gson().fromJson(bundle.getString("oldevent"), RttConfig.WifiSchedule.class);
            position = bundle.getInt("position", -1);
        }
        if (wifi == null) {
            wifi = new RttConfig.WifiSchedule();
            position = -1;
        }
        // Without "oldevent" the reference is an empty rule, so its name becomes empty below and
        // any typed name shows as changed.
        if (loadWifi == null)
            loadWifi = new RttConfig.WifiSchedule();
        // Nulls become empty strings so the edit field gets real text and an empty field compares
        // equal to an unset loaded name.
        if (wifi.getName() == null) wifi.setName("");
        if (wifi.getBssid() == null) wifi.setBssid("");
        if (loadWifi.getName() == null) loadWifi.setName("");

        String[] states = getResources().getStringArray(R.array.wifi_name);
        String[] actions = getResources().getStringArray(R.array.wifi_action);
        binding.statusSpinner.setAdapter(new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, states));
        binding.typeSpinner.setAdapter(new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, actions));

        binding.nameEdit.setText(wifi.getName());
        // Stored indices outside the arrays fall back to the first entry: with two states, a
        // stored state of 5 selects position 0.
        binding.statusSpinner.setSelection(inRange(wifi.getState(), states.length));
        binding.typeSpinner.setSelection(inRange(wifi.getAction(), actions.length));

        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any keystroke clears the blank-name error and recolours the fields.
                binding.nameLayout.setError("");
                binding.nameLayout.setErrorEnabled(false);
                setChangeColors();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Shared by both spinners; the callbacks also run once the spinners are laid out, which
        // colours their selected views after they exist.
        AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        binding.statusSpinner.setOnItemSelectedListener(selectedListener);
        binding.typeSpinner.setOnItemSelectedListener(selectedListener);

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name is what gets stored, so surrounding spaces are dropped and an
                // all-space name counts as blank.
                String name = binding.nameEdit.getText() != null ? binding.nameEdit.getText().toString().trim() : "";
                if (name.length() == 0) {
                    binding.nameLayout.setErrorEnabled(true);
                    binding.nameLayout.setError(getString(R.string.add_param_id_error));
                    return;
                }
                wifi.setName(name);
                // Spinner positions are saved as the state and action indices, in the same order
                // as the arrays that filled the spinners.
                wifi.setState(binding.statusSpinner.getSelectedItemPosition());
                wifi.setAction(binding.typeSpinner.getSelectedItemPosition());

                Intent intent = new Intent();
                intent.putExtra("data", new Gson().toJson(wifi));
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Colours the name now; if a spinner's selected view is not laid out yet, setSpinnerColor
        // skips it and the selection callback colours it later.
        setChangeColors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toolbar != null)
            toolbar.setTitle("Wi-Fi");
        else
            setTitle("Wi-Fi");
    }

    /**
     * Turns a stored index into a valid spinner position: null, negative or too-large values give
     * 0, e.g. inRange(3, 2) is 0 and inRange(1, 2) is 1.
     */
    private static int inRange(Integer value, int size) {
        if (value == null || value < 0 || value >= size) return 0;
        return value;
    }

    // values that differ from the loaded configuration are shown in the "changed" colour
    private void setChangeColors() {
        // The name comparison ignores case, so changing only the capitalisation keeps the
        // unchanged colour, although saving stores the new case.
        String name = binding.nameEdit.getText() != null ? binding.nameEdit.getText().toString() : "";
        binding.nameEdit.setTextColor(getResources().getColor(name.equalsIgnoreCase(loadWifi.getName())
                ? R.color.colorPrimary : R.color.colorChanged));
        // Loaded indices are clamped exactly as when the spinners were filled, so an out-of-range
        // loaded value counts as position 0.
        setSpinnerColor(binding.statusSpinner, inRange(loadWifi.getState(), binding.statusSpinner.getCount()));
        setSpinnerColor(binding.typeSpinner, inRange(loadWifi.getAction(), binding.typeSpinner.getCount()));
    }

    private void setSpinnerColor(AppCompatSpinner spinner, int loaded) {
        // getSelectedView is null before layout and for an empty adapter, hence the instanceof
        // check.
        if (spinner.getSelectedView() instanceof TextView) {
            ((TextView) spinner.getSelectedView()).setTextColor(getResources().getColor(
                    spinner.getSelectedItemPosition() == loaded ? R.color.colorPrimary : R.color.colorChanged));
        }
    }
}
