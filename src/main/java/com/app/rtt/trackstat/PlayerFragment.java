/*
 * Plays back the points of a track held by TrackStatFragment, moving a marker on the main
 * activity's map and showing each point's speed, altitude, azimuth, GSM level, battery, date and
 * coordinates. onCreateView binds the views and wires the buttons and seek bars, then calls
 * setAllParams to load the point list and size the position bar. Play starts a java.util.Timer
 * whose PlayerTask hops to the UI thread and renders the point at currentTrackPoint on each tick.
 * Prev, next and the position bar move that same shared index. Stop, pause and onPause cancel the
 * timer, and some stored account settings hide the console entirely.
 */
package com.app.rtt.trackstat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.osmdroid.util.GeoPoint;

/**
 * Playback state lives in plain fields; the timer thread only posts a Runnable, so the index and
 * flags are read and written on the UI thread alone.
 */
public class PlayerFragment extends Fragment {

    private View mView;

    private RelativeLayout trackLayout, speedLayout;
    private LinearLayout consoleLayout;
    private TextView speedText;
    private TextView altText;
    private TextView azimuthText;
    private TextView gsmText;
    private TextView batteryText;
    private TextView dateText;
    private TextView coordsText;
    private TextView speedBtn;
    private ImageView prevBtn;
    private ImageView nextBtn;
    private ImageView playBtn;
    private ImageView stopBtn;
    private ImageView repeatBtn;
    private ImageView centerBtn;
    private ImageView resetBtn;
    private SeekBar speedSeek;
    private SeekBar positionSeek;
    private CardView speedCard;
    private TextView availableText;
    private View devider;

    private SharedPreferences mPreferences;

    /**
     * Milliseconds subtracted from one second to get the timer period: 900 gives a tick every 100
     * ms, 0 gives one every 1000 ms. The speed bar keeps it between 0 and 990, so the period stays
     * at least 10 ms, and Timer.schedule rejects a period that is not positive.
     */
    private int speedCount = 900;
    /**
     * Passed to playTrack on every render, so a toggle takes effect at the next point shown.
     */
    private boolean isCenter = true;
    /**
     * True while the timer runs; isPause is true from a pause until the next play or stop. Prev,
     * next and the position bar act only while one of the two is set.
     */
    private boolean isPlay = false;
    private boolean isRepeat = false;
    private boolean isPause = false;
    /**
     * Index into points of the next point to show; the timer advances it after rendering, so
     * between ticks it is one past the point on screen.
     */
    private int currentTrackPoint = 0;
    /**
     * A cancelled Timer cannot be scheduled again, so every start or speed change builds a new
     * one.
     */
    private Timer mTimer;

    /**
     * Top of the speed bar: progress 0 to 99 maps to speedCount 0 to 990.
     */
    private static final int MAX_SPEED = 99;

    /**
     * Taken from TrackStatFragment in setAllParams; may be null or empty, and every render checks
     * the index against its size first.
     */
    private ArrayList<DeviceModel> points;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.player_pager_layout, container, false);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        availableText = (TextView) mView.findViewById(R.id.warning_text);
        speedBtn = (TextView) mView.findViewById(R.id.speed_button);
        speedText = (TextView) mView.findViewById(R.id.speed_text);

        altText = (TextView) mView.findViewById(R.id.alt_text);
        azimuthText = (TextView) mView.findViewById(R.id.azimuth_text);
        coordsText = (TextView) mView.findViewById(R.id.coords_text);
        dateText = (TextView) mView.findViewById(R.id.date_text);
        batteryText = (TextView) mView.findViewById(R.id.battery_text);
        gsmText = (TextView) mView.findViewById(R.id.gsm_text);
        devider = mView.findViewById(R.id.devider);

        speedCard = (CardView) mView.findViewById(R.id.speed_card);

        prevBtn = (ImageView) mView.findViewById(R.id.prev_btn);
        nextBtn = (ImageView) mView.findViewById(R.id.next_btn);
        playBtn = (ImageView) mView.findViewById(R.id.play_btn);
        stopBtn = (ImageView) mView.findViewById(R.id.stop_btn);
        repeatBtn = (ImageView) mView.findViewById(R.id.repeat_btn);
        centerBtn = (ImageView) mView.findViewById(R.id.center_btn);
        resetBtn = (ImageView) mView.findViewById(R.id.reset_btn);
        trackLayout = (RelativeLayout) mView.findViewById(R.id.data_layout);
        speedLayout = (RelativeLayout) mView.findViewById(R.id.speed_layout_button);
        consoleLayout = (LinearLayout) mView.findViewById(R.id.play_layout);

        speedSeek = (SeekBar) mView.findViewById(R.id.speed_seek);
        positionSeek = (SeekBar) mView.findViewById(R.id.position_seek);

        // Tapping the speed area shows or hides the card that holds the speed bar.
        speedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(speedCard.getVisibility() != View.VISIBLE) {
                    speedCard.setVisibility(View.VISIBLE);
                } else {
                    speedCard.setVisibility(View.GONE);
                }
            }
        });

        speedSeek.setMax(MAX_SPEED);
        // The listener is attached only below, so this progress of 90 - 1 = 89 (900 / 10 is
        // integer division) does not call onProgressChanged, and speedCount keeps 900 while the
        // label shows 900.
        speedSeek.setProgress(Math.round(speedCount / 10) - 1);
        speedBtn.setText("" + speedCount);

        speedSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows (progress + 1) * 10 while speedCount takes progress * 10: at
                // progress 89 the label reads 900 and speedCount becomes 890, which gives a 110 ms
                // period.
                speedBtn.setText("" + (progress + 1) * 10);
                speedCount = progress * 10;

                // Restart the playback timer with the new interval
                if (isPlay) {
                    // A running Timer's period cannot be changed, so the old one is cancelled and
                    // a new one starts with delay 0, showing the current point at once at the new
                    // rate.
                    if(mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimer.schedule(new PlayerTask(), 0, Math.round(1000 - speedCount));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        centerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCenter) {
                    centerBtn.setImageResource(R.drawable.pan_grey);
                } else {
                    centerBtn.setImageResource(R.drawable.pan);
                }
                isCenter = !isCenter;
            }
        });

        repeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRepeat) {
                    repeatBtn.setImageResource(R.drawable.ic_reverse_grey);
                } else {
                    repeatBtn.setImageResource(R.drawable.ic_reverse_blue);
                }
                isRepeat = !isRepeat;
            }
        });

        // Play resumes from currentTrackPoint as it stands, because only stop resets it; delay 0
        // renders the first point immediately.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlay) {
                    isPause = false;
                    playBtn.setImageResource(R.drawable.ic_pause_blue);
                    prevBtn.setImageResource(R.drawable.ic_prev_blue);
                    nextBtn.setImageResource(R.drawable.ic_next_blue);
                    stopBtn.setImageResource(R.drawable.ic_stop_blue);
                    mTimer = new Timer();
                    mTimer.schedule(new PlayerTask(), 0, Math.round(1000 - speedCount));
                    trackLayout.setVisibility(View.VISIBLE);
                } else {
                    playBtn.setImageResource(R.drawable.ic_play_blue);
                    // The reference is dropped after cancelling so the speed listener, stop and
                    // stopPlay do not cancel the same timer again.
                    isPause = true;
                    if(mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
                // Flipped last so both branches above test the state from before the tap.
                isPlay = !isPlay;
            }
        });

        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flags are cleared before positionSeek.setProgress below, so the position
                // listener only copies 0 into the index and does not render point 0.
                isPlay = false;
                isPause = false;
                playBtn.setImageResource(R.drawable.ic_play_blue);
                prevBtn.setImageResource(R.drawable.ic_prev_grey);
                nextBtn.setImageResource(R.drawable.ic_next_grey);
                stopBtn.setImageResource(R.drawable.ic_stop_grey);
                if(mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                currentTrackPoint = 0;
                trackLayout.setVisibility(View.GONE);

                speedText.setText("0");
                altText.setText("0");
                azimuthText.setText("0");
                gsmText.setText("0");
                batteryText.setText("0");
                dateText.setText("-");
                coordsText.setText("-");
                positionSeek.setProgress(currentTrackPoint);
                // clearPlayTrack on the activity is called only while the fragment is attached.
                if (getActivity() != null) {
                    ((Activity_Main)getActivity()).clearPlayTrack();
                }
            }
        });

        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps back ten points, clamped at 0: from 7 it goes to 0. After clamping, the
                // else branch runs only when points is null or empty.
                if(isPlay || isPause) {
                    currentTrackPoint = currentTrackPoint - 10;
                    if(currentTrackPoint < 0) {
                        currentTrackPoint = 0;
                    }
                    if(points != null && currentTrackPoint < points.size()) {
                        GeoPoint point = new GeoPoint(points.get(currentTrackPoint).getLatitude(), points.get(currentTrackPoint).getLongitude());
                        ((Activity_Main) getActivity()).playTrack(point, points.get(currentTrackPoint), isCenter);
                        speedText.setText(String.valueOf(points.get(currentTrackPoint).getSpeed()));
                        altText.setText(String.valueOf(points.get(currentTrackPoint).getAltitude()));
                        azimuthText.setText(String.valueOf(points.get(currentTrackPoint).getAzimuth()));
                        gsmText.setText(String.valueOf(points.get(currentTrackPoint).getGsmlevel()));
                        batteryText.setText(String.valueOf(points.get(currentTrackPoint).getBattery()));
                        dateText.setText(points.get(currentTrackPoint).getDate() + " " + points.get(currentTrackPoint).getTime());
                        coordsText.setText(String.valueOf(points.get(currentTrackPoint).getLatitude()) + "," + String.valueOf(points.get(currentTrackPoint).getLongitude()));
                        // Changing the bar fires the position listener, which renders this same
                        // point a second time.
                        positionSeek.setProgress(currentTrackPoint);
                    } else {
                        if(!isRepeat) {
                            stopBtn.callOnClick();
                        } else {
                            currentTrackPoint = 0;
                            positionSeek.setProgress(currentTrackPoint);
                        }
                    }
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPlay || isPause) {
                    // Jumps ten points ahead: with 25 points, going from 20 to 30 passes the end,
                    // so playback stops, or with repeat on the index returns to 0 without showing
                    // a point until the next tick or step.
                    currentTrackPoint = currentTrackPoint + 10;
                    if(points != null && currentTrackPoint < points.size()) {
                        GeoPoint point = new GeoPoint(points.get(currentTrackPoint).getLatitude(), points.get(currentTrackPoint).getLongitude());
                        ((Activity_Main) getActivity()).playTrack(point, points.get(currentTrackPoint), isCenter);
                        speedText.setText(String.valueOf(points.get(currentTrackPoint).getSpeed()));
                        altText.setText(String.valueOf(points.get(currentTrackPoint).getAltitude()));
                        azimuthText.setText(String.valueOf(points.get(currentTrackPoint).getAzimuth()));
                        gsmText.setText(String.valueOf(points.get(currentTrackPoint).getGsmlevel()));
                        batteryText.setText(String.valueOf(points.get(currentTrackPoint).getBattery()));
                        dateText.setText(points.get(currentTrackPoint).getDate() + " " + points.get(currentTrackPoint).getTime());
                        coordsText.setText(String.valueOf(points.get(currentTrackPoint).getLatitude()) + "," + String.valueOf(points.get(currentTrackPoint).getLongitude()));
                        positionSeek.setProgress(currentTrackPoint);
                    } else {
                        if(!isRepeat) {
                            stopBtn.callOnClick();
                        } else {
                            currentTrackPoint = 0;
                            positionSeek.setProgress(currentTrackPoint);
                        }
                    }
                }
            }
        });

        positionSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, from the user or from code, moves the shared index;
                // rendering happens only during a playback session. Once setAllParams has found
                // points, the bar's max is the last index, so the else branch covers indexes past
                // the list, such as when no points were loaded.
                currentTrackPoint = progress;
                if(isPlay || isPause) {
                    if(points != null && currentTrackPoint < points.size()) {
                        GeoPoint point = new GeoPoint(points.get(currentTrackPoint).getLatitude(), points.get(currentTrackPoint).getLongitude());
                        ((Activity_Main) getActivity()).playTrack(point, points.get(currentTrackPoint), isCenter);
                        speedText.setText(String.valueOf(points.get(currentTrackPoint).getSpeed()));
                        altText.setText(String.valueOf(points.get(currentTrackPoint).getAltitude()));
                        azimuthText.setText(String.valueOf(points.get(currentTrackPoint).getAzimuth()));
                        gsmText.setText(String.valueOf(points.get(currentTrackPoint).getGsmlevel()));
                        batteryText.setText(String.valueOf(points.get(currentTrackPoint).getBattery()));
                        dateText.setText(points.get(currentTrackPoint).getDate() + " " + points.get(currentTrackPoint).getTime());
                        coordsText.setText(String.valueOf(points.get(currentTrackPoint).getLatitude()) + "," + String.valueOf(points.get(currentTrackPoint).getLongitude()));
                        positionSeek.setProgress(currentTrackPoint);
                    } else {
                        if(!isRepeat) {
                            stopBtn.callOnClick();
                        } else {
                            currentTrackPoint = 0;
                            positionSeek.setProgress(currentTrackPoint);

                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Restores progress 89; if that changes the bar, the speed listener then sets speedCount
        // to 890 and restarts a running timer.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedCount = 900;
                speedSeek.setProgress(Math.round(speedCount / 10) - 1);
            }
        });

        // setAllParams uses stopBtn and positionSeek, so it must run after all views are bound and
        // their listeners set.
        setAllParams();

        // Hides the console and shows the warning when tarif_type is stored as anything other than
        // 3 (the default is 4) and pref_lgt_login is non-empty; with no login stored, the console
        // is always shown.
        if(mPreferences.getInt("tarif_type", 4) != 3 && !mPreferences.getString("pref_lgt_login", "").equals("")) {
            availableText.setVisibility(View.VISIBLE);
            consoleLayout.setVisibility(View.GONE);
            centerBtn.setVisibility(View.GONE);
            speedBtn.setVisibility(View.GONE);
            devider.setVisibility(View.GONE);
            resetBtn.setVisibility(View.GONE);
            speedLayout.setVisibility(View.GONE);
        } else {
            availableText.setVisibility(View.GONE);
            consoleLayout.setVisibility(View.VISIBLE);
            centerBtn.setVisibility(View.VISIBLE);
            speedBtn.setVisibility(View.VISIBLE);
            devider.setVisibility(View.VISIBLE);
            resetBtn.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    @Override
    public void onPause() {
        // Playback is stopped when the fragment pauses so the timer does not keep posting ticks in
        // the background.
        super.onPause();
        stopPlay();
    }

    /**
     * Acts only while playing; a paused session keeps its index and icons. The stop handler resets
     * the index, texts and icons and clears the map track.
     */
    public void stopPlay() {
        if (isPlay) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            stopBtn.callOnClick();
            if (getActivity() != null) {
                ((Activity_Main)getActivity()).clearPlayTrack();
            }
        }
    }

    /**
     * Ends running playback, then takes the point list from the fragment tagged trackfragment and
     * sets the position bar's max to its last index: 250 points give a max of 249. Without an
     * activity or that fragment, points stays as it was; a null or empty list leaves the max
     * unchanged.
     */
    public void setAllParams() {

        if(isPlay) {
            stopBtn.callOnClick();
        }

        if (getActivity() != null) {
            TrackStatFragment trackFragment = (TrackStatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("trackfragment");
            if(trackFragment != null) {
                points = trackFragment.getPoints();
                if(points != null && points.size() != 0) {
                    positionSeek.setMax(points.size()-1);
                }
            }
        }
    }

    // Advances playback by one track point on each timer tick
    private class PlayerTask extends TimerTask {
        @Override
        public void run() {

            // The Timer calls this on its own thread, and views may only be touched on the UI
            // thread, so the work is posted through runOnUiThread; a detached fragment skips the
            // tick.
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // isPlay is checked again on the UI thread because a tick posted just before a
                    // pause or stop can still run after it.
                    if(isPlay && points != null && points.size() != 0) {
                        if(currentTrackPoint < points.size()) {
                            GeoPoint point = new GeoPoint(points.get(currentTrackPoint).getLatitude(), points.get(currentTrackPoint).getLongitude());
                            ((Activity_Main) getActivity()).playTrack(point, points.get(currentTrackPoint), isCenter);
                            speedText.setText(String.valueOf(points.get(currentTrackPoint).getSpeed()));
                            altText.setText(String.valueOf(points.get(currentTrackPoint).getAltitude()));
                            azimuthText.setText(String.valueOf(points.get(currentTrackPoint).getAzimuth()));
                            gsmText.setText(String.valueOf(points.get(currentTrackPoint).getGsmlevel()));
                            batteryText.setText(String.valueOf(points.get(currentTrackPoint).getBattery()));
                            dateText.setText(points.get(currentTrackPoint).getDate() + " " + points.get(currentTrackPoint).getTime());
                            coordsText.setText(String.valueOf(points.get(currentTrackPoint).getLatitude()) + "," + String.valueOf(points.get(currentTrackPoint).getLongitude()));
                            // Changing the bar fires the position listener, which renders this
                            // point again before the index moves on.
                            positionSeek.setProgress(currentTrackPoint);

                            // Advanced after rendering so the first tick shows the point playback
                            // started or resumed from.
                            currentTrackPoint++;
                        } else {
                            // At the end playback stops, or with repeat on the index wraps to 0;
                            // that tick shows nothing, the next one renders point 0, and the bar
                            // keeps its last position until then.
                            if(!isRepeat) {
                                stopBtn.callOnClick();
                            } else {
                                currentTrackPoint = 0;
                            }
                        }
                    }
                }
            });
        }
    }
}
