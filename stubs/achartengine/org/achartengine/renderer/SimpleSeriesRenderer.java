package org.achartengine.renderer;

import android.graphics.Color;

/** Stand-in for AChartEngine's SimpleSeriesRenderer: how one series is drawn (its colour). */
public class SimpleSeriesRenderer {
    private int mColor = Color.BLUE;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
