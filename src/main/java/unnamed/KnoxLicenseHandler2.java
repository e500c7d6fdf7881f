/*
 * Handles a license-injection result message. On code 0 it records the injection as done in
 * KnoxSafePrefs and, if the license from KnoxSafePrefs.getKnoxLicense() is not yet marked
 * injected, registers it through KnoxUtil. Any other code is reported through
 * KnoxLicenseInjector.notifyKnoxError.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.knox.util.KnoxUtil;

public class KnoxLicenseHandler2 extends MessageHandler {

    public KnoxLicenseHandler2() {
        super(1);
    }

    @Override
    protected void handleMessage(Context context, KnoxMessage body) {

        boolean safeStatusUpload = KnoxSafePrefs.isSafeStatusUpload();

        int errorCode = body.getCode();
        if (errorCode == 0) {
            Logger8.debug(tag, "收到safe license注入成功消息");
            // While isSafeStatusUpload() is false, a success also starts
            // KnoxLicenseInjector.startKnoxAsync with 202 and reports code 0 through
            // notifyKnoxError.
            if (!safeStatusUpload) {
                KnoxLicenseInjector.startKnoxAsync(context, 202);
                KnoxLicenseInjector.notifyKnoxError(context, KnoxUtil.KnoxErrorTypeEnums.SAFE, errorCode);
            }
            KnoxSafePrefs.setSafeInjected(true);
            //knox License 未注入时，注入knox LIcense
            if (!KnoxSafePrefs.isKnoxInjected()) {
                String knoxLicense = KnoxSafePrefs.getKnoxLicense();
                Logger8.debug(tag, "knox license未注入成功,开始注入knox license");
                KnoxUtil.registerLicense(knoxLicense);
            }

        } else {
            KnoxLicenseInjector.notifyKnoxError(context, KnoxUtil.KnoxErrorTypeEnums.SAFE, errorCode);
        }
    }
}
