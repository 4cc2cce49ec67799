/*
 * Holds one diagnosis report as strings and nested per-group item objects, filled through setters,
 * and copies it into a DiagnosisReport through methods ending in DR, each writing one part of dr.
 * Device settings go into dr.getMeasureGroupList().deviceInfo, some as enum values and some as
 * text with bracketed tags appended, while vibrationToDR builds one MeasureGroup per vibration
 * item keyed by its list index. diagnosisProblemAndTrackToDR replaces dr.diagnosisResultList
 * outright, so it discards any PMS results that devicePMSResultDR added before it ran.
 * deviceNameAndDeviceTypeToDR also writes a verdict back onto each vibration item. Unit rescaling
 * of velocity and acceleration values goes through accelerationScale, imperialVelocity and
 * inDeviceUnit.
 */
package com.obbefen.pro3200.bean;

import android.text.TextUtils;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every nested class below also implements Serializable, so the whole tree, vibration items and
 * their axis objects included, can pass through Java serialization together with this object.
 */
public class DiagnosisReportJson implements Serializable {
    /**
     * Java serialization checks this value when reading an object back, so changing it makes
     * earlier serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 8063024258859824161L;
    private String version;
    /**
     * Matched case-sensitively against fixed names in deviceNameAndDeviceTypeToDR, which calls
     * equals on it, so it must be non-null before that method runs.
     */
    private String deviceType;
    /**
     * Read by diagnosisTimeToDR with the pattern yyyy/MM/dd HH:mm:ss; any other layout leaves the
     * report's time unset rather than failing.
     */
    private String diagnosisTime;
    private String deviceName;
    private String deviceTypeName;
    private String deviceNumber;
    private String installationSite;
    private String ratedPower;
    private String ratedVoltage;
    private String ratedCurrent;
    private String powerFrequency;
    private String deviceInfoMotorNumber;
    /**
     * Compared as text by ratedPowerToDR through TextUtils.equals, so null or any unlisted code
     * maps to the NULL architecture without throwing.
     */
    private String deviceInfoMotorInstallationArchitecture;
    /**
     * Read only by ratedVoltageToDR; null or an unlisted code yields an empty insulation tag.
     */
    private String deviceInfoMotorInsulationGrade;
    /**
     * loadStatusToDR calls equals directly on this field, so it has to be non-null by the time
     * that method runs.
     */
    private String deviceInfoMotorLoadStatus;
    /**
     * deviceInfoMotorDriveModeToDR calls equals directly on this field, so it has to be non-null
     * by the time that method runs.
     */
    private String deviceInfoMotorDriveMode;
    private String deviceInfoOutputFrequency;
    private String deviceInfoOutputVoltage;
    private String deviceInfoRPM;
    private String deviceInfoWeightThreshold;
    private String deviceInfoVrmsVibrationThreshold;
    private String deviceInfoBearingBallDiameter;
    private String deviceInfoBearingShortCut;
    private String deviceInfoNumberOfBearingBalls;
    private String deviceInfoBearingContactAngle;
    private String deviceInfoBearingInnerRingDamageFrequency;
    private String deviceInfoBearingOuterRingDamageFrequency;
    private String deviceInfoBearingBallDamageFrequency;
    private String deviceInfoNumberOfRotorBars;
    private String deviceInfoGearSpeedFrequency;
    private String deviceInfoGearTeeth;
    private String deviceInfoLowFrequency;
    private String deviceInfoHighFrequency;
    private String ratedPower_unit;
    private String ratedVoltage_unit;
    private String ratedCurrent_unit;
    private String powerFrequency_unit;
    private String ratedRevolvingSpeed_unit;
    private String poles;
    private String ratedRevolvingSpeed;
    /**
     * Serves twice: parsed as a double for every vibration item to judge its z-axis RMS, and
     * copied, possibly converted, into the report's standardValue.
     */
    private String deviceRMSStandard;
    /**
     * Besides naming the unit, its match against the rms_e_unit resource switches RMS, velocity
     * FFT, displacement and the standard itself onto the ×25.4 path.
     */
    private String deviceRMSStandard_unit;
    private String deviceAcceleratedSpeed_unit;
    /**
     * frontTempToDR prefers this shell reading over temp1 whenever it is non-empty.
     */
    private String tempShell;
    private String temp1;
    private String tempShell_unit;
    private String temp1_unit;
    private String diagnosisResult;
    private String diagnosisProblem;
    private String beTraced;
    private String maintenanceAdvice;
    private String isOpenTemp;
    private String reportState;
    /**
     * Each item's ResultContent is matched against fixed layout keys to mark userSelect slots as
     * YES.
     */
    private List<resultItem> resultArr = new ArrayList<>();
    /**
     * Each item's ResultIV is matched against fixed keys to mark userSelect slots as WATCH.
     */
    private List<trackItem> tracArr = new ArrayList<>();
    /**
     * Only the exact texts "normal" and "alarm" produce a temperature verdict; diagnosisResultToDR
     * calls equals on it, so null throws.
     */
    private String tempStateType;
    /**
     * Compared with "alarm" by both devicePMSResultDR and diagnosisProblemAndTrackToDR; anything
     * else, including unexpected text, is treated as normal.
     */
    private String vbAbnormalType;
    private List<String> devicePMSResult = new ArrayList<>(17);
    /**
     * One entry per measurement group; the list index becomes the group id, the "groupN" and
     * "subVbN" labels and the measureGroups key.
     */
    private List<VibrationItem> vibration = new ArrayList<>();

    /**
     * Packs device identity, measurement points, the per-group frequency multiples and the
     * per-group vibration verdicts into one string set as deviceInfo's device name. For two groups
     * the result looks like
     * name_[type:8]_[deviceNumber:D1]_[installSite:S]_[vibrationOne:P0]_[vibrationTwo:P1]_group0_2.7_3.2_group1_2.4_subVb0_normal_subVb1_alarm.
     * Needs at least one vibration item: with an empty list, get(0) in the first log lines throws
     * IndexOutOfBoundsException before anything is written. It also stores each item's verdict on
     * the item itself.
     */
    public void deviceNameAndDeviceTypeToDR(DiagnosisReport dr) {
        LogUtils.d("deviceNameAndDeviceTypeToDR", "this.deviceName=" + deviceName);
        LogUtils.d("deviceNameAndDeviceTypeToDR", "this.deviceType=" + deviceType);
        LogUtils.d("deviceNameAndDeviceTypeToDR", "this.deviceNumber=" + deviceNumber);
        LogUtils.d("deviceNameAndDeviceTypeToDR", "this.installationSite=" + installationSite);
        LogUtils.d("deviceNameAndDeviceTypeToDR", "this.vibrationOne=" + vibration.get(0).getMeasurementPoint());
        LogUtils.d("deviceNameAndDeviceTypeToDR", "dr=" + dr);
        LogUtils.d("deviceNameAndDeviceTypeToDR", " dr.getMeasureGroupList()=" + dr.getMeasureGroupList());
        LogUtils.d("deviceNameAndDeviceTypeToDR", " dr.getMeasureGroupList().deviceInfo=" + dr.getMeasureGroupList().deviceInfo);
        // The starting value 1 is also the fallback, so an unknown or differently cased deviceType
        // such as "Motor" is reported with the same code as "motor".
        int deviceTypeCode = 1;//1:电机  2:发电机  3:减速机  4：传动轴  5：机器平台 6:电梯 7:其他 8:风机 9:水泵 10:压缩机
        // equals is called on deviceType itself, so a null deviceType throws NullPointerException
        // here rather than falling back to the default code.
        if (deviceType.equals("motor")) {
            deviceTypeCode = 1;
        } else if (deviceType.equals("fan")) {
            deviceTypeCode = 8;
        } else if (deviceType.equals("waterPump")) {
            deviceTypeCode = 9;
        } else if (deviceType.equals("compressor")) {
            deviceTypeCode = 10;
        } else if (deviceType.equals("generator")) {
            deviceTypeCode = 2;
        } else if (deviceType.equals("reducer")) {
            deviceTypeCode = 3;
        } else if (deviceType.equals("transmissionShaft")) {
            deviceTypeCode = 4;
        } else if (deviceType.equals("machinePlatform")) {
            deviceTypeCode = 5;
        } else if (deviceType.equals("elevator")) {
            deviceTypeCode = 6;
        } else if (deviceType.equals("other")) {
            deviceTypeCode = 7;
        }

        //PMS频率次数多组，例如：group0_2.7_3.2_4.0_group1_2.4_3.2_4.6
        //振动每组的异常值,例如：subVb0_normal_subVb1_normal
        String groupsFrequencyTimes = "",allSubVbAbnormalType = "",groupsFrequencyTimesAll = "";
        // Each pass appends one group's frequency multiples and one subVb verdict, both labelled
        // with the list index i, so the two parts of the final string stay in the same group
        // order.
        for (int i = 0; i < vibration.size(); i++) {
            VibrationItem item = vibration.get(i);
            List<DiagnosisReportJson.FiveTopAmplitudeDataItem> fiveTopAmplitudeData;
            // Velocity top amplitudes win when present; only when that list is null or empty does
            // the accelerated-FFT list stand in. If both are empty the group contributes only its
            // label, and a null accelerated list throws at size() below.
            if (item.getFiveTopAmplitudeData() != null && item.getFiveTopAmplitudeData().size() > 0) {
                fiveTopAmplitudeData = item.getFiveTopAmplitudeData();
            } else {
                fiveTopAmplitudeData = item.getAcceleratedFFTFiveTopAmplitudeData();
            }


            // Built as "group" plus the index, then "_" plus each multiple in list order: index 1
            // with multiples 2.4 and 3.2 gives group1_2.4_3.2. A null frequencyTimes is appended
            // as the text "null".
            String everyGroupFrequencyTimes = "group"+String.valueOf(i);
            for (int j = 0; j < fiveTopAmplitudeData.size(); j++) {
                everyGroupFrequencyTimes = everyGroupFrequencyTimes +"_"+ fiveTopAmplitudeData.get(j).getFrequencyTimes();
            }

            LogUtils.d("deviceNameAndDeviceTypeToDR", "everyGroupFrequencyTimes=" + everyGroupFrequencyTimes);

            // Every group is followed by "_", including the last; the surplus separator is cut
            // once after the loop.
            groupsFrequencyTimesAll = groupsFrequencyTimesAll + everyGroupFrequencyTimes + "_";


            String subVb = "subVb" + String.valueOf(i);
            // Only the z axis decides the group's verdict; x and y play no part. getRMS() is
            // called without a null check, so every item needs an RMS object.
            String RMSz = item.getRMS().getRMSz();//从z轴判断振动组的异常值
            double RMSzDouble = 0, deviceRMSStandardDouble = 0;
            // Both parses sit inside the catch: if either RMSz or deviceRMSStandard is null, empty
            // or non-numeric, the stack trace is printed and subVbAbnormalType keeps its earlier
            // value, which for a fresh item is null and shows up as "subVb0_null".
            try {
                RMSzDouble = Double.parseDouble(RMSz);
                deviceRMSStandardDouble = Double.parseDouble(deviceRMSStandard);
                // Strictly greater means alarm: RMSz 4.5 against a standard of 4.5 is normal, 4.51
                // is alarm. The two numbers are compared as written, with no unit conversion
                // applied to either.
                if (RMSzDouble > deviceRMSStandardDouble) {
                    // The verdict is written onto the item in the shared vibration list, so it
                    // persists on this object after the method returns.
                    item.setSubVbAbnormalType("alarm");
                } else {
                    item.setSubVbAbnormalType("normal");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reads back the value just set, or the unchanged older one when parsing failed.
            String everyTimeAnalyze = subVb + "_" + item.getSubVbAbnormalType();
            allSubVbAbnormalType = allSubVbAbnormalType + everyTimeAnalyze + "_";
        }
        // Drops the final "_"; since the loop adds one per item, this needs at least one item, and
        // an empty list would make substring(0, -1) throw.
        allSubVbAbnormalType = allSubVbAbnormalType.substring(0, allSubVbAbnormalType.length() - 1);
        LogUtils.d("deviceNameAndDeviceTypeToDR", "allSubVbAbnormalType=" + allSubVbAbnormalType);


        // Same trimming for the frequency part; groupsFrequencyTimes starts empty and gets its
        // value only here.
        groupsFrequencyTimes = groupsFrequencyTimesAll.substring(0, groupsFrequencyTimesAll.length() - 1);



        LogUtils.d("deviceNameAndDeviceTypeToDR", "groupsFrequencyTimes=" + groupsFrequencyTimes);


        // With two or more items only the first two measurement points are named, so a third
        // item's point appears nowhere, although its frequencies and verdict are still included.
        if (vibration != null && vibration.size() > 1) {
            // dr.getMeasureGroupList().deviceInfo must already exist; this line only sets the name
            // on it.
            dr.getMeasureGroupList().deviceInfo.setDeviceName(deviceName+"_[type:"+deviceTypeCode+"]_[deviceNumber:"+deviceNumber+"]_[installSite:"+installationSite+"]_[vibrationOne:"+vibration.get(0).getMeasurementPoint()+"]_[vibrationTwo:"+vibration.get(1).getMeasurementPoint()+"]_"+groupsFrequencyTimes+"_"+allSubVbAbnormalType);
        } else {
            dr.getMeasureGroupList().deviceInfo.setDeviceName(deviceName+"_[type:"+deviceTypeCode+"]_[deviceNumber:"+deviceNumber+"]_[installSite:"+installationSite+"]_[vibrationOne:"+vibration.get(0).getMeasurementPoint()+"]_"+groupsFrequencyTimes+"_"+allSubVbAbnormalType);
        }

    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDiagnosisTime() {
        return diagnosisTime;
    }

    /**
     * Parses diagnosisTime in the device's default time zone and stores epoch milliseconds in dr.
     * A null, empty or mismatched string is caught and only its stack trace printed, so
     * currentTimeMillis keeps whatever it held. SimpleDateFormat is lenient by default, so an
     * out-of-range field such as month 13 rolls into the next year instead of failing, and text
     * after the seconds is ignored.
     */
    public void diagnosisTimeToDR(DiagnosisReport dr) {
         try {
             // A new formatter for each call; SimpleDateFormat keeps mutable parse state, so
             // sharing one instance across threads would mix results.
             SimpleDateFormat sdfoldTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
             Date sdDate = sdfoldTime.parse(diagnosisTime);
             dr.setCurrentTimeMillis(sdDate.getTime());
         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getInstallationSite() {
        return installationSite;
    }

    public void setInstallationSite(String installationSite) {
        this.installationSite = installationSite;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    /**
     * Appends the installation architecture as a bracketed tag to the rated power text: ratedPower
     * "7.5" with code "2" becomes "7.5_[installArchitecture:" followed by the RIGIDITY value's
     * toString() and "]". A null ratedPower appears as the text "null" in front of the tag.
     */
    public void ratedPowerToDR(DiagnosisReport dr) {
        DeviceInfo.InstallArchitecture type = DeviceInfo.InstallArchitecture.NULL;
        // TextUtils.equals accepts null on either side, so a missing code gives NULL here instead
        // of throwing.
        if (TextUtils.equals(deviceInfoMotorInstallationArchitecture, "1")) {//1：弹性安装，2：刚性安装，3：其他
            type = DeviceInfo.InstallArchitecture.ELASTIC;
        } else if (TextUtils.equals(deviceInfoMotorInstallationArchitecture, "2")) {
            type = DeviceInfo.InstallArchitecture.RIGIDITY;
        }
        // The architecture travels inside the rated power string, not in a field of its own on
        // deviceInfo.
        dr.getMeasureGroupList().deviceInfo.setRatedPower(ratedPower+"_[installArchitecture:"+type+"]");
    }

    public String getRatedVoltage() {
        return ratedVoltage;
    }

    public void setRatedVoltage(String ratedVoltage) {
        this.ratedVoltage = ratedVoltage;
    }

    /**
     * Appends the insulation grade as a letter tag: ratedVoltage "380" with grade code "3" gives
     * "380_[insulation:F]", and a null or unlisted grade gives "380_[insulation:]".
     */
    public void ratedVoltageToDR(DiagnosisReport dr) {
        String insulationLevel = "";
        if (TextUtils.equals(deviceInfoMotorInsulationGrade, "1")) {//1:B级  2:E级 3: F级 4: H级
            insulationLevel = "B";
        } else if (TextUtils.equals(deviceInfoMotorInsulationGrade, "2")) {
            insulationLevel = "E";
        } else if (TextUtils.equals(deviceInfoMotorInsulationGrade, "3")) {
            insulationLevel = "F";
        } else if (TextUtils.equals(deviceInfoMotorInsulationGrade, "4")) {
            insulationLevel = "H";
        }
        dr.getMeasureGroupList().deviceInfo.setRatedVoltage(ratedVoltage+"_[insulation:"+insulationLevel+"]");
    }

    /**
     * Maps the load code onto the LoadType enum; unlisted codes keep NULL, while a null field
     * throws at the first equals call because the field is the receiver.
     */
    public void loadStatusToDR(DiagnosisReport dr) {
        DeviceInfo.LoadType type = DeviceInfo.LoadType.NULL;
        if (deviceInfoMotorLoadStatus.equals("1")) {//1：空载，2：半载 3：满载
            type = DeviceInfo.LoadType.EMPTY;
        } else if (deviceInfoMotorLoadStatus.equals("2")) {
            type = DeviceInfo.LoadType.HALF;
        } else if (deviceInfoMotorLoadStatus.equals("3")) {
            type = DeviceInfo.LoadType.FULL;
        }
        dr.getMeasureGroupList().deviceInfo.setLoadStatus(type);
    }

    /**
     * Maps the drive code onto the DriveMode enum; unlisted codes keep NULL, while a null field
     * throws at the first equals call because the field is the receiver.
     */
    public void deviceInfoMotorDriveModeToDR(DiagnosisReport dr) {
        DeviceInfo.DriveMode type = DeviceInfo.DriveMode.NULL;
        if (deviceInfoMotorDriveMode.equals("1")) {//1:直接驱动 2:变频驱动 3:其他
            type = DeviceInfo.DriveMode.DIRECT;
        } else if (deviceInfoMotorDriveMode.equals("2")) {
            type = DeviceInfo.DriveMode.FREQUENCY;
        } else if (deviceInfoMotorDriveMode.equals("3")) {
            type = DeviceInfo.DriveMode.OTHER;
        }
        dr.getMeasureGroupList().deviceInfo.setDriveMode(type);
    }

    /**
     * This and the following single-line copies pass their string to deviceInfo unchanged, with no
     * parsing, unit conversion or empty check, so null or empty values are copied as they are.
     */
    public void deviceInfoOutputFrequencyToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setOutputFrequency(deviceInfoOutputFrequency);
    }

    public void deviceInfoOutputVoltageToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setOutputVoltage(deviceInfoOutputVoltage);
    }

    /**
     * The RPM text goes into setNudFa exactly as stored.
     */
    public void deviceInfoRPMToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudFa(deviceInfoRPM);
    }

    public void deviceInfoWeightThresholdToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudThreshold(deviceInfoWeightThreshold);
    }

    /**
     * The threshold is copied as text with no unit conversion, unlike the RMS standard in
     * deviceRMSStandardToDR.
     */
    public void deviceInfoVrmsVibrationThresholdToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudVrmsThreshold(deviceInfoVrmsVibrationThreshold);
    }

    public void deviceInfoBearingBallDiameterToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudDiaBall(deviceInfoBearingBallDiameter);
    }

    public void deviceInfoBearingShortCutToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudDiaBearing(deviceInfoBearingShortCut);
    }

    public void deviceInfoNumberOfBearingBallsToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudNBalls(deviceInfoNumberOfBearingBalls);
    }

    public void deviceInfoBearingContactAngleToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudContactAngle(deviceInfoBearingContactAngle);
    }

    /**
     * 轴承内圈伤频率
     */
    public void deviceInfoBearingInnerRingDamageFrequencyToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudInnerFrequency(deviceInfoBearingInnerRingDamageFrequency);
    }

    /**
     * 轴承外圈伤频率
     */
    public void deviceInfoBearingOuterRingDamageFrequencyToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudOuterFrequency(deviceInfoBearingOuterRingDamageFrequency);
    }

    /**
     * 滚动体故障频率
     */
    public void deviceInfoBearingBallDamageFrequencyToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudRollerFrequency(deviceInfoBearingBallDamageFrequency);
    }

    public void deviceInfoNumberOfRotorBarsToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudNRotors(deviceInfoNumberOfRotorBars);
    }

    /**
     * 齿轮啮合频率
     */
    public void deviceInfoGearSpeedFrequencyToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudFp(deviceInfoGearSpeedFrequency);
    }

    public void deviceInfoGearTeethToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setNudNGears(deviceInfoGearTeeth);
    }

    /**
     * This and deviceInfoHighFrequencyToDR set the low and high cut-off frequencies independently;
     * nothing here checks that low is below high.
     */
    public void deviceInfoLowFrequencyToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setCutOffLowFreq(deviceInfoLowFrequency);
    }

    public void deviceInfoHighFrequencyToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setCutOffHighFreq(deviceInfoHighFrequency);
    }

    public String getRatedCurrent() {
        return ratedCurrent;
    }

    public void setRatedCurrent(String ratedCurrent) {
        this.ratedCurrent = ratedCurrent;
    }

    /**
     * Copied as is; ratedCurrent_unit is not appended.
     */
    public void ratedCurrentToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setRatedCurrent(ratedCurrent);
    }

    public String getPowerFrequency() {
        return powerFrequency;
    }

    public void setPowerFrequency(String powerFrequency) {
        this.powerFrequency = powerFrequency;
    }

    /**
     * Copied as is; powerFrequency_unit is not appended.
     */
    public void powerFrequencyToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setPowerFrequency(powerFrequency);
    }

    public String getRatedPower_unit() {
        return ratedPower_unit;
    }

    public void setRatedPower_unit(String ratedPower_unit) {
        this.ratedPower_unit = ratedPower_unit;
    }

    public String getRatedVoltage_unit() {
        return ratedVoltage_unit;
    }

    public void setRatedVoltage_unit(String ratedVoltage_unit) {
        this.ratedVoltage_unit = ratedVoltage_unit;
    }

    public String getRatedCurrent_unit() {
        return ratedCurrent_unit;
    }

    public void setRatedCurrent_unit(String ratedCurrent_unit) {
        this.ratedCurrent_unit = ratedCurrent_unit;
    }

    public String getPowerFrequency_unit() {
        return powerFrequency_unit;
    }

    public void setPowerFrequency_unit(String powerFrequency_unit) {
        this.powerFrequency_unit = powerFrequency_unit;
    }

    public String getTempShell() {
        return tempShell;
    }

    public void setTempShell(String tempShell) {
        this.tempShell = tempShell;
    }

    public String getTemp1() {
        return temp1;
    }

    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public String getTempShell_unit() {
        return tempShell_unit;
    }

    public void setTempShell_unit(String tempShell_unit) {
        this.tempShell_unit = tempShell_unit;
    }

    public String getTemp1_unit() {
        return temp1_unit;
    }

    public void setTemp1_unit(String temp1_unit) {
        this.temp1_unit = temp1_unit;
    }

    /**
     * Takes the first non-empty of tempShell and temp1, joins it with its own unit text without a
     * separator and stores what UnitSettings.convertToCTemp returns. A null unit is joined as the
     * text "null", e.g. "98.6null". With both readings empty, temperatureFront is set to an empty
     * string, which also clears any earlier value.
     */
    public void frontTempToDR(DiagnosisReport dr) {
        if (!TextUtils.isEmpty(tempShell)) {
            dr.getMeasureGroupList().temperatureFront = UnitSettings.convertToCTemp(tempShell + tempShell_unit);
        } else if (!TextUtils.isEmpty(temp1)) {
            dr.getMeasureGroupList().temperatureFront = UnitSettings.convertToCTemp(temp1 + temp1_unit);
        } else {
            dr.getMeasureGroupList().temperatureFront = "";
        }
    }

    /**
     * Turns devicePMSResult into DiagnosisResult entries and merges them into
     * dr.diagnosisResultList.pmsDiagnosisResults, which must already exist. Matching uses indexOf
     * and therefore DiagnosisResult.equals; for an equal pair the higher probability wins and a
     * tie keeps the existing entry, so an existing 0.6 is replaced by 0.8 but not by 0.6. A null
     * or empty devicePMSResult leaves dr untouched.
     */
    public void devicePMSResultDR(DiagnosisReport dr) {
        if(devicePMSResult != null && devicePMSResult.size() > 0) {
            // Only the exact text "alarm" counts as abnormal; a null vbAbnormalType throws here,
            // but only once devicePMSResult has entries.
            boolean isNormal = !vbAbnormalType.equals("alarm");
            // The list is passed as a String array sized exactly to its entries.
            ArrayList<DiagnosisResult> pmsDiagnosis = CommonUtils.getPMSDiagnosis(devicePMSResult.toArray(new String[devicePMSResult.size()]), isNormal);
            if (pmsDiagnosis != null && !pmsDiagnosis.isEmpty()) {
                // An empty target takes every result at once, so duplicates within pmsDiagnosis
                // are all kept here, whereas the loop below merges them.
                if (dr.diagnosisResultList.pmsDiagnosisResults.isEmpty()) {
                    dr.diagnosisResultList.pmsDiagnosisResults.addAll(pmsDiagnosis);
                } else {
                    for (DiagnosisResult pmsDiagnosi : pmsDiagnosis) {
                        // Because add happens inside the loop, an entry added earlier in this same
                        // call can be matched by a later equal entry and compared on probability.
                        int index = dr.diagnosisResultList.pmsDiagnosisResults.indexOf(pmsDiagnosi);
                        if (index == -1) {
                            dr.diagnosisResultList.pmsDiagnosisResults.add(pmsDiagnosi);
                        } else {
                            DiagnosisResult diagnosisResult = dr.diagnosisResultList.pmsDiagnosisResults.get(index);
                            //相同的diagnosisResult保留概率高的
                            if (diagnosisResult.getProbability() < pmsDiagnosi.getProbability()) {
                                dr.diagnosisResultList.pmsDiagnosisResults.set(index, pmsDiagnosi);
                            }
                        }
                    }
                }
            }
        }
    }

    public void deviceInfoMotorNumberToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setMotorNumber(deviceInfoMotorNumber);
    }

    public String getDiagnosisResult() {
        return diagnosisResult;
    }

    public void setDiagnosisResult(String diagnosisResult) {
        this.diagnosisResult = diagnosisResult;
    }

    /**
     * Sets only dr.tempResult, from tempStateType: "normal" and "alarm" choose a string resource,
     * any other text leaves tempResult as it was, and null throws.
     */
    public void diagnosisResultToDR(DiagnosisReport dr) {
        if (tempStateType.equals("normal")) {
            dr.tempResult = CommonUtils.getString(R.string.temp_normal);
        } else if (tempStateType.equals("alarm")) {
            dr.tempResult = CommonUtils.getString(R.string.temp_abnormal);
        }
    }

    public String getDiagnosisProblem() {
        return diagnosisProblem;
    }

    /**
     * Builds a fresh DiagnosisResultList with five userSelect slots, fills it from resultArr and
     * tracArr and assigns it to dr, discarding the previous list and its PMS results. Slots start
     * as None, resultArr sets YES and tracArr then sets WATCH, so a slot named in both lists ends
     * as WATCH. isVirNormal is false only for an exact "alarm" in vbAbnormalType.
     */
    public void diagnosisProblemAndTrackToDR(DiagnosisReport dr) {
        DiagnosisResultList dl = new DiagnosisResultList();
        // The reset runs only when userSelect holds exactly five slots; otherwise the assignments
        // to slots 0 to 4 below still run and throw if userSelect is null or shorter.
        if (dl.userSelect != null && dl.userSelect.length == 5) {
            dl.userSelect[0] = DiagnosisExceptionUserSelectType.None;
            dl.userSelect[1] = DiagnosisExceptionUserSelectType.None;
            dl.userSelect[2] = DiagnosisExceptionUserSelectType.None;
            dl.userSelect[3] = DiagnosisExceptionUserSelectType.None;
            dl.userSelect[4] = DiagnosisExceptionUserSelectType.None;
        }
        // Each item's getResultContent() must be non-null, since equals is called on it; unknown
        // contents are ignored.
        for (int i = 0; i < resultArr.size(); i++) {
            DiagnosisReportJson.resultItem item = resultArr.get(i);
            // Slot numbers do not follow the order of the checks: bearing is 0, balance 1,
            // wrong_heart 2, soft feet 3 and loose parts 4, and the tracArr loop below uses the
            // same slot for each matching key.
            if (item.getResultContent().equals("layout_diagnosis_result_bearing_anomaly_content")) {
                dl.userSelect[0] = DiagnosisExceptionUserSelectType.YES;
            }
            if (item.getResultContent().equals("layout_diagnosis_result_wrong_heart_content")) {
                dl.userSelect[2] = DiagnosisExceptionUserSelectType.YES;
            }
            if (item.getResultContent().equals("layout_diagnosis_result_out_off_balance_content")) {
                dl.userSelect[1] = DiagnosisExceptionUserSelectType.YES;
            }
            if (item.getResultContent().equals("layout_diagnosis_result_error_or_soft_feet_content")) {
                dl.userSelect[3] = DiagnosisExceptionUserSelectType.YES;
            }
            if (item.getResultContent().equals("layout_diagnosis_result_parts_loose_content")) {
                dl.userSelect[4] = DiagnosisExceptionUserSelectType.YES;
            }
        }

        // Each item's getResultIV() must be non-null; unknown keys leave their slot as the first
        // loop set it.
        for(int i = 0;i < tracArr.size(); i++) {
            DiagnosisReportJson.trackItem item = tracArr.get(i);
            if (item.getResultIV().equals("Diagnose-bearing-abnormal")) {
                dl.userSelect[0] = DiagnosisExceptionUserSelectType.WATCH;
            }
            // Pairs with the wrong_heart content key above: both write slot 2.
            if (item.getResultIV().equals("Diagnose-not-center")) {
                dl.userSelect[2] = DiagnosisExceptionUserSelectType.WATCH;
            }
            if (item.getResultIV().equals("Diagnose-unbalanced")) {
                dl.userSelect[1] = DiagnosisExceptionUserSelectType.WATCH;
            }
            if (item.getResultIV().equals("Diagnose-deformation-of-foundation")) {
                dl.userSelect[3] = DiagnosisExceptionUserSelectType.WATCH;
            }
            if (item.getResultIV().equals("Diagnose-parts-loose")) {
                dl.userSelect[4] = DiagnosisExceptionUserSelectType.WATCH;
            }
        }

        // A null vbAbnormalType throws here, after the slots are filled but before dr is touched.
        if (vbAbnormalType.equals("alarm")) {
            dl.isVirNormal = false;
        } else {
            dl.isVirNormal = true;
        }
        // Assigned last, so an exception anywhere above leaves dr's previous diagnosisResultList
        // in place.
        dr.diagnosisResultList = dl;
    }

    public void setDiagnosisProblem(String diagnosisProblem) {
        this.diagnosisProblem = diagnosisProblem;
    }

    public String getBeTraced() {
        return beTraced;
    }

    public void setBeTraced(String beTraced) {
        this.beTraced = beTraced;
    }

    public String getMaintenanceAdvice() {
        return maintenanceAdvice;
    }

    public void setMaintenanceAdvice(String maintenanceAdvice) {
        this.maintenanceAdvice = maintenanceAdvice;
    }

    public void deviceRMSStandardToDR(DiagnosisReport dr) {
        // An empty or null standard leaves standardValue unchanged. Otherwise value and unit are
        // joined with no separator, e.g. "4.5" followed by the unit string; an in/s standard is
        // stored in mm/s.
        if (!TextUtils.isEmpty(deviceRMSStandard)) {
            // In the in/s case the unit text appended is the rms_c_unit resource, not
            // deviceRMSStandard_unit, so number and unit agree: a standard of "0.18" in/s is
            // stored as 4.572 (0.18 × 25.4) followed by that resource. In the other case a null
            // unit is appended as "null".
            dr.getMeasureGroupList().standardValue = imperialVelocity()
                    ? inDeviceUnit(deviceRMSStandard, true) + CommonUtils.getString(R.string.rms_c_unit)
                    : deviceRMSStandard + deviceRMSStandard_unit;
        }
    }

    public String getDeviceRMSStandard() {
        return deviceRMSStandard;
    }

    public void setDeviceRMSStandard(String deviceRMSStandard) {
        this.deviceRMSStandard = deviceRMSStandard;
    }

    public void polesToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setPloesNumber(poles);
    }

    public String getPoles() {
        return poles;
    }

    public void setPoles(String poles) {
        this.poles = poles;
    }

    public void ratedRevolvingSpeedToDR(DiagnosisReport dr) {
        dr.getMeasureGroupList().deviceInfo.setRatedSpeed(ratedRevolvingSpeed);
    }

    public String getRatedRevolvingSpeed() {
        return ratedRevolvingSpeed;
    }

    public void setRatedRevolvingSpeed(String ratedRevolvingSpeed) {
        this.ratedRevolvingSpeed = ratedRevolvingSpeed;
    }

    public String getDeviceRMSStandard_unit() {
        return deviceRMSStandard_unit;
    }

    public void setDeviceRMSStandard_unit(String deviceRMSStandard_unit) {
        this.deviceRMSStandard_unit = deviceRMSStandard_unit;
    }

    /**
     * GRMS and acceleration FFT values are written in the unit chosen then, which
     * deviceAcceleratedSpeed_unit names, and read back in the device's mm/s², the unit the screens
     * convert from. Reports without g or in/s² there hold mm/s².
     */
    private double accelerationScale() {
        // Factors rescale into mm/s²: 1 g is about 9.81 m/s², i.e. 9810 mm/s², and an inch is 25.4
        // mm, so 0.5 g gives 4905.0 and 2 in/s² gives 50.8. The resource string is the receiver,
        // so a null unit falls through to 1.
        if (CommonUtils.getString(R.string.acceleration_g_unit).equals(deviceAcceleratedSpeed_unit)) {
            return 9810;
        } else if (CommonUtils.getString(R.string.acceleration_e_unit).equals(deviceAcceleratedSpeed_unit)) {
            return 25.4;
        }
        return 1;
    }

    /**
     * RMS, velocity FFT, displacement and the RMS standard are written in the unit chosen then,
     * which deviceRMSStandard_unit names. In/s (and mil for displacement) is read back ×25.4 into
     * the device's mm/s (µm), the unit the screens convert from, to at most 5 decimals, which an
     * in/s value of 4 decimals needs; other reports hold mm/s.
     */
    private boolean imperialVelocity() {
        // The resource string is the receiver, so a null deviceRMSStandard_unit gives false
        // instead of throwing.
        return CommonUtils.getString(R.string.rms_e_unit).equals(deviceRMSStandard_unit);
    }

    /**
     * With the flag set, "0.25" becomes 6.35 (0.25 × 25.4); without it the text comes back
     * unchanged even when empty or non-numeric. In the converting case a null value throws
     * NullPointerException and a non-numeric one NumberFormatException, and neither is caught here
     * or by its callers.
     */
    private static String inDeviceUnit(String value, boolean imperialVelocity) {
        return imperialVelocity ? UnitSettings.formatValue(Double.parseDouble(value) * 25.4, 0, 5) : value;
    }

    public String getDeviceAcceleratedSpeed_unit() {
        return deviceAcceleratedSpeed_unit;
    }

    public void setDeviceAcceleratedSpeed_unit(String deviceAcceleratedSpeed_unit) {
        this.deviceAcceleratedSpeed_unit = deviceAcceleratedSpeed_unit;
    }

    public String getRatedRevolvingSpeed_unit() {
        return ratedRevolvingSpeed_unit;
    }

    public void setRatedRevolvingSpeed_unit(String ratedRevolvingSpeed_unit) {
        this.ratedRevolvingSpeed_unit = ratedRevolvingSpeed_unit;
    }

    public String getTempStateType() {
        return tempStateType;
    }

    public void setTempStateType(String tempStateType) {
        this.tempStateType = tempStateType;
    }

    public String getVbAbnormalType() {
        return vbAbnormalType;
    }

    public void setVbAbnormalType(String vbAbnormalType) {
        this.vbAbnormalType = vbAbnormalType;
    }

    public String getIsOpenTemp() {
        return isOpenTemp;
    }

    public void setIsOpenTemp(String isOpenTemp) {
        this.isOpenTemp = isOpenTemp;
    }

    public String getReportState() {
        return reportState;
    }

    public void setReportState(String reportState) {
        this.reportState = reportState;
    }

    public List<resultItem> getResultArr() {
        return resultArr;
    }

    public void setResultArr(List<resultItem> resultArr) {
        this.resultArr = resultArr;
    }

    public List<trackItem> getTracArr() {
        return tracArr;
    }

    public void setTracArr(List<trackItem> tracArr) {
        this.tracArr = tracArr;
    }

    public String getDeviceInfoMotorNumber() {
        return deviceInfoMotorNumber;
    }

    public void setDeviceInfoMotorNumber(String deviceInfoMotorNumber) {
        this.deviceInfoMotorNumber = deviceInfoMotorNumber;
    }

    public String getDeviceInfoMotorInstallationArchitecture() {
        return deviceInfoMotorInstallationArchitecture;
    }

    public void setDeviceInfoMotorInstallationArchitecture(String deviceInfoMotorInstallationArchitecture) {
        this.deviceInfoMotorInstallationArchitecture = deviceInfoMotorInstallationArchitecture;
    }

    public String getDeviceInfoMotorInsulationGrade() {
        return deviceInfoMotorInsulationGrade;
    }

    public void setDeviceInfoMotorInsulationGrade(String deviceInfoMotorInsulationGrade) {
        this.deviceInfoMotorInsulationGrade = deviceInfoMotorInsulationGrade;
    }

    public String getDeviceInfoMotorLoadStatus() {
        return deviceInfoMotorLoadStatus;
    }

    public void setDeviceInfoMotorLoadStatus(String deviceInfoMotorLoadStatus) {
        this.deviceInfoMotorLoadStatus = deviceInfoMotorLoadStatus;
    }

    public String getDeviceInfoMotorDriveMode() {
        return deviceInfoMotorDriveMode;
    }

    public void setDeviceInfoMotorDriveMode(String deviceInfoMotorDriveMode) {
        this.deviceInfoMotorDriveMode = deviceInfoMotorDriveMode;
    }

    public String getDeviceInfoOutputFrequency() {
        return deviceInfoOutputFrequency;
    }

    public void setDeviceInfoOutputFrequency(String deviceInfoOutputFrequency) {
        this.deviceInfoOutputFrequency = deviceInfoOutputFrequency;
    }

    public String getDeviceInfoOutputVoltage() {
        return deviceInfoOutputVoltage;
    }

    public void setDeviceInfoOutputVoltage(String deviceInfoOutputVoltage) {
        this.deviceInfoOutputVoltage = deviceInfoOutputVoltage;
    }

    public String getDeviceInfoRPM() {
        return deviceInfoRPM;
    }

    public void setDeviceInfoRPM(String deviceInfoRPM) {
        this.deviceInfoRPM = deviceInfoRPM;
    }

    public String getDeviceInfoWeightThreshold() {
        return deviceInfoWeightThreshold;
    }

    public void setDeviceInfoWeightThreshold(String deviceInfoWeightThreshold) {
        this.deviceInfoWeightThreshold = deviceInfoWeightThreshold;
    }

    public String getDeviceInfoVrmsVibrationThreshold() {
        return deviceInfoVrmsVibrationThreshold;
    }

    public void setDeviceInfoVrmsVibrationThreshold(String deviceInfoVrmsVibrationThreshold) {
        this.deviceInfoVrmsVibrationThreshold = deviceInfoVrmsVibrationThreshold;
    }

    public String getDeviceInfoBearingBallDiameter() {
        return deviceInfoBearingBallDiameter;
    }

    public void setDeviceInfoBearingBallDiameter(String deviceInfoBearingBallDiameter) {
        this.deviceInfoBearingBallDiameter = deviceInfoBearingBallDiameter;
    }

    public String getDeviceInfoBearingShortCut() {
        return deviceInfoBearingShortCut;
    }

    public void setDeviceInfoBearingShortCut(String deviceInfoBearingShortCut) {
        this.deviceInfoBearingShortCut = deviceInfoBearingShortCut;
    }

    public String getDeviceInfoNumberOfBearingBalls() {
        return deviceInfoNumberOfBearingBalls;
    }

    public void setDeviceInfoNumberOfBearingBalls(String deviceInfoNumberOfBearingBalls) {
        this.deviceInfoNumberOfBearingBalls = deviceInfoNumberOfBearingBalls;
    }

    public String getDeviceInfoBearingContactAngle() {
        return deviceInfoBearingContactAngle;
    }

    public void setDeviceInfoBearingContactAngle(String deviceInfoBearingContactAngle) {
        this.deviceInfoBearingContactAngle = deviceInfoBearingContactAngle;
    }

    public String getDeviceInfoBearingInnerRingDamageFrequency() {
        return deviceInfoBearingInnerRingDamageFrequency;
    }

    public void setDeviceInfoBearingInnerRingDamageFrequency(String deviceInfoBearingInnerRingDamageFrequency) {
        this.deviceInfoBearingInnerRingDamageFrequency = deviceInfoBearingInnerRingDamageFrequency;
    }

    public String getDeviceInfoBearingOuterRingDamageFrequency() {
        return deviceInfoBearingOuterRingDamageFrequency;
    }

    public void setDeviceInfoBearingOuterRingDamageFrequency(String deviceInfoBearingOuterRingDamageFrequency) {
        this.deviceInfoBearingOuterRingDamageFrequency = deviceInfoBearingOuterRingDamageFrequency;
    }

    public String getDeviceInfoBearingBallDamageFrequency() {
        return deviceInfoBearingBallDamageFrequency;
    }

    public void setDeviceInfoBearingBallDamageFrequency(String deviceInfoBearingBallDamageFrequency) {
        this.deviceInfoBearingBallDamageFrequency = deviceInfoBearingBallDamageFrequency;
    }

    public String getDeviceInfoNumberOfRotorBars() {
        return deviceInfoNumberOfRotorBars;
    }

    public void setDeviceInfoNumberOfRotorBars(String deviceInfoNumberOfRotorBars) {
        this.deviceInfoNumberOfRotorBars = deviceInfoNumberOfRotorBars;
    }

    public String getDeviceInfoGearSpeedFrequency() {
        return deviceInfoGearSpeedFrequency;
    }

    public void setDeviceInfoGearSpeedFrequency(String deviceInfoGearSpeedFrequency) {
        this.deviceInfoGearSpeedFrequency = deviceInfoGearSpeedFrequency;
    }

    public String getDeviceInfoGearTeeth() {
        return deviceInfoGearTeeth;
    }

    public void setDeviceInfoGearTeeth(String deviceInfoGearTeeth) {
        this.deviceInfoGearTeeth = deviceInfoGearTeeth;
    }

    public String getDeviceInfoLowFrequency() {
        return deviceInfoLowFrequency;
    }

    public void setDeviceInfoLowFrequency(String deviceInfoLowFrequency) {
        this.deviceInfoLowFrequency = deviceInfoLowFrequency;
    }

    public String getDeviceInfoHighFrequency() {
        return deviceInfoHighFrequency;
    }

    public void setDeviceInfoHighFrequency(String deviceInfoHighFrequency) {
        this.deviceInfoHighFrequency = deviceInfoHighFrequency;
    }

    /**
     * Converts each vibration item into a MeasureGroup stored in dr.measureGroupList.measureGroups
     * under its list index. Each block becomes an outer entry keyed by a code (2 RMS, 27 KTS, 28
     * velocity FFT, 30 accelerated FFT, 36 GRMS, 37 displacement, 110, 111 or 112 for raw data,
     * PMS and CV), holding an inner map with one GroupInfo under the group index; items carry
     * group index, code and axis 1, 2 or 3 for x, y and z. Groups already stored at higher indexes
     * are left as they were.
     */
    public void vibrationToDR(DiagnosisReport dr) {
        // Both unit decisions are taken once before the loop, so every group of one report is
        // scaled the same way.
        double accelerationScale = accelerationScale();
        boolean imperialVelocity = imperialVelocity();
        for (int i = 0; i < vibration.size(); i++) {
            //对vibration一组对象进行转换
            MeasureGroup mg = new MeasureGroup();
            // groupId, the inner map keys and the measureGroups key are all the same list index i.
            mg.groupId = i;
            // A fresh outer map for each group; a block the item lacks leaves its code absent, and
            // its support flag on mg is not set here.
            mg.integerHashMapHashMap = new HashMap<>();
            // Each block gets its own inner map, holding only this group's GroupInfo under key i.
            HashMap<Integer, GroupInfo> rmsHashMap = new HashMap<>();
            HashMap<Integer, GroupInfo> kTSHashMap = new HashMap<>();
            HashMap<Integer, GroupInfo> fFTHashMap = new HashMap<>();
            HashMap<Integer, GroupInfo> accelFFTHashMap = new HashMap<>();
            HashMap<Integer, GroupInfo> grmsHashMap = new HashMap<>();
            HashMap<Integer, GroupInfo> displacementHashMap = new HashMap<>();
            HashMap<Integer, GroupInfo> resultHashMap = new HashMap<>();
            HashMap<Integer, GroupInfo> pmsCVHashMap = new HashMap<>();
            VibrationItem vibrationItem = vibration.get(i);
            //v有效值
            RMS rMS = vibrationItem.getRMS();
            // RMS is read without a null check, unlike the blocks below, and its code-2 group is
            // stored even when all three axes are empty, with an empty item list. Each value
            // passes through inDeviceUnit.
            ArrayList<GroupItemInfo> groupItemInfos = new ArrayList<>();
            if (!TextUtils.isEmpty(rMS.getRMSx())) {
                GroupItemInfo groupItemInfo = new GroupItemInfo(i, 2, 1, "", "", null, null, null, null, null, null, null);
                groupItemInfo.setValue(inDeviceUnit(rMS.getRMSx(), imperialVelocity));
                groupItemInfos.add(groupItemInfo);
            }
            if (!TextUtils.isEmpty(rMS.getRMSy())) {
                GroupItemInfo groupItemInfo = new GroupItemInfo(i, 2, 2, "", "", null, null, null, null, null, null, null);
                groupItemInfo.setValue(inDeviceUnit(rMS.getRMSy(), imperialVelocity));
                groupItemInfos.add(groupItemInfo);
            }
            if (!TextUtils.isEmpty(rMS.getRMSz())) {
                GroupItemInfo groupItemInfo = new GroupItemInfo(i, 2, 3, "", "", null, null, null, null, null, null, null);
                groupItemInfo.setValue(inDeviceUnit(rMS.getRMSz(), imperialVelocity));
                groupItemInfos.add(groupItemInfo);
            }


            // GroupInfo takes the code first and the group index second; the GroupItemInfo
            // constructor takes them the other way round.
            GroupInfo groupInfo = new GroupInfo(2, i);
            groupInfo.setParaIndex(groupItemInfos);
            rmsHashMap.put(i, groupInfo);
            mg.integerHashMapHashMap.put(2, rmsHashMap);

            //K峭度
            KTS kTS = vibrationItem.getKTS();
            // A present KTS object sets isKurSupport even if every axis is empty, in which case an
            // empty code-27 group is stored. Values are copied without unit conversion.
            if (kTS != null) {
                mg.isKurSupport = true;
                ArrayList<GroupItemInfo> groupItemInfos2 = new ArrayList<>();
                if (!TextUtils.isEmpty(kTS.getKTSx())) {
                    GroupItemInfo groupItemInfo2 = new GroupItemInfo(i, 27, 1, "", "", null, null, null, null, null, null, null);
                    groupItemInfo2.setValue(kTS.getKTSx());
                    groupItemInfos2.add(groupItemInfo2);
                }
                if (!TextUtils.isEmpty(kTS.getKTSy())) {
                    GroupItemInfo groupItemInfo2 = new GroupItemInfo(i, 27, 2, "", "", null, null, null, null, null, null, null);
                    groupItemInfo2.setValue(kTS.getKTSy());
                    groupItemInfos2.add(groupItemInfo2);
                }
                if (!TextUtils.isEmpty(kTS.getKTSz())) {
                    GroupItemInfo groupItemInfo2 = new GroupItemInfo(i, 27, 3, "", "", null, null, null, null, null, null, null);
                    groupItemInfo2.setValue(kTS.getKTSz());
                    groupItemInfos2.add(groupItemInfo2);
                }
                GroupInfo groupInfo2 = new GroupInfo(27, i);
                groupInfo2.setParaIndex(groupItemInfos2);
                kTSHashMap.put(i, groupInfo2);
                mg.integerHashMapHashMap.put(27, kTSHashMap);
            }
            //快速傅立叶变换FFT
            FFT fFT = vibrationItem.getFFT();
            // A velocity FFT counts only when fftType is non-empty. Axis lists are ignored without
            // it. Points are copied unchanged, and values in in/s go back into mm/s.
            if (fFT != null && !TextUtils.isEmpty(fFT.getFftType())) {
                // Set as soon as fftType is non-empty, before any axis list is checked.
                mg.isFFTSupport = true;
                ArrayList<GroupItemInfo> groupItemInfos3 = new ArrayList<>();
                // Each axis is copied point by point in list order; a null or empty axis list is
                // skipped, so the group may hold fewer than three items.
                List<DiagnosisReportJson.FFTItem> FFTxArr = fFT.getFFTx();
                if (FFTxArr != null && FFTxArr.size() > 0) {
                    List<Pro3200Response.Statistics> statisticsList = new ArrayList<>();
                    for (int j = 0; j < FFTxArr.size(); j++) {
                        DiagnosisReportJson.FFTItem fftItem = FFTxArr.get(j);
                        Pro3200Response.Statistics statistics = new Pro3200Response.Statistics();
                        // point is passed through as text; only value is unit-adjusted.
                        statistics.point = fftItem.getPoint();
                        statistics.value = inDeviceUnit(fftItem.getValue(), imperialVelocity);
                        statisticsList.add(statistics);
                    }
                    GroupItemInfo groupItemInfo3 = new GroupItemInfo(i, 28, 1, "", "", statisticsList, null, null, null, null, null, null);
                    groupItemInfos3.add(groupItemInfo3);
                }
                List<DiagnosisReportJson.FFTItem> FFTyArr = fFT.getFFTy();
                if (FFTyArr != null && FFTyArr.size() > 0) {
                    List<Pro3200Response.Statistics> statisticsList = new ArrayList<>();
                    for (int j = 0; j < FFTyArr.size(); j++) {
                        DiagnosisReportJson.FFTItem fftItem = FFTyArr.get(j);
                        Pro3200Response.Statistics statistics = new Pro3200Response.Statistics();
                        statistics.point = fftItem.getPoint();
                        statistics.value = inDeviceUnit(fftItem.getValue(), imperialVelocity);
                        statisticsList.add(statistics);
                    }
                    GroupItemInfo groupItemInfo3 = new GroupItemInfo(i, 28, 2, "", "", statisticsList, null, null, null, null, null, null);
                    groupItemInfos3.add(groupItemInfo3);
                }
                List<DiagnosisReportJson.FFTItem> FFTzArr = fFT.getFFTz();
                if (FFTzArr != null && FFTzArr.size() > 0) {
                    List<Pro3200Response.Statistics> statisticsList = new ArrayList<>();
                    for (int j = 0; j < FFTzArr.size(); j++) {
                        DiagnosisReportJson.FFTItem fftItem = FFTzArr.get(j);
                        Pro3200Response.Statistics statistics = new Pro3200Response.Statistics();
                        statistics.point = fftItem.getPoint();
                        statistics.value = inDeviceUnit(fftItem.getValue(), imperialVelocity);
                        statisticsList.add(statistics);
                    }
                    GroupItemInfo groupItemInfo3 = new GroupItemInfo(i, 28, 3, "", "", statisticsList, null, null, null, null, null, null);
                    groupItemInfos3.add(groupItemInfo3);
                }
                // Stored even when no axis had points, since a non-empty fftType alone enables the
                // block.
                GroupInfo groupInfo3 = new GroupInfo(28, i);
                groupInfo3.setParaIndex(groupItemInfos3);
                fFTHashMap.put(i, groupInfo3);
                mg.integerHashMapHashMap.put(28, fFTHashMap);

            }

            AcceleratedFFT acceleratedFFT = vibrationItem.getAcceleratedFFT();
            // Same gating as the velocity FFT, but values are multiplied by accelerationScale
            // instead of passing through inDeviceUnit: with in/s² selected, a value of "2" is
            // stored as "50.8".
            if (acceleratedFFT != null && !TextUtils.isEmpty(acceleratedFFT.getFftType())) {
                mg.isAcceleFFTSupport = true;
                ArrayList<GroupItemInfo> groupItemInfos4 = new ArrayList<>();
                List<DiagnosisReportJson.FFTItem> FFTxArr = acceleratedFFT.getX();
                if (FFTxArr != null && FFTxArr.size() > 0) {
                    List<Pro3200Response.Statistics> statisticsList = new ArrayList<>();
                    for (int j = 0; j < FFTxArr.size(); j++) {
                        DiagnosisReportJson.FFTItem fftItem = FFTxArr.get(j);
                        Pro3200Response.Statistics statistics = new Pro3200Response.Statistics();
                        statistics.point = fftItem.getPoint();
                        // Unlike velocity FFT values, accelerated FFT values are round-tripped
                        // through a double, back to mm/s², which normalises the text: "3" becomes "3.0" and
                        // "0.50" becomes "0.5". A null or non-numeric value throws here outside
                        // any catch. That aborts vibrationToDR part-way, leaving earlier groups
                        // already stored in dr and later ones missing.
                        statistics.value = String.valueOf(Double.parseDouble(fftItem.getValue()) * accelerationScale);
                        // Items keep the order of the input list, one Statistics entry per
                        // FFTItem.
                        statisticsList.add(statistics);
                    }
                    GroupItemInfo groupItemInfo3 = new GroupItemInfo(i, 30, 1, "", "", statisticsList, null, null, null, null, null, null);
                    groupItemInfos4.add(groupItemInfo3);
                }
                List<DiagnosisReportJson.FFTItem> FFTyArr = acceleratedFFT.getY();
                if (FFTyArr != null && FFTyArr.size() > 0) {
                    List<Pro3200Response.Statistics> statisticsList = new ArrayList<>();
                    for (int j = 0; j < FFTyArr.size(); j++) {
                        DiagnosisReportJson.FFTItem fftItem = FFTyArr.get(j);
                        Pro3200Response.Statistics statistics = new Pro3200Response.Statistics();
                        statistics.point = fftItem.getPoint();
                        statistics.value = String.valueOf(Double.parseDouble(fftItem.getValue()) * accelerationScale);
                        statisticsList.add(statistics);
                    }
                    GroupItemInfo groupItemInfo3 = new GroupItemInfo(i, 30, 2, "", "", statisticsList, null, null, null, null, null, null);
                    groupItemInfos4.add(groupItemInfo3);
                }
                List<DiagnosisReportJson.FFTItem> FFTzArr = acceleratedFFT.getZ();
                if (FFTzArr != null && FFTzArr.size() > 0) {
                    List<Pro3200Response.Statistics> statisticsList = new ArrayList<>();
                    for (int j = 0; j < FFTzArr.size(); j++) {
                        DiagnosisReportJson.FFTItem fftItem = FFTzArr.get(j);
                        Pro3200Response.Statistics statistics = new Pro3200Response.Statistics();
                        statistics.point = fftItem.getPoint();
                        statistics.value = String.valueOf(Double.parseDouble(fftItem.getValue()) * accelerationScale);
                        statisticsList.add(statistics);
                    }
                    GroupItemInfo groupItemInfo3 = new GroupItemInfo(i, 30, 3, "", "", statisticsList, null, null, null, null, null, null);
                    groupItemInfos4.add(groupItemInfo3);
                }

                // As with the velocity FFT, a non-empty fftType stores the code-30 group even if
                // all three axis lists were empty.
                GroupInfo groupInfo4 = new GroupInfo(30, i);
                groupInfo4.setParaIndex(groupItemInfos4);
                accelFFTHashMap.put(i, groupInfo4);
                mg.integerHashMapHashMap.put(30, accelFFTHashMap);
            }


            //GRMS
            ArrayList<GroupItemInfo> groupItemInfos5 = new ArrayList<>();
            // Unlike RMS, a GRMS group is stored only when at least one axis is non-empty, and
            // isAcceleRMSSupport is set per present axis. Values are rescaled through a double:
            // with g selected "0.5" becomes "4905.0". Non-numeric text throws uncaught.
            GRMS GRMS = vibrationItem.getGRMS();
            if (GRMS != null && !TextUtils.isEmpty(GRMS.getGRMSx())) {
                mg.isAcceleRMSSupport = true;
                GroupItemInfo groupItemInfo5 = new GroupItemInfo(i, 36, 1, "", "", null, null, null, null, null, null, null);
                groupItemInfo5.setValue(String.valueOf(Double.parseDouble(GRMS.getGRMSx()) * accelerationScale));
                groupItemInfos5.add(groupItemInfo5);
            }
            if (GRMS != null && !TextUtils.isEmpty(GRMS.getGRMSy())) {
                mg.isAcceleRMSSupport = true;
                GroupItemInfo groupItemInfo5 = new GroupItemInfo(i, 36, 2, "", "", null, null, null, null, null, null, null);
                groupItemInfo5.setValue(String.valueOf(Double.parseDouble(GRMS.getGRMSy()) * accelerationScale));
                groupItemInfos5.add(groupItemInfo5);
            }
            if (GRMS != null && !TextUtils.isEmpty(GRMS.getGRMSz())) {
                mg.isAcceleRMSSupport = true;
                GroupItemInfo groupItemInfo5 = new GroupItemInfo(i, 36, 3, "", "", null, null, null, null, null, null, null);
                groupItemInfo5.setValue(String.valueOf(Double.parseDouble(GRMS.getGRMSz()) * accelerationScale));
                groupItemInfos5.add(groupItemInfo5);
            }
            if (!groupItemInfos5.isEmpty()) {
                GroupInfo groupInfo5 = new GroupInfo(36, i);
                groupInfo5.setParaIndex(groupItemInfos5);
                grmsHashMap.put(i, groupInfo5);
                mg.integerHashMapHashMap.put(36, grmsHashMap);
            }

            //位移displacement
            ArrayList<GroupItemInfo> groupItemInfos6 = new ArrayList<>();
            // Displacement follows the velocity unit flag rather than the acceleration one, so
            // with in/s selected an axis "2" becomes 50.8 through inDeviceUnit.
            displacement displacementItem = vibrationItem.getDisplacement();
            if (displacementItem != null && !TextUtils.isEmpty(displacementItem.getDisplacementx())) {
                mg.isDisplacementSupport = true;
                GroupItemInfo groupItemInfo6 = new GroupItemInfo(i, 37, 1, "", "", null, null, null, null, null, null, null);
                groupItemInfo6.setValue(inDeviceUnit(displacementItem.getDisplacementx(), imperialVelocity));
                groupItemInfos6.add(groupItemInfo6);
            }
            if (displacementItem != null && !TextUtils.isEmpty(displacementItem.getDisplacementy())) {
                mg.isDisplacementSupport = true;
                GroupItemInfo groupItemInfo6 = new GroupItemInfo(i, 37, 2, "", "", null, null, null, null, null, null, null);
                groupItemInfo6.setValue(inDeviceUnit(displacementItem.getDisplacementy(), imperialVelocity));
                groupItemInfos6.add(groupItemInfo6);
            }
            if (displacementItem != null && !TextUtils.isEmpty(displacementItem.getDisplacementz())) {
                mg.isDisplacementSupport = true;
                GroupItemInfo groupItemInfo6 = new GroupItemInfo(i, 37, 3, "", "", null, null, null, null, null, null, null);
                groupItemInfo6.setValue(inDeviceUnit(displacementItem.getDisplacementz(), imperialVelocity));
                groupItemInfos6.add(groupItemInfo6);
            }
            // The code-37 group exists only when at least one axis was non-empty, matching the
            // flag set above.
            if (!groupItemInfos6.isEmpty()) {
                GroupInfo groupInfo6 = new GroupInfo(37, i);
                groupInfo6.setParaIndex(groupItemInfos6);
                displacementHashMap.put(i, groupInfo6);
                mg.integerHashMapHashMap.put(37, displacementHashMap);
            }

            // rawData and pmsDiagResult are always dereferenced below, and cv whenever a raw or
            // PMS group is built, so items need these objects even when their axis fields are
            // empty.
            RawData rawData = vibrationItem.getRawData();
            PMSDiagResult pmsDiagResult = vibrationItem.getPMSDiagResult();
            // Three layouts: raw data plus PMS go under code 112 together with CV; raw data alone
            // goes under code 110 with CV; PMS alone goes under code 111 with CV. CV with neither
            // raw data nor PMS is dropped.
            CV cv = vibrationItem.getCV();
            //原始数据不为空
            if (!TextUtils.isEmpty(rawData.getRawDatax())
                    || !TextUtils.isEmpty(rawData.getRawDatay())
                    || !TextUtils.isEmpty(rawData.getRawDataz())) {
                // && binds tighter than ||, so each axis test reads as non-null and non-empty, and
                // any one such axis is enough.
                if (pmsDiagResult.getX() != null && pmsDiagResult.getX().size() > 0
                        || pmsDiagResult.getY() != null && pmsDiagResult.getY().size() > 0
                        || pmsDiagResult.getZ() != null && pmsDiagResult.getZ().size() > 0) {
                    ArrayList<GroupItemInfo> groupItemInfos11 = new ArrayList<>();
                    if (!TextUtils.isEmpty(rawData.getRawDatax())) {
                        mg.isRawDataSupport = true;
                        // Raw text sits in the fourth constructor argument, PMS text in the
                        // eleventh and CV text in the twelfth, so one axis can appear up to three
                        // times under the same code, once per kind.
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 112, 1, rawData.getRawDatax(), "", null, null, null, null, null, null, null);
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    if (!TextUtils.isEmpty(rawData.getRawDatay())) {
                        mg.isRawDataSupport = true;
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 112, 2, rawData.getRawDatay(), "", null, null, null, null, null, null, null);
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    if (!TextUtils.isEmpty(rawData.getRawDataz())) {
                        mg.isRawDataSupport = true;
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 112, 3, rawData.getRawDataz(), "", null, null, null, null, null, null, null);
                        groupItemInfos11.add(groupItemInfo11);
                    }
                    if (pmsDiagResult.getX() != null && pmsDiagResult.getX().size() > 0) {
                        mg.isPMSSupport = true;
                        // The axis's PMS string list is joined into one string by
                        // CommonUtils.listToString1.
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 112, 1, "", "", null, null, null, null, null, CommonUtils.listToString1(pmsDiagResult.getX()), null);
                        groupItemInfos11.add(groupItemInfo11);
                    }
                    if (pmsDiagResult.getY() != null && pmsDiagResult.getY().size() > 0) {
                        mg.isPMSSupport = true;
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 112, 2, "", "", null, null, null, null, null, CommonUtils.listToString1(pmsDiagResult.getY()), null);
                        groupItemInfos11.add(groupItemInfo11);
                    }
                    if (pmsDiagResult.getZ() != null && pmsDiagResult.getZ().size() > 0) {
                        mg.isPMSSupport = true;
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 112, 3, "", "", null, null, null, null, null, CommonUtils.listToString1(pmsDiagResult.getZ()), null);
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    // CV items set no support flag of their own; they only ride along with raw or
                    // PMS items.
                    if (!TextUtils.isEmpty(cv.getCVx())) {
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 112, 1, "", "", null, null, null, null, null, null, cv.getCVx());
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    if (!TextUtils.isEmpty(cv.getCVy())) {
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 112, 2, "", "", null, null, null, null, null, null, cv.getCVy());
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    if (!TextUtils.isEmpty(cv.getCVz())) {
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 112, 3, "", "", null, null, null, null, null, null, cv.getCVz());
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    // In this branch at least one PMS axis was added above, so the list is never
                    // empty and the group is always stored.
                    if (!groupItemInfos11.isEmpty()) {
                        GroupInfo groupInfo11 = new GroupInfo(112, i);
                        groupInfo11.setParaIndex(groupItemInfos11);
                        pmsCVHashMap.put(i, groupInfo11);
                        mg.integerHashMapHashMap.put(112, pmsCVHashMap);
                    }
                } else {
                    // Raw data without PMS: the same raw and CV items as above, but under code 110
                    // and without PMS items.
                    ArrayList<GroupItemInfo> groupItemInfos10 = new ArrayList<>();
                    //将rawData一个个放置每个组中，原始数据拼接组
                    if (!TextUtils.isEmpty(rawData.getRawDatax())) {
                        mg.isRawDataSupport = true;
                        GroupItemInfo groupItemInfo10 = new GroupItemInfo(i, 110, 1, rawData.getRawDatax(), "", null, null, null, null, null, null, null);
                        groupItemInfos10.add(groupItemInfo10);
                    }

                    if (!TextUtils.isEmpty(rawData.getRawDatay())) {
                        mg.isRawDataSupport = true;
                        GroupItemInfo groupItemInfo10 = new GroupItemInfo(i, 110, 2, rawData.getRawDatay(), "", null, null, null, null, null, null, null);
                        groupItemInfos10.add(groupItemInfo10);
                    }

                    if (!TextUtils.isEmpty(rawData.getRawDataz())) {
                        mg.isRawDataSupport = true;
                        GroupItemInfo groupItemInfo10 = new GroupItemInfo(i, 110, 3, rawData.getRawDataz(), "", null, null, null, null, null, null, null);
                        groupItemInfos10.add(groupItemInfo10);
                    }

                    if (!TextUtils.isEmpty(cv.getCVx())) {
                        GroupItemInfo groupItemInfo10 = new GroupItemInfo(i, 110, 1, "", "", null, null, null, null, null, null, cv.getCVx());
                        groupItemInfos10.add(groupItemInfo10);
                    }

                    if (!TextUtils.isEmpty(cv.getCVy())) {
                        GroupItemInfo groupItemInfo10 = new GroupItemInfo(i, 110, 2, "", "", null, null, null, null, null, null, cv.getCVy());
                        groupItemInfos10.add(groupItemInfo10);
                    }

                    if (!TextUtils.isEmpty(cv.getCVz())) {
                        GroupItemInfo groupItemInfo10 = new GroupItemInfo(i, 110, 3, "", "", null, null, null, null, null, null, cv.getCVz());
                        groupItemInfos10.add(groupItemInfo10);
                    }

                    // At least one raw axis was non-empty to reach this branch, so this group is
                    // always stored.
                    if (!groupItemInfos10.isEmpty()) {
                        GroupInfo groupInfo10 = new GroupInfo(110, i);
                        groupInfo10.setParaIndex(groupItemInfos10);
                        resultHashMap.put(i, groupInfo10);
                        mg.integerHashMapHashMap.put(110, resultHashMap);
                    }
                }
            } else {//原始数据为空，判断PMS
                // Neither raw axis has data: PMS decides alone, and with no PMS axis either, CV is
                // ignored and no code 110, 111 or 112 entry is made.
                if (pmsDiagResult.getX() != null && pmsDiagResult.getX().size() > 0
                        || pmsDiagResult.getY() != null && pmsDiagResult.getY().size() > 0
                        || pmsDiagResult.getZ() != null && pmsDiagResult.getZ().size() > 0) {
                    ArrayList<GroupItemInfo> groupItemInfos11 = new ArrayList<>();
                    if (pmsDiagResult.getX() != null && pmsDiagResult.getX().size() > 0) {
                        mg.isPMSSupport = true;
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 111, 1, "", "", null, null, null, null, null, CommonUtils.listToString1(pmsDiagResult.getX()), null);
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    if (pmsDiagResult.getY() != null && pmsDiagResult.getY().size() > 0) {
                        mg.isPMSSupport = true;
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 111, 2, "", "", null, null, null, null, null, CommonUtils.listToString1(pmsDiagResult.getY()), null);
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    if (pmsDiagResult.getZ() != null && pmsDiagResult.getZ().size() > 0) {
                        mg.isPMSSupport = true;
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 111, 3, "", "", null, null, null, null, null, CommonUtils.listToString1(pmsDiagResult.getZ()), null);
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    if (!TextUtils.isEmpty(cv.getCVx())) {
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 111, 1, "", "", null, null, null, null, null, null, cv.getCVx());
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    if (!TextUtils.isEmpty(cv.getCVy())) {
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 111, 2, "", "", null, null, null, null, null, null, cv.getCVy());
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    if (!TextUtils.isEmpty(cv.getCVz())) {
                        GroupItemInfo groupItemInfo11 = new GroupItemInfo(i, 111, 3, "", "", null, null, null, null, null, null, cv.getCVz());
                        groupItemInfos11.add(groupItemInfo11);
                    }

                    // At least one PMS item was added in this branch, so the code-111 group is
                    // always stored.
                    if (!groupItemInfos11.isEmpty()) {
                        GroupInfo groupInfo11 = new GroupInfo(111, i);
                        groupInfo11.setParaIndex(groupItemInfos11);
                        pmsCVHashMap.put(i, groupInfo11);
                        mg.integerHashMapHashMap.put(111, pmsCVHashMap);
                    }
                }
            }

            // Copied as text; null when the item has no health index.
            mg.healthIndex = vibrationItem.getHealthIndex();

            // put replaces any group stored under the same index by an earlier call.
            dr.measureGroupList.measureGroups.put(i, mg);

        }
    }


    public List<String> getDevicePMSResult() {
        return devicePMSResult;
    }

    /**
     * Setting null or an empty list makes devicePMSResultDR return without touching dr.
     */
    public void setDevicePMSResult(List<String> devicePMSResult) {
        this.devicePMSResult = devicePMSResult;
    }

    public List<VibrationItem> getVibration() {
        return vibration;
    }

    /**
     * The list is stored by reference; deviceNameAndDeviceTypeToDR later writes verdicts onto its
     * items.
     */
    public void setVibration(List<VibrationItem> vibration) {
        this.vibration = vibration;
    }

    /**
     * Strings print quoted, with null as 'null'; the nested list classes do not override toString,
     * so their elements print as class name and hash code.
     */
    @Override
    public String toString() {
        return "DiagnosisReportJson{" +
                "version='" + version + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", diagnosisTime='" + diagnosisTime + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceTypeName='" + deviceTypeName + '\'' +
                ", deviceNumber='" + deviceNumber + '\'' +
                ", installationSite='" + installationSite + '\'' +
                ", ratedPower='" + ratedPower + '\'' +
                ", ratedVoltage='" + ratedVoltage + '\'' +
                ", ratedCurrent='" + ratedCurrent + '\'' +
                ", powerFrequency='" + powerFrequency + '\'' +
                ", deviceInfoMotorNumber='" + deviceInfoMotorNumber + '\'' +
                ", deviceInfoMotorInstallationArchitecture='" + deviceInfoMotorInstallationArchitecture + '\'' +
                ", deviceInfoMotorInsulationGrade='" + deviceInfoMotorInsulationGrade + '\'' +
                ", deviceInfoMotorLoadStatus='" + deviceInfoMotorLoadStatus + '\'' +
                ", deviceInfoMotorDriveMode='" + deviceInfoMotorDriveMode + '\'' +
                ", deviceInfoOutputFrequency='" + deviceInfoOutputFrequency + '\'' +
                ", deviceInfoOutputVoltage='" + deviceInfoOutputVoltage + '\'' +
                ", deviceInfoRPM='" + deviceInfoRPM + '\'' +
                ", deviceInfoWeightThreshold='" + deviceInfoWeightThreshold + '\'' +
                ", deviceInfoVrmsVibrationThreshold='" + deviceInfoVrmsVibrationThreshold + '\'' +
                ", deviceInfoBearingBallDiameter='" + deviceInfoBearingBallDiameter + '\'' +
                ", deviceInfoBearingShortCut='" + deviceInfoBearingShortCut + '\'' +
                ", deviceInfoNumberOfBearingBalls='" + deviceInfoNumberOfBearingBalls + '\'' +
                ", deviceInfoBearingContactAngle='" + deviceInfoBearingContactAngle + '\'' +
                ", deviceInfoBearingInnerRingDamageFrequency='" + deviceInfoBearingInnerRingDamageFrequency + '\'' +
                ", deviceInfoBearingOuterRingDamageFrequency='" + deviceInfoBearingOuterRingDamageFrequency + '\'' +
                ", deviceInfoBearingBallDamageFrequency='" + deviceInfoBearingBallDamageFrequency + '\'' +
                ", deviceInfoNumberOfRotorBars='" + deviceInfoNumberOfRotorBars + '\'' +
                ", deviceInfoGearSpeedFrequency='" + deviceInfoGearSpeedFrequency + '\'' +
                ", deviceInfoGearTeeth='" + deviceInfoGearTeeth + '\'' +
                ", deviceInfoLowFrequency='" + deviceInfoLowFrequency + '\'' +
                ", deviceInfoHighFrequency='" + deviceInfoHighFrequency + '\'' +
                ", ratedPower_unit='" + ratedPower_unit + '\'' +
                ", ratedVoltage_unit='" + ratedVoltage_unit + '\'' +
                ", ratedCurrent_unit='" + ratedCurrent_unit + '\'' +
                ", powerFrequency_unit='" + powerFrequency_unit + '\'' +
                ", ratedRevolvingSpeed_unit='" + ratedRevolvingSpeed_unit + '\'' +
                ", poles='" + poles + '\'' +
                ", ratedRevolvingSpeed='" + ratedRevolvingSpeed + '\'' +
                ", deviceRMSStandard='" + deviceRMSStandard + '\'' +
                ", deviceRMSStandard_unit='" + deviceRMSStandard_unit + '\'' +
                ", deviceAcceleratedSpeed_unit='" + deviceAcceleratedSpeed_unit + '\'' +
                ", tempShell='" + tempShell + '\'' +
                ", temp1='" + temp1 + '\'' +
                ", tempShell_unit='" + tempShell_unit + '\'' +
                ", temp1_unit='" + temp1_unit + '\'' +
                ", diagnosisResult='" + diagnosisResult + '\'' +
                ", diagnosisProblem='" + diagnosisProblem + '\'' +
                ", beTraced='" + beTraced + '\'' +
                ", maintenanceAdvice='" + maintenanceAdvice + '\'' +
                ", isOpenTemp='" + isOpenTemp + '\'' +
                ", reportState='" + reportState + '\'' +
                ", resultArr=" + resultArr +
                ", tracArr=" + tracArr +
                ", tempStateType='" + tempStateType + '\'' +
                ", vbAbnormalType='" + vbAbnormalType + '\'' +
                ", devicePMSResult=" + devicePMSResult +
                ", vibration=" + vibration +
                '}';
    }

    /**
     * Only ResultContent is read by this class's converters, matched against layout key names to
     * mark YES; ResultIV and ResultTitle are just held.
     */
    public static class resultItem implements Serializable {
        private String ResultContent;
        private String ResultIV;
        private String ResultTitle;

        public String getResultContent() {
            return ResultContent;
        }

        public void setResultContent(String value) {
            this.ResultContent = value;
        }

        public String getResultIV() {
            return ResultIV;
        }

        public void setResultIV(String value) {
            this.ResultIV = value;
        }

        public String getResultTitle() {
            return ResultTitle;
        }

        public void setResultTitle(String value) {
            this.ResultTitle = value;
        }
    }

    /**
     * ResultIV is the key matched by diagnosisProblemAndTrackToDR to mark WATCH; ResultTitle is
     * just held.
     */
    public static class trackItem implements Serializable {
        private String ResultIV;
        private String ResultTitle;

        public String getResultIV() {
            return ResultIV;
        }

        public void setResultIV(String value) {
            this.ResultIV = value;
        }

        public String getResultTitle() {
            return ResultTitle;
        }

        public void setResultTitle(String value) {
            this.ResultTitle = value;
        }
    }

    /**
     * Data for one measurement group. The converters use RMS, RawData and PMSDiagResult without
     * null checks, while KTS, FFT, AcceleratedFFT, GRMS and displacement may be null and are then
     * skipped.
     */
    public static class VibrationItem implements Serializable {
        private RMS RMS;
        private KTS KTS;
        private FFT FFT;
        private GRMS GRMS;
        private displacement displacement;
        private RawData RawData;
        private CV CV;
        private PMSDiagResult PMSDiagResult;
        private AcceleratedFFT AcceleratedFFT;
        private String HealthIndex;
        private String measurementPoint;
        /**
         * Preferred source of frequency multiples for the device-name string; a null or empty list
         * hands over to the accelerated-FFT list below.
         */
        private List<FiveTopAmplitudeDataItem> fiveTopAmplitudeData = new ArrayList<>();
        /**
         * Fallback list; unlike the one above it is used without a null check, so replacing it
         * with null throws when the velocity list is empty.
         */
        private List<FiveTopAmplitudeDataItem> AcceleratedFFTFiveTopAmplitudeData = new ArrayList<>();
        /**
         * Written by deviceNameAndDeviceTypeToDR as "alarm" or "normal" from the z-axis RMS; stays
         * at its earlier value, null at first, when parsing fails.
         */
        private String subVbAbnormalType;

        public String getSubVbAbnormalType() {
            return subVbAbnormalType;
        }

        public void setSubVbAbnormalType(String subVbAbnormalType) {
            this.subVbAbnormalType = subVbAbnormalType;
        }

        public DiagnosisReportJson.RMS getRMS() {
            return RMS;
        }

        public void setRMS(DiagnosisReportJson.RMS RMS) {
            this.RMS = RMS;
        }

        public DiagnosisReportJson.GRMS getGRMS() {
            return GRMS;
        }

        public void setGRMS(DiagnosisReportJson.GRMS GRMS) {
            this.GRMS = GRMS;
        }

        public DiagnosisReportJson.displacement getDisplacement() {
            return displacement;
        }

        public void setDisplacement(DiagnosisReportJson.displacement displacement) {
            this.displacement = displacement;
        }

        public RawData getRawData() {
            return RawData;
        }

        public void setRawData(RawData rawData) {
            this.RawData = rawData;
        }

        public CV getCV() {
            return CV;
        }

        public void setCV(CV CV) {
            this.CV = CV;
        }

        public PMSDiagResult getPMSDiagResult() {
            return PMSDiagResult;
        }

        public void setPMSDiagResult(PMSDiagResult PMSDiagResult) {
            this.PMSDiagResult = PMSDiagResult;
        }

        public String getHealthIndex() {
            return HealthIndex;
        }

        public void setHealthIndex(String healthIndex) {
            HealthIndex = healthIndex;
        }

        public KTS getKTS() {
            return KTS;
        }

        public void setKTS(KTS kts) {
            this.KTS = kts;
        }
        public FFT getFFT() {
            return FFT;
        }

        public void setFFT(FFT FFT) {
            this.FFT = FFT;
        }

        public DiagnosisReportJson.AcceleratedFFT getAcceleratedFFT() {
            return AcceleratedFFT;
        }

        public void setAcceleratedFFT(DiagnosisReportJson.AcceleratedFFT acceleratedFFT) {
            AcceleratedFFT = acceleratedFFT;
        }

        public List<FiveTopAmplitudeDataItem> getAcceleratedFFTFiveTopAmplitudeData() {
            return AcceleratedFFTFiveTopAmplitudeData;
        }

        public void setAcceleratedFFTFiveTopAmplitudeData(List<FiveTopAmplitudeDataItem> acceleratedFFTFiveTopAmplitudeData) {
            AcceleratedFFTFiveTopAmplitudeData = acceleratedFFTFiveTopAmplitudeData;
        }

        public String getMeasurementPoint() {
            return measurementPoint;
        }

        public void setMeasurementPoint(String measurementPoint) {
            this.measurementPoint = measurementPoint;
        }

        public List<FiveTopAmplitudeDataItem> getFiveTopAmplitudeData() {
            return fiveTopAmplitudeData;
        }

        public void setFiveTopAmplitudeData(List<FiveTopAmplitudeDataItem> fiveTopAmplitudeData) {
            this.fiveTopAmplitudeData = fiveTopAmplitudeData;
        }
    }//end VibrationItem

    /**
     * Per-axis values as text, in the report's velocity unit; vibrationToDR converts all three and
     * deviceNameAndDeviceTypeToDR compares only RMSz.
     */
    public static class RMS implements Serializable {
        private String RMSx;
        private String RMSy;
        private String RMSz;

        public String getRMSx() {
            return RMSx;
        }

        public void setRMSx(String value) {
            this.RMSx = value;
        }

        public String getRMSy() {
            return RMSy;
        }

        public void setRMSy(String value) {
            this.RMSy = value;
        }

        public String getRMSz() {
            return RMSz;
        }

        public void setRMSz(String value) {
            this.RMSz = value;
        }
    }

    /**
     * Per-axis values copied to the report as text without any unit conversion.
     */
    public static class KTS implements Serializable {
        private String KTSx;
        private String KTSy;
        private String KTSz;

        public String getKTSx() {
            return KTSx;
        }

        public void setKTSx(String value) {
            this.KTSx = value;
        }

        public String getKTSy() {
            return KTSy;
        }

        public void setKTSy(String value) {
            this.KTSy = value;
        }

        public String getKTSz() {
            return KTSz;
        }

        public void setKTSz(String value) {
            this.KTSz = value;
        }
    }

    /**
     * fftType is only tested for emptiness, never compared. The axis lists start empty, but a
     * setter may replace them with null, which vibrationToDR skips.
     */
    public static class FFT implements Serializable {
        private String fftType;
        private List<FFTItem> FFTx = new ArrayList<>();
        private List<FFTItem> FFTz = new ArrayList<>();
        private List<FFTItem> FFTy = new ArrayList<>();

        public String getFftType() {
            return fftType;
        }

        public void setFftType(String fftType) {
            this.fftType = fftType;
        }

        public List<FFTItem> getFFTx() {
            return FFTx;
        }

        public void setFFTx(List<FFTItem> FFTx) {
            this.FFTx = FFTx;
        }

        public List<FFTItem> getFFTz() {
            return FFTz;
        }

        public void setFFTz(List<FFTItem> FFTz) {
            this.FFTz = FFTz;
        }

        public List<FFTItem> getFFTy() {
            return FFTy;
        }

        public void setFFTy(List<FFTItem> FFTy) {
            this.FFTy = FFTy;
        }
    }

    /**
     * Same shape as FFT with axis lists X, Y and Z; their values are scaled by accelerationScale
     * rather than passed through inDeviceUnit.
     */
    public static class AcceleratedFFT implements Serializable {
        private String fftType;
        private List<FFTItem> X = new ArrayList<>();
        private List<FFTItem> Y = new ArrayList<>();
        private List<FFTItem> Z = new ArrayList<>();

        public String getFftType() {
            return fftType;
        }

        public void setFftType(String fftType) {
            this.fftType = fftType;
        }

        public List<FFTItem> getX() {
            return X;
        }

        public void setX(List<FFTItem> x) {
            this.X = x;
        }

        public List<FFTItem> getY() {
            return Y;
        }

        public void setY(List<FFTItem> y) {
            this.Y = y;
        }

        public List<FFTItem> getZ() {
            return Z;
        }

        public void setZ(List<FFTItem> z) {
            this.Z = z;
        }
    }

    /**
     * value must parse as a double for accelerated spectra and for velocity spectra in in/s; point
     * is never parsed, only copied.
     */
    public static class FFTItem implements Serializable {
        private String point;
        private String value;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Per-axis values as text in deviceAcceleratedSpeed_unit; a null or empty axis is skipped, any
     * other value must parse as a double.
     */
    public static class GRMS implements Serializable {
        private String GRMSx;
        private String GRMSy;
        private String GRMSz;

        public String getGRMSx() {
            return GRMSx;
        }

        public void setGRMSx(String value) {
            this.GRMSx = value;
        }

        public String getGRMSy() {
            return GRMSy;
        }

        public void setGRMSy(String value) {
            this.GRMSy = value;
        }

        public String getGRMSz() {
            return GRMSz;
        }

        public void setGRMSz(String value) {
            this.GRMSz = value;
        }
    }

    /**
     * Per-axis values as text in the velocity-side unit; a null or empty axis is skipped.
     */
    public static class displacement implements Serializable {
        private String displacementx;
        private String displacementy;
        private String displacementz;

        public String getDisplacementx() {
            return displacementx;
        }

        public void setDisplacementx(String displacementx) {
            this.displacementx = displacementx;
        }

        public String getDisplacementy() {
            return displacementy;
        }

        public void setDisplacementy(String displacementy) {
            this.displacementy = displacementy;
        }

        public String getDisplacementz() {
            return displacementz;
        }

        public void setDisplacementz(String displacementz) {
            this.displacementz = displacementz;
        }
    }

    /**
     * Each axis holds its whole trace as one string, passed to GroupItemInfo untouched; any
     * non-empty axis chooses the raw-data layouts.
     */
    public static class RawData implements Serializable {
        private String RawDatax;
        private String RawDatay;
        private String RawDataz;

        public String getRawDatax() {
            return RawDatax;
        }

        public void setRawDatax(String value) {
            this.RawDatax = value;
        }

        public String getRawDatay() {
            return RawDatay;
        }

        public void setRawDatay(String value) {
            this.RawDatay = value;
        }

        public String getRawDataz() {
            return RawDataz;
        }

        public void setRawDataz(String value) {
            this.RawDataz = value;
        }
    }

    /**
     * Per-axis text attached to raw or PMS groups under the same code and axis; never stored on
     * its own.
     */
    public static class CV implements Serializable {
        private String CVx;
        private String CVy;
        private String CVz;

        public String getCVx() {
            return CVx;
        }

        public void setCVx(String value) {
            this.CVx = value;
        }

        public String getCVy() {
            return CVy;
        }

        public void setCVy(String value) {
            this.CVy = value;
        }

        public String getCVz() {
            return CVz;
        }

        public void setCVz(String value) {
            this.CVz = value;
        }
    }

    /**
     * Each axis list counts as present only when non-null and non-empty, and is joined into one
     * string by listToString1.
     */
    public static class PMSDiagResult implements Serializable {
        private List<String> X = new ArrayList<>(17);
        private List<String> Y = new ArrayList<>(17);
        private List<String> Z = new ArrayList<>(17);

        public List<String> getX() {
            return X;
        }

        public void setX(List<String> x) {
            X = x;
        }

        public List<String> getY() {
            return Y;
        }

        public void setY(List<String> y) {
            Y = y;
        }

        public List<String> getZ() {
            return Z;
        }

        public void setZ(List<String> z) {
            Z = z;
        }
    }

    /**
     * Only frequencyTimes is read here, by deviceNameAndDeviceTypeToDR, which writes it into the
     * device-name string; the other fields are only held.
     */
    public static class FiveTopAmplitudeDataItem implements Serializable {
        private String id;
        private String frequency;
        /**
         * Appended verbatim after "_", so the text must not be null for a readable name; null
         * shows up as "null".
         */
        private String frequencyTimes;
        private String energyScale;
        private String frequency_unit;
        private String frequencyTimes_unit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getFrequencyTimes() {
            return frequencyTimes;
        }

        public void setFrequencyTimes(String frequencyTimes) {
            this.frequencyTimes = frequencyTimes;
        }

        public String getEnergyScale() {
            return energyScale;
        }

        public void setEnergyScale(String energyScale) {
            this.energyScale = energyScale;
        }

        public String getFrequency_unit() {
            return frequency_unit;
        }

        public void setFrequency_unit(String frequency_unit) {
            this.frequency_unit = frequency_unit;
        }

        public String getFrequencyTimes_unit() {
            return frequencyTimes_unit;
        }

        public void setFrequencyTimes_unit(String frequencyTimes_unit) {
            this.frequencyTimes_unit = frequencyTimes_unit;
        }
    }
}
