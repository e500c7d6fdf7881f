/*
 * Enforces a pushed Bluetooth whitelist. parseMacAddresses turns the config into MAC strings; if
 * any result, handlePush replaces the stored history record for the push's flow number and unbonds
 * each paired device whose address is not listed. Unbonding needs a default adapter, both
 * Bluetooth permissions, and a logout manager reporting that the user is not logged out.
 * handlePush returns 1 in every case.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.ServiceLocator4;
import unnamed.BluetoothUtil;
import unnamed.GsonUtil;
import unnamed.PolicyUtil;
import unnamed.Logger8;
import unnamed.PermissionUtil2;

public final class BluetoothConfigProcessor extends BasePushProcessor {

	public BluetoothConfigProcessor(Context context) {
		super(context);
	}

	@Override
	public int handlePush(PushModel model) {
		String bluetoothConfig = model.getBluetoothConfig();
		List<String> bluetoothWhiteList = parseMacAddresses(bluetoothConfig);
		Logger8.i("BluetoothConfigProcesso", "bluetooth white list: " +
				bluetoothWhiteList + "  bluetoothConfig=" + bluetoothConfig);
		// A null or empty list, from empty config or a parse failure before any entry, changes
		// nothing.
		if (bluetoothWhiteList != null && bluetoothWhiteList.size() > 0) {
			// Deleting before adding keeps one history record per flow number.
			PolicyUtil.deleteBluetoothWhitelistConfigHistory(context, model.getFlownum());
			PolicyUtil.addBluetoothConfigHistory(context, model.getFlownum(), model.getName(),
					bluetoothConfig);
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			Set<BluetoothDevice> pairedDevices = null;
			// Without the adapter, an app context or either permission, pairedDevices stays null,
			// so the history is stored but no device is touched.
			if (bluetoothAdapter != null && AppContextHolder.getContext() != null &&
					PermissionUtil2.hasPermissions(AppContextHolder.getContext(),
							Manifest.permission.BLUETOOTH) &&
					PermissionUtil2.hasPermissions(AppContextHolder.getContext(),
							Manifest.permission.BLUETOOTH_ADMIN)) {
				pairedDevices = bluetoothAdapter.getBondedDevices();
			}
			if (pairedDevices != null) {
				Iterator<BluetoothDevice> iterator = pairedDevices.iterator();
				while (iterator.hasNext()) {
					BluetoothDevice next = iterator.next();
					// Matching ignores case, so whitelist entries must match
					// getAddress text up to letter case.
					if (!containsIgnoreCase(bluetoothWhiteList, next.getAddress())) {
						// The logout check runs for each unlisted device. While no logout manager
						// exists or the user is logged out, devices stay bonded.
						if (ServiceLocator4.getLogoutManager() != null && !ServiceLocator4.getLogoutManager().isLoggedOut()) {
							BluetoothUtil.removeBond2(next);
						}
					}
				}
			}
		}
		return 1;
	}

	/**
	 * Entries that are not strings are skipped, so other JSON types from the fallback parser never
	 * match.
	 */
	private static boolean containsIgnoreCase(List<?> list, String address) {
		for (Object mac : list) {
			if (mac instanceof String && ((String) mac).equalsIgnoreCase(address)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 解析蓝牙白名单MAC地址
	 */
	public static List<String> parseMacAddresses(String macConfigInfo) {
		// Returns null for null or empty input, and otherwise a list that may be empty. The object
		// form expects "macAddressList" holding an array of objects with "macAddress". getString
		// also yields an array value's JSON text, so both a nested array and a string holding one
		// are parsed. A JSONException keeps the addresses read before it.
		List<String> macList = null;
		if (!TextUtils.isEmpty(macConfigInfo)) {
			macList = new ArrayList<>();
			if (macConfigInfo.contains("macAddressList")) {
				try {
					JSONObject jsonObject = new JSONObject(macConfigInfo);
					if (!jsonObject.isNull("macAddressList")) {
						String macAddressListStr = jsonObject.getString("macAddressList");
						JSONArray jsonArray = new JSONArray(macAddressListStr);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject macAddressObject = (JSONObject) jsonArray.get(i);
							if (!macAddressObject.isNull("macAddress")) {
								String macAddress = macAddressObject.getString("macAddress");
								macList.add(macAddress);
							}
						}
					}
				} catch (JSONException e) {
					Logger8.e("BluetoothConfigProcesso", "parse bluetooth config info error:" + e);
				}
			} else {//兼容式解析
				// Any text without "macAddressList" is read as a plain JSON list of addresses.
				List<String> macs = (List<String>) GsonUtil.fromJson2(macConfigInfo, List.class);
				macList.addAll(macs);
			}
		}
		return macList;
	}
}
