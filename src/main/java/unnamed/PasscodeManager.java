/*
 * Fetches an app's policy configuration from the platform, and derives, stores and reads back a
 * per-device passcode. getPasscode drives the passcode path: with no user password it returns the
 * fixed fallback code; with a stored ciphertext it decrypts that ciphertext; otherwise it builds a
 * new passcode from random digits, the device MAC address and a token, then encrypts it and saves
 * it in shared preferences. Encryption and decryption pick the key the same way, using the
 * container password when it is non-empty and the user password otherwise. A stored passcode can
 * therefore be read back only while that choice and those passwords stay unchanged.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * PASSCODE MANAGER
 *
 */
public class PasscodeManager {

    private static String logTag = "SdkUtil";
    public static String pkgConfigCode = "1006";
    public static String passcodeCode = "1007";
    public static String keyCode = "1008";
    public static String vpnCode = "1010";
    /**
     * Returned as the passcode when the user has no stored password.
     */
    public static String fallbackCode = "1014";

    /**
     * Get application level policy configuration from the platform.
     * Returns an empty String if no configuration could be obtained.
     *
     * @param context
     * @param pkgName
     * @return String
     */
    public static String getPlatformAppConfig(Context context, String pkgName) {
        // Starts empty so that a missing or unsuccessful reply yields an empty string rather than
        // null.
        String accountConfigStr = "";
        Logger8.info(logTag, " getPlatformAppConfig, :pkgName=" + pkgName);
        AccountRequestProcessor requester = new AccountRequestProcessor(context);
        RequestParams2 requestParams = new RequestParams2();

        requestParams.values.put("flow_num_key", "0");
        requestParams.values.put("pkgname", pkgName);
        // Sent outside the try block, so an exception from the request itself reaches the caller
        // instead of being logged.
        ReplyInfo replyInfo = requester.sendRequest(1009, requestParams);
        try {
            // Only a reply whose operation result equals 1 counts as success; a null reply or null
            // operation info leaves the empty string.
            if (null != replyInfo && null != replyInfo.operInfo && replyInfo.operInfo.result == 1) {
                accountConfigStr = replyInfo.appConfInfo;
            }
            Logger8.info(logTag, "bemail config info :" + accountConfigStr);
        } catch (Exception e) {
            Logger8.warn(logTag, "error msg " + e.getMessage());
        } finally {
            // Returning from finally hands back the current value even if the logging above
            // throws.
            return accountConfigStr;
        }
    }

    /**
     * get passcode info
     *
     * @param context
     * @return
     */
    public static String getPasscode(Context context) {
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance();
        // The manager is initialised with the context before any stored key is read or written
        // below.
        sharedPreferenceManager.init(context);
        String randomCode = null;
        String passcode = UserPrefs.getUserPassword();
        // An empty user password skips storage entirely and yields the fallback code.
        if (passcode.length() != 0) {
            String containerPwd = sharedPreferenceManager.getString("nq_container_password_key");
            String encryptedStr = sharedPreferenceManager.getString("nq_sdk_security_passcode_key");
            if (encryptedStr.length() != 0) {
                // Yields null if decryption fails; no new passcode is generated in that case.
                randomCode = decryptPasscode(encryptedStr, passcode, containerPwd);
                Logger8.info(logTag, "PASSCODE VALUE:" + (randomCode == null ? "null" : "***"));
            } else {
                // The first call that has a password but no stored ciphertext creates and saves
                // the passcode, so later calls take the decrypt branch.
                randomCode = generatePasscode(context, passcode, containerPwd, sharedPreferenceManager);
            }
        } else {
            randomCode = fallbackCode;
        }
        return randomCode;
    }

    private static String decryptPasscode(String encryptedPasscode, String passcode, String containerPwd) {
        // Must pick the key exactly as generatePasscode does, or a stored value can no longer be
        // decrypted.
        String aeskey = containerPwd.length() != 0 ? containerPwd : passcode;
        String clearText = null;
        try {
            clearText = AesCipher.decrypt(aeskey, encryptedPasscode);
        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + e);
        }
        return clearText;
    }

    private static String generatePasscode(Context context, String passcode, String containerPwd,
                                           SharedPreferenceManager sharedPreferenceManager) {
        String macAddress = DeviceUtil2.getMacAddress(context);
        String nqToken = ServiceLocator4.getValueProvider().getToken();
        int tmpPasscode = 1000;
        // Five distinct values below 1000, for example 7, 452, 31, 999 and 120, give
        // "745231999120", so this prefix is 5 to 15 digits long.
        String tmpRand = randomDigits(5, tmpPasscode);

        // A null MAC address or token would appear as the text "null" through string
        // concatenation.
        String randomCode = tmpRand + macAddress + nqToken;
        String aeskey;
        aeskey = containerPwd.length() != 0 ? containerPwd : passcode;
        // The plain passcode is returned even when storing it fails, since storePasscode logs the
        // error and swallows it.
        storePasscode(randomCode, aeskey, sharedPreferenceManager);
        return randomCode;
    }

    private static void storePasscode(String passcodeString, String aeskey, SharedPreferenceManager sharedPreferenceManager) {
        String cipherText;
        // A null passcode is skipped without any log entry.
        if (passcodeString != null) {
            try {
                cipherText = AesCipher.encrypt(aeskey, passcodeString);
                sharedPreferenceManager.putString("nq_sdk_security_passcode_key", cipherText);
            } catch (Exception e) {
                Logger8.error(logTag, "exception:" + e);
            }
        }
    }

    /**
     * generate random passcode
     *
     * @param num   of Random Length
     * @param limit of Upper limit(bound)
     * @return the random string of number
     */
    private static String randomDigits(int num, int limit) {
        StringBuilder stringBuilder = new StringBuilder();
        List<Integer> randomList = new ArrayList<>();
        Random rand = new SecureRandom();
        // Draws values in [0, limit) and keeps only values not seen before, so limit must be at
        // least num or the loop never ends; values are appended in decimal with no padding or
        // separator.
        while (true) {
            int value = rand.nextInt(limit);
            if (!randomList.contains(value)) {
                randomList.add(value);
                stringBuilder.append(value);
                int size = randomList.size();
                if (size >= num) {
                    Logger8.info(logTag, "random num:***");
                    return stringBuilder.toString();
                }
            }
        }
    }

    /**
     * Whether device registration has completed.
     */
    public static boolean isDeviceSecure(Context context) {
        // The context argument is ignored; the answer comes only from the flag kept in
        // DevicePrefs.
        return DevicePrefs.isRegisterDiviceComplete();
    }
}
