package com.app.rtt.reports;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.google.gson.Gson;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReportMethods {

    public static ReportViewModel.ReportResult createMotoReport(Context context, Report report
            , List<ReportViewModel.TrackData> dataList
            , HashMap<Commons.DeviceInfo, List<ReportViewModel.MotoRow>> devicesRows
            , String Tag
            , boolean needCancel) {
        Logger.v(Tag, "Generate moto-hours report.", true);
        boolean llvv = false;
        List<ReportViewModel.TrackData> failDevices = new ArrayList<>();
        //Получаем необходимые данные
        boolean isHosting = !WebApi.getMonitoringPlatform(context, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, ""))
                || PreferenceManager.getDefaultSharedPreferences(context).getString("pref_lgt_login", "").contains("*");
        if (report.getReportType() == Report.ReportType.MOTO_HOURS) {
            String moto_param_name = String.valueOf(report.getFields().get("moto_param_name"));
            if (moto_param_name.isEmpty()) {
                return new ReportViewModel.MotoReportFailure(2, report, dataList);
            }
            String moto_engine_on = String.valueOf(report.getFields().get("moto_engine_on"));
            int engine_on = 1;
            if (!moto_engine_on.isEmpty()) {
                try {
                    engine_on = Integer.parseInt(moto_engine_on);
                } catch (NumberFormatException e) {
                    Logger.e(Tag, "Error of parsing Engine ON value. " + e.getMessage(), true);
                }
            }
            String moto_engine_off = String.valueOf(report.getFields().get("moto_engine_off"));
            int engine_off = 0;
            if (!moto_engine_off.isEmpty()) {
                try {
                    engine_off = Integer.parseInt(moto_engine_off);
                } catch (NumberFormatException e) {
                    Logger.e(Tag, "Error of parsing Engine OFF value. " + e.getMessage(), true);
                }
            }

            String moto_more_value = String.valueOf(report.getFields().get("moto_more_value"));
            int engine_more_value = -1;
            if (!moto_more_value.isEmpty()) {
                try {
                    engine_more_value = Integer.parseInt(moto_more_value);
                } catch (NumberFormatException e) {
                    Logger.e(Tag, "Error of parsing Engine more field value. " + e.getMessage(), true);
                }
            }
            double minSpeed = 3;
            ReportViewModel.MotoRow prevRow = null;
            long movingBegin = 0;
            long movingEnd = 0;
            double lat0 = 0, lon0 = 0;
            double movingDistance = 0;
            //Генерируем отчет для каждого отслеживаемого устройства
            for (ReportViewModel.TrackData data : dataList) {
                if (needCancel) {
                    break;
                }
                if (data != null) {
                    List<DeviceModel> track = data.getTrackPoints();
                    Commons.DeviceInfo tracker = data.getTracker();
                    List<ReportViewModel.MotoRow> rows = new ArrayList<>();
                    //Задаем минимальную скорость для учета движения
                    String moto_min_speed = String.valueOf(report.getFields().get("move_min_speed"));
                    if (!moto_min_speed.isEmpty()) {
                        try {
                            minSpeed = Double.parseDouble(moto_min_speed);
                        } catch (NumberFormatException e) {
                            Logger.e(Tag, "Error of converting min speed value. Error: " + e.getMessage(), true);
                        }
                    }
                    //Проверяем наличие отслеживаемых данных в трек
                    if (track != null && track.size() != 0) {
                        //Проверяем, есть ли в треке необходимый порт
                        if (track.size() > 1) {
                            boolean hasNeedPort = false;
                            for (DeviceModel point : track) {
                                if (ReportMethods.isFieldPresent(moto_param_name, point) == 0) {
                                    hasNeedPort = true;
                                    break;
                                }
                            }
                            if (!hasNeedPort) {
                                Logger.v(Tag, "Skip generating report for device " + data.getTracker().getImei() + ". No engine port in request.", true);
                                failDevices.add(data);
                                break;
                            }
                        }
                        ReportViewModel.MotoRow row = null;
                        int movingCounter = 0;
                        double avgSpeed = 0;
                        //Проходим по всем точкам трека, заполняем поля строки отчета
                        for (DeviceModel point : track) {
                            if (needCancel) {
                                break;
                            }
                            if ((point.getLatitude() == 0) && (point.getLongitude() == 0)) {
                                Logger.d(Tag, "Null coords. Point skipped", llvv);
                                continue;
                            }
                            //Читаем данные из поля Input, смотрим, включен ли двигатель
                            double value = getValueFromInputPort(point, moto_param_name, Tag);
                            if (ReportViewModel.isEngineStart(engine_on, engine_off, engine_more_value, value)) {
                                Logger.d(Tag, "Engine ON. Write values to row.", llvv);
                                if (row == null) {
                                    //Это точка начала нового участка работы двигателя
                                    Logger.d(Tag, "Create first row point.", llvv);
                                    row = createMotoRow(context, point, isHosting);
                                } else {
                                    //Продолжение участка работы двигателя
                                    Logger.d(Tag, "Set end values on row point.", llvv);
                                    setMotoRowEndValues(row, point);
                                    row.setMaxSpeed(Math.max(row.getMaxSpeed(), point.getSpeed()));
                                }
                                if ((point.getSpeed() == 0) || (point.getSpeed() <= minSpeed)) {
                                    if (movingBegin != 0) {
                                        row.setMoveTime(row.getMoveTime() + (movingEnd - movingBegin));
                                        //Прерываем подсчет движения
                                        movingBegin = 0;
                                        movingEnd = 0;
                                    }
                                } else {
                                    avgSpeed += point.getSpeed();
                                    movingCounter++;
                                    if (lat0 != 0 && lon0 != 0) {
                                        double distance = ReportViewModel.distanceBetween(point, lat0, lon0);
                                        movingDistance += distance;
                                    }
                                    if (movingBegin == 0) {
                                        movingBegin = Commons.dateTimeToLong(point.getDate(), point.getTime());
                                    }
                                    movingEnd = Commons.dateTimeToLong(point.getDate(), point.getTime());
                                }
                                lat0 = point.getLatitude();
                                lon0 = point.getLongitude();
                            } else {
                                Logger.d(Tag, "Engine OFF. Write row to report", llvv);
                                if (row != null) {
                                    if (movingBegin != 0) {
                                        row.setMoveTime(row.getMoveTime() + (movingEnd - movingBegin));
                                        movingBegin = 0;
                                        movingEnd = 0;
                                    }
                                    //Двигатель выключен. Заполняем последние поля заполнения текущей строки
                                    long begin = Commons.dateTimeToLong(row.getBeginDate(), row.getBeginTime());
                                    long end = Commons.dateTimeToLong(row.getEndDate(), row.getEndTime());
                                    row.setMotoTime(end - begin);
                                    if (prevRow != null) {
                                        row.setStartMotoTime(prevRow.getStopMotoTime());
                                        end = Commons.dateTimeToLong(prevRow.getEndDate(), prevRow.getEndTime());
                                        row.setTimeBetween(Commons.dateTimeToLong(row.getBeginDate(), row.getBeginTime()) - end);
                                    } else {
                                        row.setStartMotoTime(0);
                                        row.setTimeBetween(0);
                                    }
                                    row.setStopMotoTime(row.getStartMotoTime() + row.getMotoTime());
                                    row.setStopTime(row.getMotoTime() - row.getMoveTime());
                                    if (movingCounter != 0) {
                                        row.setAvgSpeed(avgSpeed / movingCounter);
                                    } else {
                                        row.setAvgSpeed(0);
                                    }
                                    row.setDistance(movingDistance);

                                    row.setEndAddress(ReportViewModel.getAddress(context, point.getLatitude(), point.getLongitude()));
                                    row.setEndLink(ReportViewModel.getMapLink(context, point.getLatitude(), point.getLongitude(), isHosting));
                                    //Если строка содержит время работы двигателя, то добавляем ее в список
                                    if (row.getMotoTime() != 0) {
                                        if (row.getTimeBetween() > 10000) {
                                            rows.add(row);
                                            prevRow = row;
                                        } else {
                                            //если ок, объединяем с предыдущей
                                            if (rows.size() != 0) {
                                                ReportViewModel.MotoRow prev = rows.get(rows.size() - 1);
                                                joinRows(row, prev);
                                                rows.set(rows.size() - 1, prev);
                                            } else {
                                                rows.add(row);
                                                prevRow = row;
                                            }
                                        }
                                    }
                                    //Готовимся к созданию новой строки
                                    row = null;
                                    movingDistance = 0;
                                    avgSpeed = 0;
                                    movingCounter = 0;
                                }
                            }
                        }
                    }
                    if (tracker != null) {
                        devicesRows.put(tracker, rows);
                    }
                }
            }
            Logger.v(Tag, "Generate report finished", true);
            if (failDevices.size() != 0) {
                return new ReportViewModel.MotoReportFailure(0, report, failDevices);
            } else {
                return new ReportViewModel.MotoReportSuccess(-1, report, dataList);
            }
        } else {
            Logger.v(Tag, "Stop generating moto-hours report. Report type in template is not moto-hours", true);
            return new ReportViewModel.MotoReportFailure(1, report, dataList);
        }
    }

    public static ReportViewModel.MotoRow createMotoRow(Context context, DeviceModel point, boolean isHosting) {
        ReportViewModel.MotoRow row = new ReportViewModel.MotoRow();
        row.setBeginDate(point.getDate());
        row.setBeginTime(point.getTime());
        row.setBeginLatitude(point.getLatitude());
        row.setBeginLongitude(point.getLongitude());
        row.setBeginAddress(ReportViewModel.getAddress(context, row.getBeginLatitude(), row.getBeginLongitude()));
        row.setBeginLink(ReportViewModel.getMapLink(context, row.getBeginLatitude(), row.getBeginLongitude(), isHosting));
        setMotoRowEndValues(row, point);
        row.setMaxSpeed(point.getSpeed());
        return row;
    }

    public static void setMotoRowEndValues(ReportViewModel.MotoRow row, DeviceModel point) {
        row.setEndDate(point.getDate());
        row.setEndTime(point.getTime());
        row.setEndLatitude(point.getLatitude());
        row.setEndLongitude(point.getLongitude());
    }

    public static void joinRows(ReportViewModel.MotoRow row, ReportViewModel.MotoRow prev) {
        prev.setEndDate(row.getEndDate());
        prev.setEndTime(row.getEndTime());
        prev.setEndLatitude(row.getEndLatitude());
        prev.setEndLongitude(row.getEndLongitude());
        prev.setEndAddress(row.getEndAddress());
        prev.setEndLink(row.getEndLink());

        prev.setMotoTime(prev.getMotoTime() + row.getMotoTime());
        prev.setMoveTime(prev.getMoveTime() + row.getMoveTime());
        prev.setStopTime(prev.getStopTime() + row.getStopTime());

        prev.setStopMotoTime(prev.getStartMotoTime() + prev.getMotoTime());

        prev.setDistance(prev.getDistance() + row.getDistance());

        prev.setMaxSpeed(Math.max(prev.getMaxSpeed(), row.getMaxSpeed()));
        prev.setAvgSpeed((prev.getAvgSpeed() + row.getAvgSpeed()) / 2);
    }

    public static ReportViewModel.ReportResult createStatReport(Context context, Report report, List<ReportViewModel.TrackData> dataList
            , StatObjects statObjects
            , HashMap<Commons.DeviceInfo, List<ReportViewModel.StatRow>> devicesRows
            , String Tag
            , boolean needCancel) {
        Logger.v(Tag, "Generate stat report.", true);
        List<ReportViewModel.TrackData> failDevices = new ArrayList<>();
        Set<String> selectedObjects = new HashSet<>();
        //Получаем необходимые данные для генерации отчета
        boolean isHosting = !WebApi.getMonitoringPlatform(context, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, "")) || PreferenceManager.getDefaultSharedPreferences(context).getString("pref_lgt_login", "").contains("*");
        List<StatObject> allObjects = new ArrayList<>();
        if (report.getReportType() == Report.ReportType.STATS) {
            //Получаем статические данные заполнения шаблона отчета
            String stat_report_type = String.valueOf(report.getFields().get("stat_report_type"));
            int reportType = 0;
            if (stat_report_type != null && !stat_report_type.isEmpty())
                reportType = Integer.parseInt(stat_report_type);
            String stat_calc_type = String.valueOf(report.getFields().get("stat_calc_type"));
            int calcType = 0;
            if (stat_calc_type != null && !stat_calc_type.isEmpty())
                calcType = Integer.parseInt(stat_calc_type);
            String stat_radius = String.valueOf(report.getFields().get("stat_radius"));
            double radius = 1.0;
            if (stat_radius != null && !stat_radius.isEmpty())
                radius = Double.parseDouble(stat_radius);
            String selected = (String) report.getFields().get("stat_obj_assinged");
            if (selected != null && !selected.isEmpty()) {
                try {
                    selectedObjects = new Gson().fromJson(selected, Set.class);
                } catch (Exception e) {
                    Logger.e(Tag, "Error of load selected stat objects from json. Set all objects state mode.", true);
                    e.printStackTrace();
                    calcType = 1;
                }
            }
            //Собираем все статические объекты
            if (statObjects != null && statObjects.getList() != null) {
                allObjects.addAll(statObjects.getList());
            }
            DeviceModel prevPoint = null;
            //Проходимся по всем трекам устройств, генерируем отчет по каждому
            for (ReportViewModel.TrackData data : dataList) {
                if (needCancel) {
                    break;
                }
                //Читаем трек, получаем информацию о текущем устройстве данного трека
                if (data != null) {
                    List<DeviceModel> track = data.getTrackPoints();
                    Commons.DeviceInfo tracker = data.getTracker();

                    List<ReportViewModel.StatRow> rows = new ArrayList<>();
                    if (track != null && track.size() != 0) {
                        //Если отчет по точке, генерируем список строк = списку всех используемых объектов
                        if (reportType == 0) {
                            for (StatObject obj : allObjects) {
                                //Если способ попадания - попапения в один геообъект, производим фильтрацию списка геообъететов
                                if (calcType == 0) {
                                    for (String id : selectedObjects) {
                                        if (id.equals(String.valueOf(obj.getId()))) {
                                            ReportViewModel.StatRow row = new ReportViewModel.StatRow();
                                            row.setName(obj.getName());
                                            row.setLatitude(obj.getLat());
                                            row.setLongitude(obj.getLon());
                                            row.setAddress(ReportViewModel.getAddress(context, row.getLatitude(), row.getLongitude()));
                                            row.setLink(ReportViewModel.getMapLink(context, row.getLatitude(), row.getLongitude(), isHosting));
                                            row.setRadius(radius);
                                            rows.add(row);
                                            break;
                                        }
                                    }
                                } else {
                                    ReportViewModel.StatRow row = new ReportViewModel.StatRow();
                                    row.setName(obj.getName());
                                    row.setLatitude(obj.getLat());
                                    row.setLongitude(obj.getLon());
                                    row.setAddress(ReportViewModel.getAddress(context, row.getLatitude(), row.getLongitude()));
                                    row.setLink(ReportViewModel.getMapLink(context, row.getLatitude(), row.getLongitude(), isHosting));
                                    row.setRadius(radius);
                                    rows.add(row);
                                }
                            }
                            for (DeviceModel pointData : track) {
                                if (needCancel) {
                                    break;
                                }
                                if ((pointData.getLatitude() == 0) && (pointData.getLongitude() == 0)) {
                                    Logger.d(Tag, "Null coords. Point skipped", false);
                                    continue;
                                }
                                for (ReportViewModel.StatRow row : rows) {
                                    //Проверяем, попадает ли данная точка в  данный геообъект
                                    if (isInRadius(row, pointData)) {
                                        //Если текущее событие попадания в радиус - самое первое определение, то просто создаем событие
                                        if (prevPoint == null) {
                                            ReportViewModel.StatEvent event = row.createEvent();

                                            event.setStartDate(pointData.getDate());
                                            event.setStartTime(pointData.getTime());
                                            event.setInputLat(pointData.getLatitude());
                                            event.setInputLon(pointData.getLongitude());
                                            event.setInputAddress(ReportViewModel.getAddress(context, event.getInputLat(), event.getInputLon()));
                                            event.setInputLink(ReportViewModel.getMapLink(context, event.getInputLat(), event.getInputLon(), isHosting));

                                            event.setStartInRadius(true);
                                        } else {
                                            if (!isInRadius(row, prevPoint)) {//Проверяем, попадала ли предыдущая точка в данный геообъект
                                                //Если предыдущая точка не попадала в геообъект, а текущая поппала - начали отсчет времени внутри геообъекта
                                                ReportViewModel.StatEvent event = row.createEvent();

                                                event.setStartDate(pointData.getDate());
                                                event.setStartTime(pointData.getTime());
                                                event.setInputLat(pointData.getLatitude());
                                                event.setInputLon(pointData.getLongitude());
                                                event.setInputAddress(ReportViewModel.getAddress(context, event.getInputLat(), event.getInputLon()));
                                                event.setInputLink(ReportViewModel.getMapLink(context, event.getInputLat(), event.getInputLon(), isHosting));
                                            }
                                        }
                                    } else {
                                        if (prevPoint != null) {
                                            ReportViewModel.StatEvent lastEvent = row.getLastEvent();
                                            if (lastEvent != null) {
                                                if (isInRadius(row, prevPoint)) {//Проверяем, попала ли предыдущая точка в данный геообъект, но не попала текущая
                                                    lastEvent.setStopDate(pointData.getDate());
                                                    lastEvent.setStopTime(pointData.getTime());
                                                    lastEvent.setOutputLat(pointData.getLatitude());
                                                    lastEvent.setOutputLon(pointData.getLongitude());
                                                    lastEvent.setOutputAddress(ReportViewModel.getAddress(context, lastEvent.getOutputLat(), lastEvent.getOutputLon()));
                                                    lastEvent.setOutputLink(ReportViewModel.getMapLink(context, lastEvent.getOutputLat(), lastEvent.getOutputLon(), isHosting));

                                                    long begin = Commons.dateTimeToLong(lastEvent.getStartDate(), lastEvent.getStartTime());
                                                    long end = Commons.dateTimeToLong(lastEvent.getStopDate(), lastEvent.getStopTime());
                                                    lastEvent.setTimeInside(end - begin);
                                                }
                                            }
                                        }
                                    }
                                }
                                prevPoint = pointData;
                            }
                        } else {
                            if (track.size() == 0) {
                                continue;
                            }
                            ReportViewModel.StatRow row = new ReportViewModel.StatRow();
                            row.setName(tracker.GetDeviceName());
                            row.setImei(tracker.getImei());
                            ReportViewModel.StatRow statRow = new ReportViewModel.StatRow();
                            for (StatObject obj : allObjects) {
                                for (String id : selectedObjects) {
                                    if (id.equals(String.valueOf(obj.getId()))) {
                                        statRow.setName(obj.getName());
                                        statRow.setLatitude(obj.getLat());
                                        statRow.setLongitude(obj.getLon());
                                        statRow.setAddress(ReportViewModel.getAddress(context, statRow.getLatitude(), statRow.getLongitude()));
                                        statRow.setLink(ReportViewModel.getMapLink(context, statRow.getLatitude(), statRow.getLongitude(), isHosting));
                                        statRow.setRadius(radius);
                                        break;
                                    }
                                }
                            }
                            for (DeviceModel point : track) {
                                if ((point.getLatitude() == 0) && (point.getLongitude() == 0)) {
                                    Logger.d(Tag, "Null coords. Point skipped", false);
                                    continue;
                                }
                                if (isInRadius(statRow, point)) {
                                    //Если текущее событие попадания в радиус - самое первое определение, то просто создаем событие
                                    if (prevPoint == null) {
                                        ReportViewModel.StatEvent event = row.createEvent();

                                        event.setStartDate(point.getDate());
                                        event.setStartTime(point.getTime());
                                        event.setInputLat(point.getLatitude());
                                        event.setInputLon(point.getLongitude());
                                        event.setInputAddress(ReportViewModel.getAddress(context, event.getInputLat(), event.getInputLon()));
                                        event.setInputLink(ReportViewModel.getMapLink(context, event.getInputLat(), event.getInputLon(), isHosting));

                                        event.setStartInRadius(true);
                                    } else {
                                        if (!isInRadius(statRow, prevPoint)) {//Проверяем, попадала ли предыдущая точка в данный геообъект
                                            //Если предыдущая точка не попадала в геообъект, а текущая поппала - начали отсчет времени внутри геообъекта
                                            ReportViewModel.StatEvent event = row.createEvent();

                                            event.setStartDate(point.getDate());
                                            event.setStartTime(point.getTime());
                                            event.setInputLat(point.getLatitude());
                                            event.setInputLon(point.getLongitude());
                                            event.setInputAddress(ReportViewModel.getAddress(context, event.getInputLat(), event.getInputLon()));
                                            event.setInputLink(ReportViewModel.getMapLink(context, event.getInputLat(), event.getInputLon(), isHosting));
                                        }
                                    }
                                } else {
                                    if (prevPoint != null) {
                                        ReportViewModel.StatEvent lastEvent = row.getLastEvent();
                                        if (lastEvent != null) {
                                            if (isInRadius(statRow, prevPoint)) {//Проверяем, попала ли предыдущая точка в данный геообъект, но не попала текущая
                                                lastEvent.setStopDate(point.getDate());
                                                lastEvent.setStopTime(point.getTime());
                                                lastEvent.setOutputLat(point.getLatitude());
                                                lastEvent.setOutputLon(point.getLongitude());
                                                lastEvent.setOutputAddress(ReportViewModel.getAddress(context, lastEvent.getOutputLat(), lastEvent.getOutputLon()));
                                                lastEvent.setOutputLink(ReportViewModel.getMapLink(context, lastEvent.getOutputLat(), lastEvent.getOutputLon(), isHosting));

                                                long begin = Commons.dateTimeToLong(lastEvent.getStartDate(), lastEvent.getStartTime());
                                                long end = Commons.dateTimeToLong(lastEvent.getStopDate(), lastEvent.getStopTime());
                                                lastEvent.setTimeInside(end - begin);
                                            }
                                        }
                                    }
                                }
                                prevPoint = point;
                            }
                            rows.add(row);
                        }
                        if (tracker != null) {
                            devicesRows.put(tracker, rows);
                        }
                    }
                }
            }
            Logger.v(Tag, "Generate report finished", true);
            if (failDevices.size() != 0) {
                return new ReportViewModel.StatReportFailure(1, report, failDevices);
            } else {
                return new ReportViewModel.GeoReportSuccess(-1, report, dataList);
            }
        } else {
            Logger.v(Tag, "Stop generating stat report.", true);
            return new ReportViewModel.GeoReportFailure(1, report, dataList);
        }
    }

    public static boolean isInRadius(ReportViewModel.StatRow row, DeviceModel point) {
        float radiusMeters = (float) row.getRadius() * 1000f;
        return row != null && point != null && ReportViewModel.distanceBetween(point, row.getLatitude(), row.getLongitude()) <= radiusMeters;
    }

}
