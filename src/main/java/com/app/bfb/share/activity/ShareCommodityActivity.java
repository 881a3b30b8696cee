/*
 * Static share helpers wrapped in Observable.fromCallable, so nothing runs until a subscription,
 * and the work runs on whatever scheduler the caller picks. The helpers download a bitmap, save it
 * as a size-capped JPEG, copy files into a folder, and turn files into URIs that other apps can
 * open. Failures such as an IOException reach the subscriber's onError.
 */
package com.app.bfb.share.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Image helpers for sharing; each returns an Observable that does its work when subscribed.
 */
public class ShareCommodityActivity extends BaseActivity {

    /** Downloads the image at url. */
    public static Observable<Bitmap> loadBitmap(String url) {
        return Observable.fromCallable(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for data it cannot decode; throwing turns that case into
            // onError.
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        });
    }

    /** Saves the bitmap as a JPEG of at most maxKb kilobytes, lowering the quality as needed. */
    public static Observable<File> saveBitmap(Bitmap bitmap, String dir, String fileName, int maxKb) {
        return Observable.fromCallable(() -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            // Quality drops in steps of 10 until the JPEG fits or quality reaches 10; for example,
            // with maxKb 200 a 600 KB result at 100 is retried at 90, 80 and so on. At 10 the file
            // is kept even if it is still larger.
            while (bytes.size() > maxKb * 1024 && quality > 10) {
                quality -= 10;
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            File folder = new File(dir);
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // throws instead.
            folder.mkdirs();
            File file = new File(folder, fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                bytes.writeTo(out);
            }
            return file;
        });
    }

    /** Copies the files into folder; a file already there is kept as it is. */
    public static Observable<List<File>> saveToFolder(List<File> files, String folder) {
        return Observable.fromCallable(() -> {
            File target = new File(folder);
            target.mkdirs();
            List<File> saved = new ArrayList<>();
            for (File file : files) {
                File copy = new File(target, file.getName());
                // Copying a file onto itself would truncate it before it is read, so a source
                // already in the folder is left alone; a different file with the same name there
                // is overwritten.
                if (!copy.getCanonicalPath().equals(file.getCanonicalPath())) {
                    try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                // The returned list follows the input order and includes the files left in place.
                saved.add(copy);
            }
            return saved;
        });
    }

    /** Content URIs other apps may read (through the app's FileProvider from Android N on). */
    public static Observable<ArrayList<Uri>> getShareUris(ArrayList<File> files) {
        return Observable.fromCallable(() -> {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uris.add(FileProvider.getUriForFile(MainApplication.instance,
                            MainApplication.instance.getPackageName() + ".fileprovider", file));
                } else {
                    uris.add(Uri.fromFile(file));
                }
            }
            return uris;
        });
    }
}
