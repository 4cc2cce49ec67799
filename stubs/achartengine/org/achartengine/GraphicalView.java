package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.chart.XYChart;

/** Stand-in for AChartEngine's GraphicalView: a View that draws its chart over its whole area. */
public class GraphicalView extends View {
    private final XYChart mChart;

    public GraphicalView(Context context, XYChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mChart.draw(canvas, getWidth(), getHeight());
    }
}
