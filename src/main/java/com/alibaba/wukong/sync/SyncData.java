package com.alibaba.wukong.sync;

/**
 * One item of synced data with its type, as packaged handlers receive it.
 */
public class SyncData {
    public final int type;
    public final Object data;

    public SyncData(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
