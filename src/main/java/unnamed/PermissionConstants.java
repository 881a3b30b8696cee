/*
 * Groups permission name arrays; STORAGE holds the read and write external storage permissions to
 * request together.
 */
package unnamed;

import android.Manifest;

public class PermissionConstants {
    public static class STORAGE {
        public static final String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
