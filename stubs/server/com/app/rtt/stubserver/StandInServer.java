/*
 * Stand-in for the maker's monitoring server (the RTT Viewer's tracking platform). The real server can't be
 * had here, so this small replacement answers every request the app makes, from state kept in memory.
 * Tests and the start command start it in-process (127.0.0.1, free port) and seed data through its Java methods;
 * seedDemo() makes a demo account (login demo, password demo). JDK only (com.sun.net.httpserver).
 * The request shapes follow shared/notes/server-protocol.md and tools/SPEC-extra.md.
 */
package com.app.rtt.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// In-memory stand-in for the tracking server:
//   StandInServer server = new StandInServer();
//   server.start();                       // 127.0.0.1, free port
//   server.addAccount("alice", "secret");
//   server.addTracker("alice", "123456", "861234567890123", "Car");
//   server.addPosition("123456", 55.75, 37.61, 40, System.currentTimeMillis() / 1000);
//   String url = server.getBaseUrl();     // write it to the app's pref server_url
//   server.stop();
public class StandInServer {

    // Code of the platform's demo robot tracker (answered for username=guest).
    public static final String ROBOT_CODE = "86456123453142658763587";
    public static final String ROBOT_LOGIN = "robot";

    final Object lock = new Object();
    final Map<String, Model.Account> accounts = new LinkedHashMap<>();
    final Map<String, Model.Tracker> trackers = new LinkedHashMap<>();   // by code
    final List<Model.Event> events = new ArrayList<>();
    final List<Model.Invite> invites = new ArrayList<>();
    final Map<Integer, Model.Tariff> tariffs = new LinkedHashMap<>();
    final Map<Integer, Model.TrackerModel> models = new LinkedHashMap<>();
    final Map<String, Double> currencyRates = new LinkedHashMap<>();      // RUB per unit
    final Map<String, String[]> countries = new LinkedHashMap<>();        // cc -> {en name, ru name, vlt}
    final Map<String, byte[]> files = new LinkedHashMap<>();              // GET path -> bytes
    final Map<String, String[]> received = new LinkedHashMap<>();         // imei -> {port, dt} (testport)
    final Map<String, String[]> versions = new LinkedHashMap<>();         // app -> {name, url, code}
    private File appPackage;                                              // served as the update (setAppPackage)
    final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    private TimeZone timeZone = TimeZone.getDefault();
    private long commandDelayMs = 4000;
    private volatile long responseDelayMs = 0;

    private HttpServer http;
    private ExecutorService executor;
    private final ParamApi paramApi = new ParamApi(this);

    public StandInServer() {
        initCatalogue();
        initRobot();
    }

    // =====================================================================================================
    // Lifecycle
    // =====================================================================================================

    // Binds 127.0.0.1 on a free port and starts answering.
    public void start() throws IOException {
        start(0);
    }

    // Binds 127.0.0.1 on the given port (0 = a free one).
    public synchronized void start(int port) throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    public synchronized int getPort() {
        if (http == null) throw new IllegalStateException("not started");
        return http.getAddress().getPort();
    }

    // http://127.0.0.1:<port>: the value of the app's WebApi setting (pref server_url).
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // Starts the stand-in with the demo account and prints the base URL.
    public static void main(String[] args) throws Exception {
        int port = 0;
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
        }
        StandInServer server = new StandInServer();
        server.seedDemo();
        server.start(port);
        System.out.println(server.getBaseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // =====================================================================================================
    // Seeding and test API (Java calls only; no HTTP backdoor)
    // =====================================================================================================

    // Creates an account: free tariff (4), zero balance, RUB, country ru.
    public Model.Account addAccount(String login, String password) {
        synchronized (lock) {
            if (login == null || login.isEmpty() || login.contains("*"))
                throw new IllegalArgumentException("bad login: " + login);
            Model.Account a = new Model.Account(login, md5(password));
            accounts.put(login, a);
            return a;
        }
    }

    public Model.Account getAccount(String login) {
        synchronized (lock) {
            return accounts.get(login);
        }
    }

    // The link the platform "sent by e-mail" after a registration, to be opened in a browser ("" if none).
    public String getConfirmLink(String login) {
        synchronized (lock) {
            return account(login).confirmLink;
        }
    }

    // Test-only: sets the account balance, in cents of the account currency.
    public void setBalance(String login, long cents) {
        synchronized (lock) {
            account(login).balance = cents;
        }
    }

    public long getBalance(String login) {
        synchronized (lock) {
            return account(login).balance;
        }
    }

    // Test-only: puts the account on a tariff (4 free, 5 simple, 6 professional) without charging.
    public void setTariff(String login, int tarid, boolean payTrackers) {
        synchronized (lock) {
            Model.Account a = account(login);
            if (!tariffs.containsKey(tarid)) throw new IllegalArgumentException("no tariff " + tarid);
            a.tarid = tarid;
            for (Model.Tracker t : trackers.values()) {
                if (!login.equals(t.owner)) continue;
                if (tarid == 4) t.testdev = 1;
                else if (payTrackers) { t.testdev = 0; t.enable = 1; }
            }
        }
    }

    // Test-only: #setTariff(String, int, boolean) with the own trackers paid on a non-free tariff.
    public void setTariff(String login, int tarid) {
        setTariff(login, tarid, true);
    }

    public int getTariff(String login) {
        synchronized (lock) {
            return account(login).tarid;
        }
    }

    // Test-only: country (ISO-2, lowercase) and currency (RUB, EUR, USD) of the account.
    public void setCountry(String login, String cc, String vlt) {
        synchronized (lock) {
            Model.Account a = account(login);
            a.cc = cc;
            a.vlt = vlt;
        }
    }

    // App PIN of the account (0 = none).
    public void setAppPass(String login, int pin) {
        synchronized (lock) {
            account(login).apppass = pin;
        }
    }

    // Account restriction flags rst (4 chars of 0/1: hide balance, deny payments, hide finance, -).
    public void setRestrictions(String login, String rst) {
        synchronized (lock) {
            account(login).rst = rst;
        }
    }

    // A flag of the account answer's "vis" object, 1 = on: settings, me, help, contacts, chcurrency, models,
    // amodels, setmodels (hide those parts of the app), setlang (hide the language switch), lngEN / lngRU (deny
    // English / Russian).
    public void setAccountFlag(String login, String flag, int value) {
        synchronized (lock) {
            account(login).vis.put(flag, value);
        }
    }

    public void setPassword(String login, String password) {
        synchronized (lock) {
            account(login).passMd5 = md5(password);
        }
    }

    // The confirmation code the platform "sent by SMS" after the last setphone request ("" if none).
    public String getPhoneConfirmCode(String login) {
        synchronized (lock) {
            return account(login).pendingPhoneCode;
        }
    }

    public void addFriends(String a, String b) {
        synchronized (lock) {
            account(a).friends.add(b);
            account(b).friends.add(a);
            invites.removeIf(i -> (i.from.equals(a) && i.to.equals(b)) || (i.from.equals(b) && i.to.equals(a)));
        }
    }

    // A pending friend invitation from one account to another.
    public void addInvite(String from, String to, String text) {
        synchronized (lock) {
            account(from);
            account(to);
            invites.add(new Model.Invite(from, to, text == null ? "" : text));
        }
    }

    public List<String> getFriends(String login) {
        synchronized (lock) {
            return new ArrayList<>(account(login).friends);
        }
    }

    // Lets a friend see a tracker (friend_tracker_set for one user).
    public void shareTracker(String code, String friendLogin, boolean visible) {
        synchronized (lock) {
            tracker(code).friendAccess.put(friendLogin, visible);
        }
    }

    // Adds an operator (sub-login owner*name, also owner*code) with a password and the IMEIs of the trackers it
    // may see.
    public String addOperator(String owner, String name, String password, String... imeis) {
        synchronized (lock) {
            Model.Operator op = new Model.Operator(randomCode(8));
            op.name = name;
            op.passMd5 = password == null || password.isEmpty() ? "" : md5(password);
            Collections.addAll(op.imeis, imeis);
            account(owner).operators.add(op);
            return op.code;
        }
    }

    // Adds a tracker of model 2 (#addTracker(String, String, String, String, int)).
    public Model.Tracker addTracker(String login, String code, String imei, String name) {
        return addTracker(login, code, imei, name, 2);
    }

    public Model.Tracker addTracker(String login, String code, String imei, String name, int modelId) {
        synchronized (lock) {
            Model.Account a = account(login);
            if (code == null || code.isEmpty()) code = newTrackerCode();
            if (trackers.containsKey(code)) throw new IllegalArgumentException("tracker code exists: " + code);
            if (trackerByImei(imei) != null) throw new IllegalArgumentException("tracker IMEI exists: " + imei);
            Model.Tracker t = new Model.Tracker(code, imei);
            t.owner = a.login;
            t.name = name;
            t.modelId = models.containsKey(modelId) ? modelId : 2;
            t.testdev = a.tarid == 4 ? 1 : 0;
            t.dt = fmt("yyyy-MM-dd HH:mm:ss", nowSec());
            trackers.put(code, t);
            return t;
        }
    }

    public Model.Tracker getTracker(String code) {
        synchronized (lock) {
            return trackers.get(code);
        }
    }

    // Test-only: marks a tracker as a test device (unpaid) or not.
    public void setTrackerTest(String code, boolean test) {
        synchronized (lock) {
            tracker(code).testdev = test ? 1 : 0;
        }
    }

    public void setTrackerEnabled(String code, boolean enabled) {
        synchronized (lock) {
            tracker(code).enable = enabled ? 1 : 0;
        }
    }

    // The tracker's map icon (device list "icon"; 1 circle, 2 car, ...
    public void setTrackerIcon(String code, int icon) {
        synchronized (lock) {
            tracker(code).icon = icon;
        }
    }

    // The phone number of a tracker's SIM card (what param_set_phone stores).
    public void setTrackerPhone(String code, String phone) {
        synchronized (lock) {
            tracker(code).devPhone = phone == null ? "" : phone;
        }
    }

    // A geozone of a tracker (alarm.php), as the app saves one: number 1..4, name, the rectangle's edges, its
    // alarm on with e-mail notice.
    public void addZone(String code, int n, String name, double north, double west, double south, double east) {
        synchronized (lock) {
            Model.Alarm al = tracker(code).alarm;
            al.zone[n - 1] = north + ";" + west + ";" + south + ";" + east;
            al.zoneName[n - 1] = name;
            al.zoneOn[n - 1] = 1;
            al.zoneNotify[n - 1] = 2;
            al.saved = true;
        }
    }

    // A position report (also a track point) of a tracker.
    public long addPosition(String code, double lat, double lng, double speed, long unixSec) {
        return addPosition(code, lat, lng, speed, unixSec, 0, 150, 90, 9, null);
    }

    // Same as #addPosition(String, double, double, double, long).
    public long addTrackPoint(String code, double lat, double lng, double speed, long unixSec) {
        return addPosition(code, lat, lng, speed, unixSec);
    }

    // A position report with the common sensor values; extra adds more keys to the answer element (e.g.
    // perbattery, temper, in1, mcc, sos, ...) or replaces common ones (act: 1 on, 2 sleep, 3 off; gpslbs: A
    // valid GPS fix, V invalid fix, P ping, S event).
    public long addPosition(String code, double lat, double lng, double speed, long unixSec, int azimuth,
                            int altitude, int battery, int satcount, Map<String, Object> extra) {
        synchronized (lock) {
            Model.Tracker t = tracker(code);
            Model.Point p = new Model.Point(nextId(), unixSec, lat, lng, speed, azimuth, altitude, battery,
                    satcount, 1, "A");
            if (extra != null) p.extra.putAll(extra);
            insertPoint(t, p);
            return p.id;
        }
    }

    public long addEvent(String code, long unixSec, int eventType, int noteType, String text, double lat, double lon) {
        synchronized (lock) {
            tracker(code);
            Model.Event e = new Model.Event(nextId(), code, unixSec, unixSec, eventType, noteType,
                    text == null ? "" : text, lat, lon);
            events.add(e);
            return e.id;
        }
    }

    // A point of interest of an account.
    public int addStatObject(String login, int type, String name, double lat, double lon, String image) {
        synchronized (lock) {
            Model.Account a = account(login);
            int id = (int) nextId();
            String img = image == null ? "" : image.replaceFirst("^/+", "");
            String code = randomCode(10);
            // a type-2 object belongs to one of the account's trackers, by its code
            if (type == 2)
                for (Model.Tracker t : trackers.values()) if (login.equals(t.owner)) { code = t.code; break; }
            a.statObjects.add(new Model.StatObject(id, type, code, name, img, lat, lon));
            if (!img.isEmpty()) files.put("/" + img, Png.marker(img, 24));
            return id;
        }
    }

    // A public access link of a tracker.
    public String addLink(String code, String comment, String password, String start, String stop, int notrack, int chat) {
        synchronized (lock) {
            Model.Tracker t = tracker(code);
            Model.Link l = new Model.Link(nextId(), randomCode(23));   // the app takes link codes of 20+ characters
            l.comment = comment == null ? "" : comment;
            l.pass = password == null ? "" : password;
            if (start != null && !start.isEmpty()) l.start = start;
            if (stop != null && !stop.isEmpty()) l.stop = stop;
            l.notrack = notrack;
            l.chat = chat;
            t.links.add(l);
            return l.code;
        }
    }

    // Data that reached the server from a not yet added tracker (testport).
    public void addReceivedData(String imei, String port) {
        synchronized (lock) {
            received.put(imei, new String[]{port, fmt("yyyy-MM-dd HH:mm:ss", nowSec())});
        }
    }

    // The app's current version the update check (version.php, app md|hmd) reports.
    public void setAppVersion(String app, String versionName, int versionCode, String apkUrl) {
        synchronized (lock) {
            versions.put(app, new String[]{versionName, apkUrl == null ? "" : apkUrl, String.valueOf(versionCode)});
        }
    }

    // The app's package file, served as the update at the URL the version answer names
    // (/files/rttviewer_<code>.apk).
    public void setAppPackage(File apk) {
        synchronized (lock) {
            appPackage = apk;
        }
    }

    // How long a queued RTT command waits before the "device" executes it; negative = never.
    public void setCommandDelay(long ms) {
        synchronized (lock) {
            commandDelayMs = ms;
        }
    }

    // Delay before every answer (for timeout tests).
    public void setResponseDelay(long ms) {
        responseDelayMs = ms;
    }

    // The RTT config stored for a tracker (JSON text) or null.
    public String getRttConfig(String code) {
        synchronized (lock) {
            return tracker(code).rttConfig;
        }
    }

    // Text of the last command the "device" executed, or null.
    public String getLastExecutedCommand(String code) {
        synchronized (lock) {
            Model.Tracker t = tracker(code);
            runCommands(t);
            return t.lastDone == null ? null : t.lastDone.text;
        }
    }

    public int getQueuedCommandCount(String code) {
        synchronized (lock) {
            Model.Tracker t = tracker(code);
            runCommands(t);
            return t.commands.size();
        }
    }

    // Every request so far as /path act-or-action (e.g. /param.php track_get).
    public List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    // Demo data: account demo/demo (free tariff, zero balance) with 3 test trackers, each with a position and a
    // track for today, a point of interest, a link and a few events.
    public void seedDemo() {
        synchronized (lock) {
            if (accounts.containsKey("demo")) return;
            addAccount("demo", "demo");
            long now = nowSec();
            long dayStart = startOfDay(now);
            String[][] demo = {
                    {"35719201", "356938035643809", "Car", "2", "55.7520", "37.6175"},
                    {"35719202", "356938035643810", "Bike", "5", "55.7300", "37.6000"},
                    {"35719203", "356938035643811", "Phone", "1", "55.7700", "37.6400"},
            };
            int n = 0;
            for (String[] d : demo) {
                Model.Tracker t = addTracker("demo", d[0], d[1], d[2], Integer.parseInt(d[3]));
                t.devPhone = "7900123456" + n;
                t.icon = 1 + n;
                seedTrack(t, Double.parseDouble(d[4]), Double.parseDouble(d[5]), Math.max(dayStart, now - 3 * 3600), now, n);
                n++;
            }
            Model.Tracker car = trackers.get("35719201");
            Model.Point first = car.points.get(0);
            addEvent(car.code, first.unixtime, 31, 1, "Tracker turned on", first.lat, first.lng);
            Model.Point last = car.points.get(car.points.size() - 1);
            addEvent(car.code, last.unixtime, 106, 1, "SOS", last.lat, last.lng);
            addStatObject("demo", 1, "Fuel station", 55.7558, 37.6173, "icons/objects/fuel.png");
            addStatObject("demo", 2, "Parking", 55.7400, 37.6100, "icons/objects/parking.png");
            addLink(car.code, "For family", "", null, null, 0, 0);
            car.selfParams.put("1", Json.obj("name", "Fuel", "unit", "l", "avg", false, "avgwin", "5",
                    "calibration", false, "denominator", "1"));
        }
    }

    // =====================================================================================================
    // Catalogue, robot and helpers
    // =====================================================================================================

    private void initCatalogue() {
        tariffs.put(4, new Model.Tariff(4, "Free", 0, 4, 4, new long[]{500, 700, 1000},
                "{\"Trackers\":\"up to 4\",\"History\":\"today\"}", "{\"Subscription\":\"0\"}"));
        tariffs.put(5, new Model.Tariff(5, "Simple", 15000, 0, 20, new long[]{400, 600, 900},
                "{\"Trackers\":\"unlimited\",\"History\":\"12 months\"}", "{\"Subscription\":\"per tracker\"}"));
        tariffs.put(6, new Model.Tariff(6, "Professional", 30000, 0, 100, new long[]{300, 500, 800},
                "{\"Trackers\":\"unlimited\",\"History\":\"36 months\",\"Reports\":\"all\"}",
                "{\"Subscription\":\"per tracker\"}"));
        models.put(1, new Model.TrackerModel(1, "RealTimeTracker Android", "5001", 0));
        models.put(2, new Model.TrackerModel(2, "GPS tracker TK102", "5002", 1));
        models.put(3, new Model.TrackerModel(3, "Teltonika FMB920", "5003", 1));
        models.put(4, new Model.TrackerModel(4, "Queclink GV300", "5004", 1));
        models.put(5, new Model.TrackerModel(5, "Concox GT06N", "5005", 1));
        models.put(6, new Model.TrackerModel(6, "GPS Robot", "5006", 0));
        currencyRates.put("RUB", 1.0);
        currencyRates.put("EUR", 100.0);
        currencyRates.put("USD", 90.0);
        countries.put("ru", new String[]{"Russia", "Россия", "RUB"});
        countries.put("ee", new String[]{"Estonia", "Эстония", "EUR"});
        countries.put("es", new String[]{"Spain", "Испания", "EUR"});
        countries.put("de", new String[]{"Germany", "Германия", "EUR"});
        countries.put("gb", new String[]{"United Kingdom", "Великобритания", "USD"});
        countries.put("us", new String[]{"United States", "США", "USD"});
        countries.put("kz", new String[]{"Kazakhstan", "Казахстан", "RUB"});
        versions.put("md", new String[]{"2.8.0", "", "41"});
        versions.put("hmd", new String[]{"2.8.0", "", "41"});
        files.put("/images/pay/card.png", Png.marker("card", 32));
        files.put("/images/pay/wallet.png", Png.marker("wallet", 32));
        files.put("/images/pay/voucher.png", Png.marker("voucher", 32));
    }

    private void initRobot() {
        Model.Account robot = new Model.Account(ROBOT_LOGIN, md5(randomCode(16)));
        robot.tarid = 6;
        accounts.put(ROBOT_LOGIN, robot);
        Model.Tracker t = new Model.Tracker(ROBOT_CODE, "000000000000001");
        t.owner = ROBOT_LOGIN;
        t.name = "Demo tracker";
        t.modelId = 6;
        t.icon = 2;
        t.dt = fmt("yyyy-MM-dd HH:mm:ss", nowSec());
        trackers.put(ROBOT_CODE, t);
        advanceRobot(t, nowSec() - 2 * 3600);
    }

    // The robot drives a circle of ~1.5 km round the centre of Moscow, one lap per 30 min, a point per 30 s.
    void advanceRobot(Model.Tracker t, long from) {
        long last = t.points.isEmpty() ? from - 30 : t.points.get(t.points.size() - 1).unixtime;
        long now = nowSec();
        for (long ts = last + 30; ts <= now; ts += 30) {
            double a = 2 * Math.PI * (ts % 1800) / 1800.0;
            double lat = 55.7539 + 0.0135 * Math.sin(a);
            double lng = 37.6208 + 0.024 * Math.cos(a);
            int az = (int) ((Math.toDegrees(-a) + 360) % 360);
            insertPoint(t, new Model.Point(nextId(), ts, round6(lat), round6(lng), 18.0, az, 140, 100, 11, 1, "A"));
        }
        while (t.points.size() > 1000) t.points.remove(0);
    }

    // A moving track with a 10-minute stop in the middle, one point a minute, from start to end.
    private void seedTrack(Model.Tracker t, double lat, double lng, long start, long end, int variant) {
        long duration = Math.max(end - start, 60);
        long stopFrom = start + duration / 2 - 300, stopTo = start + duration / 2 + 300;
        double heading = Math.toRadians(30 + variant * 100);
        for (long ts = start; ts <= end; ts += 60) {
            boolean stopped = ts >= stopFrom && ts < stopTo;
            double speed = stopped ? 0 : 25 + 10 * Math.sin(ts / 300.0 + variant);
            if (!stopped) {
                heading += 0.15 * Math.sin(ts / 900.0 + variant);
                double km = speed / 60.0;
                lat += km / 111.0 * Math.cos(heading);
                lng += km / (111.0 * Math.cos(Math.toRadians(lat))) * Math.sin(heading);
            }
            int az = (int) ((Math.toDegrees(heading) % 360 + 360) % 360);
            insertPoint(t, new Model.Point(nextId(), ts, round6(lat), round6(lng), Math.round(speed * 10) / 10.0,
                    az, 150, 95 - variant * 10, 10, 1, "A"));
        }
    }

    static double round6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }

    private static void insertPoint(Model.Tracker t, Model.Point p) {
        int i = t.points.size();
        while (i > 0 && t.points.get(i - 1).unixtime > p.unixtime) i--;
        t.points.add(i, p);
    }

    Model.Account account(String login) {
        Model.Account a = accounts.get(login);
        if (a == null) throw new IllegalArgumentException("no account " + login);
        return a;
    }

    Model.Tracker tracker(String code) {
        Model.Tracker t = trackers.get(code);
        if (t == null) throw new IllegalArgumentException("no tracker " + code);
        return t;
    }

    Model.Tracker trackerByImei(String imei) {
        if (imei == null) return null;
        for (Model.Tracker t : trackers.values()) if (t.imei.equals(imei)) return t;
        return null;
    }

    long nextId() {
        return ++nextId;
    }

    String randomCode(int len) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    String randomDigits(int len) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        while (sb.length() < len) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String newTrackerCode() {
        String c;
        do {
            c = randomDigits(23);
        } while (trackers.containsKey(c));
        return c;
    }

    String base32Secret() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(alphabet.charAt(random.nextInt(32)));
        return sb.toString();
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    String fmt(String pattern, long unixSec) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(timeZone);
        return f.format(new Date(unixSec * 1000));
    }

    // Parses a date/time in the server's time zone; returns Long.MIN_VALUE when no pattern fits.
    long parseTime(String value, String... patterns) {
        if (value == null) return Long.MIN_VALUE;
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setTimeZone(timeZone);
            f.setLenient(false);
            try {
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = f.parse(value.trim(), pos);
                if (d != null && pos.getIndex() == value.trim().length()) return d.getTime() / 1000;
            } catch (RuntimeException ignored) {
                // next pattern
            }
        }
        return Long.MIN_VALUE;
    }

    long startOfDay(long unixSec) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(unixSec * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    // Last second of the day that contains unixSec (server time zone).
    long endOfDay(long unixSec) {
        return startOfDay(startOfDay(unixSec) + 26 * 3600) - 1;
    }

    // Date/time text "yyyy-MM-dd HH:mm:ss"; "0000-00-00…" (unlimited) gives the given default.
    long linkTime(String value, long unlimited) {
        if (value == null || value.isEmpty() || value.startsWith("0000-00-00")) return unlimited;
        long t = parseTime(value, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        return t == Long.MIN_VALUE ? unlimited : t;
    }

    static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    long commandDelay() {
        return commandDelayMs;
    }

    // The "device" picks up the commands that have waited long enough.
    void runCommands(Model.Tracker t) {
        long delay = commandDelayMs;
        if (delay < 0) return;
        long now = System.currentTimeMillis();
        while (!t.commands.isEmpty() && t.commands.peekFirst().queuedAt + delay <= now) {
            t.lastDone = t.commands.pollFirst();
        }
    }

    // =====================================================================================================
    // Callers, rights and visibility
    // =====================================================================================================

    // Who is calling: an account, or one of its operators.
    static final class Caller {
        final Model.Account account;
        final Model.Operator operator;

        Caller(Model.Account account, Model.Operator operator) {
            this.account = account;
            this.operator = operator;
        }

        String login() {
            return account.login;
        }
    }

    // Checks login + md5(password); owner*name (or owner*code) logs in as an operator.
    Caller auth(String login, String passMd5) {
        if (login == null || login.isEmpty() || passMd5 == null || passMd5.isEmpty()) return null;
        String pm = passMd5.trim().toLowerCase();
        int star = login.indexOf('*');
        if (star < 0) {
            Model.Account a = accounts.get(login);
            if (a == null || a.login.equals(ROBOT_LOGIN) || !a.confirmed || !a.passMd5.equals(pm)) return null;
            return new Caller(a, null);
        }
        Model.Account owner = accounts.get(login.substring(0, star));
        String sub = login.substring(star + 1);
        if (owner == null) return null;
        for (Model.Operator op : owner.operators) {
            if (!(op.code.equals(sub) || op.name.equalsIgnoreCase(sub))) continue;
            if (op.passMd5.isEmpty() || !op.passMd5.equals(pm)) return null;
            long now = nowSec();
            if (now < linkTime(op.start, Long.MIN_VALUE) || now > linkTime(op.stop, Long.MAX_VALUE)) return null;
            return new Caller(owner, op);
        }
        return null;
    }

    // The caller owns the tracker (an operator only for its listed trackers).
    boolean owns(Caller c, Model.Tracker t) {
        if (t == null || !c.login().equals(t.owner)) return false;
        return c.operator == null || c.operator.imeis.contains(t.imei);
    }

    // The caller owns the tracker and is not an operator (management calls).
    boolean manages(Caller c, Model.Tracker t) {
        return c.operator == null && owns(c, t);
    }

    // Own trackers, plus the trackers friends share with this account.
    boolean canSee(Caller c, Model.Tracker t) {
        if (owns(c, t)) return true;
        if (c.operator != null || t == null) return false;
        Model.Account owner = accounts.get(t.owner);
        return owner != null && owner.friends.contains(c.login()) && Boolean.TRUE.equals(t.friendAccess.get(c.login()));
    }

    List<Model.Tracker> visibleTrackers(Caller c) {
        List<Model.Tracker> list = new ArrayList<>();
        for (Model.Tracker t : trackers.values()) if (canSee(c, t)) list.add(t);
        return list;
    }

    // The link with this code whose period covers now, or null.
    Model.Link activeLink(String code) {
        Object[] r = findLink(code);
        if (r == null) return null;
        Model.Link l = (Model.Link) r[1];
        long now = nowSec();
        if (now < linkTime(l.start, Long.MIN_VALUE) || now > linkTime(l.stop, Long.MAX_VALUE)) return null;
        return l;
    }

    // {tracker, link} for a link code, or null.
    Object[] findLink(String code) {
        for (Model.Tracker t : trackers.values())
            for (Model.Link l : t.links)
                if (l.code.equals(code)) return new Object[]{t, l};
        return null;
    }

    // Paid = enabled, not a test device: the positions carry pid = md5(id + unixtime + "1").
    static boolean paid(Model.Tracker t) {
        return t.enable == 1 && t.testdev == 0;
    }

    String modelName(Model.Tracker t) {
        Model.TrackerModel m = models.get(t.modelId);
        return m == null ? "" : m.name;
    }

    // One element of a positions / track answer.
    Map<String, Object> pointJson(Model.Tracker t, String code, Model.Point p) {
        long now = nowSec();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", code);
        o.put("id", p.id);
        o.put("unixtime", p.unixtime);
        o.put("pid", md5(p.id + "" + p.unixtime + (paid(t) ? "1" : "0")));
        o.put("lat", p.lat);
        o.put("lng", p.lng);
        o.put("d", fmt("dd.MM.yyyy", p.unixtime));
        o.put("t", fmt("HH:mm:ss", p.unixtime));
        o.put("diff_time", Math.max(0, now - p.unixtime));
        o.put("speed", p.speed);
        o.put("azimuth", p.azimuth);
        o.put("altitude", p.altitude);
        o.put("battery", p.battery);
        o.put("act", p.act);
        o.put("gpslbs", p.gpslbs);
        o.put("satcount", p.satcount);
        o.put("devname", t.name);
        o.put("device", modelName(t));
        o.put("username", t.owner);
        for (Map.Entry<String, Object> e : p.extra.entrySet()) o.put(e.getKey(), e.getValue());
        return o;
    }

    // Position element of a tracker that never reported: gpslbs "s" with lat = lng = 1.1.
    Map<String, Object> noPositionJson(Model.Tracker t, String code) {
        Model.Point none = new Model.Point(0, 0, 1.1, 1.1, 0, 0, 0, 0, 0, 0, "s");
        Map<String, Object> o = pointJson(t, code, none);
        o.put("diff_time", 0);
        return o;
    }

    // =====================================================================================================
    // HTTP
    // =====================================================================================================

    // An answer: status, content type and body.
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String s) {
            return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String s) {
            return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    static Reply result(int code) {
        return Reply.json(Json.arr(Json.obj("result", code)));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) parseForm(readBody(ex.getRequestBody()), p);
            String what = p.containsKey("act") ? p.get("act") : p.getOrDefault("action", "");
            requestLog.add(path + (what.isEmpty() ? "" : " " + what));
            long delay = responseDelayMs;
            if (delay > 0) Thread.sleep(delay);
            String host = ex.getRequestHeaders().getFirst("Host");
            reply = route(path, p, host == null ? "127.0.0.1" : host);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8",
                    ("stand-in server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toString(StandardCharsets.UTF_8.name());
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply route(String path, Map<String, String> p, String host) throws IOException {
        synchronized (lock) {
            switch (path) {
                case "/param.php": return paramApi.handle(p, host);
                case "/login.php": return login(p);
                case "/register.php": return register(p, host);
                case "/confirm.php": return confirm(p);
                case "/account.php": return accountInfo(p);
                case "/version.php": return version(p, host);
                case "/viewdevice.php": return deviceList(p);
                case "/viewdeviceposition.php": return positions(p);
                case "/hidetracker.php": return hideTracker(p);
                case "/statobjects.php": return statObjects(p);
                case "/operators.php": return operators(p);
                case "/config.php": return config(p);
                case "/trackersavezone.php": return saveZone(p);
                case "/alarm.php": return alarm(p);
                case "/savesettings.php": return saveSettings(p);
                case "/index.php":
                case "/default.php": return webPage(p);
                case "/terms.php": return terms(p);
                default:
                    byte[] f = files.get(path);
                    for (String[] v : versions.values())
                        if (f == null && appPackage != null && path.equals("/files/rttviewer_" + v[2] + ".apk"))
                            f = Files.readAllBytes(appPackage.toPath());
                    if (f != null) {
                        String type = path.endsWith(".png") ? "image/png"
                                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
                        return new Reply(200, type, f);
                    }
                    return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    // ---- login confirm, account info, update check ----

    private Reply login(Map<String, String> p) {
        Caller c = auth(p.get("username"), p.get("passmd"));
        Model.Account a = accounts.get(p.getOrDefault("username", ""));
        if (c == null && a != null && !a.confirmed && a.passMd5.equals(p.getOrDefault("passmd", "").trim().toLowerCase()))
            return Reply.text("1007 registration not confirmed");
        return Reply.text(c != null ? "1000 OK" : "1002 wrong login or password");
    }

    // ---- registration: a new account, unconfirmed until the link of its mail is opened ----

    private Reply register(Map<String, String> p, String host) {
        String login = p.getOrDefault("username", "").trim();
        String passMd5 = p.getOrDefault("passmd", "").trim().toLowerCase();
        String email = p.getOrDefault("email", "").trim();
        if (login.isEmpty() || passMd5.isEmpty() || email.isEmpty()) return Reply.text("1004 empty field");
        if (login.contains("*")) return Reply.text("1005 the login may not contain *");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.text("1029 the e-mail address is not valid");
        if (accounts.containsKey(login)) return Reply.text("1001 the login is already taken");
        Model.Account a = new Model.Account(login, passMd5);   // free tariff, zero balance, no trackers
        a.email = email;
        a.confirmed = false;
        a.confirmCode = randomCode(16);
        a.confirmLink = "http://" + host + "/confirm.php?username=" + URLEncoder.encode(login, StandardCharsets.UTF_8)
                + "&code=" + a.confirmCode;
        accounts.put(login, a);
        return Reply.text("1000 OK");
    }

    private Reply confirm(Map<String, String> p) {
        Model.Account a = accounts.get(p.getOrDefault("username", ""));
        String code = p.getOrDefault("code", "");
        if (a == null || a.confirmed || !a.confirmCode.equals(code))
            return Reply.html("<html><body><p>This confirmation link is not valid.</p></body></html>");
        a.confirmed = true;
        a.confirmCode = "";
        a.confirmLink = "";
        return Reply.html("<html><body><p>The registration of " + esc(a.login)
                + " is confirmed. Sign in in the app.</p></body></html>");
    }

    long costCents(Model.Tariff t, String vlt) {
        Double rate = currencyRates.get(vlt);
        return Math.round(t.costRubCents / (rate == null ? 1.0 : rate));
    }

    private Reply accountInfo(Map<String, String> p) {
        Caller c = auth(p.get("username"), p.get("passmd"));
        if (c == null) return Reply.json(Json.obj("result", "1002"));
        Model.Account a = c.account;
        Model.Tariff t = tariffs.get(a.tarid);
        Map<String, Object> o = Json.obj(
                "result", "1000",
                "login", p.get("username"),
                "balance", String.valueOf(a.balance),
                "tarname", t.name,
                "tarid", t.id,
                "tarfree", t.id == 4 ? 4 : 3,   // tariff type: 4 free (limited), 3 paid (full track tools)
                "tarcost", String.valueOf(costCents(t, a.vlt)),
                "vlt", a.vlt,
                "cc", a.cc,
                "country", a.cc,
                "cdev", t.cdev,
                "apppass", a.apppass,
                "rst", c.operator != null ? "1110" : a.rst,
                "vis", new LinkedHashMap<String, Object>(a.vis),
                "deflang", a.deflang);
        return Reply.json(o);
    }

    // "<versionName>|<apk url>|<versionCode>"; without a set URL: http://<host>/files/rttviewer_<code>.apk.
    private Reply version(Map<String, String> p, String host) {
        String[] v = versions.get(p.getOrDefault("app", "md"));
        if (v == null) v = versions.get("md");
        String url = v[1].isEmpty() ? "http://" + host + "/files/rttviewer_" + v[2] + ".apk" : v[1];
        return Reply.text(v[0] + "|" + url + "|" + v[2]);
    }

    private Reply webPage(Map<String, String> p) {
        String user = p.getOrDefault("username", "");
        String token = p.getOrDefault("apptoken", "");
        Model.Account a = accounts.get(user);
        boolean ok = false;
        if (a != null && a.appTokens.containsKey(token)) {
            ok = a.appTokens.remove(token) >= nowSec();
        }
        String body = ok
                ? "Signed in as " + esc(user) + ". Payments are made on the maker's web site, which this stand-in does not provide."
                : "Stand-in monitoring server: no web interface.";
        return Reply.html("<html><body><p>" + body + "</p></body></html>");
    }

    // The terms page (type=paid: the terms of the paid services).
    private Reply terms(Map<String, String> p) {
        String title = "paid".equals(p.get("type")) ? "Terms of the paid services" : "Terms of use";
        return Reply.html("<html><body><h1>" + title + "</h1><p>Stand-in monitoring server: the maker's terms are"
                + " on its web site, which this stand-in does not provide.</p></body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- device list, positions, show/hide ----

    private Reply deviceList(Map<String, String> p) {
        Caller c = auth(p.get("username"), p.get("passmd"));
        if (c == null) return Reply.json(Json.obj("result", "001"));
        Model.Tariff tariff = tariffs.get(c.account.tarid);
        List<Object> data = new ArrayList<>();
        for (Model.Tracker t : visibleTrackers(c)) {
            Model.Account owner = accounts.get(t.owner);
            String gname = owner == null ? "" : owner.groups.getOrDefault(t.gid, "");
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("username", t.owner);
            o.put("code", t.code);
            o.put("device", modelName(t));
            o.put("devname", t.name);
            o.put("imei", t.imei);
            o.put("icon", String.valueOf(t.icon));
            o.put("gid", String.valueOf(owns(c, t) ? t.gid : 0));
            o.put("gname", owns(c, t) ? gname : "");
            o.put("dt", t.dt);
            o.put("enable", String.valueOf(t.enable));
            o.put("hide", owns(c, t) ? String.valueOf(t.visible) : (t.hiddenFor.contains(c.login()) ? "0" : "1"));
            o.put("kspeed", fnum(t.kspeed));
            o.put("kdist", String.valueOf(t.kdist));
            o.put("ktime", fnum(t.ktime));
            o.put("viewtime", String.valueOf(t.viewtime));
            o.put("sorttrack", String.valueOf(t.sorttrack));
            o.put("testdev", String.valueOf(t.testdev));
            o.put("devPhone", t.devPhone);
            o.put("retrhost", t.retrhost);
            o.put("retrport", t.retrport);
            o.put("retrimei", t.retrimei);
            data.add(o);
        }
        return Reply.json(Json.obj("result", "ok", "cdev", String.valueOf(tariff.cdev),
                "apppass", c.account.apppass, "Data", data));
    }

    static String fnum(float f) {
        return f == Math.rint(f) ? String.valueOf((long) f) : String.valueOf(f);
    }

    private Reply positions(Map<String, String> p) {
        String user = p.getOrDefault("username", "");
        String codes = p.getOrDefault("code", "");
        Caller c = null;
        boolean guest = user.isEmpty() || user.equals("guest");
        if (!guest) {
            c = auth(user, p.get("pass"));
            if (c == null) {
                // per-element error: result 1 = login/password rejected
                List<Object> err = new ArrayList<>();
                for (String code : codes.split(";"))
                    if (!code.trim().isEmpty()) err.add(Json.obj("code", code.trim(), "result", 1));
                return Reply.json(err);
            }
        }
        List<Object> out = new ArrayList<>();
        for (String raw : codes.split(";")) {
            String code = raw.trim();
            if (code.isEmpty()) continue;
            Model.Tracker t = trackers.get(code);
            boolean allowed = t != null && (code.equals(ROBOT_CODE) || (c != null && canSee(c, t)));
            if (!allowed) {
                Model.Link l = activeLink(code);
                if (l == null) continue;
                t = (Model.Tracker) findLink(code)[0];
            }
            if (t.code.equals(ROBOT_CODE)) advanceRobot(t, nowSec());
            if (t.points.isEmpty()) out.add(noPositionJson(t, code));
            else out.add(pointJson(t, code, t.points.get(t.points.size() - 1)));
        }
        return Reply.json(out);
    }

    private Reply hideTracker(Map<String, String> p) {
        Caller c = auth(p.get("username"), p.get("passmd"));
        if (c == null) return Reply.text("1002");
        Model.Tracker t = trackers.get(p.getOrDefault("idw", ""));
        if (t == null) t = trackerByImei(p.get("idw"));
        if (t == null || !canSee(c, t)) return Reply.text("1003");
        String act = p.getOrDefault("act", "");
        if (!act.equals("0") && !act.equals("1")) return Reply.text("1005");
        if (owns(c, t)) t.visible = Integer.parseInt(act);
        else if (act.equals("0")) t.hiddenFor.add(c.login());    // a friend hides a shared tracker for himself
        else t.hiddenFor.remove(c.login());
        return Reply.text("ok");
    }

    // ---- points of interest ----

    private Reply statObjects(Map<String, String> p) {
        Caller c = auth(p.get("username"), p.get("passmd"));
        if (c == null) return result(1002);
        if (!"get".equals(p.get("action"))) return result(1001);
        List<Object> list = new ArrayList<>();
        for (Model.StatObject s : c.account.statObjects) {
            list.add(Json.obj("id", String.valueOf(s.id), "type", s.type, "code", s.code, "name", s.name,
                    "image", s.image, "lat", String.valueOf(s.lat), "lon", String.valueOf(s.lon)));
        }
        return Reply.json(Json.arr(Json.obj("result", "1000"), Json.obj("n", list.size()), list));
    }

    // ---- operators ----

    private Reply operators(Map<String, String> p) {
        Caller c = auth(p.get("username"), p.get("passmd"));
        if (c == null) return result(1002);
        if (c.operator != null) return result(1008);
        Model.Account a = c.account;
        String action = p.getOrDefault("action", "");
        switch (action) {
            case "get": {
                List<Object> list = new ArrayList<>();
                for (Model.Operator op : a.operators) list.add(operatorJson(op));
                return Reply.json(Json.arr(Json.obj("result", 1000), Json.obj("n", list.size()), list));
            }
            case "add":
            case "edit": {
                Model.Operator op;
                String name = p.getOrDefault("name", "").trim();
                if (name.isEmpty() || name.contains("*")) return result(1003);
                if (action.equals("add")) {
                    op = new Model.Operator(randomCode(8));
                } else {
                    op = findOperator(a, p.get("code"));
                    if (op == null) return result(1006);
                }
                for (Model.Operator other : a.operators)
                    if (other != op && other.name.equalsIgnoreCase(name)) return result(1004);
                String start = normOpDate(p.getOrDefault("start", ""));
                String stop = normOpDate(p.getOrDefault("stop", ""));
                if (start == null || stop == null) return result(1005);
                if (!start.startsWith("0000") && !stop.startsWith("0000")
                        && linkTime(stop, 0) < linkTime(start, 0)) return result(1005);
                List<String> imeis = new ArrayList<>();
                for (String imei : p.getOrDefault("list", "").split(",")) {
                    imei = imei.trim();
                    if (imei.isEmpty()) continue;
                    Model.Tracker t = trackerByImei(imei);
                    if (t == null || !a.login.equals(t.owner)) return result(1007);
                    imeis.add(imei);
                }
                String pass = p.getOrDefault("pass", "");
                if ("1".equals(p.get("clearpass"))) op.passMd5 = "";
                else if (!pass.isEmpty() && !pass.equals(op.passMd5)) op.passMd5 = md5(pass);
                op.name = name;
                op.start = start;
                op.stop = stop;
                op.notrack = intOr(p.get("notrack"), 0);
                op.chat = intOr(p.get("chat"), 0);
                op.imeis.clear();
                op.imeis.addAll(imeis);
                if (action.equals("add")) a.operators.add(op);
                return Reply.json(Json.arr(Json.obj("result", 1000, "code", op.code)));
            }
            case "delete": {
                Model.Operator op = findOperator(a, p.get("code"));
                if (op == null) return result(1006);
                a.operators.remove(op);
                return result(1000);
            }
            default:
                return result(1001);
        }
    }

    private static Model.Operator findOperator(Model.Account a, String code) {
        for (Model.Operator op : a.operators) if (op.code.equals(code)) return op;
        return null;
    }

    // "yyyy-MM-dd HH:mm[:ss]" or "0000-00-00 00:00[:00]" → "yyyy-MM-dd HH:mm:ss"; null if malformed.
    private String normOpDate(String v) {
        v = v.trim();
        if (v.isEmpty() || v.startsWith("0000-00-00")) return "0000-00-00 00:00:00";
        long t = parseTime(v, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        return t == Long.MIN_VALUE ? null : fmt("yyyy-MM-dd HH:mm:ss", t);
    }

    // Operator JSON (Gson target com.lib.customtools.retrofits.Operator): code, name, start, stop, notrack,
    // chat, pass (md5 of the set password, "" = none; sending it back unchanged keeps the password), and list
    // of {name, devname, imei, model, device} per tracker.
    private Map<String, Object> operatorJson(Model.Operator op) {
        List<Object> list = new ArrayList<>();
        for (String imei : op.imeis) {
            Model.Tracker t = trackerByImei(imei);
            if (t == null) continue;
            list.add(Json.obj("name", t.name, "devname", t.name, "imei", t.imei, "model", modelName(t),
                    "device", modelName(t)));
        }
        return Json.obj("code", op.code, "name", op.name, "start", op.start, "stop", op.stop,
                "notrack", op.notrack, "chat", op.chat, "pass", op.passMd5, "list", list);
    }

    static int intOr(String s, int def) {
        if (s == null) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    static double doubleOr(String s, double def) {
        if (s == null) return def;
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- RTT config and commands (config.php) ----

    // The app's names of the ids it sends (arrays commands_title/commands_id, from 101; Screen, Settings and App
    // exit send id for Block and id+1 for Unblock).
    private static final String[] COMMAND_NAMES = {
            "Start tracking", "Stop tracking", "Send coordinates", "Restart the app", "Update settings",
            "Sound signal", "Battery state", "", "", "Screen: Block", "Screen: Unblock", "Settings: Block",
            "Settings: Unblock", "App exit: Block", "App exit: Unblock"};

    private String commandName(int id) {
        if (id == 61) return "Load config to device";
        if (id == 62) return "Upload config from device";
        String name = id > 100 && id - 101 < COMMAND_NAMES.length ? COMMAND_NAMES[id - 101] : "";
        return name.isEmpty() ? "Command " + id : name;
    }

    private Reply config(Map<String, String> p) {
        Caller c = auth(p.get("login"), p.get("passmd"));
        if (c == null) return result(1002);
        Model.Tracker t = trackerByImei(p.get("imei"));
        if (t == null) t = trackers.get(p.getOrDefault("imei", ""));
        if (t == null || !manages(c, t)) return result(1003);
        String action = p.getOrDefault("action", "");
        switch (action) {
            case "11":
                if (t.rttConfig == null) t.rttConfig = defaultRttConfig(t);
                return new Reply(200, "application/json; charset=utf-8", t.rttConfig.getBytes(StandardCharsets.UTF_8));
            case "22": {
                String json = p.getOrDefault("Jkey", "");
                Object parsed;
                try {
                    parsed = Json.parse(json);
                } catch (IllegalArgumentException e) {
                    return result(1005);
                }
                if (!(parsed instanceof Map) || !((Map<?, ?>) parsed).containsKey("screens")) return result(1005);
                t.rttConfig = json;
                return result(1000);
            }
            case "61":
            case "62":
            case "7": {
                runCommands(t);
                int id = action.equals("7") ? intOr(p.get("command"), -1) : Integer.parseInt(action);
                if (id < 0) return result(1005);
                if (id == 100) {
                    t.commands.clear();
                    return result(1000);
                }
                t.commands.addLast(new Model.Command(id, commandName(id), System.currentTimeMillis(),
                        fmt("yyyy-MM-dd HH:mm:ss", nowSec())));
                return result(1000);
            }
            case "4": {
                runCommands(t);
                Model.Command pending = t.commands.peekFirst();
                if (pending != null)
                    return Reply.json(Json.arr(Json.obj("result", 1000, "dt", pending.dt, "command", pending.text)));
                Model.Command done = t.lastDone;
                return Reply.json(Json.arr(Json.obj("result", 1009, "dt", done == null ? "" : done.dt,
                        "command", done == null ? "" : done.text)));
            }
            default:
                return result(1001);
        }
    }

    // The config a freshly installed RTT app reports (RttConfig.DEFAULT_VALUES with the tracker's IMEI).
    private String defaultRttConfig(Model.Tracker t) {
        return "{\"language\":\"2\",\"job_schedule\":false,\"stop_button\":true,\"sos_mode\":{\"number1\":\"\",\"number2\":\"\",\"number3\":\"\","
                + "\"sos_sms\":{\"save_outcome\":false,\"coordinate\":false,\"map_link\":true,\"map\":\"2\",\"custom_text_state\":false,\"custom_text_text\":\"\",\"custom_text_possition\":\"0\"}},"
                + "\"sms_control\":{\"state\":false,\"number1\":\"\",\"number2\":\"\",\"number3\":\"\"},\"update_po\":{\"indicator\":true,\"check_updates\":true},"
                + "\"widgets\":\"111\",\"indicator\":true,\"imei\":" + Json.write(t.imei) + ",\"server1\":{\"address\":\"0\",\"port\":\"3349\",\"protocol\":\"0\"},\"imei2\":\"\","
                + "\"server2\":{\"enable\":\"false\",\"address\":\"\",\"port\":\"\",\"protocol\":\"0\",\"version\":\"1\",\"password\":\"\"},"
                + "\"authorization\":{\"password\":\"\",\"server\":\"\",\"login\":\"\",\"coded\":false},"
                + "\"eco_mode\":{\"sbor_time\":\"310\",\"sbor_type\":\"1\",\"accuracy\":\"1\",\"wait_time\":\"180\"},\"log\":false,"
                + "\"write_file_mode\":{\"lbs_data\":false,\"state\":false,\"offline_mode\":false,\"create_file\":\"1\",\"file_format\":\"0\"},"
                + "\"full_time_mode\":{\"foreground_mode\":false,\"sbor_time\":\"10\",\"sbor_and_send_time\":\"10\",\"sbor_type\":\"1\",\"sbor_and_send\":false,\"sbor_type_mode\":\"0\",\"adaptive_track\":\"\"},"
                + "\"gps_off_alert\":false,\"schedule\":{},\"settings_password\":{\"password\":\"\",\"coded\":false},\"charge\":{\"chargeon\":\"0\",\"chargeoff\":0},"
                + "\"admin_mode\":false,\"start_after_reboot\":\"1\",\"remote\":{\"remote_control\":false,\"update_time\":\"86400\"},"
                + "\"accelerometr\":{\"sense\":\"1.0\",\"time\":\"60\",\"acc_mode\":\"0\",\"acc_shake\":\"0\",\"acc_sleep\":\"0\",\"screen_on_state\":false},"
                + "\"a6settings\":{\"wakeup\":false,\"brightness\":\"0.1\",\"screen_on_time\":\"0.5\",\"modes\":\"0\"},"
                + "\"events\":{\"event_start\":true,\"event_stop\":true,\"event_change_mode\":true,\"event_charge_on\":false,\"event_charge_off\":false,\"event_settings_change\":false,\"event_screen_on\":false,\"event_screen_off\":false,\"event_internet_on\":false,\"event_internet_off\":false,\"event_gps_off\":false,\"event_gps_on\":false,\"event_gps_lost\":false,\"event_gps_accuire\":false},"
                + "\"screens\":{\"screens_array\":[{\"name\":\"odometr\",\"available\":1,\"first\":1},{\"name\":\"parameters\",\"available\":1,\"first\":0},{\"name\":\"map\",\"available\":1,\"first\":0},{\"name\":\"sos\",\"available\":1,\"first\":0},{\"name\":\"check_state\",\"available\":0,\"first\":0},{\"name\":\"empty\",\"available\":0,\"first\":0}]},"
                + "\"check_state\":{\"time_wait\":10,\"time_before\":0,\"sound\":\"\",\"vibro\":false}}";
    }

    // ---- geozones and alarms ----

    // Tracker of a geozone request (param f = device code), or null when not the caller's.
    private Model.Tracker zoneTracker(Caller c, Map<String, String> p) {
        Model.Tracker t = trackers.get(p.getOrDefault("f", ""));
        return t != null && manages(c, t) ? t : null;
    }

    private Reply saveZone(Map<String, String> p) {
        Caller c = auth(p.get("login"), p.get("passmd"));
        if (c == null) return Reply.json(Json.obj("result", "004"));
        Model.Tracker t = zoneTracker(c, p);
        if (t == null) return Reply.json(Json.arr(Json.obj("result", "003")));
        int n = intOr(p.get("a"), 0);
        if (n < 1 || n > 4) return Reply.json(Json.obj("result", "005"));
        String value = p.getOrDefault("value", "");
        String[] parts = value.split(";");
        if (!value.isEmpty()) {
            if (parts.length != 4) return Reply.json(Json.obj("result", "005"));
            for (String part : parts) if (Double.isNaN(doubleOr(part, Double.NaN))) return Reply.json(Json.obj("result", "005"));
        }
        Model.Alarm al = t.alarm;
        al.zone[n - 1] = value;
        al.zoneName[n - 1] = p.getOrDefault("n", "");
        al.zoneState[n - 1] = intOr(p.get("p"), 0);
        al.saved = true;
        return Reply.json(Json.obj("result", "001"));
    }

    private Reply saveSettings(Map<String, String> p) {
        Caller c = auth(p.get("login"), p.get("passmd"));
        if (c == null) return Reply.json(Json.obj("result", "004"));
        Model.Tracker t = zoneTracker(c, p);
        if (t == null) return Reply.json(Json.arr(Json.obj("result", "003")));
        Model.Alarm al = t.alarm;
        int[] cur = {al.onOnoff, al.onType, al.offOnoff, al.offType, al.sleepOnoff, al.sleepType, 0,
                al.zoneOn[0], al.zoneNotify[0], 0, al.zoneOn[1], al.zoneNotify[1], 0,
                al.zoneOn[2], al.zoneNotify[2], 0, al.zoneOn[3], al.zoneNotify[3]};
        int[] v = new int[18];
        for (int i = 0; i < 18; i++) v[i] = intOr(p.get("value[" + i + "]"), cur[i]);
        al.onOnoff = v[0];
        al.onType = v[1];
        al.offOnoff = v[2];
        al.offType = v[3];
        al.sleepOnoff = v[4];
        al.sleepType = v[5];
        for (int z = 0; z < 4; z++) {
            al.zoneOn[z] = v[7 + 3 * z];
            al.zoneNotify[z] = v[8 + 3 * z];
        }
        al.timeOff = intOr(p.get("time_off"), al.timeOff);
        al.saved = true;
        return Reply.json(Json.obj("result", "001"));
    }

    private Reply alarm(Map<String, String> p) {
        Caller c = auth(p.get("login"), p.get("passmd"));
        if (c == null) return Reply.json(Json.obj("result", "004"));
        Model.Tracker t = zoneTracker(c, p);
        // not the caller's, or nothing stored: "not added", for which the app takes its defaults
        if (t == null || !t.alarm.saved) return Reply.json(Json.arr(Json.obj("result", "003")));
        Model.Alarm al = t.alarm;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("result", "001");
        for (int z = 0; z < 4; z++) o.put("zone" + (z + 1), al.zone[z]);
        for (int z = 0; z < 4; z++) o.put("zone" + (z + 1) + "_name", al.zoneName[z]);
        o.put("ListON_onoff", String.valueOf(al.onOnoff));
        o.put("ListON", String.valueOf(al.onType));
        o.put("ListOFF_onoff", String.valueOf(al.offOnoff));
        o.put("ListOFF", String.valueOf(al.offType));
        o.put("ListSLEEP_onoff", String.valueOf(al.sleepOnoff));
        o.put("ListSLEEP", String.valueOf(al.sleepType));
        o.put("time_off", String.valueOf(al.timeOff));
        for (int z = 0; z < 4; z++) o.put("listZONE_tzone" + (z + 1), String.valueOf(al.zoneState[z]));
        for (int z = 0; z < 4; z++) o.put("listZONE_onoff" + (z + 1), String.valueOf(al.zoneOn[z]));
        for (int z = 0; z < 4; z++) o.put("ListNTF" + (z + 1), String.valueOf(al.zoneNotify[z]));
        return Reply.json(o);
    }
}
