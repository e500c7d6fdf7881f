package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service: the settings of an organisation (temporary, real names and water mark in groups, third-party encryption).
 */
public final class OrganizationSettingsModel implements Decodable {
    @FieldId(1)
    public Boolean isTemp;

    @FieldId(2)
    public Boolean groupRealName;

    @FieldId(3)
    public Boolean groupWaterMark;

    @FieldId(4)
    public Boolean thirdPartyEncryptFileAudioImage;

    @FieldId(5)
    public Boolean thirdPartyEncryptBurn;

    @FieldId(6)
    public Boolean thirdPartyEcryptPriority;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.isTemp = (Boolean) value;
                break;
            case 2:
                this.groupRealName = (Boolean) value;
                break;
            case 3:
                this.groupWaterMark = (Boolean) value;
                break;
            case 4:
                this.thirdPartyEncryptFileAudioImage = (Boolean) value;
                break;
            case 5:
                this.thirdPartyEncryptBurn = (Boolean) value;
                break;
            case 6:
                this.thirdPartyEcryptPriority = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
