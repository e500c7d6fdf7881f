package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/**
 * Payload of a LiveInterface call; the default LiveInterface never builds or reads one.
 */
public class OpenLiveDetailObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
