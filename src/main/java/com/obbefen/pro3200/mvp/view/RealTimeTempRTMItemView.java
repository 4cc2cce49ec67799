/*
 * Per-item temperature chart contract: it switches between Centigrade and Fahrenheit, between
 * loading and content layouts, and resets or redraws a chart for each of the X, Y and Z axes.
 * Chart updates take a LineChartUtils with unit text and declare throws Exception.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.chart.LineChartUtils;

public interface RealTimeTempRTMItemView extends BaseView {

    void checkedCentigrade();

    void checkedFahrenheit();

    void showLoadingLayout();

    void showContentLayout();

    void updateTempXModeChart(LineChartUtils chartUtils, String unitNums) throws Exception;

    void updateTempYModeChart(LineChartUtils chartUtils, String unitNums) throws Exception;

    void updateTempZModeChart(LineChartUtils chartUtils, String unitNums) throws Exception;

    void resetToTempXMode();

    void resetToTempYMode();

    void resetToTempZMode();

    void toast(String message);

    void showLoadingLayoutOnly();
}
