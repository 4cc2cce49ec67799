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
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public static final String pwdReg = "^[a-z0-9A-Z]+$";
    public static final String nameReg = "^[1-9][0-9][0-9]$";
    public static final String serverReg = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
    private static final String htmlColorReg = "^#[0-9a-fA-F]{6}$";

    private static final String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static Resources resources;
    private static SimpleDateFormat formatDate;
    private static SimpleDateFormat formatTime;
    private static PowerManager pm;
    private static TelephonyManager telephonyManager;
    private static WindowManager windowManager;
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");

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

    public static boolean isScreenOn() {
        if (pm == null) {
            pm = (PowerManager) SMPApp.getContext().getSystemService(Context.POWER_SERVICE);
        }
        return pm.isScreenOn();
    }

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
        float dimen = resources.getDimensionPixelSize(id);
        return (int) (dimen + 1f);
    }

    public static int getScreenWidth() {
        if (windowManager == null) {
            windowManager = (WindowManager) SMPApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight() {
        if (windowManager == null) {
            windowManager = (WindowManager) SMPApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager.getDefaultDisplay().getHeight();
    }

    public static void install(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        SMPApp.getContext().startActivity(intent);
    }

    /**
     * @功能描述 ：获取 Android ID
     */
    public static String getAndroid_ID() {
        return Settings.Secure.getString(SMPApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 获取资源库的方法 */
    public static String getString(@StringRes int id, Object... format) {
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
        String result = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] inputByteArray = inputStr.getBytes("UTF-8");
            byte[] resultByte = mDigest.digest(inputByteArray);
            StringBuilder builder = new StringBuilder(resultByte.length * 2);
            for (byte aResultByte : resultByte) {
                int i = aResultByte & 0xFF;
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
        if (formatDate == null)
            formatDate = new SimpleDateFormat("yyyy-MM-dd");
        if (date == null)
            return "";
        return formatDate.format(date);
    }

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
        return checkFormat(server, serverReg);
    }

    public static boolean checkUser(String name) {
        return checkFormat(name, nameReg);
    }

    public static boolean checkPassword(String pwd) {
        return checkFormat(pwd, pwdReg);
    }

    /**
     * 以十六进制打印缓冲区数据（最多20字节）
     */
    public static void printfDataBuff(byte[] buff, int lenBuff) {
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
            int a = buff[i] >= 0 ? buff[i] : buff[i] + 256;
            String s = Integer.toHexString(a);
            if (s.length() == 1) {
                s = "0" + s + " ";
            }
            builder.append(s);
            hex_print_len++;
            if (hex_print_len == 20) {
                hex_print_len = 0;
            }
        }
        LogUtils.i("CommonUtils", builder.toString());
    }

    public static short BigEndtoShort(byte[] arrayByte, int offset) {
        return toShort(arrayByte[offset], arrayByte[offset + 1]);
    }

    public static byte[] to4Bytes(int i) {
        byte[] iData = new byte[4];
        iData[0] = (byte) ((i & 0xff000000) % 0xffffff);
        iData[1] = (byte) ((i & 0x00ff0000) % 0x00ffff);
        iData[2] = (byte) ((i & 0x0000ff00) % 0x0000ff);
        iData[3] = (byte) ((i & 0x000000ff));
        return iData;
    }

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

    public static String UTF8ByteToString(byte[] arrayByte, int len) {
        if (arrayByte == null || len <= 0) {
            return "";
        }
        return new String(arrayByte);
    }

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

    public static String getFormatDate(Date date) {
        return format.format(date);
    }

    public static String getFormatTime(Date date) {
        return format2.format(date);
    }

    public static SharedPreferences preferences = null;

    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            if (SMPApp.getContext() != null) {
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
        String mac = getPreferences().getString("mac", "");
        if ("".equals(mac) || mac.equals("00:00:00:00:00:00")) {
            // 6.0及以上通过网卡获取Mac地址
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                // 6.0以下先通过WifiManager获取mac地址
                WifiManager wifi;
                WifiInfo info;
                wifi = (WifiManager) SMPApp.getContext().getSystemService(Context.WIFI_SERVICE);
                info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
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
                    editor.putString("mac", mac);
                    editor.apply();

                }
            }
        }
        return mac;
    }

    /** 把两个十六进制字符转换成一个字节 */
    private static byte twoByteToMac(byte[] ourceData, int index) {

        byte temp = 0;
        if (ourceData == null) {
            LogUtils.i("CommonUtils", "twoByteToMac ourceData is null!");
        } else {
            byte h = ascTobyte(ourceData[index]);
            byte l = ascTobyte(ourceData[index + 1]);
            temp = (byte) (h << 4);
            temp = (byte) (temp + l);
        }
        return temp;
    }

    /**
     * 得到MAC地址
     */
    public static byte[] getMac() {
        byte mac[] = new byte[6];
        String Mac = getMacAddress2();
        if (Mac == null || "".equals(Mac)) {
            LogUtils.i("CommonUtils", "getMac error  :: mac address is null");
            Mac = getMacAddress2();
            if (Mac == null || "".equals(Mac))
                return mac;
        }

        String MacArray[];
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
            byteData = sourceData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return mac;
        }
        mac[0] = twoByteToMac(byteData, 0);
        mac[1] = twoByteToMac(byteData, 2);
        mac[2] = twoByteToMac(byteData, 4);
        mac[3] = twoByteToMac(byteData, 6);
        mac[4] = twoByteToMac(byteData, 8);
        mac[5] = twoByteToMac(byteData, 10);
        return mac;
    }

    public static boolean writeCharacterToFile(String str, String dirPath, String filePath) {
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
                writer.close();
                ret = true;
                LogUtils.d(TAG, "writeCharacterToFile writeObject success");
            } catch (IOException e) {
                LogUtils.d(TAG, "writeCharacterToFile writeObject fail" + e.getMessage());
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static String readCharacterFromFile(String filePath) {
        StringBuffer sb = new StringBuffer("");

        File file = new File(filePath);

        try {
            FileInputStream input = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(input, "utf-8");
            BufferedReader bfReader = new BufferedReader(reader);
            String lineTxt = null;
            while ((lineTxt = bfReader.readLine()) != null) {
                sb.append(lineTxt);
            }

            reader.close();
            LogUtils.d(TAG, "readCharacterFromFile success!");
        } catch (IOException e) {
            LogUtils.d(TAG, "readCharacterFromFile failed");
            e.printStackTrace();
        }

        return sb.toString();
    }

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
            }
        }

        return ret;
    }

    public static Object readObjectFromFile(String filePath) {
        Object temp = null;

        File file = new File(filePath);

        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(input);
            temp = ois.readObject();
            ois.close();
            LogUtils.d(TAG, "readObjectFromFile success!");
        } catch (IOException e) {
            LogUtils.d(TAG, "readObjectFromFile failed");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return temp;
    }

}
