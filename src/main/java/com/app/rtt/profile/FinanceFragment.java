/*
 * Builds the finance page from FinanceLayoutBinding and applies the account's flags from
 * TarifParams before wiring the buttons. Each button first passes isAllowed. The pay and
 * certificate buttons both open PaymentActivity. The input button runs WebLoginTask, which
 * registers a random token, then opens the site in a browser with that token if the answer came
 * quickly enough.
 */
package com.app.rtt.profile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.rtt.payments.PaymentActivity;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.FinanceLayoutBinding;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

// The finance ("organization") page of the profile: top up the balance and pay with a certificate (both in
// PaymentActivity, where the certificate is a payment method), and sign in to the account's web pages
// (param.php act=settoken, then the site with username + apptoken in the browser). The account's rst flags
// hide the page or deny payments.
public class FinanceFragment extends Fragment {

    private static final String Tag = "FinanceFragment";
    private FinanceLayoutBinding binding;
    private SharedPreferences preferences;
    private WebLoginTask webLoginTask;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Commons.initLocale(requireContext());
        binding = FinanceLayoutBinding.inflate(inflater, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        TarifParams tarifParams = new TarifParams(requireContext());
        // Hiding wins: when finance is hidden, the pay, deny and balance flags are not checked.
        if (tarifParams.isHideFinance()) {
            binding.payCard.setVisibility(View.GONE);
            binding.certCard.setVisibility(View.GONE);
            binding.inputCard.setVisibility(View.GONE);
        } else if (tarifParams.isDenyPay() || tarifParams.isHideBalance()) {
            binding.payButton.setEnabled(false);
            binding.certButton.setEnabled(false);
        }

        // Shared by both buttons, since both open the same PaymentActivity.
        View.OnClickListener payListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllowed())
                    startActivity(new Intent(requireContext(), PaymentActivity.class));
            }
        };
        binding.payButton.setOnClickListener(payListener);
        binding.certButton.setOnClickListener(payListener);

        binding.inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAllowed())
                    return;
                if (!CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                    return;
                }
                // One sign-in at a time; taps while a task is running are ignored.
                if (webLoginTask == null || webLoginTask.getStatus() == AsyncTask.Status.FINISHED) {
                    webLoginTask = new WebLoginTask(requireContext().getApplicationContext());
                    webLoginTask.execute();
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending task is cancelled so that its onPostExecute does not run after the view is
        // gone.
        if (webLoginTask != null && webLoginTask.getStatus() != AsyncTask.Status.FINISHED)
            webLoginTask.cancel(true);
        binding = null;
    }

    /**
     * Checks run in order and the first failure shows its message: no login and no password, a
     * login containing '*', then a non-zero apppass.
     */
    private boolean isAllowed() {
        String login = preferences.getString("pref_lgt_login", "");
        if (login.equals("") && preferences.getString("pref_lgt_passwd", "").equals("")) {
            CustomTools.ShowToast(requireContext(), getString(R.string.demo_alert_message));
            return false;
        }
        if (login.contains("*")) {
            Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available));
            return false;
        }
        if (preferences.getInt("apppass", 0) != 0) {
            Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available1));
            return false;
        }
        return true;
    }

    private class WebLoginTask extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final String username;
        private int apptoken;
        private long time;

        WebLoginTask(Context context) {
            this.context = context;
            // Read on the main thread when the task is made; the URL uses this login even if the
            // pref changes later.
            username = preferences.getString("pref_lgt_login", "");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The same number is registered by getToken and later put in the URL, which ties the
            // browser session to this request.
            apptoken = Commons.randInt(1000000, 999999999);
            String result = Commons.getToken(context, apptoken);
            // Taken after the request returns; onPostExecute measures the one-minute window from
            // here.
            time = System.currentTimeMillis();
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Logger.i(Tag, "Token created. Result: " + result, false);
            // the token is valid on the site for one minute
            if (result != null && result.contains("1000") && System.currentTimeMillis() - time < 60000) {
                // A set platform that is not the main domain gets its own host; otherwise,
                // including an empty platform, the default HTTPS domain path is used.
                String platform = WebApi.getMonitoringPlatform(context, "");
                String url;
                if (!platform.equals("") && !WebApi.equalMainDomain(platform))
                    url = "https://" + platform + "/index.php?&username=" + Uri.encode(username) + "&apptoken=" + apptoken;
                else
                    url = WebApi.getHttpsDomainPath(context) + "/index.php?&username=" + Uri.encode(username) + "&apptoken=" + apptoken;
                // The fragment may be detached when the answer arrives; then no browser is opened.
                if (isAdded()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        CustomTools.ShowToast(context, getString(R.string.no_app_to_handle));
                    }
                }
            } else {
                // Shown for every failure: a null answer, no "1000" in it, or 60000 ms or more
                // since the request returned.
                CustomTools.ShowToast(context, getString(R.string.device_load_timeout_error));
            }
        }
    }
}
