package unnamed;

/**
 * Whether this device can play GIFs: the GIF library's native decoder (pl_droidsonroids_gif) must
 * load for the device's CPU. Asked once. DrawableDecoder decodes GIFs as plain bitmaps where it
 * cannot.
 */
public class DeviceSupport {
    private static Boolean supported;

    public static synchronized boolean isSupported() {
        if (supported == null) {
            boolean loaded;
            try {
                System.loadLibrary("pl_droidsonroids_gif");
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
            supported = loaded;
        }
        return supported;
    }
}
