/*
 * Shows and edits three odometers of one tracker, identified by the IMEI passed through
 * newInstance, and lists each odometer's events in its own collapsible RecyclerView. onCreateView
 * binds the views, chooses between the data layout and the access-denied layout from the stored
 * tariff and the monitoring platform, and wires the edit fields and buttons. onActivityCreated
 * runs afterwards, creates the OdometrViewModel and observes it, so the listeners set up earlier
 * reach mViewModel only once it exists. Loaded odometers land in odmList, which the edit fields
 * and adapters read at indices 0 to 2. Saving a value or deleting an event goes through the view
 * model, whose LiveData results drive the progress bar, toasts and snackbars.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.textfield.TextInputEditText;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;

public class OdometrFragment extends Fragment {
    public static final int ODM_EVENT=1,ODM_NOTIFY=2;
    /**
     * Tag used for log entries and passed to the network check.
     */
    private final String Tag="OdometerFragment";
    /**
     * Request code used both for adding an event from addButton and for editing one from a card;
     * onActivityResult treats both the same way.
     */
    private final static int ADD_REQUEST=1000;
    private RecyclerView recyclerView;
    private RelativeLayout dataLayout,denyLayout;
    /**
     * Replaced in onCreateView by the stored "tarid" preference, which also defaults to 4; values
     * up to 5 deny access unless isHosting is set.
     */
    private int userTariff=4;
    private Button tariffButton,refreshButton;
    private TextView noparamsText;
    private OdometrViewModel mViewModel;
    private String imei;
    private OdmAdapter adapter1,adapter2,adapter3;
    private ImageView addButton,updateButton;
    private SharedPreferences preferences;
    /**
     * Starts as three placeholder odometers with value 0 and is rebuilt from each data update; the
     * save handlers, the add button and the adapters index it at 0, 1 and 2.
     */
    private ArrayList<OdometrViewModel.Odometer> odmList;
    private ProgressBar progressBar;
    private View mView;
    private TextView odo1Text,odo2Text,odo3Text;
    private LinearLayout odo1Layout,odo2Layout,odo3Layout;
    private RecyclerView odmRv1,odmRv2,odmRv3;
    private TextInputEditText odm1Edit,odm2Edit,odm3Edit;
    private RelativeLayout odm1BtnLayout,odm2BtnLayout,odm3BtnLayout;
    /**
     * True when a monitoring platform is stored and equalMainDomain rejects it; such users get the
     * data view whatever their tariff.
     */
    private boolean isHosting=false;
    /**
     * Text of each edit field captured when it gains focus. The TextWatcher compares against it to
     * hide the save/cancel row, Cancel restores it, and the set-value observer restores it after a
     * failed save.
     */
    private String odmBeforeText1="";
    private String odmBeforeText2="";
    private String odmBeforeText3="";
    private Tracker tracker;
    private Button a1Btn,a2Btn,a3Btn,c1Btn,c2Btn,c3Btn;
    /**
     * The IMEI travels in the arguments bundle, which the framework keeps when the fragment is
     * recreated; onCreateView reads it back under the same "imei" key.
     */
    public static OdometrFragment newInstance(String imei) {
        Bundle args = new Bundle();
        args.putString("imei",imei);
        OdometrFragment fragment = new OdometrFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Shared by the three save and three cancel buttons. The save cases differ only in the
     * odometer, read at index 0 to 2 in odmList and sent to the view model as 1 to 3.
     */
    View.OnClickListener valueListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs first so both save and cancel leave the screen without the soft keyboard.
            Commons.hideKeyboard(getActivity());
            switch (v.getId()){
                case R.id.save1_current_button:
                    // Without a connection only a toast appears, so the typed value and the
                    // save/cancel row stay for another try.
                    if (CustomTools.haveNetworkConnection(getContext(),Tag)){
                        odm1BtnLayout.setVisibility(View.GONE);
                        // The row is already hidden when parsing starts, so text that is not a
                        // float, such as an empty field, only logs an error and sends nothing.
                        try{
                            // The local value changes before the server answers. If the save
                            // fails, the getSetOdmData observer puts the baseline text back into
                            // the field.
                            odmList.get(0).setValue(Float.parseFloat(odm1Edit.getText().toString()));
                            progressBar.setVisibility(View.VISIBLE);
                            // The observer in onActivityCreated matches the reported id against
                            // "1", "2" and "3" to find the field this call came from.
                            mViewModel.setOdometerValue(1,odmList.get(0).getValue());
                        }catch (NumberFormatException e){
                            Logger.e(Tag,"Error of odometer1 value",false);
                        }
                    }else{
                        CustomTools.ShowToast(getContext(),getString(R.string.no_internet));
                    }
                    break;
                case R.id.cancel1_current_button:
                    odm1BtnLayout.setVisibility(View.GONE);
                    // Restoring the saved text fires the TextWatcher, which shows the row and
                    // hides it again because the text equals odmBeforeText1. The baseline is
                    // cleared only after that comparison.
                    odm1Edit.setText(odmBeforeText1);
                    odmBeforeText1="";
                    // With the row hidden, the focus listener runs on focus loss and leaves the
                    // baseline empty.
                    odm1Edit.clearFocus();
                    break;
                case R.id.save2_current_button:
                    if (CustomTools.haveNetworkConnection(getContext(),Tag)){
                        odm2BtnLayout.setVisibility(View.GONE);
                        try{
                            odmList.get(1).setValue(Float.parseFloat(odm2Edit.getText().toString()));
                            progressBar.setVisibility(View.VISIBLE);
                            mViewModel.setOdometerValue(2,odmList.get(1).getValue());
                        }catch (NumberFormatException e){
                            Logger.e(Tag,"Error of odometer2 value",false);
                        }
                    }else{
                        CustomTools.ShowToast(getContext(),getString(R.string.no_internet));
                    }
                    break;
                case R.id.cancel2_current_button:
                    odm2BtnLayout.setVisibility(View.GONE);
                    odm2Edit.setText(odmBeforeText2);
                    odmBeforeText2="";
                    odm2Edit.clearFocus();
                    break;
                case R.id.save3_current_button:
                    if (CustomTools.haveNetworkConnection(getContext(),Tag)){
                        odm3BtnLayout.setVisibility(View.GONE);
                        try{
                            odmList.get(2).setValue(Float.parseFloat(odm3Edit.getText().toString()));
                            progressBar.setVisibility(View.VISIBLE);
                            mViewModel.setOdometerValue(3,odmList.get(2).getValue());
                        }catch (NumberFormatException e){
                            Logger.e(Tag,"Error of odometer3 value",false);
                        }
                    }else{
                        CustomTools.ShowToast(getContext(),getString(R.string.no_internet));
                    }
                    break;
                case R.id.cancel3_current_button:
                    odm3BtnLayout.setVisibility(View.GONE);
                    odm3Edit.setText(odmBeforeText3);
                    odmBeforeText3="";
                    odm3Edit.clearFocus();
                    break;
            }
        }
    };

    /**
     * Binds the views, builds three placeholder odometers with one adapter over each event list,
     * and wires every listener. The view model is created later in onActivityCreated, so nothing
     * here touches it until a click arrives.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.odometr_fragment, container, false);
        denyLayout=mView.findViewById(R.id.root_layout);
        dataLayout=mView.findViewById(R.id.data_layout);
        tariffButton=mView.findViewById(R.id.tarif_button);
        addButton=mView.findViewById(R.id.add_button);
        updateButton=mView.findViewById(com.lgt.updater.R.id.update_button);
        recyclerView=mView.findViewById(R.id.rv_params);
        noparamsText=mView.findViewById(R.id.no_params_text);
        refreshButton=mView.findViewById(R.id.refresh_button);
        progressBar=mView.findViewById(com.lgt.updater.R.id.progress);
        odo1Text=mView.findViewById(R.id.odo1_text);
        odo2Text=mView.findViewById(R.id.odo2_text);
        odo3Text=mView.findViewById(R.id.odo3_text);
        odo1Layout=mView.findViewById(R.id.odo1_data_layout);
        odo2Layout=mView.findViewById(R.id.odo2_data_layout);
        odo3Layout=mView.findViewById(R.id.odo3_data_layout);
        odmRv1=mView.findViewById(R.id.rv_odometr1);
        odmRv2=mView.findViewById(R.id.rv_odometr2);
        odmRv3=mView.findViewById(R.id.rv_odometr3);
        odm1Edit=mView.findViewById(R.id.current1_edit);
        odm2Edit=mView.findViewById(R.id.current2_edit);
        odm3Edit=mView.findViewById(R.id.current3_edit);
        odm1BtnLayout=mView.findViewById(R.id.odo1_curernt_buttons_layout);
        odm2BtnLayout=mView.findViewById(R.id.odo2_curernt_buttons_layout);
        odm3BtnLayout=mView.findViewById(R.id.odo3_curernt_buttons_layout);
        a1Btn=mView.findViewById(R.id.save1_current_button);
        c1Btn=mView.findViewById(R.id.cancel1_current_button);
        a2Btn=mView.findViewById(R.id.save2_current_button);
        c2Btn=mView.findViewById(R.id.cancel2_current_button);
        a3Btn=mView.findViewById(R.id.save3_current_button);
        c3Btn=mView.findViewById(R.id.cancel3_current_button);
        preferences= PreferenceManager.getDefaultSharedPreferences(getContext());
        // getArguments() is expected to be non-null, which holds when the fragment is made through
        // newInstance.
        imei=getArguments().getString("imei");
        // Example: with the default 4 and no foreign platform, 4 <= 5 shows denyLayout; a stored 6
        // shows the data layout.
        userTariff=preferences.getInt("tarid",4);
        odmList=new ArrayList<>();
        // Placeholders numbered 1 to 3 with value 0 keep get(0..2) valid before any data arrives.
        odmList.add(new OdometrViewModel.Odometer(1,0));
        odmList.add(new OdometrViewModel.Odometer(2,0));
        odmList.add(new OdometrViewModel.Odometer(3,0));
        // An empty platform string never sets isHosting; only a non-empty value for which
        // equalMainDomain returns false does.
        if (!WebApi.getMonitoringPlatform(requireContext(),"").equals("")&&!WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(),""))){
            isHosting=true;
        }
        // onActivityCreated guards the data observers with the exact opposite test, userTariff > 5
        // or isHosting, so data is requested only when this branch shows the data layout.
        if (userTariff<=5 && !isHosting){
            denyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        else{
            denyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
        // Retry button shown alongside load errors. Unlike updateButton, it reloads without
        // checking the network.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressBar!=null){
                    progressBar.setVisibility(View.VISIBLE);
                }
                mViewModel.reload();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the first odometer's current value; get(0) exists because the data
                // observer refills placeholders whenever an update leaves odmList empty.
                Intent i=CreateOdmEventActivity.newInstance(getActivity(),imei,odmList.get(0).getValue());
                startActivityForResult(i,ADD_REQUEST);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomTools.haveNetworkConnection(getContext(),Tag)){
                    progressBar.setVisibility(View.VISIBLE);
                    mViewModel.reload();
                    // The cached-data snackbar shown for result 4 uses this button as its action,
                    // so it is dismissed once the reload starts.
                    Commons.hideSnackBar(mView);
                }else{
                    CustomTools.ShowToast(getContext(),getString(R.string.no_internet));
                }
            }
        });
        odo1Text.setOnClickListener(listener);
        odo2Text.setOnClickListener(listener);
        odo3Text.setOnClickListener(listener);
        // The adapters start on the placeholder event lists. The data observer points them at new
        // lists with setList because each update replaces the Odometer objects.
        adapter1= new OdmAdapter(odmList.get(0).getEvents());
        adapter2= new OdmAdapter(odmList.get(1).getEvents());
        adapter3= new OdmAdapter(odmList.get(2).getEvents());
        odmRv1.setLayoutManager(new LinearLayoutManager(getContext()));
        odmRv1.setAdapter(adapter1);
        odmRv2.setLayoutManager(new LinearLayoutManager(getContext()));
        odmRv2.setAdapter(adapter2);
        odmRv3.setLayoutManager(new LinearLayoutManager(getContext()));
        odmRv3.setAdapter(adapter3);
        // Gaining focus takes the current text as the baseline. Losing focus clears the baseline
        // only when the save/cancel row is hidden, so a pending edit keeps its value for Cancel.
        odm1Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    odmBeforeText1=odm1Edit.getText().toString();
                }else if (odm1BtnLayout.getVisibility()!=View.VISIBLE){
                    odmBeforeText1="";
                }
            }
        });
        odm2Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    odmBeforeText2=odm2Edit.getText().toString();
                }else if (odm2BtnLayout.getVisibility()!=View.VISIBLE){
                    odmBeforeText2="";
                }
            }
        });
        odm3Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    odmBeforeText3=odm3Edit.getText().toString();
                }else if (odm3BtnLayout.getVisibility()!=View.VISIBLE){
                    odmBeforeText3="";
                }
            }
        });
        // Any change shows the save/cancel row, and afterTextChanged hides it again when the text
        // matches the baseline. Example: with baseline "120.0", typing "120.05" shows the row, and
        // deleting the last "5" hides it. Programmatic setText fires these callbacks too.
        odm1Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                odm1BtnLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(odmBeforeText1)){
                    odm1BtnLayout.setVisibility(View.GONE);
                }
            }
        });
        // On Done, an unchanged value closes the row and focus is dropped. Returning false leaves
        // the event unconsumed, so the keyboard's default handling still runs.
        odm1Edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    if (odm1Edit.getText().toString().equals(odmBeforeText1)){
                        odm1BtnLayout.setVisibility(View.GONE);
                    }
                    // Clearing focus runs the focus listener above, which empties the baseline
                    // only if the row is hidden.
                    odm1Edit.clearFocus();
                }
                return false;
            }
        });
        odm2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                odm2BtnLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(odmBeforeText2)){
                    odm2BtnLayout.setVisibility(View.GONE);
                }
            }
        });
        odm2Edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    if (odm2Edit.getText().toString().equals(odmBeforeText2)){
                        odm2BtnLayout.setVisibility(View.GONE);
                    }
                    odm2Edit.clearFocus();
                }
                return false;
            }
        });
        odm3Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                odm3BtnLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(odmBeforeText3)){
                    odm3BtnLayout.setVisibility(View.GONE);
                }
            }
        });
        odm3Edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    if (odm3Edit.getText().toString().equals(odmBeforeText3)){
                        odm3BtnLayout.setVisibility(View.GONE);
                    }
                    odm3Edit.clearFocus();
                }
                return false;
            }
        });
        c1Btn.setOnClickListener(valueListener);
        c2Btn.setOnClickListener(valueListener);
        c3Btn.setOnClickListener(valueListener);
        a1Btn.setOnClickListener(valueListener);
        a2Btn.setOnClickListener(valueListener);
        a3Btn.setOnClickListener(valueListener);
        return mView;
    }

    /**
     * Toggles the event list under whichever odometer header was tapped. The header's end arrow
     * points up when the list is expanded and down when it is collapsed.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.odo1_text){
                if (odo1Layout.getVisibility()!=View.VISIBLE) {
                    odo1Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
                    odo1Layout.setVisibility(View.VISIBLE);
                }
                else {
                    odo1Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
                    odo1Layout.setVisibility(View.GONE);
                }
            }
            if (v.getId()==R.id.odo2_text){
                if (odo2Layout.getVisibility()!=View.VISIBLE) {
                    odo2Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
                    odo2Layout.setVisibility(View.VISIBLE);
                }
                else {
                    odo2Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
                    odo2Layout.setVisibility(View.GONE);
                }
            }
            if (v.getId()==R.id.odo3_text){
                if (odo3Layout.getVisibility()!=View.VISIBLE) {
                    odo3Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
                    odo3Layout.setVisibility(View.VISIBLE);
                }
                else {
                    odo3Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
                    odo3Layout.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Runs after onCreateView, so every view field is already bound. Creates the view model for
     * this fragment and IMEI, and registers the observers only when the data layout is allowed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The provider returns the same instance for this fragment across configuration changes,
        // so the factory and its IMEI are used only when the view model is first created.
        mViewModel=ViewModelProviders.of(this,new OdometrViewModel.OdometrViewModelFactory(getActivity().getApplication(),imei))
                .get(OdometrViewModel.class);
        if (getActivity()!=null){
            // The host is expected to be TrackerEditActivity; the casts fail under any other
            // activity.
            tariffButton.setOnClickListener(((TrackerEditActivity)getActivity()).getTarrifButtonClickListener());
            tracker=((TrackerEditActivity)getActivity()).getTracker();
        }
        if (userTariff>5 || isHosting) {
            // Stays visible until the first emission reaches the observer below.
            progressBar.setVisibility(View.VISIBLE);
            // Rebuilds odmList from each emission and picks a view by getResult(). Codes 0 and 4
            // with events show the odometers, and 4 adds a reload snackbar. Code 0 without events
            // and code 3 show the load error with the no-internet text. Code 1 shows another load
            // error. Code 2, and 4 without events, show the absent message. Any other code leaves
            // the layouts as they were.
            mViewModel.getData().observe(getViewLifecycleOwner(), new Observer<ArrayList<OdometrViewModel.Odometer>>() {
                @Override
                public void onChanged(ArrayList<OdometrViewModel.Odometer> events) {
                    // Cleared first so every branch that adds nothing ends in the placeholder
                    // refill below.
                    odmList.clear();
                    if (mViewModel.getResult()==0){
                        if (events.size()!=0) {
                            noparamsText.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.GONE);
                            odmList.addAll(events);
                            dataLayout.setVisibility(View.VISIBLE);
                            // Reads indices 0 to 2, so a non-empty result is expected to carry all
                            // three odometers in order.
                            odm1Edit.setText(String.valueOf(odmList.get(0).getValue()));
                            odm2Edit.setText(String.valueOf(odmList.get(1).getValue()));
                            odm3Edit.setText(String.valueOf(odmList.get(2).getValue()));
                            // These hides must come after setText: the TextWatchers have just
                            // shown each row, and the baseline is empty for fields without focus,
                            // so afterTextChanged did not hide them.
                            odm1BtnLayout.setVisibility(View.GONE);
                            odm2BtnLayout.setVisibility(View.GONE);
                            odm3BtnLayout.setVisibility(View.GONE);
                        } else {
                            noparamsText.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                            noparamsText.setText(getString(R.string.odo_load_error)+" "+
                                    getString(R.string.no_internet));
                        }
                    }else if (mViewModel.getResult()==2){
                        noparamsText.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                        refreshButton.setVisibility(View.VISIBLE);
                        noparamsText.setText(getString(R.string.odm_epsent_message));
                    }else if (mViewModel.getResult()==3){
                        noparamsText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                        noparamsText.setText(getString(R.string.odo_load_error)+" "+
                                getString(R.string.no_internet));
                    }
                    else if (mViewModel.getResult()==1){
                        noparamsText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                        noparamsText.setText(getString(R.string.odo_load_error1));
                    }
                    else if (mViewModel.getResult()==4){
                        if (events.size()!=0) {
                            noparamsText.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.GONE);
                            odmList.addAll(events);
                            dataLayout.setVisibility(View.VISIBLE);
                            odm1Edit.setText(String.valueOf(odmList.get(0).getValue()));
                            odm2Edit.setText(String.valueOf(odmList.get(1).getValue()));
                            odm3Edit.setText(String.valueOf(odmList.get(2).getValue()));
                            odm1BtnLayout.setVisibility(View.GONE);
                            odm2BtnLayout.setVisibility(View.GONE);
                            odm3BtnLayout.setVisibility(View.GONE);
                        } else {
                            noparamsText.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.VISIBLE);
                            noparamsText.setText(getString(R.string.odm_epsent_message));
                        }
                        Commons.showSnackBar(mView, getString(R.string.data_buffer_read), getString(R.string.objs_update_text),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Goes through updateButton so the reload gets its network
                                        // check, its progress bar and the snackbar dismissal.
                                        updateButton.callOnClick();
                                    }
                                });
                    }
                    // Hidden for every result code, including the unhandled ones.
                    if (progressBar!=null){
                        progressBar.setVisibility(View.GONE);
                    }
                    // Keeps get(0..2) valid for the adapters, the add button and the save handlers
                    // when nothing was loaded.
                    if (odmList.size()==0){
                        odmList.add(new OdometrViewModel.Odometer(1,0));
                        odmList.add(new OdometrViewModel.Odometer(2,0));
                        odmList.add(new OdometrViewModel.Odometer(3,0));
                    }
                    // setList only swaps the backing list, so each adapter needs
                    // notifyDataSetChanged to redraw.
                    adapter1.setList(odmList.get(0).getEvents());
                    adapter1.notifyDataSetChanged();
                    adapter2.setList(odmList.get(1).getEvents());
                    adapter2.notifyDataSetChanged();
                    adapter3.setList(odmList.get(2).getEvents());
                    adapter3.notifyDataSetChanged();
                }
            });
            // Answers a save from valueListener with the id of the odometer that was written. On
            // failure the field gets its baseline back. On success the field text is parsed into
            // odmList and the baseline is dropped, so the next focus starts fresh. In both cases
            // the progress bar shown by the save is hidden.
            mViewModel.getSetOdmData().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String odmId) {
                    if (mViewModel.getResult()!=0){
                        CustomTools.ShowToast(getContext(),getString(R.string.odo_value_set_error));
                        // Setting the baseline text also runs the TextWatcher, which leaves the
                        // row hidden because the text equals the baseline.
                        if (odmId.equals("1")){
                            odm1Edit.setText(odmBeforeText1);
                            odm1Edit.clearFocus();
                        }
                        if (odmId.equals("2")){
                            odm2Edit.setText(odmBeforeText2);
                            odm2Edit.clearFocus();
                        }
                        if (odmId.equals("3")){
                            odm3Edit.setText(odmBeforeText3);
                            odm3Edit.clearFocus();
                        }
                    }else{
                        if (odmId.equals("1")){
                            try{
                                // If the text no longer parses, the stack trace is printed and the
                                // baseline and focus stay as they are.
                                odmList.get(0).setValue(Float.parseFloat(odm1Edit.getText().toString()));
                                odmBeforeText1="";
                                odm1Edit.clearFocus();
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                        if (odmId.equals("2")){
                            try{
                                odmList.get(1).setValue(Float.parseFloat(odm2Edit.getText().toString()));
                                odmBeforeText2="";
                                odm2Edit.clearFocus();
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                        if (odmId.equals("3")){
                            try{
                                odmList.get(2).setValue(Float.parseFloat(odm3Edit.getText().toString()));
                                odmBeforeText3="";
                                odm3Edit.clearFocus();
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    if (progressBar!=null){
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    /**
     * Lists one odometer's events from a list reference that setList can replace. Tapping a card
     * opens the event for editing, and the menu button offers deletion.
     */
    private class OdmAdapter extends RecyclerView.Adapter<OdmAdapter.ViewHolder>{
        private ArrayList<OdometrViewModel.EventOdm> list;

        public OdmAdapter(ArrayList<OdometrViewModel.EventOdm> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.params_item_layout,
                    viewGroup,false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // Event type 1 gets odo_type_1; every other type gets odo_type_2.
            viewHolder.idText.setText(list.get(i).getEventType()==1 ? getString(R.string.odo_type_1) :
                    getString(R.string.odo_type_2));
            // The body has the date, then the value, then the description only when it is not
            // blank after trimming. For example, a description of "  " adds no third line.
            String text=list.get(i).getDate()+"\n"+list.get(i).getEventValue();
            if (list.get(i).getDescrition().trim().length()!=0) {
                text = text + "\n" + list.get(i).getDescrition();
            }
            viewHolder.nameText.setText(text);
            viewHolder.icon.setImageResource(R.drawable.ic_event);
        }

        @Override
        public int getItemCount() {
            // Counts whichever list setList installed last.
            return list.size();
        }
        public void setList(ArrayList<OdometrViewModel.EventOdm> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView idText, nameText;
            private ImageView menuButton,icon;
            private CardView cv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                idText = itemView.findViewById(R.id.id);
                nameText = itemView.findViewById(R.id.name);
                menuButton = itemView.findViewById(R.id.menu_button);
                cv = itemView.findViewById(R.id.param_card);
                icon=itemView.findViewById(androidx.media.R.id.icon);
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or its position is pending, so such taps are ignored.
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Editing shares ADD_REQUEST with adding, so on return
                            // onActivityResult only shows the success snackbar.
                            Intent i = CreateOdmEventActivity.newInstance(getActivity(),
                                    list.get(position),imei);
                            startActivityForResult(i, ADD_REQUEST);
                        }
                    }
                });
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Holds a single Delete entry with item id 0, matched by the switch below.
                        // The position is read once here and used later by the confirmation
                        // dialog.
                        PopupMenu menu = new PopupMenu(getActivity(), v);
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            menu.getMenu().add(0, 0, 0, getString(R.string.delete));
                            menu.show();
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case 0: {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(getString(R.string.block_device_title));
                                            builder.setMessage(getString(R.string.param_del_message));
                                            builder.setPositiveButton(R.string.yes,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            if (CustomTools.haveNetworkConnection(getContext(),Tag)){
                                                                // Result codes: an empty string means no pending
                                                                // result, "-1" shows one error, any other code
                                                                // except "1000" shows a second error, and "1000"
                                                                // shows the success snackbar. The value is reset to
                                                                // empty because LiveData hands its current value to
                                                                // an observer when it attaches, and the length check
                                                                // makes a later delete's observer skip that value.
                                                                mViewModel.getEvent().observe(OdometrFragment.this, new Observer<String>() {
                                                                    @Override
                                                                    public void onChanged(String resCode) {
                                                                        if (resCode.length() != 0) {
                                                                            if (resCode.equals("-1")){
                                                                                CustomTools.ShowToast(getContext(),getString(R.string.del_param_error));
                                                                            }else if (!resCode.equals("1000")){
                                                                                CustomTools.ShowToast(getContext(),getString(R.string.del_param_error1));
                                                                            }else{
                                                                                showSnackBar();
                                                                            }
                                                                            mViewModel.getEvent().setValue("");
                                                                        }
                                                                    }
                                                                });
                                                                progressBar.setVisibility(View.VISIBLE);
                                                                // Uses the position captured when the menu opened,
                                                                // not a fresh lookup.
                                                                mViewModel.deleteEvent(imei,list.get(position));
                                                            }else{
                                                                CustomTools.ShowToast(getContext(),getString(R.string.no_internet));
                                                            }
                                                        }
                                                    });
                                            // Declining only closes the dialog; nothing is sent.
                                            builder.setNegativeButton(R.string.no,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {

                                                        }
                                                    });
                                            builder.create().show();
                                        }
                                        break;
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
    //Метод отображения SnackBar
    private void showSnackBar() {
        // Posts the success snackbar 300 ms later on the current thread's Looper. The isAdded
        // check matters because getString fails on a fragment that was detached during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // The snackbar's close action only dismisses it.
                Commons.showSnackBar(mView, getString(R.string.save_data_ok), getString(com.lgt.updater.R.string.close),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Commons.hideSnackBar(mView);
                            }
                        });
            }
        }, 300);
    }

    /**
     * Reacts only to ADD_REQUEST with RESULT_OK, by showing the success snackbar. The returned
     * intent is not read, and this method does not reload the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==ADD_REQUEST){
            if (resultCode==Activity.RESULT_OK){
                showSnackBar();
            }
        }
    }
}
