package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class RttConfFragment extends Fragment {

    private RttConfViewModel mViewModel;

    private boolean isDialog = false;

    private ArrayList<RttConfig.Schedule.Schedules> schedulesArrayList;
    private ArrayList<RttConfig.WifiSchedule> wifiSchedules;

    private RttConfig rttConfig;
    private RttConfig loadConfig;

    private TextView noEventText, noEventText1;

    private EventAdapter adapter;
    private WifiAdapter wifiAdapter;

    private int EVENT_REQUEST;
    private int WIFI_REQUEST;
    private int APP_FOLDER_REQUEST;

    // Builds the week day list, marking the days set to '1' in the mask as bold
    private String getDays(String days) {
        String res = "";
        char[] arr = days.toCharArray();
        String[] daysNames = new String[]{
                getString(R.string.material_calendar_monday),
                getString(R.string.material_calendar_tuesday),
                getString(R.string.material_calendar_wednesday),
                getString(R.string.material_calendar_thursday),
                getString(R.string.material_calendar_friday),
                getString(R.string.material_calendar_saturday),
                getString(R.string.material_calendar_sunday),
        };
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == '1') {
                if (res.length() > 0)
                    res += (" ");
                res += ("<b>" + daysNames[i] + "</b>");
            } else {
                if (res.length() > 0)
                    res += (" ");
                res += (daysNames[i]);
            }
        }
        return res;
    }


    private class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.ViewHolder> {

        private ArrayList<RttConfig.WifiSchedule> list;
        private String[] state;
        private String[] action;

        public WifiAdapter(ArrayList<RttConfig.WifiSchedule> list) {
            this.list = list;
            state = getResources().getStringArray(R.array.wifi_name);
            action = getResources().getStringArray(R.array.wifi_action);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.params_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.idText.setText(list.get(position).getName());
            getDays(String.valueOf(list.get(position).getAction()));
            holder.nameText.setText(state[list.get(position).getState()] + "\n" + action[list.get(position).getAction()]);
            holder.icon.setImageResource(R.drawable.ic_event);
            if (loadConfig.getWifiList() != null) {
                if (position < loadConfig.getWifiList().size()) {
                    if (loadConfig.getWifiList().get(position).equals(list.get(position))) {
                        if (isDialog)
                            holder.cv.setBackgroundColor(Color.parseColor("#99FFFFFF"));
                        else
                            holder.cv.setBackgroundColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    } else {
                        holder.cv.setBackgroundColor(getResources().getColor(R.color.colorChangedBck));
                    }
                } else {
                    holder.cv.setBackgroundColor(getResources().getColor(R.color.colorChangedBck));
                }
            }
            if (isDialog) {
                holder.card.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setList(ArrayList<RttConfig.WifiSchedule> events) {
            this.list = events;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView idText;
            private TextView nameText;
            private ImageView menuButton;
            private RelativeLayout cv;
            private CardView card;
            private ImageView icon;

            public ViewHolder(View view) {
                super(view);
                idText = view.findViewById(R.id.id);
                nameText = view.findViewById(R.id.name);
                menuButton = view.findViewById(R.id.menu_button);
                cv = view.findViewById(R.id.item_layout);
                card = view.findViewById(R.id.param_card);
                icon = view.findViewById(androidx.media.R.id.icon);

                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Intent intent = new Intent(getContext(), CreateWifiActivity.class);
                            intent.putExtra("event", new Gson().toJson(list.get(position)));
                            if (loadConfig.getWifiList() != null && position < loadConfig.getWifiList().size()) {
                                intent.putExtra("oldevent", new Gson().toJson(loadConfig.getWifiList().get(position)));
                            } else if (position < loadConfig.getSchedule().getSchedules().size()) {
                                intent.putExtra("oldevent", new Gson().toJson(list.get(position)));
                            } else {
                                intent.putExtra("oldevent", new Gson().toJson(new RttConfig.WifiSchedule()));
                            }
                            intent.putExtra("position", position);
                            startActivityForResult(intent, WIFI_REQUEST);
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), v);
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            menu.getMenu().add(0, 0, 0, getString(R.string.delete));
                            menu.show();
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case 0:
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(getString(R.string.block_device_title));
                                            builder.setMessage(getString(R.string.param_del_message));
                                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    wifiSchedules.remove(position);
                                                    wifiAdapter.notifyItemRemoved(position);
                                                    if (wifiSchedules.size() == 0)
                                                        noEventText1.setVisibility(View.VISIBLE);
                                                    rttConfig.setWifiList((ArrayList<RttConfig.WifiSchedule>) wifiSchedules.clone());
                                                    setChangeColors();
                                                }
                                            });
                                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });
                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                            break;
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                });

            }
        }
    }


    private class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

        private ArrayList<RttConfig.Schedule.Schedules> list;

        public EventAdapter(ArrayList<RttConfig.Schedule.Schedules> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.params_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.idText.setText(list.get(position).getName());
            String days = list.get(position).getDays();
            days = getDays(days);
            for (int i = 0; i < list.get(position).getTimes().size(); i++) {
                if (days.length() > 0) {
                    days += ("<br>");
                }
                days += (list.get(position).getTimes().get(i).getTime() + " " + Commons.getScheduleAction(getContext(), list.get(position).getTimes().get(i).getEvent()));
            }
            holder.nameText.setText(Html.fromHtml(days));
            holder.icon.setImageResource(R.drawable.ic_event);
            if (loadConfig.getSchedule() != null && loadConfig.getSchedule().getSchedules() != null) {
                if (position < loadConfig.getSchedule().getSchedules().size()) {
                    if (loadConfig.getSchedule().getSchedules().get(position).equals(list.get(position))) {
                        if (isDialog)
                            holder.cv.setBackgroundColor(Color.parseColor("#99FFFFFF"));
                        else
                            holder.cv.setBackgroundColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    } else {
                        holder.cv.setBackgroundColor(getResources().getColor(R.color.colorChangedBck));
                    }
                } else {
                    holder.cv.setBackgroundColor(getResources().getColor(R.color.colorChangedBck));
                }
                if (isDialog)
                    holder.card.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setList(ArrayList<RttConfig.Schedule.Schedules> events) {
            this.list = events;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView idText;
            private TextView nameText;
            private ImageView menuButton;
            private RelativeLayout cv;
            private CardView card;
            private ImageView icon;

            public ViewHolder(View view) {
                super(view);
                idText = view.findViewById(R.id.id);
                nameText = view.findViewById(R.id.name);
                menuButton = view.findViewById(R.id.menu_button);
                cv = view.findViewById(R.id.item_layout);
                card = view.findViewById(R.id.param_card);
                icon = view.findViewById(androidx.media.R.id.icon);

                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Intent intent = new Intent(getContext(), CreateScheduleActivity.class);
                            intent.putExtra("event", new Gson().toJson(list.get(position)));
                            if (loadConfig.getSchedule() != null && loadConfig.getSchedule().getSchedules() != null && position < loadConfig.getSchedule().getSchedules().size()) {
                                intent.putExtra("oldevent", new Gson().toJson(loadConfig.getSchedule().getSchedules().get(position)));
                            } else if (position < loadConfig.getSchedule().getSchedules().size()) {
                                intent.putExtra("oldevent", new Gson().toJson(list.get(position)));
                            } else {
                                intent.putExtra("oldevent", new Gson().toJson(new RttConfig.Schedule.Schedules()));
                            }
                            intent.putExtra("position", position);
                            startActivityForResult(intent, EVENT_REQUEST);
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), v);
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            menu.getMenu().add(0, 0, 0, getString(R.string.delete));
                            menu.show();
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case 0:
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(getString(R.string.block_device_title));
                                            builder.setMessage(getString(R.string.param_del_message));
                                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    schedulesArrayList.remove(position);
                                                    adapter.notifyItemRemoved(position);
                                                    if (schedulesArrayList.size() == 0)
                                                        noEventText.setVisibility(View.VISIBLE);
                                                    rttConfig.getSchedule().setSchedules((ArrayList<RttConfig.Schedule.Schedules>) schedulesArrayList.clone());
                                                    setChangeColors();
                                                }
                                            });
                                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });
                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                            break;
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EVENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                RttConfig.Schedule.Schedules event = (new Gson()).fromJson(data.getExtras().getString("data"), RttConfig.Schedule.Schedules.class);
                int position = data.getExtras().getInt("position");
                if (event != null) {
                    if (position == -1) {
                        schedulesArrayList.add(event);
                    } else {
                        Logger.v("RttConfFragment", "Result of compare objects schedule = " + (schedulesArrayList.get(position).equals(event)), false);
                        schedulesArrayList.set(position, event);
                    }
                    adapter.notifyDataSetChanged();
                    if (schedulesArrayList.size() != 0)
                        noEventText.setVisibility(View.GONE);
                }
            }
            rttConfig.getSchedule().setSchedules((ArrayList<RttConfig.Schedule.Schedules>) schedulesArrayList.clone());
            setChangeColors();
        }

        if (requestCode == WIFI_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                RttConfig.WifiSchedule event = (new Gson()).fromJson(data.getExtras().getString("data"), RttConfig.WifiSchedule.class);
                int position = data.getExtras().getInt("position");
                if (event != null) {
                    if (position == -1) {
                        wifiSchedules.add(event);
                    } else {
                        Logger.v("RttConfFragment", "Result of compare objects schedule = " + (wifiSchedules.get(position).equals(event)), false);
                        wifiSchedules.set(position, event);
                    }
                    wifiAdapter.notifyDataSetChanged();
                    if (wifiSchedules.size() != 0)
                        noEventText1.setVisibility(View.GONE);
                }
            }
            rttConfig.setWifiList((ArrayList<RttConfig.WifiSchedule>) wifiSchedules.clone());
            setChangeColors();
        }

        if (requestCode == APP_FOLDER_REQUEST && resultCode == Activity.RESULT_OK) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            Logger.v("RttConfFragment", "Import file " + data.getData().toString(), false);
            File file = null;
            try {
                file = new File(new URI(data.getData().toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            if (file != null && file.exists()) {
                StringBuilder out = new StringBuilder();
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (out.length() != 0) {
                    rttConfig = (new Gson()).fromJson(out.toString(), RttConfig.class);
                    mViewModel.getRttConfig().setValue(rttConfig);
                    setViewsParams(rttConfig);
                    setChangeColors();
                    CustomTools.ShowToast(getContext(), getString(R.string.config_importfile_complete));
                    Logger.v("RttConfFragment", "Import file complete.", false);
                } else {
                    CustomTools.ShowToast(getContext(), getString(R.string.config_importfile_error));
                    Logger.v("RttConfFragment", "Import file error. File empty", false);
                }
            } else {
                CustomTools.ShowToast(getContext(), getString(R.string.config_importfile_error));
                Logger.v("RttConfFragment", "Import file error. File corrupted", false);
            }
        }
    }
}
