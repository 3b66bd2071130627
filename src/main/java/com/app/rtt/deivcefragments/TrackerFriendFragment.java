/*
 * Shows the friends of one tracker, each with a visibility flag, and lets the user edit them
 * against a baseline held in a view model shared with the host activity. When the view model posts
 * a list, the observer copies it into the working list that the adapter displays. Each checkbox
 * change compares that list with the baseline, item by item, and reports the dirty state to the
 * host activity under index 2. Cancel restores clones of the baseline. Save asks the activity to
 * save under index 3 and, when the result is 0, makes clones of the working list the new baseline.
 */
package com.app.rtt.deivcefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.adapters.FriendsAdapter;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;

public class TrackerFriendFragment extends Fragment {

    /**
     * Passed to the network check made from the snackbar action.
     */
    private final String Tag = "FriendFragment";

    /**
     * Read from the "imei" argument that newInstance stores; stays null if the fragment was built
     * without arguments.
     */
    private String imei;

    private View mView;
    private Button refreshButton;
    private TextView noparamsText;
    private ProgressBar progressBar;
    private TextView noDataText;
    private RecyclerView recyclerView;
    private FriendsAdapter friendsAdapter;

    private Button saveButton;
    private Button cancelButton;

    private TrackerFriendViewModel mViewModel;

    /**
     * Working copy shown by the adapter. The adapter holds this same instance, so the code always
     * clears and refills it in place and then calls notifyDataSetChanged, rather than replacing
     * it.
     */
    private ArrayList<Friend> friendList;

    public TrackerFriendFragment() {}

    public static TrackerFriendFragment newInstance(String imei) {
        Bundle args = new Bundle();
        args.putString("imei", imei);
        TrackerFriendFragment fragment = new TrackerFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tracker_friend_fragment_layout, container, false);

        Bundle args = getArguments();
        if (args != null) {
            imei = args.getString("imei");
        }

        recyclerView = mView.findViewById(R.id.recycler_view);
        // The progress bar and cancel button ids come from the com.lgt.updater R class, not the
        // app's own R.
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        noDataText = mView.findViewById(R.id.no_friend_text);
        noparamsText = mView.findViewById(R.id.no_params_text);

        refreshButton = mView.findViewById(R.id.refresh_button);
        saveButton = mView.findViewById(R.id.save_button);
        cancelButton = mView.findViewById(com.lgt.updater.R.id.cancel_button);

        friendList = new ArrayList<>();
        // Scoped to the activity, so this fragment shares one instance with the activity and its
        // other fragments, and the loaded lists outlive a recreated view.
        mViewModel = new ViewModelProvider(requireActivity()).get(TrackerFriendViewModel.class);

        // The adapter gets friendList by reference together with the view model, so edits made in
        // the list rows change the Friend objects in friendList directly.
        friendsAdapter = new FriendsAdapter(requireContext(), friendList, mViewModel, 1, null);
        friendsAdapter.setOnItemCheckListener((position, isChecked) -> {
            // A position of -1 is ignored, so dirty state is only recomputed for a real row.
            if(position != -1) {
                boolean isUpdate = false;

                // Walks the working list and compares each item with the baseline item at the same
                // index, stopping at the first difference. For example, baseline [Ann visible, Bob
                // hidden] against working [Ann visible, Bob visible] differs at index 1, so
                // isUpdate becomes true and both buttons are enabled.
                for (int i = 0; i < friendList.size(); i++) {
                    if (!friendList.get(i).equals(mViewModel.getFriendLoadedData().getValue().get(i))) {
                        isUpdate = true;
                        break;
                    }
                }

                if(isUpdate) {
                    saveButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                    cancelButton.setEnabled(false);
                }

                // The host is cast to TrackerEditActivity, so this fragment must be hosted by that
                // activity.
                if (getActivity() != null) {
                    ((TrackerEditActivity) getActivity()).setUpdated(2, isUpdate);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(friendsAdapter);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The observer hides the bar again when the reload posts its lists.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                mViewModel.reload();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the working list from clones of the baseline, so later edits to working
                // items cannot alter the baseline objects.
                friendList.clear();

                for(Friend object: mViewModel.getFriendLoadedData().getValue()) {
                    friendList.add(object.clone());
                }

                friendsAdapter.notifyDataSetChanged();

                CustomTools.ShowToast(getContext(), getString(R.string.clear_hint));
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    ((TrackerEditActivity) getActivity()).saveData(3, new TrackerEditActivity.OnDataSaveListener() {
                        @Override
                        public void onDataSaved(int result) {
                            if(result == 0) {
                                saveButton.setEnabled(false);
                                cancelButton.setEnabled(false);

                                if (getActivity() != null) {
                                    ((TrackerEditActivity) getActivity()).setUpdated(2, false);
                                }

                                // Replaces the baseline in place with clones of the saved working
                                // list. The LiveData is not re-posted, so its observers are not
                                // called.
                                mViewModel.getFriendLoadedData().getValue().clear();

                                for(Friend object: friendList) {
                                    mViewModel.getFriendLoadedData().getValue().add(object.clone());
                                }

                                friendsAdapter.notifyDataSetChanged();

                                CustomTools.ShowToast(getContext(), getString(R.string.save_data_ok));
                            }
                        }
                    });
                }
            }
        });

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stays visible until the first post from the view model reaches the observer.
        progressBar.setVisibility(View.VISIBLE);

        // The view model's task posts the baseline before the working list. Both posts run on the
        // main thread in that order, so the baseline read here already belongs to the same load.
        mViewModel.getFriendsData().observe(getViewLifecycleOwner(), new Observer<ArrayList<Friend>>() {
            @Override
            public void onChanged(ArrayList<Friend> places) {
                // The result code is a view model field set by the background task before it
                // posts, and it decides which branch handles this list.
                if (mViewModel.getResult() == TrackerFriendViewModel.RESULT_OK) {
                    refreshButton.setVisibility(View.GONE);
                    noparamsText.setVisibility(View.GONE);

                    friendList.clear();

                    if (places.size() != 0) {
                        // The working list takes the posted Friend objects themselves. The
                        // baseline holds separate objects built from the same JSON.
                        friendList.addAll(places);
                    }

                    friendsAdapter.notifyDataSetChanged();

                    if (friendList.size() != 0) {
                        if (noDataText != null) {
                            noDataText.setVisibility(View.GONE);
                        }
                    } else {
                        if (noDataText != null) {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }

                    // Both lists are built in pairs from the same JSON, so right after a load they
                    // compare equal and the buttons end up disabled, unless one list was changed
                    // in between.
                    boolean isUpdate = false;

                    for (int i = 0; i < friendList.size(); i++) {
                        if (!friendList.get(i).equals(mViewModel.getFriendLoadedData().getValue().get(i))) {
                            isUpdate = true;
                            break;
                        }
                    }

                    if(isUpdate) {
                        saveButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                        cancelButton.setEnabled(false);
                    }

                    if (getActivity() != null) {
                        ((TrackerEditActivity) getActivity()).setUpdated(2, isUpdate);
                    }

                } else if (mViewModel.getResult() == TrackerFriendViewModel.RESULT_ERROR || mViewModel.getResult() == TrackerFriendViewModel.RESULT_NO_CONNECTION) {
                    // The error and no-connection results show the same message, which combines
                    // the load error text with the no-internet text.
                    refreshButton.setVisibility(View.VISIBLE);
                    noparamsText.setVisibility(View.VISIBLE);
                    noparamsText.setText(getString(R.string.model_list_load_error) + " " + getString(R.string.no_internet));
                } else if (mViewModel.getResult() == TrackerFriendViewModel.RESULT_EMPTY) {
                    // The working list is not cleared here, so any rows from an earlier load stay
                    // on screen.
                    if (noDataText != null) {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                    refreshButton.setVisibility(View.GONE);
                    noparamsText.setVisibility(View.GONE);
                } else if(mViewModel.getResult() == TrackerFriendViewModel.RESULT_BUFFER_READ) {
                    // Handles the list taken from the cached copy like a normal load, then also
                    // shows a snackbar offering a fresh reload.
                    refreshButton.setVisibility(View.GONE);
                    noparamsText.setVisibility(View.GONE);

                    friendList.clear();

                    if (places.size() != 0) {
                        friendList.addAll(places);
                    }

                    friendsAdapter.notifyDataSetChanged();

                    if (friendList.size() != 0) {
                        if (noDataText != null) {
                            noDataText.setVisibility(View.GONE);
                        }
                    } else {
                        if (noDataText != null) {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }

                    boolean isUpdate = false;

                    for (int i = 0; i < friendList.size(); i++) {
                        if (!friendList.get(i).equals(mViewModel.getFriendLoadedData().getValue().get(i))) {
                            isUpdate = true;
                            break;
                        }
                    }

                    if(isUpdate) {
                        saveButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                        cancelButton.setEnabled(false);
                    }

                    if (getActivity() != null) {
                        ((TrackerEditActivity) getActivity()).setUpdated(2, isUpdate);
                    }

                    Commons.showSnackBar(mView, getString(R.string.data_buffer_read), getString(R.string.objs_update_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reloads only when the device has a network connection; otherwise it
                            // just shows a toast.
                            if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                progressBar.setVisibility(View.VISIBLE);
                                mViewModel.reload();
                                Commons.hideSnackBar(mView);
                            } else {
                                CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                            }
                        }
                    });
                }

                // Runs after every result, including a result code that none of the branches above
                // matches.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A friend entry with a name and a visibility flag. Two entries are equal when both fields
     * match, and clone produces an independent copy, which keeps baseline and working items apart.
     */
    public static class Friend {
        private String name;
        private boolean visible;

        public Friend(String name, boolean visible) {
            this.name = name;
            this.visible = visible;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // The argument is cast straight to Friend, and the names are compared with
            // String.equals on this entry's name.
            Friend comparableZone = (Friend) obj;

            if(!this.name.equals(comparableZone.name)) {
                return false;
            }

            if(visible != comparableZone.visible) {
                return false;
            }

            return true;
        }

        @NonNull
        @Override
        protected Friend clone() {
            return new Friend(name, visible);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Returns the live working list, not a copy, so callers see unsaved edits.
     */
    public ArrayList<Friend> getFriends() { return friendList; }
}
