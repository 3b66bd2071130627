/*
 * Edits a calibration table: a parameter id, an optional name (defaulting to the id) and rows
 * pairing a real value with a shown value. The rows are held in `rows` and displayed by the inner
 * RowAdapter, whose text watchers write edits straight back into that list. onCreate fills the
 * screen from extras (a JSON Table when editing, a preset id from a parameter), restores rows
 * saved across recreation, and picks a TarrViewModel whose loaded list enables Save. Import checks
 * the storage permission, opens a file chooser and passes the chosen URI to importRowsFromFile;
 * the imported rows then replace the list. save() validates the rows and sends a new Table with
 * the previous id, and the isSending and isImporting flags make the observers react only to
 * requests started here.
 */
package com.app.rtt.deivcefragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FileChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.CreateTableActivityLayoutBinding;
import com.app.rtt.viewer.databinding.RowTableItemLayoutBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;

// Creates or edits a calibration ("tarring") table of a tracker parameter: the parameter id, a name and rows
// "real value -> shown value" (TarrFragment, or "calibration table" on a sensor value in
// AvailableParamsFragment). Rows can be read from a "value;text" file. The table list is sent whole with
// param.php act=tracker_settar through TarrViewModel.sendTableToServer.
public class CreateTableActivity extends AppCompatActivity {

    private final String Tag = "CreateTableActivity";
    /**
     * Request code of the file chooser, matched in onActivityResult.
     */
    private static final int IMPORT_FILE_REQUEST = 1000;
    /**
     * Request code given to PermissionActivity.startForResult; its result opens the chooser from
     * onActivityResult.
     */
    private static final int STORAGE_REQUEST = 1001;

    private CreateTableActivityLayoutBinding binding;
    private TarrViewModel mViewModel;
    private String imei = "";
    /**
     * Id of the table being edited, empty for a new table; it is passed to sendTableToServer.
     */
    private String oldId = "";
    /**
     * The single list shared by the adapter, the row watchers and save(); edits change its Row
     * objects in place. It is saved in onSaveInstanceState, and onCreate leaves at least one row
     * in it.
     */
    private ArrayList<TarrViewModel.Row> rows = new ArrayList<>();
    private RowAdapter adapter;
    /**
     * True from save() until a nonempty send result arrives; the list observer keeps progress
     * visible meanwhile.
     */
    private boolean isSending = false;
    /**
     * True from the file choice until the import observer gets a non-null list.
     */
    private boolean isImporting = false;

    /**
     * Opens an empty table for a new parameter id.
     */
    public static Intent newInstance(Activity activity, String imei) {
        Intent intent = new Intent(activity, CreateTableActivity.class);
        intent.putExtra("imei", imei);
        return intent;
    }

    /**
     * Prefills the id. The param_id extra also makes onCreate use a view model scoped to this
     * activity.
     */
    public static Intent newInstance(Activity activity, String paramName, String imei) {
        Intent intent = new Intent(activity, CreateTableActivity.class);
        intent.putExtra("param_id", paramName);
        intent.putExtra("imei", imei);
        return intent;
    }

    /**
     * The table travels as a Gson JSON string, decoded back in onCreate.
     */
    public static Intent newInstance(Activity activity, TarrViewModel.Table table, String imei) {
        Intent intent = new Intent(activity, CreateTableActivity.class);
        intent.putExtra("table", new Gson().toJson(table));
        intent.putExtra("imei", imei);
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        binding = CreateTableActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Canceled unless a send answered with "1000" sets RESULT_OK.
        setResult(Activity.RESULT_CANCELED);

        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        Bundle bundle = getIntent().getExtras();
        boolean fromParamList = false;
        TarrViewModel.Table table = null;
        if (bundle != null) {
            if (bundle.getString("imei") != null)
                imei = bundle.getString("imei");
            if (bundle.containsKey("table"))
                table = new Gson().fromJson(bundle.getString("table"), TarrViewModel.Table.class);
            // If both "table" and "param_id" are present, the table id set below overwrites this
            // preset id.
            if (bundle.containsKey("param_id")) {
                binding.idEdit.setText(bundle.getString("param_id"));
                fromParamList = true;
            }
        }

        if (table != null) {
            oldId = table.getId();
            binding.idEdit.setText(table.getId());
            binding.nameEdit.setText(table.getName());
            if (table.getRows() != null) {
                // Each row is copied into a new Row holding its two values.
                for (TarrViewModel.Row row : table.getRows())
                    rows.add(new TarrViewModel.Row(row.getRealValue(), row.getViewValue()));
            }
        }
        // After recreation the saved rows take precedence over those from the extras, so unsaved
        // edits, deletions and imports survive.
        if (savedInstanceState != null && savedInstanceState.getString("rows") != null) {
            ArrayList<TarrViewModel.Row> saved = new Gson().fromJson(savedInstanceState.getString("rows"),
                    new TypeToken<ArrayList<TarrViewModel.Row>>() {
                    }.getType());
            if (saved != null)
                rows = saved;
        }
        // A new or empty table gets one blank row to type into.
        if (rows.isEmpty())
            rows.add(new TarrViewModel.Row("", ""));

        adapter = new RowAdapter();
        binding.rvTable.setLayoutManager(new LinearLayoutManager(this));
        binding.rvTable.setAdapter(adapter);

        // Progress stays visible and Save disabled until the list observer reports the loaded
        // tables.
        binding.progress.setVisibility(View.VISIBLE);
        binding.saveButton.setEnabled(false);

        // Reuses the shared instance from getInstance unless the screen was opened from the
        // parameter list or no instance exists; otherwise a model for this imei is created through
        // the factory.
        if (!fromParamList && TarrViewModel.getInstance() != null) {
            mViewModel = TarrViewModel.getInstance();
        } else {
            TarrViewModel.TarrViewModelFactory factory = new TarrViewModel.TarrViewModelFactory(getApplication(), imei);
            mViewModel = ViewModelProviders.of(this, factory).get(TarrViewModel.class);
        }

        mViewModel.getData().observe(this, new Observer<ArrayList<TarrViewModel.Table>>() {
            @Override
            public void onChanged(ArrayList<TarrViewModel.Table> tables) {
                if (!isSending) {
                    binding.progress.setVisibility(View.GONE);
                    binding.saveButton.setEnabled(tables != null);
                }
            }
        });

        mViewModel.getSendData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The empty string marks a result that was already handled.
                if (!isSending || s == null || s.length() == 0)
                    return;
                isSending = false;
                // Consuming the result stops LiveData from replaying it to another observer of the
                // same model.
                mViewModel.getSendData().setValue("");
                binding.progress.setVisibility(View.GONE);
                binding.saveButton.setEnabled(true);
                // "1000" closes with RESULT_OK; "-1" or "0" shows the timeout text; any other
                // string is parsed as a code for getTparamError, with 0 when it is not numeric.
                if (s.equals("1000")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (s.equals("-1") || s.equals("0")) {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.param_save_error) + " " + getString(R.string.device_load_timeout_error));
                } else {
                    int code = 0;
                    try {
                        code = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.param_save_error) + " " + Commons.getTparamError(getApplicationContext(), code));
                }
            }
        });

        mViewModel.getImportData().observe(this, new Observer<ArrayList<TarrViewModel.Row>>() {
            @Override
            public void onChanged(ArrayList<TarrViewModel.Row> imported) {
                // the live data keeps the last import of the model: only an import started here counts
                if (!isImporting || imported == null)
                    return;
                isImporting = false;
                binding.progress.setVisibility(View.GONE);
                // An OK result with at least one row replaces the table. A result of 2 gets the
                // format message, and any other result, or OK with an empty list, gets the file
                // load message.
                int result = mViewModel.getImportResult();
                if (result == TarrViewModel.RESULT_OK && imported.size() != 0) {
                    // The import replaces the rows rather than appending to them, so rows typed
                    // before the import are lost.
                    rows.clear();
                    rows.addAll(imported);
                    adapter.notifyDataSetChanged();
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.config_importfile_complete));
                } else if (result == 2) {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.config_importfile_error) + " " + getString(R.string.incorrect_format_error));
                } else {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.file_load_error2));
                }
            }
        });

        binding.addRowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank row is appended and scrolled into view. Blank rows are skipped by
                // save().
                rows.add(new TarrViewModel.Row("", ""));
                adapter.notifyItemInserted(rows.size() - 1);
                binding.rvTable.scrollToPosition(rows.size() - 1);
            }
        });

        binding.importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When startForResult returns false the chooser opens at once. Otherwise it opens
                // from onActivityResult under STORAGE_REQUEST, once the permission is held.
                if (!PermissionActivity.startForResult(CreateTableActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST))
                    openImportFile();
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        binding.idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the id clears its error.
                binding.idLayout.setError("");
                binding.idLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.toolbar.setTitle(getString(R.string.popup_tar_table));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The rows, including blank and half-filled ones, are kept as Gson JSON and read back in
        // onCreate.
        outState.putString("rows", new Gson().toJson(rows));
    }

    /**
     * Opens the chooser in single-file mode with all files shown, starting in the folder stored as
     * pref_app_folder ("" when unset) and using the app locale.
     */
    private void openImportFile() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), FileChooser.class);
        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
        intent.putExtra("INITIAL_DIRECTORY", preferences.getString("pref_app_folder", ""));
        intent.putExtra("lang", Commons.getCurrentLocale(getApplicationContext()));
        Operations.getInstance(getApplicationContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
        startActivityForResult(intent, IMPORT_FILE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent: a permission result opens the chooser only when the
        // permission is now held.
        if (requestCode == STORAGE_REQUEST && CustomTools.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openImportFile();
        }
        if (requestCode == IMPORT_FILE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Logger.v(Tag, "Import rows from " + data.getData().toString(), false);
            // The flag and the progress are set before the call so the import observer accepts the
            // rows it receives.
            isImporting = true;
            binding.progress.setVisibility(View.VISIBLE);
            mViewModel.importRowsFromFile(data.getData().toString());
        }
    }

    private String getText(TextInputEditText edit) {
        // Unlike the notification form, commas are kept, because table values are plain text.
        return edit.getText() != null ? edit.getText().toString().trim() : "";
    }

    private void save() {
        String id = getText(binding.idEdit);
        if (id.length() == 0) {
            binding.idLayout.setErrorEnabled(true);
            binding.idLayout.setError(getString(R.string.add_param_id_error));
            return;
        }
        String name = getText(binding.nameEdit);
        // An empty name falls back to the id.
        if (name.length() == 0)
            name = id;

        ArrayList<TarrViewModel.Row> tableRows = new ArrayList<>();
        HashSet<String> realValues = new HashSet<>();
        // Example: rows ("1","10"), ("",""), ("1","12") skip the blank second row and then stop at
        // the third, with the message ending ": 1" because the real value repeats.
        for (TarrViewModel.Row row : rows) {
            String real = row.getRealValue() != null ? row.getRealValue().trim() : "";
            String view = row.getViewValue() != null ? row.getViewValue().trim() : "";
            if (real.length() == 0 && view.length() == 0)
                continue;
            // A half-filled row stops the save, so either both values are entered or both are left
            // empty.
            if (real.length() == 0 || view.length() == 0) {
                CustomTools.ShowToast(getApplicationContext(), getString(R.string.select_param_values_eror));
                return;
            }
            // the real values are the keys of the table on the server, so they must differ
            if (!realValues.add(real)) {
                CustomTools.ShowToast(getApplicationContext(), getString(R.string.incorrect_format_error) + ": " + real);
                return;
            }
            tableRows.add(new TarrViewModel.Row(real, view));
        }
        // A list that is empty, or blank in every row (for example after deleting them all), is
        // rejected.
        if (tableRows.isEmpty()) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.select_param_values_eror));
            return;
        }
        // The list has not loaded yet; Save is disabled then, so this return is silent.
        if (mViewModel.getData().getValue() == null) {
            return;
        }
        // without the tracker's current list the save would replace the tables on the server
        if (mViewModel.getResult() == TarrViewModel.RESULT_ERROR || mViewModel.getResult() == TarrViewModel.RESULT_NO_CONNECTION) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.table_load_error));
            return;
        }
        if (!CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
            return;
        }
        isSending = true;
        binding.progress.setVisibility(View.VISIBLE);
        binding.saveButton.setEnabled(false);
        // The table is built from the trimmed, validated copies, and `rows` itself stays as typed.
        mViewModel.sendTableToServer(imei, new TarrViewModel.Table(id, name, tableRows), oldId);
    }

    /**
     * Adapts `rows` directly: its positions are list indexes, and every add, remove or replace of
     * the list is followed by a notify call.
     */
    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            private final RowTableItemLayoutBinding item;
            /**
             * Set around the setText calls in onBindViewHolder, so text shown from the list is not
             * written back as if the user had typed it.
             */
            private boolean isBinding = false;

            ViewHolder(RowTableItemLayoutBinding item) {
                super(item.getRoot());
                this.item = item;
                item.realEdit.addTextChangedListener(new RowWatcher(true));
                item.visibleEdit.addTextChangedListener(new RowWatcher(false));
                item.delButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, because earlier removals shift the
                        // position the holder was bound at. NO_POSITION means the item is already
                        // gone or still pending layout.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        rows.remove(position);
                        notifyItemRemoved(position);
                    }
                });
            }

            private class RowWatcher implements TextWatcher {
                /**
                 * Chooses whether the typed text goes to the real value or the shown value.
                 */
                private final boolean real;

                RowWatcher(boolean real) {
                    this.real = real;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = getAdapterPosition();
                    // Skips text set during binding, holders without a position, and positions
                    // that the list no longer contains.
                    if (isBinding || position == RecyclerView.NO_POSITION || position >= rows.size()) return;
                    if (real)
                        rows.get(position).setRealValue(s.toString());
                    else
                        rows.get(position).setViewValue(s.toString());
                }
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(RowTableItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // setText triggers both watchers, which return early while isBinding is true.
            holder.isBinding = true;
            holder.item.realEdit.setText(rows.get(position).getRealValue());
            holder.item.visibleEdit.setText(rows.get(position).getViewValue());
            holder.isBinding = false;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
