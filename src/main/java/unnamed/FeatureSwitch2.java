/*
 * Decides whether a feature key is on by reading its value from the cloud setting group
 * dt_feature_switch. For range or list values, it compares that value with the current user's
 * bucket, which is the last decimal digit of the uid. The single instance is created lazily with
 * double-checked locking on the class. Callers use isFeatureEnabled, which defaults to on, or
 * isFeatureEnabledOr to choose the default used when the setting is empty or has an unrecognised
 * form.
 */
package unnamed;

import android.text.TextUtils;

@Deprecated
public class FeatureSwitch2 {
    private static final String UTDID_PREFIX = "feature";
    private static volatile FeatureSwitch2 instance;

    public static FeatureSwitch2 getInstance() {
        if (instance == null) {
            synchronized (FeatureSwitch2.class) {
                if (instance == null) {
                    instance = new FeatureSwitch2();
                }
            }
        }
        return instance;
    }

    private FeatureSwitch2() {

    }

    public boolean isFeatureEnabled(String key) {
        return isFeatureEnabledOr(key, true);
    }

    /**
     * A value of 1 turns the feature off and 0 turns it on. A range a-b turns it on only when the
     * bucket lies in [a, b], and a list such as 1;3;7 only when the bucket equals an entry. A
     * value containing a dash is read as a range even if it also has a semicolon. Every failed
     * parse or miss returns false, not the default. Example: uid 1234567 gives bucket 7, so 5-8
     * and 1;3;7 are on, while 2-4 is off.
     */
    public boolean isFeatureEnabledOr(String key, boolean or) {
        String value = CloudSettingManager2.getInstance().getValue("dt_feature_switch", key);
        boolean isFeatureOpen = or;
        if (!TextUtils.isEmpty(value)) {
            if ("1".equals(value)) {
                TraceLogger2.logError(UTDID_PREFIX, null,
                        TextHelper.concat("isFeatureOpen close, key:", key, " value:", value, " default:", String.valueOf(isFeatureOpen)));
                isFeatureOpen = false;
            } else if ("0".equals(value)) {
                isFeatureOpen = true;
            } else if (value.contains("-")) {
                String[] mminfo = value.split("-");
                // Exactly two numeric parts are required, so 1-2-3 or a-5 turns the feature off.
                if (mminfo == null || mminfo.length != 2 || !NumberParser.isNumber(mminfo[0])
                        || !NumberParser.isNumber(mminfo[1])) {
                    TraceLogger2.logError(UTDID_PREFIX, null,
                            TextHelper.concat("isFeatureOpen: key:", key, " value:", value, " default:", String.valueOf(isFeatureOpen)));
                    isFeatureOpen = false;
                } else {
                    int start = NumberParser.parseInt(mminfo[0]);
                    int end = NumberParser.parseInt(mminfo[1]);
                    int lastNum = getUidBucket();
                    if (lastNum == -1 || start > lastNum || end < lastNum) {
                        TraceLogger2.logError(UTDID_PREFIX, null,
                                TextHelper.concat("isFeatureOpen: key:", key, " value:", value, " default:", String.valueOf(isFeatureOpen)));
                        isFeatureOpen = false;
                    } else {
                        // hit
                        isFeatureOpen = true;
                    }
                }
            } else if (value.contains(";")) {
                String[] indexSt = value.split(";");
                // String.split drops trailing empty strings, so a value made only of semicolons
                // yields no entries and ends up here.
                if (indexSt == null || indexSt.length <= 0) {
                    TraceLogger2.logError(UTDID_PREFIX, null,
                            TextHelper.concat("isFeatureOpen: key:", key, " value:", value, " default:", String.valueOf(isFeatureOpen)));
                    isFeatureOpen = false;
                } else {
                    int lastNum = getUidBucket();
                    boolean match = false;
                    if (lastNum == -1) {
                        TraceLogger2.logError(UTDID_PREFIX, null,
                                TextHelper.concat("isFeatureOpen: key:", key, " value:", value, " default:", String.valueOf(isFeatureOpen)));
                        isFeatureOpen = false;
                    } else {
                        String lastNumStr = String.valueOf(lastNum);
                        // Non-numeric entries are skipped rather than failing the whole list.
                        for (String st : indexSt) {
                            if (NumberParser.isNumber(st)) {
                                if (lastNumStr.equals(st)) {
                                    match = true;
                                    break;
                                }
                            }
                        }
                        if (match) {
                            isFeatureOpen = true;
                        } else {
                            TraceLogger2.logError(UTDID_PREFIX, null,
                                    TextHelper.concat("isFeatureOpen: key:", key, " value:", value, " default:", String.valueOf(isFeatureOpen)));
                            isFeatureOpen = false;
                        }
                    }
                }
            }
        }
        return isFeatureOpen;
    }

    /**
     * Returns 0 to 9 for a positive uid and -1 otherwise, which every caller treats as off.
     */
    private int getUidBucket() {
        long uid = AppEnvironment.getInstance().getDDContext().getCurrentUid();
        if (uid > 0) {
            return (int) (uid % 10);
        }
        TraceLogger2.logError(UTDID_PREFIX, null,
                "uid is invalid:" + uid);
        return -1;
    }

}
