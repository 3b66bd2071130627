/*
 * Builds the friend-search results for SearchFriendsActivity. The constructor starts a background
 * load of the user's current friends into a name-sorted cache. Each search filters that cache by
 * substring, then adds users from the server search that are neither cached friends nor the user's
 * own login. The merged list is posted to usersList, with a header row before each non-empty
 * section. Invites are sent in the background, and their result code is posted to inviteResult,
 * with -1 when the server gives no answer.
 */
package com.app.rtt.profile;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.app.rtt.deivcefragments.TrackerFriendFragment.Friend;
import com.app.rtt.viewer.Commons;
import com.lib.customtools.Country;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewModel для поиска новых друзей
 */
public class SearchViewModel extends AndroidViewModel {

    private final String Tag = "SearchViewModel";

    MutableLiveData<ArrayList<Friend>> usersList;
    /**
     * Filled by load() on a background thread and read by each search task.
     */
    private ArrayList<Friend> friends = new ArrayList<>();
    /**
     * Result code of the last friends load; 0, which is also set on a parse error, makes the next
     * search call load() first.
     */
    private int result = 0;

    private int friendRequestResult = 0;
    private MutableLiveData<Integer> inviteResult = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);

        usersList = new MutableLiveData<>();
        loadFriendData();
    }

    public MutableLiveData<ArrayList<Friend>> getUsersList() {

        return usersList;
    }

    public void searchFriends(final String text, final String[] strings) {

        // Without a connection, no task starts and usersList keeps its previous value.
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {

                    // Runs load() when no successful friends load has happened yet, for example
                    // when the constructor ran without a network connection.
                    if (result == 0) {
                        load();
                    }

                    String request = Commons.searchFriend(getApplication().getApplicationContext(), text, Commons.getCurrentLocale(getApplication().getApplicationContext()));
                    ArrayList<Friend> data = new ArrayList<>();

                    // Names are matched as substrings, ignoring case; for example, "ann" matches
                    // "Joanna".
                    for (Friend friend : friends) {
                        if (friend.getName().toLowerCase().contains(text.toLowerCase())) {
                            data.add(friend);
                        }
                    }

                    // The "my friends" header is added at the top only when at least one cached
                    // friend matched.
                    if (data.size() != 0) {
                        data.add(0, new Friend(strings[0], false));
                    }

                    // Marks where the new-users section starts, counting the header if one was
                    // added.
                    int pastFriends = data.size();

                    if (request != null && request.length() != 0) {
                        Logger.v(Tag,"Search request answer: " + request,false);
                        try {
                            // The answer is expected to be a JSON array whose first object holds
                            // an integer "result" and an optional "data" array of login strings.
                            JSONObject jsonObject = new JSONArray(request).getJSONObject(0);
                            friendRequestResult = jsonObject.getInt("result");
                            if (!jsonObject.isNull("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                String myLogin = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext()).getString("pref_lgt_login", "");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Friend friend = new Friend(jsonArray.getString(i), false);
                                    boolean isHave = false;

                                    // An exact, case-sensitive name match against the cache
                                    // excludes existing friends; the user's own login is dropped
                                    // as well.
                                    for (Friend offFriend : friends) {
                                        if (offFriend.getName().equals(friend.getName())) {
                                            isHave = true;
                                            break;
                                        }
                                    }

                                    if (!isHave && !friend.getName().equals(myLogin)) {
                                        data.add(friend);
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            friendRequestResult = 0;
                        }

                    }

                    // The second header is added only when the server contributed at least one
                    // user. For example, two friend matches plus their header give pastFriends 3.
                    // Two new users then make the size 5, so the header goes in at index 3 and the
                    // list grows to 6.
                    if (data.size() > pastFriends) {
                        data.add(pastFriends, new Friend(strings[1], false));
                    }

                    // postValue is needed because this runs off the main thread; observers receive
                    // the list on the main thread.
                    usersList.postValue(data);

                    return null;
                }

            }.execute();
        }
    }

    public MutableLiveData<Integer> getInviteResult() {
        return inviteResult;
    }

    public void sendInvite(final String name, final String desc) {

        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {

                    String request = Commons.inviteSendFriend(getApplication().getApplicationContext(), name, desc, Commons.getCurrentLocale(getApplication().getApplicationContext()));

                    if (request != null && request.length() != 0) {
                        Logger.v(Tag,"Send invite for user " + name + " with description: " + desc + ". Requset answer: " + request,false);

                        // The code parsed from the answer is posted unchanged; the activity treats
                        // 1000 as a sent invite.
                        int result = Country.getRequestResult(request);
                        inviteResult.postValue(result);

                    } else {
                        inviteResult.postValue(-1);
                    }

                    return null;
                }

            }.execute();
        }

    }

    private void load() {

        // Makes a network request, so it is called only from background tasks (loadFriendData and
        // the search task).
        String load = Commons.getFriends(getApplication().getApplicationContext(), Commons.getCurrentLocale(getApplication().getApplicationContext()), 0);
        Logger.v(Tag,"Get friends list. Request answer: " + load,false);
        try {
            JSONObject jsonObject = new JSONArray(load).getJSONObject(0);
            result = jsonObject.getInt("result");

            if (!jsonObject.isNull("data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    Friend friend = new Friend(jsonArray.getString(i), true);
                    friends.add(friend);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result = 0;
        }

        // String.compareTo is case-sensitive, so names starting with uppercase letters sort before
        // lowercase ones.
        sort(friends);
    }

    private void sort(ArrayList<Friend> friends ) {

        Collections.sort(friends, new Comparator<Friend>() {
            @Override
            public int compare(Friend friend, Friend t1) {
                return friend.getName().compareTo(t1.getName());
            }
        });
    }

    private void loadFriendData() {

        // Without a connection, the cache stays empty and result stays 0, so the first search
        // performs the load instead.
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {

                    load();
                    return null;
                }
            }.execute();
        }
    }
}
