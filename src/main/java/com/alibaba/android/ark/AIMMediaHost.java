package com.alibaba.android.ark;

/**
 * A host that serves media of the given kind
 */
public final class AIMMediaHost {
    public AIMMediaHostType type;
    public String host;
    public AIMMediaHost() {
    }
    public AIMMediaHost(AIMMediaHostType type, String host) {
        this.type = type;
        this.host = host;
    }
    public AIMMediaHostType getType() {
        return type;
    }
    public String getHost() {
        return host;
    }
    @Override
    public String toString() {
        return "AIMMediaHost{" +
                "type=" + type +
                ",host=" + host +
                '}';
    }
}
