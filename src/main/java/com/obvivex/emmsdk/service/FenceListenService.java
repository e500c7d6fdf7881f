/*
 * Applies network, Bluetooth and screen-lock rules as a background intent worker, choosing the
 * work from the integer extra "processType": 1 mobile data, 2 Wi-Fi, 3 Bluetooth, 4 screen unlock.
 * The first three merge two restriction sources, the pushed restriction policy and the combined
 * status of all active geofences, and act when either source disables the feature. They act only
 * while the recovery preference is off and the logout manager is null or not logged out.
 * Exceptions in these handlers are logged and swallowed.
 */
package com.obvivex.emmsdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.obvivex.emmsdk.base.model.fence.FenceModel;

import java.util.List;

import unnamed.AppCleanupUtil;
import unnamed.DeviceAdminHelper;
import unnamed.FenceHelper;
import unnamed.FencePolicyDao;
import unnamed.FenceStatusParser;
import unnamed.Logger8;
import unnamed.NetworkUtil3;
import unnamed.PushPolicyUtil;
import unnamed.ServiceLocator4;
import unnamed.SharedPreferenceManager;

public class FenceListenService  extends IntentService {
	private static final String logTag = FenceListenService.class.getSimpleName();
	/**
	 * Read once in the field initializer, so a preference change is seen only by a newly created
	 * service instance.
	 */
	private boolean recoveryHuaweiEnabled = SharedPreferenceManager.getInstance().getBoolean(
            "recoveryHuaWei",false);
	
	public FenceListenService(){
		super("com.nq.mdm.FenceListenService");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra gives -1, which reaches the default branch and does nothing.
		int processType = intent.getIntExtra("processType", -1);
		switch (processType) {
			case 1:	
				processMobileConnect(this.getApplicationContext());
				break;
			case 2:	
				processWifiConnect(this.getApplicationContext());
				break;
			case 3:	
				processBluetooth(this.getApplicationContext());
				break;
			case 4:	
				processFence(this.getApplicationContext());
				break;
			default:
				break;	
		}
	}
	/**
	 * 处理电子围栏策略移动网络操作
	 * 
	 * @param context
	 */
	private void processMobileConnect(Context context) {
		AppCleanupUtil.RestrictionPolicy policyDisableStatus ;
		AppCleanupUtil.RestrictionPolicy fenceDisableStatus;
		try{
			// Exceeded data usage takes priority: cellular data is switched off and the method
			// returns, whatever the recovery or logout state is.
			if (AppCleanupUtil.isDataUsageExceeded(context)){
				Logger8.info(logTag, "数据流量超额违规，禁用流量数据");
				DeviceAdminHelper.setCellularDataEnabled(context.getApplicationContext(), false);
				return;
			}
				
			policyDisableStatus = PushPolicyUtil.queryRestrictionPolicy(context);
			
			fenceDisableStatus = getFenceDisableStatus(context);
			
			Logger8.info(logTag, "processMobileConnect,policyDisableStatus:" + policyDisableStatus.toString());
			Logger8.info(logTag, "processMobileConnect,fenceDisableStatus:" + fenceDisableStatus.toString());

			// Cellular data is turned off only when neither source disables Wi-Fi; for example
			// policy wifiDisabled true with cellularDisabled true skips this branch.
			if(!policyDisableStatus.wifiDisabled && !fenceDisableStatus.wifiDisabled && !recoveryHuaweiEnabled
					&& (null == ServiceLocator4.getLogoutManager() ||!ServiceLocator4.getLogoutManager().isLoggedOut()) && (policyDisableStatus.cellularDisabled||fenceDisableStatus.cellularDisabled)){
				Logger8.info(logTag, "start disable mobile network");
				DeviceAdminHelper.setCellularDataEnabled(context.getApplicationContext(), false);
			}
			
		}catch(Exception e){
			Logger8.info(logTag, "processMobileConnect exception:"+e);
		}
	}
	
	/**
	 * 处理电子围栏策略WI-FI操作
	 * 
	 * @param context
	 */
	private void processWifiConnect(Context context) {
		
		try{
			
			AppCleanupUtil.RestrictionPolicy policyDisableStatus ;
			AppCleanupUtil.RestrictionPolicy fenceDisableStatus;
			policyDisableStatus = PushPolicyUtil.queryRestrictionPolicy(context);
			fenceDisableStatus = getFenceDisableStatus(context);
			Logger8.info(logTag, "processWifiConnect,policyDisableStatus:" + policyDisableStatus.toString());
			Logger8.info(logTag, "processWifiConnect,fenceDisableStatus:" + fenceDisableStatus.toString());
			if(!recoveryHuaweiEnabled&& (null == ServiceLocator4.getLogoutManager() ||!ServiceLocator4.getLogoutManager().isLoggedOut()) && (fenceDisableStatus.wifiDisabled || policyDisableStatus.wifiDisabled)){
				
				Logger8.info(logTag, "start disable wifi network");
				// Cellular data is switched on when mobile is not connected, and then Wi-Fi is
				// turned off.
				if (!NetworkUtil3.isMobileConnected(context)) {
                    DeviceAdminHelper.setCellularDataEnabled(context, true);
                }
               DeviceAdminHelper.getInstance(context);
               DeviceAdminHelper.isDeviceSupported();
               WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
               wifiManager.setWifiEnabled(false);
                
			}

		}catch(Exception e){
			Logger8.info(logTag, "processWifiConnect exception:"+e);
		}
	}
	
	/**
	 * 处理电子围栏策略蓝牙操作
	 * 
	 * @param context
	 */
	private void processBluetooth(Context context) {
		
		try{
			AppCleanupUtil.RestrictionPolicy policyDisableStatus;
			AppCleanupUtil.RestrictionPolicy fenceDisableStatus;
	
			policyDisableStatus = PushPolicyUtil.queryRestrictionPolicy(context);
			fenceDisableStatus = getFenceDisableStatus(context);
	
			Logger8.info(logTag, "processBluetooth,policyDisableStatus:" + policyDisableStatus.toString());
			Logger8.info(logTag, "processBluetooth,fenceDisableStatus:" + fenceDisableStatus.toString());
	
			DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
			// Either source disabling Bluetooth is enough to trigger the restriction.
			if (!recoveryHuaweiEnabled&& (null == ServiceLocator4.getLogoutManager() ||!ServiceLocator4.getLogoutManager().isLoggedOut()) &&(policyDisableStatus.bluetoothDisabled || fenceDisableStatus.bluetoothDisabled)){
				Logger8.info(logTag, "当前策略对蓝牙进行了限制，开始关闭蓝牙！");
				deviceAdminHelper.restrictBluetooth(0, new AppCleanupUtil.RestrictionPolicy[] {});
			}
		}catch(Exception e){
			Logger8.info(logTag, "processBluetooth exception:"+e);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 处理电子围栏策略锁屏操作
	 * 
	 * @param context
	 */
	private void processFence(Context context) {
		// No policy or logout check is made here; the screen is unlocked as soon as the intent
		// arrives.
		FenceHelper.getInstance(context).unlockScreen();
	}
	
	 //获取生效围栏的策略信息
    private static AppCleanupUtil.RestrictionPolicy getFenceDisableStatus(Context context){
        // Starts from a freshly built RestrictionPolicy, returned as it is when the DAO gives
        // null; otherwise the result comes from merging all active fences.
        AppCleanupUtil.RestrictionPolicy disableStatus = new AppCleanupUtil.RestrictionPolicy();
        FencePolicyDao dao = new FencePolicyDao();
        List<FenceModel> fenceModelList = dao.getActiveFences(context);
        if(fenceModelList != null){
            Logger8.info(logTag, "getFenceDisableStatus,fence model is not null");
            new FenceStatusParser();
            disableStatus = FenceStatusParser.getAllFenceDisableStatus(fenceModelList);
        }
        return disableStatus;
    }


}
