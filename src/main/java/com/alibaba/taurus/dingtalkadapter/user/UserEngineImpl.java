/*
 * Answers questions about the current user by asking the organisation staff directory for the
 * current Staff on every call; nothing is cached here. When there is no current staff, the uid is
 * 0 and the mobile, nick and profile extension are null. The media id comes from the base class
 * unchanged.
 */
package com.alibaba.taurus.dingtalkadapter.user;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import unnamed.OrganizationStaffApi;
import unnamed.ServiceLocator;
import unnamed.UserProfileConverter;

public class UserEngineImpl extends UserEngineInterface {
    @Override
    public long getCurrentUid() {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        Staff staff = contactService.getCurrentStaff();
        // Here 0, not the -1 the account lookup uses, marks that there is no current user.
        return staff == null ? 0 : staff.getAccountId();
    }

    @Override
    public String getCurrentMobile() {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        Staff staff = contactService.getCurrentStaff();
        return staff == null ? null : staff.getMobile();
    }

    @Override
    public String getCurrentNick() {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        Staff staff = contactService.getCurrentStaff();
        return staff == null ? null : staff.getName();
    }

    @Override
    public String getCurrentMediaId() {
        return super.getCurrentMediaId();
    }

    @Override
    public UserProfileExtensionObject getCurrentUserProfileExtentionObject() {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        Staff staff = contactService.getCurrentStaff();
        // The profile extension is built by UserProfileConverter from the whole staff record.
        return staff == null ? null : UserProfileConverter.toUserProfileExtension(staff);
    }
}
