/*
 * Resolves display titles for a fixed set of account uids through a table of string resource ids,
 * filled once when the lazily created singleton is constructed. containsCid answers whether a
 * conversation id belongs to one of those uids, deriving the uid with
 * ConversationUtils.getUidFromCid and caching each hit by conversation id. getTitle turns a uid
 * straight into the localized string from the application resources.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FunctionTitleRegistry {
    private static volatile FunctionTitleRegistry instance;
    private Map<Long, Integer> uidToResId;
    /**
     * Cache of conversation ids already found to map to a known uid; it only ever gains entries,
     * and containsCid consults only its keys.
     */
    private Map<String, Integer> cidToResId;

    public static FunctionTitleRegistry getInstance() {
        if (instance == null) {
            synchronized (FunctionTitleRegistry.class) {
                if (instance == null) {
                    instance = new FunctionTitleRegistry();
                }
            }
        }
        return instance;
    }

    private FunctionTitleRegistry() {
        initMappings();
    }

    private void initMappings() {
        uidToResId = new HashMap<Long, Integer>();
        cidToResId = new HashMap<String, Integer>();

        // system account uid -> title string resource
        uidToResId.put(21000L, R.string.dt_functional_ding_drive);
        uidToResId.put(20989L, R.string.dt_functional_ding_community);
        uidToResId.put(20984L, R.string.dt_functional_new_contacts);
        uidToResId.put(237052L, R.string.dt_functional_team_join_request);
        uidToResId.put(4248001L, R.string.dt_functional_file_assistant);
        uidToResId.put(165511L, R.string.dt_functional_ding_mail);
        uidToResId.put(20991L, R.string.dt_functional_security_assistant);
        uidToResId.put(20981L, R.string.dt_functional_ding_fitness);
        uidToResId.put(20993L, R.string.dt_functional_employee_perks);
        uidToResId.put(164901L, R.string.dt_funcational_new_friends);
        uidToResId.put(20983L, R.string.dt_funcational_new_connections);
        uidToResId.put(20986L, R.string.dt_functional_redpocket_assistant);
        uidToResId.put(237050L, R.string.dt_functional_ding_secretary);
        uidToResId.put(20999L, R.string.dt_functional_admin_assistant);
        uidToResId.put(124767001L, R.string.dt_functional_team_join);
        uidToResId.put(20979L, R.string.dt_functional_ding_green);
        uidToResId.put(20998L, R.string.dt_functional_group_join_request);
        uidToResId.put(20978L, R.string.dt_functional_work_number);
        uidToResId.put(20988L, R.string.dt_functional_service_window_assistant);
        uidToResId.put(215147270L, R.string.dt_functional_birthday_reminder);
        uidToResId.put(168717220L, R.string.dt_functional_ding_assistant);
        uidToResId.put(164902L, R.string.home_menu_item_conference);
        uidToResId.put(411801009L, R.string.dt_im_converation_taobao_list_title);
        uidToResId.put(238689L, R.string.dt_functional_ding_ding_assistant);
        uidToResId.put(412596940L, R.string.dt_functional_staff_care);
    }

    /**
     * Misses are not cached, so an unknown cid repeats the uid derivation on every call; the
     * method is synchronized because it writes the cache map.
     */
    public synchronized boolean containsCid(String cid) {
        boolean contains = true;
        if (!cidToResId.containsKey(cid)) {
            long uid = ConversationUtils.getUidFromCid(cid);
            if (uidToResId.containsKey(uid)) {
                cidToResId.put(cid, uidToResId.get(uid));
            } else {
                contains = false;
            }
        }
        return contains;
    }

    /**
     * Unsynchronized, and it only reads uidToResId, a table written solely during construction. An
     * unknown uid leaves id at 0 and yields null instead of a string: 20984 gives the
     * dt_functional_new_contacts text, while 1 gives null.
     */
    public String getTitle(long uid) {
        int id = 0;
        if (uidToResId.containsKey(uid)) {
            id = uidToResId.get(uid);
        }

        return id == 0 ? null : DingtalkBase.getInstance().getApplication().getString(id);
    }
}
