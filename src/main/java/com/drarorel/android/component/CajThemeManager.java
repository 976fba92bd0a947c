package com.drarorel.android.component;

/**
 * Same singleton pattern: the most recently constructed subclass becomes the instance. It supplies
 * background colour and resource arrays, their names, and the default indices for light and night
 * modes; isEnable is false until one exists.
 */
public abstract class CajThemeManager {

    protected static CajThemeManager INSTANCE;

    public CajThemeManager() {
        INSTANCE = this;
    }

    public static boolean isEnable() {
        return INSTANCE != null;
    }

    public static CajThemeManager getInstance() {
        return INSTANCE;
    }


    public abstract int[] getBgColorlist();


    public abstract int[] getBgreslist();


    public abstract String[] getColorName();

    public abstract int getDefaultLightIndex();

    public abstract int getDefaultNightIndex();
}
