/*
 * Shows the signed-in user's friend list in one of three views (friends, sent invites, received
 * invites) and sends every change to the activity-scoped ProfileViewModel: loading, cancelling or
 * answering invites, deleting one or many friends, and QR invites. onCreateView builds the views
 * and the click handlers that start requests and show the progress bar. The LiveData observers
 * registered in onActivityCreated apply the results and hide the bar again. Multi-selection is a
 * SparseBooleanArray keyed by adapter position, which lives in the view model and is handed to the
 * adapter. QR invites use the text form "invite_md_<login>_<code>", which is built when showing a
 * code and parsed after a scan.
 */
package com.app.rtt.profile;

import static android.app.Activity.RESULT_OK;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.deivcefragments.QrActivity;
import com.app.rtt.deivcefragments.QrCodeScannerActivity;
import com.app.rtt.deivcefragments.TrackerFriendFragment;
import com.app.rtt.deivcefragments.TrackerFriendViewModel;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.snackbar.Snackbar;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;

public class FriendManageFragment extends Fragment {


    /**
     * Taken from the activity's ViewModelProvider, so the selection, the friend status and the
     * pending results outlive this fragment's view and are shared with the activity.
     */
    private ProfileViewModel viewModel;
    private TrackerFriendViewModel trackerFriendViewModel;
    /**
     * Backing list of the adapter, in the same order as the positions used as keys in the
     * selection array. It is rebuilt only by the friends-list observer and cleared when the view
     * is switched.
     */
    private ArrayList<TrackerFriendFragment.Friend> friendArrayList;
    private View mView;
    private SharedPreferences preferences;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private FriendManageAdapter adapter;
    private ImageButton addButton;
    private ImageButton delButton;
    private TextView myFriendText;
    private RelativeLayout groupButton;
    private RelativeLayout searchButton;
    private RelativeLayout qrButton;
    private RelativeLayout scanButton;
    private CardView searchCard;
    private ProgressBar progressBar;
    /**
     * Request codes that tell apart, in onActivityResult, results from SearchFriendsActivity and
     * QrCodeScannerActivity.
     */
    private static final int REQUEST_SEARCH_FRIEND= 1000;
    private static final int QR_SCANNER_REQUEST= 1010;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Commons.initLocale(requireContext());
        mView = inflater.inflate(R.layout.friend_manage_fragment_layout, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);

        preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        addButton = mView.findViewById(R.id.add_button);
        delButton = mView.findViewById(R.id.del_button);
        groupButton = mView.findViewById(R.id.group_layout);
        noDataText = mView.findViewById(R.id.nodata_text);
        recyclerView = mView.findViewById(R.id.friend_recycle);
        myFriendText = mView.findViewById(R.id.my_friend);
        progressBar=mView.findViewById(com.lgt.updater.R.id.progress);
        searchCard=mView.findViewById(R.id.search_card);
        searchButton=mView.findViewById(com.lgt.updater.R.id.search_button);
        scanButton=mView.findViewById(R.id.scan_button);
        qrButton=mView.findViewById(R.id.qr_button);


        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        friendArrayList=new ArrayList<>();

        // The adapter receives the selection array the view model holds right now. Later edits
        // done in place through getSelectedFriends().getValue() reach it for as long as the
        // LiveData keeps that same instance.
        adapter = new FriendManageAdapter(requireActivity(),
                friendArrayList,
                viewModel.getSelectedFriends().getValue());
        recyclerView.setAdapter(adapter);
        // A tap toggles selection while any item is selected; otherwise its meaning depends on the
        // friend status, and status 0 does nothing.
        adapter.setOnItemClickListener((view, position) -> {
            if(position!=-1){//is normal item
                SparseBooleanArray array = viewModel.getSelectedFriends().getValue();
                // A non-empty selection means selection mode is active. A tap then adds or removes
                // this position, and notifyItemChanged redraws only that row.
                if(array.size()!=0){
                    if(array.get(position)){
                        array.delete(position);
                    }else{
                        array.append(position,true);
                    }
                    adapter.notifyItemChanged(position);
                }else{
                    // Status 2 offers to cancel the invite. Status 1 asks whether to accept an
                    // incoming invite, with separate Yes, No and Cancel buttons.
                    if (viewModel.getFriendStatus() != 0) {
                        if (viewModel.getFriendStatus() == 2) {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.warning_title)
                                    .setMessage(R.string.cancel_friend_invite_message)
                                    .setPositiveButton(R.string.yes, (di , whc)->{
                                        // The network is checked when the button is pressed, not
                                        // when the dialog opens. Without a connection, only a
                                        // toast is shown and no request is made.
                                        if(CustomTools.haveNetworkConnection(requireActivity(),"TileUpdater")) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            viewModel.cancelFriendInvite(
                                                    friendArrayList.get(position).getName());
                                        }else{
                                            CustomTools.ShowToast(requireContext(),getString(R.string.cancel_invite_not_valid));
                                        }
                                    })
                                    .setNegativeButton(R.string.no,null)
                                    .show();
                        } else  if (viewModel.getFriendStatus() == 1) {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.warning_title)
                                    .setMessage(getString(R.string.add_friend_invite_message
                                            ,friendArrayList.get(position).getName()))
                                    .setPositiveButton(R.string.yes, (di , whc)->{
                                        if(CustomTools.haveNetworkConnection(requireActivity(),"TileUpdater")) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            // Yes sends confirmFriend with 0 and No sends it with
                                            // 1. The neutral Cancel button closes the dialog
                                            // without any request.
                                            viewModel.confirmFriend(
                                                    friendArrayList.get(position).getName(),0);
                                        }else{
                                            CustomTools.ShowToast(requireContext(),getString(R.string.cancel_invite_not_valid));
                                        }
                                    })
                                    .setNegativeButton(R.string.no,(di,whc)->{
                                        if(CustomTools.haveNetworkConnection(requireActivity(),"TileUpdater")) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            viewModel.confirmFriend(
                                                    friendArrayList.get(position).getName(),1);
                                        }else{
                                            CustomTools.ShowToast(requireContext(),getString(R.string.cancel_invite_not_valid));
                                        }
                                    })
                                    .setNeutralButton(com.lgt.updater.R.string.cancel,null)
                                    .show();
                        }
                    }
                }
            }
        });
        // A long press always toggles the pressed row, so it is how selection mode is entered when
        // nothing is selected yet.
        adapter.setOnItemLongClickListener((view, position) -> {
            if(position!=-1){//is normal item
                SparseBooleanArray array = viewModel.getSelectedFriends().getValue();
                if(array.get(position)){
                    array.delete(position);
                }else{
                    array.append(position,true);
                }
                adapter.notifyItemChanged(position);
            }
        });
        // The per-row menu has a single entry with id 0, Delete, which asks for confirmation
        // before deleteFriend is called with that row's name.
        adapter.setOnMoreButtonClickListener((view, position) -> {
            if(position!=-1){//is normal item
                PopupMenu menu = new PopupMenu(requireContext(),view);
                menu.getMenu().add(0,0,0,getString(R.string.delete));
                menu.show();
                menu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == 0) {
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(R.string.warning_title)
                                .setMessage(getString(R.string.del_friend_invite_message,
                                        friendArrayList.get(position).getName()))
                                .setPositiveButton(R.string.yes, (di, whc) ->  {
                                    if(CustomTools.haveNetworkConnection(requireActivity(),"TileUpdater")) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        // The name is read from friendArrayList by position when
                                        // Yes is pressed. If the list was rebuilt while the dialog
                                        // was open, that position points at whatever entry now
                                        // holds it.
                                        viewModel.deleteFriend(friendArrayList.get(position).getName());
                                    }else{
                                        CustomTools.ShowToast(requireContext(),getString(R.string.del_friend_not_valid));
                                    }
                                })
                                .setNegativeButton(R.string.no,null)
                                .show();
                    }
                    return true;
                });
            }
        });
        // Switches between the three list views. Each switch clears the list and the selection,
        // requests the matching status from the view model, and updates the header text.
        groupButton.setOnClickListener(view -> {
            PopupMenu menu =new PopupMenu(requireContext(),view);
            menu.getMenu().add(0,0,0,getString(R.string.friend_popup));
            menu.getMenu().add(0,1,0,getString(R.string.send_friend_popup));
            menu.getMenu().add(0,2,0,getString(R.string.get_friend_popup));
            menu.show();
            menu.setOnMenuItemClickListener(menuItem -> {
                // When both the stored login and password are empty, the account actions are
                // refused with the demo message. The same check guards the delete and add buttons.
                if (preferences.getString("pref_lgt_login", "").equals("") &&
                        preferences.getString("pref_lgt_passwd", "").equals("")) {
                    CustomTools.ShowToast(requireContext(), getString(R.string.demo_alert_message));
                } else {
                    if (menuItem.getItemId() == 0) {
                        if(CustomTools.haveNetworkConnection(requireContext(),"TileUpdater")) {
                            // The header text acts as the current-view marker, so picking the view
                            // already shown makes no request and keeps the list.
                            if (!myFriendText.getText().toString().equals(getString(R.string.friend_popup))) {
                                friendArrayList.clear();
                                if (viewModel.getSelectedFriends().getValue() != null) {
                                    viewModel.getSelectedFriends().getValue().clear();
                                }
                                progressBar.setVisibility(View.VISIBLE);
                                viewModel.getFriends(0);
                                myFriendText.setText(R.string.friend_popup);
                            }
                        }else{
                            CustomTools.ShowToast(requireContext(),getString(R.string.friend_laod_no_connection));
                        }
                    }

                    if (menuItem.getItemId() == 1) {
                        if(CustomTools.haveNetworkConnection(requireContext(),"TileUpdater")) {
                            if (!myFriendText.getText().toString().equals(getString(R.string.send_friend_popup))) {
                                friendArrayList.clear();
                                if (viewModel.getSelectedFriends().getValue() != null) {
                                    viewModel.getSelectedFriends().getValue().clear();
                                }
                                progressBar.setVisibility(View.VISIBLE);
                                // The menu order differs from the status numbers. Item 1 (sent
                                // invites) asks for status 2 and item 2 (received invites) asks
                                // for status 1, which matches the mapping used by the switch that
                                // labels the header on creation.
                                viewModel.getFriends(2);
                                myFriendText.setText(R.string.send_friend_popup);
                            }
                        }else{
                            CustomTools.ShowToast(requireContext(),getString(R.string.friend_laod_no_connection));
                        }
                    }
                    if (menuItem.getItemId() == 2) {
                        if(CustomTools.haveNetworkConnection(requireContext(),"TileUpdater")) {
                            if (!myFriendText.getText().toString().equals(getString(R.string.get_friend_popup))) {
                                friendArrayList.clear();
                                if (viewModel.getSelectedFriends().getValue() != null) {
                                    viewModel.getSelectedFriends().getValue().clear();
                                }
                                progressBar.setVisibility(View.VISIBLE);
                                viewModel.getFriends(1);
                                myFriendText.setText(R.string.get_friend_popup);
                            }
                        }else{
                            CustomTools.ShowToast(requireContext(),getString(R.string.friend_laod_no_connection));
                        }
                    }

                    // Runs after any menu choice, even a refused or unchanged one. It refreshes
                    // the adapter's status and redraws, which for a switched view shows the
                    // now-empty list until the observer fills it.
                    adapter.setFriendStatus(viewModel.getFriendStatus());
                    adapter.notifyDataSetChanged();
                }
                return true;
            });
        });
        // The header starts from the status kept in the view model, so a recreated view shows the
        // same view it had before. A status other than 0, 1 or 2 leaves the layout's default text.
        adapter.setFriendStatus(viewModel.getFriendStatus());

        switch (viewModel.getFriendStatus()){
            case 0:
                myFriendText.setText(R.string.friend_popup);
                break;
            case 1:
                myFriendText.setText(R.string.get_friend_popup);
                break;
            case 2:
                myFriendText.setText(R.string.send_friend_popup);
                break;
        }

        delButton.setOnClickListener(view -> {
            if (preferences.getString("pref_lgt_login", "").equals("") &&
                    preferences.getString("pref_lgt_passwd", "").equals("")) {
                CustomTools.ShowToast(requireContext(), getString(R.string.demo_alert_message));
            } else {
                SparseBooleanArray array = viewModel.getSelectedFriends().getValue();
                // With an existing but empty selection, a snackbar anchored to the tools view
                // explains that nothing is selected. Otherwise a confirmation dialog is shown for
                // deleting in bulk.
                if (array != null && array.size() == 0) {
                    Snackbar.make(mView.findViewById(R.id.tools),
                            getString(R.string.delete_no_select), Snackbar.LENGTH_LONG)
                            .show();
                } else {
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.warning_title)
                            .setMessage(R.string.delete_all_friends)
                            .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                                if(CustomTools.haveNetworkConnection(requireActivity(),"TileUpdater")) {
                                    if (array != null) {
                                        ArrayList<String> selectedList = new ArrayList<>();
                                        // The selected names are collected by walking
                                        // friendArrayList by index and looking each index up in
                                        // the selection array. For example, with list [a, b, c]
                                        // and selection {0, 2}, the names sent are [a, c].
                                        for (int index = 0; index < friendArrayList.size(); index++) {
                                            TrackerFriendFragment.Friend friend = friendArrayList.get(index);
                                            if (array.get(index)) {
                                                selectedList.add(friend.getName());
                                            }
                                        }
                                        progressBar.setVisibility(View.VISIBLE);
                                        viewModel.deleteFriends(selectedList);
                                        // The selection is cleared as soon as the request is sent,
                                        // so the rows leave selection mode without waiting for the
                                        // result.
                                        array.clear();
                                    }
                                }else{
                                    CustomTools.ShowToast(requireActivity(),getString(R.string.del_friend_not_valid));
                                }
                            })
                            .setNegativeButton(R.string.no, (dialogInterface, i) -> {
                                // Declining also clears the selection and redraws all rows, ending
                                // selection mode.
                                if (array != null) {
                                    array.clear();
                                }
                                adapter.setFriendStatus(viewModel.getFriendStatus());
                                adapter.notifyDataSetChanged();
                            })
                            .show();
                }
            }
        });

        // Opens the search card only when it is hidden. onBackPressed hides it again.
        addButton.setOnClickListener(view -> {
            if (preferences.getString("pref_lgt_login", "").equals("") &&
                    preferences.getString("pref_lgt_passwd", "").equals("")) {
                CustomTools.ShowToast(requireContext(), getString(R.string.demo_alert_message));
            } else {
                if(searchCard.getVisibility()!=View.VISIBLE){
                    Commons.enterReveal(searchCard,0,0);
                }
            }
        });

        // A successful search result reloads the list in onActivityResult.
        searchButton.setOnClickListener(view -> startActivityForResult(
                new Intent(requireContext(),SearchFriendsActivity.class),REQUEST_SEARCH_FRIEND));

        // Asks the view model for an invite code. The getQrCode observer then opens QrActivity and
        // hides the progress bar.
        qrButton.setOnClickListener(view -> {
            if(CustomTools.haveNetworkConnection(requireContext(),"TileUpdater")) {
                progressBar.setVisibility(View.VISIBLE);
                viewModel.getInviteQr();
            }else{
                CustomTools.ShowToast(requireContext(),getString(R.string.no_internet));
            }
        });

        scanButton.setOnClickListener(view -> {
            startActivityForResult(new Intent(requireActivity(),
                    QrCodeScannerActivity.class),QR_SCANNER_REQUEST);

        });

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a search that ended with RESULT_OK, the list is reloaded through the no-argument
        // getFriends, and only when the network is up.
        if(requestCode==REQUEST_SEARCH_FRIEND && resultCode==RESULT_OK){
            if(CustomTools.haveNetworkConnection(requireContext(),"TileUpdater")){
                progressBar.setVisibility(View.VISIBLE);
                viewModel.getFriends();
            }
        }

        // Expected result: "invite_md_alice_7f" becomes "alice_7f" after removing the marker, then
        // splits into ["alice", "7f"]. A login or code containing "_" gives more than two parts,
        // and nothing is shown.
        if(requestCode==QR_SCANNER_REQUEST &&  resultCode==RESULT_OK){
            String result = data.getStringExtra("result");
            if(result.length()>0) {
                // This uses contains rather than a prefix test, and replace removes every
                // occurrence of the marker, not only a leading one.
                if (result.contains("invite_md_")) {
                    String whq = result.replace("invite_md_", "");
                    String[] param = whq.split("_");
                    // Only when exactly two non-empty parts are present is any dialog shown; other
                    // shapes are ignored silently.
                    if (param != null && param.length==2 && param[0].length()!=0 && param[1].length()!=0) {
                        // A code whose login equals the user's own stored login shows an error
                        // instead of offering to add oneself.
                        if (!param[0].equals(preferences.getString("pref_lgt_login",""))) {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.add_friend_title)
                                    .setMessage(getString(R.string.add_qr_friend_message,
                                            param[0]))
                                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                                        if(CustomTools.haveNetworkConnection(requireContext(),"TileUpdater")){
                                            // The progress bar is not shown for this request. Its
                                            // outcome arrives through getQrInviteResult, where
                                            // only failures are reported.
                                            viewModel.sendQrInvite(param[0],
                                                    param[1]);
                                        }else{
                                            CustomTools.ShowToast(requireContext(),getString(R.string.no_internet));
                                        }
                                    })
                                    .setNegativeButton(R.string.no, null)
                                    .show();
                        } else {
                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.equal_friend_error)
                                    .setPositiveButton(com.lgt.updater.R.string.close, null)
                                    .show();
                        }
                    }
                }else{
                    CustomTools.ShowToast(requireContext(),getString(R.string.add_link_qr_error));
                }
            }else{
                CustomTools.ShowToast(requireContext(),getString(R.string.add_link_qr_error));
            }
        }
    }

    /**
     * Returns true when the back press was used to hide the open search card. Returns false to let
     * the caller handle it normally.
     */
    public boolean onBackPressed(){
        if(searchCard.getVisibility()== View.VISIBLE){
            Commons.exitReveal(searchCard,0,0);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A result of 1000 with a non-empty code opens QrActivity with a link in the same
        // "invite_md_" form that the scan handler parses. The progress bar is hidden on every
        // emission, including null.
        viewModel.getQrCode().observe(getViewLifecycleOwner(), qrCode -> {
            if(qrCode!=null && qrCode.getResult()==1000){
                if(qrCode.getCode().length()!=0){
                    Intent intent = new Intent(getActivity(), QrActivity.class);
                    intent.putExtra("link","invite_md_" +
                            preferences.getString("pref_lgt_login","")+"_"+ qrCode.getCode());
                    startActivity(intent);
                    // Resetting to null stops the same code from opening QrActivity again when the
                    // observer gets the stored value on a new view lifecycle.
                    viewModel.getQrCode().setValue(null);
                }
            }
            if(progressBar!=null){
                progressBar.setVisibility(View.GONE);
            }
        });
        // Any non-null value other than 1000 counts as a failure and shows an error. Only failures
        // are reset to null, so a stored 1000 is delivered again to later observers but does
        // nothing.
        viewModel.getQrInviteResult().observe(getViewLifecycleOwner(), integer -> {
            if(integer!=null && integer!=1000){
                new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.error)
                        .setMessage(R.string.qr_invite_error)
                        .setPositiveButton(com.lgt.updater.R.string.close,null)
                        .show();

                viewModel.getQrInviteResult().setValue(null);
            }
        });
        // This observer only shows the bar. Hiding it is left to the QR and friends-list
        // observers.
        viewModel.getProgress().observe(getViewLifecycleOwner(), aBoolean -> {
            if(aBoolean){
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // Every friends-list emission ends the request in progress. It either reports a load
        // failure or rebuilds the list, and then hides the progress bar.
        viewModel.getFriendsList().observe(getViewLifecycleOwner(), strings -> {
            // A request result of -1 is treated as a connection failure. Retry calls the
            // no-argument getFriends only if the network is up, and the list is left unchanged.
            if(viewModel.getFriendRequestResult()==-1){
                new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.error)
                        .setMessage(R.string.friend_laod_no_connection)
                        .setPositiveButton(R.string.retry,(dialog, which) -> {
                            if(CustomTools.haveNetworkConnection(requireActivity(),"TileUpdater")){
                                viewModel.getFriends();
                            }
                        })
                        .setNegativeButton(com.lgt.updater.R.string.cancel,null)
                        .show();
            }else{
                // A null list leaves the current entries in place. Otherwise each name becomes a
                // Friend built with false, replacing the old contents.
                if(strings!=null){
                    friendArrayList.clear();
                    for(String s:strings){
                        friendArrayList.add(new TrackerFriendFragment.Friend(s,false));
                    }
                    adapter.setFriendStatus(viewModel.getFriendStatus());
                    adapter.notifyDataSetChanged();
                }
                // The empty-state text follows the list size even when the emission was null, so
                // it reflects whatever entries remain.
                if(friendArrayList.size()!=0){
                    noDataText.setVisibility(View.GONE);
                }else{
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
            if(progressBar!=null){
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
