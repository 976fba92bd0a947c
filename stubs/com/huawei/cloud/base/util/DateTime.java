// Stand-in for the cloud-drive SDK (not served): a point in time in milliseconds since the epoch.
package com.huawei.cloud.base.util;

public class DateTime {

    private final long value;

    public DateTime(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
