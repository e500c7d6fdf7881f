package unnamed;

import android.util.Log;

import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;
import com.melnorix.pillar.User;
import com.melnorix.pillar.business.PillarNative;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key management: checks key status in native code and exchanges keys with AKDC.
 */
public final class KeyManager3 {
    /**
     * Check login status.
     *
     * @return the native status code.
     */
    protected static int checkLoginStatus() {
        User user = Pillar.getImpl().getUser();
        return nativeCheckStatus(1,
                user.getUid(), user.getUmid(), user.getToken(), user.getTenant());
    }

    /**
     * Check tenant status.
     *
     * @return the native status code.
     */
    protected static int checkTenantStatus() {
        User user = Pillar.getImpl().getUser();
        return nativeCheckStatus(2,
                user.getUid(), user.getTenant(), null, null);
    }

    protected static int checkChannelStatus(String tenantID, String peerUMID) {
        return nativeCheckStatus(3, tenantID, peerUMID, null, null);
    }

    protected static int checkSessionStatus(String sessionID) {
        return nativeCheckStatus(4, sessionID, null, null, null);
    }

    protected static int checkHealth() {
        return nativeCheckStatus(6, null, null, null, null);
    }

    /**
     * The four ids are positional, and the meaning of each slot depends on index. Unused slots are
     * passed as null. For example, the login check sends uid, umid, token and tenant, while the
     * tenant check sends only uid and tenant.
     */
    private static int nativeCheckStatus(int index, String id1, String id2, String id3, String id4) {
        return PillarNative.checkStatus(index, id1, id2, id3, id4);
    }

    /**
     * Request auth keys from AKDC and post the received data to native code.
     *
     * @return the native response.
     */
    protected static Response requestAuth() {
        // The capacity of 5 is only an initial size. exchangeKeys later adds "keys" to this same
        // map.
        Map<String, String> uploadMsg = new HashMap<String, String>(5);
        User user = Pillar.getImpl().getUser();
        uploadMsg.put("UID", user.getUid());
        uploadMsg.put("UMID", user.getUmid());
        uploadMsg.put("token", user.getToken());
        // Only auth sends the token, both to native code and to AKDC.
        return exchangeKeys(1, user.getUid(), user.getUmid(), user.getToken(),
                user.getTenant(), "asdk/auth", uploadMsg);
    }

    /**
     * Request channel key from AKDC, and post the received data to native code.
     *
     * @return the native response.
     */
    protected static Response requestChannelKey() {
        User user = Pillar.getImpl().getUser();
        Map<String, String> uploadMsg = new HashMap<>(5);
        uploadMsg.put("UID", user.getUid());
        uploadMsg.put("UMID", user.getUmid());
        // No ids go to native code here; UID and UMID go only in the upload body.
        return exchangeKeys(3, null, null, null,
                null, "asdk/channel_key_apply", uploadMsg);
    }

    /**
     * Request group key from AKDC, and post the received data to native code.
     *
     * @return the native response.
     */
    protected static Response requestGroupKey(String sessionID) {
        User user = Pillar.getImpl().getUser();
        Map<String, String> uploadMsg = new HashMap<>(5);
        uploadMsg.put("UID", user.getUid());
        uploadMsg.put("UMID", user.getUmid());
        uploadMsg.put("sessionID", sessionID);
        return exchangeKeys(7,
                sessionID, null, null, null,
                "asdk/group_key_apply", uploadMsg);
    }

    /**
     * Request organization key from AKDC, and post the received data to native code.
     *
     * @return the native response.
     */
    protected static Response requestOrgKey(String peerUMID, String tenantID) {
        User user = Pillar.getImpl().getUser();
        Map<String, String> uploadMsg = new HashMap<>(5);
        uploadMsg.put("UID", user.getUid());
        uploadMsg.put("UMID", user.getUmid());
        uploadMsg.put("tenantID", tenantID);
        // peerUMID is sent under "tag" and also as the first native id.
        uploadMsg.put("tag", peerUMID);
        return exchangeKeys(5, peerUMID, tenantID, null,
                null, "asdk/org_key_apply", uploadMsg);
    }

    /**
     * Request third app key from AKDC, and post the received data to native code.
     *
     * @return the native response.
     */
    protected static Response requestThirdAppKey(String appID, String tenantID) {
        User user = Pillar.getImpl().getUser();
        Map<String, String> uploadMsg = new HashMap<>(5);
        uploadMsg.put("UID", user.getUid());
        uploadMsg.put("UMID", user.getUmid());
        uploadMsg.put("appID", appID);
        return exchangeKeys(9, appID, tenantID, null,
                null, "asdk/third_app_key_apply", uploadMsg);
    }

    /**
     * Get msg for upload to AKDC, send msg from AKDC to key manager.
     *
     * @param opType     key operation type passed to native code
     * @param id1        first id for native code
     * @param id2        second id for native code
     * @param id3        third id for native code
     * @param id4        fourth id for native code
     * @param uploadUrl  URL of AKDC for upload.
     * @param uploadData the checked http post data.
     * @return the native response
     */
    private static Response exchangeKeys(int opType, String id1, String id2, String id3,
                                         String id4, String uploadUrl, Map<String, String> uploadData) {
        Response responseToUpload = PillarNative.getUploadMsg(opType, id1, id2, id3, id4);
        Log.d("pillar", "KeyManager getUploadMsg");
        if (responseToUpload == null) {
            // A null from native code becomes code -1 with empty bytes. A non-zero native code is
            // returned as-is and nothing is posted.
            responseToUpload = new Response(-1, "".getBytes());
        } else if (responseToUpload.getCode() == 0) {
            /* upload Data for AKDC */
            byte[] data = responseToUpload.getResult();
            Response responseResult = null;

            if (data != null) {
                /* Base64-encode the data */
                String encoded = Base64Codec3.encodeBase64(data);
                // This puts into the caller's map, replacing any "keys" entry already there.
                uploadData.put("keys", encoded);
                /*Get the key JSON from AKDC*/
                HttpRequester.HttpResult akdcResponse = postToAdkc(uploadUrl, toJson(uploadData));
                responseResult = parseResponse(akdcResponse);
                /*Hand the downloaded key data to native code*/
                if (responseResult.getCode() == 0) {
                    responseResult = PillarNative.handleDownloadMsg(responseResult.getResult());
                }
            }

            // This covers both null native data and a null from handleDownloadMsg; both become -1.
            if (responseResult == null) {
                responseResult = new Response(-1, "".getBytes());
            }

            responseToUpload = responseResult;
        }
        return responseToUpload;
    }

    /**
     * Destroy keys in native code and report them to AKDC.
     *
     * @param destroyType     destroy type passed to native code
     * @param peerInformation Base64 encoded data passed to native code
     * @return the response of the destroy request
     */
    protected static Response destroyKey(int destroyType, String peerInformation) {
        User user = Pillar.getImpl().getUser();
        Map<String, String> uploadMsg = new HashMap<>(5);
        uploadMsg.put("UID", user.getUid());
        uploadMsg.put("UMID", user.getUmid());

        Log.d("pillar", "destroy key(" + destroyType + "):" + peerInformation);
        Response result;
        // Type 2 requires peer information.
        boolean valid = (destroyType != 2)
                || (peerInformation != null);

        if (!valid) {
            // Type 2 without peer information fails with -1 before native code is called.
            result = new Response(-1, "".getBytes());
        } else {
            result = PillarNative.destroy(destroyType, Base64Codec3.decodeBase64(peerInformation));
            Log.d("pillar", "destroy result = " + (result == null ? "null" : String.valueOf(result.getCode())));
            // A null native result becomes -571. A non-zero native code is returned as-is and
            // nothing is posted.
            if (result == null) {
                result = new Response(-571, "".getBytes());
            } else if (result.getCode() == 0) {
                if (result.getResult() != null) {
                    String encoded = Base64Codec3.encodeBase64(result.getResult());
                    uploadMsg.put("keys", encoded);
                }
                // The destroy report is posted whether or not native code produced key data;
                // "keys" is present only when it did.
                result = parseResponse(postToAdkc("asdk/destroy", toJson(uploadMsg)));
                // When key data was sent, the code is forced to 0 whatever AKDC replied, while the
                // result bytes keep AKDC's body or error text.
                if (uploadMsg.get("keys") != null) {
                    result.setCode(0);
                }
            }
        }
        return result;
    }

    /**
     * Convert upload data to JSON format.
     *
     * @param data the data prepared for upload.
     * @return data which is format to JSON.
     */
    private static String toJson(Map<String, String> data) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // A null or empty map yields "{}". Every value is written as a JSON string, so a null
        // value becomes the text "null" in quotes. Key order follows HashMap iteration, not
        // insertion order.
        if (data != null && !data.isEmpty()) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = "\"" + escapeJson(entry.getKey()) + "\":";
                String value = "\"" + escapeJson(entry.getValue()) + "\",";
                sb.append(key).append(value);
            }
            // This drops the trailing comma of the last pair, so {"UID":"a",} becomes {"UID":"a"}.
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Escape backslashes and quotes so that the text stays inside a JSON string.
     */
    private static String escapeJson(String text) {
        // Backslashes must be doubled before quotes are escaped. In the reverse order, the
        // backslash added for a quote would be doubled too. For example, a"b becomes a\"b and a\b
        // becomes a\\b.
        return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Parse the response to readable response for Client project
     *
     * @param responseData the data from http response.
     * @return the parsed Response.
     */
    private static Response parseResponse(HttpRequester.HttpResult responseData) {
        // return response data
        Response response = new Response(-571,
                "cannot get msg from so".getBytes());
        // A null HTTP result keeps the default -571 response.
        if (responseData != null) {
            Log.d("pillar", "receive from AKDC response code = " + responseData.getStatusCode());
            if (responseData.getStatusCode() == 200) {
                try {
                    // A 200 counts as success only when "result" is 0 and "keys" is present. A
                    // non-numeric "result" throws JSONException and ends as -13.
                    JSONObject jsonObject = new JSONObject(responseData.getBody());
                    boolean successed = (jsonObject.has("result")
                            && jsonObject.getInt("result") == 0)
                            && jsonObject.has("keys");
                    if (successed) {
                        response.setCode(0);
                        // decode the key data for native code
                        byte[] data = Base64Codec3.decodeBase64(jsonObject.getString("keys"));
                        response.setResult(data);
                    } else {
                        // Any other 200 body gives -13, with the error_message text or a fixed
                        // fallback as the result.
                        response.setCode(-13);
                        String message = jsonObject.has("error_message") ?
                                jsonObject.get("error_message").toString() : "message from sever is not formatted";
                        response.setResult(message.getBytes());
                    }
                } catch (JSONException e) {
                    response.setCode(-13);
                    response.setResult("json convert error".getBytes());
                }
            } else {
                // exception from akdc
                response.setCode(responseData.getStatusCode());
                // Non-200 replies use the HTTP status as the code and "status\nbody" as the
                // result. For example, a 404 with body nf gives code 404 and "404\nnf".
                response.setResult((responseData.getStatusCode()
                        + "\n" + responseData.getBody()).getBytes());
            }
        }
        return response;
    }

    /**
     * Post to AKDC over https or http, depending on the configured host.
     *
     * @param uploadUrl     Post URL
     * @param uploadMsgJson Post data
     * @return the result of the http request.
     */
    private static HttpRequester.HttpResult postToAdkc(String uploadUrl, String uploadMsgJson) {
        // get AKDC host and check the https format
        String AKDChost = Pillar.getImpl().getConfiguration().getAdkcHost();
        // Only the scheme is chosen from the host; uploadUrl is passed on as given.
        if (AKDChost.startsWith("https")) {
            // do request by https
            return HttpRequester.postHttps(uploadUrl, uploadMsgJson);
        } else {
            // do request by http
            return HttpRequester.postHttp(uploadUrl, uploadMsgJson);
        }
    }
}
