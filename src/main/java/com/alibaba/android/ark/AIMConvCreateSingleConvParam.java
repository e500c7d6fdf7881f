package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parameters to create a single conversation
 */
public final class AIMConvCreateSingleConvParam {
    public String cid;
    public String bizType;
    public HashMap<String, String> ext;
    public ArrayList<AIMUserId> uids;
    public HashMap<String, String> ctx;
    public boolean isLocal;

    public AIMConvCreateSingleConvParam() {
    }

    public AIMConvCreateSingleConvParam(String cid, String bizType, HashMap<String, String> ext, ArrayList<AIMUserId> uids, HashMap<String, String> ctx, boolean isLocal) {
        this.cid = cid;
        this.bizType = bizType;
        this.ext = ext;
        this.uids = uids;
        this.ctx = ctx;
        this.isLocal = isLocal;
    }

    public String getCid() {
        return cid;
    }

    public String getBizType() {
        return bizType;
    }

    public HashMap<String, String> getExt() {
        return ext;
    }

    public ArrayList<AIMUserId> getUids() {
        return uids;
    }

    public HashMap<String, String> getCtx() {
        return ctx;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    @Override
    public String toString() {
        return "AIMConvCreateSingleConvParam{" +
                "cid=" + cid +
                ",bizType=" + bizType +
                ",ext=" + ext +
                ",uids=" + uids +
                ",ctx=" + ctx +
                ",isLocal=" + isLocal +
                '}';
    }
}
