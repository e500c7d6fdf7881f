package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * Settings of one organisation that the chat screens read: real names in groups, the group water
 * mark and the third-party encryption switches.
 */
public class OrganizationSettingsObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean groupRealName;
    public boolean groupWaterMark;
    public Boolean thirdPartyEncryptFileAudioImage;
    public boolean thirdPartyEncryptBurn;
    public boolean thirdPartyEcryptPriority;
}
