/*
 * Keeps per-corp encryption keys in a LocalKeyStore and uses them through native DIJniToJar calls
 * to encrypt and decrypt strings, byte buffers and files. When a key is missing, stale or rejected
 * by native code, each operation starts a background key load and throws a retryable
 * DTEncryptException, so the caller is expected to try again later. A load runs startKeyLoad →
 * fetchCode (DTGetCodeProxy) → onCodeReceived → sendHttpRequest (DTHttpRequestProxy) →
 * onRefreshKeyResponse, which stores the keys, clears the pending entry and broadcasts. Pending
 * loads live in keyStore.randomVersns, and switched server domains live in keyStore.domainCache;
 * both are shared by these methods. Pushed messages arrive through onPushData. init (or
 * initContext plus the other setup calls) must run before any crypto call.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dtencrypt.DTBlockCryptoProxy;
import com.alibaba.android.dtencrypt.DTEncryptException;
import com.alibaba.android.dtencrypt.DTGetCodeProxy;
import com.alibaba.android.dtencrypt.DTHttpRequestProxy;
import com.alibaba.android.dtencrypt.DTLogProxy;
import com.alibaba.android.dtencrypt.DTSendBroadcastProxy;
import com.dbappsecurity.entity.CompanyEntity;
import com.dbappsecurity.entity.DomainCasheEntity;
import com.dbappsecurity.entity.ErrEntity;
import com.dbappsecurity.entity.PushDataAttributeEntity;
import com.dbappsecurity.entity.ResultEntity;
import com.dbappsecurity.entity.Versns;
import com.dbappsecurity.et.DIJniToJar;
import com.dbappsecurity.utl.ErrorMsg;
import com.dbappsecurity.utl.JZDeviceInfo;
import com.dbappsecurity.utl.JZVerifyType;
import com.dbappsecurity.utl.LogUts;
import com.dbappsecurity.utl.PushDataAttribute;
import com.dbappsecurity.utl.StringUtils;
import com.dbappsecurity.utl.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used as a process-wide singleton through getInstance, while the public constructor still allows
 * separate instances. Collaborators are injected by the set*Proxy setters; with no getCode or HTTP
 * proxy set, key loads cannot complete.
 */
public class KeyManager2 {
	
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	public volatile static KeyManager2 instance =null;

	LogUts logUts = LogUts.getInstance(KeyManager2.class.getName() + "_");
    public  Context context = null;
    /**
     * Trailer separator that decryptKey2 parses; encryptKey2 writes keyStore.separator instead, so
     * the two strings must stay equal for round trips to work.
     */
    public String separator="||";
    /**
     * Normalised 16-character device id, also used as the key store's master password; empty until
     * initImei or getDeviceId fills it.
     */
    private String IMEI="";
    private LocalKeyStore keyStore = null ;
    private DTGetCodeProxy getCodeProxy = null ;
    DTSendBroadcastProxy sendBroadcastProxy = null;
    private DTLogProxy logProxy = null ;
    /**
     * Extra broadcast listeners; notifyBroadcast calls each non-null entry after the single
     * sendBroadcastProxy.
     */
    private List<DTSendBroadcastProxy> sendBroadcastProxies = new ArrayList<DTSendBroadcastProxy>();
    private DTHttpRequestProxy httpRequestProxy = null ;
    private DTBlockCryptoProxy blockCryptoProxy;

    
	/**
	 * The key store is created here, so setSavePath and the crypto methods can reach it even
	 * before init runs.
	 */
	public   KeyManager2( ) {
		keyStore = new LocalKeyStore();
    }

	//========Single=begin=========
	public static KeyManager2 getInstance(){

		// Checked again inside the lock because two threads can both see null before either one
		// enters the synchronized block.
		if(instance == null){
			synchronized (KeyManager2.class){
				if(instance == null) {
					instance = new KeyManager2();

				}
			}
		}
		return instance;
	}

	/**
	 *设置Context上下文
	 * @param context 上下文环境
	 * @param deviceId deviceId
	 */
	public void initContext(Context context, String deviceId) throws DTEncryptException {
		// context is set first because initImei does nothing while context is null.
		this.context = context;
		initImei(deviceId);
	}

	/**
	 * 初始化参数
	 *
	 * @param context 上下文环境
	 * @param save_path 存储路径
	 * @param deviceId deviceId
	 */
	public void init(Context context, String save_path, String deviceId) throws DTEncryptException {
		// Runs in a fixed order: context and device id first (which sets the master password),
		// then the save path, the native library, and finally the key store reset.
		initContext(context, deviceId);
		setSavePath(save_path);
		initJni();
		resetKeyStore();
	}

	public void setSavePath(String save_path) {
		keyStore.setSavePath( save_path);
	}
	/**初始化IMEI
	 * @param strIMEI deviceId
	 */
	private void initImei(String strIMEI) throws DTEncryptException {
		// Only the first call that has a context sets IMEI; later calls with a different deviceId
		// leave the existing value unchanged.
		if(JZVerifyType.isEmpty(IMEI)){
			if(context!=null){

				if(JZVerifyType.isEmpty(strIMEI)){
					// Fixed fallback id used when the caller passes an empty deviceId.
					strIMEI = "7057788e9130bf80";
				}
				logUts.logutE("setContext()_IMEI_Yuan:",  "*** strIMEI.size():" + strIMEI.length() + "--");

				// Forces the id to exactly 16 characters. For example, a 6-character id gets 10
				// '0' characters appended, and a 20-character id is cut to its first 16.
				int numEnd = 16 - strIMEI.length();
				if (numEnd > 0) {
					for (int i = 0; i < numEnd; i++) {
						strIMEI += "0";
					}
				} else if (numEnd < 0) {
					strIMEI = strIMEI.substring(0, 16);
				}
				IMEI = strIMEI;
				keyStore.setMasterPassword(IMEI);
			}
		}
	}

	/**获取deviceId
	 * @param methodName 调用方的方法名（用于错误信息）
	 * @return deviceId
	 */
	private String getDeviceId(String methodName) throws DTEncryptException {
		// Fallback path for when initImei never ran: the id is read from the device through the
		// context and normalised to 16 characters, the same way initImei does it.
		if (JZVerifyType.isEmpty(IMEI)) {
			if (context != null) {
				String strIMEI = JZDeviceInfo.getDeviceId(context);
				if (JZVerifyType.isEmpty(strIMEI)) {
					strIMEI = "";
				}
				logUts.logutE("setContext()_IMEI_Yuan:",  "*** strIMEI.size():" + strIMEI.length() + "--");
				int numEnd = 16 - strIMEI.length();
				if (numEnd > 0) {
					for (int i = 0; i < numEnd; i++) {
						strIMEI += "0";
					}
				} else if (numEnd < 0) {
					strIMEI = strIMEI.substring(0, 16);
				}

				IMEI = strIMEI;
			}
		}
		// If there is still no valid 16-character id (for example, the context was never set),
		// IMEI is cleared so the next call tries again, and the error names methodName so the
		// failing native call can be identified.
		if (JZVerifyType.isEmpty(IMEI) || IMEI.length() != 16) {
			IMEI = "";
			throw new DTEncryptException(ErrorMsg.Err.IMEI_Err.getCode(), ErrorMsg.Err.IMEI_Err.getErrMsg(methodName), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		// The master password is set on every call, not only on the first derivation.
		keyStore.setMasterPassword(IMEI);
		logUts.logutE("getDeviceID()_IMEI: ",   "*** IMEI.size():" + String.valueOf(IMEI.length()) + "--");
		return IMEI;
	}
	//========Single==end==========

	/**初始化JNI
	 */
	public void initJni() throws DTEncryptException {
		DIJniToJar.stringFromJNI();
	}

	/**重置存储key的entity
	 */
	public void resetKeyStore() throws DTEncryptException {
		// Calls storeKey with no corp, no key data and mode -1; what gets cleared is decided
		// inside LocalKeyStore.
		keyStore.storeKey(null, null, null, null, null, null,false,-1);
	}

	/**加密业务数据
	 * @param corpId corpId
	 * @param staffId staffId
	 * @param msg  需要加密内容
	 * @return String
	 */
	public String encryptKey2(String corpId,String staffId, String msg) throws DTEncryptException {

		// A corp disabled by disableCorp is rejected straight away; no load is started, because
		// startKeyLoad would return without doing anything for it.
		if (keyStore.isCorpNegative(corpId)) {
			throw new DTEncryptException(ErrorMsg.Err.USER_KEY_RESTRICTED.getCode(), ErrorMsg.Err.USER_KEY_RESTRICTED.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		logUts.logutE( "encryptKey()_params", "corpId:" + corpId  + "  msg:***--" );
		Integer msg_size = new Integer(0);

		// Unknown corp: a load is requested with versions "-1" and the caller gets a retryable
		// SecretkeyNotExist.
		if (!keyStore.isCorpValid(corpId) ) {
			startKeyLoad(corpId, staffId, "-1", "-1", "");
			throw new DTEncryptException(ErrorMsg.Err.SecretkeyNotExist.getCode(), ErrorMsg.Err.SecretkeyNotExist.getErrMsg("encryptKey"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}

		CompanyEntity companyEntity = keyStore.companies.get(corpId);
		// The current key is found by looking up the corp's latest version key in the company's
		// version map.
		Versns versns= (Versns) companyEntity.getMapVers().get(keyStore.latestVerKeys.get(corpId));
		//判断此密钥是否是最新
		if(versns==null || companyEntity.getRefreshKey().equals("-1")){
			startKeyLoad(corpId,staffId,  "-1", "-1", companyEntity.getRefreshKey());
			throw new DTEncryptException(ErrorMsg.Err.SecretkeyUpdata.getCode(), ErrorMsg.Err.SecretkeyUpdata.getErrMsg("encryptKey"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		if(JZVerifyType.isEmpty(versns.getKey())){
			startKeyLoad(corpId,staffId,  "-1", "-1", "");
			throw new DTEncryptException(ErrorMsg.Err.SecretkeyErr.getCode(), ErrorMsg.Err.SecretkeyErr.getErrMsg("encryptKey"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		logUts.logutE( "encryptKey()_encryptMsg()", "  Key:***--" );

		String result = "";
		try{
			// The device id takes part in the native encryption, so getDeviceId can throw here
			// too. Any native failure starts a reload before the exception is rethrown.
			result = DIJniToJar.encryptMsg(Util.strToByte(msg,"DIJniToJar.encryptMsg"), Util.strToByte(versns.getKey(),"DIJniToJar.encryptMsg"), getDeviceId("DIJniToJar.encryptMsg"), msg_size);
		}catch (DTEncryptException e){
			startKeyLoad(corpId,staffId,  "-1", "-1","");
			throw e;
		}

		// Output format is cipher||appkeyVersion||mathematicalVersion||msg_size, for example
		// "Q2x||3||7||42", which decryptKey2 takes apart from the right.
		StringBuilder stringBuilder = new StringBuilder(result);
		stringBuilder.append(keyStore.separator);
		stringBuilder.append( versns.getAppkeyVersion());
		stringBuilder.append(keyStore.separator);
		stringBuilder.append( versns.getMathematicalVersion());
		stringBuilder.append(keyStore.separator);
		stringBuilder.append( msg_size);
		result = stringBuilder.toString();
		logUts.logutE( "encryptKey()_encryptMsg()_result", "result:" + result + "--" );
		return result;
    }

	/**解密业务数据
	 * @param corpId  corpId
	 * @param staffId  staffId
	 * @param msg   需要解密内容
	 * @return String
	 */
    public String decryptKey2(String corpId,String staffId , String msg) throws DTEncryptException {

		if (keyStore.isCorpNegative(corpId)) {
			throw new DTEncryptException(ErrorMsg.Err.USER_KEY_RESTRICTED.getCode(), ErrorMsg.Err.USER_KEY_RESTRICTED.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		logUts.logutE( "decryptKey()_params ：", "corpId:" + corpId + " msg:" + msg + "--" );
		// Rejects input that has fewer than four "||"-separated fields. "Q2x||3||7||42" splits
		// into 4 fields and passes.
		if (JZVerifyType.isEmpty(msg) || msg.split("\\|\\|") ==null|| msg.split("\\|\\|").length <= 3) {
			throw new DTEncryptException(ErrorMsg.Err.decryptKey_Format_is_not_valid.getCode(), "" + ErrorMsg.Err.decryptKey_Format_is_not_valid.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		// Each step removes the text after the last separator, so only the last three separators
		// matter. For "Q2x||3||7||42" this gives str_msg_last "Q2x||3||7", then str_msg_last_scend
		// "Q2x||3", then str_msg "Q2x".
		String str_msg_last = msg.substring(0, msg.lastIndexOf( separator));
		if(JZVerifyType.isEmpty(str_msg_last)){
			throw new DTEncryptException(ErrorMsg.Err.decryptKey_params_format_err.getCode(), ErrorMsg.Err.decryptKey_params_format_err.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		String str_msg_last_scend = str_msg_last.substring(0, str_msg_last.lastIndexOf(separator));
		if(JZVerifyType.isEmpty(str_msg_last_scend)){
			throw new DTEncryptException(ErrorMsg.Err.decryptKey_params_format_err.getCode(), ErrorMsg.Err.decryptKey_params_format_err.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		String str_msg = str_msg_last_scend.substring(0, str_msg_last_scend.lastIndexOf(separator));
		if(JZVerifyType.isEmpty(str_msg)){
			throw new DTEncryptException(ErrorMsg.Err.decryptKey_params_format_err.getCode(), ErrorMsg.Err.decryptKey_params_format_err.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		// The version fields are read from the tails of the stripped strings: appkeyVersion "3"
		// from "Q2x||3", and mathematicalVersion "7" from "Q2x||3||7".
		String appkeyVersion = str_msg_last_scend.substring(str_msg_last_scend.lastIndexOf(separator) + separator.length(), str_msg_last_scend.length());
		if (JZVerifyType.isEmpty(appkeyVersion)) {
			throw new DTEncryptException(ErrorMsg.Err.decryptKey_params_format_err.getCode(), ErrorMsg.Err.decryptKey_params_format_err.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		String mathematicalVersion = str_msg_last.substring(str_msg_last.lastIndexOf(separator) + separator.length(), str_msg_last.length());
		if (JZVerifyType.isEmpty(mathematicalVersion)) {
			throw new DTEncryptException(ErrorMsg.Err.decryptKey_params_format_err.getCode(), ErrorMsg.Err.decryptKey_params_format_err.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		// The text after the last separator ("42" in the example) is the size that encryptKey2
		// appended, and it must be numeric.
		String str_len = msg.substring(msg.lastIndexOf(separator) + separator.length(), msg.length());
		if (!JZVerifyType.isNumeric(str_len)) {
			throw new DTEncryptException(ErrorMsg.Err.decryptKey_Format_msgSize_is_not_valid.getCode(), ErrorMsg.Err.decryptKey_Format_msgSize_is_not_valid.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		Integer msg_size = new Integer(str_len);
		// The load is requested for the exact versions the message was encrypted with, not for the
		// latest version, so an older key can be fetched again.
		if (JZVerifyType.isEmpty(str_msg) || !keyStore.isCorpValid(corpId) ) {
			startKeyLoad(corpId, staffId, appkeyVersion, mathematicalVersion, "");
				String err_msg = " , appkeyVersion||mathematicalVersion：" + appkeyVersion + separator + mathematicalVersion;

			throw new DTEncryptException(ErrorMsg.Err.SecretkeyNotExist.getCode(), ErrorMsg.Err.SecretkeyNotExist.getErrMsg("decryptKey") + err_msg, DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		CompanyEntity companyEntity = keyStore.companies.get(corpId);
		// Version keys in the company map are appkeyVersion||mathematicalVersion, for example
		// "3||7".
		String verKey=appkeyVersion + separator + mathematicalVersion;
		logUts.logutE( "decryptKey()_verKey ：", "verKey:" + verKey + "--" );
		Versns ver = (Versns) companyEntity.getMapVers().get(verKey);
		logUts.logutE( "decryptKey()_decryptMsg()", "str_msg:" + str_msg + " msg_size:" + msg_size + "--" );

		if(ver==null|| JZVerifyType.isEmpty(ver.getKey())){
			startKeyLoad(corpId, staffId, appkeyVersion, mathematicalVersion, "");
			String err_msg = " , appkeyVersion||mathematicalVersion：" + appkeyVersion + separator + mathematicalVersion;

			throw new DTEncryptException(ErrorMsg.Err.SecretkeyErr.getCode(), ErrorMsg.Err.SecretkeyErr.getErrMsg("decryptKey") + err_msg, DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		logUts.logutE( "decryptKey()_decryptMsg()", "str_msg:" + str_msg + " key:*** msg_size:" + msg_size + "--" );

		String result="";
		try {
			result = DIJniToJar.decryptMsg(Util.strToByte(str_msg,"DIJniToJar.decryptMsg"), Util.strToByte(ver.getKey(),"DIJniToJar.decryptMsg"), getDeviceId("DIJniToJar.decryptMsg"), msg_size);
		}catch (DTEncryptException e){
			// A native decrypt failure starts a reload with versions "-1", not with the message's
			// own versions, and the error is then rethrown.
			startKeyLoad(corpId,staffId,  "-1", "-1", "");
			throw e;
		}
		if (result != null){ logUts.logutE("decryptKey()_decryptMsg()_result", "result:***--"); }

        return result ;
    }
	
	

	/**企业加密应用的文件的方法
	 * @param corpId  corpId
	 * @param staffId  staffId
	 * @param msgbytes  加密字节内容
	 * @param sourcefilePath 源文件路径
	 * @param destfilePath 加密后文件存储路径
	 * @return byte[]  可直接存读这个返回值，也可存读目标文件路径中的文件
	 */
	public byte[] encryptData(String corpId,String staffId, byte[] msgbytes,String sourcefilePath,String destfilePath) throws DTEncryptException {
		// Same checks as encryptKey2: a disabled corp is rejected, and a missing, stale or empty
		// latest key starts a reload and throws a retryable error.
		if (keyStore.isCorpNegative(corpId)) {
			throw new DTEncryptException(ErrorMsg.Err.USER_KEY_RESTRICTED.getCode(), ErrorMsg.Err.USER_KEY_RESTRICTED.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		if (!keyStore.isCorpValid(corpId) ) {
			startKeyLoad(corpId, staffId, "-1", "-1", "");
			throw new DTEncryptException(ErrorMsg.Err.SecretkeyNotExist.getCode(), ErrorMsg.Err.SecretkeyNotExist.getErrMsg("encryptDataHelper"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}

		CompanyEntity companyEntity = keyStore.companies.get(corpId);
		Versns versns= (Versns) companyEntity.getMapVers().get(keyStore.latestVerKeys.get(corpId));
		if(versns==null || companyEntity.getRefreshKey().equals("-1")){
			startKeyLoad(corpId,staffId,  "-1", "-1", companyEntity.getRefreshKey());
			throw new DTEncryptException(ErrorMsg.Err.SecretkeyUpdata.getCode(), ErrorMsg.Err.SecretkeyUpdata.getErrMsg("encryptDataHelper"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		if(JZVerifyType.isEmpty(versns.getKey())){
			startKeyLoad(corpId,staffId,  "-1", "-1", "");
			throw new DTEncryptException(ErrorMsg.Err.SecretkeyErr.getCode(), ErrorMsg.Err.SecretkeyErr.getErrMsg("encryptDataHelper"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		logUts.logutE( "encryptKey()_encryptMsg()", "  Key:***--" );

		byte[] result = null;
		// Both versions are passed to native code as ints, and a value of 0 is refused before any
		// work is done.
		int AppkeyVers = Util.ParseNumeric(versns.getAppkeyVersion(),"encryptDataHelper");
		int MathematicalVers = Util.ParseNumeric(versns.getMathematicalVersion(),"encryptDataHelper");
		if (AppkeyVers == 0 || MathematicalVers == 0) {
			throw new DTEncryptException(ErrorMsg.Err.AppkeyVersOrMathematicalVersErr.getCode(), ErrorMsg.Err.AppkeyVersOrMathematicalVersErr.getErrMsg("encryptDataHelper"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		// Exactly one mode is allowed. File mode needs msgbytes null and both paths set; buffer
		// mode needs msgbytes and both paths empty. Any other mix throws MethodParamsErr.
		if (msgbytes == null && !JZVerifyType.isEmpty(sourcefilePath) && !JZVerifyType.isEmpty(destfilePath)) {
			// The check and the mark run together under this lock, so two threads can never both
			// pass the check for the same source/destination pair. markFileInProgress itself is
			// not synchronized and relies on this block.
			synchronized (this) {
				checkFileNotInProgress(sourcefilePath,destfilePath);
				markFileInProgress(sourcefilePath,destfilePath);
			}

			try {
				result = DIJniToJar.encryptFileHelper(Util.strToByte(versns.getKey(),"DIJniToJar.encryptFileHelper"), sourcefilePath, destfilePath, getDeviceId("DIJniToJar.encryptFileHelper"), AppkeyVers, MathematicalVers, logProxy);
			}catch (DTEncryptException e){
				// The pair is unmarked before the rethrow, so a failed attempt does not block
				// later retries on the same files.
				unmarkFileInProgress(sourcefilePath,destfilePath);
				startKeyLoad(corpId,staffId,  "-1", "-1", "");
				throw e;
			}
			unmarkFileInProgress(sourcefilePath,destfilePath);

		} else if (msgbytes != null && JZVerifyType.isEmpty(sourcefilePath) && JZVerifyType.isEmpty(destfilePath)) {
			// Buffer mode returns the native result directly and does not start a reload if it
			// fails.
			result = DIJniToJar.encryptBufferHelper(msgbytes, Util.strToByte(versns.getKey(),"DIJniToJar.encryptBufferHelper"),
					getDeviceId("DIJniToJar.encryptBufferHelper"), AppkeyVers, MathematicalVers);
		} else {
			throw new DTEncryptException(ErrorMsg.Err.MethodParamsErr.getCode(), ErrorMsg.Err.MethodParamsErr.getErrMsg("encryptDataHelper"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		return result;
	}

	//限制文件重试加密的逻辑
	public void checkFileNotInProgress(String sourcefilePath,String destfilePath)  throws DTEncryptException {
		// The in-progress marker is the entry "source||dest" in keyStore.cachedKeys; if it is
		// already there, the same file pair is still being encrypted and the call is refused with
		// a retryable error.
		String key = sourcefilePath + keyStore.separator + destfilePath;
		Object obj = keyStore.cachedKeys.get(key);
		if (obj != null) {
			throw new DTEncryptException(ErrorMsg.Err.encryptDataHelper_isloadgong.getCode(), ErrorMsg.Err.encryptDataHelper_isloadgong.getErrMsg("repeatControlCashe"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
	}

	public void markFileInProgress(String sourcefilePath,String destfilePath)  throws DTEncryptException {
		String key = sourcefilePath + keyStore.separator + destfilePath;
		 // The key is stored as its own value, because only the key's presence is checked.
		 keyStore.cachedKeys.put(key, key);
	}

	/**
	 * synchronized on the same monitor as the check-and-mark block in encryptData, so removal
	 * cannot interleave with a check.
	 */
	public synchronized void unmarkFileInProgress(String sourcefilePath,String destfilePath) {
		String key = sourcefilePath + keyStore.separator + destfilePath;
		Object obj = keyStore.cachedKeys.get(key);
		if (obj != null) {
			 keyStore.cachedKeys.remove(key);
		}
	}
	/**解密企业应用的加密过的文件的方法
	 * @param corpId  corpId
	 * @param staffId  staffId
	 * @param msgbytes  需要解密的字节内容
	 * @param sourcefilePath 源文件路径
	 * @param destfilePath 解密后文件存储路径
	 * @return byte[]  字节内容解密的结果；文件方式解密时返回null，结果在目标文件路径中
	 */
	public byte[] decryptData(String corpId,String staffId, byte[] msgbytes,String sourcefilePath,String destfilePath) throws DTEncryptException {
		if (keyStore.isCorpNegative(corpId)) {
			throw new DTEncryptException(ErrorMsg.Err.USER_KEY_RESTRICTED.getCode(), ErrorMsg.Err.USER_KEY_RESTRICTED.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		byte[] result=null;
		Integer appkeyVersion = new Integer(0);
		Integer mathematicalVersion = new Integer(0);
		// Native code reads the version attributes of the buffer or source file into these
		// holders, and their values choose the key used below.
		DIJniToJar.getEncryptionAttributeHelper(msgbytes,sourcefilePath,appkeyVersion,mathematicalVersion);
		if (!keyStore.isCorpValid(corpId) ) {
			// A missing corp starts a load for the versions found in the data, so the matching
			// historical key gets fetched.
			startKeyLoad(corpId, staffId, String.valueOf(appkeyVersion), String.valueOf(mathematicalVersion), "");
			String err_msg = " , appkeyVersion||mathematicalVersion：" + appkeyVersion + separator + mathematicalVersion;

			throw new DTEncryptException(ErrorMsg.Err.SecretkeyNotExist.getCode(), ErrorMsg.Err.SecretkeyNotExist.getErrMsg("decryptDataHelper") + err_msg, DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		CompanyEntity companyEntity = keyStore.companies.get(corpId);
		String verKey=appkeyVersion + separator + mathematicalVersion;
		logUts.logutE( "decryptKey()_verKey ：", "verKey:" + verKey + "--" );
		Versns ver = (Versns) companyEntity.getMapVers().get(verKey);

		if(ver==null|| JZVerifyType.isEmpty(ver.getKey())){
			startKeyLoad(corpId, staffId, String.valueOf(appkeyVersion), String.valueOf(mathematicalVersion), "");
			String err_msg = " , appkeyVersion||mathematicalVersion：" + appkeyVersion + separator + mathematicalVersion;

			throw new DTEncryptException(ErrorMsg.Err.SecretkeyErr.getCode(), ErrorMsg.Err.SecretkeyErr.getErrMsg("decryptDataHelper") + err_msg, DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		// In file mode the decrypted output goes to destfilePath and null is returned; only buffer
		// mode returns bytes, and only buffer mode starts a reload on native failure.
		if ((msgbytes == null && !JZVerifyType.isEmpty(sourcefilePath) && !JZVerifyType.isEmpty(destfilePath))) {
			DIJniToJar.decryptFileHelper(Util.strToByte(ver.getKey(),"DIJniToJar.decryptFileHelper"), sourcefilePath, destfilePath,getDeviceId("DIJniToJar.decryptFileHelper"), logProxy);
		} else if ((msgbytes != null && JZVerifyType.isEmpty(sourcefilePath) && JZVerifyType.isEmpty(destfilePath))) {
			try{
			result = DIJniToJar.decryptBufferHelper(msgbytes, Util.strToByte(ver.getKey(),"DIJniToJar.decryptBufferHelper"), getDeviceId("DIJniToJar.decryptBufferHelper"));
			}catch (DTEncryptException e){
				startKeyLoad(corpId,staffId,  "-1", "-1", "");
				throw e;
			}
		} else {
			throw new DTEncryptException(ErrorMsg.Err.MethodParamsErr.getCode(), ErrorMsg.Err.MethodParamsErr.getErrMsg("decryptDataHelperCondition"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		return result;
	}
	
	//========业务方调用方法==Begin=======================================

	/**处理密钥相关的推送通知
	 * @param corpId  corpId
	 * @param staffId  staffId
	 * @param s1 推送内容
	 */
	public void onPushData(String corpId,String staffId, String s1) throws DTEncryptException {
		logUts.logutE("onLocRefreshKey()_params", "corpId:" + corpId  + " response:" + s1 + "--");

		// A non-empty payload is parsed as a typed command. An empty payload means a forced key
		// refresh (handled in the else branch).
		if(!JZVerifyType.isEmpty(s1)){
			Gson gson = new Gson();
			PushDataAttributeEntity pushDataAttributeEntity=null;
			try {
				pushDataAttributeEntity = gson.fromJson(s1, new TypeToken<PushDataAttributeEntity>() { }.getType());
			} catch (Exception e) {
				e.printStackTrace();
				// A payload that Gson cannot parse becomes a retryable error that includes the raw
				// payload.
				throw new DTEncryptException( ErrorMsg.Err.onLocRefreshKeyHtpParamsEmpty.getCode(), ErrorMsg.Err.onLocRefreshKeyHtpParamsEmpty.getErrMsg("setPushData("+s1+")"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
			}
			if(pushDataAttributeEntity!=null){
				String type=pushDataAttributeEntity.getType();
				String data=pushDataAttributeEntity.getData();
				if(!JZVerifyType.isEmpty(type)){
					// Domain switch: native code decodes the new domain from data, and only a URL
					// accepted by isHttp is cached. startKeyLoad then marks that cache entry as
					// loading, so the next fetch goes to the new domain.
					if(!JZVerifyType.isEmpty(data) && (type.equals(PushDataAttribute.privateupdate.getKey()))){ //更新域名通知
						String url = "";
						url= DIJniToJar.domainName(Util.strToByte(data,"(setPushData)DIJniToJar.domainName"),"setPushData");
						if(JZVerifyType.isHttp(url)){
							saveDomainCache(corpId,url);
							startKeyLoad( corpId, staffId,  "-1", "-1", "");
						}
					}else if(type.equals(PushDataAttribute.keyupdate.getKey())){	//刷新版本密钥
						// Key update: storeKey runs in mode 0 with refresh key "-1" so encryption
						// refuses the old key, then a load is started with refresh key "-1".
						keyStore.storeKey(corpId, null, null, null, "-1", null,false,0 );
						startKeyLoad( corpId, staffId,  "-1", "-1", "-1");
					}
					else if(type.equals( PushDataAttribute.keyclear.getKey())){
						// Key clear runs storeKey in mode 1 and does not reload.
						keyStore.storeKey(corpId, null, null, null, "-1", null,false,1 );
					}
					else if (PushDataAttribute.CORP_KEY_CLEAR.getKey().equals(type)) {
						// Corp-wide clear runs storeKey in mode 4 and also cancels block crypto
						// for the corp. Push types not listed here are ignored.
						keyStore.storeKey(corpId, null, null, null, "-1", null,false,4 );
						if (blockCryptoProxy != null){
							blockCryptoProxy.cancelBlockCryptoWithCorpId(corpId);
						}
					}
				}
			}
		}else{
			//强制更新key
			keyStore.storeKey(corpId, null, null, null, "-1", null,false,0 );
			startKeyLoad( corpId,   staffId, "-1", "-1", "-1");
		}
	}

	/**处理刷新密钥请求的服务器返回结果
	 * @param corpId  corpId
	 * @param staffId  staffId
	 * @param response 企业接口服务返回的结果
	 * @param str_key  用于解密服务器返回结果的临时密钥
	 * @param refreshKey   刷新标识
	 * @param appkeyVersion  需要刷新的应用版本
	 * @param mathematicalVersion   需要刷新的密钥版本
	 */
	public void onRefreshKeyResponse(String corpId,String staffId,final String response, String str_key, String refreshKey,final String appkeyVersion,final String mathematicalVersion) throws DTEncryptException {
		logUts.logutE("onLocRefreshKey()_params", "corpId:" + corpId  + " response:" + response
				+ " str_key:*** refreshKey:" + refreshKey + " appkeyVersion:" + appkeyVersion
				+ " mathematicalVersion:" + mathematicalVersion + "--");
		Gson gson = new Gson();
		ResultEntity resultEntity = null;
		try {
			resultEntity = gson.fromJson(response, new TypeToken<ResultEntity>() {
            }.getType());
		} catch (Exception e) {
			e.printStackTrace();
			String errmsg = new ErrEntity().ErrMethod("（onLocRefreshKey）response Parse error ").ErrCode(ErrorMsg.Err.onLocRefreshKeyHtpParamsEmpty.getCode()).Response(response).toString() ;
			throw new DTEncryptException( ErrorMsg.Err.onLocRefreshKeyHtpParamsEmpty.getCode(),errmsg , DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		// Any non-zero errcode, or a body that parses to null, is rejected with the raw response
		// in the message.
		if (resultEntity == null || resultEntity.getErrcode() != 0) {
			throw new DTEncryptException( ErrorMsg.Err.onLocRefreshKeyHtpParamsEmpty.getCode(), ErrorMsg.Err.onLocRefreshKeyHtpParamsEmpty.getErrMsg(response), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}

		// msgtype 1 means the server moved. The new domain is decoded first, the current pending
		// load is cleared (which also drops any domain entry still marked loading), and then a
		// fresh load starts against the saved domain.
		if (resultEntity.getMsgtype() == 1 && !JZVerifyType.isEmpty(resultEntity.getDomainName())) { //更新域名通知
			String url = "";
			try {
				url = DIJniToJar.domainName(Util.strToByte(resultEntity.getDomainName(),"(onLocRefreshKey)DIJniToJar.domainName"), "onLocRefreshKey");
				logUts.logutE("onLocRefreshKey()_DIJniToJar.domainName", "url:" + url + "--");
			} catch (DTEncryptException e) {
				e.printStackTrace();
				int code= ErrorMsg.Err.DomainUrlDecryptErr.getCode();
				if(e!=null) code=e.getErrorCode();
				String errmsg = new ErrEntity().ErrMethod("（onLocRefreshKey）DIJniToJar.domainName").ErrCode( code).Response(response).toString() ;
				throw new DTEncryptException(ErrorMsg.Err.DomainUrlDecryptErr.getCode(),errmsg, DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
			}
			clearKeyLoad(corpId,appkeyVersion, mathematicalVersion);
			if (!JZVerifyType.isEmpty(url) && JZVerifyType.isHttp(url)) {
				saveDomainCache(corpId,url);
				startKeyLoad( corpId, staffId,   "-1", "-1", "");
			}
		}else if (resultEntity.getMsgtype() == 4) {//(4), 用来清除本地缓存
			disableCorp(corpId);
		} else {
			// Any other msgtype must be 0 and must carry a non-empty rets with a positive retslen.
			if (resultEntity.getMsgtype() != 0 || JZVerifyType.isEmpty(resultEntity.getRets()) || resultEntity.getRetslen() <= 0) {
				throw new DTEncryptException( ErrorMsg.Err.onLocRefreshKeyHtpParamsEmpty.getCode(), ErrorMsg.Err.onLocRefreshKeyHtpParamsEmpty.getErrMsg( response ), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
			}
			logUts.logutE("onLocRefreshKey()_encryptKey()", "Ret:" + resultEntity.getRet() + " str_key:*** Msglen:" + resultEntity.getMsglen() + "--");
			String results= "";
			try{
				// rets is decrypted with str_key, the temporary key that onCodeReceived kept on
				// the pending Versns. The plain result is a list of key entries separated by ";".
				results = DIJniToJar.encryptKeys(Util.strToByte(resultEntity.getRets(),"DIJniToJar.encryptKeys"), Util.strToByte(str_key,"DIJniToJar.encryptKeys"),
						getDeviceId("DIJniToJar.encryptKeys"), resultEntity.getRetslen());
			}catch (DTEncryptException ex){
				ex.printStackTrace();
				// The pending entry is cleared before the restart because startKeyLoad throws
				// KeyLoading while an entry for the same corp and versions still exists.
				clearKeyLoad(corpId,appkeyVersion, mathematicalVersion);
				startKeyLoad( corpId, staffId, "-1", "-1","");
				int code= ErrorMsg.Err.SecretKeyEncryption.getCode();
				if(ex!=null) code=ex.getErrorCode();
				String errmsg = new ErrEntity().ErrMethod("（onLocRefreshKey）DIJniToJar.encryptKeys").ErrCode( code).Response(response).toString() ;
				throw new DTEncryptException( ErrorMsg.Err.SecretKeyEncryption.getCode(),errmsg, DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
			}

			logUts.logutE( "onLocRefreshKey()_encryptKey()_results" , "***--");
			String[] strs =  results.split( ";");
			if (strs == null || strs.length <= 0) {
				String errmsg = new ErrEntity().ErrMethod("（onLocRefreshKey）(DIJniToJar.encryptKeys) results.split").ErrCode( ErrorMsg.Err.SecretKeyEncryption.getCode() ).Response(response).toString() ;
				throw new DTEncryptException(ErrorMsg.Err.SecretKeyEncryption.getCode(),  errmsg, DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
			}
			// Empty entries are skipped. The first entry that fails to save aborts the loop,
			// leaving later entries unsaved; the sendHttpRequest callback then clears the pending
			// load.
			for (int i = 0; i < strs.length; i++) {
				if(!JZVerifyType.isEmpty(strs[i])){
					try {
						saveSingleKey(corpId, refreshKey, strs[i]);
					} catch (DTEncryptException e) {
						e.printStackTrace();
						int ErrorCode=ErrorMsg.Err.SecretKeyEncryption.getCode();
						if(e!=null) ErrorCode=e.getErrorCode();
						String errmsg = new ErrEntity().ErrMethod("（onLocRefreshKey）singlekeySave").ErrCode(ErrorCode).Response(response).toString() ;
						throw new DTEncryptException(ErrorMsg.Err.SecretKeyEncryption.getCode(), errmsg, DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
					}
				}
			}
			// The pending entry is released only after every key is stored, and listeners are told
			// that new keys exist for the corp.
			clearKeyLoad(corpId,appkeyVersion, mathematicalVersion);
			notifyBroadcast(corpId);
		}
	}

	//失效所存corpId 的信息
	private void disableCorp(String corpId) throws DTEncryptException {
		if (keyStore != null) {
			// After this, every crypto method throws USER_KEY_RESTRICTED for the corp, and
			// startKeyLoad returns without doing anything for it.
			keyStore.markCorpNegative(corpId);
		}
		if (blockCryptoProxy != null){
			blockCryptoProxy.setBlockCryptoWithCorpId(corpId);
		}
	}

	/**
	 * The single proxy is notified first, then each non-null proxy in the list.
	 */
	private void notifyBroadcast(String corpId) {
		if (sendBroadcastProxy != null) {
			sendBroadcastProxy.sendBroadcast(corpId);
		}
		for (int i = 0; i < sendBroadcastProxies.size(); i++) {
			DTSendBroadcastProxy tmpProxy = sendBroadcastProxies.get(i);
			if (tmpProxy != null) {
				tmpProxy.sendBroadcast(corpId);
			}
		}
	}

	/**保存单条加密密钥 进map
	 * @param corpId  corpId
	 * @param refreshKey  刷新标识
	 * @param result 服务器端返回的每一组密钥信息单独存起来
	 */
	private void saveSingleKey(String corpId, String refreshKey, String result) throws DTEncryptException {
		if (JZVerifyType.isEmpty(result)) {
			throw new DTEncryptException(ErrorMsg.Err.SaveSingleParseKeyParameterErr.getCode(), ErrorMsg.Err.SaveSingleParseKeyParameterErr.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		String msg = result;
		// Each entry needs at least three "||" fields. Fields 1, 2 and 0 are passed to storeKey in
		// that order, together with the refresh flag.
		String[] str = msg.split("\\|\\|");
		if(str.length<=2){
			throw new DTEncryptException(ErrorMsg.Err.SaveSingleParseKeyParameterErr.getCode(), ErrorMsg.Err.SaveSingleParseKeyParameterErr.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		DomainCasheEntity dommainName_Cashe=getDomainCache(corpId);

		// If a domain switch is in progress with a valid URL, the URL is stored with the key, so
		// the company record carries the new domain.
		if(dommainName_Cashe!=null && dommainName_Cashe.isLoading() && JZVerifyType.isHttp(dommainName_Cashe.getUrl()) ){
			keyStore.storeKey(corpId, str[1], str[2], str[0], refreshKey , dommainName_Cashe.getUrl(),true,0 );
		}else {
			keyStore.storeKey(corpId, str[1], str[2], str[0], refreshKey, null,true,0);
		}
	}

	/**
	 * 开始加载密钥，已在加载中时抛出异常
	 * @param corpId 企业ID
	 * @param staffId 员工id (可传Null,用于获取企业密钥)
	 * @param appkeyVersion 应用版本
	 * @param mathematicalVersion 密钥版本
	 * @param refreshKey 刷新标识
	 */
	public synchronized void startKeyLoad(String corpId,String staffId, String appkeyVersion, String mathematicalVersion, String refreshKey) throws DTEncryptException {

		// Disabled corps return quietly, so callers still throw their own error after calling
		// this.
		if (keyStore.isCorpNegative(corpId)) {
			return;
		}
		// All three ids must be non-empty. The version string "-1" that many callers pass counts
		// as non-empty.
		if (JZVerifyType.isEmpty(corpId) || JZVerifyType.isEmpty(appkeyVersion) || JZVerifyType.isEmpty(mathematicalVersion)) {
			throw new DTEncryptException( ErrorMsg.Err.SD_PathInvalid.getCode(), ErrorMsg.Err.SD_PathInvalid.getErrMsg("onKeyDo"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		logUts.logutE("onKeyDo()_params", "corpId:" + corpId  + "  appkeyVersion:" + appkeyVersion + "  mathematicalVersion:" + mathematicalVersion + "  refreshKey:" + refreshKey);
		// A pending entry for the same corp and versions means a load is already running, so the
		// call is refused. Because this method is synchronized, the check and the later put cannot
		// be split by another caller.
		Versns versns= getVersns(corpId,appkeyVersion,mathematicalVersion);
		if(versns!=null){
			versns.getTime();
			throw new DTEncryptException( ErrorMsg.Err.KeyLoading.getCode(), ErrorMsg.Err.KeyLoading.getErrMsg("onKeyDo"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		DomainCasheEntity domainEntity = getDomainCache(corpId);
		if(domainEntity!=null){
			logUts.logutE( "onKeyDo()_params" , "Domain_url:" +     domainEntity.getUrl()  +"--isLoading:"+ domainEntity.isLoading()+ "--" );
			// Only one domain-switch load at a time. Setting loading to true makes getDomainUrl
			// send the next request to the cached domain, and makes clearKeyLoad drop that entry
			// when the load ends.
			if(domainEntity.isLoading()){
				throw new DTEncryptException(ErrorMsg.Err.DomainNameSwitching.getCode(), ErrorMsg.Err.DomainNameSwitching.getErrMsg(), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
			}
			domainEntity.setLoading(true);
		}
		String randomKey=buildRandomKey(corpId, appkeyVersion, mathematicalVersion);
		// The pending entry starts with an empty key and records the refresh key and start time;
		// onCodeReceived later fills in the temporary key.
		keyStore.randomVersns.put(randomKey, new Versns(corpId,appkeyVersion, mathematicalVersion, "", refreshKey, Util.getCurrentdate()));
		fetchCode(corpId,staffId, ServerConfig.create(null).getDefaultUrl(),  appkeyVersion, mathematicalVersion);
	}

	/**拼接密钥
	 * @param corpId  corpId
	 * @param appkeyVersion  需要刷新的应用版本
	 * @param mathematicalVersion   需要刷新的密钥版本
	 * @return String
	 */
	public String buildRandomKey(String corpId, String appkeyVersion, String mathematicalVersion) {
		// Builds corp||mathematicalVersion||appkeyVersion, for example "c1||7||3" for app 3 and
		// math 7. Note the order is the reverse of the company map's app||math key. getVersns and
		// clearKeyLoad use this same builder, so lookups always match.
		StringBuilder stringBuilder = new StringBuilder(corpId);
		stringBuilder.append(keyStore.separator);
		stringBuilder.append(mathematicalVersion);
		stringBuilder.append(keyStore.separator);
		stringBuilder.append(appkeyVersion);
		return  stringBuilder.toString();
	}

	public void setGetCodeProxy( DTGetCodeProxy  dtGetCodeProxy ) {
			getCodeProxy =	dtGetCodeProxy;
	}

	public void setSendBroadcastProxy( DTSendBroadcastProxy  dtSendBroadcastProxy ) {
		sendBroadcastProxy =	dtSendBroadcastProxy;
	}

	public void setLogProxy( DTLogProxy  dtLogProxy ) {
		logProxy =	dtLogProxy;
	}

	/**
	 * 设置BlockCrypto代理
	 */
	public void setBlockCryptoProxy(DTBlockCryptoProxy dtBlockCryptoProxy) {
		blockCryptoProxy = dtBlockCryptoProxy;
	}

	public void fetchCode(final String corpId, final String staffId, String url, final String appkeyVersion, final String mathematicalVersion ){
		// Without a code proxy the pending load is cleared at once, so later startKeyLoad calls
		// are not blocked forever.
		if(getCodeProxy!=null){
			logUts.logutE( "onDTGetCodeProxy()_params" , "corpId:" +corpId+"  appkeyVersion:"+appkeyVersion + "  mathematicalVersion:" + mathematicalVersion + " url:" + url + "--");
			getCodeProxy.getCode(corpId, url,
					new DTGetCodeProxy.DTGetCodeCallback() {

						@Override
						public void onSuccess(String code) {
							logUts.logutE( "onDTGetCodeProxy()_onSuccess" , "var1:" + code + "--" );
							// An empty code, a failure callback, or any DTEncryptException from
							// the rest of the chain (including sendHttpRequest's missing proxy)
							// all end by clearing the pending load.
							if (!JZVerifyType.isEmpty(code)){
								try {
									onCodeReceived(corpId,  staffId, code,  appkeyVersion, mathematicalVersion );
								} catch (DTEncryptException e) {
									e.printStackTrace();
									clearKeyLoad(corpId,appkeyVersion, mathematicalVersion) ;
								}
							}else{
								clearKeyLoad(corpId,appkeyVersion, mathematicalVersion) ;
							}
						}
						@Override
						public void onFail(String errorCode , String  errorMsg ) {
							clearKeyLoad(corpId,appkeyVersion, mathematicalVersion) ;
						}
					});
		}else{
			clearKeyLoad(corpId,appkeyVersion, mathematicalVersion) ;

		}
	}

	/**
	 * @param corpId  corpId
	 * @param staffId   staffId
	 * @param code   code
	 * @param appkeyVersion  需要刷新的应用版本
	 * @param mathematicalVersion   需要刷新的密钥版本
	 */
	public void onCodeReceived(String corpId,String staffId, String code, String appkeyVersion, String mathematicalVersion) throws DTEncryptException {
		logUts.logutE( "onGetRequestProxy()_params" , "corpId:" + corpId  + " code:" + code + " appkeyVersion:" + appkeyVersion  + " mathematicalVersion:" + mathematicalVersion + "--");
		// The pending entry must still exist; if it was cleared while the code request was
		// running, the chain stops here.
		Versns  versns =  getVersns(corpId, appkeyVersion,mathematicalVersion);
		if(versns==null){
			throw new DTEncryptException(ErrorMsg.Err.TemporaryEncryptKeysErr.getCode(), ErrorMsg.Err.TemporaryEncryptKeysErr.getErrMsg("onGetRequestProxy"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		// Native code returns "params||tempKey". The part before the last separator is sent to the
		// server, and the tail is kept on the pending Versns to decrypt the reply in
		// onRefreshKeyResponse.
		String result= DIJniToJar.encryptKeyData(Util.strToByte(corpId + separator + "alibabadingding" + separator + appkeyVersion + separator + mathematicalVersion,"DIJniToJar.encryptKeyData"), getDeviceId("DIJniToJar.encryptKeyData"));
		logUts.logutE( "onGetRequestProxy()_result" , "result:***--" );
		String params = result.substring(0, result.lastIndexOf( separator));
		String key = result.substring(result.lastIndexOf(separator) + separator.length(), result.length());
        versns.setKey(key);
		logUts.logutE( "onGetRequestProxy()_onDTHttpRequestProxy" , "cache_key:*** params:" + params + " code:" + code + "--" );

		Map<String, String> head = new HashMap<String, String>();
		head.put("Content-type", "application/x-www-form-urlencoded");
		Map<String, String> param = new HashMap<String, String>();
		param.put("param", params);
		param.put("code", code);
		// staffId is added only when present, so the company key can be requested without it.
		param.put("appAlgVersion",String.valueOf(1));
		if(!StringUtils.isEmpty(staffId)){
		  param.put("staffId",staffId);
		}
		// Uses the switched domain while one is loading, otherwise the company's stored URL;
		// ServerConfig builds the request URL from it.
		String domainUrl=getDomainUrl(corpId);
		sendHttpRequest(ServerConfig.create(domainUrl).getCorpSecureKeyUrl(), corpId, staffId, "POST", head, param,appkeyVersion, mathematicalVersion);

	}

	/**获取域名
	 * @param corpId  corpId
	 * @return String
	 */
	private  String getDomainUrl(String  corpId) {
		String  url="";
		if(!JZVerifyType.isEmpty(corpId)){
			DomainCasheEntity domainEntity= getDomainCache(corpId);
			if(domainEntity!=null){
				// Non-HTTP cache entries are passed to removeDomainCache, which removes them only
				// if they are marked loading. A valid entry supplies its URL only while loading.
				if(JZVerifyType.isHttp(domainEntity.getUrl())){
					if(domainEntity.isLoading()){
						url= domainEntity.getUrl();
					}
				}else{
					removeDomainCache(corpId);
				}
			}else{
				CompanyEntity companyEntity=null;
				// When there is no domain cache entry, the company's saved URL is used.
				if(keyStore.companies!=null){
					if(keyStore.companies.get(corpId)!=null){
						companyEntity=keyStore.companies.get(corpId);
						if(companyEntity!=null || JZVerifyType.isHttp(companyEntity.getUrl())){
							url= companyEntity.getUrl();
						}
					}
				}
			}
		}
		return url;
	}


	public void setHttpRequestProxy( DTHttpRequestProxy  dtHttpRequestProxy ) {
		httpRequestProxy =	dtHttpRequestProxy;
	}

	/**
	 * @param url   方法请求接口
	 * @param corpId  corpId
	 * @param staffId   staffId
	 * @param method   请求方法
	 * @param head   请求头部信息
	 * @param params    请求参数
	 * @param appkeyVersion  需要刷新的应用版本
	 * @param mathematicalVersion   需要刷新的密钥版本
	 */
	public void sendHttpRequest(String url, final String corpId,final String staffId, String method,Map<String, String> head ,Map<String, String> params, final String appkeyVersion, final String mathematicalVersion) throws DTEncryptException {
		// With no HTTP proxy the chain cannot continue; the error reaches fetchCode's callback,
		// which clears the pending load.
		if(httpRequestProxy==null){
			throw new DTEncryptException(ErrorMsg.Err.TemporaryEncryptKeysErr.getCode(), ErrorMsg.Err.TemporaryEncryptKeysErr.getErrMsg("onDTHttpRequestProxy"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
		}
		logUts.logutE("onDTHttpRequestProxy()", "url:" + url + "--");
		httpRequestProxy.request(url, corpId,   method,head,  params ,new DTHttpRequestProxy.DTHttpRequestCallback() {
			@Override
			public void onSuccess(String response) throws DTEncryptException {
				if (!JZVerifyType.isEmpty(response)) {
					logUts.logutE("onDTHttpRequestProxy()_onSuccess()", "response:" + response + "--");
				}
				try {
					Versns versns = getVersns(corpId, appkeyVersion, mathematicalVersion);
					// The reply can only be decrypted if the pending entry still holds the
					// temporary key from onCodeReceived.
					if (versns == null || JZVerifyType.isEmpty(response) || JZVerifyType.isEmpty(versns.getKey())) {
						clearKeyLoad(corpId, appkeyVersion, mathematicalVersion);
						throw new DTEncryptException(ErrorMsg.Err.ServerResponseErr.getCode(), ErrorMsg.Err.ServerResponseErr.getErrMsg("onDTHttpRequestProxy"), DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
					}
					// The pending entry's refresh key is passed on so that saveSingleKey stores it
					// with each key.
					onRefreshKeyResponse(corpId, staffId, response, versns.getKey(), versns.getRefreshKey(), appkeyVersion, mathematicalVersion);
				} catch (DTEncryptException e) {
					e.printStackTrace();
					// Every failure releases the pending load, then rethrows with the original
					// error code, and with the original message when it has one.
					clearKeyLoad(corpId,appkeyVersion, mathematicalVersion);
					String errMsg=ErrorMsg.Err.ServerResponseErr.getErrMsg();
					int code=ErrorMsg.Err.ServerResponseErr.getCode();
					if(e!=null) code=e.getErrorCode();
					if(e!=null&&!JZVerifyType.isEmpty(e.getErrorMsg())) errMsg=e.getErrorMsg();
					throw new DTEncryptException(code, errMsg, DTEncryptException.Domain.DOMAIN_ANHEN, DTEncryptException.ErrorCategory.CAN_RETRY);
				}
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				clearKeyLoad( corpId,  appkeyVersion,  mathematicalVersion) ;
			}
		});

	}

	/**获取版本密钥的实体
	 * @param corpId  corpId
	 * @param appkeyVersion  需要刷新的应用版本
	 * @param mathematicalVersion   需要刷新的密钥版本
	 * @return versns
	 */
	public Versns getVersns(String corpId, String appkeyVersion,String mathematicalVersion){
		Versns versns=null;
		// Returns null when any id is empty or no load is pending for that corp and version pair.
		if (keyStore.randomVersns != null
				&& !JZVerifyType.isEmpty(corpId)
				&& !JZVerifyType.isEmpty(appkeyVersion)
				&& !JZVerifyType.isEmpty(mathematicalVersion)) {
			String randomKey=buildRandomKey(corpId, appkeyVersion, mathematicalVersion);
			versns = keyStore.randomVersns.get(randomKey);

		}
		return versns;
	}

	/**
	 * @param corpId  corpId
	 * @param appkeyVersion  需要刷新的应用版本
	 * @param mathematicalVersion   需要刷新的密钥版本
	 */
	public synchronized void clearKeyLoad(String corpId, String appkeyVersion,String mathematicalVersion){
		// Runs even when the version arguments are empty, so a domain entry still marked loading
		// is always dropped when a load ends. It is synchronized with startKeyLoad, so a clear and
		// a new start cannot interleave.
		removeDomainCache(corpId);
		if (keyStore.randomVersns != null
				&& !JZVerifyType.isEmpty(corpId)
				&& !JZVerifyType.isEmpty(appkeyVersion)
				&& !JZVerifyType.isEmpty(mathematicalVersion)) {
			String randomKey=buildRandomKey(corpId, appkeyVersion, mathematicalVersion);
			keyStore.randomVersns.remove(randomKey);

		}
	}

	/**获取域名
	 * @param corpId  corpId
	 * @return DomainCasheEntity
	 */
	private synchronized DomainCasheEntity getDomainCache(String corpId) {
		DomainCasheEntity dommainName_Cashe=null;
		if(keyStore.domainCache!=null && !JZVerifyType.isEmpty(corpId)){
			dommainName_Cashe= keyStore.domainCache.get(corpId);
		}
		return dommainName_Cashe;
	}

	/**保存域名
	 * @param corpId  corpId
	 * @param url  http
	 */
	private synchronized void saveDomainCache(String corpId, String url) {
		// Any earlier entry is replaced by one with loading false; startKeyLoad sets it to loading
		// when the next load begins.
		if(!JZVerifyType.isEmpty(corpId) && JZVerifyType.isHttp(url)){
			DomainCasheEntity domainEntity =new DomainCasheEntity();
			domainEntity.setUrl( url);
			domainEntity.setLoading(false);
			keyStore.domainCache.put(corpId,domainEntity);
		}
	}

	/**清除域名
	 * @param corpId  corpId
	 */
	private synchronized void removeDomainCache(String corpId) {
		if(keyStore.domainCache!=null && !JZVerifyType.isEmpty(corpId)){
			DomainCasheEntity domainEntity= keyStore.domainCache.get(corpId);
			// Entries not marked loading are kept, so a saved domain survives until a load has
			// started and finished with it.
			if(domainEntity!=null && domainEntity.isLoading()){
				keyStore.domainCache.remove(corpId);
			}
		}
	}
}
