/*
 * Shows the list of parameters for one device, identified by the imei passed to newInstance, and
 * lets the user open a parameter for adding or editing and delete it. onCreateView inflates the
 * views, decides from the stored tariff and the monitoring platform whether to show the data
 * layout or the deny layout, and wires the buttons. onActivityCreated then builds the
 * ParamsViewModel and, only when access is granted, observes its data to fill paramList, which the
 * inner adapter reads. The add and edit screens are started with the same request code, and a
 * successful return only shows a confirmation snackbar.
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

public class ParamsFragment extends Fragment {

    /**
     * Log tag passed to CustomTools.haveNetworkConnection by both the update and delete paths.
     */
    private final String Tag = "ParamsFragment";
    private RecyclerView recyclerView;
    private ParamsAdapter adapter;
    private TextView noparamsText;
    /**
     * Backing list shared by the LiveData observer, which refills it, and ParamsAdapter, which
     * reads it by position; it must be replaced only through clear and addAll so the adapter keeps
     * seeing the same list.
     */
    private ArrayList<ParamsViewModel.SelfParameter> paramList;
    private ImageView updateButton;
    private ProgressBar progressBar;
    private ParamsViewModel mViewModel;
    private SharedPreferences preferences;
    /**
     * Default 4 matches the fallback used when reading the "tarid" preference, so without a stored
     * value access is denied unless hosting applies.
     */
    private int userTariff = 4;
    private boolean isHosting = false;
    private ImageView addButton;
    private Button refreshButton;
    private Button tariffButton;
    private Tracker tracker;
    private RelativeLayout denyLayout;
    private RelativeLayout dataLayout;
    private View mView;
    private String imei;
    /**
     * One request code serves both new and edited parameters, so onActivityResult cannot tell them
     * apart.
     */
    private int ADD_REQUEST = 1000;

    /**
     * The imei travels in the arguments Bundle so that onCreateView can read it back with
     * getArguments, including after the fragment is recreated.
     */
    public static ParamsFragment newInstance(String imeiValue) {
        Bundle args = new Bundle();
        args.putString("imei", imeiValue);
        ParamsFragment fragment = new ParamsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the views and listeners but not the ViewModel; the refresh and update listeners call
     * mViewModel, which is only assigned in onActivityCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.params_fragment, container, false);
        denyLayout = mView.findViewById(R.id.root_layout);
        dataLayout = mView.findViewById(R.id.data_layout);
        tariffButton = mView.findViewById(R.id.tarif_button);
        addButton = mView.findViewById(R.id.add_button);
        updateButton = mView.findViewById(com.lgt.updater.R.id.update_button);
        recyclerView = mView.findViewById(R.id.rv_params);
        noparamsText = mView.findViewById(R.id.no_params_text);
        refreshButton = mView.findViewById(R.id.refresh_button);
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        paramList = new ArrayList<>();
        imei = getArguments().getString("imei");
        userTariff = preferences.getInt("tarid", 4);
        // Hosting is assumed when a monitoring platform is set (non-empty) and is not the main
        // domain; an unset platform leaves isHosting false.
        if(!WebApi.getMonitoringPlatform(requireContext(), "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))){
            isHosting = true;
        }
        // Access rule: a tariff above 5 or a hosting platform shows the data layout. For example,
        // tariff 6 shows data, while tariff 5 without hosting shows the deny layout.
        if(userTariff > 5 || isHosting) {
            denyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        } else {
            denyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check guards a view field that could be missing from the inflated
                // layout; the progress bar is hidden again by the data observer.
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                mViewModel.reload();
            }
        });
        adapter = new ParamsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a parameter argument CreateParamActivity is opened in add mode; the
                // result comes back to onActivityResult under ADD_REQUEST.
                Intent intent = CreateParamActivity.newInstance(getActivity(), imei);
                startActivityForResult(intent, ADD_REQUEST);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading is allowed only with a network connection; otherwise a toast is shown
                // and the current list is left as it is.
                if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                    progressBar.setVisibility(View.VISIBLE);
                    mViewModel.reload();
                    // Hides any snackbar, such as the buffered-data notice raised for result 4,
                    // once a fresh load starts.
                    Commons.hideSnackBar(mView);
                } else {
                    CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                }
            }

        });
        return mView;
    }


    /**
     * Runs after onCreateView, so every view field is set before the ViewModel and observer use
     * them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The factory supplies the imei to the ViewModel, and ViewModelProviders keeps one
        // instance per fragment across configuration changes.
        ParamsViewModel.ParamsViewModelFactory viewModelFactory = new ParamsViewModel.ParamsViewModelFactory(getActivity().getApplication(),
                imei);
        mViewModel = ViewModelProviders.of(this, viewModelFactory).get(ParamsViewModel.class);
        if (getActivity() != null) {
            // The host activity must be a TrackerEditActivity; it supplies the tariff button
            // handler and the tracker object.
            TrackerEditActivity activity = (TrackerEditActivity) getActivity();
            tariffButton.setOnClickListener(activity.getTarrifButtonClickListener());
            tracker = activity.getTracker();
        }
        // Uses the same access rule as onCreateView, so a denied user never starts a load or
        // observes data.
        if(userTariff > 5 || isHosting) {
            progressBar.setVisibility(View.VISIBLE);
            // Observing with the view lifecycle owner stops callbacks when the view is destroyed,
            // even if the fragment itself survives.
            mViewModel.getData().observe(getViewLifecycleOwner(), new Observer<ArrayList<ParamsViewModel.SelfParameter>>() {
                @Override
                public void onChanged(@Nullable ArrayList<ParamsViewModel.SelfParameter> paramsData) {
                    // The list is cleared first, so any result code not handled below leaves the
                    // list empty.
                    paramList.clear();
                    // Result 0 shows the data, or the empty message with a refresh button when no
                    // items arrive.
                    if (mViewModel.getResult() == 0) {
                        if (paramsData.size() != 0) {
                            noparamsText.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.GONE);
                            paramList.addAll(paramsData);
                        }
                        else {
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.VISIBLE);
                            noparamsText.setText(getString(R.string.param_epsent_message));
                        }
                    } else if (mViewModel.getResult() == 2) {
                        noparamsText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.GONE);
                        noparamsText.setText(getString(R.string.param_epsent_message));
                    } else if (mViewModel.getResult() == 3 || mViewModel.getResult() == 1) {
                        noparamsText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                        noparamsText.setText(getString(R.string.params_load_error) + " " + getString(R.string.no_internet));
                    } else if (mViewModel.getResult() == 4) {
                        if (paramsData.size() != 0) {
                            noparamsText.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.GONE);
                            paramList.addAll(paramsData);
                        }
                        else {
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.GONE);
                            noparamsText.setText(getString(R.string.param_epsent_message));
                        }
                        Commons.showSnackBar(mView, getString(R.string.data_buffer_read), getString(R.string.objs_update_text), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateButton.callOnClick();
                            }
                        });
                    }
                    // Every branch ends here, so the spinner started by refresh, update or initial
                    // load is always hidden and the adapter redraws from paramList.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Inner, non-static adapter, so it reads the fragment's paramList and imei directly and can
     * start activities through the fragment.
     */
    private class ParamsAdapter extends RecyclerView.Adapter<ParamsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ParamsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.params_item_layout, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ParamsAdapter.ViewHolder holder, int position) {
            // The id is shown as returned by getId, and an empty name is replaced by a localized
            // placeholder.
            holder.idText.setText(paramList.get(position).getId());
            holder.nameText.setText(paramList.get(position).getName().length() != 0 ? paramList.get(position).getName() :
                    getString(R.string.signalling_without_name));
        }

        @Override
        public int getItemCount() {
            // The count follows paramList directly, so the list must not change without a matching
            // notify call.
            return paramList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView idText;
            private TextView nameText;
            private ImageView menuButton;
            private CardView cv;

            /**
             * Click listeners are attached once per holder and look up the current position on
             * each click, since holders are reused for different rows.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                idText = itemView.findViewById(R.id.id);
                nameText = itemView.findViewById(R.id.name);
                menuButton = itemView.findViewById(R.id.menu_button);
                cv = itemView.findViewById(R.id.param_card);
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION occurs while the row is being removed or relaid out; clicks
                        // in that state are ignored.
                        if (position != RecyclerView.NO_POSITION) {
                            // Passing the selected parameter opens CreateParamActivity for
                            // editing; the result uses the same request code as adding.
                            Intent intent = CreateParamActivity.newInstance(getActivity(),
                                    paramList.get(position),
                                    imei);
                            startActivityForResult(intent, ADD_REQUEST);
                        }
                    }
                });
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup has a single entry, delete, with item id 0, which the click
                        // listener below checks.
                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        int i = getAdapterPosition();
                        if (i != RecyclerView.NO_POSITION) {
                            // The position is fixed when the menu opens, and the confirmation
                            // dialog later deletes paramList at that index.
                            final int position = i;
                            popup.getMenu().add(0, 0, 0,
                                    getString(R.string.delete));
                            popup.show();
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getItemId() == 0) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle(getString(R.string.block_device_title));
                                        builder.setMessage(getString(R.string.param_del_message));
                                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The network check runs only when the user
                                                // confirms, so answering no or being offline never
                                                // calls the ViewModel.
                                                if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                                    // The observer is bound to the fragment lifecycle,
                                                    // not to the view, and is registered before
                                                    // deleteParameter so it receives the reply.
                                                    mViewModel.getSendData().observe(ParamsFragment.this, new Observer<String>() {
                                                        @Override
                                                        public void onChanged(@Nullable String s) {
                                                            // An empty string marks a reply already handled; the
                                                            // reset below sets it, so redelivery of the same
                                                            // value is ignored.
                                                            if (s.length() != 0) {
                                                                // Reply "-1" and any other value besides "1000" give
                                                                // two different error toasts; only "1000" counts as
                                                                // success and shows the saved snackbar.
                                                                if (s.equals("-1")) {
                                                                    CustomTools.ShowToast(getContext(), getString(R.string.del_param_error));
                                                                } else if (!s.equals("1000")) {
                                                                    CustomTools.ShowToast(getContext(), getString(R.string.del_param_error1));
                                                                } else {
                                                                    showSnackBar();
                                                                }
                                                                mViewModel.getSendData().setValue("");
                                                            }
                                                        }
                                                    });
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    mViewModel.deleteParameter(imei, paramList.get(position));
                                                } else {
                                                    CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                                }
                                            }
                                        });
                                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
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

    /**
     * Shows the saved confirmation after a 300 ms delay; the isAdded check skips it if the
     * fragment was detached in the meantime, because getString would fail then.
     */
    private void showSnackBar() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                Commons.showSnackBar(mView, getString(R.string.save_data_ok), getString(com.lgt.updater.R.string.close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Commons.hideSnackBar(mView);
                    }
                });
            }
        }, 300);
    }

    /**
     * Only a RESULT_OK under ADD_REQUEST from the add or edit screen shows the confirmation;
     * cancelled or unrelated results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ADD_REQUEST && resultCode == Activity.RESULT_OK) {
            showSnackBar();
        }
    }
}
