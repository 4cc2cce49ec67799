package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Stand-in for AChartEngine's XYSeriesRenderer: a series' colour plus, for lines, the line width
 * and the mark at each value (none when the point style is null).
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private PointStyle mPointStyle = PointStyle.POINT;
    private boolean mFillPoints;
    private float mLineWidth = 1;

    public PointStyle getPointStyle() {
        return mPointStyle;
    }

    public void setPointStyle(PointStyle pointStyle) {
        mPointStyle = pointStyle;
    }

    public boolean isFillPoints() {
        return mFillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        mFillPoints = fillPoints;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }
}
