package unnamed;

/**
 * Told by NecessaryPermissionsManager once the permissions the app cannot run without are granted.
 */
public interface NecessaryPermissionsListener {
    void onGranted();
}
