/*
 * Reads the voice output mode saved for the current user from default shared preferences. The key
 * is a fixed prefix plus the current uid, so each account keeps its own choice, and Speaker is the
 * fallback.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.preference.PreferenceManager;

import unnamed.DingtalkBase;

public class VoiceModeManager {
    public enum VoiceMode {
        /**
         * These numbers are what gets stored in preferences, so changing one makes values saved
         * under the old number fall back to Speaker.
         */
        Speaker(1), EarPhone(2);
        public int modeValue;
        private VoiceMode(int modeValue) {
            this.modeValue = modeValue;
        }
    }
    public static VoiceMode getVoiceMode(Context context) {
        String key = "BBLVoiceModeKey#" + DingtalkBase.getInstance().getDDContext().getCurrentUid();
        // -1 marks a missing entry; it and any stored number matching no mode both end as Speaker,
        // e.g. stored 2 gives EarPhone, stored 3 gives Speaker.
        int modeValue = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
        VoiceMode voiceMode = VoiceMode.Speaker;
        if (modeValue != -1) {
            for (VoiceMode e : VoiceMode.values()) {
                if (e.modeValue == modeValue) {
                    voiceMode = e;
                    break;
                }
            }
        }
        return voiceMode;
    }
}
