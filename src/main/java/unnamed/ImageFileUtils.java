/*
 * Builds avatar URLs from an HMAC-SHA1 of an id, and writes bitmaps to disk as PNG or JPEG. It can
 * also lower JPEG quality to meet a size cap, or fetch the image over HTTP first. The save methods
 * create the target folder if needed, overwrite any file of the same name, and return the written
 * File or null on failure. saveBitmapPng and downloadImage choose the folder by API level in the
 * same way and append .png to the given name.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ImageFileUtils {

    /**
     * Keys the avatar by the HMAC of the current user id. The v parameter takes a random value
     * from 0 to 88887, so repeated calls usually give different URLs. If hmacSha1Hex returns null,
     * string concatenation inserts the text null.
     */
    public static String randomAvatarUrl() {
        Random random = new Random();
        String userId = AppSettings.getUserId();
        String avatar_id = hmacSha1Hex(userId);
        int rand = random.nextInt(88888);
        return "http://cdn.example/akb" + avatar_id + "?imageView2/1/w/300/h/300/format/webp/q/100&v=" + rand;
    }


    /**
     * Builds the same URL shape as randomAvatarUrl, keyed by the given nick instead of the user
     * id.
     */
    public static String avatarUrl(String nick) {
        Random random = new Random();
        String avatar_id = hmacSha1Hex(nick);
        int rand = random.nextInt(88888);
        return "http://cdn.example/akb" + avatar_id + "?imageView2/1/w/300/h/300/format/webp/q/100&v=" + rand;
    }

    /**
     * Returns 40 lowercase hex characters for the 20 HMAC-SHA1 bytes. A null value throws inside
     * the try, so the method returns null.
     */
    public static String hmacSha1Hex(String value) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec secretKey = new SecretKeySpec("HMAC_KEY_PLACEHOLDER".getBytes("UTF-8"), "HmacSHA1");
            mac.init(secretKey);
            byte[] digest = mac.doFinal(value.getBytes("UTF-8"));
            // bytesToHex returns uppercase, so the result is lowered here.
            return bytesToHex(digest).toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike CryptoUtils.toHex, a null array throws instead of giving an empty string. The output
     * is two uppercase digits per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder res = new StringBuilder();
        if (bytes == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        }
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                res.append("0");
                res.append(hex);
            } else {
                res.append(hex);
            }
        }
        return res.toString().toUpperCase();
    }

    /**
     * 保存bitmap到本地
     */
    public static File saveBitmapPng(Bitmap bitmap, String imgName) {
        // From API 29 (Q) on, the app's own save folder is used; before that, a fixed folder at
        // the root of external storage.
        String savePath =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? AppStorage.SAVE_DIR : (Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao");//先到app指定的图库, 然后是sd根目录下
        File appDir = new File(savePath);

        if (!appDir.exists()) {
            // mkdir creates only the last folder, so its parent must already exist. The JPEG
            // methods use mkdirs instead.
            appDir.mkdir();
        }


        FileOutputStream fos = null;
        imgName = imgName + ".png";
        File file = new File(appDir, imgName);
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The finally block closes the stream a second time. Closing an already closed
            // FileOutputStream has no further effect.
            fos.close();
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie) {
                }
            }
        }
        return file;

    }

    /**
     * 保存bitmap到本地
     */
    public static File saveBitmapJpg(Bitmap bitmap, String savePath, String imgName) {
        File appDir = new File(savePath);
        if (!appDir.exists()) {
            // mkdirs also creates any missing parent folders.
            appDir.mkdirs();
        }
        FileOutputStream fos = null;
        imgName = imgName + ".jpg";
        File file = new File(appDir, imgName);
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie) {
                }
            }
        }
        return file;
    }

    /**
     * 保存bitmap到本地
     * 限制大小
     *
     * @param size 压缩范围（KB）
     */
    public static File saveBitmapJpgLimited(Bitmap bitmap, String savePath, String imgName, int size/*压缩文件最大范围*/) {
        // Re-encodes at quality 100, 95, 90 and so on until the size in whole KB is no more than
        // size, or until quality reaches 5, and then writes the last encoding. The KB count is
        // rounded down: with size 150, an encoding of 154521 bytes counts as 150 KB and passes.
        // imgName is used as given, with no extension added.
        int options = 100;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            File appDir = new File(savePath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = new File(appDir, imgName);
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // At most 19 re-encodes happen. If quality 5 is still too large, that encoding is
            // written anyway.
            while (baos.size() / 1024 > size && options > 5) {
                baos.reset();
                options -= 5;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            baos.close();
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ie) {
                }
            }
        }
    }

    /**
     * 保存下载的网络图片到本地
     */
    public static File downloadImage(String netUrl, String imgName) {
        // Runs the download on the calling thread, so it must not be called from the main thread,
        // where Android rejects network access. The image is decoded and saved again as PNG, not
        // stored byte for byte. Any failure returns null, including a response that doesn't decode
        // to a bitmap.
        boolean save = false;
        File file = null;
        try {
            String savePath =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            ? AppStorage.SAVE_DIR : (Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao");//先到app指定的图库, 然后是sd根目录下

            File appDir = new File(savePath);
            if (!appDir.exists()) {
                appDir.mkdir();
            }

            FileOutputStream fos = null;
            imgName = imgName + ".png";
            file = new File(appDir, imgName);
            URL url = new URL(netUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream inputStream = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            conn.disconnect();

            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            save = true;
        } catch (Exception e) {
            save = false;
        }
        return save ? file : null;
    }
}
