/*
 * Client-side organization profile that converts to and from OrganizationModel and reads locale
 * and nation values out of the JSON string in ext. fromIDLModel also rewrites a media-id logo into
 * an HTTP URL and takes the settings and the temporary-org flag from the nested settings model.
 * Neither converter returns null: a null argument yields an object with default values.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.OrganizationModel;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.Expose;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;

import unnamed.JsonUtils;
import unnamed.NumberParser;

public class OrgInfoObject implements Serializable {
    private static final long serialVersionUID = -4494231490934452399L;

    @Expose
    public long orgId;
    @Expose
    public String orgName;
    @Expose
    public String logoMediaId;
    @Expose
    public String brief;
    @Expose
    public OrgOAObject orgOAObject;
    @Expose
    public int authLevel;
    @Expose
    public long uid;
    @Expose
    public long spaceId;
    @Expose
    public boolean managePermission;
    @Expose
    public boolean leavePermission;
    @Expose
    public OrganizationSettingsObject settingsObject;
    @Expose
    public boolean isTemp;
    @Expose
    public boolean showCrm;
    @Expose
    public String inviteCode;
    @Expose
    public int industryCode;
    @Expose
    public String industryDesc;
    @Expose
    public String corpId;
    @Expose
    public String region;
    @Expose
    public String ext;
    @Expose
    public int from;
    @Expose
    public int rightsLevel;
    @Expose
    public String alertMsg;

    /**
     * Always returns a new object. When organizationModel is null, every field keeps its Java
     * default of 0, false or null.
     */
    public static OrgInfoObject fromIDLModel(OrganizationModel organizationModel) {
        OrgInfoObject orgInfoObject = new OrgInfoObject();
        if (organizationModel != null) {
            orgInfoObject.orgId = NumberParser.unwrap(organizationModel.orgId);
            orgInfoObject.orgName = organizationModel.orgName;
            orgInfoObject.logoMediaId = organizationModel.logoMediaId;
            // Only non-empty values that MediaIdManager reports as media-id URIs are converted;
            // other values are kept as received.
            if (!TextUtils.isEmpty(orgInfoObject.logoMediaId) && MediaIdManager.isMediaIdUri(orgInfoObject.logoMediaId)) {
                try {
                    orgInfoObject.logoMediaId = MediaIdManager.transferToHttpUrl(orgInfoObject.logoMediaId);
                } catch (MediaIdEncodingException e) {
                    // On an encoding failure the stack trace is printed and logoMediaId keeps the
                    // raw media id assigned above.
                    e.printStackTrace();
                }
            }
            orgInfoObject.brief = organizationModel.brief;
            orgInfoObject.orgOAObject = OrgOAObject.fromIDLModel(organizationModel.orgOA);
            orgInfoObject.authLevel = NumberParser.unwrap(organizationModel.authLevel);
            orgInfoObject.uid = NumberParser.unwrap(organizationModel.uid);
            orgInfoObject.managePermission = NumberParser.unwrap(organizationModel.managePermission);
            orgInfoObject.leavePermission = NumberParser.unwrap(organizationModel.leavePermission);
            orgInfoObject.spaceId = NumberParser.unwrap(organizationModel.spaceId);
            // settingsObject and isTemp both come from the settings model, so when it is absent
            // they stay null and false.
            if (null != organizationModel.organizationSettingsModel) {
                orgInfoObject.settingsObject = OrganizationSettingsObject.fromIDLModel(organizationModel.organizationSettingsModel);
                orgInfoObject.isTemp = NumberParser.unwrap(organizationModel.organizationSettingsModel.isTemp);
            }
            orgInfoObject.showCrm = NumberParser.unwrap(organizationModel.showCrm);
            orgInfoObject.inviteCode = organizationModel.inviteCode;
            orgInfoObject.industryCode = NumberParser.unwrap(organizationModel.industryCode);
            orgInfoObject.industryDesc = organizationModel.industryDesc;
            orgInfoObject.corpId = organizationModel.corpId;
            orgInfoObject.region = organizationModel.region;
            orgInfoObject.ext = organizationModel.ext;
            orgInfoObject.from = NumberParser.unwrap(organizationModel.from);
            orgInfoObject.rightsLevel = NumberParser.unwrap(organizationModel.rightsLevel);
            orgInfoObject.alertMsg = organizationModel.alertMsg;
        }
        return orgInfoObject;
    }

    /**
     * Always returns a new model, which is empty when orgInfoObject is null. logoMediaId is
     * written back as held, and after fromIDLModel it may be the converted HTTP URL rather than a
     * media id. settingsObject and isTemp are not copied onto the model.
     */
    public static OrganizationModel toIDLModel(OrgInfoObject orgInfoObject) {
        OrganizationModel orgModel = new OrganizationModel();
        if (orgInfoObject != null) {
            orgModel.orgId = orgInfoObject.orgId;
            orgModel.orgName = orgInfoObject.orgName;
            orgModel.logoMediaId = orgInfoObject.logoMediaId;
            orgModel.brief = orgInfoObject.brief;
            orgModel.orgOA = OrgOAObject.toIDLModel(orgInfoObject.orgOAObject);
            orgModel.authLevel = orgInfoObject.authLevel;
            orgModel.uid = orgInfoObject.uid;
            orgModel.managePermission = orgInfoObject.managePermission;
            orgModel.leavePermission = orgInfoObject.leavePermission;
            orgModel.spaceId = orgInfoObject.spaceId;
            orgModel.showCrm = orgInfoObject.showCrm;
            orgModel.inviteCode = orgInfoObject.inviteCode;
            orgModel.industryCode = orgInfoObject.industryCode;
            orgModel.industryDesc = orgInfoObject.industryDesc;
            orgModel.corpId = orgInfoObject.corpId;
            orgModel.region = orgInfoObject.region;
            orgModel.ext = orgInfoObject.ext;
            orgModel.from = orgInfoObject.from;
            orgModel.rightsLevel = orgInfoObject.rightsLevel;
            orgModel.alertMsg = orgInfoObject.alertMsg;
        }
        return orgModel;
    }

    /**
     * Falls back to zh_CN when ext has no non-empty locale entry. For ext {"locale":"en_US"} it
     * returns en_US.
     */
    public String getLocale() {
        return getLocale("locale", "zh_CN");
    }

    /**
     * Runs the same lookup under the key nation with the fallback CN. An ext of {"nation":"US"}
     * yields US, and an empty or unparsable ext yields CN.
     */
    public String getNation() {
        return getLocale("nation", "CN");
    }

    /**
     * Starts from defaultStr and replaces it only when key and ext are non-empty, ext parses to a
     * JSON object and that object holds a non-empty string under key. Any exception during parsing
     * or lookup is swallowed and leaves the default.
     */
    private String getLocale(String key, String defaultStr) {
        String locale = defaultStr;
        if (!TextUtils.isEmpty(key)) {
            try {
                if (!TextUtils.isEmpty(ext)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(ext);
                    if (jsonObject != null) {
                        JSONObject org = jsonObject;
                        // fastjson's getString returns null for a missing key, and the isEmpty
                        // check below treats that like an empty value.
                        String localeTemp = org.getString(key);
                        if (!TextUtils.isEmpty(localeTemp)) {
                            locale = localeTemp;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return locale;
    }
}
