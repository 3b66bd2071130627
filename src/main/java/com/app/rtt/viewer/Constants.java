/*
 * Holds the app-wide names and numeric codes: parameter and preference keys, request codes, table
 * names, event and notification type codes, map type ids and a list of version strings. Fields in
 * an interface are implicitly public static final, so any class can read them as Constants.X or by
 * implementing the interface.
 */
package com.app.rtt.viewer;

public interface Constants {
    String PARAM_CODE = "param_code";
    String PARAM_DEV = "param_dev";

    int ITEM_DEVICE = 1;
    int ITEM_STAT_OBJECT = 2;

    /**
     * Request codes 10001 and 10004–10006 are distinct from one another, so a result handler can
     * tell which screen returned.
     */
    int BACK_SETTINGS = 10001;
    int CALENDAR_BACK_CODE = 10005;
    int LOGIN_BACK_CODE = 10004;
    int PARAMSLIST_BACK_CODE = 10006;

    /**
     * Renaming any of these key strings makes values saved under the old string unreachable
     * through the constant.
     */
    String CURRENT_DEVICE = "pref_current_devices";
    String CURRENT_MULTIPLE_DEVICE = "pref_current_multiple_device";
    String DEVICE_POSITION = "pref_device_position";
    String MULTIPLE_DEVICES_POSITION = "multiple_device_position";
    String DEVICES_LIST = "pref_devices_list";
    String HIDE_TIME = "pref_hide_time";
    String AUTO_UPDATE_POSITION = "pref_auto_update_position";
    String CHECKED_ITEMS = "checked_items";
    String ACCOUNT_INFO = "account_info";
    String ROTATE_MAP = "rotate_map";

    String UPDATE_LOCATION = "update_location";

    String HDPI_MAP = "pref_hdpi_map";
    String OFFLINE_CAHCE = "pref_offline_map";
    String MAP_FOLDER = "pref_map_folder";
    String MAP_FOLDER_TREE = "map_folder_tree";
    String MAPSFORGE_FOLDER_TREE = "mapsforge_folder_tree";
    String MAP_TYPE = "map_type";

    // -------------- MAP_TYPE -----------------
    int MAP_ONLINE = 1;
    int MAP_MAPSFORGE = 2;
    // -------------------------------------------

    String MAP_MAPSFORGE_FOLDER = "pref_mapsforge_folder";
    String COUNTRY_LIST = "country_request_list";

    String APP_FOLDER = "pref_app_folder";
    String APP_FOLDER_TREE = "app_folder_tree";
    String EXPORT_FOLDER = "pref_export_folder";
    String EXPORT_FOLDER_TREE = "export_folder_tree";

    String HEADER_TABLE_VALUES = "header_table_values";
    String HEADER_TABLE_HEADER = "header_table_header";
    String HEADER_ROW = "header_row";
    String HEADER_ROW_ENABLE = "header_row_enable";
    String HEADER_ROW_SHOW_IN_HIDE = "header_row_show_in_hide";
    String LOG_MODE = "pref_log_mode";
    String HIDE_BOTTOM_PANEL = "pref_hide_bottom_panel";

    /* Table name */
    String TABLE_DEV_PARAMS = "table_dev_params";
    String TABLE_HEADER_PARAMS = "table_header_params";
    String TABLE_STAT_OBJECTS = "table_stat_objects";
    String TABLE_PARAMS_WEB = "table_params_web";
    /* Table name */

    /*--- Params list ---*/
    String WEB_PARAM_CODE = "web_param_code";
    String WEB_PARAM_NAME = "web_param_name";
    String WEB_PARAM_DATE = "web_param_date";
    /*---*/

    String BLOCK_SCREEN_TYPE = "pref_block_screen";

    String SIGNALLING_ALERT_TYPE = "pref_signalling_alert_type";
    String SCREEN_ON = "pref_screen_on";
    String RETURN_TRACK = "pref_return_track";
    String RETURN_TIME = "pref_return_time";

    String SHOW_UPDATE_CHANGES = "show_update_changes";
    String UPDATE_NOTIFICATION = "pref_update_notification";

    /*----- Paths parameters -------*/
    String PATH_COLOR = "path_color";
    String PATH_WIDTH = "path_width";
    /*----- Paths parameters -------*/

    String TRACKER_TEXT_SIZE = "tracker_text_size";
    String TRACKER_TEXT_COLOR = "tracker_text_color";

    String DBNAME = "md_db";

    /*----- Events types -------*/
    int EVENT_TURN_OFF = 32;
    int EVENT_TURN_ON = 31;
    int EVENT_IN_ZONE = 21;
    int EVENT_OUT_ZONE = 22;
    int EVENT_NEAR_ZONE = 23;
    int EVENT_IN_OUT_ZONE = 2;
    int EVENT_TURN_ON_OFF = 3;
    int EVENT_OTHER = 4;
    int EVENT_ENGINE = 5;
    int EVENT_SPEED = 6;
    int EVENT_FUEL = 7;
    int EVENT_CHARGE = 8;
    /**
     * String keys for stat object fields, listed among the event codes but unrelated to their
     * numbers.
     */
    String STAT_ID = "stat_id";
    String STAT_CODE = "stat_code";
    String STAT_NAME = "stat_name";
    String STAT_LON = "stat_lon";
    String STAT_LAT = "stat_lat";
    String STAT_TYPE = "stat_type";
    String STAT_PIC = "stat_pic";
    /*----- END Events types ----------*/

    /*----- Events rtt types ----------*/
    int EVENT_RTT_START = 100;
    int EVENT_RTT_STOP = 101;
    int EVENT_RTT_CHARGE = 102;
    int EVENT_RTT_ACCELEROMETER = 104;
    int EVENT_RTT_SOS = 106;
    int EVENT_RTT_SETTINGS = 107;
    int EVENT_RTT_SCREEN = 110;
    int EVENT_RTT_INTERNET = 112;
    int EVENT_RTT_GPS_TURN = 114;
    int EVENT_RTT_GPS_LOST = 116;
    int EVENT_RTT_RESTART = 120;
    int EVENT_RTT_CUSTOM = 121;

    /*----- END Events rtt types ----------*/

    /*--------- NOTIFICATION TYPES ---------*/
    int SIGNALLING = 0;
    int NOTE_EMAIL = 2;
    int NOTE_SMS = 3;
    int NOTE_JOURNAL = 4;
    int NOTE_VIBER = 6;
    int NOTE_VK = 7;
/*---------------------*/

    int VIEWER = 1;

    String CREATE_REPORT_WITHOUT_TEMPLATE = "com.app.rtt.start_form_without_template";

    /* Map TYPES */
    int MAPNIK = 1;
    int Stamen_Terrain = 8;
    int CartoDB_Voyager = 9;

    int CyclOSM = 6;
    int Hydda_FULL = 7;
    int OpenStreetMap_DE = 2;
    int OpenStreetMap_HOT = 3;
    int OpenStreetMap_FR = 4;
    int OpenTopoMap = 5;
    int BING_MAPNIK = 11;

    /* END Map TYPES */

    /* Build versions */
    boolean is_hosting = false;
    /**
     * The versions are listed newest first, so index 0 is "2.8.0" and adding a release means
     * adding it at the front.
     */
    String[] versions = new String[] {"2.8.0", "2.7.0", "2.6", "2.5", "2.4.1", "2.4", "2.3.1", "2.3", "2.2", "2.1", "2.0", "1.9.9", "1.9.8", "1.9.7",
            "1.9.6", "1.9.5", "1.9.4", "1.9.3", "1.9.2", "1.9.1", "1.9", "1.8", "1.7", "1.6", "1.5", "1.4", "1.3",
            "1.2", "1.1.2", "1.1.1", "1.1"};
    /*-----------------*/

    // ---------------------- PREFERENCES SETTINGS KEYS ----------------------
    String TRACK_COLOR = "track_color";
    String TRACK_FILTR = "track_filtr";
    String TRACK_WIDTH = "track_width";
    String TRACK_DATE = "track_date";
    String TRACK_TIME_FROM = "track_time_from";
    String TRACK_TIME_TO = "track_time_to";
    String SELECT_LIMIT = "select_limit";
    String TRACK_LBS = "track_lbs";
    String TARIF_TYPE = "tarif_type";
    String TRACK_BBOX = "track_bbox";
    String STATOBJS_SHOW_HIDE = "statobjs_show_hide";
    String MAP_PARAM = "map_param";

    /**
     * Selection mode values: 0 for a single item and 1 for several.
     */
    int TYPE_ONE = 0;
    int TYPE_MULTIPLE = 1;

    /**
     * Written in hex, these are just 1 for previous and 0 for next.
     */
    int PREVIOUSE_CODE = 0x00000001;
    int NEXT_CODE = 0x00000000;
}
