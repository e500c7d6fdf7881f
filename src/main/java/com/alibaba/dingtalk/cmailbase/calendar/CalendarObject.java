/*
 * Serializable holder for one calendar: account, display name, owner, folder ACL, server id, and
 * whether the account is shared, with public fields and matching accessors.
 */
package com.alibaba.dingtalk.cmailbase.calendar;

import java.io.Serializable;

import unnamed.TextHelper;

public class CalendarObject implements Serializable{
    public String accountName;
    public String calendarDisplayName;
    public String ownerAccount;
    public String folderAcl;
    public String serverId;
    public boolean isSharedAccount;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCalendarDisplayName() {
        return calendarDisplayName;
    }

    public void setCalendarDisplayName(String calendarDisplayName) {
        this.calendarDisplayName = calendarDisplayName;
    }

    public String getFolderAcl() {
        return folderAcl;
    }

    public void setFolderAcl(String folderAcl) {
        this.folderAcl = folderAcl;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public boolean isSharedAccount() {
        return isSharedAccount;
    }

    public void setSharedAccount(boolean sharedAccount) {
        isSharedAccount = sharedAccount;
    }

    /**
     * Builds the id by passing accountName, ownerAccount and serverId, in that order, to
     * TextHelper.concat; any of them may still be null, and changing a field or the order changes
     * the input.
     */
    public String getCalendarId(){
        String calendarIdCandidates[] = new String[]{accountName, ownerAccount, serverId};
        return TextHelper.concat(calendarIdCandidates);
    }

    /**
     * A calendar counts as main exactly when it is not shared; no separate flag is stored.
     */
    public boolean isMainAccount(){
        return !isSharedAccount;
    }

    /**
     * Prints every field with strings in single quotes, so an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "CalendarObject{" +
                "accountName='" + accountName + '\'' +
                ", calendarDisplayName='" + calendarDisplayName + '\'' +
                ", ownerAccount='" + ownerAccount + '\'' +
                ", folderAcl='" + folderAcl + '\'' +
                ", serverId='" + serverId + '\'' +
                ", isSharedAccount=" + isSharedAccount +
                '}';
    }
}
