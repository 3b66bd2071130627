package com.app.rtt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.rtt.AppTest;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.TrackPath;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;

import org.junit.Test;
import org.osmdroid.util.BoundingBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Issue 8: the position model read from the stand-in's positions answer, and tracks loaded through
 * TrackPath from the stand-in and then from the app's cache, called the way Activity_Main calls them.
 */
public class TrackModelTest extends AppTest {
    private static final String PAID = "2001";
    private static final String UNPAID = "2002";

    /** The positions request as Activity_Main.GetMultipleDevicesPosition makes it. */
    private String positions(String login, String password, String codes) {
        Map<String, String> params = new HashMap<>();
        params.put("username", login);
        params.put("code", codes);
        params.put("tgst", "mda");
        params.put("tgsv", "14");
        params.put("pass", CustomTools.getMD5String(password));
        return HttpTools.get_https_post_response(app, WebApi.getViewDevicePositionPhpPath(app), params);
    }

    private static int countOf(List<String> log, String entry) {
        return Collections.frequency(log, entry);
    }

    @Test
    public void positionsAnswerGivesPaidUnpaidAndErrorModels() {
        server.addAccount("bob", "pw");
        server.setTariff("bob", 5);
        server.addTracker("bob", PAID, "861234567890011", "Truck");
        server.addTracker("bob", UNPAID, "861234567890012", "Trial");
        server.setTrackerTest(UNPAID, true);
        long when = System.currentTimeMillis() / 1000 - 120;
        server.addPosition(PAID, 55.75, 37.61, 42, when, 90, 150, 80, 9, null);
        server.addPosition(UNPAID, 59.93, 30.31, 0, when);

        ArrayList<DeviceModel> models = DeviceModel.fromJson(app, positions("bob", "pw", PAID + ";" + UNPAID));
        assertEquals(2, models.size());
        DeviceModel paid = models.get(0);
        DeviceModel unpaid = models.get(1);
        assertEquals(PAID, paid.getCode());
        assertEquals(DeviceModel.RESULT_OK, paid.getResultCode());
        assertEquals(55.75, paid.getLatitude(), 1e-9);
        assertEquals(37.61, paid.getLongitude(), 1e-9);
        assertEquals(42, paid.getSpeed());
        assertEquals(90f, paid.getAzimuth(), 0);
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(when * 1000), paid.getDate());
        assertEquals(when * 1000, paid.getUtc());
        assertEquals("paid: pid = md5(id + unixtime + 1)", 1, Commons.checkDeviceStatus(paid));
        assertEquals(UNPAID, unpaid.getCode());
        assertEquals("unpaid tracker", 0, Commons.checkDeviceStatus(unpaid));

        ArrayList<DeviceModel> refused = DeviceModel.fromJson(app, positions("bob", "wrong", PAID + ";" + UNPAID));
        assertEquals(2, refused.size());
        for (DeviceModel m : refused) assertEquals("login refused", DeviceModel.RESULT_LOGIN_ERROR, m.getResultCode());
        assertEquals(PAID, refused.get(0).getCode());
    }

    @Test
    public void trackComesFromTheServerThenFromTheCache() {
        server.addAccount("bob", "pw");
        server.setTariff("bob", 5);
        server.addTracker("bob", PAID, "861234567890011", "Truck");
        login("bob", "pw");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long t0 = day.getTimeInMillis() / 1000;
        double[][] points = {{55.70, 37.50}, {55.72, 37.56}, {55.76, 37.53}, {55.74, 37.62}};
        for (int i = 0; i < points.length; i++)
            server.addPosition(PAID, points[i][0], points[i][1], 30, t0 + i * 60);

        TrackPath.TrackParams params = new TrackPath.TrackParams();
        params.setDate(List.of(day));
        assertFalse(TrackPath.cacheExist(app, params, PAID));

        boolean[] ok = {false};
        TrackPath.TrackInfo info = new TrackPath.TrackInfo();
        ArrayList<TrackPath.TrackPoint> track = TrackPath.getTrack(app, PAID, params, info, false, isOk -> ok[0] = isOk);
        assertNotNull(track);
        assertTrue(ok[0]);
        assertEquals(4, track.size());
        assertEquals(PAID, track.get(0).getDevice());
        assertEquals(55.70, track.get(0).getPoint().getLatitude(), 1e-9);
        assertEquals(4, info.getAllPoint());
        assertEquals(1, countOf(server.getRequestLog(), "/param.php track_get"));

        assertTrue("the day is cached", TrackPath.cacheExist(app, params, PAID));
        TrackPath.TrackInfo cachedInfo = new TrackPath.TrackInfo();
        ArrayList<TrackPath.TrackPoint> cached = TrackPath.getTrack(app, PAID, params, cachedInfo, true, isOk -> ok[0] = isOk);
        assertEquals("no second request", 1, countOf(server.getRequestLog(), "/param.php track_get"));
        assertEquals(4, cached.size());
        for (int i = 0; i < points.length; i++) {
            assertEquals(points[i][0], cached.get(i).getPoint().getLatitude(), 1e-9);
            assertEquals(points[i][1], cached.get(i).getPoint().getLongitude(), 1e-9);
            assertEquals(track.get(i).getModel().getTime(), cached.get(i).getModel().getTime());
        }
        assertEquals(info.getAllDistance(), cachedInfo.getAllDistance(), 1e-9);
        assertEquals(4, DeviceModel.fromGson(app, TrackPath.readCache(app, params, PAID)).size());

        BoundingBox box = TrackPath.computeArea(cached);
        assertEquals(55.76, box.getLatNorth(), 1e-9);
        assertEquals(55.70, box.getLatSouth(), 1e-9);
        assertEquals(37.62, box.getLonEast(), 1e-9);
        assertEquals(37.50, box.getLonWest(), 1e-9);
    }
}
