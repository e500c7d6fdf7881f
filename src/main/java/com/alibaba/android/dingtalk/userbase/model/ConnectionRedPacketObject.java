package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * The red packet offered for adding connections (AccountInterface.getConnectionRedPacket).
 */
public class ConnectionRedPacketObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
