package com.obbefen.pro3200.chart;

import android.content.Context;

import java.text.NumberFormat;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base of the chart builders: builds the dataset and renderers that ChartFactory draws.
 */
public abstract class AbstractDemoChart {

    public abstract String getName();

    public abstract String getDesc();

    public abstract GraphicalView execute(Context context);

    /**
     * One series per title; xValues and yValues hold that series' points at the same index.
     */
    protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < titles.length; i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            for (int k = 0; k < xV.length; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * One series renderer per color, drawn with the point style at the same index.
     */
    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
                                    String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
                                    int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /**
     * Applies the format to the Y labels; the charts have one Y scale (0).
     */
    protected void setAllYLabelsFormat(XYMultipleSeriesRenderer renderer, NumberFormat format) {
        renderer.setYLabelFormat(format, 0);
    }

    /**
     * Text sizes in pixels for the screen density: 12 (titles 14) at 160 dpi, scaled in proportion.
     */
    protected void switchDPIsetTextSize(int dpi, XYMultipleSeriesRenderer renderer) {
        float scale = dpi / 160f;
        renderer.setLabelsTextSize(12 * scale);
        renderer.setAxisTitleTextSize(12 * scale);
        renderer.setLegendTextSize(12 * scale);
        renderer.setChartTitleTextSize(14 * scale);
    }
}
