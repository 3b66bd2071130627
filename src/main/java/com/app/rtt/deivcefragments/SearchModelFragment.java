/*
 * Shows a searchable list of tracker models fetched from the server and reports the tapped model
 * to a registered listener. onCreateView builds the views and, when a network connection exists,
 * starts GetModelTask. That task parses the JSON reply into TrackerModel objects, appends them to
 * modelsList and refreshes the adapter. Typing in the edit field filters modelsList by a
 * case-insensitive name match and gives the result to the adapter. The task is cancelled in
 * onPause and replaced in onResume if it was cancelled.
 */
package com.app.rtt.deivcefragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchModelFragment extends Fragment {

    private static final String Tag = "SearchModel";
    private OnSelectItem listener;
    private View mView;

    /**
     * The full unfiltered list. The adapter starts with this same instance, so items added after
     * loading show up until a filter gives the adapter a different list.
     */
    private ArrayList<TrackerModel> modelsList;
    private GetModelTask modelTask;

    private TextInputEditText modelEdit;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    private ModelAdapter modelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.search_model_layout, container, false);
        modelsList = new ArrayList<TrackerModel>();
        modelEdit = mView.findViewById(R.id.model_edit);
        recyclerView = mView.findViewById(R.id.recycler_view);
        // The progress bar id comes from the R class of another package.
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        modelTask = new GetModelTask();
        // Without a connection the task is created but not started. onPause still cancels it,
        // which lets onResume start a new one once a connection exists.
        if(CustomTools.haveNetworkConnection(getContext(), Tag)) {
            progressBar.setVisibility(View.VISIBLE);
            modelTask.execute();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        modelAdapter = new ModelAdapter(modelsList);
        recyclerView.setAdapter(modelAdapter);

        modelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });

        return mView;
    }

    /**
     * Builds a new list and leaves modelsList untouched. Empty text matches every item, since
     * contains("") is true; "abc" matches a name such as "XABC1".
     */
    private void filter(String text) {
        ArrayList<TrackerModel> filteredList = new ArrayList<>();
        for (TrackerModel item : modelsList) {
            if (item.getName().toLowerCase().contains(text.toLowerCase()))
                filteredList.add(item);
        }
        modelAdapter.setFilterList(filteredList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so it adds nothing to
        // modelsList.
        if(modelTask != null && modelTask.getStatus() != AsyncTask.Status.FINISHED)
            modelTask.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a cancelled task is replaced. Since it added no items, the new task fills the list
        // from empty without duplicates.
        if(modelTask != null && modelTask.isCancelled() && CustomTools.haveNetworkConnection(getContext(), Tag)) {
            modelTask = new GetModelTask();
            progressBar.setVisibility(View.VISIBLE);
            modelTask.execute();
        }
    }

    /**
     * Gson fills the fields from the JSON. id and port have no SerializedName, so Gson matches
     * them by field name, and id is later overwritten with the entry's key.
     */
    public static class TrackerModel {

        private int id;

        private String port;

        @SerializedName("testport")
        private int testport;

        @SerializedName("name")
        private String name;

        @SerializedName("server_ip")
        private String serverIp;

        @SerializedName("server_name")
        private String serverName;

        public TrackerModel(int id, String port, int testport, String name, String serverIp, String serverName) {
            this.id = id;
            this.port = port;
            this.testport = testport;
            this.name = name;
            this.serverIp = serverIp;
            this.serverName = serverName;
        }

        /**
         * Gson calls this no-argument constructor, so fields absent from the JSON keep these empty
         * defaults.
         */
        public TrackerModel() {
            id = 0;
            port = "";
            testport = 0;
            name = "";
            serverIp = "";
            serverName = "";
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public int getTestport() {
            return testport;
        }

        public void setTestport(int testport) {
            this.testport = testport;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getServerIp() {
            return serverIp;
        }

        public void setServerIp(String serverIp) {
            this.serverIp = serverIp;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addOnSelectItemListener(OnSelectItem listener) {
        this.listener = listener;
    }

    /**
     * An inner class, so it uses the fragment's context. doInBackground requests the list in the
     * current locale, and onPostExecute parses the reply on the main thread.
     */
    public class GetModelTask extends AsyncTask<Void,Void,String> {
        @Override
        protected String doInBackground(Void... voids) {
            Logger.i(Tag, "Get models list task", true);
            return Commons.getDeviceModel(getContext(),
                    Commons.getCurrentLocale(requireContext()));
        }
        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Logger.i(Tag, "Get models list task result ok", true);
            if(res == null || res.length() == 0) {
                Logger.i(Tag, "Get models list task loading error", true);
                CustomTools.ShowToast(getContext(), getString(R.string.model_list_load_error));
            }
            else {
                try {
                    int result_code = 0;
                    JSONArray jsonArray = new JSONArray(res);
                    JSONObject jo = jsonArray.getJSONObject(0);
                    if(!jo.isNull("result"))
                    {
                        try {
                            // The result is read as a string and parsed, so both "1000" and 1000
                            // are accepted. A non-numeric value leaves 0 and leads to the error
                            // toast.
                            result_code = Integer.parseInt(jo.getString("result"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.i(Tag, "Get models list task result code = " + result_code, true);
                    if(result_code == 1000) {
                        if (!jo.isNull("data")) {
                            // data is read as a string and re-parsed as an object whose keys are
                            // model ids. For example {"17":{"name":"X1"}} yields a model named X1
                            // with id 17.
                            JSONObject jData = new JSONObject(jo.getString("data"));
                            JSONArray nameArray = jData.names();
                            for (int i = 0; nameArray != null && i < nameArray.length(); i++) {
                                String dev_id = nameArray.getString(i);
                                TrackerModel model = new TrackerModel();
                                JSONObject jobj = jData.getJSONObject(dev_id);
                                model = new Gson().fromJson(jobj.toString(), TrackerModel.class);
                                // Entries with an empty name are skipped. A key that is not a
                                // number keeps whatever id Gson set.
                                if(model != null && model.getName().length() != 0) {
                                    try {
                                        model.setId(Integer.parseInt(dev_id));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    modelsList.add(model);
                                }
                            }
                            if(modelAdapter != null)
                                modelAdapter.notifyDataSetChanged();
                        }
                    }
                    else
                        CustomTools.ShowToast(getContext(), getString(R.string.model_list_load_error));
                } catch (JSONException e) {
                    Logger.e(Tag, "Json error " + e.getMessage(), true);
                    e.printStackTrace();
                }
            }
            // Hides the progress bar on every outcome, errors included.
            if(progressBar != null)
                progressBar.setVisibility(View.INVISIBLE);
        }

    }

    public interface OnSelectItem {
        void onSelect(TrackerModel item);
    }

    /**
     * Keeps a reference to the list it is given; setFilterList swaps in another list and redraws.
     */
    private class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ModelViewHolder> {

        private ArrayList<TrackerModel> modelList;
        private View view;

        public ModelAdapter(ArrayList<TrackerModel> models) {
            this.modelList = models;
        }

        @NonNull
        @Override
        public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.model_item_layout, parent, false);
            return new ModelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ModelViewHolder holder, int position) {
            holder.nameText.setText(modelList.get(position).getName());
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        // Looks up the item at click time in the list the adapter then holds,
                        // using the position captured when the view was bound.
                        listener.onSelect(modelList.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return modelList.size();
        }

        public void setFilterList(ArrayList<TrackerModel> list) {
            modelList = list;
            notifyDataSetChanged();
        }

        public class ModelViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private CardView cardView;
            public ModelViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.name_text);
                cardView = itemView.findViewById(R.id.tracker_recycle);
            }
        }
    }
}
