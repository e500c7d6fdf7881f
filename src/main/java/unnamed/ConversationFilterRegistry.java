/*
 * Keeps a process-wide set of conversation filters keyed by id and tests a received conversation
 * against them. The filters live in a static concurrent map, so they can be registered and run
 * from different threads. A filter added under an existing id replaces the earlier one, and
 * executeFilters reports true as soon as any filter accepts.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.OnConversationReceiveFilter;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationFilterRegistry {
    private static final String TAG = ConversationFilterRegistry.class.getName();
    private static Map<String, OnConversationReceiveFilter> filters;

    static {
        filters = new ConcurrentHashMap<>();
    }

    public static void addFilter(String id, OnConversationReceiveFilter filter) {
        // Empty ids and null filters are ignored without logging.
        if(!TextUtils.isEmpty(id) && filter != null) {
            ImLogger2.logInfo(TAG, "add " + id);
            try {
                filters.put(id, filter);
            } catch (Exception e) {
                ImLogger2.logDebug(TAG, e.getMessage());
            }
        }
    }

    public static void removeFilter(String id) {
        if(!TextUtils.isEmpty(id)) {
            // ret is true only when a filter was registered under this id.
            boolean ret = (filters.remove(id) != null);
            try {
                ImLogger2.logInfo(TAG, "remove " + id + " ret:" + ret);
            } catch (Exception e) {
                ImLogger2.logDebug(TAG, e.getMessage());
            }
        }
    }

    /**
     * Runs filters in the map's iteration order, which ConcurrentHashMap does not fix, and stops
     * at the first that returns true. A null conversation or an empty registry yields false. An
     * exception from any filter ends the run with false and skips the remaining filters.
     */
    public static boolean executeFilters(Conversation conversation) {
        boolean result = false;
        if(conversation == null) {
            return result;
        }
        Iterator iter = filters.entrySet().iterator();
        try{
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                OnConversationReceiveFilter f = (OnConversationReceiveFilter)entry.getValue();
                result = f.filter(conversation);

                if(result) {
                    ImLogger2.logInfo(TAG, "executeFilters filter " + conversation);
                    return result;
                }
            }
        }catch (Exception e){
            ImLogger2.logDebug(TAG, e.getMessage());
            result = false;
        }
        return result;
    }
}
