/*
 * Decides whether to register the safe and Knox licenses, using the injected flags and the stored
 * license strings in KnoxSafePrefs, and fires container-status reports on background threads. A
 * safe license is registered when none is injected yet or when it differs from the stored one. A
 * Knox license follows the same rule, except that a first registration also needs the safe license
 * to be injected. notifyKnoxError and startKnoxAsync each start a new thread per call and return
 * at once.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.knox.util.KnoxUtil;

public class KnoxLicenseInjector {

    private static String tag = KnoxLicenseInjector.class.getSimpleName();

    /**
     * injectSafeLicense
     *
     * @param context           context
     * @param passedSafeLicense safe license
     */
    public static void injectSafeLicense(final Context context, final String passedSafeLicense) {
        if (TextUtils.isEmpty(passedSafeLicense)) {
            Logger8.info(tag, "current knox passedSafeLicense license empty,return");
        } else {
            boolean safeInjected = KnoxSafePrefs.isSafeInjected();
            Logger8.info(tag, "safe license是否已注入成功:" + safeInjected);
            if (safeInjected) {
                KnoxLicenseInjector.startKnoxAsync(context, 202);//safe license 动态激活成功
                if (!passedSafeLicense.equals(KnoxSafePrefs.getSafeLicense())) {
                    if (!TextUtils.isEmpty(passedSafeLicense)) {
                        Logger8.info(tag, "safe license已注入成功,但当前license与上次license不一致,需重新注入safe license");
                        SafeUtil.registerSafeLicense(passedSafeLicense);
                    }
                } else {
                    Logger8.info(tag, "safe license已注入成功,当前license与上次license一致,无需重新注入safe license");
                }
            } else if (!TextUtils.isEmpty(passedSafeLicense)) {
                Logger8.info(tag, "safe license未注入成功,开始注入safe license,");
                SafeUtil.registerSafeLicense(passedSafeLicense);
            }
        }
    }

    /**
     * injectKnoxLicense
     *
     * @param context           context
     * @param passedKnoxLicense passedKnoxLicense
     */
    public static void injectKnoxLicense(final Context context, final String passedKnoxLicense) {
        if (TextUtils.isEmpty(passedKnoxLicense)) {
            Logger8.info(tag, "current knox license empty,return");
        } else {
            boolean knoxInjected = KnoxSafePrefs.isKnoxInjected();
            Logger8.info(tag, "knox license是否已注入成功:" + knoxInjected);
            boolean safeInjected = KnoxSafePrefs.isSafeInjected();
            String knoxLicense = KnoxSafePrefs.getKnoxLicense();
            if (knoxInjected) {
                KnoxLicenseInjector.startKnoxAsync(context, 203);//knox license 动态激活成功
                if (!passedKnoxLicense.equals(knoxLicense)) {
                    if (!TextUtils.isEmpty(passedKnoxLicense)) {
                        Logger8.info(tag, "knox license已注入成功,但当前license与上次license不一致,需重新注入knox license");
                        KnoxUtil.registerLicense(passedKnoxLicense);
                    }
                } else {
                    Logger8.info(tag, "knox license已注入成功,当前license与上次license一致,无需重新注入knox license");
                }
            } else if (safeInjected && !passedKnoxLicense.equals(knoxLicense)) {
                Logger8.info(tag, "knox license未注入成功,开始注入knox license");
                KnoxUtil.registerLicense(passedKnoxLicense);
            }

            // knox container status whether cleared
            if (!TextUtils.isEmpty(passedKnoxLicense)) {
                int containerStatus = KnoxUtil.getContainerStatus();
                if (containerStatus == 101 || containerStatus == 501) {
                    KnoxLicenseInjector.startKnoxAsync(context, containerStatus);
                }
            }
        }
    }


    /**
     * 通知KnoxError details
     *
     * @param context         context 上下文
     * @param knoxErrorEnums  KnoxErrorTypeEnums
     * @param errorPacketInfo code 错误代码
     */
    public static void notifyKnoxError(final Context context, KnoxUtil.KnoxErrorTypeEnums knoxErrorEnums, final int errorPacketInfo) {
        new Thread() {
            @Override
            public final void run() {
                KnoxUtil.placeholder();
            }
        }.start();
    }

    /**
     * startKnoxAsync
     *
     * @param context        context
     * @param containerState startKnoxAsync
     */
    public static void startKnoxAsync(final Context context, final int containerState) {
        new Thread() {
            @Override
            public final void run() {
                KnoxUtil.reportContainerStatus(context, containerState);//knox容器 相关操作 containerState
            }
        }.start();
    }
}
