/*
 * Checks the app's own signing certificates against one expected SHA-256 fingerprint. initialize
 * sets the expected value, marks the class as set up and runs verify once. verify reads the
 * package's signers, hashes each one, caches the hex list and reports a mismatch to
 * IntegrityGuard. Until initialize runs, and whenever the signers can't be read, verify answers
 * true. The fields are volatile and both methods that write them are synchronized, so isValid and
 * getShortFingerprint see the values last stored.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

public final class SignatureVerifier {

    private static volatile boolean verified;
    private static volatile String expectedFingerprint = "";
    private static volatile String[] signatureFingerprints = new String[0];

    private SignatureVerifier() {
    }

    public static synchronized void initialize(Context context) {
        // Runs only once per process: later calls, and calls with a null context, return at once.
        if (verified || context == null) {
            return;
        }
        verified = true;
        expectedFingerprint = "abf2e9a22573022928ba82828413c4bb83245d6872c66499449321435c313045";
        verify(context);
    }

    public static synchronized boolean verify(Context context) {
        // Before initialize runs, every call passes.
        if (!verified || context == null) {
            return true;
        }

        if (expectedFingerprint.isEmpty()) {
            EventLogger.report("revalidate", "no_expected_fp");
            return true;
        }

        try {
            // The new result replaces the cached list that isValid and getShortFingerprint read.
            // If reading throws, the old list is kept.
            signatureFingerprints = readSignatureFingerprints(context);
        } catch (Throwable t) {
            EventLogger.report("read_signatures", t.getClass().getSimpleName());
            return true;
        }

        boolean matched = HashUtils.containsIgnoreCase(expectedFingerprint, signatureFingerprints);
        if (matched) {
            IntegrityGuard.reset();
        } else {
            // Only the first eight characters of the first observed fingerprint are reported,
            // lowercased, or unknown if none was read.
            String observed = signatureFingerprints.length > 0 ? signatureFingerprints[0] : "";
            IntegrityGuard.recordAndReport("fingerprint_mismatch", HashUtils.normalizePrefix(observed, 8));
        }
        return matched;
    }

    public static boolean isValid() {
        // Reads the cached list without querying the package manager again, so the answer reflects
        // the last successful read in verify.
        if (!verified || expectedFingerprint.isEmpty()) {
            return true;
        }
        return HashUtils.containsIgnoreCase(expectedFingerprint, signatureFingerprints);
    }

    public static String getShortFingerprint() {
        String observed = signatureFingerprints.length > 0 ? signatureFingerprints[0] : "";
        // Gives up to 16 lowercase characters of the first fingerprint, or unknown if no
        // fingerprint has been read yet.
        return HashUtils.normalizePrefix(observed, 16);
    }

    private static String[] readSignatureFingerprints(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();
        // From API 28, both flags are requested, so signingInfo is filled while the older
        // signatures field stays available as a fallback.
        int flags = Build.VERSION.SDK_INT >= 28
                ? PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.GET_SIGNATURES
                : PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flags);

        Signature[] signatures = null;
        // signingInfo only exists from API 28 on
        if (Build.VERSION.SDK_INT >= 28 && packageInfo.signingInfo != null
                && packageInfo.signingInfo.getApkContentsSigners().length > 0) {
            signatures = packageInfo.signingInfo.getApkContentsSigners();
        } else if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
            signatures = packageInfo.signatures;
        }

        // If neither source is filled the call throws, and verify treats that as a read failure
        // and passes.
        if (signatures == null) {
            throw new IllegalStateException("no signature");
        }

        String[] result = new String[signatures.length];
        for (int i = 0; i < signatures.length; i++) {
            // Each certificate's encoded bytes become 64 lowercase hex characters, the form that
            // expectedFingerprint is compared against, ignoring case.
            result[i] = HashUtils.sha256Hex(signatures[i].toByteArray());
        }
        return result;
    }
}
