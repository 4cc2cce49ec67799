/*
 * Serializable description of one monitored device. Most identity data lives in the single
 * deviceName string. Getters such as getDeviceName, getDeviceType, getInstallSite and the measure
 * point methods parse it through CommonUtils on each call, and ratedPower and ratedVoltage
 * likewise each carry two values. The Str methods turn parsed values and enum fields into numeric
 * code strings, returning an empty string when nothing matches. Equality and hashing use only the
 * parsed name and device type.
 */
package com.obbefen.pro3200.bean;

import com.obbefen.pro3200.utils.CommonUtils;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    /**
     * Instances travel in Bundles through putSerializable in the pager adapters; the fixed
     * serialVersionUID keeps passed forms readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 134055250136627728L;
    /**
     * Raw combined text: getMixingDeviceName returns it as stored, while the other name-based
     * getters return pieces parsed from it.
     */
    private String deviceName;

    /**
     * Raw text from which getRatedPower and both install architecture getters parse their values.
     */
    private String ratedPower;
    /**
     * Raw text from which getRatedVoltage and both insulation grade getters parse their values.
     */
    private String ratedVoltage;
    private String ratedCurrent;
    private String ratedSpeed;
    private String motorNumber;
    private String bearingDesignation;

    private String bearingUseHistory;
    InstallArchitecture installArchitecture;
    LoadType loadStatus;

    private String powerFrequency;
    DriveMode driveMode;
    private String outputFrequency;
    private String outputVoltage;
    /**
     * The nud and cutoff values are stored and returned as given, with no parsing or checks.
     */
    private String nudFa;
    private String nudThreshold;
    private String nudVrmsThreshold;
    private String nudDiaBall;
    private String nudDiaBearing;
    private String nudNBalls;
    private String nudContactAngle;
    private String ploesNumber;
    private String nudInnerFrequency;
    private String nudOuterFrequency;
    private String nudRollerFrequency;
    private String nudNRotors;
    private String nudFp;
    private String nudNGears;
    private String cutOffLowFreq;
    private String cutOffHighFreq;

    public DeviceInfo() {
    }

    public DeviceInfo(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Fills the rated, wiring and operating fields in one call. deviceName and the nud and cutoff
     * fields are left as they were. The install architecture has no parameter because it is read
     * from the ratedPower text.
     */
    public void setDeviceOtherInfo(String ratedPower, String ratedVoltage, String ratedCurrent, String ratedSpeed, String motorNumber, String bearingDesignation,
                                   String ploesNumber, String powerFrequency, String outputFrequency, String outputVoltage, String bearingUseHistory,
                                   LoadType loadStatus, DriveMode driveMode) {
        this.ratedPower = ratedPower;
        this.ratedVoltage = ratedVoltage;
        this.ratedCurrent = ratedCurrent;
        this.ratedSpeed = ratedSpeed;
        this.motorNumber = motorNumber;
        this.bearingDesignation = bearingDesignation;
        this.ploesNumber = ploesNumber;
        this.powerFrequency = powerFrequency;
        this.outputFrequency = outputFrequency;
        this.outputVoltage = outputVoltage;
        this.bearingUseHistory = bearingUseHistory;
        this.loadStatus = loadStatus;
        this.driveMode = driveMode;
    }

    /**
     * 返回设备类型
     */
    public int getDeviceType() {


        // Parsed from deviceName on every call; nothing is cached.
        return CommonUtils.getDeviceType(deviceName);
    }

    //设备类型转换为字符串
    public String getDeviceTypeStr(){
        // Maps the parsed type to a name: 1 motor, 2 generator, 3 reducer, 4 transmissionShaft, 5
        // machinePlatform, 6 elevator, 7 other, 8 fan, 9 waterPump, 10 compressor, and anything
        // else an empty string. Each branch calls getDeviceType again, so for type 9 deviceName is
        // parsed three times (tests for 1, 8 and 9) before waterPump is returned.
        String deviceTypeStr = "";
        if(getDeviceType() == 1){
            deviceTypeStr = "motor";
        }else if(getDeviceType() == 8){
            deviceTypeStr = "fan";
        }else if(getDeviceType() == 9){
            deviceTypeStr = "waterPump";
        }else if(getDeviceType() == 10){
            deviceTypeStr = "compressor";
        }else if(getDeviceType() == 2){
            deviceTypeStr = "generator";
        }else if(getDeviceType() == 3){
            deviceTypeStr = "reducer";
        }else if(getDeviceType() == 4){
            deviceTypeStr = "transmissionShaft";
        }else if(getDeviceType() == 5){
            deviceTypeStr = "machinePlatform";
        }else if(getDeviceType() == 6){
            deviceTypeStr = "elevator";
        }else if(getDeviceType() == 7){
            deviceTypeStr = "other";
        }
        return deviceTypeStr;
    }

    public String getDeviceName() {
        // Returns the name part parsed from deviceName, not the raw string.
        return CommonUtils.getDeviceName(deviceName);
    }

    // 返回设备编号
    public String getDeviceNumber() {
        return CommonUtils.getDeviceNumber(deviceName);
    }

    // 返回安装位置
    public String getInstallSite() {
        return CommonUtils.getInstallSite(deviceName);
    }

    /**
     * 返回振动一级测点
     */
    public String getVibrationOneMeasurePoint() {
        return CommonUtils.getVibrationOneMeasurePoint(deviceName);
    }

    /**
     * 返回振动二级测点
     */
    public String getVibrationTwoMeasurePoint() {
        return CommonUtils.getVibrationTwoMeasurePoint(deviceName);
    }

    /**
     * 返回时域合成幅值前五个
     */
    public String[] getFiveTopAmplitudeDatas() {
        return CommonUtils.getFiveTopAmplitudeDatas(deviceName);
    }

    /**
     * 返回振动异常二级分类
     */
    public String[] getSubVbAbnormalType() {
        return CommonUtils.getSubVbAbnormalType(deviceName);
    }

    /**
     * Replacing the raw string changes every parsed getter and also equals and hashCode, so an
     * instance already held in a hashed collection should not be renamed.
     */
    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
    }

    public String getMixingDeviceName() {
        return deviceName;
    }

    public String getRatedPower() {
        return CommonUtils.getRatedPower(ratedPower);
    }
    public String getInstallArchitectureStr() {
        // The install architecture is parsed from ratedPower, not read from its own field.
        // RIGIDITY gives 2 and ELASTIC gives 1, the same numbers as their enum ordinals, but
        // written out so they do not depend on enum order. Any other text gives an empty string.
        String str =  CommonUtils.getInstallArchitecture(ratedPower);
        if(str.equals("RIGIDITY")){
            return "2";
        }else if(str.equals("ELASTIC")){
            return "1";
        }
        return "";
    }
    public InstallArchitecture getInstallArchitecture() {
        String str =  CommonUtils.getInstallArchitecture(ratedPower);
        if(str.equals("RIGIDITY")){
            return InstallArchitecture.RIGIDITY;
        }else if(str.equals("ELASTIC")){
            return InstallArchitecture.ELASTIC;
        }
        // Unrecognised text gives the NULL constant rather than a Java null.
        return InstallArchitecture.NULL;
    }
    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    public String getRatedVoltage() {
        return CommonUtils.getRatedVoltage(ratedVoltage);
    }
    public String getInsulationGrade() {  //绝缘等级
        return CommonUtils.getInsulationGrade(ratedVoltage);
    }
    public String getInsulationGradeStr(){
        // Grade letters parsed from ratedVoltage map to codes B 1, E 2, F 3 and H 4. For example,
        // a parsed F returns 3, and any other letter returns an empty string.
        String str = CommonUtils.getInsulationGrade(ratedVoltage);
        if(str.equals("B")){
            return "1";
        }else if(str.equals("E")){
            return "2";
        }else if(str.equals("F")){
            return "3";
        }else if(str.equals("H")){
            return "4";
        }
        return "";
    }
    public void setRatedVoltage(String ratedVoltage) {
        this.ratedVoltage = ratedVoltage;
    }

    /**
     * Unlike power and voltage, current and the remaining plain fields are returned exactly as
     * stored.
     */
    public String getRatedCurrent() {
        return ratedCurrent;
    }

    public void setRatedCurrent(String ratedCurrent) {
        this.ratedCurrent = ratedCurrent;
    }

    public String getRatedSpeed() {
        return ratedSpeed;
    }

    public void setRatedSpeed(String ratedSpeed) {
        this.ratedSpeed = ratedSpeed;
    }

    public String getMotorNumber() {
        return motorNumber;
    }

    public void setMotorNumber(String motorNumber) {
        this.motorNumber = motorNumber;
    }

    public String getBearingDesignation() {
        return bearingDesignation;
    }

    public void setBearingDesignation(String bearingDesignation) {
        this.bearingDesignation = bearingDesignation;
    }

    public String getPloesNumber() {
        return ploesNumber;
    }

    public void setPloesNumber(String ploesNumber) {
        this.ploesNumber = ploesNumber;
    }

    public String getPowerFrequency() {
        return powerFrequency;
    }

    public void setPowerFrequency(String powerFrequency) {
        this.powerFrequency = powerFrequency;
    }

    public String getOutputFrequency() {
        return outputFrequency;
    }

    public void setOutputFrequency(String outputFrequency) {
        this.outputFrequency = outputFrequency;
    }

    public String getOutputVoltage() {
        return outputVoltage;
    }

    public void setOutputVoltage(String outputVoltage) {
        this.outputVoltage = outputVoltage;
    }

    public String getBearingUseHistory() {
        return bearingUseHistory;
    }

    public void setBearingUseHistory(String bearingUseHistory) {
        this.bearingUseHistory = bearingUseHistory;
    }

    public String getLoadStatusStr(){
        // EMPTY, HALF and FULL become 1, 2 and 3; a null field or the NULL constant gives an empty
        // string.
        String loadStatusStr = "";
        if(loadStatus == LoadType.EMPTY){
            loadStatusStr = "1";
        }else if(loadStatus == LoadType.HALF){
            loadStatusStr = "2";
        }else if(loadStatus == LoadType.FULL){
            loadStatusStr = "3";
        }
        return loadStatusStr;
    }
    public LoadType getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(LoadType loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getDriveModeStr(){
        // DIRECT, FREQUENCY and OTHER become 1, 2 and 3; a null field or the NULL constant gives
        // an empty string.
        String driveModeStr = "";
        if(driveMode == DriveMode.DIRECT){
            driveModeStr = "1";
        }else if(driveMode == DriveMode.FREQUENCY){
            driveModeStr = "2";
        }else if(driveMode == DriveMode.OTHER){
            driveModeStr = "3";
        }
        return driveModeStr;
    }
    public DriveMode getDriveMode() {
        return driveMode;
    }


    public void setDriveMode(DriveMode driveMode) {
        this.driveMode = driveMode;
    }
    public String  getNudFa(){
        return  nudFa;
    }
    public void setNudFa(String nudFa){
        this.nudFa =nudFa;
    }
    public String  getNudThreshold(){
        return  nudThreshold;
    }
    public void setNudThreshold(String nudThreshold){
        this.nudThreshold =nudThreshold;
    }
    public String  getNudVrmsThreshold(){
        return  nudVrmsThreshold;
    }
    public void setNudVrmsThreshold(String nudVrmsThreshold){
        this.nudVrmsThreshold =nudVrmsThreshold;
    }
    public String  getNudDiaBall(){
        return  nudDiaBall;
    }
    public void setNudDiaBall(String nudDiaBall){
        this.nudDiaBall =nudDiaBall;
    }
    public String  getNudDiaBearing(){
        return  nudDiaBearing;
    }
    public void setNudDiaBearing(String nudDiaBearing){
        this.nudDiaBearing =nudDiaBearing;
    }
    public String  getNudNBalls(){
        return  nudNBalls;
    }
    public void setNudNBalls(String nudNBalls){
        this.nudNBalls =nudNBalls;
    }
    public String  getNudContactAngle(){
        return  nudContactAngle;
    }
    public void setNudContactAngle(String nudContactAngle){
        this.nudContactAngle =nudContactAngle;
    }
    public String  getNudInnerFrequency(){
        return   nudInnerFrequency;
    }
    public void setNudInnerFrequency(String  nudInnerFrequency){
        this.nudInnerFrequency = nudInnerFrequency;
    }
    public String  getNudOuterFrequency(){
        return nudOuterFrequency;
    }
    public void setNudOuterFrequency(String nudOuterFrequency){
        this.nudOuterFrequency = nudOuterFrequency;
    }
    public String  getNudRollerFrequency(){
        return nudRollerFrequency;
    }
    public void setNudRollerFrequency(String nudRollerFrequency){
        this.nudRollerFrequency = nudRollerFrequency;
    }
    public String  getNudNRotors(){
        return  nudNRotors;
    }
    public void setNudNRotors(String nudNRotors){
        this.nudNRotors = nudNRotors;
    }
    public String  getNudFp(){
        return  nudFp;
    }
    public void setNudFp(String nudFp){
        this.nudFp = nudFp;
    }
    public String  getNudNGears(){
        return  nudNGears;
    }
    public void setNudNGears(String nudNGears){
        this.nudNGears = nudNGears;
    }
    public String getCutOffLowFreq() {
        return cutOffLowFreq;
    }

    public void setCutOffLowFreq(String cutOffLowFreq) {
        this.cutOffLowFreq = cutOffLowFreq;
    }

    public String getCutOffHighFreq() {
        return cutOffHighFreq;
    }

    public void setCutOffHighFreq(String cutOffHighFreq) {
        this.cutOffHighFreq = cutOffHighFreq;
    }


    @Override
    public String toString() {
        // Prints the raw deviceName and the fields set by setDeviceOtherInfo; the nud and cutoff
        // values are left out.
        return "DeviceInfo{" +
                "deviceName='" + deviceName + '\'' +
                ", ratedPower='" + ratedPower + '\'' +
                ", ratedVoltage='" + ratedVoltage + '\'' +
                ", ratedCurrent='" + ratedCurrent + '\'' +
                ", ratedSpeed='" + ratedSpeed + '\'' +
                ", motorNumber='" + motorNumber + '\'' +
                ", bearingDesignation='" + bearingDesignation + '\'' +
                ", bearingUseHistory='" + bearingUseHistory + '\'' +
                ", ploesNumber='" + ploesNumber + '\'' +
                ", powerFrequency='" + powerFrequency + '\'' +
                ", loadStatus='" + loadStatus + '\'' +
                ", driveMode='" + driveMode + '\'' +
                ", outputFrequency='" + outputFrequency + '\'' +
                ", outputVoltage='" + outputVoltage + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceInfo that = (DeviceInfo) o;

        // Compares the parsed name and parsed type, so two objects whose raw strings differ still
        // count as equal when those two results match. Rated values, nud fields and enums are
        // ignored, and two objects with a null deviceName are equal.
        if (deviceName != null ? !getDeviceName().equals(that.getDeviceName()) : that.deviceName != null)
            return false;
        return deviceName != null ? getDeviceType() == that.getDeviceType() : that.deviceName == null;

    }

    @Override
    public int hashCode() {
        // Built from the same two parsed values as equals, so equal objects hash alike; for
        // example, a parsed name with hash h and type 8 gives 31 * h + 8.
        int result = deviceName != null ? getDeviceName().hashCode() : 0;
        result = 31 * result + getDeviceType();
        return result;
    }

    /**
     * LoadType and DriveMode begin with NULL as an explicit unset value, which their Str getters
     * treat like a Java null.
     */
    public enum LoadType {NULL, EMPTY, HALF, FULL}

    public enum BearingUserTime {NULL, EARLY, LATE}

    public enum DriveMode {NULL, DIRECT, FREQUENCY, OTHER}

    public enum InstallArchitecture {NULL, ELASTIC, RIGIDITY}


}
