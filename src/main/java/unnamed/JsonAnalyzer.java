/*
 * Turns JSON text into SDK model objects: a single integer field, a per-vendor push configuration,
 * and a push payload with its app and URL lists. Each public parser builds a new model and copies
 * only keys that are present and non-null. Failure is logged and reported as -1 or null rather
 * than thrown. The push-payload parser passes nested arrays as re-serialized text to two private
 * helpers, which fail differently: one keeps the items parsed so far, the other discards
 * everything.
 */
package unnamed;

import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalyzer {
    /**
     * Returns the value under sign as an int, or -1 when value is empty or not a JSON object, or
     * the key is absent, null or not a whole integer. The value is read as text and then parsed,
     * so {"k":"12"} and {"k":12} both give 12, while {"k":1.5} raises NumberFormatException and
     * gives -1.
     */
    public static int parseIntValue(String value, String sign) {
        int results = -1;
        try {
            if (!TextUtils.isEmpty(value)) {
                JSONObject object = new JSONObject(value);
                if (!object.isNull(sign)) {
                    results = Integer.parseInt(object.getString(sign));
                }
            }
        } catch (JSONException | NumberFormatException e) {
            Logger8.error("JsonAnalyzer", "exception:" + e);
        }
        return results;
    }

    /**
     * Copies four vendor keys as strings: samsung to the Samsung policy, huawei to the name, dingq
     * to the extra, xiaomi to the value. Any exception, including from malformed text, yields
     * null.
     */
    public static PolicyModel parseVendorPushConfig(String value) {
        try {
            JSONObject object = new JSONObject(value);
            PolicyModel vendorPushConfig = new PolicyModel();
            if (!object.isNull("samsung"))
                vendorPushConfig.setSamsungPolicy(object.getString("samsung"));
            if (!object.isNull("huawei"))
                vendorPushConfig.setPolicyName(object.getString("huawei"));
            if (!object.isNull("dingq"))
                vendorPushConfig.setPolicyExtra(object.getString("dingq"));
            if (!object.isNull("xiaomi"))
                vendorPushConfig.setPolicyValue(object.getString("xiaomi"));
            return vendorPushConfig;
        } catch (Exception e) {
            Logger8.error("JsonAnalyzer", "exception:" + e);
            return null;
        }
    }


    /**
     * The first type error aborts parsing and discards the whole model as null, for example a
     * non-numeric badge or an applist that is not an array. getInt also accepts a numeric string
     * for badge.
     */
    public static PushApsModel parsePushApsModel(String value) {
        try {
            JSONObject object = new JSONObject(value);
            PushApsModel pushModel = new PushApsModel();
            if (!object.isNull("alert")) {
                pushModel.setAlert(object.getString("alert"));
            }
            if (!object.isNull("pwd")) {
                pushModel.setPwd(object.getString("pwd"));
            }
            if (!object.isNull("sound")) {
                pushModel.setSound(object.getString("sound"));
            }
            if (!object.isNull("badge")) {
                pushModel.setBadge(object.getInt("badge"));
            }
            if (!object.isNull("applistid")) {
                pushModel.setAppListId(object.getString("applistid"));
            }
            if (!object.isNull("applisttype")) {
                pushModel.setAppListType(object.getString("applisttype"));
            }
            // parseAppInfoList does not catch NumberFormatException, so a non-integer appId in any
            // list entry propagates here and makes this method return null.
            if (!object.isNull("applist")) {
                pushModel.setAppList(parseAppInfoList(object.getJSONArray("applist").toString()));
            }
            if (!object.isNull("urllistid")) {
                pushModel.setUrlListId(object.getString("urllistid"));
            }
            if (!object.isNull("urllisttype")) {
                pushModel.setUrlListType(object.getString("urllisttype"));
            }
            if (!object.isNull("urllist")) {
                pushModel.setUrlList(parseUrlList(object.getJSONArray("urllist").toString()));
            }
            return pushModel;
        } catch (JSONException | NumberFormatException e) {
            Logger8.error("JsonAnalyzer", "exception:" + e);
            return null;
        }
    }

    /**
     * 解析url数据
     *
     * @param value json字符串
     * @return url数据
     */
    private static List<String> parseUrlList(String value) {
        List<String> lists = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(value);
            // Each element must be an object with a url key. The first bad element stops the loop,
            // and the urls read before it are still returned, so callers can get a partial list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject objectList = array.getJSONObject(i);
                lists.add(objectList.getString("url"));
            }
        } catch (JSONException e) {
            Logger8.error("JsonAnalyzer", "exception:" + e);
            Logger8.error("JsonAnalyzer", e.getMessage());
        }
        return lists;
    }


    /**
     * 解析appList数组数据
     *
     * @param value json数据
     */
    private static AppInfo[] parseAppInfoList(String value) {
        AppInfo[] appInfos = null;
        try {
            JSONArray array = new JSONArray(value);
            int length = array.length();
            // An empty array returns null rather than an empty array, the same result as a parse
            // failure.
            if (length > 0) {
                appInfos = new AppInfo[length];
                for (int i = 0; i < length; i++) {
                    JSONObject objectInfo = array.getJSONObject(i);
                    if (objectInfo != null) {
                        appInfos[i] = new AppInfo();
                        if (!objectInfo.isNull("appId"))
                            appInfos[i].appId = Integer.parseInt(objectInfo.getString("appId"));
                        if (!objectInfo.isNull("appName"))
                            appInfos[i].appName = objectInfo.getString("appName");
                        if (!objectInfo.isNull("url"))
                            appInfos[i].url = objectInfo.getString("url");
                        if (!objectInfo.isNull("pkgName"))
                            appInfos[i].packageName = objectInfo.getString("pkgName");
                        if (!objectInfo.isNull("ver"))
                            appInfos[i].version = objectInfo.getString("ver");
                        if (!objectInfo.isNull("title"))
                            appInfos[i].title = objectInfo.getString("title");
                        // The int flags go through getInt, which accepts numeric strings. A
                        // non-numeric value throws JSONException, and the whole array is then
                        // discarded.
                        if (!objectInfo.isNull("wifiDownload")) {
                            appInfos[i].wifiDownload = objectInfo.getInt("wifiDownload");
                        }
                        if (!objectInfo.isNull("enable")) {
                            appInfos[i].enable = objectInfo.getInt("enable");
                        }
                        if (!objectInfo.isNull("must")) {
                            appInfos[i].must = objectInfo.getInt("must");
                        }
                        if (!objectInfo.isNull("appConf")) {
                            appInfos[i].appConfig = objectInfo.getString("appConf");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger8.error("JsonAnalyzer", "exception:" + e);
            // a partially parsed list is discarded
            appInfos = null;
        }
        return appInfos;
    }

}
