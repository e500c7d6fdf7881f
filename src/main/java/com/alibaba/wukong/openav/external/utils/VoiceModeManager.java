package com.alibaba.wukong.openav.external.utils;

/**
 * Where a call's voice is played: the loudspeaker, the earpiece or a Bluetooth headset
 * (VoiceRouteManager switches among them).
 */
public class VoiceModeManager {

    public enum VoiceMode {
        Speaker, EarPhone, BluetoothHeadset
    }
}
