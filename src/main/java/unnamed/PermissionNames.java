/*
 * Collects custom permission names as constants, so code can refer to them without retyping the
 * strings. Android compares permission names as exact strings, so each value must match the
 * declared permission character for character.
 */
package unnamed;

public final class PermissionNames {
    public static final class PushPermissions {
        public static final String JPUSH_MESSAGE = "com.app.bfb.permission.JPUSH_MESSAGE";
        public static final String TT_PANGOLIN = "com.app.bfb.openadsdk.permission.TT_PANGOLIN";
        public static final String KW_SDK_BROADCAST = "com.app.bfb.permission.KW_SDK_BROADCAST";
        public static final String PROCESS_PUSH_MSG = "com.app.bfb.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.app.bfb.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.app.bfb.permission.PUSH_WRITE_PROVIDER";
        public static final String MIPUSH_RECEIVE = "com.app.bfb.permission.MIPUSH_RECEIVE";
        public static final String PUSH_MESSAGE = "com.app.bfb.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.app.bfb.permission.C2D_MESSAGE";
    }
}
