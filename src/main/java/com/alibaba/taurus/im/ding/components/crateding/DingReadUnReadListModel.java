package com.alibaba.taurus.im.ding.components.crateding;

import com.alibaba.dinggov.bundle.contact.model.Staff;

/**
 * One receiver of a ding in its read or unread list.
 */
public class DingReadUnReadListModel {
    private final String name;
    private final String avatar;
    private final long userId;

    public DingReadUnReadListModel(Staff staff) {
        name = staff.getName();
        avatar = staff.getAvatar();
        userId = staff.getAccountId();
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getUserId() {
        return userId;
    }
}
