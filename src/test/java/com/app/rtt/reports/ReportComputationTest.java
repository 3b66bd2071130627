/*
 * Checks the ReportMethods computations directly, without the UI. Each test seeds a small track
 * for CODE, and sometimes a second tracker, loads it for today through ReportMethods.loadTracks,
 * builds a Report holding only the fields under test, and runs one create method into a map keyed
 * by device. The helpers load, report, rows and in keep those steps short. seed runs before each
 * test to set up the paid account and the base time start, from which point places each position
 * by its minute offset.
 */
package com.app.rtt.reports;

import com.app.rtt.Screens;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.GeoZone;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import java.util.Arrays;
import java.util.Collections;

// The computations the report types rest on, over a small track of the stand-in loaded as ReportWorker loads
// it (ReportMethods.loadTracks): movement, fuel (by distance and by sensor), engine hours, geozones, points
// of interest and parameters.
public class ReportComputationTest extends ReportsBase {
    /**
     * Log tag passed to each ReportMethods call.
     */
    private static final String TAG = "ReportComputationTest";
    /**
     * Row durations are in milliseconds, so expected times are written as multiples of this.
     */
    private static final long MIN = 60_000L;
    /**
     * Base time for today's points, set by seed before each test.
     */
    private long start;

    @Before
    public void seed() {
        seedPaidAccount();
        start = todayAt8();
    }

    /**
     * parameters names the sensor inputs to load with the track, or is null when the report needs
     * none.
     */
    private List<ReportViewModel.TrackData> load(String parameters) throws Exception {
        loadDevices();
        // Devices are parsed from the saved device list and then narrowed to CODE, so tracks hold
        // only the car unless a test loads them itself.
        List<Commons.DeviceInfo> devices = Commons.searchDevices(
                Commons.ParseDevices(app, prefs.getString("pref_devices_list", ""), true), Collections.singleton(CODE));
        Calendar today = Calendar.getInstance();
        // The window runs from today to today, which covers every point placed relative to start.
        List<ReportViewModel.TrackData> tracks = ReportMethods.loadTracks(app, devices, today, today, parameters, TAG, false);
        // Stops the test at once if the track could not be loaded, instead of failing later on
        // empty rows.
        assertEquals(ReportViewModel.TrackData.RESULT_OK, tracks.get(0).getResult());
        return tracks;
    }

    /**
     * keyValues alternates field keys and values; an odd count would throw at keyValues[i + 1].
     */
    private static Report report(Report.ReportType type, Object... keyValues) {
        Report report = new Report();
        report.setReportType(type);
        report.addTracker(CODE);
        for (int i = 0; i < keyValues.length; i += 2) report.getFields().put((String) keyValues[i], keyValues[i + 1]);
        return report;
    }

    /**
     * Requires exactly one device in the result and returns its rows.
     */
    private static <T> List<T> rows(Map<Commons.DeviceInfo, List<T>> map) {
        assertEquals(1, map.size());
        return map.values().iterator().next();
    }

    /**
     * One-entry sensor map, attached to a point as its extra input value.
     */
    private static Map<String, Object> in(String name, double value) {
        Map<String, Object> extra = new HashMap<>();
        extra.put(name, value);
        return extra;
    }

    // 6 min at 40 km/h north, 14 min stopped, 5 min at 60 km/h north; 0.001 deg of latitude apart.
    private void tripWithAStop() {
        // Minutes 0 to 5 give six points and five steps of 0.001 deg of latitude each.
        for (int m = 0; m <= 5; m++) point(start, m, 55.750 + 0.001 * m, 37.61, 40, null);
        // Stopped points at minutes 6, 10, 14 and 18, all at the spot where the first leg ended.
        for (int m = 6; m <= 18; m += 4) point(start, m, 55.755, 37.61, 0, null);
        // Minutes 20 to 25: the second leg starts at the stop's spot and moves in five more 0.001
        // deg steps.
        for (int k = 0; k <= 5; k++) point(start, 20 + k, 55.755 + 0.001 * k, 37.61, 60, null);
    }

    @Test
    public void movementSplitsTheTrackIntoTripsAndStops() throws Exception {
        tripWithAStop();
        List<ReportViewModel.TrackData> tracks = load(null);
        // The expected leg length is summed with the same distanceBetween the platform provides,
        // one 0.001 deg step at a time.
        double fiveSteps = 0;
        for (int m = 0; m < 5; m++) {
            float[] d = new float[1];
            android.location.Location.distanceBetween(55.750 + 0.001 * m, 37.61, 55.751 + 0.001 * m, 37.61, d);
            fiveSteps += d[0];
        }

        HashMap<Commons.DeviceInfo, List<ReportViewModel.MovementRow>> moves = new HashMap<>();
        // A minimum speed of 5 makes the 0 km/h points count as a stop, while the 40 and 60 km/h
        // points count as moving.
        ReportMethods.createMoveReport(app, report(Report.ReportType.MOVEMENT, Report.MOVEMENT_MIN_SPEED, "5"), tracks, moves, TAG, false);
        List<ReportViewModel.MovementRow> rows = rows(moves);
        assertEquals(3, rows.size());
        // the first trip ends where the stop begins; the stop lasts until the car is 100 m away
        assertEquals(0, rows.get(0).getEventType());
        assertEquals(6 * MIN, rows.get(0).getEventTime());
        assertEquals(fiveSteps, rows.get(0).getDistance(), 1);
        assertEquals(40, rows.get(0).getAvgSpeed(), 0.01);
        assertEquals(1, rows.get(1).getEventType());
        assertEquals(15 * MIN, rows.get(1).getEventTime());
        assertEquals(0, rows.get(1).getDistance(), 0);
        assertEquals(0, rows.get(2).getEventType());
        assertEquals(fiveSteps, rows.get(2).getDistance(), 1);
        assertEquals(60, rows.get(2).getMaxSpeed(), 0);
        assertEquals(60, rows.get(2).getAvgSpeed(), 0.01);
    }

    @Test
    public void fuelBySensorFindsTheRefuelAndTheDrainAtStops() throws Exception {
        // Worked case with a change threshold of 5. During the stop from minute 3 to 5 the fuel
        // goes from 48 to 80, a refuel of 32. During the stop from minute 9 to 11 it goes from 79
        // to 50, a drain of 29. The one-unit drops while driving stay under the threshold.
        double[][] track = { // minute, speed, fuel
                {0, 40, 50}, {1, 40, 49}, {2, 40, 48}, {3, 0, 48}, {5, 0, 80}, {7, 40, 80},
                {8, 40, 79}, {9, 0, 79}, {11, 0, 50}, {13, 40, 50}, {14, 40, 49}};
        for (double[] p : track) point(start, (int) p[0], 55.75 + p[0] * 0.001, 37.61, p[1], in("in1", p[2]));
        List<ReportViewModel.TrackData> tracks = load("in1");

        HashMap<Commons.DeviceInfo, List<ReportViewModel.OilSensorRow>> sensor = new HashMap<>();
        ReportViewModel.ReportResult result = ReportMethods.createOilSensorReport(app, report(Report.ReportType.OIL,
                Report.OIL_REPORT_TYPE, "1", Report.OIL_INPUT_NAME, "in1", Report.OIL_INPUT_CHANGE_VALUE, "5"), tracks, sensor, TAG, false);
        assertTrue(result instanceof ReportViewModel.OilReportSuccess);
        List<ReportViewModel.OilSensorRow> rows = rows(sensor);
        // Rows: the starting volume, the refuel, the drain and the closing volume.
        assertEquals(4, rows.size());
        assertEquals(50, rows.get(0).getVol(), 0);
        assertEquals(2, rows.get(1).getEvent()); // refuel
        assertEquals(32, rows.get(1).getEventVol(), 0);
        assertEquals(48, rows.get(1).getBeforeVol(), 0);
        assertEquals(80, rows.get(1).getAfterVol(), 0);
        // 55.75 + 3 * 0.001, the position at minute 3, where the first stop began.
        assertEquals(55.753, rows.get(1).getLatitude(), 1e-9); // where the stop began
        assertEquals(1, rows.get(2).getEvent()); // drain
        assertEquals(29, rows.get(2).getEventVol(), 0);
        assertEquals(49, rows.get(3).getVol(), 0);

        // a sensor the track does not have
        sensor.clear();
        // The track was loaded with "in5", an input that none of its points carry, so the report
        // returns a failure result instead of rows.
        result = ReportMethods.createOilSensorReport(app, report(Report.ReportType.OIL, Report.OIL_REPORT_TYPE, "1",
                Report.OIL_INPUT_NAME, "in5", Report.OIL_INPUT_CHANGE_VALUE, "5"), load("in5"), sensor, TAG, false);
        assertTrue(result instanceof ReportViewModel.OilReportFailure);
        assertEquals(3, result.result);
    }

    @Test
    public void engineHoursCountRunningMovingAndIdleTime() throws Exception {
        // Worked case: the engine is on at minutes 1 to 4, giving 3 minutes. It is moving from
        // minute 2 to 3, giving 1 minute, and idle for the rest, giving 2 minutes. A second run is
        // on at minutes 10 and 12, giving 2 minutes, and the gap from 4 to 10 is 6 minutes.
        double[][] track = { // minute, speed, engine input
                {0, 0, 0}, {1, 0, 1}, {2, 30, 1}, {3, 30, 1}, {4, 0, 1}, {6, 0, 0},
                {10, 0, 1}, {12, 0, 1}, {13, 0, 0}};
        for (double[] p : track) point(start, (int) p[0], 55.75 + p[0] * 0.001, 37.61, p[1], in("in2", p[2]));
        HashMap<Commons.DeviceInfo, List<ReportViewModel.MotoRow>> moto = new HashMap<>();
        ReportMethods.createMotoReport(app, report(Report.ReportType.MOTO_HOURS, Report.MOTO_PARAM_NAME, "in2",
                Report.MOTO_ENGINE_ON, "1", Report.MOTO_ENGINE_OFF, "0"), load("in2"), moto, TAG, false);
        List<ReportViewModel.MotoRow> rows = rows(moto);
        // Each engine-on run becomes one row.
        assertEquals(2, rows.size());
        assertEquals(3 * MIN, rows.get(0).getMotoTime());
        assertEquals(1 * MIN, rows.get(0).getMoveTime());
        assertEquals(2 * MIN, rows.get(0).getStopTime());
        assertEquals(2 * MIN, rows.get(1).getMotoTime());
        assertEquals(6 * MIN, rows.get(1).getTimeBetween());
        assertEquals(3 * MIN, rows.get(1).getStartMotoTime());
        assertEquals(5 * MIN, rows.get(1).getStopMotoTime());
    }

    // Outside, 10 minutes inside (55.765-55.766), then outside again.
    private void visit() {
        // The points at minutes 2, 3 and 10 lie between latitudes 55.760 and 55.770. Entry at
        // minute 2 and exit at minute 12 give the 10 minutes inside.
        double[][] track = {{0, 55.750}, {1, 55.755}, {2, 55.765}, {3, 55.765}, {10, 55.766}, {12, 55.775}};
        for (double[] p : track) point(start, (int) p[0], p[1], 37.61, 20, null);
    }

    @Test
    public void geozoneEntriesAndExitsWithTheTimeInsideEachTrackerWithItsOwnZones() throws Exception {
        visit();
        server.addTracker(LOGIN, "1002", "861234567890456", "Van");
        server.setTariff(LOGIN, 6);
        double[][] van = {{0, 55.690}, {4, 55.705}, {9, 55.715}}; // into its own zone for 5 minutes
        // The van's times are start + minutes * 60; it is inside its Garage band only at minute 4
        // and leaves by minute 9, which gives 5 minutes inside.
        for (double[] p : van) server.addPosition("1002", p[1], 37.61, 20, start + (long) p[0] * 60);
        GeoZone zones = new GeoZone(app);
        // Each zone covers its tracker's track longitude of 37.61, and each tracker gets only its
        // own zone.
        zones.saveZone(CODE, 1, 1, new GeoZone.ZoneD(55.770, 37.60, 55.760, 37.62), "Depot");
        zones.saveZone("1002", 1, 1, new GeoZone.ZoneD(55.710, 37.60, 55.700, 37.62), "Garage");
        // Waits until both zone saves have reached the server before the zones are read back.
        Screens.runUntil(() -> Collections.frequency(server.getRequestLog(), "/trackersavezone.php") == 2, 3000);
        loadDevices();
        List<Commons.DeviceInfo> devices = Commons.ParseDevices(app, prefs.getString("pref_devices_list", ""), true);
        // One entry per tracker that has zones; both the car and the van have one.
        List<ReportViewModel.TrackerZones> loaded = ReportMethods.loadGeoZones(app, devices, TAG, false);
        assertEquals(2, loaded.size());
        Calendar today = Calendar.getInstance();
        // All devices are loaded here rather than through load(), so the van's track is included
        // as well.
        List<ReportViewModel.TrackData> tracks = ReportMethods.loadTracks(app, devices, today, today, null, TAG, false);

        HashMap<Commons.DeviceInfo, List<ReportViewModel.GeoRow>> geo = new HashMap<>();
        // GEO_TIME_CALC set to true makes exit rows carry the time spent inside, which the loop
        // below checks.
        ReportViewModel.ReportResult result = ReportMethods.createGeozoneReport(app, report(Report.ReportType.GEOZONE,
                Report.GEO_FORM_TYPE, "0", Report.GEO_SORT_TYPE, "0", Report.GEO_EVENT_TYPE, "2", Report.GEO_TIME_CALC, true),
                tracks, loaded, geo, TAG, false);
        assertTrue(result instanceof ReportViewModel.GeoReportSuccess);
        assertEquals(2, geo.size());
        for (Map.Entry<Commons.DeviceInfo, List<ReportViewModel.GeoRow>> entry : geo.entrySet()) {
            List<ReportViewModel.GeoRow> rows = entry.getValue();
            boolean car = entry.getKey().GetHideCode().equals(CODE);
            assertEquals(2, rows.size());
            // Event type 1 is the entry into the zone and type 2 is the exit, which carries the
            // zone number and the time inside.
            assertEquals(1, rows.get(0).getEventType());
            assertEquals(car ? "Depot" : "Garage", rows.get(0).getZoneName());
            assertEquals(2, rows.get(1).getEventType());
            assertEquals(1, rows.get(1).getZoneNum());
            assertEquals((car ? 10 : 5) * MIN, rows.get(1).getTimeInside());
        }
    }

    @Test
    public void visitsToPointsOfInterestWithinTheRadiusAndTheDefaultRadius() throws Exception {
        visit();
        // The fuel station sits in the middle of the visited area and the parking sits about 56 m
        // from the first point.
        server.addStatObject(LOGIN, 1, "Fuel station", 55.765, 37.61, "icons/fuel.png");
        server.addStatObject(LOGIN, 2, "Parking", 55.7505, 37.61, "icons/parking.png");
        StatObjects objects = ReportMethods.getStatObjects(app, TAG, false);
        assertEquals(2, objects.getList().size());
        List<ReportViewModel.TrackData> tracks = load(null);

        HashMap<Commons.DeviceInfo, List<ReportViewModel.StatRow>> stat = new HashMap<>();
        // With a 0.2 km radius, the parking covers only minute 0 (about 56 m away), since minute 1
        // is about 500 m away, giving 1 minute. The fuel station covers minutes 2 to 10 and is
        // left at minute 12, giving 10 minutes.
        ReportMethods.createStatReport(app, report(Report.ReportType.STATS,
                Report.STAT_REPORT_TYPE, "0", Report.STAT_CALC_TYPE, "1", Report.STAT_RADIUS, "0.2"), tracks, objects, stat, TAG, false);
        List<ReportViewModel.StatRow> rows = rows(stat);
        assertEquals(2, rows.size());
        ReportViewModel.StatRow station = rows.get(0).getName().equals("Fuel station") ? rows.get(0) : rows.get(1);
        ReportViewModel.StatRow parking = station == rows.get(0) ? rows.get(1) : rows.get(0);
        assertEquals(1, station.getEventsCount());
        assertEquals(10 * MIN, station.getEventList().get(0).getTimeInside());
        assertEquals(1 * MIN, parking.getEventList().get(0).getTimeInside());

        // without a radius in the template: 1 km
        stat.clear();
        // With no radius field the default of 1 km applies, so minute 1 (about 500 m away) still
        // counts for the parking. Minute 2 is about 1.6 km away, so the visit lasts 2 minutes.
        ReportMethods.createStatReport(app, report(Report.ReportType.STATS, Report.STAT_REPORT_TYPE, "0",
                Report.STAT_CALC_TYPE, "1"), tracks, objects, stat, TAG, false);
        rows = rows(stat);
        parking = rows.get(0).getName().equals("Parking") ? rows.get(0) : rows.get(1);
        assertEquals(2 * MIN, parking.getEventList().get(0).getTimeInside());
    }

    @Test
    public void parameterRowsBelowTheMinimumAboveTheMaximumAndGrouped() throws Exception {
        double[] values = {12, 8, 15, 5};
        // Values 12, 8, 15 and 5 fall at minutes 0, 10, 20 and 30.
        for (int m = 0; m < values.length; m++) point(start, m * 10, 55.75 + m * 0.001, 37.61, 20, in("in3", values[m]));
        List<ReportViewModel.TrackData> tracks = load("in3");

        // only a minimum, as the editor saves it when just that field is filled
        HashMap<Commons.DeviceInfo, List<ReportViewModel.ParamRow>> params = new HashMap<>();
        // Only PARAM_MIN_VALUE is set, so the rows are the values below 10, which are 8 and 5.
        ReportMethods.createParamReport(app, report(Report.ReportType.PARAMS, Report.PARAM_REPORT_TYPE, "0",
                Report.PARAM_FIELD_NAME, "in3", Report.PARAM_MIN_VALUE, "10"), tracks, params, TAG, false);
        List<ReportViewModel.ParamRow> rows = rows(params);
        assertEquals(2, rows.size());
        assertEquals(8, rows.get(0).getParamValue(), 0);
        assertEquals(5, rows.get(1).getParamValue(), 0);
        assertTrue(rows.get(0).getUslovie().startsWith("Min < 10"));

        params.clear();
        // Only a maximum of 14, so the single row is 15.
        ReportMethods.createParamReport(app, report(Report.ReportType.PARAMS, Report.PARAM_REPORT_TYPE, "0",
                Report.PARAM_FIELD_NAME, "in3", Report.PARAM_MAX_VALUE, "14"), tracks, params, TAG, false);
        rows = rows(params);
        assertEquals(1, rows.size());
        assertEquals(15, rows.get(0).getParamValue(), 0);

        // grouped by 15 minutes: a row at the first point of each group and at the last point
        params.clear();
        // The group report takes its input names as a JSON array string under PARAM_NAME_LIST.
        ArrayList<String> names = new ArrayList<>();
        names.add("in3");
        ReportMethods.createParamReport(app, report(Report.ReportType.PARAMS, Report.PARAM_REPORT_TYPE, "1",
                Report.PARAM_GROUP_TYPE, String.valueOf(Report.REPORT_PARAM_GROUP_15M),
                Report.PARAM_NAME_LIST, new com.google.gson.Gson().toJson(names)), tracks, params, TAG, false);
        rows = rows(params);
        List<Double> grouped = new ArrayList<>();
        for (ReportViewModel.ParamRow r : rows) grouped.add(r.getParamValue());
        // Three rows: 12 from minute 0, 15 from minute 20, and 5 from minute 30. The value 5 is
        // both the start of its group and the last point, and it appears once.
        assertEquals(Arrays.asList(12.0, 15.0, 5.0), grouped);
    }
}
