/*
 * Builds and refreshes one organisation's workbench record: its fields, banner lists, market
 * sections, app list and shortcuts. fromOrchardOrgModel creates a fresh object from the IDL model.
 * fromJSON applies a JSON update to an existing object and keeps the current value of every scalar
 * field whose key is absent. In both paths the first market entry becomes marketInfo and later
 * entries go into sectionInfos. fromJSON merges the "oa_app" object into the existing microAPPList
 * by app key through parseToAppMap and handlerOAAppJSON, so deleted apps drop out, known apps are
 * updated in place and unknown ids are added.
 */
package com.alibaba.dingtalk.oabase.models;

import android.text.TextUtils;

import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.idl.OrchardOrgAppModel;
import com.alibaba.dingtalk.oabase.idl.OrchardOrgModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NumberParser;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

/**
 * 工作台组织微应用信息
 * 
 */
public class OrgMicroAPPObject implements Serializable{

	@Expose
	public long orgId;
	@Expose
	public String orgCid;
    @Expose
	public String orgIcon;
    @Expose
    public String corpId;
    @Expose
    public int auth;
    @Expose
    public boolean hasDefaultOA;
    @Expose
    public String oaHomePage;
    @Expose
    public String orgName;
    @Expose
    public String orgNameAlias;
    public long orgSenderUid;
    @Expose
    public String extension;
	@Expose
    public boolean showMarketToAll;
	@Expose
    public MarketInfoObject marketInfo;  //加载第一屏市场数据
	@Expose
    public Map<Integer, MarketInfoObject> sectionInfos;  //加载其他市场数据
	@Expose
    public List<MicroAPPObject> microAPPList;
	public int order;
	@Expose
    public List<ShortcutObject> shortCutsList;
    @Expose
    public boolean isCustomed;
    @Expose
    public List<TopPicObject> topPicList;
    @Expose
    public List<TopPicObject> officialTopPicList;

    public String key;

    /**
     * 从idl转换成实体对象
     * @param orchardOrgModel
     * @param orgAppModelList
     */
    public static OrgMicroAPPObject fromOrchardOrgModel(OrchardOrgModel orchardOrgModel,List<OrchardOrgAppModel> orgAppModelList) {
        // A null model gives null, so callers must check; orgAppModelList is handled separately
        // and may be null on its own.
        if(orchardOrgModel == null){
            return null;
        }
        OrgMicroAPPObject orgMicroAPPObject = new OrgMicroAPPObject();
        orgMicroAPPObject.order = NumberParser.unbox(orchardOrgModel.order);
        orgMicroAPPObject.isCustomed = NumberParser.unbox(orchardOrgModel.isCustomed);
        orgMicroAPPObject.showMarketToAll = NumberParser.unbox(orchardOrgModel.showMarketToAll);
        orgMicroAPPObject.orgId = NumberParser.unbox(orchardOrgModel.orgId);
        orgMicroAPPObject.orgCid = orchardOrgModel.orgCid;
        orgMicroAPPObject.orgIcon = orchardOrgModel.orgIcon;
        orgMicroAPPObject.corpId = orchardOrgModel.corpId;
        orgMicroAPPObject.auth = NumberParser.unbox(orchardOrgModel.auth);
        orgMicroAPPObject.hasDefaultOA = NumberParser.unbox(orchardOrgModel.hasDefaultOA);
        orgMicroAPPObject.oaHomePage = orchardOrgModel.oaHomePage;
        orgMicroAPPObject.orgName = orchardOrgModel.orgName;
        orgMicroAPPObject.orgNameAlias = orchardOrgModel.orgNameAlias;
        orgMicroAPPObject.orgSenderUid = NumberParser.unbox(orchardOrgModel.orgSenderUid);
        orgMicroAPPObject.extension = orchardOrgModel.extension;
        // fromOrchardTopPicModels returns null for a null IDL list, so on this path topPicList can
        // be null, whereas the JSON path yields an empty list.
        orgMicroAPPObject.topPicList = TopPicObject.fromOrchardTopPicModels(orchardOrgModel.topPicList);

        // sectionInfos is only created when the list has entries, otherwise it stays null. With
        // entries A, B and C, marketInfo is A and sectionInfos is {B.mSectionId: B, C.mSectionId:
        // C}. If A converts to null, marketInfo stays null and B still goes to the map. A repeated
        // section id keeps the later entry.
        if(orchardOrgModel.marketInfoList != null && !orchardOrgModel.marketInfoList.isEmpty()){
            orgMicroAPPObject.sectionInfos = new HashMap<Integer, MarketInfoObject>();
            for (int i = 0;i < orchardOrgModel.marketInfoList.size();i++) {
                MarketInfoObject marketInfoObject = MarketInfoObject.fromOrchardMarketInfoModel(orchardOrgModel.marketInfoList.get(i));
                if(marketInfoObject != null){
                    if(i == 0) {
                        orgMicroAPPObject.marketInfo = marketInfoObject;
                    }else{
                        orgMicroAPPObject.sectionInfos.put(marketInfoObject.mSectionId,marketInfoObject);
                    }
                }
            }
        }

        orgMicroAPPObject.officialTopPicList = TopPicObject.fromOrchardTopPicModels(orchardOrgModel.officialTopPicList);

        // A null app list leaves microAPPList null; null entries are skipped and input order is
        // kept.
        if(orgAppModelList != null){
            orgMicroAPPObject.microAPPList = new ArrayList<MicroAPPObject>();
            for (OrchardOrgAppModel orgAppModel : orgAppModelList) {
                if (orgAppModel != null) {
                    orgMicroAPPObject.microAPPList.add(MicroAPPObject.fromOrchardOrgAppModel(orgAppModel));
                }
            }

        }
        // Shortcuts are stamped with orgId, so this must run after orgId is assigned above.
        orgMicroAPPObject.shortCutsList =  ShortcutObject.fromOrchardShortcutModels(orchardOrgModel.shortCutsList,orgMicroAPPObject.orgId);

        return orgMicroAPPObject;
    }

    /**
     * 从jsonobject转换到实体对象
     * @param orgMicroAPPObject
     * @param object
     */
    public static OrgMicroAPPObject fromJSON(OrgMicroAPPObject orgMicroAPPObject, JSONObject object) {
        // The passed object is modified in place and must not be null. Each opt call falls back to
        // the current value, so keys missing from the update leave fields unchanged. The order
        // comes from the key "cs_order", not "order".
        orgMicroAPPObject.order = object.optInt("cs_order", orgMicroAPPObject.order);
        orgMicroAPPObject.isCustomed = object.optBoolean("isCustomed", orgMicroAPPObject.isCustomed);
        orgMicroAPPObject.showMarketToAll = object.optBoolean("showMarketToAll", orgMicroAPPObject.showMarketToAll);
        orgMicroAPPObject.orgId = object.optLong("orgId", orgMicroAPPObject.orgId);
        orgMicroAPPObject.orgCid = object.optString("orgCid", orgMicroAPPObject.orgCid);
        orgMicroAPPObject.orgIcon = object.optString("orgIcon", orgMicroAPPObject.orgIcon);
        orgMicroAPPObject.corpId = object.optString("corpId", orgMicroAPPObject.corpId);
        orgMicroAPPObject.auth = object.optInt("auth",orgMicroAPPObject.auth);
        orgMicroAPPObject.hasDefaultOA = object.optBoolean("hasDefaultOA",orgMicroAPPObject.hasDefaultOA);
        orgMicroAPPObject.oaHomePage = object.optString("oaHomePage",orgMicroAPPObject.oaHomePage);
        orgMicroAPPObject.orgName = object.optString("orgName",orgMicroAPPObject.orgName);
        orgMicroAPPObject.orgNameAlias = object.optString("orgNameAlias",orgMicroAPPObject.orgNameAlias);
        orgMicroAPPObject.orgSenderUid = object.optLong("orgSenderUid",orgMicroAPPObject.orgSenderUid);
        orgMicroAPPObject.extension = object.optString("extension",orgMicroAPPObject.extension);

        // The list is replaced only when the key exists. If the value is not an array,
        // optJSONArray gives null and fromJSONArray returns an empty list, which clears the
        // banners.
        if(object.has("topPicList")) {
            orgMicroAPPObject.topPicList = TopPicObject.fromJSONArray(object.optJSONArray("topPicList"));
        }
        if(object.has("officialTopPicList")) {
            orgMicroAPPObject.officialTopPicList = TopPicObject.fromJSONArray(object.optJSONArray("officialTopPicList"));
        }
        // "oa_app" is an object keyed by app id. A null or empty object leaves the current app
        // list untouched.
        if (object.has("oa_app")) {
            JSONObject oaAppObject = object.optJSONObject("oa_app");
            TraceLogger2.logError("oa", "", TextHelper.concat("OrgMicroAppObject fromJson orgId=", String.valueOf(orgMicroAPPObject.orgId)));
            if (oaAppObject != null && oaAppObject.length() != 0) {
                List<MicroAPPObject> appList = orgMicroAPPObject.microAPPList;
                // The previous list is indexed by each app's key so that entries in the update can
                // reuse existing instances.
                HashMap<String, MicroAPPObject> formerAppMap = parseToAppMap(appList);
                orgMicroAPPObject.microAPPList = handlerOAAppJSON(oaAppObject,formerAppMap,orgMicroAPPObject.corpId);
            }
        }
        // Whenever the key is present, sectionInfos is replaced with a new map, so sections from
        // earlier updates are dropped. Index 0 updates the existing marketInfo instance. Later
        // entries are built fresh and keyed by "sectionId", which is 0 when that key is missing.
        if(object.has("marketInfo")) {
            JSONArray marketInfoObject = object.optJSONArray("marketInfo");
            orgMicroAPPObject.sectionInfos = new HashMap<Integer, MarketInfoObject>();
            for (int i = 0;marketInfoObject != null && i < marketInfoObject.length();i++) {
                JSONObject json = marketInfoObject.optJSONObject(i);
                if(json != null) {
                    int sectionId = json.optInt("sectionId");
                    if (i == 0) {
                        orgMicroAPPObject.marketInfo = MarketInfoObject.fromJSON(orgMicroAPPObject.marketInfo, json, orgMicroAPPObject.corpId);
                    } else {
                        orgMicroAPPObject.sectionInfos.put(sectionId, MarketInfoObject.fromJSON(null, json, orgMicroAPPObject.corpId));
                    }
                }
            }
        }
        // Shortcuts are read only when the interface reports shortcut support; otherwise the
        // previous list is kept.
        if(object.has("oaShortcuts") && OAInterface.getInterfaceImpl().enbaleSupportShortcut()) {
            JSONArray shortCutsObject = object.optJSONArray("oaShortcuts");
            orgMicroAPPObject.shortCutsList = ShortcutObject.fromJSONArray(shortCutsObject,orgMicroAPPObject.orgId);
        }
        return orgMicroAPPObject;
    }

    /**
     * The result is never null. Null apps are skipped, and if two apps share a key, the later one
     * wins.
     */
    private static HashMap<String, MicroAPPObject> parseToAppMap(List<MicroAPPObject> microAPPList) {
        HashMap<String, MicroAPPObject> resultMap = new HashMap<String, MicroAPPObject>();
        if (microAPPList != null && microAPPList.size() > 0) {
            for (MicroAPPObject microAPPObject : microAPPList) {
                if(microAPPObject != null) {
                    resultMap.put(microAPPObject.key, microAPPObject);
                }
            }
        }

        return resultMap;
    }

    /**
     * Each key of the object is an app id. Values that are not objects, and empty ids, are
     * ignored. The returned list is built from the map's values, so its order is HashMap order
     * rather than input order, and former apps not named in the update stay in it. For example,
     * with former {a, b} and update {b: {cs_action: "deleted"}, c: {...}}, the result holds a and
     * c.
     */
    private static List<MicroAPPObject> handlerOAAppJSON(JSONObject oaAppObject,Map<String,MicroAPPObject> formerAppMap,String corpId){
    	Iterator<String> appIds = oaAppObject.keys();
    	while(appIds.hasNext()) {
    		String appId = String.valueOf(appIds.next());
    		 JSONObject appJson = oaAppObject.optJSONObject(appId);
    		 if (appJson != null && !TextUtils.isEmpty(appId)) {
    			 if(appJson.has("cs_action")){
         			String action = appJson.optString("cs_action");
         			// A "deleted" action removes the app and skips any further parsing of that
         			// entry. Removing an unknown id has no effect.
         			if("deleted".equals(action)){
         				TraceLogger2.logError("oa", "OrgMicroAPPObject", TextHelper.concat("remove appId:",appId));
        				if(formerAppMap.size()>0){
        					formerAppMap.remove(appId);
        				}
         				continue;
         			}
         		}
    			 MicroAPPObject app;
    			 if(formerAppMap.containsKey(appId)){
    				 app = formerAppMap.get(appId);
    				 TraceLogger2.logError("oa", "OrgMicroAPPObject", TextHelper.concat("update appId:",appId));
    			 }else{
    				 app = new MicroAPPObject();
    				 TraceLogger2.logError("oa", "OrgMicroAPPObject", TextHelper.concat("add appId:",appId));
    			 }
    			 // The key is set before parsing so that a newly created app carries its id. The
    			 // return value of MicroAPPObject.fromJSON is ignored, so this instance is the one
    			 // kept.
    			 app.key = appId;
    			 MicroAPPObject.fromJSON(app, appJson, corpId);
        		// Putting the app back adds new apps to the result. Re-putting an existing one
        		// changes nothing.
        		formerAppMap.put(appId, app);
    		 }
    	}
    	List<MicroAPPObject> appList = new ArrayList <MicroAPPObject>();
    	appList.addAll(formerAppMap.values());
    	return appList;
    }

}
