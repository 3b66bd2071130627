/*
 * Shows a single-choice list built from the country list and returns the tapped value. onCreate
 * decides where the list comes from: a usable cache that is fresh or used while offline, a new
 * request through CountryTask, or, with neither, a toast and finish. setList fills the parallel
 * lists values and titles from the countries, sets the checked entry and scrolls to it. In country
 * mode the entries are country codes with country names; in currency mode they are the currencies
 * of one country. A tap on a row sets RESULT_OK and finishes.
 */
package com.app.rtt.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.CountryActivityLayoutBinding;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.Country;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

// Picks the account's country (mode 1) or the currency of a country (mode 2) for the profile
// (MainProfileFragment). The list is the platform's country/currency list (param.php act=tarif_get_cc), read
// from the profile's cache "country_request_list" (kept 24 h) or requested again. Returns the chosen country
// code or currency in the extra "value"; the change itself (tarif_get_vlt_balance / tarif_set_vlt) is made
// afterwards by the profile page.
public class CountryActivity extends AppCompatActivity {

    private static final String Tag = "CountryActivity";
    /**
     * Values of the "mode" extra.
     */
    private static final int MODE_COUNTRY = 1;
    private static final int MODE_CURRENCY = 2;

    private CountryActivityLayoutBinding binding;
    private int mode = MODE_COUNTRY;
    /**
     * The caller's code; in currency mode it picks the country whose currencies are listed.
     */
    private String current = "";
    /**
     * Parallel to titles, index for index: values are returned and titles are shown; in currency
     * mode both hold the same currency strings.
     */
    private final ArrayList<String> values = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * The entry shown as checked, compared ignoring case.
     */
    private String selected = "";
    private ItemAdapter adapter;
    private CountryTask task;

    public static void startActivityForResult(Fragment fragment, int mode, String current, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), CountryActivity.class);
        intent.putExtra("mode", mode);
        // A null current is stored as "", so getString below never yields null from this helper.
        intent.putExtra("current", current != null ? current : "");
        fragment.startActivityForResult(intent, requestCode);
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
        binding = CountryActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Cancelled is the default, so leaving without a tap reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any mode other than 2 falls back to country mode.
            mode = bundle.getInt("mode", MODE_COUNTRY) == MODE_CURRENCY ? MODE_CURRENCY : MODE_COUNTRY;
            if (bundle.getString("current") != null)
                current = bundle.getString("current");
        }
        setTitle(getString(R.string.lang_country_select));

        adapter = new ItemAdapter();
        binding.countryRecycle.setLayoutManager(new LinearLayoutManager(this));
        binding.countryRecycle.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        binding.countryRecycle.setAdapter(adapter);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String cache = preferences.getString("country_request_list", "");
        // With no saved time, the time is 0, so the age is huge and the cache counts as stale.
        long cacheAge = System.currentTimeMillis() - preferences.getLong("country_cache_time", 0);
        ArrayList<Country> cached = null;
        // A cache is parsed only when its request result is 1000, the same test CountryTask
        // applies before saving.
        if (cache.length() != 0 && Country.getRequestResult(cache) == 1000)
            cached = Country.getAllCountryFromJson(cache);

        // Up to 86,400,000 ms (24 h) the cache is used; an older cache is still used when offline.
        // For example, a 30 h cache offline is shown, while the same cache online is requested
        // again.
        if (cached != null && cached.size() != 0 && (cacheAge <= 1000L * 60 * 60 * 24
                || !CustomTools.haveNetworkConnection(getApplicationContext(), Tag))) {
            setList(cached);
        } else if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
            task = new CountryTask(getApplicationContext());
            task.execute();
        } else {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from running on a destroyed activity.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            task.cancel(true);
    }

    /**
     * Rebuilds both lists from scratch, so a later call replaces the earlier entries.
     */
    private void setList(ArrayList<Country> countries) {
        values.clear();
        titles.clear();
        if (mode == MODE_COUNTRY) {
            for (Country country : countries) {
                values.add(country.getCode());
                titles.add(country.getCountry());
            }
            selected = current;
        } else {
            // The country is found by code ignoring case, or else it is the one flagged as
            // current; with neither, the lists stay empty.
            Country country = null;
            for (Country item : countries) {
                if (item.getCode().equalsIgnoreCase(current)) {
                    country = item;
                    break;
                }
            }
            if (country == null) {
                for (Country item : countries) {
                    if (item.isCurrent()) {
                        country = item;
                        break;
                    }
                }
            }
            if (country != null) {
                setTitle(country.getCountry());
                values.addAll(country.getCurrencies());
                titles.addAll(country.getCurrencies());
            }
            // The saved currency is checked only when the country offers it; otherwise the
            // country's default is checked. For example, a saved "USD" for a country offering only
            // EUR checks the default.
            selected = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("currency", "");
            if (!values.contains(selected) && country != null)
                selected = country.getDefaultCurrency();
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the checked row; without a match there is no scroll.
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equalsIgnoreCase(selected)) {
                binding.countryRecycle.scrollToPosition(i);
                break;
            }
        }
        // An empty list only shows a toast; the activity stays open, and leaving it reports
        // cancelled.
        if (values.isEmpty()) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.load_countries_error));
        }
    }

    private class CountryTask extends AsyncTask<Void, Void, String> {
        private final Context context;

        CountryTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return Commons.getCountry(context);
        }

        @Override
        protected void onPostExecute(String request) {
            super.onPostExecute(request);
            Logger.v(Tag, "Country list answer: " + request, false);
            ArrayList<Country> list = null;
            // Success needs result 1000 and a non-null parse; only then are the answer and its
            // time cached.
            if (Country.getRequestResult(request) == 1000)
                list = Country.getAllCountryFromJson(request);
            if (list != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString("country_request_list", request)
                        .putLong("country_cache_time", System.currentTimeMillis())
                        .apply();
                setList(list);
            } else {
                CustomTools.ShowToast(context, getString(R.string.load_countries_error));
                // Any failure ends the activity with the default cancelled result.
                finish();
            }
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            private final CheckedTextView text;

            ViewHolder(View view) {
                super(view);
                text = view.findViewById(android.R.id.text1);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION occurs while the list is being laid out again; the tap is
                        // then ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        Intent intent = new Intent();
                        // Returns the code or currency from values, not the shown title.
                        intent.putExtra("value", values.get(position));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.text.setText(titles.get(position));
            // The checked state uses the same case-insensitive match as the scroll in setList.
            holder.text.setChecked(values.get(position).equalsIgnoreCase(selected));
        }

        @Override
        public int getItemCount() {
            return values.size();
        }
    }
}
