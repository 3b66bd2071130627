package com.app.rtt.viewer;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.LocaleList;
import androidx.preference.PreferenceManager;
import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class Commons {

	public static int addGroups(
			ArrayList<DeviceInfo> deviceInfos,
			OnTrackerAssignedListener trackerAssignedListener) {
		int count = 0;
		DeviceInfo groupTracker = new DeviceInfo();
		if (deviceInfos != null && deviceInfos.size() != 0) {
			int gid = 2;
			groupTracker.setGroupId(1);
			groupTracker.SetDeviceName(deviceInfos.get(0).GetModel());
			groupTracker.SetUsername(deviceInfos.get(0).GetUsername());
			groupTracker.setEnable(false);
			deviceInfos.add(0, groupTracker);
			for (int i = 1; i < deviceInfos.size(); i++) {
				if (!deviceInfos.get(i).GetModel().equals(groupTracker.GetDeviceName())) {
					groupTracker = new DeviceInfo();
					groupTracker.setGroupId(gid);
					groupTracker.setEnable(false);
					groupTracker.SetDeviceName(deviceInfos.get(i).GetModel());
					groupTracker.SetUsername(deviceInfos.get(i).GetUsername());
					deviceInfos.add(i, groupTracker);
					gid++;
				} else {
					trackerAssignedListener.onAssigned(deviceInfos.get(i), groupTracker);
				}
			}

			count = deviceInfos.size();
		}
		return count;
	}

	public interface OnTrackerAssignedListener {
		void onAssigned(DeviceInfo deviceInfo, DeviceInfo groupDevice);
	}

	public static class TaskUpdateDevicesList extends AsyncTask<String, Void, String> {
		private Context context;
		public AsyncTaskComplete delegate = null; /**< Call back interface */
		private SharedPreferences preferences;
		private ArrayList<TrackerLinkFragment.Link> links;
		private String linkResult = "";

		public TaskUpdateDevicesList(Context context) {
			this.context = context;
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String lstring = preferences.getString("ext_links", "");
			if (lstring.length() != 0) {
				links = new Gson().fromJson(lstring, new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {
				}.getType());
			}
		}

		@Override
		protected String doInBackground(String... params) {
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			Logger.d("TaskUpdateDeviceList", "Update device list task start.", false);
			if (links != null && links.size() != 0) {
				String vlinks = "[";
				for (int i = 0; i < links.size(); i++) {
					if (i > 0)
						vlinks += ",";
					vlinks = vlinks + "{\"" + getLinkCode(links.get(i).getCode()) + "\":\"" + CustomTools.getMD5String(links.get(i).getPass()) + "\"}";
				}
				vlinks += "]";
				linkResult = getValidLinks(context, vlinks);
			}
			Logger.d("TaskUpdateDeviceList", "Update device list task loaded.", false);
			return UpdateDevicesList(context);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (linkResult != null && linkResult.length() != 0) {
				try {
					JSONArray jsonArray = new JSONArray(linkResult);
					int j;
					for (int i = (links.size() - 1); i >= 0; i--) {
						if (!linkResult.contains(getLinkCode(links.get(i).getCode()))) {
							links.remove(i);
						}
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						int result = jsonArray.getJSONObject(i).getInt("result");
						TrackerLinkFragment.Link link = null;
						if (result == 1000) {
							j = 0;
							for (TrackerLinkFragment.Link l : links) {
								if (getLinkCode(l.getCode()).equals(jsonArray.getJSONObject(i).getString("code"))) {
									link = l;
									break;
								}
								j++;
							}
							if (link != null) {
								link.setStart(jsonArray.getJSONObject(i).getString("start"));
								link.setStop(jsonArray.getJSONObject(i).getString("stop"));
								link.setNotrack(jsonArray.getJSONObject(i).getInt("notrack"));
								link.setChat(jsonArray.getJSONObject(i).getInt("chat"));
								link.setDeviceModel(jsonArray.getJSONObject(i).getString("device"));
								link.setDeviceName(jsonArray.getJSONObject(i).getString("devname"));
								link.setIcon(jsonArray.getJSONObject(i).getInt("icon"));
								link.setValid(true);
								links.set(j, link);
							}
							preferences.edit().putString("ext_links", new Gson().toJson(links)).commit();
						} else if (result == 1022 || result == 1021) {
							j = 0;
							for (TrackerLinkFragment.Link l : links) {
								if (getLinkCode(l.getCode()).equals(jsonArray.getJSONObject(i).getString("code"))) {
									link = l;
									break;
								}
								j++;
							}
							link.setValid(false);
							links.set(j, link);
							preferences.edit().putString("ext_links", new Gson().toJson(links)).commit();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				if (delegate != null)
					delegate.processFinish(s);
			} catch (NullPointerException e) {
				Logger.e("Post Execute", "", e, false);
			}
			Logger.d("TaskUpdateDeviceList", "Update device list task finish.", false);
		}
	}

	public static class DeviceInfo {
		String username = "";
		String model = "";
		String device_name = "";
		String hide_code = "";
		private boolean is_checked = false;
		private boolean mEnable = true;
		private boolean visible = true;
		private int icon;
		private int groupId;
		private String groupName = "";
		private String imei = "";
		private String date = "";
		private String phone = "";
		private Set<String> friends = new HashSet<>();
		private TrackerLinkFragment.Link link;
		private float kSpeed = 1;
		private int kDist = 0;
		private float kTime = 0;
		private int viewTime = 1;
		private int sortTrack = 1;
		private int testDevice = 0;

		public void SetUsername(String str) {
			username = str;
		}

		public String GetUsername() {
			return username;
		}

		public void SetModel(String str) {
			model = str;
		}

		public String GetModel() {
			return model;
		}

		public void SetDeviceName(String str) {
			device_name = str;
		}

		public String GetDeviceName() {
			return device_name;
		}

		public void SetHideCode(String str) {
			hide_code = str;
		}

		public String GetHideCode() {
			return hide_code;
		}

		public boolean isChecked() {
			return is_checked;
		}

		public void SetChecked(boolean value) {
			is_checked = value;
		}

		public boolean isEnable() {
			return mEnable;
		}

		public void setEnable(boolean mEnable) {
			this.mEnable = mEnable;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public String getPhone() {
			return phone == null ? "" : phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean mHide) {
			this.visible = mHide;
		}

		public Set<String> getFriends() {
			return friends;
		}

		public void setFriends(Set<String> friends) {
			this.friends = friends;
		}

		public TrackerLinkFragment.Link getLink() {
			return link;
		}

		public void setLink(TrackerLinkFragment.Link link) {
			this.link = link;
		}

		public int getTestDevice() {
			return testDevice;
		}

		public void setTestDevice(int testDevice) {
			this.testDevice = testDevice;
		}

		public float getkSpeed() {
			return kSpeed;
		}

		public void setkSpeed(float kSpeed) {
			this.kSpeed = kSpeed;
		}

		public int getkDist() {
			return kDist;
		}

		public void setkDist(int kDist) {
			this.kDist = kDist;
		}

		public float getkTime() {
			return kTime;
		}

		public void setkTime(float kTime) {
			this.kTime = kTime;
		}

		public int getViewTime() {
			return viewTime;
		}

		public void setViewTime(int viewTime) {
			this.viewTime = viewTime;
		}

		public int getSortTrack() {
			return sortTrack;
		}

		public void setSortTrack(int sortTrack) {
			this.sortTrack = sortTrack;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getImei() {
			return imei;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		private String rHost = "";
		private String rPort = "";
		private String rImei = "";

		public String getrHost() {
			return rHost;
		}

		public String getrPort() {
			return rPort;
		}

		public String getrImei() {
			return rImei;
		}

		public void setrHost(String rHost) {
			this.rHost = rHost;
		}

		public void setrPort(String rPort) {
			this.rPort = rPort;
		}

		public void setrImei(String rImei) {
			this.rImei = rImei;
		}

		public boolean isRetransEnable() {
			return !(rHost.length() == 0 || rPort.length() == 0 || rImei.length() == 0);
		}
	}

	public static class ScheduleItem {
		private int code;
		private String name;

		public ScheduleItem(String Name, int Code) {
			name = Name;
			code = Code;
		}

		public String getName() {
			return name;
		}

		public int getCode() {
			return code;
		}
	}

	public static class Tariff {
		private int id = 0;
		private String tarname = "";
		private float tarcost = 0;
		private String vlt = "RUB";
		private float smscost1 = 0;
		private float smscost2 = 0;
		private float smscost3 = 0;
		private String desc = "";
		private String cdesc = "";

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getCdesc() {
			return cdesc;
		}

		public void setCdesc(String cdesc) {
			this.cdesc = cdesc;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTarname() {
			return tarname;
		}

		public void setTarname(String tarname) {
			this.tarname = tarname;
		}

		public float getTarcost() {
			return tarcost;
		}

		public void setTarcost(float tarcost) {
			this.tarcost = tarcost;
		}

		public float getSmscost1() {
			return smscost1;
		}

		public void setSmscost1(float smscost1) {
			this.smscost1 = smscost1;
		}

		public float getSmscost2() {
			return smscost2;
		}

		public void setSmscost2(float smscost2) {
			this.smscost2 = smscost2;
		}

		public float getSmscost3() {
			return smscost3;
		}

		public void setSmscost3(float smscost3) {
			this.smscost3 = smscost3;
		}

		public String getVlt() {
			return vlt;
		}

		public void setVlt(String vlt) {
			this.vlt = vlt;
		}

	}

	public static class PaymentMethod {
		private int id = 0;
		private String name = "";
		private String pic = "";
		private String desc = "";

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

	}

	public interface OnTariffLoaded {
		void OnLoaded(String tariff);
	}

	public static class AvailableTariffTask extends AsyncTask<Void, Void, String> {
		private OnTariffLoaded listener;
		private Context context;
		private String lang;

		public AvailableTariffTask(Context context, String lang, OnTariffLoaded listener) {
			this.context = context;
			this.lang = lang;
			this.listener = listener;
		}

		@Override
		protected String doInBackground(Void... voids) {
			return getAvailableTariff(context, lang);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (listener != null)
				listener.OnLoaded(s);
		}
	}

	public static class ContextUtils extends ContextWrapper {

		public ContextUtils(Context base) {
			super(base);
		}

		public static ContextWrapper setLocale(Context context) {
			Resources res = context.getResources();
			// Change locale settings in the app.
			Configuration conf = res.getConfiguration();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			int lang = 0;
			String def = "en";
			if (preferences.contains("pref_language")) {
				try {
					 lang = Integer.valueOf(preferences.getString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[0]));
				}catch (NumberFormatException e){
					e.printStackTrace();
				}
			}
			if (lang == 0) {
				String systemLang;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					systemLang = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
				}else {
					systemLang = Resources.getSystem().getConfiguration().locale.getLanguage();
				}
				if (systemLang.equals("ru") || systemLang.equals("be") || systemLang.equals("uk")) {
					Logger.v("SetDefaultLocale", "Value rus", false);
					lang = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[1]);
					def = "ru";
				} else if (systemLang.equals("es")) {
					Logger.v("SetDefaultLocale", "Value spain", false);
					lang = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[2]);
					def = "es";
				}else if (systemLang.equals("et")) {
					Logger.v("SetDefaultLocale", "Value estonian", false);
					lang = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[3]);
					def = "et";
				} else {
					Logger.v("SetDefaultLocale", "Value en", false);
					lang = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[0]);
					def = "en";
				}
				preferences.edit().putString("pref_language", String.valueOf(lang)).commit();
			}
			else if(lang == 1){
				def = "en";
			} else if (lang == 2) {
				def = "ru";
			}else if (lang == 3){
				def = "es";
			}else if(lang == 4){
				def = "et";
			}
			Locale loc = new Locale(def);
			SplitInstallRequest request = null;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				{
					request = SplitInstallRequest.newBuilder()
							.addLanguage(loc)
							.build();
				}
			} else {
				request = SplitInstallRequest.newBuilder()
						.addLanguage(Locale.forLanguageTag(def))
						.build();
			}
			SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(context);

			if (request != null) {
				splitInstallManager.startInstall(request);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				LocaleList localeList = new LocaleList(loc);
				LocaleList.setDefault(localeList);
				conf.setLocales(localeList);
			} else {
				conf.locale = loc;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
				context = context.createConfigurationContext(conf);
			}else {
				res.updateConfiguration(conf, res.getDisplayMetrics());
			}

			return new ContextUtils(context);
		}
	}

}
