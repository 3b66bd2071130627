package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.traffic.Algorithms;
import com.app.rtt.traffic.TileUpdater;
import com.app.rtt.traffic.YandexTilesOverlay;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.customtools.WebApi;
import com.lib.downloadfile.DownloadFileTask;
import com.lib.downloadfile.DownloadParam;
import com.lib.downloadfile.DownloadTaskComplete;
import com.lib.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.views.MapView;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete

{   
    private boolean isStart;                          // флаг запущен или нет основной поток выполнения программы

    private MapView mMapView;                         // объект класса вывода тайлов карты и информации объектов на ней
    private MapTileProviderBasic tile_provider_traffic;   // объект провайдер тайлов с данными о трафике
    private YandexTilesOverlay tiles_overlay_traffic;        // тайлы с данными о заторах Яндекса

    private int size;

    private ProgressBar progress;                     // контрол дающий возможность видеть длительность выполнения операции

    private SharedPreferences settings;            // переменная настроек
    private SharedPreferences.Editor settings_editor;
    
    private Dialog track_params_dlg;

    public class UpdateTraffic extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(final Void... args)
		{
			if(isStart)
			{
				return TileUpdater.update_time_stamp();			
			}
            else
                return null;
		}

		@Override
		protected void onPostExecute(final String result)
		{
			super.onPostExecute(result);
            if(isStart)
			{
				if(mMapView != null && result != null && !result.equals(""))
				{
                    String value = settings.getString("pref_map_folder", Commons.getMapPath(getApplicationContext()));
                    Algorithms.removeAllFiles(new File(value + "/tiles/TrafficMD"));

                    int trafficTileSize=256;

                    boolean tileSize_HDPI = settings.getBoolean("pref_hdpi_map", false);

                    if(tileSize_HDPI)
                        trafficTileSize = (int)(256.0f * getResources().getDisplayMetrics().density);

                    tile_provider_traffic.setTileSource(TileUpdater.get_new_tile_source(result,trafficTileSize));

                    settings_editor.putString("traffic_timestamp", result);
                    settings_editor.putLong("last_timestamp",System.currentTimeMillis());
                    settings_editor.commit();

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
                            if(!tiles_overlay_traffic.isEnabled())
                                tiles_overlay_traffic.setEnabled(true);

							mMapView.invalidate();
						}
					});
				}
			}	
		}		
	}

    private class PaymentTask extends AsyncTask<Void, Void, Void> {

        String result = "";

        long time = 0;

        int apptoken = 0;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String username = preferences.getString("pref_lgt_login","");

        public PaymentTask() {}

        @Override
        protected Void doInBackground(Void... params)
        {
            Logger.i("RTTViewer_Activity_Main", "Get token for payment", false);
            apptoken = Commons.randInt(1000000, 999999999);

            if (!username.equals(""))
                result = Commons.getToken(getApplicationContext(), apptoken);
            else
                result = "1000";

            if (result != null && result.length() != 0)
                time = System.currentTimeMillis();

            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            super.onPostExecute(v);

            Logger.i("RTTViewer_Activity_Main", "Token " + apptoken + " created. Result: " + result, false);


            if (progress != null)
                progress.setVisibility(View.GONE);

            if (result != null && result.length() != 0 && result.contains("1000") && System.currentTimeMillis() - time < 60000) {
                String path;
                if (!WebApi.getMonitoringPlatform(Activity_Main.this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this, "")))

                    if (!username.equals(""))
                        path = "https://" + WebApi.getMonitoringPlatform(Activity_Main.this, "") + "/index.php?&username=" + username + "&apptoken=" + apptoken;
                    else
                        path = "https://" + WebApi.getMonitoringPlatform(Activity_Main.this, "") + "/";
                else
                if (!username.equals(""))
                    path = WebApi.getHttpsDomainPath(Activity_Main.this) + "/index.php?&username=" + username + "&apptoken=" + apptoken;
                else
                    path = WebApi.getHttpsDomainPath(Activity_Main.this);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
            }
        }
    }

    public class UpdateStatObjects extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(final Void... args)
        {
            Logger.d("UpdateStatObjects", "Task start.", false);

            if(isStart)
              return get_stat_objects_list();
            else
              return null;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);
            Logger.i("RTTViewer_Activity_Main", "Update stat objects", true);

            if (isStart)
            {
                if(result != null && !result.equals(""))
                {
                    Logger.i("RTTViewer_Activity_Main", result, false);
                    try
                    {
                        JSONArray arr = new JSONArray(result);
                        String my_result = arr.getJSONObject(0).getString("result");
                        if(my_result.equalsIgnoreCase("1000"))
                        {
                            JSONArray arr_answer = arr.getJSONArray(2);

                            String insert_string = "";
                            ArrayList<DownloadParam> links = new ArrayList<DownloadParam>();
                            for (int i=0; i<arr_answer.length(); i++)
                            {
                                JSONObject arr2 = arr_answer.getJSONObject(i);

                                // single quotes are doubled so that values stay valid SQL string literals
                                if(insert_string.equals(""))
                                {
                                    insert_string = "INSERT INTO table_stat_objects " +
                                            "SELECT null AS _id," +
                                            "'"+ arr2.getString("id").replace("'", "''") + "' AS stat_id," +
                                            "'"+ arr2.getInt("type") + "' AS stat_type," +
                                            "'"+ arr2.getString("code").replace("'", "''") + "' AS stat_code," +
                                            "'"+ arr2.getString("name").replace("'", "''") + "' AS stat_name," +
                                            "'"+ arr2.getString("image").replace("'", "''") + "' AS stat_pic," +
                                            "'"+ arr2.getString("lat").replace("'", "''") + "' AS stat_lat," +
                                            "'"+ arr2.getString("lon").replace("'", "''") + "' AS stat_lon";


                                }
                                else
                                {
                                    insert_string += " UNION SELECT null," +
                                            "'"+ arr2.getString("id").replace("'", "''") + "'," +
                                            "'"+ arr2.getInt("type") + "'," +
                                            "'"+ arr2.getString("code").replace("'", "''") + "'," +
                                            "'"+ arr2.getString("name").replace("'", "''") + "'," +
                                            "'"+ arr2.getString("image").replace("'", "''") + "'," +
                                            "'"+ arr2.getString("lat").replace("'", "''") + "'," +
                                            "'"+ arr2.getString("lon").replace("'", "''") + "'";

                                }

                                String path = "";

                                if (FileUtils.isNewApiRequired())
                                {
                                    DocumentFile file = null;
                                    String root_folder = settings.getString("app_folder_tree", "");
                                    if(!root_folder.isEmpty())
                                    {
                                        DocumentFile appDir = DocumentFile.fromTreeUri(getApplicationContext(), Uri.parse(root_folder));
                                        if(appDir != null && appDir.exists())
                                            file = DocumentFile.fromSingleUri(getApplicationContext(), Uri.parse(appDir.getUri() + "%2F"  + arr2.getString("image").replace("/","%2F")));
                                    }

                                    if(file == null || (!file.exists() && file.length() == 0))
                                    {
                                        String base_folder = FileUtils.getFullPathFromTreeUri(getApplicationContext(), Uri.parse(root_folder));
                                        if(isInsideFolder(base_folder + "/", arr2.getString("image")))
                                        {
                                            path = base_folder + "/" + arr2.getString("image");
                                            addLinkToLoadImage(path,arr2,links);
                                        }
                                    }

                                }
                                else
                                {
                                    String base_folder = settings.getString("pref_app_folder", "");
                                    path = base_folder + "/" + arr2.getString("image");
                                    Logger.i("RTTViewer_Activity_Main", path, true);
                                    File file = new File(path);

                                    if((!file.exists() || file.length() == 0) && isInsideFolder(base_folder + "/", arr2.getString("image")))
                                        addLinkToLoadImage(path,arr2,links);
                                }
                            }

                            SQL_DataBaseWrapper.ExecuteQuery("DROP TABLE IF EXISTS table_stat_objects");
                            SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS table_stat_objects( _id integer primary key autoincrement, " +
                                    "stat_id text not null, " +
                                    "stat_type tinyint not null, " +
                                    "stat_code text not null, " +
                                    "stat_name text not null, " +
                                    "stat_pic text not null, " +
                                    "stat_lat text not null, " + "" +
                                    "stat_lon text not null);");

                            SQL_DataBaseWrapper.ExecuteQuery(insert_string);

                            DownloadFileTask download_task = new DownloadFileTask(Activity_Main.this, links, getString(R.string.update_stat_objects), Activity_Main.this, true,1);
                            // установка слушателя завершения
                            download_task.delegate = new DownloadTaskComplete()
                            {
                                @Override
                                public void download_process_finish(int output)
                                {
                                    settings_editor.putBoolean("statobjs_show_hide", true);
                                    settings_editor.commit();

                                    if(isStart)
                                    {
                                        ((TextView)findViewById(R.id.textview_objs_show)).setText(getString(R.string.objs_hide_text));

                                        ((LinearLayout)findViewById(R.id.objs_show)).setEnabled(true);

                                        ((LinearLayout)findViewById(R.id.objs_list)).setEnabled(true);
                                        ((TextView)findViewById(R.id.textview_objs_list)).setTextColor(Color.WHITE);

                                        ShowStatObjects();
                                    }
                                }
                            };

                            download_task.execute();
                        }

                        else
                        {
                            String code_text = TranslateStatObjAnswer(my_result);
                            CustomTools.ShowToast(Activity_Main.this, code_text);
                        }
                    }
                    catch (JSONException e)
                    {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                }

                // ui
                ((TextView)findViewById(R.id.textview_objs_update)).setTextColor(Color.WHITE);
            }

            Logger.d("UpdateStatObjects", "Task finish.", false);
        }
    }

    private static boolean isInsideFolder(String folder, String name)
    {
        try
        {
            File base = new File(folder).getCanonicalFile();
            File target = new File(folder + name).getCanonicalFile();
            String base_path = base.getPath();
            if(!base_path.endsWith(File.separator))
                base_path += File.separator;
            return target.getPath().startsWith(base_path);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private class DialogListAdapter extends ArrayAdapter<String>
    {
        private ArrayList<String> items;
        private int pos;
        private int selectedIndex = -1;

        public DialogListAdapter(Context context, int resource, ArrayList<String> objects, int position)
        {
            super(context, resource, objects);

            items = objects;
            pos = position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent)
        {
            View row = convertView;

            if(row == null)
            {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.list_row, parent, false);
            }

            ViewGroup.LayoutParams param = row.getLayoutParams();

            int cellHeight = parent.getHeight() / items.size();

            if(items.size() > 1)
            {
                if(120 < cellHeight)
                    param.height = cellHeight;  // set the height.

                row.setLayoutParams(param);
            }

            TextView caption = (TextView) row.findViewById(R.id.textview_caption);

            caption.setText(items.get(position));

            return row;
        }

        public void setSelectedIndex(int ind)
        {
            selectedIndex = ind;
        }
    }

    public class SelectedParamsInfo
    {
        private String param_code;
        private int column_id;

        public void set_param_code(String param_code)
        {
            this.param_code = param_code;
        }

        public void set_column_id(int column_id)
        {
            this.column_id = column_id;
        }

        public String get_param_code()
        {
            return param_code;
        }

        public int get_column_id()
        {
            return column_id;
        }
    }

    private class Picker_Listener implements View.OnClickListener
    {
        private TextView text_view;
        private String hint;
        private String setting;

        public Picker_Listener(TextView view, String hint, String setting)
        {
            this.text_view = view;
            this.hint = hint;
            this.setting = setting;
        }

        @Override
        public void onClick(final View v)
        {
            if(track_params_dlg != null && track_params_dlg.isShowing())
                track_params_dlg.hide();

            text_view.setTextColor(Color.GRAY);
            CreateTimePickerDlg(text_view, hint, setting);
        }
    }

}
