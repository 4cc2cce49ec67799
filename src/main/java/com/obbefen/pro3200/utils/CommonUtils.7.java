package com.obbefen.pro3200.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfo.DriveMode;
import com.obbefen.pro3200.bean.DeviceInfo.InstallArchitecture;
import com.obbefen.pro3200.bean.DeviceInfo.LoadType;
import com.obbefen.pro3200.bean.DeviceInfoJson;
import com.obbefen.pro3200.bean.DiagnosisExceptionType;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Static helpers for device-type labels, PMS diagnosis parsing, gzip/Base64 text, file types,
 * DeviceInfo/DeviceInfoJson conversion, byte packing and unit conversion.
 */
public class CommonUtils {

    /**
     * Numeric device type codes 1 to 10 match the codes DeviceInfoJsonConvertToDeviceInfo assigns.
     * Any other code gives an empty string rather than null.
     */
    public static String getDeviceTypeStr(int type) {
        switch (type) {
            case 1:
                return getString(R.string.layout_device_type_motor);
            case 2:
                return getString(R.string.layout_device_type_alternator);
            case 3:
                return getString(R.string.layout_device_type_reducer);
            case 4:
                return getString(R.string.layout_device_type_transmission_shaft);
            case 5:
                return getString(R.string.layout_device_type_machine);
            case 6:
                return getString(R.string.layout_device_type_elevator);
            case 7:
                return getString(R.string.layout_device_type_other);
            case 8:
                return getString(R.string.layout_device_type_fan);
            case 9:
                return getString(R.string.layout_device_type_water_pump);
            case 10:
                return getString(R.string.layout_device_type_compressor);
            default:
                return "";
        }
    }

    /**
     * True as soon as any group supports the requested mode. A null list, a null map or an empty
     * map gives false.
     */
    public static boolean isMeasureGroupListSupport(MeasureGroupList mList, int mode) {

        if (null == mList || mList.measureGroups == null) {
            return false;
        }
        Iterator<MeasureGroup> iterator = mList.measureGroups.values().iterator();
        while (iterator.hasNext()) {
            MeasureGroup group = iterator.next();
            switch (mode) {
                case 111:
                    if (group.isPMSSupport)
                        return true;
                    break;
                case 27:
                    if (group.isKurSupport)
                        return true;
                    break;
                // Modes 28 and 30 both depend on FFT support.
                case 28:
                case 30:
                    if (group.isFFTSupport)
                        return true;
                    break;
                case 110:
                    if (group.isRawDataSupport)
                        return true;
                    break;
                // An unknown mode returns false on the first group, without looking at the rest.
                default:
                    return false;
            }
        }
        return false;
    }
    /**
     * Each array position stands for one fixed exception type (0 = UNBALANCED ... 16 =
     * GEAR_SHAFT_BENT). Returns null for a null or empty array. The result can still be empty if
     * no entry parses.
     */
    public static ArrayList<DiagnosisResult> getPMSDiagnosis(String[] diagnosisStrArray, boolean hasSubmitted) {
        if (diagnosisStrArray == null || diagnosisStrArray.length == 0)
            return null;
        final int length = diagnosisStrArray.length;
        ArrayList<DiagnosisResult> diagnoses = new ArrayList<>(length);
        DiagnosisExceptionType type;
        for (int i = 0; i < length; i++) {
            int value;
            // An unparsable entry is skipped, but i still advances, so later entries keep their
            // own types.
            try {
                value = Integer.valueOf(diagnosisStrArray[i]);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            LogUtils.d("CommonUtils", i + " :  " + value + ", " + hasSubmitted);
            // Position, not value, selects the type. Entries past index 16 are ignored.
            switch (i) {
                case 0:
                    type = DiagnosisExceptionType.UNBALANCED;
                    break;
                case 1:
                    type = DiagnosisExceptionType.SHAFT_BENDING;
                    break;
                case 2:
                    type = DiagnosisExceptionType.NOT_CENTER;
                    break;
                case 3:
                    type = DiagnosisExceptionType.PARTS_LOOSE;
                    break;
                case 4:
                    type = DiagnosisExceptionType.OIL_FILM_ROTATION;
                    break;
                case 5:
                    type = DiagnosisExceptionType.OIL_FILM_SLOSHING;
                    break;
                case 6:
                    type = DiagnosisExceptionType.INNER_RING_INJURY;
                    break;
                case 7:
                    type = DiagnosisExceptionType.OUTER_RING_INJURY;
                    break;
                case 8:
                    type = DiagnosisExceptionType.BALL_DAMAGE;
                    break;
                case 9:
                    type = DiagnosisExceptionType.AIR_GAP_UNEVENNESS;
                    break;
                case 10:
                    type = DiagnosisExceptionType.BROKEN_ROTOR_BAR;
                    break;
                case 11:
                    type = DiagnosisExceptionType.PHASE_PROBLEM;
                    break;
                case 12:
                    type = DiagnosisExceptionType.ECCENTRIC_GEAR;
                    break;
                case 13:
                    type = DiagnosisExceptionType.GEAR_MISALIGNMENT;
                    break;
                case 14:
                    type = DiagnosisExceptionType.BROKEN_GEAR;
                    break;
                case 15:
                    type = DiagnosisExceptionType.GEAR_WEAR;
                    break;
                case 16:
                    type = DiagnosisExceptionType.GEAR_SHAFT_BENT;
                    break;
                default:
                    continue;
            }
            // A positive value sets the first flag when not yet submitted and the second flag once
            // submitted. Zero or negative sets neither.
            final DiagnosisResult result = new DiagnosisResult(value > 0 && (!hasSubmitted), value > 0 && hasSubmitted, 0, 0, type);
            result.setProbability(value);
            diagnoses.add(result);
        }
        return diagnoses;
    }
    /**
     * Input is Base64 text of gzip data. Returns null for null input or any decode or inflate
     * failure, never a partial string.
     */
    public static String uncompress(String compressedStr) {
        if (compressedStr == null)
            return null;
        LogUtils.d("CommonUtils", "compressedStr " + compressedStr.getBytes().length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = null;
        GZIPInputStream gzipInputStream = null;
        String decompressed = null;
        try {
            // Base64 must be undone before gzip. The gzip header is read when the stream is
            // constructed, so bad data fails here.
            byte[] compressed = Base64.decode(compressedStr, Base64.DEFAULT);
            bais = new ByteArrayInputStream(compressed);
            gzipInputStream = new GZIPInputStream(bais);
            byte[] buffer = new byte[1024];
            int offset;
            while ((offset = gzipInputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, offset);
            }
            // Bytes are turned into text with the platform default charset.
            decompressed = baos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzipInputStream != null)
                    gzipInputStream.close();
            } catch (IOException e) {
            }
            try {
                if (bais != null)
                    bais.close();
            } catch (IOException e) {
            }
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return decompressed;
    }

    /**
     * Returns the lowercase text after the last dot, e.g. "Report.Tar.GZ" -> "gz". Null for a
     * missing file, a directory, no dot or a trailing dot.
     */
    public static String getSuffix(File f) {
        if (f == null || !f.exists() || f.isDirectory())
            return null;
        String fileName = f.getName();
        // A trailing dot would otherwise yield an empty suffix.
        if (fileName.equals("") || fileName.endsWith("."))
            return null;
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            // Locale.US keeps lowercasing independent of the device locale.
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else
            return null;
    }

    public static String getMimeType(File file) {
        String suffix = getSuffix(file);
        if (suffix == null) {
            return "file/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (type != null && !type.isEmpty()) {
            return type;
        }
        return "file/*";
    }

    /**
     * Joins with commas and no spaces, e.g. ["a", "b", "c"] -> "a,b,c". Null or empty gives "".
     */
    public static String listToString1(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < (list.size() - 1)) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();

    }

    /**
     * deviceInfo and both vibration measure points must be non-null. Optional advanced fields are
     * written as "" when null.
     */
    public static DeviceInfoJson DeviceInfoConvertToDeviceInfoJson(DeviceInfo deviceInfo) {
        DeviceInfoJson deviceInfoJson = new DeviceInfoJson();
        deviceInfoJson.setDeviceInfoVersion("0");
        deviceInfoJson.setDeviceName(deviceInfo.getDeviceName());
        deviceInfoJson.setDeviceType(deviceInfo.getDeviceTypeStr());
        deviceInfoJson.setDeviceNumber(deviceInfo.getDeviceNumber());
        deviceInfoJson.setInstallationSite(deviceInfo.getInstallSite());
        // Either localized "none" label is written as "#0", so the JSON does not depend on the UI
        // language.
        if (deviceInfo.getVibrationOneMeasurePoint().contains(getString(R.string.measurement_point_none)) ||
                deviceInfo.getVibrationOneMeasurePoint().contains(getString(R.string.measurement_point_none2))){
            deviceInfoJson.setDeviceInfoFirstvbSite("#0");
        }else {
            deviceInfoJson.setDeviceInfoFirstvbSite(deviceInfo.getVibrationOneMeasurePoint());
        }

        if (deviceInfo.getVibrationTwoMeasurePoint().contains(getString(R.string.measurement_point_none)) ||
                deviceInfo.getVibrationTwoMeasurePoint().contains(getString(R.string.measurement_point_none2))){
            deviceInfoJson.setDeviceInfoSecondvbSite("#0");
        }else {
            deviceInfoJson.setDeviceInfoSecondvbSite(deviceInfo.getVibrationTwoMeasurePoint());
        }
        deviceInfoJson.setRatedPower(UnitSettings.convertToStringEPower(deviceInfo.getRatedPower()));
        deviceInfoJson.setRatedVoltage(deviceInfo.getRatedVoltage());
        deviceInfoJson.setRatedCurrent(deviceInfo.getRatedCurrent());
        deviceInfoJson.setPowerFrequency(deviceInfo.getPowerFrequency());
        // Units are filled only for device type 1. Every other type gets empty unit strings.
        if (deviceInfo.getDeviceType() == 1){
            String unit = UnitSettings.getPowerType() == UnitSettings.Power.E ? "HP" : "KW";
            deviceInfoJson.setRatedPower_unit(unit);
            deviceInfoJson.setRatedVoltage_unit("V");
            deviceInfoJson.setRatedCurrent_unit("A");
            deviceInfoJson.setPowerFrequency_unit("Hz");
        }else {
            deviceInfoJson.setRatedPower_unit("");
            deviceInfoJson.setRatedVoltage_unit("");
            deviceInfoJson.setRatedCurrent_unit("");
            deviceInfoJson.setPowerFrequency_unit("");
        }
        deviceInfoJson.setDeviceInfoMotorRatedSpeed(deviceInfo.getRatedSpeed());
        deviceInfoJson.setDeviceInfoMotorNumber(deviceInfo.getMotorNumber());
        deviceInfoJson.setDeviceInfoMotorInstallationArchitecture(deviceInfo.getInstallArchitectureStr());
        deviceInfoJson.setDeviceInfoMotorInsulationGrade(deviceInfo.getInsulationGradeStr());
        deviceInfoJson.setDeviceInfoMotorPolesNumber(deviceInfo.getPloesNumber());
        deviceInfoJson.setDeviceInfoMotorLoadStatus(deviceInfo.getLoadStatusStr());
        deviceInfoJson.setDeviceInfoMotorDriveMode(deviceInfo.getDriveModeStr());
        deviceInfoJson.setDeviceInfoOutputFrequency(deviceInfo.getOutputFrequency());
        deviceInfoJson.setDeviceInfoOutputVoltage(deviceInfo.getOutputVoltage());
        // Null advanced values become "" so the JSON always carries the key.
        deviceInfoJson.setDeviceInfoRPM(deviceInfo.getNudFa() == null ? "" : deviceInfo.getNudFa());
        deviceInfoJson.setDeviceInfoWeightThreshold(deviceInfo.getNudThreshold() == null ? "" : deviceInfo.getNudThreshold());
        deviceInfoJson.setDeviceInfoVrmsVibrationThreshold(deviceInfo.getNudVrmsThreshold() == null ? "" : deviceInfo.getNudVrmsThreshold());
        deviceInfoJson.setDeviceInfoBearingBallDiameter(deviceInfo.getNudDiaBall() == null ? "" : deviceInfo.getNudDiaBall());
        deviceInfoJson.setDeviceInfoBearingShortCut(deviceInfo.getNudDiaBearing() == null ? "" : deviceInfo.getNudDiaBearing());
        deviceInfoJson.setDeviceInfoNumberOfBearingBalls(deviceInfo.getNudNBalls() == null ? "" : deviceInfo.getNudNBalls());
        deviceInfoJson.setDeviceInfoBearingContactAngle(deviceInfo.getNudContactAngle() == null ? "" : deviceInfo.getNudContactAngle());
        deviceInfoJson.setDeviceInfoBearingInnerRingDamageFrequency(deviceInfo.getNudInnerFrequency() == null ? "" : deviceInfo.getNudInnerFrequency());
        deviceInfoJson.setDeviceInfoBearingOuterRingDamageFrequency(deviceInfo.getNudOuterFrequency() == null ? "" : deviceInfo.getNudOuterFrequency());
        deviceInfoJson.setDeviceInfoBearingBallDamageFrequency(deviceInfo.getNudRollerFrequency() == null ? "" : deviceInfo.getNudRollerFrequency());
        deviceInfoJson.setDeviceInfoNumberOfRotorBars(deviceInfo.getNudNRotors() == null ? "" : deviceInfo.getNudNRotors());
        deviceInfoJson.setDeviceInfoGearSpeedFrequency(deviceInfo.getNudFp() == null ? "" : deviceInfo.getNudFp());
        deviceInfoJson.setDeviceInfoGearTeeth(deviceInfo.getNudNGears() == null ? "" : deviceInfo.getNudNGears());
        deviceInfoJson.setDeviceInfoLowFrequency(deviceInfo.getCutOffLowFreq()==null?"":deviceInfo.getCutOffLowFreq());
        deviceInfoJson.setDeviceInfoHighFrequency(deviceInfo.getCutOffHighFreq()==null?"":deviceInfo.getCutOffHighFreq());

        return deviceInfoJson;
    }

    /**
     * Reverse of DeviceInfoConvertToDeviceInfoJson. Device type, both vibration sites, rated power
     * and its unit must be non-null.
     */
    public static DeviceInfo DeviceInfoJsonConvertToDeviceInfo(DeviceInfoJson deviceInfoJson) {
        // An unrecognised type string leaves the code at 0.
        int deviceType = 0;
        if (deviceInfoJson.getDeviceType().equals("motor")) {
            deviceType = 1;
        } else if (deviceInfoJson.getDeviceType().equals("generator")) {
            deviceType = 2;
        } else if (deviceInfoJson.getDeviceType().equals("reducer")) {
            deviceType = 3;
        } else if (deviceInfoJson.getDeviceType().equals("transmissionShaft")) {
            deviceType = 4;
        } else if (deviceInfoJson.getDeviceType().equals("machinePlatform")) {
            deviceType = 5;
        } else if (deviceInfoJson.getDeviceType().equals("elevator")) {
            deviceType = 6;
        } else if (deviceInfoJson.getDeviceType().equals("other")) {
            deviceType = 7;
        } else if (deviceInfoJson.getDeviceType().equals("fan")) {
            deviceType = 8;
        } else if (deviceInfoJson.getDeviceType().equals("waterPump")) {
            deviceType = 9;
        } else if (deviceInfoJson.getDeviceType().equals("compressor")) {
            deviceType = 10;
        }
        // "#0" is mapped back to measurement_point_none2 only. This writes into the passed-in
        // deviceInfoJson.
        if (deviceInfoJson.getDeviceInfoFirstvbSite().contains("#0")){
            deviceInfoJson.setDeviceInfoFirstvbSite(getString(R.string.measurement_point_none2));
        }
        if (deviceInfoJson.getDeviceInfoSecondvbSite().contains("#0")){
            deviceInfoJson.setDeviceInfoSecondvbSite(getString(R.string.measurement_point_none2));
        }
        // Name, type, number, site and both vibration points are packed into one string as
        // bracketed tags joined by "_", in this order.
        DeviceInfo deviceInfo = new DeviceInfo(
                deviceInfoJson.getDeviceName() + "_" +
                        "[type:" + deviceType + "]_" +
                        "[deviceNumber:" + deviceInfoJson.getDeviceNumber() + "]_" +
                        "[installSite:" + deviceInfoJson.getInstallationSite() + "]_" +
                        "[vibrationOne:" + deviceInfoJson.getDeviceInfoFirstvbSite() + "]_" +
                        "[vibrationTwo:" + deviceInfoJson.getDeviceInfoSecondvbSite() + "]");
        // Thousands separators are stripped first, e.g. "1,000" -> "1000". HP values are stored as
        // kW to 3 places, e.g. 10 HP -> 7.457.
        String ratedPower = deviceInfoJson.getRatedPower().replaceAll(",","").trim();
        if (deviceInfoJson.getRatedPower_unit().equals("HP")){
            ratedPower = numberFormart(turnKW(parseDouble(ratedPower)),3);
        }
        InstallArchitecture installArchitecture = InstallArchitecture.NULL;
        // Codes "1" and "2" select a value. Anything else, including null, leaves NULL, since
        // TextUtils.equals accepts null.
        if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorInstallationArchitecture(), "1"))
            installArchitecture = InstallArchitecture.ELASTIC;
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorInstallationArchitecture(), "2"))
            installArchitecture = InstallArchitecture.RIGIDITY;

        LoadType loadType = LoadType.NULL;
        if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorLoadStatus(), "1"))
            loadType = LoadType.EMPTY;
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorLoadStatus(), "2"))
            loadType = LoadType.HALF;
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorLoadStatus(), "3"))
            loadType = LoadType.FULL;

        DriveMode driveMode = DriveMode.NULL;

        if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorDriveMode(), "1"))
            driveMode = DriveMode.DIRECT;
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorDriveMode(), "2"))
            driveMode = DriveMode.FREQUENCY;
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorDriveMode(), "3"))
            driveMode = DriveMode.OTHER;

        String insulationText = "";
        // Insulation codes 1 to 4 map to B, E, F, H. Any other value gives "".
        if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorInsulationGrade(), "1"))
            insulationText = "B";
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorInsulationGrade(), "2"))
            insulationText = "E";
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorInsulationGrade(), "3"))
            insulationText = "F";
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorInsulationGrade(), "4"))
            insulationText = "H";

        // Installation architecture and insulation travel as tags appended to rated power and
        // rated voltage.
        deviceInfo.setDeviceOtherInfo(ratedPower + "_" + "[installArchitecture:" + installArchitecture + "]",
                deviceInfoJson.getRatedVoltage() + "_" + "[insulation:" + insulationText + "]",
                deviceInfoJson.getRatedCurrent(),
                deviceInfoJson.getDeviceInfoMotorRatedSpeed(),
                deviceInfoJson.getDeviceInfoMotorNumber(),
                "",
                deviceInfoJson.getDeviceInfoMotorPolesNumber(),
                deviceInfoJson.getPowerFrequency(),
                deviceInfoJson.getDeviceInfoOutputFrequency(),
                deviceInfoJson.getDeviceInfoOutputVoltage(),
                getString(R.string.layout_device_info_advanced),
                loadType,
                driveMode);
        deviceInfo.setNudFa(deviceInfoJson.getDeviceInfoRPM());
        deviceInfo.setNudThreshold(deviceInfoJson.getDeviceInfoWeightThreshold());
        deviceInfo.setNudVrmsThreshold(deviceInfoJson.getDeviceInfoVrmsVibrationThreshold());
        deviceInfo.setNudDiaBall(deviceInfoJson.getDeviceInfoBearingBallDiameter());
        deviceInfo.setNudDiaBearing(deviceInfoJson.getDeviceInfoBearingShortCut());
        deviceInfo.setNudNBalls(deviceInfoJson.getDeviceInfoNumberOfBearingBalls());
        deviceInfo.setNudContactAngle(deviceInfoJson.getDeviceInfoBearingContactAngle());
        deviceInfo.setNudInnerFrequency(deviceInfoJson.getDeviceInfoBearingInnerRingDamageFrequency());
        deviceInfo.setNudOuterFrequency(deviceInfoJson.getDeviceInfoBearingOuterRingDamageFrequency());
        deviceInfo.setNudRollerFrequency(deviceInfoJson.getDeviceInfoBearingBallDamageFrequency());
        deviceInfo.setNudNRotors(deviceInfoJson.getDeviceInfoNumberOfRotorBars());
        deviceInfo.setNudFp(deviceInfoJson.getDeviceInfoGearSpeedFrequency());
        deviceInfo.setNudNGears(deviceInfoJson.getDeviceInfoGearTeeth());
        deviceInfo.setCutOffLowFreq(deviceInfoJson.getDeviceInfoLowFrequency());
        deviceInfo.setCutOffHighFreq(deviceInfoJson.getDeviceInfoHighFrequency());
        return deviceInfo;
    }

    /**
     * True when the current locale's language code ends with "en".
     */
    public static boolean isEn(Context context) {
        if (context.getResources().getConfiguration().locale.getLanguage().endsWith("en")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * '0'-'9' -> 0-9, and letters in either case -> 10 upward ('a' and 'A' -> 10, 'f' -> 15, 'z'
     * -> 35). Anything else -> 0.
     */
    private static byte ascTobyte(byte _asc) {
        if (_asc >= '0' && _asc <= '9') {
            return (byte) (_asc - '0');
        } else if (_asc >= 'a' && _asc <= 'z') {
            return (byte) (_asc - 'a' + 10);
        }else  if (_asc >= 'A' && _asc <= 'Z'){
            return (byte) (_asc - 'A' + 10);
        }else {
            return 0;
        }
    }



    /**
     * Big-endian: index 0 is the most significant byte, e.g. 0x12345678 with index 1 -> 0x34. Any
     * index outside 0-3 returns 0.
     */
    public static byte toByte(int i, int index) {
        byte result = 0;
        switch (index) {
            case 0:
                result = (byte) ((i >> 24) & 0xFF);
                break;
            case 1:
                result = (byte) ((i >> 16) & 0xFF);
                break;
            case 2:
                result = (byte) ((i >> 8) & 0xFF);
                break;
            case 3:
                result = (byte) (i & 0xFF);
                break;
        }
        return result;
    }

    /**
     * For example, 0x1234 -> 0x12 for the high byte and 0x34 for the low byte.
     */
    public static byte toByte(short s, boolean isHighByte) {
        byte result;
        if (isHighByte) {
            result = (byte) ((s >> 8) & 0xFF);
        } else {
            result = (byte) (s & 0xFF);
        }
        return result;
    }

    /**
     * Inverse of toByte(int, index). The 0xFF masks stop negative bytes from sign-extending into
     * the higher bytes, e.g. (0x12, 0x34, 0x56, 0x78) -> 0x12345678.
     */
    public static int toInt(byte b3, byte b2, byte b1, byte b0) {
        return ((b3 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b1 & 0xFF) << 8) | (b0 & 0xFF);
    }

    /**
     * b0 is masked so a negative low byte cannot fill the high bits. b1 needs no mask because the
     * short cast drops its extension, e.g. (0x01, (byte) 0xFF) -> 0x01FF = 511.
     */
    public static short toShort(byte b1, byte b0) {
        return (short) (b1 << 8 | b0 & 0xff);
    }

    /**
     * 公制摄氏度
     *
     * @param fahrenheitDegree
     */
    public static double turnCentigradeDegree(double fahrenheitDegree) {
        // For example, 212 F -> 100 C and 32 F -> 0 C.
        return (fahrenheitDegree - 32) / 1.8;
    }

    /**
     * 英制华氏度
     *
     * @param centigradeDegree
     */
    public static double turnFahrenheitDegree(double centigradeDegree) {
        // For example, 100 C -> 212 F and -40 C -> -40 F.
        return centigradeDegree * 1.8 + 32;
    }

    /**
     * E制马力
     *
     * @param kw
     */
    public static double turnHP(double kw) {
        // For example, 1 kW -> about 1.341 HP.
        return kw * 1.341_022_089_6;
    }

    /**
     * M制千瓦
     *
     * @param hp
     */
    public static double turnKW(double hp) {
        // For example, 10 HP -> about 7.457 kW.
        return hp * 0.745_699_871_6;
    }

}
