package com.huawei.hms.baselegacyapi;

public final class R {
    private R() {}

    public static final class id {
        public static int enable_service_text = 2131296611;

        private id() {}
    }

    public static final class layout {
        public static int activity_endisable_service = 2131492898;

        private layout() {}
    }

    public static final class color {
        public static int emui_color_gray_1 = 2131099814;

        public static int emui_color_gray_10 = 2131099815;

        public static int emui_color_gray_7 = 2131099816;

        private color() {}
    }

    public static final class style {
        public static int Base_Translucent = 2131886377;

        private style() {}
    }

    public static final class string {

        public static int hms_apk_not_installed_hints = 2131820680;

        public static int hms_bindfaildlg_message = 2131820681;

        public static int hms_bindfaildlg_title = 2131820682;

        public static int hms_confirm = 2131820688;

        public static int hms_is_spoof = 2131820697;

        public static int hms_spoof_hints = 2131820702;

        private string() {}
    }
}
