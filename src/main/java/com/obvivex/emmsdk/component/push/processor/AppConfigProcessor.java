/*
 * Applies a pushed list of per-app configurations. handlePush walks a JSON array, and for each
 * entry it updates the uninstall restriction, stores the config text, merges container settings
 * into a wrapped app's config through handleWrappingConfig, records the app's type and domain, and
 * broadcasts update actions to the app. The old config is read before saving, so the broadcasts
 * can tell a first config from a changed one. handleWrappingConfig must run after saveAppConfig,
 * because it reads the config just stored for pkgName.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppConfigModel;
import com.obvivex.emmsdk.base.model.PushModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigUtil;
import unnamed.PushPrefs;
import unnamed.InstalledAppManager;
import unnamed.HuaWeiPolicyManager;
import unnamed.AppUtil;
import unnamed.SandboxUtil;
import unnamed.Logger8;

public final class AppConfigProcessor extends BasePushProcessor {

    public AppConfigProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel model) {
        Logger8.i(logTag, "更新应用配置 cmd=33");
        String appsInfo = model.getAppConfigList();
        try {
            // The payload must be a JSON array of objects. appId, pkgName, appConf, class and
            // delapp are read with getString or getInt, so a missing one throws JSONException.
            // That stops the loop at that entry, leaves earlier entries applied, and skips setting
            // resultCode to 1.
            JSONArray jsonArray = new JSONArray(appsInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject appJson = jsonArray.getJSONObject(i);
                String appId = appJson.getString("appId");
                String pkgName = appJson.getString("pkgName");
                Logger8.i(logTag, "保存配置：" + appJson.toString());
                String appConf = appJson.getString("appConf");
                String appType = appJson.getString("class");

                // -1 marks an entry without domainType, and saveApp stores it that way.
                int domainType = -1;//应用域类型
                if (!appJson.isNull("domainType")) {
                    domainType = appJson.getInt("domainType");
                }
                //不允许卸载的应用 1：禁止卸载，0：允许卸载
                if (!appJson.isNull("preventUninstall")) {
                    // Only 1 adds the package to the no-uninstall list, and any other number
                    // removes it. An absent or null field leaves the list untouched. This runs
                    // before the field checks below, so it stays applied even when the entry later
                    // fails.
                    int isPreventUninstall = appJson.getInt("preventUninstall");
                    if (isPreventUninstall == 1) {
                        HuaWeiPolicyManager.getInstance(context).addDisallowUninstallApp(pkgName);
                    } else {
                        HuaWeiPolicyManager.getInstance(context).removeDisallowUninstallApp(pkgName);
                    }
                }

                // 保存之前获取旧安全策略配置
                AppConfigModel oldAppConfig = AppConfigUtil.getAppConfig(context, pkgName);

                // 解析新安全策略配置
                AppConfigModel newAppConfig = AppConfigUtil.parseAppConfig(appId, pkgName, appConf);

                // 字段缺失时抛出JSONException
                appJson.getInt("isUemContainer");
                appJson.getInt("showIconOnSysDesktop");
                //保存配置
                AppConfigUtil.saveAppConfig(context, appId, pkgName, appConf);

                // The returned name is what the sandbox init below receives: the wrapped app's
                // package, pkgName itself, or an empty string.
                String wrapPkgName = handleWrappingConfig(appConf, appId, pkgName);

                // An empty class yields -1. Non-numeric text makes Integer.parseInt throw
                // NumberFormatException, which the JSONException catch does not handle.
                int iAppType = TextUtils.isEmpty(appType) ? -1 : Integer.parseInt(appType);
                InstalledAppManager appManager = InstalledAppManager.getInstance(context);
                appManager.saveApp(pkgName, iAppType, domainType);
                // The DAO is obtained and closed again for every entry.
                appManager.closeDao();
                if (!TextUtils.isEmpty(pkgName)) {
                    // Read only when pkgName is non-empty; 1 marks the app deleted and any other
                    // value marks it not deleted.
                    int delapp = appJson.getInt("delapp");// delapp  1 已删除，0 未删除
                    boolean isDel = delapp == 1;
                    PushPrefs.setAppDeleted(pkgName, isDel);
                    int versionCode = AppUtil.getInstalledVersionCode(context, pkgName);
                    // Permissions are synced only for an installed app (a version code above 0)
                    // that received a non-empty config.
                    if (versionCode > 0 && !TextUtils.isEmpty(appConf)) {
                        AppConfigUtil.syncPermissions(context, pkgName);
                    }
                }

                try {
                    // A null old config means this is the app's first config, so both the
                    // app-config and SSO-config actions are sent unconditionally. Each action is
                    // suffixed with pkgName, and FLAG_INCLUDE_STOPPED_PACKAGES lets it reach apps
                    // that are in the stopped state.
                    if (oldAppConfig == null) {
                        context.sendBroadcast(new Intent(
                                "com.nq.enterprise.sdk.appconfigupdate." + pkgName)
                                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
                        context.sendBroadcast(new Intent(
                                "com.nq.enterprise.sdk.ssoconfigupdate." + pkgName)
                                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));

                        SandboxUtil.initSandboxAppsConfig(context.getApplicationContext(), wrapPkgName);
                    } else if (newAppConfig != null) {
                        try {
                            if (oldAppConfig.ssoConfigChanged(newAppConfig)) {
                                context.sendBroadcast(new Intent(
                                        "com.nq.enterprise.sdk.ssoconfigupdate." + pkgName)
                                        .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
                            }
                            context.sendBroadcast(new Intent(
                                    "com.nq.enterprise.sdk.appconfigupdate." + pkgName)
                                    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
                            SandboxUtil.initSandboxAppsConfig(context.getApplicationContext(), wrapPkgName);
                        } catch (Exception e) {
                            Logger8.e(logTag, "exception:" + e);
                        }
                    }
                } catch (Exception e) {
                    Logger8.e(logTag, "exception:" + e);
                }

                // This one package additionally has applySafeLauncherIcon run after its config is
                // handled.
                if ("com.nq.safelauncher".equals(pkgName)) {
                    AppConfigUtil.applySafeLauncherIcon(context);
                }
            }
            resultCode = 1;
        } catch (JSONException e) {
            Logger8.e(logTag, "exception:" + e);
        }
        return resultCode;
    }

    /**
     * Merges the container part of appConf into the stored config of the app that pkgName's
     * container settings point at, and returns that app's package. It reads pkgName's saved
     * config, and a non-empty uemContainerConfig in its extension map names the target through its
     * pkgName key. Without that value it returns pkgName. Without a saved config or extension map,
     * or on any exception, it returns an empty string.
     */
    private String handleWrappingConfig(String appConf, String appId, String pkgName) {
        String wrapPkgName = "";
        try {
            Logger8.i(logTag, "==handleWrappingConfig==:" + appConf + "  pkgName: " + pkgName);
            AppConfigModel appConfigModel = AppConfigUtil.getAppConfig(context, pkgName);
            if (appConfigModel != null) {
                HashMap extParamMap = (HashMap) appConfigModel.getExtParamMap();

                if (extParamMap != null) {
                    String value = (String) extParamMap.get("uemContainerConfig");
                    Logger8.i(logTag, "==value==:" + value);
                    String toParamsStr = "\"extParams\":[";
                    int toTotalLen = toParamsStr.length();
                    if (!TextUtils.isEmpty(value)) {
                        int index = appConf.indexOf(toParamsStr);
                        String curContainerConfin = "";
                        if (index != -1) {
                            // Takes the text between the extParams marker and the last two
                            // characters of appConf. Example: for {"a":1,"extParams":[{"k":"v"}]}
                            // the slice is {"k":"v"}, the array contents without the closing "]}".
                            curContainerConfin = appConf.substring(index + toTotalLen, appConf.length() - 2);
                            Logger8.i(logTag, "==container extParams==:" + curContainerConfin);
                        }

                        JSONObject jsonObject = new JSONObject(value);
                        wrapPkgName = jsonObject.getString("pkgName");
                        Logger8.i(logTag, "==wrapPkgName==:" + wrapPkgName);

                        String oriConfig = AppConfigUtil.getAppConfigJson(context, wrapPkgName);
                        Logger8.i(logTag, "==oriParams==:" + oriConfig);
                        // Splits the target's stored config at the same marker. oriBefore keeps
                        // everything through the "[", and the rest is the existing array contents
                        // followed by the closing text.
                        int oriIndex = oriConfig.indexOf(toParamsStr);
                        String oriParams = "";
                        String oriBefore = "";
                        String oriAfter = "";
                        if (oriIndex != -1) {
                            oriBefore = oriConfig.substring(0, oriIndex + toTotalLen);
                            Logger8.i(logTag, "==ori before==:" + oriBefore);
                            String oriParamsTmp = oriConfig.substring(oriIndex + toTotalLen);
                            // If the existing contents carry a container entry, everything through
                            // the first "}," is dropped, removing that first element. The slice
                            // from appConf is then placed first, joined by a comma.
                            if (oriParamsTmp.contains("uemContainerConfig")) {
                                oriParamsTmp = oriParamsTmp.substring(oriParamsTmp.indexOf("},") + 2);
                            }
                            Logger8.i(logTag, "==ori after=11=:" + oriParamsTmp);

                            oriAfter = curContainerConfin + "," + oriParamsTmp;
                            Logger8.i(logTag, "==ori after==22==:" + oriAfter);
                        }

                        // When the stored config lacks the marker, both parts stay empty and an
                        // empty string is what gets saved for the target.
                        oriParams = oriBefore + oriAfter;

                        //保存容器配置
                        AppConfigUtil.saveAppConfig(context, appId, wrapPkgName, oriParams);
                    } else {
                        wrapPkgName = pkgName;
                    }
                    Logger8.i(logTag, "==wrapPkgName==:" + wrapPkgName);

                }
            }
        } catch (Exception e) {
            Logger8.e(logTag, "handleWrappingConfig==exception:" + e);
            wrapPkgName = "";
        }
        return wrapPkgName;
    }
}
