/*
 * Shows a checkable list of friends and records each check in one of two places: in MODE_FRIENDS
 * the Friend's visible flag, otherwise the tracker's friend-name collection. onBindViewHolder
 * fills a row without triggering the holder's check listener. The listener writes user changes
 * back and recolours the name: accent when the row matches its loaded or default state, the
 * changed colour otherwise. Both paths read the view model's loaded friend list, which must be set
 * and at least as long as the adapter's list.
 */
package com.app.rtt.viewer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.deivcefragments.TrackerFriendFragment;
import com.app.rtt.deivcefragments.TrackerFriendViewModel;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;

import java.util.ArrayList;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.ModelViewHolder>
{
    /**
     * Any mode value other than MODE_FRIENDS takes the tracker-name branch in both binding and
     * check handling.
     */
    public static final int MODE_FRIENDS = 1, MODE_SMS = 2;

    /**
     * The caller's own list is kept, not a copy, so in MODE_FRIENDS checking a row calls
     * setVisible on the caller's elements.
     */
    private ArrayList<TrackerFriendFragment.Friend> friendArrayList;
    private View view;
    private TrackerFriendViewModel mViewModel;
    private Context context;
    private final int mode;
    private final Commons.DeviceInfo tracker;
    /**
     * Optional; it is told of each user-driven check change after the model has been updated.
     */
    private OnItemCheckListener listener;

    public void setOnItemCheckListener(OnItemCheckListener l)
    {
        listener = l;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {

        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.friend_item_layout, viewGroup, false);
        return new ModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ModelViewHolder modelViewHolder, final int i)
    {
        modelViewHolder.nameText.setText(friendArrayList.get(i).getName());
        // Tapping the card flips the checkbox, so a card tap goes through the same change listener
        // as a direct tap on the box.
        modelViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelViewHolder.checkBox.setChecked(!modelViewHolder.checkBox.isChecked());
            }
        });
        // Raised while the checkbox is set from the model so the change listener returns early.
        // Without it, a recycled holder would write the bound value back and notify the listener
        // as if the user had changed it.
        modelViewHolder.binding = true;
        if(mode == MODE_FRIENDS) {
            modelViewHolder.checkBox.setChecked(friendArrayList.get(i).isVisible());
        } else {
            // The box is checked when the tracker's friend collection holds this row's name.
            modelViewHolder.checkBox.setChecked(tracker.getFriends().contains(friendArrayList.get(i).getName()));
        }
        modelViewHolder.binding = false;
        // Compares the row with the loaded entry at the same index using equals: an equal entry
        // gets the accent colour, a differing one the changed colour. This comparison also runs in
        // the tracker-name mode.
        if(friendArrayList.get(i).equals(mViewModel.getFriendLoadedData().getValue().get(i)))
            modelViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.colorAccent));
        else
            modelViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.colorChanged));

    }

    @Override
    public int getItemCount() {
        return friendArrayList.size();
    }

    public FriendsAdapter(Context context, ArrayList<TrackerFriendFragment.Friend> arrayList, TrackerFriendViewModel viewModel, int mode, Commons.DeviceInfo tracker)
    {
        friendArrayList = arrayList;
        this.context = context;
        mViewModel = viewModel;
        this.mode = mode;
        this.tracker = tracker;
    }

    public class ModelViewHolder extends RecyclerView.ViewHolder
    {

        private TextView nameText;
        private CardView cardView;
        private CheckBox checkBox;
        private boolean binding;
        public ModelViewHolder(View v)
        {
            super(v);
            nameText = (TextView) v.findViewById(R.id.name_text);
            cardView = (CardView) v.findViewById(R.id.tracker_recycle);
            checkBox = (CheckBox) v.findViewById(R.id.check_item);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (binding)
                        return;
                    int position = getAdapterPosition();
                    // A holder no longer tied to an adapter position gets no model update or
                    // recolouring.
                    if (position != RecyclerView.NO_POSITION) {
                        if(mode == MODE_FRIENDS) {
                            friendArrayList.get(position).setVisible(isChecked);
                            // Recolouring right after setVisible makes the name switch to the
                            // changed colour as soon as the flag differs from the loaded entry,
                            // and back to accent when it matches again.
                            if(friendArrayList.get(position).equals(mViewModel.getFriendLoadedData().getValue().get(position)))
                                nameText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                            else
                                nameText.setTextColor(context.getResources().getColor(R.color.colorChanged));
                        } else {
                            if(isChecked)
                                tracker.getFriends().add(friendArrayList.get(position).getName());
                            else
                                tracker.getFriends().remove(friendArrayList.get(position).getName());

                            Commons.DeviceInfo defTracker = mViewModel.getDefTracker().getValue();
                            if(tracker!=null && defTracker!=null) {
                                // Changed colour when membership differs between the tracker and
                                // the default tracker. For example, checking a name absent from
                                // the default's list adds it here, so it shows as changed;
                                // unchecking removes it and restores the accent. Without a default
                                // tracker the colour is left as it was.
                                if ((tracker.getFriends().contains(friendArrayList.get(position).getName()) && !defTracker.getFriends().contains(friendArrayList.get(position).getName())) ||
                                        (!tracker.getFriends().contains(friendArrayList.get(position).getName()) && defTracker.getFriends().contains(friendArrayList.get(position).getName())))
                                    nameText.setTextColor(context.getResources().getColor(R.color.colorChanged));
                                else
                                    nameText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                            }


                        }
                    }

                    // Runs even when the position lookup above failed, and passes a freshly read
                    // adapter position, which may then be RecyclerView.NO_POSITION.
                    if(listener!=null)
                        listener.OnCheck(getAdapterPosition(), isChecked);
                }
            });
        }
    }

    public interface OnItemCheckListener
    {
        public void OnCheck(int i, boolean checked);
    }

}
