package com.obvivex.emmsdk.component.net.response.info;

/**
 * The next command the server has queued for the device; 0 when there is none.
 */
public class NextActionInfo {
    public int nextFlowNum;
}
