/*
 * Holds one device's descriptive and diagnostic settings as plain text: identity and sites,
 * nameplate ratings with separate unit strings, motor details, output and speed values,
 * thresholds, bearing geometry and damage frequencies, rotor and gear data, and a low and high
 * frequency. Every one of the 39 fields is a String reached only through its own getter and setter
 * pair. Callers can therefore read and write values independently and in any order, and no field
 * depends on another. Instances can go through Java serialization, and toString renders every
 * field in declaration order.
 */
package com.obbefen.pro3200.bean;

import java.io.Serializable;

/**
 * The class has no constructor besides the implicit no-argument one, so a new instance starts with
 * every field null and is filled through setters. Fields are plain and unsynchronized, so sharing
 * one instance across threads needs outside locking.
 */
public class DeviceInfoJson implements Serializable {
    /**
     * A fixed stream identifier for Java serialization. Keeping it unchanged lets instances
     * written before a compatible field change still be read, while changing it makes reading
     * older serialized bytes fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2922441912308698138L;

    /**
     * Identity fields stay null until set. Setters store whatever reference they receive,
     * including null or an empty string, without trimming or checks.
     */
    private String deviceInfoVersion;
    /**
     * deviceType and deviceName are free text, and no set of allowed values is enforced here.
     */
    private String deviceType;
    private String deviceName;
    private String deviceNumber;
    private String installationSite;
    /**
     * Two site strings kept apart from installationSite; nothing in this class relates the three
     * values.
     */
    private String deviceInfoFirstvbSite;
    private String deviceInfoSecondvbSite;
    /**
     * Nameplate ratings are stored as text rather than numbers, so a value such as "7.5" is kept
     * exactly as given. Any parsing, and its failure on non-numeric text, happens in the caller.
     */
    private String ratedPower;
    private String ratedVoltage;
    private String ratedCurrent;
    private String powerFrequency;
    /**
     * Each _unit field pairs with the rating of the same stem, for example ratedPower with
     * ratedPower_unit. The pairing exists only by name, so setting one neither sets nor clears the
     * other, and a caller may leave either null.
     */
    private String ratedPower_unit;
    private String ratedVoltage_unit;
    private String ratedCurrent_unit;
    private String powerFrequency_unit;
    /**
     * Motor description values are strings like every field here, so even counts such as the
     * number of poles are not range-checked and could be zero, negative or non-numeric.
     */
    private String deviceInfoMotorRatedSpeed;
    private String deviceInfoMotorNumber;
    private String deviceInfoMotorInstallationArchitecture;
    private String deviceInfoMotorInsulationGrade;
    private String deviceInfoMotorPolesNumber;
    private String deviceInfoMotorLoadStatus;
    private String deviceInfoMotorDriveMode;
    /**
     * Output and speed values come first, followed by two threshold strings; no comparison against
     * a threshold happens in this class.
     */
    private String deviceInfoOutputFrequency;
    private String deviceInfoOutputVoltage;
    private String deviceInfoRPM;
    private String deviceInfoWeightThreshold;
    private String deviceInfoVrmsVibrationThreshold;
    /**
     * Bearing geometry and the three bearing damage frequencies are stored side by side but
     * independently. The class never derives a frequency from the geometry, so each must be set
     * explicitly.
     */
    private String deviceInfoBearingBallDiameter;
    private String deviceInfoBearingShortCut;
    private String deviceInfoNumberOfBearingBalls;
    private String deviceInfoBearingContactAngle;
    private String deviceInfoBearingInnerRingDamageFrequency;
    private String deviceInfoBearingOuterRingDamageFrequency;
    private String deviceInfoBearingBallDamageFrequency;
    /**
     * Rotor bar count and gear data come first, then a low and high frequency pair; the code does
     * not require low to be below high.
     */
    private String deviceInfoNumberOfRotorBars;
    private String deviceInfoGearSpeedFrequency;
    private String deviceInfoGearTeeth;
    private String deviceInfoLowFrequency;
    private String deviceInfoHighFrequency;

    /**
     * Getters return the stored reference directly; since String is immutable, callers cannot
     * alter the held value through it.
     */
    public String getDeviceInfoVersion() {
        return deviceInfoVersion;
    }

    /**
     * Setters overwrite the previous value unconditionally, so calling one twice keeps only the
     * second value.
     */
    public void setDeviceInfoVersion(String deviceInfoVersion) {
        this.deviceInfoVersion = deviceInfoVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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

    public String getDeviceInfoFirstvbSite() {
        return deviceInfoFirstvbSite;
    }

    public void setDeviceInfoFirstvbSite(String deviceInfoFirstvbSite) {
        this.deviceInfoFirstvbSite = deviceInfoFirstvbSite;
    }

    public String getDeviceInfoSecondvbSite() {
        return deviceInfoSecondvbSite;
    }

    public void setDeviceInfoSecondvbSite(String deviceInfoSecondvbSite) {
        this.deviceInfoSecondvbSite = deviceInfoSecondvbSite;
    }

    public String getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    public String getRatedVoltage() {
        return ratedVoltage;
    }

    public void setRatedVoltage(String ratedVoltage) {
        this.ratedVoltage = ratedVoltage;
    }

    public String getRatedCurrent() {
        return ratedCurrent;
    }

    public void setRatedCurrent(String ratedCurrent) {
        this.ratedCurrent = ratedCurrent;
    }

    public String getPowerFrequency() {
        return powerFrequency;
    }

    public void setPowerFrequency(String powerFrequency) {
        this.powerFrequency = powerFrequency;
    }

    /**
     * Accessor names keep the underscore from the field name, giving getRatedPower_unit rather
     * than a camel-case form. JavaBeans introspection therefore derives the property name
     * ratedPower_unit, and renaming the getter or setter changes that derived name.
     */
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

    public String getDeviceInfoMotorRatedSpeed() {
        return deviceInfoMotorRatedSpeed;
    }

    public void setDeviceInfoMotorRatedSpeed(String deviceInfoMotorRatedSpeed) {
        this.deviceInfoMotorRatedSpeed = deviceInfoMotorRatedSpeed;
    }

    /**
     * The motor number is held separately from deviceNumber, and neither setter touches the other
     * field.
     */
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

    public String getDeviceInfoMotorPolesNumber() {
        return deviceInfoMotorPolesNumber;
    }

    public void setDeviceInfoMotorPolesNumber(String deviceInfoMotorPolesNumber) {
        this.deviceInfoMotorPolesNumber = deviceInfoMotorPolesNumber;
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

    /**
     * The RPM suffix stays upper-case in the accessor name, so the derived bean property is
     * deviceInfoRPM. The value is text like the rest.
     */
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

    /**
     * The inner ring, outer ring and ball damage frequencies each get their own pair, and none of
     * them reads the bearing geometry fields.
     */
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

    /**
     * Rotor bar and gear tooth counts are strings too, so an empty string and "0" are both
     * accepted and must be told apart by the caller.
     */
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

    /**
     * The low and high frequency accessors are independent; setting one leaves the other
     * unchanged.
     */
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
     * Overrides Object.toString so printing an instance shows its contents instead of a class name
     * and hash.
     */
    @Override
    public String toString() {
        // Concatenates each field as name='value' in declaration order, separated by a comma and a
        // space. A null field prints as the text null inside quotes, so with only deviceType set
        // to "M1" the output starts DeviceInfoJson{deviceInfoVersion='null', deviceType='M1'. An
        // unset field therefore cannot be told apart from one set to the string "null". A new
        // field must be added here by hand or it will not appear.
        return "DeviceInfoJson{" +
                "deviceInfoVersion='" + deviceInfoVersion + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceNumber='" + deviceNumber + '\'' +
                ", installationSite='" + installationSite + '\'' +
                ", deviceInfoFirstvbSite='" + deviceInfoFirstvbSite + '\'' +
                ", deviceInfoSecondvbSite='" + deviceInfoSecondvbSite + '\'' +
                ", ratedPower='" + ratedPower + '\'' +
                ", ratedVoltage='" + ratedVoltage + '\'' +
                ", ratedCurrent='" + ratedCurrent + '\'' +
                ", powerFrequency='" + powerFrequency + '\'' +
                ", ratedPower_unit='" + ratedPower_unit + '\'' +
                ", ratedVoltage_unit='" + ratedVoltage_unit + '\'' +
                ", ratedCurrent_unit='" + ratedCurrent_unit + '\'' +
                ", powerFrequency_unit='" + powerFrequency_unit + '\'' +
                ", deviceInfoMotorRatedSpeed='" + deviceInfoMotorRatedSpeed + '\'' +
                ", deviceInfoMotorNumber='" + deviceInfoMotorNumber + '\'' +
                ", deviceInfoMotorInstallationArchitecture='" + deviceInfoMotorInstallationArchitecture + '\'' +
                ", deviceInfoMotorInsulationGrade='" + deviceInfoMotorInsulationGrade + '\'' +
                ", deviceInfoMotorPolesNumber='" + deviceInfoMotorPolesNumber + '\'' +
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
                '}';
    }
}
