/*
 * Shows the account's tariff and balance, lets the user estimate a cost in a pop-up calculator,
 * pick a payment method from cards fetched from the server, and then opens a payment page outside
 * the app. onCreate either restores tariff names, tariffs and methods from the saved Bundle or
 * chains an account-info request into PaymentSystemTask, which fills the method cards and the
 * tariff spinner. The calculator fields, both spinners and setAmount share tariffList, tarifList
 * and the tracker count, and getTrackerPriceByTariff turns a spinner position into a tariff cost.
 * Pressing pay, or tapping a fetched card other than method 9, runs PaymentTask, which gets a
 * token and builds the payment URL from selectedId.
 */
package com.app.rtt.payments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.Tracker;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields shared by the listeners, both AsyncTask inner classes and
 * onSaveInstanceState; the tasks handle their results on the UI thread, so they touch the views
 * and lists directly.
 */
public class PaymentActivity extends AppCompatActivity {
    /**
     * Log tag, also passed to the network-check helper.
     */
    private final String Tag = "PaymentActivity";
    private TarifParams tarifParams;
    private SharedPreferences preferences;
    private Toolbar toolbar;
    private PaymentSystemTask paymentSystemTask;
    /**
     * Payment methods shown as cards; filled by PaymentSystemTask or restored from the Bundle, and
     * searched by the card click handlers to resolve a tapped card to its method id.
     */
    private ArrayList<Commons.PaymentMethod> paymentMethods;
    private TextView tarifText, balanceText, amountText, nodataText;
    private TextInputEditText priceText, trackerEdit, periodEdit, sertEdit;
    private RelativeLayout calcLayout;
    private ImageView calcButton, closeButton;
    private AppCompatSpinner periodSpinner, tarifSpinner;
    private Button priceButton, resetButton, payButton;
    private LinearLayout paymentLayout;
    /**
     * View ids of the inflated method cards, in the order they were added; the click handlers walk
     * this list to reset every card background to white.
     */
    private ArrayList<Integer> ids;
    /**
     * Holds only devices whose username matches the mydevice string; its size, with a minimum of
     * 1, is the default tracker count in the calculator and in the initial price.
     */
    private ArrayList<Tracker> trackers;
    private ArrayList<Commons.DeviceInfo> deviceInfo;
    private ProgressBar progressBar;
    /**
     * Full tariff records, including any with id 4, which tarifList leaves out; outside hosting
     * mode, indexes into this list run one ahead of spinner positions.
     */
    private ArrayList<Commons.Tariff> tariffList;
    /**
     * Names backing the tariff spinner adapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private ArrayList<String> tarifList;
    private boolean isHosting = false;
    private CardView priceCard, sertCard;
    /**
     * Id of the chosen payment method, or -1 when none is chosen; 9 switches the form from the
     * price field to the certificate field.
     */
    private int selectedId = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app locale before SplitCompat installs, so resources
        // load in the chosen language.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity_layout);

        tarifParams = new TarifParams(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        paymentMethods = new ArrayList<>();
        ids = new ArrayList<>();
        tariffList = new ArrayList<>();

        // An empty platform string leaves hosting mode off; only a non-empty platform that differs
        // from the main domain turns it on.
        if(!WebApi.getMonitoringPlatform(this, "").equals("")) {
            if(!WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))) {
                isHosting = true;
            }
        }
        toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reports RESULT_CANCELED to the caller before closing.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        try {
            // A malformed stored device list is logged and treated as empty, which leaves trackers
            // empty and the default tracker count at 1.
            deviceInfo = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
            deviceInfo = new ArrayList<>();
        }
        trackers = new ArrayList<>();
        for(Commons.DeviceInfo d : deviceInfo) {
            if(d.GetUsername().equals(this.getString(R.string.mydevice))) {
                // Each own device becomes a Tracker with id and parent 0, copying its name, model,
                // IMEI, code, icon and flags.
                Tracker tracker = new Tracker();
                tracker.setId(0);
                tracker.setTrackName(d.GetDeviceName());
                tracker.setModel(d.GetModel());
                tracker.setImei(d.getImei());
                tracker.setCode(d.GetHideCode());
                tracker.setItemType(Tracker.ItemType.ITEM);
                tracker.setParentId(0);
                tracker.setIconId(d.getIcon());
                tracker.setShown(d.isChecked());
                tracker.setEnable(d.isEnable());
                tracker.setDate(d.getDate());
                tracker.setTestDrive(d.getTestDevice());
                tracker.setVisible(d.isVisible());
                tracker.setPhone(d.getPhone());
                tracker.setFriends(d.getFriends());
                trackers.add(tracker);
            }
        }
        progressBar = findViewById(com.lgt.updater.R.id.progress);
        tarifText = findViewById(R.id.tarif_text);
        balanceText = findViewById(R.id.balance_text);
        priceText = findViewById(R.id.price_edit);
        calcLayout = findViewById(R.id.calc_layout);
        calcButton = findViewById(R.id.calc_button);
        closeButton = findViewById(R.id.calc_close_button);
        periodSpinner = findViewById(R.id.period_spinner);
        tarifSpinner = findViewById(R.id.tarif_spinner);
        trackerEdit = findViewById(R.id.track_edit);
        periodEdit = findViewById(R.id.period_edit);
        resetButton = findViewById(R.id.reset_btn);
        priceButton = findViewById(R.id.apply_btn);
        amountText = findViewById(R.id.sum_text);
        paymentLayout = findViewById(R.id.payment_fragment);
        payButton = findViewById(R.id.buy_button);
        nodataText = findViewById(R.id.nodata_text);
        priceCard = findViewById(R.id.price_card);
        sertCard = findViewById(R.id.sert_card);
        sertEdit = findViewById(R.id.sert_edit);
        // The period spinner uses the period_type array with position 1 as default; setAmount
        // multiplies by the entered count at position 1, by the count times 12 at position 2, and
        // by 12/365 of the count at any other position.
        String[] period = getResources().getStringArray(R.array.period_type);
        tarifList = new ArrayList<String>();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_row, period);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);
        periodSpinner.setSelection(1);
        // adapter1 wraps tarifList, still empty here; PaymentSystemTask or the Bundle restore
        // fills the list later and calls notifyDataSetChanged.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_row, tarifList);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tarifSpinner.setAdapter(adapter1);
        // With the list still empty this yields 0, or 1 when the current tariff id is 4.
        tarifSpinner.setSelection(getTarifPosition(tarifList));
        // Defaults the tracker count to the number of own trackers, or 1 when there are none.
        trackerEdit.setText(String.valueOf(trackers.size() > 0 ? trackers.size() : 1));

        // The restore path reuses the saved lists instead of calling the server; tariff name,
        // balance and currency are read back from tarifParams because those texts are not stored
        // in the Bundle.
        if(savedInstanceState != null) {
            if(savedInstanceState.getBoolean("calc")) {
                calcLayout.setVisibility(View.VISIBLE);
            }
            tarifText.setText(tarifParams.getTarifName());
            balanceText.setText(tarifParams.getBalance() + " " + tarifParams.getCurrency());
            // The currency is drawn as a text drawable at the right end of the price field, in the
            // accent color at size 16.
            priceText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    new TextDrawable(getResources(), tarifParams.getCurrency(), getResources().getColor(R.color.colorAccent), 16), null);
            periodSpinner.setSelection(savedInstanceState.getInt("period"));
            periodEdit.setText(savedInstanceState.getString("period_int"));
            selectedId = savedInstanceState.getInt("select_id");
            // Method 9 shows the certificate card in place of the price card, matching what a tap
            // on that method does.
            if(selectedId == 9) {
                sertCard.setVisibility(View.VISIBLE);
                priceCard.setVisibility(View.GONE);
            }
            // Both lists are emptied and refilled rather than reassigned, so adapter1 stays bound
            // to tarifList.
            if(tarifList != null) {
                tarifList.clear();
            }
            tarifList.addAll(new Gson().fromJson(savedInstanceState.getString("tarlist"),
                    new TypeToken<ArrayList<String>>(){}.getType()));
            if(tariffList != null) {
                tariffList.clear();
            }
            tariffList.addAll( new Gson().fromJson(savedInstanceState.getString("tariff"),
                    new TypeToken<ArrayList<Commons.Tariff>>(){}.getType()));
            adapter1.notifyDataSetChanged();
            tarifSpinner.setSelection(savedInstanceState.getInt("tarifselect"));
            // Gson returns null for a missing string, so an absent or empty saved method list
            // falls into the refetch branch below.
            paymentMethods = new Gson().fromJson(savedInstanceState.getString("method"),
                    new TypeToken<ArrayList<Commons.PaymentMethod>>(){}.getType());
            if(paymentMethods == null || (paymentMethods != null && paymentMethods.size() == 0)) {
                paymentMethods = new ArrayList<>();
                // Refetches methods and tariffs when online; offline it shows the no-data text and
                // disables paying.
                if(CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
                    if(progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    paymentSystemTask = new PaymentSystemTask();
                    paymentSystemTask.execute();
                } else {
                    nodataText.setVisibility(View.VISIBLE);
                    payButton.setEnabled(false);
                }
            } else {
                // Rebuilds one card per saved method with plain-text names; a tap later finds its
                // method by comparing these names, and since the loop does not stop, duplicate
                // names resolve to the last match.
                for(Commons.PaymentMethod pm : paymentMethods) {
                    View view = View.inflate(getApplicationContext(), R.layout.payment_item_layout, null);
                    TextView titleText = view.findViewById(androidx.media.R.id.title);
                    titleText.setText(pm.getName());
                    TextView descText = view.findViewById(R.id.description);
                    descText.setText(pm.getDesc());
                    ImageView logoImg = view.findViewById(androidx.media.R.id.icon);
                    // Logos load from the https domain path joined with the method's picture path.
                    Glide.with(this)
                            .load(WebApi.getHttpsDomainPath(this) + "/" + pm.getPic())
                            .fitCenter()
                            .into(logoImg);
                    CardView card = view.findViewById(R.id.price_card);
                    // Re-highlights the card that was selected before the state was saved.
                    if(selectedId != -1) {
                        if(pm.getId() == selectedId) {
                            card.setBackgroundColor(Color.parseColor("#CACACA"));
                        }
                    }
                    card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handler finds its sibling views through the tapped card's
                            // parent, the inflated item layout.
                            View parent = (View) v.getParent();
                            TextView titleText = parent.findViewById(androidx.media.R.id.title);
                            TextView descText = parent.findViewById(R.id.description);
                            ImageView logoImg = parent.findViewById(androidx.media.R.id.icon);
                            CardView card = parent.findViewById(R.id.price_card);
                            for(Commons.PaymentMethod pm : paymentMethods) {
                                if(pm.getName().equals(titleText.getText())) {
                                    selectedId = pm.getId();
                                    // Method 9 swaps in the certificate field, scrolls to it and
                                    // focuses it; any other method brings the price card back and
                                    // drops focus from the certificate field.
                                    if(pm.getId() == 9) {
                                        priceCard.setVisibility(View.GONE);
                                        sertCard.setVisibility(View.VISIBLE);
                                        NestedScrollView scrollView = findViewById(R.id.scroll);
                                        scrollView.smoothScrollTo(0, sertCard.getTop());
                                        sertEdit.requestFocus();
                                    } else {
                                        priceCard.setVisibility(View.VISIBLE);
                                        sertCard.setVisibility(View.GONE);
                                        sertEdit.clearFocus();
                                    }
                                }
                            }

                            int count = paymentLayout.getChildCount();
                            // Clears every card's highlight, then highlights the tapped one;
                            // unlike the cards built by PaymentSystemTask, a tap here only selects
                            // and does not start a payment.
                            for(int id : ids) {
                                View pl = findViewById(id);
                                CardView cardItem = pl.findViewById(R.id.price_card);
                                cardItem.setBackgroundColor(Color.WHITE);
                            }
                            card.setBackgroundColor(Color.parseColor("#CACACA"));
                        }
                    });
                    // Each card gets a generated id so the click handlers can find it again
                    // through ids.
                    view.setId(generateViewId());
                    ids.add(view.getId());
                    paymentLayout.addView(view);
                }
            }
        } else {
            // A fresh start sets the period count to 1.
            periodEdit.setText("1");
            if(CustomTools.haveNetworkConnection(this, Tag)) {
                progressBar.setVisibility(View.VISIBLE);
                // Account info is fetched first with the stored login, password and locale; its
                // callback updates tarifParams and the header, and only then starts
                // PaymentSystemTask, so getTarifPosition later matches against the refreshed
                // tariff name.
                Connection.TaskAccountInfo accountInfo = new Connection.TaskAccountInfo(getApplicationContext());
                accountInfo.delegate = new CheckLoginTaskComplete() {
                    @Override
                    public void checkLoginProcessFinish(String output) {
                        // A null or empty reply leaves the earlier tarifParams values in place,
                        // but the method fetch still follows.
                        if(output != null) {
                            if(!output.equals("")) {
                                tarifParams.setParamsFromJson(output);
                                tarifText.setText(tarifParams.getTarifName());
                                balanceText.setText(tarifParams.getBalance() + " " + tarifParams.getCurrency());
                                priceText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        new TextDrawable(getResources(), tarifParams.getCurrency(), getResources().getColor(R.color.colorAccent), 16), null);
                            }
                        }
                        // Connectivity is checked again before the second request; offline, the
                        // no-data text shows and paying is disabled.
                        if(CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
                            if(progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            paymentSystemTask = new PaymentSystemTask();
                            paymentSystemTask.execute();
                        } else {
                            nodataText.setVisibility(View.VISIBLE);
                            payButton.setEnabled(false);
                        }
                    }
                };
                accountInfo.execute(preferences.getString("pref_lgt_login", ""), preferences.getString("pref_lgt_passwd", ""),
                        Commons.getCurrentLocale(getApplicationContext()));
            } else {
                nodataText.setVisibility(View.VISIBLE);
                payButton.setEnabled(false);
            }
        }

        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the calculator only when it is hidden, so repeated taps do not restart the
                // reveal.
                if(calcLayout.getVisibility() != View.VISIBLE) {
                    enterReveal();
                    toolbar.setTitle(getString(R.string.calc_title));
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitReveal();
            }
        });

        // Uses the same formula as setAmount, but writes the rounded total into the price field
        // without currency and closes the calculator. Example: base 250.0, period 3 at position 1
        // and 2 trackers give 250*3*2 = 1500.
        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields only raise a toast; the price field keeps its old value.
                if(trackerEdit.getText().length() != 0 && periodEdit.getText().length() != 0) {
                    float price = 0;
                    int tracker = Integer.parseInt(trackerEdit.getText().toString());
                    int period = Integer.parseInt(periodEdit.getText().toString());
                    if (periodSpinner.getSelectedItemPosition() == 1) {
                        price = getTrackerPriceByTariff(tarifSpinner.getSelectedItemPosition()) * period;
                    } else if (periodSpinner.getSelectedItemPosition() == 2) {
                        price = getTrackerPriceByTariff(tarifSpinner.getSelectedItemPosition()) * (period * 12);
                    } else {
                        // Example: base 250.0 and period 10 at position 0 give 250*12/365*10 ≈
                        // 82.19; with 2 trackers the total 164.38 rounds to 164.
                        price = getTrackerPriceByTariff(tarifSpinner.getSelectedItemPosition()) * 12 / 365 * period;
                    }
                    priceText.setText(String.valueOf(Math.round(price * tracker)));
                    exitReveal();
                } else {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.calc_field_empty));
                }
            }
        });

        // Every edit of either field, every spinner change and the reset button recompute the
        // summary through setAmount.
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

        // Computes the initial summary; on a fresh start tariffList is still empty here, so the
        // total shows 0 until the tariff fetch finishes and calls setAmount again.
        setAmount();

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset restores the defaults onCreate sets: own tracker count or 1, period 1,
                // period position 1 and the current tariff's position.
                trackerEdit.setText(String.valueOf(trackers.size() > 0 ? trackers.size() : 1));
                periodEdit.setText("1");
                periodSpinner.setSelection(1);
                tarifSpinner.setSelection(getTarifPosition(tarifList));
                setAmount();
            }
        });
        //Кнопка оплаты
        payButton.setOnClickListener(new View.OnClickListener() {
            // Method 9 needs a certificate code and every other method needs a price; only then is
            // a chosen method required. With no selection, -1 takes the price branch first, so an
            // empty price is reported before the missing method.
            @Override
            public void onClick(View v) {
                //Проверяем заполнение поля с суммой платежа и сертификата
                if(selectedId != 9) {
                    if (priceText.getText().toString().length() == 0) {
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.price_error));
                        return;
                    }
                } else {
                    if(sertEdit.getText().toString().length() == 0) {
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.sert_empty_error));
                        return;
                    }
                }
                //Проверяем, что бы был выбран платежный метод
                if(selectedId < 0) {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.pay_error));
                    return;
                }
                // The progress bar stays visible until PaymentTask's onPostExecute hides it.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                new PaymentTask().execute();
            }
        });

        // Reads the hide-finance, hide-balance and deny-pay flags tarifParams holds at this point;
        // any of them shows a refusal dialog and disables paying.
        if(tarifParams.isHideFinance() || tarifParams.isHideBalance() || tarifParams.isDenyPay()) {
            Commons.showAlertDialog(this, getString(R.string.pay_deny));
            payButton.setEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel(true) interrupts the fetch, and a cancelled AsyncTask skips onPostExecute, so its
        // cards and tariffs are not added.
        if(paymentSystemTask != null) {
            if(paymentSystemTask.getStatus() != AsyncTask.Status.FINISHED) {
                paymentSystemTask.cancel(true);
            }
        }
    }
    //Функция расчитывает конечную сумму
    private void setAmount() {
        // Per-tracker price for the chosen tariff and period, times the tracker count, rounded and
        // followed by the currency; an empty count or period shows 0. Example: base 250.0, period
        // 2 at position 2 and 1 tracker give 250*24 = 6000.
        float price = 0;
        if(trackerEdit.getText().length() != 0 && periodEdit.getText().length() != 0) {
            int tracker = Integer.parseInt(trackerEdit.getText().toString());
            int period = Integer.parseInt(periodEdit.getText().toString());
            if (periodSpinner.getSelectedItemPosition() == 1) {
                price = getTrackerPriceByTariff(tarifSpinner.getSelectedItemPosition()) * period;
            }  else if (periodSpinner.getSelectedItemPosition() == 2) {
                price = getTrackerPriceByTariff(tarifSpinner.getSelectedItemPosition()) * (period * 12);
            } else {
                price = getTrackerPriceByTariff(tarifSpinner.getSelectedItemPosition()) * 12 / 365 * period;
            }
            amountText.setText(String.valueOf(Math.round(price * tracker)) + " " + tarifParams.getCurrency());
        } else {
            amountText.setText(String.valueOf(0) + " " + tarifParams.getCurrency());
        }
    }

    /**
     * Price of one tracker on the account's own tariff: the tarifParams cost when nonzero,
     * otherwise the cost of the last tariff with id 5, or 0, divided by 100. Example: a tariff
     * cost of 0 and an id-5 tariff costing 15000 give 150.0.
     */
    private float getTrackerPrice() {
        double tracker = 0;
        if(tariffList != null) {
            for (Commons.Tariff t : tariffList) {
                if(t.getId() == 5) {
                    tracker = t.getTarcost();
                }
            }
        }
        return (float)(tarifParams.getTarifCost() != 0 ? tarifParams.getTarifCost() : tracker) / 100;
    }

    /**
     * Starts from the id-5 tariff cost as fallback; outside hosting mode it reads tariffList one
     * index past the spinner position, in hosting mode at the same index. A zero cost or an index
     * out of range keeps the fallback. Example: costs [0, 20000, 30000] at position 1 outside
     * hosting give 30000, so 300.0.
     */
    private float getTrackerPriceByTariff(int position) {
        double tracker = 0;
        if(tariffList != null) {
            for (Commons.Tariff t : tariffList) {
                if(t.getId() == 5) {
                    tracker = t.getTarcost();
                }
            }
        }
        if(!isHosting) {
            if(tariffList.size() != 0) {
                if(position+1 < tariffList.size()) {
                    if(tariffList.get(position+1).getTarcost() != 0) {
                        tracker = tariffList.get(position + 1).getTarcost();
                    }
                }
            }
        } else {
            if(tariffList.size() != 0 && position < tarifList.size()) {
                if(tariffList.get(position).getTarcost() != 0) {
                    tracker = tariffList.get(position).getTarcost();
                }
            }
        }
        // The chosen cost is divided by 100 before use, as in getTrackerPrice.
        return (float)tracker/100;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is reset on every resume because the calculator replaces it while open.
        toolbar.setTitle(getString(R.string.payment_title));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open calculator instead of leaving the screen.
        if (calcLayout.getVisibility() == View.VISIBLE) {
            exitReveal();
        } else {
            super.onBackPressed();
        }
    }
    //Функция возвращает позицию тарифа в AppCompatSpinner
    private int getTarifPosition(ArrayList<String> list) {
        // Returns the index of the last name equal, ignoring case, to the current tariff name, or
        // 0 when none matches; a current tariff id of 4 returns 1 without searching.
        int position = 0;
        if(tarifParams.getTarifId() != 4) {
            int cnt = 0;
            for (String name : list) {
                if (name.equalsIgnoreCase(tarifParams.getTarifName())) {
                    position = cnt;
                }
                cnt++;
            }
        } else {
            position = 1;
        }
        return position;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys written here must match those read by onCreate's restore path; the three lists are
        // stored as Gson JSON strings.
        super.onSaveInstanceState(outState);
        outState.putBoolean("calc", calcLayout.getVisibility() == View.VISIBLE);
        outState.putInt("period", periodSpinner.getSelectedItemPosition());
        outState.putString("period_int", periodEdit.getText().toString());
        outState.putInt("select_id", selectedId);
        String paymethod = new Gson().toJson(paymentMethods);
        outState.putString("method", paymethod);
        outState.putInt("tarifselect", tarifSpinner.getSelectedItemPosition());
        String tariff = new Gson().toJson(tariffList);
        outState.putString("tariff", tariff);
        String tar = new Gson().toJson(tarifList);
        outState.putString("tarlist", tar);
    }

    /**
     * Reveals the calculator with a circular clip whose centre is the calc button's horizontal
     * middle, one button height above its top in window coordinates, growing to the larger side of
     * the layout; before Lollipop it simply appears.
     */
    private void enterReveal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int x = 0, y = 0;
            int location[] = new int[2];
            calcButton.getLocationInWindow(location);
            closeButton.setEnabled(true);
            x = location[0] + calcButton.getWidth()/2;
            y = location[1] - calcButton.getHeight();
            // get the final radius for the clipping circle
            int finalRadius = Math.max(calcLayout.getWidth(), calcLayout.getHeight());
            // Android native animator
            Animator animator = ViewAnimationUtils.createCircularReveal(calcLayout, x, y, 0, finalRadius);
            // Visibility is set before start so the growing clip is drawn from the first frame.
            calcLayout.setVisibility(View.VISIBLE);
            animator.start();
        } else {
            calcLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverse of enterReveal, shrinking from the layout width to zero; the layout turns INVISIBLE
     * only when the animation ends, so the shrink stays visible. It also disables the close
     * button, hides the keyboard and restores the payment title.
     */
    private void exitReveal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int x = 0, y = 0;
            int location[] = new int[2];
            calcButton.getLocationInWindow(location);
            closeButton.setEnabled(false);
            x = location[0] + calcButton.getWidth()/2;
            y = location[1] - calcButton.getHeight();
            // get the initial radius for the clipping circle
            int initialRadius = calcLayout.getWidth();
            Animator animator = ViewAnimationUtils.createCircularReveal(calcLayout, x, y, initialRadius, 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    calcLayout.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        } else {
            calcLayout.setVisibility(View.INVISIBLE);
        }
        Commons.hideKeyboard(this);
        toolbar.setTitle(getString(R.string.payment_title));
    }

    //Thread for payment system request
    private class PaymentSystemTask extends AsyncTask<Void, Void, Void> {
        /**
         * Fetches payment methods and available tariffs off the UI thread as raw strings;
         * onPostExecute parses both and updates the screen. Each reply is read as a JSON array
         * whose first object must have result 1000.
         */
        String result = "", tarResult = "";
        long time = 0;

        @Override
        protected Void doInBackground(Void... params) {
            Logger.i(Tag, "Get payment methods. Locale " + Commons.getCurrentLocale(getApplicationContext()), false);
            // Both requests run one after the other in the same background call, using the current
            // locale.
            result = Commons.getPaymentMethods(getApplicationContext(), Commons.getCurrentLocale(getApplicationContext()));
            tarResult = Commons.getAvailableTariff(getApplicationContext(), Commons.getCurrentLocale(getApplicationContext()));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Logger.i(Tag, "Get payment methods result: " + this.result, false);
            if(this.result != null) {
                if (this.result.length() != 0) {
                    try {
                        // Methods sit in the psystems array of the first element; a JSONException
                        // or a code other than 1000 skips the card building and the progress-bar
                        // and no-data updates below.
                        JSONArray mainArray = new JSONArray(this.result);
                        JSONObject jsonResult = mainArray.getJSONObject(0);
                        if (jsonResult.getInt("result") == 1000) {
                            JSONArray methods = new JSONArray(this.result).getJSONObject(0).getJSONArray("psystems");
                            // Cards are added only while the activity is not finishing.
                            if(!isFinishing()) {
                                for (int i = 0; i < methods.length(); i++) {
                                    Commons.PaymentMethod pm = new Commons.PaymentMethod();
                                    Gson gson = new Gson();
                                    pm = gson.fromJson(methods.get(i).toString(), Commons.PaymentMethod.class);
                                    if (pm != null) {
                                        paymentMethods.add(pm);
                                        View view = View.inflate(getApplicationContext(), R.layout.payment_item_layout, null);
                                        TextView titleText = (TextView) view.findViewById(androidx.media.R.id.title);
                                        // Names and descriptions are rendered from HTML here, so
                                        // the tap handler compares titles against Html.fromHtml of
                                        // each method name.
                                        titleText.setText(Html.fromHtml(pm.getName()));
                                        TextView descText = view.findViewById(R.id.description);
                                        descText.setText(Html.fromHtml(pm.getDesc()));
                                        ImageView logoImg = view.findViewById(androidx.media.R.id.icon);
                                        try {
                                            Glide.with(PaymentActivity.this)
                                                    .load(WebApi.getHttpsDomainPath(PaymentActivity.this) + "/" + pm.getPic())
                                                    .fitCenter()
                                                    .into(logoImg);
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }
                                        CardView card = view.findViewById(R.id.price_card);
                                        if(selectedId != -1) {
                                            if(pm.getId() == selectedId) {
                                                card.setBackgroundColor(Color.parseColor("#CACACA"));
                                            }
                                        }
                                        // A tap selects the method: 9 shows the certificate form
                                        // and the pay button, while any other method hides the pay
                                        // button and, when a price is entered, starts PaymentTask
                                        // right away. The loop does not stop at the first match.
                                        card.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                View parent = (View) v.getParent();
                                                TextView titleText = parent.findViewById(androidx.media.R.id.title);
                                                TextView descText = parent.findViewById(R.id.description);
                                                ImageView logoImg = parent.findViewById(androidx.media.R.id.icon);
                                                CardView card = parent.findViewById(R.id.price_card);
                                                for (Commons.PaymentMethod pm : paymentMethods) {
                                                    if (Html.fromHtml(pm.getName()).toString().equals(titleText.getText().toString())) {
                                                        selectedId = pm.getId();
                                                        if (pm.getId() == 9) {
                                                            priceCard.setVisibility(View.GONE);
                                                            sertCard.setVisibility(View.VISIBLE);
                                                            NestedScrollView scrollView = findViewById(R.id.scroll);
                                                            scrollView.smoothScrollTo(0, sertCard.getTop());
                                                            sertEdit.requestFocus();
                                                            payButton.setVisibility(View.VISIBLE);
                                                        } else {
                                                            priceCard.setVisibility(View.VISIBLE);
                                                            sertCard.setVisibility(View.GONE);
                                                            sertEdit.clearFocus();
                                                            //Скрываем кнопку оплаты
                                                            payButton.setVisibility(View.GONE);
                                                            // An empty price shows a toast and focuses the price
                                                            // field instead of starting a payment.
                                                            boolean error = false;
                                                            if(selectedId != 9) {
                                                                if (priceText.getText().toString().length() == 0) {
                                                                    error = true;
                                                                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.price_error));
                                                                    priceText.requestFocus();
                                                                }
                                                            }
                                                            if(selectedId < 0) {
                                                                error = true;
                                                                CustomTools.ShowToast(getApplicationContext(), getString(R.string.pay_error));
                                                            }
                                                            if(!error) {
                                                                if (progressBar != null) {
                                                                    progressBar.setVisibility(View.VISIBLE);
                                                                }
                                                                new PaymentTask().execute();
                                                            }
                                                        }
                                                    }
                                                }

                                                // Every card background is reset to white after the
                                                // tap; this handler sets no highlight.
                                                for (int id : ids) {
                                                    View pl = findViewById(id);
                                                    CardView cardItem = pl.findViewById(R.id.price_card);
                                                    cardItem.setBackgroundColor(Color.WHITE);
                                                }
                                            }
                                        });
                                        view.setId(generateViewId());
                                        ids.add(view.getId());
                                        paymentLayout.addView(view);
                                    }
                                }
                            }
                            if(progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // With no methods, the no-data text shows and paying is disabled.
                            if(paymentMethods.size() != 0) {
                                nodataText.setVisibility(View.GONE);
                            } else {
                                nodataText.setVisibility(View.VISIBLE);
                                payButton.setEnabled(false);
                            }
                        }
                        Logger.i(Tag, "Count of payment methods: " + paymentMethods.size(), false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(tarResult != null) {
                if (tarResult.length() != 0) {
                    try {
                        // Tariffs are the second element of the array; every parsed tariff goes
                        // into tariffList, but only ids other than 4 get a spinner name.
                        JSONArray mainArray = new JSONArray(tarResult);
                        JSONObject jsonResult = mainArray.getJSONObject(0);
                        if (jsonResult.getInt("result") == 1000) {
                            JSONArray array = (JSONArray) new JSONArray(tarResult).get(1);
                            boolean exist = false;
                            for (int i = 0; i < array.length(); i++) {
                                Commons.Tariff tariff = new Gson().fromJson(array.get(i).toString(), Commons.Tariff.class);
                                if(tariff != null) {
                                    tariffList.add(tariff);
                                    if(tariff.getId() != 4) {
                                        tarifList.add(tariff.getTarname());
                                    }
                                    // exist records whether the account's own tariff name,
                                    // compared case-insensitively, came back from the server.
                                    if(tariff.getTarname().equalsIgnoreCase(tarifParams.getTarifName())) {
                                        exist = true;
                                    }
                                }
                            }
                            // When the server list lacks the account's own tariff, it is appended
                            // from tarifParams to both lists so the spinner can select it.
                            if(!exist) {
                                tarifList.add(tarifParams.getTarifName());
                                Commons.Tariff tariff = new Commons.Tariff();
                                tariff.setId(tarifParams.getTarifId());
                                tariff.setTarname(tarifParams.getTarifName());
                                tariff.setTarcost((float)tarifParams.getTarifCost());
                                tariff.setVlt(tarifParams.getCurrency());
                                tariffList.add(tariff);
                            }
                            ((ArrayAdapter)tarifSpinner.getAdapter()).notifyDataSetChanged();
                            //Выбираем тариф из списка
                            tarifSpinner.setSelection(getTarifPosition(tarifList));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // When no tariff names arrived at all, after a failed or empty reply, the spinner
            // falls back to the account's own tariff alone.
            if(tarifList.size() == 0) {
                tarifList.add(tarifParams.getTarifName());
                ((ArrayAdapter)tarifSpinner.getAdapter()).notifyDataSetChanged();
                //Выбираем тариф из списка
                tarifSpinner.setSelection(getTarifPosition(tarifList));
                Commons.Tariff tariff = new Commons.Tariff();
                tariff.setId(tarifParams.getTarifId());
                tariff.setTarname(tarifParams.getTarifName());
                tariff.setTarcost((float)tarifParams.getTarifCost());
                tariff.setVlt(tarifParams.getCurrency());
                tariffList.add(tariff);
            }

            // Seeds the price field with the own-tracker count (at least 1) times getTrackerPrice,
            // rounded. Example: 2 trackers at 150.0 give 300.
            if(!isFinishing()) {
                int tr = trackers.size() > 0 ? trackers.size() : 1;
                float price = tr * getTrackerPrice();
                priceText.setText(String.valueOf(Math.round(price)));
                setAmount();
            }
        }
    }

    /**
     * Requests a payment token and, on success, opens the payment page. The method id and login
     * are read when the task is created, so a later change of selection does not affect a running
     * task.
     */
    private class PaymentTask extends AsyncTask<Void, Void, Void> {
        String result = "";
        int apptoken = 0;
        long time = 0;
        SharedPreferences preferences;
        String username;
        int payMethod;
        public PaymentTask() {
            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            username = preferences.getString("pref_lgt_login", "");
            payMethod = selectedId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Logger.i(Tag, "Get token for payment", false);
            // The same random apptoken sent with the token request is later put into the payment
            // URL.
            apptoken = Commons.randInt(1000000, 999999999);
            result = Commons.getToken(getApplicationContext(), apptoken);
            if(result != null) {
                if (result.length() != 0) {
                    // time marks when a non-empty reply arrived, which starts the 60-second window
                    // checked in onPostExecute.
                    time = System.currentTimeMillis();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Logger.i(Tag, "Token created. Result: " + this.result, false);
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if(this.result != null) {
                if (this.result.length() != 0) {
                    // Success is any reply containing the text 1000; the page opens only if the UI
                    // thread handles the reply within 60000 ms of its arrival.
                    if (this.result.contains("1000")) {
                        long diff = System.currentTimeMillis() - time;
                        if (diff < 60000) {
                            String url = "";
                            // Four URL forms: main domain or hosting platform, each with either
                            // the price field's text as the sum or, for method 9, the encoded
                            // certificate code with a fixed sum of 100 on the main domain and 1 on
                            // hosting. The username is URI-encoded in all of them.
                            if(payMethod != 9) {
                                url = WebApi.getHttpsDomainPath(PaymentActivity.this) + "/index.php?ch=me&rme=d&trrd=7&sp=" + payMethod +
                                        "&paysumm=" + priceText.getText() + "&username=" + Uri.encode(username) + "&apptoken=" + apptoken;
                                if(isHosting) {
                                    url = "https://" + WebApi.getMonitoringPlatform(PaymentActivity.this, "") + "/index.php?mod=finance&trrdf=1&sp=" + payMethod +
                                            "&paysumm=" + priceText.getText() + "&username=" + Uri.encode(username) + "&apptoken=" + apptoken;
                                }
                            } else {
                                url = WebApi.getHttpsDomainPath(PaymentActivity.this) + "/index.php?ch=me&rme=d&trrd=7&sp=" + payMethod +
                                        "&cupon=" + Uri.encode(sertEdit.getText().toString()) + "&paysumm=100&username=" + Uri.encode(username) + "&apptoken=" + apptoken;
                                if(isHosting) {
                                    url = "https://" + WebApi.getMonitoringPlatform(PaymentActivity.this, "") + "/index.php?mod=finance&trrdf=1&sp=" + payMethod +
                                            "&paysumm=1&cupon=" + Uri.encode(sertEdit.getText().toString()) + "&username=" + Uri.encode(username) + "&apptoken=" + apptoken;
                                }
                            }
                            // ACTION_VIEW hands the URL to an app that can open the link.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counter shared by all instances, used by generateViewId below API 17; starts at 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Below API 17 a compare-and-set loop claims the next id, retrying when another thread
        // changed the counter in between, and wraps back to 1 past 0x00FFFFFF; from API 17 the
        // platform method is used.
        if (Build.VERSION.SDK_INT < 17) {
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
