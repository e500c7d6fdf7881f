/*
 * Starts and stops a non-connectable BLE advertisement that carries a beacon's bytes as
 * manufacturer data, keyed by an identifier derived from a UUID. The advertiser looked up in the
 * constructor decides support and is used for stopping. Each broadcast fetches a fresh advertiser
 * to start from. Results reach the AdvertisingCallback given to the latest broadcast. On API
 * levels below 21, or without an advertiser, the callback gets notSupport.
 */
package com.alibaba.doraemon.impl.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.bluetooth.advertise.AdvertisingBeacon;
import com.alibaba.doraemon.impl.bluetooth.advertise.AdvertisingCallback;

import java.util.UUID;

public class BleServerBroadcast {
    private static final String TAG = "BleServerBroadcast";
    /**
     * Looked up once at construction. It stays null below API 21, when there is no adapter, or
     * when the lookup throws. supportAdvertise, the stop calls and the gate in broadcast all read
     * it.
     */
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    /**
     * The callback of the current advertisement, which is also the handle that stopAdvertising
     * needs.
     */
    private AdvertiseCallback mAdvertiseCallback;

    public BleServerBroadcast(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Any exception from the adapter lookup is printed and swallowed, which leaves the
            // advertiser null.
            try{
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if(bluetoothAdapter!=null){
                    mBluetoothLeAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void broadcast(String uuid, AdvertisingBeacon beacon, final AdvertisingCallback advertisingCallback){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            if(advertisingCallback!=null){
                advertisingCallback.notSupport();
            }
            return;
        }
        if(mBluetoothLeAdvertiser!=null){
            // An earlier advertisement is stopped first, so this object keeps at most one
            // registered.
            if(mAdvertiseCallback!=null){
                mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
                mAdvertiseCallback = null;
            }
            // The callback is built anew on each call, so results reach the
            // AdvertisingCallback passed to the latest call.
            if(mAdvertiseCallback == null){
                mAdvertiseCallback = new AdvertiseCallback() {
                    @Override
                    public void onStartFailure(int errorCode) {
                        Log.e(TAG, "Advertisement start failed with code: " + errorCode);
                        if(advertisingCallback!=null){
                            advertisingCallback.onFailed(errorCode);
                        }
                    }

                    @Override
                    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                        Log.i(TAG, "Advertisement start succeeded.");
                        if(advertisingCallback!=null){
                            advertisingCallback.onSuccess();
                        }
                    }
                };
            }
            // Low latency, not connectable, medium power; a timeout of 0 puts no time limit on
            // advertising.
            AdvertiseSettings settings = new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(false)
                    .setTimeout(0)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                    .build();

            // Leaves out the device name and transmit power. The manufacturer id comes from the
            // UUID, and beacon must be non-null because toBytes is called on it.
            AdvertiseData data = new AdvertiseData.Builder()
                    .setIncludeDeviceName(false)
                    .setIncludeTxPowerLevel(false)
                    .addManufacturerData(BleBluetoothScanner.getServiceIdentifierFromParcelUuid(UUID.fromString(uuid)), beacon.toBytes())
                    .build();

            // The adapter is read again through the system service at start time, independent of
            // the one captured in the constructor.
            BluetoothManager mBluetoothManager = (BluetoothManager) Doraemon.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
            // Starting uses a freshly fetched advertiser. If the adapter or advertiser is null,
            // nothing starts and notSupport is reported.
            BluetoothLeAdvertiser bluetoothLeAdvertiser = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeAdvertiser();
            if (bluetoothLeAdvertiser != null) {
                bluetoothLeAdvertiser.startAdvertising(settings, data, mAdvertiseCallback);
            } else if (advertisingCallback != null) {
                advertisingCallback.notSupport();
            }
        }else{
            // Without an advertiser at construction time, each call reports notSupport, even if
            // Bluetooth becomes available later.
            if(advertisingCallback!=null){
                advertisingCallback.notSupport();
            }
        }
    }

    /**
     * Keeps mAdvertiseCallback after stopping, so a later broadcast stops the same callback again
     * before it starts a new one.
     */
    public void stopBroadcast(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(mBluetoothLeAdvertiser!=null && mAdvertiseCallback!=null){
                mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
            }
        }
    }

    /**
     * True only on API 21 or higher when an advertiser was found at construction.
     */
    public boolean supportAdvertise(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return false;
        }
        if(mBluetoothLeAdvertiser == null){
            return false;
        }
        return true;
    }
}
