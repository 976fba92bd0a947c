package com.drarorel.android.cajviewer.cajlib.odata;

/**
 * The literature fields a lookup asks for, filled from one row by name.
 */
public class OdataResponse {
    public String Title;
    public String Creator;
    public String KeyWords;
    public String Highlights;
    public String Summary;
    public String Date;
    public String Source;
    public String Year;
    public String IssueNo;
    public String Issue;
    public String PageCount;
    public String PageRange;
    public String Country;
    public String Language;
    public String DOI;
    public String ISSN;
    public String ISBN;
    public String Database;
    public String URL;
}
