package unnamed;

/** Location reporting limits: the default and the shortest interval (seconds), the default distance (metres). */
public final class LocationConfig {
    public static int interval = 300;
    public static int minInterval = 60;
    public static Double defaultDistance = Double.valueOf(100);

    private LocationConfig() {
    }
}
