/*
 * Forwards log calls to the held PermissionInterface and drops them when none is set; logError
 * uses type "permission" and a null event.
 */
package unnamed;

public class PermissionLogger {

    public static void logError(String errorMessage){
        log("permission", null, errorMessage);
    }

    public static void log(String type, String event, String content) {
        PermissionInterface permissionInterface = PermissionHolder.getInstance().getPermissionInterface();
        if (permissionInterface != null) {
            permissionInterface.log(type, event, content);
        }
    }
}
