/*
 * Runs MainApplication.onCreate after reflection has reset the static verifier and guard state:
 * verified false, an empty expected fingerprint, no stored fingerprints, nothing reported and the
 * guard's gate not started. set records each field's previous value and owner so that restore can
 * put them back after the test and leave the process as other tests expect it. One test leaves the
 * package without a signer and the other gives it a foreign signature; each then checks what
 * IntegrityGuard reports and when its interval expires.
 */
package com.app.bfb.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.app.bfb.base.MainApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.DelayGate;
import unnamed.IntegrityGuard;
import unnamed.SignatureVerifier;

/** The signature check as the app's start runs it (MainApplication.onCreate), from a fresh process state. */
@RunWith(RobolectricTestRunner.class)
public class SignatureCheckTest {
    /**
     * Maps each field to {owner, value before the test}; each field is set only once, and the
     * entries stay in the order they were set.
     */
    private final Map<Field, Object[]> saved = new LinkedHashMap<>();
    private MainApplication app;

    @Before
    public void freshProcessState() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        set(SignatureVerifier.class, null, "verified", false);
        set(SignatureVerifier.class, null, "expectedFingerprint", "");
        set(SignatureVerifier.class, null, "signatureFingerprints", new String[0]);
        set(IntegrityGuard.class, null, "reported", false);
        set(DelayGate.class, field(IntegrityGuard.class, "gate").get(null), "startTime", 0L);
    }

    @After
    public void restore() throws Exception {
        // Puts every field back to its saved value on its saved owner; static fields have a null
        // owner.
        for (Map.Entry<Field, Object[]> e : saved.entrySet()) e.getKey().set(e.getValue()[0], e.getValue()[1]);
    }

    @Test
    public void appStartArmsTheCheckWhichFailsOpenWithoutReadableSigner() {
        // Before onCreate the check is not armed, so it reports valid.
        assertTrue(SignatureVerifier.isValid());
        app.onCreate();
        // Robolectric's package has no signer: verify fails open, nothing goes to IntegrityGuard,
        // yet the armed check no longer counts the app as valid.
        assertFalse(SignatureVerifier.isValid());
        assertFalse(IntegrityGuard.isActive());
    }

    @Test
    public void appStartReportsAForeignSignerThroughIntegrityGuard() {
        // The package gets one signature of a single zero byte.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        app.onCreate();
        assertFalse(SignatureVerifier.isValid());
        // The short fingerprint is 16 lowercase hex digits.
        assertTrue(SignatureVerifier.getShortFingerprint().matches("[0-9a-f]{16}"));
        assertTrue(IntegrityGuard.isActive());
        long interval = IntegrityGuard.getIntervalMs();
        // The interval lies between 5 and 30 minutes.
        assertTrue(interval >= 5 * 60_000 && interval <= 30 * 60_000);
        // One millisecond before the interval ends the guard has not expired, and one more makes
        // it expire, so expiry comes exactly at the interval.
        ShadowSystemClock.advanceBy(Duration.ofMillis(interval - 1));
        assertFalse(IntegrityGuard.isExpired());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(IntegrityGuard.isExpired());
    }

    /**
     * Saves the old value before writing, so restore can undo even a setup that failed partway.
     */
    private void set(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field f = field(type, name);
        saved.put(f, new Object[]{owner, f.get(owner)});
        f.set(owner, value);
    }

    /**
     * getDeclaredField finds only fields declared by that class, private ones included;
     * setAccessible allows reading and writing them.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
