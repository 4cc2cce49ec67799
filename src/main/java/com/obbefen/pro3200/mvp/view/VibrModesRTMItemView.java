/*
 * Chart contract for one real-time vibration item covering vibration, acceleration RMS,
 * displacement, kurtosis and speed and acceleration FFT modes. Each mode other than vibration has
 * a visibility toggle that takes an int visibility and the GroupItemInfo being shown. Every method
 * that takes a LineChartUtils or BarChartUtils declares throws Exception.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.chart.LineChartUtils;

public interface VibrModesRTMItemView extends BaseView {

    void showLoadingLayout();

    void showLoadingLayoutOnly();

    void showContentLayout();

    void changeAcceleRMSModeVisibility(int visibility, GroupItemInfo currentShowGroupItem);

    /**
     * Vibration resets come in an overall form and per-axis forms; only the overall and Z forms
     * take the isSpeedUnit flag.
     */
    void resetToVibrationMode(boolean isSpeedUnit);

    void resetToVibrationXMode();

    /**
     * Vibration, RMS and displacement updates pass both display text and an int unitType. Only
     * their Z-axis variants add isSpeedUnit, matching resetToVibrationZMode.
     */
    void updateVibrtionXModeChart(LineChartUtils chartUtils, String unitTypeText, int unitType) throws Exception;

    void resetToVibrationYMode();

    void updateVibrtionYModeChart(LineChartUtils chartUtils, String unitTypeText, int unitType) throws Exception;

    void resetToVibrationZMode(boolean isSpeedUnit);

    void updateVibrtionZModeChart(LineChartUtils chartUtils, String unitTypeText, int unitType, boolean isSpeedUnit) throws Exception;

    /**
     * Speed and acceleration FFT updates receive only a BarChartUtils, with no axis or unit
     * parameters.
     */
    void updateSpeedFFTModeChart(BarChartUtils chartUtils) throws Exception;

    void changeDisplacementModeVisibility(int visibility, GroupItemInfo currentShowGroupItem);

    void updateAcceleRMSXModeChart(LineChartUtils chartUtils, String unitTypeText, int unitType) throws Exception;

    void updateAcceleRMSYModeChart(LineChartUtils chartUtils, String unitTypeText, int unitType) throws Exception;

    void updateAcceleRMSZModeChart(LineChartUtils chartUtils, String unitTypeText, int unitType, boolean isSpeedUnit) throws Exception;

    void updateDisplacementXModeChart(LineChartUtils chartUtils, String unitTypeText, int unitType) throws Exception;

    void updateDisplacementYModeChart(LineChartUtils chartUtils, String unitTypeText, int unitType) throws Exception;

    void updateDisplacementZModeChart(LineChartUtils chartUtils, String unitTypeText, int unitType, boolean isSpeedUnit) throws Exception;

    void toast(String message);

    void resetToAcceleFFTMode();

    void updateAcceleFFTModeChart(BarChartUtils chartUtils) throws Exception;

    void changeAcceleFFTModeVisibility(int visibility, GroupItemInfo currentShowGroupItem);

    void resetToSpeedFFTMode();

    void changeKurtosisModeVisibility(int visibility, GroupItemInfo currentShowGroupItem);

    void resetToKurtosisXMode();

    /**
     * Kurtosis updates take a float per axis in place of the int unitType, and none of them has an
     * isSpeedUnit parameter.
     */
    void updateKurtosisXModeChart(LineChartUtils chartUtils, String unitTypeText, float kurtosisXAccle) throws Exception;

    void resetToKurtosisYMode();

    void updateKurtosisYModeChart(LineChartUtils chartUtils, String unitTypeText, float kurtosisYAccle) throws Exception;

    void resetToKurtosisZMode();

    void updateKurtosisZModeChart(LineChartUtils chartUtils, String unitTypeText, float kurtosisZAccle) throws Exception;

    /**
     * Takes three strings: the title plus both unitType and unitTypeText.
     */
    void updateChartBottomTitle(String bottomTitle, String unitType, String unitTypeText);

    /**
     * The combined update takes x and y as Strings, along with the unit fields and isSpeedUnit.
     * The RMS and displacement combined updates share this signature.
     */
    void updateVibrtionModeChart(LineChartUtils chartUtils, String x, String y, String unitTypeText, int unitType, boolean isSpeedUnit) throws Exception;

    void updateAcceleRMSModeChart(LineChartUtils chartUtils, String x, String y, String unitTypeText, int unitType, boolean isSpeedUnit)
        throws Exception;

    void updateDisplacementModeChart(LineChartUtils chartUtils, String x, String y, String unitTypeText, int unitType, boolean isSpeedUnit)
        throws Exception;

    void changeSpeedFFTModeVisibility(int visibility, GroupItemInfo currentShowGroupItem);
}
