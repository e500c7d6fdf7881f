package com.alibaba.wukong.sync;

/**
 * Names of the preferences a sync position is kept under; managers append their own suffix.
 */
public class SharedPrefKey {
    public String SYNC_PTS = "SYNC_PTS";
    public String SYNC_SEQ = "SYNC_SEQ";
    public String SYNC_TIME = "SYNC_TIME";
    public String SYNC_H_PTS = "SYNC_H_PTS";
    public String SYNC_TOOLONG2_TAG = "SYNC_TOOLONG2_TAG";
}
