/*
 * Turns Bluetooth broadcasts into service starts, but only when the context holder has a context,
 * activation reports true and both Bluetooth and Bluetooth-admin permissions are granted. When the
 * adapter turns on, FenceListenService starts with processType 3. Bonding, bonded and
 * ACL-connected events forward the device to BluetoothConfigService, each under its own action.
 * Any exception is caught and logged, so the receiver never throws.
 */
package com.obvivex.emmsdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.service.BluetoothConfigService;
import com.obvivex.emmsdk.service.FenceListenService;

import unnamed.ActivationManagerImpl;
import unnamed.AppContextHolder;
import unnamed.Logger8;
import unnamed.PermissionUtil2;

public class BluetoothReceiver
		extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (AppContextHolder.getContext() == null) {
				return;
			}
			String action = intent.getAction();
			Logger8.log("BluetoothReceiver", "bluetooth action :" + action);
			if (ActivationManagerImpl.getInstance().isActivated()) {
				if (PermissionUtil2.hasPermissions(context, "android.permission.BLUETOOTH") && PermissionUtil2
						.hasPermissions(context, "android.permission.BLUETOOTH_ADMIN")) {
					if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
						// The default 0 is not a valid adapter state, so a missing extra falls to
						// the default branch.
						int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
						switch (btState) {
							case BluetoothAdapter.STATE_ON:
								Logger8.log("BluetoothReceiver", "打开蓝牙");
								Intent bIntent = new Intent(context.getApplicationContext(), FenceListenService.class);
								bIntent.putExtra("processType", 3);
								context.startService(bIntent);
								break;
							case BluetoothAdapter.STATE_OFF:
								break;
							default:break;
						}
					}
					else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
						// The bond state is read from the device object rather than from an intent
						// extra; a missing device throws and is caught below.
						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						switch (device.getBondState()) {
							case BluetoothDevice.BOND_BONDING:
								Logger8.log("BluetoothReceiver", "bonding......");
								sendBluetoothIntent(context, "com.obvivex.emmsdk.service.action.BINDING", device);
								break;
							case BluetoothDevice.BOND_BONDED:
								Logger8.log("BluetoothReceiver", "bonded");
								sendBluetoothIntent(context, "com.obvivex.emmsdk.service.action.BINDED", device);
								break;
							case BluetoothDevice.BOND_NONE:
								Logger8.log("BluetoothReceiver", "none");
								break;
							default:break;
						}
					}
					else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
						Logger8.log("BluetoothReceiver", "share file via bluetooth");
						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						sendBluetoothIntent(context, "com.obvivex.emmsdk.service.action.SHAREFILE", device);
					}
				}
				else {
					Logger8.log("BluetoothReceiver", " no Bluetooth Permission ");
				}
			}
		} catch (Exception e) {
			Logger8.log("BluetoothReceiver", "BluetoothReceiver----" + e.toString());
		}


	}

	/**
	 * Starts BluetoothConfigService with the given action and the device attached as a parcelable
	 * extra.
	 */
	private static void sendBluetoothIntent(Context context, String action, BluetoothDevice device) {
		Intent bIntent = new Intent(context, BluetoothConfigService.class);
		bIntent.setAction(action);
		bIntent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		context.startService(bIntent);
	}

}
