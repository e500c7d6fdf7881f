package unnamed;

/** Network timeouts of the EMM's HTTP transfers (milliseconds). */
public final class NetConfig {
    public static int connectTimeout = 30000;

    private NetConfig() {
    }
}
