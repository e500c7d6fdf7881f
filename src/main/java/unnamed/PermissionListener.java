package unnamed;

/**
 * A permission request in progress (PermissionRequest2): it waits for the answer of the permission screen.
 */
public interface PermissionListener {
}
