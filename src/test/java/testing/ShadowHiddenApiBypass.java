package testing;

import org.lsposed.hiddenapibypass.HiddenApiBypass;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * HiddenApiBypass reaches into ART through sun.misc.Unsafe, which a JVM refuses. Robolectric
 * enforces no hidden-API policy, so every exemption already holds: the shadow skips the ART set-up
 * and reports success. Registered for every test in robolectric.properties (the manifest names SaomiaoApplication).
 */
@Implements(HiddenApiBypass.class)
public class ShadowHiddenApiBypass {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean addHiddenApiExemptions(String... signaturePrefixes) {
        return true;
    }
}
