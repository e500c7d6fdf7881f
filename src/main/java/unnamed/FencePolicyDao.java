/*
 * Reads and updates fence policy rows through the content provider at
 * ProviderUris.FENCE_POLICY_URI, and reads and deletes fence entries in the policy history
 * provider. Each query method opens a cursor, copies rows into FenceModel objects, and logs and
 * swallows any exception. It closes the cursor in a finally block, so callers get null or false
 * rather than an exception. Geo, time and mixed fences are told apart by which rule column is not
 * the empty string. Every public method is synchronized on the DAO instance, so calls on one
 * instance run one at a time, but separate instances do not share that lock.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;
import com.obvivex.emmsdk.base.model.fence.MamInfoModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the log tag, so callers can create a fresh instance per use, as
 * FencePolicyHandler does.
 */
public class FencePolicyDao {
    private static final String TAG = FencePolicyDao.class.getSimpleName();

    /**
     * Returns the rows whose LOC_RULE differs from "", newest _id first. The result is null when
     * the provider returns no cursor or the query throws. It is an empty list when no row matches.
     * If an exception occurs partway through the loop, the rows already read are still returned.
     */
    public final synchronized List<FenceModel> getGeoFences(Context context) {
        Cursor cursor = null;
        List<FenceModel> fenceModels = null;

        try {
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI,
                    new String[]{"_id", "LOC_RULE", "DATA", "FLOW_NUM", "ACTIVED"}, "LOC_RULE!=?",
                    new String[]{""}, "_id DESC");

            if (cursor != null) {
                fenceModels = new ArrayList<FenceModel>();
                while (cursor.moveToNext()) {
                    final int id = cursor.getInt(0);
                    final String geoRule = cursor.getString(1);
                    final String fenceInfo = cursor.getString(2);
                    final String flowNum = cursor.getString(3);
                    // Only the stored value 1 counts as active, so 0 or any other number, such as
                    // 2, maps to false.
                    final boolean actived = cursor.getInt(4) == 1;

                    // Only geoRule is copied here, so timeRule and mixRule keep whatever
                    // FenceModel sets by default.
                    FenceModel model = new FenceModel();
                    model.geoRule = geoRule;
                    model.fenceInfo = fenceInfo;
                    model.flowNum = flowNum;
                    model.actived = actived;
                    model.id = id;
                    fenceModels.add(model);
                }
            }
        } catch (Exception e) {
            Logger8.log(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fenceModels;
    }

    /**
     * Mirrors getGeoFences, but selects on TIME_RULE and fills timeRule only, with the same null,
     * empty and partial-list outcomes.
     */
    public final synchronized List<FenceModel> getTimeFences(Context context) {
        Cursor cursor = null;
        List<FenceModel> fenceModels = null;

        try {
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI,
                    new String[]{"_id", "TIME_RULE", "DATA", "FLOW_NUM", "ACTIVED"}, "TIME_RULE!=?",
                    new String[]{""}, "_id DESC");

            if (cursor != null) {
                fenceModels = new ArrayList<FenceModel>();
                while (cursor.moveToNext()) {
                    final int id = cursor.getInt(0);
                    final String timeRule = cursor.getString(1);
                    final String fenceInfo = cursor.getString(2);
                    final String flowNum = cursor.getString(3);
                    final boolean actived = cursor.getInt(4) == 1;

                    FenceModel model = new FenceModel();
                    model.timeRule = timeRule;
                    model.fenceInfo = fenceInfo;
                    model.flowNum = flowNum;
                    model.actived = actived;
                    model.id = id;
                    fenceModels.add(model);
                }
            }
        } catch (Exception e) {
            Logger8.log(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fenceModels;
    }

    /**
     * Mirrors getGeoFences for MIX_RULE and also logs each row's fence data and active flag as it
     * is read.
     */
    public final synchronized List<FenceModel> getMixFences(Context context) {
        Cursor cursor = null;
        List<FenceModel> fenceModels = null;

        try {
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI,
                    new String[]{"_id", "MIX_RULE", "DATA", "FLOW_NUM", "ACTIVED"} ,"MIX_RULE!=?", new String[]{""}, "_id DESC");

            if (cursor != null) {
                fenceModels = new ArrayList<FenceModel>();
                while (cursor.moveToNext()) {
                    final int id = cursor.getInt(0);
                    final String mixRule = cursor.getString(1);
                    final String fenceInfo = cursor.getString(2);
                    final String flowNum = cursor.getString(3);
                    final boolean actived = cursor.getInt(4) == 1;

                    FenceModel model = new FenceModel();
                    model.mixRule = mixRule;
                    model.fenceInfo = fenceInfo;
                    model.flowNum = flowNum;
                    model.actived = actived;
                    model.id = id;
                    fenceModels.add(model);
                    Logger8.log(TAG, "===DB mix fence info:" + fenceInfo+ "  active: "+actived);
                }
            }
        } catch (Exception e) {
            Logger8.log(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fenceModels;
    }

    /**
     * Looks up one fence by flow number and fills all three rule fields, unlike the list queries.
     * No sort order is given, so if several rows share the flow number, the provider decides which
     * one comes first. Returns null when nothing matches or the query fails.
     */
    public final synchronized FenceModel getFenceByFlowNum(Context context, String flowNum) {
        Cursor cursor = null;
        FenceModel model = null;

        try {
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI,
                    new String[]{"_id", "TIME_RULE","LOC_RULE", "MIX_RULE", "DATA", "ACTIVED"},
                    "FLOW_NUM=?", new String[]{flowNum},null);

            if (cursor != null && cursor.moveToFirst()) {
                final int id = cursor.getInt(0);
                final String timeRule = cursor.getString(1);
                final String geoRule = cursor.getString(2);
                final String mixRule = cursor.getString(3);
                final String fenceInfo = cursor.getString(4);
                final boolean actived = cursor.getInt(5) == 1;

                model = new FenceModel();
                model.timeRule = timeRule;
                model.geoRule = geoRule;
                model.mixRule = mixRule;
                model.fenceInfo = fenceInfo;
                // flowNum comes from the argument rather than the cursor, because the query
                // projection leaves FLOW_NUM out.
                model.flowNum = flowNum;
                model.actived = actived;
                model.id = id;
            }
        } catch (Exception e) {
            Logger8.log(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * Returns true when the table holds any row at all, whatever its rules or ACTIVED value. The
     * projection and sort order do not change the count.
     */
    public final synchronized boolean hasFencePolicy(Context context) {
        Cursor cursor = null;
        boolean hasFencePolicy = false;

        try {
            cursor = context.getContentResolver()
                    .query(ProviderUris.FENCE_POLICY_URI, new String[]{"_id", "TIME_RULE","LOC_RULE", "MIX_RULE", "DATA","ACTIVED"},
                            null, null, "_id DESC");
            if (cursor != null) {
                // getCount is enough here because only existence matters; no row is read.
                hasFencePolicy = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            Logger8.log(TAG, "hasFencePolicy exception," + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasFencePolicy;
    }

    /**
     * Returns true when at least one row has a LOC_RULE other than "". A failed query also yields
     * false, so callers cannot tell an error from having no geo fence.
     */
    public final synchronized boolean hasGeoFencePolicy(Context context) {
        Cursor cursor = null;
        boolean hasFencePolicy = false;

        try {
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI, new String[]{"_id", "LOC_RULE", "DATA"},
                            "LOC_RULE!=?", new String[]{""}, "_id DESC");
            if (cursor != null) {
                hasFencePolicy = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            Logger8.log(TAG, "has geo FencePolicy exception," + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasFencePolicy;
    }

    /**
     * Same check as hasGeoFencePolicy, applied to TIME_RULE.
     */
    public final synchronized boolean hasTimeFencePolicy(Context context) {
        Cursor cursor = null;
        boolean hasFencePolicy = false;

        try {
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI,
                    new String[]{"_id", "TIME_RULE", "DATA"},
                    "TIME_RULE!=?", new String[]{""}, "_id DESC");
            if (cursor != null) {
                hasFencePolicy = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            Logger8.log(TAG, "has geo FencePolicy exception," + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasFencePolicy;
    }

    /**
     * Same check as hasGeoFencePolicy, applied to MIX_RULE.
     */
    public final synchronized boolean hasMixFencePolicy(Context context) {
        Cursor cursor = null;
        boolean hasFencePolicy = false;

        try {
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI,
                    new String[]{"_id", "MIX_RULE", "DATA"},
                    "MIX_RULE!=?", new String[]{""}, "_id DESC");
            if (cursor != null) {
                hasFencePolicy = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            Logger8.log(TAG, "has geo FencePolicy exception," + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasFencePolicy;
    }
    /**
     * Writes ACTIVED as 1 or 0 on the row with the given _id. The number of updated rows is only
     * logged, so a missing id or a failure is not reported to the caller.
     */
    public final synchronized void updatePolicyStatus(Context context, int id, boolean actived) {
        try {
            ContentValues values = new ContentValues();
            values.put("ACTIVED", actived ? 1 :0);
            int result = context.getContentResolver().update(ProviderUris.FENCE_POLICY_URI, values, "_id=?", new String[]{String.valueOf(id)});
            Logger8.log(TAG, "update policy status result:" + result + ",policy id:" + id + ",status:" + actived);
        } catch (Exception e) {
            Logger8.log(TAG, "updatePolicyStatus exception," + e.toString());
        }
    }

    /**
     * Reads the saved DATA for a flow number from the policy history, restricted to the fence
     * policy type code. That code is turned into a string because selection arguments are strings.
     * Only fenceInfo is filled on the returned model. The result is null when there is no entry or
     * the query fails.
     */
    public final synchronized FenceModel getHistoryFenceInfo(Context context, String flowNum) {
        Cursor c = null;
        final String where = "FLOW_NUM=? and TYPE =?";
        FenceModel models = null;
        try {
            c = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI, new String[] { "DATA" },
                    where, new String[] { flowNum, PolicyTypeEnums.POLICY_RESTRICTION_FENCE.getCode()+"" }, null);
            if (c != null && c.moveToFirst()) {
                final String dataInfo = c.getString(0);
                models = new FenceModel();
                models.fenceInfo = dataInfo;
            }
        } catch (Exception e) {
            Logger8.log(TAG, "getHistoryFenceInfo exception," + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return models;
    }

    /**
     * Removes only the fence-type history rows for the flow number, so history of other policy
     * types with the same flow number stays.
     */
    public final synchronized void deleteHistory(Context context, String flowNum) {
        final String whereClause = "FLOW_NUM=? and TYPE =?";
        try {
            context.getContentResolver().delete(ProviderUris.POLICY_HISTORY_URI, whereClause,
                    new String[] { flowNum, PolicyTypeEnums.POLICY_RESTRICTION_FENCE.getCode()+"" });
        } catch (Exception e) {
            Logger8.log(TAG, "deleteHistory exception," + e.toString());
        }
    }

    /**
     * Excludes the given flow number in the query, then keeps only active rows in Java. The result
     * therefore matches getActiveFences minus that flow number. Example: rows A active, B active
     * and C inactive, excluding A, yield [B].
     */
    public final synchronized List<FenceModel> getActiveFencesExcluding(Context context, String excludeFlowNum) {
        Cursor cursor = null;
        List<FenceModel> fenceModels = null;

        try {
            String[] selectionArgs = { excludeFlowNum };
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI,
                    new String[]{"_id", "TIME_RULE", "LOC_RULE", "MIX_RULE", "DATA", "FLOW_NUM", "ACTIVED"},
                    "FLOW_NUM!=?", selectionArgs, "_id DESC");
            
            if (cursor != null) {
                fenceModels = new ArrayList<FenceModel>();
                while (cursor.moveToNext()) {
                    final int id = cursor.getInt(0);
                    final String timeRule = cursor.getString(1);
                    final String geoRule = cursor.getString(2);
                    final String mixRule = cursor.getString(3);
                    final String fenceInfo = cursor.getString(4);
                    final String flowNum = cursor.getString(5);
                    final boolean actived = cursor.getInt(6) == 1;
                    
                    if (actived) {
                        FenceModel model = new FenceModel();
                        model.timeRule = timeRule;
                        model.geoRule = geoRule;
                        model.mixRule = mixRule;
                        model.fenceInfo = fenceInfo;
                        model.flowNum = flowNum;
                        model.actived = actived;
                        model.id = id;
                        fenceModels.add(model);
                    }
                }
            }
        } catch (Exception e) {
            Logger8.log(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fenceModels;
    }

    /**
     * Filters on ACTIVED in the query itself rather than in the loop, and fills every rule field
     * for each row, newest _id first.
     */
    public final synchronized List<FenceModel> getActiveFences(Context context) {
        Cursor cursor = null;
        List<FenceModel> fenceModels = null;
        try {
            String[] selectionArgs = { "1" };
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI,
                    new String[]{"_id", "TIME_RULE", "LOC_RULE", "MIX_RULE", "DATA", "FLOW_NUM", "ACTIVED"},
                    "ACTIVED=?", selectionArgs, "_id DESC");

            if (cursor != null) {
                fenceModels = new ArrayList<FenceModel>();
                while (cursor.moveToNext()) {
                    final int id = cursor.getInt(0);
                    final String timeRule = cursor.getString(1);
                    final String geoRule = cursor.getString(2);
                    final String mixRule = cursor.getString(3);
                    final String fenceInfo = cursor.getString(4);
                    final String flowNum = cursor.getString(5);
                    final boolean actived = cursor.getInt(6) == 1;

                    FenceModel model = new FenceModel();
                    model.timeRule = timeRule;
                    model.geoRule = geoRule;
                    model.mixRule = mixRule;
                    model.fenceInfo = fenceInfo;
                    model.flowNum = flowNum;
                    model.actived = actived;
                    model.id = id;
                    fenceModels.add(model);
                }
            }
        } catch (Exception e) {
            Logger8.log(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fenceModels;
    }

    // 检查激活的围栏策略是否允许使用安全容器
    public final synchronized boolean isSafeContainerAllowed(Context context) {
        // Scans every active row, newest first, and answers false as soon as one row's fence data
        // explicitly forbids the safe container. Otherwise it returns true.
        Cursor cursor = null;
        try {
            String[] selectionArgs = { "1" }; // 查询激活的策略
            cursor = context.getContentResolver().query(ProviderUris.FENCE_POLICY_URI,
                    new String[]{"DATA", "TIME_RULE", "LOC_RULE", "MIX_RULE"}, // 查询时间/地理/混合围栏数据
                    "ACTIVED=?", selectionArgs, "_id DESC");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(0);
                    // The geo section of DATA takes priority, and the time section is used only
                    // when the geo section is empty. When both are empty, null is passed on for
                    // parsing.
                    String fenceInfoString = PushJsonUtil.getStringByTag(data, "geoFencePolicy");
                    String timeFenceInfoString = PushJsonUtil.getStringByTag(data, "timeFencePolicy");
                    if (TextUtils.isEmpty(fenceInfoString)) {
                        fenceInfoString = TextUtils.isEmpty(timeFenceInfoString) ? null : timeFenceInfoString;
                    }
                    FenceInfoModel fenceInfoModel = GsonUtil.fromJson2(fenceInfoString, FenceInfoModel.class);

                    // The null checks skip rows whose data did not parse or carries no MAM
                    // restriction, so such rows never deny.
                    if (fenceInfoModel != null && fenceInfoModel.mamRestriction != null) {
                        MamInfoModel mamRestriction = fenceInfoModel.mamRestriction;
                        // Only the exact string "0" denies. Any other value, empty or missing
                        // included, leaves the container allowed. Example: two active rows holding
                        // "1" and "0" give false.
                        if (!TextUtils.isEmpty(mamRestriction.allowSafeContainer) &&
                                "0".equals(mamRestriction.allowSafeContainer)) {
                            // 找到激活的围栏策略，安全容器被禁止
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the scan, and the method then falls through to return true.
            Logger8.log(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 没有激活的围栏策略禁止安全容器，允许使用
        return true;
    }
}
