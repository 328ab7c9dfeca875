package com.obdeza.Utils;

import android.graphics.Path;

/**
 * One stroke of PaintView, with the settings it was drawn with.
 */
public class FingerPath {

    public int color, deleteColor, strokeWidth;
    public boolean emboss, blur;
    /**
     * Settings are stored beside the Path. The Path is held by reference, so later changes to that
     * object show here.
     */
    public Path path;

    public FingerPath(int color, int deleteColor, boolean emboss, boolean blur, int strokeWidth, Path path) {
        this.color = color;
        this.deleteColor = deleteColor;
        this.emboss = emboss;
        this.blur = blur;
        this.strokeWidth = strokeWidth;
        this.path = path;
    }
}
