/*
 * Turns a pushed JSON system-update setting into an Android SystemUpdatePolicy on a device-owner
 * device and records the push in policy history. handlePush passes the raw JSON to
 * parseGoogleUpdates and hands the resulting list to applySystemUpdatePolicy. It replaces the
 * history row for the push's flow number only when parsing produced an entry. The parsed values
 * stay strings until applySystemUpdatePolicy converts them to ints.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.app.admin.SystemUpdatePolicy;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.nq.mdm.receiver.DeviceManagerReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.DeviceOwnerManager;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class GoogleUpdateProcessor extends BasePushProcessor{
    public GoogleUpdateProcessor(Context context) {
        super(context);
    }

    /**
     * Returns 1 once the settings parse to a non-empty list; otherwise resultCode is returned
     * unchanged. History is written after the policy call, so a record exists only for content
     * that parsed.
     */
    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "  下发Google的系统更新配置策略cmd= 83");
        Logger8.info(this.logTag, "GoogleConfigUpdateProccessor------>" + pushModel.getGoogleAndroidUpdate());
        List<DeviceConfig.GoogleUpdate> updateTypeList =  parseGoogleUpdates(pushModel.getGoogleAndroidUpdate());
        Logger8.info(this.logTag, "updateTypeList=" + updateTypeList);
        applySystemUpdatePolicy(updateTypeList);
        if (updateTypeList != null && updateTypeList.size() > 0) {
            // The old record for this flow number is dropped before the new JSON is stored under
            // it.
            PolicyUtil.deleteGoogleUpdateHistory(context, pushModel.getFlownum());
            PolicyUtil.addGoogleUpdateHistory(context, pushModel.getFlownum(), pushModel.getGoogleAndroidUpdate());
            resultCode = 1;
        }
        return resultCode;
    }

    /**
     * Returns a list holding exactly one GoogleUpdate. It returns null when the input is null,
     * empty or not valid JSON; a parse exception is only logged. Each key is copied only when
     * present and not JSON null, so {"autoUpdateType":"0"} sets only autoUpdateType and leaves the
     * other fields at their defaults.
     */
    public List<DeviceConfig.GoogleUpdate> parseGoogleUpdates(String result) {

        if (!TextUtils.isEmpty(result)) {
            List<DeviceConfig.GoogleUpdate> googleUpdateList = new ArrayList();
            try {
                JSONObject object = new JSONObject(result);
                DeviceConfig deviceConfigBean = new DeviceConfig();
                // GoogleUpdate is an inner class of DeviceConfig, so a DeviceConfig instance is
                // needed to create it.
                DeviceConfig.GoogleUpdate googleUpdate = deviceConfigBean.new GoogleUpdate();
                if (!object.isNull("autoUpdateType")) {
                    googleUpdate.autoUpdateType = object.getString("autoUpdateType");
                }
                if (!object.isNull("installDelayDays")) {
                    googleUpdate.installDelayDays = object.getString("installDelayDays");
                }
                if (!object.isNull("startMinutes")) {
                    googleUpdate.startMinutes = object.getString("startMinutes");
                }
                if (!object.isNull("endMinutes")) {
                    googleUpdate.endMinutes = object.getString("endMinutes");
                }
                googleUpdateList.add(googleUpdate);
                return googleUpdateList;
            } catch (JSONException e) {
                Logger8.error(this.logTag, "exception:" + e);
            }

        }
        return null;
    }

    /**
     * Works only when a list is given and the device-owner check passes, since
     * setSystemUpdatePolicy is reserved for device or profile owners. Entries are read from index
     * 0, and parseGoogleUpdates yields one entry, so with its output the loop runs once.
     */
    @SuppressLint({"NewApi"})
    public void applySystemUpdatePolicy(List<DeviceConfig.GoogleUpdate> googleUpdate) {
        DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName mAdminName = DeviceManagerReceiver.getReceiverComponent(AppContextHolder.getContext().getApplicationContext());
        if (googleUpdate != null && DeviceOwnerManager.getInstance().isEnabled(this.context)) {
            for (int i = 0; i < googleUpdate.size(); i++) {
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric field,
                // so autoUpdateType must be a decimal integer string.
                int type = Integer.valueOf((googleUpdate.get(0)).autoUpdateType).intValue();
                Logger8.info(this.logTag, "autoUpdateType=" + type);
                SystemUpdatePolicy policy = null;
                if (type == 0) {
                    policy = SystemUpdatePolicy.createAutomaticInstallPolicy();
                } else if (type == 1) {
                    int installDelayDays = Integer.valueOf((googleUpdate.get(0)).installDelayDays).intValue();
                    policy = android.app.admin.SystemUpdatePolicy.createPostponeInstallPolicy();
                    Logger8.info(this.logTag, "installDelayDays=" + installDelayDays);
                } else if (type == 2) {
                    // Both bounds are minutes after midnight, so startMinutes "120" and endMinutes
                    // "240" give an install window of 02:00 to 04:00.
                    int startMinutes = Integer.valueOf((googleUpdate.get(0)).startMinutes).intValue();
                    int endMinutes = Integer.valueOf((googleUpdate.get(0)).endMinutes).intValue();
                    policy = android.app.admin.SystemUpdatePolicy.createWindowedInstallPolicy(startMinutes, endMinutes);
                    Logger8.info(this.logTag, "startMinutes=" + startMinutes);
                    Logger8.info(this.logTag, "endMinutes=" + endMinutes);
                }
                Logger8.info(this.logTag, "在Device-owner模式下执行该方法");
                // Any type other than 0, 1 or 2 reaches here with policy still null, and passing
                // null clears the current system update policy.
                mDevicePolicyManager.setSystemUpdatePolicy(mAdminName, policy);
            }
        }
    }
}
