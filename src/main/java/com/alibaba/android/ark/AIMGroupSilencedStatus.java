package com.alibaba.android.ark;

/**
 * Silence state of the current user in a group
 */
public enum AIMGroupSilencedStatus {
    GROUP_SILENCE_STATUS_NORMAL(0),
    GROUP_SILENCE_STATUS_IN_WHITELIST(1),
    GROUP_SILENCE_STATUS_IN_BLACKLIST(2);

    private final int value;

    AIMGroupSilencedStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMGroupSilencedStatus forValue(int value) {
        for (AIMGroupSilencedStatus e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
