/*
 * Stores the pushed Bluetooth whitelist JSON in history for the push's flow number, then adds the
 * parsed device list to the vendor Bluetooth whitelist.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import java.util.List;

import unnamed.GsonUtil;
import unnamed.HuaWeiPolicyManager;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class HuaWeiBluetoothWhiteListProcessor extends BasePushProcessor {
    public HuaWeiBluetoothWhiteListProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "下发华为配置策略中的蓝牙白名单配置策略");
        int resultCode = 0;
        if (pushModel != null) {
            String bluetoothWhiteListConfig = pushModel.getHuaWeiBluetoothWhiteListConfig();
            Logger8.info(logTag, "====bluetoothWhiteListConfig====" + bluetoothWhiteListConfig);
            // History is replaced before the JSON is parsed or applied, so it is recorded even
            // when adding fails. The return is 1 only when addBluetoothDevicesToWhiteList reports
            // success.
            PolicyUtil.deleteEMUIConfigBluetoothWhiteList(context, pushModel.getFlownum());
            PolicyUtil.addEMUIConfigBluetoothWhiteListHistory(context, pushModel.getFlownum(), bluetoothWhiteListConfig);
            List<String> listData = GsonUtil.fromJson2(bluetoothWhiteListConfig, List.class);
            boolean result = HuaWeiPolicyManager.getInstance(context).addBluetoothDevicesToWhiteList(listData);
            Logger8.info(logTag, " ===addBluetoothDevicesToWhiteList result===" + result);
            resultCode = result?1:0;
        }
        return resultCode;
    }
}
