/*
 * Shows, adds, edits, shares and deletes the tracking links of one device in one of two modes
 * chosen by a bundle argument. In tracker mode the list comes from a LinkViewModel keyed by the
 * IMEI, and deletions go to the server through LinkDeleteTask. In external mode the list lives as
 * Gson JSON under the "ext_links" preference, and the codes of shown links are kept in
 * selectedTrackers and saved as "checked_items". LinkRecyclerAdapter renders the shared linkList,
 * and its holders drive multi-select through selectedItems and isSelectMode, which the delete
 * button and the delete task read by position. Edit activities report back through
 * onActivityResult, which reloads the list; onCreateView must run before onActivityCreated, which
 * uses the views, preferences and adapter it creates.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class represents the link fragment for application
 */
public class TrackerLinkFragment extends Fragment {

    /**
     * This class for transferring links
     */
    public static class Link {
        /**
         * A Link is serialized whole with Gson for the "ext_links" preference and for the "link"
         * intent extra. Because the class has an implicit no-argument constructor, Gson starts
         * each parsed Link from these defaults, so a field missing from the JSON keeps its empty
         * string or zero.
         */
        private String deviceName = "";
        private String deviceModel = "";
        private String pass = "";
        private String stop = "";
        private String start = "";
        /**
         * Shown as the card title when non-empty, otherwise the title view is hidden.
         */
        private String comment = "";
        /**
         * Holds either a bare code or a full address. The adapter, copy, share and QR actions
         * treat it as a full address when it contains "/dv_", and otherwise wrap it in link_prefix
         * and link_suffix.
         */
        private String code = "";
        private String id = "";
        private int notrack = 0;
        private int chat = 0;
        private int networklink = 0;
        /**
         * When false, onBindViewHolder can show the disabled text, but only if neither start nor
         * stop carries the zero-date marker, because those branches are tested first.
         */
        private boolean valid = false;
        /**
         * In external mode this drives the row checkbox and decides whether the link's code is
         * kept in selectedTrackers.
         */
        private boolean shown = true;
        private int icon = 1;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public int getNetworklink() {
            return networklink;
        }

        public void setNetworklink(int networklink) {
            this.networklink = networklink;
        }

        public String getPass() {
            return pass;
        }

        public void setPass(String pass) {
            this.pass = pass;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getStop() {
            return stop;
        }

        public void setStop(String stop) {
            this.stop = stop;
        }

        public int getNotrack() {
            return notrack;
        }

        public void setNotrack(int notrack) {
            this.notrack = notrack;
        }

        public int getChat() {
            return chat;
        }

        public void setChat(int chat) {
            this.chat = chat;
        }
    }

    /**
     * Constants
     */
    public static final int MODE_TRACKER_LINK = 0;
    /**
     * External mode keeps its links only in preferences and has no view model; onCreateView
     * compares fragmentType against the literal 1, which is this value.
     */
    public static final int MODE_EXTERNAL_LINK = 1;

    /**
     * Appended to a bare code to form the full address, for example prefix + "abc" + ".html".
     */
    private static final String link_suffix = ".html";
    /**
     * Built in onCreateView from the monitoring platform name, so it stays null until the view has
     * been created and must not be read before that.
     */
    private String link_prefix;
    /**
     * Request code for the share chooser; any result for it schedules removal of the QR image that
     * shareLink inserted into MediaStore.
     */
    private static final int SHARE_REQUEST = 102;

    private static final String Tag = "TrackerLink";

    /**
     * Controls
     */
    private RecyclerView recyclerView;
    private LinkRecyclerAdapter linkAdapter;
    /**
     * Holds the most recently started delete task; a new one replaces it on each single or bulk
     * delete.
     */
    private LinkDeleteTask linkDeleteTask;

    private ProgressBar progressBar;

    private ImageButton deleteButton;
    private ImageButton updateButton;
    private ImageButton addButton;

    private TextView noItemText;
    private LinearLayout noitemLayout;

    private Button refreshButton;
    private TextView noparamsText;

    private View mView;
    /**
     * The very same list object is handed to the adapter, so every reload clears and refills it in
     * place and then notifies the adapter, and the field is never reassigned.
     */
    private ArrayList<Link> linkList;

    private String imei;
    /**
     * In external mode this comes from the hosting DeviceActivity and holds the codes of links the
     * user has chosen to show; in tracker mode it starts as a new empty list.
     */
    private ArrayList<String> selectedTrackers;
    private SharedPreferences preferences;

    /**
     * True while at least one row is selected by long press; taps then toggle selection instead of
     * opening the editor.
     */
    private boolean isSelectMode = false;

    /**
     * Mode values for LinkDeleteTask: a bulk delete builds its code list from selectedItems, while
     * a single delete uses the one code it was given.
     */
    private final int PACKAGE_DELETE = 1;
    private final int SINGLE_DELETE = 0;

    /**
     * Keys are adapter positions at the time of selection, not link codes, so the bulk delete
     * paths clear it after removing rows whose indices it named.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Request code for EditLinkActivity in tracker mode; an OK result reloads from the server and
     * shows the saved snackbar.
     */
    private final int ADD_REQUEST = 100;
    private int fragmentType = MODE_TRACKER_LINK;
    /**
     * Content URI string of the QR image inserted by shareLink, or "" when none was inserted;
     * onActivityResult deletes the image only when this is non-empty.
     */
    private String pathofBmp = "";

    private LinkViewModel mViewModel;
    /**
     * Request code for EditExtLinkActivity in external mode; an OK result reloads "ext_links" and
     * may add the returned code to the selection.
     */
    private int ADD_REQUEST1 = 101;

    /**
     * Get fragment instance
     * @param mImei IMEI
     * @param mode Fragment type
     * @return Fragment instance
     */
    public static TrackerLinkFragment newInstance(String mImei, int mode){
        // The IMEI and mode travel in the arguments bundle, so a fragment the system recreates
        // gets them back when onCreateView reads getArguments.
        Logger.i(Tag, "Create instance of fragment", false);

        Bundle bundle = new Bundle();
        bundle.putString("imei", mImei);
        bundle.putInt("mode", mode);
        TrackerLinkFragment fragment = new TrackerLinkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creating the fragment view
     * @param inflater Layout inflater
     * @param container The fragment container
     * @param savedInstanceState Object Bundle
     * @return View of fragment
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tracker_link_layout,container,false);
        // The same default preferences hold "ext_links", "checked_items", "tarid" and the login
        // keys read throughout the fragment.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // With this prefix a bare code becomes the https address of the monitoring platform
        // followed by "/dv_", the code and ".html".
        link_prefix = "https://" + WebApi.getMonitoringPlatform(requireContext())+
                "/dv_";

        // Selection starts empty on every new view, so recreating the view drops any previous
        // multi-select.
        selectedItems = new SparseBooleanArray();

        Bundle bundle;
        // With no arguments, imei stays null and fragmentType keeps its default of tracker mode.
        if ((bundle = getArguments())!=null){
            imei = bundle.getString("imei");
            fragmentType = bundle.getInt("mode");
        }

        linkList = new ArrayList<>();

        noItemText = mView.findViewById(R.id.noitem_text);

        // External mode casts the host to DeviceActivity, so the fragment may only be hosted there
        // in this mode; it also switches the empty-state text.
        if (fragmentType == 1){
            selectedTrackers = ((DeviceActivity) getActivity()).getSelectedTrackers();
            noItemText.setText(getString(R.string.device_no_link1));
        }else {
            selectedTrackers = new ArrayList<>();
        }

        addButton = mView.findViewById(R.id.add_button);
        // The update button and progress bar ids come from the updater library's R class, not the
        // app's own R.
        updateButton = mView.findViewById(com.lgt.updater.R.id.update_button);
        deleteButton = mView.findViewById(R.id.delete_button);

        noparamsText = mView.findViewById(R.id.no_params_text);
        refreshButton = mView.findViewById(R.id.refresh_button);
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        noitemLayout = mView.findViewById(R.id.no_item_layout);
        recyclerView = mView.findViewById(R.id.link_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        linkAdapter = new LinkRecyclerAdapter(getContext(), linkList);
        recyclerView.setAdapter(linkAdapter);

        // The refresh button is made visible only by the view model observer on results 1 or 3,
        // which happen only in tracker mode, where mViewModel exists.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar!=null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                mViewModel.reload();
            }
        });

        // Bulk delete of the rows marked in selectedItems, confirmed in a dialog before anything
        // is removed.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(Tag, "Delete button click", false);

                // An empty selection only shows a warning toast, so the dialog never runs with
                // nothing to delete.
                if (selectedItems.size() == 0){
                    CustomTools.ShowToast(getContext(), getString(R.string.share_link_delete_warning));
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.block_device_title));
                    builder.setMessage(getString(R.string.share_link_delete_package_message));

                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Tracker mode passes a null code and PACKAGE_DELETE, so the task
                            // itself joins the codes of the selected rows; the local list changes
                            // only after the server reports success.
                            if (fragmentType == MODE_TRACKER_LINK){
                                if (CustomTools.haveNetworkConnection(getContext(),Tag)) {
                                    if (progressBar!=null) {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                    linkDeleteTask = new LinkDeleteTask(getContext(),imei, null, PACKAGE_DELETE);
                                    linkDeleteTask.execute();
                                }else {
                                    CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                }
                            }else {
                                // Walking from the end keeps the indices still to be visited
                                // valid: with rows 1 and 3 selected in four, row 3 is removed
                                // first, so row 1 is still at index 1.
                                for (int i=linkList.size()-1;i>=0;i--){
                                    if (selectedItems.get(i)){
                                        // A shown link's code is dropped from selectedTrackers so
                                        // "checked_items" never names a link that no longer
                                        // exists.
                                        if (linkList.get(i).isShown()){
                                            removeSelected(Commons.getLinkCode(linkList.get(i).getCode()));
                                        }

                                        linkList.remove(i);
                                    }
                                }

                                // An empty list is stored as "" rather than "[]", matching the
                                // readers, which treat a zero-length value as no links.
                                preferences.edit().putString("ext_links",
                                        linkList.size()!=0?new Gson().toJson(linkList):"").commit();

                                // Saved after the removals above so the stored selection matches
                                // the trimmed list.
                                preferences.edit().putString("checked_items",getSelected()).commit();

                                // The positions no longer match the shortened list, so selection
                                // and select mode are reset before the adapter redraws.
                                selectedItems.clear();
                                isSelectMode = false;

                                linkAdapter.notifyDataSetChanged();

                                if (linkList.size()!=0){
                                    noitemLayout.setVisibility(View.GONE);
                                }else {
                                    noitemLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        // Reloads tracker links from the server; it is hidden in external mode by
        // onActivityCreated.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(Tag, "Update button click", false);

                if (CustomTools.haveNetworkConnection(getContext(),Tag)){
                    // A reload replaces the list and its positions, so any selection is dropped
                    // first.
                    if (isSelectMode){
                        isSelectMode = false;
                        selectedItems.clear();
                        linkAdapter.notifyDataSetChanged();
                    }

                    // mViewModel is only created in tracker mode, so the null check covers a click
                    // arriving in external mode or before onActivityCreated.
                    if (mViewModel != null){
                        if (progressBar!=null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        mViewModel.reload();
                        // Hides any snackbar already shown, such as the one offered for view model
                        // result 4, whose action calls this same button.
                        Commons.hideSnackBar(mView);
                    }
                }else {
                    Logger.i(Tag, "No internet connection", false);
                    CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                }
            }
        });

        // Opens the add screen for the current mode; leaving select mode first keeps stale
        // positions out of the next list.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(Tag, "Add button click", false);

                if (isSelectMode){
                    isSelectMode = false;
                    selectedItems.clear();
                    linkAdapter.notifyDataSetChanged();
                }

                if (fragmentType == MODE_TRACKER_LINK) {
                    // Preference "tarid" defaults to 4 when missing; for the values 4 and 5 only
                    // one link is allowed, so a non-empty list shows a warning instead of opening
                    // the editor.
                    int trackerId = preferences.getInt("tarid", 4);

                    Intent intent = new Intent(getActivity(), EditLinkActivity.class);
                    // Mode 0 asks the edit screen to create a new link; the card click uses mode 1
                    // for editing.
                    intent.putExtra("mode", 0);
                    intent.putExtra("imei", imei);

                    if (trackerId == 4 || trackerId == 5) {
                        if (linkList.size() != 0){
                            Commons.showAlertDialog(getActivity(),
                                    getString(R.string.link_warning_message));
                        }else {
                            startActivityForResult(intent, ADD_REQUEST);
                        }
                    } else {
                        startActivityForResult(intent, ADD_REQUEST);
                    }
                } else {
                    // With both the login and the password preferences empty, at most one external
                    // link can be added; a second attempt only shows the limit dialog.
                    if (preferences.getString("pref_lgt_login","").equals("") &&
                            preferences.getString("pref_lgt_passwd","").equals("")){

                        if (linkList.size() != 0){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.block_device_title));
                            builder.setMessage(getString(R.string.demo_link_add_limit));

                            builder.setPositiveButton(com.lgt.updater.R.string.close, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }else {
                            // Opened with ADD_REQUEST1 so its result reloads the external list
                            // from preferences.
                            Intent intent = new Intent(getActivity(), EditExtLinkActivity.class);
                            intent.putExtra("mode", 0);
                            intent.putExtra("internal", true);
                            startActivityForResult(intent, ADD_REQUEST1);
                        }
                    }else {
                        Intent intent = new Intent(getActivity(), EditExtLinkActivity.class);
                        intent.putExtra("mode", 0);
                        intent.putExtra("internal", true);
                        startActivityForResult(intent, ADD_REQUEST1);
                    }

                }
            }
        });

        return mView;
    }

    /**
     * Adds nothing to the base behaviour; lists are loaded in onActivityCreated and refreshed
     * through onActivityResult or updateLinks.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Update fragment's links
     */
    public void updateLinks(){
        // Public reload of the external list from "ext_links", replacing the contents of linkList
        // in place.
        String listValue = preferences.getString("ext_links","");

        if (listValue.length()!=0) {
            linkList.clear();
            // The TypeToken keeps the generic type so Gson builds Link objects rather than maps.
            linkList.addAll(
                    new Gson().fromJson(listValue, new TypeToken<ArrayList<Link>>(){}.getType())
            );
        }else {
            linkList.clear();
        }

        linkAdapter.notifyDataSetChanged();

        // Only the empty case is handled: the empty-state layout is shown when nothing was stored
        // but is not hidden here when links exist.
        if (linkList.size() == 0){
            if (noitemLayout != null){
                noitemLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This class represents the adapter for recycler view.
     */
    public class LinkRecyclerAdapter extends RecyclerView.Adapter<LinkRecyclerAdapter.ViewHolder>{
        /**
         * Same object as the fragment's linkList, so clear and addAll done by the fragment show up
         * here after a notify call.
         */
        public ArrayList<Link> list;
        private Context context;

        public LinkRecyclerAdapter(Context context, ArrayList<Link> list) {
            this.list = list;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.link_item_layout, parent, false);
            // The holder gets the adapter's context and uses it for popup menus, dialogs and
            // strings.
            return new ViewHolder(context, view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            if (list.get(i) != null){
                // A code holding both "/dv_" and ".html" is shown as is; any other code is
                // wrapped, so "abc" shows as link_prefix + "abc" + ".html".
                if (list.get(i).code.contains("/dv_") && list.get(i).code.contains(".html")){
                    viewHolder.addrText.setText(list.get(i).code);
                }else {
                    viewHolder.addrText.setText(link_prefix + list.get(i).code + link_suffix);
                }

                if (!list.get(i).comment.isEmpty()){
                    viewHolder.nameText.setText(list.get(i).comment);
                    viewHolder.nameText.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.nameText.setVisibility(View.GONE);
                }

                // Branches are tested in order with the "0000-00-00" marker standing for no limit:
                // both marked gives the unlimited text, only start marked gives "from unlimited to
                // stop", and only stop marked gives "from start to unlimited".
                if (list.get(i).start.contains("0000-00-00") &&
                        list.get(i).stop.contains("0000-00-00")){
                    viewHolder.periodText.setText(context.getString(R.string.link_unlim));
                }else if (list.get(i).start.contains("0000-00-00") && !list.get(i).stop.contains("0000-00-00")){
                    viewHolder.periodText.setText(context.getString(R.string.link_from) + " " +
                            context.getString(R.string.link_unlim) + " " +
                            context.getString(R.string.link_to) + " " + list.get(i).stop);
                }else if (!list.get(i).start.contains("0000-00-00") && list.get(i).stop.contains("0000-00-00")){
                    viewHolder.periodText.setText(context.getString(R.string.link_from) + " " +
                            list.get(i).start + " " +
                            context.getString(R.string.link_to) + " " + context.getString(R.string.link_unlim));
                }else if (list.get(i).start.length() == 0 && list.get(i).stop.length() ==0 || !list.get(i).isValid()){
                    viewHolder.periodText.setText(context.getString(R.string.link_disable));
                }else {
                    viewHolder.periodText.setText(context.getString(R.string.link_from) + " " +
                            list.get(i).start + " " +
                            context.getString(R.string.link_to) + " " + list.get(i).stop);
                }

            }

            // Rebinding repaints every row from selectedItems, so a recycled card never keeps
            // another row's highlight.
            if (selectedItems.get(i)){
                viewHolder.cardView.setBackgroundColor(Color.parseColor("#757575"));
            }else {
                viewHolder.cardView.setBackgroundColor(Color.WHITE);
            }

            // The visibility checkbox is only switched on in external mode, where its checked
            // state mirrors the link's shown flag; in tracker mode its visibility is whatever the
            // layout sets.
            if (fragmentType == MODE_EXTERNAL_LINK){
                viewHolder.showCheck.setVisibility(View.VISIBLE);
                viewHolder.showCheck.setChecked(list.get(i).shown);
            }
        }

        /**
         * Tints the given drawable black and attaches it to the menu item; devices before Lollipop
         * lack setTint, so a LightingColorFilter with black multiply and add values is used
         * instead.
         */
        private void setPopupImage(MenuItem menuItem, int img){
            int colorValue =  Color.parseColor("#000000");
            Drawable drawable = getResources().getDrawable(img);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable.setTint(colorValue);
            }else{
                drawable.setColorFilter(new LightingColorFilter(colorValue, colorValue));
            }
            menuItem.setIcon(drawable);
            // Asks for icon and text together; the popup only draws icons because of the
            // reflection call in the click handler.
            menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS |
                    MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            /**
             * Used only in external mode to show or hide a link on the map selection; see the
             * click listener below.
             */
            private CheckBox showCheck;
            private TextView addrText;
            private TextView nameText;
            private TextView periodText;
            private CardView cardView;
            private ImageView popupButton;
            private Context context;

            public ViewHolder(Context context, @NonNull View itemView) {
                super(itemView);
                this.context = context;

                addrText = itemView.findViewById(R.id.address_text);
                nameText = itemView.findViewById(R.id.name_text);
                periodText = itemView.findViewById(R.id.from_label);
                cardView = itemView.findViewById(R.id.link_card);
                popupButton = itemView.findViewById(R.id.popup_menu);

                showCheck = itemView.findViewById(com.lgt.updater.R.id.checkbox);

                // Builds the popup menu afresh on every click, so its items always reflect the
                // current mode.
                popupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(context, popupButton);

                        // A holder that is no longer bound reports NO_POSITION; then no items are
                        // added and the menu is never shown.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // Item ids 0 to 3 mean share, copy, delete and QR; the click listener
                            // below dispatches on these same ids.
                            MenuItem share = popupMenu.getMenu().add(0, 0, 0,
                                    context.getString(R.string.popup_link_share));
                            setPopupImage(share, R.drawable.ic_share_black_24dp);

                            MenuItem copy = popupMenu.getMenu().add(0, 1, 0,
                                    context.getString(R.string.popup_link_copy));
                            setPopupImage(copy, R.drawable.ic_content_copy_black_24dp);

                            MenuItem delete = popupMenu.getMenu().add(0, 2, 0,
                                    context.getString(R.string.popup_link_delete));
                            setPopupImage(delete, R.drawable.ic_delete_black_24dp);

                            // The QR entry is offered only for tracker links.
                            if (fragmentType == MODE_TRACKER_LINK) {
                                MenuItem qr = popupMenu.getMenu().add(0, 3, 0,
                                        context.getString(R.string.popup_link_qr));
                                setPopupImage(qr, R.drawable.ic_qr_code);
                            }

                            // PopupMenu keeps its helper in a private field named "mPopup";
                            // calling its setForceShowIcon(true) by reflection makes the icons
                            // visible. Any failure is printed and the menu is shown without icons.
                            try{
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
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // The listener is attached right after show; clicks arrive later on
                            // the main thread, so it is always in place before the first one.
                            popupMenu.show();
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // The position is read again at click time because the list
                                    // may have changed while the menu was open.
                                    int pos = getAdapterPosition();

                                    if (item.getItemId() == 0 && pos != RecyclerView.NO_POSITION) {
                                        String period;
                                        // Unlike the adapter's contains check, only the exact full
                                        // zero timestamp on both sides counts as unlimited here;
                                        // any other pair is shared as "from start to stop" as
                                        // stored.
                                        if (list.get(pos).start.equals("0000-00-00 00:00:00") &&
                                                list.get(pos).stop.equals("0000-00-00 00:00:00")) {
                                            period = getString(R.string.link_unlim);
                                        } else {
                                            period = context.getString(R.string.link_from) + " " +
                                                    list.get(pos).start + " " +
                                                    context.getString(R.string.link_to) + " " +
                                                    list.get(pos).stop;
                                        }

                                        // The app's version name goes into the share text; if the
                                        // package lookup fails it stays "".
                                        String ver = "";
                                        try {
                                            PackageManager pm = context.getPackageManager();
                                            PackageInfo pInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
                                            ver = pInfo.versionName;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                        // When WebApi.equalMainDomain accepts the platform name,
                                        // the share text names WebApi.getDomain; otherwise it
                                        // names the platform itself.
                                        String server;
                                        if (WebApi.equalMainDomain(
                                                WebApi.getMonitoringPlatform(requireContext(), ""))){
                                            server = WebApi.getDomain(requireContext());
                                        }else {
                                            server = WebApi.getMonitoringPlatform(requireContext(), "");
                                        }

                                        // An empty password is replaced by a localized placeholder
                                        // so the message never shows a blank where the password
                                        // goes.
                                        String pass = list.get(pos).pass;
                                        if (pass.length() == 0){
                                            pass = getString(R.string.share_link_passempty);
                                        }

                                        // Here a code counts as a full address when it contains
                                        // "/dv_" alone; the QR image inside shareLink is built
                                        // from this same string.
                                        shareLink(context,
                                                list.get(pos).code.contains("/dv_") ? list.get(pos).code :
                                                        link_prefix + list.get(pos).code + link_suffix,
                                                period,
                                                pass,
                                                ver,
                                                server);
                                    }

                                    // The toast is shown before the clipboard is set, and the copy
                                    // is skipped when the fragment has no activity.
                                    if (item.getItemId() == 1) {
                                        CustomTools.ShowToast(getActivity(),
                                                getString(R.string.link_copy_text));

                                        if (getActivity() != null) {
                                            ClipboardManager clipboard = (ClipboardManager)
                                                    getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData data;
                                            // The clip text is the full address, built with the
                                            // prefix and suffix for a bare code.
                                            if (list.get(pos).code.contains("/dv_")) {
                                                data = ClipData.newPlainText("link: ",
                                                        list.get(pos).code);
                                            } else {
                                                data = ClipData.newPlainText("link: ",
                                                        link_prefix + list.get(pos).code + link_suffix);
                                            }
                                            clipboard.setPrimaryClip(data);
                                        }
                                    }

                                    // Deletes one link after confirmation; pos is captured when
                                    // the menu item is clicked and reused when the dialog is
                                    // answered.
                                    if (item.getItemId() == 2 && pos != RecyclerView.NO_POSITION) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle(getString(R.string.block_device_title));
                                        builder.setMessage(getString(R.string.share_link_delete_message));

                                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Tracker links are deleted on the server with
                                                // SINGLE_DELETE and this link's code; the row
                                                // disappears only after the task sees a success
                                                // result.
                                                if (fragmentType == MODE_TRACKER_LINK) {
                                                    if (CustomTools.haveNetworkConnection(getContext(), Tag)){
                                                        if (progressBar != null){
                                                            progressBar.setVisibility(View.VISIBLE);
                                                        }

                                                        linkDeleteTask = new LinkDeleteTask(getContext(),
                                                                imei,
                                                                list.get(pos).code,
                                                                SINGLE_DELETE);
                                                        linkDeleteTask.execute();
                                                    }else {
                                                        CustomTools.ShowToast(getContext(),
                                                                getString(R.string.no_internet));
                                                    }
                                                } else {
                                                    // External deletion mirrors the bulk path: drop the
                                                    // code from the selection if shown, remove the row,
                                                    // then save both preferences.
                                                    if (linkList.get(pos).isShown()) {
                                                        removeSelected(Commons.getLinkCode(
                                                                linkList.get(pos).getCode()));
                                                    }

                                                    linkList.remove(pos);

                                                    preferences.edit().putString(
                                                            "ext_links",
                                                            linkList.size()!=0?new Gson().toJson(linkList):""
                                                    ).commit();

                                                    preferences.edit().putString(
                                                            "checked_items",
                                                            getSelected()
                                                    ).commit();

                                                    linkAdapter.notifyDataSetChanged();

                                                    if (linkList.size()!=0) {
                                                        noitemLayout.setVisibility(View.GONE);
                                                    } else {
                                                        noitemLayout.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        });
                                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });

                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }

                                    // QrActivity receives the full address, built the same way as
                                    // the adapter's address text.
                                    if (item.getItemId() == 3){
                                        Intent intent = new Intent(getActivity(), QrActivity.class);
                                        intent.putExtra("link",
                                                list.get(pos).code.contains("/dv_") && list.get(pos).code.contains(".html")?
                                                        list.get(pos).code:
                                                        link_prefix + list.get(pos).code + link_suffix);
                                        startActivity(intent);
                                    }

                                    // Returning true marks every item click as handled.
                                    return true;
                                }
                            });
                        }
                    }
                });

                // In select mode a tap toggles the row; otherwise it opens the edit screen for the
                // current mode.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION){
                            //If in select mode
                            if (isSelectMode){
                                // Toggling paints the card directly and updates selectedItems, so
                                // the row changes without a rebind.
                                if (selectedItems.get(pos)){
                                    cardView.setBackgroundColor(Color.WHITE);
                                    selectedItems.delete(pos);
                                }else {
                                    cardView.setBackgroundColor(Color.parseColor("#E5E5E5"));
                                    selectedItems.append(pos, true);
                                }

                                // Deselecting the last row leaves select mode, so the next tap
                                // opens the editor again.
                                if (selectedItems.size() == 0){
                                    isSelectMode = false;
                                }
                            }else {
                                if (fragmentType == MODE_TRACKER_LINK) {
                                    // Mode 1 opens the existing link, sent whole as Gson JSON with
                                    // every field, not filtered by LinkExclusionStrategy.
                                    Intent intent = new Intent(getActivity(), EditLinkActivity.class);
                                    intent.putExtra("mode", 1);
                                    intent.putExtra("imei", imei);
                                    intent.putExtra("link", new Gson().toJson(list.get(pos)));
                                    startActivityForResult(intent, ADD_REQUEST);
                                } else {
                                    Intent intent = new Intent(getActivity(), EditExtLinkActivity.class);
                                    intent.putExtra("mode", 1);
                                    intent.putExtra("link", new Gson().toJson(list.get(pos)));
                                    // The position is sent along with the link so the result can
                                    // be tied to this row of the stored list.
                                    intent.putExtra("position", pos);
                                    intent.putExtra("internal", true);

                                    if (getActivity() != null) {
                                        // "limit" is true only while the count of selected
                                        // trackers is below the activity's tracker limit, for
                                        // example 2 of 3 gives true and 3 of 3 gives false.
                                        intent.putExtra("limit", ((DeviceActivity) getActivity()).getSelectedTracker() <
                                                ((DeviceActivity) TrackerLinkFragment.this.getActivity()).getTrackerLimit());
                                    }

                                    startActivityForResult(intent, ADD_REQUEST1);
                                }
                            }
                        }
                    }
                });

                // A long press enters select mode with this row when none is active; otherwise it
                // toggles the row like a tap in select mode.
                cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION){
                            if (!isSelectMode){
                                isSelectMode = true;
                                cardView.setBackgroundColor(Color.parseColor("#E5E5E5"));
                                selectedItems.append(pos, true);
                            }else {
                                if (selectedItems.get(pos)){
                                    cardView.setBackgroundColor(Color.WHITE);
                                    selectedItems.delete(pos);
                                }else {
                                    cardView.setBackgroundColor(Color.parseColor("#E5E5E5"));
                                    selectedItems.append(pos, true);
                                }
                            }

                            if (selectedItems.size() == 0){
                                isSelectMode = false;
                            }
                        }
                        // Returning true consumes the long press, so the ordinary click listener
                        // does not also fire.
                        return true;
                    }
                });

                // Changes which external links are shown, with two rules depending on whether
                // login credentials are stored.
                showCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a stored login and password only one link may be shown: checking
                        // a new one asks for confirmation, then hides every other link and makes
                        // this one the sole entry in the selection.
                        if (preferences.getString("pref_lgt_login","").equals("") &&
                                preferences.getString("pref_lgt_passwd","").equals("")){
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION){
                                // The new state is the opposite of the stored one, so true means
                                // the user is switching this link on.
                                final boolean check = !linkList.get(pos).isShown();

                                if (check){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle(context.getString(R.string.block_device_title));
                                    builder.setMessage(getString(R.string.demo_warning_message));

                                    builder.setPositiveButton(R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    for (Link link:linkList){
                                                        link.setShown(false);
                                                    }
                                                    linkList.get(pos).setShown(check);
                                                    // The selection is emptied before this link's code
                                                    // is added, leaving exactly one selected code.
                                                    selectedTrackers.clear();

                                                    addSelected(Commons.getLinkCode(linkList.get(pos).getCode()));
                                                    preferences.edit().putString("checked_items",getSelected()).commit();
                                                    preferences.edit().putString("ext_links",
                                                            linkList.size()!=0?new Gson().toJson(linkList):"").commit();

                                                    // Lets the host activity refresh its friend list
                                                    // once the stored selection has changed.
                                                    if (fragmentType == MODE_EXTERNAL_LINK){
                                                        ((DeviceActivity)getActivity()).updateFriendFragment();
                                                    }

                                                    // Every row is redrawn because other links were
                                                    // switched off as well.
                                                    notifyDataSetChanged();
                                                }
                                            });

                                    builder.setNegativeButton(R.string.no,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Declining unticks the box again, since the click
                                                    // had already checked it.
                                                    showCheck.setChecked(false);
                                                }
                                            }
                                    );

                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                        }else {
                            // With stored credentials several links may be shown, bounded by the
                            // activity's tracker limit and by a minimum of one.
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION){
                                boolean check = !linkList.get(pos).isShown();

                                if (getActivity() != null){
                                    int limit = ((DeviceActivity)getActivity()).getTrackerLimit();
                                    int countSelected = ((DeviceActivity)getActivity()).getSelectedTracker();

                                    // With a limit of 3 and 3 already selected, checking another
                                    // is refused; unchecking when only 1 is selected is also
                                    // refused. Each case restores the box and returns.
                                    if (check && countSelected == limit){
                                        CustomTools.ShowToast(getContext(), getString(R.string.viewer_no_more_devices));
                                        showCheck.setChecked(false);
                                        return;
                                    }else if (!check && countSelected == 1){
                                        CustomTools.ShowToast(getContext(), getString(R.string.no_tracker_selected1));
                                        showCheck.setChecked(true);
                                        return;
                                    }
                                }

                                // The link, the selection list and both preferences are all
                                // updated together, so the checkbox and "checked_items" agree.
                                linkList.get(pos).setShown(check);

                                if (check){
                                    addSelected(Commons.getLinkCode(linkList.get(pos).getCode()));
                                }else {
                                    removeSelected(Commons.getLinkCode(linkList.get(pos).getCode()));
                                }

                                preferences.edit().putString("checked_items",getSelected()).commit();
                                preferences.edit().putString("ext_links",
                                        linkList.size()!=0?new Gson().toJson(linkList):"").commit();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * This method starts when a fragment attached to the activity
     * @param savedInstanceState Object Bundle
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the views, preferences, adapter and fragmentType used below
        // are already set.
        super.onActivityCreated(savedInstanceState);

        if (fragmentType == MODE_TRACKER_LINK) {
            Logger.i(Tag, "Open for internal links", false);

            // The progress bar stays up until the observer receives its first result.
            progressBar.setVisibility(View.VISIBLE);

            // The factory hands the application and IMEI to LinkViewModel; the provider ties the
            // instance to this fragment, so it survives configuration changes.
            mViewModel = ViewModelProviders.of(this,
                    new LinkViewModel.LinkViewModelFactory(getActivity().getApplication(),
                            imei))
                    .get(LinkViewModel.class);

            LiveData<ArrayList<Link>> observableLinks = mViewModel.getLinksData();
            // Observing with the view lifecycle owner removes the observer when the view is
            // destroyed, so a later callback cannot touch dead views.
            observableLinks.observe(getViewLifecycleOwner(), new Observer<ArrayList<Link>>() {
                @Override
                public void onChanged(ArrayList<Link> links) {
                    // Result 0 replaces the list with the delivered links and clears any error
                    // message; a null delivery leaves the list empty.
                    if (mViewModel.getResult() == 0) {
                        refreshButton.setVisibility(View.GONE);
                        noparamsText.setVisibility(View.GONE);

                        linkList.clear();

                        if (links != null){
                            linkList.addAll(links);
                        }

                        linkAdapter.notifyDataSetChanged();

                        if (linkList.size() != 0){
                            noItemText.setText(getString(R.string.device_no_link));
                            noitemLayout.setVisibility(View.GONE);
                        }else {
                            noItemText.setText(getString(R.string.device_no_link));
                            noitemLayout.setVisibility(View.VISIBLE);
                        }
                    }else if (mViewModel.getResult() == 2) {
                        noItemText.setText(getString(R.string.device_no_link));
                        noitemLayout.setVisibility(View.VISIBLE);
                    } else if (mViewModel.getResult() == 3 ||
                            mViewModel.getResult() == 1) {
                        refreshButton.setVisibility(View.VISIBLE);
                        noparamsText.setVisibility(View.VISIBLE);
                        noparamsText.setText(
                                getString(R.string.model_list_load_error) +
                                        " " +
                                        getString(R.string.no_internet)
                        );
                    } else if (mViewModel.getResult() == 4) {
                        refreshButton.setVisibility(View.GONE);
                        noparamsText.setVisibility(View.GONE);

                        linkList.clear();

                        if (links != null){
                            linkList.addAll(links);
                        }

                        linkAdapter.notifyDataSetChanged();

                        if (linkList.size() != 0){
                            noItemText.setText(getString(R.string.device_no_link));
                            noitemLayout.setVisibility(View.GONE);
                        }else {
                            noItemText.setText(getString(R.string.device_no_link));
                            noitemLayout.setVisibility(View.VISIBLE);
                        }

                        Commons.showSnackBar(mView,
                                getString(R.string.data_buffer_read),
                                getString(R.string.objs_update_text),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateButton.callOnClick();
                                    }
                                });
                    }

                    // The progress bar is hidden after every delivery, including result values not
                    // listed above.
                    if (progressBar!=null){
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            Logger.i(Tag, "Open for external links", false);

            // linkList is new and empty here because onCreateView just created it, so adding
            // without a clear cannot duplicate rows.
            String listValue = preferences.getString("ext_links","");
            if (listValue.length()!=0){
                linkList.addAll(
                        new Gson().fromJson(listValue, new TypeToken<ArrayList<Link>>(){}.getType()));
                linkAdapter.notifyDataSetChanged();
                if (progressBar!=null){
                    progressBar.setVisibility(View.GONE);
                }
            }else {
                noitemLayout.setVisibility(View.VISIBLE);
                if (progressBar!=null){
                    progressBar.setVisibility(View.GONE);
                }
            }

            // External links exist only in preferences, so there is nothing to refresh from the
            // server and the update button is hidden.
            updateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Create QR code
     * @param codeText Encoding text
     * @return Bitmap object with QR image
     * @throws WriterException
     */
    public static Bitmap generateQrCode(String codeText) throws WriterException {
        // Encodes the text with the highest error correction level into a 256 by 256 matrix and
        // copies it into a bitmap.
        Logger.i(Tag, "Qr generating", false);

        Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix bitMatrix = qrCodeWriter.encode(
                codeText, BarcodeFormat.QR_CODE, 256, 256, hintMap);
        // The bitmap follows the matrix width, and RGB_565 is enough since each pixel is only
        // black or white; a 256 wide matrix takes 65,536 setPixel calls.
        int CodeWidth = bitMatrix.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(CodeWidth, CodeWidth,
                Bitmap.Config.RGB_565);
        for (int x = 0; x < CodeWidth; x++) {
            for (int y = 0; y < CodeWidth; y++) {
                bitmap.setPixel(y, x, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Create QR code
     * @param codeText Encoding text
     * @param size Size of image
     * @return Bitmap object with QR image
     * @throws WriterException
     */
    public static Bitmap generateQrCode(String codeText, int size) throws WriterException {
        // Same as the single-argument version but with a caller-chosen size; the encoder may
        // return a larger matrix when the size is below the code's minimum, which is why the
        // matrix width is used.
        Logger.i(Tag, "Qr generating", false);

        Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix bitMatrix = qrCodeWriter.encode(
                codeText, BarcodeFormat.QR_CODE, size, size, hintMap);
        int CodeWidth = bitMatrix.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(CodeWidth, CodeWidth,
                Bitmap.Config.RGB_565);
        for (int x = 0; x < CodeWidth; x++) {
            for (int y = 0; y < CodeWidth; y++) {
                bitmap.setPixel(y, x, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Gson strategy that leaves out the local fields of a link
     */
    public static class LinkExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Skips twelve of Link's fourteen fields, so a Gson built with this strategy writes
            // only code and pass; fields of other classes are never skipped.
            return (f.getDeclaringClass()==Link.class && f.getName().equals("id")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("comment")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("start")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("stop")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("notrack")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("chat")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("networklink")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("shown")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("valid")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("icon")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("deviceModel")) ||
                    (f.getDeclaringClass()==Link.class && f.getName().equals("deviceName"));
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No class is excluded as a whole; filtering is done per field.
            return false;
        }
    }

    /**
     * Share the link text together with its QR code image
     */
    private void shareLink(Context mContext, String link, String period,
                                  String pass, String ver, String server){
        // Sends the link as text through a chooser and, when a QR image can be made, attaches it
        // as a MediaStore image.
        Logger.i(Tag, "Share link", false);

        Intent i = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start even when mContext is not an activity
        // context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setType("image/png");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{""});
        i.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.share_link_subject));
        // The message resource is formatted with five arguments in this order: link, period,
        // password, app version and server.
        i.putExtra(Intent.EXTRA_TEXT   ,
                mContext.getString(R.string.share_link_message, link, period, pass, ver, server));

        Bitmap qr = null;

        try {
            // A failed encoding is logged and the share goes out with text only.
            qr = generateQrCode(link);
        } catch (WriterException e) {
            e.printStackTrace();

            Logger.e(Tag, "Share link error" + e.getMessage(), true);
        }

        if (qr != null){
            // insertImage returns a content URI string or null; on null, pathofBmp is reset to ""
            // so onActivityResult skips the delete.
            pathofBmp = MediaStore.Images.Media.insertImage(
                    mContext.getContentResolver(), qr,"QR code", null);

            if (pathofBmp != null) {
                Uri uri = Uri.parse(pathofBmp);
                i.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                pathofBmp = "";
            }
        }


        // Started for result with SHARE_REQUEST so the temporary QR image can be removed once the
        // chooser returns.
        startActivityForResult(Intent.createChooser(i, mContext.getString(R.string.share_link_title)), SHARE_REQUEST);
    }

    /**
     * Remove a tracker code from the selected list
     */
    private void removeSelected(String trackerCode){
        // Walks backwards and removes every match, so duplicate codes are all dropped without
        // skipping entries as indices shift.
        for (int i=selectedTrackers.size()-1;i>=0;i--){
            if (selectedTrackers.get(i).equals(trackerCode)){
                selectedTrackers.remove(i);
            }
        }
    }

    /**
     * Add a tracker code to the selected list if it is not there yet
     */
    private void addSelected(String trackerCode){
        // Keeps codes unique, so repeated checks of one link never add a second copy.
        if (!selectedTrackers.contains(trackerCode)){
            selectedTrackers.add(trackerCode);
        }
    }

    /**
     * @return Selected tracker codes joined with ';'
     */
    private String getSelected(){
        // Joins the codes with ";" and no trailing separator: ["a","b"] gives "a;b", and an empty
        // list gives "".
        String res = "";
        for (String tracker:selectedTrackers){
            if (res.length()!=0){
                res += ";";
            }
            res += tracker;
        }

        return res;
    }

    /**
     * Show snack bar
     */
    private void showSnackBar(){
        // Posts the snackbar 300 ms later on the thread that created the Handler; the isAdded
        // check avoids getString on a detached fragment.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                Commons.showSnackBar(mView,
                        getString(R.string.save_data_ok),
                        getString(com.lgt.updater.R.string.close),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Commons.hideSnackBar(mView);
                            }
                        });
            }
        }, 300);
    }

    /**
     * Handle result from started activities
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Object Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The update button click reuses its network check, reload and snackbar hiding; the
        // delayed snackbar then appears after that hide.
        if (requestCode == ADD_REQUEST && resultCode == Activity.RESULT_OK){
            updateButton.callOnClick();

            showSnackBar();
        }

        // Runs for any result of the share chooser; the delete waits one second so the receiving
        // app has time to read the attached image.
        if (requestCode == SHARE_REQUEST){
            if (pathofBmp.length()!=0) {
                //This Code for deleting Bitmap from device file system
                //after the bitmap is attached to email
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().getContentResolver()
                                .delete(Uri.parse(pathofBmp), null, null);
                    }
                },1000);
            }
        }

        // The editor has already written "ext_links", so the list is rebuilt from that preference
        // instead of from the returned intent.
        if (requestCode == ADD_REQUEST1 && resultCode == Activity.RESULT_OK){
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            linkList.clear();

            String listValue = preferences.getString("ext_links","");
            if (listValue.length()!=0){
                linkList.addAll(
                        new Gson().fromJson(listValue, new TypeToken<ArrayList<Link>>(){}.getType())
                );
                linkAdapter.notifyDataSetChanged();

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                noitemLayout.setVisibility(View.GONE);
            }else {
                noitemLayout.setVisibility(View.VISIBLE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            // A returned "code" extra names a newly added link that may join the selection if the
            // limit allows.
            if (data != null && data.getExtras().containsKey("code")){
                String linkCode = data.getExtras().getString("code");
                if (linkCode.length()!=0){
                    int selected = selectedTrackers.size();
                    int limit = ((DeviceActivity) getActivity()).getTrackerLimit();

                    // Without stored credentials the limit is forced to 1, whatever the activity
                    // reports.
                    if (preferences.getString("pref_lgt_login","").equals("") &&
                            preferences.getString("pref_lgt_passwd","").equals("")){
                        limit = 1;
                    }

                    // At the limit, for example 1 selected with limit 1, the new link is saved as
                    // not shown and the method returns after the first matching row; below the
                    // limit its code is added and saved.
                    if (selected >= limit){
                        for (Link link:linkList){
                            if (Commons.getLinkCode(link.getCode()).equals(linkCode)){
                                link.setShown(false);

                                preferences.edit().putString(
                                        "ext_links",
                                        new Gson().toJson(linkList)
                                ).commit();

                                linkAdapter.notifyDataSetChanged();

                                return;
                            }
                        }
                    }else {
                        addSelected(linkCode);
                        preferences.edit().putString("checked_items",getSelected()).commit();
                    }
                }
            }
        }
    }

    /**
     * This class represents delete link task
     */
    private class LinkDeleteTask extends AsyncTask<Void, Void, String> {
        /**
         * Runs the server delete off the main thread and applies the outcome to the list in
         * onPostExecute.
         */
        private Context context;
        private String code;
        private String imei;
        private int mode;

        public LinkDeleteTask(Context context, String imei, String code, int mode) {
            this.context = context;
            this.imei = imei;
            this.code = code;
            this.mode = mode;
        }

        @Override
        protected String doInBackground(Void... voids) {
            Logger.i(Tag, "Link delete task started", true);

            String codes, jsonObject;

            // A single delete sends its given code; a bulk delete builds its codes from linkList
            // and selectedItems.
            if (mode == SINGLE_DELETE){
                jsonObject = Commons.deleteTrackerLink(context, imei, code);
            }else {
                codes = "";

                // Codes of selected rows are joined with commas in list order: rows 0 and 2 with
                // codes "a" and "c" give "a,c".
                for (int i=0;i<linkList.size();i++){
                    if (selectedItems.get(i)){
                        if (codes.length() > 0){
                            codes += ",";
                        }

                        codes += linkList.get(i).code;
                    }
                }

                jsonObject = Commons.deleteTrackerLink(context, imei, codes);
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Logger.i(Tag, "Link delete task result: " + s, true);

            // A null or empty reply is treated as a timeout; otherwise the first object's "result"
            // field decides success.
            if (s != null && s.length() != 0){
                try {
                    JSONArray jsonArray = new JSONArray(s);

                    int ret = jsonArray.getJSONObject(0).getInt("result");
                    // 1000 is the success value; any other value is turned into a message by
                    // Commons.getTparamError and shown in a dialog.
                    if (ret == 1000){
                        if (mode == SINGLE_DELETE){
                            // A single delete removes only the first row whose code matches, then
                            // stops.
                            for (int i=0;i<linkList.size();i++){
                                if (linkList.get(i).code.equals(code)){
                                    linkList.remove(i);
                                    break;
                                }
                            }
                        }else {
                            // A bulk delete removes selected rows from the end so earlier indices
                            // stay valid, then clears the selection.
                            for (int i=linkList.size()-1;i>=0;i--){
                                if (selectedItems.get(i)){
                                    linkList.remove(i);
                                }
                            }

                            selectedItems.clear();
                        }

                        linkAdapter.notifyDataSetChanged();

                        // The view model's current value is refilled in place with the trimmed
                        // list, keeping its cached links the same as the ones on screen.
                        mViewModel.getLinksData().getValue().clear();
                        mViewModel.getLinksData().getValue().addAll(linkList);

                        showSnackBar();
                    }else {
                        // The dialog is shown only while the activity exists and is not finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.block_device_title));
                            builder.setMessage(Commons.getTparamError(context, ret));

                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    Logger.e(Tag, "Link delete task error: " + e.getMessage(), true);
                }
            }else {
                CustomTools.ShowToast(context,
                        getString(R.string.device_load_timeout_error));
            }

            // Whatever the outcome, the progress bar is hidden, select mode ends and the
            // empty-state layout follows the list size.
            if (progressBar!=null){
                progressBar.setVisibility(View.GONE);
            }

            isSelectMode = false;

            if (linkList.size()!=0){
                noitemLayout.setVisibility(View.GONE);
            }else {
                noitemLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
