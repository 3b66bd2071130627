/*
 * Lists one tracker's notification rules and lets the user add, edit or delete them. The list is
 * shown only when the stored tariff is above 5 or a monitoring platform other than the main domain
 * is set; otherwise a deny layout is shown. onCreateView finds the views and sets click handlers.
 * onActivityCreated then builds the view model for the IMEI given to newInstance and observes its
 * data. That observer refills the shared notifyList, which the inner adapter reads to bind rows
 * and to handle card clicks and deletes.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;

import java.util.ArrayList;

public class NotifyFragment extends Fragment {
    private final String Tag = "NotifyFragment";
    private View mView;
    private RelativeLayout denyLayout;
    private RelativeLayout dataLayout;
    private Button tariffButton;
    private ImageView addButton;
    /**
     * Starts at 4 and is overwritten from preferences in onCreateView; only values above 5 unlock
     * the data layout.
     */
    private int userTariff = 4;
    private SharedPreferences preferences;
    /**
     * Becomes true in onCreateView when the configured monitoring platform is non-empty and is not
     * the main domain; it unlocks the data layout whatever the tariff.
     */
    private boolean isHosting = false;
    private NotifyViewModel mViewModel;
    private String imei;
    /**
     * Owned by the fragment and cleared, then refilled, on every data emission; the adapter
     * indexes into it for binding and for click and delete handling.
     */
    private ArrayList<NotifyViewModel.Notify> notifyList;
    private RecyclerView recyclerView;
    private NotifyAdapter adapter;
    private ImageView updateButton;
    private ProgressBar progressBar;
    private Tracker tracker;
    private Button refreshButton;
    private TextView noparamsText;
    /**
     * Used both for adding and for editing, so onActivityResult handles the two the same way.
     */
    private int ADD_REQUEST = 1000;

    /**
     * The IMEI goes into the arguments bundle so it survives fragment recreation; onCreateView
     * reads it back under the same "imei" key.
     */
    public static NotifyFragment newInstance(String imei) {
        Bundle arguments = new Bundle();
        arguments.putString("imei", imei);
        NotifyFragment fragment = new NotifyFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.notify_fragment, container, false);
        denyLayout = mView.findViewById(R.id.root_layout);
        dataLayout = mView.findViewById(R.id.data_layout);
        tariffButton = mView.findViewById(R.id.tarif_button);
        addButton = mView.findViewById(R.id.add_button);
        updateButton = mView.findViewById(R.id.update_button);
        recyclerView = mView.findViewById(R.id.rv_params);
        noparamsText = mView.findViewById(R.id.no_params_text);
        refreshButton = mView.findViewById(R.id.refresh_button);
        progressBar = mView.findViewById(R.id.progress);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        notifyList = new ArrayList<>();
        imei = getArguments().getString("imei");
        // The fallback of 4 is not above 5, so with no stored "tarid" the user is denied unless
        // hosting applies.
        userTariff = preferences.getInt("tarid", 4);
        // An empty platform string counts as none configured, so only a non-empty value that fails
        // the main-domain check sets hosting.
        if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), "")))
            isHosting = true;
        // Example: a tariff of 6 shows the data layout; a tariff of 5 with no platform shows the
        // deny layout.
        if (userTariff > 5 || isHosting) {
            denyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        } else {
            denyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        // Shows progress and reloads without checking the network; the reload result comes back
        // through the data observer, which hides the progress bar again.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                mViewModel.reload();
            }
        });
        adapter = new NotifyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Opens the editor with only the IMEI, while a card click also passes the chosen notify.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = CreateNotifyActivity.newInstance(getActivity(), imei);
                startActivityForResult(intent, ADD_REQUEST);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the refresh button, this path checks connectivity first and also hides
                // any snackbar on screen, such as the buffer-read notice.
                if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                    progressBar.setVisibility(View.VISIBLE);
                    mViewModel.reload();
                    Commons.hideSnackBar(mView);
                } else {
                    CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                }
            }
        });
        return mView;
    }

    private void showSnackBar() {
        // The 300 ms delay posts the snackbar after the returning screen has settled. The isAdded
        // check skips it if the fragment was detached meanwhile, since getString needs an attached
        // fragment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                Commons.showSnackBar(mView, getString(R.string.save_data_ok), getString(R.string.close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Commons.hideSnackBar(mView);
                    }
                });
            }
        }, 300);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The factory passes the application and IMEI to the model, and
        // ViewModelProviders.of(this) scopes it to this fragment so it outlives configuration
        // changes.
        NotifyViewModel.NotifyViewModelFactory factory = new NotifyViewModel.NotifyViewModelFactory(getActivity().getApplication(), imei);
        mViewModel = ViewModelProviders.of(this, factory).get(NotifyViewModel.class);
        if (getActivity() != null) {
            // The tariff button takes its listener from the host, which is cast to
            // TrackerEditActivity.
            tariffButton.setOnClickListener(((TrackerEditActivity) getActivity()).getTarrifButtonClickListener());
            tracker = ((TrackerEditActivity) getActivity()).getTracker();
        }
        // The data is observed only in the unlocked state, so the deny layout never triggers
        // loading.
        if (userTariff > 5 || isHosting) {
            progressBar.setVisibility(View.VISIBLE);
            // The activity is the lifecycle owner here, so emissions follow the activity's
            // lifecycle rather than the fragment view's.
            mViewModel.getData().observe(getActivity(), new Observer<ArrayList<NotifyViewModel.Notify>>() {
                @Override
                public void onChanged(ArrayList<NotifyViewModel.Notify> notify) {
                    // Clearing first means every outcome starts from an empty list; only results 0
                    // and 4 with items refill it.
                    notifyList.clear();
                    // Result codes: 0 ok, 1 error, 2 empty, 3 no connection, 4 read from buffer
                    if (mViewModel.getResult() == 0) {
                        // Result 0 with no items still shows the load-error text with the refresh
                        // button, while result 2 shows the absent message without it.
                        if (notify.size() != 0) {
                            noparamsText.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.GONE);
                            notifyList.addAll(notify);
                        } else {
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.VISIBLE);
                            noparamsText.setText(getString(R.string.notify_load_error) + " " + getString(R.string.no_internet));
                        }
                    } else if (mViewModel.getResult() == 2) {
                        noparamsText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.GONE);
                        noparamsText.setText(getString(R.string.notify_epsent_message));
                    } else if (mViewModel.getResult() == 3 || mViewModel.getResult() == 1) {
                        noparamsText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                        noparamsText.setText(getString(R.string.notify_load_error) + " " + getString(R.string.no_internet));
                    } else if (mViewModel.getResult() == 4) {
                        // Buffered data is shown like a normal load. The snackbar's action runs
                        // the update button's click, which rechecks the network before reloading.
                        if (notify.size() != 0) {
                            noparamsText.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.GONE);
                            notifyList.addAll(notify);
                        } else {
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.GONE);
                            noparamsText.setText(getString(R.string.notify_epsent_message));
                        }
                        Commons.showSnackBar(mView, getString(R.string.data_buffer_read), getString(R.string.objs_update_text), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateButton.callOnClick();
                            }
                        });
                    }
                    // Runs for every result code, so the progress bar always hides and the adapter
                    // redraws the cleared or refilled list.
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add and edit return here. Only RESULT_OK shows the saved snackbar, and no reload is
        // started from here.
        if (requestCode == ADD_REQUEST && resultCode == Activity.RESULT_OK)
            showSnackBar();
    }

    /**
     * Reads the enclosing fragment's notifyList directly rather than holding its own copy, so
     * notifyDataSetChanged after the observer runs is enough to redraw it.
     */
    private class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.ViewHolder> {

        @Override
        public NotifyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.params_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull NotifyAdapter.ViewHolder holder, int position) {
            holder.idText.setText(notifyList.get(position).getId());
            NotifyViewModel.Notify notify = notifyList.get(position);
            // The description is built in parts. Example: useMin with min 10, useMax with max 20
            // and percent 5 gives the interval title, less message and 10, then " • ", the more
            // message and 20. A percent line with "5%" and a notify-type line follow, each after a
            // newline.
            String description = "";
            if (notify.isInterval()) {
                description = getString(R.string.notify_interval_title) + " " + getString(R.string.notify_interval_message, String.valueOf(notify.getMin()), String.valueOf(notify.getMax()));
            } else if (notify.isUseMin() || notify.isUseMax()) {
                if (notify.isUseMin())
                    description = getString(R.string.notify_interval_title) + " " + getString(R.string.notify_less_message) + " " + String.valueOf(notify.getMin());
                if (notify.isUseMax()) {
                    // With only max set, the description is still empty here, so the title is
                    // followed by a newline instead of a bullet.
                    description += description.length() == 0 ? getString(R.string.notify_interval_title) + "\n" : " \u2022 ";
                    description += getString(R.string.notify_more_message) + " " + String.valueOf(notify.getMax());
                }
            }
            // A percent of zero adds no percent line.
            if (notify.getPercent() != 0) {
                if (description.length() != 0)
                    description += "\n";
                description += getString(R.string.notify_percent_title) + " " + getString(R.string.notify_percent_message, String.valueOf(notify.getPercent()) + "%");
            }
            if (description.length() != 0)
                description += "\n";
            // The notify-type line is always appended, so every row has at least this line.
            description += getString(R.string.notify_notify_title) + " " + Commons.notifyToString(getContext(), notify.getNotifyType());
            holder.nameText.setText(description);
            holder.icon.setImageResource(R.drawable.ic_notify);
        }

        @Override
        public int getItemCount() {
            return notifyList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView idText;
            private TextView nameText;
            private ImageView menuButton;
            private CardView cv;
            private ImageView icon;

            public ViewHolder(View view) {
                super(view);
                idText = view.findViewById(R.id.id);
                nameText = view.findViewById(R.id.name);
                menuButton = view.findViewById(R.id.menu_button);
                cv = view.findViewById(R.id.param_card);
                icon = view.findViewById(R.id.icon);
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition returns NO_POSITION while the adapter is changing,
                        // and the click is then ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The selected notify is passed for editing under the same request
                            // code as adding.
                            Intent intent = CreateNotifyActivity.newInstance(getActivity(), notifyList.get(position), imei);
                            startActivityForResult(intent, ADD_REQUEST);
                        }
                    }
                });
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new popup is built on each click with a single delete item whose id is
                        // 0, which the item listener checks.
                        PopupMenu menu = new PopupMenu(getActivity(), v);
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            menu.getMenu().add(0, 0, 0, getString(R.string.delete));
                            menu.show();
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getItemId() == 0) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle(getString(R.string.block_device_title));
                                        builder.setMessage(getString(R.string.param_del_message));
                                        builder.setPositiveButton(R.string.yes,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                                            // A new observer is registered on each confirmed
                                                            // delete. An answer of "-1" shows one error toast,
                                                            // any other non-empty answer except "1000" shows the
                                                            // second error toast, and "1000" shows the saved
                                                            // snackbar.
                                                            mViewModel.getSendData().observe(NotifyFragment.this, new Observer<String>() {
                                                                @Override
                                                                public void onChanged(String answer) {
                                                                    if (answer.length() != 0) {
                                                                        if (answer.equals("-1"))
                                                                            CustomTools.ShowToast(getContext(), getString(R.string.del_param_error));
                                                                        else if (!answer.equals("1000"))
                                                                            CustomTools.ShowToast(getContext(), getString(R.string.del_param_error1));
                                                                        else {
                                                                            showSnackBar();
                                                                        }
                                                                        // Setting the value to an empty string marks the
                                                                        // answer as handled. LiveData replays its current
                                                                        // value to a newly registered observer, and the
                                                                        // length check skips an empty one.
                                                                        mViewModel.getSendData().setValue("");
                                                                    }
                                                                    // Runs even for the empty reset value, so the
                                                                    // progress bar hides once an answer arrives.
                                                                    if (progressBar != null)
                                                                        progressBar.setVisibility(View.GONE);
                                                                }
                                                            });
                                                            // The position was captured when the menu opened and
                                                            // is used here to pick the notify to delete.
                                                            progressBar.setVisibility(View.VISIBLE);
                                                            mViewModel.deleteNotify(imei, notifyList.get(position));
                                                        } else {
                                                            CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                                        }
                                                    }
                                                });
                                        // The negative button has no action; the dialog closes on
                                        // its own when a button is pressed.
                                        builder.setNegativeButton(R.string.no,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                    }
                                                });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();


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
