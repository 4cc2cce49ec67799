/*
 * Lays out titles, labels and legend around a plot area, draws grid and axes for the renderer's
 * ranges, and lets each subclass draw its series clipped to that area; unlike AChartEngine, it
 * handles only one y scale and one chart orientation.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for AChartEngine's x/y chart base: lays out the chart title, axis titles, labels and
 * legend inside the renderer's margins, draws grid and axes for the renderer's ranges, and lets
 * the subclass draw each series inside the plot area, mapped by toX/toY.
 */
public abstract class XYChart {
    private static final NumberFormat PLAIN = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));

    protected final XYMultipleSeriesDataset mDataset;
    protected final XYMultipleSeriesRenderer mRenderer;
    private final RectF mPlot = new RectF();
    private double mXMin, mXMax, mYMin, mYMax;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    protected abstract void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer,
                                       int index, int count);

    /**
     * Draws from the canvas origin over width by height and makes its own Paint, whereas
     * AChartEngine's chart draw call also takes an x/y offset and the caller's Paint.
     */
    public void draw(Canvas canvas, int width, int height) {
        XYMultipleSeriesRenderer r = mRenderer;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (r.isApplyBackgroundColor()) {
            canvas.drawColor(r.getBackgroundColor());
        }
        computeRanges();
        double[] xTicks = ticks(mXMin, mXMax, r.getXLabels());
        double[] yTicks = ticks(mYMin, mYMax, r.getYLabels());

        int[] m = r.getMargins();
        float labels = r.getLabelsTextSize();
        float axisTitle = r.getAxisTitleTextSize() > 0 ? r.getAxisTitleTextSize() : 0;
        paint.setTextSize(labels);
        float yLabelsWidth = 0;
        for (double y : yTicks) {
            yLabelsWidth = Math.max(yLabelsWidth, paint.measureText(format(y, r.getYLabelFormat())));
        }
        float top = m[0] + labels / 2 + (hasText(r.getChartTitle()) ? r.getChartTitleTextSize() * 1.5f : 0);
        float left = m[1] + yLabelsWidth + labels / 2 + (hasText(r.getYTitle()) ? axisTitle * 1.5f : 0);
        float legend = r.isShowLegend() ? r.getLegendTextSize() * 1.5f : 0;
        float xTitleBottom = height - m[2] - legend;
        float bottom = xTitleBottom - labels * 1.5f - (hasText(r.getXTitle()) ? axisTitle * 1.5f : 0);
        float right = width - m[3];
        if (right <= left || bottom <= top) {
            return;
        }
        mPlot.set(left, top, right, bottom);

        paint.setColor(r.getMarginsColor());
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);

        if (r.isShowGrid()) {
            paint.setColor(r.getGridColor());
            for (double x : xTicks) {
                canvas.drawLine(toX(x), top, toX(x), bottom, paint);
            }
            for (double y : yTicks) {
                canvas.drawLine(left, toY(y), right, toY(y), paint);
            }
        }

        canvas.save();
        canvas.clipRect(mPlot);
        int count = mDataset.getSeriesCount();
        for (int i = 0; i < count && i < r.getSeriesRendererCount(); i++) {
            drawSeries(canvas, paint, mDataset.getSeriesAt(i), r.getSeriesRendererAt(i), i, count);
        }
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        paint.setColor(r.getXLabelsColor());
        paint.setTextAlign(r.getXLabelsAlign());
        for (double x : xTicks) {
            canvas.drawText(format(x, null), toX(x), bottom + labels * 1.2f, paint);
        }
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            if (label.getKey() >= mXMin && label.getKey() <= mXMax) {
                canvas.drawText(label.getValue(), toX(label.getKey()), bottom + labels * 1.2f, paint);
            }
        }
        paint.setColor(r.getYLabelsColor());
        paint.setTextAlign(r.getYLabelsAlign());
        for (double y : yTicks) {
            canvas.drawText(format(y, r.getYLabelFormat()), left - labels / 4, toY(y) + labels / 3, paint);
        }

        paint.setColor(r.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        if (hasText(r.getChartTitle())) {
            paint.setTextSize(r.getChartTitleTextSize());
            canvas.drawText(r.getChartTitle(), (left + right) / 2, m[0] + r.getChartTitleTextSize(), paint);
        }
        if (axisTitle > 0) {
            paint.setTextSize(axisTitle);
            if (hasText(r.getXTitle())) {
                canvas.drawText(r.getXTitle(), (left + right) / 2, xTitleBottom - axisTitle / 4, paint);
            }
            if (hasText(r.getYTitle())) {
                canvas.save();
                canvas.rotate(-90, m[1] + axisTitle, (top + bottom) / 2);
                canvas.drawText(r.getYTitle(), m[1] + axisTitle, (top + bottom) / 2, paint);
                canvas.restore();
            }
        }
        if (legend > 0) {
            drawLegend(canvas, paint, left, height - m[2] - legend / 4);
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, float x, float baseline) {
        float size = mRenderer.getLegendTextSize();
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < mDataset.getSeriesCount() && i < mRenderer.getSeriesRendererCount(); i++) {
            paint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
            canvas.drawRect(x, baseline - size * 0.8f, x + size * 0.8f, baseline, paint);
            x += size * 1.2f;
            String title = mDataset.getSeriesAt(i).getTitle();
            if (hasText(title)) {
                paint.setColor(mRenderer.getLabelsColor());
                canvas.drawText(title, x, baseline, paint);
                x += paint.measureText(title) + size;
            }
        }
    }

    /** The renderer's ranges; a bound it leaves open (NaN) is taken from the data. */
    private void computeRanges() {
        double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries s = mDataset.getSeriesAt(i);
            for (int j = 0; j < s.getItemCount(); j++) {
                xMin = Math.min(xMin, s.getX(j));
                xMax = Math.max(xMax, s.getX(j));
                yMin = Math.min(yMin, s.getY(j));
                yMax = Math.max(yMax, s.getY(j));
            }
        }
        mXMin = pick(mRenderer.getXAxisMin(), xMin, 0);
        mXMax = pick(mRenderer.getXAxisMax(), xMax, mXMin + 1);
        mYMin = pick(mRenderer.getYAxisMin(), yMin, 0);
        mYMax = pick(mRenderer.getYAxisMax(), yMax, mYMin + 1);
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1;
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
    }

    private static double pick(double set, double fromData, double none) {
        if (!Double.isNaN(set)) {
            return set;
        }
        return fromData == Double.MAX_VALUE || fromData == -Double.MAX_VALUE ? none : fromData;
    }

    /** About count round values (steps of 1, 2 or 5 times a power of ten) within min..max. */
    static double[] ticks(double min, double max, int count) {
        if (count <= 0) {
            return new double[0];
        }
        double raw = (max - min) / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
        double first = Math.ceil(min / step);
        int n = (int) Math.floor(max / step + 1e-9) - (int) first + 1;
        double[] ticks = new double[Math.max(n, 0)];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = (first + i) * step + 0.0;
        }
        return ticks;
    }

    private static String format(double value, NumberFormat format) {
        return (format != null ? format : PLAIN).format(value);
    }

    private static boolean hasText(String text) {
        return text != null && text.length() > 0;
    }

    protected float toX(double x) {
        return (float) (mPlot.left + (x - mXMin) * mPlot.width() / (mXMax - mXMin));
    }

    protected float toY(double y) {
        return (float) (mPlot.bottom - (y - mYMin) * mPlot.height() / (mYMax - mYMin));
    }

    /** The pixel row of y = 0, kept inside the plot. */
    protected float baseline() {
        return toY(Math.max(mYMin, Math.min(0, mYMax)));
    }
}
