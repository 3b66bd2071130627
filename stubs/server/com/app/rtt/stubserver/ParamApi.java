/*
 * Stand-in for the maker's monitoring server (the RTT Viewer's tracking platform), used by tests and the
 * start command. Not the real server. This file: POST /param.php, one branch per "act" value (tracker
 * management, links, parameters, friends, events, payments and tariffs, profile, tracks).
 */
package com.app.rtt.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static com.app.rtt.stubserver.StandInServer.Reply;
import static com.app.rtt.stubserver.StandInServer.intOr;
import static com.app.rtt.stubserver.StandInServer.doubleOr;
import static com.app.rtt.stubserver.StandInServer.md5;
import static com.app.rtt.stubserver.StandInServer.nowSec;
import static com.app.rtt.stubserver.StandInServer.result;
import java.util.Locale;

// param.php. Result codes used here: 1000 ok; 1001 unknown act / no such item; 1002 login or password
// rejected; 1003 not the caller's tracker, operator not allowed, or over the tariff's device limit; 1004
// already exists; 1005 bad parameter; 1006 nothing stored (parameters, track points); 1007 wrong invitation
// code; 1016 not enough money; 1020 no data from the tracker yet; 1021/1022 wrong/missing link password; 1023
// bad JSON in codes; 1027..1032 bad channel value / confirmation code; 10061 nothing stored (alerts, tables).
final class ParamApi {

    // Acts an operator (sub-login) may use: reading the data of its trackers.
    private static final Set<String> OPERATOR_ACTS = new HashSet<>(Arrays.asList(
            "track_get", "track_park", "track_dates", "events_get", "tracker_getparam", "tracker_getalert",
            "tracker_gettar", "tracker_getodometr", "param_get_model", "tarif_get_cc", "getchannels",
            "friend_get", "friend_not_confirmed", "psystems_get", "tarif_get_price", "tarif_get_desc"));

    private final StandInServer s;

    ParamApi(StandInServer server) {
        this.s = server;
    }

    Reply handle(Map<String, String> p, String host) {
        String act = p.getOrDefault("act", "");
        // requests that need no account
        if (act.equals("tracker_codeinfo")) return codeInfo(p);
        if (act.equals("tarif_get_cc")) return countries(p, s.auth(p.get("username"), p.get("passmd")));

        StandInServer.Caller c = s.auth(p.get("username"), p.get("passmd"));
        if (c == null) {
            // without an account only the demo robot's and public links' tracks can be read
            String user = p.getOrDefault("username", "");
            boolean guest = user.isEmpty() || user.equals("guest");
            if (guest && act.equals("track_get")) return trackGet(null, p);
            if (guest && act.equals("track_park")) return trackPark(null, p);
            if (guest && act.equals("track_dates")) return trackDates(null, p);
            return result(1002);
        }
        if (c.operator != null && !OPERATOR_ACTS.contains(act)) return result(1003);
        String lang = p.getOrDefault("lang", "en");
        switch (act) {
            // ---- tracker management ----
            case "tracker_add": return trackerAdd(c, p);
            case "tracker_delete": return trackerDelete(c, p);
            case "tracker_enable": return "1".equals(p.get("notfree")) ? trackerPay(c, p) : trackerEnable(c, p);
            case "group_edit": return groupEdit(c, p);
            case "param_get_model": return modelList(host);
            case "param_set_name":
            case "param_set_model":
            case "param_set_icon":
            case "param_set_phone":
            case "param_set_ktime":
            case "param_set_kdist":
            case "param_set_kspeed":
            case "param_set_viewtime":
            case "param_set_sorttrack": return setParam(c, act, p);
            case "param_set_retr": return setRetranslator(c, p);
            case "testport": return testPort(p);
            case "settoken": return setToken(c, p);
            // ---- links ----
            case "tracker_getcodes": return getLinks(c, p);
            case "tracker_addcode":
            case "tracker_changecode": return saveLink(c, act, p);
            case "tracker_deletecode": return deleteLinks(c, p);
            // ---- parameters, notifications, tables, odometers ----
            case "tracker_getparam": return getSelfParams(c, p);
            case "tracker_setparam": return setSelfParams(c, p);
            case "tracker_getalert": return getAlerts(c, p);
            case "tracker_setalert": return setAlerts(c, p);
            case "tracker_gettar": return getTables(c, p);
            case "tracker_settar": return setTables(c, p);
            case "tracker_getodometr": return getOdometers(c, p);
            case "tracker_setodometr": return setOdometer(c, p);
            case "tracker_set1odometr": return saveOdometerEvent(c, p);
            case "tracker_deleteodometr": return deleteOdometerEvent(c, p);
            // ---- friends ----
            case "friend_get": return Reply.json(Json.arr(Json.obj("result", 1000, "data", new ArrayList<>(c.account.friends))));
            case "friend_not_confirmed": return friendsPending(c);
            case "friend_confirm": return friendConfirm(c, p, true);
            case "friend_not_confirm": return friendConfirm(c, p, false);
            case "friend_invite_cancel": return friendInviteCancel(c, p);
            case "friend_invite": return friendInvite(c, p);
            case "friend_accept_invite_code": return friendAcceptCode(c, p);
            case "friend_get_invite_code": return friendInviteCode(c);
            case "friend_search": return friendSearch(c, p);
            case "friend_delete": return friendDelete(c, p);
            case "friend_tracker_get": return friendTrackerGet(c, p);
            case "friend_tracker_set": return friendTrackerSet(c, p);
            // ---- events ----
            case "events_get": return eventsGet(c, p);
            // ---- payments and tariffs ----
            case "psystems_get": return paymentSystems(lang);
            case "tarif_get_price": return tariffPrices(c);
            case "tarif_get_desc": return tariffDescriptions(c);
            case "tarif_get_amount": return tariffChange(c, p, false);
            case "tarif_set": return tariffChange(c, p, true);
            case "tarif_get_vlt_balance": return currencyChange(c, p, false);
            case "tarif_set_vlt": return currencyChange(c, p, true);
            // ---- profile and security ----
            case "getchannels": return channels(c);
            case "setphone":
            case "checkphone":
            case "setemail":
            case "settelegram":
            case "setviber":
            case "setvk": return setChannel(c, act, p);
            case "setpass": return setPassword(c, p);
            case "authga": return twoFactor(c, p);
            // ---- tracks ----
            case "track_get": return trackGet(c, p);
            case "track_park": return trackPark(c, p);
            case "track_dates": return trackDates(c, p);
            case "track_delete": return trackDelete(c, p);
            default: return result(1001);
        }
    }

    // =====================================================================================================
    // Tracker management
    // =====================================================================================================

    // The caller's own tracker by IMEI (also accepts the device code); null if not the caller's.
    private Model.Tracker own(StandInServer.Caller c, Map<String, String> p, boolean manage) {
        String id = p.getOrDefault("imei", "").trim();
        Model.Tracker t = s.trackerByImei(id);
        if (t == null) t = s.trackers.get(id);
        if (t == null) return null;
        return (manage ? s.manages(c, t) : s.owns(c, t)) ? t : null;
    }

    private int ownCount(String login) {
        int n = 0;
        for (Model.Tracker t : s.trackers.values()) if (login.equals(t.owner)) n++;
        return n;
    }

    private Reply trackerAdd(StandInServer.Caller c, Map<String, String> p) {
        Model.Account a = c.account;
        String imei = p.getOrDefault("imei", "").trim();
        String name = p.getOrDefault("name", "").trim();
        int model = intOr(p.get("model"), -1);
        if (imei.isEmpty() || !s.models.containsKey(model)) return result(1005);
        if (s.trackerByImei(imei) != null) return result(1004);
        Model.Tariff tariff = s.tariffs.get(a.tarid);
        if (tariff.deviceLimit > 0 && ownCount(a.login) >= tariff.deviceLimit) return result(1003);
        boolean test = a.tarid == 4 || "1".equals(p.get("testdevice"));
        if (test && a.tarid != 4) {
            for (Model.Tracker t : s.trackers.values())
                if (a.login.equals(t.owner) && t.testdev == 1) return result(1005);   // one test device
        }
        if (!test) {
            long cost = s.costCents(tariff, a.vlt);
            if (a.balance < cost) return result(1016);
            a.balance -= cost;
        }
        Model.Tracker t = s.addTracker(a.login, null, imei, name.isEmpty() ? imei : name, model);
        t.testdev = test ? 1 : 0;
        return Reply.json(Json.arr(Json.obj("result", 1000, "code", t.code)));
    }

    private Reply trackerDelete(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        s.trackers.remove(t.code);
        s.events.removeIf(e -> e.trackerCode.equals(t.code));
        for (Model.Operator op : c.account.operators) op.imeis.remove(t.imei);
        return result(1000);
    }

    private Reply trackerEnable(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        if (t.enable == 1) return result(1000);
        Model.Tariff tariff = s.tariffs.get(c.account.tarid);
        if (tariff.deviceLimit > 0) {
            int enabled = 0;
            for (Model.Tracker o : s.trackers.values())
                if (c.login().equals(o.owner) && o.enable == 1) enabled++;
            if (enabled >= tariff.deviceLimit) return result(1003);
        }
        long cost = s.costCents(tariff, c.account.vlt);   // the tariff's tracker cost, as trackerPay charges it
        if (c.account.balance < cost) return result(1016);
        c.account.balance -= cost;
        t.enable = 1;
        return result(1000);
    }

    // Pays a test tracker on a paid tariff: the tariff's tracker cost leaves the balance.
    private Reply trackerPay(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        Model.Account a = c.account;
        if (a.tarid == 4) return result(1003);
        long cost = s.costCents(s.tariffs.get(a.tarid), a.vlt);
        if (t.testdev == 0 && t.enable == 1) cost = 0;
        if (a.balance < cost) return result(1016);
        a.balance -= cost;
        t.testdev = 0;
        t.enable = 1;
        return Reply.json(Json.arr(Json.obj("result", 1000),
                Json.arr(Json.obj("pay", money(cost), "currency", a.vlt))));
    }

    static String money(long cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    private Reply groupEdit(StandInServer.Caller c, Map<String, String> p) {
        int gid = intOr(p.get("group_id"), -1);
        if (gid <= 0) return result(1005);
        String name = p.getOrDefault("group_name", "");
        List<Model.Tracker> members = new ArrayList<>();
        for (String imei : p.getOrDefault("group_imei", "").split(",")) {
            if (imei.trim().isEmpty()) continue;
            Model.Tracker t = s.trackerByImei(imei.trim());
            if (t == null || !s.manages(c, t)) return result(1003);
            members.add(t);
        }
        for (Model.Tracker t : s.trackers.values())
            if (c.login().equals(t.owner) && t.gid == gid && !members.contains(t)) t.gid = 0;
        for (Model.Tracker t : members) t.gid = gid;
        if (members.isEmpty()) c.account.groups.remove(gid);
        else c.account.groups.put(gid, name);
        return result(1000);
    }

    private Reply modelList(String host) {
        String ip = host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
        Map<String, Object> data = new LinkedHashMap<>();
        for (Model.TrackerModel m : s.models.values()) {
            if (m.id == 6) continue; // the robot is not for sale
            data.put(String.valueOf(m.id), Json.obj("name", m.name, "testport", m.testport, "server_ip", ip,
                    "server_name", ip, "port", m.port));
        }
        return Reply.json(Json.arr(Json.obj("result", 1000, "data", data)));
    }

    private Reply setParam(StandInServer.Caller c, String act, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        String v = p.getOrDefault("param", "").trim();
        switch (act) {
            case "param_set_name":
                if (v.isEmpty()) return result(1005);
                t.name = v;
                break;
            case "param_set_model": {
                int m = intOr(v, -1);
                if (!s.models.containsKey(m)) return result(1005);
                t.modelId = m;
                break;
            }
            case "param_set_icon": {
                int i = intOr(v, -1);
                if (i < 0) return result(1005);
                t.icon = i;
                break;
            }
            case "param_set_phone":
                t.devPhone = v.replace("+", "");
                break;
            case "param_set_ktime":
            case "param_set_kspeed": {
                double d = doubleOr(v, Double.NaN);
                if (Double.isNaN(d)) return result(1005);
                if (act.equals("param_set_ktime")) t.ktime = (float) d;
                else t.kspeed = (float) d;
                break;
            }
            default: { // kdist, viewtime, sorttrack
                int i = intOr(v, Integer.MIN_VALUE);
                if (i == Integer.MIN_VALUE) return result(1005);
                if (act.equals("param_set_kdist")) t.kdist = i;
                else if (act.equals("param_set_viewtime")) t.viewtime = i;
                else t.sorttrack = i;
            }
        }
        return result(1000);
    }

    private Reply setRetranslator(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        String host = p.getOrDefault("retrhost", "").trim();
        String port = p.getOrDefault("retrport", "").trim();
        if (!host.isEmpty() && intOr(port, -1) <= 0) return result(1005);
        t.retrhost = host;
        t.retrport = host.isEmpty() ? "" : port;
        t.retrimei = host.isEmpty() ? "" : p.getOrDefault("retrimei", "").trim();
        return result(1000);
    }

    private Reply testPort(Map<String, String> p) {
        String imei = p.getOrDefault("imei", "").trim();
        String[] r = s.received.get(imei);
        if (r == null) {
            Model.Tracker t = s.trackerByImei(imei);
            if (t != null && !t.points.isEmpty()) {
                Model.TrackerModel m = s.models.get(t.modelId);
                r = new String[]{m == null ? "" : m.port,
                        s.fmt("yyyy-MM-dd HH:mm:ss", t.points.get(t.points.size() - 1).unixtime)};
            }
        }
        if (r == null) return result(1020);
        return Reply.json(Json.arr(Json.obj("result", 1000,
                "data", Json.arr(Json.obj("imei", imei, "port", Json.arr(r[0]), "dt", r[1])))));
    }

    private Reply setToken(StandInServer.Caller c, Map<String, String> p) {
        String token = p.getOrDefault("apptoken", "").trim();
        if (token.isEmpty()) return result(1005);
        c.account.appTokens.put(token, nowSec() + 60);
        return result(1000);
    }

    // =====================================================================================================
    // Links
    // =====================================================================================================

    private Reply codeInfo(Map<String, String> p) {
        Object parsed;
        try {
            parsed = Json.parse(p.getOrDefault("codes", ""));
        } catch (IllegalArgumentException e) {
            return result(1023);
        }
        if (!(parsed instanceof List)) return result(1023);
        List<Object> out = new ArrayList<>();
        for (Object item : (List<?>) parsed) {
            if (!(item instanceof Map)) continue;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) {
                String code = String.valueOf(e.getKey());
                String passMd5 = Json.str(e.getValue()).toLowerCase();
                Object[] found = s.findLink(code);
                if (found == null) continue;
                Model.Tracker t = (Model.Tracker) found[0];
                Model.Link l = (Model.Link) found[1];
                if (!l.pass.isEmpty()) {
                    if (passMd5.isEmpty() || passMd5.equals(md5(""))) {
                        out.add(Json.obj("result", 1022, "code", code));
                        continue;
                    }
                    if (!passMd5.equals(md5(l.pass))) {
                        out.add(Json.obj("result", 1021, "code", code));
                        continue;
                    }
                }
                out.add(Json.obj("result", 1000, "code", code, "start", l.start, "stop", l.stop,
                        "notrack", l.notrack, "chat", l.chat, "device", s.modelName(t), "devname", t.name,
                        "icon", t.icon));
            }
        }
        return Reply.json(out);
    }

    private Reply getLinks(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        List<Object> list = new ArrayList<>();
        for (Model.Link l : t.links) {
            list.add(Json.obj("id", String.valueOf(l.id), "code", l.code, "comment", l.comment, "pass", l.pass,
                    "start", l.start, "stop", l.stop, "notrack", l.notrack, "chat", l.chat,
                    "networklink", l.networklink, "deviceName", t.name, "deviceModel", s.modelName(t),
                    "icon", t.icon));
        }
        return Reply.json(Json.arr(Json.obj("result", 1000), Json.obj("n", list.size()), list));
    }

    // datestart + timestart → "yyyy-MM-dd HH:mm:ss"; empty / zero date = unlimited; null = malformed.
    private String linkDate(String date, String time) {
        date = date == null ? "" : date.trim();
        time = time == null || time.trim().isEmpty() ? "00:00:00" : time.trim();
        if (date.isEmpty() || date.startsWith("0000-00-00")) return "0000-00-00 00:00:00";
        long t = s.parseTime(date + " " + time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        return t == Long.MIN_VALUE ? null : s.fmt("yyyy-MM-dd HH:mm:ss", t);
    }

    private Reply saveLink(StandInServer.Caller c, String act, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        String start = linkDate(p.get("datestart"), p.get("timestart"));
        String stop = linkDate(p.get("datestop"), p.get("timestop"));
        if (start == null || stop == null) return result(1005);
        if (!start.startsWith("0000") && !stop.startsWith("0000") && s.linkTime(stop, 0) < s.linkTime(start, 0))
            return result(1005);
        Model.Link l;
        if (act.equals("tracker_addcode")) {
            l = new Model.Link(s.nextId(), s.randomCode(23));
            t.links.add(l);
        } else {
            String code = p.getOrDefault("code", "");
            l = null;
            for (Model.Link x : t.links) if (x.code.equals(code) || code.contains("dv_" + x.code + ".")) l = x;
            if (l == null) return result(1001);
        }
        l.comment = p.getOrDefault("comment", "");
        l.pass = p.getOrDefault("pass", "");
        l.start = start;
        l.stop = stop;
        l.networklink = intOr(p.get("networklink"), 0);
        l.chat = intOr(p.get("chat"), 0);
        l.notrack = intOr(p.get("notrack"), 0);
        return Reply.json(Json.arr(Json.obj("result", 1000, "code", l.code)));
    }

    private Reply deleteLinks(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        int removed = 0;
        for (String code : p.getOrDefault("code", "").split(",")) {
            String cd = code.trim();
            if (cd.isEmpty()) continue;
            if (t.links.removeIf(l -> l.code.equals(cd) || cd.contains("dv_" + l.code + "."))) removed++;
        }
        return result(removed > 0 ? 1000 : 1001);
    }

    // =====================================================================================================
    // Parameters, notifications, calibration tables, odometers
    // =====================================================================================================

    // Parses the "param" field: "" = empty, else JSON of the wanted kind; null = malformed.
    private static Object parseParam(Map<String, String> p, boolean array) {
        String v = p.getOrDefault("param", "").trim();
        if (v.isEmpty()) return array ? new ArrayList<>() : new LinkedHashMap<>();
        try {
            Object o = Json.parse(v);
            if (array ? o instanceof List : o instanceof Map) return o;
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Reply getSelfParams(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, false);
        if (t == null) return result(1003);
        if (t.selfParams.isEmpty()) return result(1006);
        return Reply.json(Json.arr(Json.obj("result", 1000, "data", new LinkedHashMap<>(t.selfParams))));
    }

    @SuppressWarnings("unchecked")
    private Reply setSelfParams(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        Object o = parseParam(p, false);
        if (o == null) return result(1005);
        Map<String, Object> in = (Map<String, Object>) o;
        Map<String, Object> next = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : in.entrySet()) {
            if (!(e.getValue() instanceof Map)) return result(1005);
            Map<String, Object> v = (Map<String, Object>) e.getValue();
            next.put(e.getKey(), Json.obj(
                    "name", Json.str(v.get("name")),
                    "unit", Json.str(v.get("unit")),
                    "avg", Json.bool(v.get("avg")),
                    "avgwin", Json.str(v.get("avgwin")),
                    "calibration", Json.bool(v.get("calibration")),
                    "denominator", Json.str(v.get("denominator"))));
        }
        t.selfParams.clear();
        t.selfParams.putAll(next);
        return result(1000);
    }

    private Reply getAlerts(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, false);
        if (t == null) return result(1003);
        if (t.alerts.isEmpty()) return result(10061);
        return Reply.json(Json.arr(Json.obj("result", 1000, "data", new ArrayList<>(t.alerts))));
    }

    @SuppressWarnings("unchecked")
    private Reply setAlerts(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        Object o = parseParam(p, true);
        if (o == null) return result(1005);
        List<Object> next = new ArrayList<>();
        for (Object item : (List<Object>) o) {
            if (!(item instanceof Map)) return result(1005);
            Map<String, Object> v = (Map<String, Object>) item;
            String id = Json.str(v.get("param"));
            if (id.isEmpty()) return result(1005);
            next.add(Json.obj("param", id,
                    "pmin", Json.num(v.get("pmin"), 0), "pmax", Json.num(v.get("pmax"), 0),
                    "pminen", (int) Json.num(v.get("pminen"), 0), "pmaxen", (int) Json.num(v.get("pmaxen"), 0),
                    "pminmaxen", (int) Json.num(v.get("pminmaxen"), 0), "perc", (int) Json.num(v.get("perc"), 0),
                    "flapping", (int) Json.num(v.get("flapping"), 0),
                    "typenotify", (int) Json.num(v.get("typenotify"), 2)));
        }
        t.alerts.clear();
        t.alerts.addAll(next);
        return result(1000);
    }

    @SuppressWarnings("unchecked")
    private Reply getTables(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, false);
        if (t == null) return result(1003);
        if (t.tables.isEmpty()) return result(10061);
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, Object[]> e : t.tables.entrySet()) {
            data.put(e.getKey(), Json.obj("n", e.getValue()[0],
                    "t", new LinkedHashMap<>((Map<String, Object>) e.getValue()[1])));
        }
        return Reply.json(Json.arr(Json.obj("result", 1000, "data", data)));
    }

    @SuppressWarnings("unchecked")
    private Reply setTables(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        Object o = parseParam(p, true);
        if (o == null) return result(1005);
        Map<String, Object[]> next = new LinkedHashMap<>();
        for (Object item : (List<Object>) o) {
            if (!(item instanceof Map)) return result(1005);
            Map<String, Object> v = (Map<String, Object>) item;
            String id = null, name = "";
            for (Map.Entry<String, Object> e : v.entrySet()) {
                if (!e.getKey().equals("tartab")) {
                    id = e.getKey();
                    name = Json.str(e.getValue());
                }
            }
            Object rows = v.get("tartab");
            if (id == null || (rows != null && !(rows instanceof Map))) return result(1005);
            Map<String, Object> r = new LinkedHashMap<>();
            if (rows != null)
                for (Map.Entry<String, Object> e : ((Map<String, Object>) rows).entrySet())
                    r.put(e.getKey(), Json.str(e.getValue()));
            next.put(id, new Object[]{name, r});
        }
        t.tables.clear();
        t.tables.putAll(next);
        return result(1000);
    }

    private Reply getOdometers(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, false);
        if (t == null) return result(1003);
        List<Object> data = new ArrayList<>();
        data.add(Json.obj("odometr1", t.odometers[0], "odometr2", t.odometers[1], "odometr3", t.odometers[2],
                "cntval", t.odmEvents.size()));
        for (Model.OdmEvent e : t.odmEvents) {
            data.add(Json.obj("odi", e.id, "odometr", e.odometer, "tpe", e.type, "tpn", e.logType, "val", e.value,
                    "dsc", e.desc, "d", e.date, "rInp", e.repeatValue, "rCh", e.repeat));
        }
        return Reply.json(Json.arr(Json.obj("result", 1000, "data", data)));
    }

    private Reply setOdometer(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        int n = intOr(p.get("numOdometr"), 0);
        double v = doubleOr(p.get("valOdometr"), Double.NaN);
        if (n < 1 || n > 3 || Double.isNaN(v) || v < 0) return result(1005);
        t.odometers[n - 1] = v;
        return result(1000);
    }

    private Reply saveOdometerEvent(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        long ido = (long) doubleOr(p.get("ido"), -1);
        int odm = intOr(p.get("ODMnewOdm"), 1);
        String date = p.getOrDefault("ODMd", "").trim();
        if (odm < 1 || odm > 3) return result(1005);
        if (!date.isEmpty() && s.parseTime(date, "yyyy-MM-dd") == Long.MIN_VALUE) return result(1005);
        Model.OdmEvent e = null;
        if (ido >= 0) {
            for (Model.OdmEvent x : t.odmEvents) if (x.id == ido) e = x;
            if (e == null) return result(1001);
        } else {
            e = new Model.OdmEvent();
            e.id = s.nextId();
            t.odmEvents.add(e);
        }
        e.odometer = odm;
        e.value = (int) doubleOr(p.get("ODMval"), 0);
        e.desc = p.getOrDefault("ODMdsc", "");
        e.type = intOr(p.get("ODMtpe"), 0);
        e.logType = intOr(p.get("ODMtpn"), 0);
        e.date = date;
        e.repeat = intOr(p.get("ODMrepeatCh"), 0);
        e.repeatValue = e.repeat == 1 ? intOr(p.get("ODMrepeatInp"), 0) : 0;
        return Reply.json(Json.arr(Json.obj("result", 1000, "ido", e.id)));
    }

    private Reply deleteOdometerEvent(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        long ido = (long) doubleOr(p.get("ido"), -1);
        return result(t.odmEvents.removeIf(e -> e.id == ido) ? 1000 : 1001);
    }

    // =====================================================================================================
    // Friends
    // =====================================================================================================

    private Reply friendsPending(StandInServer.Caller c) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Model.Invite i : s.invites) {
            if (i.to.equals(c.login())) data.put(i.from, Json.obj("status", 1, "text", i.text));
            else if (i.from.equals(c.login())) data.put(i.to, Json.obj("status", 2, "text", i.text));
        }
        return Reply.json(Json.arr(Json.obj("result", 1000, "data", data)));
    }

    private Reply friendConfirm(StandInServer.Caller c, Map<String, String> p, boolean accept) {
        String user = p.getOrDefault("user", "");
        Model.Invite found = null;
        for (Model.Invite i : s.invites) if (i.from.equals(user) && i.to.equals(c.login())) found = i;
        if (found == null) return result(1001);
        s.invites.remove(found);
        if (accept) s.addFriends(user, c.login());
        return result(1000);
    }

    private Reply friendInviteCancel(StandInServer.Caller c, Map<String, String> p) {
        String user = p.getOrDefault("user", "");
        boolean removed = s.invites.removeIf(i -> i.from.equals(c.login()) && i.to.equals(user));
        return result(removed ? 1000 : 1001);
    }

    private Reply friendInvite(StandInServer.Caller c, Map<String, String> p) {
        String user = p.getOrDefault("user", "").trim();
        Model.Account other = s.accounts.get(user);
        if (other == null || user.equals(StandInServer.ROBOT_LOGIN)) return result(1001);
        if (user.equals(c.login())) return result(1005);
        if (c.account.friends.contains(user)) return result(1004);
        for (Model.Invite i : s.invites) {
            if (i.from.equals(c.login()) && i.to.equals(user)) return result(1004);
            if (i.from.equals(user) && i.to.equals(c.login())) {   // they invited me already: accept
                s.invites.remove(i);
                s.addFriends(user, c.login());
                return result(1000);
            }
        }
        s.invites.add(new Model.Invite(c.login(), user, p.getOrDefault("text", "")));
        return result(1000);
    }

    private Reply friendAcceptCode(StandInServer.Caller c, Map<String, String> p) {
        String user = p.getOrDefault("user", "").trim();
        String code = p.getOrDefault("code", "").trim();
        Model.Account other = s.accounts.get(user);
        if (other == null || user.equals(StandInServer.ROBOT_LOGIN)) return result(1001);
        if (user.equals(c.login())) return result(1005);
        if (other.inviteCode.isEmpty() || !other.inviteCode.equals(code)) return result(1007);
        if (c.account.friends.contains(user)) return result(1004);
        s.addFriends(user, c.login());
        return result(1000);
    }

    private Reply friendInviteCode(StandInServer.Caller c) {
        if (c.account.inviteCode.isEmpty()) c.account.inviteCode = s.randomDigits(8);
        return Reply.json(Json.arr(Json.obj("result", 1000, "code", c.account.inviteCode)));
    }

    private Reply friendSearch(StandInServer.Caller c, Map<String, String> p) {
        String q = p.getOrDefault("user", "").trim().toLowerCase();
        if (q.length() < 2) return result(1005);
        List<Object> found = new ArrayList<>();
        for (Model.Account a : s.accounts.values()) {
            if (a.login.equals(StandInServer.ROBOT_LOGIN) || a.login.equals(c.login())) continue;
            if (a.login.toLowerCase().contains(q)) found.add(a.login);
            if (found.size() >= 20) break;
        }
        return Reply.json(Json.arr(Json.obj("result", 1000, "data", found)));
    }

    private Reply friendDelete(StandInServer.Caller c, Map<String, String> p) {
        String user = p.getOrDefault("user", "").trim();
        if (!c.account.friends.contains(user)) return result(1001);
        c.account.friends.remove(user);
        Model.Account other = s.accounts.get(user);
        if (other != null) other.friends.remove(c.login());
        for (Model.Tracker t : s.trackers.values()) {
            if (c.login().equals(t.owner)) t.friendAccess.remove(user);
            if (user.equals(t.owner)) t.friendAccess.remove(c.login());
        }
        return result(1000);
    }

    private Reply friendTrackerGet(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        if (c.account.friends.isEmpty())
            return Reply.json(Json.arr(Json.obj("result", 1000, "data", new ArrayList<>())));
        Map<String, Object> data = new LinkedHashMap<>();
        for (String f : c.account.friends) data.put(f, Boolean.TRUE.equals(t.friendAccess.get(f)) ? 1 : 0);
        return Reply.json(Json.arr(Json.obj("result", 1000, "data", data)));
    }

    private Reply friendTrackerSet(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = own(c, p, true);
        if (t == null) return result(1003);
        Set<String> users = new LinkedHashSet<>();
        for (String u : p.getOrDefault("users", "").split(",")) {
            if (u.trim().isEmpty()) continue;
            if (!c.account.friends.contains(u.trim())) return result(1001);
            users.add(u.trim());
        }
        t.friendAccess.clear();
        for (String f : c.account.friends) t.friendAccess.put(f, users.contains(f));
        return result(1000);
    }

    // =====================================================================================================
    // Events
    // =====================================================================================================

    private Reply eventsGet(StandInServer.Caller c, Map<String, String> p) {
        Set<String> codes = new HashSet<>();
        for (String imei : p.getOrDefault("imei", "").split(",")) {
            Model.Tracker t = s.trackerByImei(imei.trim());
            if (t == null) t = s.trackers.get(imei.trim());
            if (t != null && s.canSee(c, t)) codes.add(t.code);
        }
        String[] pats = {"dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm", "dd-MM-yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        long from = s.parseTime(p.get("date_start"), pats);
        long to = s.parseTime(p.get("date_end"), pats);
        if (from == Long.MIN_VALUE) from = 0;
        if (to == Long.MIN_VALUE) to = Long.MAX_VALUE;
        else if (!p.getOrDefault("date_end", "").contains(":")) to = s.endOfDay(to); // whole end day
        int noteType = intOr(p.get("notetype"), -1);
        Set<Integer> types = new HashSet<>();
        for (String e : p.getOrDefault("eventtype", "").split(",")) {
            int v = intOr(e, Integer.MIN_VALUE);
            if (v != Integer.MIN_VALUE) types.add(v);
        }
        List<Object> out = new ArrayList<>();
        out.add(Json.obj("result", 1000));
        List<Model.Event> list = new ArrayList<>(s.events);
        list.sort((a, b) -> Long.compare(a.time, b.time));
        for (Model.Event e : list) {
            if (!codes.contains(e.trackerCode) || e.time < from || e.time > to) continue;
            if (noteType != -1 && e.notetype != noteType) continue;
            if (!types.isEmpty() && !types.contains(e.eventtype)) continue;
            Model.Tracker t = s.trackers.get(e.trackerCode);
            out.add(Json.obj("imei", t.imei, "device", t.name,
                    "d", s.fmt("dd.MM.yyyy", e.recorded), "t", s.fmt("HH:mm:ss", e.recorded),
                    "dEvent", s.fmt("dd.MM.yyyy", e.time), "tEvent", s.fmt("HH:mm:ss", e.time),
                    "text", e.text, "notetype", String.valueOf(e.notetype), "eventtype", String.valueOf(e.eventtype),
                    "position", e.lat + "," + e.lon));
        }
        return Reply.json(out);
    }

    // =====================================================================================================
    // Payments, tariffs, countries and currencies
    // =====================================================================================================

    private Reply paymentSystems(String lang) {
        boolean ru = lang.equals("ru");
        List<Object> list = Json.arr(
                Json.obj("id", 1, "name", ru ? "<b>Банковская карта</b>" : "<b>Bank card</b>",
                        "pic", "images/pay/card.png", "desc", "Visa, MasterCard, Mir"),
                Json.obj("id", 2, "name", ru ? "<b>Электронный кошелёк</b>" : "<b>E-wallet</b>",
                        "pic", "images/pay/wallet.png", "desc", ru ? "Оплата кошельком" : "Pay from a wallet"),
                Json.obj("id", 9, "name", ru ? "<b>Купон</b>" : "<b>Voucher</b>",
                        "pic", "images/pay/voucher.png", "desc", ru ? "Код купона" : "Enter the voucher code"));
        return Reply.json(Json.arr(Json.obj("result", 1000, "psystems", list)));
    }

    private double units(long cents) {
        return Math.round(cents) / 100.0;
    }

    private Reply tariffPrices(StandInServer.Caller c) {
        String vlt = c.account.vlt;
        List<Object> list = new ArrayList<>();
        for (Model.Tariff t : s.tariffs.values())
            // the price list is in cents, like the account's tarcost (PaymentActivity divides both by 100)
            list.add(Json.obj("id", t.id, "tarname", t.name, "tarcost", s.costCents(t, vlt), "vlt", vlt));
        return Reply.json(Json.arr(Json.obj("result", 1000), list));
    }

    private Reply tariffDescriptions(StandInServer.Caller c) {
        String vlt = c.account.vlt;
        Double rate = s.currencyRates.getOrDefault(vlt, 1.0);
        List<Object> out = new ArrayList<>();
        out.add(Json.obj("result", 1000));
        for (Model.Tariff t : s.tariffs.values()) {
            out.add(Json.obj("id", t.id, "tarname", t.name, "tarcost", units(s.costCents(t, vlt)),
                    "smscost1", units(Math.round(t.smsRubCents[0] / rate)),
                    "smscost2", units(Math.round(t.smsRubCents[1] / rate)),
                    "smscost3", units(Math.round(t.smsRubCents[2] / rate)),
                    "desc", t.desc, "cdesc", t.cdesc, "vlt", vlt));
        }
        return Reply.json(out);
    }

    private Reply tariffChange(StandInServer.Caller c, Map<String, String> p, boolean apply) {
        Model.Account a = c.account;
        Model.Tariff t = s.tariffs.get(intOr(p.get("tarif"), -1));
        if (t == null) return result(1001);
        List<String> own = new ArrayList<>();
        for (Model.Tracker x : s.trackers.values()) if (a.login.equals(x.owner)) own.add(x.name);
        if (t.deviceLimit > 0 && own.size() > t.deviceLimit) {
            return Reply.json(Json.arr(Json.obj("result", 1003, "devices", String.join(", ", own),
                    "counter", String.valueOf(own.size() - t.deviceLimit))));
        }
        long payment = t.id == a.tarid ? 0 : s.costCents(t, a.vlt) * Math.max(1, own.size());
        if (a.balance < payment) {
            return Reply.json(Json.arr(Json.obj("result", 1016, "payment", String.valueOf(payment), "vlt", a.vlt,
                    "balance", String.valueOf(a.balance))));
        }
        if (!apply) {
            return Reply.json(Json.arr(Json.obj("result", 1000, "newbalance", String.valueOf(a.balance - payment),
                    "vlt", a.vlt, "balance", String.valueOf(a.balance), "payment", String.valueOf(payment))));
        }
        a.balance -= payment;
        a.tarid = t.id;
        for (Model.Tracker x : s.trackers.values()) {
            if (!a.login.equals(x.owner)) continue;
            if (t.id == 4) x.testdev = 1;
            else { x.testdev = 0; x.enable = 1; }
        }
        return Reply.json(Json.arr(Json.obj("result", 1000, "balance", String.valueOf(a.balance), "vlt", a.vlt)));
    }

    private Reply countries(Map<String, String> p, StandInServer.Caller c) {
        String lang = p.getOrDefault("lang", "en");
        String current;
        if (c != null) current = c.account.cc;
        else current = lang.equals("ru") ? "ru" : lang.equals("ee") ? "ee" : lang.equals("es") ? "es" : "gb";
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : s.countries.entrySet()) {
            String[] v = e.getValue();
            list.add(Json.obj("code", e.getKey(), "cc", e.getKey(), "name", lang.equals("ru") ? v[1] : v[0],
                    "vlt", v[2], "vlts", new ArrayList<Object>(s.currencyRates.keySet()),
                    "current", e.getKey().equals(current)));
        }
        return Reply.json(Json.arr(Json.obj("result", 1000, "data", list)));
    }

    // Preview (tarif_get_vlt_balance) or apply (tarif_set_vlt) a country/currency change.
    private Reply currencyChange(StandInServer.Caller c, Map<String, String> p, boolean apply) {
        Model.Account a = c.account;
        String vlt = p.getOrDefault("vlt", a.vlt).trim().toUpperCase();
        String cc = p.containsKey("cc") ? p.get("cc").trim().toLowerCase() : a.cc;
        if (!s.currencyRates.containsKey(vlt)) return result(1001);
        if (!s.countries.containsKey(cc)) return result(1003);
        double rub = a.balance * s.currencyRates.get(a.vlt);
        long converted = Math.round(rub / s.currencyRates.get(vlt));
        if (apply) {
            a.balance = converted;
            a.vlt = vlt;
            a.cc = cc;
        }
        // the balance in cents of the new currency, as in the account answer (the app divides by 100)
        return Reply.json(Json.arr(Json.obj("result", 1000, "vlt", vlt, "balance", converted, "cc", cc)));
    }

    // =====================================================================================================
    // Profile and security
    // =====================================================================================================

    private Reply channels(StandInServer.Caller c) {
        Model.Account a = c.account;
        return Reply.json(Json.arr(Json.obj("result", 1000, "phone_number", a.phone, "email", a.email,
                "telegram", a.telegram, "telegram_status", a.telegramStatus, "viber", a.viber,
                "viber_status", a.viberStatus, "vk", a.vk, "vk_status", a.vkStatus)));
    }

    private Reply setChannel(StandInServer.Caller c, String act, Map<String, String> p) {
        Model.Account a = c.account;
        switch (act) {
            case "setphone": {
                String phone = p.getOrDefault("newnumber", "").trim().replace("+", "");
                if (!phone.matches("\\d{7,15}")) return result(1027);
                int paid = Math.min(a.phoneRequests, 2);
                a.phoneRequests++;
                a.pendingPhone = phone;
                a.pendingPhoneCode = s.randomDigits(5);
                return Reply.json(Json.arr(Json.obj("result", 1000, "paid", paid)));
            }
            case "checkphone": {
                String code = p.getOrDefault("checkcode", "").trim();
                if (a.pendingPhone.isEmpty() || !code.equals(a.pendingPhoneCode)) return result(1028);
                a.phone = a.pendingPhone;
                a.pendingPhone = "";
                a.pendingPhoneCode = "";
                return result(1000);
            }
            case "setemail": {
                String v = p.getOrDefault("newmail", "").trim();
                if (!v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return result(1029);
                a.email = v;
                return result(1000);
            }
            case "settelegram": {
                String v = p.getOrDefault("newtelegram", "").trim();
                if (v.isEmpty() || v.contains(" ")) return result(1030);
                a.telegram = v;
                a.telegramStatus = 0;
                return result(1000);
            }
            case "setviber": {
                String v = p.getOrDefault("newviber", "").trim().replace("+", "");
                if (!v.matches("\\d{7,15}")) return result(1031);
                a.viber = v;
                a.viberStatus = 0;
                return result(1000);
            }
            default: { // setvk
                String v = p.getOrDefault("newvk", "").trim();
                if (v.isEmpty() || v.contains(" ")) return result(1032);
                a.vk = v;
                a.vkStatus = 0;
                return result(1000);
            }
        }
    }

    // setpass: 1001 old password wrong, 1005 new passwords differ or shorter than 4 characters.
    private Reply setPassword(StandInServer.Caller c, Map<String, String> p) {
        Model.Account a = c.account;
        String old = p.getOrDefault("oldpass", "");
        String n1 = p.getOrDefault("newpass1", ""), n2 = p.getOrDefault("newpass2", "");
        if (!md5(old).equals(a.passMd5)) return result(1001);
        if (!n1.equals(n2) || n1.length() < 4) return result(1005);
        a.passMd5 = md5(n1);
        return result(1000);
    }

    // authga: 1 enable / get secret, 2 disable, 3 "key" mode, 4 one-time password mode, 5 status.
    private Reply twoFactor(StandInServer.Caller c, Map<String, String> p) {
        Model.Account a = c.account;
        switch (intOr(p.get("authga"), 0)) {
            case 1:
                if (a.gaSecret.isEmpty()) {
                    a.gaSecret = s.base32Secret();
                    a.gaType = 0;
                }
                return Reply.json(Json.arr(Json.obj("result", 1000, "ga", a.gaSecret, "gatype", a.gaType)));
            case 2:
                a.gaSecret = "";
                a.gaType = 0;
                return result(1000);
            case 3:
            case 4:
                if (a.gaSecret.isEmpty()) return result(1005);
                a.gaType = intOr(p.get("authga"), 0) == 3 ? 1 : 2;
                return result(1000);
            case 5:
                return Reply.json(Json.arr(Json.obj("result", 1000, "ga", a.gaSecret, "gatype", a.gaType)));
            default:
                return result(1005);
        }
    }

    // =====================================================================================================
    // Tracks
    // =====================================================================================================

    // Tracker + visible code for a track request: own/shared tracker, or an active link without notrack.
    private Model.Tracker trackTracker(StandInServer.Caller c, String code) {
        Model.Tracker t = s.trackers.get(code);
        if (t != null && (code.equals(StandInServer.ROBOT_CODE) || (c != null && s.canSee(c, t)))) {
            if (c != null && c.operator != null && c.operator.notrack == 1) return null;
            return t;
        }
        Model.Link l = s.activeLink(code);
        if (l == null || l.notrack == 1) return null;
        return (Model.Tracker) s.findLink(code)[0];
    }

    // Earliest time whose points this caller may read: unpaid trackers only show today.
    private long historyStart(Model.Tracker t) {
        return StandInServer.paid(t) ? Long.MIN_VALUE : s.startOfDay(nowSec());
    }

    private long[] period(Map<String, String> p) {
        long from = s.parseTime(p.get("datefrom"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        long to = s.parseTime(p.get("dateto"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        if (from == Long.MIN_VALUE || to == Long.MIN_VALUE) return null;
        if (!p.getOrDefault("dateto", "").contains(":")) to = s.endOfDay(to);
        return new long[]{from, to};
    }

    private List<Model.Point> pointsIn(Model.Tracker t, long from, long to) {
        long min = Math.max(from, historyStart(t));
        List<Model.Point> list = new ArrayList<>();
        for (Model.Point pt : t.points) if (pt.unixtime >= min && pt.unixtime <= to) list.add(pt);
        return list;
    }

    private Reply trackGet(StandInServer.Caller c, Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        Model.Tracker t = trackTracker(c, code);
        if (t == null) return result(1003);
        long[] per = period(p);
        if (per == null) return result(1005);
        if (t.code.equals(StandInServer.ROBOT_CODE)) s.advanceRobot(t, nowSec());
        List<Model.Point> pts = pointsIn(t, per[0], per[1]);
        if (pts.isEmpty()) return result(1006);
        List<Object> list = new ArrayList<>();
        for (Model.Point pt : pts) {
            Map<String, Object> o = s.pointJson(t, code, pt);
            o.put("d", s.fmt("yyyy-MM-dd", pt.unixtime)); // track points: the reports read "yyyy-MM-dd HH:mm:ss"
            list.add(o);
        }
        return Reply.json(Json.arr(Json.obj("result", 1000), list));
    }

    // Parking: runs of consecutive zero-speed points lasting at least 5 minutes.
    private Reply trackPark(StandInServer.Caller c, Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        Model.Tracker t = trackTracker(c, code);
        if (t == null) return result(1003);
        long[] per = period(p);
        if (per == null) return result(1005);
        List<Model.Point> pts = pointsIn(t, per[0], per[1]);
        List<Object> parks = new ArrayList<>();
        int i = 0;
        while (i < pts.size()) {
            if (pts.get(i).speed > 0) {
                i++;
                continue;
            }
            int j = i;
            while (j + 1 < pts.size() && pts.get(j + 1).speed <= 0) j++;
            Model.Point first = pts.get(i);
            long stop = j + 1 < pts.size() ? pts.get(j + 1).unixtime : pts.get(j).unixtime;
            if (stop - first.unixtime >= 300)
                parks.add(Json.obj("lat", first.lat, "lng", first.lng, "start", first.unixtime, "stop", stop));
            i = j + 1;
        }
        return Reply.json(Json.arr(Json.obj("result", 1000), parks));
    }

    private Reply trackDates(StandInServer.Caller c, Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        Model.Tracker t = trackTracker(c, code);
        if (t == null) return result(1003);
        long min = historyStart(t);
        TreeSet<Long> days = new TreeSet<>();
        for (Model.Point pt : t.points) if (pt.unixtime >= min) days.add(s.startOfDay(pt.unixtime));
        List<Object> list = new ArrayList<>();
        for (long d : days) list.add(s.fmt("dd.MM.yyyy", d));
        return Reply.json(Json.arr(Json.obj("result", 1000), list));
    }

    // track_delete: type single (point id) or all (the whole date).
    private Reply trackDelete(StandInServer.Caller c, Map<String, String> p) {
        Model.Tracker t = s.trackers.get(p.getOrDefault("code", ""));
        if (t == null) return result(1001);
        if (!s.manages(c, t)) return result(1003);
        long day = s.parseTime(p.get("date"), "dd.MM.yyyy", "yyyy-MM-dd");
        if (day == Long.MIN_VALUE) return result(1001);
        long dayEnd = s.endOfDay(day) + 1;
        boolean removed;
        if ("all".equals(p.get("type"))) {
            removed = t.points.removeIf(pt -> pt.unixtime >= day && pt.unixtime < dayEnd);
        } else {
            long id = (long) doubleOr(p.get("id"), -1);
            removed = t.points.removeIf(pt -> pt.id == id && pt.unixtime >= day && pt.unixtime < dayEnd);
        }
        return result(removed ? 1000 : 1001);
    }
}
