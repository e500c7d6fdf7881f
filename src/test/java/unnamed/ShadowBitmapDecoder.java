package unnamed;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JVM the tests run in has no GL: BitmapDecoder's query of the GL texture limit (EGL natives)
 * answers 0 here, so the decoder keeps its default limit, as it does where the query finds none.
 * Registered in robolectric.properties (with unnamed.BitmapDecoder among the instrumented classes).
 */
@Implements(className = "unnamed.BitmapDecoder", isInAndroidSdk = false)
public class ShadowBitmapDecoder {

    @Implementation
    protected int getGLESTextureLimitEqualAboveLollipop() {
        return 0;
    }
}
