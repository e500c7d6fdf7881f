package unnamed;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/** Unpairs Bluetooth devices through the platform's hidden bond methods. */
public final class BluetoothUtil {
    private static final String TAG = "BluetoothUtil";

    private BluetoothUtil() {
    }

    /** Removes the pairing with the device; false when the call fails. */
    public static boolean removeBond2(BluetoothDevice device) {
        return invoke(device, "removeBond");
    }

    /** Stops a pairing in progress; false when the call fails. */
    public static boolean cancelBondProcess2(BluetoothDevice device) {
        return invoke(device, "cancelBondProcess");
    }

    private static boolean invoke(BluetoothDevice device, String name) {
        if (device == null) {
            return false;
        }
        try {
            Method method = BluetoothDevice.class.getMethod(name);
            Object result = method.invoke(device);
            return Boolean.TRUE.equals(result);
        } catch (Exception e) {
            Logger8.error(TAG, name + " exception:" + e);
            return false;
        }
    }
}
