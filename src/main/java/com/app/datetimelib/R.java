package com.app.datetimelib;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820554;
        public static final int AppTheme = 2131820557;
        public static final int NoTitleDialog = 2131820814;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755168;

        private string() {
        }
    }

    public static final class layout {
        public static final int calendar = 2131492920;
        public static final int calendar_item = 2131492921;
        public static final int datepicker = 2131492965;
        public static final int timepicker = 2131493222;

        private layout() {
        }
    }

    public static final class id {
        public static final int date = 2131296759;
        public static final int date_container = 2131296763;
        public static final int date_display = 2131296764;
        public static final int date_minus = 2131296770;
        public static final int date_plus = 2131296772;
        public static final int grid_item_layout = 2131297690;
        public static final int gridview = 2131297691;
        public static final int header = 2131297715;
        public static final int hour_container = 2131297736;
        public static final int hour_display = 2131297737;
        public static final int hour_minus = 2131297738;
        public static final int hour_plus = 2131297739;
        public static final int min_container = 2131298889;
        public static final int min_display = 2131298890;
        public static final int min_minus = 2131298893;
        public static final int min_plus = 2131298895;
        public static final int month_container = 2131298912;
        public static final int month_display = 2131298913;
        public static final int month_minus = 2131298915;
        public static final int month_plus = 2131298920;
        public static final int next = 2131299051;
        public static final int previous = 2131299259;
        public static final int title = 2131299798;
        public static final int year_container = 2131300329;
        public static final int year_display = 2131300330;
        public static final int year_minus = 2131300331;
        public static final int year_plus = 2131300332;

        private id() {
        }
    }

    public static final class drawable {
        public static final int arrow_down = 2131230833;
        public static final int arrow_down_press = 2131230834;
        public static final int arrow_left = 2131230867;
        public static final int arrow_right = 2131230885;
        public static final int arrow_up = 2131230887;
        public static final int arrow_up_press = 2131230888;
        public static final int btn_arrow_down = 2131230928;
        public static final int btn_arrow_up = 2131230931;
        public static final int cal_bkgr = 2131230969;
        public static final int cal_item_bkgr = 2131230970;
        public static final int cal_item_event_bkgr = 2131230971;
        public static final int cal_item_sel_bkgr = 2131230972;
        public static final int ic_launcher = 2131231287;
        public static final int list_item_background = 2131231542;

        private drawable() {
        }
    }

    public static final class array {
        public static final int month = 2130903079;

        private array() {
        }
    }
}
