/*
 * Handles container-status messages of priority 3 in the MessageHandler chain. Codes 101, 201 and
 * 501 are reported through KnoxUtil.reportContainerStatus as they are, and code 401 is reported as
 * 101. Every code, handled or not, is then passed to KnoxLicenseInjector.notifyKnoxError. The
 * report and the notification both run on background threads, so handleMessage returns without
 * waiting for either.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.knox.util.KnoxUtil;

/**
 * description:KnoxContainer提醒处理
 */
public class KnoxContainerHandler extends MessageHandler {

    public KnoxContainerHandler() {
        super(3);
    }

    @Override
    protected void handleMessage(final Context context, KnoxMessage message) {
        final int code = message.getCode();
        switch (code) {
            case 101:
            case 201:
            case 501:
                startKnoxAsync(context, code);//KnoxContainer 相关操作
                break;
            case 401:
                //reCreate:knoxContainer create
                startKnoxAsync(context, 101);
                break;
            default:
                break;
        }
        KnoxLicenseInjector.notifyKnoxError(context, KnoxUtil.KnoxErrorTypeEnums.KNOXCONTAINER, code);
    }

    /**
     * 异步处理knox容器状态
     *
     * @param context context
     * @param code    code
     */
    private void startKnoxAsync(final Context context, final int code) {
        // A new thread is started for each call, so two reports issued close together may reach
        // reportContainerStatus in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                KnoxUtil.reportContainerStatus(context, code);
            }
        }).start();
    }
}
