package unnamed;

import android.os.Environment;

import com.app.bfb.base.MainApplication;

import java.io.File;

/**
 * Folders for saved files. imageDir and downloadDir are the app's own external folders, which
 * need no storage permission from Android 10; galleryDir is the shared camera folder used before
 * that. SAVE_DIR is another name for imageDir.
 */
public class AppStorage {
    public static String imageDir = appDir(Environment.DIRECTORY_PICTURES);
    public static String downloadDir = appDir(Environment.DIRECTORY_DOWNLOADS);
    public static String galleryDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/aikebao";
    public static String SAVE_DIR = imageDir;

    private static String appDir(String type) {
        File dir = MainApplication.instance.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(MainApplication.instance.getFilesDir(), type);
        }
        return dir.getAbsolutePath();
    }
}
