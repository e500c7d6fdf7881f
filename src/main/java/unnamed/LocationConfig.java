package unnamed;

/** Location reporting limits: the default and the shortest interval (seconds), the default distance (metres). */
public final class LocationConfig {
    public static int interval = 300;
    public static int minInterval = 60;
    /** A location time from the server must be above this (the reply check: "can not below 1"). */
    public static final int MIN_LOCATION_TIME = 0;
    public static Double defaultDistance = Double.valueOf(100);

    private LocationConfig() {
    }
}
