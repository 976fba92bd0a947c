/*
 * Holds a single SharedPreferences key string whose text equals the constant's name.
 */
package com.drarorel.android.cajviewer.config;

/**
 * SharedPreferences的key
 *
 */

public class Sp_keys {
    public static final String ISPADREADMODEL = "ISPADREADMODEL";
}
