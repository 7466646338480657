package com.meldenix.scanpro.entity.model;

import android.graphics.drawable.Drawable;

/**
 * One swatch of the colour picker: its colour, the drawable shown for it and whether it is chosen.
 */
public class ColorSelectModel {
    private final int color;
    private final Drawable drawable;
    private boolean select;

    public ColorSelectModel(int color, Drawable drawable, boolean select) {
        this.color = color;
        this.drawable = drawable;
        this.select = select;
    }

    public int getColor() {
        return color;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
