package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The device's screen, as the system display metrics describe it. */
public class ScreenDevice {

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public DeviceConfiguration getDefaultConfiguration() {
        return new DeviceConfiguration(this);
    }
}
