/*
 * Wraps the Pillar cipher service in one singleton: initIfEnabled builds the Pillar instance,
 * ensureSecretState activates the user or renegotiates keys, and the remaining methods encrypt,
 * decrypt and hash data through it. Nearly every operation first reads the ding_secret_enable
 * boolean resource (default false); when it is off, each method returns its input, empty, false or
 * nothing, depending on the method. Checks use blocking execute() calls and return their result
 * directly, while activation, negotiation, key and file operations use enqueue() and report
 * through callbacks. Only initDingSecret assigns pillar, so initIfEnabled must run with the flag
 * on before any method that uses pillar.
 */
package unnamed;

import android.util.Base64;

import com.alibaba.dinggov.util.DeviceInfo;
import com.melnorix.pillar.Configuration;
import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;
import com.melnorix.pillar.User;
import com.melnorix.pillar.interfaces.BlackBoxCallback;
import com.melnorix.pillar.interfaces.Callback;

import java.util.HashMap;

/**
 * 钉盾
 */
public class DingSecretManager {

    /**
     * Null until initDingSecret runs. Several methods check for null, but checkSecretState,
     * checkSecretNeoState, ackPushTimeout and handlePushData require it to be set already.
     */
    private Pillar pillar;
    /**
     * Read only when initDingSecret builds the Configuration, so it must be assigned before
     * initIfEnabled for the value to take effect.
     */
    public static String adkcHost = "";

    /**
     * 单例
     */
    public static DingSecretManager getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        static final DingSecretManager instance = new DingSecretManager();

        private InstanceHolder() {}
    }

    private DingSecretManager() {

    }

    /**
     * 密码服务开启时进行初始化
     */
    public void initIfEnabled() {
        // The Pillar instance is built only when the flag resource is true; otherwise pillar stays
        // null.
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (enable) {
            initDingSecret();
        }
    }

    /**
     * 检测密盾服务是否可用，不可用时激活
     */
    public void checkAndActivate() {
        BundleLogUtil.logInfo("DSecretManager", "checkAndActivate");
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (enable) {
            // Only logs and delegates; ensureSecretState reads the flag again itself.
            ensureSecretState();
        }
    }

    /**
     * 密码服务初始化
     */
    private void initDingSecret() {
        BundleLogUtil.logInfo("DSecretManager", "initDingSecret");
        Configuration configuration = new Configuration();
        configuration.setCoreThread(3);
        configuration.setMaxThread(5);
        configuration.setThreadKeepAliveTime(20);
        configuration.setThreadPrefix("Pillar");
        configuration.setAdkcHost(adkcHost);

        // The black box callbacks send reads and writes to readBlackBox and writeBlackBox, and the
        // state notifier starts a key negotiation whenever ResultCodes reports the no-channel
        // code.
        pillar = Pillar.newBuilder()
                .setConfiguration(configuration)
                .setBlackBoxCallback(new BlackBoxCallback() {

                    @Override
                    public String read(String key) {
                        BundleLogUtil.logInfo("DSecretManager", "BlackBoxCallback read = " + key);
                        return readBlackBox(key);
                    }

                    @Override
                    public boolean write(String key, String value) {
                        BundleLogUtil.logInfo("DSecretManager", "BlackBoxCallback write = " + key);
                        return writeBlackBox(key, value);
                    }
                })
                .setCipherStateNotifier(code -> {
                    LogUtil.logDebug("DingSecret", "DSecretManager", "onNotify = " + code);
                    if (ResultCodes.isNoChannel(code)) {
                        negotiateKey();
                    }
                })
                .create(AppRuntime.getApplication());

        // The new protocol is switched off right after creation; callers can switch it on later
        // with enableNewProtocol.
        enableNewProtocol(false);
    }

    /**
     * 开启或者关闭新协议
     */
    public void enableNewProtocol(boolean enable) {
        // Does nothing before initialization.
        if (null != pillar) {
            pillar.enableNewProtocol(enable);
        }
    }

    /**
     * 密码服务读取黑匣子内容回调接口
     */
    public String readBlackBox(String key) {
        if (!ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false)) {
            // With the flag off the callback answers with an empty value and does not consult the
            // StringProvider.
            return "";
        }
        return ServiceLocator.getService(StringProvider.class).translate(key);
    }

    /**
     * 密码服务写入黑匣子内容回调接口
     *
     * @return 返回写入是否成功
     */
    public boolean writeBlackBox(String key, String value) {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            return false;
        }
        // The write result is whatever StringProvider.matches returns for the key and value pair.
        return ServiceLocator.getService(StringProvider.class).matches(key, value);
    }

    /**
     * 保证加密服务功能可用
     */
    public void ensureSecretState() {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (enable) {
            // If the version request fails, the user is activated, and activation negotiates a key
            // on success. If that request succeeds but the status request fails, only the key is
            // renegotiated. If both succeed, nothing further happens.
            if (!checkSecretState()) {
                activateDingSecret();
            } else {
                if (!checkSecretNeoState()) {
                    negotiateKey();
                }
            }
        }
    }

    /**
     * 获取加密服务能力状态
     */
    public boolean checkSecretState() {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            return false;
        }
        BundleLogUtil.logInfo("DSecretManager", "checkSecretState");
        // uid, token and tenantId come from the subtitle, message and description of the located
        // services; if any of them is empty the check fails without contacting Pillar.
        String uid = ServiceLocator.getService(ResultDetail.class).getSubtitle();
        String token = ServiceLocator.getService(ResultStatus.class).getMessage();
        String tenantId = ServiceLocator.getService(ResultDetail.class).getDescription();
        if (StringUtils2.isEmpty(uid) || StringUtils2.isEmpty(token) || StringUtils2.isEmpty(tenantId)) {
            // The token is printed only when empty; a non-empty token is logged as ***.
            BundleLogUtil.logInfo("DSecretManager", "uid or token or tenantId is null = " + uid + ","
                    + (StringUtils2.isEmpty(token) ? token : "***") + "," + tenantId);
            return false;
        }
        // The user is installed on pillar here, before the version request is executed.
        User user = new User(uid, DeviceInfo.getInstance().getDeviceId(), token, tenantId);
        pillar.setUser(user);
        // Blocking request; success means a non-null response with code 0, and anything else
        // returns false.
        Response response = pillar.createFlowRequest().requestVersion().execute();
        if (response != null && response.getCode() == 0) {
            return true;
        } else {
            BundleLogUtil.logInfo("DSecretManager", "checkSecretState error = " + (response != null ? response.getCode() : response));
            return false;
        }
    }


    /**
     * 钉盾是否交换密钥
     */
    private boolean checkSecretNeoState() {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            return false;
        }
        BundleLogUtil.logInfo("DSecretManager", "checkSecretNeoState");
        // Same success rule as the version check, applied to the status request.
        Response response = pillar.createFlowRequest().requestStatus().execute();
        if (response != null && response.getCode() == 0) {
            return true;
        } else {
            BundleLogUtil.logInfo("DSecretManager", "checkSecretNeoState error = " + (response != null ? response.getCode() : response));
            return false;
        }
    }

    /**
     * 激活钉盾服务
     */
    private void activateDingSecret() {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            return;
        }
        BundleLogUtil.logInfo("DSecretManager", "activateDingSecret");
        String uid = ServiceLocator.getService(ResultDetail.class).getSubtitle();
        String token = ServiceLocator.getService(ResultStatus.class).getMessage();
        // Activation needs uid and token but, unlike checkSecretState, not tenantId.
        if (StringUtils2.isEmpty(uid) || StringUtils2.isEmpty(token)) {
            BundleLogUtil.logInfo("DSecretManager", "uid or token is null = " + uid + ","
                    + (StringUtils2.isEmpty(token) ? token : "***"));
            return;
        }

        BundleLogUtil.logInfo("DSecretManager", uid + "," + DeviceInfo.getInstance().getDeviceId() + ",***");
        // The info request runs asynchronously, so ensureSecretState returns before this callback
        // fires.
        pillar.createFlowRequest().requestInfo().enqueue(new Callback() {
            @Override
            public void onError(int errcode, String errmsg) {
                BundleLogUtil.logInfo("DSecretManager", "activateDingSecret onError =  " + errcode + ";" + errmsg);
                TraceHelper.traceError("security", "start_ding_encryption", String.valueOf(errcode), errmsg);
                // Only -510 gets its specific message from getErrorMessage, and only if that
                // message is non-empty; every other code shows the generic re-login toast.
                if (errcode == -510) {
                    String error = getErrorMessage(errcode);
                    if (StringUtils2.isNotEmpty(error)) {
                        ToastUtil2.showToast(error);
                    }
                } else {
                    ToastUtil2.showToast("密码服务激活失败，请重新登录激活");
                }

                // After any activation error, the located ResultDetail service is refreshed when
                // it is present.
                ResultDetail resultDetail = ServiceLocator.getService(ResultDetail.class);
                if (resultDetail != null) {
                    resultDetail.refresh();
                }
            }

            @Override
            public void onResponse(int Code, Object Result) {
                BundleLogUtil.logInfo("DSecretManager", "activateDingSecret onResponse = " + Code + ";" + new String((byte[]) Result));
                // A successful activation is followed straight away by key negotiation; the result
                // is cast to a byte array only for logging.
                negotiateKey();
            }
        });
    }

    /**
     * 协商会话密钥
     */
    private void negotiateKey() {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            return;
        }
        BundleLogUtil.logInfo("DSecretManager", "negotiation");
        String uid = ServiceLocator.getService(ResultDetail.class).getSubtitle();
        // Negotiation needs only a uid; the token is not checked here.
        if (StringUtils2.isEmpty(uid)) {
            BundleLogUtil.logInfo("DSecretManager", "uid is null = " + uid);
            return;
        }

        if (null != pillar) {
            // The reset request's outcome is only logged and traced; callers get no result.
            pillar.createFlowRequest().requestReset().enqueue(new Callback() {
                @Override
                public void onError(int errcode, String errmsg) {
                    BundleLogUtil.logInfo("DSecretManager", "negotiation onError =  " + errcode + ";" + errmsg);
                    TraceHelper.traceError("security", "negotiate_ding_encryption", String.valueOf(errcode), errmsg);

                }

                @Override
                public void onResponse(int Code, Object Result) {
                    BundleLogUtil.logInfo("DSecretManager", "negotiation onResponse = " + Code + ";" + new String((byte[]) Result));
                }
            });
        }
    }

    /**
     * 是否存在会话密钥
     */
    public boolean hasConversationKey(String cid) {
        boolean hasKey = false;
        // An empty cid, the flag being off or a missing pillar all return false without making a
        // request.
        if (StringUtils2.isEmpty(cid)) {
            BundleLogUtil.logMessage("DSecretManager", "checkHasConversationKey cid is null");
            return hasKey;
        }

        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable || pillar == null) {
            return hasKey;
        }

        // Blocking slot request for this cid; code 0 means the conversation key exists.
        Response response = pillar.createFlowRequest().requestSlot(cid).execute();
        if (response != null && response.getCode() == 0) {
            // 获取会话密钥成功
            BundleLogUtil.logMessage("DSecretManager", "checkHasConversationKey = true");
            hasKey = true;
        } else {
            BundleLogUtil.logMessage("DSecretManager", "checkHasConversationKey error = " + (response != null ? response.getCode() : response));
        }
        return hasKey;
    }

    /**
     * 申请会话密钥
     */
    public void requestGroupKey(final String cid, final ResponseCallback3 callback) {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            return;
        }
        String uid = ServiceLocator.getService(ResultDetail.class).getSubtitle();
        String token = ServiceLocator.getService(ResultStatus.class).getMessage();
        // When the flag is off, or uid or token is empty, the method returns without ever calling
        // callback, so callers must not wait on it.
        if (StringUtils2.isEmpty(uid) || StringUtils2.isEmpty(token)) {
            BundleLogUtil.logInfo("DSecretManager", "requestGroupKey uid or token is null = " + uid + ","
                    + (StringUtils2.isEmpty(token) ? token : "***"));
            return;
        }

        if (null != pillar) {
            // 根据cid获取会话密钥
            pillar.createFlowRequest().requestRemove(cid).enqueue(new Callback() {
                @Override
                public void onError(int errcode, String errmsg) {
                    LogUtil.logError("ding-secret", "DSecretManager", StringUtils2.concat("requestGK error = ", String.valueOf(errcode), ",", errmsg, "cid = ", cid));
                    if (callback != null) {
                        callback.onError(errcode, errmsg);
                    }
                    TraceHelper.traceError("security", "fetch_gk", String.valueOf(errcode), errmsg,
                            buildSessionArgs(cid));

                }

                @Override
                public void onResponse(int Code, Object Result) {
                    if (callback != null) {
                        callback.onResponse(Code, new String((byte[]) Result));
                    }
                }
            });
        }
    }

    /**
     * Builds the one-entry extra map, keyed by sessionId, that is attached to traced errors.
     */
    private HashMap<String, String> buildSessionArgs(String cid) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("sessionId", cid);
        return map;
    }

    /**
     * 同步消息加密
     */
    public byte[] encryptData(String cid, byte[] content) {

        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            // With the flag off the plaintext is returned unchanged. A null return means pillar is
            // missing or the cipher call returned a non-zero code.
            return content;
        }

        if (pillar == null) {
            return null;
        }

        Response response = pillar.createCipherRequest().setChatEncrypt(cid, content).execute();
        // Any non-zero code is logged, traced with its ResultCodes description and reported to the
        // caller as null.
        if (response.getCode() != 0) {
            byte[] result = null;
            BundleLogUtil.logMessage("DSecretManager", "encrypt response code = " + response.getCode());
            TraceHelper.traceError("security", "encrypt_data", String.valueOf(response.getCode()),
                    ResultCodes.describe(response.getCode()), buildSessionArgs(cid));

            return result;
        }
        byte[] result = response.getResult();
        return result;
    }

    /**
     * 同步消息解密
     */
    public byte[] decryptData(String cid, byte[] decryptedData) {

        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            // Mirrors encryptData: with the flag off the input bytes come back as they are, and a
            // missing pillar or a non-zero code returns null.
            return decryptedData;
        }

        if (pillar == null) {
            return null;
        }

        Response response = pillar.createCipherRequest().setChatDecrypt(cid, decryptedData).execute();
        if (response.getCode() != 0) {
            byte[] result = null;
            BundleLogUtil.logMessage("DSecretManager", "decrypt response code = " + response.getCode());
            TraceHelper.traceError("security", "decrypt_data", String.valueOf(response.getCode()),
                    ResultCodes.describe(response.getCode()), buildSessionArgs(cid));

            return result;
        }

        byte[] result = response.getResult();
        return result;
    }

    /**
     * 大文件加密, 例如 视频 / 图片 / ...
     */
    public void encryptChatFile(int offset, final String cid, String sourcePath, String cipherPath, final ResponseCallback3 callback) {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        // With the flag off or pillar missing, the method returns without calling callback at all.
        if (!enable) {
            // not support
            return;
        }

        if (pillar == null) {
            return;
        }

        // The offset and both paths go straight to Pillar. On success the callback receives the
        // raw result object, unlike requestGroupKey, which converts it to a String.
        pillar.createCipherRequest().setFileEncrypt(offset, cid, sourcePath, cipherPath).enqueue(new Callback() {
            @Override
            public void onError(int code, String msg) {
                BundleLogUtil.logMessage("DSecretManager", "encryptChatFile error = " + code);
                if (callback != null) {
                    callback.onError(code, msg);
                }
                TraceHelper.traceError("security", "encrypt_file", String.valueOf(code), msg,
                        buildSessionArgs(cid));
            }

            @Override
            public void onResponse(int code, Object obj) {
                BundleLogUtil.logMessage("DSecretManager", "encryptChatFile success = " + code);
                if (callback != null) {
                    callback.onResponse(code, obj);
                }
            }
        });
    }

    /**
     * 大文件解密, 例如 视频 / 图片 / ...
     */
    public void decryptChatFile(int offset, final String cid, String cipherPath, String plainPath, final ResponseCallback3 callback) {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            // not support
            return;
        }

        if (pillar == null) {
            return;
        }

        // Same flow as encryptChatFile, with errors traced as decrypt_file.
        pillar.createCipherRequest().setFileDecrypt(offset, cid, cipherPath, plainPath).enqueue(new Callback() {
            @Override
            public void onError(int code, String msg) {
                BundleLogUtil.logMessage("DSecretManager", "decryptChatFile error = " + code);
                if (callback != null) {
                    callback.onError(code, msg);
                }
                TraceHelper.traceError("security", "decrypt_file", String.valueOf(code), msg,
                        buildSessionArgs(cid));
            }

            @Override
            public void onResponse(int code, Object obj) {
                BundleLogUtil.logMessage("DSecretManager", "decryptChatFile success = " + code);
                if (callback != null) {
                    callback.onResponse(code, obj);
                }
            }
        });
    }

    /**
     * 员工手机号解密
     */
    public void decryptOrganization(final String organizationId, final String dynamicId,
                                    byte[] encryptedData, final ResponseCallback3 callback) {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            // not support
            return;
        }

        if (pillar == null) {
            return;
        }

        // The request is built with setLocalEncrypt on the encrypted bytes. Success delivers the
        // result bytes as a String, and failures are traced with orgId and rentId instead of the
        // session map.
        pillar.createCipherRequest().setLocalEncrypt(organizationId, dynamicId, encryptedData).enqueue(new Callback() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.logError("ding-secret", "DSecretManager", StringUtils2.concat("decryptOrganization error=", String.valueOf(code), ",", msg));
                if (callback != null) {
                    callback.onError(code, msg);
                }
                HashMap<String, String> map = new HashMap<>(2);
                map.put("orgId", organizationId);
                map.put("rentId", dynamicId);
                TraceHelper.traceError("security", "decrypt_telephone", String.valueOf(code), msg, map);
            }

            @Override
            public void onResponse(int code, Object obj) {
                if (callback != null) {
                    callback.onResponse(code, new String((byte[]) obj));
                }
            }
        });
    }

    /**
     * 数据摘要算法
     */
    public String digestData(final String content) {
        // sign starts as the input, so the input itself is returned when the flag is on but pillar
        // is null, or when Pillar fails with any code other than -510.
        String sign = content;

        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (!enable) {
            // With the flag off the digest is computed locally by CryptoUtil.sm3Hash; both
            // branches Base64-encode with NO_WRAP.
            sign = CryptoUtil.sm3Hash(content);
        } else if (pillar != null) {
            Response response = pillar.createFoundationRequest().setHash(32, content.getBytes()).execute();
            if (response.getCode() == 0) {
                sign = Base64.encodeToString(response.getResult(), Base64.NO_WRAP);
            } else if (response.getCode() == -510) {
                // 密盾设备已销毁
                sign = null;
            }
        }

        return sign;
    }

    /**
     * push超时，进行ack通知密盾
     */
    public boolean ackPushTimeout() {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (enable) {
            // Returns true whether or not the ack was sent; with the flag on, pillar must already
            // be initialized.
            pillar.getPushNotifier().ackOnTooLong2DingSecret();
        }
        return true;
    }

    /**
     * 将透传数据转交密码服务处理
     *
     * @param pushData 透传数据
     */
    public void handlePushData(String pushData) {
        boolean enable = ResourceUtil.getBooleanOrDefault(AppResources4.StringIds.ding_secret_enable, false);
        if (enable) {
            // Pushed data is forwarded only when the flag is on; otherwise it is dropped.
            pillar.getPushNotifier().processPushData(pushData);
        }
    }


    /***---------- 私有方法 ----------***/
    private String getErrorMessage(int code) {
        // Unknown codes return the empty string, which activateDingSecret treats as nothing to
        // show.
        String desc = "";
        switch (code) {
            case -560:
                desc = "无应急密钥";
                break;
            case -573:
                desc = "密码资源不匹配";
                break;
            case -572:
                desc = "填充错误";
                break;
            case -571:
                desc = "库调用失败";
                break;
            case -561:
                desc = "无对应密码资源";
                break;
            case -510:
                // The -510 text comes from a string resource and stays empty if the application is
                // not available yet.
                if (AppRuntime.getApplication() != null) {
                    desc = AppRuntime.getApplication().getString(AppResources4.StringIds.module_encryptutil_device_is_destroy);
                }
                break;
            case -522:
                desc = "长度非法";
                break;
            case -521:
                desc = "入参错误";
                break;
            case -15:
                desc = "黑匣子读写错误";
                break;
            case -5:
                desc = "用户非法";
                break;
            case -558:
                desc = "小程序密钥申请错误";
                break;
            case -557:
                desc = "组织密钥申请错误";
                break;
            case -556:
                desc = "群组密钥申请错误";
                break;
            case -14:
                desc = "网络超时";
                break;
            case -13:
                desc = "网络错误";
                break;
            case -1:
                desc = "加密失败";
                break;
            default:
                break;
        }
        return desc;
    }
}
