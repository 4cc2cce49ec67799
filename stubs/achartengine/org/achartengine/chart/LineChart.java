/*
 * Strokes each series as one path through its points in the order added, then marks each point;
 * AChartEngine offers more point shapes than the dot and circle drawn here.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** Stand-in for AChartEngine's line chart: each series as a line through its values, with marks. */
public class LineChart extends XYChart {

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer,
                              int index, int count) {
        XYSeriesRenderer r = (XYSeriesRenderer) renderer;
        Path path = new Path();
        for (int i = 0; i < series.getItemCount(); i++) {
            if (i == 0) {
                path.moveTo(toX(series.getX(i)), toY(series.getY(i)));
            } else {
                path.lineTo(toX(series.getX(i)), toY(series.getY(i)));
            }
        }
        paint.setColor(r.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r.getLineWidth());
        canvas.drawPath(path, paint);
        if (r.getPointStyle() == null) {
            return;
        }
        float size = mRenderer.getPointSize();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(r.getPointStyle() == PointStyle.POINT ? size : 1);
        paint.setStyle(r.isFillPoints() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        for (int i = 0; i < series.getItemCount(); i++) {
            if (r.getPointStyle() == PointStyle.POINT) {
                canvas.drawPoint(toX(series.getX(i)), toY(series.getY(i)), paint);
            } else {
                canvas.drawCircle(toX(series.getX(i)), toY(series.getY(i)), size, paint);
            }
        }
        paint.setStrokeCap(Paint.Cap.BUTT);
    }
}
