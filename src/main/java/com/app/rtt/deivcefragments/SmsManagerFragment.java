/*
 * Shows the SMS command collections saved for the current login as a list, and lets the user add,
 * open, delete, export and import them. The list is stored in shared preferences as JSON under a
 * key made of "sms_collection_" plus the login. onCreateView, onActivityResult and
 * updateFragmentData load it, and saveCollection writes it back after a delete or an import. The
 * adapter reads the same smsCollections list plus the fragment's selected index set and selectMode
 * flag, so a long press starts a multi-select state that delete and export then act on. Child
 * screens, the permission screen and the file chooser are started with request codes, and
 * onActivityResult checks each code to resume the export, the import, the reload or the tariff
 * refresh.
 */
package com.app.rtt.deivcefragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FileChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

/**
 * Fragment that owns the list state; the inner adapter and its view holders read and change the
 * same fields, so any change to selection or list content here must be followed by an adapter
 * notification.
 */
public class SmsManagerFragment extends Fragment {
    /**
     * Request codes passed to startActivityForResult and tested one by one in onActivityResult;
     * each value must stay distinct, since two equal codes would run two branches for one result.
     * APP_FOLDER_REQUEST is the code used for the import file chooser.
     */
    private final static int TARIF_REQUEST = 1002;
    private final static int SMS_MANAGE_REQUEST = 1000;
    private final static int SMS_EXPORT_REQUEST = 1003;
    private final static int SMS_IMPORT_REQUEST = 1004;
    private final static int APP_FOLDER_REQUEST = 1001;
    private View mView;
    private RecyclerView recycleView;
    private TextView noDataText;
    /**
     * Shared with the adapter by reference; the reload paths clear and refill it in place rather
     * than assigning a new list, so the adapter keeps showing the same object.
     */
    private ArrayList<SmsCollection> smsCollections;
    private ProgressBar progressBar;
    private ImageButton addButton;
    private ImageButton importButton;
    private ImageButton exportButton;
    private ImageButton delButton;
    private SmsAdapter adapter;
    /**
     * True while multi-select is active; a long press turns it on, and it turns off when the
     * selection empties, after a delete, or when an export finishes or is declined.
     */
    private boolean selectMode = false;
    private SharedPreferences preferences;
    /**
     * Holds row indices into smsCollections, not ids, so it is cleared whenever rows are removed
     * and indices shift.
     */
    private Set<Integer> selected;
    /**
     * Rebuilt whenever the tariff screen returns, so the add-button limit check uses current
     * values.
     */
    private TarifParams tarifParams;
    private String Tag = "SmsManagerFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies the chosen locale before inflating, so the strings in the layout resolve in that
        // language.
        Commons.initLocale(requireContext());
        mView = inflater.inflate(R.layout.sms_manager_layout, container, false);
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        noDataText = mView.findViewById(R.id.nodata_text);
        recycleView = mView.findViewById(R.id.sms_recycle);
        addButton = mView.findViewById(R.id.add_button);
        delButton = mView.findViewById(R.id.delete_button);
        exportButton = mView.findViewById(R.id.export_button);
        importButton = mView.findViewById(R.id.import_button);
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        selected = new HashSet<>();
        tarifParams = new TarifParams(requireContext());
        // The key depends on the login: login "abc" reads "sms_collection_abc", and an empty login
        // reads "sms_collection_". An empty result means nothing is stored yet.
        String smsopt = preferences.getString("sms_collection_" + preferences.getString("pref_lgt_login", ""), "");
        if (smsopt != null && smsopt.length() != 0) {
            Gson gson = new Gson();
            // A TypeToken is needed because generic type erasure would otherwise leave Gson
            // without the element type for the list.
            smsCollections = gson.fromJson(smsopt, new TypeToken<ArrayList<SmsCollection>>() {
            }.getType());
        }
        // Covers both the case with nothing stored and stored JSON that Gson parses to null (such
        // as "null"), so later code can assume a non-null list.
        if (smsCollections == null) {
            smsCollections = new ArrayList<>();
        }
        if (smsCollections == null || smsCollections.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
        // The adapter gets the same list reference, which is why later code must never replace
        // smsCollections with a new list.
        adapter = new SmsAdapter(smsCollections);
        recycleView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recycleView.setAdapter(adapter);

        addButton.setOnClickListener(v -> {
            boolean TARIF_PARAM = false;
            if (tarifParams != null) {
                // When the tariff type is 4 and at least one collection already exists, adding is
                // blocked and the user is offered a tariff change instead; with no TarifParams the
                // check is skipped.
                if ((tarifParams.getTarifType() == 4) && (smsCollections.size() >= 1)) {
                    TARIF_PARAM = true;
                }
            }
            if (TARIF_PARAM) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setTitle(R.string.warning_title);
                builder.setMessage(R.string.sms_command_limit);
                // The guards below run in order, and the first one that fails returns before
                // TariffChangeActivity is started.
                builder.setPositiveButton(R.string.device_deny_button, (dialogInterface, which) -> {
                    // Both login and password empty: the user is not signed in, so only a toast is
                    // shown.
                    if (((preferences.getString("pref_lgt_login", "").equals("")) && (preferences.getString("pref_lgt_passwd", "").equals("")))) {
                        CustomTools.ShowToast(requireContext(), getString(R.string.adddevice_answ_1003));
                        return;
                    }
                    // A login containing "*" gets the "not available" dialog.
                    if ((!preferences.getString("pref_lgt_login", "").equals(""))
                            && (preferences.getString("pref_lgt_login", "").contains("*"))) {
                        Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available));
                        return;
                    }
                    // Any non-zero "apppass" value blocks the tariff change with a second message.
                    if (preferences.getInt("apppass", 0) != 0) {
                        Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available1));
                        return;
                    }
                    // If a monitoring platform is set and it is not the main domain, the tap does
                    // nothing, with no message.
                    if (!(WebApi.getMonitoringPlatform(requireContext(), "").equals(""))) {
                        if (!(WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))))
                            return;
                    }

                    // The tariff screen's result comes back under TARIF_REQUEST, where tarifParams
                    // is rebuilt whatever the result code.
                    startActivityForResult(new Intent(requireContext(), TariffChangeActivity.class), TARIF_REQUEST);
                });
                builder.setNegativeButton(com.lgt.updater.R.string.close, (dialogInterface, which) -> {
                });
                builder.show();
                return;
            }
            // Leaves select mode and redraws the rows so no checked icons remain while the
            // new-command screen is open.
            selectMode = false;
            selected.clear();
            adapter.notifyDataSetChanged();
            // Opens the command screen with no extras, for a new collection; a RESULT_OK return
            // reloads the list from preferences.
            startActivityForResult(new Intent(getContext(), SmsCommandActivity.class), SMS_MANAGE_REQUEST);
        });

        delButton.setOnClickListener(v -> {
            // Deleting needs at least one selected row; with none, only a warning toast is shown.
            if (selected.size() == 0) {
                CustomTools.ShowToast(requireContext(), getString(R.string.sms_delete_warning));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.warning_title);
            builder.setMessage(R.string.sms_delete_dlg_warning);
            builder.setPositiveButton(R.string.yes, (dialogInterface, which) -> {
                // Walks from the end so removing one index never shifts an index still to be
                // checked. For example, with five items and selected {1, 3}, index 3 is removed
                // first and then index 1, both the rows the user chose; walking forward would
                // shift old item 3 to index 2 after index 1 was removed.
                for (int i = smsCollections.size() - 1; i >= 0; i--) {
                    if (selected.contains(i)) {
                        smsCollections.remove(i);
                    }
                }
                selected.clear();
                selectMode = false;
                // Saves before redrawing so the stored JSON and the shown list agree.
                saveCollection();
                adapter.notifyDataSetChanged();
                // Only shows the empty text; hiding it is never needed here because a delete
                // cannot make an empty list non-empty.
                if (smsCollections.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                }
            });
            builder.setNegativeButton(R.string.no, (dialogInterface, which) -> {
            });
            builder.show();
        });

        exportButton.setOnClickListener(v -> {
            // The storage permission is requested only when FileUtils.isNewApiRequired is false.
            // The permission screen returns under SMS_EXPORT_REQUEST, and onActivityResult checks
            // the permission again before retrying the export.
            if (!FileUtils.isNewApiRequired() && !CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionActivity.startForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SMS_EXPORT_REQUEST);
            } else {
                exportSmsCommand();
            }
        });

        importButton.setOnClickListener(v -> {
            // Same permission gate as export; the retry after the permission screen comes under
            // SMS_IMPORT_REQUEST.
            if (!FileUtils.isNewApiRequired() && !CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionActivity.startForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SMS_IMPORT_REQUEST);
            } else {
                importSmsCommand();
            }
        });

        return mView;
    }

    /**
     * Opens the file chooser in single-selection mode, starting in the folder stored in
     * "pref_app_folder" and using the app locale. The chosen file comes back under
     * APP_FOLDER_REQUEST, where the merge happens.
     */
    private void importSmsCommand() {
        Intent intent = new Intent(getContext(), FileChooser.class);
        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
        intent.putExtra("INITIAL_DIRECTORY", preferences.getString("pref_app_folder", ""));
        intent.putExtra("lang", Commons.getCurrentLocale(getContext()));
        // Sets the filter on the shared Operations instance to ALL, so the chooser lists files of
        // every type.
        Operations.getInstance(getContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
        startActivityForResult(intent, APP_FOLDER_REQUEST);
    }

    /**
     * Export runs through two dialogs: a yes/no confirmation whose message depends on selectMode,
     * and then a file-name dialog that writes the file. With an empty list it stops at a toast.
     */
    private void exportSmsCommand() {
        if (smsCollections.size() == 0) {
            CustomTools.ShowToast(requireContext(), getString(R.string.export_list_empty));
            return;
        }
        Logger.v(Tag, "Export of sms commands to file", true);
        int string_id = R.string.config_exportfile_message;
        if (selectMode)
            string_id = R.string.config_exportselectfile_message;

        AlertDialog.Builder dlg = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.export_title)
                .setMessage(string_id)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {

                    // Builds the file-name field in code; the 60-pixel side padding lines the
                    // field up inside the dialog.
                    TextInputLayout textInputLayout = new TextInputLayout(requireContext());
                    textInputLayout.setPadding(60, 0, 60, 0);
                    EditText editText = new EditText(requireContext());
                    // Suggests "smscommands.conf" and puts the cursor at the end so the user can
                    // edit the name at once.
                    editText.setText("smscommands.conf");
                    editText.setSelection(editText.getText().length());
                    textInputLayout.setHint(getString(R.string.file_name));
                    textInputLayout.addView(editText);

                    //File name dialog
                    AlertDialog.Builder nameDlg = new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.export_title)
                            .setView(textInputLayout)
                            .setMessage(R.string.enter_sms_file)
                            .setPositiveButton(R.string.save_button, (dialogInterface1, ii) -> {
                                //saving
                                String folder = preferences.getString("pref_app_folder", "");
                                // With no app folder stored, the file goes to the public Downloads
                                // directory.
                                if (folder.length() == 0) {
                                    folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                                }
                                // The path is the folder, the platform separator and the typed
                                // name; for example, folder "/sdcard/app" and name "a.conf" give
                                // "/sdcard/app/a.conf".
                                String fullpath = folder + File.separator + editText.getText().toString();
                                ArrayList<SmsCollection> list = new ArrayList<>();
                                // In select mode only the selected rows are written, in list order
                                // and not in the order they were picked; otherwise the whole list
                                // is written.
                                if (selectMode) {
                                    for (int j = 0; j < smsCollections.size(); j++) {
                                        if (selected.contains(j)) {
                                            list.add(smsCollections.get(j));
                                        }
                                    }
                                } else {
                                    list.addAll(smsCollections);
                                }
                                // exportToFile reports success as a boolean. On success the full
                                // path is shown and select mode ends; on failure the selection is
                                // kept, so the user can retry with the same rows.
                                if (SmsCollection.exportToFile(list, fullpath)) {
                                    AlertDialog.Builder dlg2 = new AlertDialog.Builder(requireActivity());
                                    dlg2.setMessage(getString(R.string.sms_export_complete, fullpath)).setPositiveButton(com.lgt.updater.R.string.close, (dialogInterface2, i2) -> {
                                    }).show();
                                    if (selectMode) {
                                        selectMode = false;
                                        selected.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    Logger.v(Tag, "Export of sms commands to file " + fullpath + " completed", true);
                                } else {
                                    Logger.v(Tag, "Export of sms commands to file " + fullpath + " failure", true);
                                    AlertDialog.Builder dlg1 = new AlertDialog.Builder(requireActivity());
                                    dlg1.setMessage(getString(R.string.sms_export_failure)).setPositiveButton(com.lgt.updater.R.string.close, (dialogInterface2, i2) -> {
                                    }).show();
                                }
                            }).setNegativeButton(com.lgt.updater.R.string.cancel, (dialogInterface1, i1) ->
                                    Logger.v(Tag, "Export of sms commands to file canceled", true));
                    nameDlg.show();
                    // Focus is requested after show so the name field is active as soon as the
                    // dialog appears.
                    editText.requestFocus();

                }).setNegativeButton(R.string.no, (dialogInterface, i) -> {
                    // Declining the confirmation also leaves select mode, so an export started
                    // from a row's menu does not leave that row checked.
                    Logger.v(Tag, "Export of sms commands to file canceled", true);
                    if (selectMode) {
                        selectMode = false;
                        selected.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
        dlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the permission screen the permission itself is checked again rather than the
        // result code; if it is still missing, nothing happens.
        if ((requestCode == SMS_EXPORT_REQUEST) && (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            exportSmsCommand();
        }

        if ((requestCode == SMS_IMPORT_REQUEST) && (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            importSmsCommand();
        }

        // Rebuilt for any result code, since the tariff may have changed even if the screen was
        // not closed with RESULT_OK.
        if (requestCode == TARIF_REQUEST) {
            tarifParams = new TarifParams(requireContext());
        }

        if ((requestCode == SMS_MANAGE_REQUEST) && (resultCode == Activity.RESULT_OK)) {
            // Reads the list again under the login-based key and refills the shared list in place.
            // If the stored string is empty the list on screen is kept, and the empty text is then
            // set from its size.
            String smsopt = preferences.getString("sms_collection_" + preferences.getString("pref_lgt_login", ""), "");
            if (smsopt != null && smsopt.length() != 0) {
                smsCollections.clear();
                Gson gson = new Gson();
                smsCollections.addAll(gson.fromJson(smsopt, new TypeToken<ArrayList<SmsCollection>>() {
                }.getType()));
            }
            adapter.notifyDataSetChanged();
            if (smsCollections == null || smsCollections.size() == 0) {
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
            }

        }

        if ((requestCode == APP_FOLDER_REQUEST) && (resultCode == Activity.RESULT_OK)) {
            // A chooser result without data is ignored; the selected file comes from the URI, and
            // its path is used as a file-system path.
            if (data == null) return;
            Uri pathURI = data.getData();
            if (pathURI != null) {
                Uri finalPathURI = pathURI;
                AlertDialog.Builder dlg = new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.import_sms)
                        .setMessage(R.string.sms_command_import)
                        .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                            Logger.v(Tag, "Import of sms commands from file started", true);
                            // importFromFile returns null when the file cannot be read, which
                            // shows the load-error dialog; the redraw and the save below still
                            // run.
                            ArrayList<SmsCollection> nlist = SmsCollection.importFromFile(finalPathURI.getPath());
                            if (nlist != null) {
                                // Merges by id: an imported collection whose id matches an
                                // existing one replaces it at the same index, and any other is
                                // appended. For example, existing ids [1, 2] and imported [2, 5]
                                // give [1, imported 2, 5]. Appended items take part in later
                                // matches, so a repeated id later in the same file replaces the
                                // earlier copy.
                                if (smsCollections.size() != 0) {
                                    for (SmsCollection collection : nlist) {
                                        boolean add = false;
                                        for (int j = 0; j < smsCollections.size(); j++) {
                                            if (collection.getId() == smsCollections.get(j).getId()) {
                                                smsCollections.set(j, collection);
                                                add = true;
                                                break;
                                            }
                                        }
                                        if (!add) {
                                            smsCollections.add(collection);
                                        }
                                    }
                                } else {
                                    // With an empty list the imported collections are added as
                                    // they are, without any id matching.
                                    smsCollections.addAll(nlist);
                                }
                            } else {
                                AlertDialog.Builder dlg1 = new AlertDialog.Builder(requireActivity())
                                        .setTitle(R.string.warning_title)
                                        .setMessage(R.string.file_load_error2).setPositiveButton(com.lgt.updater.R.string.close, null);
                                dlg1.show();
                            }

                            adapter.notifyDataSetChanged();
                            if (smsCollections.size() == 0) {
                                noDataText.setVisibility(View.VISIBLE);
                            } else {
                                noDataText.setVisibility(View.GONE);
                            }
                            // Logs 0 when the file could not be read.
                            Logger.v(Tag, (nlist != null ? nlist.size() : 0) + " elements loaded from file", true);
                            ArrayList<Commons.DeviceInfo> devices = null;

                            try {
                                // Prunes tracker assignments against the device list parsed from
                                // "pref_devices_list": a tracker code that matches no device's
                                // hide code is removed from its collection.
                                devices = Commons.ParseDevices(requireContext(), preferences.getString("pref_devices_list", ""), true);
                                if ((smsCollections != null) && (smsCollections.size() != 0)) {
                                    for (int pi = 0; pi < smsCollections.size(); pi++) {
                                        Set<String> trackers = smsCollections.get(pi).getAssignedTrackers();
                                        ArrayList<String> removelist = new ArrayList<>();
                                        // Codes are gathered in removelist first and removed after
                                        // the loop, because removing from a standard Java set
                                        // during its own for-each fails with
                                        // ConcurrentModificationException.
                                        if (trackers.size() != 0) {
                                            for (String tracker : trackers) {
                                                boolean add_to_remove_list = true;
                                                // With no devices parsed, or an empty device list,
                                                // every assigned tracker counts as missing and is
                                                // removed.
                                                if ((devices != null) && (devices.size() != 0)) {
                                                    for (Commons.DeviceInfo d : devices) {
                                                        if (tracker.equals(d.GetHideCode())) {
                                                            add_to_remove_list = false;
                                                        }
                                                    }
                                                }
                                                if (add_to_remove_list)
                                                    removelist.add(tracker);
                                            }
                                            if (removelist.size() != 0) {
                                                for (String hidecode : removelist) {
                                                    Logger.v(Tag, "Remove device with id: " + hidecode + " from " + smsCollections.get(pi).getName() + ". Tracker not found.", true);
                                                    smsCollections.get(pi).getAssignedTrackers().remove(hidecode);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // If the device list cannot be parsed, the stack trace is printed
                                // and pruning stops, but the list is still saved below.
                                e.printStackTrace();
                            }

                            // Saves even when the file could not be read, writing back the list as
                            // it was before.
                            saveCollection();
                            Logger.v(Tag, "Import of sms commands completed", true);
                        }).setNegativeButton(R.string.no, (dialogInterface, i) -> {
                        });
                dlg.show();
            }
        }
    }

    private void saveCollection() {
        // Writes the whole list under the current login's key with commit, which stores it at once
        // instead of in the background.
        preferences.edit().putString("sms_collection_" + preferences.getString("pref_lgt_login", ""), (new Gson()).toJson(smsCollections)).commit();
    }

    /**
     * updateFragmentData
     * -> Receive Update call from the Activity.
     * -> Update the data to the current fragment.
     */
    public void updateFragmentData() {
        // Reloads in the same way as a RESULT_OK return from the command screen; an empty stored
        // string leaves the current list and only re-checks the empty text.
        Logger.v(Tag, "Update fragment by Activity requiest", false);
        //Get config file.
        String smsopt = preferences.getString("sms_collection_"+preferences.getString("pref_lgt_login",""),"");
        if((smsopt!=null)&&(smsopt.length()!=0)) {
            //Fill an array.
            smsCollections.clear();
            Gson gson = new Gson();
            smsCollections.addAll(gson.fromJson(smsopt, new TypeToken<ArrayList<SmsCollection>>() {}.getType()));
        }
      //Notify the adapter.
        adapter.notifyDataSetChanged();
        //Check visibility of the main info.
        if((smsCollections != null)&&(smsCollections.size()!=0)) {
            noDataText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one card per collection; whether a row counts as selected is read from the fragment's
     * selected set, and the card listeners change selectMode, selected and smsCollections
     * directly.
     */
    private class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.ViewHolder> {
        private ArrayList<SmsCollection> list;

        public SmsAdapter(ArrayList<SmsCollection> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sms_commannds_item, viewGroup, false);
            return new ViewHolder(v);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(@NonNull SmsAdapter.ViewHolder viewHolder, int i) {
            viewHolder.nameText.setText(list.get(i).getName());
            viewHolder.descText.setText(list.get(i).getDescription());
            // Selected rows show a green check icon and other rows the SMS icon, so
            // notifyItemChanged after each toggle is what updates the mark.
            if (selected.contains(i)) {
                viewHolder.icon.setImageResource(R.drawable.ic_checked);
                viewHolder.icon.setColorFilter(getResources().getColor(R.color.colorSecondaryGreen));
            } else {
                viewHolder.icon.setImageResource(R.drawable.ic_sms);
                viewHolder.icon.setColorFilter(getResources().getColor(R.color.colorLoginButton));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Swapping the list sends no notification; a caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setList(ArrayList<SmsCollection> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private CardView cv;
            private TextView nameText;
            private TextView descText;
            private ImageView icon;
            private ImageView menuButton;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                descText = itemView.findViewById(R.id.desc_text);
                nameText = itemView.findViewById(R.id.name_text);
                menuButton = itemView.findViewById(R.id.more_button);
                cv = itemView.findViewById(R.id.sms_card);
                icon = itemView.findViewById(androidx.media.R.id.icon);
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position;
                        // getAdapterPosition returns NO_POSITION while the row is being laid out
                        // or removed, so such a click is ignored.
                        position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // In select mode a tap toggles the row, and unchecking the last row
                            // leaves select mode; outside select mode the tap opens the editor.
                            // Only a long press starts select mode.
                            if (selectMode) {
                                if (!selected.contains(position)) {
                                    selected.add(position);
                                } else {
                                    selected.remove(position);
                                    if (selected.size() == 0) {
                                        selectMode = false;
                                    }
                                }
                                notifyItemChanged(position);
                            } else {
                                Intent intent = new Intent(getContext(), SmsCommandActivity.class);
                                // The editor gets the collection as Gson JSON plus its index in
                                // the list; its RESULT_OK return reloads the list.
                                intent.putExtra("collection", (new Gson()).toJson((smsCollections.get(position))));
                                intent.putExtra("position", position);
                                startActivityForResult(intent, SMS_MANAGE_REQUEST);
                            }
                        }
                    }
                });
                // A long press starts select mode and toggles this row, so a second long press on
                // the only checked row ends select mode again. Returning true consumes the event,
                // so the normal click listener does not also fire.
                cv.setOnLongClickListener(view -> {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if (!selectMode) {
                            selectMode = true;
                        }
                        if (!selected.contains(position)) {
                            selected.add(position);
                        } else {
                            selected.remove(position);
                            if (selected.size() == 0) {
                                selectMode = false;
                            }
                        }
                        notifyItemChanged(position);
                    }
                    return true;
                });
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Menu item ids 0, 1 and 2 are tested in the click listener below; if the
                        // row has no position, the popup is created but never filled or shown.
                        PopupMenu popup = new PopupMenu(getActivity(), view);
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            popup.getMenu().add(0, 0, 0, getString(R.string.list_of_devices));
                            popup.getMenu().add(0, 1, 0, getString(R.string.sms_export));
                            popup.getMenu().add(0, 2, 0, getString(R.string.delete));
                            popup.show();
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    // Opens the editor like a normal tap, with "device_select" set
                                    // to true as well.
                                    if (menuItem.getItemId() == 0) {
                                        Intent intent = new Intent(getContext(), SmsCommandActivity.class);
                                        intent.putExtra("collection", (new Gson()).toJson((smsCollections.get(position))));
                                        intent.putExtra("position", position);
                                        intent.putExtra("device_select", true);
                                        startActivityForResult(intent, SMS_MANAGE_REQUEST);
                                    }
                                    // Adds this row to the selected set and turns on select mode,
                                    // so exportSmsCommand writes the selected rows, including any
                                    // that were already checked.
                                    if (menuItem.getItemId() == 1) {
                                        int position = getAdapterPosition();
                                        if (position != RecyclerView.NO_POSITION) {
                                            selectMode = true;
                                            selected.add(position);
                                            exportSmsCommand();
                                        }
                                    }
                                    // Deletes this one row after a confirmation, using the
                                    // position read when the menu item was clicked.
                                    if (menuItem.getItemId() == 2) {
                                        int position = getAdapterPosition();
                                        if (position != RecyclerView.NO_POSITION) {
                                            new AlertDialog.Builder(requireActivity()).setTitle(R.string.warning_title).setMessage(R.string.delete_one_sms_command)
                                                    .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                                                        // Removing a row shifts the later indices, so the
                                                        // whole selection is cleared instead of being
                                                        // adjusted, and the list is saved before the redraw.
                                                        smsCollections.remove(position);
                                                        selected.clear();
                                                        selectMode = false;
                                                        saveCollection();
                                                        adapter.notifyDataSetChanged();
                                                        if (smsCollections.size() == 0) {
                                                            noDataText.setVisibility(View.VISIBLE);
                                                        }
                                                    }).setNegativeButton(R.string.no, null).show();
                                        }
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
