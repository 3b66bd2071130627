/*
 * Shows a device's list of tables, which it loads through a view model keyed by the imei argument.
 * The list appears only when the stored "tarid" value is above 5 or when a monitoring platform
 * outside the main domain is configured. onCreateView inflates the views and wires the buttons.
 * onActivityCreated then builds the view model and, under the same condition, observes its data,
 * copying each emitted list into tablesList, which the inner adapter reads directly. Adding or
 * editing opens CreateTableActivity for a result, and deleting goes through a popup menu, a
 * confirmation dialog and the view model's send-data string.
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

public class TarrFragment extends Fragment{
    private TarrViewModel mViewModel;
    private View mView;
    private RecyclerView recyclerView;
    private TarAdapter adapter;
    /**
     * Backing list for TarAdapter and for the click handlers, which index it by adapter position.
     * It is never replaced, only cleared and refilled in the data observer.
     */
    private ArrayList<TarrViewModel.Table> tablesList;
    private RelativeLayout denyLayout;
    private RelativeLayout dataLayout;
    private ImageView addButton;
    private ImageView updateButton;
    private Button refreshButton;
    private Button tariffButton;
    private TextView noparamsText;
    private ProgressBar progressBar;
    private String imei;
    private SharedPreferences preferences;
    private Tracker tracker;
    private final String Tag = "TarrFragment";
    /**
     * Default of 4 matches the preference fallback below. Any value up to 5 hides the data layout
     * unless isHosting is true.
     */
    private int userTariff = 4;
    /**
     * One request code serves both the add button and the card tap, so onActivityResult cannot
     * tell a new table from an edited one.
     */
    private final int ADD_REQUEST = 1000;
    private boolean isHosting = false;


    /**
     * The imei travels in the arguments bundle so that onCreateView can read it back. A fragment
     * built without an "imei" argument would fail there, because getArguments() would be null.
     */
    public static TarrFragment newInstance(String imei) {
        Bundle args = new Bundle();
        args.putString("imei", imei);
        TarrFragment fragment = new TarrFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tarr_fragment,container,false);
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
        tablesList = new ArrayList<>();
        imei = getArguments().getString("imei");
        userTariff = preferences.getInt("tarid", 4);
        // An empty platform string means none is configured, so isHosting stays false. It becomes
        // true only for a non-empty platform that does not match the main domain.
        if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))){
            isHosting = true;
        }
        // Example: tarid 5 with no custom platform shows the deny layout, while tarid 6, or any
        // value when hosting, shows the data layout.
        if (userTariff <= 5 && !isHosting){
            denyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            denyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                // mViewModel is assigned in onActivityCreated, and the progress bar shown here is
                // hidden again by the data observer once the reload emits.
                mViewModel.reload();
            }
        });

        adapter = new TarAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CreateTableActivity.newInstance(getActivity(), imei);
                startActivityForResult(intent,ADD_REQUEST);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast appears and nothing reloads. With one, the
                // snackbar is also hidden, since the snackbar shown for result 4 triggers this
                // same button.
                if (CustomTools.haveNetworkConnection(getContext(), Tag)){
                    progressBar.setVisibility(View.VISIBLE);
                    mViewModel.reload();
                    Commons.hideSnackBar(mView);
                } else CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
            }
        });

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The factory passes the imei, so the view model is scoped to this fragment and bound to
        // one device.
        mViewModel = ViewModelProviders.of(this,new TarrViewModel.TarrViewModelFactory(getActivity().getApplication(),imei)).get(TarrViewModel.class);
        if (getActivity() != null){
            // Both casts assume the host activity is TrackerEditActivity. The tariff button's
            // behaviour comes entirely from that activity.
            tariffButton.setOnClickListener(((TrackerEditActivity)getActivity()).getTarrifButtonClickListener());
            tracker = ((TrackerEditActivity)getActivity()).getTracker();
        }
        // This is the inverse of the visibility check in onCreateView, so data is only observed
        // when the data layout is shown.
        if (userTariff > 5 || isHosting){
            progressBar.setVisibility(View.VISIBLE);
            // The observer is tied to the view lifecycle, so it stops when the view is destroyed
            // and no stale views get updated.
            mViewModel.getData().observe(getViewLifecycleOwner(), new Observer<ArrayList<TarrViewModel.Table>>() {
                @Override
                public void onChanged(ArrayList<TarrViewModel.Table> tables) {
                    // The list is cleared before branching, so every error outcome leaves the
                    // adapter empty rather than showing the previous tables.
                    tablesList.clear();
                    if (mViewModel.getResult() == 0) {
                        // A result of 0 with an empty list is still shown as a load error with the
                        // refresh button, not as the absent-table message.
                        if (tables.size() != 0) {
                            noparamsText.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.GONE);
                            tablesList.addAll(tables);
                        } else {
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.VISIBLE);
                            noparamsText.setText(getString(R.string.table_load_error) + " " + getString(R.string.no_internet));
                        }
                    } else {
                        // Results 1 and 3 show the error text with refresh. Result 2 shows the
                        // absent-table text without refresh. Result 4 fills the list like 0, but
                        // when empty it shows the absent-table text, and in both cases it adds a
                        // snackbar whose action re-runs the update button.
                        if (mViewModel.getResult() == 2) {
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.GONE);
                            noparamsText.setText(getString(R.string.table_epsent_message));
                        } else if (mViewModel.getResult() == 3 || mViewModel.getResult() == 1) {
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.VISIBLE);
                            noparamsText.setText(getString(R.string.table_load_error) + " " + getString(R.string.no_internet));
                        } else if (mViewModel.getResult() == 4) {
                            if (tables.size() != 0) {
                                noparamsText.setVisibility(View.GONE);
                                refreshButton.setVisibility(View.GONE);
                                tablesList.addAll(tables);
                            } else {
                                noparamsText.setVisibility(View.VISIBLE);
                                refreshButton.setVisibility(View.GONE);
                                noparamsText.setText(getString(R.string.table_epsent_message));
                            }
                            Commons.showSnackBar(mView, getString(R.string.data_buffer_read), getString(R.string.objs_update_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateButton.callOnClick();
                                }
                            });
                        }
                    }
                    // This also runs for result values not handled above, which leave the list
                    // empty and the text unchanged.
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The snackbar is posted 300 ms later on the main thread. The isAdded check stops getString
     * from running after the fragment has been detached.
     */
    private void showSnackBar(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from either the add or the edit launch shows the confirmation. The list
        // is not reloaded here.
        if (requestCode == ADD_REQUEST && resultCode == Activity.RESULT_OK){
            showSnackBar();
        }
    }

    /**
     * Holds no data of its own and reads the enclosing fragment's tablesList, so the fragment must
     * call notifyDataSetChanged after changing it.
     */
    private class TarAdapter extends RecyclerView.Adapter<TarAdapter.ViewHolder>{

        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView idText;
            private TextView nameText;
            private ImageView menuButton;
            private ImageView icon;
            private CardView cv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                idText = itemView.findViewById(R.id.id);
                nameText = itemView.findViewById(R.id.name);
                menuButton = itemView.findViewById(R.id.menu_button);
                cv = itemView.findViewById(R.id.param_card);
                icon = itemView.findViewById(androidx.media.R.id.icon);

                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or rebound, so the tap is ignored in that state.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The existing table is passed so CreateTableActivity opens it for
                            // editing, using the same request code as adding.
                            startActivityForResult(CreateTableActivity.newInstance(getActivity(), tablesList.get(position), imei), ADD_REQUEST);
                        }
                    }
                });
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(getActivity(),v);
                        // Final so the nested dialog listener can use it, which means it keeps the
                        // position from the moment the menu was opened.
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The menu has a single item with id 0, which the item listener
                            // checks.
                            popupMenu.getMenu().add(0, 0, 0, getString(R.string.delete));
                            popupMenu.show();
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getItemId() == 0) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle(getString(R.string.block_device_title));
                                        builder.setMessage(getString(R.string.param_del_message));
                                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                                    // The observer is owned by the fragment, not the
                                                    // view, and a new one is added on each confirmed
                                                    // delete.
                                                    mViewModel.getSendData().observe(TarrFragment.this, new Observer<String>() {
                                                        @Override
                                                        public void onChanged(String s) {
                                                            // An empty string is skipped. "-1" gives one error
                                                            // toast, any other value except "1000" gives a
                                                            // second error toast, and "1000" shows the saved
                                                            // snackbar.
                                                            if (s.length() != 0) {
                                                                if (s.equals("-1")) {
                                                                    CustomTools.ShowToast(getContext(), getString(R.string.del_param_error));
                                                                } else if (!s.equals("1000")) {
                                                                    CustomTools.ShowToast(getContext(), getString(R.string.del_param_error1));
                                                                } else {
                                                                    showSnackBar();
                                                                }
                                                                // Resetting to "" makes the length check above
                                                                // ignore the next delivery of the same LiveData
                                                                // value.
                                                                mViewModel.getSendData().setValue("");
                                                            }

                                                        }
                                                    });
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    // The progress bar shown just before this is hidden
                                                    // by the data observer when the view model next
                                                    // emits its table list.
                                                    mViewModel.deleteTable(imei, tablesList.get(position));
                                                } else CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                            }
                                        });
                                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                    // Returning true consumes every menu click, including ids
                                    // other than 0.
                                    return true;
                                }
                            });
                        }
                    }
                });
            }
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.params_item_layout,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.idText.setText(tablesList.get(position).getId());
            // Example: a table with an empty name shows the signalling_without_name string instead
            // of a blank row.
            holder.nameText.setText(tablesList.get(position).getName().length() != 0?tablesList.get(position).getName(): getString(R.string.signalling_without_name));
            holder.icon.setImageResource(R.drawable.ic_table);
        }

        @Override
        public int getItemCount() {
            // The item count follows tablesList directly, so an error result that clears the list
            // empties the view.
            return tablesList.size();
        }
    }

}
