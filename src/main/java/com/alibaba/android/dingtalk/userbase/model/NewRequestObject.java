/*
 * Holds one incoming request, with profile, organization, mobile visibility, connection-hiding and
 * card details, as plain serializable fields. Instances are built only through the private
 * constructor, which copies each field of a nested Builder one to one into the matching public
 * field.
 */
package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

public class NewRequestObject implements Serializable {
    private static final long serialVersionUID = -1645884268588738363L;

    public long id;

    public UserProfileObject userProfileObject;

    public int status;

    public String remark;

    public boolean isRead;

    public long orgId;

    public String orgName;

    public String mobile;

    public boolean showMobile;

    public boolean isHideConnection;

    public String userName;

    public OrgApplyObject orgApplyObject;

    /**
     * Mirrors each public field of NewRequestObject as a private field, card included. The outer
     * constructor can read these fields directly because the classes are nested.
     */
    public static class Builder {
        private long id;
        private UserProfileObject userProfileObject;
        private int status;
        private String remark;
        private boolean isRead;
        private long orgId;
        private String orgName;
        private String mobile;
        private boolean showMobile;
        private boolean isHideConnection;
        private String userName;
        private OrgApplyObject orgApplyObject;
        private CardProfileObject card;
    }

    public CardProfileObject card;

    /**
     * Being private, it cannot be called from outside this class. The order of the assignments
     * does not matter, since each one copies a separate field.
     */
    private NewRequestObject(Builder builder) {
        id = builder.id;
        status = builder.status;
        userProfileObject = builder.userProfileObject;
        remark = builder.remark;
        isRead = builder.isRead;
        mobile = builder.mobile;
        userName = builder.userName;
        orgId = builder.orgId;
        orgName = builder.orgName;
        orgApplyObject = builder.orgApplyObject;
        showMobile = builder.showMobile;
        isHideConnection = builder.isHideConnection;
        card = builder.card;
    }
}
