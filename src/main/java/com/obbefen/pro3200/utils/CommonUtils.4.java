package com.obbefen.pro3200.utils;
import android.text.TextUtils;
import com.obbefen.pro3200.R;

/**
 * Static helpers that pull single fields out of one bracketed record string of the form
 * "_[tag:value]". Each method finds its field by the tag that follows it, so fields must keep
 * their order.
 */
public class CommonUtils {

    public static String getDeviceNumber(String deviceNumber) {
        String str = "";
        LogUtils.d("getDeviceNumber", "name=" + deviceNumber);
        // Example: "x_[deviceNumber:A1]_[installSite..." gives f = 1 and e = 19, so substring(16,
        // 18) = "A1". A value shorter than zero characters, such as an out-of-order tag, throws.
        int f = deviceNumber.indexOf("_[deviceNumber");
        int e = deviceNumber.indexOf("_[installSite");
        LogUtils.d("CommonUtils","startIndex=" + f);
        LogUtils.d("CommonUtils","endIndex=" + e);

        if (f != -1 && e != -1) {
            // the value lies after the tag and before the closing bracket of its field
            str = deviceNumber.substring(f + 15, e - 1);
        }

        LogUtils.d("CommonUtils","deviceNumber=" + str);
        return str;
    }

    public static String getInstallSite(String installSite) {
        String str = "";
        LogUtils.d("getInstallSite", "name=" + installSite);
        int f = installSite.indexOf("_[installSite");
        int e = installSite.indexOf("_[vibrationOne");
        LogUtils.d("CommonUtils","startIndex=" + f);

        if (f != -1 && e != -1) {
            // The tag is 13 characters, so f + 14 also skips the ':'. e - 1 drops the "]" before
            // "_[vibrationOne".
            str = installSite.substring(f + 14, e - 1);
        }

        LogUtils.d("CommonUtils","installSite=" + str);
        return str;
    }

    public static String getVibrationOneMeasurePoint(String name) {
        String str = "";
        LogUtils.d("getVibrationOneMeasurePoint", "name=" + name);
        int f1 = name.indexOf("_[vibrationOne");
        int f = name.indexOf("]_[vibrationTwo");
        int e = name.indexOf("]_group0");
        LogUtils.d("CommonUtils","startIndex=" + f1);
        LogUtils.d("CommonUtils","endIndex=" + f);
        if (f1 != -1) {
            if (f != -1) {
                String temp = name.substring(f1, f);
                // Any of these markers anywhere in the field yields the localized "no measurement
                // point" text instead of the raw value.
                if (temp.contains("empty") || temp.contains("Empty") || temp.contains("无")
                        || temp.contains("無")) {
                    str = getString(R.string.measurement_point_none2);
                } else {
                    // f must be at least f1 + 17 so that the fixed two-character value fits before
                    // the next field.
                    if ((f - f1) > 16) {
                        // Only two characters are taken, so longer values are cut. For
                        // "_[vibrationOne:P3..." at f1 = 0, this is substring(15, 17) = "P3".
                        str = name.substring(f1 + 15, f1 + 17);
                    }
                }
            } else {
                // Reached when "]_[vibrationTwo" is absent. If "]_group0" is also absent, e is -1
                // and this substring throws.
                String temp = name.substring(f1, e);
                if (temp.contains("empty") || temp.contains("Empty") || temp.contains("无")
                        || temp.contains("無")) {
                    str = getString(R.string.measurement_point_none2);
                } else {
                    if ((e - f1) > 16) {
                        str = name.substring(f1 + 15, f1 + 17);
                    }
                }
            }
        }

        LogUtils.d("CommonUtils","measurePoint=" + str);
        return str;
    }

    public static String getVibrationTwoMeasurePoint(String name) {
        String str = "";
        LogUtils.d("getVibrationTwoMeasurePoint", "name=" + name);
        int f = name.indexOf("_[vibrationTwo");
        int e = name.indexOf("_group0");
        LogUtils.d("CommonUtils","startIndex=" + f);
        LogUtils.d("CommonUtils","endIndex=" + e);
        LogUtils.d("CommonUtils","name.length()=" + name.length());

        if (f != -1 ) {
            if (e == -1) {
                // Without "_group0" the field runs to the end of the string, and only two
                // characters after the tag are kept.
                String temp = name.substring(f, name.length());
                if (temp.contains("empty") || temp.contains("Empty") || temp.contains("无")
                        || temp.contains("無")) {
                    str = getString(R.string.measurement_point_none2);
                } else {
                    if (name.length() > f + 16) {
                        str = name.substring(f + 15, f + 17);
                    }
                }
            } else {
                String temp = name.substring(f, e);
                if (temp.contains("empty") || temp.contains("Empty") || temp.contains("无")
                        || temp.contains("無")) {
                    str = getString(R.string.measurement_point_none2);
                } else {
                    // At least two characters must lie between the value start and the "]" before
                    // "_group0". Shorter values give "" rather than an empty or reversed
                    // substring.
                    if ((e - 1) > f + 16) {
                        str = name.substring(f + 15, e - 1);
                    }
                }
            }
        }

        LogUtils.d("CommonUtils","measurePoint=" + str);
        return str;
    }

    public static String[] getSubVbAbnormalType(String name) {
        String[] strArray = null;
        LogUtils.d("getSubVbAbnormalType", "name=" + name);
        if (name.contains("subVb0")) {
            int subVbIndex = name.indexOf("subVb0");
            String subVbString = name.substring(subVbIndex, name.length());
            // A limit of -1 keeps trailing empty strings, so the array length stays fixed by
            // separators. Element 0 is the token starting with "subVb0". The method returns null
            // when that token is absent.
            strArray = subVbString.split("_", -1);
            for (int i = 0; i < strArray.length; i++) {
                LogUtils.d("CommonUtils"," SubVbAbnormalType " + "strArray[i]=" + strArray[i]);
            }
        }
        return strArray;
    }

    public static String[] getFiveTopAmplitudeDatas(String name) {
        String[] strArray = null;

        LogUtils.d("getFiveTopAmplitudeDatas", "name=" + name);
        if (name.contains("group0")) {
            int subVb0Index = name.indexOf("group0");
            // Skips "group0" and the one separator after it. If "group0" ends the string, the
            // start index passes the length and this throws.
            String amplitudeValueStr = name.substring(subVb0Index + 7, name.length());
            strArray = amplitudeValueStr.split("_", -1);
            for (int i = 0; i < strArray.length; i++) {
                LogUtils.d("CommonUtils","strArray[i]=" + strArray[i]);
            }
        }
        return strArray;
    }
    
    public static String getRatedPower(String ratedPower) {
        LogUtils.d("getRatedPower", "power=" + ratedPower);
        int f = ratedPower.indexOf("[");
        int t = ratedPower.indexOf("_");
        int e = ratedPower.indexOf("]");
        int type = ratedPower.indexOf("_[installArchitecture:");
        LogUtils.d("CommonUtils","startIndex=" + f);
        LogUtils.d("CommonUtils","lineIndex=" + t);
        LogUtils.d("CommonUtils","endIndex=" + e);
        LogUtils.d("CommonUtils","typeSign=" + type);

        if (f != -1 && t != -1 && e != -1 && type != -1) {
            // Input without all four markers is returned unchanged, not as "".
            ratedPower = ratedPower.substring(0, type);
        }
        LogUtils.d("CommonUtils","ratedPower=" + ratedPower);
        return ratedPower;
    }

    public static String getInstallArchitecture(String installArchitecture) {
        String str = "";
        LogUtils.d("getInstallArchitecture", "power=" + installArchitecture);
        int f = installArchitecture.indexOf("[");
        int t = installArchitecture.indexOf("_");
        int e = installArchitecture.indexOf("]");
        int type = installArchitecture.indexOf("_[installArchitecture:");
        LogUtils.d("CommonUtils","startIndex=" + f);
        LogUtils.d("CommonUtils","lineIndex=" + t);
        LogUtils.d("CommonUtils","endIndex=" + e);
        LogUtils.d("CommonUtils","typeSign=" + type);

        if (f != -1 && t != -1 && e != -1 && type != -1) {
            // The tag is 22 characters including ':'. length - 1 drops the closing "]", which
            // assumes this field ends the string.
            str = installArchitecture.substring(type + 22, installArchitecture.length() - 1);
        }

        LogUtils.d("CommonUtils","installArchitecture=" + str);
        return str;
    }

    public static String getRatedVoltage(String ratedVoltage) {
        LogUtils.d("getRatedVoltage", "voltage=" + ratedVoltage);
        int f = ratedVoltage.indexOf("[");
        int t = ratedVoltage.indexOf("_");
        int e = ratedVoltage.indexOf("]");
        int type = ratedVoltage.indexOf("_[insulation:");
        LogUtils.d("CommonUtils","startIndex=" + f);
        LogUtils.d("CommonUtils","lineIndex=" + t);
        LogUtils.d("CommonUtils","endIndex=" + e);
        LogUtils.d("CommonUtils","typeSign=" + type);

        if (f != -1 && t != -1 && e != -1 && type != -1) {
            ratedVoltage = ratedVoltage.substring(0, type);
        }
        LogUtils.d("CommonUtils","ratedVoltage=" + ratedVoltage);
        return ratedVoltage;
    }

    public static String getInsulationGrade(String insulationGrade) {
        String str = "";
        LogUtils.d("getInsulationGrade", "voltage=" + insulationGrade);
        int f = insulationGrade.indexOf("[");
        int t = insulationGrade.indexOf("_");
        int e = insulationGrade.indexOf("]");
        int type = insulationGrade.indexOf("_[insulation:");
        LogUtils.d("CommonUtils","startIndex=" + f);
        LogUtils.d("CommonUtils","lineIndex=" + t);
        LogUtils.d("CommonUtils","endIndex=" + e);
        LogUtils.d("CommonUtils","typeSign=" + type);

        if (f != -1 && t != -1 && e != -1 && type != -1) {
            // Same rule as above: 13 characters of "_[insulation:" are skipped and the final "]"
            // is dropped.
            str = insulationGrade.substring(type + 13, insulationGrade.length() - 1);
        }

        LogUtils.d("CommonUtils","insulationGrade=" + str);
        return str;
    }

    /**
     * Null, empty, malformed and out-of-range input all give 0, indistinguishable from a real 0.
     */
    public static int parseInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }
    public static double parseDouble(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0;
        }
    }

}
