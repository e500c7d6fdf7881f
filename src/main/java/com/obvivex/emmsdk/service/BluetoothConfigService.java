/*
 * Checks a Bluetooth device named in an incoming intent against a MAC-address white list and
 * breaks its pairing when the address is not on the list. The white list is rebuilt on every
 * intent: the policy content provider is queried for rows of the Bluetooth-config and EMUI
 * Bluetooth-white-list policy types, and each row's DATA column is parsed into addresses that are
 * merged into one list. Nothing happens if the intent is null, the logout manager reports a
 * logged-out state, or the device or its address is missing.
 */
package com.obvivex.emmsdk.service;

import android.app.IntentService;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;
import com.obvivex.emmsdk.component.push.processor.BluetoothConfigProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BluetoothUtil;
import unnamed.Logger8;
import unnamed.ProviderUris;
import unnamed.ServiceLocator4;

/**
 * 蓝牙服务
 *
 */

public class BluetoothConfigService extends IntentService{


	public BluetoothConfigService(){
		super("BluetoothConfigService");		
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		List<String> bluebooth_white_list = null;

		if(intent == null){
			return;
		}
		
		// A null logout manager does not block processing; only a manager that reports logged out
		// does.
		if(null != ServiceLocator4.getLogoutManager() && ServiceLocator4.getLogoutManager().isLoggedOut()){
			Logger8.info("BluetoothConfigService", "not in safe launcher ignoer");			
			return;		
		}	
		String action = intent.getAction();
		BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if(bondDevice == null ||TextUtils.isEmpty(bondDevice.getAddress())){
			return;
		}
		
		ContentResolver resolver = getApplicationContext().getContentResolver(); 
		// Both policy types feed the same list, so an address allowed by either one lets the
		// device through.
		Cursor cursor = resolver.query(ProviderUris.POLICY_URI,new String[] {"DATA"},
                "TYPE= ? or TYPE= ?",
                new String[]{""+ PolicyTypeEnums.POLICY_BLUETOOTH_CONFIG.getCode(), ""+PolicyTypeEnums.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST.getCode()}, null);
		
		try {
			if(cursor != null){
				// The list exists only when the cursor is non-null, so a failed query leaves it
				// null and is later treated like an empty white list.
				bluebooth_white_list = new ArrayList<String>();
				while(cursor.moveToNext()){
					String policyDesc = cursor.getString(0);
					List<String> list = BluetoothConfigProcessor.parseMacAddresses(policyDesc);
					// Rows whose data yields no parsed list are skipped rather than ending the
					// loop.
					if(list != null){
						bluebooth_white_list.addAll(list);
					}
				}
			}
		} finally {
			// The finally block closes the cursor even if parsing a row throws.
			if(cursor != null){
				cursor.close();
			}
		}
		Logger8.info("BluetoothConfigService", "bluebooth white list :"+bluebooth_white_list);
		boolean isInWhiteList = false;
		if(bluebooth_white_list != null && bluebooth_white_list.size()>0){					
			Iterator<String> it = bluebooth_white_list.iterator();		
			while(it.hasNext()){			
				// The match ignores case, so a stored "aa:bb:cc:dd:ee:ff" matches a device
				// reporting "AA:BB:CC:DD:EE:FF".
				if(it.next().equalsIgnoreCase(bondDevice.getAddress())){
					isInWhiteList = true;
					break;
				}
			}		
		}
		
		// only devices missing from a non-empty white list are handled
		if(bluebooth_white_list == null || bluebooth_white_list.size() <= 0 || isInWhiteList){			
			return;
		}			
		// BINDING cancels a pairing in progress, while BINDED and SHAREFILE remove an existing
		// bond; any other action leaves the device alone.
		if("com.obvivex.emmsdk.service.action.BINDING".equals(action)){
			
			BluetoothUtil.cancelBondProcess2(bondDevice);
		}else if("com.obvivex.emmsdk.service.action.BINDED".equals(action)){
			
			BluetoothUtil.removeBond2(bondDevice);
		}else if("com.obvivex.emmsdk.service.action.SHAREFILE".equals(action)){
			
			BluetoothUtil.removeBond2(bondDevice);
		}
			
	
	}
	
	
}
