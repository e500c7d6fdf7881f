package com.alibaba.android.ark;

/**
 * Codec of an audio message
 */
public enum AIMMsgAudioType {
    AUDIO_TYPE_UNKNOWN(-1),
    AUDIO_TYPE_OPUS(0),
    AUDIO_TYPE_OGG(1),
    AUDIO_TYPE_AMR(2);

    private final int value;

    AIMMsgAudioType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMsgAudioType forValue(int value) {
        for (AIMMsgAudioType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
