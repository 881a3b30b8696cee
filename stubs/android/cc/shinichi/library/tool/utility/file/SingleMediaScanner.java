// Stand-in for ImagePreview's SingleMediaScanner (cc.shinichi; the library is not served): adds
// one file to the media store and then tells its listener.
package cc.shinichi.library.tool.utility.file;

import android.content.Context;
import android.media.MediaScannerConnection;

public class SingleMediaScanner {

    public interface ScanListener {
        void onScanFinish();
    }

    public SingleMediaScanner(Context context, String path, ScanListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, (scannedPath, uri) -> {
            if (listener != null) {
                listener.onScanFinish();
            }
        });
    }
}
