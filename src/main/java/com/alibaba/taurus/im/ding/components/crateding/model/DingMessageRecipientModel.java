package com.alibaba.taurus.im.ding.components.crateding.model;

import com.alibaba.dinggov.bundle.contact.model.Staff;

/**
 * One person in the ding receiver chooser: the staff entry and what the row shows and sorts by.
 */
public class DingMessageRecipientModel {
    private String avatar;
    private String name;
    private String pinyin;
    private long userId;
    private Staff staff;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }
}
