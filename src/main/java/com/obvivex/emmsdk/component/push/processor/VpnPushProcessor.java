/*
 * Installs VPN profiles from a push. The JSON array in the push model is parsed into
 * DeviceConfig.VPN entries, and the VPN history for the push's flow number is deleted. Each entry
 * is then added either as a VpnProfile through the service from AppContextHolder on enterprise
 * devices, or as a row in the VPN config provider at ProviderUris.vpnConfigUri on other devices.
 * Each added id is recorded with PolicyUtil.addVpnHistory under the flow number, so the next push
 * with that flow number can replace them. A "vpn.connectivity" broadcast follows the inserts.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obvivex.emmsdk.api.model.VpnData;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.knox.param.VpnProfile;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.obvivex.emmsdk.component.vpn.VpnTypeEnums;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.DeviceUtil2;
import unnamed.Logger8;
import unnamed.PolicyUtil;
import unnamed.ProviderUris;

/**
 * VPN
 */
public final class VpnPushProcessor extends BasePushProcessor {

    public VpnPushProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.debug(logTag, "  下发VPN配置cmd=22");
        List<DeviceConfig.VPN> vpnList = parseVpnList(pushModel.getVpnCnt());
        Logger8.debug(logTag, "vpnList=" + vpnList);
        // A null or empty parsed list skips the deletion, the inserts and the broadcast, and the
        // inherited resultCode is returned.
        if (vpnList != null && vpnList.size() > 0) {
            //删除之前的配置项，重新设置
            PolicyUtil.deleteVpnHistory(context, pushModel.getFlownum());
            //实例化数据
            resultCode = insertVpns(pushModel.getFlownum(), vpnList);

            //增加VPN配置，发送广播
            if (resultCode == 1) {
                // insertVpns returns 1 on every path, so this broadcast is sent whenever the list
                // was non-empty, even if individual entries failed.
                Intent intent1 = new Intent("vpn.connectivity");
                context.sendBroadcast(intent1);
            }
        }

        return resultCode;
    }

    /**
     * Returns null for empty input or any JSONException, including an allowEncryption or
     * encryptionLevel value that getInt cannot read as an int; otherwise it returns one VPN per
     * element, and absent keys leave defaults. Some JSON keys differ from the field names:
     * username fills acount, password fills key and sharedSecretData fills IPSecPreSharedKey.
     */
    private static ArrayList<DeviceConfig.VPN> parseVpnList(String json) {
        ArrayList<DeviceConfig.VPN> vpnList = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The list is filled completely before being assigned, so a failure on a later
                // element yields null rather than a partial list.
                ArrayList<DeviceConfig.VPN> parsedList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(json);
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    DeviceConfig deviceConfig = new DeviceConfig();
                    DeviceConfig.VPN vpn = deviceConfig.new VPN();

                    if (!jsonObject.isNull("name")) {
                        vpn.name = jsonObject.getString("name");
                    }

                    if (!jsonObject.isNull("type")) {
                        vpn.type = jsonObject.getString("type");
                    }

                    if (!jsonObject.isNull("server")) {
                        vpn.server = jsonObject.getString("server");
                    }

                    if (!jsonObject.isNull("username")) {
                        vpn.acount = jsonObject.getString("username");
                    }

                    if (!jsonObject.isNull("password")) {
                        vpn.key = jsonObject.getString("password");
                    }

                    if (!jsonObject.isNull("allowEncryption")) {
                        vpn.L2TPSecretEnable = jsonObject.getInt("allowEncryption");
                    }

                    if (!jsonObject.isNull("sharedSecretData")) {
                        vpn.IPSecPreSharedKey = jsonObject.getString("sharedSecretData");
                    }

                    if (!jsonObject.isNull("encryptionLevel")) {
                        vpn.level = jsonObject.getInt("encryptionLevel");
                    }

                    parsedList.add(vpn);
                }
                vpnList = parsedList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return vpnList;
    }

    /**
     * Failures are handled per entry: an exception or a missing row id only skips that entry's
     * history record, and the method still returns 1.
     */
    private int insertVpns(String flowNum, List<DeviceConfig.VPN> vpnList) {
        for (DeviceConfig.VPN vpn : vpnList) {
            if (DeviceUtil2.isEnterpriseDevice(context)) {
                // 通过KNOX服务添加VPN
                VpnProfile vpnProfile = new VpnProfile(Long.toHexString(System.currentTimeMillis()));
                vpnProfile.enabled = true;
                vpnProfile.type = VpnTypeEnums.getCodeByLabel(vpn.type);
                vpnProfile.name = vpn.name;
                vpnProfile.server = vpn.server;
                vpnProfile.username = vpn.acount;
                vpnProfile.password = vpn.key;
                vpnProfile.operation = 0;
                vpnProfile.l2tpSecretEnable = vpn.L2TPSecretEnable;
                vpnProfile.ipsecPreSharedKey = vpn.IPSecPreSharedKey;

                try {
                    AppContextHolder.getSamsungService().applyVpnProfile(vpnProfile);
                    // History is recorded only after applyVpnProfile returns normally, so a
                    // failure leaves no history for this entry. The encryption level is not copied
                    // on this path.
                    PolicyUtil.addVpnHistory(context, flowNum, "" + vpnProfile.id, vpn.name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ContentValues vpnValue = new ContentValues();
                vpnValue.put("NAME", vpn.name);                    //配置名称
                vpnValue.put("SERVER", vpn.server);
                vpnValue.put("TYPE", vpn.type);
                vpnValue.put("USER_NAME", vpn.acount);
                vpnValue.put("PWD", vpn.key);
                // New rows start as DISCONNECTED, with the password marked as remembered.
                vpnValue.put("STATUS", VpnData.ConnectionStatuEnums.DISCONNECTED.toString());
                vpnValue.put("REMEMBER_PWD", "1");                  //是否记住密码
                vpnValue.put("ENCRYPTION_LEVEL", vpn.level);        //加密级别
                vpnValue.put("L2TP_SECRET_ENABLE", vpn.L2TPSecretEnable);    //是否启用L2TP密钥
                vpnValue.put("IPSEC_PRESHARED_KEY", vpn.IPSecPreSharedKey);

                Uri uri = context.getContentResolver().insert(ProviderUris.vpnConfigUri, vpnValue);
                long id = -1;
                if (uri != null) {
                    try {
                        // parseId throws when the last path segment is not a number. The catch
                        // absorbs this, so no history is written for that entry.
                        id = ContentUris.parseId(uri);
                        if (id != -1) {
                            Logger8.debug(logTag, "已增加VPN配置");
                            PolicyUtil.addVpnHistory(context, flowNum, String.valueOf(id), vpn.name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 1;
    }
}
