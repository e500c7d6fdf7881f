package com.alibaba.android.dingtalk.userbase.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.userbase.idl.OrganizationModel;
import com.alibaba.android.dingtalk.userbase.idl.OrganizationSettingsModel;

import org.junit.Test;

/**
 * An organisation as the user service sends it becomes the client object with its settings, and
 * goes back to the same model.
 */
public class OrgInfoObjectTest {

    @Test
    public void organisationWithItsSettingsSurvivesTheIdlModel() {
        OrganizationModel model = new OrganizationModel();
        model.orgId = 88L;
        model.orgName = "Finance Office";
        model.industryCode = 12;
        model.organizationSettingsModel = new OrganizationSettingsModel();
        model.organizationSettingsModel.isTemp = true;
        model.organizationSettingsModel.groupRealName = true;

        OrgInfoObject org = OrgInfoObject.fromIDLModel(model);

        assertEquals(88L, org.orgId);
        assertTrue(org.isTemp);
        assertTrue(org.settingsObject.groupRealName);

        OrganizationModel back = OrgInfoObject.toIDLModel(org);
        assertEquals(Long.valueOf(88L), back.orgId);
        assertEquals("Finance Office", back.orgName);
        assertEquals(Integer.valueOf(12), back.industryCode);
    }
}
