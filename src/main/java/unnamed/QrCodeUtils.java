/*
 * Produces bitmaps in two ways. generateQrCodeAsync encodes text as a QR code on an AsyncTask and
 * hands the bitmap to a callback on the main thread. captureView renders a View into a bitmap and
 * scales it. QrCodeTask encodes with UTF-8, the highest error-correction level and zero margin,
 * then turns the matrix into a black-and-white pixel array and builds an RGB_565 bitmap.
 * onPostExecute passes the result through deliverResult to the callback, which receives null if
 * encoding failed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QrCodeUtils {

    public static void generateQrCodeAsync(String content, int width, int height, QrCodeCallback callback) {
        new QrCodeTask(content, width, height, callback).execute();
    }

    public interface QrCodeCallback {
        void onQrCodeReady(Bitmap bitmap);
    }

    /**
     * The view's current width and height size the first bitmap, so it must already be measured
     * with a non-zero size. The background is drawn first, or plain white when there is none, so
     * areas the view leaves transparent end up white.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(cas);
        } else {
            cas.drawColor(Color.WHITE);
        }
        view.draw(cas);

        // createScaledBitmap can return the source itself when the size already matches, so the
        // original is recycled only when a different bitmap came back.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (bitmap != scaleBitmap) {
            bitmap.recycle();
        }
        return scaleBitmap;
    }

    public static class QrCodeTask extends AsyncTask<Void, Void, Bitmap> {

        private String content;
        private int width;
        private int height;

        private QrCodeCallback callback;

        public QrCodeTask(String content, int width, int height, QrCodeCallback callback) {
            this.content = content;
            this.width = width;
            this.height = height;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, Object> map = new HashMap<>();
            map.put(EncodeHintType.CHARACTER_SET, "utf-8");
            map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            map.put(EncodeHintType.MARGIN, 0);
            try {
                BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, map);
                // Row i, column j sits at index i*width+j. Set modules become 0, which is black
                // once RGB_565 drops alpha, and clear modules become opaque white.
                int[] pixels = new int[width * height];
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        if (matrix.get(j, i)) {
                            pixels[i * width + j] = 0;
                        } else {
                            pixels[i * width + j] = 0xffffffff;
                        }
                    }
                }
                return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverResult(bitmap);
        }

        /**
         * Protected, so a subclass can override how the result is delivered; the callback field
         * must be non-null, or this throws NullPointerException.
         */
        protected void deliverResult(Bitmap result) {
            callback.onQrCodeReady(result);
        }
    }
}
