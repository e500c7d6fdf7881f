/*
 * Bound service that returns per-package configuration and, through registerCallback, sends a
 * Basic authentication header built from the stored user name and decrypted password to a client's
 * EmmServiceCallback. When the stored password decrypts to empty or the user is not logged in, it
 * passes EmmInternal a Messenger wrapping its Handler instead. Messages that reach that Handler
 * either send the header or forward their code, always to the most recently registered callback.
 * So the callback field must be set by registerCallback before the Handler gets a message.
 */
package com.obvivex.emmsdk.service.aidl;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.base.model.AppConfigModel;
import com.nq.emmcallback.EmmServiceCallback;

import unnamed.AppConfigUtil;
import unnamed.Base64Codec2;
import unnamed.LogoutManager;
import unnamed.Logger8;
import unnamed.PasscodeManager;
import unnamed.PasswordCrypto;
import unnamed.ServiceLocator4;
import unnamed.UserPrefs;

public class AppConfigService extends Service {

    private static String TAG = "AppConfigService";
    /**
     * Holds only the last registered callback; each registerCallback call replaces it for both the
     * binder path and the Handler.
     */
    private EmmServiceCallback callback = null;

    private com.nq.enterprise.sdk.aidl.AppConfigService.AppConfigServiceStub binder = new com.nq.enterprise.sdk.aidl.AppConfigService.AppConfigServiceStub() {

        @Override
        public String getValue(String pkgName) throws RemoteException {
            return PasscodeManager.getPlatformAppConfig(getApplicationContext(), pkgName);
        }

        @Override
        public String getConfig(String pkgName) throws RemoteException {
            // With no app manager from the locator, the package-config code comes back without any
            // config being read.
            if (ServiceLocator4.getAppManager() == null) {
                return PasscodeManager.pkgConfigCode;
            } else {
                AppConfigModel mdmApp = AppConfigUtil.getAppConfig(getApplicationContext(), pkgName);
                String configJson;
                if (mdmApp == null) {
                    return PasscodeManager.pkgConfigCode;
                }
                // Unlike AppBridge, which answers with its own numeric strings, the codes here
                // come from PasscodeManager.
                if (mdmApp.isEnableConfig() == false)
                    return PasscodeManager.keyCode;
                if (!PasscodeManager.isDeviceSecure(getApplicationContext())) {
                    configJson = PasscodeManager.fallbackCode;
                } else {
                    configJson = mdmApp.getExtParams();
                    if (configJson != null) {
                        configJson = "{\"config\":" + configJson + "}";
                    }
                    Log.d(TAG, "獲取到配置信息:" + configJson);
                }
                return configJson;
            }
        }

        @Override
        public void registerCallback(EmmServiceCallback callback) throws RemoteException {
            AppConfigService.this.callback = callback;
            String username = UserPrefs.getUserName();
            String passwd = UserPrefs.getUserEmmPassword();
            // The password is stored encrypted; an empty decrypt result counts as having no usable
            // credentials.
            String emmPwd = PasswordCrypto.decrypt(passwd);
            if (emmPwd.isEmpty()) {
                // Logged-in state is cleared and the user logged out before the Messenger is
                // registered, so this client gets a header only once a later message 0 reaches the
                // Handler.
                UserPrefs.setHasLoggedIn(false);
                ContentValues values = new ContentValues();
                values.put("user_name_key", UserPrefs.getUserName());
                LogoutManager.getInstance(getApplicationContext()).logout();
                EmmInternal.setMessenger(true, new Messenger(handler));
            } else if (!UserPrefs.hasLoggedIn()) {
                EmmInternal.setMessenger(true, new Messenger(handler));
            } else {
                // With credentials and a login in place, the header goes out at once as warning
                // code 1, on the binder thread that called registerCallback.
                String token = buildAuthHeader(username, emmPwd);
                try {
                    AppConfigService.this.callback.notifyWarning(1, token);
                } catch (RemoteException e) {
                    Logger8.error(TAG, "exception:" + e);
                }
            }

        }
    };
    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * service, normally the main thread, and messages sent through the Messenger run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = "";
            switch (msg.what) {
                // Message 0 reads the credentials again when it is handled, so a login that
                // finished after registration shows up in the header, sent as code 1.
                case 0:
                    String username2 = UserPrefs.getUserName();
                    String passwd2 = UserPrefs.getUserEmmPassword();
                    String emmPwd2 = PasswordCrypto.decrypt(passwd2);
                    String token2 = buildAuthHeader(username2, emmPwd2);
                    try {
                        callback.notifyWarning(1, token2);
                    } catch (RemoteException e) {
                        Logger8.error(TAG, "exception:" + e);
                    }
                    break;
                // Any other code goes to the callback unchanged, with an empty info string.
                default:
                    try {
                        callback.notifyWarning(msg.what, info);
                    } catch (RemoteException e) {
                        Logger8.error(TAG, "exception:" + e);
                    }
                    break;
            }
        }
    };

    /**
     * Joins the name and the password with a colon and encodes the bytes in the platform's default
     * charset after "Basic ", e.g. "alice" and "pw" give "Basic " plus the encoding of "alice:pw".
     */
    private String buildAuthHeader(String username, String emmpwd) {
        String user_password = username + ":" + emmpwd;
        String auth_password = "Basic " + Base64Codec2.encodeToString(user_password.getBytes());
        return auth_password;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
