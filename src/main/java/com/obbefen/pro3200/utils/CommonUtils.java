/*
 * Static helpers shared across the app: Android services, resources, preferences and date formats
 * are fetched lazily from SMPApp.getContext() and kept in static fields, next to input checks,
 * byte packing and unit conversion. Device parameter lists from the SDK response are grouped by
 * para type, and then by triples of para indexes, into nested maps. The vibration grading, health
 * index and fault diagnosis methods read maps of that shape by type keys such as 2, 27, 28 and 30.
 * Device descriptors travel as one string of '_[tag:value]' fields that the getters here take
 * apart by position. Finished reports become JSON files, and stored files are read back, upgraded
 * version by version and rewritten.
 */
package com.obbefen.pro3200.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.compat.fileproviderutil.FileProviderHelper;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.bean.DeviceInfo.DriveMode;
import com.obbefen.pro3200.bean.DeviceInfo.InstallArchitecture;
import com.obbefen.pro3200.bean.DeviceInfo.LoadType;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfoJson;
import com.obbefen.pro3200.bean.DiagnosisExceptionType;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.DiagnosisReportFFT;
import com.obbefen.pro3200.bean.DiagnosisReportJson;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.bean.OldDiagnosisReportJson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Static helpers that pull single fields out of one bracketed record string of the form
 * "_[tag:value]". Each method finds its field by the tag that follows it, so fields must keep
 * their order.
 * <p>
 * Static helpers for turning a finished diagnosis report into the JSON file the app stores and
 * shares.
 * <p>
 * Static helpers for device-type labels, PMS diagnosis parsing, gzip/Base64 text, file types,
 * DeviceInfo/DeviceInfoJson conversion, byte packing and unit conversion.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Accepts one or more ASCII letters or digits and nothing else, so spaces, symbols and the
     * empty string fail. checkPassword applies it through Pattern.matches, which needs the whole
     * string to match.
     */
    public static final String pwdReg = "^[a-z0-9A-Z]+$";
    /**
     * Exactly three digits with a non-zero first digit, so user names run from 100 to 999. '099',
     * '99' and '1000' all fail.
     */
    public static final String nameReg = "^[1-9][0-9][0-9]$";
    public static final String serverReg = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
    /**
     * A '#' followed by exactly six hex digits. The eight-digit form with alpha, which
     * Color.parseColor would accept, is rejected here and falls back to the green resource color
     * in getColor(String).
     */
    private static final String htmlColorReg = "^#[0-9a-fA-F]{6}$";

    /**
     * Alphabet for random16String: 26 lowercase letters, 26 uppercase letters and 10 digits, 62
     * characters in all, so nextInt(length) yields indexes 0 to 61.
     */
    private static final String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * Filled from the application context by whichever resource helper runs first. Every helper
     * checks for null before use, so none of them relies on another having run.
     */
    private static Resources resources;
    /**
     * formatDate and formatTime are created on first use by their own getters. format, format2 and
     * format3 below exist from class load. All of them use the default locale.
     */
    private static SimpleDateFormat formatDate;
    private static SimpleDateFormat formatTime;
    /**
     * pm and windowManager are system services fetched once from the application context and kept
     * for the life of the process.
     */
    private static PowerManager pm;
    private static TelephonyManager telephonyManager;
    private static WindowManager windowManager;
    /**
     * Full date-time pattern shared by getFormatDate(String) and getFormatDate(Date). format3 is
     * its date-only fallback for parsing, and format2 keeps hours and minutes only.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Reads the versionName of this app's own package. A missing name and a failed lookup both
     * give an empty string, never null.
     */
    public static String getAppVersion() {
        try {
            Context context = SMPApp.getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null && packageInfo.versionName != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches the PowerManager once and asks it whether the screen is on. The context comes from
     * SMPApp, so the application must already be created.
     */
    public static boolean isScreenOn() {
        if (pm == null) {
            pm = (PowerManager) SMPApp.getContext().getSystemService(Context.POWER_SERVICE);
        }
        return pm.isScreenOn();
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, which rounds
     * non-negative input to the nearest pixel. For example, 3 dp at density 1.5 is 4.5 + 0.5 =
     * 5.0, giving 5 px.
     */
    public static int dip2px(float dpValue) {
        if (resources == null) {
            resources = SMPApp.getContext().getResources();
        }
        float scale = resources.getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(float pxValue) {
        // Inverse of dip2px with the same half-up rounding for non-negative input. For example, 45
        // px at density 3 gives 15 + 0.5 = 15.5, which is cut to 15 dp.
        if (resources == null) {
            resources = SMPApp.getContext().getResources();
        }
        final float scale = resources.getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        if (resources == null) {
            resources = SMPApp.getContext().getResources();
        }
        // getDimensionPixelSize already returns whole pixels, so adding 1f before the cast gives
        // one pixel more than the resource value; 24 becomes 25.
        float dimen = resources.getDimensionPixelSize(id);
        return (int) (dimen + 1f);
    }

    /**
     * Width in pixels of the default display, read through Display.getWidth. The WindowManager is
     * cached on first use and shared with getScreenHeight.
     */
    public static int getScreenWidth() {
        if (windowManager == null) {
            windowManager = (WindowManager) SMPApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * Height counterpart of getScreenWidth, reading the same cached WindowManager.
     */
    public static int getScreenHeight() {
        if (windowManager == null) {
            windowManager = (WindowManager) SMPApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager.getDefaultDisplay().getHeight();
    }

    public static void install(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK is handed over as a content URI from FileProviderHelper, typed as a package
        // archive so that the system routes it to the package installer.
        intent.setDataAndType(FileProviderHelper.getUriForFile(SMPApp.getContext(), new File(filePath)), "application/vnd.android.package-archive");
        // The application context has no task, and the installer reads the file through the grant.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        SMPApp.getContext().startActivity(intent);
    }

    /**
     * @功能描述 ：获取 Android ID
     */
    public static String getAndroid_ID() {
        // Reads Settings.Secure.ANDROID_ID through the application context's content resolver. The
        // call returns null when the setting is not present.
        return Settings.Secure.getString(SMPApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 获取资源库的方法 */
    public static String getString(@StringRes int id, Object... format) {
        // Formats the string resource with the given arguments, as Resources.getString(int,
        // Object...) does. The resources object is shared with the other resource helpers.
        if (resources == null) {
            resources = SMPApp.getContext().getResources();
        }
        return resources.getString(id, format);
    }

    public static String getString(@StringRes int id) {
        if (resources == null) {
            resources = SMPApp.getContext().getResources();
        }
        return resources.getString(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        if (resources == null) {
            resources = SMPApp.getContext().getResources();
        }
        return resources.getDrawable(id);
    }

    public static int getColor(@ColorRes int id) {
        if (resources == null) {
            resources = SMPApp.getContext().getResources();
        }
        return resources.getColor(id);
    }

    public static int getColor(String color) {
        // Never throws on bad text. Null, empty or malformed input returns the color_green
        // resource, and only text that matches htmlColorReg, such as '#1A2B3C', is parsed.
        if (TextUtils.isEmpty(color))
            return getColor(R.color.color_green);
        boolean match = Pattern.matches(htmlColorReg, color);
        if (match)
            return Color.parseColor(color);
        else {
            return getColor(R.color.color_green);
        }
    }

    /** 计算字符串的MD5值（十六进制） */
    public static String string2MD5(@NonNull String inputStr) {
        // Returns the 32 lowercase hex characters of the MD5 digest of the UTF-8 bytes. Null is
        // returned only when the algorithm or the encoding lookup fails, after the error is
        // logged.
        String result = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] inputByteArray = inputStr.getBytes("UTF-8");
            byte[] resultByte = mDigest.digest(inputByteArray);
            StringBuilder builder = new StringBuilder(resultByte.length * 2);
            for (byte aResultByte : resultByte) {
                // The mask turns the signed byte into 0 to 255, so 0xF0 becomes 'f0' and not the
                // sign-extended 'fffffff0'.
                int i = aResultByte & 0xFF;
                // Values below 0x10 print as a single hex digit, so the leading zero keeps every
                // byte at two characters; 0x0a becomes '0a'.
                if (i < 0x10)
                    builder.append("0");
                builder.append(Integer.toHexString(i));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
        }
        return result;
    }

    /** 产生一个16位的随机字符串（0-9、a-z、A-Z） */
    public static String random16String() {
        // Draws 16 characters independently from the 62-character alphabet, so characters can
        // repeat. Each call uses a new Random.
        StringBuilder builder = new StringBuilder(16);
        Random random = new Random();
        final int length = base.length();
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(length);
            builder.append(base.charAt(number));
        }
        return builder.toString();
    }

    public static boolean isNetWorkActivity() {
        // Looks only at the active network. When there is none, or it is not available, this logs
        // the down message and returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) SMPApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            Log.d(TAG, "NETWORK CHANGE: Current Network is Activity!!!");
            return true;
        } else {
            Log.d(TAG, "NETWORK CHANGE: Current Network is down!!!");
            return false;
        }
    }

    public static String getFormatString(Date date) {
        // Date only, in yyyy-MM-dd. The formatter is created on the first call, and a null date
        // gives an empty string instead of throwing.
        if (formatDate == null)
            formatDate = new SimpleDateFormat("yyyy-MM-dd");
        if (date == null)
            return "";
        return formatDate.format(date);
    }

    /**
     * Parses the full yyyy-MM-dd HH:mm:ss form. Empty text and any ParseException both return
     * null, so callers must check for null.
     */
    public static Date getFormatTime(String time) {
        if (formatTime == null)
            formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(time)) {
            try {
                return formatTime.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Formats with the same formatTime instance that getFormatTime(String) parses with, so the two
     * round-trip at one-second precision. A null date gives an empty string.
     */
    public static String getFormatTimeString(Date date) {
        if (formatTime == null)
            formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (date == null)
            return "";
        return formatTime.format(date);
    }

    /**
     * 检查信息输入格式
     */
    public static boolean checkFormat(String pwd, String regx) {
        // Pattern.matches compiles regx on every call and requires the whole string to match, not
        // just a part of it.
        boolean isMatch = Pattern.matches(regx, pwd);
        if (isMatch) {
            return true;
        }
        return false;
    }

    /*
     * 检查服务器地址格式
     */
    public static boolean checkIPV4Format(String server) {
        // See serverReg for which addresses pass.
        return checkFormat(server, serverReg);
    }

    public static boolean checkUser(String name) {
        // Checks the name against nameReg, so only three-digit numbers from 100 to 999 are
        // accepted.
        return checkFormat(name, nameReg);
    }

    public static boolean checkPassword(String pwd) {
        // Checks against pwdReg: letters and digits only, with at least one character.
        return checkFormat(pwd, pwdReg);
    }

    /**
     * 以十六进制打印缓冲区数据（最多20字节）
     */
    public static void printfDataBuff(byte[] buff, int lenBuff) {
        // Logs and returns for a null buffer or a non-positive length. Lengths above 20 are cut to
        // 20, but a smaller length is not checked against buff.length, so callers pass a length
        // inside the buffer.
        if (buff == null || lenBuff <= 0) {
            LogUtils.i("CommonUtils", "printfDataBuff:buff is null or bufflen <= 0!");
            return;
        }

        if (lenBuff > 20)
            lenBuff = 20;
        LogUtils.i("CommonUtils", "FRAME DATA:");
        int hex_print_len = 0;
        StringBuilder builder = new StringBuilder(40);
        for (int i = 0; i < lenBuff; i++) {
            // Maps a signed byte into 0 to 255 before converting it, so -1 becomes 255 and prints
            // as 'ff'.
            int a = buff[i] >= 0 ? buff[i] : buff[i] + 256;
            String s = Integer.toHexString(a);
            // Pads single hex digits so that each byte logs as two characters followed by a space.
            if (s.length() == 1) {
                s = "0" + s;
            }
            builder.append(s).append(" ");
            hex_print_len++;
            if (hex_print_len == 20) {
                hex_print_len = 0;
            }
        }
        // All bytes go out in one log line after the 'FRAME DATA:' header.
        LogUtils.i("CommonUtils", builder.toString());
    }

    /**
     * Reads two bytes big-endian: arrayByte[offset] is the high byte and offset + 1 the low one,
     * so {0x12, 0x34} at offset 0 gives 0x1234. Both indexes must lie inside the array.
     */
    public static short BigEndtoShort(byte[] arrayByte, int offset) {
        return toShort(arrayByte[offset], arrayByte[offset + 1]);
    }

    /**
     * Big-endian split of an int, highest byte first: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
     * toInt reverses this, and toByte(int, index) returns one of these bytes.
     */
    public static byte[] to4Bytes(int i) {
        byte[] iData = new byte[4];
        iData[0] = (byte) ((i >> 24) & 0xff);
        iData[1] = (byte) ((i >> 16) & 0xff);
        iData[2] = (byte) ((i >> 8) & 0xff);
        iData[3] = (byte) ((i & 0x000000ff));
        return iData;
    }

    /**
     * Encodes as UTF-8. A null string is caught and yields a one-byte array holding 0, not null
     * and not an empty array.
     */
    public static byte[] StringToUTF8Byte(String str) {
        byte[] temp = (byte[]) null;
        try {
            temp = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException nullE) {
            nullE.printStackTrace();
            return new byte[1];
        }
        return temp;
    }

    /**
     * Returns an empty string for a null array or a non-positive length. len is clamped to the
     * array length, so len 10 on a 4-byte array decodes 4 bytes. The String constructor replaces
     * malformed UTF-8 instead of reporting it.
     */
    public static String UTF8ByteToString(byte[] arrayByte, int len) {
        if (arrayByte == null || len <= 0) {
            return "";
        }
        return new String(arrayByte, 0, Math.min(len, arrayByte.length), Charset.forName("UTF-8"));
    }

    /**
     * Tries yyyy-MM-dd HH:mm:ss first, then yyyy-MM-dd. If both fail, the current date and time
     * come back instead of null, so a bad string cannot be told apart from the present moment.
     */
    public static Date getFormatDate(String data) {
        try {
            return format.parse(data);
        } catch (ParseException e1) {
            try {
                return format3.parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
                return new Date();
            }
        }

    }

    /**
     * Formats with the full date-time pattern shared with getFormatDate(String).
     */
    public static String getFormatDate(Date date) {
        return format.format(date);
    }

    /**
     * Hours and minutes only, in 24-hour form, so a quarter past two in the afternoon gives
     * '14:15'.
     */
    public static String getFormatTime(Date date) {
        return format2.format(date);
    }

    /**
     * Public and filled lazily by getPreferences. Code that reads the field directly sees null
     * until getPreferences has succeeded once.
     */
    public static SharedPreferences preferences = null;

    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            if (SMPApp.getContext() != null) {
                // The preferences file is named after the package and opened in private mode.
                // While the context is still null, the field stays null and the next call tries
                // again.
                preferences = SMPApp.getContext().getSharedPreferences(SMPApp.getContext().getPackageName(),
                        Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }


    /*
     * 获得 Mac 地址（优先读取缓存，其次通过网卡或 WifiManager 获取）
     */

    public static String getMacAddress2() {
        // The cached 'mac' preference is used unless it is empty or the all-zero address.
        // getPreferences must return non-null here, so the application context has to exist.
        String mac = getPreferences().getString("mac", "");
        if ("".equals(mac) || mac.equals("00:00:00:00:00:00")) {
            // 6.0及以上通过网卡获取Mac地址
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // Only the interface named wlan0 is read. If none exists, mac keeps the value
                    // it had on entry, either '' or the all-zero address, and that value is
                    // stored.
                    List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface nif : all) {
                        if (!nif.getName().equalsIgnoreCase("wlan0"))
                            continue;
                        // getHardwareAddress can return null. That case is stored as an empty
                        // string, so the next call looks the address up again.
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            mac = "";
                        } else {
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes) {
                                // %02X prints each byte as two uppercase hex digits, adding 256 to
                                // negative bytes, followed by a colon. The trailing colon is
                                // removed below, giving a form like 'AA:BB:CC:DD:EE:FF'.
                                res1.append(String.format("%02X:", b));
                            }
                            if (res1.length() > 0) {
                                res1.deleteCharAt(res1.length() - 1);
                            }
                            mac = res1.toString();
                        }
                        // Stops after wlan0, so later interfaces are not examined.
                        break;
                    }
                    // The result is stored even when it is empty, so the cache check above repeats
                    // the lookup on the next call.
                    SharedPreferences.Editor editor = getPreferences().edit();
                    editor.putString("mac", mac);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 6.0以下先通过WifiManager获取mac地址
                WifiManager wifi;
                WifiInfo info;
                // Before Android 6.0 the address comes from WifiManager first, and the wlan0
                // interface is only a fallback.
                wifi = (WifiManager) SMPApp.getContext().getSystemService(Context.WIFI_SERVICE);
                info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
                // A null, empty or all-zero WifiManager address sends the lookup to the network
                // interface path below.
                if (mac == null || mac.equals("") || mac.equals("00:00:00:00:00:00")) {
                    try {
                        List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                        for (NetworkInterface nif : all) {
                            if (!nif.getName().equalsIgnoreCase("wlan0"))
                                continue;
                            byte[] macBytes = nif.getHardwareAddress();
                            if (macBytes == null) {
                                mac = "";
                            } else {
                                StringBuilder res1 = new StringBuilder();
                                for (byte b : macBytes) {
                                    res1.append(String.format("%02X:", b));
                                }
                                if (res1.length() > 0) {
                                    res1.deleteCharAt(res1.length() - 1);
                                }
                                mac = res1.toString();
                            }
                            break;
                        }
                        SharedPreferences.Editor editor = getPreferences().edit();
                        editor.putString("mac", mac);
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //存储起来
                    SharedPreferences.Editor editor = getPreferences().edit();
                    // A usable WifiManager address is cached as it came, in whatever letter case
                    // the platform returned.
                    editor.putString("mac", mac);
                    editor.apply();

                }
            }
        }
        // Can be an empty string or the all-zero address when nothing better was found. getMac
        // treats only the empty string as missing, and the all-zero address parses to six zero
        // bytes.
        return mac;
    }

    /** 把两个十六进制字符转换成一个字节 */
    private static byte twoByteToMac(byte[] ourceData, int index) {

        // Combines the ASCII hex digits at index and index + 1, high nibble first. 'A' then '5'
        // gives 10 << 4 plus 5, which is 0xA5. A null array is logged and gives 0.
        byte temp = 0;
        if (ourceData == null) {
            LogUtils.i("CommonUtils", "twoByteToMac ourceData is null!");
        } else {
            byte h = ascTobyte(ourceData[index]);
            byte l = ascTobyte(ourceData[index + 1]);
            // The shift is cast to byte before the low nibble is added. Byte wrap-around keeps the
            // sum equal to the two-digit hex value: 160 becomes -96, and -96 + 5 = -91 is 0xA5.
            temp = (byte) (h << 4);
            temp = (byte) (temp + l);
        }
        return temp;
    }

    /**
     * 得到MAC地址
     */
    public static byte[] getMac() {
        // Always returns six bytes, which stay zero when no address can be found.
        byte mac[] = new byte[6];
        String Mac = getMacAddress2();
        // An empty result is retried once before the method gives up with the zero array.
        if (Mac == null || "".equals(Mac)) {
            LogUtils.i("CommonUtils", "getMac error  :: mac address is null");
            Mac = getMacAddress2();
            if (Mac == null || "".equals(Mac))
                return mac;
        }

        String MacArray[];
        // The separator may be '.' or ':'. Removing it joins the address into 12 hex characters,
        // so 'AA:BB:CC:DD:EE:FF' becomes 'AABBCCDDEEFF'.
        if (Mac.contains("."))
            MacArray = Mac.split("\\.");
        else
            MacArray = Mac.split("\\:");

        String sourceData = "";
        for (int i = 0; i < MacArray.length; i++) {
            sourceData += MacArray[i];
        }
        byte byteData[] = null;
        try {
            // The joined text must hold at least 12 characters, because all six pairs are read
            // below without a length check.
            byteData = sourceData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return mac;
        }
        // Pairs start at the even offsets 0 to 10, one per address byte, in the order the address
        // was written.
        mac[0] = twoByteToMac(byteData, 0);
        mac[1] = twoByteToMac(byteData, 2);
        mac[2] = twoByteToMac(byteData, 4);
        mac[3] = twoByteToMac(byteData, 6);
        mac[4] = twoByteToMac(byteData, 8);
        mac[5] = twoByteToMac(byteData, 10);
        return mac;
    }

    public static boolean writeCharacterToFile(String str, String dirPath, String filePath) {
        // Writes str as UTF-8 to filePath and replaces any old contents. Returns true only after
        // the write and close succeed, and returns false without trying when external storage is
        // not mounted.
        boolean ret = false;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(dirPath);
            // The directory comes from dirPath. The file itself is opened from filePath, which is
            // used as given and is not joined with dirPath.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(filePath);
            if (!file.exists()) {
                try {
                    // A failed createNewFile is only logged. The FileOutputStream below still
                    // creates the file if it can.
                    file.createNewFile();
                } catch (Exception e) {
                    LogUtils.d(TAG, "writeCharacterToFile dir.createNewFile fail" + e.getMessage());
                }
            }

            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);

                OutputStreamWriter writer = new OutputStreamWriter(
                        output, "utf-8");
                writer.write(str);
                writer.flush();
                // Closing the writer closes output too. closeQuietly in the finally block covers
                // the path where write throws first.
                writer.close();
                ret = true;
                LogUtils.d(TAG, "writeCharacterToFile writeObject success");
            } catch (IOException e) {
                LogUtils.d(TAG, "writeCharacterToFile writeObject fail" + e.getMessage());
                e.printStackTrace();
            } finally {
                closeQuietly(output);
            }
        }

        return ret;
    }

    public static String readCharacterFromFile(String filePath) {
        // Reads UTF-8 lines and joins them without separators, so 'a', a newline and 'b' read back
        // as 'ab'. A missing file gives '', and a failure partway through gives what was read so
        // far.
        StringBuffer sb = new StringBuffer("");

        File file = new File(filePath);

        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(input, "utf-8");
            BufferedReader bfReader = new BufferedReader(reader);
            String lineTxt = null;
            while ((lineTxt = bfReader.readLine()) != null) {
                sb.append(lineTxt);
            }

            // Closing the reader closes the underlying stream. closeQuietly below covers the
            // exception path.
            reader.close();
            LogUtils.d(TAG, "readCharacterFromFile success!");
        } catch (IOException e) {
            LogUtils.d(TAG, "readCharacterFromFile failed");
            e.printStackTrace();
        } finally {
            closeQuietly(input);
        }

        return sb.toString();
    }

    /**
     * Serializes one object to filePath with Java serialization, under the same storage checks as
     * writeCharacterToFile. Returns true only when writing and closing succeed.
     */
    public static boolean writeObjectToFile(Object object, String dirPath, String filePath) {
        boolean ret = false;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(filePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    LogUtils.d(TAG, "writeObjectToFile dir.createNewFile fail" + e.getMessage());
                }
            }

            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);

                ObjectOutputStream oos = new ObjectOutputStream(
                        output);
                oos.writeObject(object);
                oos.flush();
                oos.close();
                ret = true;
                LogUtils.d(TAG, "writeObjectToFile writeObject success");
            } catch (IOException e) {
                LogUtils.d(TAG, "writeObjectToFile writeObject fail" + e.getMessage());
                e.printStackTrace();
            } finally {
                closeQuietly(output);
            }
        }

        return ret;
    }

    /**
     * Reads one serialized object through AppObjectInputStream. Any IOException, including the
     * InvalidClassException raised for a refused class, and any missing class return null.
     */
    public static Object readObjectFromFile(String filePath) {
        Object temp = null;

        File file = new File(filePath);

        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            // The filtering stream refuses classes outside the app, the device SDK, java.lang and
            // java.util before they are loaded.
            ObjectInputStream ois = new AppObjectInputStream(input);
            temp = ois.readObject();
            ois.close();
            LogUtils.d(TAG, "readObjectFromFile success!");
        } catch (IOException e) {
            LogUtils.d(TAG, "readObjectFromFile failed");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input);
        }

        return temp;
    }

    /**
     * formatted value into GroupInfo List by para type
     *
     * @param input      Origin para list information
     * @param addSummary add a summary item to each group of types 2, 36 and 37
     * @return           Key- para type, Value HashMap<>
     *                   Inner HashMap Key- group index, Inner HashMap Value- GroupInfo
     */
    public static HashMap<Integer, HashMap<Integer, GroupInfo>> formatParasByGroup(Pro3200Response.AllParaListInfo input, boolean addSummary) {
        // x is the zero-based para index and y the group number. Both are reused for every item.
        int x, y;
        // Stays null, not empty, when input or its para list is null or empty. A type whose own
        // list is empty gets no entry.
        HashMap<Integer, HashMap<Integer, GroupInfo>> parasByPumpArray = null;
        HashMap<Integer, GroupInfo> parasByPump;
        GroupInfo groupInfo;
        ArrayList<GroupItemInfo> listTemp;
        GroupItemInfo item;
        GroupItemInfo itemMotor;
        // Sorting happens in place, so the caller's para_list order changes as a side effect.
        if (input != null && input.para_list != null && input.para_list.size() > 0) {
            // sort by para type, so the vibration type (2) is handled before the types that copy its flags
            Collections.sort(input.para_list, new Comparator<Pro3200Response.ParaListTypeItemInfo>() {
                @Override
                public int compare(Pro3200Response.ParaListTypeItemInfo o1, Pro3200Response.ParaListTypeItemInfo o2) {
                    // Compares without subtraction, so extreme values cannot overflow.
                    // Collections.sort is stable, so entries of one type keep their input order.
                    return o1.para_type < o2.para_type ? -1 : (o1.para_type == o2.para_type ? 0 : 1);
                }
            });
            // An initial capacity of 6 with load factor 1.0 holds six para types before the map
            // has to grow.
            parasByPumpArray = new HashMap<>(6, 1.0f);
            for (Pro3200Response.ParaListTypeItemInfo itemPara : input.para_list) {
                if (itemPara.list != null && itemPara.list.size() > 0) {
                    // Groups are keyed by para type, then by group number. Repeated entries of one
                    // type in the input merge into the same map.
                    parasByPump = parasByPumpArray.get(itemPara.para_type);
                    if (parasByPump == null) {
                        parasByPump = new HashMap<>(2);
                        parasByPumpArray.put(itemPara.para_type, parasByPump);
                    }
                    final int t = itemPara.para_type;
                    // Each index item becomes one GroupItemInfo in the group that its para index
                    // selects.
                    for (Pro3200Response.ParaListIndexItemInfo itemIndex : itemPara.list) {

                        // para_index counts from 1. Moving it to 0-based keeps indexes 1, 2 and 3
                        // in group 0 and 4, 5 and 6 in group 1.
                        x = itemIndex.para_index - 1;
                        // three para indexes per group
                        y = x / 3;

                        groupInfo = parasByPump.get(y);
                        // A group is created the first time one of its three indexes appears, so a
                        // group with no items never exists.
                        if (groupInfo == null) {
                            groupInfo = new GroupInfo(itemPara.para_type, y);
                            // Capacity 4 fits a full group of three para items plus one summary
                            // item.
                            listTemp = new ArrayList<>(4);
                            groupInfo.setParaIndex(listTemp);
                            parasByPump.put(y, groupInfo);
                        }

                        // The item records its group number, its type and its one-based para
                        // index. The value, attribute, statistics, FFT settings and both diagnosis
                        // strings are copied straight from the response.
                        item = new GroupItemInfo(y,
                                itemPara.para_type,
                                itemIndex.para_index,
                                itemIndex.value,
                                itemIndex.attribute,
                                itemIndex.statistics,
                                itemIndex.FFT_start,
                                itemIndex.FFT_interval,
                                itemIndex.FFT_number,
                                itemIndex.FFT_revise,
                                itemIndex.pms_diagnosis,
                                itemIndex.ehi_diagnosis);
                        // The do/while(false) lets the vibration lookups break straight to the add
                        // below, so an item with no type 2 match is still kept, with its flags as
                        // built.
                        do {
                            if (t == 28 ||
                                    t == 30 ||
                                    t == 27 ||
                                    t == 36 ||
                                    t == 37) {
                                HashMap<Integer, GroupInfo> vibration = parasByPumpArray.get(2);
                                // Only the type 2 group with the same group number is searched. If
                                // it is missing, this just logs and the flags stay as built.
                                if (vibration == null || !vibration.containsKey(y)) {
                                    LogUtils.i("CommonUtils", "NODE_TYPE_VIBRATION is null");
                                    break;
                                }
                                // getParaIndex on a GroupInfo returns its item list, while on a
                                // GroupItemInfo it returns the one-based para index. Both uses
                                // appear side by side below.
                                List<GroupItemInfo> itemVibrations = vibration.get(y).getParaIndex();
                                if (itemVibrations == null)
                                    break;
                                // A linear search over the vibration group's items that stops at
                                // the first item in the same slot.
                                for (GroupItemInfo one : itemVibrations) {
                                    // Both the group number and the para index must match, so
                                    // flags copy only from the vibration item in the same slot of
                                    // the same group.
                                    if (one.getGroupID() == item.getGroupID()
                                            && one.getParaIndex() == item.getParaIndex()) {
                                        // synchronize flags, even FFT part
                                        item.setSupportSpeedFFT(one.isSupportSpeedFFT());
                                        item.setSupportAcceleFFT(one.isSupportAcceleFFT());
                                        item.setSupportKurtosis(one.isSupportKurtosis());
                                        item.setSupportAcceleRMS(one.isSupportAcceleRMS());
                                        item.setSupportDisplacement(one.isSupportDisplacement());
                                        break;
                                    }
                                }
                            }

                        } while (false);
                        // Every item is added, whether or not a vibration match copied its flags.
                        groupInfo.getParaIndex().add(item);
                    }
                }
            }

            // add summary item for types 2, 36 and 37
            for (Map.Entry<Integer, HashMap<Integer, GroupInfo>> e : parasByPumpArray.entrySet()) {
                // Runs after every type is grouped, so the size test below sees each group's final
                // item count.
                switch (e.getKey()) {
                    case 2:
                    case 36:
                    case 37:
                        parasByPump = e.getValue();
                        if (parasByPump == null)
                            break;
                        for (GroupInfo groupInfoTemp : parasByPump.values()) {
                            // Groups with a null or empty item list get nothing.
                            listTemp = groupInfoTemp.getParaIndex();
                            if (listTemp == null || listTemp.isEmpty())
                                continue;

                            do {
                                // The slot in a group is (para_index - 1) % 3, and slot 2 is the z
                                // axis. A group holding nothing but a z item, e.g. para_index 6,
                                // gets no summary item.
                                if (listTemp.size() == 1 && ((listTemp.get(0).getParaIndex() - 1) % 3) == 2) {// only z direction
                                    LogUtils.i("CommonUtils", "Only z axis");
                                    break;
                                }
                                if (addSummary) {
                                    // The summary item is appended after all para items of the
                                    // group and carries only the group number and para type.
                                    itemMotor = new GroupItemInfo(groupInfoTemp.getGroupID(), e.getKey());
                                    groupInfoTemp.getParaIndex().add(itemMotor);
                                }
                            } while (false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return parasByPumpArray;
    }

    /**
     * formatted the incoming data
     *
     * @param input      原始数据
     * @param addSummary add a summary item to each group of types 2, 36 and 37
     * @param isFilter   add items of types 36, 28, 30, 27 and 37 for the vibration items that support them
     * @return Key- para type, Value- group index to GroupInfo; null if there is no para list
     */
    public static HashMap<Integer, HashMap<Integer, GroupInfo>> formatParasByGroupNew(Pro3200Response.AllParaListInfo input, boolean addSummary, boolean isFilter) {
        // x and y play the same roles as in formatParasByGroup: para_index 5 gives x 4 and group
        // 1.
        int x, y;
        HashMap<Integer, HashMap<Integer, GroupInfo>> parasByPumpArray = null;
        HashMap<Integer, GroupInfo> parasByPump;
        GroupInfo groupInfo;
        ArrayList<GroupItemInfo> listTemp;
        GroupItemInfo item;
        if (input != null && input.para_list != null && input.para_list.size() > 0) {
            // Sorts the caller's list in place, by ascending para type.
            Collections.sort(input.para_list, new Comparator<Pro3200Response.ParaListTypeItemInfo>() {
                @Override
                public int compare(Pro3200Response.ParaListTypeItemInfo o1, Pro3200Response.ParaListTypeItemInfo o2) {
                    return o1.para_type < o2.para_type ? -1 : (o1.para_type == o2.para_type ? 0 : 1);
                }
            });
            // Same capacity choice as formatParasByGroup: six types before the map grows.
            parasByPumpArray = new HashMap<>(6, 1.0f);
            for (Pro3200Response.ParaListTypeItemInfo itemPara : input.para_list) {
                if (itemPara.list == null || itemPara.list.size() <= 0)
                    continue;
                // 先过滤一次，只保留 2 1 110 111 112
                if ((itemPara.para_type != 2 &&
                        itemPara.para_type != 1 &&
                        itemPara.para_type != 110 &&
                        itemPara.para_type != 111 &&
                        itemPara.para_type != 112)){
                    // Types other than 1, 2, 110, 111 and 112 are dropped here. So groups of types
                    // 27, 28, 30, 36 and 37 in the result hold only the items generated below from
                    // vibration items.
                    continue;
                }
                // 按组号存储相关数据
                parasByPump = parasByPumpArray.get(itemPara.para_type);
                // Maps are created per type on first use. A type whose entries all have empty
                // lists never gets one, because the empty-list check comes first.
                if (parasByPump == null) {
                    parasByPump = new HashMap<>(2);
                    parasByPumpArray.put(itemPara.para_type, parasByPump);
                }
                final int t = itemPara.para_type;
                for (Pro3200Response.ParaListIndexItemInfo itemIndex : itemPara.list) {

                    x = itemIndex.para_index - 1;
                    // 组号
                    y = x / 3;

                    // Each kept type gets its own group map, keyed by group number and built the
                    // same way as in formatParasByGroup.
                    groupInfo = parasByPump.get(y);
                    // 按照不同的组号生成 GroupInfo
                    if (groupInfo == null) {
                        groupInfo = new GroupInfo(itemPara.para_type, y);
                        listTemp = new ArrayList<>(4);
                        groupInfo.setParaIndex(listTemp);
                        parasByPump.put(y, groupInfo);
                    }

                    item = new GroupItemInfo(y,
                            itemPara.para_type,
                            itemIndex.para_index,
                            itemIndex.value,
                            itemIndex.attribute,
                            itemIndex.statistics,
                            itemIndex.FFT_start,
                            itemIndex.FFT_interval,
                            itemIndex.FFT_number,
                            itemIndex.FFT_revise,
                            itemIndex.pms_diagnosis,
                            itemIndex.ehi_diagnosis);
                    // The vibration item stays under type 2 before any derived items are made from
                    // it, so the type 2 groups still list every vibration index.
                    groupInfo.getParaIndex().add(item);
                    // 为振动项按支持的类型添加对应组
                    if (isFilter) {
                        // Each type 2 item adds one item per supported flag, in the group with the
                        // same number under the derived type. A derived group therefore lists only
                        // the vibration indexes that support that type.
                        if (t == 2) {
                            // A capacity of 5 covers the five derived types that the flags can
                            // select.
                            List<Integer> indexListTemp = new ArrayList<>(5);
                            if (item.isSupportAcceleRMS()) {
                                indexListTemp.add(36);
                            }
                            if (item.isSupportSpeedFFT()) {
                                indexListTemp.add(28);
                            }
                            if (item.isSupportAcceleFFT()) {
                                indexListTemp.add(30);
                            }
                            if (item.isSupportKurtosis()) {
                                indexListTemp.add(27);
                            }
                            if (item.isSupportDisplacement()) {// 位移
                                indexListTemp.add(37);
                            }
                            // Types are visited in the order 36, 28, 30, 27, 37. Derived groups
                            // reuse the vibration group number y, so group numbers line up across
                            // types.
                            for (Integer type : indexListTemp) {
                                HashMap<Integer, GroupInfo> typeGroups = parasByPumpArray.get(type);
                                if (typeGroups == null) {
                                    typeGroups = new HashMap<>(2);
                                    parasByPumpArray.put(type, typeGroups);
                                }

                                GroupInfo typeGroup = typeGroups.get(y);
                                // 按照不同的组号生成 GroupInfo
                                if (typeGroup == null) {
                                    typeGroup = new GroupInfo(type, y);
                                    listTemp = new ArrayList<>(4);
                                    typeGroup.setParaIndex(listTemp);
                                    typeGroups.put(y, typeGroup);
                                }

                                // Derived items keep the vibration para index, attribute and FFT
                                // settings, but get an empty value and no statistics.
                                GroupItemInfo typeItem = new GroupItemInfo(y,
                                        type,
                                        itemIndex.para_index,
                                        "",
                                        itemIndex.attribute,
                                        null,
                                        itemIndex.FFT_start,
                                        itemIndex.FFT_interval,
                                        itemIndex.FFT_number,
                                        itemIndex.FFT_revise,
                                        itemIndex.pms_diagnosis,
                                        itemIndex.ehi_diagnosis);
                                // Derived items are appended in the order of the vibration items,
                                // one for each vibration item that supports the type.
                                typeGroup.getParaIndex().add(typeItem);
                            }
                        }
                    }
                }
            }

            // add summary item for types 2, 36 and 37
            for (Map.Entry<Integer, HashMap<Integer, GroupInfo>> e : parasByPumpArray.entrySet()) {
                // Same summary pass as formatParasByGroup, now also covering the types 36 and 37
                // built above.
                switch (e.getKey()) {
                    case 2:
                    case 36:
                    case 37:
                        parasByPump = e.getValue();
                        if (parasByPump == null)
                            break;
                        for (GroupInfo groupInfoTemp : parasByPump.values()) {
                            listTemp = groupInfoTemp.getParaIndex();
                            if (listTemp == null || listTemp.isEmpty())
                                continue;

                            do {
                                if (listTemp.size() == 1 && ((listTemp.get(0).getParaIndex() - 1) % 3) == 2) {// only z axis
                                    LogUtils.i("CommonUtils", "Only z axis");
                                    break;
                                }
                                // Types 36 and 37 exist here only when isFilter created them, so
                                // without it only type 2 groups can get a summary item.
                                if (addSummary) {
                                    item = new GroupItemInfo(groupInfoTemp.getGroupID(), e.getKey());
                                    groupInfoTemp.getParaIndex().add(item);
                                }
                            } while (false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return parasByPumpArray;
    }

    /**
     * 获取振动超标能量 .
     *
     * @param groupItemInfo item with the statistics values
     * @return squared ratio of the maximum value to the root of the sum of squares;
     *         Double.MAX_VALUE if there are no statistics
     */
    public static double getVibrExcessiveEnergy(@NonNull GroupItemInfo groupItemInfo) {
        List<Pro3200Response.Statistics> statisticsList = groupItemInfo.getStatisticses();
        // No statistics returns Double.MAX_VALUE. For non-negative values a real result is at most
        // 1, so this compares above any of them.
        if (statisticsList == null || statisticsList.isEmpty())
            return Double.MAX_VALUE;

        // The maximum starts at Integer.MIN_VALUE. If every value fails to parse, the maximum
        // stays there and the sum stays 0, so the ratio below divides by zero and the result is
        // positive infinity.
        double maxL = Integer.MIN_VALUE;
        double sum = 0.0;
        // Values that fail to parse are skipped and count in neither the maximum nor the sum.
        for (Pro3200Response.Statistics statistics : statisticsList) {
            try {
                // Both the maximum and the sum of squares come from the same parsed number for
                // each statistic.
                double tempValue = Double.parseDouble(statistics.getValue());
                maxL = Math.max(maxL, tempValue);
                sum += (tempValue * tempValue);
            } catch (Exception e) {

            }
        }
        // The result is max² / sum of squares. For values 3 and 4 that is 16 / 25 = 0.64, and a
        // single non-zero value gives 1.
        double temp = (maxL / Math.sqrt(sum));
        // Squaring after the division keeps the ratio between 0 and 1 for non-negative input.
        return (temp * temp);
    }

    /**
     * @param deviceInfo
     * @return
     * @function 负载转速频率
     */
    public static int getLoadSpeedFrequency(DeviceInfo deviceInfo) {
        // Synchronous speed in rpm is frequency × 120 / poles, so 50 Hz and 4 poles give 1500. A
        // non-numeric string throws NumberFormatException out of this method.
        float motoSpeed = Float.parseFloat(deviceInfo.getPowerFrequency()) * 120.f / Float.
                parseFloat(deviceInfo.getPloesNumber());
        // With 50 Hz and 4 poles, the steps below give 1500 / 60 = 25 Hz at no load. With a rated
        // speed of 1450 rpm, the slip is (1500 - 1450) / 1500 ≈ 0.033.
        LogUtils.d("CommonUtils", "getSpeedFrequency motoSpeed = " + motoSpeed);
        //理论标准频率
        float idleSpeedFrequency = motoSpeed / 60.f;
        LogUtils.d("CommonUtils", "getSpeedFrequency idleSpeedFrequency = " + idleSpeedFrequency);
        //滑差
        float slip = (motoSpeed - Float.parseFloat(deviceInfo.getRatedSpeed())) / motoSpeed;
        LogUtils.d("CommonUtils", "getSpeedFrequency slip = " + slip);
        //负载转速频率
        float overloadSpeedFrequency = idleSpeedFrequency;
        // EMPTY keeps the no-load frequency, 25 Hz in the example. FULL and HALF apply slip: 25 ×
        // (1 - 0.033) ≈ 24.17 Hz. Any other load status gives 0.
        if (deviceInfo.getLoadStatus() != DeviceInfo.LoadType.EMPTY) {
            // FULL and HALF share one formula, so half load gives the same frequency as full load.
            if (deviceInfo.getLoadStatus() == DeviceInfo.LoadType.FULL || deviceInfo.getLoadStatus() == DeviceInfo.LoadType.HALF) {
                overloadSpeedFrequency = idleSpeedFrequency * (1.f - slip);
            } else {
                overloadSpeedFrequency = 0.f;
            }
        }

        LogUtils.d("CommonUtils", "getSpeedFrequency overloadSpeedFrequency = " + overloadSpeedFrequency);

        //四舍五入
        String string = overloadSpeedFrequency + "";
        // Rounds half up by reading the first digit after the point in the float's string form.
        // 24.166666 has digit 1 and gives 24, while 24.5 gives 25.
        int index = string.indexOf(".");
        // The int cast drops the fraction, and the digit test below adds one when that digit is 5
        // or more.
        int integerPart = (int) Float.parseFloat(string);
        LogUtils.d("CommonUtils", "before getSpeedFrequency ret = " + integerPart);

        if (index != -1) {
            // Only one digit after the point is read, so 24.49 gives 24 and 24.51 gives 25.
            String fs = string.substring(index + 1, index + 2);//四舍五入
            // If that digit does not parse, numfs stays -1 and the integer part is returned
            // unrounded.
            int numfs = -1;
            try {
                numfs = Integer.parseInt(fs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (numfs >= 5) {
                integerPart += 1;
            }
        }

        LogUtils.d("CommonUtils", "after getSpeedFrequency ret = " + integerPart);
        return integerPart;

    }


    /**
     * @param deviceInfo
     * @return
     * @function 负载转速频率 in filled template
     */
    public static float getLoadSpeedFrequencyInPDF(DeviceInfo deviceInfo) {
        // Same calculation as getLoadSpeedFrequency, but returned without rounding. A change to
        // one needs the same change in the other.
        float motoSpeed = Float.parseFloat(deviceInfo.getPowerFrequency()) * 120.f / Float.
                parseFloat(deviceInfo.getPloesNumber());
        // With the inputs of the example in getLoadSpeedFrequency, this returns about 24.17 rather
        // than 24.
        LogUtils.d("CommonUtils", "getSpeedFrequency motoSpeed = " + motoSpeed);
        //理论标准频率
        float idleSpeedFrequency = motoSpeed / 60.f;
        LogUtils.d("CommonUtils", "getSpeedFrequency idleSpeedFrequency = " + idleSpeedFrequency);
        //滑差
        float slip = (motoSpeed - Float.parseFloat(deviceInfo.getRatedSpeed())) / motoSpeed;
        LogUtils.d("CommonUtils", "getSpeedFrequency slip = " + slip);
        //负载转速频率
        float overloadSpeedFrequency = idleSpeedFrequency;
        if (deviceInfo.getLoadStatus() != DeviceInfo.LoadType.EMPTY) {
            if (deviceInfo.getLoadStatus() == DeviceInfo.LoadType.FULL || deviceInfo.getLoadStatus() == DeviceInfo.LoadType.HALF) {
                overloadSpeedFrequency = idleSpeedFrequency * (1.f - slip);
            } else {
                overloadSpeedFrequency = 0.f;
            }
        }

        LogUtils.d("CommonUtils", "getSpeedFrequency overloadSpeedFrequency = " + overloadSpeedFrequency);

        // diagnosisReportToJsonFile divides peak frequencies by this unrounded value to get their
        // multiples.
        return overloadSpeedFrequency;

    }

    /**
     *
     * @param groupInfo
     * @function 取组内数值最大的项
     * @return
     */
    private static GroupItemInfo getMaxFFT(GroupInfo groupInfo) {
        // An empty group and any unparsable value both throw IllegalArgumentException instead of
        // being skipped.
        ArrayList<GroupItemInfo> items = groupInfo.getParaIndex();
        if (items == null || items.size() <= 0) {
            throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: kurtosis has not para index");
        }
        // -1 marks that no positive value has been seen yet.
        int index = -1;
        float value, temp = 0;
        for (int i = 0; i < items.size(); ++i) {
            GroupItemInfo itemInfo = items.get(i);
            try {
                // The item's own value string is compared, not its FFT statistics list.
                value = Float.parseFloat(itemInfo.getValue());
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "diagnosis BEARING_EXCEPTION error: kurtosis value invalid " + itemInfo.getParaIndex());
            }
            // The comparison is strict and starts from 0. The first of equal maxima wins, and null
            // comes back when no value is above 0.
            if (value > temp) {
                index = i;
                temp = value;
            }
        }
        if (index >= 0) {
            return items.get(index);
        } else {
            return null;
        }
    }

    /**
     * @param value     最大振幅
     * @param ratePower 额定功率
     * @return 根据额定功率得到对应的健康指数
     * @function Health index Calculation
     */
    public static String getHealthIndexFromJson(String value, String ratePower) {

        // Stays empty when no band matches. A non-negative value always matches, because the last
        // band in each table is open-ended, so only NaN or a negative value returns ''.
        String bearingFaultLabel = "";
        float ratedPower;
        try {
            ratedPower = Float.parseFloat(ratePower);
            float attr = Float.parseFloat(value);
            LogUtils.d("CommonUtils", "ratedPower= " + ratedPower);
            LogUtils.d("CommonUtils", "value= " + attr);
            // Value bands map to labels "9", the lowest vibration, down to "1". Rated power up to
            // 15 uses the lower table: 3.0 gives "6" here but "7" above 15. A negative value
            // matches no band and returns "".
            if (ratedPower <= 15) {
                // Every band includes its lower bound, so exactly 0.71 already counts as '8' and
                // exactly 28.0 as '1'.
                if (attr >= 0 && attr < 0.71) {
                    bearingFaultLabel = "9";
                } else if (attr >= 0.71 && attr < 1.8) {
                    bearingFaultLabel = "8";
                } else if (attr >= 1.8 && attr < 2.8) {
                    bearingFaultLabel = "7";
                } else if (attr >= 2.8 && attr < 4.5) {
                    bearingFaultLabel = "6";
                } else if (attr >= 4.5 && attr < 7.1) {
                    bearingFaultLabel = "5";
                } else if (attr >= 7.1 && attr < 11.2) {
                    bearingFaultLabel = "4";
                } else if (attr >= 11.2 && attr < 18.0) {
                    bearingFaultLabel = "3";
                } else if (attr >= 18.0 && attr < 28.0) {
                    bearingFaultLabel = "2";
                } else if (attr >= 28.0) {
                    bearingFaultLabel = "1";
                }
            } else if (ratedPower > 15) {
                // Above 15 the bands start at 1.12 and gain a 28-to-45 band, so each grade needs a
                // higher value than in the lower table.
                if (attr >= 0 && attr < 1.12) {
                    bearingFaultLabel = "9";
                } else if (attr >= 1.12 && attr < 2.8) {
                    bearingFaultLabel = "8";
                } else if (attr >= 2.8 && attr < 4.5) {
                    bearingFaultLabel = "7";
                } else if (attr >= 4.5 && attr < 7.1) {
                    bearingFaultLabel = "6";
                } else if (attr >= 7.1 && attr < 11.2) {
                    bearingFaultLabel = "5";
                } else if (attr >= 11.2 && attr < 18.0) {
                    bearingFaultLabel = "4";
                } else if (attr >= 18.0 && attr < 28.0) {
                    bearingFaultLabel = "3";
                } else if (attr >= 28.0 && attr < 45.0) {
                    bearingFaultLabel = "2";
                } else if (attr >= 45.0) {
                    bearingFaultLabel = "1";
                }
            }
        } catch (Exception e) {
            // Any parse failure, including a null string, surfaces as IllegalArgumentException.
            throw new IllegalArgumentException("isVibrationException getRatedPower invalid");
        }
        return bearingFaultLabel;
    }

    /**
     * @param DeviceInfo 设备信息
     * @param value      振动值
     * @return 根据额定功率得到对应的健康指数
     * @function Health index Calculation
     */
    public static String getGroupHealthIndex(DeviceInfo DeviceInfo, String value) {
        // Grades one vibration value against the device's rated power. Unlike
        // getHealthIndexFromJson, the rated power comes from the DeviceInfo object and not from a
        // string.
        String bearingFaultLabel = "";
        float ratedPower;
        try {
            // A null DeviceInfo or rated power fails inside the try and is reported as
            // IllegalArgumentException.
            ratedPower = Float.parseFloat(DeviceInfo.getRatedPower());
            // value is parsed inside the same try, so an unparseable value also surfaces as
            // IllegalArgumentException, with the rated-power message.
            float attr = Float.parseFloat(value);
            LogUtils.d("CommonUtils", "ratedPower= " + ratedPower);
            LogUtils.d("CommonUtils", "value= " + attr);
            // Same bands as getHealthIndexFromJson. A change to one table needs the same change in
            // the other.
            if (ratedPower <= 15) {
                if (attr >= 0 && attr < 0.71) {
                    bearingFaultLabel = "9";
                } else if (attr >= 0.71 && attr < 1.8) {
                    bearingFaultLabel = "8";
                } else if (attr >= 1.8 && attr < 2.8) {
                    bearingFaultLabel = "7";
                } else if (attr >= 2.8 && attr < 4.5) {
                    bearingFaultLabel = "6";
                } else if (attr >= 4.5 && attr < 7.1) {
                    bearingFaultLabel = "5";
                } else if (attr >= 7.1 && attr < 11.2) {
                    bearingFaultLabel = "4";
                } else if (attr >= 11.2 && attr < 18.0) {
                    bearingFaultLabel = "3";
                } else if (attr >= 18.0 && attr < 28.0) {
                    bearingFaultLabel = "2";
                } else if (attr >= 28.0) {
                    bearingFaultLabel = "1";
                }
            } else if (ratedPower > 15) {
                if (attr >= 0 && attr < 1.12) {
                    bearingFaultLabel = "9";
                } else if (attr >= 1.12 && attr < 2.8) {
                    bearingFaultLabel = "8";
                } else if (attr >= 2.8 && attr < 4.5) {
                    bearingFaultLabel = "7";
                } else if (attr >= 4.5 && attr < 7.1) {
                    bearingFaultLabel = "6";
                } else if (attr >= 7.1 && attr < 11.2) {
                    bearingFaultLabel = "5";
                } else if (attr >= 11.2 && attr < 18.0) {
                    bearingFaultLabel = "4";
                } else if (attr >= 18.0 && attr < 28.0) {
                    bearingFaultLabel = "3";
                } else if (attr >= 28.0 && attr < 45.0) {
                    bearingFaultLabel = "2";
                } else if (attr >= 45.0) {
                    bearingFaultLabel = "1";
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("isVibrationException getRatedPower invalid");
        }
        return bearingFaultLabel;
    }

    /**
     * 获取健康度
     */
    public static String getHealthIndex(MeasureGroupList list){
        String healthIndex = "";
        // The maximum starts at 0, so negative or unparseable values never raise it, and an empty
        // group set grades as the top band.
        float rmsLarger = 0;
        // The values are copied into a list because Collections.sort needs a List and not the
        // map's values view.
        Iterator<MeasureGroup> it = list.measureGroups.values().iterator();
        ArrayList<MeasureGroup> measureGroupArrayList = new ArrayList<>();
        while (it.hasNext()){
            MeasureGroup value = it.next();
            measureGroupArrayList.add(value);
        }
        // The groups are sorted by MeasureGroup's own ordering before scanning. The maximum itself
        // does not depend on that order.
        Collections.sort(measureGroupArrayList);
        for (int i = 0; i < measureGroupArrayList.size(); i++) {
            //测量组信息
            MeasureGroup measureGroupTmp = measureGroupArrayList.get(i);
            // Each measure group must carry a type 2 map with an entry for its own groupId.
            // Neither lookup is checked for null.
            HashMap<Integer, GroupInfo> saveZdmge = measureGroupTmp.
                    integerHashMapHashMap.get(2);
            GroupInfo groupInfo = saveZdmge.get(measureGroupTmp.groupId);
            //当前的组的有效值。循环判断
            for (GroupItemInfo groupItemInfo : groupInfo.getParaIndex()) {
                // The para index starts at 1, so indexes 3, 6, 9 and so on give 2 and are the only
                // ones that count. An index of 0 gives -1 under Java's remainder and matches no
                // case.
                int index = (groupItemInfo.getParaIndex() - 1) % 3;
                UnitSettings.convertToStringERMS(groupItemInfo.getValue());
                // Cases 0 and 1 are the x and y slots and do nothing. There is no default branch.
                switch (index){
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        //每三个参数中的第三个，取最大有效值
                        try {
                            // The value is parsed twice, once to compare and once to store. An
                            // unparseable value is printed and skipped.
                            if (Float.parseFloat(groupItemInfo.getValue())>rmsLarger){
                                rmsLarger = Float.parseFloat(groupItemInfo.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        }
        try {
            // Any failure here, including a missing device info, becomes an
            // IllegalArgumentException. A NaN rated power matches neither branch and returns "".
            float ratedPower = Float.parseFloat(list.deviceInfo.getRatedPower());
            LogUtils.d("CommonUtils", "ratedPower= "+ratedPower);
            LogUtils.d("CommonUtils", "rmsLarger= "+ rmsLarger);
            // Example: at rated power 11 an RMS of 2.0 grades "7", while at 22 the same RMS grades
            // "8".
            if (ratedPower <=15){
                // Same band table as getHealthIndexFromJson, applied to the largest z value found
                // across all groups.
                if (0 <= rmsLarger && rmsLarger<0.71){
                    healthIndex = "9";
                }else if (0.71 <= rmsLarger && rmsLarger<1.8){
                    healthIndex = "8";
                }else if (1.8 <= rmsLarger && rmsLarger<2.8){
                    healthIndex = "7";
                }else if (2.8 <= rmsLarger && rmsLarger<4.5){
                    healthIndex = "6";
                }else if (4.5 <= rmsLarger && rmsLarger<7.1){
                    healthIndex = "5";
                }else if (7.1 <= rmsLarger && rmsLarger<11.2){
                    healthIndex = "4";
                }else if (11.2 <= rmsLarger && rmsLarger<18){
                    healthIndex = "3";
                }else if (18 <= rmsLarger && rmsLarger<28){
                    healthIndex = "2";
                }else if (28 <= rmsLarger){
                    healthIndex = "1";
                }
            }else if (ratedPower > 15){
                if (0 <= rmsLarger && rmsLarger<1.12){
                    healthIndex = "9";
                }else if (1.12 <= rmsLarger && rmsLarger<2.8){
                    healthIndex = "8";
                }else if (2.8 <= rmsLarger && rmsLarger<4.5){
                    healthIndex = "7";
                }else if (4.5 <= rmsLarger && rmsLarger<7.1){
                    healthIndex = "6";
                }else if (7.1 <= rmsLarger && rmsLarger<11.2){
                    healthIndex = "5";
                }else if (11.2 <= rmsLarger && rmsLarger<18){
                    healthIndex = "4";
                }else if (18 <= rmsLarger && rmsLarger<28){
                    healthIndex = "3";
                }else if (28 <= rmsLarger && rmsLarger<45){
                    healthIndex = "2";
                }else if (45 <= rmsLarger){
                    healthIndex = "1";
                }
            }
        }catch (Exception e){
            throw new IllegalArgumentException("isVibrationException getRatedPower invalid");
        }


        return healthIndex;
    }

    /*
    轻中级
      电机功率 ≤7.5KW     （7.5KW，300KW]  >300KW
    刚体、   	1.3      1.8      2.3
    弹簧      1.6      2.2      2.8

     state value：
     1 -- normal
     2 -- medium
     3 -- abnormal
     */
    /**
     * 合格、良好、优良等级
     */
    public static int isVibrationException(DeviceInfo info, float value)
            throws IllegalArgumentException {
        int ret = 1;
        String DesignationStr = info.getBearingDesignation();
        // A designation of "BZ" plus four characters holds its own limit in hundredths. Example:
        // "BZ0350" gives 350 / 100 = 3.5, so 3.6 returns 3 and 3.5 returns 1. This path never
        // returns 2. A null designation throws NullPointerException before any fallback.
        if (DesignationStr.startsWith("BZ") == true){
            // Only designations of exactly six characters carry their own limit, so 'BZ350' and
            // 'BZ00350' go to the power and mounting tables.
            if (DesignationStr.length() == 6){
                String substring = DesignationStr.substring(2, DesignationStr.length());
                try {
                    // Double.parseDouble accepts a sign and a decimal point, so a four-character
                    // suffix such as '12.5' parses too and gives a limit of 0.125.
                    double bearingDesignationDb = Double.parseDouble(substring);
                    LogUtils.d("CommonUtils", "bearingDesignationDb="+bearingDesignationDb);
                    if (value > bearingDesignationDb / 100.0) {
                        return 3;
                    } else {
                        return 1;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // An unparseable suffix falls back to the power and mounting tables.
                    ret = originalStandard(info, value);
                }
            }else{
                ret = originalStandard(info, value);
            }
        }else{
            ret = originalStandard(info, value);
        }
        return ret;
    }

    /**
     * Grades one vibration value by load, mounting type and rated power, returning 1, 2 or 3. Any
     * exception inside, such as an unparseable rated power, is rethrown as
     * IllegalArgumentException.
     */
    public static int originalStandard(DeviceInfo info, float value){
        int ret = 1;
        try {
            float ratedPower = Float.parseFloat(info.getRatedPower());
            LogUtils.d("CommonUtils", "ratedPower= "+ratedPower);
            LogUtils.d("CommonUtils", "value= "+value);
            DeviceInfo.InstallArchitecture DesignType = info.getInstallArchitecture();
            // Full and half load use three levels with power bands at 15 and 300. Any other load
            // uses two levels with bands at 7.5 and 300. A mounting type other than ELASTIC or
            // RIGIDITY, or a NaN rated power, keeps 1.
            if (info.getLoadStatus() == DeviceInfo.LoadType.FULL ||
                    info.getLoadStatus() == DeviceInfo.LoadType.HALF){
                if (DesignType == DeviceInfo.InstallArchitecture.ELASTIC){
                    // Example: full load, elastic mounting, 20 kW and value 5.0 fall in the 15 to
                    // 300 band, and 4.5 <= 5.0 <= 7.1 returns 2.
                    if (ratedPower <=15){
                        // In the three-level tables both limits belong to the medium level. At up
                        // to 15 kW with elastic mounting, 3.5 and 4.5 both give 2, and only values
                        // above 4.5 give 3.
                        if (value<3.5){
                            ret = 1;
                        }else if(3.5 <= value && value <=4.5){
                            ret = 2;
                        }else if(value>4.5){
                            ret = 3;
                        }
                    }else if (ratedPower > 15 && ratedPower <=300){
                        if (value<4.5){
                            ret = 1;
                        }else if(4.5 <= value && value <=7.1){
                            ret = 2;
                        }else if(value>7.1){
                            ret = 3;
                        }
                    }else if (ratedPower >300){
                        if (value<7.1){
                            ret = 1;
                        }else if(7.1 <= value && value <=11){
                            ret = 2;
                        }else if(value>11){
                            ret = 3;
                        }
                    }
                }else if ( DesignType == DeviceInfo.InstallArchitecture.RIGIDITY){
                    // Rigid mounting uses lower limits than elastic mounting in each power band.
                    // For example, 4.0 at 20 kW gives 2 when rigid but 1 when elastic.
                    if (ratedPower <=15){
                        if (value<2.8){
                            ret = 1;
                        }else if(2.8 <= value && value <=3.5){
                            ret = 2;
                        }else if(value>3.5){
                            ret = 3;
                        }
                    }else if (ratedPower > 15 && ratedPower <=300){
                        if (value<2.8){
                            ret = 1;
                        }else if(2.8 <= value && value <=4.5){
                            ret = 2;
                        }else if(value>4.5){
                            ret = 3;
                        }
                    }else if (ratedPower >300){
                        if (value<4.5){
                            ret = 1;
                        }else if(4.5 <= value && value <=7.1){
                            ret = 2;
                        }else if(value>7.1){
                            ret = 3;
                        }
                    }
                }
            }else{
                //轻中级
                if (DesignType == DeviceInfo.InstallArchitecture.ELASTIC){
                    if (ratedPower <=7.5){
                        // In the two-level tables, a value exactly at the limit passes neither
                        // test and keeps 1, as 1.6 does at 5 kW with elastic mounting. Only a
                        // larger value gives 3.
                        if (value<1.6){
                            ret = 1;
                        }else if (value>1.6){
                            ret = 3;
                        }
                    }else if (ratedPower > 7.5 && ratedPower <=300){
                        if (value<2.2){
                            ret = 1;
                        }else if (value>2.2){
                            ret = 3;
                        }
                    }else if (ratedPower > 300){
                        if (value<2.8){
                            ret = 1;
                        }else if (value>2.8){
                            ret = 3;
                        }
                    }
                }else if (DesignType == DeviceInfo.InstallArchitecture.RIGIDITY){
                    // Rigid two-level limits are 1.3 up to 7.5 kW, 1.8 up to 300 kW and 2.3 above
                    // that, the figures in the table comment before isVibrationException.
                    if (ratedPower <=7.5){
                        if (value<1.3){
                            ret = 1;
                        }else if (value>1.3){
                            ret = 3;
                        }
                    }else if (ratedPower > 7.5 && ratedPower <=300){
                        if (value<1.8){
                            ret = 1;
                        }else if (value>1.8){
                            ret = 3;
                        }
                    }else if (ratedPower > 300){
                        if (value<2.3){
                            ret = 1;
                        }else if (value>2.3){
                            ret = 3;
                        }
                    }
                }
            }
        }catch (Exception e){
            throw new IllegalArgumentException("isVibrationException getRatedPower invalid");
        }
        return ret;
    }

    /**
     * 正常或者异常
     */
    public static boolean isVibrationKurNormal(DeviceInfo info, HashMap<Integer, HashMap<Integer, GroupInfo>> item)
            throws IllegalArgumentException {
        boolean isExUr = false;
        boolean isExVibration = false;
        // Type 27 is read first, so a missing kurtosis map throws before the vibration data is
        // looked at.
        HashMap<Integer, GroupInfo> KURTOSIS = item.get(27);
        // Both kurtosis (group 27) and vibration (group 2) data must be present and every group
        // must carry para indexes, or this throws. An unparseable item is skipped and does not
        // count as abnormal.
        if (KURTOSIS == null || KURTOSIS.size() <= 0) {
            throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: kurtosis is null");
        }
        //峭度异常 找到4以上
        //峭度有数据的时候不能return，还要求rms值是否异常
        for (GroupInfo groupInfo : KURTOSIS.values()) {
            ArrayList<GroupItemInfo> parasUr = groupInfo.getParaIndex();
            if (parasUr == null || parasUr.size() <= 0) {
                throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: kurtosis has not para index");
            }
            for (int j = 0; j < parasUr.size(); j++) {
                GroupItemInfo groupItemInfo = parasUr.get(j);
                try {
                    // Only values strictly above 4 are abnormal. Exactly 4.0 still counts as
                    // normal.
                    if (Float.parseFloat(groupItemInfo.getValue())>4){
                        isExUr = true;
                    }
                }catch (Exception e){

                }
            }
        }

        HashMap<Integer, GroupInfo> VIBRATION = item.get(2);
        if (VIBRATION == null || VIBRATION.size() <= 0) {
            throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: VIBRATION is null");
        }
        for (GroupInfo groupInfo : VIBRATION.values()) {
            ArrayList<GroupItemInfo> paras = groupInfo.getParaIndex();
            if (paras == null || paras.size() <= 0) {
                throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: VIBRATION has not para index");
            }
            for (int j = 0; j < paras.size(); j++) {
                GroupItemInfo groupItemInfo = paras.get(j);
                try {
                    float value = Float.parseFloat(groupItemInfo.getValue());
                    // Each value goes through isVibrationException, so a BZ designation limit
                    // applies here as well as the standard tables. A grading failure is skipped
                    // like a bad value.
                    int exception = isVibrationException(info, value);
                    if (exception == 3){
                        isExVibration = true;
                    }
                }catch (Exception e){
                }
            }
        }
        // Normal only when no kurtosis value exceeds 4 and no vibration value reaches level 3.
        return (!isExUr) && (!isExVibration);
    }

    public static int isVibNormal(DeviceInfo info, HashMap<Integer, HashMap<Integer, GroupInfo>> item)
            throws IllegalArgumentException {
        // Stays 1 when no group has an item in a third position.
        int ret = 1;
        HashMap<Integer, GroupInfo> VIBRATION = item.get(2);
        if (VIBRATION == null || VIBRATION.size() <= 0) {
            throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: VIBRATION is null");
        }
        float value;
        // The value is overwritten for each group, so the result reflects the last group visited
        // in HashMap order. A group whose first third-position item fails to parse leaves the
        // previous group's level in place.
        for (GroupInfo groupInfo : VIBRATION.values()) {
            ArrayList<GroupItemInfo> paras = groupInfo.getParaIndex();
            if (paras == null || paras.size() <= 0) {
                throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: VIBRATION has not para index");
            }
            for (GroupItemInfo groupItemInfo : paras) {
                // (paraIndex - 1) % 3 == 2 selects para indexes 3, 6, 9 and so on.
                int index = (groupItemInfo.getParaIndex() - 1) % 3;
                if ( index == 2){
                    try {
                        value = Float.parseFloat(groupItemInfo.getValue());
                        LogUtils.d("CommonUtils", "value="+value);
                        // isVibrationException can throw for bad device data. The catch below
                        // swallows that and moves on to the next group, keeping the previous
                        // level.
                        ret = CommonUtils.isVibrationException(info,value);
                        // Only the first item at a third position in each group is graded.
                        break;
                    }catch (Exception e){
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 根据各种指标，设备信息，诊断综合结果
     * 最多返回五条诊断结果，不足五条返回实际数量
     *
     * @param item 根据手机设备配置的集合
     */
    public static HashMap<DiagnosisExceptionType, DiagnosisResult> diagnosis(DeviceInfo info, HashMap<Integer, HashMap<Integer, GroupInfo>> item)
            throws IllegalArgumentException {

        //轴承故障、不平衡、不对中、基础异常、机械松动

            /*
            初期：峭度异常，诊断轴承异常
            中期：1倍频值过高，判不平衡；2倍频值过高，判不对中
            松动异常要和不平衡分开进行判断，1倍频以下的最大值超过总值的80%判松动
             */

            if (info == null || item == null) {
                // Both arguments must be non-null. A null getBearingUseHistory() would still throw
                // NullPointerException in the comparison that follows.
                throw new IllegalArgumentException("diagnosis in parm invalid,can not be null");
            }
            // The map is keyed by type, so each of the five fault types appears at most once.
            HashMap<DiagnosisExceptionType, DiagnosisResult> diagnosisResults = new HashMap<>(5);

            //判断轴承
            if (info.getBearingUseHistory().equals(CommonUtils.getString(R.string.layout_device_info_early_stage))) {
                // Reached when the bearing history equals the localized early-stage label. Bearing
                // faults then come from kurtosis above 4 in type 27, while any other history
                // grades type 2 values through isVibrationException.
                HashMap<Integer, GroupInfo> KURTOSIS = item.get(27);
                if (KURTOSIS != null && KURTOSIS.size() > 0) {
                    // groupIndex counts groups in HashMap iteration order, so it is a position and
                    // not the group ID.
                    int groupIndex = 0;
                    for (GroupInfo groupInfo : KURTOSIS.values()) {
                        boolean isException = false;
                        ArrayList<GroupItemInfo> paras = groupInfo.getParaIndex();
                        if (paras != null && paras.size() > 0) {
                            for (int j = 0; j < paras.size(); j++) {
                                try {
                                    GroupItemInfo groupItemInfo = paras.get(j);
                                    if (Float.parseFloat(groupItemInfo.getValue()) > 4) {
                                        isException = true;
                                        // The result flags an exception and records the group
                                        // position and the one-based para index of the first item
                                        // over the limit.
                                        DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.BEARING_EXCEPTION);
                                        result.setIsException(true);
                                        result.setGroupIndex(groupIndex);
                                        result.setParaIndex(groupItemInfo.getParaIndex());
                                        // The bearing fault is reported once. The inner loop
                                        // breaks on the first hit and the outer loop stops on the
                                        // flag.
                                        diagnosisResults.put(DiagnosisExceptionType.BEARING_EXCEPTION, result);
                                        break;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (isException) {
                            break;
                        }
                        groupIndex++;
                    }
                }
            }else {
                //轴承标准
                HashMap<Integer, GroupInfo> VIBRATION = item.get(2);
                if (VIBRATION != null && VIBRATION.size() > 0) {
                    int groupIndex = 0;
                    for (GroupInfo groupInfo : VIBRATION.values()) {
                        boolean isException = false;
                        ArrayList<GroupItemInfo> paras = groupInfo.getParaIndex();
                        if (paras != null && paras.size() > 0) {
                            for (int j = 0; j < paras.size(); j++) {
                                GroupItemInfo groupItemInfo = paras.get(j);
                                try {
                                    float value = Float.parseFloat(groupItemInfo.getValue());
                                    // Only level 3 counts here. The medium level 2 does not flag a
                                    // bearing fault.
                                    int exception = isVibrationException(info, value);
                                    if (exception == 3) {
                                        isException = true;
                                        DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.BEARING_EXCEPTION);
                                        result.setIsException(true);
                                        result.setGroupIndex(groupIndex);
                                        result.setParaIndex(groupItemInfo.getParaIndex());
                                        diagnosisResults.put(DiagnosisExceptionType.BEARING_EXCEPTION, result);
                                        break;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (isException) {
                            break;
                        }
                        groupIndex++;
                    }
                }
            }



        //不平衡判断标准：1倍频值超过总体值的80%
        int VIBRATION_index = 0;

        // The spectrum step reuses the type 2 groups, whichever bearing branch ran above.
        HashMap<Integer, GroupInfo> VIBRATION = item.get(2);
        if (VIBRATION != null && VIBRATION.size() > 0) {
            for (GroupInfo groupInfo : VIBRATION.values()) {
                // getMaxFFT throws IllegalArgumentException for an empty group or an unparseable
                // value. It is not caught here, so it ends the diagnosis.
                GroupItemInfo maxFFTParam = getMaxFFT(groupInfo);
                //没有FFT最大值的组跳过
                if (maxFFTParam == null) {
                    // The index still advances so that later results point at the right position
                    // in iteration order.
                    VIBRATION_index++;
                    // A group without an FFT maximum is skipped without an exception.
                    continue;
                }
                // The para index of the largest item selects the axis whose spectrum is analysed.
                int fftParaIndex = maxFFTParam.getParaIndex();
                //根据测量点找出频率数据的para index
                HashMap<Integer, GroupInfo> SPEED = item.get(28);
                // Speed data comes from group 28, or else from group 30. If both are missing,
                // every group skips the spectrum step and only a bearing result can be returned.
                if (SPEED == null) {
                    SPEED = item.get(30);
                    if (SPEED == null) {
                        continue;
                    }
                }
                // The speed map must hold this group's ID with a non-null item list. Neither is
                // checked here.
                GroupInfo SPEEDGroupinfo = SPEED.get(groupInfo.getGroupID());
                List<GroupItemInfo> speedParas = SPEEDGroupinfo.getParaIndex();
                for (int j = 0; j < speedParas.size(); j++) {
                    GroupItemInfo groupItemInfo = speedParas.get(j);
                    // The speed item is paired with the FFT maximum by equal para index within the
                    // same group ID.
                    if (fftParaIndex == groupItemInfo.getParaIndex()){
                        // Integer load frequency in Hz, 24 in the getLoadSpeedFrequency example.
                        // Points are parsed as integers and compared with it directly.
                        int LoadSpeedFrequency = CommonUtils.getLoadSpeedFrequency(info);
                        List<Pro3200Response.Statistics> groupBxability = groupItemInfo.getStatisticses();
                        // The test is on the number of points, not on their values, so at 24 Hz
                        // more than 24 statistics are needed.
                        if (groupBxability != null && groupBxability.size() > LoadSpeedFrequency) {
                            double sum0 = 0;        //总和
                            double sum1 = 0;        //1倍频
                            double sum2 = 0;        //2倍频总和
                            double other = 0;        //所有在1倍频点以下的点的最大值
                            for (Pro3200Response.Statistics statistics : groupBxability) {
                                // A non-numeric point or value is not caught in this block, so the
                                // NumberFormatException leaves diagnosis.
                                int point = Integer.parseInt(statistics.point);
                                // With a load frequency of 24, points 23 to 25 add to sum1, points
                                // 47 to 49 add to sum2, and points up to 22 can set other.
                                float pointValue = Float.parseFloat(statistics.value);
                                float pointPower = pointValue*pointValue;
                                //1倍频+-1Hz的点
                                if (Math.abs(point - LoadSpeedFrequency) <= 1) {
                                    sum1 += pointPower;
                                }
                                //2倍频+-1Hz的点
                                if (Math.abs(point - LoadSpeedFrequency * 2) <= 1) {
                                    sum2 += pointPower;
                                }
                                //载荷1倍频-1Hz点之前的最大值
                                if (point < (LoadSpeedFrequency - 1)) {
                                    if (pointValue>other){
                                        other = pointValue;
                                    }
                                }
                                // sum0 totals every point's raw amplitude, including the points
                                // inside the windows.
                                sum0 += pointValue;
                            }
                            // sum0 adds raw amplitudes while sum1 adds squared ones, so sqrt(sum1)
                            // is the energy of the 1x window set against 80% of the plain
                            // amplitude sum. Example: amplitudes 0, 3 and 4 at the three points
                            // around 1x give sqrt(25) = 5, and with sum0 = 6 the limit is 4.8, so
                            // the group is flagged unbalanced.
                            if (Math.sqrt(sum1) > sum0 * 0.8f){
                                //不平衡：1倍频值超过总值的80% 判断为异常
                                DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.UNBALANCED);
                                result.setIsException(true);
                                result.setGroupIndex(VIBRATION_index);
                                result.setParaIndex(maxFFTParam.getParaIndex());
                                diagnosisResults.put(DiagnosisExceptionType.UNBALANCED, result);
                            }
                            // The 2x tests need more points than twice the load frequency, more
                            // than 48 at 24 Hz.
                            if (groupBxability.size() > LoadSpeedFrequency * 2) {
                                //不对中 2倍频大，判定不对中
                                if (Math.sqrt(sum2) > sum0 * 0.8f){
                                    DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.NOT_CENTER);
                                    result.setIsException(true);
                                    result.setGroupIndex(VIBRATION_index);
                                    result.setParaIndex(maxFFTParam.getParaIndex());
                                    diagnosisResults.put(DiagnosisExceptionType.NOT_CENTER, result);
                                }
                            }

                            //基础异常 1，2倍频的点的值大，判定基础异常
                            if (groupBxability.size() > LoadSpeedFrequency * 2) {
                                // Because sqrt(sum1 + sum2) is never below sqrt(sum2), a flagged
                                // misalignment always flags a basic anomaly too. When the list is
                                // longer than twice the load frequency, a flagged imbalance does
                                // as well.
                                double bx_sum = sum1 + sum2;
                                if (Math.sqrt(bx_sum) >sum0 * 0.8f){
                                    DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.BASIC_ANOMALIES);
                                    result.setIsException(true);
                                    result.setGroupIndex(VIBRATION_index);
                                    result.setParaIndex(maxFFTParam.getParaIndex());
                                    diagnosisResults.put(DiagnosisExceptionType.BASIC_ANOMALIES, result);
                                }
                            }
                            //1倍频以下存在大的峰值，判定为机械部分松动
                            if (other > sum0 * 0.8f){
                                // Looseness compares the single largest point below the 1x window
                                // with 80% of the raw total. A peak of 10 in a total of 11 exceeds
                                // 8.8 and is flagged.
                                DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.PARTS_LOOSE);
                                result.setIsException(true);
                                result.setGroupIndex(VIBRATION_index);
                                result.setParaIndex(maxFFTParam.getParaIndex());
                                diagnosisResults.put(DiagnosisExceptionType.PARTS_LOOSE, result);
                            }
                        }
                        // The method returns as soon as one speed item matches, even when its
                        // statistics are too short to test. Only the first vibration group, in
                        // HashMap iteration order, that has an FFT maximum and a matching speed
                        // item is ever analysed.
                        return diagnosisResults;
                    }
                }
                VIBRATION_index++;
            }
        }
        // Reached when no speed item matched, so the map holds at most the bearing result.
        return diagnosisResults;
    }





    /**
     * get protocol request result code
     *
     * @param resultCode result code
     * @return result string
     */
    public static String getProtocolErrResult(int resultCode) {
        // The messages come from string resources, so their text follows the device language.
        switch (resultCode) {
            // Both -1 and 0 mean success and, like any unknown code, yield "".
            case -1:
                //成功
                break;
            case 0:
                //成功
                break;
            case 1:
                //超时
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_timeout);
            case 2:
                //无属性
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_noattr);
            case 3:
                //err
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_err);
            case 4:
                //断开连接
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_disconn);
            case 5:
                //参数无效
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_invalid_args);
        }
        return "";
    }

    /**
     * 根据设备配置到的name来获取设备类型
     * name中以 _[type:num] 标记设备类型
     *
     * @param deviceName 设备码
     * @return deviceType，没有类型标记时为1，解析失败时为0
     */
    public static int getDeviceType(String deviceName) {
        int type;
        LogUtils.d("getDeviceType", "name=" + deviceName);
        // endIndex is the first ']' anywhere in the name, so the part before the marker must not
        // contain ']'. For example, 'Pump_[type:9]_[deviceNumber:A1]' gives '9', which is type 9.
        int startIndex = deviceName.indexOf("_[type:");
        int endIndex = deviceName.indexOf("]");
        LogUtils.d("CommonUtils", "startIndex=" + startIndex);
        LogUtils.d("CommonUtils", "endIndex=" + endIndex);
        // A name without the marker is type 1. A marker with a non-numeric or empty number is type
        // 0.
        if (startIndex == -1 || endIndex == -1) {
            type = 1;
        } else {
            //"_[type:"的长度 = 7
            String type_str = deviceName.substring(startIndex + 7, endIndex);
            //设备号
            try {
                // A ']' before the marker makes endIndex smaller than the start, and the substring
                // above then throws before this try is reached.
                type = Integer.parseInt(type_str);
            } catch (Exception e) {
                e.printStackTrace();
                type = 0;
            }
        }
        LogUtils.d("CommonUtils", "deviceType=" + type);
        return type;
    }

    /**
     * 根据设备配置到的name来获取设备具体的名字
     * 去掉 _[type:num] 部分
     *
     * @param deviceName 原始设备名
     * @return 显示名字
     */
    public static String getDeviceName(String deviceName) {
        LogUtils.d("getDeviceName", "name=" + deviceName);
        String deviceName_str = deviceName;
        // Whenever the type marker is present, '[' and '_' are present as well, so in practice the
        // marker and a ']' decide.
        int startIndex = deviceName_str.indexOf("[");
        int vernierIndex = deviceName_str.indexOf("_");
        int endIndex = deviceName_str.indexOf("]");
        int deviceNameEndIndex = deviceName_str.indexOf("_[type:");
        LogUtils.d("CommonUtils", "startIndex=" + startIndex);
        LogUtils.d("CommonUtils", "lineIndex=" + vernierIndex);
        LogUtils.d("CommonUtils", "endIndex=" + endIndex);
        LogUtils.d("CommonUtils", "typeSign=" + deviceNameEndIndex);
        // All four marks must be present. Otherwise the name is returned unchanged. Example:
        // "Pump_[type:3]" becomes "Pump".
        if (startIndex != -1 && vernierIndex != -1 && endIndex != -1 && deviceNameEndIndex != -1) {
            //设备具体名字 0~deviceNameEndIndex
            deviceName_str = deviceName_str.substring(0, deviceNameEndIndex);
        }
        LogUtils.d("CommonUtils", "deviceName=" + deviceName_str);
        return deviceName_str;
    }

    public static String getDeviceNumber(String deviceNumber) {
        String str = "";
        LogUtils.d("getDeviceNumber", "name=" + deviceNumber);
        // Example: "x_[deviceNumber:A1]_[installSite..." gives f = 1 and e = 19, so substring(16,
        // 18) = "A1". A value shorter than zero characters, such as an out-of-order tag, throws.
        int f = deviceNumber.indexOf("_[deviceNumber");
        // '_[deviceNumber' has 14 characters, so f + 15 also skips the ':'. The value must end
        // with the ']' just before '_[installSite'.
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
        // Needs the vibrationOne field after installSite, as in the string
        // DeviceInfoJsonConvertToDeviceInfo builds. Without it the result is ''.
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

    /**
     * Returns exactly two characters after '_[vibrationOne:', or the localized none text when the
     * field holds an empty marker. Returns '' when the field is too short or missing.
     */
    public static String getVibrationOneMeasurePoint(String name) {
        String str = "";
        LogUtils.d("getVibrationOneMeasurePoint", "name=" + name);
        int f1 = name.indexOf("_[vibrationOne");
        // f points at the ']' that closes the vibrationOne field, so f - f1 is the field's length
        // up to that bracket: 17 for a two-character value.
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

    /**
     * Unlike getVibrationOneMeasurePoint, the value is cut at the ']' before '_group0' when that
     * marker exists, so it can be longer than two characters.
     */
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

    /**
     * For example, 'x_subVb0_normal_y_alarm' splits into ['subVb0', 'normal', 'y', 'alarm'].
     */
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

    /**
     * For example, 'x_group0_1.00_2.00_' gives ['1.00', '2.00', ''], since the trailing separator
     * leaves an empty last entry.
     */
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
    
    /**
     * Strips the '_[installArchitecture:...]' tag that DeviceInfoJsonConvertToDeviceInfo appends,
     * so '7.5_[installArchitecture:X]' gives '7.5'.
     */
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

    /**
     * Reads the other half of the same string, so '7.5_[installArchitecture:X]' gives 'X'.
     */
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

    /**
     * Strips the '_[insulation:...]' tag appended by DeviceInfoJsonConvertToDeviceInfo, so
     * '380_[insulation:F]' gives '380'. Input without every marker comes back unchanged.
     */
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

    /**
     * '380_[insulation:F]' gives 'F'. An empty grade, as written for unknown codes, gives ''.
     */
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
            // Integer.parseInt does not trim, so ' 5' gives 0. parseDouble and parseFloat below
            // accept surrounding whitespace.
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * Returns 0 for null, empty or malformed text. Text such as 'NaN' or 'Infinity' parses to
     * those values rather than 0.
     */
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

    /**
     * Float counterpart of parseDouble, with the same fallback to 0.
     */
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

	/**
	 * Builds the JSON form of a diagnosis report, writes it under
	 * Constants.DIAGNOSISREPORT_DIR_TEMPJSON and returns that file, or null when the write reports
	 * failure. Device type 1 fills the motor fields; every other type writes those fields as empty
	 * strings, so the JSON keeps the same set of keys either way.
	 */
	public static File diagnosisReportToJsonFile(DiagnosisReport diagnosisReport){
		// type is the numeric device type. Type 1 selects the motor fields and the KTS, raw data,
		// CV and health index blocks below.
		int type = diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType();
		Collection<MeasureGroup> c = diagnosisReport.getMeasureGroupList().measureGroups.values();
		Iterator<MeasureGroup> iterator = c.iterator();
		new DiagnosisReportFFT();
		// Lists of the per-group maps stored under key 28 (speed FFT) and key 30 (acceleration
		// FFT). Later code reads them by the same index i as the sorted group list, so when a list
		// is non-empty each group is expected to have contributed one entry.
		List<HashMap<Integer, GroupInfo>> speedFftData = new ArrayList<>(c.size());
		List<HashMap<Integer, GroupInfo>> addFftData = new ArrayList<>(c.size());
		// data collects every measure group and is sorted below, so vibration items come out in
		// groupId order.
		List<MeasureGroup> data = new ArrayList<>();
	 	// Each group's maps are keyed by para type. Types 28 and 30 are gathered here, and the
	 	// other types are read later inside the vibration loop.
	 	while (iterator.hasNext()) {
			MeasureGroup next = iterator.next();
			data.add(next);
			if (next.integerHashMapHashMap.get(28) != null) {
				LogUtils.d("CommonUtils", "remove SPEED FFT ");
				speedFftData.add(next.integerHashMapHashMap.get(28));
			}
			if (next.integerHashMapHashMap.get(30) != null) {
				LogUtils.d("CommonUtils", "remove ACCELE FFT ");
				addFftData.add(next.integerHashMapHashMap.get(30));
			}
		}
		// Orders groups by ascending groupId. Index 0 after this sort is treated as the first
		// vibration point, and index 1 as the second.
		Collections.sort(data, new Comparator<MeasureGroup>() {
			@Override
			public int compare(MeasureGroup measureGroup, MeasureGroup q) {
				if (measureGroup.groupId < q.groupId) {
					return -1;
				} else if (measureGroup.groupId == q.groupId) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		// Sorts the speed-FFT maps by their first key so that position i lines up with data.get(i)
		// after the group sort above.
		Collections.sort(speedFftData, new Comparator<HashMap<Integer, GroupInfo>>() {
			@Override
			public int compare(HashMap<Integer, GroupInfo> integerGroupInfoHashMap, HashMap<Integer, GroupInfo> q) {
				if ((integerGroupInfoHashMap.keySet().iterator().next()) < (q.keySet().iterator().next())) {
					return -1;
				} else if (integerGroupInfoHashMap.keySet().iterator().next() == q.keySet().iterator().next()) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		// Same ordering for the acceleration-FFT maps, for the same reason.
		Collections.sort(addFftData, new Comparator<HashMap<Integer, GroupInfo>>() {
			@Override
			public int compare(HashMap<Integer, GroupInfo> integerGroupInfoHashMap, HashMap<Integer, GroupInfo> q) {
				if ((integerGroupInfoHashMap.keySet().iterator().next()) < (q.keySet().iterator().next())) {
					return -1;
				} else if (integerGroupInfoHashMap.keySet().iterator().next() == q.keySet().iterator().next()) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		// The fields below are filled one by one and serialized only once, after the last field is
		// set.
		DiagnosisReportJson jsonData = new DiagnosisReportJson();
		// Schema version of the JSON layout written below.
		jsonData.setVersion("4");//设置版本
		// Date and time are joined with one space, as stored on the report.
		jsonData.setDiagnosisTime(diagnosisReport.getDate() + " " + diagnosisReport.getTime());//设置诊断时间
		jsonData.setDeviceName(diagnosisReport.getDeviceName());//设置设备名称
		jsonData.setDeviceType(diagnosisReport.getDeviceType_Json());//设置设备类型
		jsonData.setDeviceTypeName(diagnosisReport.getDeviceType());//设置设备类型
		jsonData.setDeviceNumber(diagnosisReport.getDeviceNumber());//设备编号
		jsonData.setInstallationSite(diagnosisReport.getInstallSite());//设置安装位置
		String tempUnit;
		// The temperature unit follows the current unit setting: c_temp for C, f_temp otherwise.
		if (UnitSettings.getTempType() == UnitSettings.Temp.C) {
			tempUnit = getString(R.string.c_temp);
		} else {
			tempUnit = getString(R.string.f_temp);
		}
		String szTemp = diagnosisReport.getTemperatureFront();
		LogUtils.d("CommonUtils", "temp = " + szTemp);
		String tempStr = "";
		// tempValue stays null when there is no stored temperature, and the conversion runs only
		// for non-empty text.
		String tempValue = null;
		// The stored temperature carries a unit suffix that is removed before conversion. A match
		// on R.string.o_c_temp drops two characters; every other ending drops one.
		if (!TextUtils.isEmpty(szTemp)) {
			if (szTemp.endsWith(SMPApp.getContext().getString(R.string.c_temp))) {
				tempValue = szTemp.substring(0, szTemp.length() - 1);
			} else if( szTemp.endsWith(SMPApp.getContext().getString(R.string.o_c_temp))) {
				tempValue = szTemp.substring(0, szTemp.length() - 2);
			} else{
				tempValue = szTemp.substring(0, szTemp.length() - 1);
			}
			LogUtils.d("CommonUtils", "tempValue = " + tempValue);
			tempStr = UnitSettings.convertToStringFTemp(tempValue, 3, 3);
		}
		//设置额定功率  电压 电流 电机极数 电机频率
		if (type == 1) {
			//电机
			jsonData.setRatedPower(UnitSettings.convertToStringEPower(diagnosisReport.getPowerRating()));//设置额定功率
			// Rated voltage, current and frequency are copied as stored, with fixed units V, A and
			// Hz.
			jsonData.setRatedVoltage(diagnosisReport.getRatedVoltage());
			jsonData.setRatedCurrent(diagnosisReport.getRatedCurrent());
			jsonData.setPowerFrequency(diagnosisReport.getPowerFrequency());
			// HP when the power setting is E, KW otherwise.
			jsonData.setRatedPower_unit(UnitSettings.getPowerType() == UnitSettings.Power.E ? "HP" : "KW");
			jsonData.setRatedVoltage_unit("V");
			jsonData.setRatedCurrent_unit("A");
			jsonData.setPowerFrequency_unit("Hz");
			jsonData.setRatedRevolvingSpeed_unit("RPM");
			jsonData.setPoles(diagnosisReport.getPolesNumber());
			jsonData.setRatedRevolvingSpeed(diagnosisReport.getRatedSpeed());
			jsonData.setTemp1("");
			jsonData.setTemp1_unit(tempUnit);
			// Motors report the measured temperature as the shell temperature and leave Temp1
			// empty. Other types do the opposite below.
			jsonData.setTempShell(tempStr);
			jsonData.setTempShell_unit(tempUnit);
			// Removes every space from the result text, not just leading or trailing ones.
			jsonData.setDiagnosisResult(diagnosisReport.getResult().replaceAll(" ", ""));//设置诊断结果
			//电机基础信息
			jsonData.setDeviceInfoMotorNumber(diagnosisReport.measureGroupList.deviceInfo.getMotorNumber());
			// The device info values are copied as stored, with no fallback from null to '' here.
			jsonData.setDeviceInfoMotorInstallationArchitecture(diagnosisReport.measureGroupList.deviceInfo.getInstallArchitectureStr());
			jsonData.setDeviceInfoMotorInsulationGrade(diagnosisReport.measureGroupList.deviceInfo.getInsulationGradeStr());
			jsonData.setDeviceInfoMotorLoadStatus(diagnosisReport.measureGroupList.deviceInfo.getLoadStatusStr());
			jsonData.setDeviceInfoMotorDriveMode(diagnosisReport.measureGroupList.deviceInfo.getDriveModeStr());
			jsonData.setDeviceInfoOutputFrequency(diagnosisReport.measureGroupList.deviceInfo.getOutputFrequency());
			jsonData.setDeviceInfoOutputVoltage(diagnosisReport.measureGroupList.deviceInfo.getOutputVoltage());
			jsonData.setDeviceInfoRPM(diagnosisReport.measureGroupList.deviceInfo.getNudFa());
			jsonData.setDeviceInfoWeightThreshold(diagnosisReport.measureGroupList.deviceInfo.getNudThreshold());
			jsonData.setDeviceInfoVrmsVibrationThreshold(diagnosisReport.measureGroupList.deviceInfo.getNudVrmsThreshold());
			jsonData.setDeviceInfoBearingBallDiameter(diagnosisReport.measureGroupList.deviceInfo.getNudDiaBall());
			jsonData.setDeviceInfoBearingShortCut(diagnosisReport.measureGroupList.deviceInfo.getNudDiaBearing());
			jsonData.setDeviceInfoNumberOfBearingBalls(diagnosisReport.measureGroupList.deviceInfo.getNudNBalls());
			jsonData.setDeviceInfoBearingContactAngle(diagnosisReport.measureGroupList.deviceInfo.getNudContactAngle());
			jsonData.setDeviceInfoBearingInnerRingDamageFrequency(diagnosisReport.measureGroupList.deviceInfo.getNudInnerFrequency());
			jsonData.setDeviceInfoBearingOuterRingDamageFrequency(diagnosisReport.measureGroupList.deviceInfo.getNudOuterFrequency());
			jsonData.setDeviceInfoBearingBallDamageFrequency(diagnosisReport.measureGroupList.deviceInfo.getNudRollerFrequency());
			jsonData.setDeviceInfoNumberOfRotorBars(diagnosisReport.measureGroupList.deviceInfo.getNudNRotors());
			jsonData.setDeviceInfoGearSpeedFrequency(diagnosisReport.measureGroupList.deviceInfo.getNudFp());
			jsonData.setDeviceInfoGearTeeth(diagnosisReport.measureGroupList.deviceInfo.getNudNGears());
			jsonData.setDeviceInfoLowFrequency(diagnosisReport.measureGroupList.deviceInfo.getCutOffLowFreq());
			jsonData.setDeviceInfoHighFrequency(diagnosisReport.measureGroupList.deviceInfo.getCutOffHighFreq());

			if (diagnosisReport.tempResult == null) {
				jsonData.setTempStateType("default");
			} else {
				// Matched against the localized strings of the current locale. Any other text,
				// like a null value, maps to "default".
				if (diagnosisReport.tempResult.equals(getString(R.string.temp_normal))) {
					jsonData.setTempStateType("normal");
				} else if (diagnosisReport.tempResult.equals(getString(R.string.temp_abnormal))) {
					jsonData.setTempStateType("alarm");
				} else {
					jsonData.setTempStateType("default");
				}
			}
			// The report-wide vibration flag becomes 'normal' or 'alarm' for motors. The per-group
			// flags are set later in the vibration loop.
			if (diagnosisReport.diagnosisResultList.isVirNormal) {
				jsonData.setVbAbnormalType("normal");
			} else {
				jsonData.setVbAbnormalType("alarm");
			}
		} else {
			jsonData.setRatedPower("");
			jsonData.setRatedVoltage("");
			jsonData.setRatedCurrent("");
			jsonData.setPowerFrequency("");
			jsonData.setRatedPower_unit("");
			jsonData.setRatedVoltage_unit("");
			jsonData.setRatedCurrent_unit("");
			jsonData.setPowerFrequency_unit("");
			jsonData.setRatedRevolvingSpeed_unit("");
			jsonData.setPoles("");
			jsonData.setRatedRevolvingSpeed("");
			jsonData.setTemp1(tempStr);
			jsonData.setTemp1_unit(tempUnit);
			jsonData.setTempShell("");
			jsonData.setTempShell_unit(tempUnit);
			jsonData.setDiagnosisResult("");//设置诊断结果
			//电机基础信息
			jsonData.setDeviceInfoMotorNumber("");
			jsonData.setDeviceInfoMotorInstallationArchitecture("");
			jsonData.setDeviceInfoMotorInsulationGrade("");
			jsonData.setDeviceInfoMotorLoadStatus("");
			jsonData.setDeviceInfoMotorDriveMode("");
			jsonData.setDeviceInfoOutputFrequency("");
			jsonData.setDeviceInfoOutputVoltage("");
			jsonData.setDeviceInfoRPM("");
			jsonData.setDeviceInfoWeightThreshold("");
			jsonData.setDeviceInfoVrmsVibrationThreshold("");
			jsonData.setDeviceInfoBearingBallDiameter("");
			jsonData.setDeviceInfoBearingShortCut("");
			jsonData.setDeviceInfoNumberOfBearingBalls("");
			jsonData.setDeviceInfoBearingContactAngle("");
			jsonData.setDeviceInfoBearingInnerRingDamageFrequency("");
			jsonData.setDeviceInfoBearingOuterRingDamageFrequency("");
			jsonData.setDeviceInfoBearingBallDamageFrequency("");
			jsonData.setDeviceInfoNumberOfRotorBars("");
			jsonData.setDeviceInfoGearSpeedFrequency("");
			jsonData.setDeviceInfoGearTeeth("");
			jsonData.setDeviceInfoLowFrequency("");
			jsonData.setDeviceInfoHighFrequency("");
			// Non-motor reports never carry a temperature or vibration state, only 'default'.
			jsonData.setTempStateType("default");
			jsonData.setVbAbnormalType("default");
		}

		String rmsTypeUnit;
		// Velocity unit text from the current RMS setting: rms_c_unit for C, rms_e_unit otherwise.
		if (UnitSettings.getRMSType() == UnitSettings.RMS.C) {//设置速度标准值
			rmsTypeUnit = getString(R.string.rms_c_unit);
		} else {
			rmsTypeUnit = getString(R.string.rms_e_unit);
		}
		String strStandValue = diagnosisReport.getStandardValue();
		String standardValue = "";
		// Drops the last four characters of the stored value before conversion, so a non-empty
		// value must be at least four characters long.
		if (!TextUtils.isEmpty(strStandValue)) {
			String str = strStandValue.substring(0, strStandValue.length() - 4);
			standardValue = UnitSettings.convertToStringERMS(str, 3, 3);
		}
		jsonData.setDeviceRMSStandard(standardValue);
		jsonData.setDeviceRMSStandard_unit(rmsTypeUnit);
		// Acceleration unit: G, E and any other setting each map to their own string resource.
		if (UnitSettings.getAccelerationType() == UnitSettings.Acceleration.G) {//设置加速度标准值
			jsonData.setDeviceAcceleratedSpeed_unit(getString(R.string.acceleration_g_unit));
		} else if (UnitSettings.getAccelerationType() == UnitSettings.Acceleration.E) {//E加速度FFT标准值
			jsonData.setDeviceAcceleratedSpeed_unit(getString(R.string.acceleration_e_unit));
		} else {//M加速度FFT标准值
			jsonData.setDeviceAcceleratedSpeed_unit(getString(R.string.acceleration_c_unit));
		}
		// YES or NO, depending on whether temperature measurement was enabled for the report.
		if (diagnosisReport.isTemperatureMeasure) {
			jsonData.setIsOpenTemp("YES");
		} else {
			jsonData.setIsOpenTemp("NO");
		}
		//设置诊断结果
		if (TextUtils.isEmpty(diagnosisReport.getProblem())) {
			jsonData.setReportState("normal");
		} else {
			jsonData.setReportState("alarm");
		}
		// Each finding adds at most one item, however often its title appears in the text.
		List<DiagnosisReportJson.resultItem> resultItemList = new ArrayList<>();
		// The contains calls below need a non-null problem text, although the state check above
		// accepts null.
		String szResult = diagnosisReport.getProblem();
		// Findings are detected by searching for the localized titles in the problem text. The
		// JSON stores the resource names, not the translated text, so the reader can localize them
		// itself. Item order is fixed by the order of these checks, not by the order in the text.
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_bearing_anomaly))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_bearing_anomaly_content");
			item.setResultIV("Diagnose-bearing-abnormal");
			item.setResultTitle("layout_diagnosis_analysis_bearing_anomaly");
			resultItemList.add(item);
		}
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_wrong_heart))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_wrong_heart_content");
			item.setResultIV("Diagnose-not-center");
			item.setResultTitle("layout_diagnosis_analysis_wrong_heart");
			resultItemList.add(item);
		}
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_out_off_balance))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_out_off_balance_content");
			item.setResultIV("Diagnose-unbalanced");
			item.setResultTitle("layout_diagnosis_analysis_out_off_balance");
			resultItemList.add(item);
		}
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_error_or_soft_feet))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_error_or_soft_feet_content");
			item.setResultIV("Diagnose-deformation-of-foundation");
			item.setResultTitle("layout_diagnosis_analysis_error_or_soft_feet");
			resultItemList.add(item);
		}
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_parts_loose))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_parts_loose_content");
			item.setResultIV("Diagnose-parts-loose");
			item.setResultTitle("layout_diagnosis_analysis_parts_loose");
			resultItemList.add(item);
		}
		jsonData.setResultArr(resultItemList);

		// Track items are built the same way from the track text, which must also be non-null.
		List<DiagnosisReportJson.trackItem> trackItems = new ArrayList<>();
		String szTrack = diagnosisReport.getTrack();
		// Same detection against the track text. Track items carry no content key.
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_bearing_anomaly))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-bearing-abnormal");
			item.setResultTitle("layout_diagnosis_analysis_bearing_anomaly");
			trackItems.add(item);
		}
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_wrong_heart))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-not-center");
			item.setResultTitle("layout_diagnosis_analysis_wrong_heart");
			trackItems.add(item);
		}
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_out_off_balance))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-unbalanced");
			item.setResultTitle("layout_diagnosis_analysis_out_off_balance");
			trackItems.add(item);
		}
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_error_or_soft_feet))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-deformation-of-foundation");
			item.setResultTitle("layout_diagnosis_analysis_error_or_soft_feet");
			trackItems.add(item);
		}
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_parts_loose))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-parts-loose");
			item.setResultTitle("layout_diagnosis_analysis_parts_loose");
			trackItems.add(item);
		}
		jsonData.setTracArr(trackItems);
		// Newlines become ';' so each text stays on one line. For example, "A\nB" becomes "A;B".
		jsonData.setDiagnosisProblem(diagnosisReport.getProblem().replace("\n", ";"));
		jsonData.setBeTraced(diagnosisReport.getTrack().replace("\n", ";"));
		jsonData.setMaintenanceAdvice(diagnosisReport.getSuggest().replace("\n", ";"));

		List<DiagnosisReportJson.VibrationItem> vibrationItems = new ArrayList<>();

		LogUtils.d("CommonUtils", "data.size()=" + data.size());
		// One vibration item per measure group, in groupId order.
		for (int i = 0; i < data.size(); i++) {
			// Each vibration item gets its sub-flag, RMS, GRMS, displacement, KTS, FFT, raw data,
			// CV, PMS result, health index, measurement point and peak lists, in that order.
			DiagnosisReportJson.VibrationItem vibrationItem = new DiagnosisReportJson.VibrationItem();
			if (diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
				// Motor items take their flag from the device's sub-vibration array when it
				// exists.
				String[] SubVbAbnormalType = diagnosisReport.getMeasureGroupList().deviceInfo.getSubVbAbnormalType();
				if (SubVbAbnormalType != null) {
					// The first group reads entry 1 of the array and every later group reads entry
					// 3, so the array needs at least four entries. Without the array, the whole
					// report's vibration flag is used instead.
					if (i == 0) {
						vibrationItem.setSubVbAbnormalType(SubVbAbnormalType[1]);
					} else {
						vibrationItem.setSubVbAbnormalType(SubVbAbnormalType[3]);
					}
				} else {
					if (diagnosisReport.diagnosisResultList.isVirNormal) {
						vibrationItem.setSubVbAbnormalType("normal");
					} else {
						vibrationItem.setSubVbAbnormalType("alarm");
					}
				}
			} else {
				// Non-motor items always get 'default'.
				vibrationItem.setSubVbAbnormalType("default");
			}
			DiagnosisReportJson.RMS rms = new DiagnosisReportJson.RMS();
			// measureGroup is the i-th group after the groupId sort. speedFftData and addFftData
			// are read with the same i.
			MeasureGroup measureGroup = data.get(i);
			// Axis mapping used for all keyed values: paraIndex % 3 gives 1 for x, 2 for y and 0
			// for z. For example, indices 4, 5 and 6 map to x, y and z. This lookup expects key 2
			// to exist for every group.
			for (GroupItemInfo rmsGroupItemInfo : measureGroup.integerHashMapHashMap.get(2).get(measureGroup.groupId).getParaIndex()) {
				if (rmsGroupItemInfo.getParaIndex() % 3 == 1) {
					rms.setRMSx(UnitSettings.convertToStringERMS(rmsGroupItemInfo.getValue()));
				}
				if (rmsGroupItemInfo.getParaIndex() % 3 == 2) {
					rms.setRMSy(UnitSettings.convertToStringERMS(rmsGroupItemInfo.getValue()));
				}
				if (rmsGroupItemInfo.getParaIndex() % 3 == 0) {
					rms.setRMSz(UnitSettings.convertToStringERMS(rmsGroupItemInfo.getValue()));
				}
			}
			vibrationItem.setRMS(rms);
			DiagnosisReportJson.GRMS grms = new DiagnosisReportJson.GRMS();
			GroupInfo gRmsgroupInfo = null;
			// GRMS comes from the type 36 map and is converted with the acceleration converter,
			// not the RMS one.
			Map<Integer, GroupInfo> groupInfoMap = measureGroup.integerHashMapHashMap.get(36);
			if (groupInfoMap != null) {
				gRmsgroupInfo = groupInfoMap.get(measureGroup.groupId);
			}
			ArrayList<GroupItemInfo> gRmsGroupItemInfoList = gRmsgroupInfo == null ? null : gRmsgroupInfo.getParaIndex();
			// A missing key-36 entry, or an empty one, writes all three GRMS axes as empty strings
			// rather than leaving them unset.
			if (gRmsGroupItemInfoList != null && !gRmsGroupItemInfoList.isEmpty()) {
				for (GroupItemInfo gRmsGroupItemInfo : gRmsGroupItemInfoList) {
					if (gRmsGroupItemInfo.getParaIndex() % 3 == 1) {
						grms.setGRMSx(UnitSettings.convertToStringAcceleration(gRmsGroupItemInfo.getValue()));
					} else if (gRmsGroupItemInfo.getParaIndex() % 3 == 2) {
						grms.setGRMSy(UnitSettings.convertToStringAcceleration(gRmsGroupItemInfo.getValue()));
					} else if (gRmsGroupItemInfo.getParaIndex() % 3 == 0) {
						grms.setGRMSz(UnitSettings.convertToStringAcceleration(gRmsGroupItemInfo.getValue()));
					}
				}
			} else {
				grms.setGRMSx("");
				grms.setGRMSy("");
				grms.setGRMSz("");
			}
			vibrationItem.setGRMS(grms);
			DiagnosisReportJson.displacement displacement = new DiagnosisReportJson.displacement();
			GroupInfo displacementInfo = null;
			// Displacement comes from the type 37 map, with the same empty fallback as GRMS.
			Map<Integer, GroupInfo> displacementMap = measureGroup.integerHashMapHashMap.get(37);
			if (displacementMap != null) {
				displacementInfo = displacementMap.get(measureGroup.groupId);
			}
			ArrayList<GroupItemInfo> displacementItems = displacementInfo == null ? null : displacementInfo.getParaIndex();
			if (displacementItems != null && !displacementItems.isEmpty()) {
				for (GroupItemInfo info : displacementItems) {
					if (info.getParaIndex() % 3 == 1) {
						// Displacement uses the same converter as RMS but with the 0, 4 arguments.
						// The speed FFT values below use the same arguments.
						displacement.setDisplacementx(UnitSettings.convertToStringERMS(info.getValue(),0, 4));
					} else if (info.getParaIndex() % 3 == 2) {
						displacement.setDisplacementy(UnitSettings.convertToStringERMS(info.getValue(), 0, 4));
					} else if (info.getParaIndex() % 3 == 0) {
						displacement.setDisplacementz(UnitSettings.convertToStringERMS(info.getValue(), 0, 4));
					}
				}
			} else {
				displacement.setDisplacementx("");
				displacement.setDisplacementy("");
				displacement.setDisplacementz("");
			}
			vibrationItem.setDisplacement(displacement);
			DiagnosisReportJson.KTS kts = new DiagnosisReportJson.KTS();
			// KTS is filled only for motors, and then key 27 must exist for every group. Other
			// types leave kts unset.
			if (type == 1) {
				for (GroupItemInfo kInfo : measureGroup.integerHashMapHashMap.get(
						27).get(measureGroup.groupId).getParaIndex()) {
					// Kurtosis values are copied as raw strings, without unit conversion.
					if (kInfo.getParaIndex() % 3 == 1) {
						kts.setKTSx((kInfo.getValue()));
					}
					if (kInfo.getParaIndex() % 3 == 2) {
						kts.setKTSy((kInfo.getValue()));
					}
					if (kInfo.getParaIndex() % 3 == 0) {
						kts.setKTSz((kInfo.getValue()));
					}
				}
			}
			vibrationItem.setKTS(kts);
			// Speed spectrum lists for FFT. The acceleration lists below feed AcceleratedFFT,
			// unless there is no speed data at all.
			DiagnosisReportJson.FFT fft = new DiagnosisReportJson.FFT();
			List<DiagnosisReportJson.FFTItem> fftx = new ArrayList<DiagnosisReportJson.FFTItem>();
			List<DiagnosisReportJson.FFTItem> ffty = new ArrayList<DiagnosisReportJson.FFTItem>();
			List<DiagnosisReportJson.FFTItem> fftz = new ArrayList<DiagnosisReportJson.FFTItem>();

			DiagnosisReportJson.AcceleratedFFT acceleratedFFT = new DiagnosisReportJson.AcceleratedFFT();
			List<DiagnosisReportJson.FFTItem> acceleratedX = new ArrayList<DiagnosisReportJson.FFTItem>();
			List<DiagnosisReportJson.FFTItem> acceleratedY = new ArrayList<DiagnosisReportJson.FFTItem>();
			List<DiagnosisReportJson.FFTItem> acceleratedZ = new ArrayList<DiagnosisReportJson.FFTItem>();

			// When speed FFT data exists, it fills FFT and the acceleration spectrum fills
			// AcceleratedFFT. When it doesn't, the acceleration spectrum is written into FFT with
			// type "addFft", and AcceleratedFFT stays empty with type "".
			if (speedFftData.size() > 0) {
				GroupInfo groupInfo = speedFftData.get(i).get(measureGroup.groupId);
				// A null entry here, such as a map at position i keyed by another group ID, leaves
				// FFT's lists empty and its type unset.
				if (groupInfo != null) {
					for (GroupItemInfo speedFftGroupItemInfo : groupInfo.getParaIndex()) {
						// getStatisticses() must be non-null for every item in the group.
						for (int j = 0; j < speedFftGroupItemInfo.getStatisticses().size(); j++) {
							DiagnosisReportJson.FFTItem FFTItem = new DiagnosisReportJson.FFTItem();
							FFTItem.setPoint(speedFftGroupItemInfo.getStatisticses().get(j).getPoint());
							// Each value goes through the RMS converter with the 0, 4 arguments.
							// The point itself is kept as received.
							FFTItem.setValue(UnitSettings.convertToStringERMS(speedFftGroupItemInfo.getStatisticses().get(j).getValue(), 0 ,4));
							// Points are added in the order of getStatisticses(), so each axis
							// list keeps the device's frequency order.
							if ((speedFftGroupItemInfo.getParaIndex() % 3) == 1) {
								fftx.add(FFTItem);
							} else if ((speedFftGroupItemInfo.getParaIndex() % 3) == 2) {
								ffty.add(FFTItem);
							} else if ((speedFftGroupItemInfo.getParaIndex() % 3) == 0) {
								fftz.add(FFTItem);
							}
						}
					}
					fft.setFftType("speedFft");
				}
				// Inside the speed branch, a missing acceleration entry for this group leaves
				// AcceleratedFFT's type unset, while an empty acceleration list sets it to ''.
				if (addFftData.size() > 0) {
					GroupInfo addFftGroupInfo = addFftData.get(i).get(measureGroup.groupId);

					if (addFftGroupInfo != null) {
						for (GroupItemInfo rmsGroupItemInfo : addFftGroupInfo.getParaIndex()) {
							for (int j = 0; j < rmsGroupItemInfo.getStatisticses().size(); j++) {
								DiagnosisReportJson.FFTItem FFTItem = new DiagnosisReportJson.FFTItem();
								FFTItem.setPoint(rmsGroupItemInfo.getStatisticses().get(j).getPoint());
								LogUtils.d("CommonUtils", "rmsGroupItemInfo.getStatisticses().get(j).getValue() = " + rmsGroupItemInfo.getStatisticses().get(j).getValue());
								// Acceleration spectra use the acceleration converter with 0, 3,
								// so they differ in unit and precision from the speed spectra.
								FFTItem.setValue(UnitSettings.convertToStringAcceleration(rmsGroupItemInfo.getStatisticses().get(j).getValue(), 0 ,3));
								if ((rmsGroupItemInfo.getParaIndex() % 3) == 1) {
									acceleratedX.add(FFTItem);
								} else if ((rmsGroupItemInfo.getParaIndex() % 3) == 2) {
									acceleratedY.add(FFTItem);
								} else if ((rmsGroupItemInfo.getParaIndex() % 3) == 0) {
									acceleratedZ.add(FFTItem);
								}
							}
						}

						acceleratedFFT.setFftType("addFft");
					}
				} else {
					acceleratedFFT.setFftType("");
				}

			} else {
				// With no speed data, the acceleration spectrum takes the FFT slot instead.
				if (addFftData.size() > 0) {
					GroupInfo addFftGroupInfo = addFftData.get(i).get(measureGroup.groupId);
					if (addFftGroupInfo != null) {
						for (GroupItemInfo rmsGroupItemInfo : addFftGroupInfo.getParaIndex()) {
							for (int j = 0; j < rmsGroupItemInfo.getStatisticses().size(); j++) {
								DiagnosisReportJson.FFTItem FFTItem = new DiagnosisReportJson.FFTItem();
								FFTItem.setPoint(rmsGroupItemInfo.getStatisticses().get(j).getPoint());
								FFTItem.setValue(UnitSettings.convertToStringAcceleration(rmsGroupItemInfo.getStatisticses().get(j).getValue(), 0 ,3));
								if ((rmsGroupItemInfo.getParaIndex() % 3) == 1) {
									fftx.add(FFTItem);
								} else if ((rmsGroupItemInfo.getParaIndex() % 3) == 2) {
									ffty.add(FFTItem);
								} else if ((rmsGroupItemInfo.getParaIndex() % 3) == 0) {
									fftz.add(FFTItem);
								}
							}
						}
						fft.setFftType("addFft");
					}
				}
				acceleratedFFT.setFftType("");
			}
			// FFT and AcceleratedFFT always get three lists each, empty when no data was found.
			fft.setFFTx(fftx);
			fft.setFFTy(ffty);
			fft.setFFTz(fftz);
			vibrationItem.setFFT(fft);

			acceleratedFFT.setX(acceleratedX);
			acceleratedFFT.setY(acceleratedY);
			acceleratedFFT.setZ(acceleratedZ);
			vibrationItem.setAcceleratedFFT(acceleratedFFT);

			DiagnosisReportJson.RawData rawData = new DiagnosisReportJson.RawData();
			DiagnosisReportJson.CV CV = new DiagnosisReportJson.CV();
			// Raw data and CV are produced only for motors. For other types both objects are
			// attached unset.
			if (type == 1) {
				// Without raw-data support, all three raw fields are written as empty strings.
				if (measureGroup.isRawDataSupport) {
					GroupInfo groupInfo = null;
					Map<Integer, GroupInfo> groupInfoMapRaw = measureGroup.integerHashMapHashMap.get(110);
					if (groupInfoMapRaw != null) {
						groupInfo = groupInfoMapRaw.get(measureGroup.groupId);
					}
					ArrayList<GroupItemInfo> groupItemInfoList = groupInfo == null ? null : groupInfo.getParaIndex();
					if (groupItemInfoList != null && !groupItemInfoList.isEmpty()) {
						for (GroupItemInfo info : groupItemInfoList) {
							// This block uses a zero-based form of the axis rule: (paraIndex - 1)
							// % 3 gives 0 for x, 1 for y and 2 for z. For example, 4 maps to 0,
							// which is x. Empty values never overwrite a field.
							int paraIndex = (info.getParaIndex() - 1) % 3;
							String rawDataStr = info.getValue();
							boolean isRawDataStrNULL = TextUtils.isEmpty(rawDataStr);
							if (paraIndex == 0) {
								if (!isRawDataStrNULL) {
									rawData.setRawDatax(rawDataStr);
								}
							} else if (paraIndex == 1) {
								if (!isRawDataStrNULL) {
									rawData.setRawDatay(rawDataStr);
								}
							} else if (paraIndex == 2) {
								if (!isRawDataStrNULL) {
									rawData.setRawDataz(rawDataStr);
								}
							}
						}
					}
				} else {
					rawData.setRawDatax("");
					rawData.setRawDatay("");
					rawData.setRawDataz("");
				}

				// CV values come from getEhiDiagnosis() of the key-111 entries, and only when the
				// group supports PMS.
				if (measureGroup.isPMSSupport) {
					GroupInfo groupInfo = null;
					Map<Integer, GroupInfo> groupInfoMapPMS = measureGroup.integerHashMapHashMap.get(111);
					if (groupInfoMapPMS != null) {
						groupInfo = groupInfoMapPMS.get(measureGroup.groupId);
					}
					ArrayList<GroupItemInfo> groupItemInfoList = groupInfo == null ? null : groupInfo.getParaIndex();
					if (groupItemInfoList != null && !groupItemInfoList.isEmpty()) {
						for (GroupItemInfo info : groupItemInfoList) {
							int paraIndex = (info.getParaIndex() - 1) % 3;
							// CV here takes the item's EHI diagnosis string, not its value.
							String ehiDiagnosis = info.getEhiDiagnosis();
							boolean isEHIDiagnosisNull = TextUtils.isEmpty(ehiDiagnosis);
							if (paraIndex == 0) {
								if (!isEHIDiagnosisNull) {
									CV.setCVx(info.getEhiDiagnosis());
								}
							} else if (paraIndex == 1) {
								if (!isEHIDiagnosisNull) {
									CV.setCVy(info.getEhiDiagnosis());
								}
							} else if (paraIndex == 2) {
								if (!isEHIDiagnosisNull) {
									CV.setCVz(info.getEhiDiagnosis());
								}
							}
						}
					}
				} else {
					CV.setCVx("");
					CV.setCVy("");
					CV.setCVz("");
				}

				// Runs after the key-110 and key-111 blocks, so non-empty key-112 values take
				// precedence over them. When key 112 has no entries, all six raw-data and CV
				// fields are reset to empty.
				GroupInfo groupInfoEHI = null;
				Map<Integer, GroupInfo> groupInfoMapEHI = measureGroup.integerHashMapHashMap.get(112);
				if (groupInfoMapEHI != null) {
					groupInfoEHI = groupInfoMapEHI.get(measureGroup.groupId);
				}
				ArrayList<GroupItemInfo> groupItemInfoList = groupInfoEHI == null ? null : groupInfoEHI.getParaIndex();
				if (groupItemInfoList != null && !groupItemInfoList.isEmpty()) {
					for (GroupItemInfo info : groupItemInfoList) {
						int paraIndex = (info.getParaIndex() - 1) % 3;
						LogUtils.d("CommonUtils", "info.getValue() = " + info.getValue());
						// Type 112 items fill raw data from their value and CV from their EHI
						// diagnosis string.
						String rawDataStr = info.getValue();
						boolean isRawDataStrNULL = TextUtils.isEmpty(rawDataStr);
						String ehiDiagnosis = info.getEhiDiagnosis();
						boolean isEHIDiagnosisNull = TextUtils.isEmpty(ehiDiagnosis);
						if (paraIndex == 0) {
							if (!isRawDataStrNULL) {
								rawData.setRawDatax(rawDataStr);
							}
							if (!isEHIDiagnosisNull) {
								CV.setCVx(info.getEhiDiagnosis());
							}
						} else if (paraIndex == 1) {
							if (!isRawDataStrNULL) {
								rawData.setRawDatay(rawDataStr);
							}
							if (!isEHIDiagnosisNull) {
								CV.setCVy(info.getEhiDiagnosis());
							}
						} else if (paraIndex == 2) {
							if (!isRawDataStrNULL) {
								rawData.setRawDataz(rawDataStr);
							}
							if (!isEHIDiagnosisNull) {
								CV.setCVz(info.getEhiDiagnosis());
							}
						}
					}
				} else {
					rawData.setRawDatax("");
					rawData.setRawDatay("");
					rawData.setRawDataz("");

					CV.setCVx("");
					CV.setCVy("");
					CV.setCVz("");
				}
			}
			vibrationItem.setRawData(rawData);

			vibrationItem.setCV(CV);

			DiagnosisReportJson.PMSDiagResult PMSDiagResult = new DiagnosisReportJson.PMSDiagResult();
			GroupInfo groupInfoPMSDiagResult = null;
			// Key 112 is read again here for the PMS diagnosis strings.
			Map<Integer, GroupInfo> PMSDiagResultMap = measureGroup.integerHashMapHashMap.get(112);
			if (PMSDiagResultMap != null) {
				groupInfoPMSDiagResult = PMSDiagResultMap.get(measureGroup.groupId);
			}
			// Only a non-empty PMS diagnosis string sets an axis list. Otherwise that axis keeps
			// whatever PMSDiagResult starts with.
			if (groupInfoPMSDiagResult != null && groupInfoPMSDiagResult.getParaIndex() != null) {
				for (GroupItemInfo info : groupInfoPMSDiagResult.getParaIndex()) {
					int paraIndex = (info.getParaIndex() - 1) % 3;
					if (paraIndex == 0) {
						String pmsDiagnosis = info.getPmsDiagnosis();
						LogUtils.d("VDebug", "pmsDiagnosis x= " + pmsDiagnosis);
						if (!TextUtils.isEmpty(pmsDiagnosis)) {
							// A limit of 17 yields at most 17 elements, with any rest kept in the
							// last one. A positive limit also keeps trailing empty fields; for
							// example, "1,2,," gives ["1", "2", "", ""].
							PMSDiagResult.setX(Arrays.asList(pmsDiagnosis.split(",", 17)));
						}
					} else if (paraIndex == 1) {
						String pmsDiagnosis = info.getPmsDiagnosis();
						LogUtils.d("VDebug", "pmsDiagnosis y= " + pmsDiagnosis);
						if (!TextUtils.isEmpty(pmsDiagnosis)) {
							PMSDiagResult.setY(Arrays.asList(pmsDiagnosis.split(",", 17)));
						}
					} else if (paraIndex == 2) {
						String pmsDiagnosis = info.getPmsDiagnosis();
						LogUtils.d("VDebug", "pmsDiagnosis z= " + pmsDiagnosis);
						if (!TextUtils.isEmpty(pmsDiagnosis)) {
							PMSDiagResult.setZ(Arrays.asList(pmsDiagnosis.split(",", 17)));
						}
					}
				}
			}
			vibrationItem.setPMSDiagResult(PMSDiagResult);

			// The health index is reported only for motors.
			if (type == 1) {
				vibrationItem.setHealthIndex(measureGroup.healthIndex);
			} else {
				vibrationItem.setHealthIndex("");
			}
			// The first group takes the first measurement point and every later group takes the
			// second. A point containing either "none" string is written as empty.
			if (i == 0) {
				if (diagnosisReport.getVibrationOneMeasurePoint().contains(getString(R.string.measurement_point_none))
						|| diagnosisReport.getVibrationOneMeasurePoint().contains(getString(R.string.measurement_point_none2))) {
					vibrationItem.setMeasurementPoint("");
				} else {
					vibrationItem.setMeasurementPoint(diagnosisReport.getVibrationOneMeasurePoint());
				}
			} else {
				if (diagnosisReport.getVibrationTwoMeasurePoint().contains(getString(R.string.measurement_point_none))
						|| diagnosisReport.getVibrationTwoMeasurePoint().contains(getString(R.string.measurement_point_none2))) {
					vibrationItem.setMeasurementPoint("");
				} else {
					vibrationItem.setMeasurementPoint(diagnosisReport.getVibrationTwoMeasurePoint());
				}
			}
			String[] fiveTopAmplitudeDatas = null;
			// Precomputed frequency multiples, used only when the motor's load status is
			// DeviceInfo.LoadType.NULL.
			fiveTopAmplitudeDatas = diagnosisReport.getMeasureGroupList().deviceInfo.getFiveTopAmplitudeDatas();
			if (speedFftData.size() > 0) {
				GroupInfo groupInfo = speedFftData.get(i).get(measureGroup.groupId);
				List<DiagnosisReportJson.FiveTopAmplitudeDataItem> speedFftFiveTopAmplitudeDataList = null;
				if (groupInfo != null) {
					speedFftFiveTopAmplitudeDataList = new ArrayList<>();
					ArrayList<GroupItemInfo> groupItemInfos = groupInfo.getParaIndex();
					GroupItemInfo groupItemInfo = null;
					// Scans from the end for the last item whose zero-based axis is 2, which is z.
					// If none matches, the loop ends on index 0, so the first item is used.
					if (groupItemInfos != null && groupItemInfos.size() > 0) {
						int size = groupItemInfos.size();
						for (int paraIndex = size - 1; paraIndex >= 0; paraIndex--) {
							groupItemInfo = groupItemInfos.get(paraIndex);
							if (groupItemInfo != null
									&& ((groupItemInfo.getParaIndex() - 1) % 3) == 2) {
								break;
							}
						}

						// The chosen item must have a non-null statistics list.
						List<Pro3200Response.Statistics> statisticses = groupItemInfo.getStatisticses();
						// Sorts a copy, so the stored spectrum keeps its frequency order. The
						// order is descending by amplitude, parsed from the value strings.
						List<Pro3200Response.Statistics> sortedStatistics = new ArrayList<>(statisticses);
						Collections.sort(sortedStatistics, new Comparator<Pro3200Response.Statistics>() {//对List进行降序排列
							@Override
							public int compare(Pro3200Response.Statistics arg0, Pro3200Response.Statistics arg1) {
								// new Double parses each value string, so a null or non-numeric
								// value throws during the sort, even though parseDouble below
								// would read it as 0.
								return new Double(arg1.getValue()).compareTo(new Double(arg0.getValue()));
							}
						});
						// Despite its name, this holds the root of the sum of squares over all
						// points. Each peak's energy share is v² / sumSqrt². For example,
						// amplitudes 3 and 4 give sumSqrt 5 and shares 0.36 and 0.64. An all-zero
						// spectrum gives 0/0, which formats as "NaN".
						double sumSqrt = 0d;
						for (int j = 0; j < sortedStatistics.size(); j++) {
							double v = parseDouble(sortedStatistics.get(j).getValue());
							sumSqrt += v * v;
						}
						sumSqrt = Math.sqrt(sumSqrt);
						if (diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
							// The load speed frequency is computed once per group, unrounded, from
							// the report's device info.
							float loadSpeedFrequencyInPDF = getLoadSpeedFrequencyInPDF(diagnosisReport.getMeasureGroupList().deviceInfo);
							// Always emits five peaks, so at least five spectrum points are
							// required.
							for (int k = 0; k < 5; k++) {
								DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
								FiveTopAmplitudeDataItem.setId(String.valueOf(k + 1));
								// The frequency is the point string as received, so the Hz value
								// keeps its original formatting.
								FiveTopAmplitudeDataItem.setFrequency(sortedStatistics.get(k).getPoint());
								FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
								float frequency = parseFloat(sortedStatistics.get(k).getPoint());
								if (diagnosisReport.getMeasureGroupList().deviceInfo.getLoadStatus() != DeviceInfo.LoadType.NULL) {
									// Multiple of the load speed frequency. For example, a 50 Hz
									// peak against a 25 Hz reference gives 2.
									FiveTopAmplitudeDataItem.setFrequencyTimes(frequencyTimesNumberFormart((frequency / loadSpeedFrequencyInPDF)));
								} else {
									if (fiveTopAmplitudeDatas != null) {
										if (i == 0) {
											// The first group reads entries 0 to 4 and the second
											// reads entries 6 to 10, so the array needs at least
											// 11 entries. Groups after the second get an empty
											// multiple.
											FiveTopAmplitudeDataItem.setFrequencyTimes(fiveTopAmplitudeDatas[k + 0]);
										} else if (i == 1) {
											FiveTopAmplitudeDataItem.setFrequencyTimes(fiveTopAmplitudeDatas[k + 6]);
										} else {
											FiveTopAmplitudeDataItem.setFrequencyTimes("");
										}
									} else {
										FiveTopAmplitudeDataItem.setFrequencyTimes("");
									}
								}
								FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
								// Energy share of this peak. Amplitude 4 against a sumSqrt of 5
								// gives 16 / 25 = 0.64, written as '0.64'.
								double v1 = parseDouble(sortedStatistics.get(k).getValue());
								double v2 = v1 * v1;
								// Locale.US keeps '.' as the decimal separator regardless of the
								// device locale.
								FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v2 / sumSqrt / sumSqrt));
								speedFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
							}
						} else {
							// Non-motor types leave the frequency multiple empty but keep the 'X'
							// unit and the energy share.
							for (int j = 0; j < 5; j++) {
								DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
								FiveTopAmplitudeDataItem.setId(String.valueOf(j + 1));
								FiveTopAmplitudeDataItem.setFrequency(sortedStatistics.get(j).getPoint());
								FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
								FiveTopAmplitudeDataItem.setFrequencyTimes("");
								FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
								double v1 = parseDouble(sortedStatistics.get(j).getValue());
								double v2 = v1 * v1;
								FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v2 / sumSqrt / sumSqrt));
								speedFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
							}
						}
					}
				}
				// Null when this group has no speed-FFT entry.
				vibrationItem.setFiveTopAmplitudeData(speedFftFiveTopAmplitudeDataList);

				if (addFftData.size() > 0) {
					// Acceleration peaks are picked the same way: the last z item, a sorted copy,
					// and energy shares against the root of the sum of squares.
					GroupInfo groupInfo1 = addFftData.get(i).get(measureGroup.groupId);
					List<DiagnosisReportJson.FiveTopAmplitudeDataItem> addFftFiveTopAmplitudeDataList = null;
					if (groupInfo1 != null) {
						addFftFiveTopAmplitudeDataList = new ArrayList<>();
						ArrayList<GroupItemInfo> groupItemInfos = groupInfo1.getParaIndex();
						GroupItemInfo groupItemInfo = null;
						if (groupItemInfos != null && groupItemInfos.size() > 0) {
							int size = groupItemInfos.size();
							for (int paraIndex = size - 1; paraIndex >= 0; paraIndex--) {
								groupItemInfo = groupItemInfos.get(paraIndex);
								if (groupItemInfo != null
										&& ((groupItemInfo.getParaIndex() - 1) % 3) == 2) {
									break;
								}
							}

							List<Pro3200Response.Statistics> statisticses = groupItemInfo.getStatisticses();
							List<Pro3200Response.Statistics> sortedStatistics = new ArrayList<>(statisticses);
							Collections.sort(sortedStatistics, new Comparator<Pro3200Response.Statistics>() {//对List进行降序排列
								@Override
								public int compare(Pro3200Response.Statistics arg0, Pro3200Response.Statistics arg1) {
									return new Double(arg1.getValue()).compareTo(new Double(arg0.getValue()));
								}
							});
							double sumSqrt = 0d;
							for (int j = 0; j < sortedStatistics.size(); j++) {
								double v = parseDouble(sortedStatistics.get(j).getValue());
								sumSqrt += v * v;
							}
							sumSqrt = Math.sqrt(sumSqrt);
							if (diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
								float loadSpeedFrequencyInPDF = getLoadSpeedFrequencyInPDF(diagnosisReport.getMeasureGroupList().deviceInfo);
								// In this path the acceleration peaks always compute their
								// multiple from the load speed frequency; the load status is not
								// checked.
								for (int k = 0; k < 5; k++) {
									DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
									FiveTopAmplitudeDataItem.setId(String.valueOf(k + 1));
									FiveTopAmplitudeDataItem.setFrequency(sortedStatistics.get(k).getPoint());
									FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
									// The multiple is rounded up at thousandths by
									// frequencyTimesNumberFormart. A 50 Hz peak over 24.17 Hz is
									// 2.0687 and is written as '2.07'.
									FiveTopAmplitudeDataItem.setFrequencyTimes(frequencyTimesNumberFormart(parseFloat(sortedStatistics.get(k).getPoint()) / loadSpeedFrequencyInPDF));
									FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
									double v1 = parseDouble(sortedStatistics.get(k).getValue());
									double v2 = v1 * v1;
									FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v2 / sumSqrt / sumSqrt));
									addFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
								}
							} else {
								for (int j = 0; j < 5; j++) {
									DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
									FiveTopAmplitudeDataItem.setId(String.valueOf(j + 1));
									FiveTopAmplitudeDataItem.setFrequency((sortedStatistics.get(j).getPoint()));
									FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
									FiveTopAmplitudeDataItem.setFrequencyTimes("");
									FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
									double v1 = parseDouble(sortedStatistics.get(j).getValue());
									double v2 = v1 * v1;
									FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v2 / sumSqrt / sumSqrt));
									addFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
								}
							}
						}
					}
					// Null when this group has no acceleration entry.
					vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(addFftFiveTopAmplitudeDataList);
				} else {
					// With no acceleration spectrum, five blank placeholder items are written so
					// the array still has five entries.
					List<DiagnosisReportJson.FiveTopAmplitudeDataItem> accFiveTopAmplitudeDataList = new ArrayList<>();
					for (int k = 0; k < 5; k++) {
						DiagnosisReportJson.FiveTopAmplitudeDataItem accFiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
						accFiveTopAmplitudeDataItem.setId("");
						accFiveTopAmplitudeDataItem.setEnergyScale("");
						accFiveTopAmplitudeDataItem.setFrequency("");
						accFiveTopAmplitudeDataItem.setFrequency_unit("");
						accFiveTopAmplitudeDataItem.setFrequencyTimes("");
						accFiveTopAmplitudeDataItem.setFrequencyTimes_unit("");
						accFiveTopAmplitudeDataList.add(accFiveTopAmplitudeDataItem);
					}
					vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(accFiveTopAmplitudeDataList);
				}
			} else {
				// Without speed FFT data, the acceleration peaks fill FiveTopAmplitudeData.
				// AcceleratedFFTFiveTopAmplitudeData then always gets five blank placeholders.
				if (addFftData.size() > 0) {
					GroupInfo groupInfo1 = addFftData.get(i).get(measureGroup.groupId);
					List<DiagnosisReportJson.FiveTopAmplitudeDataItem> addFftFiveTopAmplitudeDataList = null;
					if (groupInfo1 != null) {
						addFftFiveTopAmplitudeDataList = new ArrayList<>();
						ArrayList<GroupItemInfo> groupItemInfos = groupInfo1.getParaIndex();
						GroupItemInfo groupItemInfo = null;
						if (groupItemInfos != null && groupItemInfos.size() > 0) {
							int size = groupItemInfos.size();
							for (int paraIndex = size - 1; paraIndex >= 0; paraIndex--) {
								groupItemInfo = groupItemInfos.get(paraIndex);
								if (groupItemInfo != null
										&& ((groupItemInfo.getParaIndex() - 1) % 3) == 2) {
									break;
								}
							}

							List<Pro3200Response.Statistics> statisticses = groupItemInfo.getStatisticses();
							List<Pro3200Response.Statistics> sortedStatistics = new ArrayList<>(statisticses);
							Collections.sort(sortedStatistics, new Comparator<Pro3200Response.Statistics>() {//对List进行降序排列
								@Override
								public int compare(Pro3200Response.Statistics arg0, Pro3200Response.Statistics arg1) {
									return new Double(arg1.getValue()).compareTo(new Double(arg0.getValue()));
								}
							});
							double sumSqrt = 0d;
							for (int j = 0; j < sortedStatistics.size(); j++) {
								double v = parseDouble(sortedStatistics.get(j).getValue());
								sumSqrt += v * v;
							}
							sumSqrt = Math.sqrt(sumSqrt);
							// Motors on this path use the same load-status rule as the speed path,
							// including the fixed multiples for load status NULL.
							if (diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
								float loadSpeedFrequencyInPDF = getLoadSpeedFrequencyInPDF(diagnosisReport.getMeasureGroupList().deviceInfo);
								for (int k = 0; k < 5; k++) {
									DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
									FiveTopAmplitudeDataItem.setId(String.valueOf(k + 1));
									FiveTopAmplitudeDataItem.setFrequency(sortedStatistics.get(k).getPoint());
									FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
									float frequency = parseFloat(sortedStatistics.get(k).getPoint());
									if (diagnosisReport.getMeasureGroupList().deviceInfo.getLoadStatus() != DeviceInfo.LoadType.NULL) {
										FiveTopAmplitudeDataItem.setFrequencyTimes(frequencyTimesNumberFormart((frequency / loadSpeedFrequencyInPDF)));
									} else {
										if (fiveTopAmplitudeDatas != null) {
											if (i == 0) {
												FiveTopAmplitudeDataItem.setFrequencyTimes(fiveTopAmplitudeDatas[k + 0]);
											} else if (i == 1) {
												FiveTopAmplitudeDataItem.setFrequencyTimes(fiveTopAmplitudeDatas[k + 6]);
											} else {
												FiveTopAmplitudeDataItem.setFrequencyTimes("");
											}
										} else {
											FiveTopAmplitudeDataItem.setFrequencyTimes("");
										}
									}
									FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
									double v = parseDouble(sortedStatistics.get(k).getValue());
									double v1 = v * v;
									FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v1 / sumSqrt / sumSqrt));
									addFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
								}
							} else {
								for (int j = 0; j < 5; j++) {
									DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
									FiveTopAmplitudeDataItem.setId(String.valueOf(j + 1));
									FiveTopAmplitudeDataItem.setFrequency((sortedStatistics.get(j).getPoint()));
									FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
									FiveTopAmplitudeDataItem.setFrequencyTimes("");
									FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
									double v = parseDouble(sortedStatistics.get(j).getValue());
									double v1 = v * v;
									FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v1 / sumSqrt / sumSqrt));
									addFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
								}
							}
						}
					}
					// FiveTopAmplitudeData stays unset when there is no acceleration data at all,
					// and is null when only this group lacks an entry.
					vibrationItem.setFiveTopAmplitudeData(addFftFiveTopAmplitudeDataList);
				}
				List<DiagnosisReportJson.FiveTopAmplitudeDataItem> accFiveTopAmplitudeDataList = new ArrayList<>();
				for (int k = 0; k < 5; k++) {
					DiagnosisReportJson.FiveTopAmplitudeDataItem accFiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
					accFiveTopAmplitudeDataItem.setId("");
					accFiveTopAmplitudeDataItem.setEnergyScale("");
					accFiveTopAmplitudeDataItem.setFrequency("");
					accFiveTopAmplitudeDataItem.setFrequency_unit("");
					accFiveTopAmplitudeDataItem.setFrequencyTimes("");
					accFiveTopAmplitudeDataItem.setFrequencyTimes_unit("");
					accFiveTopAmplitudeDataList.add(accFiveTopAmplitudeDataItem);
				}
				vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(accFiveTopAmplitudeDataList);
			}
			vibrationItems.add(vibrationItem);
		}
		jsonData.setVibration(vibrationItems);

		// Probabilities in the order of pmsDiagnosisResults. The list stays empty when there are
		// no results.
		List<String> pmsResultList = new ArrayList<>(17);
		if (diagnosisReport.diagnosisResultList.pmsDiagnosisResults != null && diagnosisReport.diagnosisResultList.pmsDiagnosisResults.size() > 0) {
			// The builder only feeds the log line. The list holds the values that are written.
			StringBuilder str = new StringBuilder(50);
			for (DiagnosisResult result : diagnosisReport.diagnosisResultList.pmsDiagnosisResults) {
				pmsResultList.add(String.valueOf(result.getProbability()));
				str.append(result.getProbability()).append(",");
			}
			LogUtils.d("CommonUtils", "pmsDiagnosisResults = " + str.toString());
		}
		jsonData.setDevicePMSResult(pmsResultList);

		// Serialized in a single call, once every field is set.
		String diagnosisReportJsonStr = GsonUtils.toJson(jsonData);
		LogUtils.d("CommonUtils", "diagnosisReportJsonStr=" + diagnosisReportJsonStr);
		// Same normal-or-alarm rule as the vbAbnormalType field, used here for the file name.
		String vbAbnormalType = diagnosisReport.diagnosisResultList.isVirNormal ? "normal" : "alarm";
		// The file name is seconds since the epoch, then "normal" or "alarm" from the vibration
		// flag, then the JSON device type, then the device name. For example, 1700000000123 ms
		// becomes "1700000000_normal_...".
		String diagnosisReportJsonStrName = Constants.DIAGNOSISREPORT_DIR_TEMPJSON + "/" +
				diagnosisReport.getCurrentTimeMillis() / 1000L + "_" +
						vbAbnormalType + "_" +
				diagnosisReport.getDeviceType_Json() + "_" +
				diagnosisReport.getDeviceName() + ".json";
		LogUtils.d("CommonUtils", "diagnosisReportJsonStrName=" + diagnosisReportJsonStrName);
		// The returned File uses the full path built above, and null signals that the write
		// reported failure.
		return writeCharacterToFile(diagnosisReportJsonStr, Constants.DIAGNOSISREPORT_DIR_TEMPJSON, diagnosisReportJsonStrName) ? new File(diagnosisReportJsonStrName) : null;
	}

    /**
     * 读取诊断报告JSON文件，必要时升级版本并写回文件，返回诊断报告对象。
     */
    public static DiagnosisReport jsonFileToDiagnosisReport(File file) {
        // The whole file is read as one string with its line breaks removed. It is parsed first as
        // the old layout and then, when needed, as the current one.
        String json = readCharacterFromFile(file.getAbsolutePath());
        OldDiagnosisReportJson diagnosisReportJson = GsonUtils.fromJson(json, OldDiagnosisReportJson.class);

        DiagnosisReport diagnosisReport = null;

        if (diagnosisReportJson.getDiagnosisReport() == null ||
                TextUtils.isEmpty(diagnosisReportJson.getDiagnosisReport())) {//带version
            //这是基于原来的版本做升级时的兼容处理。
            DiagnosisReportJson diagnosisReportJsonLatest = GsonUtils.fromJson(json, DiagnosisReportJson.class);
            // The report starts from an empty group map and a new DeviceInfo. The ToDR calls below
            // receive it only after every upgrade has run.
            MeasureGroupList measureGroupList = new MeasureGroupList();
            measureGroupList.measureGroups = new HashMap<>();
            measureGroupList.deviceInfo = new DeviceInfo();

            diagnosisReport = DiagnosisReport.createDiagnosisReport(measureGroupList, new DiagnosisResultList());
            // Each if tests the version set by the step before it, so a version 2 file runs the
            // 2-to-3 and 3-to-4 steps in turn, and each step rewrites the file.
            if (diagnosisReportJsonLatest.getVersion() == null) {
                diagnosisReportJsonLatest.setVersion("1");
                versionOneToTwo(diagnosisReportJsonLatest, file);
            }
            if (diagnosisReportJsonLatest.getVersion().equals("1")) {
                diagnosisReportJsonLatest.setVersion("2");
                versionOneToTwo(diagnosisReportJsonLatest, file);
            }
            if (diagnosisReportJsonLatest.getVersion().equals("2")) {
                diagnosisReportJsonLatest.setVersion("3");
                versionTwoToThree(diagnosisReportJsonLatest, file);
            }
            if (diagnosisReportJsonLatest.getVersion().equals("3")) {
                diagnosisReportJsonLatest.setVersion("4");
                versionThreeToFour(diagnosisReportJsonLatest, file);
            }
            //版本升级后，设置properties。
            diagnosisReportJsonLatest.deviceNameAndDeviceTypeToDR(diagnosisReport);
            diagnosisReportJsonLatest.diagnosisTimeToDR(diagnosisReport);
            diagnosisReportJsonLatest.ratedCurrentToDR(diagnosisReport);
            diagnosisReportJsonLatest.powerFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.diagnosisResultToDR(diagnosisReport);
            diagnosisReportJsonLatest.diagnosisProblemAndTrackToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceRMSStandardToDR(diagnosisReport);
            diagnosisReportJsonLatest.polesToDR(diagnosisReport);
            diagnosisReportJsonLatest.ratedRevolvingSpeedToDR(diagnosisReport);
            diagnosisReportJsonLatest.frontTempToDR(diagnosisReport);
            diagnosisReportJsonLatest.ratedPowerToDR(diagnosisReport);
            diagnosisReportJsonLatest.ratedVoltageToDR(diagnosisReport);
            diagnosisReportJsonLatest.vibrationToDR(diagnosisReport);
            diagnosisReportJsonLatest.devicePMSResultDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoMotorNumberToDR(diagnosisReport);
            diagnosisReportJsonLatest.loadStatusToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoMotorDriveModeToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoOutputFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoOutputVoltageToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoRPMToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoWeightThresholdToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoVrmsVibrationThresholdToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingBallDiameterToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingShortCutToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoNumberOfBearingBallsToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingContactAngleToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingInnerRingDamageFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingOuterRingDamageFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingBallDamageFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoNumberOfRotorBarsToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoGearSpeedFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoGearTeethToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoLowFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoHighFrequencyToDR(diagnosisReport);

        } else {
            // Older files hold a Base64 serialized DiagnosisReport, which is restored through
            // stringToObject and AppObjectInputStream.
            diagnosisReport = (DiagnosisReport) stringToObject(diagnosisReportJson.getDiagnosisReport());
            String frontTemp = diagnosisReport.getMeasureGroupList().temperatureFront;
            //兼容性处理：将已存储诊断报告中的前端温度转换为摄氏度。
            diagnosisReport.getMeasureGroupList().temperatureFront = UnitSettings.convertToCTemp(frontTemp);
            // Only old files without a version get the unit and flag migration and the rewrite. An
            // old file that has a version is returned as decoded.
            if (diagnosisReportJson.getVersion() == null) {

                diagnosisReportJson.setVersion("1");
                // getDeviceType must be non-null. 'motor' reports keep their temperature in the
                // shell field, and other types keep it in Temp1.
                if (diagnosisReportJson.getDeviceType().equals("motor")) {
                    String tempShell = diagnosisReportJson.getTempShell();
                    String tempShell_unit = diagnosisReportJson.getTempShell_unit();

                    if (tempShell_unit.contains(getString(R.string.o_f_temp)) ||
                            tempShell_unit.contains(getString(R.string.f_temp))) {
                        // Fahrenheit to Celsius with exactly three decimals, so 212 becomes
                        // 100.000. NumberFormat uses the default locale, so the separators follow
                        // the device language.
                        double fTempDouble = Double.parseDouble(tempShell);
                        //转摄氏度
                        double cTempDouble = (fTempDouble - 32) / 1.8;

                        NumberFormat format = NumberFormat.getNumberInstance();
                        format.setMinimumFractionDigits(3);
                        format.setMaximumFractionDigits(3);
                        tempShell = format.format(cTempDouble);
                        diagnosisReportJson.setTempShell(tempShell);
                        diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));

                        diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                    } else if (tempShell_unit.contains(getString(R.string.o_c_temp))) {
                        // A Celsius value keeps its number and only has its unit text replaced.
                        diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
                        diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                    }

                } else {

                    String temp = diagnosisReportJson.getTemp1();
                    String temp_unit = diagnosisReportJson.getTemp1_unit();

                    if (temp_unit.contains(getString(R.string.o_f_temp)) ||
                            temp_unit.contains(getString(R.string.f_temp))) {

                        double fTempDouble = Double.parseDouble(temp);
                        //转摄氏度
                        double cTempDouble = (fTempDouble - 32) / 1.8;

                        NumberFormat format = NumberFormat.getNumberInstance();
                        format.setMinimumFractionDigits(3);
                        format.setMaximumFractionDigits(3);

                        temp = format.format(cTempDouble);
                        diagnosisReportJson.setTemp1(temp);
                        diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                        diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));

                    } else if (temp_unit.contains(getString(R.string.o_c_temp))) {
                        diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                        diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
                    }
                }
                if (diagnosisReportJson.getDeviceType().equals("motor")) {
                    for (int i = 0; i < diagnosisReportJson.getVibration().size(); i++) {
                        // Every vibration item of a motor takes the report-wide vibration flag as
                        // its own.
                        diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType(diagnosisReportJson.getVbAbnormalType());
                    }
                } else {
                    diagnosisReportJson.setVbAbnormalType("default");
                    diagnosisReportJson.setTempStateType("default");
                    for (int i = 0; i < diagnosisReportJson.getVibration().size(); i++) {
                        diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType("default");
                    }
                }

                // The migrated JSON goes to Constants.DIAGNOSISREPORT_DIR under the input file's
                // name.
                writeCharacterToFile(GsonUtils.toJson(diagnosisReportJson), file.getPath(),
                        Constants.DIAGNOSISREPORT_DIR + "/" + file.getName());
            }
        }
        return diagnosisReport;
    }


    /**
     * Migrates the report in place and rewrites the file. Temperatures become Celsius, motor
     * vibration items get 'alarm' or 'normal' from their z RMS, and other types get 'default'
     * flags.
     */
    public static void versionOneToTwo(DiagnosisReportJson diagnosisReportJson, File file) {
        if (diagnosisReportJson.getDeviceType().equals("motor")) {
            //温度单位处理
            String tempShell = diagnosisReportJson.getTempShell();
            String tempShell_unit = diagnosisReportJson.getTempShell_unit();

            // The unit text is matched against the localized Fahrenheit labels, so the match
            // depends on the labels of the current language.
            if (tempShell_unit.contains(getString(R.string.o_f_temp)) ||
                    tempShell_unit.contains(getString(R.string.f_temp))) {

                double fTempDouble = Double.parseDouble(tempShell);
                //转摄氏度
                double cTempDouble = (fTempDouble - 32) / 1.8;

                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMinimumFractionDigits(3);
                format.setMaximumFractionDigits(3);

                tempShell = format.format(cTempDouble);
                diagnosisReportJson.setTempShell(tempShell);
                diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
                diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
            } else if (tempShell_unit.contains(getString(R.string.o_c_temp))) {
                diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
                diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
            }
            //振动异常设置
            for (int i = 0; i < diagnosisReportJson.getVibration().size(); i++) {

                String RMSz = diagnosisReportJson.getVibration().get(i).getRMS().getRMSz();

                try {
                    // Sets 'alarm' only when the z RMS is strictly above the stored standard. An
                    // equal value is normal, and an unparseable value leaves the flag unchanged.
                    double RMSzDouble = Double.parseDouble(RMSz);
                    double deviceRMSStandardDouble = Double.parseDouble(diagnosisReportJson.getDeviceRMSStandard());
                    if (RMSzDouble > deviceRMSStandardDouble) {
                        diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType("alarm");
                    } else {
                        diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType("normal");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String temp = diagnosisReportJson.getTemp1();
            String temp_unit = diagnosisReportJson.getTemp1_unit();
            if (temp_unit.contains(getString(R.string.o_f_temp)) ||
                    temp_unit.contains(getString(R.string.f_temp))) {

                double fTempDouble = Double.parseDouble(temp);
                //转摄氏度
                double cTempDouble = (fTempDouble - 32) / 1.8;

                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMinimumFractionDigits(3);
                format.setMaximumFractionDigits(3);

                temp = format.format(cTempDouble);
                diagnosisReportJson.setTemp1(temp);
                diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));

            } else if (temp_unit.contains(getString(R.string.o_c_temp))) {
                diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
            }
            diagnosisReportJson.setVbAbnormalType("default");
            diagnosisReportJson.setTempStateType("default");
            for (int i = 0; i < diagnosisReportJson.getVibration().size(); i++) {
                diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType("default");
            }
        }
        // Written to Constants.DIAGNOSISREPORT_DIR under the same name, whichever directory the
        // file was read from.
        writeCharacterToFile(GsonUtils.toJson(diagnosisReportJson), file.getParent(),
                Constants.DIAGNOSISREPORT_DIR + "/" + file.getName());
    }

    /**
     * Adds the version 3 fields with empty defaults and moves an acceleration spectrum stored in
     * FFT to AcceleratedFFT. GRMS, displacement, raw data and CV are blanked for every vibration
     * item.
     */
    public static void versionTwoToThree(DiagnosisReportJson diagnosisReportJson, File file) {
        //版本2到版本3：新增的设备信息、振动数据等字段均设为默认值（空字符串）。
        diagnosisReportJson.setDeviceInfoMotorNumber("");
        diagnosisReportJson.setDeviceInfoMotorInstallationArchitecture("");
        diagnosisReportJson.setDeviceInfoMotorInsulationGrade("");
        diagnosisReportJson.setDeviceInfoMotorLoadStatus("");
        diagnosisReportJson.setDeviceInfoMotorDriveMode("");
        diagnosisReportJson.setDeviceInfoOutputFrequency("");
        diagnosisReportJson.setDeviceInfoOutputVoltage("");
        diagnosisReportJson.setDeviceInfoRPM("");
        diagnosisReportJson.setDeviceInfoWeightThreshold("");
        diagnosisReportJson.setDeviceInfoVrmsVibrationThreshold("");
        diagnosisReportJson.setDeviceInfoBearingBallDiameter("");
        diagnosisReportJson.setDeviceInfoBearingShortCut("");
        diagnosisReportJson.setDeviceInfoNumberOfBearingBalls("");
        diagnosisReportJson.setDeviceInfoBearingContactAngle("");
        diagnosisReportJson.setDeviceInfoBearingInnerRingDamageFrequency("");
        diagnosisReportJson.setDeviceInfoBearingOuterRingDamageFrequency("");
        diagnosisReportJson.setDeviceInfoBearingBallDamageFrequency("");
        diagnosisReportJson.setDeviceInfoNumberOfRotorBars("");
        diagnosisReportJson.setDeviceInfoGearSpeedFrequency("");
        diagnosisReportJson.setDeviceInfoGearTeeth("");
        diagnosisReportJson.setDeviceInfoLowFrequency("");
        diagnosisReportJson.setDeviceInfoHighFrequency("");

        // The acceleration unit is set to the fixed text 'mm/s/s' for every upgraded report.
        diagnosisReportJson.setDeviceAcceleratedSpeed_unit("mm/s/s");
        //设备的故障诊断模型诊断结果,空字符串
        List<String> devicePMSResult = new ArrayList<>(17);
        // Seventeen empty placeholders, the same count as the positions 0 to 16 that
        // getPMSDiagnosis maps to exception types.
        for (int i = 0; i < 17; i++) {
            devicePMSResult.add("");
        }
        diagnosisReportJson.setDevicePMSResult(devicePMSResult);

        List<DiagnosisReportJson.VibrationItem> vibration = diagnosisReportJson.getVibration();
        for (int i = 0; i < vibration.size(); i++) {
            DiagnosisReportJson.VibrationItem vibrationItem = vibration.get(i);
            //添加数据：加速度FFT数据，按照不同的传输项目类型进行判断
            DiagnosisReportJson.FFT fft = vibrationItem.getFFT();
            List<DiagnosisReportJson.FiveTopAmplitudeDataItem> fiveTopAmplitudeDataItemList = vibrationItem.getFiveTopAmplitudeData();
            // The FFT block must be present. An empty or null fftType leaves both spectra and both
            // peak lists as they are.
            if (!TextUtils.isEmpty(fft.getFftType())) {
                // 'addFft' means FFT held the acceleration spectrum. Its lists move to
                // AcceleratedFFT, FFT becomes an empty shell of type '', and the old peaks move to
                // the acceleration peak list while five blanks replace them.
                if (fft.getFftType().equals("addFft")) {//传输了加速度FFT结果
                    DiagnosisReportJson.FFT fft1 = new DiagnosisReportJson.FFT();//涡阵FFT_“”
                    fft1.setFftType("");
                    vibrationItem.setFFT(fft1);
                    DiagnosisReportJson.AcceleratedFFT acceleratedFFT = new DiagnosisReportJson.AcceleratedFFT();
                    acceleratedFFT.setFftType("addFft");
                    acceleratedFFT.setX(fft.getFFTx());
                    acceleratedFFT.setY(fft.getFFTy());
                    acceleratedFFT.setZ(fft.getFFTz());
                    vibrationItem.setAcceleratedFFT(acceleratedFFT);
                    //涡阵幅值“”
                    List<DiagnosisReportJson.FiveTopAmplitudeDataItem> fiveTopAmplitudeData = new ArrayList<>();
                    for (int j = 0; j < 5; j++) {
                        DiagnosisReportJson.FiveTopAmplitudeDataItem fiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
                        fiveTopAmplitudeDataItem.setId("");
                        fiveTopAmplitudeDataItem.setEnergyScale("");
                        fiveTopAmplitudeDataItem.setFrequency("");
                        fiveTopAmplitudeDataItem.setFrequency_unit("");
                        fiveTopAmplitudeDataItem.setFrequencyTimes("");
                        fiveTopAmplitudeDataItem.setFrequencyTimes_unit("");
                        fiveTopAmplitudeData.add(fiveTopAmplitudeDataItem);
                    }
                    vibrationItem.setFiveTopAmplitudeData(fiveTopAmplitudeData);
                    //加速度FFT幅值、
                    vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(fiveTopAmplitudeDataItemList);
                } else {//传输了 涡阵FFT结果
                    // Otherwise FFT keeps the speed spectrum, and AcceleratedFFT becomes an empty
                    // shell of type '' with five blank peaks.
                    DiagnosisReportJson.AcceleratedFFT acceleratedFFT = new DiagnosisReportJson.AcceleratedFFT();//加速度FFT_“”
                    acceleratedFFT.setFftType("");
                    vibrationItem.setAcceleratedFFT(acceleratedFFT);
                    //加速度FFT幅值、
                    List<DiagnosisReportJson.FiveTopAmplitudeDataItem> fiveTopAmplitudeData = new ArrayList<>();
                    for (int j = 0; j < 5; j++) {
                        DiagnosisReportJson.FiveTopAmplitudeDataItem fiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
                        fiveTopAmplitudeDataItem.setId("");
                        fiveTopAmplitudeDataItem.setEnergyScale("");
                        fiveTopAmplitudeDataItem.setFrequency("");
                        fiveTopAmplitudeDataItem.setFrequency_unit("");
                        fiveTopAmplitudeDataItem.setFrequencyTimes("");
                        fiveTopAmplitudeDataItem.setFrequencyTimes_unit("");
                        fiveTopAmplitudeData.add(fiveTopAmplitudeDataItem);
                    }
                    vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(fiveTopAmplitudeData);
                }
            }
            //GRMS为空字符串
            DiagnosisReportJson.GRMS GRMS = new DiagnosisReportJson.GRMS();
            // Blank GRMS, displacement, raw data and CV overwrite whatever the version 2 file
            // held.
            GRMS.setGRMSx("");
            GRMS.setGRMSy("");
            GRMS.setGRMSz("");
            vibrationItem.setGRMS(GRMS);
            //位移 为空字符串
            DiagnosisReportJson.displacement displacement = new DiagnosisReportJson.displacement();
            displacement.setDisplacementx("");
            displacement.setDisplacementy("");
            displacement.setDisplacementz("");
            vibrationItem.setDisplacement(displacement);
            //原始值为空字符串
            DiagnosisReportJson.RawData rawData = new DiagnosisReportJson.RawData();
            rawData.setRawDatax("");
            rawData.setRawDatay("");
            rawData.setRawDataz("");
            vibrationItem.setRawData(rawData);
            //傅里叶展开式为空字符串
            DiagnosisReportJson.CV cv = new DiagnosisReportJson.CV();
            cv.setCVx("");
            cv.setCVy("");
            cv.setCVz("");
            vibrationItem.setCV(cv);
            //PMS模型判断结果为空字符串
            DiagnosisReportJson.PMSDiagResult pmsDiagResult = new DiagnosisReportJson.PMSDiagResult();
            for (int j = 0; j < pmsDiagResult.getX().size(); j++) {
                pmsDiagResult.getX().add("");
            }
            for (int j = 0; j < pmsDiagResult.getY().size(); j++) {
                pmsDiagResult.getY().add("");
            }
            for (int j = 0; j < pmsDiagResult.getZ().size(); j++) {
                pmsDiagResult.getZ().add("");
            }
            vibrationItem.setPMSDiagResult(pmsDiagResult);
        }
        writeCharacterToFile(GsonUtils.toJson(diagnosisReportJson), file.getParent(),
                Constants.DIAGNOSISREPORT_DIR + "/" + file.getName());
    }

    /**
     * Adds a health index to every vibration item. Motors grade their z RMS against the report's
     * rated power, and other types get ''.
     */
    public static void versionThreeToFour(DiagnosisReportJson diagnosisReportJson, File file) {
        List<DiagnosisReportJson.VibrationItem> vibration = diagnosisReportJson.getVibration();
        for (int i = 0; i < vibration.size(); i++) {
            DiagnosisReportJson.VibrationItem vibrationItem = vibration.get(i);
            if (diagnosisReportJson.getDeviceType().equals("motor")) {
                // getHealthIndexFromJson throws IllegalArgumentException for an unparseable RMS or
                // rated power. Nothing here or in jsonFileToDiagnosisReport catches it.
                vibrationItem.setHealthIndex(getHealthIndexFromJson(vibrationItem.getRMS().getRMSz(), diagnosisReportJson.getRatedPower()));
            } else {
                vibrationItem.setHealthIndex("");
            }
        }
        writeCharacterToFile(GsonUtils.toJson(diagnosisReportJson), file.getParent(),
                Constants.DIAGNOSISREPORT_DIR + "/" + file.getName());
    }

    /**
     * 数字格式化，去掉多余的.和0
     *
     * @param value 数值
     * @param length 小数位数
     * @return 格式化后的字符串
     */
    public static String numberFormart(double value, int length) {
        // Uses the default locale and HALF_EVEN rounding. 1234.5678 with length 3 gives
        // '1234.568', and 2.5000 with length 2 gives '2.5', since trailing zeros are dropped.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(length);//设置小数位
        format.setGroupingUsed(false);//不使用分组
        return format.format(value);
    }

    /**
     * 按千分位向上进位，保留两位小数
     */
    public static String frequencyTimesNumberFormart(float value) {
        // Truncates to thousandths first, so 2.3456 becomes 2345.
        int v = (int) (value * 1000);
        // diff is the thousandths digit. A positive digit rounds up to the next hundredth, so 2345
        // becomes (2345 - 5 + 10) / 1000 = 2.35.
        int diff = v % 10;
        float result;
        if (diff > 0) {
            result = (v - diff + 10f) / 1000f;
        } else {
            // With diff 0, as for 2.5, or a negative value, whose diff is never positive, the
            // truncated thousandths are simply divided back, so 2500 gives 2.5.
            result = v * 1.0f / 1000f;
        }
        // Locale.US keeps '.' as the separator whatever the device locale.
        return String.format(Locale.US, "%.2f", result);
    }

    /************************************serialize对象和String相互转换的方法***********/
    public static String objectToString(Object object) {
        //序列化为字节数组后转Base64
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Java serialization followed by Base64 DEFAULT, which wraps lines every 76 characters.
        // Returns null when writing fails or produces no bytes.
        byte[] bytes = null;
        try {
            ObjectOutputStream out = new ObjectOutputStream(byteArrayOutputStream);
            out.writeObject(object);
            out.flush();
            bytes = byteArrayOutputStream.toByteArray();
            out.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bytes != null && bytes.length > 0) {
            Log.d("CommonUtils", "objectToString bytes.length = " + bytes.length);
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    /**
     * Reverse of objectToString. Null input, a refused class, a stream error or a missing class
     * give null. Malformed Base64 throws IllegalArgumentException from Base64.decode, which sits
     * outside the try.
     */
    public static Object stringToObject(String source) {
        if (source != null) {
            byte[] data = Base64.decode(source.getBytes(), Base64.DEFAULT);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); //字节数组输出流在内存中创建一个字节数组缓冲区,所有发送到输出流的数据保存在该字节数组缓冲区
            Object object = null;

            //deserialize to object
            try {
                Log.d("CommonUtils", "stringToObject bytes.length = " + data.length);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                // The filtering stream limits which classes the data may name.
                ObjectInputStream in = new AppObjectInputStream(inputStream);

                object = in.readObject();
                in.close(); //关闭此输入流并释放与该流关联的所有系统资源。
                inputStream.close();

                return object;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 清空文件夹
     *
     * @param path 文件夹路径
     * @return 存在子文件夹时返回true，否则返回false
     */
    public static boolean delAllFile(String path) {
        // Deletes the files directly inside path and hands each subdirectory to delFolder. Failed
        // deletions are ignored, and path itself remains.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            // 判断文件是否存在
            return flag;
        }
        if (!file.isDirectory()) {
            // 判断是否是文件夹
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // A separator is added only when path lacks one, so 'dir' and 'dir/' both reach
            // 'dir/name'.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // delFolder calls back into this method, so the recursion goes as deep as the
            // directory tree.
            if (temp.isDirectory()) {
                // 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    /** Closes a stream on every path; a failure to close is only printed. */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the app's own serialized data, which lies on shared storage: only classes of the app,
     * of the device SDK and of java.lang and java.util, or arrays of them, are resolved.
     */
    private static class AppObjectInputStream extends ObjectInputStream {
        AppObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // Strips array markers so that arrays are checked by their element type.
            // '[[Ljava.lang.String;' becomes 'java.lang.String', and '[I' becomes 'I'.
            String name = desc.getName().replaceAll("^\\[+L?|;$", "");
            // One-character names are primitive array codes and pass. Other names must lie under
            // the app or SDK package, or directly in java.lang or java.util, so java.util.HashMap
            // passes and java.util.concurrent classes do not.
            if (name.length() > 1 && !name.startsWith("com.obbefen.pro3200.") && !name.startsWith("com.iom.sdk.")
                    && !name.matches("java\\.(lang|util)\\.[^.]+")) {
                // The refusal is an InvalidClassException, which the readers here catch as an
                // IOException.
                throw new InvalidClassException(desc.getName(), "not a class of the app's data");
            }
            // Allowed names resolve through the default lookup.
            return super.resolveClass(desc);
        }
    }

    /**
     * Empties the directory first, because File.delete removes only empty directories, then
     * deletes it. Exceptions are printed and swallowed.
     */
    public static void delFolder(String folderPath) {
        try {
            // 删除完里面所有内容
            delAllFile(folderPath);
            new File(folderPath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 诊断报告中 测量点的描述
     *
     * @param point 测量点
     * @return 测量点的说明，无匹配时原样返回
     */
    public static String showMeasurePoint(String point) {

        // Compares against localized labels, so the match depends on the current language. Null or
        // empty input gives ''.
        if (TextUtils.isEmpty(point)) {
            point = "";
        } else if (point.equals(getString(R.string.measurement_point_one))) {
            point = getString(R.string.measurement_point_one_explain);
        } else if (point.equals(getString(R.string.measurement_point_two))) {
            point = getString(R.string.measurement_point_two_explain);
        } else if (point.equals(getString(R.string.measurement_point_three))) {
            point = getString(R.string.measurement_point_three_explain);
        } else if (point.equals(getString(R.string.measurement_point_four))) {
            point = getString(R.string.measurement_point_four_explain);
        } else if (point.equals(getString(R.string.measurement_point_five))) {
            point = getString(R.string.measurement_point_five_explain);
        } else if (point.equals(getString(R.string.measurement_point_six))) {
            point = getString(R.string.measurement_point_six_explain);
        } else if (point.equals(getString(R.string.measurement_point_seven))) {
            point = getString(R.string.measurement_point_seven_explain);
        } else if (point.equals(getString(R.string.measurement_point_eight))) {
            point = getString(R.string.measurement_point_eight_explain);
        }
        return point;
    }

    /**
     * Numeric device type codes 1 to 10 match the codes DeviceInfoJsonConvertToDeviceInfo assigns.
     * Any other code gives an empty string rather than null.
     */
    public static String getDeviceTypeStr(int type) {
        // The labels come from string resources, so they follow the device language.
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
        // Returns on the first group that supports a known mode, so the map's iteration order does
        // not change the answer for those modes.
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
                // Integer.valueOf does not trim and accepts no decimals, so ' 5' or '5.0' is
                // skipped.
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
            // The probability is the parsed value, including zero or a negative value.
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
            // Reads up to 1 KB at a time until the stream reports its end.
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
                // No comma follows the last element, and null elements appear as 'null'.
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
        // Rated power goes through the same converter the report writer uses, and its unit below
        // follows the same HP-or-KW setting.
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
        // The motor fields are copied as stored, with no null fallback, unlike the advanced values
        // below.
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
        // getDeviceType must be non-null. For example, name 'Pump', 'waterPump', number 'A1', site
        // 'Hall' and points 'P1' and 'P2' pack into
        // 'Pump_[type:9]_[deviceNumber:A1]_[installSite:Hall]_[vibrationOne:P1]_[vibrationTwo:P2]'.
        // getDeviceType, getDeviceName, getDeviceNumber, getInstallSite and both measure-point
        // getters read it back.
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
            // numberFormart follows the default locale, so its decimal separator matches the
            // device language.
            ratedPower = numberFormart(turnKW(parseDouble(ratedPower)),3);
        }
        InstallArchitecture installArchitecture = InstallArchitecture.NULL;
        // Codes "1" and "2" select a value. Anything else, including null, leaves NULL, since
        // TextUtils.equals accepts null.
        if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorInstallationArchitecture(), "1"))
            installArchitecture = InstallArchitecture.ELASTIC;
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorInstallationArchitecture(), "2"))
            installArchitecture = InstallArchitecture.RIGIDITY;

        // Load codes are '1' for empty, '2' for half and '3' for full. Anything else, including
        // null, stays NULL. The vibration tables then use their light-load levels, and
        // getLoadSpeedFrequency returns 0.
        LoadType loadType = LoadType.NULL;
        if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorLoadStatus(), "1"))
            loadType = LoadType.EMPTY;
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorLoadStatus(), "2"))
            loadType = LoadType.HALF;
        else if (TextUtils.equals(deviceInfoJson.getDeviceInfoMotorLoadStatus(), "3"))
            loadType = LoadType.FULL;

        // Drive codes are '1' for direct, '2' for frequency and '3' for other. Anything else stays
        // NULL.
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
        // The advanced values are copied as they are, so null stays null here, unlike in
        // DeviceInfoConvertToDeviceInfoJson, which writes ''.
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
