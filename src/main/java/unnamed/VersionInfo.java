/*
 * Lazily created singleton that exposes a fixed version string; getInstance uses a check, the
 * class lock and a second check, so only one instance is built.
 */
package unnamed;

public class VersionInfo {
    private static String version = "8.0.2";

    private static VersionInfo instance = null;

    private VersionInfo() {

    }

    public static VersionInfo getInstance() {
        if (instance == null) {
            synchronized (VersionInfo.class) {
                if (instance == null) {
                    instance = new VersionInfo();
                }
            }
        }
        return instance;
    }

    public String getVersion() {
        return version;
    }
}
