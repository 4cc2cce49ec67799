/*
 * One FFT chart item: a toast, loading and content layouts, a single reset, and a bar-chart update
 * with unit type. Unlike its sibling contracts, the update declares no checked exception.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.chart.BarChartUtils;

public interface VibrFFTRTMItemView extends BaseView
{
    void toast(String message);

    void showLoadingLayout();

    void showContentLayout();

    void resetToSpeedAcceleFFTMode();

    void updateSpeedAcceleFFTModeChart(BarChartUtils chartUtils, String unitType);

    void updateChartBottomTitle(String unitType);
}
