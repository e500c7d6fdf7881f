/*
 * Holds one app entry of an organisation: names per language, icon, homepage, IM entry settings,
 * section placement and safe-path lists. It is filled either by merging a JSON object onto an
 * existing instance or by copying an OrchardOrgAppModel into a new one. The JSON path relies on
 * three private helpers that turn optional JSON arrays into non-null lists. getLocalizedName picks
 * the display name from the per-language fields based on the current language, falling back to the
 * English name and then the plain name.
 */
package com.alibaba.dingtalk.oabase.models;

import android.text.TextUtils;

import com.alibaba.dingtalk.oabase.idl.OrchardOrgAppModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NumberParser;
import unnamed.ToastUtils5;

public class MicroAPPObject implements Serializable {

    public static final int OPEN_APP_H5 = 0;
    public static final int OPEN_APP_CHECK = 1;
    public static final int OPEN_APP_MINI = 2;

    @Expose
    public long appId;
    @Expose
    public String author;
    @Expose
    public String name;
    @Expose
    public String nameZhCn;
    @Expose
    public String nameZhTw;
    @Expose
    public String nameEnUs;
    @Expose
    public String nameJaJp;
    @Expose
    public String icon;
    @Expose
    public String homepage;
    @Expose
    public String rawHomepage;
    @Expose
    public String desc;
    /**
     * Filled from the JSON key location, not from a key matching this field's name.
     */
    @Expose
    public int localtion;
    @Expose
    public boolean hintShow;
    @Expose
    public String groupName;
    @Expose
    public String groupKey;
    @Expose
    public String corpId;

    @Expose
    public long agent;
    @Expose
    public long senderUid;
    /**
     * Filled from the JSON key cs_order; the model path leaves it at 0 when the model's order is
     * null.
     */
    @Expose
    public int order;
    @Expose
    public String iconIM;
    @Expose
    public String hintText;
    @Expose
    public String hpmInfoStr;
    @Expose
    public long config;
    @Expose
    public int hintVersion;
    @Expose
    public boolean imShow;
    @Expose
    public String imName;
    @Expose
    public String imIcon;
    @Expose
    public String imAction;
    @Expose
    public boolean imMuti;
    @Expose
    public List<Integer> imConvTypes;
    @Expose
    public List<Integer> imMsgTypes;
    @Expose
    public int securityTag;
    @Expose
    public String miniAppId;
    @Expose
    public String miniAppIdV2;
    @Expose
    public int migrationStatus;
    @Expose
    public String extension;

    @Expose
    public int sectionId;
    @Expose
    public int sectionOrder;
    @Expose
    public String sectionName;
    @Expose
    public boolean isSafeTunnel;
    @Expose
    public boolean isIntercept;
    @Expose
    public boolean isOnlyHpm;
    @Expose
    public boolean isSafeLogin;
    @Expose
    public List<String> safePaths;
    @Expose
    public List<String> safeThirdPaths;
    @Expose
    public List<String> safeOpenLinkPaths;
    @Expose
    public List<String> safeLoginPaths;

    @Expose
    public String key;

    /**
     * Merges jo onto old when old is non-null, mutating and returning it, otherwise onto a fresh
     * instance. For most scalar fields an absent key keeps the current value, e.g. an old order of
     * 3 stays 3 when cs_order is missing. corpId is always replaced by the argument.
     */
    public static MicroAPPObject fromJSON(MicroAPPObject old, JSONObject jo, String corpId) {
        if (jo == null) {
            return null;
        }
        MicroAPPObject rt = old != null ? old : new MicroAPPObject();
        rt.corpId = corpId;

        rt.order = jo.optInt("cs_order", rt.order);
        rt.author = jo.optString("author", rt.author);
        rt.name = jo.optString("name", rt.name);
        rt.icon = jo.optString("icon", rt.icon);
        rt.homepage = jo.optString("homepage", rt.homepage);
        rt.rawHomepage = jo.optString("rawHomepage", rt.rawHomepage);
        rt.desc = jo.optString("desc", rt.desc);

        rt.agent = jo.optLong("agent", rt.agent);
        rt.appId = jo.optLong("appId", rt.appId);
        rt.localtion = jo.optInt("location", rt.localtion);
        rt.senderUid = jo.optLong("senderUid", rt.senderUid);

        rt.hintShow = jo.optBoolean("hintShow", rt.hintShow);
        rt.hintVersion = jo.optInt("hintVersion", rt.hintVersion);
        rt.hintText = jo.optString("hintText", rt.hintText);
        rt.hpmInfoStr = jo.optString("hpmInfo", rt.hpmInfoStr);
        rt.groupName = jo.optString("groupName", rt.groupName);
        rt.groupKey = jo.optString("groupKey", rt.groupKey);

        rt.config = jo.optLong("config", rt.config);

        rt.imShow = jo.optBoolean("imShow", rt.imShow);
        rt.imName = jo.optString("imName", rt.imName);
        rt.imIcon = jo.optString("imIcon", rt.imIcon);
        rt.imAction = jo.optString("imAction", rt.imAction);
        rt.imMuti = jo.optBoolean("imMuti", rt.imMuti);
        // The list fields are always replaced with freshly built lists, so a missing array sets
        // them to empty rather than keeping the old lists.
        rt.imConvTypes = parseConvTypes(jo.optJSONArray("imConvTypes"));
        rt.imMsgTypes = parseMsgTypes(jo.optJSONArray("imMsgTypes"));
        // Unlike its neighbours this read passes no fallback, so an absent securityTag key sets
        // the field to 0 even when merging onto an old object.
        rt.securityTag = jo.optInt("securityTag");

        rt.sectionId = jo.optInt("sectionId", rt.sectionId);
        rt.sectionOrder = jo.optInt("sectionOrder", rt.sectionOrder);
        rt.sectionName = jo.optString("sectionName", rt.sectionName);
        rt.isSafeTunnel = jo.optBoolean("isSafeTunnel", rt.isSafeTunnel);
        rt.safePaths = parseSafePaths(jo.optJSONArray("safePaths"));
        rt.safeThirdPaths = parseSafePaths(jo.optJSONArray("safeThirdPaths"));
        rt.safeOpenLinkPaths = parseSafePaths(jo.optJSONArray("safeOpenLinkPaths"));
        rt.isIntercept = jo.optBoolean("isIntercept", rt.isIntercept);
        rt.isOnlyHpm = jo.optBoolean("isOnlyHpm", rt.isOnlyHpm);
        rt.isSafeLogin = jo.optBoolean("isSafeLogin", rt.isSafeLogin);
        rt.safeLoginPaths = parseSafePaths(jo.optJSONArray("safeLoginPaths"));

        rt.iconIM = jo.optString("iconIM", rt.iconIM);
        rt.nameZhCn = jo.optString("nameZhCn", rt.nameZhCn);
        rt.nameZhTw = jo.optString("nameZhTw", rt.nameZhTw);
        rt.nameEnUs = jo.optString("nameEnUs", rt.nameEnUs);
        rt.nameJaJp = jo.optString("nameJaJp", rt.nameJaJp);

        rt.miniAppId = jo.optString("miniAppId", rt.miniAppId);
        rt.miniAppIdV2 = jo.optString("miniAppIdV2", rt.miniAppIdV2);
        rt.migrationStatus = jo.optInt("migrationStatus", rt.migrationStatus);
        rt.extension = jo.optString("extension", rt.extension);

        return rt;
    }

    /**
     * Always builds a new instance. Numeric and boolean wrappers from the model go through
     * NumberParser, while strings and lists are assigned directly, so the list fields refer to the
     * same List objects as the model.
     */
    public static MicroAPPObject fromOrchardOrgAppModel(OrchardOrgAppModel model){
        if (model == null) {
            return null;
        }

        MicroAPPObject rt = new MicroAPPObject();
        rt.corpId = model.corpId;

        // Checked explicitly because unboxing a null Integer throws NullPointerException; when it
        // is null, order stays at the default 0.
        if (model.order != null) {
            rt.order = model.order;
        }
        rt.author = model.author;
        rt.name = model.name;
        rt.icon = model.icon;
        rt.homepage = model.homepage;
        rt.rawHomepage = model.rawHomepage;
        rt.desc = model.desc;

        rt.agent = NumberParser.unboxLong(model.agent);
        rt.appId = NumberParser.unboxLong(model.appId);
        rt.localtion = NumberParser.unboxInt(model.localtion);
        rt.senderUid = NumberParser.unboxLong(model.senderUid);

        rt.hintShow = NumberParser.unboxBoolean(model.hintShow);
        rt.hintVersion = NumberParser.unboxInt(model.hintVersion);
        rt.hintText = model.hintText;
        rt.hpmInfoStr = model.hpmInfoStr;
        rt.groupName = model.groupName;
        rt.groupKey = model.groupKey;

        rt.config = NumberParser.unboxLong(model.config);

        rt.imShow = NumberParser.unboxBoolean(model.imShow);
        rt.imName = model.imName;
        rt.imIcon = model.imIcon;
        rt.imAction = model.imAction;
        rt.imMuti = NumberParser.unboxBoolean(model.imMuti);
        rt.imConvTypes = model.imConvTypes;
        rt.imMsgTypes = model.imMsgTypes;
        rt.securityTag = NumberParser.unboxInt(model.securityTag);

        rt.sectionId = NumberParser.unboxInt(model.sectionId);
        rt.sectionOrder = NumberParser.unboxInt(model.sectionOrder);
        rt.sectionName = model.sectionName;
        rt.isSafeTunnel = NumberParser.unboxBoolean(model.isSafeTunnel);
        rt.safePaths = model.safePaths;
        rt.safeThirdPaths = model.safeThirdPaths;
        rt.safeOpenLinkPaths = model.safeOpenLinkPaths;
        rt.isIntercept = NumberParser.unboxBoolean(model.isIntercept);
        rt.isOnlyHpm = NumberParser.unboxBoolean(model.isOnlyHpm);
        rt.isSafeLogin = NumberParser.unboxBoolean(model.isSafeLogin);
        rt.safeLoginPaths = model.safeLoginPaths;

        rt.iconIM = model.iconIM;
        rt.nameZhCn = model.nameZhCn;
        rt.nameZhTw = model.nameZhTw;
        rt.nameEnUs = model.nameEnUs;
        rt.nameJaJp = model.nameJaJp;

        rt.miniAppId = model.miniAppId;
        rt.miniAppIdV2 = model.miniAppIdV2;
        rt.migrationStatus = NumberParser.unboxInt(model.migrationStatus);
        rt.extension = model.extension;

        return rt;
    }

    /**
     * Returns an empty list for a null array, never null. Each element is read with optString at
     * its index, so the result has exactly ja.length() entries.
     */
    private static List<String> parseSafePaths(JSONArray ja) {
        List<String> safePaths = new ArrayList<String>();
        if (ja != null) {
            int len = ja.length();
            for (int i = 0; i < len ; i++) {
                safePaths.add(ja.optString(i));
            }
        }
        return safePaths;
    }

    /**
     * Follows the same pattern as parseSafePaths for integers: a null array gives an empty list,
     * and optInt yields 0 for an element that cannot be read as an int, e.g. [1, "x", 3] becomes
     * [1, 0, 3].
     */
    private static List<Integer> parseConvTypes(JSONArray ja) {
        List<Integer> imConvTypes = new ArrayList<Integer>();
        if (ja != null) {
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                imConvTypes.add(ja.optInt(i));
            }
        }
        return imConvTypes;
    }

    /**
     * Uses the same logic as parseConvTypes on the imMsgTypes array: null gives an empty list, and
     * unreadable elements give 0.
     */
    private static List<Integer> parseMsgTypes(JSONArray ja) {
        List<Integer> imMsgTypes = new ArrayList<Integer>();
        if (ja != null) {
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                imMsgTypes.add(ja.optInt(i));
            }
        }
        return imMsgTypes;
    }

    /**
     * Returns the Simplified Chinese, Traditional Chinese or Japanese name when the language
     * matches and that field is non-empty. Otherwise it returns nameEnUs when non-empty, and
     * otherwise name, which may itself be null.
     */
    public String getLocalizedName() {
        String lang = ToastUtils5.getCurrentLanguage();
        // Cuts the language string to its first five characters so that longer values, e.g.
        // zh_CN_#Hans, compare as zh_CN; strings of five characters or fewer are left as they are.
        if (!TextUtils.isEmpty(lang) && lang.length() > 5) {
            lang = lang.substring(0, 5);
        }

        // Matching is exact against Locale.toString(), which uses an underscore, so zh_CN, zh_TW
        // and ja_JP match while a hyphenated tag such as zh-CN falls through to the English
        // fallback.
        if (Locale.CHINA.toString().equals(lang)) {
            if (!TextUtils.isEmpty(nameZhCn)) {
                return nameZhCn;
            }
        } else if (Locale.TRADITIONAL_CHINESE.toString().equals(lang)) {
            if (!TextUtils.isEmpty(nameZhTw)) {
                return nameZhTw;
            }
        } else if (Locale.JAPAN.toString().equals(lang)) {
            if (!TextUtils.isEmpty(nameJaJp)) {
                return nameJaJp;
            }
        }

        // Reached for any other language or when the matching localized field is empty, e.g. lang
        // ja_JP with an empty nameJaJp returns nameEnUs if set, else name.
        if (!TextUtils.isEmpty(nameEnUs)) {
            return nameEnUs;
        } else {
            return name;
        }
    }
}
