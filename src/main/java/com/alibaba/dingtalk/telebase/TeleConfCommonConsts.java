package com.alibaba.dingtalk.telebase;

/**
 * Constants shared by the teleconference module and its callers.
 */
public class TeleConfCommonConsts {

    /** How a VoIP call ended, read from the IM error code of its conference state. */
    public enum VoipStateType {
        STATE_REJECTED,
        STATE_CANCELED,
        STATE_BUSY,
        STATE_CALLING_TIMEOUT
    }
}
