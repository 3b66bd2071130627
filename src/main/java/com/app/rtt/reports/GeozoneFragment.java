/*
 * Builds the geozone report form and keeps its choices in a field map shared through the
 * activity-scoped ReportViewModel. Four spinners and five checkboxes write into that map as the
 * user changes them. Spinner positions are stored as decimal strings and checkbox states as
 * Boolean. On each view creation the map is fetched from the view model and the widgets are set
 * back from it. While the fragment is resumed, it observes the view model's check flag and shows a
 * zone-selection error dialog when the flag turns true.
 */
package com.app.rtt.reports;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.GeozoneFragmentLayoutBinding;

import java.util.HashMap;

public class GeozoneFragment extends Fragment
{
    private GeozoneFragmentLayoutBinding binding;
    private View mView;
    private AppCompatSpinner zonFormSpinner;
    private AppCompatSpinner eventSpinner;
    private CardView zone1Card, zone2Card, zone3Card, zone4Card;
    private ReportViewModel reportViewModel;
    private AppCompatCheckBox zone1Check, zone2Check, zone3Check, zone4Check;
    private LinearLayoutCompat zonesLayout;
    private AppCompatCheckBox timeCheck;
    private RelativeLayout eventLayout;
    private AppCompatSpinner formatSpinner, sortSpinner;
    /**
     * Form values keyed by names such as "geo_form_type" and "geo_zone_1". The listeners below
     * write to whatever map this field holds when they fire. The field is only assigned from the
     * view model after all listeners are registered.
     */
    private HashMap<String, Object> map;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = GeozoneFragmentLayoutBinding.inflate(inflater, container, false);
        mView = binding.getRoot();
        // Scoped to the activity, not the fragment, so this is the same ReportViewModel instance
        // the activity and its other pages get from the same provider.
        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        zonFormSpinner = binding.typeZoneFormSpinner;
        eventSpinner = binding.typeEventSpinner;
        zone1Card = binding.zone1Card;
        zone2Card = binding.zone2Card;
        zone3Card = binding.zone3Card;
        zone4Card = binding.zone4Card;
        zone1Check = binding.zone1Check;
        zone2Check = binding.zone2Check;
        zone3Check = binding.zone3Check;
        zone4Check = binding.zone4Check;
        zonesLayout = binding.zonesLayout;
        timeCheck = binding.timeEvaluateCheckbox;
        eventLayout = binding.reportEventLayout;
        formatSpinner = binding.reportFormatSpinner;
        sortSpinner = binding.reportSortSpinner;

        // Each card routes to the shared listener, which flips the matching checkbox, so a tap
        // anywhere on a card toggles its zone.
        zone1Card.setOnClickListener(listener);
        zone2Card.setOnClickListener(listener);
        zone3Card.setOnClickListener(listener);
        zone4Card.setOnClickListener(listener);


        // Spinner entries come from string-array resources, so a stored position is an index into
        // that array and depends on its order.
        ArrayAdapter<CharSequence> zoneFormAdapter = ArrayAdapter.createFromResource(
                requireContext(), R.array.form_report_types, com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        zoneFormAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> formatAdapter = ArrayAdapter.createFromResource(
                requireContext(), R.array.geo_report_format_types, com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        zoneFormAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(
                requireContext(), R.array.geo_report_sort_types, com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        zoneFormAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);

        zonFormSpinner.setAdapter(zoneFormAdapter);
        formatSpinner.setAdapter(formatAdapter);
        sortSpinner.setAdapter(sortAdapter);

        // Selecting position 1 reveals the per-zone checkboxes. Any other position hides them with
        // GONE, so they take no layout space.
        zonFormSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The zone list is only shown for the second form type
                if (pos == 1){
                    zonesLayout.setVisibility(View.VISIBLE);
                }else {
                    zonesLayout.setVisibility(View.GONE);
                }
                // Stored as a string, which is why the restore step reads it back with
                // Integer.parseInt rather than casting to Integer.
                map.put("geo_form_type", String.valueOf(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Same string-position scheme as the form type, so a stored "2" restores the third
                // sort entry.
                map.put("geo_sort_type", String.valueOf(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                map.put("geo_format_type", String.valueOf(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<CharSequence> eventAdapter = ArrayAdapter.createFromResource(
                requireContext(),R.array.geozone_report_event_types,  com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        eventAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        eventSpinner.setAdapter(eventAdapter);
        eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                map.put("geo_event_type", String.valueOf(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Checkbox states are stored as Boolean objects, and the restore step unboxes them with a
        // (boolean) cast.
        timeCheck.setOnCheckedChangeListener((buttonView, isChecked) -> map.put("geo_time_calc", isChecked));

        // Card taps also reach these listeners, because the card listener calls setChecked on the
        // same boxes.
        zone1Check.setOnCheckedChangeListener((buttonView, isChecked) -> map.put("geo_zone_1", isChecked));
        zone2Check.setOnCheckedChangeListener((buttonView, isChecked) -> map.put("geo_zone_2", isChecked));
        zone3Check.setOnCheckedChangeListener((buttonView, isChecked) -> map.put("geo_zone_3", isChecked));
        zone4Check.setOnCheckedChangeListener((buttonView, isChecked) -> map.put("geo_zone_4", isChecked));

        // Restore previously entered values
        map = reportViewModel.getFields(3);
        if (map != null){
            if (map.containsKey("geo_form_type")){
                // Setting the selection also notifies the spinner's listener. For example, a
                // stored "1" selects position 1, the form listener shows the zone list, and "1" is
                // written back into the map.
                zonFormSpinner.setSelection(Integer.parseInt(((String)map.get("geo_form_type"))));
            }

            if (map.containsKey("geo_event_type")){
                eventSpinner.setSelection(Integer.parseInt((String)map.get("geo_event_type")));
            }

            if (map.containsKey("geo_format_type")){
                formatSpinner.setSelection(Integer.parseInt((String)map.get("geo_format_type")));
            }

            if (map.containsKey("geo_sort_type")){
                sortSpinner.setSelection(Integer.parseInt((String)map.get("geo_sort_type")));
            }

            if (map.containsKey("geo_time_calc")){
                // setChecked fires the change listener, which puts the same value back into the
                // map, so restoring does not change the stored data.
                timeCheck.setChecked((boolean) map.get("geo_time_calc"));
            }

            if (map.containsKey("geo_zone_1")){
                zone1Check.setChecked((boolean) map.get("geo_zone_1"));
            }

            if (map.containsKey("geo_zone_2")){
                zone2Check.setChecked((boolean) map.get("geo_zone_2"));
            }

            if (map.containsKey("geo_zone_3")){
                zone3Check.setChecked((boolean) map.get("geo_zone_3"));
            }

            if (map.containsKey("geo_zone_4")){
                zone4Check.setChecked((boolean) map.get("geo_zone_4"));
            }
        }

        return mView;
    }

    /**
     * Maps each card's view id to its checkbox and inverts that box's state. An unrecognised id
     * changes nothing.
     */
    View.OnClickListener listener = view -> {
        switch (view.getId()){
            case R.id.zone1_card:
                zone1Check.setChecked(!zone1Check.isChecked());
                break;
            case R.id.zone2_card:
                zone2Check.setChecked(!zone2Check.isChecked());
                break;
            case R.id.zone3_card:
                zone3Check.setChecked(!zone3Check.isChecked());
                break;
            case R.id.zone4_card:
                zone4Check.setChecked(!zone4Check.isChecked());
                break;
        }
    };

    /**
     * Reacts to the view model's check flag. When the flag is true, an error dialog about zone
     * selection is shown.
     */
    Observer<Boolean> observer = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean checkFields) {
            if (checkFields != null){
                if (checkFields){
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.error)
                            .setMessage(R.string.select_zone_eror)
                            .setPositiveButton(com.lgt.updater.R.string.close, null)
                            .show();

                    // Resetting to false matters because LiveData re-delivers its latest value to
                    // each new observer. Without it, the dialog would reappear on the next
                    // onResume.
                    reportViewModel.getCheckParams().setValue(false);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle owner is the activity, which stays alive while pages change. The observer
        // is therefore attached and removed by hand so that only a resumed fragment reacts.
        reportViewModel.getCheckParams().observe(requireActivity(), observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal the activity-owned observer would keep firing after the page leaves
        // the screen.
        reportViewModel.getCheckParams().removeObserver(observer);
    }
}
