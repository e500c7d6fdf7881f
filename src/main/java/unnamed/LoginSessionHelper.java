/*
 * Moves login results into SessionManager and keeps last-login details in a key-value store. The
 * token and user save methods copy fields from server responses into new TokenInfo or UserInfo
 * objects and set them on the session. saveAccountLogin and savePhoneLogin record which login kind
 * ran last, together with the account name or phone. The getters read those keys back and return
 * empty text or null when nothing was saved.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.ValidateTokenResponse;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.TokenInfo;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.fastjson.JSON;

public class LoginSessionHelper {
        /**
         * Copies both token pairs, the domain and both expiry values; tokenResponse must be
         * non-null.
         */
        public static void saveLoginToken(LoginResponse tokenResponse) {
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.accessToken = tokenResponse.access_token;
        tokenInfo.refreshToken = tokenResponse.refresh_token;
        tokenInfo.dd_access_token = tokenResponse.dd_access_token;
        tokenInfo.dd_refresh_token = tokenResponse.dd_refresh_token;
        tokenInfo.dd_domain = tokenResponse.dd_domain;
        tokenInfo.expires_in = tokenResponse.expires_in;
        tokenInfo.dd_expires_in = tokenResponse.dd_expires_in;
        SessionManager.getInstance().setTokenInfo(tokenInfo);
    }

    /**
     * Ids become strings, and userId repeats accountId, so accountId 42 gives both accountId and
     * userId the value "42".
     */
    public static void saveValidatedUser(ValidateTokenResponse validatedUser) {
        UserInfo userInfo = new UserInfo();
        userInfo.account = validatedUser.account;
        userInfo.accountId = "" + validatedUser.accountId;
        userInfo.realmId = "" + validatedUser.realmId;
        userInfo.realmName = validatedUser.realmName;
        userInfo.userId = String.valueOf(validatedUser.accountId);
        SessionManager.getInstance().setUserInfo(userInfo);
    }

    /**
     * accountId and userId become the same string, while realmId, employeeCode and namespace are
     * copied as they are.
     */
    public static void saveLoginUser(LoginResponse tokenResponse) {
        UserInfo userInfo = new UserInfo();
        userInfo.accountId = Long.toString(tokenResponse.account_id);
        userInfo.realmId = tokenResponse.realm_id;
        userInfo.userId = String.valueOf(tokenResponse.account_id);
        userInfo.employeeCode = tokenResponse.employee_code;
        userInfo.namespace = tokenResponse.namespace;
        SessionManager.getInstance().setUserInfo(userInfo);
    }

    /**
     * Also sets needActivateDingGuard to true. A phone entry saved by an earlier phone login stays
     * in place, so last_login_type is what tells which login applies.
     */
    public static void saveAccountLogin(String account) {
        StorageFactory spStorageFactory = ServiceLocator.getService(StorageFactory.class);
        KeyValueStore mSPStorage = spStorageFactory.create(null);
        mSPStorage.putBoolean("needActivateDingGuard", true);
        mSPStorage.putString("last_login_type", "ACCOUNT");
        mSPStorage.putString("login_user_name", account);
    }

    public static String getLoginUserName() {
        StorageFactory spStorageFactory = ServiceLocator.getService(StorageFactory.class);
        KeyValueStore mSPStorage = spStorageFactory.create(null);
        return mSPStorage.getString("login_user_name", "");
    }

    public static String getLastLoginType() {
        StorageFactory spStorageFactory = ServiceLocator.getService(StorageFactory.class);
        KeyValueStore mSPStorage = spStorageFactory.create(null);
        return mSPStorage.getString("last_login_type", "");
    }

    public static void savePhoneLogin(String countryCode, String phone) {
        StorageFactory spStorageFactory = ServiceLocator.getService(StorageFactory.class);
        KeyValueStore mSPStorage = spStorageFactory.create(null);
        mSPStorage.putBoolean("needActivateDingGuard", true);
        mSPStorage.putString("last_login_type", "PHONE");
        // The country code and phone are stored together as one JSON string of PhoneVerification.
        mSPStorage.putString("login_user_phone", JSON.toJSONString(new PhoneVerification(countryCode, phone)));
    }

    @Nullable
    public static PhoneVerification getPhoneLoginInfo() {
        StorageFactory spStorageFactory = ServiceLocator.getService(StorageFactory.class);
        KeyValueStore mSPStorage = spStorageFactory.create(null);
        String phoneCountry = mSPStorage.getString("login_user_phone", "");
        // Returns null when no phone login was saved; otherwise the stored JSON is parsed back
        // into PhoneVerification.
        if (!TextUtils.isEmpty(phoneCountry)) {
            return JSON.parseObject(phoneCountry, PhoneVerification.class);
        }
        return null;
    }
}
