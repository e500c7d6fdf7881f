/*
 * Maps permission names to string resource ids for user-facing denial messages. Entries for
 * permissions that need a newer API level are added only on devices at that level.
 * getDeniedMessage checks the caller's permissions against the current grant state and returns the
 * text for one that is both missing and mapped. When there is no such permission, it returns an
 * empty string.
 */
package unnamed;

import unnamed.ResourceConstants.StringConstants;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class PermissionMessages {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, Integer> permissionMessageIds = new HashMap<String, Integer>(32);

    static {
        permissionMessageIds.put("android.permission.READ_CALENDAR",             StringConstants.dt_permission_read_calendar);
        permissionMessageIds.put("android.permission.WRITE_CALENDAR",            StringConstants.dt_permission_write_calendar);
        permissionMessageIds.put("android.permission.CAMERA",                    StringConstants.dt_permission_camera);
        permissionMessageIds.put("android.permission.READ_CONTACTS",             StringConstants.dt_permission_read_contacts);
        permissionMessageIds.put("android.permission.WRITE_CONTACTS",            StringConstants.dt_permission_write_contacts);
        permissionMessageIds.put("android.permission.GET_ACCOUNTS",              StringConstants.dt_permission_get_accounts);
        permissionMessageIds.put("android.permission.ACCESS_FINE_LOCATION",      StringConstants.dt_permission_access_fine_location);
        permissionMessageIds.put("android.permission.ACCESS_COARSE_LOCATION",    StringConstants.dt_permission_access_coarse_location);
        permissionMessageIds.put("android.permission.RECORD_AUDIO",              StringConstants.dt_permission_record_audio);
        permissionMessageIds.put("android.permission.READ_PHONE_STATE",          StringConstants.dt_permission_read_phone_state);
        permissionMessageIds.put("android.permission.CALL_PHONE",                StringConstants.dt_permission_call_phone);
        // Call-log entries are registered only from Jelly Bean; on older devices these names have
        // no message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionMessageIds.put("android.permission.READ_CALL_LOG",         StringConstants.dt_permission_read_call_log);
            permissionMessageIds.put("android.permission.WRITE_CALL_LOG",        StringConstants.dt_permission_write_call_log);
        }
        permissionMessageIds.put("com.android.voicemail.permission.ADD_VOICEMAIL", StringConstants.dt_permission_add_voicemail);
        permissionMessageIds.put("android.permission.USE_SIP",                   StringConstants.dt_permission_use_sip);
        permissionMessageIds.put("android.permission.PROCESS_OUTGOING_CALLS",    StringConstants.dt_permission_process_outgoing_calls);
        // BODY_SENSORS is mapped only from KITKAT_WATCH up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            permissionMessageIds.put("android.permission.BODY_SENSORS",          StringConstants.dt_permission_body_sensors);
        }
        permissionMessageIds.put("android.permission.SEND_SMS",                  StringConstants.dt_permission_send_sms);
        permissionMessageIds.put("android.permission.RECEIVE_SMS",               StringConstants.dt_permission_receive_sms);
        permissionMessageIds.put("android.permission.READ_SMS",                  StringConstants.dt_permission_read_sms);
        permissionMessageIds.put("android.permission.RECEIVE_WAP_PUSH",          StringConstants.dt_permission_receive_wap_push);
        permissionMessageIds.put("android.permission.RECEIVE_MMS",               StringConstants.dt_permission_receive_mms);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionMessageIds.put("android.permission.READ_EXTERNAL_STORAGE", StringConstants.dt_permission_read_external_storage);
        }
        permissionMessageIds.put("android.permission.WRITE_EXTERNAL_STORAGE",    StringConstants.dt_permission_write_external_storage);

        // These entries match the sensitive permissions that PermissionRequester only accepts
        // alone in a request.
        permissionMessageIds.put("android.permission.SYSTEM_ALERT_WINDOW",  StringConstants.dt_permission_system_alert_window);
        permissionMessageIds.put("android.permission.WRITE_SETTINGS",       StringConstants.dt_permission_write_settings);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissionMessageIds.put("android.permission.REQUEST_INSTALL_PACKAGES", StringConstants.dt_permission_request_install_packages);
        }
    }

    /**
     * Later matches overwrite earlier ones, so the last missing mapped permission wins. For
     * example, {CAMERA, RECORD_AUDIO} with both missing gives the record-audio text; with only
     * CAMERA missing it gives the camera text. A null array or no missing mapped permission gives
     * "".
     */
    public static String getDeniedMessage(Context context, String[] permissions) {
        int rationMessageId = 0;
        if (permissions != null) {
            for (String permission : permissions) {
                // Held permissions are skipped, so only missing ones can supply the message.
                if (PermissionUtils3.hasPermissions(context, new String[]{permission})) {
                    continue;
                }

                Integer msgId = permissionMessageIds.get(permission);
                if (msgId == null) {
                    continue;
                }

                rationMessageId = msgId.intValue();
            }
        }
        // 0 stands for "no message found" and yields an empty string instead of a resource lookup.
        return rationMessageId != 0 ? context.getString(rationMessageId) : "";
    }
}
