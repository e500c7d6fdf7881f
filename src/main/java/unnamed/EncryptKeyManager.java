/*
 * Keeps encryption keys per corporation ID in memory and uses the newest one to encrypt, or the
 * one whose version matches a ciphertext header to decrypt, byte arrays, strings and file streams.
 * Keys reach the cache in three ways: initKeys loads them from the local database and from the org
 * detail ext JSON, saveKeys stores a pushed key set, and fetchKey requests one from the session
 * service. An operation that finds no usable key does not wait for keys to arrive. It starts
 * initKeys if initialization has not begun, always calls fetchKey, and then throws a
 * CryptoException whose code and message depend on initState and keyLoading. Each of the three
 * loading paths does its work on a background thread or through a callback.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.models.idl.EncryptionModel;
import com.alibaba.android.dingtalkim.models.idl.KeyModel;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dbappsecurity.utl.ErrorMsg;
import com.dingtalk.cryptokit.Algorithm;
import com.dingtalk.cryptokit.CryptoException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton; all cache and loading state lives in the instance fields below.
 */
public class EncryptKeyManager {

    private static final String TAG = EncryptKeyManager.class.getSimpleName();
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static EncryptKeyManager instance;
    /**
     * Maps a corpId to every key version known for it. A list held here is replaced whole rather
     * than changed in place: cacheKeys copies the list before adding to it, and both save paths
     * put the pushed or fetched list directly. Because of this, an encrypt or decrypt call that
     * iterates a list it has already read, without locking, never sees that list change.
     */
    private ConcurrentHashMap<String, List<EncryptKeyObject>> keysByCorpId = new ConcurrentHashMap<>();
    /**
     * Written only by the initKeys worker. Operations start initKeys only while it is 0, and
     * buildNoKeyException reads it to choose the error it reports.
     */
    private int initState = 0;// 0-未初始化 1-初始化中 2-初始化完成
    /**
     * True while a fetchKey request is outstanding. The flag covers all corps, so while one corp's
     * request is in flight a fetchKey for any other corp returns without requesting anything.
     */
    private volatile Boolean keyLoading = false;
    /**
     * Makes the read and set of keyLoading in fetchKey one step, so two callers cannot both see
     * false and both start a request.
     */
    private final Object keyLoadingLock = new Object();

    private EncryptKeyManager(){

    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized EncryptKeyManager getInstance(){
        if(instance == null){
            instance = new EncryptKeyManager();
        }
        return instance;
    }

    /**
     * 保存密钥
     * this will save the keys from push data
     */
    public void saveKeys(EncryptKeyObjectMap encryptKeyObjectMap){
        // Returns before the keys are stored, so a lookup made right after this call can still
        // miss.
        saveKeysAsync(encryptKeyObjectMap);
    }

    /**
     * 初始化密钥
     * 1.从数据库加载最新密钥
     * 2.从底层加载最新密钥
     */
    public void initKeys() {
        // The whole load runs on a background thread, so initKeys returns at once. Inside the
        // thread, initState goes to 1 at the start and to 2 once every corp has been handled.
        ToastUtils5.getThread(EncryptKeyManager.class.getName()).start(new Runnable() {
            @Override
            public void run() {
                initState = 1;
                // Collects the corpId of every org in the current user's profile, skipping null
                // employees, details and IDs. The list is empty when there is no profile.
                List<String> corpIds = new ArrayList<>();
                UserProfileExtensionObject userProfile = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
                if (userProfile != null) {
                    List<OrgEmployeeExtensionObject> orgEmployeeExtList = userProfile.orgEmployees;
                    if (orgEmployeeExtList != null) {
                        for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : orgEmployeeExtList) {
                            if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgDetail != null && orgEmployeeExtensionObject.orgDetail.corpId != null) {
                                corpIds.add(orgEmployeeExtensionObject.orgDetail.corpId);
                            }
                        }
                    }
                }
                //1.从数据库加载最新密钥
                List<EncryptKeyObject> keyObjects = ((EncryptKeyDataSource) DataSourceFactory.getInstance().getDataSource(EncryptKeyDataSource.TAG)).queryByCorpIds(corpIds);
                // Database keys are cached first. The loop below reads the cache afterwards, so
                // the ext JSON path runs only for corps that got no keys from the database.
                cacheKeys(keyObjects);
                //2.从底层加载最新密钥
                for (String corpId : corpIds) {
                    List<EncryptKeyObject> encryptKeyDOList = keysByCorpId.get(corpId);
                    if (encryptKeyDOList == null || encryptKeyDOList.size() == 0) {
                        // An orgId of 0 means no org was found for the corp, and the corp is
                        // skipped.
                        long orgId = CryptoHelper.getInstance().getOrgIdByCorpId2(corpId);
                        if (orgId == 0) {
                            continue;
                        }
                        OrgEmployeeExtensionObject orgEmployeeExtensionObject = UserEngineInterface.getInterfaceImpl().getOrgEmployeeExtensionObject(orgId);
                        if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgDetail != null && orgEmployeeExtensionObject.orgDetail.ext != null) {
                            // The ext JSON's "encryption_list" array is parsed into KeyModels and
                            // wrapped in an EncryptionModel for this corp, so fromModel stamps the
                            // corpId on every key. For example, a list with versions 1 and 2
                            // yields two EncryptKeyObjects, and cacheKeys adds both with keyBytes
                            // derived.
                            String keyStr = orgEmployeeExtensionObject.orgDetail.ext;
                            try {
                                if (!TextUtils.isEmpty(keyStr)) {
                                    JSONObject jsContext = JsonUtils.parseObject(keyStr);
                                    if(jsContext != null){
                                        List<KeyModel> keyModelList = JsonUtils.parseList(jsContext.getString("encryption_list"), KeyModel.class);
                                        if(keyModelList != null){
                                            EncryptionModel encryptionModel = new EncryptionModel();
                                            encryptionModel.corpId = corpId;
                                            encryptionModel.keys = keyModelList;
                                            EncryptKeyObjectMap encryptKeyObjectMap = EncryptKeyObjectMap.fromModel(encryptionModel);
                                            List<EncryptKeyObject> encryptKeyObjectList = encryptKeyObjectMap.keys;
                                            cacheKeys(encryptKeyObjectList);
                                            // Success goes straight to the next corp. The log
                                            // lines that follow are reached only when a parse
                                            // result is null.
                                            continue;
                                        }
                                        TraceLogger2.logError("crypto", TAG, "initKey parse json keyModelList ret null");
                                        continue;
                                    }
                                    // Reached when parseObject returns null. An empty ext string
                                    // skips both logs.
                                    TraceLogger2.logError("crypto", TAG, "initKey parse json jsonObject ret null");
                                }
                            } catch (JSONException e) {
                                // JSON and other failures are caught per corp, so one bad ext
                                // string does not stop the remaining corps from loading.
                                TraceLogger2.logError("crypto", TAG, "initKey " + e.getMessage());
                                e.printStackTrace();
                            } catch (Exception e) {
                                TraceLogger2.logError("crypto", TAG, "initKey" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Set even when some corps were skipped or failed. From here on a miss no longer
                // calls initKeys, only fetchKey.
                initState = 2;
            }
        });
    }

    /**
     * On a background thread, replaces the corp's stored keys in the database. Only when
     * replaceAll reports at least one row does it derive keyBytes for each key and swap the cache
     * entry. The put replaces the corp's whole list, so versions that are in the cache but not in
     * the push are dropped.
     */
    private void saveKeysAsync(final EncryptKeyObjectMap encryptKeyObjectMap) {
        ToastUtils5.getThread(EncryptKeyManager.class.getName()).start(new Runnable() {
            @Override
            public void run() {
                int replaceAllCount = ((EncryptKeyDataSource) DataSourceFactory.getInstance().getDataSource(EncryptKeyDataSource.TAG)).replaceAll(encryptKeyObjectMap);
                if (replaceAllCount > 0) {
                    if (encryptKeyObjectMap != null && encryptKeyObjectMap.keys != null) {
                        for (EncryptKeyObject encrpyKeyObject : encryptKeyObjectMap.keys) {
                            if (encrpyKeyObject != null) {
                                // keyBytes is what the cipher calls use. encrypt and decrypt pass
                                // over a key whose keyBytes is null as if it were missing.
                                byte[] staticKeyBytes = StaticDataDecryptor.decrypt(16,"00011online",encrpyKeyObject.key);
                                encrpyKeyObject.keyBytes = staticKeyBytes;
                            }
                        }
                    }
                    keysByCorpId.put(encryptKeyObjectMap.corpId,encryptKeyObjectMap.keys);
                }
            }
        });
    }

    /**
     * Merges keys into the cache one at a time. A key is skipped if its corp already has the same
     * version. Example: the cache holds A:[v1, v2] and the input is [A v2, A v3]. v2 is skipped,
     * and v3 gets its keyBytes and is stored in a new list [v1, v2, v3]. Synchronized so that two
     * merges for the same corp cannot both copy the old list and lose one another's additions.
     */
    private synchronized void cacheKeys(List<EncryptKeyObject> encryptKeyObjectList) {
        if(encryptKeyObjectList != null){
            for(EncryptKeyObject encryptKeyObject : encryptKeyObjectList){
                if(encryptKeyObject != null){
                    List<EncryptKeyObject> cacheEncryptKeyObjectList = keysByCorpId.get(encryptKeyObject.corpId);
                    if(cacheEncryptKeyObjectList == null){
                        cacheEncryptKeyObjectList = new ArrayList<>();
                    } else {
                        // Copied before appending, so a reader that already holds the cached list
                        // never sees it change.
                        cacheEncryptKeyObjectList = new ArrayList<>(cacheEncryptKeyObjectList);
                    }
                    boolean exists = false;
                    for (EncryptKeyObject encrpyKeyObject : cacheEncryptKeyObjectList) {
                        if (encrpyKeyObject != null && encrpyKeyObject.corpId != null && encrpyKeyObject.corpId.equals(encryptKeyObject.corpId) && encrpyKeyObject.version == encryptKeyObject.version) {
                            exists = true;
                            break;
                        }
                    }
                    if(!exists){
                        // keyBytes is derived only for new versions; a duplicate keeps the entry
                        // already cached.
                        byte[] staticKeyBytes = StaticDataDecryptor.decrypt(16,"00011online",encryptKeyObject.key);
                        encryptKeyObject.keyBytes = staticKeyBytes;
                        cacheEncryptKeyObjectList.add(encryptKeyObject);
                        // Put after each addition so that later keys in the same input see it when
                        // checking for duplicates.
                        keysByCorpId.put(encryptKeyObject.corpId,cacheEncryptKeyObjectList);
                    }
                }
            }
        }
    }

    /**
     * Requests the corp's keys from the session service and stores the result the same way
     * saveKeysAsync does. keyLoading stays true until that store finishes or the request fails, so
     * at most one request is in flight.
     */
    private void fetchKey(final String corpId) {
        synchronized (keyLoadingLock){
            if (keyLoading){
                return;
            }
            keyLoading = true;
        }
        TraceLogger2.logError("crypto", TAG, "get key start");
        // Asynchronous: fetchKey returns right after issuing the request, and the callbacks below
        // run later.
        ServiceHub.getInstance().getSessionService().getKeyByCorpId(corpId, new DataListener2() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object o) {
                // The received object is cast to EncryptKeyObjectMap and passed to the local
                // saveKeys below, not to the manager's saveKeys.
                saveKeys((EncryptKeyObjectMap) o);
            }

            public void saveKeys(final EncryptKeyObjectMap encryptKeyObjectMap) {
                TraceLogger2.logError("crypto", TAG, "get key success corpId : " + corpId);
                ToastUtils5.getThread(TAG).start(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        int replaceAllCount = ((EncryptKeyDataSource) DataSourceFactory.getInstance().getDataSource(EncryptKeyDataSource.TAG)).replaceAll(encryptKeyObjectMap);
                        if (replaceAllCount > 0) {
                            if (encryptKeyObjectMap != null && encryptKeyObjectMap.keys != null) {
                                for (EncryptKeyObject encrpyKeyObject : encryptKeyObjectMap.keys) {
                                    byte[] staticKeyBytes = StaticDataDecryptor.decrypt(16,"00011online",encrpyKeyObject.key);
                                    encrpyKeyObject.keyBytes = staticKeyBytes;
                                }
                            }
                            // Replaces the corp's whole cached list with the fetched keys, in the
                            // same way as saveKeysAsync.
                            keysByCorpId.put(encryptKeyObjectMap.corpId,encryptKeyObjectMap.keys);
                        }
                        } finally {
                        // Cleared only after the store finishes or fails, even if no rows were replaced.
                        // Until then, misses report the loading state.
                        synchronized (keyLoadingLock){
                            keyLoading = false;
                        }
                        }
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                // Clearing the flag on failure lets the next miss request again. Nothing is
                // cached.
                synchronized (keyLoadingLock){
                    keyLoading = false;
                }
                TraceLogger2.logError("crypto", "EncryptTools", "get key error corpId : " + corpId + " code " + code);
            }
        });
    }

    /**
     * Validates the arguments, then encrypts with the highest-version key cached for the corp.
     * encryptWithVersion also receives that key's version, which decrypt later reads from the
     * CipherMessage header to choose the key.
     */
    public byte[] encrypt(String corpId, byte[] srcData) throws com.dingtalk.cryptokit.CryptoException {
        if(TextUtils.isEmpty(corpId) || srcData == null || srcData.length <= 0){
            throw new CryptoException("Invalid params");
        }
        boolean hasKey = false;
        List<EncryptKeyObject> keys = keysByCorpId.get(corpId);
        byte[] encryptData = srcData;
        // No list for the corp: initialization starts only if it has never begun. hasKey stays
        // false, so the miss path below runs as well.
        if (keys == null) {
            TraceLogger2.logError("crypto", TAG, "f e initKey " + initState);
            if(initState == 0){
                initKeys();
            }
        } else {
            EncryptKeyObject lastestEncryptKey = findLatestKey(keys);
            // A key whose keyBytes is null counts as no key.
            if (lastestEncryptKey != null && lastestEncryptKey.keyBytes != null) {
                hasKey = true;
                try {
                    encryptData = CipherUtil.encryptWithVersion(
                            Algorithm.getByName(lastestEncryptKey.algorithm),
                            lastestEncryptKey.keyBytes,
                            (int)lastestEncryptKey.version,
                            srcData);
                } catch (Throwable e) {
                    // Any cipher failure is rethrown as a CryptoException carrying the stack trace
                    // text.
                    throw new CryptoException(CryptoAlarmReporter.stackTraceToString(e));
                }
            }
        }
        if (!hasKey){
            // fetchKey runs before the exception is built. Once initState is 2, this makes
            // buildNoKeyException see keyLoading as true and report the KeyLoading code.
            fetchKey(corpId);
            throw buildNoKeyException();
        }
        return encryptData;
    }

    /**
     * Same lookup and miss handling as the byte overload. encryptByName takes the algorithm by
     * name and returns the ciphertext as a string.
     */
    public String encrypt(String corpId,String sourceString) throws com.dingtalk.cryptokit.CryptoException{
        boolean hasKey = false;
        String ret = null;
        List<EncryptKeyObject> keys = keysByCorpId.get(corpId);
        if (keys == null) {
            TraceLogger2.logError("crypto", TAG, "e initKey " + initState);
            if(initState == 0){
                initKeys();
            }
        } else {
            try {
                EncryptKeyObject lastestEncryptKey = findLatestKey(keys);
                if (lastestEncryptKey != null && lastestEncryptKey.keyBytes != null) {
                    hasKey = true;
                    ret = CipherUtil.encryptByName(
                            lastestEncryptKey.algorithm,
                            lastestEncryptKey.keyBytes,
                            (int)lastestEncryptKey.version,
                            sourceString);
                }
            }catch (Throwable e){
                throw new CryptoException(CryptoAlarmReporter.stackTraceToString(e));
            }
        }
        if(!hasKey){
            fetchKey(corpId);
            throw buildNoKeyException();
        }
        return ret;
    }

    /**
     * Streams the source through an 8192-byte buffer from the pool, encrypting with the newest
     * key. On success it returns the size of the source file's channel.
     */
    public long encryptFile(String corpId,FileInputStream srcInputStream,FileOutputStream dstOutputStream) throws com.dingtalk.cryptokit.CryptoException{
        if(TextUtils.isEmpty(corpId) || srcInputStream == null || dstOutputStream == null){
            throw new CryptoException("Invalid params");
        }
        boolean hasKey = false;
        long ret = 0;
        List<EncryptKeyObject> keys = keysByCorpId.get(corpId);
        if (keys == null) {
            TraceLogger2.logError("crypto", TAG, "f e initKey " + initState);
            if(initState == 0){
                initKeys();
            }
        } else {
            EncryptKeyObject lastestEncryptKey = findLatestKey(keys);
            if (lastestEncryptKey != null && lastestEncryptKey.keyBytes != null) {
                hasKey = true;
                byte[] buf = null;
                try {
                    buf = ByteArrayPool.getBuf(8192);
                    CipherUtil.encryptStream(
                            Algorithm.getByName(lastestEncryptKey.algorithm),
                            lastestEncryptKey.keyBytes,
                            (int)lastestEncryptKey.version,
                            srcInputStream,dstOutputStream, buf);
                    ret = srcInputStream.getChannel().size();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                    throw new CryptoException(-508,CryptoAlarmReporter.stackTraceToString(e2));
                } catch (Throwable e) {
                    throw new CryptoException(CryptoAlarmReporter.stackTraceToString(e));
                } finally {
                    // The pooled buffer is returned whether encryption succeeds or throws.
                    ByteArrayPool.returnBuf(buf);
                }
            }
        }
        if (!hasKey){
            fetchKey(corpId);
            throw buildNoKeyException();
        }
        return ret;
    }

    /**
     * Parses the CipherMessage header from the data and uses the first cached key whose version
     * equals the header's. Example: a header with version 3 and a cache of [1, 2, 3] decrypts with
     * key 3. With a cache of [1, 2], it logs "has no valid key 3", calls fetchKey and throws.
     */
    public byte[] decrypt(String corpId, byte[] encryptData) throws com.dingtalk.cryptokit.CryptoException {
        if(TextUtils.isEmpty(corpId) || encryptData == null || encryptData.length <= 0){
            throw new CryptoException("Invalid params");
        }
        boolean hasKey = false;
        byte[] dstData = encryptData;
        List<EncryptKeyObject> keys = keysByCorpId.get(corpId);
        if (keys != null) {
            EncryptKeyObject currentEncrpyKeyObject = null;
            try {
                CipherMessage header = new CipherMessage(encryptData);
                for (EncryptKeyObject encrpyKeyObject : keys) {
                    if (encrpyKeyObject.version == header.getKeyVersion()) {
                        currentEncrpyKeyObject = encrpyKeyObject;
                        break;
                    }
                }
                // A header version of 0 or less never decrypts, even if a key with that version is
                // cached.
                if (header.getKeyVersion() > 0 && currentEncrpyKeyObject != null && currentEncrpyKeyObject.keyBytes != null) {
                    hasKey = true;
                    dstData = CipherUtil.decrypt(
                            Algorithm.getByName(currentEncrpyKeyObject.algorithm),
                            currentEncrpyKeyObject.keyBytes,
                            header.getCipherBytes());
                }else {
                    TraceLogger2.logError("crypto", TAG, "f d has no valid key " + header.getKeyVersion());
                }
            } catch (Throwable e) {
                throw new CryptoException(CryptoAlarmReporter.stackTraceToString(e));
            }
        } else {
            TraceLogger2.logError("crypto", TAG, "f d initKey " + this.initState);
            if(initState == 0){
                initKeys();
            }
        }
        if (!hasKey){
            fetchKey(corpId);
            throw buildNoKeyException();
        }
        return dstData;
    }

    /**
     * Reads the header from the stream, then decrypts the same stream into the output with the
     * matching key. It returns the size of the source file's channel.
     */
    public long decryptFile(String corpId,FileInputStream srcInputStream,FileOutputStream dstOutputStream) throws com.dingtalk.cryptokit.CryptoException{
        if(TextUtils.isEmpty(corpId) || srcInputStream == null || dstOutputStream == null){
            throw new CryptoException("Invalid params");
        }
        boolean hasKey = false;
        long dstLength = 0;
        List<EncryptKeyObject> keys = keysByCorpId.get(corpId);
        if (keys == null) {
            TraceLogger2.logError("crypto", TAG, "f d initKey " + this.initState);
            if(this.initState == 0){
                initKeys();
            }
        } else {
            byte[] buf = null;
            try {
                EncryptKeyObject currentEncrpyKeyObject = null;
                try {
                    CipherMessage header = new CipherMessage(srcInputStream);
                    for (EncryptKeyObject encrpyKeyObject : keys) {
                        if (encrpyKeyObject.version == header.getKeyVersion()) {
                            currentEncrpyKeyObject = encrpyKeyObject;
                            break;
                        }
                    }
                    if (header.getKeyVersion() > 0 && currentEncrpyKeyObject != null && currentEncrpyKeyObject.keyBytes != null) {
                        hasKey = true;
                        // The buffer is taken only once a key is found. The outer finally returns
                        // buf either way, including when it is still null.
                        buf = ByteArrayPool.getBuf(8192);
                        CipherUtil.decryptStream(
                                Algorithm.getByName(currentEncrpyKeyObject.algorithm),
                                currentEncrpyKeyObject.keyBytes,
                                srcInputStream, dstOutputStream,buf);
                        dstLength = srcInputStream.getChannel().size();
                    }else {
                        TraceLogger2.logError("crypto", TAG, "f d has no valid key " + header.getKeyVersion());
                    }
                } catch (FileNotFoundException e){
                    e.printStackTrace();
                    throw new CryptoException(-508,CryptoAlarmReporter.stackTraceToString(e));
                } catch (Throwable e) {
                    throw new CryptoException(CryptoAlarmReporter.stackTraceToString(e));
                }
            } finally {
                ByteArrayPool.returnBuf(buf);
            }
        }
        if (!hasKey){
            fetchKey(corpId);
            throw buildNoKeyException();
        }
        return dstLength;
    }

    /**
     * Decrypts a string ciphertext. Unlike the byte overloads, the algorithm comes from the header
     * rather than from the key object.
     */
    public String decrypt(String corpId,String encryptString) throws CryptoException{
        boolean hasKey = false;
        String dstString = null;
        List<EncryptKeyObject> keys = keysByCorpId.get(corpId);
        if (keys != null) {
            EncryptKeyObject currentEncrpyKeyObject = null;
            try{
                CipherMessage header = new CipherMessage(encryptString);
                for (EncryptKeyObject encrpyKeyObject : keys) {
                    if (encrpyKeyObject.version == header.getKeyVersion()) {
                        currentEncrpyKeyObject = encrpyKeyObject;
                        break;
                    }
                }
                if (header.getKeyVersion() > 0 && currentEncrpyKeyObject != null && currentEncrpyKeyObject.keyBytes != null) {
                    hasKey = true;
                    dstString = CipherUtil.decryptToString(
                            header.getAlgorithm(),
                            currentEncrpyKeyObject.keyBytes,
                            header.getCipherText());
                }else {
                    TraceLogger2.logError("crypto", TAG, "d has no valid key " + header.getKeyVersion());
                }
            }catch (Throwable e){
                // The input passes through LogSanitizer before it is logged. The exception is then
                // rethrown as a CryptoException.
                TraceLogger2.logError("crypto", TAG, TextHelper.concat(new String[]{"decrypt SecretWithHeader<init> exception encryptedString: ", LogSanitizer.sanitize(encryptString)}));
                throw new CryptoException(CryptoAlarmReporter.stackTraceToString(e));
            }
        }else{
            TraceLogger2.logError("crypto", TAG, "d initKey " + initState);
            if(initState == 0){
                initKeys();
            }
        }
        if(!hasKey){
            fetchKey(corpId);
            throw buildNoKeyException();
        }
        return dstString;
    }

    @Nullable
    private EncryptKeyObject findLatestKey(List<EncryptKeyObject> keys) {
        EncryptKeyObject lastestEncryptKey = null;
        for(EncryptKeyObject encrpyKeyObject : keys){
            if(lastestEncryptKey == null){
                lastestEncryptKey = encrpyKeyObject;
            }else{
                if(encrpyKeyObject.version > lastestEncryptKey.version){
                    lastestEncryptKey = encrpyKeyObject;
                }
            }
        }
        return lastestEncryptKey;
    }

    /**
     * Builds the error for a miss. Before initialization ends (state 0 or 1), the message reflects
     * init progress and keyLoading is ignored. Only state 2 with a request in flight gives the
     * KeyLoading code; every other case gives SecretkeyNotExist.
     */
    private CryptoException buildNoKeyException(){
        int code;
        String msg;
        if(initState == 0){
            code = ErrorMsg.Err.SecretkeyNotExist.getCode();
            msg = "dt key is not init";
        }else if(initState == 1){
            code = ErrorMsg.Err.SecretkeyNotExist.getCode();
            msg = "dt key is initializing";
        }else if(initState == 2 && keyLoading){
            code = ErrorMsg.Err.KeyLoading.getCode();
            msg = "dt key is loading";
        }else{
            code = ErrorMsg.Err.SecretkeyNotExist.getCode();
            msg = "has no dt key, will be loaded";
        }
        TraceLogger2.logError("crypto", TAG, msg);
        return new CryptoException(code,msg);
    }

}
