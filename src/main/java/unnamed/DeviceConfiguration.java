package unnamed;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/** The drawing set-up of a screen: its size in pixels and its default transform. */
public class DeviceConfiguration {

    private final ScreenDevice device;

    DeviceConfiguration(ScreenDevice device) {
        this.device = device;
    }

    public ScreenDevice getDevice() {
        return device;
    }

    public Rectangle getBounds() {
        return new Rectangle(0, 0, device.getWidth(), device.getHeight());
    }

    public AffineTransform getDefaultTransform() {
        return new AffineTransform();
    }
}
