package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrganizationSettingsModel;

import java.io.Serializable;

import unnamed.NumberParser;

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

    /** Null in, null out; a missing switch is off. */
    public static OrganizationSettingsObject fromIDLModel(OrganizationSettingsModel model) {
        if (model == null) {
            return null;
        }
        OrganizationSettingsObject object = new OrganizationSettingsObject();
        object.groupRealName = NumberParser.unwrap(model.groupRealName);
        object.groupWaterMark = NumberParser.unwrap(model.groupWaterMark);
        object.thirdPartyEncryptFileAudioImage = model.thirdPartyEncryptFileAudioImage;
        object.thirdPartyEncryptBurn = NumberParser.unwrap(model.thirdPartyEncryptBurn);
        object.thirdPartyEcryptPriority = NumberParser.unwrap(model.thirdPartyEcryptPriority);
        return object;
    }
}
