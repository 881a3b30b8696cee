// Stand-in for ImagePreview's ImagePreviewActivity (cc.shinichi; the library is not served). The
// app only tests for it by type.
package cc.shinichi.library.view;

import android.app.Activity;

public class ImagePreviewActivity extends Activity {
}
