/*
 * Handles an APN push. It parses a JSON array of APN entries from the push model and deletes the
 * APN history recorded under the push's flow number. Unless EmmInternal reports the SDK as
 * disabled, it then inserts each entry as a row in the telephony carriers provider through
 * DeviceAdminHelper.insertViaPlugin. PolicyUtil.addApnHistory records each inserted row id under
 * the same flow number, so a later push with that flow number can delete the rows first. The
 * inherited resultCode is returned unchanged unless a non-empty list was parsed; in that case the
 * result is 1 if disabled, otherwise whatever insertApns returns.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceAdminHelper;
import unnamed.Logger8;
import unnamed.PolicyUtil;
import unnamed.SimOperatorUtil;

public final class ApnPushProcessor extends BasePushProcessor {

    public ApnPushProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.debug(logTag, "  下发APN配置cmd=23");
        List<DeviceConfig.APN> apnList = parseApnList(pushModel.getApnCnt());
        Logger8.debug(logTag, "apn=" + apnList);
        // A null list (empty or malformed JSON) or an empty array leaves both the history and
        // resultCode untouched.
        if (apnList != null && apnList.size() > 0) {
            //删除之前的配置项，重新设置
            PolicyUtil.deleteApnHistory(context, pushModel.getFlownum());
            //实例化数据
            String flowNum = pushModel.getFlownum();
            // The history is deleted before this check, so with the SDK disabled the recorded APN
            // ids for this flow number are still dropped, yet the method reports 1 without
            // inserting anything.
            if (EmmInternal.isDisabled()) {
                resultCode = 1;
            } else {
                resultCode = insertApns(flowNum, apnList);
            }
        }

        return resultCode;
    }

    /**
     * Returns null for an empty string or for any JSONException, including an array element that
     * is not an object; otherwise it returns one APN per element, and absent or JSON-null keys
     * leave that field at its default. Some JSON keys differ from the field names: username fills
     * user, proxyHost fills proxy and proxyPort fills port.
     */
    private List<DeviceConfig.APN> parseApnList(String json) {
        List<DeviceConfig.APN> apnList = null;
        if (!TextUtils.isEmpty(json)) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(json);
                int length = jsonArray.length();
                // The entries are collected here and assigned to apnList only after the whole
                // loop, so a parse failure on any element yields null rather than a partial list.
                List<DeviceConfig.APN> parsedList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    DeviceConfig deviceConfig = new DeviceConfig();
                    DeviceConfig.APN apn = deviceConfig.new APN();
                    if (!jsonObject.isNull("name")) {
                        apn.name = jsonObject.getString("name");
                    }
                    if (!jsonObject.isNull("apn")) {
                        apn.apn = jsonObject.getString("apn");
                    }
                    if (!jsonObject.isNull("username")) {
                        apn.user = jsonObject.getString("username");
                    }
                    if (!jsonObject.isNull("password")) {
                        apn.password = jsonObject.getString("password");
                    }
                    if (!jsonObject.isNull("proxyHost")) {
                        apn.proxy = jsonObject.getString("proxyHost");
                    }
                    if (!jsonObject.isNull("proxyPort")) {
                        apn.port = jsonObject.getString("proxyPort");
                    }
                    if (!jsonObject.isNull("mcc")) {
                        apn.mcc = jsonObject.getString("mcc");
                    }
                    if (!jsonObject.isNull("mnc")) {
                        apn.mnc = jsonObject.getString("mnc");
                    }
                    if (!jsonObject.isNull("mmsproxy")) {
                        apn.mmsproxy = jsonObject.getString("mmsproxy");
                    }
                    if (!jsonObject.isNull("mmsport")) {
                        apn.mmsport = jsonObject.getString("mmsport");
                    }
                    if (!jsonObject.isNull("mmsc")) {
                        apn.mmsc = jsonObject.getString("mmsc");
                    }
                    if (!jsonObject.isNull("server")) {
                        apn.server = jsonObject.getString("server");
                    }
                    if (!jsonObject.isNull("numeric")) {
                        apn.numeric = jsonObject.getString("numeric");
                    }
                    if (!jsonObject.isNull("type")) {
                        apn.type = jsonObject.getString("type");
                    }
                    parsedList.add(apn);
                }
                apnList = parsedList;
            } catch (JSONException e) {
                Logger8.error(logTag, "exception:" + e);
            }
        }
        return apnList;
    }

    /**
     * Inserts one carriers row per APN and records its id. It returns 0 as soon as an insert
     * yields a negative id, leaving earlier rows and their history in place, and returns 1
     * otherwise. An exception for one APN is only logged and that APN is skipped, so a run in
     * which every insert throws still returns 1.
     */
    private int insertApns(String flowNum, List<DeviceConfig.APN> apnList) {
        for (DeviceConfig.APN apn : apnList) {
            ContentValues mccValue = new ContentValues();

            // Falls back to the apn string as the display name when name is empty; for example,
            // name "" with apn "internet" stores the name "internet".
            mccValue.put("name", TextUtils.isEmpty(apn.name) ? apn.apn : apn.name);
            mccValue.put("apn", apn.apn);
            mccValue.put("type", "default,supl");
            // numeric is taken from the current SIM operator rather than the pushed value, and the
            // pushed value in the APN object is overwritten.
            apn.numeric = SimOperatorUtil.getSimOperator(context);
            mccValue.put("numeric", apn.numeric);

            // Splits numeric into mcc (the first three characters) and mnc (the rest); for
            // example, "12345" gives mcc "123" and mnc "45". A numeric shorter than three
            // characters writes neither column.
            if (apn.numeric.length() >= 3) {
                mccValue.put("mcc", apn.numeric.substring(0, 3));
                Logger8.debug("mcc", apn.numeric.substring(0, 3));

                mccValue.put("mnc", apn.numeric.substring(3, apn.numeric.length()));
                Logger8.debug("mnc", apn.numeric.substring(3, apn.numeric.length()));
            }
            mccValue.put("proxy", apn.proxy);
            mccValue.put("port", apn.port);
            mccValue.put("mmsproxy", apn.mmsproxy);
            mccValue.put("mmsport", apn.mmsport);
            mccValue.put("user", apn.user);
            mccValue.put("server", apn.server);
            mccValue.put("password", apn.password);
            mccValue.put("mmsc", apn.mmsc);
            mccValue.put("current", 1);
            long id = -1;

            try {
                DeviceAdminHelper.getInstance(context);
                Uri uri = DeviceAdminHelper.insertViaPlugin(Uri.parse("content://telephony/carriers"), mccValue);
                if (uri != null) {
                    // parseId reads the trailing path segment of the returned row uri as the new
                    // row id.
                    id = ContentUris.parseId(uri);
                }

                Logger8.debug(logTag, "增加本地APN配置 :" + id);
                // The history keeps apn.name as pushed, which can be empty even when the row's
                // name fell back to the apn string.
                if (id >= 0) {
                    PolicyUtil.addApnHistory(context, flowNum, id, apn.name);
                } else {
                    // 插入失败时立即结束
                    return 0;
                }
            } catch (Exception e) {
                // 出错的APN跳过，继续处理下一个
                Logger8.error(logTag, "exception:" + e);
            }
        }
        return 1;
    }

}
