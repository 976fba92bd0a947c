package com.drarorel.android.cajviewer.cajlib.odata;

/**
 * One metadata lookup: the fields wanted (comma separated), the resource type, the filter
 * expression and the sort order.
 */
public class OdataBean {
    public String fields;
    public String type;
    public String query;
    public String order;
}
