/*
 * Serializable pair of an organization id and a conversation id, filled by the two-argument
 * constructor or through the public fields and setters.
 */
package com.alibaba.android.encrypt.sdk;

import java.io.Serializable;

public class EncryptParams implements Serializable {

    private static final long serialVersionUID = -6002450005645065348L;

    public String mCid;
    public long mOrgId;

    public EncryptParams() {

    }

    /**
     * The organization id comes first and the conversation id second, the reverse of the field
     * declarations.
     */
    public EncryptParams(long orgId, String conversationId) {
        this.mOrgId = orgId;
        this.mCid = conversationId;
    }


    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        this.mCid = cid;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public void setOrgId(long orgId) {
        this.mOrgId = orgId;
    }
}
