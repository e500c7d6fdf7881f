/*
 * Drives device activation against the EMM server. activate stores the server address and tenant,
 * then on a new thread builds the login values and runs a RegisterTask. When the mapped result
 * code is success, its callback stores user and push data, applies restrictions and traffic
 * records, starts services and reports device state. Results reach the caller's ActivationCallback
 * through a main-looper Handler, so callbacks run on the UI thread. The activating and cancelled
 * flags are shared by the caller's thread, the worker thread and the task callback. getInstance
 * must run before any other member, because it sets the static appContext that the handler field
 * and the static helpers read.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;
import com.obvivex.emmsdk.component.traffic.TrafficEventEnums;
import com.obvivex.emmsdk.service.ReplayService;

import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class ActivationManagerImpl implements ActivationService {
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static ActivationManagerImpl instance = null;
	/**
	 * Set again from AppContextHolder on every getInstance call; the handler field and all static
	 * save helpers read it.
	 */
	private static Context appContext;

	/**
	 * Set by activate and cleared only at the end of a non-cancelled register result; while it is
	 * true, further activate calls return at once with no callback.
	 */
	private boolean activating = false;
	/**
	 * Reset to false by activate; the worker thread and the register callback read it and report
	 * -2 instead of registering or saving.
	 */
	private boolean cancelled;

	/**
	 * Receives the server configuration in handler messages 1 and 2; message 1 clears it after one
	 * delivery.
	 */
	private ServerConfigCallback smsCallback;
	/**
	 * Set by activate and cleared by the handler after its single onSuccess or onFailure.
	 */
	private ActivationCallback activationCallback;

	private RegisterTask registerTask;

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread sends the
	 * message; message 0 carries an Integer result code, and messages 1 and 2 carry a
	 * ServerConfig2 or null.
	 */
	private Handler handler = new Handler(appContext.getMainLooper()) {
		@Override
		public final void handleMessage(Message msg) {
			Logger8.info("ActivationManagerImpl", "handleMessage : msg is:" + msg.what);
			switch (msg.what) {
				case 0:
					//注册的几种状态转化成注册SDK的几种状态
					int registerCode = ((Integer) msg.obj).intValue();
					// 0 is success, and the device id is then read from UserPrefs, which
					// saveUserInfo filled before the message was sent; any other code, including
					// -2 for a cancel, is passed through ErrorCodeMapper first.
					if (registerCode==0) {
						if (activationCallback != null) {
							activationCallback.onSuccess(UserPrefs.getDeviceId());
							activationCallback = null;
						}
					}else {
						if (activationCallback != null) {
							activationCallback.onFailure(ErrorCodeMapper.mapErrorCode(registerCode));
							activationCallback = null;
						}
					}
					break;
				case 1:
					if (smsCallback != null) {
						Logger8.info("ActivationManagerImpl", "ActivationManagerImpl   ----->MSG_CODE_SMS--->" + msg.obj);
						// A null config is reported to the caller as a cancel.
						if (msg.obj == null) {
							Logger8.info("ActivationManagerImpl", "ActivationManagerImpl   ----->MSG_CODE_SMS  onFailure");
							smsCallback.onCancel();
						}else {
							smsCallback.onConfigReady((ServerConfig2) msg.obj);
							Logger8.info("ActivationManagerImpl", "ActivationManagerImpl   ----->MSG_CODE_SMS  onSuccess" + msg.obj);
						}
						smsCallback = null;
					}
				case 2:
					// Unlike message 1, this delivers the config without clearing the callback, so
					// it can be sent repeatedly.
					if ((smsCallback != null) && (msg.obj != null)) {
						smsCallback.onConfigReady((ServerConfig2) msg.obj);
					}
				default:
			}
		}


	};

	/**
	 * 保存推送相关的内容
	 */
	static void savePushInfo(ReplyInfo response) {
		// Writes only when the reply has a pushInfo block; response itself must not be null here.
		if(response.pushInfo != null) {
			PushPrefs.setPushType(response.pushInfo.pushType);
			HpnsPrefs.setHpnsServer(response.pushInfo.pnServer);
			HpnsPrefs.setHpnsPort(response.pushInfo.pnPort);
			HpnsPrefs.setHpnsPortNumber(response.pushInfo.pnPortNumber);
			HpnsPrefs.setHpnsTcpPort(response.pushInfo.pnTcpPort);

			PushPrefs.setAndroidPushType(response.pushInfo.andriodPushType);

			Logger8.info("savePushInfo", "type=" + response.pushInfo.pushType + ",server=" + response.pushInfo.pnServer
					+ ",port=" + String.valueOf(response.pushInfo.pnPort) + ",port number="
					+ String.valueOf(response.pushInfo.pnPortNumber) + ",tcp port=" + String.valueOf(response.pushInfo.pnTcpPort)
					+ ",andriodPushType:"+ response.pushInfo.andriodPushType);
		}
	}

	/**
	 * Copies the operator and user blocks of a register reply into preferences; each block is
	 * optional and skipped when null, and requestParams must be non-null when userInfo is present.
	 */
	static void saveUserInfo(ReplyInfo response, ContentValues requestParams, String ddUserId) {
		if (response == null) {
			return;
		}
		if (response.operInfo != null) {
			String saveUid = response.operInfo.uid;
			Logger8.info("ActivationManagerImpl", "saveUserInfo, saveUid uid =" + saveUid);
			// The operator uid is stored both in a file and as the user id, and the device is
			// marked registered, which isActivated reads.
			FileUtil3.saveDeviceId(appContext, saveUid);
			UserPrefs.setUserId(saveUid);
			UserPrefs.setHasLoggedIn(true);
			DevicePrefs.setRegisterDiviceComplete(true);
			DevicePrefs.setDdUserId(ddUserId);
		}

		if (response.userInfo != null) {
			String saveDeviceName = response.userInfo.deviceName;
			String saveUserName = response.userInfo.userName;
			String saveCommonName = response.userInfo.commonName;
			String saveGroupName = response.userInfo.groupName;
			String saveUserPassword = response.userInfo.userPassword;
			String forbidUnstall = response.userInfo.forbidUnstall;
			String deviceId = response.userInfo.deviceId;
			int isNeedGuide = response.userInfo.isNeedGuide;
			Logger8.info("ActivationManagerImpl", "saveUserInfo saveUserInfo, userName =" + saveUserName + "   isNeedGuide: " + isNeedGuide);

			String saveUserEmmPassword = requestParams.getAsString("user_password_key");
			String loginPasswd = PasswordCrypto.decrypt(saveUserEmmPassword);
			// Without a password from the server, derive one from the login password; without either,
			// the stored one stays (it keys the stored passcode), the first one made at random
			if (TextUtils.isEmpty(saveUserPassword) && TextUtils.isEmpty(loginPasswd)) {
				saveUserPassword = UserPrefs.getUserPassword();
			}
			// Example: an empty server password with login password "abc" stores the wrapped hash
			// of "abc"; both empty with a stored password present reuses that stored value
			// unhashed; all three empty hashes a random UUID.
			if (TextUtils.isEmpty(saveUserPassword)) {
				if (TextUtils.isEmpty(loginPasswd)) {
					saveUserPassword = UUID.randomUUID().toString();
				} else {
					saveUserPassword = loginPasswd;
				}
				// If hashing throws, the unhashed value is kept and stored.
				try {
					saveUserPassword = AppUtils2.md5("NQ_" + saveUserPassword + "^Sky");
				} catch (Exception e) {
					Logger8.error("ActivationManagerImpl", "exception:" + e);
				}
			}

			DevicePrefs.setUserDeviceName(saveDeviceName);
			UserPrefs.setUserName(saveUserName);
			UserPrefs.setCommonName(saveCommonName);
			UserPrefs.setGroupName(saveGroupName);
			UserPrefs.setUserPassword(saveUserPassword);
			UserPrefs.setUserEmmPassword(saveUserEmmPassword);
			UserPrefs.setDeviceId(deviceId);
			// These flags arrive as ints, and only 1 turns them on.
			UserPrefs.setNeedGuide(isNeedGuide==1?true:false);
			AppPrefs.setEnablePermissionGuide(response.userInfo.permissionGuide==1?true:false);
			// A forbidUnstall of "0" sets the cancel flag true; any other value, null included,
			// sets it false.
			if("0".equals(forbidUnstall)) {
				AppPrefs.setCancelDeviceAdminPwd(true);
			}else {
				AppPrefs.setCancelDeviceAdminPwd(false);
			}
			UserPrefs.setForceModifyPwd(response.userInfo.forceModifyPwd);
			UserPrefs.setAdLdapUser(response.userInfo.isAdLdapUser);
			UserPrefs.setPwStrength(response.userInfo.pwStrength);
			UserPrefs.setNeedLockPasswd(response.userInfo.needLockPasswd);
			UserPrefs.setDeviceAdminActive(response.userInfo.deviceAdminActive);
			DevicePrefs.setShortUdid(response.userInfo.ShortUdid);
			UserPrefs.setUserEmail(response.userInfo.email);
			UserPrefs.setUserPhone(response.userInfo.phone);
			// Only "1" allows logout; anything else, null included, disallows it.
			UserPrefs.setAllowLogOut("1".equals(response.userInfo.allowLogOut));
			ServerPrefs.setHostId(response.userInfo.emmClientId);
			PolicyUtil.filterKeywords(appContext);
			Logger8.info("ActivationManagerImpl", "==saveGoogleDeviceType==" + response.userInfo.googleDeviceManagementType);
			Logger8.info("ActivationManagerImpl", "saveUserInfo,save: useName=" + saveUserName + "deviceName=" + saveDeviceName + ",, isAdLdapusser="
					+ response.userInfo.isAdLdapUser + "     ShortUdid  :" + response.userInfo.ShortUdid);
		}
	}

	/**
	 * Runs after a successful register, applying and then clearing restrictions. The per-UID
	 * traffic and snapshot records are taken only below Android M (API 23), while the register
	 * traffic event and the current year-month cache date are written on every version.
	 */
	static void applyRegisterSettings() {
		RestrictionChecker.applyRestrictions(appContext);
		RestrictionChecker.clearRestrictions();
		PreferenceBackup.backupPreferences(appContext);
		Logger8.info("ActivationManagerImpl", "激活mdm，鼎桥插件加入防卸载白名单");

		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
			TrafficRecorder.recordUidTraffic(appContext, -1);
			TrafficRecorder.saveTrafficSnapshot(-1);
			TrafficRecorder.updateSimType(appContext);
		}
		TrafficRecorder.insertTrafficEvent(appContext, TrafficEventEnums.REGISTER.getCode());
		TrafficPrefs.setCacheDate(TrafficRecorder.formatYearMonth(System.currentTimeMillis()));
	}

	/**
	 * Starts the job service and ReplayService, tells the plugin the EMM state is on, and runs
	 * next action 3009 only while device admin is active.
	 */
	static void startRegisterServices() {
		MdmServiceUtil.startMdmJobService();
		Intent intent = new Intent(appContext, ReplayService.class);
		appContext.startService(intent);
		HuaWeiPolicyHelper.sendEmmStatusToPlugin(appContext, true);

		if ((DeviceAdminChecker.getInstance().isAdminActive2())) {
			ExecOperatorOrder.execute(appContext, new NextActionInfo(3009));
		}
	}

	/**
	 * Forwards an empty command to the device admin plugin; EmmSdkManager does the same at startup
	 * once the device is activated.
	 */
	static void notifyDeviceAdminPlugin() {
		DeviceAdminHelper devicesAdminHelper = DeviceAdminHelper.getInstance(appContext);
		devicesAdminHelper.forwardPluginCommand("", appContext);
	}

    /**
     * appContext is refreshed before the instance is built, so the handler field initialised in
     * the constructor gets a non-null context for its main looper.
     */
    public static ActivationManagerImpl getInstance() {
        appContext = AppContextHolder.getContext();
        if (instance == null) {
            synchronized (ActivationManagerImpl.class) {
                if (instance == null) {
                    instance = new ActivationManagerImpl();
                }
            }
        }
        return instance;
    }

	/**
	 * 检查手机激活
	 */
	@Override
    public boolean isActivated() {
		// Reads the flag that saveUserInfo sets when a reply has an operator block.
		return DevicePrefs.isRegisterDiviceComplete();
	}

	@Override
	public void activate(String mAddress, String port, String ddUserId, String idToken, String user_id,
						 String tenantId, final ActivationCallback reg) {
        // A second call while one runs is dropped silently, and its callback is never called.
        if (activating) {
			Logger8.debug("ActivationManagerImpl", "canot activation, app is activating");
			return;
		}
		activating = true;
		activationCallback = reg;
		String ddUserIdCache = DevicePrefs.getDdUserId();
		// If the cached ddUserId is empty, the given one is empty, or the two differ, the caller
		// gets onClear and the stored config is cleared before registering, so reg must be
		// non-null on this path.
		if (TextUtils.isEmpty(ddUserIdCache) || TextUtils.isEmpty(ddUserId) ||
				!ddUserIdCache.equals(ddUserId)) {
			Logger8.debug("ActivationManagerImpl", "user has changed clear data");
			activationCallback.onClear();

			PushPolicyUtil.clearAllConfig(appContext, false, false, false);
			AppContextHolder.noOp();
		}
		cancelled = false;
		// Address and tenant are stored synchronously, before the worker thread starts.
		saveServerConfig(mAddress, port, tenantId);
		new Thread(new Runnable() {
			public void run() {
				if (cancelled) {
					Logger8.debug("ActivationManagerImpl", " activation is cancelled by user, don't register.");
					ActivationManagerImpl.this.handler.sendMessage(
							ActivationManagerImpl.this.handler.obtainMessage(0, Integer.valueOf(-2)));
					return;
				}

				final ContentValues values = new ContentValues();
				// Login values for the register request: auth type 3 with the id token and the
				// user id.
				values.put("AuthType", Integer.valueOf(3));
				values.put("IdToken", idToken);
				values.put("user_id", user_id);
				registerTask = new RegisterTask(appContext, values,
						new RegisterCallback() {
					public void onResult(int resultCode, final ReplyInfo replyInfo) {
						if (cancelled) {
							Logger8.debug("ActivationManagerImpl", "activation is cancelled by user, do nothing.");
							handler.sendMessage(handler.obtainMessage(0, Integer.valueOf(-2)));
							return;
						}
						Logger8.info("ActivationManagerImpl", "handleMessage : result is:" + resultCode);
						// Success is judged on the mapped code, while the handler receives the raw
						// code.
						int resultint = ErrorCodeMapper.mapErrorCode(resultCode);
						if (resultint == 0) {
							// User data, including the device id the handler reports, is saved
							// before the result message is sent.
							saveUserInfo(replyInfo, values, ddUserId);
							savePushInfo(replyInfo);
							applyRegisterSettings();
							startRegisterServices();
							notifyDeviceAdminPlugin();
							String ipStr = "ip";
							String batteryLevel = "battery";
							String rootState = "root";
							// This inner values shadows the login values; the report sends the
							// fixed strings "ip", "battery" and "root" with the saved user id as
							// next action 3102.
							ContentValues values = new ContentValues();
							values.put("ClientIP", ipStr);
							values.put("Battery", batteryLevel);
							values.put("Jailed", rootState);
							values.put("user_id", UserPrefs.getUserId());
							ExecOperatorOrder.execute(appContext, new NextActionInfo(3102),
									new RequestParams2(values));
						}
						// Sent for every non-cancelled result, success or failure; activating is
						// cleared afterwards, so a new activate can begin once the message is
						// queued.
						handler.sendMessage(handler.obtainMessage(0, Integer.valueOf(resultCode)));
						activating = false;
					}
				});
				// Runs with no arguments, and the task reports back through onResult above.
				registerTask.execute(new String[0]);
			}
		}).start();
	}

	/**
	 * Example: address "host" with port "8080" stores "host:8080" as both the proxy and the server
	 * ip; a null or empty port stores the address alone, and an empty tenant becomes "mdm".
	 */
	public static void saveServerConfig(String mAddress, String port, String tenant) {
			String proxyIp = mAddress;
			if (port != null && !TextUtils.isEmpty(port)) {
				proxyIp = mAddress + ":" + port;
			}
			ServerPrefs.setProxyIp(proxyIp);
			if (TextUtils.isEmpty(tenant)) {
				tenant = "mdm";

			}
			ServerPrefs.setTenantId(tenant);
			ServerPrefs.setServerIp(proxyIp);
	}

}
