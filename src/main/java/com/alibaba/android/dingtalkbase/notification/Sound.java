/*
 * Notification sounds, each pairing a numeric value with a raw audio resource, a display-name
 * string and a file name; Sound_NONE has raw id 0 and no file. Each constructor registers its
 * constant in a value-keyed SparseArray that fromValue reads, while fromRaw and isSoundVailed work
 * from raw resource ids instead.
 */
package com.alibaba.android.dingtalkbase.notification;

import android.support.annotation.RawRes;
import android.util.SparseArray;

import unnamed.ResourceIds14;

public enum Sound {
    Sound_NONE(1, 0, ResourceIds14.StringIds.dt_setting_notification_sound_none, null),
    Sound_AT_DEFAULT(505, ResourceIds14.RawIds.audio_505, ResourceIds14.StringIds.dt_audio_name_505, "audio_505.mp3"),
    Sound_SPECIAL_DEFAULT(509, ResourceIds14.RawIds.audio_509, ResourceIds14.StringIds.dt_audio_name_509, "audio_509.mp3"),
    Sound_DING_DEFAULT(200, ResourceIds14.RawIds.ding, ResourceIds14.StringIds.dt_audio_name_519, "ding.mp3"),
    Sound_IM_DEFAULT(100, ResourceIds14.RawIds.general, ResourceIds14.StringIds.dt_audio_name_520, "general.mp3"),
    Sound_REDPACKET_DEFAULT(522, ResourceIds14.RawIds.audio_522, ResourceIds14.StringIds.dt_audio_name_522, "audio_522.mp3");

    /**
     * Must stay without an initializer: enum constants are constructed before static field
     * initializers run, so an initializer would replace the map that init has already filled.
     */
    private static SparseArray<Sound> sMap;

    private int mValue;
    private int mRawId;//铃声raw id
    private int mNameId;//声音名称id
    private String mFileName;//铃声文件名

    Sound(int value, int raw, int name, String fileName) {
        mValue = value;
        mRawId = raw;
        mNameId = name;
        mFileName = fileName;
        init();
    }

    /**
     * Returns null for a value no constant uses, such as 300; construction fills the map before
     * any caller runs, so the null check only guards against a missing map.
     */
    public static Sound fromValue(int value) {
        if (sMap == null) {
            sMap = new SparseArray<>();
        }
        return sMap.get(value);
    }

    private void init() {
        if (sMap == null) {
            sMap = new SparseArray<>();
        }
        sMap.put(mValue, this);
    }

    public int getValue() {
        return mValue;
    }

    public int getRawId() {
        return mRawId;
    }

    public int getNameId() {
        return mNameId;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * Accepts the five raw ids plus 0, which is Sound_NONE's raw id.
     */
    public static boolean isSoundVailed(@RawRes int rawId) {
        // 声音合法性检查
        return rawId == ResourceIds14.RawIds.audio_505
                || rawId == ResourceIds14.RawIds.audio_509
                || rawId == ResourceIds14.RawIds.ding
                || rawId == ResourceIds14.RawIds.general
                || rawId == ResourceIds14.RawIds.audio_522
                || rawId == 0;
    }

    /**
     * Raw id 0 passes isSoundVailed but gives null here, as does any id that is not one of the
     * five.
     */
    public static Sound fromRaw(int rawId) {
        if (rawId == ResourceIds14.RawIds.audio_505) {
            return Sound.Sound_AT_DEFAULT;
        } else if (rawId == ResourceIds14.RawIds.audio_509) {
            return Sound.Sound_SPECIAL_DEFAULT;
        } else if (rawId == ResourceIds14.RawIds.ding) {
            return Sound.Sound_DING_DEFAULT;
        } else if (rawId == ResourceIds14.RawIds.audio_522) {
            return Sound.Sound_REDPACKET_DEFAULT;
        } else if (rawId == ResourceIds14.RawIds.general) {
            return Sound.Sound_IM_DEFAULT;
        }
        return null;
    }
}
