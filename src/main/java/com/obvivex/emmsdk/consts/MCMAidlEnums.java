package com.obvivex.emmsdk.consts;

/** What the EMM asks the mobile-content (MCM) app to do with its data: disable, enable or wipe it. */
public enum MCMAidlEnums {
    DISABLE(0),
    ENABLE(1),
    WIPE(2);

    private final int code;

    MCMAidlEnums(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
