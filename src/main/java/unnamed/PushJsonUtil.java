/*
 * Turns push payloads and stored policy JSON into model objects and plain values for the rest of
 * the client. Push commands take one of two routes: parseMessage reads the older flat layout key
 * by key, while payloads that isNewFormatMessage accepts go to parseNewFormatMessage. That parser
 * reads a header carrying the command list, fills the model from a body through a table of
 * reflectively called setters, and then runs a switch per command. Smaller helpers parse app
 * lists, URL lists and single tags, and the enable/disable helpers compare pushed package lists
 * with rows in the policy history content provider. Parsing also writes outside the models, since
 * the traffic maximum goes to TrafficPrefs and per-package delete flags go to PushPrefs. Where a
 * parser catches an exception it reports it through Logger8 and returns a fallback such as null,
 * -1, an empty string or an empty list.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.net.response.info.HuaWeiApn;
import com.obvivex.emmsdk.component.net.response.info.HuaWeiMailConfig;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so its calls share no state inside the class; what they
 * share is what they read and write outside it: preferences through PushPrefs and TrafficPrefs,
 * and the policy history provider.
 */
public final class PushJsonUtil {

    /**
     * 处理推送消息 转化为PushApsModel
     *
     * @param jsonStr 推送apsBody
     * @return PushApsModel
     */
    public static final PushApsModel parseApsModel(String jsonStr) {

        // Each key is copied only when it is present and not JSON null, so absent keys leave the
        // model's defaults. Any exception is caught below and turns the whole result into null
        // rather than a partly filled model; this includes a bad badge from getInt and failures
        // raised out of the nested list parsers.
        PushApsModel apsModel = null;
        try {
            // 将aps改成json
            JSONObject jsonObject = new JSONObject(jsonStr);

            // The model is created only after the text parses as a JSON object, so input that does
            // not parse fails at the constructor and yields null.
            apsModel = new PushApsModel();

            if (!jsonObject.isNull("alert")) {
                apsModel.setAlert(jsonObject.getString("alert"));
            }

            if (!jsonObject.isNull("pwd")) {
                apsModel.setPwd(jsonObject.getString("pwd"));
            }

            if (!jsonObject.isNull("sound")) {
                apsModel.setSound(jsonObject.getString("sound"));
            }

            if (!jsonObject.isNull("badge")) {
                // getInt throws for a value it cannot read as an int, and that failure discards
                // the whole model. infoType below uses optInt instead and falls back to 0.
                apsModel.setBadge(jsonObject.getInt("badge"));
            }

            if (!jsonObject.isNull("applistid")) {
                apsModel.setAppListId(jsonObject.getString("applistid"));
            }

            if (!jsonObject.isNull("applisttype")) {
                apsModel.setAppListType(jsonObject.getString("applisttype"));
            }

            if (!jsonObject.isNull("applist")) {
                // The array is turned back into text and parsed again by parseAppInfos. An empty
                // array gives a null app list. A JSONException inside that parser is handled
                // there, but a number format failure in its class, domainType or delapp fields
                // reaches this catch and nulls the model.
                apsModel.setAppList(parseAppInfos(jsonObject.getJSONArray("applist").toString()));
            }

            if (!jsonObject.isNull("urllistid")) {
                apsModel.setUrlListId(jsonObject.getString("urllistid"));
            }

            if (!jsonObject.isNull("urllisttype")) {
                apsModel.setUrlListType(jsonObject.getString("urllisttype"));
            }

            if (!jsonObject.isNull("urllist")) {
                // urllist entries must be objects with a url key; parseUrlList stops at the first
                // entry that is not and keeps the URLs read before it.
                apsModel.setUrlList(parseUrlList(jsonObject.getJSONArray("urllist").toString()));
            }

            if (!jsonObject.isNull("infoType")) {
                // optInt yields 0 when the value cannot be read as an int, so a malformed infoType
                // is stored as 0 instead of failing the parse.
                apsModel.setInfoType(jsonObject.optInt("infoType"));
            }

            if (!jsonObject.isNull("pkg")) {
                apsModel.setWipeDataPkg(jsonObject.getString("pkg"));
            }

        } catch (Exception ex) {
            Logger8.error("PushJsonUtil", "exception:" + ex);
            // Discarding the partly filled model means callers see either a completed parse or
            // null, never a half-set model.
            apsModel = null;
        }

        return apsModel;
    }

    public static final AppInfo[] parseAppInfos(String strJson) {
        // Builds one AppInfo per array element, at the same index. An empty array returns null,
        // not a zero-length array, and a JSONException anywhere returns null even if earlier
        // elements were already filled. Each element that carries delapp and a package name also
        // writes a delete flag through PushPrefs, so this method has side effects that survive a
        // later failure.
        AppInfo[] appInfos = null;

        try {
            JSONArray appListJson = new JSONArray(strJson);
            final int NUM = appListJson.length();

            // For example, a two-element array gives a two-slot result, while zero elements skips
            // the allocation and null is returned.
            if (NUM > 0) {
                appInfos = new AppInfo[NUM];
                JSONObject appJson;

                for (int i = 0; i < NUM; ++i) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // which ends the whole parse with null.
                    appJson = appListJson.getJSONObject(i);
                    if (appJson != null) {
                        appInfos[i] = new AppInfo();
                        if (!appJson.isNull("appId")) {
                            try {
                                // appId is parsed from its string form, so both 12 and "12" give
                                // 12. A non-numeric value is reported and appId keeps its default,
                                // while the rest of the element is still read.
                                appInfos[i].appId = Integer.parseInt(appJson
                                        .getString("appId"));
                            } catch (NumberFormatException e) {
                                Logger8.error("PushJsonUtil", "exception:" + e);
                            }
                        }

                        if (!appJson.isNull("appName")) {
                            appInfos[i].appName = appJson
                                    .getString("appName");
                        }
                        if (!appJson.isNull("url")) {
                            appInfos[i].url = appJson
                                    .getString("url");
                        }
                        if (!appJson.isNull("pkgName")) {
                            appInfos[i].packageName = appJson.getString("pkgName");
                        }
                        if (!appJson.isNull("ver")) {
                            appInfos[i].version = appJson.getString("ver");
                        }
                        if (!appJson.isNull("title")) {
                            appInfos[i].title = appJson
                                    .getString("title");
                        }
                        if (!appJson.isNull("wifiDownload")) {
                            // optInt falls back to 0 for a value that is not numeric, and the same
                            // holds for enable and must below.
                            appInfos[i].wifiDownload = appJson
                                    .optInt("wifiDownload");
                        }
                        if (!appJson.isNull("enable")) {
                            appInfos[i].enable = appJson
                                    .optInt("enable");
                        }
                        if (!appJson.isNull("must")) {
                            appInfos[i].must = appJson
                                    .optInt("must");
                        }
                        if (!appJson.isNull("appConf")) {
                            appInfos[i].appConfig = appJson
                                    .getString("appConf");
                        }

                        if (!appJson.isNull("versionCode")) {
                            // The -1 default is reached only when versionCode is present but not
                            // numeric, because isNull has already filtered out absence.
                            appInfos[i].versionCode = appJson.optInt("versionCode", -1);
                        }

                        // 是否为Knox引入（1是，0否）
                        if (!appJson.isNull("isInputKnox")) {
                            // A present but non-numeric value falls back to 0.
                            appInfos[i].inKnox = appJson.optInt("isInputKnox", 0);
                        }

                        // 是否安装在UEM容器内，Profile Owner时不设置
                        if (!appJson.isNull("isUemContainer")) {
                            Logger8.debug("PushJsonUtil", "====is profile owner====" + DeviceOwnerManager.getInstance().isLocked(AppContextHolder.getContext()));
                            // inUemContainer is set only when isLocked returns false for the
                            // application context. When it returns true the key is ignored and the
                            // field keeps its default. isLocked is called once for the debug line
                            // above and again here.
                            if (!DeviceOwnerManager.getInstance().isLocked(AppContextHolder.getContext())) {
                                appInfos[i].inUemContainer = appJson.optInt("isUemContainer", 0);
                            }
                        }

                        // 桌面图标显示
                        if (!appJson.isNull("showIconOnSysDesktop")) {
                            appInfos[i].showIconOnSysDesktop = appJson
                                    .optInt("showIconOnSysDesktop", 0);
                        }

                        // 是否允许降级
                        if (!appJson.isNull("allowDemotion")) {
                            appInfos[i].allowDemotion = appJson
                                    .optInt("allowDemotion", 0);
                        }

                        if (!appJson.isNull("class")) {
                            // Unlike appId and appsize, class is parsed without a local catch, so
                            // a non-numeric value throws NumberFormatException out of this method,
                            // and the JSONException handler below does not take it. domainType and
                            // delapp behave the same way.
                            appInfos[i].appClass = Integer.parseInt(appJson
                                    .getString("class"));
                            //重复了
                            appInfos[i].type = Integer.parseInt(appJson
                                    .getString("class"));
                        }

                        if (!appJson.isNull("domainType")) {
                            appInfos[i].domainType = Integer.parseInt(appJson
                                    .getString("domainType"));
                        }

                        if (!appJson.isNull("filehash")) {
                            appInfos[i].fileHash = appJson
                                    .getString("filehash");
                        }

                        // add the appSize
                        if (!appJson.isNull("appsize")) {
                            try {
                                // appsize failures are caught per field, so a bad size leaves size
                                // at its default and the element is kept.
                                appInfos[i].size = Integer.parseInt(appJson.getString("appsize"));
                            } catch (Exception e) {
                                Logger8.debug("PushJsonUtil", "get app size exception:" + e);
                            }

                        }

                        // enableUninstall
                        if (!appJson.isNull("preventUninstall")) {
                            try {
                                // enableUninstall is true for any value other than the exact text
                                // "1". For example "0", "true" and "01" all allow uninstall, and
                                // only "1" prevents it.
                                appInfos[i].enableUninstall = !appJson.getString("preventUninstall").equals("1");
                            } catch (Exception e) {
                                Logger8.debug("PushJsonUtil", "get app enableUninstall exception:" + e);
                            }
                        }

                        // 覆盖安装卸载应用的标志
                        if (!appJson.isNull("delapp")) {
                            // delApp is parsed first and the flag is persisted afterwards. This
                            // relies on pkgName having been read earlier for the same element, so
                            // the pkgName block must stay above this one.
                            appInfos[i].delApp = Integer.parseInt(appJson.getString("delapp"));

                            // save delete flag
                            String pkgName = appInfos[i].packageName;
                            if (!TextUtils.isEmpty(pkgName)) {
                                // The stored flag is true only when delapp is exactly 1; any other
                                // number, for example 0 or 2, stores false. Elements without a
                                // package name change nothing in PushPrefs.
                                PushPrefs.setAppDeleted(pkgName,
                                        appInfos[i].delApp == 1);
                            }
                        }

                    }
                }
            }

        } catch (JSONException ex) {
            Logger8.error("PushJsonUtil", "exception:" + ex);
            // A JSONException drops the whole array, including the elements already filled, but
            // PushPrefs writes made for earlier elements stay in place.
            appInfos = null;
        }

        return appInfos;
    }

    private static List<String> parseUrlList(String strJson) {

        // The returned list is never null. Empty or unparsable input gives an empty list, and a
        // failure part way through keeps the URLs already added; for example [{"url":"a"},{"x":1}]
        // gives [a].
        List<String> urlList = new ArrayList<String>();

        JSONArray urlListJson;
        try {
            urlListJson = new JSONArray(strJson);
            for (int i = 0; i < urlListJson.length(); i++) {
                // Each element must be an object holding a url string; getJSONObject or getString
                // throws on anything else, which ends the loop.
                urlList.add(urlListJson.getJSONObject(i).getString("url"));
            }

        } catch (JSONException e) {
            Logger8.error("PushJsonUtil", "exception:" + e);
            Logger8.error("PushJsonUtil", e.getMessage());
        }

        return urlList;
    }

    /**
     * 返回指定key的JSON串中的整型值.
     *
     * @param jsonStr JSON字符串
     * @param key     节点名
     * @return 整型值, 如果解析失败, 返回-1
     */
    public static final int getIntByTag(String jsonStr, String key) {
        // -1 is both the not-found result and a value that can be parsed, so callers cannot tell a
        // stored -1 from a missing key. A non-numeric value is caught and also gives -1.
        int result = -1;

        // Null or empty input skips parsing and returns -1 directly.
        if (!TextUtils.isEmpty(jsonStr)) {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (!jsonObject.isNull(key)) {
                    // The value is read as a string and then parsed, so both 5 and "5" give 5. A
                    // decimal such as "5.5" fails with NumberFormatException and leaves -1.
                    result = Integer.parseInt(jsonObject.getString(key));
                }
            } catch (JSONException | NumberFormatException e) {
                Logger8.error("PushJsonUtil", "exception:" + e);
            }

        }

        return result;
    }

    /**
     * 返回指定key的JSON串中的字符串值.
     *
     * @param jsonStr JSON字符串
     * @param key     节点名
     * @return 字符串值， 如果解析失败, 返回空字符串（""）
     */
    public static final String getStringByTag(String jsonStr, String key) {
        // Looks up the key at the top level of an old-format payload. For a new-format payload
        // with a non-null body it looks inside body instead. A new-format payload without a body
        // is searched at its top level.
        String result = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                //收发网络使用数据api格式变更 兼容
                if (isNewFormatMessage(jsonStr) && !jsonObject.isNull("body")) {
                    jsonObject = jsonObject.getJSONObject("body");
                }
                if (!jsonObject.isNull(key)) {
                    // A present non-null value is returned as text, so a number comes back as "3"
                    // and a nested object comes back serialized, for example {"a":1}.
                    return jsonObject.getString(key);
                }
                // A missing or JSON null key returns the empty string, and callers cannot tell
                // that apart from a stored empty string or a parse failure.
                return result;
            } catch (JSONException e) {
                Logger8.debug("PushJsonUtil", String.format("%sexception: %s", "getStringByTag -- ", e.toString()));
            }
        }
        return result;
    }

    /**
     * 返回指定key的JSON串中的字符串判断（如["ZTE00","helloworld"]）.
     *
     * @param jsonStr JSON字符串
     * @param key     节点名
     * @return List 返回对应的集合
     */
    public static final List getStringListByTag(String jsonStr, String key) {

        // Returns null when the input is empty, does not parse, or lacks the key. When the key is
        // present it returns a list, which is empty for an empty array. Elements are read with
        // getString, so numbers come back as their text, and the raw-typed list holds only
        // strings.
        List list = null;

        if (!TextUtils.isEmpty(jsonStr)) {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = null;

                if (!jsonObject.isNull(key)) {
                    list = new ArrayList();
                    jsonArray = jsonObject.optJSONArray(key);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getString(i));

                    }

                }

            } catch (JSONException e) {
                Logger8.error("PushJsonUtil", "exception:" + e);
            }
        }

        return list;
    }

    public static final List<String> getMacJsonList(String jsonStr, String Key) {

        // Wraps each array element as a one-field JSON object string, with colons changed to
        // hyphens. For example "aa:bb:cc:dd:ee:ff" becomes {"Mac":"aa-bb-cc-dd-ee-ff"}. The
        // element text is inserted without JSON escaping.
        List<String> list = null;
        if (!TextUtils.isEmpty(jsonStr)) {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = null;

                if (!jsonObject.isNull(Key)) {
                    // The list exists from this point on, so null is returned only for empty,
                    // unparsable or keyless input. A JSONException later in the loop returns the
                    // entries built so far.
                    list = new ArrayList<String>();
                    jsonArray = jsonObject.optJSONArray(Key);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(new StringBuffer().append("{\"Mac\":\"").append(jsonArray.getString(i).replace(':', '-')).append("\"}").toString());
                    }
                }
            } catch (JSONException e) {
                Logger8.error("PushJsonUtil", "exception:" + e);
            }

        }

        return list;
    }

    public static final List<String> getDashedMacList(String jsonStr, String Key) {

        // Applies the same lookup and failure rules as getMacJsonList but returns the bare
        // hyphenated strings; for example "aa:bb" becomes "aa-bb".
        List<String> list = null;
        if (!TextUtils.isEmpty(jsonStr)) {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = null;

                if (!jsonObject.isNull(Key)) {
                    list = new ArrayList<String>();
                    jsonArray = jsonObject.optJSONArray(Key);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getString(i).replace(':', '-'));
                    }
                }
            } catch (JSONException e) {
                Logger8.error("PushJsonUtil", "exception:" + e);
            }

        }

        return list;
    }

    public static final List<String> getCertificateJsonList(String jsonStr, String Key) {
        // Each element must be an object holding both packageName and certificateHash. Each pair
        // becomes {"AppPackageName":"...","CertificateHash":"..."}, with the values inserted
        // without escaping. A missing field raises JSONException, which stops the loop and returns
        // the entries built so far.
        List<String> list = null;

        if (!TextUtils.isEmpty(jsonStr)) {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = null;

                if (!jsonObject.isNull(Key)) {
                    list = new ArrayList<String>();
                    jsonArray = jsonObject.optJSONArray(Key);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                        list.add(
                                new StringBuffer()
                                        .append("{\"AppPackageName\":\"")
                                        .append(jsonObject2.getString("packageName"))
                                        .append("\",\"CertificateHash\":\"")
                                        .append(jsonObject2.getString("certificateHash"))
                                        .append("\"}")
                                        .toString()
                        );
                    }
                }
            } catch (JSONException e) {
                Logger8.error("PushJsonUtil", "exception:" + e);
            }

        }

        return list;
    }


    public static final List<String> getWifiMacJsonList(String jsonStr, String Key) {
        // Follows the same lookup and failure rules as the other list helpers; each element must
        // be an object with ssid and mac.
        List<String> list = null;

        if (!TextUtils.isEmpty(jsonStr)) {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = null;

                if (!jsonObject.isNull(Key)) {
                    list = new ArrayList<String>();
                    jsonArray = jsonObject.optJSONArray(Key);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                        // The SSID goes through JSONObject.quote, which escapes quotes and
                        // backslashes and adds the surrounding quotes itself. The MAC is
                        // hyphenated and inserted as is. For example, ssid a"b with mac 11:22
                        // gives {"SSID":"a\"b","WiFiMac":"11-22"}.
                        list.add(new StringBuffer().append("{\"SSID\":").append(JSONObject.quote(jsonObject2.getString("ssid"))).append(",\"WiFiMac\":\"").append(jsonObject2.getString("mac").replace(':', '-')).append("\"}").toString());
                    }
                }
            } catch (JSONException e) {
                Logger8.error("PushJsonUtil", "exception:" + e);
            }

        }

        return list;
    }

    /**
     * 判断SD卡是否允许.
     *
     * @param dealJson 推送策略JSON字串
     */
    public static final boolean isSdCardAllowed(String dealJson) {

        // Any readable integer other than -1 counts as allowed, so 0 and 1 both return true. A
        // missing key, unparsable JSON, a non-numeric value or a stored -1 all give -1 and
        // therefore false.
        int is = getIntByTag(dealJson, "sam-s-allowSDCard");
        if (is != -1) {
            return true;
        }
        return false;
    }


    /**
     * 将推送的指令转换成模型类PushModel.
     *
     * @param strMsg JSON字符串
     * @return 返回指令模型对象
     */
    public static final PushModel parseMessage(String strMsg) {

        // Empty input returns null. A payload that isNewFormatMessage accepts is handed whole to
        // parseNewFormatMessage. Anything else is read as the older flat layout, where each
        // top-level key maps to one setter. Any exception in the flat layout discards the model
        // and returns null, but side effects already done remain, such as the traffic maximum
        // stored from config.
        PushModel message = null;
        Logger8.debug("PushJsonUtil", String.format("%spara message = %s", "dealMessageJSON -- ", (strMsg != null ? strMsg : "")));

        //收发网络使用数据api 新式格式走新式解析
        if (TextUtils.isEmpty(strMsg)) {
            return null;
        } else if (isNewFormatMessage(strMsg)) {
            return parseNewFormatMessage(strMsg);
        }

        try {
            if (TextUtils.isEmpty(strMsg)) {
                return null;
            } else {
                JSONObject jsonObject = new JSONObject(strMsg);
                // A PushModel is returned even when none of the known keys are present, so an
                // empty object {} yields an empty model rather than null.
                message = new PushModel();

                if (!jsonObject.isNull("cmd")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("cmd");
                    int[] cmdArray = new int[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // cmd entries are read as strings and then parsed, so ["3","24"] and
                        // [3,24] both give {3, 24}. A non-numeric entry throws
                        // NumberFormatException, and the whole message becomes null.
                        cmdArray[i] = Integer.parseInt(jsonArray.getString(i));
                    }

                    message.setCmdArray(cmdArray);
                }
                if (!jsonObject.isNull("cmdnum")) {
                    message.setCmdnum(jsonObject.getString("cmdnum"));
                }
                if (!jsonObject.isNull("flownum")) {
                    message.setFlownum(jsonObject.getString("flownum"));
                }
                if (!jsonObject.isNull("certName")) {
                    message.setFlownum(jsonObject.getString("certName"));
                }
                if (!jsonObject.isNull("aps")) {
                    // Using get and then toString keeps aps as text whether the server sent an
                    // object or a string, so later code receives the same text form either way.
                    message.setApsCnt(jsonObject.get("aps").toString());
                }
                if (!jsonObject.isNull("password")) {
                    message.setPasswordCnt(jsonObject.getString("password"));
                }
                if (!jsonObject.isNull("restriction")) {
                    message.setRestrictionCnt(jsonObject.getString("restriction"));
                }
                if (!jsonObject.isNull("encryption")) {
                    message.setEncryptionCnt(jsonObject.getString("encryption"));
                }
                if (!jsonObject.isNull("wifi")) {
                    message.setWifiCnt(jsonObject.getString("wifi"));
                }
                if (!jsonObject.isNull("vpn")) {
                    message.setVpnCnt(jsonObject.getString("vpn"));
                }
                if (!jsonObject.isNull("apn")) {
                    message.setApnCnt(jsonObject.getString("apn"));
                }
                if (!jsonObject.isNull("id")) {
                    message.setId(jsonObject.getString("id"));
                }
                if (!jsonObject.isNull("types")) {
                    message.setType(jsonObject.getString("types"));
                }
                if (!jsonObject.isNull("del")) {
                    message.setDel(jsonObject.getString("del"));
                }
                if (!jsonObject.isNull("policySubCategory")) {
                    // In this layout policySubCategory is read at the top level, whereas the new
                    // format reads it from the header for command 24.
                    message.setPolicyType(jsonObject.getString("policySubCategory"));
                }
                if (!jsonObject.isNull("formatSDcard")) {
                    message.setFormatSDcard(jsonObject.getString("formatSDcard"));
                }
                if (!jsonObject.isNull("name")) {
                    message.setName(jsonObject.getString("name"));
                }
                if (!jsonObject.isNull("description")) {
                    message.setDesc(jsonObject.getString("description"));
                }
                if (!jsonObject.isNull("isRemovable")) {
                    message.setIsRemovable(jsonObject.getString("isRemovable"));
                }
                if (!jsonObject.isNull("RemovalPassword")) {
                    message.setRemovaPwd(jsonObject.getString("RemovalPassword"));
                }
                //证书
                if (!jsonObject.isNull("cert")) {
                    message.setCertCnt(jsonObject.getString("cert"));
                }

                if (!jsonObject.isNull("violation")) {
                    message.setViolation(jsonObject.getString("violation"));
                }
                if (!jsonObject.isNull("delfolder")) {
                    message.setDelFolder(jsonObject.getString("delfolder"));
                }
                if (!jsonObject.isNull("launcher")) {
                    message.setLauncher(jsonObject.getString("launcher"));
                }

                // setAppConfigList
                if (!jsonObject.isNull("appConfList")) {
                    message.setAppConfigList(jsonObject.getString("appConfList"));
                }
                // policy
                if (!jsonObject.isNull("policy")) {
                    message.setPolicyCnt(jsonObject.getString("policy"));
                }
                // Knox
                if (!jsonObject.isNull("knox")) {
                    message.setKnoxCnt(jsonObject.getString("knox"));
                }
                // 设备管理器标识
                if (!jsonObject.isNull("manager")) {
                    message.setManager(jsonObject.getString("manager"));
                }
                //时间围栏
                if (!jsonObject.isNull("timeFencePolicy")) {
                    message.setTimeFence(jsonObject.getString("timeFencePolicy"));
                }
                //地理围栏
                if (!jsonObject.isNull("geoFencePolicy")) {
                    message.setGeoFence(jsonObject.getString("geoFencePolicy"));
                }
                // 混合围栏
                if (!jsonObject.isNull("mixFencePolicy")) {
                    message.setMixFence(jsonObject.getString("mixFencePolicy"));
                }
                //手动更新配置
                if (!jsonObject.isNull("updateConfig")) {
                    message.setUpdateConfig(jsonObject.getString("updateConfig"));
                }
                //上传日志配置
                if (!jsonObject.isNull("diagnoseLog")) {
                    message.setUploadLogConfig(jsonObject.getString("diagnoseLog"));
                }
                //上传运行状态截图配置
                if (!jsonObject.isNull("picture")) {
                    // diagnoseLog, picture and screenshot all call setUploadLogConfig, so when
                    // more than one is present, the last present key in this order wins.
                    message.setUploadLogConfig(jsonObject.getString("picture"));
                }
                if (!jsonObject.isNull("screenshot")) { //截图配置
                    message.setUploadLogConfig(jsonObject.getString("screenshot"));
                }
                //web快捷方式
                if (!jsonObject.isNull("webclips")) {
                    // webclips must be an array here, and its serialized form is what gets stored.
                    message.setWebClipsContent(jsonObject.getJSONArray("webclips").toString());
                }
                //TD双用户配置
                if (!jsonObject.isNull("tdDualSwitch")) {
                    message.setSwitchTdDualContainer(jsonObject.getString("tdDualSwitch"));
                }

                if (!jsonObject.isNull("policyUuRestriction")) {
                    message.setKeywords(jsonObject.getString("policyUuRestriction"));
                }
                if (!jsonObject.isNull("config")) {
                    JSONObject flowJsonObject = jsonObject.getJSONObject("config");
                    // config must be an object containing an integer flow. The value is written to
                    // TrafficPrefs at once, before the remaining keys are read, so a later failure
                    // returns null but the new maximum stays stored.
                    int total = flowJsonObject.getInt("flow");
                    Logger8.error("PushJsonUtil", " save traffic max:" + total);
                    //把流量最大值存起来
                    TrafficPrefs.setTrafficMax(total);
                    Logger8.error("PushJsonUtil", "pushJsonUtil.java limit:" + TrafficPrefs.getTrafficMax());
                }
                //锁定用户
                if (!jsonObject.isNull("lockUser")) {
                    message.setLockUser(jsonObject.getString("lockUser"));
                }
                if (!jsonObject.isNull("policy")) {
                    Logger8.debug("PushJsonUtil", "PUSH_POLICY");
                    // policy was already stored as text above, but here it must be a JSON object.
                    // getJSONObject throws for a string or any other type, and the catch then
                    // returns null for the whole message.
                    JSONObject policy = jsonObject.getJSONObject("policy");
                    if (!policy.isNull("huawei")) {
                        JSONObject huawei = policy.getJSONObject("huawei");
                        if (!huawei.isNull("huaweiConf")) {
                            JSONObject huluwa = huawei.getJSONObject("huaweiConf");
                            Logger8.debug("PushJsonUtil", "旧版华为配置策略解析");
                            // These four helpers read the same nested config object, each filling
                            // its own part of the model. The forbid-kill, forbid-uninstall and
                            // mail settings are read only by the new format.
                            parseHuaweiNetWhiteList(message, huluwa);
                            parseHuaweiInstallWhiteList(message, huluwa);
                            parseHuaweiApnList(message, huluwa);
                            parseHuaweiBluetoothWhiteList(message, huluwa);
                        }
                    }
                }

                //网络访问黑白名单
                if (!jsonObject.isNull("webAccess")) {
                    message.setNetAccessControlPolicy(jsonObject.getString("webAccess"));
                }

                //google 安卓应用权限控制策略
                if (!jsonObject.isNull("googleAndroidAppPrivilege")) {
                    message.setGoogleAndroidAppPrivilege(jsonObject.getString("googleAndroidAppPrivilege"));
                }

                //google 安卓应用更新控制策略
                if (!jsonObject.isNull("googleAndroidUpdate")) {
                    message.setGoogleAndroidUpdate(jsonObject.getString("googleAndroidUpdate"));
                }

                //请假策略
                if (!jsonObject.isNull("userVacation")) {
                    message.setUserVacation(jsonObject.getString("userVacation"));
                }

            }

        } catch (Exception e) {
            Logger8.error("PushJsonUtil", "exception:" + e);
            message = null;
        }
        return message;
    }

    /***
     * 解析华为 APN 配置
     * @param message
     * @param huluwa
     */
    private static void parseHuaweiApnList(PushModel message, JSONObject huluwa) throws JSONException {
        // Returns with no change when the config object is null or has no APN array. An empty
        // array also leaves the model untouched, so the model's APN list is set only when there is
        // at least one entry.
        if (huluwa == null) {
            return;
        }

        if (!huluwa.isNull("policyHuaweiApns")) {
            Logger8.debug("PushJsonUtil", "analysisEMUIApn");
            JSONArray apnsJsonArray = huluwa.getJSONArray("policyHuaweiApns");
            if (apnsJsonArray != null && apnsJsonArray.length() > 0) {
                List<HuaWeiApn> apnList = new ArrayList<>();
                for (int i = 0; i < apnsJsonArray.length(); i++) {
                    // Each element must be an object. proxyPort and defaultApn use getInt, so a
                    // non-numeric value throws JSONException, which this method passes on to its
                    // caller.
                    JSONObject apnObject = apnsJsonArray.getJSONObject(i);
                    HuaWeiApn apn = new HuaWeiApn();
                    if (!apnObject.isNull("id")) {
                        apn.id = apnObject.getString("id");
                    }
                    if (!apnObject.isNull("apn")) {
                        apn.apn = apnObject.getString("apn");
                    }
                    if (!apnObject.isNull("userName")) {
                        apn.userName = apnObject.getString("userName");
                    }
                    if (!apnObject.isNull("password")) {
                        apn.password = apnObject.getString("password");
                    }
                    if (!apnObject.isNull("proxy")) {
                        apn.proxy = apnObject.getString("proxy");
                    }
                    if (!apnObject.isNull("proxyPort")) {
                        apn.proxyPort = apnObject.getInt("proxyPort");
                    }
                    if (!apnObject.isNull("defaultApn")) {
                        apn.defaultApn = apnObject.getInt("defaultApn");
                    }
                    apnList.add(apn);
                }
                message.setHuaWeiApnList(apnList);
            }
        }
    }

    /***
     * 解析华为禁杀名单配置
     * @param message
     * @param forcreForbidKill
     */
    private static void parseHuaweiForbidKillAppList(PushModel message, JSONObject forcreForbidKill) throws JSONException {
        // Reads the nested object under hwForbidKillApp and then its forbidKilllAppList array.
        // Both levels are optional, and an empty array leaves the model unchanged. Elements are
        // taken with getString, so numbers come back as text.
        if (forcreForbidKill == null) {
            return;
        }

        if (!forcreForbidKill.isNull("hwForbidKillApp")) {
            Logger8.debug("PushJsonUtil", "analysisEMUIAppForbidKillWhiteList");
            JSONObject forbidKillAppObject = forcreForbidKill.getJSONObject("hwForbidKillApp");
            if (!forbidKillAppObject.isNull("forbidKilllAppList")) {
                JSONArray jsonArray = forbidKillAppObject.getJSONArray("forbidKilllAppList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<String> forbidList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Logger8.debug("PushJsonUtil", "analysisEMUIAppForbidKillWhiteList=====app=====" + jsonArray.getString(i));
                        forbidList.add(jsonArray.getString(i));
                    }
                    message.setForbidKillWhiteList(forbidList);
                }
            }
        }
    }

    /***
     * 解析华为禁止卸载名单配置
     * @param message
     * @param forcreForbidKill
     */
    private static void parseHuaweiForbidUninstallAppList(PushModel message, JSONObject forcreForbidKill) throws JSONException {
        // Works like the forbid-kill helper, reading hwForbidUninstallApp and
        // forbidUninstallAppList and storing the result through setForbidUninstallWhiteList.
        if (forcreForbidKill == null) {
            return;
        }

        if (!forcreForbidKill.isNull("hwForbidUninstallApp")) {
            Logger8.debug("PushJsonUtil", "analysisEMUIAppForbidUninstallWhiteList");
            JSONObject forbidKillAppObject = forcreForbidKill.getJSONObject("hwForbidUninstallApp");
            if (!forbidKillAppObject.isNull("forbidUninstallAppList")) {
                JSONArray jsonArray = forbidKillAppObject.getJSONArray("forbidUninstallAppList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<String> forbidList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Logger8.debug("PushJsonUtil", "analysisEMUIAppForbidUninstallWhiteList=====app=====" + jsonArray.getString(i));
                        forbidList.add(jsonArray.getString(i));
                    }
                    message.setForbidUninstallWhiteList(forbidList);
                }
            }
        }
    }

    /***
     * 华为 安装应用白名单
     * @param message
     * @param huluwa
     */
    private static void parseHuaweiInstallWhiteList(PushModel message, JSONObject huluwa) throws JSONException {
        // allowApp and appWhiteList are independent of each other: allowApp is set whenever it is
        // present, even if the list is missing or empty. allowApp uses getInt, so a non-numeric
        // value throws to the caller.
        if (huluwa == null) {
            return;
        }

        if (!huluwa.isNull("hwConfApp")) {
            Logger8.debug("PushJsonUtil", "analysisEMUIAppWhiteList");
            JSONObject appObject = huluwa.getJSONObject("hwConfApp");
            if (!appObject.isNull("allowApp")) {
                message.setAllowApp(appObject.getInt("allowApp"));
            }
            if (!appObject.isNull("appWhiteList")) {
                JSONArray jsonArray = appObject.getJSONArray("appWhiteList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<String> whiteList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Logger8.debug("PushJsonUtil", "analysisEMUIAppWhiteList=====app=====" + jsonArray.getString(i));
                        whiteList.add(jsonArray.getString(i));
                    }
                    message.setInstallWhiteList(whiteList);
                }
            }
        }
    }

    /***
     * 网络白名单配置
     * @param message
     * @param huluwa
     */
    private static void parseHuaweiNetWhiteList(PushModel message, JSONObject huluwa) throws JSONException {
        // Only a non-empty network white list array replaces the model's list, and its entries are
        // kept as strings in array order.
        if (huluwa == null) {
            return;
        }
        if (!huluwa.isNull("policyHuaweiNetWhitelist")) {
            Logger8.debug("PushJsonUtil", "analysisEMUINetWhiteList");
            JSONArray netWhiteList = huluwa.getJSONArray("policyHuaweiNetWhitelist");
            if (netWhiteList != null && netWhiteList.length() > 0) {
                List<String> whiteList = new ArrayList<>();
                for (int i = 0; i < netWhiteList.length(); i++) {
                    Logger8.debug("PushJsonUtil", "analysisEMUINetWhiteList====net ip====" + netWhiteList.getString(i));
                    whiteList.add(netWhiteList.getString(i));
                }
                message.setNetWhiteList(whiteList);
            }
        }
    }

    /**
     * Stores the bluetoothWhiteList value as raw text without parsing it, and sets nothing when
     * bluetooth is missing or has no bluetoothWhiteList. Both parsers reach this helper: the old
     * format through the policy object, and command 68 in the new one.
     */
    private static void parseHuaweiBluetoothWhiteList(PushModel message, JSONObject huluwa) throws JSONException {
        if (huluwa == null) {
            return;
        }
        if (!huluwa.isNull("bluetooth")) {
            Logger8.debug("PushJsonUtil", "analysisEMUIBluetoothWhiteList");
            JSONObject bluetoothOject = huluwa.getJSONObject("bluetooth");
            if (bluetoothOject != null && !bluetoothOject.isNull("bluetoothWhiteList")) {
                String config = bluetoothOject.getString("bluetoothWhiteList");
                Logger8.debug("PushJsonUtil", "analysisEMUIBluetoothWhiteList=====config=====" + config);
                message.setHuaweiBluetoothWhiteListConfig(config);
            }
        }
    }

    public static ArrayList<String> parseDisabledApps(String dealJson) {
        // The result is never null. Empty input, unparsable text, a missing key or a non-array
        // value, for which optJSONArray gives null, all give an empty list.
        ArrayList<String> disabledApps = new ArrayList<String>();

        if (TextUtils.isEmpty(dealJson)) {
            Logger8.info("PushJsonUtil", "[dealDisableApps] json is empty..");
            return disabledApps;
        }
        try {
            JSONObject jsonObj = new JSONObject(dealJson);

            JSONArray json_appList = jsonObj.optJSONArray("forbitApp");

            if (json_appList != null && json_appList.length() > 0) {
                for (int i = 0; i < json_appList.length(); i++) {
                    String permission = json_appList.getString(i);
                    // Empty strings are skipped, while duplicates are kept as they appear.
                    if (!TextUtils.isEmpty(permission)) {
                        disabledApps.add(permission);
                    }
                }
            }

        } catch (Exception ex) {
            Logger8.error("PushJsonUtil", "[dealDisableApps] exception:" + ex);
        }
        return disabledApps;

    }

    public static String parseSingleApp(String dealJson) {
        // Returns null for empty input, a missing singleAppConf, or a singleAppConf that is not an
        // object; in that last case the cast throws and the catch leaves pkg null. When the object
        // exists but has no packageName, optString gives the empty string rather than null.
        String pkg = null;
        if (TextUtils.isEmpty(dealJson)) {
            Logger8.info("PushJsonUtil", "[parseSingleApp] json is empty..");
            return pkg;
        }
        try {
            JSONObject jsonObj = new JSONObject(dealJson);

            JSONObject json_appList = (JSONObject) jsonObj
                    .opt("singleAppConf");

            if (json_appList != null) {
                pkg = json_appList.optString("packageName");
                Logger8.debug("PushJsonUtil", "parseSingleApp pkg = " + pkg);
            }
        } catch (Exception ex) {
            Logger8.error("PushJsonUtil", "[parseSingleApp] exception:" + ex);
        }
        return pkg;
    }

    /**
     * 根据DB中的禁用应用和参数传入的禁用应用，判断出需要开放的隐藏应用.
     *
     * @param flowNum         禁用应用所属策略的流水号
     * @param disableApkNames 禁用应用
     * @return 返回需要开放的隐藏应用列表
     */
    public static ArrayList<String> getEnableApps(String flowNum, List<String> disableApkNames) {
        // With an empty flowNum the candidates are simply disableApkNames. Otherwise they are the
        // keys of forbitApp in the stored restriction row with this flow number, minus
        // disableApkNames. A candidate survives only if it is not empty and no other restriction
        // policy still lists it. For example, stored keys a, b and c with disableApkNames [b] give
        // candidates [a, c]; if another policy still lists a, the result is [c].
        ArrayList<String> enabledApps = new ArrayList<String>();

        ArrayList<String> dbDisableApps = new ArrayList<String>();
        try {
            if (TextUtils.isEmpty(flowNum)) {
                dbDisableApps.addAll(disableApkNames);
            } else {
                //从DATA中找出所有的禁用应用（只读取第一条记录）
                String where = "TYPE = ? and FLOW_NUM = ?";
                String[] params = new String[]{PolicyTypeEnums.POLICY_RESTRICTION + "", flowNum};
                Cursor c = AppContextHolder.getContext().getContentResolver().query(ProviderUris.POLICY_HISTORY_URI, new String[]{"DATA"}, where, params, null);
                // A null cursor returns an empty list at once, so no package is re-enabled.
                if (c == null) {
                    Logger8.error("PushJsonUtil", "[getEnableApps] cursor is null..");
                    return enabledApps;
                }
                try {
                // If no stored row matches, the candidate list stays empty and so does the result.
                if (c.moveToNext()) {
                    String data = c.getString(0);

                    JSONObject jsonObj = new JSONObject(data);
                    // Here forbitApp is an object whose keys are package names, unlike the array
                    // form read by parseDisabledApps. If it is missing or not an object,
                    // optJSONObject gives null and the keys call throws; the cursor is still
                    // closed in finally, and the outer catch returns an empty list.
                    JSONObject forbitApp = jsonObj.optJSONObject("forbitApp");
                    Iterator<?> it = forbitApp.keys();

                    while (it.hasNext()) {
                        String key = (String) it.next();
                        dbDisableApps.add(key);
                    }

                }
                } finally {
                    // Closing in finally releases the cursor even when the row's JSON fails to
                    // parse.
                    c.close();
                }

                //去除参数传进来的禁用应用
                dbDisableApps.removeAll(disableApkNames);
            }

            //判断去除dbDisableApps中需要开放的禁用应用
            for (String dbApp : dbDisableApps) {
                // 排除其他策略生效的禁用应用
                if (isOtherPolicyDisableApp(flowNum, dbApp)) {
                    // Skipping here keeps a package hidden while any other restriction row still
                    // lists it. Each candidate costs one provider query, made before its emptiness
                    // is checked.
                    continue;
                }
                if (!TextUtils.isEmpty(dbApp)) {
                    enabledApps.add(dbApp);
                }
            }
        } catch (Exception ex) {
            Logger8.error("PushJsonUtil", "[getEnableApps] exception:" + ex);
        }

        return enabledApps;

    }

    /**
     * 判断某应用是否是被其他策略禁用.
     *
     * @param flowNum 禁用应用策略的流水号
     * @param app     应用包名
     */
    public static boolean isOtherPolicyDisableApp(String flowNum, String app) {

        // Returns true when at least one restriction row with a different flow number mentions the
        // package after forbitApp. A null cursor, a null app (replace then throws) or any query
        // failure gives false, and getEnableApps then treats the package as free to re-enable.
        boolean isDisableApp = false;
        Cursor c = null;
        try {
            // The escape clause makes backslash the LIKE escape character. Backslashes in app are
            // doubled first, so the backslashes added afterwards for % and _ are not doubled
            // again; for example a_b%c becomes a\_b\%c in the pattern and matches only literally.
            String where = "TYPE = ? and FLOW_NUM != ? and DATA like ? escape '\\'";
            // The match is textual. DATA must contain "forbitApp" with the quoted package name somewhere
            // after it, so any later quoted occurrence of the name counts, not only an exact key. Rows
            // with the same flow number are excluded, so the policy being changed does not count
            // itself.
            String[] params = new String[]{PolicyTypeEnums.POLICY_RESTRICTION + "", flowNum, "%forbitApp%\"" + app.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "\"%"};

            c = AppContextHolder.getContext().getContentResolver().query(
                    ProviderUris.POLICY_HISTORY_URI,
                    new String[]{"DATA"}, where, params, null);
            if (c != null) {
                // Only the row count matters, so a single matching row is enough to return true.
                isDisableApp = c.getCount() > 0;
            } else {
                Logger8.error("PushJsonUtil", "[getEnableApps] cursor is null...");
            }
        } catch (Exception ex) {
            Logger8.error("PushJsonUtil", "[isOtherPolicyDisableApp] exception:" + ex);
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }

        return isDisableApp;

    }

    /*
     * 新格式消息解析
     *     key:version, 用来标识api数据格式
     *     key:header, 保存flownum,cmdnum,cmd等
     *     key:body, 消息内容.
     *     key:cmd, 收到的command列表
     *     key:cmdnum,等同于原cmdnum
     *     key:flownum,等同于原flownum
     */
    private static final PushModel parseNewFormatMessage(String strMsg) {
        // Requires a header object holding a non-empty cmd array; otherwise null is returned. Any
        // JSONException or reflection failure also returns null for the whole message. Other
        // runtime exceptions are not caught here and reach the caller.
        PushModel message = null;
        try {
            JSONObject jsonObject = new JSONObject(strMsg);
            JSONObject jsonHeader = jsonObject.getJSONObject("header");
            // A body that is absent or JSON null becomes an empty object, so the table and most
            // commands below simply find nothing to set.
            JSONObject jsonBody = !jsonObject.isNull("body") ? jsonObject.getJSONObject("body") : new JSONObject();
            JSONArray cmdJsonArray = jsonHeader.getJSONArray("cmd");
            int[] cmdArray = new int[cmdJsonArray.length()];
            for (int i = 0; i < cmdJsonArray.length(); ++i) {
                // Entries are read with getInt here, whereas the old format parses cmd entries
                // from their string form.
                cmdArray[i] = cmdJsonArray.getInt(i);
            }
            // An empty cmd array returns null, so a new-format payload without commands yields no
            // model.
            if (cmdArray.length != 0) {
                //header
                String flownum = jsonHeader.getString("flownum");
                String version = jsonHeader.getString("version");
                String cmdnum = jsonHeader.getString("cmdnum");
                message = new PushModel();
                message.setCmdArray(cmdArray);
                message.setFlownum(flownum);
                message.setCmdnum(cmdnum);
                //body
                //通用字段采用反射赋值, String类型
                List<String[]> tagNameInfos = new ArrayList<String[]>();
                // Each entry pairs a PushModel setter name with the body key it reads. The setter
                // must exist as a public method taking one String, or getMethod throws
                // NoSuchMethodException and the whole message is discarded.
                tagNameInfos.add(new String[]{"setAppConfigList", "appConfList"});
                tagNameInfos.add(new String[]{"setDel", "del"});
                tagNameInfos.add(new String[]{"setDelFolder", "delfolder"});
                tagNameInfos.add(new String[]{"setDesc", "description"});
                tagNameInfos.add(new String[]{"setEncryptionCnt", "encryption"});
                tagNameInfos.add(new String[]{"setFormatSDcard", "formatSDcard"});
                tagNameInfos.add(new String[]{"setGeoFence", "geoFencePolicy"});
                tagNameInfos.add(new String[]{"setId", "id"});
                tagNameInfos.add(new String[]{"setIsRemovable", "isRemovable"});
                tagNameInfos.add(new String[]{"setKeywords", "policyUuRestriction"});
                tagNameInfos.add(new String[]{"setKnoxCnt", "knox"});
                tagNameInfos.add(new String[]{"setLauncher", "launcher"});
                tagNameInfos.add(new String[]{"setManager", "manager"});
                tagNameInfos.add(new String[]{"setName", "name"});
                tagNameInfos.add(new String[]{"setPasswordCnt", "password"});
                tagNameInfos.add(new String[]{"setPolicyCnt", "policy"});
                tagNameInfos.add(new String[]{"setRemovaPwd", "RemovalPassword"});
                tagNameInfos.add(new String[]{"setRestrictionCnt", "restriction"});
                tagNameInfos.add(new String[]{"setSwitchTdDualContainer", "tdDualSwitch"});
                tagNameInfos.add(new String[]{"setTimeFence", "timeFencePolicy"});
                tagNameInfos.add(new String[]{"setMixFence", "mixFencePolicy"});
                tagNameInfos.add(new String[]{"setType", "types"});
                tagNameInfos.add(new String[]{"setUpdateConfig", "updateConfig"});
                tagNameInfos.add(new String[]{"setViolation", "violation"});
                tagNameInfos.add(new String[]{"setWifiCnt", "wifi"});
                tagNameInfos.add(new String[]{"setVpnCnt", "vpn"});
                tagNameInfos.add(new String[]{"setApnCnt", "apn"});
                tagNameInfos.add(new String[]{"setCertCnt", "cert"});
                tagNameInfos.add(new String[]{"setBluetoothConfig", "bluetoothWhiteList"});
                tagNameInfos.add(new String[]{"setNetWorkAccessWhiteList", "netWhiteList"});
                tagNameInfos.add(new String[]{"setNetAccessControlPolicy", "webAccess"});
                tagNameInfos.add(new String[]{"setMessage", "message"});
                tagNameInfos.add(new String[]{"setContacts", "contacts"});
                tagNameInfos.add(new String[]{"setGoogleAndroidAppPrivilege", "googleAndroidAppPrivilege"});
                tagNameInfos.add(new String[]{"setGoogleAndroidUpdate", "googleAndroidUpdate"});
                tagNameInfos.add(new String[]{"setEntranceGuardList", "entranceGuardList"});
                tagNameInfos.add(new String[]{"setJailCustomDesktopConfig", "dutyModeConfig"});
                // contacts appears twice in the table, so one present contacts value is passed to
                // both setContacts and setContactWhiteList.
                tagNameInfos.add(new String[]{"setContactWhiteList", "contacts"});
                tagNameInfos.add(new String[]{"setDeviceLost", "deviceLost"});
                tagNameInfos.add(new String[]{"setBackgroundImages", "backgroundImages"});
                tagNameInfos.add(new String[]{"setStartUpPackage", "startUpPackage"});
                //锁定用户
                tagNameInfos.add(new String[]{"setLockUser", "lockUser"});
                tagNameInfos.add(new String[]{"setOperType", "operType"});
                tagNameInfos.add(new String[]{"setPath", "path"});
                tagNameInfos.add(new String[]{"setUserVacation", "userVacation"});

                for (String[] tagNameInfo : tagNameInfos) {
                    // Keys that are absent or JSON null are skipped, so setters run only for
                    // values actually sent. Because getString is used, a nested object or array is
                    // passed as its serialized text.
                    if (!jsonBody.isNull(tagNameInfo[1])) {
                        String value = jsonBody.getString(tagNameInfo[1]);
                        // The setter is looked up only when its key is present, so a misspelled
                        // setter name in the table fails only when that key arrives.
                        Method method = message.getClass().getMethod(tagNameInfo[0], String.class);
                        Logger8.debug("PushJsonUtil",
                                String.format("%scall method %s(), para = %s",
                                        "dealMessageJson2 -- ", tagNameInfo[0], value));
                        method.invoke(message, value);
                    }
                }
                //cmd:策略
                for (int i = 0; i < cmdArray.length; ++i) {
                    // The switch runs after the table, so cases that set the same field write it
                    // again with the same body value; updateConfig, webAccess, netWhiteList and
                    // bluetoothWhiteList are examples. cmd entries are handled in order, so a
                    // repeated command repeats its case, and several commands in one message each
                    // fill their own fields.
                    switch (cmdArray[i]) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 11:
                        case 16:
                        case 17:
                        case 28:
                        case 29:
                        case 31:
                            // These commands keep the entire body as serialized text instead of
                            // picking out individual fields.
                            message.setApsCnt(jsonBody.toString());
                            break;
                        case 24:
                            if (!jsonHeader.isNull("policySubCategory")) {
                                // For command 24, policySubCategory comes from the header, not
                                // from the body.
                                message.setPolicyType(jsonHeader.getString("policySubCategory"));
                            }
                            break;
                        case 40:
                            if (!jsonBody.isNull("updateConfig")) {
                                message.setUpdateConfig(jsonBody.getString("updateConfig"));
                            }
                            break;
                        case 42:
                        case 53:
                        case 54:
                            message.setUploadLogConfig(jsonBody.toString());
                            break;
                        case 46:
                            // webclips is required for command 46; getString throws when it is
                            // missing, and the whole message becomes null. An array value is
                            // stored as its serialized text.
                            message.setWebClipsContent(jsonBody.getString("webclips"));
                            break;
                        case 48:
                            // config.flow is required for command 48 and is written to
                            // TrafficPrefs during parsing, so it stays stored even if a later
                            // command in the same message fails.
                            int total = jsonBody.getJSONObject("config").getInt("flow");
                            TrafficPrefs.setTrafficMax(total);
                            Logger8.debug("PushJsonUtil",
                                    String.format("%sstored traffic total = %d",
                                            "dealMessageJson2 -- ", total));
                            break;
                        case 55:
                            // Commands 55, 57, 58, 68, 73, 74 and 75 each get the nested config
                            // through getHuaweiConfig; every one except 75 passes it to a helper
                            // that fills only its own part of the model.
                            parseHuaweiInstallWhiteList(message, getHuaweiConfig(jsonBody));
                            break;
                        case 57:
                            parseHuaweiNetWhiteList(message, getHuaweiConfig(jsonBody));
                            break;
                        case 58:
                            parseHuaweiApnList(message, getHuaweiConfig(jsonBody));
                            break;
                        case 61:
                            if (!jsonBody.isNull("bluetoothWhiteList")) {
                                message.setBluetoothConfig(jsonBody.getString("bluetoothWhiteList"));
                            }
                            break;
                        case 63:
                            if (!jsonBody.isNull("appLimit")) {
                                message.setApplicationConfig(jsonBody.getString("appLimit"));
                            }
                            break;
                        case 64:
                            if (!jsonBody.isNull("netWhiteList")) {
                                message.setNetWorkAccessWhiteList(jsonBody.getString("netWhiteList"));
                            }
                            break;
                        //SSL证书管理
                        case 65:
                            message.setSslCertConfig(jsonBody.toString());
                            break;
                        case 66:
                            if (!jsonBody.isNull("webAccess")) {
                                message.setNetAccessControlPolicy(jsonBody.getString("webAccess"));
                            }
                            break;
                        case 68:
                            parseHuaweiBluetoothWhiteList(message, getHuaweiConfig(jsonBody));
                            break;
                        // 升级检测
                        case 71:
                            message.setUpdateViolation(jsonBody.toString());
                            break;
                        case 72:
                            if (!jsonBody.isNull("contacts")) {
                                JSONObject contacts = jsonBody.getJSONObject("contacts");
                                if (contacts != null) {
                                    // Both enableContacts and enableCallRecord are required inside
                                    // contacts, and a missing one throws and discards the message.
                                    // The table has already passed the same contacts value as text
                                    // to two other setters.
                                    message.setEnableContacts(contacts.getString("enableContacts"));
                                    message.setEnableCallRecord(contacts.getString("enableCallRecord"));
                                }
                            }
                            break;
                        case 73:
                            parseHuaweiForbidKillAppList(message, getHuaweiConfig(jsonBody));
                            break;
                        case 74:
                            parseHuaweiForbidUninstallAppList(message, getHuaweiConfig(jsonBody));
                            break;
                        case 75:
                            //企业邮箱
                            JSONObject huawei = getHuaweiConfig(jsonBody);
                            if (huawei != null && !huawei.isNull("hwConfMail")) {
                                Logger8.debug("PushJsonUtil", "analysisEMUIConfigEmail");
                                JSONObject mailJson = huawei.getJSONObject("hwConfMail");
                                Logger8.debug("PushJsonUtil", "analysisEMUIConfigEmail=====config=====" + mailJson.optString("id"));
                                // The mail config is set whenever hwConfMail exists. Each field is
                                // copied only when present, so absent fields keep the mail config
                                // object's defaults.
                                HuaWeiMailConfig mailConfig = new HuaWeiMailConfig();
                                if (mailJson != null && !mailJson.isNull("id")) {
                                    mailConfig.id = mailJson.getString("id");
                                }
                                if (mailJson != null && !mailJson.isNull("easDomain")) {
                                    mailConfig.easDomain = mailJson.getString("easDomain");
                                }
                                if (mailJson != null && !mailJson.isNull("easUser")) {
                                    mailConfig.easUser = mailJson.getString("easUser");
                                }
                                if (mailJson != null && !mailJson.isNull("emailAddress")) {
                                    mailConfig.emailAddress = mailJson.getString("emailAddress");
                                }
                                if (mailJson != null && !mailJson.isNull("serverAddress")) {
                                    mailConfig.serverAddress = mailJson.getString("serverAddress");
                                }
                                if (mailJson != null && !mailJson.isNull("serverPassword")) {
                                    mailConfig.serverPassword = mailJson.getString("serverPassword");
                                }
                                Logger8.debug("PushJsonUtil", "analysisEMUIConfigEmail=====HuaWeiMailConfig=====" + mailConfig.toString());
                                message.setHuaWeiMailConfig(mailConfig);
                            }
                            break;
                        // WiFi白名单
                        case 98:
                            if (!jsonBody.isNull("wifiWhitelist")) {
                                message.setWifiApWhitelistConfig(jsonBody.getString("wifiWhitelist"));
                            }
                            break;
                        // 异常设备控制黑名单
                        case 120:
                            message.setDeviceViolationCnt(jsonBody.toString());
                            // For these four list commands, the body text is stored together with
                            // the full message text, header and body both included, under the
                            // Header setter.
                            message.setDeviceViolationHeader(jsonObject.toString());
                            break;

                        // 异常应用控制黑名单
                        case 121:
                            message.setAppViolationCnt(jsonBody.toString());
                            message.setAppViolationHeader(jsonObject.toString());
                            break;
                        // 设置关键词控制黑名单
                        case 122:
                            message.setSensitiveWordsCnt(jsonBody.toString());
                            message.setSensitiveWordsHeader(jsonObject.toString());
                            break;
                        // 设置URL控制黑名单
                        case 123:
                            message.setShareForbidUrlsHeader(jsonObject.toString());
                            message.setShareForbidUrlsCnt(jsonBody.toString());
                            break;

                        default:
                            // Unknown commands are only reported; the values set through the
                            // setter table still stay on the model.
                            Logger8.debug("PushJsonUtil",
                                    String.format("%shere no more on cmd %d!",
                                            "dealMessageJson2 -- ", cmdArray[i]));
                            break;
                    }
                }
            } else {
                Logger8.debug("PushJsonUtil",
                        String.format("%scmds.length == 0!", "dealMessageJson2 -- "));
            }
        } catch (JSONException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Logger8.debug("PushJsonUtil",
                    String.format("%sexception: %s", "dealMessageJson2 -- ", e.toString()));
            // The model is dropped on these exceptions, including all values already set by the
            // table and by earlier commands.
            message = null;
        }
        return message;
    }

    /*
     * 获取华为相关的策略配置
     */
    private static JSONObject getHuaweiConfig(JSONObject jsonBody) throws JSONException {
        // Every level is required. getJSONObject throws JSONException for a missing, null or
        // non-object key instead of returning null. A body without policy.huawei.huaweiConf
        // therefore makes parseNewFormatMessage return null for the whole message, not just skip the
        // Huawei part.
        JSONObject huluwa = null;
        // A null body returns null, which every helper treats as nothing to read.
        if (jsonBody != null) {
            JSONObject policy = jsonBody.getJSONObject("policy");
            if (policy != null) {
                JSONObject huawei = policy.getJSONObject("huawei");
                if (huawei != null) {
                    huluwa = huawei.getJSONObject("huaweiConf");
                }
            }
        }
        return huluwa;
    }

    /*
     * 判断是否是新格式消息（含header与version）
     */
    private static final boolean isNewFormatMessage(String payload) {
        // Both words must appear in the text and the payload must have a top-level header key to
        // go down the new-format path. parseMessage and getStringByTag both depend on
        // this, so changing it moves messages from one parser to the other.
        if (TextUtils.isEmpty(payload) || !payload.contains("header") || !payload.contains("version")) {
            return false;
        }
        try {
            return new JSONObject(payload).has("header");
        } catch (JSONException e) {
            // Text that does not parse is treated as the old format, so parseMessage then fails on
            // it as well and returns null.
            return false;
        }
    }

    /** True for a policy in the Samsung format (its keys start with "sam-s-"). */
    public static final boolean isSamsungPolicy(String jsonStr) {
        // This is a plain substring search for a quoted string starting with sam-s-, so a value
        // starting that way matches as well as a key. Null input returns false.
        return jsonStr != null && jsonStr.contains("\"sam-s-");
    }
}
