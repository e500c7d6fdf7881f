/*
 * Lazily created singleton that runs device-owner actions through a remote IDeviceOwnerInterface.
 * It reaches that interface by binding DeviceOwnerService via
 * DevicePolicyManager.bindDeviceAdminServiceAsUser, with DeviceManagerReceiver as the admin
 * component. Each action method first calls bindDeviceOwnerService. If that gives null, the method
 * logs and returns; otherwise it makes one remote call and logs any RemoteException. The interface
 * is held in deviceOwnerInterface, which serviceConnection fills on connect and clears on
 * disconnect. The static repeatCount is shared state: getInstance resets it and each retry in
 * bindDeviceOwnerService raises it.
 */
package unnamed;

import unnamed.ResourceIds13.StringRes2;
import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.widget.Toast;

import com.obvivex.emmsdk.service.DeviceOwnerService;
import com.obvivex.emmsdk.service.aidl.IDeviceOwnerInterface;
import com.nq.mdm.receiver.DeviceManagerReceiver;

public class DeviceOwnerManager2 {
    private Context context;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;
    private String tag = DeviceOwnerManager2.class.getSimpleName();
    private static DeviceOwnerManager2 instance = null;

    private UserHandle userHandle;
    private UserManager userManager;
    private IDeviceOwnerInterface deviceOwnerInterface;
    public static int repeatCount = 0;

    /**
     * Keeps the context from the first getInstance call for the singleton's lifetime. It resolves
     * the user handle once, from user serial number 0, so every bind targets that same user.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private DeviceOwnerManager2(Context context) {
        this.context = context;
        devicePolicyManager = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, DeviceManagerReceiver.class);

        userManager = (UserManager)this.context.getSystemService(Context.USER_SERVICE);
        long userSerialNo = 0;
        userHandle = userManager.getUserForSerialNumber(userSerialNo);
    }

    /**
     * Double-checked creation: only the first caller's context is used and later ones are ignored.
     * repeatCount is reset on every call, which is what gives the next bindDeviceOwnerService its
     * retries.
     */
    public static DeviceOwnerManager2 getInstance(Context context) {
        repeatCount = 0;
        if (instance == null) {
            synchronized (DeviceOwnerManager2.class) {
                if (instance == null) {
                    instance = new DeviceOwnerManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Shared by every bind and by unbindDeviceOwnerService. Its callbacks are the only writers of
     * deviceOwnerInterface, so an interface can be handed out only after onServiceConnected has
     * run.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger8.debug(tag, "bindDeviceAdminServiceAsUser onServiceConnected");
            deviceOwnerInterface = IDeviceOwnerInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger8.debug(tag, "bindDeviceAdminServiceAsUser onServiceDisconnected");
            deviceOwnerInterface = null;
        }
    };
    public IDeviceOwnerInterface bindDeviceOwnerService(){
        // bindDeviceAdminServiceAsUser exists only from Android 8.0 (API 26), so older devices
        // always get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        IDeviceOwnerInterface tool = null;
        try {
            // A stored interface from an earlier onServiceConnected is returned without binding
            // again.
            if (deviceOwnerInterface != null){
                Logger8.debug(tag, "bindDeviceOwnerService not null");
                tool = deviceOwnerInterface;
            }else {
                DeviceOwnerManager.getInstance().setAffiliationId(context);
                Intent mIntent = new Intent(context, DeviceOwnerService.class);
                // Setting the package keeps the explicit intent on this app's own
                // DeviceOwnerService.
                mIntent.setPackage(context.getPackageName());
                int bindFlag = Context.BIND_AUTO_CREATE;
                // The boolean only says whether binding was started; the interface itself arrives
                // later in serviceConnection, so the result is only logged.
                boolean mBinderResult = devicePolicyManager.bindDeviceAdminServiceAsUser(adminComponent,
                        mIntent, serviceConnection, bindFlag, userHandle);
                Logger8.debug(tag, "bindDeviceOwnerService bindDeviceAdminServiceAsUser result=" +
                        mBinderResult+ "  repeatCount = "+repeatCount);
                // Allows up to two nested retries, each after a 500 ms sleep on the calling
                // thread. repeatCount counts across them and is reset only in getInstance. After
                // getInstance, a bind with no connection makes three attempts (repeatCount 0, 1,
                // 2), while a second bind on the same held instance makes one.
                if (repeatCount < 2) {
                    repeatCount = repeatCount + 1;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    bindDeviceOwnerService();
                }
                // This branch ends in null whatever the nested calls found. An interface bound
                // here is returned by a later call through the stored-interface branch, once
                // onServiceConnected has stored it.
                Logger8.debug(tag, "bindDeviceOwnerService null bind 2 time failed ");
                tool = null;
            }
        }catch (Exception e){
            Logger8.error(tag, "===bindDeviceOwnerService exception: " + e);
            tool = null;
        }
        return tool;
    }


    /**
     * Calls the remote wipeDevice. Unlike the other actions, it shows the switch-failed note as a
     * long toast, both when no interface is available and on RemoteException.
     */
    public void switchToDeviceOwner() {
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "switchToDeviceOwner bindDeviceOwnerService null");
            Toast.makeText(context, StringRes2.obvivex_switch_failed_note, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            tool.wipeDevice();
        } catch (RemoteException e) {
            Toast.makeText(context, StringRes2.obvivex_switch_failed_note, Toast.LENGTH_LONG).show();
            Logger8.debug(tag, "switchToDeviceOwner exception = "+e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Calls the remote lockDevice; failures are only logged.
     */
    public void switchToProfileOwner() {
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "switchToProfileOwner bindDeviceOwnerService null");
            return;
        }
        try {
            tool.lockDevice();
        } catch (RemoteException e) {
            Logger8.debug(tag, "switchToProfileOwner exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes disAllowed to the remote setWifiDisabled.
     */
    public void restrictSystemUpdate(boolean disAllowed) {
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "restrictSystemUpdate bindDeviceOwnerService null");
            return;
        }
        try {
            tool.setWifiDisabled(disAllowed);
        } catch (RemoteException e) {
            Logger8.debug(tag, "restrictSystemUpdate exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes disAllowed to the remote setCameraDisabled.
     */
    public void restrictFactoryReset(boolean disAllowed) {
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "restrictFactoryReset bindDeviceOwnerService null");
            return;
        }
        try {
            tool.setCameraDisabled(disAllowed);
        } catch (RemoteException e) {
            Logger8.debug(tag, "restrictFactoryReset exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes disAllowed to the remote setBluetoothDisabled.
     */
    public void restrictSafeMode(boolean disAllowed) {
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "restrictSafeMode bindDeviceOwnerService null");
            return;
        }
        try {
            tool.setBluetoothDisabled(disAllowed);
        } catch (RemoteException e) {
            Logger8.debug(tag, "restrictSafeMode exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Calls the remote setPolicyMode with 1, the only mode value this class sends.
     */
    public void wipeData() {
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "wipeData bindDeviceOwnerService null");
            return;
        }
        try {
            tool.setPolicyMode(1);
        } catch (RemoteException e) {
            Logger8.debug(tag, "wipeData exception = "+e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Returns a three-state result from the remote isDeviceSecure: 1 for true and 0 for false. It
     * returns -1 when no interface is available or the remote call throws, because returnValue
     * then keeps its starting value.
     */
    public int isWorkInProfileByProfileOwner() {
        int returnValue = -1;
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "isWorkInProfileByProfileOwner bindDeviceOwnerService null");
            return returnValue;
        }
        try {
            boolean isWorkInProfileByProfileOwner = tool.isDeviceSecure();
            returnValue = isWorkInProfileByProfileOwner ? 1 : 0;
        } catch (RemoteException e) {
            Logger8.debug(tag, "isWorkInProfileByProfileOwner exception = "+e.getMessage());
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Passes disAllowed to the remote setUsbDisabled.
     */
    public void restrictHotSpot(boolean disAllowed) {
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "restrictHotSpot bindDeviceOwnerService null");
            return;
        }
        try {
            tool.setUsbDisabled(disAllowed);
        } catch (RemoteException e) {
            Logger8.debug(tag, "restrictHotSpot exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes disAllowed to the remote setMicDisabled.
     */
    public void restrictSms(boolean disAllowed) {
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "restrictSMS bindDeviceOwnerService null");
            return;
        }
        try {
            tool.setMicDisabled(disAllowed);
        } catch (RemoteException e) {
            Logger8.debug(tag, "restrictSMS exception = "+e.getMessage());
            e.printStackTrace();
        }
    }
     /**
      * Releases the binding held by serviceConnection. Context.unbindService throws
      * IllegalArgumentException when that connection is not bound, for example before any bind.
      */
     public void unbindDeviceOwnerService(){
        context.unbindService(serviceConnection);
    }
    /**
     * Passes disAllowed to the remote setNfcDisabled.
     */
    public void restrictUsbTransfer(boolean disAllowed) {
        Logger8.debug(tag, "restrictUsbTransfer");
        IDeviceOwnerInterface tool = bindDeviceOwnerService();
        if (tool == null) {
            Logger8.debug(tag, "restrictUsbTransfer bindDeviceOwnerService null");
            return;
        }
        try {
            tool.setNfcDisabled(disAllowed);
        } catch (RemoteException e) {
            Logger8.debug(tag, "restrictUsbTransfer exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

}
