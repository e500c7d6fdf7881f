package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Mute lists of a group
 */
public final class AIMGroupSilencedInfo {
    public String cid;
    public ArrayList<AIMGroupSilencedWhiteListMemberInfo> whitelist;
    public ArrayList<AIMGroupSilencedBlackListMemberInfo> blacklistInfo;

    public AIMGroupSilencedInfo() {
    }

    public AIMGroupSilencedInfo(String cid, ArrayList<AIMGroupSilencedWhiteListMemberInfo> whitelist, ArrayList<AIMGroupSilencedBlackListMemberInfo> blacklistInfo) {
        this.cid = cid;
        this.whitelist = whitelist;
        this.blacklistInfo = blacklistInfo;
    }

    public String getCid() {
        return cid;
    }

    public ArrayList<AIMGroupSilencedWhiteListMemberInfo> getWhitelist() {
        return whitelist;
    }

    public ArrayList<AIMGroupSilencedBlackListMemberInfo> getBlacklistInfo() {
        return blacklistInfo;
    }

    @Override
    public String toString() {
        return "AIMGroupSilencedInfo{" +
                "cid=" + cid +
                ",whitelist=" + whitelist +
                ",blacklistInfo=" + blacklistInfo +
                '}';
    }
}
