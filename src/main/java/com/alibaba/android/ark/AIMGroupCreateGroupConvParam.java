package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parameters to create a group conversation
 */
public final class AIMGroupCreateGroupConvParam {
    public ArrayList<AIMUserId> uids;
    public String title;
    public String icon;
    public String bizType;
    public HashMap<String, String> ext;
    public HashMap<String, String> ctx;
    public String operatorNick;

    public AIMGroupCreateGroupConvParam() {
    }

    public AIMGroupCreateGroupConvParam(ArrayList<AIMUserId> uids, String title, String icon, String bizType, HashMap<String, String> ext, HashMap<String, String> ctx, String operatorNick) {
        this.uids = uids;
        this.title = title;
        this.icon = icon;
        this.bizType = bizType;
        this.ext = ext;
        this.ctx = ctx;
        this.operatorNick = operatorNick;
    }

    public ArrayList<AIMUserId> getUids() {
        return uids;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getBizType() {
        return bizType;
    }

    public HashMap<String, String> getExt() {
        return ext;
    }

    public HashMap<String, String> getCtx() {
        return ctx;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    @Override
    public String toString() {
        return "AIMGroupCreateGroupConvParam{" +
                "uids=" + uids +
                ",title=" + title +
                ",icon=" + icon +
                ",bizType=" + bizType +
                ",ext=" + ext +
                ",ctx=" + ctx +
                ",operatorNick=" + operatorNick +
                '}';
    }
}
