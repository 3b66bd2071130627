/*
 * Shows the account's tariffs as expandable cards, prices a chosen tariff in a calculator panel,
 * and carries out a tariff change. On start the account info is refreshed through
 * Connection.TaskAccountInfo into tarifParams, then TariffTask fills tariffList (every card) and
 * tarifList (calculator spinner names), and TariffAdapter binds the cards. A card's set button
 * runs AmountTask for a price quote; its dialog runs TariffSet, which on success refreshes the
 * account and reloads both lists. tariffList, tarifList, tarPosition and tarifParams are shared by
 * the adapter, the calculator and all three tasks. The calculator total is worked out locally by
 * setAmount.
 */
package com.app.rtt.payments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.Tracker;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TariffChangeActivity extends AppCompatActivity {
    /**
     * Log tag, also passed to CustomTools.haveNetworkConnection on each network check.
     */
    private final String Tag = "TariffChange";
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TariffAdapter tariffAdapter;
    private TariffTask tariffTask;
    private AmountTask amountTask;
    private RecyclerView recyclerView;
    private RelativeLayout calcLayout;
    private ImageView closeButton;
    private AppCompatSpinner periodSpinner, tarifSpinner;
    private TextInputEditText trackerEdit, periodEdit, priceText;
    private Button resetButton, priceButton;
    private TextView amountText, nodataText;
    /**
     * Tariff names for tarifSpinner; the spinner's ArrayAdapter holds this list, so adds followed
     * by notifyDataSetChanged show up in the spinner. Tariffs with id 4 are left out of it.
     */
    private ArrayList<String> tarifList;
    private SharedPreferences preferences;
    private ArrayList<Commons.DeviceInfo> deviceInfo;
    /**
     * Every tariff row from the server, plus one trailing entry with id -1 that TariffTask appends
     * for the terms card. Adapter positions index this list directly.
     */
    private ArrayList<Commons.Tariff> tariffList;
    /**
     * Built in onCreate from the devices whose username matches R.string.mydevice; its size seeds
     * the tracker count field.
     */
    private ArrayList<Tracker> trackers;
    /**
     * Set in onCreate when a monitoring platform is stored and WebApi.equalMainDomain rejects it.
     */
    private boolean isHosting = false;
    /**
     * The card button that opened the calculator, kept so exitReveal can shrink the panel back to
     * the same point; null when no reveal is open.
     */
    private View tappedView = null;
    /**
     * Written by the calc button as a spinner index and by the set button as an adapter position;
     * AmountTask and TariffSet read it as an index into tariffList.
     */
    private int tarPosition = 0;
    private TarifParams tarifParams;

    /**
     * Card colors chosen by tariff id in onBindViewHolder (4 green, 5 red, 6 brown), and by
     * adapter position in enterReveal.
     */
    private final String COLOR_GREEN = "#579031";
    private final String COLOR_RED = "#d73b00";
    private final String COLOR_BROWN = "#d7ac00";
    private final String COLOR_GREEN_TRANSPARENT = "#11579031";
    private final String COLOR_RED_TRANSPARENT = "#11d73b00";
    private final String COLOR_BROWN_TRANSPARENT = "#11d7ac00";
    private final String COLOR_GREEN_TRANSPARENT1 = "#99579031";
    private final String COLOR_RED_TRANSPARENT1 = "#99d73b00";
    private final String COLOR_BROWN_TRANSPARENT1 = "#99d7ac00";

    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the locale from Commons before the activity uses it, then
        // installs Play Core split support for this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tariff_change_layout);
        // Default shared preferences supply the device list and the stored login and password used
        // by every account refresh.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        tariffList = new ArrayList<>();
        tarifParams = new TarifParams(getApplicationContext());
        toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // getMonitoringPlatform is called with an empty default, so an unset platform compares
        // equal to "" and leaves isHosting false.
        if (!WebApi.getMonitoringPlatform(TariffChangeActivity.this, "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(TariffChangeActivity.this, ""))) {
            isHosting = true;
        }

        try {
            // Parses the JSON device list stored under pref_devices_list; a JSONException is only
            // printed, and the loop below then reads deviceInfo as it stands.
            deviceInfo = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackers = new ArrayList<>();

        // Copies each matching device into a Tracker with id 0 and parent 0; devices under other
        // usernames are skipped, so the count can be 0.
        for (Commons.DeviceInfo sInfo : deviceInfo) {
            if (sInfo.GetUsername().equals(getString(R.string.mydevice))) {
                Tracker curTracker = new Tracker();
                curTracker.setId(0);
                curTracker.setTrackName(sInfo.GetDeviceName());
                curTracker.setModel(sInfo.GetModel());
                curTracker.setImei(sInfo.getImei());
                curTracker.setCode(sInfo.GetHideCode());
                curTracker.setItemType(Tracker.ItemType.ITEM);
                curTracker.setParentId(0);
                curTracker.setIconId(sInfo.getIcon());
                curTracker.setShown(sInfo.isChecked());
                curTracker.setEnable(sInfo.isEnable());
                curTracker.setDate(sInfo.getDate());
                curTracker.setTestDrive(sInfo.getTestDevice());
                curTracker.setVisible(sInfo.isVisible());
                curTracker.setPhone(sInfo.getPhone());
                curTracker.setFriends(sInfo.getFriends());
                trackers.add(curTracker);
            }
        }

        progressBar = (ProgressBar) findViewById(com.lgt.updater.R.id.progress);
        recyclerView = (RecyclerView) findViewById(R.id.tarif_recycler);
        calcLayout = (RelativeLayout) findViewById(R.id.calc_layout);
        closeButton = (ImageView) findViewById(R.id.calc_close_button);
        periodSpinner = (AppCompatSpinner) findViewById(R.id.period_spinner);
        tarifSpinner = (AppCompatSpinner) findViewById(R.id.tarif_spinner);
        trackerEdit = (TextInputEditText) findViewById(R.id.track_edit);
        periodEdit = (TextInputEditText) findViewById(R.id.period_edit);
        resetButton = (Button) findViewById(R.id.reset_btn);
        priceButton = (Button) findViewById(R.id.apply_btn);
        amountText = (TextView) findViewById(R.id.sum_text);
        nodataText = (TextView) findViewById(R.id.nodata_text);

        // The adapter reads tariffList directly and starts empty; TariffTask notifies it once rows
        // arrive.
        tariffAdapter = new TariffAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(tariffAdapter);

        // Period choices come from R.array.period_type; setAmount reads only the selected index
        // (1, 2 or anything else), never the text.
        String[] periodList = getResources().getStringArray(R.array.period_type);
        tarifList = new ArrayList<>();
        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_row, periodList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(spinnerAdapter);
        // Index 1 is the branch in setAmount that multiplies the price by the period count with no
        // extra factor.
        periodSpinner.setSelection(1);

        ArrayAdapter<String> spinnerAdapter2 =
                new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_row, tarifList);
        spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tarifSpinner.setAdapter(spinnerAdapter2);

        // Runs asynchronously; the listeners below are in place well before results arrive, and
        // setAmount copes with an empty tariff list.
        loadTariffs();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitReveal();
            }
        });

        // Both text watchers recompute the total after every edit, including when a field is
        // cleared, which makes setAmount show 0.
        trackerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setAmount();
            }
        });

        periodEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setAmount();
            }
        });

        // Selection listeners also fire when setSelection is called from code, such as in the
        // reset button and the calc button, so those calls recompute the total as well.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tarifSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset puts back 1 when no trackers matched, whereas the first value written at
                // start is the raw count and can be 0.
                trackerEdit.setText(String.valueOf(trackers.size() > 0 ? trackers.size() : 1));
                periodEdit.setText("1");
                periodSpinner.setSelection(1);
                // tarPosition holds the spinner index set by the last calc button tap, so reset
                // returns to the tariff whose card opened the calculator.
                tarifSpinner.setSelection(tarPosition);
                setAmount();
            }
        });

        priceButton.setVisibility(View.GONE);

        // Seeds the fields before the tariffs load; the result uses whatever price
        // getTrackerPriceByTariff returns for an empty list.
        trackerEdit.setText(String.valueOf(trackers.size()));
        periodEdit.setText("1");
        setAmount();
    }

    /**
     * Without a connection it offers a retry dialog whose positive button calls this method again
     * and whose negative button finishes the activity.
     */
    private void loadTariffs() {
        if (CustomTools.haveNetworkConnection(TariffChangeActivity.this, Tag)) {
            progressBar.setVisibility(View.VISIBLE);
            Connection.TaskAccountInfo connectTask = new Connection.TaskAccountInfo(getApplicationContext());
            // The delegate runs when the account request ends: a non-empty reply updates
            // tarifParams (current tariff id, name, currency), then tariffs load only if the
            // network is still there, otherwise the no-data text shows.
            connectTask.delegate = new CheckLoginTaskComplete() {
                @Override
                public void checkLoginProcessFinish(String output) {
                    if (output != null && !output.equals("")) {
                        tarifParams.setParamsFromJson(output);
                    }

                    if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                        tariffTask = new TariffTask();
                        tariffTask.execute();
                    } else {
                        nodataText.setVisibility(View.VISIBLE);
                    }
                }
            };
            // Sends the stored login, password and current locale; empty strings are sent when
            // nothing is stored.
            connectTask.execute(preferences.getString("pref_lgt_login", ""), preferences.getString("pref_lgt_passwd", ""), Commons.getCurrentLocale(getApplicationContext()));
        } else {
            progressBar.setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.tarif_load_error);
            builder.setPositiveButton(R.string.retry, (dialog, which) -> loadTariffs());
            builder.setNegativeButton(com.lgt.updater.R.string.close, (dialog, which) -> finish());
            builder.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is reset on every resume because the calculator changes it to
        // R.string.calc_title while open.
        toolbar.setTitle(getString(R.string.tarif_title));
    }

    private void openPaidManual() {
        // Opens the paid-service terms page from WebApi in an external viewer;
        // FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
        Uri uri = Uri.parse(WebApi.getTermsPath(TariffChangeActivity.this, "paid"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onBackPressed() {
        // Back closes the calculator first; only a second back press leaves the screen.
        if(calcLayout.getVisibility() == View.VISIBLE)
            exitReveal();
        else
            super.onBackPressed();
    }

    /**
     * Grows calcLayout as a circular reveal centred near the tapped button. Before Lollipop there
     * is no reveal API, so the panel just appears and tappedView stays null.
     */
    private void enterReveal(View view, int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] myViewPosition = new int[2];
            view.getLocationInWindow(myViewPosition);
            // Re-enables close, which exitReveal disables while the panel is shrinking.
            closeButton.setEnabled(true);

            // Centre in window coordinates: horizontally the middle of the button, vertically one
            // button height above its top. For a 200x48 button at (100, 900) that gives (200,
            // 852).
            int cx = myViewPosition[0] + view.getWidth() / 2;
            int cy = myViewPosition[1] - view.getHeight();

            // The larger panel side as radius makes the circle wide enough to cover the panel for
            // a centre near its middle.
            int finalRadius = Math.max(calcLayout.getWidth(), calcLayout.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(calcLayout, cx, cy, 0, finalRadius);
            calcLayout.setVisibility(View.VISIBLE);
            // Color follows the adapter position (0 green, 1 red, 2 brown, anything higher green),
            // not the tariff id used for the card colors.
            String color = position == 2 ? COLOR_BROWN : position == 1 ? COLOR_RED : COLOR_GREEN;
            calcLayout.setBackgroundColor(Color.parseColor(color));
            anim.start();
            tappedView = view;
        } else {
            calcLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shrinks the panel back into the point it grew from; close stays disabled until the next
     * enterReveal so repeated taps can't start another exit.
     */
    private void exitReveal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (tappedView != null) {
                int[] myViewPosition = new int[2];
                tappedView.getLocationInWindow(myViewPosition);
                closeButton.setEnabled(false);

                int cx = myViewPosition[0] + tappedView.getWidth() / 2;
                int cy = myViewPosition[1] - tappedView.getHeight();

                // Starts from the panel width rather than the larger side used on entry, then
                // shrinks to 0.
                int initialRadius = calcLayout.getWidth();
                Animator anim = ViewAnimationUtils.createCircularReveal(calcLayout, cx, cy, initialRadius, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Hidden only when the animation ends; hiding it earlier would cut the
                        // animation off.
                        calcLayout.setVisibility(View.INVISIBLE);
                    }
                });
                anim.start();
                // Cleared so a second exit call just hides the panel instead of animating from a
                // stale button.
                tappedView = null;
            } else {
                calcLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            calcLayout.setVisibility(View.INVISIBLE);
        }
        // Hides the keyboard left open by the number fields and puts back the list title.
        Commons.hideKeyboard(this);
        toolbar.setTitle(getString(R.string.tarif_title));
    }

    /**
     * Recomputes the calculator total from the tracker count, period count, period type and tariff
     * price, and shows it rounded with the currency from tarifParams. Empty fields show 0.
     */
    private void setAmount() {
        if (trackerEdit.getText().length() != 0 && periodEdit.getText().length() != 0) {
            // parseInt throws NumberFormatException on text that isn't an int, for example a value
            // beyond the int range.
            int trackers = Integer.parseInt(trackerEdit.getText().toString());

            float amount, tCost;
            int periods = Integer.parseInt(periodEdit.getText().toString());
            // With a price of 100, 3 periods and 2 trackers: index 1 gives 100*3=300, total 600;
            // index 2 gives 100*3*12=3600, total 7200; other indexes give 100*12/365*3≈9.86, total
            // 19.73, shown as 20.
            if (periodSpinner.getSelectedItemPosition() == 1) {
                tCost = getTrackerPriceByTariff(tarifSpinner.getSelectedItemPosition());
                amount = tCost * periods;

            } else if (periodSpinner.getSelectedItemPosition() == 2) {
                tCost = getTrackerPriceByTariff(tarifSpinner.getSelectedItemPosition());
                amount = tCost * periods * 12;
            } else {
                tCost = getTrackerPriceByTariff(tarifSpinner.getSelectedItemPosition());
                // Float arithmetic keeps the fraction of the /365 step; rounding happens only
                // once, on the final total.
                amount = (tCost * 12) / 365 * periods;
            }

            amountText.setText(String.valueOf(Math.round(trackers * amount)) + " " + tarifParams.getCurrency());
        } else {
            amountText.setText(String.valueOf(0) + " " + tarifParams.getCurrency());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the quote task is cancelled; a cancelled AsyncTask skips onPostExecute, so no quote
        // dialog opens over a paused screen. TariffTask and TariffSet keep running.
        if (amountTask != null) {
            if (amountTask.getStatus() != AsyncTask.Status.FINISHED) {
                amountTask.cancel(true);
            }
        }
    }

    // Spinner positions are shifted by one against tariffList; falls back to the cost of tariff 5
    private float getTrackerPriceByTariff(int position) {
        // First takes the cost of the id 5 tariff (the last one if several match), or 0 if there
        // is none; this is the fallback price.
        double cost = 0;
        if (tariffList != null) {
            for (Commons.Tariff tariff : tariffList) {
                if (tariff.getId() == 5) {
                    cost = tariff.getTarcost();
                }
            }
        }
        // tarifList omits id 4, so when the id 4 tariff is first in tariffList, spinner index p
        // matches tariffList entry p+1. For ids 4,5,6 priced 0,150,300, index 0 reads entry 1 and
        // yields 150.
        if (tariffList.size() != 0) {
            // A zero cost at the shifted entry leaves the id 5 fallback in place.
            if (tariffList.get(position + 1).getTarcost() != 0) {
                cost = tariffList.get(position + 1).getTarcost();
            }
        }
        return (float) cost;
    }

    /**
     * Downloads the full tariff list for the current locale and fills both lists, the spinner and
     * the card adapter.
     */
    private class TariffTask extends AsyncTask<Void, Void, Void> {
        String tarResult = "";
        long time = 0;

        /**
         * Runs off the main thread; only tarResult is written here, and the lists are changed in
         * onPostExecute on the main thread.
         */
        protected Void doInBackground(Void... args) {
            Logger.i(Tag, "Get tariff data", false);
            tarResult = Commons.getFullTariff(getApplicationContext(), Commons.getCurrentLocale(getApplicationContext()));
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Logger.i(Tag, "Get tariff result: "+tarResult, false);
            if (tarResult != null && tarResult.length() != 0) {
                try {
                    JSONArray tJsonObject = new JSONArray(tarResult);
                    // Element 0 of the reply array holds the "result" status; the tariff rows
                    // start at index 1 and are read only when the status is 1000.
                    int status = tJsonObject.getJSONObject(0).getInt("result");
                    if (status == 1000) {
                        JSONArray tJObject = new JSONArray(tarResult);
                        for (int i=1; i < tJObject.length(); i++) {
                            Commons.Tariff tariff = new Commons.Tariff();
                            tariff.setId(tJObject.getJSONObject(i).getInt("id"));
                            tariff.setTarname(tJObject.getJSONObject(i).getString("tarname"));
                            // Each field is required: getInt, getString and getDouble throw
                            // JSONException on a missing key, which stops the loop and keeps the
                            // rows already added.
                            tariff.setTarcost((float) tJObject.getJSONObject(i).getDouble("tarcost"));
                            tariff.setSmscost1((float) tJObject.getJSONObject(i).getDouble("smscost1"));
                            tariff.setSmscost2((float) tJObject.getJSONObject(i).getDouble("smscost2"));
                            tariff.setSmscost3((float) tJObject.getJSONObject(i).getDouble("smscost3"));
                            tariff.setDesc(tJObject.getJSONObject(i).getString("desc"));
                            tariff.setCdesc(tJObject.getJSONObject(i).getString("cdesc"));
                            tariff.setVlt(tJObject.getJSONObject(i).getString("vlt"));
                            tariffList.add(tariff);

                            // Id 4 goes to the cards but not to the spinner, which is why
                            // calculator indexes are shifted against tariffList.
                            if (tariff.getId() != 4) {
                                tarifList.add(tariff.getTarname());
                            }
                            ((ArrayAdapter<String>)tarifSpinner.getAdapter()).notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Keeps the spinner from being empty when loading or parsing fails, using the current
            // tariff name from tarifParams.
            if (tarifList.size() == 0) {
                tarifList.add(tarifParams.getTarifName());
                ((ArrayAdapter<String>)tarifSpinner.getAdapter()).notifyDataSetChanged();
            }

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (tariffAdapter != null && recyclerView != null) {
                // The terms entry is appended after the real tariffs so it renders as the last
                // card; TariffSet clears tariffList before reloading so it isn't added twice.
                if(tariffList.size() != 0) {
                    Commons.Tariff ustariff = new Commons.Tariff();
                    ustariff.setId(-1);
                    ustariff.setTarname(getString(R.string.tarif_usl_title));
                    ustariff.setDesc(getString(R.string.tarif_usl_message));
                    tariffList.add(ustariff);
                }

                tariffAdapter.notifyDataSetChanged();
            }

            // No-data text shows only when even the terms entry wasn't added, that is when no
            // tariff row was parsed.
            if (tariffList != null && tariffList.size() == 0) {
                nodataText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds tariffList into cards. Real tariffs get a colored header, parameter rows, SMS prices
     * and calc, set and terms buttons; the id -1 entry becomes a plain terms card.
     */
    private class TariffAdapter extends RecyclerView.Adapter<TariffAdapter.TariffViewHolder> {

        View view;
        /**
         * Positions whose detail section is expanded; read on bind so a recycled holder shows the
         * right expanded state for its new position.
         */
        private SparseBooleanArray visibleList = new SparseBooleanArray();

        public TariffAdapter.TariffViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.tarif_desc_item_layout, viewGroup, false);
            return new TariffAdapter.TariffViewHolder(view);
        }

        /**
         * position is captured final by the click listeners below, so each listener acts on the
         * row it was bound for.
         */
        public void onBindViewHolder(final TariffAdapter.TariffViewHolder myHolder, final int position) {

            if (tariffList.get(position).getId() != -1) {
                myHolder.titleText.setText(tariffList.get(position).getTarname() + " - " +
                        tariffList.get(position).getTarcost() + " " + tariffList.get(position).getVlt() +
                        getString(R.string.add_tracker_abon_suffix));
                // Holders are recycled, so rows added on an earlier bind are cleared first;
                // without this the parameter lists would grow on every scroll.
                myHolder.param1Layout.removeAllViews();
                myHolder.paramLayout.removeAllViews();

                if (tariffList.get(position).getId() == 4) {
                    myHolder.titleLayout.setBackgroundColor(Color.parseColor(COLOR_GREEN));
                    myHolder.cardView.setBackgroundColor(Color.parseColor(COLOR_GREEN_TRANSPARENT));
                    myHolder.setButton.setBackgroundColor(Color.parseColor(COLOR_GREEN));
                    // From Lollipop buttons are tinted through color-state resources; older
                    // versions get a flat background color parsed from the hex constants.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        myHolder.calcButton.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.COLOR_GREEN_TRANSPARENT1));
                        myHolder.lawButton.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.COLOR_GREEN_TRANSPARENT1));
                        myHolder.param1Label.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.COLOR_GREEN_TRANSPARENT1));
                    } else{
                        myHolder.calcButton.setBackgroundColor(Color.parseColor(COLOR_GREEN_TRANSPARENT1));
                        myHolder.lawButton.setBackgroundColor(Color.parseColor(COLOR_GREEN_TRANSPARENT1));
                        myHolder.param1Label.setBackgroundColor(Color.parseColor(COLOR_GREEN_TRANSPARENT1));
                    }
                } else if (tariffList.get(position).getId() == 5) {
                    myHolder.titleLayout.setBackgroundColor(Color.parseColor(COLOR_RED));
                    myHolder.cardView.setBackgroundColor(Color.parseColor(COLOR_RED_TRANSPARENT));
                    myHolder.setButton.setBackgroundColor(Color.parseColor(COLOR_RED));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        myHolder.calcButton.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.COLOR_RED_TRANSPARENT1));
                        myHolder.lawButton.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.COLOR_RED_TRANSPARENT1));
                        myHolder.param1Label.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.COLOR_RED_TRANSPARENT1));
                    }else{
                        myHolder.calcButton.setBackgroundColor(Color.parseColor(COLOR_RED_TRANSPARENT1));
                        myHolder.lawButton.setBackgroundColor(Color.parseColor(COLOR_RED_TRANSPARENT1));
                        myHolder.param1Label.setBackgroundColor(Color.parseColor(COLOR_RED_TRANSPARENT1));
                    }
                } else if (tariffList.get(position).getId() == 6) {
                    myHolder.titleLayout.setBackgroundColor(Color.parseColor(COLOR_BROWN));
                    myHolder.cardView.setBackgroundColor(Color.parseColor(COLOR_BROWN_TRANSPARENT));
                    myHolder.setButton.setBackgroundColor(Color.parseColor(COLOR_BROWN));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        myHolder.calcButton.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.COLOR_BROWN_TRANSPARENT1));
                        myHolder.lawButton.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.COLOR_BROWN_TRANSPARENT1));
                        myHolder.param1Label.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.COLOR_BROWN_TRANSPARENT1));
                    }else{
                        myHolder.calcButton.setBackgroundColor(Color.parseColor(COLOR_BROWN_TRANSPARENT1));
                        myHolder.lawButton.setBackgroundColor(Color.parseColor(COLOR_BROWN_TRANSPARENT1));
                        myHolder.param1Label.setBackgroundColor(Color.parseColor(COLOR_BROWN_TRANSPARENT1));
                    }
                }

                try {
                    // Tariffs 5 and 6 get a leading header row whose value view is hidden; other
                    // ids start straight with the cdesc rows.
                    String part = "";
                    if (tariffList.get(position).getId() == 5) {
                        part += getString(R.string.tarif_simple);
                    }

                    if (tariffList.get(position).getId() == 6) {
                        part += getString(R.string.tarif_prof);
                    }

                    if (tariffList.get(position).getId() == 5 || tariffList.get(position).getId() == 6) {
                        View param = View.inflate(getApplicationContext(), R.layout.tarif_params_item, null);
                        ((TextView) param.findViewById(R.id.desc_text)).setText(part);
                        TextView conditionText = (TextView) param.findViewById(R.id.value_text);
                        conditionText.setText("");
                        conditionText.setVisibility(View.GONE);
                        myHolder.paramLayout.addView(param);
                    }

                    // cdesc and desc are JSON objects whose keys become row labels and whose
                    // values become row text. A JSONException in cdesc also skips the desc rows,
                    // since both share this try.
                    JSONObject cdesc = new JSONObject(tariffList.get(position).getCdesc());

                    JSONArray cnames = cdesc.names();
                    // names() returns null for an empty object, which the loop condition guards
                    // against.
                    for (int i = 0; cnames != null && i < cnames.length(); i++) {
                        View param = View.inflate(getApplicationContext(), R.layout.tarif_params_item, null);
                        ((TextView) param.findViewById(R.id.desc_text)).setText(cnames.getString(i));
                        ((TextView) param.findViewById(R.id.value_text)).setText(cdesc.getString(cnames.getString(i)));
                        myHolder.paramLayout.addView(param);
                    }

                    JSONObject desc = new JSONObject(tariffList.get(position).getDesc());

                    JSONArray names = desc.names();
                    for (int i = 0; names != null && i < names.length(); i++) {
                        View param = View.inflate(getApplicationContext(), R.layout.tarif_params_item, null);
                        ((TextView) param.findViewById(R.id.desc_text)).setText(names.getString(i));
                        ((TextView) param.findViewById(R.id.value_text)).setText(desc.getString(names.getString(i)));
                        myHolder.paramLayout.addView(param);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The account's current tariff shows the owner text and marker icon and hides its
                // set button; INVISIBLE keeps the button's space in the layout.
                if (tarifParams.getTarifId() == tariffList.get(position).getId()) {
                    myHolder.ownerText.setVisibility(View.VISIBLE);
                    myHolder.setButton.setVisibility(View.INVISIBLE);
                    myHolder.curIcon.setVisibility(View.VISIBLE);
                } else {
                    myHolder.ownerText.setVisibility(View.INVISIBLE);
                    myHolder.setButton.setVisibility(View.VISIBLE);
                    myHolder.curIcon.setVisibility(View.GONE);
                }

                // Three fixed rows show the three SMS prices with the tariff's currency text.
                View param1 = View.inflate(getApplicationContext(), R.layout.tarif_params_item, null);
                ((TextView) param1.findViewById(R.id.desc_text)).setText(getString(R.string.rus_text));
                ((TextView) param1.findViewById(R.id.value_text)).setText(String.valueOf(tariffList.get(position).getSmscost1()) + " " + tariffList.get(position).getVlt());
                myHolder.param1Layout.addView(param1);

                View param2 = View.inflate(getApplicationContext(), R.layout.tarif_params_item, null);
                ((TextView) param2.findViewById(R.id.desc_text)).setText(getString(R.string.sng_text));
                ((TextView) param2.findViewById(R.id.value_text)).setText(String.valueOf(tariffList.get(position).getSmscost2()) + " " + tariffList.get(position).getVlt());
                myHolder.param1Layout.addView(param2);

                View param3 = View.inflate(getApplicationContext(), R.layout.tarif_params_item, null);
                ((TextView) param3.findViewById(R.id.desc_text)).setText(getString(R.string.other_text));
                ((TextView) param3.findViewById(R.id.value_text)).setText(String.valueOf(tariffList.get(position).getSmscost3()) + " " + tariffList.get(position).getVlt());
                myHolder.param1Layout.addView(param3);

                myHolder.paramLabel.setText(getString(R.string.tarif_ext_data));

                myHolder.calcButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignored while the calculator is already open. Adapter position p maps to
                        // spinner index p-1 (position 0 stays 0), matching the id 4 shift; for
                        // example position 2 selects spinner entry 1.
                        if (calcLayout.getVisibility() != View.VISIBLE) {
                            enterReveal(view, position);
                            toolbar.setTitle(getString(R.string.calc_title));
                            if (position == 0) {
                                tarifSpinner.setSelection(position);
                                tarPosition = position;
                            } else {
                                tarifSpinner.setSelection(position - 1);
                                tarPosition = position - 1;
                            }
                        }
                    }
                });

                myHolder.setButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
                            if (progressBar != null)
                                progressBar.setVisibility(View.VISIBLE);
                            // Stores the adapter position, so AmountTask and TariffSet act on this
                            // exact tariffList entry.
                            tarPosition = position;
                            amountTask = new AmountTask();
                            amountTask.execute();
                        } else
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                    }
                });

                myHolder.lawButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPaidManual();
                    }
                });

                // visibleList decides the detail state on bind; the marker icon of the current
                // tariff is hidden while its details are open.
                if (visibleList.get(position)) {
                    myHolder.dataCard.setVisibility(View.VISIBLE);
                    myHolder.icon.setImageResource(R.drawable.ic_arrow_drop_up);
                    if (tarifParams.getTarifId() == tariffList.get(position).getId()) {
                        myHolder.curIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    myHolder.dataCard.setVisibility(View.GONE);
                    if (tarifParams.getTarifId() == tariffList.get(position).getId()) {
                        myHolder.curIcon.setVisibility(View.VISIBLE);
                    }
                    myHolder.icon.setImageResource(R.drawable.ic_arrow_drop_down);
                }

                myHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the details and records the state in visibleList, so a later
                        // rebind of this position keeps it.
                        if (myHolder.dataCard.getVisibility() != View.VISIBLE) {
                            myHolder.dataCard.setVisibility(View.VISIBLE);
                            myHolder.icon.setImageResource(R.drawable.ic_arrow_drop_up);
                            visibleList.append(position, true);
                            if (tarifParams.getTarifId() == tariffList.get(position).getId()) {
                                myHolder.curIcon.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            myHolder.dataCard.setVisibility(View.GONE);
                            myHolder.icon.setImageResource(R.drawable.ic_arrow_drop_down);
                            visibleList.delete(position);
                            if (tarifParams.getTarifId() == tariffList.get(position).getId()) {
                                myHolder.curIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            } else {
                // The terms entry has no JSON: desc is shown as plain text, the tariff-only
                // controls are hidden, its details are always open, and its law button opens the
                // terms page.
                myHolder.titleText.setText(tariffList.get(position).getTarname());
                myHolder.paramLabel.setText(tariffList.get(position).getDesc());
                myHolder.param1Label.setVisibility(View.GONE);
                myHolder.setButton.setVisibility(View.GONE);
                myHolder.calcButton.setVisibility(View.GONE);
                myHolder.lawButton.setOnClickListener(v -> openPaidManual());
                myHolder.icon.setVisibility(View.GONE);
                myHolder.dataCard.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Counts the trailing terms entry as well, so the count is one more than the number of
         * parsed tariffs whenever any loaded.
         */
        public int getItemCount() {
            return tariffList.size();
        }

        /**
         * Looks up each view of one card once so binds don't repeat findViewById.
         */
        private class TariffViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText, ownerText, paramLabel, param1Label;
            private LinearLayout paramLayout, param1Layout;
            private Button setButton, calcButton, lawButton;
            private RelativeLayout titleLayout, cardView, dataCard;
            private ImageView icon, curIcon;

            public TariffViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tarif_label);
                paramLayout = (LinearLayout) itemView.findViewById(R.id.param_layout);
                param1Layout = (LinearLayout) itemView.findViewById(R.id.param1_layout);
                ownerText = (TextView) itemView.findViewById(R.id.owner_text);
                setButton = (Button) itemView.findViewById(R.id.set_tarif_button);
                calcButton = (Button) itemView.findViewById(R.id.calc_button);
                lawButton = (Button) itemView.findViewById(R.id.law_button);
                paramLabel = (TextView) itemView.findViewById(R.id.ext_text);
                param1Label = (TextView) itemView.findViewById(R.id.param1_label);
                cardView = (RelativeLayout) itemView.findViewById(R.id.price_layout);
                dataCard = (RelativeLayout) itemView.findViewById(R.id.data_layout);
                titleLayout = (RelativeLayout) itemView.findViewById(R.id.title_layout);
                icon = (ImageView) itemView.findViewById(androidx.media.R.id.icon);
                curIcon = (ImageView) itemView.findViewById(R.id.current_icon);
            }
        }
    }

    /**
     * Sends the change to the tariff at tarPosition. Success shows a dialog whose close button
     * refreshes the account and reloads the lists; any other status shows an error dialog.
     */
    private class TariffSet extends AsyncTask<Void, Void, String> {
        protected String doInBackground(Void... args) {
            // Reads tarPosition on the worker thread, after the set button wrote it on the main
            // thread.
            return Commons.setTariff(getApplicationContext(), tariffList.get(tarPosition).getId(), Commons.getCurrentLocale(getApplicationContext()));
        }

        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if (result != null && result.length() != 0) {
                try {
                    JSONArray tJsonObject = new JSONArray(result);
                    int status = tJsonObject.getJSONObject(0).getInt("result");
                    // Only status 1000 counts as success; every other status value gets the same
                    // error dialog.
                    if (status == 1000) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TariffChangeActivity.this);
                        builder.setTitle(getString(R.string.block_device_title));
                        builder.setMessage(getString(R.string.tarif_change_complete, tariffList.get(tarPosition).getTarname()));
                        builder.setPositiveButton(com.lgt.updater.R.string.close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The refresh starts only when the user closes the dialog, so the
                                // cards keep the old current tariff until then.
                                Connection.TaskAccountInfo connectTask = new Connection.TaskAccountInfo(getApplicationContext());
                                connectTask.delegate = new CheckLoginTaskComplete() {
                                    @Override
                                    public void checkLoginProcessFinish(String output) {
                                        if (output != null && !output.equals("")) {
                                            tarifParams.setParamsFromJson(output);
                                        }

                                        if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
                                            if (progressBar != null)
                                                progressBar.setVisibility(View.VISIBLE);

                                            // Both lists are cleared before reloading; TariffTask
                                            // only appends, so stale and new rows would otherwise
                                            // be mixed.
                                            tariffList.clear();
                                            tarifList.clear();
                                            tariffTask = new TariffTask();
                                            tariffTask.execute();
                                        } else {
                                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                                        }
                                    }
                                };
                                connectTask.execute(preferences.getString("pref_lgt_login", ""), preferences.getString("pref_lgt_passwd", ""), Commons.getCurrentLocale(getApplicationContext()));
                            }
                        });
                        builder.create().show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TariffChangeActivity.this);
                        builder.setTitle(getString(R.string.block_device_title));
                        builder.setMessage(getString(R.string.tarif_change_error, tariffList.get(tarPosition).getTarname()));
                        builder.setPositiveButton(com.lgt.updater.R.string.close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        builder.create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null or empty reply shows the timeout toast instead of a dialog.
                CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_load_timeout_error));
            }

            // Runs on every path, so the progress shown by the quote dialog's positive button
            // always goes away.
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server what changing to the tariff at tarPosition would cost, then shows a
     * confirmation, a payment-needed message or a limit message depending on the status.
     */
    private class AmountTask extends AsyncTask<Void, Void, String> {
        protected String doInBackground(Void... args) {
            return Commons.getTariffAmount(getApplicationContext(), tariffList.get(tarPosition).getId(), Commons.getCurrentLocale(getApplicationContext()));
        }

        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Stays 0 when "payment" is missing or can't be parsed, so the message then shows 0.
            float amount = 0;
            if (result != null && result.length() != 0) {
                try {
                    JSONArray tJsonObject = new JSONArray(result);
                    JSONObject object = tJsonObject.getJSONObject(0);
                    int status = object.getInt("result");
                    if (status == 1000) {
                        // Only checks that "newbalance" exists; getString throws JSONException if
                        // it doesn't, which skips the whole dialog.
                        object.getString("newbalance");
                        final String vlt = object.getString("vlt");
                        float balance = 0;
                        try{
                            balance = Float.parseFloat(object.getString("balance"));
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        try{
                            amount = Float.parseFloat(object.getString("payment"));
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(TariffChangeActivity.this);
                        builder.setTitle(getString(R.string.block_device_title));
                        // Amounts are divided by 100 and rounded: balance "12345" shows as 123,
                        // payment "9950" as 100 (99.5 rounds up).
                        builder.setMessage(getString(R.string.tarif_change_message, String.valueOf(Math.round(balance/100)) + " " + vlt, String.valueOf(Math.round(amount/100)) + " " + vlt));
                        builder.setPositiveButton(R.string.tarif_set, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
                                    if (progressBar != null)
                                        progressBar.setVisibility(View.VISIBLE);
                                    TariffSet tariffSend = new TariffSet();
                                    tariffSend.execute();
                                } else
                                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                            }
                        });

                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                        // The agreement checkbox is built in code and wrapped in a layout used as
                        // the dialog's custom view.
                        CheckBox sCheck = new CheckBox(TariffChangeActivity.this);
                        RelativeLayout sLayout = new RelativeLayout(TariffChangeActivity.this);
                        sLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Margins are raw pixels, so the spacing changes with screen density.
                        params.setMargins(50, 30, 50, 4);
                        sCheck.setLayoutParams(params);
                        sCheck.setId(R.id.check_item);
                        sCheck.setText(getString(R.string.tarif_agree));
                        sLayout.addView(sCheck);
                        builder.setView(sLayout);

                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        // AlertDialog creates its buttons in show(), so the positive button can
                        // only be disabled after that call; it stays off until the box is checked.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

                        sCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isChecked);
                            }
                        });
                    }else if (status == 1016) {
                        try{
                            amount = Float.parseFloat(object.getString("payment"));
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        String vlt = object.getString("vlt");
                        AlertDialog.Builder builder = new AlertDialog.Builder(TariffChangeActivity.this);
                        builder.setTitle(getString(R.string.block_device_title));
                        builder.setMessage(getString(R.string.tarif_error_1016, String.valueOf(Math.round(amount/100)) + " " + vlt));
                        builder.setPositiveButton(com.lgt.updater.R.string.close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        builder.create().show();
                    }else if (status == 1003) {
                        final String devices;
                        String message;
                        // isNull is true both for a missing key and for a JSON null, so whichever
                        // of "devices" or "counter" is present picks the message; with neither,
                        // the generic message shows.
                        if(!object.isNull("devices")) {
                            devices = object.getString("devices");
                            message = getString(R.string.tarif_error_1003_device, devices);
                        }else if(!object.isNull("counter")){
                            message = getString(R.string.tarif_error_1003_limit);
                        }else{
                            message = getString(R.string.tarif_error_1003);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(TariffChangeActivity.this);
                        builder.setTitle(getString(R.string.block_device_title));
                        builder.setMessage(message);
                        builder.setPositiveButton(com.lgt.updater.R.string.close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        builder.create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_load_timeout_error));
            }

            // Other status values show nothing; this step still hides the progress bar.
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

}
