/*
 * Shows a list of commands for one tracker and sends the chosen one to the server, then polls
 * until that command finishes. The tracker's imei comes from the fragment arguments or, when there
 * are none, from preferences; with no arguments the fragment also uses dialog styling.
 * onCreateView builds the rows from three parallel resource arrays. It hides them behind a tariff
 * panel when the stored tariff is 4 or less and no separate monitoring platform is set. A button
 * tap posts a command id in the background, and a reply of 1000 starts a CheckTask timer. The
 * timer fills the shared commandResult field and shows a bottom bar with a cancel button until the
 * status code becomes 1009. onPause stops polling and saves any pending result under a per-imei
 * preference key, and onResume reloads it and polls again.
 */
package com.app.rtt.deivcefragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RttComFragment extends Fragment {
    /**
     * Used both as the log tag and as the tag passed to the network-connection check.
     */
    private final String Tag = "RttCommandFragment";
    private View mView;
    private SharedPreferences preferences;
    private TextView snackText, noItemLabel;
    private Button snackButton, tariffButton;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RelativeLayout snackBar, denyLayout;
    private Tracker tracker;
    /**
     * Defaults to 4, the highest tariff that is still denied; onCreateView overwrites it from the
     * "tarid" preference, which also falls back to 4.
     */
    private int userTariff = 4;
    /**
     * Created in onResume and after a send that the server accepts; cancelled in onPause and when
     * a status with code 1009 arrives.
     */
    private Timer checkTimer;
    /**
     * Shared by the timer's background task, the UI callbacks and the saved preference. Code 1009
     * counts as finished, and any other non-null value counts as a pending command, which blocks
     * new sends.
     */
    private CommandResult commandResult;
    private String imei;
    /**
     * Filled once in onCreateView; the adapter and the send task both index it by adapter
     * position.
     */
    private ArrayList<CommandItem> list;
    /**
     * isHosting lifts the tariff restriction when a platform other than the main domain is
     * configured; isDialog switches rows and the empty label to light-on-dark colours.
     */
    private boolean isHosting = false, isDialog = false;
    private CommandAdapter adapter;

    /**
     * Stores the imei under "imei". A fragment created without arguments takes the imei from the
     * "rtt_imei" preference instead and uses dialog styling.
     */
    public static RttComFragment newInstance(String imei) {

        Bundle args = new Bundle();
        args.putString("imei", imei);
        RttComFragment fragment = new RttComFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rtt_com_fragment, container, false);
        denyLayout = mView.findViewById(R.id.root_layout);
        tariffButton = mView.findViewById(R.id.tarif_button);
        recyclerView = mView.findViewById(R.id.rv_command);
        snackBar = mView.findViewById(R.id.snackbar);
        snackText = mView.findViewById(R.id.hint_text);
        snackButton = mView.findViewById(R.id.hint_button);
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        noItemLabel = mView.findViewById(R.id.label);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The arguments decide the mode: with arguments it is a normal page, without them it is
        // dialog mode with white label text.
        if (getArguments() != null) {
            imei = getArguments().getString("imei");
        } else {
            imei = preferences.getString("rtt_imei", "");
            isDialog = true;
            noItemLabel.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
        }

        userTariff = preferences.getInt("tarid", 4);

        list = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.commands_title);
        String[] descriptions = getResources().getStringArray(R.array.commands_desc);
        int[] commands = getResources().getIntArray(R.array.commands_id);

        // The loop runs over titles.length, so the description and id arrays need at least as many
        // entries, or indexing throws.
        for (int i = 0; i < titles.length; i++)
            list.add(new CommandItem(titles[i], descriptions[i], commands[i]));

        adapter = new CommandAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Example: an empty platform string keeps isHosting false; a non-empty platform that is
        // not the main domain sets it true.
        if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), "")))
            isHosting = true;

        // Example: tariff 4 on the main domain shows the deny panel; tariff 5, or tariff 2 with a
        // hosting platform, shows the list.
        if (userTariff <= 4 && !isHosting) {
            denyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            denyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tariff button's listener is attached here, after onCreateView has looked the button
        // up.
        tariffButton.setOnClickListener(tarrifButtonClickListener);
    }

    /**
     * Casts the host activity, so a host of another type would throw ClassCastException.
     */
    private TrackerEditActivity getEditActivity() {
        return (TrackerEditActivity) getActivity();
    }

    private View.OnClickListener tarrifButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks run in order and the first match wins: no login and no password gives a
            // toast; a login containing "*" or a non-zero "apppass" gives an alert. Otherwise the
            // tariff screen opens only when the platform is empty or the main domain, and any
            // other platform leaves the tap without effect.
            if (preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_passwd", "").equals(""))
                CustomTools.ShowToast(getContext(), getString(R.string.adddevice_answ_1003));
            else if (!preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_login", "").contains("*"))
                Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available));
            else if (preferences.getInt("apppass", 0) != 0)
                Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available1));
            else if (WebApi.getMonitoringPlatform(requireContext(), "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
                Intent intent = new Intent(getContext(), TariffChangeActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the fragment is not in the foreground.
        if (checkTimer != null)
            checkTimer.cancel();
        // Saves only a pending result (code not 1009) so onResume can resume polling; commit
        // writes synchronously before the pause finishes.
        if (commandResult != null && commandResult.code != 1009)
            preferences.edit().putString("command_result_" + imei, new Gson().toJson(commandResult)).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key includes the imei, so each tracker keeps its own pending command.
        String json = preferences.getString("command_result_" + imei, "");
        if (json.length() != 0) {
            commandResult = new Gson().fromJson(json, CommandResult.class);
            if (commandResult != null && commandResult.code != 1009) {
                // The first check runs at once (delay 0), then repeats every 5000 ms.
                checkTimer = new Timer();
                checkTimer.schedule(new CheckTask(), 0, 5000);
            }
            if (commandResult != null && commandResult.code == 1009)
                preferences.edit().remove("coomand_result_" + imei).commit();
        }
    }

    /**
     * Runs on the Timer's own thread. Each tick checks the network and starts an AsyncTask that
     * fetches the status off the main thread and then updates the views in onPostExecute.
     */
    private class CheckTask extends TimerTask {

        @Override
        public void run() {
            if (CustomTools.haveNetworkConnection(getContext(), Tag))
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        String status = Commons.getCommandStatus(getContext(), imei);
                        Logger.v(Tag, "Command status: " + status, false);
                        if (status != null && status.length() != 0) {
                            try {
                                // Only the first element of the returned JSON array is read.
                                // Missing or null "result", "dt" and "command" fields fall back to
                                // 0 and empty strings.
                                JSONArray array = new JSONArray(status);
                                JSONObject object = array.getJSONObject(0);
                                int code = 0;
                                if (!object.isNull("result"))
                                    code = object.getInt("result");
                                String date = "";
                                if (!object.isNull("dt"))
                                    date = object.getString("dt");
                                String commandString = "";
                                if (!object.isNull("command"))
                                    commandString = object.getString("command");
                                // Replaces the shared field on the background thread;
                                // onPostExecute then reads it on the main thread.
                                commandResult = new CommandResult(code, commandString, date);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // isAdded guards getString and the views once the fragment has been
                        // detached between ticks.
                        if (commandResult != null && isAdded()) {
                            if (commandResult.code != 1009) {
                                // The bar's text is filled with the pending command and its date
                                // from the status reply.
                                snackText.setText(getString(R.string.rtt_command_snack, commandResult.command, commandResult.date));
                                // The listener is set again on every tick; it sends command id 100
                                // for this imei to cancel the pending command.
                                snackButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            new AsyncTask<Void, Void, Void>() {
                                                @Override
                                                protected Void doInBackground(Void... voids) {
                                                    Logger.v(Tag, "Cancel command request", false);
                                                    String str = Commons.sendCommand(getContext(), imei, 100);
                                                    Logger.v(Tag, "Request result: " + str, false);
                                                    return null;
                                                }

                                                @Override
                                                protected void onPostExecute(Void aVoid) {
                                                    super.onPostExecute(aVoid);
                                                    // The null check covers the view field before the
                                                    // progress bar is hidden.
                                                    if (progressBar != null)
                                                        progressBar.setVisibility(View.GONE);
                                                }
                                            }.execute();
                                        } else
                                            CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                    }
                                });
                                // The bar slides in only when it is not already visible, so
                                // repeated ticks do not replay the animation.
                                if (snackBar.getVisibility() != View.VISIBLE)
                                    Commons.animationSlideBottom(snackBar, new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                            } else {
                                // Code 1009 means finished: the bar slides out if it is showing
                                // and polling stops.
                                if (snackBar.getVisibility() == View.VISIBLE)
                                    Commons.animationSlideTop(snackBar, new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                if (checkTimer != null)
                                    checkTimer.cancel();
                            }
                        }
                    }
                }.execute();
        }
    }

    /**
     * Serialized with Gson into preferences, so the field names form the stored JSON keys.
     */
    private static class CommandResult {
        private int code;
        private String command;
        private String date;

        public CommandResult(int code, String command, String date) {
            this.code = code;
            this.command = command;
            this.date = date;
        }

        /**
         * Gives code 0 and empty strings as the defaults for a result built without data.
         */
        public CommandResult() {
            code = 0;
            command = "";
            date = "";
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * One row of the list. command is the base id sent by the first button; the second button,
     * when shown, sends command + 1.
     */
    public static class CommandItem {
        private String title, description;
        private int command;

        public CommandItem(String title, String description, int command) {
            this.title = title;
            this.description = description;
            this.command = command;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getCommand() {
            return command;
        }

        public void setCommand(int command) {
            this.command = command;
        }
    }

    /**
     * Binds the rows in list. Both buttons of a row share one listener that tells them apart by
     * view id.
     */
    private class CommandAdapter extends RecyclerView.Adapter<CommandAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View mView = inflater.inflate(R.layout.command_item_layout, parent, false);
            return new ViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.titleText.setText(list.get(position).getTitle());
            holder.descText.setText(list.get(position).getDescription());

            // Rows at positions 7 to 9 get a second button with block/unblock captions, so this
            // depends on the order of the resource arrays.
            if (position >= 7 && position <= 9) {
                holder.com2Button.setVisibility(View.VISIBLE);
                holder.comButton.setText(getString(R.string.rtt_command_block_button));
                holder.com2Button.setText(getString(R.string.rtt_command_unblock_button));
            } else {
                holder.com2Button.setVisibility(View.GONE);
                holder.comButton.setText(getString(R.string.rtt_command_button));
            }

            // Dialog mode gives the card a transparent background and the title and buttons a
            // translucent grey.
            if (isDialog) {
                holder.cv.setCardBackgroundColor(getResources().getColor(android.R.color.transparent));
                holder.descText.setTextColor(Color.WHITE);
                holder.titleText.setBackgroundColor(Color.parseColor("#55858585"));
                holder.comButton.setBackgroundColor(Color.parseColor("#55858585"));
                holder.com2Button.setBackgroundColor(Color.parseColor("#55858585"));
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows list, which onCreateView fills before the adapter is attached.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText, descText;
            private Button comButton, com2Button;
            private CardView cv;

            public ViewHolder(View itemView) {
                super(itemView);
                // The title view is looked up by an id from androidx.media's R class, while the
                // other views use this app's R.
                titleText = itemView.findViewById(androidx.media.R.id.title);
                descText = itemView.findViewById(R.id.description);
                comButton = itemView.findViewById(R.id.command);
                com2Button = itemView.findViewById(R.id.command2);
                cv = itemView.findViewById(R.id.com1_cart);

                // Both buttons use the same listener, which reads the clicked view's id to pick
                // the command.
                comButton.setOnClickListener(comListener);
                com2Button.setOnClickListener(comListener);
            }

            private View.OnClickListener comListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 is RecyclerView.NO_POSITION, returned while the holder is not bound to a
                    // row; such taps are ignored.
                    final int position = getAdapterPosition();
                    if (position != -1)
                        if (!CustomTools.haveNetworkConnection(getContext(), Tag))
                            CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                        else if (commandResult != null && commandResult.code != 1009) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle(getString(R.string.block_device_title));
                            alert.setMessage(getString(R.string.rtt_command_stack_full));
                            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (CustomTools.haveNetworkConnection(getContext(), Tag))
                                        snackButton.callOnClick();
                                    else
                                        CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                }
                            });
                            alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                            AlertDialog dialog = alert.create();
                            dialog.show();
                        } else {
                            // The progress bar stays visible until onPostExecute hides it,
                            // whatever the server replies.
                            progressBar.setVisibility(View.VISIBLE);
                            new AsyncTask<Void, Void, Void>() {
                                // Stays 0 when the reply is empty or cannot be parsed, and that 0
                                // then appears in the error toast.
                                int result = 0;

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    int com = 0;
                                    // Example: a row whose base id is 20 sends 20 from the first
                                    // button and 21 from the second.
                                    if (v.getId() == R.id.command)
                                        com = list.get(position).command;
                                    else
                                        com = list.get(position).command + 1;
                                    Logger.v(Tag, "Send command " + list.get(position).title + " command id = " + com, false);
                                    String answer = Commons.sendCommand(getContext(), imei, com);
                                    Logger.v(Tag, "Request result: " + answer, false);
                                    // Only the "result" of the first array element is read from
                                    // the reply.
                                    if (answer != null && answer.length() != 0)
                                        try {
                                            JSONArray array = new JSONArray(answer);
                                            JSONObject object = array.getJSONObject(0);
                                            if (!object.isNull("result"))
                                                result = object.getInt("result");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    Logger.v(Tag, "Send command finished", false);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    // 1000 means the server accepted the command, so polling
                                    // starts at once. Any other code is shown in a toast, but only
                                    // while the fragment is attached.
                                    if (result == 1000) {
                                        checkTimer = new Timer();
                                        checkTimer.schedule(new CheckTask(), 0, 5000);
                                    } else if (isAdded())
                                        CustomTools.ShowToast(getContext(), getString(R.string.rtt_command_error, String.valueOf(result)));
                                    if (progressBar != null)
                                        progressBar.setVisibility(View.GONE);
                                }
                            }.execute();
                        }
                }
            };
        }
    }
}
