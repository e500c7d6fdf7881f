/*
 * Singleton that connects the registered third-party encryption SDKs to the app and applies two
 * layers of encryption to text messages, files and byte arrays. Each operation combines the SDK
 * that EncryptRegistry maps to an app id with EncryptKeyManager. An ENCRYPT_SEQUENCE sets the
 * order of the two layers: encryption derives it from the organization settings, and decryption
 * reads it back from the message extension or CryptionDo.priority. initEncryptSdks gives every
 * registered SDK the HTTP, auth-code, block, broadcast and log proxies, then installs the message
 * encrypt helper on IMEngine. Predicates such as isEncryptedConversation decide whether encryption
 * applies, using the user's org membership, an app id and the org settings. The file methods share
 * the lazily chosen tempDir field and report failures through CryptionDo.status,
 * CryptoAlarmReporter and StabilityStatistics.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.android.dingtalkim.encrypt.EncryptDegradeManager;
import com.alibaba.android.dingtalkim.encrypt.EncryptWarningCode;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.android.dtencrypt.DTBlockCryptoProxy;
import com.alibaba.android.dtencrypt.DTEncryptException;
import com.alibaba.android.dtencrypt.DTGetCodeProxy;
import com.alibaba.android.dtencrypt.DTHttpRequestProxy;
import com.alibaba.android.dtencrypt.DTLogProxy;
import com.alibaba.android.dtencrypt.DTSendBroadcastProxy;
import com.alibaba.android.dtencrypt.IDTEncrypt;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.XPNInfo;
import com.dbappsecurity.et.EncryptManage;
import com.dbappsecurity.utl.ErrorMsg;
import com.dingtalk.cryptokit.CryptoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CryptoHelper {
    public static final String TAG = CryptoHelper.class.getSimpleName();
    /**
     * Volatile so that a thread which skips the synchronized block in getInstance still sees the
     * fully constructed object.
     */
    private static volatile CryptoHelper instance;

    /**
     * Directory for intermediate files, ending with a separator. It starts empty and is set lazily
     * to the cache dir. When a stream cannot be opened there it switches to the app files dir, and
     * later calls on this singleton keep using the files dir.
     */
    private String tempDir;
    /**
     * Read once in the constructor, so a later change of the feature switch is not seen. When
     * true, every SDK call passes the current user's staff id next to the corp id, and
     * setBlockCryptoWithCorpId acts. When false, the corp-id-only overloads are used.
     */
    private boolean staffIdParamEnabled;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static CryptoHelper getInstance() {
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                if (instance == null) {
                    CryptoHelper temp = new CryptoHelper();
                    instance = temp;
                }
            }
        }
        return instance;
    }

    private CryptoHelper() {
        staffIdParamEnabled = FeatureSwitchInterface.getInterfaceImpl()
            .isFeatureOpen("f_crypto_staff_id_param_enable");
    }

    /**
     * Decides whether the native encryption code can run. It is true for any primary ABI that does
     * not start with "x86". On x86 it is true only when the system library file below exists.
     * Example: "arm64-v8a" gives true, and "x86_64" without the file gives false. initEncryptSdks,
     * pushKeyData and the file and byte-array methods check this first.
     */
    public boolean isNativeLibAvailable() {
        String cpuAbi;
        // SUPPORTED_ABIS exists from API 21, and its first entry is the preferred ABI. Older
        // releases expose only CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cpuAbi = Build.SUPPORTED_ABIS[0];
        } else {
            cpuAbi = Build.CPU_ABI;
        }
        File houdinFile = new File("/system/lib/libhoudini.so");

        return !cpuAbi.startsWith("x86") || houdinFile.exists();
    }

    /**
     * Builds the HTTP proxy that the SDKs use for network requests. Each request is sent through
     * HttpRequestSender with a wrapping listener, so the SDK's own callback is reached only after
     * logging, and failures are also reported as key-fetch failures for the corp id.
     */
    private DTHttpRequestProxy createHttpRequestProxy() {
        return new DTHttpRequestProxy() {
            @Override
            public void request(final String urlString, final String corpId, String method,
                                Map<String, String> header, Map<String, String> params,
                                final DTHttpRequestProxy.DTHttpRequestCallback callback) {
                DTHttpRequestProxy.DTHttpRequestCallback listener =
                    new DTHttpRequestProxy.DTHttpRequestCallback() {

                        @Override
                        public void onSuccess(String result) {
                            TraceLogger2.logError("crypto", "DTHttpRequestProxy",
                                TextHelper.concat("DTHttpRequestProxy request onSuccess. response:", result, ", corpId=",
                                    corpId));
                            // The SDK may pass a null callback. The response is then only logged.
                            if (callback != null) {
                                // A DTEncryptException thrown by the SDK while it handles the
                                // response is reported and swallowed here, so it never reaches
                                // HttpRequestSender.
                                try {
                                    callback.onSuccess(result);
                                } catch (DTEncryptException e) {
                                    CryptoAlarmReporter
                                        .reportKeyFetchFail(corpId, 5, String.valueOf(e.getErrorCode()), e.getErrorMsg());
                                }
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            TraceLogger2.logError("crypto", "DTHttpRequestProxy",
                                TextHelper.concat("DTHttpRequestProxy request onFail. urlString=", urlString,
                                    ", corpId=", corpId, ", errorCode:", String.valueOf(errorCode), ", errorMsg:",
                                    errorMsg));
                            if (callback != null) {
                                callback.onFail(errorCode, errorMsg);
                            }
                            // Runs after the forward and whether or not a callback exists, so
                            // every failed request is reported once.
                            CryptoAlarmReporter
                                .reportKeyFetchFail(corpId, 5, String.valueOf(errorCode), errorMsg);
                        }
                    };

                TraceLogger2.logError("crypto",
                    "DTHttpRequestProxy",
                    TextHelper.concat("DTHttpRequestProxy request: urlString=",
                     urlString, "corpId=",corpId, "params=",params==null?"null":params.toString() ));

                // The wrapping listener is passed instead of the SDK's callback, so both outcomes
                // go through the logging and reporting above.
                HttpRequestSender.sendHttpRequest(urlString, method, header, params, listener);
            }
        };
    }

    private DTGetCodeProxy createGetCodeProxy() {
        // The auth-code proxy is built around this singleton.
        return new AuthCodeProxy(CryptoHelper.this);
    }

    /**
     * Block proxy through which an SDK asks to block or unblock encryption for a corp. Both
     * methods turn the corp id into an org id string for ChatUtil's blocked set. Blocking happens
     * only while staffIdParamEnabled is on, but cancelling removes the org whatever the switch
     * says.
     */
    private DTBlockCryptoProxy createBlockCryptoProxy() {
        return new DTBlockCryptoProxy() {

            @Override
            public void setBlockCryptoWithCorpId(String corpId) {
                if (staffIdParamEnabled) {
                    String orgId = String.valueOf(ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId));
                    ChatUtil.addBlockedOrg(orgId);
                    // Deleting the encrypted file cache runs on a named background thread, so the
                    // SDK's calling thread does not wait for the disk work.
                    ThreadHelper.getThread("block_staff_encrypt").start(new Runnable() {
                        @Override
                        public void run() {
                            SpaceInterface.getInterfaceImpl().deleteEncryptFileCache();
                        }
                    });
                }
            }

            @Override
            public void cancelBlockCryptoWithCorpId(String corpId) {
                String orgId = String.valueOf(ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId));
                ChatUtil.removeBlockedOrg(orgId);
            }
        };
    }

    /**
     * Does nothing at all when native code cannot run, and in that case the message encrypt helper
     * is not installed on IMEngine either. One set of HTTP, auth-code and block proxies is created
     * and shared by every registered SDK.
     */
    public void initEncryptSdks() {
        if (isNativeLibAvailable()) {
            final DTHttpRequestProxy httpRequestProxy = createHttpRequestProxy();
            final DTGetCodeProxy getCodeProxy = createGetCodeProxy();
            DTBlockCryptoProxy blockCryptoProxy = createBlockCryptoProxy();

            final Context context = DingtalkBase.getInstance().getApplication();
            for (final IDTEncrypt encryptSdk : EncryptRegistry.getInstance().getEncryptors()) {
                try {
                    // These three proxies are set before init, so they are in place if init makes
                    // requests or asks for codes.
                    encryptSdk.setDTHttpRequestProxy(httpRequestProxy);
                    encryptSdk.setDTGetCodeProxy(getCodeProxy);
                    encryptSdk.setDTBlockCryptoProxy(blockCryptoProxy);

                    // Only EncryptManage SDKs may delay init until permissions are granted. The
                    // others initialise at once, with the app's files dir as their storage root.
                    if (encryptSdk instanceof EncryptManage) {
                        initSdkWithRetry(context, (EncryptManage) encryptSdk);
                    } else {
                        encryptSdk.init(context, context.getFilesDir().getAbsolutePath());
                    }

                    // Set only after init returns. If init throws, this SDK gets neither the
                    // broadcast proxy nor the log proxy. The broadcast is local to the app and
                    // carries the corp id under "corp_id", so receivers can decrypt again the
                    // messages of that corp.
                    encryptSdk.setDTSendBroadcastProxy(new DTSendBroadcastProxy() {
                        @Override
                        public void sendBroadcast(String corpId) {
                            Intent intent = new Intent("action_decrypt_msg_in_conversation");
                            Bundle bundle = new Bundle();
                            bundle.putString("corp_id", corpId);
                            intent.putExtras(bundle);
                            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication())
                                .sendBroadcast(intent);
                        }
                    });
                    // Sends the SDK's internal log lines into TraceLogger2 under the "crypto" tag.
                    encryptSdk.setDTLogProxy(new DTLogProxy() {
                        @Override
                        public void dingLog(String content) {
                            TraceLogger2.logError("crypto", TAG, TextHelper.concat("AnHeng msg=", content));
                        }
                    });
                } catch (DTEncryptException e) {
                    TraceLogger2.logError("crypto", TAG, TextHelper.concat("init dt err",
                        e.getMessage()));
                    e.printStackTrace();
                } catch (Throwable t) {
                    TraceLogger2.logError("crypto", TAG, TextHelper.concat("init other err",
                        t.getMessage()));
                    t.printStackTrace();
                }
            }
            // enc helper
            IMEngine.INSTANCE.setMessageEncryptHelper(new EncryptHelperImpl());
        }
    }

    /**
     * Only EncryptManage SDKs take this path. When the retry switch is on and the necessary
     * permissions are missing, init waits for the first onGranted. The listener removes
     * itself before calling init, so init runs only once. Its errors are only logged, because the
     * caller has already returned by then.
     */
    private void initSdkWithRetry(final Context context, final EncryptManage encryptSdk) throws Throwable {
        // With the retry switch off, init runs at once, and any exception goes back to the try in
        // initEncryptSdks.
        if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_crypto_sdk_retry_init_v2")) {
            TraceLogger2.logError("crypto", TAG, "feature crypto sdk init after permission close, direct init sdk");
            encryptSdk.init(context, context.getFilesDir().getAbsolutePath());
        } else if (NecessaryPermissionsManager.getInstance(context).checkNecessaryPermissions()) {
            TraceLogger2.logError("crypto", TAG, "had imei permission, direct init sdk");
            encryptSdk.init(context, context.getFilesDir().getAbsolutePath());
        } else {
            TraceLogger2.logError("crypto", TAG, "no imei permission, need retry init crypto sdk");
            NecessaryPermissionsManager.getInstance(context).addListener(new NecessaryPermissionsListener() {
                @Override
                public void onGranted() {
                    TraceLogger2.logError("crypto", TAG, "permission onGrant retry init crypto sdk");
                    NecessaryPermissionsManager.getInstance(context).removeListener(this);
                    try {
                        encryptSdk.init(context, context.getFilesDir().getAbsolutePath());
                    } catch (DTEncryptException e) {
                        TraceLogger2.logError("crypto", TAG, TextHelper.concat("init dt err", e.getMessage()));
                        e.printStackTrace();
                    } catch (Throwable t) {
                        TraceLogger2.logError("crypto", TAG, TextHelper.concat("init other err", t.getMessage()));
                        t.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Hands key data pushed for an app id to the SDK registered for that id. An app id with no SDK
     * is ignored without a log, and SDK errors are only logged, so the caller never learns whether
     * the data was applied.
     */
    public void pushKeyData(String appId, String corpId, String data) {
        if (isNativeLibAvailable()) {
            // This lookup sits outside the try, so whatever it throws reaches the caller.
            String staffId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
            try {
                IDTEncrypt encryptSDK = EncryptRegistry.getInstance().getEncryptorByAppId(appId);
                if (encryptSDK != null) {
                    if (staffIdParamEnabled) {
                        encryptSDK.setPushData(corpId, staffId, data);
                    } else {
                        encryptSDK.setPushData(corpId, data);
                    }
                }
            } catch (DTEncryptException e) {
                TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                    "refreshKey dt err", e.getMessage()));
            } catch (Throwable t) {
                TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                    "refreshKey other err", t.getMessage()));
                t.printStackTrace();
            }
        }
    }

    /**
     * True only when isMultimediaEncrypted holds and EncryptDegradeManager has not degraded the
     * conversation's org. A degraded org therefore turns multimedia encryption off even though its
     * settings ask for it.
     */
    public boolean isEncryptEnabled(Conversation conversation) {
        return isMultimediaEncrypted(conversation) && !EncryptDegradeManager.getInstance().isDegraded(ConversationUtils.getOrgIdOfConversation(conversation));
    }

    /**
     * Requires isEncryptedConversation and then the org setting thirdPartyEncryptFileAudioImage,
     * read through NumberParser.toBoolean. If the settings are missing, the result is false.
     */
    public boolean isMultimediaEncrypted(Conversation conversation) {
        boolean needEncrypted = false;
        boolean isEncryptedConversation = CryptoHelper.getInstance().isEncryptedConversation(conversation);
        if(isEncryptedConversation){
            long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
            OrganizationSettingsObject orgSettings = UserEngineInterface.getInterfaceImpl().getOrganizationSetting(orgId);
            if (orgSettings != null) {
                Boolean encryptMultimedia = orgSettings.thirdPartyEncryptFileAudioImage;
                boolean needEncrypt = NumberParser.toBoolean(encryptMultimedia);
                if(needEncrypt == true){
                    needEncrypted = true;
                    TraceLogger2.logError("crypto", "EncryptUtil", TextHelper.concat("Conversation cid=",conversation.conversationId()," encrypt multimedia file."));
                }
            }
        }
        return needEncrypted;
    }
    
    /**
     * Returns false for null. Otherwise all of these must hold: the org id is positive, the
     * current user belongs to that org, the conversation has an app id, and isBurnEncrypted
     * passes. Example: a tag-4 conversation in an org whose thirdPartyEncryptBurn is false gives
     * false.
     */
    public boolean isEncryptedConversation(Conversation conversation) {
        if (conversation != null) {
            long oid = ConversationUtils.getOrgIdOfConversation(conversation);
            if (oid > 0 && isUserInOrg(oid)) {
                if(getConversationAppId(conversation) != null && isBurnEncrypted(conversation.tag(), oid))
                    return true;
            }
        }
        return false;
    }

    /**
     * Runs the same checks as isEncryptedConversation from a tag and an extension map, for callers
     * that have only those and no Conversation.
     */
    public boolean isEncryptedByExtension(long tag,Map<String, String> extension) {
        long oid = ConversationUtils.getOrgIdFromExtension(tag, extension);
        if (oid > 0 && isUserInOrg(oid)) {
            if(ConversationUtils.getAppId(tag,extension) != null && isBurnEncrypted(tag, oid))
                return true;
        }
        return false;
    }

    /**
     * Returns true for every tag except 4. For tag 4 the org settings must exist and have
     * thirdPartyEncryptBurn set, otherwise the result is false.
     */
    private boolean isBurnEncrypted(long tag,long orgId){
        // tag 4 marks a burn-after-reading conversation
        if(tag == 4L) {
            OrganizationSettingsObject setting = UserEngineInterface.getInterfaceImpl().getOrganizationSetting(orgId);
            if (setting == null || setting.thirdPartyEncryptBurn == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear scan of the current profile's org employee entries. A null profile, list, entry or
     * orgDetail is skipped, so missing data gives false.
     */
    public boolean isUserInOrg(long orgId) {
        final UserProfileExtensionObject currentUser =
            UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();

        if (currentUser != null && currentUser.orgEmployees != null) {
            for (OrgEmployeeExtensionObject orgEmployeeObject : currentUser.orgEmployees) {
                if (orgEmployeeObject != null && orgEmployeeObject.orgDetail != null) {
                    if (orgId == orgEmployeeObject.orgDetail.orgId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as one of the user's orgs resolves to an encrypt app id. Each check
     * calls fetchOAData, so the cost grows with the number of orgs the user belongs to.
     */
    public boolean hasEncryptOrg() {
        final UserProfileExtensionObject currentUser =
            UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();

        if (currentUser != null && currentUser.orgEmployees != null) {
            for (OrgEmployeeExtensionObject orgEmployeeObject : currentUser.orgEmployees) {
                if (orgEmployeeObject != null && orgEmployeeObject.orgDetail != null) {
                    final long orgId = orgEmployeeObject.orgDetail.orgId;
                    if (getEncryptAppId(orgId) != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String getConversationAppId(Conversation conversation) {
        String appId = null;
        if (conversation != null) {
            appId = ConversationUtils.getAppId(conversation);
        }
        return appId;
    }

    /**
     * Picks the first micro app of the org whose id is in the registry's list of app ids, so with
     * several matches the order of microAPPList decides. Example: registered ids ["1289"] and apps
     * [100, 1289] give "1289". Missing OA data or no match gives null.
     */
    public String getEncryptAppId(long orgId) {
        String appId = null;
        OrgMicroAPPObject orgMicroAPPObject = OAInterface.getInterfaceImpl().fetchOAData(orgId);
        List<String> appIds = EncryptRegistry.getInstance().getAppIds();

        if (orgMicroAPPObject != null && orgMicroAPPObject.microAPPList != null) {
            for (MicroAPPObject microAPPObject : orgMicroAPPObject.microAPPList) {
                // The app id is turned into a String so it can be compared with the registry's
                // string ids.
                String id = String.valueOf(microAPPObject.appId);
                if (appIds.contains(id)) {
                    appId = id;
                    TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                        "getEncryptAppId appId=", appId));
                    break;
                }
            }
        }

        return appId;
    }

    /**
     * Applies both layers in the order given by encryptSequence. With FIRST_DD, EncryptKeyManager
     * encrypts first and the SDK output forms the outer layer. With any other sequence, the SDK
     * encrypts first and EncryptKeyManager forms the outer layer. decryptText must get the same
     * sequence to undo them in reverse. A missing SDK gives -504, no EncryptKeyManager result
     * gives -507, and no SDK result gives a retryable -509.
     */
    private String encryptText(String appId, String corpId, String strToEncrypt,
                               IMConstant.ENCRYPT_SEQUENCE encryptSequence)
        throws DTEncryptException, CryptoException {
        String resultStr = null;
        IDTEncrypt encryptSdk = EncryptRegistry.getInstance().getEncryptorByAppId(appId);
        if (encryptSdk == null) {
            throw new CryptoException(-504,
                TextHelper.concat("no 3th sdk:", appId));
        }

        String staffId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
        // In this branch only null counts as failure. The other branch also treats an empty string
        // as failure.
        if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
            resultStr = EncryptKeyManager.getInstance().encrypt(corpId, strToEncrypt);
            if (resultStr == null) {
                throw new CryptoException(-507, "dd crypto no result");
            }

            if (staffIdParamEnabled) {
                resultStr = encryptSdk.encryptMsg(corpId, staffId, resultStr);
            } else {
                resultStr = encryptSdk.encryptMsg(corpId, resultStr);
            }
            if (resultStr == null) {
                throw new DTEncryptException(-509,
                    "3th crypto no result", DTEncryptException.Domain.DOMAIN_NULL,
                    DTEncryptException.ErrorCategory.CAN_RETRY);
            }
        } else {
            if (staffIdParamEnabled) {
                resultStr = encryptSdk.encryptMsg(corpId, staffId, strToEncrypt);
            } else {
                resultStr = encryptSdk.encryptMsg(corpId, strToEncrypt);
            }

            if (TextUtils.isEmpty(resultStr)) {
                throw new DTEncryptException(-509,
                    "3th crypto no result", DTEncryptException.Domain.DOMAIN_NULL,
                    DTEncryptException.ErrorCategory.CAN_RETRY);
            }

            resultStr = EncryptKeyManager.getInstance().encrypt(corpId, resultStr);
            if (TextUtils.isEmpty(resultStr)) {
                throw new CryptoException(-507, "dd crypto no result");
            }
        }

        return resultStr;
    }

    /**
     * Tries the open-encrypt module first when EncryptManager marks the org. If that module
     * encrypts, appId is filled and true is returned. If it throws, false is returned. If it
     * returns false, the method falls through to the two-layer path. That path validates its
     * input, picks the sequence and stores it in priority, resolves the app id, SDK and corp id,
     * then writes through a temp file in tempDir and an intermediate file next to dstPath, which
     * is finally renamed to dstPath. Caught failures leave status at -2, or at -5 for the
     * key-missing and key-loading codes.
     */
    public boolean encryptFile(CryptionDo cryptionDo) {
        if (cryptionDo == null) {
            return false;
        }

        long orgId = cryptionDo.orgId;
        // The second argument is null, so only the org id decides.
        boolean isOpenEncrypt = EncryptManager.getInstance().isEncryptedCid(orgId, null);
        if (isOpenEncrypt) {
            try {
                boolean bRet = EncryptManager.getInstance().getSdk().encryptFile(new EncryptParams(orgId, null), cryptionDo.srcPath,
                    cryptionDo.dstPath);
                if (bRet) {
                    cryptionDo.appId = getEncryptAppId(orgId);
                    return true;
                }
            } catch (EncryptSdkException e) {
                TraceLogger2.logError("crypto", TAG, TextHelper.concat("OpenEncryptModule encrypt exception ", e.getMessage()));
                return false;
            }
        }

        // This check comes after the open-encrypt attempt, so that module can encrypt even where
        // the native code cannot run.
        if (!isNativeLibAvailable()) {
            TraceLogger2.logError("crypto", TAG, "helper decrypt no .so");
            cryptionDo.status = -2;
            return false;
        }

        File tempFile = null;

        FileInputStream in = null;
        FileOutputStream fos = null;
        FileInputStream encFin = null;
        FileOutputStream encFos = null;

        String corpId = null;
        try {

            if (TextUtils.isEmpty(cryptionDo.srcPath) || !new File(cryptionDo.srcPath).exists()) {
                cryptionDo.status = -1;
                throw new CryptoException(-508, "encrypt with invalid src path");
            }
            if (TextUtils.isEmpty(cryptionDo.dstPath)) {
                cryptionDo.status = -1;
                throw new CryptoException(-508, "encrypt invalid dst path");
            }

            // priority is set before anything else can fail, so a successful result always carries
            // the order that decryptFile reads back from priority.
            IMConstant.ENCRYPT_SEQUENCE encryptSequence = getEncryptSequence(cryptionDo.orgId);
            TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                "decrypt cryptionDo encryptSequence:", encryptSequence.getValue()));
            cryptionDo.priority = encryptSequence.getValue();

            cryptionDo.appId = getEncryptAppId(cryptionDo.orgId);
            if (TextUtils.isEmpty(cryptionDo.appId)) {
                cryptionDo.status = -3;
                throw new CryptoException(-504,
                    TextHelper.concat("appId null:", cryptionDo.appId));
            }
            IDTEncrypt encryptSdk =
                EncryptRegistry.getInstance().getEncryptorByAppId(cryptionDo.appId);
            if (encryptSdk == null) {
                cryptionDo.status = -3;
                TraceLogger2.logError("crypto", TAG, "no 3th sdk");
                throw new CryptoException(-504,
                    TextHelper.concat("no 3th sdk:", cryptionDo.appId));
            }

            // The staff id is looked up before the corp id is checked for empty, so the lookup may
            // receive an empty or null corp id.
            corpId = ConversationUtils.getCorpIdFromOrgId(cryptionDo.orgId);
            String staffId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
            if (TextUtils.isEmpty(corpId)) {
                cryptionDo.status = -4;
                TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                    "encrypt cryptionDo getCorpId failed orgId:",
                    String.valueOf(cryptionDo.orgId)));
                throw new CryptoException(-506,
                    TextHelper.concat("corpId null:", String.valueOf(cryptionDo.orgId)));
            }

            // Builds the intermediate path by appending to dstPath, so it lies in the same
            // directory and the final renameTo stays within that directory. Example: dstPath
            // "/d/a.jpg", millis 1234 and random 7 give "/d/a.jpg1234007.crypt". The millis are
            // multiplied by 100, then a random value from 0 to 99 is added.
            String tmpDstPath = TextHelper.concat(cryptionDo.dstPath,
                String.valueOf(System.currentTimeMillis()*100),
                String.valueOf(new Random().nextInt(100)), ".crypt");

            // FIRST_DD: EncryptKeyManager streams the source into the temp file, then the SDK
            // encrypts the temp file into the intermediate path, which is finally renamed to
            // dstPath.
            if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
                String tmpPath;
                // tempDir is set lazily and stays set for later calls.
                if (TextUtils.isEmpty(tempDir)) {
                    tempDir = FileUtils4.getCacheDir(DingtalkBase.getInstance().getApplication())
                        .getAbsolutePath() + File.separator;
                }
                tmpPath = TextHelper.concat(tempDir,
                    String.valueOf(System.currentTimeMillis()), ".crypt");
                tempFile = new File(tmpPath);

                // If the cache dir cannot be opened, tempDir switches to the files dir for this
                // and later calls, and opening is tried once more. A second failure becomes
                // CryptoException -508, which the outer catch handles.
                try {
                    encFos = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    tempDir = DingtalkBase.getInstance().getApplication().getFilesDir()
                        .getAbsolutePath() + File.separator;
                    tmpPath = TextHelper.concat(tempDir,
                        String.valueOf(System.currentTimeMillis()), ".crypt");
                    tempFile = new File(tmpPath);
                    try {
                        encFos = new FileOutputStream(tempFile);
                    } catch (FileNotFoundException e1) {
                        throw new CryptoException(-508,
                            CryptoAlarmReporter.stackTraceToString(e1));
                    }
                }

                if (encFos != null) {
                    try {
                        final File srcFile = new File(cryptionDo.srcPath);
                        in = new FileInputStream(srcFile);
                    } catch (FileNotFoundException e) {
                        throw new CryptoException(-508,
                            CryptoAlarmReporter.stackTraceToString(e));
                    }

                    long t1 = System.currentTimeMillis();
                    // Returns the source size, which is reported together with the time the stage
                    // took.
                    long srcSize = EncryptKeyManager.getInstance().encryptFile(corpId, in, encFos);
                    long t2 = System.currentTimeMillis();
                    CryptoAlarmReporter.reportFileTransfer(6, corpId, srcSize, t2 - t1);

                    if (!tempFile.exists() || tempFile.length() < 0) {
                        cryptionDo.status = -2;
                        throw new CryptoException(-507, "dd crypto no result");
                    }
                } else {
                    return false;
                }

                long t3 = System.currentTimeMillis();
                String sdkRet = "", sdkMsg = "";
                File tmpDstFile = null;
                // SDK-stage errors are handled in this inner try with their own report and return
                // false, so the outer catches never see them.
                try {
                    if (staffIdParamEnabled) {
                        encryptSdk.encryptFile(corpId, staffId, tmpPath, tmpDstPath);
                    } else {
                        encryptSdk.encryptFile(corpId, tmpPath, tmpDstPath);
                    }
                    long t4 = System.currentTimeMillis();
                    CryptoAlarmReporter
                        .reportFileTransfer(5, corpId, tempFile.length(), t4 - t3);

                    tmpDstFile = new File(tmpDstPath);
                    if (!tmpDstFile.exists() || tmpDstFile.length() < 0) {
                        cryptionDo.status = -2;
                        throw new DTEncryptException(
                            -509,
                            "3th crypto no result", DTEncryptException.Domain.DOMAIN_NULL,
                            DTEncryptException.ErrorCategory.CAN_RETRY);
                    }

                    // The existing destination is deleted first, because File.renameTo does not
                    // replace an existing file on every platform.
                    File dstFile = new File(cryptionDo.dstPath);
                    if (dstFile.exists()) {
                        dstFile.delete();
                    }
                    tmpDstFile.renameTo(dstFile);

                    BizType bizType = BizType.MSG_ENCRYPT;
                    StabilityStatistics.commitSuccess(bizType);
                } catch (DTEncryptException e) {
                    sdkRet =String.valueOf(e.getErrorCode());
                    sdkMsg =e.getErrorMsg();
                    cryptionDo.status = -2;
                    // 密钥更新或者密钥下载失败；keyerr
                    if (e.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                        || e.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                        cryptionDo.status = -5;
                    }
                    CryptoAlarmReporter
                        .reportCryptionEncryptFailWithScope(cryptionDo, 3, corpId, e.getErrorCode(), e.getErrorMsg(), true);

                    BizType bizType = BizType.MSG_ENCRYPT;
                    StabilityStatistics.commitFailure(bizType, sdkRet, sdkMsg);
                    return false;
                } catch (CryptoException e) {
                    cryptionDo.status = -2;
                    // 密钥更新或者密钥下载失败；keyerr
                    if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                        || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                        cryptionDo.status = -5;
                    }
                    CryptoAlarmReporter
                        .reportCryptionEncryptFail(cryptionDo, 4, corpId, e.getCode(), e.getMessage());

                    sdkRet = String.valueOf(e.getCode());
                    sdkMsg = e.getMessage();

                    BizType bizType = BizType.MSG_ENCRYPT;
                    StabilityStatistics.commitFailure(bizType, sdkRet, sdkMsg);
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(tempDir)) {
                    tempDir = FileUtils4.getCacheDir(DingtalkBase.getInstance().getApplication())
                        .getAbsolutePath() + File.separator;
                }
                String tmpPath = TextHelper.concat(tempDir,
                    String.valueOf(System.currentTimeMillis()), ".crypt");
                tempFile = new File(tmpPath);

                try {
                    // The temp file is created empty and the input stream opened before the SDK
                    // writes to that path, and EncryptKeyManager later reads through this stream.
                    // The fallback to the files dir works as in the FIRST_DD branch.
                    if (!tempFile.exists()) {
                        // Only FileNotFoundException is caught here. Any other IOException from
                        // createNewFile reaches the Throwable catch at the end.
                        tempFile.createNewFile();
                    }

                    encFin = new FileInputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    tempDir = DingtalkBase.getInstance().getApplication().getFilesDir()
                        .getAbsolutePath() + File.separator;
                    tmpPath = TextHelper.concat(tempDir,
                        String.valueOf(System.currentTimeMillis()), ".crypt");
                    tempFile = new File(tmpPath);
                    try {
                        if (!tempFile.exists()) {
                            tempFile.createNewFile();
                        }

                        encFin = new FileInputStream(tempFile);
                    } catch (FileNotFoundException e1) {
                        throw new CryptoException(-508,
                            CryptoAlarmReporter.stackTraceToString(e1));
                    }
                }

                if (encFin == null) {
                    return false;
                }

                // The source length is used only for the transfer report. If reading it fails, the
                // report gets 0.
                long srcSize = 0;
                try {
                    File tempF = new File(cryptionDo.srcPath);
                    srcSize = tempF.length();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                long t1 = System.currentTimeMillis();
                String sdkRet = "", sdkMsg = "";
                File tmpDstFile = null;
                try {
                    if (staffIdParamEnabled) {
                        encryptSdk.encryptFile(corpId, staffId, cryptionDo.srcPath, tmpPath);
                    } else {
                        encryptSdk.encryptFile(corpId, cryptionDo.srcPath, tmpPath);
                    }

                    long t2 = System.currentTimeMillis();
                    CryptoAlarmReporter.reportFileTransfer(5, corpId, srcSize, t2 -t1);

                    if (!tempFile.exists() || tempFile.length() < 0) {
                        cryptionDo.status = -2;
                        throw new DTEncryptException(
                            -509,
                            "3th crypto no result", DTEncryptException.Domain.DOMAIN_NULL,
                            DTEncryptException.ErrorCategory.CAN_RETRY);
                    }

                    // The output for the outer layer is opened only after the SDK stage has
                    // produced the temp file.
                    try {
                        File dstFile = new File(tmpDstPath);
                        fos = new FileOutputStream(dstFile);
                    } catch (FileNotFoundException e) {
                        throw new CryptoException(-508, CryptoAlarmReporter.stackTraceToString(e));
                    }

                    long t3 = System.currentTimeMillis();
                    long encSrcSize = EncryptKeyManager.getInstance().encryptFile(corpId, encFin, fos);
                    long t4 = System.currentTimeMillis();
                    CryptoAlarmReporter
                        .reportFileTransfer(6, corpId, encSrcSize, t4 - t3);

                    tmpDstFile = new File(tmpDstPath);
                    if (!tmpDstFile.exists() || tmpDstFile.length() < 0) {
                        cryptionDo.status = -2;
                        throw new CryptoException(-507, "dd crypto no result");
                    }

                    File dstFile = new File(cryptionDo.dstPath);
                    if (dstFile.exists()) {
                        dstFile.delete();
                    }
                    tmpDstFile.renameTo(dstFile);

                    BizType bizType = BizType.MSG_ENCRYPT;
                    StabilityStatistics.commitSuccess(bizType);
                } catch (DTEncryptException e) {
                    cryptionDo.status = -2;
                    // 密钥更新或者密钥下载失败；keyerr
                    if (e.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                        || e.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                        cryptionDo.status = -5;
                    }
                    CryptoAlarmReporter
                        .reportCryptionEncryptFailWithScope(cryptionDo, 3, corpId, e.getErrorCode(), e.getErrorMsg(), true);

                    sdkRet =String.valueOf(e.getErrorCode());
                    sdkMsg = e.getErrorMsg();

                    BizType bizType = BizType.MSG_ENCRYPT;
                    StabilityStatistics.commitFailure(bizType, sdkRet, sdkMsg);
                    return false;
                } catch (CryptoException e) {
                    cryptionDo.status = -2;
                    // 密钥更新或者密钥下载失败；keyerr
                    if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                        || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                        cryptionDo.status = -5;
                    }
                    CryptoAlarmReporter
                        .reportCryptionEncryptFail(cryptionDo, 4, corpId, e.getCode(), e.getMessage());

                    sdkRet = String.valueOf(e.getCode());
                    sdkMsg = e.getMessage();

                    BizType bizType = BizType.MSG_ENCRYPT;
                    StabilityStatistics.commitFailure(bizType, sdkRet, sdkMsg);
                    return false;
                }
            }
        } catch (CryptoException e) {
            cryptionDo.status = -2;
            // 密钥更新或者密钥下载失败；keyerr
            if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            }
            CryptoAlarmReporter
                .reportCryptionEncryptFail(cryptionDo, 4, corpId, e.getCode(), e.getMessage());

            BizType bizType = BizType.MSG_ENCRYPT;
            StabilityStatistics.commitFailure(bizType, String.valueOf(e.getCode()), e.getMessage());
            return false;
        } catch (Throwable e) {
            cryptionDo.status = -2;
            // 未知错误；keyerr
            CryptoAlarmReporter
                .reportCryptionEncryptFail(cryptionDo, 4, corpId, -1, CryptoAlarmReporter.stackTraceToString(e));

            BizType bizType = BizType.MSG_ENCRYPT;
            StabilityStatistics.commitFailure(bizType, "-1", e.getMessage());

            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                try {
                    throw e;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            return false;
        } finally {
            if (tempFile != null) {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            IOUtils.close(encFin);
            IOUtils.close(in);
            IOUtils.close(encFos);
            IOUtils.close(fos);
        }

        return true;
    }

    /**
     * Reverses encryptText. With FIRST_DD the SDK layer is removed first and EncryptKeyManager's
     * second. With any other sequence EncryptKeyManager goes first. In both branches only null
     * counts as failure, with -507 for EncryptKeyManager and a retryable -509 for the SDK. An
     * empty string passes through.
     */
    private String decryptText(String appId, String corpId, String strToDecrypt,
                               IMConstant.ENCRYPT_SEQUENCE encryptSequence)
        throws DTEncryptException, CryptoException {
        String resultStr = null;
        IDTEncrypt encryptSdk = EncryptRegistry.getInstance().getEncryptorByAppId(appId);
        if (encryptSdk == null) {
            throw new CryptoException(-504,
                TextHelper.concat("no 3th sdk:", appId));
        }

        String staffId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
        if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
            if (staffIdParamEnabled) {
                resultStr = encryptSdk.decryptMsg(corpId, staffId, strToDecrypt);
            } else {
                resultStr = encryptSdk.decryptMsg(corpId, strToDecrypt);
            }
            if (resultStr == null) {
                throw new DTEncryptException(-509,
                    "3th crypto no result", DTEncryptException.Domain.DOMAIN_NULL,
                    DTEncryptException.ErrorCategory.CAN_RETRY);
            }

            resultStr = EncryptKeyManager.getInstance().decrypt(corpId, resultStr);
            if (resultStr == null) {
                throw new CryptoException(-507, "dd crypto no result");
            }
        } else {
            resultStr = EncryptKeyManager.getInstance().decrypt(corpId, strToDecrypt);
            if (resultStr == null) {
                throw new CryptoException(-507, "dd crypto no result");
            }

            if (staffIdParamEnabled) {
                resultStr = encryptSdk.decryptMsg(corpId, staffId, resultStr);
            } else {
                resultStr = encryptSdk.decryptMsg(corpId, resultStr);
            }
            if (resultStr == null) {
                throw new DTEncryptException(-509,
                    "3th crypto no result", DTEncryptException.Domain.DOMAIN_NULL,
                    DTEncryptException.ErrorCategory.CAN_RETRY);
            }
        }

        return resultStr;
    }

    /**
     * Reverses encryptFile's two-layer path, with no open-encrypt attempt. The order comes from
     * cryptionDo.priority and the SDK from cryptionDo.appId, both as stored at encryption; the app
     * id is not looked up again. The intermediate file goes into dstPath's parent directory and is
     * renamed to dstPath on success. Statuses and the finally block work as in encryptFile, but an
     * unexpected error is never rethrown here.
     */
    public boolean decryptFile(CryptionDo cryptionDo) {
        if (cryptionDo == null) {
            return false;
        }
        if (!isNativeLibAvailable()) {
            TraceLogger2.logError("crypto", TAG, "helper decrypt no .so");
            cryptionDo.status = -2;
            return false;
        }

        File tempFile = null;

        FileInputStream in = null;
        FileOutputStream fos = null;
        FileInputStream encFin = null;
        FileOutputStream encFos = null;

        String corpId = null;
        try {
            if (TextUtils.isEmpty(cryptionDo.srcPath)
                || !new File(cryptionDo.srcPath).exists()) {
                cryptionDo.status = -1;
                throw new CryptoException(-508,
                    "decrypt with invalid src path");
            }

            if (TextUtils.isEmpty(cryptionDo.dstPath)) {
                cryptionDo.status = -1;
                throw new CryptoException(-508, "decrypt invalid dst path");
            }

            // priority has to hold a value that ENCRYPT_SEQUENCE.fromValue accepts, as written by
            // encryptFile or encryptData.
            IMConstant.ENCRYPT_SEQUENCE encryptSequence = IMConstant.ENCRYPT_SEQUENCE.fromValue(cryptionDo.priority);
            TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                "decrypt cryptionDo encryptSequence:", encryptSequence.getValue()));

            IDTEncrypt encryptSdk =
                EncryptRegistry.getInstance().getEncryptorByAppId(cryptionDo.appId);
            if (encryptSdk == null) {
                cryptionDo.status = -3;
                throw new CryptoException(-504,
                    TextHelper.concat("no 3th sdk:", cryptionDo.appId));
            }

            corpId = ConversationUtils.getCorpIdFromOrgId(cryptionDo.orgId);
            String staffId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
            if (TextUtils.isEmpty(corpId)) {
                cryptionDo.status = -4;
                TraceLogger2.logError("crypto", "decrypt", TextHelper.concat(
                    "decrypt cryptionDo getCorpId failed orgId:",
                    String.valueOf(cryptionDo.orgId)));
                throw new CryptoException(-506,
                    TextHelper.concat("corpId null:", String.valueOf(cryptionDo.orgId)));
            }

            long srcSize = 0;
            String tmpPath;//本地解密使用的路径
            if (TextUtils.isEmpty(tempDir)) {
                tempDir = FileUtils4.getCacheDir(DingtalkBase.getInstance().getApplication())
                    .getAbsolutePath() + File.separator;
            }
            String dstPathDirStr;
            // A dstPath without a parent makes getParentFile return null. The resulting exception
            // is caught, and tempDir is used instead. Example: "a.jpg" leads to tempDir.
            try {
                dstPathDirStr = new File(cryptionDo.dstPath).getParentFile().getAbsolutePath() + File.separator;
            } catch (Exception ex) {
                dstPathDirStr = tempDir;
            }

            String tmpDstPath = TextHelper.concat(dstPathDirStr, String.valueOf(System.currentTimeMillis()*100),String.valueOf(new Random().nextInt(100)), ".crypt");
            String sdkRet = "", sdkMsg = "";

            // FIRST_DD: the SDK decrypts the source into the temp file, then EncryptKeyManager
            // streams the temp file into the intermediate path, which is renamed to dstPath.
            if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
                tmpPath = TextHelper.concat(tempDir,
                    String.valueOf(System.currentTimeMillis()), ".crypt");
                tempFile = new File(tmpPath);

                try {
                    if (!tempFile.exists()) {
                        tempFile.createNewFile();
                    }

                    // The input stream is opened on the empty temp file before the SDK writes to
                    // that path. EncryptKeyManager reads through it later.
                    encFin = new FileInputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    tempDir = DingtalkBase.getInstance().getApplication().getFilesDir()
                        .getAbsolutePath() + File.separator;
                    tmpPath = TextHelper.concat(tempDir,
                        String.valueOf(System.currentTimeMillis()), ".crypt");
                    tempFile = new File(tmpPath);

                    try {
                        if (!tempFile.exists()) {
                            tempFile.createNewFile();
                        }

                        encFin = new FileInputStream(tempFile);
                    } catch (FileNotFoundException e1) {
                        throw new CryptoException(-508,
                            CryptoAlarmReporter.stackTraceToString(e1));
                    }
                }

                // srcSize is taken from the temp file at this point, before the SDK has written to
                // it, and is used only for the transfer report.
                if (encFin != null) {
                    try {
                        File tempF = new File(tmpPath);
                        srcSize = tempF.length();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    return false;
                }

                long t1 = System.currentTimeMillis();
                File tmpDstFile = null;
                try {
                    // An SDK error goes through isIgnorableThirdPartyError. If that returns true,
                    // the error is rethrown to the catch below. If it returns false, decryption
                    // goes on with whatever the SDK wrote to the temp file.
                    try {
                        if (staffIdParamEnabled) {
                            encryptSdk.decryptFile(corpId, staffId, cryptionDo.srcPath, tmpPath);
                        } else {
                            encryptSdk.decryptFile(corpId, cryptionDo.srcPath, tmpPath);
                        }
                    } catch (DTEncryptException e) {
                        if (isIgnorableThirdPartyError(cryptionDo, corpId, e)) {
                            throw e;
                        }
                    }
                    long t2 = System.currentTimeMillis();
                    CryptoAlarmReporter
                        .reportFileTransfer(7, corpId, srcSize, t2 - t1);

                    if (!tempFile.exists() || tempFile.length() < 0) {
                        cryptionDo.status = -2;
                        throw new DTEncryptException(
                            -509,
                            "3th crypto no result", DTEncryptException.Domain.DOMAIN_NULL,
                            DTEncryptException.ErrorCategory.CAN_RETRY);
                    }

                    // The output is opened on the intermediate path only after the temp file has
                    // been checked.
                    try {
                        File dstFile = new File(tmpDstPath);
                        fos = new FileOutputStream(dstFile);
                    } catch (FileNotFoundException e) {
                        throw new CryptoException(-508, CryptoAlarmReporter.stackTraceToString(e));
                    }

                    long t3 = System.currentTimeMillis();
                    long srcSize2 = EncryptKeyManager.getInstance().decryptFile(corpId, encFin, fos);
                    long t4 = System.currentTimeMillis();
                    CryptoAlarmReporter
                        .reportFileTransfer(8, corpId, srcSize2, t4 - t3);

                    tmpDstFile = new File(tmpDstPath);
                    if (!tmpDstFile.exists() || tmpDstFile.length() < 0) {
                        cryptionDo.status = -2;
                        throw new CryptoException(-507, "dd crypto no result");
                    }

                    File dstFile = new File(cryptionDo.dstPath);
                    if (dstFile.exists()) {
                        dstFile.delete();
                    }
                    tmpDstFile.renameTo(dstFile);

                    BizType bizType = BizType.MSG_DECRYPT;
                    StabilityStatistics.commitSuccess(bizType);
                } catch (DTEncryptException e1) {
                    sdkRet = String.valueOf(e1.getErrorCode());
                    sdkMsg = e1.getErrorMsg();

                    cryptionDo.status = -2;
                    // 密钥更新或者密钥下载失败；keyerr
                    if (e1.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                        || e1.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                        cryptionDo.status = -5;
                    }
                    CryptoAlarmReporter
                        .reportCryptionDecryptFailWithScope(cryptionDo, 3, corpId, e1.getErrorCode(), e1.getErrorMsg(), true);

                    BizType bizType = BizType.MSG_DECRYPT;
                    StabilityStatistics.commitFailure(bizType, sdkRet, sdkMsg);
                    return false;
                } catch (CryptoException e1) {
                    cryptionDo.status = -2;
                    // 密钥更新或者密钥下载失败；keyerr
                    if (e1.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                        || e1.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                        cryptionDo.status = -5;
                    }
                    CryptoAlarmReporter
                        .reportCryptionDecryptFail(cryptionDo, 4, corpId, e1.getCode(), e1.getMessage());

                    sdkRet = String.valueOf(e1.getCode());
                    sdkMsg = e1.getMessage();

                    BizType bizType = BizType.MSG_DECRYPT;
                    StabilityStatistics.commitFailure(bizType, sdkRet, sdkMsg);
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(tempDir)) {
                    tempDir = FileUtils4.getCacheDir(DingtalkBase.getInstance().getApplication())
                        .getAbsolutePath() + File.separator;
                }
                tmpPath = TextHelper.concat(tempDir,
                    String.valueOf(System.currentTimeMillis()), ".crypt");
                tempFile = new File(tmpPath);
                // Opening for writing creates the temp file. If the cache dir fails, tempDir
                // switches to the files dir for good and opening is tried once more, as in the
                // other branches.
                try {
                    encFos = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    tempDir = DingtalkBase.getInstance().getApplication().getFilesDir()
                        .getAbsolutePath() + File.separator;
                    tmpPath = TextHelper.concat(tempDir,
                        String.valueOf(System.currentTimeMillis()), ".crypt");
                    tempFile = new File(tmpPath);

                    try {
                        encFos = new FileOutputStream(tempFile);
                    } catch (FileNotFoundException e1) {
                        throw new CryptoException(-508,
                            CryptoAlarmReporter.stackTraceToString(e1));
                    }
                }

                if (encFos != null) {
                    try {
                        final File srcFile = new File(cryptionDo.srcPath);
                        in = new FileInputStream(srcFile);
                    } catch (FileNotFoundException e) {
                        throw new CryptoException(-508,
                            CryptoAlarmReporter.stackTraceToString(e));
                    }

                    long t1 = System.currentTimeMillis();
                    srcSize = EncryptKeyManager.getInstance().decryptFile(corpId, in, encFos);
                    long t2 = System.currentTimeMillis();
                    CryptoAlarmReporter
                        .reportFileTransfer(8, corpId, srcSize, t2 - t1);

                    if (!tempFile.exists() || tempFile.length() < 0) {
                        cryptionDo.status = -2;
                        throw new CryptoException(-507, "dd crypto no result");
                    }

                    long t3 = System.currentTimeMillis();
                    File tmpDstFile = null;
                    // SDK errors pass through isIgnorableThirdPartyError as in the FIRST_DD
                    // branch. The ignored warning still goes on to the check that the intermediate
                    // file exists.
                    try {
                        try {
                            if (staffIdParamEnabled) {
                                encryptSdk.decryptFile(corpId, staffId, tmpPath, tmpDstPath);
                            } else {
                                encryptSdk.decryptFile(corpId, tmpPath, tmpDstPath);
                            }
                        } catch (DTEncryptException e) {
                            if (isIgnorableThirdPartyError(cryptionDo, corpId, e)) {
                                throw e;
                            }
                        }
                        long t4 = System.currentTimeMillis();
                        CryptoAlarmReporter
                            .reportFileTransfer(8, corpId, tempFile.length(), t4 - t3);

                        tmpDstFile = new File(tmpDstPath);
                        if (!tmpDstFile.exists() || tmpDstFile.length() < 0) {
                            cryptionDo.status = -2;
                            throw new DTEncryptException(
                                -509,
                                "3th crypto no result", DTEncryptException.Domain.DOMAIN_NULL,
                                DTEncryptException.ErrorCategory.CAN_RETRY);
                        }

                        File dstFile = new File(cryptionDo.dstPath);
                        if (dstFile.exists()) {
                            dstFile.delete();
                        }
                        tmpDstFile.renameTo(dstFile);

                        BizType bizType = BizType.MSG_DECRYPT;
                        StabilityStatistics.commitSuccess(bizType);
                    } catch (DTEncryptException e) {
                        sdkRet = String.valueOf(e.getErrorCode());
                        sdkMsg = e.getErrorMsg();

                        cryptionDo.status = -2;
                        // 密钥更新或者密钥下载失败；keyerr
                        if (e.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                            || e.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                            cryptionDo.status = -5;
                        }
                        CryptoAlarmReporter
                            .reportCryptionDecryptFailWithScope(cryptionDo, 3, corpId, e.getErrorCode(), e.getErrorMsg(), true);

                        BizType bizType = BizType.MSG_DECRYPT;
                        StabilityStatistics.commitFailure(bizType, sdkRet, sdkMsg);
                        return false;
                    } catch (CryptoException e) {
                        cryptionDo.status = -2;
                        // 密钥更新或者密钥下载失败；keyerr
                        if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                            || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                            cryptionDo.status = -5;
                        }
                        CryptoAlarmReporter
                            .reportCryptionDecryptFail(cryptionDo, 4, corpId, e.getCode(), e.getMessage());

                        sdkRet = String.valueOf(e.getCode());
                        sdkMsg = e.getMessage();

                        BizType bizType = BizType.MSG_DECRYPT;
                        StabilityStatistics.commitFailure(bizType, sdkRet, sdkMsg);
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (CryptoException e) {
            cryptionDo.status = -2;
            // 密钥更新或者密钥下载失败；keyerr
            if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode()
                || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            }
            CryptoAlarmReporter
                .reportCryptionDecryptFail(cryptionDo, 4, corpId, e.getCode(), e.getMessage());
            BizType bizType = BizType.MSG_DECRYPT;
            StabilityStatistics.commitFailure(bizType, String.valueOf(e.getCode()), e.getMessage());
            return false;
        } catch (Throwable e) {
            cryptionDo.status = -2;
            // 未知错误；keyerr
            CryptoAlarmReporter
                .reportCryptionDecryptFail(cryptionDo, 4, corpId, -1, CryptoAlarmReporter.stackTraceToString(e));
            BizType bizType = BizType.MSG_DECRYPT;
            StabilityStatistics.commitFailure(bizType, "-1", e.getMessage());
            return false;
        } finally {
            if (tempFile != null) {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }

            IOUtils.close(encFin);
            IOUtils.close(in);
            IOUtils.close(encFos);
            IOUtils.close(fos);
        }

        return true;
    }

    /**
     * Always uses FIRST_DD, whatever the org's priority setting, and stores no sequence anywhere.
     * Returns null when the conversation has no corp id or when encryption fails for any reason,
     * including a missing app id, after printing the error.
     */
    @Deprecated
    public String encryptMessageText(Conversation conversation, String text) {
        String corpId = ConversationUtils.getCorpIdOfConversation(conversation);
        String crypted = null;
        if (corpId != null) {
            String appId = getConversationAppId(conversation);
            try {
                crypted =
                    encryptText(appId, corpId, text, IMConstant.ENCRYPT_SEQUENCE.FIRST_DD);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return crypted;
    }

    /**
     * 加密消息
     * 
     * @param message
     * @throws Exception
     */
    public void encryptMessage(Message message) throws Exception {

        // System-created messages are rejected like null ones, with -505, so only user messages
        // are encrypted.
        if (message == null || message.creatorType() == Message.CreatorType.SYSTEM) {
            throw new CryptoException(-505, "message_type false");
        }

        String corpId = ConversationUtils.getCorpIdOfConversation(message.conversation());
        if (corpId == null) {
            TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                "tryToEncryptMsg getCorpIdFromMessage failed. orgId=",
                String.valueOf(ConversationUtils
                    .getOrgIdOfConversation(message.conversation()))));

            throw new CryptoException(-506, "corpId null");
        }

        String appId = getConversationAppId(message.conversation());
        if(appId == null){
            throw new CryptoException(-504, TextHelper.concat("appId null") );
        }

        // Only content type 1 is encrypted, and its text is replaced in place. Every other type
        // throws -505.
        MessageContent content = message.messageContent();
        switch (content.type()) {
            case 1:
                String strToEncrypt = ((MessageContent.TextContent) content).text();
                long orgId = ConversationUtils.getOrgIdOfConversation(message.conversation());
                // The sequence comes from the org settings and is stored in the extension below,
                // so decryptMessage can undo the layers in the right order even if the setting
                // changes later.
                IMConstant.ENCRYPT_SEQUENCE encryptSequence = getEncryptSequence(orgId);
                String retText =
                    encryptText(appId, corpId, strToEncrypt, encryptSequence);
                ((MessageContent.TextContent) content).setText(retText);

                // extension
                if (message.extension() == null) {
                    IMEngine.getIMService(MessageBuilder.class).appendAttributes(message,
                                                                                 message.tag(),
                                                                                 new HashMap<>());
                }
                message.extension().put("oid", String.valueOf(orgId));
                // decryptMessage reads safety_app_id and safety_priority back. Without them it
                // cannot pick the SDK or the order.
                message.extension().put("safety_app_id", appId);
                message.extension().put("safety_priority", encryptSequence.getValue());

                // xpn
                XPNInfo xpn = new XPNInfo();
                if (message.conversation().type() == 2) {
                    xpn.templateId = 10;
                } else {
                    xpn.templateId = 9;
                }
                IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, xpn);
                break;
            default:
                throw new CryptoException(-505, "message_type false");
        }
    }

    /**
     * 解密消息
     * 
     * @param message
     * @throws DTEncryptException
     * @throws CryptoException
     */
    public String decryptMessage(Message message) throws DTEncryptException, CryptoException {
        // The corp id comes from the message's org id through MessageUtils, not from the
        // conversation as in encryptMessage. The app id must be in the message extension,
        // otherwise -504 is thrown. Only content type 1 is decrypted. SDK and EncryptKeyManager
        // errors from decryptText reach the caller as exceptions.
        String retText = null;

        if (message == null) {
            throw new CryptoException(-505, "message_type false");
        }

        String corpId = ConversationUtils.getCorpIdFromOrgId(MessageUtils.getOrgId(message));
        if (corpId == null) {
            TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                "tryToDecryptMsg getCorpIdFromMessage failed. orgId=",
                String.valueOf(ConversationUtils
                    .getOrgIdOfConversation(message.conversation()))));
            throw new CryptoException(-506, "corpId null");
        }

        String appId = message.extension("safety_app_id");
        if(appId == null){
            throw new CryptoException(-504, TextHelper.concat("appId null"));
        }

        MessageContent content = message.messageContent();
        switch (content.type()) {
            case 1:
                String strToDecrypt = ((MessageContent.TextContent) content).text();
                String encryptSequence = message.extension("safety_priority");
                // A message without safety_priority is treated as FIRST_DD, the same order
                // encryptMessageText uses without writing any sequence.
                if (encryptSequence == null) {
                    encryptSequence = IMConstant.ENCRYPT_SEQUENCE.FIRST_DD.getValue();
                }
                IMConstant.ENCRYPT_SEQUENCE encryptSequence1 =
                    IMConstant.ENCRYPT_SEQUENCE.fromValue(encryptSequence);
                String resultStr =
                    decryptText(appId, corpId, strToDecrypt, encryptSequence1);

                // retText is set last inside this try, so an error in the preference or broadcast
                // step is reported and the method returns null, even though resultStr has already
                // been decrypted.
                try {
                    long orgId = MessageUtils.getOrgId(message);
                    // The flag defaults to true, so the first successful decryption for each org
                    // clears it and broadcasts "action_decrypt_last_msg_of_conversation" with the
                    // org id. Later decryptions for that org skip the broadcast.
                    if (PreferenceUtils2.getBoolean("first_time_of_org_success_to_decrypt" + orgId, true)) {
                        PreferenceUtils2.putBoolean("first_time_of_org_success_to_decrypt" + orgId, false);//本地keyvalue，保证之前没有解密成功

                        Intent intent = new Intent("action_decrypt_last_msg_of_conversation");
                        Bundle bundle = new Bundle();
                        bundle.putLong("org_id", orgId);
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication())
                            .sendBroadcast(intent);
                    }
                    retText = resultStr;
                } catch (Throwable ex) {
                    CryptoAlarmReporter.reportMessageDecryptException(
                        message,
                        7,
                        ex, true);
                    ex.printStackTrace();
                }
                break;
            default:
                throw new CryptoException(-505, "message_type false");
        }

        return retText;
    }

    @NonNull
    private IMConstant.ENCRYPT_SEQUENCE getEncryptSequence(final long orgId) {
        OrganizationSettingsObject orgSettings = UserEngineInterface.getInterfaceImpl().getOrganizationSetting(orgId);
        IMConstant.ENCRYPT_SEQUENCE encryptSequence;
        if (orgSettings != null && orgSettings.thirdPartyEcryptPriority) {
            encryptSequence = IMConstant.ENCRYPT_SEQUENCE.FIRST_THIRD_PARTY;
        } else {
            encryptSequence = IMConstant.ENCRYPT_SEQUENCE.FIRST_DD;
        }
        return encryptSequence;
    }

    /**
     * Finds the org id for a corp id by scanning the current profile's org entries, and the first
     * match wins. An empty corp id, a missing profile or no match gives 0.
     */
    public long getOrgIdByCorpId2(String corpId) {
        if (TextUtils.isEmpty(corpId)) {
            return 0;
        }
        long orgId = 0L;
        UserProfileExtensionObject userProfileExtensionObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (userProfileExtensionObject != null) {
            List<OrgEmployeeExtensionObject> orgEmployeeExtensionObjects = userProfileExtensionObject.orgEmployees;
            if (orgEmployeeExtensionObjects != null) {
                for (OrgEmployeeExtensionObject obj : orgEmployeeExtensionObjects) {
                    if (obj != null && obj.orgDetail != null) {
                        if (corpId.equals(obj.orgDetail.corpId)) {
                            orgId = obj.orgDetail.orgId;
                            break;
                        }
                    }
                }
            }
        }
        return orgId;
    }

    /**
     * Returns false only for the ignorable hash warning of the AnHeng SDK (app id "1289");
     * true means the exception has to be rethrown.
     */
    private boolean isIgnorableThirdPartyError(CryptionDo cryptionDo, String corpId, DTEncryptException e) {
        // Any other app id gives true right away, so the SDK error is rethrown. For this one,
        // false also needs error code 0 with that exact warning code and the hash-ignore feature
        // switch, which is on by default. The warning is then logged with the space and file ids
        // and reported before false is returned.
        if (cryptionDo != null && TextUtils.equals(cryptionDo.appId, "1289")) {
            if (e == null) {
                return true;
            }

            if (e.getErrorCode() == 0 && e.getWarningCode() == -20517) {
                final boolean ignoreEnable = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_anheng_hash_ignore", true);
                if (ignoreEnable) {
                    TraceLogger2.logError("crypto", null, TextHelper.concat("validDTExceptionOfThird spaceId: ", cryptionDo.spaceId, ", fileId: ", cryptionDo.fileId));
                    CryptoAlarmReporter.reportCryptionWarning(cryptionDo, 3, corpId, EncryptWarningCode.AnHengHashFail.code, e.getErrorMsg(), false);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * In-memory version of encryptFile's two-layer path, with no open-encrypt attempt. It returns
     * null for null or empty input, when native code cannot run, and after any caught failure. It
     * sets priority and appId like encryptFile, so decryptData can reverse the result.
     */
    public byte[] encryptData(CryptionDo cryptionDo, byte[] data) {
        if (cryptionDo == null || data == null || data.length <= 0) {
            TraceLogger2.logError("crypto", TAG, "Invalid parameter");
            return null;
        }

        if (!isNativeLibAvailable()) {
            TraceLogger2.logError("crypto", TAG, "helper decrypt no .so");
            cryptionDo.status = -2;
            return null;
        }

        byte[] resultData = null;
        String corpId = null;
        try {
            IMConstant.ENCRYPT_SEQUENCE encryptSequence = getEncryptSequence(cryptionDo.orgId);
            TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                "decrypt cryptionDo encryptSequence:", encryptSequence.getValue()));
            cryptionDo.priority = encryptSequence.getValue();

            cryptionDo.appId = getEncryptAppId(cryptionDo.orgId);
            if (TextUtils.isEmpty(cryptionDo.appId)) {
                cryptionDo.status = -3;
                TraceLogger2.logError("crypto", TAG, "no app id");
                throw new CryptoException(-504,
                    TextHelper.concat("appId null:", cryptionDo.appId));
            }
            IDTEncrypt encryptSdk = EncryptRegistry.getInstance().getEncryptorByAppId(cryptionDo.appId);
            if (encryptSdk == null) {
                cryptionDo.status = -3;
                TraceLogger2.logError("crypto", TAG, "no 3th sdk");
                throw new CryptoException(-504,
                    TextHelper.concat("no 3th sdk:", cryptionDo.appId));
            }

            corpId = ConversationUtils.getCorpIdFromOrgId(cryptionDo.orgId);
            String staffId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
            if (TextUtils.isEmpty(corpId)) {
                cryptionDo.status = -4;
                TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                    "encrypt cryptionDo getCorpId failed orgId:",
                    String.valueOf(cryptionDo.orgId)));
                throw new CryptoException(-506,
                    TextHelper.concat("corpId null:", String.valueOf(cryptionDo.orgId)));
            }

            // FIRST_DD: EncryptKeyManager encrypts first, and the SDK adds the outer layer to its
            // output. Each stage's size and duration is reported, with 0 as the size when a stage
            // returns null. The null result is still passed to the next stage.
            if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
                long t1 = System.currentTimeMillis();
                byte[] ddPlainData = EncryptKeyManager.getInstance().encrypt(corpId, data);
                long t2 = System.currentTimeMillis();
                CryptoAlarmReporter
                    .reportFileTransfer(6, corpId, ddPlainData != null ? ddPlainData.length : 0, t2 - t1);

                long t3 = System.currentTimeMillis();
                if (staffIdParamEnabled) {
                    resultData = encryptSdk.encryptData(corpId, staffId, ddPlainData);
                } else {
                    resultData = encryptSdk.encryptData(corpId, ddPlainData);
                }
                long t4 = System.currentTimeMillis();
                CryptoAlarmReporter
                    .reportFileTransfer(5, corpId, resultData != null ? resultData.length : 0, t4 - t3);
            } else {
                long t1 = System.currentTimeMillis();
                byte[] encryptData;
                if (staffIdParamEnabled) {
                    encryptData = encryptSdk.encryptData(corpId, staffId, data);
                } else {
                    encryptData = encryptSdk.encryptData(corpId, data);
                }
                long t2 = System.currentTimeMillis();
                CryptoAlarmReporter
                    .reportFileTransfer(5, corpId, encryptData != null ? encryptData.length : 0, t2 - t1);

                long t3 = System.currentTimeMillis();
                resultData = EncryptKeyManager.getInstance().encrypt(corpId, encryptData);
                long t4 = System.currentTimeMillis();
                CryptoAlarmReporter
                    .reportFileTransfer(6, corpId, resultData != null ? resultData.length : 0, t4 - t3);
            }
        } catch (DTEncryptException e) {
            if (e.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() ||
                    e.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            CryptoAlarmReporter.reportCryptionEncryptFailWithScope(cryptionDo, 3,
                    corpId, e.getErrorCode(), e.getErrorMsg(), true);
        } catch (CryptoException e) {
            if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            CryptoAlarmReporter.reportCryptionEncryptFail(cryptionDo, 4, corpId,
                    e.getCode(), e.getMessage());
        } catch (Throwable e) {
            cryptionDo.status = -2;
            // 未知错误；keyerr
            CryptoAlarmReporter
                .reportCryptionEncryptFail(cryptionDo, 4, corpId, -1, CryptoAlarmReporter.stackTraceToString(e));
            // Outside release mode the error is passed on after it is reported. Since the method
            // declares no checked exceptions, only a RuntimeException or Error can arrive here to
            // be rethrown.
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                throw e;
            }
        }

        return resultData;
    }

    /**
     * Reverses encryptData. The order comes from cryptionDo.priority and the SDK from
     * cryptionDo.appId, both as encryptData stored them. It returns null for invalid input, when
     * native code cannot run, or after a failure. Unlike encryptData, it never rethrows.
     */
    public byte[] decryptData(CryptionDo cryptionDo, byte[] data) {
        if (cryptionDo == null || data == null || data.length <= 0) {
            TraceLogger2.logError("crypto", TAG, "Invalid parameter");
            return null;
        }

        if (!isNativeLibAvailable()) {
            TraceLogger2.logError("crypto", TAG, "helper decrypt no .so");
            cryptionDo.status = -2;
            return null;
        }

        byte[] resultData = null;
        String corpId = null;
        try {
            IMConstant.ENCRYPT_SEQUENCE encryptSequence = IMConstant.ENCRYPT_SEQUENCE.fromValue(cryptionDo.priority);
            TraceLogger2.logError("crypto", TAG, TextHelper.concat(
                "decrypt cryptionDo encryptSequence:", encryptSequence.getValue()));

            IDTEncrypt encryptSdk = EncryptRegistry.getInstance().getEncryptorByAppId(cryptionDo.appId);
            if (encryptSdk == null) {
                cryptionDo.status = -3;
                TraceLogger2.logError("crypto", TAG, "no 3th sdk");
                throw new CryptoException(-504,
                        TextHelper.concat("no 3th sdk:", cryptionDo.appId));
            }

            corpId = ConversationUtils.getCorpIdFromOrgId(cryptionDo.orgId);
            String staffId = ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
            if (TextUtils.isEmpty(corpId)) {
                cryptionDo.status = -4;
                TraceLogger2.logError("crypto", "decrypt", TextHelper.concat(
                    "decrypt cryptionDo getCorpId failed orgId:",
                    String.valueOf(cryptionDo.orgId)));
                throw new CryptoException(-506,
                        TextHelper.concat("corpId null:", String.valueOf(cryptionDo.orgId)));
            }

            // FIRST_DD: the SDK layer is removed first, then EncryptKeyManager's. If the SDK error
            // is the ignorable hash warning, prDecryptData stays null and is still passed to
            // EncryptKeyManager.
            if (encryptSequence == IMConstant.ENCRYPT_SEQUENCE.FIRST_DD) {
                long t1 = System.currentTimeMillis();
                byte[] prDecryptData = null;
                try {
                    if (staffIdParamEnabled) {
                        prDecryptData = encryptSdk.decryptData(corpId, staffId, data);
                    } else {
                        prDecryptData = encryptSdk.decryptData(corpId, data);
                    }
                } catch (DTEncryptException e) {
                    if (isIgnorableThirdPartyError(cryptionDo, corpId, e)) {
                        throw e;
                    }
                }
                long t2 = System.currentTimeMillis();
                CryptoAlarmReporter
                        .reportFileTransfer(7, corpId, prDecryptData != null ? prDecryptData.length : 0, t2 - t1);

                long t3 = System.currentTimeMillis();
                resultData = EncryptKeyManager.getInstance().decrypt(corpId, prDecryptData);
                long t4 = System.currentTimeMillis();
                CryptoAlarmReporter
                        .reportFileTransfer(8, corpId, resultData != null ? resultData.length : 0, t4 - t3);
            } else {
                long t1 = System.currentTimeMillis();
                byte[] ddPlainData = EncryptKeyManager.getInstance().decrypt(corpId, data);
                long t2 = System.currentTimeMillis();
                CryptoAlarmReporter
                        .reportFileTransfer(8, corpId, ddPlainData != null ? ddPlainData.length : 0, t2 - t1);

                long t3 = System.currentTimeMillis();
                try {
                    if (staffIdParamEnabled) {
                        resultData = encryptSdk.decryptData(corpId, staffId, ddPlainData);
                    } else {
                        resultData = encryptSdk.decryptData(corpId, ddPlainData);
                    }
                } catch (DTEncryptException e) {
                    if (isIgnorableThirdPartyError(cryptionDo, corpId, e)) {
                        throw e;
                    }
                }
                long t4 = System.currentTimeMillis();
                CryptoAlarmReporter
                        .reportFileTransfer(8, corpId, resultData != null ? resultData.length : 0, t4 - t3);
            }
        } catch (DTEncryptException e) {
            if (e.getErrorCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() ||
                    e.getErrorCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            CryptoAlarmReporter.reportCryptionDecryptFailWithScope(cryptionDo, 3,
                    corpId, e.getErrorCode(), e.getErrorMsg(), true);
        } catch (CryptoException e) {
            if (e.getCode() == ErrorMsg.Err.SecretkeyNotExist.getCode() || e.getCode() == ErrorMsg.Err.KeyLoading.getCode()) {
                cryptionDo.status = -5;
            } else {
                cryptionDo.status = -2;
            }
            CryptoAlarmReporter.reportCryptionDecryptFail(cryptionDo, 4, corpId,
                    e.getCode(), e.getMessage());
        } catch (Throwable e) {
            cryptionDo.status = -2;
            CryptoAlarmReporter.reportCryptionDecryptFail(cryptionDo, 4, corpId,
                    -1, CryptoAlarmReporter.stackTraceToString(e));
        }

        return resultData;
    }
}
