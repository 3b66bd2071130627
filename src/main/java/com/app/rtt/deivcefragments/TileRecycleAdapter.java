/*
 * A RecyclerView adapter that shows a flat list of tiles in which group rows expand and collapse
 * by inserting and removing their child item rows. The visible list is the caller's list, changed
 * in place, while a snapshot taken at construction supplies the children to put back. In dialog
 * mode, rows are coloured for a dark background, and the tile whose id matches a stored preference
 * is highlighted and can show a clear button. Otherwise a long press starts a multi-select mode,
 * with selections stored by adapter position. Item and clear clicks are passed to listeners
 * registered through setters.
 */
package com.app.rtt.deivcefragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.R;

import java.util.ArrayList;

public class TileRecycleAdapter extends RecyclerView.Adapter<TileRecycleAdapter.TileListViewHolder>
{
    private Context context;
    /**
     * The visible rows, kept by reference rather than copied, so expanding and collapsing groups
     * also changes the caller's list.
     */
    private ArrayList<Tile> tiles;
    /**
     * Snapshot of every tile given at construction. Expanding a group re-inserts that group's
     * children from here, in this list's order.
     */
    private ArrayList<Tile> allTiles;
    private OnItemClickListener listener;
    private OnClearClickListener clearListener;
    private RecyclerView recyclerView;
    private SharedPreferences preferences;
    /**
     * Id of the tile highlighted in dialog mode, read from the "map_param" preference with 1 as
     * the default.
     */
    private int selectedTile = 0;
    /**
     * Selected adapter positions. Entries are deleted rather than set to false, so size() stays
     * equal to the number of selected rows, and size() reaching zero is what ends select mode.
     */
    private SparseBooleanArray selectedItems;
    /**
     * While true, a short click on an item toggles its selection instead of reaching the item
     * listener.
     */
    private boolean isSelectMode = false;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder uses them to choose the
     * layout to inflate.
     */
    private final static int ITEM_HOLDER = 1;
    private final static int GROUP_HOLDER = 2;
    private boolean isDialog = false;

    public interface OnItemClickListener
    {
        void OnClick(Tile item, int index);
    }

    /**
     * Affects only rows bound after the call. Holders that already exist keep the long-press
     * behaviour decided when they were constructed.
     */
    public void setDialog(boolean isDialog)
    {
        this.isDialog = isDialog;
    }

    public interface OnClearClickListener
    {
        void OnClick(Tile item, int index);
    }

    /**
     * Reads the highlighted tile id once, here, so later changes to the preference are not seen by
     * this adapter.
     */
    public TileRecycleAdapter(Context context, ArrayList<Tile> tiles, RecyclerView recyclerView, boolean isDialog)
    {
        this.context = context;
        this.tiles = tiles;
        this.recyclerView = recyclerView;
        this.isDialog = isDialog;

        allTiles = new ArrayList<>();
        // The copy is taken before any collapse can remove children from the visible list.
        allTiles.addAll(tiles);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        selectedTile = preferences.getInt("map_param", 1);
        selectedItems = new SparseBooleanArray();
    }

    /**
     * One holder class serves both layouts. Views that the inflated layout lacks come back null,
     * so the constructor wires only the listeners whose views exist.
     */
    public class TileListViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout groupLayout;
        private ImageView dropImage;
        private ImageView settingsButton;
        private TextView groupCaption;
        private CheckBox groupShowCheck;
        private TextView nameText;
        private TextView modelText;
        private androidx.cardview.widget.CardView itemCard;
        private ImageView icon;
        private ImageView clearButton;

        public TileListViewHolder(View view)
        {
            super(view);
            groupLayout = view.findViewById(R.id.group_layout);
            dropImage = view.findViewById(R.id.dropdown_button);
            settingsButton = view.findViewById(R.id.settings_button);
            groupCaption = view.findViewById(R.id.group_name_text);
            groupShowCheck = view.findViewById(R.id.show_group_checkbox);
            nameText = view.findViewById(R.id.name_text);
            modelText = view.findViewById(R.id.model_text);
            itemCard = view.findViewById(R.id.tracker_recycle);
            icon = view.findViewById(R.id.icon_image);
            clearButton = view.findViewById(R.id.clear_button);

            if (groupLayout != null) {
                groupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An expanded group is collapsed; otherwise it is expanded.
                        if (tiles.get(getAdapterPosition()).isExpanded()) {
                            // The loop walks backwards so each removal shifts only indices already
                            // visited. For example, with children at 3 and 4, index 4 is removed
                            // first and then index 3.
                            for (int i = tiles.size() - 1; i >= 0; i--) {
                                if (tiles.get(i).getType() == Tile.ItemType.ITEM && tiles.get(i).getParentId() == tiles.get(getAdapterPosition()).getId()) {
                                    tiles.remove(i);
                                    notifyItemRemoved(i);
                                }
                            }
                            tiles.get(getAdapterPosition()).setExpanded(false);
                            dropImage.setImageResource(R.drawable.ic_arrow_drop_down);
                        } else {
                            tiles.get(getAdapterPosition()).setExpanded(true);
                            dropImage.setImageResource(R.drawable.ic_arrow_drop_up);
                            // Checked before any insert. If the group was the last row, the list
                            // is scrolled afterwards so the newly added children come into view.
                            boolean isScroll = getAdapterPosition() == getItemCount() - 1;
                            // index moves forward after each insert, so children land right after
                            // the group in allTiles order. A group at 5 with children A and B puts
                            // A at 6 and B at 7.
                            int index = getAdapterPosition();
                            for (Tile tile : allTiles) {
                                if (tile.getParentId() == tiles.get(getAdapterPosition()).getId() && tile.getType() == Tile.ItemType.ITEM) {
                                    tiles.add(index + 1, tile);
                                    notifyItemInserted(index + 1);
                                    index++;
                                }
                            }
                            if (isScroll)
                                recyclerView.scrollToPosition(getItemCount() - 1);
                        }
                    }
                });
            }

            if (itemCard != null) {
                itemCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no item listener set, clicks do nothing, and that includes toggling
                        // selection in select mode.
                        if (listener != null) {
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                if (isSelectMode == false)
                                    listener.OnClick(tiles.get(pos), pos);
                                else {
                                    // Toggles this row: the grey background and a map entry when
                                    // selecting, white and removal when deselecting.
                                    if (selectedItems.get(pos)) {
                                        itemCard.setBackgroundColor(Color.WHITE);
                                        selectedItems.delete(pos);
                                    } else {
                                        itemCard.setBackgroundColor(Color.parseColor("#E5E5E5"));
                                        selectedItems.append(pos, true);
                                    }
                                    // Deselecting the last row leaves select mode, so the next
                                    // short click goes to the listener again.
                                    if (selectedItems.size() == 0)
                                        isSelectMode = false;
                                }
                            }
                        }
                    }
                });
                // Long press is wired only when the holder is created outside dialog mode.
                if (isDialog == false) {
                    itemCard.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                // The first long press enters select mode and selects the row;
                                // later long presses toggle the row just as a short click does.
                                if (isSelectMode == false) {
                                    isSelectMode = true;
                                    itemCard.setBackgroundColor(Color.parseColor("#E5E5E5"));
                                    selectedItems.append(pos, true);
                                } else {
                                    if (selectedItems.get(pos)) {
                                        itemCard.setBackgroundColor(Color.WHITE);
                                        selectedItems.delete(pos);
                                    } else {
                                        itemCard.setBackgroundColor(Color.parseColor("#E5E5E5"));
                                        selectedItems.append(pos, true);
                                    }
                                }
                                if (selectedItems.size() == 0)
                                    isSelectMode = false;
                            }
                            // Returning true consumes the long press, so it is not also handled as
                            // an ordinary click.
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * Group rows get the group layout; item rows and any other code use the tile_item layout.
     */
    @Override
    public TileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType) {
            case ITEM_HOLDER:
                View viewTrack = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_item, parent, false);
                return new TileListViewHolder(viewTrack);
            case GROUP_HOLDER:
                View viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_group_item, parent, false);
                return new TileListViewHolder(viewGroup);
            default:
                View viewDefault = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_item, parent, false);
                return new TileListViewHolder(viewDefault);
        }
    }

    /**
     * A bound row shows either a group header or a tile, chosen by the tile's type.
     */
    @Override
    public void onBindViewHolder(TileListViewHolder holder, int position)
    {
        if (getItemViewType(position) == GROUP_HOLDER) {
            holder.groupCaption.setText(tiles.get(position).getName());
            // The group layout's settings button and show checkbox are always hidden in this list.
            holder.settingsButton.setVisibility(View.GONE);
            holder.groupShowCheck.setVisibility(View.GONE);
            if (isDialog) {
                holder.groupLayout.setBackgroundColor(Color.parseColor("#AA858585"));
                holder.groupCaption.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            holder.nameText.setText(tiles.get(position).getName());
            holder.modelText.setText(tiles.get(position).getDescription());
            if (isDialog) {
                holder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.modelText.setTextColor(Color.parseColor("#FFFFFF"));
                // The tile matching the stored id is highlighted and shows its clear button,
                // except for ids 12 and 13, which never show it. Every other tile gets the lighter
                // background and no button.
                if (tiles.get(position).getId() == selectedTile) {
                    holder.itemCard.setBackgroundColor(Color.parseColor("#AA858585"));
                    if (tiles.get(position).getId() >= 12 && tiles.get(position).getId() < 14)
                        holder.clearButton.setVisibility(View.GONE);
                    else
                        holder.clearButton.setVisibility(View.VISIBLE);
                } else {
                    holder.itemCard.setBackgroundColor(Color.parseColor("#44858585"));
                    holder.clearButton.setVisibility(View.GONE);
                }
            }
            if (isDialog == false) {
                // Background colour comes from the selection map on every bind, so a recycled view
                // does not carry another position's highlight.
                holder.itemCard.setBackgroundColor(selectedItems.get(position) ? Color.parseColor("#E5E5E5") : Color.WHITE);
                holder.icon.setImageResource(R.drawable.ic_map);
                holder.clearButton.setVisibility(View.GONE);
            }
            else {
                // Attached again on each bind. The position is read at click time, so the listener
                // gets the row's current index even after groups have expanded or collapsed.
                holder.clearButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int pos = holder.getAdapterPosition();
                        if (clearListener != null && pos != RecyclerView.NO_POSITION)
                            clearListener.OnClick(tiles.get(pos), pos);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Counts only the visible rows, so collapsed children are not included.
        return tiles.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Any type other than ITEM is treated as a group header.
        return tiles.get(position).getType() == Tile.ItemType.ITEM ? ITEM_HOLDER : GROUP_HOLDER;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public void setOnClearClickListener(OnClearClickListener listener)
    {
        this.clearListener = listener;
    }

    public SparseBooleanArray getSelectedItems()
    {
        // Returns the live map, keyed by adapter position, so later selection changes show up in
        // it.
        return selectedItems;
    }

    public void setSelectMode(boolean value)
    {
        // Only sets the flag. It neither clears the selected positions nor rebinds rows, so
        // backgrounds stay as they are until the rows are rebound.
        isSelectMode = value;
    }
}
