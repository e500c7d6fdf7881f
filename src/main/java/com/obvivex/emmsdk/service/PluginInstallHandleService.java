/*
 * Reapplies or cancels stored restriction policies for six policy types as a background intent
 * worker, in a fixed order. For each type it gets the flow numbers from PolicyUtil, loads each
 * flow's policy data, and routes it to the DeviceAdminHelper method for that type or, for Knox and
 * Safe, to SamsungPushManager. The integer extra "operateType" picks the work: 0 reapplies and 1
 * cancels. A missing extra counts as 0, and any other value does nothing.
 */
package com.obvivex.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.knox.util.KnoxUtil;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.util.List;

import unnamed.DeviceAdminHelper;
import unnamed.DeviceUtil2;
import unnamed.KnoxPolicyModel;
import unnamed.Logger8;
import unnamed.PolicyUtil;
import unnamed.PushPolicyUtil;
import unnamed.SafePolicyModel;
import unnamed.SafeUtil;
import unnamed.SamsungJsonAnalyzer;
import unnamed.SamsungPushManager;

public class PluginInstallHandleService extends IntentService {


	public PluginInstallHandleService(){
		super("PluginInstallHandleService");
	}

	/**
	 * The name argument is ignored; the worker thread name is always "PluginInstallHandleService".
	 */
	public PluginInstallHandleService(String name){
		super("PluginInstallHandleService");
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		int operateType = intent.getIntExtra("operateType", 0);
		Logger8.info("PluginInstallHandleService", "operateType="+operateType);
		if(operateType == 0){
			// One try covers all six types, so an exception in one type skips every type after it
			// in this pass.
			try{
				Logger8.info("PluginInstallHandleService", "reDoAllRestrictions");
				//重新执行一遍所有组的限制操作
				reDoRestrictionsByType(PolicyTypeEnums.POLICY_RESTRICTION.getCode());
				//重新执行一遍华为所有组的限制操作（如果有安装华为的插件）
				reDoRestrictionsByType(PolicyTypeEnums.POLICY_RESTRICTION_HUAWEI.getCode());
				//重新执行一遍td双待所有组的限制操作（如果有安装td双待的插件）
				reDoRestrictionsByType(PolicyTypeEnums.POLICY_TYPE_TD_DUAL_RESTRICTION.getCode());
				//重新执行一遍Miui所有组的限制操作（如果有安装Miui的插件）
				reDoRestrictionsByType(PolicyTypeEnums.POLICY_RESTRICTION_MIUI.getCode());
				//重新执行一遍knox所有组的限制操作（如果有安装knox的插件）
				reDoRestrictionsByType(PolicyTypeEnums.POLICY_KNOX.getCode());
				//重新执行一遍safe所有组的限制操作（如果有安装safe的插件）
				reDoRestrictionsByType(PolicyTypeEnums.POLICY_SAFE.getCode());
			}catch(Exception e){
				Logger8.error("PluginInstallHandleService", "exception on execute PluginInstallHandleService reDoAllRestrictions:"+e);
			}
		}else if(operateType == 1){
			try{
				Logger8.info("PluginInstallHandleService", "cancelAllRestriction");
				//除了策略下发以外将其他组限制都解除
				cancelRestrictionsByType(PolicyTypeEnums.POLICY_RESTRICTION.getCode());
				//除了策略下发以外将手机其他组限制都解除
				cancelRestrictionsByType(PolicyTypeEnums.POLICY_RESTRICTION_HUAWEI.getCode());
				//除了策略下发以外将其他的td双待组限制都解除
				cancelRestrictionsByType(PolicyTypeEnums.POLICY_TYPE_TD_DUAL_RESTRICTION.getCode());
				//除了策略下发以外将手机其他的MIUI组限制都解除
				cancelRestrictionsByType(PolicyTypeEnums.POLICY_RESTRICTION_MIUI.getCode());
				//knox除了策略下发以外将手机其他的knox组限制都解除
				cancelRestrictionsByType(PolicyTypeEnums.POLICY_KNOX.getCode());
				//safe除了策略下发以外将手机其他的safe组限制都解除
				cancelRestrictionsByType(PolicyTypeEnums.POLICY_SAFE.getCode());
			}catch(Exception e){
				Logger8.error("PluginInstallHandleService", "exception on execute PluginInstallHandleService cancelAllRestriction:"+e);
			}
		}
		
	}

    /**
     * Assumes getFlowNumsByType returns a non-null list; a null would throw on size() and end up
     * in the caller's catch.
     */
    private void reDoRestrictionsByType(int type){
        List<String> allPolicyFlowNumList = null;
        DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(PluginInstallHandleService.this);
        allPolicyFlowNumList = PolicyUtil.getFlowNumsByType(PluginInstallHandleService.this,type);
        SafeUtil safeUtil = SafeUtil.getInstance(PluginInstallHandleService.this);
        KnoxUtil.getInstance(PluginInstallHandleService.this);
        if(allPolicyFlowNumList.size() <= 0){
            Logger8.info("PluginInstallHandleService", "getAllPolicyFlowNumByType is empty");
            return ;
        }else{
            if(type == PolicyTypeEnums.POLICY_RESTRICTION.getCode()){
                for(String flowNum:allPolicyFlowNumList){
                    // The restriction and Huawei calls take the flow number and the data, while TD
                    // dual and MIUI take only the data.
                    deviceAdminHelper.restrictDevice(flowNum,
                            PolicyUtil.getPolicyData(PluginInstallHandleService.this,flowNum));
                }

            }else if(type == PolicyTypeEnums.POLICY_RESTRICTION_HUAWEI.getCode()){
                for(String flowNum:allPolicyFlowNumList){
                    deviceAdminHelper.restrictHuaweiDevice(flowNum,
                            PolicyUtil.getPolicyData(PluginInstallHandleService.this,flowNum));
                }

            }else if(type == PolicyTypeEnums.POLICY_TYPE_TD_DUAL_RESTRICTION.getCode()){
                for(String flowNum:allPolicyFlowNumList){
                    deviceAdminHelper.restrictTdDualDevice(
                            PolicyUtil.getPolicyData(PluginInstallHandleService.this,flowNum));
                }

            }else if(type == PolicyTypeEnums.POLICY_RESTRICTION_MIUI.getCode()){
                for(String flowNum:allPolicyFlowNumList){
                    deviceAdminHelper.restrictXiaomiDevice(
                            PolicyUtil.getPolicyData(PluginInstallHandleService.this,flowNum));
                }

            }else if(type == PolicyTypeEnums.POLICY_KNOX.getCode()) {
                for(String flowNum:allPolicyFlowNumList){
                    String desc = PolicyUtil.getPolicyData(PluginInstallHandleService.this, flowNum);
                    // The parsed model only decides whether to skip the flow; the raw description,
                    // wrapped with its flow number, is what gets applied.
                    KnoxPolicyModel knoxModel = SamsungJsonAnalyzer.parseKnoxPolicyModel(desc);
                    if (knoxModel == null) {
                        Logger8.info("PluginInstallHandleService", "knoxModel is null");
                        continue;
                    }

                    // On devices without Knox support, valid Knox policies are skipped without a
                    // log entry.
                    if (DeviceUtil2.isKnoxSupported()) {
                        SamsungPushManager.getInstance(PluginInstallHandleService.this).applyKnoxPolicy(storedPolicy(flowNum, desc));
                    }
                }
            }else if(type == PolicyTypeEnums.POLICY_SAFE.getCode()){
                for(String flowNum:allPolicyFlowNumList){
                    String desc = PolicyUtil.getPolicyData(PluginInstallHandleService.this,flowNum);
                    SafePolicyModel safeModel = SamsungJsonAnalyzer.parseSafePolicyModel(desc);
                    if (safeModel == null) {
                        Logger8.info("PluginInstallHandleService", "safeModel is null");
                        continue;
                    }
                    // Safe policies are applied only on an enterprise device and are otherwise
                    // skipped silently.
                    if(DeviceUtil2.isEnterpriseDevice(PluginInstallHandleService.this)){
                        SamsungPushManager.getInstance(PluginInstallHandleService.this).applySafePolicy(storedPolicy(flowNum, desc));
                    }
                }
            }
        }
    }

    private void cancelRestrictionsByType(int type){
        List<String> allPolicyFlowNumList;
        // Same non-null precondition on the flow-number list as in reDoRestrictionsByType.
        allPolicyFlowNumList = PolicyUtil.getFlowNumsByType(PluginInstallHandleService.this,type);
        if (allPolicyFlowNumList.size() <= 0) {
            Logger8.info("PluginInstallHandleService", "getAllPolicyFlowNumByType is empty");
            return ;
        } else if (allPolicyFlowNumList.size() > 0) {
            for(String policyFlowNum:allPolicyFlowNumList){
                //获取发布组的Policy描述
                String desc = PolicyUtil.getPolicyData(PluginInstallHandleService.this,policyFlowNum);
                SamsungPushManager pushManager = SamsungPushManager.getInstance(PluginInstallHandleService.this);
                // Knox is revoked through a static call and Safe through the instance; the four
                // other types send each flow number to PushPolicyUtil.connectVpn with a null third
                // argument.
                if(type == PolicyTypeEnums.POLICY_KNOX.getCode()){
                    SamsungPushManager.revokeKnoxPolicy(desc);
                }else if(type == PolicyTypeEnums.POLICY_SAFE.getCode()){
                    pushManager.revokeSafePolicy(desc);
                }else{
                    PushPolicyUtil.connectVpn(PluginInstallHandleService.this, policyFlowNum, null);
                }

            }

        }
    }


    /** A stored policy as the push it came in (flow number and content), to apply it again. */
    private static PushModel storedPolicy(String flowNum, String content) {
        // Only the flow number and content are set; any other PushModel field keeps whatever the
        // constructor gives it.
        PushModel model = new PushModel();
        model.setFlownum(flowNum);
        model.setPolicyCnt(content);
        return model;
    }
}
