/*
 * Builds its whole view in code: a white, clickable, full-size column holding an icon grid and a
 * cancel button. The icon list is rebuilt from MarkerFactory on every onCreateView and sorted by
 * id. Two parallel lists keep ids and drawables at matching positions for the adapter. Results go
 * only through the single listener set with addOnSelectItemListener, so without one, taps do
 * nothing.
 */
package com.app.rtt.deivcefragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.MarkerFactory;

import java.util.ArrayList;
import java.util.Collections;

// Picks the map icon of a tracker (TrackerMainFragment, tag "icon" in R.id.search): a grid of the
// MarkerFactory icons in their "green" (online) look. The listener gets the drawable and the icon id that is
// stored on the server (param_set_icon); a drawable of 0 means the choice was cancelled.
public class IconSelectFragment extends Fragment {

    public interface OnSelectItem {
        void onSelect(int resourse, int id);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    private OnSelectItem listener;
    /**
     * Parallel to iconRes: index i of iconRes is the drawable for the id at index i here.
     */
    private final ArrayList<Integer> iconIds = new ArrayList<>();
    private final ArrayList<Integer> iconRes = new ArrayList<>();

    public void addOnSelectItemListener(OnSelectItem listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadIcons();

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Clickable so taps on empty space are consumed instead of reaching views behind this one.
        root.setClickable(true);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RecyclerView recyclerView = new RecyclerView(requireContext());
        // Columns fit 56dp cells across the screen width, with at least three: a 1080 px screen at
        // density 3 has 168 px cells, so 1080 / 168 gives 6 columns, and a narrow screen still
        // gets 3.
        int cell = dp(56);
        int span = Math.max(3, getResources().getDisplayMetrics().widthPixels / cell);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), span));
        recyclerView.setAdapter(new IconAdapter());
        // Zero height with weight 1 lets the grid take all the space left above the button.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button cancelButton = new Button(requireContext());
        cancelButton.setText(com.lgt.updater.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is reported as (0, 0).
                if (listener != null)
                    listener.onSelect(0, 0);
            }
        });
        root.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Cleared first because onCreateView can run again when the view is recreated. Ids are
     * collected by index and sorted before being mapped to drawables, so both lists share the
     * sorted order.
     */
    private void loadIcons() {
        iconIds.clear();
        iconRes.clear();
        MarkerFactory markerFactory = new MarkerFactory(requireContext());
        int count = markerFactory.getMarkersList().size();
        for (int i = 0; i < count; i++)
            iconIds.add(markerFactory.getIconIdByIndex(i));
        Collections.sort(iconIds);
        for (int id : iconIds)
            iconRes.add(markerFactory.getIconById(id, MarkerFactory.TYPE_ICON_GREEN));
    }

    private int dp(int value) {
        // Converts dp to pixels, e.g. dp(56) at density 2 gives 112; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;

            ViewHolder(ImageView view) {
                super(view);
                icon = view;
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && listener != null)
                            listener.onSelect(iconRes.get(position), iconIds.get(position));
                    }
                });
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            int padding = dp(8);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Uses the theme's selectable background for touch feedback when the theme defines
            // one, and leaves no background otherwise.
            TypedValue outValue = new TypedValue();
            if (parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true))
                view.setBackgroundResource(outValue.resourceId);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.icon.setImageResource(iconRes.get(position));
            // The content description is the icon id as text.
            holder.icon.setContentDescription(String.valueOf(iconIds.get(position)));
        }

        @Override
        public int getItemCount() {
            return iconIds.size();
        }
    }
}
