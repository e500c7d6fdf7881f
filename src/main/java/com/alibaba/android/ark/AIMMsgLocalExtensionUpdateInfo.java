package com.alibaba.android.ark;

import java.util.HashMap;

/**
 * New local extension of a message
 */
public final class AIMMsgLocalExtensionUpdateInfo {
    public String cid;
    public String localid;
    public HashMap<String, String> extension;

    public AIMMsgLocalExtensionUpdateInfo() {
    }

    public AIMMsgLocalExtensionUpdateInfo(String cid, String localid, HashMap<String, String> extension) {
        this.cid = cid;
        this.localid = localid;
        this.extension = extension;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "AIMMsgLocalExtensionUpdateInfo{" +
                "cid=" + cid +
                ",localid=" + localid +
                ",extension=" + extension +
                '}';
    }
}
