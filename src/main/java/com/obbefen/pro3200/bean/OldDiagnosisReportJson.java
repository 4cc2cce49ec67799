/*
 * Holds one diagnosis report as plain string fields, with nested classes for per-point vibration
 * data (RMS, KTS, FFT), top amplitudes, result items and trace items, all filled through setters.
 * The methods whose names end in ToDR each copy or convert one part of this data into a
 * DiagnosisReport passed in by the caller, mostly into dr.getMeasureGroupList() and its
 * deviceInfo. These methods never call each other, so the caller chooses which to run and in what
 * order, and each one overwrites only its own target fields. Most of them dereference the measure
 * group list, its deviceInfo and some of this bean's fields without null checks, so those must be
 * populated before the call.
 */
package com.obbefen.pro3200.bean;

import android.text.TextUtils;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.LogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every scalar value is kept as a String, including numbers and flags. Values are parsed only
 * where a conversion method needs them: the time in diagnosisTimeToDR and the addFft spectrum
 * values in vibrationToDR.
 */
public class OldDiagnosisReportJson implements Serializable {

    /**
     * Fixed so that instances serialized by one build still deserialize in another; changing the
     * value makes existing serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8063024258859824161L;
    /**
     * diagnosisReport, version, deviceTypeName, diagnosisResult, diagnosisProblem, beTraced,
     * maintenanceAdvice, isOpenTemp and reportState are only stored and printed by toString; no
     * conversion method here reads them.
     */
    private String diagnosisReport;
    private String version;
    private String deviceType;
    /**
     * Expected in the pattern yyyy/MM/dd HH:mm:ss, which is the only format diagnosisTimeToDR
     * accepts.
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
    private String deviceRMSStandard;
    private String poles;
    private String ratedRevolvingSpeed;
    /**
     * Of the unit fields, only deviceRMSStandard_unit, tempShell_unit and temp1_unit are used,
     * each appended directly to its value; the rated-value units are never copied into the report.
     */
    private String deviceRMSStandard_unit;
    private String ratedRevolvingSpeed_unit;
    private String ratedPower_unit;
    private String ratedVoltage_unit;
    private String ratedCurrent_unit;
    private String powerFrequency_unit;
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
     * Both lists start empty, so when they are never set, the loops in
     * diagnosisProblemAndTrackToDR simply run zero times.
     */
    private List<resultItem> resultArr = new ArrayList<>();
    private List<trackItem> tracArr = new ArrayList<>();
    /**
     * Read by diagnosisResultToDR, which matches only "normal" and "alarm"; it must be non-null
     * before that call because equals is invoked on it.
     */
    private String tempStateType;
    /**
     * Read by diagnosisProblemAndTrackToDR, where "alarm" marks vibration as abnormal; it must be
     * non-null before that call.
     */
    private String vbAbnormalType;

    public String getDiagnosisReport() {
        return diagnosisReport;
    }

    public void setDiagnosisReport(String diagnosisReport) {
        this.diagnosisReport = diagnosisReport;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    /**
     * Builds a new formatter on every call rather than sharing one, because SimpleDateFormat is
     * not safe to share across threads. The string is read in the default time zone and stored as
     * epoch milliseconds. If diagnosisTime is null or does not match the pattern, the exception is
     * caught and printed, and dr's time is left unchanged.
     */
    public void diagnosisTimeToDR(DiagnosisReport dr){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d = simpleDateFormat.parse(diagnosisTime);
            dr.setCurrentTimeMillis(d.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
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

    public String getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    /**
     * Copies the bare number string without ratedPower_unit. Like the other rated-value copies
     * below, it requires dr.getMeasureGroupList() and its deviceInfo to be non-null, and it copies
     * null through unchanged.
     */
    public void ratedPowerToDR(DiagnosisReport dr){
        dr.getMeasureGroupList().deviceInfo.setRatedPower(this.ratedPower);
    }

    public String getRatedVoltage() {
        return ratedVoltage;
    }

    public void setRatedVoltage(String ratedVoltage) {
        this.ratedVoltage = ratedVoltage;
    }

    /**
     * Copies the voltage string without its unit, under the same non-null preconditions as
     * ratedPowerToDR.
     */
    public void ratedVoltageToDR(DiagnosisReport dr){
        dr.getMeasureGroupList().deviceInfo.setRatedVoltage(this.ratedVoltage);
    }

    public String getRatedCurrent() {
        return ratedCurrent;
    }

    public void setRatedCurrent(String ratedCurrent) {
        this.ratedCurrent = ratedCurrent;
    }

    /**
     * Copies the current string without its unit, under the same non-null preconditions as
     * ratedPowerToDR.
     */
    public void ratedCurrentToDR(DiagnosisReport dr){
        dr.getMeasureGroupList().deviceInfo.setRatedCurrent(this.ratedCurrent);
    }

    public String getPowerFrequency() {
        return powerFrequency;
    }

    public void setPowerFrequency(String powerFrequency) {
        this.powerFrequency = powerFrequency;
    }

    /**
     * Copies the frequency string without its unit, under the same non-null preconditions as
     * ratedPowerToDR.
     */
    public void powerFrequencyToDR(DiagnosisReport dr){
        dr.getMeasureGroupList().deviceInfo.setPowerFrequency(this.powerFrequency);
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
     * Both checks write the same target, and temp1 is checked second, so when both temperatures
     * are non-empty temp1 wins. When neither is set, temperatureFront is left as it was. The value
     * and unit are joined with no separator, for example "36.5" and "℃" give "36.5℃".
     */
    public void frontTempToDR(DiagnosisReport dr){
        if(tempShell!=null && !TextUtils.isEmpty(tempShell)){
            dr.getMeasureGroupList().temperatureFront = tempShell + tempShell_unit;
        }
        if(temp1!=null && !TextUtils.isEmpty(temp1))
        {
            dr.getMeasureGroupList().temperatureFront = temp1 + temp1_unit;
        }
    }

    public String getDiagnosisResult() {
        return diagnosisResult;
    }

    public void setDiagnosisResult(String diagnosisResult) {
        this.diagnosisResult = diagnosisResult;
    }

    /**
     * Despite its name, this method ignores diagnosisResult and derives dr.tempResult only from
     * tempStateType, as a localized string. Any value other than "normal" or "alarm" leaves
     * dr.tempResult untouched.
     */
    public void diagnosisResultToDR(DiagnosisReport dr){
        if(tempStateType.equals("normal")){
            dr.tempResult = CommonUtils.getString(R.string.temp_normal);
        }else if(tempStateType.equals("alarm")){
            dr.tempResult = CommonUtils.getString(R.string.temp_abnormal);
        }
    }

    public String getDiagnosisProblem() {
        return diagnosisProblem;
    }

    /**
     * Builds a fresh five-slot DiagnosisResultList and replaces dr.diagnosisResultList with it, so
     * earlier selections in dr are discarded. Slot mapping: 0 bearing, 1 unbalance, 2 off-center,
     * 3 soft feet or foundation, 4 loose parts. Result items mark a slot YES, then trace items
     * mark it WATCH; because the trace loop runs second, WATCH overrides YES. For example, a
     * bearing result plus a "Diagnose-bearing-abnormal" trace leaves slot 0 at WATCH.
     */
    public void diagnosisProblemAndTrackToDR(DiagnosisReport dr){
        DiagnosisResultList dl = new DiagnosisResultList();
        // All five slots are reset to None only when the array exists with exactly five entries;
        // the writes below index up to 4 regardless of this check.
        if(dl.userSelect!=null && dl.userSelect.length == 5){
            dl.userSelect[0] = DiagnosisExceptionUserSelectType.None;
            dl.userSelect[1] = DiagnosisExceptionUserSelectType.None;
            dl.userSelect[2] = DiagnosisExceptionUserSelectType.None;
            dl.userSelect[3] = DiagnosisExceptionUserSelectType.None;
            dl.userSelect[4] = DiagnosisExceptionUserSelectType.None;
        }
        for(int i=0;i<resultArr.size();i++){
            resultItem ri = resultArr.get(i);
            // The content keys are not listed in slot order: wrong_heart maps to slot 2 and
            // out_off_balance to slot 1. Each item's ResultContent must be non-null, since equals
            // is called on it.
            if(ri.getResultContent().equals("layout_diagnosis_result_bearing_anomaly_content")){
                dl.userSelect[0] = DiagnosisExceptionUserSelectType.YES;
            }
            if(ri.getResultContent().equals("layout_diagnosis_result_wrong_heart_content")){
                dl.userSelect[2] = DiagnosisExceptionUserSelectType.YES;
            }
            if(ri.getResultContent().equals("layout_diagnosis_result_out_off_balance_content")){
                dl.userSelect[1] = DiagnosisExceptionUserSelectType.YES;
            }
            if(ri.getResultContent().equals("layout_diagnosis_result_error_or_soft_feet_content")){
                dl.userSelect[3] = DiagnosisExceptionUserSelectType.YES;
            }
            if(ri.getResultContent().equals("layout_diagnosis_result_parts_loose_content")){
                dl.userSelect[4] = DiagnosisExceptionUserSelectType.YES;
            }
        }
        for(int i=0;i<tracArr.size();i++){
            trackItem ti = tracArr.get(i);
            // Trace items are matched on ResultIV rather than a content key and follow the same
            // slot mapping as the result loop. Each ResultIV must be non-null.
            if(ti.getResultIV().equals("Diagnose-bearing-abnormal")){
                dl.userSelect[0] = DiagnosisExceptionUserSelectType.WATCH;
            }
            if(ti.getResultIV().equals("Diagnose-not-center")){
                dl.userSelect[2] = DiagnosisExceptionUserSelectType.WATCH;
            }
            if(ti.getResultIV().equals("Diagnose-unbalanced")){
                dl.userSelect[1] = DiagnosisExceptionUserSelectType.WATCH;
            }
            if(ti.getResultIV().equals("Diagnose-deformation-of-foundation")){
                dl.userSelect[3] = DiagnosisExceptionUserSelectType.WATCH;
            }
            if(ti.getResultIV().equals("Diagnose-parts-loose")){
                dl.userSelect[4] = DiagnosisExceptionUserSelectType.WATCH;
            }
        }
        // Any value other than "alarm", including an empty string, counts as normal vibration.
        if(vbAbnormalType.equals("alarm")){
            dl.isVirNormal = false;
        }else{
            dl.isVirNormal = true;
        }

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

    /**
     * Sets standardValue only when a non-empty standard exists; otherwise the existing value in dr
     * is kept. The unit is appended with no separator.
     */
    public void deviceRMSStandardToDR(DiagnosisReport dr){
        if(deviceRMSStandard!=null&& !TextUtils.isEmpty(deviceRMSStandard)){
            dr.getMeasureGroupList().standardValue = deviceRMSStandard + deviceRMSStandard_unit;
        }
    }

    public String getDeviceRMSStandard() {
        return deviceRMSStandard;
    }

    public void setDeviceRMSStandard(String deviceRMSStandard) {
        this.deviceRMSStandard = deviceRMSStandard;
    }

    /**
     * Copies the pole count string as-is into the setter named setPloesNumber.
     */
    public void polesToDR(DiagnosisReport dr){
        dr.getMeasureGroupList().deviceInfo.setPloesNumber(this.poles);
    }

    public String getPoles() {
        return poles;
    }

    public void setPoles(String poles) {
        this.poles = poles;
    }

    /**
     * Copies the speed string without ratedRevolvingSpeed_unit.
     */
    public void ratedRevolvingSpeedToDR(DiagnosisReport dr){
        dr.getMeasureGroupList().deviceInfo.setRatedSpeed(this.ratedRevolvingSpeed);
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

    /**
     * Holds one entry per measurement point. vibrationToDR uses each entry's list position as its
     * group id, and deviceNameAndDeviceTypeToDR reads the names of the first two entries.
     */
    private List<VibrationItem> vibration = new ArrayList<>();

    /**
     * For each vibration entry at index i, builds a MeasureGroup with groupId i. Its map is keyed
     * by group code: 2 for RMS, 27 for KTS, and 28 or 30 for FFT. Each code maps to a single-entry
     * map from i to a GroupInfo holding three GroupItemInfo objects, one each for x, y and z. The
     * finished group is stored under key i in dr's measureGroups, replacing any group already
     * there.
     */
    public void vibrationToDR(DiagnosisReport dr){
        for(int i=0;i<vibration.size();i++){
            VibrationItem v = vibration.get(i);
            // The RMS, KTS and FFT objects of every entry must be non-null, because their getters
            // are called below without checks.
            RMS rms = v.getRMS();
            KTS kts = v.getKTS();
            FFT fft = v.getFFT();

            MeasureGroup mg = new MeasureGroup();
            mg.groupId = i;
            mg.integerHashMapHashMap = new HashMap<>();

            HashMap<Integer,GroupInfo> rmsIntegerGroupInfoHashMap = new HashMap<>();
            HashMap<Integer,GroupInfo> ktsIntegerGroupInfoHashMap = new HashMap<>();
            HashMap<Integer,GroupInfo> fftIntegerGroupInfoHashMap = new HashMap<>();

            ArrayList<GroupItemInfo> rmsGroupItemInfoArrayList = new ArrayList<>();

            // The first three constructor arguments are the point index, the group code and the
            // axis slot (1 for x, 2 for y, 3 for z); the RMS string is then attached with setValue
            // rather than through the constructor.
            GroupItemInfo rms_x = new GroupItemInfo(i, 2,1,"","",null,null,null,null,null,null,null);
            rms_x.setValue(rms.getRMSx());
            rmsGroupItemInfoArrayList.add(rms_x);

            GroupItemInfo rms_y = new GroupItemInfo(i, 2,2,"","",null,null,null,null,null,null,null);
            rms_y.setValue(rms.getRMSy());
            rmsGroupItemInfoArrayList.add(rms_y);

            GroupItemInfo rms_z = new GroupItemInfo(i, 2,3,"","",null,null,null,null,null,null,null);
            rms_z.setValue(rms.getRMSz());
            rmsGroupItemInfoArrayList.add(rms_z);

            // The GroupInfo carries the same code and index as its items, and is filed under index
            // i inside the code-2 map.
            GroupInfo rmsGroupInfo = new GroupInfo(2,i);
            rmsGroupInfo.setParaIndex(rmsGroupItemInfoArrayList);

            rmsIntegerGroupInfoHashMap.put(i,rmsGroupInfo);

            mg.integerHashMapHashMap.put(2,rmsIntegerGroupInfoHashMap);

            ArrayList<GroupItemInfo> ktsGroupItemInfoArrayList = new ArrayList<>();

            // The KTS items repeat the RMS layout under group code 27.
            GroupItemInfo kts_x = new GroupItemInfo(i, 27,1,"","",null,null,null,null,null,null,null);
            kts_x.setValue(kts.getKTSx());
            ktsGroupItemInfoArrayList.add(kts_x);

            GroupItemInfo kts_y = new GroupItemInfo(i, 27,2,"","",null,null,null,null,null,null,null);
            kts_y.setValue(kts.getKTSy());
            ktsGroupItemInfoArrayList.add(kts_y);

            GroupItemInfo kts_z = new GroupItemInfo(i, 27,3,"","",null,null,null,null,null,null,null);
            kts_z.setValue(kts.getKTSz());
            ktsGroupItemInfoArrayList.add(kts_z);

            GroupInfo ktsGroupInfo = new GroupInfo(27,i);
            ktsGroupInfo.setParaIndex(ktsGroupItemInfoArrayList);

            ktsIntegerGroupInfoHashMap.put(i,ktsGroupInfo);

            mg.integerHashMapHashMap.put(27,ktsIntegerGroupInfoHashMap);

            // 30 marks compensated FFT data ("addFft"), 28 plain FFT data
            int myGroupIndex = 28;
            ArrayList<GroupItemInfo> fftGroupItemInfoArrayList = new ArrayList<>();
            LogUtils.d("DiagnosisReportJson","fft.getFftType()="+fft.getFftType());
            // The isEmpty check guards against a null fftType. Any value other than exactly
            // "addFft" keeps code 28.
            if(!TextUtils.isEmpty(fft.getFftType())){
                if(fft.getFftType().equals("addFft")){
                    myGroupIndex = 30;
                }
            }

            // The FFT axis lists must be non-null. They default to empty lists, which produce an
            // item with no points.
            List<FFTItem> fx = fft.getFFTx();
            List<Pro3200Response.Statistics> fx_data = new ArrayList<>();
            for(int j=0;j<fx.size();j++){
                FFTItem f = fx.get(j);
                Pro3200Response.Statistics s = new Pro3200Response.Statistics();
                // For code 30, each value is parsed as a double and divided by 250, so "500"
                // becomes "2.0". A non-numeric or null value throws out of the method, and the
                // groups already stored for earlier indices stay in dr. For code 28, values are
                // passed through unparsed. Points are copied unchanged in both cases.
                if(myGroupIndex == 30){
                    s.point = f.getPoint();
                    s.value = String.valueOf(Double.parseDouble(f.getValue())/250.0d);
                }else{
                    s.point = f.getPoint();
                    s.value = f.getValue();
                }
                fx_data.add(s);
            }
            // Spectrum points go in as the sixth constructor argument instead of through setValue,
            // unlike the RMS and KTS items.
            GroupItemInfo fft_x = new GroupItemInfo(i, myGroupIndex,1,"","",fx_data,null,null,null,null,null,null);
            fftGroupItemInfoArrayList.add(fft_x);

            // The y axis follows the same conversion as x, with axis slot 2.
            List<FFTItem> fy = fft.getFFTy();
            List<Pro3200Response.Statistics> fy_data = new ArrayList<>();
            for(int j=0;j<fy.size();j++){
                FFTItem f = fy.get(j);
                Pro3200Response.Statistics s = new Pro3200Response.Statistics();
                if(myGroupIndex == 30){
                    s.point = f.getPoint();
                    s.value = String.valueOf(Double.parseDouble(f.getValue())/250.0d);
                }else{
                    s.point = f.getPoint();
                    s.value = f.getValue();
                }

                fy_data.add(s);
            }
            GroupItemInfo fft_y = new GroupItemInfo(i, myGroupIndex,2,"","",fy_data,null,null,null,null,null,null);
            fftGroupItemInfoArrayList.add(fft_y);

            // The z axis follows the same conversion as x, with axis slot 3.
            List<FFTItem> fz = fft.getFFTz();
            List<Pro3200Response.Statistics> fz_data = new ArrayList<>();
            for(int j=0;j<fz.size();j++){
                FFTItem f = fz.get(j);
                Pro3200Response.Statistics s = new Pro3200Response.Statistics();
                if(myGroupIndex == 30){
                    s.point = f.getPoint();
                    s.value = String.valueOf(Double.parseDouble(f.getValue())/250.0d);
                }else{
                    s.point = f.getPoint();
                    s.value = f.getValue();
                }
                fz_data.add(s);
            }
            GroupItemInfo fft_z = new GroupItemInfo(i, myGroupIndex,3,"","",fz_data,null,null,null,null,null,null);
            fftGroupItemInfoArrayList.add(fft_z);

            GroupInfo fftGroupInfo = new GroupInfo(myGroupIndex,i);
            fftGroupInfo.setParaIndex(fftGroupItemInfoArrayList);

            fftIntegerGroupInfoHashMap.put(i,fftGroupInfo);

            // Only one FFT code is stored per group, so a group holds either 28 or 30 data, never
            // both.
            mg.integerHashMapHashMap.put(myGroupIndex,fftIntegerGroupInfoHashMap);

            // Reaches measureGroupList through the field directly, while the other conversions use
            // getMeasureGroupList(); both must refer to the same non-null object.
            dr.measureGroupList.measureGroups.put(i,mg);
        }

    }

    public List<VibrationItem> getVibration() {
        return vibration;
    }

    public void setVibration(List<VibrationItem> vibration) {
        this.vibration = vibration;
    }

    /**
     * The nested classes do not override toString, so list elements print with the default Object
     * form (class name and hash) rather than their field values.
     */
    @Override
    public String toString() {
        return "OldDiagnosisReportJson{" +
                "diagnosisReport='" + diagnosisReport + '\'' +
                ", version='" + version + '\'' +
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
                ", deviceRMSStandard='" + deviceRMSStandard + '\'' +
                ", poles='" + poles + '\'' +
                ", ratedRevolvingSpeed='" + ratedRevolvingSpeed + '\'' +
                ", deviceRMSStandard_unit='" + deviceRMSStandard_unit + '\'' +
                ", ratedRevolvingSpeed_unit='" + ratedRevolvingSpeed_unit + '\'' +
                ", ratedPower_unit='" + ratedPower_unit + '\'' +
                ", ratedVoltage_unit='" + ratedVoltage_unit + '\'' +
                ", ratedCurrent_unit='" + ratedCurrent_unit + '\'' +
                ", powerFrequency_unit='" + powerFrequency_unit + '\'' +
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
                ", vibration=" + vibration +
                '}';
    }

    /**
     * One measurement point: the three signal blocks that vibrationToDR turns into groups, plus
     * the point name used in the device name string. subVbAbnormalType and fiveTopAmplitudeData
     * are only stored here; no conversion method reads them.
     */
    public static class VibrationItem {

        private RMS RMS;
        private KTS KTS;
        private FFT FFT;
        private String measurementPoint;
        private String subVbAbnormalType;
        private List<FiveTopAmplitudeDataItem> fiveTopAmplitudeData = new ArrayList<>();

        public String getSubVbAbnormalType() {
            return subVbAbnormalType;
        }

        public void setSubVbAbnormalType(String subVbAbnormalType) {
            this.subVbAbnormalType = subVbAbnormalType;
        }

        public RMS getRMS() {
            return RMS;
        }

        public void setRMS(RMS RMS) {
            this.RMS = RMS;
        }

        public KTS getKTS() {
            return KTS;
        }

        public void setKTS(KTS KTS) {
            this.KTS = KTS;
        }

        public FFT getFFT() {
            return FFT;
        }

        public void setFFT(FFT FFT) {
            this.FFT = FFT;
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
    }

    /**
     * Per-axis RMS values, kept as strings and attached to the group items as-is, without parsing.
     */
    public static class RMS {

        private String RMSx;
        private String RMSy;
        private String RMSz;

        public String getRMSx() {
            return RMSx;
        }

        public void setRMSx(String RMSx) {
            this.RMSx = RMSx;
        }

        public String getRMSy() {
            return RMSy;
        }

        public void setRMSy(String RMSy) {
            this.RMSy = RMSy;
        }

        public String getRMSz() {
            return RMSz;
        }

        public void setRMSz(String RMSz) {
            this.RMSz = RMSz;
        }
    }

    /**
     * Per-axis KTS values, handled exactly like RMS but under group code 27.
     */
    public static class KTS {

        private String KTSx;
        private String KTSy;
        private String KTSz;

        public String getKTSx() {
            return KTSx;
        }

        public void setKTSx(String KTSx) {
            this.KTSx = KTSx;
        }

        public String getKTSy() {
            return KTSy;
        }

        public void setKTSy(String KTSy) {
            this.KTSy = KTSy;
        }

        public String getKTSz() {
            return KTSz;
        }

        public void setKTSz(String KTSz) {
            this.KTSz = KTSz;
        }
    }

    /**
     * fftType selects the group code and scaling in vibrationToDR. The three axis lists start
     * empty rather than null, and their declaration order has no effect on the output.
     */
    public static class FFT {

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
     * One spectrum point. value is parsed as a double only for addFft data; otherwise both strings
     * are copied through unchanged.
     */
    public static class FFTItem {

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
     * Top-amplitude entries with their frequency and energy strings and units. They are only held
     * here and are not converted into the report.
     */
    public static class FiveTopAmplitudeDataItem {

        private String id;
        private String frequency;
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

    /**
     * Only ResultContent is read, and it is matched against the five content keys in
     * diagnosisProblemAndTrackToDR; ResultTitle and ResultIV are not read for result items.
     */
    public static class resultItem {

        private String ResultTitle;
        private String ResultIV;
        private String ResultContent;

        public String getResultTitle() {
            return ResultTitle;
        }

        public void setResultTitle(String ResultTitle) {
            this.ResultTitle = ResultTitle;
        }

        public String getResultIV() {
            return ResultIV;
        }

        public void setResultIV(String ResultIV) {
            this.ResultIV = ResultIV;
        }

        public String getResultContent() {
            return ResultContent;
        }

        public void setResultContent(String ResultContent) {
            this.ResultContent = ResultContent;
        }
    }

    /**
     * Only ResultIV is read, and it is matched against the five trace keys; a match marks the slot
     * WATCH.
     */
    public static class trackItem {

        private String ResultTitle;
        private String ResultIV;

        public String getResultTitle() {
            return ResultTitle;
        }

        public void setResultTitle(String ResultTitle) {
            this.ResultTitle = ResultTitle;
        }

        public String getResultIV() {
            return ResultIV;
        }

        public void setResultIV(String ResultIV) {
            this.ResultIV = ResultIV;
        }
    }


    /**
     * Maps the deviceType key to a numeric code and packs the name, code, number, site and
     * measurement point names into one bracket-tagged device name. For example, name "M1", type
     * "fan", number "007", site "A" and a single point "P1" give
     * "M1_[type:8]_[deviceNumber:007]_[installSite:A]_[vibrationOne:P1]". deviceType must be
     * non-null, and vibration must hold at least one entry.
     */
    public void deviceNameAndDeviceTypeToDR(DiagnosisReport dr){

        LogUtils.d("deviceNameAndDeviceTypeToDR","this.deviceName="+this.deviceName);
        LogUtils.d("deviceNameAndDeviceTypeToDR","this.deviceType="+this.deviceType);
        LogUtils.d("deviceNameAndDeviceTypeToDR","this.deviceNumber="+this.deviceNumber);
        LogUtils.d("deviceNameAndDeviceTypeToDR","this.installationSite="+this.installationSite);
        // This log line already calls get(0), so an empty vibration list throws here, before
        // anything is written to dr.
        LogUtils.d("deviceNameAndDeviceTypeToDR","this.vibrationOne="+this.vibration.get(0).getMeasurementPoint());
        LogUtils.d("deviceNameAndDeviceTypeToDR","dr="+dr);
        LogUtils.d("deviceNameAndDeviceTypeToDR"," dr.getMeasureGroupList()="+dr.getMeasureGroupList());
        LogUtils.d("deviceNameAndDeviceTypeToDR"," dr.getMeasureGroupList().deviceInfo="+dr.getMeasureGroupList().deviceInfo);

        // Numeric device type code for the device type key; unknown keys count as motor
        int type = 1;
        if(this.deviceType.equals("motor")){
            type = 1;
        }else if(this.deviceType.equals("fan")){
            type = 8;
        }else if(this.deviceType.equals("waterPump")){
            type = 9;
        }else if(this.deviceType.equals("compressor")){
            type = 10;
        }else if(this.deviceType.equals("generator")){
            type = 2;
        }else if(this.deviceType.equals("reducer")){
            type = 3;
        }else if(this.deviceType.equals("transmissionShaft")){
            type = 4;
        }else if(this.deviceType.equals("machinePlatform")){
            type = 5;
        }else if(this.deviceType.equals("elevator")){
            type = 6;
        }else if(this.deviceType.equals("other")){
            type = 7;
        }

        // With two or more points, the second point's name is added as vibrationTwo; any further
        // points are left out of the name.
        if(this.vibration!=null && this.vibration.size()>1){
            dr.getMeasureGroupList().deviceInfo.setDeviceName(deviceName+"_[type:"+type+"]_[deviceNumber:"+deviceNumber+"]_[installSite:"+installationSite+"]_[vibrationOne:"+this.vibration.get(0).getMeasurementPoint()+"]_[vibrationTwo:"+this.vibration.get(1).getMeasurementPoint()+"]");
        }else{
            dr.getMeasureGroupList().deviceInfo.setDeviceName(deviceName+"_[type:"+type+"]_[deviceNumber:"+deviceNumber+"]_[installSite:"+installationSite+"]_[vibrationOne:"+this.vibration.get(0).getMeasurementPoint()+"]");
        }
    }

}
