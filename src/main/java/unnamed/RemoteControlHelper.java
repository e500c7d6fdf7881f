/*
 * Forwards an MCM enable/disable decision to the external MCM app. saveDisableMcmType first stores
 * the type in preferences, then binds to that app's AIDL service. A one-shot McmServiceConnection
 * passes the flow number and type through isAllowed and then unbinds. If the bind call fails, a
 * broadcast with the matching enabled or disabled action is sent instead.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.obvivex.emmsdk.consts.MCMAidlEnums;
import com.nq.mcm.AidlServer;
import com.nq.mdm.aidl.ExternalAidlServer;

/**
 * 远程控制业务类
 */
public final class RemoteControlHelper {
    private static final String TAG = "RemoteControlHelper";

    // MCM服务包名
    private static String mcmPackage = "com.nq.mcm";

    /**
     * Application context, so the static singleton does not keep an Activity or Service alive.
     */
    private Context context;

    private static RemoteControlHelper instance;

    private static final Object lock = new Object();

    private RemoteControlHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is used; later contexts are ignored.
     */
    public static final RemoteControlHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RemoteControlHelper(context);
                }
            }
        }
        return instance;
    }

    public final void saveDisableMcmType(String flowNumber, int mcmType) {
        Logger8.info(TAG, "saveDisableMCMType  disable MCM type :" + mcmType);
        // The type is persisted before any binding, so it stays recorded even when neither the
        // bind nor the broadcast reaches anyone.
        AppPrefs.setDisableMcmType(mcmType);
        Intent intent = new Intent("com.nq.mcm.aidl.IAidlServer");
        // bindService rejects implicit service intents, so the target package must be set.
        intent.setPackage(mcmPackage);
        McmServiceConnection serviceConnection = new McmServiceConnection(this.context, flowNumber, mcmType);

        Logger8.info(TAG, "mConnection=" + serviceConnection);
        // Binding starts the service if it is not running.
        boolean bindResult = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        Logger8.info(TAG, "bind MCM AIDL:" + bindResult + "   type    :" + mcmType);

        if (!bindResult) {
            Intent broadcastIntent = new Intent();
            // Receivers in apps that have never been launched are reached too.
            broadcastIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            // A type that matches neither code leaves the action unset, and the broadcast still
            // goes out without an action.
            if (mcmType == MCMAidlEnums.DISABLE.getCode()) {
                broadcastIntent.setAction("com.nq.mcm.broascast.disabled");
            } else if (mcmType == MCMAidlEnums.ENABLE.getCode()) {
                broadcastIntent.setAction("com.nq.mcm.broascast.enabled");
            }

            this.context.sendBroadcast(broadcastIntent);
        }
    }

    public static void reset() {
    }

    /**
     * 该内部类用于连接MCM服务
     *
     */
    final class McmServiceConnection implements ServiceConnection {

        private ExternalAidlServer mdmService = null;

        private AidlServer mcmService = null;

        private int serviceType;

        /**
         * Flow number from saveDisableMcmType, sent unchanged in the remote call.
         */
        private String payload;

        private int controlType = -1;

        private Context context;

        public McmServiceConnection(Context context, String payload, int controlType) {
            this.controlType = controlType;
            this.payload = payload;
            this.context = context;
            // Fixed at 2 for every instance, which selects the MCM interface in
            // onServiceConnected.
            this.serviceType = 2;
        }

        @Override
        public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {

            if (this.serviceType == 1) {
                this.mdmService = ExternalAidlServer.ExternalAidlServerStub.asInterface(paramIBinder);
                Logger8.info(TAG, "开始service  AIDL_TYPE_MEM");

                try {
                    this.mdmService.controlMemData(this.payload, this.controlType);
                    Logger8.info(TAG, "IExternalAidlServer controlMemData(" + this.payload + "," + this.controlType + ")");
                    this.context.unbindService(this);
                } catch (RemoteException localRemoteException1) {
                    Logger8.warn(TAG, "exception:" + localRemoteException1);
                }

            } else if (this.serviceType == 2) {
                // asInterface wraps the binder in the generated proxy for the MCM AIDL interface.
                this.mcmService = AidlServer.AidlServerStub.asInterface(paramIBinder);
                Logger8.info(TAG, "开始service  AIDL_TYPE_MCM");

                try {
                    this.mcmService.isAllowed(this.payload, this.controlType);
                    Logger8.info(TAG, "IAidlServer controlMcmData(" + this.payload + "," + this.controlType + ")");

                    // Unbinds after the call returns. If a RemoteException is thrown, the catch
                    // block unbinds instead.
                    this.context.unbindService(this);
                } catch (RemoteException localRemoteException1) {
                    Logger8.warn(TAG, "exception:" + localRemoteException1);
                    this.context.unbindService(this);
                }

            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName paramComponentName) {
            // Only the stubs are cleared; the connection is neither re-bound nor unbound here.
            this.mdmService = null;
            this.mcmService = null;

            Logger8.info(TAG, "断开service");
        }
    }
}
