/*
 * Keeps group ring objects in memory, keyed by ringId, and fills that map from ring JSON. The JSON
 * comes from GroupRingManager's remote config call, and a copy is kept in a preference entry.
 * getRingById looks in memory first. On a miss it loads the preference copy on a worker thread,
 * and only if that fails does it call the remote config; fetchRingList always goes remote. Every
 * path that receives JSON saves it, parses it with parseRings and merges it through cacheRings, so
 * later lookups are answered from memory.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.GroupRingObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupRingManager2 {

    /**
     * Created lazily; the volatile field lets the double-checked locking in getInstance hand other
     * threads a fully built instance.
     */
    private static volatile GroupRingManager2 instance;

    public static GroupRingManager2 getInstance() {
        if (instance == null) {
            synchronized (GroupRingManager2.class) {
                if (instance == null) {
                    instance = new GroupRingManager2();
                }
            }
        }
        return instance;
    }

    private GroupRingManager2() {
    }

    /**
     * Shared by the worker thread that loads the preference copy, the remote config callbacks and
     * getRingById callers, so it is a concurrent map; entries are only added or replaced in this
     * class.
     */
    private ConcurrentHashMap<String, GroupRingObject> ringMap = new ConcurrentHashMap<>(32);

    // 从本地缓存读取ring并缓存在ringMap里
    private boolean loadCachedRings() {
        // Passing null makes ensureRings take its preference branch rather than treat the argument
        // as data.
        return ensureRings((List<GroupRingObject>) null);
    }

    // 入参为空时读取本地缓存，否则直接将list缓存在ringMap里
    private boolean ensureRings(List<GroupRingObject> listData) {
        boolean ret = true;
        // An empty list counts as null. The result is false only when the stored string is empty
        // or parsing yields null; a stored string that parses to no rings still returns true, and
        // getRingById then reports null without asking the server.
        if (listData == null || listData.isEmpty()) {
            String groupRings = PreferenceUtils.getString("sp_key_group_ring");
            if (TextUtils.isEmpty(groupRings)) {
                ret = false;
            } else {
                List<GroupRingObject> groupRingObjects = parseRings(groupRings);
                if (groupRingObjects == null) {
                    ret = false;
                } else {
                    cacheRings(groupRingObjects);
                }
            }
        } else {
            cacheRings(listData);
        }

        return ret;
    }

    /**
     * Merges without clearing, so rings missing from a newer list stay cached; null entries and
     * empty ringIds are skipped, and a repeated ringId keeps the later object.
     */
    private void cacheRings(List<GroupRingObject> list) {
        if (ringMap == null) {
            ringMap = new ConcurrentHashMap<>();
        }

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            GroupRingObject object = (GroupRingObject) iterator.next();
            if (object == null || TextUtils.isEmpty(object.ringId)) {
                continue;
            }
            ringMap.put(object.ringId, object);
        }
    }

    /**
     * Writes the raw response, on a worker thread, under the key ensureRings reads; an empty
     * response is not written, so the previous copy survives.
     */
    private void saveRingJson(final String json) {
        if (!TextUtils.isEmpty(json)) {
            getWorkThread().start(new Runnable() {
                @Override
                public void run() {
                    PreferenceUtils.putString("sp_key_group_ring", json);
                }
            });
        }
    }

    /**
     * A memory hit calls the listener at once on the caller's thread, the preference path answers
     * through MainHandler2, and the remote path answers from inside the config callback. A null
     * listener makes the call do nothing, and an empty ringId reports error code "404".
     */
    public void getRingById(final String ringId, final DataListener2<GroupRingObject> listener) {
        if (null != listener) {
            if (TextUtils.isEmpty(ringId)) {
                listener.onException("404", "param fail");
            } else if (null != ringMap && null != ringMap.get(ringId)) {
                listener.onDataReceived(ringMap.get(ringId));
            } else {
                getWorkThread().start(new Runnable() {
                    public void run() {
                        boolean ret = loadCachedRings();
                        if (ret) {
                            MainHandler2.getInstance().post(new Runnable() {
                                public void run() {
                                    // The preference copy loaded but may lack this id; the
                                    // listener then gets null and no remote request is made.
                                    if (null != ringMap && null != ringMap.get(ringId)) {
                                        listener.onDataReceived(ringMap.get(ringId));
                                    } else {
                                        listener.onDataReceived(null);
                                    }
                                }
                            });
                        } else {
                            GroupRingManager.getInstance().getGroupRingConfig(new DataListener2<String>() {
                                public void onDataReceived(String o) {
                                    handleRingJson(o);
                                }

                                public void handleRingJson(String s) {
                                    // Saving before parsing keeps the response stored even when it
                                    // holds no ring for this id.
                                    saveRingJson(s);
                                    List groupRingObjects = parseRings(s);
                                    cacheRings(groupRingObjects);
                                    if (null != ringMap && null != ringMap.get(ringId)) {
                                        listener.onDataReceived(ringMap.get(ringId));
                                    } else {
                                        TraceLogger2.logError("im", null, "group ring byId ret null");
                                        listener.onDataReceived((GroupRingObject) null);
                                    }

                                }

                                public void onException(String s, String s1) {
                                    listener.onException(s, s1);
                                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"group ring byId list fail s:", s, "s1:", s1}));
                                }

                                public void onProgress(Object o, int progress) {

                                }
                            });
                        }

                    }
                });
            }
        }
    }

    private com.alibaba.doraemon.threadpool.Thread getWorkThread() {
        return ToastUtils5.newThread("GroupRing", 1);
    }

    /**
     * Nothing happens unless both listener and activity are non-null, and the callback is wrapped
     * by the event butler together with the activity. The listener gets the whole parsed list,
     * including entries cacheRings skipped for lacking a ringId.
     */
    public void fetchRingList(Activity activity, final DataListener2<List<GroupRingObject>> listener) {
        if (listener != null && activity != null) {
            GroupRingManager.getInstance().getGroupRingConfig(ArtifactLocator.getEventButler().newCallback(new DataListener2<String>() {
                public void onDataReceived(String o) {
                    handleRingResult(o);
                }

                public void handleRingResult(String result) {
                    saveRingJson(result);
                    List groupRingObjects = parseRings(result);
                    cacheRings(groupRingObjects);
                    listener.onDataReceived(groupRingObjects);
                }

                public void onException(String s, String s1) {
                    listener.onException(s, s1);
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"group ring list fail s:", s, "s1:", s1}));
                }

                public void onProgress(Object o, int progress) {

                }
            }, DataListener2.class, activity));
        }

    }

    /**
     * Expects "types" entries with typeId and names, and "rings" entries with ringId, names,
     * mediaIdAndroid and typeId. Types are indexed first so each ring can look up its typeName; a
     * typeId missing from types leaves typeName null. Only the JSONObject constructor throws here,
     * so bad JSON gives an empty list.
     */
    private List<GroupRingObject> parseRings(String ringsJson) {
        ArrayList object = new ArrayList();

        try {
            JSONObject dataJson = new JSONObject(ringsJson);
            if (dataJson != null) {
                JSONArray types = dataJson.optJSONArray("types");
                Map typesMaps = new HashMap();
                JSONObject rings;
                String key;
                String names;
                if (types != null && types.length() > 0) {
                    for (int i = 0; i < types.length(); ++i) {
                        rings = types.optJSONObject(i);
                        if (rings != null) {
                            key = rings.optString("typeId");
                            names = rings.optString("names");
                            typesMaps.put(key, names);
                        }
                    }
                }

                JSONArray ringsArray = dataJson.optJSONArray("rings");
                if (ringsArray != null && ringsArray.length() > 0) {
                    String lastTypeId = "";

                    for (int i = 0; i < ringsArray.length(); ++i) {
                        rings = ringsArray.optJSONObject(i);
                        if (rings != null) {
                            key = rings.optString("ringId");
                            names = rings.optString("names");
                            GroupRingObject groupRingObject = new GroupRingObject();
                            groupRingObject.ringId = key;
                            groupRingObject.ringName = names;
                            groupRingObject.mediaId = rings.optString("mediaIdAndroid");
                            groupRingObject.typeId = rings.optString("typeId");
                            // Marks where a run of one typeId starts, which assumes rings arrive
                            // grouped by type: typeIds A, A, B, A give true, false, true, true,
                            // since the first ring is compared with "".
                            groupRingObject.typeFirst = !TextUtils.equals(groupRingObject.typeId, lastTypeId);

                            groupRingObject.typeName = (String) typesMaps.get(groupRingObject.typeId);
                            lastTypeId = groupRingObject.typeId;
                            object.add(groupRingObject);
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            TraceLogger2.logError("im", null, "getRing parse json fail:" + ex.toString());
        }

        return object;

    }
}
