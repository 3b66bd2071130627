/*
 * Holds event rows received from the server and shows as cards only those that pass a
 * JournalFilter. setItems and setFilter both store their input and call setListFiltered, which
 * rebuilds the shown list from the full list by device, event code and channel, then sorts it by
 * time. fullList keeps every received row so a changed filter can be reapplied without reloading;
 * list is what getItemCount, getItem and onBindViewHolder read. Callers must call
 * notifyDataSetChanged themselves after any of these changes.
 */
package com.app.rtt.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.reports.ReportViewModel;
import com.app.rtt.viewer.R;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Класс наполнения списка событий, полученных с сервера мониторинга
 */
public class JournalEventsAdapter extends RecyclerView.Adapter<JournalEventsAdapter.ViewHolder> {
    private final String Tag = this.getClass().getName();

    private ArrayList<ReportViewModel.EventRow> fullList;   //Общий список всех полученных от сервера событий
    private ArrayList<ReportViewModel.EventRow> list;   //Фильтрованный список событий для вывода
    private String[] noteTypes;
    private Context context;
    private JournalFilter filter;

    //Конструктор
    public JournalEventsAdapter(Context context,
                                ArrayList<ReportViewModel.EventRow> items,
                                JournalFilter filter) {
        this.context = context;
        this.list = new ArrayList<>();
        this.fullList = new ArrayList<>();
        this.filter = filter;

        // Loaded once. getEventNote maps a note type code into this array with an offset of 2.
        noteTypes = context.getResources().getStringArray(R.array.journal_events_notetype);
    }

    //Типы событий. На экран выводим текст, а не код.
    private String getEventNote(int noteType) {
        Logger.v(Tag, "Event type = "+ noteType, false);
        // Codes start at 2. With a three-entry array, code 2 gives entry 0 and code 4 gives entry
        // 2, while 1 or 5 give an empty string.
        if (noteTypes != null && noteType-2 < noteTypes.length && noteType-2 >=0) {
            return noteTypes[noteType-2];
        }
        return "";
    }

    //Установить новый список событий и отфильтровать его
    public void setItems(ArrayList<ReportViewModel.EventRow> items, JournalFilter filter) {
        // Copies the given rows instead of keeping the caller's list, so later changes to that
        // list do not reach this adapter.
        fullList.clear();
        fullList.addAll(items);
        this.filter = filter;
        setListFiltered(list, filter);

        Logger.v(Tag, "Set list filtered size = "+items.size(), false);
    }

    //Установить список событий в соответствии с фильтром
    //Все необходимые параметры фильтра берем из переменной filter
    private void setListFiltered(ArrayList<ReportViewModel.EventRow> itemsList, JournalFilter filter) {
        // Refills the passed list in place, so the list the adapter reads keeps its identity.
        itemsList.clear();
        boolean filterByDevice, filterByChannel;

        List<String> selectedDevices = filter.getDevices(); //Выбранные в фильтре устройства
        Integer[] events  = filter.getEventsList(); //События, которые выбраны в фильтре
        Integer[] channels = filter.getChannelsList(); //Каналы, которые выбраны в фильтре

        for (int i = 0; i< fullList.size(); i++) {      //Идем ОТ НАЧАЛА списка

            //Фильтруем по устройствам
            filterByDevice = selectedDevices.size() != 0 ? false : true;
            // An empty device selection lets every row pass. Otherwise the row's IMEI must equal
            // one of the selected strings exactly.
            if (!filterByDevice) {
                for (String imei: selectedDevices) {
                    if (fullList.get(i).getImei().equals(imei)) {
                        filterByDevice = true;
                        break;
                    }
                }
            }

            if (filterByDevice) {
                //Фильтруем по типу события
                Logger.v(Tag, "Current event with code "+fullList.get(i).getEvent()+". Search in general list.", false);

                // A row passes the event check when its code is in the filter's event list, or
                // when the code is absent but unclassified events are enabled.
                boolean eventIsNormal = false;
                for (Integer eventId : events) {
                    if (eventId == fullList.get(i).getEvent()) {
                        eventIsNormal = true;
                        break;
                    }
                }

                if (!eventIsNormal) {
                    if (filter.isOtherEventEnabled()) {
                        //Тип события не найден в списке, но флаг Неклассифицированные события == True
                        eventIsNormal = true;
                        Logger.v(Tag, "Event not found in general events list. Other event flag is enabled, because event with code "+fullList.get(i).getEvent()+
                                " and description "+fullList.get(i).getDescription()+" was added.", false);
                    }
                }

                //Проверяем соответствие канала выбранным в фильтре
                filterByChannel = false;
                // Unlike devices, an empty channel list lets nothing through. A row needs its note
                // type, the same code getEventNote turns into text, to be in the list.
                for (Integer channelId: channels) {
                    if (channelId == fullList.get(i).getNoteType()) {
                        filterByChannel = true;
                        break;
                    }
                }

                if (eventIsNormal && filterByChannel) {
                    itemsList.add(fullList.get(i));
                }
            }
        }

        // Sort type 1 puts the newest first, and any other value puts the oldest first.
        // Collections.sort is stable, so rows with equal times keep their server order.
        if (filter.getSortType() == 1) {
            //По убыванию - сначала новые
            Collections.sort(itemsList, (e1, e2) -> {
                long m1 = e1.getTimeInMillis();
                long m2 = e2.getTimeInMillis();
                // For m1=100 and m2=200 this returns 1, placing e2, the newer row, before e1.
                return m1 < m2 ? 1 : ((m1 == m2) ? 0 : -1);
            });
        } else {
            //По возрастанию - сначала старые
            Collections.sort(itemsList, (e1, e2) -> {
                long m1 = e1.getTimeInMillis();
                long m2 = e2.getTimeInMillis();
                return m1 < m2 ? -1 : ((m1 == m2) ? 0 : 1);
            });
        }

    }

    //Очистить перед обновлением данных
    public void clearAll() {
        // Empties only the shown list. fullList stays until the next setItems, so a setFilter call
        // before then refills the list from the previous rows.
        list.clear();
    }

    //Установить фильтр и перефильтровать список
    public void setFilter(JournalFilter filter) {
        this.filter = filter;
        setListFiltered(list, filter);
    }

    //Получить конкретный элемент из списка по позиции
    public ReportViewModel.EventRow getItem(int position) {
        // Indexes the filtered list, so positions match the rows the RecyclerView shows.
        return list.get(position);
    }

    //Методы, к-рые использует RecycleView
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.journal_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleText.setText(list.get(position).getDeviceName());

        //Реальные дата и время объекта, если пришли нормальные
        String dt = "";
        // Uses the separate event date and time when both are non-empty. If either is empty it
        // falls back to getDate and getTime, and each pair is shown on two lines.
        if (!list.get(position).getEventDate().isEmpty() && ! list.get(position).getEventTime().isEmpty()) {
            dt = list.get(position).getEventDate() + "\n"+ list.get(position).getEventTime();
        } else {
            //Когда не пришли нормальные - тогда из строки
            dt = list.get(position).getDate() + "\n" + list.get(position).getTime();
        }
        holder.dateText.setText(dt);

        holder.typeText.setText(context.getString(R.string.odo_type_2)+": "+getEventNote(list.get(position).getNoteType()));
        holder.imeiText.setText(context.getString(R.string.device_sort_by_imei)+": "+list.get(position).getImei());

        holder.descText.setText(context.getString(R.string.odo_type_1)+": "+ list.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //Реализация RecycleView
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleText;
        private TextView dateText;
        private TextView typeText;
        private TextView descText;
        private TextView imeiText;

        private CardView cv;

        public ViewHolder(View itemView)
        {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date_time_text);
            typeText = (TextView) itemView.findViewById(R.id.event_type_text);
            imeiText = (TextView) itemView.findViewById(R.id.imei_text);
            descText = (TextView) itemView.findViewById(R.id.desc_text);
            titleText = (TextView) itemView.findViewById(androidx.media.R.id.title);
            cv = (CardView) itemView.findViewById(R.id.journal_cardview);

            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAdapterPosition();
                }
            });

        }
    }
}
