/*
 * Chart-panel contract for one diagnosis item, built as reset and update pairs for each of the X,
 * Y and Z axes across kurtosis, vibration, speed FFT and acceleration FFT modes. Line charts
 * arrive as LineChartUtils and FFT charts as BarChartUtils. Every method that receives a chart
 * helper declares throws Exception, so a presenter driving it must catch or propagate. Resets,
 * titles and value setters declare no checked exception.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.chart.LineChartUtils;

public interface DiagnosisModesItemView extends BaseView {

    void toast(String message);

    void showLoadingLayout();

    void showLoadingLayoutOnly();

    void resetToKurtosisXMode();

    /**
     * Takes the float kurtosisXAccle along with the chart helper and the unit text. The Y and Z
     * variants below share this exact shape.
     */
    void updateKurtosisXModeChart(LineChartUtils chartUtils, String unitType, float kurtosisXAccle) throws Exception;

    void resetToKurtosisYMode();

    void updateKurtosisYModeChart(LineChartUtils chartUtils, String unitType, float kurtosisYAccle) throws Exception;

    void resetToKurtosisZMode();

    void updateKurtosisZModeChart(LineChartUtils chartUtils, String unitType, float kurtosisZAccle) throws Exception;
    void resetToVibrationXMode();

    void resetToVibrationYMode();

    void resetToVibrationZMode();

    /**
     * Vibration chart updates take only a chart helper and one String. Unlike the kurtosis
     * updates, they carry no unit text and no float.
     */
    void updateVibrtionXModeChart(LineChartUtils chartUtils, String x) throws Exception;

    void updateVibrtionYModeChart(LineChartUtils chartUtils, String x) throws Exception;
    void updateVibrtionZModeChart(LineChartUtils chartUtils, String x) throws Exception;

    void resetToSpeedFFTXMode();

    void updateSpeedFFTXModeChart(BarChartUtils chartUtils) throws Exception;

    void resetToSpeedFFTYMode();

    void updateSpeedFFTYModeChart(BarChartUtils chartUtils) throws Exception;

    void resetToSpeedFFTZMode();

    void updateSpeedFFTZModeChart(BarChartUtils chartUtils) throws Exception;

    void resetToAcceleFFTXMode();

    void updateAcceleFFTXModeChart(BarChartUtils chartUtils) throws Exception;

    void resetToAcceleFFTYMode();

    void updateAcceleFFTYModeChart(BarChartUtils chartUtils) throws Exception;

    void resetToAcceleFFTZMode();

    void updateAcceleFFTZModeChart(BarChartUtils chartUtils) throws Exception;

    void updateChartBottomTitle(String bottomTitle,String unitType);

    /**
     * Here the axis is passed as an int flag, while elsewhere in this contract the axis is fixed
     * by the method name.
     */
    void updateDebugRadioGroup(int axisFlag);

    /**
     * Kurtosis resets also come in FFT-backed variants: one per axis for speed FFT and one per
     * axis for acceleration FFT, six in all.
     */
    void resetToKurtosisXModeUseSpeedFFT();

    void resetToKurtosisYModeUseSpeedFFT();

    void resetToKurtosisZModeUseSpeedFFT();

    void resetToKurtosisXModeUseAcceleFFT();

    void resetToKurtosisYModeUseAcceleFFT();

    void resetToKurtosisZModeUseAcceleFFT();

    /**
     * FFT-backed kurtosis updates take a BarChartUtils, in contrast to the LineChartUtils used by
     * the plain kurtosis updates.
     */
    void updateKurtosisXModeChartUseSpeedFFT(BarChartUtils barChartUtils) throws Exception;

    void updateKurtosisYModeChartUseSpeedFFT(BarChartUtils barChartUtils) throws Exception;

    void updateKurtosisZModeChartUseSpeedFFT(BarChartUtils barChartUtils) throws Exception;

    void updateKurtosisXModeChartUseAcceleFFT(BarChartUtils barChartUtils) throws Exception;

    void updateKurtosisYModeChartUseAcceleFFT(BarChartUtils barChartUtils) throws Exception;

    void updateKurtosisZModeChartUseAcceleFFT(BarChartUtils barChartUtils) throws Exception;

    void updateBasicDiagnosisInfo(String measTime,String testZoneName,String groupName,String measModeName);

    /**
     * Vibration value setters come in two sets of three, a plain set and a ForKurtosis set, each
     * taking a single String.
     */
    void updateVibrtionXValue(String value);

    void updateVibrtionYValue(String value);

    void updateVibrtionZValue(String value);

    void updateVibrtionXValueForKurtosis(String value);

    void updateVibrtionYValueForKurtosis(String value);

    void updateVibrtionZValueForKurtosis(String value);
}
