/*
 * Keeps the device-side state for licensing and directory registration: a static Android Context,
 * a cached 8-byte device id and the name of the directory key file. setContext must run first,
 * because every path here that reaches the cache directory, system settings or telephony service
 * goes through that Context. init reads the cached license, decrypts and checks it against the
 * product ids and getDeviceId, and on success publishes the id through LTAsset. getRegisterHost
 * picks the register endpoint and also names the key file, so getDirectoryKey and saveDirectoryKey
 * return empty or false until it has run once.
 */
package xpod.longtooth;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

class Asset
{

    /**
     * Filled by the first getDeviceId call and returned unchanged afterwards; nothing here clears
     * it, so it stays for the life of the loaded class.
     */
    private static byte[] DEVICE_ID;
    private static final String DIRHOST = "register.longtooth.io";
    /**
     * Hex string of the bytes of "host:port", assigned only in getRegisterHost; while it is null
     * the directory key methods read nothing and write nothing.
     */
    private static String DIRKEYFILE;
    private static final int DIRPORT = 53199;
    private static Context ANDROID_CONTEXT;



    static void setContext(Context _context){
        ANDROID_CONTEXT = _context;
    }

    /**
     * Any failure below, such as an empty or unreadable license, a bad key, or a decryption or
     * parse error, is caught and swallowed, leaving the id unset and no event fired.
     */
    static void init(int _productID, int _productTypeID, String rsaKey) {
        byte[] longToothLicense = getLongToothLicense(_productID, _productTypeID);

        // decrypt LongToothLicense and check,
        try {
            // rsaKey is the hex form of an X.509-encoded RSA public key; its modulus and exponent
            // are pulled out and handed to Util.rsaDecryptByPublicKey.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Util.hexStringToBytes(rsaKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);

            String n = new String(key.getModulus().toByteArray());
            String e = new String(key.getPublicExponent().toByteArray());

            LTLicense license = LTLicense.parse(Util.rsaDecryptByPublicKey(longToothLicense, Util.hexStringToBytes(n), Util.hexStringToBytes(e)));
            // The license counts only if its expiry, compared as epoch milliseconds with the
            // clock, is still ahead and it matches both product ids and this device's 8-byte id;
            // then the id is stored and event 131075 is fired with an empty Arguments.
            if (license.getExpiryDate() > System.currentTimeMillis() && license.equals(_productID, _productTypeID, getDeviceId())) {
                LTAsset.setLTID(license.getLongToothId());
                LTAsset.fire(131075, null, Arguments.create());
            }
        }catch(Exception e){
            return;
        }
    }

        /**
         * 动态的唯一硬件标识(ANDROID_ID: 设备首次启动时，系统会随机生成一个64位的数字，并把这个数字以16进制字符串的形式保存下来，这个16进制的字符串就是ANDROID_ID。当设备被wipe后该值会被重置)
         * 返回ANDROID_ID的名字UUID
         *
         * @return String
         */
        static String getUniqueID() {
            String fUniqueID = null;
            String ANDROID_ID = null;

            // Needs the Context from setContext, like most methods here.
            ANDROID_ID = Settings.Secure.getString(ANDROID_CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);

            // An empty id or the one excluded constant leaves the result as ""; otherwise the id's
            // UTF-8 bytes become a name-based UUID string, so the same ANDROID_ID always yields
            // the same result.
            if (!TextUtils.isEmpty(ANDROID_ID) && !("9774d56d682e549c".equals(ANDROID_ID))) {
                // 对ANDROID_ID再次生成UUID
                try {
                    fUniqueID = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes("utf8")).toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // 如果在ANDROID应用下都无法取到ANDROID_ID,赋空值""
            if (TextUtils.isEmpty(fUniqueID)) {// 空值
                fUniqueID = "";
            }

            return fUniqueID;
        }

    /**
     * 获取设备唯一序列号
     *
     * @return {md5(imei + android_id + serial)} folded into 8 bytes
     */
    static byte[] getDeviceId(){
        // Only the first call does the work below; later calls return the cached array.
        if ( DEVICE_ID != null ){ return DEVICE_ID;  }
        byte[] result = new byte[8];
            // android.permission.READ_PHONE_STATE is needed below API 29
            int androidVersionInt = android.os.Build.VERSION.SDK_INT;
            System.out.println( "xpod: Android Version:" + androidVersionInt);
            String deviceId = null;
            String androidId = null;
            String serialId = null;

            deviceId = androidVersionInt > 28 ? getUniqueID()
                    : ((TelephonyManager)ANDROID_CONTEXT.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // For API levels up to 8, a fixed placeholder string takes the place of the settings
            // value.
            androidId = androidVersionInt > 8 ? Settings.System.getString(ANDROID_CONTEXT.getContentResolver(), Settings.System.ANDROID_ID) : "Under8";

            serialId = Build.SERIAL;
            // String concatenation turns any null part into the text "null", so a missing id still
            // gives a fixed input to the hash.
            String str = deviceId + androidId + serialId;
        // get md5 of str
        byte[] bytes = Util.md5(str.getBytes());
        StringBuffer md5Str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            // Hex digits are appended without zero padding, so each byte adds one or two
            // characters and the total length varies; the split below is at half of whatever
            // length results.
            md5Str.append(Integer.toHexString(bytes[i] & 0xFF));
        }
        String str10 = md5Str.substring(0, md5Str.length() / 2);
        String str11 = md5Str.substring(md5Str.length() / 2, md5Str.length());

        // The first half's hashCode fills the low 32 bits and the second half's the high 32 bits;
        // for example, hash values -1 and 1 give 0x00000000FFFFFFFF | 0x0000000100000000 =
        // 0x00000001FFFFFFFF, which Util.longToBytes writes into result.
        Util.longToBytes(str10.hashCode() & 0xFFFFFFFFL | (long)str11.hashCode() << 32 & 0xFFFFFFFF00000000L , result);
        DEVICE_ID = result;
        return DEVICE_ID;
    }

    /**
     * These wrappers resolve a hidden ".longtooth" folder under the app cache directory and
     * delegate to the File overloads, which can be given any directory.
     */
    static byte[] getLongToothLicense(int _productID, int _productTypeID) {
        File fileDir = new File(ANDROID_CONTEXT.getCacheDir(), ".longtooth");
        return getLongToothLicense(_productID, _productTypeID, fileDir);
    }
    static void saveLongToothLicense(int _productID, int _productTypeID, byte[] _licenseBytes) {
        File fileDir = new File(ANDROID_CONTEXT.getCacheDir(), ".longtooth");
        saveLongToothLicense(_productID, _productTypeID, _licenseBytes, fileDir);
    }

    static byte[] getDirectoryKey() {
        File fileDir = new File(ANDROID_CONTEXT.getCacheDir(), ".longtooth");
        return getDirectoryKey(fileDir);
    }
    static boolean saveDirectoryKey(byte[] _DirectoryKey) {
        File fileDir = new File(ANDROID_CONTEXT.getCacheDir(), ".longtooth");
        return saveDirectoryKey(_DirectoryKey, fileDir);
    }

    /**
     * The system properties longtooth.register.host and longtooth.register.port override the
     * built-in host and port when they are set.
     */
    static InetSocketAddress getRegisterHost() {
        // get register host
        String host = System.getProperty("longtooth.register.host");
        String port = System.getProperty("longtooth.register.port");

        if (host == null) host = DIRHOST;
        int ip = DIRPORT;
        InetSocketAddress DirectoryHost = null;
        if (port != null) {
            try {
                ip = Integer.valueOf(port);
            } catch (Exception e) {
                // An unparsable port keeps the default port and also resets the host to the
                // default, so a custom host is dropped when its port is bad.
                host = DIRHOST;
            }
        }

        // The key file name follows the chosen endpoint, so each host and port pair keeps its own
        // directory key file.
        DIRKEYFILE = host + ":" + ip;
        DIRKEYFILE = Util.bytesToHexString(DIRKEYFILE.getBytes());
        try {
            DirectoryHost = new InetSocketAddress(host, ip);
        } catch (Exception e) {
            DirectoryHost = new InetSocketAddress(host, ip);
        }
        Logger.debug(Asset.class.getName() + ".InetSocketAddress", host+":"+ip);
        return DirectoryHost;
    }


    /**
     * getLongToothLicense时, 需要通过productId、productTypeId构建一个唯一的文件名去读取文件
     * 文件名为productId、productTypeId的md5
     */
    static byte[] getLongToothLicense(int productId, int productTypeId, File cacheDir) {
        byte[] result = new byte[0];
        if (cacheDir.exists()) {
            // The file name is the hex MD5 of 8 bytes holding productId then productTypeId, the
            // same derivation saveLongToothLicense uses; changing one without the other makes
            // saved licenses unreadable.
            byte[] md5All = new byte[8];
            Util.intToBytes(productId, md5All);
            Util.intToBytes(productTypeId, md5All, 4);
            File license = new File(cacheDir, Util.bytesToHexString(Util.md5(md5All)));
            if (license.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(license);
                    int size = fis.available();
                    // Files of 65536 bytes or more are skipped; every miss or error falls through
                    // to an empty array, so callers never get null.
                    if (size < 65536) {
                        result = new byte[size];
                        fis.read(result);
                        fis.close();
                        return result;
                    }
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.warn(Asset.class.getName() + ".getLongToothLicense", e.getMessage());
                }
            }
            else{
                // Reached when the folder exists but holds no license file for these ids; a
                // missing folder returns the empty array without logging.
                String logstr = cacheDir.getAbsolutePath() + " is not existed.";
                Logger.error( Asset.class.getName() + ".getLongToothLicense", logstr);
            }
        }
        return new byte[0];
    }
    static void saveLongToothLicense(int productId, int productTypeId, byte[] _LongToothLicense, File cacheDir) {
        // mkdir creates only this last folder level; an existing license file for the same ids is
        // overwritten.
        if (!cacheDir.exists()) cacheDir.mkdir();

        byte[] md5All = new byte[8];
        Util.intToBytes(productId, md5All);
        Util.intToBytes(productTypeId, md5All, 4);
        File license = new File(cacheDir, Util.bytesToHexString(Util.md5(md5All)));
        try {
            FileOutputStream fos = new FileOutputStream(license);
            fos.write(_LongToothLicense);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(Asset.class.getName() + ".saveLongToothLicense", e.getMessage());
        }
    }

    static byte[] getDirectoryKey(File cacheDir) {
        byte[] result = new byte[0];
        if (DIRKEYFILE != null && cacheDir.exists()) {
            File license = new File(cacheDir, DIRKEYFILE);
            if (license.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(license);
                    int size = fis.available();
                    // The file must start with a format byte of 1; the key is the remaining size -
                    // 1 bytes, matching the layout saveDirectoryKey writes.
                    if (size < 65536 && fis.read() == 1) {
                        byte[] key = new byte[size-1];
                        fis.read(key);
                        fis.close();
                        return key;
                    }
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.warn(Asset.class.getName() + ".getDirectoryKey", e.getMessage());
                }
            }
        }
        return result;
    }
    static boolean saveDirectoryKey(byte[] _DirKey, File cacheDir) {
        if (DIRKEYFILE != null) {
            if (!cacheDir.exists()) cacheDir.mkdir();
            File license = new File(cacheDir, DIRKEYFILE);
            try {
                FileOutputStream fos = new FileOutputStream(license);
                // Writes the leading format byte checked by getDirectoryKey, then the raw key; the
                // result is true only when the write completes, false when no key file name is set
                // yet or writing fails.
                fos.write(1);
                fos.write(_DirKey);
                fos.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn(Asset.class.getName() + ".saveDirectoryKey", e.getMessage());
            }
        }
        return false;
    }


    static Context getContext(){ return ANDROID_CONTEXT; }
}
