/*
 * Shows a flat list of group header rows and device rows in a RecyclerView, where each group can
 * be collapsed or expanded by tapping its header. The visible list (trackers) is changed in place,
 * while loadedTrackers keeps a full copy taken at construction, from which a group's children are
 * put back on expand. Expanded state is kept per group name as JSON in the default
 * SharedPreferences, so it is applied when the next adapter is built. Each device row is matched
 * to a DeviceModel by code to build its age and speed text and choose an icon colour through
 * MarkerFactory, and card taps flip the row's shown flag and report it to the OnItemClickListener.
 * setMaySelect must be called before view holders are created, because the holder constructor
 * reads maySelect to decide whether to attach the checkbox listener.
 */
package com.app.rtt.deivcefragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.MarkerFactory;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceRecyclerAdapter extends RecyclerView.Adapter<DeviceRecyclerAdapter.TrackerListViewHolder>
{
    private Context context;
    private MarkerFactory markerFactory;

    /**
     * Code of the current device, read from "pref_current_multiple_device"; a device row whose
     * code, or link code, equals it is drawn with a darker background when selection is off.
     */
    private String curDevice = "";
    /**
     * Read in two places: by each new view holder, to attach the checkbox listener, and by every
     * bind, to show or hide the checkbox.
     */
    private boolean maySelect = false;

    /**
     * Visible rows, in display order. This is the caller's list itself, so rows removed here for
     * collapsed groups are also removed from the caller's list.
     */
    private ArrayList<Tracker> trackers;
    /**
     * Every row, including children of collapsed groups, copied before any removal. Expanding a
     * group takes its children from here, in this list's order.
     */
    private ArrayList<Tracker> loadedTrackers;
    private ArrayList<DeviceModel> models;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM_HOLDER = 1;
    private static final int GROUP_HOLDER = 2;

    /**
     * Expanded flag per group, keyed by the group's track name rather than its id, so groups with
     * the same name share one entry.
     */
    private HashMap<String, Boolean> expandedGroup;
    private OnItemClickListener listener;
    private SharedPreferences preferences;
    /**
     * Used only to scroll to the end after the last row, a group, is expanded.
     */
    private RecyclerView recyclerView;

    public class TrackerListViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameText;
        private TextView infoText;
        private TextView modelText;
        private TextView imeiText;
        private TextView statusText;
        private TextView groupCaption;
        private ImageView icon;
        private ImageView dropImage;
        private ImageView settingsButton;
        private CardView itemCard;
        private RelativeLayout groupLayout;
        private CheckBox showCheck;
        private CheckBox groupShowCheck;

        /**
         * One holder type serves both layouts. findViewById returns null for a view that the
         * inflated layout lacks, so each listener below is attached only when its view exists.
         */
        public TrackerListViewHolder(@NonNull View itemView)
        {
            super(itemView);
            itemCard = (CardView) itemView.findViewById(R.id.tracker_recycle);
            groupLayout = (RelativeLayout) itemView.findViewById(R.id.group_layout);
            dropImage = (ImageView) itemView.findViewById(R.id.dropdown_button);
            settingsButton = (ImageView) itemView.findViewById(R.id.settings_button);
            groupCaption = (TextView) itemView.findViewById(R.id.group_name_text);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            infoText = (TextView) itemView.findViewById(R.id.info_text);
            modelText = (TextView) itemView.findViewById(R.id.model_text);
            imeiText = (TextView) itemView.findViewById(R.id.imei_text);
            statusText = (TextView) itemView.findViewById(R.id.status_text);
            icon = (ImageView) itemView.findViewById(R.id.icon_image);
            showCheck = (CheckBox) itemView.findViewById(R.id.show_item_checkbox);
            groupShowCheck = (CheckBox) itemView.findViewById(R.id.show_group_checkbox);

            if (groupLayout != null)
            {
                groupLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Collapse. The loop runs from the end so that removing index i never
                        // shifts the rows not yet visited. Only ITEM rows whose parent id equals
                        // this group's id are removed, each with its own removal notice.
                        if (trackers.get(getAdapterPosition()).isExpanded())
                        {
                            for (int i = trackers.size() - 1; i >= 0; i--)
                            {
                                if (trackers.get(i).getItemType() == Tracker.ItemType.ITEM)
                                {
                                    if (trackers.get(i).getParentId() == trackers.get(getAdapterPosition()).getId())
                                    {
                                        trackers.remove(i);
                                        notifyItemRemoved(i);
                                    }
                                }
                            }
                            trackers.get(getAdapterPosition()).setExpanded(false);
                            dropImage.setImageResource(R.drawable.ic_arrow_drop_down);
                        }
                        else
                        {
                            // Expand: each child found in loadedTrackers is inserted directly
                            // after the group. For example, a group at position 3 with two
                            // children gets them at positions 4 and 5.
                            trackers.get(getAdapterPosition()).setExpanded(true);
                            dropImage.setImageResource(R.drawable.ic_arrow_drop_up);

                            // Checked before inserting: if the group was the last row, its new
                            // children would sit below the visible area, so the list scrolls to
                            // the new last row afterwards.
                            boolean isScrolled = false;

                            if (getAdapterPosition() == (getItemCount() - 1))
                                isScrolled = true;

                            int position = getAdapterPosition();
                            for (Tracker trackerItem : loadedTrackers)
                            {
                                if (trackerItem.getParentId() == trackers.get(getAdapterPosition()).getId())
                                {
                                    if (trackerItem.getItemType() == Tracker.ItemType.ITEM)
                                    {
                                        position++;
                                        trackers.add(position, trackerItem);
                                        notifyItemInserted(position);
                                    }
                                }
                            }

                            if (isScrolled)
                                recyclerView.scrollToPosition(getItemCount() - 1);
                        }

                        // Stores the new state by group name and writes the whole map back with
                        // commit, which saves it synchronously. The constructor reads this entry
                        // to start each group expanded or collapsed.
                        expandedGroup.put(trackers.get(getAdapterPosition()).getTrackName(), 
                                          trackers.get(getAdapterPosition()).isExpanded());

                        preferences.edit().putString("expanded_groups", new Gson().toJson(expandedGroup)).commit();
                    }
                });
            }
            if (itemCard != null)
            {
                itemCard.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Nothing happens without a listener, not even the toggle. The position
                        // check skips taps on a holder that is being removed, for which
                        // getAdapterPosition returns NO_POSITION.
                        if (listener != null)
                        {
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION)
                            {
                                // Flips the shown flag and syncs the checkbox before calling the
                                // listener, so the listener sees the new value.
                                trackers.get(pos).setShown(!trackers.get(pos).isShown());
                                showCheck.setChecked(trackers.get(pos).isShown());
                                listener.OnClick(trackers.get(pos), pos);
                            }
                        }
                    }
                });
            }
            // Decided once, when the holder is built. Holders created before setMaySelect(true)
            // show the checkbox on bind but have no listener on it.
            if (maySelect)
            {
                if (showCheck != null)
                {
                    showCheck.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (listener != null)
                            {
                                int pos = getAdapterPosition();
                                if (pos != RecyclerView.NO_POSITION)
                                {
                                    // The checkbox changes its own checked state when clicked, so
                                    // only the model flag is flipped here before calling the
                                    // listener.
                                    trackers.get(pos).setShown(!trackers.get(pos).isShown());
                                    listener.OnClick(trackers.get(pos), pos);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public DeviceRecyclerAdapter(Context context, ArrayList<Tracker> trackers,
                                 MarkerFactory markerFactory, RecyclerView recyclerView, ArrayList<DeviceModel> models)
    {
        this.context = context;
        this.trackers = trackers;
        // The copy is made before collapsed children are removed below, so loadedTrackers keeps
        // every row for later expands.
        this.loadedTrackers = new ArrayList<>();
        this.loadedTrackers.addAll(trackers);
        this.markerFactory = markerFactory;
        this.recyclerView = recyclerView;
        this.models = models;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // An empty string means no saved state; groups then start expanded.
        String expString = preferences.getString("expanded_groups", "");
        if (expString.length() != 0)
        {
            expandedGroup = new Gson().fromJson(expString, 
                    new TypeToken<HashMap<String, Boolean>>(){}.getType());
        }
        else
            expandedGroup = new HashMap<>();

        // Iterates backwards so that removing index i leaves the unvisited earlier indexes intact.
        // An ITEM row stays unless its group has a saved false entry. For example, a saved
        // {"Cars": false} removes every child of the group named Cars and marks that group
        // collapsed. A group without a saved entry is marked expanded. A group with no children is
        // never marked here.
        for (int i = trackers.size() - 1; i >=0; i--)
        {
            if (trackers.get(i).getItemType() == Tracker.ItemType.ITEM)
            {
                boolean shown = true;
                int id = trackers.get(i).getParentId();
                for (Tracker tracker : trackers)
                {
                    if (tracker.getItemType() == Tracker.ItemType.GROUP && tracker.getId() == id)
                    {
                        if (expandedGroup.containsKey(tracker.getTrackName()))
                            shown = expandedGroup.get(tracker.getTrackName());
                        
                        tracker.setExpanded(shown);
                    }
                }
                if (!shown)
                    trackers.remove(i);
            }
        }

        this.curDevice = preferences.getString("pref_current_multiple_device", "");
    }

    public void setMaySelect(boolean mayCheck)
    {
        this.maySelect = mayCheck;
    }

    @NonNull
    @Override
    public TrackerListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        // Any unknown view type falls back to the device row layout.
        View view;
        switch(viewType)
        {
            case ITEM_HOLDER:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.device_tracker_item, viewGroup, false);
                return new TrackerListViewHolder(view);

            case GROUP_HOLDER:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.device_group_item, viewGroup, false);
                return new TrackerListViewHolder(view);

            default:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.device_tracker_item, viewGroup, false);
                return new TrackerListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TrackerListViewHolder holder, int position)
    {
        // Group rows and device rows use different views of the same holder class, so only the
        // fields that exist in that row's layout are touched.
        int viewType = getItemViewType(position);

        if (viewType == GROUP_HOLDER)
        {
            holder.groupCaption.setText(trackers.get(position).getTrackName());
            holder.groupShowCheck.setChecked(trackers.get(position).isShown());
            // Both the settings button and the group checkbox are hidden for groups. The checkbox
            // is still placed left of the dropdown arrow in case it is shown.
            holder.settingsButton.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams)holder.groupShowCheck.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.dropdown_button);
            holder.groupShowCheck.setLayoutParams(layoutParams);

            holder.groupLayout.setBackgroundColor(Color.parseColor("#AA858585"));
            holder.groupCaption.setTextColor(Color.parseColor("#FFFFFF"));
            holder.groupShowCheck.setVisibility(View.GONE);

            if (trackers.get(position).isExpanded())
                holder.dropImage.setImageResource(R.drawable.ic_arrow_drop_up);
            else
                holder.dropImage.setImageResource(R.drawable.ic_arrow_drop_down);
        }
        else
        {
            // A device with an empty track name shows its model as the name.
            holder.nameText.setText(trackers.get(position).getTrackName().equals("") ?
                                    trackers.get(position).getModel() :
                                    trackers.get(position).getTrackName());
            holder.modelText.setText(trackers.get(position).getModel());
            holder.imeiText.setText(trackers.get(position).getImei());
            holder.statusText.setText(trackers.get(position).getTrackName());
            holder.statusText.setText(trackers.get(position).isEnable() ?
                    context.getString(R.string.device_enable) :
                    context.getString(R.string.device_disable));

            holder.imeiText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);

            if (maySelect)
            {
                holder.showCheck.setVisibility(View.VISIBLE);
                holder.showCheck.setChecked(trackers.get(position).isShown());
            }
            else
            {
                holder.showCheck.setVisibility(View.GONE);
            }

            holder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.modelText.setTextColor(Color.parseColor("#FFFFFF"));

            // The current device is highlighted only when selection is off. A row with a link is
            // compared by the code Commons.getLinkCode derives from the link's code, and any other
            // row by its own code. Highlighted rows use alpha 0x99, others 0x44.
            if (trackers.get(position).getLink() == null
                    && trackers.get(position).getCode().equals(curDevice) && !maySelect)
                holder.itemCard.setBackgroundColor(Color.parseColor("#99858585"));
            else if (trackers.get(position).getLink() != null
                    && Commons.getLinkCode(trackers.get(position).getLink().getCode()).equals(curDevice) && !maySelect)
                holder.itemCard.setBackgroundColor(Color.parseColor("#99858585"));
            else
                holder.itemCard.setBackgroundColor(Color.parseColor("#44858585"));

            // Linear search by code; if several models share a code, the last one wins.
            DeviceModel curModel = null;
            for (DeviceModel model : models)
            {
                if (model.getCode().equals(trackers.get(position).getCode()))
                    curModel = model;
            }

            if (curModel != null)
            {
                String state = "-";

                // Age and speed text is built unless gpslbs is "s" in any case and both
                // coordinates are exactly 1.1; in that case state stays "-".
                if (!curModel.getGpslbs().equalsIgnoreCase("s") || curModel.getLatitude() != 1.1
                        || curModel.getLongitude() != 1.1)
                {
                    // The value is treated as seconds and bucketed with integer division. For
                    // example, 5000 gives 5000/60 = 83 minutes, which is not under 60, then
                    // 5000/3600 = 1, which is under 24, so the text reads as more than 1 hour.
                    int time = curModel.getDiff_time();
                    if (time < 60)
                        state = String.valueOf(time) + " " + context.getString(R.string.device_app_sec) + " "
                                + context.getString(R.string.device_app_later);
                    else if (time/60 < 60)
                        state = context.getString(R.string.device_app_more) + " " + String.valueOf(time/60) + " "
                                + context.getString(R.string.device_app_min) + " " + context.getString(R.string.device_app_later);
                    else if (time/60/60 < 24)
                        state = context.getString(R.string.device_app_more) + " " + String.valueOf(time/60/60) + " "
                                + context.getString(R.string.device_app_hour) + " " + context.getString(R.string.device_app_later);
                    else
                        state = context.getString(R.string.device_app_more) + " " + String.valueOf((time/60/60)/24) + " "
                                + context.getString(R.string.device_app_day) + " " + context.getString(R.string.device_app_later);

                    state += " " + String.valueOf(curModel.getSpeed()) + " "
                            + context.getResources().getString(R.string.device_info_spd);

                }

                // A non-empty link comment is added on a new line, after the age and speed or
                // after "-".
                if (trackers.get(position).getLink() != null)
                {
                    if (trackers.get(position).getLink().getComment().length() != 0)
                        state += "\n" + context.getString(R.string.add_link_name) + ": "
                                + trackers.get(position).getLink().getComment();
                }

                // Starts as green; act values other than 1, 2 or 3 keep green. For act 1 the
                // colour follows gpslbs, and an unknown gpslbs also stays green. For acts 2 and 3
                // the colour is yellow or red. For any act, gpslbs "S" with wieventcode other than
                // 1 selects the event icon.
                int act = curModel.getAct();
                int iconType = MarkerFactory.TYPE_ICON_GREEN;

                String gpslbs = curModel.getGpslbs();
                
                switch (act)
                {
                    case 1:
                        if (gpslbs.equalsIgnoreCase("A"))
                            iconType = MarkerFactory.TYPE_ICON_GREEN;
                        else if (gpslbs.equalsIgnoreCase("V"))
                            iconType = MarkerFactory.TYPE_ICON_BLUE;
                        else if (gpslbs.equalsIgnoreCase("P"))
                            iconType = MarkerFactory.TYPE_ICON_PING;
                        else if (gpslbs.equalsIgnoreCase("S"))
                        {
                            if (curModel.getWieventcode() != 1)
                                iconType = MarkerFactory.TYPE_ICON_EVENT;
                            else
                                iconType = MarkerFactory.TYPE_ICON_GREEN;
                        }
                        break;
                    case 2:
                        if (gpslbs.equalsIgnoreCase("S"))
                        {
                            if (curModel.getWieventcode() != 1)
                                iconType = MarkerFactory.TYPE_ICON_EVENT;
                            else
                                iconType = MarkerFactory.TYPE_ICON_YELLOW;
                        }
                        else
                            iconType = MarkerFactory.TYPE_ICON_YELLOW;
                        break;
                    case 3:
                        if (gpslbs.equalsIgnoreCase("S"))
                        {
                            if (curModel.getWieventcode() != 1)
                                iconType = MarkerFactory.TYPE_ICON_EVENT;
                            else
                                iconType = MarkerFactory.TYPE_ICON_RED;
                        }
                        else
                            iconType = MarkerFactory.TYPE_ICON_RED;
                        break;
                }

                boolean isActive = true;

                // A link is active only inside its start and stop window. A parsed value of 0 is
                // treated as no limit on that side. An invalid link, or a time outside the window,
                // gives the grey icon.
                if (trackers.get(position).getLink() != null)
                {
                    long start = Activity_Main.parseStringDate(trackers.get(position).getLink().getStart());
                    long stop = Activity_Main.parseStringDate(trackers.get(position).getLink().getStop());
                    long current = System.currentTimeMillis();

                    if (stop != 0 && current > stop)
                        isActive = false;

                    if (start != 0 && current < start)
                        isActive = false;

                    if (!trackers.get(position).getLink().isValid() || !isActive)
                        iconType = MarkerFactory.TYPE_ICON_GREY;
                }

                // A disabled device is grey whatever its act, gpslbs or link state.
                if (!trackers.get(position).isEnable())
                    iconType = MarkerFactory.TYPE_ICON_GREY;

                holder.icon.setImageResource(markerFactory.getIconById(trackers.get(position).getIconId(), iconType));

                // Checked after the icon is set. Any text built above, including the link comment,
                // is replaced with "-" for an invalid link.
                if (trackers.get(position).getLink() != null
                        && !trackers.get(position).getLink().isValid())
                    state = "-";

                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(state);
                holder.infoText.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else
            {
                // A device with no matching model gets a red icon and "-" as its info.
                holder.icon.setImageResource(markerFactory.getIconById(trackers.get(position).getIconId(),
                                                                       MarkerFactory.TYPE_ICON_RED));
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText("-");
                holder.infoText.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return trackers.size();
    }

    public void setDeviceModel(ArrayList<DeviceModel> models)
    {
        // Replaces the list that binding searches. It does not notify the adapter, so rows already
        // shown keep their text and icon until they are bound again.
        this.models = models;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Any row type other than ITEM is drawn as a group.
        if (trackers.get(position).getItemType() == Tracker.ItemType.ITEM)
            return ITEM_HOLDER;
        else
            return GROUP_HOLDER;
    }

    public interface OnItemClickListener
    {
        /**
         * Receives the tracker after its shown flag has been flipped, together with its adapter
         * position.
         */
        void OnClick(Tracker tracker, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }
}
