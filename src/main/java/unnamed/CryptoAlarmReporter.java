/*
 * Builds string maps that describe key-fetch, encryption, decryption and warning failures for chat
 * messages and encrypted files, and submits them as alarms. Most reporters first filter the code
 * through isReportableCode, fill type, code, error and identifying ids, then hand the map to
 * sendSafeAlarm. A message's decryption failure can be recorded in its local extras by
 * markDecryptFail and reported later by reportMessageDecryptFromExtras, which reads those keys and
 * then nulls them. getDecryptFailDescCode reads a separate key, decrypt_view_code, to pick a
 * display category.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.wukong.im.Message;
import com.dbappsecurity.utl.ErrorMsg;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class CryptoAlarmReporter {

    //-------------------------- common code --------------
    public static void reportKeyFetchFail(String orgId, int type, String code, String error){
        // c stays 0 when code is not an integer. For example, code "x1" logs the parse error and
        // the filter then runs on 0, while the map still carries the original string "x1".
        int c = 0;
        try {
            c = Integer.valueOf(code);
        }catch (NumberFormatException e){
            TraceLogger2.logError("im", null, TextHelper.concat("alarmKeyFail exception ", e.getMessage()));
        }
        if (isReportableCode(type, c)) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("type", String.valueOf(type));
            data.put("code", code);
            data.put("error", error);
            data.put("corpId", orgId);
            // Alarm number 1504 with isAll false, so sendSafeAlarm goes through commitAlarm.
            sendSafeAlarm(1504, "获取秘钥失败", data, false);
        }
    }

    public static void reportMessageEncryptFail(Message message, int type, int code, String error) {
        // Delegates with isAll false, which selects commitAlarm in sendSafeAlarm.
        reportMessageEncryptFailWithScope(message, type, code, error, false);
    }

    public static void reportMessageEncryptFailWithScope(Message message, int type, int code, String error, boolean isAll) {
        if (isReportableCode(type, code)) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("type", String.valueOf(type));
            data.put("code", String.valueOf(code));
            data.put("error", error);
            // Adds cid, corpId and mid from the message after the basic fields.
            attachMessageInfo(message, data);
            sendSafeAlarm(1501, "消息加密失败", data, isAll);
        }
    }

    /**
     * Fills data in place; it does nothing if either argument is null.
     */
    private static void attachMessageInfo(Message message, HashMap<String, String> data) {
        if (message != null && data != null) {
            if (message.conversation() != null){
                data.put("cid", message.conversation().conversationId());
            }

            // The org id comes from the message and is turned into a corp id. It is only written
            // when the result is non-empty, so a blank result leaves any corpId already in the
            // map.
            String orgId = ConversationUtils.getCorpIdFromOrgId(MessageUtils.getOrgId(message));
            if (!TextUtils.isEmpty(orgId)) {
                data.put("corpId", orgId);
            }

            // messageId is stored as its decimal string.
            data.put("mid", String.valueOf(message.messageId()));
        }
    }

    public static void reportMessageDecryptFromExtras(Message m,  int type, boolean isAll) {
        // Only undecrypted ENCRYPT-type messages that carry a decrypt_code extra are reported.
        // markDecryptFail writes that key only when its reported flag is true.
        if (m != null && !m.isDecrypted() && m.messageType() == Message.MessageType.ENCRYPT) {
            Map<String, String> localExtrasMap = m.localExtras();
            if (localExtrasMap != null) {
                String c = localExtrasMap.get("decrypt_code");
                if (c != null) {
                    // A non-numeric decrypt_code becomes -1 for the filter, but the raw string is
                    // what goes into the map.
                    int code = NumberParser.parseInt(c, -1);
                    if (isReportableCode(type, code)) {
                        String error = localExtrasMap.get("decrypt_reason");
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("type", String.valueOf(type));
                        data.put("code", c);
                        data.put("error", error);
                        attachMessageInfo(m, data);
                        sendSafeAlarm(1502, "消息解密失败", data, isAll);
                        // Both keys are overwritten with null after sending. A later call on the
                        // same message therefore reports again only if a new decrypt_code has been
                        // stored.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("decrypt_code", null);
                        map.put("decrypt_reason", null);
                        m.updateLocalExtrasByKeys(map);
                    }
                }
            }
        }
    }

    public static void reportMessageDecryptException(Message m,  int type, Throwable e, boolean isAll) {
        // Unlike the other reporters, this one skips isReportableCode and always sends code -1
        // under alarm 1502. A null Throwable just leaves error out of the map.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("type", String.valueOf(type));
        data.put("code", String.valueOf(-1));
        if (e != null) {
            data.put("error", e.getMessage());
        }
        attachMessageInfo(m, data);
        sendSafeAlarm(1502, "消息解密失败", data, isAll);
    }

    //--------------------------------custom file code --------------------------------------------------
    public static void reportCryptionEncryptFail(CryptionDo cryption, int type, String orgId, int code, String error) {
        // Delegates with isAll false, so the alarm goes through commitAlarm.
        reportCryptionEncryptFailWithScope(cryption, type, orgId, code, error, false);
    }

    public static void reportCryptionEncryptFailWithScope(CryptionDo cryption, int type, String orgId, int code, String error, boolean isAll) {
        if (isReportableCode(type, code)) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("type", String.valueOf(type));
            data.put("code", String.valueOf(code));
            data.put("error", error);
            data.put("corpId", orgId);
            // Encryption reports carry spaceId and creatorId only; the decrypt variant below also
            // adds fileId.
            if (cryption != null) {
                data.put("spaceId", cryption.spaceId);
                data.put("creatorId", cryption.creatorId);
            }
            // Shares alarm number 1501 with message encryption failures.
            sendSafeAlarm(1501, "消息加密失败", data, isAll);
        }
    }

    public static void reportCryptionDecryptFail(CryptionDo cryption, int type, String orgId, int code, String error){
        // Delegates with isAll false, so the alarm goes through commitAlarm.
        reportCryptionDecryptFailWithScope(cryption, type, orgId, code, error, false);
    }

    public static void reportCryptionDecryptFailWithScope(CryptionDo cryption, int type, String orgId, int code, String error, boolean isAll){
        if (isReportableCode(type, code)) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("type", String.valueOf(type));
            data.put("code", String.valueOf(code));
            data.put("error", error);
            data.put("corpId", orgId);
            if(cryption!=null) {
                data.put("spaceId", cryption.spaceId);
                data.put("fileId", cryption.fileId);
                data.put("creatorId", cryption.creatorId);
            }
            // Shares alarm number 1502 with message decryption failures.
            sendSafeAlarm(1502, "消息解密失败", data, isAll);
        }
    }
    public static void reportFileTransfer(int type, String orgId, long mediaSize, long timeUsed) {
    }

    public static void reportCryptionWarning(CryptionDo cryption, int type, String orgId, int code, String error, boolean isAll){
        if ((CryptoAlarmReporter.isReportableCode(type, code))) {
            HashMap data = new HashMap();
            data.put("type", String.valueOf(type));
            data.put("code", String.valueOf(code));
            data.put("error", error);
            data.put("corpId", orgId);
            if(cryption!=null) {
                data.put("spaceId", cryption.spaceId);
                data.put("fileId", cryption.fileId);
                data.put("creatorId", cryption.creatorId);
            }
            // Warnings use their own alarm number, 1506, but pass the same isReportableCode
            // filter.
            sendSafeAlarm(1506, "加解密警告", data, isAll);

        }
    }

    /****************---- other common func ----****************/
    private static void sendSafeAlarm(int errCode, String serviceName, Map<String, String> map, boolean isAll) {
        // The Throwable catch means a failure while reporting is printed and never reaches the
        // caller.
        try {
            if (map != null) {
                // The alarm fields travel in a RequestInfo: url holds the fixed tag safe_im,
                // headers the data map, version the alarm number and token the service name.
                RequestInfo request = new RequestInfo();
                request.url = "safe_im";
                request.headers = map;
                request.version = errCode;
                request.token = serviceName;
                // isAll selects commitFailedAlarm instead of commitAlarm.
                if (isAll) {
                    AnalyticsServiceManager.getInstance().commitFailedAlarm(request);
                } else {
                    AnalyticsServiceManager.getInstance().commitAlarm(request);
                }
                // The map is logged as JSON only after it has been committed.
                TraceLogger2.logError("crypto", null, TextHelper.concat("crypto alarm : ", JsonUtils.toJson(map)));
            }
        } catch (Throwable var) {
            var.printStackTrace();
        }
    }

    public static void markDecryptFail(Message message, String decryptCode, String decryptReason, boolean reported) {
        if (message == null) {
            TraceLogger2.logError("crypto", "decrypt message", "markDecryptFailFlag message is null");
            return;
        }

        // 等待秘钥 和 密秘钥获取失败时，不标记为解密失败
        if (String.valueOf(ErrorMsg.Err.KeyLoading.getCode()).equals(decryptCode) || String.valueOf(ErrorMsg.Err.SecretkeyNotExist.getCode()).equals(decryptCode)) {
            TraceLogger2.logError("crypto", "decrypt message", "markDecryptFailFlag key loading.");
        } else {
            // decrypt_view_code is written for every code that gets past the check above, and
            // getDecryptFailDescCode reads it. decrypt_code and decrypt_reason, which trigger a
            // later report, are written only when reported is true.
            HashMap<String, String> localExtrasMap = new HashMap<String, String>();
            if (reported) {
                localExtrasMap.put("decrypt_code", decryptCode);
                localExtrasMap.put("decrypt_reason", decryptReason);
            }
            localExtrasMap.put("decrypt_view_code", decryptCode);
            message.updateLocalExtrasByKeys(localExtrasMap);
            TraceLogger2.logError("crypto", "markDecryptFailFlag message", TextHelper.concat("messageId:", String.valueOf(message.messageId()), "; code:", decryptCode, "; reason:", decryptReason));
        }
    }

    /**
     * 根据 decrypt_view_code 返回解密失败的展示类型，0 表示没有失败标识
     */
    public static int getDecryptFailDescCode(Message message) {
        // Mapping: KeyLoading or SecretkeyNotExist gives 2, "-506" gives 3, an invalid key format
        // gives 4, USER_KEY_RESTRICTED gives 5, any other non-empty code gives 1. An empty or
        // absent key, or a null message or extras map, keeps 0.
        int ret = 0;

        if (message != null) {
            Map<String, String> localExtrasMap = message.localExtras();
            if (localExtrasMap == null) {
                TraceLogger2.logError("crypto", "decrypt message", TextHelper.concat("getDecryptFailDescCode localExtras == null", "; messageId:", String.valueOf(message.messageId())));
            } else {
                String errCode = localExtrasMap.get("decrypt_view_code");
                TraceLogger2.logError("crypto", "decrypt message", TextHelper.concat("getDecryptFailDescCode errCode:", errCode, "; messageId:", String.valueOf(message.messageId())));
                if (!TextUtils.isEmpty(errCode)) {
                    if (String.valueOf(ErrorMsg.Err.SecretkeyNotExist.getCode()).equals(errCode) || String.valueOf(ErrorMsg.Err.KeyLoading.getCode()).equals(errCode)) {
                        ret = 2;
                    } else if(String.valueOf(-506).equals(errCode)){
                        ret = 3;
                    } else if ((String.valueOf(ErrorMsg.Err.decryptKey_Format_is_not_valid.getCode()).equals(errCode))){
                        ret = 4;
                    } else if ((String.valueOf(ErrorMsg.Err.USER_KEY_RESTRICTED.getCode()).equals(errCode))){
                        ret = 5;
                    } else {
                        ret = 1;
                    }
                }
                TraceLogger2.logError("crypto", "decrypt message", TextHelper.concat("getDecryptFailDescCode ret:", String.valueOf(ret), "; messageId:", String.valueOf(message.messageId())));
            }
        }

        return ret;
    }

    /**
     * 判断是否需要进行告警的错误码
     **/
    public static boolean isReportableCode(int type, int code) {
        // type is never consulted. Only the listed codes suppress the alarm, and every other value
        // counts as reportable.
        boolean ret = code != ErrorMsg.Err.SecretkeyNotExist.getCode()
                && code != ErrorMsg.Err.SecretkeyErr.getCode()
                && code != ErrorMsg.Err.DomainNameSwitching.getCode()
                && code != ErrorMsg.Err.KeyLoading.getCode() // 密钥正在拉取中
                && code != -505
                && code != -506
                && code != ErrorMsg.Err.onLocRefreshKeyHtpParamsEmpty.getCode();

        return ret;
    }

    public static String stackTraceToString(Throwable e) {
        // The full trace is printed into an in-memory writer and returned as text. A null e throws
        // NullPointerException.
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        return writer.toString();
    }
}
