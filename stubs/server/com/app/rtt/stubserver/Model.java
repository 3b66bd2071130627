/*
 * Stand-in for the maker's monitoring server (the RTT Viewer's tracking platform), used by tests and the
 * start command. Not the real server. This file: the in-memory state (accounts, trackers, points, links,
 * operators, events, ...). Tests read it through the getters; they change it only through StandInServer.
 */
package com.app.rtt.stubserver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

// State classes of the stand-in server. All access happens under the server's lock.
public final class Model {

    private Model() {
    }

    static final class Tariff {
        final int id;
        final String name;
        final long costRubCents;
        final int deviceLimit;   // own trackers allowed, 0 = unlimited
        final int cdev;          // trackers shown at once (select_limit)
        final long[] smsRubCents;
        final String desc;       // JSON-object text: label -> value
        final String cdesc;

        Tariff(int id, String name, long costRubCents, int deviceLimit, int cdev, long[] sms, String desc, String cdesc) {
            this.id = id;
            this.name = name;
            this.costRubCents = costRubCents;
            this.deviceLimit = deviceLimit;
            this.cdev = cdev;
            this.smsRubCents = sms;
            this.desc = desc;
            this.cdesc = cdesc;
        }
    }

    // A tracker model of the platform's catalogue (param_get_model).
    static final class TrackerModel {
        final int id;
        final String name;
        final String port;
        final int testport;

        TrackerModel(int id, String name, String port, int testport) {
            this.id = id;
            this.name = name;
            this.port = port;
            this.testport = testport;
        }
    }

    public static final class Account {
        final String login;
        String passMd5;
        int tarid = 4;
        long balance;            // cents of the account currency
        String vlt = "RUB";
        String cc = "ru";
        int apppass;
        String rst = "0000";
        String deflang = "en";
        final Map<String, Object> vis = new LinkedHashMap<>();   // account answer "vis": what the app hides or denies
        final Map<Integer, String> groups = new TreeMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        String inviteCode = "";
        // channels
        String phone = "", email = "", telegram = "", viber = "", vk = "";
        int telegramStatus, viberStatus, vkStatus;
        String pendingPhone = "", pendingPhoneCode = "";
        int phoneRequests;
        // two-factor authentication
        String gaSecret = "";
        int gaType;
        final Map<String, Long> appTokens = new LinkedHashMap<>();
        final List<Operator> operators = new ArrayList<>();
        final List<StatObject> statObjects = new ArrayList<>();
        // registration: unconfirmed until the link of the confirmation mail is opened
        boolean confirmed = true;
        String confirmCode = "";
        String confirmLink = "";

        Account(String login, String passMd5) {
            this.login = login;
            this.passMd5 = passMd5;
        }

        public int getTariffId() { return tarid; }
        public long getBalance() { return balance; }
        public String getCurrency() { return vlt; }
        public String getCountry() { return cc; }
        public String getPhone() { return phone; }
        public String getEmail() { return email; }
        public boolean isConfirmed() { return confirmed; }
        public String getTwoFactorSecret() { return gaSecret; }
        public int getTwoFactorType() { return gaType; }
        public List<Operator> getOperators() { return new ArrayList<>(operators); }
    }

    // A sub-login of an account, limited to a list of trackers and a period.
    public static final class Operator {
        final String code;
        String name;
        String start = "0000-00-00 00:00:00";
        String stop = "0000-00-00 00:00:00";
        int notrack;
        int chat;
        String passMd5 = "";
        final List<String> imeis = new ArrayList<>();

        Operator(String code) {
            this.code = code;
        }

        public String getCode() { return code; }
        public String getName() { return name; }
        public List<String> getImeis() { return new ArrayList<>(imeis); }
        public boolean hasPassword() { return !passMd5.isEmpty(); }
    }

    public static final class Point {
        final long id;
        final long unixtime;
        final double lat, lng, speed;
        final int azimuth, altitude, battery, satcount, act;
        final String gpslbs;
        final Map<String, Object> extra = new LinkedHashMap<>();

        Point(long id, long unixtime, double lat, double lng, double speed, int azimuth, int altitude,
              int battery, int satcount, int act, String gpslbs) {
            this.id = id;
            this.unixtime = unixtime;
            this.lat = lat;
            this.lng = lng;
            this.speed = speed;
            this.azimuth = azimuth;
            this.altitude = altitude;
            this.battery = battery;
            this.satcount = satcount;
            this.act = act;
            this.gpslbs = gpslbs;
        }

        public long getId() { return id; }
        public long getUnixtime() { return unixtime; }
        public double getLat() { return lat; }
        public double getSpeed() { return speed; }
    }

    // A public access link to a tracker (https://host/dv_&lt;code&gt;.html).
    public static final class Link {
        final long id;
        final String code;
        String comment = "";
        String pass = "";
        String start = "0000-00-00 00:00:00";
        String stop = "0000-00-00 00:00:00";
        int notrack, chat, networklink;

        Link(long id, String code) {
            this.id = id;
            this.code = code;
        }

        public String getCode() { return code; }
        public String getComment() { return comment; }
    }

    static final class OdmEvent {
        long id;
        int odometer = 1, type, logType, value, repeat, repeatValue;
        String desc = "", date = "";
    }

    // A command queued for an RTT tracker.
    static final class Command {
        final int id;
        final String text;
        final long queuedAt; // ms
        final String dt;

        Command(int id, String text, long queuedAt, String dt) {
            this.id = id;
            this.text = text;
            this.queuedAt = queuedAt;
            this.dt = dt;
        }
    }

    // Geozone / alarm settings of a tracker (alarm.php, trackersavezone.php, savesettings.php).
    static final class Alarm {
        boolean saved;
        final String[] zone = {"", "", "", ""};
        final String[] zoneName = {"", "", "", ""};
        final int[] zoneState = {0, 0, 0, 0};   // listZONE_tzoneN: 1 outside, 2 inside
        final int[] zoneOn = {2, 2, 2, 2};      // listZONE_onoffN: 1 on, 2 off
        final int[] zoneNotify = {2, 2, 2, 2};  // ListNTFN
        int onOnoff = 2, onType = 2, offOnoff = 2, offType = 2, sleepOnoff = 2, sleepType = 2, timeOff;
    }

    // A tracker (device) registered on the platform.
    public static final class Tracker {
        final String code;
        final String imei;
        String owner;
        String name;
        int modelId;
        int icon = 2;
        int gid;
        int enable = 1;
        int visible = 1;   // the device list's "hide": 1 = visible
        final Set<String> hiddenFor = new LinkedHashSet<>();   // friends who hid this shared tracker
        int testdev;
        String dt;          // yyyy-MM-dd HH:mm:ss when added
        float kspeed = 1, ktime = 0;
        int kdist = 0, viewtime = 1, sorttrack = 1;
        String devPhone = "";
        String retrhost = "", retrport = "", retrimei = "";
        final List<Point> points = new ArrayList<>();          // sorted by unixtime
        final Map<String, Boolean> friendAccess = new LinkedHashMap<>();
        final Map<String, Object> selfParams = new LinkedHashMap<>();   // paramId -> {name,unit,...}
        final List<Object> alerts = new ArrayList<>();                  // Notify objects
        final Map<String, Object[]> tables = new LinkedHashMap<>();     // tableId -> {name, Map<real,view>}
        final double[] odometers = new double[3];
        final List<OdmEvent> odmEvents = new ArrayList<>();
        final List<Link> links = new ArrayList<>();
        String rttConfig;                                               // JSON object text
        final Deque<Command> commands = new ArrayDeque<>();
        Command lastDone;
        final Alarm alarm = new Alarm();

        Tracker(String code, String imei) {
            this.code = code;
            this.imei = imei;
        }

        public String getCode() { return code; }
        public String getImei() { return imei; }
        public String getName() { return name; }
        public int getModelId() { return modelId; }
        public int getGroupId() { return gid; }
        public boolean isEnabled() { return enable == 1; }
        public boolean isVisible() { return visible == 1; }
        // Whether a friend it is shared with has hidden it from their own list (hidetracker.php).
        public boolean isHiddenFor(String login) { return hiddenFor.contains(login); }
        public boolean isTestDevice() { return testdev == 1; }
        // Paid = enabled and not a test device; only then the positions carry the valid pid.
        public int getPointCount() { return points.size(); }
        public List<Point> getPoints() { return new ArrayList<>(points); }
        public String getPhone() { return devPhone; }
        public List<Link> getLinks() { return new ArrayList<>(links); }
        public int getIcon() { return icon; }
        // Processing settings: {ktime, kspeed, kdist, viewtime, sorttrack}.
        public double[] getProcessing() { return new double[]{ktime, kspeed, kdist, viewtime, sorttrack}; }
        public String[] getRetranslation() { return new String[]{retrhost, retrport, retrimei}; }
        public boolean isSharedWith(String friend) { return Boolean.TRUE.equals(friendAccess.get(friend)); }
        // Own parameters (tracker_setparam): id -> {name, unit, avg, avgwin, calibration, denominator}.
        public Map<String, Object> getSelfParams() { return new LinkedHashMap<>(selfParams); }
        // Notification rules (tracker_setalert), each {param, pmin, pmax, pminen, pmaxen, pminmaxen, perc,
        // flapping, typenotify}.
        public List<Object> getAlerts() { return new ArrayList<>(alerts); }
        // Calibration table of an id: its name and rows real -> shown, or null.
        @SuppressWarnings("unchecked")
        public Map<String, Object> getTable(String id) {
            Object[] t = tables.get(id);
            if (t == null) return null;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("name", t[0]);
            out.put("rows", new LinkedHashMap<>((Map<String, Object>) t[1]));
            return out;
        }
        public int getTableCount() { return tables.size(); }
        public double[] getOdometers() { return odometers.clone(); }
        // Maintenance events of the odometers: {id, odometer, value, description} each.
        public List<Object[]> getOdometerEvents() {
            List<Object[]> out = new ArrayList<>();
            for (OdmEvent e : odmEvents) out.add(new Object[]{e.id, e.odometer, e.value, e.desc});
            return out;
        }
    }

    public static final class Event {
        final long id;
        final String trackerCode;
        final long time;       // when the event happened (Unix s)
        final long recorded;   // when the server logged it
        final int eventtype, notetype;
        final String text;
        final double lat, lon;

        Event(long id, String trackerCode, long time, long recorded, int eventtype, int notetype, String text,
              double lat, double lon) {
            this.id = id;
            this.trackerCode = trackerCode;
            this.time = time;
            this.recorded = recorded;
            this.eventtype = eventtype;
            this.notetype = notetype;
            this.text = text;
            this.lat = lat;
            this.lon = lon;
        }

        public long getId() { return id; }
    }

    // A point of interest (static object) of an account.
    public static final class StatObject {
        final int id;
        final int type;
        final String code, name, image;
        final double lat, lon;

        StatObject(int id, int type, String code, String name, String image, double lat, double lon) {
            this.id = id;
            this.type = type;
            this.code = code;
            this.name = name;
            this.image = image;
            this.lat = lat;
            this.lon = lon;
        }

        public int getId() { return id; }
    }

    static final class Invite {
        final String from, to, text;

        Invite(String from, String to, String text) {
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }
}
