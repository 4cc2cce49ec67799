package org.achartengine.chart;

/** Stand-in for AChartEngine's PointStyle: the mark a line chart draws at each value. */
public enum PointStyle {
    /** a dot as wide as the renderer's point size */
    POINT,
    /** a circle with the point size as radius, filled or outlined as the series renderer says */
    CIRCLE
}
