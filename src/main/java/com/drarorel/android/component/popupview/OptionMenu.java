package com.drarorel.android.component.popupview;

/**
 * One entry of a PopupMenuView: an id for the click handler, a title string resource and an
 * icon drawable resource (0 = none).
 */
public class OptionMenu {

    private int id;
    private int titleRes;
    private int image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
