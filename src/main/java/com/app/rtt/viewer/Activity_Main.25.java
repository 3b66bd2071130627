package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.util.ArrayList;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class Activity_Main extends AppCompatActivity implements
		AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

	private MapView mMapView; 
    private LinearLayout zoom_layout;
	private DeviceRecyclerAdapter adapter;
	private boolean center_on_device=false;

	private SharedPreferences settings = null;
	private SharedPreferences.Editor settings_editor = null;

	//geopoligons for zones
	private Polygon geoZone1=null;
	private Polygon geoZone2=null;
	private Polygon geoZone3=null;
	private Polygon geoZone4=null;

	
	private TransparentPanelBtns bottom_zone_panel;

	private int size;

	private Dialog createDlg=null;
	private GeoZone zone=null;
	private ArrayList<DeviceModel> deviceModels = null;
	private boolean isResizeZone = false;

	private void createZoneDialog(final int zoneNum)
	{
		if(!CustomTools.haveNetworkConnection(getApplicationContext(),"RTTViewer_Activity_Main"))
		{
			CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_oninet));
			return;
		}

		if(zone!=null && zone.getResultCode()==1)
		{
			InfoWindow.closeAllInfoWindowsOn(mMapView);
			final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v=inflater.inflate(R.layout.create_zone_dlg,null,false);

			final AppCompatEditText nameZone=v.findViewById(R.id.create_zone_text);
			final AppCompatSpinner typeSpinner=v.findViewById(R.id.alarm_type_spinner);
			final Button applyBtn=v.findViewById(R.id.apply_btn_dlg);
			final Switch enableSwtich=v.findViewById(R.id.state_check_switch);
			final Button sizeBtn=v.findViewById(R.id.zone_size_btn);

			if(zoneNum==1)
			{
				if(zone.getZoneName1().equals(""))
					nameZone.setText(getString(R.string.zone_green));
				else
					nameZone.setText(zone.getZoneName1());

				if(zone.getZone1().isAvailabe())
					enableSwtich.setChecked(zone.getAlarmZoneOn1()==1?true:false);
				else
					enableSwtich.setChecked(true);
			}
			if(zoneNum==2)
			{
				if(zone.getZoneName2().equals(""))
					nameZone.setText(getString(R.string.zone_red));
				else
					nameZone.setText(zone.getZoneName2());

				if(zone.getZone2().isAvailabe())
					enableSwtich.setChecked(zone.getAlarmZoneOn2()==1?true:false);
				else
					enableSwtich.setChecked(true);
			}
			if(zoneNum==3)
			{
				if(zone.getZoneName3().equals(""))
					nameZone.setText(getString(R.string.zone_blue));
				else
					nameZone.setText(zone.getZoneName3());

				if(zone.getZone3().isAvailabe())
					enableSwtich.setChecked(zone.getAlarmZoneOn3()==1?true:false);
				else
					enableSwtich.setChecked(true);
			}
			if(zoneNum==4)
			{
				if(zone.getZoneName4().equals(""))
					nameZone.setText(getString(R.string.zone_yellow));
				else
					nameZone.setText(zone.getZoneName4());

				if(zone.getZone4().isAvailabe())
					enableSwtich.setChecked(zone.getAlarmZoneOn4()==1?true:false);
				else
					enableSwtich.setChecked(true);
			}

			enableSwtich.setOnCheckedChangeListener(new CompoundButton
					.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked)
				{
					if(isChecked)
					{
						if(zoneNum==1)
						{
							zone.setAlarmZoneOn1(1);
							if(zone.getZone1()!=null && zone.getZone1().isAvailabe())
							{
								ArrayList<GeoPoint> list= new ArrayList<GeoPoint>();
								list.add(new GeoPoint(zone.getZone1().getLeft(),zone.getZone1().getTop()));
								list.add(new GeoPoint(zone.getZone1().getRight(),zone.getZone1().getTop()));
								list.add(new GeoPoint(zone.getZone1().getRight(),zone.getZone1().getBottom()));
								list.add(new GeoPoint(zone.getZone1().getLeft(),zone.getZone1().getBottom()));
								geoZone1.setPoints(list);
								geoZone1.setTitle(zone.getZoneName1());
							}
						}
						if(zoneNum==2)
						{
							zone.setAlarmZoneOn2(1);
							ArrayList<GeoPoint> list= new ArrayList<GeoPoint>();
							list.add(new GeoPoint(zone.getZone2().getLeft(),zone.getZone2().getTop()));
							list.add(new GeoPoint(zone.getZone2().getRight(),zone.getZone2().getTop()));
							list.add(new GeoPoint(zone.getZone2().getRight(),zone.getZone2().getBottom()));
							list.add(new GeoPoint(zone.getZone2().getLeft(),zone.getZone2().getBottom()));
							geoZone2.setPoints(list);
							geoZone2.setTitle(zone.getZoneName2());

						}
						if(zoneNum==3)
						{
							zone.setAlarmZoneOn3(1);
							ArrayList<GeoPoint> list= new ArrayList<GeoPoint>();
							list.add(new GeoPoint(zone.getZone3().getLeft(),zone.getZone3().getTop()));
							list.add(new GeoPoint(zone.getZone3().getRight(),zone.getZone3().getTop()));
							list.add(new GeoPoint(zone.getZone3().getRight(),zone.getZone3().getBottom()));
							list.add(new GeoPoint(zone.getZone3().getLeft(),zone.getZone3().getBottom()));
							geoZone3.setPoints(list);
							geoZone3.setTitle(zone.getZoneName3());

						}
						if(zoneNum==4)
						{
							zone.setAlarmZoneOn4(1);
							ArrayList<GeoPoint> list= new ArrayList<GeoPoint>();
							list.add(new GeoPoint(zone.getZone4().getLeft(),zone.getZone4().getTop()));
							list.add(new GeoPoint(zone.getZone4().getRight(),zone.getZone4().getTop()));
							list.add(new GeoPoint(zone.getZone4().getRight(),zone.getZone4().getBottom()));
							list.add(new GeoPoint(zone.getZone4().getLeft(),zone.getZone4().getBottom()));
							geoZone4.setPoints(list);
							geoZone4.setTitle(zone.getZoneName4());

						}
						
					}
					else
					{
						if(zoneNum==1)
							geoZone1.getPoints().clear();

						if(zoneNum==2)
							geoZone2.getPoints().clear();

						if(zoneNum==3)
							geoZone3.getPoints().clear();

						if(zoneNum==4)
							geoZone4.getPoints().clear();
					}
					mMapView.invalidate();
				}
			});		
			
			applyBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {								
					int state=1;
					if(nameZone.getText().toString().equals(""))
					{
						CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_name_empty));
					}
					else
					{
						if(zoneNum==1 && geoZone1.getPoints().size() == 0 && !zone.getZone1().isAvailabe())
						{
							CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_size_empty));
							return;
						}
						
						if(zoneNum==2 && geoZone2.getPoints().size() == 0 && !zone.getZone2().isAvailabe())
						{
							CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_size_empty));
							return;
						}

						if(zoneNum==3 && geoZone3.getPoints().size() == 0 && !zone.getZone3().isAvailabe())
						{
							CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_size_empty));
							return;
						}

						if(zoneNum==4 && geoZone4.getPoints().size() == 0 && !zone.getZone4().isAvailabe())
						{
							CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_size_empty));
							return;
						}

						GeoZone.ZoneD zoneItem=null;
						if(zoneNum==1)
						{
							if(geoZone1.getPoints().size()!=0)
								zone.setZone1(zone.getZoneFromPolygon(geoZone1));
							
							geoZone1.setTitle(nameZone.getText().toString());
							zone.setZoneName1(nameZone.getText().toString());
							zone.setAlarmZoneOn1(enableSwtich.isChecked()?1:2);
							zone.setAlarmZoneType1(typeSpinner.getSelectedItemPosition()+2);
							zoneItem=zone.getZone1();
						}
						if(zoneNum==2)
						{
							if(geoZone2.getPoints().size()!=0)
								zone.setZone2(zone.getZoneFromPolygon(geoZone2));
							
							geoZone2.setTitle(nameZone.getText().toString());
							zone.setZoneName2(nameZone.getText().toString());
							zone.setAlarmZoneOn2(enableSwtich.isChecked()?1:2);
							zone.setAlarmZoneType2(typeSpinner.getSelectedItemPosition()+2);
							zoneItem=zone.getZone2();
						}
						if(zoneNum==3)
						{
							if(geoZone3.getPoints().size()!=0)
								zone.setZone3(zone.getZoneFromPolygon(geoZone3));

							geoZone3.setTitle(nameZone.getText().toString());
							zone.setZoneName3(nameZone.getText().toString());
							zone.setAlarmZoneOn3(enableSwtich.isChecked()?1:2);
							zone.setAlarmZoneType3(typeSpinner.getSelectedItemPosition()+2);
							zoneItem=zone.getZone3();

						}
						if(zoneNum==4)
						{
							if(geoZone4.getPoints().size()!=0)
								zone.setZone4(zone.getZoneFromPolygon(geoZone4));

							geoZone4.setTitle(nameZone.getText().toString());
							zone.setZoneName4(nameZone.getText().toString());
							zone.setAlarmZoneOn4(enableSwtich.isChecked()?1:2);
							zone.setAlarmZoneType4(typeSpinner.getSelectedItemPosition()+2);
							zoneItem=zone.getZone4();
						}
						
						if(zoneItem!=null)
						{
							for(DeviceModel d:deviceModels)
							{
								if(d.getCode().equals(getCurrentDevice()))
								{
									if(d.getLatitude()>zoneItem.getRight() && d.getLatitude()<zoneItem.getLeft() && d.getLongitude()<zoneItem.getBottom() && d.getLongitude()>zoneItem.getTop())
									{										
										state=2;
									}
								}
							}
						}
						else
						{
							state=1;
						}
						zone.saveZone(getCurrentDevice(),zoneNum,state,zoneItem,nameZone.getText().toString());
						zone.saveAllSettings(getCurrentDevice());
						createDlg.dismiss();
					}

				}
			});

			sizeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					createDlg.hide();
					if (bottom_zone_panel != null) {
						bottom_zone_panel.setVisibility(View.INVISIBLE);
						hideTopPanel();
					}
					isResizeZone = true;
					ImageView rotate_map_img = (ImageView) findViewById(R.id.rotate_map_img);
					rotate_map_img.setVisibility(View.INVISIBLE);
					ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
					ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
					ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
					ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);
					btn_next.setVisibility(View.INVISIBLE);
					btn_previouse.setVisibility(View.INVISIBLE);
					btn_find_me.setVisibility(View.INVISIBLE);
					btn_go_to_device.setVisibility(View.INVISIBLE);
					zoom_layout.setVisibility(View.GONE);

					hideDevices();
				
					final TransparentPanelBtns create_panel=(TransparentPanelBtns)findViewById(R.id.bottom_create_panel);
					final CustomPaintingSurface paint=(CustomPaintingSurface)findViewById(R.id.paintingSurface);
					final FloatingActionButton fab=(FloatingActionButton)findViewById(R.id.fab);
					final FrameLayout help_fragment_layout=(FrameLayout)findViewById(R.id.help_fragment);		
					paint.setDevice(null);

					//------------проверим запускался ли тутор
					if(!settings.getBoolean("first_zone_run", true))
					{
						create_panel.setVisibility(View.VISIBLE);
						paint.setVisibility(View.VISIBLE);
						fab.setVisibility(View.VISIBLE);
						center_on_device=false;
						fab.setImageResource(R.drawable.ic_map);
					}
					else
					{
						help_fragment_layout.setVisibility(View.VISIBLE);
						final FragmentManager fm = getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						final PaintHelpFragment phFragment = new PaintHelpFragment();//create instance
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.replace(R.id.help_fragment, phFragment, "helpfragment");
						ft.commit();
						phFragment.setOnCloseListener(new PaintHelpFragment.OnCloseListener() {
							@Override
							public void OnClose() {
								FragmentTransaction ft1 = fm.beginTransaction();
								ft1.remove(phFragment);
								ft1.commit();
								help_fragment_layout.setVisibility(View.GONE);
								create_panel.setVisibility(View.VISIBLE);
								paint.setVisibility(View.VISIBLE);
								fab.setVisibility(View.VISIBLE);
							}
						});
						settings_editor.putBoolean("first_zone_run", false).commit();
					}
					
					fab.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View view) {
		                        if(paint.getVisibility()==View.VISIBLE)
		                        {
		                                paint.setVisibility(View.GONE);
		                                fab.setImageResource(R.drawable.ic_zone_area);
		                                CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_map_mode));		                               
		                        }
		                        else
		                        {
		                                paint.setVisibility(View.VISIBLE);
		                                fab.setImageResource(R.drawable.ic_map);
		                                CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_paint_mode));
		                 			    zoom_layout.setVisibility(View.GONE);		                                
		                        }                       
		                }
		            });                 
					
					final Button cancel=(Button)findViewById(R.id.cancel);
					final Button save=(Button)findViewById(R.id.save);
					if(zoneNum==1)
					{
						paint.setGeoZone(geoZone1);
					}
					if(zoneNum==2)
					{
						paint.setGeoZone(geoZone2);
					}
					if(zoneNum==3)
					{
						paint.setGeoZone(geoZone3);
					}
					if(zoneNum==4)
					{
						paint.setGeoZone(geoZone4);
					}
					cancel.setOnClickListener(
							new View.OnClickListener() {
							public void onClick(View v) {
								create_panel.setVisibility(View.GONE);
								paint.setVisibility(View.GONE);
								fab.setVisibility(View.GONE);
								if(createDlg!=null)
									createDlg.show();
								 isResizeZone = false;
								if(!settings.getBoolean("pref_hide_bottom_panel", false))
									bottom_zone_panel.setVisibility(View.VISIBLE);
								ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
								ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
								ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
								ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);
								btn_next.setVisibility(View.VISIBLE);
								btn_previouse.setVisibility(View.VISIBLE);
								btn_find_me.setVisibility(View.VISIBLE);
								btn_go_to_device.setVisibility(View.VISIBLE);
								ShowTrackersPosition(true);//на место

							}
						});	
					
					save.setOnClickListener(
						new View.OnClickListener() {
						public void onClick(View v) {
							paint.setNewZone();
							
							if(zoneNum==1)
							{
								if(geoZone1.getPoints().size()!=0)
									zone.setZone1(zone.getZoneFromPolygon(geoZone1));
							}
							if(zoneNum==2)
							{
								if(geoZone2.getPoints().size()!=0)
									zone.setZone2(zone.getZoneFromPolygon(geoZone2));		

							}
							if(zoneNum==3)
							{
								if(geoZone3.getPoints().size()!=0)
									zone.setZone3(zone.getZoneFromPolygon(geoZone3));

							}
							if(zoneNum==4)
							{
								if(geoZone4.getPoints().size()!=0)
									zone.setZone4(zone.getZoneFromPolygon(geoZone4));

							}
							
							create_panel.setVisibility(View.GONE);
							paint.setVisibility(View.GONE);
							fab.setVisibility(View.GONE);
							if(createDlg!=null)
								createDlg.show();
							 isResizeZone = false;
							if(!settings.getBoolean("pref_hide_bottom_panel", false))
								bottom_zone_panel.setVisibility(View.VISIBLE);
							ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
							ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
							ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
							ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);
							btn_next.setVisibility(View.VISIBLE);
							btn_previouse.setVisibility(View.VISIBLE);
							btn_find_me.setVisibility(View.VISIBLE);
							btn_go_to_device.setVisibility(View.VISIBLE);
							ShowTrackersPosition(true);							
						}
					});

				}
			});

			String[] data = {getString(R.string.zone_email), getString(R.string.zone_sms), getString(R.string.zone_log), getString(R.string.zone_telegram), getString(R.string.zone_viber), getString(R.string.zone_vk)};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_row, data);
			// Определяем разметку для использования при выборе элемента
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			typeSpinner.setAdapter(adapter);
			Rect rectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(
					rectangle);

			createDlg=new Dialog(this,android.R.style.Theme_Panel);
			createDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			createDlg.setContentView(v);		
			createDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loadGeozone();
                    ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                    ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                    ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                    ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_previouse.setVisibility(View.VISIBLE);
                    btn_find_me.setVisibility(View.VISIBLE);
                    btn_go_to_device.setVisibility(View.VISIBLE);
                }
            });


			int select=0;
			if(zoneNum==1)
				select=zone.getAlarmZoneType1()-2;
			if(zoneNum==2)
				select=zone.getAlarmZoneType2()-2;
			if(zoneNum==3)
				select=zone.getAlarmZoneType3()-2;
			if(zoneNum==4)
				select=zone.getAlarmZoneType4()-2;
			typeSpinner.setSelection(select);
			int orientation = getResources().getConfiguration().orientation;
			Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation), false);
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Logger.i("RTTViewer_Activity_Main","landscape", false);
				createDlg.getWindow().setLayout((int) (rectangle.width()*0.7f),(int)( rectangle.width()*0.5f));
			}
			else
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					createDlg.getWindow().setLayout((int) (rectangle.width()*0.9f),(int)( rectangle.width()*0.9f));
					Logger.i("RTTViewer_Activity_Main","portrait", false);
				}
			createDlg.setCancelable(true);
			createDlg.setCanceledOnTouchOutside(true);
			getCurrentDevice();
			createDlg.show();
		}
		else
		{
			if(zone!=null && zone.getResultCode()==3)
			{
				CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_deny_create));
			}
			else
			{
				loadGeozone();
			}
		}
	}
}
