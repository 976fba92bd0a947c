/*
 * Supplies four fixed reading themes to ThemeManager as parallel tables of names, text colors and
 * background colors. All tables use the same index. The selected index is stored through SPUtil
 * under one key, and setSelected and getSelected read and write that same key.
 */
package com.drarorel.android.cajviewer.cajlib.util;

import android.app.Activity;

import com.drarorel.android.component.ThemeManager;

public class ExpressThemeManager extends ThemeManager {

    public ExpressThemeManager(){
        // Field initializers run before this body, so the color tables already exist when the
        // names are set.
        arrTvname = new String[]{"茶白", "牙白", "护眼", "黑色"};
    }

    //字体颜色
    int[] arrTvcolor = { 0x000000, 0x000000, 0x000000, 0xb4b4b4};
    //背景颜色
    int[] arrBgcolor = {0xf8f8fa, 0xf5efda, 0xc0edc6, 0x000000};
    //主题名称
    String[] arrTvname;


    @Override
    public int getSelected() {
        return SPUtil.getInstance().getInt("ExpressThemeManager");
    }

    @Override
    public int getThemeCount() {
        return 0;
    }

    @Override
    public int getBackgroundColor(int index) {
        // OR with 0xFF000000 makes the color fully opaque: 0xf8f8fa becomes 0xFFF8F8FA. Valid
        // indexes are 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
        return arrBgcolor[index] | 0xFF000000;
    }

    @Override
    public void setSelected(int i) {
        SPUtil.getInstance().putInt("ExpressThemeManager", i);
    }

    @Override
    public void showSettings(Activity activity) {

    }

    @Override
    public String getThemeName(int i) {
        return arrTvname[i];
    }

    @Override
    public int getTextColor(int index) {
        return arrTvcolor[index] | 0xFF000000;
    }

}
