/*
 * Builds an AChartEngine line chart view from one or more series of y values. Callers fill the
 * series list, titles, colors and y range through the setters, then call execute. execute
 * generates x values for each series, builds a renderer through the base class helpers, applies
 * fixed styling and returns the GraphicalView. The constructor reads screen density and the themed
 * colors and line width from resources. The density is handed to switchDPIsetTextSize only after
 * the fixed text sizes are set.
 */
package com.obbefen.pro3200.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChartUtils extends AbstractDemoChart {
    private static final String TAG = "LineChartUtils";
    private String[] titles;
    /**
     * Each array is one series of y values. The list starts empty, and execute needs at least one
     * series because the x range comes from the first.
     */
    private List<double[]> YDataSet = new ArrayList<>();
    private int[] colors;
    /**
     * Y axis bounds passed straight to setChartSettings; both stay 0 until setMin, setMax or
     * setYMinMax is called.
     */
    private double min;
    private double max;
    private int dpi;
    /**
     * Used as the x axis title; it stays empty with the no-argument constructor.
     */
    private String xUnit = "";

    private int labelsColor;//文字颜色
    private int gridColor;//网格颜色
    private int asixColor;//坐标颜色
    private int lineWidth;//线宽

    public LineChartUtils() {
        //获取屏幕密度
        dpi = SMPApp.getContext().getResources().getDisplayMetrics().densityDpi;
        LogUtils.i(TAG, "dpi = " + dpi);
        labelsColor = CommonUtils.getColor(R.color.color_white);
        gridColor = CommonUtils.getColor(R.color.appBgDarkColor);
        asixColor = CommonUtils.getColor(R.color.appBgDarkColor);
        lineWidth = CommonUtils.getDimensionPixelSize(R.dimen.x5);
    }

    /**
     * Runs the default setup first, so density, colors and line width are loaded before the x unit
     * is stored.
     */
    public LineChartUtils(String xUnit) {
        this();
        this.xUnit = xUnit;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public String getName() {
        return "The vibrate of the Moto";

    }

    @Override
    public String getDesc() {
        return "The vibrate value in 3 Greek islands (line chart)";
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public List<double[]> getYDataSet() {
        return YDataSet;
    }

    public void setYDataSet(List<double[]> YDataSet) {
        this.YDataSet = YDataSet;
    }

    public void setYMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Executes the GraphicalView part of the chart demo.
     */
    @Override
    public GraphicalView execute(Context context) {

        // Missing titles become an array of nulls, one per series, so the loop below and
        // buildDataset still see one entry per series.
        String[] seriesTitles = titles;
        if (seriesTitles == null) {
            seriesTitles = new String[YDataSet.size()];
        }

        List<double[]> xDataSet = new ArrayList<double[]>();
        // The loop runs over the title count, so titles must not have more entries than YDataSet.
        // X values are 1-based sample positions: a series of 4 values gets x = 1, 2, 3, 4.
        for (int i = 0; i < seriesTitles.length; i++) {
            int num = YDataSet.get(i).length;
            double[] ds = new double[num];
            for (int j = 0; j < num; j++) {
                ds[j] = j + 1;
            }
            xDataSet.add(ds);
        }

        // Without colors, a zero-filled array with one entry per series is used. It is stored in
        // the field, so later calls reuse it.
        if (colors == null) {
            colors = new int[YDataSet.size()];
        }

        PointStyle[] styles = new PointStyle[YDataSet.size()];

        for (int i = 0; i < styles.length; i++) {
            styles[i] = PointStyle.POINT;
        }

        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);

        // Each series renderer from buildRenderer is set to fill its points and drawn with the
        // line width read from resources.
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setLineWidth(lineWidth);
        }
        String xTitle = xUnit;
        // X runs from 0 to the first series length plus 0.5, so with 10 samples the axis spans 0
        // to 10.5 and the last point at x = 10 is not on the edge; min and max give the y range.
        setChartSettings(renderer, "", xTitle, "", 0, YDataSet.get(0).length + 0.5,
                min, max, asixColor, labelsColor);
        renderer.setXLabels(10);
        renderer.setYLabels(10);

        renderer.setXLabelsColor(labelsColor);
        renderer.setYLabelsColor(0, labelsColor);
        renderer.setShowGrid(true);
        renderer.setGridColor(gridColor);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPanEnabled(false);
        renderer.setZoomButtonsVisible(false);
        renderer.setZoomEnabled(false);
        renderer.setZoomEnabled(false, false);
        renderer.setClickEnabled(false);

        renderer.setLabelsTextSize(25);
        renderer.setChartTitleTextSize(30);
        renderer.setAxisTitleTextSize(0);
        renderer.setLegendTextSize(25);

        renderer.setFitLegend(true);

        renderer.setApplyBackgroundColor(false);
        renderer.setShowLegend(false);
        // Called after the fixed sizes above, so any size it sets for the given density replaces
        // them.
        switchDPIsetTextSize(dpi,renderer);
        setAllYLabelsFormat(renderer, MNumberFormat.getMNumberInstance(Locale.US));
        // Alpha 0 makes the margin area transparent.
        renderer.setMarginsColor(Color.argb(0, 1, 1, 1));

        return ChartFactory.getLineChartView(context, buildDataset(seriesTitles, xDataSet, YDataSet), renderer);
    }
}
