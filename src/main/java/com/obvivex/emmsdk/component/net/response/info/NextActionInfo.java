package com.obvivex.emmsdk.component.net.response.info;

/**
 * The next command the server has queued for the device; 0 when there is none.
 */
public class NextActionInfo {
    public int nextFlowNum;
    /** The command the client is to run next (a request code), 0 when none. */
    public int excuteFlag;

    public NextActionInfo() {
    }

    public NextActionInfo(int nextCommand) {
        this.excuteFlag = nextCommand;
    }
}
