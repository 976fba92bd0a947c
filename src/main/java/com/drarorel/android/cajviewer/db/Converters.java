/*
 * Turns a list of strings into one comma-joined string and back, and turns Dates into
 * epoch-millisecond Longs and back. A null input gives a null result. The DAO code calls the date
 * pair whenever it binds or reads a timestamp column.
 */
package com.drarorel.android.cajviewer.db;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Converters {
    public static String fromListToString(List<String> listData) {
        if (listData == null) return null;
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : listData) {
            stringBuilder.append(s).append(",");
        }
        // Cuts off the trailing comma, so ["a","b"] builds "a,b," and returns "a,b". An empty list
        // returns "".
        if (stringBuilder.length() > 0)
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        return "";
    }

    public static List<String> fromStringToList(String listDataString) {
        if (listDataString == null || listDataString.isEmpty()) return null;
        return Arrays.asList(listDataString.split(","));
    }

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
