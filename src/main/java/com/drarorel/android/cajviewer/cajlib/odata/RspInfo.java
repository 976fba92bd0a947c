package com.drarorel.android.cajviewer.cajlib.odata;

import java.util.List;
import java.util.Map;

/**
 * Reply of the metadata service: the rows found, each with its resource type (e.g. "CJFD2021")
 * and the requested fields by name.
 */
public class RspInfo {
    public List<Row> Rows;

    public static class Row {
        public String Type;
        public Map<String, String> Fields;

        public String getType() {
            return Type;
        }
    }
}
