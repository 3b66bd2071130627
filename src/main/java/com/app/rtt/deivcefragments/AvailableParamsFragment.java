/*
 * Shows the parameters reported by one tracker as a list, with a popup of actions for each entry.
 * onCreateView inflates the views and reads the imei argument. It picks between a denied layout
 * and a data layout from the stored "tarid" value and from whether the configured monitoring
 * platform is a non-main domain. onActivityCreated takes the tracker from the host
 * TrackerEditActivity and gets an AvailableParamsViewModel keyed by the tracker code. Only when
 * access is granted does it observe that model's data, copying each result into paramList, which
 * ParamsAdapter renders. The popup copies a parameter name or opens the parameter, notification or
 * table screens for that name and imei.
 */
package com.app.rtt.deivcefragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;

import java.util.ArrayList;

public class AvailableParamsFragment extends Fragment {
    private final String Tag = "AvailableParamsFragment";
    private RelativeLayout denyLayout;
    private RelativeLayout dataLayout;
    private Button tariffButton;
    /**
     * Starts at 4, which falls in the denied branch of the "> 5" check until onCreateView
     * overwrites it from preferences.
     */
    private int userTariff = 4;
    /**
     * Filled in place by the observer and read by the adapter, so the adapter always sees the
     * current contents without being given a new list.
     */
    private ArrayList<Parameter> paramList;
    private TextView noparamsText;
    private View mView;
    private AvailableParamsViewModel mViewModel;
    private Tracker tracker;
    private RecyclerView recyclerView;
    private ParamsAdapter adapter;
    private Button refreshButton;
    private String imei;
    /**
     * Set in onCreateView; when true, access is granted whatever the tariff value.
     */
    private boolean isHosting = false;
    private SharedPreferences preferences;
    private ProgressBar progressBar;



    /**
     * The imei travels in the arguments bundle so it survives fragment recreation; onCreateView
     * reads it from getArguments, so the fragment must be created through this method.
     */
    public static AvailableParamsFragment newInstance(String imei){
        AvailableParamsFragment paramFragment = new AvailableParamsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imei", imei);
        paramFragment.setArguments(bundle);
        return paramFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.available_params_fragment, container, false);
        denyLayout = mView.findViewById(R.id.root_layout);
        dataLayout = mView.findViewById(R.id.data_layout);
        tariffButton = mView.findViewById(R.id.tarif_button);
        recyclerView = mView.findViewById(R.id.rv_params);
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        noparamsText = mView.findViewById(R.id.no_params_text);
        refreshButton = mView.findViewById(R.id.refresh_button);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        paramList = new ArrayList<>();
        imei = getArguments().getString("imei");
        userTariff = preferences.getInt("tarid", 4);
        // An empty platform string means none is configured, so hosting is only assumed for a
        // non-empty platform that differs from the main domain.
        if(!WebApi.getMonitoringPlatform(requireContext(), "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), "")))
            isHosting = true;
        // For example, a tarid of 6, or any value with hosting, shows the data layout; a tarid of
        // 5 without hosting shows the denied layout.
        if(userTariff > 5 || isHosting){
            denyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
        else{
            denyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        adapter = new ParamsAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return mView;
    }

    private class ParamsAdapter extends RecyclerView.Adapter<ParamsAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextInputEditText paramText;
            private ImageView menuButton;
            private TextInputLayout layout;

            public ViewHolder(View itemView) {
                super(itemView);
                paramText = itemView.findViewById(R.id.param_edit);
                menuButton = itemView.findViewById(R.id.menu_button);
                layout = itemView.findViewById(R.id.text_layout);
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time; NO_POSITION (the holder is not bound
                        // to an adapter item) means no menu is shown.
                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        final int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            popup.getMenu().add(0, 0, 0, getString(R.string.popup_copy));
                            popup.getMenu().add(0, 1, 0, getString(R.string.popup_set_param));
                            popup.getMenu().add(0, 2, 0, getString(R.string.popup_add_notify));
                            popup.getMenu().add(0, 3, 0, getString(R.string.popup_tar_table));
                            popup.show();
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Item ids 0 to 3 match the order the entries were added
                                    // above, and every action works on the name of the parameter
                                    // at the captured position.
                                    if (item.getItemId() == 0) {
                                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("name", paramList.get(position).getName());
                                        clipboard.setPrimaryClip(clip);
                                        CustomTools.ShowToast(getContext(), getString(R.string.param_copy_text));
                                    }
                                    if(item.getItemId() == 1){
                                        Intent setParamIntent = CreateParamActivity.newInstance(getActivity(), paramList.get(position).getName(), imei);
                                        startActivity(setParamIntent);
                                    }
                                    if(item.getItemId() == 2){
                                        Intent addNotifyIntent = CreateNotifyActivity.newInstance(getActivity(), paramList.get(position).getName(), imei);
                                        startActivity(addNotifyIntent);
                                    }
                                    if(item.getItemId() == 3){
                                        Intent createTableIntent = CreateTableActivity.newInstance(getActivity(), paramList.get(position).getName(), imei);
                                        startActivity(createTableIntent);
                                    }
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
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.paramslist_item_layout, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The parameter name becomes the field's floating hint and the value its text; the
            // outer class can read the private fields of the nested Parameter directly.
            viewHolder.layout.setHint(paramList.get(i).name);
            viewHolder.paramText.setText(paramList.get(i).value);
        }

        @Override
        public int getItemCount() {
            return paramList.size();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity() != null) {
            // The host must be a TrackerEditActivity, otherwise these casts throw
            // ClassCastException; the tracker's code is needed below to key the view model.
            tariffButton.setOnClickListener(((TrackerEditActivity) getActivity()).getTarrifButtonClickListener());
            tracker = ((TrackerEditActivity) getActivity()).getTracker();
        }
        // The factory passes the application and tracker code to the view model, which is scoped
        // to this fragment and so kept across configuration changes.
        mViewModel = ViewModelProviders.of(this, new AvailableParamsViewModel.AvailableParamsViewModelFactory(getActivity().getApplication(), tracker.getCode())).get(AvailableParamsViewModel.class);
        // The same access check as in onCreateView, so the observer is registered only when the
        // data layout is shown.
        if(userTariff > 5 || isHosting) {
            progressBar.setVisibility(View.VISIBLE);
            mViewModel.getData().observe(getActivity(), new Observer<ArrayList<Parameter>>() {
                @Override
                public void onChanged(ArrayList<Parameter> parameters) {
                    // result 0 means the request succeeded
                    if (mViewModel.getResult() == 0) {
                        paramList.clear();
                        paramList.addAll(parameters);
                        if (paramList.size() != 0) {
                            noparamsText.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.GONE);
                        } else {
                            noparamsText.setText(getString(R.string.params_empty));
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.GONE);
                        }
                    } else {
                        // On failure, previously loaded parameters are kept on screen, and the
                        // error text with a refresh button appears only when nothing has been
                        // loaded yet.
                        if (paramList.size() != 0) {
                            noparamsText.setVisibility(View.GONE);
                        } else {
                            noparamsText.setText(getString(R.string.params_load_error) + " " + getString(R.string.no_internet));
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.VISIBLE);
                            refreshButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
                                    // The progress bar shown here is hidden again when the
                                    // observer next runs.
                                    mViewModel.reload();
                                }
                            });
                        }
                    }
                    // Runs on both the success and the failure path, so the spinner never outlives
                    // a delivered result.
                    if(progressBar != null) progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * A plain name and value pair with no setters, so its contents do not change after
     * construction.
     */
    public static class Parameter {
        private String name;
        private String value;

        public Parameter(String name, String value){
            this.name = name;
            this.value = value;
        }

        public String getName(){
            return name;
        }

        public String getValue(){
            return value;
        }
    }
}
