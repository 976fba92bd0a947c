package com.huawei.drive.api;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 2131820610;

        public static int networkkit_dnkeeper_domain = 2131820840;

        private string() {}
    }
}
