package unnamed;

/** The screens the program can draw on: the device has one. */
public class ScreenEnvironment {

    private static final ScreenEnvironment LOCAL = new ScreenEnvironment();

    private final ScreenDevice[] devices = {new ScreenDevice()};

    public static ScreenEnvironment getLocalGraphicsEnvironment() {
        return LOCAL;
    }

    public ScreenDevice[] getScreenDevices() {
        return devices.clone();
    }

    public ScreenDevice getDefaultScreenDevice() {
        return devices[0];
    }
}
