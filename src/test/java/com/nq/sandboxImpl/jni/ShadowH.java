package com.nq.sandboxImpl.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the sandbox's native engine (libas) in tests: its library is not loaded, and its
 * native calls answer as an engine that has nothing stored (Robolectric's defaults).
 */
@Implements(H.class)
public class ShadowH {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
