/*
 * Process-wide key-value store for the logger's options, kept in a static map. Values are boxed on
 * set and cast back by the typed getters.
 */
package com.obbefen.logger;

import java.util.HashMap;
import java.util.Map;

public class Settings {

    public static final String LOG_FILE_PATH = "com.obbefen.logger.log_file_path";
    public static final String MAX_LOG_FILE_SIZE = "com.obbefen.logger.max_file_size";
    public static final String LOG_ZIP_FILE_PWD = "com.obbefen.logger.zip_file_pwd";
    public static final String LOG_ZIP_FILE_PATH = "com.obbefen.logger.zip_file_path";

    private static final Map<String, Object> settings = new HashMap<String, Object>(5);

    public static void set(String key, String value) {
        settings.put(key, value);
    }

    public static void set(String key, int value) {
        settings.put(key, value);
    }

    public static void set(String key, boolean is) {
        settings.put(key, is);
    }

    public static Object get(String key) {
        return settings.get(key);
    }

    /**
     * A value stored with another type makes this cast throw ClassCastException.
     */
    public static String getString(String key) {
        return (String) get(key);
    }

    /**
     * An unset key returns -1, which LogHandler treats as the default size; a non-Integer value
     * throws ClassCastException.
     */
    public static int getInt(String key) {
        Object o = get(key);
        return (o == null) ? -1 : (Integer) o;
    }

    /**
     * An unset key reads as false.
     */
    public static boolean getBool(String key) {
        Object o = get(key);
        return (o == null) ? false : (Boolean) o;
    }
}
