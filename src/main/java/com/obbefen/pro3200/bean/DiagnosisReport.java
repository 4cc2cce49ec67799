/*
 * Bundles one diagnosis run's measurement groups and diagnosis results and turns them into the
 * text shown in a report. The report time is the earliest measureTime among the groups. It is
 * found when the groups are set, and it drives the date, the time, the range check, equality and
 * the hash. Device fields are read through measureGroupList.deviceInfo. The problem, track,
 * suggestion and result strings are built from diagnosisResultList by mapping each
 * DiagnosisExceptionType to a string resource. getPmsResult instead yields one entry for each of
 * seventeen fixed PMS exception slots, with text only where a matching result exists.
 */
package com.obbefen.pro3200.bean;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.IntentData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 该类表示一次诊断分析的统一数据
 * <p>
 * 该类中封装了诊断报告中所需要的信息
 *
 */
public class DiagnosisReport implements Serializable, IntentData.CloneInterface<DiagnosisReport> {

    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 2656832723670092599L;

    /**
     * Extra text appended after the normal or abnormal label in getResult; when it is null or
     * empty, the label stands alone.
     */
    public String tempResult;
    /**
     * Report time in epoch milliseconds. It starts at Long.MAX_VALUE, so the first measureTime
     * seen is always smaller and replaces it; with no measure groups it keeps that starting value.
     */
    long currentTimeMillis = Long.MAX_VALUE;
    //是否为温度测量
    public boolean isTemperatureMeasure = true;
    /**
     * 测量数据
     */
    public MeasureGroupList measureGroupList;

    /**
     * 诊断结果类
     * <p>
     * 该类为一系列诊断结果的整合类
     */
    public DiagnosisResultList diagnosisResultList;

    /**
     * 以测量组中最早的测量时间作为报告时间
     *
     * @param measureGroupList
     * @param diagnosisResultList
     */
    private DiagnosisReport(MeasureGroupList measureGroupList, DiagnosisResultList diagnosisResultList) {
        this.measureGroupList = measureGroupList;
        this.diagnosisResultList = diagnosisResultList;
        // Keeps the earliest measureTime over all groups. With times 1000, 700 and 900, the value
        // drops from Long.MAX_VALUE to 1000, then to 700, and 900 leaves it at 700. Only the
        // minimum matters, so the map's iteration order does not change the result.
        for (MeasureGroup measureGroup : measureGroupList.measureGroups.values()) {
            if (getCurrentTimeMillis() > measureGroup.measureTime) {
                setCurrentTimeMillis(measureGroup.measureTime);
            }
        }
    }

    /**
     * 初始化单条诊断报告信息
     *
     * @param measureGroupList
     * @param diagnosisResultList
     * @else Initialize single report info
     */
    public static DiagnosisReport createDiagnosisReport(MeasureGroupList measureGroupList, DiagnosisResultList diagnosisResultList) {
        // The only way to build a report from outside, since the constructor is private; the
        // report time is derived there from the groups.
        return new DiagnosisReport(measureGroupList, diagnosisResultList);
    }

    /**
     * MeasureGroupList的Getter
     *
     * @return MeasureGroupList
     * @else getter of MeasureGroupList
     */
    public MeasureGroupList getMeasureGroupList() {
        return measureGroupList;
    }

    public void setMeasureGroupList(MeasureGroupList measureGroupList) {
        this.measureGroupList = measureGroupList;
        // The time is compared against its current value rather than reset, so it can only move
        // earlier: a report at 700 given a new list whose earliest group is at 900 keeps 700.
        for (MeasureGroup measureGroup : measureGroupList.measureGroups.values()) {
            if (getCurrentTimeMillis() > measureGroup.measureTime) {
                setCurrentTimeMillis(measureGroup.measureTime);
            }
        }
    }

    /**
     * CurrentTimeMillis的Getter
     *
     * @return 当前时间的毫秒表示
     * @else getter of currentTimeMillis
     */
    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    /**
     * 获取报告日期
     *
     * @return 格式为yyyy/MM/dd的日期
     */
    public String getDate() {
        // Builds a new SimpleDateFormat on each call, formatting in the default time zone; no
        // formatter is kept between calls.
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(currentTimeMillis));
    }

    /**
     * 获取报告时间
     *
     * @return 格式为HH:mm:ss的时间
     */
    public String getTime() {
        // Formats the same instant as getDate, with HH giving the hour in 24-hour form.
        return new SimpleDateFormat("HH:mm:ss").format(new Date(currentTimeMillis));
    }

    /**
     * CurrentTimeMillis的Setter
     *
     * @param currentTimeMillis
     * @else setter of currentTimeMillis
     */
    public void setCurrentTimeMillis(long currentTimeMillis) {
        // Sets the time outright, unlike the constructor and setMeasureGroupList, which only lower
        // it.
        this.currentTimeMillis = currentTimeMillis;
    }

    /**
     * 某条报告是否属于某个时间区间
     *
     * @return 是否在区间内（包含边界）
     * @else Check whether a report is in the time interval
     */
    public boolean isCurrentInTimeScope(Calendar from, Calendar to) {
        // Both bounds are inclusive: compareTo orders calendars by their millisecond instant, so a
        // report exactly at from or at to counts as inside.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        return calendar.compareTo(from) >= 0 && calendar.compareTo(to) <= 0;
    }

    /**
     * 以下方法均为getter方法
     *
     * @else The following methods are all getters
     */
    public String getDeviceName() {
        // These accessors read through measureGroupList.deviceInfo, so a report must hold a
        // measure group list with device info before they are called.
        return measureGroupList.deviceInfo.getDeviceName();
    }

    public String getDeviceNumber() {
        return measureGroupList.deviceInfo.getDeviceNumber();
    }

    public String getInstallSite() {
        return measureGroupList.deviceInfo.getInstallSite();
    }

    public String getVibrationOneMeasurePoint() {
        return measureGroupList.deviceInfo.getVibrationOneMeasurePoint();
    }

    public String getVibrationTwoMeasurePoint() {
        return measureGroupList.deviceInfo.getVibrationTwoMeasurePoint();
    }

    public String getDeviceType() {
        String deviceType = "";
        // Maps the numeric type code to a localized label from string resources. Codes 1 to 10
        // each have a label, and any other code returns an empty string; for example, code 9
        // yields the water pump label.
        if (measureGroupList.deviceInfo.getDeviceType() == 1) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_motor);
        } else if (measureGroupList.deviceInfo.getDeviceType() == 8) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_fan);
        } else if (measureGroupList.deviceInfo.getDeviceType() == 9) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_water_pump);
        } else if (measureGroupList.deviceInfo.getDeviceType() == 10) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_compressor);
        } else if (measureGroupList.deviceInfo.getDeviceType() == 2) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_alternator);
        } else if (measureGroupList.deviceInfo.getDeviceType() == 3) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_reducer);
        } else if (measureGroupList.deviceInfo.getDeviceType() == 4) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_transmission_shaft);
        } else if (measureGroupList.deviceInfo.getDeviceType() == 5) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_machine);
        } else if (measureGroupList.deviceInfo.getDeviceType() == 6) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_elevator);
        } else if (measureGroupList.deviceInfo.getDeviceType() == 7) {
            deviceType = CommonUtils.getString(R.string.layout_device_type_other);
        }
        return deviceType;
    }

    public String getDeviceType_Json() {
        String deviceType = "";
        // Uses the same codes as getDeviceType but maps them to fixed, language-independent keys:
        // 2 gives "generator" and 5 gives "machinePlatform". Unknown codes give an empty string.
        if (measureGroupList.deviceInfo.getDeviceType() == 1) {
            deviceType = "motor";
        } else if (measureGroupList.deviceInfo.getDeviceType() == 8) {
            deviceType = "fan";
        } else if (measureGroupList.deviceInfo.getDeviceType() == 9) {
            deviceType = "waterPump";
        } else if (measureGroupList.deviceInfo.getDeviceType() == 10) {
            deviceType = "compressor";
        } else if (measureGroupList.deviceInfo.getDeviceType() == 2) {
            deviceType = "generator";
        } else if (measureGroupList.deviceInfo.getDeviceType() == 3) {
            deviceType = "reducer";
        } else if (measureGroupList.deviceInfo.getDeviceType() == 4) {
            deviceType = "transmissionShaft";
        } else if (measureGroupList.deviceInfo.getDeviceType() == 5) {
            deviceType = "machinePlatform";
        } else if (measureGroupList.deviceInfo.getDeviceType() == 6) {
            deviceType = "elevator";
        } else if (measureGroupList.deviceInfo.getDeviceType() == 7) {
            deviceType = "other";
        }
        return deviceType;
    }
    public String getPowerRating() {
        return measureGroupList.deviceInfo.getRatedPower();
    }

    public String getRatedVoltage() {
        return measureGroupList.deviceInfo.getRatedVoltage();
    }

    /**
     * Reads from the measure group list itself rather than from its device info, as do the
     * temperature getters below.
     */
    public String getStandardValue() {
        return measureGroupList.standardValue;
    }

    public String getPolesNumber() {
        return measureGroupList.deviceInfo.getPloesNumber();
    }

    public String getPowerFrequency() {
        return measureGroupList.deviceInfo.getPowerFrequency();
    }

    public String getRatedCurrent() {
        return measureGroupList.deviceInfo.getRatedCurrent();
    }

    public String getRatedSpeed() {
        return measureGroupList.deviceInfo.getRatedSpeed();
    }


    public String getTemperatureDe() {
        return measureGroupList.temperatureDe;
    }

    public String getTemperatureNde() {
        return measureGroupList.temperatureNDe;
    }

    public String getTemperatureFront() {
        return measureGroupList.temperatureFront;
    }

    /**
     * Returns the temperatureAround field of the measure group list.
     */
    public String getTemperatureMotor() {
        return measureGroupList.temperatureAround;
    }

    /**
     * 获取已确定的异常原因信息
     * 该方法会对诊断结果数据进行逐条分析，扫描出其中所有已确定的异常信息，并返回
     *
     * @return 已确定的异常原因信息
     * @else Get the confirmed exception reason information
     * This method analyzes the diagnosis result data, scans for all confirmed exception information, and returns
     */
    public String getProblem() {
        List<DiagnosisResult> diagnosisOptional = diagnosisResultList.getExceptions();
        // Returning early on an empty list matters: otherwise the builder would stay empty and the
        // setLength call below would be given -1.
        if (diagnosisOptional.isEmpty()) {
            return "";
        }
        StringBuilder textResult = new StringBuilder("");
        // Each confirmed exception becomes one line, made of the "possible" prefix followed by its
        // label. Types outside the five handled here still get the prefix and a line break, with
        // no label.
        for (DiagnosisResult diagnosisResult : diagnosisOptional) {
            textResult.append(CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible));
            DiagnosisExceptionType exceptionType = diagnosisResult.getDiagnosisExceptionType();
            switch (exceptionType) {
                case BEARING_EXCEPTION:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly));
                    break;
                case NOT_CENTER:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart));
                    break;
                case UNBALANCED:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance));
                    break;
                case BASIC_ANOMALIES:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet));
                    break;
                case PARTS_LOOSE:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose));
                    break;
                default:
                    break;
            }
            textResult.append("\n");
        }
        // Drops the newline after the last line, so two exceptions give two lines with one
        // separator between them. The earlier empty-list return guarantees at least one character
        // here.
        textResult.setLength(textResult.length() - 1);
        return textResult.toString();
    }

    /**
     * 获取待确定的异常原因信息
     * 该方法会对诊断结果数据进行逐条分析，扫描出其中所有待确定的异常信息，并返回
     *
     * @return 待确定的异常原因信息
     * @else Get exception information to be determined
     * This method will analyze the diagnosis result data one by one, scan out all the abnormal information to be determined, and return
     */
    public String getTrack() {
        // Same layout as getProblem, but over the results still to be confirmed and without the
        // "possible" prefix; an unhandled type produces an empty line.
        List<DiagnosisResult> diagnosisOptional = diagnosisResultList.getTracks();
        if (diagnosisOptional.isEmpty()) {
            return "";
        }
        StringBuilder textResult = new StringBuilder("");
        for (DiagnosisResult diagnosisResult : diagnosisOptional) {
            DiagnosisExceptionType exceptionType = diagnosisResult.getDiagnosisExceptionType();
            switch (exceptionType) {
                case BEARING_EXCEPTION:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly));
                    break;
                case NOT_CENTER:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart));
                    break;
                case UNBALANCED:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance));
                    break;
                case BASIC_ANOMALIES:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet));
                    break;
                case PARTS_LOOSE:
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose));
                    break;
                default:
                    break;
            }
            textResult.append("\n");
        }
        textResult.setLength(textResult.length() - 1);
        return textResult.toString();
    }

    /**
     * 获取诊断报告中的处理意见
     * 该方法会对诊断结果数据进行逐条分析，扫描出其中所有分析信息中的诊断结果，并为其生成诊断意见
     *
     * @return 针对诊断结果的处理意见
     * @else Get the handling opinion in the diagnostic report
     * This method analyzes the diagnostic result data one by one, scans out the diagnostic results of all the analysis information, and generates diagnostic opinions for them
     */
    public String getSuggest() {
        // Walks the same getExceptions list as getProblem, so suggestion line n belongs to problem
        // line n. Each line starts with a bullet and holds the exclusion method for that type.
        List<DiagnosisResult> diagnosisOptional = diagnosisResultList.getExceptions();
        if (diagnosisOptional.isEmpty()) {
            return "";
        }
        StringBuilder textResult = new StringBuilder("");
        for (DiagnosisResult diagnosisResult : diagnosisOptional) {
            textResult.append("‧");
            DiagnosisExceptionType exceptionType = diagnosisResult.getDiagnosisExceptionType();
            switch (exceptionType) {
                case BEARING_EXCEPTION:
                    textResult.append(CommonUtils.getString(R.string.bearing_anomaly_exclude_method));
                    break;
                case NOT_CENTER:
                    textResult.append(CommonUtils.getString(R.string.wrong_heart_exclude_method));
                    break;
                case UNBALANCED:
                    textResult.append(CommonUtils.getString(R.string.out_off_balance_exclude_method));
                    break;
                case BASIC_ANOMALIES:
                    textResult.append(CommonUtils.getString(R.string.error_or_soft_feet_exclude_method));
                    break;
                case PARTS_LOOSE:
                    textResult.append(CommonUtils.getString(R.string.parts_loose_exclude_method));
                    break;
                default:
                    break;
            }
            textResult.append("\n");
        }
        textResult.setLength(textResult.length() - 1);
        return textResult.toString();
    }

    /**
     * 生成诊断结果
     *
     * @return 诊断结果
     * @else generate diagnosis result
     */
    public String getResult() {
        StringBuilder textResult = new StringBuilder("");
        // isVirNormal picks the normal or abnormal label, and a non-empty tempResult is then added
        // after a fixed run of spaces. TextUtils.isEmpty also treats null as empty, so a null
        // tempResult and an empty one both give the bare label.
        if (diagnosisResultList.isVirNormal) {
            if (tempResult == null) {
                textResult.append(CommonUtils.getString(R.string.layout_diagnosis_report_normal));
            } else {
                if (TextUtils.isEmpty(tempResult)) {
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_report_normal));
                } else {
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_report_normal) + "                  " + tempResult);
                }
            }
        } else {
            if (tempResult == null) {
                textResult.append(CommonUtils.getString(R.string.layout_diagnosis_report_abnormal));
            } else {
                if (TextUtils.isEmpty(tempResult)) {
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_report_abnormal));
                } else {
                    textResult.append(CommonUtils.getString(R.string.layout_diagnosis_report_abnormal) + "                  " + tempResult);
                }
            }
        }
        return textResult.toString();
    }

    /**
     * 获取诊断报告中的处理意见
     * 该方法会对诊断结果数据进行逐条分析，扫描出其中所有分析信息中的诊断结果，并为其生成诊断意见
     *
     * @return 针对诊断结果的处理意见
     * @else Get the handling opinion in the diagnostic report
     * This method analyzes the diagnostic result data one by one, scans out the diagnostic results of all the analysis information, and generates diagnostic opinions for them
     */
    public String getPmsSuggest() {
        // Uses the PMS exception list and covers the seventeen PMS types. BEARING_EXCEPTION and
        // BASIC_ANOMALIES have no case here, so such an entry yields a bullet with no text. An
        // empty list returns "" before the trailing newline is trimmed.
        List<DiagnosisResult> diagnosisOptional = diagnosisResultList.getPmsExceptions();
        if (diagnosisOptional.isEmpty()) {
            return "";
        }
        StringBuilder textResult = new StringBuilder("");
        for (DiagnosisResult diagnosisResult : diagnosisOptional) {
            textResult.append("‧");
            DiagnosisExceptionType exceptionType = diagnosisResult.getDiagnosisExceptionType();
            switch (exceptionType) {
                case NOT_CENTER:
                    textResult.append(CommonUtils.getString(R.string.wrong_heart_exclude_method));
                    break;
                case UNBALANCED:
                    textResult.append(CommonUtils.getString(R.string.out_off_balance_exclude_method));
                    break;
                case PARTS_LOOSE:
                    textResult.append(CommonUtils.getString(R.string.parts_loose_exclude_method));
                    break;
                case SHAFT_BENDING:
                    textResult.append(CommonUtils.getString(R.string.shaft_bending_exclude_method));
                    break;
                case OIL_FILM_ROTATION:
                    textResult.append(CommonUtils.getString(R.string.oil_film_rotation_exclude_method));
                    break;
                case OIL_FILM_SLOSHING:
                    textResult.append(CommonUtils.getString(R.string.oil_film_sloshing_exclude_method));
                    break;
                case INNER_RING_INJURY:
                    textResult.append(CommonUtils.getString(R.string.inner_ring_injury_exclude_method));
                    break;
                case OUTER_RING_INJURY:
                    textResult.append(CommonUtils.getString(R.string.outer_ring_injury_exclude_method));
                    break;
                case BALL_DAMAGE:
                    textResult.append(CommonUtils.getString(R.string.ball_damage_exclude_method));
                    break;
                case AIR_GAP_UNEVENNESS:
                    textResult.append(CommonUtils.getString(R.string.air_gap_unevenness_exclude_method));
                    break;
                case BROKEN_ROTOR_BAR:
                    textResult.append(CommonUtils.getString(R.string.broken_rotor_bar_exclude_method));
                    break;
                case PHASE_PROBLEM:
                    textResult.append(CommonUtils.getString(R.string.phase_problem_exclude_method));
                    break;
                case ECCENTRIC_GEAR:
                    textResult.append(CommonUtils.getString(R.string.eccentric_gear_exclude_method));
                    break;
                case GEAR_MISALIGNMENT:
                    textResult.append(CommonUtils.getString(R.string.gear_misalignment_exclude_method));
                    break;
                case BROKEN_GEAR:
                    textResult.append(CommonUtils.getString(R.string.broken_gear_exclude_method));
                    break;
                case GEAR_WEAR:
                    textResult.append(CommonUtils.getString(R.string.gear_wear_exclude_method));
                    break;
                case GEAR_SHAFT_BENT:
                    textResult.append(CommonUtils.getString(R.string.gear_shaft_bent_exclude_method));
                    break;
                default:
                    break;
            }
            textResult.append("\n");
        }
        textResult.setLength(textResult.length() - 1);
        return textResult.toString();
    }

    public ArrayList<PMSDiagnosisInfo> getPmsResult() {
        // Display order of the PMS slots. The returned list has one entry per element, in this
        // order, so index i always describes strings[i].
        int[] strings = {
                R.string.layout_diagnosis_analysis_out_off_balance,
                R.string.layout_diagnosis_analysis_shaft_bending,
                R.string.layout_diagnosis_analysis_wrong_heart_pms,
                R.string.layout_diagnosis_analysis_parts_loose_pms,
                R.string.layout_diagnosis_analysis_oil_film_rotation,
                R.string.layout_diagnosis_analysis_oil_film_sloshing,
                R.string.layout_diagnosis_analysis_inner_ring_injury,
                R.string.layout_diagnosis_analysis_outer_ring_injury,
                R.string.layout_diagnosis_analysis_ball_damage,
                R.string.layout_diagnosis_analysis_air_gap_unevenness,
                R.string.layout_diagnosis_analysis_broken_rotor_bar,
                R.string.layout_diagnosis_analysis_phase_problem,
                R.string.layout_diagnosis_analysis_eccentric_gear,
                R.string.layout_diagnosis_analysis_gear_misalignment,
                R.string.layout_diagnosis_analysis_broken_gear,
                R.string.layout_diagnosis_analysis_gear_wear,
                R.string.layout_diagnosis_analysis_gear_shaft_bent,
        };
        ArrayList<PMSDiagnosisInfo> list = new ArrayList<>();
        List<DiagnosisResult> diagnosisOptional = diagnosisResultList.pmsDiagnosisResults;
        Map<DiagnosisExceptionType, DiagnosisResult> pmsDiagnosisResultMap = null;
        // Results are indexed by exception type so that each slot can look up its own. If the same
        // type appears twice, put keeps the later result. The capacity of 17 matches the number of
        // slots.
        if (diagnosisOptional != null && !diagnosisOptional.isEmpty()) {
            pmsDiagnosisResultMap = new ArrayMap<>(17);
            for (DiagnosisResult result : diagnosisOptional) {
                pmsDiagnosisResultMap.put(result.getDiagnosisExceptionType(), result);
            }
        }
        // Every slot adds an entry even when nothing matches, so the list always has 17 items;
        // with no PMS results at all, every result text stays empty.
        for (int i = 0; i < strings.length; i++) {
            PMSDiagnosisInfo info = new PMSDiagnosisInfo();
            int stringType = strings[i];
            StringBuilder textResult = new StringBuilder("");
            if (pmsDiagnosisResultMap != null) {
                DiagnosisResult diagnosisResult = null;
                // Resolves the slot's resource id to its exception type; the id itself is reused
                // below as the label.
                if (stringType == R.string.layout_diagnosis_analysis_out_off_balance) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.UNBALANCED);
                } else if (stringType == R.string.layout_diagnosis_analysis_shaft_bending) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.SHAFT_BENDING);
                } else if (stringType == R.string.layout_diagnosis_analysis_wrong_heart_pms) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.NOT_CENTER);
                } else if (stringType == R.string.layout_diagnosis_analysis_parts_loose_pms) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.PARTS_LOOSE);
                } else if (stringType == R.string.layout_diagnosis_analysis_oil_film_rotation) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.OIL_FILM_ROTATION);
                } else if (stringType == R.string.layout_diagnosis_analysis_oil_film_sloshing) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.OIL_FILM_SLOSHING);
                } else if (stringType == R.string.layout_diagnosis_analysis_inner_ring_injury) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.INNER_RING_INJURY);
                } else if (stringType == R.string.layout_diagnosis_analysis_outer_ring_injury) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.OUTER_RING_INJURY);
                } else if (stringType == R.string.layout_diagnosis_analysis_ball_damage) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.BALL_DAMAGE);
                } else if (stringType == R.string.layout_diagnosis_analysis_air_gap_unevenness) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.AIR_GAP_UNEVENNESS);
                } else if (stringType == R.string.layout_diagnosis_analysis_broken_rotor_bar) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.BROKEN_ROTOR_BAR);
                } else if (stringType == R.string.layout_diagnosis_analysis_phase_problem) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.PHASE_PROBLEM);
                } else if (stringType == R.string.layout_diagnosis_analysis_eccentric_gear) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.ECCENTRIC_GEAR);
                } else if (stringType == R.string.layout_diagnosis_analysis_gear_misalignment) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.GEAR_MISALIGNMENT);
                } else if (stringType == R.string.layout_diagnosis_analysis_broken_gear) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.BROKEN_GEAR);
                } else if (stringType == R.string.layout_diagnosis_analysis_gear_wear) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.GEAR_WEAR);
                } else if (stringType == R.string.layout_diagnosis_analysis_gear_shaft_bent) {
                    diagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.GEAR_SHAFT_BENT);
                }
                if (diagnosisResult != null) {
                    int probability = diagnosisResult.getProbability();
                    boolean isAbnormal = diagnosisResult.isException();
                    boolean isTrack = diagnosisResult.isTrack();
                    textResult.append(CommonUtils.getString(stringType));
                    textResult.append(":");
                    // An exception outranks tracking, so a result marked as both is shown as
                    // abnormal. For an exception with probability 80, the text is the label, a
                    // colon, the abnormal text, a comma, then the abnormal tip formatted with
                    // "80". Otherwise the normal text is followed by either the track tip or the
                    // plain normal tip.
                    if (isAbnormal) {
                        textResult.append(CommonUtils.getString(R.string.diagnosis_pms_result_abnormal_txt));
                        textResult.append(",");
                        textResult.append(CommonUtils.getString(R.string.diagnosis_pms_result_abnormal_tip, String.valueOf(probability)));
                        info.isException = true;
                    } else {
                        if (isTrack) {
                            textResult.append(CommonUtils.getString(R.string.diagnosis_pms_result_normal_txt));
                            textResult.append(",");
                            textResult.append(CommonUtils.getString(R.string.diagnosis_pms_result_track_tip));
                        } else {
                            textResult.append(CommonUtils.getString(R.string.diagnosis_pms_result_normal_txt));
                            textResult.append(",");
                            textResult.append(CommonUtils.getString(R.string.diagnosis_pms_result_normal_tip));
                        }
                    }
                }
            }
            // info.isException is set only in the abnormal branch; every other case leaves the
            // value the new PMSDiagnosisInfo started with.
            info.result = textResult.toString();
            list.add(info);
        }
        return list;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof DiagnosisReport) {
            DiagnosisReport otherReport = (DiagnosisReport) obj;
            // Two reports are equal when they share the report time and the device name. This
            // reads measureGroupList.deviceInfo on both reports.
            if (this.currentTimeMillis == otherReport.currentTimeMillis && getDeviceName().equals(otherReport.getDeviceName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Folds the 64-bit time into 32 bits by XOR of its high and low halves: 0x100000002 gives 1
     * XOR 2 = 3. Equal reports share the time, so they always get the same hash.
     */
    @Override
    public int hashCode() {
        // The time alone, as a report read from its file has no device name yet.
        return (int) (currentTimeMillis ^ (currentTimeMillis >>> 32));
    }

    @Override
    public DiagnosisReport cloneData() {
        // Returns this same instance rather than a copy, so the caller and the original share all
        // fields and lists.
        return this;
    }
}
