/*
 * Singleton that keeps keyword lists and their enabled state in memory, under a category code
 * derived from a package name. getCodeByPackage maps the SMS receiver package to keywords_sms and
 * a fixed sensitive-key name to keywords_sensitive. setKeyWordsByPkgName stores a list sorted in
 * descending order under that code. setKeyWordsEnabled saves the SMS switch to
 * SharedPreferenceManager and records the raw value. dispatchBeforeKeywordsUpdate forwards to
 * KeywordsFilterHandler when the static handler is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class KeywordsFilterManager {

    /**
     * 用于存储　key = 敏感词类别，value = 敏感词数组
     */
    private HashMap<String, List<String>> keywordsByPackage = new HashMap<>();

    /**
     * Holds the raw enabled value, such as "1", for each category code; written by
     * setKeyWordsEnabled.
     */
    private HashMap<String, String> stateByKey = new HashMap<>();
    private static volatile KeywordsFilterManager instance = null;

    /**
     * Only checked for null in dispatchBeforeKeywordsUpdate, which then calls the static handler
     * method rather than using this instance.
     */
    private static KeywordsFilterHandler handler = null;

    private KeywordsFilterManager() {
    }

    public static KeywordsFilterManager getInstance() {
        if (instance == null) {
            synchronized (KeywordsFilterManager.class) {
                if (instance == null) {
                    instance = new KeywordsFilterManager();
                }
            }
        }
        return instance;
    }

    /**
     * The SMS receiver package is tested first, so it wins if it equals the sensitive-key name.
     * Any other name yields the empty string, which callers treat as having no category.
     */
    private static String getCodeByPackage(String pkgName) {
        return SmsReceiverUtil.getSmsReceiverPackage().equals(pkgName) ? "keywords_sms"
                : "keywords_package_name_sensitive_key".equals(pkgName) ? "keywords_sensitive" : "";
    }

    /**
     * Sorts the caller's list in place and stores that same list object, so later changes the
     * caller makes show up here. A null pkgName or an unmapped name stores nothing. If sorting
     * throws, for example on a null list, the error is logged and the list is stored as it is.
     */
    public void setKeyWordsByPkgName(final List<String> keywords, String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            final String value = getCodeByPackage(pkgName);
            if (!TextUtils.isEmpty(value)) {
                try {
                    // 按降序排列
                    Collections.sort(keywords,new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            // Comparing rhs to lhs reverses natural String order: [ab, abc, b]
                            // becomes [b, abc, ab], so any word sorts ahead of its own prefixes.
                            return ((String) rhs).compareTo((String) lhs);
                        }
                });
                } catch (Exception e) {
                    Logger8.debug("KeywordsFilterManager", "setKeyWordsByPkgName exception:" + e);
                }
                if (keywordsByPackage != null) {
                    keywordsByPackage.put(value, keywords);
                }
            }
        }
    }

    /**
     * Only the SMS receiver package has a preference key; other packages are ignored. The stored
     * boolean is true only for the exact text "1", so null, "true" or "0" all disable, while
     * stateByKey keeps the raw value.
     */
    public void setKeyWordsEnabled(String pkgName, String value) {
        String str = "";
        if (!TextUtils.isEmpty(pkgName)) {
            if (SmsReceiverUtil.getSmsReceiverPackage().equals(pkgName)) {
                str = "key_enable_block_key_words_sms";
            }
            if (!TextUtils.isEmpty(str)) {
                SharedPreferenceManager.getInstance().putBoolean(str, Boolean.valueOf("1".equals(value)));
                String code = getCodeByPackage(pkgName);
                if (!TextUtils.isEmpty(code)) {
                    if (keywordsByPackage != null) {
                        stateByKey.put(code, value);
                    }
                }
            }
        }
    }

    /**
     * Runs the handler's update only when the static handler field is non-null.
     */
    public static void dispatchBeforeKeywordsUpdate(String flowNum, String finalPackage, Context applicationContext) {
        if (handler != null) {
            KeywordsFilterHandler.updateBeforeKeywordsState(flowNum, finalPackage, applicationContext);
        }
    }
}
