/*
 * Turns the server's JSON answers, either a list of tracker positions or a track of points, into
 * DeviceModel objects, and renders each one's readings as small HTML blocks for an info panel.
 * fromJson and fromGson read the text, flatten nested arrays through addElements, and treat an
 * object holding "result" but no coordinates as a header. A failing header becomes a model flagged
 * RESULT_LOGIN_ERROR, and a passing header inside an array is dropped. parse copies the core keys
 * into fields once and keeps the JSONObject, so every other key is read on demand through str, dbl
 * and has, which treat absent, null and blank values alike. getParams can then fill missing
 * big-data names from preferences, and fromGson with a field list fills diffFields for charts.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

// One position of a tracker (an element of the positions answer) or one point of a track, with the keys
// of the positions answer.
public class DeviceModel
{
	private static final String Tag = "RTTViewer_DeviceModel";

	/**
	 * Kept in resultCode unless errorModel or the check at the end of parse sets
	 * RESULT_LOGIN_ERROR.
	 */
	public static final int RESULT_OK = 0;
	// getResultCode(): the server refused the request for this element (wrong login or password).
	public static final int RESULT_LOGIN_ERROR = 1;

	/**
	 * Set by parse to the application context. It stays null on models made with the public
	 * constructor, where text() returns "", getCdev falls back to 4 and getParams does nothing.
	 * Being transient, it is skipped by Java serialization.
	 */
	private transient Context context;
	/**
	 * The very object parse received, not a copy, and only setCode writes into it. Starting as an
	 * empty object lets str() work on a model that was never parsed.
	 */
	private JSONObject data = new JSONObject();

	private int resultCode = RESULT_OK;
	/**
	 * The fields from here to eventtime are copied from data once in parse, so a later change to
	 * data outside setCode does not reach them.
	 */
	private String code = "";
	private String id = "";
	private String unixtime = "";
	private String pid = "";
	private double latitude = 0;
	private double longitude = 0;
	private String date = "";
	private String time = "";
	private int diffTime = 0;
	private int speed = 0;
	private float azimuth = 0;
	private float altitude = 0;
	private int act = 0;
	private String gpslbs = "";
	private int satCount = 0;
	private int sos = 0;
	private int wieventcode = 0;
	private String eventcode = "";
	private String eventtext = "";
	private String eventtime = "";
	/**
	 * Built in parse from the "bigdata" array in its order. getParams may fill in names and units
	 * later.
	 */
	private ArrayList<BigData> bigData = new ArrayList<>();
	/**
	 * Keyed by each requested name as trimmed, and filled only by fromGson with a field list.
	 */
	private HashMap<String, Object> diffFields = new HashMap<>();

	public DeviceModel()
	{
	}

	// ------------------------------------------------------------------ parsing

	// Parses the positions answer (a JSON array of positions).
	public static ArrayList<DeviceModel> fromJson(Context context, String json)
	{
		// Blank text gives an empty list here, never null, unlike fromGson.
		ArrayList<DeviceModel> list = new ArrayList<>();
		if (json == null || json.trim().length() == 0)
			return list;
		try
		{
			Object value = new JSONTokener(json.trim()).nextValue();
			if (value instanceof JSONArray)
			{
				// error elements ({"code":…,"result":1} or [{"result":1002}]) become models with result code 1
				addElements(context, (JSONArray) value, 0, list);
			}
			else if (value instanceof JSONObject)
			{
				JSONObject object = (JSONObject) value;
				// A lone failing header becomes one error model. A lone passing header such as
				// {"result":1000} still goes through parse and yields a model with empty fields
				// and RESULT_OK.
				if (isHeader(object) && !isSuccess(object))
					list.add(errorModel(context, object));
				else
					list.add(parse(context, object));
			}
		}
		catch (JSONException e)
		{
			// Models added by addElements before the bad token stay in the returned list.
			Logger.e(Tag, "Positions answer parse error", e, false);
		}
		return list;
	}

	// Parses a track answer ([{"result":1000},[point,…]]) or the same text read from the track cache.
	public static ArrayList<DeviceModel> fromGson(Context context, String json)
	{
		return fromGson(context, json, null);
	}

	// As fromGson(context, json); fields is a ";"-separated list of parameter names (inputs, sensors or big-data
	// ids) whose values are put in getDiffFields() of every point: a Double for a number, the BigData for a value
	// that is not a number, -1.0 when the point does not have the parameter.
	public static ArrayList<DeviceModel> fromGson(Context context, String json, String fields)
	{
		// Callers can tell outcomes apart: null for blank text, a failing header, a parse error or
		// a non-JSON-container value, and an empty list for result 1006.
		if (json == null || json.trim().length() == 0)
			return null;
		ArrayList<DeviceModel> list = new ArrayList<>();
		try
		{
			Object value = new JSONTokener(json.trim()).nextValue();
			if (value instanceof JSONArray)
			{
				JSONArray array = (JSONArray) value;
				int start = 0;
				// Only the first element is tested as the answer's header; headers later in the
				// array are handled by addElements.
				if (array.length() > 0 && isHeader(array.opt(0)))
				{
					JSONObject header = array.getJSONObject(0);
					int result = resultOf(header);
					// Tested before isSuccess, so 1006 gives an empty list instead of null.
					if (result == 1006)
						return list;
					if (!isSuccess(header))
					{
						Logger.i(Tag, "Track answer with result " + result, false);
						return null;
					}
					// Skips the header so addElements starts at the points.
					start = 1;
				}
				addElements(context, array, start, list);
			}
			else if (value instanceof JSONObject)
			{
				JSONObject object = (JSONObject) value;
				if (isHeader(object))
					return resultOf(object) == 1006 ? list : null;
				list.add(parse(context, object));
			}
			else
			{
				// A bare string, number or boolean is not an answer.
				return null;
			}
		}
		catch (JSONException e)
		{
			Logger.e(Tag, "Track answer parse error", e, false);
			// Unlike fromJson, partly parsed points are discarded.
			return null;
		}

		// Runs after all parsing so every model, error models included, gets the same keys. For
		// example, "1;temper" asks for in1 (via the numeric fallback) and temper.
		if (fields != null && fields.trim().length() != 0)
		{
			String[] names = fields.split(";");
			for (DeviceModel model : list)
				model.fillDiffFields(names);
		}
		return list;
	}

	/**
	 * Recursion flattens nested arrays at any depth, and start applies only to the outer call. For
	 * example, [{"result":1000},[p1,p2]] started at 1 yields p1, p2. Passing headers are dropped,
	 * failing ones become error models, and strings, numbers and nulls are skipped.
	 */
	private static void addElements(Context context, JSONArray array, int start, ArrayList<DeviceModel> list) throws JSONException
	{
		for (int i = start; i < array.length(); i++)
		{
			Object item = array.get(i);
			if (item instanceof JSONArray)
			{
				addElements(context, (JSONArray) item, 0, list);
			}
			else if (item instanceof JSONObject)
			{
				JSONObject object = (JSONObject) item;
				if (isHeader(object))
				{
					if (!isSuccess(object)) list.add(errorModel(context, object));
				}
				else
				{
					list.add(parse(context, object));
				}
			}
		}
	}

	// An object holding a "result" and no coordinates: the result element of an answer.
	private static boolean isHeader(Object item)
	{
		if (!(item instanceof JSONObject)) return false;
		JSONObject object = (JSONObject) item;
		// An object with "result" and either "lat" or "lng" counts as a position, not a header.
		return object.has("result") && !object.has("lat") && !object.has("lng");
	}

	private static boolean isSuccess(JSONObject object)
	{
		// optString turns the number 1000 into "1000", so numeric and string results both pass, as
		// does "ok" in any case.
		String result = object.optString("result", "");
		return result.equals("1000") || result.equalsIgnoreCase("ok");
	}

	private static int resultOf(JSONObject object)
	{
		try
		{
			// A non-numeric result such as "ok" gives -1, which can never match 1006.
			return Integer.parseInt(object.optString("result", "").trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	private static DeviceModel errorModel(Context context, JSONObject object)
	{
		// Parsing first keeps code, id and any other keys of the failing element, and the flag is
		// set whatever parse decided.
		DeviceModel model = parse(context, object);
		model.resultCode = RESULT_LOGIN_ERROR;
		return model;
	}

	private static DeviceModel parse(Context context, JSONObject object)
	{
		DeviceModel model = new DeviceModel();
		// Holding the application context rather than the caller's keeps a long-lived model from
		// holding an Activity.
		model.context = context != null ? context.getApplicationContext() : null;
		model.data = object;
		model.code = model.str("code");
		model.id = model.str("id");
		model.unixtime = model.str("unixtime");
		model.pid = model.str("pid");
		model.latitude = model.dbl("lat", 0);
		model.longitude = model.dbl("lng", 0);
		model.date = model.str("d");
		model.time = model.str("t");
		// A cast truncates, so "12.7" gives 12 for diff_time, while speed is rounded: "12.5" gives
		// 13.
		model.diffTime = (int) model.dbl("diff_time", 0);
		model.speed = (int) Math.round(model.dbl("speed", 0));
		model.azimuth = (float) model.dbl("azimuth", 0);
		model.altitude = (float) model.dbl("altitude", 0);
		model.act = (int) model.dbl("act", 0);
		model.gpslbs = model.str("gpslbs");
		model.satCount = (int) model.dbl("satcount", 0);
		model.sos = (int) model.dbl("sos", 0);
		model.wieventcode = (int) model.dbl("wieventcode", 0);
		model.eventcode = model.str("eventcode");
		model.eventtext = model.str("eventtext");
		model.eventtime = model.str("eventtime");
		// Entries that are not objects are skipped, and a JSON null value is stored as "" rather
		// than as text.
		JSONArray big = object.optJSONArray("bigdata");
		if (big != null)
		{
			for (int i = 0; i < big.length(); i++)
			{
				JSONObject item = big.optJSONObject(i);
				if (item == null) continue;
				model.bigData.add(new BigData(item.optString("id", ""), item.optString("name", ""),
						item.isNull("value") ? "" : item.optString("value", ""), item.optString("prefix", ""),
						item.optString("type", "")));
			}
		}
		// Catches failing elements that reached parse without being taken as headers, for example
		// one with "lng" but no "lat".
		if (model.resultCode == RESULT_OK && object.has("result") && !isSuccess(object) && !object.has("lat"))
			model.resultCode = RESULT_LOGIN_ERROR;
		return model;
	}

	private void fillDiffFields(String[] names)
	{
		for (String raw : names)
		{
			// The trimmed name is both the lookup key and the key in diffFields, and blank names
			// from ";;" are skipped.
			String name = raw.trim();
			if (name.length() == 0) continue;
			Object value = null;
			String key = name;
			// A bare number falls back to the input key: "3" reads "in3" when there is no
			// non-blank "3".
			if (!has(key) && name.matches("\\d+") && has("in" + name)) key = "in" + name;
			if (has(key))
			{
				String text = str(key);
				try
				{
					// Commas are accepted as decimal marks, so "12,5" is stored as 12.5.
					value = Double.parseDouble(text.replace(',', '.'));
				}
				catch (NumberFormatException e)
				{
					// A non-numeric key value is wrapped as a BigData of type "3" so the caller
					// still gets its text.
					value = new BigData(key, key, text, "", "3");
				}
			}
			else
			{
				// Big data is searched only when the key is absent, matching id or name
				// case-insensitively, and the first match wins.
				for (BigData b : bigData)
				{
					if (b.getId().equalsIgnoreCase(name) || b.getName().equalsIgnoreCase(name))
					{
						try
						{
							value = Double.parseDouble(b.getValue().replace(',', '.'));
						}
						catch (NumberFormatException e)
						{
							value = b;
						}
						break;
					}
				}
			}
			// A name found nowhere maps to -1.0. A repeated name is looked up again and put under
			// the same key.
			diffFields.put(name, value != null ? value : Double.valueOf(-1));
		}
	}

	// ------------------------------------------------------------------ helpers

	// Value of a key as text; "" when it is absent or null.
	private String str(String key)
	{
		// Absent keys and JSON null both read as "", so callers need no null checks.
		if (data == null || !data.has(key) || data.isNull(key)) return "";
		return data.optString(key, "");
	}

	private double dbl(String key, double def)
	{
		// Blank gives def, commas are read as decimal marks ("3,7" gives 3.7), and any unparsable
		// text gives def.
		String value = str(key).trim();
		if (value.length() == 0) return def;
		try
		{
			return Double.parseDouble(value.replace(',', '.'));
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	// The key is present with a non-empty value.
	private boolean has(String key)
	{
		// A value of only spaces counts as absent, so hasX() can be false while the matching
		// getX() returns that text.
		return str(key).trim().length() != 0;
	}

	// The JSON object of this position (what the server sent for it).
	JSONObject getData()
	{
		return data;
	}

	private String text(int res)
	{
		// Gives "" instead of failing when the model has no context.
		return context != null ? context.getString(res) : "";
	}

	private static String line(String label, String value)
	{
		return "<b>" + label + ":</b> " + value;
	}

	private static String join(ArrayList<String> lines)
	{
		StringBuilder sb = new StringBuilder();
		for (String l : lines)
		{
			// The separator goes only between entries, so an empty list gives "" and one entry
			// gives no "<br>".
			if (sb.length() != 0) sb.append("<br>");
			sb.append(l);
		}
		return sb.toString();
	}

	private static String yesNo(String value)
	{
		// Only an exact "1" or "0" is mapped, so " 1" or "yes" is shown as sent.
		return value.equals("1") ? "+" : (value.equals("0") ? "-" : value);
	}

	// ------------------------------------------------------------------ getters

	public int getResultCode() { return resultCode; }

	public String getCode() { return code; }

	public void setCode(String code)
	{
		// null is stored as "" so getParams always builds a valid preference key.
		this.code = code != null ? code : "";
		try
		{
			// Writing into data too keeps str("code") consistent with the field. org.json's put
			// throws only for a null name or a non-finite number, neither possible here.
			data.put("code", this.code);
		}
		catch (JSONException ignored) { }
	}

	public String getId() { return id; }

	public String getUnixtime() { return unixtime; }

	public String getPid() { return pid; }

	public double getLatitude() { return latitude; }

	public double getLongitude() { return longitude; }

	public String getDate() { return date; }

	public String getTime() { return time; }

	public int getDiff_time() { return diffTime; }

	public int getSpeed() { return speed; }

	public boolean hasSpeed() { return has("speed"); }

	public float getAzimuth() { return azimuth; }

	public boolean hasAzimuth() { return has("azimuth"); }

	public float getAltitude() { return altitude; }

	public boolean hasAltitude() { return has("altitude"); }

	public int getAct() { return act; }

	public String getGpslbs() { return gpslbs; }

	public int getSatCount() { return satCount; }

	// The tracker is not blocked ("enable" absent or not 0).
	public boolean isEnabled() { return !str("enable").trim().equals("0"); }

	// Trackers that may be shown at once; the saved limit when the answer does not say.
	public int getCdev()
	{
		// A "cdev" that is not a number still falls back to 4. For example, "10" gives 10.
		if (has("cdev")) return (int) dbl("cdev", 4);
		if (context != null)
			return PreferenceManager.getDefaultSharedPreferences(context).getInt("select_limit", 4);
		return 4;
	}

	// Time of the position in milliseconds (utc, else unixtime, else date and time).
	public long getUtc()
	{
		double utc = dbl("utc", 0);
		// Values below 1e11 are taken as seconds and multiplied by 1000 (1700000000 becomes
		// 1700000000000), while larger values are taken as milliseconds.
		if (utc > 0) return utc < 1e11 ? (long) (utc * 1000) : (long) utc;
		double unix = dbl("unixtime", 0);
		// unixtime is always taken as seconds.
		if (unix > 0) return (long) (unix * 1000);
		try
		{
			// Parsed in the device's default time zone. Missing date or time gives the text " ",
			// which fails and returns 0.
			return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US).parse(date + " " + time).getTime();
		}
		catch (ParseException e)
		{
			return 0;
		}
	}

	// batteries
	public String getBattery() { return str("battery"); }

	public boolean hasBattery() { return has("battery"); }

	public String getPerbattery() { return str("perbattery"); }

	public boolean hasPerBattery() { return has("perbattery"); }

	public String getIntbattery() { return str("intbattery"); }

	public boolean hasIntBattery() { return has("intbattery"); }

	public String getExtbattery() { return str("extbattery"); }

	public boolean hasExtBattery() { return has("extbattery"); }

	public String getExtsbattery() { return str("extsbattery"); }

	public boolean hasExtsBattery() { return has("extsbattery"); }

	// The battery value for the top table: battery, else the battery percentage, else "-".
	public String getBattery(Context context)
	{
		// For example, with no "battery" and "perbattery" of "80", this gives "80%".
		if (hasBattery()) return getBattery();
		if (hasPerBattery()) return getPerbattery() + "%";
		return "-";
	}

	// temperatures
	public float getTemper() { return (float) dbl("temper", 0); }

	public boolean hasTemper() { return has("temper"); }

	public String getInttemper() { return str("inttemper"); }

	public boolean hasIntTemper() { return has("inttemper"); }

	public String getExttemper() { return str("exttemper"); }

	public boolean hasExtTemper() { return has("exttemper"); }

	public String getOiltemper() { return str("oiltemper"); }

	public boolean hasOilTemper() { return has("oiltemper"); }

	public String getCoolanttemper() { return str("coolanttemper"); }

	public boolean hasCoolAntTemper() { return has("coolanttemper"); }

	// GSM
	public float getGsmlevel() { return (float) dbl("gsmlevel", 0); }

	public boolean hasGsmLevel() { return has("gsmlevel"); }

	public String getGsmnosim() { return str("gsmnosim"); }

	public boolean hasGsmSim() { return has("gsmnosim"); }

	public String getGsmnoant() { return str("gsmnoant"); }

	public boolean hasGsmNoant() { return has("gsmnoant"); }

	public String getGsmaccuracy() { return str("gsmaccuracy"); }

	public boolean hasGsmAccuracy() { return has("gsmaccuracy"); }

	// GPS / GLONASS
	public float getGpsquantity() { return (float) dbl("gpsquantity", 0); }

	public boolean hasGpsQuantity() { return has("gpsquantity"); }

	public float getGpshdop() { return (float) dbl("gpshdop", 0); }

	public boolean hasGpsHdop() { return has("gpshdop"); }

	public float getGpsaccuracy() { return (float) dbl("gpsaccuracy", 0); }

	public boolean hasGpsAccuracy() { return has("gpsaccuracy"); }

	public String getGpsnoant() { return str("gpsnoant"); }

	public boolean hasGpsNoant() { return has("gpsnoant"); }

	public String getGlonassquantity() { return str("glonassquantity"); }

	public boolean hasGlonassQuantity() { return has("glonassquantity"); }

	public String getGlonassaccuracy() { return str("glonassaccuracy"); }

	public boolean hasGlonassAccuracy() { return has("glonassaccuracy"); }

	// motion and car signalling
	public String getMotion() { return str("motion"); }

	public boolean hasMotion() { return has("motion"); }

	public String getEngine() { return str("engine"); }

	public boolean hasEngine() { return has("engine"); }

	public String getCarshock() { return str("carshock"); }

	public boolean hasCarShock() { return has("carshock"); }

	public String getCarinclination() { return str("carinclination"); }

	public boolean hasCarInclination() { return has("carinclination"); }

	public String getCaralarm() { return str("caralarm"); }

	public boolean hasCarAlarm() { return has("caralarm"); }

	// accelerometer
	public String getAccelerometer() { return str("accelerometer"); }

	public boolean hasAcceleromter() { return has("accelerometer"); }

	public String getAccelerometerx() { return str("accelerometerx"); }

	public boolean hasAccelerometerX() { return has("accelerometerx"); }

	public String getAccelerometery() { return str("accelerometery"); }

	public boolean hasAccelerometerY() { return has("accelerometery"); }

	public String getAccelerometerz() { return str("accelerometerz"); }

	public boolean hasAccelerometerZ() { return has("accelerometerz"); }

	// inputs
	public String getIn1() { return str("in1"); }
	public String getIn2() { return str("in2"); }
	public String getIn3() { return str("in3"); }
	public String getIn4() { return str("in4"); }
	public String getIn5() { return str("in5"); }
	public String getIn6() { return str("in6"); }
	public String getIn7() { return str("in7"); }
	public String getIn8() { return str("in8"); }
	public String getIn9() { return str("in9"); }

	public boolean hasIn1() { return has("in1"); }
	public boolean hasIn2() { return has("in2"); }
	public boolean hasIn3() { return has("in3"); }
	public boolean hasIn4() { return has("in4"); }
	public boolean hasIn5() { return has("in5"); }
	public boolean hasIn6() { return has("in6"); }
	public boolean hasIn7() { return has("in7"); }
	public boolean hasIn8() { return has("in8"); }
	public boolean hasIn9() { return has("in9"); }

	// events
	public int getSos() { return sos; }

	public boolean hasSos() { return has("sos"); }

	public String getEventcode() { return eventcode; }

	public String getEventtext() { return eventtext; }

	public String getEventtime() { return eventtime; }

	public int getWieventcode() { return wieventcode; }

	// big data and report fields
	public ArrayList<BigData> getBigData() { return bigData; }

	// Values of the parameters asked for with fromGson(context, json, fields).
	public HashMap<String, Object> getDiffFields() { return diffFields; }

	// Takes the names and units the user gave to the tracker's own parameters (tracker_getparam, saved as
	// "_self_params") into the big data entries that have none.
	public void getParams()
	{
		// Needs both a context, which only parse provides, and some big data.
		if (context == null || bigData.isEmpty()) return;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The key depends on code, so calling setCode first changes which saved entry is read.
		String saved = preferences.getString(code + "_self_params", "");
		if (saved.length() == 0) return;
		try
		{
			JSONArray array = new JSONArray(saved);
			// The saved text is an array whose first element is a header whose "data" object maps
			// parameter ids to {"name","unit"}.
			JSONObject header = array.getJSONObject(0);
			// isNull is also true when "data" is absent, so both cases return.
			if (!isSuccess(header) || header.isNull("data")) return;
			JSONObject params = header.getJSONObject("data");
			for (BigData b : bigData)
			{
				JSONObject param = params.optJSONObject(b.getId());
				if (param == null) continue;
				String name = param.optString("name", "");
				String unit = param.optString("unit", "");
				// Only empty values are filled, so names and units sent by the server are never
				// overwritten.
				if (b.name.length() == 0 && name.length() != 0) b.name = name;
				if (b.prefix.length() == 0 && unit.length() != 0) b.prefix = unit;
			}
		}
		catch (JSONException e)
		{
			// Entries updated before the error keep their new values.
			Logger.e(Tag, "Tracker parameters parse error", e, false);
		}
	}

	// ------------------------------------------------------------------ info panel blocks (HTML)

	public String getGPSData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		// The quantity is rounded for display: "7.6" shows as 8.
		if (hasGpsQuantity()) lines.add(line(context.getString(R.string.device_info_gps), String.valueOf(Math.round(getGpsquantity()))));
		// satcount is shown only when gpsquantity is missing, so the GPS line never appears twice.
		if (has("satcount") && !hasGpsQuantity()) lines.add(line(context.getString(R.string.device_info_gps), String.valueOf(satCount)));
		// The raw text is shown rather than the float, so decimals appear as the server sent them.
		if (hasGpsHdop()) lines.add(line("HDOP", str("gpshdop")));
		if (hasGpsAccuracy()) lines.add(line("±", str("gpsaccuracy") + " m"));
		if (hasGpsNoant()) lines.add(line("GPS ant.", yesNo(getGpsnoant())));
		return join(lines);
	}

	public String getGlonassData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		if (hasGlonassQuantity()) lines.add(line("GLONASS", getGlonassquantity()));
		if (hasGlonassAccuracy()) lines.add(line("±", getGlonassaccuracy() + " m"));
		return join(lines);
	}

	public String getGsmData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		if (hasGsmLevel()) lines.add(line(context.getString(R.string.device_info_gsm), str("gsmlevel")));
		if (hasGsmAccuracy()) lines.add(line("±", getGsmaccuracy() + " m"));
		if (hasGsmSim()) lines.add(line("SIM", yesNo(getGsmnosim())));
		if (hasGsmNoant()) lines.add(line("GSM ant.", yesNo(getGsmnoant())));
		if (has("mcc")) lines.add(line(context.getString(R.string.param_MCC), str("mcc")));
		if (has("mnc")) lines.add(line(context.getString(R.string.param_MNC), str("mnc")));
		if (has("lac")) lines.add(line(context.getString(R.string.param_LAC), str("lac")));
		if (has("cellid")) lines.add(line(context.getString(R.string.param_Cell_ID), str("cellid")));
		return join(lines);
	}

	// Where the position came from (GPS, base stations, Wi-Fi) and the tracker application version.
	public String getAppData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		String source = gpslbs.trim();
		// A source of "s" is treated like no source and adds no line.
		if (source.length() != 0 && !source.equalsIgnoreCase("s"))
		{
			String name;
			// Short and long codes map to one label each, and an unknown code is shown as sent.
			if (source.equalsIgnoreCase("A") || source.equalsIgnoreCase("G") || source.equalsIgnoreCase("gps")) name = "GPS";
			else if (source.equalsIgnoreCase("L") || source.equalsIgnoreCase("lbs")) name = "LBS";
			else if (source.equalsIgnoreCase("W") || source.equalsIgnoreCase("wifi")) name = "Wi-Fi";
			else name = source;
			lines.add(line(context.getString(R.string.param_latitude) + "/" + context.getString(R.string.param_longitude), name));
		}
		if (has("appver")) lines.add(line("App", str("appver")));
		return join(lines);
	}

	public String getTemperature(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		String title = context.getString(R.string.device_temp_title);
		if (hasTemper()) lines.add(line(title, str("temper") + " °C"));
		if (hasIntTemper()) lines.add(line(title + " (int)", getInttemper() + " °C"));
		if (hasExtTemper()) lines.add(line(title + " (ext)", getExttemper() + " °C"));
		if (hasOilTemper()) lines.add(line(title + " (oil)", getOiltemper() + " °C"));
		if (hasCoolAntTemper()) lines.add(line(title + " (coolant)", getCoolanttemper() + " °C"));
		return join(lines);
	}

	public String getBatteryData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		if (hasBattery()) lines.add(line(context.getString(R.string.param_battery), getBattery()));
		if (hasPerBattery()) lines.add(line(context.getString(R.string.device_info_perbattery), getPerbattery()));
		if (hasIntBattery()) lines.add(line(context.getString(R.string.device_info_intbattery), getIntbattery()));
		if (hasExtBattery()) lines.add(line(context.getString(R.string.device_info_extbattery1), getExtbattery()));
		if (hasExtsBattery()) lines.add(line(context.getString(R.string.device_info_extbattery2), getExtsbattery()));
		return join(lines);
	}

	public String getMotionData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		// An exact "1" or "0" after trimming picks a localized phrase, and other text is shown
		// raw. This is the only line in these blocks without a bold label.
		if (hasMotion())
			lines.add(getMotion().trim().equals("1") ? context.getString(R.string.device_motion_total_1)
					: (getMotion().trim().equals("0") ? context.getString(R.string.device_motion_total_0) : getMotion()));
		if (hasEngine())
			lines.add(line("Engine", getEngine().trim().equals("1") ? context.getString(R.string.device_info_turnon)
					: (getEngine().trim().equals("0") ? context.getString(R.string.device_info_turnoff) : getEngine())));
		return join(lines);
	}

	public String getAccelData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		if (hasAcceleromter()) lines.add(line("A", getAccelerometer()));
		if (hasAccelerometerX()) lines.add(line("X", getAccelerometerx()));
		if (hasAccelerometerY()) lines.add(line("Y", getAccelerometery()));
		if (hasAccelerometerZ()) lines.add(line("Z", getAccelerometerz()));
		return join(lines);
	}

	// Car alarm signals: alarm, shock and tilt sensors.
	public String getSignalData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		if (hasCarAlarm()) lines.add(line("Alarm", yesNo(getCaralarm())));
		if (hasCarShock()) lines.add(line("Shock", yesNo(getCarshock())));
		if (hasCarInclination()) lines.add(line("Tilt", yesNo(getCarinclination())));
		return join(lines);
	}

	public String getSosData(Context context)
	{
		// Only a value of exactly 1 shows the red SOS text, so any other number gives "".
		if (sos != 1) return "";
		return "<b><font color=\"#FF0000\">" + context.getString(R.string.event_rtt_sos) + "</font></b>";
	}

	// The last event of the tracker: its text (custom text or the name of the event code) and its time.
	public String getEventsData(Context context)
	{
		String text = "";
		// "customtext" means the tracker sent its own text in eventtext.
		if (eventcode.equals("customtext"))
		{
			text = eventtext;
		}
		else if (eventcode.length() != 0)
		{
			try
			{
				// A numeric code is turned into text, and a non-numeric one is shown as it is. If
				// the conversion gives "", eventtext is used instead.
				text = Commons.parseTrackerEventCode(context, Integer.parseInt(eventcode.trim()));
			}
			catch (NumberFormatException e)
			{
				text = eventcode;
			}
			if (text.length() == 0) text = eventtext;
		}
		else
		{
			text = eventtext;
		}
		if (text.length() == 0) return "";
		String result = "<b>" + text + "</b>";
		// A value of 14 or more characters is read as yyyyMMddHHmmss and shown as "yyyy-MM-dd
		// HH:mm:ss", with any extra characters dropped. Shorter values are shown as they are.
		if (eventtime.length() >= 14)
			result += "<br>" + eventtime.substring(0, 4) + "-" + eventtime.substring(4, 6) + "-" + eventtime.substring(6, 8) + " "
					+ eventtime.substring(8, 10) + ":" + eventtime.substring(10, 12) + ":" + eventtime.substring(12, 14);
		else if (eventtime.length() != 0)
			result += "<br>" + eventtime;
		return result;
	}

	public String getBigData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		for (BigData b : bigData)
		{
			// Entries of type "3" and entries with an empty value are left out, the id stands in
			// for a missing name, and the prefix is appended as a unit after a space.
			if (b.getDataType().equals("3") || b.getValue().length() == 0) continue;
			String name = b.getName().length() != 0 ? b.getName() : b.getId();
			lines.add(line(name, b.getValue() + (b.getPrefix().length() != 0 ? " " + b.getPrefix() : "")));
		}
		return join(lines);
	}

	public String getInputData(Context context)
	{
		// The label at index i belongs to key "in"+(i+1), so this order must match the keys.
		int[] names = {R.string.device_info_in1, R.string.device_info_in2, R.string.device_info_in3,
				R.string.device_info_in4, R.string.device_info_in5, R.string.device_info_in6,
				R.string.device_info_in7, R.string.device_info_in8, R.string.device_info_in9};
		ArrayList<String> lines = new ArrayList<>();
		for (int i = 0; i < names.length; i++)
		{
			String key = "in" + (i + 1);
			if (has(key)) lines.add(line(context.getString(names[i]), str(key)));
		}
		return join(lines);
	}

	public String getOdometrData(Context context)
	{
		ArrayList<String> lines = new ArrayList<>();
		// Only odometr1 to odometr3 are read, each labelled with its number and km.
		for (int i = 1; i <= 3; i++)
		{
			String key = "odometr" + i;
			if (has(key))
				lines.add(line(context.getString(R.string.device_odometr) + " " + i, str(key) + " " + context.getString(R.string.viewer_km)));
		}
		return join(lines);
	}

	// ------------------------------------------------------------------ big data

	// One extra parameter of the tracker ("bigdata" list of the position).
	public static class BigData
	{
		private String id;
		private String name;
		private String value;
		private String prefix;
		private String dataType;

		public BigData(String id, String name, String value, String prefix, String dataType)
		{
			this.id = id != null ? id : "";
			this.name = name != null ? name : "";
			this.value = value != null ? value : "";
			this.prefix = prefix != null ? prefix : "";
			this.dataType = dataType != null ? dataType : "";
		}

		public String getId() { return id; }

		public String getName() { return name; }

		public String getValue() { return value; }

		public String getPrefix() { return prefix; }

		// "1"/"2" numeric values (drawn in charts), "3" not a parameter.
		public String getDataType() { return dataType; }
	}
}
