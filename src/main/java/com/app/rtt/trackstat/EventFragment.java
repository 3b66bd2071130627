/*
 * Shows the track's events as a numbered card list, built from the points held by the fragment
 * registered under the tag "trackfragment". onCreateView inflates the layout, attaches the adapter
 * to the shared eventsList and then calls setAllParams, which refills that list and shows or hides
 * the warning text. setAllParams is public, so it can be called again to refresh, but only after
 * onCreateView has set mPreferences, availableText and adapter. Tapping a card parses its stored
 * coordinates and asks the main activity to move the map there.
 */
package com.app.rtt.trackstat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.R;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

public class EventFragment extends Fragment {

    private SharedPreferences mPreferences;
    private View mView;
    private TextView availableText;
    private MyAdapter adapter;
    private RecyclerView rv;
    /**
     * The adapter keeps this same list object, so clearing or adding here changes what it shows
     * once it is notified.
     */
    private ArrayList<Event> eventsList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.event_pager_layout, container, false);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        availableText = (TextView) mView.findViewById(R.id.warning_text);
        rv = (RecyclerView)mView.findViewById(R.id.event_recyclerview);

        adapter=new MyAdapter(eventsList);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        // Runs after the adapter is attached because setAllParams ends by notifying it.
        setAllParams();

        return mView;
    }

    public void setAllParams() {
        // Events are shown only for tariff type 3 or when the login is empty; the tariff default
        // is 4, so a missing setting with a stored login falls to the error branch.
        if ((mPreferences.getInt("tarif_type", 4) == 3) || (mPreferences.getString("pref_lgt_login", "").equals(""))) {

            availableText.setVisibility(View.GONE);

            // If no fragment has this tag, nothing below runs: the list keeps its old rows and the
            // warning stays hidden.
            TrackStatFragment fragment = (TrackStatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("trackfragment");

            if (fragment != null) {
                ArrayList<DeviceModel> points = fragment.getPoints();

                eventsList.clear();
                if ((points != null) && (points.size() != 0)) {
                    for (DeviceModel model: points) {
                        // Only points with non-empty event text become rows; the others are
                        // skipped.
                        if (model.getEventtext().length() != 0) {
                            String eventtime = model.getEventtime();
                            String formattedDate = "";
                            if (!eventtime.equals("")) {
                                // Characters 0–3, 4–5, 6–7, 8–9, 10–11 and 12–13 are joined as
                                // "AAAA-BB-CC DD:EE:FF", so a non-empty eventtime needs at least
                                // 14 characters or substring throws.
                                formattedDate = eventtime.substring(0, 4) + "-" + eventtime.substring(4, 6) + "-" + eventtime.substring(6, 8) + " " + eventtime.substring(8, 10) + ":" +
                                        eventtime.substring(10, 12) + ":" + eventtime.substring(12, 14);
                            }

                            // Coordinates are kept as one "lat,lon" string, which the click
                            // handler splits back into numbers.
                            eventsList.add(new Event(model.getEventtext(), formattedDate, model.getLatitude() + "," + model.getLongitude()));
                        }
                    }
                    // Points exist, but none carried event text.
                    if (eventsList.size() == 0) {
                        availableText.setVisibility(View.VISIBLE);
                        availableText.setText(getString(R.string.track_info_noevents));
                    }
                } else {
                    availableText.setVisibility(View.VISIBLE);
                    availableText.setText(getString(R.string.track_info_noevents));
                }

                // Called in every branch that has the fragment, so stale rows disappear even when
                // the list is now empty.
                adapter.notifyDataSetChanged();
            }
        } else {
            availableText.setVisibility(View.VISIBLE);
            availableText.setText(getString(R.string.delete_tarif_error));
        }
    }

    private static class Event {

        public String name, date, coords;

        public Event(String name, String date, String coords) {
            this.name = name;
            this.date = date;
            this.coords = coords;
        }
    }

    /**
     * Holds the fragment's list by reference rather than a copy.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private ArrayList<Event> list;

        public MyAdapter(ArrayList<Event> eventlist) {
            list = eventlist;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_rv_item_layout, parent, false);
            ViewHolder vh = new ViewHolder(view);

            return vh;
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.nameText.setText(list.get(position).name);
            holder.dateText.setText(list.get(position).date);
            holder.coordsText.setText(list.get(position).coords);
            // Row numbers start at 1 while positions start at 0.
            holder.numText.setText(String.valueOf(position+1));

            // A new listener is set on each bind and captures the position it was bound with.
            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String coords = list.get(position).coords;
                    if (coords.length() != 0) {
                        try {
                            String[] crds = coords.split(",");
                            // Any parse failure here or below, such as a non-numeric part, is
                            // caught and the tap does nothing.
                            if ((crds.length != 0) && (crds[0].length() != 0) && (crds[1].length() != 0)) {
                                double latitude = Double.valueOf(crds[0]);
                                double logitude = Double.valueOf(crds[1]);

                                // A zero in either coordinate counts as no position, so "0.0,12.5"
                                // is ignored.
                                if ((latitude != 0) && (logitude != 0)) {
                                    GeoPoint geopoint = new GeoPoint(latitude, logitude);
                                    // getActivity is null once the fragment is detached; the cast
                                    // expects the host to be Activity_Main.
                                    if (getActivity() != null) {
                                        ((Activity_Main) getActivity()).moveToMapPosition(geopoint, new DeviceModel());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, dateText, coordsText, numText;
            CardView cv;

            public ViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.name_text);
                dateText = (TextView) view.findViewById(R.id.date_text);
                coordsText = (TextView) view.findViewById(R.id.coords_text);
                numText = (TextView) view.findViewById(R.id.num_text);
                // itemView is the same view passed to super, so this matches the lookups above.
                cv = (CardView) itemView.findViewById(R.id.event_cardView);
            }
        }
    }
}
