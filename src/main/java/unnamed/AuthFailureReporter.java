/*
 * Logs an authorization failure code and message to Bugly and posts it as a caught exception,
 * swallowing anything either call throws.
 */
package unnamed;

import com.app.bfb.exception.AlibcTradeAuthFailureException;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class AuthFailureReporter {

    public static void reportAuthFailure(int errCode, String errMsg) {
        try {
            BuglyLog.e("授权失败--Exception", errCode + "|" + errMsg);
            CrashReport.postCatchedException(new AlibcTradeAuthFailureException("授权失败code:" + errCode + ",msg:" + errMsg));
        } catch (Exception e) {
        }
    }
}
