/*
 * Lazily creates a single shared holder using double-checked locking on a volatile field, and
 * exposes the stored PermissionInterface, which may be null.
 */
package unnamed;

public class PermissionHolder {

    private volatile static PermissionHolder sInstance;
    private PermissionInterface permissionInterface;

    public static PermissionHolder getInstance(){
        if(sInstance == null){
            synchronized (PermissionHolder.class){
                if(sInstance == null){
                    sInstance = new PermissionHolder();
                }
            }
        }
        return sInstance;
    }

    public PermissionInterface getPermissionInterface() {
        return permissionInterface;
    }
}
