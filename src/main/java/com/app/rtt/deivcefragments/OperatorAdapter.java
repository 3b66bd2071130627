/*
 * Turns a list of Operator records into RecyclerView cards, each showing a name or code, a
 * monitoring-platform link and a multi-line summary of tracker count, dates and access flags. A
 * set of selected adapter positions is shared by binding, by the toggle in selectItem and by the
 * public selection accessors. While that set is empty, tapping a card reports its position to the
 * item listener; once any card is selected, taps toggle selection just as long presses do. Each
 * card's overflow button opens a four-entry popup menu, and the chosen entry goes to the popup
 * listener with the card position.
 */
package com.app.rtt.deivcefragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.R;
import com.lib.customtools.WebApi;
import com.lib.customtools.retrofits.Operator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperViewHolder>{

    private List<Operator> operatorList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnPopupItemClickListener popupListener;
    /**
     * Holds positions rather than operators, so a mark belongs to an index and stays with that
     * index if the list changes underneath it.
     */
    private Set<Integer> selectedItems;

    public OperatorAdapter(Context context, List<Operator> operatorList) {
        this.operatorList = operatorList;
        this.context = context;
        this.selectedItems = new HashSet<>();
    }

    @NonNull
    @Override
    public OperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.operator_item, parent, false);
        OperViewHolder oper = new OperViewHolder(view);
        return oper;
    }

    public void setPopupListener(OnPopupItemClickListener listener) {
        popupListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull OperViewHolder holder, int position) {
        final Operator operator = operatorList.get(position);

        // For an operator with code 42, the link is the platform base followed by "/op_42.html".
        String link = WebApi.getHttpsMonitoringPlatform(context) + "/op_" + operator.getCode() + ".html";
        String dopParams = context.getString(R.string.calc_tracker) + ": " + operator.getTrackersCount();
        // Dates containing "0000-00-00" count as unset, so their lines are left out of the
        // summary.
        if (!operator.getStart().contains("0000-00-00")) {
            dopParams += "\n" + context.getString(R.string.start_date) + ": " + operator.getStart();
        }
        if (!operator.getStop().contains("0000-00-00")) {
            dopParams += "\n" + context.getString(R.string.date_end) + ": " + operator.getStop();
        }
        if (operator.isPasswordInstalled()) {
            dopParams += "\n" + context.getString(R.string.pass_installed);
        }
        if (operator.getNotrack() == 1) {
            dopParams += "\n" + context.getString(R.string.track_access);
        }
        // A chat value of 1 adds the chat line; a value of 2 adds that line and then appends " / "
        // and the guest text to it, giving one combined line.
        if (operator.getChat() >= 1) {
            dopParams += "\n" + context.getString(R.string.chat_access);
        }
        if (operator.getChat() == 2) {
            dopParams += " / " + context.getString(R.string.guest_access);
        }

        holder.title.setText(!operator.getName().isEmpty() ? operator.getName() : operator.getCode()); //если имени нет, то выводит код
        holder.link.setText(link);
        holder.params.setText(dopParams);

        // Both branches set the icon because recycled holders may still show the checked icon from
        // another row.
        if (selectedItems.contains(position)) {
            holder.icon.setImageResource(R.drawable.ic_checked);
        }else {
            holder.icon.setImageResource(R.drawable.ic_operator);
        }

        // Returning true consumes the long press, so the click listener below does not also fire
        // for the same gesture.
        holder.cv.setOnLongClickListener(v -> {
            selectItem(holder, position);
            return true;
        });

        // When the selection is not empty, a tap extends or shrinks it instead of reaching the
        // item listener. With no listener set, a tap on an unselected list does nothing.
        holder.cv.setOnClickListener(v -> {
            if (selectedItems.size() != 0) {
                selectItem(holder, position);
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.OnClick(position);
                }
            }
        });

        holder.moreButton.setOnClickListener( v -> {

            PopupMenu popupMenu = new PopupMenu(context, holder.moreButton);

            // The position captured at bind time is compared with NO_POSITION before any menu
            // entries are built.
            if (position != RecyclerView.NO_POSITION) {
                // The ids 0 to 3 passed to add are share, copy, delete and QR, and
                // item.getItemId() returns them to the popup listener.
                MenuItem shareItem = popupMenu.getMenu().add(0, 0, 0 , context.getString(R.string.popup_link_share));
                setPopupImage(shareItem, R.drawable.ic_share_black_24dp);

                MenuItem copyItem = popupMenu.getMenu().add( 0, 1, 0, context.getString(R.string.popup_link_copy));
                setPopupImage(copyItem, R.drawable.ic_content_copy_black_24dp);

                MenuItem deleteItem = popupMenu.getMenu().add(0, 2, 0, context.getString(R.string.popup_link_delete));
                setPopupImage(deleteItem, R.drawable.ic_delete_black_24dp);

                MenuItem getQrItem = popupMenu.getMenu().add(0, 3, 0, context.getString(R.string.popup_link_qr));
                setPopupImage(getQrItem, R.drawable.ic_qr_code);

                // Reflection finds PopupMenu's private mPopup helper and calls
                // setForceShowIcon(true) on it, so the icons set above appear in the list. Any
                // failure is only printed, and the menu then shows without icons.
                try {
                    Field[] fields = popupMenu.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popupMenu);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                    .getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod(
                                    "setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popupMenu.show();

                // The listener is attached right after show, before the user can pick an entry,
                // and it always reports the selection as handled.
                popupMenu.setOnMenuItemClickListener((item) -> {
                    if (popupListener != null) {
                        popupListener.onClick(position, item);
                    }
                    return true;
                });
            }
        });
    }

    private void setPopupImage(MenuItem menuItem, int drawableRecourse) {
        // Every popup icon is tinted opaque black. Before Lollipop, a LightingColorFilter that
        // multiplies and adds black gives the same result.
        int fabColor = Color.parseColor("#000000");

        Drawable icon = context.getResources().getDrawable(drawableRecourse);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon.setTint(fabColor);
        } else {
            icon.setColorFilter(new LightingColorFilter(fabColor, fabColor));
        }

        menuItem.setIcon(icon);
        // The value 6 combines SHOW_AS_ACTION_ALWAYS (2) and SHOW_AS_ACTION_WITH_TEXT (4).
        menuItem.setShowAsActionFlags(6);
    }

    public void clearSelection() {
        selectedItems.clear();
        // A full refresh is needed because any visible row may still be showing the checked icon.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the live set rather than a copy, so changes a caller makes to it alter which rows
     * bind as checked.
     */
    public Set<Integer> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Only the given holder's icon is updated, without notifying the adapter, so other rows are
     * left untouched. The int position is boxed, so remove drops that value from the set rather
     * than treating it as an index.
     */
    private void selectItem(@NonNull OperViewHolder holder, int position) {
        if (!selectedItems.contains(position)) {
            holder.icon.setImageResource(R.drawable.ic_checked);
            selectedItems.add(position);
        } else {
            holder.icon.setImageResource(R.drawable.ic_operator);
            selectedItems.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return operatorList != null ? operatorList.size() : 0;
    }

    public class OperViewHolder extends RecyclerView.ViewHolder {

        private CardView cv;
        private TextView title;
        private TextView link;
        private TextView params;
        private ImageView icon;
        private ImageView moreButton;

        public OperViewHolder(@NonNull View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.oper_card);
            title = itemView.findViewById(androidx.media.R.id.title);
            link = itemView.findViewById(R.id.link);
            params = itemView.findViewById(R.id.params);
            icon = itemView.findViewById(androidx.media.R.id.icon);
            moreButton = itemView.findViewById(R.id.more_button);
        }
    }

    /**
     * Receives the position of a tapped card, and only while nothing is selected.
     */
    public interface OnItemClickListener {
        void OnClick(int position);
    }

    /**
     * Receives the card position and the chosen MenuItem, whose id distinguishes the four actions.
     */
    public interface OnPopupItemClickListener {
        void onClick(int position, MenuItem item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
