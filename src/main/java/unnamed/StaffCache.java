/*
 * In-memory LRU cache of Staff records for the logged-in user, created once as a lazy singleton.
 * Each staff is stored under its account id and, when it has one, also under its key, so getStaff
 * serves lookups by either. The constructor subscribes to status events that clear or reload the
 * cache and then loads staffs from StaffStorage on an IO thread. selfStaff keeps the current
 * user's record outside the LRU so eviction cannot drop it.
 */
package unnamed;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class StaffCache {
    private LruCache<String, Staff> staffCache;
    private Staff selfStaff;

    static StaffCache getInstance() {
        return SingletonHolder.instance;
    }

    private String getCurrentUserId() {
        return SessionManager.getInstance().getUserId();
    }

    private StaffCache() {
        // Status 3 empties the cache and status 1 reloads it; other statuses and null events are
        // ignored.
        ServiceLocator.registerReceiver(StatusEvent.class, new Subscriber<StatusEvent>() {
            @Override
            public void onEvent(StatusEvent commonAccountMessage) {
                if (commonAccountMessage != null) {
                    if (commonAccountMessage.getStatus() == 3) {
                        clearCache();
                    } else if (commonAccountMessage.getStatus() == 1) {
                        loadCache();
                    }
                }
            }
        });
        loadCache();
    }

    void loadCache() {
        // Replaces the cache at once, so earlier entries are gone before the background load
        // refills it; with no user id it stays empty.
        staffCache = new LruCache<>(2000);
        String userId = getCurrentUserId();
        if (!TextUtils.isEmpty(userId)) {
            TaskExecutor.getInstance().getIoExecutor().execute(() -> {
                List<Staff> staffList =  StaffStorage.getInstance().loadStaffs(1000);
                if (staffList != null) {
                    for (Staff staff : staffList) {
                        // userId is captured before the task runs, so a load started under one
                        // user compares against that user's id.
                        if (userId.equals(String.valueOf(staff.getAccountId()))) {
                            selfStaff = staff;
                        }
                        if (staffCache != null) {
                            staffCache.put(String.valueOf(staff.getAccountId()), staff);
                            // Entries with a key take two of the 2000 slots.
                            if (!TextUtils.isEmpty(staff.key))
                                staffCache.put(staff.key, staff);
                        }
                    }
                }
            });
        }
    }

    void clearCache() {
        selfStaff = null;
        // Empties the cache and keeps its 2000-entry capacity; an already empty cache is left as
        // is.
        if (staffCache != null && staffCache.size() > 0) {
            staffCache.evictAll();
            staffCache.resize(2000);
        }
    }

    public void cacheStaff(Staff staff) {
        if (staff != null) {
            cacheStaffs(Arrays.asList(staff));
            if (String.valueOf(staff.getAccountId()).equals(getCurrentUserId())) {
                selfStaff = staff;
            }
        }
    }

    public void cacheStaffs(List<Staff> staffList) {
        // Nothing is cached while no user id is set; the cache is created here if it is still
        // null.
        if (!TextUtils.isEmpty(getCurrentUserId()) && staffList != null && staffList.size() > 0) {
            if (staffCache == null) {
                staffCache = new LruCache<>(2000);
            }
            for (Staff staff : staffList) {
                if (!TextUtils.isEmpty(staff.key))
                    staffCache.put(staff.key, staff);
                staffCache.put(String.valueOf(staff.getAccountId()), staff);
            }
        }
    }

    public Staff getStaff(String staffId) {
        if (!TextUtils.isEmpty(getCurrentUserId()) && !TextUtils.isEmpty(staffId)) {
            // The current user's record comes from selfStaff first, so it is found even after LRU
            // eviction.
            if (staffId.equals(getCurrentUserId()) && selfStaff != null) {
                return selfStaff;
            }
            return staffCache.get(staffId);
        }
        return null;
    }

    public List<Staff> getStaffs(List<String> staffIds) {
        List<Staff> staffList;
        if (TextUtils.isEmpty(getCurrentUserId())) {
            staffList = null;
        } else {
            staffList = new ArrayList<>();
            // Missing ids are skipped, so the result can be shorter than the input, and found
            // records keep the input order; unlike getStaff this does not consult selfStaff.
            for (String staffId : staffIds) {
                Staff staff = staffCache.get(staffId);
                if (staff != null) {
                    staffList.add(staff);
                }
            }
        }
        return staffList;
    }

    public List<Staff> getStaffsByKeys(List<String> keys) {
        // Ids and keys share one map, so key lookups reuse the id lookups.
        return getStaffs(keys);
    }

    public Staff getStaffByKey(String key) {
        return getStaff(key);
    }

    static class SingletonHolder {
        private static StaffCache instance = new StaffCache();

        private SingletonHolder() {
        }
    }
}
