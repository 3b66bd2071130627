/*
 * Shows the web page named by the launching intent's data URI in a WebView and turns taps on links
 * ending in ".map" into DownloadManager downloads. The target folder comes from the "map_folder"
 * extra. When that is empty, a FolderChooser is started and the download is queued in
 * onActivityResult instead. Each queued download id is appended to the comma-separated
 * "download_ids" string in default shared preferences. content_url and map_path are shared by the
 * WebView callback, the result handler, get_file_name and download_process_finish, so content_url
 * must be set before a file name is derived. download_process_finish shows a one-button result
 * dialog and clears the keep-screen-on flag.
 */
package com.app.rtt.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FolderChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.viewer.Commons;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;
import com.lib.downloadfile.DownloadTaskComplete;
import com.lib.logger.Logger;
import com.lib.logger.R;

import java.io.File;

public class Activity_Web extends AppCompatActivity implements DownloadTaskComplete
{
	/**
	 * Log tag passed to every Logger call in this activity.
	 */
	private static final String Tag = "MD_Activity_Web";
	/**
	 * Request code that ties the FolderChooser result back to onActivityResult.
	 */
	private final static int APP_FOLDER_REQUEST = 2001;
	
	private WebView webView;
	/**
	 * content_url holds the last ".map" link tapped. map_path is the map folder; "" means none is
	 * known yet, so the next ".map" link opens the folder chooser first.
	 */
	private String content_url, map_path;
	/**
	 * Receiver obtained in onResume and handed back to Commons in onPause.
	 */
	private BroadcastReceiver downloadReceiver;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Commons.initLocale(this);	
	}
	
	@Override
protected void attachBaseContext(Context newBase)
    {
        // Applies the saved locale to the base context before the activity uses it, then installs
        // split-install code and resources for this activity through Play Core.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
		SplitCompat.installActivity(this);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Commons.initLocale(this);
		setTitle(getString(R.string.app_name));
		setContentView(com.app.rtt.viewer.R.layout.web);
		
		Toolbar toolbar = (Toolbar)findViewById(com.lgt.updater.R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle(getString(R.string.app_name));
		toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Precondition: the launching intent must carry a data URI, because it is loaded into the
		// WebView below.
		Uri data = getIntent().getData();
		
		Bundle extras = null;
		try
		{
			extras = getIntent().getExtras();
		}
		catch(NullPointerException e)
		{
			Logger.e(Tag, "", e, false);
		}
		
		try
		{
			// With no extras, extras is null and this throws NullPointerException, which the catch
			// turns into an empty map_path so the chooser path is used.
			map_path = extras.getString("map_folder");
		}
		catch(NullPointerException e)
		{
			Logger.e(Tag, "", e, false);
			map_path = "";
		}
		
		webView = findViewById(com.app.rtt.viewer.R.id.web_view);
		// The Callback keeps navigation inside this WebView and intercepts ".map" links.
		webView.setWebViewClient(new Callback());
		webView.loadUrl(data.toString());
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first walks the WebView history and only leaves the activity when there is no page
		// to return to.
		if(webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Registering here and unregistering in onPause keeps the receiver live only while the
		// activity is in the foreground.
		downloadReceiver = Commons.registerDownloadReceivr(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		Commons.unregisterDownloadReceiver(this,downloadReceiver);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// Only an OK result from the folder chooser is handled. A cancelled choice leaves map_path
		// unchanged and queues nothing.
		if(requestCode == APP_FOLDER_REQUEST && resultCode == Activity.RESULT_OK)
		{
			Uri resulturi = data.getData();
			try
			{
				String new_path = resulturi.getPath();
				// Storing the chosen folder means later ".map" links skip the chooser and go
				// straight to the download branch in Callback.
				map_path = new_path;
				
				// The screen stays on until download_process_finish clears this flag.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
				try
				{
					final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(content_url));
					request.setDescription(get_file_name());
					request.setTitle(getString(com.app.rtt.viewer.R.string.map_download_cation));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						request.allowScanningByMediaScanner();
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
					}
					// mkdir creates only this last level, so the chosen folder itself must already
					// exist.
					File download = new File(map_path+"/download");
					if(!download.exists())
						download.mkdir();
					request.setDestinationUri(Uri.parse("file://"+download+"/"+get_file_name()));
					final DownloadManager  manager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
					// The existence check looks directly in the chosen folder, not in its
					// "download" subfolder.
					File file = new File(new_path+"/"+get_file_name());
					if(file.exists())
					{
						AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Panel));
						alert.setTitle(getString(com.app.rtt.viewer.R.string.map_loaded_title));
						alert.setMessage(getString(com.app.rtt.viewer.R.string.map_loaded_exist));
						alert.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								// Yes deletes the existing file, then queues the download.
								File file = new File(new_path+"/"+get_file_name());
								file.delete(); //удаляется файл
								long enqueue = manager.enqueue(request);
								
								// The id list grows by appending. For example, "" becomes "17",
								// then "17,18". commit() writes synchronously.
								String ids = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("download_ids", "");
								if(ids.equals(""))
									PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
										.putString("download_ids", String.valueOf(enqueue)).commit();
								else
									PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
										.putString("download_ids", ids+","+String.valueOf(enqueue)).commit();
								
								CustomTools.ShowToast(getApplicationContext(),getString(com.app.rtt.viewer.R.string.map_begin_load));
							}
						});
						// No closes the dialog without queuing anything.
						alert.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
							}
						});
						alert.show();
					}
					else
					{
						long enqueue = manager.enqueue(request);
						
						String ids = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("download_ids", "");
						if(ids.equals(""))
							PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
								.putString("download_ids", String.valueOf(enqueue)).commit();
						else
							PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
								.putString("download_ids", ids+","+String.valueOf(enqueue)).commit();
						
						CustomTools.ShowToast(getApplicationContext(),getString(com.app.rtt.viewer.R.string.map_begin_load));
					}
				}
				catch(SecurityException e)
				{
					CustomTools.ShowToast(getApplicationContext(), getString(com.app.rtt.viewer.R.string.map_folder_error));
				}
			}
			catch(NullPointerException e)
			{
				Logger.e(Tag, "", e, false);
			}
		}
	}
	
	/**
	 * WebViewClient that decides, for each URL the page navigates to, whether to load it or treat
	 * it as a map download.
	 */
	private class Callback extends WebViewClient
	{  
		public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
			// Only URLs ending exactly in ".map" count as map downloads. Every other URL is loaded
			// into this same WebView.
			if(url.endsWith(".map"))
			{
				content_url = url;
				if(map_path.equals(""))
				{
					Intent intent = new Intent(getApplicationContext(), FolderChooser.class);
					intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
					// map_path is always "" in this branch, so the chooser opens with an empty
					// initial directory.
					intent.putExtra("INITIAL_DIRECTORY", map_path);
					intent.putExtra("lang",Commons.getCurrentLocale(getApplicationContext()));
					// The filter is set on the shared Operations instance so that the chooser
					// lists folders.
					Operations.getInstance(getApplicationContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.FOLDER);
					startActivityForResult(intent, APP_FOLDER_REQUEST);
				}
				else
				{
					try
					{
						final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(content_url));
						request.setDescription(get_file_name());
						request.setTitle(getString(com.app.rtt.viewer.R.string.map_download_cation));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							request.allowScanningByMediaScanner();
							request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
						}
						// In this branch the download goes to the public Downloads directory,
						// while the existence check below looks in map_path.
						request.setDestinationUri(Uri.parse("file://"+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+get_file_name()));
						final DownloadManager  manager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
						File file = new File(map_path+"/"+get_file_name());
						if(file.exists())
						{
							AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(Activity_Web.this, android.R.style.Theme_Panel));
							alert.setTitle(getString(com.app.rtt.viewer.R.string.map_loaded_title));
							alert.setMessage(getString(com.app.rtt.viewer.R.string.map_loaded_exist));
							alert.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									// Equal free space on both folders is taken to mean they share
									// a volume.
									long map_folder_free_size = (new File(map_path)).getFreeSpace();
									long download_folder_free_size = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getFreeSpace();
									Logger.v(Tag, "Free size of map folder = "+map_folder_free_size, false);
									Logger.v(Tag, "Free size of download folder = "+download_folder_free_size, false);
									
									File old_file = new File(map_path+"/"+get_file_name());
									boolean free_space_equal = false;
									if(map_folder_free_size == download_folder_free_size)
										free_space_equal = true;
									
									// The old file is deleted only when there is not enough room
									// for a second copy. With 100 MB free on both and a 150 MB old
									// file, it is deleted before the download is queued. With 500
									// MB free, it is kept.
									if(free_space_equal && map_folder_free_size < old_file.length())
										old_file.delete(); //удаляется файл
									
									long enqueue = manager.enqueue(request);
									
									String ids = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("download_ids", "");
									if(ids.equals(""))
										PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
											.putString("download_ids", String.valueOf(enqueue)).commit();
									else
										PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
											.putString("download_ids", ids+","+String.valueOf(enqueue)).commit();
									
									CustomTools.ShowToast(getApplicationContext(),getString(com.app.rtt.viewer.R.string.map_begin_load));
								}
							});
							alert.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
								}
							});
							alert.show();
						}
						else
						{
							long enqueue = manager.enqueue(request);
							
							String ids = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("download_ids", "");
							if(ids.equals(""))
								PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
									.putString("download_ids", String.valueOf(enqueue)).commit();
							else
								PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
									.putString("download_ids", ids+","+String.valueOf(enqueue)).commit();
							
							CustomTools.ShowToast(getApplicationContext(),getString(com.app.rtt.viewer.R.string.map_begin_load));
						}
					}
					catch(SecurityException e)
					{
						CustomTools.ShowToast(getApplicationContext(), getString(com.app.rtt.viewer.R.string.map_folder_error));
					}
				}
			}
			else
				view.loadUrl(url);
	        // Returning true for every URL means the WebView never navigates on its own. ".map"
	        // links are never loaded as pages.
	        return true;
	    }
	}
	
	private String get_file_name()
	{
		String name = "";
		try
		{
			int index = content_url.lastIndexOf("/");
			name = content_url.substring(index+1);
		}
		catch(IndexOutOfBoundsException e)
		{
			Logger.e(Tag, "", e, true);
		}
		return name;
	}
	
	/**
	 * A success of 1 shows the success text with the file name and map_path. A success of 2 shows
	 * the dropped text and deletes that file from map_path. Any other value leaves the layout's
	 * default message.
	 */
	@Override
	public void download_process_finish(int success)
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog_view = inflater.inflate(com.app.rtt.viewer.R.layout.custom_alert, null, false);
		
		Rect displayRectangle = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		final Dialog custom_alert = new Dialog(this, android.R.style.Theme_Panel);
		custom_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		custom_alert.setContentView(dialog_view);
		// The dialog takes 80% of the visible frame width. For example, 1080 px gives 864 px.
		custom_alert.getWindow().setLayout((int)(displayRectangle.width()*0.8f), LinearLayout.LayoutParams.WRAP_CONTENT);
		// The dialog can only be closed with the OK button.
		custom_alert.setCancelable(false);
		custom_alert.setCanceledOnTouchOutside(false);
		
		TextView alert_message = (TextView)dialog_view.findViewById(com.app.rtt.viewer.R.id.Alert_Message);
		if(success == 1)
			alert_message.setText(getString(com.app.rtt.viewer.R.string.map_download_success, get_file_name(), map_path));
		else if(success == 2)
		{
			alert_message.setText(getString(com.app.rtt.viewer.R.string.map_download_dropped));
			File file = new File(map_path+"/"+get_file_name());
			if(file.exists())
				file.delete(); //удаляется файл
		}
		
		TextView Alert_Yes = (TextView)dialog_view.findViewById(com.app.rtt.viewer.R.id.Alert_Yes);
		Alert_Yes.setText(getString(com.app.rtt.viewer.R.string.ok));
		LinearLayout.LayoutParams yesparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		yesparams.weight = 2.2f;
		yesparams.gravity = Gravity.CENTER;
		Alert_Yes.setLayoutParams(yesparams);
		Alert_Yes.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				custom_alert.dismiss();
			}
		});
		
		TextView Alert_No = (TextView)dialog_view.findViewById(com.app.rtt.viewer.R.id.Alert_No);
		// Hiding the second button leaves a single-button dialog.
		Alert_No.setVisibility(View.GONE);
		
		custom_alert.show();
		// Ends the keep-screen-on period that began in onActivityResult.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
