/*
 * Decides whether the road route between a start and a stop point must be fetched again and, if
 * so, fetches it on a background thread and publishes it through LiveData. getOsmPath compares
 * each new point with the stored one through checkPointMoved. That method measures how far the
 * point moved and how far it lies from the matching end of the last published route. getOsmPath
 * then stores the new points and asks a road manager for a route only when either end reports
 * PATH_NEED_RELOAD, retrying up to three times. The stored points, the published road and pathMode
 * are read and written both on the caller's thread and on that worker thread.
 */
package com.app.rtt.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.StrictMode;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

import org.osmdroid.bonuspack.routing.OSRMRoadManager;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.util.GeoPoint;

public class TrackerPathViewModel extends AndroidViewModel {

    /**
     * Labels passed as pointType to checkPointMoved: POINT_STOP selects the last route point and
     * any other value selects the first, while only POINT_START gets the segment-based limit.
     */
    public static final String POINT_START =    "start";
    public static final String POINT_STOP =     "stop";

    /**
     * Return codes of checkPointMoved; getOsmPath refetches only on PATH_NEED_RELOAD, so both
     * POINT_MOVED and PATH_NOT_CHANGED keep the current route.
     */
    public static final int PATH_NOT_CHANGED =  0; // Нет необходимости в перезагрузке route
    public static final int POINT_MOVED =       1; // Точки перемещены более чем на 20 метров. Нет необходимости в перезагрузке route
    public static final int PATH_NEED_RELOAD =  2; // Новые точки не соответствуют текущему route. Необходимо перезагрузить route

    private final String Tag = this.getClass().getName();

    private RoadManager roadManager;

    /**
     * Points of the latest request. getOsmPath overwrites them even when no reload happens, so the
     * next comparison is against the latest points, not the ones the route was built from.
     */
    private GeoPoint startLocation;
    private GeoPoint stopLocation;
    private int pointType = -1;

    /**
     * Starts at 0; getOsmPath sets it to 1 after three failed fetch attempts, and only setPathMode
     * sets it to anything else.
     */
    private int pathMode = 0;
    /**
     * Holds the last fetched Road, including one whose status is not OK; checkPointMoved reads it
     * and getOsmPath posts to it from the worker thread.
     */
    private MutableLiveData<Road> roadData;

    private Context context;

    private boolean firstPath = true;

    public TrackerPathViewModel(Application application) {
        super(application);

        roadData = new MutableLiveData<>();

        // The application context is used for the network check in getOsmPath and for building
        // road managers.
        context = application.getApplicationContext();
        roadManager = new OSRMRoadManager(
                context,
                "lgtmd");
    }

    public GeoPoint getStartLocation() {
        return startLocation;
    }
    public void setStartLocation(GeoPoint startLocation) {
        this.startLocation = startLocation;
    }
    public GeoPoint getStopLocation() {
        return stopLocation;
    }
    public void setStopLocation(GeoPoint stopLocation) {
        this.stopLocation = stopLocation;
    }
    public MutableLiveData<Road> getRoadData() {
        return roadData;
    }

    /**
     * Returns PATH_NEED_RELOAD unless a route with status OK is loaded and the new point is within
     * the allowed distance of the route's matching end; otherwise it returns POINT_MOVED for a
     * move over 20 m, else PATH_NOT_CHANGED. Example: a stop point moved 30 m that lies 10 m from
     * the route's last point, against the 100 m limit, gives POINT_MOVED.
     */
    public int checkPointMoved(GeoPoint oldLocation, GeoPoint newLocation, String pointType) {
        Logger.v(Tag, "Point: " + pointType + ". Checking the location for compliance with the route", false);
        int res = PATH_NEED_RELOAD;

        // A null old point means nothing was requested yet; a null new point gives the same
        // answer, and getOsmPath then skips the fetch because it needs both points.
        if((oldLocation == null) || (newLocation == null)){
            Logger.v(Tag, "Point: " + pointType + ". The location is null. Route not loaded yet. Set PATH_NEED_RELOAD flag.", false);
            return res;
        }

        // Location serves only as a carrier for distanceTo, which returns meters computed from the
        // latitude and longitude set here.
        Location oldPointLocation = new Location("GPS");
        oldPointLocation.setLatitude(oldLocation.getLatitude());
        oldPointLocation.setLongitude(oldLocation.getLongitude());

        Location newPointLocation = new Location("GPS");
        newPointLocation.setLatitude(newLocation.getLatitude());
        newPointLocation.setLongitude(newLocation.getLongitude());

        // Check point moved or not
        int moved = PATH_NOT_CHANGED;
        // Strictly more than 20 m counts as moved; exactly 20 m stays PATH_NOT_CHANGED.
        if(newPointLocation.distanceTo(oldPointLocation) > 20){
            moved = POINT_MOVED;
            Logger.v(Tag, "Point: " + pointType + ". Location moved on 20 meters. Set START_POINT_MOVED flag.", false);
        }

        // Без загруженного маршрута результат остаётся PATH_NEED_RELOAD
        Road road = this.roadData.getValue();
        if((road != null) && (road.mStatus == Road.STATUS_OK)){

            // An OK route without high-resolution points accepts the move status with no distance
            // test.
            if((road.mRouteHigh != null) && (road.mRouteHigh.size() > 0)) {
                GeoPoint routePoint;
                if(pointType.equals(POINT_STOP)){
                    routePoint = road.mRouteHigh.get(road.mRouteHigh.size() - 1);
                }else{
                    routePoint = road.mRouteHigh.get(0);
                }


                // A null end point leaves the result at PATH_NEED_RELOAD.
                if(routePoint != null){
                    Location routePointLocation = new Location("GPS");
                    routePointLocation.setLatitude(routePoint.getLatitude());
                    routePointLocation.setLongitude(routePoint.getLongitude());

                    // Допустимое отклонение от точки OSM route в метрах
                    double maxDistance = 100;

                    // Для начальной точки допустимое отклонение берётся равным
                    // расстоянию между нулевой и первой точками route.
                    if(pointType.equals(POINT_START) && (road.mRouteHigh.size() > 2)) {
                        // The size above 2 guard means a two-point route keeps the 100 m limit.
                        // Example: if the first two route points are 45 m apart, a new start 50 m
                        // from the first point exceeds the limit and forces a reload.
                        GeoPoint nearestPoint = road.mRouteHigh.get(1);
                        if(nearestPoint != null){
                            Location nearestPointLocation = new Location("GPS");
                            nearestPointLocation.setLatitude(nearestPoint.getLatitude());
                            nearestPointLocation.setLongitude(nearestPoint.getLongitude());

                            // This can make the limit smaller or larger than 100 m, and zero when
                            // both points coincide, in which case any offset forces a reload.
                            maxDistance = nearestPointLocation.distanceTo(routePointLocation);
                            Logger.v(Tag, "Point: " + pointType +
                                    ". Set MAX distance beetween route's points is " + maxDistance, false);
                        }
                    }

                    // Strict comparison: a point exactly at the limit is accepted.
                    if(routePointLocation.distanceTo(newPointLocation) > maxDistance){
                        Logger.v(Tag, "Point: " + pointType +
                                ". The location deviated " + maxDistance +
                                " meters from the route. Set PATH_NEED_RELOAD flag.", false);
                    }else{
                        res = moved;
                    }
                }

            }else{
                res = moved;
            }
        }

        if(res == PATH_NOT_CHANGED){
            Logger.v(Tag, "Point: " + pointType + ". The route not changed. Set PATH_NOT_CHANGED flag.", false);
        }

        return res;
    }

    /**
     * Returns at once; the check and any fetch run on a new thread and the result arrives only
     * through roadData. Without a network no thread starts and an existing road is posted again so
     * observers get a callback; with no road nothing is posted.
     */
    public void getOsmPath(GeoPoint start, GeoPoint stop) {

        // Загружаем OSM маршрут, только если доступна сеть =)
        if(CustomTools.haveNetworkConnection(context, Tag)){
            // Each call starts its own thread; nothing here orders overlapping calls.
            new Thread(
                    () -> {

                        // Определяем, изменились ли стартовые точки, требуется ли перезагрузка
                        // старого маршрута или поводов для ее перезагрузки нет
                        int startPointMovedStatus = checkPointMoved(startLocation, start, POINT_START);
                        int stopPointMovedStatus = checkPointMoved(stopLocation, stop, POINT_STOP);
                        // One end needing a reload is enough to refetch the whole route; two
                        // POINT_MOVED results are not.
                        boolean pathReload = ((startPointMovedStatus == PATH_NEED_RELOAD) ||
                                (stopPointMovedStatus == PATH_NEED_RELOAD));

                        // Stored before the fetch and whether or not one happens, so the next call
                        // compares against these points.
                        startLocation = start;
                        stopLocation = stop;

                        if(pathReload){
                            Logger.i(Tag, "Load OSM route", true);

                            // setThreadPolicy applies to the calling thread, so this relaxes
                            // StrictMode for this worker thread only.
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);

                            Road road;

                            // With either point null nothing is fetched or posted, even though a
                            // reload was called for.
                            if ((start != null) && (stop != null)) {

                                ArrayList<GeoPoint> waypoints = new ArrayList<>();
                                waypoints.add(start);

                                GeoPoint waypoint = new GeoPoint(stop);
                                waypoints.add(waypoint);

                                // A fresh manager for each fetch, built with the same arguments as
                                // the one in the constructor.
                                RoadManager roadManager = new OSRMRoadManager(context, "lgtmd");

                                int oldStatus;
                                int attempt = 0;
                                // До трёх попыток получить маршрут
                                do{
                                    // Stops at the first STATUS_OK or after three calls; the
                                    // status is read at once, so getRoad must return a Road
                                    // object.
                                    road = roadManager.getRoad(waypoints);
                                    oldStatus = road.mStatus;
                                    Logger.v(Tag, "Get road status = " + oldStatus, true);

                                    attempt++;
                                }while((oldStatus != Road.STATUS_OK) && (attempt < 3));

                                // Если не удалось получить маршрут, переключаем режим получения маршрута
                                if (oldStatus != Road.STATUS_OK) {
                                    // Marks the failure for callers reading getPathMode.
                                    pathMode = 1;
                                    Logger.v(Tag, "Set path mode to " + pathMode, true);
                                }

                                // The last Road is posted even after three failures, so observers
                                // and the next checkPointMoved see a non-OK status, which yields
                                // PATH_NEED_RELOAD again.
                                roadData.postValue(road);

                            }
                        }else{
                            Logger.i(Tag, "OSM route reading is not required.", false);
                        }
                    }
            ).start();
        }else{
            if(roadData.getValue() != null){
                // Re-delivers the same road to observers.
                roadData.postValue(roadData.getValue());
            }
        }
    }

    public boolean isFirstPath() {
        return firstPath;
    }

    public void setFirstPath(boolean firstPath) {
        this.firstPath = firstPath;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getPointType() {
        return this.pointType;
    }

    public void setPathMode(int pathMode) {
        this.pathMode = pathMode;
    }

    /**
     * 1 after a failed fetch; otherwise 0 unless setPathMode changed it.
     */
    public int getPathMode() {
        return this.pathMode;
    }
}
