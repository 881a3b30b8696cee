/*
 * Encrypts and decrypts strings with RSA under PKCS#1 v1.5 padding, splitting the data into chunks
 * that fit one RSA block and joining the results. Keys arrive as Base64 text: the fixed publicKey
 * is parsed as an X.509 key, and private keys passed in by callers as PKCS#8. The encryption
 * methods return Base64 text and the decryption methods return UTF-8 text. Any failure in either
 * direction gives an empty string, not an exception.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * 公钥
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2wm9uqzeg7qUt29Jojd4vTcqnbAbD8N45GP8b12o5+ZR3wVQedGJIzeblR9B34TgHR+ZkR907VkJqnLY4Vsg2vPdU0arwsdsVEwj2kq9+GzBiCKbXIwaX08HoBKSvYWMtGO+d6cos179MwkUg2dYWoOpFxb/ClhwtWbDAUSwt6QIDAQAB";
    private static final String CHARSET = "UTF-8";
    /**
     * RSA最大加密明文大小 117
     */
    private static final int RSA_ENCRYPT_BLOCK = 117;

    private static final String RSA_ALGORITHM = "RSA";
    /**
     * The chunk sizes suit a 1024-bit key, the size generateKeyPair makes. One block is 128 bytes,
     * and PKCS#1 v1.5 padding takes 11 of them, leaving 117 for plaintext.
     */
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * RSA最大解密密文大小 128
     */
    private static final int RSA_DECRYPT_BLOCK = RSA_ENCRYPT_BLOCK + 11;

    /**
     * With DEFAULT, encodeToString breaks lines every 76 characters, and decoding with the same
     * flag accepts those breaks.
     */
    private static int base64Flags = Base64.DEFAULT;

    /**
     * 生成密钥
     */
    public static KeyPair generateKeyPair() {
        // Any failure, such as an unsupported algorithm, yields null.
        try {
            //获取一个RSA密钥生成器
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(RSA_ALGORITHM);
            //初始化密钥长度为1024
            keyPairGenerator.initialize(1024);
            return keyPairGenerator.generateKeyPair();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 得到公钥
     */
    private static RSAPublicKey parsePublicKey(String key) {
        // Returns null when the text isn't valid Base64 or isn't an X.509 RSA public key.
        // cipher.init then fails on the null key, and the calling method returns an empty string.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            byte[] decodedKey = Base64.decode(key, base64Flags);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 得到私钥
     *
     * @param key 密钥字符串（经过base64编码）
     */
    private static RSAPrivateKey parsePrivateKey(String key) {
        // Works like parsePublicKey but expects a PKCS#8 private key; invalid text gives null.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            byte[] decodedKey = Base64.decode(key, base64Flags);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedKey);
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * description：将源字符串使用公钥加密
     */
    @SuppressWarnings("all")
    public static String encryptWithPublicKey(String msg) {
        // Encrypts the UTF-8 bytes of msg with the built-in publicKey. A null msg throws inside
        // the try and gives an empty string, as does a publicKey that fails to parse.
        try {
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(publicKey));
            byte[] data = msg.getBytes(CHARSET);
            int inputLen = data.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                // A 300-byte message is cut into chunks of 117, 117 and 66 bytes. Each doFinal
                // returns one 128-byte block, giving 384 bytes before Base64.
                if (inputLen - offSet > RSA_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, RSA_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the chunk count instead of being added to, which
                // gives the same sequence 0, 117, 234.
                offSet = i * RSA_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            return Base64.encodeToString(encryptedData, base64Flags);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * description：将经过base64编码过的源字符串使用私钥解密
     */
    @SuppressWarnings("all")
    public static String decryptWithPrivateKey(String msg, String key) {
        // Decodes msg from Base64 using its default-charset bytes, then decrypts it with the
        // caller's PKCS#8 key in 128-byte steps. Each step matches one ciphertext block made by
        // the encryptors here.
        try {
            RSAPrivateKey rsaPrivateKey = parsePrivateKey(key);
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
            byte[] buf = Base64.decode(msg.getBytes(), base64Flags);
            byte[] cache;
            int inputLen = buf.length;
            int offSet = 0;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                // With 384 decoded bytes this runs three times, each time turning 128 bytes back
                // into up to 117 plaintext bytes.
                if (inputLen - offSet > RSA_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(buf, offSet, RSA_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(buf, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * RSA_DECRYPT_BLOCK;
            }
            byte[] contents = out.toByteArray();
            // The bytes are read as UTF-8, matching how the encryptors turn text into bytes.
            return new String(contents, CHARSET);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * description：将源字符串使用私钥加密
     *
     * @param str 加密字符串
     */
    @SuppressWarnings("all")
    public static String encryptWithPrivateKey(String str, String key) {
        // Uses the same chunking as encryptWithPublicKey, but with a private key supplied as
        // Base64 PKCS#8 text. decryptWithPublicKey reverses it.
        try {
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, parsePrivateKey(key));
            byte[] data = str.getBytes(CHARSET);
            int inputLen = data.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > RSA_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, RSA_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * RSA_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            return Base64.encodeToString(encryptedData, base64Flags);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * description：将经过base64编码过的源字符串使用公钥解密
     */
    @SuppressWarnings("all")
    public static String decryptWithPublicKey(String str) {
        // Reverses encryptWithPrivateKey using the built-in publicKey, stepping through the
        // decoded bytes 128 at a time.
        try {
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, parsePublicKey(publicKey));
            byte[] buf = Base64.decode(str.getBytes(), base64Flags);
            byte[] cache;
            int inputLen = buf.length;
            int offSet = 0;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > RSA_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(buf, offSet, RSA_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(buf, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * RSA_DECRYPT_BLOCK;
            }
            byte[] contents = out.toByteArray();
            return new String(contents, CHARSET);
        } catch (Exception e) {
            return "";
        }
    }

}
