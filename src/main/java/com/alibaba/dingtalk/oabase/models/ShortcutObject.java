/*
 * Describes workbench shortcut entries, built from JSON or IDL models and stamped with their
 * organisation id. Display, name, icon and URL helpers find the entry's app at call time through
 * OAInterface.fetchOAData(orgId), matching value against app agent ids. Their results therefore
 * follow the current organisation data rather than anything stored here. The type is one of the
 * three codes below.
 */
package com.alibaba.dingtalk.oabase.models;

import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.idl.OrchardShortcutModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NumberParser;
import unnamed.TextHelper;
import unnamed.UrlMatcher;

/**
 * 快捷入口实体对象定义
 *
 */
public class ShortcutObject implements Serializable{
	@Expose
	public String title;
	@Expose
	public String value;
	@Expose
	public long type;
	@Expose
	public long orgId;
	
	public static final long TYPE_URL_MINIAPP = 2; //网页类型, value为URL
	public static final long TYPE_WORK_TAB_MINIAPP = 1;  //微应用类型, value为agentId
	public static final long TYPE_COMMON_MINIAPP = 3;  //普通应用类型, value为agentId

	/**
	 * Never returns null. For null JSON only orgId is set. A missing "type" becomes 0, which
	 * matches no type code, so such a shortcut is never displayed and its name, icon and URL are
	 * "".
	 */
	public static ShortcutObject fromJSON(JSONObject currentData,long orgId) {
		ShortcutObject shortcut = new ShortcutObject();
		if (currentData != null) {
			shortcut.title = currentData.optString("title");
			shortcut.value = currentData.optString("value");
			shortcut.type = currentData.optInt("type");
		}
		shortcut.orgId = orgId;
		return shortcut;
	}

	/**
	 * A null list gives null. A null element still adds a blank shortcut, and because orgId is set
	 * inside the null check, that shortcut's orgId stays 0.
	 */
	public static List<ShortcutObject> fromOrchardShortcutModels(List<OrchardShortcutModel> orchardShortcutModels,long orgId){
		if(orchardShortcutModels == null){
			return null;
		}
		List<ShortcutObject> shortcutObjectList = new ArrayList<ShortcutObject>();
		for (OrchardShortcutModel orchardShortcutModel : orchardShortcutModels) {
			ShortcutObject shortcut = new ShortcutObject();
			if(orchardShortcutModel != null){
				shortcut.title = orchardShortcutModel.title;
				shortcut.value = orchardShortcutModel.value;
				shortcut.type = NumberParser.unbox(orchardShortcutModel.type);
				shortcut.orgId = orgId;
			}
			shortcutObjectList.add(shortcut);
		}
		return shortcutObjectList;
	}


	/**
	 * Never returns null. fromJSON never returns null, so an element that is not an object still
	 * adds a shortcut with null title and value and type 0.
	 */
	public static List<ShortcutObject> fromJSONArray(JSONArray topPicArray,long orgId){
		List<ShortcutObject> header = new ArrayList<ShortcutObject>();
		if (topPicArray != null && topPicArray.length() > 0) {
			for (int i = 0; i < topPicArray.length(); i++) {
				JSONObject json = topPicArray.optJSONObject(i);
				ShortcutObject shortcut =  fromJSON(json,orgId);
				if (shortcut != null) {
					header.add(shortcut);
				}
			}
		}
		return header;
	}

	/**
	 * For app types the match is by string against String.valueOf(agent), so value "123" matches
	 * agent 123 but "0123" does not. URL shortcuts are always shown; unknown types never are.
	 */
	public boolean isShortCutDisplay() {
		boolean display = false;
		List<String> agentIdList = fetchAgentsByOrgId(orgId);
		if(type == TYPE_WORK_TAB_MINIAPP || type == TYPE_COMMON_MINIAPP) {
			if(agentIdList != null && agentIdList.contains(value)) {
				display = true;
			}
		}else if(type == TYPE_URL_MINIAPP) {
			display = true;
		}
		return display;
	}
	
	public String getWorkTabName() {
		String name = "";
		if(type == TYPE_URL_MINIAPP) {
			name = title;
		}else if(type == TYPE_COMMON_MINIAPP || type == TYPE_WORK_TAB_MINIAPP) {
			MicroAPPObject app = getMircoAPPObject();
			if(app != null) {
				name = app.name;
			}
		}
		return name;
	}
	
	/**
	 * URL shortcuts have no icon of their own and use the organisation's icon.
	 */
	public String getIcon() {
		String icon = "";
		if(type == TYPE_URL_MINIAPP) {
			OrgMicroAPPObject org = OAInterface.getInterfaceImpl().fetchOAData(orgId);
			if(org != null) {
				icon = org.orgIcon;
			}
		}else if(type == TYPE_COMMON_MINIAPP || type == TYPE_WORK_TAB_MINIAPP) {
			MicroAPPObject app = getMircoAPPObject();
			if(app != null) {
				icon = app.icon;
			}
		}
		return icon;
	}
	
	/**
	 * App shortcuts get their URL from the interface, which is then passed through
	 * UrlMatcher.parseJumpUrl; if no app matches, the result is "".
	 */
	public String getJumpUrl() {
		String url = "";
		if(type == TYPE_URL_MINIAPP) {
			url = value;
		}else if(type == TYPE_COMMON_MINIAPP || type == TYPE_WORK_TAB_MINIAPP) {
			MicroAPPObject app = getMircoAPPObject();
			if(app != null) {
				url = OAInterface.getInterfaceImpl().getJumpUrl(app);
				url = UrlMatcher.parseJumpUrl(url);
			}
		}
		return url;
	}
	
	/**
	 * Only type 1 counts here, while isShortCutDisplay also accepts type 3.
	 */
	public boolean isNewWorkTabShow() {
		boolean display = false;
		List<String> agentIdList = fetchAgentsByOrgId(orgId);
		if(type == TYPE_WORK_TAB_MINIAPP) {
			if(agentIdList != null && agentIdList.contains(value)) {
				display = true;
			}
		}
		return display;
	}
	
	public String getNewWorkTabName() {
		String name = "";
		if(type == TYPE_WORK_TAB_MINIAPP) {
			MicroAPPObject app = getMircoAPPObject();
			if(app != null) {
				name = app.name;
			}
		}
		return name;
	}
	
	public String getNewWorkTabJumpUrl() {
		String url = "";
		if(type == TYPE_WORK_TAB_MINIAPP) {
			MicroAPPObject app = getMircoAPPObject();
			if(app != null) {
				url = OAInterface.getInterfaceImpl().getJumpUrl(app);
				url = UrlMatcher.parseJumpUrl(url);
			}
		}
		return url;
	}
	
	/**
	 * A null or non-numeric value makes parseLong throw, leaving agentId at -1, so the method
	 * returns null. Only positive ids are looked up, and the first app whose agent matches is
	 * returned.
	 */
	private MicroAPPObject getMircoAPPObject() {
		long agentId = -1;
		try {
			agentId = Long.parseLong(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(agentId > 0) {
			OrgMicroAPPObject org = OAInterface.getInterfaceImpl().fetchOAData(orgId);
			if( org != null) {
				List<MicroAPPObject> apps = org.microAPPList;
				if(apps != null && !apps.isEmpty()) {
					for (MicroAPPObject app : apps) {
						if(app != null && app.agent == agentId) {
							return app;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Reads the organisation data again on each call. Returns an empty list, not null, when the
	 * organisation or its apps are missing.
	 */
	private List<String> fetchAgentsByOrgId(long orgId) {
		List<String> agentList = new ArrayList<String>();
		OrgMicroAPPObject org = OAInterface.getInterfaceImpl().fetchOAData(orgId);
		if( org != null) {
			List<MicroAPPObject> apps = org.microAPPList;
			if(apps != null && !apps.isEmpty()) {
				for (MicroAPPObject app : apps) {
					if(app != null) {
						agentList.add(String.valueOf(app.agent));
					}
				}
			}
		}
		return agentList;
	}


	@Override
	public String toString() {
		return TextHelper.concat("ShortcutObject{", "title=", title, ", value=", value, ", type=", String.valueOf(type), ", orgId=",
				String.valueOf(orgId), "}");
	}
}
