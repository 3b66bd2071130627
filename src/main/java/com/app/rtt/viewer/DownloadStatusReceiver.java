/*
 * Reacts to two DownloadManager broadcasts for the app's map downloads. On a notification click
 * below Android N, it hands the clicked download ids to Activity_Main when another app is on top,
 * or sends them as a canceldownload broadcast when the app itself is on top. On a completed
 * download, it walks the comma-separated id list kept in the default preferences under
 * "download_ids" and moves each successfully downloaded file into the folder from getMapFolder. It
 * then stores the list back without the completed id. If any file moved, it broadcasts a
 * completion intent and posts a low-importance notification.
 */
package com.app.rtt.viewer;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.util.List;

public class DownloadStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Click broadcasts carry the ids of the downloads whose system notification was tapped.
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction()))
        {
            // Only handled below Android N; on later versions a click matches neither branch and
            // nothing happens.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                long[] downloadIds = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
                DownloadManager dm = ((DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE));

                // isForeground compares the package of the top task's activity with the app
                // package.
                if(!isForeground(context, "com.app.rtt.viewer"))
                {
                	PackageManager pm = context.getPackageManager();
        		    Intent queryIntent = new Intent(context, Activity_Main.class);
        		    // NEW_TASK is needed because the activity is started from a receiver context,
        		    // not from an activity.
        		    queryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		    queryIntent.putExtra("dm_ids", downloadIds);
        		    context.startActivity(queryIntent);
                }
                else
                {
                	context.sendBroadcast(new Intent("com.app.rtt.viewer.canceldownload").putExtra("dm_ids", downloadIds));
                }
            }
        }
        
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
        {
        	boolean success = false;
	        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	        DownloadManager.Query q = new DownloadManager.Query();  
	        // Collects the stored ids except the one just completed; for example, stored "5,7,9"
	        // with completed id 7 becomes "5,9".
	        String downloadQueue = "";
	        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("download_ids", ""); 
	        // With no stored ids, nothing is moved, the preference is not rewritten and no
	        // notification is posted.
	        if(!string.equals(""))
	        {
	            String[] items = string.split(",");
	            for (int i = 0; i < items.length; i++) {
	              // The -1 default means an intent without an id keeps every item in the list.
	              if(!(Long.valueOf(items[i])==intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)))
	              {
	            	  if(downloadQueue.equals(""))
	            		  downloadQueue = items[i];
	            	  else
	            		  downloadQueue += "," + items[i];
	              }
	              // Every stored id is queried, not just the completed one, so an earlier finished
	              // download still in the list is moved too.
	              try{
		              	q.setFilterById(Long.valueOf(items[i]));
		  		        Cursor c = dm.query(q);        
		  		        if (c != null) {
		  		            if(c.moveToFirst()){
		  		            	if(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))==DownloadManager.STATUS_SUCCESSFUL){
		  		            		String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		  		            		if(uri != null)
		  		            		{
		  		            			File file = new File(uri.subSequence(7, uri.length()).toString());
		  		            			if(file.exists())
		  		            			{
			  		            			String mapFolder = getMapFolder(context);
			  			        	    	File dir = new File(mapFolder + "/" + file.getName());
			  			                    // overwrite existing file
			  			                    if (file.exists()) {
			  			                    	// An existing file of the same name in the map
			  			                    	// folder is deleted first so the move replaces it.
			  			                    	if (dir.exists()) 
			  			                    		dir.delete();
			  				                    // success becomes true once any file moves and stays
			  				                    // true for the rest of the loop.
			  				                    if (file.renameTo(dir))
			  				                    	success = true;
			  			                    }
			  		            		}
		  		            		}
		  		            	}
		  		            }
		  		        }
	              }
	              catch(NumberFormatException ex)
	              {
	              }
	            }

	            // commit writes synchronously, so the shortened list is stored before the receiver
	            // returns.
	            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("download_ids", downloadQueue).commit();
	            if(success)
	            {
	        	context.sendBroadcast(new Intent("com.app.rtt.viewer.CompletedDownload"));
	        	final String CHANNEL_ID = "Download";
	        	String title = context.getString(R.string.map_loaded_title);
	        	// Channels exist only from Android O; creating a channel again with the same id
	        	// does not add a second channel.
	        	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
	        	{
				     NotificationChannel notificationChannel = new NotificationChannel(
				    		 CHANNEL_ID,
				    		 title,
				    		 NotificationManager.IMPORTANCE_LOW);
				
				     NotificationManager mNotificationManager =
					     (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					     mNotificationManager.createNotificationChannel(notificationChannel);
	        	}
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setCategory(Notification.CATEGORY_SERVICE)
				.setSmallIcon(R.drawable.ic_downloaded)
				.setContentText(context.getString(R.string.map_loaded_notif_title))
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(context.getText(R.string.app_name));
				
				NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The current time truncated to int is used as the notification id, so successive
				// notifications usually get distinct ids and do not replace each other.
				int m = (int) System.currentTimeMillis();
				notifManager.notify(m, builder.build());    
	            }
	        }
        }
    }
    
    /**
     * Asks only for the most recent task and reports whether its top activity belongs to
     * myPackage.
     */
    public static boolean isForeground(Context ctx, String myPackage) 
    {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        if(componentInfo.getPackageName().equals(myPackage))
        {
        	return true;
        }
        else return false;
    }
    
    /*
     * LOAD PREFERENCE
     */
    private String getMapFolder(Context context)
    {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    	// Falls back to "pref_app_folder", and then to Commons.getAppPath, when the map folder
    	// preference is unset or empty.
    	String mapFolder = pref.getString("pref_mapsforge_folder", "");
		if(mapFolder == null || mapFolder.equals(""))
			mapFolder = pref.getString("pref_app_folder", Commons.getAppPath(context));
		return mapFolder;
    }
}
