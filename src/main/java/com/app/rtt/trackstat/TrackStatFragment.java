/*
 * Shows one track's details on four swipeable tabs (track, events, chart and playback) and loads
 * the track's cached points in the background. onCreateView wires up the pager, the tabs and the
 * two buttons, then starts a PointsTask. The task gets the track parameters from the hosting
 * Activity_Main, reads the cached track and parses it into points. When the task finishes, each
 * page fragment the adapter has created so far is told to setAllParams. The activity calls
 * onChange when the device changes, which reruns the task. Pausing cancels the task and asks the
 * activity to clear its markers and restore its parameters.
 */
package com.app.rtt.trackstat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TrackPath;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Must be hosted by Activity_Main, because every activity call casts getActivity() to that type.
 */
public class TrackStatFragment extends Fragment implements TrackPath.OnDeviceChanged {

  private View mView;
  private TabLayout tableLayout;
  private ViewPager viewPager;
  SharedPreferences mPreferences;
  private SimpleFragmentPagerAdapter adapter;
  private ImageButton closeButton;
  private ImageButton setButton;
  private TrackPath.TrackParams trackParams;
  private String trackCache;
  private TrackPath.TrackInfo info;
  /**
   * Stays null until a non-empty cache has been parsed. It is written on the task's background
   * thread and exposed through getPoints.
   */
  private ArrayList<DeviceModel> points;
  private ArrayList<String> eventsList = new ArrayList<>();
  private PointsTask pointsTask;

  /**
   * Read by the pager's touch listener. While it is true, touches are consumed, so the user cannot
   * swipe between pages.
   */
  private boolean swipeLocked = false;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.track_detail_layout, container, false);
    mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    tableLayout = mView.findViewById(R.id.table_layout);
    closeButton = mView.findViewById(R.id.close_button);
    setButton = mView.findViewById(R.id.settings_button);
    viewPager = mView.findViewById(R.id.view_pager);
    // onPostExecute is posted to the main thread, which is still running this method, so adapter
    // is assigned before the task's result handler reads it.
    pointsTask = new PointsTask();
    pointsTask.execute();
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only a fragment added under the tag "trackfragment" is removed. Otherwise the click does
        // nothing.
        TrackStatFragment fragment = (TrackStatFragment) fm.findFragmentByTag("trackfragment");
        if (fragment != null) {
          transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
          transaction.remove(fragment);
          transaction.commit();
        }
      }
    });

    adapter = new SimpleFragmentPagerAdapter(getContext(), getChildFragmentManager());
    viewPager.setAdapter(adapter);
    // A limit of 4 with only four pages keeps every page alive. The adapter's cached references
    // therefore stay valid, and the player is not destroyed by swiping away from it.
    viewPager.setOffscreenPageLimit(4);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      @Override public void onPageSelected(int i) {
        // The settings button appears only on the chart page (index 2), and only when the
        // tarif_type preference is 3 or the login preference is empty. A missing tarif_type
        // defaults to 4, so it does not count.
        if((i == 2 && mPreferences.getInt("tarif_type", 4) == 3) || (i == 2 && mPreferences.getString("pref_lgt_login", "").equals(""))) {
          setButton.setVisibility(View.VISIBLE);
        } else {
          setButton.setVisibility(View.GONE);
        }
        // On the player page (index 3) the activity hides its track detail. Selecting any other
        // page shows the detail again and stops any playback.
        if(i == 3) {
          if(getActivity() != null) {
            ((Activity_Main) getActivity()).showTrackDetail(false);
          }
        } else {
          if(getActivity() != null) {
            ((Activity_Main) getActivity()).showTrackDetail(true);
          }
          PlayerFragment playerFragment = (PlayerFragment) adapter.getFragment(3);
          if(playerFragment != null) {
            playerFragment.stopPlay();
          }
        }
      }

      @Override public void onPageScrollStateChanged(int i) {

      }

    });

    setButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ChartFragment chartFragment = (ChartFragment) adapter.getFragment(2);
        if(chartFragment != null) {
          chartFragment.showChartParamsDialog();
        }
      }
    });

    // Swallow touch events while swiping between pages is locked
    viewPager.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks the touch as handled, so the ViewPager never sees it.
        return swipeLocked;
      }
    });
    tableLayout.setupWithViewPager(viewPager);
    return mView;
  }

  public void setSwipeLocked(boolean swipeLocked) {
    this.swipeLocked = swipeLocked;
  }

  private class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private TrackFragment trackFragment;
    private EventFragment eventFragment;
    private PlayerFragment playerFragment;
    private ChartFragment chartFragment;

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
      super(fm);
      mContext = context;
    }

    /**
     * Called only when the child FragmentManager has no fragment for this position yet. After the
     * fragment is recreated, existing pages are restored without this method, which is why
     * instantiateItem also records them.
     */
    @Override public Fragment getItem(int position) {
      if (position == 0) {
        trackFragment = new TrackFragment();
        return trackFragment;
      } else if (position == 1) {
        eventFragment = new EventFragment();
        return eventFragment;
      } else if(position == 2) {
        chartFragment = new ChartFragment();
        return chartFragment;
      }else  {
        playerFragment = new PlayerFragment();
        return playerFragment;
      }
    }

    /**
     * super returns either a new page from getItem or a page restored by the FragmentManager.
     * Caching the result here keeps getFragment pointing at the instance that is actually shown.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      if (position == 0) {
        trackFragment = (TrackFragment) fragment;
      } else if (position == 1) {
        eventFragment = (EventFragment) fragment;
      } else if(position == 2) {
        chartFragment = (ChartFragment) fragment;
      } else {
        playerFragment = (PlayerFragment) fragment;
      }
      return fragment;
    }

    /**
     * Returns null for a page that has not been instantiated yet, so callers check for null.
     */
    public Fragment getFragment(int position) {
      if (position == 0) {
        return trackFragment;
      } else if (position == 1) {
        return eventFragment;
      } else if(position == 2) {
        return chartFragment;
      } else {
        return playerFragment;
      }
    }

    @Override public int getCount() {
      return 4;
    }

    @Override public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0:
          return mContext.getString(R.string.track_button_track);
        case 1:
          return mContext.getString(R.string.track_button_event);
        case 2:
          return mContext.getString(R.string.track_button_chart);
        case 3:
          return mContext.getString(R.string.track_button_play);
        default:
          return null;
      }
    }
  }

  /**
   * Runs on the background thread. The cache is looked up by the load parameters together with the
   * track code. points is replaced only when the cache text is non-empty, so an empty or missing
   * cache keeps the previous points.
   */
  private void loadParamsForTrack() {
    if (getActivity() != null) {
      ((Activity_Main) getActivity()).setOnDeviceChangeListener(this);
      info = ((Activity_Main) getActivity()).getTrackParams();
      trackParams = ((Activity_Main) getActivity()).getLoadTraksParams();
    }
    if (trackParams != null) {
      trackCache = TrackPath.readCache(getContext(), trackParams, info.getCode());
    }
    if (trackCache != null && trackCache.length() != 0) {
      points = DeviceModel.fromGson(getContext(), trackCache);
    }
  }

  public ArrayList<DeviceModel> getPoints() {
    return points;
  }

  class PointsTask extends AsyncTask<Void, Void, Void> {

    @Override protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override protected Void doInBackground(Void... params) {
      loadParamsForTrack();
      return null;
    }

    @Override protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // The task can finish after the fragment has been removed. Touching the adapter's pages then
      // is skipped.
      if(isAdded()) {
        TrackFragment trackFragment = (TrackFragment) adapter.getFragment(0);
        if (trackFragment != null) {
          trackFragment.setAllParams();
        }
        EventFragment eventFragment = (EventFragment) adapter.getFragment(1);
        if (eventFragment != null) {
          eventFragment.setAllParams();
        }
        ChartFragment chartFragment = (ChartFragment) adapter.getFragment(2);
        if (chartFragment != null) {
          chartFragment.setAllParams();
        }
        PlayerFragment playerFragment = (PlayerFragment) adapter.getFragment(3);
        if (playerFragment != null) {
          playerFragment.setAllParams();
        }
      }
    }
  }

  /**
   * Starts a fresh load each time the activity reports a device change. An earlier task still
   * running is not cancelled here.
   */
  @Override public void onChange() {
    if (isAdded()) {
      pointsTask = new PointsTask();
      pointsTask.execute();
    }
  }

  @Override public void onPause() {
    super.onPause();
    // cancel(true) may interrupt the background work. A cancelled AsyncTask calls onCancelled
    // instead of onPostExecute, so the pages are not refreshed after a pause.
    if (pointsTask != null && !pointsTask.isCancelled()) {
      pointsTask.cancel(true);
    }
    if (getActivity() != null) {
      ((Activity_Main) getActivity()).clearPointMarkers();
      ((Activity_Main) getActivity()).restoreParams();
    }
    if(getActivity() != null) {
      ((Activity_Main) getActivity()).showTrackDetail(true);
    }
  }

  /**
   * Each time the fragment resumes, the activity is asked to switch its layout into the track
   * mode.
   */
  @Override public void onResume() {
    super.onResume();
    if (getActivity() != null) {
      ((Activity_Main) getActivity()).setTrackLayoutParams(true);
    }
  }
}
