/*
 * Stores the user's chosen measurement units and converts readings to the selected units for
 * display. Unit choices are saved as strings in a private SharedPreferences file and mirrored in
 * an in-memory map, so a non-empty preference is read from disk once until it is set again.
 * Setters check the unit against the allowed resource strings and fall back to a default. Type
 * getters map the stored string to an enum, and the conversion methods consult those enums on each
 * call and format results through formatValue. Unit strings come from string resources, so the
 * application context must exist before the class loads.
 */
package com.obbefen.pro3200.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;

import java.text.NumberFormat;
import java.util.Locale;

public class UnitSettings {


    private static SharedPreferences preferences() {
        return SMPApp.getContext().getSharedPreferences(UNITS_SP_NAME, Context.MODE_PRIVATE);
    }

    private static final String UNITS_SP_NAME = "UNITS_SP_NAME";

    private static final String UNIT_TEMP_SP_KEY = "UNIT_TEMP_SP_KEY";
    private static final String UNIT_DISPLACEMENT_SP_KEY = "UNIT_DISPLACEMENT_SP_KEY";
    /**
     * The stored key text differs from the constant's name, and values already saved are found
     * only under this exact string.
     */
    private static final String UNIT_RMS_SP_KEY = "UNIT_VIBR_SP_KEY";
    private static final String UNIT_POWER_SP_KEY = "UNIT_POWER_SP_KEY";
    private static final String UNIT_ACCELERATION_SP_KEY = "UNIT_ACCELERATION_SP_KEY";

    /**
     * Read from string resources during class initialisation, so a change in the resources changes
     * which stored values match.
     */
    private static final String UNIT_TEMP_C = SMPApp.getContext().getString(R.string.c_temp);
    private static final String UNIT_TEMP_F = SMPApp.getContext().getString(R.string.f_temp);
    private static final String UNIT_TEMP_OC = SMPApp.getContext().getString(R.string.o_c_temp);
    private static final String UNIT_TEMP_OF = SMPApp.getContext().getString(R.string.o_f_temp);
    private static final String UNIT_RMS_C = SMPApp.getContext().getString(R.string.rms_c_unit);
    private static final String UNIT_RMS_E = SMPApp.getContext().getString(R.string.rms_e_unit);
    private static final String UNIT_RMS_E_SEC = SMPApp.getContext().getString(R.string.rms_e_sec_unit);
    private static final String UNIT_POWER_C = SMPApp.getContext().getString(R.string.power_c_unit);
    private static final String UNIT_POWER_E = SMPApp.getContext().getString(R.string.power_e_unit);
    private static final String UNIT_ACCELERATION_G = SMPApp.getContext().getString(R.string.acceleration_g_unit);
    private static final String UNIT_ACCELERATION_C = SMPApp.getContext().getString(R.string.acceleration_c_unit);
    private static final String UNIT_ACCELERATION_E = SMPApp.getContext().getString(R.string.acceleration_e_unit);
    private static final String UNIT_DISPLACEMENT_C = SMPApp.getContext().getString(R.string.displacement_c_unit);
    private static final String UNIT_DISPLACEMENT_E = SMPApp.getContext().getString(R.string.displacement_e_unit);

    /**
     * Cache from preference key to unit string. getDefault fills an entry on first read and
     * setDefault overwrites it.
     */
    private static final ArrayMap<String, String> Units = new ArrayMap<>();

    private static String getDefault(String key, String def) {
        String value = null;
        if (Units.containsKey(key)) {
            value = Units.get(key);
        }
        // An absent or empty cached entry falls through to the preference file and is re-read
        // there.
        if (TextUtils.isEmpty(value)) {
            value = preferences().getString(key, def);
            // The older spellings inch/s and in/sec are stored as the current UNIT_RMS_E string
            // before caching, so later comparisons see one form.
            if (value.equals("inch/s") || value.equals("in/sec")) {
                value = UNIT_RMS_E;
            }
            Units.put(key, value);
        }
        return value;
    }

    private static void setDefault(String key, String value) {
        SharedPreferences.Editor editor = preferences().edit();
        // apply writes in the background. The map is updated at once, so the next getter sees the
        // new unit even before the write finishes.
        editor.putString(key, value).apply();
        Units.put(key, value);
    }

    public static String getTempDefault() {
        return getDefault(UNIT_TEMP_SP_KEY, UNIT_TEMP_C);
    }

    public static void setTempDefault(String unit) {
        // Only the UNIT_TEMP_C and UNIT_TEMP_F strings pass. Anything else, including null, is
        // stored as UNIT_TEMP_C.
        if (!isValidTempUnit(unit)) {
            unit = UNIT_TEMP_C;
        }
        setDefault(UNIT_TEMP_SP_KEY, unit);
    }

    public static String getDisplacementDefault() {
        return getDefault(UNIT_DISPLACEMENT_SP_KEY, UNIT_DISPLACEMENT_C);
    }

    public static String getRMSDefault() {
        // Derived from the displacement setting instead of its own key. A stored
        // UNIT_DISPLACEMENT_C gives UNIT_RMS_C, and any other stored value gives UNIT_RMS_E.
        return getDefault(UNIT_DISPLACEMENT_SP_KEY, UNIT_DISPLACEMENT_C).equals(UNIT_DISPLACEMENT_C) ? UNIT_RMS_C : UNIT_RMS_E;
    }

    public static String getAcceleRMSDefault() {
        return getDefault(UNIT_ACCELERATION_SP_KEY, UNIT_ACCELERATION_G);
    }

    public static String getSpeedFFTDefault() {
        return getDefault(UNIT_DISPLACEMENT_SP_KEY, UNIT_DISPLACEMENT_C).equals(UNIT_DISPLACEMENT_C) ? UNIT_RMS_C : UNIT_RMS_E;
    }

    public static String getAcceleFFTDefault() {
        return getDefault(UNIT_ACCELERATION_SP_KEY, UNIT_ACCELERATION_G);
    }

    public static String getPowerDefault() {
        return getDefault(UNIT_POWER_SP_KEY, UNIT_POWER_C);
    }

    public static String getAccelerationDefault() {
        return getDefault(UNIT_ACCELERATION_SP_KEY, UNIT_ACCELERATION_G);
    }

    public static void setDisplacementDefault(String unit) {
        if (!isValidDisplacementUnit(unit)) {
            unit = UNIT_DISPLACEMENT_C;
        }
        setDefault(UNIT_DISPLACEMENT_SP_KEY, unit);
    }

    public static void setRMSDefault(String unit) {
        // Accepts UNIT_RMS_C, UNIT_RMS_E and UNIT_RMS_E_SEC. Anything else is stored as
        // UNIT_RMS_C.
        if (!isValidRmsUnit(unit)) {
            unit = UNIT_RMS_C;
        }
        setDefault(UNIT_RMS_SP_KEY, unit);
    }

    public static void setPowerDefault(String unit) {
        if (!isValidPowerUnit(unit)) {
            unit = UNIT_POWER_C;
        }
        setDefault(UNIT_POWER_SP_KEY, unit);
    }

    public static void setAccelerationDefault(String unit) {
        if (!isValidAccelerationUnit(unit)) {
            unit = UNIT_ACCELERATION_G;
        }
        setDefault(UNIT_ACCELERATION_SP_KEY, unit);
    }


    private static boolean isValidTempUnit(String unit) {
        // The isEmpty check covers null, so equals is never called on a null unit. The other
        // validators below follow the same pattern.
        if (!TextUtils.isEmpty(unit)) {
            if (unit.equals(UNIT_TEMP_C) || unit.equals(UNIT_TEMP_F)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidDisplacementUnit(String unit) {
        if (!TextUtils.isEmpty(unit)) {
            if (unit.equals(UNIT_DISPLACEMENT_C) || unit.equals(UNIT_DISPLACEMENT_E)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidRmsUnit(String unit) {
        if (!TextUtils.isEmpty(unit)) {
            if (unit.equals(UNIT_RMS_C) || unit.equals(UNIT_RMS_E) || unit.equals(UNIT_RMS_E_SEC)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidPowerUnit(String unit) {
        if (!TextUtils.isEmpty(unit)) {
            if (unit.equals(UNIT_POWER_C) || unit.equals(UNIT_POWER_E)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidAccelerationUnit(String unit) {
        if (!TextUtils.isEmpty(unit)) {
            if (unit.equals(UNIT_ACCELERATION_G) || unit.equals(UNIT_ACCELERATION_C) || unit.equals(UNIT_ACCELERATION_E)) {
                return true;
            }
        }
        return false;
    }

    //    将传进去的 临时“转换为华氏温度”的方法
    public static String convertToStringFTemp(String temp) {
        // In Celsius mode the input string is returned untouched. In Fahrenheit mode an unparsable
        // string counts as 0 and yields 32. For example, "25" gives 25 * 1.8 + 32 = 77, formatted
        // as "77".
        if (getTempType() == Temp.F) {
            double value = 0.0;
            try {
                value = Double.parseDouble(temp);
            } catch (Exception e) {
            }
            return formatValue(value * 1.8 + 32, 0, 1);
        }
        return temp;
    }

    public static String convertToStringFTemp(String temp, int minFractionDigits, int maxFractionDigits) {
        if (getTempType() == Temp.F) {
            double value = 0.0;
            try {
                value = Double.parseDouble(temp);
            } catch (Exception e) {
            }
            return formatValue(value * 1.8 + 32, minFractionDigits, maxFractionDigits);
        }
        return temp;
    }

    //    将传进去的 临时“转换为华氏温度”的方法
    public static double convertToDoubleFTemp(String temp) {
        // Parsing happens before the mode check, so in Celsius mode bad input returns 0.0 instead
        // of the original text.
        double value = 0.0;
        try {
            value = Double.parseDouble(temp);
        } catch (Exception e) {
        }
        if (getTempType() == Temp.F) {
            return value * 1.8 + 32;
        }
        return value;
    }

    /**
     * Rewrites a value carrying a trailing RMS unit into the current RMS unit. For UNIT_RMS_C the
     * last four characters are dropped before parsing. For example, in imperial mode 25.4 becomes
     * 25.4 / 25.4 = 1, shown to three places as 1.000 followed by UNIT_RMS_E.
     */
    public static String convertToCompatibleLegalValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            RMS rms = getRMSType();
            if (value.endsWith(UNIT_RMS_C)) {
                if (rms == RMS.C) {
                    double num = Double.parseDouble(value.substring(0, value.length() - 4));
                    return formatValue(num, 1, 1) + UNIT_RMS_C;
                } else {
                    double num = Double.parseDouble(value.substring(0, value.length() - 4)) / 25.4;
                    return formatValue(num, 3, 3) + UNIT_RMS_E;
                }
            } else if (value.endsWith(UNIT_RMS_E) || value.endsWith(UNIT_RMS_E_SEC)) {
                if (rms == RMS.C) {
                    // Drops four characters when the value ends with UNIT_RMS_E and six otherwise.
                    // In metric mode 1.5 becomes 1.5 * 25.4 = 38.1, shown to one place.
                    double num = Double.parseDouble(value.substring(0, value.length() - (value.endsWith(UNIT_RMS_E) ? 4 : 6)));
                    return formatValue(num * 25.4, 1, 1) + UNIT_RMS_C;
                } else {
                    double num = Double.parseDouble(value.substring(0, value.length() - (value.endsWith(UNIT_RMS_E) ? 4 : 6)));
                    return formatValue(num, 3, 3) + UNIT_RMS_E;
                }
            }
        } catch (Exception e) {
        }
        // A parse failure, or a suffix matching none of the units, returns the input as given.
        return value;
    }

    public static String convertToCompatibleTemp(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            Temp temp = getTempType();
            // Both UNIT_TEMP_C and UNIT_TEMP_OC are accepted. One trailing character is dropped
            // for the first and two for the second, and the F branch below works the same way.
            if (value.endsWith(UNIT_TEMP_C) || value.endsWith(UNIT_TEMP_OC)) {
                if (temp == Temp.C) {
                    double num = Double.parseDouble(value.substring(0, value.length() - (value.endsWith(UNIT_TEMP_C) ? 1 : 2)));
                    return formatValue(num, 1, 1) + UNIT_TEMP_C;
                } else {
                    double num = Double.parseDouble(value.substring(0, value.length() - (value.endsWith(UNIT_TEMP_C) ? 1 : 2)));
                    return formatValue(num * 1.8 + 32, 1, 1) + UNIT_TEMP_F;
                }
            } else if (value.endsWith(UNIT_TEMP_F) || value.endsWith(UNIT_TEMP_OF)) {
                if (temp == Temp.F) {
                    double num = Double.parseDouble(value.substring(0, value.length() - (value.endsWith(UNIT_TEMP_F) ? 1 : 2)));
                    return formatValue(num, 1, 1) + UNIT_TEMP_F;
                } else {
                    double num = Double.parseDouble(value.substring(0, value.length() - (value.endsWith(UNIT_TEMP_F) ? 1 : 2)));
                    // For example, a Fahrenheit 100 in Celsius mode gives (100 - 32) / 1.8 =
                    // 37.77..., formatted as 37.8.
                    return formatValue((num - 32) / 1.8, 1, 1) + UNIT_TEMP_C;
                }
            }
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * Ignores the current setting and always yields UNIT_TEMP_C with exactly three decimals. For
     * example, a Fahrenheit 212 gives 100.000.
     */
    public static String convertToCTemp(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return temp;
        }
        try {
            if (temp.endsWith(UNIT_TEMP_F) || temp.endsWith(UNIT_TEMP_OF)) {
                String value = temp.substring(0, temp.length() - (temp.endsWith(UNIT_TEMP_F) ? 1 : 2));
                double t = Double.parseDouble(value);
                return formatValue(((t - 32) / 1.8), 3, 3) + UNIT_TEMP_C;
            } else if (temp.endsWith(UNIT_TEMP_C) || temp.endsWith(UNIT_TEMP_OC)) {
                String value = temp.substring(0, temp.length() - (temp.endsWith(UNIT_TEMP_C) ? 1 : 2));
                return formatValue(Double.parseDouble(value), 3, 3) + UNIT_TEMP_C;
            }
        } catch (Exception e) {
        }
        return temp;
    }

    public static String convertToCompatiblePower(String power) {
        if (TextUtils.isEmpty(power)) {
            return power;
        }
        try {
            Power p = getPowerType();
            // Expects a bare number without a unit suffix. For example, 10 gives 10.0 in mode C,
            // and otherwise 10 * 1.3410220896 = 13.41..., shown as 13.4.
            if (p == Power.C) {
                double number = Double.parseDouble(power);
                return formatValue(number, 1, 1) + UNIT_POWER_C;
            } else {
                double number = Double.parseDouble(power);
                return formatValue(number * 1.3410220896, 1, 1) + UNIT_POWER_E;
            }
        } catch (Exception e) {
        }
        return power;
    }

    public static String convertToStringEPower(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            Power p = getPowerType();
            // Same arithmetic as convertToCompatiblePower, but the result has no unit suffix
            // appended.
            if (p == Power.C) {
                double number = Double.parseDouble(value);
                return formatValue(number, 1, 1);
            } else {
                double number = Double.parseDouble(value);
                return formatValue((number * 1.3410220896), 1, 1);
            }
        } catch (Exception e) {
        }
        return value;
    }

    public static String convertToStringERMS(String rms) {
        if (getRMSType() == RMS.E) {
            double value = 0.0;
            try {
                value = Double.parseDouble(rms);
            } catch (Exception e) {
            }
            // For example, 12.7 in mode E becomes 12.7 / 25.4 = 0.5. With a minimum of zero
            // digits, whole results print without a decimal point.
            return formatValue(value / 25.4, 0, 3);
        }
        return rms;
    }


    /*
     * 按当前加速度单位换算（g 或英制）
     *
     */
    public static String convertToStringAcceleration(String acceleration) {
        // getAccelerationType runs again in the else-if, each time through getDefault and its
        // cache. In mode G, 19620 gives 19620 / 9810 = 2. In mode C the input string comes back
        // unchanged.
        if (getAccelerationType() == Acceleration.G) {
            double value = 0.0;
            try {
                value = Double.parseDouble(acceleration);
            } catch (Exception e) {
            }
            return formatValue(value / 9810, 0, 3);
        } else if (getAccelerationType() == Acceleration.E) {
            double value = 0.0;
            try {
                value = Double.parseDouble(acceleration);
            } catch (Exception e) {
            }
            /*
             * 毫米到英寸
             */
            return formatValue(value / 25.4, 0, 3);
        }
        return acceleration;
    }

    public static String convertToStringERMS(String rms, int minFractionDigits, int maxFractionDigits) {
        if (getRMSType() == RMS.E) {
            double value = 0.0;
            try {
                value = Double.parseDouble(rms);
            } catch (Exception e) {
            }
            return formatValue(value / 25.4, minFractionDigits, maxFractionDigits);
        }
        return rms;
    }

    public static String convertToStringAcceleration(String acceleration, int minFractionDigits, int maxFractionDigits) {
        if (getAccelerationType() == Acceleration.G) {
            double value = 0.0;
            try {
                value = Double.parseDouble(acceleration);
            } catch (Exception e) {
            }
            return formatValue(value / 9810, minFractionDigits, maxFractionDigits);
        } else if (getAccelerationType() == Acceleration.E) {
            double value = 0.0;
            try {
                value = Double.parseDouble(acceleration);
            } catch (Exception e) {
            }
            return formatValue(value / 25.4, minFractionDigits, maxFractionDigits);
        }
        return acceleration;
    }

    public static double convertToDoubleAcceleration(String acceleration) {
        double value = 0.0;
        try {
            value = Double.parseDouble(acceleration);
        } catch (Exception e) {
        }
        // A bad string parses as 0.0 and stays 0.0 in every mode.
        if (getAccelerationType() == Acceleration.G) {
            return value / 9810;
        } else if (getAccelerationType() == Acceleration.E) {
            return value / 25.4;
        }
        return value;
    }

    public static double convertToDoubleERMS(String rms) {
        double value = 0.0;
        try {
            value = Double.parseDouble(rms);
        } catch (Exception e) {
        }
        if (getRMSType() == RMS.E) {
            return value / 25.4;
        }
        return value;
    }

    public enum Temp {
        C, F
    }

    public static Temp getTempType() {
        // Any stored value other than UNIT_TEMP_F counts as Celsius.
        return getTempDefault().equals(UNIT_TEMP_F) ? Temp.F : Temp.C;
    }

    public enum RMS {
        C, E
    }

    public static RMS getRMSType() {
        String value = getRMSDefault();
        // UNIT_RMS_E_SEC is also mapped to E, though getRMSDefault itself returns only UNIT_RMS_C
        // or UNIT_RMS_E.
        return value.equals(UNIT_RMS_E) || value.equals(UNIT_RMS_E_SEC) ? RMS.E : RMS.C;
    }

    public enum Power {
        C, E
    }

    public static Power getPowerType() {
        String value = getPowerDefault();
        return value.equals(UNIT_POWER_E) ? Power.E : Power.C;
    }

    public enum Acceleration {
        G, C, E
    }

    public static Acceleration getAccelerationType() {
        String value = getAccelerationDefault();
        // Any value that is neither UNIT_ACCELERATION_G nor UNIT_ACCELERATION_E maps to
        // Acceleration.C.
        return value.equals(UNIT_ACCELERATION_G) ? Acceleration.G : value.equals(UNIT_ACCELERATION_E) ? Acceleration.E : Acceleration.C;
    }

    public static String formatValue(double value, int minFractionDigits, int maxFractionDigits) {
        // Locale.US fixes the decimal separator to a dot, and grouping is turned off, so results
        // parse back with Double.parseDouble. For example, 1234.5678 with limits 1 and 3 gives
        // 1234.568, rounded with NumberFormat's default HALF_EVEN mode.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMinimumFractionDigits(minFractionDigits);
        numberFormat.setMaximumFractionDigits(maxFractionDigits);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(value);
    }
}
