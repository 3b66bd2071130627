/*
 * Shows a form for creating or editing one parameter of the device given by an imei and sends it
 * to a server through ParamsViewModel. A caller builds the launching Intent with a newInstance
 * overload; onCreate reads those extras, fills the form and obtains the view model. The save
 * button builds a SelfParameter from the fields and calls sendParameterToServer. An observer on
 * getSendData then handles the reply, sets the activity result, resets the LiveData and closes the
 * screen. The result stays cancelled unless the reply is "1000".
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;

public class CreateParamActivity extends AppCompatActivity {
    /**
     * Passed as the log tag to CustomTools.haveNetworkConnection.
     */
    private final String Tag = "CreateParamActivity";
    private TextInputLayout idLayout;
    private TextInputEditText idText;
    private TextInputEditText nameText;
    private TextInputEditText unitText;
    private TextInputEditText avgText;
    private TextInputEditText delimText;
    private AppCompatSpinner avgSpinner;
    private AppCompatSpinner tarSpinner;
    private Button saveButton;
    private Button cancelButton;
    private Toolbar toolbar;
    private String imei;
    private ProgressBar progressBar;
    private ParamsViewModel mViewModel;

    /**
     * Yes/no labels shared by both spinners, so position 0 means true and position 1 means false
     * everywhere below.
     */
    private ArrayList<String> adapterList = new ArrayList<>();
    private ParamsViewModel.SelfParameter parameter;

    /**
     * Id the parameter had when the screen opened, passed along with the edited parameter on save;
     * stays empty when nothing was passed under "param".
     */
    private String oldId = "";

    public static Intent newInstance(Activity activity, String imei) {
        Intent intent = new Intent(activity, CreateParamActivity.class);
        intent.putExtra("imei", imei);
        return intent;
    }

    /**
     * Prefills only the id field; the other fields start empty and both spinners start on "no".
     */
    public static Intent newInstance(Activity activity, String paramId, String imei) {
        Intent intent = new Intent(activity, CreateParamActivity.class);
        intent.putExtra("param_id", paramId);
        intent.putExtra("imei", imei);
        return intent;
    }

    /**
     * The parameter travels as Gson JSON under "param" and is rebuilt with Gson in onCreate, so
     * SelfParameter must survive a Gson round trip.
     */
    public static Intent newInstance(Activity activity, ParamsViewModel.SelfParameter parameter, String imei) {
        Intent intent = new Intent(activity, CreateParamActivity.class);
        intent.putExtra("param", new Gson().toJson(parameter));
        intent.putExtra("imei", imei);
        return intent;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped with the app locale before the base is attached, and SplitCompat
        // is installed afterwards on that context.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.create_param_layout);
        // Defaulting to cancelled means the back arrow, the cancel button and any failed save all
        // report RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);
        idLayout = findViewById(R.id.id_layout);
        idText = findViewById(R.id.id_edit);
        nameText = findViewById(R.id.name_edit);
        unitText = findViewById(R.id.unit_edit);
        avgText = findViewById(R.id.avgwin_edit);
        delimText = findViewById(R.id.delim_edit);
        avgSpinner = findViewById(R.id.avg_spinner);
        tarSpinner = findViewById(R.id.tar_spinner);
        saveButton = findViewById(R.id.save_button);
        // Cancel button, progress bar and toolbar ids come from the com.lgt.updater resources, not
        // the viewer's R.
        cancelButton = findViewById(com.lgt.updater.R.id.cancel_button);
        progressBar = findViewById(com.lgt.updater.R.id.progress);

        toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        if (bundle != null && bundle.containsKey("param")) {
            Gson gson = new Gson();
            parameter = gson.fromJson(bundle.getString("param"), ParamsViewModel.SelfParameter.class);
        }

        if (bundle != null && bundle.containsKey("imei")) {
            imei = bundle.getString("imei");
        }
        if (bundle != null && bundle.containsKey("param_id")) {
            idText.setText(bundle.getString("param_id"));
        }

        adapterList.add(getString(R.string.yes));
        adapterList.add(getString(R.string.no));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, adapterList);
        avgSpinner.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, adapterList);
        tarSpinner.setAdapter(adapter1);

        // Booleans map onto the yes/no list. For example, isAvg() true selects 0 ("yes") and
        // isCalibration() false selects 1 ("no").
        if (parameter != null) {
            avgSpinner.setSelection(parameter.isAvg() ? 0 : 1);
            tarSpinner.setSelection(parameter.isCalibration() ? 0 : 1);
            idText.setText(parameter.getId());
            nameText.setText(parameter.getName());
            unitText.setText(parameter.getUnit());
            avgText.setText(String.valueOf(parameter.getAvgwin()));
            delimText.setText(String.valueOf(parameter.getDenominator()));
            // Keeps the id as loaded, so a changed id can still be matched to the entry being
            // edited.
            oldId = parameter.getId();
        } else {
            // A new parameter starts with both options set to "no".
            avgSpinner.setSelection(1);
            tarSpinner.setSelection(1);
        }

        // Reuses the existing shared instance when there is one, so the getSendData observer below
        // watches the same model that performs the send. Otherwise the factory receives the imei,
        // which is null if no "imei" extra was given.
        if (ParamsViewModel.getInstance() != null) {
            mViewModel = ParamsViewModel.getInstance();
        } else {
            ParamsViewModel.ParamsViewModelFactory paramsViewModelFactory = new ParamsViewModel.ParamsViewModelFactory(this.getApplication(), imei);
            mViewModel = ViewModelProviders.of(this, paramsViewModelFactory)
                    .get(ParamsViewModel.class);
        }


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id stops the save and shows an error on the layout; the text watcher at
                // the end clears it on the next edit.
                if (idText.getText().length() == 0) {
                    idLayout.setError(getString(R.string.add_param_id_error));
                    idLayout.setErrorEnabled(true);
                    return;
                }

                // Without a network connection only a toast is shown: nothing is sent and the
                // progress bar stays hidden.
                if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {

                    // Spinner position 0 becomes true. The averaging window and denominator are
                    // passed as raw text, with no parsing or validation here.
                    parameter = new ParamsViewModel.SelfParameter(idText.getText().toString(),
                            nameText.getText().toString(),
                            unitText.getText().toString(),
                            avgSpinner.getSelectedItemPosition() == 0,
                            avgText.getText().toString(),
                            tarSpinner.getSelectedItemPosition() == 0,
                            delimText.getText().toString());

                    // Stays visible until the observer receives a non-empty reply.
                    progressBar.setVisibility(View.VISIBLE);
                    mViewModel.sendParameterToServer(imei, parameter, oldId);
                } else {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                }
            }
        });

        mViewModel.getSendData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // An empty string means no pending reply, which is the value this observer itself
                // writes back after handling one.
                if (s.length() != 0) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // "1000" means the server accepted the parameter; other codes are shown as errors
                    if (s.equals("-1")) {
                        // "-1" gets a fixed message. Any other code except "1000", for example
                        // "500", is inserted into the add_param_error text.
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_param_error1));

                    } else if (!s.equals("1000")) {
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_param_error, s));
                    } else {
                        setResult(Activity.RESULT_OK);
                    }
                    // Resetting to "" stops the stored reply from being handled again, since
                    // LiveData delivers its current value to any observer that attaches later.
                    mViewModel.getSendData().setValue("");
                    finish();
                }

            }
        });

        idText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the id removes the "id required" error set by the save handler.
                idLayout.setErrorEnabled(false);
                idLayout.setError("");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same add title is set whether the screen was opened for a new parameter or to edit
        // one.
        toolbar.setTitle(getString(R.string.add_param_label_title));

    }

}
