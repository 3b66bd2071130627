/*
 * Turns a tracked device's code and a display state into a drawable resource ID, a drawable and a
 * flag saying whether that image may be rotated. The constructor fills mMarkersList with one
 * Marker per ICON_ kind. Each Marker maps the TYPE_ICON_ states to drawable resource IDs and
 * carries a static or rotatable flag. The constructor then calls updateDevices, which reads from
 * the default shared preferences which kind each device code uses and stores it in mDevices.
 * getIcon and isRotatable both resolve a code through mDevices to a Marker and fall back to the
 * circle marker; getDrawable combines the two and rotates the decoded bitmap by the caller's angle
 * only for rotatable kinds in ordinary states. Index accessors expose the marker table for listing
 * every kind, and later updateDevices calls add to the device maps but never clear them.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.preference.PreferenceManager;

import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All lookup tables belong to the instance; only the kind and state numbers and the rotation
 * helper are static. Two instances therefore load preferences separately, and a change to the
 * stored device list reaches an instance only after updateDevices runs on it again.
 */
public class MarkerFactory {

    /**
     * Kept for the whole life of the factory: getDrawable reaches Resources through it on every
     * call, and the constructor uses it once to get the default preferences.
     */
    private Context me;
    /**
     * Read again on every updateDevices call, for the keys pref_devices_list and ext_links.
     */
    private SharedPreferences mPreferences;
    /**
     * Maps an ICON_ kind number to its Marker. Within this class only initMarkersList writes to
     * it, but getMarkersList hands the live map to callers.
     */
    private Map<Integer, Marker> mMarkersList;
    /**
     * Maps a device code to an ICON_ kind number as loaded by updateDevices. A code whose stored
     * kind has no Marker still resolves, because getIcon and isRotatable then use the ICON_CIRCLE
     * marker.
     */
    private Map<String, Integer> mDevices;
    /**
     * Maps a device code to an angle; updateDevices gives each code it loads the value 0.
     */
    private Map<String, Float> mAngles;
    /**
     * Tag under which updateDevices logs a JSONException.
     */
    private String Tag = "MarkerFactory";


    /**
     * Kind numbers are the keys of mMarkersList and the icon values stored per device in mDevices.
     * Every value from 1 to 76 gets a Marker in initMarkersList. A device whose stored number
     * falls outside that range is drawn with the ICON_CIRCLE marker by getIcon and getDrawable.
     */
    public static int ICON_CIRCLE = 1;
    public static int ICON_CAR = 2;
    public static int ICON_SHIP = 3;
    public static int ICON_AIRPLANE = 4;
    /**
     * ICON_CIRCLE, ICON_BIKE, ICON_BICYCLE, ICON_MAN and ICON_SPORTSMAN are the only kinds
     * registered as MARKER_STATIC; every other kind is rotatable.
     */
    public static int ICON_BIKE = 5;
    public static int ICON_BICYCLE = 6;
    public static int ICON_MAN = 7;
    public static int ICON_SPORTSMAN = 8;

    /**
     * The sixteen arrow kinds, 9 to 24, sit numerically between the first eight kinds and the
     * vehicle kinds, although initMarkersList registers them last. Registration order has no
     * effect on lookups, which always go by number.
     */
    public static int ICON_ARROW_9 = 9;
    public static int ICON_ARROW_10 = 10;
    public static int ICON_ARROW_11 = 11;
    public static int ICON_ARROW_12 = 12;
    public static int ICON_ARROW_13 = 13;
    public static int ICON_ARROW_14 = 14;
    public static int ICON_ARROW_15 = 15;
    public static int ICON_ARROW_16 = 16;
    public static int ICON_ARROW_17 = 17;
    public static int ICON_ARROW_18 = 18;
    public static int ICON_ARROW_19 = 19;
    public static int ICON_ARROW_20 = 20;
    public static int ICON_ARROW_21 = 21;
    public static int ICON_ARROW_22 = 22;
    public static int ICON_ARROW_23 = 23;
    public static int ICON_ARROW_24 = 24;

    /**
     * Kinds 25 to 76 continue the numbering without gaps. A new kind needs both a constant here
     * and a matching block in initMarkersList; without the block, devices set to it fall back to
     * the circle marker.
     */
    public static int ICON_TANK = 25;
    public static int ICON_TRACTOR = 26;
    public static int ICON_TRUCK = 27;
    public static int ICON_SEDAN = 28;
    public static int ICON_HATCHBACK = 29;
    public static int ICON_MICROBUS = 30;
    public static int ICON_PICKUP = 31;
    public static int ICON_MIDDLE_TRUCK = 32;
    public static int ICON_HEAD_TRUCK = 33;
    public static int ICON_DUMP_TRUCK = 34;
    public static int ICON_BOAT = 35;
    public static int ICON_SMALL_AIR = 36;
    public static int ICON_SHIP_1 = 37;
    public static int ICON_BARZHA = 38;
    public static int ICON_SHIP_2 = 39;
    public static int ICON_SMALL_DUMP_TRUCK = 40;
    public static int ICON_AIR_BOAT = 41;
    public static int ICON_YACHT = 42;
    public static int ICON_SMALL_HELICOPTER = 43;
    public static int ICON_BUHANKA = 44;
    public static int ICON_GAZ66 = 45;
    public static int ICON_ZIL130 = 46;
    public static int ICON_BOX_TRUCK = 47;
    public static int ICON_TRACTOR_1 = 48;
    public static int ICON_TRACTOR_2 = 49;
    public static int ICON_TRACTOR_3 = 50;
    public static int ICON_SMALL_TANK = 51;
    public static int ICON_KATOK = 52;
    public static int ICON_COMBINE = 53;
    public static int ICON_SPORT_CAR = 54;
    public static int ICON_GUS_TRACTOR = 55;
    public static int ICON_FIRST_AID = 56;
    public static int ICON_OPEN_TRACTOR = 57;
    public static int ICON_BUS = 58;
    public static int ICON_FIRST_AID2 = 59;
    public static int ICON_EKSKAVATOR = 60;
    public static int ICON_BETON_CAR = 61;
    public static int ICON_KRAN = 62;
    public static int ICON_POLICE = 63;
    public static int ICON_TAXI = 64;
    public static int ICON_SMALL_TRUCK = 65;
    public static int ICON_UNIVERSAL = 66;
    public static int ICON_POGRUZ = 67;
    public static int ICON_LONG_TANK = 68;
    public static int ICON_FIRE_CAR = 69;
    public static int ICON_MIDDLE_BUS = 70;
    public static int ICON_EVAKUATOR = 71;
    public static int ICON_SCHOOL_BUS = 72;
    public static int ICON_QUDROCOPTER = 73;
    public static int ICON_SNOWBYKE = 74;
    public static int ICON_WARTERBYKE = 75;
    public static int ICON_QUADROCYLE = 76;

    // types icon
    public static int TYPE_ICON_GREEN = 1;
    /**
     * Within every Marker, states 1 to 5 select the kind's own image variants, while states 6 to 9
     * map to the same shared resources in every Marker. isRotatable forces false for states 6 to
     * 9, so those shared images are never turned. A number outside 1 to 9 has no entry, and
     * Marker.getIcon then throws NullPointerException while unboxing.
     */
    public static int TYPE_ICON_YELLOW = 2;
    public static int TYPE_ICON_RED = 3;
    public static int TYPE_ICON_BLUE = 4;
    public static int TYPE_ICON_GREY = 5;
    public static int TYPE_ICON_PING = 6;
    public static int TYPE_ICON_SOS = 7;
    public static int TYPE_ICON_EVENT = 8;
    public static int TYPE_ICON_TEXT = 9;

    /**
     * Values for Marker.mRotatable. Only MARKER_ROTATABLE enables rotation; both MARKER_STATIC and
     * the default 0 of a Marker that never had setRotatable called count as static.
     */
    public static int MARKER_STATIC = 1;
    public static int MARKER_ROTATABLE = 2;

    /**
     * Returns a new bitmap holding bmpOriginal rotated by degrees, with filtering enabled by the
     * true argument. Positive degrees turn clockwise on screen, because Android's y axis points
     * down. For angles that are not multiples of 90, the output grows to the bounding box of the
     * rotated rectangle: a 40 by 40 source at 45 degrees comes back about 57 by 57. Callers that
     * anchor the drawable should expect its size to change with the angle.
     */
    public static Bitmap RotateMyBitmap(Bitmap bmpOriginal, float degrees){
        // postRotate without a pivot turns about the origin. createBitmap then shifts the result
        // so the whole rotated image lands inside the new bitmap's bounds.
        Matrix matrix = new Matrix();
        matrix.postRotate((float)degrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bmpOriginal,
                0, 0, bmpOriginal.getWidth(),
                bmpOriginal.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * Describes one marker kind: a table from TYPE_ICON_ state to drawable resource ID, plus a
     * rotation flag. Entries are added with add and read with getIcon. Adding the same state twice
     * keeps the later resource, because the map replaces the value for an existing key.
     */
    public static class Marker {

        /**
         * Maps a state to a resource ID; it stays empty until add is called.
         */
        private HashMap<Integer, Integer> mIcon;
        /**
         * Holds MARKER_STATIC or MARKER_ROTATABLE once setRotatable runs, and 0 before that.
         */
        private int mRotatable;

        public Marker()  {

            mIcon = new HashMap<Integer, Integer>();
        }

        /**
         * Registers or replaces the resource for one state. Nothing checks that type is one of the
         * TYPE_ICON_ values.
         */
        public void add(int type, int resourceID) {

            mIcon.put(type, resourceID);
        }

        public void setRotatable(int rotatable) {
            mRotatable = rotatable;
        }

        public int getRotatable() {
            return mRotatable;
        }

        /**
         * Unboxes the stored resource ID. For a state that was never added, get returns null, and
         * unboxing it throws NullPointerException. The outer getIcon, getIconById and both
         * getDrawable overloads pass that exception on to their callers.
         */
        public int getIcon(int type) {
            return mIcon.get(type);
        }
    }

    /**
     * The three maps must exist before initMarkersList and updateDevices run, since both write
     * into them. The device mapping reflects whatever the preferences hold at construction time.
     * The boolean result of updateDevices is dropped here, so an empty pref_devices_list still
     * yields a usable factory with only link devices or none.
     */
    public MarkerFactory(Context context)  {
        me = context;
        // Uses the app's default preferences file, fetched once here; updateDevices reads every
        // key from this same instance.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(me);
        mMarkersList = new HashMap<Integer, Marker>();
        mDevices = new HashMap<String, Integer>();
        mAngles = new HashMap<String, Float>();
        initMarkersList();
        updateDevices();
    }

    /**
     * For a rotatable kind in states 1 to 5, decodes the resource to a bitmap, passes it through
     * RotateMyBitmap and returns a fresh BitmapDrawable. Every other case returns the packaged
     * drawable unrotated and ignores angle. Example: a device set to ICON_CAR (2) with
     * TYPE_ICON_RED and angle 90 returns car_indicator_red turned a quarter clockwise. The same
     * device with TYPE_ICON_SOS returns sh_sos as stored.
     */
    public Drawable getDrawable(String deviceid , int type, final float angle) {
        Drawable drawable;
        if (isRotatable(deviceid,type)) {
            // isRotatable and getIcon each resolve deviceid on their own, but with the same
            // fallback steps, so the flag and the resource come from the same Marker. Nothing is
            // cached: each call decodes one bitmap and allocates another for the rotated copy.
            Bitmap basebitmap = BitmapFactory.decodeResource(me.getResources(), getIcon(deviceid, type));
            // The BitmapDrawable is built with the context's Resources so that it takes the screen
            // density and shows at the same scale as the unrotated drawables returned below.
            drawable = new BitmapDrawable(me.getResources(), RotateMyBitmap(basebitmap, angle));
        } else {
            // Returns the resource as packaged; no bitmap is decoded or rotated on this path.
            drawable = me.getResources().getDrawable(getIcon(deviceid,type));
        }
        return drawable;
    }

    /**
     * Overload without an angle: it always returns the stored resource unrotated, even for
     * rotatable kinds, and ignores the rotation flag.
     */
    public Drawable getDrawable(String deviceid, int type){
        return me.getResources().getDrawable(getIcon(deviceid, type));
    }

    /**
     * Resolves deviceid to a Marker in the same way as getIcon and reports whether its image may
     * be turned. deviceid must not be null, because length is called on it. Trace: a code mapped
     * to 2 with type 1 finds the car Marker, which is MARKER_ROTATABLE, so the result is true; the
     * same code with type 8 gives false; a code mapped to 5 finds the bike Marker, which is
     * MARKER_STATIC, so false; an unknown code keeps ICON_CIRCLE and gives false.
     */
    public boolean isRotatable(String deviceid, int type) {

        Marker marker;
        // ICON_CIRCLE is the starting kind, and it stays in place whenever no mapping is found.
        int icon = ICON_CIRCLE;
        // An empty code skips the device lookup and takes the else branch, which reads the circle
        // marker because icon still holds ICON_CIRCLE.
        if (deviceid.length() != 0) {
            // With no devices loaded, every non-empty code also ends on the circle marker, through
            // the containsKey check below.
            if (mDevices.size() != 0) {
                try {
                    // For an unmapped code, get returns null. Unboxing that null into the int
                    // throws NullPointerException before the assignment happens, so icon keeps
                    // ICON_CIRCLE. The catch prints the stack trace and lets resolution continue.
                    icon = mDevices.get(deviceid);
                } catch(NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // A stored kind without a Marker, such as 0 or 99, falls back to the circle marker.
            // The marker therefore cannot be null here while ICON_CIRCLE is registered.
            if (mMarkersList.containsKey(icon)) {
                marker = mMarkersList.get(icon);
            } else {
                marker = mMarkersList.get(ICON_CIRCLE); // default icon
            }
        } else {

            marker = mMarkersList.get(icon);
        }

        // Only MARKER_ROTATABLE counts. Any other flag value, including the 0 of a Marker whose
        // flag was never set, gives false.
        boolean result = marker.getRotatable() == MARKER_ROTATABLE ? true : false;

        // These four states use images shared by every kind, and they stay upright whatever the
        // kind's flag says.
        if (type == TYPE_ICON_PING || type == TYPE_ICON_EVENT
                || type == TYPE_ICON_SOS || type == TYPE_ICON_TEXT){
            result = false;
        }
        return result;
    }

    /**
     * Returns the live map rather than a copy, so any entry a caller adds or removes changes what
     * every lookup in this instance sees.
     */
    public Map<Integer, Marker> getMarkersList(){
        return mMarkersList;
    }
    /**
     * Returns the drawable resource ID for the device's kind and the given state, using the same
     * code-to-kind resolution and circle fallback as isRotatable. Example: a code mapped to 27
     * with TYPE_ICON_GREY yields truck_indicator_grey. An unmapped code with TYPE_ICON_GREY yields
     * sh_grey from the circle marker. Any code with a state outside 1 to 9 throws
     * NullPointerException from Marker.getIcon.
     */
    public int getIcon(String deviceid, int type) {
        Marker marker;
        int icon = ICON_CIRCLE;
        if (deviceid.length() != 0) {
            if (mDevices.size() != 0) {
                try {
                    // Unboxing behaves as in isRotatable: a missing code leaves icon at
                    // ICON_CIRCLE after the stack trace is printed.
                    icon = mDevices.get(deviceid);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Membership is checked before get, so a stored kind number without a Marker never
            // produces a null marker.
            if (mMarkersList.containsKey(icon)) {
                marker = mMarkersList.get(icon);
            } else {
                marker = mMarkersList.get(ICON_CIRCLE); // default icon
            }
        }
        else {

            // With an empty code, icon is still ICON_CIRCLE here, so this branch always takes the
            // circle marker.
            marker = mMarkersList.get(icon);
        }



        // The state lookup happens only after the kind is settled, so an invalid state fails the
        // same way for every device.
        return marker.getIcon(type);
    }

    /**
     * Merges two preference sources into mDevices and mAngles without clearing either map first.
     * Codes dropped from the preferences keep their last kind until the instance is rebuilt. A
     * code present in both sources ends with the kind from pref_devices_list, because that source
     * is read second. The method returns false only when pref_devices_list is empty, even if
     * ext_links added entries. It returns true after a JSONException too, keeping every element
     * stored before the failing one.
     */
    public boolean updateDevices() {


        // Both keys default to the empty string, which each branch below treats as nothing to
        // load.
        String devices_json = mPreferences.getString("pref_devices_list", "");
        String ext_devices = mPreferences.getString("ext_links", "");



        // ext_links holds a JSON array of TrackerLinkFragment.Link objects, which Gson fills field
        // by field. If the text is malformed, Gson throws an unchecked exception; nothing here
        // catches it, so it leaves this method and, during construction, the constructor.
        if (ext_devices.length() != 0) {

            ArrayList<TrackerLinkFragment.Link> linkList = new ArrayList<TrackerLinkFragment.Link>();

            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the full generic type, so Gson builds Link
            // objects for the elements instead of generic maps.
            Type type = new TypeToken<ArrayList<TrackerLinkFragment.Link>>(){}.getType();
            linkList = gson.fromJson(ext_devices, type);

            // The null check covers a stored JSON null literal. An empty array passes through
            // without adding anything.
            if (linkList != null &&linkList.size() != 0) {

                for (TrackerLinkFragment.Link item: linkList) {

                    // Link codes pass through Commons.getLinkCode before they become keys. A
                    // lookup by getIcon, isRotatable or getDeviceIconType matches only if the
                    // caller passes the code in that same form.
                    mDevices.put(Commons.getLinkCode(item.getCode()), item.getIcon());
                    mAngles.put(Commons.getLinkCode(item.getCode()), (float)0);
                }
            }
        }


        // pref_devices_list is read as a JSON object whose Data array lists objects, each with a
        // string code and an integer icon.
        if (devices_json.length() != 0) {

            JSONArray devices = null;
            try {
                // A missing Data key, a non-object element, or an element without code or icon
                // raises JSONException. Elements already processed stay in the maps, and the rest
                // of the array is skipped.
                devices = new JSONObject(new String(devices_json)).getJSONArray("Data");
                for(int i = 0; i < devices.length(); i++ ){
                    JSONObject device = devices.getJSONObject(i);
                    // If a code appears more than once in the array, its last icon wins, because
                    // put replaces the earlier value.
                    mDevices.put(device.getString("code"), device.getInt("icon"));
                    mAngles.put(device.getString("code"), (float)0);
                }
            } catch (JSONException e) {

                // The error is logged under Tag, and the method still reaches return true.
                Logger.e(Tag,"",e, false);
            }
        } else {return false;}


        return true;
    }

    /**
     * Becomes true once at least one code has been loaded from either source. Because the maps are
     * never cleared, it stays true after that.
     */
    public boolean hasDevices() {
        return mDevices.size() != 0 ? true : false;
    }

    /**
     * Returns the raw stored kind number for a code, or 0 when nothing is loaded or the code is
     * unknown. Unlike getIcon, it applies no fallback, so a stored number that has no Marker comes
     * back unchanged. 0 matches no ICON_ constant, which lets callers tell an unmapped code apart.
     */
    public int getDeviceIconType(String code){
        if (!hasDevices()) return 0;
        // Reading into an Integer and testing for null avoids the unboxing NullPointerException
        // that the lookups in getIcon and isRotatable run into for unknown codes.
        Integer icon = mDevices.get(code);
        return icon != null ? icon : 0;
    }

    /**
     * Builds one Marker for every kind from 1 to 76, each with nine state entries. States 1 to 5
     * point at kind-specific resources; states 6 to 9 point at sh_ping, sh_first, sh_sos and
     * eventgreen in every block. Where setRotatable sits inside a block does not matter, since it
     * only sets a field. ICON_CIRCLE must stay registered, because getIcon and isRotatable fall
     * back to it and would otherwise dereference null.
     */
    private void initMarkersList() {

        // ICON CIRCLE
        Marker marker = new Marker();
        // The circle marker serves as the fallback for empty, unknown and unregistered codes. Its
        // table must therefore cover all nine states, or those devices throw in getIcon for the
        // missing state.
        marker.add(TYPE_ICON_GREEN, R.drawable.sh_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.sh_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.sh_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.sh_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.sh_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);

        // Static, so any device that falls back to the circle is drawn unrotated whatever angle is
        // passed.
        marker.setRotatable(MARKER_STATIC);

        mMarkersList.put(ICON_CIRCLE, marker);

        // ICON CAR
        marker = new Marker();
        // Every kind block from here on follows one pattern: five kind-specific resources for
        // states 1 to 5, the shared four for states 6 to 9, a rotation flag, and a put under the
        // kind's own constant.
        marker.add(TYPE_ICON_GREEN, R.drawable.car_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.car_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.car_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.car_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.car_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        // Setting the flag between add calls has the same effect as setting it at the end. The
        // Marker becomes reachable only through the put at the end of the block.
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_CAR, marker);


        // ICON SHIP
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.ship_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.ship_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.ship_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.ship_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.ship_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SHIP, marker);


        //ICON AIRPLANE
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.air_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.air_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.air_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.air_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.air_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_AIRPLANE, marker);

        // ICON BIKE
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.moto_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.moto_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.moto_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.moto_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.moto_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        // The bike is static, so getDrawable ignores the angle for devices of this kind even in
        // states 1 to 5.
        marker.setRotatable(MARKER_STATIC);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_BIKE, marker);

        // ICON BICYCLE
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.velo_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.velo_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.velo_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.velo_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.velo_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_STATIC);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_BICYCLE, marker);


        // ICON MAN
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.man_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.man_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.man_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.man_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.man_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_STATIC);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_MAN, marker);


        // ICON SPORTSMAN
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.sport_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.sport_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.sport_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.sport_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.sport_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        // This is the last of the five static kinds; every kind registered after this block is
        // rotatable.
        marker.setRotatable(MARKER_STATIC);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SPORTSMAN, marker);


        // ICON TANK
        marker = new Marker();
        // If a copied block keeps the previous constant in its put, it replaces that kind's
        // Marker, and devices of the new kind fall back to the circle marker.
        marker.add(TYPE_ICON_GREEN, R.drawable.tank_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.tank_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.tank_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.tank_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.tank_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_TANK, marker);


        // ICON TRACTOR
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.tractor_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.tractor_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.tractor_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.tractor_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.tractor_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_TRACTOR, marker);


        // ICON TRUCK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.truck_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.truck_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.truck_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.truck_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.truck_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_TRUCK, marker);


        // ICON SEDAN
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.sedan_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.sedan_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.sedan_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.sedan_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.sedan_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SEDAN, marker);



        // ICON HATCHBACK
        marker = new Marker();
        // Resource prefixes do not always repeat the constant name. This kind uses hback_, and
        // later blocks use forms such as mtruck_, ktruck_, cship_ and gidro_, so the put line, not
        // the image name, identifies the kind.
        marker.add(TYPE_ICON_GREEN, R.drawable.hback_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.hback_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.hback_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.hback_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.hback_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_HATCHBACK, marker);


        // ICON MICROBUS
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.mbus_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.mbus_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.mbus_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.mbus_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.mbus_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_MICROBUS, marker);


        // ICON PICKUP
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.pickup_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.pickup_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.pickup_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.pickup_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.pickup_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_PICKUP, marker);


        // ICON ICON_MIDDLE_TRUCK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.mtruck_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.mtruck_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.mtruck_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.mtruck_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.mtruck_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_MIDDLE_TRUCK, marker);


        // ICON ICON_HEAD_TRUCK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.htruck_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.htruck_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.htruck_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.htruck_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.htruck_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_HEAD_TRUCK, marker);

        // ICON ICON_DUMP_TRUCK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.dtruck_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.dtruck_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.dtruck_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.dtruck_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.dtruck_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_DUMP_TRUCK, marker);

        // ICON ICON_BOAT
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.boat_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.boat_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.boat_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.boat_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.boat_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_BOAT, marker);

        // ICON ICON_SMALL_AIR
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.sair_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.sair_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.sair_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.sair_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.sair_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SMALL_AIR, marker);

        // ICON ICON_SHIP_1
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.ship1_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.ship1_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.ship1_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.ship1_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.ship1_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SHIP_1, marker);

        // ICON ICON_BARZHA
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.barzha_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.barzha_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.barzha_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.barzha_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.barzha_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_BARZHA, marker);

        // ICON ICON_SHIP_2
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.cship_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.cship_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.cship_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.cship_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.cship_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SHIP_2, marker);

        // ICON ICON_SMALL_DUMP_TRUCK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.sdtruck_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.sdtruck_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.sdtruck_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.sdtruck_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.sdtruck_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SMALL_DUMP_TRUCK, marker);

        // ICON ICON_AIR_BOAT
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.aboat_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.aboat_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.aboat_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.aboat_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.aboat_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_AIR_BOAT, marker);

        // ICON ICON_YACHT
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.yacht_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.yacht_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.yacht_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.yacht_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.yacht_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_YACHT, marker);

        // ICON ICON_SMALL_HELICOPTER
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.shelicop_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.shelicop_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.shelicop_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.shelicop_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.shelicop_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SMALL_HELICOPTER, marker);

        // ICON BUHANKA
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.buhanka_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.buhanka_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.buhanka_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.buhanka_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.buhanka_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_BUHANKA, marker);

        // ICON GAZ66
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.gaz66_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.gaz66_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.gaz66_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.gaz66_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.gaz66_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_GAZ66, marker);

        // ICON ZIL130
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.zil130_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.zil130_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.zil130_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.zil130_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.zil130_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ZIL130, marker);

        // ICON BOX_TRUCK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.ktruck_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.ktruck_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.ktruck_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.ktruck_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.ktruck_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_BOX_TRUCK, marker);

        // ICON TRACTOR_1
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.tractor1_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.tractor1_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.tractor1_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.tractor1_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.tractor1_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_TRACTOR_1, marker);

        // ICON TRACTOR_2
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.tractor2_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.tractor2_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.tractor2_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.tractor2_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.tractor2_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_TRACTOR_2, marker);

        // ICON TRACTOR_3
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.tractor3_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.tractor3_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.tractor3_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.tractor3_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.tractor3_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_TRACTOR_3, marker);

        // ICON SMALL_TANK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.stank_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.stank_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.stank_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.stank_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.stank_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SMALL_TANK, marker);

        // ICON KATOK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.katok_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.katok_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.katok_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.katok_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.katok_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_KATOK, marker);

        // ICON COMBINE
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.combine_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.combine_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.combine_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.combine_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.combine_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_COMBINE, marker);

        // ICON SPORT_CAR
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.scar_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.scar_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.scar_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.scar_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.scar_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SPORT_CAR, marker);

        // ICON GUS_TRACTOR
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.gtractor_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.gtractor_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.gtractor_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.gtractor_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.gtractor_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_GUS_TRACTOR, marker);

        // ICON FIRST_AID
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.faid_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.faid_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.faid_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.faid_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.faid_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_FIRST_AID, marker);

        // ICON FIRST_AID2
        marker = new Marker();
        // ICON_FIRST_AID2 (59) is registered before ICON_OPEN_TRACTOR (57) and ICON_BUS (58).
        // Registration order does not matter, since lookups go by key.
        marker.add(TYPE_ICON_GREEN, R.drawable.faid2_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.faid2_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.faid2_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.faid2_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.faid2_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_FIRST_AID2, marker);

        // ICON OPEN_TRACTOR
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.otractor_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.otractor_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.otractor_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.otractor_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.otractor_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_OPEN_TRACTOR, marker);

        // ICON BUS
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.bus_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.bus_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.bus_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.bus_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.bus_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_BUS, marker);

        // ICON EKSKAVATOR
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.eksgus_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.eksgus_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.eksgus_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.eksgus_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.eksgus_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_EKSKAVATOR, marker);

        // ICON BETON_CAR
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.beton_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.beton_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.beton_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.beton_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.beton_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_BETON_CAR, marker);

        // ICON KRAN
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.kran_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.kran_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.kran_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.kran_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.kran_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_KRAN, marker);

        // ICON POLICE
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.police_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.police_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.police_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.police_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.police_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_POLICE, marker);

        // ICON TAXI
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.taxi_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.taxi_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.taxi_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.taxi_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.taxi_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_TAXI, marker);

        // ICON SMALL_TRUCK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.smtruck_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.smtruck_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.smtruck_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.smtruck_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.smtruck_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SMALL_TRUCK, marker);

        // ICON UNIVERSAL
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.univer_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.univer_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.univer_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.univer_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.univer_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_UNIVERSAL, marker);

        // ICON POGRUZ
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.pogruz_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.pogruz_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.pogruz_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.pogruz_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.pogruz_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_POGRUZ, marker);

        // ICON LONG_TANK
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.ltank_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.ltank_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.ltank_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.ltank_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.ltank_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_LONG_TANK, marker);

        // ICON FIRE_CAR
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.fire_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.fire_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.fire_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.fire_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.fire_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_FIRE_CAR, marker);

        // ICON MIDDLE_BUS
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.midbus_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.midbus_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.midbus_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.midbus_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.midbus_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_MIDDLE_BUS, marker);

        // ICON EVAKUATOR
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.evakuat_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.evakuat_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.evakuat_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.evakuat_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.evakuat_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_EVAKUATOR, marker);

        // ICON SCHOOL_BUS
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.schoolbus_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.schoolbus_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.schoolbus_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.schoolbus_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.schoolbus_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SCHOOL_BUS, marker);


        // ICON QUDROCOPTER
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.quadro_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.quadro_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.quadro_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.quadro_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.quadro_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_QUDROCOPTER, marker);


        // ICON SNOWBYKE
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.snow_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.snow_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.snow_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.snow_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.snow_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_SNOWBYKE, marker);

        // ICON WARTERBYKE
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.gidro_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.gidro_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.gidro_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.gidro_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.gidro_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_WARTERBYKE, marker);


        // ICON QUADROCYLE
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.qcycle_indicator_green);
        marker.add(TYPE_ICON_YELLOW, R.drawable.qcycle_indicator_yellow);
        marker.add(TYPE_ICON_RED, R.drawable.qcycle_indicator_red);
        marker.add(TYPE_ICON_BLUE, R.drawable.qcycle_indicator_blue);
        marker.add(TYPE_ICON_GREY, R.drawable.qcycle_indicator_grey);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_QUADROCYLE, marker);


        // ICON ARROW 9
        marker = new Marker();
        // The arrow kinds 9 to 24 are registered last. Each has its own numbered resources for
        // states 1 to 5, and rotation is enabled for all of them.
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_9);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_9);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_9);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_9);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_9);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_9, marker);

        // ICON ARROW 10
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_10);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_10);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_10);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_10);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_10);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_10, marker);

        // ICON ARROW 11
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_11);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_11);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_11);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_11);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_11);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_11, marker);

        // ICON ARROW 12
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_12);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_12);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_12);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_12);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_12);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_12, marker);

        // ICON ARROW 13
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_13);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_13);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_13);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_13);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_13);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_13, marker);

        // ICON ARROW 14
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_14);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_14);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_14);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_14);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_14);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_14, marker);

        // ICON ARROW 15
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_15);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_15);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_15);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_15);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_15);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_15, marker);

        // ICON ARROW 16
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_16);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_16);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_16);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_16);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_16);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_16, marker);

        // ICON ARROW 17
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_17);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_17);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_17);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_17);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_17);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_17, marker);

        // ICON ARROW 18
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_18);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_18);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_18);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_18);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_18);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_18, marker);

        // ICON ARROW 19
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_19);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_19);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_19);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_19);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_19);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_19, marker);

        // ICON ARROW 20
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_20);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_20);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_20);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_20);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_20);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_20, marker);

        // ICON ARROW 21
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_21);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_21);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_21);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_21);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_21);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_21, marker);

        // ICON ARROW 22
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_22);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_22);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_22);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_22);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_22);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_22, marker);

        // ICON ARROW 23
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_23);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_23);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_23);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_23);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_23);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_23, marker);

        // ICON ARROW 24
        marker = new Marker();
        marker.add(TYPE_ICON_GREEN, R.drawable.arrow_green_24);
        marker.add(TYPE_ICON_YELLOW, R.drawable.arrow_yellow_24);
        marker.add(TYPE_ICON_RED, R.drawable.arrow_red_24);
        marker.add(TYPE_ICON_BLUE, R.drawable.arrow_blue_24);
        marker.add(TYPE_ICON_GREY, R.drawable.arrow_grey_24);
        marker.add(TYPE_ICON_PING, R.drawable.sh_ping);
        marker.setRotatable(MARKER_ROTATABLE);
        marker.add(TYPE_ICON_EVENT, R.drawable.sh_first);
        marker.add(TYPE_ICON_SOS, R.drawable.sh_sos);
        marker.add(TYPE_ICON_TEXT, R.drawable.eventgreen);
        mMarkersList.put(ICON_ARROW_24, marker);
    }

    /**
     * Maps a position from 0 to size minus 1 onto the marker table by copying the key set to an
     * array on each call and taking the key at i. Positions follow HashMap iteration order, which
     * is neither registration order nor guaranteed numeric, and an i outside the range throws
     * ArrayIndexOutOfBoundsException. The result is a Marker typed as Object. Calling
     * getIconIdByIndex with the same i, while the map is unchanged, gives its kind number.
     */
    public Object getIconByIndex(int i) {
        return mMarkersList.get(mMarkersList.keySet().toArray()[i]);
    }

    /**
     * Casts the i-th key back to int. With an unchanged map, it names the kind whose Marker
     * getIconByIndex returns for the same i. The same range and ordering rules apply.
     */
    public int getIconIdByIndex(int i) {
        return (int) mMarkersList.keySet().toArray()[i];
    }

    /**
     * Looks up the kind directly by number, with no fallback. An unregistered kind gives a null
     * Marker and a NullPointerException, and a state without an entry throws from Marker.getIcon.
     * Example: getIconById(2, TYPE_ICON_BLUE) returns car_indicator_blue.
     */
    public int getIconById(int index, int type) {
        return  mMarkersList.get(index).getIcon(type);
    }


}
