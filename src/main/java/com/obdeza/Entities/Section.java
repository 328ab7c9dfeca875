package com.obdeza.Entities;

import java.io.Serializable;

/**
 * A screen of the app: module names its screen ("letters", "findWord", "writeLetter") or, for
 * content sections, its content table; ads is "1" when the screen shows the full ad.
 */
public class Section implements Serializable {
    /**
     * Serializable, so every field must stay serializable; these are int and String.
     */
    private int id;
    /**
     * Colours are text such as "#FF000000" and ads is text too, so ads compares with "1" as a
     * string. drawable has no constructor argument.
     */
    private String backgroundImage, title, pic, module, startColor, endColor, ads, drawable;

    public Section(int id, String backgroundImage, String title, String pic, String module, String startColor, String endColor, String ads) {
        this.id = id;
        this.backgroundImage = backgroundImage;
        this.title = title;
        this.pic = pic;
        this.module = module;
        this.startColor = startColor;
        this.endColor = endColor;
        this.ads = ads;
    }

    public int getId() {
        return id;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getModule() {
        return module;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getAds() {
        return ads;
    }

    public String getDrawable() {
        return drawable;
    }
}
