/*
 * Lets the user search for other users by name and send friend invites. A search starts once the
 * field holds at least four non-blank characters. It is either debounced by a one-second Timer
 * while typing or sent at once on the keyboard search action. SearchViewModel performs the search
 * in the background and posts the result through a LiveData, which refills the list shared with
 * FriendManageAdapter. Header rows in that list separate existing friends from new users. Tapping
 * a new user asks for confirmation and sends an invite; a successful invite sets the activity
 * result to -1.
 */
package com.app.rtt.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.deivcefragments.TrackerFriendFragment.Friend;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Поиск и добавление друзей
 */
public class SearchFriendsActivity extends AppCompatActivity {

    private final String Tag = "SearchActivity";

    private TextInputLayout searchLayout;
    private TextInputEditText searchText;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private ProgressBar progressBar;

    private SearchViewModel viewModel;
    private FriendManageAdapter adapter;

    /**
     * Pending debounced search; it is cancelled on every edit, so only an edit followed by one
     * quiet second triggers a search.
     */
    private Timer searchTimer;

    /**
     * The same instance is given to the adapter, and the observer clears and refills it in place,
     * so it must never be replaced with a new list.
     */
    private ArrayList<Friend> friendArrayList;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.search_friends_activity_layout);

        searchLayout = (TextInputLayout)findViewById(R.id.address_layout);
        searchText = (TextInputEditText)findViewById(R.id.address_edit);
        recyclerView = (RecyclerView)findViewById(R.id.search_recycle);
        noDataText = (TextView)findViewById(R.id.nodata_text);
        progressBar = (ProgressBar)findViewById(com.lgt.updater.R.id.progress);

        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        friendArrayList = new ArrayList<>();
        // The adapter starts with the empty list and an empty selection array.
        adapter = new FriendManageAdapter(this,friendArrayList,new SparseBooleanArray());
        adapter.setFriendStatus(1);
        adapter.setGroup(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((view, position) -> {
            // Header rows carry the localized "my friends" and "new friends" captions as their
            // names, so taps on them are ignored. Rows whose isVisible is true only get a toast
            // saying the user is already a friend.
            if (!friendArrayList.get(position).getName().equals(getString(R.string.my_friends)) && !friendArrayList.get(position).getName().equals(getString(R.string.new_friends))) {
                if (friendArrayList.get(position).isVisible()) {
                    CustomTools.ShowToast(this,getString(R.string.user_alredy_friend,friendArrayList.get(position).getName()));
                } else {
                    Commons.hideKeyboard(SearchFriendsActivity.this);
                    searchText.clearFocus();
                    new AlertDialog.Builder(SearchFriendsActivity.this)
                            .setTitle(R.string.add_friend_title)
                            .setMessage(getString(R.string.add_friend_message, friendArrayList.get(position).getName()))
                            .setPositiveButton(R.string.yes, (dialog, which) -> {
                                // The connection is checked again when the user confirms; without
                                // one, nothing is sent. The invite text includes the sender's
                                // stored login.
                                if (CustomTools.haveNetworkConnection(this, Tag)) {
                                    String username = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_lgt_login", "");
                                    viewModel.sendInvite(friendArrayList.get(position).getName(), getString(R.string.user_add_desc, username));
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                }
            }
        });


        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit clears the earlier too-short error.
                searchLayout.setError("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable editable) {

                // Cancelling first means every edit drops the pending search, even when the new
                // text is too short or there is no network.
                if (searchTimer != null){
                    searchTimer.cancel();
                    searchTimer = null;
                }
                if (!CustomTools.haveNetworkConnection(SearchFriendsActivity.this, Tag)){
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.no_internet);
                } else {

                    // A trimmed length of 4 or more schedules a search 1000 ms later. Shorter text
                    // posts an empty list at once, so the observer shows the empty-state message.
                    // For example, "abc " trims to 3 characters and clears the list, while "ab c"
                    // keeps 4 characters and is searched.
                    if (editable.toString().trim().length() >= 4) {
                        searchTimer = new Timer();
                        searchTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                // The TimerTask runs on the Timer's own thread, so the progress
                                // bar change is posted to the UI thread. The query reads the
                                // field's text when the timer fires, not the text that scheduled
                                // it.
                                runOnUiThread(() -> {
                                    progressBar.setVisibility(View.VISIBLE);
                                });

                                viewModel.searchFriends(searchText.getText().toString(), new String[]{getString(R.string.my_friends), getString(R.string.new_friends)});
                            }
                        }, 1000);
                    } else {
                        viewModel.getUsersList().setValue(new ArrayList<>());

                    }
                }
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (searchTimer != null){
                        searchTimer.cancel();
                        searchTimer = null;
                    }

                    // The search action skips the debounce. One to three non-blank characters set
                    // an error, and blank text does nothing. Returning false leaves the event
                    // unconsumed.
                    if (searchText.getText().toString().trim().length() >= 4) {
                        if (!CustomTools.haveNetworkConnection(SearchFriendsActivity.this, Tag)){
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText(R.string.no_internet);
                            return false;
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        viewModel.searchFriends(searchText.getText().toString(), new String[]{getString(R.string.my_friends), getString(R.string.new_friends)});

                    } else if (searchText.getText().toString().trim().length() != 0) {
                        searchLayout.setError(getString(R.string.more4_symbol_error));
                    }

                    Commons.hideKeyboard(SearchFriendsActivity.this);

                }

                return false;
            }
        });

        viewModel.getUsersList().observe(this, users -> {

            // A null value leaves the list untouched but still refreshes the adapter and hides the
            // progress bar. For an empty list, the message depends on whether the field is blank.
            if (users != null) {
                friendArrayList.clear();
                friendArrayList.addAll(users);
                if (users.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                    if (searchText.getText().toString().trim().length() == 0){
                        noDataText.setText(R.string.search_no_text);
                    } else {
                        noDataText.setText(R.string.search_no_user_text);
                    }
                } else {
                    noDataText.setVisibility(View.GONE);
                }
            }

            adapter.notifyDataSetChanged();

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

        });

        viewModel.getInviteResult().observe(this, result -> {

            // Only 1000 counts as sent. Any other code, and -1 for no server answer, shows the
            // failure toast. Success alone sets the result to -1 (RESULT_OK) for the caller.
            if (result != -1){
                if (result == 1000){
                    CustomTools.ShowToast(SearchFriendsActivity.this, getString(R.string.invite_sended));
                    setResult(-1);
                } else {
                    CustomTools.ShowToast(SearchFriendsActivity.this, getString(R.string.invite_not_sended));
                }
            } else {
                CustomTools.ShowToast(SearchFriendsActivity.this, getString(R.string.invite_not_sended));
            }
        });

        // The result stays 0 (RESULT_CANCELED) unless an invite succeeds.
        setResult(0);
    }
}
