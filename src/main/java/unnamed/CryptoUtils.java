/*
 * Provides static helpers for hashing, random hex tokens and string encryption. aesEncrypt turns
 * text into bytes, encrypts them with AES in CBC mode through aesEncryptBytes, and hands the
 * result to Base64Encoder. aesDecrypt runs the same steps backwards through Base64Decoder and
 * aesDecryptBytes. The public methods catch failures and report them as null, or as an empty
 * string for md5Hex, instead of throwing. toHex and appendHex build the uppercase hex that
 * generateRandomHex returns.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: Android端AES、SHA1PRNG加密、解密工具。
 */
public class CryptoUtils {

    /**
     * Draws 20 bytes from a SHA1PRNG SecureRandom and returns them as 40 uppercase hex characters.
     * Any failure, such as the provider lacking that algorithm, gives null.
     */
    public static String generateRandomHex() {
        try {
            SecureRandom rand = SecureRandom.getInstance(SHA1PRNG_ALGORITHM);
            byte[] randBytes = new byte[20];
            rand.nextBytes(randBytes);
            // 转换成十六进制字符串
            return toHex(randBytes);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the MD5 of the text's default-charset bytes as 32 lowercase hex characters, or an
     * empty string for null or empty input. If MD5 is unavailable the exception comes before the
     * loop runs, so the result is also empty.
     */
    public static String md5Hex(String plainText) {
        String md5 = "";
        if (TextUtils.isEmpty(plainText)) {
            return md5;
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] bt = digest.digest(plainText.getBytes());
            for (byte data : bt) {
                // The & 0xff stops sign extension, so byte -1 prints as ff and not ffffffff.
                // Integer.toHexString drops leading zeros, so a byte such as 0x0a comes out as a
                // and needs the padding below to stay two characters wide.
                String hex = Integer.toHexString(data & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                md5 += hex;
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return md5;
    }

    // 由种子派生128位AES密钥
    private static byte[] generateAesKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance(AES_ALGORITHM);
        SecureRandom sr;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            sr = SecureRandom.getInstance(SHA1PRNG_ALGORITHM, new CryptoProvider());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sr = SecureRandom.getInstance(SHA1PRNG_ALGORITHM, "Crypto");
        } else {
            sr = SecureRandom.getInstance(SHA1PRNG_ALGORITHM);
        }
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    /**
     * Returns null or empty input unchanged, and returns null on any failure. The key string's
     * bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes long; otherwise
     * cipher init throws and the result is null.
     */
    @SuppressWarnings("all")
    public static String aesEncrypt(String aesKey, String str) {
        if (TextUtils.isEmpty(str)) {
            return str; // Return original if null or empty
        }
        try {
            byte[] rawStr = str.getBytes();
            byte[] result = aesEncryptBytes(aesKey, rawStr);
            return Base64Encoder.encode(result);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The IV is a fresh zero-filled array of the cipher's block size, which is 16 bytes for AES.
     * aesDecryptBytes builds the same IV, and the two must stay in step or decryption fails.
     */
    private static byte[] aesEncryptBytes(String key, byte[] values) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(values);
    }

    /**
     * Reverses aesEncrypt: it decodes the Base64, decrypts with the same key and IV, and reads the
     * bytes in the default charset. A wrong key or damaged input usually fails the PKCS5 padding
     * check and yields null.
     */
    @SuppressWarnings("all")
    public static String aesDecrypt(String aesKey, String str) {
        if (TextUtils.isEmpty(str)) {
            return str; // Return original if null or empty
        }
        try {
            byte[] decodedBytes = Base64Decoder.decode(str);
            byte[] result = aesDecryptBytes(aesKey, decodedBytes);
            return new String(result);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] aesDecryptBytes(String key, byte[] values) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(values);
    }

    /**
     * A null buffer gives an empty string; otherwise each byte gives two uppercase hex digits, so
     * the buffer is presized to twice the length.
     */
    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX_CHARS = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        // The shift keeps the sign bits of a negative byte, so the 0x0f mask is needed. For 0xA7
        // (-89), (b >> 4) is -6 and masking gives 10, so the pair written is A7.
        sb.append(HEX_CHARS.charAt((b >> 4) & 0x0f)).append(
                HEX_CHARS.charAt(b & 0x0f));
    }


    /**
     * These are compile-time constants, so the methods above can use them even though they are
     * declared last.
     */
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES";
    private static final String SHA1PRNG_ALGORITHM = "SHA1PRNG";

}
