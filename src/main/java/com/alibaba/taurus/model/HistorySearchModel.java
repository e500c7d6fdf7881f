/*
 * Holds one search-history entry: a searched name, an optional avatar and the time of the search.
 * Equality and hashing depend only on the name, so repeated searches for one name count as the
 * same entry, while sorting orders entries by timestamp with the newest first.
 */
package com.alibaba.taurus.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

public class HistorySearchModel implements Serializable, Comparable<HistorySearchModel> {

    private String avatar; // 保存的头像地址

    private String name; // 搜索的名字

    private long timestamp; // 时间戳
    
    private boolean hasAvatar; // 是否存有头像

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setHasAvatar(boolean hasAvatar){
    	this.hasAvatar = hasAvatar;
    }
    
    public boolean isHasAvatar(){
    	return this.hasAvatar;
    }

    /**
     * Uses only the name, matching equals, so a HashSet keeps one entry per name whatever its
     * timestamp.
     */
    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact class check means an instance of a subclass never equals a plain
        // HistorySearchModel.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HistorySearchModel that = (HistorySearchModel) o;

        return TextUtils.equals(name, that.name);
    }

    /**
     * Timestamp 200 against 100 gives Long.compare(100, 200) = -1, so the newer entry sorts first;
     * two entries with equal timestamps compare as 0 even when their names differ.
     */
    @Override
    public int compareTo(@NonNull HistorySearchModel o) {
        // 按时间戳倒序
        return Long.compare(o.timestamp, timestamp);
    }

}
