/*
 * Handles license messages of priority 2. Code 0 means the Knox license was injected: unless
 * KnoxSafePrefs says the status was already uploaded, it reports 203 and sends the success
 * notification. It then records the license as injected and, two seconds later on a Timer thread,
 * asks KnoxUtil to create the container. Any other code is only passed to notifyKnoxError.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.knox.util.KnoxUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description:KnoxMessage handler
 */
public class KnoxLicenseHandler extends MessageHandler {

    public KnoxLicenseHandler() {
        super(2);
    }

    @Override
    protected void handleMessage(final Context context, KnoxMessage message) {
        boolean statusUploaded = KnoxSafePrefs.isKnoxStatusUpload();
        final int code = message.getCode();
        if (code == 0) {//knox license 注入成功
            Logger8.info(tag, "收到knox license注入成功消息,开始创建容器");
            if (!statusUploaded) {
                KnoxLicenseInjector.startKnoxAsync(context, 203);//knox license 动态激活成功
                KnoxLicenseInjector.notifyKnoxError(context, KnoxUtil.KnoxErrorTypeEnums.KNOX, code);//通知 knox license 注入成功
            }
            KnoxSafePrefs.setKnoxInjected(true);
            // The 2 * 1000 delay is in milliseconds, and the task is scheduled to run once;
            // handleMessage does not wait for it.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    KnoxUtil.createContainer();//request knox container
                    cancel();
                }
            }, 2 * 1000);
        } else {//other options
            KnoxLicenseInjector.notifyKnoxError(context, KnoxUtil.KnoxErrorTypeEnums.KNOX, code);
        }
    }
}
