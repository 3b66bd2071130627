/*
 * Plots a track's per-point readings as line series and lets the user choose which readings are
 * shown. setAllParams reads the points from the fragment tagged "trackfragment", and
 * getChartParams turns them into an ordered key-to-label map. showChartParamsDialog lists that map
 * so that row checkboxes mark positions in selectedAxis, and applying it calls createChart, which
 * walks the map keys in the same order and builds one series for each selected position. Tapping a
 * plotted value passes the matching point's coordinates to the hosting Activity_Main. setAllParams
 * must run after onCreateView, since it uses the preferences and views assigned there.
 */
package com.app.rtt.trackstat;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.osmdroid.util.GeoPoint;

public class ChartFragment extends Fragment {
    private LineChart lineChart;
    private ArrayList<DeviceModel> points;
    /**
     * Maps each parameter key to its display label; insertion order sets the dialog row order, and
     * a key's index in that order is what selectedAxis stores.
     */
    private LinkedHashMap<String, String> chartValues = new LinkedHashMap<>();
    /**
     * Holds the selected row positions, where a present entry with true means selected; the
     * positions index chartValues keys, so they only hold meaning while the map keeps the order it
     * had when they were set.
     */
    private SparseBooleanArray selectedAxis = new SparseBooleanArray();
    private XAxis xAxis;
    /**
     * Holds one x-axis label per point, read back by the axis formatter after truncating the float
     * x to an index.
     */
    private ArrayList<String> xValues = new ArrayList<>();
    private View mView;
    private SharedPreferences mPreferences;
    /**
     * Set by the dialog checkbox; when true, createChart labels the x axis with each point's time,
     * otherwise with 1-based sequence numbers.
     */
    private boolean isXaxis = false;
    private YAxis yAxisRight;
    private YAxis yAxisLeft;
    /**
     * Collects the series built by createChart; the chart data is rebuilt from the whole list each
     * time a series is added.
     */
    private ArrayList<ILineDataSet> dataList = new ArrayList<>();
    /**
     * Palette filled in onCreateView; series take colours from it in order and wrap back to the
     * start at its end.
     */
    private ArrayList<Integer> colorList = new ArrayList<>();
    private TextView availableText;
    private RelativeLayout helpLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.chart_pager_layout, container, false);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Fixed colours that createChart cycles through by index.
        colorList.add(Color.rgb(31, 119, 180));
        colorList.add(Color.rgb(255, 127, 14));
        colorList.add(Color.rgb(44, 160, 44));
        colorList.add(Color.rgb(214, 39, 40));
        colorList.add(Color.rgb(148, 103, 189));
        colorList.add(Color.rgb(140, 86, 75));
        colorList.add(Color.rgb(227, 119, 194));
        colorList.add(Color.rgb(127, 127, 127));
        colorList.add(Color.rgb(188, 189, 34));

        lineChart = mView.findViewById(R.id.chart);
        availableText = mView.findViewById(R.id.warning_text);
        helpLayout = mView.findViewById(R.id.help_layout);

        lineChart.setNoDataText(getString(R.string.track_info_nodata));
        lineChart.setNoDataTextColor(Color.parseColor("#868686"));

        xAxis = lineChart.getXAxis();
        // Granularity 1 keeps axis labels on whole x values, which is what makes them valid
        // xValues indexes.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Chart x values are point indexes, so each label is looked up in xValues; 3.0 gives
        // xValues.get(3), and any index outside the list falls into the catch and shows no label.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    return xValues.get((int) value);
                } catch (Exception e) {
                    return "";
                }
            }
        };
        xAxis.setValueFormatter(formatter);
        yAxisRight = lineChart.getAxisRight();
        yAxisLeft = lineChart.getAxisLeft();
        // Only the left axis is drawn; createChart uses its dependency when it centers the view.
        yAxisRight.setEnabled(false);
        yAxisLeft.setEnabled(true);
        // An empty description means no description text is drawn on the chart.
        lineChart.getDescription().setText("");
        // Decides whether the parent may take over swipes. Because it returns false, the chart
        // still handles every event itself; the listener only switches the parent's permission to
        // intercept.
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            private float x = 0;
            private float y = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down the start x is saved for the move check; if the visible window
                // reaches neither end of the x range, the chart can pan both ways and keeps the
                // gesture from the start.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getX();
                    y = event.getY();
                    if (lineChart.getXChartMax() != Math.round(lineChart.getHighestVisibleX()) &&
                            lineChart.getXChartMin() != Math.round(lineChart.getLowestVisibleX()))
                        lineChart.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // At an edge the chart keeps only a drag that can still pan. At the right end
                // (highest visible x rounds to the max) that is a finger moving right, which
                // reveals lower x values; at the left end it is a finger moving left. A drag the
                // other way leaves the parent free to take the gesture.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (lineChart.getXChartMax() == Math.round(lineChart.getHighestVisibleX())
                            && event.getX() > x)
                        lineChart.getParent().requestDisallowInterceptTouchEvent(true);
                    else if (lineChart.getXChartMin() == Math.round(lineChart.getLowestVisibleX())
                            && event.getX() < x)
                        lineChart.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Releasing the finger restores normal interception for the next gesture.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    lineChart.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // Reports every drag event as handled.
        lineChart.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return true;
            }
        });

        // Chooses between the warning, the help panel or neither, using the current preferences
        // and track points.
        setAllParams();
        return mView;
    }

    /**
     * With "tarif_type" other than 3 and a non-empty "pref_lgt_login", only a warning is shown. An
     * absent "tarif_type" counts as 4, so a stored login alone leads to the warning. Otherwise the
     * method pulls the points and, if there are any, rebuilds the parameter list and shows the
     * help panel, keeping the chart hidden until the user applies a selection.
     */
    public void setAllParams() {
        if(mPreferences.getInt("tarif_type",4) != 3
                && !mPreferences.getString("pref_lgt_login","").equals("")) {
            availableText.setVisibility(View.VISIBLE);
            availableText.setText(getString(R.string.delete_tarif_error));
            lineChart.setVisibility(View.GONE);
        }
        else {
            availableText.setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);
            // Points come from the sibling fragment; if that fragment is not found, points keeps
            // whatever it held before, possibly null.
            TrackStatFragment trackStatFragment = (TrackStatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("trackfragment");
            if(trackStatFragment != null)
                points = trackStatFragment.getPoints();
            if (points != null && points.size() != 0) {
                getChartParams();
                if (chartValues.size() != 0) {    //если имею чтонибудь в параметрах
                    // Preselects rows 0 and 1, which are speed and altitude because getChartParams
                    // inserts them first and never removes them.
                    selectedAxis.append(0, true);
                    selectedAxis.append(1, true);
                    helpLayout.setVisibility(View.VISIBLE);
                    lineChart.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds the whole chart from points, the isXaxis mode and selectedAxis. Each selected key
     * becomes one LineDataSet whose x values are 0, 1, 2 and so on in point order, so an entry's x
     * equals its point's index, except in the custom-parameter branch described below. Null or
     * empty points leave the chart as it was, apart from hiding the help panel.
     */
    private void createChart() {
        helpLayout.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);
        if (points != null && points.size() != 0) {
            // Clearing first stops series from an earlier apply from being drawn again.
            xValues.clear();
            dataList.clear();
            lineChart.clear();

            // With three points, isXaxis false gives the labels "1", "2", "3"; true gives the
            // three getTime() strings.
            for (int i = 0; i < points.size(); i++) {
                if (isXaxis) {
                    xValues.add(points.get(i).getTime());
                } else {
                    xValues.add(String.valueOf(i + 1));
                }
            }
            ArrayList<Entry> list;

            // Keys are taken in map order, so i matches the dialog row position stored in
            // selectedAxis.
            Object[] keys = chartValues.keySet().toArray();
            int j = 0;
            // j numbers the entries of the current series; color indexes colorList across all
            // series.
            int color = 0;
            for (int i = 0; i < keys.length; i++) {
                if (selectedAxis.get(i)) {
                    list = new ArrayList<>();
                    j = 0;
                    for (DeviceModel point : points) {
                        // Fixed keys map to DeviceModel fields, and numeric ones are cast to
                        // float.
                        if (keys[i].toString().equals("speed"))
                            list.add(new Entry(j++, (float) point.getSpeed()));
                        else if (keys[i].toString().equals("altitude"))
                            list.add(new Entry(j++, (float) point.getAltitude()));
                        else if (keys[i].toString().equals("battery")) {
                            // String readings are parsed; text that is not a number is logged and
                            // plotted as 0, so the series still gets one entry per point. A
                            // battery of "87" gives 87f, and "n/a" gives 0f.
                            float battery = 0;
                            try {
                                battery = Float.valueOf(point.getBattery());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, battery));
                        } else if (keys[i].toString().equals("gps"))
                            list.add(new Entry(j++, (float) point.getGpsquantity()));
                        else if (keys[i].toString().equals("temper"))
                            list.add(new Entry(j++, (float) point.getTemper()));
                        else if (keys[i].toString().equals("gsm"))
                            list.add(new Entry(j++, (float) point.getGsmlevel()));
                        else if (keys[i].toString().equals("in1")) {
                            float in1 = 0;
                            try {
                                in1 = Float.valueOf(point.getIn1());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, in1));
                        } else if (keys[i].toString().equals("in2")) {
                            float in2 = 0;
                            try {
                                in2 = Float.valueOf(point.getIn2());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, in2));
                        } else if (keys[i].toString().equals("in3")) {
                            float in3 = 0;
                            try {
                                in3 = Float.valueOf(point.getIn3());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, in3));
                        } else if (keys[i].toString().equals("in4")) {
                            float in4 = 0;
                            try {
                                in4 = Float.valueOf(point.getIn4());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, in4));
                        } else if (keys[i].toString().equals("in5")) {
                            float in5 = 0;
                            try {
                                in5 = Float.valueOf(point.getIn5());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, in5));
                        } else if (keys[i].toString().equals("in6")) {
                            float in6 = 0;
                            try {
                                in6 = Float.valueOf(point.getIn6());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, in6));
                        } else if (keys[i].toString().equals("in7")) {
                            float in7 = 0;
                            try {
                                in7 = Float.valueOf(point.getIn7());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, in7));
                        } else if (keys[i].toString().equals("in8")) {
                            float in8 = 0;
                            try {
                                in8 = Float.valueOf(point.getIn8());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, in8));
                        } else if (keys[i].toString().equals("in9")) {
                            float in9 = 0;
                            try {
                                in9 = Float.valueOf(point.getIn9());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, in9));
                        } else if (keys[i].toString().equals("extbattery")) {
                            float extbattery = 0;
                            try {
                                extbattery = Float.valueOf(point.getExtbattery());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            list.add(new Entry(j++, extbattery));
                        } else {
                            // Any other key is a custom parameter matched by BigData id. Each
                            // matching entry in a point adds its own entry at the next x, so a
                            // point that holds the id twice takes two x positions. An empty or
                            // unparsable value plots 0.
                            ArrayList<DeviceModel.BigData> bigData = point.getBigData();
                            int start = j;
                            for (DeviceModel.BigData data : bigData) {
                                if (keys[i].toString().equals(data.getId())) {
                                    float value = 0;
                                    if (!data.getValue().equals("")) {
                                        try {
                                            value = Float.valueOf(data.getValue());
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    list.add(new Entry(j++, value));
                                }
                            }
                            // A point with no matching entry still gets one zero entry so that it
                            // takes an x position. If the id appears only in points 0 and 2, the
                            // entries fall at x 0, 1 (zero) and 2.
                            if (j == start)
                                list.add(new Entry(j++, 0));
                        }
                    }

                    // The series legend shows the key's label from chartValues.
                    LineDataSet set = new LineDataSet(list, chartValues.get(keys[i]));
                    set.setColor(colorList.get(color));
                    set.setValueTextColor(colorList.get(color));
                    // Moves to the next colour; with nine colours, the tenth selected series takes
                    // the first colour again.
                    color++;
                    if (color == colorList.size())
                        color = 0;
                    set.setDrawCircles(false);
                    LineData data = new LineData(set);
                    data.setDrawValues(false);
                    dataList.add(set);
                    // Replaces the chart data with all series built so far, so after the last
                    // selected key the chart holds every series.
                    lineChart.setData(new LineData(dataList));
                    lineChart.animateX(100);

                    // Resets zoom to no scaling, then centers the view at x equal to the point
                    // count, the right end of the data.
                    lineChart.setScaleMinima(1f, 1f);
                    lineChart.centerViewTo(points.size(), 1, yAxisLeft.getAxisDependency());
                    // Set again for each series, with the same behaviour each time. The tapped
                    // entry's x is rounded to a point index, and that point's latitude and
                    // longitude go to the map through Activity_Main, with a new DeviceModel as the
                    // second argument. A null getActivity() makes the tap do nothing, and the cast
                    // requires the host to be an Activity_Main.
                    lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, Highlight h) {
                            GeoPoint geoPoint = new GeoPoint(points.get(Math.round(e.getX())).getLatitude(), points.get(Math.round(e.getX())).getLongitude());
                            if (getActivity() != null)
                                ((Activity_Main) getActivity()).moveToMapPosition(geoPoint, new DeviceModel());
                        }

                        @Override
                        public void onNothingSelected() {
                        }
                    });
                }
            }
            // Redraws once after all series are set.
            lineChart.invalidate();
        }
    }

    /**
     * Opens a full-screen dialog that lists chartValues with a checkbox per row, plus a checkbox
     * for the x-axis labels. Nothing is drawn until the apply button, which dismisses the dialog
     * and calls createChart. Without points, the method only shows a toast.
     */
    public void showChartParamsDialog() {
        if (points != null && points.size() != 0) {
            final Dialog dlg = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            View view = getActivity().getLayoutInflater().inflate(R.layout.chart_dialog_layout, null);
            Button print_btn = view.findViewById(R.id.apply_button);
            RecyclerView recyclerView = view.findViewById(R.id.paam_recycler);
            CheckBox checkBox = view.findViewById(R.id.xaxis_checbox);

            // The adapter reads and writes selectedAxis directly, so row ticks change the shared
            // field at once, before apply.
            MyAdapter myAdapter = new MyAdapter(chartValues);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(myAdapter);
            // isXaxis changes as soon as the box is toggled, even if the dialog is then left
            // without applying.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isXaxis = isChecked;
                }
            });
            print_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dlg != null) {
                        dlg.dismiss();
                        createChart();
                    }
                }
            });
            dlg.setContentView(view);
            // A transparent window background means only the inflated layout is drawn.
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dlg.show();
        } else {
            CustomTools.ShowToast(getContext(), getString(R.string.track_data_error));
        }
    }

    /**
     * Rebuilds chartValues in a fixed order: the standard readings first, then custom parameters
     * from the points' BigData, then it drops any of in1 to in9 that no point reports. For null or
     * empty points it does nothing and leaves the previous map.
     */
    private void getChartParams() {
        if (points != null && points.size() != 0) {
            chartValues.clear();
            chartValues.put("speed", getString(R.string.device_info_speed));
            chartValues.put("altitude", getString(R.string.device_info_altitude));
            chartValues.put("battery", getString(R.string.device_chart_battery));
            chartValues.put("gps", getString(R.string.device_info_gps));
            chartValues.put("temper", getString(R.string.device_temp_title));
            chartValues.put("gsm", getString(R.string.device_info_gsm));
            chartValues.put("in1", getString(R.string.device_info_in1));
            chartValues.put("in2", getString(R.string.device_info_in2));
            chartValues.put("in3", getString(R.string.device_info_in3));
            chartValues.put("in4", getString(R.string.device_info_in4));
            chartValues.put("in5", getString(R.string.device_info_in5));
            chartValues.put("in6", getString(R.string.device_info_in6));
            chartValues.put("in7", getString(R.string.device_info_in7));
            chartValues.put("in8", getString(R.string.device_info_in8));
            chartValues.put("in9", getString(R.string.device_info_in9));
            chartValues.put("extbattery", getString(R.string.device_info_extbattery));
            // Each flag turns true once any point's hasInN() returns true.
            boolean in1 = false;
            boolean in2 = false;
            boolean in3 = false;
            boolean in4 = false;
            boolean in5 = false;
            boolean in6 = false;
            boolean in7 = false;
            boolean in8 = false;
            boolean in9 = false;

            for (DeviceModel point : points) {
                ArrayList<DeviceModel.BigData> bigData = point.getBigData();
                if (point.hasIn1()) in1 = true;
                if (point.hasIn2()) in2 = true;
                if (point.hasIn3()) in3 = true;
                if (point.hasIn4()) in4 = true;
                if (point.hasIn5()) in5 = true;
                if (point.hasIn6()) in6 = true;
                if (point.hasIn7()) in7 = true;
                if (point.hasIn8()) in8 = true;
                if (point.hasIn9()) in9 = true;
                for (DeviceModel.BigData data : bigData) {
                    // Only BigData of type "1" or "2" with a non-empty value is offered. The first
                    // occurrence of an id fixes its place and label, and the label is the entry's
                    // name, or the id when the name is empty. An id equal to a standard key such
                    // as "speed" is already present and is not added again.
                    if (data.getDataType().equals("1") || data.getDataType().equals("2")) {
                        if (!data.getValue().equals(""))
                            if (!chartValues.containsKey(data.getId()))
                                chartValues.put(data.getId(), data.getName().equals("") ? data.getId() : data.getName());
                    }
                }
            }
            // inputs that no point of the track reports are not offered
            if (!in1) chartValues.remove("in1");
            // Removal keeps the order of the remaining keys. If only in2 is reported and there is
            // no custom data, the keys are speed, altitude, battery, gps, temper, gsm, in2,
            // extbattery, so row 6 plots in2.
            if (!in2) chartValues.remove("in2");
            if (!in3) chartValues.remove("in3");
            if (!in4) chartValues.remove("in4");
            if (!in5) chartValues.remove("in5");
            if (!in6) chartValues.remove("in6");
            if (!in7) chartValues.remove("in7");
            if (!in8) chartValues.remove("in8");
            if (!in9) chartValues.remove("in9");
        }
    }

    /**
     * Adapter for the dialog list: one row per chartValues entry, each with a checkbox tied to
     * that row's position in selectedAxis.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private LinkedHashMap<String, String> list;
        /**
         * Key snapshot taken at construction, used to turn a row position into a key; rows follow
         * chartValues order as it was at that time.
         */
        private Object[] keys;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView numText;
            public TextView dateText;
            public TextView coordsText;
            public TextView nameText;
            CheckBox checkBox;
            RelativeLayout layout;

            /**
             * Looks up only the name text, the checkbox and the row layout.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.text_item);
                checkBox = itemView.findViewById(R.id.check_item);
                layout = itemView.findViewById(R.id.param_layout);
            }
        }

        public MyAdapter(LinkedHashMap<String, String> list) {
            this.list = list;
            keys = list.keySet().toArray();
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contactView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chart_recycle_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(contactView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyAdapter.ViewHolder holder, final int position) {
            // The row text is the label, looked up through the key at this position.
            holder.nameText.setText(list.get(keys[position]));
            // The listener is cleared before setChecked so that a recycled holder's old listener
            // does not toggle selectedAxis when the box is set for the new row.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedAxis.get(position));
            // Toggles by the stored state rather than by isChecked: a present entry is deleted,
            // and an absent one is added as true.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (selectedAxis.get(position)) selectedAxis.delete(position);
                    else selectedAxis.append(position, true);
                }
            });
            // Tapping anywhere on the row flips the checkbox, whose listener then updates
            // selectedAxis.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedAxis.get(position)) holder.checkBox.setChecked(false);
                    else holder.checkBox.setChecked(true);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count is the size of the map.
            return list.size();
        }
    }
}
