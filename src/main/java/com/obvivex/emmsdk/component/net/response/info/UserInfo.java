package com.obvivex.emmsdk.component.net.response.info;

/**
 * The account part of the server's answer to registration, login and sync (ReplyInfo.userInfo):
 * who the user is, the device's names, the password and guard rules, the push server and the
 * location settings. Flags the server sends as "0"/"1" text stay text; counts and ports are ints.
 */
public class UserInfo {
    public String userId;
    public String realmId;
    public String userName;
    public String userPassword;
    public String commonName;
    public String groupName;
    public String email;
    public String phone;
    public String deviceId;
    public String deviceName;
    public String ShortUdid;
    public String emmClientId;
    public String serverTime;
    /** 1: the user must sign in again. */
    public int loginAgain;
    /** Days a password stays valid; 0 when it has expired. */
    public int PwdDuration;
    public String pwStrength;
    public String needLockPasswd;
    public String forceModifyPwd;
    public String isAdLdapUser;
    public String deviceAdminActive;
    public String allowLogOut;
    public String forbidUnstall;
    public int isNeedGuide;
    public int isNeedAudit;
    public int permissionGuide;
    public int fenceInterval;
    public String pnServer;
    public int pnPort;
    public int pnPortNumber;
    public int pnTcpPort;
    public String googleAuthToken;
    public String googleDeviceManagementType;
    public int mapViewType;
    public int locationTime;
    public int locationDistance;
}
