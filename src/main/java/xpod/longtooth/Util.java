/*
 * Provides the byte-level helpers the package uses: little-endian packing of ints and longs, hex
 * conversion, MD5 digests, DES/CFB64 encryption, and RSA encryption with key generation. The RSA
 * methods take keys either as X.509 or PKCS#8 encoded bytes, or as raw modulus and exponent arrays
 * like those genKeyPair returns as hex and hexStringToBytes decodes. Each RSA method splits its
 * input into fixed-size chunks sized for the 1024-bit keys genKeyPair makes. Every cipher and
 * digest object is created fresh on each call. The only state shared between calls is the random
 * generator.
 */
package xpod.longtooth;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class Util {
    /**
     * Chunk sizes for the RSA loops: the byte length of a 1024-bit modulus, and that length less
     * the eleven bytes PKCS#1 v1.5 padding reserves. Several RSA methods write the literal 117
     * instead of MAX_ENCRYPT_BLOCK, so both must change together if the key size changes.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;// keySize/8
    private static final int MAX_ENCRYPT_BLOCK = 117;// keySize/8-11
    /**
     * Seeded once at class load and shared by every caller of random(), so its sequence differs
     * from run to run.
     */
    private static Random RANDOM = new Random();

    /**
     * Returns the next value of the shared generator over the whole long range, negatives
     * included.
     */
    static long random() {
        return RANDOM.nextLong();
    }

    /**
     * 把Integer 类型的值转换为字节数组（低位在前）
     *
     * @param v  Integer 类型的值
     * @param bs 要保存的字节数组,一般大小为4
     */
    static void intToBytes(int v, byte[] bs) {
        intToBytes(v, bs, 0);
    }

    /**
     * Stores v least significant byte first, so 0x12345678 becomes 78 56 34 12 at
     * bs[index..index+3]. The highest slot is written first, so an array that is too short throws
     * before anything is changed. The byte casts keep only the low eight bits, so negative values
     * pack the same way.
     */
    static void intToBytes(int v, byte[] bs, int index) {
        bs[index + 3] = (byte) (v >> 24);
        bs[index + 2] = (byte) (v >> 16);
        bs[index + 1] = (byte) (v >> 8);
        bs[index] = (byte) v;
    }

    /**
     * 把Long 类型的值转换为字节数组（低位在前）
     *
     * @param v  Long 类型的值
     * @param bs 要保存的字节数组,一般大小为8
     */
    static void longToBytes(long v, byte[] bs, int index) {
        // Uses the same low-byte-first layout over eight slots; bytesToLong(bs, index) reverses
        // it.
        bs[index + 7] = (byte) (v >> 56);
        bs[index + 6] = (byte) (v >> 48);
        bs[index + 5] = (byte) (v >> 40);
        bs[index + 4] = (byte) (v >> 32);
        bs[index + 3] = (byte) (v >> 24);
        bs[index + 2] = (byte) (v >> 16);
        bs[index + 1] = (byte) (v >> 8);
        bs[index + 0] = (byte) (v >> 0);
    }

    static void longToBytes(long v, byte[] bs) {
        longToBytes(v, bs, 0);
    }

    /**
     * 字节数组转换为Long 类型的表示法
     *
     * @param v 要转换的字节数组
     */
    static long bytesToLong(byte[] v, int index) {
        // Reads the eight bytes at index in little-endian order and passes them low byte first to
        // the byte-wise overload at the end of the class.
        return bytesToLong(v[index + 0], v[index + 1], v[index + 2], v[index + 3], v[index + 4], v[index + 5], v[index + 6], v[index + 7]);
    }

    /**
     * 字节数组转换为Long 类型的表示法
     *
     * @param v 要转换的字节数组
     */
    static long bytesToLong(byte[] v) {
        return bytesToLong(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
    }

    /**
     * 字节数组转换为int 类型的表示法
     *
     * @param v 要转换的字节数组
     */
    static int bytesToInteger(byte[] v, int index) {
        return bytesToInteger(v[index + 0], v[index + 1], v[index + 2], v[index + 3]);
    }

    /**
     * 字节数组转换为int 类型的表示法
     *
     * @param v 要转换的字节数组
     */
    static int bytesToInteger(byte[] v) {
        return bytesToInteger(v[0], v[1], v[2], v[3]);
    }

    /**
     * 字节数组到字节数组的拷贝
     *
     * @param d  目标数组
     * @param di 目标数组开始位置
     * @param s  源数组
     * @param si 源数组开始位置
     * @param l  拷贝数组的长度
     */
    static void memcpy(byte[] d, int di, byte[] s, int si, int l) {
        // Arguments are in destination-then-source order, unlike System.arraycopy, so they are
        // reordered here.
        System.arraycopy(s, si, d, di, l);
    }

    /**
     * 二进制数据转换为可读字符串
     *
     * @param bytes 二进制数据
     * @return 可读字符串
     */
    static String bytesToHexString(byte[] bytes) {
        return bytesToHexString(bytes, 0, bytes.length);
    }

    /**
     * Writes each byte as two uppercase hex digits, so len bytes from start give 2*len characters.
     */
    static String bytesToHexString(byte[] bytes, int start, int len) {
        StringBuilder sb = new StringBuilder();
        int c;
        for (int i = start; i < start + len; ++i) {
            c = bytes[i] & 0xFF;
            // c / 16 % 16 is the high nibble, and values above 9 are moved into 'A'..'F'. For
            // 0xAB, c is 171, the high nibble 10 gives 'A' and the low nibble 11 gives 'B'.
            sb.append((char) (c / 16 % 16 + '0' > '9' ? c / 16 % 16 - 10 + 'A' : c / 16 % 16 + '0'));
            sb.append((char) (c % 16 + '0' > '9' ? c % 16 - 10 + 'A' : c % 16 + '0'));
        }
        return sb.toString();
    }

    /**
     * 可读字符串转换为二进制数据
     *
     * @param hex 16进制编码的可读字符串
     * @return 二进制数据
     */
    static byte[] hexStringToBytes(String hex) {
        // Each byte needs two digits, so odd lengths are rejected up front, with the whole input
        // as the message.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException(hex);
        }
        // Accepts both letter cases, so the uppercase output of bytesToHexString and the lowercase
        // output of md5(String) both decode.
        byte[] chars = hex.getBytes();
        byte[] bytes = new byte[chars.length / 2];
        int i2;
        for (int i = 0; i < chars.length; i += 2) {
            if (chars[i] >= 'a' && chars[i] <= 'f') {
                i2 = chars[i] - 'a' + 10;
            } else if (chars[i] >= 'A' && chars[i] <= 'F') {
                i2 = chars[i] - 'A' + 10;
            } else if (chars[i] >= '0' && chars[i] <= '9') {
                i2 = chars[i] - '0';
            } else {
                throw new IllegalArgumentException(hex);
            }
            // The first digit becomes the high nibble: for "7f", 7 << 4 | 15 gives 127.
            i2 <<= 4;
            if (chars[i + 1] >= 'a' && chars[i + 1] <= 'f') {
                i2 |= chars[i + 1] - 'a' + 10;
            } else if (chars[i + 1] >= 'A' && chars[i + 1] <= 'F') {
                i2 |= chars[i + 1] - 'A' + 10;
            } else if (chars[i + 1] >= '0' && chars[i + 1] <= '9') {
                i2 |= chars[i + 1] - '0';
            } else {
                throw new IllegalArgumentException(hex);
            }
            bytes[i / 2] = (byte) i2;
        }
        return bytes;
    }

    /**
     * 计算数组的hashCode值
     */
    static int hashCode(byte[] b) {
        // Folds with multiplier 31 from a seed of 0, so an empty array gives 0 and {1, 2} gives
        // 31*1+2 = 33. Bytes are signed, so 0xFF adds -1. A null array throws
        // NullPointerException.
        int ret = 0;
        if (b.length > 0) {
            for (byte d : b) {
                ret = 31 * ret + d;
            }
        }
        return ret;
    }

    /**
     * 生成md5摘要的16进制字符串
     */
    static String md5(String s) {
        // The string is encoded with the platform default charset, so the same text can digest
        // differently where defaults differ. If no digest is available, b is null and b.length
        // throws NullPointerException.
        byte[] b = md5(s.getBytes());
        StringBuffer buf = new StringBuffer("");
        int i;
        for (int offset = 0; offset < b.length; offset++) {
            // Adding 256 maps signed bytes to 0..255, and values below 16 get a leading zero.
            // Every byte therefore yields two lowercase digits (0x0A gives "0a"), 32 characters in
            // all.
            i = b[offset];
            if (i < 0)
                i += 256;
            if (i < 16) {
                buf.append("0");
            }

            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }

    /**
     * 生成md5摘要
     */
    static byte[] md5(byte[] bytes) {
        // A new MessageDigest per call keeps calls independent. A missing MD5 algorithm is printed
        // and reported as null, which callers must check.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 生成md5摘要，写入 b 的 index 位置
     */
    static void md5(byte[] bytes, byte[] b, int index) {
        // Writes exactly 16 digest bytes into b starting at index. If b is shorter than index+16,
        // the exception is caught and printed, and the caller gets no signal that b was not
        // filled.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            messageDigest.digest(b, index, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验数据的md5摘要
     */
    static boolean md5match(byte[] chs, byte[] md5) {
        // Recomputes the digest of chs and compares it byte by byte with the first 16 bytes of
        // md5, returning false at the first mismatch or when no digest could be made. An md5 array
        // shorter than 16 throws ArrayIndexOutOfBoundsException, and any extra bytes are ignored.
        byte[] ret = md5(chs);
        if (ret != null) {
            for (int i = 0; i < ret.length; ++i) {
                if (ret[i] != md5[i]) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 校验数据的md5摘要（偏移参数未使用）
     */
    static boolean md5match(byte[] chs, int off, byte[] md5, int mdoff) {
        // Digests all of chs and compares the result with the first 16 bytes of md5, exactly as
        // the two-argument form does.
        byte[] ret = md5(chs);
        if (ret != null) {
            for (int i = 0; i < ret.length; ++i) {
                if (ret[i] != md5[i]) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * The same key bytes build both the DES key and the CFB initialization vector, so this method
     * and desDecrypt need only share the key. DESKeySpec takes the first eight bytes and throws if
     * there are fewer.
     */
    static byte[] desEncrypt(byte[] data, byte[] key) throws Exception {
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/CFB64/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(key));
        byte[] encryptData = cipher.doFinal(data);
        return encryptData;
    }

    /**
     * Reverses desEncrypt when given the same key. With no padding to check, a wrong key yields
     * wrong bytes rather than an exception.
     */
    static byte[] desDecrypt(byte[] data, byte[] key) throws Exception {
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/CFB64/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(key));
        byte[] decryptData = cipher.doFinal(data);
        return decryptData;
    }

    /**
     * Expects a public key in X.509 SubjectPublicKeyInfo encoding, as produced by
     * PublicKey.getEncoded(), and names the PKCS#1 padding explicitly.
     */
    static byte[] rsaEncryptByPublicKey(byte[] data, byte[] publicKey) throws Exception {
        // 得到公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey keyPublic = kf.generatePublic(x509KeySpec);
        // 加密数据
        Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cp.init(Cipher.ENCRYPT_MODE, keyPublic);

        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        // Encrypts 117 bytes at a time and joins the ciphertext blocks. With a 1024-bit key, 300
        // bytes split into 117, 117 and 66 and come out as 3 × 128 = 384 bytes. Empty data skips
        // the loop and returns an empty array.
        while (length - count * 117 > 0) {
            byte[] cache;
            if (length - count * 117 > 117) {
                cache = cp.doFinal(data, count * 117, 117);
            } else {
                cache = cp.doFinal(data, count * 117, length - count * 117);
            }
            out.write(cache, 0, cache.length);
            ++count;
        }
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    static byte[] rsaEncryptByPublicKey(byte[] data, byte[] mod, byte[] ex) throws Exception {
        // 得到公钥
        KeyFactory kf = KeyFactory.getInstance("RSA");
        // BigInteger(byte[]) reads big-endian two's complement, so a modulus whose top byte is
        // 0x80 or more needs a leading zero byte, as genKeyPair's toByteArray output has.
        BigInteger m = new BigInteger(mod);
        BigInteger em = new BigInteger(ex);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, em);
        PublicKey keyPublic = kf.generatePublic(keySpec);

        // 加密数据
        Cipher cp = Cipher.getInstance(kf.getAlgorithm());
        cp.init(Cipher.ENCRYPT_MODE, keyPublic);

        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        while (length - count * 117 > 0) {
            byte[] cache;
            if (length - count * 117 > 117) {
                cache = cp.doFinal(data, count * 117, 117);
            } else {
                cache = cp.doFinal(data, count * 117, length - count * 117);
            }
            out.write(cache, 0, cache.length);
            ++count;
        }
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    /**
     * Recovers data made by rsaEncryptByPrivateKey for a holder of the modulus and public exponent
     * only.
     */
    static byte[] rsaDecryptByPublicKey(byte[] data, byte[] mod, byte[] ex) throws Exception {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        BigInteger m = new BigInteger(mod);
        BigInteger em = new BigInteger(ex);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, em);
        PublicKey keyPublic = kf.generatePublic(keySpec);

        // 解密数据
        Cipher cp = Cipher.getInstance(kf.getAlgorithm());
        cp.init(Cipher.DECRYPT_MODE, keyPublic);

        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        // Reads the ciphertext in 128-byte blocks, each decrypting to at most 117 bytes. The input
        // must consist of whole blocks, as the encrypt methods produce for a 1024-bit key.
        while (length - count * MAX_DECRYPT_BLOCK > 0) {
            byte[] cache;
            if (length - count * MAX_DECRYPT_BLOCK > MAX_DECRYPT_BLOCK) {
                cache = cp.doFinal(data, count * MAX_DECRYPT_BLOCK, MAX_DECRYPT_BLOCK);
            } else {
                cache = cp.doFinal(data, count * MAX_DECRYPT_BLOCK, length - count * MAX_DECRYPT_BLOCK);
            }
            out.write(cache, 0, cache.length);
            ++count;
        }
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    /**
     * Takes an X.509-encoded public key and otherwise works like the modulus/exponent form.
     */
    static byte[] rsaDecryptByPublicKey(byte[] data, byte[] publicKey) throws Exception {
        // 得到公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        RSAPublicKey keyPublic = (RSAPublicKey) kf.generatePublic(x509KeySpec);

        // 解密数据
        Cipher cp = Cipher.getInstance(kf.getAlgorithm());
        cp.init(Cipher.DECRYPT_MODE, keyPublic);

        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        while (length - count * MAX_DECRYPT_BLOCK > 0) {
            byte[] cache;
            if (length - count * MAX_DECRYPT_BLOCK > MAX_DECRYPT_BLOCK) {
                cache = cp.doFinal(data, count * MAX_DECRYPT_BLOCK, MAX_DECRYPT_BLOCK);
            } else {
                cache = cp.doFinal(data, count * MAX_DECRYPT_BLOCK, length - count * MAX_DECRYPT_BLOCK);
            }
            out.write(cache, 0, cache.length);
            ++count;
        }
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    /**
     * Rebuilds the private key from the modulus and the private exponent d, the values genKeyPair
     * returns under "n" and "d". The output decrypts with rsaDecryptByPublicKey.
     */
    static byte[] rsaEncryptByPrivateKey(byte[] data, byte[] mod, byte[] e, byte[] d) throws Exception {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        BigInteger m = new BigInteger(mod);
        BigInteger em = new BigInteger(d);
        RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(m, em);
        PrivateKey key = kf.generatePrivate(keySpec);

        // 加密数据
        Cipher cp = Cipher.getInstance(kf.getAlgorithm());
        cp.init(Cipher.ENCRYPT_MODE, key);

        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        // Uses the same 117-byte chunking as the public-key encryption, so each chunk yields one
        // 128-byte block.
        while (length - count * 117 > 0) {
            byte[] cache;
            if (length - count * 117 > 117) {
                cache = cp.doFinal(data, count * 117, 117);
            } else {
                cache = cp.doFinal(data, count * 117, length - count * 117);
            }
            out.write(cache, 0, cache.length);
            ++count;
        }
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    /**
     * Undoes rsaEncryptByPublicKey for the matching modulus and private exponent, 128 bytes per
     * block.
     */
    static byte[] rsaDecryptByPrivateKey(byte[] data, byte[] mod, byte[] e, byte[] d) throws Exception {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        BigInteger m = new BigInteger(mod);
        BigInteger em = new BigInteger(d);
        RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(m, em);
        PrivateKey key = kf.generatePrivate(keySpec);

        // 解密数据
        Cipher cp = Cipher.getInstance(kf.getAlgorithm());
        cp.init(Cipher.DECRYPT_MODE, key);

        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        while (length - count * MAX_DECRYPT_BLOCK > 0) {
            byte[] cache;
            if (length - count * MAX_DECRYPT_BLOCK > MAX_DECRYPT_BLOCK) {
                cache = cp.doFinal(data, count * MAX_DECRYPT_BLOCK, MAX_DECRYPT_BLOCK);
            } else {
                cache = cp.doFinal(data, count * MAX_DECRYPT_BLOCK, length - count * MAX_DECRYPT_BLOCK);
            }
            out.write(cache, 0, cache.length);
            ++count;
        }
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    /**
     * Takes a PKCS#8-encoded private key, as produced by PrivateKey.getEncoded(). The result
     * decrypts with rsaDecryptByPublicKey and the matching X.509 public key.
     */
    static byte[] rsaEncryptByPrivateKey(byte[] data, byte[] privateKey) throws Exception {
        // 得到私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PrivateKey keyPrivate = kf.generatePrivate(pkcs8KeySpec);

        // 数据加密
        Cipher cp = Cipher.getInstance(kf.getAlgorithm());
        cp.init(Cipher.ENCRYPT_MODE, keyPrivate);

        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        while (length - count * MAX_ENCRYPT_BLOCK > 0) {
            byte[] cache;
            if (length - count * MAX_ENCRYPT_BLOCK > MAX_ENCRYPT_BLOCK) {
                cache = cp.doFinal(data, count * MAX_ENCRYPT_BLOCK, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cp.doFinal(data, count * MAX_ENCRYPT_BLOCK, length - count * MAX_ENCRYPT_BLOCK);
            }
            out.write(cache, 0, cache.length);
            ++count;
        }
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    /**
     * Takes a PKCS#8-encoded private key and undoes either public-key encryption method.
     */
    static byte[] rsaDecryptByPrivateKey(byte[] data, byte[] privateKey) throws Exception {
        // 取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PrivateKey keyPrivate = kf.generatePrivate(pkcs8KeySpec);
        // 对数据解密
        Cipher cp = Cipher.getInstance(kf.getAlgorithm());
        cp.init(Cipher.DECRYPT_MODE, keyPrivate);

        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        while (length - count * MAX_DECRYPT_BLOCK > 0) {
            byte[] cache;
            if (length - count * MAX_DECRYPT_BLOCK > MAX_DECRYPT_BLOCK) {
                cache = cp.doFinal(data, count * MAX_DECRYPT_BLOCK, MAX_DECRYPT_BLOCK);
            } else {
                cache = cp.doFinal(data, count * MAX_DECRYPT_BLOCK, length - count * MAX_DECRYPT_BLOCK);
            }
            out.write(cache, 0, cache.length);
            ++count;
        }
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    /**
     * Generates a fresh 1024-bit pair and returns the modulus "n", public exponent "e" and private
     * exponent "d" as uppercase hex of each BigInteger's two's complement bytes. A 1024-bit
     * modulus has its top bit set, so its hex starts with "00" and has 258 digits. Only these
     * three numbers are kept, which is why the private-key overloads work from modulus and
     * exponent alone.
     */
    public static Map<String, Object> genKeyPair() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put("n", bytesToHexString(publicKey.getModulus().toByteArray()));
        keyMap.put("e", bytesToHexString(publicKey.getPublicExponent().toByteArray()));
        keyMap.put("d", bytesToHexString(privateKey.getPrivateExponent().toByteArray()));
        return keyMap;
    }

    /**
     * b3 is not masked because shifting it 24 places pushes out its sign-extension bits and keeps
     * its sign. The lower bytes are masked with 0xff, since a negative b0 would otherwise extend
     * to -1 and set every upper bit. Bytes FF 00 00 80 give 0x800000FF.
     */
    static int bytesToInteger(byte b0, byte b1, byte b2, byte b3) {
        return b3 << 24 | (b2 & 0xff) << 16 | (b1 & 0xff) << 8 | (b0 & 0xff);
    }

    /**
     * Applies the same scheme to eight bytes: b7 is cast to long before the shift by 56, and the
     * other bytes are masked with 0xffL.
     */
    static long bytesToLong(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7) {
        return ((long) b7 << 56) | ((b6 & 0xffl) << 48) | ((b5 & 0xffl) << 40) | ((b4 & 0xffl) << 32) | ((b3 & 0xffl) << 24) | ((b2 & 0xffl) << 16) | ((b1 & 0xffl) << 8) | (b0 & 0xffl);
    }
}
