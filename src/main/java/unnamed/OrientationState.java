package unnamed;

/**
 * The camera screen's last orientation compensation, in degrees (0, 90, 180 or 270).
 */
public class OrientationState {

    private static volatile int orientation;

    public static void setOrientation(int degrees) {
        orientation = degrees;
    }

    public static int getOrientation() {
        return orientation;
    }
}
