/*
 * Turns one pushed device-violation command, given as separate body and header JSON strings, into
 * a PushDeviceViolationModel. The header gives the flow number, global-policy flag and body MD5.
 * The body gives the descriptive fields, the three root actions and the Android and Windows
 * version minimums with their enforcement flags.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceViolationParser
{

    //设备违规
    public static PushDeviceViolationModel parseDeviceViolation(
            String bodyStr, String headerStr) {
        // Each key is copied only when present and not JSON null, so absent keys keep the model's
        // defaults; but invalid JSON in either string, or a present value that cannot be read as
        // the expected type, returns null instead of a partial model.
        PushDeviceViolationModel obj = null;
        try {
            JSONObject body = new JSONObject(bodyStr);
            JSONObject header = new JSONObject(headerStr);

            obj = new PushDeviceViolationModel();

            if (!header.isNull("flownum")) {
                obj.flowNum = header.getString("flownum");
            }
            if (!header.isNull("isGlobalPolicy")) {
                obj.isGlobalPolicy = header.getString("isGlobalPolicy");
            }
            if (!header.isNull("bodyMD5")) {
                obj.bodyMD5 = header.getString("bodyMD5");
            }

            if (!body.isNull("type")) {
                obj.type = body.getString("type");
            }
            if (!body.isNull("name")) {
                obj.name = body.getString("name");
            }
            if (!body.isNull("description")) {
                obj.description = body.getString("description");
            }
            // root设备 违规
            if (!body.isNull("rootSendAlarm")) {
                obj.rootSendAlarm = body.getInt("rootSendAlarm");
            }
            if (!body.isNull("rootClearData")) {
                obj.rootClearData = body.getInt("rootClearData");
            }
            if (!body.isNull("rootDestroyKey")) {
                // The body key rootDestroyKey is stored in rootRemoteDestroy, the field
                // DeviceViolationHandler reads before broadcasting the clearCipher action.
                obj.rootRemoteDestroy = body.getInt("rootDestroyKey");
            }
            // 系统版本违规
            if (!body.isNull("sysVerLowViolation")) {
                obj.sysVerLowViolation = body.getInt("sysVerLowViolation");
            }
            if (!body.isNull("androidSysVerLowViolation")) {
                obj.androidSysVerLowViolation = body
                        .getInt("androidSysVerLowViolation");
            }
            if (!body.isNull("androidSysVer")) {
                obj.androidSysVer = body.getString("androidSysVer");
            }
            if (!body.isNull("windowsSysVerLowViolation")) {
                obj.windowsSysVerLowViolation = body
                        .getInt("windowsSysVerLowViolation");
            }
            if (!body.isNull("windowsSysVer")) {
                obj.windowsSysVer = body.getString("windowsSysVer");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }

        return obj;
    }
}
