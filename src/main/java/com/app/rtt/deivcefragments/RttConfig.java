/*
 * Holds a device's full settings tree as plain objects that Gson maps to and from JSON, with one
 * nested static class per JSON section and each field tied to its key by SerializedName. A default
 * configuration comes from parsing the DEFAULT_VALUES text in gettDefaultValues, which also turns
 * the adaptive-track string into a list of AdaptiveTrack objects. FullTimeMode keeps the adaptive
 * modes in two forms, a JSON string and a parsed list. So parseAdaptiveModes must run after JSON
 * is read, and adaptiveModesToString must run before JSON is written if the list was edited. Field
 * initializers supply values for keys missing from parsed text, and several nested classes define
 * equals so callers can compare edited settings with stored ones.
 */
package com.app.rtt.deivcefragments;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/* Класс поддержживает парсинг .JSON
*
* */

public class RttConfig implements Cloneable{
    /**
     * Copies the object through Object.clone, which is possible because the class implements
     * Cloneable. The copy is shallow: the section objects and the wifi list are shared, so editing
     * a nested object through the copy also changes the original. Code that needs an independent
     * snapshot must copy the sections itself.
     */
    @Override
    protected RttConfig clone() {
        // Stays null only if super.clone throws, and in that case the caller receives null after
        // the stack trace is printed.
        RttConfig rttConfig = null;
        try {
            rttConfig = (RttConfig) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return rttConfig;
    }
    /*дефолтные настройки устройства*/
    public static final String ADAPTIVE_MODES = "[{\"acceleration\":1,\"angle\":3,\"distance\":50,\"id\":1,\"nameId\":0,\"speed\":3,\"time\":10},{\"acceleration\":1,\"angle\":3,\"distance\":500,\"id\":2,\"nameId\":1,\"speed\":5,\"time\":20},{\"acceleration\":1,\"angle\":5,\"distance\":1000,\"id\":3,\"nameId\":2,\"speed\":15,\"time\":40},{\"acceleration\":1,\"angle\":3,\"distance\":50000,\"id\":4,\"nameId\":3,\"speed\":200,\"time\":120}]";
    /**
     * Complete default settings that gettDefaultValues parses. Many numbers and flags are quoted
     * here, as in "language":"2" or "enable":"false". Gson still reads them into the Integer,
     * Boolean and Float fields, because its number readers accept quoted digits and its Boolean
     * reader parses a string value. The field is not final, so reassigning it changes every later
     * result of gettDefaultValues. The adaptive_track value is empty, which makes
     * parseAdaptiveModes substitute ADAPTIVE_MODES.
     */
    public static String DEFAULT_VALUES="{\"language\":\"2\",\"job_schedule\": false,\"stop_button\": true,\"sos_mode\":{\"number1\":\"\",\"number2\":\"\",\"number3\":\"\",\"sos_sms\": {\"save_outcome\":false,\"coordinate\":false,\"map_link\":true,\"map\": \"2\",\"custom_text_state\":false,\"custom_text_text\":\"\",\"custom_text_possition\":\"0\"}},\"sms_control\":{\"state\":false,\"number1\":\"\",\"number2\":\"\",\"number3\":\"\"},\"update_po\": {\"indicator\": true,\"check_updates\": true},\"widgets\": \"111\",\"indicator\": true,\"imei\": \"\",\"server1\": {\"address\": \"0\",\"port\": \"3349\",\"protocol\": \"0\"},\"imei2\": \"\",\"server2\": {\"enable\": \"false\",\"address\": \"\",\"port\": \"\",\"protocol\": \"0\",\"version\": \"1\",\"password\": \"\"},\"authorization\": {\"password\": \"\",\"server\": \"\",\"login\": \"\",\"coded\": false},\"eco_mode\": {\"sbor_time\": \"310\",\"sbor_type\": \"1\",\"accuracy\": \"1\",\"wait_time\": \"180\"},\"log\": false,\"write_file_mode\": {\"lbs_data\": false,\"state\": false,\"offline_mode\": false,\"create_file\": \"1\",\"file_format\": \"0\"},\"full_time_mode\": {\"foreground_mode\": false,\"sbor_time\": \"10\",\"sbor_and_send_time\": \"10\",\"sbor_type\": \"1\",\"sbor_and_send\": false,\"sbor_type_mode\": \"0\",\"adaptive_track\": \"\"},\"gps_off_alert\": false,\"schedule\": {},\"settings_password\": {\"password\": \"\",\"coded\": false},\"charge\": {\"chargeon\": \"0\",\"chargeoff\": 0},\"admin_mode\": false,\"start_after_reboot\": \"1\",\"remote\":{\"remote_control\":false,\"update_time\":\"86400\"},\"accelerometr\":{\"sense\":\"1.0\",\"time\":\"60\",\"acc_mode\":\"0\",\"acc_shake\":\"0\",\"acc_sleep\":\"0\",\"screen_on_state\": false},\"a6settings\":{\"wakeup\":false,\"brightness\":\"0.1\",\"screen_on_time\":\"0.5\",\"modes\":\"0\"},\"events\":{\"event_start\":true,\"event_stop\":true,\"event_change_mode\":true,\"event_charge_on\":false,\"event_charge_off\":false,\"event_settings_change\":false,\"event_screen_on\":false,\"event_screen_off\":false,\"event_internet_on\":false,\"event_internet_off\":false,\"event_gps_off\":false,\"event_gps_on\":false,\"event_gps_lost\":false,\"event_gps_accuire\":false},\"screens\":{\"screens_array\":[{\"name\":\"odometr\",\"available\":1,\"first\":1},{\"name\":\"parameters\",\"available\":1,\"first\":0},{\"name\":\"map\",\"available\":1,\"first\":0},{\"name\":\"sos\",\"available\":1,\"first\":0},{\"name\":\"check_state\",\"available\":0,\"first\":0},{\"name\":\"empty\",\"available\":0,\"first\":0}]},\"check_state\":{\"time_wait\": 10,\"time_before\":0,\"sound\":\"\",\"vibro\":false}}";

    /**
     * No result key appears in DEFAULT_VALUES, so a parsed default config keeps this initializer
     * value of 1000. Gson calls the implicit no-arg constructor, which runs all field initializers
     * before the JSON values are applied.
     */
    @SerializedName("result")
    private int result=1000;
    /**
     * Integer rather than int, so a config built without JSON, or from JSON lacking this key,
     * holds null here and unboxing it would throw.
     */
    @SerializedName("language")
    private Integer language;
    @SerializedName("job_schedule")
    private Boolean jobSchedule;
    @SerializedName("stop_button")
    private Boolean stopButton;
    /**
     * A new RttConfig starts with a Sos whose sosSMS is still null. Only parsed JSON that contains
     * a sos_sms block fills that nested object.
     */
    @SerializedName("sos_mode")
    private Sos sosMode=new Sos();
    @SerializedName("sms_control")
    private SmsControl smsControl=new SmsControl();
    @SerializedName("update_po")
    private UpdatePO updatePO=new UpdatePO();
    @SerializedName("widgets")
    private String widgets;
    @SerializedName("indicator")
    private Boolean indicator;
    @SerializedName("imei")
    private String imei;
    @SerializedName("server1")
    private Server1 server1=new Server1();
    @SerializedName("imei2")
    private String imei2;
    @SerializedName("server2")
    private Server2 server2=new Server2();
    /**
     * Unlike most sections, this one has no initializer. A directly constructed RttConfig
     * therefore has a null authorization until a parsed authorization block or a setter provides
     * one.
     */
    @SerializedName("authorization")
    private Authorization authorization;
    @SerializedName("eco_mode")
    private Ecomode ecomode=new Ecomode();
    @SerializedName("log")
    private Boolean log;
    @SerializedName("write_file_mode")
    private WriteMode writeMode=new WriteMode();
    @SerializedName("full_time_mode")
    private FullTimeMode fullTimeMode=new FullTimeMode();
    @SerializedName("gps_off_alert")
    private Boolean gpsOffAlert;
    @SerializedName("schedule")
    private Schedule schedule=new Schedule();
    /**
     * Public, and also reachable through the getter and setter below, so code may swap or mutate
     * it either way. The wifi_schedule key is absent from DEFAULT_VALUES, so parsing the defaults
     * alone leaves the initializer's empty list.
     */
    @SerializedName("wifi_schedule")
    public ArrayList<WifiSchedule> wifiList = new ArrayList<>();

    /**
     * Returns the live list, so adding or removing entries here changes this config directly, and
     * also any clone that shares the list.
     */
    public ArrayList<WifiSchedule> getWifiList() {
        return wifiList;
    }

    public void setWifiList(ArrayList<WifiSchedule> wifiList) {
        this.wifiList = wifiList;
    }

    @SerializedName("settings_password")
    private PasswordSettings passwordSettings=new PasswordSettings();
    @SerializedName("charge")
    private Charge charge=new Charge();
    @SerializedName("admin_mode")
    private Boolean adminMode;
    @SerializedName("start_after_reboot")
    private Integer startAfterReboot;
    @SerializedName("remote")
    private RemoteControl remoteControl=new RemoteControl();
    @SerializedName("accelerometr")
    private Accelerometer accelerometer=new Accelerometer();
    @SerializedName("a6settings")
    private A6Settings a6settings=new A6Settings();
    @SerializedName("events")
    private Events events=new Events();
    @SerializedName("screens")
    private Screens screens=new Screens();
    @SerializedName("check_state")
    private CheckState checkState=new CheckState();



    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }



    /**
     * Builds a fresh default config and ignores the state of the object it is called on. The steps
     * run in a fixed order. Gson parses DEFAULT_VALUES first. The adaptive-mode string is then
     * expanded into the list, which yields the four built-in tracks because the default string is
     * empty. Finally the wifi list and the schedule list are set to new empty lists, so the result
     * never shares them with any other object.
     */
    public RttConfig gettDefaultValues(){
        RttConfig object= new Gson().fromJson(DEFAULT_VALUES,RttConfig.class);
        // The guard skips the expansion if the parsed JSON ever lacks a full_time_mode block or
        // gives it a null value.
        if(object.getFullTimeMode()!=null)
            object.getFullTimeMode().parseAdaptiveModes();
        object.setWifiList(new ArrayList<WifiSchedule>());
        // getSchedule is not null-checked here. It works because DEFAULT_VALUES contains
        // "schedule": {}, which Gson turns into a Schedule object.
        object.getSchedule().setSchedules(new ArrayList<Schedule.Schedules>());
        return object;
    }

    public Integer getLanguage() {
        return language;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

    public Boolean isJobSchedule() {
        return jobSchedule;
    }

    public void setJobSchedule(Boolean jobSchedule) {
        this.jobSchedule = jobSchedule;
    }

    public Boolean isStopButton() {
        return stopButton;
    }

    public void setStopButton(Boolean stopButton) {
        this.stopButton = stopButton;
    }

    public Sos getSosMode() {
        return sosMode;
    }

    public void setSosMode(Sos sosMode) {
        this.sosMode = sosMode;
    }

    public SmsControl getSmsControl() {
        return smsControl;
    }

    public void setSmsControl(SmsControl smsControl) {
        this.smsControl = smsControl;
    }

    public UpdatePO getUpdatePO() {
        return updatePO;
    }

    public void setUpdatePO(UpdatePO updatePO) {
        this.updatePO = updatePO;
    }

    public String getWidgets() {
        return widgets;
    }

    public void setWidgets(String widgets) {
        this.widgets = widgets;
    }

    public Boolean isIndicator() {
        return indicator;
    }

    public void setIndicator(Boolean indicator) {
        this.indicator = indicator;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Server1 getServer1() {
        return server1;
    }

    public void setServer1(Server1 server1) {
        this.server1 = server1;
    }

    public String getImei2() {
        return imei2;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public Server2 getServer2() {
        return server2;
    }

    public void setServer2(Server2 server2) {
        this.server2 = server2;
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public Ecomode getEcomode() {
        return ecomode;
    }

    public void setEcomode(Ecomode ecomode) {
        this.ecomode = ecomode;
    }

    public Boolean isLog() {
        return log;
    }

    public void setLog(Boolean log) {
        this.log = log;
    }

    public WriteMode getWriteMode() {
        return writeMode;
    }

    public void setWriteMode(WriteMode writeMode) {
        this.writeMode = writeMode;
    }

    public FullTimeMode getFullTimeMode() {
        return fullTimeMode;
    }

    public void setFullTimeMode(FullTimeMode fullTimeMode) {
        this.fullTimeMode = fullTimeMode;
    }

    public Boolean isGpsOffAlert() {
        return gpsOffAlert;
    }

    public void setGpsOffAlert(Boolean gpsOffAlert) {
        this.gpsOffAlert = gpsOffAlert;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public PasswordSettings getPasswordSettings() {
        return passwordSettings;
    }

    public void setPasswordSettings(PasswordSettings passwordSettings) {
        this.passwordSettings = passwordSettings;
    }

    public Charge getCharge() {
        return charge;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    public Boolean isAdminMode() {
        return adminMode;
    }

    public void setAdminMode(Boolean adminMode) {
        this.adminMode = adminMode;
    }

    public Integer getStartAfterReboot() {
        return startAfterReboot;
    }

    public void setStartAfterReboot(Integer startAfterReboot) {
        this.startAfterReboot = startAfterReboot;
    }

    public RemoteControl getRemoteControl() {
        return remoteControl;
    }

    public void setRemoteControl(RemoteControl remoteControl) {
        this.remoteControl = remoteControl;
    }

    public Accelerometer getAccelerometer() {
        return accelerometer;
    }

    public void setAccelerometer(Accelerometer accelerometer) {
        this.accelerometer = accelerometer;
    }

    public A6Settings getA6settings() {
        return a6settings;
    }

    public void setA6settings(A6Settings a6settings) {
        this.a6settings = a6settings;
    }

    public Events getEvents() {
        return events;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public Screens getScreens() {
        return screens;
    }

    public void setScreens(Screens screens) {
        this.screens = screens;
    }

    public CheckState getCheckState() {
        return checkState;
    }

    public void setCheckState(CheckState checkState) {
        this.checkState = checkState;
    }

    /**
     * Wraps the list of named schedules stored under the schedule key. An empty JSON object gives
     * an instance whose list is the initializer's empty list.
     */
    public static class Schedule{
        public static class Schedules{
            /**
             * One timed entry inside a schedule. The defaults are status 0, event 3000 and an
             * empty time string, and Gson keeps them for any key missing from the JSON.
             */
            public static class Times{
                /**
                 * Builds a new Times by hand instead of calling Object.clone. The Integer and
                 * String values copied across are immutable, so the copy can be changed through
                 * its setters without affecting the source.
                 */
                @Override
                protected Object clone() {
                    Times one=new Times();
                    one.event=this.event;
                    one.time=this.time;
                    one.status=this.status;
                    return one;
                }

                @SerializedName("status")
                private Integer status=0;
                @SerializedName("event")
                private Integer event=3000;
                @SerializedName("time")
                private String time="";

                public Integer getStatus() {
                    return status;
                }

                public void setStatus(Integer status) {
                    this.status = status;
                }

                public Integer getEvent() {
                    return event;
                }

                public void setEvent(Integer event) {
                    this.event = event;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }

            /**
             * Two schedules are equal when their times lists match entry by entry in index order,
             * and their days strings, statuses and names are also equal. Example: both have days
             * "0000000", status 1 and name "A", with one time entry each, "08:00" with event 3000
             * and status 0 on both sides, so the result is true. Swapping the order of two time
             * entries in one list makes the result false even if the sets of entries are the same.
             */
            @Override
            public boolean equals(Object obj) {
                boolean result=true;
                Schedules schedules = (Schedules)obj;
                // If either times list is null, the times are not compared at all, and only days,
                // status and name decide the result.
                if(this.times!=null && schedules.times!=null) {
                    // A difference in list length fails at once. For equal lengths, the loop keeps
                    // running after a mismatch but the result stays false.
                    if (this.times.size() == schedules.times.size()) {
                        for (int i = 0; i < this.times.size(); i++) {
                            if (!this.times.get(i).time.equals(schedules.times.get(i).time) ||
                                    this.times.get(i).event.compareTo(schedules.times.get(i).event) != 0 ||
                                    this.times.get(i).status.compareTo(schedules.times.get(i).status) != 0) {
                                result = false;
                            }
                        }
                    }else{
                        result=false;
                    }
                }
                // The else-if chain stops at the first mismatch. Each comparison calls a method on
                // this object's field, so days, status and name must be non-null on this side.
                if(!this.days.equals(schedules.days))
                    result=false;
                else if(this.status.compareTo(schedules.status)!=0)
                    result=false;
                else if(!this.name.equals(schedules.name))
                    result=false;
                return result;


            }

            /**
             * Seven-character string. Its default is all zeros, and equals compares it as a whole
             * string.
             */
            @SerializedName("days")
            private String days="0000000";
            @SerializedName("times")
            private ArrayList<Times> times=new ArrayList<>();
            @SerializedName("status")
            private Integer status=1;
            @SerializedName("name")
            private String name="";

            public String getDays() {
                return days;
            }

            public void setDays(String days) {
                this.days = days;
            }

            public ArrayList<Times> getTimes() {
                return times;
            }

            public void setTimes(ArrayList<Times> times) {
                this.times = times;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
        /**
         * Has no SerializedName, so Gson reads and writes it under its field name, schedules. It
         * is package-private, so other code reaches it through the accessors.
         */
        ArrayList<Schedules> schedules = new ArrayList<>();


        public ArrayList<Schedules> getSchedules(){
            return schedules;
        }

        public void setSchedules(ArrayList<Schedules> schedules){
            this.schedules=schedules;
        }
    }

    /**
     * Primary server section. The initializers hold the same values as the server1 block in
     * DEFAULT_VALUES, and the port is stored as text, not as a number.
     */
    public static class Server1{

        @SerializedName("address")
        private String address="0";
        @SerializedName("port")
        private String port ="3349";
        @SerializedName("protocol")
        private Integer protocol=0;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public Integer getProtocol() {
            return protocol;
        }

        public void setProtocol(Integer protocol) {
            this.protocol = protocol;
        }
    }
    /**
     * Secondary server section. Its equals lets callers tell whether the user changed any of its
     * six settings.
     */
    public static class Server2{
        /**
         * Compares all six fields. Only enable is compared with Objects.equals, which tolerates
         * null on either side. Address, port and password use String.equals, and protocol and
         * version use compareTo, so those five fields must be non-null on this object. For
         * example, two instances that differ only in version, 1 against 2, are not equal.
         */
        @Override
        public boolean equals(Object obj) {
            Server2 server2=(Server2)obj;
            return Objects.equals(enable, server2.enable) && address.equals(server2.address) &&
                    port.equals(server2.port) && protocol.compareTo(server2.protocol)==0 &&
                    version.compareTo(server2.version)==0 && password.equals(server2.password);
        }
        /**
         * DEFAULT_VALUES supplies this value as the string "false", and Gson's Boolean reader
         * turns that string into false.
         */
        @SerializedName("enable")
        private Boolean enable=false;
        @SerializedName("address")
        private String address="";
        @SerializedName("port")
        private String port="";
        @SerializedName("protocol")
        private Integer protocol=0;
        @SerializedName("version")
        private Integer version=1;
        @SerializedName("password")
        private String password="";

        public Boolean isEnable() {
            return enable;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public Integer getProtocol() {
            return protocol;
        }

        public void setProtocol(Integer protocol) {
            this.protocol = protocol;
        }

        public Integer getVersion() {
            return version;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {this.password = password;}
    }

    /**
     * Login details. The coded flag is stored next to the password, and no code in this class ever
     * changes the password text according to that flag.
     */
    public static class Authorization{

        @SerializedName("password")
        private String password="";
        @SerializedName("server")
        private String server="";
        @SerializedName("login")
        private String login="";
        @SerializedName("coded")
        private Boolean coded=false;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public Boolean isCoded() {
            return coded;
        }

        public void setCoded(Boolean coded) {
            this.coded = coded;
        }
    }

    /**
     * Eco-mode timing and accuracy values. DEFAULT_VALUES gives them as quoted numbers, 310, 1, 1
     * and 180, which match these initializers and are read into Integer fields.
     */
    public static class Ecomode{
        @SerializedName("sbor_time")
        private Integer sborTime=310;
        @SerializedName("sbor_type")
        private Integer sborType=1;
        @SerializedName("accuracy")
        private Integer accuracy=1;
        @SerializedName("wait_time")
        private Integer waitTime=180;

        public Integer getSborTime() {
            return sborTime;
        }

        public void setSborTime(Integer sborTime) {
            this.sborTime = sborTime;
        }

        public Integer getSborType() {
            return sborType;
        }

        public void setSborType(Integer sborType) {
            this.sborType = sborType;
        }

        public Integer getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Integer accuracy) {
            this.accuracy = accuracy;
        }

        public Integer getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(Integer waitTime) {
            this.waitTime = waitTime;
        }
    }

    /**
     * File-writing options, four of them flags. The initializers match the write_file_mode block
     * in DEFAULT_VALUES.
     */
    public static class WriteMode{
        @SerializedName("lbs_data")
        private Boolean lbsData=false;
        @SerializedName("state")
        private Boolean state=false;
        @SerializedName("offline_mode")
        private Boolean offlineMode=false;
        @SerializedName("create_file")
        private Integer createFile=1;
        @SerializedName("file_format")
        private Integer fileFormat=0;

        public Boolean isLbsData() {
            return lbsData;
        }

        public void setLbsData(Boolean lbsData) {
            this.lbsData = lbsData;
        }

        public Boolean isState() {
            return state;
        }

        public void setState(Boolean state) {
            this.state = state;
        }

        public Boolean isOfflineMode() {
            return offlineMode;
        }

        public void setOfflineMode(Boolean offlineMode) {
            this.offlineMode = offlineMode;
        }

        public Integer getCreateFile() {
            return createFile;
        }

        public void setCreateFile(Integer createFile) {
            this.createFile = createFile;
        }

        public Integer getFileFormat() {
            return fileFormat;
        }

        public void setFileFormat(Integer fileFormat) {
            this.fileFormat = fileFormat;
        }
    }

    /**
     * Continuous-mode settings. The adaptive tracks are stored both as the raw adaptive_track JSON
     * string and as the parsed adaptiveTrack list, and the two are only synchronised by explicit
     * calls to parseAdaptiveModes and adaptiveModesToString.
     */
    public static class FullTimeMode{
        @SerializedName("foreground_mode")
        private Boolean forgroundMode=false;
        @SerializedName("sbor_time")
        private Integer sborTime=10;
        @SerializedName("sbor_and_send_time")
        private Integer sborSendTime=10;
        @SerializedName("sbor_type")
        private Integer sborType=1;
        @SerializedName("sbor_and_send")
        private Boolean sborAndSend=false;
        @SerializedName("sbor_type_mode")
        private Integer sborMode=0;
        /**
         * Raw JSON text of the adaptive tracks as stored under adaptive_track. It starts null, and
         * DEFAULT_VALUES sets it to an empty string.
         */
        @SerializedName("adaptive_track")
        private String adaptiveModes;

        /**
         * One adaptive-track mode. Its fields are plain ints without SerializedName, so the JSON
         * keys are the field names themselves, and any key missing from the JSON leaves the field
         * at 0.
         */
        public static class AdaptiveTrack{
            protected int id;
            protected int nameId;
            protected int angle;
            protected int acceleration;
            protected int speed;
            protected int time;
            protected int distance;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getNameId() {
                return nameId;
            }

            public void setNameId(int nameId) {
                this.nameId = nameId;
            }

            public int getAngle() {
                return angle;
            }

            public void setAngle(int angle) {
                this.angle = angle;
            }

            public int getAcceleration() {
                return acceleration;
            }

            public void setAcceleration(int acceleration) {
                this.acceleration = acceleration;
            }

            public int getSpeed() {
                return speed;
            }

            public void setSpeed(int speed) {
                this.speed = speed;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            /**
             * Field-by-field comparison that returns a boolean and ignores id. For example, two
             * tracks that differ only in id, 1 against 4, but share nameId, angle, acceleration,
             * speed, time and distance compare as true. The first differing field returns false at
             * once.
             */
            public boolean compareTo(AdaptiveTrack object) {
                if(this.nameId!=object.nameId)
                    return false;
                if(this.angle!=object.angle)
                    return false;
                if(this.acceleration!=object.acceleration)
                    return false;
                if(this.speed!=object.speed)
                    return false;
                if(this.time!=object.time)
                    return false;
                if(this.distance!=object.distance)
                    return false;
                return true;
            }
        }

        /**
         * Parsed form of adaptiveModes. Having no SerializedName, it is also written by Gson under
         * its own field name, adaptiveTrack, next to the adaptive_track string whenever this
         * object is serialised.
         */
        private List<AdaptiveTrack> adaptiveTrack=new ArrayList<>();

        public Integer getSborMode() {
            return sborMode;
        }

        /**
         * Fills the list from the stored string. An empty or null string is first replaced with
         * ADAPTIVE_MODES, so in that case the result is the four built-in modes. Any earlier list
         * is replaced with a new one and not merged. If the stored string is malformed JSON, Gson
         * throws from here.
         */
        public void parseAdaptiveModes(){
            if (adaptiveModes==null || this.adaptiveModes.isEmpty()){
                this.adaptiveModes=ADAPTIVE_MODES;
            }
            // After the fallback above the string is never null or empty, so the parse always
            // runs. The TypeToken carries the generic element type, so Gson builds AdaptiveTrack
            // objects rather than maps.
            if(adaptiveModes!=null&&!adaptiveModes.isEmpty())
                adaptiveTrack = new Gson().fromJson(adaptiveModes, new TypeToken<List<AdaptiveTrack>>() {}.getType());
        }
        /**
         * Writes the current list back into the adaptive_track string. Call it after editing the
         * list and before serialising the config, or the stored string keeps the old modes. A null
         * list becomes the text "null".
         */
        public void adaptiveModesToString(){
            adaptiveModes=new Gson().toJson(adaptiveTrack);
        }
        public void setSborMode(Integer sborMode) {
            this.sborMode = sborMode;
        }

        public Boolean isForgroundMode() {
            return forgroundMode;
        }

        public void setForgroundMode(Boolean forgroundMode) {
            this.forgroundMode = forgroundMode;
        }

        public Integer getSborTime() {
            return sborTime;
        }

        public void setSborTime(Integer sborTime) {
            this.sborTime = sborTime;
        }

        public Integer getSborSendTime() {
            return sborSendTime;
        }

        public void setSborSendTime(Integer sborSendTime) {
            this.sborSendTime = sborSendTime;
        }

        public Integer getSborType() {
            return sborType;
        }

        public void setSborType(Integer sborType) {
            this.sborType = sborType;
        }

        public Boolean isSborAndSend() {
            return sborAndSend;
        }

        public void setSborAndSend(Boolean sborAndSend) {
            this.sborAndSend = sborAndSend;
        }

        public List<AdaptiveTrack> getAdaptiveTrack() {
            return adaptiveTrack;
        }

        public void setAdaptiveTrack(List<AdaptiveTrack> adaptiveTrack) {
            this.adaptiveTrack = adaptiveTrack;
        }
    }

    /**
     * Charge settings. DEFAULT_VALUES gives chargeon as the quoted "0" and chargeoff as a bare 0,
     * and both are read into Integer.
     */
    public static class Charge{
        @SerializedName("chargeon")
        private Integer chargeon=0;
        @SerializedName("chargeoff")
        private Integer chargeoff=0;

        public Integer getChargeon() {
            return chargeon;
        }

        public void setChargeon(Integer chargeon) {
            this.chargeon = chargeon;
        }

        public Integer getChargeoff() {
            return chargeoff;
        }

        public void setChargeoff(Integer chargeoff) {
            this.chargeoff = chargeoff;
        }
    }

    /**
     * Password for the settings screen together with its coded flag. Both initializers match the
     * settings_password block in DEFAULT_VALUES.
     */
    public static class PasswordSettings{
        @SerializedName("coded")
        private Boolean coded=false;
        @SerializedName("password")
        private String password="";

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Boolean isCoded() {
            return coded;
        }

        public void setCoded(Boolean coded) {
            this.coded = coded;
        }
    }

    /**
     * Remote-control flag and update interval. The initializers match the remote block in
     * DEFAULT_VALUES, where both values are quoted strings.
     */
    public static class RemoteControl{
        @SerializedName("remote_control")
        private Boolean remoteControl=false;
        @SerializedName("update_time")
        private Integer updateTime=86400;

        public Boolean isRemoteControl() {
            return remoteControl;
        }

        public void setRemoteControl(Boolean remoteControl) {
            this.remoteControl = remoteControl;
        }

        public Integer getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Integer updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Accelerometer settings. The sensitivity is a Float that DEFAULT_VALUES supplies as the
     * quoted "1.0", and the other numbers are Integers supplied as quoted strings.
     */
    public static class Accelerometer{
        @SerializedName("sense")
        private Float sense=1.0f;
        @SerializedName("time")
        private Integer time=60;
        @SerializedName("acc_mode")
        private Integer accMode=0;
        @SerializedName("acc_shake")
        private Integer accShake=0;
        @SerializedName("acc_sleep")
        private Integer accSleep=0;
        @SerializedName("screen_on_state")
        private Boolean screenOnState=false;

        public Float getSense() {
            return sense;
        }

        public void setSense(Float sense) {
            this.sense = sense;
        }

        public Integer getTime() {
            return time;
        }

        public void setTime(Integer time) {
            this.time = time;
        }

        public Integer getAccMode() {
            return accMode;
        }

        public void setAccMode(Integer accMode) {
            this.accMode = accMode;
        }

        public Integer getAccShake() {
            return accShake;
        }

        public void setAccShake(Integer accShake) {
            this.accShake = accShake;
        }

        public Integer getAccSleep() {
            return accSleep;
        }

        public void setAccSleep(Integer accSleep) {
            this.accSleep = accSleep;
        }

        public Boolean isScreenOnState() {
            return screenOnState;
        }

        public void setScreenOnState(Boolean screenOnState) {
            this.screenOnState = screenOnState;
        }
    }

    /**
     * Settings under the a6settings key. The two Float values are quoted in DEFAULT_VALUES, as
     * "0.1" and "0.5", and Gson parses both quoted strings into Float values.
     */
    public static class A6Settings{
        @SerializedName("wakeup")
        private Boolean wakeup=false;
        @SerializedName("brightness")
        private Float brightness=0.1f;
        @SerializedName("screen_on_time")
        private Float screenOnTime=0.5f;
        @SerializedName("modes")
        private Integer modes=0;

        public Boolean isWakeup() {
            return wakeup;
        }

        public void setWakeup(Boolean wakeup) {
            this.wakeup = wakeup;
        }

        public Float getBrightness() {
            return brightness;
        }

        public void setBrightness(Float brightness) {
            this.brightness = brightness;
        }

        public Float getScreenOnTime() {
            return screenOnTime;
        }

        public void setScreenOnTime(Float screenOnTime) {
            this.screenOnTime = screenOnTime;
        }

        public Integer getModes() {
            return modes;
        }

        public void setModes(Integer modes) {
            this.modes = modes;
        }
    }

    /**
     * Flags for fourteen event types. Start, stop and change-mode default to true and the other
     * eleven to false, both in these initializers and in DEFAULT_VALUES.
     */
    public static class Events{

        /**
         * The Java names drop the event_ prefix, so renaming a field is safe only while its
         * SerializedName key stays the same.
         */
        @SerializedName("event_start")
        private Boolean start=true;
        @SerializedName("event_stop")
        private Boolean stop=true;
        @SerializedName("event_change_mode")
        private Boolean changeMode=true;
        @SerializedName("event_charge_on")
        private Boolean chargeOn=false;
        @SerializedName("event_charge_off")
        private Boolean chargeOff=false;
        @SerializedName("event_settings_change")
        private Boolean settingsChange=false;
        @SerializedName("event_screen_on")
        private Boolean screenOn=false;
        @SerializedName("event_screen_off")
        private Boolean screenOff=false;
        @SerializedName("event_internet_on")
        private Boolean internetOn=false;
        @SerializedName("event_internet_off")
        private Boolean internetOff=false;
        @SerializedName("event_gps_off")
        private Boolean gpsOff=false;
        @SerializedName("event_gps_on")
        private Boolean gpsOn=false;
        @SerializedName("event_gps_lost")
        private Boolean gpsLost=false;
        /**
         * Key and field are spelled gps_accuire and gpsAccuire. JSON must use this exact key for
         * the value to load.
         */
        @SerializedName("event_gps_accuire")
        private Boolean gpsAccuire=false;

        public Boolean isStart() {
            return start;
        }

        public void setStart(Boolean start) {
            this.start = start;
        }

        public Boolean isStop() {
            return stop;
        }

        public void setStop(Boolean stop) {
            this.stop = stop;
        }

        public Boolean isChangeMode() {
            return changeMode;
        }

        public void setChangeMode(Boolean changeMode) {
            this.changeMode = changeMode;
        }

        public Boolean isChargeOn() {
            return chargeOn;
        }

        public void setChargeOn(Boolean chargeOn) {
            this.chargeOn = chargeOn;
        }

        public Boolean isChargeOff() {
            return chargeOff;
        }

        public void setChargeOff(Boolean chargeOff) {
            this.chargeOff = chargeOff;
        }

        public Boolean isSettingsChange() {
            return settingsChange;
        }

        public void setSettingsChange(Boolean settingsChange) {
            this.settingsChange = settingsChange;
        }

        public Boolean isScreenOn() {
            return screenOn;
        }

        public void setScreenOn(Boolean screenOn) {
            this.screenOn = screenOn;
        }

        public Boolean isScreenOff() {
            return screenOff;
        }

        public void setScreenOff(Boolean screenOff) {
            this.screenOff = screenOff;
        }

        public Boolean isInternetOn() {
            return internetOn;
        }

        public void setInternetOn(Boolean internetOn) {
            this.internetOn = internetOn;
        }

        public Boolean isInternetOff() {
            return internetOff;
        }

        public void setInternetOff(Boolean internetOff) {
            this.internetOff = internetOff;
        }

        public Boolean isGpsOff() {
            return gpsOff;
        }

        public void setGpsOff(Boolean gpsOff) {
            this.gpsOff = gpsOff;
        }

        public Boolean isGpsOn() {
            return gpsOn;
        }

        public void setGpsOn(Boolean gpsOn) {
            this.gpsOn = gpsOn;
        }

        public Boolean isGpsLost() {
            return gpsLost;
        }

        public void setGpsLost(Boolean gpsLost) {
            this.gpsLost = gpsLost;
        }

        public Boolean isGpsAccuire() {
            return gpsAccuire;
        }

        public void setGpsAccuire(Boolean gpsAccuire) {
            this.gpsAccuire = gpsAccuire;
        }
    }

    /**
     * Wraps the ordered list of screen descriptors stored under screens_array. DEFAULT_VALUES
     * lists six entries, and only the first, odometr, has first set to 1.
     */
    public static class Screens{
        /**
         * One screen descriptor. No field has an initializer, so any key missing from the JSON
         * leaves that field null.
         */
        public static class Screen{
            @SerializedName("name")
            private String name;
            @SerializedName("available")
            private Integer available;
            @SerializedName("first")
            private Integer first;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getAvailable() {
                return available;
            }

            public void setAvailable(Integer available) {
                this.available = available;
            }

            public Integer getFirst() {
                return first;
            }

            public void setFirst(Integer first) {
                this.first = first;
            }

            /**
             * Equal when name, available and first all match. Example: {odometr,1,1} against
             * {odometr,1,0} gives false because first differs. Because of the calls on this
             * object's fields, all three must be non-null on this side, and every check runs even
             * after a mismatch.
             */
            @Override
            public boolean equals(Object obj){
                Screen screen=(Screen)obj;
                boolean result=true;
                if(!this.name.equals(screen.name))
                    result=false;
                if(this.available.compareTo(screen.available)!=0)
                    result=false;
                if(this.first.compareTo(screen.first)!=0)
                    result=false;
                return result;
            }
        }
        /**
         * List order is kept as parsed, so callers comparing two Screens lists element by element
         * depend on the same ordering.
         */
        @SerializedName("screens_array")
        private ArrayList<Screen> screens=new ArrayList<>();

        public ArrayList<Screen> getScreens() {
            return screens;
        }

        public void setScreens(ArrayList<Screen> screens) {
            this.screens = screens;
        }
    }
    /**
     * Check-state timing and alert options. The initializers match the check_state block in
     * DEFAULT_VALUES, where the two times are unquoted numbers.
     */
    public static class CheckState{
        @SerializedName("time_wait")
        private Integer waitTime=10;
        @SerializedName("time_before")
        private Integer beforeTime=0;
        @SerializedName("sound")
        private String sound="";
        @SerializedName("vibro")
        private Boolean vibro=false;

        public Integer getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(Integer waitTime) {
            this.waitTime = waitTime;
        }

        public Integer getBeforeTime() {
            return beforeTime;
        }

        public void setBeforeTime(Integer beforeTime) {
            this.beforeTime = beforeTime;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public Boolean isVibro() {
            return vibro;
        }

        public void setVibro(Boolean vibro) {
            this.vibro = vibro;
        }
    }

    /**
     * SOS section with three numbers and an SMS options block. The numbers default to empty
     * strings, and the SMS block is created only by parsing.
     */
    public static class Sos{
        /**
         * SMS options for SOS. The initializers differ from DEFAULT_VALUES for map, 0 here but "2"
         * there, so a parsed default config holds 2, while an instance built directly holds 0.
         */
        public static class SosSMS{
            @SerializedName("save_outcome")
            private Boolean saveOutcome=false;
            @SerializedName("coordinate")
            private Boolean coordinate=false;
            @SerializedName("map_link")
            private Boolean mapLink=true;
            @SerializedName("map")
            private Integer map=0;
            @SerializedName("custom_text_state")
            private Boolean customTextState=false;
            @SerializedName("custom_text_text")
            private String customText="";
            /**
             * The JSON key is custom_text_possition, spelled differently from the Java field, so
             * the key must be kept exactly as written for the value to load.
             */
            @SerializedName("custom_text_possition")
            private Integer customTextPosition=0;

            public Boolean isSaveOutcome() {
                return saveOutcome;
            }

            public void setSaveOutcome(Boolean saveOutcome) {
                this.saveOutcome = saveOutcome;
            }

            public Boolean isCoordinate() {
                return coordinate;
            }

            public void setCoordinate(Boolean coordinate) {
                this.coordinate = coordinate;
            }

            public Boolean isMapLink() {
                return mapLink;
            }

            public void setMapLink(Boolean mapLink) {
                this.mapLink = mapLink;
            }

            public Integer getMap() {
                return map;
            }

            public void setMap(Integer map) {
                this.map = map;
            }

            public Boolean isCustomTextState() {
                return customTextState;
            }

            public void setCustomTextState(Boolean customTextState) {
                this.customTextState = customTextState;
            }

            public String getCustomText() {
                return customText;
            }

            public void setCustomText(String customText) {
                this.customText = customText;
            }

            public Integer getCustomTextPosition() {
                return customTextPosition;
            }

            public void setCustomTextPosition(Integer position) {
                this.customTextPosition = position;
            }
        }
        @SerializedName("number1")
        private String number1="";
        @SerializedName("number2")
        private String number2="";
        @SerializedName("number3")
        private String number3="";
        /**
         * No initializer, so this stays null unless the JSON has a sos_sms block or a setter
         * supplies one.
         */
        @SerializedName("sos_sms")
        private SosSMS sosSMS;

        public String getNumber1() {
            return number1;
        }

        public void setNumber1(String number1) {
            this.number1 = number1;
        }

        public String getNumber2() {
            return number2;
        }

        public void setNumber2(String number2) {
            this.number2 = number2;
        }

        public String getNumber3() {
            return number3;
        }

        public void setNumber3(String number3) {
            this.number3 = number3;
        }

        public SosSMS getSosSMS() {
            return sosSMS;
        }

        public void setSosSMS(SosSMS sosSMS) {
            this.sosSMS = sosSMS;
        }
    }

    /**
     * SMS-control switch with three numbers. Gson matches keys by name, so the order of the fields
     * here does not matter for reading.
     */
    public static class SmsControl{
        @SerializedName("state")
        private Boolean state=false;
        @SerializedName("number3")
        private String number3="";
        @SerializedName("number2")
        private String number2="";
        @SerializedName("number1")
        private String number1="";

        public Boolean isState() {
            return state;
        }

        public void setState(Boolean state) {
            this.state = state;
        }

        public String getNumber1() {
            return number1;
        }

        public void setNumber1(String number1) {
            this.number1 = number1;
        }

        public String getNumber2() {
            return number2;
        }

        public void setNumber2(String number2) {
            this.number2 = number2;
        }

        public String getNumber3() {
            return number3;
        }

        public void setNumber3(String number3) {
            this.number3 = number3;
        }
    }

    /**
     * Two flags under the update_po key, both true by default here and in DEFAULT_VALUES.
     */
    public static class UpdatePO{
        @SerializedName("indicator")
        private Boolean indicator=true;
        @SerializedName("check_updates")
        private Boolean checkUpdate=true;

        public Boolean isIndicator() {
            return indicator;
        }

        public void setIndicator(Boolean indicator) {
            this.indicator = indicator;
        }

        public Boolean isCheckUpdate() {
            return checkUpdate;
        }

        public void setCheckUpdate(Boolean checkUpdate) {
            this.checkUpdate = checkUpdate;
        }
    }

    /**
     * One entry of the wifi list, with an action code, a network name, a BSSID and a state. All
     * four have non-null defaults, so entries created in code can be compared at once.
     */
    public static class WifiSchedule{
        @SerializedName("action")
        private Integer action=0;
        @SerializedName("name")
        private String name="";
        @SerializedName("bssid")
        private String bssid="";
        @SerializedName("state")
        private Integer state=0;

        public Integer getAction() {
            return action;
        }

        public void setAction(Integer action) {
            this.action = action;
        }

        public String getBssid() {
            return bssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        /**
         * Network name and BSSID are compared ignoring case, while state and action must match
         * numerically. Example: name "Home" with bssid "AA:BB" equals name "home" with bssid
         * "aa:bb" when state and action agree. Every check runs, and any mismatch makes the result
         * false.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result = true;
            WifiSchedule wifiobject = (WifiSchedule)obj;
            // The calls go through this object's fields, so name, state, action and bssid must be
            // non-null on this side. The defaults and the JSON keys keep them non-null unless JSON
            // sets them to null explicitly.
            if (!this.name.equalsIgnoreCase(wifiobject.name))
                result = false;
            if (this.state.compareTo(wifiobject.state)!=0)
                result = false;
            if (this.action.compareTo(wifiobject.action)!=0)
                result = false;
            if (!this.bssid.equalsIgnoreCase(wifiobject.bssid)){
                result = false;
            }

            return result;
        }
    }
}
