package com.drarorel.android.cajviewer.cajlib.odata;

/**
 * The literature fields the app shows, filled from one row by name.
 */
public class OdataResponse {
    public String Title;
    public String Creator;
    public String KeyWords;
    public String Summary;
    public String Date;
    public String Source;
    public String Issue;
    public String DOI;
}
