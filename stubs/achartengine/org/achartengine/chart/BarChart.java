package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Stand-in for AChartEngine's bar chart: a bar from y = 0 to each value; at each x the bars of the
 * series stand side by side, centred on x.
 */
public class BarChart extends XYChart {

    /** DEFAULT: the series' bars side by side, the one layout drawn here. */
    public enum Type {
        DEFAULT
    }

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer,
                              int index, int count) {
        float barWidth = mRenderer.getBarWidth();
        if (barWidth <= 0) {
            barWidth = (float) ((toX(1) - toX(0)) / (1 + mRenderer.getBarSpacing()) / count);
        }
        float base = baseline();
        paint.setColor(renderer.getColor());
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < series.getItemCount(); i++) {
            float left = toX(series.getX(i)) - barWidth * count / 2 + barWidth * index;
            float top = toY(series.getY(i));
            canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), paint);
        }
    }
}
