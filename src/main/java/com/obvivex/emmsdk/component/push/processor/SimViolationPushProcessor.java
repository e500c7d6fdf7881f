/*
 * Applies or revokes a SIM card violation update. The push carries a JSON object whose simOper
 * value selects the path. "1" re-evaluates restrictions from the violation status and IMSI stored
 * in AppPrefs. "0" resets UI restrictions when the update-violation-IMSI flag is set. An empty
 * config or any other simOper value does nothing and returns 1, while any exception makes it
 * return 0.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppCleanupUtil;
import unnamed.AppPrefs;
import unnamed.DeviceUtil2;
import unnamed.Logger8;

/**
 * 下发更新/撤销更新SIM卡违规
 *
 */
public final class SimViolationPushProcessor extends BasePushProcessor {

    /**
     * This is the same context passed to the base constructor, kept here for the DeviceUtil2 and
     * AppCleanupUtil calls.
     */
    private Context appContext;

    public SimViolationPushProcessor(Context context) {
        super(context);

        this.appContext = context;
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        try {
            Logger8.debug("NetAccessControlPushProcessor", "  下发更新/撤销更新SIM卡违规cmd=71");
            String config = pushModel.getUpdateViolation();
            Logger8.debug("NetAccessControlPushProcessor", "config = " + config);
            if (!TextUtils.isEmpty(config)) {
                // parseSimOper returns null for a missing key or bad JSON. Calling equals on that
                // null throws, and the outer catch turns this into a return of 0.
                if (parseSimOper(config).equals("1")) {
                    boolean violationStatus = AppPrefs.getSimViolationStatus();
                    if (violationStatus) {
                        // The stored violation IMSI is reapplied only when getImsis yields
                        // nothing.
                        if (TextUtils.isEmpty(DeviceUtil2.getImsis(appContext))) {
                            //只保存单卡的IMSI
                            AppCleanupUtil.applyImsiRestriction(AppPrefs.getViolationImsi());
                        }
                        // The order is enable, then clear, then reset with the context, so the
                        // reset always runs after the clear.
                        AppCleanupUtil.enableRestrictions();
                        //清除违规都打开UI不可配置项
                        AppCleanupUtil.clearRestrictions();
                        //重新配置UI不可配置项
                        AppCleanupUtil.resetRestrictions(appContext);
                    } else {
                        // With no stored violation IMSI, this branch does nothing.
                        if (!TextUtils.isEmpty(AppPrefs.getViolationImsi())) {
                            //清除违规都打开SIM卡限制
                            AppCleanupUtil.disableRestrictions();
                            AppCleanupUtil.applyImsiRestriction(AppPrefs.getViolationImsi());
                        }
                    }
                } else if (parseSimOper(config).equals("0")) {
                    boolean updateViolationImsi = AppPrefs.getUpdateViolationImsi();
                    if (updateViolationImsi) {
                        //清除违规都打开UI不可配置项
                        AppCleanupUtil.clearRestrictions();
                        AppCleanupUtil.resetRestrictions();
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            Logger8.debug("NetAccessControlPushProcessor", "下发更新/撤销更新SIM卡违规 exception:" + e);
            return 0;
        }
    }

    /**
     * Called once per comparison above. It returns null for empty input, bad JSON, or a missing or
     * JSON-null simOper.
     */
    private static String parseSimOper(String json) {
        String simOper = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.isNull("simOper")) {
                    simOper = jsonObject.getString("simOper");
                }
            } catch (JSONException e) {
                Logger8.error("NetAccessControlPushProcessor", "exception:" + e);
            }
        }
        return simOper;
    }

}
