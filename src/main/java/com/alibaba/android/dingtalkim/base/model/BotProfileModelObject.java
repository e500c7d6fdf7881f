/*
 * Serializable bot profile built from a decoded BotProfileModel by fromIdl. It copies the text
 * fields, turns a null templateId into -1 and a null mobileSwitch into 0, and the two helpers then
 * read those primitives.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

public class BotProfileModelObject implements Serializable {
    public long templateId;
    public String name;
    public String icon;
    public String brief;
    public String previewMediaId;
    public String dev;
    public String sourceURL;
    public int mobileSwitch;
    public String desc;

    public static BotProfileModelObject fromIdl(BotProfileModel botProfileModel) {
        if (botProfileModel == null) {
            return null;
        }
        BotProfileModelObject botProfile = new BotProfileModelObject();
        botProfile.templateId = botProfileModel.templateId == null ? -1L : botProfileModel.templateId;
        botProfile.name = botProfileModel.name;
        botProfile.icon = botProfileModel.icon;
        botProfile.brief = botProfileModel.brief;
        botProfile.previewMediaId = botProfileModel.previewMediaId;
        botProfile.dev = botProfileModel.dev;
        botProfile.sourceURL = botProfileModel.sourceURL;
        botProfile.mobileSwitch = botProfileModel.mobileSwitch == null ? 0 : botProfileModel.mobileSwitch;
        botProfile.desc = botProfileModel.desc;
        return botProfile;
    }

    /**
     * Validity is decided by BotTemplateModelObject.isTemplateValid, so the -1 default is passed
     * to it like any other id.
     */
    public boolean isTemplateValid() {
        return BotTemplateModelObject.isTemplateValid(templateId);
    }

    /**
     * Only 1 allows adding on mobile; the 0 default from a missing switch gives false.
     */
    public boolean canAddInMobile() {
        return mobileSwitch ==  1;
    }
}
