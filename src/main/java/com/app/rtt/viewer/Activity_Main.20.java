package com.app.rtt.viewer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.app.rtt.permissions.PermissionActivity;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;

public class Activity_Main extends AppCompatActivity 
implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete
{
	private SharedPreferences           settings;
	private SharedPreferences.Editor    settings_editor;
	private MapView         			mMapView;
	private MapController    			mMapController;
	private Polygon						geoZone1,geoZone2,geoZone3,geoZone4;
	private DeviceRecyclerAdapter       adapter;
	private boolean						isStart;
	private boolean						geozoneLoaded;
	private boolean						center_on_device;
	private boolean						statObjectsLoaded;

	private Timer						zoom_timer;
    private TransparentPanelBtns bottom_zone_panel;
    private Dialog checked_dlg;	
	//======================================================
	//statistic objects
	//======================================================
	private void SetButtonObjsShow()
	{
		  LinearLayout objs_show_btn = (LinearLayout)findViewById(R.id.objs_show);
		  final LinearLayout objs_list_btn = (LinearLayout)findViewById(R.id.objs_list);
		  final TextView objs_show_text = (TextView)findViewById(R.id.textview_objs_show);		
		  final TextView obj_list_caption = (TextView)findViewById(R.id.textview_objs_list);		
		  boolean hideshow = settings.getBoolean("statobjs_show_hide", false);
		  if(hideshow)
		  {
			  objs_show_text.setText(getString(R.string.objs_hide_text));	
			  objs_list_btn.setEnabled(true);
			  obj_list_caption.setTextColor(Color.WHITE);
		  }
		  else
		  {
			  objs_show_text.setText(getString(R.string.objs_show_text));	
			  objs_list_btn.setEnabled(false);
			  obj_list_caption.setTextColor(Color.GRAY);
		  }
	        objs_show_btn.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
				public void onClick(View arg0) 
	            {	
	       		   objs_show_text.setTextColor(Color.GRAY);
	       		   boolean hideshow = settings.getBoolean("statobjs_show_hide", false);
	       		   if(hideshow)
	       		   {
	       			   objs_show_text.setText(getString(R.string.objs_show_text));
	       			   objs_list_btn.setEnabled(false);
	       			   obj_list_caption.setTextColor(Color.GRAY);
	       			   settings_editor.putBoolean("statobjs_show_hide", false);
	       			   settings_editor.commit();
	       			   clear_object_overlay();
	       			   mMapView.invalidate();
	       		   }
	       		   else
	       		   {
	       			   if(!showAppFolderDialog("app_folder_tree", getString(R.string.api31_app_folder_message), 20007, null))
	       			   {
	       			   objs_show_text.setText(getString(R.string.objs_hide_text));
	       			   settings_editor.putBoolean("statobjs_show_hide", true);
	       			   objs_list_btn.setEnabled(true);
	       			   obj_list_caption.setTextColor(Color.WHITE);
	       			   settings_editor.commit();
	       			   ShowStatObjects();
	       			   mMapView.invalidate();
	       			   }
	       		   }
	       		   ReturnClickColor(objs_show_text);
	            }
	        });        
	}
	//===================================================
	private void SetButtonObjsList()
	{
		  LinearLayout objs_list_btn = (LinearLayout)findViewById(R.id.objs_list);
		  final TextView obj_list_caption = (TextView)findViewById(R.id.textview_objs_list);		
		  boolean hideshow = settings.getBoolean("statobjs_show_hide", false); 
		  if(!hideshow)
		  {
			  objs_list_btn.setEnabled(false);
			  obj_list_caption.setTextColor(Color.GRAY);
		  }
		  
	        objs_list_btn.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
				public void onClick(View v) 
	            {
	       		   obj_list_caption.setTextColor(Color.GRAY);
	       		   
	       		   SQLiteDatabase db=SQL_DataBaseManager.getInstance().openDatabase();
	       		   String Coloumns[]=new String[]{"_id","stat_id","stat_type","stat_code","stat_name","stat_pic","stat_lat","stat_lon"};
	       		   String Where="";
	       		   String Table="table_stat_objects";
	       		   Cursor stat_cursor= SQL_DataBaseWrapper.GetValues(db,Coloumns, Where, Table);			
	                int[] intArray = new int[ 0 ];
	       		   try 
	       		   {
	       			   startManagingCursor(stat_cursor);
	       			   if(stat_cursor.getCount() > 0)
	       			   {
	       				   LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       				   View multi_choice_list = li.inflate(R.layout.devices_list, null, false);
	       				   View list_header = getLayoutInflater().inflate(R.layout.simple_list_title, null);
	       				   TextView header_title = (TextView)list_header.findViewById(R.id.simple_title_text);
	       				   header_title.setText(getString(R.string.objs_set_item));
	       					 
	       				   Rect gr = new Rect();
	       				   Window window = getWindow();
	       				   window.getDecorView().getWindowVisibleDisplayFrame(gr);
	       					
	       				   final Dialog checked_dlg = new Dialog(Activity_Main.this,android.R.style.Theme_Panel);
	       				   checked_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	       				   checked_dlg.setContentView(multi_choice_list);
	       				   checked_dlg.setCancelable(true);
	       				   checked_dlg.setCanceledOnTouchOutside(false);
	       				   checked_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
	       				   {
	       					@Override
	       					public void onCancel(DialogInterface arg0) 
	       					{
	       						obj_list_caption.setTextColor(Color.WHITE);
	       					}	       					   
	       				   });	       				   
	       				int orientation = Activity_Main.this.getResources().getConfiguration().orientation;
	       				Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation), false);
	       			    if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	       			    {
	       			    	Logger.i("RTTViewer_Activity_Main","landscape", false);
	       					checked_dlg.getWindow().setLayout((int)(0.7f*gr.width()), (int)(0.5f*gr.width()));
	       			    }
	       			    else if (orientation == Configuration.ORIENTATION_PORTRAIT)
	       			    {
	       			    	checked_dlg.getWindow().setLayout((int)(0.9f*gr.width()), (int)(0.9f*gr.width()));
	       			    	Logger.i("RTTViewer_Activity_Main","portrait", false);
	       			    }
	       				SparseBooleanArray selDev = new SparseBooleanArray();
	       				    
	       				ArrayAdapter_CursorObj obj_adapter = new ArrayAdapter_CursorObj(
	       				Activity_Main.this,R.layout.devices_row,
	       				stat_cursor, Coloumns, intArray,0);
	       				
		       			View devider = checked_dlg.findViewById(R.id.view_devider);
		            	devider.setVisibility(View.GONE);
		       			Button bsel = (Button) checked_dlg.findViewById(R.id.apply_select);
		       			bsel.setVisibility(View.GONE);
		    			
	       				ListView deviceList = (ListView) checked_dlg.findViewById(R.id.list_devices);	    			
	    			    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)deviceList.getLayoutParams();
	    			    lp.weight = 1.3f;
	       			    deviceList.refreshDrawableState();
	       			    deviceList.addHeaderView(list_header);
	       			    deviceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE );
	       			    deviceList.setAdapter(obj_adapter);
	       				deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	       			    {  	            	
		            	   @Override
					    public void onItemClick(AdapterView<?> adapter, View v, int position,long id)	
	       			       {	
	       		            Logger.i("RTTViewer_Activity_Main","Item.click", false);
	       		            GeoPoint	center=null;
	       		            SQLiteCursor csv_cur = (SQLiteCursor)adapter.getItemAtPosition(position);
	       					if(csv_cur!=null)
	       					{
	       						try
	       						{
	       							double	stat_lat = csv_cur.getDouble(csv_cur.getColumnIndex("stat_lat"));
	       							double	stat_lon = csv_cur.getDouble(csv_cur.getColumnIndex("stat_lon"));
		       			            center = new GeoPoint(stat_lat, stat_lon);	
	       						}
	            	            catch(Exception e) 
	            	            {
	            	                e.printStackTrace();
	            	            }       						
	       					}	
		       			    if(center!=null)
		       			    {
		       			    	mMapController.setCenter(center);
		       			    	center_on_device = false;
		       			    }
		       			    obj_list_caption.setTextColor(Color.WHITE);
	       			    	 checked_dlg.dismiss();
	       			       }
	       			    });	                
	       				checked_dlg.show();	
	       			   }	
	       			   else
	       			   {
	       				CustomTools.ShowToast(
	       				Activity_Main.this, getString(R.string.objs_no_item));	  
	       				obj_list_caption.setTextColor(Color.WHITE);
	       			   }
	       		   }
	       		   catch (Exception e) 
	       		   {
	       			e.printStackTrace();
	       		   }
	            }
	        });        
	}
	//==================================================
	private void SetButtonObjsUpdate()
	{
		  LinearLayout objs_update_btn = (LinearLayout)findViewById(R.id.objs_update);
		  final TextView btn_update = (TextView)findViewById(R.id.textview_objs_update);		

	        objs_update_btn.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
				public void onClick(View v) 
	            {
	        			if(CustomTools.check_permission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							if(FileUtils.isNewApiRequired())
							if(showAppFolderDialog("app_folder_tree", getString(R.string.api31_app_folder_message), 20002, null))
								return;
							btn_update.setTextColor(Color.GRAY);
							new UpdateStatObjects().execute();
						}
						else
						{
							PermissionActivity.startForResult(Activity_Main.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20002);
						}				
	            }
	        });        
	}
	//==================================================
	private void SetButtonObjsMenu()
	{
		LinearLayout objs_menu_btn = (LinearLayout)findViewById(R.id.objs_menu);
		final TextView btn_menu_text = (TextView)findViewById(R.id.textview_objs_menu);

		objs_menu_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btn_menu_text.setTextColor(Color.GRAY);

				boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
				if(autohide && zoom_timer != null)
				{
					zoom_timer.cancel();
					zoom_timer =null;
				}
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View bottom_menu = li.inflate(R.layout.bottom_menu, null, false);

				Rect gr = new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(gr);

				Activity_Main dlg_act = Activity_Main.this;
				final Dialog obj_menu_dlg = new Dialog(dlg_act,android.R.style.Theme_Panel);
				obj_menu_dlg.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				obj_menu_dlg.setContentView(bottom_menu);
				obj_menu_dlg.setCancelable(true);
				obj_menu_dlg.setCanceledOnTouchOutside(true);
				obj_menu_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0)
					{
						btn_menu_text.setTextColor(Color.WHITE);
						boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
						if(autohide)
							SetZoomTime();
					}
				});
				//dialog view position
				TransparentPanelBtns anchor_view = (TransparentPanelBtns)findViewById(R.id.bottom_statobj_panel);
				WindowManager.LayoutParams wmlp = obj_menu_dlg.getWindow().getAttributes();
				wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				wmlp.y =(int) (anchor_view.getHeight());

				int orientation = Activity_Main.this.getResources().getConfiguration().orientation;
				Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation), false);
				if(orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					Logger.i("RTTViewer_Activity_Main","landscape", false);
				}
				else if (orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					Logger.i("RTTViewer_Activity_Main","portrait", false);
				}
				// create adapter
				ArrayList<HashMap<String, String>> viewlist = new ArrayList<HashMap<String, String>>();
				//======init bottom menu==========================
				String[] menuItems = getResources().getStringArray(R.array.viewer_statobj_menu);
				for (int i = 0; i < menuItems.length; i++)
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("item", menuItems[i]);
					viewlist.add(hm);
				}
				String[] from = new String[] { "item" };
				int[] to = new int[] { android.R.id.text1 };
				SimpleAdapter bottom_menu_list = new SimpleAdapter(bottom_menu.getContext(),
						viewlist, R.layout.simple_list_text_row, from, to);
				ListView menuList = (ListView) obj_menu_dlg.findViewById(R.id.list_bottom_menu);
				menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				menuList.setAdapter(bottom_menu_list);
				menuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapter, View v, int pos,
											long id)
					{
						if(pos == 0)
						{
							StatObjectsModeOff();
						}
						boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
						if(autohide)
							SetZoomTime();
						btn_menu_text.setTextColor(Color.WHITE);
						obj_menu_dlg.dismiss();
					}
				});
				obj_menu_dlg.show();
			}
		});
	}
	//==================================================
	private void SetButtonZonesMenu()
	{
		LinearLayout zone_menu_btn = (LinearLayout)findViewById(R.id.zone_menu);
		final TextView btn_zone_menu = (TextView)findViewById(R.id.zone_text_menu);

		zone_menu_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btn_zone_menu.setTextColor(Color.GRAY);

				boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
				if(autohide && zoom_timer != null)
				{
					zoom_timer.cancel();
					zoom_timer =null;
				}
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View bottom_menu = li.inflate(R.layout.bottom_menu, null, false);

				Rect gr = new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(gr);

				Activity_Main dlg_act = Activity_Main.this;
				final Dialog obj_menu_dlg = new Dialog(dlg_act,android.R.style.Theme_Panel);
				obj_menu_dlg.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				obj_menu_dlg.setContentView(bottom_menu);
				obj_menu_dlg.setCancelable(true);
				obj_menu_dlg.setCanceledOnTouchOutside(true);
				obj_menu_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0)
					{
						btn_zone_menu.setTextColor(Color.WHITE);
						boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
						if(autohide)
							SetZoomTime();
					}
				});
				//dialog view position
				TransparentPanelBtns anchor_view = (TransparentPanelBtns)findViewById(R.id.bottom_zone_panel);
				WindowManager.LayoutParams wmlp = obj_menu_dlg.getWindow().getAttributes();
				wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				wmlp.y =(int) (anchor_view.getHeight());

				int orientation = Activity_Main.this.getResources().getConfiguration().orientation;
				Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation), false);
				if(orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					Logger.i("RTTViewer_Activity_Main","landscape", false);
				}
				else if (orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					Logger.i("RTTViewer_Activity_Main","portrait", false);
				}
				// create adapter
				ArrayList<HashMap<String, String>> viewlist = new ArrayList<HashMap<String, String>>();
				String[] menuItems= getResources().getStringArray(R.array.viewer_zone_menu);
				for (int i = 0; i < menuItems.length; i++)
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("item", menuItems[i]);
					viewlist.add(hm);
				}
				String[] from = new String[] { "item" };
				int[] to = new int[] { android.R.id.text1 };
				SimpleAdapter bottom_menu_list = new SimpleAdapter(bottom_menu.getContext(),
						viewlist, R.layout.simple_list_text_row, from, to);
				ListView menuList = (ListView) obj_menu_dlg.findViewById(R.id.list_bottom_menu);
				menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				menuList.setAdapter(bottom_menu_list);
				menuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapter, View v, int pos,
											long id)
					{
						if(pos == 0)
						{
							TrackZoneOff();
							boolean view_hide_geo = settings.getBoolean("pref_hide_gezone", true);
							if (view_hide_geo)
							{
								geoZone1.getPoints().clear();
								geoZone2.getPoints().clear();
								geoZone3.getPoints().clear();
								geoZone4.getPoints().clear();
								mMapView.invalidate();
								geozoneLoaded = false;
							}
						}
						boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
						if(autohide)
							SetZoomTime();
						btn_zone_menu.setTextColor(Color.WHITE);
						obj_menu_dlg.dismiss();
					}
				});
				obj_menu_dlg.show();
			}
		});
	}

	//====================================================
	//==================================================
	//fill the objects img cache 
	//==================================================
	private void ShowStatObjects() 
	{
		Logger.d("RTTViewer_Activity_Main","Task show stat objects.", false);
		new AsyncTask<Void, Void, Void>(){
			boolean isStatImagesLoaded =false;

			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				statObjectsLoaded = true;
			}

			@Override
			protected Void doInBackground(Void... arg) 
			{
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				clear_object_overlay();
				
				String Columns[]=new String[]{"_id","stat_id","stat_type","stat_code","stat_name","stat_pic","stat_lat","stat_lon"};
				// open database and get curosr with the selected fields
				SQLiteDatabase db= SQL_DataBaseManager.getInstance().openDatabase();
				try 
				{
					String Where="";//using all 
						String Table="table_stat_objects";
				Cursor cursor= SQL_DataBaseWrapper.GetValues(db,Columns, Where, Table);
				startManagingCursor(cursor);
				//retrieve the value	
				 if (cursor.moveToFirst()) 
			         if(fill_object_overlay(cursor))
			        	 isStatImagesLoaded = true;
			        //do while we have more elements
			    while (cursor.moveToNext()) 
			          //fill the overlay items with a new object.
					  if(fill_object_overlay(cursor))
						  isStatImagesLoaded = true;

				cursor.close();
				stopManagingCursor(cursor);	 
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}                	
					//close the db
				SQL_DataBaseManager.getInstance().closeDatabase();
				Logger.d("RTTViewer_Activity_Main","Task show stat objects loaded.", false);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				if(isStart)
				{
					if (mMapView != null)
						mMapView.invalidate();
					if(!isStatImagesLoaded)
					{
						if(CustomTools.check_permission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							if(FileUtils.isNewApiRequired())
							{
								String dir = settings.getString("app_folder_tree", "");
								if(dir.length() == 0)
									showAppFolderDialog("app_folder_tree", getString(R.string.api31_app_folder_message), 20006, null);
								else
									new UpdateStatObjects().execute();
							}
							else
								new UpdateStatObjects().execute();
						}
					}
				}
				Logger.d("RTTViewer_Activity_Main","Task show stat objects finish.", false);
			}
		}.execute();								
	}
	//================================= 
}
