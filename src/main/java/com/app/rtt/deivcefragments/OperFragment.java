/*
 * Shows the user's operators and what can be done with them, unless the account's tariff id is
 * below 6, in which case it shows a tariff-change panel instead. onCreateView binds the views,
 * reads the stored login and password, and calls initTariff. initTariff either wires the tariff
 * button, or builds the list, its observers and all its buttons and then loads from the server.
 * OperatorViewModel's LiveData carries load and delete results back to the UI. Three
 * activity-result launchers rerun initTariff after a tariff change, reload after an edit, and
 * delete the temporary QR image after sharing.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.zxing.WriterException;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.customtools.retrofits.Operator;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OperFragment extends Fragment{
    /**
     * Preference keys read on every credential check; the same two keys are also re-read inside
     * click handlers, so the stored values are always fresh.
     */
    private static final String PREF_LGT_LOGIN = "pref_lgt_login";
    private static final String PREF_LGT_PASSWD = "pref_lgt_passwd";
    private static final String APPPASS = "apppass";

    /**
     * The class name, passed as the tag to every network check and log call.
     */
    private final String Tag = getClass().getName();

    //UI ELEMENTS
    private ImageButton addButton;
    private ImageButton updateButton;
    private ImageButton deleteButton;
    private RecyclerView operRV;
    private LinearLayout noDataText;
    private Button changeButton;
    private RelativeLayout changeTarifLayout;
    private ProgressBar progressBar;

    //Adapter
    private OperatorAdapter operatorAdapter;

    //COMMONS OBJECTS
    private View mView;
    private OperatorViewModel operatorViewModel;
    private List<Operator> operatorList;
    /**
     * MediaStore URI string of the last QR image saved by shareLink; qrLauncher reads it to delete
     * that image, and an empty value means nothing to delete.
     */
    private String pathOfBmp = "";
    private String user = "";
    private String pass = "";
    private SharedPreferences preferences;
    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the fragment reaches the started state. Whatever the result, this one rebuilds
     * TarifParams and reruns initTariff, so the screen follows the new tariff.
     */
    private ActivityResultLauncher<Intent> tariffLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> initTariff(new TarifParams(requireContext())));

    private ActivityResultLauncher<Intent> qrLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (pathOfBmp.length() != 0) {
            Context appContext = requireContext().getApplicationContext();
            // Deletion runs one second later on the application context, so it does not depend on
            // the fragment still being attached when the handler fires.
            new Handler().postDelayed(() -> appContext.getContentResolver().delete(Uri.parse(pathOfBmp), null, null), 1000L);
        }
    });

    /**
     * Only a RESULT_OK edit with network triggers a reload; credentials are re-read from
     * preferences and also overwrite the user and pass fields that the update button uses.
     */
    private ActivityResultLauncher<Intent> editOperatorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            if (CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                progressBar.setVisibility(View.VISIBLE);
                user = preferences.getString(PREF_LGT_LOGIN, "");
                pass = preferences.getString(PREF_LGT_PASSWD, "");
                operatorViewModel.getOperatorsFromServer(user, pass);
            }
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is bound before initTariff runs, because both of its branches use these
        // fields right away.
        mView = inflater.inflate(R.layout.oper_fragment_layout, container, false);

        addButton = mView.findViewById(R.id.add_button);
        updateButton = mView.findViewById(com.lgt.updater.R.id.update_button);
        deleteButton = mView.findViewById(R.id.delete_button);
        operRV = mView.findViewById(R.id.operators_recycleview);
        noDataText = mView.findViewById(R.id.no_item_layout);
        changeButton = mView.findViewById(R.id.change_button);
        changeTarifLayout = mView.findViewById(R.id.tarif_layout);
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        TarifParams tarifParams = new TarifParams(requireContext());
        operatorViewModel = new ViewModelProvider(this).get(OperatorViewModel.class);
        operatorList = new ArrayList<>();

        // These values feed the first load started from initTariff through startLoad.
        user = preferences.getString(PREF_LGT_LOGIN, "");
        pass = preferences.getString(PREF_LGT_PASSWD, "");

        initTariff(tarifParams);

        return mView;
    }

    private void initTariff(TarifParams tarifParams) {

        // Below 6 only the change-tariff panel is set up; the list, its adapter and all operator
        // buttons are left unwired.
        if (tarifParams.getTarifId() < 6) {
            changeTarifLayout.setVisibility(View.VISIBLE);
            changeButton.setOnClickListener(v -> {
                // Checks run in order: with no login and no password a toast is shown; a login
                // containing '*' gets one dialog; a nonzero apppass value gets another. When a
                // monitoring platform is set and differs from the main domain, the click does
                // nothing. Only when none of these match is TariffChangeActivity opened.
                if (preferences.getString(PREF_LGT_LOGIN, "").equals("") && preferences.getString(PREF_LGT_PASSWD, "").equals("")) {
                    CustomTools.ShowToast(requireContext(), getString(R.string.adddevice_answ_1003));
                } else if (!preferences.getString(PREF_LGT_LOGIN, "").equals("") && preferences.getString(PREF_LGT_LOGIN, "").contains("*")) {
                    Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available));
                } else if (preferences.getInt(APPPASS, 0) != 0) {
                    Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available1));
                } else if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("")
                        && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) { // кастомный домен
                } else {
                    Intent tariffChange = new Intent(requireContext(), TariffChangeActivity.class);
                    tariffLauncher.launch(tariffChange);
                }
            });

        } else {
            changeTarifLayout.setVisibility(View.GONE);
            // The adapter gets operatorList itself, and the click and popup handlers index that
            // same field by adapter position.
            operRV.setLayoutManager(new LinearLayoutManager(requireContext()));
            operatorAdapter = new OperatorAdapter(requireContext(), operatorList);
            operRV.setAdapter(operatorAdapter);

            operatorAdapter.setOnItemClickListener(position -> {
                // Guards a click that arrives while the list is empty.
                if (operatorList == null || operatorList.size() == 0) {
                    return;
                }
                Operator operator = operatorList.get(position);
                EditOperatorActivity.start(requireContext(), operator, operatorList, editOperatorLauncher);
            });

            // The load starts before the observers are attached; results are held in the view
            // model's LiveData, so they still reach the observer added just below.
            startLoad();

            // initTariff can run again through tariffLauncher, so old observers are removed first
            // to keep each result from being handled twice.
            operatorViewModel.getOperatorsListData().removeObservers(getViewLifecycleOwner());
            operatorViewModel.getOperatorsListData().observe(getViewLifecycleOwner(), data -> {
                // A null value leaves the shown list as it was, but the spinner is still hidden
                // below.
                if (data != null) {
                    // The list is refilled in place, so the object handed to OperatorAdapter is
                    // not swapped out; notifyDataSetChanged then redraws every row.
                    operatorList.clear();
                    operatorList.addAll(data);
                    operatorAdapter.notifyDataSetChanged();
                    if (data.size() != 0) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            });

            operatorViewModel.getDeleteResultData().removeObservers(getViewLifecycleOwner());
            operatorViewModel.getDeleteResultData().observe(getViewLifecycleOwner(), errors -> {
                if (errors != null) {
                    // An empty error list means every delete succeeded. A null value shows
                    // nothing, but it still clears the selection and hides the spinner.
                    if (errors.size() == 0) {
                        CustomTools.ShowToast(requireContext(), getString(R.string.ready_button));
                    } else {
                        // Builds one line per failure. For example, two failures give "A:
                        // answerA\nB: answerB", where each answer is the server result code turned
                        // into text by Commons.getOperatorAnswer.
                        String errorMessage = "";
                        for (OperatorViewModel.DeleteResult error : errors) {
                            if (!errorMessage.isEmpty()) {
                                errorMessage += "\n";
                            }
                            errorMessage += error.operator.getName() + ": " + Commons.getOperatorAnswer(requireContext(), error.result);
                        }
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(R.string.error)
                                .setMessage(getString(R.string.operator_delete_error_dialog) + "\n\n" + errorMessage)
                                .setPositiveButton(com.lgt.updater.R.string.close, null)
                                .show();
                    }
                }
                // The selection is dropped after each delete, whether it succeeded or failed.
                operatorAdapter.clearSelection();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            });

            addButton.setOnClickListener(v ->{
                operatorAdapter.clearSelection();
                // This overload takes no operator, unlike the row click, and passes the whole list
                // along.
                EditOperatorActivity.start(requireContext(), operatorList, editOperatorLauncher);
            });

            updateButton.setOnClickListener(v -> {
                operatorAdapter.clearSelection();
                if (CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                    // With an empty login, the refresh does nothing and shows no message.
                    if (!user.isEmpty()) {
                        progressBar.setVisibility(View.VISIBLE);
                        operatorViewModel.getOperatorsFromServer(user, pass);
                    }
                } else {
                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                }
            });

            deleteButton.setOnClickListener(v -> {
                // Bulk delete needs at least one selected row; the count is also put into the
                // confirmation text.
                if (operatorAdapter.getSelectedCount() != 0) {
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.warning_title)
                            .setMessage(getString(R.string.delete_dialog_message, operatorAdapter.getSelectedCount()))
                            .setPositiveButton(R.string.yes, (dialog, which) -> {
                                if (CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    // The selection is read when the user confirms, not when the
                                    // dialog opens.
                                    operatorViewModel.deleteOperators(operatorAdapter.getSelectedItems());
                                } else {
                                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                                }
                            })
                            .setNegativeButton(R.string.no, (dialog, which) -> {
                                // Declining clears the selection, so the checked rows do not stay
                                // selected.
                                operatorAdapter.clearSelection();
                            })
                            .show();
                } else {
                    CustomTools.ShowToast(requireContext(), getString(R.string.oper_delete_warning));
                }
            });

            // Popup menu ids: 0 shares the link with a QR image, 1 copies the link, 2 deletes this
            // single operator, 3 opens the QR screen. Any popup action first clears the
            // multi-selection.
            operatorAdapter.setPopupListener((position, item) -> {
                operatorAdapter.clearSelection();
                if (item.getItemId() == 0  && position != RecyclerView.NO_POSITION) {
                    // Each bound that contains the zero date "0000-00-00" is shown as lowercase
                    // link_unlim. For example, a real start S and a zero stop read as link_from,
                    // S, link_to, then the lowercased unlimited word.
                    String validPeriod = getString(R.string.link_from) + " " + (!operatorList.get(position).getStart().contains("0000-00-00") ? operatorList.get(position).getStart() : getString(R.string.link_unlim).toLowerCase()) + " "
                            + getString(R.string.link_to) + " " + (!operatorList.get(position).getStop().contains("0000-00-00") ? operatorList.get(position).getStop() : getString(R.string.link_unlim).toLowerCase());
                    // Only when both bounds equal the full zero timestamp exactly is the whole
                    // phrase replaced by link_unlim, not lowercased. A value that only contains
                    // the zero date still goes through the per-bound text above.
                    if (operatorList.get(position).getStart().equals("0000-00-00 00:00:00") && operatorList.get(position).getStop().equals("0000-00-00 00:00:00")) {
                        validPeriod = getString(R.string.link_unlim);
                    }
                    // If the package lookup fails, the version stays empty and the share still
                    // goes ahead.
                    String versionApp = "";
                    try {
                        versionApp = requireActivity().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The operator page URL is the HTTPS platform base plus "/op_", the operator
                    // code and ".html". For example, code abc gives base + "/op_abc.html". Items 1
                    // and 3 build the same form.
                    String link = WebApi.getHttpsMonitoringPlatform(requireContext()) + "/op_" + operatorList.get(position).getCode() + ".html";
                    // A monitoring platform that differs from the main domain is named as it is;
                    // otherwise WebApi.getDomain supplies the name.
                    String monitoring = !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), "")) ? WebApi.getMonitoringPlatform(requireContext(), "") : WebApi.getDomain(requireContext());
                    // This local shadows the pass field; it holds only the text telling whether
                    // the operator has a password.
                    String pass = operatorList.get(position).isPasswordInstalled() ? getString(R.string.pass_installed) : getString(R.string.share_link_passempty);
                    shareLink(requireContext(), link, validPeriod, pass, versionApp, monitoring, operatorList.get(position).getName());
                }
                if (item.getItemId() == 1) {
                    CustomTools.ShowToast(getActivity(), getString(R.string.link_copy_text));
                    if (getActivity() != null) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label is fixed text; only the URL goes to the clipboard.
                        ClipData clip = ClipData.newPlainText("link: ", WebApi.getHttpsMonitoringPlatform(requireContext()) + "/op_" + operatorList.get(position).getCode() + ".html");
                        clipboard.setPrimaryClip(clip);
                    }
                }
                if (item.getItemId() == 2 && position != RecyclerView.NO_POSITION) {
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.warning_title)
                            .setMessage(getString(R.string.delete_operator_message, operatorList.get(position).getName()))
                            .setPositiveButton(R.string.yes, (dialog, which) -> {
                                if (CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    // A one-element set holding this row's position lets the
                                    // single delete go through the same view model call as the
                                    // bulk delete.
                                    Set<Integer> selectedItems = new HashSet<>();
                                    selectedItems.add(position);
                                    operatorViewModel.deleteOperators(selectedItems);
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                }
                if (item.getItemId() == 3) {
                    // The QR screen gets only the operator URL, in the "link" extra.
                    Intent qrIntent = new Intent(getActivity(), QrActivity.class);
                    qrIntent.putExtra("link", WebApi.getHttpsMonitoringPlatform(requireContext()) + "/op_" + operatorList.get(position).getCode() + ".html");
                    startActivity(qrIntent);
                }
            });
        }
    }

    /**
     * Loads the operator list, or shows the no-internet panel. Retry calls this method again, so
     * the connection is checked again on every tap.
     */
    private void startLoad() {
        if (CustomTools.haveNetworkConnection(requireContext(), Tag)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The offline panel is hidden on success too, so it goes away after a retry that
            // works.
            mView.findViewById(R.id.internet_layout).setVisibility(View.GONE);
            operatorViewModel.getOperatorsFromServer(user, pass);
        } else {
            mView.findViewById(R.id.internet_layout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.retry_button).setOnClickListener(v -> startLoad());
        }
    }

    /**
     * Sends one share intent with the operator's text, plus a PNG QR code of the link when one can
     * be made, and records the saved image so qrLauncher can delete it when the chooser returns.
     */
    private void shareLink(Context context, String link, String time, String pass, String vers, String monitoring, String opername) {
        Logger.i(Tag, "Share link", false);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_operator_subject));
        // Argument order must match the share_operator_message format string: link, validity,
        // password text, app version, monitoring host, operator name.
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_operator_message, link, time, pass, vers, monitoring, opername));
        Bitmap bitmap = null;
        try {
            // If QR encoding fails, bitmap stays null and the share goes out as text only.
            bitmap = TrackerLinkFragment.generateQrCode(link);
        } catch (WriterException e) {
            e.printStackTrace();
            Logger.e(Tag, "Share link error" + e.getMessage(), true);
        }
        if (bitmap != null) {
            // insertImage saves the bitmap to the shared image store and returns its URI string,
            // or null when the insert fails.
            pathOfBmp = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "QR code", null);
            if (pathOfBmp != null) {
                Uri imageUri = Uri.parse(pathOfBmp);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
            } else {
                // A failed insert is reset to empty, so the later delete in qrLauncher is skipped.
                pathOfBmp = "";
            }
        }
        // Going through qrLauncher, rather than startActivity, is what triggers the delayed image
        // delete once the chooser returns.
        qrLauncher.launch(Intent.createChooser(share, context.getString(R.string.share_link_title)));
    }
}
