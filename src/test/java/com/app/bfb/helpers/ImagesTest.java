/*
 * Image helpers run with Robolectric's native graphics, so bitmaps hold real pixels that the tests
 * read back. QR codes are decoded with ZXing, captured views are scaled and backed with white,
 * saved PNG and JPEG files reopen with their pixels, downloads come from the local backend that
 * BackendTest provides as server, and image requests show a placeholder and then the result or an
 * error drawable. A centred span's metrics and drawing are also measured. Wherever a result
 * arrives asynchronously, run is called in bounded loops, and after each test dropSavedImages
 * deletes the files the save and download tests write.
 */
package com.app.bfb.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.BackendTest;
import com.app.bfb.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppStorage;
import unnamed.CenteredImageSpan;
import unnamed.ImageFileUtils;
import unnamed.ImageLoaderManager;
import unnamed.ImageRequest;
import unnamed.QrCodeUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest extends BackendTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void qrCodeFromTextDecodesBackAndTooLongTextGivesNull() throws Exception {
        String text = "邀请码 bfb10001 http://127.0.0.1/h5/register?code=10001";
        List<Bitmap> out = new ArrayList<>();
        // The first call encodes a short mixed text, and the second 3000 'x' characters, more than
        // the largest QR code can hold in byte mode, so its callback must deliver null; the checks
        // rely on the callbacks arriving in call order.
        QrCodeUtils.generateQrCodeAsync(text, 300, 300, out::add);
        QrCodeUtils.generateQrCodeAsync(new String(new char[3000]).replace('\0', 'x'), 300, 300, out::add);
        // Polls up to 100 times until both callbacks have run.
        for (int i = 0; i < 100 && out.size() < 2; i++) run(100);
        assertNull(out.get(1));
        assertEquals(300, out.get(0).getWidth());
        int[] px = new int[300 * 300];
        out.get(0).getPixels(px, 0, 300, 0, 0, 300, 300);
        // ZXing reads the ARGB pixels, and PURE_BARCODE tells it the image holds only the code;
        // the decoded text must equal the input.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, px)));
        assertEquals(text, new QRCodeReader().decode(image,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void captureViewScalesTheViewAndFillsAMissingBackgroundWhite() {
        TextView plain = new TextView(context);
        View red = new View(context);
        red.setBackgroundColor(Color.RED);
        for (View v : new View[]{plain, red}) {
            // Both views are laid out at 120×60, so capturing at 60×30 halves them.
            v.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 120, 60);
        }
        Bitmap shot = QrCodeUtils.captureView(plain, 60, 30);
        assertEquals(60, shot.getWidth());
        assertEquals(30, shot.getHeight());
        // The TextView has no background, so the centre pixel of its capture is white; the red
        // view keeps its colour.
        assertEquals(Color.WHITE, shot.getPixel(30, 15));
        assertEquals(Color.RED, QrCodeUtils.captureView(red, 60, 30).getPixel(30, 15));
    }

    @After
    public void dropSavedImages() {
        // Removes the files the save and download tests create, so each run starts without them.
        for (String name : new String[]{"poster.png", "avatar_7.png"}) new File(AppStorage.SAVE_DIR, name).delete();
        new File(AppStorage.downloadDir, "share/poster.jpg").delete();
        new File(AppStorage.downloadDir, "limited.jpg").delete();
    }

    @Test
    public void imagesAreSavedToAndReadFromTheAppFolders() throws IOException {
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // The png extension is added and the file goes into SAVE_DIR.
        File png = ImageFileUtils.saveBitmapPng(blue, "poster");
        assertEquals(new File(AppStorage.SAVE_DIR, "poster.png"), png);
        assertEquals(Color.BLUE, read(png).getPixel(20, 15));

        // The JPEG goes into the share subfolder of downloadDir; only its name and width are
        // checked.
        File jpg = ImageFileUtils.saveBitmapJpg(blue, AppStorage.downloadDir + "/share", "poster");
        assertEquals("poster.jpg", jpg.getName());
        assertEquals(40, read(jpg).getWidth());

        // Gradients plus seeded noise make a 400×400 image that compresses poorly, and seed 7
        // keeps it the same on every run.
        Bitmap noisy = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) noisy.setPixel(x, y, Color.rgb(x / 2, y / 2, random.nextInt(64)));
        }
        // The limit is 10 KB, and the check allows anything under 11 × 1024 bytes; the width of
        // 400 shows that the size was reached without scaling the image down.
        File limited = ImageFileUtils.saveBitmapJpgLimited(noisy, AppStorage.downloadDir, "limited.jpg", 10);
        assertTrue(limited.length() < 11 * 1024);
        assertEquals(400, read(limited).getWidth());

        String base = "http://127.0.0.1:" + server.port();
        // The local server returns an image at the requested w and h, so the saved file's height
        // is 48; it is stored in SAVE_DIR with a .png name.
        File avatar = ImageFileUtils.downloadImage(base + "/static/avatar_7.png?w=64&h=48", "avatar_7");
        assertEquals(new File(AppStorage.SAVE_DIR, "avatar_7.png"), avatar);
        assertEquals(48, read(avatar).getHeight());
        // A path the server does not serve yields null rather than a file.
        assertNull(ImageFileUtils.downloadImage(base + "/no/such.png", "missing"));
    }

    @Test
    public void imageRequestGoesToGlideWithItsPlaceholderAndErrorImages() {
        String base = "http://127.0.0.1:" + server.port();
        // nanoTime makes each URL new, so no cached result from an earlier load can be used.
        ImageView loaded = load(base + "/static/glide_" + System.nanoTime() + ".png?w=64&h=48");
        ImageView failed = load(base + "/no/such_" + System.nanoTime() + ".png");
        // Right after dispatch the view shows the placeholder, whose intrinsic width is 20.
        assertEquals(20, loaded.getDrawable().getIntrinsicWidth());
        // Polls up to 300 times until the good URL gives a bitmap and the bad one gives the error
        // drawable, which is 40 wide.
        for (int i = 0; i < 300 && !(loaded.getDrawable() instanceof BitmapDrawable
                && failed.getDrawable().getIntrinsicWidth() == 40); i++) {
            run(100);
        }
        assertTrue(loaded.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, failed.getDrawable().getIntrinsicWidth());
    }

    private static Bitmap read(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private ImageView load(String url) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        // Each request carries the URL, the target view, and the placeholder and error resources.
        ImageLoaderManager.getInstance().dispatch(ImageRequest.builder().setUrl(url).setImageView(view)
                .setPlaceholderResId(R.drawable.home_square_dark).setErrorResId(R.drawable.home_oval_grey).build());
        return view;
    }

    @Test
    public void centeredImageSpanCentersItsImageOnTheTextLine() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        // Baseline alignment with 6 added to the width; the drawable here is 20 pixels wide and 20
        // high.
        CenteredImageSpan span = new CenteredImageSpan(context, R.drawable.home_square_dark, ImageSpan.ALIGN_BASELINE, 6);
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        // getSize returns the image width of 20 plus the 6, and it rewrites fm so that its height
        // is the image's 20 and its centre lies on the font's centre, with ascent + descent
        // matching within 1.
        assertEquals(20 + 6, span.getSize(paint, "x", 0, 1, fm));
        assertEquals(20, fm.descent - fm.ascent);
        assertEquals(font.ascent + font.descent, fm.ascent + fm.descent, 1);

        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // Drawn at x 10 on a line with top 0, baseline 50 and bottom 80; column 15 lies inside the
        // image.
        span.draw(new Canvas(bitmap), "x", 0, 1, 10, 0, 50, 80, paint);
        int first = -1, last = -1;
        // Rows whose pixel in column 15 has the drawable's colour mark the image's first and last
        // rows.
        for (int y = 0; y < 80; y++) {
            if (bitmap.getPixel(15, y) == 0xff333333) {
                if (first < 0) first = y;
                last = y;
            }
        }
        // A difference of 19 between first and last means 20 rows, the image's full height.
        assertEquals(19, last - first);
        // first + last + 1 is twice the image's centre and must equal twice the baseline plus
        // ascent + descent within 2, which puts the image at the middle of the text line rather
        // than on the baseline.
        assertEquals(2 * 50 + font.ascent + font.descent, first + last + 1, 2);
    }
}
