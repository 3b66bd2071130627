package com.app.rtt.deivcefragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.lib.logger.Logger;

public class RttConfFragment extends Fragment {

    private String imei;
    private Tracker tracker;
    private boolean isHosting;
    private int userTariff;

    private RttConfViewModel mViewModel;
    private boolean isDialog;
    private boolean isLoadDeny; //permission for load config

    private ProgressBar progressBar;
    private TextView noparamsText;
    private Button refreshButton;
    private Button tariffButton;
    private ScrollView dataLayout;
    private RelativeLayout btnLayout;
    private Button defaultConfigButton;
    private ImageButton importButton;
    private ImageButton exportButton;
    private ImageButton defaultButton;
    private LinearLayout header1Layout;
    private LinearLayout subHeader1Layout;
    private LinearLayout subHeader2Layout;
    private LinearLayout subHeader3Layout;
    private LinearLayout subHeader4Layout;
    private LinearLayout header2Layout;
    private LinearLayout header3Layout;
    private LinearLayout header4Layout;
    private LinearLayout header5Layout;
    private LinearLayout header6Layout;
    private LinearLayout subHeader_2_1_Layout;
    private LinearLayout subHeader_2_2_Layout;
    private LinearLayout subHeader_3_1_Layout;
    private LinearLayout subHeader_3_2_Layout;
    private LinearLayout subHeader_3_3_Layout;
    private LinearLayout subHeader_3_4_Layout;
    private LinearLayout subHeader_3_5_Layout;
    private LinearLayout subHeader_4_1_Layout;
    private LinearLayout subHeader_4_2_Layout;
    private LinearLayout subHeader_5_1_Layout;
    private LinearLayout subHeader_5_2_Layout;
    private LinearLayout subHeader_5_3_Layout;
    private LinearLayout subHeader_6_1_Layout;
    private LinearLayout subHeader_6_2_Layout;
    private LinearLayout subHeader_6_3_Layout;

    private RttConfig rttConfig;



    private SparseBooleanArray statConfig;


    private RttConfig loadConfig;

    private View.OnClickListener tarrifButtonClickListener; //button for change tariff plan

    private boolean setSubHeaderColor(View v, SparseBooleanArray subHeaderLayout) {
        int sum = 0;
        for( int i=0; i < subHeaderLayout.size(); i++){
            if(subHeaderLayout.get(i))
                sum++;
        }

        if(isAdded() && !isDetached()) {
            if (sum != 0) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.colorChanged));

            } else {

                ((TextView) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));

            }
        }

        return sum != 0;
    }
     private boolean setColor(View v, boolean isEquals){
        if (isAdded() && !isDetached())
            if(v instanceof  AppCompatSpinner){
                if(!isEquals){

                    if(!isDialog) {
                        if(((AppCompatSpinner)v).getSelectedView() != null)((TextView)((AppCompatSpinner)v).getSelectedView()).setTextColor(getResources().getColor(R.color.colorPrimary));
                    }else {
                        if(((AppCompatSpinner)v).getSelectedView() != null)((TextView)((AppCompatSpinner)v).getSelectedView()).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }
                } else {


                    if(((AppCompatSpinner)v).getSelectedView() != null)((TextView)((AppCompatSpinner)v).getSelectedView()).setTextColor(getResources().getColor(R.color.colorChanged));
                }
            } else if(v instanceof  TextInputEditText){
                if(!isEquals){

                    if(!isDialog) {

                        ((TextInputEditText) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                    }else {

                        ((TextInputEditText) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }
                } else {

                    ((TextInputEditText) v).setTextColor(getResources().getColor(R.color.colorChanged));
                }
            }else if(v instanceof CheckBox){
                if(!isEquals){
                    if(!isDialog) {
                        ((CheckBox) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                    }else {
                        ((CheckBox) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }
                } else
                    ((CheckBox) v).setTextColor(getResources().getColor(R.color.colorChanged));
            }else if(v instanceof TextView){
                if(!isEquals){
                    if(!isDialog) {
                        ((TextView) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }else {
                        ((TextView) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }
                } else{
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorChanged));}
            }


        return isEquals;
    }

    @Override
    public void onPause() {
        super.onPause();

        if(userTariff > 4 || isHosting){
            if(tracker.getModel().toLowerCase().contains("realtimetracker") && tracker.getModel().toLowerCase().contains("android") && tracker.getUsername().equals(getString(R.string.mydevice)) && tracker.getTestDrive() != 1 && !isLoadDeny){
                mViewModel.getRttConfig().setValue(rttConfig);
                mViewModel.getStateConfig().setValue(statConfig);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(userTariff > 4 || isHosting) {
            if(tracker.getModel().toLowerCase().contains("realtimetracker") && tracker.getModel().toLowerCase().contains("android") && tracker.getUsername().equals(getString(R.string.mydevice)) && tracker.getTestDrive() != 1 && !isLoadDeny) {
                if (RttConfViewModel.getInstance() != null && isDialog)
                    mViewModel = RttConfViewModel.getInstance();
                else
                    mViewModel = ViewModelProviders.of(this, new RttConfViewModel.RttConfViewModelFactory(getActivity().getApplication(), imei)).get(RttConfViewModel.class);

                tariffButton.setOnClickListener(tarrifButtonClickListener);

                if((userTariff > 4 || isHosting)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // observe load event
                    mViewModel.getRttConfigData().observe(requireActivity(), new Observer<RttConfig>() {
                        @Override
                        public void onChanged(RttConfig rttLoadConfig) {
                            if (isFragmentShown()) {
                                if(rttLoadConfig != null) {

                                    loadConfig = rttLoadConfig;

                                    rttConfig = mViewModel.getRttConfig().getValue();
                                    statConfig = mViewModel.getStateConfig().getValue();

                                    switch (mViewModel.getResult()) {
                                        case 0:
                                            // Запускаем стандартное заполнение данных
                                            // Активируем лейаут с данными
                                            // Активируем кнопки STD, IMPORT, EXPORT
                                            // Скрываем надписи и кнопки реквет и ошибко
                                            noparamsText.setVisibility(View.GONE);
                                            refreshButton.setVisibility(View.GONE);
                                            defaultConfigButton.setVisibility(View.GONE);
                                            dataLayout.setVisibility(View.VISIBLE);
                                            btnLayout.setVisibility(View.VISIBLE);
                                            exportButton.setEnabled(true);
                                            importButton.setEnabled(true);
                                            defaultButton.setEnabled(true);

                                            if (rttConfig.getResult() != 1000) {
                                                loadConfig = rttLoadConfig.gettDefaultValues();
                                                rttConfig = rttLoadConfig.gettDefaultValues();
                                                loadConfig.setResult(1000);
                                                rttConfig.setResult(1000);
                                                mViewModel.getRttConfig().setValue(rttConfig);
                                                mViewModel.getRttConfigData().setValue(loadConfig);
                                                mViewModel.sendConfigToServer(new Gson().toJson(rttConfig), false);

                                            } else {

                                                setViewsParams(rttConfig);
                                                initViewsListeners();
                                                setChangeColors();
                                            }
                                            break;
                                        case 3:
                                        case 1:
                                            noparamsText.setVisibility(View.VISIBLE);
                                            refreshButton.setVisibility(View.VISIBLE);
                                            dataLayout.setVisibility(View.GONE);
                                            btnLayout.setVisibility(View.GONE);
                                            exportButton.setEnabled(false);
                                            importButton.setEnabled(false);
                                            defaultButton.setEnabled(false);
                                            noparamsText.setMaxLines(8);
                                            noparamsText.setText(getString(R.string.set_load_error1));
                                            refreshButton.setText(getString(R.string.refresh));
                                            defaultConfigButton.setVisibility(View.GONE);
                                            break;
                                        case 4:
                                            noparamsText.setVisibility(View.VISIBLE);
                                            refreshButton.setVisibility(View.VISIBLE);
                                            dataLayout.setVisibility(View.GONE);
                                            btnLayout.setVisibility(View.GONE);
                                            exportButton.setEnabled(false);
                                            importButton.setEnabled(false);
                                            defaultButton.setEnabled(false);
                                            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                                                noparamsText.setMaxLines(8);
                                                else
                                                noparamsText.setMaxLines(3);
                                            noparamsText.setText(getString(R.string.set_load_error2));
                                            refreshButton.setText(getString(R.string.request_button));
                                            defaultConfigButton.setVisibility(View.VISIBLE);
                                            break;
                                    }

                                    for (int i = 0; i < statConfig.size(); i++)
                                        switch (statConfig.keyAt(i)) {
                                            case 0:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header1Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 1:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader1Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 2:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader2Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 3:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader3Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 4:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader4Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 5:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header2Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 6:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_2_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 7:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_2_2_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 8:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header3Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 9:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 10:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_2_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 11:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_3_Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 12:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_4_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 13:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header4Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 14:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_4_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 15:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_4_2_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 16:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header5Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 17:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_5_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 18:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_5_2_Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 19:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_5_3_Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 20:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header6Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 21:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_6_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 22:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_6_2_Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 23:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_6_3_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 24:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_5_Layout.setVisibility(View.VISIBLE);
                                                break;
                                        }


                                }

                                if (progressBar != null)
                                    progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDetach() {
        Logger.v("RttConfFragment", "Remove observers on Detach fragment", false);
        mViewModel.getState().removeObservers(this);
        mViewModel.getRttConfigData().removeObservers(this);
        mViewModel.getSendState().removeObservers(this);

        super.onDetach();
    }

}
