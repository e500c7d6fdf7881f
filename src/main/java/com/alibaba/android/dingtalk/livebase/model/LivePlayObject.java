package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/**
 * The live a conversation's float window plays (read from the window's extension, JSON): who
 * broadcasts it and from which device.
 */
public class LivePlayObject implements Serializable {
    public long anchor;
    public String did;
}
