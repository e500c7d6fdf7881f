/*
 * Process-wide registry of Bluetooth channels. Server objects are keyed by UUID string, and client
 * channels by a device key and then a UUID string. A client channel is shared by reference count:
 * creating an existing one adds the listener and increments the count, and stopping removes the
 * listener and decrements it, stopping the channel at zero. Every public method except getInstance
 * is synchronized on the instance, so the plain HashMaps are only touched under that lock.
 */
package com.alibaba.doraemon.impl.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BluetoothChannelManager {
    final private static String TAG = "BluetoothChannelManager";

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile BluetoothChannelManager sBluetoothChannelManager;

    /**
     * Outer key is identifyType plus identifier, or "MAC_" plus the address for the device
     * overload; the inner key is the UUID string.
     */
    private Map<String, Map<String, BluetoothClientRef>> mClientChannel;

    private Map<String, BluetoothServer> mServerChannel;

    /**
     * Lazily creates the shared instance, locking only on the first calls while it is still null.
     */
    public static BluetoothChannelManager getInstance() {
        if (sBluetoothChannelManager == null) {
            synchronized (BluetoothChannelManager.class) {
                if (sBluetoothChannelManager == null) {
                    sBluetoothChannelManager = new BluetoothChannelManager();
                }
            }
        }
        return sBluetoothChannelManager;
    }

    public BluetoothChannelManager() {
        mClientChannel = new HashMap<String, Map<String, BluetoothClientRef>>();

        mServerChannel = new HashMap<String, BluetoothServer>();
    }

    /**
     * One server per UUID: later calls with the same UUID get the first server back.
     */
    public synchronized BluetoothServer createServerChanel(UUID uuid) {
        BluetoothServer bluetoothServer;
        if (mServerChannel.containsKey(uuid.toString())) {
            bluetoothServer = mServerChannel.get(uuid.toString());
        } else {
            bluetoothServer = new BluetoothServer(uuid);
            mServerChannel.put(uuid.toString(), bluetoothServer);
        }
        return bluetoothServer;
    }

    /**
     * Unregisters, stops and detaches the listener. An unknown UUID does nothing.
     */
    public synchronized void stopServerChannel(UUID uuid) {
        BluetoothServer bluetoothServer = mServerChannel.remove(uuid.toString());

        if (bluetoothServer != null) {
            bluetoothServer.stop();

            bluetoothServer.setBluetoothServerListener(null);
        }
    }

    public synchronized BluetoothChannel createClientChannel(String bluetoothIdentify, UUID uuid, BluetoothChannel.Listener listener, String identifyType, boolean isBle) {
        // Keys from the two overloads refer to the same entry only when identifyType is "MAC_" and
        // the identifier is the device address.
        String bluetoothAddressKey = identifyType + bluetoothIdentify;
        BluetoothChannel channel = null;
        BluetoothClientRef channelRef = null;
        if (mClientChannel.containsKey(bluetoothAddressKey)) {
            Map<String, BluetoothClientRef> bluetoothChannelMap = mClientChannel.get(bluetoothAddressKey);
            if (bluetoothChannelMap.containsKey(uuid.toString())) {
                channelRef = bluetoothChannelMap.get(uuid.toString());
                channelRef.mChannel.addEventListener(listener);
                // The count equals the number of create calls not yet matched by
                // stopClientChannel.
                channelRef.mRef++;
                if (Doraemon.getDebugMode()) {
                    Log.d(TAG, CommonUtils.getAppendString("get channel ", bluetoothAddressKey, "@", uuid, " ref ", channelRef.mRef));
                }
                channel = channelRef.mChannel;
                return channel;
            }
        }
        if (isBle) {
            channel = new BleBluetoothChannel(listener, bluetoothIdentify, uuid);
        } else {
            channel = new ClassicBluetoothChannel(listener, bluetoothIdentify, uuid, identifyType);
        }

        // The connection attempt starts before the channel is registered, with a count of 1.
        channel.findAndConnectDevice();

        channelRef = new BluetoothClientRef();
        channelRef.mChannel = channel;
        channelRef.mRef++;
        if (Doraemon.getDebugMode()) {
            Log.d(TAG, CommonUtils.getAppendString("create channel ", bluetoothAddressKey, "@", uuid, " ref ", channelRef.mRef, "ble ", isBle));
        }
        Map<String, BluetoothClientRef> bluetoothChannelMap = mClientChannel.get(bluetoothAddressKey);
        if (bluetoothChannelMap == null) {
            bluetoothChannelMap = new HashMap<>();
            mClientChannel.put(bluetoothAddressKey, bluetoothChannelMap);
        }
        bluetoothChannelMap.put(uuid.toString(), channelRef);
        return channel;
    }

    /**
     * Same reuse and create logic as the overload above, keyed by "MAC_" plus the device address.
     */
    public synchronized BluetoothChannel createClientChannel(BluetoothDevice bluetoothDevice, UUID uuid, BluetoothChannel.Listener listener, boolean isBle) {
        String bluetoothAddressKey = "MAC_" + bluetoothDevice.getAddress();
        BluetoothChannel channel = null;
        BluetoothClientRef channelRef = null;
        if (mClientChannel.containsKey(bluetoothAddressKey)) {
            Map<String, BluetoothClientRef> bluetoothChannelMap = mClientChannel.get(bluetoothAddressKey);
            if (bluetoothChannelMap.containsKey(uuid.toString())) {
                channelRef = bluetoothChannelMap.get(uuid.toString());
                channelRef.mChannel.addEventListener(listener);
                channelRef.mRef++;
                if (Doraemon.getDebugMode()) {
                    Log.d(TAG, CommonUtils.getAppendString("get channel ", bluetoothAddressKey, "@", uuid, " ref ", channelRef.mRef));
                }
                channel = channelRef.mChannel;
                return channel;
            }
        }
        if (isBle) {
            channel = new BleBluetoothChannel(listener, bluetoothDevice, uuid);
        } else {
            channel = new ClassicBluetoothChannel(listener, bluetoothDevice, uuid);
        }

        channel.findAndConnectDevice();

        channelRef = new BluetoothClientRef();
        channelRef.mChannel = channel;
        channelRef.mRef++;
        if (Doraemon.getDebugMode()) {
            Log.d(TAG, CommonUtils.getAppendString("create channel ", bluetoothAddressKey, "@", uuid, " ref ", channelRef.mRef, "ble ", isBle));
        }
        Map<String, BluetoothClientRef> bluetoothChannelMap = mClientChannel.get(bluetoothAddressKey);
        if (bluetoothChannelMap == null) {
            bluetoothChannelMap = new HashMap<>();
            mClientChannel.put(bluetoothAddressKey, bluetoothChannelMap);
        }
        bluetoothChannelMap.put(uuid.toString(), channelRef);

        return channel;
    }

    /**
     * A registered entry is found by key and UUID, and its stored channel is used instead of the
     * channel argument. For example, after two creates the count is 2: the first stop leaves it at
     * 1 and running, and the second reaches 0, stops it and removes the entry, so the next create
     * builds a new channel.
     */
    public synchronized void stopClientChannel(BluetoothChannel channel, String bluetoothIdentify, UUID uuid, BluetoothChannel.Listener listener, String identifyType) {
        String bluetoothAddressKey = identifyType + bluetoothIdentify;
        if (mClientChannel.containsKey(bluetoothAddressKey)) {
            Map<String, BluetoothClientRef> bluetoothChannelMap = mClientChannel.get(bluetoothAddressKey);
            if (bluetoothChannelMap.containsKey(uuid.toString())) {
                BluetoothClientRef channelRef = bluetoothChannelMap.get(uuid.toString());
                channelRef.mChannel.removeEventListener(listener);
                channelRef.mRef--;
                if (Doraemon.getDebugMode()) {
                    Log.d(TAG, CommonUtils.getAppendString("stop channel ", bluetoothAddressKey, "@", uuid, " ref ", channelRef.mRef));
                }
                if (channelRef.mRef == 0) {
                    channelRef.mChannel.stop();
                    // Only the inner entry is removed; the outer map for the device stays, even
                    // when empty.
                    bluetoothChannelMap.remove(uuid.toString());
                }
                return;
            }
        }
        // A channel this registry does not know is stopped right away, without any count.
        channel.stop();
        channel.removeEventListener(listener);
    }

    /**
     * Pairs a shared channel with the number of callers currently holding it.
     */
    class BluetoothClientRef {
        public BluetoothChannel mChannel;
        public int mRef;
    }
}
