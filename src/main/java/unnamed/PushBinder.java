/*
 * Wraps mPaaS push. initPush starts the SDK, and bindUser and unbindUser run MPPush bind and
 * unbind on the TaskExecutor I/O executor, then log the outcome. registerReceiver sets up a local
 * broadcast receiver for "tt-action" and a StatusEvent subscriber. When a status-3 event arrives,
 * the subscriber unbinds the current MPLogger user with PushConstants.adToken, and a successful
 * unbind unregisters the local receiver. Failures are logged, not thrown.
 */
package unnamed;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.taurus.push.LocalPushReceiver;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mps.adapter.api.MPPush;

public class PushBinder {

    private volatile static PushBinder instance = null;

    /**
     * Double-checked locking, made correct by the volatile instance field.
     */
    public static PushBinder getInstance() {
        if (instance == null) {
            synchronized (PushBinder.class) {
                if (instance == null) {
                    instance = new PushBinder();
                }
            }
        }
        return instance;
    }


    /**
     * Created once and reused, so register and unregister work on the same receiver object.
     */
    private LocalPushReceiver localReceiver;

    /**
     * Once set it is never cleared, and it guards the ServiceLocator registration so that happens
     * just once however often registerReceiver runs.
     */
    private Subscriber<StatusEvent> statusSubscriber;


    public static void initPush(Application application) {
        try {
            // Throwable is caught, so a failing SDK init is logged and never reaches the caller.
            MPPush.init(application);
        } catch (Throwable t) {
            LogUtil.logException("PUSH", "PushBinder", "initPush", t);
        }
    }


    public void registerReceiver(final Context context) {
        if (localReceiver == null) {
            localReceiver = new LocalPushReceiver();
        }
        // The local receiver is registered again on every call, before the subscriber check.
        LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, new IntentFilter("tt-action"));
        if (statusSubscriber != null) {
            return;
        }
        // The application context is captured, so the long-lived subscriber does not hold the
        // Context it was given, such as an Activity.
        final Context appContext = context.getApplicationContext();
        statusSubscriber = new Subscriber<StatusEvent>() {
            @Override
            public void onEvent(StatusEvent commonAccountMessage) {
                if (commonAccountMessage != null) {
                    // adToken and the user id are read when the event arrives, not when the
                    // subscriber is created.
                    if (commonAccountMessage.getStatus() == 3) {
                        String userId = MPLogger.getUserId();
                        unbindUser(appContext, userId, PushConstants.adToken);
                    }
                }
            }
        };
        ServiceLocator.registerReceiver(StatusEvent.class, statusSubscriber);
    }


    public void unregisterReceiver(Context context) {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
        }
    }


    public static void bindUser(final Context context, final String userId, final String adToken) {
        LogUtil.logDebug("PUSH", "PushBinder", "doSimpleBind User:" + userId);
        // The network call runs off the caller's thread; the method returns before binding ends
        // and reports no result back.
        TaskExecutor.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ResultPbPB resultPbPB = MPPush.bind(context, userId, adToken);
                    logResult(context.getResources().getString(ResourceIds9.string.bind_user_operation),
                            resultPbPB);
                } catch (Exception e) {
                    LogUtil.logException("PUSH", "PushBinder", "doBind", e);
                }
            }
        });

    }

    public static void unbindUser(final Context context, final String userId, final String adToken) {
        LogUtil.logDebug("PUSH", "PushBinder", "doSimpleUnBind User:" + userId);
        TaskExecutor.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ResultPbPB resultPb = MPPush.unbind(context, userId, adToken);
                    logResult(context.getResources().getString(ResourceIds9.string.unbind_use_operation),
                            resultPb);
                    // A null or failed result leaves the local receiver registered.
                    if (resultPb != null && resultPb.success) {
                        getInstance().unregisterReceiver(context);
                    }
                } catch (Exception e) {
                    LogUtil.logException("PUSH", "PushBinder", "doUnBind", e);
                }
            }
        });
    }

    /**
     * On success it logs the operation name with a success suffix at debug level. On failure or a
     * null result it logs a failure suffix at error level, plus the server message when a result
     * exists.
     */
    private static void logResult(String operationType, ResultPbPB resultPbResult) {
        if (resultPbResult != null && resultPbResult.success) {
            LogUtil.logDebug("PUSH", "PushBinder", operationType + " 成功");
        } else {
            LogUtil.logError("PUSH", "PushBinder", operationType + " 失败");
            if (resultPbResult != null) {
                LogUtil.logError("PUSH", "PushBinder", resultPbResult.message);
            }

        }

    }


}
