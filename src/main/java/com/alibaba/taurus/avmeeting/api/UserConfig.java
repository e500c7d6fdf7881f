/*
 * Per-user meeting settings; by default the camera opens, audio is unmuted, and only the master
 * can mute audio or hang up.
 */
package com.alibaba.taurus.avmeeting.api;

import java.io.Serializable;

public class UserConfig implements Serializable {
    public String userId;

    public boolean openCameraDefault = true;
    public boolean muteAudioDefault = false;
    public boolean securityTransport = true;
    public boolean onlyMasterCanMuteAudio = true;
    public boolean onlyMasterCanHangUp = true;
}
