package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of the staff that StaffRemoteService fetched, kept under each staff's key
 * (KeyUtils.buildKey: account id plus the query flags) and, as StaffCache keeps them, under
 * the account id alone. StaffLoader reads it by key before asking the server;
 * getStaff/getCurrentStaff callers (NameImpl, ContactImpl) read it by account id (the login's user
 * id is the account id).
 */
public class StaffCacheManager {

    private static final StaffCacheManager INSTANCE = new StaffCacheManager();

    private final ConcurrentHashMap<String, Staff> staffs = new ConcurrentHashMap<>();

    public static StaffCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * A staff without a key is not cached. An existing entry is replaced only when override is set.
     */
    public void putStaff(Staff staff, boolean override) {
        if (staff == null || staff.key == null) {
            return;
        }
        for (String key : new String[]{staff.key, String.valueOf(staff.getAccountId())}) {
            if (override) {
                staffs.put(key, staff);
            } else {
                staffs.putIfAbsent(key, staff);
            }
        }
    }

    public void putStaffs(List<Staff> staffList, boolean override) {
        if (staffList == null) {
            return;
        }
        for (Staff staff : staffList) {
            putStaff(staff, override);
        }
    }

    public void cacheStaffs(List<Staff> staffList) {
        putStaffs(staffList, true);
    }

    public Staff getStaff(String key) {
        return key == null ? null : staffs.get(key);
    }

    /**
     * The cached staff for the keys, in their order; keys not cached are left out.
     */
    public List<Staff> getStaffs(List<String> keys) {
        List<Staff> result = new ArrayList<>();
        if (keys != null) {
            for (String key : keys) {
                Staff staff = getStaff(key);
                if (staff != null) {
                    result.add(staff);
                }
            }
        }
        return result;
    }
}
