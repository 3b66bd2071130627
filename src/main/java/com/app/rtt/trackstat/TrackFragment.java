/*
 * Shows statistics for one track, read from the hosting Activity_Main, and lets the user move the
 * map to a statistic's point or export the track. setAllParams fills the shared trackInfo field
 * and the text views, and both the point buttons and startExport read that field afterwards.
 * Export first needs write permission, which PermissionActivity requests when missing. When
 * FileUtils.isNewApiRequired() holds, it also needs a folder tree URI stored under the
 * "app_folder_tree" preference, chosen through a dialog. Both of these return through
 * onActivityResult, which retries the export. The host activity must be Activity_Main, because
 * every access to it is cast to that type.
 */
package com.app.rtt.trackstat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TrackPath;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;

import org.osmdroid.util.GeoPoint;

public class TrackFragment extends Fragment {

  private TextView distText;
  private TextView maxSpeedText;
  private TextView minSpeedText;
  private TextView avgSpeedText;
  private TextView maxAltText;
  private TextView minAltText;
  private TextView avgAltText;
  private TextView pointText;

  private TextView maxSpeedButton;
  private TextView minSpeedButton;
  private TextView maxAltButton;
  private TextView minAltButton;
  /**
   * Set by setAllParams, which swaps a null value for an empty TrackInfo, so the click handlers
   * and startExport can read it without a null check.
   */
  private TrackPath.TrackInfo trackInfo;
  private Button exportButton;
  private View mView;
  /**
   * The two request codes tell apart the permission screen result and the folder dialog result in
   * onActivityResult.
   */
  private static final int WRITE_EXPORT_REQUEST = 5000;
  private static final int APP_FOLDER_TREE_DIALOG_REQUEST = 5001;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.track_pager_layout, container, false);
    distText = mView.findViewById(R.id.distance_text);
    maxSpeedText = mView.findViewById(R.id.max_speed_text);
    minSpeedText = mView.findViewById(R.id.min_speed_text);
    avgSpeedText = mView.findViewById(R.id.avg_speed_text);
    maxAltText = mView.findViewById(R.id.max_alt_text);
    minAltText = mView.findViewById(R.id.min_alt_text);
    avgAltText = mView.findViewById(R.id.avg_alt_text);
    pointText = mView.findViewById(R.id.point_label);
    maxSpeedButton = mView.findViewById(R.id.max_speed_button);
    minSpeedButton = mView.findViewById(R.id.min_speed_button);
    maxAltButton = mView.findViewById(R.id.max_alt_button);
    minAltButton = mView.findViewById(R.id.min_alt_button);

    exportButton = mView.findViewById(R.id.export_button);

    maxSpeedButton.setOnClickListener(clickListener);
    minSpeedButton.setOnClickListener(clickListener);
    maxAltButton.setOnClickListener(clickListener);
    minAltButton.setOnClickListener(clickListener);
    // Runs only after every view is looked up, since it writes into them, and before any listener
    // can fire, so trackInfo is set in time.
    setAllParams();

    exportButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          if(FileUtils.isNewApiRequired()) {
            // An empty default means no folder has been chosen yet.
            String path = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("app_folder_tree", "");
            if(path.length() == 0) {
              // The listener callbacks do nothing, so the export goes on only when the folder
              // result reaches onActivityResult with APP_FOLDER_TREE_DIALOG_REQUEST.
              CustomTools.setAppFoldersDialog(TrackFragment.this, "app_folder_tree", getString(R.string.api31_app_folder_message), com.lgt.updater.R.style.Theme_AppCompat_Dialog, R.drawable.dlg_background,
                  R.drawable.ic_warning_dialog, APP_FOLDER_TREE_DIALOG_REQUEST, new CustomTools.OnFolderSelectListener() {
                    @Override public void onPositivButtonClick() {

                    }

                    @Override public void onNegativeButtonClick() {

                    }

                    @Override public void onCancelDialog() {

                    }
                  });
            } else {
              startExport();
            }
          } else {
            startExport();
          }
        } else {
          PermissionActivity
              .startForResult(TrackFragment.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  WRITE_EXPORT_REQUEST);
        }
      }
    });
    return mView;
  }

  /**
   * Sends the track code and the activity's load parameters, serialized to JSON, to
   * ExportActivity. "params" stays an empty string when there is no activity or getLoadTraksParams
   * returns null.
   */
  private void startExport() {
    Intent intent = new Intent(getContext(), ExportActivity.class);
    intent.putExtra("code", trackInfo.getCode());
    TrackPath.TrackParams params;
    String json = "";
    if (getActivity() != null && (params = (((Activity_Main) getActivity()).getLoadTraksParams())) != null) {
      Gson gson = new Gson();
      json = gson.toJson(params);
    }
    intent.putExtra("params", json);
    getActivity().startActivity(intent);
  }

  /**
   * The two request codes are checked in separate ifs, and the same folder check as the export
   * button is repeated here.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == WRITE_EXPORT_REQUEST) {
      if(FileUtils.isNewApiRequired()) {
        // The permission is checked again because the user may have denied it. If it is still
        // missing, nothing happens.
        if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          String path = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("app_folder_tree", "");
          if (path.length() == 0) {
            CustomTools.setAppFoldersDialog(this, "app_folder_tree", getString(R.string.api31_app_folder_message),
                com.lgt.updater.R.style.Theme_AppCompat_Dialog, R.drawable.dlg_background,
                R.drawable.ic_warning_dialog, APP_FOLDER_TREE_DIALOG_REQUEST, new CustomTools.OnFolderSelectListener() {
                  @Override
                  public void onPositivButtonClick() {

                  }

                  @Override
                  public void onNegativeButtonClick() {

                  }

                  @Override
                  public void onCancelDialog() {

                  }
                });
          } else {
            startExport();
          }
        }
      } else {
        // On older APIs no folder tree is needed, so a granted permission leads straight to the
        // export.
        if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          startExport();
        }
      }
    }
    if (requestCode == APP_FOLDER_TREE_DIALOG_REQUEST) {
      if(FileUtils.isNewApiRequired()) {
        // Only RESULT_OK is handled. After a cancel the preference stays empty, so the next export
        // click shows the dialog again.
        if (resultCode == Activity.RESULT_OK) {
          Uri uri = data.getData();
          // On failure a toast is shown and no export starts.
          if (!FileUtils.writeStorageFolder(requireContext(), uri, "app_folder_tree")) {
            CustomTools
                .ShowToast(requireContext(), getString(R.string.param_save_error));
          } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
            // commit() writes synchronously, so the stored URI is saved before startExport runs.
            preferences.edit().putString("app_folder_tree", uri.toString()).commit();
            startExport();
          }
        }
      }
    }
  }

  /**
   * Public, so it can be called again to refresh the view. If there is no activity, the earlier
   * trackInfo is kept. If none was ever set, or the activity returns null, an empty TrackInfo is
   * shown.
   */
  public void setAllParams() {
    if (getActivity() != null) {
      trackInfo = ((Activity_Main) getActivity()).getTrackParams();
    }
    if (trackInfo == null) {
      trackInfo = new TrackPath.TrackInfo();
    }
    // The distance is rounded to two decimals, for example 12.3456 becomes "12.35". The separator
    // follows the default locale.
    distText.setText(getString(R.string.track_info_dist,
        String.format("%.2f", trackInfo.getAllDistance())));
    maxSpeedText.setText(trackInfo.getMaxSpeed() + " " + getString(R.string.device_info_spd));
    minSpeedText.setText(trackInfo.getMinSpeed() + " " + getString(R.string.device_info_spd));
    avgSpeedText.setText(trackInfo.getAvgSpeed() + " " + getString(R.string.device_info_spd));
    maxAltText.setText(String.valueOf(trackInfo.getMaxAlt()));
    minAltText.setText(String.valueOf(trackInfo.getMinAlt()));
    avgAltText.setText(String.valueOf(trackInfo.getAvgAlt()));
    // Shows the number of viewed points next to the total number of points.
    pointText.setText(
        getString(R.string.track_info_point, String.valueOf(trackInfo.getViewPoint()),
            String.valueOf(trackInfo.getAllPoint())));
  }

  // Moves the map to the "lat,lon" point stored for the clicked statistic
  private View.OnClickListener clickListener = new View.OnClickListener() {
    // Unknown view ids leave point empty, so nothing happens. A stored "55.75,37.61" gives lat
    // 55.75 and lon 37.61.
    @Override public void onClick(View view) {
      String point = "";
      switch (view.getId()) {
        case R.id.max_speed_button:
          point = trackInfo.getMaxSpeedPoint();
          break;
        case R.id.min_speed_button:
          point = trackInfo.getMinSpeedPoint();
          break;
        case R.id.max_alt_button:
          point = trackInfo.getMaxAltPoint();
          break;
        case R.id.min_alt_button:
          point = trackInfo.getMinAltPoint();
          break;
      }
      if (point.length() != 0) {
        try {
          String[] coords = point.split(",");
          if (coords.length != 0) {
            if (coords[0].length() != 0 && coords[1].length() != 0) {
              double lat = Double.valueOf(coords[0]);
              double lon = Double.valueOf(coords[1]);
              // A zero latitude or longitude counts as no position, and the map is not moved.
              if (lat != 0 && lon != 0) {
                GeoPoint geoPoint = new GeoPoint(lat, lon);
                if (getActivity() != null) {
                  ((Activity_Main) getActivity()).moveToMapPosition(geoPoint, new DeviceModel());
                }
              }
            }
          }
        } catch (Exception e) {
          // Parse errors are only printed, and the map stays where it was.
          e.printStackTrace();
        }
      }
    }
  };
}
