/*
 * Reader theme table of five background choices, held as parallel arrays of selection drawables,
 * background colours and display names. Index 1 is the default light theme and index 2 the default
 * night theme.
 */
package com.drarorel.android.cajreader.inteface;

import android.graphics.Color;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.component.CajThemeManager;

public class ImplCajThemeManager extends CajThemeManager {
    /**
     * One index picks the same theme in all three arrays, e.g. index 2 gives the night selection
     * drawable, colour #CECECE and the name 黑暗, so the arrays must keep the same length.
     */
    int[] bgreslist = new int[]{R.drawable.caj_l_select_bg_light, R.drawable.caj_l_select_bg_light, R.drawable.caj_l_select_bg_night, R.drawable.caj_l_select_bg_light, R.drawable.caj_l_select_bg_light};
    int[] colorsArr = new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#F9F9F9"), Color.parseColor("#CECECE"), Color.parseColor("#D2E3C7"), Color.parseColor("#E4DDC3")};
    String[] colorsnamr = new String[]{"标准", "日间", "黑暗", "护眼", "羊皮纸"};

    @Override
    public int[] getBgreslist() {
        return bgreslist;
    }

    @Override
    public int[] getBgColorlist() {
        return colorsArr;
    }

    @Override
    public String[] getColorName() {
        return colorsnamr;
    }

    @Override
    public int getDefaultLightIndex() {
        return 1;
    }

    @Override
    public int getDefaultNightIndex() {
        return 2;
    }
}
