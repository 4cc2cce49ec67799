/*
 * Setters collect the series, colors, axis ranges and labels, and execute turns that state into an
 * AChartEngine bar chart view. The dataset and renderer are built fresh on each execute call.
 * Before that call, colors must be set and, when titles are set, values must hold at least as many
 * series as there are titles. The screen density and default colors are read once, in the
 * constructor.
 */
package com.obbefen.pro3200.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Builds the bar chart of an FFT: bar i of a series stands at x = i + 1 and is labelled with
 * xLabels[i]. The PDF variant draws on white.
 */
public class BarChartUtils extends AbstractDemoChart {
    /**
     * At most this many bars get an x label, so the labels do not overlap.
     */
    private static final int MAX_X_LABELS = 10;

    private String[] titles;
    private List<double[]> values = new ArrayList<>();
    private String[] xLabels;
    private int[] colors;
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    /**
     * Density in dpi, read once in the constructor; switchDPIsetTextSize scales the text with it.
     */
    private int dpi;
    private String xUnit;
    private boolean forPdf;

    /**
     * Defaults to white in the constructor; call setLabelsColor before execute to change it, for
     * example to draw on the PDF's white background.
     */
    private int labelsColor;//文字颜色
    private int gridColor;//网格颜色

    public BarChartUtils(String xUnit) {
        this(xUnit, false);
    }

    public BarChartUtils(String xUnit, boolean forPdf) {
        this.xUnit = xUnit;
        this.forPdf = forPdf;
        // Screen density comes from the application context, not from the context passed to
        // execute.
        dpi = SMPApp.getContext().getResources().getDisplayMetrics().densityDpi;
        labelsColor = CommonUtils.getColor(R.color.color_white);
        gridColor = CommonUtils.getColor(R.color.appBgDarkColor);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setLabelsColor(int labelsColor) {
        this.labelsColor = labelsColor;
    }

    public void setxMin(double xMin) {
        this.xMin = xMin;
    }

    public void setxMax(double xMax) {
        this.xMax = xMax;
    }

    public void setyMin(double yMin) {
        this.yMin = yMin;
    }

    public void setyMax(double yMax) {
        this.yMax = yMax;
    }

    /**
     * null clears the series.
     */
    public void setValues(List<double[]> values) {
        // The list is stored as given, not copied, so a later addValues call also adds to the
        // caller's list.
        this.values = values == null ? new ArrayList<double[]>() : values;
    }

    public void addValues(double[] series) {
        values.add(series);
    }

    public void setxLabels(String[] xLabels) {
        this.xLabels = xLabels;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public String getName() {
        return "FFT";
    }

    @Override
    public String getDesc() {
        return "The FFT of the vibration (bar chart)";
    }

    @Override
    public GraphicalView execute(Context context) {
        // Without titles, each value array becomes an untitled series. The array is kept
        // afterwards, so a later execute still uses this count even if values has grown since.
        if (titles == null) {
            titles = new String[values.size()];
        }
        List<double[]> xDataSet = new ArrayList<>();
        // Series are taken per title, so value arrays beyond titles.length are not drawn, and
        // fewer arrays than titles fails on values.get(i).
        for (int i = 0; i < titles.length; i++) {
            double[] xs = new double[values.get(i).length];
            for (int j = 0; j < xs.length; j++) {
                // Bars sit at x = 1..n, matching the i + 1 positions of the text labels below.
                xs[j] = j + 1;
            }
            xDataSet.add(xs);
        }

        // Every series is drawn with the plain POINT style, one renderer per color.
        PointStyle[] styles = new PointStyle[colors.length];
        for (int i = 0; i < styles.length; i++) {
            styles[i] = PointStyle.POINT;
        }
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        // The grid color doubles as the axes color.
        setChartSettings(renderer, "", xUnit, "", xMin, xMax, yMin, yMax, gridColor, labelsColor);

        // Zero numeric X labels, so only the text labels added below appear on the X axis.
        renderer.setXLabels(0);
        if (xLabels != null && xLabels.length > 0) {
            // step is the ceiling of length / MAX_X_LABELS. For 25 labels, (25 + 9) / 10 = 3, so
            // indices 0, 3, ..., 24 are shown (9 labels). For 10 or fewer labels the step is 1.
            int step = (xLabels.length + MAX_X_LABELS - 1) / MAX_X_LABELS;
            for (int i = 0; i < xLabels.length; i += step) {
                renderer.addXTextLabel(i + 1, xLabels[i]);
            }
        }
        renderer.setYLabels(10);
        renderer.setXLabelsColor(labelsColor);
        renderer.setYLabelsColor(0, labelsColor);
        renderer.setShowGrid(true);
        renderer.setGridColor(gridColor);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setBarSpacing(0.5);
        renderer.setPanEnabled(false);
        renderer.setZoomButtonsVisible(false);
        renderer.setZoomEnabled(false, false);
        renderer.setClickEnabled(false);
        renderer.setFitLegend(true);
        renderer.setShowLegend(false);
        switchDPIsetTextSize(dpi, renderer);
        setAllYLabelsFormat(renderer, MNumberFormat.getMNumberInstance(Locale.US));
        // The PDF bitmap gets a solid white background and margins. On screen the margins are
        // fully transparent (alpha 0), so the view's own background shows through.
        if (forPdf) {
            renderer.setApplyBackgroundColor(true);
            renderer.setBackgroundColor(Color.WHITE);
            renderer.setMarginsColor(Color.WHITE);
        } else {
            renderer.setApplyBackgroundColor(false);
            renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        }

        // The dataset is built here from the current values, so changes made after setValues or
        // addValues are included.
        return ChartFactory.getBarChartView(context, buildDataset(titles, xDataSet, values), renderer,
                BarChart.Type.DEFAULT);
    }
}
