package unnamed;

/** The HTTP proxy the system has set ("" when none). */
public final class ALLOWarpper {

    private ALLOWarpper() {
    }

    public static String getProxyAddr() {
        String host = System.getProperty("http.proxyHost");
        return host == null ? "" : host;
    }
}
