// Stand-in for the cloud-drive SDK (not served): string helpers.
package com.huawei.cloud.base.util;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
