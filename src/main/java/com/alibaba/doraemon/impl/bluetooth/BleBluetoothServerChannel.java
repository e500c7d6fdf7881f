/*
 * Serves one BLE link as the GATT server for a single connected device. Characteristic writes from
 * the remote side collect in a byte buffer and are decoded into packets for every listener.
 * Outgoing packets are encoded, cut into chunks of at most 20 bytes and queued. Queued chunks
 * leave one at a time as notifications, each onNotificationSent pulling the next, or as the answer
 * to a characteristic read request. Connection changes become integer states that are posted to
 * listeners on the main thread. Binder callbacks and write share the queue and the sending flag,
 * so every access to them locks this object.
 */
package com.alibaba.doraemon.impl.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.bluetooth.BluetoothMagician;
import com.alibaba.doraemon.impl.nfcprotocol.MemoryPool;
import com.alibaba.doraemon.impl.nfcprotocol.NfcDataPack;
import com.alibaba.doraemon.impl.nfcprotocol.NotMagicNumberException;
import com.alibaba.doraemon.impl.nfcprotocol.Packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 特别说明:
 * BleBluetoothChannel 作为 client 主动去连接.
 * BleBluetoothServerChannel 作为被别人连接的 BLE server 端.
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleBluetoothServerChannel extends BluetoothGattServerCallback implements BluetoothChannel {
    private static final String TAG = "BleServerChannel";
    /**
     * Holds 3 after connect and 4 after disconnect; 5 is reported as a failed connection; 6 is set
     * by stop and freezes the state. It is volatile because the runnables posted to the main
     * thread read it.
     */
    private volatile int mState;

    /**
     * A copy-on-write list lets listeners be added or removed while a callback is iterating over
     * it.
     */
    private List<BluetoothChannel.Listener> mListenerList;

    private byte[] mWriteByte = new byte[20];
    private ByteBuffer mWriteBuffer;
    /**
     * Stays in write mode between callbacks and is flipped only while decoding, so bytes of a
     * packet that is not yet complete carry over to the next write request.
     */
    private ByteBuffer mReadBuffer;

    /**
     * Outgoing chunks in send order; the head is the next chunk out. The notification path and the
     * read-request path both drain this one queue.
     */
    private Queue<byte[]> mWait2Read;
    /**
     * True while a notification has been handed to the stack and onNotificationSent is awaited.
     * Guarded by this object's lock.
     */
    private boolean mSending;
    /**
     * The same codec encodes outgoing packets and decodes incoming bytes.
     */
    private NfcDataPack mNfcDataPack;

    private BluetoothGattServer mBluetoothGateServer;
    private BluetoothDevice mBluetoothDevice;

    private UUID mUUID;
    private Handler mHandler;

    private BluetoothGattCharacteristic mReadCharacteristic;
    /**
     * When not null, this characteristic carries notifications instead of mReadCharacteristic.
     */
    private BluetoothGattCharacteristic mCustomCharacteristic;

    public BleBluetoothServerChannel(BluetoothChannel.Listener listener, BluetoothGattServer gattServer, BluetoothDevice bluetoothDevice,
                                     BluetoothGattCharacteristic readCharacteristic, BluetoothGattCharacteristic customCharacteristic, UUID uuid) {

        mListenerList = new CopyOnWriteArrayList<BluetoothChannel.Listener>();
        mWait2Read = new LinkedList<byte[]>();
        mListenerList.add(listener);
        mReadBuffer = ByteBuffer.allocate(10 * 1024);
        mNfcDataPack = new NfcDataPack();
        mBluetoothGateServer = gattServer;
        mBluetoothDevice = bluetoothDevice;
        this.mReadCharacteristic = readCharacteristic;
        this.mCustomCharacteristic = customCharacteristic;
        mUUID = uuid;

        // Server callbacks arrive on binder threads, so state changes are posted here to reach
        // listeners on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        super.onConnectionStateChange(device, status, newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            setState(3);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            setState(4);
        }
    }

    /**
     * Zero-length value shared by every response that carries no data.
     */
    private static final byte[] EMPTY_RESPONSE = new byte[0];

    @Override
    public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
        super.onDescriptorReadRequest(device, requestId, offset, descriptor);
        Log.d(TAG, "onDescriptorReadRequest");
        // Each descriptor read is answered with success and an empty value at offset 0.
        mBluetoothGateServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, EMPTY_RESPONSE);
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
        Log.d(TAG, "onDescriptorWriteRequest");
        // The write is acknowledged with success; the value is not stored by this method.
        mBluetoothGateServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, EMPTY_RESPONSE);
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        Log.d(TAG, "onCharacteristicReadRequest");
        synchronized (this) {
            // A client that polls by reading drains the same queue that notifications use: it gets
            // the head chunk if there is one, else an empty value. Holding the lock keeps this
            // from racing with write and doRead.
            if (mWait2Read.isEmpty()) {
                mBluetoothGateServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, EMPTY_RESPONSE);
            } else {
                byte[] readByte = mWait2Read.poll();
                Log.d(TAG, "onCharacteristicReadRequest " + (readByte == null ? "null" : readByte.length));
                mBluetoothGateServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, readByte);
            }
        }

    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
        Log.d(TAG, "onCharacteristicWriteRequest uuid " + characteristic.getUuid() + " " + System.currentTimeMillis());
        UUID writeUUID = null;
        // The accepted characteristic is the configured custom UUID, else the configured write
        // UUID. With no configuration writeUUID stays null, the equals check fails, and the data
        // is dropped but still acknowledged.
        BluetoothMagician bluetoothMagician = (BluetoothMagician) Doraemon.getArtifact("BLUETOOTH");
        BleCharacteristic bleCharacteristic = bluetoothMagician.getBleCharacteristic();
        if (bleCharacteristic != null) {
            if (bleCharacteristic.getCustomCharacteristicUUID() != null) {
                writeUUID = UUID.fromString(bleCharacteristic.getCustomCharacteristicUUID());
            } else {
                writeUUID = UUID.fromString(bleCharacteristic.getWriteCharacteristicUUID());
            }
        }
        if (characteristic.getUuid().equals(writeUUID)) {
            if (value != null) {
                Log.d(TAG, "onCharacteristicWriteRequest len " + value.length);
                // If the chunk does not fit, all pending bytes are dropped to make room. For
                // example, with 10240 bytes of capacity, 10230 buffered and 20 arriving, only 10
                // remain, so the buffer is cleared first.
                if (value.length > mReadBuffer.remaining()) {
                    Log.w(TAG, "onCharacteristicWriteRequest discard " + mReadBuffer.position() + " pending bytes");
                    ((Buffer) mReadBuffer).clear();
                }
                // Checked again because a single value larger than the whole 10240-byte buffer
                // still cannot fit after clearing, and is dropped.
                if (value.length <= mReadBuffer.remaining()) {
                    mReadBuffer.put(value);
                    ((Buffer) mReadBuffer).flip();
                    try {
                        Packet inData = null;
                        // Decodes packets until decode returns null for an incomplete tail. Each
                        // packet reaches every listener on this binder thread, not on the main
                        // thread.
                        do {
                            inData = mNfcDataPack.decode(mReadBuffer);
                            if (inData != null) {
                                for (BluetoothChannel.Listener listener : mListenerList) {
                                    listener.onRead(this, inData);
                                }
                            }
                        } while (inData != null);
                    } catch (NotMagicNumberException e) {
                        e.printStackTrace();
                    }
                    // Moves the unread bytes to the front and returns the buffer to write mode for
                    // the next request.
                    mReadBuffer.compact();
                }
            }
        }
        // Every write request gets a success response, whether or not its characteristic matched.
        mBluetoothGateServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, EMPTY_RESPONSE);
    }

    @Override
    public void onNotificationSent(BluetoothDevice device, int status) {
        super.onNotificationSent(device, status);
        Log.d(TAG, "onNotificationSent");
        // Each delivered notification sends the next queued chunk, which keeps the chain running
        // until the queue is empty.
        doRead();
    }

    /**
     * After stop has set state 6, later changes are ignored. The posted runnable reports mState as
     * it is when it runs, not the state passed here.
     */
    private synchronized void setState(final int state) {
        Log.d(TAG, "setState() " + mState + " -> " + state);
        if (mState != 6) {
            mState = state;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BluetoothChannel.Listener listener : mListenerList) {
                        Log.d(TAG, "status " + state);
                        notifyCurrentState(listener);
                    }
                }
            });

        }
    }

    /**
     * Only states 3, 4 and 5 produce a callback. Any other value, such as the initial 0 or the
     * stopped 6, reports nothing.
     */
    private void notifyCurrentState(BluetoothChannel.Listener listener) {
        if (listener != null) {
            if (mState == 3) {
                listener.onDeviceConnected(this, "ble_server", mUUID.toString());
            } else if (mState == 4) {
                listener.onDeviceDisconnected(this, "ble_server", mUUID.toString());
            } else if (mState == 5) {
                listener.onDeviceConnectionFailed(this, "ble_server", mUUID.toString(), "connect failed");
            }
        }
    }

    @Override
    public UUID getUUID() {
        return mUUID;
    }

    @Override
    public void findAndConnectDevice() {
        // do nothing
    }

    @Override
    public void stop() {
        // Only moves the state to 6, which blocks later state reports. No listener callback maps
        // to 6.
        setState(6);
    }

    @Override
    public synchronized void write(Packet pkg) {
        // pkg先encode成为一段数据，然后按20字节分片消费
        boolean need2trigger = false;
        // The encoded buffer is read in chunks below, then handed back to MemoryPool, so it must
        // not be used after recycling.
        ByteBuffer encodeBuffer = mNfcDataPack.encode(pkg);
        // Only an idle channel needs a kick. Otherwise onNotificationSent keeps the chain going.
        if (!mSending) {
            need2trigger = true;
        }
        do {
            // A short tail gets an exact-length array, and full chunks fill a whole pooled array.
            // With 20-byte pool arrays, a 45-byte encoding queues 20, 20 and 5 bytes. A
            // zero-length encoding queues a single empty chunk.
            if (20 > encodeBuffer.remaining()) {
                byte[] remainByte = new byte[encodeBuffer.remaining()];
                encodeBuffer.get(remainByte, 0, encodeBuffer.remaining());
                mWait2Read.add(remainByte);
                Log.d(TAG, "write to pool len " + remainByte.length);
            } else {
                Log.d(TAG, "write to pool len " + 20);
                byte[] mtu_bytes = MemoryPool.obtainFixedLenByteArray();
                encodeBuffer.get(mtu_bytes, 0, mtu_bytes.length);
                mWait2Read.add(mtu_bytes);
            }
        } while (encodeBuffer.remaining() > 0);
        // 回收
        MemoryPool.recycleByteBuffer(encodeBuffer);
        // Idleness was checked before any chunk was queued, under the same lock, so a chain that
        // is already running is not started twice.
        if (need2trigger) {
            doRead();
        }
    }

    /**
     * Sends only the head chunk and removes it only if the stack accepted it. mSending then
     * mirrors that result, so an empty queue or a refused send leaves the channel idle and the
     * next write starts it again.
     */
    private synchronized void doRead() {
        boolean sent = false;
        if (mWait2Read.size() != 0) {
            byte[] remainByte = mWait2Read.peek();
            Log.d(TAG, "do Read " + remainByte.length);
            if (mCustomCharacteristic != null) {
                mCustomCharacteristic.setValue(remainByte);
                // Passing true asks the stack for a confirmed indication rather than a plain
                // notification.
                sent = mBluetoothGateServer.notifyCharacteristicChanged(mBluetoothDevice, mCustomCharacteristic, true);
            } else {
                mReadCharacteristic.setValue(remainByte);
                sent = mBluetoothGateServer.notifyCharacteristicChanged(mBluetoothDevice, mReadCharacteristic, true);
            }
            // A chunk that could not be sent stays at the head and is retried by the next write.
            if (sent) {
                mWait2Read.poll();
            }
        }
        mSending = sent;
    }

    @Override
    public void addEventListener(final BluetoothChannel.Listener listener) {
        // A new listener also gets the current state replayed on the main thread, so it learns
        // about a connection made before it was added.
        mListenerList.add(listener);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 现在的状态
                Log.d(TAG, "stick status " + mState);
                notifyCurrentState(listener);
            }
        });
    }

    @Override
    public void removeEventListener(BluetoothChannel.Listener listener) {
        mListenerList.remove(listener);
    }

}
