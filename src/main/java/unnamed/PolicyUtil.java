/*
 * Keeps the policy history table (ProviderUris.POLICY_HISTORY_URI) in step with device settings.
 * The add*History methods write one row per flow number and policy type through addCommonHistory,
 * and the delete* methods read those rows back, undo the settings they describe (Wi‑Fi networks,
 * APNs, VPNs, vendor white lists, launcher, system update policy) and then drop the rows.
 * deleteHistoryPolicy is the main entry: it cancels any fence rules of the flow, scans the flow's
 * rows into flags, deletes the flow's history, info and fence rows, and only then fires
 * PolicyCallback. The fence methods (process*FenceIn/Out, executeHuaWeiEMUIFence, existFence)
 * share static maps and flags on HuaWeiPolicyHelper plus the *FENCEALLOWRUNNINGAPP rows, and
 * rebuild call, SMS, GPS and app-enable state from them.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.base.db.dao.DeviceViolationDAOImpl;
import com.obvivex.emmsdk.base.db.dao.SensitiveWordsDAOImpl;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.obvivex.emmsdk.component.appviolation.AppViolationProcessor;
import com.obvivex.emmsdk.component.devviolation.DeviceViolationProcessor;
import com.obvivex.emmsdk.component.sensitivewords.SensitiveWordsProcessor;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;
import com.obvivex.emmsdk.component.push.processor.GoogleAppPrivilegeProcessor;
import com.obvivex.emmsdk.component.push.processor.GoogleUpdateProcessor;
import com.obvivex.emmsdk.webapp.WebAppHelper;
import com.obvivex.emmsdk.service.PluginInstallHandleService;
import com.nq.mdm.aidl.IAidlService;
import com.nq.mdm.receiver.DeviceManagerReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 策略处理的一些工具类
 */
public final class PolicyUtil
{
	/**
	 * Listener for deleteHistoryPolicy. Every callback runs after the flow's history, info and
	 * fence rows are deleted, so an implementation that reads the table sees only the remaining
	 * flows. Each method fires at most once per deleteHistoryPolicy call, even when several
	 * matching rows existed.
	 */
	public interface PolicyCallback
	{
		void onPasswordDeleted();

		/**
		 * data is the DATA column of the last history row the deletion loop read for the flow,
		 * whatever that row's type was. For a flow with one restriction row it is that row's
		 * payload.
		 */
		void onRestrictionDeleted(String data);

		/**
		 * appList holds the POLICY_EMUI_CONFIG_APP DATA values of the deleted flow, read before
		 * its rows were removed. This callback is reached only while other flows still keep such
		 * rows.
		 */
		void onEmuiAppPolicyDeleted(List<String> appList);

		void onEncryptionDeleted();

		/**
		 * data is the DATA of the last row whose parsed SafePolicyModel had at least one of the
		 * checked fields non-empty, or "" when no row qualified.
		 */
		void onSafeDeleted(String data);

		void onVpnDeleted();

		/**
		 * Receives the same last-row DATA value as onRestrictionDeleted, not a value picked from
		 * the POLICY_KNOX row.
		 */
		void onKnoxDeleted(String data);

		void onPolicyTypeDeleted(String policyType);
	}

	/**
	 * Admin component that setSystemUpdatePolicy runs with. Resolved once in the static block
	 * below.
	 */
	static ComponentName adminComponent;

	/**
	 * Shared DevicePolicyManager. It is used only when a deleted flow had POLICY_GOOGLE_UPDATE
	 * rows and no such rows remain afterwards.
	 */
	static DevicePolicyManager devicePolicyManager;

	/**
	 * Runs at class load, so AppContextHolder.getContext() must already return a context.
	 * Otherwise the first use of PolicyUtil fails with ExceptionInInitializerError, and every
	 * later use fails with NoClassDefFoundError.
	 */
	static
	{
		devicePolicyManager = (DevicePolicyManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = DeviceManagerReceiver.getAdminComponent(AppContextHolder.getContext().getApplicationContext());
	}

	/**
	 * 删除该flowNum对应的历史策略，并撤销其配置
	 */
	public static void deleteHistoryPolicy(Context context, String flowNum, String type, PolicyCallback callback)
	{
		// Order matters here: fence rules first, then a scan of the flow's history rows into flags
		// and immediate per-row undo steps, then deletion of the rows, then callbacks and
		// refreshes. Anything that re-reads the table after the deletion, such as the callbacks
		// and the remaining-policy checks, therefore sees only the other flows.
		Logger8.info("PolicyUtil", "[NPLY] 开始删除历史策略：" + flowNum);
		if (!TextUtils.isEmpty(type))
		{
			Logger8.info("PolicyUtil", "[NPLY] deleteNewPolicy flowNum =" + flowNum + " policyType = " + type);
			// 处理新的策略类型
			switch (type)
			{
				case "DEVICE_VIOLATION":
					new DeviceViolationProcessor(context);
					break;
				case "APP_CONFIG":
					new AppViolationProcessor(context);
					break;
				case "SENSITIVE_WORDS":
					new SensitiveWordsProcessor(context);
					break;
			}
			// Any non-empty type is reported once this flow's rows are deleted below, including
			// ones the switch does not list. callback must be non-null whenever type is given.
		}
		/**
		 * 若为应用商店，重新配置最新一条商店策略
		 */
		String flow = DefaultAppPrefs.getLastServerFlowDefaultApp();
		// The server default app is reset to empty strings only when this exact flow set it last.
		// A null or empty stored flow never matches.
		if (!TextUtils.isEmpty(flow) && flow.equals(flowNum))
		{
			DefaultAppPrefs.saveDefaultAppByServer("", "");
		}

		String fenceInfo = null;
		// Only the first fence row of the flow is read. Its DATA counts as fence info only if at
		// least one of the time, location or mixed rule columns is non-empty; otherwise fenceInfo
		// stays null and the whole fence cancel block is skipped.
		Cursor fenceCursor = context.getContentResolver().query(ProviderUris.FENCE_URI,
			new String[] { "TIME_RULE", "LOC_RULE", "MIX_RULE", "DATA" }, "FLOW_NUM=?", new String[] { flowNum }, null);
		if (fenceCursor != null)
		{
			if (fenceCursor.moveToFirst())
			{
				String timeRule = fenceCursor.getString(0);
				String loacRule = fenceCursor.getString(1);
				String rule = fenceCursor.getString(2);
				if (!TextUtils.isEmpty(timeRule) || !TextUtils.isEmpty(loacRule) || !TextUtils.isEmpty(rule))
				{
					fenceInfo = fenceCursor.getString(3);
					Logger8.info("PolicyUtil", "该策略具围栏：" + flowNum + "," + timeRule + "," + loacRule + "," + rule + "," + fenceInfo);
				}
			}
			fenceCursor.close();
		}
		// Read now because the history rows are deleted further down. After that point the same
		// query would return an empty list, and onEmuiAppPolicyDeleted would lose the flow's app
		// data.
		List<String> appList = getEMUIConfigAppData(context, flowNum);
		Logger8.info("PolicyUtil", "先检查该策略是否有围栏策略规则：" + fenceInfo);
		if (!TextUtils.isEmpty(fenceInfo))
		{
			Logger8.info("PolicyUtil", "具有策略规则，需要取消激活策略");
			PushCommandManager cmdManager = PushCommandManager.getInstance(context);
			// The whole fence JSON is passed with false before the three per-kind blocks below,
			// which each cancel one fence kind found in the same JSON.
			cmdManager.analyzeJsonByPolicyRule(fenceInfo, false);

			// One fence JSON can hold all three kinds, and each present kind is handled on its
			// own. For one kind the steps are: cancel its restrictions for this flow, send it to
			// the sandbox with mode 2, tell the browser, and restart PluginInstallHandleService. A
			// JSON with all three kinds therefore starts the service three times.
			String timeFencePolicy = PushJsonUtil.getStringByTag(fenceInfo, "timeFencePolicy");
			String geoFencePolicy = PushJsonUtil.getStringByTag(fenceInfo, "geoFencePolicy");
			String mixFencePolicy = PushJsonUtil.getStringByTag(fenceInfo, "mixFencePolicy");

			if (!TextUtils.isEmpty(timeFencePolicy))
			{
				FenceHelper fenceHelper = FenceHelper.getInstance(context);
				fenceHelper.cancelAllRestrictions(GsonUtil.fromJson2(timeFencePolicy, FenceInfoModel.class), flowNum);

				FenceSandboxBridge.sendToSandbox(context, timeFencePolicy, 2);
				FenceSandboxBridge.cancelTimeFenceToBrowser(context);
				redoAllRestrictionPolicy(context);
			}
			if (!TextUtils.isEmpty(geoFencePolicy))
			{
				FenceHelper fenceHelper = FenceHelper.getInstance(context);
				fenceHelper.cancelAllRestrictions(GsonUtil.fromJson2(geoFencePolicy, FenceInfoModel.class), flowNum);

				FenceSandboxBridge.sendToSandbox(context, geoFencePolicy, 2);
				FenceSandboxBridge.cancelGeoFenceToBrowser(context);
				redoAllRestrictionPolicy(context);
			}
			if (!TextUtils.isEmpty(mixFencePolicy))
			{
				FenceHelper fenceHelper = FenceHelper.getInstance(context);
				fenceHelper.cancelAllRestrictions(GsonUtil.fromJson2(mixFencePolicy, FenceInfoModel.class), flowNum);

				FenceSandboxBridge.sendToSandbox(context, mixFencePolicy, 2);
				FenceSandboxBridge.cancelMixFenceToBrowser(context);
				redoAllRestrictionPolicy(context);
			}
		}

		Logger8.info("PolicyUtil", "继续按照正常流程删除策略");
		// These flags and data values only collect what the row loop found. The callbacks and
		// clean-ups they drive run after the rows are deleted, so the handlers see the reduced
		// table.
		boolean cancelRestrictionPolicy = false;
		boolean cancelPasswordPolicy = false;
		String restrictionData = "";
		boolean cancelVpnPolicy = false;
		boolean cancelEncryptionPolicy = false;
		boolean cancelKnoxPolicy = false;
		boolean cancelSafePolicy = false;
		String safeData = "";
		boolean webClipsNeedChanged = false;
		boolean cancelDeleteEmuiAppData = false;
		boolean cancelSandboxHooks = false;
		boolean sensitiveKeywordsNeedChanged = false;
		boolean uploadContactNeedChanged = false;

		boolean deleteGooglerPrivilege = false;
		boolean deleteGonogleUpdate = false;

		boolean deleteJailStatus = false;

		// Every history row of the flow goes through the if/else chain by its TYPE code. Wi‑Fi,
		// APN, VPN, launcher, webclip, network and hotspot rows are undone at once inside the
		// loop; the other types only set flags.
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "ORGIN_ID", "NAME", "TYPE", "DATA" }, "FLOW_NUM=?", new String[] { flowNum }, null);
		String orginId = null;
		List<String> emuiNetWhiteList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				orginId = cursor.getString(0);
				String name = cursor.getString(1);
				int type1 = cursor.getInt(2);
				// Overwritten on every row, so after the loop it holds the DATA of the last row
				// read. onRestrictionDeleted and onKnoxDeleted both receive this value.
				restrictionData = cursor.getString(3);
				// Each row's DATA is tried as a SafePolicyModel, whatever its type. The last row
				// with any of the seven listed fields set becomes safeData for onSafeDeleted.
				SafePolicyModel safePolicyModel = SamsungJsonAnalyzer.parseSafePolicyModel(restrictionData);
				if (safePolicyModel != null && (!TextUtils.isEmpty(safePolicyModel.getKnoxInstall()) || !TextUtils.isEmpty(safePolicyModel.getSdCardPolicy())
						|| !TextUtils.isEmpty(safePolicyModel.getLicensePolicy()) || !TextUtils.isEmpty(safePolicyModel.getScanPolicy()) || !TextUtils.isEmpty(safePolicyModel.getWipePolicy())
						|| !TextUtils.isEmpty(safePolicyModel.getInstallPolicy()) || !TextUtils.isEmpty(safePolicyModel.getAppListPolicy())))
				{
					safeData = restrictionData;
				}
				Logger8.info("PolicyUtil", "找到对应的历史策略，orginId:" + orginId + ",name:" + name + ",type:" + type1);
				if (type1 == PolicyTypeEnums.POLICY_WIFI.getCode())
				{
					if (!TextUtils.isEmpty(orginId))
					{
						// ORGIN_ID must hold a decimal int. For example "12" gives 12, and
						// removeWifiNetwork then looks for a configured network whose networkId is
						// 12 and whose SSID equals NAME.
						int orgId = Integer.parseInt(orginId);
						Logger8.info("PolicyUtil", "删除历史WIFI配置");
						removeWifiNetwork(context, orgId, name);
					}
					else
					{
						Logger8.error("PolicyUtil", "ORGIN_ID为空，无法删除Wifi配置");
					}
				}
				else if (type1 == PolicyTypeEnums.POLICY_APN.getCode())
				{
					if (!TextUtils.isEmpty(orginId))
					{
						int orgId = Integer.parseInt(orginId);
						Logger8.info("PolicyUtil", "删除历史APN配置");
						removeApnConfig(context, orgId, name);
					}
					else
					{
						Logger8.error("PolicyUtil", "ORGIN_ID为空，无法删除APN配置");
					}
				}
				else if (type1 == PolicyTypeEnums.POLICY_VPN.getCode())
				{
					Logger8.info("PolicyUtil", "删除历史VPN配置");
					// Unlike the Wi‑Fi and APN branches, the VPN branch does not check ORGIN_ID
					// for emptiness, and it sets the cancelVpnPolicy flag whether or not the
					// removal succeeds.
					deleteVpnConfig(context, orginId, name);
					cancelVpnPolicy = true;
				}
				else if (type1 == PolicyTypeEnums.POLICY_PWD.getCode())
				{
					cancelPasswordPolicy = true;
				}
				else if (type1 == PolicyTypeEnums.POLICY_RESTRICTION.getCode()
						|| type1 == PolicyTypeEnums.POLICY_RESTRICTION_HUAWEI.getCode()
						|| type1 == PolicyTypeEnums.POLICY_TYPE_TD_DUAL_RESTRICTION.getCode()
						|| type1 == PolicyTypeEnums.POLICY_POLICE_RESTRICTION.getCode()
						|| type1 == PolicyTypeEnums.POLICY_RESTRICTION_MIUI.getCode())
				{
					cancelRestrictionPolicy = true;
				}
				else if (type1 == PolicyTypeEnums.POLICY_ENCRYPTION.getCode())
				{
					cancelEncryptionPolicy = true;
				}
				// 增加launcher策略删除
				else if (type1 == PolicyTypeEnums.POLICY_LAUNCHER.getCode())
				{
					ContentResolver cr = context.getContentResolver();
					Cursor c = null;
					try
					{
						// This query is not limited to the deleted flow: it takes the first
						// launcher row of any flow. Any failure, including a null cursor or a NAME
						// without a comma, is caught below, and the launcher tables are then left
						// as they are.
						c = cr.query(ProviderUris.POLICY_HISTORY_URI,
							new String[] { "NAME" }, "TYPE=" + PolicyTypeEnums.POLICY_LAUNCHER.getCode(), null, null);
						if (c.moveToNext())
						{
							String defaultLauncher = c.getString(0);
							// NAME holds "package,class" as written by addLauncherHistory. For
							// example "p.q,p.q.Home" splits into package "p.q" and class
							// "p.q.Home".
							String[] launcherInfo = defaultLauncher.split(",");

							String launcherPackageName = launcherInfo[0];
							String className = launcherInfo[1];
							// 取消设置默认Launcher
							AppUtil.cancelDefaultLauncher();
							// Both launcher tables are cleared completely rather than per flow,
							// once the default launcher has been cancelled.
							cr.delete(ProviderUris.LAUNCHER_URI, null, null);
							cr.delete(ProviderUris.LAUNCHER_APPS_URI, null, null);
						}
					}
					catch (Exception e)
					{
						Logger8.error("PolicyUtil", "get launcher config exception:" + e);
					}
					finally
					{
						if (c != null)
						{
							c.close();
						}
					}

				}
				else if (type1 == PolicyTypeEnums.POLICY_SAFE.getCode())
				{
					cancelSafePolicy = true;
				}
				else if (type1 == PolicyTypeEnums.POLICY_KNOX.getCode())
				{
					cancelKnoxPolicy = true;
				}
				else if (type1 == PolicyTypeEnums.POLICY_WEBCLIPS.getCode())
				{
					// Webclip apps of this flow are removed right away. The broadcast that tells
					// listeners is sent once, after the loop.
					WebAppHelper policy = new WebAppHelper(context);
					policy.deleteAppsByFlownum(flowNum);
					webClipsNeedChanged = true;
				}
				/*
				 * 删除关键字处理
				 */
				else if (type1 == PolicyTypeEnums.POLICY_KEYWORDS.getCode())
				{
					cancelSandboxHooks = true;
				}
				/*
				 * SMS关键字不做处理
				 */
				else if (type1 == PolicyTypeEnums.POLICY_SMS_KEYWORDS.getCode())
				{
				}
				/*
				 * 删除敏感词关键字处理
				 */
				else if (type1 == PolicyTypeEnums.POLICY_SENSITIVE_KEYWORDS.getCode())
				{
					sensitiveKeywordsNeedChanged = true;
				}
				/*
				 * EMUI APP启动控制
				 */
				else if (type1 == PolicyTypeEnums.POLICY_EMUI_CONFIG_APP.getCode())
				{
					cancelDeleteEmuiAppData = true;
				}
				else if (type1 == PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getCode())
				{
					Logger8.info("PolicyUtil", "删除EMUI APP防杀死配置 : " + restrictionData);
					// Reads the space-separated package list of this flow's forbid-kill rows and
					// deletes those rows before the vendor lists are cut. With no such row, or
					// only empty DATA, nothing is removed.
					List<String> allEmuiList = getEMUIConfigAppForbidKillHistory(context, flowNum);
					if (allEmuiList != null && allEmuiList.size() > 0)
					{
						deletePolicyHistory(context, flowNum, PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getCode());
						HuaWeiPolicyManager.getInstance(context).removeSuperWhiteListForHwSystemManager(allEmuiList);
						HuaWeiPolicyManager.getInstance(context).removePersistentApp(allEmuiList);
					}
				}
				else if (type1 == PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getCode())
				{
					Logger8.info("PolicyUtil", "删除EMUI APP防卸载配置 : " + restrictionData);
					// Same pattern as the forbid-kill branch: packages are split on spaces, the
					// rows are deleted first, and then the packages are taken off the vendor
					// uninstall block list.
					List<String> allEmuiList = getEMUIConfigAppForbidUninstallHistory(context, flowNum);
					if (allEmuiList != null && allEmuiList.size() > 0)
					{
						deletePolicyHistory(context, flowNum, PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getCode());
						HuaWeiPolicyManager.getInstance(context).removeDisallowUninstallApps(allEmuiList);
					}
				}
				else if (type1 == PolicyTypeEnums.POLICY_EMUI_CONFIG_APN.getCode())
				{
					Logger8.info("PolicyUtil", "删除EMUI APN配置 : " + restrictionData);
					// DATA here is what addEMUIConfigApnHistory stored, and it is passed unchanged
					// to deleteApn.
					HuaWeiPolicyManager.getInstance(context).deleteApn(restrictionData);
				}
				else if (type1 == PolicyTypeEnums.POLICY_EMUI_CONFIG_MAIL.getCode())
				{
					Logger8.info("PolicyUtil", "删除EMUI Exchange Email Account : " + restrictionData);
				}
				else if (type1 == PolicyTypeEnums.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getCode())
				{
					Logger8.info("PolicyUtil", "删除EMUI 网络白名单配置 : " + restrictionData);
					// 收集后统一从华为透传服务中删除白名单
					emuiNetWhiteList.add(restrictionData);
				}
				else if (type1 == PolicyTypeEnums.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST.getCode())
				{
					Logger8.info("PolicyUtil", "删除EMUI 蓝牙白名单配置 : " + restrictionData);
					// DATA is expected to be a JSON array string, as decoded by
					// JsonUtils.fromJson. The decoded list is removed from the vendor Bluetooth
					// white list row by row, not collected like the network list.
					List<String> bluetoothList = JsonUtils.fromJson(restrictionData, List.class);
					HuaWeiPolicyManager.getInstance(context).removeBluetoothDevicesFromWhiteList(bluetoothList);
				}
				/**
				 * 删除应用
				 */
				else if (type1 == PolicyTypeEnums.POLICY_APPLICATIONS.getCode())
				{
					Logger8.info("PolicyUtil", "删除应用配置");
					// Removes only this flow's rows from the application table. Other flows'
					// application entries stay.
					context.getContentResolver().delete(ProviderUris.APPLICATION_URI, "FLOW_NUM = ?", new String[]
						{ flowNum });
				}
				else if (type1 == PolicyTypeEnums.POLICY_NET_ACCESS_CONTROL.getCode())
				{
					Logger8.info("PolicyUtil", "删除网络访问控制策略 : " + restrictionData);
				}
				else if (type1 == PolicyTypeEnums.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST.getCode())
				{
					Logger8.info("PolicyUtil", "删除网络访问白名单策略 : " + restrictionData);
					deleteNetworkWhiteList(context, flowNum);
				}
				else if (type1 == PolicyTypeEnums.POLICY_WIFI_AP_WHITELIST_CONFIG.getCode())
				{
					Logger8.info("PolicyUtil", "删除WIFI热点白名单策略 : " + restrictionData);
					// The history row is removed before HotspotUtil.prepareHotspot runs, so the
					// hotspot set-up no longer finds this flow's white list.
					deleteWifiApWhitelistConfigHistory(context, flowNum);
					HotspotUtil.prepareHotspot();
				}
				else if (type1 == PolicyTypeEnums.POLICY_BLUETOOTH_CONFIG.getCode())
				{
					Logger8.info("PolicyUtil", "删除蓝牙热点白名单策略 : " + restrictionData);
					deleteBluetoothWhitelistConfigHistory(context, flowNum);
				}
				else if (type1 == PolicyTypeEnums.POLICY_TYPE_UPLOAD_CONTACT.getCode())
				{
					uploadContactNeedChanged = true;
				}
				/**
				 * Google权限处理
				 */
				else if (type1 == PolicyTypeEnums.POLICY_GOOGLE_APP_PRIVILEGE.getCode())
				{
					Logger8.info("PolicyUtil", "删除google设备应用权限策略 : " + restrictionData);
					deleteGooglerPrivilege = true;
				}
				/**
				 * Google系统更新
				 */
				else if (type1 == PolicyTypeEnums.POLICY_GOOGLE_UPDATE.getCode())
				{
					Logger8.info("PolicyUtil", "删除google更新策略 : " + restrictionData);
					deleteGonogleUpdate = true;
				}
				/**
				 * 监狱版-执勤模式配置
				 */
				else if (type1 == PolicyTypeEnums.POLICY_JAIL_CUSTOM_DESKTOP_CONFIG.getCode())
				{
					Logger8.info("PolicyUtil", "删除监狱版执勤模式策略 : " + restrictionData);
					deleteJailStatus = true;
				}
				/**
				 * 墙纸配置
				 */
				else if (type1 == PolicyTypeEnums.POLICY_TYPE_BACKGROUND.getCode())
				{
					Logger8.info("PolicyUtil", "墙纸配置策略被删除 : " + restrictionData);
				}
			}
			// Runs whenever the cursor opened, even when the flow had no history rows at all.
			AppPrefs.setEmmForbidUnload("");
			cursor.close();
		}

		// The flow's history rows are deleted here, before any callback. The network white-list
		// entries gathered in the loop are removed from the vendor service in one call right
		// after.
		Logger8.info("PolicyUtil", "删除历史策略表及策略信息表：" + flowNum);
		// 删除历史记录表
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI, "FLOW_NUM=?", new String[] { flowNum });
		// 处理网络白名单
		if (emuiNetWhiteList.size() > 0)
		{
			Logger8.info("PolicyUtil", "删除EMUI 网络白名单配置 个数: " + emuiNetWhiteList.size());
			// Only entries collected from this flow's POLICY_EMUI_CONFIG_NET_WHITE_LIST rows are
			// passed. Entries of other flows stay in the vendor list.
			HuaWeiPolicyManager.getInstance(context).removeNetworkAccessWhiteList(emuiNetWhiteList);
		}
		context.getContentResolver().delete(ProviderUris.POLICY_INFO_URI, "FLOW_NUM=?", new String[] { flowNum });
		// 删除围栏相关表
		context.getContentResolver().delete(ProviderUris.FENCE_URI, "FLOW_NUM=?", new String[] { flowNum });
		if (!TextUtils.isEmpty(type))
		{
			callback.onPolicyTypeDeleted(type);
		}
		boolean existHuaWeiEMUIConfig = false;
		// Queried after the deletion, so this is true only when some other flow still keeps
		// POLICY_EMUI_CONFIG_APP rows. It picks between the callback and the enable-all branch
		// further down.
		List<PushModel> huaweiModels = getAllEMUIConfigAppHistory(context);
		if (huaweiModels != null && huaweiModels.size() > 0)
		{
			existHuaWeiEMUIConfig = true;
		}
		// Runs after the fence rows of this flow are gone, so the fence check uses only the
		// remaining fences.
		FenceUtils.checkFenceRestriction(context, false, false);
		TextUtils.isEmpty(fenceInfo);

		// 1).取消密码策略
		if (cancelPasswordPolicy)
		{
			// Callbacks fire in a fixed order: password, restriction, encryption, VPN, safe, then
			// Knox. After them comes refreshFence and the broadcast and preference clean-ups.
			Logger8.info("PolicyUtil", "密码策略被删除，重新配置");
			callback.onPasswordDeleted();
		}

		// 2).取消限制策略，需要回调，处理应用禁用与解禁
		if (cancelRestrictionPolicy)
		{
			Logger8.info("PolicyUtil", "限制策略被删除，重新配置");
			callback.onRestrictionDeleted(restrictionData);
		}

		// 3).取消加密策略
		if (cancelEncryptionPolicy)
		{
			Logger8.info("PolicyUtil", "加密策略被删除，重新配置");
			callback.onEncryptionDeleted();
		}
		// 4)取消Vpn，回调
		if (cancelVpnPolicy)
		{
			Logger8.info("PolicyUtil", "Vpn被删除，进行回调");
			callback.onVpnDeleted();
		}
		// 5)取消Safe，回调
		if (cancelSafePolicy)
		{
			Logger8.info("PolicyUtil", "Safe策略被删除，进行回调");
			callback.onSafeDeleted(safeData);
		}
		// 6)取消Knox，回调
		if (cancelKnoxPolicy)
		{
			Logger8.info("PolicyUtil", "Knox策略被删除，进行回调");
			callback.onKnoxDeleted(restrictionData);
		}
		FenceUtils.refreshFence(context);
		// 清除webclip应用
		if (webClipsNeedChanged)
		{
			// Sent once per call even if the flow had several webclip rows, after
			// deleteAppsByFlownum has removed them.
			context.sendBroadcast(new Intent("com.nq.mdm.broadcast.webclip.changed"));
		}
		/**
		 * 关键字处理,清空重来
		 */
		if (cancelSandboxHooks)
		{
			Logger8.info("PolicyUtil", "  清空关键字:" + flowNum);
			// Keywords are reset only if the deleted flow is the one recorded as the last keyword
			// flow. Deleting an older keyword flow leaves the active set in place.
			if (!TextUtils.isEmpty(flowNum) && flowNum.equals(SharedPreferenceManager.getInstance().getString("last_key__flow_num_workds")))
			{
				SandboxUtil.reset();
				SharedPreferenceManager.getInstance().putString("last_key__flow_num_workds", "");
				DeviceAdminHelper.clearSpKeys();
			}
		}
		/**
		 * 敏感词关键字处理,清空重来
		 */
		if (sensitiveKeywordsNeedChanged)
		{
			Logger8.info("PolicyUtil", "  清空敏感词关键字:" + flowNum);
			if (!TextUtils.isEmpty(flowNum)
					&& flowNum.equals(SharedPreferenceManager.getInstance().getString("last_sensitive_key_flow_num_workds")))
			{
				// An empty list for the sensitive-word package name clears its filter. The audit
				// upload flag is then turned off together with the stored flow number.
				KeywordsFilterManager.getInstance().setKeyWordsByPkgName(new ArrayList<String>(), "keywords_package_name_sensitive_key");

				SharedPreferenceManager.getInstance().putString("last_sensitive_key_flow_num_workds", "");

				SharedPreferenceManager.getInstance().putBoolean("enable_upload_sensitive_audit", false);
			}
		}

		/*
		 * 仍存在华为EMUI应用策略时走回调流程，否则清空全部 EMUI 应用限制
		 */
		if (cancelDeleteEmuiAppData)
		{
			// When other flows still hold POLICY_EMUI_CONFIG_APP rows, the listener rebuilds the
			// state from them. Otherwise every app the vendor manager reports as disallowed is
			// enabled again.
			if (existHuaWeiEMUIConfig)
			{
				callback.onEmuiAppPolicyDeleted(appList);
			}
			else
			{
				HuaWeiPolicyManager policy = HuaWeiPolicyManager.getInstance(context);
				policy.setAppEnable(policy.getDisallowedRunningApps());
			}
		}
		if (uploadContactNeedChanged)
		{
			Logger8.info("PolicyUtil", "uploadContact is deleted");
			// Turns contact upload off, clears its schedule day and records the action, whatever
			// the flow's row said.
			AppPrefs.setEnableContact(false);
			AppPrefs.setUploadContactDay("");
			ActionRecorder.getInstance().recordAction(context, "upload_contacts");
		}
		/**
		 * 删除Google设备应用权限后按剩余策略重新配置，没有则恢复默认值
		 */
		if (deleteGooglerPrivilege)
		{
			Cursor privilegeCursor = null;
			try
			{
				// Every remaining privilege row is re-applied in cursor order. With none left, a
				// default model parsed from the literal JSON is applied, so the device always ends
				// with some privilege setting.
				privilegeCursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
					new String[] { "DATA" }, "TYPE=" + PolicyTypeEnums.POLICY_GOOGLE_APP_PRIVILEGE, null, null);
				GoogleAppPrivilegeProcessor gaPrivilegeProcessor = new GoogleAppPrivilegeProcessor(context);
				if (privilegeCursor != null && privilegeCursor.getCount() > 0)
				{

					while (privilegeCursor.moveToNext())
					{
						Logger8.info("PolicyUtil", "有策略");
						gaPrivilegeProcessor.applyPolicy(gaPrivilegeProcessor.parseModel(privilegeCursor.getString(0)));
					}
				}
				else
				{
					Logger8.info("PolicyUtil", "没有策略恢复默认值");
					gaPrivilegeProcessor.applyPolicy(gaPrivilegeProcessor.parseModel("{runtimePermissionType:0}"));
				}
			}
			catch (Exception e)
			{
				Logger8.error("PolicyUtil", "get googleAppPrivilege config exception:" + e);
			}
			finally
			{
				if (privilegeCursor != null)
				{
					privilegeCursor.close();
				}
			}
			cursor.close();
		}
		/**
		 * 删除系统更新策略 ---清除系统更新策略
		 */
		if (deleteGonogleUpdate)
		{
			Cursor updateCursor = null;
			try
			{
				// Same pattern as the privilege block. With no update rows left on API 23 or
				// higher, setSystemUpdatePolicy with null clears the system update policy; older
				// releases keep theirs.
				updateCursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
					new String[] { "DATA" }, "TYPE=" + PolicyTypeEnums.POLICY_GOOGLE_UPDATE, null, null);
				GoogleUpdateProcessor gUpdateProcessor = new GoogleUpdateProcessor(context);
				if (updateCursor != null && updateCursor.getCount() > 0)
				{
					while (updateCursor.moveToNext())
					{
						Logger8.info("PolicyUtil", "有策略");
						gUpdateProcessor.applySystemUpdatePolicy(gUpdateProcessor.parseGoogleUpdates(updateCursor.getString(0)));
					}
				}
				else
				{
					Logger8.info("PolicyUtil", "没有策略恢复默认值");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						devicePolicyManager.setSystemUpdatePolicy(adminComponent, null);
					}
				}
			}
			catch (Exception e)
			{
				Logger8.error("PolicyUtil", "get googleUpdate config exception:" + e);
			}
			finally
			{
				if (updateCursor != null)
				{
					updateCursor.close();
				}
			}
			cursor.close();
		}
		// Only when the device is currently in jail state is the app list rebuilt and the fence
		// change broadcast.
		if (deleteJailStatus && AppPrefs.isStateInJail())
		{
			AppContextHolder.getJailAppInfoList().clear();
			AppContextHolder.initJailAppInfoList();
			context.sendBroadcast(new Intent("com.obvivex.emmsdk.component.fence.data.change"));
		}

	}

	/**
	 * 重启服务确保限制策略生效
	 * @param context
	 */
	public static void redoAllRestrictionPolicy(Context context)
	{
		// Starts PluginInstallHandleService with no extras. Failures from startService, such as a
		// background start refused on newer releases, are only logged.
		try
		{
			Intent intent = new Intent(context, PluginInstallHandleService.class);
			intent.setPackage(context.getPackageName());
			context.startService(intent);
		}
		catch (Exception e)
		{
			Logger8.error("PolicyUtil", "exception re do all restriction policy:" + e);
		}
	}

	/**
	 * 取消所有限制策略
	 * @param context
	 */
	public static void cancelAllRestrictionPolicy(Context context)
	{

		Logger8.info("PolicyUtil", "cancelAllRestrictionPolicy");
		try
		{
			// Same service start as redoAllRestrictionPolicy, but with operateType 1 as the only
			// extra, the one value cancelAllRestrictionPolicy sends.
			Intent intent = new Intent(context, PluginInstallHandleService.class);
			intent.setPackage(context.getPackageName());
			intent.putExtra("operateType", 1);
			context.startService(intent);
		}
		catch (Exception e)
		{
			Logger8.error("PolicyUtil", "exception cancelAllRestrictionPolicy:" + e);
		}
	}

	/**
	 * 删除历史记录中曾下发过的Wifi策略
	 * @param context
	 * @param flowNum
	 */
	public static void deleteWifiHistory(Context context, String flowNum)
	{
		Logger8.info("PolicyUtil", "step 1.删除该flowNum曾下发的wifi策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "_id", "ORGIN_ID", "NAME" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_WIFI, new String[] { flowNum }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				// For each row, a non-empty ORGIN_ID is parsed as an int and its network is
				// removed. Rows with an empty ORGIN_ID are only logged but still deleted by the
				// statement below.
				int localPolicyId = cursor.getInt(0);
				String orginId = cursor.getString(1);
				if (!TextUtils.isEmpty(orginId))
				{
					int orgId = Integer.parseInt(orginId);
					String name = cursor.getString(2);
					Logger8.info("PolicyUtil", "step 2.在历史记录表中，找到了相应的记录，ssid：" + name + ",localPolicyId:" + localPolicyId + ",orginId:"
							+ orgId);
					removeWifiNetwork(context, orgId, name);
				}
				else
				{
					Logger8.error("PolicyUtil", "ORGIN_ID为空，无法删除wifi配置！");
				}
			}
			cursor.close();
		}
		Logger8.info("PolicyUtil", "step 3.删除本地历史记录表：" + flowNum);
		// 删除历史记录表
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_WIFI, new String[] { flowNum });

	}

	/**
	 * 从已保存的应用商店列表中移除指定项，并按围栏与华为策略恢复其可用状态
	 */
	public static final void removeAppStores(final Context context, final List<String> appstores)
	{
		// APPSTORES is a space-separated list with a trailing space, e.g. "a b c ". Removing [b]
		// splits it into a, b, c, keeps a and c, and stores "a c ".
		SharedPreferences share = context.getSharedPreferences("APPSTOREINCLIENT", Context.MODE_PRIVATE);
		String now = share.getString("APPSTORES", "");
		String[] currntAppstores = now.split(" ");
		StringBuffer current = new StringBuffer();
		if (currntAppstores.length > 0)
		{
			for (int i = 0; i < currntAppstores.length; i++)
			{
				if (!appstores.contains(currntAppstores[i]))
				{
					current.append(currntAppstores[i] + " ");
				}
			}
		}
		SharedPreferences.Editor editor = share.edit();
		// When every entry is removed, an empty string is stored rather than leaving the key out.
		if (current.length() > 0)
		{
			editor.putString("APPSTORES", current.toString());
		}
		else
		{
			editor.putString("APPSTORES", "");
		}
		editor.commit();

		List<String> unRestrictionApps = new ArrayList<String>();
		List<String> restrictionApps = new ArrayList<String>();

		List<String> allowRunningAppList = new ArrayList<String>();
		// Union of the allow-running lists of all geo, mix and time fence rows. A removed store
		// listed there is not disabled below, because a fence still lets it run.
		List<String> geoFenceAppList = getGeoFenceApps(context);
		if (geoFenceAppList != null && geoFenceAppList.size() > 0)
		{
			allowRunningAppList.addAll(geoFenceAppList);
		}
		List<String> mixFenceAppList = getMixFenceApps(context);
		if (mixFenceAppList != null && mixFenceAppList.size() > 0)
		{
			allowRunningAppList.addAll(mixFenceAppList);
		}
		List<String> timeFenceAppList = getTimeFenceApps(context);
		if (timeFenceAppList != null && timeFenceAppList.size() > 0)
		{
			allowRunningAppList.addAll(timeFenceAppList);
		}
		/*
		 * unAllow 数据中删除 allowRunning 的数据
		 */
		if (allowRunningAppList.size() > 0)
		{
			for (int index = 0; index < appstores.size(); index++)
			{
				// Example: with appstores [x, y] and fence apps [y], only x is disabled. Empty
				// names are skipped in this branch.
				if (!allowRunningAppList.contains(appstores.get(index)) && !TextUtils.isEmpty(appstores.get(index)))
				{
					unRestrictionApps.add(appstores.get(index));
				}
			}
		}
		else
		{
			// With no fence app lists, the caller's own list object is used directly, empty
			// entries included.
			unRestrictionApps = appstores;
		}
		// Passed with false, the flag the fence-exit code uses for lists of apps it disables.
		DeviceAdminHelper.getInstance(context).setAppEnable(unRestrictionApps, false);
		/*
		 * 执行操作华为策略
		 */
		List<PushModel> timeModels = getAllEMUIConfigAppHistory(context);
		if (timeModels != null && timeModels.size() > 0)
		{
			for (PushModel pushModel : timeModels)
			{
				// splitFlowDesc returns null for "NULL" or empty DATA, so such rows add nothing to
				// restrictionApps.
				List<String> disabledApps = splitFlowDesc(pushModel.getDesc());
				if (disabledApps != null && disabledApps.size() > 0)
				{
					restrictionApps.addAll(disabledApps);
				}
			}
			/*
			 * allApps 中删除 restriction 的数据
			 */
			List<String> enableApps = new ArrayList<String>();
			if (restrictionApps.size() > 0)
			{
				for (int index = 0; index < appstores.size(); index++)
				{
					if (!restrictionApps.contains(appstores.get(index)))
					{
						enableApps.add(appstores.get(index));
					}
				}
			}
			else
			{
				enableApps = appstores;
			}

			// Example: appstores [x, y] and row DATA "y " gives enableApps [x]. An empty result
			// skips the vendor call.
			if (enableApps.size() > 0)
			{
				HuaWeiPolicyManager huaweiManager = HuaWeiPolicyManager.getInstance(context);
				huaweiManager.setAppEnable(enableApps);
			}
		}
	}

	private static void removeWifiNetwork(Context context, int orgId, String name)
	{
		// Wi‑Fi is switched on first when it is off, and it stays on after the removal.
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiMgr.isWifiEnabled())
		{
			wifiMgr.setWifiEnabled(true);
		}
		List<WifiConfiguration> existWifis = wifiMgr.getConfiguredNetworks();
		if (null != existWifis)
		{
			for (WifiConfiguration wifi : existWifis)
			{
				// Both the id and the SSID must match. WifiConfiguration.SSID normally carries
				// surrounding quotes for text names, so NAME must be stored in the same quoted
				// form, or nothing is removed.
				if (wifi.networkId == orgId && wifi.SSID.equals(name))
				{
					Logger8.info("PolicyUtil", "在本地已保存的wifi列表中找到下发的策略，进行删除：" + wifi.networkId + "," + name);
					wifiMgr.removeNetwork(wifi.networkId);
					// 只有 Le X820 需要继续处理其余网络
					if (!"Le X820".equals(DeviceUtil2.getModel()))
					{
						// For every other model the scan stops at the first match, so at most one
						// network is removed per call.
						break;
					}
				}
				else
				{
					// For that one model, every configured network that does not match is
					// re-enabled with enableNetwork(id, false), which leaves the other networks'
					// enabled state untouched.
					if ("Le X820".equals(DeviceUtil2.getModel()))
					{
						wifiMgr.enableNetwork(wifi.networkId, false);
					}
				}
			}
		}
	}

	/**
	 * 删除历史记录中曾下发过的APN策略
	 * @param context
	 * @param flowNum
	 */
	public static void deleteApnHistory(Context context, String flowNum)
	{
		// Same three steps as deleteWifiHistory: undo each row's APN by its parsed ORGIN_ID, log
		// rows with an empty id, then delete the rows.
		Logger8.info("PolicyUtil", "step 1.删除该flowNum曾下发的APN策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "_id", "ORGIN_ID", "NAME" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_APN, new String[] { flowNum }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				int localPolicyId = cursor.getInt(0);
				String orginId = cursor.getString(1);
				if (!TextUtils.isEmpty(orginId))
				{
					int orgId = Integer.parseInt(orginId);
					String name = cursor.getString(2);
					Logger8.info("PolicyUtil", "step 2.在历史记录表中，找到了相应的记录，name：" + name + ",localPolicyId:" + localPolicyId + ",orginId:"
							+ orgId);
					removeApnConfig(context, orgId, name);
				}
				else
				{
					Logger8.error("PolicyUtil", "ORGIN_ID为空，无法删除APN配置！");
				}

			}
			cursor.close();
		}
		Logger8.info("PolicyUtil", "step 3.删除本地历史记录表：" + flowNum);
		// 删除历史记录表
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_APN, new String[] { flowNum });
	}

	private static final void removeApnConfig(Context context, int orginId, String name)
	{
		// Nothing is removed while EmmInternal.isDisabled() is true, but callers still delete
		// their history rows afterwards.
		if (!EmmInternal.isDisabled())
		{
			// Enterprise devices remove the APN by id through the bound service, and only when
			// binding succeeds. Other devices delete the row from the platform's telephony
			// carriers provider through the plugin.
			if (DeviceUtil2.isEnterpriseDevice(context))
			{
				if (AppContextHolder.bindSamsungService())
				{
					try
					{
						AppContextHolder.getSamsungService().getService().removeApn(orginId);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				try
				{
					DeviceAdminHelper.getInstance(context.getApplicationContext());
					// The selection "_id=" plus the int id targets exactly one carrier row, e.g.
					// "_id=12".
					DeviceAdminHelper.deleteViaPlugin(Uri.parse("content://telephony/carriers"), "_id=" + orginId);
					Logger8.info("PolicyUtil", "已删除APN:" + orginId + "," + name);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除历史记录中曾下发的VPN策略
	 * @param context
	 * @param flowNum
	 */
	public static void deleteVpnHistory(Context context, String flowNum)
	{
		// Unlike the Wi‑Fi and APN versions, rows go to deleteVpnConfig without any ORGIN_ID
		// check.
		Logger8.info("PolicyUtil", "step 1.删除该flowNum曾下发的VPN策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "_id", "ORGIN_ID", "NAME", "TYPE" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_VPN, new String[] { flowNum }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				int localPolicyId = cursor.getInt(0);
				String orginId = cursor.getString(1);
				String name = cursor.getString(2);
				cursor.getString(3);
				Logger8.info("PolicyUtil", "step 2.在历史记录表中，找到了相应的记录，name：" + name + ",localPolicyId:" + localPolicyId + ",orginId:"
						+ orginId);
				deleteVpnConfig(context, orginId, name);
			}
			cursor.close();
		}
		Logger8.info("PolicyUtil", "step 3.删除本地历史记录表：" + flowNum);
		// 删除历史记录表
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_VPN, new String[] { flowNum });
	}

	private static void deleteVpnConfig(Context context, String orginId, String name)
	{
		getVpnType(context, orginId);

		// Enterprise devices delete the VPN by its NAME through the restriction manager. Other
		// devices delete the local VPN row whose _id equals ORGIN_ID. Failures on the enterprise
		// path are only printed.
		if (DeviceUtil2.isEnterpriseDevice(context))
		{
			try
			{
				AppContextHolder.getSamsungService().getRestrictionManager().deleteVpn(name);
				Logger8.info("PolicyUtil", "safe已删除VPN配置：" + name);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			context.getContentResolver().delete(ProviderUris.VPN_URI, "_id=" + orginId, null);
			Logger8.info("PolicyUtil", "已删除VPN配置：" + orginId + "," + name);
		}
	}

	/**
	 * Returns the TYPE column of the VPN row whose _id equals orginId, or null when there is no
	 * row or the query fails. The cursor is closed in every case.
	 */
	private static String getVpnType(Context context, String orginId)
	{
		Cursor c = null;
		try
		{
			c = context.getContentResolver().query(ProviderUris.VPN_URI,
				new String[] { "NAME", "SERVER", "TYPE", "USER_NAME", "PWD", "REMEMBER_PWD" }, "_id=" + orginId, null, null);
			if (c != null && c.getCount() > 0)
			{
				c.moveToFirst();

				return c.getString(c.getColumnIndex("TYPE"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return null;
	}

	/*
	 * 根据类型和flowNum删除
	 */
	public static void deletePolicyHistory(Context context, String flowNum, int policyTypeEnum)
	{
		// Removes only rows that match both the flow and the numeric type code. Device settings
		// are left as they are.
		Logger8.info("PolicyUtil", "step 1.删除该flowNum曾下发的策略历史记录：" + flowNum + "," + policyTypeEnum);
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI, "FLOW_NUM=? and TYPE=" + policyTypeEnum, new String[] { flowNum });
	}

	/**
	 * 删除本地历史记录表中所有下发过的wifi配置
	 * @param context
	 */
	private static final void deleteAllWifiConfig(Context context)
	{
		// Walks Wi‑Fi rows of every flow, not one flow, and removes each matching configured
		// network. The rows themselves stay; deleteAllPolicy wipes the whole table later.
		Logger8.info("PolicyUtil", "开始删除下发过的WIFI配置");
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "ORGIN_ID", "NAME" }, "TYPE=" + PolicyTypeEnums.POLICY_WIFI, null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String orginId = cursor.getString(0);
				if (!TextUtils.isEmpty(orginId))
				{
					int orgId = Integer.parseInt(orginId);
					String name = cursor.getString(1);
					removeWifiNetwork(context, orgId, name);
				}
				else
				{
					Logger8.error("PolicyUtil", "ORGIN_ID为空，无法删除wifi配置！");
				}

			}
			cursor.close();
		}

	}

	/**
	 * 删除所有下发过的策略配置及相关记录
	 * @param context
	 */
	public static final void deleteAllPolicy(Context context)
	{
		// The undo helpers read history rows, so they must run before the table wipes at the end.
		// Any exception stops the remaining steps and is only logged, which can leave tables
		// partly cleared.
		try
		{
			Logger8.info("PolicyUtil", "开始删除下发过的APN设置");
			Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
				new String[] { "ORGIN_ID", "NAME" }, "TYPE=" + PolicyTypeEnums.POLICY_APN, null, null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String orginId = cursor.getString(0);
					if (!TextUtils.isEmpty(orginId))
					{
						int orgId = Integer.parseInt(orginId);
						String name = cursor.getString(1);
						removeApnConfig(context, orgId, name);
					}
					else
					{
						Logger8.error("PolicyUtil", "ORGIN_ID为空，无法删除APN配置！");
					}

				}
				cursor.close();
			}

			/**
			 * 删除下发过的VPN配置
			 */
			deleteAllVpnConfig(context);
			/**
			 * 删除下发过的WIFI配置
			 */
			deleteAllWifiConfig(context);

			/**
			 * 启用限制策略禁用的应用
			 */
			enableRestrictedApps(context);

			/**
			 * 启用华为限制策略禁用的应用
			 */
			enableHuaweiRestrictedApps(context);

			// restoreDefaults runs after both app re-enable passes and before the network white
			// list is cleared.
			DeviceAdminHelper policy = DeviceAdminHelper.getInstance(context);
			policy.restoreDefaults();

			/**
			 * 删除网络访问白名单策略
			 */
			deleteAllNetworkWhiteList(context);

			/**
			 * 移除下发的Application策略设置
			 */
			if (EmmInternal.isDisabled())
			{
				// Application rows and the application table are cleared only while
				// EmmInternal.isDisabled() is true.
				Logger8.info("PolicyUtil", "开始删除下发过的Application设置");
				deleteByType(context, PolicyTypeEnums.POLICY_APPLICATIONS.getCode());
				context.getContentResolver().delete(ProviderUris.APPLICATION_URI, null, null);
			}

			Logger8.info("PolicyUtil", "====deleteAllHistoryWifiApWhiteList====");

			Logger8.info("PolicyUtil", "====deleteAllHistoryBluetoothWhiteList====");

			/**
			 * 删除违规记录表
			 */
			DeviceViolationDAOImpl deviceViolationDAOImpl = new DeviceViolationDAOImpl(context);
			// Violation records and sensitive words are wiped with DAO deleteAll calls,
			// independent of any flow.
			deviceViolationDAOImpl.deleteAll();

			/*
			 * 删除敏感词
			 */
			SensitiveWordsDAOImpl sensitiveWordsDAOImpl = new SensitiveWordsDAOImpl(context);
			sensitiveWordsDAOImpl.deleteAll();

			/**
			 * 删除通讯录白名单
			 */

			ConfigHistoryHelper.deleteAllHistoryContactWhiteList(context);

			/**
			 * 删除策略历史记录
			 */
			Logger8.info("PolicyUtil", "delete policy history");
			// Whole-table wipes of history, info, certificate history and VPN list. They run last
			// so the steps above could still read what they needed.
			context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI, null, null);
			/**
			 * 删除策略信息表
			 */
			Logger8.info("PolicyUtil", "delete policy info");
			context.getContentResolver().delete(ProviderUris.POLICY_INFO_URI, null, null);

			/**
			 * 删除证书历史记录
			 */
			Logger8.info("PolicyUtil", "delete cer history");
			context.getContentResolver().delete(ProviderUris.CERT_HISTORY_URI, null, null);

			/**
			 * 清空vpn列表
			 */
			Logger8.info("PolicyUtil", "delete vpn list");
			context.getContentResolver().delete(ProviderUris.VPN_URI, null, null);
		}
		catch (Exception e)
		{
			Logger8.error("PolicyUtil", "exception while delete policy," + e.toString() + e.getStackTrace());
		}
	}

	private static void deleteAllVpnConfig(Context context)
	{
		Logger8.info("PolicyUtil", "开始删除下发过的VPN设置");
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "ORGIN_ID", "NAME" }, "TYPE=" + PolicyTypeEnums.POLICY_VPN, null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String orginId = cursor.getString(0);
				String name = cursor.getString(1);
				deleteVpnConfig(context, orginId, name);
			}
			cursor.close();
		}
	}

	private static void enableRestrictedApps(Context context)
	{
		// Gathers the disabled apps from every restriction row and hands them to the MDM service
		// in one exchangeStringList call with true. Nothing is sent when the cursor is null or the
		// service cannot be bound.
		Logger8.info("PolicyUtil", "启用限制策略禁用的应用");
		// 获得历史策略表中禁用的应用
		List<String> unRestrictionApps = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "TYPE=" + PolicyTypeEnums.POLICY_RESTRICTION, null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String payLoad = cursor.getString(0);
				unRestrictionApps.addAll(PushJsonUtil.parseDisabledApps(payLoad));
			}
			cursor.close();
			if (AppContextHolder.bindMdmService())
			{
				IAidlService service = AppContextHolder.getMdmService();
				try
				{
					service.exchangeStringList(unRestrictionApps, true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private static void enableHuaweiRestrictedApps(Context context)
	{
		// Same gathering as enableRestrictedApps, but it uses the vendor restriction rows and
		// applies them only while the vendor plugin is active.
		Logger8.info("PolicyUtil", "启用华为限制策略禁用的应用");
		// 获得历史策略表中禁用的应用
		List<String> unRestrictionApps = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "TYPE=" + PolicyTypeEnums.POLICY_RESTRICTION_HUAWEI, null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String payLoad = cursor.getString(0);
				unRestrictionApps.addAll(PushJsonUtil.parseDisabledApps(payLoad));
			}
			cursor.close();

			if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive())
			{
				HuaWeiPolicyManager.getInstance(context).setAppEnable(unRestrictionApps);
			}

		}
	}

	// ------------新的策略处理过程--------------------------

	public static void addWifiHistory(Context context, String flowNum, int orginId, String name, String restrictionData)
	{
		// The numeric network id is stored as a string in ORGIN_ID. The delete paths parse it back
		// with Integer.parseInt.
		Logger8.info("PolicyUtil", "step 6.新增wifi历史记录数据");
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(restrictionData).setType(PolicyTypeEnums.POLICY_WIFI.getCode())
				.setOrginId(String.valueOf(orginId)).setName(name).build();
		addCommonHistory(context, record);
	}

	public static void addApnHistory(Context context, String flowNum, long orginId, String name)
	{
		Logger8.info("PolicyUtil", "addApnHistory :" + name);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setType(PolicyTypeEnums.POLICY_APN.getCode()).setOrginId(String.valueOf(orginId)).setName(name).build();
		addCommonHistory(context, record);
	}

	public static void addVpnHistory(Context context, String flowNum, String orginId, String name)
	{
		Logger8.info("PolicyUtil", "addVpnHistory :" + name);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setType(PolicyTypeEnums.POLICY_VPN.getCode()).setOrginId(orginId).setName(name).build();
		addCommonHistory(context, record);
	}

	public static void addPwdHistory(Context context, String flowNum, String data)
	{
		// Empty data writes nothing. The row's PRIORITY comes from pwComplexity, so
		// getPasswordPolicy can pick the strongest rule.
		Logger8.info("PolicyUtil", "addPwdHistory :" + data);
		if (!TextUtils.isEmpty(data))
		{
			// Default priority when pwComplexity is missing or not an int. Then JSONObject.getInt
			// throws, the catch keeps 1, and the row is still written. Example: {"pwComplexity":3}
			// gives priority 3.
			int pwdLeval = 1;
			try
			{
				JSONObject object = new JSONObject(data);
				pwdLeval = object.getInt("pwComplexity");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(data).setType(PolicyTypeEnums.POLICY_PWD.getCode()).setPriority(pwdLeval).build();
			addCommonHistory(context, record);
		}
	}

	/**
	 * 向策略历史记录表插入一条记录
	 * @param context
	 * @param values
	 */
	public static void addCommonHistory(Context context, ContentValues values)
	{
		// A null context or null values writes nothing. The log line shows the column count, or
		// "null".
		Logger8.info("PolicyUtil", "addCommonHistory :" + (values == null ? "null" : values.size()));
		if (values != null && context != null)
		{
			context.getContentResolver().insert(ProviderUris.POLICY_HISTORY_URI, values);
		}
	}

	public static void addRestrictionHistory(Context context, String flowNum, String data)
	{
		Logger8.info("PolicyUtil", "增加限制策略：" + data);
		addDataHistory(context, flowNum, data, PolicyTypeEnums.POLICY_RESTRICTION.getCode());
	}

	public static void addHuaweiRestrictionHistory(Context context, String flowNum, String data)
	{
		Logger8.info("PolicyUtil", "增加华为限制策略：" + data);
		addDataHistory(context, flowNum, data, PolicyTypeEnums.POLICY_RESTRICTION_HUAWEI.getCode());
	}

	public static void addMiuiRestrictionHistory(Context context, String flowNum, String data)
	{
		Logger8.info("PolicyUtil", "增加小米限制策略：" + data);
		addDataHistory(context, flowNum, data, PolicyTypeEnums.POLICY_RESTRICTION_MIUI.getCode());
	}

	public static void addKeywordsHistory(Context context, String flowNum, String data)
	{
		Logger8.info("PolicyUtil", "增加UU关键字策略：" + data);
		addDataHistory(context, flowNum, data, PolicyTypeEnums.POLICY_KEYWORDS.getCode());
	}

	public static void addSmsKeywordsHistory(Context context, String flowNum, String data)
	{
		Logger8.info("PolicyUtil", "增加SMS关键字策略：" + data);
		addDataHistory(context, flowNum, data, PolicyTypeEnums.POLICY_SMS_KEYWORDS.getCode());
	}

	public static void addSensitiveKeywordsHistory(Context context, String flowNum, String data)
	{
		Logger8.info("PolicyUtil", "增加敏感词关键字策略：" + data);
		addDataHistory(context, flowNum, data, PolicyTypeEnums.POLICY_SENSITIVE_KEYWORDS.getCode());
	}

	/**
	 * Shared by the restriction and keyword adders: the row stores flow, DATA and type only, with
	 * no ORGIN_ID, name or priority.
	 */
	private static void addDataHistory(Context context, String flowNum, String data, int type)
	{
		Logger8.info("PolicyUtil", "addDataHistory：" + data);

		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(data).setType(type).build();
		addCommonHistory(context, record);
	}

	/**
	 * 获取关键字历史策略
	 * @param context
	 * @return
	 */
	private static ArrayList<String> getKeywordsHistory(Context context)
	{
		// Collects the non-empty DATA of every keyword row. An exception ends the scan with what
		// was gathered so far, and the cursor is closed either way.
		ArrayList<String> keyWords = new ArrayList<String>();
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
				new String[] { "DATA" }, "TYPE=" + PolicyTypeEnums.POLICY_KEYWORDS, null, null);
			while (cursor != null && cursor.moveToNext())
			{
				String json = cursor.getString(0);

				if (!TextUtils.isEmpty(json))
				{
					keyWords.add(json);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return keyWords;
	}

	public static ArrayList<String> getKeywordFlowNums(Context context, String flownum)
	{
		// Despite its name, the argument is compared with package names. The SMS receiver package
		// selects the SMS keyword type, and the sensitive-key package name selects the sensitive
		// type.
		ArrayList<String> keyWords = new ArrayList<String>();
		Cursor cursor = null;
		try
		{
			// Any other argument keeps -1, so the query uses TYPE=-1. A failure, including a null
			// cursor, returns the flow numbers read so far.
			int type = -1;
			if (SmsReceiverUtil.getSmsReceiverPackage().equals(flownum))
			{
				type = PolicyTypeEnums.POLICY_SMS_KEYWORDS.getCode();
			}
			else if ("keywords_package_name_sensitive_key".equals(flownum))
			{
				type = PolicyTypeEnums.POLICY_SENSITIVE_KEYWORDS.getCode();
			}
			cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
				new String[] { "FLOW_NUM" }, "TYPE=" + type, null, null);
			while (cursor.moveToNext())
			{

				keyWords.add(cursor.getString(0));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return keyWords;
	}

	/**
	 * 接入平台对象列表进行处理，UU/SMS/敏感词
	 * @param keywords 关键字策略json
	 * @param pkName 关键字所属的包名
	 */
	public static ArrayList<String> dealKeywordsListJson(String keywords, String pkName)
	{
		// Example input {"allowAlternatekeyWord":"0","keyWords":[{"keyWord":"a"},{"keyWord":"b"}]}
		// sets keywords enabled to "0" for pkName and returns [a, b]. Empty or malformed JSON
		// returns what was parsed before the failure.
		Logger8.info("PolicyUtil", "=========dealKeywordsListJson==========keywords==" + keywords);
		ArrayList<String> keyWordsList = new ArrayList<String>();

		if (!TextUtils.isEmpty(keywords))
		{
			try
			{
				JSONObject object = new JSONObject(keywords);
				// A missing or null allowAlternatekeyWord counts as "1".
				if (!object.isNull("allowAlternatekeyWord"))
				{
					String allow = object.getString("allowAlternatekeyWord");
					KeywordsFilterManager.getInstance().setKeyWordsEnabled(pkName, allow);

				}
				else
				{
					KeywordsFilterManager.getInstance().setKeyWordsEnabled(pkName, "1");
				}
				/*
				 * SMS 审计
				 */
				if (SmsReceiverUtil.getSmsReceiverPackage().equals(pkName))
				{
					// Only the SMS receiver package and the sensitive-key package get an audit
					// flag. Any value other than "0" turns upload on, and a missing value turns it
					// off.
					if (!object.isNull("enableUploadAuditLog"))
					{
						SharedPreferenceManager.getInstance().putBoolean("enable_upload_sms_audit", !"0".equals(object.getString("enableUploadAuditLog")));
					}
					else
					{
						SharedPreferenceManager.getInstance().putBoolean("enable_upload_sms_audit", false);
					}
				}
				/*
				 * 监控敏感词审计
				 */
				if ("keywords_package_name_sensitive_key".equals(pkName))
				{
					if (!object.isNull("enableUploadAuditLog"))
					{
						SharedPreferenceManager.getInstance().putBoolean("enable_upload_sensitive_audit", !"0".equals(object.getString("enableUploadAuditLog")));
					}
					else
					{
						SharedPreferenceManager.getInstance().putBoolean("enable_upload_sensitive_audit", false);
					}
				}
				// Array entries without keyWord are skipped, so the returned list can be shorter
				// than the JSON array.
				if (!object.isNull("keyWords"))
				{
					JSONArray array = object.getJSONArray("keyWords");
					for (int index = 0; index < array.length(); index++)
					{
						JSONObject obj = (JSONObject) array.get(index);
						if (!obj.isNull("keyWord"))
						{
							keyWordsList.add(obj.getString("keyWord"));
						}
					}
				}
			}
			catch (JSONException e)
			{
				Logger8.error("PolicyUtil", "exception:" + e);
			}
		}
		return keyWordsList;
	}

	public static void addFenceHistory(Context context, String flownum, String data)
	{
		// Stored under POLICY_RESTRICTION_FENCE, which none of the fence queries in this class
		// read.
		Logger8.info("PolicyUtil", "增加地理围栏历史策略：" + data);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(data).setType(PolicyTypeEnums.POLICY_RESTRICTION_FENCE.getCode()).build();
		addCommonHistory(context, record);
	}

	public static void addEncryptionHistory(Context context, String flownum, String data)
	{
		Logger8.info("PolicyUtil", "增加存储加密历史策略：" + data);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(data).setType(PolicyTypeEnums.POLICY_ENCRYPTION.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 获取所有密码策略的哪条优先级最高
	 * @param context
	 * @return
	 */
	public static DeviceConfig.Password getPasswordPolicy(Context context)
	{
		// Ordering by PRIORITY desc, then _id desc, makes the highest pwComplexity win, and among
		// equal priorities the newest row. Example: rows (3, id 5) and (3, id 9) return id 9.
		DeviceConfig.Password pwd = null;
		String data = null;
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI, new String[]
			{ "DATA" }, "TYPE = " + PolicyTypeEnums.POLICY_PWD.getCode(), null, "PRIORITY desc,_id desc");
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				data = cursor.getString(0);
				cursor.close();
				pwd = parsePasswordConfig(data);
			}
			else
			{
				cursor.close();
			}
		}
		return pwd;
	}

	/**
	 * 获取最新一条加密策略的存储加密值
	 * @param context
	 * @return
	 */
	public static int getStorageEncryption(Context context)
	{
		// Reads only the newest encryption row. A missing row or broken JSON returns 0, and the
		// finally block closes the cursor even on the early return.
		String data = null;
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "TYPE = " + PolicyTypeEnums.POLICY_ENCRYPTION, null, "_id desc");
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					data = cursor.getString(0);
					try
					{
						JSONObject obj = new JSONObject(data);
						// The value is read as a string and then parsed, so both "1" and 1 in the
						// JSON give 1.
						return Integer.parseInt(obj.getString("storageEncryption"));
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
			}
			finally
			{
				cursor.close();
			}
		}
		return 0;
	}

	private static DeviceConfig.Password parsePasswordConfig(String data)
	{
		// Empty data or any JSONException returns null, so getPasswordPolicy then returns null as
		// well.
		if (!TextUtils.isEmpty(data))
		{
			try
			{
				JSONObject object = new JSONObject(data);
				DeviceConfig deviceConfig = new DeviceConfig();
				// Password is an inner class of DeviceConfig, so an outer instance is made only to
				// create it. Keys missing from the JSON keep Password's own defaults.
				DeviceConfig.Password password = deviceConfig.new Password();
				if (!object.isNull("pwComplexity"))
				{
					// Every field goes through getString then parseInt, so numbers and numeric
					// strings are both accepted. Key names differ from field names, e.g. pwLength
					// fills minLen and maxInactivity fills autoLock.
					password.pwComplexity = Integer.parseInt(object.getString("pwComplexity"));
				}
				// 最短密码长度
				if (!object.isNull("pwLength"))
				{
					password.minLen = Integer.parseInt(object.getString("pwLength"));
				}
				// 密码有效期的最大天数
				if (!object.isNull("maxPINAgeInDays"))
				{
					password.valid = Integer.parseInt(object.getString("maxPINAgeInDays"));
				}
				// 允许失败的最大次数
				if (!object.isNull("maxFailedAttempts"))
				{
					password.failed = Integer.parseInt(object.getString("maxFailedAttempts"));
				}
				// 历史密码次数
				if (!object.isNull("pinHistory"))
				{
					password.history = Integer.parseInt(object.getString("pinHistory"));
				}
				// 最大不活动时间
				if (!object.isNull("maxInactivity"))
				{
					password.autoLock = Integer.parseInt(object.getString("maxInactivity"));
				}
				// 密码中的最少英文字符数
				if (!object.isNull("minChars"))
				{
					password.minLetters = Integer.parseInt(object.getString("minChars"));
				}
				// 密码中的最少小写英文字符数
				if (!object.isNull("minLowerChars"))
				{
					password.minLowerCase = Integer.parseInt(object.getString("minLowerChars"));
				}
				// 密码中的最少大写英文字符数
				if (!object.isNull("minUpperChars"))
				{
					password.minUpperCase = Integer.parseInt(object.getString("minUpperChars"));
				}
				// 密码中的最少非英文字母字符数
				if (!object.isNull("minNonalphabetic"))
				{
					password.minNonLetter = Integer.parseInt(object.getString("minNonalphabetic"));
				}
				// 密码中的最少阿拉伯数字
				if (!object.isNull("minDigital"))
				{
					password.minNumeric = Integer.parseInt(object.getString("minDigital"));
				}
				// 密码中的最少特殊字符数
				if (!object.isNull("minSymbols"))
				{
					password.minSymbols = Integer.parseInt(object.getString("minSymbols"));
				}
				return password;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * 恢复 Launcher 历史策略添加
	 * @param json
	 */
	public static void addLauncherHistory(Context context, String flownum, String json)
	{
		// The launcher JSON goes into NAME, not DATA, because deleteHistoryPolicy's launcher
		// branch reads NAME and splits it on a comma.
		Logger8.info("PolicyUtil", "addLauncherHistory：" + json);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setName(json).setType(PolicyTypeEnums.POLICY_LAUNCHER.getCode()).build();
		addCommonHistory(context, record);
	}

	public static void addHistory(Context context, String flownum, String json, PolicyTypeEnums type)
	{
		Logger8.info("PolicyUtil", "addHistory：" + json);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(json).setType(type.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 保存清理apk，以便删除策略时清除
	 * @param context
	 * @param flownum
	 * @param json
	 * @param apkName
	 */
	public static void addWebClipsHistory(Context context, String flownum, String json, String apkName)
	{
		Logger8.info("PolicyUtil", "addWebClipsHistory：" + json);
		// The apk name goes into DATA and the JSON into NAME, the reverse of most adders here.
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(apkName).setType(PolicyTypeEnums.POLICY_WEBCLIPS.getCode()).setName(json).build();
		addCommonHistory(context, record);
	}

	/**
	 * 保存蓝牙配置策略
	 * @param context
	 * @param flownum
	 * @param json json字符串
	 * @param orginId
	 */
	public static void addBluetoothConfigHistory(Context context, String flownum, String json, String orginId)
	{
		Logger8.info("PolicyUtil", "addBluetoothConfigHistory");
		// Another swapped layout: orginId goes into DATA and the JSON into NAME.
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(orginId).setType(PolicyTypeEnums.POLICY_BLUETOOTH_CONFIG.getCode()).setName(json).build();
		addCommonHistory(context, record);
	}

	public static void deleteWebClipHistory(Context context, String flowNum)
	{
		Logger8.info("PolicyUtil", "删除该flowNum曾下发的WebClip策略：" + flowNum);
		// 删除历史记录表
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
			"FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_WEBCLIPS, new String[] { flowNum });
	}

	/**
	 * 按照类型删除策略
	 * @param type
	 */
	public static void deleteHistoryByType(Context context, int type)
	{
		// Flow numbers are read before the rows go, because the info rows are keyed by flow. A
		// flow with several rows of this type appears several times; the repeated info deletes
		// then remove nothing more.
		Logger8.info("PolicyUtil", "step 1.按策略类型删除曾下发的策略历史记录：" + type);
		List<String> flowNumList = getFlowNumsByType(context, type);
		// 删除历史记录表
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
			"TYPE=" + type, null);

		// 删除策略信息表
		if (flowNumList.size() > 0)
		{
			for (String flow : flowNumList)
			{
				Logger8.info("PolicyUtil", "flow num:" + flow);
				context.getContentResolver().delete(ProviderUris.POLICY_INFO_URI,
					"FLOW_NUM=?", new String[] { flow });
			}
		}
	}

	/**
	 * 按策略类型删除策略，除新下发的策略下flowNum外
	 * @param context
	 * @param type
	 * @param flownum
	 */
	public static void deleteHistoryByTypeExcept(Context context, int type, String flownum)
	{
		// Every history row of the type is deleted, the excepted flow's rows included. Only that
		// flow's POLICY_INFO row is kept.
		Logger8.info("PolicyUtil", "step 1.按策略类型删除曾下发的策略历史记录：" + type);
		List<String> flowNumList = getFlowNumsByType(context, type);
		// 删除历史记录表
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
			"TYPE=" + type, null);

		// 删除策略信息表
		if (flowNumList.size() > 0)
		{
			for (String flow : flowNumList)
			{
				Logger8.info("PolicyUtil", "flow num:" + flow);
				// A null flow number from the history table would throw here, since equals is
				// called on it.
				if (!flow.equals(flownum))
				{
					context.getContentResolver().delete(ProviderUris.POLICY_INFO_URI,
						"FLOW_NUM=?", new String[] { flow });
				}
			}
		}
	}

	public static List<String> getFlowNumsByType(Context context, int type)
	{
		// The type is quoted as a string literal in the selection. The result has one entry per
		// row, duplicates included, and is empty when the cursor is null.
		List<String> result = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[]
			{ "ORGIN_ID", "FLOW_NUM", "TYPE" }, "TYPE='" + type + "'", null,
			null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				result.add(cursor.getString(1));
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns the DATA of the last row the cursor gives for the flow, or null when there is none.
	 * With several rows the choice follows provider order.
	 */
	public static String getPolicyData(Context context, String flowNum)
	{
		Cursor cursor = null;
		String data = null;
		cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[]
			{ "DATA" }, "FLOW_NUM=?", new String[] { flowNum }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				data = cursor.getString(0);
			}
			cursor.close();
		}
		return data;
	}

	public static void applyAppStore(Context context, String flowNum)
	{
		// flowNum is used here as a package name. It is appended only when missing, e.g. "a b "
		// plus c becomes "a b c ", and an empty store becomes "c ".
		if (!TextUtils.isEmpty(flowNum))
		{
			// 1.存储应用市场
			SharedPreferences share = context.getSharedPreferences("APPSTOREINCLIENT", Context.MODE_PRIVATE);
			String appstores = share.getString("APPSTORES", "");
			StringBuffer appstroesBuffer = new StringBuffer();
			if (!appstores.equals(""))
			{
				appstroesBuffer.append(appstores);
			}
			// The duplicate check uses the stored value before appending, so a repeated call keeps
			// one entry.
			if (!Arrays.asList(appstores.split(" ")).contains(flowNum))
			{
				appstroesBuffer.append(flowNum + " ");
			}
			SharedPreferences.Editor editor = share.edit();
			editor.putString("APPSTORES", appstroesBuffer.toString());
			editor.commit();

			List<String> apps = new ArrayList<String>();
			apps.add(flowNum);

			/**
			 * 激活的策略类型，是否包括地理围栏
			 */
			List<PushModel> geoFenceModel = getGeoFenceModels(context);

			/**
			 * 激活的策略类型，是否包括时间围栏
			 */
			List<PushModel> timeFenceModel = getTimeFenceModels(context);

			/**
			 * 激活的策略类型,是否包括混合围栏
			 */
			List<PushModel> mixFenceModel = getMixFenceModels(context);
			// If any fence allow-running rows exist, the package is enabled right away so it is
			// not left out while a fence is active.
			if (geoFenceModel != null && geoFenceModel.size() > 0 || timeFenceModel != null && timeFenceModel.size() > 0
					|| mixFenceModel != null && mixFenceModel.size() > 0)
			{
				/**
				 * 存在围栏的激活的策略
				 */
				DeviceAdminHelper helper = DeviceAdminHelper.getInstance(context);
				helper.setAppEnable(apps, true);
			}

			/**
			 * 华为限制设备激活的策略
			 */
			List<PushModel> restriction = getAllEMUIConfigAppHistory(context);
			/**
			 * 包含华为限制设备策略
			 */
			if (restriction != null && restriction.size() > 0)
			{
				// With POLICY_EMUI_CONFIG_APP rows present, the package is added to the vendor
				// install white list. Otherwise all apps the vendor manager reports as disallowed
				// are enabled again.
				HuaWeiPolicyManager huawei = HuaWeiPolicyManager.getInstance(context);
				huawei.addInstallPackageWhiteList(apps);

				Logger8.info("PolicyUtil", "++applyAppStore=>exist huawei config");
			}
			else
			{
				List<String> enableApps = HuaWeiPolicyManager.getInstance(context).getDisallowedRunningApps();
				HuaWeiPolicyManager.getInstance(context).setAppEnable(enableApps);

				Logger8.info("PolicyUtil", "++applyAppStore=>not exist huawei config");
			}

		}

	}

	/**
	 * 时间围栏内时的处理
	 * @param context
	 */
	public static void processTimeFenceIn(Context context, String flowNum, FenceInfoModel fenceInfoModel)
	{
		// Entry into a time fence: fenceInfoModel and its huaWeiEMUIFence must not be null,
		// because their fields are read below after saveAllowRunningApps.
		Logger8.info("PolicyUtil", "==========processTimeFenceIn=============");
		FencePolicyDao fenceDao = new FencePolicyDao();
		List<FenceModel> fencePolices = fenceDao.getTimeFences(context);
		if (fencePolices != null)
		{
			// All time-fence allow rows and maps are cleared, then rebuilt from active fences.
			// This keeps the maps in step with the fence table rather than adding to stale
			// entries.
			deleteByType(context, PolicyTypeEnums.POLICY_TIMEFENCEALLOWRUNNINGAPP.getCode());
			HuaWeiPolicyHelper.timeSmsMap.clear();
			HuaWeiPolicyHelper.timeVoiceMap.clear();
			HuaWeiPolicyHelper.timeGpsMap.clear();
			HuaWeiPolicyHelper.timeForceGpsMap.clear();

			Logger8.info("PolicyUtil", "++processTimeFenceIn=>clear over");
			for (FenceModel fencePolicy : fencePolices)
			{
				if (fencePolicy.fenceInfo != null && fencePolicy.actived)
				{
					Logger8.info("PolicyUtil", "++processTimeFenceIn=>analysisTimeFenceModel");
					HuaWeiPolicyHelper.analyzeTimeFence(context, fencePolicy);
				}
			}
		}
		/**
		 * 保存围栏允许运行的应用
		 */
		saveAllowRunningApps(context, flowNum, fenceInfoModel, 0);

		// The entering flow's four values are written last, so they override whatever
		// analyzeTimeFence put for the same flow.
		HuaWeiPolicyHelper.timeVoiceMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.allowConversation);
		HuaWeiPolicyHelper.timeSmsMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.allowMessage);
		HuaWeiPolicyHelper.timeGpsMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.allowGps);
		HuaWeiPolicyHelper.timeForceGpsMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.forceOpenGps);

		Logger8.info("PolicyUtil", "++processTimeFenceIn=>put over " + " allowGPS: " + fenceInfoModel.huaWeiEMUIFence.allowGps + "  forceOpenGPS:"
				+ fenceInfoModel.huaWeiEMUIFence.forceOpenGps);

		// timeFenceIn set to true and lastTimeFence set to false mark the device as inside a time
		// fence for the exit code and for refreshEmuiFenceApp.
		HuaWeiPolicyHelper.timeFenceIn = true;
		/**
		 * 回到围栏内，将退出围栏状态置 false
		 */
		HuaWeiPolicyHelper.lastTimeFence = false;

		executeHuaWeiEMUIFence(context);
	}

	/**
	 * 混合围栏内时的处理
	 * @param context
	 */
	public static void processMixFenceIn(Context context, String flowNum, FenceInfoModel fenceInfoModel)
	{
		Logger8.info("PolicyUtil", "==========processMixFenceIn=============");
		FencePolicyDao fenceDao = new FencePolicyDao();
		List<FenceModel> fencePolices = fenceDao.getMixFences(context);
		if (fencePolices != null)
		{
			deleteByType(context, PolicyTypeEnums.POLICY_MIXFENCEALLOWRUNNINGAPP.getCode());
			HuaWeiPolicyHelper.mixSmsMap.clear();
			HuaWeiPolicyHelper.mixVoiceMap.clear();
			HuaWeiPolicyHelper.mixGpsMap.clear();
			HuaWeiPolicyHelper.mixForceGpsMap.clear();

			Logger8.info("PolicyUtil", "++processMixFenceIn=>clear over");
			for (FenceModel fencePolicy : fencePolices)
			{
				if (fencePolicy.fenceInfo != null && fencePolicy.actived)
				{
					Logger8.info("PolicyUtil", "++processMixFenceIn=>analysisTimeFenceModel");
					HuaWeiPolicyHelper.analyzeMixFence(context, fencePolicy);
				}
			}
		}
		/**
		 * 保存围栏允许运行的应用
		 */
		saveAllowRunningApps(context, flowNum, fenceInfoModel, 2);
		HuaWeiPolicyHelper.mixVoiceMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.allowConversation);
		HuaWeiPolicyHelper.mixSmsMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.allowMessage);
		HuaWeiPolicyHelper.mixGpsMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.allowGps);
		HuaWeiPolicyHelper.mixForceGpsMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.forceOpenGps);

		Logger8.info("PolicyUtil", "++processMixFenceIn=>put over " + " allowGPS: " + fenceInfoModel.huaWeiEMUIFence.allowGps + "  forceOpenGPS:"
				+ fenceInfoModel.huaWeiEMUIFence.forceOpenGps);

		HuaWeiPolicyHelper.mixFenceIn = true;
		/**
		 * 回到围栏内，将退出围栏状态置 false
		 */
		HuaWeiPolicyHelper.lastMixFence = false;

		executeHuaWeiEMUIFence(context);
	}

	/**
	 * 保存围栏允许运行的应用---处理华为白名单
	 * @param context
	 * @param flowNum
	 * @param fenceInfoModel
	 * @param fenceType 围栏类型 0时间围栏；1地理围栏 ；2混合围栏
	 */
	static void saveAllowRunningApps(Context context, String flowNum, FenceInfoModel fenceInfoModel, int fenceType)
	{
		// Encodes the allow list into DATA: a null list becomes "NULL" and an empty list becomes
		// "". Otherwise packageName values are joined with a trailing space, e.g. a and b give "a
		// b ".
		if (fenceInfoModel == null)
		{
			return;
		}
		if (fenceInfoModel.huaWeiEMUIFence != null)
		{
			List<Map<String, String>> huaWeiAllowRunningApps = fenceInfoModel.huaWeiEMUIFence.allowRunningApps;

			// fenceType 0 is time, 1 geo and 2 mix. Any other value writes no row.
			if (huaWeiAllowRunningApps == null)
			{
				switch (fenceType)
				{
					case 0:
						addTimeFenceAllowRunningAppHistory(context, flowNum, "NULL");
						break;
					case 1:
						addGeoFenceAllowRunningAppHistory(context, flowNum, "NULL");
						break;
					case 2:
						addMixFenceAllowRunningAppHistory(context, flowNum, "NULL");
						break;
				}
			}
			else
			{
				// The "NULL" and empty cases add a row without first deleting the flow's earlier
				// row of the type. Only the list case below replaces it.
				if (huaWeiAllowRunningApps != null && huaWeiAllowRunningApps.size() == 0)
				{
					switch (fenceType)
					{
						case 0:
							addTimeFenceAllowRunningAppHistory(context, flowNum, "");
							break;
						case 1:
							addGeoFenceAllowRunningAppHistory(context, flowNum, "");
							break;
						case 2:
							addMixFenceAllowRunningAppHistory(context, flowNum, "");
							break;
					}

				}
				else
				{
					// A map without packageName adds the text "null " because of string
					// concatenation.
					StringBuffer buffer = new StringBuffer();
					for (Map<String, String> huaweiApp : huaWeiAllowRunningApps)
					{
						buffer.append(huaweiApp.get("packageName") + " ");
					}
					switch (fenceType)
					{
						case 0:
							// An older allow row of the same flow and type is deleted before the
							// new one is added, which leaves one row per flow.
							List<PushModel> lastTimeFences = queryPushModels(context, flowNum, PolicyTypeEnums.POLICY_TIMEFENCEALLOWRUNNINGAPP.getCode());
							if (lastTimeFences.size() > 0)
							{
								deletePolicyHistory(context, flowNum, PolicyTypeEnums.POLICY_TIMEFENCEALLOWRUNNINGAPP.getCode());
							}
							addTimeFenceAllowRunningAppHistory(context, flowNum, buffer.toString());

							break;
						case 1:
							List<PushModel> lastGeoFences = queryPushModels(context, flowNum, PolicyTypeEnums.POLICY_GEOFENCEALLOWRUNNINGAPP.getCode());
							if (lastGeoFences.size() > 0)
							{
								deletePolicyHistory(context, flowNum, PolicyTypeEnums.POLICY_GEOFENCEALLOWRUNNINGAPP.getCode());
							}
							addGeoFenceAllowRunningAppHistory(context, flowNum, buffer.toString());

							break;
						case 2:
							List<PushModel> lastMixFences = queryPushModels(context, flowNum, PolicyTypeEnums.POLICY_MIXFENCEALLOWRUNNINGAPP.getCode());
							if (lastMixFences.size() > 0)
							{
								deletePolicyHistory(context, flowNum, PolicyTypeEnums.POLICY_MIXFENCEALLOWRUNNINGAPP.getCode());
							}
							addMixFenceAllowRunningAppHistory(context, flowNum, buffer.toString());

							break;
					}

				}
			}
		}
	}

	/**
	 * 地理围栏内时的处理
	 * @param context
	 * @param flowNum
	 * @param fenceInfoModel
	 */
	public static void processGeoFenceIn(Context context, String flowNum, FenceInfoModel fenceInfoModel)
	{
		// Geo counterpart of processTimeFenceIn, with the same clear, rebuild, store, then execute
		// order. It also needs a non-null fenceInfoModel.huaWeiEMUIFence.
		FencePolicyDao fenceDao = new FencePolicyDao();
		List<FenceModel> fencePolices = fenceDao.getGeoFences(context);
		if (fencePolices != null)
		{
			// 清空之前所有的地理围栏
			deleteByType(context, PolicyTypeEnums.POLICY_GEOFENCEALLOWRUNNINGAPP.getCode());
			HuaWeiPolicyHelper.geoSmsMap.clear();
			HuaWeiPolicyHelper.geoVoiceMap.clear();
			HuaWeiPolicyHelper.geoGpsMap.clear();
			HuaWeiPolicyHelper.geoForceGpsMap.clear();
			for (FenceModel fencePolicy : fencePolices)
			{
				if (fencePolicy.fenceInfo != null && fencePolicy.actived)
				{
					HuaWeiPolicyHelper.analyzeGeoFence(context, fencePolicy);
				}
			}
		}
		/**
		 * 保存围栏允许运行的应用
		 */
		saveAllowRunningApps(context, flowNum, fenceInfoModel, 1);

		HuaWeiPolicyHelper.geoVoiceMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.allowConversation);
		HuaWeiPolicyHelper.geoSmsMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.allowMessage);
		HuaWeiPolicyHelper.geoGpsMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.allowGps);
		HuaWeiPolicyHelper.geoForceGpsMap.put(flowNum, fenceInfoModel.huaWeiEMUIFence.forceOpenGps);

		HuaWeiPolicyHelper.geoFenceIn = true;
		/**
		 * 回到围栏内，将退出围栏状态置 false
		 */
		HuaWeiPolicyHelper.lastGeoFence = false;

		executeHuaWeiEMUIFence(context);

	}

	/**
	 * 增加华为policy
	 * @param context
	 * @param flowNum
	 * @param data
	 */
	public static void addEMUIConfigAppHistory(Context context, String flowNum, String data, int type)
	{
		// SUB_TYPE stores the caller's type, while TYPE is always POLICY_EMUI_CONFIG_APP.
		Logger8.info("PolicyUtil", "addEMUIConfigAppHistory：" + data);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(data).setSubType(type).setType(PolicyTypeEnums.POLICY_EMUI_CONFIG_APP.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 增加 EMUI Bluetooth 历史策略。
	 * @param context
	 * @param name
	 */
	public static void addEMUIConfigBluetoothWhiteListHistory(Context context, String flownum, String name)
	{
		Logger8.info("PolicyUtil", "addEMUIConfigBluetoothWhiteListHistory：" + name);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(name).setType(PolicyTypeEnums.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 增加 EMUI NET 历史策略。
	 * @param context
	 * @param name: net name.
	 */
	public static void addEMUIConfigNetWhiteListHistory(Context context, String flownum, String name)
	{
		Logger8.info("PolicyUtil", "addEMUIConfigNetWhiteListHistory：" + name);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(name).setType(PolicyTypeEnums.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 保存EMUI APN配置的名称数据.<br/>
	 * @param context
	 * @param name
	 */
	public static void addEMUIConfigApnHistory(Context context, String flownum, String name)
	{
		Logger8.info("PolicyUtil", "addEMUIConfigApnHistory：" + name);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(name).setType(PolicyTypeEnums.POLICY_EMUI_CONFIG_APN.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 查询所有 EMUI APN 配置的历史策略
	 * @param context
	 */
	public static List<PushModel> getEMUIConfigApnHistory(Context context)
	{

		List<PushModel> pushModels = queryPushModels(context, null, PolicyTypeEnums.POLICY_EMUI_CONFIG_APN.getCode());

		return pushModels;
	}

	/**
	 * 查询该flowNum下的 EMUI APP 策略数据。
	 * @param context
	 * @param flowNum
	 */
	public static List<String> getEMUIConfigAppData(Context context, String flowNum)
	{
		// Returns the raw DATA strings of the flow's POLICY_EMUI_CONFIG_APP rows. Null values are
		// skipped, and the list is empty when nothing matches.
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_APP.getCode(), new String[] { flowNum }, null);
		List<String> killList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String killApp = cursor.getString(0);
				if (killApp != null)
				{
					killList.add(killApp);
				}
			}
			cursor.close();
		}
		return killList;
	}

	/**
	 * 查询所有 EMUI APP 配置的历史策略
	 * @param context
	 */
	public static List<PushModel> getAllEMUIConfigAppHistory(Context context)
	{

		return queryPushModels(context, null, PolicyTypeEnums.POLICY_EMUI_CONFIG_APP.getCode());
	}

	// ******华为防卸载,防杀死******
	/**
	 * 增加Huawei policy防杀死策略。
	 * @param context
	 * @param flowNum
	 * @param data
	 */
	public static void addEMUIConfigAppForbidKillHistory(Context context, String flowNum, String data)
	{
		Logger8.info("PolicyUtil", "addEMUIConfigAppForbidKillHistory：" + data);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(data).setType(PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 增加Huawei exchange email policy.
	 * @param context
	 * @param flowNum
	 * @param data
	 */
	public static void addEMUIConfigMailHistory(Context context, String flowNum, String data)
	{
		Logger8.info("PolicyUtil", "addEMUIConfigAppForbidKillHistory：" + data);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(data).setType(PolicyTypeEnums.POLICY_EMUI_CONFIG_MAIL.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 增加Huawei policy防卸载策略.
	 * @param context
	 * @param flowNum
	 * @param data
	 */
	public static void addEMUIConfigAppForbidUninstallHistory(Context context, String flowNum, String data)
	{
		Logger8.info("PolicyUtil", "addEMUIConfigAppForbidUninstallHistory：" + data);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(data).setType(PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 查询EMUI policy防杀死的策略。
	 * @param context
	 * @param flowNum
	 */
	public static List<String> getEMUIConfigAppForbidKillHistory(Context context, String flowNum)
	{
		// Each non-empty row replaces the list, so only the last such row's packages come back.
		// The list comes from Arrays.asList, so add or remove on it throws
		// UnsupportedOperationException.
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getCode(), new String[] { flowNum }, null);
		List<String> killList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String killStr = cursor.getString(0);
				if (!TextUtils.isEmpty(killStr))
				{
					// DATA is space-separated. For example "a b " gives [a, b], since String.split
					// drops trailing empty strings.
					String[] killApps = killStr.split(" ");
					killList = Arrays.asList(killApps);
				}
			}
			cursor.close();
		}
		return killList;
	}

	/**
	 * 查询EMUI policy防卸载的策略。
	 * @param context
	 * @param flowNum
	 */
	public static List<String> getEMUIConfigAppForbidUninstallHistory(Context context, String flowNum)
	{
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getCode(), new String[] { flowNum }, null);
		List<String> killList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String killStr = cursor.getString(0);
				Logger8.info("PolicyUtil", "===getEMUIConfigAppForbidUninstallHistory===" + killStr);
				if (!TextUtils.isEmpty(killStr))
				{
					String[] killApps = killStr.split(" ");
					killList = Arrays.asList(killApps);
				}
			}
			cursor.close();
		}
		return killList;
	}

	/**
	 * 删除EMUI 网络白名单策略
	 * @param context
	 * @param flowNum
	 */
	public static void deleteEMUIConfigNetWhiteList(Context context, String flowNum)
	{
		// Collect first, delete the rows, then call the vendor service. If the cursor is null none
		// of the three steps happen.
		Logger8.info("PolicyUtil", "step 1.删除该flowNum曾下发的EMUI 网络白名单策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getCode(), new String[] { flowNum }, null);
		List<String> netList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String netName = cursor.getString(0);
				if (netName != null)
				{
					netList.add(netName);
				}
			}
			cursor.close();

			// 2). 删除历史记录表
			Logger8.info("PolicyUtil", "step 2.删除本地历史记录表：" + flowNum);
			context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
				"FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_NET_WHITE_LIST, new String[] { flowNum });

			// 3).从华为透传服务中删除白名单
			Logger8.info("PolicyUtil", "step 3. 通过AIDL远程服务删除EMUI网络白名单");
			// Called even when netList is empty.
			HuaWeiPolicyManager.getInstance(context).removeNetworkAccessWhiteList(netList);
		}

	}

	/**
	 * 删除EMUI 蓝牙白名单策略
	 * @param context
	 * @param flowNum
	 */
	public static void deleteEMUIConfigBluetoothWhiteList(Context context, String flowNum)
	{
		// Same three steps as the network version, but each row's DATA is a JSON array decoded
		// into several device entries.
		Logger8.info("PolicyUtil", "step 1.查询该flowNum曾下发的EMUI 蓝牙白名单策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST.getCode(), new String[] { flowNum },
			null);
		List<String> bluetoothList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String appName = cursor.getString(0);
				Logger8.info("PolicyUtil", "step 1. 查询的EMUI蓝牙白名单：" + appName);
				if (!TextUtils.isEmpty(appName))
				{
					// Empty rows are skipped before decoding.
					List<String> modelList = JsonUtils.fromJson(appName, List.class);
					bluetoothList.addAll(modelList);
				}
			}
			cursor.close();

			// 2). 删除历史记录表
			Logger8.info("PolicyUtil", "step 2.删除本地历史记录表：" + flowNum);
			context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
				"FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST, new String[] { flowNum });

			// 3).从华为透传服务中删除白名单
			Logger8.info("PolicyUtil", "step 3. 通过AIDL远程服务删除EMUI蓝牙白名单");
			HuaWeiPolicyManager.getInstance(context).removeBluetoothDevicesFromWhiteList(bluetoothList);
		}

	}

	/**
	 * 删除历史记录中曾下发过的EMUI APN策略
	 * @param context
	 * @param flowNum
	 */
	public static void deleteEMUIConfigApn(Context context, String flowNum)
	{
		// Calls deleteApn once per row, with the DATA each row stored. The rows are deleted even
		// when the cursor was null.
		Logger8.info("PolicyUtil", "step 1.删除该flowNum曾下发的EMUI APN策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_APN.getCode(), new String[] { flowNum }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String killID = cursor.getString(0);
				Logger8.info("PolicyUtil", "step 2. 通过AIDL远程服务删除EMUI APN  ID:" + killID);
				HuaWeiPolicyManager.getInstance(context).deleteApn(killID);
			}
			cursor.close();
		}

		// 删除历史记录表
		Logger8.info("PolicyUtil", "step 3.删除本地历史记录表：" + flowNum);
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
			"FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_APN, new String[] { flowNum });
	}

	/**
	 * 增加 EMUI 时间围栏允许运行的应用。
	 * @param context
	 * @param flownum
	 * @param name: allow app package name.
	 */
	public static void addTimeFenceAllowRunningAppHistory(Context context, String flownum, String name)
	{
		// DATA uses the encoding of saveAllowRunningApps: "NULL", "" or space-separated packages.
		Logger8.info("PolicyUtil", "addTimeFenceAllowRunningAppHistory：" + name);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(name).setType(PolicyTypeEnums.POLICY_TIMEFENCEALLOWRUNNINGAPP.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 查询数据库中时间围栏允许运行应用的记录
	 */
	private static List<PushModel> getTimeFenceModels(Context context)
	{
		List<PushModel> pushModels = queryPushModels(context, null, PolicyTypeEnums.POLICY_TIMEFENCEALLOWRUNNINGAPP.getCode());

		return pushModels;
	}

	/**
	 * 查询数据库中混合围栏允许运行应用的记录
	 */
	private static List<PushModel> getMixFenceModels(Context context)
	{
		List<PushModel> pushModels = queryPushModels(context, null, PolicyTypeEnums.POLICY_MIXFENCEALLOWRUNNINGAPP.getCode());

		return pushModels;
	}

	/**
	 * 增加 EMUI 地理围栏允许运行的应用。
	 * @param context
	 * @param flownum
	 * @param name: allow app package name.
	 */
	public static void addGeoFenceAllowRunningAppHistory(Context context, String flownum, String name)
	{
		Logger8.info("PolicyUtil", "addGeoFenceAllowRunningAppHistory：" + name);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(name).setType(PolicyTypeEnums.POLICY_GEOFENCEALLOWRUNNINGAPP.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 增加 EMUI 混合围栏允许运行的应用。
	 * @param context
	 * @param flownum
	 * @param name: allow app package name.
	 */
	public static void addMixFenceAllowRunningAppHistory(Context context, String flownum, String name)
	{
		Logger8.info("PolicyUtil", "addMixFenceAllowRunningAppHistory：" + name);
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(name).setType(PolicyTypeEnums.POLICY_MIXFENCEALLOWRUNNINGAPP.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 查询数据库中地理围栏允许运行应用的记录
	 */
	private static List<PushModel> getGeoFenceModels(Context context)
	{
		List<PushModel> pushModels = queryPushModels(context, null, PolicyTypeEnums.POLICY_GEOFENCEALLOWRUNNINGAPP.getCode());

		return pushModels;
	}

	/**
	 * 查询数据库中的华为限制策略
	 */
	private static List<PushModel> getHuaweiRestrictionModels(Context context)
	{
		List<PushModel> pushModels = queryPushModels(context, null, PolicyTypeEnums.POLICY_RESTRICTION_HUAWEI.getCode());

		return pushModels;
	}

	/**
	 * 按类型查询历史策略，封装成PushModel列表
	 * @param context
	 * @param flowNum:不为空，根据flownum获取；为空则返回所有
	 * @param type 策略类型
	 */
	private static List<PushModel> queryPushModels(Context context, String flowNum, int type)
	{
		// With an empty flowNum, every row of the type comes back with both flownum and desc set;
		// rows missing either are skipped. With a flowNum, only desc is set. The list is never
		// null.
		List<PushModel> list = new ArrayList<PushModel>();
		if (TextUtils.isEmpty(flowNum))
		{
			Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
				new String[] { "FLOW_NUM", "DATA" }, "TYPE = " + type, null, null);

			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String flowNumbers = cursor.getString(0);
					String huawei = cursor.getString(1);
					if (flowNumbers != null && huawei != null)
					{
						PushModel pushModel = new PushModel();
						pushModel.setFlownum(flowNumbers);
						pushModel.setDesc(huawei);
						list.add(pushModel);
					}

				}
				cursor.close();
			}

			return list;
		}

		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "FLOW_NUM=? and TYPE=" + type, new String[] { flowNum }, null);

		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String huawei = cursor.getString(0);
				if (huawei != null)
				{
					PushModel pushModel = new PushModel();
					pushModel.setDesc(huawei);
					list.add(pushModel);
				}
			}
			cursor.close();
		}

		return list;
	}

	/**
	 * 按类型删除历史记录表中的策略
	 * @param context
	 * @param type PolicyType
	 */
	static void deleteByType(Context context, int type)
	{
		// Deletes rows of the type for every flow.
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI, "TYPE=" + type, null);
	}

	/**
	 * 地理围栏外的处理
	 * @param context
	 * @param flowNum
	 */
	public static void processGeoFenceOut(Context context, String flowNum)
	{
		// Leaving a geo fence: the maps and allow rows are rebuilt from fences still marked
		// active. Unlike the time and mix versions, no fence status is updated here.
		Logger8.info("PolicyUtil", "==========processGeoFenceOut=============");

		/**
		 * 更新所有华为地理围栏的 actived/非actived状态
		 */
		FencePolicyDao fenceDao = new FencePolicyDao();
		List<FenceModel> list = fenceDao.getGeoFences(context);
		// A null fence list skips the rebuild, so the maps keep their old entries apart from this
		// flow's, which are removed below.
		if (list != null)
		{
			// 清空之前所有的地理围栏
			deleteByType(context, PolicyTypeEnums.POLICY_GEOFENCEALLOWRUNNINGAPP.getCode());
			HuaWeiPolicyHelper.geoSmsMap.clear();
			HuaWeiPolicyHelper.geoVoiceMap.clear();
			HuaWeiPolicyHelper.geoGpsMap.clear();
			HuaWeiPolicyHelper.geoForceGpsMap.clear();

			// Counts fences still marked active while rebuilding. Exactly one marks the last geo
			// fence, e.g. 2 active leaves the flags untouched.
			int actives = 0;
			for (FenceModel model : list)
			{

				if (model.fenceInfo != null && model.actived)
				{
					actives++;
					HuaWeiPolicyHelper.analyzeGeoFence(context, model);

				}
			}
			/**
			 * 是否为最后一条激活的华为地理围栏，将是否最后一条围栏的定义状态置为 true
			 */
			if (actives == 1)
			{
				// lastGeoFence set to true and geoFenceIn set to false let the restore branch
				// below run when no time or mix fence is in force.
				HuaWeiPolicyHelper.lastGeoFence = true;
				HuaWeiPolicyHelper.geoFenceIn = false;
				Logger8.info("PolicyUtil", "=====LastHuaWeiEMUIGeoFence====NotExistHuaWeiEMUIGeoRestriction=========");
			}
		}

		/**
		 * 删除该围栏策略
		 */
		try
		{
			// Runs after the rebuild, so entries analyzeGeoFence added back for this flow are
			// removed as well.
			deletePolicyHistory(context, flowNum, PolicyTypeEnums.POLICY_GEOFENCEALLOWRUNNINGAPP.getCode());
			HuaWeiPolicyHelper.geoVoiceMap.remove(flowNum);
			HuaWeiPolicyHelper.geoSmsMap.remove(flowNum);
			HuaWeiPolicyHelper.geoGpsMap.remove(flowNum);
			HuaWeiPolicyHelper.geoForceGpsMap.remove(flowNum);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 最后一条华为地理围栏且不存在其他华为围栏时，恢复策略-还原应用使用状态
		if (HuaWeiPolicyHelper.lastGeoFence && !HuaWeiPolicyHelper.timeFenceIn && !HuaWeiPolicyHelper.mixFenceIn)
		{
			// Restore path: the flag is reset first, then all fence apps are enabled, and the
			// state is rebuilt from the vendor restriction rows if any exist.
			Logger8.info("PolicyUtil", "=====最后一条华为地理围栏，并且不存在华为时间围栏=========");
			HuaWeiPolicyHelper.lastGeoFence = false;
			// 开启应用使用-限制
			DeviceAdminHelper mAdminHelper = DeviceAdminHelper.getInstance(context);
			List<String> enableApps = HuaWeiPolicyHelper.getFenceApps(context);
			mAdminHelper.setAppEnable(enableApps, true);

			/**
			 * 存在华为限制策略时恢复到该策略
			 */
			List<PushModel> restriction = getHuaweiRestrictionModels(context);
			// With no restriction rows, voice and SMS are unrestricted and GPS gets allow 1 and
			// force 0 with no blocking policies.
			if (restriction == null || restriction.size() == 0)
			{
				HuaWeiPolicyManager.getInstance(context).restrictVoice(false);
				HuaWeiPolicyManager.getInstance(context).restrictSms(false);
				DeviceAdminHelper policyAdmin = DeviceAdminHelper.getInstance(context);
				policyAdmin.restrictGps(1, 0, new AppCleanupUtil.RestrictionPolicy[]
					{});

			}
			else
			{
				// Voice, SMS and GPS values come from the first restriction row only. The app
				// states below use every row.
				PushModel model = restriction.get(0);
				int allowConversation = PushJsonUtil.getIntByTag(model.getDesc(), "allowConversation");
				int allowMessage = PushJsonUtil.getIntByTag(model.getDesc(), "allowMessage");

				int allowGPS = PushJsonUtil.getIntByTag(model.getDesc(), "allowGps");
				int forceOpenGPS = PushJsonUtil.getIntByTag(model.getDesc(), "forceOpenGps");

				/**
				 * 设备禁用状态
				 */
				AppCleanupUtil.RestrictionPolicy device = PushPolicyUtil.queryRestrictionPolicy(context);
				Logger8.info("PolicyUtil", "设备禁用情况：" + device);

				/**
				 * 合规禁用状态
				 */
				AppCleanupUtil.RestrictionPolicy compliance = AppCleanupUtil.queryStatus(context);
				Logger8.info("PolicyUtil", "合规禁用情况：" + compliance);
				/**
				 * 围栏内停用状态
				 */
				List<FenceModel> activeFences = new FencePolicyDao().getActiveFences(context);
				AppCleanupUtil.RestrictionPolicy fence = FenceStatusParser.getFenceDisableStatus(activeFences);
				Logger8.info("PolicyUtil", "围栏禁用情况：" + fence);
				// Device, compliance and fence status each get a veto. restrictSms and
				// restrictVoice refuse to re-enable when any of the three forbids it.
				restrictSms(context, allowMessage, device, compliance, fence);
				restrictVoice(context, allowConversation, device, compliance, fence);

				/**
				 * GPS状态禁用与开启的控制
				 */
				DeviceAdminHelper.getInstance(context).restrictGps(allowGPS, forceOpenGPS, new AppCleanupUtil.RestrictionPolicy[]
					{ device, compliance, fence });

				/**
				 * 按华为限制策略重新设置应用状态
				 */
				for (PushModel model2 : restriction)
				{
					// For each restriction row, its disabled apps are disabled first, then the
					// flow's other apps from getEnableApps are enabled.
					List<String> disabledList = PushJsonUtil.parseDisabledApps(model2.getDesc());
					mAdminHelper.setAppEnable(disabledList, false);
					List<String> enableList = PushJsonUtil.getEnableApps(model2.getFlownum(), disabledList);
					mAdminHelper.setAppEnable(enableList, true);
				}
			}
		}
		else
		{
			// When this was not the last fence of its kind, or another kind is active, the
			// combined fence state is recomputed instead.
			executeHuaWeiEMUIFence(context);
		}

	}

	/**
	 * 时间围栏外的处理
	 * @param context
	 * @param flowNum ：fenceModel.getFlownum()
	 */
	public static void processTimeFenceOut(Context context, String flowNum)
	{
		// Time-fence exit: same rebuild and restore logic as processGeoFenceOut. After removing
		// the flow's entries it also marks the fence row inactive.
		Logger8.info("PolicyUtil", "==========processTimeFenceOut=============");

		FencePolicyDao fenceDao = new FencePolicyDao();

		/**
		 * 删除之前所有的时间围栏
		 */
		List<FenceModel> list = fenceDao.getTimeFences(context);
		// actives counts fences marked active before this fence's status is set to false below, so
		// the exiting fence is still counted.
		if (list != null)
		{
			deleteByType(context, PolicyTypeEnums.POLICY_TIMEFENCEALLOWRUNNINGAPP.getCode());
			HuaWeiPolicyHelper.timeSmsMap.clear();
			HuaWeiPolicyHelper.timeVoiceMap.clear();
			HuaWeiPolicyHelper.timeGpsMap.clear();
			HuaWeiPolicyHelper.timeForceGpsMap.clear();

			int actives = 0;
			for (FenceModel model : list)
			{
				if (model.fenceInfo != null && model.actived)
				{
					actives++;
					HuaWeiPolicyHelper.analyzeTimeFence(context, model);

				}
			}
			/**
			 * 是否为最后一条激活的华为时间围栏，将是否最后一条围栏的定义状态置为 true
			 */
			if (actives == 1)
			{
				HuaWeiPolicyHelper.lastTimeFence = true;
				HuaWeiPolicyHelper.timeFenceIn = false;
				Logger8.info("PolicyUtil", "=====LastHuaWeiEMUITimeFence====NotExistHuaWeiEMUITimeRestriction=========");

			}
		}
		/**
		 * 删除此条围栏策略
		 */
		try
		{
			deletePolicyHistory(context, flowNum, PolicyTypeEnums.POLICY_TIMEFENCEALLOWRUNNINGAPP.getCode());
			HuaWeiPolicyHelper.timeVoiceMap.remove(flowNum);
			HuaWeiPolicyHelper.timeSmsMap.remove(flowNum);
			HuaWeiPolicyHelper.timeGpsMap.remove(flowNum);
			HuaWeiPolicyHelper.timeForceGpsMap.remove(flowNum);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 更新该围栏策略为未激活状态
		FenceModel fenceModel = fenceDao.getFenceByFlowNum(context, flowNum);
		// The fence row is set inactive only after its maps and rows are gone. A missing row is
		// skipped.
		if (fenceModel != null)
		{
			fenceDao.updatePolicyStatus(context, fenceModel.id, false);

			Logger8.info("PolicyUtil", "==fenceOut==updatePolicyStatus==");
		}

		// 最后一条华为时间围栏且不存在其他华为围栏时，恢复策略-还原应用使用状态
		if (HuaWeiPolicyHelper.lastTimeFence && !HuaWeiPolicyHelper.geoFenceIn && !HuaWeiPolicyHelper.mixFenceIn)
		{
			// Restores only when no geo or mix fence is in force. The steps match
			// processGeoFenceOut's restore branch.
			Logger8.info("PolicyUtil", "=====最后一条华为时间围栏，并且不存在华为地理围栏=========");
			HuaWeiPolicyHelper.lastTimeFence = false;
			// 开启应用使用-限制
			DeviceAdminHelper mAdminHelper = DeviceAdminHelper.getInstance(context);
			List<String> enableApps = HuaWeiPolicyHelper.getFenceApps(context);
			mAdminHelper.setAppEnable(enableApps, true);

			/**
			 * 存在华为限制策略时恢复到该策略
			 */
			List<PushModel> restriction = getHuaweiRestrictionModels(context);
			if (restriction == null || restriction.size() == 0)
			{
				HuaWeiPolicyManager.getInstance(context).restrictVoice(false);
				HuaWeiPolicyManager.getInstance(context).restrictSms(false);

				DeviceAdminHelper policyAdmin = DeviceAdminHelper.getInstance(context);
				policyAdmin.restrictGps(1, 0, new AppCleanupUtil.RestrictionPolicy[]
					{});

			}
			else
			{
				PushModel model = restriction.get(0);
				int allowConversation = PushJsonUtil.getIntByTag(model.getDesc(), "allowConversation");
				int allowMessage = PushJsonUtil.getIntByTag(model.getDesc(), "allowMessage");

				int allowGPS = PushJsonUtil.getIntByTag(model.getDesc(), "allowGps");
				int forceOpenGPS = PushJsonUtil.getIntByTag(model.getDesc(), "forceOpenGps");

				/**
				 * 设备禁用状态
				 */
				AppCleanupUtil.RestrictionPolicy device = PushPolicyUtil.queryRestrictionPolicy(context);
				Logger8.info("PolicyUtil", "设备禁用情况：" + device);

				/**
				 * 合规禁用状态
				 */
				AppCleanupUtil.RestrictionPolicy compliance = AppCleanupUtil.queryStatus(context);
				Logger8.info("PolicyUtil", "合规禁用情况：" + compliance);
				/**
				 * 围栏内停用状态
				 */
				List<FenceModel> activeFences = new FencePolicyDao().getActiveFences(context);
				AppCleanupUtil.RestrictionPolicy fence = FenceStatusParser.getFenceDisableStatus(activeFences);
				Logger8.info("PolicyUtil", "围栏禁用情况：" + fence);
				restrictSms(context, allowMessage, device, compliance, fence);
				restrictVoice(context, allowConversation, device, compliance, fence);

				/**
				 * GPS状态禁用与开启的控制
				 */
				DeviceAdminHelper.getInstance(context).restrictGps(allowGPS, forceOpenGPS, new AppCleanupUtil.RestrictionPolicy[]
					{ device, compliance, fence });
				/**
				 * 按华为限制策略重新设置应用状态
				 */
				for (PushModel model2 : restriction)
				{
					List<String> disabledList = PushJsonUtil.parseDisabledApps(model2.getDesc());
					mAdminHelper.setAppEnable(disabledList, false);

					List<String> enableList = PushJsonUtil.getEnableApps(model2.getFlownum(), disabledList);
					mAdminHelper.setAppEnable(enableList, true);

				}

			}
		}
		else
		{
			executeHuaWeiEMUIFence(context);
		}
	}

	/**
	 * 混合围栏外的判断
	 * @param context
	 * @param flowNum
	 */
	public static void processMixFenceOut(Context context, String flowNum)
	{
		// Mix-fence exit, in the same order as processTimeFenceOut.
		Logger8.info("PolicyUtil", "==========processMixFenceOut=============");

		FencePolicyDao fenceDao = new FencePolicyDao();

		/**
		 * 删除之前所有的混合围栏
		 */
		List<FenceModel> list = fenceDao.getMixFences(context);
		// Only the mix maps and mix allow rows are rebuilt. Time and geo state stays as it is.
		if (list != null)
		{
			deleteByType(context, PolicyTypeEnums.POLICY_MIXFENCEALLOWRUNNINGAPP.getCode());
			HuaWeiPolicyHelper.mixSmsMap.clear();
			HuaWeiPolicyHelper.mixVoiceMap.clear();
			HuaWeiPolicyHelper.mixGpsMap.clear();
			HuaWeiPolicyHelper.mixForceGpsMap.clear();

			int actives = 0;
			for (FenceModel model : list)
			{
				if (model.fenceInfo != null && model.actived)
				{
					actives++;
					HuaWeiPolicyHelper.analyzeMixFence(context, model);

				}
			}
			/**
			 * 是否为最后一条激活的华为混合围栏，将是否最后一条围栏的定义状态置为 true
			 */
			if (actives == 1)
			{
				HuaWeiPolicyHelper.lastMixFence = true;
				HuaWeiPolicyHelper.mixFenceIn = false;
				Logger8.info("PolicyUtil", "=====LastHuaWeiEMUIMixFence====NotExistHuaWeiEMUIMixRestriction=========");
			}
		}

		/**
		 * 删除此条围栏策略
		 */
		try
		{
			deletePolicyHistory(context, flowNum, PolicyTypeEnums.POLICY_MIXFENCEALLOWRUNNINGAPP.getCode());
			HuaWeiPolicyHelper.mixVoiceMap.remove(flowNum);
			HuaWeiPolicyHelper.mixSmsMap.remove(flowNum);
			HuaWeiPolicyHelper.mixGpsMap.remove(flowNum);
			HuaWeiPolicyHelper.mixForceGpsMap.remove(flowNum);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 更新该围栏策略为未激活状态
		FenceModel fenceModel = fenceDao.getFenceByFlowNum(context, flowNum);
		// Marked inactive after the map entries are removed, as in the time version.
		if (fenceModel != null)
		{
			fenceDao.updatePolicyStatus(context, fenceModel.id, false);

			Logger8.info("PolicyUtil", "==fenceOut==updatePolicyStatus==");
		}

		// 最后一条华为混合围栏且不存在华为地理或者时间围栏时，恢复策略-还原应用使用状态
		if (HuaWeiPolicyHelper.lastMixFence && !HuaWeiPolicyHelper.geoFenceIn && !HuaWeiPolicyHelper.timeFenceIn)
		{
			// Restores only when neither a geo nor a time fence is in force.
			Logger8.info("PolicyUtil", "=====最后一条华为混合围栏，并且不存在华为地理or时间围栏=========");
			HuaWeiPolicyHelper.lastMixFence = false;
			// 开启应用使用-限制
			DeviceAdminHelper mAdminHelper = DeviceAdminHelper.getInstance(context);
			List<String> enableApps = HuaWeiPolicyHelper.getFenceApps(context);
			mAdminHelper.setAppEnable(enableApps, true);

			/**
			 * 存在华为限制策略时恢复到该策略
			 */
			List<PushModel> restriction = getHuaweiRestrictionModels(context);
			if (restriction == null || restriction.size() == 0)
			{
				HuaWeiPolicyManager.getInstance(context).restrictVoice(false);
				HuaWeiPolicyManager.getInstance(context).restrictSms(false);

				DeviceAdminHelper policyAdmin = DeviceAdminHelper.getInstance(context);
				policyAdmin.restrictGps(1, 0, new AppCleanupUtil.RestrictionPolicy[]
					{});

			}
			else
			{
				PushModel model = restriction.get(0);
				int allowConversation = PushJsonUtil.getIntByTag(model.getDesc(), "allowConversation");
				int allowMessage = PushJsonUtil.getIntByTag(model.getDesc(), "allowMessage");

				int allowGPS = PushJsonUtil.getIntByTag(model.getDesc(), "allowGps");
				int forceOpenGPS = PushJsonUtil.getIntByTag(model.getDesc(), "forceOpenGps");

				/**
				 * 设备禁用状态
				 */
				AppCleanupUtil.RestrictionPolicy device = PushPolicyUtil.queryRestrictionPolicy(context);
				Logger8.info("PolicyUtil", "设备禁用情况：" + device);

				/**
				 * 合规禁用状态
				 */
				AppCleanupUtil.RestrictionPolicy compliance = AppCleanupUtil.queryStatus(context);
				Logger8.info("PolicyUtil", "合规禁用情况：" + compliance);
				/**
				 * 围栏内停用状态
				 */
				List<FenceModel> activeFences = new FencePolicyDao().getActiveFences(context);
				AppCleanupUtil.RestrictionPolicy fence = FenceStatusParser.getFenceDisableStatus(activeFences);
				Logger8.info("PolicyUtil", "围栏禁用情况：" + fence);
				restrictSms(context, allowMessage, device, compliance, fence);
				restrictVoice(context, allowConversation, device, compliance, fence);

				/**
				 * GPS状态禁用与开启的控制
				 */
				DeviceAdminHelper.getInstance(context).restrictGps(allowGPS, forceOpenGPS, new AppCleanupUtil.RestrictionPolicy[]
					{ device, compliance, fence });

				/**
				 * 按华为限制策略重新设置应用状态
				 */
				for (PushModel model2 : restriction)
				{
					List<String> disabledList = PushJsonUtil.parseDisabledApps(model2.getDesc());
					mAdminHelper.setAppEnable(disabledList, false);

					List<String> enableList = PushJsonUtil.getEnableApps(model2.getFlownum(), disabledList);
					mAdminHelper.setAppEnable(enableList, true);

				}

			}
		}
		else
		{
			executeHuaWeiEMUIFence(context);
		}
	}

	/**
	 * enables must hold at least three policies, since index 0 to 2 are read; every caller here
	 * passes exactly three. The return value tells the outcome, but callers here ignore it.
	 */
	private static boolean restrictVoice(Context context, int enableVoice, AppCleanupUtil.RestrictionPolicy... enables)
	{
		/**
		 * 1 启用；0 禁用
		 */
		Logger8.info("PolicyUtil", "running to restrictVoice -- enable = " + enableVoice);
		// Only 1 (allow) and 0 (block) are acted on. Any other value returns true without touching
		// the device.
		if (enableVoice == 1 || enableVoice == 0)
		{
			/**
			 * 合规 、设备、围栏的电话是否被禁用
			 */
			for (int index = 0; index < 3; index++)
			{
				// Re-enabling is vetoed when any of the three policies has allowCall false. For
				// example enableVoice 1 with compliance.allowCall false returns true unchanged,
				// while enableVoice 0 always goes on to block.
				if (enables[index].allowCall == false && enableVoice == 1)
				{
					Logger8.info("PolicyUtil", "当前策略或合规对通话进行了限制，不允许恢复！");
					return true;
				}
			}

			if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive())
			{
				HuaWeiPolicyManager policy = HuaWeiPolicyManager.getInstance(context);
				// Maps 1 to isDisabled false and 0 to true. When the plugin is inactive the method
				// returns false without acting.
				boolean isDisabled = enableVoice == 1 ? false : true;
				return policy.restrictVoice(isDisabled);
			}
			else
			{
				return false;
			}
		}
		Logger8.info("PolicyUtil", "配置值不正确，不处理!");
		return true;
	}

	/**
	 * SMS twin of restrictVoice: the same three-policy veto on allowSms, the same 0 or 1 rule, and
	 * the same return values.
	 */
	private static boolean restrictSms(Context context, int enableSms, AppCleanupUtil.RestrictionPolicy... enables)
	{
		/**
		 * 1 启用；0 禁用
		 */

		Logger8.info("PolicyUtil", "running to restrictSms -- enable = " + enableSms);
		if (enableSms == 1 || enableSms == 0)
		{
			/**
			 * 合规 、设备、围栏的短信是否被禁用
			 */
			for (int index = 0; index < 3; index++)
			{
				if (enables[index].allowSms == false && enableSms == 1)
				{
					Logger8.info("PolicyUtil", "当前策略或合规对短信进行了限制，不允许恢复！");
					return true;
				}
			}

			if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive())
			{
				HuaWeiPolicyManager policy = HuaWeiPolicyManager.getInstance(context);

				boolean isDisabled = enableSms == 1 ? false : true;
				return policy.restrictSms(isDisabled);
			}
			else
			{
				return false;
			}
		}
		Logger8.info("PolicyUtil", "配置值不正确，不处理!");
		return true;
	}

	/**
	 * 按激活的围栏策略设置通话、短信、GPS限制及应用的冻结状态
	 */
	private static void executeHuaWeiEMUIFence(Context context)
	{
		// Recomputes the combined fence state from the shared HuaWeiPolicyHelper maps. A feature
		// stays allowed only if no entry in any of its three maps is 0, and empty maps count as
		// allowed.
		boolean isGPSForceRestrictionOpen = false;// 默认强制开启GPS功能状态为否

		Logger8.info("PolicyUtil", "===executeHuaWeiEMUIFence====");
		Logger8.info("PolicyUtil", "===setEMUIFenceDeviceRestriction===");
		/**
		 * 先处理通话和短信的控制
		 */
		boolean existVoice = true;
		// Example: timeVoiceMap {f1:1} and geoVoiceMap {f2:0} make existVoice false, so voice is
		// restricted. A null map value would throw on unboxing.
		for (Integer allowEnable : HuaWeiPolicyHelper.timeVoiceMap.values())
		{
			// 所有围栏都允许通话时才解除受限的状态
			if (allowEnable == 0)
			{
				existVoice = false;
				break;
			}
		}
		if (existVoice)
		{
			existVoice = true;
			for (Integer allowEnable : HuaWeiPolicyHelper.geoVoiceMap.values())
			{
				if (allowEnable == 0)
				{
					existVoice = false;
					break;
				}
			}
		}
		if (existVoice)
		{
			existVoice = true;
			for (Integer allowEnable : HuaWeiPolicyHelper.mixVoiceMap.values())
			{
				if (allowEnable == 0)
				{
					existVoice = false;
					break;
				}
			}
		}
		// 判断是否存在短信的限制
		boolean existMessage = true;
		for (Integer allowEnable : HuaWeiPolicyHelper.timeSmsMap.values())
		{
			// 所有围栏都允许短信时才解除受限的状态
			if (allowEnable == 0)
			{
				existMessage = false;
				break;
			}
		}
		if (existMessage)
		{
			existMessage = true;
			for (Integer allowEnable : HuaWeiPolicyHelper.geoSmsMap.values())
			{
				if (allowEnable == 0)
				{
					existMessage = false;
					break;
				}
			}
		}
		if (existMessage)
		{
			existMessage = true;
			for (Integer allowEnable : HuaWeiPolicyHelper.mixSmsMap.values())
			{
				if (allowEnable == 0)
				{
					existMessage = false;
					break;
				}
			}
		}
		// 判断是否存在GPS的限制
		boolean existGPSStatus = true;
		// GPS uses the same all-allow rule across the time, geo and mix GPS maps.
		for (Integer gpsallowEnable : HuaWeiPolicyHelper.timeGpsMap.values())
		{
			// 所有围栏都允许GPS时才解除受限的状态
			if (gpsallowEnable == 0)
			{
				existGPSStatus = false;
				break;
			}
		}
		if (existGPSStatus)
		{
			existGPSStatus = true;
			for (Integer gpsallowEnable : HuaWeiPolicyHelper.geoGpsMap.values())
			{
				if (gpsallowEnable == 0)
				{
					existGPSStatus = false;
					break;
				}
			}
		}
		if (existGPSStatus)
		{
			existGPSStatus = true;
			for (Integer gpsallowEnable : HuaWeiPolicyHelper.mixGpsMap.values())
			{
				if (gpsallowEnable == 0)
				{
					existGPSStatus = false;
					break;
				}
			}
		}
		// 允许GPS时，任一围栏要求强制开启则强制开启GPS
		if (existGPSStatus)
		{
			// Force-open is only considered while GPS is allowed. Any value 1 in any force map
			// turns it on, so a blocked GPS is never forced open.
			for (Integer gpsallowEnable : HuaWeiPolicyHelper.timeForceGpsMap.values())
			{
				if (gpsallowEnable == 1)
				{
					isGPSForceRestrictionOpen = true;
					break;
				}
			}
			if (isGPSForceRestrictionOpen == false)
			{
				for (Integer gpsallowEnable : HuaWeiPolicyHelper.geoForceGpsMap.values())
				{
					if (gpsallowEnable == 1)
					{
						isGPSForceRestrictionOpen = true;
						break;
					}
				}
			}
			if (isGPSForceRestrictionOpen == false)
			{
				for (Integer gpsallowEnable : HuaWeiPolicyHelper.mixForceGpsMap.values())
				{
					if (gpsallowEnable == 1)
					{
						isGPSForceRestrictionOpen = true;
						break;
					}
				}
			}
		}
		// 开启华为策略manager & device限制管理
		if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive())
		{
			// Applied only while the vendor plugin is active. GPS goes through DeviceAdminHelper
			// with no blocking policies, so the fence result alone decides.
			HuaWeiPolicyManager.getInstance(context).restrictVoice(existVoice == true ? false : true);
			HuaWeiPolicyManager.getInstance(context).restrictSms(existMessage == true ? false : true);
			DeviceAdminHelper policyAdmin = DeviceAdminHelper.getInstance(context);
			policyAdmin.restrictGps(existGPSStatus == true ? 1 : 0, isGPSForceRestrictionOpen == true ? 1 : 0, new AppCleanupUtil.RestrictionPolicy[]
				{});
		}

		// 根据配置的围栏激活的策略，分别冻结 or 解除冻结应用的使用
		Logger8.info("PolicyUtil", "===setEMUIFenceAppEnable====");
		// restart gathers the apps to enable: the always-allowed list plus every app an active
		// fence allows to run.
		DeviceAdminHelper policy = DeviceAdminHelper.getInstance(context);
		List<String> restart = new ArrayList<String>();

		/**
		 * 一直允许使用的APP
		 */
		List<String> alwaysAllowApps = getAlwaysAllowApps(context);
		// Always-allowed apps are enabled whether or not a fence exists.
		if (alwaysAllowApps.size() > 0)
		{
			restart.addAll(alwaysAllowApps);
		}
		// With an active fence, fenceApps ends up holding the apps of fence policies that no
		// active fence allows.
		if (existFence(context))
		{
			// 存在围栏策略 --移除围栏策略以外的其他的华为策略应用
			List<String> fenceApps = HuaWeiPolicyHelper.getFenceApps(context);// 获得所有的围栏策略内的app列表
			Logger8.info("PolicyUtil", "===setEMUIFenceAppEnable====exist fence===");

			/**
			 * 地理围栏的应用策略
			 */
			List<String> geoApps = getGeoFenceApps(context);
			if (geoApps != null && geoApps.size() > 0)
			{
				restart.addAll(geoApps);
				if (fenceApps != null && fenceApps.size() > 0)
				{
					fenceApps.removeAll(geoApps);// 移除该激活地理围栏应用
				}
			}
			/**
			 * 时间围栏的应用策略
			 */
			List<String> timeApps = getTimeFenceApps(context);
			if (timeApps != null && timeApps.size() > 0)
			{
				restart.addAll(timeApps);
				if (fenceApps != null && fenceApps.size() > 0)
				{
					fenceApps.removeAll(timeApps);// 移除该激活时间围栏应用
				}

			}

			/**
			 * 混合围栏的应用策略
			 */
			List<String> mixApps = getMixFenceApps(context);
			if (mixApps != null && mixApps.size() > 0)
			{
				restart.addAll(mixApps);
				if (fenceApps != null && fenceApps.size() > 0)
				{
					fenceApps.removeAll(mixApps);// 移除该激活混合围栏应用
				}
			}

			if (fenceApps != null && fenceApps.size() > 0)
			{

				// If any such app remains, the whole fence app list is disabled, not just the
				// remainder. setAppEnable(restart, true) then runs last, so any app in both lists
				// ends enabled; reversing the two calls would leave allowed apps disabled.
				policy.setAppEnable(HuaWeiPolicyHelper.getFenceApps(context), false);
			}
		}
		else
		{
			// With no active fence, every fence app is added to restart and so enabled.
			Logger8.info("PolicyUtil", "===setEMUIFenceAppEnable====not exist fence===");
			// 没有围栏内的策略应用，全部置为可用
			restart.addAll(HuaWeiPolicyHelper.getFenceApps(context));
		}
		// 解锁所有需要可用的应用
		policy.setAppEnable(restart, true);
	}

	/**
	 * 判断当前围栏内需要冻结的APP列表包含当前apk，解除冻结状态；反之冻结状态
	 * @param context
	 */
	public static void updateAppEnableInFence(Context context, String flowNum)
	{
		// Does nothing for an empty package or when no fence is active. Otherwise the single
		// package is enabled only if a time, geo or mix allow list or the always-allowed list
		// holds it.
		if (TextUtils.isEmpty(flowNum))
		{
			return;
		}
		if (existFence(context))
		{
			List<String> appLists = new ArrayList<String>();
			appLists.add(flowNum);
			/**
			 * 时间围栏内的应用列表
			 */
			List<String> timeEnables = getTimeFenceApps(context);

			/**
			 * 地理围栏内的应用列表
			 */
			List<String> geoEnables = getGeoFenceApps(context);

			/**
			 * 混合围栏内的应用列表
			 */
			List<String> mixEnables = getMixFenceApps(context);

			/**
			 * 一直允许使用的APP
			 */
			List<String> alwaysAllowApps = getAlwaysAllowApps(context);

			// 根据配置的围栏激活的策略，分别冻结 or 解除冻结应用的使用
			DeviceAdminHelper policy = DeviceAdminHelper.getInstance(context);
			// Example: package p with timeEnables [p] is enabled. A package in no list is disabled
			// while any fence is active.
			policy.setAppEnable(appLists,
				(mixEnables != null && mixEnables.contains(flowNum)) || (timeEnables != null && timeEnables.contains(flowNum))
						|| (geoEnables != null && geoEnables.contains(flowNum)) || alwaysAllowApps.contains(flowNum) ? true : false);
		}

	}

	/**
	 * 存在围栏--贯穿混合、地理、时间
	 * @param context
	 * @return
	 */
	private static boolean existFence(Context context)
	{
		// True when any of the geo, time or mix allow-row sets holds a real restriction as judged
		// by hasRestrictionDesc.
		List<PushModel> geoFenceModel = getGeoFenceModels(context);
		List<PushModel> timeFenceModel = getTimeFenceModels(context);
		List<PushModel> mixFenceModel = getMixFenceModels(context);
		if (hasRestrictionDesc(geoFenceModel) || hasRestrictionDesc(timeFenceModel) || hasRestrictionDesc(mixFenceModel))
		{
			return true;
		}
		return false;
	}

	/**
	 * 判断是否有特殊限制要求
	 * @param mFenceModel
	 * @return
	 */
	private static boolean hasRestrictionDesc(List<PushModel> mFenceModel)
	{
		// "NULL" and "" rows are kept as marker tokens next to package tokens, and the result
		// depends on how many tokens there are.
		List<String> temps = new ArrayList<String>();
		if (mFenceModel != null && mFenceModel.size() > 0)
		{
			for (PushModel model : mFenceModel)
			{
				String timeFenceDes = model.getDesc();
				// A null desc would throw here. queryPushModels never returns one.
				if (timeFenceDes.equals("NULL") || timeFenceDes.equals(""))
				{
					temps.add(timeFenceDes);
					continue;
				}
				String[] enables = timeFenceDes.split(" ");
				if (enables.length > 0)
				{
					for (int index = 0; index < enables.length; index++)
					{
						if (TextUtils.isEmpty(enables[index]))
						{
							continue;
						}
						temps.add(enables[index]);
					}
				}
			}
			// With exactly one token, only "NULL" means no restriction. One row "" returns true,
			// one row "NULL" returns false, one row "a " returns true, and rows "" plus "NULL"
			// return false.
			if (temps.size() == 1)
			{
				return !"NULL".equals(temps.get(0));
			}
			else
			{
				for (String app : temps)
				{
					if (!"".equals(app) && !"NULL".equals(app))
					{
						return true;
					}
				}
			}

		}
		return false;
	}

	/**
	 * Returns null for null, empty or "NULL". Otherwise it returns the space-split tokens, e.g. "a
	 * b " gives [a, b] while "a  b" keeps an empty middle token.
	 */
	public static List<String> splitFlowDesc(String desc)
	{
		List<String> temps = null;
		if (desc != null && desc.length() > 0 && !desc.equals("NULL"))
		{
			temps = new ArrayList<String>();

			String[] enables = desc.split(" ");
			if (enables.length > 0)
			{
				Collections.addAll(temps, enables);
			}

		}
		return temps;
	}

	private static List<String> collectDescItems(List<PushModel> models)
	{
		// Returns null when there are no models. Marker rows and empty tokens are skipped, so a
		// non-null but empty list means only marker rows existed.
		List<String> temps = null;
		if (models != null && models.size() > 0)
		{
			temps = new ArrayList<String>();
			for (PushModel model : models)
			{
				String timeFenceDes = model.getDesc();
				if (timeFenceDes.equals("NULL") || timeFenceDes.equals(""))
				{
					continue;
				}
				String[] enables = timeFenceDes.split(" ");
				if (enables.length > 0)
				{
					for (int index = 0; index < enables.length; index++)
					{
						if (TextUtils.isEmpty(enables[index]))
						{
							continue;
						}
						temps.add(enables[index]);
					}
				}
			}
		}
		return temps;
	}

	private static List<String> getGeoFenceApps(Context context)
	{
		// The three get*FenceApps helpers differ only in which allow-row type they read.
		List<PushModel> geoFenceModel = getGeoFenceModels(context);
		return collectDescItems(geoFenceModel);
	}

	private static List<String> getMixFenceApps(Context context)
	{
		List<PushModel> mixFenceModel = getMixFenceModels(context);
		return collectDescItems(mixFenceModel);
	}

	private static List<String> getTimeFenceApps(Context context)
	{
		List<PushModel> timeFenceModel = getTimeFenceModels(context);
		return collectDescItems(timeFenceModel);
	}

	/**
	 * 获得系统白名单数据---华为运行策略
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getAlwaysAllowApps(Context context)
	{
		// A fixed package list plus this app's own package, then every stored app store.
		// Duplicates are not removed.
		List<String> exceptionApps = new ArrayList<String>();

		exceptionApps.add("com.obvivex.emm.huaweiplugin");

		/*
		 * emmShell
		 */
		exceptionApps.add("com.obvivex.emmshell");

		/*
		 * launcher
		 */
		exceptionApps.add("com.huawei.android.launcher");

		exceptionApps.add("com.nq.mcm");
		/*
		 * AntiVirusPlugin
		 */
		exceptionApps.add("com.nq.mdm.antivirusplugin");

		exceptionApps.add("com.nq.mdm.admin");

		exceptionApps.add("com.obvivex.emm.samsungplugin");

		exceptionApps.add("com.nq.mdm.proxy");

		exceptionApps.add("com.obvivex.browser");

		exceptionApps.add("com.nq.safelauncher");

		/*
		 * 包名
		 */
		exceptionApps.add(context.getPackageName());

		/*
		 * app store
		 */
		SharedPreferences share = context.getSharedPreferences("APPSTOREINCLIENT", Context.MODE_PRIVATE);
		// Reads the same space-separated APPSTORES value that applyAppStore and removeAppStores
		// maintain. Empty tokens are skipped.
		String appstores = share.getString("APPSTORES", "");
		if (appstores != null && appstores.length() > 0)
		{
			String[] apps = appstores.split(" ");
			if (apps != null && apps.length > 0)
			{
				for (int i = 0; i < apps.length; i++)
				{
					if (!TextUtils.isEmpty(apps[i]))
					{
						exceptionApps.add(apps[i]);
					}
				}
			}
		}
		return exceptionApps;
	}

	/**
	 * 获取网络白名单（IP白名单）
	 * @param context
	 * @return
	 */
	public static List<String> getAllEmuiWhiteIPList(Context context)
	{
		// Returns the DATA of every network white-list row across all flows, skipping nulls.
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "TYPE=" + PolicyTypeEnums.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getCode(), null, null);

		List<String> netList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String netName = cursor.getString(0);
				if (netName != null)
				{
					Logger8.info("PolicyUtil", "getAllEmuiWhiteIPList：" + netName);
					netList.add(netName);
				}
			}
			cursor.close();
		}

		return netList;
	}

	/**
	 * 删除该flowNum下发的网络白名单策略
	 * 
	 * @param context
	 * @param flowNum
	 */
	private static void deleteNetworkWhiteList(Context context, String flowNum)
	{
		Logger8.info("PolicyUtil", "step 1.删除该flowNum曾下发的网络白名单策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST.getCode(), new String[] { flowNum },
			null);

		// 1). 条件删除
		if (cursor != null && cursor.getCount() > 0)
		{
			// Rows are removed only when the cursor holds at least one row. Each non-empty DATA is
			// decoded as a JSON list before the delete.
			List<String> netList = new ArrayList<String>();
			while (cursor.moveToNext())
			{
				String str = cursor.getString(0);
				if (!TextUtils.isEmpty(str))
				{
					List<String> list = JsonUtils.fromJson(str, List.class);
					netList.addAll(list);
				}
			}
			cursor.close();

			// 2). 删除历史记录表
			Logger8.info("PolicyUtil", "step 2.删除本地历史记录表：" + flowNum);
			context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
				"FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST, new String[] { flowNum });

			Logger8.info("PolicyUtil", "step 3. 删除网络白名单");

		}

	}

	/**
	 * 删除所有网络访问白名单策略
	 * 
	 * @param context
	 */
	private static void deleteAllNetworkWhiteList(Context context)
	{

		// All-flows version of deleteNetworkWhiteList, with the same decode-then-delete order.
		Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI,
			new String[] { "DATA" }, "TYPE=" + PolicyTypeEnums.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST.getCode(), null, null);

		List<String> netList = new ArrayList<String>();
		// 1). 条件删除
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				String str = cursor.getString(0);
				if (TextUtils.isEmpty(str))
				{
					continue;
				}
				List<String> list = JsonUtils.fromJson(str, List.class);
				netList.addAll(list);
			}
			cursor.close();

			// 2). 删除历史记录表
			Logger8.info("PolicyUtil", "step 2.删除本地历史记录表：");
			context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI, "TYPE=" + PolicyTypeEnums.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST, null);

			Logger8.info("PolicyUtil", "step 3. 删除网络白名单");

		}

	}

	/**
	 * 保存WIFI热点白名单策略历史记录
	 * @param mConfigs
	 * @param status
	 */
	public static void addWifiApWhitelistConfigHistory(Context context, String flowNum, String mConfigs, String status)
	{
		// The status string goes into DATA and the configs into NAME.
		Logger8.info("PolicyUtil", "addWifiApWhitelistConfigHistory");
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(status).setType(PolicyTypeEnums.POLICY_WIFI_AP_WHITELIST_CONFIG.getCode()).setName(mConfigs)
				.build();
		addCommonHistory(context, record);
	}

	/**
	 * 删除历史记录中曾下发过的蓝牙白名单策略
	 * 
	 * @param context
	 * @param flowNum
	 */
	public static void deleteBluetoothWhitelistConfigHistory(Context context, String flowNum)
	{
		// Drops only history rows. Device Bluetooth settings are not changed here.
		Logger8.info("PolicyUtil", "deleteBluetoothWhitelistConfigHistory");
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
			"FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_BLUETOOTH_CONFIG, new String[] { flowNum });
	}

	/**
	 * 删除热点白名单策略
	 * 
	 * @param flowNum
	 */
	public static void deleteWifiApWhitelistConfigHistory(Context context, String flowNum)
	{
		// History rows only. deleteHistoryPolicy calls HotspotUtil.prepareHotspot after this.
		Logger8.info("PolicyUtil", "deleteWifiApWhitelistConfigHistory");
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
			"FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_WIFI_AP_WHITELIST_CONFIG, new String[] { flowNum });

	}

	/**
	 * 读取关键字历史策略
	 */
	public static void filterKeywords(Context context)
	{
		ArrayList<String> keyWords = getKeywordsHistory(context);
		if (keyWords.size() > 0)
		{
			keyWords.get(0);
		}

	}

	/**
	 * 删除该flowNum下发的设备应用权限策略
	 * @param context
	 * @param flowNum
	 */
	public static void deleteGoogleAppPrivilegeHistory(Context context, String flowNum)
	{
		Logger8.info("PolicyUtil", "删除该flowNum曾下发的设备权限策略：" + flowNum);
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
			"FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_GOOGLE_APP_PRIVILEGE, new String[] { flowNum });
	}

	/**
	 * 增加google的设备应用权限
	 * @param context
	 * @param flowNum
	 * @param data
	 */
	public static void addGoogleAppPrivilegeHistory(Context context, String flowNum, String data)
	{
		// The row written here is re-applied by deleteHistoryPolicy when another flow's privilege
		// row is deleted.
		Logger8.info("PolicyUtil", "addGoogleApPrivilegepHistory----------------新增Google的设备应用权限记录数据");
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(data).setType(PolicyTypeEnums.POLICY_GOOGLE_APP_PRIVILEGE.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 删除历史记录中曾下发过的Google系统升级策略
	 * 
	 * @param context
	 * @param flowNum
	 */
	public static void deleteGoogleUpdateHistory(Context context, String flowNum)
	{
		Logger8.info("PolicyUtil", "删除该flowNum曾下发的系统更新策略：" + flowNum);
		context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI,
			"FLOW_NUM=? and TYPE=" + PolicyTypeEnums.POLICY_GOOGLE_UPDATE, new String[] { flowNum });
	}

	/***
	 * google系统更新
	 * @param context
	 * @param flowNum
	 * @param desc
	 */
	public static void addGoogleUpdateHistory(Context context, String flowNum, String desc)
	{
		Logger8.info("PolicyUtil", "addGoogleUpdateHistory----------------新增Google的系统更新记录数据");
		// The DATA stored here is parsed by GoogleUpdateProcessor.parseGoogleUpdates when the
		// policies are re-applied.
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flowNum).setData(desc).setType(PolicyTypeEnums.POLICY_GOOGLE_UPDATE.getCode()).build();
		addCommonHistory(context, record);
	}

	/**
	 * 增加壁纸配置历史策略
	 * @param context
	 * @param flownum
	 * @param businessName
	 * @param desc
	 */
	public static void addBackgroundConfig(Context context, String flownum, String businessName, String desc)
	{
		Logger8.info("PolicyUtil", "addBackgroundConfig");
		// The business name goes into NAME and the description into DATA.
		ContentValues record = new HistoryRecord.Builder().setFlowNum(flownum).setData(desc).setType(PolicyTypeEnums.POLICY_TYPE_BACKGROUND.getCode()).setName(businessName).build();
		addCommonHistory(context, record);
	}


	/** Gives the policy record of the flow the policy type (the record the history rows hang on). */
	public static void updatePolicyRecord(Context context, String flowNum, int type)
	{
		// Sets TYPE on every POLICY_URI row of the flow. No matching row changes nothing, and
		// failures are only logged.
		ContentValues values = new ContentValues();
		values.put("TYPE", type);
		try
		{
			context.getContentResolver().update(ProviderUris.POLICY_URI, values, "FLOW_NUM=?", new String[] { flowNum });
		}
		catch (Exception e)
		{
			Logger8.error("PolicyUtil", "updatePolicyRecord exception:" + e);
		}
	}

	/** The packages of a stored EMUI app list ("a b ", "NULL" for none). */
	public static List<String> parsePackageList(String desc)
	{
		// Never returns null, unlike splitFlowDesc. For example " a b " is trimmed and split to
		// [a, b], and "NULL" gives an empty list.
		List<String> packages = new ArrayList<String>();
		if (TextUtils.isEmpty(desc) || "NULL".equals(desc))
		{
			return packages;
		}
		// Trimming first drops any leading empty token. Doubled spaces still yield empty tokens,
		// which the check below skips.
		for (String pkg : desc.trim().split(" "))
		{
			if (!TextUtils.isEmpty(pkg))
			{
				packages.add(pkg);
			}
		}
		return packages;
	}

	/** The enterprise apps the EMM installed, which the vendor install white list must always let in. */
	public static List<String> getAllInstallWhiteListHistory(Context context)
	{
		// A new list built from the map's keys, so changes to it do not touch the installed-app
		// map.
		return new ArrayList<String>(AppContextHolder.getInstalledAppMap().keySet());
	}

	/** Adds newly installed enterprise apps to the vendor install white list while the Huawei plugin runs. */
	public static void updateAppStores(Context context, List<String> packages)
	{
		// Skipped for null or empty input and while the vendor plugin is inactive.
		HuaWeiPolicyManager manager = HuaWeiPolicyManager.getInstance(context);
		if (packages != null && !packages.isEmpty() && manager.isHuaWeiPluginActive())
		{
			manager.addInstallPackageWhiteList(packages);
		}
	}

	/** A package installed while the device is inside a Huawei fence is disabled unless a fence lets it run. */
	public static void refreshEmuiFenceApp(Context context, String packageName)
	{
		// Uses the static fence flags set by the process*FenceIn/Out methods. For example, with
		// geoFenceIn true and p not among the fence apps, p is disabled; outside all fences
		// nothing happens.
		boolean inFence = HuaWeiPolicyHelper.timeFenceIn || HuaWeiPolicyHelper.geoFenceIn || HuaWeiPolicyHelper.mixFenceIn;
		if (!inFence || HuaWeiPolicyHelper.getFenceApps(context).contains(packageName))
		{
			return;
		}
		List<String> packages = new ArrayList<String>();
		packages.add(packageName);
		HuaWeiPolicyManager.getInstance(context).setAppDisable(packages);
	}
}
