/*
 * Gson-exposed, serializable model of a channel org that also holds the org's app entries.
 * fromJSON merges a JSON object into a given instance, keeping current values for absent keys. If
 * a non-empty "ch_app" object is present, it rebuilds the app list: the existing list is indexed
 * by key, each JSON entry deletes, updates or creates an app through ChannelAppModel.fromJSON, and
 * the result becomes the new list.
 */
package com.alibaba.android.dingtalkim.channelsource.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChannelOrgModel implements Serializable {

	//排序用
	@Expose
	public int csOrder;

	@Expose
	public String orgCid;
	@Expose
	public String orgIcon;
	@Expose
	public String corpId;
	@Expose
	public String orgHomePage;
	@Expose
	public String orgName;
	@Expose
	public String orgNameAlias;
	@Expose
	public long orgSenderUid;


	@Expose
	public String authPage;
	@Expose
	public int authLevel;
	@Expose
	public boolean hasDefaultOA;
	@Expose
	public boolean isAuthed;

	/**
	 * chStatus = 1，开启
	 * chStatus = 0，关闭
	 */
	@Expose
	public int chStatus;

	@Expose
	public String key;
	@Expose
	public long orgId;
	/**
	 * Rebuilt from a HashMap's values on each ch_app merge, so its order is not defined; csOrder
	 * exists for sorting.
	 */
	@Expose
	public List<ChannelAppModel> serviceWindowAppModels;

	public static final int CHANNEL_OPEN_STATUS = 1;//运营号开启状态
	public static final int CHANNEL_CLOSE_STATUS = 0;//运营号关闭状态

	//运营号的认证等级
	public static final int UN_AUTH = 0;//未认证
	public static final int SENIOR_AUTH = 1;//高级认证
	public static final int MEDIATE_AUTH = 2;//中级认证
	public static final int PRIMARY_AUTH = 3;//初级认证

	/**
	 * Neither argument is null-checked, so a null for either one throws NullPointerException. The
	 * instance is updated in place and also returned.
	 */
	public static ChannelOrgModel fromJSON(ChannelOrgModel serviceWindowOrgModel, JSONObject itemJSON) {

		serviceWindowOrgModel.csOrder = itemJSON.optInt("csOrder", serviceWindowOrgModel.csOrder);
		serviceWindowOrgModel.orgId = itemJSON.optLong("orgId", serviceWindowOrgModel.orgId);
		serviceWindowOrgModel.orgCid = itemJSON.optString("orgCid", serviceWindowOrgModel.orgCid);
		serviceWindowOrgModel.orgIcon = itemJSON.optString("orgIcon", serviceWindowOrgModel.orgIcon);
		// corpId is merged before ch_app is processed, so the app entries receive the updated
		// corpId.
		serviceWindowOrgModel.corpId = itemJSON.optString("corpId", serviceWindowOrgModel.corpId);
		serviceWindowOrgModel.authPage = itemJSON.optString("authPage", serviceWindowOrgModel.authPage);
		serviceWindowOrgModel.hasDefaultOA = itemJSON.optBoolean("hasDefaultOA", serviceWindowOrgModel.hasDefaultOA);
		serviceWindowOrgModel.orgHomePage = itemJSON.optString("orgHomePage", serviceWindowOrgModel.orgHomePage);
		serviceWindowOrgModel.orgName = itemJSON.optString("orgName", serviceWindowOrgModel.orgName);
		serviceWindowOrgModel.orgNameAlias = itemJSON.optString("orgNameAlias", serviceWindowOrgModel.orgNameAlias);
		serviceWindowOrgModel.orgSenderUid = itemJSON.optLong("orgSenderUid", serviceWindowOrgModel.orgSenderUid);

		serviceWindowOrgModel.authLevel = itemJSON.optInt("authLevel", serviceWindowOrgModel.authLevel);
		serviceWindowOrgModel.chStatus = itemJSON.optInt("chStatus", serviceWindowOrgModel.chStatus);
		serviceWindowOrgModel.isAuthed = itemJSON.optBoolean("isAuthed", serviceWindowOrgModel.isAuthed);

		// A missing, non-object or empty "ch_app" leaves serviceWindowAppModels exactly as it was.
		if (itemJSON.has("ch_app")) {
			JSONObject markJSON = itemJSON.optJSONObject("ch_app");
			if (markJSON != null && markJSON.length() != 0) {
				Map<String, ChannelAppModel> serviceWindowAppModelMap = parseToAppMap(serviceWindowOrgModel.serviceWindowAppModels);
				serviceWindowOrgModel.serviceWindowAppModels = handlerOAAppJSON(markJSON, serviceWindowAppModelMap, serviceWindowOrgModel.corpId);
			}
		}
		return serviceWindowOrgModel;
	}

	/**
	 * Skips null entries. A later entry with the same key replaces an earlier one, and a null key
	 * is accepted by HashMap. A null or empty list gives an empty map.
	 */
	private static HashMap<String, ChannelAppModel> parseToAppMap(List<ChannelAppModel> serviceWindowAppModels) {
		HashMap<String, ChannelAppModel> serviceWindowAppModelHashMap = new HashMap<String, ChannelAppModel>();
		if (serviceWindowAppModels != null && serviceWindowAppModels.size() > 0) {
			for (ChannelAppModel serviceWindowAppModel : serviceWindowAppModels) {
				if (serviceWindowAppModel != null) {
					serviceWindowAppModelHashMap.put(serviceWindowAppModel.key, serviceWindowAppModel);
				}
			}
		}
		return serviceWindowAppModelHashMap;
	}

	/**
	 * Mutates the given map, then returns its values as a new list. For example, with existing
	 * keys a and b and JSON {"a":{"cs_action":"deleted"},"c":{"name":"C"}}, the result holds b and
	 * c. Non-object values and empty keys are skipped, and only the action "deleted" is treated
	 * specially.
	 */
	private static List<ChannelAppModel> handlerOAAppJSON(JSONObject appJSON, Map<String, ChannelAppModel> serviceWindowAppModels, String corpId) {
		for (Iterator<?> iterator = appJSON.keys(); iterator.hasNext(); ) {
			String key = String.valueOf(iterator.next());
			JSONObject microAPPObject = appJSON.optJSONObject(key);
			if (microAPPObject != null && !TextUtils.isEmpty(key)) {
				String actionValue = null;
				if (microAPPObject.has("cs_action")) {
					actionValue = microAPPObject.optString("cs_action");
					if ("deleted".equals(actionValue)) {
						if (serviceWindowAppModels.size() > 0) {
							serviceWindowAppModels.remove(key);
						}
						continue;
					}
				}
				ChannelAppModel serviceWindowAppModel;
				if (serviceWindowAppModels.containsKey(key)) {
					serviceWindowAppModel = serviceWindowAppModels.get(key);
				} else {
					serviceWindowAppModel = new ChannelAppModel();
				}
				// Assigned here because ChannelAppModel.fromJSON never sets key; fromJSON then
				// merges into the existing model when the key is already present.
				serviceWindowAppModel.key = key;
				ChannelAppModel.fromJSON(serviceWindowAppModel, microAPPObject, corpId);
				serviceWindowAppModels.put(key, serviceWindowAppModel);
			}
		}
		List<ChannelAppModel> wholeMicroAPPModels = new ArrayList<ChannelAppModel>();
		wholeMicroAPPModels.addAll(serviceWindowAppModels.values());
		return wholeMicroAPPModels;
	}
}
