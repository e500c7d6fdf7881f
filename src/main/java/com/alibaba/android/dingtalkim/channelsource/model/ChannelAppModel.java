/*
 * Gson-exposed, serializable model of one app entry within a channel org. fromJSON merges a JSON
 * object into an existing or new instance: each optX call falls back to the field's current value,
 * so keys that are absent leave fields unchanged. The two private parsers turn JSON integer arrays
 * into lists.
 */
package com.alibaba.android.dingtalkim.channelsource.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelAppModel implements Serializable {

	//排序用
    @Expose
	public int csOrder;
    @Expose
	public String icon;
    @Expose
	public String name;
    @Expose
	public String rawHomepage;
	/**
	 * 唯一Key。
	 * 此处记录是否一致表明服务窗是否一致
	 */
	@Expose
	public String key;

    @Expose
	public long agentId;
    @Expose
	public long appId;
    @Expose
	public long senderUid;
	@Expose
	public String corpId;

    @Expose
	public boolean hintShow;
    @Expose
	public int hintVersion;
    @Expose
	public String hintText;

    @Expose
	public String groupName;
    @Expose
	public String groupKey;

	@Expose
	public int securityTag;

    /**
     * Returns null without touching the model when itemJSON is null. corpId is always overwritten
     * with the argument, even when it is null. For example, {"name":"A"} merged into an existing
     * model changes only name and corpId.
     */
    public static ChannelAppModel fromJSON(ChannelAppModel serviceWindowAppModel, JSONObject itemJSON, String corpId) {
		if (itemJSON == null) {
			return null;
		}
		if (serviceWindowAppModel == null) {
			serviceWindowAppModel = new ChannelAppModel();
		}

		serviceWindowAppModel.corpId = corpId;
		// Reads the snake-case key "cs_order", unlike the "csOrder" key that ChannelOrgModel
		// reads.
		serviceWindowAppModel.csOrder = itemJSON.optInt("cs_order", serviceWindowAppModel.csOrder);
		serviceWindowAppModel.name = itemJSON.optString("name", serviceWindowAppModel.name);
		serviceWindowAppModel.icon = itemJSON.optString("icon", serviceWindowAppModel.icon);
		serviceWindowAppModel.rawHomepage = itemJSON.optString("rawHomepage", serviceWindowAppModel.rawHomepage);
		serviceWindowAppModel.agentId = itemJSON.optLong("agentId", serviceWindowAppModel.agentId);
		serviceWindowAppModel.appId = itemJSON.optLong("appId", serviceWindowAppModel.appId);
		serviceWindowAppModel.senderUid = itemJSON.optLong("senderUid", serviceWindowAppModel.senderUid);

		serviceWindowAppModel.hintShow = itemJSON.optBoolean("hintShow", serviceWindowAppModel.hintShow);
		serviceWindowAppModel.hintVersion = itemJSON.optInt("hintVersion", serviceWindowAppModel.hintVersion);
		serviceWindowAppModel.hintText = itemJSON.optString("hintText", serviceWindowAppModel.hintText);

		serviceWindowAppModel.groupName = itemJSON.optString("groupName", serviceWindowAppModel.groupName);
		serviceWindowAppModel.groupKey = itemJSON.optString("groupKey", serviceWindowAppModel.groupKey);
		//微应用安全等级
		serviceWindowAppModel.securityTag = itemJSON.optInt("securityTag", serviceWindowAppModel.securityTag);

		return serviceWindowAppModel;
	}

    /**
     * A null array yields an empty list. Elements that cannot be read as ints become 0, so [3,"x"]
     * gives [3,0]. parseMsgTypes below works the same way.
     */
    private static List<Integer> parseConvTypes(JSONArray array) {
		ArrayList<Integer> imConvTypes = new ArrayList<Integer>();
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				imConvTypes.add(array.optInt(i));
			}
		}

		return imConvTypes;
	}

    private static List<Integer> parseMsgTypes(JSONArray array) {
		ArrayList<Integer> imMsgTypes = new ArrayList<Integer>();
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				imMsgTypes.add(array.optInt(i));
			}
		}

		return imMsgTypes;
	}
}
